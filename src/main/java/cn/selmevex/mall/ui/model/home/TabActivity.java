/*
 * Runs the main screen: a bottom bar of four buttons and one container whose fragment is swapped
 * for the chosen tab. A tap, or the "index" extra given at launch, sets currTab. tabSelected then
 * highlights the matching button and detaches every known fragment before attaching or creating
 * the one at fragmentArray[currTab]. The second button opens a web page through an intent action
 * instead of changing tab. Red-dot badges on the third and fourth buttons are redrawn from cached
 * flags at start, on resume, on a bus event and on server replies, and the shared handler field is
 * replaced for each new request.
 */
package cn.selmevex.mall.ui.model.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.cache.DataCache;
import cn.selmevex.mall.common.cache.DotCache;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.common.emulator.FindEmulator;
import cn.selmevex.mall.event.MessageEvent;
import cn.selmevex.mall.http.handler.CommonHandler;
import cn.selmevex.mall.http.resp.VersionResp;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import cn.selmevex.mall.ui.base.MallApplication;
import cn.selmevex.mall.ui.model.home.fragment.FindFragment;
import cn.selmevex.mall.ui.model.home.fragment.IndexFragment;
import cn.selmevex.mall.ui.model.home.fragment.MyFragment;
import cn.selmevex.mall.ui.model.recharge.RechargeActivity;
import cn.selmevex.mall.ui.model.setting.Version;

import com.leo.base.entity.LMessage;
import com.leo.base.util.L;
import com.leo.base.widget.T;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class TabActivity extends BaseNormalActivity implements View.OnClickListener {
	/**
	 * Taken in initFragment, which must run before myFragmentManager uses it.
	 */
	private FragmentManager fragmentManager = null;

	/**
	 * Time of the last back press that showed the exit hint. It starts at 0, so the first press
	 * only shows the hint.
	 */
	private long backTime;
	/**
	 * Also the index into fragmentArray, so it must stay within 0 to 3.
	 */
	private int currTab; // 当前的标签:0：首页 1：充值 2：发现 3：我的
	// Fragments
	@SuppressWarnings("rawtypes")
	private Class[] fragmentArray = new Class[] {
			IndexFragment.class, RechargeActivity.class, FindFragment.class,
			MyFragment.class  };

	@Override
	protected void init(Bundle savedInstanceState) {
		// Subscribes to the event bus so onEventMainThread receives MessageEvent posts.
		this.registerEvent();
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉顶部栏，必须在setContentView()方法之前调用

		setContentView(R.layout.activity_tab);

		findViewById(R.id.tab_rb_1).setOnClickListener(this);
		findViewById(R.id.tab_rb_2).setOnClickListener(this);
		findViewById(R.id.tab_rb_3).setOnClickListener(this);
		findViewById(R.id.tab_rb_4).setOnClickListener(this);
		// 设置第一个标签为选中状态
		findViewById(R.id.tab_rb_1).setSelected(true);

		// Runs last because tabSelected looks up the tab buttons, which exist only after
		// setContentView.
		initFragment();
	}

	/**
	 * A first press, or one more than 2000 ms after the last hint, stores the time and shows the
	 * hint; a press within 2000 ms exits. Example: presses at 10000 ms and 11500 ms differ by
	 * 1500, so the second exits. At 13000 ms the gap would be 3000, and the press would only show
	 * the hint again.
	 */
	@Override
	public void onBackPressed() {
		// 判断两次按下间隔在2秒之内则为快速点击
		if ((System.currentTimeMillis() - backTime) > 2000) {
			backTime = System.currentTimeMillis();
			T.ss("再按一次退出程序");
		} else {
			MallApplication.get().exit(false);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the recharge case sets an action, so the check at the end starts an activity only
		// for that button.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tab_rb_1: // 首页
			currTab = 0;
			this.tabSelected();
			MobclickAgent.onEvent(mContext, "mainPageTabGmallEID");
			break;

		case R.id.tab_rb_2: // 充值，打开网页
			// Neither currTab nor the fragment changes here; the flow order URL from DataCache
			// opens in the activity matched by this action, with tab index 0.
			intent.setAction("activity.mall.webviewactivity");
			Bundle mBundle = new Bundle();
			mBundle.putInt("tabIndex", 0);
			mBundle.putString("url", DataCache.init(mContext).getFlowOrderUrl());
			intent.putExtras(mBundle);
			MobclickAgent.onEvent(mContext, "300_mainPageRechargeEID");
			break;

		case R.id.tab_rb_3: // 发现
			currTab = 2;
			this.tabSelected();
			MobclickAgent.onEvent(mContext, "mainPageTabFindEID");
			// Runs before refreshFindDot so the redraw reads DotCache after updateDot(10).
			sendRequestDotPost();
			refreshFindDot();
			break;

		case R.id.tab_rb_4: // 个人中心
			currTab = 3;
			this.tabSelected();
			MobclickAgent.onEvent(mContext, "mainPageTabMineEID");
			refreshMsgDot();
			break;

		default:
			break;
		}
		if(intent.getAction()!=null) {
			startActivity(intent);
		}
	}

	/**
	 * A missing "index" extra or bundle leaves currTab at 0.
	 */
	public void initFragment() {
		fragmentManager = getSupportFragmentManager();
		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			currTab = bundle.getInt("index", 0);
		}
		this.tabSelected();
	}


	/**
	 * Both steps read currTab, so callers set it first.
	 */
	public void tabSelected() {
		this.onCurrentTab();
		this.myFragmentManager();
	}

	/**
	 * Clears all four buttons, then selects the one for currTab; an unknown value leaves none
	 * selected.
	 */
	private void onCurrentTab() {
		findViewById(R.id.tab_rb_1).setSelected(false);
		findViewById(R.id.tab_rb_2).setSelected(false);
		findViewById(R.id.tab_rb_3).setSelected(false);
		findViewById(R.id.tab_rb_4).setSelected(false);

		switch (currTab) {
		case 0:
			findViewById(R.id.tab_rb_1).setSelected(true);
			break;

		case 1:
			findViewById(R.id.tab_rb_2).setSelected(true);
			break;

		case 2:
			findViewById(R.id.tab_rb_3).setSelected(true);
			break;

		case 3:
			findViewById(R.id.tab_rb_4).setSelected(true);
			break;

		default:
			break;
		}
	}

	/**
	 * Code 107 is a version check: when showUpdateDialog returns false the user is told the
	 * version is current. Code 109 is the "Dot" request from initData, and its success redraws the
	 * discover badge.
	 */
	@Override
	public void onResultSuccess(LMessage msg, int reqCode) {
		super.onResultSuccess(msg, reqCode);
		if (reqCode == 107) {
			boolean flag = Version.showUpdateDialog(this,
					(VersionResp) msg.getObj(), null);
			if (!flag) {
				T.ss("已经是最新版本");
			}
		} else if (reqCode == 109) {
			this.refreshFindDot();
		}
	}

	/**
	 * Code 110 from sendRequestDotPost gets nothing beyond the base class here.
	 */
	@Override
	public void onResultFail(LMessage msg, int reqCode) {
		super.onResultFail(msg, reqCode);
		if (reqCode == 107) {
			T.ss("版本更新失败");
		} else if (reqCode == 109) {
			T.ss(msg.getStr());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public String getCls() {
		return "TabActivity";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void initData() {
		// Replaces the shared handler; sendRequestDotPost assigns a new one on each discover tap.
		handler = new CommonHandler(this);
		handler.start("Dot", null, 109);

		this.refreshMsgDot();
		this.refreshFindDot();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Redraws both badges from the caches each time the screen returns to the front.
		this.refreshMsgDot();
		this.refreshFindDot();
	}

	@Override
	protected boolean isEmpty() {
		return false;
	}

	/**
	 * Fragments are tagged with their class name, so each tab has at most one instance in the
	 * manager. All existing ones are detached, which keeps their instances, including the current
	 * one. The current fragment is then re-attached in the same transaction or, on first use,
	 * created from its class name and added to fragment_container.
	 */
	public void myFragmentManager() {
		String fragTag = fragmentArray[currTab].getName();
		// 先判断是否存在fragment
		Fragment indexFragment = fragmentManager
				.findFragmentByTag(fragmentArray[0].getName());
		Fragment flowFragment = fragmentManager
				.findFragmentByTag(fragmentArray[1].getName());
		Fragment findFragment = fragmentManager
				.findFragmentByTag(fragmentArray[2].getName());
		Fragment myFragment = fragmentManager
				.findFragmentByTag(fragmentArray[3].getName());

		FragmentTransaction ft = fragmentManager.beginTransaction();

		Fragment fragCurr = fragmentManager.findFragmentByTag(fragTag);
		if (indexFragment != null) {
			ft.detach(indexFragment);
		}
		if (flowFragment != null) {
			ft.detach(flowFragment);
		}
		if (findFragment != null) {
			ft.detach(findFragment);
		}
		if (myFragment != null) {
			ft.detach(myFragment);
		}

		if (fragCurr == null) {
			fragCurr = Fragment.instantiate(getApplicationContext(), fragTag);
			ft.add(R.id.fragment_container, fragCurr, fragTag);
		} else {
			ft.attach(fragCurr);
		}

		// 避免 Can not perform this action after onSaveInstanceState 错误
		ft.commitAllowingStateLoss();
		// Runs the commit at once, so the next findFragmentByTag already sees the added fragment.
		fragmentManager.executePendingTransactions();
	}

	/**
	 * Event bus 事件监听
	 *
	 * @param event
	 */
	public void onEventMainThread(MessageEvent event) {
		L.e("log", "TabActivity===onEventMainThread====MessageEvent:" + event.getEventId());
		// Only event id 1 is handled.
		if (event.getEventId() == 1) { //刷新消息数量
			this.refreshMsgDot();
		}		
	}
	
	/**
	 * Picks the dotted or plain selector for the fourth button from InfCache's message flag; the
	 * cast needs tab_rb_4 to be an ImageView.
	 */
	private void refreshMsgDot() {
		if (InfCache.init(this).getMsgFlag()) {
			((ImageView) findViewById(R.id.tab_rb_4))
			.setImageResource(R.drawable.tab_my_dot_selector);
		} else {
			((ImageView) findViewById(R.id.tab_rb_4))
			.setImageResource(R.drawable.tab_my_selector);
		}
	}
	
	/**
	 * Works like refreshMsgDot for the third button, using DotCache's state for menu id 10.
	 */
	private void refreshFindDot() {
		if(DotCache.init(this).isShowDot(10)) {
			((ImageView) findViewById(R.id.tab_rb_3))
			.setImageResource(R.drawable.tab_find_dot_selector);
		}else {
			((ImageView) findViewById(R.id.tab_rb_3))
			.setImageResource(R.drawable.tab_find_selector);
		}
	}
	
	/**
	 * Updates the local dot state for menu 10 first, then posts the same menu id under request
	 * code 110.
	 */
	private void sendRequestDotPost() {
		DotCache.init(this).updateDot(10);
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("menuId", "10");
		handler = new CommonHandler(this);
		handler.start("DotPost", params, 110);
	}

	
	//check simulator
	public boolean isQEmuEnvDetected() {
		// Logs every check's result before deciding, including the operator name check.
		StringBuffer sb = new StringBuffer("检测模拟器环境开始...");
		// 手机设备唯一代码 IMEI
		sb.append("\n hasKnownDeviceId : " + FindEmulator.hasKnownDeviceId(getApplicationContext()));
		// 手机号码
		sb.append("\n hasKnownPhoneNumber : " + FindEmulator.hasKnownPhoneNumber(getApplicationContext()));
		// 运营商名称
		sb.append("\n isOperatorNameAndroid : " + FindEmulator.isOperatorNameAndroid(getApplicationContext()));
		// 国际移动用户标识 IMSI
		sb.append("\n hasKnownImsi : " + FindEmulator.hasKnownImsi(getApplicationContext()));
		// 模拟器的编译信息
		sb.append("\n hasEmulatorBuild : " + FindEmulator.hasEmulatorBuild(getApplicationContext()));
		sb.append("\n hasPipes : " + FindEmulator.hasPipes());
		sb.append("\n hasQEmuDriver : " + FindEmulator.hasQEmuDrivers());
		sb.append("\n hasQEmuFiles : " + FindEmulator.hasQEmuFiles());
		sb.append("\n hasGenyFiles : " + FindEmulator.hasGenyFiles());
		sb.append("\n hasEmulatorAdb :" + FindEmulator.hasEmulatorAdb());
		L.d(sb.toString());

		boolean isEmulator;
		// True when any of nine checks reports an emulator; the operator name check is only
		// logged, not tested. Each check runs again here after the logging pass, and the outcome
		// is also shown as a toast.
		if (FindEmulator.hasKnownDeviceId(getApplicationContext()) ||
			FindEmulator.hasKnownImsi(getApplicationContext()) ||
			FindEmulator.hasEmulatorBuild(getApplicationContext()) ||
			FindEmulator.hasKnownPhoneNumber(getApplicationContext()) ||
			FindEmulator.hasPipes() || FindEmulator.hasQEmuDrivers() ||
			FindEmulator.hasEmulatorAdb() || FindEmulator.hasQEmuFiles() ||
			FindEmulator.hasGenyFiles()) {
			T.ss("当前环境是：模拟器");
			isEmulator = true;
		} else {
			T.ss("当前环境是：手机");
			isEmulator = false;
		}
		return isEmulator;
	}
}
