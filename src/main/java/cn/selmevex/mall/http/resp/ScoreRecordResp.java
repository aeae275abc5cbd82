/*
 * One page of points history with paging from PageListResp; each ScoreRecord gives an id, the
 * points, a reason text in the field resion, and a time string.
 */
package cn.selmevex.mall.http.resp;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 积分记录
 * 
 */
public class ScoreRecordResp extends PageListResp {

	private static final long serialVersionUID = 7897006766417355078L;
	@Expose
	public List<ScoreRecord> elements;

	public class ScoreRecord implements Serializable {

		private static final long serialVersionUID = 7120029629725863400L;

		@Expose
		public int id;
		@Expose
		public int score;//获取积分数
		@Expose
		public String resion;//注册理由，String类型
		@Expose
		public String createTime;//时间
	}
}
