/*
 * Opens the form behind the first selected element. The element is adapted to a TCComponent,
 * either directly or through its AIFComponentContext, and only TCComponentForm instances go
 * further. Forms of type Web Link open in a form dialog chosen by preferences. Other forms trigger
 * the registry's openAction, which is not given the component.
 */
package com.teamcenter.rac.handlers;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;

import java.awt.event.ActionListener;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class EditFormHandler  extends AbstractHandler
{
	
	  public Object execute( ExecutionEvent event ) throws ExecutionException
	  {
		   ISelection currentSelection = HandlerUtil.getCurrentSelection(event);
		   // Only a StructuredSelection is handled; anything else returns null with no effect.
		   if(currentSelection != null && currentSelection instanceof StructuredSelection)
		   {
			  TCComponent comp = null;
			  Object obj =((StructuredSelection)currentSelection).getFirstElement();
			  
			  // The context adapter is tried first; the element is adapted straight to TCComponent
			  // only when that adapter yields nothing.
			  AIFComponentContext context = AdapterUtil.getAdapter(obj, AIFComponentContext.class);
			  if ( context != null )
			   comp = (TCComponent) context.getComponent(); 
			  else {
			   obj = AdapterUtil.getAdapter(((StructuredSelection)currentSelection).getFirstElement(), TCComponent.class);
			   if (obj != null){
			    comp = (TCComponent)obj;
			   }
			  }
			  
			  if (comp != null && comp instanceof TCComponentForm) {
					if (comp.getType().equals("Web Link")) {
					      // Any failure while reading preferences or building the dialog is shown
					      // in a message box on the active desktop.
					      try {
					    	  Registry registry = Registry.getRegistry("com.teamcenter.rac.commands.open.open");
					    	  TCPreferenceService service = comp.getSession().getPreferenceService();
					          String viewers[] = service.getStringValues("defaultViewerConfig.VIEWERCONFIG");
					          // The preference gives the default choice: true builds the Swing
					          // openFormDialog, false builds the SWT openFormSWTDialog.
					          Boolean dynamicDlg = service.getLogicalValue( "UsePropertyStylesheetPlatformRenderer");
					          // A viewer configuration naming this type's form viewer or the
					          // generic one forces the Swing dialog; for a Web Link form the
					          // entries checked are Web Link.FormViewer and Form.FormViewer.
					          if (viewers != null && viewers.length != 0 && (Utilities.contains(comp.getType()+".FormViewer", viewers) || Utilities.contains("Form.FormViewer", viewers)))
					              dynamicDlg = true;
					          if (dynamicDlg.booleanValue())
					          {
					              AbstractAIFDialog myForm = (AbstractAIFDialog)registry.newInstanceFor("openFormDialog", new Object[] {
					                  comp
					              });
					              myForm.setVisible(true);
					          } else {
					              Shell shell = HandlerUtil.getActiveShell(event);
					    		  // The SWT dialog is built with the event's active shell as
					    		  // parent and the form as its subject.
					    		  Dialog dialog = (Dialog)registry.newInstanceFor("openFormSWTDialog", new Object[] {shell,comp});
					              dialog.open();
					          }
					        }
					      catch(Exception e)
					      {
					          (new MessageBox(AIFDesktop.getActiveDesktop(), e)).setVisible(true);
					      }
					}
					else
					{
			        	  Registry registry = Registry.getRegistry("com.teamcenter.rac.common.actions.actions");
					      // Forms other than Web Link go to the openAction from the common actions
					      // registry, run with a null event; if no action is registered, nothing
					      // happens.
					      ActionListener action = AIFUtility.getAction("openAction", registry);
					      if(action != null)
					      {
					    	  action.actionPerformed(null);  
					      }
					}
			  }
		   }
		   return null;
	  }
	  
	  
	  
}
