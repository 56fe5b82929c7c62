package com.teamcenter.rac.project.services;

import com.teamcenter.rac.services.IAspectUIService;

//
// UI service definition
//
public interface IProjectUIService extends IAspectUIService
{

}
