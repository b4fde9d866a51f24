/*
 * Lists the child directories under the context's root by running the query request through
 * DirectoyInvoker. It then stores the returned dirs on the context as an output parameter.
 */
package com.dorreto.ufs.client.ctx.invoker;

import com.dorreto.ufs.client.ctx.DiretoryContext;
import com.dorreto.ufs.client.domain.DirsResult;
import com.dorreto.ufs.client.domain.RequestResult;
import com.dorreto.ufs.client.exception.CallFailException;
import com.dorreto.ufs.client.http.USFDirRequest;

public class ListDirInvoker extends DirectoyInvoker {

	public ListDirInvoker(IUFSConnectorInfoProvider ciProvider) {
		super(USFDirRequest.getQueryRequest(ciProvider, null));
	}

	@Override
	public RequestResult<DirsResult> callUfs(DiretoryContext ctx) throws CallFailException {
		/* 本次调用 */
		RequestResult<DirsResult> ret = super.callUfs(ctx);

		/* 写入实体接口参数 */
		if(ret.getResult() != null) {
			ctx.setDirs(ret.getResult().getDirs());
		} else {
			// Clearing dirs on a null result keeps a reused context from showing an earlier
			// listing.
			ctx.setDirs(null);
		}
		return ret;
	}
}
