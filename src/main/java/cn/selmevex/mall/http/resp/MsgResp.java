/*
 * One page of system messages. Each Msg carries a title, content, time, a ForwardResp target and a
 * read status, and MsgTypeNews holds the new-message flags.
 */
package cn.selmevex.mall.http.resp;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 系统消息
 * 
 */
public class MsgResp extends PageListResp implements Serializable {
	//0-未阅读 1-已阅读 9-删除
	public static final int TYPE_NO_READ = 0;
	/**
	 * These constants name the codes listed above, the values a Msg.messageStatus can hold.
	 */
	public static final int TYPE_READED = 1;
	public static final int TYPE_DEL = 9;
	
	private static final long serialVersionUID = 3160537609192406634L;
	@Expose
	public List<Msg> elements;
	
	public class MsgTypeNews implements Serializable {
		
		private static final long serialVersionUID = 8947660406349712605L;
		//0-没有新的系统消息 >0-有新消息
		@Expose
		public int sysFlag = 0;
		/**
		 * Same zero default as sysFlag, so both read as no news when their keys are absent.
		 */
		@Expose
		public int cusFlag = 0;
	}
	
	public class Msg implements Serializable{
		
		private static final long serialVersionUID = 3845591595616484654L;
		
		@Expose
		public int id;//消息id
		
		@Expose
		public String title;//消息标题
		
		@Expose
		public String content;//消息内容
		
		@Expose
		public String receiveTime;//消息接收时间
		
		@Expose
		public ForwardResp pageType;//消息跳转及跳转地址
		
		/**
		 * Holds one of the codes named by TYPE_NO_READ, TYPE_READED and TYPE_DEL.
		 */
		@Expose
		public int messageStatus;//该消息的读取状态
	}
}
