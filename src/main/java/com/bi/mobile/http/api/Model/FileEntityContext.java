/*
 * Collects the files for one multipart upload and numbers each one by its position. It also holds
 * request-level parameters, which doUploadPost sends as separate text parts next to the files.
 */
package com.bi.mobile.http.api.Model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileEntityContext {
    private List<FileEntity> fileEntities;//文件列表
    private Map<String,String> params=new HashMap<>();

    public void addFileEntity(FileEntity fileEntity){
        // The list is created lazily, so getFileEntities returns null until the first add;
        // doUploadPost treats null as zero files.
        if(fileEntities==null){
            fileEntities=new ArrayList<>();
        }
        // The index is the size before the add, giving 0, 1, 2…; adding the same entity twice
        // re-indexes it to its latest position.
        fileEntity.setIndex(fileEntities.size());
        fileEntities.add(fileEntity);
    }

    public void addFileEntity(List<FileEntity> fileEntityList){
        for(FileEntity fileEntity:fileEntityList){
            addFileEntity(fileEntity);
        }
    }

    public void putParam(String name,String value){
        params.put(name,value);
    }

    public List<FileEntity> getFileEntities() {
        return fileEntities;
    }

    public Map<String,String> getParams() {
        return params;
    }
}
