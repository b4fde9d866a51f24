package com.dorreto.ufs.client.exception;

/**
 * The server answered an error status whose body could not be read. The status is in the message.
 */
public class ServerException extends Exception {
    private static final long serialVersionUID = 2393213563283094367L;

    public ServerException(int httpStatus) {
        super("UFS server answered HTTP " + httpStatus);
    }
}
