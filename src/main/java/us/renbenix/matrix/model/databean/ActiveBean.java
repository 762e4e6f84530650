package us.renbenix.matrix.model.databean;

/**
 * Reply of /promotion/device/active (ActiveReporter): the theme colour and the report interval in seconds.
 */
public class ActiveBean extends BaseBean {
    public String mainColor;
    public long upInterval;
}
