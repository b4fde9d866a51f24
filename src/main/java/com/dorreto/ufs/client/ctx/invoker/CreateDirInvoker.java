/*
 * Directory invoker built on the create request; UFSClient.mkdir calls it after asserting the dir
 * name.
 */
package com.dorreto.ufs.client.ctx.invoker;

import com.dorreto.ufs.client.http.USFDirRequest;

public class CreateDirInvoker extends DirectoyInvoker {

	public CreateDirInvoker(IUFSConnectorInfoProvider ciProvider) {
		super(USFDirRequest.getCreateRequest(ciProvider, null));
	}
}
