/*
 * Lets callers register a BOM window for automatic saving after changes.
 */
package com.teamcenter.rac.bom.services;

import com.teamcenter.rac.kernel.TCComponentBOMWindow;

public interface IAutoSaveBOMWindowsService
{
	public void addBOMWindow( TCComponentBOMWindow bomWindow );
}
