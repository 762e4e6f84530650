package us.renbenix.image.view;

import android.content.Context;

public class EffectPickHolder {
    private static EffectPickView cachedView;
    private Context context;

    public EffectPickHolder(Context context) {
        this.context = context;

    }

    public EffectPickView getCachedView() {
        return cachedView;
    }

    public void setCachedView(EffectPickView cachedView) {
        EffectPickHolder.cachedView = cachedView;
    }
}
