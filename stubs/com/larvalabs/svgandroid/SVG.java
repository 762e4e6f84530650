// Stand-in for svg-android (com.larvalabs.svgandroid), which no registry serves: a parsed SVG
// image recorded into a Picture.
package com.larvalabs.svgandroid;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

public class SVG {
    private final Picture picture;

    SVG(Picture picture) {
        this.picture = picture;
    }

    public PictureDrawable createPictureDrawable() {
        return new PictureDrawable(picture);
    }
}
