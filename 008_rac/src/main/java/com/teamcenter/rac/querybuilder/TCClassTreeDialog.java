/*
 * Builds a modal class picker and passes the chosen class back to the attribute tree panel. The
 * constructor picks the tree kind from the attribute's name, wires OK, double click and Cancel,
 * and puts the tree above the buttons; the caller must still make the dialog visible. OK and
 * double click both run accept, which disposes the dialog only after the panel has taken a class.
 */
package com.teamcenter.rac.querybuilder;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.common.AIFTree;
import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.common.pomclasstree.POMICSTree;
import com.teamcenter.rac.common.pomclasstree.POMTree;
import com.teamcenter.rac.kernel.TCAttribute;
import com.teamcenter.rac.kernel.TCClass;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Dialog in which the user picks the class a reference attribute of the class attribute tree is
 * expanded with: the subclasses of the attribute's referenced class, or the classification
 * classes for the classification attribute. OK or a double click hands the class to the panel.
 */
public class TCClassTreeDialog extends JDialog
{
    private final Registry m_registry;
    /**
     * The panel that receives the result through setReferencedClass; the dialog keeps no other
     * result.
     */
    private final TCAttributeTreePanel m_treePanel;
    /**
     * Held as AIFTree so either tree kind fits; accept needs only the selected node and its class.
     */
    private final AIFTree m_tree;

    public TCClassTreeDialog(TCSession session, AIFDesktop desktop, Registry registry, TCAttributeTreePanel treePanel, TCAttribute attribute)
    {
        // Passes a null root class, so the tree starts at all classes.
        this(session, desktop, registry, treePanel, null, attribute);
    }

    /**
     * @param rootClass the class the tree starts at, or null for all classes
     */
    public TCClassTreeDialog(TCSession session, AIFDesktop desktop, Registry registry, TCAttributeTreePanel treePanel, TCClass rootClass,
            TCAttribute attribute)
    {
        super(desktop, registry.getString("classTreeDialog.TITLE", "Select Class"), true);
        m_registry = registry;
        m_treePanel = treePanel;
        // Only an attribute named exactly "IMAN_classification" gets the classification tree; a
        // null attribute falls through to the plain class tree.
        if (attribute != null && "IMAN_classification".equals(attribute.getAttributeName()))
        {
            m_tree = new POMICSTree(session, rootClass, 2, false, -1);
        }
        else
        {
            m_tree = new POMTree(session, rootClass);
        }
        m_tree.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent event)
            {
                // A click count above one counts as a double click and takes the same path as OK,
                // including the warning when the clicked node has no class.
                if (event.getClickCount() > 1)
                {
                    accept();
                }
            }
        });
        JButton okButton = new JButton(registry.getString("ok", "OK"));
        okButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                accept();
            }
        });
        JButton cancelButton = new JButton(registry.getString("cancel", "Cancel"));
        cancelButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(m_tree), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Closing the window disposes it as Cancel does, and the panel is not called.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(350, 450);
        setLocationRelativeTo(desktop);
    }

    private void accept()
    {
        TCTreeNode node = (TCTreeNode) m_tree.getSelectedNode();
        TCClass chosen = node == null ? null : node.getTCClass();
        // With no selection, or a node whose getTCClass is null, the dialog stays open behind a
        // warning so the user can pick again.
        if (chosen == null)
        {
            MessageBox.post(this, m_registry.getString("nothingSelected.MESSAGE", "Nothing is selected."),
                    m_registry.getString("nothingSelected.MESSAGE.TITLE", "Select Class"), MessageBox.WARNING);
            return;
        }
        // The panel gets the class before dispose, so the hand-over happens while the dialog still
        // exists.
        m_treePanel.setReferencedClass(chosen);
        dispose();
    }
}
