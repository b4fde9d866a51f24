/*
 * Downloads a server file into a caller-supplied stream: after the root is set, the query
 * request's get writes to the context's OutputStream. The stream is neither opened nor closed
 * here, so the caller controls its lifetime.
 */
package com.dorreto.ufs.client.ctx.invoker;

import com.dorreto.ufs.client.ctx.OutputStreamFileContext;
import com.dorreto.ufs.client.domain.DirsResult;
import com.dorreto.ufs.client.domain.RequestResult;
import com.dorreto.ufs.client.exception.CallFailException;
import com.dorreto.ufs.client.http.USFFileRequest;

public class GetFileByStreamInvoker extends UFSInvokerBase<OutputStreamFileContext> {

	private USFFileRequest request;

	public GetFileByStreamInvoker(IUFSConnectorInfoProvider ciProvider) {
		request = USFFileRequest.getQueryRequest(ciProvider, null);
	}

	@Override
	public RequestResult<DirsResult> callUfs(OutputStreamFileContext ctx) throws CallFailException {
		/* 设置服务器根目录 */
		request.setUfsRoot(ctx.getUfsRoot());

		/* 本次调用 */
		return request.get(ctx.getFileName(), ctx.getOutput());
	}
}
