/*
 * Parcelable wrapper for a list of QueryIapDataBean, written as a typed list and rebuilt with that
 * class's CREATOR.
 */
package us.renbenix.matrix.model.iap.databean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import us.renbenix.matrix.model.databean.BaseBean;

public class QueryIapBean extends BaseBean implements Parcelable {

    public List<QueryIapDataBean> list;
    public static final Creator<QueryIapBean> CREATOR = new Creator<QueryIapBean>() {
        @Override
        public QueryIapBean createFromParcel(Parcel in) {
            return new QueryIapBean(in);
        }

        @Override
        public QueryIapBean[] newArray(int size) {
            return new QueryIapBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads only the list, mirroring writeToParcel, which writes no BaseBean data; the no-argument
     * superclass constructor runs implicitly.
     */
    public QueryIapBean(Parcel in) {
        list = in.createTypedArrayList(QueryIapDataBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
    }
}
