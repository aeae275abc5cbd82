/*
 * Profile screen that shows the cached PersonInfo from InfCache and lets the user change fields
 * through sub-screens, dialogs and pickers. Text fields go to PersonInfoEditActivity (request
 * codes 1, 4, 5) and job to a list screen (3). The avatar runs through pick (6/7), crop (8) and an
 * upload with request type 0. Edits live only in the views and id fields until copyFromSource
 * overlays them on a copy of the cached info. Comparing the snapshots of both decides whether to
 * post request type 12, prompt before leaving, or just finish. A successful post writes the values
 * back into the cached info.
 */
package com.ixdera.share.activity.left;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.cache.AreaCache;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.common.view.dialog.ConfirmDialog;
import cn.selmevex.mall.common.view.dialog.ConfirmDialog.ConfirmListener;
import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;
import cn.selmevex.mall.http.resp.UploadResp;
import cn.selmevex.mall.ui.model.personal.dialog.PersonInfoDialog;
import cn.selmevex.mall.ui.model.personal.dialog.PersonInfoDialog.AreaChooseListener;

import com.ixdera.common.constant.JobIcons;
import com.ixdera.net.ApiPostRequest;
import com.ixdera.net.model.PersonInfo;
import com.ixdera.net.model.PersonInfoResult;
import com.leo.base.entity.UploadEntity;
import com.leo.base.util.FileUtils;
import com.leo.base.util.SDCardUtils;
import com.leo.base.widget.T;
import com.ixdera.share.activity.base.BaseActivity;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人资料编辑
 */
@SuppressLint("DefaultLocale")
public class PersonInfoListActivity extends BaseActivity implements View.OnClickListener,
	HttpCallback,AreaChooseListener, ConfirmListener{
	
	private ImageView headIcon;
	private TextView nickNameView;
	private RadioButton maleRadio;
	private RadioButton femaleRadio;
	TextView birthView;
	private TextView jobView;
	private TextView qqView;
	private TextView emailView;
	private ImageView jobIconView;
    private TextView addressView;
	/**
	 * Working copy built by copyFromSource from the cached info plus the screen's current values.
	 * It is null until the first save or exit check.
	 */
	private PersonInfo personInfo;
	/**
	 * Ids kept outside the views. copyFromSource applies zodiacId and schoolId only when they are
	 * nonzero, so 0 keeps the cached value.
	 */
	int schoolId,constellationId,zodiacId;
	/**
	 * jobId 0 means no job is shown. provinceId and cityId start from the cache and change only
	 * through onChoose.
	 */
	private int jobId,provinceId,cityId;
	/**
	 * Source image uri read by handleImageResult. The album result (code 6) overwrites it, while
	 * code 7 uses whatever is already stored here.
	 */
	Uri imageUri;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_info_list_layout);
		findViewById(R.id.back_view).setOnClickListener(this);
		findViewById(R.id.head_edit_layout).setOnClickListener(this);
		findViewById(R.id.edit_nickname_layout).setOnClickListener(this);
		findViewById(R.id.edit_job_layout).setOnClickListener(this);
		findViewById(R.id.edit_qq_layout).setOnClickListener(this);
		findViewById(R.id.edit_email_layout).setOnClickListener(this);
		findViewById(R.id.submit_view).setOnClickListener(this);
		findViewById(R.id.edit_birth_layout).setOnClickListener(this);
		findViewById(R.id.edit_area_layout).setOnClickListener(this);
		headIcon=(ImageView) findViewById(R.id.head_icon);
		nickNameView=(TextView) findViewById(R.id.nick_name_view);
		maleRadio=(RadioButton) findViewById(R.id.radioMale);
		femaleRadio=(RadioButton) findViewById(R.id.radioFemale);
		birthView=(TextView) findViewById(R.id.birth_view);
		jobView=(TextView) findViewById(R.id.job_view);
		qqView=(TextView) findViewById(R.id.qq_view);
		emailView=(TextView) findViewById(R.id.email_view);
		jobIconView=(ImageView) findViewById(R.id.job_icon_view);
		addressView=(TextView) findViewById(R.id.now_address_view);
		// May finish the activity at once when the cache holds no profile result.
		loadPersonInfo();
	}

	/**
	 * 获取基本信息
	 */
	private void loadPersonInfo(){
		// Reads only the in-memory InfCache result; no network request is made to fill the screen.
		PersonInfoResult result=InfCache.init(activityContext).getPersonInfoResult();
		if(result!=null){
			showPersonInfo(result.getPersonInfo());
		}else{
			T.toast(activityContext, "个人资料获取失败");
			finish();
		}
	}
	
	
	/**
	 * 展示查询结果
	 */
	private void showPersonInfo(PersonInfo info){
		if(info!=null){
			provinceId=info.getProvinceId();
			cityId=info.getCityId();
			ImageLoader.getInstance().displayImage(info.getHeadUrl(),headIcon,getDisplayOptions(R.drawable.user_default));
			nickNameView.setText(info.getNickName());
			// 1 checks male and 2 checks female; any other value leaves both radios as the layout
			// set them.
			int sex=info.getSex();
			if(sex==1){
				maleRadio.setChecked(true);
			}
			if(sex==2){
				femaleRadio.setChecked(true);
			}
			birthView.setText(info.getBirthday());
			constellationId=info.getConstellationId();
			// Converts the province/city id pair into display text; onChoose repeats this lookup
			// after the user picks an area.
			String cityName =AreaCache.init(activityContext).getArea(provinceId,cityId);
			addressView.setText(cityName);
			jobId=info.getJobTypeId();
			if(jobId>0){
				// jobId is 1-based; 0 means no job, and index jobId-1 must exist in both jobNames
				// and JobIcons.ICONS.
				jobView.setText(getResources().getStringArray(R.array.jobNames)[jobId-1]);
				jobIconView.setBackgroundResource(JobIcons.ICONS[jobId-1]);
			}
			qqView.setText(info.getQq());
			emailView.setText(info.getEmail());
		}
	}
	
	
	/**
	 * 监听物理返回键
	 */
	public void onBackPressed() {
		// Sends the hardware back key through the same unsaved-changes check as the back view
		// instead of closing directly.
		confirmExit();
	};

	/**
	 * 监听
	 */
	@Override
	public void onClick(View v) {
		// A fresh intent for each click. Sub-screens are started by action string, and each
		// request code below selects a case in onActivityResult.
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.submit_view:
			savePersonInfo();
			break;
		case R.id.back_view:
			confirmExit();
			break;
		case R.id.head_edit_layout:
			showPickImageDialog();
			break;
		case R.id.edit_nickname_layout:
			intent.setAction("activity.llmao.personinfoeditactivity");
			intent.putExtra("title", "昵称");
			intent.putExtra("value",nickNameView.getText().toString());
			intent.putExtra("optType", 1);
			// Request code 1 lands in the nickname case of onActivityResult, which reads
			// "newValue".
			startActivityForResult(intent, 1);
			break;
			/**
			 * 出生日期
			 */
		case R.id.edit_birth_layout: 
			showBirthPicker();
			break;
			/**
			 * 地址
			 */
		case R.id.edit_area_layout:
			// The dialog reports the picked area through onChoose, which updates the ids and the
			// address text.
			new PersonInfoDialog(activityContext,provinceId,cityId,this).show();
		    break;
		case R.id.edit_job_layout:
			intent.setAction("activity.llmao.joblistactivity");
			intent.putExtra("jobId", jobId);
			// Request code 3 returns "jobIcon", "jobName" and "jobId" extras, which are read in
			// onActivityResult.
			startActivityForResult(intent, 3);
			break;
		case R.id.edit_qq_layout:
			intent.setAction("activity.llmao.personinfoeditactivity");
			intent.putExtra("title", "QQ");
			intent.putExtra("value",qqView.getText().toString());
			intent.putExtra("optType", 3);
			startActivityForResult(intent, 4);
			break;
		case R.id.edit_email_layout:
			intent.setAction("activity.llmao.personinfoeditactivity");
			intent.putExtra("title", "邮箱");
			intent.putExtra("value",emailView.getText().toString());
			intent.putExtra("optType", 4);
			startActivityForResult(intent, 5);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 确认是否退出当前页面
	 */
	private void confirmExit(){
		PersonInfo info =InfCache.init(activityContext).getPersonInfoResult().getPersonInfo();
		if(info!=null){
			// Builds the working copy only if no save attempt has built one already.
			if(this.personInfo==null){
				copyFromSource(info);
			}
			String sourceInfo=info.getSnapshot();
			String targetInfo=personInfo.getSnapshot();
			//判断两者是否相等, 不相等说明信息已经修改
			if(!sourceInfo.equals(targetInfo)){
				// Save routes to onSubmit, which runs savePersonInfo. Don't-save routes to
				// onCancel, which finishes without posting.
				ConfirmDialog dialog=new ConfirmDialog(activityContext, this,"您的信息已经修改，是否保存？",0);
				dialog.setSubTxt("保存");
				dialog.setCancelTxt("不保存");
				dialog.show();
			}else{
				finish();
			}
		}else{
			finish();
		}
	}
	
	/**
	 * 选择图片来源
	 */
	private void showPickImageDialog(){
		CharSequence [] items ={"相册", "拍照"};
	    new AlertDialog.Builder(activityContext).setTitle("选择图片")
	    .setItems(items,new AvatarSourceListener(PersonInfoListActivity.this))
	    .create().show();
	}
	
	/**
	 * 修改生日
	 */
	@SuppressLint("SimpleDateFormat")
	private void showBirthPicker(){
		BirthDateSetListener dateListener=new BirthDateSetListener(this);
		String birthStr=birthView.getText().toString();
		// Defaults to today when the birth text is empty. A parse failure only logs the error and
		// also leaves today selected.
		Calendar calendar=Calendar.getInstance();
		if(!TextUtils.isEmpty(birthStr)){
			SimpleDateFormat formate=new SimpleDateFormat("yyyy-MM-dd");
			try {
				calendar.setTime(formate.parse(birthStr));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// Calendar.MONTH is 0-based, as DatePickerDialog expects, so no offset is applied in
		// either direction.
		new DatePickerDialog(this, dateListener,calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH)).show();;
	}

	/**
	 * 保存个性信息到服务器
	 */ 
	private void savePersonInfo() {
		PersonInfo info=InfCache.init(activityContext).getPersonInfoResult().getPersonInfo();
		if(info!=null){
			// Always rebuilds personInfo here so the comparison below sees the current view
			// contents.
			copyFromSource(info);
			if(this.personInfo!=null&&(!info.getSnapshot().equals(this.personInfo.getSnapshot()))){
				// Request type 12 is routed back to case 12 of onHttpSuccess.
				ApiPostRequest request=new ApiPostRequest(activityContext,12,PersonInfoListActivity.this);
				Map<String,Object> params=new HashMap<String,Object>();
				params.put("nickName", this.personInfo.getNickName());
				params.put("realName", this.personInfo.getRealName());
				params.put("sex", this.personInfo.getSex());
				params.put("birthday", this.personInfo.getBirthday());
				// The zodiacId key is put again below. HashMap keeps the later value, so
				// personInfo's zodiac id is what gets sent.
				params.put("zodiacId", zodiacId);
				params.put("qq", this.personInfo.getQq());
				params.put("email", this.personInfo.getEmail());
				params.put("school", this.personInfo.getSchool());
				params.put("userLike", this.personInfo.getUserLike());
				params.put("constellId", this.personInfo.getConstellationId());
				params.put("zodiacId", this.personInfo.getZodiacId());
				params.put("jobTypeId", this.personInfo.getJobTypeId());
				params.put("provinceId",this.personInfo.getProvinceId());
				params.put("cityId", this.personInfo.getCityId());
				params.put("address", this.personInfo.getAddress());
				request.send("CustomerInfoPost",params,true);
			}else{
				// Identical snapshots mean nothing changed, so the screen reports success and
				// closes without a request.
				T.toast(activityContext, "保存成功");
				finish();
			}
		}
	}
	
	/**
	 * 复制对象数据
	 */
	private void copyFromSource(PersonInfo info){
		// Starts from info.copy() so fields this screen has no view for, such as realName, school,
		// address and intro, keep their cached values.
		personInfo=info.copy();
		personInfo.setNickName(nickNameView.getText().toString());
		// If neither radio is checked, the sex copied from the cache stays as it is.
		if(maleRadio.isChecked()){
			personInfo.setSex(1);
		}
		if(femaleRadio.isChecked()){
			personInfo.setSex(2);
		}
		personInfo.setBirthday(birthView.getText().toString());
		personInfo.setJobTypeId(jobId);
		personInfo.setConstellationId(constellationId);
		if(zodiacId!=0) personInfo.setZodiacId(zodiacId);
		if(schoolId!=0) personInfo.setSchoolId(schoolId);
		personInfo.setQq(qqView.getText().toString());
		personInfo.setEmail(emailView.getText().toString());	
		personInfo.setProvinceId(provinceId);
        personInfo.setCityId(cityId);		
	}
	
	/**
	 * 数据返回回调
	 */
	@Override
	public void onHttpSuccess(int resultCode, HttpResponse response) {
		// Skips responses that arrive after onDestroy, which nulls the views and personInfo used
		// below.
		if(!isDestroyed){
			switch (resultCode) {
			case 0: 
				// Case 0 is the avatar upload, and url is where the server stored the image.
				String filePath=((UploadResp)response.getData()).url;
				HashCodeFileNameGenerator generator=new HashCodeFileNameGenerator();
				// Copies the local temp.jpg into Universal Image Loader's cache directory, named
				// with its hash-code generator from the new URL. This stores the just-uploaded
				// image under that URL's file name.
				String fileName=generator.generate(filePath);
				String cachePath=StorageUtils.getCacheDirectory(this).getPath();
				File sourceFile=new File(SDCardUtils.getSdPath(activityContext),"temp.jpg");
				FileUtils.copy(sourceFile,cachePath,fileName);
				InfCache.init(activityContext).setHeadIcon(filePath);
				InfCache.init(activityContext).getPersonInfoResult().getPersonInfo().setHeadUrl(filePath);
				T.toast(activityContext,"上传成功!");
				break;	
			case 12:
				// Case 12 is the profile post. It runs only after savePersonInfo built personInfo,
				// so the new nickname comes from there.
				InfCache.init(activityContext).setNickName(personInfo.getNickName());
				/**
				 * 同步整个应用的资料信息
				 */
				PersonInfo info =InfCache.init(activityContext).getPersonInfoResult().getPersonInfo();
				// Writes the saved values into the shared cached object so other screens see them.
				// The constellation id ends up as the activity's constellationId field.
				if( info!=null&& personInfo!=null){
					info.setNickName(personInfo.getNickName());
					info.setSex(personInfo.getSex());
					info.setBirthday(personInfo.getBirthday());
					info.setQq(personInfo.getQq());
					info.setSchool(personInfo.getSchool());
					info.setEmail(personInfo.getEmail());
					info.setConstellationId(personInfo.getConstellationId());
					info.setJobTypeId(personInfo.getJobTypeId());
					info.setProvinceId(personInfo.getProvinceId());
					info.setCityId(personInfo.getCityId());
					info.setConstellationId(personInfo.getConstellationId());
					info.setConstellationId(constellationId);
					info.setZodiacId(personInfo.getZodiacId());
					info.setIntro(personInfo.getIntro());
				}
				T.toast(activityContext,"保存成功!");
				// RESULT_OK tells the caller the profile was saved.
				this.setResult(RESULT_OK);
				finish();
				break;
			default:
				break;
			}
		}
	}
	

	@Override
	public void onHttpError(int resultCode, int resCode, String msg) {
		// Both upload (0) and save (12) failures just show the server message and leave the screen
		// open.
		if(!isDestroyed)
			T.toast(activityContext,msg);
	}
	
 
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed sub-screens are ignored, and super is called in every case.
        if(resultCode==RESULT_OK){
       // 处理对应的请求
        switch (requestCode) {
        case 1: 
			nickNameView.setText(data.getStringExtra("newValue"));
        	break;
        case 3: 
        	// If "jobIcon" is missing, the background resource is set to 0.
        	jobIconView.setBackgroundResource(data.getIntExtra("jobIcon",0));
          	jobView.setText(data.getStringExtra("jobName"));
          	jobId=data.getIntExtra("jobId", 0);
		    break;
        case 4: 
        	qqView.setText(data.getStringExtra("newValue"));
		    break;
        case 5: 
        	emailView.setText(data.getStringExtra("newValue"));
		    break;
        case 6: 
        	// Codes 6 and 7 share handleImageResult. Only 6 reads the returned intent; 7 relies on
        	// the imageUri field.
        	handleImageResult(6,data);
  			break;
        case 7: 
            handleImageResult(7,data);
            break;
         case 8: 
      	   // Code 8 is the crop screen started by cropImage.
      	   handleCropResult(data);
           break;
         default:
			break;
          }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
	
   /**
    * 处理图片选择回调
    */
	@SuppressLint("NewApi")
	private void handleImageResult(int requestCode, Intent data) {
		String filePath = null;
		// Only the album result carries the image uri in data, and it must be non-null before any
		// query runs.
		if (requestCode == 6 ) {//相册返回
			if(data == null){
				T.toast(activityContext, "选择图片失败");
				return;
			}
			imageUri = data.getData();
			if (imageUri == null) {
				T.toast(activityContext, "选择图片失败");
				return;
			}
		}
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		ContentResolver resolver=activityContext.getContentResolver();
		Cursor cursor;
		int columnIndex;
		// 判断使用哪种cursor 19以后用这个方法
		if (Build.VERSION.SDK_INT >= 19 && isMediaDocumentUri(imageUri)) {
			// The document id has the form type:number, for example "image:42" gives "42", which
			// is then looked up by _id in external images.
			String wholeID = DocumentsContract.getDocumentId(imageUri);
			String id = wholeID.split(":")[1];
			cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					filePathColumn, "_id=?",new String[] { id }, null);
			// getColumnIndex returns -1 when the column is absent, whereas the other branch throws
			// instead.
			columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		} else {
			cursor = resolver.query(imageUri, filePathColumn, null,null, null);
			columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
		}
		// A null cursor ends the method with no toast.
		if (cursor != null) {
			cursor.moveToFirst();
			filePath = cursor.getString(columnIndex);
			cursor.close();
			if (filePath != null) {
				// Passes a file uri for the resolved path to the cropper, whose result comes back
				// as request code 8.
				cropImage(Uri.fromFile(new File(filePath)));
			} else {
				T.toast(activityContext, "选择图片失败");
			}
		}
	}


	 public static boolean isMediaDocumentUri(Uri uri) {
         // Authority of the platform's media documents provider, which hands out uris that need
         // the id lookup above.
         return "com.android.providers.media.documents".equals(uri.getAuthority());
     }
	
	/**
	 * 裁减返回图形
	 */
		@SuppressLint("DefaultLocale")
		private void handleCropResult(Intent data) {
		 Bitmap photo = null;
		 Uri photoUri = data.getData();
		  // First tries to decode a file at the returned uri's path. If that yields nothing, it
		  // falls back to the "data" bitmap in the extras, which cropImage requests with
		  // return-data.
		  if (photoUri != null) {
		   photo = BitmapFactory.decodeFile(photoUri.getPath());
		  }
		  if (photo == null) {
		   Bundle extra = data.getExtras();
		   if (extra != null && extra.get("data") != null) {
		    photo = (Bitmap) extra.get("data");
		    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		    photo.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
		   }
		  }
		  if (photo == null) {
		   T.toast(activityContext, "选择图片失败");
		   return;
		  }
		  // Writes the bitmap to disk; the upload then sends that file.
		  File tempFile=new File(SDCardUtils.getSdPath(activityContext),"temp.jpg");
		  try {
		   FileOutputStream out=new FileOutputStream(tempFile);
		   // JPEG at quality 100 into the same temp.jpg that onHttpSuccess later copies into the
		   // image cache.
		   photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
		   out.close();
		  } catch (IOException e) {
		   e.printStackTrace();
		  }
          // The preview is set right away. The cache, the cached head URL and the toast change
          // only when the upload returns in onHttpSuccess case 0.
          uploadAvatar(tempFile);
		  headIcon.setImageBitmap(photo);
		}
		
		
		private void uploadAvatar(File photoFile){
			// Request type 0 routes the upload's response to case 0 of onHttpSuccess.
			ApiPostRequest task=new ApiPostRequest(PersonInfoListActivity.this,0,PersonInfoListActivity.this);
			UploadEntity entity=new UploadEntity();
			entity.setFile(photoFile);
			task.upload("upload.action",entity,false);
		}
	 
	 /**
	  * 裁剪图片
	  */
	 private void cropImage(Uri uri){
		    // Asks the platform crop action for a square 1:1 crop scaled to 300×300, returned as a
		    // bitmap in the result extras.
		    Intent intent = new Intent("com.android.camera.action.CROP");
		    intent.setDataAndType(uri, "image/*");
		    intent.putExtra("crop", "true");
		    intent.putExtra("aspectX", 1);
		    intent.putExtra("aspectY", 1);
		    intent.putExtra("outputX", 300);
		    intent.putExtra("outputY", 300);
		    intent.putExtra("return-data", true);
		    intent.putExtra("noFaceDetection", true);
		    this.startActivityForResult(intent, 8);
	 }
	 
	 /**
	  * 清理资源
	  */
	 protected void onDestroy() {
		 super.onDestroy();
		 // Views and state are dropped here; the HTTP callbacks check isDestroyed before touching
		 // them.
		 headIcon= null;
		 nickNameView= null;
		 maleRadio= null;
		 femaleRadio= null;
		 birthView= null;
		 jobView= null; 
		 qqView= null;
		 emailView= null;
		 jobIconView= null;
		 imageUri= null;
		 personInfo= null;
		 schoolId=jobId=constellationId=0;
	 }
	 
	 
	@Override
	public void onChoose(int provinceId, int cityId) {
		// Stores the ids only. They reach personInfo on the next copyFromSource and reach the
		// server only through a save.
		this.provinceId=provinceId;
		this.cityId=cityId;
		String cityName = AreaCache.init(activityContext).getArea(provinceId,cityId);
		addressView.setText(cityName);
	}


	@Override
	public void onSubmit(int optType) {
		// Save chosen in the unsaved-changes dialog, so it follows the normal compare-then-post
		// path.
		savePersonInfo();
	}


	@Override
	public void onCancel(int optType) {
		// Don't-save chosen: leaves without posting, and the cached info keeps its old values.
		finish();
	}
}
