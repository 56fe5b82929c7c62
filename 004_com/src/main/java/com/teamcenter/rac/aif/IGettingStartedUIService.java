/*
 * Getting-started UI service; adds no members to IAspectUIService.
 */
package com.teamcenter.rac.aif;

import com.teamcenter.rac.services.IAspectUIService;

public interface IGettingStartedUIService extends IAspectUIService {

}
