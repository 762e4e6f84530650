package com.talbenix.sdk.internal.ad2;

import android.view.View;

import com.talbenix.sdk.AdInfo;
import com.talbenix.sdk.AdListener;

import java.util.List;

/**
 * 用户传入接收返回广告数据
 */
public interface AdController
{
    /**
     * 如果广告不需要再使用，应该主动回收
     */
    void destroy();

    /**
     * 为广告关联视图
     */
    void registerView(AdInfo info, View view);

    /**
     * 为广告关联视图
     */
    void registerViews(AdInfo info, List<View> list);

    /**
     * 加载广告入口方法
     */
    void loadAd(AdListener listener);
}
