package us.renbenix.device;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils {

    public static final int MIN_FREE_BYTES = 10 * 1024 * 1024; // 10 MB

    protected static final int INVALID_VALUE = -1;

    /**
     * Returns true if the externalstorage is available and open for reading/writing.
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static boolean hasEnoughSpace(int requiredSpace, int reservedSpace) {
        long available = getExternalAvailableBytes() - reservedSpace;
        return available > requiredSpace;
    }

    /**
     * Get the number of free bytes. (Internal storage)
     * @return 0 if util method failed.
     */
    public static long getInternalAvailableBytes() {
        long available = 0;
        try {
            File cacheDir = Environment.getDataDirectory();
            StatFs dataStatFs = new StatFs(cacheDir.getPath());
            long blockSize = dataStatFs.getBlockSize();
            long availableBlocks = dataStatFs.getAvailableBlocks();
            available = availableBlocks * blockSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return available;
    }

    /**
     * Get the number of free bytes. (External storage)
     * @return -1 if external storage is not mounted, 0 if util method failed.
     */
    public static long getExternalAvailableBytes() {
        long available = 0;
        if (isExternalStorageMounted()) {
            try {
                File SDCardDir = Environment.getExternalStorageDirectory();
                StatFs sDCardStatFs = new StatFs(SDCardDir.getPath());
                long blockSize = sDCardStatFs.getBlockSize();
                long availableBlocks = sDCardStatFs.getAvailableBlocks();
                available = availableBlocks * blockSize;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            available = INVALID_VALUE;
        }
        return available;
    }

    /**
     * Determine whether available space of internal storage is greater than or equal to MIN_FREE_BYTES;
     */
    public static boolean hasEnoughInternalSpace() {
        return getInternalAvailableBytes() >= MIN_FREE_BYTES;
    }

}
