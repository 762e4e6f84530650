package us.renbenix.advconfigdata.DispatcherData;

import us.renbenix.advconfigdata.Interface.AdvStaticsticInterface;
import us.renbenix.advconfigdata.Statictis.AdvStaticsticManager;
import us.renbenix.advconfigdata.Utils.AdvLog;

/** Reports that the cached configuration could not be parsed. */
public class ParseErrorReportTask {
    static final String EVENT_PARSE_ERROR = "adv_parse_error";
    private final String message;

    public ParseErrorReportTask(String message) {
        this.message = message;
    }

    public void execute() {
        AdvLog.Log("parse error: " + message);
        AdvStaticsticInterface statics = AdvStaticsticManager.GetInstance().GetStaticInterface();
        if (statics != null) {
            statics.ReportBDNoKey(EVENT_PARSE_ERROR, String.valueOf(message));
        }
    }
}
