/*
 * Wraps the cancel-checkout command in a JFace action with its own icon, label and tooltip. A
 * component must be set through setTCComponent before run does anything. run then asks the
 * workbench handler service to execute the command by its id with no event, so the component is
 * not passed on and only gates the call.
 */
package com.teamcenter.rac.ui.common.actions;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.ui.Messages;
import com.teamcenter.rac.ui.RACUIPlugin;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.NotEnabledException;
import org.eclipse.core.commands.NotHandledException;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * Performs the 'Cancel Checkout' operation
 */

public class CancelCheckoutAction extends Action {
	/**
	 * Set by setTCComponent; while it is null, run does nothing.
	 */
	private TCComponent tcComp;

	public CancelCheckoutAction()
	{
		setImageDescriptor(RACUIPlugin.getDefault().getImageDescriptor("icons_16/cancelcheckout_16.png"));
		setToolTipText( Messages.getString("cancelCheckOut.TIP"));
		setText(Messages.getString("cancelCheckOut.NAME"));	
	}


	public CancelCheckoutAction(String text) {
		this(text, null);
	}

	public CancelCheckoutAction (String text, ImageDescriptor image) {
		super(text, image);
	}

	@Override
	public void run()
	{
		if(tcComp != null){
			IHandlerService  handlerService=PlatformUI.getWorkbench().getService(IHandlerService.class);
			try {
				// Every failure of the command is logged and swallowed, so run never throws to its
				// caller.
				handlerService.executeCommand("com.teamcenter.rac.cancelCheckOut",null);
			} catch (ExecutionException e) {
				Logger.getLogger(CancelCheckoutAction.class).error(e.getLocalizedMessage(),e);
			} catch (NotDefinedException e) {
				Logger.getLogger(CancelCheckoutAction.class).error(e.getLocalizedMessage(),e);
			} catch (NotEnabledException e) {
				Logger.getLogger(CancelCheckoutAction.class).error(e.getLocalizedMessage(),e);
			} catch (NotHandledException e) {
				Logger.getLogger(CancelCheckoutAction.class).error(e.getLocalizedMessage(),e);
			}
		}
	}

	public void setTCComponent( TCComponent comp)
	{
		tcComp = comp;
		// The tooltip is rebuilt on each call as the base tip followed by the component's string
		// form.
		setToolTipText( Messages.getString("cancelCheckOut.TIP") + " : " + tcComp);
	}
}
