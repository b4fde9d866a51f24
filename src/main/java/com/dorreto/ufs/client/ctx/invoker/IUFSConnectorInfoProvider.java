package com.dorreto.ufs.client.ctx.invoker;

import com.dorreto.ufs.client.http.URISchemeKind;

/**
 * UFS服务器的连接信息提供者
 */
public interface IUFSConnectorInfoProvider {

	/**
	 * 获得UFS服务器地址
	 * @return 服务器地址
	 */
	public abstract String getHost();

	/**
	 * 获得登录用户名
	 * @return 用户名
	 */
	public abstract String getUser();

	/**
	 * 获得登录密码
	 * @return 密码
	 */
	public abstract String getPassword();

	/**
	 * 获得URI类型
	 * @return URI类型
	 */
	public abstract URISchemeKind getScheme();

	/**
	 * 服务器的根目录
	 * @return 根路径
	 */
	public abstract String getServerRoot();

}
