/*
 * Lazily created singleton that forwards ad requests to one pluggable NativeAdSource; until
 * setProvider supplies a source, or after it is given null, every request returns null.
 */
package com.cmcm.newssdk.nativead;

import com.cmcm.newssdk.onews.model.ONewsScenario;

/**
 * @description 用于桥接自定义的广告请求和新闻sdk的发起的广告请求
 */

public class NativeAdRouter {
    private static NativeAdRouter instance = null;

    private NativeAdRouter(){
    }

    private NativeAdSource provider;

    /**
     * 初始化原生广告，仅创建一次
     *
     * @return
     */
    public static NativeAdRouter getInstance() {
        if (instance == null) {
            synchronized (NativeAdRouter.class) {
                if (instance == null) {
                    instance = new NativeAdRouter();
                }
            }
        }
        return instance;
    }

    /**
     * 对广告统一封装的方法，参数由场景类型组成
     */
    public NativeAdData getNativeAd(ONewsScenario scenario){
        // With no source set, the router answers null instead of failing, so callers must handle a
        // missing ad.
        if(provider == null){
            return null;
        }else {
            return provider.getNativeAd(scenario);
        }
    }

    public void setProvider(NativeAdSource provider){
        this.provider = provider;
    }

}
