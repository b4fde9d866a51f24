package com.dorreto.ufs.client.ctx;

import com.dorreto.ufs.client.domain.FileNameInfo;

import java.util.List;

/**
 * 目录操作上下文
 */
public class DiretoryContext extends UFSContext {

	/**
	 * 目录名称
	 */
	private String dirName;

	/**
	 * 目录列表
	 */
	List<FileNameInfo> dirs;

	/**
	 * 构建目录上下文
	 * @param ufsRoot 根目录
	 */
	public DiretoryContext(String ufsRoot) {
		super(ufsRoot);
	}

	/**
	 * 构建目录上下文
	 * @param ufsRoot 根目录
	 * @param dirName 目录名
	 */
	public DiretoryContext(String ufsRoot, String dirName) {
		// The directory name may be null. Listing passes null and lists the root itself.
		super(ufsRoot);
		this.dirName = dirName;
	}

	/**
	 * 获得目录名称
	 * @return 目录名称
	 */
	public final String getDirName() {
		return dirName;
	}

	/**
	 * 设置目录名称
	 * @param dirName 目录名称
	 */
	public final void setDirName(String dirName) {
		this.dirName = dirName;
	}

	/**
	 * 获得所有下级目录信息
	 * @return 所有下级目录信息
	 */
	public final List<FileNameInfo> getDirs() {
		return dirs;
	}

	/**
	 * 设置所有下级目录信息
	 * @param dirs 所有下级目录信息
	 */
	public final void setDirs(List<FileNameInfo> dirs) {
		this.dirs = dirs;
	}
}
