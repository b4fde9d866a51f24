package com.dorreto.ufs.client.http;

import com.dorreto.ufs.client.domain.RequestResult;
import com.dorreto.ufs.client.exception.CallFailException;

import java.io.InputStream;

/**
 * HTTP流解析类
 * 
 * 
 */
public interface IHttpResultParser {
    /**
     * HTTP数据流解析方法
     * 
     * @param <TData>
     *            HTTP数据流的实体类型
     * @param is
     *            HTTP数据流
     * @return HTTP操作结果
     * @throws CallFailException
     *             解析错误
     */
    <TData> RequestResult<TData> parse(InputStream is) throws CallFailException;
}
