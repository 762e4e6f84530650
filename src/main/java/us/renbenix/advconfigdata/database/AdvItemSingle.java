package us.renbenix.advconfigdata.database;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One ad entry of an area list (AreaListItem.advList). No member of it is read yet.
 */
public class AdvItemSingle implements Parcelable {

    public AdvItemSingle() {
    }

    protected AdvItemSingle(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdvItemSingle> CREATOR = new Creator<AdvItemSingle>() {
        @Override
        public AdvItemSingle createFromParcel(Parcel in) {
            return new AdvItemSingle(in);
        }

        @Override
        public AdvItemSingle[] newArray(int size) {
            return new AdvItemSingle[size];
        }
    };
}
