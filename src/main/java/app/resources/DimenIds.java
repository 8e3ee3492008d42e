package app.resources;

import com.dormedex.app.R;

/**
 * The prefix is 0x7f12, so dimen7f120003 is 2131886080 + 3 = 2131886083.
 */
public abstract class DimenIds {

    public static int dimen7f120003 = 2131886083;
    public static int dimen7f120005 = 2131886085;

    // Named ids, each the aapt-generated R field of the same resource.
    public static int loadingAnimation = R.raw.loading_animation;
}
