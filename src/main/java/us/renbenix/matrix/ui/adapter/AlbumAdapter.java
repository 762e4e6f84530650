/*
 * Extends the photo grid with a camera entry fixed at the first cell. setData copies the incoming
 * list behind a synthetic item whose imageId is the camera icon, getItemViewType gives position 0
 * its own view type so it gets a separate layout, and bindPhotoViewHolder gives that cell a click
 * that passes the synthetic item to the listener while every other cell uses the parent binding.
 */
package us.renbenix.matrix.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import us.renbenix.image.data.ImageUtils;
import us.renbenix.matrix.R;

public class AlbumAdapter extends PhotoGalleryAdapter {

    private static final int CAMERA_VIEW_TYPE = 100;

    public AlbumAdapter(Activity context, int column) {
        super(context, column);
    }

    @Override
    public PhotoViewHolder createPhotoViewHolder(ViewGroup parent, int viewType) {
        int viewResId = R.layout.photo_gallery_album_item;
        if (viewType == CAMERA_VIEW_TYPE) {
            viewResId = R.layout.photo_gallery_album_item2;
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(viewResId, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        return new PhotoViewHolder(view);
    }

    @Override
    public void setData(ArrayList<ImageUtils.ImageItem> data) {
        if (data != null) {
            // A new list is built, so the caller's list is left unchanged; null data skips the
            // camera entry and is stored as null, which getItemCount reports as zero.
            ArrayList<ImageUtils.ImageItem> altered = new ArrayList<>(100);
            ImageUtils.ImageItem item = new ImageUtils.ImageItem();
            //插入camera
            item.imageId = R.drawable.icon_camera;
            altered.add(0, item);
            altered.addAll(data);
            data = altered;
        }
        this.items = data;
        notifyDataSetChanged();
    }

    @Override
    public void bindPhotoViewHolder(PhotoViewHolder holder, int position) {
        if (position == 0) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(items.get(0));
                    }
                }
            });
        } else {
            // Positions map straight onto items because the camera entry occupies index 0 of the
            // same list.
            super.bindPhotoViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createPhotoViewHolder(viewGroup, i);
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        if (position == 0) {
            viewType = CAMERA_VIEW_TYPE;
        }
        return viewType;
    }
}
