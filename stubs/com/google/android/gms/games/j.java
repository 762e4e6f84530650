/* Stand-in for Google Play services (games), which no registry serves: the members the project calls. */
package com.google.android.gms.games;

import com.google.android.gms.common.data.DataHolder;

/** A buffer of players. */
public final class j {
    private final DataHolder holder;

    public j(DataHolder holder) {
        this.holder = holder;
    }

    public int getCount() {
        return holder.getCount();
    }

    public Player get(int index) {
        return (Player) holder.get(index);
    }
}
