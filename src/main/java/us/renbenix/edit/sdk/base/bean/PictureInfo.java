/*
 * Carries the details of one photo through editing and saving: source and output paths, camera
 * facing, EXIF bytes, scale, capture time, size, rotation and crop data. The output path can be
 * set directly or built from the capture time by generateAndSetFileSavePath, so setTakenTime has
 * to be called before that when the time-based name is wanted.
 */
package us.renbenix.edit.sdk.base.bean;

import android.graphics.RectF;

import us.renbenix.edit.sdk.base.utils.DateFormatter;
import us.renbenix.edit.sdk.base.utils.StorageUtils;

public class PictureInfo {
	private String orgFilePath;		//原始图片的所在路径
	private String fileSavePath;	//文件保存路径(制作结果文件路径)
	private boolean isFront;		//是否是前置摄像拍摄
	private byte[] exifData;
	/**
	 * Defaults to 1, meaning no scaling, until setPicScale is called.
	 */
	private float picScale = 1f;	//图片缩放比例
	/**
	 * Stays 0 until setTakenTime is called; a 0 value is still formatted into a file name like any
	 * other time.
	 */
	private long takenTime = 0;
	private SizeInfo picSize;		//图片尺寸大小
	private int rotateOrientation;	//图片需要旋转的角度
	private int cropSize;
	private RectF cutRect;
	
	
	private String generateFileSavePath() {
    	
        // The quoted IMG is literal text, so with SimpleDateFormat-style patterns a name is IMG_
        // plus eight date digits, an underscore and six time digits; two capture times in the same
        // second give the same path.
        DateFormatter df = new DateFormatter("'IMG'_yyyyMMdd_HHmmss");
        String pathName = df.format(this.getTakenTime());
        // The directory string is joined directly to the name, so it must end with a path
        // separator for the file to land inside that directory.
        pathName = StorageUtils.getStorageDirectory() + pathName + ".jpg";
        return pathName;
	}
	
	public void generateAndSetFileSavePath() {
		this.fileSavePath = generateFileSavePath();
	}
	
	public int getCropSize() {
		return cropSize;
	}
	public RectF getCutRect() {
		return cutRect;
	}
	public byte[] getExifData() {
		return exifData;
	}
	public String getFileSavePath() {
		return fileSavePath;
	}
	public float getPicScale() {
		return picScale;
	}
	public SizeInfo getPicSize() {
		return picSize;
	}
	public int getRotateOrientation() {
		return rotateOrientation;
	}
	public long getTakenTime() {
		return takenTime;
	}
	public boolean isFront() {
		return isFront;
	}
	
	public void setCropSize(int cropSize) {
		this.cropSize = cropSize;
	}
	public void setCutRect(RectF cutRect) {
		this.cutRect = cutRect;
	}
	public void setExifData(byte[] exifData) {
		this.exifData = exifData;
	}
	public void setFileSavePath(String fileSavePath) {
		this.fileSavePath = fileSavePath;
	}
	public void setFront(boolean isFront) {
		this.isFront = isFront;
	}
	public void setOrgFilePath(String orgFilePath) {
		this.orgFilePath = orgFilePath;
	}
	public void setPicScale(float picScale) {
		this.picScale = picScale;
	}
	public void setPicSize(SizeInfo picSize) {
		this.picSize = picSize;
	}
	public void setRotateOrientation(int rotateOrientation) {
		this.rotateOrientation = rotateOrientation;
	}
	public void setTakenTime(long takenTime) {
		this.takenTime = takenTime;
	}

}
