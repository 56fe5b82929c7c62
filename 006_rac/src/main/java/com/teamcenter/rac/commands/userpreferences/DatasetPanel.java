/*
 * Builds a Swing preferences panel that sets, for each dataset type in the session, a default tool
 * and whether that tool searches by MIME type or file extension, plus a case option for exported
 * file names. The constructor lays out the widgets and fills the type combo box from the
 * DatasetType extent, sorted by display name; readPreferences then loads stored values into
 * oldSetting and initialPreferences and copies them into currentSetting. The combo, list and
 * checkbox listeners edit only currentSetting. savePreferences compares it with oldSetting and
 * appends changed pairs to vectorToSave, and afterSavePreferences re-reads everything after a save
 * that changed something.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class DatasetPanel extends AbstractPreferencesPanel
{

    /**
     * Holds DatasetComponentAndDisplayInfo items, so listeners cast the selected item to that
     * type.
     */
    private JComboBox dsTypeComboBox;
    private JList toolListBox;
    private DefaultListModel toolListModel;
    private JCheckBox searchByCheckBox;

    /**
     * Values as stored when last read: the baseline savePreferences compares against to decide
     * what changed.
     */
    private Map oldSetting;
    /**
     * Working copy edited by the listeners, keyed like oldSetting; for type Text and tool Viewer
     * the keys are TC_Text_Tool and TC_Text_Viewer_searchBy.
     */
    private Map currentSetting;

    /**
     * Tool keys are TOOL_PREFIX + internal type name + TOOL_POSTFIX; search keys put "_" + tool
     * name + SEARCH_BY in place of the postfix.
     */
    public final static  String TOOL_PREFIX = "TC_";
    public final static  String TOOL_POSTFIX = "_Tool";
    public final static  String SEARCH_BY = "_searchBy";
    /**
     * fileExt and mimeType are the two values written under a search key; a checked
     * searchByCheckBox means mimeType.
     */
    public final static  String fileExt = "EXT";
    public final static  String mimeType = "MIME";

    private JRadioButton exportFileLowerCaseRadioButton;
    private JRadioButton exportFileUpperCaseRadioButton;
    private JRadioButton exportFileRetainCaseRadioButton;

    /**
     * Export option as read, or RETAINCASE when unset; savePreferences compares the radio choice
     * with it case-insensitively.
     */
    private String oldFileExportOptionSetting = null;

    public final static String DATASET_FILE_EXPORT_OPTION = "Dataset_File_Export_Option";
    public final static String DATASET_FILE_EXPORT_LOWERCASE_OPTION = "LOWERCASE";
    public final static String DATASET_FILE_EXPORT_UPPERCASE_OPTION = "UPPERCASE";
    public final static String DATASET_FILE_EXPORT_RETAINCASE_OPTION = "RETAINCASE";

    /**
     * The order matters: readPreferences reads the combo items, so setPropertyPanel must build and
     * fill the combo box first.
     */
    public DatasetPanel(TCSession session)
    {
        super(session);
        oldSetting = new HashMap();
        currentSetting = new HashMap();
        setPropertyPanel();
        readPreferences();
    }

    protected void setPropertyPanel()
    {
        setLayout(new VerticalLayout());

        dsTypeComboBox = new JComboBox();
        dsTypeComboBox.setRenderer(new DSTypeComboBoxRenderer());
        dsTypeComboBox.setMaximumRowCount(5);
        toolListModel = new DefaultListModel();
        toolListBox = new JList(toolListModel);
        toolListBox.setCellRenderer(new ToolListBoxRenderer());
        JScrollPane sp = new JScrollPane(toolListBox);
        sp.setPreferredSize(new Dimension(180, 200));
        toolListBox.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Stays disabled until a default tool is known for the selected type.
        searchByCheckBox = new JCheckBox(r.getString("searchBy.BUTTON"));
        searchByCheckBox.setEnabled(false);
        JPanel mainPanel = new JPanel(new PropertyLayout(5, 5, 10, 10, 10, 10));
        mainPanel.add("1.1.right.top.preferred.preferred", new JLabel(r.getString("datasetType.LABEL")));
        mainPanel.add("1.2.left.top.preferred.preferred", dsTypeComboBox);
        mainPanel.add("2.1.right.top.preferred.preferred", new JLabel(r.getString("defaultTool.LABEL")));
        mainPanel.add("2.2.left.top.preferred.preferred", sp);
        add("top.nobind.left.top", mainPanel);
        add("top.nobind.left.top", searchByCheckBox);

        JPanel namedReferenceExportOptionsPanel = getNamedReferenceExportOptionsPanel();
        linkComponentToPref(namedReferenceExportOptionsPanel, DATASET_FILE_EXPORT_OPTION);
        add("top.bind", namedReferenceExportOptionsPanel);

        // On a type change, the tool list must be rebuilt before selectDefaultTool runs, because
        // that method searches the list model for the stored tool.
        dsTypeComboBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                TCComponent tcComp = ((DatasetComponentAndDisplayInfo)dsTypeComboBox.getSelectedItem()).getTCComponent();
                loadTools(tcComp);
                selectDefaultTool(tcComp);
            }

        }
        );
        // Fires for both user clicks and programmatic selection, so selectDefaultTool writes the
        // stored tool back into currentSetting unchanged.
        toolListBox.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                updateCurrentSetting();
            }
        }
        );
        searchByCheckBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                updateSearch();
            }

        }
        );

        // The wait cursor covers the server queries; because the catch only posts the error, the
        // default cursor is restored on failure too.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            TCComponentType datasetTypeType = getSession().getTypeComponent("DatasetType");
            TCComponent[] tcComponents = datasetTypeType.extent();
            if (tcComponents != null && tcComponents.length > 0) {

                // Prefetches datasettype_name for every type in one batch before the per-component
                // reads below.
                TCComponentType.cacheTCPropertiesSet(tcComponents, new String[] { "datasettype_name" }, false);

                List componentList = new ArrayList(tcComponents.length);
                for (TCComponent tcComp : tcComponents) {

                    // The internal name builds preference keys; the trimmed display name is used
                    // for rendering and sorting.
                    String dsTypeName = (tcComp.getTCProperty("datasettype_name").getPropertyValue()).toString();
                    String displayTypeName = (tcComp.getTCProperty("datasettype_name").getUIFValue()).trim();
                    componentList.add(new DatasetComponentAndDisplayInfo(tcComp, dsTypeName, displayTypeName));
                }
                // Sorts through DatasetComponentAndDisplayInfo.compareTo, so the combo lists types
                // alphabetically by display name.
                ArraySorter.sort(componentList);
                Iterator iterator = componentList.iterator();
                do {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    DatasetComponentAndDisplayInfo datasetTypeInfo = (DatasetComponentAndDisplayInfo)iterator.next();
                    dsTypeComboBox.addItem(datasetTypeInfo);
                } while (true);
                // Any default-tool highlighting from this selection sees an empty currentSetting;
                // readPreferences repeats selectDefaultTool once the settings are loaded.
                dsTypeComboBox.setSelectedIndex(0);
            }
        } catch(TCException ex) {
            MessageBox.post(ex);
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Rebuilds the tool list from the type's list_of_tools references; a null type leaves the list
     * as it is.
     */
    private void loadTools(TCComponent tcComp)
    {
        if (tcComp == null)
            return;
        // Clearing the model also clears the selection, which runs updateCurrentSetting with
        // nothing selected: the checkbox is disabled but currentSetting keeps its entries.
        toolListModel.removeAllElements();
        try
        {
            TCComponent thfTools[] = tcComp.getTCProperty("list_of_tools").getReferenceValueArray();
            if(thfTools != null && thfTools.length > 0){
                for(TCComponent thsTool : thfTools)
                {
                    String toolName = (thsTool.getTCProperty("object_name").getPropertyValue()).toString();
                    String toolDisplayName = thsTool.getTCProperty("object_name").getUIFValue();
                    DisplayTypeInfo displayTypeInfo = new DisplayTypeInfo(toolName, toolDisplayName, null);
                    // Skips a tool the model already contains, as judged by DisplayTypeInfo's
                    // equals, so a tool listed twice appears once.
                    if(!toolListModel.contains(displayTypeInfo))
                        toolListModel.addElement(displayTypeInfo);
                }

            }
        }
        catch(TCException ex)
        {
            MessageBox.post(ex);
        }
        toolListBox.validate();
        toolListBox.repaint();
    }

    /**
     * Highlights the tool stored under TC_<type>_Tool in currentSetting and enables the search
     * checkbox only when a non-empty tool is stored.
     */
    private void selectDefaultTool(TCComponent dsComp)
    {
        if (dsComp == null)
            return;
        String dsTypeName = "";
        try {
            // If the name lookup fails, dsTypeName stays empty and the key becomes TC__Tool, which
            // matches nothing stored.
            dsTypeName = dsComp.getTCProperty("datasettype_name").getPropertyValue().toString();
        } catch(Exception e) {
            e.printStackTrace();
        }
        boolean toolStored = false;
        String defaultTool = null;

        String toolPrefKey = TOOL_PREFIX + dsTypeName + TOOL_POSTFIX;
        if (currentSetting.containsKey(toolPrefKey)) {
            defaultTool = (String)currentSetting.get(toolPrefKey);
            // Matches on internal type name and does not stop at the first hit; a stored tool
            // missing from the list selects nothing but still enables the checkbox.
            for (int i = 0; i < toolListBox.getModel().getSize(); i++)
            {
                DisplayTypeInfo disTool = (DisplayTypeInfo)toolListBox.getModel().getElementAt(i);
                if (disTool.getTypeName().equals(defaultTool)) {
                    toolListBox.setSelectedValue(disTool, true);
                }
            }
            if (defaultTool != null && defaultTool.length() > 0)
                toolStored = true;
        }

        if (toolStored) {
            searchByCheckBox.setEnabled(true);
            selectDefaultSearch(dsTypeName, defaultTool);
        }
        else {
            searchByCheckBox.setEnabled(false);
            searchByCheckBox.setSelected(false);
        }
    }

    /**
     * Records the selected tool for the current type; with no selection the existing entry is left
     * in place.
     */
    private void updateCurrentSetting()
    {
        String dsTypeName = ((DatasetComponentAndDisplayInfo)dsTypeComboBox.getSelectedItem()).getName();
        String dsTool = TOOL_PREFIX + dsTypeName + TOOL_POSTFIX;
        String defaultTool = "";
        DisplayTypeInfo disTool = (DisplayTypeInfo)toolListBox.getSelectedValue();

        if (disTool != null) {
            defaultTool = disTool.getTypeName();
            currentSetting.put(dsTool, defaultTool);
        }
        // With a tool chosen, the checkbox shows that tool's stored search mode; otherwise it is
        // cleared and disabled.
        if (defaultTool != null && defaultTool.length() > 0) {
            searchByCheckBox.setEnabled(true);
            selectDefaultSearch(dsTypeName, defaultTool);
        }
        else {
            searchByCheckBox.setEnabled(false);
            searchByCheckBox.setSelected(false);
        }
    }

    private JPanel getNamedReferenceExportOptionsPanel()
    {
        exportFileLowerCaseRadioButton = new JRadioButton(r.getString("exportLowerCase.LABEL" ));
        exportFileUpperCaseRadioButton = new JRadioButton(r.getString("exportUpperCase.LABEL" ));
        exportFileRetainCaseRadioButton = new JRadioButton(r.getString("exportRetainCase.LABEL" ));
        exportFileRetainCaseRadioButton.setSelected(true);  // By default export retains case

        // One ButtonGroup keeps exactly one of the three options selected.
        ButtonGroup group = new ButtonGroup();
        group.add(exportFileLowerCaseRadioButton);
        group.add(exportFileUpperCaseRadioButton);
        group.add(exportFileRetainCaseRadioButton);

        JPanel panel = new JPanel(new VerticalLayout());
        panel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder()
                                , r.getString("datasetFileExportOption.LABEL" )));
        panel.add("top.bind", exportFileLowerCaseRadioButton);
        panel.add("top.bind", exportFileUpperCaseRadioButton);
        panel.add("top.bind", exportFileRetainCaseRadioButton);

        return panel;
    }

    /**
     * Two passes. The first batches server reads: list_of_tools for all types, then object_name
     * for all their tools. A failure there is only logged and the per-type reads still run.
     */
    public void readPreferences()
    {
        int count = dsTypeComboBox.getItemCount();
        TCComponent[] tcComps = new TCComponent[count];
        List dsTools = new ArrayList();

        for(int i=0; i<count; i++)
        {
            tcComps[i] = ((DatasetComponentAndDisplayInfo)dsTypeComboBox.getItemAt(i)).getTCComponent();
        }

        TCComponentType.cacheTCPropertiesSet(tcComps, new String[]{"list_of_tools"}, false);

        try
        {
            for(TCComponent tcComp : tcComps)
            {
                TCComponent thfTools[] = tcComp.getTCProperty("list_of_tools").getReferenceValueArray();
                if(thfTools != null && thfTools.length > 0)
                    dsTools.addAll(Arrays.asList(thfTools));
            }

            TCComponentType.cacheTCPropertiesSet(dsTools.toArray(new TCComponent[dsTools.size()]), new String[]{"object_name"}, false);
        }
        catch(TCException ex)
        {
            Logger.getLogger(DatasetPanel.class).error(ex.getLocalizedMessage(), ex);
        }

        // For each type, reads the tool preference and each tool's search preference; an empty
        // string counts as unset, and only set values go into oldSetting and initialPreferences as
        // {key, value} pairs.
        for(int i=0; i<count; i++)
        {
            DatasetComponentAndDisplayInfo dsAndDisplayInfo = (DatasetComponentAndDisplayInfo)dsTypeComboBox.getItemAt(i);
            String dsTypeName = dsAndDisplayInfo.getName();
            String dsTool;
            dsTool = TOOL_PREFIX + dsTypeName + TOOL_POSTFIX;
            try {
                String prefValue = getPreferenceService().getString(0, dsTool);
                if (prefValue.length() > 0 ) {
                    oldSetting.put(dsTool, prefValue);
                    Object aobj1[] = {
                        dsTool, prefValue
                    };
                    initialPreferences .add(aobj1);
                }
                TCComponent thfTools[] = dsAndDisplayInfo.getTCComponent().getTCProperty("list_of_tools").getReferenceValueArray();
                if(thfTools != null && thfTools.length > 0){
                    for(TCComponent thsTool : thfTools)
                    {
                        String toolName = (thsTool.getTCProperty("object_name").getPropertyValue()).toString();
                        String searchBy = TOOL_PREFIX + dsTypeName + "_" + toolName + SEARCH_BY;
                        String searchPref = getPreferenceService().getString(0, searchBy);
                        if(searchPref.length() > 0)
                        {
                            oldSetting.put(searchBy, searchPref);
                            Object aobj2[] = {
                                searchBy, searchPref
                            };
                            initialPreferences .add(aobj2);
                        }
                    }

                }
            } catch(TCException tcex) {
                // A failure is logged and affects only this type; the loop moves on to the next
                // one.
                Logger.getLogger(DatasetPanel.class).error(tcex.getLocalizedMessage(), tcex);
            }
        }
        // Copying rather than sharing keeps later edits from changing the baseline, and drops any
        // unsaved edits.
        currentSetting = new HashMap(oldSetting);
        // Reapplies the stored default now that currentSetting is filled.
        DatasetComponentAndDisplayInfo selectedDatasetComp = (DatasetComponentAndDisplayInfo)dsTypeComboBox.getSelectedItem();
        if (selectedDatasetComp != null)
            selectDefaultTool(selectedDatasetComp.getTCComponent());

        String  prefValue;
        prefValue = getPreferenceService().getString(0, DATASET_FILE_EXPORT_OPTION);

        // An unset option is recorded as RETAINCASE; for example, with nothing stored and the
        // retain button left on, savePreferences sees no change and writes nothing.
        Object aobj2[] = { DATASET_FILE_EXPORT_OPTION
        	              , (prefValue !=null && prefValue.length()>0) ? prefValue : DATASET_FILE_EXPORT_RETAINCASE_OPTION };
        initialPreferences .add(aobj2);
        oldFileExportOptionSetting = (String)aobj2[1];

        // Matching ignores case; any other value leaves the radio buttons as they are, which is
        // retain on first load.
        if ( prefValue !=null && prefValue.length()>0)
        {
            if (prefValue.equalsIgnoreCase(DATASET_FILE_EXPORT_LOWERCASE_OPTION) )
                exportFileLowerCaseRadioButton.setSelected(true);
            else if (prefValue.equalsIgnoreCase(DATASET_FILE_EXPORT_UPPERCASE_OPTION) )
                exportFileUpperCaseRadioButton.setSelected(true);
// Retaincase is default
        }
    }


    /**
     * Re-reading only after a real change refreshes oldSetting and the export baseline, so the
     * next save compares against what was just stored.
     */
    public void afterSavePreferences(boolean isChanged, int result)
    {
        super.afterSavePreferences(isChanged, result);
        if(isChanged)
            readPreferences();
    }


    /**
     * A key is queued when its value differs from oldSetting, or when oldSetting lacks it and the
     * value is non-empty. For example, TC_Text_Tool going from A to B is saved, and a new searchBy
     * key set to EXT is saved.
     */
    public List savePreferences()
    {
        for(Iterator i$ = currentSetting.entrySet().iterator(); i$.hasNext();)
        {
            java.util.Map.Entry entry = (java.util.Map.Entry)i$.next();
            boolean isChanged = false;
            String strKey = (String)entry.getKey();
            String strValue = (String)entry.getValue();
            if(oldSetting.containsKey(strKey))
            {
                if(!strValue.equals((String)oldSetting.get(strKey)))
                    isChanged = true;
            } else
            {
                if(strValue != null && strValue.length() > 0)
                    isChanged = true;
            }
            if(isChanged)
            {
                Object value[] = {
                    strKey, strValue
                };
                vectorToSave.add(value);
            }
        }

        // Exactly one radio button is selected, so retain is the fallback branch.
        String  fileExportOption = null;
        if ( exportFileLowerCaseRadioButton.isSelected() )
            fileExportOption = DATASET_FILE_EXPORT_LOWERCASE_OPTION;
        else if ( exportFileUpperCaseRadioButton.isSelected() )
        {
            fileExportOption = DATASET_FILE_EXPORT_UPPERCASE_OPTION;
        }
        else
            fileExportOption = DATASET_FILE_EXPORT_RETAINCASE_OPTION;

        // The comparison ignores case, so a stored lowercase "uppercase" with Upper still selected
        // is not rewritten.
        if (!fileExportOption.equalsIgnoreCase(oldFileExportOptionSetting))
        {
            Object value[] = {
                              DATASET_FILE_EXPORT_OPTION, fileExportOption
            };
            vectorToSave.add(value);
        }

        return vectorToSave;
    }

    /**
     * Checks the box only when the stored value equals "MIME" exactly; EXT or no entry clears it.
     */
    private void selectDefaultSearch(String dsTypeName, String dsTool)
    {
        String searchBy = TOOL_PREFIX + dsTypeName + "_" + dsTool + SEARCH_BY;
        if (currentSetting.containsKey(searchBy)) {
            String pref = (String)currentSetting.get(searchBy);
            // setSelected fires no ActionEvent, so updateSearch does not run and currentSetting is
            // not written here.
            searchByCheckBox.setSelected(pref.equals(mimeType));
        }
        else {
            searchByCheckBox.setSelected(false);
        }
    }

    /**
     * Reuses one label for every cell; setOpaque(true) is needed for the selection background to
     * paint.
     */
    static class DSTypeComboBoxRenderer extends JLabel
        implements ListCellRenderer
    {

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            try {
                String dsTypeName = ((DatasetComponentAndDisplayInfo)value).getDisplayName();
                renderer.setText(dsTypeName);
            } catch(Exception e) { }
            renderer.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
            renderer.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
            return renderer;
        }

        private JLabel renderer;

        public DSTypeComboBoxRenderer()
        {
            renderer = new JLabel();
            renderer.setOpaque(true);
        }
    }

    /**
     * Runs only on user clicks, writing the selected tool's search mode into currentSetting;
     * unchecking stores EXT rather than removing the key.
     */
    private void updateSearch()
    {
        String dsTypeName = ((DatasetComponentAndDisplayInfo)dsTypeComboBox.getSelectedItem()).getName();
        String defaultTool = "";
        DisplayTypeInfo disTool = (DisplayTypeInfo)toolListBox.getSelectedValue();

        if (disTool != null) {
            defaultTool = disTool.getTypeName();
        }
        if (defaultTool != null && defaultTool.length() > 0) {
            String rbType = fileExt;
            if (searchByCheckBox.isSelected())
                rbType = mimeType;
            // For example, type Text, tool Viewer, box checked gives TC_Text_Viewer_searchBy
            // mapped to MIME.
            String searchBy = TOOL_PREFIX + dsTypeName + "_" + defaultTool + SEARCH_BY;
            currentSetting.put(searchBy, rbType);
        }
    }

    /**
     * Pairs a dataset type component with its internal name (for keys) and display name (for
     * showing and sorting).
     */
    static class DatasetComponentAndDisplayInfo implements Comparable{
        private TCComponent comp;
        private String name;
        private String displayName;

        public DatasetComponentAndDisplayInfo(TCComponent comp, String name, String displayName)
        {
            this.comp = comp;
            this.name = name;
            this.displayName = displayName;
        }

        public String getName()
        {
            return name;
        }

        public String getDisplayName()
        {
            return displayName;
        }

        public TCComponent getTCComponent()
        {
            return comp;
        }

        /**
         * Orders by display name; a non-matching object or a null name on either side returns 1,
         * so such entries sort after the other.
         */
        public int compareTo(Object obj) {
            String objDisplayName = null;

            if (obj instanceof DatasetComponentAndDisplayInfo) {
                objDisplayName = ((DatasetComponentAndDisplayInfo)obj).getDisplayName();
            }
            String thisDisplayName = getDisplayName();

            if (objDisplayName == null || thisDisplayName == null)
                return 1;   // use Default if null
            else {
                return thisDisplayName.compareTo(objDisplayName);
            }
        }
    }

    /**
     * Shows each tool's display name, reusing one opaque label as the type renderer does.
     */
    static class ToolListBoxRenderer extends JLabel
        implements ListCellRenderer
    {

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            // Casts without a check, so every list element must be a DisplayTypeInfo, which
            // loadTools ensures.
            String tool = ((DisplayTypeInfo)value).getDisplayTypeName();
            renderer.setText(tool);
            renderer.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
            renderer.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
            return renderer;
        }

        private JLabel renderer;

        public ToolListBoxRenderer()
        {
            renderer = new JLabel();
            renderer.setOpaque(true);
        }
    }

}
