/*
 * Prepares an image and opens an edit activity chosen by the host for a result. startEdit stores
 * the caller activity, target class and paths in singleton fields, then asks PGEditCoreAPI to
 * install effects; the callback either launches the editor or clears those fields.
 * startEditInternal copies or downscales the source into the SDK's working file on an AsyncTask
 * before launching. handleEditResult turns the editor's result intent into a PGEditResult with a
 * thumbnail.
 */
package us.renbenix.edit.sdk.base;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import java.io.IOException;
import java.util.List;

import us.renbenix.androidsdk.PGImageSDK;
import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.androidsdk.PGShaderHolder;
import us.renbenix.edit.sdk.base.utils.ExifFileWriter;
import us.renbenix.edit.sdk.core.Callback;
import us.renbenix.edit.sdk.core.PGEditCoreAPI;
import us.renbenix.edit.sdk.core.utils.BitmapUtils;
import us.renbenix.edit.sdk.core.utils.FileUtils;
import us.renbenix.edit.sdk.core.utils.SdkLog;

public class PGEditSDK {

    public static final String PG_EDIT_SDK_DATA_INIT = "PG_EDIT_SDK_DATA_INIT";

    public static final String PG_EDIT_SDK_SHADER_CHECKED = "PG_EDIT_SDK_SHADER_CHECKED";

    public static final String PG_EDIT_SDK_SHADER_CHECK_RESULT = "PG_EDIT_SDK_SHADER_CHECK_RESULT";

    public static final int PG_EDIT_SDK_RESULT_CODE_CANCEL = 1;

    public static final int PG_EDIT_SDK_RESULT_CODE_NOT_CHANGED = 2;

    /**
     * The editor is launched with this request code, so a result carrying it comes from this SDK's
     * editor activity.
     */
    public static final int PG_EDIT_SDK_REQUEST_CODE = 50016;

    private static final String TAG = PGEditSDK.class.getSimpleName();

    // 单件常量
    private static final PGEditSDK PG_MIX_SDK = new PGEditSDK();

    private static final String PG_COMPOSITE_SDK_API_INSTALLS = "pg_composite_sdk_installs";

    private static final String PG_MIX_SDK_PREF_FILE_NAME = "pg_mix_sdk_prefs";


    private static final PGEditSDK PG_EDIT_SDK = new PGEditSDK();


    /**
     * Launch state shared by startEdit, its install callback and jumpToEditActivity; because it
     * lives on the singleton, a second startEdit overwrites a pending first one.
     */
    private Activity mActivity;
    private Class mClazz;
    private String mFilePath;
    /**
     * Output path put into the editor intent as output_file; unlike the other launch fields it is
     * not cleared after a launch.
     */
    private String mDestFilePath;

    private Context mContext;

    private PGEditSDK() {
    }

    public static PGEditSDK instance() {
        return PG_MIX_SDK;
    }

    /**
     * Starts mClazz from mActivity with the extras input and output_file. A null path skips the
     * launch, but the activity, class and source path are still cleared.
     */
    private void jumpToEditActivity(String filepath) {
        if (filepath != null) {
            Intent intent = new Intent(mActivity, mClazz);

            intent.putExtra("input", filepath);
            intent.putExtra("output_file", mDestFilePath);
            mActivity.startActivityForResult(intent, PG_EDIT_SDK_REQUEST_CODE);
        }

        mActivity = null;
        mClazz = null;
        mFilePath = null;
    }

    /**
     * 图片按尺寸限制在一定范围内,并通过回调传递给APP
     * @param mContext contex上下文
     * @param filepath 原图路径
     */
    private void startEditInternal(final Activity mContext, @SuppressWarnings("rawtypes") final Class mClazz, final String filepath) {

        // Every call shares this one destination under files/edit_sdk_files/.
        final String org_filePath = EditFiles.getOrgFilePath(mContext);

        AsyncTask<String, String, String> task = new AsyncTask<String, String, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // One dialog is reused across steps; it is built on the stored mActivity, so
                // startEdit's fields must already be set.
                if (null == mProgressDialog) {
                    mProgressDialog = new EditProgressDialog(mActivity);
                }

                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
            }

            @Override
            protected String doInBackground(String... params) {
                // Arguments come from task.execute below: the source path first, the working-file
                // path second.
                String srcFilePath = params[0];
                String dstFilePath = params[1];

                //外部图片大小，换算到像素单位 存在 int 中 测试风险点
                int maxSize = PGEditCoreAPI.getPixel(mActivity) * 10000;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only the bounds are decoded, so no pixel memory is allocated. On a decode error
                // BitmapFactory sets width and height to -1, and the product 1 then falls in the
                // too-small case below.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(srcFilePath, options);

                int srcPixelSize = options.outWidth * options.outHeight;

                // Three cases: under 1000 pixels nothing is launched, above maxSize the image is
                // rendered down, and otherwise the file is copied unchanged.
                if (1000 > srcPixelSize) {
                    dstFilePath = null;
                } else if (srcPixelSize > maxSize) {
                    // Example: 4000x3000 with maxSize 4,000,000 gives rate 1.333 and length
                    // round(sqrt(3,000,000)) = 1732. rawLength is round(1732*1.333) = 2309, so
                    // realLength 2309 is the size limit given to the render.
                    float rate = (float) options.outWidth / options.outHeight;

                    int length = (int) Math.round(Math.sqrt(maxSize / rate));
                    int rawLength = Math.round(length * rate);
                    int realLength = (length > rawLength ? length : rawLength);

                    String key = PGEditSDK.instance().getKey(mActivity);
                    // A fresh PGImageSDK is built per render from the effect key and shader file;
                    // both callback paths destroy it.
                    final PGImageSDK sdk = new PGImageSDK(mActivity, key, PGShaderHolder.getShaderFile(mActivity));
                    // 首先生成副本图片
                    final RenderTask mShaderMethod = new RenderTask();

                    mShaderMethod.setCallback(new ResultCallback() {
                        @Override
                        public void onError(int statusCode) {
                            sdk.destroySDK();
                            // UI work is posted only while the activity exists and is not
                            // finishing, because the dialog and the launch need a live activity.
                            if (!(null == mActivity || mActivity.isFinishing())) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mProgressDialog != null) {
                                            mProgressDialog.dismiss();
                                            mProgressDialog = null;
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onSuccess(final String filePath) {
                            sdk.destroySDK();

                            if (!(null == mActivity || mActivity.isFinishing())) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        jumpToEditActivity(filePath);
                                        if (mProgressDialog != null) {
                                            mProgressDialog.dismiss();
                                            mProgressDialog = null;
                                        }
                                    }
                                });
                            }
                        }
                    });


                    mShaderMethod.setInputPath(srcFilePath);
                    mShaderMethod.setOutputPath(dstFilePath);
                    mShaderMethod.setMaxSize(realLength);

                    sdk.renderAction(mShaderMethod);
                    // Returning null keeps onPostExecute from launching; in this branch the launch
                    // comes from onSuccess once rendering ends.
                    return null;
                } else {
                    try {
                        FileUtils.copySingleFile(srcFilePath, dstFilePath);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy yields null, so onPostExecute only dismisses the dialog.
                        dstFilePath = null;
                    }
                }
                return dstFilePath;
            }

            @Override
            protected void onPostExecute(String dstFilePath) {
                super.onPostExecute(dstFilePath);
                if (dstFilePath != null) {
                    jumpToEditActivity(dstFilePath);
                }

                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
        };

        task.execute(filepath, org_filePath);

    }

    private ProgressDialog mProgressDialog;

    /**
     * Theme and layout are looked up by resource name through PGEditTools, so the host app must
     * contain SDKThemeDialog and pg_sdk_edit_progress_dialog.
     */
    private class EditProgressDialog extends ProgressDialog {

        public EditProgressDialog(Context context) {
            super(context, PGEditTools.getStyleByName(context, "SDKThemeDialog"));
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            View loadingView = getLayoutInflater().inflate(PGEditTools.getLayoutByName(getContext(), "pg_sdk_edit_progress_dialog"), null);
            loadingView.setVisibility(View.VISIBLE);
            mProgressDialog.setContentView(loadingView);
            setCanceledOnTouchOutside(false);
        }

    }

    /**
     * 获取key值
     *
     * @param context 用于获取key
     */
    public String getKey(Context context) {
        return PGEditCoreAPI.getEffectKey(context);
    }

    /**
     * Reads output_file from the editor's result. A missing path gives a result with neither a
     * path nor a thumbnail; otherwise the image is scaled through BitmapUtils.scalePicture with
     * the value 500 for the preview.
     */
    public PGEditResult handleEditResult(Intent data) {
        String returnPhotoPath = data.getStringExtra("output_file");

        PGEditResult result = new PGEditResult();

        if (null != returnPhotoPath) {
            result.setReturnPhotoPath(returnPhotoPath);
            // 设置预览图
            Bitmap bitmap = BitmapUtils.scalePicture(returnPhotoPath, 500, true);
            result.setThumbNail(bitmap);
        }

        return result;
    }

    /**
     * 初始化SDK
     */
    public void initSDK(Application mContext) {

        PGEditCoreAPI.init(mContext);

    }


    /**
     * Names must match exactly, since List.contains compares with equals.
     */
    public boolean isFunctionEnable(String funcName, Context context) {
        List<String> funcNames = PGEditCoreAPI.getFunctionList(context);
        return funcNames.contains(funcName);
    }


    /**
     * 编辑入口
     *
     * @param activity    SDK启动的源Activity
     * @param clazz       要启动的编辑Activity
     * @param filePath    原始文件
     * @param outFilePath 输出文件
     */
    public void startEdit(Activity activity, @SuppressWarnings("rawtypes") final Class clazz, String filePath, String outFilePath) {
        // SDK logging is switched off on every launch.
        SdkLog.enableLog(false);

        this.mActivity = activity;
        this.mClazz = clazz;
        this.mFilePath = filePath;
        this.mDestFilePath = outFilePath;
        // The install callback decides the outcome. Progress 0 launches the editor directly with
        // the original file path and closes the dialog.
        PGEditCoreAPI.installEffects(new Callback() {

            @Override
            public void onProgress(int progress) {
                // 非0时不做跳转操作，只清空入口参数
                if (progress == 0) {
                    jumpToEditActivity(mFilePath);
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                } else {
                    mActivity = null;
                    mClazz = null;
                    mFilePath = null;
                }
            }

            @Override
            public void onFinished() {
                mProgressDialog = new EditProgressDialog(mActivity);
                mProgressDialog.show();
            }
        });


    }

    /**
     * Carries the RenderTask outcome: the written path on success, or a step code from 1 to 5 on
     * error.
     */
    private interface ResultCallback {

        void onSuccess(String filePath);

        void onError(int statusCode);
    }

    /**
     * Render job for PGImageSDK. All four setters must run before renderAction, because
     * rendererAction reads the paths, size limit and callback.
     */
    private class RenderTask extends PGRendererMethod {

        private String inputPath;

        private String outputPath;

        private int maxSize;

        private ResultCallback callback;

        public void setMaxSize(int maxSize) {
            this.maxSize = maxSize;
        }

        public void setInputPath(String inputPath) {
            this.inputPath = inputPath;
        }

        public void setCallback(ResultCallback callback) {
            this.callback = callback;
        }

        public void setOutputPath(String outputPath) {
            this.outputPath = outputPath;
        }

        @Override
        public void rendererAction() {
            // Each failing step reports its own code and skips the rest: 1 load, 2 adjust, 3
            // effect, 4 make, 5 JPEG write.
            if (!setImageFromPath(0, inputPath)) {
                callback.onError(1);
            } else {
                int orientation = ExifFileWriter.getOrientation(inputPath);
                // An EXIF orientation that is not a multiple of 180, such as 90, makes the second
                // argument true; the angle itself and maxSize are passed as well.
                if (!adjustImage(0, orientation % 180 != 0, orientation, null, false, false, maxSize, true)) {
                    callback.onError(2);
                } else if (!setEffect("Effect=Normal")) {
                    callback.onError(3);
                } else if (!make()) {
                    callback.onError(4);
                } else if (!getMakedImage2JpegFile(outputPath, 95)) {
                    callback.onError(5);
                } else {
                    if (callback != null) {
                        callback.onSuccess(outputPath);
                    }
                }
            }
        }
    }

}
