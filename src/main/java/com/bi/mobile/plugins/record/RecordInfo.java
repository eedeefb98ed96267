/*
 * Data holder for one recorded audio file's id, name, path and size, with getters, setters, an
 * empty constructor and a full constructor.
 */
package com.bi.mobile.plugins.record;

/**
 * Recorded audio file, table dsfa_mobile_record.
 */
public class RecordInfo {
    private String id;
    private String fileName;
    private String filePath;
    /**
     * A boxed Long, so it can be null. Assigning a null size to a long throws
     * NullPointerException.
     */
    private Long fileSize;

    public RecordInfo() {
    }

    public RecordInfo(String id, String fileName, String filePath, Long fileSize) {
        this.id = id;
        this.fileName = fileName;
        this.filePath = filePath;
        this.fileSize = fileSize;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

}
