/*
 * Turns an HttpClient response into a RequestResult<DirsResult>. A static registry maps content
 * types to parsers. At class load one JSON parser is stored under "application/json" and under the
 * null key, which serves as the fallback. A status of 300 or above always goes to the fallback
 * parser. Lower statuses go to a callback, by default one that picks a parser by content type, and
 * the HTTP status is then stamped on the result.
 */
package com.dorreto.ufs.client.http;

import com.dorreto.ufs.client.domain.DirsResult;
import com.dorreto.ufs.client.domain.RequestResult;
import com.dorreto.ufs.client.exception.CallFailException;
import com.dorreto.ufs.client.exception.ServerException;
import com.dorreto.ufs.client.http.parser.JacksonResultParser;
import com.dorreto.ufs.client.http.parser.StreamParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * HTTP消息解析
 * 
 */
public class HttpRespParser {
    /** 解析回调方法 */
    private IParseCallback          defaultParseCallback = new IParseCallback() {

        // Used for responses below 300 when no callback is given. Without an explicit parser, the
        // one registered for the trimmed, lower-cased Content-Type is chosen; an entity without
        // that header gets the null-key parser.
        public RequestResult<DirsResult> toParse(HttpResponse resp,
                IHttpResultParser parser) throws CallFailException {
            RequestResult<DirsResult> ret = null;
            if (parser == null) {
                Header contentType = resp.getEntity().getContentType();
                // The header value is not split at ";", so "application/json; charset=utf-8"
                // misses the JSON key and falls back to the null-key parser.
                parser = getParserByContentType(contentType == null ? null
                    : contentType.getValue().trim().toLowerCase());
            }
            if (parser != null) {
                try {
                    // An IllegalStateException or IOException from opening or reading the body
                    // becomes a "parsing" CallFailException.
                    ret = parser.parse(resp.getEntity().getContent());
                } catch (IllegalStateException e) {
                    throw new CallFailException("parsing", e);
                } catch (IOException e) {
                    throw new CallFailException("parsing", e);
                }
            } else {
                // Reached only when the registry holds neither the content type nor a null key.
                throw new CallFailException("parsing", new Exception(
                    "No parser found!"));
            }
            return ret;
        }
    };

    /** 注册的HTTP解析对象 */
    private static final Map<String, IHttpResultParser> parsers = new HashMap<String, IHttpResultParser>();

    /** 输出流解析对象 */
    private static final StreamParser osParser        = new StreamParser();

    /* 静态块，初始化解析对象 */
    static {
        IHttpResultParser jsonParser = new JacksonResultParser();
        HttpRespParser.registerParser(HttpDefine.HTTP_CONTENT_TYPE_JACKSON, jsonParser);
        // HashMap accepts a null key, and getParserByContentType uses that entry as the default.
        HttpRespParser.registerParser(null, jsonParser);
    }

    /**
     * 注册HTTP消息解析对象
     * 
     * @param contentType
     *            HTTP消息类型
     * @param parser
     *            解析器
     */
    public final static void registerParser(String contentType,
                                            IHttpResultParser parser)
    {
        // A null parser is ignored, and registering a content type again replaces the earlier
        // parser.
        if (parser != null) {
            parsers.put(contentType, parser);
        }
    }

    public RequestResult<DirsResult> parse(HttpResponse resp, IHttpResultParser parser)
            throws CallFailException {
        return parse(resp, parser, null);
    }

    public RequestResult<DirsResult> parse(HttpResponse resp,
                                        IHttpResultParser parser,
                                        IParseCallback parseCallback)
        throws CallFailException {
        RequestResult<DirsResult> ret = null;

        if (parseCallback == null) {
            parseCallback = defaultParseCallback;
        }
        // Error statuses bypass both the given parser and the callback, so a 404 body is read by
        // the null-key parser even during a download.
        if (resp.getStatusLine().getStatusCode() >= 300) {
            try {
                ret = getParserByContentType(null).parse(
                    resp.getEntity().getContent());
            } catch (IllegalStateException e) {
                // A failure to open the error body is reported as a ServerException holding the
                // status code instead of the I/O cause.
                throw new CallFailException("invoked", new ServerException(resp
                    .getStatusLine().getStatusCode()));
            } catch (IOException e) {
                throw new CallFailException("invoked", new ServerException(resp
                    .getStatusLine().getStatusCode()));
            }
        } else {
            ret = parseCallback.toParse(resp, parser);
        }
        // Set after parsing so the result carries the real HTTP status, whichever route produced
        // it.
        ret.setHttpResult(resp.getStatusLine().getStatusCode());

        return ret;
    }

    /**
     * 通过消息类型取得消息解析器
     * 
     * @param contentType
     *            消息类型
     * @return 消息解析器
     */
    public static IHttpResultParser getParserByContentType(String contentType) {
        // For example, "text/html" has no entry, so the null-key JSON parser is returned.
        IHttpResultParser parser = parsers.get(contentType);

        if (parser == null) {
            parser = parsers.get(null);
        }

        return parser;
    }

    /**
     * HTTP响应解析回调
     * 
     * 
     */
    public static interface IParseCallback {
        /**
         * 解析操作
         * 
         * @param resp
         *            HTTP响应实体类
         * @param parser
         *            HTTP结果解析
         * @return HTTP结果实体类
         * @throws CallFailException
         *             HTTP结果解析失败
         */
        public RequestResult<DirsResult> toParse(HttpResponse resp, IHttpResultParser parser)
            throws CallFailException;
    }

    /**
     * @return outputStreamParser
     */
    public StreamParser getOutputStreamParser() {
        // The field is static, so every HttpRespParser hands out the same StreamParser.
        return osParser;
    }
}
