/*
 * Response bean adding one string payload to BaseBean; writeToParcel writes BaseBean's part and
 * then data, and the Parcel constructor reads them back in that same order.
 */
package us.renbenix.matrix.model.iap.databean;

import android.os.Parcel;
import android.os.Parcelable;

import us.renbenix.matrix.model.databean.BaseBean;

public class QueryIapBackBean extends BaseBean {

    public String data;

    public QueryIapBackBean() {
        super();
    }

    public static final Parcelable.Creator<QueryIapBackBean> CREATOR = new Parcelable.Creator<QueryIapBackBean>() {
        @Override
        public QueryIapBackBean createFromParcel(Parcel in) {
            return new QueryIapBackBean(in);
        }

        @Override
        public QueryIapBackBean[] newArray(int size) {
            return new QueryIapBackBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reached through CREATOR; super(in) must consume BaseBean's fields before data is read.
     */
    protected QueryIapBackBean(Parcel in) {
        super(in);
        data = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(data);
    }
}
