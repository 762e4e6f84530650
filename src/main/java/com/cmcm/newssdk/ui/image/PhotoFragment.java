/*
 * Displays one zoomable image from a URL inside the gallery pager and can write the shown bitmap
 * to external storage. newInstance packs the URL and index into arguments, and onCreate reads them
 * back. onCreateView inflates the image and progress views, and onStart begins loading through the
 * shared Volley image manager after a 100 ms delay. A tap on the image goes to the listener set by
 * the adapter. saveImage encodes the current drawable as a JPEG and asks the media scanner to
 * index the file.
 */
package com.cmcm.newssdk.ui.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.onews.bitmapcache.VolleyImageManager;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoFragment extends Fragment implements View.OnClickListener{
    /**
     * 图片链接地址
     */
    private String imageUrl;

    /**
     * 图片位置
     */
    private int position;

    /**
     * 显示图片的view
     */
    private TouchImageView imageView;
    // 显示图片的进度条
    private ProgressBar progressBar;

    private Handler handler = new Handler();
    private boolean autoLoad = true;
    private PhotoClickListener clickListener;
    private ImageLoader imageLoader;

    /**
     * Arguments are used instead of fields set by a constructor, so the URL and index survive when
     * the framework recreates the fragment.
     */
    public static PhotoFragment newInstance(String imageUrl, int position) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uri", imageUrl);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static String getImageSaveDir() {
        // Saved images go to the "news/image" folder under the external storage root.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/news/image";
    }

    public void setClickListener(PhotoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    //点击view的回调接口
    public interface PhotoClickListener {
        void onPhotoClicked(PhotoFragment view);
    }

    public void saveImage() {
        // The current millisecond count gives each save its own name unless two saves fall in the
        // same millisecond.
        String fileName = "news_" + System.currentTimeMillis() + ".jpg";
        String fileDir = getImageSaveDir();
        try {
            File dir = new File(fileDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(fileDir + "/" + fileName);
            file.createNewFile();
            FileOutputStream output = new FileOutputStream(file);
            // The cast expects the view to hold a BitmapDrawable, as it does once the loader has
            // set the bitmap; 100 is the highest JPEG quality.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
            Bitmap bitmap = bitmapDrawable.getBitmap();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            output.flush();
            output.close();
            Toast.makeText(getActivity(),"已经保存到" + fileDir,Toast.LENGTH_SHORT).show();
            // Broadcasting the file URI lets the media scanner add the new file, so other apps
            // listing media can find it.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            getActivity().sendBroadcast(mediaScanIntent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only taps on the image itself reach the listener, and nothing happens if the adapter set
        // none.
        if (imageView == v && clickListener != null) {
            clickListener.onPhotoClicked(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageUrl = getArguments().getString("uri");
        position = getArguments().getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the inflater does not apply layout params
        // from the root of the XML.
        View v = inflater.inflate(R.layout.photo_flow_item, null);
        imageView = (TouchImageView) v.findViewById(R.id.image);
        progressBar = (ProgressBar) v.findViewById(R.id.progress);
        tapListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        };
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private View.OnClickListener tapListener ;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 页面显示后开始加载图片
     */
    @Override
    public void onStart() {
        super.onStart();
        // The loader is fetched once and kept across later onStart calls.
        if(imageLoader==null)
        {
            imageLoader = VolleyImageManager.getInstance().getImageLoader();
        }
        imageView.setVisibility(View.VISIBLE);
        // A null or empty URL leaves the view visible but unloaded, with no zoom limit and no
        // click handling.
        if (!TextUtils.isEmpty(imageUrl)) {
            //延迟100毫秒后开始加载图片
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    {
                        VolleyImageManager.getInstance().displayImage(imageView,imageUrl,progressBar);
                    }
                }
            }, 100);
            // Zoom is capped at three times the fitted size.
            imageView.setMaxZoom(3.0f);
            imageView.setOnClickListener(this);
        }
    }
}
