/*
 * Defines single-bit flag constants from 1 to 524288 (2^0 to 2^19) and links each one to the hex
 * text of a news item's ctype. formatHex turns an int into "0x" hex text padded to at least two
 * digits. matchesFlag compares a NewsItem's ctype with the literal for one flag, and every literal
 * equals formatHex of that flag.
 */
package com.cmcm.newssdk.onews.model;

public class NewsFlags {

	public static final int FLAG_1 = 1;

	public static final int FLAG_2 = 2;

	public static final int FLAG_4 = 4;

	public static final int FLAG_8 = 8;

	public static final int FLAG_16 = 16;

	public static final int FLAG_32 = 32;

	public static final int FLAG_64 = 64;

	public static final int FLAG_128 = 128;

	public static final int FLAG_256 = 256;

	public static final int FLAG_512 = 512;

	public static final int FLAG_1024 = 1024;

	public static final int FLAG_2048 = 2048;

	public static final int FLAG_4096 = 4096;

	public static final int FLAG_8192 = 8192;

	public static final int FLAG_16384 = 16384;

	public static final int FLAG_32768 = 32768;

	public static final int FLAG_65536 = 65536;

	public static final int FLAG_131072 = 131072;

	public static final int FLAG_262144 = 262144;

	public static final int FLAG_524288 = 524288;

	public static String DEFAULT_HEX = "0x67";

	/**
	 * Only single hex digits get padded: 5 gives "0x05", 16 gives "0x10" and 256 gives "0x100";
	 * negative input uses toHexString's two's-complement form, so -1 gives "0xffffffff".
	 */
	public static String formatHex(int i) {
		String hex = Integer.toHexString(i);
		if (hex.length() == 1) {
			hex = String.format("0x0%s", hex);
		} else {
			hex = String.format("0x%s", hex);
		}
		return hex;
	}

	/**
	 * The flag must be exactly one constant; combined bits such as 3 reach the default case and
	 * return false. The match is exact and case-sensitive, so a ctype of "0x1" or "0X01" fails for
	 * FLAG_1, and a null ctype is always false because equals(null) is false.
	 */
	public static boolean matchesFlag(NewsItem newsItem, int flag) {
		boolean ret = false;

		switch (flag) {

		case FLAG_1:
			ret = ("0x01".equals(newsItem.getCtype()));
			break;
		case FLAG_2:
			ret = ("0x02".equals(newsItem.getCtype()));
			break;
		case FLAG_4:
			ret = ("0x04".equals(newsItem.getCtype()));
			break;
		case FLAG_8:
			ret = ("0x08".equals(newsItem.getCtype()));
			break;
		case FLAG_16:
			ret = ("0x10".equals(newsItem.getCtype()));
			break;
		case FLAG_32:
			ret = ("0x20".equals(newsItem.getCtype()));
			break;
		case FLAG_64:
			ret = ("0x40".equals(newsItem.getCtype()));
			break;
		case FLAG_128:
			ret = ("0x80".equals(newsItem.getCtype()));
			break;
		case FLAG_256:
			ret = ("0x100".equals(newsItem.getCtype()));
			break;
		case FLAG_512:
			ret = ("0x200".equals(newsItem.getCtype()));
			break;
		case FLAG_1024:
			ret = ("0x400".equals(newsItem.getCtype()));
			break;
		case FLAG_2048:
			ret = ("0x800".equals(newsItem.getCtype()));
			break;
		case FLAG_4096:
			ret = ("0x1000".equals(newsItem.getCtype()));
			break;
		case FLAG_8192:
			ret = ("0x2000".equals(newsItem.getCtype()));
			break;
		case FLAG_16384:
			ret = ("0x4000".equals(newsItem.getCtype()));
			break;
		case FLAG_32768:
			ret = ("0x8000".equals(newsItem.getCtype()));
			break;
		case FLAG_65536:
			ret = ("0x10000".equals(newsItem.getCtype()));
			break;
		case FLAG_131072:
			ret = ("0x20000".equals(newsItem.getCtype()));
			break;
		case FLAG_262144:
			ret = ("0x40000".equals(newsItem.getCtype()));
			break;
		case FLAG_524288:
			ret = ("0x80000".equals(newsItem.getCtype()));
			break;
		default:
			ret = false;
			break;
		}
		return ret;
	}
}
