package com.teamcenter.rac.aif.registryeditor.services;

import com.teamcenter.rac.services.IAspectUIService;

/**
 * Interface to a UI service.  UI services provide additional UI components to the
 * user interface.
 */
public interface IRegistryEditorUIService extends IAspectUIService
{

}
