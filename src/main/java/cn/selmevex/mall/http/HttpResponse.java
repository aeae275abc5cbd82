package cn.selmevex.mall.http;

/**
 * 请求成功的结果：解析后的数据（类型由请求类决定）和分页信息
 */
public class HttpResponse {
	private Object data;
	private int pageNo;
	private int totalPage;

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	/**
	 * 总页数
	 */
	public int getPageCount() {
		return totalPage;
	}
}
