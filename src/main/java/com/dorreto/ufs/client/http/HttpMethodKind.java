package com.dorreto.ufs.client.http;

/**
 * HTTP方法的定义
 * 
 */
public enum HttpMethodKind {
    /** get方法 */
    GET,
    /** put方法 */
    PUT,
    /** post方法 */
    POST,
    /** delete方法 */
    DELETE,
}
