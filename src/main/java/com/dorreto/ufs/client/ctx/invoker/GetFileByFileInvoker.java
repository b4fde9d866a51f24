/*
 * Downloads a server file into a local file. The local file is opened first, appended to when the
 * context's append flag is set and truncated otherwise. The query request's get then writes into
 * it, and the stream is closed whether get returns or throws.
 */
package com.dorreto.ufs.client.ctx.invoker;

import com.dorreto.ufs.client.ctx.FileFileContext;
import com.dorreto.ufs.client.domain.DirsResult;
import com.dorreto.ufs.client.domain.RequestResult;
import com.dorreto.ufs.client.exception.CallFailException;
import com.dorreto.ufs.client.http.USFFileRequest;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class GetFileByFileInvoker extends UFSInvokerBase<FileFileContext> {

	private USFFileRequest request;

	public GetFileByFileInvoker(IUFSConnectorInfoProvider ciProvider) {
		request = USFFileRequest.getQueryRequest(ciProvider, null);
	}

	@Override
	public RequestResult<DirsResult> callUfs(FileFileContext ctx) throws CallFailException {
		/* 设置服务器根目录 */
		request.setUfsRoot(ctx.getUfsRoot());

		/* 根据文件上下文建立输出流 */
		FileOutputStream os = null;
		RequestResult<DirsResult> ret;
		try {
			os = new FileOutputStream(ctx.getFile(), ctx.isAppend());
			/* 本次调用 */
			ret = request.get(ctx.getFileName(), os);
		} catch (FileNotFoundException e) {
			// A local file that can't be opened is reported as a CallFailException tagged
			// pre-invoke, and no request is made.
			throw new CallFailException("pre-invoke", e);
		} finally {
			if(os != null) try {os.close();} catch(IOException e) {}
		}
		return ret;
	}
}
