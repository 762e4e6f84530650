/* Stand-in for Google Play services (games), which no registry serves: the members the project calls. */
package com.google.android.gms.games.quest;

import android.content.Intent;

import com.google.android.gms.common.api.g;
import com.google.android.gms.common.api.i;
import com.google.android.gms.common.api.m;

/** The quests api. */
public interface f {
    /** Result of accepting a quest. */
    interface a_2 extends m {
        Quest c();
    }

    /** Result of claiming a milestone. */
    interface b_2 extends m {
        Milestone c();

        Quest d();
    }

    /** Result of a quests load. */
    interface c_2 extends m {
        void b();

        com.google.android.gms.games.quest.c_2 c();
    }

    Intent a(g apiClient, String questId);

    Intent a(g apiClient, int[] selectors);

    i<b_2> a(g apiClient, String questId, String milestoneId);

    i<c_2> a(g apiClient, boolean forceReload, String... questIds);

    i<c_2> a(g apiClient, int[] selectors, int order, boolean forceReload);

    void a(g apiClient);

    void a(g apiClient, e listener);

    i<a_2> b(g apiClient, String questId);

    void c(g apiClient, String questId);
}
