/*
 * Reads photo albums and their images from the device media store and caches them in one
 * process-wide instance. reload() re-queries the album list and empties both caches. loadImages()
 * then serves a bucket from the cache, or builds it on the calling thread when the album is known
 * and has fewer than 250 images, or otherwise builds it on a single background thread and reports
 * through ImageLoadCallback. Image rows are merged with thumbnail rows by image id. A generation
 * counter bumped by reload stops a background load that started earlier from caching stale
 * results, while getImages builds lists without caching them.
 */
package us.renbenix.image.data;

import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import us.renbenix.matrix.model.application.MyApplication;

public class ImageUtils {

    private static ImageUtils instance;
    private static final Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    /**
     * An album at or above this count, or one missing from the album list, is loaded in the
     * background instead of on the caller's thread.
     */
    private static final int MAX_DIRECT_COUNT = 250;

    /**
     * loadAlbums reads these columns by position 0, 1 and 2, so the order must stay as declared.
     */
    private static final String[] bucketProjection = {
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
    };
    /**
     * queryImages reads the first four columns by position.
     */
    private static final String[] imageProjection = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.ORIENTATION,
            MediaStore.Images.Media.DATE_TAKEN
    };
    /**
     * loadThumbnails reads these columns by position, and the IMAGE_ID column is the key used to
     * join with image rows.
     */
    private static final String[] thumbnailProjection = {
            MediaStore.Images.Thumbnails._ID,
            MediaStore.Images.Thumbnails.IMAGE_ID,
            MediaStore.Images.Thumbnails.DATA,
    };
    /**
     * MAX over each grouped bucket orders albums by their newest photo, so the album with the most
     * recent picture comes first.
     */
    private static final String sortOrder = "MAX(datetaken) DESC";
    // closes the provider's WHERE clause so that the rows are grouped per bucket
    private static final String groupByClause= "1) GROUP BY 1,(2";

    private static final int STATE_NONE = 0;
    private static final int STATE_ACTIVE = 1;
    /**
     * Null until reload() runs. Before that, findAlbum returns null and every non-cached
     * loadImages call takes the background path.
     */
    private ArrayList<AlbumItem> albums;
    /**
     * Keyed by bucket id and filled only by loadImages. The cached list object itself is handed to
     * callbacks.
     */
    private HashMap<String, ArrayList<ImageItem>> imagesByBucket = new HashMap<String, ArrayList<ImageItem>>();
    /**
     * Keyed by image id. If several thumbnail rows share an image id, the last row read wins.
     */
    private HashMap<Integer, ImageItem> thumbnailsById = new HashMap<Integer, ImageItem>();
    private ExecutorService executor;
    /**
     * Incremented by each reload. A background task compares its captured value with this one
     * before caching.
     */
    private int generation;


    private ImageUtils() {
    }

    /**
     * A raw image row from the media store, before it is merged with thumbnail data.
     */
    public static class ImageRecord {
        public static final String TYPE_IMAGE = "Image";

        public int imageId;
        String bucketId;
        public String filePath;
        public int orientation;
    }

    public static class ImageItem {
        public String thumbnailPath;
        public String thumbnailId;
        public int imageId;
        public String filePath;
        public String bucketId;
        public int orientation;
    }

    /**
     * toString returns only bucketName, so the album prints as its name.
     */
    public static class AlbumItem {
        public String bucketId;
        public int position;
        public String bucketName;
        public String coverPath;
        public int imageCount;

        public String toString() {
            return bucketName;
        }
    }

    /**
     * Reuses the ImageItem objects stored in the thumbnail map and overwrites their file fields,
     * so the same object sits both in the thumbnail cache and in the returned list. An image with
     * no thumbnail row gets a fresh item whose thumbnail fields are null. The output keeps the
     * order of the records, which is newest first.
     */
    private ArrayList<ImageItem> buildImageItems(ArrayList<ImageRecord> imageRecords, HashMap<Integer, ImageItem> thumbnailMap) {
        ArrayList<ImageItem> list = new ArrayList<ImageItem>();

        for (ImageRecord record : imageRecords) {

            ImageItem item = thumbnailMap.get(record.imageId);
            if (item == null) {
                item = new ImageItem();
            }
            item.filePath = record.filePath;
            item.bucketId = record.bucketId;
            item.orientation = record.orientation;
            item.imageId = record.imageId;

            list.add(item);
        }
        return list;
    }

    /**
     * Synchronized so that two threads calling this for the first time cannot create two
     * instances.
     */
    public static synchronized ImageUtils getInstance() {
        if (instance == null) {
            instance = new ImageUtils();
        }
        return instance;
    }

    /**
     * Each grouped row is one bucket. Rows with a null or empty name, or the name "camera_icon",
     * are skipped. Every kept bucket runs a separate countImages query, so a phone with 20 albums
     * issues 21 queries. Any exception is printed and the albums collected so far are returned.
     */
    private ArrayList<AlbumItem> loadAlbums() {
        ArrayList<AlbumItem> result = new ArrayList<AlbumItem>();
        Cursor cursor = null;
        try {
            cursor = MyApplication.getAppContext().getContentResolver().query(imageUri, bucketProjection, groupByClause, null, sortOrder);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String bucketName = cursor.getString(1);
                    if (!TextUtils.isEmpty(bucketName) && !bucketName.equals("camera_icon")) {
                        AlbumItem item = new AlbumItem();
                        item.bucketId = String.valueOf(cursor.getInt(0));
                        item.bucketName = bucketName;
                        item.imageCount = countImages(item.bucketId);
                        item.coverPath = cursor.getString(2);
                        result.add(item);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * With inJustDecodeBounds set, only the header is decoded and no pixel memory is allocated.
     * The result is true only when both reported dimensions are non-zero.
     */
    public static boolean isValidImage(String path) {
        boolean result = false;
        if (!TextUtils.isEmpty(path)) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                if (options.outWidth != 0 && options.outHeight != 0) {
                    result = true;
                }
            } catch (Exception ex) {
            }
        }
        return result;
    }


    /**
     * Returns the number of rows in the bucket, or 0 when the cursor is null or the query throws.
     */
    private int countImages(String bucketId) {
        Cursor cursor = null;
        int result = 0;
        try {
            Uri uri = imageUri.buildUpon().build();
            cursor = MyApplication.getAppContext().getContentResolver().query(uri, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.BUCKET_ID + " = ?", new String[]{bucketId}, null);
            if (cursor != null) {
                int count = cursor.getCount();
                // The cursor is closed early here, and the finally block checks isClosed so it
                // does not close it a second time.
                cursor.close();
                result = count;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * The cached map is returned once it holds any entry. If the query finds no thumbnails, the
     * map stays empty and the next call queries again.
     */
    private HashMap<Integer, ImageItem> loadThumbnails() {
        if (!thumbnailsById.isEmpty()) {
            return thumbnailsById;
        }
        Cursor cursor = null;
        try {
            cursor = MyApplication.getAppContext().getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumbnailProjection, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ImageItem item = new ImageItem();
                    item.thumbnailId = cursor.getString(0);
                    item.imageId = cursor.getInt(1);
                    item.thumbnailPath = cursor.getString(2);
                    thumbnailsById.put(item.imageId, item);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return thumbnailsById;
    }

    /**
     * Returns the bucket's images ordered by date taken, newest first, or an empty list on
     * failure. This method is not synchronized, which lets the background task call it without
     * holding the lock.
     */
    public ArrayList<ImageRecord> queryImages(String bucketId) {
        ArrayList<ImageRecord> records = new ArrayList<ImageRecord>();
        Uri uri = imageUri.buildUpon().build();
        Cursor cursor = null;
        try {
            cursor = MyApplication.getAppContext().getContentResolver().query(uri, imageProjection, MediaStore.Images.Media.BUCKET_ID + " = ?", new String[]{bucketId}, MediaStore.Images.Media.DATE_TAKEN + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ImageRecord record = new ImageRecord();
                    record.imageId = cursor.getInt(0);
                    record.bucketId = cursor.getString(1);
                    record.filePath = cursor.getString(2);
                    record.orientation = cursor.getInt(3);
                    records.add(record);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return records;
    }

    /**
     * A null callback makes this call do nothing. An empty bucket id gets an empty list
     * immediately. On a cache hit, the cached list is delivered. For example, a known album of 120
     * images is built, cached and delivered before this method returns, while an album of 300
     * images, or any album before reload(), goes to the background task.
     */
    public synchronized void loadImages(final String bucketId,final ImageLoadCallback callback) {
        if (callback != null) {
            if (TextUtils.isEmpty(bucketId)) {
                callback.onImagesLoaded(new ArrayList<ImageItem>());
            } else {
                if (imagesByBucket.containsKey(bucketId)) {
                    callback.onImagesLoaded(imagesByBucket.get(bucketId));
                } else {
                    AlbumItem item = findAlbum(bucketId);
                    if (item != null && item.imageCount < MAX_DIRECT_COUNT) {
                        ArrayList<ImageRecord> imageRecords = queryImages(bucketId);
                        HashMap<Integer, ImageItem> thumbnailMap = loadThumbnails();
                        ArrayList<ImageItem> imageItems = buildImageItems(imageRecords, thumbnailMap);
                        imagesByBucket.put(bucketId, imageItems);
                        callback.onImagesLoaded(imageItems);
                    } else {
                        if (executor == null) {
                            // A single thread runs background loads one at a time, in the order
                            // they were submitted.
                            executor = Executors.newSingleThreadExecutor();
                        }
                        new AsyncTask<Void,Void,ArrayList<ImageItem>> () {

                            @Override
                            protected void onPreExecute() {
                                callback.onLoadStart();
                            }

                            // Captured when the task is built, while the loadImages lock is held.
                            // If reload() runs before the task caches its result, the values
                            // differ: for example, 3 was captured but the counter is now 4. The
                            // list is then still delivered but not cached.
                            private final int startGeneration = generation;

                            @Override
                            protected ArrayList<ImageItem> doInBackground(Void... params) {
                                // The media query runs outside the lock so that reload and
                                // getImages are not blocked. The lock is taken afterwards because
                                // the thumbnail map and the bucket cache are shared.
                                ArrayList<ImageRecord> imageRecords = queryImages(bucketId);
                                synchronized (ImageUtils.this) {
                                    HashMap<Integer, ImageItem> thumbnailMap = loadThumbnails();
                                    ArrayList<ImageItem> imageItems = buildImageItems(imageRecords, thumbnailMap);
                                    if (imageItems != null && startGeneration == generation) {
                                        imagesByBucket.put(bucketId, imageItems);
                                    }
                                    return imageItems;
                                }
                            }

                            @Override
                            protected void onPostExecute(ArrayList<ImageItem> imageItems) {
                                // AsyncTask runs this on the main thread. There onLoadFinished is
                                // called before onImagesLoaded.
                                deliverResult(imageItems);
                            }

                            protected void deliverResult(ArrayList<ImageItem> imageItems) {
                                callback.onLoadFinished();
                                callback.onImagesLoaded(imageItems);
                            }
                        }.executeOnExecutor(executor);
                    }
                }
            }
        }
    }

	/**
	 * The synchronous paths call only onImagesLoaded. The background path calls onLoadStart, then
	 * onLoadFinished, then onImagesLoaded.
	 */
	public interface ImageLoadCallback {
		 void onLoadStart();
		 void onImagesLoaded(ArrayList<ImageItem> imageItems);
		 void onLoadFinished();

	}


    /**
     * A linear search that returns null when the albums have not been loaded or no bucket id
     * matches.
     */
    public AlbumItem findAlbum(String bucketId) {
        if (albums != null) {
            for (AlbumItem item : albums) {
                if (item.bucketId.equals(bucketId)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * The generation is bumped first, so tasks already queued will see a mismatch. The album
     * queries, including one count query per album, then run on the caller's thread while holding
     * the lock.
     */
    public synchronized void reload() {
        generation++;
        albums = loadAlbums();
        imagesByBucket.clear();
        thumbnailsById.clear();
    }

    /**
     * Null before the first reload(). Otherwise this is the live list, not a copy.
     */
    public ArrayList<AlbumItem> getAlbums() {
        return albums;
    }

    /**
     * Always returns a new list that the caller may change. On a cache miss, the images are built
     * but not stored in the cache.
     */
    public synchronized ArrayList<ImageItem> getImages(String bucketId) {
        ArrayList<ImageItem> result = new ArrayList<ImageItem>();
        if (TextUtils.isEmpty(bucketId)) {

        } else {
            if (imagesByBucket.containsKey(bucketId)) {
                result.addAll(imagesByBucket.get(bucketId));
            } else {
                ArrayList<ImageRecord> imageRecords = queryImages(bucketId);
                HashMap<Integer, ImageItem> thumbnailMap = loadThumbnails();
                result.addAll(buildImageItems(imageRecords, thumbnailMap));
            }
        }
        return result;
    }

}
