package com.dorreto.ufs.client.ctx;

import com.dorreto.ufs.client.http.IEntityCallback;
import com.dorreto.ufs.client.util.AssertUtil;

/**
 * 通过回调方法上传文件上下文
 */
public class CallbackFileContext extends FileContext {

	/**
	 * This is required and is checked as non-null in the constructor.
	 */
	private IEntityCallback callback;

	/**
	 * 构建一个文件上下文
	 * @param fullName 文件名
	 * @param callback 回调方法
	 */
	public CallbackFileContext(String fullName, IEntityCallback callback) {
		// The root is left null for this form.
		this(null, fullName, callback);
	}

	/**
	 * 构建一个文件上下文
	 * @param ufsRoot 根目录
	 * @param fileName 文件名
	 * @param callback 回调方法
	 */
	public CallbackFileContext(String ufsRoot, String fileName, IEntityCallback callback) {
		super(ufsRoot, fileName);

		// A null callback fails here, before any request can be made.
		AssertUtil.assetNotNull("callback", callback);
		AssertUtil.assetNotNull("file.name", fileName);

		this.callback = callback;
	}

	/**
	 * 获得回调方法
	 * @return 回调方法
	 */
	public IEntityCallback getCallback() {
		return callback;
	}
}
