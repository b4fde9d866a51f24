package com.dorreto.ufs.client.ctx;

import com.dorreto.ufs.client.util.AssertUtil;

import java.io.File;

/**
 * 通过文件/文件上传文件的上下文
 */
public class FileFileContext extends FileContext {

	/**
	 * 文件
	 */
	private File file;

	/**
	 * 是否追加模式
	 */
	private boolean isAppend;

	/**
	 * 构建一个文件上下文
	 * @param ufsRoot 根路径
	 * @param fileName 文件名
	 * @param file 本地磁盘的文件
	 * @param isAppend 是否追加模式
	 */
	public FileFileContext(String ufsRoot, String fileName, File file, boolean isAppend) {
		// The same context serves both upload and download. The file is read for an upload and
		// written for a download.
		super(ufsRoot, fileName);

		AssertUtil.assetNotNull("file", file);
		this.file = file;

		this.isAppend = isAppend;
	}

	/**
	 * 构建一个文件上下文
	 * @param fullPath 文件名
	 * @param file 本地磁盘的文件
	 */
	public FileFileContext(String fullPath, File file) {
		// Append is off, so a download through this context overwrites the local file.
		this(null, fullPath, file, false);
	}

	/**
	 * 获得文件
	 * @return 文件
	 */
	public final File getFile() {
		return file;
	}

	/**
	 * 是否追加模式
	 * @return 是否追加模式
	 */
	public final boolean isAppend() {
		return isAppend;
	}

	/**
	 * 设置追加模式
	 * @param isAppend 是否追加模式
	 * @return 操作后的上下文
	 */
	public FileFileContext asAppend(boolean isAppend) {
		// This returns the same instance so it can be chained after the constructor.
		this.isAppend = isAppend;
		return this;
	}
}
