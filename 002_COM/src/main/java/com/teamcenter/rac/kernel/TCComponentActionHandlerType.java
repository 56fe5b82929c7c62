package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.ICCTActionHandler;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentActionHandlerType extends TCComponentType
{
	/**
	 * Create an EPM action handler.
	 * @param taskDef task definition the handler belongs to
	 * @param action action number
	 * @param name handler name
	 * @param args handler arguments
	 * @return newly created handler, or null if none was created.
	 */
	public TCComponent create(TCComponentTaskTemplate taskDef, int action, String name, String[] args) throws TCException   
	{
        // The message is built whether or not debug is on, so taskDef and args must be non-null.
        Debug.println("EPM","Creating action handler ["+name+"] for action #"+action+", task definition ["+taskDef.toString()+"]\n    with "+args.length+" arguments");
        
        StringHolder uid = new StringHolder();
        StringHolder classname = new StringHolder();
        ICCTActionHandler stub = (ICCTActionHandler) getStub();
        try
        {           
            stub.create(taskDef.getUid(), action,name,args, uid, classname);
        } catch (Exception ex)
        {          
            TCException tcEx = TCComponent.handleException(ex);
            if(tcEx.getSeverity() == 2) // severity 2 is shown to the user instead of being thrown
            {
               MessageBox box = new MessageBox(tcEx);
               box.setVisible(true);                     
            }
            else
            {
                throw tcEx;    
            }            
        }
                
        // A NULLUID or empty uid means no handler was created, as after a severity-2 error shown
        // in the box, and the method returns null.
        if(!TCComponent.NULLUID.equals(uid.value) && uid.value.length() != 0) {
            // The task definition is notified because its handler list changed.
            taskDef.fireComponentChangeEvent();
            return getTCComponent(uid, classname);
        }
        return null;   
	}

	/**
	 * Remove an action handler from Teamcenter
	 */
	public void removeActionHandler(TCComponentActionHandler actionHandler ) throws TCException
	{
	    ICCTActionHandler stub = (ICCTActionHandler) getStub();
		try
		{
			stub.removeActionHandler(actionHandler.getUid());
		}
		catch (Exception ex)
		{
			throw (TCComponent.handleException(ex));
		}
		// The change event fires only after the server removal succeeds.
		actionHandler.fireComponentChangeEvent();		
	}
    
    @Override
    protected void refresh(TCComponent tccomponent, int i)
    throws TCException
    {
    }



}
