/*
 * Mutable holder filled on the worker thread by HttpRequest.parse: the decoded data object plus
 * four pagination numbers read from respData. Any number the reply did not carry stays 0.
 */
package cn.selmevex.mall.http;

/**
 * 请求成功的结果：解析后的数据（类型由请求类决定）和分页信息
 */
public class HttpResponse {
	private Object data;
	private int pageNo;
	private int totalPage;
	private int totalCount;
	private int pageSize;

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
	 * 总条数
	 */
	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * 每页条数
	 */
	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * 总页数
	 */
	public int getPageCount() {
		// Reads the same field as getTotalPage, so the two getters always agree.
		return totalPage;
	}
}
