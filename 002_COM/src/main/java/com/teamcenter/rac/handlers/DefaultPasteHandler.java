/*
 * Runs the paste command for a selection. The namespace given in the handler declaration picks a
 * local selection, and the current selection is the fallback. The command class named by the
 * registry key pasteAction.COMMAND is then built over the target components and run modally.
 * setInitializationData must run before execute, because it supplies the namespace.
 */
package com.teamcenter.rac.handlers;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.services.ILocalSelectionService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class DefaultPasteHandler extends AbstractHandler implements IExecutableExtension {
	/**
	 * Set from the declaration data; while it is null or empty, execute returns at once and pastes
	 * nothing.
	 */
	private String selectionNamespace; 
	
	private static final String ACTIONNAME = "pasteAction";
		
	/**
	 * Map our paste handler to the local namespace that the user has selected
	 * from their paste handler declaration in the plugin.xml.
	 * @param event
	 * @throws org.eclipse.core.commands.ExecutionException
	 */
	@Override
	public Object execute(final ExecutionEvent event) throws ExecutionException {
		if(this.selectionNamespace == null || selectionNamespace.isEmpty()) { //make sure we have a valid namespace
			return null;
		}
		//check local service for selection under this namespace.
		ILocalSelectionService	_localSelSvc = OSGIUtil.getService(AifrcpPlugin.getDefault(), ILocalSelectionService.class);
		ISelection sel = _localSelSvc.getSelection(this.selectionNamespace);
		// A null or empty local selection falls back to the selection carried by the event.
		if(sel == null || sel.isEmpty()){//if no selection, use global selection
			sel = HandlerUtil.getCurrentSelection(event);
		}	

		InterfaceAIFComponent targetComps[] = SelectionHelper.getTargetComponents(sel);
		if (targetComps != null && targetComps.length > 0) {
			try {
				AbstractAIFUIApplication application = AIFDesktop.getActiveDesktop().getCurrentApplication();
	            // The active application's registry is searched first; with no current
	            // application, the common actions registry is used.
	            Registry appRegistry = application != null ? application.getRegistry() 
	            										   : Registry.getRegistry("com.teamcenter.rac.common.actions.actions");
				
	            String pasteCommand = appRegistry.getString("pasteAction.COMMAND", null);
	            // If the application registry has no pasteAction.COMMAND entry, the lookup is
	            // repeated in the common actions registry, so the common entry applies to any
	            // application without its own.
	            if (pasteCommand == null) {
	           		appRegistry = Registry.getRegistry("com.teamcenter.rac.common.actions.actions");
	            	pasteCommand = appRegistry.getString("pasteAction.COMMAND", null);
	            }
	            // With no entry in either registry this throws, and the generic catch below only
	            // logs it, so the user sees no dialog.
	            if (pasteCommand == null)
	                throw new IllegalArgumentException(appRegistry.getString("noCommandEntryForAction", "No command is defined for") + " " + ACTIONNAME);
	            // The command class is built with the targets, the active desktop and false as
	            // constructor arguments, then executed modally.
	            AbstractAIFCommand command = (AbstractAIFCommand) appRegistry.newInstanceFor(pasteCommand, new Object[] { targetComps, AIFDesktop.getActiveDesktop(), false });
				command.executeModal();
			}
			catch(TCException tce){
				// TCException errors are shown to the user in a message box; any other failure is
				// only logged.
				MessageBox.post(PlatformHelper.getCurrentShell(),tce,true);
			} 
			catch (Exception e) {
				Logger
					 .getLogger(DefaultPasteHandler.class)
					 .error(e.getLocalizedMessage(), e);
			}
		} 		
		return null;
	}

	@Override
	public void setInitializationData(IConfigurationElement element, String propertyName, Object data) {
		this.selectionNamespace  = data.toString();		
	}
	
	
}
