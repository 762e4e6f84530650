/*
 * Shared registry of watermark fonts. initialize builds the single instance, creating and loading
 * a WatermarkFont for every file listed under the asset folder "watermark/font". getTypeface then
 * resolves a font family name to its Typeface. getInstance returns null until initialize has run.
 */
package us.renbenix.edit.sdk.core.model.watermark;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TypefaceManager {
	static final String TAG = "TypefaceManager";
	/**
	 * Filled once, in asset list order; an exception stops loading but keeps fonts already added.
	 */
	private List<WatermarkFont> fonts = new ArrayList<WatermarkFont>();
	
	private Map<String, Typeface> typefaceCache;
	
	private static TypefaceManager instance = null;
	
	private TypefaceManager(Context context){
		AssetManager assetManager = context.getAssets();
		String[] files;
		try{
			files = assetManager.list("watermark/font");
			for(String s : files){
				WatermarkFont font = new WatermarkFont(s);
				font.loadTypeface(context);
				fonts.add(font);
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public static TypefaceManager getInstance() {
		return instance;
	}
	
	/**
	 * Double-checked creation, so later calls with any context have no effect.
	 */
	public static void initialize(Context context) {
		if (instance == null) {
			synchronized(TypefaceManager.class) {
				if (instance == null) {
					instance = new TypefaceManager(context);
				}
			}
		}
	}
	
	/**
	 * The cache is created on the first call; only hits are cached, so an unknown name rescans the
	 * list and logs on every call, and the first font with that family name wins.
	 */
	public Typeface getTypeface(String fontName){
		Typeface typeface = null;
		if(typefaceCache == null){
			typefaceCache = new HashMap<String, Typeface>();
		}
		else{
			typeface = typefaceCache.get(fontName);
			if(typeface != null){
				return typeface;
			}
		}
		
		Iterator<WatermarkFont> iterator = fonts.iterator();
		while(iterator.hasNext()){
			WatermarkFont font = iterator.next();
			if(font.getFontFamily().equals(fontName)){
				typefaceCache.put(fontName, font.getTypeface());
				return font.getTypeface();
			}
		}
		
		Log.d(TAG, "Not find typeface named:" + fontName);
		
		return null;
	}
	
	public List<WatermarkFont> getFonts() {
		return fonts;
	}
}
