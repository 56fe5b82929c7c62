package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.printas.DefaultPrintAsDialog;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.services.IPrintAsService;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Command for the menu item which
 * allows objects to be printed to different types.
 *
 *
 */
public class PrintAsAction extends AbstractAIFAction
{

	/**
	 * constructor
	 * @param application - the application
	 * @param parent - parent frame
	 * @param label - label for message
	 */
    public PrintAsAction(AbstractAIFApplication application, Frame parent, String label)
    {
        super(application, parent, label);
    }

    /**
     * constructor
     * @param application - the application
     * @param label - label for message
     */
    public PrintAsAction(AbstractAIFUIApplication application, String label)
    {
        super(application, label);
    }

    /**
     * Print the selection.
     */
    @Override
	public void run()
    {
        try
        {
            String commandKey = getCommandKey();
            DefaultMutableTreeNode  selectedNodeArray[] = null;
            DefaultMutableTreeNode  selectedParentNode = null;
            JTree selectedTree = null;
            // Tree based applications supply the selected nodes and their tree

            if (application instanceof AbstractTCApplication)
            {
            	selectedNodeArray = ((AbstractTCApplication)application).getSelectedNodes();
            	selectedTree = ((AbstractTCApplication)application).getTree();
            }

            if(selectedNodeArray == null || selectedTree == null)       // This is not a tree application,
            {															// so we process like it normally is
				InterfaceAIFComponent targets[] = getTargetComponents();
                InterfaceAIFComponent soleTarget = null;
		        // Only the first target is used and the rest are ignored. PrintAction, by
		        // contrast, refuses more than one.
		        if(targets != null && targets.length > 0)
		        {
		            soleTarget = targets[0];	// Print as can only handle single items
		        }

		        // Without a selection, printing is allowed if a print-as service exists or the application supports it.

                IPrintAsService printAsSvc = DefaultPrintAsDialog.getPrintAsService();
                boolean isPrintSupported = false;
                // An available print-as service is enough, so the application's own flag is only
                // checked when there is no service.
                if(printAsSvc != null)
                {
                    isPrintSupported = true;
                }
                else if(application != null)
                {
                    // This cast fails for applications that are not AbstractAIFUIApplication, and
                    // the handler below reports that failure.
                    isPrintSupported = ((AbstractAIFUIApplication)application).isPrintSupported();
                }
                // A null target is allowed through whenever printing is supported.
                if (soleTarget == null  && !isPrintSupported)
		        {
					MessageBox.post(parent, registry.getString("noObjectsSelected"), registry.getString("printAsNoSelection.TITLE"), 4);
					return;
				}
				// The single target, possibly null, is passed with the application rather than the
				// parent frame.
				AbstractAIFCommand command = (AbstractAIFCommand)registry.newInstanceForEx(commandKey, new Object[] {
		                soleTarget, getApplication() });
		        command.executeModal();
			}
            else                // A tree application, so we handle it tree style
            {
            	selectedParentNode = null;

            	if(selectedNodeArray != null && selectedNodeArray.length > 0)
            		selectedParentNode = selectedNodeArray[0];

        		// The cast holds because tree data is only read from AbstractTCApplication. When
        		// there is no node, printing depends on the application's support flag.
        		if (!((AbstractTCApplication)application).isPrintSupported() && selectedParentNode==null)
        		{
					MessageBox.post(parent, registry.getString("noObjectsSelected"),
						registry.getString("printNoSelection.TITLE"),
						4);
					return;
				}
        		// The third argument is the application, whereas PrintAction passes the parent
        		// frame in this position.
        		AbstractAIFCommand command = (AbstractAIFCommand)registry.newInstanceForEx(commandKey,
						new Object[]{selectedParentNode,selectedTree, (AbstractTCApplication)getApplication()});
				command.executeModal();
            }
        }
        catch (Exception exception)
        {
        	// Any failure from either path is posted against the parent frame.
        	MessageBox.post(parent, exception);
        }
    }
}
