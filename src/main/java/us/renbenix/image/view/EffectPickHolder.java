/*
 * Keeps a process-wide weak reference to one EffectPickView; the static field means every holder
 * sees the last view set, and getCachedView returns null once it is collected or was never set.
 */
package us.renbenix.image.view;

import android.content.Context;

import java.lang.ref.WeakReference;

public class EffectPickHolder {
    private static WeakReference<EffectPickView> cachedView;
    private Context context;

    public EffectPickHolder(Context context) {
        this.context = context;

    }

    public EffectPickView getCachedView() {
        return cachedView == null ? null : cachedView.get();
    }

    public void setCachedView(EffectPickView cachedView) {
        EffectPickHolder.cachedView = new WeakReference<>(cachedView);
    }
}
