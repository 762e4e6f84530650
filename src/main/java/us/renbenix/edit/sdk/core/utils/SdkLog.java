/*
 * Wraps android.util.Log behind one process-wide on/off switch and prefixes each message with its
 * level name in brackets; f logs at verbose level.
 */
package us.renbenix.edit.sdk.core.utils;

public class SdkLog {
	/**
	 * Static, so enableLog(false) silences every caller at once; logging is on by default.
	 */
	private static boolean sEnableLog = true;
	
	private enum LOG_TAG{
		FOOTPRINT,DEBUG,INFO,WARNING,ERROR
	}
		
	public static void d(String tag,String msg){
		if(sEnableLog == true){
			android.util.Log.d(tag, format(LOG_TAG.DEBUG.name(),msg));
		}
	}
	
	public static void e(String tag,String msg){
		if(sEnableLog == true){
			android.util.Log.e(tag, format(LOG_TAG.ERROR.name(),msg));
		}
	}
	
	public static void enableLog(boolean enable){
		sEnableLog = enable;
	}
	
	public static void f(String tag,String msg){
		if(sEnableLog == true){		
			android.util.Log.v(tag, format(LOG_TAG.FOOTPRINT.name(),msg));
		}
	}
	
	/**
	 * Prefixes the level name, so DEBUG and "hi" become "[DEBUG]hi".
	 */
	private static String format(String tag,String msg){
		   
		return "["+tag+"]" + msg;
	}
	
	public static void i(String tag,String msg){
		if(sEnableLog == true){
			android.util.Log.i(tag, format(LOG_TAG.INFO.name(),msg));
		}
	}

	public static void w(String tag,String msg){
		if(sEnableLog == true){
			android.util.Log.w(tag, format(LOG_TAG.WARNING.name(),msg));
		}
	}
	
	
	
	
}
