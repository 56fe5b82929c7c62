package com.teamcenter.rac.pse.genealogy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The drawing surface of a genealogy graph: a scrollable panel whose children are the node
 * components, laid out by a {@link LayoutDisposer} that also paints the links between them. Holds
 * the layout modes chosen in the tool bar (automatic or manual layout, single node or whole
 * structure motion) and the mouse listener shared by all nodes.
 */
public abstract class AbstractGraphDisplayer extends JPanel
{
    private static final long serialVersionUID = 1L;

    /** The size of the drawing at the start, before structures enlarge it. */
    public static int ORIGINAL_WIDTH = 800;
    public static int ORIGINAL_HEIGHT = 600;

    /** The panel the nodes are added to. */
    public JPanel panel;

    /** Selects, drags and expands the nodes; the nodes register it on their labels. */
    public NodeManagerListener listener;

    protected final LayoutDisposer layout;
    protected final JScrollPane scrollPane;

    private Dimension screenSize = new Dimension(ORIGINAL_WIDTH, ORIGINAL_HEIGHT);
    private boolean automaticLayout = true;
    private boolean initialLaying;
    private boolean singleNodeMotion = true;

    protected AbstractGraphDisplayer()
    {
        super(new BorderLayout());
        listener = new NodeManagerListener(this);
        layout = new LayoutDisposer(this);
        panel = new JPanel(layout)
        {
            private static final long serialVersionUID = 1L;

            @Override
            protected void paintComponent(Graphics g)
            {
                super.paintComponent(g);
                layout.drawStructure(g, this);
            }
        };
        panel.setBackground(Color.white);
        scrollPane = new JScrollPane(panel);
        add(scrollPane, BorderLayout.CENTER);
    }

    /** The central node the layout starts from. */
    public abstract AbstractNodeComponent getFirst();

    public boolean getAutomaticLayout()
    {
        return automaticLayout;
    }

    public void setAutomaticLayout(boolean automatic)
    {
        automaticLayout = automatic;
    }

    /** In manual layout: whether the next layout pass places every node from scratch once. */
    public boolean needInitialLaying()
    {
        return initialLaying;
    }

    public void setInitialLaying(boolean initial)
    {
        initialLaying = initial;
    }

    /** In manual layout: true drags one node, false drags its whole structure. */
    public boolean getSingleNodeMotion()
    {
        return singleNodeMotion;
    }

    public void setSingleNodeMotion(boolean single)
    {
        singleNodeMotion = single;
    }

    public Dimension getScreenSize()
    {
        return new Dimension(screenSize);
    }

    public void setScreenSize(Dimension size)
    {
        screenSize = new Dimension(size);
    }

    /** The node selected by the last click, or null. */
    public AbstractNodeComponent getSelectedNode()
    {
        return listener.getSelectedNode();
    }

    /** Deselects the selected node (restoring its colours) and forgets it. */
    public void setClearSelection()
    {
        AbstractNodeComponent selected = listener.getSelectedNode();
        if (selected != null && selected.isSelected)
        {
            if (selected.isCentral)
                selected.centralNodeSingleClick(null, null);
            else if (selected.isTop)
                selected.topNodeSingleClick(null, null);
            else if (selected.isBottom)
                selected.bottomNodeSingleClick(null, null);
            selected.isSelected = false;
        }
        listener.clearSelection();
    }

    /** Lays the nodes out again and repaints nodes and links. */
    public void updateDisplay()
    {
        panel.invalidate();
        panel.validate();
        scrollPane.revalidate();
        panel.repaint();
    }

    /** Removes every node and restores the original drawing size. */
    public void resetGraph()
    {
        setClearSelection();
        panel.removeAll();
        setScreenSize(new Dimension(ORIGINAL_WIDTH, ORIGINAL_HEIGHT));
    }

    /** The nodes on the drawing. */
    public Component[] getNodes()
    {
        return panel.getComponents();
    }
}
