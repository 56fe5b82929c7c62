package com.teamcenter.rac.util;

import com.teamcenter.rac.util.selection.ISelectionFocusListener;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.SystemColor;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Scroll pane showing a graph of nodes in an inner panel whose layout draws the
 * structure between them. Use {@link #setRoot(AbstractUINode) setRoot} to fill the graph.
 */
public class GraphPanel extends JScrollPane implements ISelectionFocusListener
{
    private JPanel panel;
    private boolean m_selectionFocus;
    private Color m_previousFgColor;
    private Color m_previousBgColor;

    /**
     * CTOR: Create a basic graph panel
     */
    public GraphPanel()
    {
        this (new ReverseHorizontalNodeLayout());
    }

    /**
     * CTOR: Create a basic graph panel with a given layout
     * @param layout layout
     */
    public GraphPanel(LayoutManager layout)
    {
        Registry reg = Registry.getRegistry(this);
        final boolean useBackdrop = reg.getBoolean("useBackdropForGraphPanel", true);

        // Painting order matters: gradient first, then the child nodes, then the layout draws the
        // structure over them. Any layout set on the panel must implement InterfaceUINodeLayout,
        // or painting throws ClassCastException.
        panel = new JPanel(layout) {
            @Override
            public void paint(Graphics g) {

                if(useBackdrop) {
                    Painter.paintAngledGradient(this, g, new Color(212, 228, 253), Color.WHITE, 4);
                }

                super.paint(g);

                LayoutManager lm = getLayout();
                if (lm != null) {
                    ((InterfaceUINodeLayout)lm).drawStructure(g, this);
                }
            }
        };

        if(useBackdrop) {
            // The gradient is painted before super.paint. An opaque panel would fill its
            // background over it, and the opaque scroll pane and viewport would hide the
            // transparency.
            panel.setOpaque(false);

            setOpaque(false);
            getViewport().setOpaque(false);
        }

        getViewport().add(panel);
    }

    /**
     * Adds the <b>root</b> and the child Node to the graph.<br>
     * <br>
     * to update entire graph <br>
     *  first create you AbstractUINode Object. then update content of that Object.
     *   last call setRoot(root).
     *   
     * You should call {@link #updateDisplay()} if the <b>root</b> 'content' is modified. 
     * 
     * @param root  the node to adds.
     */
    public void setRoot(AbstractUINode root)
    {
        // clear all the children in the graph.
        this.panel.removeAll();

        // Nodes are added in traverse order, starting from null until traverse returns null.
        // Nothing is revalidated here, so call updateDisplay afterwards.
        if (root != null)
        {
            // add all the nodes of the root to the GraphPanel.          
            for (AbstractUINode node = root.traverse(null, AbstractUINode.INWARD); 
                        node != null;
                            node = root.traverse(node, AbstractUINode.INWARD))          
            {
                this.panel.add(node);
            }
        }
    }

    /**
     * Passes the invalidation on to the panel.
     */
    public void updateDisplay()
    {
        panel.validate();
        this.validate();
        this.repaint();
    }

    /**
     * Set inner graph layout.
     * 
     * @param newGraphLayout layout manager
     */
    public void setGraphLayout(LayoutManager newGraphLayout)
    {
        panel.setLayout(newGraphLayout);
    }

    /**
     * Get inner graph layout.
     * 
     * @return layout manager
     */
    public LayoutManager getGraphLayout()
    {
        return panel.getLayout();
    }

    /**
     * Returns the inner graph panel for adding components to directly.
     * 
     * @return inner graph panel
     */
    public JPanel getPanel()
    {
        return panel;
    }
        
    /**
     * Returns the components of the currently selected nodes; none here.
     * 
     * @return JComponent[]
     */
    public JComponent[] getSelected()
    {
        // Always null, so the focus methods below only update the flag.
        return null;
    }
  
    // =================================================================
    // SELECTION FOCUS CHANGE LISTENER INTERFACE IMPLEMENTATION
    // =================================================================
    
    /*
     * (non-Javadoc)
     * @see com.teamcenter.rac.util.selection.ISelectionFocusListener#selectionFocusGained()
     */
    public void selectionFocusGained()
    {
        m_selectionFocus = true;

        JComponent[] controls = getSelected();
        if(controls == null) return;

        for (JComponent control : controls)
        {
            if (m_previousBgColor != null) control.setBackground(m_previousBgColor);
            if (m_previousFgColor != null) control.setForeground(m_previousFgColor);
            repaint();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.teamcenter.rac.util.selection.ISelectionFocusListener#selectionFocusLost()
     */
    public void selectionFocusLost()
    {
        m_selectionFocus = false;

        JComponent[] controls = getSelected();
        if(controls == null || controls.length == 0) return;

        // The colors are saved only when they are not already the greyed ones. Otherwise a second
        // focus loss would overwrite the saved colors with the grey.
        Color bg = controls[0].getBackground();
        if(!SystemColor.control.equals(bg))
        {
            m_previousBgColor = bg;
        }

        Color fg = controls[0].getForeground();
        if(!SystemColor.inactiveCaption.equals(fg))
        {
            m_previousFgColor = fg;
        }

        for (JComponent control : controls)
        {
            control.setBackground(SystemColor.control);
            control.setForeground(SystemColor.inactiveCaption);
        }
        
        repaint();
    }

    /*
     * (non-Javadoc)
     * @see com.teamcenter.rac.util.selection.ISelectionFocusListener#hasSelectionFocus()
     */
    public boolean hasSelectionFocus()
    {
        return m_selectionFocus;
    }
}
