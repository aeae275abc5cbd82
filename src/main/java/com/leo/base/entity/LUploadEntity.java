package com.leo.base.entity;

/**
 * 交给MHandler.upload的上传参数：getFile()是要上传的文件（表单里的"file"），
 * 其余字段与UploadEntity相同
 */
public class LUploadEntity extends UploadEntity {
}
