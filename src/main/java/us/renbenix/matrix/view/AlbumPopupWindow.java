package us.renbenix.matrix.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

import us.renbenix.image.data.ImageUtils;

/**
 * The album picker of the gallery: lists the MediaStore albums that ImageUtils has read and hands
 * the tapped one to its listener.
 */
public class AlbumPopupWindow {

    public interface OnItemClickListener {
        void onItemClick(ImageUtils.AlbumItem item);
    }

    private OnItemClickListener listener;
    private PopupWindow window;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the albums in a window of the given size under anchor. parent and dismissListener may
     * be null.
     */
    public void showAt(View parent, View anchor, int width, int height, PopupWindow.OnDismissListener dismissListener) {
        ArrayList<ImageUtils.AlbumItem> albums = ImageUtils.getInstance().getAlbums();
        final ArrayList<ImageUtils.AlbumItem> items = albums != null ? albums : new ArrayList<ImageUtils.AlbumItem>();
        ListView list = new ListView(anchor.getContext());
        list.setBackgroundColor(0xffffffff);
        list.setAdapter(new ArrayAdapter<>(anchor.getContext(), android.R.layout.simple_list_item_1, items));
        window = new PopupWindow(list, width, height, true);
        window.setOnDismissListener(dismissListener);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                window.dismiss();
                if (listener != null) {
                    listener.onItemClick(items.get(position));
                }
            }
        });
        window.showAsDropDown(parent != null ? parent : anchor);
    }
}
