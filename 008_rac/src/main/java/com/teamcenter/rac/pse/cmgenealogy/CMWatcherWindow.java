package com.teamcenter.rac.pse.cmgenealogy;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The watch box of the change management genealogy graph: a small non-modal window that shows the properties of the
 * node last clicked (the listener of the graph calls {@link #setAction} on each click).
 */
public class CMWatcherWindow extends JDialog
{
    private static final long serialVersionUID = 1L;

    /** True while the window's widgets exist (between {@link #createUI()} and {@link #dispose()}). */
    public boolean isShowing;

    protected JLabel titleLabel;
    protected JTextArea propertiesArea;
    private AbstractCMNodeComponent action;

    private CMWatcherWindow(Frame owner, String title)
    {
        super(owner, title, false);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosed(WindowEvent e)
            {
                isShowing = false;
            }
        });
    }

    /** Builds the widgets: a title line naming the node and a read-only text of its properties. */
    public void createUI()
    {
        getContentPane().removeAll();
        getContentPane().setLayout(new BorderLayout(4, 4));
        titleLabel = new JLabel(" ");
        titleLabel.setBorder(BorderFactory.createEmptyBorder(4, 4, 0, 4));
        propertiesArea = new JTextArea(12, 40);
        propertiesArea.setEditable(false);
        propertiesArea.setLineWrap(false);
        propertiesArea.setFont(new Font("Monospaced", Font.PLAIN, 11));
        getContentPane().add(titleLabel, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(propertiesArea), BorderLayout.CENTER);
        setMinimumSize(new Dimension(250, 150));
        pack();
        isShowing = true;
        if (action != null)
            show(action);
    }

    /** Shows the properties of node (the node last clicked in the graph). */
    public void setAction(AbstractCMNodeComponent node)
    {
        action = node;
        if (isShowing)
            show(node);
    }

    public AbstractCMNodeComponent getAction()
    {
        return action;
    }

    private void show(AbstractCMNodeComponent node)
    {
        titleLabel.setText(node == null ? " " : getNodeTitle(node));
        propertiesArea.setText(node == null ? "" : getNodeProperties(node));
        propertiesArea.setCaretPosition(0);
    }

    @Override
    public void dispose()
    {
        isShowing = false;
        super.dispose();
    }

    public CMWatcherWindow(AIFDesktop aIFDesktop)
    {
        this(aIFDesktop, title());
    }

    private static String title()
    {
        try
        {
            return Registry.getRegistry(CMWatcherWindow.class).getString("watchbox.TIP", "Watch Box");
        }
        catch (RuntimeException e)
        {
            return "Watch Box";
        }
    }

    /** The name of the node as shown on the graph. */
    protected String getNodeTitle(AbstractCMNodeComponent node)
    {
        if (node instanceof CMSupersedureNode)
        {
            CMSupersedureNode sn = (CMSupersedureNode) node;
            if (sn.labelChangeRev != null && node.isCentral)
                return sn.labelChangeRev.getText();
            if (sn.labelBOMChange != null)
                return sn.labelBOMChange.getText();
        }
        String id = node.getId();
        return id == null ? " " : id;
    }

    /** The "name = value" lines of the node's watch box properties. */
    protected String getNodeProperties(AbstractCMNodeComponent node)
    {
        if (node instanceof CMSupersedureNode && ((CMSupersedureNode) node).properties != null)
            return ((CMSupersedureNode) node).properties;
        return "";
    }
}
