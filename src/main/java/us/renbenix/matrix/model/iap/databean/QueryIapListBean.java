/*
 * Response bean whose payload is a nested QueryIapBean, parcelled after BaseBean's own fields.
 */
package us.renbenix.matrix.model.iap.databean;

import android.os.Parcel;
import android.os.Parcelable;

import us.renbenix.matrix.model.databean.BaseBean;

public class QueryIapListBean extends BaseBean {

    public QueryIapBean data;

    public QueryIapListBean() {
        super();
    }

    public static final Parcelable.Creator<QueryIapListBean> CREATOR = new Parcelable.Creator<QueryIapListBean>() {
        @Override
        public QueryIapListBean createFromParcel(Parcel in) {
            return new QueryIapListBean(in);
        }

        @Override
        public QueryIapListBean[] newArray(int size) {
            return new QueryIapListBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    protected QueryIapListBean(Parcel in) {
        super(in);
        // readParcelable needs a class loader to find the class recorded by writeParcelable, so
        // QueryIapBean's loader is passed; data written as null reads back as null.
        data = in.readParcelable(QueryIapBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(data, flags);
    }
}
