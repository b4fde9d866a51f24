/*
 * Holds a directory listing and a download address; the setters store the values given, without
 * copying them.
 */
package com.dorreto.ufs.client.domain;

import java.util.Arrays;
import java.util.List;

/**
 * 返回的目录实体类
 */
public class DirsResult {
    /** 文件目录列表 */
    private List<FileNameInfo> dirs;
    /** 文件下载地址 */
    private String downloadUrl;

    public List<FileNameInfo> getDirs() {
        return dirs;
    }

    public void setDirs(List<FileNameInfo> dirs) {
        this.dirs = dirs;
    }

    public final String getDownloadUrl() {
        return downloadUrl;
    }

    public final void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public String toString() {
        // Arrays.asList wraps the list as a single element, so a list [a, b] prints as "dirs:[[[a,
        // b]]]"; downloadUrl is left out of the text.
        return "dirs:[" + Arrays.asList(dirs) + "]";
    }

}
