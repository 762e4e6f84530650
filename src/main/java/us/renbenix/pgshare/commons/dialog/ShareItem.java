package us.renbenix.pgshare.commons.dialog;

/**
 * An extra entry of the share sheet (ShareConfig.Builder.addItem): its icon, label and the value
 * handed to ShareCallback.onExtra.
 */
public class ShareItem {
    public int iconRes;
    public int titleRes;
    public String value;

    public ShareItem(int iconRes, int titleRes, String value) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.value = value;
    }
}
