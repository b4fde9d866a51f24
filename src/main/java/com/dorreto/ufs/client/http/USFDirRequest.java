/*
 * Issues directory requests against "/dir". The factories fix the method: GET to query, POST to
 * create and DELETE to remove. invoke sends the directory name as the dirName parameter, which the
 * base class puts in the query string for GET and DELETE and in a form body for POST.
 */
package com.dorreto.ufs.client.http;

import com.dorreto.ufs.client.ctx.invoker.IUFSConnectorInfoProvider;
import com.dorreto.ufs.client.domain.DirsResult;
import com.dorreto.ufs.client.domain.RequestResult;
import com.dorreto.ufs.client.exception.CallFailException;
import com.dorreto.ufs.client.util.EmptyUtil;
import com.dorreto.ufs.client.util.PathUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * UFS目录服务请求
 */
public class USFDirRequest extends UFSRestfulRequestBase {
    /** 请求参数-目录名 */
    private static final String REQUEST_PARAMETER_DIR_NAME = "dirName";

    /**
     * 构造函数-查询
     * 
     * 
     * @param ciProvider 连接提供者
     * @param ufsRoot
     *            UFS路径
     * @return USFDirRequest 实体类
     */
    public static final USFDirRequest getQueryRequest(IUFSConnectorInfoProvider ciProvider, String ufsRoot) {
        // The private constructor leaves these factories as the only way to obtain an instance,
        // each with its method already set.
        USFDirRequest ret = new USFDirRequest(ciProvider, ufsRoot);

        ret.useGet();
        return ret;
    }

    /**
     * 构造函数-创建目录
     * 
     * @param ciProvider 连接提供者
     * @param ufsRoot
     *            UFS路径
     * @return USFDirRequest 实体类
     */
    public static final USFDirRequest getCreateRequest(IUFSConnectorInfoProvider ciProvider, String ufsRoot) {
        USFDirRequest ret = new USFDirRequest(ciProvider, ufsRoot);

        ret.usePost();
        return ret;
    }

    /**
     * 构造函数-删除目录
     * 
     * 
     * @param ciProvider 连接提供者
     * @param ufsRoot
     *            UFS路径
     * @return USFDirRequest 实体类
     */
    public static final USFDirRequest getRemoveRequest(IUFSConnectorInfoProvider ciProvider, String ufsRoot) {
        USFDirRequest ret = new USFDirRequest(ciProvider, ufsRoot);

        ret.useDelete();
        return ret;
    }

    /**
     * 私有构造函数，只能通过getXXXRequest获取
     * 
     * @param ciProvider
     *            连接信息提供者
     * @param ufsRoot
     *            UFS路径
     */
    private USFDirRequest(IUFSConnectorInfoProvider ciProvider, String ufsRoot) {
        super(ciProvider, ufsRoot);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dorreto.ufs.client.http.UFSRestfulRequestBase#getPath()
     */
    @Override
    public String getPath() {
        // Has no format specifiers, so the base class's String.format returns it unchanged.
        return "/dir";
    }

    /**
     * 请求目录服务
     * 
     * @param dirName
     *            目录名
     * @return 目录列表
     * @throws CallFailException
     */
    public RequestResult<DirsResult> invoke(String dirName) throws CallFailException {
    	// Only create and remove run the name through PathUtil.validateName; a query sends its
    	// name unchanged.
    	if (!HttpMethodKind.GET.equals(this.getMethod())) {
    		dirName = PathUtil.validateName(dirName);
    	}
        
        Map<String, Object> params = null;

        // When EmptyUtil.isEmpty reports the name as empty, params stays null, so the call carries
        // neither a query string nor a form body.
        if (!EmptyUtil.isEmpty(dirName, true)) {
            params = new HashMap<String, Object>();
            params.put(REQUEST_PARAMETER_DIR_NAME, dirName);
        }
        // No path arguments are given, so the base class formats "/dir" with an empty array.
        return super.invoke(params);
    }
}
