package us.renbenix.matrix.model.databean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The image of an incentive ad (UnlockAdvItemBean.image).
 */
public class ImageBean implements Parcelable {

    private String url;

    public ImageBean() {
    }

    protected ImageBean(Parcel in) {
        this.url = in.readString();
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
    }

    public static final Parcelable.Creator<ImageBean> CREATOR = new Parcelable.Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel source) {
            return new ImageBean(source);
        }

        @Override
        public ImageBean[] newArray(int size) {
            return new ImageBean[size];
        }
    };
}
