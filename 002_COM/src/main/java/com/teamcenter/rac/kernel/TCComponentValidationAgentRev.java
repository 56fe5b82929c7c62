package com.teamcenter.rac.kernel;

import com.teamcenter.rac.services.IValidationSOAService;
import com.teamcenter.rac.util.OSGIUtil;

import org.apache.log4j.Logger;

/**
* Our Java Class to run Validation Agent on Center
*
*/
public class TCComponentValidationAgentRev extends TCComponentItemRevision {
    
    private static final Logger logger = Logger.getLogger(TCComponentValidationAgentRev.class);
    public TCComponentValidationAgentRev() 
    {
    }
    
    /**
     * Run the valdiation utility against the products.
     *
     * @param  product The products being validated
     * @param  context The contexts for which validation is to be performed
     * @param  rule    Feature Rule
     *
     * @exception If error in running validation
     */
    public void runValidation(TCComponent product[], TCComponent context[], TCComponent rule[])
        throws TCException
    {
        try
        {
            // Validation runs through the OSGi validation service with this revision as the agent.
            IValidationSOAService vs = OSGIUtil.getService(KernelPlugin.getDefault(), IValidationSOAService.class);
            vs.runValidation(this, product, context, rule);
        }
        catch(TCException e)
        {
            // Only TCException is logged and rethrown here; other exceptions pass through
            // unlogged.
            logger.debug(e.getLocalizedMessage(), e);
            throw e;
        }
    }

}
