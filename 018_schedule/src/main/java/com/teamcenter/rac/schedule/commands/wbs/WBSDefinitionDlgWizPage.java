/*
 * Builds the wizard page where a user defines a WBS code format and its initial value. The page
 * shows a format text field with an apply button, an initial value field, a live example, and a
 * four-column table with one row per level (level number, sequence, length, separator). Table
 * edits are turned back into a format string by controlCol. checkFormatAndInitialValue parses and
 * validates that string, keeping the parsed format, the last accepted strings and the widgets in
 * step. The getters expose the accepted strings to the dialog, and createControl must run before
 * any other method touches a widget.
 */
package com.teamcenter.rac.schedule.commands.wbs;

import com.teamcenter.rac.schedule.common.util.SchedulingExceptionHandler;
import com.teamcenter.rac.schedule.common.util.SwtWidgetsFactory;
import com.teamcenter.rac.schedule.project.common.wbs.StringWBSCode;
import com.teamcenter.rac.schedule.project.common.wbs.StringWBSFormat;
import com.teamcenter.rac.schedule.project.common.wbs.WBSCodeFormatter;
import com.teamcenter.rac.schedule.project.common.wbs.WBSFormat;
import com.teamcenter.rac.schedule.project.common.wbs.WBSUtils;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.text.MessageFormat;
import java.text.ParseException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * Holds two kinds of state: format is the parsed object that the table, example and validation
 * read, while wbsFormat and wbsInitial are the last accepted strings that the getters return.
 */
public class WBSDefinitionDlgWizPage extends WizardPage {
    /**
     * Registry for this class; every label, button caption and error message on the page is looked
     * up in it through getString.
     */
    private Registry r = Registry.getRegistry(this);
    /**
     * Column count of the parent GridLayout; the constructor replaces this default with its nc
     * argument.
     */
    private int numCols = 3;
    private Button addBut;
    private Button deleteBut;
    private Text formatText = null;
    private Text initialText = null;
    private Label exampleValue;
    /**
     * Supplies the allowed sequences and separators, the defaults for new rows, and the display
     * strings that the table cells are compared against.
     */
    private WBSDefinitionDialog controller;
    private String[][] tableData = null;
    /**
     * Static, so the table is shared by every instance of this page; the listeners reach it
     * through the class name rather than the instance.
     */
    private static Table table;
    /**
     * A single editor reused for every click; each click places a newly created combo or text
     * widget into it.
     */
    private TableEditor editor;
    /**
     * Rebuilt by checkFormatAndInitialValue; fillFormatTable, setExample and both validation
     * methods read their level count and per-level data from it.
     */
    private WBSFormat format;
    private WBSCodeFormatter formatter = null;
    protected static Object logger;
    /**
     * Level count last written to the table by fillFormatTable.
     */
    private int levels;
    /**
     * Replaced by the parsed format's string form whenever checkFormatAndInitialValue parses
     * without error, even when the initial value is rejected.
     */
    private String wbsFormat = null;
    /**
     * Changes only when setVerifyInitialValue accepts a new initial value, so it always holds the
     * last accepted one.
     */
    private String wbsInitial = null;

    /**
     * Only stores the arguments; no widgets exist until createControl runs.
     */
    public WBSDefinitionDlgWizPage(WBSDefinitionDialog controller_, String pageName, String message, String wbsFormat_, String wbsInitial_, int nc)
    {
        super(pageName);
        this.setDescription(message);
        this.numCols = nc;
        this.controller = controller_;
        this.wbsFormat = wbsFormat_;
        this.wbsInitial = wbsInitial_;
    }

    /**
     * Children are placed in the grid in creation order across numCols columns, so the order of
     * the calls below is the visual layout. With 3 columns, the format label, format text and
     * apply button make up the first row.
     */
    public void createControl(Composite parent) {
        GridLayout layout = new GridLayout();
        layout.numColumns = numCols;
        parent.setLayout(layout);

        boolean false_ = true;

        Label formatlabel = new Label(parent, SWT.NONE);
        formatlabel.setText(r.getString("wbsformatNameLabel"));
        formatText = new Text(parent, SWT.BORDER);
        GridData formatgd = new GridData();
        formatgd.horizontalAlignment = GridData.FILL;
        formatgd.grabExcessHorizontalSpace = true;

        try {
            format = new StringWBSFormat(wbsFormat);

        } catch (ParseException e2) {
            // When the stored format does not parse, the text falls back to N.N; the next try
            // block then builds format from that fallback.
            e2.printStackTrace();
            wbsFormat = "N.N";
            this.formatText.setText(wbsFormat);
        }
        this.formatText.setText(wbsFormat);
        formatText.setLayoutData(formatgd);
        Button appButton = new Button(parent, SWT.PUSH);
        appButton.setText(r.getString("buttonApp"));
        GridData gddapply = new GridData();
        gddapply.horizontalAlignment = GridData.FILL;
        appButton.setLayoutData(gddapply);
        Label initiallabel = new Label(parent, SWT.NONE);
        initiallabel.setText(r.getString("wbsinitialvalueLabel"));
        // Rebuilds format with the initial value attached. Only an empty initial value is routed
        // through setInitialValue, which checks each level's length against the format and may
        // post an error.
        try {
            if (wbsInitial != null && wbsInitial.equals("")) {
                format = new StringWBSFormat(wbsFormat, wbsInitial);
                wbsInitial = setInitialValue(wbsInitial);
            } else
                format = new StringWBSFormat(wbsFormat, wbsInitial);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        initialText = new Text(parent, SWT.BORDER);
        GridData gdInitial = new GridData();
        gdInitial.horizontalAlignment = GridData.FILL;
        gdInitial.grabExcessHorizontalSpace = true;
        this.initialText.setText(wbsInitial);
        this.initialText.setLayoutData(gdInitial);
        Label examplelabel = new Label(parent, SWT.NONE);
        Label exampleText = new Label(parent, SWT.NONE);
        exampleText.setText(r.getString("wbsexample"));
        GridData exampleGd = new GridData();
        exampleGd.horizontalSpan = 1;
        exampleText.setLayoutData(exampleGd);

        // Computed only after format has been built, because setExample reads its level count.
        String example = setExample();
        this.exampleValue = new Label(parent, SWT.NONE);
        GridData eGd = new GridData();
        eGd.horizontalAlignment = GridData.FILL;
        eGd.grabExcessHorizontalSpace = false;

        this.exampleValue.setText(example);
        this.exampleValue.setLayoutData(eGd);

        // Apply validates both fields and, if at most ten levels remain, refreshes the table,
        // initial field, example and button states. Add stays enabled below ten levels and delete
        // above two; for example, with 2 levels delete is disabled. Because
        // checkFormatAndInitialValue cuts an over-long format to ten levels, the guard normally
        // passes.
        appButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                checkFormatAndInitialValue();
                if (WBSDefinitionDlgWizPage.this.format.getNumberLevels() <= 10) {
                    WBSDefinitionDlgWizPage.this.fillFormatTable(WBSDefinitionDlgWizPage.table);
                    WBSDefinitionDlgWizPage.this.initialText.setText(wbsInitial);
                    String example = WBSDefinitionDlgWizPage.this.setExample();
                    WBSDefinitionDlgWizPage.this.exampleValue.setText(example);
                    WBSDefinitionDlgWizPage.this.addBut.setEnabled(WBSDefinitionDlgWizPage.this.format.getNumberLevels() < 10);
                    WBSDefinitionDlgWizPage.this.deleteBut.setEnabled(WBSDefinitionDlgWizPage.this.format.getNumberLevels() > 2);
                }
            }
        });
        SwtWidgetsFactory.addBlank(parent, 3);
        SwtWidgetsFactory.addLabel(parent, r.getString("wbsDefinition.DEFINE"), "", 200, 131072, false_);
        // Four columns in the order fillFormatTable writes them: level, sequence, length,
        // separator. 16384 and 131072 are SWT.LEFT and SWT.RIGHT, so the sequence and length
        // columns are right-aligned.
        table = SwtWidgetsFactory.addTable(parent, 0, 100, new String[] { r.getString("wbsDefinitionTabCol1"), r.getString("wbsDefinitionTabCol2"), r.getString("wbsDefinitionTabCol3"), r.getString("wbsDefinitionTabCol4") }, new int[] { 16384, 131072, 131072, 16384 }, this.tableData, 2, 4, false);

        SwtWidgetsFactory.addBlank(parent, 1);
        // The editor widget is left-aligned and stretched to the full cell width.
        this.editor = new TableEditor(table);
        this.editor.horizontalAlignment = 16384;
        this.editor.grabHorizontal = true;
        fillFormatTable(table);
        // Mouse-down handler (registered with event type 3) that walks rows from the top visible
        // one, finds the clicked cell and opens a single editor in it. It stops at the first row
        // lying wholly outside the client area. Each step calls controlCol, which rebuilds the
        // format from the rows and returns the next index.
        Listener tableListener = new Listener() {
            public void handleEvent(Event event) {
                Rectangle clientArea = WBSDefinitionDlgWizPage.table.getClientArea();
                Point pt = new Point(event.x, event.y);

                int index = WBSDefinitionDlgWizPage.table.getTopIndex();

                while (index < WBSDefinitionDlgWizPage.table.getItemCount()) {
                    boolean visible = false;
                    final TableItem item = WBSDefinitionDlgWizPage.table.getItem(index);
                    for (int i = 0; i <= WBSDefinitionDlgWizPage.table.getColumnCount(); i++) {
                        Rectangle rect = item.getBounds(i);
                        if (rect.contains(pt)) {
                            final int column = i;
                            final Text text = null;
                            final Combo combo = null;
                            if ((i == 1) || (i == 3)) {
                                if (i == 1) {
                                    // Style 12 combines SWT.DROP_DOWN and SWT.READ_ONLY, so only
                                    // the controller's listed sequences can be chosen.
                                    final Combo combobox = new Combo(WBSDefinitionDlgWizPage.table, 12);

                                    String[] allowedSequences = WBSDefinitionDlgWizPage.this.controller.getAllowedTypeSequences();
                                    combobox.setItems(allowedSequences);

                                    // One listener handles both focus-out (16) and traverse (31),
                                    // so leaving the combo or pressing Return or Escape commits or
                                    // cancels the edit and disposes the combo.
                                    ComboListener l = new ComboListener(item, combobox, column);
                                    combobox.addListener(16, l);

                                    combobox.addListener(31, l);

                                    WBSDefinitionDlgWizPage.this.editor.setEditor(combobox, item, column);
                                    // The cell's display text is mapped to a sequence string, and
                                    // allowedSeqSelected turns that into a combo index, defaulting
                                    // to 0 when nothing matches.
                                    String displaySeq = WBSDefinitionDlgWizPage.this.setDisplaySequence(item, column);

                                    int selected = WBSDefinitionDlgWizPage.this.allowedSeqSelected(displaySeq, allowedSequences);
                                    combobox.select(selected);
                                    combobox.setFocus();
                                } else if (i == 3) {
                                    final Combo combobox = new Combo(WBSDefinitionDlgWizPage.table, 12);

                                    String[] sep = WBSDefinitionDlgWizPage.this.controller.getAllowedSeparators();
                                    combobox.setItems(sep);

                                    ComboListener l = new ComboListener(item, combobox, column);
                                    combobox.addListener(16, l);
                                    combobox.addListener(31, l);

                                    WBSDefinitionDlgWizPage.this.editor.setEditor(combobox, item, column);
                                    // Separator cells hold the separator character itself, so the
                                    // cell text is matched directly against the allowed list.
                                    String displaySep = item.getText(column);
                                    int selected = WBSDefinitionDlgWizPage.this.allowedSepSelected(displaySep, sep);
                                    combobox.select(selected);
                                    combobox.setFocus();
                                }
                            } else {
                                // Level and length cells get a plain text box; the level column is
                                // made read-only because level numbers come from row position.
                                Text textbox = new Text(WBSDefinitionDlgWizPage.table, 0);

                                if (i == 0)
                                    textbox.setEditable(false);
                                // The listener is given the page so it can reach the registry for
                                // its error messages.
                                TextListener l = new TextListener(item, textbox, column, WBSDefinitionDlgWizPage.this);
                                textbox.addListener(16, l);

                                textbox.addListener(31, l);

                                if (i == 0)
                                    textbox.setEditable(false);
                                else {
                                    WBSDefinitionDlgWizPage.this.editor.setEditor(textbox, item, i);
                                    textbox.setText(item.getText(2));
                                }
                                textbox.selectAll();
                                textbox.setFocus();
                            }
                            // Returns after opening one editor, so a click never opens more than
                            // one.
                            return;
                        }
                        // A row counts as visible if any of its cells overlaps the client area;
                        // the first row that does not ends the walk.
                        if ((!visible) && (rect.intersects(clientArea))) {
                            visible = true;
                        }
                    }
                    if (!visible)
                        return;
                    int currentTopIndex = index;
                    // controlCol returns its argument plus one, which is what advances the loop.
                    index = WBSDefinitionDlgWizPage.this.controlCol(currentTopIndex);
                }
            }
        };
        this.addBut = SwtWidgetsFactory.addButton(parent, r.getString("buttonAdd"));
        // Ten rows is the cap, matching the ten-level limit enforced in
        // checkFormatAndInitialValue.
        if (WBSDefinitionDlgWizPage.table.getItemCount() > 9)
            this.addBut.setEnabled(false);

        // Add appends a row filled with the controller's defaults, opens a text box on its level
        // cell, then runs controlCol so the format text, initial value and example follow the new
        // row. The loop runs from the top index through the item count inclusive. For example,
        // with top index 0 and 4 rows it makes five calls, but only the first one that changes the
        // format text triggers revalidation.
        this.addBut.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                WBSDefinitionDlgWizPage.table.deselectAll();
                TableItem item = new TableItem(WBSDefinitionDlgWizPage.table, 0);
                int numValues = WBSDefinitionDlgWizPage.table.getItemCount();
                int column = 0;
                // The level number is the row count after adding, so a fourth row is labelled 4.
                item.setText(column++, new StringBuilder().append(numValues).toString());
                item.setText(column++, WBSDefinitionDlgWizPage.this.controller.getDefaultSequence());
                item.setText(column++, WBSDefinitionDlgWizPage.this.controller.getDefaultLength());
                item.setText(column++, WBSDefinitionDlgWizPage.this.controller.getDefaultSeparator());

                Text textbox = new Text(WBSDefinitionDlgWizPage.table, 0);
                WBSDefinitionDlgWizPage.TextListener l = new WBSDefinitionDlgWizPage.TextListener(item, textbox, 0, WBSDefinitionDlgWizPage.this);
                textbox.addListener(16, l);
                textbox.addListener(31, l);
                WBSDefinitionDlgWizPage.this.editor.setEditor(textbox, item, 0);
                textbox.setText(item.getText(0));
                textbox.selectAll();

                int index = WBSDefinitionDlgWizPage.table.getTopIndex();

                while (index <= WBSDefinitionDlgWizPage.table.getItemCount())
                {
                    int currentTopIndex = index;
                    index = WBSDefinitionDlgWizPage.this.controlCol(currentTopIndex);
                }
                textbox.setFocus();
            }
        });
        this.deleteBut = SwtWidgetsFactory.addButton(parent, r.getString("buttonDel"));
        // Fewer than three rows disables delete, so at least two levels always remain through this
        // button.
        if (WBSDefinitionDlgWizPage.table.getItemCount() < 3)
            this.deleteBut.setEnabled(false);

        // Delete does nothing without a selection and removes the selected rows only when more
        // than two exist. The button checks use the count from before removal. It then selects the
        // row above the first removed one (or row 0), rebuilds and validates the format, and
        // refills the table. For example, deleting row index 2 of four selects index 1 and
        // renumbers the rows as levels 1 to 3.
        this.deleteBut.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                int numValues = WBSDefinitionDlgWizPage.table.getItemCount();
                int[] selection = WBSDefinitionDlgWizPage.table.getSelectionIndices();
                if (selection.length == 0) return;
                if (numValues > 2) {
                    WBSDefinitionDlgWizPage.table.remove(selection);
                }
                if (numValues < 10) {
                    WBSDefinitionDlgWizPage.this.addBut.setEnabled(true);
                }
                if (numValues < 3) {
                    WBSDefinitionDlgWizPage.this.deleteBut.setEnabled(false);
                }

                int index = selection[0];
                if (index - 1 >= 0) index--; else index = 0;
                WBSDefinitionDlgWizPage.table.select(index);
                numValues = WBSDefinitionDlgWizPage.table.getTopIndex();

                // Besides rebuilding the format, controlCol resets both buttons from the actual
                // row count left after removal.
                WBSDefinitionDlgWizPage.this.controlCol(numValues);
                WBSDefinitionDlgWizPage.this.checkFormatAndInitialValue();
                // Refilling from the parsed format renumbers the level column so it stays
                // contiguous.
                WBSDefinitionDlgWizPage.this.fillFormatTable(WBSDefinitionDlgWizPage.table);
            }
        });
        SwtWidgetsFactory.addBlank(parent, 1);
        // The three legend labels each span two grid columns and list the sample values for
        // numeric, upper-case and lower-case sequences.
        Label numbersLabel = new Label(parent, SWT.NONE);
        numbersLabel.setText(MessageFormat.format(r.getString("wbsNumber"), new Object[] { "1,2,3,...,10,11,12..." }));
        GridData numbersGd = new GridData();
        numbersGd.horizontalSpan = 2;
        numbersLabel.setLayoutData(numbersGd);
        Label uppercaseLabel = new Label(parent, SWT.NONE);
        uppercaseLabel.setText(MessageFormat.format(r.getString("wbsUppercase"), new Object[] { "A,B,C,...,Z,AA,BB..." }));
        GridData uppercaseGd = new GridData();
        uppercaseGd.horizontalSpan = 2;
        uppercaseLabel.setLayoutData(uppercaseGd);
        Label lowercaseLabel = new Label(parent, SWT.NONE);
        lowercaseLabel.setText(MessageFormat.format(r.getString("wbsLowercase"), new Object[] { "a,b,c,...,z,aa,bb,..." }));
        GridData lowercaseGd = new GridData();
        lowercaseGd.horizontalSpan = 2;
        lowercaseLabel.setLayoutData(lowercaseGd);

        // Registered last, so the first mouse-down on the table finds the editor, buttons and
        // fields already created.
        WBSDefinitionDlgWizPage.table.addListener(3, tableListener);

        parent.pack();
        // Hands the filled composite to the wizard as this page's control.
        setControl(parent);
    }

    /**
     * Formats a sample code whose node array is {1, 2, ..., n}, one entry per level; for 3 levels
     * that is {1, 2, 3}. The formatter is built from the accepted wbsFormat string, while n comes
     * from the format field. Returns an empty string if the format does not parse.
     */
    public String setExample()
    {
        String example = "";
        try {
            this.formatter = new com.teamcenter.rac.schedule.project.common.wbs.WBSCodeFormatter(new StringWBSFormat(wbsFormat));
            int ncount = this.format.getNumberLevels();

            long[] node = new long[ncount];
            for (int i = 0; i < ncount; i++)
                node[i] = (i + 1);

            example = this.formatter.format(node).getCodeStr();
        }
        catch (ParseException e) {e.printStackTrace();}
        return example;
    }

    /**
     * Parses the initial value against format and compares each level's section length with that
     * level's format length. A shorter section raises and immediately handles a scheduling error,
     * posting it and focusing the initial field. For example, a format length of 3 with a section
     * of one character fails. A parse failure only prints the error, and the input is returned
     * unchanged.
     */
    public String setInitialValue(String initial)
            throws ParseException
    {
        try
        {
            StringWBSCode validatedInitial = new com.teamcenter.rac.schedule.project.common.wbs.StringWBSCode(initial, this.format, false);
            int levels = validatedInitial.getLevels();
            for (int idx = 1; idx <= levels; idx++)
            {
                int fmtlen = this.format.getLength(idx);
                int initLen = validatedInitial.getCodeSection(idx).length();
                if (initLen < fmtlen) {
                    try
                    {
                        // The returned value becomes the normalized string of the parsed code.
                        initial = validatedInitial.toString();
                        throw new SchedulingException("WBS_INVALID_INITIAL", new Object[] { initial, this.wbsFormat });
                    } catch (SchedulingException e) {
                        SchedulingExceptionHandler.handleScheduleException(e);
                        this.initialText.setFocus();
                    }

                }

            }

        }
        catch (ParseException px)
        {
            try
            {
                throw new SchedulingException("WBS_INVALID_INITIAL", new Object[] { initial, this.wbsFormat });
            } catch (SchedulingException e1) {
                e1.printStackTrace();
            }

        }

        return initial;
    }

    /**
     * Reports whether an edit should count as a change: true when the new text is non-empty and
     * either differs from a non-empty original or replaces an empty or null one. For example,
     * ("3","4") and ("","2") give true, while ("3","3"), ("3","") and (null,null) give false.
     */
    public static boolean validateTextChange(String origText, String newText)
    {
        boolean false_ = false;

        if ((origText != null) && (origText.length() > 0)) {
            if ((newText != null) && (newText.length() > 0) && (!origText.equals(newText))) {
                return true;
            }if ((newText == null) || (newText.length() == 0))
                false_ = false;
        }
        else if ((newText != null) && (newText.length() > 0)) {
            return true;
        }

        return false_;
    }

    /**
     * Redraw is switched off while all rows are rebuilt, one per level and numbered from 1, and
     * switched back on once at the end.
     */
    private void fillFormatTable(Table table)
    {
        table.setRedraw(false);
        table.removeAll();
        this.levels = this.format.getNumberLevels();
        for (int i = 1; i <= this.levels; i++) {
            TableItem item = new TableItem(table, 0);
            int column = 0;
            item.setText(column++, new StringBuilder().append(i).toString());
            item.setText(column++, displaySequence(i));
            item.setText(column++, new StringBuilder().append(this.format.getLength(i)).toString());

            item.setText(column++, new StringBuilder().append(this.format.getSeparator(i)).toString());
        }
        table.setRedraw(true);
    }

    /**
     * Maps the level's sequence character to the controller's display text: "A" and "a" get the
     * two letter texts, and any other character shows the default sequence text.
     */
    private String displaySequence(int level)
    {
        if (new StringBuilder().append(this.format.getSequence(level)).toString().equals("A")) {
            return this.controller.getLETTERSequence();
        }
        if (new StringBuilder().append(this.format.getSequence(level)).toString().equals("a")) {
            return this.controller.getLetterSequence();
        }
        return this.controller.getDefaultSequence();
    }

    /**
     * Reads both fields, fills defaults, and parses them into format, cutting it to ten levels if
     * needed. It then verifies the initial value and stores the accepted strings. Returns false
     * when the initial value is rejected or the format does not parse; in that case the caller's
     * later refreshes use the previous accepted values.
     */
    public boolean checkFormatAndInitialValue()
    {
        boolean return_ = true;

        String newFormat = this.formatText.getText();
        String newInitial = this.initialText.getText();
        try {
            if ((newFormat == null) || (newFormat.trim().length() == 0)) {
                newFormat = "N.N";
                this.formatText.setText(newFormat);
            } else if ((newInitial == null) || (newInitial.trim().length() == 0)) {
                newInitial = "1";
                this.initialText.setText(newInitial);
            }
            this.format = new StringWBSFormat(newFormat, newInitial);

            // Past ten levels the user is warned and the format is rebuilt from its first ten
            // levels. Each level contributes its length only when above 1, then its sequence
            // character, then its separator except after the tenth. For example, length 2 with
            // sequence N and separator . gives 2N., and length 1 gives N.
            if (this.format.getNumberLevels() > 10) {
                String message = MessageFormat.format(this.r.getString("wbsInvaliddefintion.LENGTH_FORMAT_ERR"), new Object[] { newFormat });
                MessageBox.post(getShell(), message, this.r.getString("wbsInvalidDefinition.TITLE"), 1);

                StringBuffer b = new StringBuffer();
                for (int i = 1; i < 11; i++)
                {
                    int charCount = this.format.getLength(i);
                    char seq = this.format.getSequence(i);
                    char sep = this.format.getSeparator(i);
                    if (charCount > 1) b.append(charCount);
                    b.append(seq);
                    if (i < 10) b.append(sep);
                }
                String tempFormat = b.toString();
                this.format = new StringWBSFormat(tempFormat, newInitial);
                this.formatText.setText(tempFormat);
            }

            // A null result means the initial value was rejected: wbsInitial keeps its old value
            // and the field is reset to it.
            newInitial = setVerifyInitialValue(newInitial, newFormat, this.wbsInitial, this.wbsFormat);
            if (newInitial != null) this.wbsInitial = newInitial; else

                return_ = false;
            this.initialText.setText(this.wbsInitial);
            this.wbsFormat = this.format.getStringRepresentation();
        } catch (ParseException pe) {
            String message = MessageFormat.format(this.r.getString("wbsInvaliddefintion.FORMAT_ERR"), new Object[] { newFormat });
            MessageBox.post(getShell(), message, this.r.getString("wbsInvalidDefinition.TITLE"), 1);

            this.formatText.setFocus();
            return_ = false;
        }
        return return_;
    }

    /**
     * Maps a sequence cell's display text to the controller's sequence string, falling back to the
     * numeric one.
     */
    private String setDisplaySequence(TableItem item, int i)
    {
        if (item.getText(i).equals(this.controller.LETTER))
            return this.controller.getLETTER_SEQ();
        if (item.getText(i).equals(this.controller.letter))
            return this.controller.getLetter_SEQ();
        return this.controller.getNUMBER_SEQ();
    }

    /**
     * A length of 1 becomes an empty prefix, the same rule used when the format is cut to ten
     * levels, so single-character levels carry no count.
     */
    private String setLength(TableItem[] item, int i)
    {
        if (item[i].getText(2).equals("1"))
            return "";
        return item[i].getText(2);
    }

    /**
     * Unlike setDisplaySequence, unrecognised cell text adds nothing to the format string.
     */
    private String addSequence(TableItem[] item, int i)
    {
        if (item[i].getText(1).equals(this.controller.LETTER))
            return this.controller.getLETTER_SEQ();
        if (item[i].getText(1).equals(this.controller.letter))
            return this.controller.getLetter_SEQ();
        if (item[i].getText(1).equals(this.controller.NUMBER)) {
            return this.controller.getNUMBER_SEQ();
        }
        return "";
    }

    /**
     * Concatenates each row's length prefix, sequence and separator into a format string, omitting
     * the separator after the last row, and syncs the add and delete buttons to the row count.
     * Only when the result differs from the format field does it revalidate and refresh the
     * initial value and example, so repeated calls are cheap. Returns its argument plus one, which
     * callers use as a loop step.
     */
    private int controlCol(int numValues)
    {
        TableItem[] items = table.getItems();
        StringBuffer b = new StringBuffer("");
        this.addBut.setEnabled(items.length < 10);
        this.deleteBut.setEnabled(items.length > 2);
        for (int i = 0; i < items.length; i++)
        {
            StringBuffer sb = new StringBuffer();
            if (i == items.length - 1)
            {
                sb.append(setLength(items, i));
                sb.append(addSequence(items, i));
            } else {
                sb.append(setLength(items, i));
                sb.append(addSequence(items, i));
                sb.append(items[i].getText(3));
            }
            b = b.append(sb.toString());
        }
        String newFormat = b.toString();
        if (!this.formatText.getText().equals(newFormat)) {
            this.formatText.setText(newFormat);
            checkFormatAndInitialValue();
            this.initialText.setText(this.wbsInitial);
            String example = setExample();
            this.exampleValue.setText(example);
        }
        numValues++;
        return numValues;
    }

    /**
     * Expects the sequences array in the order number, upper-case letter, lower-case letter, and
     * returns the matching index only if that slot holds the expected value; otherwise it returns
     * 0. For example, the upper-case sequence string gives 1 when sequences[1] equals LETTER.
     */
    public int allowedSeqSelected(String displaySeq, String[] sequences)
    {
        if (displaySeq.equals(this.controller.getNUMBER_SEQ())) {
            if (this.controller.NUMBER.equals(sequences[0]))
                return 0;
        }
        else if (displaySeq.equals(this.controller.getLETTER_SEQ())) {
            if (this.controller.LETTER.equals(sequences[1]))
                return 1;
        }
        else if ((displaySeq.equals(this.controller.getLetter_SEQ())) && 
                (this.controller.letter.equals(sequences[2]))) {
            return 2;
        }
        return 0;
    }

    /**
     * Same scheme for separators, which are expected in the order ".", "/", "+", "-". For example,
     * "+" gives 2 only if separators[2] is "+", and anything else gives 0.
     */
    private int allowedSepSelected(String displaySeq, String[] separators)
    {
        if (displaySeq.equals(".")) {
            if (".".equals(separators[0]))
                return 0;
        }
        else if (displaySeq.equals("/")) {
            if ("/".equals(separators[1]))
                return 1;
        }
        else if (displaySeq.equals("+")) {
            if ("+".equals(separators[2]))
                return 2;
        }
        else if ((displaySeq.equals("-")) && 
                ("-".equals(separators[3]))) {
            return 3;
        }
        return 0;
    }

    /**
     * Returns the accepted initial value or null. Values over 32 characters are rejected first. An
     * unchanged initial value is converted from the old format to the new one, so an existing code
     * follows a format change. Each section must then lie within a fixed position ceiling and be
     * at least as long as its format length. A value that does not parse triggers a question
     * offering to reset it.
     */
    private String setVerifyInitialValue(String newInitial, String newFormat, String oldInitial, String oldFormat)
            throws ParseException
    {
        if (newInitial.length() > 32) {
            String message = this.r.getString("wbsInitialValue.MAX_ALLOWED_ERR");
            MessageBox.post(getShell(), message, this.r.getString("wbsInitialValue.TITLE"), 1);

            this.formatText.setFocus();
            this.initialText.setFocus();
            return null;
        }
        if (oldInitial.equals(newInitial)) {
            StringWBSCode newVal = new com.teamcenter.rac.schedule.project.common.wbs.StringWBSCode(oldInitial, false);
            newVal.convert(new StringWBSFormat(oldFormat), new StringWBSFormat(newFormat));
            newInitial = newVal.getCodeStr();
        }

        // The raw value is kept so the error message shows what the user typed rather than the
        // normalized form.
        String initialCode = newInitial;
        try
        {
            StringWBSCode validatedInitial = new com.teamcenter.rac.schedule.project.common.wbs.StringWBSCode(newInitial, this.format, false);

            int levels = validatedInitial.getLevels();
            try
            {
                for (int idx = 1; idx <= levels; idx++)
                {
                    int fmtlen = this.format.getLength(idx);
                    String currentValue = validatedInitial.getCodeSection(idx);
                    int initLen = currentValue.length();
                    // Position of the section's value within the character set of that level's
                    // sequence, which is compared with the fixed ceiling below.
                    long positionOfCurrentValue = WBSUtils.getPosition(currentValue, WBSUtils.getCharSet(this.format.getSequence(idx)));
                    if (positionOfCurrentValue > 99246114928149462L) {
                        String message = this.r.getString("wbsInitialValue.MAX_ALLOWED_IL");
                        MessageBox.post(getShell(), message, this.r.getString("wbsInitialValue.TITLE"), 1);

                        this.formatText.setFocus();
                        this.initialText.setFocus();
                        return null;
                    }
                    // A section shorter than its format length is reported through the scheduling
                    // handler below, and null is returned.
                    if (initLen < fmtlen) {
                        throw new SchedulingException("WBS_INVALID_INITIAL", new Object[] { initialCode, this.format.getStringRepresentation() });
                    }
                }

                // The returned value is the normalized string of the parsed code.
                newInitial = validatedInitial.toString();
            }
            catch (SchedulingException e) {
                SchedulingExceptionHandler.handleScheduleException(e);
                this.initialText.setFocus();
                return null;
            }

        }
        catch (ParseException px)
        {
            // Choosing yes resets the initial value to the first code of the new format, the one
            // formatted from node {1}; choosing no rejects it with null.
            boolean warn = MessageDialog.openQuestion(Display.getCurrent().getActiveShell(), this.r.getString("confirmWBS.TITLE"), this.r.getString("wbsInitialValue.MSG"));

            if (warn) {
                WBSCodeFormatter formatter = new WBSCodeFormatter(this.format);
                newInitial = formatter.format(new long[] { 1L }).getCodeStr();
            } else {
                return null;
            }
        }

        return newInitial;
    }

    /**
     * Returns the last format string accepted by checkFormatAndInitialValue, or the constructor
     * value if that method never succeeded.
     */
    public String getWbsFormat()
    {
        return this.wbsFormat;
    }

    /**
     * Returns the last accepted initial value.
     */
    public String getWbsInitial() {
        return this.wbsInitial;
    }

    /**
     * Commits a combo cell edit. Focus-out (16) copies the selected text into the cell and
     * disposes the combo. On traverse (31), Escape (2) disposes without copying, Return (4) copies
     * first, and any other traversal is ignored with the combo left open. Consuming the event with
     * doit=false keeps the key from also acting on the dialog.
     */
    static class ComboListener
            implements Listener
    {
        TableItem item;
        Combo combo;
        int column;

        public ComboListener(TableItem item, Combo combo, int column)
        {
            this.item = item;
            this.combo = combo;
            this.column = column;
        }

        public void handleEvent(Event e)
        {
            Object s = null;
            switch (e.type)
            {
                case 16:
                    String value = this.combo.getText();
                    this.item.setText(this.column, value);
                    this.combo.dispose();
                    break;
                case 31:
                    switch (e.detail)
                    {
                        case 2:
                            break;
                        case 4:
                            String text = this.combo.getText();
                            this.item.setText(this.column, text);
                            break;
                        default:
                            return;
                    }
                    this.combo.dispose();
                    e.doit = false;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Commits a text cell edit. On focus-out only the length column is written back, while Return
     * writes back to any column and Escape discards the edit. A changed length is then parsed;
     * anything outside 1 to 9, or not a number, puts the original text back and posts an error.
     * For example, 12 is restored and 5 is kept.
     */
    class TextListener
            implements Listener
    {
        TableItem item;
        Text textWidget;
        int column;
        WBSDefinitionDlgWizPage page;

        public TextListener(TableItem item, Text textWidget, int column, WBSDefinitionDlgWizPage page)
        {
            this.item = item;
            this.textWidget = textWidget;
            this.column = column;
            this.page = page;
        }

        public void handleEvent(Event e)
        {
            boolean change = false;

            // Captured before any write-back, so an invalid length can be restored to it.
            String origText = this.item.getText(this.column);
            String newText = null;
            switch (e.type)
            {
                case 16:
                    newText = this.textWidget.getText();
                    change = WBSDefinitionDlgWizPage.validateTextChange(origText, newText);
                    if (this.column == 2) this.item.setText(this.column, newText);
                    this.textWidget.dispose();
                    break;
                case 31:
                    switch (e.detail) {
                        case 2: break;
                        case 4:
                            newText = this.textWidget.getText(); change = WBSDefinitionDlgWizPage.validateTextChange(origText, newText); this.item.setText(this.column, newText); break;
                        default: return;
                    }
                    this.textWidget.dispose();
                    e.doit = false;
                    break;
                default:
                    break;
            }
            // Only the length column is range-checked, and only when validateTextChange reported a
            // real, non-empty change.
            if ((change) && (this.column == 2) && (newText != null) && (newText.length() > 0)) {
                try {
                    int len = Integer.parseInt(this.item.getText(2));
                    if ((len < 1) || (len > 9)) {
                        this.item.setText(this.column, origText);
                        MessageBox.post(WBSDefinitionDlgWizPage.this.getShell(), this.page.r.getString("wbsdefintion.LENGTH_FORMAT_ERR"), this.page.r.getString("wbsDefinition.TITLE"), 1);
                        this.item.setText(this.column, origText);
                    }
                } catch (Exception excp) {
                    this.item.setText(this.column, origText);
                    MessageBox.post(WBSDefinitionDlgWizPage.this.getShell(), this.page.r.getString("wbsdefintion.LENGTH_FORMAT_ERR"), this.page.r.getString("wbsDefinition.TITLE"), 1);
                    this.item.setText(this.column, origText);
                }
            }
        }
    }
}
