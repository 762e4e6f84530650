/*
 * Carries a user's id, avatar and nickname through a Parcel, using public fields with no
 * accessors. writeToParcel writes them as three strings in that order, and the Parcel constructor
 * reads them back in the same order.
 */
package us.renbenix.matrix.model.databean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserItemBean implements Parcelable {

    public String userId;
    public String avatar;
    public String nickname;

    public UserItemBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.userId);
        dest.writeString(this.avatar);
        dest.writeString(this.nickname);
    }

    /**
     * Reached through CREATOR. Reordering these reads without also reordering the writes above
     * would swap values between fields.
     */
    protected UserItemBean(Parcel in) {
        this.userId = in.readString();
        this.avatar = in.readString();
        this.nickname = in.readString();

    }

    public static final Creator<UserItemBean> CREATOR = new Creator<UserItemBean>() {
        @Override
        public UserItemBean createFromParcel(Parcel source) {
            return new UserItemBean(source);
        }

        @Override
        public UserItemBean[] newArray(int size) {
            return new UserItemBean[size];
        }
    };
}
