package app.markdown.spans;

import e6.g_2;
import e6.t_2;
import e6.v_2;

public class ListItemFactory implements v_2 {

    @Override
    public Object a(g_2 visitor, t_2 attributes) {

        final Object type = f6.i_2.a.d(attributes);
        // Compared by reference; any type other than BULLET, including null, takes the second
        // branch.
        if (f6.i_2.a_2.BULLET == type) {
            return new h6.b_2(visitor.g(), (Integer) f6.i_2.b.d(attributes));
        } else {
            return new h6.h_2(
                    visitor.g(),
                    (Integer) f6.i_2.c.d(attributes),
                    (Integer) f6.i_2.b.d(attributes)
            );
        }
    }
}
