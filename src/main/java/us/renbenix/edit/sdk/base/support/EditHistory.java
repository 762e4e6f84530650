/*
 * Keeps a linear undo and redo history of edited images saved as files. saveBitmapWithEffect
 * writes a bitmap as a JPG under a per-session directory and calls addEntry only when the write
 * succeeds. addEntry discards any redo branch beyond the current index before adding. undo, redo
 * and getCurrent only move or read the index, deleting nothing, so undone entries are dropped by
 * the next addEntry.
 */
package us.renbenix.edit.sdk.base.support;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import us.renbenix.edit.sdk.base.PGEditTools;
import us.renbenix.edit.sdk.base.effect.EffectCategory;
import us.renbenix.edit.sdk.core.utils.SdkLog;

public class EditHistory {
	private static final String TAG = EditHistory.class.getSimpleName();
	private LinkedList<HistoryItem> entries = new LinkedList<HistoryItem>();

	private String baseDir;
	private String sessionDir;
	/**
	 * Position of the current entry in entries; -1 while the history is empty.
	 */
	private int index = -1;

	private Bitmap bitmap;

	private String extension;

	private Context context;

	public static class HistoryItem {
		private String name;
		private String path;

		private EffectParams effectParams;

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public void setEffectParams(EffectParams effectParams) {
			this.effectParams = effectParams;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public EffectParams getEffectParams() {
			return effectParams;
		}
	}

	public static class EffectParams {
		private EffectCategory effect;
		private String[] params;
		private String name;

		public EffectCategory getEffect() {
			return effect;
		}

		public void setEffect(EffectCategory effect) {
			this.effect = effect;
		}

		public void setParams(String[] params) {
			this.params = params;
		}

		public String[] getParams() {
			return params;
		}

		public String getName() {
			return name;
		}
	}

	public EditHistory(Context context, String baseDir) {
		this.context = context;
		this.baseDir = baseDir;

		// The session directory is named after the construction time in milliseconds and placed
		// under baseDir.
		String session = String.valueOf(System.currentTimeMillis());
		sessionDir = baseDir + File.separator + session;
	}

	private String createFilePath(String extension) {
		// Builds sessionDir/<uuid><extension>, taking the uuid part from PGEditTools.getUUID.
		return sessionDir + File.separator + PGEditTools.getUUID() + extension;
	}

	/**
	 * 
	 * @param bitmap
	 *            base bitmap
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public void addEntry(String path, String name) {
		addEntry(path, name, null, null, false);
	}

	/**
	 * 
	 * @param shouldTrimmedStack
	 *            true, the entry is inserted at the head of the stack
	 */
	public synchronized void addEntry(String path, String name, EffectCategory effect, String[] params,
			boolean shouldTrimmedStack) {
		HistoryItem item = new HistoryItem();
		item.setName(name);
		item.setPath(path);

		// Effect details are attached only when both effect and params are given; otherwise the
		// item has none.
		if (effect != null && params != null) {
			EffectParams effectParams = new EffectParams();
			effectParams.setEffect(effect);
			effectParams.setParams(params);

			item.setEffectParams(effectParams);
		}

		// drop the entries after the current index
		int removeSize = entries.size() - 1 - index;
		// Example: with 3 entries and index 1 after one undo, removeSize is 1, so the last entry
		// goes and the new one becomes index 2.
		for (int i = 0; i < removeSize; i++) {
			entries.removeLast();
		}
		// With the flag set, the item goes to the head of the list instead of the tail, while
		// index still advances by one.
		if (shouldTrimmedStack)
			entries.addFirst(item);
		else
			entries.add(item);

		index++;
	}

    /**
     * 是否可以执行撤销操作
     */
	public boolean canUndo() {
		// Index 0 is the oldest reachable state, so undo needs at least two entries before it can
		// move.
		return index > 0;
	}

    /**
     * 保存指定的图片
     */
	public boolean saveBitmap(Bitmap bitmap, String name) {
		return saveBitmapWithEffect(bitmap, name, null, null, false);
	}

    /**
     * 保存指定的图片
     */
	public boolean saveBitmapWithEffect(Bitmap bitmap, String name, EffectCategory effect, String[] params) {
		return saveBitmapWithEffect(bitmap, name, effect, params, false);
	}
	
	/**
	 * 保存指定的图片
	 */
	public boolean saveBitmapWithEffect(Bitmap bitmap, String name, EffectCategory effect, String[] params,
			boolean shouldTrimmedStack) {
		boolean result = false;

		// A null bitmap returns false and leaves the history unchanged.
		if (bitmap == null)
			result = false;
		else {
			String path = newFilePath();
			boolean errorCode = PGEditTools.bitmapChangeJPGFile(bitmap, path);
			SdkLog.i(TAG, "PGEditTools.bitmapChangeJPGFile result is "+errorCode);
			// The history grows only if the JPG write reports success; a failed write returns
			// false and adds no entry.
			if (errorCode) {
				addEntry(path, name, effect, params, shouldTrimmedStack);
				result = true;
			}
		}

		return result;
	}

    /**
     * 是否可以重做
     */
	public boolean canRedo() {
		// With an empty history, index -1 equals size - 1, so this is false.
		return index != entries.size() - 1;
	}

    public int getIndex(){
        return  index;
    }

    /**
     * 撤销
     * @return 撤销后的操作历史记录，无则返回null
     */
	public synchronized HistoryItem undo() {
		HistoryItem entry = null;
		
		int p = index - 1;
		// An out-of-range target leaves index unchanged and returns null, e.g. undo at index 0.
		if (p < entries.size() && p >= 0) {
			index = p;
			entry = entries.get(index);
		}
		
		return entry;
	}

    /**
     * 获取操作历史记录
     */
	public List<HistoryItem> getEntries() {
		// Returns the live list, not a copy.
		return entries;
	}

    /**
     * 重做
     * @return 重做后的操作历史记录，无则返回null
     */
	public synchronized HistoryItem redo() {
		HistoryItem entry = null;
		
		int p = index + 1;
		if (p < entries.size() && p >= 0) {
			index = p;
			entry = entries.get(index);
		}
		
		return entry;
	}

    /**
     * 获取当前操作历史记录
     */
	public synchronized HistoryItem getCurrent() {
		HistoryItem entry = null;
		
		int p = index;
		// Null while the history is empty, since index is then -1.
		if (p < entries.size() && p >= 0) {
			entry = entries.get(index);
		}
		
		return entry;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
	
	public String newFilePath() {
		// Uses the extension passed to setExtension; if none was set, string concatenation gives
		// .null.
		return createFilePath("." + extension);
	}

    /**
     * 获取根目录
     */
	public String getBaseDir() {
		return baseDir;	
	}

    /**
     * 获取临时文件目录
     */
	public String getSessionDir() {
		return sessionDir;	
	}
}
