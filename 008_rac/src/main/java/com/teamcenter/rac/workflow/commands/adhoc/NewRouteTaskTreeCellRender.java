package com.teamcenter.rac.workflow.commands.adhoc;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

import com.teamcenter.rac.kernel.TCComponentSignoff;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.Registry;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import javax.swing.JTree;

/**
 * Draws a node of the signoff tree: its icon and text, and for a signoff a check box telling
 * whether its decision is required (checked) or optional. The box is enabled only where the
 * signoff's decision may be changed. The editor of the tree reuses this renderer and listens to
 * the box; drawing a node does not fire the box's item listeners.
 */
public class NewRouteTaskTreeCellRender extends JPanel implements TreeCellRenderer
{
    public JCheckBox requiredCheckBox = new JCheckBox();
    private final JLabel m_label = new JLabel();

    public NewRouteTaskTreeCellRender()
    {
        super(new FlowLayout(FlowLayout.LEFT, 2, 0));
        setOpaque(false);
        requiredCheckBox.setOpaque(false);
        m_label.setOpaque(false);
        add(requiredCheckBox);
        add(m_label);
    }

    public Component getTreeCellRendererComponent(JTree jTree, Object value, boolean selected, boolean expanded, boolean leaf, int index, boolean hasFocus)
    {
        SignoffTreeNode node = value instanceof SignoffTreeNode ? (SignoffTreeNode) value : null;
        m_label.setText(value != null ? value.toString() : "");
        m_label.setIcon(node != null ? node.getIcon() : null);
        m_label.setFont(jTree.getFont());
        m_label.setOpaque(selected);
        m_label.setBackground(UIManager.getColor(selected ? "Tree.selectionBackground" : "Tree.textBackground"));
        m_label.setForeground(UIManager.getColor(selected ? "Tree.selectionForeground" : "Tree.textForeground"));

        TCComponentSignoff signoff = node != null ? node.getSignoff() : null;
        ItemListener[] listeners = requiredCheckBox.getItemListeners();
        for (ItemListener listener : listeners)
            requiredCheckBox.removeItemListener(listener);
        requiredCheckBox.setVisible(signoff != null);
        if (signoff != null)
        {
            try
            {
                requiredCheckBox.setSelected(signoff.isDecisionRequired());
                requiredCheckBox.setEnabled(jTree.isEnabled() && !signoff.isDecisionRequiredUnModifiable());
            }
            catch (TCException e)
            {
                requiredCheckBox.setSelected(false);
                requiredCheckBox.setEnabled(false);
            }
        }
        for (ItemListener listener : listeners)
            requiredCheckBox.addItemListener(listener);
        return this;
    }

    /**
     * The tooltip of the node under the mouse: its full name, and for a signoff whether its
     * decision is required.
     */
    public String getToolTipText(NewSignoffTree tree, MouseEvent mouseEvent)
    {
        return getToolTipText(tree.getNodeForPoint(mouseEvent.getPoint()));
    }

    protected String getToolTipText(SignoffTreeNode node)
    {
        if (node == null)
            return null;
        String text = node.getNodeFullName();
        TCComponentSignoff signoff = node.getSignoff();
        if (signoff != null)
        {
            Registry registry = Registry.getRegistry(NewRouteTaskTreeCellRender.class);
            try
            {
                text = text + " (" + (signoff.isDecisionRequired() ? registry.getString("signoffRequired.TIP", "required")
                        : registry.getString("signoffOptional.TIP", "optional")) + ")";
            }
            catch (TCException e)
            {
                // the name alone
            }
        }
        return text;
    }
}
