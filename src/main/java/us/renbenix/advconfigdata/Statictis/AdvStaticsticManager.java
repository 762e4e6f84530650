package us.renbenix.advconfigdata.Statictis;

import android.content.Context;

import us.renbenix.advconfigdata.Interface.AdvStaticsticInterface;
import us.renbenix.bigdata.BigDataApi;

/**
 * Hands out the statistics interface of the ad code. AdvConfigManager.init binds it to the app's
 * analytics (us.renbenix.bigdata); SetStaticInterface replaces it.
 */
public class AdvStaticsticManager {
    private static final AdvStaticsticManager instance = new AdvStaticsticManager();
    private AdvStaticsticInterface staticInterface;

    public static AdvStaticsticManager GetInstance() {
        return instance;
    }

    public void init(Context context) {
        staticInterface = new BigDataStatics(context.getApplicationContext());
    }

    public void SetStaticInterface(AdvStaticsticInterface staticInterface) {
        this.staticInterface = staticInterface;
    }

    public AdvStaticsticInterface GetStaticInterface() {
        return staticInterface;
    }

    private static class BigDataStatics implements AdvStaticsticInterface {
        private final Context context;

        BigDataStatics(Context context) {
            this.context = context;
        }

        @Override
        public void ReportBDNoKey(String id, String label) {
            BigDataApi.recordEventWithValue(context, id, label);
        }

        @Override
        public void ReportBD(String id, String key, String value) {
            BigDataApi.recordEventWithTwoValues(context, id, key, value);
        }

        @Override
        public void ReportBD(String id, String label, String key, String value) {
            BigDataApi.recordEventWithThreeValues(context, id, label, key, value);
        }

        @Override
        public void ReportU(String id) {
            BigDataApi.recordEvent(context, id);
        }

        @Override
        public void ReportU(String id, int value) {
            BigDataApi.recordEventWithValue(context, id, String.valueOf(value));
        }

        @Override
        public void ReportU(String id, String label) {
            BigDataApi.recordEventWithValue(context, id, label);
        }
    }
}
