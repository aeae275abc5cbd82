/*
 * Immutable event holding an event code and a message type id; both are fixed in the constructor
 * and only read afterwards.
 */
package cn.selmevex.mall.event;

/**
 * 消息事件：eventId 1刷新消息红点，2某类消息已读（typeId为类型）
 */
public class MessageEvent {
	private int eventId;
	private int typeId;

	public MessageEvent(int eventId, int typeId) {
		this.eventId = eventId;
		this.typeId = typeId;
	}

	public int getEventId() {
		return eventId;
	}

	public int getTypeId() {
		return typeId;
	}
}
