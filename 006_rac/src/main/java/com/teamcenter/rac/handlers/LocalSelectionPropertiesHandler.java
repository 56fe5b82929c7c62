/*
 * Opens the properties command for the components held in a named local selection. The namespace
 * comes from extension initialization data. execute reads that selection from the local selection
 * service and casts each target component to TCComponent. It then runs the command
 * com.teamcenter.rac.properties through a new ExecutionEvent whose evaluation context carries the
 * selection as its selection variable. createBridge separately embeds an AWT Frame in a new SWT
 * composite.
 */
package com.teamcenter.rac.handlers;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.services.ILocalSelectionService;
import com.teamcenter.rac.util.OSGIUtil;

import java.awt.Frame;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;

public class LocalSelectionPropertiesHandler extends AbstractHandler implements IExecutableExtension {
	/**
	 * Set from extension data; while it is null or empty, execute returns at once.
	 */
	private String selectionNamespace;

	public Object execute(ExecutionEvent event) throws ExecutionException {
		if ((this.selectionNamespace == null) || (this.selectionNamespace.equals(""))) {
			return null;
		}
		ILocalSelectionService service = (ILocalSelectionService) OSGIUtil
				.getService(AifrcpPlugin.getDefault(), ILocalSelectionService.class);

		ISelection selection = service.getSelection(this.selectionNamespace);
		InterfaceAIFComponent[] selectedComponents = SelectionHelper.getTargetComponents(selection);
		TCComponent[] targets = new TCComponent[selectedComponents.length];
		for (int i = 0; i < selectedComponents.length; i++) {
			// Each cast requires every target to be a TCComponent; any other component type makes
			// execute throw ClassCastException.
			targets[i] = (TCComponent) selectedComponents[i];
		}
		if ((targets == null) || (targets.length == 0)) {
			return null;
		}
		
		ICommandService commandService = (ICommandService) PlatformUI.getWorkbench().getService(ICommandService.class);

		Command showPropView = commandService.getCommand("com.teamcenter.rac.properties");
		
		IHandlerService handlerService = (IHandlerService) PlatformUI.getWorkbench().getService(IHandlerService.class);

		// expose the local selection to the properties command
		IEvaluationContext context = handlerService.getCurrentState();
		// The variable is set on the parent context as well, so evaluations that go through the
		// parent also see the local selection.
		if(context.getParent() != null){
			context.getParent().addVariable("selection", selection);
		}
		context.addVariable("selection", selection);
		HashMap para = new HashMap();
		// No parameters and no trigger are passed; the selection reaches the command through this
		// context.
		ExecutionEvent expEvent = new ExecutionEvent(showPropView, para, null, context);

		try {
			// executeWithChecks lets the command framework refuse an undefined, disabled or
			// unhandled command; that and any handler failure are logged, not rethrown.
			showPropView.executeWithChecks(expEvent);
		} catch (Exception e) {
			Logger.getLogger(LocalSelectionPropertiesHandler.class).error(e.getLocalizedMessage(), e);
		}

		return null;
	}

	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) {
		this.selectionNamespace = data.toString();
	}

	/**
	 * The composite gets a fill layout, so the returned AWT Frame is sized to fill it.
	 */
	protected Frame createBridge(Composite parent) {
		Composite clientArea = new Composite(parent, 16777216);

		clientArea.setLayout(new FillLayout());

		Frame container = SWT_AWT.new_Frame(clientArea);
		return container;
	}
}
