/*
 * Directory invoker built on the remove request; UFSClient.rmdir calls it after asserting the dir
 * name.
 */
package com.dorreto.ufs.client.ctx.invoker;

import com.dorreto.ufs.client.http.USFDirRequest;

public class RemoveDirInvoker extends DirectoyInvoker {

	public RemoveDirInvoker(IUFSConnectorInfoProvider ciProvider) {
		super(USFDirRequest.getRemoveRequest(ciProvider, null));
	}
}
