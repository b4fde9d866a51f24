package com.dorreto.ufs.client.ctx;

/**
 * UFS接口调用上下文
 */
public abstract class UFSContext {

	/**
	 * UFS根路径
	 */
	private String ufsRoot;

	/**
	 * 构建UFS接口调用上下文
	 * @param ufsRoot 根路径
	 */
	public UFSContext(String ufsRoot) {
		// This may be null. Each invoker copies it onto its request just before the call.
		this.ufsRoot = ufsRoot;
	}

	/**
	 * 获得根目录
	 * @return 根目录
	 */
	public final String getUfsRoot() {
		return ufsRoot;
	}

	/**
	 * 设置根目录
	 * @param ufsRoot 根目录
	 */
	public final void setUfsRoot(String ufsRoot) {
		this.ufsRoot = ufsRoot;
	}
}
