package com.dorreto.ufs.client.ctx;

import com.dorreto.ufs.client.util.AssertUtil;

import java.io.InputStream;

/**
 * 通过流（InputStream）上传文件上下文
 */
public class InputStreamFileContext extends FileContext {

	/**
	 * PutFileByStreamInvoker passes this stream straight to the request and never closes it.
	 * Closing it stays with the caller.
	 */
	private InputStream input;

	/**
	 * Sent with the stream as the upload size. It is not checked against the stream's actual
	 * content.
	 */
	private long length;

	/**
	 * 构建一个文件上下文
	 * @param fullName 文件名
	 * @param is 输入流
	 * @param length 长度
	 */
	public InputStreamFileContext(String fullName, InputStream is, long length) {
		this(null, fullName, is, length);
	}

	/**
	 * 构建一个文件上下文
	 * @param ufsRoot 根路径
	 * @param fileName 文件名
	 * @param is 输入流
	 * @param length 长度
	 */
	public InputStreamFileContext(String ufsRoot, String fileName, InputStream is, long length) {
		super(ufsRoot, fileName);
		// A null stream fails here, before any request.
		AssertUtil.assetNotNull("instream", is);
		AssertUtil.assetNotNull("file.name", fileName);

		this.input = is;
		this.length = length;
	}

	/**
	 * 获得输入流
	 * @return 输入流
	 */
	public final InputStream getInput() {
		return input;
	}

	/**
	 * 获得文件长度
	 * @return 文件长度
	 */
	public final long getLength() {
		return length;
	}
}
