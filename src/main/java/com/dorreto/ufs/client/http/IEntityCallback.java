package com.dorreto.ufs.client.http;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * HTTP流回调处理
 */
public interface IEntityCallback {
    /**
     * @return 输出的结果长度
     */
    long getContentLength();

    /**
     * @return 输出的InputStream流
     */
    InputStream getInputStream();

    /**
     * 输出HTTP流对象
     * 
     * @param outstream
     *            输出流
     */
    void writeTo(OutputStream outstream);

    /**
     * @return 是否数据流
     */
    boolean isStreaming();
}
