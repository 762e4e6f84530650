/*
 * Parcelable record for one style entry: display text, images, a lock flag, price and currency,
 * product id, sharing text and a video unlock time. Parcelling writes all fifteen fields in
 * declaration order, and the Parcel constructor reads them back in that order.
 */
package us.renbenix.matrix.model.iap.databean;

import android.os.Parcel;
import android.os.Parcelable;

public class StyleBean implements Parcelable {

    public String title;
    public String image;
    public String style;
    public String sort;
    public int isLock;
    public String addTime;
    public float price;
    public String productId;
    public String preSrcImg;
    public String preResImg;
    public int type;
    public String shareTitle;
    public String shareUrl;
    public String currency;
    public long videoUnlockTime;

    public StyleBean() {
        super();
    }

    public static final Creator<StyleBean> CREATOR = new Creator<StyleBean>() {
        @Override
        public StyleBean createFromParcel(Parcel in) {
            return new StyleBean(in);
        }

        @Override
        public StyleBean[] newArray(int size) {
            return new StyleBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each read must match the type and position of its write: swapping two strings mixes values
     * silently, while reading a string where an int was written misreads every later field. A new
     * field must go at the same position in both methods.
     */
    protected StyleBean(Parcel in) {
        title = in.readString();
        image = in.readString();
        style = in.readString();
        sort = in.readString();
        isLock = in.readInt();
        addTime = in.readString();
        price = in.readFloat();
        productId = in.readString();
        preSrcImg = in.readString();
        preResImg = in.readString();
        type = in.readInt();
        shareTitle = in.readString();
        shareUrl = in.readString();
        currency = in.readString();
        videoUnlockTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(image);
        dest.writeString(style);
        dest.writeString(sort);
        dest.writeInt(isLock);
        dest.writeString(addTime);
        dest.writeFloat(price);
        dest.writeString(productId);
        dest.writeString(preSrcImg);
        dest.writeString(preResImg);
        dest.writeInt(type);
        dest.writeString(shareTitle);
        dest.writeString(shareUrl);
        dest.writeString(currency);
        dest.writeLong(videoUnlockTime);
    }
}
