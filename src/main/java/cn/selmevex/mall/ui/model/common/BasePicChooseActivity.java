/*
 * Lets a screen get an image from the gallery or the camera, crop it, and pass the cropped file to
 * a subclass as an upload entity. selectPic starts the chosen source with request 1000 for the
 * gallery or 1001 for the camera. onActivityResult turns either result into a file URI for
 * startCrop, which launches the crop with request 1002. That crop result leads to uploadPic and
 * then to onPicEntityReady. The temp directory, camera file and crop file are shared fields, set
 * up before each step and saved in the instance state so the chain survives the activity being
 * recreated while another app is in front.
 */
package cn.selmevex.mall.ui.model.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.common.cons.Cons;
import cn.selmevex.mall.ui.base.BaseNormalActivity;

import com.leo.base.entity.UploadEntity;
import com.leo.base.util.L;
import com.leo.base.util.PackageUtils;
import com.leo.base.util.SDCardUtils;
import com.leo.base.widget.T;

import java.io.File;

/**
 * 选择本地图片的基类
 */
public abstract class BasePicChooseActivity extends BaseNormalActivity {
    /**
     * Target for the camera's output; the 1001 result is cropped from this file, not from the
     * returned Intent.
     */
    private File tempFile; // 拍照缓存文件
    private File cropFile; // 裁剪图片文件
    private String tempDir; // 拍照缓存目录
    /**
     * Starts at 0 and goes up by one on each uploadPic call; it is not written to the saved state,
     * so a recreated activity counts from 0 again.
     */
    private int sequence = 0; // 上传图片的序号
    /**
     * Copied into each UploadEntity; saved and restored with the files so it outlives recreation.
     */
    public int commandId;

    public String getTempDir() {
        return tempDir;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means a fresh start, and the file fields stay null until prepareTempDir
        // and prepareCropFile run.
        if (savedInstanceState != null) {
            L.i("log", "onCreate with savedInstanceState");
            tempFile = (File) savedInstanceState.getSerializable("tempFile");
            cropFile = (File) savedInstanceState.getSerializable("cropFile");
            tempDir = savedInstanceState.getString("tempDir");
            commandId = savedInstanceState.getInt("commandId");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            L.i("log", "onSaveInstanceState");
            // These keys must match the ones read in onCreate; without them, a result arriving
            // after recreation would find tempFile and cropFile null.
            outState.putSerializable("tempFile", tempFile);
            outState.putString("tempDir", tempDir);
            outState.putSerializable("cropFile", cropFile);
            outState.putInt("commandId", commandId);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * 为上传图片准备临时目录
     */
    protected void prepareTempDir() {
        // Rebuilt on every selectPic call; the camera file name is fixed, so each capture
        // overwrites the one before it.
        tempDir = SDCardUtils.getSdPath(this) + Cons.Config.APP_CACHE;
        File dir = new File(tempDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        tempFile = new File(tempDir + "temp_img.jpg");
    }

    /**
     * 选择本地图片
     * 
     * @param curType
     *            0:常规图片 其他：相机拍摄
     */
    public void selectPic(int curType) {
        prepareTempDir();
        if (tempFile != null) {
            // Any curType other than 0, e.g. 1 or -1, takes the camera branch.
            if (curType == 0) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                try {
                    // ActivityNotFoundException from a device without a matching picker is caught
                    // and shown as a toast instead of crashing.
                    startActivityForResult(intent, 1000);
                } catch (ActivityNotFoundException e) {
                    T.ss(R.string.not_find_sys_pic);
                }
            } else {
                if (SDCardUtils.hasSdcard()) {// 判断SDCard
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes the full image to tempFile, which is why the 1001 branch
                    // ignores the result Intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                    try {
                        startActivityForResult(intent, 1001);
                    } catch (ActivityNotFoundException e) {
                        T.ss(R.string.not_find_sys_camera);
                    }
                } else {
                    T.ss(R.string.sdcard_err);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results fall through with nothing done, so the chain ends without an upload.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case 1000:
                prepareCropFile();
                String imgPath = getPathFromIntent(data);
                if (imgPath != null && imgPath.length() > 0) {
                    // imgPath is "" rather than null when the lookup fails, so an empty path is
                    // rejected before startCrop here.
                    startCrop(Uri.fromFile(new File(imgPath)));
                } else {
                    T.ss(R.string.pic_select_fail);
                }
                break;
            case 1001:
                prepareCropFile();
                if (tempFile != null) {
                    startCrop(Uri.fromFile(tempFile));
                } else {
                    T.ss(R.string.pic_select_fail);
                }
                break;
            case 1002:
                // Request 1002 comes only from startCrop, whose output is cropFile, the file
                // uploadPic reads.
                uploadPic();
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 为裁剪图片准备临时文件
     */
    private void prepareCropFile() {
        // Built with the directory and name as separate arguments; an existing file is deleted so
        // the crop output starts from a fresh file.
        cropFile = new File(tempDir, "crop_img.jpg");
        if (cropFile.exists()) {
            cropFile.delete();
        }
    }

    /**
     * 从意图中获取图片路径
     */
    @SuppressLint("NewApi")
    private String getPathFromIntent(Intent data) {
        // Every failure path returns this empty string: a null Intent, a null URI, a null cursor
        // or any exception.
        String imgPath = "";
        if (data != null) {
            try {
                Uri imgUri = data.getData();
                if (imgUri != null) {
                    String[] filePathColumn = { MediaStore.Images.Media.DATA };
                    ContentResolver cr = getContentResolver();
                    Cursor cursor = null;
                    int columnIndex;
                    // On API 19 and later a picker result from the media documents provider is a
                    // document URI, so its ID must be mapped back to a row in the images table.
                    if (Build.VERSION.SDK_INT >= 19 && isMediaDocument(imgUri)) {
                        String docId = DocumentsContract.getDocumentId(imgUri);
                        // A document ID such as image:42 splits into image and 42, and the part
                        // after the colon is the row ID; an ID without a colon makes split[1]
                        // throw, which the catch turns into an empty path.
                        String[] split = docId.split(":");
                        String id = split[1];
                        cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filePathColumn,
                                "_id=?", new String[] { id }, null);
                        columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    } else {
                        // Other URIs are queried directly for their file-path column, and
                        // getColumnIndexOrThrow throws if the provider lacks it.
                        cursor = cr.query(imgUri, filePathColumn, null, null, null);
                        columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                    }
                    if (cursor != null) {
                        // Only the first row is read.
                        cursor.moveToFirst();
                        imgPath = cursor.getString(columnIndex);
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return imgPath;
    }

    /**
     * Check if the incoming Uri points to the media documents provider.
     * 
     * @param uri
     *            The Uri to check.
     * @return Whether the Uri authority is the media documents provider.
     */
    public static boolean isMediaDocument(Uri uri) {
        // equals is called on the constant, so a URI with no authority gives false rather than
        // throwing.
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * 组装上传图片的数据
     */
    private void uploadPic() {
        // Runs after a successful crop; the length is the crop file size plus a fixed 120, and the
        // user ID is whatever InfCache returns from getMobile.
        UploadEntity entity = new UploadEntity();
        entity.setType(3);
        entity.setCommandId(commandId);
        entity.setFile(cropFile);
        // Post-increment: the first upload carries 0, the next 1.
        entity.setSequence(sequence++);
        entity.setUserId(InfCache.init(this).getMobile());
        entity.setLength((int) cropFile.length() + 120);
        entity.setVersion(PackageUtils.getAppVersionName(this));
        onPicEntityReady(entity);
    }

    /**
     * Receives the finished entity; what happens to it is up to the subclass.
     */
    protected abstract void onPicEntityReady(UploadEntity entity);

    /**
     * 启动裁剪图片的Activity
     * 
     * @param uri
     */
    private void startCrop(Uri uri) {
        // The subclass supplies the starting Intent; if it returns null, no crop starts and no
        // upload follows.
        Intent intent = getBaseIntent();
        if (intent != null) {
            intent.setAction("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");

            // Asks the crop activity to write its result to cropFile rather than return image data
            // in the result Intent.
            intent.putExtra("return-data", false);

            intent.putExtra("output", Uri.fromFile(cropFile));

            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true); // 去除人脸识别功能
            startActivityForResult(intent, 1002);
        }
    }

    /**
     * Called once per crop; its action and data are replaced in startCrop, so only its other
     * extras and flags carry through.
     */
    protected abstract Intent getBaseIntent();
}
