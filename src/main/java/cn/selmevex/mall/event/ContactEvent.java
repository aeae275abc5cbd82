/*
 * Carries a chosen phone number together with the index of the tab that started the choice; both
 * values are set in the constructor and cannot be changed afterwards.
 */
package cn.selmevex.mall.event;

/**
 * 选择联系人结果：手机号和发起选择的页签
 */
public class ContactEvent {
	private String mobile;
	private int index;

	public ContactEvent(String mobile, int index) {
		this.mobile = mobile;
		this.index = index;
	}

	public String getMobile() {
		return mobile;
	}

	public int getIndex() {
		return index;
	}
}
