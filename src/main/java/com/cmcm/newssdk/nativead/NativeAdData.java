package com.cmcm.newssdk.nativead;

import android.view.View;

import java.util.List;
import java.util.Map;

/**
 * @description 需要客户端实现的广告数据接口
 */

public interface NativeAdData {
    /**
     * NativeAdManager reads getAdType, isInstallAd and getCallToAction to choose a layout. Type
     * "ab" with isInstallAd true gets the install layout.
     */
    void registerView(View itemView);

    void registerViewWithParams(View itemView, Map<String, String> params);

    CharSequence getDescription();

    String getIconUrl();

    /**
     * 广告主题
     *
     * @return
     */
    String getAdId();

    /**
     * 图片地址
     *
     * @return
     */
    String getImageUrl();

    /**
     * 点击跳转链接
     *
     * @return
     */
    String getLandingUrl();

    /**
     * 是否是视频类广告
     *
     * @return
     */
    boolean isVideo();

    /**
     * 设置跳转链接
     *
     * @param url
     */
    void setAdUrl(String url);

    /**
     * 向广告方写入各个参数 如：SDK缓存Id
     */
    void setTrackingParams(Map<String, String> map);

    /**
     * 是否已过期
     *
     * @return
     */
    boolean isExpired();

    /**
     * 是否可点击
     *
     * @return
     */
    boolean isClickable();

    /**
     * 广告来源，如FB
     *
     * @return
     */
    String getSource();

    /**
     * 广告排序时的优先级
     *
     * @return
     */
    int getPriority();

    /**
     * 广告展示样式
     *
     * @return
     */
    int getStyle();

    /**
     * 广告提供方对象
     *
     * @return
     */
    Object getNativeAdObject();

    /**
     * 广告提供方类型, 根据不同的类型判断是否是安装类广告
     *
     * @return String
     */
    String getAdType();

    /**
     * 是否是安装类广告, 如FB广告的广告类型
     *
     * @return
     */
    boolean isInstallAd();

    /**
     * 展示出现时调用
     */
    void recordImpression();

    /**
     *  设置广告点击监听事件
     *
     * @param eventListener
     */
    void setAdEventListener(AdActionListener eventListener);

    /**
     * 获取广告点击监听
     *
     * @return
     */
    AdActionListener getAdEventListener();

    /**
     * 广告图片地址列表
     *
     * @return
     */
    List<String> getImageUrls();

    /**
     * get PlacementId
     *
     * @return PlacementId
     */
    String getPlacementId();

    /**
     * get Extras
     *
     * @return Extras
     */
    Map<String, String> getExtras();

    /**
     * 广告文案
     *
     * @return
     */
    String getCallToAction();
}
