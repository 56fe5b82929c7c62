/*
 * Refreshes the BOM line nodes selected in the viewer's tree table, first the node and then its
 * underlying TCComponent. If the TC_Refresh_Warning_Threshold preference is positive and smaller
 * than the selection size, the user is asked to confirm first. The refresh runs as a queued
 * session operation. If the viewer is in an exploded state, the user is asked to confirm, and all
 * explored viewables are reset before refreshing. Errors are posted in a message box, except for
 * one error code, which is only logged.
 */
package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.psebase.common.SubSolidLineNode;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;

import java.text.MessageFormat;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class RefreshBOMLineAction extends AbstractAIFAction {
	
    private static final Logger logger = Logger.getLogger(RefreshBOMLineAction.class);
	public RefreshBOMLineAction(AbstractBOMLineViewerApplication app, String id) {
		super(app, app.getDesktop(), id);
	}

	public void run() {
	    if (application != null)
        {
            final AbstractBOMLineViewerApplication app = (AbstractBOMLineViewerApplication) application;
            BOMLineNode[] loadedBOMLineNodes = null;
            if (app.getViewableTreeTable() != null)
                loadedBOMLineNodes = app.getViewableTreeTable().getSelectedBOMLineNodes();
            if (loadedBOMLineNodes != null && loadedBOMLineNodes.length > 0)
            {
                final BOMLineNode[] selectedBomlineNodes = loadedBOMLineNodes;
                final int selectionSize = loadedBOMLineNodes.length;

                // For example, with the preference at 50, selecting 51 lines brings up the prompt,
                // while 50 lines refresh directly; a missing, zero or negative value never
                // prompts.
                int refreshWarningThreshold = 0; // default of zero turns off this message
                TCPreferenceService prefService = OSGIUtil.getService(TcappsPlugin.getDefault(), TCPreferenceService.class);
                Integer refreshwarningpref = prefService.getIntegerValue("TC_Refresh_Warning_Threshold");
                if (refreshwarningpref != null)
                	refreshWarningThreshold = refreshwarningpref;
                
                // When prompting, both the dialog and the refresh are posted through
                // SwingUtilities.invokeLater, so run returns before either happens; otherwise the
                // refresh is queued at once.
                if (refreshWarningThreshold > 0 && selectionSize > refreshWarningThreshold)
                {
                    // Confirmation Dialog
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            String msg = MessageFormat.format(registry.getString("refresh.MESSAGE"), new Object[]
                                    { selectionSize });

                            // A dialog result of 1 is taken as cancel, and no line is refreshed.
                            if (ConfirmationDialog.post(parent, registry.getString("refreshAction.NAME"), msg,
                                    false, "refreshOverflowMessage") == 1)
                            {
                                return;
                            }

                            refreshBOMlines(selectedBomlineNodes);
                        }
                    });
                }
                else
                {
                	refreshBOMlines(selectedBomlineNodes);
                }
            }
        }
	}
	
	private void refreshBOMlines(final BOMLineNode[] bomlineNodes) {
        // The refresh work is handed to the session's operation queue, with the node array
        // captured as final for use inside the operation.
        application.getSession().queueOperation(new AbstractAIFOperation() {
        	public void executeOperation () throws Exception {
        		try
                {
                    AbstractBOMLineViewerApplication app = ((AbstractBOMLineViewerApplication) application);
                    if (bomlineNodes != null && bomlineNodes.length > 0) {
                    	if(app.getAbstractViewableTreeTable() != null) {
                    		BOMLineViewer viewer = (BOMLineViewer) app.getAbstractViewableTreeTable().getViewer();
            				if(viewer != null) {
                        		Registry reg =  Registry.getRegistry("com.teamcenter.rac.pse.dialogs.reposition.reposition");
                        		int choice = 2;
                        		// An exploded viewer is reset before the refresh; declining the
                        		// confirmation (result 1) returns without refreshing any line.
                        		if (viewer.getBOMLineViewerExplodeState()) {
                        			
                                	if(ConfirmationDialog.post(reg.getString("refresh.confirmTitle") , reg.getString("refresh.confirmMsg"), false)
                                			== 1) {
                                		return;
                                	}
                                	resetAllExploded(viewer);
                        		}  
                        	}
                        }
                        for (int i = 0; i < bomlineNodes.length; i++) {
                            try {
                                bomlineNodes[i].refresh();
                                ((TCComponent)bomlineNodes[i].getComponent()).refresh();
                            }
                            catch (TCException tcException) {
                                // A TCException whose codes are all 7007 is logged, and the loop
                                // moves on to the next node. Any other code is rethrown, which
                                // skips the remaining nodes and ends in the message box below. An
                                // exception with no error codes is ignored.
                                int errorCodes[] = tcException.getErrorCodes();
                                if (errorCodes != null) {
                                    for (int errCode : errorCodes) {
                                        if (errCode == 7007) {
                                            logger.error(tcException.getLocalizedMessage(), tcException);
                                        } else {
                                            throw tcException;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                catch (TCException e) {
                    MessageBox.post(e);
                }
                catch (Exception e) {
                    MessageBox.post(e);
                }
        	}
        });
	}
	
	/**
	 * Resets every explored viewable with auto-draw switched off during the loop and restored to
	 * its earlier value afterwards; the explode flag is cleared once all are reset. It is also
	 * called from refreshBOMlines.
	 */
	public static void resetAllExploded(BOMLineViewer viewer)
    {
        int i = viewer.getAllExploredViewablesListSize();
        boolean autoDraw = viewer.getJtViewer().getAutoDraw();
        viewer.getJtViewer().setAutoDraw(false);
        for(int j = 0; j < i; j++)
            reset(viewer.getViewableFromAllExploredList(j), viewer);

        viewer.setBOMLineViewerExplodeState(false);
        viewer.getJtViewer().setAutoDraw(autoDraw);
    }
	 /**
	  * Puts one viewable back in place. Sub-solid nodes reset their own matrix; any other viewable
	  * has its current transform converted from standard matrix form and set back on the viewer.
	  * Either way, the viewable is then marked as not explored.
	  */
	 private static void reset(Viewable viewable, BOMLineViewer viewer)
	    {
	        double transform[] = viewable.getTransform();
	        if(viewable instanceof SubSolidLineNode)
	            ((SubSolidLineNode)viewable).resetTransformMatrix();
	        else
	        {
	            viewer.convertFromStandardMatrix(viewable, transform);
	            viewer.setMatrix(viewable, transform);
	        }
	        viewer.setViewableExploredState(viewable, false);
	    }

}
