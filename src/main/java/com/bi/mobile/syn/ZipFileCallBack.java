/*
 * Takes a finished OkHttp file download, optionally extracts it, and reports through four abstract
 * hooks that ZipFileDialog's anonymous subclass fills in. onResponse picks one of two extraction
 * paths. A zip4j path with a password runs on the calling thread. An Ant zip path streams each
 * entry on a new background thread and posts progress through OkHttpUtils' delivery executor. Both
 * paths check entry names with checkEntryPath, report failure through unZipFail, and signal
 * completion by a getProgress fraction of 1.0.
 */
package com.bi.mobile.syn;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import okhttp3.Call;

import org.apache.tools.zip.ZipEntry;

/**
 * okhttp 下载回调
 */

public abstract class ZipFileCallBack extends FileCallBack implements Handler.Callback {


    private LoadZipFile loadZipFile;


    public ZipFileCallBack(LoadZipFile loadZipFile) {
        // FileCallBack gets savePath and fileName here, so both must already be set on
        // loadZipFile; the download is written to that folder under that name.
        super(loadZipFile.savePath, loadZipFile.fileName);
        this.loadZipFile = loadZipFile;
    }


    @Override
    public void onError(Call call, Exception e, int id) {
        onFail("网络异常", e);
    }

    @Override
    public void onResponse(File response, int id) {

        Log.e("MSG", "" + response.getTotalSpace());
        Log.e("MSG", response.getPath());
        String zipPath = loadZipFile.savePath + "/" + loadZipFile.fileName;

        /*判断是否需要解压*/
        if (loadZipFile.unzip) {
            // Only the one project named here takes the password branch, which extracts into
            // getIndexPath() rather than unZipPath.
            if ("cn.dalvaro.esurvey".equals(loadZipFile.getProject())) {
                unZipFileWithPassWord(zipPath,loadZipFile.getPassword(),loadZipFile.getIndexPath());
            } else {
                /*开始解压*/
                unZipFile(zipPath, loadZipFile.unZipPath);
            }
        }
        Log.e("MSG", "下载解压成功");
        // unZipFile returns as soon as its thread starts, so on that branch onSuccess runs while
        // extraction may still be going on; the password branch has already finished or failed by
        // this point.
        onSuccess(response);
    }

    public void unZipFileWithPassWord(String zipPath,String password,String unZipPath){
        try {
            ZipFile zipFile = new ZipFile(zipPath);
            if (zipFile.isEncrypted()) {
                zipFile.setPassword(password);
            }
            // Every header is checked before extractAll, so one bad name ends in an IOException
            // before anything is extracted.
            List headers = zipFile.getFileHeaders();
            if (headers != null) {
                for (Object header : headers) {
                    checkEntryPath(unZipPath, ((FileHeader) header).getFileName());
                }
            }
            zipFile.extractAll(unZipPath);
            // Reports a fraction of 1.0 with unZip false, which is what ZipFileDialog's
            // getProgress waits for before it deletes the zip and closes.
            getProgress(1.0f, 2, false);

        } catch (ZipException e) {
            unZipFail("解压失败");
            e.printStackTrace();
        } catch (IOException e) {
            unZipFail("解压失败");
            e.printStackTrace();
        }
    }

    /**
     * Resolves both paths canonically and rejects a target that is neither dest itself nor inside
     * it. Example: dest /data/app with name ../x gives /data/x, which lacks the prefix /data/app/,
     * so it throws; name sub/a.txt gives /data/app/sub/a.txt and passes.
     */
    private static void checkEntryPath(String dest, String name) throws IOException {
        String base = new File(dest).getCanonicalPath();
        String target = new File(dest + "/" + name).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!target.equals(base) && !target.startsWith(prefix)) {
            throw new IOException("Entry is outside the target directory: " + name);
        }
    }

    /**
     * 文件解压
     *
     * @param sourceZip
     * @param dest
     */
    public void unZipFile(final String sourceZip, final String dest) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    long total = getZipTrueSize(sourceZip);
                    Log.e("MSG", total + "");
                    long progress = 0;
                    org.apache.tools.zip.ZipFile zipFile = new org.apache.tools.zip.ZipFile(sourceZip, "utf-8");
                    Enumeration entries = zipFile.getEntries();
                    while (entries.hasMoreElements()) {
                        ZipEntry zipEntry = (ZipEntry) entries.nextElement();
                        String name = zipEntry.getName();
                        String path = dest + "/" + name;
                        // A rejected entry throws into the catch below, which calls unZipFail;
                        // entries written before it stay on disk.
                        checkEntryPath(dest, name);

                        if (zipEntry.isDirectory()) {
                            File file = new File(path);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                        } else {
                            String path1 = path.substring(0, path.lastIndexOf("/"));
                            File file = new File(path1);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            Log.e("unZipPath", dest + "/" + name);
                            //设定读取流
                            BufferedOutputStream bos
                                    = new BufferedOutputStream(new FileOutputStream(dest + "/" + name));

                            BufferedInputStream bis = new BufferedInputStream(zipFile.getInputStream(zipEntry));

                            int read;
                            byte[] readContent = new byte[1024];
                            read = bis.read(readContent);
                            while ((read != -1)) {
                                progress += read;
                                /*进度*/
                                long finalProgress = progress;
                                bos.write(readContent, 0, read);
                                read = bis.read(readContent);
                                // Progress is the running byte count divided by the summed entry
                                // sizes: with a total of 3000 and reads of 1024, 1024 and 952, it
                                // posts about 0.34, then 0.68, then exactly 1.0.
                                OkHttpUtils.getInstance().getDelivery().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        getProgress(finalProgress * 1.0f / total, total, false);
                                    }
                                });
                            }
                            bos.close();
                        }
                    }
                    zipFile.close();
                } catch (IOException e) {
                    unZipFail("解压失败");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Adds up each entry's uncompressed size. On an IOException it prints the trace and returns
     * the sum reached so far, which is 0 if the archive could not be opened.
     */
    public static long getZipTrueSize(String zipPath) {
        long size = 0;
        try {
            org.apache.tools.zip.ZipFile f = new org.apache.tools.zip.ZipFile(zipPath);
            Enumeration en = f.getEntries();
            while (en.hasMoreElements()) {
                size += ((ZipEntry) en.nextElement()).getSize();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return size;
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

        }
        return false;
    }


    public abstract void onSuccess(File file);

    public abstract void onFail(String msg, Exception e);

    public abstract void getProgress(float progress, long count, boolean unZip);

    public abstract void unZipFail(String msg);


}
