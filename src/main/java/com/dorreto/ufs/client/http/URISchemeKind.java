package com.dorreto.ufs.client.http;

/**
 * 消息链接的前缀字符串，只用到http、https
 * 
 * 
 */
public enum URISchemeKind {
	/** HTTP前缀 */
	http,
	
	/** HTTPS前缀 */
	https,
}
