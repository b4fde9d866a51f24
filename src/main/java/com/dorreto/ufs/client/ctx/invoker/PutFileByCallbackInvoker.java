/*
 * Uploads a file whose body comes from the context's IEntityCallback through the create request.
 * It then copies the server's download URL from the result onto the context.
 */
package com.dorreto.ufs.client.ctx.invoker;

import com.dorreto.ufs.client.ctx.CallbackFileContext;
import com.dorreto.ufs.client.domain.DirsResult;
import com.dorreto.ufs.client.domain.RequestResult;
import com.dorreto.ufs.client.exception.CallFailException;
import com.dorreto.ufs.client.http.USFFileRequest;

public class PutFileByCallbackInvoker extends UFSInvokerBase<CallbackFileContext> {

	private USFFileRequest request;

	public PutFileByCallbackInvoker(IUFSConnectorInfoProvider ciProvider) {
		request = USFFileRequest.getCreateRequest(ciProvider, null);
	}

	@Override
	public RequestResult<DirsResult> callUfs(CallbackFileContext ctx) throws CallFailException {
		/* 设置服务器根目录 */
		request.setUfsRoot(ctx.getUfsRoot());

		/* 本次调用 */
		RequestResult<DirsResult> ret = request.create(ctx.getFileName(), ctx.getCallback());

		/* 写入实体接口参数 */
		if(ret.getResult() != null) {
			ctx.setDownloadUrl(ret.getResult().getDownloadUrl());
		} else {
			// A null result clears the URL, so a reused context never keeps the URL from an
			// earlier upload.
			ctx.setDownloadUrl(null);
		}
		return ret;
	}
}
