/*
 * Base provider whose bind and destroy methods all do nothing here; NativeAdManager keeps
 * DetailAdAdapter or DetailSmallAdAdapter instances and calls these hooks on them.
 */
package com.cmcm.newssdk.nativead;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.Map;

/**
 * @description 新闻详情页和首页左滑页，内嵌布局的数据载体,容器类广告SDK适配需要继承这个类，否则没有办法放置到布局中展示
 */

public class NativeAdProvider {

    public void bindToRelativeLayout(RelativeLayout relativeLayout,Map<String,String> extras){

    }

    public void bindToLinearLayout(LinearLayout linearLayout,Map<String,String> extras){

    }

    /**
     * 提供被销毁的广告实例接口
     */
    public void destroy() {

    }
}
