/*
 * Opens a new workbench window that shows the default perspective and the workbench's default page
 * input. Errors from the workbench are shown in an error dialog instead of being thrown.
 */
package com.teamcenter.rac.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.internal.Workbench;
import org.eclipse.ui.internal.WorkbenchMessages;

  public class NewDesktopAction extends AbstractTCAction 
  {    
	  public NewDesktopAction()
	    {
	        super("", IAction.AS_PUSH_BUTTON);
	                        
	        setChecked(false);
	    }

      public void run(IAction action) 
      {
          // Stops once dispose has been called on this action.
          if (isDisposed())
              return;
          
          try
          {
              IWorkbench workbench=getWorkbench();
              // The cast to the internal Workbench class is needed because getDefaultPageInput is
              // not part of IWorkbench.
              workbench.openWorkbenchWindow(workbench.getPerspectiveRegistry().getDefaultPerspective(),((Workbench)workbench).getDefaultPageInput());
          }
          catch (WorkbenchException e)
          {
              // The dialog uses the shell of the active desktop and the status carried by the
              // exception, so the user sees the full error details.
              ErrorDialog.openError(getShell(), WorkbenchMessages.OpenInNewWindowAction_errorTitle, e.getMessage(), e.getStatus()); 
          }
      }

	
  }
