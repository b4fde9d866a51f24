package com.dorreto.ufs.client.util;

/**
 * Receives transferStream callbacks: onStart once, onTransfer per chunk, then onFinish or
 * onException.
 */
public interface IStreamMonitor {

    void onStart();

    void onTransfer(int len);

    void onFinish();

    void onException(Exception ex);
}
