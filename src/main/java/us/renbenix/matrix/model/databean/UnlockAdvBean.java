/*
 * Holds a list of ad items and carries it between Android components as a Parcelable. The BaseBean
 * fields are written first and the item list after them, and the Parcel constructor reads them
 * back in that same order. CREATOR uses that constructor to rebuild instances.
 */
package us.renbenix.matrix.model.databean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UnlockAdvBean extends BaseBean {

    private List<UnlockAdvItemBean> ads;

    public UnlockAdvBean() {
    }

    protected UnlockAdvBean(Parcel in) {
        super(in);
        // This read must stay after super(in), because writeToParcel writes the base fields before
        // the list. A null list written by writeTypedList comes back as null here.
        ads = in.createTypedArrayList(UnlockAdvItemBean.CREATOR);
    }

    public List<UnlockAdvItemBean> getAds() {
        return ads;
    }

    public void setAds(List<UnlockAdvItemBean> ads) {
        this.ads = ads;
    }

    @Override
    public String toString() {
        return "UnlockAdvBean{" +
                "ads=" + ads +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(ads);
    }

    public static final Parcelable.Creator<UnlockAdvBean> CREATOR = new Parcelable.Creator<UnlockAdvBean>() {
        @Override
        public UnlockAdvBean createFromParcel(Parcel source) {
            return new UnlockAdvBean(source);
        }

        @Override
        public UnlockAdvBean[] newArray(int size) {
            return new UnlockAdvBean[size];
        }
    };
}
