package com.talbenix.sdk;

public final class R {
	public static final class array {
		public static final int google_colors = 2131558400;
	}

	public static final class attr {
		public static final int colors = 2130772197;
		public static final int type = 2130772196;
	}

	public static final class color {
		public static final int blue = 2131492911;
		public static final int green = 2131493035;
		public static final int red = 2131493190;
		public static final int yellow = 2131493245;
	}

	public static final class drawable {
		public static final int bg_rounded_white = 2130837595;
	}

	public static final class id {
		public static final int chrome_floating_circles = 2131623990;
		public static final int folding_circles = 2131623991;
		public static final int google_music_dices = 2131623992;
		public static final int google_progress = 2131624560;
		public static final int nexus_rotation_cross = 2131623993;
	}

	public static final class integer {
		public static final int default_type = 2131427335;
	}

	public static final class layout {
		public static final int view_loading = 2130968769;
	}

	public static final class string {
		public static final int app_name = 2131165485;
		public static final int sdk_version = 2131165526;
	}

	public static final class style {
		public static final int custom_pd = 2131362162;
	}

	public static final class styleable {
		public static final int[] GoogleProgressBar = { 2130772196, 2130772197 };
		public static final int GoogleProgressBar_colors = 1;
		public static final int GoogleProgressBar_type = 0;
	}
}
