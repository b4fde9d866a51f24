/*
 * Holds the stream a download writes the file's bytes into, alongside the inherited root and file
 * name; a null stream is rejected when the context is built.
 */
package com.dorreto.ufs.client.ctx;

import com.dorreto.ufs.client.util.AssertUtil;

import java.io.OutputStream;

/**
 * 通过输出流（OutputStream）下载文件上下文
 */
public class OutputStreamFileContext extends FileContext {

	private OutputStream output;

	public OutputStreamFileContext(String ufsRoot, String fileName, OutputStream output) {
		super(ufsRoot, fileName);
		AssertUtil.assetNotNull("outtream", output);
		this.output = output;
	}

	public final OutputStream getOutput() {
		return output;
	}
}
