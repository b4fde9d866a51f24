package com.dorreto.ufs.client.ctx;

import com.dorreto.ufs.client.util.AssertUtil;

/**
 * 文件操作上下文
 */
public class FileContext extends UFSContext {

	/**
	 * 文件名
	 */
	private String fileName;

	/**
	 * 下载地址
	 */
	private String downloadUrl;

	/**
	 * 构建文件操作上下文
	 * @param ufsRoot 根目录
	 * @param fileName 文件名
	 */
	public FileContext(String ufsRoot, String fileName) {
		super(ufsRoot);
		// The name is required at construction. setFileName does not repeat this check.
		AssertUtil.assetNotNull("fileName", fileName);
		this.fileName = fileName;
	}

	/**
	 * 构建文件操作上下文
	 * @param fileName 文件名
	 */
	public FileContext(String fileName) {
		// The root is left null for this form.
		super(null);
		AssertUtil.assetNotNull("fileName", fileName);
		this.fileName = fileName;
	}

	/**
	 * 获得文件名
	 * @return 文件名
	 */
	public final String getFileName() {
		return fileName;
	}

	/**
	 * 设置文件名
	 * @param fileName 文件名
	 */
	public final void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * 获得下载地址
	 * @return 下载地址
	 */
	public final String getDownloadUrl() {
		return downloadUrl;
	}

	/**
	 * 设置下载地址
	 * @param downloadUrl 下载地址
	 */
	public final void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
