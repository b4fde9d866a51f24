package com.dorreto.ufs.client;

import com.dorreto.ufs.client.ctx.CallbackFileContext;
import com.dorreto.ufs.client.ctx.DiretoryContext;
import com.dorreto.ufs.client.ctx.FileContext;
import com.dorreto.ufs.client.ctx.FileFileContext;
import com.dorreto.ufs.client.ctx.InputStreamFileContext;
import com.dorreto.ufs.client.ctx.OutputStreamFileContext;
import com.dorreto.ufs.client.ctx.UFSContext;
import com.dorreto.ufs.client.ctx.invoker.CreateDirInvoker;
import com.dorreto.ufs.client.ctx.invoker.GetFileByFileInvoker;
import com.dorreto.ufs.client.ctx.invoker.GetFileByStreamInvoker;
import com.dorreto.ufs.client.ctx.invoker.IUFSConnectorInfoProvider;
import com.dorreto.ufs.client.ctx.invoker.ListDirInvoker;
import com.dorreto.ufs.client.ctx.invoker.PutFileByCallbackInvoker;
import com.dorreto.ufs.client.ctx.invoker.PutFileByFileInvoker;
import com.dorreto.ufs.client.ctx.invoker.PutFileByStreamInvoker;
import com.dorreto.ufs.client.ctx.invoker.RemoveDirInvoker;
import com.dorreto.ufs.client.ctx.invoker.RemoveFileInvoker;
import com.dorreto.ufs.client.ctx.invoker.UFSInvokerBase;
import com.dorreto.ufs.client.domain.DirsResult;
import com.dorreto.ufs.client.domain.FileNameInfo;
import com.dorreto.ufs.client.domain.RequestResult;
import com.dorreto.ufs.client.exception.CallFailException;
import com.dorreto.ufs.client.http.URISchemeKind;
import com.dorreto.ufs.client.util.AssertUtil;

import java.util.List;

/**
 * Client facade for the UFS service. Each call builds a fresh invoker for one request, reports
 * success as a boolean, and keeps only a failed result for the error getters.
 */
public class UFSClient implements IUFSConnectorInfoProvider {

	/**
	 * This is static, so every UFSClient used on the same thread shares one slot. A call made
	 * through any client replaces the last error seen by all of them.
	 */
	private static final ThreadLocal<RequestResult<DirsResult>> lastResult = new ThreadLocal<RequestResult<DirsResult>>();

	/**
	 * 分配给调用方的用户名
	 */
	private String user;

	/**
	 * 密钥
	 */
	private String password;

	/**
	 * 分配给调用方的服务器访问地址
	 */
	private String host;

	/**
	 * 服务器的根目录
	 */
	private String serverRoot;

	public UFSClient() {
	}

	/**
	 * User, password and host are read through IUFSConnectorInfoProvider when each invoker builds
	 * its request.
	 */
	public UFSClient(String user, String password, String host) {
		this.user = user;
		this.password = password;
		this.host = validateHost(host);
	}

	/**
	 * 设置UFS用户名
	 * 
	 * @param user
	 *            用户名
	 */
	public void setUser(String user) {
		this.user = user;
	}

	/* (non-Javadoc)
	 * @see com.dorreto.ufs.client.ctx.invoker.IUFSConnectorInfoProvider#getHost()
	 */
	@Override
	public final String getHost() {
		return host;
	}

	/**
	 * 设置UFS地址
	 * 
	 * @param host
	 *            地址
	 */
	public final void setHost(String host) {
		this.host = host;
	}

	/* (non-Javadoc)
	 * @see com.dorreto.ufs.client.ctx.invoker.IUFSConnectorInfoProvider#getUser()
	 */
	@Override
	public final String getUser() {
		return user;
	}

	/* (non-Javadoc)
	 * @see com.dorreto.ufs.client.ctx.invoker.IUFSConnectorInfoProvider#getPassword()
	 */
	@Override
	public final String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/* (non-Javadoc)
	 * @see com.dorreto.ufs.client.ctx.invoker.IUFSConnectorInfoProvider#getServerRoot()
	 */
	@Override
	public String getServerRoot() {
		return serverRoot;
	}

	/**
	 * 设置Ufs根路径
	 * @param serverRoot 根路径
	 */
	public void setServerRoot(String serverRoot) {
		this.serverRoot = serverRoot;
	}

	/**
	 * Always plain http. No other scheme is offered by this client.
	 */
	@Override
	public URISchemeKind getScheme() {
		return URISchemeKind.http;
	}

	/**
	 * 获得最后一次出错的HTTP状态码
	 * @return HTTP状态码
	 */
	public final int getLastErrorHttpResult() {
		RequestResult<DirsResult> result = lastResult.get();
		// With no failure stored, this reports 200.
		return result != null ? result.getHttpResult() : 200;
	}

	/**
	 * 返回最后一次调用出错返回的错误码
	 * 
	 * @return 错误码，0；UFS服务器没有返回错误码或客户端捕获到的错误
	 */
	public final int getLastErrorCode() {
		RequestResult<DirsResult> result = lastResult.get();
		// With no failure stored, this reports 0.
		return result != null ? result.getCode() : 0;
	}

	/**
	 * 返回最后一次调用出错返回的错误消息
	 * 
	 * @return 错误信息，null ： 若上次调用没有UFS服务器返回的错误；UFS服务器返回或客户端捕获到的错误信息
	 */
	public final String getLastErrorMessage() {
		RequestResult<DirsResult> result = lastResult.get();
		// With no failure stored, this reports null.
		return result != null ? result.getMessage() : null;
	}

	/**
	 * 获得最后一次出错的UFS接口调用的返回对象
	 * @return 返回对象，上次调用成功时为null
	 */
	public final RequestResult<DirsResult> getLastResult() {
		// This is null after a successful call. It is also null after a call that threw
		// CallFailException, because callUfs cleared the slot first.
		return lastResult.get();
	}

	private void clearLastErrorResult() {
		lastResult.remove();
	}

	/**
	 * 设置最后一次结果
	 * @param result 返回对象
	 * @return 当上次UFS接口调用成功时，返回 true ；否则返回false
	 */
	private boolean setLastErrorResult(RequestResult<DirsResult> result) {
		// Only failures are kept. A success leaves the slot empty, since callUfs cleared it before
		// the request.
		if(!result.isSuccess()) {
			lastResult.set(result);
			return false;
		}
		return true;
	}

	/**
	 * Every operation goes through here, so the thread's error slot is reset once per call.
	 */
	private <TCtx extends UFSContext> RequestResult<DirsResult> callUfs(TCtx ctx, UFSInvokerBase<TCtx> invoker) throws CallFailException {
		AssertUtil.assetNotNull("ctx", ctx);
		AssertUtil.assetNotNull("invoker", invoker);

		/** 清除以前的老错误信息 */
		clearLastErrorResult();
		// The slot is cleared before invoking. If the invoker throws, the error getters report the
		// defaults rather than an older failure.
		return invoker.callUfs(ctx);
	}

	/**
	 * 创建一个目录
	 * @param path 绝对路径
	 * @return 操作是否成功
	 * @throws CallFailException 系统错误
	 */
	public boolean mkdir(String path) throws CallFailException {
		// The path is taken as the directory name, and the context root is left null.
		return mkdir(null, path);
	}

	/**
	 * 创建一个目录
	 * @param parentPath 父目录，可以为''(根目录)或null
	 * @param dirName 目录名称
	 * @return 操作是否成功
	 * @throws CallFailException 系统错误
	 */
	public boolean mkdir(String parentPath, String dirName) throws CallFailException {
		return mkdir(new DiretoryContext(parentPath, dirName));
	}

	/**
	 * 创建一个目录
	 * @param ctx 目录上下文
	 * @return 操作是否成功
	 * @throws CallFailException 系统错误
	 */
	public boolean mkdir(DiretoryContext ctx) throws CallFailException {
		// The directory name is required here. A null name fails before any invoker or request is
		// built.
		AssertUtil.assetNotNull("dir.name", ctx.getDirName());

		// A new invoker is built per call because it stores the context's root on its request each
		// time.
		CreateDirInvoker invoker = new CreateDirInvoker(this);
		RequestResult<DirsResult> ret = callUfs(ctx, invoker);
		return setLastErrorResult(ret);
	}

	/**
	 * 删除一个目录
	 * @param path 绝对路径
	 * @return 操作是否成功
	 * @throws CallFailException 系统错误
	 */
	public boolean rmdir(String path) throws CallFailException {
		return rmdir(null, path);
	}

	/**
	 * 删除一个目录
	 * @param parentPath 父目录，可以为''(根目录)或null
	 * @param dirName 目录名称
	 * @return 操作是否成功
	 * @throws CallFailException 系统错误
	 */
	public boolean rmdir(String parentPath, String dirName) throws CallFailException {
		return rmdir(new DiretoryContext(parentPath, dirName));
	}

	/**
	 * 删除一个目录
	 * @param ctx 目录上下文
	 * @return 操作是否成功
	 * @throws CallFailException 系统错误
	 */
	public boolean rmdir(DiretoryContext ctx) throws CallFailException {
		AssertUtil.assetNotNull("dir.name", ctx.getDirName());

		RemoveDirInvoker invoker = new RemoveDirInvoker(this);
		RequestResult<DirsResult> ret = callUfs(ctx, invoker);
		return setLastErrorResult(ret);
	}

	/**
	 * 列出所有下一级目录
	 * @param path 绝对路径
	 * @return 所有下一级目录，服务器没有返回结果时为null
	 * @throws CallFailException 系统错误
	 */
	public List<FileNameInfo> list(String path) throws CallFailException {
		// The path becomes the context root and the directory name stays null. The listing
		// therefore targets the path itself.
		DiretoryContext ctx = new DiretoryContext(path, null);
		list(ctx);
		// This is null when the server returned no result body, and also when the call failed.
		return ctx.getDirs();
	}

	/**
	 * 列出所有下一级目录
	 * @param ctx 目录上下文，其中的dirs为输出参数
	 * @return 操作是否成功
	 * @throws CallFailException 系统错误
	 */
	public boolean list(DiretoryContext ctx) throws CallFailException {
		ListDirInvoker invoker = new ListDirInvoker(this);
		RequestResult<DirsResult> ret = callUfs(ctx, invoker);
		return setLastErrorResult(ret);
	}

	/**
	 * 根据客户端端的文件上传文件到服务器
	 * @param ctx 文件上下文
	 * @return 操作是否成功
	 * @throws CallFailException 系统错误
	 */
	public boolean putFile(FileFileContext ctx) throws CallFailException {
		PutFileByFileInvoker invoker = new PutFileByFileInvoker(this);
		RequestResult<DirsResult> ret = callUfs(ctx, invoker);
		return setLastErrorResult(ret);
	}

	/**
	 * 通过流（InputStream）上传文件到服务器
	 * @param ctx 文件上下文
	 * @return 操作是否成功
	 * @throws CallFailException 系统错误
	 */
	public boolean putFile(InputStreamFileContext ctx) throws CallFailException {
		PutFileByStreamInvoker invoker = new PutFileByStreamInvoker(this);
		RequestResult<DirsResult> ret = callUfs(ctx, invoker);
		return setLastErrorResult(ret);
	}

	/**
	 * 通过回调方法（IEntityCallback）上传文件到服务器
	 * @param ctx 文件上下文
	 * @return 操作是否成功
	 * @throws CallFailException 系统错误
	 */
	public boolean putFile(CallbackFileContext ctx) throws CallFailException {
		PutFileByCallbackInvoker invoker = new PutFileByCallbackInvoker(this);
		RequestResult<DirsResult> ret = callUfs(ctx, invoker);
		return setLastErrorResult(ret);
	}

	/**
	 * 下载文件
	 * @param ctx 文件上下文
	 * @return 操作是否成功
	 * @throws CallFailException 系统错误
	 */
	public boolean getFile(FileFileContext ctx) throws CallFailException {
		GetFileByFileInvoker invoker = new GetFileByFileInvoker(this);
		RequestResult<DirsResult> ret = callUfs(ctx, invoker);
		return setLastErrorResult(ret);
	}

	/**
	 * Downloads into the caller's stream. The stream is not closed by this client.
	 */
	public boolean getFile(OutputStreamFileContext ctx) throws CallFailException {
		GetFileByStreamInvoker invoker = new GetFileByStreamInvoker(this);
		RequestResult<DirsResult> ret = callUfs(ctx, invoker);
		return setLastErrorResult(ret);
	}

	/**
	 * 删除文件
	 * @param ctx 文件上下文
	 * @return 操作是否成功
	 * @throws CallFailException 系统错误
	 */
	public boolean removeFile(FileContext ctx) throws CallFailException {
		RemoveFileInvoker invoker = new RemoveFileInvoker(this);
		RequestResult<DirsResult> ret = callUfs(ctx, invoker);
		return setLastErrorResult(ret);
	}

	private static String validateHost(String host) {
		return host;
	}
}
