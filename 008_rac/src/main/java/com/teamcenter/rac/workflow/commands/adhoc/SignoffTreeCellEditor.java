/*
 * Edits signoff tree nodes in place with a single RouteTaskTreeCellRender, whose check box has
 * this editor as its item listener from construction on. getTreeCellEditorComponent records the
 * node being edited and draws it as selected with that renderer. A later toggle of the box reaches
 * itemStateChanged, which changes the recorded node's signoff and repaints the tree. Because the
 * renderer detaches its item listeners while it sets the box, drawing a node never changes a
 * signoff.
 */
package com.teamcenter.rac.workflow.commands.adhoc;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTree;
import javax.swing.tree.TreeCellEditor;

import org.apache.log4j.Logger;

import com.teamcenter.rac.kernel.TCComponentSignoff;
import com.teamcenter.rac.kernel.TCException;

/**
 * Edits a node of the signoff tree in place: the required check box of a signoff switches its
 * decision between required ("RequiredModifiable") and optional, where the signoff allows it.
 * The value of the editor is the node edited.
 */
public class SignoffTreeCellEditor extends AbstractCellEditor implements TreeCellEditor, ItemListener
{
    private SignoffTree signoffTree;
    private final RouteTaskTreeCellRender m_renderer = new RouteTaskTreeCellRender();
    /**
     * The node last handed to the editor; null when that value was not a signoff tree node, and
     * then toggles are ignored.
     */
    private SignoffTreeNode m_node;

    public SignoffTreeCellEditor(SignoffTree signoffTree)
    {
        this.signoffTree = signoffTree;
        m_renderer.requiredCheckBox.addItemListener(this);
    }

    @Override
    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row)
    {
        m_node = value instanceof SignoffTreeNode ? (SignoffTreeNode) value : null;
        return m_renderer.getTreeCellRendererComponent(tree, value, true, expanded, leaf, row, true);
    }

    @Override
    public Object getCellEditorValue()
    {
        return m_node;
    }

    @Override
    public boolean isCellEditable(EventObject event)
    {
        return signoffTree.isEnabled();
    }

    @Override
    public void itemStateChanged(ItemEvent event)
    {
        TCComponentSignoff signoff = m_node != null ? m_node.getSignoff() : null;
        if (signoff == null)
            return;
        try
        {
            // For a signoff whose required state cannot be changed, the toggle only disables the
            // box.
            if (signoff.isDecisionRequiredUnModifiable())
                m_renderer.requiredCheckBox.setEnabled(false);
            else
                signoff.setDecisionRequired(event.getStateChange() == ItemEvent.SELECTED ? "RequiredModifiable" : "Optional");
        }
        catch (TCException e)
        {
            Logger.getLogger(SignoffTreeCellEditor.class).error("Exception while setting signoff required/optional.", e);
        }
        signoffTree.repaint();
    }
}
