/*
 * Lets a subclass get a cropped picture from the gallery or the camera and receive it as an upload
 * string. launchPicker prepares a temp directory and starts a content picker (request 6) or a
 * camera capture into tempFile (request 7). onActivityResult turns either result into a file URI
 * and passes it to the crop action (request 8), which writes to cropFile. When the crop returns,
 * the file is Base64-encoded, prefixed with a header built from the session username, and passed
 * to onImageEncoded. tempDir, tempFile, cropFile and hasPicked link these calls and are kept
 * across activity recreation through the saved-state bundle.
 */
package cn.selmevex.mall.ui.model.personal;

import android.annotation.SuppressLint;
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
import android.util.Base64;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.user.UserSession2;
import cn.selmevex.mall.common.config.PathConfig;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import cn.selmevex.utils.L;
import cn.selmevex.utils.SDCardUtils;
import cn.selmevex.utils.T;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 图片选择、裁剪（上传）基类
 *
 */
public abstract class BasePicChooseActivity extends BaseNormalActivity {

    /**
     * Directory for both working files; set by prepareTempPaths and needed by deleteCropFile
     * before any crop starts.
     */
    private String tempDir;
    /**
     * Crop output target; assigned in deleteCropFile, read by startCrop and readCropFileBase64,
     * cleared after a successful encode.
     */
    private File cropFile;
    /**
     * Camera output target; for request 7 the crop reads its input from this file.
     */
    private File tempFile;
    /**
     * Reset to false when a picker is launched and set to true only after onImageEncoded returns;
     * saved under the key isSelect.
     */
    public boolean hasPicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring the paths lets a recreated activity still find tempFile and cropFile when the
        // camera or crop result arrives.
        if (savedInstanceState != null) {
            L.e("log", "onCreate with savedInstanceState");
            tempFile = (File) savedInstanceState.getSerializable("tempFile");
            cropFile = (File) savedInstanceState.getSerializable("cropFile");
            tempDir = savedInstanceState.getString("tempDir");
            hasPicked = savedInstanceState.getBoolean("isSelect");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            L.e("log", "onSaveInstanceState");
            // Keys must match those read in onCreate; hasPicked is stored as isSelect.
            outState.putSerializable("tempFile", tempFile);
            outState.putString("tempDir", tempDir);
            outState.putSerializable("cropFile", cropFile);
            outState.putBoolean("isSelect", hasPicked);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * 准备临时目录和临时文件
     */
    protected void prepareTempPaths() {
        tempDir = SDCardUtils.getSdPath(this) + PathConfig.paths.tempDirName;
        File dir = new File(tempDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The same file name is used on every launch, so each capture overwrites the previous one.
        tempFile = new File(tempDir + "temp_img.jpg");
    }

    /**
     * 启动选择器
     *
     * @param whichMethod = 由哪个按钮发起的，0：相册；1：拍照
     */
    public void launchPicker(int whichMethod) {
        // Paths must exist before the camera intent can point EXTRA_OUTPUT at tempFile.
        prepareTempPaths();
        hasPicked = false;
        if (tempFile != null) {
            if (whichMethod == 0) {// 0：从本地相册
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                try {
                    // If no app handles GET_CONTENT, a toast is shown instead of the activity
                    // failing.
                    this.startActivityForResult(intent, 6);
                } catch (ActivityNotFoundException e) {
                    T.toast(ctx, R.string.not_find_sys_pic);
                }
            } else {// 1：拍照
                // The camera writes to external storage, so without an SD card it is refused with
                // a toast.
                if (SDCardUtils.isSDCardEnable()) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri outUri = Uri.fromFile(tempFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
                    try {
                        this.startActivityForResult(intent, 7);
                    } catch (ActivityNotFoundException e) {
                        T.toast(ctx, R.string.not_find_sys_camera);
                    }
                } else {
                    T.toast(ctx, R.string.sdcard_err);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; cancelled results do nothing besides the superclass call.
        if (resultCode == -1) {
            switch (requestCode) {
                case 6:// 从相册选择
                    // This must run before startCrop, because it is what assigns cropFile, the
                    // crop output target.
                    deleteCropFile();
                    String path = getPathFromResult(data);
                    if (path != null) {
                        startCrop(Uri.fromFile(new File(path)));
                    } else {
                        T.toast(ctx, R.string.pic_select_fail);
                    }
                    break;
                case 7:// 拍照
                    deleteCropFile();
                    if (tempFile != null) {
                        startCrop(Uri.fromFile(tempFile));
                    } else {
                        T.toast(ctx, R.string.pic_select_fail);
                    }
                    break;
                case 8:// 从裁剪页面返回
                    handleCropResult(data);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 删除裁剪文件
     */
    private void deleteCropFile() {
        // Rebuilds cropFile as tempDir/crop_img.jpg and deletes any old copy, so every crop writes
        // to a fresh file at the same path.
        cropFile = new File(tempDir ,"crop_img.jpg");
        if (cropFile.exists())
            cropFile.delete();// 删除之前的裁剪的文件
    }

    /**
     * Resolves a picker result to a filesystem path through the MediaStore DATA column. It returns
     * null when the intent or URI is missing or when any step throws. Media-provider documents on
     * API 19+ are looked up in external images by their media ID, and any other URI is queried
     * directly.
     */
    @SuppressLint("NewApi")
    private String getPathFromResult(Intent data) {
        String path = null;
        if (data == null)
            return null;
        try {
            Uri selectedImageUri = data.getData();;
            if (selectedImageUri != null) {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor;
                ContentResolver resolver = ctx.getContentResolver();
                int columnIndex;
                if (Build.VERSION.SDK_INT >= 19 && isMediaDocument(selectedImageUri)) {
                    String wholeID = DocumentsContract.getDocumentId(selectedImageUri);
                    // 文档ID形如 "image:123"，取冒号后的媒体ID
                    String id = wholeID.split( ":" )[1];
                    String sel = MediaStore.Images.Media._ID + "=?";
                    cursor = resolver.query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filePathColumn, sel, new String[]{id}, null);
                    columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                } else {
                    cursor = resolver.query(selectedImageUri, filePathColumn, null, null, null);
                    // A missing DATA column throws here, and the catch below turns that into a
                    // null path.
                    columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                }
                if (cursor != null) {
                    cursor.moveToFirst();
                    path = cursor.getString(columnIndex);
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }
    /**
     * Matches on the URI authority alone; URIs from any other provider take the direct-query
     * branch.
     */
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * 处理裁剪页面返回的结果
     */
    @SuppressLint("DefaultLocale")
    private void handleCropResult(Intent data) {
        if (data != null) {
                // Header example: username ab becomes hex 6162 with length 4, so the upload string
                // is 2046162 followed by the Base64 of the cropped JPEG.
                String strUTFUserName = toHexString(UserSession2.getInstance(ctx).getUsername());
                int usernameLength = strUTFUserName.length();
                // 2--用户ID长度--用户ID--图片base64字符串
                String imageBase64BgEnd = readCropFileBase64();// 转base64
                String uploadImage = "2" + String.format("%02d",usernameLength) + strUTFUserName + imageBase64BgEnd;

                onImageEncoded(uploadImage);
                hasPicked = true;

                // File references are dropped after the hand-off, so the next pick must start
                // again from launchPicker.
                tempFile = null;
                cropFile = null;
        } else {
            T.toast(ctx, R.string.pic_handle_fail);
        }
    }

    /**
     * Joins the unpadded hex code of each UTF-16 char with no separator, so each char adds one to
     * four digits; for example A (65) gives 41, and an empty string gives an empty result.
     */
    public static String toHexString(String s) {
        String str = "";
        for (int i = 0; i < s.length(); i++) {
            int ch = s.charAt(i);
            String s4 = Integer.toHexString(ch);
            str = str + s4;
        }
        return str;
    }

    /**
     * 启动裁剪页面。
     */
    private void startCrop(Uri uri) {
        // The subclass supplies the base intent; if it returns null, no crop is started and no
        // request 8 follows.
        Intent intent = createCropIntent();
        if (intent != null) {
            intent.setAction("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            // With return-data false and EXTRA_OUTPUT set, the crop writes its image to cropFile,
            // where readCropFileBase64 reads it, instead of returning a bitmap in the intent.
            intent.putExtra("return-data", false);
            Uri outUri = Uri.fromFile(cropFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true); // no face detection
            this.startActivityForResult(intent, 8);
        }
    }

    /**
     * 创建图片裁剪意图，返回null则不启动裁剪。
     */
    protected abstract Intent createCropIntent();

    /**
     * Base64编码已完成，参数为待上传的图片字符串。
     */
    protected abstract void onImageEncoded(String base64);

    /**
     * 将裁剪文件编码为base64
     */
    private String readCropFileBase64() {
        // Returns null when cropFile is unset or reading fails; otherwise the whole file is
        // buffered in memory in 1024-byte reads and encoded with NO_WRAP, so the result has no
        // line breaks.
        String img = null;
        if (cropFile != null) {
            ByteArrayOutputStream bos = null;
            InputStream fis = null;
            try {
                bos = new ByteArrayOutputStream();
                fis = new FileInputStream(cropFile);
                byte[] buffer = new byte[1024];
                int len = -1;
                while ((len = fis.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                fis.close();
                img = Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return img;
    }
}
