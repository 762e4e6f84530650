/*
 * Sends each submitted provider's renderer method to a PGEditLiveEffectPresenter; setPresenter
 * must be called before submit, or submit throws NullPointerException.
 */
package us.renbenix.edit.sdk.core.api;

/**
 * Edit live preview API
 */
public class LivePreviewEditApi implements EditApi {

    private PGEditLiveEffectPresenter presenter;

    public void setPresenter(PGEditLiveEffectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void submit(RendererProvider provider) {
        // Invoke render
        presenter.render(provider.getRendererMethod());
    }
}
