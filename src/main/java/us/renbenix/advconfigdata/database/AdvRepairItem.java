/*
 * Parcelable holder pairing an int type with a nested AdvRepairInfoItem, rebuilt through CREATOR.
 */
package us.renbenix.advconfigdata.database;

import android.os.Parcel;
import android.os.Parcelable;

public class AdvRepairItem implements Parcelable {

	public int type;
	public AdvRepairInfoItem info;

	public AdvRepairItem() {
	}

	/**
	 * Fields are read in exactly the order writeToParcel writes them, type then info; reordering
	 * either side breaks unparceling.
	 */
	protected AdvRepairItem(Parcel in) {
		type = in.readInt();
		info = in.readParcelable(AdvRepairInfoItem.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeParcelable(info, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<AdvRepairItem> CREATOR = new Creator<AdvRepairItem>() {
		@Override
		public AdvRepairItem createFromParcel(Parcel in) {
			return new AdvRepairItem(in);
		}

		@Override
		public AdvRepairItem[] newArray(int size) {
			return new AdvRepairItem[size];
		}
	};
}
