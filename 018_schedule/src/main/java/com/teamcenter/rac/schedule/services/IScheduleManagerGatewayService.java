/*
 * Declares one gateway call that takes an EVM input container and a method string and returns
 * BigDecimal results keyed by name, reporting failure as SchedulingException.
 */
package com.teamcenter.rac.schedule.services;

import com.teamcenter.rac.schedule.EVMInputDataContainer;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;

import java.math.BigDecimal;
import java.util.HashMap;

public interface IScheduleManagerGatewayService {
	public HashMap<String, BigDecimal> getEVMResults(EVMInputDataContainer evmInputContainer, String method)
		throws SchedulingException; 
	
}
