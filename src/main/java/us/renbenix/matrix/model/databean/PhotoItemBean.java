package us.renbenix.matrix.model.databean;

/**
 * Item type that FeedPagerAdapter declares for its banner pages; the pages hold the feed's photos.
 */
public class PhotoItemBean {
}
