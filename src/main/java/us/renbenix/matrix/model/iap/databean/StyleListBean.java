/*
 * Response bean holding a list of StyleBean after BaseBean's own fields; writeToParcel and the
 * Parcel constructor handle BaseBean's part first, then the list.
 */
package us.renbenix.matrix.model.iap.databean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import us.renbenix.matrix.model.databean.BaseBean;

public class StyleListBean extends BaseBean {

    public List<StyleBean> data;

    public StyleListBean() {
        super();
    }

    public static final Parcelable.Creator<StyleListBean> CREATOR = new Parcelable.Creator<StyleListBean>() {
        @Override
        public StyleListBean createFromParcel(Parcel in) {
            return new StyleListBean(in);
        }

        @Override
        public StyleListBean[] newArray(int size) {
            return new StyleListBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    protected StyleListBean(Parcel in) {
        super(in);
        // Rebuilds each element with StyleBean.CREATOR; a list written as null reads back as null,
        // not as an empty list.
        data = in.createTypedArrayList(StyleBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(data);
    }
}
