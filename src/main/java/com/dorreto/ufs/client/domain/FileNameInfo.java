package com.dorreto.ufs.client.domain;

/**
 * 目录中的一项
 */
public class FileNameInfo {
    /** 名称 */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
