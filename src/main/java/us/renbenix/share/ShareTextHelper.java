package us.renbenix.share;

import android.content.Context;

import us.renbenix.matrix.R;

/**
 * The texts that go with a photo shared to Weibo and Twitter.
 */
public class ShareTextHelper {

    public static String getWeiboShareText(Context context) {
        return context.getString(R.string.share_text_weibo, context.getString(R.string.app_name));
    }

    public static String getTwitterShareText(Context context) {
        return context.getString(R.string.share_text_twitter, context.getString(R.string.app_name));
    }
}
