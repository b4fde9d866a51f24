/*
 * Deserializes an HTTP response body into a RequestResult of DirsResult with one shared Jackson
 * mapper. When debug logging is on, the input is wrapped with a buffer, and endTraceResp logs that
 * buffer after parsing succeeds or fails. Any parse exception is logged at error level and
 * rethrown as CallFailException with code "json".
 */
package com.dorreto.ufs.client.http.parser;

import com.dorreto.ufs.client.domain.DirsResult;
import com.dorreto.ufs.client.domain.RequestResult;
import com.dorreto.ufs.client.exception.CallFailException;
import com.dorreto.ufs.client.http.IHttpResultParser;
import com.dorreto.ufs.client.util.InterveneInputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JacksonResultParser implements IHttpResultParser {

    /**
     * Shared by all instances, since a configured ObjectMapper can read concurrently; ignoring
     * unknown properties lets response fields that RequestResult lacks be skipped instead of
     * failing.
     */
    private static ObjectMapper om = new ObjectMapper()
            .disable(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES);
    private Logger              logger = LoggerFactory.getLogger(getClass());

    @Override
    public RequestResult<DirsResult> parse(InputStream is) throws CallFailException {
        RequestResult<DirsResult> ret = null;
        // Stays null when debug is off, which tells endTraceResp and the finally block to skip
        // tracing.
        ByteArrayOutputStream bo = null;
        if (logger.isDebugEnabled()) {
            // copy the response body aside so it can be logged after parsing
            bo = new ByteArrayOutputStream();
            is = new InterveneInputStream(is, bo);
            logger.debug("=== Start trace response ===");
        }
        try {
            // The anonymous TypeReference keeps the generic argument at runtime, so Jackson builds
            // a DirsResult inside RequestResult rather than a plain map.
            ret = om.readValue(is, new TypeReference<RequestResult<DirsResult>>() {
            });
            endTraceResp(bo, null);
        } catch (Exception e) {
            // Runs before the rethrow so whatever body was read so far is logged ahead of the
            // error.
            endTraceResp(bo, e);
            throw new CallFailException("json", e);
        } finally {
            if (bo != null) {
                try {
                    bo.close();
                } catch (IOException e) {

                }
            }
        }
        return ret;
    }

    /**
     * Either argument may be null: a null buffer means debug was off, and a null throwable means
     * parsing succeeded.
     */
    private void endTraceResp(ByteArrayOutputStream bo, Throwable th) {
        if (bo != null) {
            logger.debug(bo.toString());
            logger.debug("=== End trace response ===");
        }

        if (th != null) {
            logger.error("fail parse to json result!", th);
        }

    }
}
