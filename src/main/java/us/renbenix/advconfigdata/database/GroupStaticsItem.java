/*
 * Parcelable wrapper around a list of StaticsItem entries, so the whole group can be passed in one
 * Parcel.
 */
package us.renbenix.advconfigdata.database;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GroupStaticsItem implements Parcelable {
    public List<StaticsItem> items;

    public GroupStaticsItem() {
    }

    /**
     * The list is rebuilt with StaticsItem.CREATOR, so each element must itself parcel correctly;
     * a null list round-trips as null.
     */
    protected GroupStaticsItem(Parcel in) {
        items = in.createTypedArrayList(StaticsItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GroupStaticsItem> CREATOR = new Creator<GroupStaticsItem>() {
        @Override
        public GroupStaticsItem createFromParcel(Parcel in) {
            return new GroupStaticsItem(in);
        }

        @Override
        public GroupStaticsItem[] newArray(int size) {
            return new GroupStaticsItem[size];
        }
    };
}
