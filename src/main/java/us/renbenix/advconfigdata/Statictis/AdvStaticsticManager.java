package us.renbenix.advconfigdata.Statictis;

import us.renbenix.advconfigdata.Interface.AdvStaticsticInterface;

/** Hands out the statistics interface that the app sets for the ad code. */
public class AdvStaticsticManager {
    private static final AdvStaticsticManager instance = new AdvStaticsticManager();
    private AdvStaticsticInterface staticInterface;

    public static AdvStaticsticManager GetInstance() {
        return instance;
    }

    public void SetStaticInterface(AdvStaticsticInterface staticInterface) {
        this.staticInterface = staticInterface;
    }

    public AdvStaticsticInterface GetStaticInterface() {
        return staticInterface;
    }
}
