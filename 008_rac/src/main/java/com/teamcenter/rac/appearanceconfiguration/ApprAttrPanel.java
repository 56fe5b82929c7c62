/*
 * Swing panel for viewing and editing appearance attribute definitions and their mappings to note
 * types. At construction it loads the definitions and note types from the session, shows them in
 * two sorted lists beside a mapping table, and keeps index arrays that translate list positions
 * back into the unsorted source arrays. Edits stay local in apprAttrs and the table until save.
 * Save clears mappings, creates definitions for newly named entries, has the table save its rows,
 * then queues deletion of entries marked deleted. Selection changes in either list recompute which
 * buttons are enabled, and the read-only flag disables everything outside labels and scroll panes.
 */
package com.teamcenter.rac.appearanceconfiguration;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAppearanceAttrDefinition;
import com.teamcenter.rac.kernel.TCComponentAppearanceAttrDefinitionType;
import com.teamcenter.rac.kernel.TCComponentNoteType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UIUtilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Editing state is spread over three flags (tableChanged, deletedAttrMapping,
 * deleteModifiedInstances) that the button handlers, save and refresh read and reset.
 */
public class ApprAttrPanel extends JPanel
{
    protected JButton saveButton;
    protected JButton refreshButton;
    protected JButton addMapButton;
    protected JButton modifyMapButton;
    protected JButton deleteMapButton;
    protected JButton addAttButton;
    protected JButton deleteAttButton;
    protected boolean readOnlyFlag;
    protected TCSession session;
    protected Registry reg;
    protected Frame parent;
    protected ApprAttrTable apprAttrTable;
    /**
     * Two header labels from the registry, passed to the table's constructor; filled in
     * initializePanel.
     */
    private String fixColumns[];
    private JScrollPane scrollTable;
    protected JList attrList;
    protected JList noteList;
    /**
     * For position i of the sorted note list, the index into occNotes.
     */
    private int notesOrder[];
    /**
     * For position i of the displayed attribute list, the index into apprAttrs; every getList call
     * rebuilds it.
     */
    private int modelIndexOfDisplayed[];
    private TCComponentNoteType occNotes[];
    private TCComponentNoteType selectedNotes[];
    /**
     * Working copy of all attribute definitions, including name-only entries added locally and
     * entries marked deleted, kept until save or refresh.
     */
    private MyAttr apprAttrs[];
    private MyAttr selectedAttrs[];
    /**
     * Name entered in the last addAttrNameDialog; null when that dialog returned none.
     */
    private String newName;
    private TCComponentAppearanceAttrDefinitionType apprADT;
    /**
     * Once true, editRow and removeAttribute stop asking for confirmation; refresh resets it.
     */
    public boolean deleteModifiedInstances;
    /**
     * Set when a mapping may have been removed, so that saveAction asks before saving; save and a
     * confirmed refresh clear it.
     */
    private boolean deletedAttrMapping;
    private boolean tableChanged;

    /**
     * Starts read-only; callers turn editing on through setReadOnlyFlag.
     */
    public ApprAttrPanel(TCSession tcsession, Frame frame)
    {
        super(true);
        readOnlyFlag = true;
        deleteModifiedInstances = false;
        deletedAttrMapping = false;
        tableChanged = false;
        fixColumns = new String[2];
        session = tcsession;
        parent = frame;
        readOnlyFlag = true;
        initializePanel();
    }

    /**
     * readOnly is unboxed, so it must not be null.
     */
    public ApprAttrPanel(TCSession tcsession, Frame frame, Boolean readOnly)
    {
        super(true);
        readOnlyFlag = true;
        deleteModifiedInstances = false;
        deletedAttrMapping = false;
        tableChanged = false;
        fixColumns = new String[2];
        session = tcsession;
        parent = frame;
        readOnlyFlag = readOnly.booleanValue();
        initializePanel();
    }

    /**
     * Loads attributes before anything reads apprAttrs, then builds a four-row grid: title and
     * mapping buttons, the table across both columns, a sub-grid with the note list, attribute
     * list and attribute buttons, and the save and refresh buttons. One GridBagConstraints object
     * is reused for both grids, so each placement sets only the fields it needs and inherits the
     * rest.
     */
    private void initializePanel()
    {
        getAttributes();
        // The registry must be loaded before any reg.getString call below.
        reg = Registry.getRegistry(this);
        GridBagLayout gridbaglayout = new GridBagLayout();
        GridBagLayout gridbaglayout1 = new GridBagLayout();
        setLayout(gridbaglayout);
        fixColumns[0] = reg.getString("ApprAttr.Mapping");
        fixColumns[1] = reg.getString("ApprAttr.UserExit");
        apprAttrTable = new ApprAttrTable(session, parent, this, fixColumns);
        JPanel jpanel = new JPanel(new ButtonLayout(1, 3, 10));
        jpanel.setMaximumSize(new Dimension(100, 50));
        addMapButton = new JButton(reg.getString("ApprMapAdd.TEXT"),
                reg.getImageIcon("ApprAdd.ICON"));
        addMapButton.setToolTipText(reg.getString("ApprMapAdd.TIP"));
        addMapButton.setMargin(new Insets(5, 5, 5, 5));
        addMapButton.setEnabled(false);
        modifyMapButton = new JButton(reg.getString("ApprMapModify.TEXT"),
                reg.getImageIcon("ApprModify.ICON"));
        modifyMapButton.setToolTipText(reg.getString("ApprMapModify.TIP"));
        modifyMapButton.setMargin(new Insets(5, 5, 5, 5));
        modifyMapButton.setEnabled(false);
        deleteMapButton = new JButton(reg.getString("ApprMapDelete.TEXT"),
                reg.getImageIcon("ApprDelete.ICON"));
        deleteMapButton.setToolTipText(reg.getString("ApprMapDelete.TIP"));
        deleteMapButton.setMargin(new Insets(5, 5, 5, 5));
        deleteMapButton.setEnabled(false);
        jpanel.add(addMapButton);
        jpanel.add(modifyMapButton);
        jpanel.add(deleteMapButton);
        // getNoteTypes also fills occNotes and notesOrder, which selectNotes depends on.
        noteList = new JList(getNoteTypes());
        JScrollPane jscrollpane = new JScrollPane(noteList);
        noteList.addListSelectionListener(new listListener());
        attrList = new JList();
        // attrList must exist before this call, because fillAttrList does nothing while it is
        // null.
        fillAttrList();
        JScrollPane jscrollpane1 = new JScrollPane(attrList);
        attrList.addListSelectionListener(new listListener());
        JPanel jpanel1 = new JPanel(new ButtonLayout(2, 4, 10));
        jpanel1.setMaximumSize(new Dimension(100, 50));
        addAttButton = new JButton(reg.getString("ApprAttrAdd.TEXT"),
                reg.getImageIcon("ApprAdd.ICON"));
        addAttButton.setToolTipText(reg.getString("ApprAttrAdd.TIP"));
        addAttButton.setMargin(new Insets(5, 5, 5, 5));
        addAttButton.setEnabled(false);
        deleteAttButton = new JButton(reg.getString("ApprAttrDelete.TEXT"),
                reg.getImageIcon("ApprDelete.ICON"));
        deleteAttButton.setToolTipText(reg.getString("ApprAttrDelete.TIP"));
        deleteAttButton.setMargin(new Insets(5, 5, 5, 5));
        deleteAttButton.setEnabled(false);
        jpanel1.add(addAttButton);
        jpanel1.add(deleteAttButton);
        addMapButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                addRow();
            }

        }
);
        modifyMapButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                editRow();
            }

        }
);
        deleteMapButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                removeRow();
            }

        }
);
        addAttButton.setEnabled(false);
        addAttButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                addAttribute();
            }

        }
);
        deleteAttButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                removeAttribute();
            }

        }
);
        // Anchor 17 is WEST; later values are 13 EAST, 10 CENTER and 15 SOUTH, and fill 1 is BOTH,
        // 0 NONE.
        GridBagConstraints gridbagconstraints = new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 0,
                new Insets(5, 5, 5, 5), 0, 0);
        JLabel jlabel = new JLabel(reg.getString("ApprAttr.TITLE"));
        gridbaglayout.setConstraints(jlabel, gridbagconstraints);
        add(jlabel);
        gridbagconstraints.gridx = 1;
        gridbagconstraints.anchor = 13;
        gridbaglayout.setConstraints(jpanel, gridbagconstraints);
        add(jpanel);
        scrollTable = new JScrollPane(apprAttrTable);
        scrollTable.setPreferredSize(new Dimension(120, 50));
        scrollTable.setMinimumSize(new Dimension(120, 50));
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 1;
        gridbagconstraints.gridwidth = 2;
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.weighty = 1.0D;
        gridbagconstraints.anchor = 10;
        gridbagconstraints.fill = 1;
        gridbaglayout.setConstraints(scrollTable, gridbagconstraints);
        add(scrollTable);
        JPanel jpanel2 = new JPanel(gridbaglayout1);
        JLabel jlabel1 = new JLabel(reg.getString("ApprAttr.Notes"));
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 0;
        gridbagconstraints.gridwidth = 1;
        gridbagconstraints.gridheight = 1;
        gridbagconstraints.weightx = 0.0D;
        gridbagconstraints.weighty = 0.0D;
        gridbagconstraints.anchor = 10;
        gridbagconstraints.fill = 0;
        gridbaglayout1.setConstraints(jlabel1, gridbagconstraints);
        jpanel2.add(jlabel1);
        gridbagconstraints.gridy = 1;
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.weighty = 1.0D;
        gridbagconstraints.anchor = 10;
        gridbagconstraints.fill = 1;
        gridbaglayout1.setConstraints(jscrollpane, gridbagconstraints);
        jpanel2.add(jscrollpane);
        JLabel jlabel2 = new JLabel(reg.getString("ApprAttr.Attributes"));
        gridbagconstraints.gridx = 1;
        gridbagconstraints.gridy = 0;
        gridbagconstraints.weightx = 0.0D;
        gridbagconstraints.weighty = 0.0D;
        gridbagconstraints.anchor = 10;
        gridbagconstraints.fill = 0;
        gridbaglayout1.setConstraints(jlabel2, gridbagconstraints);
        jpanel2.add(jlabel2);
        gridbagconstraints.gridy = 1;
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.weighty = 1.0D;
        gridbagconstraints.anchor = 10;
        gridbagconstraints.fill = 1;
        gridbaglayout1.setConstraints(jscrollpane1, gridbagconstraints);
        jpanel2.add(jscrollpane1);
        // The attribute buttons sit in a third column, anchored to the bottom of the list row.
        gridbagconstraints.gridx = 2;
        gridbagconstraints.gridy = 1;
        gridbagconstraints.weightx = 0.0D;
        gridbagconstraints.weighty = 0.0D;
        gridbagconstraints.anchor = 15;
        gridbagconstraints.fill = 0;
        gridbaglayout1.setConstraints(jpanel1, gridbagconstraints);
        jpanel2.add(jpanel1);
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 2;
        gridbagconstraints.gridwidth = 2;
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.weighty = 1.0D;
        gridbagconstraints.anchor = 10;
        gridbagconstraints.fill = 1;
        // Back on the outer grid, the sub-panel takes row 2 across both columns and shares
        // vertical growth with the table.
        gridbaglayout.setConstraints(jpanel2, gridbagconstraints);
        add(jpanel2);
        JPanel jpanel3 = new JPanel(new ButtonLayout());
        saveButton = new JButton(reg.getString("ApprAttrSave.TEXT"), reg.getImageIcon("ApprSave.ICON"));
        saveButton.setToolTipText(reg.getString("ApprAttrSave.TIP"));
        saveButton.setMargin(new Insets(5, 5, 5, 5));
        saveButton.setEnabled(false);
        saveButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                saveAction();
            }

        }
);
        refreshButton = new JButton(reg.getString("ApprAttrRefresh.TEXT"),
                reg.getImageIcon("ApprRefresh.ICON"));
        refreshButton.setToolTipText(reg.getString("ApprAttrRefresh.TIP"));
        refreshButton.setMargin(new Insets(5, 5, 5, 5));
        refreshButton.setEnabled(false);
        refreshButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                refreshAction();
            }

        }
);
        jpanel3.add(saveButton);
        jpanel3.add(refreshButton);
        jpanel3.setMaximumSize(new Dimension(100, 50));
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 3;
        gridbagconstraints.gridwidth = 2;
        gridbagconstraints.weightx = 0.0D;
        gridbagconstraints.weighty = 0.0D;
        gridbagconstraints.anchor = 10;
        gridbaglayout.setConstraints(jpanel3, gridbagconstraints);
        add(jpanel3);
        // For a writable panel this enables every button disabled above, since each component is
        // set to the opposite of the flag.
        setPanelAsReadOnly(this, readOnlyFlag);
        apprAttrTable.resizeColumns();
    }

    /**
     * Re-applies enablement only when the flag changes. Whenever editing is on, it resets the
     * buttons to the no-selection state: save mirrors tableChanged, refresh and add-attribute are
     * on, and the selection-dependent buttons stay off until myMuteButtons runs.
     */
    public void setReadOnlyFlag(boolean flag)
    {
        if(readOnlyFlag != flag)
        {
            readOnlyFlag = flag;
            setPanelAsReadOnly(this, readOnlyFlag);
        }
        if(!readOnlyFlag)
        {
            saveButton.setEnabled(isTableChanged());
            refreshButton.setEnabled(true);
            addMapButton.setEnabled(false);
            modifyMapButton.setEnabled(false);
            addAttButton.setEnabled(true);
            deleteMapButton.setEnabled(false);
            deleteAttButton.setEnabled(false);
        }
    }

    public boolean isTableChanged()
    {
        return tableChanged;
    }

    public void setTableChanged(boolean flag)
    {
        tableChanged = flag;
    }

    public boolean getReadOnlyFlag()
    {
        return readOnlyFlag;
    }

    // Labels and scroll panes stay enabled; everything else follows the read-only flag, recursively.
    private void setPanelAsReadOnly(Container container, boolean flag)
    {
        Component components[] = container.getComponents();
        if(components == null)
            return;
        Component children[] = components;
        int i = children.length;
        for(int j = 0; j < i; j++)
        {
            Component component = children[j];
            // A scroll pane is not descended into, so the table and both lists inside the scroll
            // panes keep their own enabled state and stay selectable in read-only mode.
            if(!(component instanceof JLabel) && !(component instanceof JScrollPane))
                if(component instanceof Container)
                {
                    component.setEnabled(!flag);
                    setPanelAsReadOnly((Container)component, flag);
                } else
                {
                    component.setEnabled(!flag);
                }
        }
    }

    private void addRow()
    {
        // Both selectors return true in the shown code, so the early return is not taken. They are
        // called for their side effect of filling selectedNotes and selectedAttrs, which are null
        // when nothing is selected.
        if(!selectNotes() || !selectAttributes())
        {
            return;
        } else
        {
            apprAttrTable.addRow(null, selectedNotes, selectedAttrs, false);
            // Read after the table call, so any change to tableChanged made during that call shows
            // on the button.
            saveButton.setEnabled(isTableChanged());
            return;
        }
    }

    /**
     * Applies the current note and attribute selection to the table's selected row. Unless it was
     * already accepted, it then asks once about deleting modified instances; a dialog result of 2
     * sets deleteModifiedInstances and any other result clears it.
     */
    private void editRow()
    {
        selectNotes();
        selectAttributes();
        apprAttrTable.editRow(selectedNotes, selectedAttrs);
        saveButton.setEnabled(isTableChanged());
        if(!deleteModifiedInstances)
        {
            int i = ConfirmationDialog.post(parent, reg.getString("ApprMapModify.TITLE"),
                    reg.getString("ApprMapModify.WARN"), false);
            if(i == 2)
                deleteModifiedInstances = true;
            else
                deleteModifiedInstances = false;
        }
    }

    private void removeRow()
    {
        // myMuteButtons enables deleteMapButton only while the table has a selected row.
        int i = apprAttrTable.getSelectedRow();
        apprAttrTable.removeRow(i);
        saveButton.setEnabled(isTableChanged());
        // Makes the next saveAction ask for confirmation.
        deletedAttrMapping = true;
    }

    /**
     * Grows apprAttrs by one, copying the existing entries; for example, three entries become
     * four, with the new name at index 3. The new entry holds only a name, and save creates a
     * definition for any entry whose attr is still null.
     */
    private void addAttribute()
    {
        if(!addAttrNameDialog())
        {
            return;
        } else
        {
            int i = 0;
            // apprAttrs is null when no definitions were loaded, so the first added name gives a
            // one-entry array.
            if(apprAttrs != null)
                i = apprAttrs.length;
            MyAttr attrs[] = new MyAttr[i + 1];
            for(int j = 0; j < i; j++)
                attrs[j] = apprAttrs[j];

            attrs[i] = new MyAttr(newName);
            apprAttrs = attrs;
            fillAttrList();
            setTableChanged(true);
            saveButton.setEnabled(true);
            return;
        }
    }

    private void removeAttribute()
    {
        if(!selectAttributes())
            return;
        // The result tells whether any table mapping referenced a removed attribute. Only then is
        // deletedAttrMapping set and the one-time confirmation posted, where a result of 2 sets
        // deleteModifiedInstances.
        boolean flag = removeEntries();
        fillAttrList();
        setTableChanged(true);
        saveButton.setEnabled(true);
        if(flag && !deleteModifiedInstances)
        {
            deletedAttrMapping = true;
            int i = ConfirmationDialog.post(parent, reg.getString("ApprMapModify.TITLE"),
                    reg.getString("ApprMapModify.WARN"), false);
            if(i == 2)
                deleteModifiedInstances = true;
            else
                deleteModifiedInstances = false;
        }
    }

    private void saveAction()
    {
        // When a mapping was removed since the last save, saving goes ahead only on a dialog
        // result of 2; the key confirmSave is passed to that dialog.
        if(deletedAttrMapping)
        {
            int i = ConfirmationDialog.post(parent, reg.getString("ApprAttrSave.TITLE"),
                    reg.getString("ApprAttrSave.WARN"), "confirmSave", false);
            if(i == 2)
                savePanel();
        } else
        {
            savePanel();
        }
    }

    /**
     * Public entry point that saves without the confirmation that saveAction may ask for.
     */
    public void savePanel()
    {
        save();
    }

    private void refreshAction()
    {
        // Local edits are discarded only on a dialog result of 2; save enablement is recomputed
        // either way.
        int i = ConfirmationDialog.post(parent, reg.getString("ApprAttrRefresh.TITLE"),
                reg.getString("ApprAttrRefresh.WARN"), false);
        if(i == 2)
        {
            refresh();
            deletedAttrMapping = false;
        }
        saveButton.setEnabled(isTableChanged());
    }

    /**
     * Order matters: existing mappings are removed through the table first, then definitions for
     * new names are created, saved and registered with the table. The table then saves its
     * modified and new rows, and only after that are deletions queued. Does nothing when apprAttrs
     * is null.
     */
    private void save()
    {
        if(apprAttrs == null)
            return;
        apprAttrTable.deleteMappings();
        for(int i = 0; i < apprAttrs.length; i++)
            if(apprAttrs[i].attr == null)
                try
                {
                    apprAttrs[i].attr = apprADT.create(apprAttrs[i].attrName);
                    apprAttrs[i].attr.save();
                    apprAttrTable.addReference(apprAttrs[i]);
                }
                catch(TCException tcexception)
                {
                    MessageBox.post(parent, tcexception);
                }

        apprAttrTable.saveModified();
        apprAttrTable.saveNew();
        // In the shown code only entries that hold a definition are marked deleted, because
        // removeEntries drops unsaved entries instead of marking them.
        for(int j = 0; j < apprAttrs.length; j++)
            if(apprAttrs[j].deleted)
                deleteOperation(apprAttrs[j].attr);

        // The flags are cleared while queued deletions may still be pending.
        setTableChanged(false);
        saveButton.setEnabled(false);
        deletedAttrMapping = false;
        apprAttrTable.refresh();
    }

    /**
     * Runs the delete as a queued session operation instead of inline. Each finished delete
     * reloads the panel through refresh, so several marked entries lead to several reloads.
     */
    private void deleteOperation(final TCComponentAppearanceAttrDefinition toBeDeleted)
    {
        AbstractAIFOperation abstractaifoperation = new AbstractAIFOperation(reg.getString("ApprAttr.Deleting")) {

            public void executeOperation()
            {
                try
                {
                    toBeDeleted.delete();
                    refresh();
                }
                catch(TCException tcexception)
                {
                    MessageBox.post(parent, tcexception);
                }
            }

        }
;
        session.queueOperation(abstractaifoperation);
    }

    /**
     * Public reload without the confirmation that refreshAction asks for.
     */
    public void refreshPanel()
    {
        refresh();
    }

    /**
     * Reloads definitions from the server into apprAttrs, which drops unsaved names and deleted
     * marks, then rebuilds the list and table. It clears deleteModifiedInstances so the next edit
     * asks again; tableChanged is not reset here.
     */
    private void refresh()
    {
        getAttributes();
        fillAttrList();
        apprAttrTable.refresh();
        saveButton.setEnabled(isTableChanged());
        deleteModifiedInstances = false;
    }

    public void fillAttrList()
    {
        if(attrList != null)
        {
            // setListData replaces the model with getList's result, and getList also rebuilds
            // modelIndexOfDisplayed, so earlier selection indices no longer apply.
            attrList.removeAll();
            attrList.setListData(getList());
        }
    }

    /**
     * Reads every AppearanceAttrDefinition through the type's extent and wraps each one in a
     * MyAttr. When extent returns null or an exception is posted, apprAttrs keeps its earlier
     * contents.
     */
    private void getAttributes()
    {
        try
        {
            apprADT = (TCComponentAppearanceAttrDefinitionType)session.getTypeComponent("AppearanceAttrDefinition");
            TCComponent components[] = apprADT.extent();
            if(components != null)
            {
                apprAttrs = new MyAttr[components.length];
                for(int i = 0; i < components.length; i++)
                    apprAttrs[i] = new MyAttr((TCComponentAppearanceAttrDefinition)components[i]);

            }
        }
        catch(TCException tcexception)
        {
            MessageBox.post(tcexception);
        }
    }

    // Returns the sorted names of the attributes not marked deleted and records,
    // for each displayed position, the index into apprAttrs.
    private String[] getList()
    {
        // With nothing loaded, a one-entry placeholder list is returned and modelIndexOfDisplayed
        // is left as it was.
        if(apprAttrs == null)
        {
            String emptyList[] = {
                ""
            };
            return emptyList;
        }
        String allNames[] = new String[apprAttrs.length];
        int i = 0;
        // The first pass counts entries not marked deleted and copies every name, so allNames
        // stays index-aligned with apprAttrs.
        for(int j = 0; j < apprAttrs.length; j++)
        {
            if(!apprAttrs[j].deleted)
                i++;
            allNames[j] = apprAttrs[j].attrName;
        }

        String shownNames[] = new String[i];
        modelIndexOfDisplayed = new int[i];
        int k = 0;
        for(int l = 0; l < allNames.length; l++)
            if(!apprAttrs[l].deleted)
                shownNames[k++] = allNames[l];

        if(shownNames.length > 1)
            Arrays.sort(shownNames);
        // Each sorted name is mapped back by searching allNames from the start, so the first entry
        // with that name wins. Example: names Color, Weight (deleted) and Alpha give shownNames
        // Alpha, Color and modelIndexOfDisplayed 2, 0.
        for(int i1 = 0; i1 < modelIndexOfDisplayed.length; i1++)
        {
            int k1 = 0;
            while(k1 < allNames.length && !shownNames[i1].equals(allNames[k1]))
                k1++;
            modelIndexOfDisplayed[i1] = k1;
        }

        return shownNames;
    }

    // Returns the sorted note type names; notesOrder maps each sorted position back to occNotes.
    private String[] getNoteTypes()
    {
        try
        {
            TCComponent components[] = session.getTypeComponent("NoteType").extent();
            String names[] = new String[components.length];
            occNotes = new TCComponentNoteType[components.length];
            String unsortedNames[] = new String[components.length];
            notesOrder = new int[components.length];
            // Names are fetched in one batch for all components, and row i of the result is taken
            // as the name of components[i].
            String properties[][] = TCComponentType.getPropertiesSet(Arrays.asList(components), new String[] {
                "name"
            });
            for(int i = 0; i < components.length; i++)
            {
                occNotes[i] = (TCComponentNoteType)components[i];
                names[i] = properties[i][0];
                unsortedNames[i] = names[i];
            }

            Arrays.sort(names);
            // Example: unsorted Weld, Bolt, Glue sort to Bolt, Glue, Weld, giving notesOrder 1, 2,
            // 0. Equal names all map to the first matching index.
            for(int j = 0; j < components.length; j++)
            {
                int l = 0;
                while(l < components.length && !names[j].equals(unsortedNames[l]))
                    l++;
                notesOrder[j] = l;
            }

            return names;
        }
        catch(TCException tcexception)
        {
            MessageBox.post(tcexception);
        }
        // Reached only after a TCException has been posted.
        return null;
    }

    /**
     * Copies each entry's definition by position, so the result has the same length and order as
     * attrs. Entries whose definition is not yet created contribute whatever their attr holds.
     */
    protected TCComponentAppearanceAttrDefinition[] getAttrDefs(MyAttr attrs[])
    {
        TCComponentAppearanceAttrDefinition definitions[] = new TCComponentAppearanceAttrDefinition[attrs.length];
        for(int i = 0; i < attrs.length; i++)
            definitions[i] = attrs[i].attr;

        return definitions;
    }

    /**
     * Translates selected positions of the sorted note list into note types through notesOrder.
     * selectedNotes stays null when nothing is selected, and the method always returns true.
     */
    private boolean selectNotes()
    {
        int i = 0;
        int selectedIndices[] = noteList.getSelectedIndices();
        selectedNotes = null;
        if(selectedIndices.length > 0)
            selectedNotes = new TCComponentNoteType[selectedIndices.length];
        for(int k = 0; k < selectedIndices.length; k++)
            selectedNotes[i++] = occNotes[notesOrder[selectedIndices[k]]];

        return true;
    }

    /**
     * Resolves selected list positions through modelIndexOfDisplayed, so it must run against the
     * list built by the latest fillAttrList. selectedAttrs stays null when nothing is selected,
     * and the method always returns true.
     */
    private boolean selectAttributes()
    {
        int i = 0;
        int selectedIndices[] = attrList.getSelectedIndices();
        selectedAttrs = null;
        if(selectedIndices.length > 0)
            selectedAttrs = new MyAttr[selectedIndices.length];
        int j = 0;
        for(int k = 0; k < selectedIndices.length; k++)
            selectedAttrs[j++] = apprAttrs[modelIndexOfDisplayed[selectedIndices[k]]];

        return true;
    }

    // Unsaved attributes are dropped from apprAttrs; saved ones are only marked deleted.
    private boolean removeEntries()
    {
        boolean flag = false;
        for(int i = 0; i < selectedAttrs.length; i++)
        {
            for(int j = 0; j < apprAttrs.length; j++)
            {
                // Entries are matched by their toString value, and the break below means only the
                // first match is handled.
                if(!apprAttrs[j].toString().equals(selectedAttrs[i].toString()))
                    continue;
                // The result becomes true if any call reports removing a table reference for the
                // attribute.
                flag |= apprAttrTable.removeReferences(selectedAttrs[i].toString());
                if(selectedAttrs[i].attr == null)
                {
                    // Example: removing unsaved B from A, B, C shifts the array to A, C, C, and
                    // the copy keeps the first two, giving A, C.
                    for(int k = j + 1; k < apprAttrs.length; k++)
                        apprAttrs[k - 1] = apprAttrs[k];

                    int l = apprAttrs.length - 1;
                    MyAttr attrs[] = new MyAttr[l];
                    for(int i1 = 0; i1 < l; i1++)
                        attrs[i1] = apprAttrs[i1];

                    apprAttrs = attrs;
                } else
                {
                    apprAttrs[j].deleted = true;
                }
                break;
            }

        }

        return flag;
    }

    /**
     * Returns true only for a new name that matches no entry. retName is read once setVisible
     * returns, and null means no name. A name equal to a deleted entry revives that entry instead
     * of adding one; a name equal to a live entry posts a duplicate message. Both cases return
     * false, and names are compared with equals, so case counts.
     */
    private boolean addAttrNameDialog()
    {
        GetAttrNameDialog getattrnamedialog = new GetAttrNameDialog(session, parent);
        getattrnamedialog.pack();
        UIUtilities.centerToScreen(getattrnamedialog);
        getattrnamedialog.setVisible(true);
        newName = getattrnamedialog.retName;
        if(newName == null)
            return false;
        if(apprAttrs != null)
        {
            MyAttr attrs[] = apprAttrs;
            int i = attrs.length;
            for(int j = 0; j < i; j++)
            {
                MyAttr myattr = attrs[j];
                if(newName.equals(myattr.attrName))
                {
                    if(myattr.deleted)
                    {
                        myattr.deleted = false;
                        fillAttrList();
                        setTableChanged(true);
                        saveButton.setEnabled(true);
                    }
                    else
                        MessageBox.post(parent, reg.getString("ApprAttrName.DuplText"),
                                reg.getString("ApprAttrName.Duplicate"), 4);
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * Sets buttons from the current selection. Add mapping needs a note and an attribute, modify
     * needs an attribute and a table row, delete mapping needs a table row and delete attribute
     * needs an attribute; add attribute stays on. Does nothing in read-only mode.
     */
    public void myMuteButtons()
    {
        if(!readOnlyFlag)
        {
            boolean flag = false;
            boolean flag1 = false;
            boolean flag2 = false;
            if(noteList.getSelectedIndex() != -1)
                flag = true;
            if(attrList.getSelectedIndex() != -1)
                flag1 = true;
            if(apprAttrTable.getSelectedRowCount() > 0)
                flag2 = true;
            addMapButton.setEnabled(flag && flag1);
            modifyMapButton.setEnabled(flag1 && flag2);
            deleteMapButton.setEnabled(flag2);
            addAttButton.setEnabled(true);
            deleteAttButton.setEnabled(flag1);
        }
    }

    /**
     * Selects list entries whose display text equals the given names. Names not found are skipped,
     * and a list's selection is replaced only if at least one of its names matches. Each list
     * scrolls to the first match in argument order, and a changed selection notifies listListener,
     * which updates the buttons.
     */
    public void highlightNotesAndAttrs(String noteNames[], String attrNames[])
    {
        boolean flag = false;
        boolean flag1 = false;
        int j = 0;
        int k = noteList.getModel().getSize();
        // Example: names Glue and Missing against Bolt, Glue, Weld give noteIndices 1, 0 with j =
        // 1, so only index 1 is selected.
        int noteIndices[] = new int[noteNames.length];
        for(int l = 0; l < noteNames.length; l++)
        {
            int l2 = 0;
            while(l2 < k && !noteList.getModel().getElementAt(l2).toString().equals(noteNames[l]))
                l2++;
            if(l2 < k)
                noteIndices[j++] = l2;
        }

        if(j > 0)
        {
            int foundNotes[] = new int[j];
            System.arraycopy(noteIndices, 0, foundNotes, 0, j);
            noteList.setSelectedIndices(foundNotes);
            noteList.ensureIndexIsVisible(foundNotes[0]);
        }
        j = 0;
        int i1 = attrList.getModel().getSize();
        int attrIndices[] = new int[attrNames.length];
        for(int i2 = 0; i2 < attrNames.length; i2++)
        {
            int i3 = 0;
            while(i3 < i1 && !attrList.getModel().getElementAt(i3).toString().equals(attrNames[i2]))
                i3++;
            if(i3 < i1)
                attrIndices[j++] = i3;
        }

        if(j > 0)
        {
            int foundAttrs[] = new int[j];
            System.arraycopy(attrIndices, 0, foundAttrs, 0, j);
            attrList.setSelectedIndices(foundAttrs);
            attrList.ensureIndexIsVisible(foundAttrs[0]);
        }
    }

    /**
     * Returns the panel's own save button field.
     */
    public AbstractButton getSaveButton()
    {
        return saveButton;
    }




    /**
     * A separate instance is attached to each list, and any selection change re-runs
     * myMuteButtons.
     */
    public class listListener
        implements ListSelectionListener
    {

        public void valueChanged(ListSelectionEvent listselectionevent)
        {
            myMuteButtons();
        }

    }

}
