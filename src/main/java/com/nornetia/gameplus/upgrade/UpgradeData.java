/*
 * Mutable holder shared by the update query and the download. It keeps the server reply fields,
 * the progress, the cancel flag and the Handler that progress messages go to. FileUtils reads
 * quitFlag, fileSize and handler, and writes downloadSize after every chunk. The fields are boxed
 * Integers that start as null, so quitFlag and fileSize must be set before a download begins,
 * because FileUtils compares or passes them as plain ints.
 */
package com.nornetia.gameplus.upgrade;

import android.os.Handler;

// 保存升级查询返回的值及下载状态
public class UpgradeData {
	private String downloadUrl;

	private String retDesc;
	private Integer retCode;
	private String lastVersion;
	/**
	 * Expected total size, sent as arg2 of each DOWNLOAD_CHANGE message so a receiver can work out
	 * a percentage.
	 */
	private Integer fileSize;
	private Integer needUpdate;
	private Integer forceUpdate;
	private String md5String;

	// 下载文件大小
	private Integer downloadSize;

	// 退出标志 1：退出
	private Integer quitFlag;

	// 消息处理器
	private Handler handler;
	
	public Integer getDownloadSize() {
		return downloadSize;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public Integer getFileSize() {
		return fileSize;
	}
	public Integer getForceUpdate() {
		return forceUpdate;
	}
	public Handler getHandler() {
		return handler;
	}
	public String getLastVersion() {
		return lastVersion;
	}
	public String getMd5String() {
		return md5String;
	}
	public Integer getNeedUpdate() {
		return needUpdate;
	}
	public Integer getQuitFlag() {
		return quitFlag;
	}
	public Integer getRetCode() {
		return retCode;
	}
	public String getRetDesc() {
		return retDesc;
	}
	/**
	 * Set after each chunk with the running total, for example 4096 and then 8192 for two full 4
	 * KB reads.
	 */
	public void setDownloadSize(Integer downloadSize) {
		this.downloadSize = downloadSize;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	public void setFileSize(Integer fileSize) {
		this.fileSize = fileSize;
	}
	public void setForceUpdate(Integer forceUpdate) {
		this.forceUpdate = forceUpdate;
	}
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	public void setLastVersion(String lastVersion) {
		this.lastVersion = lastVersion;
	}
	public void setMd5String(String md5String) {
		this.md5String = md5String;
	}
	public void setNeedUpdate(Integer needUpdate) {
		this.needUpdate = needUpdate;
	}
	public void setQuitFlag(Integer quitFlag) {
		this.quitFlag = quitFlag;
	}
	public void setRetCode(Integer retCode) {
		this.retCode = retCode;
	}
	public void setRetDesc(String retDesc) {
		this.retDesc = retDesc;
	}

}
