/*
 * Profile of one user. Residence province and city are numeric ids, and userId is a long, unlike
 * the int ids in other responses here.
 */
package cn.selmevex.mall.http.resp;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 用户信息
 */
public class CustomerInfoResp implements Serializable{
	
	private static final long serialVersionUID = 4862814041064608534L;
	@Expose
	public long userId;//用户Id
	@Expose
	public String mobile;//手机号
	@Expose
	public String headIcon;//头像
	@Expose
	public String nickName;//昵称
	@Expose
	public int sex;//性别
	@Expose
	public String birthday;//生日
	@Expose
	public String realName;//姓名
	@Expose
	public int resideProvince;//居住地址省份ID
	@Expose
	public int resideCity;//居住地址城市ID
	
}
