/*
 * Screen for choosing a server endpoint. A spinner lists labelled URL templates, and choosing one
 * copies its template into an editable field that starts with the current Cons.Link URL.
 * FactoryAdapter renders each LinkUrl as a label-and-URL row using a recycled holder. The debug
 * and encrypt checkboxes get fixed starting states each time init runs.
 */
package cn.selmevex.mall.ui.model.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.cons.Cons;
import cn.selmevex.mall.common.view.ClearEditText;
import cn.selmevex.mall.ui.base.BaseAdapter;
import cn.selmevex.mall.ui.base.BaseNormalActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FactoryModuleActivity extends BaseNormalActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener{

	/**
	 * The editable endpoint is seeded from Cons.Link.getUrl() and overwritten on every spinner
	 * selection.
	 */
	private ClearEditText factory_url;
	private Button factory_submit;
	private CheckBox factory_encrypt;
	private CheckBox factory_debug;
	private Spinner factory_urls;

	@Override
	protected boolean isEmpty() {
		return false;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_factory_module_layout);
		
		factory_debug=(CheckBox)findViewById(R.id.factory_debug);
		// Starting states are set in code each time the screen is built; they are not read back
		// from storage.
		factory_debug.setChecked(false);
		factory_encrypt=(CheckBox)findViewById(R.id.factory_encrypt);
		factory_encrypt.setChecked(true);
		factory_url=(ClearEditText)findViewById(R.id.factory_url);
		factory_url.setText(Cons.Link.getUrl());
		factory_urls=(Spinner)findViewById(R.id.factory_urls);
		factory_submit=(Button)findViewById(R.id.factory_submit);
		factory_submit.setOnClickListener(this);
		
		// Every entry ends with a %s placeholder, and the text field receives the template as-is,
		// without formatting.
		List<LinkUrl> urlList=new ArrayList<LinkUrl>();
		urlList.add(new LinkUrl("251服务器", "http://203.0.113.73:8083/gmall-interface/interface/%s"));
		urlList.add(new LinkUrl("开发甲", "http://192.168.2.77:8080/gmallapp-interface/interface/%s"));
		urlList.add(new LinkUrl("开发乙", "http://192.168.2.79:8080/gmallapp-interface/interface/%s"));
		urlList.add(new LinkUrl("开发丙", "http://192.168.2.90:8080/gmallapp-interface/interface/%s"));
		urlList.add(new LinkUrl("开发丁", "http://192.168.2.42:8080/gmallapp-interface/interface/%s"));
		FactoryAdapter mAdapter=new FactoryAdapter(this, urlList);
		factory_urls.setAdapter(mAdapter);
		// A Spinner reports its initial selection once laid out, so entry 0 normally replaces the
		// Cons.Link value set above.
		factory_urls.setOnItemSelectedListener(this);
	}

	@Override
	protected void initData() {
		
	}
	
	
	
	@Override
	public String getCls() {
		return "FactoryModuleActivity";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.factory_submit:
			
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View mView, int position,
			long id) {
		// The list given to the adapter holds only LinkUrl entries, which makes this cast hold.
		LinkUrl mLinkUrl=(LinkUrl)parent.getItemAtPosition(position);
		factory_url.setText(mLinkUrl.url);
	}

	@Override
	public void onNothingSelected(AdapterView<?> mAdapterView) {
		
	}
	
	/**
	 * Pairs a display label (user) with an endpoint template (url).
	 */
	class LinkUrl implements Serializable{
		public String user;
		public String url;
		
		public LinkUrl(String mUser,String mUrl){
			this.user=mUser;
			this.url=mUrl;
		}
	}
	
	class FactoryAdapter extends BaseAdapter<LinkUrl>{

		public FactoryAdapter(Context context, List<LinkUrl> list) {
			super(context, list);
		}
		
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row already carries its ViewHolder in the tag. A new row is inflated and
			// tagged once, so findViewById runs only on inflation.
			if (view != null) {
				holder = (ViewHolder) view.getTag();
			} else {
				view = getInflater().inflate(R.layout.factory_module_list_item, null);
				holder = new ViewHolder();
				holder.user_tv = (TextView) view.findViewById(R.id.factory_user_tv);
				holder.url_tv = (TextView) view.findViewById(R.id.factory_url_tv);
				view.setTag(holder);
			}
			
			LinkUrl mLinkUrl = (LinkUrl) getItem(position);
			holder.user_tv.setText(mLinkUrl.user);
			holder.url_tv.setText(mLinkUrl.url);
			
			// The filled row is handed to BaseAdapter.getView, and its return value is what the
			// spinner displays.
			return super.getView(position, view, parent);
		}
		
		 class ViewHolder {
			TextView url_tv;
			TextView user_tv;
		}
		
	}

}
