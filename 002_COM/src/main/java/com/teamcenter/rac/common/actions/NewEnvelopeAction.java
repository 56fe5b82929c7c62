/*
 * Opens the registry command for this action's key modally with the session and the selected
 * components. Each component is replaced by its underlying component when it has one.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class NewEnvelopeAction extends AbstractAIFAction
{
	public NewEnvelopeAction(AbstractAIFApplication application, Frame frame, String id)
	{
		super(application, frame, id);
	}
	
	public NewEnvelopeAction(AbstractAIFUIApplication application, String id)
	{
		super(application, id);
	}

	public void run()
	{
		try
		{
			AbstractAIFCommand command = null;
			InterfaceAIFComponent[] targetComponent = application.getTargetComponents();
			// Stays null when nothing is selected, so the command then receives null as its third
			// argument rather than an empty array.
			InterfaceAIFComponent temp[] = null;
			TCComponent srcComp = null;
			if(targetComponent != null && targetComponent.length > 0)
			{
				temp = new InterfaceAIFComponent[targetComponent.length];
				for(int i = 0; i < targetComponent.length; i++)
				{
					// Every target must be a TCComponent; any other type throws
					// ClassCastException, which is caught below and shown in a message box.
					srcComp = (TCComponent)targetComponent[i];
					TCComponent component = srcComp.getUnderlyingComponent();
					// Falling back to the component itself keeps each slot filled, so temp has the
					// same length and order as the selection.
					if(component == null)
							component = srcComp;
					temp[i] = component;
				}
			}
			String commandId = getCommandKey();
			command = (AbstractAIFCommand)registry.newInstanceFor(commandId, new Object[] {
							parent, (TCSession)getSession(), temp
								});
			command.executeModal();
		}
		catch(Exception exception)
		{
			// Built as modal, so the box blocks until the user closes it.
			MessageBox messagebox = new MessageBox(parent, exception);
			messagebox.setModal(true);
			messagebox.setVisible(true);
		}
	}
}
