package app.resources;

/**
 * The prefix is 0x7f12, so dimen7f120003 is 2131886080 + 3 = 2131886083.
 */
public abstract class DimenIds {

    public static int dimen7f120003 = 2131886083;
    public static int dimen7f120005 = 2131886085;

}
