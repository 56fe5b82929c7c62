/*
 * Edits rows of a NewSignoffTree by reusing a NewRouteTaskTreeCellRender as the editing component.
 * A single mouse click on a row starts editing there, and toggling the renderer's required check
 * box sets the edited node's signoff decision to required-modifiable or optional. The editor value
 * returned is the node under the mouse pointer.
 */
package com.teamcenter.rac.workflow.commands.adhoc;

import com.teamcenter.rac.kernel.TCComponentSignoff;
import com.teamcenter.rac.kernel.TCException;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class NewRouteTaskTreeCellEditor extends AbstractCellEditor
    implements TreeCellEditor, ItemListener
{

    /**
     * One renderer instance serves as the editing component for every row; its requiredCheckBox is
     * the only input handled.
     */
    private NewRouteTaskTreeCellRender renderer;
    private NewSignoffTree tree;

    public NewRouteTaskTreeCellEditor(final NewSignoffTree newsignofftree)
    {
        renderer = new NewRouteTaskTreeCellRender();
        tree = null;
        tree = newsignofftree;
        // Only single clicks on a row start editing; clicks where getRowForLocation gives -1 and
        // double clicks are ignored.
        tree.addMouseListener(new MouseAdapter()
        {

            public void mousePressed(final MouseEvent mouseevent)
            {
                final int i = tree.getRowForLocation(mouseevent.getX(), mouseevent.getY());
                final TreePath treepath = tree.getPathForLocation(mouseevent.getX(), mouseevent.getY());
                if (i != -1 && mouseevent.getClickCount() == 1)
                {
                    tree.startEditingAtPath(treepath);
                }
            }
        });
        // Lets itemStateChanged react when the check box is toggled.
        renderer.requiredCheckBox.addItemListener(this);
    }


    /**
     * Sets the signoff decision from the check box state; a missing node or an unmodifiable
     * decision disables the box instead.
     */
    public void itemStateChanged(final ItemEvent itemevent)
    {
    	final JCheckBox checkBoxItem = (JCheckBox)itemevent.getItem();
        // The node is found from the path being edited, not from the mouse position.
        final TreePath editingpath = tree.getEditingPath();
        final Object editednode = editingpath != null ? editingpath.getLastPathComponent() : null;
        final SignoffTreeNode signofftreenode = editednode instanceof SignoffTreeNode ? (SignoffTreeNode)editednode : null;
        final TCComponentSignoff signoff = signofftreenode != null ? signofftreenode.getSignoff() : null;
        try
        {
        	if ((signofftreenode == null) || (signoff.isDecisionRequiredUnModifiable()))
        	{
        		renderer.requiredCheckBox.setEnabled(false);
        	}
        	else
        	{
        		if (signofftreenode.getUserObject() != null)
        		{
        			if(checkBoxItem.isSelected())
        			{
        				signoff.setDecisionRequired("RequiredModifiable");
        				renderer.requiredCheckBox.setSelected(true);
        			}
        			else
            		{
        				signoff.setDecisionRequired("Optional");
            			renderer.requiredCheckBox.setSelected(false);
            		}
        		}
        	}
        	// The shared renderer component is revalidated and repainted so the tree shows the new
        	// state.
        	renderer.revalidate();
        	renderer.repaint();
        }
        catch (TCException e)
        {
        	// Failures to set the decision are logged and the check box is set back to its
        	// previous state.
        	final Logger log = Logger.getLogger(NewRouteTaskTreeCellEditor.class);
        	log.error("Exception while setting signoff required/optional.",e);
        	// The listener is removed while the box is set back so that change does not re-enter
        	// this method and try another write.
        	renderer.requiredCheckBox.removeItemListener(this);
        	renderer.requiredCheckBox.setSelected(!checkBoxItem.isSelected());
        	renderer.requiredCheckBox.addItemListener(this);
        	renderer.revalidate();
        	renderer.repaint();
        }    
    }


    /**
     * getMousePosition returns null when the pointer is not over the tree.
     */
    public Object getCellEditorValue()
    {
        final Point mousepoint = tree.getMousePosition();
        // This returns the node under the mouse.
        return tree.getNodeForPoint(mousepoint);
    }


    public Component getTreeCellEditorComponent(final JTree jtree, final Object value, final boolean isSelected, final boolean expanded, final boolean leaf, final int row)
    {
        // The row is drawn exactly as the renderer draws it, with hasFocus passed as false.
        return renderer.getTreeCellRendererComponent(jtree, value, isSelected, expanded, leaf, row, false);
    }


    /**
     * Any event selects the cell and, below, makes it editable, so the single-click listener alone
     * decides when editing starts.
     */
    public boolean shouldSelectCell(final EventObject eventobject)
    {
        return true;
    }


    public boolean isCellEditable(final EventObject eventobject)
    {
        return true;
    }

}
