package us.renbenix.matrix.model.databean;

/**
 * An update note from the server: its text, kind, the page it opens and whether that opens in the
 * app's own browser (forceInner 1).
 */
public class CheckVersionBean extends BaseBean {
    public String note;
    public String type;
    public String jumpUrl;
    public int forceInner;
}
