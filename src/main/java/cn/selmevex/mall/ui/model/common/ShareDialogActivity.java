/*
 * Shows a bottom-anchored share sheet for the item passed in the "share" intent extra, loads the
 * available share ways from the server, and sends the chosen one through ShareSDK. init reads the
 * extra and wires the views, initData requests the way list (id 103), and onResultSuccess fills
 * the grid and the copy button. A grid tap fills currWay, shows a loading dialog and calls one
 * platform method. That platform reports back through onComplete, onCancel or onError, and a
 * completed share is then recorded on the server (id 102) before the activity closes.
 */
package cn.selmevex.mall.ui.model.common;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.Utils;
import cn.selmevex.mall.common.sharesdk.ShareEntity;
import cn.selmevex.mall.common.view.dialog.LoadDialog;
import cn.selmevex.mall.http.handler.CommonHandler;
import cn.selmevex.mall.http.resp.ShareWayResp;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import cn.selmevex.mall.ui.model.common.adapter.ShareWayAdapter;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.leo.base.entity.LMessage;
import com.leo.base.util.L;
import com.leo.base.util.ListUtils;
import com.leo.base.util.ScreenUtils;
import com.leo.base.util.StringUtils;
import com.leo.base.widget.T;

import java.util.HashMap;
import java.util.Map;

public class ShareDialogActivity  extends BaseNormalActivity implements View.OnClickListener, PlatformActionListener, AdapterView.OnItemClickListener {
	private ShareWayAdapter adapter;
	/**
	 * The way picked in onItemClick; the platform share methods and onComplete read it, so it must
	 * be set before any of them runs.
	 */
	private ShareWayResp.ShareWay currWay;
	/**
	 * Comes from the "share" intent extra; if it is null, init finishes the activity before any
	 * view or listener is set up.
	 */
	private ShareEntity defaultData;
	private LoadDialog dialog;  
	/**
	 * Set true by switchWay while a share is pending and cleared by the platform callbacks;
	 * onResume and handleDialog use it to decide whether to close the loading dialog.
	 */
	private boolean dialogState = false;  //当前对话框状态
	private GridView gridView;
	private LinearLayout loadView;
	private TextView scoreView;
	
	/**
	 * Creates the loading dialog on first use and reuses it afterwards, so repeated shares do not
	 * stack dialogs.
	 */
	protected void showShareDialog(){
		if(dialog == null){
			dialog = new LoadDialog(this, R.style.LoadDialog);
		}
		dialog.show(); 
	}
	protected void dismissShareDialog(){
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss(); 
		}
	}
	@Override
	protected void init(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		setContentView(R.layout.share_layout_dialog);
		handler = new CommonHandler(this);
		initWindow();
		defaultData =  (ShareEntity) this.getIntent().getSerializableExtra("share");
		
		if(defaultData != null){
			// The SDK is set up only when there is data to share; the 30000 ms timeouts below are
			// 30 seconds each.
			ShareSDK.initSDK(this);  
			ShareSDK.setReadTimeout(30000);
	    	ShareSDK.setConnTimeout(30000);
			ShareSDK.closeDebug();
			
			scoreView = (TextView)findViewById(R.id.score_view);
			loadView = (LinearLayout)findViewById(R.id.load_view);
			gridView = (GridView)findViewById(R.id.shareWaylist);
			gridView.setOnItemClickListener(this);
			
			findViewById(R.id.cancel_btn).setOnClickListener(this);
			findViewById(R.id.copy_btn).setOnClickListener(this);
			
			TextView titleView = (TextView)findViewById(R.id.title_view);
			titleView.setText(defaultData.dlgTitle);
		}else{
			T.ss("抱歉~分享出现异常");
			finish();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// After returning from an external app with a share still pending, the loading dialog is
		// closed one second later through handleDialog, so the sheet is not left blocked.
		if(dialogState){
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					handleDialog(); 
				}
			}, 1000);
		}
	}
	protected void handleDialog(){
		if(dialogState){
			dismissShareDialog();
		}
	}
	/**
	 * Sizes the window to full screen width, anchored at the bottom. Example: a screen height of
	 * 480 gives 300 plus 30dp in pixels, and a height of 1920 gives 960 plus 30dp.
	 */
	private void initWindow(){
		WindowManager.LayoutParams lp = getWindow().getAttributes();  
		lp.width = ScreenUtils.getScreenWidth(this);
		lp.gravity = Gravity.BOTTOM;
		int height = ScreenUtils.getScreenHeight(mContext);
		if(height < 500){
			height = 300;
		}else{
			height = height/2;
		}
		height += ScreenUtils.dpToPx(this, 30);
		lp.height = height;
		// An empty drawable replaces the window background, so only the layout's own content is
		// drawn.
		BitmapDrawable b = new BitmapDrawable();  
		getWindow().setBackgroundDrawable(b);  
		getWindow().setAttributes(lp);
	}
	@Override
	protected void initData() {
		// Requests the list only while the adapter is missing or empty, so an already loaded grid
		// is not fetched again.
		if(isEmpty()){
			sendRequest();
		}
	}
	private void sendRequest(){
		Map<String,String> params = new HashMap<String, String>();
		// Both sourceCode and objId are converted with toString, so each must be non-null here.
		params.put("sourceCode",defaultData.sourceCode.toString());
		params.put("objId",defaultData.objId.toString());
		// Request id 103 routes the reply to the ShareWayList branches of onResultSuccess and
		// onResultFail.
		handler.start("ShareWayList", params, 103); 
	}
	@SuppressWarnings("unchecked")
	@Override
	public void onResultSuccess(LMessage msg, int requestId) {
		super.onResultSuccess(msg, requestId);
		ShareWayResp resp; 
		switch (requestId) {
		// Reply to the ShareRecordPost sent by onComplete.
		case 102:
			dismissShareDialog();
			T.ss("分享成功!");
			finish();
			break;
		case 103:
			resp = (ShareWayResp)msg.getObj();
			// A null reply or an empty list closes the sheet, since nothing could be shared.
			if (resp != null && !ListUtils.isEmpty(resp.shareTypeList)) {
				adapter = new ShareWayAdapter(this,resp.shareTypeList);
				gridView.setAdapter(adapter); 
				loadView.setVisibility(View.GONE); 
				findViewById(R.id.share_way_layout).setVisibility(View.VISIBLE);
				
				if(resp.score > 0){
					scoreView.setVisibility(View.VISIBLE);
					scoreView.setText("(可得" + resp.score + "猫粮)");
				}
				// The copy text is built from the first way in the list after handleShareWayData
				// applies the intent values to it.
				ShareWayResp.ShareWay way = handleShareWayData((ShareWayResp.ShareWay)adapter.getItem(0));
				String copyContent = Utils.replaceShareContent(way.content,way.url,defaultData.objName,this);
				showCopyBtn(copyContent);
			} else {
				T.ss(R.string.no_share_way);
				finish();
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onResultFail(LMessage msg, int requestId) {
		super.onResultFail(msg, requestId);
		T.ss(msg.getStr());
		// A failed record post only closes the dialog and keeps the sheet open; a failed list load
		// closes the activity.
		if (requestId == 102) {
			dismissShareDialog();
		} else if (requestId == 103) {
			finish();
		}
	}
	/**
	 * Overwrites the way's content, title, url and icon with any non-blank intent values, then
	 * runs the content through Utils.replaceShareContent with the url and objName. It changes the
	 * object it is given and returns that same object.
	 */
	private ShareWayResp.ShareWay handleShareWayData(ShareWayResp.ShareWay way){
		String content = defaultData.content;
		String title =  defaultData.title;
		String url = defaultData.url;
		String icon = defaultData.imgPath;
		if(!StringUtils.isBlank(content)){
			way.content = content;
		}
		if(!StringUtils.isBlank(title)){
			way.title = title;
		}
		if(!StringUtils.isBlank(url)){
			way.url = url;
		}
		if(!StringUtils.isBlank(icon)){
			way.iconPath = icon;
		}
		way.content = Utils.replaceShareContent(way.content,way.url,defaultData.objName,this);
		return way;
	}
	private void showCopyBtn(String copy){
		View view = findViewById(R.id.copy_btn);
		// The text travels in the view tag, which onClick reads back when the button is pressed.
		if(!StringUtils.isEmpty(copy)){
			view.setTag(copy);
			view.setVisibility(View.VISIBLE);
		}else{
			view.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.copy_btn:
			// Copying also closes the sheet.
			copyStr(view.getTag().toString());
			finish();
			break;
		case R.id.cancel_btn:
			finish();
			break;
		default:
			break;
		}
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressWarnings("deprecation")
	private void copyStr(String content){
		  // Uses android.content.ClipboardManager and its deprecated setText, hence the
		  // suppression.
		  ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		  cmb.setText(content);
		  T.ss("复制成功");
	}
	@Override
	protected boolean isEmpty() {
		return adapter == null || adapter.getCount() == 0;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter item is prepared with the intent data right before sharing, so the share
		// methods see the merged values.
		currWay = (ShareWayResp.ShareWay)adapter.getItem(position);
		currWay = handleShareWayData(currWay);
		Log.d("log", "title:" + currWay.title);
		Log.d("log", "content:" + currWay.content);
		Log.d("log", "url:" + currWay.url);
		Log.d("log", "imgPath:" + currWay.iconPath);
		switchWay();
	}
	/**
	 * The dialog is shown and dialogState is set before dispatch; the case labels are the
	 * ShareWayAdapter constants listed in the comment below.
	 */
	private void switchWay(){
		showShareDialog();
		dialogState = true;
		//shareTypeId: 1=新浪微博;3=短信;4=微信朋友圈;5=微信好友;10=qq空间;9=qq朋友;
		switch (currWay.shareTypeId) {
		case ShareWayAdapter.SINA:
			sinaShare();
			break;
		case ShareWayAdapter.QZONE:
			qzoneShare();
			break;
		case ShareWayAdapter.QQ_FRIEND:
			qqShare();
			break;
		case ShareWayAdapter.WEIXIN:
			wxShare();
			break;
		case ShareWayAdapter.WEIXIN_CIRCLE:
			wxCircleShare();
			break;
		case ShareWayAdapter.SMS:
			smsShare();
			break;
		default:
			T.ss(R.string.share_way_err);
			dismissShareDialog();
			break;
		}
	}
	@Override
	public String getCls() {
		return "ShareDialogActivity";
	}
	@Override
	public void onCancel(Platform plat, int action) {
		dialogState = false;
		handler.post(new Runnable() {
			@Override
			public void run() {
				dismissShareDialog();
			}
		});
	}
	@SuppressWarnings("unchecked")
	@Override
	public void onComplete(final Platform plat, int action, final HashMap<String, Object> res) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Map<String,String> params = new HashMap<String, String>();
				params.put("objId",defaultData.objId.toString());
				params.put("objName",defaultData.objName);
				params.put("sourceCode",defaultData.sourceCode.toString());
				params.put("shareTypeId",currWay.shareTypeId.toString());
				params.put("account",plat.getDb().get("nickname"));
				params.put("type",currWay.shareTypeId.toString());
				handler.start("ShareRecordPost", params, 102);
				dialogState = false;
			}
		});
	}
	@Override
	public void onError(Platform plat, int action, final Throwable t) {
		// The message is logged before the UI reset is posted to the handler.
		L.e("log", "share exception:" + t.getMessage());
		L.e("log", t.getStackTrace().toString());
		handler.post(new Runnable() {
			@Override
			public void run() {
				dialogState = false;
				dismissShareDialog();
				T.ss(R.string.share_fail);
			}
		});
	}
	/**
	 * Sends only the text and the image URL.
	 */
	public void sinaShare(){
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setText( currWay.content);
        sp.setImageUrl( currWay.iconPath);
        Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
        weibo.SSOSetting(true);
        weibo.setPlatformActionListener(this);
        weibo.share(sp);
	}
	public void qzoneShare(){
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setTitle( currWay.title);
        sp.setTitleUrl( currWay.url);
        sp.setText( currWay.content);
        sp.setImageUrl( currWay.iconPath);
        // The app_name string from the base library is used as the site name, and the way's url as
        // both the title link and the site link.
        String appName = getResources().getString(com.leo.base.R.string.app_name);
        sp.setSite(appName);
        sp.setSiteUrl( currWay.url);
        Platform qzone = ShareSDK.getPlatform(this, QZone.NAME);
        qzone.SSOSetting(true);
        qzone.setPlatformActionListener(this);
        qzone.share(sp);
	}
	public void qqShare(){
		Platform qq = ShareSDK.getPlatform(this, QQ.NAME);
		// If the client app is not available, a message is shown and the dialog is closed;
		// dialogState is not cleared on this path.
		if (qq.isClientValid()) {
			QQ.ShareParams sp = new QQ.ShareParams();
			sp.setText( currWay.content);//content
			sp.setImageUrl( currWay.iconPath);
			sp.setTitle( currWay.title);
			sp.setTitleUrl( currWay.url);
			qq.setPlatformActionListener(this);
			qq.share(sp);
		} else {
			T.ss(R.string.qq_client_inavailable);
			dismissShareDialog();
		}
	}
	public void wxShare(){
		Platform wx = ShareSDK.getPlatform(this, Wechat.NAME);
		if (wx.isClientValid()) {
			SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
			sp.setTitle( currWay.title);
			sp.setText( currWay.content);
			// Sends a web page card, so the url, title and image make up the link preview.
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setUrl( currWay.url);
			sp.setImageUrl( currWay.iconPath);
			wx.setPlatformActionListener(this);
			wx.share(sp);
		} else {
			T.ss(R.string.wechat_client_inavailable);
			dismissShareDialog();
		}
	}
	public void wxCircleShare(){
		Platform wx = ShareSDK.getPlatform(this,WechatMoments.NAME);
		// Same steps as wxShare, sent to the moments platform instead.
		if (wx.isClientValid()) {
			SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
			sp.setTitle( currWay.title);
			sp.setText( currWay.content);
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setUrl( currWay.url);
			sp.setImageUrl( currWay.iconPath);
			wx.setPlatformActionListener(this);
			wx.share(sp);
		} else {
			T.ss(R.string.wechat_client_inavailable);
			dismissShareDialog();
		}
	}
	public void smsShare(){
		T.ss(R.string.wait_default);
		// Sends only the content, with an empty address.
		Platform sms = ShareSDK.getPlatform(this, ShortMessage.NAME);
       /** 短信分享部分的设置项，系统短信分享 */
       SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
       sp.setText( currWay.content);//content
       sp.setAddress("");
       sms.share(sp);
	}
	/**
	 * Every close, whether from copy, cancel, success or an error, goes through here to play the
	 * dialog exit animation.
	 */
	public void finish(){
		super.finish();
		this.overridePendingTransition(0, R.anim.dialog_exit);
	}
	@Override
	protected void onDestroy() {
		gridView = null;
		adapter = null;
		loadView = null;
		defaultData = null;
		currWay = null;
		dialog = null;
		super.onDestroy();
	}
}
