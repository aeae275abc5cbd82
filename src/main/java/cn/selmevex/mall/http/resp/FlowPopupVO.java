/*
 * Serializable option for a filter popup: id and title are fixed at construction, and choose is
 * the only mutable part.
 */
package cn.selmevex.mall.http.resp;

import java.io.Serializable;

/**
 * 筛选弹出菜单的选项
 */
public class FlowPopupVO implements Serializable {

	private static final long serialVersionUID = 3461587902351476201L;

	private int id;
	private String title;
	private boolean choose;// 是否选中

	public FlowPopupVO(int id, String title, boolean choose) {
		this.id = id;
		this.title = title;
		this.choose = choose;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public boolean isChoose() {
		return choose;
	}

	/**
	 * Callers flip choose to mark the selected option; nothing here clears the other options.
	 */
	public void setChoose(boolean choose) {
		this.choose = choose;
	}
}
