/*
 * Holds one file to upload together with string parameters that travel with it. The constructors
 * pick a local file, or, for a remote path, a cache file named dsf.cache with the original path
 * saved as the FILE_SERVER_PATH parameter. FileEntityContext calls setIndex to number the entity,
 * which also records the index and file name as parameters. getFmtFileName then builds the upload
 * name from that index and the file's suffix.
 */
package com.bi.mobile.http.api.Model;

import com.bi.mobile.utils.BiConfig;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FileEntity {
    private File file;//文件
    /**
     * Each entry becomes one field of this file's JSON object in the FILES_..._KEY part that
     * doUploadPost builds.
     */
    private Map<String,String> params=new HashMap<>();//文件参数
    /**
     * Set from the clock in milliseconds, so two entities created in the same millisecond get the
     * same id.
     */
    private long id;
    private int index;

    private FileEntity(){
        //初始化ID
        id=System.currentTimeMillis();
    }

    public FileEntity(File file){
        this.file=file;
        init();
    }

    public FileEntity(String filePath){
        // indexOf(...)==0 is a prefix test, so any string starting with "http" counts as remote,
        // including a relative local path such as "httpdocs/a.png".
        if(filePath.indexOf("http")==0||filePath.indexOf("https")==0){
            // Remote entries all share this one cache file; an IOException while creating it is
            // only printed, so the file may still not exist.
            File file=new File(BiConfig.getFilePath()+"/dsf.cache");
            if(!file.exists()){
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            this.file=file;
            //设置文件路径
            putParam("FILE_SERVER_PATH",filePath);
        }else{
            this.file=new File(filePath);
        }
        init();
    }

    /**
     *
     * @param filePath 文件路径[可以是本地路径，也可以是服务器路径]
     * @param isLoc 是否是本地路径
     */
    public FileEntity(String filePath,boolean isLoc){
        // isLoc=false forces the remote branch even for a local-looking path, while isLoc=true
        // still sends http-prefixed paths down the remote branch.
        if(!isLoc||filePath.indexOf("http")==0||filePath.indexOf("https")==0){
            File file=new File(BiConfig.getFilePath()+"/dsf.cache");
            if(!file.exists()){
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            this.file=file;
            //设置文件路径
            putParam("FILE_SERVER_PATH",filePath);
        }else{
            this.file=new File(filePath);
        }
        init();
    }

    private void init(){
        //初始化ID
        id=System.currentTimeMillis();
    }

    public void setIndex(int index){
        // Calling this again overwrites both parameters; for a remote entry FILE_NAME is
        // "dsf.cache", the name of the cache file.
        putParam("FILE_INDEX",""+index);
        putParam("FILE_NAME",file.getName());
        this.index = index;
    }

    public void putParam(String name,String value){
        params.put(name,value);
    }

    public File getFile(){
        return file;
    }

    public Map<String,String> getParams(){
        return params;
    }

    public long getId(){
        return id;
    }

    public int getIndex(){
        return index;
    }

    /**
     * Includes the dot, e.g. "a.png" gives ".png"; a name without a dot has no suffix.
     */
    public String getFileSuffix(){
        String filename=file.getName();
        // Takes the last dot, so "a.tar.gz" gives ".gz" and ".hidden" gives ".hidden".
        return filename.lastIndexOf(".") < 0 ? "" : filename.substring(filename.lastIndexOf("."));
    }

    public String getFmtFileName(){
        // Index 2 with "photo.jpg" gives "2.jpg"; a name without a dot gives just "2".
        return getIndex()+getFileSuffix();
    }
}
