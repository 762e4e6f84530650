package us.renbenix.advconfigdata.Interface;

/** Where the ad code reports its events (AdvStaticsticManager hands out the app's one). */
public interface AdvStaticsticInterface {
    void ReportBDNoKey(String id, String label);

    void ReportBD(String id, String key, String value);

    void ReportBD(String id, String label, String key, String value);

    void ReportU(String id);

    void ReportU(String id, int value);

    void ReportU(String id, String label);
}
