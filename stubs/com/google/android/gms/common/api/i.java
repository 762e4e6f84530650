/* Stand-in for Google Play services (games), which no registry serves: the members the project calls. */
package com.google.android.gms.common.api;

/** The pending result of a call: a() gives the result once the call has run, else null. */
public interface i<R extends m> {
    R a();
}
