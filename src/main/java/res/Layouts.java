package res;

import com.dormedex.app.R;

/**
 * Named layout ids; each field is the aapt-generated R field of the same resource.
 */
public abstract class Layouts {

    public static int dialogOpenLink = R.layout.dialog_open_link;
}
