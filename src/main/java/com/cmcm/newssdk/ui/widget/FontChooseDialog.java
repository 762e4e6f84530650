/*
 * Builds a modal dialog that offers four font sizes as radio rows, plus a done button. build()
 * inflates the layout, stores its views in the builder's fields and colors them through
 * DarkModeUtils. It then marks the row that matches the stored preference and wires up the
 * listeners. Each row click updates the shared fontSize field, redraws the radio icons, tells the
 * SDK's detail action listener and reports the choice. The preference itself is written only when
 * the dialog is dismissed, and build() must run before any private helper because the views live
 * on the builder.
 */
package com.cmcm.newssdk.ui.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.onews.flags.DebugLog;
import com.cmcm.newssdk.onews.event.AdReporter;
import com.cmcm.newssdk.theme.DarkModeUtils;
import com.cmcm.newssdk.util.SdkPreferences;

/**
 * 选择字体大小对话框
 */
public class FontChooseDialog extends Dialog {

    /**
     * The theme resource is passed straight to Dialog; the builder passes R.style.Sdk_Dialog here.
     */
    public FontChooseDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class FontChooseDialogBuilder {
        //字体大小常量
        private static final int FONT_SMALL = 1;
        private static final int FONT_NORMAL = 2;
        private static final int FONT_LARGE = 3;
        private static final int FONT_X_LARGE = 4;
        //布局
        private FrameLayout dialogBackground;
        private LinearLayout smallLayout;
        private LinearLayout normalLayout;
        private LinearLayout largeLayout;
        private LinearLayout xLargeLayout;
        //radio radio_checked radio_unchecked
        private ImageView smallIcon;
        private ImageView normalIcon;
        private ImageView largeIcon;
        private ImageView xLargeIcon;
        //文字
        private TextView smallText;
        private TextView normalText;
        private TextView largeText;
        private TextView xLargeText;
        private TextView titleText;

        private Button doneButton;

        private Context context;
        /**
         * Current choice: it starts at FONT_NORMAL, build() overwrites it with the stored value,
         * and each row click overwrites it again.
         */
        private int fontSize = FONT_NORMAL;

        public FontChooseDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * Saves fontSize whenever the dialog is dismissed, including through a cancel, so row
         * clicks change the stored value only once the dialog closes.
         */
        private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SdkPreferences.getInstance(context).setSelectFont(fontSize);
            }
        };

        /**
         * Forwards the size code to the host's detail action listener if one is registered; with
         * no listener the change goes only to the icons and the report.
         */
        private void notifyFontSizeChanged(int type) {
        	if(NewsUISdk.INSTANCE.getDetailActionListener() != null){
        		NewsUISdk.INSTANCE.getDetailActionListener().onFontSizeChanged(type);
        	}
        }

        /**
         * 切换选择
         *
         * @param context 上下文
         * @param type    字体大小类型 FONT_SMALL FONT_NORMAL FONT_LARGE FONT_X_LARGE
         */
        private void updateSelection(Context context, int type) {
            // Sets exactly one radio icon to checked and the other three to unchecked; a code
            // outside 1 to 4 matches no case and leaves every icon as it was.
            switch (type) {
                case FONT_SMALL:
                    smallIcon.setImageResource(R.drawable.onews_sdk_radio_checked);
                    normalIcon.setImageResource(R.drawable.onews_sdk_radio_unchecked);
                    largeIcon.setImageResource(R.drawable.onews_sdk_radio_unchecked);
                    xLargeIcon.setImageResource(R.drawable.onews_sdk_radio_unchecked);
                    break;
                case FONT_NORMAL:
                    smallIcon.setImageResource(R.drawable.onews_sdk_radio_unchecked);
                    normalIcon.setImageResource(R.drawable.onews_sdk_radio_checked);
                    largeIcon.setImageResource(R.drawable.onews_sdk_radio_unchecked);
                    xLargeIcon.setImageResource(R.drawable.onews_sdk_radio_unchecked);
                    break;
                case FONT_LARGE:
                    smallIcon.setImageResource(R.drawable.onews_sdk_radio_unchecked);
                    normalIcon.setImageResource(R.drawable.onews_sdk_radio_unchecked);
                    largeIcon.setImageResource(R.drawable.onews_sdk_radio_checked);
                    xLargeIcon.setImageResource(R.drawable.onews_sdk_radio_unchecked);
                    break;
                case FONT_X_LARGE:
                    smallIcon.setImageResource(R.drawable.onews_sdk_radio_unchecked);
                    normalIcon.setImageResource(R.drawable.onews_sdk_radio_unchecked);
                    largeIcon.setImageResource(R.drawable.onews_sdk_radio_unchecked);
                    xLargeIcon.setImageResource(R.drawable.onews_sdk_radio_checked);
                    break;
            }
        }

        /**
         * 更换主题
         */
        private void applyTextColors() {
            // Colors are resolved through DarkModeUtils when this runs, so they reflect the
            // palette current at build time; nothing in this class reapplies them later.
            dialogBackground.setBackgroundColor(DarkModeUtils.getColorById(R.color.onews_sdk_font_dialog_bg));
            titleText.setTextColor(DarkModeUtils.getColorById(R.color.onews_sdk_background_normal_black));
            smallText.setTextColor(DarkModeUtils.getColorById(R.color.onews_sdk_background_normal_black));
            normalText.setTextColor(DarkModeUtils.getColorById(R.color.onews_sdk_background_normal_black));
            largeText.setTextColor(DarkModeUtils.getColorById(R.color.onews_sdk_background_normal_black));
            xLargeText.setTextColor(DarkModeUtils.getColorById(R.color.onews_sdk_background_normal_black));
            doneButton.setTextColor(DarkModeUtils.getColorById(R.color.onews_sdk_switch_done));
        }

        /**
         * Create the custom dialog
         */
        @SuppressLint("Override")
        public FontChooseDialog build() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A new dialog is created on each call, but the view fields belong to the builder, so
            // a second build() on the same builder rebinds them to the newer dialog's views.
            final FontChooseDialog dialog = new FontChooseDialog(context, R.style.Sdk_Dialog);
            // Inflated without a parent, so the root's own layout params are dropped and the
            // MATCH_PARENT params below apply instead.
            View layout = inflater.inflate(R.layout.onews__dialog_font_choose, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            dialogBackground = (FrameLayout) layout.findViewById(R.id.font_dialog_bg);
            smallLayout = (LinearLayout) layout.findViewById(R.id.ll_small);
            normalLayout = (LinearLayout) layout.findViewById(R.id.ll_normal);
            largeLayout = (LinearLayout) layout.findViewById(R.id.ll_large);
            xLargeLayout = (LinearLayout) layout.findViewById(R.id.ll_x_large);

            smallIcon = (ImageView) layout.findViewById(R.id.iv_small);
            normalIcon = (ImageView) layout.findViewById(R.id.iv_normal);
            largeIcon = (ImageView) layout.findViewById(R.id.iv_large);
            xLargeIcon = (ImageView) layout.findViewById(R.id.iv_x_large);

            smallText = (TextView) layout.findViewById(R.id.tv_small);
            normalText = (TextView) layout.findViewById(R.id.tv_normal);
            largeText = (TextView) layout.findViewById(R.id.tv_large);
            xLargeText = (TextView) layout.findViewById(R.id.tv_x_large);
            titleText = (TextView) layout.findViewById(R.id.title);

            doneButton = (Button) layout.findViewById(R.id.btn_done);

            // Must come after every view reference above is assigned, because applyTextColors
            // dereferences all of them.
            applyTextColors();

            smallLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // fontSize is set first so the report below sends the new code; the dismiss
                    // listener later saves this same value.
                    fontSize = FONT_SMALL;
                    updateSelection(context, FONT_SMALL);
                    //通知sdk接口
                    notifyFontSizeChanged(FONT_SMALL);
                    //调用上报接口，上报字体切换
                    AdReporter.reportFontSize(fontSize);
                }
            });
            normalLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fontSize = FONT_NORMAL;
                    updateSelection(context, FONT_NORMAL);
                    //通知sdk接口
                    notifyFontSizeChanged(FONT_NORMAL);
                    //调用上报接口，上报字体切换
                    AdReporter.reportFontSize(fontSize);
                }
            });
            largeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fontSize = FONT_LARGE;
                    updateSelection(context, FONT_LARGE);
                    //通知sdk接口
                    notifyFontSizeChanged(FONT_LARGE);
                    //调用上报接口，上报字体切换
                    AdReporter.reportFontSize(fontSize);
                }
            });
            xLargeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fontSize = FONT_X_LARGE;
                    updateSelection(context, FONT_X_LARGE);
                    //通知sdk接口
                    notifyFontSizeChanged(FONT_X_LARGE);
                    //调用上报接口，上报字体切换
                    AdReporter.reportFontSize(fontSize);
                }
            });


            // A stored value outside 1 to 4 matches no case, so no radio is checked, and that
            // value is saved back on dismiss unless a row is clicked.
            fontSize = SdkPreferences.getInstance(context).getSelectFont();
            switch (fontSize) {
                case FONT_SMALL:
                    updateSelection(context, FONT_SMALL);
                    break;
                case FONT_NORMAL:
                    updateSelection(context, FONT_NORMAL);
                    break;
                case FONT_LARGE:
                    updateSelection(context, FONT_LARGE);
                    break;
                case FONT_X_LARGE:
                    updateSelection(context, FONT_X_LARGE);
                    break;
            }

            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

            //监听后退键,上报已保存的字体大小分类
            dialog.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The listener sees both key down and key up; only ACTION_UP reports, so one
                    // back press sends one report. The value is read from preferences, which still
                    // hold the previous choice, because the dismiss listener saves fontSize only
                    // after this returns and the dialog closes.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            DebugLog.debug("dialog---->come on!");
                            //调用上报接口，上报字体切换
                            AdReporter.reportFontSize(SdkPreferences.getInstance(context).getSelectFont());
                        }
                    }
                    // Returning false leaves the back key to the dialog's default handling, which
                    // cancels it and so triggers the dismiss listener.
                    return false;
                }
            });

            //关闭
            dialog.setOnDismissListener(dismissListener);
            dialog.setContentView(layout);
            return dialog;
        }

    }

}
