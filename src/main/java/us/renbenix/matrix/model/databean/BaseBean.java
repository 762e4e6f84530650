package us.renbenix.matrix.model.databean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the beans that NetworkClient fills from the "data" object of a reply (see ResponseCallback).
 */
public class BaseBean implements Parcelable {

    /** The server's message with the reply. */
    public String message;

    public BaseBean() {
    }

    protected BaseBean(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
