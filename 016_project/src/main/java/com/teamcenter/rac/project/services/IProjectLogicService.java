package com.teamcenter.rac.project.services;

import com.teamcenter.rac.services.IAspectService;

//
// Custom Service logic
// 
public interface IProjectLogicService extends IAspectService
{

}
