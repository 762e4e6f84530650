package com.talbenix.sdk.internal.click.load;

import com.talbenix.sdk.internal.ad.AdItem;
import com.talbenix.sdk.internal.ad.AdRequest;
import com.talbenix.sdk.internal.util.AppState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

/**
 * Loads one placement's ads from the ad server and keeps the last list in
 * AppState.adsByPlacement.
 */
public final class CacheLoader {

    private final String placementId;
    private final int length;

    public CacheLoader(String placementId, int length) {
        this.placementId = placementId;
        this.length = length;
    }

    public Observable<List<AdItem>> load() {
        return Observable.fromCallable(new Callable<List<AdItem>>() {
            @Override
            public List<AdItem> call() throws Exception {
                List<AdItem> items = new ArrayList<>();
                for (Object item : new AdRequest(placementId, length).execute()) {
                    items.add((AdItem) item);
                }
                AppState.adsByPlacement.put(placementId, items);
                return items;
            }
        });
    }
}
