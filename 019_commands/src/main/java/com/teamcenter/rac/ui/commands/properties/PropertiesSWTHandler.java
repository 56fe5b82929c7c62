/*
 * Opens a properties view for the current selection, choosing between an SWT dialog and the
 * registry action "propertiesAction". The choice starts from the logical preference
 * UsePropertyStylesheetPlatformRenderer. The action path is taken when that preference is unset,
 * when more than one component is selected, or when the single component's stylesheet resolves to
 * XRT format. All of the decision work and the launch run inside an operation queued on the
 * IOperationService. The SWT dialog itself is built later through SWTUIUtilities.asyncExec, using
 * the active shell of the event.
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
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.HandlerUtil;

public class PropertiesSWTHandler extends AbstractHandler
{

   @Override
   public Object execute(final ExecutionEvent event) throws ExecutionException
   {
      final ExecutionEvent theEvent = event;
      ISelection selection = HandlerUtil.getCurrentSelection(event);
      // When the selection yields no target components, nothing is queued and the handler just
      // returns null.
      InterfaceAIFComponent[] cmps = SelectionHelper.getTargetComponents(selection);
      if (cmps != null && cmps.length > 0)
      {
         // The preference is read through the first component's session, so every component in a
         // multi-selection is judged by that one session's setting.
         Boolean logicalValue = ((TCSession)cmps[0].getSession()).getPreferenceService().getLogicalValue("UsePropertyStylesheetPlatformRenderer");
         if (logicalValue == null)
         {
            // An unset preference counts as true, which selects the action path.
            logicalValue = true;
         }
         if (cmps.length > 1)
         {
            // The SWT dialog is only ever given cmps[0], so any multi-selection is sent to the
            // action path.
            logicalValue = true;
         }
         
         // The provider is created here, filled in by the operation and then handed to the dialog,
         // so the dialog receives a stylesheet that has already been loaded.
         final StylesheetCombinedContentProvider cp = new StylesheetCombinedContentProvider();
         final boolean theUseSwingPropDlg = logicalValue;
         AbstractAIFOperation operation = new AbstractAIFOperation(false) {

            @Override
            public void executeOperation() throws Exception
            {
               boolean useSwingDialog = theUseSwingPropDlg;
               // The stylesheet is only inspected when exactly one TCComponent is selected and the
               // preference is false; in every other case the flag keeps its precomputed value.
               if (cmps.length == 1 && cmps[0] instanceof TCComponent && !theUseSwingPropDlg)
               {
                  cp.setSSType((short)0);
                  // The optional "themeName" command parameter overrides the theme; when it is
                  // missing or empty the provider's default theme is left in place.
                  String parameter = theEvent.getParameter("themeName");
                  if (parameter != null && !parameter.isEmpty())
                  {
                     cp.setTheme(parameter);
                  }
                  // Feeding cmps[0] in as the new input is what loads the stylesheet that
                  // getStylesheet() reads on the next step.
                  cp.inputChanged(null, null, cmps[0]);
                  
                  if (cp.getStylesheet().getFormat() == StylesheetResult.STYLESHEET_FORMAT.XRT)
                  {
                     // An XRT stylesheet falls back to the action path even though the preference
                     // asked for the SWT dialog.
                     useSwingDialog  = true;
                  }
               }
               if (!useSwingDialog)
               {
                  // The shell lookup and the dialog construction are posted as a runnable rather
                  // than done inside the operation's body.
                  SWTUIUtilities.asyncExec(new Runnable()
                  {
                    @Override
                        public void run()
                     {
                         Shell activeShell = HandlerUtil.getActiveShell(theEvent);
                         PropertiesSWTDialog dialog = new PropertiesSWTDialog(activeShell, (TCComponent)cmps[0]);
                         dialog.setContentProvider(cp);
                         dialog.open();
                     }
                  });
               }
               else
               {
                  
                  // The event is set on the action before actionPerformed so that the action can
                  // work from the same command context and selection.
                  ActionListener action = AIFUtility.getAction("propertiesAction", Registry.getRegistry("com.teamcenter.rac.common.common"));
                  ((AbstractAIFAction)action).setEvent(theEvent);
                  action.actionPerformed(null);
                  ((ICommandService)PlatformUI.getWorkbench().getService(ICommandService.class)).refreshElements(theEvent.getCommand().getId(), null);
               }
            }
            
         };
         // The operation is queued rather than run directly, so execute returns null without
         // waiting for the dialog or the action.
         IOperationService operationService = (IOperationService)OSGIUtil.getService(RACUICommandsActivator.getDefault(), IOperationService.class);
         operationService.queueOperation(operation);
      }
      return null;
   }

}
