/*
 * Turns a set of registered effects and an optional adjustment into rendered images: offline file
 * output, bitmap preview, on-screen rendering into a PGGLSurfaceView, or per-frame live preview.
 * It also forwards face make-up, skin analysis and mosaic calls to a PGImageSDK. Effects go into a
 * priority queue, and its sorted snapshot becomes an EffectDescriptor list that each request hands
 * to a fresh EditPipeline, together with input and output Bundles; results come back through
 * IPGEditCallback. The static side caches the license key from manifest meta-data and installs or
 * lists effect packages through EffectManager, so init with the Application context comes first.
 * The instance's PGImageSDK is created in the constructor and again in each onResume, and
 * destroyed and nulled in onPause; make and faceBeauty check it for null, while the other
 * SDK-backed calls expect it to exist.
 */
package us.renbenix.edit.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.khronos.opengles.GL10;

import us.renbenix.androidsdk.PGColorBuffer;
import us.renbenix.androidsdk.PGFaceMakeUp;
import us.renbenix.androidsdk.PGFaceMakeUp.PGMakeUpPoint;
import us.renbenix.androidsdk.PGGLListener;
import us.renbenix.androidsdk.PGGLSurfaceView;
import us.renbenix.androidsdk.PGImageSDK;
import us.renbenix.androidsdk.PGRect;
import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.androidsdk.PGShaderHolder;
import us.renbenix.edit.sdk.core.config.Config;
import us.renbenix.edit.sdk.core.effect.PGAbsEffect;
import us.renbenix.edit.sdk.core.effect.PGAdjust;
import us.renbenix.edit.sdk.core.effect.PGFaceBigEyeEffect;
import us.renbenix.edit.sdk.core.effect.PGFaceBlackEyeEffect;
import us.renbenix.edit.sdk.core.effect.PGFaceCleanAcneEffect;
import us.renbenix.edit.sdk.core.effect.PGFaceCleanAcneEffect.PGFaceAcnePoint;
import us.renbenix.edit.sdk.core.effect.PGFaceEffect;
import us.renbenix.edit.sdk.core.effect.PGFaceNoseEffect;
import us.renbenix.edit.sdk.core.effect.PGNormalEffect;
import us.renbenix.edit.sdk.core.effect2.EffectManager;
import us.renbenix.edit.sdk.core.effect2.EffectPaths;
import us.renbenix.edit.sdk.core.prefs.SupportPrefs;
import us.renbenix.edit.sdk.core.model.AdvanceEffectInfo;
import us.renbenix.edit.sdk.core.model.EffectDescriptor;
import us.renbenix.edit.sdk.core.model.EftPackage;
import us.renbenix.edit.sdk.core.model.PGEftDispInfo;
import us.renbenix.edit.sdk.core.model.PGEftPkgDispInfo;
import us.renbenix.edit.sdk.core.model.watermark.TypefaceManager;
import us.renbenix.edit.sdk.core.processor.LivePreviewProcessor;
import us.renbenix.edit.sdk.core.render.EditPipeline;
import us.renbenix.edit.sdk.core.render.SimpleEditRenderer;
import us.renbenix.edit.sdk.core.render.input.BitmapMapLoader;
import us.renbenix.edit.sdk.core.render.input.PathMapLoader;
import us.renbenix.edit.sdk.core.output.PortraitBitmapResult;
import us.renbenix.edit.sdk.core.output.PortraitPathResult;
import us.renbenix.edit.sdk.core.process.FaceEffectProcessor;
import us.renbenix.edit.sdk.core.utils.ExifUtils;
import us.renbenix.edit.sdk.core.utils.SdkLog;

/**
 * 编辑API
 */
public class PGEditCoreAPI {

    /**
     * License key read from the manifest and shared by every instance; each public static accessor
     * fills it lazily when it is still null, and init always rereads it.
     */
    private static String mKey;
    /**
     * Copy of mEffectQueue sorted by the elements' natural order; null means no effects, which
     * makes both descriptor builders fall back to a PGNormalEffect. Only addEffect, removeEffect
     * and clearEffect refresh it, so changes made directly on the queue from getCurEffectQueue are
     * not seen by make, preview, render or live.
     */
    private Object[] mSortedEffectArray;
    /**
     * Used to build temporary file paths in make and the path-based faceMakeUp, and to locate the
     * face texture directory; onDestroy sets it to null.
     */
    private Context mContext;
    /**
     * Created on the first live call, bound to the surface view current at that moment, and
     * dropped by onDestroy; getLiveFrame reads it without a null check.
     */
    private LivePreviewProcessor mLiveAPI;
    private PGGLSurfaceView mPGGLSurfaceView;
    /**
     * Replaced in every onResume and nulled in onPause, so callers must not keep their own
     * reference across those lifecycle calls.
     */
    private PGImageSDK mPGImageSDK;
    /**
     * Single worker thread created by the first faceMakeUp call; it runs make-up jobs one at a
     * time in the order they were submitted.
     */
    private ExecutorService mFaceMakupExecutor;
    /**
     * Optional crop and mirror settings read by every make, preview, render and live call; null
     * means the bundles get no crop or mirror entries.
     */
    private PGAdjust mAdjust;
    /**
     * Vendor strings are matched exactly, case included, against the GL_VENDOR value; any vendor
     * not equal to one of these four constants is treated as not high-performance.
     */
    private static final String GPU_VENDOR_ARM = "ARM";
    private static final String GPU_VENDOR_HISILICON = "Hisilicon Technologies";
    private static final String GPU_VENDOR_IT = "Imagination Technologies";
    private static final String GPU_VENDOR_QUALCOMM = "Qualcomm";

    /**
     * Orders effects by ascending getPriority, with 11 only as the initial capacity; iteration and
     * toArray on this queue follow no order, so a sorted copy is kept separately in
     * mSortedEffectArray.
     */
    private PriorityBlockingQueue<PGAbsEffect> mEffectQueue = new PriorityBlockingQueue<PGAbsEffect>(11, new Comparator<PGAbsEffect>() {

        @Override
        public int compare(PGAbsEffect lhs, PGAbsEffect rhs) {
            // Three-way comparison of the priorities: priority 3 against 5 gives -1, so 3 sits at
            // the head; equal priorities give 0 and have no defined order between them.
            return lhs.getPriority() < rhs.getPriority() ? -1 : lhs.getPriority() > rhs.getPriority() ? 1 : 0;
        }

    });

    /**
     * 待处理的回调
     */
    private IPGEditCallback mPenddingCallback;

    /**
     * 待处理的请求参数
     */
    private Bundle mPenddingBundle;

    /**
     * 待处理的编辑图片
     */
    private Object mPenddingImage;

    private boolean hasPenddingRenderRequest;
    private boolean hasPenddingLiveRequest;
    private boolean hasGLSurfaceViewReady = false;

    /**
     * 背景色，Integer.MAX_VALUE 表示不使用背景色
     */
    private int mBackgroundColor = Integer.MAX_VALUE;

    /**
     * 运算精度
     */
    private int mPrecision = 2;

    /**
     * 构造函数，读取保存的精度并创建图像SDK
     *
     * @param context Context
     */
    public PGEditCoreAPI(Context context) {
        // Builds the SDK right away from the licensed effect key and the shader data, so the
        // instance can render even before onResume; the precision read from preferences may
        // already be 1 if an earlier startPrefCheck lowered it.
        this.mContext = context;
        String key = getEffectKey(context);
        byte[] shader = PGShaderHolder.getShaderFile(context);
        mPrecision = EditPreferences.getInstance().getPrecision();
        mPGImageSDK = new PGImageSDK(context, key, shader);
    }

    /**
     * 初始化 key
     *
     * @param context context
     * @return key
     */
    private static String getKey(Context context) {
        // Reads the EDIT_SDK_KEY string from the application's manifest meta-data. An unknown
        // package, or a manifest without a meta-data bundle (metaData null, caught as
        // NullPointerException), yields null, and so does an absent entry.
        ApplicationInfo info;
        String key = null;
        try {
            info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            key = info.metaData.getString("EDIT_SDK_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return key;
    }

    /**
     * 获取Effect对应的Key
     *
     * @param context Context
     * @return Effect对应的Key
     */
    public static String getEffectKey(Context context) {
        // The key is only looked up while the cache is null, so a null result is looked up again
        // on the next call; the value LicenseChecker returns is what the constructor, onCreate,
        // onResume and startPrefCheck hand to PGImageSDK and PGGLSurfaceView.
        if (mKey == null) {
            mKey = getKey(context);
        }
        return new LicenseChecker().getEffectKey(mKey, context);
    }

    /**
     * 获取License支持的功能
     *
     * @param context Application Context
     * @return 功能列表
     */
    public static List<String> getFunctionList(Context context) {
        // Same lazy key fill as getEffectKey; the function list is whatever LicenseChecker reports
        // for that key.
        if (mKey == null) {
            mKey = getKey(context);
        }
        return new LicenseChecker().getFunctions(mKey, context);
    }

    /**
     * 获取像素限制
     *
     * @param context Application Context
     * @return 像素限制
     */
    public static int getPixel(Context context) {
        // Same lazy key fill; the pixel limit comes from LicenseChecker for the cached key.
        if (mKey == null) {
            mKey = getKey(context);
        }
        return new LicenseChecker().getPixel(mKey, context);
    }

    /**
     * 获取GPU的版本号
     *
     * @param info        : 显卡信息
     * @param versionNums : 长度
     * @return 版本号
     */
    private static int getGPUVersion(final String info, final int versionNums) {
        // Takes the first run of exactly versionNums consecutive digits anywhere in info:
        // "GPU-T760" with 3 gives 760 and "G17" with 2 gives 17. Inside a longer digit run only
        // the leading digits are taken, so "12345" with 3 gives 123. No match leaves 0, which is
        // below every threshold its callers use, so such renderers never count as
        // high-performance.
        SdkLog.i("", "get gpu check result render:" + info);
        String regEx = "\\d{" + versionNums + "}";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(info);
        int version = 0;
        if (m.find()) {
            String text = m.group();
            SdkLog.i("", "get gpu check result version:" + text);
            try {
                version = Integer.valueOf(text);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return version;
    }

    /**
     * 根据GPU型号设置是否启用高性能
     *
     * @param vendor   vendor
     * @param renderer renderer
     */
    public void checkEnableHighPerformance(final String vendor, final String renderer) {
        // Sets the global PGEftDispInfo.enableHighPerformance flag from the vendor and a version
        // parsed from renderer. The tests are three digits for GPU_VENDOR_ARM (at least 400),
        // GPU_VENDOR_IT (at least 544) and GPU_VENDOR_QUALCOMM (at least 220), and two digits for
        // GPU_VENDOR_HISILICON (above 16). Every other vendor, including null, clears the flag;
        // for example a renderer with 17 under GPU_VENDOR_HISILICON sets it, and 16 clears it.
        if (GPU_VENDOR_ARM.equals(vendor)) {
            if (getGPUVersion(renderer, 3) >= 400) {
                PGEftDispInfo.enableHighPerformance = true;
            } else {
                PGEftDispInfo.enableHighPerformance = false;
            }
        } else if (GPU_VENDOR_IT.equals(vendor)) {
            if (getGPUVersion(renderer, 3) >= 544) {
                PGEftDispInfo.enableHighPerformance = true;
            } else {
                PGEftDispInfo.enableHighPerformance = false;
            }
        } else if (GPU_VENDOR_QUALCOMM.equals(vendor)) {
            if (getGPUVersion(renderer, 3) >= 220) {
                PGEftDispInfo.enableHighPerformance = true;
            } else {
                PGEftDispInfo.enableHighPerformance = false;
            }
        } else if (GPU_VENDOR_HISILICON.equals(vendor)) {
            if (getGPUVersion(renderer, 2) > 16) {
                PGEftDispInfo.enableHighPerformance = true;
            } else {
                PGEftDispInfo.enableHighPerformance = false;
            }
        } else {
            PGEftDispInfo.enableHighPerformance = false;
        }
    }

    /**
     * 根据GPU型号判断能否启用高性能
     *
     * @param vendor   vendor
     * @param renderer renderer
     * @return 0:可以高性能 1:不可以高性能
     */
    private int needEnableHighPerformance(final String vendor, final String renderer) {
        // Applies the same kind of vendor and version test but returns the verdict instead of
        // setting the global flag: 0 when high performance is allowed, 1 otherwise. The
        // GPU_VENDOR_QUALCOMM threshold used here is 300, and an unknown or null vendor gives 1.
        if (GPU_VENDOR_ARM.equals(vendor)) {
            if (getGPUVersion(renderer, 3) >= 400) {
                return 0;
            } else {
                return 1;
            }
        } else if (GPU_VENDOR_IT.equals(vendor)) {
            if (getGPUVersion(renderer, 3) >= 544) {
                return 0;
            } else {
                return 1;
            }
        } else if (GPU_VENDOR_QUALCOMM.equals(vendor)) {
            if (getGPUVersion(renderer, 3) >= 300) {
                return 0;
            } else {
                return 1;
            }
        } else if (GPU_VENDOR_HISILICON.equals(vendor)) {
            if (getGPUVersion(renderer, 2) > 16) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return 1;
        }
    }

    /**
     * 初始化函数
     *
     * @param context content上下文
     */
    public static void init(Context context) {
        // Accepts only an Application context; any other context throws IllegalArgumentException
        // before anything is set up. The key is reread on every call, replacing a lazily cached
        // one, and the same context is then given to EffectManager and EditPreferences.
        if (context instanceof Application) {
            mKey = getKey(context);
        } else {
            throw new IllegalArgumentException("Require application context!");
        }
        EffectManager.getInstance().setContext(context);
        EditPreferences.getInstance().setContext(context);
        // Text watermarks look their fonts up here.
        TypefaceManager.initialize(context);
    }

    /**
     * 安装效果以及效果包
     *
     * @param callback callback接口
     */
    public static void installEffects(final Callback callback) {
        // Runs installAssetEffects on an AsyncTask worker thread; execute must be called from the
        // main thread, where onPreExecute and onPostExecute also run. The outcome is reported as
        // onProgress(0) when installation returned true and onProgress(1) when it returned false.
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                return EffectManager.getInstance().installAssetEffects();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (callback != null) {
                    callback.onFinished();
                }
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                if (aBoolean) {
                    if (callback != null) {
                        callback.onProgress(0);
                    }
                } else {
                    if (callback != null) {
                        callback.onProgress(1);
                    }
                }
            }
        }.execute();
    }

    /**
     * 卸载效果以及效果包
     *
     * @param callback callback接口
     */
    public static void uninstallEffects(final Callback callback) {
        // Same AsyncTask pattern as installEffects, with uninstallAll as the background work;
        // through onProgress, 0 means it returned true and 1 means false.
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                return EffectManager.getInstance().uninstallAll();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (callback != null) {
                    callback.onFinished();
                }
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                if (aBoolean) {
                    if (callback != null) {
                        callback.onProgress(0);
                    }
                } else {
                    if (callback != null) {
                        callback.onProgress(1);
                    }
                }
            }
        }.execute();
    }

    /**
     * 加载滤镜类的效果包
     *
     * @return 返回已经显示到前台的效果包信息
     */
    public static List<PGEftPkgDispInfo> loadFilterPkgs() {
        // The four package loaders make the same EffectManager call and differ only in the
        // category: Filter, Frame, Advance or Lighting.
        return EffectManager.getInstance().getEffectPkgDispInfos(EftPackage.Category.Filter);
    }

    /**
     * 加载相框类的效果包
     *
     * @return 返回已经显示到前台的效果包信息
     */
    public static List<PGEftPkgDispInfo> loadFramePkgs() {
        return EffectManager.getInstance().getEffectPkgDispInfos(EftPackage.Category.Frame);
    }

    /**
     * 加载惊喜类的效果包
     *
     * @return 返回已经显示到前台的效果包信息
     */
    public static List<PGEftPkgDispInfo> loadAdvancePkgs() {
        return EffectManager.getInstance().getEffectPkgDispInfos(EftPackage.Category.Advance);
    }

    /**
     * 加载美光类的效果包
     *
     * @return 返回已经显示到前台的效果包信息
     */
    public static List<PGEftPkgDispInfo> loadLightingPkgs() {
        return EffectManager.getInstance().getEffectPkgDispInfos(EftPackage.Category.Lighting);
    }

    /**
     * 加载效果列表
     *
     * @param pkgId 效果包对应的id
     * @return 返回已经显示到前台的效果信息
     */
    public static List<PGEftDispInfo> loadEffects(String pkgId) {
        // Returns the effects of one package by id as display info; loadAdvances returns the
        // advanced-effect items of a package instead.
        return EffectManager.getInstance().getEffectDispInfos(pkgId);
    }

    /**
     * 加载高级效果列表
     *
     * @param pkgId 效果包对应的id
     * @return 返回已经显示到前台的高级效果信息
     */
    public static List<AdvanceEffectInfo> loadAdvances(String pkgId) {
        return EffectManager.getInstance().getEffectItems(pkgId);
    }

    /**
     * 获取保存的GPU厂商
     *
     * @return vendor
     */
    public static String getGPUVendor() {
        // Reports the value that startPrefCheck's glCreated handler stored; there is nothing to
        // report before a probe has run.
        return EditPreferences.getInstance().getGpuVendor();
    }

    /**
     * 获取保存的GPU渲染器
     *
     * @return renderer
     */
    public static String getGPURenderer() {
        // Reports the renderer string stored by the same probe, so it can be read without a GL
        // context.
        return EditPreferences.getInstance().getGpuRenderer();
    }

    private Rect computeOutputScreenRect(int ratioX, int ratioY, int width, int height) {
        float ratio = (float) ratioX / (float) ratioY;
        Rect tmpRect = new Rect();

        int outPutWidth;
        int outPutHeight;

        if (width > height) {
            if ((float) width / (float) height > ratio) {
                outPutWidth = (int) (ratio * height);
                outPutHeight = height;
            } else {
                outPutWidth = width;
                outPutHeight = (int) (width / ratio);
            }
        } else {
            if ((float) height / (float) width > ratio) {
                outPutWidth = width;
                outPutHeight = (int) (ratio * width);
            } else {
                outPutWidth = (int) (height / ratio);
                outPutHeight = height;
            }

        }

        tmpRect.left = (int) (width - outPutWidth) >> 1;
        tmpRect.top = (int) (height - outPutHeight) >> 1;
        tmpRect.right = tmpRect.left + outPutWidth;
        tmpRect.bottom = tmpRect.top + outPutHeight;
        return tmpRect;
    }

    /**
     * 触发检测hue/saturation/lightness/支不支持,开发者忽略
     */
    private void checkHSL(final Context context) {
        // Probes only while the SDK exists, is not destroyed and SupportPrefs has no recorded
        // result, so once a check has been stored, later onResume calls skip it. The probe is
        // queued through renderAction; it tries to set the LightZ_HSL effect there and stores
        // whether that succeeded.
        if (mPGImageSDK != null
                && !mPGImageSDK.isDestroy() && !SupportPrefs.isChecked(context)) {
            mPGImageSDK.renderAction(new PGRendererMethod() {
                @Override
                public void rendererAction() {
                    boolean supportHSL = setEffect("Effect=LightZ_HSL");
                    SupportPrefs.setSupport(context, supportHSL);
                    SupportPrefs.setChecked(context);
                }
            });
        }
    }

    /**
     * 预编译创建
     *
     * @param context          Context 上下文
     * @param contentViewGroup 将一个 PGGLSurfaceView 添加到此ViewGroup来做功能支持检测
     * @param prefCheckCallback 预编译结果返回
     */
    public void startPrefCheck(Context context, ViewGroup contentViewGroup, final PrefCheckCallback prefCheckCallback) {
        // Adds a 1x1 PGGLSurfaceView to contentViewGroup only to get a GL context; all probing
        // happens in glCreated, which reads the GL vendor and renderer strings from that context.
        PGGLSurfaceView glSurfaceView = new PGGLSurfaceView(context);
        glSurfaceView.setKey(getEffectKey(mContext));
        glSurfaceView.setListener(new PGGLListener() {
            @Override
            public void glCreated(GL10 gl10) {
                String vendor = gl10.glGetString(GL10.GL_VENDOR);
                String renderer = gl10.glGetString(GL10.GL_RENDERER);
                // Adreno 320 搭配 4.1 驱动时降为低精度
                if ("Adreno (TM) 320".equals(renderer)) {
                    String tmp = gl10.glGetString(GL10.GL_VERSION);
                    String[] array = tmp.split("@");
                    if (array.length > 1 && "4.1 AU".equals(array[1])) {
                        EditPreferences.getInstance().setPrecision(1);
                        mPrecision = 1;
                    }
                }
                // Stored so that getGPUVendor and getGPURenderer can report them later without a
                // GL context.
                EditPreferences.getInstance().setGpuVendor(vendor);
                EditPreferences.getInstance().setGpuRenderer(renderer);

                // The callback receives 0 when high performance is allowed and 1 otherwise; the
                // global enableHighPerformance flag is not touched here, only
                // checkEnableHighPerformance sets it.
                int ret = needEnableHighPerformance(vendor, renderer);
                if (prefCheckCallback != null) {
                    prefCheckCallback.onResult(ret);
                }
            }

            @Override
            public void glDestroyed() {
            }
        });
        // A 1x1 layout size keeps the probe view almost invisible while still giving it a GL
        // surface.
        glSurfaceView.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
        contentViewGroup.addView(glSurfaceView);
    }

    /**
     * 添加效果到编辑库中，已存在的同一效果会先被移除
     *
     * @param effect PGAbsEffect
     */
    public void addEffect(PGAbsEffect effect) {
        // An equal effect already in the queue is removed first, so adding an edited effect again
        // replaces it instead of duplicating it; what counts as equal is decided by
        // PGAbsEffect.equals.
        if (mEffectQueue.contains(effect)) {
            mEffectQueue.remove(effect);
        }
        mEffectQueue.offer(effect);
        // toArray on a PriorityBlockingQueue has no defined order, so the copy is sorted.
        // Arrays.sort on an Object[] uses the elements' compareTo, not the queue's comparator, so
        // the effects must be Comparable or this throws ClassCastException.
        mSortedEffectArray = mEffectQueue.toArray();
        Arrays.sort(mSortedEffectArray);
    }

    /**
     * 使用背景色
     *
     * @param color 颜色值 例如: Color.RED
     */
    public void enableBackgroundColor(int color) {
        // Any value except Integer.MAX_VALUE goes to the pipelines as image_background; that one
        // value is the "no background" sentinel and cannot be used as a color.
        this.mBackgroundColor = color;
    }

    /**
     * 删除之前加入的背景色
     */
    public void disableBackgroundColor() {
        this.mBackgroundColor = Integer.MAX_VALUE;
    }

    /**
     * 打印EffectQueue效果
     */
    public void printCurEffectQueue() {
        for (int i = 0; i < mEffectQueue.size(); i++) {
            SdkLog.i("", "Index:" + i + ", Effect:" + mEffectQueue.peek().getClass().getSimpleName());
        }
    }

    /**
     * 获取编辑库中的效果队列，此队列中包含所有加入的效果<br>
     * 此方法请慎重使用，此方法并未加入线程同步; <br>
     * 请勿在遍历此队列时对队列进行增删操作
     *
     * @return Queue
     */
    public Queue<PGAbsEffect> getCurEffectQueue() {
        // Returns the queue itself, not a copy; changes made through it leave the sorted snapshot
        // as it was until the next addEffect, removeEffect or clearEffect.
        return mEffectQueue;
    }

    /**
     * 清除所有加入的效果
     */
    public void clearEffect() {
        // With the snapshot reset to null, the next make, preview or render uses the default
        // normal effect.
        mEffectQueue.clear();
        mSortedEffectArray = null;
    }

    /**
     * 移除编辑库中的效果
     *
     * @param effect 要移除的效果
     */
    public void removeEffect(PGAbsEffect effect) {
        // Does nothing when the effect is not in the queue, so the snapshot is only rebuilt after
        // an actual removal.
        if (mEffectQueue.contains(effect)) {
            mEffectQueue.remove(effect);
            // Removing the last effect resets the array to null, so the default normal effect is
            // used again, as after clearEffect.
            if (mEffectQueue.isEmpty()) {
                mSortedEffectArray = null;
                return;
            }
            // Otherwise the remaining effects are copied and sorted again, exactly as in
            // addEffect.
            mSortedEffectArray = mEffectQueue.toArray();
            Arrays.sort(mSortedEffectArray);
        }
    }

    /**
     * 装载调整信息
     *
     * @param adjust Adjust
     */
    public void addAdjust(PGAdjust adjust) {
        // Keeps the reference, so later changes to the same adjust object are picked up by the
        // next request that reads mAdjust.
        this.mAdjust = adjust;
    }

    /**
     * 删除调整信息
     */
    public void removeAdjust() {
        mAdjust = null;
    }

    /**
     * 获取编辑库设置的计算精度
     *
     * @return 精度
     */
    public int getPrecision() {
        // Starts at the value stored in EditPreferences; startPrefCheck sets it to 1 in the one
        // renderer case it checks, and each descriptor builder writes it into every effect.
        return mPrecision;
    }

    /**
     * 创建待执行的效果
     *
     * @return List<EffectDescriptor>
     */
    public List<EffectDescriptor> createSdkMakeEftList() {
        // Builds one descriptor per snapshot entry in sorted order, writing the current precision
        // into each effect before buildMakeEft. With no effects it returns a single PGNormalEffect
        // descriptor, so the list is never empty; make and both preview methods use it.
        List<EffectDescriptor> effects = new ArrayList<EffectDescriptor>();
        if (mSortedEffectArray == null) {
            //默认保存一个空效果
            EffectDescriptor defaultMakeEft = new PGNormalEffect().buildMakeEft();
            effects.add(defaultMakeEft);
            SdkLog.i("PGEditCoreApi", "No effect added use normal effect!");
        } else {
            for (Object effect : mSortedEffectArray) {
                PGAbsEffect absEffect = (PGAbsEffect) effect;
                absEffect.setPrecision(mPrecision);
                EffectDescriptor eftDes = absEffect.buildMakeEft();
                effects.add(eftDes);
                SdkLog.i("PGEditCoreApi", "Add effect:" + absEffect.getEffectKey());
            }
        }
        return effects;
    }

    /**
     * 创建待执行的效果
     *
     * @return List<EffectDescriptor>
     */
    public List<EffectDescriptor> createSdkRenderEftList() {
        // Same loop as createSdkMakeEftList but with buildRenderEft, for the on-screen render
        // methods; precision is written into the shared effect objects, so both builders see the
        // same value.
        List<EffectDescriptor> effects = new ArrayList<EffectDescriptor>();

        if (mSortedEffectArray == null) {
            EffectDescriptor defaultEftDes = new PGNormalEffect().buildRenderEft();
            effects.add(defaultEftDes);
            SdkLog.i("PGEditCoreApi", "No effect added use normal effect!");
        } else {
            for (Object effect : mSortedEffectArray) {
                PGAbsEffect absEffect = (PGAbsEffect) effect;
                absEffect.setPrecision(mPrecision);
                EffectDescriptor eftDes = absEffect.buildRenderEft();
                effects.add(eftDes);
                SdkLog.i("PGEditCoreApi", "Add effect:" + absEffect.getEffectKey());
            }
        }
        return effects;
    }

    /**
     * 设置显示渲染结果的 PGGLSurfaceView<br>
     * 调用此方法后，可以调用 {@link #live(byte[], int, int, int, int, int)}进行Live预览操作
     *
     * @param mPGGLSurfaceView GLSurface
     */
    public void onCreate(PGGLSurfaceView mPGGLSurfaceView) {
        // Only stores the view and gives it the license key; the on-screen render methods and live
        // need a view supplied here or by onResume.
        this.mPGGLSurfaceView = mPGGLSurfaceView;
        if (this.mPGGLSurfaceView != null) {
            this.mPGGLSurfaceView.setKey(getEffectKey(mContext));
        }
    }

    /**
     * onResume
     *
     * @param context          Context
     * @param mPGGLSurfaceView 显示渲染结果的 View
     */
    public void onResume(Activity context, PGGLSurfaceView mPGGLSurfaceView) {
        // Builds a new PGImageSDK on every resume, paired with onPause, which destroys it; the HSL
        // probe then runs against this new SDK. A live processor that already exists keeps the
        // view it was first given, even if a different view is passed here.
        String key = getEffectKey(context);
        byte[] shader = PGShaderHolder.getShaderFile(context);
        mPGImageSDK = new PGImageSDK(context, key, shader);
        checkHSL(context.getApplicationContext());
        this.mPGGLSurfaceView = mPGGLSurfaceView;
        if (this.mPGGLSurfaceView != null) {
            this.mPGGLSurfaceView.setKey(key);
        }
    }

    /**
     * onPause
     */
    public void onPause() {
        // After this, make returns without a callback and faceBeauty reports -1, until the next
        // onResume creates a new SDK.
        if (mPGImageSDK != null) {
            mPGImageSDK.destroySDK();
        }
        mPGImageSDK = null;
    }

    /**
     * 释放 Context 与 Live 处理器
     */
    public void onDestroy() {
        // make and the path-based faceMakeUp read mContext to build temporary paths, and the face
        // effects use it to find textures, so those calls require that onDestroy has not run.
        mContext = null;
        mLiveAPI = null;
    }

    /**
     * 裁剪的旋转与Live图的旋转，需要保持同步
     *
     * @return rotate rect
     */
    private PGRect changeLiveCropRect2MakeCropRect(int orientation) {
        PGRect makeRect;
        if (mLiveAPI != null && mLiveAPI.getRect() != null) {
            makeRect = mLiveAPI.getRect();
            switch (orientation) {
                case 0:
                    break;
                case 90:
                    makeRect = new PGRect(makeRect.getY_1(), makeRect.getX_1(), makeRect.getY_2(), makeRect.getX_2());
                    break;
                case 180:
                    break;
                case 270:
                    makeRect = new PGRect(makeRect.getY_1(), makeRect.getX_1(), makeRect.getY_2(), makeRect.getX_2());
                    break;
                default:
                    makeRect = new PGRect(0f, 0f, 1f, 1f);
                    break;
            }
        } else {
            makeRect = new PGRect(0f, 0f, 1f, 1f);
        }
        return makeRect;
    }

    /**
     * 编辑接口<p>
     * 将加入的效果与调整应用到原图，结果保存到 output<br>
     *
     * @param input             原图
     * @param output            保存的路径
     * @param outputOrientation 方向
     * @param callback          请求结果回调 {@link IPGEditCallback#onEditFinish(int, Object)}
     */
    public void make(final Object input, final String output, final int outputOrientation, IPGEditCallback callback) {
        // Returns without calling the callback when onPause has destroyed the SDK.
        if (mPGImageSDK == null) {
            return;
        }

        // The pipeline renders into a temporary JPEG in the app's files directory, named by the
        // current time in milliseconds, not into output directly.
        final String tempPath = mContext.getFilesDir().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        final EditPipeline editPipeline = new EditPipeline();
        final IPGEditCallback cb = callback;
        editPipeline.setCallback(new EditPipeline.EditCallback() {
            @Override
            public void onRenderFinish(int stateCode, Object image) {
                // The pipeline reports the temporary path; ExifUtils is given the input, output
                // and that path. The callback then receives stateCode unchanged, with output as
                // the object rather than the temporary path.
                String path = (String) image;
                ExifUtils.writeExifInfoWithOutOrientation(input, output, path);
                if (cb != null) {
                    cb.onEditFinish(stateCode, output);
                }
                // Deleted only after the callback returns, so the callback must not keep using the
                // temporary file.
                File temp = new File(tempPath);
                if (temp.exists()) {
                    temp.delete();
                }
            }
        });
        SdkLog.i("PGEditCoreApi", "Prepare effect for make");
        List<EffectDescriptor> eftList = createSdkMakeEftList();

        // Input bundle: the file-path format marker and the orientation, the background color
        // unless it is the sentinel, and from mAdjust the crop rectangle when set and both mirror
        // flags only when mirroring is enabled.
        Bundle inputBundle = new Bundle();
        inputBundle.putString("image_format", "input_format_file_path");
        inputBundle.putInt("orientation", outputOrientation);
        if (Integer.MAX_VALUE != mBackgroundColor) {
            inputBundle.putInt("image_background", mBackgroundColor);
        }
        if (mAdjust != null) {
            PGRect rect = mAdjust.getCropRect();
            if (rect != null) {
                inputBundle.putSerializable("input_adjust_rect", rect);
            }
            if (mAdjust.isEnableMirror()) {
                inputBundle.putSerializable("input_mirror_x", mAdjust.isMirrorX());
                inputBundle.putSerializable("input_mirror_y", mAdjust.isMirrorY());
            }
        }
        editPipeline.setInput(input, inputBundle);
        Bundle outputBundle = new Bundle();
        outputBundle.putInt("orientation", outputOrientation);
        editPipeline.setOutput(tempPath, outputBundle);
        // Hands the sorted make descriptors to the SDK; the result arrives later through the
        // callback set above.
        editPipeline.renderToSdk(mPGImageSDK, eftList);
    }

    /**
     * 编辑接口<p>
     * 将加入的效果与调整应用到原图，结果保存到 output<br>
     *
     * @param input             原图
     * @param output            保存的路径
     * @param outputOrientation 方向
     * @param outputMaxLength   长边所要求的最大值
     * @param callback          请求结果回调 {@link IPGEditCallback#onEditFinish(int, Object)}
     */
    public void make(final Object input, final String output, final int outputOrientation, int outputMaxLength, IPGEditCallback callback) {
        // Same flow as the four-argument make, with max_length added to both the input and output
        // bundles; for a 4000x3000 source and 1080, the long side is requested at no more than
        // 1080.
        if (mPGImageSDK == null) {
            return;
        }

        final String tempPath = mContext.getFilesDir().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        final EditPipeline editPipeline = new EditPipeline();
        final IPGEditCallback cb = callback;
        editPipeline.setCallback(new EditPipeline.EditCallback() {
            @Override
            public void onRenderFinish(int stateCode, Object image) {
                String path = (String) image;
                ExifUtils.writeExifInfoWithOutOrientation(input, output, path);
                if (cb != null) {
                    cb.onEditFinish(stateCode, output);
                }
                File temp = new File(tempPath);
                if (temp.exists()) {
                    temp.delete();
                }
            }
        });
        SdkLog.i("PGEditCoreApi", "Prepare effect for make");
        List<EffectDescriptor> eftList = createSdkMakeEftList();

        Bundle inputBundle = new Bundle();
        inputBundle.putString("image_format", "input_format_file_path");
        inputBundle.putInt("max_length", outputMaxLength);
        inputBundle.putInt("orientation", outputOrientation);
        if (Integer.MAX_VALUE != mBackgroundColor) {
            inputBundle.putInt("image_background", mBackgroundColor);
        }
        if (mAdjust != null) {
            PGRect rect = mAdjust.getCropRect();
            if (rect != null) {
                inputBundle.putSerializable("input_adjust_rect", rect);
            }
            if (mAdjust.isEnableMirror()) {
                inputBundle.putSerializable("input_mirror_x", mAdjust.isMirrorX());
                inputBundle.putSerializable("input_mirror_y", mAdjust.isMirrorY());
            }
        }
        editPipeline.setInput(input, inputBundle);
        Bundle outputBundle = new Bundle();
        outputBundle.putInt("orientation", outputOrientation);
        outputBundle.putInt("max_length", outputMaxLength);
        editPipeline.setOutput(tempPath, outputBundle);

        editPipeline.renderToSdk(mPGImageSDK, eftList);
    }

    /**
     * 预览接口，结果通过回调返回
     *
     * @param bitmap      原图
     * @param orientation 方向
     * @param callback    请求结果回调 {@link IPGEditCallback#onEditFinish(int, Object)}
     */
    public void preview(Bitmap bitmap, int orientation, IPGEditCallback callback) {
        // The output target is a throwaway 1x1 ARGB bitmap; the rendered image reaches the caller
        // as the object passed to onEditFinish, after which mPenddingCallback is cleared.
        SdkLog.i("PGEditCoreApi", "Prepare effect for preview");
        List<EffectDescriptor> eftList = createSdkMakeEftList();
        final EditPipeline editPipeline = new EditPipeline();
        final IPGEditCallback cb = callback;
        editPipeline.setCallback(new EditPipeline.EditCallback() {
            @Override
            public void onRenderFinish(int stateCode, Object image) {
                if (cb != null) {
                    cb.onEditFinish(stateCode, image);
                }
                if (mPenddingCallback != null) {
                    mPenddingCallback = null;
                }
            }
        });
        Bundle inputBundle = new Bundle();
        inputBundle.putString("image_format", "input_format_file_path");
        inputBundle.putInt("orientation", orientation);
        if (Integer.MAX_VALUE != mBackgroundColor) {
            inputBundle.putInt("image_background", mBackgroundColor);
        }
        if (mAdjust != null) {
            PGRect rect = mAdjust.getCropRect();
            if (rect != null) {
                inputBundle.putSerializable("input_adjust_rect", rect);
            }
            if (mAdjust.isEnableMirror()) {
                inputBundle.putSerializable("input_mirror_x", mAdjust.isMirrorX());
                inputBundle.putSerializable("input_mirror_y", mAdjust.isMirrorY());
            }
        }
        editPipeline.setInput(bitmap, inputBundle);
        Bundle outputBundle = new Bundle();
        outputBundle.putInt("orientation", orientation);
        editPipeline.setOutput(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), outputBundle);
        editPipeline.renderToSdk(mPGImageSDK, eftList);
    }

    /**
     * 预览接口，结果通过回调返回
     *
     * @param input       原图
     * @param orientation 方向
     * @param callback    请求结果回调 {@link IPGEditCallback#onEditFinish(int, Object)}
     */
    public void preview(Object input, int orientation, IPGEditCallback callback) {
        // Same as the Bitmap overload, except input is passed to setInput as given.
        SdkLog.i("PGEditCoreApi", "Prepare effect for preview");
        List<EffectDescriptor> eftList = createSdkMakeEftList();
        final EditPipeline editPipeline = new EditPipeline();
        final IPGEditCallback cb = callback;
        editPipeline.setCallback(new EditPipeline.EditCallback() {
            @Override
            public void onRenderFinish(int stateCode, Object image) {
                if (cb != null) {
                    cb.onEditFinish(stateCode, image);
                }
                if (mPenddingCallback != null) {
                    mPenddingCallback = null;
                }
            }
        });
        Bundle inputBundle = new Bundle();
        inputBundle.putString("image_format", "input_format_file_path");
        inputBundle.putInt("orientation", orientation);
        if (Integer.MAX_VALUE != mBackgroundColor) {
            inputBundle.putInt("image_background", mBackgroundColor);
        }
        if (mAdjust != null) {
            PGRect rect = mAdjust.getCropRect();
            if (rect != null) {
                inputBundle.putSerializable("input_adjust_rect", rect);
            }
            if (mAdjust.isEnableMirror()) {
                inputBundle.putSerializable("input_mirror_x", mAdjust.isMirrorX());
                inputBundle.putSerializable("input_mirror_y", mAdjust.isMirrorY());
            }
        }
        editPipeline.setInput(input, inputBundle);
        Bundle outputBundle = new Bundle();
        outputBundle.putInt("orientation", orientation);
        editPipeline.setOutput(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), outputBundle);
        editPipeline.renderToSdk(mPGImageSDK, eftList);
    }

    /**
     * 渲染预览图到 PGGLSurfaceView，水平居中
     *
     * @param bitmap        原始图片
     * @param previewTop    : 预览框的top位置
     * @param previewWidth  : 预览框的宽度
     * @param previewHeight : 预览框的高度
     * @param viewWidth     : Viewfinder宽度即为屏幕宽度
     * @param viewHeight    : Viewfinder的高度
     * @param callback      : 结果返回
     */
    public void render(Bitmap bitmap, int previewTop, int previewWidth, int previewHeight, int viewWidth, int viewHeight,
                       IPGEditCallback callback) {
        // Uses the render descriptors and draws into mPGGLSurfaceView, so onCreate or onResume
        // must have supplied that view.
        SdkLog.i("PGEditCoreApi", "Prepare effect for render");
        List<EffectDescriptor> eftList = createSdkRenderEftList();
        final EditPipeline editPipeline = new EditPipeline();
        final IPGEditCallback cb = callback;
        editPipeline.setCallback(new EditPipeline.EditCallback() {
            @Override
            public void onRenderFinish(int stateCode, Object bitmap) {
                if (cb != null) {
                    cb.onEditFinish(stateCode, bitmap);
                }
                if (mPenddingCallback != null) {
                    mPenddingCallback = null;
                }
            }
        });
        // This overload sends the preview size and the crop rectangle, even when that rectangle is
        // null, but no mirror flags; the output bundle fixes mirror to 0.
        Bundle inputBundle = new Bundle();
        inputBundle.putInt("preview_width", previewWidth);
        inputBundle.putInt("preview_height", previewHeight);
        if (Integer.MAX_VALUE != mBackgroundColor) {
            inputBundle.putInt("image_background", mBackgroundColor);
        }

        if (mAdjust != null) {
            inputBundle.putSerializable("input_adjust_rect", mAdjust.getCropRect());
        }
        editPipeline.setInput(bitmap, inputBundle);

        Bundle outputBundle = new Bundle();

        outputBundle.putInt("mirror", 0);
        Rect outputRect = new Rect();

        // Centers the preview horizontally: viewWidth 1080 and previewWidth 720 give left 180 and
        // right 900. top is taken as given and bottom is previewTop + previewHeight, for example
        // 200 + 960 = 1160.
        int previewLeft = (viewWidth - previewWidth) / 2;
        int previewRight = previewLeft + previewWidth;
        int previewBottom = previewTop + previewHeight;
        outputRect.left = previewLeft;
        outputRect.top = previewTop;
        outputRect.right = previewRight;
        outputRect.bottom = previewBottom;

        editPipeline.setOutput(outputRect, outputBundle);

        editPipeline.renderToView(mPGGLSurfaceView, eftList);
    }

    /**
     * 渲染图片到 PGGLSurfaceView 的指定区域
     *
     * @param bitmap     原图
     * @param outputRect 显示区域
     * @param callback   请求结果回调 {@link IPGEditCallback#onEditFinish(int, Object)}
     */
    public void render(Bitmap bitmap, Rect outputRect, IPGEditCallback callback) {
        // Draws into outputRect on the surface view; here the crop rectangle goes in only when
        // set, and the mirror flags are passed when mirroring is enabled.
        SdkLog.i("PGEditCoreApi", "Prepare effect for render");
        List<EffectDescriptor> eftList = createSdkRenderEftList();
        final EditPipeline editPipeline = new EditPipeline();
        final IPGEditCallback cb = callback;
        editPipeline.setCallback(new EditPipeline.EditCallback() {
            @Override
            public void onRenderFinish(int stateCode, Object bitmap) {
                if (cb != null) {
                    cb.onEditFinish(stateCode, bitmap);
                }
                if (mPenddingCallback != null) {
                    mPenddingCallback = null;
                }
            }
        });
        Bundle inputBundle = new Bundle();
        if (Integer.MAX_VALUE != mBackgroundColor) {
            inputBundle.putInt("image_background", mBackgroundColor);
        }
        if (mAdjust != null) {
            PGRect rect = mAdjust.getCropRect();
            if (rect != null) {
                inputBundle.putSerializable("input_adjust_rect", rect);
            }
            if (mAdjust.isEnableMirror()) {
                inputBundle.putSerializable("input_mirror_x", mAdjust.isMirrorX());
                inputBundle.putSerializable("input_mirror_y", mAdjust.isMirrorY());
            }
        }

        editPipeline.setInput(bitmap, inputBundle);

        Bundle outputBundle = new Bundle();
        outputBundle.putInt("mirror", 0);
        Object[] outputs = {outputRect, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)};

        editPipeline.setOutput(outputRect, outputBundle);

        editPipeline.renderToView(mPGGLSurfaceView, eftList);
    }

    /**
     * 从 PGGLSurfaceView 中读取渲染后的图片
     *
     * @param width    绘制到屏幕的宽度
     * @param height   绘制到屏幕的高度
     * @param callback 结果返回
     */
    public void getRenderBitmap(final int width, final int height, final IPGEditCallback callback) {
        // Runs inside renderAction on the surface view, so the callback is invoked from there; it
        // is called without a null check, so a callback is required. A null buffer reports -1 and
        // null; otherwise the color buffer becomes an ARGB_8888 bitmap reported with 0, and the
        // image is then drawn back to the screen at the origin with width and height.
        mPGGLSurfaceView.renderAction(new PGRendererMethod() {
            @Override
            public void rendererAction() {
                PGColorBuffer buffer = getMakedImage2Buffer();
                if (buffer == null) {
                    callback.onEditFinish(-1, null);
                } else {
                    Bitmap bitmap = Bitmap.createBitmap(buffer.getColorBuffer(),
                            buffer.getImageWidth(), buffer.getImageHeight(),
                            Bitmap.Config.ARGB_8888);
                    callback.onEditFinish(0, bitmap);
                    getMakedImage2Screen(0, 0, 0, width, height);
                }
            }
        });
    }

    /**
     * Live 预览渲染接口<p>
     * 渲染内容包括（{@link #addAdjust(PGAdjust)} {@link #addEffect(PGAbsEffect)}加入的内容）<br>
     * 如需调整参数请调用
     * {@link #removeEffect(PGAbsEffect)} {@link #addEffect(PGAbsEffect)} {@link #removeAdjust()} {@link #addAdjust(PGAdjust)}
     * 刷新实时预览效果
     *
     * @param data           预览帧数据
     * @param inputW         宽度
     * @param inputH         高度
     * @param x              x坐标
     * @param y              y坐标
     * @param rotationDegree 帧数据的角度
     */
    public void live(byte[] data, int inputW, int inputH, int x, int y, int rotationDegree) {
        // Frames are dropped while no surface view is set. The processor is created once, and each
        // frame passes the current sorted snapshot and adjust, so addEffect or removeEffect
        // changes show on the next frame.
        if (mPGGLSurfaceView == null) {
            return;
        }
        if (mLiveAPI == null) {
            mLiveAPI = new LivePreviewProcessor();
            mLiveAPI.setSurfaceView(mPGGLSurfaceView);
        }

        mLiveAPI.prepareLiveBytes(data, inputW, inputH, x, y, rotationDegree, 0, mSortedEffectArray, mAdjust);
    }

    /**
     * Same lazy processor setup as the byte overload, but for a SurfaceTexture input; the rotation
     * passed on is always 0.
     */
    public void live(SurfaceTexture st, int previewW, int previewH, int inputW, int inputH, int x, int y) {
        if (mPGGLSurfaceView == null) {
            return;
        }
        if (mLiveAPI == null) {
            mLiveAPI = new LivePreviewProcessor();
            mLiveAPI.setSurfaceView(mPGGLSurfaceView);
        }

        int rotationDegree = 0;

        mLiveAPI.prepareLiveTexture(st, previewW, previewH, inputW, inputH, x, y, rotationDegree, mSortedEffectArray, mAdjust);
    }

    /**
     * Live 预览帧渲染方法<p>
     *
     * @param inputW        原图的大小
     * @param inputH
     * @param outputW       画布大小
     * @param outputH
     * @param outputOffsetx 偏移量
     * @param outputOffsety
     * @param orientation   显示方向
     * @return Bitmap
     */
    public Bitmap getLiveFrame(int inputW, int inputH, int outputW, int outputH, int outputOffsetx, int outputOffsety, int orientation) {
        // Reads the live processor directly, so one of the live methods must have created it and
        // onDestroy must not have cleared it since.
        return mLiveAPI.render(inputW, inputH, outputW, outputH, outputOffsetx, outputOffsety, orientation);
    }

    /**
     * 美化请求<p>
     *
     * @param source
     * @param destination : 保存图片的路径
     * @param outQuality  输出质量
     * @param effect      美化效果
     * @param callback
     */
    public void faceBeauty(String source, String destination, int outQuality,
                           PGFaceEffect effect, IPGEditCallback callback) {
        // Assembles a one-shot SimpleEditRenderer: the source path as input Config, effect as
        // data, destination as output Config with the quality as the string parameter
        // out_put_quality (90 becomes "90"), and the loader, processor and result objects as input
        // loader, data applier and output applier.
        PathMapLoader loader = new PathMapLoader();
        FaceEffectProcessor processor = new FaceEffectProcessor();
        PortraitPathResult presenter = new PortraitPathResult();
        SimpleEditRenderer render = new SimpleEditRenderer();
        Config<String> source_cfg = new Config();
        source_cfg.setData(source);
        render.setInputParams(source_cfg);
        render.setData(effect);
        Config<String> out_cfg = new Config();
        out_cfg.setData(destination);
        out_cfg.putParam("out_put_quality", String.valueOf(outQuality));
        render.setOutputParams(out_cfg);
        render.setInputLoader(loader);
        render.setDataApplier(processor);
        render.setOutputApplier(presenter);
        render.setCallback(callback);
        // Without an SDK the callback gets -1 and null straight away; otherwise the renderer is
        // queued with renderAction and reports through callback itself.
        if (mPGImageSDK == null) {
            if (callback != null) {
                callback.onEditFinish(-1, null);
            }
        } else {
            mPGImageSDK.renderAction(render);
        }
    }

    /**
     * 美化请求<p>
     *
     * @param source
     * @param effect
     * @param callback
     */
    public void faceBeauty(Bitmap source, PGFaceEffect effect, IPGEditCallback callback) {
        // Same assembly with bitmap-based loader and result classes; the output Config carries the
        // same source bitmap as the input Config.
        BitmapMapLoader loader = new BitmapMapLoader();
        FaceEffectProcessor processor = new FaceEffectProcessor();
        PortraitBitmapResult presenter = new PortraitBitmapResult();
        SimpleEditRenderer render = new SimpleEditRenderer();
        Config<Bitmap> source_cfg = new Config();
        source_cfg.setData(source);
        render.setInputParams(source_cfg);
        render.setData(effect);
        Config<Bitmap> out_cfg = new Config();
        out_cfg.setData(source);
        render.setOutputParams(out_cfg);
        render.setInputLoader(loader);
        render.setDataApplier(processor);
        render.setOutputApplier(presenter);
        render.setCallback(callback);
        if (mPGImageSDK == null) {
            if (callback != null) {
                callback.onEditFinish(-1, null);
            }
        } else {
            mPGImageSDK.renderAction(render);
        }
    }

    public void faceMakeUp(final Bitmap source, final Map<String, PGAbsEffect> effects,
                           final List<PGMakeUpPoint> pointSetA, final List<PGMakeUpPoint> pointSetB,
                           final List<PGMakeUpPoint> pointSetC, final IPGEditCallback callback) {
        // The job runs on the shared single make-up thread, so calls are handled one after another
        // and the callback fires on that thread; mPGImageSDK is read when the job runs, not when
        // it is submitted.
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // The three point sets set up the make-up state before any feature is configured.
                // Each feature applies only when its key is in effects, and the value is cast to
                // the matching effect class, so a value of the wrong type throws
                // ClassCastException.
                PGFaceMakeUp faceMakeUp = mPGImageSDK.getMakeUp();
                faceMakeUp.initFaceMakeUp(pointSetA, pointSetB, pointSetC);
                if (effects.containsKey("C360_Face_Black_Eye")) {
                    PGFaceBlackEyeEffect effect
                            = (PGFaceBlackEyeEffect) effects.get("C360_Face_Black_Eye");
                    // The texture comes from the face effect directory; the fixed point
                    // coordinates go to the SDK unchanged, together with the effect's strength.
                    String dir = EffectPaths.getFaceDir(mContext);
                    String texture = dir + "black_eye_texture.jpg";
                    PGMakeUpPoint aEyeLeft = new PGMakeUpPoint();
                    aEyeLeft.setXY(126, 51);
                    PGMakeUpPoint aEye = new PGMakeUpPoint();
                    aEye.setXY(50, 35);
                    PGMakeUpPoint aEyeRight = new PGMakeUpPoint();
                    aEyeRight.setXY(89, 27);

                    PGMakeUpPoint bEyeLeft = new PGMakeUpPoint();
                    bEyeLeft.setXY(87, 54);
                    PGMakeUpPoint bEye = new PGMakeUpPoint();
                    bEye.setXY(93, 44);
                    PGMakeUpPoint bEyeRight = new PGMakeUpPoint();
                    bEyeRight.setXY(125, 177);
                    faceMakeUp.setBlackEye(texture, aEyeLeft, aEye, aEyeRight,
                            bEyeLeft, bEye, bEyeRight, effect.getBlackEyeStrong());
                }

                //美鼻增阴影
                if (effects.containsKey("C360_Face_Nose_Enhance")) {
                    PGFaceNoseEffect effect = (PGFaceNoseEffect) effects.get("C360_Face_Nose_Enhance");
                    // Nose shadow and highlight share the same six points but use separate
                    // textures and strengths.
                    String rootDir = EffectPaths.getFaceDir(mContext);
                    String texture = rootDir + "nose_texture.jpg";
                    String textureL = rootDir + "nose_light_texture.jpg";
                    PGMakeUpPoint left = new PGMakeUpPoint();
                    left.setXY(146, 208);
                    PGMakeUpPoint middle = new PGMakeUpPoint();
                    middle.setXY(270, 208);
                    PGMakeUpPoint right = new PGMakeUpPoint();
                    right.setXY(146, 292);

                    PGMakeUpPoint failedLeft = new PGMakeUpPoint();
                    failedLeft.setXY(270, 292);
                    PGMakeUpPoint failedDisMiddle = new PGMakeUpPoint();
                    failedDisMiddle.setXY(208, 208);
                    PGMakeUpPoint failedDisR = new PGMakeUpPoint();
                    failedDisR.setXY(208, 292);
                    faceMakeUp.setNoseShadow(texture, left, middle, right, failedLeft, failedDisMiddle, failedDisR, effect.getNoseStrong());
                    faceMakeUp.setNoseLightShadow(textureL, left, middle, right, failedLeft, failedDisMiddle, failedDisR, effect.getNoseHighlightStrong());
                }


                //大眼
                if (effects.containsKey("C360_Face_Big_Eye")) {
                    PGFaceBigEyeEffect effect = (PGFaceBigEyeEffect) effects.get("C360_Face_Big_Eye");
                    // Strength is truncated toward zero when cast to int, so 2.7 becomes 2.
                    int strong = (int) effect.getStrong();
                    faceMakeUp.setBigEye(strong);
                }

                // All configured features are drawn into source before acne cleaning, so acne
                // removal works on the made-up bitmap; each acne point is registered first, then
                // cleanFaceAnce applies them.
                faceMakeUp.drawMakeUp(source);
                //去痘
                if (effects.containsKey("C360_Face_Clean_Acne")) {
                    PGFaceCleanAcneEffect effect
                            = (PGFaceCleanAcneEffect) effects.get("C360_Face_Clean_Acne");
                    List<PGFaceAcnePoint> points = effect.getAcnePoints();
                    for (PGFaceAcnePoint point : points) {
                        faceMakeUp.setAncePosition(point.getX(), point.getY(), point.getRadius());
                    }
                    faceMakeUp.cleanFaceAnce(source);
                }

                // Resets the make-up state so the next job starts again from initFaceMakeUp; the
                // callback then gets 0 and the same source object.
                faceMakeUp.cleanAction();

                if (callback != null) {
                    callback.onEditFinish(0, source);
                }
            }
        };

        // Created on the first make-up call and reused by both overloads, which keeps all make-up
        // jobs on one thread.
        if (mFaceMakupExecutor == null) {
            mFaceMakupExecutor = Executors.newSingleThreadExecutor();
        }

        mFaceMakupExecutor.execute(run);
    }

    public void faceMakeUp(final String source, final String destination, final int quality,
                           final Map<String, PGAbsEffect> effects, final List<PGMakeUpPoint> pointSetA,
                           final List<PGMakeUpPoint> pointSetB, final List<PGMakeUpPoint> pointSetC,
                           final IPGEditCallback callback) {
        // Same features as the bitmap overload, but drawing goes to a temporary JPEG at the given
        // quality. ExifUtils then gets source, destination and the temporary file, the temporary
        // file is deleted, and the callback receives 0 with destination.
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // Temporary file in the files directory named by the time in milliseconds, as in
                // make.
                String tmpDir = mContext.getFilesDir().getAbsolutePath();
                String tmpPath = tmpDir + File.separator + System.currentTimeMillis() + ".jpg";

                PGFaceMakeUp faceMakeUp = mPGImageSDK.getMakeUp();
                faceMakeUp.initFaceMakeUp(pointSetA, pointSetB, pointSetC);
                if (effects.containsKey("C360_Face_Black_Eye")) {
                    PGFaceBlackEyeEffect effect
                            = (PGFaceBlackEyeEffect) effects.get("C360_Face_Black_Eye");
                    String dir = EffectPaths.getFaceDir(mContext);
                    String texture = dir + "black_eye_texture.jpg";

                    PGMakeUpPoint aEyeLeft = new PGMakeUpPoint();
                    aEyeLeft.setXY(126, 51);

                    PGMakeUpPoint aEye = new PGMakeUpPoint();
                    aEye.setXY(50, 35);

                    PGMakeUpPoint aEyeRight = new PGMakeUpPoint();
                    aEyeRight.setXY(89, 27);

                    PGMakeUpPoint bEyeLeft = new PGMakeUpPoint();
                    bEyeLeft.setXY(87, 54);

                    PGMakeUpPoint bEye = new PGMakeUpPoint();
                    bEye.setXY(93, 44);

                    PGMakeUpPoint bEyeRight = new PGMakeUpPoint();
                    bEyeRight.setXY(125, 177);

                    faceMakeUp.setBlackEye(texture, aEyeLeft, aEye, aEyeRight, bEyeLeft, bEye, bEyeRight, effect.getBlackEyeStrong());
                }

                //美鼻增阴影
                if (effects.containsKey("C360_Face_Nose_Enhance")) {
                    PGFaceNoseEffect effect = (PGFaceNoseEffect) effects.get("C360_Face_Nose_Enhance");
                    String rootDir = EffectPaths.getFaceDir(mContext);
                    String texture = rootDir + "nose_texture.jpg";
                    String textureL = rootDir + "nose_light_texture.jpg";

                    PGMakeUpPoint left = new PGMakeUpPoint();
                    left.setXY(146, 208);

                    PGMakeUpPoint middle = new PGMakeUpPoint();
                    middle.setXY(270, 208);

                    PGMakeUpPoint right = new PGMakeUpPoint();
                    right.setXY(146, 292);

                    PGMakeUpPoint failedLeft = new PGMakeUpPoint();
                    failedLeft.setXY(270, 292);

                    PGMakeUpPoint failedDisMiddle = new PGMakeUpPoint();
                    failedDisMiddle.setXY(208, 208);

                    PGMakeUpPoint failedDisR = new PGMakeUpPoint();
                    failedDisR.setXY(208, 292);

                    faceMakeUp.setNoseShadow(texture, left, middle, right, failedLeft, failedDisMiddle, failedDisR, effect.getNoseStrong());
                    faceMakeUp.setNoseLightShadow(textureL, left, middle, right, failedLeft, failedDisMiddle, failedDisR, effect.getNoseHighlightStrong());
                }

                //大眼
                if (effects.containsKey("C360_Face_Big_Eye")) {
                    PGFaceBigEyeEffect effect = (PGFaceBigEyeEffect) effects.get("C360_Face_Big_Eye");
                    int strong = (int) effect.getStrong();
                    faceMakeUp.setBigEye(strong);
                }


                //去痘
                if (effects.containsKey("C360_Face_Clean_Acne")) {
                    // With acne points, drawing and acne cleaning happen in one
                    // drawMakeUpWithCleanAnce call; without the key, drawMakeUp writes the file
                    // alone.
                    PGFaceCleanAcneEffect effect
                            = (PGFaceCleanAcneEffect) effects.get("C360_Face_Clean_Acne");
                    List<PGFaceAcnePoint> points = effect.getAcnePoints();
                    for (PGFaceAcnePoint point : points) {
                        faceMakeUp.setAncePosition(point.getX(), point.getY(), point.getRadius());
                    }
                    faceMakeUp.drawMakeUpWithCleanAnce(source, tmpPath, quality);
                } else {
                    faceMakeUp.drawMakeUp(source, tmpPath, quality);
                }

                faceMakeUp.cleanAction();
                ExifUtils.writeExifInfo(source, destination, tmpPath);

                File tmpFile = new File(tmpPath);
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }

                if (callback != null) {
                    callback.onEditFinish(0, destination);
                }
            }
        };

        if (mFaceMakupExecutor == null) {
            mFaceMakupExecutor = Executors.newSingleThreadExecutor();
        }

        mFaceMakupExecutor.execute(run);
    }

    /**
     * 获取基准肤色
     *
     * @param bitmap      图像数据
     * @param returnIDMap 为 true 时传 0，否则传 1
     * @return double[]
     */
    public double[] getBenchmarkSkinColor(byte[] bitmap, int bitmapWidth, int bitmapHeight,
                                          int widthBaseLine, int heightBaseline, int samplePixelsDimOfSkinBitmap,
                                          int regionEdge, int tolerance, boolean returnIDMap) {
        // Forwards the arguments in order to the current SDK, which must exist at call time: after
        // construction or onResume, and not after onPause.
        return mPGImageSDK.getBenchmarkSkinColor(bitmap, bitmapWidth,
                bitmapHeight,
                widthBaseLine,
                heightBaseline,
                samplePixelsDimOfSkinBitmap,
                regionEdge,
                tolerance,
                returnIDMap ? 0 : 1
        );
    }

    /**
     * 获取皮肤平均亮度
     *
     * @param bitmap             图像数据
     * @param pixelsRotateNeeded4 为 true 时传 0，否则传 1
     * @return 平均亮度
     */
    public float getSkinAverageBrightness(byte[] bitmap, int bitmapWidth, int bitmapHeight,
                                          int widthBaseLine, int heightBaseline,
                                          int samplePixelsDimOfSkinBitmap, int regionEdge, int tolerance,
                                          boolean pixelsRotateNeeded4) {
        // Same forwarding as getBenchmarkSkinColor, with the rotation flag mapped to 0 or 1 before
        // the call.
        return mPGImageSDK.getSkinAverageBrightness(bitmap, bitmapWidth,
                bitmapHeight,
                widthBaseLine,
                heightBaseline,
                samplePixelsDimOfSkinBitmap,
                regionEdge,
                tolerance,
                pixelsRotateNeeded4 ? 0 : 1
        );
    }

    /**
     * 获取指定区域的细节图
     *
     * @return true成功|false失败
     */
    public boolean getDetailsRect(int x, int y, int width, int height, Bitmap bitmap) {
        // Passes the caller's bitmap to the SDK with the region and returns the SDK's flag
        // unchanged.
        return mPGImageSDK.getDetailsRect(x, y, width, height, bitmap);
    }

    /**
     * 更新预览图
     *
     * @return true成功|false失败
     */
    public boolean updatePreviewImageWithSize(Bitmap bitmap) {
        // Returns the SDK's success flag for the new preview bitmap without other checks.
        return mPGImageSDK.updatePreviewImageWithSize(bitmap);
    }

    /**
     * 初始化Mosaic
     */
    public void initMosaic() {
        // Calls create on the SDK held now; after onPause and onResume the SDK is a new object, so
        // whatever create set up on the old one no longer applies.
        mPGImageSDK.create();
    }

    /**
     * 调整笔刷的厚度
     *
     * @param thickness: 笔刷的厚度
     * @return true成功|false失败
     */
    public boolean setBrushThickness(int thickness) {
        // Returns the SDK's success flag for the new thickness.
        return mPGImageSDK.setBrushThickness(thickness);
    }

    /**
     * 获取mosaic结果图片的宽度
     *
     * @return 宽度
     */
    public int getMosaicImageWidth() {
        // Width and height come from the SDK's current mosaic result.
        return mPGImageSDK.getMosaicImageWidth();
    }

    /**
     * 获取mosaic结果图片的高度
     *
     * @return 高度
     */
    public int getMosaicImageHeight() {
        return mPGImageSDK.getMosaicImageHeight();
    }

    /**
     * 设置Mosaic图片
     *
     * @param filePath: 文件路径
     * @return true成功|false失败
     */
    public boolean setMosicImage(String filePath) {
        // The file path is forwarded as given.
        return mPGImageSDK.setMosicImage(filePath);
    }

    /**
     * 设置生成的类型
     *
     * @param type:    类型
     * @param imgPath: 图片地址
     * @param assets:  资源管理器
     * @return true成功|false失败
     */
    public boolean setMosaicType(PGImageSDK.MosaicType type, List<String> imgPath, AssetManager assets) {
        // The mosaic type, image paths and asset manager are forwarded as given.
        return mPGImageSDK.setMosaicType(type, imgPath, assets);
    }

    /**
     * 在指定位置绘制Mosaic
     *
     * @param points: 位置
     * @return true成功|false失败
     */
    public boolean drawMosaicAtPoints(List<PGImageSDK.PGMosaicPoint> points) {
        // The point list is forwarded as given, and its success flag comes back unchanged.
        return mPGImageSDK.drawMosaicAtPoints(points);
    }

    /**
     * 获取Mosaic结果
     *
     * @return 结果数据
     */
    public byte[] getMosaicResult() {
        // Returns the SDK's result bytes unchanged.
        return mPGImageSDK.getMosaicResult();
    }

    /**
     * 保存Mosaic结果
     *
     * @return true成功|false失败
     */
    public boolean saveMosaicResult(final String path, int quality) {
        // path and quality are both forwarded to the SDK.
        return mPGImageSDK.saveMosaicResult(path, quality);
    }

    /**
     * 设置回退的次数
     *
     * @param steps: 回退次数
     * @return true成功|false失败
     */
    public boolean setMaxMosaicStep(final int steps) {
        // Sets the step count described above on the current SDK; a new SDK from onResume does not
        // carry it over.
        return mPGImageSDK.setMaxMosaicStep(steps);
    }

    /**
     * 获取当前步数
     *
     * @return 步数
     */
    public int getCurrentStepNum() {
        // Reports the step position held by the current SDK object.
        return mPGImageSDK.getCurrentStepNum();
    }

    /**
     * 回退一步
     *
     * @return true成功|false失败
     */
    public boolean backwardMosaicStep() {
        // Returns the SDK's flag for stepping back within the list filled by
        // saveMosaicImageToStepList.
        return mPGImageSDK.backwardMosaicStep();
    }

    /**
     * 前进一步
     *
     * @return true成功|false失败
     */
    public boolean forwardMosaicStep() {
        // Returns the SDK's flag for stepping forward within the same step list.
        return mPGImageSDK.forwardMosaicStep();
    }

    /**
     * 保存当前画板的图片到可以回退的列表中
     *
     * @return true成功|false失败
     */
    public boolean saveMosaicImageToStepList() {
        // Adds the current mosaic image to the step list that backwardMosaicStep and
        // forwardMosaicStep move through.
        return mPGImageSDK.saveMosaicImageToStepList();
    }

    /**
     * 清除Mosaic图片
     */
    public void cleanMosaicImage() {
        // Forwards to the current SDK with no return value.
        mPGImageSDK.cleanMosaicImage();
    }

    /**
     * 支不支持高精度
     *
     * @return true success|false failed
     */
    public boolean isSupportHighPrecision() {
        // Asks the current SDK directly; unlike getPrecision, it does not read stored preferences.
        return mPGImageSDK.isSupportHighPrecision();
    }

    /**
     * Receives needEnableHighPerformance's verdict from the glCreated handler of startPrefCheck (0
     * allows high performance, 1 does not), on the thread that delivers glCreated.
     */
    public interface PrefCheckCallback {
        public void onResult(int result);
    }
}
