/*
 * Implements the view holder pattern for adapter rows. getViewHolder inflates a row only when no
 * recycled row is given and tags the row with its holder, so later calls on the recycled row reuse
 * that holder. getView caches child lookups by id in the holder, and both setText overloads go
 * through it and return the holder for chaining.
 */
package com.leo.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.leo.base.application.LApplication;

public class LViewHolder { 
	private SparseArray<View> views = null;  
    private View convertView = null;  
    private int position = 0;  

    /**
     * Inflates against parent without attaching, so the adapter can return the row itself; the tag
     * links the row back to this holder for getViewHolder.
     */
    private LViewHolder(Context context, int itemLayoutResId, int position, ViewGroup parent) {  
        views = new SparseArray<View>();  
        this.position = position;  
        convertView = LayoutInflater.from(context).inflate(itemLayoutResId, parent, false);  
        convertView.setTag(this);  
    }  

    /** 
     * 获取ViewHolder 
     * @param context 
     * @param itemLayoutResId 
     * @param position 
     * @param convertView 
     * @param parent 
     * @return 
     */  
    public static LViewHolder getViewHolder(Context context, int itemLayoutResId, int position, View convertView, ViewGroup parent) {  
    	LViewHolder viewHolder = null;  
        // A null convertView means there is no row to recycle. Otherwise the row must have been
        // built here, since its tag is cast straight to LViewHolder: a row tagged with another
        // type throws ClassCastException, and an untagged one fails on the position update.
        if (convertView == null) {  
            viewHolder = new LViewHolder(context, itemLayoutResId, position, parent);  
        } else {  
            viewHolder = (LViewHolder) convertView.getTag();  
            // The recycled holder keeps its cached child views but takes the new position.
            viewHolder.position = position;  
        }  
        return viewHolder;  
    }  

    /** 
     * 返回convertView 
     * @return 
     */  
    public View getConvertView() {  
        return convertView;  
    }  

    /** 
     * 获取view 
     * @param viewResId 
     * @return 
     */  
    public <T extends View> T getView(int viewResId) {  
        View view = views.get(viewResId);  
        // A null entry, whether never cached or not found, triggers a fresh findViewById, so an id
        // missing from the row is searched again on every call.
        if (view == null) {  
            view = convertView.findViewById(viewResId);  
            views.put(viewResId, view);  
        }  
        // Unchecked cast: the caller's target type must match the found view, or the assignment
        // throws ClassCastException.
        return (T) view;  
    }  

    /** 
     * 设置text 
     * @param viewResId 
     * @param text 
     * @return 
     */  
    public LViewHolder setText(int viewResId, String text) {  
    	TextView tv = getView(viewResId);  
        tv.setText(text);  
        return this;  
    }
    
    /** 
     * 设置text 
     * @param viewResId 
     * @param textResId 
     * @return 
     */  
    public LViewHolder setText(int viewResId, int textResId) {  
    	TextView tv = getView(viewResId);  
        // The string resource is resolved through the LApplication singleton, not the context used
        // to inflate the row.
        tv.setText(LApplication.getInstance().getString(textResId));  
        return this;  
    }  
}
