package us.renbenix.advconfigdata.database;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The info part of a repair task (AdvRepairItem.info). No member of it is read yet.
 */
public class AdvRepairInfoItem implements Parcelable {

    public AdvRepairInfoItem() {
    }

    protected AdvRepairInfoItem(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdvRepairInfoItem> CREATOR = new Creator<AdvRepairInfoItem>() {
        @Override
        public AdvRepairInfoItem createFromParcel(Parcel in) {
            return new AdvRepairInfoItem(in);
        }

        @Override
        public AdvRepairInfoItem[] newArray(int size) {
            return new AdvRepairInfoItem[size];
        }
    };
}
