package cn.selmevex.mall.ui.model.msg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.event.MessageEvent;
import cn.selmevex.mall.http.handler.MsgHandler;
import cn.selmevex.mall.http.resp.MsgResp;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import cn.selmevex.mall.ui.model.msg.adapter.MsgTypeAdapter;

import com.leo.base.entity.LMessage;
import com.leo.base.util.L;

import java.util.ArrayList;
import java.util.List;

public class MsgTypeActivity extends BaseNormalActivity implements AdapterView.OnItemClickListener{

	private ListView listview;
	private MsgTypeAdapter adapter;
	private boolean hasSysNews = false;
	private boolean hasCusNews = false;
	
	public String getCls() {
		return "MsgTypeActivity";
	}

	protected void init(Bundle savedInstanceState) {
		handler = new MsgHandler(this);
		registerEvent();
		initUI();
	}
	
	private void initUI(){
		setContentView(R.layout.activity_msg_type);
		
		listview = (ListView) findViewById(R.id.msg_type_list);
		listview.setOnItemClickListener(this);
	}
	
	private void setData(List<MsgType> list){
		if(adapter == null){
			adapter = new MsgTypeAdapter(this, list);
			listview.setAdapter(adapter);
		} else {
			adapter.getAdapter().setList(list);
			adapter.notifyDataSetChanged();
		}
		// Every call to setData also asks for the unread flags, which are request 502.
		handler.start("MessageType", null, 502);
	}
	
	@Override
	protected void initData() {
		List<MsgType> list = new ArrayList<MsgTypeActivity.MsgType>();
		// Row 0 is always the system type, and row 1 is the personal type only when logged in;
		// changeMsgNews depends on this order.
		list.add(new MsgType(R.drawable.msg_type_sys_icon,MsgType.TYPE_SYS,"系统消息","点击查看系统消息",false));
		if(InfCache.init(this).isLogin())
			list.add(new MsgType(R.drawable.msg_type_person_icon,MsgType.TYPE_PERSON,"个人消息","点击查看你的个人消息",false));
		setData(list);
	}

	public void onResultSuccess(LMessage msg, int requestId) {
		super.onResultSuccess(msg, requestId);
		if(msg.getObj() != null){
			MsgResp.MsgTypeNews mMsgTypeNews = (MsgResp.MsgTypeNews) msg.getObj();
			// Any count above zero marks that type as having news.
			hasSysNews = mMsgTypeNews.sysFlag > 0 ? true : false;
			hasCusNews = mMsgTypeNews.cusFlag > 0 ? true : false;
			changeMsgNews();
		}
	}
	
	/**
	 * 改变消息列表上的红点标记
	 */
	public void changeMsgNews(){
		InfCache cache = InfCache.init(mContext);
		// The cached flag is 1 when neither type has news and 2 otherwise.
		if(!hasSysNews && !hasCusNews)
			cache.setMsgFlag(1);
		else
			cache.setMsgFlag(2);
		((MsgType)adapter.getAdapter().getItem(0)).hasNews = hasSysNews;
		// This uses the same login check as initData, so row 1 is touched only when it exists.
		if(InfCache.init(this).isLogin())
			((MsgType)adapter.getAdapter().getItem(1)).hasNews = hasCusNews;
		adapter.notifyDataSetChanged();
	}

	public void onResultFail(LMessage msg, int requestId) {
		super.onResultFail(msg, requestId);
	}

	@Override
	protected boolean isEmpty() {
		return false;
	}

	@Override
	protected void onDestroy() {
		this.adapter = null;
		this.listview = null;
		super.onDestroy();
	}
	
	@Override
	public void onItemClick(AdapterView<?> mAdapterView, View mView, int i, long l) {
		MsgType type = (MsgType) adapter.getAdapter().getItem(i);
		Bundle mBundle = new Bundle();
		mBundle.putInt("typeId", type.type);
		Intent mIntent = new Intent("activity.mall.msgactivity");
		mIntent.putExtras(mBundle);
		startActivity(mIntent);
	}
	
	/**
	 * Event id 2 is posted by MsgActivity after a type's messages load, and it clears that type's
	 * red dot.
	 */
	public void onEventMainThread(MessageEvent event){
		L.e("log", "MsgTypeActivity===onEventMainThread====MessageEvent:" + event.getEventId());
		if(event.getEventId() == 2){
			switch (event.getTypeId()) {
			case MsgType.TYPE_SYS:
				hasSysNews = false;
				break;
			case MsgType.TYPE_PERSON:
				hasCusNews = false;
				break;
			}
			changeMsgNews();
		}
	}
	
	public class MsgType {
		/**
		 * These values are sent as the "type" parameter in MsgActivity, and TYPE_PERSON there
		 * requires login.
		 */
		public final static int TYPE_SYS = 2;
		public final static int TYPE_PERSON = 1;
		
		public int icon;
		public int type;
		public boolean hasNews = false;
		public String title;
		public String info;
		
		public MsgType(int mIcon,int type,String mTitle,String mInfo,boolean mHasNews){
			this.icon = mIcon;
			this.type = type;
			this.title = mTitle;
			this.info = mInfo;
			this.hasNews = mHasNews;
		}
	}

}
