/*
 * A modal dialog on the active desktop pairs a type with one of its properties. A tree rooted at
 * POM_object drives a property list: each selection change in the tree calls
 * showReferencingProperties, which records the selected type in m_selectedType and refills the
 * list. OK calls accept, which needs both a recorded type and a selected property, hands the pair
 * to the PropertyTreePanel given at construction and then closes. Cancel and the window's close
 * box only dispose.
 */
package com.teamcenter.rac.querybuilder;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Dialog for a "Referenced By" node: the user picks a type in the type tree and one of its
 * reference properties that can point at the queried type; the property tree then shows the
 * referencing type under the node.
 */
public class TypePropertyTreeDialog extends JDialog
{
    private final Registry m_registry;
    private final PropertyTreePanel m_treePanel;
    /**
     * The queried type that the listed properties must be able to point at; when it is null, no
     * property is filtered out by its referenced type.
     */
    private final QueryableType m_referencedType;
    private final TypeTree m_typeTree;
    private final DefaultListModel<QueryableProperty> m_propertyModel = new DefaultListModel<QueryableProperty>();
    private final JList<QueryableProperty> m_propertyList = new JList<QueryableProperty>(m_propertyModel);
    /**
     * Set on every tree selection change, before the list is refilled, so the property that accept
     * reads always belongs to this type; null after the tree selection is cleared.
     */
    private QueryableType m_selectedType;

    public TypePropertyTreeDialog(TCSession session, Registry registry, PropertyTreePanel treePanel, QueryableType referencedType)
    {
        super(AIFDesktop.getActiveDesktop(), registry.getString("typePropertyTreeDialog.TITLE", "Referenced By"), true);
        m_registry = registry;
        m_treePanel = treePanel;
        m_referencedType = referencedType;
        // Closing the window disposes it without calling accept, so, as with Cancel, nothing
        // reaches the panel.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        m_typeTree = new TypeTree(session, TypeManager.getInstance().getType("POM_object"), false);
        m_typeTree.addTreeSelectionListener(new TreeSelectionListener()
        {
            @Override
            public void valueChanged(TreeSelectionEvent event)
            {
                TCTreeNode node = (TCTreeNode) m_typeTree.getSelectedNode();
                // A cleared tree selection passes null, which leaves the property list empty.
                showReferencingProperties(node == null ? null : (QueryableType) node.getUserObject());
            }
        });
        // Single selection, so accept gets exactly one property or null.
        m_propertyList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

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
        JPanel lists = new JPanel(new GridLayout(1, 2, 5, 0));
        lists.add(new JScrollPane(m_typeTree));
        lists.add(new JScrollPane(m_propertyList));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(lists, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // The size is set before centring, because setLocationRelativeTo places the dialog by its
        // current size.
        setSize(600, 450);
        setLocationRelativeTo(getOwner());
    }

    /**
     * Lists the type's reference properties whose referenced type the queried type belongs to; a
     * reference to no particular type can point at any type.
     */
    private void showReferencingProperties(QueryableType type)
    {
        m_selectedType = type;
        m_propertyModel.clear();
        if (type == null)
        {
            return;
        }
        for (QueryableProperty property : type.getProperties(true))
        {
            int propertyType = property.getPropertyType();
            // Only properties whose type code is 9, 10, 13 or 14 are considered; any other
            // property is skipped.
            if (propertyType != 9 && propertyType != 10 && propertyType != 13 && propertyType != 14)
            {
                continue;
            }
            QueryableType target = property.getPropertyLogicalReferencedType();
            // A property is kept when its referenced type is null, when there is no queried type,
            // or when the queried type descends from its referenced type; a property whose
            // referenced type is unrelated to the queried type is skipped.
            if (target == null || m_referencedType == null || m_referencedType.isDescendantOf(target))
            {
                m_propertyModel.addElement(property);
            }
        }
    }

    private void accept()
    {
        QueryableProperty property = m_propertyList.getSelectedValue();
        // Both a type and a property are needed; otherwise a warning is shown and the dialog stays
        // open for another choice.
        if (m_selectedType == null || property == null)
        {
            MessageBox.post(this, m_registry.getString("nothingSelected.MESSAGE", "Nothing is selected."),
                    m_registry.getString("nothingSelected.MESSAGE.TITLE", "Referenced By"), MessageBox.WARNING);
            return;
        }
        m_treePanel.setReferencedByProperty(m_selectedType, property);
        dispose();
    }
}
