/*
 * Parcelable pairing a guid with its list of AdvItemSingle entries, rebuilt through CREATOR.
 */
package us.renbenix.advconfigdata.database;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AreaListItem implements Parcelable {

	public String guid;
	public ArrayList<AdvItemSingle> advList;

	public AreaListItem() {

	}

	/**
	 * Reads guid then the list, the same order writeToParcel uses; a null list written by
	 * writeTypedList comes back as null, not empty.
	 */
	protected AreaListItem(Parcel in) {
		guid = in.readString();
		advList = in.createTypedArrayList(AdvItemSingle.CREATOR);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(guid);
		dest.writeTypedList(advList);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<AreaListItem> CREATOR = new Creator<AreaListItem>() {
		@Override
		public AreaListItem createFromParcel(Parcel in) {
			return new AreaListItem(in);
		}

		@Override
		public AreaListItem[] newArray(int size) {
			return new AreaListItem[size];
		}
	};
}
