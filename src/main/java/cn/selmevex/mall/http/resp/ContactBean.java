package cn.selmevex.mall.http.resp;

import java.io.Serializable;

/**
 * 联系人
 * 手机通讯录信息
 */
public class ContactBean implements Serializable{
	
	/**
	 * Filled from the phone contact book, not from the server; no field carries Expose.
	 */
	private static final long serialVersionUID = -6985480683740242125L;

	public String displayName;
	public String lookUpKey;
	public String pinyin;
	public String phoneNum;
	public String sortKey;				//真实号码
	public Integer contactId;			//联系人id
	public Long photoId;				//联系人头像
	/**
	 * Boxed with default 0, so a new contact starts unselected rather than null.
	 */
	public Integer selected = 0;		//是否选中
	
	public Integer groupId;				//联系人组别，1：紧急，2：备注
	public String holdingTime;			//最大保持时间
	
	
	//以下为备注联系人字段
	public String organizationName;		//联系人组织公司
	public String shortNo;				//联系人短号
	public Integer sex;					//联系人性别
	public String formattedNumber;		//联系人格式化号码
	public Integer flag;				//标记
	
	
}
