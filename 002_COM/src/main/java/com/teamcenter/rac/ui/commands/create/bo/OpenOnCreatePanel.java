/*
 * Listens for two client events that report a newly created or revised object and turns each one
 * into a run of the open-on-create command. The instance initializer registers the handler when
 * the panel is constructed, and dispose() removes it, so events arrive only between those two
 * points. handleEvent puts the created object, this panel's user input and the wizard model into a
 * parameter map and runs the command through the workbench command and handler services. Any
 * failure is logged and shown to the user in a message box.
 */
package com.teamcenter.rac.ui.commands.create.bo;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class OpenOnCreatePanel extends com.teamcenter.rac.ui.commands.openOnCreate.OpenOnCreatePanel implements EventHandler{

	/**
	 * Holds the handle returned at registration; it is set to null after removal so that a
	 * repeated dispose() does not remove the handler a second time.
	 */
	private ServiceRegistration m_eventServiceRegistration = null;
    private static final String OPEN_ON_CREATE_COMMAND = "com.teamcenter.rac.ui.commands.openOnCreate"; //$NON-NLS-1$

	// registers for the creation events; the registration is removed again in dispose()
    {
    	
    	m_eventServiceRegistration = ClientEventDispatcher.addEventHandler(this,
    			new String[]{"com/teamcenter/rac/newObjectCreated",
    			"com/teamcenter/rac/objectRevisedBeforeDialogClosed"});
	}
    
    @Override
    public void dispose()
    {
        if (m_eventServiceRegistration != null)
        {
            ClientEventDispatcher.removeEventHandler(m_eventServiceRegistration);
            m_eventServiceRegistration = null;
        }
        super.dispose();
    }
    
	@Override
	public void handleEvent(Event event) {
		String topic = event.getTopic();
		if("com/teamcenter/rac/newObjectCreated".equals(topic) || 
				"com/teamcenter/rac/objectRevisedBeforeDialogClosed".equals(topic)){
			Object objFromResult = event.getProperty("com/teamcenter/rac/wizard/resultOfObjectCreation");
			Object modelObj = event.getProperty("com/teamcenter/rac/wizard/wizardmodel");
			// If the event result does not adapt to TCComponent, the event is ignored and no
			// command runs.
			TCComponent newlyCreateBO = AdapterUtil.getAdapter(objFromResult, TCComponent.class);
			if(newlyCreateBO != null ){
				Map<String, Object> params = new HashMap<String, Object>();
			    params.put("com/teamcenter/rac/wizard/resultOfObjectCreation", newlyCreateBO);
			    // The inherited panel's user input is passed along so the command handler can read
			    // it under this key.
			    params.put("CheckboxSelected", getUserInput());
			    params.put("com/teamcenter/rac/wizard/wizardmodel", modelObj);
				//open on create
			    ICommandService cmdService = PlatformUI.getWorkbench().getService(ICommandService.class);
			    Command cmdViewCmd = cmdService.getCommand(OPEN_ON_CREATE_COMMAND);
			    IHandlerService handlerService = PlatformUI.getWorkbench().getService(IHandlerService.class);
			    // The trigger is null, and the application context is the handler service's
			    // current state, so the handler sees the workbench as it is when the event
			    // arrives.
			    ExecutionEvent execEvent = new ExecutionEvent(cmdViewCmd, params, null, handlerService
			            .getCurrentState());
			    
			    try
			    {
			        // executeWithChecks throws if the command is not defined, not enabled or not
			        // handled; each of these ends in the catch below.
			        cmdViewCmd.executeWithChecks(execEvent);
			    }
			    catch (Exception e)
			    {
			        Logger.getLogger(OpenOnCreatePanel.class).error(e.getLocalizedMessage(), e);
			        MessageBox.post(e);
			    }
			}
		}
		
	}
	

}
