/*
 * Checked exception for a failed client call, wrapping its cause with an optional stage label.
 */
package com.dorreto.ufs.client.exception;

public class CallFailException extends Exception{
    private static final long serialVersionUID = -6746266216395517896L;

    public CallFailException(Throwable cause) {
        super(cause);
    }

    public CallFailException(String operation, Throwable cause) {
        super(operation,cause);
    }

}
