package com.teamcenter.rac.kernel;

/**
* Our Java Class to do Validation Data Operations on Center
*
*/
public class TCComponentValidationData extends TCComponent {
    
    public TCComponentValidationData() {
        
    }
    
    /**
     * The validation_name property serves as this object's display string.
     */
    @Override
    public String getToStringProperty() 
    {
        return "validation_name";    
    }
    
    /**
    * Invoke the validation process for the list of Validation data objects. 
    *
    * @param  product The list of products to be validated against.
    * @param  context The validation data objects to process.
    *
    * @exception TCException if error occurred
    */
    public void invokeValidationProcess(TCComponent product[], TCComponentValidationData context[])
        throws TCException
    {
        ((TCComponentValidationDataType)getTypeComponent()).invokeValidationProcess(product, context);
    }
    
}
