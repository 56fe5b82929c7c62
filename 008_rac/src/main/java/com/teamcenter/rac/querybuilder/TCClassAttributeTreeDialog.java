package com.teamcenter.rac.querybuilder;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.common.TCTreeNode;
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

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.TreeNode;

/**
 * Dialog for a "Referenced By" node of the class attribute tree: the user picks, in the tree of
 * classes and their attributes, a reference attribute of some class; the tree then shows that
 * class under the node as referencing the queried class through the attribute.
 */
public class TCClassAttributeTreeDialog extends JDialog
{
    private final Registry m_registry;
    private final TCAttributeTreePanel m_treePanel;
    private final POMTree m_tree;
    private final TCClass m_referencedClass;

    public TCClassAttributeTreeDialog(TCSession session, Registry registry, TCAttributeTreePanel treePanel, TCClass referencedClass)
    {
        super(AIFDesktop.getActiveDesktop(), registry.getString("classAttributeTreeDialog.TITLE", "Referenced By"), true);
        m_registry = registry;
        m_treePanel = treePanel;
        m_referencedClass = referencedClass;
        m_tree = new POMTree(session, null, true, -1);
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
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(400, 500);
        setLocationRelativeTo(getOwner());
    }

    /**
     * Takes the selected attribute and the class it is shown under. The attribute must be able to
     * refer to the queried class: its referenced class is that class or one of its ancestors.
     */
    private void accept()
    {
        TCTreeNode node = (TCTreeNode) m_tree.getSelectedNode();
        Object selected = node == null ? null : node.getUserObject();
        TreeNode parent = node == null ? null : node.getParent();
        if (!(selected instanceof TCAttribute) || !(parent instanceof TCTreeNode) || ((TCTreeNode) parent).getTCClass() == null
                || !refersTo((TCAttribute) selected))
        {
            MessageBox.post(this, m_registry.getString("selectReferenceAttribute.MESSAGE", "Select a reference attribute of a class."),
                    m_registry.getString("nothingSelected.MESSAGE.TITLE", "Referenced By"), MessageBox.WARNING);
            return;
        }
        m_treePanel.setReferencedByAttribute(((TCTreeNode) parent).getTCClass(), (TCAttribute) selected);
        dispose();
    }

    private boolean refersTo(TCAttribute attribute)
    {
        TCClass target = attribute.getAttributeLogicalReferencedClass() != null ? attribute.getAttributeLogicalReferencedClass()
                : attribute.getAttributeReferencedClass();
        // TCClass.isDescendant(c) tells whether c descends from the class it is called on.
        return target != null && (m_referencedClass == null || target.isDescendant(m_referencedClass));
    }
}
