package com.teamcenter.rac.kernel.services;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCException;

/**
 * Tells the configuration (configurator context and configuration perspective) that a structure
 * window is shown in. The window looks it up as an OSGi service and answers null without it.
 */
public interface ITCPSECofigContextService
{
    public TCComponent getCurrentConfiguratorContext(TCComponentBOMWindow window) throws TCException;

    public TCComponent getConfigPerspective(TCComponentBOMWindow window) throws TCException;
}
