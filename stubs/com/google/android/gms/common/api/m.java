/* Stand-in for Google Play services (games), which no registry serves: the members the project calls. */
package com.google.android.gms.common.api;

/** A call's result. */
public interface m {
    Status a();
}
