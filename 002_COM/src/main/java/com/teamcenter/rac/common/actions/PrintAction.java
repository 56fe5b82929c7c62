package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Command for the menu item which
 * allows objects to be printed to different formats.
 *
 *
 */
public class PrintAction extends AbstractAIFAction
{

	/**
	 * constructor
	 * @param application - application within which to print
	 * @param parent - parent frame
	 * @param label - label for message
	 */
    public PrintAction(AbstractAIFApplication application, Frame parent, String label)
    {
        super(application, parent, label);
    }

    /**
     * constructor
     * @param application - application within which to print
     * @param label - label for message
     */
    public PrintAction(AbstractAIFUIApplication application, String label)
    {
        super(application, label);
    }

    /**
     * Gets the selected node or objects and dispatches the
     * print command. If no objects are selected or
     * too many objects are selected, a message is displayed
     * to the user.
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
            AbstractAIFCommand command = null;

            // This path runs when the application is not tree based or supplies no nodes or no
            // tree; the plain selection is used instead.
            if(selectedNodeArray == null || selectedTree == null)
            {

				InterfaceAIFComponent targets[] = getTargetComponents();
		        // Only null counts as no selection; an empty array reaches the command.
		        if(targets == null)
		        {
		            MessageBox.post(parent, registry.getString("noObjectsSelected"), registry.getString("printNoSelection.TITLE"), 4);
		            return;
		        }
		        // More than one object is refused, yet the full array is what gets passed once
		        // exactly one remains.
		        if(targets.length > 1)
		        {
		            MessageBox.post(parent, registry.getString("tooManyObjects"), registry.getString("printAsTooManySelection.TITLE"), 4);
		            return;
		        }
				// The selection path passes the frame and then the targets. The tree path below
				// passes the node, the tree and the frame.
				command = (AbstractAIFCommand)registry.newInstanceForEx(commandKey, new Object[] {
                parent, targets });
			}
            else    // We have at least one node selected - we will try to print that
            {
            	// Only the first selected node is printed; with an empty array the node stays
            	// null.
            	selectedParentNode = null;

            	if(selectedNodeArray != null && selectedNodeArray.length > 0)
            		selectedParentNode = selectedNodeArray[0];


                // The cast holds because tree data is only read from AbstractTCApplication. A null
                // node still reaches the command when the application reports print support.
                if (!((AbstractTCApplication)application).isPrintSupported() && selectedParentNode==null)
                {
					MessageBox.post(parent, registry.getString("noObjectsSelected"),
						registry.getString("printNoSelection.TITLE"),
						4);
					return;
				}

                command = (AbstractAIFCommand)registry.newInstanceForEx(commandKey,
                		new Object[]{selectedParentNode,selectedTree,parent});
		}
            command.executeModal();

        }
        catch(Exception exception)
        {
        	// Errors from both paths, including command creation, are posted against the parent
        	// frame.
        	MessageBox.post(parent, exception);
        }
    }
}
