/*
 * Parcelable record of a product's title, style and id, written and read in that order.
 */
package us.renbenix.matrix.model.iap.databean;

import android.os.Parcel;
import android.os.Parcelable;

public class QueryIapDataBean implements Parcelable {

    public String title;
    public String style;
    public String productId;


    public static final Creator<QueryIapDataBean> CREATOR = new Creator<QueryIapDataBean>() {
        @Override
        public QueryIapDataBean createFromParcel(Parcel in) {
            return new QueryIapDataBean(in);
        }

        @Override
        public QueryIapDataBean[] newArray(int size) {
            return new QueryIapDataBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads must follow the write order in writeToParcel: title, style, productId.
     */
    public QueryIapDataBean(Parcel in) {
        title = in.readString();
        style = in.readString();
        productId = in.readString();
    }


    @Override
    public String toString() {
        StringBuilder indexBuilder = new StringBuilder();
        indexBuilder.append("style: ");
        indexBuilder.append(style);
        indexBuilder.append("productId: ");
        indexBuilder.append(productId);
        indexBuilder.append("title: ");
        indexBuilder.append(title);
        return indexBuilder.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(style);
        dest.writeString(productId);
    }
}
