/*
 * Provides a modal Swing dialog that shows, creates, edits and deletes the note values of one BOM
 * line, then writes the changed ones back when OK is pressed. The constructor builds every control
 * disabled and queues initialize on the line's session; initialize fills the notes map and
 * notesCombo from the line, then fills allNotesCombo on the event thread with the note types the
 * line lacks. Choosing in notesCombo runs editNote, which first copies the editor text into the
 * previously current Note and then loads the new one and rebuilds its LOV. Each Note keeps a
 * display value, a stored real value and a modified flag, and setNotes sends only modified notes,
 * as BOM markups in markup mode or as direct property writes otherwise, recording pending edits
 * when redlining. On OK, absoccAllowEdit must pass before setNotes runs and the dialog closes.
 */
package com.teamcenter.rac.pse.dialogs;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.common.lov.view.components.LOVDisplayer;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentNoteTypeType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.bom.BOMMarkupHelper;
import com.teamcenter.rac.kernel.bom.PendingEditHelper;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.services.internal.rac.structuremanagement.BOMMarkupService;
import com.teamcenter.services.internal.rac.structuremanagement._2010_04.BOMMarkup;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * NotesDialog used to manipulate notes attached to BOMLines
 * <p>
 * <U3>Usage Examples</U3>:
 * <p>
 * NotesDialog dialog = new NotesDialog(frame, bomLine);
 * <p>
 * <B3>Management of notes</B3>:
 * <p>
 * notesCombo contains the note types for which the BOMLine has a note.
 * <p>
 * allNotesCombo lists the note types not yet present on the BOMLine; selecting
 * one creates a new note of that type.
 * <p>
 * When the dialog is opened notesCombo and the notes map are initialized with
 * values retrieved from the BOMLine. Note types with an attached LOV show the
 * LOV next to the editor.
 * <p>
 * All modified notes are saved when user presses the "ok" button.
 */

public class NotesDialog extends AbstractAIFDialog
{

    /**
     * The BOMLine for which notes are being edited
     */
    private final TCComponentBOMLine line;

    /**
     * Notes being managed in this dialog, keyed by note type name
     */
    private Map<String, Note> notes;

    /**
     * Contains notes type for which there is a note instance associated with
     * current BOMLine
     */
    private JComboBox notesCombo;

    /**
     * Note types that can still be added to the BOMLine
     */
    private JComboBox allNotesCombo;

    /**
     * The text area where notes are rendered
     */
    private JTextArea noteEditor;

    /**
     * Okay button
     */
    private JButton okButt;
    /**
     * Cancel closes dialog
     */
    private JButton cancelButt;
    /**
     * For deleting notes under edit
     */
    private JButton deleteButt;

    /**
     * Registry for i18n
     */
    private final Registry reg;

    /**
     * key name of the current selected note
     */
    private String currentNote;

    /**
     * Indicate whether data has been initialized or not
     */
    private boolean initialized = false;

    /**
     * The actionListener that creates a note when a type is picked in
     * allNotesCombo
     */
    private ActionListener allNotesListener;

    /**
     * A blank string that can appear in the allNotes Combo
     */
    private final String blankEntry = "";

    /**
     * Property name stored as a pending edit when notes are changed
     */
    private static final String ALL_NOTES = "bl_all_notes";

    /**
     * The string to be placed on the PendingEditTable as the new value of
     * 'bl_all_notes'. Has no relevance at all
     */
    private static final String ALL_NOTES_PLACEHOLDER = "[...]";

    /**
     * max string length which can be entered in text area
     */
    private int maxStringLength = 160;

    /**
     * The LOV editor placed on the dialog
     */
    private LOVDisplayer attachedLOV;

    /**
     * The JPanel which contains the LOV editor
     */
    private JPanel lovPanel;

    /**
     * Create a dialog which allows a user to manipulate notes
     * 
     * @param parent
     *            the parent
     * @param line
     *            the line whose notes should be displayed.
     */
    public NotesDialog(Frame parent, TCComponentBOMLine line)
    {
        super(parent, true);

        this.line = line;
        reg = Registry.getRegistry(this);
        String title = reg.getString("notes.title");

        try
        {
            // The space is appended before the line name is read, so when bl_line_name cannot be
            // read the title still ends with a trailing space.
            title = title + " ";
            title += this.line.getStringProperty("bl_line_name");

        }
        catch (TCException e)
        {
            // keep the title without the line name
        }

        setTitle(title);

        // The combo starts disabled with a single retrieving entry; updateCurrentNote and
        // updateCurrentNotefromLOV check isEnabled, so such placeholder entries are never treated
        // as notes.
        notesCombo = new JComboBox();
        notesCombo.setEnabled(false);
        notesCombo.setRenderer(new NoteTypesCellRenderer());
        final String retrieving = reg.getString("notes.retrieving");
        notesCombo.addItem(new DisplayTypeInfo(retrieving, retrieving, null));

        // The listener is attached after the placeholder is added, so adding it does not call
        // editNote while notes is still null.
        notesCombo.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent ae)
            {
                editNote();

            }
        });

        // The editor stays disabled until editNote selects an existing note whose Note is
        // modifiable.
        noteEditor = new JTextArea(5, 40);
        noteEditor.setEnabled(false);
        noteEditor.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void changedUpdate(DocumentEvent e)
            {

            }

            @Override
            public void insertUpdate(DocumentEvent e)
            {
                // Enforces the length limit of the current note type. For example, with a limit of
                // 160, pasting text that makes the document 200 characters long posts an error and
                // keeps the first 160 characters. The shorter text inserted by setText does not
                // exceed the limit, so it triggers no second error.
                if (noteEditor.getText().length() > maxStringLength)
                {
                    MessageBox.post(reg.getString("notes.longString"), reg.getString("notes.title"), MessageBox.ERROR);

                    final String subString = noteEditor.getText().substring(0, maxStringLength);

                    // The truncation is deferred because Swing does not allow a document to be
                    // changed from inside its own listener notification.
                    SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run()
                        {
                            noteEditor.setText(subString);

                        }
                    });

                }

            }

            @Override
            public void removeUpdate(DocumentEvent e)
            {

            }
        });

        JPanel buttonPanel = new JPanel(new ButtonLayout());
        okButt = new JButton(reg.getString("ok"));
        // OK stays disabled until initialize has built the notes map that the save steps read.
        okButt.setEnabled(false);
        okButt.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Editor text is committed first, and the LOV selection then overwrites it, so for
                // a note with an LOV the chosen list value wins. If absoccAllowEdit refuses, the
                // dialog stays open and the edits remain in notes.
                updateCurrentNote();
                updateCurrentNotefromLOV();

                if (absoccAllowEdit())
                {
                    setNotes();
                    disposeDialog();
                }
            }
        });
        buttonPanel.add("horizonal.left", okButt);

        cancelButt = new JButton(reg.getString("cancel"));
        cancelButt.addActionListener(new IC_DisposeActionListener(this));
        buttonPanel.add("horizonal.right", cancelButt);

        allNotesCombo = new JComboBox();
        allNotesCombo.setRenderer(new NoteTypesCellRenderer());
        allNotesCombo.setEnabled(false);
        allNotesListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The reference comparison matches only the blankEntry object itself, so selecting
                // the blank row, or any event while the combo is disabled, creates nothing.
                if (allNotesCombo.isEnabled() && (allNotesCombo.getSelectedItem() != blankEntry))
                {
                    // The current editor text is saved into its Note before createNote moves the
                    // selection to the new type.
                    updateCurrentNote();
                    createNote();
                }
            }
        };
        allNotesCombo.addActionListener(allNotesListener);

        deleteButt = new JButton(reg.getString("notes.delete"));
        deleteButt.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                deleteNote();
            }
        });
        deleteButt.setEnabled(false);

        JPanel notesPanel = new JPanel(new HorizontalLayout());
        notesPanel.add("left.nobind.center.center", notesCombo);
        notesPanel.add("left.bind.center.center", deleteButt);

        lovPanel = new JPanel(new HorizontalLayout());
        JLabel tmpLabel = new JLabel(reg.getString("notes.attachedLov"));
        lovPanel.add("left.bind.center.center", tmpLabel);
        // The LOV row stays hidden until updateLov finds an LOV on the selected note type.
        lovPanel.setVisible(false);

        JPanel createPanel = new JPanel(new HorizontalLayout());
        createPanel.add("left.bind.center.center", new JLabel(reg.getString("notes.createLabel")));
        createPanel.add("left.bind.center.center", allNotesCombo);

        getContentPane().setLayout(new VerticalLayout(4, 4, 4, 4, 4));

        getContentPane().add("bottom.bind.center.center", buttonPanel);
        getContentPane().add("bottom.bind.center.center", new Separator());
        getContentPane().add("bottom.bind.center.center", createPanel);
        getContentPane().add("unbound.nobind.center.center", new JScrollPane(noteEditor));
        getContentPane().add("top.bind.center.center", notesPanel);
        getContentPane().add("top.bind.center.center", lovPanel);

        // The server reads happen in a queued session operation rather than in the constructor.
        // The widgets stay disabled until the operation has run.
        this.line.getSession().queueOperation(new AbstractAIFOperation() {

            @Override
            public void executeOperation() throws TCException
            {
                initialize();

            }
        });
    } // end constructor

    /**
     * Actually initializes the dialog, setting all values from the line
     */
    private void initialize()
    {
        // The flag keeps a repeated call from rebuilding the map and combos.
        if (!initialized)
        {
            try
            {
                // Every NoteType component is turned into an internal name and display name pair.
                // These pairs label notesCombo entries and populate allNotesCombo.
                TCComponent[] noteTypes = line.getSession().getTypeComponent("NoteType").extent();

                final DisplayTypeInfo allNoteTypesDisplayInfo[] = new DisplayTypeInfo[noteTypes.length];
                for (int i = 0; i < noteTypes.length; i++)
                {
                    String name = noteTypes[i].getTCProperty("name").getPropertyValue().toString();
                    String displayName = noteTypes[i].getTCProperty("name").getUIFValue();
                    allNoteTypesDisplayInfo[i] = new DisplayTypeInfo(name, displayName, null);
                }

                if (line != null)
                {
                    // The line is refreshed before its note properties are read.
                    line.refresh();
                }

                // Each name in bl_note_types is also the name of a line property that holds that
                // note's value, and is read below. Sorting orders notesCombo by internal name.
                String[] noteTypeNames = line.getTCProperty("bl_note_types").getStringValueArray();

                Arrays.sort(noteTypeNames);

                if (noteTypeNames.length > 0)
                {
                    // The map is filled before the combo. Adding the first combo item selects it,
                    // which calls editNote, and editNote needs the map to load that note.
                    notes = new HashMap<String, Note>(noteTypeNames.length);

                    for (String key : noteTypeNames)
                    {
                        TCProperty prop = line.getTCProperty(key);
                        boolean isModifiable = prop.isEnabled();
                        // A note read from the line starts unmodified (isLegacy true). Its stored
                        // string is the real value, its displayable string the shown value, and
                        // the property's enabled state decides whether it may be edited.
                        notes.put(key, new Note(prop.getStringValue(), prop.getDisplayableValue(), true, isModifiable));
                    }

                    notesCombo.removeAllItems();
                    for (String noteTypeName : noteTypeNames)
                    {
                        // If no NoteType matches the name, the internal name is shown.
                        String displayName = noteTypeName;

                        for (int i = 0; i < allNoteTypesDisplayInfo.length; i++)
                        {
                            if (noteTypeName.equals(allNoteTypesDisplayInfo[i].getTypeName()))
                            {
                                displayName = allNoteTypesDisplayInfo[i].getDisplayTypeName();
                                break;
                            }
                        }

                        DisplayTypeInfo display_typeInfo = new DisplayTypeInfo(noteTypeName, displayName, null);

                        notesCombo.addItem(display_typeInfo);
                    }

                    notesCombo.setEnabled(true);

                }
                else
                {
                    // the line has no notes yet
                    notes = new HashMap<String, Note>();
                    // With no notes the combo holds a no-notes placeholder and stays disabled.
                    // createNote clears that placeholder when the first note is added.
                    notesCombo.removeAllItems();
                    final String noNotes = reg.getString("notes.noNotes");
                    DisplayTypeInfo display_typeInfo = new DisplayTypeInfo(noNotes, noNotes, null);
                    notesCombo.addItem(display_typeInfo);
                }

                okButt.setEnabled(true);

                invalidate();
                repaint();

                // allNotesCombo is filled on the event thread after the existing notes are known,
                // so types already on the line can be left out.
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run()
                    {

                        allNotesCombo.removeAllItems();

                        // The blank entry comes first, so the combo does not open on a type and
                        // create a note by accident.
                        allNotesCombo.addItem(blankEntry);

                        // The pairs are sorted by DisplayTypeInfo's own ordering before being
                        // offered.
                        Arrays.sort(allNoteTypesDisplayInfo);
                        boolean first = true;
                        boolean enabled = false;
                        for (DisplayTypeInfo noteType : allNoteTypesDisplayInfo)
                        {

                            // Only types with no note in the map are offered for creation.
                            if (!notes.containsKey(noteType.getTypeName()))
                            {
                                allNotesCombo.addItem(noteType);

                                // The combo's enabled state comes from the first absent type whose
                                // line property can be read. If reading it throws, the next absent
                                // type is tried. When every type already has a note, enabled stays
                                // false and the combo stays disabled.
                                if (first == true)
                                {
                                    try
                                    {
                                        enabled = line.getTCProperty(noteType.getTypeName()).isEnabled();
                                        first = false;
                                    }
                                    catch (Exception e)
                                    {
                                        // no op
                                    }
                                }
                            }

                        }
                        if (enabled == true && allNoteTypesDisplayInfo.length > 0)
                        {

                            allNotesCombo.setEnabled(true);
                            // The blank row is selected without firing the creation listener.
                            blankAllNotesCombo();
                        }

                        pack();
                    }

                });

                // The flag is set here, possibly before the deferred allNotesCombo fill has run.
                initialized = true;
                invalidate();
                repaint();
            }
            catch (Exception e)
            {
                MessageBox.post(e);
                // On any failure the error is shown and the dialog is closed through its cancel
                // button.
                cancelButt.doClick(0);
            }

        }
    }

    /**
     * One of the notes in notesCombo is selected, show its value in the editor
     */
    private void editNote()
    {
        // The edit must be saved before currentNote changes; otherwise the text typed for the
        // previous note would be lost when the selection switches.
        updateCurrentNote();

        DisplayTypeInfo selectedItem = (DisplayTypeInfo) notesCombo.getSelectedItem();
        // When the combo is emptied the selection is null, so currentNote becomes null and nothing
        // is loaded.
        currentNote = null;
        if (selectedItem != null)
        {
            currentNote = selectedItem.getTypeName();
        }
        // default limit, used when the property descriptor cannot be read
        maxStringLength = 160;
        try
        {
            if (currentNote != null)
            {
                // The limit comes from the property descriptor of the note type. If the descriptor
                // cannot be read (for example, for a placeholder name), the default of 160 stays.
                maxStringLength = line.getTCProperty(currentNote).getPropertyDescriptor().getMaxStringLength();
            }
        }
        catch (Exception e)
        {

        }

        // Because the editor text is set after updateLov, the editor ends up showing the note's
        // stored display value even if the new LOV's listener changed it.
        updateLov();

        if (currentNote != null)
        {
            Note note = notes.get(currentNote);
            // For a placeholder entry the map has no Note, so the editor is cleared and both the
            // editor and the delete button are disabled.
            noteEditor.setText(note != null ? note.getValue() : "");
            boolean enable = (note != null && note.isModifiable());
            noteEditor.setEnabled(enable);
            deleteButt.setEnabled(enable);
        }
        else
        {
            noteEditor.setText("");
        }
    }

    /**
     * Update the current note with the text from the editor.
     */
    private void updateCurrentNote()
    {
        // The check on notesCombo being enabled keeps a placeholder name from being written. The
        // text is trimmed, so "abc  " against a stored "abc" counts as unchanged.
        if ((currentNote != null) && notesCombo.isEnabled())
        {
            String newValue = noteEditor.getText().trim();
            Note note = notes.get(currentNote);
            if (note != null && !newValue.equals(note.getValue()))
            {
                // Both the display value and the real value take the typed text; for a note with
                // an LOV the real value is replaced again from the LOV on OK.
                note.setValue(newValue);
                note.setRealValue(newValue);
            }
        }
    }

    private void updateCurrentNotefromLOV()
    {
        if ((attachedLOV != null) && (currentNote != null) && notesCombo.isEnabled())
        {
            // When nothing is chosen in the LOV, the real value becomes an empty string.
            String realValue = "";
            Object selectedObject = attachedLOV.getSelectedValue();
            if (selectedObject != null)
            {
                realValue = selectedObject.toString();
            }

            if (realValue != null)
            {
                // setRealValue always sets the modified flag, so the current note with an LOV is
                // included in the save even if its value did not change.
                notes.get(currentNote).setRealValue(realValue);
            }

            notes.get(currentNote).setValue(attachedLOV.getSelectedDisplayValue());

        }
    }

    /**
     * updateLov - called when current note type is selected sets up the LOV if
     * attached
     */
    private void updateLov()
    {
        // The previous LOVDisplayer is removed first so that the panel never holds two of them.
        if (attachedLOV != null)
        {
            lovPanel.remove(attachedLOV);
            attachedLOV = null;
        }

        if (currentNote != null)
        {
            try
            {
                // check if note is modifiable
                Note note = notes.get(currentNote);
                if ((note != null) && ((note == null) || note.isModifiable()))
                {
                    // The note type name is also a line property name, and that property's
                    // descriptor tells whether an LOV is attached.
                    TCPropertyDescriptor descriptor = line.getTCProperty(currentNote).getPropertyDescriptor();

                    boolean hasLOV = descriptor.hasLOVAttached();

                    if (hasLOV)
                    {
                        attachedLOV = new LOVDisplayer(line, descriptor);

                        lovPanel.add("left.bind.center.center", attachedLOV);

                        // Choosing in the LOV copies its display value into the editor. The Note
                        // is only updated later by updateCurrentNote or updateCurrentNotefromLOV.
                        attachedLOV.addPropertyChangeListener(new PropertyChangeListener() {

                            @Override
                            public void propertyChange(PropertyChangeEvent e)
                            {
                                noteEditor.setText(attachedLOV.getSelectedDisplayValue());
                            }
                        });

                        // The LOV starts at the note's current display value.
                        attachedLOV.setDefaultValue(note.getValue());
                        lovPanel.setVisible(true);
                    }
                    else
                    {
                        lovPanel.setVisible(false);
                    }
                }
                else
                {
                    lovPanel.setVisible(false);
                }
            }
            catch (TCException e)
            {

                // nothing to do
            }
        }
    }

    /**
     * Delete the selected note: its value is set to an empty string and the
     * type is moved back to allNotesCombo
     */
    private void deleteNote()
    {
        // The delete button is enabled only for an existing modifiable note, so the selection
        // normally has an entry in the map.
        final DisplayTypeInfo selectedItem = (DisplayTypeInfo) notesCombo.getSelectedItem();

        final Note note = notes.get(selectedItem.getTypeName());
        if (note != null)
        {
            // The Note stays in the map with empty values and is marked modified, so setNotes
            // removes it by writing an empty string to its property.
            note.setValue("");
            note.setRealValue("");
            // The editor is cleared before removeItem changes the selection. Then editNote's
            // updateCurrentNote sees the same empty text and writes nothing back into the deleted
            // note.
            noteEditor.setText("");

            notesCombo.removeItem(selectedItem);
            // The type is appended to the end of allNotesCombo, not sorted in, and the blank row
            // is reselected so that nothing is created.
            allNotesCombo.addItem(selectedItem);
            blankAllNotesCombo();

            // After the last note is removed, the no-notes placeholder returns and the editing
            // controls are disabled.
            if (notesCombo.getItemCount() == 0)
            {// empty
                notesCombo.removeAllItems();
                final String noNotes = reg.getString("notes.noNotes");
                DisplayTypeInfo display_typeInfo = new DisplayTypeInfo(noNotes, noNotes, null);
                notesCombo.addItem(display_typeInfo);
                notesCombo.setEnabled(false);
                noteEditor.setEnabled(false);
                deleteButt.setEnabled(false);
            }
        }
        else
        {
            throw new RuntimeException("PSE Internal Error: NotesDialog.deleteNote did not find selected note");
        }
    }

    /**
     * Create a new Note of the type selected in allNotesCombo and fill the
     * editor with the note type's default value
     */
    private void createNote()
    {
        DisplayTypeInfo selectedItem = (DisplayTypeInfo) allNotesCombo.getSelectedItem();

        // A new note is modified from the start and has no real value, so getRealValue returns its
        // display value. Recreating a deleted type replaces its cleared Note.
        Note newNote = new Note("", false, true);
        notes.put(selectedItem.getTypeName(), newNote);

        // When the combo only held the no-notes placeholder, it is emptied before the first real
        // note is added.
        if (!notesCombo.isEnabled())
        {
            // first note on the line: enable the editing controls
            notesCombo.removeAllItems();
            notesCombo.setEnabled(true);
            noteEditor.setEnabled(true);
            deleteButt.setEnabled(true);
        }

        allNotesCombo.removeItem(selectedItem);
        notesCombo.addItem(selectedItem);
        // Selecting the new item fires editNote, which loads the note's empty value and sets up
        // its LOV, if any, before the default value is applied.
        notesCombo.setSelectedItem(selectedItem);

        try
        {
            TCComponentNoteTypeType noteTypeType = (TCComponentNoteTypeType) line.getSession().getTypeComponent(
                    "NoteType");

            // use the note type's default value
            String defValue = noteTypeType.find(selectedItem.getTypeName()).getProperty("default_value");
            // The default value goes only into the editor. It reaches the Note the next time
            // updateCurrentNote runs, and it is saved because the new note is already marked
            // modified.
            noteEditor.setText(defValue);

            if (attachedLOV != null)
            {
                attachedLOV.setSelectedValue(defValue);
            }
        }
        catch (TCException e)
        {
            // leave the editor empty
        }

        blankAllNotesCombo();

        pack();
        invalidate();
        repaint();
    }

    /**
     * Save all of the notes if there are edits.
     */
    private void setNotes()
    {
        okButt.setEnabled(true);
        cancelButt.setEnabled(true);

        // The save runs as a queued session operation, and the dialog is disposed by the caller
        // without waiting for it.
        line.getSession().queueOperation(new AbstractAIFOperation() {

            @Override
            public void executeOperation()
            {

                List tcenNames = new ArrayList(notes.size());
                List tcenNewValues = new ArrayList(notes.size());
                // Only modified notes are collected, paired with their real values. Each flag is
                // cleared as its entry is collected.
                for (Map.Entry<String, Note> noteType : notes.entrySet())
                {
                    if (noteType.getValue().isModified())
                    {
                        tcenNames.add(noteType.getKey());
                        tcenNewValues.add(noteType.getValue().getRealValue());
                        noteType.getValue().setModified(false);
                    }
                }

                // The two arrays are parallel: tcenValues[i] is the new value for property
                // tcenProperties[i].
                String tcenProperties[] = (String[]) tcenNames.toArray(new String[tcenNames.size()]);
                String tcenValues[] = (String[]) tcenNewValues.toArray(new String[tcenNames.size()]);

                boolean[] notInOverride = new boolean[tcenNames.size()];
                boolean stored = false;

                Map[] values = new Map[notes.size()]; // map of occurrence names
                                                      // and values
                try
                {
                    // Pending edits are recorded only when the window is redlining and an edit of
                    // bl_all_notes can be pended. For each changed property that is not
                    // overridden, the occurrence name and value map is read here, before anything
                    // is written.
                    boolean pending = line.window().getRedliningMode() && PendingEditHelper.editCanBePended(ALL_NOTES);
                    if (pending)
                    {
                        for (int i = 0; i < tcenNames.size(); i++)
                        {
                            notInOverride[i] = !line.isPropertyOverridden(tcenProperties[i]);

                            if (notInOverride[i])
                            {
                                values[i] = PendingEditHelper.getOccNameValuesFromBomline(line, tcenProperties[i]);
                            }
                        }
                    }

                    // create markup list if in markup mode
                    boolean handledMarkup = false;
                    // In markup mode the save goes ahead only when checkError returns true.
                    // Otherwise the operation returns without writing, and finally still
                    // re-enables the buttons.
                    if (BOMMarkupHelper.inMarkupMode(line))
                    {
                        handledMarkup = BOMMarkupHelper.checkError(AIFUtility.getActiveDesktop().getShell(), line,
                                BOMMarkupHelper.MarkupType.PS_MARKUP_PROPERTY.toInt());
                        if (!handledMarkup)
                        {
                            return;
                        }
                    }

                    if (handledMarkup)
                    {
                        // One property markup request is built per changed note, carrying the
                        // line, the property name and the new real value.
                        BOMMarkup.CreateBOMMarkupParam input[] = new BOMMarkup.CreateBOMMarkupParam[tcenNames
                                .size()];
                        BOMMarkupService markupService = BOMMarkupService.getService(line.getSession());

                        for (int i = 0; i < tcenNames.size(); i++)
                        {
                            input[i] = new BOMMarkup.CreateBOMMarkupParam();
                            input[i].bomLine = line;

                            input[i].markupType = BOMMarkupHelper.MarkupType.PS_MARKUP_PROPERTY.toInt();

                            input[i].propertyName = tcenProperties[i];

                            input[i].propertyValue = tcenValues[i];
                        }

                        BOMMarkup.CreateBOMMarkupResponse response = markupService.createBOMMarkup(input);

                        // if partial failures occurred,
                        // handlePartialErrors will display the error and
                        // return false.
                        if (!SoaUtil.handlePartialErrors(response.serviceData, this))
                        {
                            return;
                        }

                        // A markup result count that differs from the request count is raised as a
                        // TCException and reported by the catch below.
                        if (response.createBOMMarkupsList.length != tcenNames.size())
                        {
                            throw new TCException("Markup Output Array Not Populated");
                        }
                    }
                    else
                    {
                        // Outside markup mode all changed notes are written to the line in one
                        // call.
                        line.setProperties(tcenProperties, tcenValues);
                    }

                    // Stays -1 when no pending edit was stored; otherwise it holds the index of
                    // the first stored map.
                    int indexTextIsStoredAt = -1;

                    if (pending)
                    {
                        for (int i = 0; i < tcenNames.size(); i++)
                        {
                            if (notInOverride[i] && values[i] != null && !values[i].isEmpty())
                            {
                                // The occurrence edits captured before the write are stored for
                                // each property that yielded a non-empty map.
                                PendingEditHelper.storeOccurrenceEdits(values[i], tcenProperties[i], true);
                                if (!stored)
                                {
                                    stored = true;
                                    indexTextIsStoredAt = i;
                                }
                            }
                        }
                    }

                    // One extra pending entry for bl_all_notes, with the placeholder text as its
                    // value, is recorded against the occurrence names of the first stored map.
                    if (stored == true && indexTextIsStoredAt != -1)
                    {
                        String value = ALL_NOTES_PLACEHOLDER;
                        String[] keyAsArray = new String[values[indexTextIsStoredAt].keySet().size()];
                        values[indexTextIsStoredAt].keySet().toArray(keyAsArray);

                        PendingEditHelper.storeOccurrenceEdits(keyAsArray, ALL_NOTES, value, true);
                    }
                }
                catch (TCException e)
                {
                    // Errors are shown and the save stops; finally re-enables OK and Cancel in
                    // every outcome.
                    MessageBox.post(e);
                    return;
                }
                finally
                {
                    okButt.setEnabled(true);
                    cancelButt.setEnabled(true);
                }

            }
        });

    }

    /**
     * A nested class which holds some info with a note
     */
    private class Note
    {

        /**
         * value is the text shown to the user. realValue, when set, is the string written to the
         * line, which differs from value for notes with an LOV.
         */
        private String value;
        private String realValue; // in case of LOV
        private boolean modified;
        private final boolean modifiable;

        /**
         * Create a note that holds the given value
         * 
         * @param modifiable
         */
        private Note(String value, boolean isLegacy, boolean modifiable)
        {
            this.value = value;
            // Notes read from the line start unmodified; notes created in the dialog start
            // modified so that they are saved.
            modified = !isLegacy;
            this.modifiable = modifiable;
        }

        private Note(String realValue, String value, boolean isLegacy, boolean modifiable)
        {
            this(value, isLegacy, modifiable);
            this.realValue = realValue;
        }

        private void setValue(String newValue)
        {
            // Setting the same value leaves the modified flag untouched.
            if (value.equals(newValue))
            {
                return;
            }

            value = newValue;

            modified = true;
        }

        private void setRealValue(String newValue)
        {
            // A null argument keeps the old real value, but the note is still marked modified.
            if (newValue != null)
                realValue = newValue;

            modified = true;
        }

        private String getValue()
        {
            return value;
        }

        private String getRealValue()
        {
            // Notes created in the dialog have no real value, so their display value is what gets
            // saved.
            if (realValue == null)
                return this.value;
            else
                return realValue;
        }

        private boolean isModified()
        {
            return modified;
        }

        private void setModified(boolean isModified)
        {
            modified = isModified;
        }

        private boolean isModifiable()
        {
            return modifiable;
        }
    }

    /**
     * Renders DisplayTypeInfo entries by their display name.
     */
    private class NoteTypesCellRenderer extends DefaultListCellRenderer
    {
        /**
         * A separate opaque label is returned for every cell. It shows the display name of a
         * DisplayTypeInfo, or the string itself for entries such as the blank row.
         */
        private JLabel renderer = new JLabel();

        public NoteTypesCellRenderer()
        {
            renderer.setOpaque(true);
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            if (value != null)
            {
                if (value instanceof DisplayTypeInfo)
                    renderer.setText(((DisplayTypeInfo) value).getDisplayTypeName());
                else
                    renderer.setText(value.toString());
                setEnabled(true);
            }

            // The label takes the list's selection or normal colours, depending on whether the
            // cell is selected.
            renderer.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
            renderer.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
            return renderer;
        }
    }

    /*
     * This method does absOcc editability check for note
     */
    private boolean absoccAllowEdit()
    {
        try
        {
            // The checks run only when the line's window is in absocc edit mode; otherwise OK
            // proceeds.
            TCComponentBOMWindow window = line == null ? null : line.window();
            if (window != null && (window.getAbsoccEditMode()))
            {
                for (Map.Entry<String, Note> me : notes.entrySet())
                {
                    String key = me.getKey();
                    Note note = me.getValue();

                    // Unmodified notes and cleared (empty) notes are skipped, so a deletion never
                    // fails these checks.
                    if (!note.isModified()) // changed notes only
                        continue;

                    if (note.value.length() > 0) // non-empty values only
                    {
                        // The first failing note posts its message and refuses the save. For
                        // example, a changed non-empty note on a line outside the absocc context
                        // stops OK before any other note is checked.
                        if (!line.isBomlineInScopeForAbsoccContext())
                        {
                            MessageBox.post(reg.getString("absoccBomlineOutOfScope.MESSAGE"),
                                    reg.getString("absoccBomlineOutOfScope.TITLE"), MessageBox.ERROR);
                            return false;
                        }

                        if (!line.propertyPassedAbsoccEditContextRule(key))
                        {
                            MessageBox.post(reg.getString("absoccNoteAlreadyDefinedAtHigherLevel.MESSAGE"),
                                    reg.getString("absoccPropertyAlreadyDefinedAtHigherLevel.TITLE"), MessageBox.ERROR);
                            return false;
                        }

                    }
                }
            }
        }
        catch (TCException e)
        {
            // A failure while checking also refuses the save.
            MessageBox.post(e);
            return false;
        }

        return true;
    }

    private void blankAllNotesCombo()
    {
        // The listener is detached while the blank row is selected, so this programmatic reset
        // fires no creation event.
        allNotesCombo.removeActionListener(allNotesListener);
        allNotesCombo.setSelectedItem(blankEntry);
        allNotesCombo.addActionListener(allNotesListener);
    }
}
