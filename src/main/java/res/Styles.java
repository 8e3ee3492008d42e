package res;

import com.dormedex.app.R;

/**
 * Named style ids; each field is the aapt-generated R field of the same resource.
 */
public abstract class Styles {

    public static int fullScreenDialog = R.style.fullScreenDialog;
}
