/*
 * Shows a line of text and fades it out once no new text has arrived for HIDE_TIME milliseconds.
 * setTextForShow records mLastShowTime and queues a delayed message, and the handler starts the
 * fade only when that time is old enough, so a newer call postpones the hide. hideForNow makes the
 * check pass at once.
 */
package us.renbenix.edit.sdk.base.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

/**
 * 此类封装的文本框 可支持文本的定时隐藏 和 设置文本内容
 *
 */
public class PGEditAutoHideTextView extends TextView {


    private static final long HIDE_TIME = 1000;

    public PGEditAutoHideTextView(Context context) {
        super(context);
    }

    public PGEditAutoHideTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PGEditAutoHideTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 用来控制滤镜名字消失的定时器
     */
    private Handler mHandler = new Handler() {
        // Every message ends up here, whatever its what value. Earlier messages queued by repeated
        // setTextForShow calls find a recent time and do nothing, so only the last one hides the
        // view.
        @Override
        public void dispatchMessage(Message msg) {
            long lastInterval = System.currentTimeMillis() - mLastShowTime;
            if (lastInterval >= HIDE_TIME) {// 照片滤镜名提示框停留一秒后隐藏
                hideAnimation();
            }
        }
    };

    /**
     * 当前滤镜提示文本框的隐藏动画
     */
    private void hideAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(200);
        alphaAnimation.setInterpolator(new DecelerateInterpolator());
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // This is checked again after the 200 ms fade because setTextForShow may
                        // have been called during it, and in that case the view stays visible.
                        long lastInterval = System.currentTimeMillis() - mLastShowTime;
                        if (lastInterval >= HIDE_TIME)
                            setVisibility(View.GONE);
                    }
                });
            }
        });
        startAnimation(alphaAnimation);
    }

    private long mLastShowTime;

    public void hideForNow() {
        // A time of -1 makes the elapsed time exceed HIDE_TIME, so the next message fades the view
        // without waiting.
        mLastShowTime = -1;
        mHandler.sendEmptyMessage(1);
    }

    /**
     * 开启文本的隐藏倒计时,如果时间没到，修改文本内容,文本使用animation进行消失
     *
     * @param text 文本
     */

    public void setTextForShow(String text) {
        mLastShowTime = System.currentTimeMillis();
        // The extra millisecond makes sure the elapsed time has reached HIDE_TIME by the time the
        // message is handled.
        mHandler.sendEmptyMessageDelayed(1, HIDE_TIME + 1);
        setText(text);
        if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
        }
    }
}
