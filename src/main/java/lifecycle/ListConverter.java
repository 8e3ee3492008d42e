package lifecycle;

import java.util.ArrayList;
import java.util.List;

public abstract class ListConverter {
    /**
     * An ArrayList is returned as it is; any other list is copied into a new one.
     */
    public static <T> ArrayList<T> toArrayList(List<T> list) {
        return list instanceof ArrayList ? (ArrayList<T>) list : new ArrayList<>(list);
    }
}
