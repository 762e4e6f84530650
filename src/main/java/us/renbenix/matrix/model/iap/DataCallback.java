/*
 * Callback contract that hands back either a parsed bean or a failure message.
 */
package us.renbenix.matrix.model.iap;

import us.renbenix.matrix.model.databean.BaseBean;

public interface DataCallback<T extends BaseBean> {
    void onSuccess(T t);
    void onFailure(String mesage);
}
