/*
 * Runs a directory operation: a subclass supplies the prebuilt request, and each call copies the
 * context's root onto it and invokes it with the context's dir name, returning the raw result for
 * UFSClient to record.
 */
package com.dorreto.ufs.client.ctx.invoker;

import com.dorreto.ufs.client.ctx.DiretoryContext;
import com.dorreto.ufs.client.domain.DirsResult;
import com.dorreto.ufs.client.domain.RequestResult;
import com.dorreto.ufs.client.exception.CallFailException;
import com.dorreto.ufs.client.http.USFDirRequest;

public class DirectoyInvoker extends UFSInvokerBase<DiretoryContext> {

	private USFDirRequest request;

	protected DirectoyInvoker(USFDirRequest request) {
		this.request = request;
	}

	@Override
	public RequestResult<DirsResult> callUfs(DiretoryContext ctx) throws CallFailException {
		/* 设置服务器根目录 */
		request.setUfsRoot(ctx.getUfsRoot());

		/* 本次调用 */
		return request.invoke(ctx.getDirName());
	}
}
