/*
 * Contract for opening a dataset and for viewing markup through an application launcher.
 */
package com.teamcenter.rac.services;

import com.teamcenter.rac.kernel.TCComponentDataset;

public interface IDocumentManagementService
{
	public boolean openWithAppLauncher(TCComponentDataset paramTCComponentDataset, boolean paramBoolean);

	public String viewMarkupWithAppLauncher(Object paramVector[]) throws Exception;
}
