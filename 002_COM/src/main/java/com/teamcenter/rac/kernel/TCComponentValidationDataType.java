package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.soaictstubs.ICCTValidationData;

/**
* Our Java Class to do Validation Data Operations on Center
*
*/
public class TCComponentValidationDataType extends TCComponentType {
    
    public TCComponentValidationDataType() {
    }
    
    /**
     * Methods to initiate the Validation Process
     *  
     *
     * @param product The list of products to be validated against.
     * @param context The validation data objects to process.
     * @exception TCException if error occurred
     */
    public void invokeValidationProcess(TCComponent product[], TCComponentValidationData context[]) throws TCException 
    {
        // UIDs are collected outside the try, so a failing getUid is not wrapped by
        // handleException. Each UID keeps the index of its component, and null arrays fail here
        // before any stub call.
        ICCTValidationData stub = (ICCTValidationData)getStub();
        String productUidArry[] = new String[product.length];
        for(int i = 0; i < product.length; i++)
            productUidArry[i] = product[i].getUid();

        String contextUidArry[] = new String[context.length];
        for(int i = 0; i < context.length; i++)
            contextUidArry[i] = context[i].getUid();

        try
        {
            stub.invokeValidationProcess(productUidArry, contextUidArry);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }
 
    /**
    * Method to modify the Validation Data Object.
    * 
    * @param validationData The validation Data.
    * @param name The Validation Name.
    * @param desc Unused.
    * @param type Unused.
    * @param summary Unused.
    * @param note The text passed on as the fourth stub argument.
    * @param obj The object against which Validation is performed.
    *
    */
    public void modifyValidationData(TCComponent validationData, String name, boolean desc, String type, String summary, String note, TCComponent obj)
        throws TCException
    {
        try
        {
            ICCTValidationData stub = (ICCTValidationData)getStub();
            // Only name, note and the target object's UID are sent. desc, type and summary are not
            // passed on, and the other stub slots are null.
            stub.modifyValidationData(validationData.getUid(), name, null, note, null, null, null, null, obj.getUid());
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    
    /**
     * Method to delete the Validation Data object.
     * 
     * @param validationData The validation data.
     * @param canPurge Whether the object can be deleted from Database.
     * @param deleteRevs If True, Deletes all revisioning associated with the object.
     *
     */
    public void deleteValidationData(TCComponent validationData, boolean canPurge, boolean deleteRevs)
        throws TCException
    {
        try
        {
            ICCTValidationData stub = (ICCTValidationData)getStub();
            stub.deleteValidationData(validationData.getUid(), canPurge, deleteRevs);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        // The delete event is fired only after the stub call succeeds, since any failure is
        // rethrown above.
        getComponentManager().fireAIFComponentEvent(new AIFComponentDeleteEvent(validationData));
    }

}
