/*
 * Share options: first-share and maximum points, copy text, and a list of ShareWay channels, each
 * with its id, name, icon and the content to share.
 */
package cn.selmevex.mall.http.resp;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class ShareWayResp implements Serializable{

	private static final long serialVersionUID = 1697150159225664034L;
	
	@Expose
	public Integer score;//首次分享获取积分
	@Expose
	public Integer maxScore;//分享最大获得积分
	@Expose
	public String copyContent;//逗号左边是标题，右边是内容
	@Expose
	public List<ShareWay> shareTypeList;
	
	public class ShareWay implements Serializable{
		
		private static final long serialVersionUID = -7336944542187696919L;
		
		public int shareType;//分享方式 0,微信好友;1,微信朋友圈;2,招商银行;3,新浪
		
		@Expose
		public Integer shareTypeId;//分享方式Id
		
		@Expose
		public String shareTypeName;//分享方式名称
		
		@Expose
		public Integer id;//消息id
		
		@Expose
		public String shareTypeIcon;//分享方式icon
		
		@Expose
		public String title;//消息标题
		
		@Expose
		public String content;//消息内容
		
		@Expose
		public String url;//分享链接
		
		@Expose
		public String iconPath;//图片地址
	}
}
