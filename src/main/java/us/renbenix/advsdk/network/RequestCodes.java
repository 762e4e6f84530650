package us.renbenix.advsdk.network;

class RequestCodes {
    /**
     * Package-private outcome codes: 100 success, 101 failure.
     */
    public static final int CODE_SUCCESS = 100;
    public static final int CODE_FAILURE = 101;
}
