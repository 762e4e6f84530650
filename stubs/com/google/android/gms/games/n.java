/* Stand-in for Google Play services (games), which no registry serves: the members the project calls. */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.g;
import com.google.android.gms.common.api.i;
import com.google.android.gms.common.api.m;

/** The players api. */
public interface n {
    /** Result of a players load. */
    interface a_2 extends m {
        void b();

        j c();
    }

    interface b_2 extends m {
    }

    interface c_2 extends m {
    }

    interface e extends m {
    }

    Intent a(g apiClient, Player player);

    i<a_2> a(g apiClient, int count);

    i<a_2> a(g apiClient, int count, boolean forceReload);

    i<a_2> a(g apiClient, String playerId);

    i<a_2> a(g apiClient, String playerId, boolean forceReload);

    i<a_2> a(g apiClient, boolean forceReload);

    String a(g apiClient);

    i<a_2> b(g apiClient, int count);

    i<a_2> b(g apiClient, int count, boolean forceReload);

    Player b(g apiClient);

    Intent c(g apiClient);
}
