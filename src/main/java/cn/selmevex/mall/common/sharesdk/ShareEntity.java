/*
 * Serializable carrier for one share action: title, type code, body text, link, image path, share
 * dialog title and the shared object's id and name.
 */
package cn.selmevex.mall.common.sharesdk;

import java.io.Serializable;

public class ShareEntity implements Serializable{
	
	private static final long serialVersionUID = -5662893464897198747L;
	//分享标题
	public String title;
	//分享类型
	public Integer sourceCode;
	//分享内容，分享正文
	public String content;
	//分享链接
	public String url;
	//分享图片路径
	public String imgPath;
	//分享弹出框标题
	public String dlgTitle;
	//分享对象的id和名称
	public Integer objId;
	public String objName;
	
}
