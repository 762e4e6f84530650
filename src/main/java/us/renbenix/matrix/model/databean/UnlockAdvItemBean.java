/*
 * Describes one ad entry (an id, a package name, an image, a link and a list of strings held in
 * click) and moves it through a Parcel. writeToParcel and the Parcel constructor handle the five
 * fields in one fixed order, and CREATOR calls that constructor. A new field therefore has to go
 * into both methods at the same position, or every later value is read into the wrong field.
 */
package us.renbenix.matrix.model.databean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UnlockAdvItemBean implements Parcelable {

    private String id;
    private String pkgName;
    private ImageBean image;
    private String link;
    /**
     * Written with writeStringList and read back with createStringArrayList, so a rebuilt item
     * holds an ArrayList whatever list type was set.
     */
    private List<String> click;

    public List<String> getClick() {
        return click;
    }

    public void setClick(List<String> click) {
        this.click = click;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ImageBean getImage() {
        return image;
    }

    public void setImage(ImageBean image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public UnlockAdvItemBean() {
    }

    protected UnlockAdvItemBean(Parcel in) {
        this.id = in.readString();
        this.pkgName = in.readString();
        // ImageBean's own class loader is passed so readParcelable can find its Creator. This read
        // must stay third, matching the writeParcelable call in writeToParcel.
        this.image = in.readParcelable(ImageBean.class.getClassLoader());
        this.link = in.readString();
        this.click = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.pkgName);
        // flags is passed on so the nested image is written under the same parcel flags as this
        // item.
        dest.writeParcelable(this.image, flags);
        dest.writeString(this.link);
        dest.writeStringList(this.click);
    }

    public static final Parcelable.Creator<UnlockAdvItemBean> CREATOR = new Parcelable.Creator<UnlockAdvItemBean>() {
        @Override
        public UnlockAdvItemBean createFromParcel(Parcel source) {
            return new UnlockAdvItemBean(source);
        }

        @Override
        public UnlockAdvItemBean[] newArray(int size) {
            return new UnlockAdvItemBean[size];
        }
    };

    @Override
    public String toString() {
        return "UnlockAdvItemBean{" +
                "id='" + id + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", image=" + image +
                ", link='" + link + '\'' +
                ", click=" + click +
                '}';
    }
}
