/*
 * Lets the user pick a form type from a tree of Form and its subclasses, then either a storage
 * (POM) attribute or a type property of that form, and passes the choice to the owning dialog. A
 * tree selection goes to valueChanged, which fills the attribute combo through
 * setPOMAttrComponents and the property combo through setFormTypeProperties. show preselects a tab
 * and either schedules a tree selection or displays a fixed name. validateSelection then builds
 * the reference through the dialog. The property combo and m_displayablePropertyDescriptor share
 * one index order. The dialog's stored reference type and options act as one-shot preselection
 * values that valueChanged clears after use.
 */
package com.teamcenter.rac.classification.icadmin;

import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.common.usertypetree.UserTypesTree;
import com.teamcenter.rac.common.usertypetree.UserTypesTreeNode;
import com.teamcenter.rac.kernel.TCAttribute;
import com.teamcenter.rac.kernel.TCClass;
import com.teamcenter.rac.kernel.TCClassService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFormType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * Places the type tree on the left and a two-tab pane on the right; as its own
 * TreeSelectionListener, the panel reacts to tree picks in valueChanged.
 */
class RelatedFormPanel extends JPanel implements TreeSelectionListener
{

    private JTabbedPane m_tabbedPane;

    private UserTypesTree m_typeTree;

    private TCComponentFormType m_formTypeComponent;

    /**
     * Class looked up by the storage class name of the selected form type; its attributes fill the
     * attribute combo.
     */
    private TCClass m_storrageClass;

    private List<TCAttribute> m_revisionAttr;

    private JComboBox m_pomAttrComboBox;

    private JComboBox m_propertiesComboBox;

    private String m_storrageClassName;

    /**
     * Filtered descriptors whose order matches the property combo items, so combo index i maps to
     * element i; it is only replaced when a non-empty list arrives in setPropertiesComboBox.
     */
    private TCPropertyDescriptor[] m_displayablePropertyDescriptor;

    /**
     * Every property descriptor of the selected form type, before the dialog filters them for
     * display.
     */
    private TCPropertyDescriptor[] m_revisionPropDesc;

    private JLabel m_storageClassLabel;
    
    /**
     * Owning dialog; it supplies the session, registry, icons and status text, and holds the
     * reference values this panel reads and clears.
     */
    private ICADictionaryRefAttributeDialog m_dialog;

    /**
     * m_dialog must be set first, because initializeComponents builds the tree from a session
     * query through it; initializeComponents must run before createLayout, which places the combos
     * and tree.
     */
    public RelatedFormPanel(ICADictionaryRefAttributeDialog dialog)
    {
        m_dialog = dialog;
        initializeComponents();
        createLayout();
    }
    
    /**
     * Tab 0 holds the attribute combo with the storage class label, and tab 1 holds the property
     * combo; validateSelection, show and both listeners rely on this index order.
     */
    private void createLayout()
    {
        m_storageClassLabel = new JLabel();
        m_storageClassLabel.setPreferredSize(new Dimension(100, 20));
        JPanel classPanel = new JPanel( new HorizontalLayout(10) );
        classPanel.add("left.nobind.top.center", m_pomAttrComboBox );
        classPanel.add("left.nobind.top.center", m_storageClassLabel );
      
        JPanel panel1 = new JPanel(new VerticalLayout(10, 10, 10, 20, 5));
        panel1.add("top.nobind.left.center", classPanel);
        JPanel panel2 = new JPanel(new VerticalLayout(10, 10, 10, 20, 5));
        panel2.add("top.nobind.left.center", m_propertiesComboBox );
        
        m_tabbedPane = new JTabbedPane();
        // Switching to tab 0 clears the status line, while tab 1 keeps it; the dialog is repacked
        // after every switch so it fits the newly shown tab.
        m_tabbedPane.addChangeListener( new ChangeListener() {

            @Override
            public void stateChanged( ChangeEvent e )
            {
                JTabbedPane sourceTabbedPane = (JTabbedPane)e.getSource();
                int index = sourceTabbedPane.getSelectedIndex();

                if( index == 0 )
                    m_dialog.setStatusText( "" );

              m_dialog.pack();
            }
            
        });
        // The second argument serves as the fallback label when the registry has no entry for the
        // key.
        String label = m_dialog.getRegistry().getString("referenceAttributeDialogMasterformAttributeTab1.NAME", "!!!POM Storage Attribute");
        m_tabbedPane.addTab(label, m_dialog.getPOMClassIcon(), panel1);
        label = m_dialog.getRegistry().getString("referenceAttributeDialogMasterformAttributeTab2.NAME", "!!!Type Property");
        m_tabbedPane.addTab(label, m_dialog.getTypeIcon(), panel2);
        setLayout(new PropertyLayout(10, 50, 10, 10, 10, 10));
        add("1.1.LEFT.TOP.PREFERRED.PREFERRED", new JScrollPane(m_typeTree));
        add("1.2.LEFT.TOP.PREFERRED.PREFERRED", m_tabbedPane);        
    }
    
    /**
     * Both combos start empty, disabled and fixed at 140x20 until a form type supplies items.
     */
    private void initializeComponents()
    {
        m_pomAttrComboBox = new JComboBox();
        m_pomAttrComboBox.setPreferredSize(new Dimension(140, 20));
        m_pomAttrComboBox.setEnabled(false);
        m_propertiesComboBox = new JComboBox();
        m_propertiesComboBox.setPreferredSize(new Dimension(140, 20));
        m_propertiesComboBox.setEnabled(false);
        m_propertiesComboBox.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                JComboBox comboBox = (JComboBox)e.getSource();
                int selectionIndex = comboBox.getSelectedIndex();

                // Only reacts on the property tab and for a real selection; removeAllItems can
                // report index -1, which this check skips. The index is used directly into
                // m_displayablePropertyDescriptor, since the combo was filled from that array in
                // the same order.
                if ( m_tabbedPane.getSelectedIndex() == 1 && selectionIndex >= 0 && m_displayablePropertyDescriptor != null )
                {
                    int propertyType = m_displayablePropertyDescriptor[selectionIndex].getType2();
                    m_dialog.setStatusText((new StringBuilder()).append(m_dialog.getRegistry().getString("referenceAttributeTypeProperty.TEXT", "!!!Selected property: " )).append(m_dialog.getTypeOfMasterformProperty(propertyType)).toString());
                }
            }
            
        });        
        // The tree shows only the class names returned by
        // getDisplayableTypesForRelatedFormTreeType.
        m_typeTree = new UserTypesTree(m_dialog.getSession(), getDisplayableTypesForRelatedFormTreeType());
        m_typeTree.addTreeSelectionListener(this);        
    }
    
    /**
     * Enables Apply and clears the label and status line, then loads both combos for the chosen
     * form type. A node whose component is not a form type empties both combos. Any failure is
     * logged, and the dialog is still repacked at the end.
     */
    public void valueChanged(TreeSelectionEvent relFormTreeEvent)
    {
        m_dialog.setApplyButtonEnabled(true);
        resetAttrPanel();
        TreePath treePath = relFormTreeEvent.getNewLeadSelectionPath();
        try
        {
            Object leadComponent = treePath.getLastPathComponent();
            if (leadComponent instanceof UserTypesTreeNode)
            {
                UserTypesTreeNode selectedNode = (UserTypesTreeNode)leadComponent;
                TCComponent formType = selectedNode.getComponent();
                if (formType != null && (formType instanceof TCComponentFormType))
                {
                    m_formTypeComponent = (TCComponentFormType)formType;
                    // A non-null stored reference type means show scheduled this selection to
                    // restore a saved reference, so the stored option is reselected after loading.
                    if (m_dialog.getReferenceObjectType() != null)
                    {
                        setFormTypeProperties(m_formTypeComponent);
                        setPOMAttrComponents(m_formTypeComponent);
                        if (m_dialog.getRefAttrSubType().equals("Property"))
                        {
                            // The combo shows display names but the stored option is an internal
                            // name, so the name is matched here first. For example, a stored
                            // option "weight" selects the display name of the first descriptor
                            // whose getName equals "weight".
                            for (int i = 0; i < m_displayablePropertyDescriptor.length; i++)
                                if (m_displayablePropertyDescriptor[i].getName().equals(m_dialog.getReferenceOptions()))
                                {
                                    m_propertiesComboBox.setSelectedItem(m_displayablePropertyDescriptor[i].getDisplayName());
                                    break;
                                }

                        }
                        else
                        {
                            // The attribute combo holds attribute names directly, so the stored
                            // option is selected as is; a non-editable JComboBox leaves its
                            // selection unchanged if the value is not in the list.
                            m_pomAttrComboBox.setSelectedItem(m_dialog.getReferenceOptions());
                        }
                        // Clearing the stored values makes later tree clicks take the plain
                        // loading path below instead of restoring again.
                        m_dialog.setReferenceObjectType(null);
                        m_dialog.setReferenceOptions(null);
                        m_dialog.setRefAttrItem(null);
                    }
                    else
                    {
                        setPOMAttrComponents(m_formTypeComponent);
                        setFormTypeProperties(m_formTypeComponent);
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
            Logger.getLogger( ICADictionaryRefAttributeDialog.class ).error( exc.getLocalizedMessage(), exc );
        }
        m_dialog.pack();
    }
    
    public void resetAttrPanel()
    {
        m_storageClassLabel.setText("");
        m_dialog.setStatusText("");
    }
    
    /**
     * Returns the "Form" class name plus the names of the classes getSubClasses returns, sorted.
     * If "Form" is not found, the result is an empty array; a TCException leaves it null.
     */
    public String[] getDisplayableTypesForRelatedFormTreeType()
    {
        TCClass types[] = null;
        Vector displayableTypes;
        String displayableTypesArrays[] = null;
        try
        {
            TCClassService classService = m_dialog.getSession().getClassService();
            displayableTypes = new Vector();
            TCClass formClass = classService.find("Form");
            if (formClass != null)
            {
                displayableTypes.addElement(formClass.getClassName());
                types = formClass.getSubClasses();
            }
            if (types != null)
            {
                for (int i = 0; i < types.length; i++)
                    displayableTypes.addElement(types[i].getClassName());

            }
            // ArraySorter returns Object elements, so each is turned into its String name for the
            // tree.
            Object displayableTypesArray[] = ArraySorter.sort(displayableTypes);
            displayableTypesArrays = new String[displayableTypesArray.length];
            for (int j = 0; j < displayableTypesArrays.length; j++)
                displayableTypesArrays[j] = displayableTypesArray[j].toString();

        }
        catch (TCException e)
        {
            Logger.getLogger( ICADictionaryRefAttributeDialog.class ).error( e.getLocalizedMessage(), e );
        }
        return displayableTypesArrays;
    }

    /**
     * A null form type leaves the property combo as it is; a failure while fetching descriptors
     * empties and disables it.
     */
    public void setFormTypeProperties(TCComponentFormType formComponent)
    {

        try
        {
            if (formComponent != null)
            {
                m_revisionPropDesc = m_dialog.getSession().getPropertyService().getAllPropertyDescriptions(formComponent);
                setPropertiesComboBox(m_revisionPropDesc);
            }
        }
        catch (Exception e)
        {
            Logger.getLogger( ICADictionaryRefAttributeDialog.class ).error( e.getLocalizedMessage(), e );
            setPropertiesComboBox(null);
        }
    }

    /**
     * Always resets to empty, disabled and 140x20 first. Any non-null list, even an empty one,
     * then enables the combo and lets its width follow the longest name by clearing the preferred
     * size.
     */
    public void setPOMAttributesComboBox(List<TCAttribute> attrList)
    {
        m_pomAttrComboBox.removeAllItems();
        m_pomAttrComboBox.setEnabled(false);
        m_pomAttrComboBox.setPreferredSize(new Dimension(140, 20));
        if (attrList != null)
        {
            for (TCAttribute attr : attrList)
                m_pomAttrComboBox.addItem(attr.getAttributeName());

            // A null preferred size makes Swing compute the size from the items.
            m_pomAttrComboBox.setPreferredSize(null);
            m_pomAttrComboBox.setEnabled(true);
        }
        m_dialog.pack();
    }

    /**
     * Unlike the attribute combo, an empty array counts as no data here. Only the descriptors the
     * dialog deems displayable are listed, and they are kept so combo indexes can be mapped back.
     */
    public void setPropertiesComboBox(TCPropertyDescriptor propertyList[])
    {
        m_propertiesComboBox.removeAllItems();
        m_propertiesComboBox.setEnabled(false);
        m_propertiesComboBox.setPreferredSize(new Dimension(140, 20));
        if (propertyList != null && propertyList.length > 0)
        {
            m_displayablePropertyDescriptor = m_dialog.getDisplayablePropertyDescriptors(propertyList);
            for (int i = 0; i < m_displayablePropertyDescriptor.length; i++)
                m_propertiesComboBox.addItem(m_displayablePropertyDescriptor[i].getDisplayName());

            m_propertiesComboBox.setPreferredSize(null);
            m_propertiesComboBox.setEnabled(true);
        }
        m_dialog.pack();
    }

    /**
     * The storage class name comes from the form definition and is shown in the label before the
     * class lookup. If find returns null, the attribute combo box is emptied and disabled.
     */
    public void setPOMAttrComponents(TCComponentFormType cmp)
    {
        try
        {
            if (cmp != null)
            {
                // The storage class name comes from the form definition of the form type itself.
                m_storrageClassName = cmp.getFormDefinitionInfo(cmp).getDefinitionClassName();
                m_storageClassLabel.setText(m_storrageClassName);
                m_storrageClass = m_dialog.getSession().getClassService().find(m_storrageClassName);
                if (m_storrageClass != null)
                {
                    m_revisionAttr = m_storrageClass.getTCAttributes();
                    setPOMAttributesComboBox(m_revisionAttr);
                }
                else
                {
                    setPOMAttributesComboBox(null);
                }
            }
        }
        catch (Exception e)
        {
            Logger.getLogger( ICADictionaryRefAttributeDialog.class ).error( e.getLocalizedMessage(), e );
            setPOMAttributesComboBox(null);
        }
    }

    /**
     * Selects tab 1 for subType "Property" and tab 0 for any other value; an empty or null name
     * stops after the tab switch. With a type, the tree is loaded and the stored type selected
     * later, which makes valueChanged restore the option. Without a type, the name alone is shown
     * in a disabled combo and the stored values are cleared.
     */
    public void show(String subType, String type, String name)
    {
        if (subType.equals("Property"))
        {
            m_tabbedPane.setSelectedIndex(1);
            if (name == null || name.length() <= 0)
                return;
            if (type != null && type.length() > 0)
                SwingUtilities.invokeLater(new Runnable()
                {

                    public void run()
                    {
                        AIFTreeNode rootNode = m_typeTree.getRootNode();
                        m_typeTree.loadAllNodes(rootNode);
                        m_typeTree.setSelectedNode(m_dialog.getReferenceObjectType());
                    }

                });
            else
            {
                m_propertiesComboBox.removeAllItems();
                m_propertiesComboBox.setPreferredSize(new Dimension(140, 20));
                m_propertiesComboBox.addItem(name);
                m_propertiesComboBox.setEnabled(false);
                m_dialog.setReferenceOptions(null);
                m_dialog.setReferenceObjectType(null);
                m_dialog.pack();
            }
        }
        else
        {
            m_tabbedPane.setSelectedIndex(0);
            if (name == null || name.length() <= 0)
                return;
            if (type != null && type.length() > 0)
                SwingUtilities.invokeLater(new Runnable()
                {

                    public void run()
                    {
                        AIFTreeNode rootNode = m_typeTree.getRootNode();
                        m_typeTree.loadAllNodes(rootNode);
                        m_typeTree.setSelectedNode(m_dialog.getReferenceObjectType());
                    }

                });
            else
            {
                m_pomAttrComboBox.removeAllItems();
                m_pomAttrComboBox.addItem(name);
                m_pomAttrComboBox.setEnabled(false);
                m_pomAttrComboBox.setPreferredSize(null);
                m_dialog.setReferenceOptions(null);
                m_dialog.setReferenceObjectType(null);
                m_dialog.pack();
            }
        }
    }

    /**
     * Validation depends on the visible tab. The value string is built from "RelatedFormObject",
     * the kind ("Attribute" or "Property"), the title "NONE" and empty details. The form type name
     * and chosen parameter are then passed to the dialog. It returns true only when a reference
     * was set; any exception is logged and yields false.
     */
    public boolean validateSelection()
    {
        boolean status = false;
        String title = "NONE";
        String details = "";
        String value = "";
        String paramName = "";
        try
        {
            int selectedIndex = m_tabbedPane.getSelectedIndex();
            if (selectedIndex == 0 && isPOMAttributeValid())
            {
                String form_object_type = m_formTypeComponent.toString();
                value = m_dialog.createConcatenatedString("RelatedFormObject", "Attribute", title, details, value);
                // The attribute combo holds attribute names, so its selected item is the parameter
                // name itself.
                paramName = m_pomAttrComboBox.getSelectedItem().toString();
                m_dialog.setReferenceAttribute(value, form_object_type, paramName);
                status = true;
            }
            else if (selectedIndex == 1 && isPropertyValid())
            {
                String form_object_type = m_formTypeComponent.toString();
                value = m_dialog.createConcatenatedString("RelatedFormObject", "Property", title, details, value);
                // The property combo shows display names, so the index maps back to the descriptor
                // whose internal name is stored.
                int index = m_propertiesComboBox.getSelectedIndex();
                m_dialog.setReferenceAttribute(value, form_object_type, m_displayablePropertyDescriptor[index]
                        .getName());
                status = true;
            }
        }
        catch (Exception e)
        {
            Logger.getLogger( ICADictionaryRefAttributeDialog.class ).error( e.getLocalizedMessage(), e );
        }
        return status;
    }

    /**
     * Valid only means the combo has items; a non-editable JComboBox selects its first item when
     * one is added, so a non-empty combo has a selection. On failure it shows the dialog's
     * no-attribute message as a side effect.
     */
    public boolean isPOMAttributeValid()
    {
        if (m_pomAttrComboBox != null && m_pomAttrComboBox.getItemCount() > 0)
            return true;
        m_dialog.showNoneAttributeSelectedMessageBox();
        return false;
    }

    /**
     * Applies the same rule to the property combo: having items counts as valid, and an empty
     * combo triggers the same message box.
     */
    public boolean isPropertyValid()
    {
        if (m_propertiesComboBox != null && m_propertiesComboBox.getItemCount() > 0)
            return true;
        m_dialog.showNoneAttributeSelectedMessageBox();
        return false;
    }
}
