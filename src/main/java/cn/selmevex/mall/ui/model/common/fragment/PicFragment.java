/*
 * Full-screen picture viewer. newInstance stores the image path and an optional caption in the
 * fragment arguments, and initUI reads them back and starts an asynchronous ImageLoader load into
 * a zoomable GestureImageView. While the image loads, the loading listener hides the picture and
 * shows a round progress bar, and the progress listener updates its percentage. On completion or
 * failure the progress area is swapped back for the picture, and cancelling the load finishes the
 * host activity.
 */
package cn.selmevex.mall.ui.model.common.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.view.RoundProgressBar;
import cn.selmevex.mall.ui.base.BaseFragment;

import com.leo.base.widget.T;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.ImageOptionsUtil;
import com.polites.android.GestureImageView;
import com.leo.base.util.StringUtils;

/**
 * 图大图展示Fragment
 * */
public class PicFragment extends BaseFragment {
	private RoundProgressBar bar;

	private TextView descView;
	// 显示
	private GestureImageView picView;
	private TextView progressView;

	private RelativeLayout progressLayout;

	/**
	 * The arguments use the keys "picPath" and "desc", and initUI reads the same keys, so both
	 * places must change together.
	 */
	public static PicFragment newInstance(String picPath, String desc) {
		PicFragment newFragment = new PicFragment();
		Bundle bundle = new Bundle();
		bundle.putString("picPath", picPath);
		bundle.putString("desc", desc);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.pic_layout, null);
	}

	@Override
	protected void initUI() {
		View v = getView();
		// getView() returns the layout only after onCreateView has run, so this method relies on
		// being called after it.
		String picPath = getArguments().getString("picPath");
		String desc = getArguments().getString("desc");

		progressLayout = (RelativeLayout) v.findViewById(R.id.progress_layout);
		progressView = (TextView) v.findViewById(R.id.progress_txt);
		picView = (GestureImageView) v.findViewById(R.id.picView);
		descView = (TextView) v.findViewById(R.id.desc_view);

		bar = (RoundProgressBar) v.findViewById(R.id.picProgressBar);

		DisplayImageOptions options = ImageOptionsUtil.getOptions(R.drawable.icon_default, R.drawable.icon_default);
		ImageLoader.getInstance().displayImage(picPath, picView, options, loadListener, progressListener);

		// An empty or missing caption hides the text view completely instead of leaving a blank
		// line.
		if (StringUtils.isEmpty(desc)) {
			descView.setVisibility(View.GONE);
		} else {
			descView.setVisibility(View.VISIBLE);
			descView.setText(desc);
		}
	}

	@Override
	public void initData(boolean isPage) {

	}

	/**
	 * The guard checks only bar, because onDestroy clears bar and progressView together.
	 */
	private void setProgress(int progress) {
		if (bar == null)
			return;
		bar.setProgress(progress);
		progressView.setText(progress + "%");
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	SimpleImageLoadingListener loadListener = new SimpleImageLoadingListener() {

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			// Cancelling closes the whole activity after a short toast, not just this fragment.
			if (picView == null)
				return;
			T.ss("取消预览");
			getActivity().finish();
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (picView == null)
				return;
			progressLayout.setVisibility(View.GONE);
			picView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			if (picView == null)
				return;
			progressLayout.setVisibility(View.GONE);
			picView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			// Resets the bar to 0% and hides the picture until completion or failure swaps them
			// back.
			setProgress(0);
			picView.setVisibility(View.GONE);
			progressLayout.setVisibility(View.VISIBLE);
		}
	};
	ImageLoadingProgressListener progressListener = new ImageLoadingProgressListener() {

		@Override
		public void onProgressUpdate(String imageUri, View view, int current, int total) {
			// Skips the update unless total is positive, which avoids dividing by zero. Example:
			// 512 of 2048 gives Math.round(25.0f) = 25, shown as "25%".
			if (total > 0)
				setProgress(Math.round(100.0f * current / total));
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Views are dropped here; a late loader callback finds them null and does nothing.
		picView = null;
		bar = null;
		progressView = null;
		progressLayout = null;
	}

	@Override
	protected boolean isEmpty() {
		return false;
	}

	@Override
	protected String getCls() {
		return "PicFragment";
	}

}
