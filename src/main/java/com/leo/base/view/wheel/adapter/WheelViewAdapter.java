package com.leo.base.view.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel data given as views. getItem and getEmptyItem may be handed a convertView to reuse.
 * Registered observers are notified when the data set changes, and unregistering takes back an
 * earlier registration.
 */
public interface WheelViewAdapter {

    /**
     * 根据下标获取View
     *
     * @param index 下标
     * @return wheelview中的一个条目对象
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 获取条目数量
     *
     * @return 条目数量
     */
    int getItemsCount();

    /**
     * 获取一个空view
     *
     * @param convertView 用于复用的view
     * @param parent      条目的父类
     * @return 一个空view
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 注册数据有变更的观察着对象  Register an observer that is called when changes happen to the data used by this adapter.
     *
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 移除数据集的观察着 Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     *
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
