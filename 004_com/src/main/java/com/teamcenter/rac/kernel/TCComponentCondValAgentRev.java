/*
 * Runs conditional validation and reads its results by handing the inputs to the validation
 * service found through the kernel plugin. Each call looks the service up again and stores it in a
 * field. A TCException is logged at debug level and then rethrown unchanged.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.services.IValidationSOAService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.log.TcLogger;

/**
 * Runs validation and queries validation results through the validation SOA
 * service.
 */
public class TCComponentCondValAgentRev extends TCComponentValidationAgentRev
{
	private static final TcLogger m_tcLogger = TcLogger
			.getLogger(TCComponentCondValAgentRev.class);
	private IValidationSOAService validationService = null;
	
	public void runValidation(TCComponent[] primaryInputObjects,
			TCComponent[] secondaryInputObjects, TCComponent[] theOutput)
			throws TCException
	{	
		try{	
			// The field is overwritten on every call, so it holds whichever service the latest
			// lookup returned.
			validationService = (IValidationSOAService) OSGIUtil
			.getService(KernelPlugin.getDefault(),IValidationSOAService.class.getName());
					
			// This revision itself is passed to the service as the agent to run.
			validationService.runValidation(this,primaryInputObjects,secondaryInputObjects,theOutput);
		}
		catch(TCException e)
		{
			m_tcLogger.debug(e.getClass().getName(),e);
			throw e;
		}				
	}

	public void getValidationResults(
			TCComponentValidationAgentRev[] validationAgentRevs,
			TCComponent[] primaryInputObjects,
			TCComponent[] secondaryInputObjects, TCComponent[] theOutput)
			throws TCException 
	{
		try{	
			validationService = (IValidationSOAService) OSGIUtil
			.getService(KernelPlugin.getDefault(),IValidationSOAService.class.getName());
					
			// Unlike runValidation, the agent revisions to query come from the caller instead of
			// this object.
			validationService.getValidationResults(validationAgentRevs,primaryInputObjects,secondaryInputObjects,theOutput);
		}
		catch(TCException e)
		{
			m_tcLogger.debug(e.getClass().getName(),e);
			throw e;
		}	
	}	
}
