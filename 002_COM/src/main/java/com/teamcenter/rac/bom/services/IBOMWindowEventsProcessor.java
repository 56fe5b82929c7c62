/*
 * Receives configuration-change callbacks for BOM windows, on top of the window-closed callback of
 * the generic processor.
 */
package com.teamcenter.rac.bom.services;

import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;

public interface IBOMWindowEventsProcessor extends IWindowEventsProcessor<TCComponentBOMWindow>
{
	void configurationChanged( TCComponentBOMWindow bomWindow, AIFComponentEvent event );
}
