/*
 * Builds a preferences panel in which a user picks, for one revision type and one preference scope
 * (user, group or site), which properties appear in a CAE BOM comparison, and saves that choice as
 * a string-list preference named after the type plus "_CAEBomCompare". Property descriptors are
 * read from the session's type components and cached by type name, so display names shown in the
 * lists can be mapped back to internal property names on save and internal names read from
 * preferences can be shown as display names. Preference values are held in memory as entries of
 * {preference name, value list, scope}; the list widgets edit those entries, and savePreferences
 * turns the entries for the selected type into save requests. The constructor must build the
 * widgets before readPreferences runs, and a change of scope or type reloads everything through
 * setPanelForSelectedScope.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListCellRenderer;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class CAEBomComparePanel extends AbstractPreferencesPanel
{

    /**
     * The constructor builds the widgets first because readPreferences fills irPropertiesModel and
     * reads the combo box selection, both of which setPropertyPanel creates.
     */
    public CAEBomComparePanel(TCSession session)
    {
        super(session);
        firstTimeCreation = false;
        preferenceCreated = new ArrayList();
        irPropertiesForBomCompare = null;
        irPropertiesModel = null;
        irPropertyAddButton = null;
        irProprtyRemoveButton = null;
        irTypes_BomCompareComboBox = null;
        initialPreferences = null;
        showProperties_ForBomCompareVector = null;
        defPropertyTable = null;
        // Holds property descriptors by type name; it must be created before setPropertyPanel,
        // whose call to getAvailableList fills it.
        aProperties = new HashMap();
        engProperties = null;
        engAvailablePropertyNames = new ArrayList();
        defaultAvailableList = new String[0];
        // Starts true so that readPreferences may enable the remove button until
        // linkComponentToPref has set the real value.
        irBomCompareShownPropertiesFlag = true;
        setPropertyPanel();
        readPreferences();
    }

    protected void setPropertyPanel()
    {
        setLayout(new BorderLayout());
        // Admin rights are read once here; they decide the default scope below and which scopes
        // may be edited later.
        isSysAdmin = isUserSystemAdmin();
        isGroupAdmin = isUserGroupAdmin();
        // A null type name means the base ItemRevision type, so the available list starts with its
        // property display names, sorted.
        String availableList[] = getAvailableList(null);
        DefaultListModel availableModel = new DefaultListModel();
        String names[] = availableList;
        int count = names.length;
        for(int j = 0; j < count; j++)
        {
            String name = names[j];
            availableModel.addElement(name);
        }

        // This list shares availableModel with totalIRPropertiesList, so when
        // setPanelForSelectedScope refills this list's model, the visible available list changes
        // too.
        totalIRList = new JList(availableModel);
        JTabbedPane tabbedPane = new JTabbedPane();
        JPanel tabPanel = new JPanel(new VerticalLayout(5, 2, 2, 5, 5));
        JPanel bomComparePanel = new JPanel(new VerticalLayout());
        bomComparePanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("caeItemRevAttributesForBomCompare.LABEL")));
        JPanel scopePanel = new JPanel(new HorizontalLayout());
        String userLabel = com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation.convertToDisplayedLabel(getSession(), com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation.USER_LOCATION);
        userScopeButton = new JRadioButton();
        userScopeButton.setText(userLabel);
        userScopeButton.setToolTipText(userLabel);
        // The three scope buttons are not in a ButtonGroup, so each handler clears the other two
        // itself before switching currentLocation and reloading the lists for that scope.
        userScopeButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event)
            {
                userScopeButton.setSelected(true);
                groupScopeButton.setSelected(false);
                siteScopeButton.setSelected(false);
                currentLocation = com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation.USER_LOCATION;
                setPanelForSelectedScope();
            }
        });
        String groupLabel = com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation.convertToDisplayedLabel(getSession(), com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation.GROUP_LOCATION);
        groupScopeButton = new JRadioButton();
        groupScopeButton.setText(groupLabel);
        groupScopeButton.setToolTipText(groupLabel);
        groupScopeButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event)
            {
                userScopeButton.setSelected(false);
                groupScopeButton.setSelected(true);
                siteScopeButton.setSelected(false);
                currentLocation = com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation.GROUP_LOCATION;
                setPanelForSelectedScope();
            }
        });
        String siteLabel = com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation.convertToDisplayedLabel(getSession(), com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation.OVERLAY_LOCATION);
        siteScopeButton = new JRadioButton();
        siteScopeButton.setText(siteLabel);
        siteScopeButton.setToolTipText(siteLabel);
        siteScopeButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event)
            {
                userScopeButton.setSelected(false);
                groupScopeButton.setSelected(false);
                siteScopeButton.setSelected(true);
                currentLocation = com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation.OVERLAY_LOCATION;
                setPanelForSelectedScope();
            }
        });
        // The default scope is the highest one the user may edit: site for a system administrator,
        // group for a group administrator, otherwise user.
        if(isSysAdmin)
        {
            siteScopeButton.setSelected(true);
            currentLocation = com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation.OVERLAY_LOCATION;
        } else
        if(isGroupAdmin)
        {
            groupScopeButton.setSelected(true);
            currentLocation = com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation.GROUP_LOCATION;
        } else
        {
            userScopeButton.setSelected(true);
            currentLocation = com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation.USER_LOCATION;
        }
        scopePanel.add("left.bind.left.top", new JLabel((new StringBuilder(String.valueOf(r.getString("selectPreferenceLocationTypes.LABEL")))).append(":").toString()));
        scopePanel.add("left.nobind.left.top", userScopeButton);
        scopePanel.add("left.bind.left.top", groupScopeButton);
        scopePanel.add("left.bind.left.top", siteScopeButton);
        JPanel typePanel = new JPanel(new HorizontalLayout());
        irTypes_BomCompareComboBox = new JComboBox();
        irTypes_BomCompareComboBox.setRenderer(new ItemRevTypes_BomCompareComboBoxRenderer());
        typePanel.add("left.nobind.left.top", new JLabel(r.getString("selectItemRevisionTypes.LABEL")));
        typePanel.add("left.bind.left.top", irTypes_BomCompareComboBox);
        irTypes_BomCompareComboBox.setToolTipText(r.getString("selectItemRevisionTypesComboBox.TOOLTIP"));
        m_irBomComparePanel = new JPanel(new HorizontalLayout());
        JPanel availablePanel = new JPanel(new VerticalLayout());
        availablePanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("caeItemRevision.available")));
        totalIRPropertiesList = new JList(availableModel);
        JScrollPane availableScrollPane = new JScrollPane(totalIRPropertiesList);
        availableScrollPane.setPreferredSize(new Dimension(180, 150));
        availablePanel.add("unbound.bind.left.top", availableScrollPane);
        // A double click on the available list does the same as the add button.
        MouseAdapter availableListMouseListener = new MouseAdapter() {

            public void mouseClicked(MouseEvent event)
            {
                if(event.getClickCount() == 2)
                {
                    addToShownList(totalIRPropertiesList, irPropertiesForBomCompare, irPropertiesModel);
                    if(!irPropertiesModel.isEmpty())
                        irProprtyRemoveButton.setEnabled(true);
                }
            }
        };
        totalIRPropertiesList.addMouseListener(availableListMouseListener);
        JPanel buttonPanel = new JPanel(new VerticalLayout());
        irPropertyAddButton = new JButton(r.getImageIcon("addButton.ICON"));
        irPropertyAddButton.setMargin(new Insets(0, 0, 0, 0));
        irProprtyRemoveButton = new JButton(r.getImageIcon("removeButton.ICON"));
        irProprtyRemoveButton.setMargin(new Insets(0, 0, 0, 0));
        // Remove starts disabled; it is enabled only once the selected list has entries.
        irProprtyRemoveButton.setEnabled(false);
        buttonPanel.add("top.nobind.center.center", irPropertyAddButton);
        buttonPanel.add("top.nobind.center.center", irProprtyRemoveButton);
        JPanel selectedPanel = new JPanel(new VerticalLayout());
        selectedPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("caeItemRevision.selected")));
        irPropertiesModel = new DefaultListModel();
        irPropertiesForBomCompare = new JList(irPropertiesModel);
        JScrollPane selectedScrollPane = new JScrollPane(irPropertiesForBomCompare);
        selectedScrollPane.setPreferredSize(new Dimension(180, 150));
        selectedPanel.add("unbound.bind.left.top", selectedScrollPane);
        // A double click on the selected list does the same as the remove button.
        MouseAdapter selectedListMouseListener = new MouseAdapter() {

            public void mouseClicked(MouseEvent event)
            {
                if(event.getClickCount() == 2)
                {
                    removeFromShownList(irPropertiesForBomCompare, irPropertiesModel);
                    if(irPropertiesModel.isEmpty())
                        irProprtyRemoveButton.setEnabled(false);
                }
            }
        };
        irPropertiesForBomCompare.addMouseListener(selectedListMouseListener);
        m_irBomComparePanel.add("left.bind.left.top", availablePanel);
        m_irBomComparePanel.add("left.nobind.center.center", buttonPanel);
        m_irBomComparePanel.add("left.bind.left.top", selectedPanel);
        bomComparePanel.add("top.bind.left.top", scopePanel);
        bomComparePanel.add("top.bind.left.top", typePanel);
        bomComparePanel.add("unbound.bind.left.top", m_irBomComparePanel);
        tabPanel.add("unbound.bind.left.top", bomComparePanel);
        // The return value decides, in readPreferences, whether loaded values may enable the
        // remove button.
        irBomCompareShownPropertiesFlag = linkComponentToPref(m_irBomComparePanel, "ItemRevision_CAEBomCompare");
        tabbedPane.add(r.getString("caeItemRevision.TAB1.TITLE"), tabPanel);
        add("Center", tabbedPane);
        // The combo box is filled and set to ItemRevision before its item listener is attached
        // below, so that first selection does not trigger a reload.
        loadItemRevisionTypes();
        irPropertyAddButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event)
            {
label0:
                {
                    // The labelled block is an if statement: remove is enabled only when the
                    // selected model is not empty after the add.
                    addToShownList(totalIRPropertiesList, irPropertiesForBomCompare, irPropertiesModel);
                    if(irPropertiesModel.isEmpty())
                        break label0;
                    irProprtyRemoveButton.setEnabled(true);
                }
            }
        });
        irProprtyRemoveButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event)
            {
label0:
                {
                    // The mirror of the add handler: once the selected model is empty, remove is
                    // disabled.
                    removeFromShownList(irPropertiesForBomCompare, irPropertiesModel);
                    if(!irPropertiesModel.isEmpty())
                        break label0;
                    irProprtyRemoveButton.setEnabled(false);
                }
            }
        });
        irTypes_BomCompareComboBox.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent event)
            {
                // State change 2 is ItemEvent.DESELECTED; skipping it means one reload for each
                // new type, on the SELECTED event only.
                if(event.getStateChange() == 2)
                {
                    return;
                } else
                {
                    setPanelForSelectedScope();
                    return;
                }
            }
        });
    }

    /**
     * Reloads both lists for the selected type and currentLocation. getAvailableList runs first
     * because it caches the descriptors that readPreferences and getDisplayName need in order to
     * turn internal names into display names.
     */
    private void setPanelForSelectedScope()
    {
        DisplayTypeInfo selectedType = (DisplayTypeInfo)irTypes_BomCompareComboBox.getSelectedItem();
        String availableList[] = getAvailableList(selectedType.getTypeName());
        readPreferences();
        // Refills the shared available model, so the visible available list now shows the selected
        // type's properties.
        loadShownPropertiesList(Utilities.convertArrayToVector(availableList), totalIRList, (DefaultListModel)totalIRList.getModel());
        String prefName = (new StringBuilder(String.valueOf(selectedType.getTypeName()))).append("_CAEBomCompare").toString();
        Object shownEntry[] = getShownPropertiesListByKeyAndLocation(prefName, currentLocation);
        if(shownEntry != null)
        {
            List shownList = (List)shownEntry[1];
            // When the stored list for this type and scope is empty, the value the preference
            // service returns for the name without a scope is shown instead. The names are
            // appended to the stored list, so a later save writes them as well.
            if(shownList == null || shownList.size() <= 0)
            {
                String prefValues[] = getPreferenceService().getStringValues(prefName);
                if(prefValues != null && prefValues.length > 0)
                {
                    String displayNames[] = getDisplayName(prefValues, selectedType.getTypeName());
                    if(displayNames != null && displayNames.length > 0)
                    {
                        String names[] = displayNames;
                        int count = names.length;
                        for(int j = 0; j < count; j++)
                        {
                            String name = names[j];
                            if(shownList != null)
                                shownList.add(name);
                        }

                    }
                }
            }
            // This clears and refills the selected model, so values that readPreferences appended
            // a moment earlier do not stay there.
            loadShownPropertiesList(shownList, irPropertiesForBomCompare, irPropertiesModel);
        }
        irBomCompareShownPropertiesFlag = linkComponentToPref(m_irBomComparePanel, prefName);
        // The editing controls are disabled when the chosen scope is beyond the user's rights:
        // site for anyone but a system administrator, group for anyone who is neither kind of
        // administrator.
        if(siteScopeButton.isSelected())
        {
            if(!isSysAdmin)
            {
                irPropertyAddButton.setEnabled(false);
                irProprtyRemoveButton.setEnabled(false);
                totalIRPropertiesList.setEnabled(false);
                irPropertiesForBomCompare.setEnabled(false);
            }
        } else
        if(groupScopeButton.isSelected() && !isSysAdmin && !isGroupAdmin)
        {
            irPropertyAddButton.setEnabled(false);
            irProprtyRemoveButton.setEnabled(false);
            totalIRPropertiesList.setEnabled(false);
            irPropertiesForBomCompare.setEnabled(false);
        }
    }

    /**
     * Returns sorted display names of the properties of the given type, with null meaning
     * ItemRevision, and stores the type's descriptors in aProperties under the type name. On a
     * TCException an error box is posted and an empty array is returned. Example: display names
     * "Owner", "Date Created" come back as ["Date Created", "Owner"].
     */
    private String[] getAvailableList(String typeName)
    {
        Object obj = null;
        Object obj1 = null;
        Object obj2 = null;
        TCSession session = getSession();
        String displayNames[];
        try
        {
            if(typeName != null && typeName.equals("EngChange Revision"))
            {
                TCComponentType engType = session.getTypeComponent("EngChange Revision");
                // The EngChange Revision descriptors are fetched once and kept in engProperties
                // for later calls.
                if(engProperties == null)
                    engProperties = engType.getPropertyDescriptors();
                displayNames = new String[engProperties.length];
                // engAvailablePropertyNames is rebuilt in descriptor order, unsorted, so index d
                // in it matches engProperties[d]; convertToRealPropertyNames relies on this. Only
                // the returned array is sorted at the end.
                engAvailablePropertyNames.clear();
                for(int i = 0; i < displayNames.length; i++)
                {
                    displayNames[i] = engProperties[i].getDisplayName();
                    engAvailablePropertyNames.add(displayNames[i]);
                }

                TCPropertyDescriptor cachedDescriptors[] = (TCPropertyDescriptor[])aProperties.get(engType);
                if(cachedDescriptors == null || cachedDescriptors.length <= 0)
                {
                    TCPropertyDescriptor descriptors[] = engType.getPropertyDescriptors();
                    aProperties.put(engType.getTypeName(), descriptors);
                }
            } else
            {
                TCComponentType type;
                if(typeName != null)
                    type = session.getTypeComponent(typeName);
                else
                    type = session.getTypeComponent("ItemRevision");
                // A lookup that finds no descriptors, or an empty array, reads them from the type
                // and stores them under the type name.
                TCPropertyDescriptor descriptors[] = (TCPropertyDescriptor[])aProperties.get(type.toString());
                if(descriptors == null || descriptors.length <= 0)
                {
                    descriptors = type.getPropertyDescriptors();
                    aProperties.put(type.getTypeName(), descriptors);
                }
                displayNames = new String[descriptors.length];
                for(int j = 0; j < displayNames.length; j++)
                    displayNames[j] = descriptors[j].getDisplayName();

            }
        }
        catch(TCException e)
        {
            MessageBox.post(e);
            displayNames = defaultAvailableList;
        }
        // Sorts in place; on the error path this sorts the shared empty defaultAvailableList,
        // which is harmless.
        Arrays.sort(displayNames);
        return displayNames;
    }

    /**
     * Fills the combo box with the display info of the ItemRevision subtypes. If there are none,
     * it adds a single ItemRevision entry. It then selects the ItemRevision entry if one exists,
     * otherwise the first item stays selected.
     */
    private void loadItemRevisionTypes()
    {
        List subTypes = TCUtilities.getSubTypeNamesWithDisplayInfo("ItemRevision");
        ArraySorter.sort(subTypes);
        if(subTypes != null && !subTypes.isEmpty())
        {
            for(Iterator iterator = subTypes.iterator(); iterator.hasNext(); irTypes_BomCompareComboBox.addItem(iterator.next()));
        } else
        {
            DisplayTypeInfo defaultType = new DisplayTypeInfo("ItemRevision", "ItemRevision", null);
            irTypes_BomCompareComboBox.addItem(defaultType);
        }
        for(int i = 0; i < irTypes_BomCompareComboBox.getItemCount(); i++)
        {
            DisplayTypeInfo type = (DisplayTypeInfo)irTypes_BomCompareComboBox.getItemAt(i);
            if(!"ItemRevision".equals(type.getTypeName()))
                continue;
            irTypes_BomCompareComboBox.setSelectedItem(type);
            break;
        }

    }

    /**
     * Returns every stored entry for the preference name, one per scope it was recorded for. The
     * result is an empty list, never null, when nothing matches or the store has not been created.
     */
    private List getShownPropertiesListByKey(String key)
    {
        ArrayList result = new ArrayList();
        if(showProperties_ForBomCompareVector != null)
        {
            for(Iterator iterator = showProperties_ForBomCompareVector.iterator(); iterator.hasNext();)
            {
                Object entry[] = (Object[])iterator.next();
                if(((String)entry[0]).equals(key))
                    result.add(entry);
            }

            return result;
        } else
        {
            return result;
        }
    }

    /**
     * Returns the first stored {name, list, scope} entry whose name and scope both match, or null.
     * Entries in this store always have three elements, so entry[2] is present.
     */
    private Object[] getShownPropertiesListByKeyAndLocation(String key, com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation location)
    {
        if(showProperties_ForBomCompareVector != null)
        {
            for(Iterator iterator = showProperties_ForBomCompareVector.iterator(); iterator.hasNext();)
            {
                Object entry[] = (Object[])iterator.next();
                if(((String)entry[0]).equals(key) && ((com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation)entry[2]).equals(location))
                    return entry;
            }

        }
        return null;
    }

    /**
     * The list argument is not read; the entry comes from the selected type's preference name and
     * currentLocation alone.
     */
    private Object[] getCurrentListVector(JList list)
    {
        DisplayTypeInfo selectedType = (DisplayTypeInfo)irTypes_BomCompareComboBox.getSelectedItem();
        String key = (new StringBuilder(String.valueOf(selectedType.getTypeName()))).append("_CAEBomCompare").toString();
        Object entry[] = getShownPropertiesListByKeyAndLocation(key, currentLocation);
        return entry;
    }

    /**
     * A null list leaves the model untouched. Otherwise the list is sorted in place, which also
     * reorders a stored entry's list when that list is passed in, and it replaces the model's
     * contents.
     */
    private void loadShownPropertiesList(List list, JList jlist, DefaultListModel model)
    {
        if(list == null)
        {
            return;
        } else
        {
            model.removeAllElements();
            ArraySorter.sort(list);
            int size = list.size();
            for(int j = 0; j < size; j++)
                model.addElement(list.get(j));

            jlist.revalidate();
            return;
        }
    }

    /**
     * An empty selection does nothing. When no entry exists for the current type and scope, the
     * selection is not added to the target list either. Otherwise what Utilities.addElements
     * returns from adding the selection to the target JList is passed on to the stored list,
     * keeping the widget and the entry in step.
     */
    private void addToShownList(JList sourceList, JList targetList, DefaultListModel model)
    {
        List selectedValues = sourceList.getSelectedValuesList();
        if(selectedValues == null || selectedValues.size() == 0)
            return;
        Object entry[] = getCurrentListVector(targetList);
        if(entry != null)
        {
            Utilities.addElements((List)entry[1], Utilities.addElements(targetList, selectedValues.toArray(new Object[selectedValues.size()]), true, true));
            targetList.validate();
        }
    }

    /**
     * Works like addToShownList but in reverse: the selected values leave the JList and, through
     * what Utilities.removeElements returns, the stored list. Without a stored entry for the
     * current type and scope, nothing changes.
     */
    private void removeFromShownList(JList list, DefaultListModel model)
    {
        List selectedValues = list.getSelectedValuesList();
        if(selectedValues == null || selectedValues.size() == 0)
        {
            return;
        } else
        {
            Object entry[] = getCurrentListVector(list);
            if(entry != null)
            {
                Utilities.removeElements((List)entry[1], Utilities.removeElements(list, null, true));
                list.invalidate();
                list.doLayout();
                list.repaint();
            }
            return;
        }
    }

    /**
     * Wraps Arrays.asList in an ArrayList because the fixed-size list Arrays.asList returns would
     * reject the add and remove calls later made on stored lists. Null input gives null.
     */
    private List convertStringArrayToVector(String values[])
    {
        if(values != null)
            return new ArrayList(Arrays.asList(values));
        else
            return null;
    }

    /**
     * Null input gives null; otherwise each element becomes its toString, in the same order.
     */
    private String[] convertVectorToStringArray(List list)
    {
        if(list == null)
        {
            return null;
        } else
        {
            int size = list.size();
            String values[] = new String[size];
            for(int j = 0; j < size; j++)
                values[j] = list.get(j).toString();

            return values;
        }
    }

    /**
     * Lazily creates the stores, then loads the ItemRevision preference at currentLocation as
     * display names and records it both as an initial snapshot and as the shown entry. When
     * another type is selected, the same is done for that type's preference. Values are appended
     * to irPropertiesModel without clearing it, so callers that need a fresh list reload the model
     * afterwards.
     */
    public void readPreferences()
    {
        if(initialPreferences == null)
            initialPreferences = new ArrayList();
        if(showProperties_ForBomCompareVector == null)
            showProperties_ForBomCompareVector = new ArrayList();
        if(defPropertyTable == null)
            defPropertyTable = new HashMap();
        String prefName = "ItemRevision_CAEBomCompare";
        // getArrayPrefSetting never returns null and records its own snapshot entry, so each read
        // adds two entries to initialPreferences: that one and the one added below.
        String prefValues[] = getArrayPrefSetting(prefName, true, "ItemRevision");
        if(prefValues != null && prefValues.length > 0)
        {
            // sortedValues is the same array as prefValues, so the values below are added in
            // sorted order and the snapshot stores the sorted array.
            String sortedValues[] = prefValues;
            Arrays.sort(sortedValues);
            String values[] = prefValues;
            int count = values.length;
            for(int j = 0; j < count; j++)
            {
                String value = values[j];
                irPropertiesModel.addElement(value);
            }

            // Remove is enabled only when loaded values exist and linkComponentToPref returned
            // true for the panel.
            if(!irPropertiesModel.isEmpty() && irBomCompareShownPropertiesFlag)
                irProprtyRemoveButton.setEnabled(true);
        }
        Object initialEntry[] = {
            prefName, prefValues, currentLocation
        };
        initialPreferences.add(initialEntry);
        Object shownEntry[] = {
            prefName, convertStringArrayToVector(prefValues), currentLocation
        };
        updateShownPropertyVector(shownEntry);
        DisplayTypeInfo selectedType = (DisplayTypeInfo)irTypes_BomCompareComboBox.getSelectedItem();
        int itemCount = irTypes_BomCompareComboBox.getItemCount();
        for(int index = 0; index < itemCount; index++)
        {
            DisplayTypeInfo type = (DisplayTypeInfo)irTypes_BomCompareComboBox.getItemAt(index);
            // Only the selected type is read here; ItemRevision is skipped because its preference
            // was handled above.
            if(!type.getTypeName().equals(selectedType.getTypeName()))
                continue;
            String typeName = type.getTypeName();
            if("ItemRevision".equals(typeName))
                continue;
            String typePrefName = (new StringBuilder(String.valueOf(typeName))).append("_CAEBomCompare").toString();
            String typeValues[] = getArrayPrefSetting(typePrefName, true, typeName);
            if(typeValues == null || typeValues.length == 0)
                typeValues = new String[0];
            // This snapshot has no scope element, unlike the ItemRevision one, while the shown
            // entry below has all three.
            Object typeInitialEntry[] = {
                typePrefName, typeValues
            };
            initialPreferences.add(typeInitialEntry);
            Object typeShownEntry[] = {
                typePrefName, convertStringArrayToVector(typeValues), currentLocation
            };
            updateShownPropertyVector(typeShownEntry);
        }

    }

    /**
     * Inserts the entry, or replaces the list of the entry already stored for the same name at
     * currentLocation. Callers always build entries with currentLocation, so the match agrees with
     * entry[2].
     */
    private void updateShownPropertyVector(Object entry[])
    {
        Object existing[] = getShownPropertiesListByKeyAndLocation((String)entry[0], currentLocation);
        if(existing == null || existing.length != 3)
        {
            showProperties_ForBomCompareVector.add(entry);
        } else
        {
            existing[1] = entry[1];
        }
    }

    /**
     * Builds the save list for the selected type only. For each scope entry of that type, display
     * names become internal names; an entry whose preference already exists at its scope is saved
     * with that scope, and a non-empty new one is saved without a scope and marks
     * firstTimeCreation. Each name is saved at most once, and only when validateSavePreferences
     * accepts it against initialPreferences.
     */
    public List savePreferences()
    {
        vectorToSave.clear();
        preferenceCreated.clear();
        ArrayList savedNames = new ArrayList();
        DisplayTypeInfo selectedType = (DisplayTypeInfo)irTypes_BomCompareComboBox.getSelectedItem();
        int count = irTypes_BomCompareComboBox.getItemCount();
        for(int j = 0; j < count; j++)
        {
            DisplayTypeInfo type = (DisplayTypeInfo)irTypes_BomCompareComboBox.getItemAt(j);
            if(!type.getTypeName().equals(selectedType.getTypeName()))
                continue;
            String typeName = type.getTypeName();
            String prefName = (new StringBuilder(String.valueOf(typeName))).append("_CAEBomCompare").toString();
            List entries = getShownPropertiesListByKey(prefName);
            int k = 0;
            // The do-while with a break at the top runs like a for loop over the entries.
            do
            {
                if(k >= entries.size())
                    break;
                Object entry[] = (Object[])entries.get(k);
                String names[] = convertVectorToStringArray((List)entry[1]);
                // Without cached descriptors for the type no names can be mapped, so the entry is
                // skipped.
                TCPropertyDescriptor descriptors[] = (TCPropertyDescriptor[])aProperties.get(typeName);
                if(descriptors != null)
                {
                    names = convertToRealPropertyNames(descriptors, names, typeName);
                    if(getPreferenceService().queryPrefByNameAndLocation(prefName, (TCPreferenceService.TCPreferenceLocation)entry[2], true) != null)
                    {
                        // firstTimeCreation ends up reflecting the last entry examined, not every
                        // entry.
                        firstTimeCreation = false;
                        Object saveEntry[] = {
                            prefName, names, entry[2]
                        };
                        if(!savedNames.contains(prefName))
                            if(AbstractPreferencesPanel.validateSavePreferences(initialPreferences, saveEntry))
                            {
                                vectorToSave.add(saveEntry);
                                preferenceCreated.add(saveEntry);
                                savedNames.add(prefName);
                            }
                    } else
                    if(names != null && names.length > 0)
                    {
                        firstTimeCreation = true;
                        // With no scope given, the new preference is created at user level;
                        // afterSavePreferences then moves it.
                        Object newEntry[] = {
                            prefName, names
                        };
                        if(!savedNames.contains(prefName))
                            if(AbstractPreferencesPanel.validateSavePreferences(initialPreferences, newEntry))
                            {
                                vectorToSave.add(newEntry);
                                preferenceCreated.add(newEntry);
                                savedNames.add(prefName);
                            }
                    }
                }
                k++;
            } while(true);
        }

        return vectorToSave;
    }

    /**
     * After a successful save that created a preference, each created preference found at user
     * level is removed there and written again at the site or group scope, provided that scope is
     * selected and the user has the rights for it. Failures are logged, and the parent's handling
     * runs in every case.
     */
    public void afterSavePreferences(boolean success, int i)
    {
        if(success)
            if(firstTimeCreation)
                try
                {
                    TCPreferenceService.TCPreferenceLocation userLocation = TCPreferenceService.TCPreferenceLocation.USER_LOCATION;
                    for(int j = 0; j < preferenceCreated.size(); j++)
                    {
                        Object entry[] = (Object[])preferenceCreated.get(j);
                        String prefName = (String)entry[0];
                        String values[] = (String[])entry[1];
                        if(getPreferenceService().queryPrefByNameAndLocation(prefName, userLocation, true) != null)
                        {
                            // A newly created preference lands at user level; move it to the selected scope
                            if(siteScopeButton.isSelected() && isSysAdmin)
                            {
                                getPreferenceService().removePreferenceInstanceAtLocation(userLocation, prefName);
                                TCPreferenceService.TCPreferenceLocation siteLocation = TCPreferenceService.TCPreferenceLocation.OVERLAY_LOCATION;
                                getPreferenceService().setStringValuesAtLocation(prefName, values, siteLocation);
                            } else
                            if(groupScopeButton.isSelected() && (isSysAdmin || isGroupAdmin))
                            {
                                getPreferenceService().removePreferenceInstanceAtLocation(userLocation, prefName);
                                TCPreferenceService.TCPreferenceLocation groupLocation = TCPreferenceService.TCPreferenceLocation.GROUP_LOCATION;
                                getPreferenceService().setStringValuesAtLocation(prefName, values, groupLocation);
                            }
                        }
                    }

                }
                catch(TCException e)
                {
                    Logger.getLogger(CAEBomComparePanel.class).error(e.getLocalizedMessage(), e);
                }
        super.afterSavePreferences(success, i);
    }

    /**
     * Maps display names back to internal names in input order; a name with no matching descriptor
     * is dropped. Empty or null input gives an empty array. Example: if the descriptor whose
     * display name is "Owning User" has the name "owning_user", then ["Owning User"] becomes
     * ["owning_user"].
     */
    private String[] convertToRealPropertyNames(TCPropertyDescriptor descriptors[], String displayNames[], String typeName)
    {
        if(displayNames == null || displayNames.length == 0)
            return new String[0];
        List realNames = new ArrayList();
        int i = -1;
        if(!typeName.equals("EngChange Revision"))
        {
            // The result is discarded; the call only refreshes the descriptor cache for the type.
            // Matching uses the descriptors passed in, taking the first one whose display name is
            // equal.
            getAvailableList(typeName);
            String names[] = displayNames;
            int count = names.length;
            for(int n = 0; n < count; n++)
            {
                String displayName = names[n];
                for(int d = 0; descriptors != null && d < descriptors.length; d++)
                    if(displayName.equals(descriptors[d].getDisplayName()))
                    {
                        i = d;
                        realNames.add(descriptors[i].getName());
                        break;
                    }

            }

        } else
        {
            // EngChange Revision names are matched by their position in engAvailablePropertyNames,
            // which getAvailableList keeps aligned with engProperties.
            if(engAvailablePropertyNames == null || engAvailablePropertyNames.isEmpty())
                getAvailableList(typeName);
            String names[] = displayNames;
            int count = names.length;
            for(int n = 0; n < count; n++)
            {
                String displayName = names[n];
                for(int d = 0; engAvailablePropertyNames != null && d < engAvailablePropertyNames.size(); d++)
                    if(displayName.equals(engAvailablePropertyNames.get(d)))
                    {
                        i = d;
                        realNames.add(engProperties[i].getName());
                        break;
                    }

            }

        }
        return convertVectorToStringArray(realNames);
    }

    /**
     * Reads the preference only at currentLocation; a missing value becomes an empty array, never
     * null. The result is optionally converted to display names and recorded in initialPreferences
     * with the scope before it is returned.
     */
    private String[] getArrayPrefSetting(String prefName, boolean convertToDisplayNames, String typeName)
    {
        Object obj = null;
        String values[] = getPreferenceService().getStringValuesAtLocation(prefName, currentLocation);
        if(values == null)
            values = new String[0];
        String result[];
        if(convertToDisplayNames)
            result = getDisplayName(values, typeName);
        else
            result = values;
        Object entry[] = {
            prefName, result, currentLocation
        };
        initialPreferences.add(entry);
        return result;
    }

    /**
     * Returns an array of the same length and order as the input. Each internal name takes the
     * display name of the matching cached descriptor for the type; when none is found or it is
     * empty, the session text service is asked. If that fails an error box is posted and the slot
     * stays null.
     */
    private String[] getDisplayName(String names[], String typeName)
    {
        String displayNames[] = new String[names.length];
        for(int i = 0; i < names.length; i++)
        {
            int index = -1;
            TCPropertyDescriptor descriptors[] = (TCPropertyDescriptor[])aProperties.get(typeName);
            if(descriptors != null)
            {
                for(int k = 0; k < descriptors.length; k++)
                    if(descriptors[k].getName().equals(names[i]))
                    {
                        index = k;
                        break;
                    }

            }
            displayNames[i] = null;
            if(index >= 0)
                displayNames[i] = descriptors[index].getDisplayName();
            if(displayNames[i] == null || displayNames[i].isEmpty())
                try
                {
                    displayNames[i] = getSession().getTextService().getTextValue(names[i]);
                }
                catch(TCException e)
                {
                    MessageBox.post(e);
                }
        }

        return displayNames;
    }

    /**
     * The scope that reads, edits and lookups use; the scope buttons and the default choice in
     * setPropertyPanel set it.
     */
    private TCPreferenceService.TCPreferenceLocation currentLocation;
    private DefaultListModel irPropertiesModel;
    private JList totalIRList;
    private JList irPropertiesForBomCompare;
    private JList totalIRPropertiesList;
    private JButton irPropertyAddButton;
    private JButton irProprtyRemoveButton;
    private JComboBox irTypes_BomCompareComboBox;
    /**
     * Snapshots of preference values as first read; savePreferences passes them to
     * validateSavePreferences.
     */
    private List initialPreferences;
    /**
     * Stored {preference name, mutable list of display names, scope} entries that the selected
     * list edits and savePreferences reads.
     */
    private List showProperties_ForBomCompareVector;
    private Map defPropertyTable;
    private final Map aProperties;
    private JRadioButton userScopeButton;
    private JRadioButton groupScopeButton;
    private JRadioButton siteScopeButton;
    /**
     * EngChange Revision descriptors, fetched once; their order matches engAvailablePropertyNames.
     */
    private TCPropertyDescriptor engProperties[];
    private final List engAvailablePropertyNames;
    private String defaultAvailableList[];
    private JPanel m_irBomComparePanel;
    private boolean irBomCompareShownPropertiesFlag;
    private boolean isSysAdmin;
    private boolean isGroupAdmin;
    /**
     * Set by savePreferences when an entry was new at its scope; it tells afterSavePreferences to
     * move created preferences out of user level.
     */
    private boolean firstTimeCreation;
    /**
     * Entries added in the last savePreferences call; afterSavePreferences reads their names and
     * String[] values.
     */
    private List preferenceCreated;

    static class ItemRevTypesComboBoxRenderer extends JLabel
        implements ListCellRenderer
    {

        /**
         * Shows the display type name of a DisplayTypeInfo and uses the list's selection colours.
         */
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            renderer.setText(((DisplayTypeInfo)value).getDisplayTypeName());
            renderer.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
            renderer.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
            return renderer;
        }

        private JLabel renderer;

        public ItemRevTypesComboBoxRenderer()
        {
            renderer = new JLabel();
            // Opaque is required, because a JLabel does not paint its background otherwise and the
            // selection colour would not show.
            renderer.setOpaque(true);
        }
    }

    /**
     * The renderer installed on the type combo box; it returns its inner label, not itself, with
     * the type's display name and the list's selection colours.
     */
    static class ItemRevTypes_BomCompareComboBoxRenderer extends JLabel
        implements ListCellRenderer
    {

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            renderer.setText(((DisplayTypeInfo)value).getDisplayTypeName());
            renderer.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
            renderer.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
            return renderer;
        }

        private JLabel renderer;

        public ItemRevTypes_BomCompareComboBoxRenderer()
        {
            renderer = new JLabel();
            // Opaque so the selection background set in the render method is painted.
            renderer.setOpaque(true);
        }
    }

}
