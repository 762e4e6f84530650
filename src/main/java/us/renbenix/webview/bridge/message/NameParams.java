package us.renbenix.webview.bridge.message;

import us.renbenix.webview.bridge.ParamResult;

public class NameParams implements ParamResult {
    /**
     * Stays null unless a parser in this package sets it.
     */
    String name;

    public String getName() {
        return name;
    }
}
