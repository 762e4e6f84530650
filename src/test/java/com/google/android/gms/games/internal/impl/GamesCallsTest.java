package com.google.android.gms.games.internal.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.android.gms.common.api.g;
import com.google.android.gms.common.api.i;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.internal.d_2;
import com.google.android.gms.games.n;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Player calls through j and an api client on the games stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GamesCallsTest {

    private final Player me = () -> "p-1";
    private final Player friend = () -> "p-2";

    @Test
    public void playerLoadReturnsTheServicePlayers() {
        g client = new g(new d_2(me, new DataHolder(0, me, friend)));
        i<n.a_2> pending = new j().a(client, 25);
        assertEquals(0, pending.a().a().i());
        assertEquals(2, pending.a().c().getCount());
        assertSame(friend, pending.a().c().get(1));
        assertEquals("p-1", new j().a(client));
    }

    @Test
    public void playerLoadOnAnErrorStatusGivesTheFailureResult() {
        g client = new g(new d_2(me, new DataHolder(7, me)));
        i<n.a_2> pending = new j().b(client, 10, true);
        assertEquals(7, pending.a().a().i());
        assertEquals(0, pending.a().c().getCount());
    }
}
