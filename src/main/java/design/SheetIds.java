package design;

import com.dormedex.app.R;

/**
 * Ids of the bottom sheet views; each field is the aapt-generated R field of the same resource.
 */
public abstract class SheetIds {

    public static int bottomSheet = com.google.android.material.R.id.design_bottom_sheet;
}
