/*
 * Lets the user edit their interest tags. It loads the addable tag group from the server and shows
 * the user's current tags, seeded from the cached profile, in one flowed area and the addable tags
 * in another. addTag and removeTag change selectedTags and record pending changes in addedIds and
 * removedIds, then redraw the selection. Submit sends both id lists as comma-joined strings, and
 * on success the cached profile tags are replaced by the local selection. Both areas wrap tags
 * into rows by measuring text width against the screen width, and HTTP callbacks are ignored once
 * the activity is destroyed.
 */
package com.ixdera.share.activity.left;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;

import com.ixdera.net.ApiPostRequest;
import com.ixdera.net.model.TagGroupData;
import com.ixdera.net.model.TagItem;
import com.ixdera.share.activity.base.BaseActivity;
import com.leo.base.util.ScreenUtils;
import com.leo.base.widget.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TagEditActivity extends BaseActivity implements OnClickListener, HttpCallback {
	private LayoutInflater inflater;
	/**
	 * Text width of the last tag built by createTagView; refreshTagViews reads it right after each
	 * call, so the call must come first.
	 */
	private int tagWidth;
	private int screenWidth;
	/**
	 * Cycles 0, 1, 2 across createTagView calls to pick one of three colour styles, then wraps
	 * back to 0.
	 */
	private int colorIndex = 0;
	/**
	 * Margin before each tag, 10dp in pixels; smallGap is 3dp and counts as padding on each side
	 * in the width estimates.
	 */
	private int gap;
	private int smallGap;
	/**
	 * Paint of a default TextView, used only to measure tag text for row wrapping.
	 */
	private Paint paint;
	/**
	 * Local selection of TagItem, drawn in the upper area and copied into the profile cache after
	 * a successful save.
	 */
	private List selectedTags = new ArrayList();
	/**
	 * Addable TagItem from the last tag list response; addTag looks up items here by id.
	 */
	private List newTags = new ArrayList();
	
	/**
	 * Boxed tag ids changed since the screen opened. An add cancels a pending removal of the same
	 * id, and a removal drops a pending add but is still recorded here.
	 */
	private List addedIds = new ArrayList();
	private List removedIds = new ArrayList();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tag_edit_layout);
		findViewById(R.id.back_view).setOnClickListener(this);
		findViewById(R.id.submit_view).setOnClickListener(this);
		findViewById(R.id.refresh_btn).setOnClickListener(this);
		inflater =  LayoutInflater.from(activityContext);
		paint = new TextView(activityContext).getPaint();
		
		screenWidth = ScreenUtils.getScreenWidth(activityContext);
		gap =(int)ScreenUtils.dpToPx(activityContext, 10f);
		smallGap = (int)ScreenUtils.dpToPx(activityContext, 3f);
		
		loadTags();
	}

	
	private void loadTags(){
		// Request id 1 marks the tag list load; both HTTP callbacks branch on it.
		new ApiPostRequest(activityContext, 1, this).send("TagList", null, true);
	}
	
	private void saveTags(){
		// With nothing changed the screen closes without a request and without setting a result.
		if(addedIds.size() == 0 && removedIds.size() == 0){
			T.toast(activityContext, "保存成功");
			finish();
			return;
		}
		
		StringBuilder addBuilder = new StringBuilder();
		StringBuilder removeBuilder = new StringBuilder();
		
		// Each id is followed by a comma and the trailing one is cut below, e.g. added ids 3 and 7
		// give "3,7"; an empty list stays "" and is still sent.
		for(Iterator it = addedIds.iterator();it.hasNext();){
			Integer iid = (Integer)it.next();
			addBuilder.append(iid).append(",");
		}
		for(Iterator it = removedIds.iterator();it.hasNext();){
			Integer iid = (Integer)it.next();
			removeBuilder.append(iid).append(",");
		}
		String addStr = addBuilder.toString();
		String removeStr = removeBuilder.toString();
		if(!"".equals(addStr)){
			addStr = addStr.substring(0, addStr.length() - 1);
		}
		if(!"".equals(removeStr)){
			removeStr = removeStr.substring(0, removeStr.length() - 1);
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("addTagIds", addStr);
		params.put("delTagIds", removeStr);
		// Request id 18 is the save; onHttpSuccess treats any id other than 1 as a save result.
		new ApiPostRequest(activityContext, 18, this).send("TagBindPost", params, true);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_view:
			saveTags();
			break;
		case R.id.back_view:
			finish();
			break;
		case R.id.refresh_btn:
			loadTags();
			break;
		}
	}

	@Override
	public void onHttpSuccess(int requestId, HttpResponse response) {
		// Needed because onDestroy nulls the lists, and a response can arrive after the activity
		// is gone.
		if(!isDestroyed){
			// Read before branching: the load path seeds the selection from it, and the save path
			// overwrites it.
			List tags = InfCache.init(activityContext).getPersonInfoResult().getTags(); //已保存的标签
			if(requestId == 1){
				findViewById(R.id.tag_layout).setVisibility(View.VISIBLE); //显示标签区域
				TagGroupData tagData = (TagGroupData)response.getData();
				
				if(tagData != null){ //有可用标签
					if(tagData.getTags() != null){
						newTags.clear();
						newTags.addAll(tagData.getTags()); //加载新标签
					}
					// The cache fills the selection only while it is empty and no removal is
					// pending, so pressing refresh keeps unsaved local edits.
					if(tags != null && selectedTags.size() == 0 && removedIds.size() == 0){//填充用户已选择的标签
						selectedTags.addAll(tags);
					}
					refreshTagViews();
					showTagGroup(tagData);
					
				}else{
					T.toast(activityContext, "抱歉~暂时还没有标签");
					finish();
				}
			}else{
				// An existing cached list is refilled in place, so the profile object keeps the
				// same list instance; otherwise a new list is stored in the cache.
				if(tags != null){
					tags.clear();
				}else{
					tags = new ArrayList();
					InfCache.init(activityContext).getPersonInfoResult().setTags(tags);
				}
				tags.addAll(selectedTags);
				
				T.toast(activityContext, "保存成功");
				// The no-change path in saveTags finishes without this result.
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	@Override
	public void onHttpError(int requestId, int code, String message) {
		if(!isDestroyed){
			T.toast(activityContext, message);
			// Only a failed load closes the screen; a failed save keeps it open with the edits
			// intact, so submit can be pressed again.
			if(requestId == 1){
				finish();
			}
		}
	}
	
	private void refreshTagViews(){
		//按行排列已选择的标签
		LinearLayout tagListLayout = (LinearLayout)findViewById(R.id.tag_list_layout);
		tagListLayout.removeAllViews();
		if(selectedTags.size() > 0){
			Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.user_tag1);
			// Minimum slot width for a selected tag: the background image plus the delete button
			// image, each with a gap and two smallGaps.
			int minViewWidth = image.getWidth() + gap + smallGap + smallGap; //按钮最小宽度
			
			Bitmap delImage = BitmapFactory.decodeResource(getResources(), R.drawable.tag_del_btn1);
			minViewWidth += delImage.getWidth() + gap  + smallGap + smallGap; //加上删除按钮的宽度
			
			List viewList = new ArrayList();
			
			int totalWith = 0;
			for(int i = 0;i<selectedTags.size();i++){
				TagItem item = (TagItem)selectedTags.get(i);
				View view = createTagView(item.getId(), item.getName());
				// tagWidth was set by the createTagView call just above, so this estimate belongs
				// to this tag.
				int tw = tagWidth  + gap + smallGap + smallGap;
				if(tw < minViewWidth){
					tw = minViewWidth;
				}
				// Strict comparison, so a tag that exactly fills the remaining width starts a new
				// row. With screenWidth 1080 and slots of 400, the first two fit (total 800), and
				// the third sees 280 left. The row of two is flushed, and the third opens a new
				// row with total 400. If the first tag alone is wider than the screen, an empty
				// row is added before it.
				if((screenWidth  - totalWith) > tw){
					viewList.add(view);
					totalWith += tw;
				}else{
					//添加到布局中
					addRowToLayout(viewList, tagListLayout);
					viewList = new ArrayList();
					viewList.add(view);
					totalWith = tw;
				}
			}
			//不管如何，线添加进去
			addRowToLayout(viewList, tagListLayout);
			// The last row is never added inside the loop; the add just above flushes it.
			viewList.clear();
			
			// Restarts the colour cycle so each redraw styles the tags the same way from the top.
			colorIndex = 0;
		}else{
			// Placeholder with id 0 and its click listener removed, so it cannot act as an addable
			// tag.
			TextView tagView = createNewTagView(0, "赶快添加标签吧!");
			tagView.setOnClickListener(null);
			tagView.setPadding(20, 0, 20, 0);
			tagListLayout.addView(tagView);
		}
	}
	
	private void showTagGroup(TagGroupData grp){
		//按行排列可添加的标签
		TextView groupView = (TextView)this.findViewById(R.id.tag_group_view);
		groupView.setText(grp.getTitle());
		
		if(newTags.size() > 0){
			LinearLayout tagListLayout = (LinearLayout)findViewById(R.id.newtag_list_layout);
			tagListLayout.removeAllViews();
			
			Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.new_tag_btn);
			int minViewWidth = image.getWidth() + gap + smallGap + smallGap; //按钮最小宽度
			
			
			List viewList = new ArrayList();
			
			int totalWith = 0;
			for(int i = 0;i<newTags.size();i++){
				TagItem item = (TagItem)newTags.get(i);
				TextView tagView = createNewTagView(item.getId(), item.getName());
				// The new view has not been laid out yet, so its width is estimated from the text
				// plus margin and padding, then floored at the button image width.
				int tw = (int) paint.measureText(tagView.getText().toString()) + gap + smallGap + smallGap;
				
				if(tw < minViewWidth){
					tw = minViewWidth;
				}
				
				// Same wrapping rule as refreshTagViews.
				if(screenWidth  - totalWith > tw){ //不换行
					viewList.add(tagView);
					totalWith += tw;
				}else{ //换行， 先添加到布局中
					addRowToLayout(viewList, tagListLayout);
					viewList = new ArrayList();
					viewList.add(tagView);
					totalWith = tw;
				}
			}
			
			//不管如何，先添加进去
			addRowToLayout(viewList, tagListLayout);
			viewList.clear();
		}
	}
	
	private void addRowToLayout(List viewList,LinearLayout parentLayout){
		// An empty list still adds an empty row; only null is skipped.
		if(viewList != null){
			LinearLayout rowLayout = new LinearLayout(activityContext);
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
			for(Iterator it = viewList.iterator();it.hasNext();){
				View view = (View)it.next();
				rowLayout.addView(view);
			}
			parentLayout.addView(rowLayout);
		}
	}
	
	private View createTagView(int tagId,String tagName){
		// Inflated without a parent, so the layout params are set by hand below.
		View view = inflater.inflate(R.layout.tag_edit_view, null);
		TextView tagView = (TextView)view.findViewById(R.id.tag_name_view);
		ImageView deleteBtn = (ImageView)view.findViewById(R.id.tag_del_btn);
		
		if(colorIndex == 0){
			tagView.setBackgroundResource(R.drawable.user_tag1);
			deleteBtn.setBackgroundResource(R.drawable.tag_del_btn1_anim);
			tagView.setTextColor(Color.parseColor("#8F6D47"));
			colorIndex ++;
		}else if(colorIndex == 1){
			tagView.setBackgroundResource(R.drawable.user_tag2);
			deleteBtn.setBackgroundResource(R.drawable.tag_del_btn2_anim);
			tagView.setTextColor(Color.parseColor("#6F984D"));
			colorIndex ++;
		}else{
			tagView.setBackgroundResource(R.drawable.user_tag3);
			deleteBtn.setBackgroundResource(R.drawable.tag_del_btn3_anim);
			tagView.setTextColor(Color.parseColor("#6380A8"));
			colorIndex = 0;
		}
		tagView.setText(tagName);
		// The delete button carries the tag id as its view id.
		deleteBtn.setId(tagId);
		deleteBtn.setOnClickListener(new TagRemoveListener(this));
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params.setMargins(gap, gap, 0, 1);
		view.setLayoutParams(params);
		
		tagWidth = (int) paint.measureText((String) tagView.getText()); //计算文字宽度，以便后期计算能否放在同一行
		return view;
	} 
	
	private TextView createNewTagView(int tagId,String tagName){
		TextView view = new TextView(activityContext);
		view.setBackgroundResource(R.drawable.new_tag_btn_anim);
		view.setTextColor(Color.parseColor("#616161"));
		view.setTextSize(13f);
		view.setText(tagName);
		// The tag id becomes the view id, so the view itself carries which tag it stands for.
		view.setId(tagId);
		view.setPadding(smallGap, smallGap, smallGap, smallGap);
		view.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params.setMargins(gap, gap, 0, 1);
		view.setLayoutParams(params);
		
		view.setOnClickListener(new TagAddListener(this));
		return view;
	}
	
	/**
	 * Does nothing for an id already selected or an id not present in newTags.
	 */
	final void addTag(int tagId){
		TagItem newItem = null;
		
		for(Iterator it = selectedTags.iterator();it.hasNext();){
			TagItem item = (TagItem)it.next();
			if(item.getId() == tagId){
				T.toast(activityContext, "已添加过此标签，换个别的兴趣标签吧");
				return;
			}
		}
		
		//如果已经在已删除的标签中，则在已删除的标签中删除
		for(Iterator it = removedIds.iterator();it.hasNext();){
			Integer id = (Integer)it.next();
			if(id.intValue() == tagId){
				// remove(Object) on the boxed Integer removes by value, not by index. Breaking
				// right after keeps the iterator from being used on the changed list.
				removedIds.remove(id);
				break;
			}
		}
		
		for(Iterator it = newTags.iterator();it.hasNext();){
			TagItem item = (TagItem)it.next();
			if(item.getId() == tagId){
				newItem = item;
				break;
			}
		}
		if(newItem != null){
			selectedTags.add(newItem);
			addedIds.add(tagId);
			refreshTagViews();
		}
	}
	
	/**
	 * Redraws only when the id was selected, but the id bookkeeping below runs either way.
	 */
	final void removeTag(int tagId){
		TagItem removedItem = null;
		for(Iterator it = selectedTags.iterator();it.hasNext();){
			TagItem item = (TagItem)it.next();
			if(item.getId() == tagId){
				removedItem = item;
				break;
			}
		}
		
		if(removedItem != null){
			selectedTags.remove(removedItem);
			refreshTagViews();
		}
		
		//先在已添加的标签中删除
		for(Iterator it = addedIds.iterator();it.hasNext();){
			Integer id = (Integer)it.next();
			if(id.intValue() == tagId){
				// Removal is by value with an immediate break, the same as in addTag.
				addedIds.remove(id);
				break;
			}
		}
		//再来已删除的标签
		removedIds.add(tagId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The lists are nulled here, which is why the HTTP callbacks check isDestroyed first.
		selectedTags.clear();
		selectedTags = null;
		newTags.clear();
		newTags = null;
		inflater = null;
		paint = null;
		addedIds.clear();
		addedIds = null;
		removedIds.clear();
		removedIds = null;
	}
}
