/*
 * Shows or hides GCS connection points in BOM windows, driven by the logical preference
 * GCSModePref and a static mode flag. execute refreshes the flag from the preference and collects
 * the target windows, either each rooted panel of a PSE application or the application's single
 * window. For each window it calls showHideGCSCPs, which queues an operation on that window's
 * session. The operation stores the inverse of the flag in the preference and applies it to the
 * window. Its listener then flips the flag, refreshes the command's menu elements on the UI
 * thread, and queues an expand for an empty tree. updateElement reads the same preference to set
 * the check state.
 */
package com.teamcenter.rac.common.mrm;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.AbstractPSEApplicationPanel;
import com.teamcenter.rac.pse.Messages;
import com.teamcenter.rac.pse.common.BOMPanel;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.pse.operations.ExpandBelowOperation;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;

import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.menus.UIElement;

public class ShowHideGCSCPHandler extends AbstractHandler implements
        IElementUpdater {
    
    
    /**
     * A TCException from any window ends the loop, so later panels are not processed, and the
     * error is logged and shown.
     */
    @Override
    public Object execute(ExecutionEvent theEvent) throws ExecutionException {
        
        try {
            TCPreferenceService prefService = (TCPreferenceService) OSGIUtil
                .getService(Activator.getDefault(),
                        TCPreferenceService.class.getName());
        
            
            // The flag is overridden only when the preference is defined and has a value;
            // otherwise it keeps what the last endOperation stored.
            if (prefService.isDefinitionExistForPreference("GCSModePref"))
            {
                Boolean prefVal = prefService.getLogicalValue("GCSModePref");
                if( prefVal != null)
                {
                    m_showGCSCPsMode = prefVal.booleanValue();
                }
            }

            AbstractBOMLineViewerApplication application = (AbstractBOMLineViewerApplication) AIFDesktop
                    .getActiveDesktop().getCurrentApplication();
            
            if (application instanceof AbstractPSEApplication) {
                BOMPanel[] bomPanels = ((AbstractPSEApplicationPanel) application
                        .getApplicationPanel()).getAllBOMPanels();
                int len = bomPanels.length;
                TCComponentBOMWindow[] bopBOMWindow = new TCComponentBOMWindow[len];
    
                for (int i = 0; i < len; i++) {
                    BOMTreeTable treeTable = bomPanels[i].getTreeTable();
                    TCComponentBOMLine topLine = treeTable.getRoot();

                    if (topLine != null) {
                        bopBOMWindow[i] = (TCComponentBOMWindow) topLine
                                .getRelatedComponent("bl_window");
    
                        // Every window gets its own queued operation, and all of them capture the
                        // same flag value read here. For example, with the preference true, each
                        // operation sets it false and hides the points, and the next click reads
                        // false and shows them.
                        showHideGCSCPs(bopBOMWindow[i],treeTable,theEvent);
                       
                    }
                    
                }
            }else if(application != null) {
                TCComponentBOMWindow bomWindow = application.getBOMWindow();
                if( bomWindow != null)
                {
                    // The application's viewable tree table is the one checked later for an empty
                    // root.
                    showHideGCSCPs(bomWindow,application.getViewableTreeTable(),theEvent);
                }
            }
        } catch (TCException exception) {
            // Server errors are logged and shown to the user in a message box.
            Logger.getLogger(ShowHideGCSCPHandler.class).error(
                    exception.getLocalizedMessage(), exception);
            MessageBox.post(exception);
        }
        return null;
    }

    @Override
    public void updateElement(final UIElement element, Map theParams) {
        // An undefined or empty preference leaves the menu item unchecked.
        boolean tmpChecked = false;
        
        TCPreferenceService prefService = (TCPreferenceService) OSGIUtil
            .getService(Activator.getDefault(),
                    TCPreferenceService.class.getName());
        
        if (prefService.isDefinitionExistForPreference("GCSModePref"))
        {
            Boolean prefVal = prefService.getLogicalValue("GCSModePref");
            if( prefVal != null)
            {
                tmpChecked = prefVal.booleanValue();
            }
        }
        
        final boolean checked = tmpChecked;
        
        // setChecked is run later on the SWT display thread rather than on the calling thread.
        Display.getDefault().asyncExec(new Runnable() {
            
            @Override
            public void run() {
                element.setChecked(checked);
            }
        });
        
        
    }
    
    /**
     * Queues one asynchronous toggle for a single window; the tree table and event are kept only
     * for the follow-up work in endOperation.
     */
    private void showHideGCSCPs(final TCComponentBOMWindow theBOMWindow,
            final BOMTreeTable theTreeTable, final ExecutionEvent theEvent)
    {
        try
        {
            final TCPreferenceService prefService = (TCPreferenceService) OSGIUtil
                    .getService(Activator.getDefault(),
                            TCPreferenceService.class.getName());
            // Captured now so that the operation and its listener both use the value current when
            // the click was handled.
            final boolean hideMode = m_showGCSCPsMode;
            AbstractAIFOperation showGCSCPsOp = new AbstractAIFOperation()
            {
                @Override
                public void executeOperation() throws Exception
                {
                    
                    // The flag is read when the operation is queued, not when it runs. The
                    // preference and the window are both set to its inverse.
                    if (hideMode)                    
                    {
                        prefService.setLogicalValue("GCSModePref", false);
                        theBOMWindow.showGCSCPs(false);
                    }
                    else
                    {
                        prefService.setLogicalValue("GCSModePref", true);
                        theBOMWindow.showGCSCPs(true);
                    }
                }
            };
            
            // startOperation puts a status message on the session, and endOperation resets it with
            // setReadyStatus after posting the UI work.
            showGCSCPsOp.addOperationListener(new InterfaceAIFOperationListener()
            {
                @Override
                public void endOperation()
                {
                    // Toggle-state for each click.
                    m_showGCSCPsMode = !hideMode;
                    
                    // Menu refresh and tree checks touch SWT widgets, so they are posted to the
                    // display thread.
                    Display.getDefault().asyncExec(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ICommandService cmdService = PlatformUI
                                    .getWorkbench().getService(
                                            ICommandService.class);
                            if (cmdService != null)
                            {
                                // Refreshing by this command's id makes updateElement re-read the
                                // preference just written.
                                String id = theEvent.getCommand().getId();
                                cmdService.refreshElements(id, null);
                            }
                            
                            // If the root has no children after the toggle, an
                            // ExpandBelowOperation is queued on the same session to expand the
                            // table below its root.
                            if (!theTreeTable.getRootNode().hasChildren())
                            {
                                ExpandBelowOperation expandOperation = new ExpandBelowOperation(
                                        theTreeTable);
                                
                                theBOMWindow.getSession().queueOperation(
                                        expandOperation);
                            }
                            
                        }
                    });
                    
                    theBOMWindow.getSession().setReadyStatus();
                }
                
                @Override
                public void startOperation(String theCommandResourceId)
                {
                    theBOMWindow.getSession().setStatus(
                            Messages.getString("showHideGCSCPs"));
                }
            });
            
            theBOMWindow.getSession().queueOperation(showGCSCPsOp);
        }
        catch (Exception e)
        {
            // Failures while looking up the service or queuing the operation are shown in a
            // message box instead of being thrown to the caller.
            MessageBox.post(e);
        }
    }
    
    /**
     * Shared by all instances of this handler; it is read when an operation is queued and written
     * in endOperation.
     */
    private static boolean m_showGCSCPsMode = false;
}
