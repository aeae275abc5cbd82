/*
 * Base view for home-page modules. The constructor inflates a given layout into this vertical
 * LinearLayout and then calls initViews. Subclasses bind text and images with null-tolerant
 * helpers, and a click opens a page through RedirectTool with the module's ForwardResp.
 */
package cn.selmevex.mall.ui.model.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selmevex.mall.common.RedirectTool;
import cn.selmevex.mall.http.resp.ForwardResp;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.ImageOptionsUtil;

/**
 * 首页模块视图基类：加载布局后调用initViews，子类处理点击并用forward跳转
 */
public abstract class ViewModelAdapter extends LinearLayout implements View.OnClickListener {

	public ViewModelAdapter(Context context, AttributeSet attrs, int layoutRes) {
		super(context, attrs);
		inflate(context, layoutRes);
	}

	public ViewModelAdapter(Context context, int layoutRes) {
		super(context);
		inflate(context, layoutRes);
	}

	private void inflate(Context context, int layoutRes) {
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(layoutRes, this, true);
		// initViews runs inside the superclass constructor, before any subclass field
		// initialisers, so it should rely only on views from the inflated layout.
		initViews();
	}

	protected abstract void initViews();

	protected void showText(TextView view, String text) {
		// Null text becomes empty, so a reused view never keeps older text.
		view.setText(text == null ? "" : text);
	}

	protected void showImage(ImageView view, String url, int defaultRes) {
		ImageLoader.getInstance().displayImage(url, view, ImageOptionsUtil.getOptions(defaultRes));
	}

	/**
	 * 按跳转目标打开页面，没有目标时不处理
	 */
	protected void forward(ForwardResp vo) {
		// A null target or a null pageType does nothing.
		if (vo != null && vo.pageType != null) {
			RedirectTool.jump(vo.pageType, vo.openValue);
		}
	}
}
