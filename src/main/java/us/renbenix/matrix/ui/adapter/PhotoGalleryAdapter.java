/*
 * Shows image items as square cells in a RecyclerView grid. The constructor sizes every cell from
 * the screen width and column count, createPhotoViewHolder applies that size to each inflated
 * cell, and bindPhotoViewHolder loads the thumbnail with Glide, rotating it through
 * RotateTransformation when the item has a non-zero orientation. Taps and long presses on a cell
 * go to an optional OnPhotoClickListener. Subclasses override the creation and binding hooks to
 * add cells of their own.
 */
package us.renbenix.matrix.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import us.renbenix.admobvista.util.ExifUtils2;
import us.renbenix.image.data.ImageUtils;
import us.renbenix.matrix.R;

public class PhotoGalleryAdapter extends RecyclerView.Adapter {

    protected ArrayList<ImageUtils.ImageItem> items = new ArrayList<>();
    protected Activity activity;
    protected OnPhotoClickListener listener;
    protected int itemWidth;
    protected int itemHeight;

    public PhotoGalleryAdapter(Activity context, int columnCount) {
        this.activity = context;

        // Width is the screen width split evenly by column count, e.g. 1080 pixels over 4 columns
        // gives 270; height equals width so cells are square. columnCount must not be zero.
        itemWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels / columnCount);
        itemHeight = itemWidth;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public PhotoViewHolder createPhotoViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.photo_gallery_album_item, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        PhotoViewHolder holder = new PhotoViewHolder(view);
        return holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createPhotoViewHolder(viewGroup,i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindPhotoViewHolder((PhotoViewHolder) viewHolder, i);
    }

    /**
     * Replaces the list and redraws every cell; null is allowed and counts as empty.
     */
    public void setData(ArrayList<ImageUtils.ImageItem> data) {
        this.items = data;
        notifyDataSetChanged();
    }

    public void setListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    public void bindPhotoViewHolder(PhotoViewHolder holder, int position) {
        final ImageUtils.ImageItem ph = items.get(position);
        if (ph != null) {
            // Falls back to the full image when the thumbnail path is not a valid image, and
            // writes that back into the item so later binds and the transformation's cache id use
            // it.
            if (!ImageUtils.isValidImage(ph.thumbnailPath)) {
                ph.thumbnailPath = ph.filePath;
            }
            if(ph.orientation == 0) {
                Glide.with(activity).load(ph.thumbnailPath).centerCrop().placeholder(new ColorDrawable(Color.BLACK)).into(holder.imageView);
            }else{
                Glide.with(activity).load(ph.thumbnailPath).centerCrop().placeholder(new ColorDrawable(Color.BLACK)).transform(new RotateTransformation(activity,ph)).into(holder.imageView);
            }
            // The position is captured at bind time, so the handlers fetch whatever item sits at
            // that index in the list at tap time.
            final int adapterPosition = holder.getAdapterPosition();
            //add listener
            holder.imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }
                    if (listener.onItemClick(items.get(adapterPosition))) {
                    }
                }
            });
            holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (listener == null) {
                        return true;
                    }
                    if (listener.onItemLongClick(items.get(adapterPosition),adapterPosition)) {
                    }
                    // Returning true consumes the long press, so no ordinary click follows it; the
                    // listener's own return value is not used.
                    return true;
                }
            });
        }
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.photo_item_img);
        }

    }

    public static class RotateTransformation extends BitmapTransformation {

        private ImageUtils.ImageItem item;

        public RotateTransformation(Context context, ImageUtils.ImageItem item) {
            super(context);
            this.item = item;
        }

        /**
         * Rotates by the item's orientation; for paths outside a .thumbnails directory the angle
         * is instead read from the EXIF data of the bitmap re-encoded as JPEG at quality 100. If
         * that read throws, the stored orientation is kept. Items with zero orientation are
         * returned unchanged.
         */
        public Bitmap rotateBitmap(Bitmap bitmap) {
            if(item.orientation != 0) {
                Matrix matrix = new Matrix();
                float rotate = item.orientation;
                if(!item.thumbnailPath.contains(".thumbnails")) {
                    //原图：自行解析exif获取旋转角度
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                        byte[] bytes = os.toByteArray();
                        rotate = ExifUtils2.getRotationDegrees(bytes);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                matrix.setRotate(rotate);
                // Passing true enables bilinear filtering while the matrix rotation is applied.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            return bitmap;
        }

        @Override protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return rotateBitmap(toTransform);
        }

        /**
         * Glide uses this id as the cache key for the transformed bitmap, so results are cached
         * per thumbnail path.
         */
        @Override public String getId() {
            return getClass().getName() + "-" + item.thumbnailPath;
        }
    }

    /**
     * Both callbacks return a boolean that the callers in this adapter ignore.
     */
    public static interface OnPhotoClickListener {
        public boolean onItemClick(ImageUtils.ImageItem ph);

        public boolean onItemLongClick(ImageUtils.ImageItem ph,int position);
    }
}
