/*
 * Shows the closure rules named in the ClosureRulesForBomExpansion preference, lists the selected
 * rule's clauses in a table, and applies the chosen rule to the BOM window. It also builds one
 * entry field for each distinct "$" variable found in the rule's conditional clauses. Selecting a
 * rule resolves its component on a session operation, caching it in closureRuleNamesAndComponents,
 * then rebuilds the table and entry fields on the display thread through populateDialog. The entry
 * fields are parsed back out of the table rows, so populateTable must run before
 * populateUserEntries. propDisplayAndInternalNames links each entry label to the variable name
 * that OK sends. OK and Unset queue a structure service call that sets the rule on the window and
 * fires a ClosureRuleChanged event, and the table's column widths are saved in dialog settings on
 * close and read back on the next opening.
 */
package com.teamcenter.rac.bom.closurerule;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.aifrcp.event.ClientEventDispatcher;
import com.teamcenter.rac.bom.BOMActivator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentClosureRule;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.dialog.AbstractSWTDialog;
import com.teamcenter.services.rac.structuremanagement.StructureService;
import com.teamcenter.services.rac.structuremanagement._2011_06.Structure;

import java.awt.Dimension;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class ViewSetClosureRuleDialog extends AbstractSWTDialog
{
    /**
     * Positions in clauseTable of the primary object, secondary object and conditional clause
     * columns, matching the order of headerNames.
     */
    private static final int PRIMARY_COLUMN_INDEX = 0;
    private static final int SECONDARY_COLUMN_INDEX = 1;
    private static final int CONDITIONAL_CLAUSE_COLUMN_INDEX = 4;
    /**
     * Plugin id that holds the clear button icon.
     */
    private static final String COMMON_PLUGIN_ID = "com.teamcenter.rac.common";
    /**
     * Preference whose string values give the rule names shown in the list; the same key is named
     * in the invalid-rule message.
     */
    private static final String CLOSURE_RULES_PREFERENCE = "ClosureRulesForBomExpansion";
    /**
     * Rule names read in init, used as the list items in the order the preference returns them.
     */
    private String[] closureRuleNames;
    /**
     * Cache from list item name to resolved rule component, filled by getClosureRuleComponent and,
     * for the window's current rule, by createDialogArea.
     */
    private HashMap<String, TCComponent> closureRuleNamesAndComponents = new HashMap(0);
    /**
     * Maps each entry label text, a display name followed by "( $var )", to the variable name
     * without "$"; read when restoring stored values and when OK sends values.
     */
    private HashMap<String, String> propDisplayAndInternalNames = new HashMap(0);
    private Table clauseTable;
    private Composite userEntriesComposite;
    private Text descField;
    /**
     * Parallel to userEntryLabels: field i holds the value for label i. Both are null when the
     * current rule has no variables.
     */
    private Text[] userEntryFields;
    private Label[] userEntryLabels;
    private ScrolledForm detailsScrolledForm;
    /**
     * The rule being shown. It starts as the window's rule and is replaced on each list selection.
     */
    private TCComponentClosureRule closureRule;
    private TCComponentBOMWindow window;
    private Button okButton;
    private Button cancelButton;
    private Button clearButton;
    private Button unsetButton;
    private Registry registry;
    private TCSession session;
    private FormToolkit toolkit;
    private static Logger logger = Logger.getLogger(ViewSetClosureRuleDialog.class);

    public ViewSetClosureRuleDialog(Shell shell, TCComponentBOMWindow bomWindow)
    {
        super(shell);
        // The window must be set before init, which asks it for its current rule.
        this.window = bomWindow;
        this.registry = Registry.getRegistry(this);
        init();
    }

    private void init()
    {
        setShellStyle(getShellStyle() | 0x20 | 0x10);

        this.session = ((TCSession) AIFUtility.getDefaultSession());
        if (this.window != null) {
            // With no window, closureRule stays null, which later disables the Unset button in
            // createButtons.
            this.closureRule = this.window.askClosureRule();
        }

        this.closureRuleNames = this.session.getPreferenceService().getStringValues("ClosureRulesForBomExpansion");
    }

    @Override
	protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
        setShellStyle(getShellStyle() | 0x10);
        shell.computeSize(-1, -1, true);
    }

    private void getClosureRuleComponent(String closureRuleName)
    {
        try
        {
            // Names are trimmed for the server lookup, but the cache key below keeps the list
            // item's exact text so later lookups by list item match.
            TCComponent[] closureRules = this.session.getClassService().findByClass("ClosureRule", "name", closureRuleName.trim());

            // Only a single match is accepted; with zero or several matches closureRule is left
            // untouched. This method is called only when it is null, so the caller then posts the
            // invalid-rule message.
            if ((closureRules != null) && (closureRules.length == 1))
            {
                this.closureRule = ((TCComponentClosureRule)closureRules[0]);

                this.closureRuleNamesAndComponents.put(closureRuleName, this.closureRule);
            }
        }
		catch (Exception e)
        {
            logger.error(e.getClass().getName(), e);
            new MessageBox(AIFDesktop.getActiveDesktop(), e).setVisible(true);
        }
    }

    protected Control createDialogArea(Composite parent)
    {
        // The toolkit must exist before createButtons and populateUserEntries, which create
        // buttons through it.
        this.toolkit = AppThemeHelper.getFormToolkit();

        Composite placeholder = new Composite(parent, SWT.BORDER);
        GridLayout layout1 = new GridLayout();
        layout1.marginHeight = 2;
        layout1.marginBottom = 1;
        placeholder.setLayout(layout1);
        placeholder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        Label closureRuleTitleLabel = this.toolkit.createLabel(placeholder, "");
        ImageDescriptor dirtyImageDescriptor = AbstractUIPlugin.imageDescriptorFromPlugin(BOMActivator.getDefault().getBundle().getSymbolicName(), "icons/closurerule_16.png");
        if (dirtyImageDescriptor != null) {
            closureRuleTitleLabel.setImage(dirtyImageDescriptor.createImage());
        }

        Composite composite = new Composite(parent, SWT.BORDER);
        // Buttons are created here, before the window rule is read again below, so Unset's enabled
        // state reflects the rule read in init. okButton must also exist before populateDialog
        // runs, because populateUserEntries enables and disables it.
        createButtons(parent);
        try
        {
            if (this.window != null) {
                this.closureRule = this.window.askClosureRule();
            }
            getShell().setText(this.registry.getString("Dialog.title"));

            composite.setLayout(new GridLayout(1, false));
            composite.setLayoutData(new GridData(GridData.FILL_BOTH));

            SashForm sashForm = new SashForm(composite, SWT.NONE);
            sashForm.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
            sashForm.setBackground(parent.getDisplay().getSystemColor(22));
            this.toolkit.adapt(sashForm);
            this.toolkit.paintBordersFor(sashForm);

            ScrolledForm scrolledForm1 = this.toolkit.createScrolledForm(sashForm);
            this.toolkit.paintBordersFor(scrolledForm1);
            scrolledForm1.getBody().setLayout(new GridLayout(1, false));
            scrolledForm1.getBody().setBackground(parent.getDisplay().getSystemColor(22));

            Composite composite1 = new Composite(scrolledForm1.getBody(), SWT.BORDER);
            this.toolkit.paintBordersFor(composite1);
            scrolledForm1.setContent(composite1);
            composite1.setLayout(new GridLayout(1, false));
            composite1.setLayoutData(new GridData(GridData.FILL_BOTH));

            Label listTitleLabel = new Label(composite1, SWT.NONE);
            listTitleLabel.setLayoutData(new GridData(1, -1, true, false));
            listTitleLabel.setText(this.registry.getString("ClosureRuleslist.TITLE"));

            final List closureRulesList = new List(composite1, 2816);
            GridData listGridData = new GridData(100, -1, true, true);
            listGridData.grabExcessVerticalSpace = true;
            listGridData.grabExcessHorizontalSpace = true;
            listGridData.heightHint = 170;
            listGridData.widthHint = 145;
            listGridData.verticalAlignment = 4;
            listGridData.horizontalAlignment = 4;
            closureRulesList.setLayoutData(listGridData);
            closureRulesList.setItems(this.closureRuleNames);
            closureRulesList.addSelectionListener(new SelectionAdapter()
            {
                // Index of the last row handled, so clicking the row already shown does not reload
                // it.
                int lastSelIndx = -1;
                public void widgetSelected(SelectionEvent event)
                {
                    if (this.lastSelIndx != closureRulesList.getSelectionIndex())
                    {
                        // The table is emptied at once on the display thread, while the rule
                        // lookup below runs later.
                        ViewSetClosureRuleDialog.this.clauseTable.removeAll();
                        final String ruleName = closureRulesList.getItem(closureRulesList.getSelectionIndex());
                        ViewSetClosureRuleDialog.this.closureRule = ((TCComponentClosureRule)ViewSetClosureRuleDialog.this.closureRuleNamesAndComponents.get(ruleName));
                        // The lookup may query the server, so it runs as a session operation; the
                        // widgets are then updated back on the display thread through asyncExec.
                        ViewSetClosureRuleDialog.this.session.queueOperation(new AbstractAIFOperation()
                        {
                            public void executeOperation()
                            {
                                ViewSetClosureRuleDialog.this.closureRule = ((TCComponentClosureRule)ViewSetClosureRuleDialog.this.closureRuleNamesAndComponents.get(ruleName));
                                if (ViewSetClosureRuleDialog.this.closureRule == null) {
                                    ViewSetClosureRuleDialog.this.getClosureRuleComponent(ruleName);
                                }
                                ViewSetClosureRuleDialog.this.getShell().getDisplay().asyncExec(new Runnable()
                                {
                                    public void run()
                                    {
                                        if (ViewSetClosureRuleDialog.this.closureRule != null)
                                        {
                                            ViewSetClosureRuleDialog.this.populateDialog();

                                            // Stored user entry values are restored only when the
                                            // selected rule is the one already set on the window;
                                            // for any other rule the fields start empty.
                                            if (ViewSetClosureRuleDialog.this.window.askClosureRule() == ViewSetClosureRuleDialog.this.closureRule) {
                                                ViewSetClosureRuleDialog.this.updatePanelWithClosureRuleInfo();
                                            }
                                            return;
                                        }

                                        // Reached when the rule name could not be resolved to
                                        // exactly one component; the message names the preference
                                        // the list came from.
                                        MessageBox.post(MessageFormat.format(ViewSetClosureRuleDialog.this.registry.getString("InvalidRule.MESSAGE"), new Object[] { "ClosureRulesForBomExpansion" }), ViewSetClosureRuleDialog.this.registry.getString("InvalidRule.TITLE"), 1);
                                    }
                                });
                            }
                        });
                        // Updated as soon as the load is queued, not when it finishes.
                        this.lastSelIndx = closureRulesList.getSelectionIndex();
                    }
                }
            });

            this.detailsScrolledForm = this.toolkit.createScrolledForm(sashForm);
            this.toolkit.paintBordersFor(this.detailsScrolledForm);
            this.detailsScrolledForm.getBody().setLayout(new GridLayout(1, false));
            this.detailsScrolledForm.getBody().setBackground(parent.getDisplay().getSystemColor(22));

            Composite composite2 = new Composite(this.detailsScrolledForm.getBody(), SWT.BORDER);
            this.detailsScrolledForm.setContent(composite2);
            GridLayout layout5 = new GridLayout(1, true);
            GridData gd5 = new GridData(GridData.FILL_BOTH);
            gd5.verticalAlignment = 1;
            composite2.setLayout(layout5);
            composite2.setLayoutData(gd5);

            Composite descComp = new Composite(composite2, SWT.NONE);
            Composite tableComp = new Composite(composite2, SWT.NONE);
            Composite headerComp = new Composite(composite2, SWT.NONE);
            this.userEntriesComposite = new Composite(composite2, SWT.NONE);

            descComp.setLayout(new GridLayout(2, false));
            descComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

            Label descLabel = new Label(descComp, SWT.NONE);
            descLabel.setText(this.registry.getString("descLabel"));
            this.descField = new Text(descComp, SWT.BORDER | SWT.MULTI | SWT.WRAP);
            this.descField.setEditable(false);
            this.descField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            this.descField.setText("");

            tableComp.setLayout(new GridLayout(1, false));
            tableComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

            GridData headerCompGd = new GridData(GridData.FILL_HORIZONTAL);
            headerComp.setLayoutData(headerCompGd);
            headerCompGd.widthHint = 1;
            headerCompGd.heightHint = 95;

            Label headerLabel = new Label(tableComp, SWT.NONE);
            headerLabel.setText(this.registry.getString("table.TITLE"));

            this.clauseTable = new Table(headerComp, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
            this.clauseTable.setHeaderVisible(true);
            this.clauseTable.setLinesVisible(true);
            // Default pixel widths for the five columns, replaced position by position by any
            // widths saved in close.
            int[] widths = { 75, 75, 75, 75, 300 };
            try
            {
                IDialogSettings bounds = getDialogBoundsSettings();

                if (bounds != null)
                {
                    String[] tempWidht = bounds.getArray("clauseTableColumnWidths");

                    if ((tempWidht != null) && (tempWidht.length > 0)) {
                        for (int j = 0; j < tempWidht.length; j++) {
                            // A saved value that does not parse, or a sixth saved entry, throws
                            // into the empty catch below; widths already copied are kept and the
                            // rest stay at their defaults.
                            widths[j] = Integer.valueOf(tempWidht[j]).intValue();
                        }
                    }
                }
            }
            catch (Exception e) {
            }
            String[] headerNames = { this.registry.getString("primaryObject"), this.registry.getString("secondaryObject"), this.registry.getString("relatedPropOrObject"), this.registry.getString("actionType"), this.registry.getString("conditionalClause") };

            int index = headerNames.length;
            final TableColumn[] tableColumNames = new TableColumn[index];
            for (int i = 0; i < index; i++)
            {
                TableColumn column = new TableColumn(this.clauseTable, 16385);
                column.setText(headerNames[i]);
                tableColumNames[i] = column;
            }
            TableColumnLayout tableColumnLayout = new TableColumnLayout();

            // With weights 50 and 150, the rule list gets a quarter of the sash width and the
            // details three quarters.
            sashForm.setWeights(new int[] { 50, 150 });
            this.userEntriesComposite.setLayout(new GridLayout(1, false));
            this.userEntriesComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
            if (this.closureRule != null)
            {
                // A programmatic setSelection does not fire the selection listener, so lastSelIndx
                // stays -1 and a later click on this same row loads it again.
                int selIndex = closureRulesList.indexOf(this.closureRule.getName());
                this.closureRuleNamesAndComponents.put(this.closureRule.getName(), this.closureRule);
                closureRulesList.setSelection(selIndex);

                // Shows the window's current rule and fills its fields with the values stored on
                // the window.
                populateDialog();
                updatePanelWithClosureRuleInfo();
            }

            // Column data can only be set once the columns exist; the layout is then installed on
            // headerComp, which holds only the table.
            for (int j = 0; j < index; j++) {
                tableColumnLayout.setColumnData(this.clauseTable.getColumn(j), new ColumnPixelData(widths[j], true));
            }
            headerComp.setLayout(tableColumnLayout);

            centerDialog(parent);
        }
		catch (Exception e)
        {
            logger.error(e.getClass().getName(), e);
            new MessageBox(AIFDesktop.getActiveDesktop(), e).setVisible(true);
        }

        // The bordered composite holding the sash is returned, not the title placeholder.
        return composite;
    }

    private void populateDialog()
    {
        // The title gets the rule name appended so the shown rule is visible even without a list
        // selection.
        getShell().setText(this.registry.getString("Dialog.title") + " - " + this.closureRule.getName());

        // The table must be filled first, because populateUserEntries parses the clause rows it
        // contains.
        populateTable(this.closureRule);
        populateUserEntries();

        if ((this.detailsScrolledForm != null) && (this.detailsScrolledForm.getParent() != null))
        {
            // New or disposed children change the details size, so the parent is laid out again
            // and the scrolled form reflowed to update its scroll range.
            this.detailsScrolledForm.getParent().layout(true, true);
            this.detailsScrolledForm.reflow(true);
        }
    }

    private void updatePanelWithClosureRuleInfo()
    {
        HashMap ruleProps = null;
        if (this.window != null) {
            // The window keeps the values last applied, keyed by variable name without "$".
            ruleProps = (HashMap)this.window.askClosureRuleUserEntriesMap();
        }
        if ((ruleProps != null) && (this.userEntryFields != null) && (this.userEntryLabels != null)) {
            for (int i = 0; i < this.userEntryFields.length; i++)
            {
                // The label text is the key back to the variable name, so labels and fields must
                // keep the same order.
                String internalName = this.propDisplayAndInternalNames.get(this.userEntryLabels[i].getText());
                this.userEntryFields[i].setText((String)ruleProps.get(internalName));
            }
        }
    }

    /**
     * Rebuilds the variable list from the table's rows, using the primary object, secondary object
     * and conditional clause columns. Only rows with a non-empty clause are parsed, and the result
     * lists each distinct label once in the order first seen, as vectors of label and trailing
     * text.
     */
    private ArrayList getUserEntryFieldDetails()
    {
        ArrayList userEntryFieldDetails = new ArrayList(0);
        for (TableItem item : this.clauseTable.getItems())
        {
            String conditionalClause = item.getText(4);
            String primaryObject = item.getText(0);
            String secondaryObject = item.getText(1);

            if ((conditionalClause != null) && (conditionalClause.length() > 0)) {
                parseConditionalClause(primaryObject, secondaryObject, conditionalClause, userEntryFieldDetails);
            }
        }
        return userEntryFieldDetails;
    }

    private void populateUserEntries()
    {
        ArrayList userEntryFieldDetails = getUserEntryFieldDetails();

        Control[] control = this.userEntriesComposite.getChildren();
        // Old entry widgets are disposed and the arrays nulled so OK and TextListener do not read
        // fields from the previous rule.
        if (control.length > 0)
        {
            Control[] arrayOfControl1;
            int j = (arrayOfControl1 = control).length;
            
            for (int i = 0; i < j; i++)
            {
                Control ctl = arrayOfControl1[i];
                ctl.dispose();
            }
            this.userEntryFields = null;
            this.userEntryLabels = null;
            this.userEntriesComposite.getParent().layout(true);
        }

        // A rule without variables needs no input, so OK is enabled and no entry area is built.
        if (userEntryFieldDetails.size() == 0)
        {
            this.okButton.setEnabled(true);
            return;
        }

        // OK stays disabled until TextListener sees every field non-blank.
        this.okButton.setEnabled(false);
        Label variablesLabel = new Label(this.userEntriesComposite, SWT.NONE);
        variablesLabel.setText(this.registry.getString("UserEntries.TITLE"));

        ScrolledComposite sc = new ScrolledComposite(this.userEntriesComposite, SWT.V_SCROLL);
        GridData gd = new GridData();
        Composite userEntries = new Composite(sc, SWT.BORDER);
        GridLayout layout1 = new GridLayout(1, false);

        // Two columns: the label and field grid on the left, the clear button column on the right.
        userEntries.setLayout(new GridLayout(2, false));
        userEntries.setLayoutData(new GridData(GridData.FILL_BOTH));

        Composite entriesComp = new Composite(userEntries, SWT.NONE);

        sc.setShowFocusedControl(true);
        sc.setExpandHorizontal(true);
        sc.setExpandVertical(true);
        sc.setLayout(layout1);
        sc.setLayoutData(gd);

        Composite buttonsComp = new Composite(userEntries, SWT.NONE);
        GridLayout buttonLayout = new GridLayout();
        buttonLayout.marginHeight = 0;
        buttonLayout.marginBottom = 0;
        buttonsComp.setLayout(layout1);
        buttonsComp.setLayoutData(new GridData(GridData.FILL_VERTICAL));

        // The clear button is recreated with each rebuild, since the old one was disposed with the
        // other children.
        this.clearButton = this.toolkit.createButton(buttonsComp, "", 8);
        this.clearButton.setToolTipText(this.registry.getString("clearButton.TOOLTIP"));
        this.clearButton.setLayoutData(new GridData(1, -1, false, true));
        ImageDescriptor dirtyImageDescriptor = AbstractUIPlugin.imageDescriptorFromPlugin("com.teamcenter.rac.common", "icons/clear_16.png");
        if (dirtyImageDescriptor != null)
        {
            final Image img = dirtyImageDescriptor.createImage();
            this.clearButton.setImage(img);
            // The image is created here, so it is disposed together with the button.
            this.clearButton.addDisposeListener(new DisposeListener()
            {
                public void widgetDisposed(DisposeEvent e)
                {
                    img.dispose();
                }
            });
        }

        this.clearButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                if (ViewSetClosureRuleDialog.this.userEntryFields != null)
                {
                    Text[] arrayOfText;
					int j = (arrayOfText = ViewSetClosureRuleDialog.this.userEntryFields).length;
                    
                    for (int i = 0; i < j; i++)
                    {
                        Text entryField = arrayOfText[i];
                        // Each setText fires TextListener, which disables OK once a field is
                        // empty.
                        entryField.setText("");
                    }
                }
            }
        });
        sc.setContent(userEntries);

        // Three columns per row: variable label, read-only trailing text, and the input field.
        entriesComp.setLayout(new GridLayout(3, false));
        entriesComp.setLayoutData(new GridData(GridData.FILL_BOTH));

        // Sized to the number of distinct variables; index i pairs label i with field i.
        this.userEntryFields = new Text[userEntryFieldDetails.size()];
        this.userEntryLabels = new Label[userEntryFieldDetails.size()];
        for (int i = 0; i < userEntryFieldDetails.size(); i++)
        {
            Vector frowVector = (Vector)userEntryFieldDetails.get(i);

            this.userEntryLabels[i] = new Label(entriesComp, SWT.NONE);
            this.userEntryLabels[i].setText((String)frowVector.elementAt(0));

            Text propDescText = new Text(entriesComp, SWT.BORDER);
            propDescText.setText((String)frowVector.elementAt(1));
            propDescText.setEditable(false);

            this.userEntryFields[i] = new Text(entriesComp, SWT.BORDER);
            this.userEntryFields[i].addModifyListener(new TextListener());
            this.userEntryFields[i].setLayoutData(new GridData(350, -1));

            // Marks the field as required with a painted cross.
            setMandatory(this.userEntryFields[i]);
        }

        sc.getParent().layout(true);
    }

    private void populateTable(TCComponentClosureRule crRule)
    {
        String[] clauses = null;
        try
        {
            // The description is set before the clauses are read, so it stays shown even if
            // reading the clauses fails.
            this.descField.setText(crRule.getStringProperty("description"));

            clauses = crRule.getTCProperty("clauses").getStringValueArray();
        }
		catch (Exception e)
        {
            logger.error(e.getClass().getName(), e);
        }

        // When the clauses cannot be read, the table stays empty and no entry fields are built.
        if ((clauses != null) && (clauses.length > 0)) {
            for (String clause : clauses) {
                addRow(clause);
            }
        }
    }

    /**
     * Turns one colon-separated clause into a table row. It expects at least three fields; a
     * fourth is the action type, and a fifth, only when there are exactly five, is the condition.
     * A condition containing colons yields more fields and is then dropped.
     */
    private void addRow(String clause)
    {
        // Blank clauses add no row.
        if (clause.trim().length() == 0) {
            return;
        }

        String[] clauseItemVals = clause.split(":");

        String primaryObj = clauseItemVals[0];
        String secondaryObj = clauseItemVals[1];
        String propOrObject = clauseItemVals[2];

        String actionType = "";
        String condition = "";

        if (clauseItemVals.length > 3) {
            actionType = clauseItemVals[3];
        }
        if (clauseItemVals.length == 5) {
            condition = clauseItemVals[4];
        }
        // Each of the first three fields loses everything up to its first "."; with no "." indexOf
        // gives -1, so the whole text is kept. For "A.x:B.y:C.z:act" the row is x, y, z, act and
        // an empty condition.
        primaryObj = primaryObj.substring(primaryObj.indexOf(".") + 1);
        secondaryObj = secondaryObj.substring(secondaryObj.indexOf(".") + 1);
        propOrObject = propOrObject.substring(propOrObject.indexOf(".") + 1);

        TableItem item = new TableItem(this.clauseTable, 1);
        item.setText(new String[] { primaryObj, secondaryObj, propOrObject, actionType, condition });
    }

    // Collects the "$variable" terms of a conditional clause as rows of (display label, unit suffix).
    private void parseConditionalClause(String primaryObj, String secondaryObj, String conditionalClause, ArrayList<Vector> userEntryTableRows)
    {
        if (conditionalClause.indexOf("$") == -1) {
            return;
        }

        String objectType = null;
        String[] clauses = null;

        // Splits on "||" and then each part on "&&", flattening all terms into one list and losing
        // the grouping. For "a && b || c" the terms are "a ", " b " and " c".
        String[] clauses1 = conditionalClause.split("\\|\\|");
        if (clauses1.length > 0)
        {
            ArrayList list = new ArrayList(0);
            
            for (String c : clauses1)
            {
                String[] clauses2 = c.split("\\&\\&");
                
                if (clauses2.length > 0)
                {
                    for (String tempClause : clauses2) {
                        list.add(tempClause);
                    }
                }
				else {
                    list.add(c);
                }
            }
            clauses = (String[])list.toArray(new String[0]);
        }
		else {
            clauses = conditionalClause.split("\\&\\&");
        }

        if (clauses == null) {
            clauses = new String[1];
            clauses[0] = conditionalClause;
        }

        for (String eachClause : clauses)
        {
            try
            {
                // Only terms containing both a "$" variable and a "." property reference produce
                // an entry.
                if ((eachClause.indexOf("$") != -1) && (eachClause.indexOf(".") != -1))
                {
                    String variable = "";

                    // A term mentioning PRIMARY is resolved against the primary object's type, and
                    // any other term against the secondary object's type.
                    if (eachClause.indexOf("PRIMARY") != -1) {
                        objectType = primaryObj;
                    }
					else {
                        objectType = secondaryObj;
                    }

                    // Text between the first "." and the first "$". If the "$" comes first,
                    // substring throws and the term is logged and skipped.
                    String propertyNameWUnit = eachClause.substring(eachClause.indexOf(".") + 1, eachClause.indexOf("$"));

                    char[] propNameArray = propertyNameWUnit.toCharArray();
                    int proLen = propNameArray.length;
                    String propertyName = "";
                    String unit = "";

                    // Scans backwards for the last letter: text up to it is the property name and
                    // the rest is the trailing part. For "PRIMARY.weight>=$w", "weight>=" splits
                    // into "weight" and ">=". With no letter at all, both stay empty.
                    for (int k = proLen - 1; k >= 0; k--)
                    {
                        if (!Character.isLetter(propNameArray[k])) {
                            continue;
                        }
                        propertyName = propertyNameWUnit.substring(0, k + 1);
                        unit = propertyNameWUnit.substring(k + 1);
                        break;
                    }

                    // The variable runs from "$" to the end of the term with every ")" removed, so
                    // "$w)" becomes "$w".
                    variable = eachClause.substring(eachClause.indexOf("$"));
                    variable = variable.replaceAll("\\)", "");

                    String displayName = getDisplayNameForProperty(objectType, propertyName);
                    displayName = displayName + " ( " + variable.trim() + " ) ";

                    // Duplicate labels, compared trimmed and ignoring case, are added only once
                    // even when several clauses use the same variable.
                    if (!varNameExistsInUserDetailsList(userEntryTableRows, displayName.trim()))
                    {
                        Vector newRow = new Vector();
                        newRow.add(displayName);
                        newRow.add(unit);
                        userEntryTableRows.add(newRow);

                        // The key is the untrimmed label, which matches the label text because
                        // both come from the same string; the value is the bare variable name,
                        // such as "w".
                        this.propDisplayAndInternalNames.put(displayName, variable.replace("$", "").trim());
                    }
                }
            }
			catch (Exception e)
            {
                logger.error(e.getClass().getName(), e);
            }
        }
    }

    /**
     * Linear search comparing the trimmed first element of each row, ignoring case.
     */
    private boolean varNameExistsInUserDetailsList(ArrayList list, String toCompare)
    {
        boolean isVarExists = false;

        for (int index = 0; index < list.size(); index++)
        {
            Vector vector = (Vector)list.get(index);
            String displayName = (String)vector.elementAt(0);

            if (displayName.trim().equalsIgnoreCase(toCompare))
            {
                isVarExists = true;

                break;
            }
        }

        return isVarExists;
    }

    // Draws a small asterisk in the top right corner of the control.
    private void setMandatory(final Control ctrl)
    {
        ctrl.addPaintListener(new PaintListener()
        {
            public void paintControl(PaintEvent e)
            {
                // The cross is redrawn on every paint, centred 6 pixels left of the control's
                // right edge and 4 pixels below its top.
                Dimension dim = new Dimension(ctrl.getSize().x, ctrl.getSize().y);
                GC gc = e.gc;
                gc.setForeground(ctrl.getDisplay().getSystemColor(3));

                int size = dim.width - 6;

                int y = 4;
                int mainline = 3;
                int subline = 2;
            
                // A horizontal and a vertical stroke 3 pixels each way, then two diagonals 2
                // pixels each way, forming the star.
                gc.drawLine(size - mainline, y, size + mainline, y);
                gc.drawLine(size, y - mainline, size, y + mainline);
                gc.drawLine(size - subline, y - subline, size + subline, y + subline);
                gc.drawLine(size - subline, y + subline, size + subline, y - subline);
            }
        });
    }

    /**
     * Looks up the property's display name on the given type; on any failure, such as an unknown
     * type or property, it logs the error and returns the internal name.
     */
    private String getDisplayNameForProperty(String objectType, String propName)
    {
        String propDispName = "";
        try
        {
            propDispName = this.session.getTypeComponent(objectType).getPropertyDescriptor(propName).getDisplayName();
        }
		catch (Exception e)
        {
            logger.error(e.getClass().getName(), e);
            propDispName = propName;
        }
        return propDispName;
    }

    /**
     * Left empty; the dialog's buttons come from createButtons instead.
     */
    protected void createButtonsForButtonBar(Composite parent)
    {
    }

    private void createButtons(Composite parent)
    {
        GridLayout layout1 = new GridLayout();
        layout1.numColumns = 4;
        layout1.horizontalSpacing = 10;
        layout1.marginTop = 0;
        layout1.marginBottom = 0;
        Composite buttonComp1 = new Composite(parent, SWT.NONE);
        buttonComp1.setLayout(layout1);
        buttonComp1.setLayoutData(new GridData(3, 2, true, false));

        this.okButton = this.toolkit.createButton(buttonComp1, IDialogConstants.OK_LABEL, 8);
        this.cancelButton = this.toolkit.createButton(buttonComp1, IDialogConstants.CANCEL_LABEL, 8);
        this.unsetButton = this.toolkit.createButton(buttonComp1, this.registry.getString("unsetButton"), 8);

        this.okButton.setToolTipText(this.registry.getString("okButton.TOOLTIP"));
        this.cancelButton.setToolTipText(this.registry.getString("cancelButton.TOOLTIP"));
        this.unsetButton.setToolTipText(this.registry.getString("unsetRule.TOOLTIP"));

        GridData gd5 = new GridData(2, 2, false, false);
        gd5.verticalAlignment = 16777224;
        this.okButton.setLayoutData(gd5);
        this.cancelButton.setLayoutData(gd5);
        this.unsetButton.setLayoutData(gd5);

        // Unset is disabled when the window had no rule when the dialog opened.
        if (this.closureRule == null) {
            this.unsetButton.setEnabled(false);
        }
        this.okButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent event)
            {
                ViewSetClosureRuleDialog.this.okButtonPressed();
            }
        });
        this.cancelButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent event)
            {
                ViewSetClosureRuleDialog.this.cancelPressed();
            }
        });
        this.unsetButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent event)
            {
                // Clears the rule on the window whenever a rule is currently shown, then closes
                // the dialog without applying anything else.
                if (ViewSetClosureRuleDialog.this.closureRule != null) {
                    ViewSetClosureRuleDialog.this.clearClosureRule();
                }
                ViewSetClosureRuleDialog.this.cancelPressed();
            }
        });
    }

    private void okButtonPressed()
    {
        // Without entry fields an empty array is sent, which still applies the rule with no
        // variables.
        Structure.ClosureRuleVariableInfo[] varAndValues = new Structure.ClosureRuleVariableInfo[0];

        if ((this.userEntryFields != null) && (this.userEntryLabels != null))
        {
            varAndValues = new Structure.ClosureRuleVariableInfo[this.userEntryFields.length];

            for (int i = 0; i < this.userEntryLabels.length; i++)
            {
                // Each field's variable name is found through its label text; the value is sent
                // untrimmed.
                String internalName = this.propDisplayAndInternalNames.get(this.userEntryLabels[i].getText());
                Structure.ClosureRuleVariableInfo info = new Structure.ClosureRuleVariableInfo();
                info.name = internalName;
                info.value = this.userEntryFields[i].getText();
                varAndValues[i] = info;
            }
        }
        // The rule is applied only when one is shown; the dialog closes either way, and the queued
        // operation may finish after closing.
        if (this.closureRule != null) {
            setClosureRule(this.closureRule, varAndValues);
        }
        okPressed();
    }

    private void clearClosureRule()
    {
        // An empty rule name and no variables remove the rule from the window.
        setClosureRule(null, new Structure.ClosureRuleVariableInfo[0]);
    }

    private void setClosureRule(final TCComponentClosureRule closureRule, final Structure.ClosureRuleVariableInfo[] crVarInfos)
    {
        this.session.queueOperation(new AbstractAIFOperation()
        {
            // Runs off the display thread: the server is updated first, then the window's local
            // rule, name and values, then listeners are told through the event.
            public void executeOperation()
            {
                String ruleName = closureRule != null ? closureRule.getName() : "";

                StructureService structureService = StructureService.getService(ViewSetClosureRuleDialog.this.session);
                structureService.setClosureRuleVariablesAndValues(ViewSetClosureRuleDialog.this.window, ruleName, crVarInfos);

                // When two entries share a variable name, the later value wins in this map.
                HashMap variableInfo = new HashMap(crVarInfos.length);

                for (Structure.ClosureRuleVariableInfo varInfo : crVarInfos)
                {
                    variableInfo.put(varInfo.name, varInfo.value);
                }
                ViewSetClosureRuleDialog.this.window.setClosureRule(closureRule);
                ViewSetClosureRuleDialog.this.window.setClosureRuleName(ruleName);
                ViewSetClosureRuleDialog.this.window.setClosureRuleUserEntriesMap(variableInfo);

                ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/bom/ClosureRuleChanged", "bomWindow", ViewSetClosureRuleDialog.this.window, "closureRule", closureRule, "closureRuleProperties", variableInfo);
            }
        });
    }

    public boolean close()
    {
        try
        {
            // Saves each column's current width as text, read back by createDialogArea on the next
            // opening; any failure here is ignored so closing still proceeds.
            int count = this.clauseTable.getColumnCount();
            String[] temp = new String[count];
            for (int j = 0; j < count; j++) {
                temp[j] = String.valueOf(this.clauseTable.getColumn(j).getWidth());
            }
            getDialogBoundsSettings().put("clauseTableColumnWidths", temp);
        }
		catch (Exception e)
        {
        }

        return super.close();
    }

    private void centerDialog(Composite parent)
    {
        Rectangle prBounds = parent.getDisplay().getPrimaryMonitor().getBounds();

        Rectangle dialogBounds = getShell().getBounds();
        // Centers on the primary monitor: for a monitor 1920 pixels wide at x 0 and a dialog 800
        // wide, x is 560.
        int x = prBounds.x + (prBounds.width - dialogBounds.width) / 2;
        int y = prBounds.y + (prBounds.height - dialogBounds.height) / 2;
        getShell().setLocation(x, y);
    }

    /**
     * Returns a section named after this class inside the BOM plugin's dialog settings, created on
     * first use. It returns null when the AIF RCP plugin has no default instance; saved widths are
     * then skipped on opening, and saving them on close throws into that method's catch.
     */
    protected IDialogSettings getDialogBoundsSettings()
    {
        IDialogSettings settings = null;
        if (AifrcpPlugin.getDefault() != null)
        {
            settings = BOMActivator.getDefault().getDialogSettings();
            String sectionName = getClass().getName();
            IDialogSettings section = settings.getSection(sectionName);
            if (section == null) {
                section = settings.addNewSection(sectionName);
            }
            settings = section;
        }
        return settings;
    }

    class TextListener
    implements ModifyListener
    {
        TextListener()
        {
        }

        /**
         * On each edit, OK is enabled only when every entry field holds non-blank text after
         * trimming.
         */
        public void modifyText(ModifyEvent event)
        {
            if ((ViewSetClosureRuleDialog.this.userEntryFields != null) && (ViewSetClosureRuleDialog.this.userEntryFields.length > 0))
            {
                boolean allFieldsFilled = true;
                
                for (Text entryField : ViewSetClosureRuleDialog.this.userEntryFields)
                {
                    String propVal = entryField.getText().trim();

                    if ((propVal == null) || (propVal.length() == 0))
                    {
                        allFieldsFilled = false;
                        break;
                    }
                    // Tooltips are refreshed only for fields before the first blank one, because
                    // the loop stops there.
                    entryField.setToolTipText(entryField.getText());
                }
                if (ViewSetClosureRuleDialog.this.okButton != null) {
                    ViewSetClosureRuleDialog.this.okButton.setEnabled(allFieldsFilled);
                }
            }
        }
    }
}
