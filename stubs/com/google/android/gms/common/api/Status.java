/* Stand-in for Google Play services (games), which no registry serves: the members the project calls. */
package com.google.android.gms.common.api;

/** A status code; 0 is success. */
public final class Status implements m {
    private final int code;

    public Status(int code) {
        this.code = code;
    }

    public int i() {
        return code;
    }

    @Override
    public Status a() {
        return this;
    }
}
