package cn.selmevex.mall.http;

/**
 * 请求结果回调（request包的请求类使用），在主线程调用
 */
public interface HttpCallback {

	/**
	 * @param requestId 构造请求时传入的id
	 * @param response  解析后的数据与分页信息
	 */
	void onHttpSuccess(int requestId, HttpResponse response);

	/**
	 * @param errorCode 接口的respCode，网络错误为-1
	 * @param message   要显示的错误信息
	 */
	void onHttpError(int requestId, int errorCode, String message);
}
