/*
 * Writes a download stream to a file under the external storage root and reports progress through
 * the shared UpgradeData and its Handler. Every helper resolves names against SDPATH, which the
 * constructor sets once, so callers pass paths relative to that root. write2SDFromInput creates
 * the directory and then the file, and copies 4 KB chunks. It checks the quit flag before each
 * write and posts DOWNLOAD_CHANGE with the running total. Any exception posts UPGRADE_ERROR
 * instead.
 */
package com.nornetia.gameplus.upgrade;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
	
	private String SDPATH;
	private UpgradeData upgradeData;
	
	public FileUtils(UpgradeData upgradeData) {
		// The trailing slash lets callers pass bare relative names, so "dl/" plus "a.apk" becomes
		// the storage root followed by "/dl/a.apk".
		SDPATH = Environment.getExternalStorageDirectory() + "/";
		this.upgradeData = upgradeData;
	}

	/**
	 * 在SD卡上创建文件
	 */
	public File creatSDFile(String fileName) throws IOException {
		File file = new File(SDPATH + fileName);
		file.createNewFile();
		return file;
	}

	/**
	 * 在SD卡上创建目录
	 */
	public File creatSDDir(String dirName) {
		File dir = new File(SDPATH + dirName);
		dir.mkdirs();
		return dir;
	}

	/**
	 * 判断SD卡上文件是否存在
	 */
	public boolean isFileExist(String fileName) {
		File file = new File(SDPATH + fileName);
		return file.exists();
	}
	
	/**
	 * 删除文件
	 */
	public boolean deleteFile(String fileName){
		File file = new File(SDPATH + fileName);
		return file.delete();
	}

	public File write2SDFromInput(String path, String fileName,
			InputStream input) {
		File ret = null;
		OutputStream output = null;
		try {
			creatSDDir(path);
			// path is joined to fileName with no separator, so it must end with "/".
			ret = creatSDFile(path + fileName);
			output = new FileOutputStream(ret);
			byte buffer[] = new byte[4 * 1024];
			int temp;
			int totalSize = 0;
			while ((temp = input.read(buffer)) > -1) {
				// 退出标志为1时停止下载
				if(upgradeData.getQuitFlag() == 1){
					// On quit, the bytes already written stay in the file and the method still
					// returns it.
					break;
				}
				totalSize += temp;
				output.write(buffer, 0, temp);
				upgradeData.setDownloadSize(totalSize);
				commonUtility.sendMessageToHandler(upgradeData.getHandler(),
						SdgUpgradeConst.DOWNLOAD_CHANGE, totalSize,
						upgradeData.getFileSize(), "");
			}
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
			commonUtility.sendMessageToHandler(upgradeData.getHandler(),
					SdgUpgradeConst.UPGRADE_ERROR, 0, 0, "下载更新文件出错");
		} finally {
			try {
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	public String getSDPATH() {
		return SDPATH;
	}
	
}
