/*
 * Decides how to show properties for the current selection, then queues an operation that either
 * opens a PropertiesSWTDialog or runs the registry's "propertiesAction". The SWT dialog is chosen
 * only when all of these hold: exactly one TCComponent is selected, the preference
 * UsePropertyStylesheetPlatformRenderer is explicitly false, and the stylesheet loaded for that
 * component is not XRT. In every other case the operation runs the action and then refreshes this
 * command's UI elements. One StylesheetCombinedContentProvider is created per execution and shared
 * by the format check and the dialog.
 */
package com.teamcenter.rac.ui.commands.properties;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.ui.commands.RACUICommandsActivator;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.viewer.provider.StylesheetCombinedContentProvider;
import com.teamcenter.rac.viewer.stylesheet.StylesheetResult;

import java.awt.event.ActionListener;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.HandlerUtil;

public class PropertiesSWTHandler extends AbstractHandler
{
    
	@Override
	public Object execute(ExecutionEvent theEvent) throws ExecutionException {
		// A null or empty result skips all work, and the handler returns null without queuing
		// anything.
		InterfaceAIFComponent[] cmps = SelectionHelper.getTargetComponents(HandlerUtil.getCurrentSelection(theEvent));	    
		// The Platform/SWT renderer only supports a single selection.	 	
		if(cmps != null && cmps.length > 0) {
		    // The session comes from the first selected component and is cast to TCSession, so
		    // that component must belong to one.
		    TCSession session = (TCSession)cmps[0].getSession();
		    Boolean logicalValue = session.getPreferenceService().getLogicalValue("UsePropertyStylesheetPlatformRenderer");
		    // An unset preference counts as true, which routes to the action path below.
		    if(logicalValue == null) {
		        logicalValue = Boolean.TRUE;
		    }
		    // Any multi-selection is forced onto the action path, because the dialog takes only
		    // cmps[0].
		    if(cmps.length > 1) {
		        logicalValue = true;
		    }
		    // Built outside the operation so the dialog receives the provider that was already
		    // loaded for the XRT check.
		    final StylesheetCombinedContentProvider cp = new StylesheetCombinedContentProvider();
		    final boolean theUseSwingPropDlg = logicalValue;
		    AbstractAIFOperation operation = new AbstractAIFOperation(false) {
                
                @Override
                public void executeOperation() throws Exception {
                    // Starts from the preference; it can only be switched from false to true
                    // below, never the other way.
                    boolean useAction=theUseSwingPropDlg;
                    if(cmps.length==1&&(cmps[0] instanceof TCComponent)&&!theUseSwingPropDlg)
                    {
                        // Type and optional theme are set before inputChanged, so the stylesheet
                        // resolved for cmps[0] reflects them.
                        cp.setSSType((short)0);
                        // A missing or empty "themeName" command parameter leaves the provider's
                        // theme unset.
                        String parameter=theEvent.getParameter("themeName");
                        if(parameter!=null&&!parameter.isEmpty())
                        {
                            cp.setTheme(parameter);
                        }
                        cp.inputChanged(null,null,cmps[0]);
                        // An XRT stylesheet sends even a single-selection, preference-false case
                        // to the action instead of the dialog.
                        if(cp.getStylesheet().getFormat()==StylesheetResult.STYLESHEET_FORMAT.XRT)
                        {
                            useAction=true;
                        }
                    }
                    if(!useAction)
                    {
                        SWTUIUtilities.asyncExec(new Runnable()
                        {

                            @Override
                            public void run()
                            {
                                Shell activeShell= HandlerUtil.getActiveShell(theEvent);
                                // useAction can be false here only when the single selection is a
                                // TCComponent, so this cast holds.
                                PropertiesSWTDialog dialog = new PropertiesSWTDialog(activeShell, (TCComponent)cmps[0]);
                                dialog.setContentProvider(cp);
                                dialog.open();
                                
                            }});
                    }
                    else
                    {
                        // The registry lookup result is cast to AbstractAIFAction, so that entry
                        // must be one, and it is given this handler's event before it runs.
                        ActionListener action=AIFUtility.getAction("propertiesAction", Registry.getRegistry("com.teamcenter.rac.common.common"));
                        ((AbstractAIFAction) action).setEvent(theEvent);
                        action.actionPerformed(null);
                        ICommandService service = PlatformUI.getWorkbench().getService( ICommandService.class );
                        // A null filter map refreshes every UI element bound to this command id
                        // after the action has run.
                        service.refreshElements(theEvent.getCommand().getId(),null );
                    }
                }};
            // The work is handed to the OSGi IOperationService queue instead of running inside
            // execute.
            IOperationService service = OSGIUtil.getService(RACUICommandsActivator.getDefault(), IOperationService.class);
            service.queueOperation(operation);
		}
		return null;
	}

}
