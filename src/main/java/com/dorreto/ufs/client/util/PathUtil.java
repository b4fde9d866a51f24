package com.dorreto.ufs.client.util;

import com.dorreto.ufs.client.http.HttpDefine;

/**
 * UFS路径处理
 */
public final class PathUtil {

	/**
	 * 检查UFS根目录
	 * @param path 根目录，可以为''或null
	 * @return 根目录，''或null时为"/"
	 */
	public static String validatePath(String path) {
		return EmptyUtil.isEmpty(path, true) ? HttpDefine.HTTP_SYMBOL_SLASH : path;
	}

	/**
	 * 检查目录名或文件名，名称中可以含有"/"
	 * @param name 名称
	 * @return 名称
	 */
	public static String validateName(String name) {
		if (EmptyUtil.isEmpty(name, true)) {
			throw new IllegalArgumentException("name must not be blank");
		}
		return name;
	}

	/**
	 * 连接服务器根目录和请求路径，中间只有一个"/"
	 * @param serverRoot 服务器根目录，可以为null
	 * @param path 请求路径
	 * @return 完整路径
	 */
	public static String joinPath(String serverRoot, String path) {
		String root = serverRoot == null ? "" : serverRoot;
		while (root.endsWith(HttpDefine.HTTP_SYMBOL_SLASH)) {
			root = root.substring(0, root.length() - 1);
		}
		while (path.startsWith(HttpDefine.HTTP_SYMBOL_SLASH)) {
			path = path.substring(1);
		}
		return root + HttpDefine.HTTP_SYMBOL_SLASH + path;
	}
}
