/*
 * Contract for applying a queue of effects from one Config into another; it also fixes two integer
 * mode values, 0 and 1.
 */
package us.renbenix.edit.sdk.core.processor;

import java.util.Queue;

import us.renbenix.edit.sdk.core.config.Config;
import us.renbenix.edit.sdk.core.effect.PGAbsEffect;

public interface EffectProcessor {
    public static final int MODE_TEXTURE = 0;

    public static final int MODE_BYTES = 1;

    void process(Config config, Config out, Queue<PGAbsEffect> effects);
}
