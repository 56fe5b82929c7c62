/*
 * Registers and unregisters host control instances whose remote clipboard is kept in step with
 * this client's clipboard.
 */
package com.teamcenter.rac.viewer.services;

import com.siemens.splm.browserinterop.infrastructure.interop.IHostControlInstance;

public interface IRemoteClipboardManagerService {
	
	public void addClipboardInstance(IHostControlInstance hostControlInstance);
	public void removeClipboardInstance(IHostControlInstance hostControlInstance);
}
