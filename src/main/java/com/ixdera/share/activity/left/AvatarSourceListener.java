/*
 * Starts the activity that supplies an avatar image, chosen by the dialog choice. The result
 * returns to the activity's onActivityResult under the matching request code.
 */
package com.ixdera.share.activity.left;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * 头像来源：0相册（请求6），1拍照（请求7，照片写入媒体库中新建的imageUri）
 */
class AvatarSourceListener implements DialogInterface.OnClickListener {
	private final PersonInfoListActivity activity;

	AvatarSourceListener(PersonInfoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 6);
		} else {
			// An empty media store row is created first and its uri kept on the activity. The
			// camera writes the photo to the EXTRA_OUTPUT uri, which the result handler needs.
			activity.imageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.imageUri);
			activity.startActivityForResult(intent, 7);
		}
	}
}
