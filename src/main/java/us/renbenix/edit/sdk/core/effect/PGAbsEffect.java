package us.renbenix.edit.sdk.core.effect;

import us.renbenix.edit.sdk.core.model.EffectDescriptor;

/**
 * An effect that PGEditCoreAPI applies: it builds the descriptor for making (full size) and for
 * rendering (preview) and saves its values as JSON. Effects are applied in priority order, lower
 * first; equal priorities keep the order they were added in.
 */
public abstract class PGAbsEffect implements Comparable<PGAbsEffect> {
    protected String mEffectKey;
    protected int mPriority;
    private int mPrecision = 2;

    public String getEffectKey() {
        return mEffectKey;
    }

    /**
     * The key of an installed effect that the descriptor is looked up under.
     */
    public void setEffectKey(String key) {
        mEffectKey = key;
    }

    public int getPriority() {
        return mPriority;
    }

    public void setPrecision(int precision) {
        mPrecision = precision;
    }

    public int getPrecision() {
        return mPrecision;
    }

    /**
     * Sets one named value; effects without named values ignore it.
     */
    public void setParamValue(String key, float value) {
    }

    public abstract EffectDescriptor buildMakeEft();

    public abstract EffectDescriptor buildRenderEft();

    public abstract String buildParamJson();

    public abstract void parseParamJson(String json);

    @Override
    public int compareTo(PGAbsEffect other) {
        return getPriority() < other.getPriority() ? -1 : getPriority() > other.getPriority() ? 1 : 0;
    }
}
