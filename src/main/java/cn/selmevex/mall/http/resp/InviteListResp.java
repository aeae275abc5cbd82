/*
 * One page of invited users, each with a userId, an icon, a nickname and a join time; paging
 * fields come from PageListResp.
 */
package cn.selmevex.mall.http.resp;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 邀请列表的实体类
 *
 */
public class InviteListResp extends PageListResp {
	
	private static final long serialVersionUID = -665375595979811949L;
	
	@Expose
	public List<InviteList> elements;
	
	public class InviteList implements Serializable{
		private static final long serialVersionUID = -7965611125246877608L;
		
		/**
		 * An int here, while CustomerInfoResp uses a long for userId.
		 */
		@Expose
		public int userId;
		
		@Expose
		public String iconPath;
		@Expose
		public String nickName;
		@Expose
		public String createTime;
	}
}
