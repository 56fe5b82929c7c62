package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * Tree cell renderer with a check box before each node: the box shows whether the node is checked
 * (a tree line that is selected, or a node whose client data is Boolean.TRUE) and is enabled for
 * the nodes that can be checked; beside it the node's icon (the type icon of its component, or
 * the default icon) and text. Subclasses decide which nodes can be checked, their state, colours
 * and icon. With the check boxes turned off, only the icon and text are drawn.
 */
public class TCTreeCheckRenderer extends JPanel implements TreeCellRenderer
{
    private static final long serialVersionUID = 1L;

    protected final JCheckBox checkBox = new JCheckBox();

    protected final JLabel label = new JLabel();

    private final ImageIcon m_defaultIcon;

    private boolean m_checkEnabled = true;

    public TCTreeCheckRenderer()
    {
        this(null);
    }

    /**
     * @param defaultIcon the icon of nodes without a type icon
     */
    public TCTreeCheckRenderer(ImageIcon defaultIcon)
    {
        super(new BorderLayout(2, 0));
        m_defaultIcon = defaultIcon;
        setOpaque(false);
        checkBox.setOpaque(false);
        label.setOpaque(true);
        add(checkBox, BorderLayout.WEST);
        add(label, BorderLayout.CENTER);
    }

    /**
     * Shows or hides the check boxes.
     */
    public void setCheckEnabled(boolean enabled)
    {
        m_checkEnabled = enabled;
        checkBox.setVisible(enabled);
    }

    public boolean isCheckEnabled()
    {
        return m_checkEnabled;
    }

    /**
     * The size of the check box, to tell whether a click hit it.
     */
    public Dimension getCheckBoxPreferredSize()
    {
        return checkBox.getPreferredSize();
    }

    /**
     * True when the node can be checked (its box is enabled).
     */
    public boolean getEnabled(Object value)
    {
        return true;
    }

    /**
     * True when the node is checked.
     */
    public boolean getStatus(Object value)
    {
        if (value instanceof TCTreeLine)
        {
            return ((TCTreeLine) value).isSelected();
        }
        if (value instanceof AIFTreeNode)
        {
            Object clientData = ((AIFTreeNode) value).getClientData();
            return clientData instanceof Boolean && ((Boolean) clientData).booleanValue();
        }
        return false;
    }

    /**
     * The background of the node; null for the tree's colours.
     */
    public Color getNodeBackgroundColor(Object value, boolean selected)
    {
        return null;
    }

    /**
     * The text colour of the node; null for the tree's colours.
     */
    public Color getNodeForegroundColor(Object value, boolean selected)
    {
        return null;
    }

    /**
     * The icon of the node: the type icon of its component, else the default icon.
     */
    public ImageIcon getRendererIcon(Object value)
    {
        if (value instanceof AIFTreeNode)
        {
            InterfaceAIFComponent component = ((AIFTreeNode) value).getComponent();
            if (component != null)
            {
                try
                {
                    ImageIcon icon = TCTypeRenderer.getIcon(component);
                    if (icon != null)
                    {
                        return icon;
                    }
                }
                catch (RuntimeException e)
                {
                    // the default icon is used
                }
            }
        }
        return m_defaultIcon;
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row,
            boolean hasFocus)
    {
        label.setText(tree.convertValueToText(value, selected, expanded, leaf, row, hasFocus));
        label.setIcon(getRendererIcon(value));
        label.setFont(tree.getFont());

        Color background = getNodeBackgroundColor(value, selected);
        Color foreground = getNodeForegroundColor(value, selected);
        if (background == null)
        {
            background = selected ? UIManager.getColor("Tree.selectionBackground") : tree.getBackground();
        }
        if (foreground == null)
        {
            foreground = selected ? UIManager.getColor("Tree.selectionForeground") : tree.getForeground();
        }
        label.setBackground(background);
        label.setForeground(foreground);
        label.setOpaque(selected || getNodeBackgroundColor(value, selected) != null);

        checkBox.setVisible(m_checkEnabled);
        checkBox.setSelected(getStatus(value));
        checkBox.setEnabled(tree.isEnabled() && getEnabled(value));
        setEnabled(tree.isEnabled());
        return this;
    }
}
