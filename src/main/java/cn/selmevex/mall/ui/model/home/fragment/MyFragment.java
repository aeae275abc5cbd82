/*
 * Drives the personal-center tab: it wires click handling for the menu rows and, on each resume,
 * shows either the login prompt or the user's avatar, nickname and score from InfCache. The
 * message icon switches between a plain and a "new" drawable according to a cached flag, both on
 * resume and when a MessageEvent with id 1 arrives. Every tap runs through one onClick that maps
 * the view id to an implicit action string and starts that activity. The view fields are set in
 * initUI, read by onResume and refreshMsgUI, and cleared in onDestroy.
 */
package cn.selmevex.mall.ui.model.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.common.view.circleimg.CircularImage;
import cn.selmevex.mall.event.MessageEvent;
import cn.selmevex.mall.ui.base.BaseFragment;

import com.leo.base.util.L;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.ImageOptionsUtil;
import com.umeng.analytics.MobclickAgent;

public class MyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * View references set in initUI and cleared in onDestroy; onResume and refreshMsgUI assume
     * they are already assigned.
     */
    private LinearLayout infoLayout,notLoginLayout;
    private CircularImage loginiconView;
    private ImageView msgView;
    private TextView nickName,scoreView;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A null parent means the view is not attached here, and the root's XML layout params are
        // not resolved against the container.
        return  inflater.inflate(R.layout.activity_personal_center_layout, null);
    }
    
    @Override
    protected void initUI() {
    	// Lookups go through mActivity, so they only find views once this fragment's layout is in
    	// the activity's hierarchy; this view is fetched again below into notLoginLayout.
    	mActivity.findViewById(R.id.not_login_layout).setOnClickListener(this);;
    	msgView = (ImageView) mActivity.findViewById(R.id.my_msg);
    	msgView.setOnClickListener(this);;
    	loginiconView = (CircularImage) mActivity.findViewById(R.id.login_icon_view);
    	infoLayout = (LinearLayout) mActivity.findViewById(R.id.info_layout);
    	notLoginLayout = (LinearLayout)mActivity.findViewById(R.id.not_login_layout);
    	nickName = (TextView)mActivity.findViewById(R.id.username_view);
    	scoreView = (TextView)mActivity.findViewById(R.id.score_view);
        infoLayout.setOnClickListener(this);
        mActivity.findViewById(R.id.my_recharge_record).setOnClickListener(this);
        mActivity.findViewById(R.id.my_cat_record).setOnClickListener(this);
        mActivity.findViewById(R.id.my_prize).setOnClickListener(this);
        mActivity.findViewById(R.id.my_feedback).setOnClickListener(this);
        mActivity.findViewById(R.id.my_problem).setOnClickListener(this);
        mActivity.findViewById(R.id.my_seting).setOnClickListener(this);
        mActivity.findViewById(R.id.my_collect_view).setOnClickListener(this);
    }
    

	@Override
	public void initData(boolean isCreate) {
		
	}

    @Override
    public void onResume() {
        super.onResume();
        // Login state is read again on every resume, so coming back from login or profile editing
        // shows current values.
        InfCache cache = InfCache.init(getActivity());
        if(cache.isLogin()){
            notLoginLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            // The default head drawable is used as the placeholder and fallback image for the
            // cached icon URL.
            ImageLoader.getInstance().displayImage(cache.getHeadIcon(), loginiconView, ImageOptionsUtil.getOptions(R.drawable.person_head_defult));
            nickName.setText(cache.getNickName());
            // The score is shown after a fixed text prefix.
            scoreView.setText("猫粮"+cache.getScore());
        }else{
            notLoginLayout.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
        }
        // The message icon is refreshed here as well, in case the flag changed while the fragment
        // was paused.
        refreshMsgUI();
    }
	
	@Override
	protected boolean isEmpty() {
		return false;
	}
	
	private void refreshMsgUI(){
		boolean hasMsg = InfCache.init(mActivity).getMsgFlag();
		if(hasMsg){
			msgView.setImageResource(R.drawable.me_msg_new_icon);
		}else{
			msgView.setImageResource(R.drawable.me_msg_icon);
		}
	}
	
	/**
	 * Only event id 1 triggers a refresh; any other id is logged and ignored.
	 */
	public void onEventMainThread(MessageEvent event){
		L.e("log", "MyFragment===onEventMainThread====MessageEvent:"+event.getEventId());
		switch (event.getEventId()) {
		case 1:
			refreshMsgUI();
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		// The intent starts with no action; each known id sets one and, except for the login
		// prompt, records an analytics event.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.my_msg:
			intent.setAction("activity.mall.msgtypeactivity");
			MobclickAgent.onEvent(mActivity, "myPageMsgEID");
			break;
		case R.id.info_layout:
			intent.setAction("activity.mall.personeditactivity");
			MobclickAgent.onEvent(mActivity, "myPagePersonEID");
			break;
		case R.id.not_login_layout:
			intent.setAction("activity.mall.loginactivity");
			break;
		case R.id.my_recharge_record:
			intent.setAction("activity.mall.rechargerecoreactivity");
			MobclickAgent.onEvent(mActivity, "myPageRechareRecordEID");
			break;
		case R.id.my_cat_record:
            intent.setAction("activity.mall.myscorerecordactivity");
            MobclickAgent.onEvent(mActivity, "myPageScoreRecordEID");
			break;
		case R.id.my_prize:
            intent.setAction("activity.mall.prizerecordsactivity");
            MobclickAgent.onEvent(mActivity, "myPagePrizeEID");
			break;
		case R.id.my_collect_view:
            intent.setAction("activity.mall.collectrecordactivity");
            MobclickAgent.onEvent(mActivity, "300_MyPageCollectEID");
			break;
		case R.id.my_feedback:
            intent.setAction("activity.mall.onlinefeedbackactivity");
            MobclickAgent.onEvent(mActivity, "myPageFeedBackEID");
			break;
		case R.id.my_problem:
            intent.setAction("activity.mall.commonquestionactivity");
            MobclickAgent.onEvent(mActivity, "myPageCommonQuestionEID");
			break;
		case R.id.my_seting:
            intent.setAction("activity.mall.settingsactivity");
            MobclickAgent.onEvent(mActivity, "300_MyPageSettingEID");
			break;
		default:
			break;
		}
		// Unmatched ids fall to default and leave the action null, so nothing is started.
		if(intent.getAction()!=null){
			startActivity(intent);
		}
	}
	
	@Override
	public String getCls() {
		return "MyFragment";
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
	}
	@Override
	public void onDestroy() {
		// After these are nulled, any later onResume, refreshMsgUI or event callback on this
		// instance would dereference null views.
		infoLayout=null;
		notLoginLayout=null;
		msgView=null;
		loginiconView=null;
		nickName=null;
		scoreView=null;
		super.onDestroy();
	}
}
