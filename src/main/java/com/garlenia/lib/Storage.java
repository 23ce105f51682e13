/*
 * Reports free space and the writable path of device storage, and creates folders. Each size comes
 * from StatFs as available blocks times block size, and is -1 when StatFs throws. The KB, MB and
 * GB helpers divide that byte count by 1024 once per step.
 */
package com.garlenia.lib;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;

public class Storage {
     public static long getExternalAvailableSpaceInBytes() {
    	 
         long availableSpace = -1L;
         try {
        		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        		long blockCount = stat.getAvailableBlocks();
        		long blockSize = stat.getBlockSize();
                   // For example, 1000 available blocks of 4096 bytes give 4096000 bytes.
                   availableSpace = blockCount * blockSize;
         } catch (Exception e) {
        	 	e.printStackTrace();
         }
         return availableSpace;
     }
 	

     public static long getExternalAvailableSpaceInMB() {
         // Integer division truncates toward zero, so the -1 failure value becomes 0 here.
         // 5368709120 bytes gives 5368709120 / 1024 / 1024 = 5120 MB.
         return getExternalAvailableSpaceInBytes() / 1024 / 1024;
     } 
 	
     
     public static long getExternalAvailableSpaceInGB() {
         return getExternalAvailableSpaceInBytes() / 1024 / 1024 / 1024;
     } 
     
     public static long getExternalAvailableSpaceInKB() {
         return getExternalAvailableSpaceInBytes() / 1024;
     } 

     /**
      * "rom" selects the data directory and any other string selects the external storage root. A
      * null argument throws inside the try, so the method returns -1.
      */
     public static long getExternalStorageSpace(String space) {
         
         long availableSpace = -1L;
         try {
            StatFs stat;
            if (space.equals("rom")) {
             Log.i("environment","rom");
             stat = new StatFs(Environment.getDataDirectory().getPath());
            }else {
             Log.i("environment","sdcard");
             stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath() + "/");
            } 
            long blockCount = stat.getAvailableBlocks();
            long blockSize = stat.getBlockSize();
            availableSpace = blockCount * blockSize;
         } catch (Exception e) {
             e.printStackTrace();
         }
         
         return availableSpace;
           
     }
     /**
      * There are three distinct results: the root path with a trailing slash, null when storage is
      * mounted but not writable, and an empty string when it is not mounted. Callers must tell
      * null apart from "".
      */
     public static String getExternalStoragePath() {  
         boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());     
         if (sdCardExist){                                //如果外部储存可用
        	 if (Environment.getExternalStorageDirectory().canWrite()) {	//如果可写
        		 return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";//获取跟目录
        	 } else {
        		 return null;
        	 }
         } else {								//不可用
        	 return "";
         }
       } 
     
     public static boolean createExternalFolder(String dir) {  
    	 File placeholder = new File(dir);
    	 // Returns what mkdirs reports, or true when the path already exists.
    	 if (!placeholder.exists()) {
    		 Log.e("writeablePath", dir);
    		 return placeholder.mkdirs();
    	 }
    	 return true;
    } 
}
