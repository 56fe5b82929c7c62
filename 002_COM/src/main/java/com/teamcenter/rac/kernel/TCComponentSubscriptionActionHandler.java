package com.teamcenter.rac.kernel;

import java.util.Date;

public class TCComponentSubscriptionActionHandler extends TCComponent
{

    /**
     * The handler_id property also serves as the handler's display name in getName.
     */
    public static final String TYPE_NAME                  = "TcActionHandler";
    public static final String PROP_OBJECT_NAME           = "handler_id";
    /**
     * Handler IDs for mail notification and transient refresh notification.
     */
    public static final String ACTION_HANDLER_NOTIFICATION= "IMAN_Smtp_Mail_Notify";
    public static final String REFRESH_ACTION_HANDLER_NOTIFICATION="TC_Refresh_Notify_Transient";
    
	public TCComponentSubscriptionActionHandler()
	{
		
	}
	
    //Returns the name of the handler.
    public String getName()throws TCException
    {
  
        return getProperty(PROP_OBJECT_NAME);
    }

 
    //Used to get handler id for the SubscriptionActionHandler object.
    
	public String askHandlerId()throws TCException
	{
		// Every accessor delegates to the type component. This cast fails with ClassCastException
		// if that component is not a TCComponentSubscriptionActionHandlerType.
		TCComponentSubscriptionActionHandlerType mySD = (TCComponentSubscriptionActionHandlerType)getTypeComponent();
		return mySD.askHandlerId(this);
	}
    
	//Used to set the handler id for the SubscriptionActionHandler object.
	
    public void setHandlerId(String handlerId)throws TCException
    {
		// Null is sent as an empty string, never as null.
		if(handlerId == null )
			handlerId = "";
        TCComponentSubscriptionActionHandlerType mySD = (TCComponentSubscriptionActionHandlerType)getTypeComponent();
        mySD.setHandlerId(this,handlerId);
    }
    
    //Used to get the ActionHandler arguments for the SubscriptionActionHandler object.
    public String[] askHandlerStaticArgs()throws TCException
	{
		TCComponentSubscriptionActionHandlerType mySD = (TCComponentSubscriptionActionHandlerType)getTypeComponent();
		return mySD.askHandlerStaticArgs(this);
	}
    
    //Used to set the ActionHandler arguments for the SubscriptionActionHandler object.
    public void setHandlerStaticArgs(String[] handlerArgs)throws TCException
    {
        // Unlike the string setters, a null argument array is passed through unchanged.
        TCComponentSubscriptionActionHandlerType mySD = (TCComponentSubscriptionActionHandlerType)getTypeComponent();
        mySD.setHandlerStaticArgs(this,handlerArgs);
    }
    
    //Used to get the description of the SubscriptionActionHandler object.
    
	public String askHandlerDescription()throws TCException
	{
		TCComponentSubscriptionActionHandlerType mySD = (TCComponentSubscriptionActionHandlerType)getTypeComponent();
		return mySD.askHandlerDescription(this);
	}
    
	//Used to set the description for the SubscriptionActionHandler object.
	
    public void setHandlerDescription(String handlerDescription)throws TCException
    {
		// Null is sent as an empty string.
		if(handlerDescription == null )
			handlerDescription = "";
        TCComponentSubscriptionActionHandlerType mySD = (TCComponentSubscriptionActionHandlerType)getTypeComponent();
        mySD.setHandlerDescription(this,handlerDescription);
    }
  
    //Used to get the retry count for the SubscriptionActionHandler object.
       
	public int askRetryCount()throws TCException
	{
		TCComponentSubscriptionActionHandlerType mySD = (TCComponentSubscriptionActionHandlerType)getTypeComponent();
		return mySD.askRetryCount(this);
	}
    
	
	//set functionality type
	
    public void setFunctionType(int type)throws TCException
    {
        // The type code is passed through without checking its range here.
        TCComponentSubscriptionActionHandlerType mySD = 
        	(TCComponentSubscriptionActionHandlerType)getTypeComponent();
        mySD.setFunctionType(this,type);
    }

    //set ActionHandler excecution mode
    
    public void setHandlerExecutionMode(int mode)throws TCException
    {
        TCComponentSubscriptionActionHandlerType mySD = (TCComponentSubscriptionActionHandlerType)getTypeComponent();
        mySD.setHandlerExecutionMode(this,mode);
    }
		
	//Used to get execution time for the SubscriptionActionHandler object.
	
    public Date askExecutionTime()throws TCException
    {
        TCComponentSubscriptionActionHandlerType mySD = (TCComponentSubscriptionActionHandlerType)getTypeComponent();
        return mySD.askExecutionTime(this);
    }
    
    public int askRetryInterval()throws TCException
    {
        TCComponentSubscriptionActionHandlerType mySD = (TCComponentSubscriptionActionHandlerType)getTypeComponent();
        return mySD.askRetryInterval(this); 
    }


    //Used to set retry count for the SubscriptionActionHandler object.

	public void setRetryCount(int retryCount) throws TCException {
		 TCComponentSubscriptionActionHandlerType mySD = (TCComponentSubscriptionActionHandlerType)getTypeComponent();
		 mySD.setRetryCount(this,retryCount);
    }
		
  	//Used to set execution time for the SubscriptionActionHandler object.

    public void setExecutionTime(java.util.Date date) throws TCException
    {
        TCComponentSubscriptionActionHandlerType mySD = (TCComponentSubscriptionActionHandlerType)getTypeComponent();
		 // The date is passed through as given, including null.
		 mySD.setExecutionTime(this,date);
    }
	
  	//Used to set retry interval for the SubscriptionActionHandler object.

    public void setRetryInterval(int retryInterval) throws TCException 
    {
        TCComponentSubscriptionActionHandlerType mySD = (TCComponentSubscriptionActionHandlerType)getTypeComponent();
		 mySD.setRetryInterval(this,retryInterval);    
    }

   	//Used to get the function name in which the SubscriptionActionHandler object is used.

    public String askFunctionName() throws TCException 
    {
        TCComponentSubscriptionActionHandlerType mySD = (TCComponentSubscriptionActionHandlerType)getTypeComponent();
		return mySD.askFunctionName(this); 
	}
	
     public void setFunctionName(String name) throws TCException 	{
    	 // Null is sent as an empty string, matching setHandlerId and setHandlerDescription.
    	 if(name == null )
    		 name = "";
        TCComponentSubscriptionActionHandlerType mySD = (TCComponentSubscriptionActionHandlerType)getTypeComponent();
		 mySD.setFunctionName(this, name);
    }
		
    //Used to get the override flag for the SubscriptionActionHandler object.
 public boolean askOverrideFlag() throws TCException {
        TCComponentSubscriptionActionHandlerType mySD = 
            (TCComponentSubscriptionActionHandlerType)getTypeComponent();
        return mySD.askOverrideFlag(this); 
    }
        
    //Used to set the override flag for the SubscriptionActionHandler object.
     public void setOverrideFlag(boolean overrideFlag) throws TCException {
        TCComponentSubscriptionActionHandlerType mySD = 
            (TCComponentSubscriptionActionHandlerType)getTypeComponent();
        mySD.setOverrideFlag(this,overrideFlag);
    }
	
	
}
