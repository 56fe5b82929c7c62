/*
 * Runs conditional validation and fetches its results by handing the work to the
 * IValidationSOAService found in the kernel plug-in's OSGi registry. Each call looks the service
 * up again and stores it in the instance field before using it. A TCException from either call is
 * logged at debug level and rethrown unchanged.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.services.IValidationSOAService;
import com.teamcenter.rac.util.OSGIUtil;

import org.apache.log4j.Logger;

public class TCComponentCondValAgentRev extends TCComponentValidationAgentRev {

    private static final Logger logger = Logger.getLogger(TCComponentCondValAgentRev.class);
    /**
     * Holds the most recently looked-up service and is overwritten on every call.
     */
    private IValidationSOAService validationService = null;

    @Override
    public void runValidation(final TCComponent[] necPrimaryObjs, final TCComponent[] necSecondaryObjs,
            final TCComponent[] optionalObjs) throws TCException {
        try {
            validationService = (IValidationSOAService) OSGIUtil.getService(KernelPlugin.getDefault(),
                    IValidationSOAService.class.getName());
            // This revision is passed as the agent to run.
            validationService.runValidation(this, necPrimaryObjs, necSecondaryObjs, optionalObjs);
        } catch (final TCException e) {
            logger.debug(e.getClass().getName(), e);
            throw e;

        }

    }

    public void getValidationResults(final TCComponentValidationAgentRev[] validationRevs,
            final TCComponent[] necPrimaryObjs, final TCComponent[] necSecondaryObjs,
            final TCComponent[] optionalObjs) throws TCException {
        try {
            validationService = (IValidationSOAService) OSGIUtil.getService(KernelPlugin.getDefault(),
                    IValidationSOAService.class.getName());
            // Results are requested for the given revisions, not for this one.
            validationService.getValidationResults(validationRevs, necPrimaryObjs, necSecondaryObjs, optionalObjs);
        } catch (final TCException e) {
            logger.debug(e.getClass().getName(), e);
            throw e;
        }

    }

}
