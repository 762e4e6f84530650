package us.renbenix.share.core;

/**
 * What is shared: an image (a file path or a URI) and/or a text.
 */
public class PGShareInfo {

    private String imageUri;
    private String text;

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
