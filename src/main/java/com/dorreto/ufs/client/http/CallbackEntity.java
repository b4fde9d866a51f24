/*
 * Adapts an IEntityCallback into an HttpClient request entity, passing the length, content,
 * writing and streaming queries on to the callback. The upload path in UFSRestfulRequestBase uses
 * it so that caller code writes file bytes straight onto the connection.
 */
package com.dorreto.ufs.client.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.AbstractHttpEntity;

/**
 * 委托实体类型，用于流传输
 */
public class CallbackEntity extends AbstractHttpEntity {
    /** 委托实例 */
    private IEntityCallback callback;

    public CallbackEntity(IEntityCallback callback) {
        super();
        // The callback is stored without a check, so a null one only shows up when HttpClient
        // first queries the entity.
        this.callback = callback;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.http.HttpEntity#isRepeatable()
     */
    @Override
    public boolean isRepeatable() {
        // The entity is not repeatable, so HttpClient will not resend this body on a retry.
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.http.HttpEntity#getContentLength()
     */
    @Override
    public long getContentLength() {
        return callback.getContentLength();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.http.HttpEntity#getContent()
     */
    @Override
    public InputStream getContent() throws IOException, IllegalStateException {
        return callback.getInputStream();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.http.HttpEntity#writeTo(java.io.OutputStream)
     */
    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        callback.writeTo(outstream);

    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.http.HttpEntity#isStreaming()
     */
    @Override
    public boolean isStreaming() {
        return callback.isStreaming();
    }

}
