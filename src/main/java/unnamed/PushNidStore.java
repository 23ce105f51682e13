/*
 * Keeps notification ids and cached rich-text content as small text files under the push content
 * and rtf directories. A global counter file holds the highest id, defaulting to 10, while
 * per-package files hold each package's last id. saveNidForPackage raises the global value when a
 * package id exceeds it, and getNidForPackage falls back to the global value plus one. Unreadable
 * or non-numeric file content is treated as missing.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/**
 * 用来做nid的增加处理
 */
public class PushNidStore {

    public static int getNidForPackage(Context context, String packagename){
        int nid;
        // A blank package name gets 10 without touching any file.
        if(StringUtils.isBlank(packagename)){
            nid = 10;
        }else{
            nid = -1;
            String fileFromPackage = packagename + "push_nid";
            String nidFileName = FileNameUtil.toFileName(fileFromPackage);
            String value = FileUtils.readFile(PushPaths.contentFile + File.separator + nidFileName);
            try{
                nid = Integer.parseInt(value);
            }catch (Exception e){}

            // Example: if the package file is unparseable or holds a negative number and the
            // global file holds 14, this returns 15; if the global file is also unparseable, it
            // returns 10 + 1 = 11.
            if(nid < 0){
                nid = getNid(context);
                nid = nid + 1;
            }
        }
        return nid;
    }

    public static void saveNidForPackage(Context context, String packagename, int value){
        if(!StringUtils.isBlank(packagename)){
            String fileFromPackage = packagename + "push_nid";
            String nidFileName = FileNameUtil.toFileName(fileFromPackage);
            FileUtils.writeFile(PushPaths.contentFile + File.separator + nidFileName, "" + value);
            int nid = getNid(context);
            // The global value is only ever raised here, so it tracks the largest id saved for any
            // package.
            if(nid < value){
                saveNid(context, value);
            }
        }
    }

    public static int getNid(Context context) {
        int nid = 10;
        String value = FileUtils.readFile(PushPaths.contentFile + File.separator + "push_nid");
        try{
            nid = Integer.parseInt(value);
        }catch (Exception e){}
        return nid;
    }

    public static void saveNid(Context context, int value) {
        FileUtils.writeFile(PushPaths.contentFile + File.separator + "push_nid", "" + value);
    }

    public static void writeRtf(String url, String content){
        if(content == null){
            content = "";
        }
        String fileName = FileNameUtil.toFileName(url);
        FileUtils.writeFile(PushPaths.rtfDir.getAbsolutePath() + File.separator + fileName, content);
    }

    public static String readRtf(String url){
        String fileName = FileNameUtil.toFileName(url);
        String rtf = FileUtils.readFile(PushPaths.rtfDir.getAbsolutePath() + File.separator + fileName);
        return rtf;
    }

    /**
     * Unlike getNidForPackage, the file name comes from the package name alone, so this is a
     * separate per-package value that defaults to 0.
     */
    public static int getStoredNid(Context context, String packagename){
        int nid = 0;
        if(!StringUtils.isBlank(packagename)){
            String nidFileName = FileNameUtil.toFileName(packagename);
            String value = FileUtils.readFile(PushPaths.contentFile + File.separator + nidFileName);
            try{
                nid = Integer.parseInt(value);
            }catch (Exception e){}
        }
        return nid;
    }

    public static void storeNid(Context context, String packagename, int value){
        if(!StringUtils.isBlank(packagename)){
            String nidFileName = FileNameUtil.toFileName(packagename);
            FileUtils.writeFile(PushPaths.contentFile + File.separator + nidFileName, "" + value);
        }
    }

    public static void clearNid(Context context, String packagename){
        // Only null is checked here, but storeNid also skips blank names, so an empty name writes
        // nothing.
        if(packagename != null){
            storeNid(context, packagename, 0);
        }
    }
}
