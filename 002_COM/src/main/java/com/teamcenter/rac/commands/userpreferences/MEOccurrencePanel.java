/*
 * Edits a list of rules that each map a target type and a source type to a default occurrence
 * type, shown as a three-column table whose cells are picked from combo boxes. The constructor
 * asks the server for subtypes of several base types and collects them in displayInfoMap by type
 * name. That map fills the first two column editors and turns stored names back into table cells.
 * loadTable parses each stored target.source:occurrence string into a row, and getTableData joins
 * complete rows back into that form. Add and remove buttons append blank rows or delete the
 * selected one, and stopEditing runs first so a pending combo edit reaches the model.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.services.rac.core._2013_05.DataManagement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public class MEOccurrencePanel extends JPanel
{
    private TCSession session;
    private Registry r;

    /**
     * Maps a type name to its display info, filled by the constructor and read by loadTable; a
     * later put with the same name replaces the earlier entry, so each name is offered once.
     */
    Map<String, DisplayTypeInfo> displayInfoMap;
    private DefaultTableModel clauseTableModel;
    private JTable clauseTable;
    private JButton addButton;
    private JButton removeButton;
    /**
     * Set to false when the occurrence types fail to load; loadTable then keeps stored occurrence
     * names it cannot resolve instead of leaving those cells null.
     */
    private boolean occurrenceTypesLoaded = true;
    private static final Logger logger = Logger.getLogger(MEOccurrencePanel.class);

    public MEOccurrencePanel(TCSession session, MEEditorPanel editorPanel)
    {
        this.session = session;
        
        displayInfoMap = new HashMap<String, DisplayTypeInfo>();
        r = Registry.getRegistry(this);
        // Column titles come from the registry; a missing or empty title becomes a single space so
        // the header button built later still has text.
        String[] headers = { r.getString("targetType"), 
                    r.getString("sourceType"), 
                    r.getString("defOccurrenceType") };
        for (int i = 0; i < headers.length; i++)
            if ((headers[i] == null) || (headers[i].length() <= 0)) {
                headers[i] = " ";
            }
        this.clauseTableModel = new DefaultTableModel(headers, 0);
        this.clauseTable = new JTable(this.clauseTableModel);
        this.clauseTable.setSelectionMode(2);
        this.clauseTable.setPreferredScrollableViewportSize(new Dimension(350, 50));

        JScrollPane scrollPane = new JScrollPane(this.clauseTable);

        DisplayTypeInfo[] targetTypes = new DisplayTypeInfo[0];
        DisplayTypeInfo[] sourceTypes = new DisplayTypeInfo[0];
        try
        {
        	// One batched request for the subtypes of five base types; the result map is keyed by
        	// the base type names set here, so the lookups below must use the same names.
        	DataManagement.SubTypeNamesInput inputs[] = new DataManagement.SubTypeNamesInput[5];
        	inputs[0] = new DataManagement.SubTypeNamesInput();
        	inputs[0].typeName = "MEProcess";
        	inputs[0].contextName = "subtypes";
        	inputs[1] = new DataManagement.SubTypeNamesInput();
        	inputs[1].typeName = "MEOP";
        	inputs[1].contextName = "subtypes";
        	inputs[2] = new DataManagement.SubTypeNamesInput();
        	inputs[2].typeName = "MEWorkarea";
        	inputs[2].contextName = "subtypes";
        	inputs[3] = new DataManagement.SubTypeNamesInput();
        	inputs[3].typeName = "PSConnection";
        	inputs[3].contextName = "subtypes";
        	inputs[4] = new DataManagement.SubTypeNamesInput();
        	inputs[4].typeName = "AppearanceGroup";
        	inputs[4].contextName = "subtypes";
            Map items = TCUtilities.getSubTypeNamesMapWithDisplayInfo(inputs);
            List itemList = (List)items.get("MEWorkarea");
            List mepList = (List)items.get("MEProcess");
            List linkList = (List)items.get("PSConnection");
            List mepoList = (List)items.get("MEOP");
            List appGroupList = (List)items.get("AppearanceGroup");
            // Item subtypes come from a separate call and are merged into the same map.
            List itemList2 = TCUtilities.getSubTypeNamesWithDisplayInfo("Item");
            for (int i=0; i<mepList.size(); i++) {
            	DisplayTypeInfo mep = (DisplayTypeInfo)mepList.get(i);
            	displayInfoMap.put(mep.getTypeName(), mep);
            }
            for (int i=0; i<mepoList.size(); i++) {
            	DisplayTypeInfo mep = (DisplayTypeInfo)mepoList.get(i);
            	displayInfoMap.put(mep.getTypeName(), mep);
            }
            for (int i=0; i<itemList2.size(); i++) {
            	DisplayTypeInfo ti = (DisplayTypeInfo)itemList2.get(i);
            	displayInfoMap.put(ti.getTypeName(), ti);
            }
            for (int i=0; i<itemList.size(); i++) {
            	DisplayTypeInfo dti = (DisplayTypeInfo)itemList.get(i);
            	displayInfoMap.put(dti.getTypeName(), dti);
            }
            for (int i=0; i<linkList.size(); i++) {
            	DisplayTypeInfo dti = (DisplayTypeInfo)linkList.get(i);
            	displayInfoMap.put(dti.getTypeName(), dti);
            }
            for (int i=0; i<appGroupList.size(); i++) {
            	DisplayTypeInfo dti = (DisplayTypeInfo)appGroupList.get(i);
            	displayInfoMap.put(dti.getTypeName(), dti);
            }
            // A synthetic All entry is offered in both the target and source columns alongside the
            // real types.
            DisplayTypeInfo dti = new DisplayTypeInfo("All", r.getString("assignCustomizedOccurrenceTypeAll"), null);
			displayInfoMap.put(dti.getTypeName(), dti);
            
            // Only the types gathered so far reach the first two columns; occurrence types added
            // to the map later are not offered there. Sorting uses DisplayTypeInfo's natural
            // ordering, and each column gets its own array with the same entries.
            List allTypes = new ArrayList(displayInfoMap.values());
            Collections.sort(allTypes);
            
            targetTypes = (DisplayTypeInfo[])allTypes.toArray(new DisplayTypeInfo[allTypes.size()]);
            sourceTypes = (DisplayTypeInfo[])allTypes.toArray(new DisplayTypeInfo[allTypes.size()]);
        }
        catch (Exception e)
        {
            // If any lookup fails, both arrays stay empty, so the first two columns get empty
            // combo boxes once the error has been shown.
            logger.error(e.getClass().getName(), e);
            MessageBox.post(e);
        }

        setColumnEditor(this.clauseTable.getColumnModel().getColumn(0), 
            targetTypes);
        setColumnEditor(this.clauseTable.getColumnModel().getColumn(1), 
            sourceTypes);

        DisplayTypeInfo[] occurrenceTypes = null;
        try
        {
            DisplayTypeInfo[] loadedTypes = TCUtilities.loadOccurrenceTypes(this.session, null);
            // The array is one longer than the loaded list so a synthetic Empty choice fills the
            // last slot; for example, 4 loaded types give an array of 5 with Empty at index 4.
            occurrenceTypes = new DisplayTypeInfo[loadedTypes.length + 1];
            System.arraycopy(loadedTypes, 0, occurrenceTypes, 0, 
                loadedTypes.length);
            DisplayTypeInfo emptyInfo = new DisplayTypeInfo("Empty", 
                r.getString("assignCustomizedOccurrenceTypeEmpty"), 
                null);
            occurrenceTypes[(occurrenceTypes.length - 1)] = emptyInfo;
            // Occurrence types also go into displayInfoMap so loadTable can resolve the third part
            // of a stored preference.
            for (int k = 0; k < occurrenceTypes.length; k++) {
                DisplayTypeInfo typeInfo = occurrenceTypes[k];
                displayInfoMap.put(typeInfo.getTypeName(), typeInfo);
            }
        }
        catch (TCException e)
        {
            // On failure occurrenceTypes stays null, and setColumnEditor then gives the third
            // column an empty combo box.
            logger.error(e.getClass().getName(), e);
            occurrenceTypesLoaded = false;
        }
        setColumnEditor(this.clauseTable.getColumnModel().getColumn(2), 
            occurrenceTypes);

        this.clauseTable.getColumnModel().getColumn(0).setPreferredWidth(25);
        this.clauseTable.getColumnModel().getColumn(1).setPreferredWidth(25);
        this.clauseTable.getColumnModel().getColumn(2).setPreferredWidth(25);

        this.clauseTable.getTableHeader().setReorderingAllowed(false);

        this.removeButton = createButton(this.r.getImageIcon("removeButton.ICON"), this.r.getString("removeButton.TIP"));

        this.removeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                MEOccurrencePanel.this.processRemoveRequest();
            }
        });
        // This call leaves the table in single selection mode (0), replacing the mode set earlier
        // in the constructor.
        this.clauseTable.setSelectionMode(0);
        // Keeps the remove button enabled only while a row is selected.
        this.clauseTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent event)
            {
                boolean hasSelection = MEOccurrencePanel.this.clauseTable.getSelectedRowCount() > 0;
                MEOccurrencePanel.this.removeButton.setEnabled(hasSelection);
            }
        });
        this.addButton = createButton(this.r.getImageIcon("addButton.ICON"), this.r.getString("addButton.TIP"));

        this.addButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                MEOccurrencePanel.this.addClauses();
            }
        });
        JPanel buttonPanel = new JPanel(new VerticalLayout(2, 2, 2, 22, 2));
        buttonPanel.add("top", this.addButton);
        buttonPanel.add("top", this.removeButton);

        setLayout(new BorderLayout());

        add(scrollPane, "Center");
        add(buttonPanel, "East");

        // No row is selected yet, so this starts with the remove button disabled.
        validateButtons(false);

        // Header values are replaced by buttons, so the renderer returns the value itself
        TableCellRenderer headerRenderer = new TableCellRenderer()
        {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
            {
                return (Component)value;
            }
        };
        for (int j = 0; j < this.clauseTable.getColumnCount(); j++)
        {
            TableColumn column = this.clauseTable.getColumnModel().getColumn(j);
            JButton headerButton = new JButton(column.getHeaderValue().toString());

            headerButton.setMargin(new Insets(0, 0, 0, 0));
            column.setHeaderRenderer(headerRenderer);
            column.setHeaderValue(headerButton);
        }
    }

    /**
     * Remove is enabled only when forceDisable is false and a row is selected; the add button is
     * never changed here.
     */
    public void validateButtons(boolean forceDisable)
    {
        boolean enabled = (!forceDisable) && (this.clauseTable.getSelectedRowCount() > 0);
        this.removeButton.setEnabled(enabled);
        validate();
        repaint();
    }

    /**
     * Appends a row of single-space placeholders, selects it and scrolls it into view.
     * getTableData skips any row that still holds a placeholder, so a new row is saved only after
     * all three cells are chosen.
     */
    private void addClauses()
    {
        Object[] row = new Object[4]; row[0] = " "; row[1] = " "; row[2] = " ";
        this.clauseTableModel.addRow(row);

        int i = this.clauseTable.getRowCount() - 1;
        this.clauseTable.getSelectionModel().setSelectionInterval(i, i);
        this.clauseTable.scrollRectToVisible(this.clauseTable.getCellRect(i, 0, true));

        stopEditing();
        validateButtons(false);
    }

    /**
     * Ends any cell edit in progress so the chosen combo value is written to the model before rows
     * are added, removed or reloaded.
     */
    public void stopEditing()
    {
        int i = this.clauseTable.getColumnCount();
        for (int j = 0; j < i; j++) {
            if (this.clauseTable.getColumnModel().getColumn(j).getCellEditor() != null) {
                this.clauseTable.getColumnModel().getColumn(j).getCellEditor().stopCellEditing();
            }
        }
        this.clauseTable.editingStopped(null);
        this.clauseTable.revalidate();
    }

    /**
     * Builds an icon-only button with no margin and no focus ring; it is used for both add and
     * remove.
     */
    private JButton createButton(ImageIcon icon, String toolTip)
    {
        JButton button = new JButton(icon);
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setFocusPainted(false);
        button.setEnabled(true);
        button.setToolTipText(toolTip);
        return button;
    }

    public void removeAllClauses()
    {
        stopEditing();
        // Removing from the last row to the first keeps each index valid when its turn comes.
        for (int i = this.clauseTableModel.getRowCount() - 1; i >= 0; i--) {
            this.clauseTableModel.removeRow(i);
        }
        validateButtons(false);
    }

    /**
     * Deletes the selected rows, then selects the row now at the old highest selected index,
     * clamped to the last row.
     */
    private void processRemoveRequest()
    {
        ListSelectionModel selectionModel = this.clauseTable.getSelectionModel();
        if (!selectionModel.isSelectionEmpty()) {
            stopEditing();
            int minIndex = selectionModel.getMinSelectionIndex();
            int maxIndex = selectionModel.getMaxSelectionIndex();
            // Walking down from the highest index keeps lower indices in place while rows above
            // them are removed.
            for (int m = maxIndex; m >= minIndex; m--) {
                if (selectionModel.isSelectedIndex(m)) {
                    this.clauseTableModel.removeRow(m);
                }
            }
            // Example: with 5 rows and row 4 removed, 4 rows remain, so index is clamped to 3 and
            // that row is selected; if the table becomes empty the index is -1 and nothing is
            // selected.
            int index = maxIndex;
            int rowCount = this.clauseTableModel.getRowCount();
            if (index >= rowCount) {
                index = rowCount - 1;
            }
            if ((index >= 0) && (index < rowCount)) {
                selectionModel.setSelectionInterval(index, index);
                this.clauseTable.scrollRectToVisible(this.clauseTable.getCellRect(index, 0, true));
            }
            validateButtons(false);
        }
    }

    /**
     * Replaces all rows with the given stored preferences; a null or empty array leaves the table
     * empty.
     */
    public void loadTable(String[] preferences)
    {
        if (!this.clauseTable.getSelectionModel().isSelectionEmpty()) {
            stopEditing();
        }
        for (int i = this.clauseTableModel.getRowCount() - 1; i >= 0; i--) {
            this.clauseTableModel.removeRow(i);
        }
        if ((preferences == null) || (preferences.length == 0)) {
            return;
        }
        for (Object entry : preferences)
        {
            // A null or empty entry ends the loop, so entries after it are not loaded.
            if ((entry == null) || (entry.toString().length() == 0)) {
                break;
            }
            // Each entry yields three names, which are resolved through displayInfoMap into the
            // row's cells.
            String[] typeNames = parsingPreference(((String)entry));

            DisplayTypeInfo[] typeInfos = new DisplayTypeInfo[typeNames.length];

            for (int n = 0; n < typeInfos.length; n++) {
                typeInfos[n] = this.displayInfoMap.get(typeNames[n]);
                if ((typeInfos[n] == null) && (n == 2) && !occurrenceTypesLoaded && (typeNames[n] != null)) {
                    typeInfos[n] = new DisplayTypeInfo(typeNames[n], typeNames[n], null);
                }
                
                // An occurrence name is kept as stored when the occurrence types could not be
                // loaded. Any other unknown name leaves a null cell. getTableData later logs and
                // drops that row.
                if (typeInfos[n] == null) {
                    logger.error("Illegal type encountered in the preference: " + typeNames[n]);
                }
            }
            // The row holds DisplayTypeInfo objects rather than strings, which getTableData relies
            // on when it casts the cells back.
            this.clauseTableModel.addRow(typeInfos);
        }
    }

    // Splits "target.source:occurrence" into its three type names
    private String[] parsingPreference(String preference)
    {
        // Returns three slots, and any slot not filled stays null. Example: MEOP.Item:Empty gives
        // MEOP, then Item and Empty from splitting the text after the first dot on colons.
        String[] tokens = new String[3];

        StringTokenizer dotTokenizer = new StringTokenizer(preference, ".");
        int i = 0;
        if (dotTokenizer.hasMoreTokens()) {
            tokens[i] = dotTokenizer.nextToken();
            StringTokenizer colonTokenizer = new StringTokenizer(dotTokenizer.nextToken(), ":");
            for (i++; colonTokenizer.hasMoreTokens(); i++) {
                tokens[i] = colonTokenizer.nextToken();
            }
            return tokens;
        }
        return tokens;
    }

    /**
     * Gives a column a combo box editor over the non-null choices, or an empty combo box when
     * choices is null, plus a renderer carrying the shared choice tooltip; editing starts on a
     * single click.
     */
    private void setColumnEditor(TableColumn column, Object[] choices)
    {
        Object comboBox = null;
        if (choices != null)
        {
            comboBox = new JComboBox();

            for (int i = 0; i < choices.length; i++)
                if (choices[i] != null)
                    ((JComboBox)comboBox).addItem(choices[i]);
        }
        else
        {
            comboBox = new JComboBox();
        }
        DefaultCellEditor editor = new DefaultCellEditor((JComboBox)comboBox);
        editor.setClickCountToStart(1);
        column.setCellEditor(editor);

        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setToolTipText(this.r.getString("choice.TIP"));
        column.setCellRenderer(renderer);
    }

    /**
     * Builds one target.source:occurrence string per complete row. Rows with a single-space
     * placeholder are skipped silently, and rows with a null cell are logged and skipped.
     */
    public String[] getTableData()
    {
        int rowCount = this.clauseTableModel.getRowCount();
        String[] data = new String[rowCount];
        int count = 0;
        for (int k = 0; k < rowCount; k++)
        {
            Object targetValue = this.clauseTableModel.getValueAt(k, 0);
            Object sourceValue = this.clauseTableModel.getValueAt(k, 1);
            Object occurrenceValue = this.clauseTableModel.getValueAt(k, 2);

            if ((" ".equals(targetValue)) || (" ".equals(sourceValue)) || (" ".equals(occurrenceValue))) {
                continue;
            }
            DisplayTypeInfo targetInfo = (DisplayTypeInfo)targetValue;
            DisplayTypeInfo sourceInfo = (DisplayTypeInfo)sourceValue;
            DisplayTypeInfo occurrenceInfo = (DisplayTypeInfo)occurrenceValue;
            if ((targetInfo != null) && (sourceInfo != null) && (occurrenceInfo != null))
            {
                // count advances only for written rows, so the kept strings stay packed at the
                // front of data.
                data[(count++)] = (targetInfo.getTypeName() + "." + sourceInfo.getTypeName() + ":" + occurrenceInfo.getTypeName());
            }
            else
            {
                logger.error("Null value encountered in a preference table");
            }
        }

        // Example: 3 rows with one blank give count 2, so 1 trailing slot is cut and a 2-element
        // array is returned.
        return shrinkArrayByLastTwo(data, rowCount - count);
    }

    /**
     * Copies the first source.length minus removed entries; removed must be between zero and
     * source.length.
     */
    private String[] shrinkArrayByLastTwo(String[] source, int removed)
    {
        String[] result = new String[source.length - removed];
        System.arraycopy(source, 0, result, 0, result.length);

        return result;
    }
}
