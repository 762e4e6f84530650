package com.cmcm.newssdk.onews.event;

/**
 * A detail page's script asks for an image: the url to load and the page element to put it in.
 */
public class ImageLoadEvent extends NewsEvent {
    private final String imageUrl;
    private final String imagePath;
    private final boolean removeEvent;

    public ImageLoadEvent(String imageUrl, String imagePath, boolean removeEvent) {
        this.imageUrl = imageUrl;
        this.imagePath = imagePath;
        this.removeEvent = removeEvent;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public boolean shouldRemoveEvent() {
        return removeEvent;
    }
}
