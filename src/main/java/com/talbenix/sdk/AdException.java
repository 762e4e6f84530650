/*
 * Checked exception that carries an optional numeric code beside its message, plus a fixed set of
 * shared instances the SDK throws for network, server, setup and pacing failures. getMessage puts
 * the code in front of the text when the code is positive, while toString returns only the bare
 * message.
 */
package com.talbenix.sdk;

public class AdException extends Exception {

    /**
     * Kept apart from the superclass message so toString can return the text without the code
     * prefix.
     */
    public String message;
    public int code;

    public AdException( String msg ) {
        super( msg );
        message = msg;
    }

    public AdException(int code,String msg) {
        super(msg);
        message = msg;
        this.code = code;
    }

    @Override
    public String getMessage() {
        // Example: NO_FILL gives "1001,No Fill"; the one-argument constructor leaves code at 0, so
        // its message comes back unchanged.
        if( code > 0 ) {
            return code + "," + super.getMessage();
        } else {
            return super.getMessage();
        }
    }

    @Override
    public String toString() {
        return message;
    }


    /**
     * Each constant is one shared object, so its stack trace is the one captured when this class
     * was loaded, not the one at the throw site.
     */
    public static final AdException NETWORK_ERROR = new AdException(1000, "Network Error");
    public static final AdException NO_FILL = new AdException(1001, "No Fill");
    public static final AdException RELOAD_TOO_FREQUENT = new AdException(1002, "Ad was re-loaded too frequently");
    public static final AdException SERVER_ERROR = new AdException(2000, "Server Error");
    public static final AdException INTERNAL_ERROR = new AdException(2001, "Internal Error");
    public static final AdException MISSING_PROPERTIES = new AdException(2002, "Native ad failed to load due to missing properties");
    public final static AdException ANDROID_ID_NULL = new AdException(3000, "androidid get null");
    public final static AdException APP_KEY_FAIL = new AdException(3001, "checkout appKey fail");
    public final static AdException INIT_INCOMPLETE = new AdException(3002, "init has not complete");
    public final static AdException LOAD_TOO_FREQUENT = new AdException(3003, "ad load too freq");
    public final static AdException CLICK_URL_FAIL = new AdException(3005, "click url fail");
    public final static AdException AD_IMPL_ERROR = new AdException(3006, "ad impl error");
    public final static AdException AD_CLICK_ERROR = new AdException(3007, "ad click error");
    public final static AdException NO_AD_NOW = new AdException(3008, "no ad now");
}
