/*
 * Uploads a local file. It opens the file, passes the stream and the file's length to the create
 * request, and records the returned download URL on the context. The stream is closed in every
 * case.
 */
package com.dorreto.ufs.client.ctx.invoker;

import com.dorreto.ufs.client.ctx.FileFileContext;
import com.dorreto.ufs.client.domain.DirsResult;
import com.dorreto.ufs.client.domain.RequestResult;
import com.dorreto.ufs.client.exception.CallFailException;
import com.dorreto.ufs.client.http.USFFileRequest;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PutFileByFileInvoker extends UFSInvokerBase<FileFileContext> {

	private USFFileRequest request;

	public PutFileByFileInvoker(IUFSConnectorInfoProvider ciProvider) {
		request = USFFileRequest.getCreateRequest(ciProvider, null);
	}

	@Override
	public RequestResult<DirsResult> callUfs(FileFileContext ctx) throws CallFailException {
		/* 设置服务器根目录 */
		request.setUfsRoot(ctx.getUfsRoot());

		/* 根据文件上下文建立输入流 */
		FileInputStream is = null;
		RequestResult<DirsResult> ret;
		try {
			is = new FileInputStream(ctx.getFile());

			/* 本次调用 */
			ret = request.create(ctx.getFileName(), is, ctx.getFile().length());

			/* 写入实体接口参数 */
			if(ret.getResult() != null) {
				ctx.setDownloadUrl(ret.getResult().getDownloadUrl());
			} else {
				ctx.setDownloadUrl(null);
			}

		} catch (FileNotFoundException e) {
			// A missing or unreadable local file surfaces as a CallFailException tagged
			// pre-invoke, before anything is sent.
			throw new CallFailException("pre-invoke", e);
		} finally {
			// Close errors are swallowed so they can't replace the request's result or exception.
			if(is != null) try {is.close();} catch(IOException e) {}
		}
		return ret;
	}
}
