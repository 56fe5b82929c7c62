/*
 * Runs the open-on-create command each time an object-created event arrives, passing the new
 * component, this panel's user input and the wizard model. The handler is registered when the
 * field initializer runs during construction and is removed in dispose before the parent cleanup.
 * handleEvent adapts the event result to a TCComponent, builds a parameter map, and executes the
 * command through the workbench command service, logging and showing any failure.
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
 * Registration happens as each instance is built, so every panel listens from construction until
 * dispose; the handle is kept so dispose can unregister it.
 */
private ServiceRegistration m_eventServiceRegistration = ClientEventDispatcher
			.addEventHandler(this, new String[] { "com/teamcenter/rac/newObjectCreated" });
	
	private static final String OPEN_ON_CREATE_COMMAND = "com.teamcenter.rac.ui.commands.openOnCreate";
	
    public OpenOnCreatePanel() {
		super();
	}
    
    @Override
    public void dispose() {
    
        // The null check plus clearing the field makes a second dispose skip the unregister step.
        if (m_eventServiceRegistration != null) {
           ClientEventDispatcher.removeEventHandler(m_eventServiceRegistration );
            m_eventServiceRegistration = null;
        }
        super.dispose();
    }

	@Override
	public void handleEvent(Event event) {
		if("com/teamcenter/rac/newObjectCreated".equals(event.getTopic()) ){
			Object resultOfObjectCreation = event.getProperty("com/teamcenter/rac/wizard/resultOfObjectCreation");
			Object model = event.getProperty("com/teamcenter/rac/wizard/wizardmodel");
			// The result may be any adaptable object; when it cannot be adapted to a TCComponent,
			// no command runs.
			TCComponent targetComp=(TCComponent) AdapterUtil.getAdapter(resultOfObjectCreation, TCComponent.class);
			if(targetComp==null){
				return;
			}
			Map<Object,Object> params = new HashMap<Object,Object>();
			params.put("com/teamcenter/rac/wizard/resultOfObjectCreation", targetComp);
			// The inherited user input of this panel travels under the CheckboxSelected key, next
			// to the adapted component and the unchanged wizard model.
			params.put("CheckboxSelected", getUserInput());
			params.put("com/teamcenter/rac/wizard/wizardmodel", model);
		
			ICommandService commandService = (ICommandService) PlatformUI.getWorkbench().getService(ICommandService.class);
			final Command command = commandService.getCommand(OpenOnCreatePanel.OPEN_ON_CREATE_COMMAND);

			IHandlerService handlerService = (IHandlerService) PlatformUI.getWorkbench().getService(IHandlerService.class);
			// The trigger is null and the application context is the handler service's current
			// evaluation state, so handler enablement is judged against the workbench's present
			// context.
			ExecutionEvent executionEvent = new ExecutionEvent(command, params,
					null, ((IHandlerService)handlerService).getCurrentState());
			try {
				// executeWithChecks throws when the command is undefined, disabled or has no
				// handler; those cases, like handler failures, are logged and shown in a message
				// box.
				command.executeWithChecks(executionEvent);
			} catch (Exception e) {
				Logger.getLogger(OpenOnCreatePanel.class).error(e.getLocalizedMessage(), e);
				MessageBox.post(e);
			}
		}

	}

    
}
