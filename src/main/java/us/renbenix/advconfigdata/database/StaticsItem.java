package us.renbenix.advconfigdata.database;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One statistics entry of a GroupStaticsItem. No member of it is read yet.
 */
public class StaticsItem implements Parcelable {

    public StaticsItem() {
    }

    protected StaticsItem(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StaticsItem> CREATOR = new Creator<StaticsItem>() {
        @Override
        public StaticsItem createFromParcel(Parcel in) {
            return new StaticsItem(in);
        }

        @Override
        public StaticsItem[] newArray(int size) {
            return new StaticsItem[size];
        }
    };
}
