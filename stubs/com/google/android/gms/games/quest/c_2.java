/* Stand-in for Google Play services (games), which no registry serves: the members the project calls. */
package com.google.android.gms.games.quest;

import com.google.android.gms.common.data.DataHolder;

/** A buffer of quests. */
public final class c_2 {
    private final DataHolder holder;

    public c_2(DataHolder holder) {
        this.holder = holder;
    }
}
