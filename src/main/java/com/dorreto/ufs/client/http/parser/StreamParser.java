/*
 * Copies a response body straight into the caller's OutputStream instead of parsing JSON. It
 * returns a plain success result once the copy ends.
 */
package com.dorreto.ufs.client.http.parser;

import com.dorreto.ufs.client.domain.DirsResult;
import com.dorreto.ufs.client.domain.RequestResult;
import com.dorreto.ufs.client.exception.CallFailException;
import com.dorreto.ufs.client.util.StreamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamParser {

    public RequestResult<DirsResult> parse(InputStream is, OutputStream os)
                                                                           throws CallFailException {
        try {
            StreamUtil.transferStream(is, os, null);
            // Reached only after the whole input was copied; an IOException becomes
            // CallFailException with code "parser.stream".
            return new RequestResult<DirsResult>().asSuccess();
        } catch (IOException e) {
            throw new CallFailException("parser.stream", e);
        }
    }
}
