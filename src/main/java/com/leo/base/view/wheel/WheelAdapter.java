package com.leo.base.view.wheel;

/**
 * Wheel data given as plain strings looked up by index.
 */
public interface WheelAdapter {

    /**
     * 获取条目数量
     *
     * @return 返回条目数量
     */
    int getItemsCount();

    /**
     * 根据下角标，获取条目文本
     *
     * @param index 下标
     * @return 条目
     */
    String getItem(int index);

    /**
     * 获取最大长度
     *
     * @return 最大长度
     */
    int getMaximumLength();
}
