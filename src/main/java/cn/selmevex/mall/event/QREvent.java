/*
 * Immutable event pairing a scan kind code with the raw scanned text; both are set once and only
 * read afterwards.
 */
package cn.selmevex.mall.event;

/**
 * 扫码结果：eventId 2流量卡，3网页
 */
public class QREvent {
	private int eventId;
	private String qrResult;

	public QREvent(int eventId, String qrResult) {
		this.eventId = eventId;
		this.qrResult = qrResult;
	}

	public int getEventId() {
		return eventId;
	}

	public String getQrResult() {
		return qrResult;
	}
}
