/*
 * Getting-started logic service; adds no members to IAspectService.
 */
package com.teamcenter.rac.aif;

import com.teamcenter.rac.services.IAspectService;

public interface IGettingStartedLogicService extends IAspectService {

}
