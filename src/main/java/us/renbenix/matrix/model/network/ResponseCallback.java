/*
 * Receives the outcome of a NetworkClient request. responseClass tells NetworkClient which
 * BaseBean subclass to parse the reply's data into; onSuccess then gets the parsed bean, or
 * onError gets a code and message.
 */
package us.renbenix.matrix.model.network;

import us.renbenix.matrix.model.databean.BaseBean;

public abstract class ResponseCallback<T> {

    protected  Class<? extends BaseBean> responseClass;

    public ResponseCallback(Class<? extends BaseBean> responseClass) {
        this.responseClass  = responseClass;
    }

    public Class<? extends BaseBean> getResponseClass() {
        return responseClass;
    }

    public abstract void onSuccess(T bean);

    /**
     * errorCode is 101, 102 or 104, as set in NetworkClient.sendRequest.
     */
    public abstract void onError(int errorCode, String errorMsg);
}
