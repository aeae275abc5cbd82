/*
 * Serializable holder for search data. Its nested DefaultSearch is an inner class, not a static
 * one, so each instance needs an enclosing SearchInfo, and serializing it writes that enclosing
 * object as well.
 */
package cn.selmevex.mall.data.model;

import java.io.Serializable;

/**
 * 搜索信息
 */
public class SearchInfo implements Serializable {

	private static final long serialVersionUID = 2941708853265437121L;

	/**
	 * 默认搜索词：没有输入关键词时按type、id搜索（SearchDefault）
	 */
	public class DefaultSearch implements Serializable {

		private static final long serialVersionUID = -3316285305421961384L;

		public String searchWord;// 默认搜索词，显示为输入框提示
		public int type;// 搜索类型
		public int id;
	}
}
