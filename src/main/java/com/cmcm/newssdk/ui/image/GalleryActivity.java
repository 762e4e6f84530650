/*
 * Shows a full-screen, swipeable gallery of images given as a list of URL strings in the launching
 * intent, starting at a chosen index. onCreate reads the "paths" and "default_selection" extras
 * and closes at once when the list is missing or empty. initViews then attaches a
 * GalleryPagerAdapter to the pager after a 100 ms delay. Page changes update currentPosition,
 * which drives both the "n/total" title and the save button. Saving first checks storage
 * permission and closes the screen if the request is refused.
 */
package com.cmcm.newssdk.ui.image;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.util.ImageUtils;

import java.util.ArrayList;

public class GalleryActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, PhotoFragment.PhotoClickListener {

    private GalleryPagerAdapter adapter;
    private View titleLayout;
    //左右滑动的列表
    private GalleryViewPager viewPager;
    //图片URL地址列表
    private ArrayList<String> paths;
    private ImageView backButton;
    private ImageView deleteButton;
    private TextView titleText;
    /**
     * Index of the page on screen, changed only in onPageSelected; the save path reads it both
     * directly and after a permission grant.
     */
    private int currentPosition = 0;
    private Handler handler = new Handler();
    //默认位置
    private int initialPosition;

    private void initViews() {
        titleLayout = findViewById(R.id.title_layout);
        viewPager = (GalleryViewPager) findViewById(R.id.gallery);
        backButton = (ImageView) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title_txt);
        deleteButton = (ImageView) findViewById(R.id.delete);
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // The adapter is attached from a 100 ms post rather than inline, so onCreate must already
        // have set paths and initialPosition before this runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter = new GalleryPagerAdapter(GalleryActivity.this, paths, GalleryActivity.this);
                viewPager.setAdapter(adapter);
                viewPager.addOnPageChangeListener(GalleryActivity.this);
                // setCurrentItem does not report a page that is already current, such as index 0,
                // so this call sets currentPosition and the title itself; for example,
                // initialPosition 2 with 5 paths shows "3/5".
                onPageSelected(initialPosition);
                viewPager.setCurrentItem(initialPosition, false);
                adapter.notifyDataSetChanged();
            }
        },100);
    }

    /**
     * Reached through PhotoFragment when its image is tapped; the screen is closed after the title
     * visibility is flipped.
     */
    @Override
    public void onPhotoClicked(PhotoFragment view) {
        if (titleLayout.getVisibility() != View.VISIBLE) {
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
        // The bounds check keeps paths.get within the list.
        if (deleteButton == v && currentPosition >= 0 && currentPosition < paths.size()) {
            //保存图片
            if (checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Log.d("GalleryActivity", "request permission called ");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            } else {
                Log.d("GalleryActivity", "already have permission!");
                ImageUtils.saveImage(this, paths.get(currentPosition));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置全窗模式
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_gallery);
        // "paths" must be a serializable ArrayList of strings; a missing extra gives null and ends
        // the activity, and a missing "default_selection" starts at page 0.
        paths = (ArrayList<String>)getIntent().getSerializableExtra("paths");
        if (paths == null || paths.size() == 0) {
            finish();
            return;
        }
        initialPosition = getIntent().getIntExtra("default_selection", 0);
        initViews();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        // With a single image there is nothing to count, so the label is hidden rather than
        // showing "1/1".
        if (paths != null && paths.size() > 1) {
            titleText.setText((currentPosition + 1) + "/" + paths.size());
        } else {
            titleText.setVisibility(View.GONE);
        }

    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100:
                // Saves only when both requested permissions come back granted, in the order read
                // then write; any refusal shows a toast and closes the gallery.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    ImageUtils.saveImage(this, paths.get(currentPosition));
                } else {
                    Toast.makeText(this, "Permission is denied.", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
        }
    }
}
