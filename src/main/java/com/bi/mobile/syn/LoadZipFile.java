/*
 * Settings for one zip download, passed from ZipUtil into ZipFileDialog and ZipFileCallBack. The
 * constructors fill in loadUrl and unZipPath, and ZipFileDialog.fileDownLoad sets savePath and
 * fileName before the download starts. IndexPath, password and project matter only on the password
 * extraction branch, where IndexPath becomes the extraction folder instead of unZipPath.
 */
package com.bi.mobile.syn;

public class LoadZipFile {
    /*需要下载的zip压缩包地址*/
    public String loadUrl;
    /*文件压缩包存放地址*/
    public String savePath;
    /*文件压缩包名称*/
    public String fileName;
    /*是否需要解压文件*/
    public boolean unzip = true;
    /*文件解压地址*/
    public String unZipPath;
    /*入口文件名称*/
    public String IndexPath;
    /*解压密码*/
    public String password;
    /*项目env包名*/
    public String project;

    public LoadZipFile(String loadUrl, String unZipPath) {
        this.loadUrl = loadUrl;
        this.unZipPath = unZipPath;
        this.unzip = true;
    }

    public LoadZipFile(String loadUrl, String unZipPath, boolean unzip) {
        this.loadUrl = loadUrl;
        this.unZipPath = unZipPath;
        this.unzip = unzip;
    }
    public String getIndexPath() {
        return IndexPath;
    }

    public void setIndexPath(String indexPath) {
        IndexPath = indexPath;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }
}
