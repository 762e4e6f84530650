/* Stand-in for Google Play services (games), which no registry serves: the members the project calls. */
package com.google.android.gms.common.data;

import java.util.Arrays;
import java.util.List;

/** Rows of a data buffer, with the status code of the load that filled them. */
public final class DataHolder {
    private final int statusCode;
    private final List<Object> rows;

    public DataHolder(int statusCode, Object... rows) {
        this.statusCode = statusCode;
        this.rows = Arrays.asList(rows);
    }

    /** An empty holder with the status code. */
    public static DataHolder b(int statusCode) {
        return new DataHolder(statusCode);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getCount() {
        return rows.size();
    }

    public Object get(int index) {
        return rows.get(index);
    }
}
