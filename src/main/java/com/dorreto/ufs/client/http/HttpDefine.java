package com.dorreto.ufs.client.http;

/**
 * HTTP常量定义
 * 
 */
public final class HttpDefine {

	/** HTTP头名称,HTTP路径 */
	public static final String HTTP_HEADER_NAME_UFS_DIR = "x-ufs-dir";
	/** HTTP头名称,HTTP授权信息 */
	public static final String      HTTP_HEADER_NAME_AUTHORIZATION          = "authorization";
	/** HTTP头名称格式,HTTP授权信息BASIC */
	public static final String      HTTP_HEADER_FORMAT_BASIC_AUTH           = "Basic %s";
	/** HTTP头名称,HTTP消息类型 */
	public static final String HTTP_HEADER_NAME_CONTENT_TYPE = "content-type";
	
	/** HTTP头分割符 */
	public static final String      HTTP_HEADER_VALUE_SPLITER               = ";";
	/** HTTP内容类型,默认 */
	public static final String      HTTP_CONTENT_TYPE_DEFAULT               = "text/html";
	/** HTTP内容类型,JSON */
	public static final String      HTTP_CONTENT_TYPE_JACKSON               = "application/json";
	/** HTTP内容类型,二进制流(OCTET-STREAM) */
	public static final String     HTTP_CONTENT_TYPE_FILE                  = "application/octet-stream";
	/** HTTP内容类型,上传文件 */
	public static final String      HTTP_CONTENT_TYPE_UPLOAD_FILE           = "application/x-www-form-urlencoded";
	/** HTTP字符集,默认UTF8 */
	public static final String      HTTP_CHARACTER_SET_DEFAULT              = "utf-8";
	/** URL 分隔字符串 */
	public static final String      HTTP_SYMBOL_SLASH                       = "/";
	/** URL 键值对连接字符串 */
    public static final String      HTTP_SYMBOL_EQUAL                       = "=";
}
