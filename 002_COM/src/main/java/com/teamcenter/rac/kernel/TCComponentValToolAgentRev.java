package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.Registry;

import org.apache.log4j.Logger;

/**
* Our Java Class to run Validation Tools on Center
*
*/
public class TCComponentValToolAgentRev extends TCComponentValidationAgentRev {

    private static final Logger logger = Logger.getLogger(TCComponentValToolAgentRev.class);
    
    public TCComponentValToolAgentRev() 
    {
    }

    
    /** Runs the Validation Tool.
    *
    * @param  product The products to be validated against.
    * @param  context The contexts for which the validation has to be performed.
    * @param  rule    Contains a list of valiation rules.
    *
    * @exception If an error occurs in runValidation process.
    */
    @Override
    public void runValidation(TCComponent product[], TCComponent context[], TCComponent rule[]) throws TCException 
    {
        try
        {
            // The item's is_client_utility flag selects the path, and the client path always
            // throws.
            if(isClientUtility())
                runValidationOnClient(product, context, rule);
            else
                super.runValidation(product, context, rule);
        }
        catch(TCException e)
        {
         	// Logged at debug level only; the caller receives the same exception.
         	logger.debug(e.getClass().getName(), e);
            throw e;
        }
    }
 
    /** Runs the Validation tool on client.
    *
    * As it is not supported throws an exception.
    *
    * @param  product The products to be validated against.
    * @param  context The contexts for which the validation has to be performed.
    * @param  rule    Contains a list of valiation rules.
    *
    * @exception This operation is not yet supported.
    */
    public void runValidationOnClient(TCComponent product[], TCComponent context[], TCComponent rule[]) throws TCException
    {
        // Running on the client is not supported
        throw TCComponent.handleException(Registry.getRegistry(this).getString("VALIDATIONRunClient"));
    }

    
    /** Method return the client utility flag.
    */
    public boolean isClientUtility() throws TCException 
    {
        // Reads the logical is_client_utility property of the owning item. Throws, rather than
        // returning false, when there is no item or no such property.
        boolean clientFlag = false;
        TCComponentItem item = getItem();
        if(item != null) 
        {
            TCProperty clientUtilProp = item.getTCProperty("is_client_utility");
            if(clientUtilProp != null) 
            {
                clientFlag = clientUtilProp.getLogicalValue();
                return clientFlag;
            }
        }
        throw TCComponent.handleException(Registry.getRegistry(this).getString("VALIDATIONInvalidProperty"));
    }
    
}
