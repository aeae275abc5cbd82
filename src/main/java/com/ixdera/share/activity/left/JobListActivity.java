/*
 * Lets the user pick a job from a list and returns the choice to the caller. The previous choice
 * arrives as the jobId extra and is handed to the adapter, which tracks the selection. Submit
 * sends back the name, id and icon with RESULT_OK, or shows a toast when nothing is selected.
 */
package com.ixdera.share.activity.left;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.selmevex.llmao.activity.R;

import com.ixdera.share.activity.base.BaseActivity;
import com.ixdera.share.activity.left.adapter.JobListAdapter;
import com.leo.base.widget.T;

/**
 * 职业列表选择
 * 
 * @ClassName: JobListActivity
 *  
 */
public class JobListActivity extends BaseActivity implements
		View.OnClickListener {

	private ListView jobListView;

	JobListAdapter adapter;
	
	AdapterView.OnItemClickListener itemClickListener = new JobListItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_list_layout);
		Intent intent = getIntent();
		// 0 is the default when no jobId extra is given. Submit requires an id above 0, so 0
		// counts as no selection.
		int selectedId = intent.getIntExtra("jobId", 0);
		
		jobListView = (ListView) findViewById(R.id.job_list);
		jobListView.setOnItemClickListener(itemClickListener);
		
		adapter = new JobListAdapter(activityContext);
		adapter.setSelectedId(selectedId);
		jobListView.setAdapter(adapter);
		findViewById(R.id.back_view).setOnClickListener(this);
		findViewById(R.id.submit_view).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_view:
			// Only a positive selected id passes; otherwise the screen stays open with a toast.
			if(adapter.getSelectedId()>0){
				// Reuses the launching intent, so its other extras go back with the new jobName,
				// jobId and jobIcon.
				Intent intent = getIntent();
				intent.putExtra("jobName", adapter.getSelectedName());
				intent.putExtra("jobId", adapter.getSelectedId());
				intent.putExtra("jobIcon", adapter.getSelectedIcon());
				setResult(RESULT_OK, intent);
				finish();
			}else {
				T.toast(activityContext, "您还未选择职业!");
			}
			break;
		case R.id.back_view:
			finish();
			break;
		default:
			break;
		}
	}
}
