/*
 * Describes one font file in the asset folder "watermark/font". The constructor builds the asset
 * path from the file name and picks a family name from a fixed table of known file names.
 * loadTypeface creates the Typeface. TypefaceManager matches requested names against
 * getFontFamily.
 */
package us.renbenix.edit.sdk.core.model.watermark;

import android.content.Context;
import android.graphics.Typeface;

public class WatermarkFont {
	/**
	 * Not set by the constructor; null until setName.
	 */
	private String name;
	private String fontFamily;
	
	private String assetPath;
	private Typeface typeface;
	
	public WatermarkFont(String topName){
		assetPath = "watermark/font/"+topName;
		
		// File names are matched exactly and case-sensitively; any other file gets "Unmapped:"
		// plus its file name, so only that exact string finds it.
		if(topName.equals("00_fang_zheng_feng_ya_song.TTF"))
		{
			fontFamily = "FZFYSJW--GB1-0";
		}
		else if(topName.equals("02_fang_zheng_qing_ke_ban_yue_song.TTF"))
		{
			fontFamily = "FZQKBYSJW--GB1-0";
		}
		else if(topName.equals("04_han_yi_chen_xing_jian.ttf"))
		{
			fontFamily = "HYChengXingJ";
		}
		else if(topName.equals("05_han_yi_hei_li_zhi.ttf"))
		{
			fontFamily = "HYHeiLiZhiTiJ";
		}
		else if(topName.equals("03_xin_di_xiao_wan_zi.ttf"))
		{
			fontFamily = "SentyMARUKO-Elementary";
		}
		else if(topName.equals("01_fangzheng_lanting_xianhei.ttf"))
		{
			fontFamily = "FZLTXHK--GBK1-0";
		}
		else{
			fontFamily = "Unmapped:" + topName;
		}
	}
	
	public String getName(){
		return name;
	}
	
	/**
	 * Until this runs, getTypeface returns null.
	 */
	public void loadTypeface(Context mContext){
		typeface = Typeface.createFromAsset(mContext.getAssets(), assetPath);
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public String getFontFamily() {
		return fontFamily;
	}

	public void setFontFamily(String fontFamily) {
		this.fontFamily = fontFamily;
	}

	public String getAssetPath() {
		return assetPath;
	}

	public void setAssetPath(String assetPath) {
		this.assetPath = assetPath;
	}

	public Typeface getTypeface() {
		return typeface;
	}
}
