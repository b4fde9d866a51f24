/*
 * Deletes a server file: it sets the context's root on the remove request and removes the
 * context's file name, returning the result for UFSClient to record.
 */
package com.dorreto.ufs.client.ctx.invoker;

import com.dorreto.ufs.client.ctx.FileContext;
import com.dorreto.ufs.client.domain.DirsResult;
import com.dorreto.ufs.client.domain.RequestResult;
import com.dorreto.ufs.client.exception.CallFailException;
import com.dorreto.ufs.client.http.USFFileRequest;

public class RemoveFileInvoker extends UFSInvokerBase<FileContext> {

	private USFFileRequest request;

	public RemoveFileInvoker(IUFSConnectorInfoProvider ciProvider) {
		request = USFFileRequest.getRemoveRequest(ciProvider, null);
	}

	/**
	 * Unlike the uploads, no download URL or other output is written back to the context.
	 */
	@Override
	public RequestResult<DirsResult> callUfs(FileContext ctx) throws CallFailException {
		/* 设置服务器根目录 */
		request.setUfsRoot(ctx.getUfsRoot());

		/* 本次调用 */
		return request.remove(ctx.getFileName());
	}
}
