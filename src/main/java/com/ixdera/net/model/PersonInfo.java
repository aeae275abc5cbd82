/*
 * Editable profile parsed by Gson from the customer detail. Screens change it through the setters.
 * copy and getSnapshot let a screen edit a separate object and detect changes by comparing JSON
 * text. age has only a getter and schoolId only a setter, so neither can be both read and written
 * here.
 */
package com.ixdera.net.model;

import com.google.gson.Gson;

/**
 * 个人资料（CustomerDetail的personInfo）；constellId星座、zodiacId生肖、jobTypeId职业，从1起，0为未填
 */
public class PersonInfo {
	private String headUrl;
	private String nickName;
	private String realName;
	private int sex;
	private int age;
	private String birthday;
	private String qq;
	private String email;
	private String school;
	private int schoolId;
	private String userLike;
	/**
	 * The JSON key is constellId, the field name, while the accessors say ConstellationId; Gson
	 * goes by the field name.
	 */
	private int constellId;
	private int zodiacId;
	private int jobTypeId;
	private int provinceId;
	private int cityId;
	private String address;
	private String contactNumber;
	private String intro;

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getAge() {
		return age;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public String getUserLike() {
		return userLike;
	}

	public int getConstellationId() {
		return constellId;
	}

	public void setConstellationId(int constellId) {
		this.constellId = constellId;
	}

	public int getZodiacId() {
		return zodiacId;
	}

	public void setZodiacId(int zodiacId) {
		this.zodiacId = zodiacId;
	}

	public int getJobTypeId() {
		return jobTypeId;
	}

	public void setJobTypeId(int jobTypeId) {
		this.jobTypeId = jobTypeId;
	}

	public int getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	/**
	 * 一份可编辑的副本
	 */
	public PersonInfo copy() {
		// Round-trips through the snapshot JSON, so the result is a new object with every field
		// equal; all fields are ints or Strings, so editing the copy never touches this one.
		return new Gson().fromJson(getSnapshot(), PersonInfo.class);
	}

	/**
	 * 全部资料的文本，比较两份资料是否相同
	 */
	public String getSnapshot() {
		// Gson's default output skips null fields, so null and absent look alike, but null and an
		// empty string differ: nickName null versus "" makes two snapshots unequal.
		return new Gson().toJson(this);
	}
}
