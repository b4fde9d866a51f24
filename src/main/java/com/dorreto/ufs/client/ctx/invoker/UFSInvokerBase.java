/*
 * Common contract for the invokers: UFSClient picks one per operation, clears the thread's last
 * error, calls callUfs with the matching context, and keeps any failed result.
 */
package com.dorreto.ufs.client.ctx.invoker;

import com.dorreto.ufs.client.ctx.UFSContext;
import com.dorreto.ufs.client.domain.DirsResult;
import com.dorreto.ufs.client.domain.RequestResult;
import com.dorreto.ufs.client.exception.CallFailException;

public abstract class UFSInvokerBase<TCtx extends UFSContext> {

	public UFSInvokerBase() {
	}

	public abstract RequestResult<DirsResult> callUfs(TCtx ctx) throws CallFailException;

}
