/*
 * Uploads from a caller-supplied InputStream, passing the length stated in the context to the
 * create request. It then records the returned download URL on the context, or null when there is
 * no result.
 */
package com.dorreto.ufs.client.ctx.invoker;

import com.dorreto.ufs.client.ctx.InputStreamFileContext;
import com.dorreto.ufs.client.domain.DirsResult;
import com.dorreto.ufs.client.domain.RequestResult;
import com.dorreto.ufs.client.exception.CallFailException;
import com.dorreto.ufs.client.http.USFFileRequest;

public class PutFileByStreamInvoker extends UFSInvokerBase<InputStreamFileContext> {

	private USFFileRequest request;

	public PutFileByStreamInvoker(IUFSConnectorInfoProvider ciProvider) {
		request = USFFileRequest.getCreateRequest(ciProvider, null);
	}

	/**
	 * The stream is not closed here, so the caller keeps ownership of it.
	 */
	@Override
	public RequestResult<DirsResult> callUfs(InputStreamFileContext ctx) throws CallFailException {
		/* 设置服务器根目录 */
		request.setUfsRoot(ctx.getUfsRoot());

		/* 本次调用 */
		RequestResult<DirsResult> ret = request.create(ctx.getFileName(), ctx.getInput(), ctx.getLength());

		/* 写入实体接口参数 */
		if(ret.getResult() != null) {
			ctx.setDownloadUrl(ret.getResult().getDownloadUrl());
		} else {
			ctx.setDownloadUrl(null);
		}
		return ret;
	}

}
