/*
 * Lets a reference-attribute dialog pick either a master form POM storage attribute or a master
 * form type property, for a type chosen from a tree of Item and ItemRevision classes. Selecting a
 * tree node resolves that type's master form type. The form's property descriptors fill the
 * property combo, and the attributes of its storage class fill the POM attribute combo. The dialog
 * is shared state: show() and valueChanged() read its saved reference values and clear them once
 * applied, and validateSelection() writes the final choice back through setReferenceAttribute. Tab
 * index 0 holds the POM attribute choice and index 1 the property choice, each with its own
 * use-item and ignore-type options.
 */
package com.teamcenter.rac.classification.icadmin;

import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.usertypetree.UserTypesTree;
import com.teamcenter.rac.common.usertypetree.UserTypesTreeNode;
import com.teamcenter.rac.kernel.TCAttribute;
import com.teamcenter.rac.kernel.TCClass;
import com.teamcenter.rac.kernel.TCClassService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFormType;
import com.teamcenter.rac.kernel.TCComponentItemRevisionType;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.services.ICoreConstantService;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * Listens to the type tree, so each new selection in it resets the option checkboxes and
 * repopulates both combos.
 */
class MasterFormPanel extends JPanel implements TreeSelectionListener
{
    private JTabbedPane m_tabbedPane;
    private UserTypesTree m_typeTree;
    /**
     * Type of the most recently selected tree node; validateSelection stores its toString() as the
     * reference object type, and the use-item toggle reads its item type.
     */
    private TCComponent m_typeComponent;
    /**
     * Storage class of the selected type's master form, refreshed by setPOMAttrComponents together
     * with m_revisionAttr, which is null when that class is not found.
     */
    private TCClass m_storrageClass;
    private List <TCAttribute> m_revisionAttr;
    private JComboBox m_pomAttrComboBox;
    private JComboBox m_propertiesComboBox;
    private JCheckBox m_AttributeUseItemCheckBox;
    private JCheckBox m_propertyUseItemCheckBox;
    private JCheckBox m_pomAttributeIgnoreTypeCheckBox;
    private JCheckBox m_propertyIgnoreTypeCheckBox;
    /**
     * Filtered descriptors whose positions match the property combo items one to one, so a combo
     * index is used directly as an array index; the array keeps its previous value when the combo
     * is cleared with null or empty input.
     */
    private TCPropertyDescriptor[] m_displayablePropertyDescriptor;
    /**
     * All property descriptors of the master form type, before the dialog filters them.
     */
    private TCPropertyDescriptor[] m_revisionPropDesc;
    private JLabel m_storageClassLabel;
    private ICADictionaryRefAttributeDialog m_dialog;

    /**
     * Order matters: initializeComponents creates the combos and tree that createLayout places
     * into panels, and createLayout creates the checkboxes and label that later tree selections
     * touch.
     */
    public MasterFormPanel(ICADictionaryRefAttributeDialog parent)
    {
        m_dialog = parent;
        initializeComponents();
        createLayout();
    }

    private void createLayout()
    {
        m_storageClassLabel = new JLabel();
        m_storageClassLabel.setPreferredSize(new Dimension(100, 20));

        JPanel attributeSelectionPanel = new JPanel(new HorizontalLayout(10));
        attributeSelectionPanel.add("left.nobind.top.center", m_pomAttrComboBox);
        attributeSelectionPanel.add("left.nobind.top.center", m_storageClassLabel);

        m_AttributeUseItemCheckBox = new JCheckBox(m_dialog.getRegistry().getString(
                "referenceAttributeCheckBoxMasterformPOMAttrUseItem.NAME", "!!!use Item"));
        m_AttributeUseItemCheckBox.setToolTipText(m_dialog.getRegistry().getString(
                "referenceAttributeCheckBoxMasterformPOMAttrUseItem.TIP", "!!!"));
        // Stays disabled until setPOMAttributesComboBox receives a non-null attribute list;
        // resetAttrPanel disables it again on each new tree selection.
        m_AttributeUseItemCheckBox.setEnabled(false);
        m_AttributeUseItemCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // This only applies to item revision types. Checking it reads the master form of
                // the owning item type, and unchecking it goes back to the revision's own type.
                // Both combos and the storage label are refreshed here.
                if (m_typeComponent instanceof TCComponentItemRevisionType)
                {
                    // Defaults to the revision type itself; with the box ticked and an owning item
                    // type present, the item type's name replaces it, so the item's master form is
                    // read instead.
                    String typeName = m_typeComponent.getType();
                    if (m_AttributeUseItemCheckBox.isSelected())
                    {
                        TCComponentItemType itemType = ((TCComponentItemRevisionType) m_typeComponent).getItemType();
                        if (itemType != null)
                        {
                            typeName = itemType.getType();
                        }
                    }
                    TCComponentType tcMasterformType = getMasterFormType(typeName);
                    setMasterformTypePropertiesComponents(tcMasterformType);
                    String storageClassName = getStorageClassName(tcMasterformType);
                    m_storageClassLabel.setText(storageClassName);
                    try
                    {
                        // A null class clears the attribute combo, and a lookup failure is logged
                        // and clears it as well.
                        TCClass storageClass = m_dialog.getSession().getClassService().find(storageClassName);
                        setPOMAttributesComboBox(storageClass != null ? storageClass.getTCAttributes() : null);
                    }
                    catch (TCException ex)
                    {
                        Logger.getLogger(ICADictionaryRefAttributeDialog.class).error(ex.getLocalizedMessage(), ex);
                        setPOMAttributesComboBox(null);
                    }
                    // Dropping the fixed 100x20 size lets the label grow to fit the class name
                    // before the dialog is repacked.
                    m_storageClassLabel.setPreferredSize(null);

                    validate();
                    m_dialog.pack();
                }
            }
        });

        m_pomAttributeIgnoreTypeCheckBox = new JCheckBox(m_dialog.getRegistry().getString(
                "referenceAttributeCheckBoxMasterformIgnoreType.NAME", "!!!ignore the selected Type"));
        m_pomAttributeIgnoreTypeCheckBox.setToolTipText(m_dialog.getRegistry().getString(
                "referenceAttributeCheckBoxMasterformIgnoreType.TIP", ""));
        // Like the use-item box, it becomes usable only once setPOMAttributesComboBox has received
        // a non-null attribute list.
        m_pomAttributeIgnoreTypeCheckBox.setEnabled(false);

        JPanel advancedPomAttrOptionsPanel = new JPanel(new VerticalLayout(10));
        advancedPomAttrOptionsPanel.add("left", m_AttributeUseItemCheckBox);
        advancedPomAttrOptionsPanel.add("left", m_pomAttributeIgnoreTypeCheckBox);
        advancedPomAttrOptionsPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), "Advanced Options",
                TitledBorder.LEFT, TitledBorder.TOP));

        JPanel pomAttrPanel = new JPanel(new VerticalLayout(10, 10, 10, 20, 5));
        pomAttrPanel.add("top.nobind.left.center", attributeSelectionPanel);
        pomAttrPanel.add("top.nobind.left.center", advancedPomAttrOptionsPanel);

        m_propertyUseItemCheckBox = new JCheckBox(m_dialog.getRegistry().getString(
                "referenceAttributeCheckBoxMasterformPropertyUseItem.NAME", "!!!use Item"));
        m_propertyUseItemCheckBox.setToolTipText(m_dialog.getRegistry().getString(
                "referenceAttributeCheckBoxMasterformPropertyUseItem.TIP", "!!!"));
        m_propertyUseItemCheckBox.setEnabled(false);

        m_propertyIgnoreTypeCheckBox = new JCheckBox(m_dialog.getRegistry().getString(
                "referenceAttributeCheckBoxMasterformIgnoreType.NAME", "!!!ignore the selected Type"));
        m_propertyIgnoreTypeCheckBox.setToolTipText(m_dialog.getRegistry().getString(
                "referenceAttributeCheckBoxMasterformIgnoreType.TIP", ""));
        m_propertyIgnoreTypeCheckBox.setEnabled(false);

        JPanel advancedPropertiesOptionsPanel = new JPanel(new VerticalLayout(10));
        advancedPropertiesOptionsPanel.add("left", m_propertyUseItemCheckBox);
        advancedPropertiesOptionsPanel.add("left", m_propertyIgnoreTypeCheckBox);
        advancedPropertiesOptionsPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), "Advanced Options",
                TitledBorder.LEFT, TitledBorder.TOP));

        JPanel propertiesPanel = new JPanel(new VerticalLayout(10, 10, 10, 20, 5));
        propertiesPanel.add("top.nobind.left.center", m_propertiesComboBox);
        propertiesPanel.add("top.nobind.left.center", advancedPropertiesOptionsPanel);

        m_tabbedPane = new JTabbedPane();
        // Status text is set only while the property tab (index 1) is showing, so switching to the
        // POM tab clears it; every tab switch repacks the dialog.
        m_tabbedPane.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                JTabbedPane tabbedPane = (JTabbedPane) e.getSource();
                int selectedTab = tabbedPane.getSelectedIndex();
                if (selectedTab == 0)
                {
                    m_dialog.setStatusText("");
                }
                m_dialog.pack();
            }
        });
        String propertyTabName = m_dialog.getRegistry().getString("referenceAttributeDialogMasterformAttributeTab1.NAME",
                "!!!POM Storage Attribute");
        m_tabbedPane.addTab(propertyTabName, m_dialog.getPOMClassIcon(), pomAttrPanel);
        String attributeTabName = m_dialog.getRegistry().getString("referenceAttributeDialogMasterformAttributeTab2.NAME",
                "!!!Type Property");
        m_tabbedPane.addTab(attributeTabName, m_dialog.getTypeIcon(), propertiesPanel);

        // The scrollable type tree and the tabbed pane are added as two cells of the property
        // layout.
        setLayout(new PropertyLayout(10, 50, 10, 10, 10, 10));
        add("1.1.LEFT.TOP.PREFERRED.PREFERRED", new JScrollPane(m_typeTree));
        add("1.2.LEFT.TOP.PREFERRED.PREFERRED", m_tabbedPane);

        validate();
        m_dialog.pack();
    }

    private void initializeComponents()
    {
        m_pomAttrComboBox = new JComboBox();
        m_pomAttrComboBox.setPreferredSize(new Dimension(140, 20));
        m_pomAttrComboBox.setEnabled(false);

        m_propertiesComboBox = new JComboBox();
        m_propertiesComboBox.setPreferredSize(new Dimension(140, 20));
        m_propertiesComboBox.setEnabled(false);
        // Adding the first item to an empty combo selects it and fires this listener, so the
        // status line updates as soon as the combo is filled, but only while the property tab is
        // showing; the index is valid for m_displayablePropertyDescriptor because both are filled
        // in the same order.
        m_propertiesComboBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                JComboBox combo = (JComboBox) e.getSource();
                int index = combo.getSelectedIndex();
                if ((m_tabbedPane.getSelectedIndex() == 1) && (index >= 0) && (m_displayablePropertyDescriptor != null))
                {
                    // The descriptor's getType2 code is handed to the dialog, whose text is
                    // appended after the registry prefix.
                    int type = m_displayablePropertyDescriptor[index].getType2();
                    m_dialog.setStatusText(m_dialog.getRegistry().getString("referenceAttributeTypeProperty.TEXT",
                            "!!!Selected property: ")
                            + m_dialog.getTypeOfMasterformProperty(type));
                }
            }
        });

        // The tree lists only the names computed by getDisplayableTypesForMasterformTreeType, and
        // each selection in it drives valueChanged.
        m_typeTree = new UserTypesTree(m_dialog.getSession(), getDisplayableTypesForMasterformTreeType());
        m_typeTree.addTreeSelectionListener(this);
    }

    public void valueChanged(TreeSelectionEvent e)
    {
        // Apply is enabled up front and turned off again only for a non-classifiable type.
        m_dialog.setApplyButtonEnabled(true);
        // Clearing checkboxes and status first keeps options chosen for the previous type from
        // carrying over to the new one.
        resetAttrPanel();
        TreePath selectionPath = e.getNewLeadSelectionPath();
        try
        {
            Object selObject = selectionPath.getLastPathComponent();
            if (selObject instanceof UserTypesTreeNode)
            {
                m_typeComponent = ((UserTypesTreeNode) selObject).getComponent();
                // Only item and item revision types continue; any other node clears both combos.
                if ((m_typeComponent != null) && (m_typeComponent instanceof TCComponentItemType)
                        || (m_typeComponent instanceof TCComponentItemRevisionType))
                {
                    if (m_typeComponent.isClassifiable())
                    {
                        String tcType = m_typeComponent.getType();
                        TCComponentType tcComponentType = getMasterFormType(tcType);
                        setMasterformTypePropertiesComponents(tcComponentType);
                        // Both tabs are filled from the same m_typeComponent, so the property list
                        // and the storage attributes describe the same master form.
                        setPOMAttrComponents();

                        // A non-null reference object type means show() asked for this node to be
                        // selected to restore a saved choice; the saved property is matched by
                        // internal name and selected by its display name.
                        if (m_dialog.getReferenceObjectType() != null)
                        {
                            if (m_dialog.getRefAttrSubType().equals("Property"))
                            {
                                for (int index = 0; index < m_displayablePropertyDescriptor.length; index++)
                                {
                                    if (m_displayablePropertyDescriptor[index].getName().equals(m_dialog.getReferenceOptions()))
                                    {
                                        m_propertiesComboBox.setSelectedItem(m_displayablePropertyDescriptor[index]
                                                .getDisplayName());
                                        break;
                                    }
                                }
                                if (m_dialog.getRefAttrItem() != null && m_dialog.getRefAttrItem().equals("Item"))
                                {
                                    m_propertyUseItemCheckBox.setSelected(true);
                                }
                            }
                            else
                            {
                                m_pomAttrComboBox.setSelectedItem(m_dialog.getReferenceOptions());
                                if (m_dialog.getRefAttrItem() != null && m_dialog.getRefAttrItem().equals("Item"))
                                {
                                    m_AttributeUseItemCheckBox.setSelected(true);
                                }
                            }
                            
                            // Clearing the saved values makes the restore happen once; later
                            // selections of other nodes leave the combos at their defaults.
                            m_dialog.setReferenceObjectType(null);
                            m_dialog.setReferenceOptions(null);
                            m_dialog.setRefAttrItem(null);
                        }
                    }
                    else
                    {
                        m_dialog.setApplyButtonEnabled(false);
                        m_dialog.setStatusText(m_dialog.getRegistry().getString("referenceAttributeNotClassifiableTypeMessage.MSG",
                                "!!!The selected type is not classifiable!"));
                        setPOMAttributesComboBox(null);
                        setPropertiesComboBox(null);
                    }
                }
                else
                {
                    setPOMAttributesComboBox(null);
                    setPropertiesComboBox(null);
                }
            }
        }
        catch (Exception exc)
        {
            System.out.println("Exception in ICADictionaryRefAttributePanel:valueChanged!");
            exc.printStackTrace();
        }
        // The dialog is repacked whether or not an exception occurred, since combo and label sizes
        // may have changed.
        m_dialog.pack();
    }

    /**
     * Puts all four checkboxes back to disabled and unticked, empties the storage label and
     * restores its fixed 100x20 size; the combos are left for the caller to refill or clear.
     */
    public void resetAttrPanel()
    {
        m_AttributeUseItemCheckBox.setEnabled(false);
        m_AttributeUseItemCheckBox.setSelected(false);
        m_pomAttributeIgnoreTypeCheckBox.setEnabled(false);
        m_pomAttributeIgnoreTypeCheckBox.setSelected(false);
        m_propertyUseItemCheckBox.setEnabled(false);
        m_propertyUseItemCheckBox.setSelected(false);
        m_propertyIgnoreTypeCheckBox.setEnabled(false);
        m_propertyIgnoreTypeCheckBox.setSelected(false);
        m_storageClassLabel.setText("");
        m_storageClassLabel.setPreferredSize(new Dimension(100, 20));
        m_dialog.setStatusText("");
    }

    /**
     * Collects the class names Item and ItemRevision plus the names of the classes their
     * getSubClasses returns, then sorts them with ArraySorter. For example, Item with one subclass
     * and ItemRevision with one subclass yield four names. A base class that is not found
     * contributes nothing, duplicates are kept, and a TCException is logged and makes the method
     * return null rather than a partial list.
     */
    public String[] getDisplayableTypesForMasterformTreeType()
    {
        TCClass itemClass = null;
        TCClass itemRevClass = null;
        TCClass[] itemSubclasses = null;
        TCClass[] itemRevSubclasses = null;
        String[] arrayReturn = null;

        try
        {
            TCClassService classService = m_dialog.getSession().getClassService();
            Vector vecTypes = new Vector();
            itemClass = classService.find("Item");
            itemRevClass = classService.find("ItemRevision");
            if (itemClass != null)
            {
                vecTypes.addElement(itemClass.getClassName());
                itemSubclasses = itemClass.getSubClasses();
            }
            if (itemRevClass != null)
            {
                vecTypes.addElement(itemRevClass.getClassName());
                itemRevSubclasses = itemRevClass.getSubClasses();
            }
            if (itemSubclasses != null)
            {
                for (TCClass tcClass : itemSubclasses)
                {
                    vecTypes.addElement(tcClass.getClassName());
                }
            }
            if (itemRevSubclasses != null)
            {
                for (TCClass tcClass : itemRevSubclasses)
                {
                    vecTypes.addElement(tcClass.getClassName());
                }
            }
            Object[] objTypes = ArraySorter.sort(vecTypes);
            arrayReturn = new String[objTypes.length];
            for (int index = 0; index < arrayReturn.length; index++)
            {
                arrayReturn[index] = objTypes[index].toString();
            }
        }
        catch (TCException e)
        {
            Logger.getLogger(ICADictionaryRefAttributeDialog.class).error(e.getLocalizedMessage(), e);
        }
        return arrayReturn;
    }

    /**
     * Maps a type name to its master form type name through the core constant service's
     * "MasterForm" type constant, then resolves that name with the session's type service; a
     * TCException is logged and yields null.
     */
    private TCComponentType getMasterFormType(String typeName)
    {
        TCComponentType tcMasterformType = null;
        try
        {
            String masterformType = "MasterForm";
            ICoreConstantService iCoreConstantService = OSGIUtil.getService(Activator.getDefault(),
                    ICoreConstantService.class);
            String masterFormTypeName = iCoreConstantService.getTypeConstant(typeName, masterformType);
            tcMasterformType = m_dialog.getSession().getTypeService().getTypeComponent(masterFormTypeName);
        }
        catch (TCException e)
        {
            Logger.getLogger(ICADictionaryRefAttributeDialog.class).error(e.getLocalizedMessage(), e);
        }
        return tcMasterformType;
    }

    /**
     * Fills the property combo from every property descriptor of the master form type; a null type
     * or any exception clears and disables the combo instead.
     */
    private void setMasterformTypePropertiesComponents(TCComponentType tcMasterFormType)
    {
        try
        {
            if (tcMasterFormType != null)
            {
                m_revisionPropDesc = m_dialog.getSession().getPropertyService().getAllPropertyDescriptions(tcMasterFormType);
                setPropertiesComboBox(m_revisionPropDesc);
            }
            else
            {
                setPropertiesComboBox(null);
            }
        }
        catch (Exception e)
        {
            Logger.getLogger(ICADictionaryRefAttributeDialog.class).error(e.getLocalizedMessage(), e);
            setPropertiesComboBox(null);
        }
    }

    /**
     * Always empties and disables the attribute combo first. A non-null list, even an empty one,
     * re-enables the combo and both POM option checkboxes; with null the checkboxes keep their
     * state, since only resetAttrPanel disables them. Names are added in list order.
     */
    public void setPOMAttributesComboBox(List <TCAttribute> pomAttributesVector)
    {
        m_pomAttrComboBox.removeAllItems();
        m_pomAttrComboBox.setEnabled(false);
        if (pomAttributesVector != null)
        {
            for (TCAttribute tcAttribute : pomAttributesVector)
            {
                m_pomAttrComboBox.addItem(tcAttribute.getAttributeName());
            }

            m_pomAttrComboBox.setEnabled(true);
            m_AttributeUseItemCheckBox.setEnabled(true);
            m_pomAttributeIgnoreTypeCheckBox.setEnabled(true);
        }
    }

    /**
     * Unlike the POM variant, an empty array is treated like null; the dialog's filter decides
     * which descriptors are listed, and the filtered array becomes the index map for the combo.
     */
    public void setPropertiesComboBox(TCPropertyDescriptor[] tcPropDesc)
    {
        m_propertiesComboBox.removeAllItems();
        m_propertiesComboBox.setEnabled(false);
        if (tcPropDesc != null && (tcPropDesc.length > 0))
        {
            m_displayablePropertyDescriptor = m_dialog.getDisplayablePropertyDescriptors(tcPropDesc);
            for (int index = 0; index < m_displayablePropertyDescriptor.length; index++)
            {
                m_propertiesComboBox.addItem(m_displayablePropertyDescriptor[index].getDisplayName());
            }
            m_propertiesComboBox.setEnabled(true);
            m_propertyUseItemCheckBox.setEnabled(true);
            m_propertyIgnoreTypeCheckBox.setEnabled(true);
        }
    }

    /**
     * Uses the selected type's own name, never its item type, which fits valueChanged, where
     * resetAttrPanel has just unticked the use-item box; m_typeComponent must already be set, and
     * a TCException clears the combo.
     */
    public void setPOMAttrComponents()
    {
        try
        {
            TCComponentType tcMasterFormType = getMasterFormType(m_typeComponent.getType());
            String storageClassName = getStorageClassName(tcMasterFormType);
            m_storageClassLabel.setText(storageClassName);
            m_storageClassLabel.setPreferredSize(null);
            m_storrageClass = m_dialog.getSession().getClassService().find(storageClassName);
            // Reset first so that a missing storage class leaves null rather than the previous
            // type's attributes.
            m_revisionAttr = null;
            if (null != m_storrageClass)
            {
                m_revisionAttr = m_storrageClass.getTCAttributes();
            }
            setPOMAttributesComboBox(m_revisionAttr);
        }
        catch (TCException e)
        {
            Logger.getLogger(ICADictionaryRefAttributeDialog.class).error(e.getLocalizedMessage(), e);
            setPOMAttributesComboBox(null);
        }
    }

    /**
     * Returns the definition class name from the form type's form definition info, or "" when the
     * type is null, is not a form type, or the lookup throws.
     */
    private String getStorageClassName(TCComponentType tcComponentType)
    {
        String tcFormClassName = "";
        if ((tcComponentType != null) && (tcComponentType instanceof TCComponentFormType))
        {
            try
            {
                tcFormClassName = ((TCComponentFormType) tcComponentType)
                        .getFormDefinitionInfo((TCComponentFormType) tcComponentType).getDefinitionClassName();
            }
            catch (TCException e)
            {
                Logger.getLogger(MasterFormPanel.class).error(e.getLocalizedMessage(), e);
            }
        }
        return tcFormClassName;
    }

    /**
     * "Property" selects the property tab and any other sub type the POM tab; refAttrSubType must
     * not be null, and empty reference options leave both combos untouched.
     */
    public void show(String refAttrSubType, String refObjectType, String referenceOptions)
    {
        if (refAttrSubType.equals("Property"))
        {
            m_tabbedPane.setSelectedIndex(1);
            if (referenceOptions != null && referenceOptions.length() > 0)
            {
                // No object type means the saved reference ignores the type, so the saved name
                // becomes the only, disabled entry and the dialog's saved values are cleared at
                // once, because no tree selection will consume them.
                if (refObjectType == null || refObjectType.length() <= 0)
                {
                    m_propertyIgnoreTypeCheckBox.setSelected(true);
                    m_propertiesComboBox.removeAllItems();
                    m_propertiesComboBox.addItem(referenceOptions);
                    m_propertiesComboBox.setEnabled(false);

                    if (m_dialog.getRefAttrItem() != null && m_dialog.getRefAttrItem().equals("Item"))
                    {
                        m_propertyUseItemCheckBox.setSelected(true);
                        m_dialog.setRefAttrItem(null);
                    }
                    m_dialog.setReferenceOptions(null);
                    m_dialog.setReferenceObjectType(null);
                }
                else
                {
                    // With an object type, the tree is fully loaded and the saved type selected
                    // later on the event thread; that selection triggers valueChanged, which
                    // restores the combo and use-item box from the dialog's saved values, so they
                    // must not be cleared here. The runnable reads the type from the dialog at run
                    // time, not from refObjectType.
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            AIFTreeNode rootNode = m_typeTree.getRootNode();
                            m_typeTree.loadAllNodes(rootNode);
                            m_typeTree.setSelectedNode(m_dialog.getReferenceObjectType());
                        }
                    });
                }
            }
        }
        else
        {
            // Same two cases as the property branch, applied to the POM attribute combo and its
            // checkboxes.
            m_tabbedPane.setSelectedIndex(0);
            if (referenceOptions != null && referenceOptions.length() > 0)
            {
                if (refObjectType == null || refObjectType.length() <= 0)
                {
                    m_pomAttributeIgnoreTypeCheckBox.setSelected(true);
                    m_pomAttrComboBox.removeAllItems();
                    m_pomAttrComboBox.addItem(referenceOptions);
                    m_pomAttrComboBox.setEnabled(false);

                    if (m_dialog.getRefAttrItem() != null && m_dialog.getRefAttrItem().equals("Item"))
                    {
                        m_AttributeUseItemCheckBox.setSelected(true);
                        m_dialog.setRefAttrItem(null);
                    }
                    m_dialog.setReferenceOptions(null);
                    m_dialog.setReferenceObjectType(null);
                }
                else
                {
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            AIFTreeNode rootNode = m_typeTree.getRootNode();
                            m_typeTree.loadAllNodes(rootNode);
                            m_typeTree.setSelectedNode(m_dialog.getReferenceObjectType());
                        }
                    });
                }
            }
        }
    }

    /**
     * Writes the current choice to the dialog and returns true, or returns false when the active
     * tab's combo is empty or any exception occurs; the item flag starts as "NONE" and both class
     * parts stay empty.
     */
    public boolean validateSelection()
    {
        String refAttrItem = "NONE";
        String refAttrClass = "";
        String refAttrSubClass = "";
        String refAttrObjType = "";
        boolean returnValue = false;
        try
        {
            int selTab = m_tabbedPane.getSelectedIndex();
            // The validity check runs only for the selected tab and shows the dialog's message box
            // when it fails.
            if ((selTab == 0) && (isPOMAttributeValid()))
            {
                // With ignore-type ticked, the object type stays empty and the item flag stays
                // "NONE" even if use-item is ticked. Example: tab 0, type not ignored, use-item
                // ticked and attribute x give
                // createConcatenatedString("MasterformObject","Attribute","Item","","") with the
                // type's string and x.
                if (!m_pomAttributeIgnoreTypeCheckBox.isSelected())
                {
                    refAttrObjType = m_typeComponent.toString();
                    if (m_AttributeUseItemCheckBox.isSelected())
                    {
                        refAttrItem = "Item";
                    }
                }
                String refAttrSubType = m_dialog.createConcatenatedString("MasterformObject","Attribute",refAttrItem,refAttrClass,refAttrSubClass);
                String propertyName = m_pomAttrComboBox.getSelectedItem().toString();
                m_dialog.setReferenceAttribute(refAttrSubType, refAttrObjType, propertyName);
                returnValue = true;
            }
            else if ((selTab == 1) && (isPropertyValid()))
            {
                if (!m_propertyIgnoreTypeCheckBox.isSelected())
                {
                    refAttrObjType = m_typeComponent.toString();
                    if (m_propertyUseItemCheckBox.isSelected())
                    {
                        refAttrItem = "Item";
                    }
                }
                String refAttrSubType = m_dialog.createConcatenatedString("MasterformObject","Property",refAttrItem,refAttrClass,refAttrSubClass);
                // An enabled combo was filled from descriptors, so its index maps to the internal
                // name; a disabled one holds the saved name placed there by show(), which is used
                // as it stands.
                int index = m_propertiesComboBox.getSelectedIndex();
                String propertyName = m_propertiesComboBox.isEnabled() ? m_displayablePropertyDescriptor[index].getName()
                        : m_propertiesComboBox.getSelectedItem().toString();
                m_dialog.setReferenceAttribute(refAttrSubType, refAttrObjType, propertyName);
                returnValue = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Passes as soon as the combo holds any item, whichever one is selected; otherwise the
     * dialog's message box is shown before returning false.
     */
    public boolean isPOMAttributeValid()
    {
        if (m_pomAttrComboBox != null && (m_pomAttrComboBox.getItemCount() > 0))
        {
            return true;
        }
        m_dialog.showNoneAttributeSelectedMessageBox();
        return false;
    }

    /**
     * Applies the same rule and message box to the property combo.
     */
    public boolean isPropertyValid()
    {
        if (m_propertiesComboBox != null && (m_propertiesComboBox.getItemCount() > 0))
        {
            return true;
        }
        m_dialog.showNoneAttributeSelectedMessageBox();
        return false;
    }
}
