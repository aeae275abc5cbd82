/*
 * Mutable bean describing one upload: the file, numeric type, command id, sequence and length,
 * plus the user id and client version strings. The setters do no validation, so any field left
 * unset stays 0 or null when the bean is read.
 */
package com.leo.base.entity;

import java.io.File;

/**
 * 上传图片的参数：MHandler.upload把getFile()作为表单里的"file"上传
 */
public class UploadEntity {
	private int type;// 类型
	private int commandId;
	private File file;// 要上传的文件
	private int sequence;// 序号
	private String userId;
	private int length;// 数据长度
	private String version;// 客户端版本

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCommandId() {
		return commandId;
	}

	public void setCommandId(int commandId) {
		this.commandId = commandId;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
