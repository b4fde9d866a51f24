package com.dorreto.ufs.client.http;

import com.dorreto.ufs.client.ctx.invoker.IUFSConnectorInfoProvider;
import com.dorreto.ufs.client.domain.DirsResult;
import com.dorreto.ufs.client.domain.RequestResult;
import com.dorreto.ufs.client.exception.CallFailException;
import com.dorreto.ufs.client.util.AssertUtil;
import com.dorreto.ufs.client.util.PathUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * UFS文件请求服务
 * 
 * 
 */
public class USFFileRequest extends UFSRestfulRequestBase {

    /**
     * 构造函数-查询
     * 
     * 
     * @param ciProvider 连接提供者
     * @param ufsPath
     *            UFS路径
     * @return USFFileRequest 实例
     */
    public static final USFFileRequest getQueryRequest(IUFSConnectorInfoProvider ciProvider, String ufsPath) {
        // Unlike directories, a file is created with PUT. ufsPath goes in the x-ufs-dir header,
        // while the file name goes in the URL path.
        USFFileRequest ret = new USFFileRequest(ciProvider, ufsPath);

        ret.useGet();
        return ret;
    }

    /**
     * 构造函数-创建文件
     * 
     * @param ciProvider 连接提供者
     * @param ufsPath
     *            UFS路径
     * @return USFFileRequest 实例
     */
    public static final USFFileRequest getCreateRequest(IUFSConnectorInfoProvider ciProvider, String ufsPath) {
        USFFileRequest ret = new USFFileRequest(ciProvider, ufsPath);

        ret.usePut();
        return ret;
    }

    /**
     * 构造函数-删除文件
     * 
     * @param ciProvider 连接提供者
     * @param ufsPath
     *            UFS路径
     * @return USFFileRequest 实例
     */
    public static final USFFileRequest getRemoveRequest(IUFSConnectorInfoProvider ciProvider, String ufsPath) {
        USFFileRequest ret = new USFFileRequest(ciProvider, ufsPath);

        ret.useDelete();
        return ret;
    }

    /**
     * 私有构造函数，只能通过getXXXRequest获取
     * 
     * @param ciProvider 连接提供者
     * @param ufsPath
     *            UFS路径
     */
    private USFFileRequest(IUFSConnectorInfoProvider ciProvider, String ufsPath) {
        super(ciProvider, ufsPath);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dorreto.ufs.client.http.UFSRestfulRequestBase#getPath()
     */
    @Override
    public String getPath() {
        return "/file/%s";
    }

    /**
     * 删除UFS文件
     * 
     * @param fileName
     *            文件名
     * @return 删除后的文件列表
     * @throws CallFailException
     *             异常
     */
    public RequestResult<DirsResult> remove(String fileName) throws CallFailException {
        // Each operation checks the method set by its factory, so calling remove on a query
        // request fails before any network call.
        AssertUtil.assetEqual("http.method", HttpMethodKind.DELETE, getMethod());

        fileName = PathUtil.validateName(fileName);
        // The cast selects the map overload, because a bare null would be ambiguous with the
        // stream and callback overloads. fileName fills "/file/%s", so "a.txt" gives
        // "/file/a.txt".
        return super.invoke((Map<String, Object>) null, fileName);
    }

    /**
     * 通过输入流上传文件
     * 
     * @param fileName
     *            文件名
     * @param is
     *            文件流入口
     * @param length
     *            文件长度
     * @return 上传后的文件列表
     * @throws CallFailException
     *             异常
     */
    public RequestResult<DirsResult> create(String fileName, InputStream is, long length)
            throws CallFailException {
        AssertUtil.assetEqual("http.method", HttpMethodKind.PUT, getMethod());
        AssertUtil.assetNotNull("input", is);

        fileName = PathUtil.validateName(fileName);

        // length goes to InputStreamEntity unchanged. A negative value means an unknown length and
        // a chunked upload.
        return super.invoke(is, length, fileName);
    }

    /**
     * 通过流委托上传文件
     * 
     * @param fileName
     *            文件名
     * @param callback
     *            文件流委托
     * @return 上传后的文件列表
     * @throws CallFailException
     *             异常
     */
    public RequestResult<DirsResult> create(String fileName, IEntityCallback callback)
            throws CallFailException
    {
        AssertUtil.assetEqual("http.method", HttpMethodKind.PUT, getMethod());
        AssertUtil.assetNotNull("callback", callback);

        fileName = PathUtil.validateName(fileName);

        return super.invoke(callback, fileName);
    }

    /**
     * 获取UFS文件流
     * 
     * @param fileName
     *            文件名
     * @param os
     *            文件流出口
     * @return 获取的文件
     * @throws CallFailException
     *             异常
     */
    public RequestResult<DirsResult> get(String fileName, OutputStream os) throws CallFailException {
        AssertUtil.assetEqual("http.method", HttpMethodKind.GET, getMethod());
        AssertUtil.assetNotNull("output", os);

        fileName = PathUtil.validateName(fileName);

        // os is written only when the status is below 300. Otherwise the result holds the server's
        // parsed error body.
        return super.invoke(os, fileName);
    }

}
