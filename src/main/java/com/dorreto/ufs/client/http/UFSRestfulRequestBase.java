/*
 * Base for UFS REST calls. A subclass supplies a path template and sets the method through useGet,
 * usePost, usePut or useDelete, with GET as the default. Each invoke variant builds the URI from
 * the connector's scheme, host and server root, then adds the directory and Basic authorization
 * headers. It attaches a body where one applies, executes with a fresh DefaultHttpClient and hands
 * the response to an HttpRespParser. The variants differ only in payload: parameters, a
 * fixed-length InputStream, an IEntityCallback, or none, with the reply copied into an
 * OutputStream.
 */
package com.dorreto.ufs.client.http;

import com.dorreto.ufs.client.ctx.invoker.IUFSConnectorInfoProvider;
import com.dorreto.ufs.client.domain.DirsResult;
import com.dorreto.ufs.client.domain.RequestResult;
import com.dorreto.ufs.client.exception.CallFailException;
import com.dorreto.ufs.client.http.parser.StreamParser;
import com.dorreto.ufs.client.util.AssertUtil;
import com.dorreto.ufs.client.util.EmptyUtil;
import com.dorreto.ufs.client.util.PathUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * UFS服务的基础请求定义
 */
public abstract class UFSRestfulRequestBase {
	/** UFS根目录 */
    private String ufsRoot;

    /** HTTP请求方法 */
    private HttpMethodKind method = HttpMethodKind.GET;

    /** HTTP响应消息处理 */
    private HttpRespParser respParser = new HttpRespParser();

    /**
     * getClass() yields the concrete subclass, so log lines are named after it, e.g.
     * USFDirRequest.
     */
    protected Logger logger = LoggerFactory.getLogger(getClass());
    /** 连接信息提供者 */
    private IUFSConnectorInfoProvider ciProvider;
    
    /**
     * 构造函数
     * 
     * 
     * @param ciProvider
     *            连接信息提供者
     * @param ufsRoot
     *            UFS路径
     */
    protected UFSRestfulRequestBase(IUFSConnectorInfoProvider ciProvider,
                                    String ufsRoot)
    {
        super();
        AssertUtil.assetNotNull("conn.info", ciProvider);
        
        this.ciProvider = ciProvider;
        // Both this constructor and setUfsRoot store the root only after PathUtil.validatePath, so
        // the field always holds the validated form.
        this.ufsRoot = PathUtil.validatePath(ufsRoot);
    }
    
    /**
	 * @return ciProvider
	 */
	public final IUFSConnectorInfoProvider getCiProvider() {
		return ciProvider;
	}

    /**
     * @return method
     */
    public HttpMethodKind getMethod() {
        return method;
    }

    /**
     * 设置Http请求为GET
     */
    protected void useGet() {
        this.method = HttpMethodKind.GET;
    }

    /**
     * 设置Http请求为POST
     */
    protected void usePost() {
        this.method = HttpMethodKind.POST;
    }

    /**
     * 设置Http请求为PUT
     */
    protected void usePut() {
        this.method = HttpMethodKind.PUT;
    }

    /**
     * 设置Http请求为DELETE
     */
    protected void useDelete() {
        this.method = HttpMethodKind.DELETE;
    }

    /**
     * 取得请求的实际路径
     * 
     * @return Http的路径
     */
    public abstract String getPath();

    /**
     * 取得请求根目录
     * 
     * @return UFS路径
     */
    public String getUfsRoot() {
        return ufsRoot;
    }

    /**
     * 设置请求根目录
     * 
     * @param ufsRoot
     *            更新后的根目录
     */
    public final void setUfsRoot(String ufsRoot) {
        this.ufsRoot = PathUtil.validatePath(ufsRoot);
    }

    /**
     * For GET and DELETE, params are sent in the query string; for POST and PUT they are sent as a
     * form body. A new client is created for each call and shut down after the response is parsed
     * or the call fails.
     */
    protected RequestResult<DirsResult> invoke(Map<String, Object> params, Object... args) throws CallFailException {
        HttpClient client = new DefaultHttpClient();
        RequestResult<DirsResult> ret = null;
        try {
            // The URI is built first because the method decides whether params join the query
            // string.
            HttpUriRequest req = getHttpRequest(preparePath(params, args), params);

            // Headers go on before any body, and every variant calls this right after creating the
            // request.
            normalizeRequest(req);
            // A null form value is sent as "null", as the query-string route sends it.
            if (!EmptyUtil.isEmpty(params)
                && req instanceof HttpEntityEnclosingRequest) {
                List<NameValuePair> httpparams = new ArrayList<NameValuePair>();

                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    httpparams.add(new BasicNameValuePair(entry.getKey(),
                            "" + entry.getValue()));
                }
                ((HttpEntityEnclosingRequest) req).setEntity(new UrlEncodedFormEntity(
                    httpparams, HttpDefine.HTTP_CHARACTER_SET_DEFAULT));
            }

            HttpResponse resp = client.execute(req);

            // With the default getSpecialParser the parser is null, so the default callback
            // chooses one by content type.
            ret = respParser.parse(resp, getSpecialParser());

        } catch (URISyntaxException e) {
            // IOExceptions from execute, including connection errors, and from header encoding are
            // all reported as "invoking".
            throw new CallFailException("invoking", e);
        } catch (ClientProtocolException e) {
            throw new CallFailException("invoking", e);
        } catch (IOException e) {
            throw new CallFailException("invoking", e);
        } finally {
            // The shutdown in finally runs whether parsing succeeded or threw. Parsing happens
            // inside the try because the body can no longer be read once the connections are
            // closed.
            client.getConnectionManager().shutdown();
        }
        return ret;
    }

    /**
     * 取得需要的specialParser
     * 
     * @return 需要的specialParser
     */
    protected IHttpResultParser getSpecialParser() {
        // Override to force one parser for every response under 300; null means the parser is
        // chosen by content type.
        return null;
    }

    protected void normalizeRequest(HttpUriRequest req)
            throws UnsupportedEncodingException {
        // The root is URL-encoded as UTF-8, so "/a b" is sent as "%2Fa+b".
        req.addHeader(HttpDefine.HTTP_HEADER_NAME_UFS_DIR, URLEncoder
            .encode(getUfsRoot(), HttpDefine.HTTP_CHARACTER_SET_DEFAULT));
        // The "user:password" string is turned into bytes with the platform default charset and
        // Base64-encoded; user "u" with password "p" encodes to "dTpw".
        req.addHeader(HttpDefine.HTTP_HEADER_NAME_AUTHORIZATION, String
            .format(HttpDefine.HTTP_HEADER_FORMAT_BASIC_AUTH, Base64.encodeBase64String((getCiProvider()
                .getUser()
                + ":" + getCiProvider().getPassword()).getBytes())));
    }

    protected boolean isHttps() {
        return false;
    }

    private URI preparePath(Map<String, Object> params, Object[] args) throws URISyntaxException,
            UnsupportedEncodingException
    {
        URIBuilder ub = new URIBuilder();

        // The query is added only for DELETE and GET, because POST and PUT carry params as a form
        // body set in invoke.
        normalizeUri(ub, args);
        if (!EmptyUtil.isEmpty(params) &&
        		(HttpMethodKind.DELETE.equals(getMethod()) ||
        		HttpMethodKind.GET.equals(getMethod())
                )) {
            // URIBuilder encodes each value once, so "a b" travels as "a+b" and the server sees
            // "a b" after one decode.
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                ub.addParameter(entry.getKey(), "" + entry.getValue());
            }
        }
        // build may throw URISyntaxException, which each invoke variant wraps as "invoking".
        URI ret = ub.build();
        // The guard skips building the message when debug logging is off.
        if (logger.isDebugEnabled()) {
            logger.debug("Prepare request url:" + getMethod() + " "
                    + ret.toString());
        }

        return ret;
    }

    private HttpUriRequest getHttpRequest(URI uri, Map<String, Object> params) {
        HttpUriRequest ret = null;

        // Each HttpMethodKind maps to the matching HttpClient request class.
        switch (getMethod()) {
        case GET:
            ret = new HttpGet(uri);
            break;
        case PUT:
        	ret = new HttpPut(uri);
        	break;
        case POST:
        	ret = new HttpPost(uri);
        	break;
        case DELETE:
        	ret = new HttpDelete(uri);
        	break;
        default:
            ret = new HttpGet(uri);
            break;
        }
        return ret;
    }

    protected void normalizeUri(URIBuilder ub, Object[] args) {
        // Scheme and host are read from the connector on every call, so provider changes take
        // effect on the next request.
        ub.setScheme(getCiProvider().getScheme().toString());
        ub.setHost(getCiProvider().getHost());

        ub.setPath(PathUtil.joinPath(
        		ciProvider.getServerRoot(),
        		getRealPath(args)
        		));
    }

    private final String getRealPath(Object[] args) {
        if (args == null) {
            // Varargs calls with no extra arguments pass an empty array, not null, so format still
            // runs. "/dir" has no specifiers and stays as it is, while "/file/%s" with "a.txt"
            // gives "/file/a.txt".
            return getPath();
        } else {
            return String.format(getPath(), args);
        }
    }

    protected RequestResult<DirsResult> invoke(InputStream is, long length, Object... args)
            throws CallFailException {
        HttpClient client = new DefaultHttpClient();
        RequestResult<DirsResult> ret = null;
        try {
            // Passing null params keeps the query string empty, and the stream is the entire body.
            HttpUriRequest req = getHttpRequest(preparePath(null, args), null);

            normalizeRequest(req);
            // The length becomes the entity's content length, and a negative value marks it as
            // unknown; HttpClient reads the stream only while sending.
            InputStreamEntity reqEntity = new InputStreamEntity(is, length);

            // Requires a PUT or POST request, the only kinds here whose request classes accept a
            // body; for the others the cast below fails.
            reqEntity.setContentType(HttpDefine.HTTP_CONTENT_TYPE_UPLOAD_FILE);
            ((HttpEntityEnclosingRequest) req).setEntity(reqEntity);
            HttpResponse resp = client.execute(req);

            ret = respParser.parse(resp, getSpecialParser());

        } catch (URISyntaxException e) {
            throw new CallFailException("invoking", e);
        } catch (ClientProtocolException e) {
            throw new CallFailException("invoking", e);
        } catch (IOException e) {
            throw new CallFailException("invoking", e);
        } finally {
            client.getConnectionManager().shutdown();
        }
        return ret;
    }

    /**
     * 输出流解析回调实体
     * 
     * 
     */
    private class StreamParserCallback implements
            HttpRespParser.IParseCallback {
        /**
         * Destination for the downloaded body; a new callback is created for each download call.
         */
        private OutputStream os;

        /**
         * 构造函数
         * 
         * @param os
         *            输出的流对象
         */
        public StreamParserCallback(OutputStream os) {
            this.os = os;
        }

        /** 解析响应消息 */
        public RequestResult<DirsResult> toParse(HttpResponse resp,
                IHttpResultParser parser)
            throws CallFailException {
            RequestResult<DirsResult> ret = null;
            try {
                // A special parser, when set, consumes the body instead, and nothing is written to
                // os.
                if (parser != null) {
                    ret = parser.parse(resp.getEntity().getContent());
                } else {
                    StreamParser streamParser = respParser
                        .getOutputStreamParser();
                    if (streamParser == null) {
                        throw new CallFailException("parsing", new Exception(
                            "no stream parser found!"));
                    }
                    // The shared StreamParser copies the body into os and builds the returned
                    // result.
                    ret = streamParser
                        .parse(resp.getEntity().getContent(), os);
                }
            } catch (IllegalStateException e) {
                throw new CallFailException("parsing", e);
            } catch (IOException e) {
                throw new CallFailException("parsing", e);
            }
            return ret;
        }
    }

    protected RequestResult<DirsResult> invoke(OutputStream os, Object... args)
            throws CallFailException {
        HttpClient client = new DefaultHttpClient();
        RequestResult<DirsResult> ret = null;
        try {
            HttpUriRequest req = getHttpRequest(preparePath(null, args), null);

            normalizeRequest(req);

            // StreamParserCallback runs only for statuses under 300; an error body goes to the
            // fallback parser and is never written to os.
            HttpResponse resp = client.execute(req);

            ret = respParser.parse(resp, getSpecialParser(),
                new StreamParserCallback(os));

        } catch (URISyntaxException e) {
            throw new CallFailException("invoking", e);
        } catch (ClientProtocolException e) {
            throw new CallFailException("invoking", e);
        } catch (IOException e) {
            throw new CallFailException("invoking", e);
        } finally {
            client.getConnectionManager().shutdown();
        }
        return ret;
    }

    /**
     * Public, unlike the other variants, so callers outside subclasses can upload through a
     * callback.
     */
    public RequestResult<DirsResult> invoke(IEntityCallback callback,
                                        Object... args)
        throws CallFailException
    {
        HttpClient client = new DefaultHttpClient();
        RequestResult<DirsResult> ret = null;
        try {
            HttpUriRequest req = getHttpRequest(preparePath(null, args), null);

            normalizeRequest(req);

            // HttpClient calls the callback's writeTo when it sends the body; as with the stream
            // upload, the request must be PUT or POST.
            CallbackEntity reqEntity = new CallbackEntity(callback);

            reqEntity.setContentType(HttpDefine.HTTP_CONTENT_TYPE_UPLOAD_FILE);
            ((HttpEntityEnclosingRequest) req).setEntity(reqEntity);
            HttpResponse resp = client.execute(req);

            ret = respParser.parse(resp, getSpecialParser());

        } catch (URISyntaxException e) {
            throw new CallFailException("invoking", e);
        } catch (ClientProtocolException e) {
            throw new CallFailException("invoking", e);
        } catch (IOException e) {
            throw new CallFailException("invoking", e);
        } finally {
            client.getConnectionManager().shutdown();
        }
        return ret;
    }
}
