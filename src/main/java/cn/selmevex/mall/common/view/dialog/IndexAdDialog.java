/*
 * Advertisement popup that stays hidden until its image has loaded. showDialog stores the ad data
 * and looks up a cached value for the ad's icon path. Only when that lookup returns a non-empty
 * string does it ask the image loader to fetch the icon, with this dialog as listener. When
 * loading completes, the dialog stores the value back, shows itself and scales the bitmap into the
 * screen area. Tapping the image redirects using the ad's page type and open value; the close icon
 * dismisses.
 */
package cn.selmevex.mall.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.RedirectTool;
import cn.selmevex.mall.common.cache.DataCache;
import cn.selmevex.mall.http.resp.AdResp;

import com.leo.base.util.ScalingUtilities;
import com.leo.base.util.ScreenUtils;
import com.leo.base.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class IndexAdDialog extends Dialog implements android.view.View.OnClickListener,ImageLoadingListener{

	private ImageView index_ad_close;
	private ImageView index_ad_bg ;
	private  String adImgUrl;
	private AdResp adDlgInfo;
	private Context mContext;
	
	 public IndexAdDialog(Context context) {
		 super(context);
		 mContext = context;
	 }
	  
	 public IndexAdDialog(Context context, int theme) {
	        super(context, theme);
	        mContext = context;
	   }
	  
	  
	  protected IndexAdDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
	        super(context, cancelable, cancelListener);
	        mContext = context;
	  }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_index_ad_layout);
		initView();
	}

	private void initView() {
		 setCanceledOnTouchOutside(false);
		 index_ad_close = (ImageView) findViewById(R.id.index_ad_close);
		 index_ad_bg = (ImageView) findViewById(R.id.index_ad_bg);
		 index_ad_bg.setOnClickListener(this);
		 index_ad_close.setOnClickListener(this);
	}
	
	/**
	 * A null bitmap is ignored. This must run after show, so that onCreate has already bound
	 * index_ad_bg.
	 */
	public void loadImg(Bitmap mBitmap) {
		if (null != mBitmap) {
			reSizeImg(mBitmap, index_ad_bg);
		}
	}
	
	protected void reSizeImg(Bitmap unscaledBitmap, ImageView imgView) {
		try {
			// The target box is screen width minus the margin dimension by screen height minus
			// status bar and the same margin. For example, a 1080x1920 screen with a 60px margin
			// and a 75px status bar gives 1020x1785.
			int width = (int) (ScreenUtils.getScreenWidth(mContext) - mContext.getResources().getDimension(R.dimen.index_ad_margin));
			int height = (int) (ScreenUtils.getScreenHeight(mContext) - ScreenUtils.getStatusHeight(mContext) -  mContext.getResources().getDimension(R.dimen.index_ad_margin));
			Bitmap scaledBitmap = ScalingUtilities.createScaledBitmap(unscaledBitmap, width, height,
					ScalingUtilities.ScalingLogic.FIT);
			imgView.setImageBitmap(scaledBitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View mView) {
		switch (mView.getId()) {
		case R.id.index_ad_bg:
			// adDlgInfo is set only by showDialog, so the dialog must be opened through that
			// method before the image can be tapped.
			RedirectTool.jump(adDlgInfo.pageType.pageType, adDlgInfo.pageType.openValue);
			break;
		case R.id.index_ad_close:
			dismiss();
			break;

		default:
			break;
		}
	}
	
	public void showDialog(AdResp info) {
		adDlgInfo = info;
		adImgUrl = DataCache.init(mContext).getHomeAdData(adDlgInfo.iconPath);
		if (!StringUtils.isEmpty(adImgUrl)) {
			ImageLoader.getInstance().loadImage(adDlgInfo.iconPath, this);
		}
	}

	@Override
	public void onLoadingStarted(String mImageUri, View mView) {
		
	}

	@Override
	public void onLoadingFailed(String mImageUri, View mView, FailReason mFailReason) {
		
	}

	@Override
	public void onLoadingComplete(String mImageUri, View mView, Bitmap mBitmap) {
		// The value looked up in showDialog is written back to the cache before the dialog
		// appears.
		DataCache.init(mContext).setHomeAdData(adImgUrl);
		show();
		loadImg(mBitmap);
	}

	@Override
	public void onLoadingCancelled(String mImageUri, View mView) {
		
	}
}
