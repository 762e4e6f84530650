package us.renbenix.edit.sdk.core.api;

import us.renbenix.androidsdk.PGRendererMethod;

/**
 * Common renderer method
 */
public abstract class StepRendererMethod extends PGRendererMethod {

    protected abstract int setupStep();

    protected abstract int drawStep();

    protected abstract int finishStep();

    /**
     * The steps run in fixed order. Their returned ints are ignored, so no step can stop the rest.
     */
    @Override
    public void rendererAction() {
        // Call step one
        setupStep();

        // Call step two
        drawStep();

        // Call step three
        finishStep();
    }
}
