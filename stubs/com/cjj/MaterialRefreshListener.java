// Stand-in for the MaterialRefreshLayout library (com.cjj, not served by a registry): the refresh
// callbacks under the names the home feed calls.
package com.cjj;

public abstract class MaterialRefreshListener {

    /** Pull-down refresh started. */
    public abstract void a(MaterialRefreshLayout materialRefreshLayout);

    /** Refresh or load-more finished. */
    public void a() {
    }

    /** Pull-up load-more started. */
    public void b(MaterialRefreshLayout materialRefreshLayout) {
    }
}
