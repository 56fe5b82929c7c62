package com.teamcenter.rac.classification.icadmin.hierarchy;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.classification.common.G4MButton;
import com.teamcenter.rac.classification.common.G4MModeListenerButton;
import com.teamcenter.rac.classification.common.InterfaceG4MTextFieldUser;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentListOfValuesType;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.AbstractICSAdminObject;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Details view for a classification class. It shows inherited and local attribute lists, tabs for
 * the selected attribute, and a library panel.
 */
public class ICAClassDetails extends ICAHierarchyDetails implements ListSelectionListener, InterfaceG4MTextFieldUser, ActionListener, ItemListener,
        DocumentListener {
    private JList m_inheritedAttrList;
    private JList m_localAttrList;
    private JTabbedPane m_propertiesTabbedPane;
    private G4MButton m_addAttr;
    private G4MButton m_removeAttr;
    private G4MButton m_listAttrValues;
    /**
     * Cleared only while the library list selection drives the type combo box.
     */
    private boolean m_doItemStateChanged = true;

    class RemoveAttributeButton extends G4MModeListenerButton {
        public RemoveAttributeButton() {
            super(ICAClassDetails.this.m_context.getAdminContext(), "ica.classDetails.removeAttribute", false, ICAClassDetails.this);
            ICAClassDetails.this.m_context.addG4MModeListener(this);
        }

        public void modeChanged() {
            super.modeChanged();
            // This can only narrow what the base class decided. It turns a button off when no
            // attribute is current and never turns on a button left disabled.
            if (m_button.isEnabled()) {
                if (m_currentAttr != null)
                    m_button.setEnabled(true);
                else
                    m_button.setEnabled(false);
            }
        }
    }

    private JComponent createListsPanel() {
        // inherited properties
        JLabel label = new JLabel(m_registry.getString("icaClassDetailsInheritedProp.TITLE"), SwingConstants.CENTER);
        m_inheritedAttrList = new JList();
        m_inheritedAttrList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        DefaultListModel dlm = new DefaultListModel();
        // The inherited list starts with a single message entry instead of being empty. The local
        // list below starts empty.
        dlm.addElement(m_registry.getString("icaClassDetailsNOInheritedProps.MESSAGE"));
        m_inheritedAttrList.setModel(dlm);
        m_inheritedAttrList.setVisibleRowCount(10);
        JScrollPane sp1 = new JScrollPane(m_inheritedAttrList);
        sp1.getVerticalScrollBar().setUnitIncrement(20);
        JPanel p1 = new JPanel(new BorderLayout());
        p1.setBorder(new BevelBorder(BevelBorder.RAISED));
        p1.add("North", label);
        p1.add("Center", sp1);
        // Both attribute lists report selection changes to this class.
        m_inheritedAttrList.addListSelectionListener(this);

        // class properties
        JLabel label1 = new JLabel(m_registry.getString("icaClassDetailsClassProp.TITLE"), SwingConstants.CENTER);
        m_localAttrList = new JList();
        m_localAttrList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        DefaultListModel dlm1 = new DefaultListModel();
        m_localAttrList.setModel(dlm1);
        m_localAttrList.addListSelectionListener(this);
        JScrollPane sp2 = new JScrollPane(m_localAttrList);
        JPanel p2 = new JPanel(new BorderLayout());
        p2.setBorder(new BevelBorder(BevelBorder.RAISED));
        p2.add("North", label1);
        p2.add("Center", sp2);

        // split pane
        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        splitPane.setDividerSize(2);
        splitPane.setTopComponent(p1);
        splitPane.setBottomComponent(p2);
        return splitPane;
    }

    /**
     * Tab order is fixed: attribute properties, then min/max/default, then applicability.
     */
    private JPanel createAttributeDetailsPanel() {
        m_titleBar = new ICAAttributeTitleBar();
        m_propertiesTabbedPane = new JTabbedPane();

        JPanel p1 = new JPanel(new BorderLayout());
        JScrollPane sp1 = new JScrollPane(createAttributePropertiesPanel());
        sp1.getVerticalScrollBar().setUnitIncrement(20);
        p1.add("Center", sp1);
        m_propertiesTabbedPane.addTab(m_registry.getString("icaClassDetailsAttr.TAB1"), p1);

        JPanel p2 = new JPanel(new BorderLayout());
        JScrollPane sp2 = new JScrollPane(createMinMaxDefaultPanel());
        sp2.getVerticalScrollBar().setUnitIncrement(20);
        p2.add("Center", sp2);
        m_propertiesTabbedPane.addTab(m_registry.getString("icaClassDetailsAttr.TAB2"), p2);

        JPanel p3 = new JPanel(new BorderLayout());
        JScrollPane sp3 = new JScrollPane(createApplicabilityUserPanel());
        sp3.getVerticalScrollBar().setUnitIncrement(20);
        p3.add("Center", sp3);
        m_propertiesTabbedPane.addTab(m_registry.getString("icaClassDetailsAttr.TAB3"), p3);

        // create a new panel for the title panel and tabs
        JPanel p = new JPanel(new BorderLayout());
        p.add("North", m_titleBar);
        p.add("Center", m_propertiesTabbedPane);
        // A 1x1 minimum lets the enclosing split pane move its divider almost fully over this
        // panel.
        p.setMinimumSize(new Dimension(1, 1));
        return p;
    }

    private JPanel createAttributePanel() {
        JComponent listsPanel = createListsPanel();
        JPanel p1 = new JPanel(new BorderLayout());
        p1.add("Center", listsPanel);
        JPanel p2 = createAttributeDetailsPanel();

        // buttons
        JPanel p5 = new JPanel();
        // Unlike the other two buttons, this one is built with a null listener.
        m_addAttr = new G4MModeListenerButton(m_context.getAdminContext(), "ica.classDetails.addAttribute", false, null);
        m_removeAttr = new RemoveAttributeButton();
        m_listAttrValues = new G4MButton(m_context.getAdminContext(), "ica.classDetails.listAttributeValues", false, this);
        p5.add(m_addAttr.getButton());
        p5.add(m_removeAttr.getButton());
        p5.add(m_listAttrValues.getButton());

        // split pane
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setDividerSize(2);
        splitPane.setLeftComponent(p1);
        // Same reason: the outer horizontal split can collapse this side.
        splitPane.setMinimumSize(new Dimension(1, 1));
        splitPane.setRightComponent(p2);

        JPanel p3 = new JPanel(new BorderLayout());
        p3.add("Center", splitPane);
        p3.add("South", p5);

        return p3;
    }

    /**
     * Backed by a TreeSet, so entries stay in natural order and duplicates are dropped. Elements
     * must be mutually comparable, which holds for the Strings added here.
     */
    private static class SortedListModel extends AbstractListModel {
        // Define a SortedSet
        SortedSet model;

        public SortedListModel() {
            model = new TreeSet();
        }

        // Methods
        public int getSize() {
            return model.size();
        }

        public Object getElementAt(int index) {
            // This copies the whole set on every call, so each lookup costs the size of the model.
            return model.toArray()[index];
        }

        public void addElement(Object element) {
            // A change event fires only when the element was not already present.
            if (model.add(element)) {
                fireContentsChanged(this, 0, getSize());
            }
        }

        public void clear() {
            model.clear();
            fireContentsChanged(this, 0, getSize());
        }

        public boolean removeElement(Object element) {
            boolean removed = model.remove(element);
            if (removed) {
                fireContentsChanged(this, 0, getSize());
            }
            return removed;
        }
    }

    private JList m_libraryList;
    private SortedListModel m_libraryListModel;
    private JButton m_addLibraryButton;
    private JButton m_removeLibraryButton;
    private JComboBox m_librarytypeComboBox;
    private JTextField m_libraryTextField;
    private List<String> m_libraryArray;
    private int m_librarySelectedIndex;
    private JButton m_modifyLibraryButton;
    private boolean m_doListStateChanged = true;
    private ICAAttributeTitleBar m_titleBar;
    // maps displayed library type names to their list of values entries
    private static HashMap<String, Object> m_libraryValues = new HashMap<>();

    private JPanel createLibraryPanel() {
        JPanel libPanel = new JPanel(new VerticalLayout(5, 2, 0, 0, 0));
        libPanel.setBorder(BorderFactory.createTitledBorder(m_registry.getString("icaClassDetailsLibrary.LABEL", "!!!Library")));

        m_libraryTextField = new JTextField(16);
        m_libraryTextField.setMargin(new Insets(0, 0, 0, 0));
        m_libraryTextField.setEnabled(false);

        m_libraryListModel = new SortedListModel();
        m_libraryList = new JList(m_libraryListModel);
        m_libraryList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_libraryList.setEnabled(false);

        m_librarytypeComboBox = new JComboBox();
        m_librarytypeComboBox.setSize(30, 20);
        m_librarytypeComboBox.setEnabled(false);

        m_librarytypeComboBox.setToolTipText(m_registry.getString("library.TIP", "!!!Select library types"));
        // This blank entry is the "no type chosen" state. It is never a key in m_libraryValues, so
        // adding with it selected adds no type.
        m_librarytypeComboBox.addItem("");
        m_modifyLibraryButton = new JButton(m_registry.getImageIcon("modifyButton.ICON"));
        m_modifyLibraryButton.setMargin(new Insets(0, 0, 0, 0));
        m_modifyLibraryButton.setEnabled(false);
        m_modifyLibraryButton.setToolTipText(m_registry.getString("libraryModifyButton.TIP", "!!!Modify selected library "));

        m_removeLibraryButton = new JButton(m_registry.getImageIcon("removeButton.ICON"));
        m_removeLibraryButton.setMargin(new Insets(0, 0, 0, 0));
        m_removeLibraryButton.setEnabled(false);
        m_removeLibraryButton.setToolTipText(m_registry.getString("libraryRemoveButton.TIP", "!!!Remove selected library"));

        // Class level listener on library List
        m_libraryList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent listselectionevent) {

                if (m_doListStateChanged) {
                    int i = m_libraryList.getSelectedIndex();
                    // The selection index is -1 when the selection is cleared, for example after
                    // the selected row is removed.
                    if (m_libraryListModel.getSize() > 0 && i >= 0) {
                        String s = m_libraryList.getSelectedValue().toString();

                        if (s != null && !s.equals("")) {
                            m_libraryTextField.setText(s);
                            // The flag is cleared while this listener pushes the selection into
                            // the combo box, then restored.
                            m_doItemStateChanged = false;
                            String s1 = ((String) m_libraryArray.get(i)).toString();
                            m_librarytypeComboBox.setSelectedItem(s1);
                            m_doItemStateChanged = true;
                            m_modifyLibraryButton.setEnabled(true);
                            m_removeLibraryButton.setEnabled(true);
                        } else {
                            m_modifyLibraryButton.setEnabled(false);
                            m_removeLibraryButton.setEnabled(false);
                        }
                    } else {
                        m_modifyLibraryButton.setEnabled(false);
                        m_removeLibraryButton.setEnabled(false);
                    }
                }
            }
        });

        JScrollPane libraryListPane = new JScrollPane(m_libraryList);
        libraryListPane.setPreferredSize(new Dimension(150, 50));

        m_addLibraryButton = new JButton(m_registry.getImageIcon("addButton.ICON"));
        m_addLibraryButton.setMargin(new Insets(0, 0, 0, 0));
        m_addLibraryButton.setToolTipText(m_registry.getString("libraryAddButton.TIP", "!!!Add library to the list"));
        m_addLibraryButton.setEnabled(false);

        m_librarytypeComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent itemevent) {
                // Value 1 is ItemEvent.SELECTED. Deselection events do not touch the stored index.
                if (itemevent.getStateChange() == 1) {
                    JComboBox jcombobox = (JComboBox) itemevent.getSource();
                    m_librarySelectedIndex = jcombobox.getSelectedIndex();
                }
            }
        });

        // One click can add both the chosen type and the typed text. A type is shown by its
        // display name but stored in m_libraryArray by its raw value.
        m_addLibraryButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                String abstractObject = null; // look up
                if (m_libraryValues.containsKey(m_librarytypeComboBox.getSelectedItem().toString())) {
                    abstractObject = m_libraryValues.get(m_librarytypeComboBox.getSelectedItem().toString()).toString();
                }
                String s2 = m_libraryTextField.getText().trim();

                if (abstractObject != null && !abstractObject.equals("")) {
                    m_libraryListModel.addElement(m_librarytypeComboBox.getSelectedItem().toString());
                    // The list model ignores duplicates itself; this check keeps m_libraryArray
                    // free of them too.
                    if (!m_libraryArray.contains(abstractObject)) {
                        m_libraryArray.add(abstractObject);
                    }

                    // Going back to the blank first entry stops the next click from adding the
                    // same type again.
                    m_librarytypeComboBox.setSelectedItem("");
                }
                if (s2 != null && !s2.equals("")) {
                    m_libraryListModel.addElement(s2);
                    if (!m_libraryArray.contains(s2)) {
                        m_libraryArray.add(s2);
                    }
                }
            }
        });

        // Modify Library Button
        m_modifyLibraryButton.addActionListener(new ActionListener() {
            // Replaces the selected entry with the text field contents. If the selected entry is a
            // type display name, its raw value is what gets removed from m_libraryArray.
            public void actionPerformed(ActionEvent actionevent) {
                String s = m_libraryTextField.getText().trim();
                int index = m_libraryList.getSelectedIndex();
                if (s != null && !s.equals("")) {
                    Object abstractobject = null;
                    if (m_libraryValues.containsKey(m_libraryListModel.getElementAt(index).toString())) {
                        String s1 = m_libraryValues.get(m_libraryListModel.getElementAt(index)).toString();
                        m_libraryArray.remove(s1);
                        m_libraryListModel.removeElement(m_libraryListModel.getElementAt(index));
                    } else {
                        m_libraryArray.remove(m_libraryListModel.getElementAt(index));

                        m_libraryListModel.removeElement(m_libraryListModel.getElementAt(index));
                    }
                    // The replacement is always stored as free text under the same string in both
                    // collections.
                    m_libraryListModel.addElement(s);
                    m_libraryArray.add(s);

                    // This restores the type that was last selected by the user.
                    m_librarytypeComboBox.setSelectedIndex(m_librarySelectedIndex);
                }
            }
        });

        m_removeLibraryButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                // Removal is refused while the active object is associated with a project.
                if (isActiveObjectReferenced(m_context.getActiveObject())) {
                    MessageBox.post(m_registry.getString("icaHierarchyRemoveInstanceReferencedToProject.MESSAGE", "!!!This library is referenced. First remove the association."),
                            m_registry.getString("icaHierarchyRemoveLibrary.TITLE", "!!!Remove library"), 1);
                } else {

                    int i1 = m_libraryList.getSelectedIndex();
                    Object abstractobject1 = null;
                    if (m_libraryValues.containsKey(m_libraryListModel.getElementAt(i1).toString())) {
                        String s2 = m_libraryValues.get(m_libraryListModel.getElementAt(i1)).toString();
                        m_libraryArray.remove(s2);
                        m_libraryListModel.removeElement(m_libraryListModel.getElementAt(i1));
                    } else {
                        m_libraryArray.remove(m_libraryListModel.getElementAt(i1));
                        m_libraryListModel.removeElement(m_libraryListModel.getElementAt(i1));
                    }
                    // Disables the buttons when the removed row was the last one. For example,
                    // with 3 entries, removing index 2 leaves size 2, and 2 <= 2.
                    if (m_libraryListModel.getSize() <= i1) {
                        m_modifyLibraryButton.setEnabled(false);
                        m_removeLibraryButton.setEnabled(false);
                    }
                }
            }
        });
        // Created after the listeners are registered but before the panel can be shown, so every
        // button handler sees a list.
        m_libraryArray = new ArrayList();

        // The library types come from the Fnd0LibraryType list of values through an operation
        // queued on the session. The panel is returned while still empty, and its children are
        // added only once that operation has ended.
        AbstractAIFOperation op = new AbstractAIFOperation() {
            public void executeOperation() throws TCException {
                try {
                    TCComponentListOfValues tclov = TCComponentListOfValuesType.findLOVByName("Fnd0LibraryType");
                    Object obj = null, obj1 = null;
                    if (tclov != null) {
                        ListOfValuesInfo listofvaluesinfo = tclov.getListOfValues();
                        Object aobj[] = listofvaluesinfo.getListOfValues();

                        // Each raw value goes into the combo box as its displayable text, and the
                        // same text becomes the key back to the raw value.
                        for (int i = 0; i < aobj.length; i++) {
                            m_librarytypeComboBox.addItem(listofvaluesinfo.getDisplayableValue(aobj[i]));
                            m_libraryValues.put(listofvaluesinfo.getDisplayableValue(aobj[i]), aobj[i]);
                        }
                    }
                } catch (Exception e) {
                    MessageBox.post(e);
                }
            }
        };
        op.addOperationListener(new InterfaceAIFOperationExecutionListener() {
            public void startOperation(String s) {
            }

            public void endOperation() {
                // Layout is pushed to the Swing event thread. Until this runs, the library list,
                // text field, buttons and type combo box are not in the panel.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        JPanel jpanel = new JPanel(new HorizontalLayout());
                        jpanel.add("unbound.bind.left.top", m_libraryTextField);
                        jpanel.add("right.nobind.left.top", m_removeLibraryButton);
                        jpanel.add("right.nobind.left.top", m_modifyLibraryButton);
                        jpanel.add("right.nobind.left.top", m_addLibraryButton);
                        jpanel.add("left.nobind.left.top", m_librarytypeComboBox);

                        libPanel.add("unbound.bind.left.top", libraryListPane);
                        libPanel.add("bottom.bind.left.top", jpanel);
                    }
                });

            }

            public void exceptionThrown(Exception exception) {
            }
        });
        m_context.getAdminContext().getSession().queueOperation(op);
        return libPanel;
    }

    /**
     * Returns true only if a primary related component is a project. No primary components, or any
     * TCException, counts as not referenced, so removal goes ahead.
     */
    private boolean isActiveObjectReferenced(AbstractICSAdminObject abstractobject) {

        boolean flag = true;
        TCComponent tccomponent = null;

        try {
            tccomponent = m_context.getClassificationService().getTCComponent(abstractobject.getPomUID());
            AIFComponentContext[] aaifcomponentcontext = tccomponent.getPrimary();
            if (aaifcomponentcontext.length > 0) {
                for (int i = 0; i < aaifcomponentcontext.length; i++) {
                    if (aaifcomponentcontext[i].getComponent() instanceof TCComponentProject) {
                        return true;
                    }
                }

                flag = false;
            } else {

                flag = false;
            }
        } catch (TCException tcexception) {
            tcexception.printStackTrace();
            flag = false;
        }
        return flag;
    }

}
