/*
 * Gateway service that computes earned-value results for one schedule. The constructor accepts
 * only a non-null session with a TCComponentSchedule, and throws SchedulingException otherwise.
 * getEVMResults loads the schedule through the RAC interface with the view panel's load options,
 * converts the caller's EVMInputDataContainer into a ProjectOverviewDataContainer, lets
 * EVMCalculator fill a ProjectOverviewData for the schedule's UID, and returns the calculator's
 * results as BigDecimal values keyed by string.
 */
package com.teamcenter.rac.schedule;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;
import com.teamcenter.rac.schedule.project.scheduling.evm.EVMCalculator;
import com.teamcenter.rac.schedule.project.scheduling.evm.ProjectOverviewData;
import com.teamcenter.rac.schedule.project.scheduling.evm.ProjectOverviewDataContainer;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.project.server.dataInterface.LoadScheduleOptions;
import com.teamcenter.rac.schedule.services.IScheduleManagerGatewayService;

import java.math.BigDecimal;
import java.util.HashMap;

public class ScheduleManagerRACPublicService implements IScheduleManagerGatewayService {

	private TCSession session;
	
	private TCComponentSchedule schedule;

	public ScheduleManagerRACPublicService(final TCSession aSession ,final TCComponent aComp) throws Exception {
		// A null session or component gives the shorter message; a component of any other type
		// gives a message naming the expected class.
		if(aSession != null && aComp != null){
			if(aComp instanceof TCComponentSchedule){
				session = aSession;
				schedule = (TCComponentSchedule)aComp;
			}
			else{
				throw new SchedulingException("Invalid Arguments passed in" + ScheduleManagerRACPublicService.class + ". Pass instance of " + TCComponentSchedule.class);
			}
		}
		else{
			throw new SchedulingException("Invalid Arguments passed in" + ScheduleManagerRACPublicService.class);
		}
	}

	@Override
	public HashMap<String,BigDecimal> getEVMResults(EVMInputDataContainer dataContainer, String scheduleGUID) throws SchedulingException {
		HashMap<String,BigDecimal> retMap = null;
		final LoadScheduleOptions loadScheduleOptions = ScheduleViewApplicationPanel.getLoadScheduleOptions();
		// The schedule is loaded into the RAC interface before any EVM step runs; the scheduleGUID
		// argument is not used here, and the schedule given to the constructor supplies the UID
		// instead.
		RACInterfaceFactory.singleton().getRACInterface( session, schedule ).loadSchedule( loadScheduleOptions );
		
		final ProjectOverviewDataContainer container = mapInputContainer(dataContainer);
		EVMCalculator evmCalculator = new EVMCalculator();
		ProjectOverviewData projectOverviewData = new ProjectOverviewData();
		evmCalculator.loadProjectOverviewData(projectOverviewData, container, schedule.getUid());
		// The cast requires getEVResults to return a HashMap; any other Map type would throw
		// ClassCastException.
		retMap = (HashMap<String,BigDecimal>) evmCalculator.getEVResults(projectOverviewData,container);
		return retMap;
	}

	/**
	 * Copies the five inputs one to one; the task collection reference is handed over as it is.
	 */
	private ProjectOverviewDataContainer mapInputContainer(EVMInputDataContainer dataContainer) 
	{
		ProjectOverviewDataContainer container = new ProjectOverviewDataContainer();
		container.setTasks(dataContainer.getTasks());
		container.setUseCost(dataContainer.isUseCost());
		container.setUseCosth_LabelForExport(dataContainer.isUseCosth_LabelForExport());
		container.setUseEVMLabels(dataContainer.isUseEVMLabels());
		container.setUsePercentComplete(dataContainer.isUsePercentComplete());
		return container;
	}

	/**
	 * Runs the same load and calculation steps as getEVMResults, but stops after filling the
	 * overview data and returns it without computing the results map.
	 */
	private ProjectOverviewData loadScheduleAndCalculateProjectOverviewData(EVMInputDataContainer dataContainer) throws Exception 
	{
		final LoadScheduleOptions loadScheduleOptions = ScheduleViewApplicationPanel.getLoadScheduleOptions();
		RACInterfaceFactory.singleton().getRACInterface( session, schedule ).loadSchedule( loadScheduleOptions );
		
		ProjectOverviewDataContainer container = mapInputContainer(dataContainer);
		EVMCalculator evmCalculator = new EVMCalculator();
		ProjectOverviewData projectOverviewData = new ProjectOverviewData();
		evmCalculator.loadProjectOverviewData(projectOverviewData, container, schedule.getUid());
		return projectOverviewData;
	}
}
