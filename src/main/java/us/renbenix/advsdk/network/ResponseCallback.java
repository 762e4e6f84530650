package us.renbenix.advsdk.network;

import us.renbenix.advsdk.Bean.BaseBean;

public abstract class ResponseCallback<T> {
    protected Class<? extends BaseBean> beanClass;

    /**
     * beanClass may be any BaseBean subclass; nothing ties it to T.
     */
    public ResponseCallback(Class<? extends BaseBean> beanClass) {
        this.beanClass = beanClass;
    }

    public Class<? extends BaseBean> getBeanClass() {
        return beanClass;
    }

    public abstract void onError(int errorCode, String errorMsg);

    public abstract void onSuccess(T result);
}
