/*
 * Edits a classic variant rule for the BOM window of one BOM line, shown as a Swing dialog with a
 * table of options and their values. The dialog works on a copy of the window's first rule, so
 * table edits change only that copy until OK or Apply applies it to the window. After an apply,
 * the applied copy becomes the new original and a fresh copy becomes the working rule. The inner
 * table model turns the rule's option data into rows and keeps a parallel array that ties each row
 * to its option and option revision. Table loading runs on its own thread, and rule edits and
 * applies go through the session's operation queue, with row changes posted back to the event
 * thread through invokeLater. Buttons load, reload, save, copy or clear stored rules, and a filter
 * check box, when shown, can block edits and reopen the BOM instead.
 */
package com.teamcenter.rac.pse.variants;

import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AIFTransferable;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.architecturemodeler.IArchitectureModelerApplication;
import com.teamcenter.rac.commands.newitem.NewItemDialog;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.DialogForBOMLine;
import com.teamcenter.rac.common.cme.InterfaceCMEBOMTreePanel;
import com.teamcenter.rac.common.handlers.AbstractToggleTCPreferenceHandler;
import com.teamcenter.rac.common.table.TablePreferences;
import com.teamcenter.rac.handlers.Messages;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentVariantOption;
import com.teamcenter.rac.kernel.TCComponentVariantRule;
import com.teamcenter.rac.kernel.TCComponentVariantRuleType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.variants.MultipleOptionValuesException;
import com.teamcenter.rac.kernel.variants.MultipleVariantRulesException;
import com.teamcenter.rac.pse.common.InterfaceSortDataModel;
import com.teamcenter.rac.pse.common.SortModel;
import com.teamcenter.rac.pse.revisionrules.InterfaceConfigurable;
import com.teamcenter.rac.pse.variants.sosvi.SelectedOptionSetDialog;
import com.teamcenter.rac.pse.variants.sosvi.VariantItemRequirement;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.ConfirmDialog;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.soaictstubs.BooleanHolder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.PlatformUI;

@Deprecated
public class VariantRuleDialog extends DialogForBOMLine
        implements ActionListener, IVariantRuleDialog
{
    private static final Logger logger                   = Logger.getLogger(VariantRuleDialog.class);
    public static final String  BOTTOM                   = "bottom";
    private Registry            reg;
    private JTable              varRuleTable;
    protected VarRuleTableModel varRuleTableModel;
    private SortModel2          sortModel;
    private TableColumn         valueColumn;
    private JComboBox           comboBoxEditor;
    private JButton             clearBtn, copyBtn, loadBtn, reloadBtn, saveBtn, saveAsBtn, newViBtn, toModularBtn;
    private boolean             canCreateLegacyVis;
    private boolean             hybridMode;
    /**
     * Holds entries for rows whose how-set code is nonzero, and its size alone drives
     * hasNonEmptyVariantValues. mark and initNonEmptyValueList add option names.
     * getOptionsValueData clears the set and adds the Integer codes.
     */
    private HashSet             nonEmptyList             = new HashSet();
    /**
     * Set when the line's children could not be expanded in initialize, and it keeps the new-VI
     * button disabled.
     */
    private boolean             childExpansionFailed     = false;
    /**
     * True when the application is an architecture modeler application. isCellEditable then
     * fetches allowed values through the RDV service instead of the rule type.
     */
    private boolean             architecture             = false;
    protected JButton           okBtn, applyBtn, cancelBtn;
    protected ActionListener    okButtonActionListener;
    protected ActionListener    applyButtonActionListener;
    protected ActionListener    cancelButtonActionListener;
    protected ActionListener    toModularButtonActionListener;
    private static final String SAVE                     = "save";
    private static final String SAVE_AS                  = "saveAs";
    private TCSession           theSession;
    private final int           OPTION_COLUMN            = 1;
    private final int           VALUE_COLUMN             = 3;
    private final int           HowSetColumn             = 4;
    private final int           setByVI                  = 8;
    private TCComponentBOMLine  bomLine;
    private String              basicTitle;
    /**
     * Working copy that table edits change. applyRule applies it to the window, and Cancel or the
     * switch to the modular dialog destroys it.
     */
    protected TCComponentVariantRule variantRule;
    /**
     * Rule currently applied to the window. applyRule destroys it after the working copy is
     * applied, and re-applies it if that apply fails.
     */
    protected TCComponentVariantRule originalVariantRule;
    /**
     * Stored rule that the working copy was loaded from or saved to. It is null when there is
     * none, which disables Save, Reload and Copy and leaves the rule name out of the title.
     */
    private TCComponent         savedVariantRule;
    protected TCComponentVariantRuleType varRuleType;
    private boolean isVi;
    /**
     * Cached value of the PSEForceVariantRuleLoad preference, where -1 means not yet read. The
     * load and reload handlers read it only on their first failure.
     */
    private int                 forcedUpdateOnLoadFailure   = -1;
    private TablePreferences    tablePrefs;
    private TCComponentVariantRule m_inputVariantRule;
    private boolean             m_inputConfigureToLoadSetting;
    /**
     * Average pixel width of 'W' and 'a', computed on first use, where -1 means not yet measured.
     * Column widths are kept in preferences as counts of this unit.
     */
    private int                 charWidth                 = -1;
    /**
     * Column ids in model order: Item, Option, Desc, Value and State at indexes 0 to 4. Registry
     * keys, table preferences and the saved sort column all use these ids.
     */
    protected String[]          colNames;
    protected FilterUnconfiguredDueToClassicVariantsCheckBox m_filterUnconfiguredDueToClassicVariantsCheckBox;
    private static final String CANNOT_CHANGE_CLASSIC_VARIANT_OPTION_INFO_MSG = "cannotChangeClassicVariantOptionInfo.MSG";
    private static final String CLASSIC_VARIANTS_CONFIGURE_TO_LOAD_TITLE = "classicVariantsConfigureToLoad.TITLE";
    
    public VariantRuleDialog(Frame frame, AbstractAIFUIApplication application, TCComponentBOMLine line) throws TCException
    {
        super(frame, application, line, true);
        colNames = (new String[] { "Item", "Option", "Desc", "Value", "State" });
        // colNames must be assigned before initialize, because createDialog builds the table
        // model's headers from it.
        initialize(new VariantRuleDialogInput(line));
    }

    public VariantRuleDialog(Frame frame, AbstractAIFUIApplication application, VariantRuleDialogInput input) throws TCException
    {
        super(frame, application, input.getBOMLine(), true);
        colNames = (new String[] { "Item", "Option", "Desc", "Value", "State" });
        initialize(input);
    }

    public VariantRuleDialog(Frame frame, Dialog dialog, AbstractAIFUIApplication application, TCComponentBOMLine line) throws TCException
    {
        super(frame, dialog, application, line, false);
        colNames = (new String[] { "Item", "Option", "Desc", "Value", "State" });
        initialize(new VariantRuleDialogInput(line));
    }

    public VariantRuleDialog(Frame frame, Dialog dialog, AbstractAIFUIApplication application, VariantRuleDialogInput input) throws TCException
    {
        super(frame, dialog, application, input.getBOMLine(), false);
        colNames = (new String[] { "Item", "Option", "Desc", "Value", "State" });
        initialize(input);
    }

    private void initialize(VariantRuleDialogInput input) throws TCException
    {
        bomLine = input.getBOMLine();
        theSession = bomLine.getSession();
        // Overlay and single-rule multi-value windows are rejected before any other state is set,
        // since each table row holds exactly one value per option.
        TCComponentBOMWindow.VariantConfigurationMode variantConfigMode = bomLine.window().getVariantConfigurationMode();
        if (variantConfigMode == TCComponentBOMWindow.VariantConfigurationMode.Overlay)
            throw new MultipleVariantRulesException();
        if (variantConfigMode == TCComponentBOMWindow.VariantConfigurationMode.SingleRuleMultiValue)
            throw new MultipleOptionValuesException();
        // When the input carries a rule, createDialog copies it instead of the window's rule. The
        // configure-to-load flag preselects the filter check box.
        m_inputVariantRule = input.getVariantRule();
        m_inputConfigureToLoadSetting = input.isConfigureToLoadSet();
        TCPreferenceService preferenceService = theSession.getPreferenceService();
        canCreateLegacyVis = preferenceService.isTrue(4, "PSEAllowLegacyVICreation");
        isVi = bomLine.getItem().isVi();
        if(canCreateLegacyVis)
        {
                try
                {
                        // Expanding the children here turns a failed expansion into a TCException
                        // from the constructor, so no dialog is built. childExpansionFailed is set
                        // before the throw.
                        bomLine.getChildren();
                }
                catch(TCException e)
                {
                        childExpansionFailed = true;
                        // the registry field is only set up in createDialog
                        throw new TCException(Registry.getRegistry(this).getString("notExpandedException.TEXT"));
                }
        }
        // Hybrid mode adds a button that switches to the modular selected-option-set dialog.
        hybridMode = VariantsMode.getSafeVariantsMode(theSession) == VariantsMode.HYBRID;
        if(getApplication() instanceof IArchitectureModelerApplication)
                architecture = true;
        createDialog();
    }

    private void createDialog()
    {
        final InterfaceSortDataModel sdm;
        reg = Registry.getRegistry(this);
        basicTitle = reg.getString("varRule.title");
        setTitle(basicTitle);
        getContentPane().setLayout(new VerticalLayout(5, 5, 5, 5, 5));
        // The model must exist before the JTable and the sort model. getValueAt, setValueAt and
        // isCellEditable map view rows through the sort model, so setSortModel has to run before
        // the table asks for any cell. SortModel2 starts on column 4, whose compare value is the
        // rank of the how-set code.
        varRuleTableModel = new VarRuleTableModel();
        varRuleTable = new JTable(varRuleTableModel);
        sdm = varRuleTableModel;
        sortModel = new SortModel2(this, varRuleTable, 4);
        sdm.setSortModel(sortModel);
        // This listener is added only when legacy VI creation is allowed, because newViBtn is
        // created only in that case. It enables the button for a non-VI item whose children
        // expanded and whose every row has a value.
        if(canCreateLegacyVis)
            varRuleTableModel.addTableModelListener(new TableModelListener() {

                public void tableChanged(TableModelEvent event)
                {                
                    newViBtn.setEnabled(!isVi && !childExpansionFailed && varRuleTableModel.tableIsComplete());
                }

            });
		String[] prefnames = { "VariantRuleColumnsShownPref", "VariantRuleShownColumnWidthsPref" };
		tablePrefs = new TablePreferences(prefnames);
		// Must run after the table exists, because moveColumnNames removes the table's columns and
		// re-adds them in preference order.
		loadColumnPreferenceValue(theSession, "VariantRuleColumnsShownPref", "VariantRuleShownColumnWidthsPref", null);
		addMouseListenerToHeaderInTable();
		try
		{
			TCComponentBOMWindow bomWindow = this.bomLine.window();
			// The window's first rule is taken as the original. The working rule is a copy of the
			// input rule when one was given, otherwise a copy of the original.
			this.originalVariantRule = bomWindow.askVariantRules().get(0);
			this.varRuleType = ((TCComponentVariantRuleType)this.originalVariantRule.getTypeComponent());
			if (this.m_inputVariantRule != null) {
				this.variantRule = this.m_inputVariantRule.copy();
			} else {
				this.variantRule = this.originalVariantRule.copy();
			}
			BooleanHolder holder = new BooleanHolder();
			// askVRule returns the stored rule behind the copy, or null. Its holder flag is passed
			// below to updateTitleAndButtons as the modified flag.
			this.savedVariantRule = this.variantRule.askVRule(holder);
			try
			{
				// The Value column is found by its registry header text. If no column has that
				// header, getColumn throws IllegalArgumentException, which is only logged, and the
				// column keeps the default editor and renderer.
				this.valueColumn = this.varRuleTable.getColumn(this.reg.getString(new StringBuilder().append("varRuleCol.").append(this.colNames[3]).toString()));
				this.comboBoxEditor = new JComboBox();
				this.valueColumn.setCellEditor(new DefaultCellEditor(this.comboBoxEditor));
				this.valueColumn.setCellRenderer(new ComboBoxRenderer());
			}
			catch (IllegalArgumentException e)
			{
				logger.error(e.getClass().getName(), e);
			}
			JScrollPane scrollPane = new JScrollPane(this.varRuleTable);
			scrollPane.setPreferredSize(new Dimension(150, 150));
			getContentPane().add("unbound", scrollPane);
			getContentPane().add("bottom", controlButtonPanel());
			getContentPane().add("bottom", varRuleButtonPanel());
			// Runs after both button panels are added, because it enables loadBtn and sets
			// saveBtn, reloadBtn and copyBtn.
			updateTitleAndButtons(holder.value);
			boolean filterMode = bomWindow.getFilterUnconfiguredDueToClassicVariantsMode();
			final TCPreferenceService prefService = this.theSession.getPreferenceService();
			boolean filterPrefEnabled = prefService.isTrue(1, "PSEEnableFilteringUnconfigdDueToClassicVariantsPref");
			// The filter check box appears when the window is already in that filter mode or the
			// preference enables it. It starts disabled, and IC_TableModelListener and SortModel2
			// toggle it according to whether any row has a non-empty value.
			if (filterMode || filterPrefEnabled)
			{
				this.m_filterUnconfiguredDueToClassicVariantsCheckBox = new FilterUnconfiguredDueToClassicVariantsCheckBox(this);
				getContentPane().add("bottom", this.m_filterUnconfiguredDueToClassicVariantsCheckBox);
				this.m_filterUnconfiguredDueToClassicVariantsCheckBox.setEnabled(false);
				if (this.m_inputConfigureToLoadSetting) {
					this.m_filterUnconfiguredDueToClassicVariantsCheckBox.setSelected(true);
				}
				this.varRuleTableModel.addTableModelListener(new IC_TableModelListener());
				// The default-configuration check box is added later on the event thread, after
				// the rest of the content pane is in place.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						DefaultVariantConfigCheckBox.createCheckBox(VariantRuleDialog.this, VariantRuleDialog.this.getContentPane(), prefService);
					}
				});
			}
			// Starts a background thread, so the rows arrive later through invokeLater.
			this.varRuleTableModel.loadData();
			String[] sortPref = prefService.getStringArray(1, "PSEVariantRuleDialogTableSort");
			if ((sortPref != null) && (sortPref.length == 2))
			{
				int[] sortState = new int[2];
				// Only Option or Desc are restored. For example, {"Desc","1"} gives sortState {2,
				// 1}, and {"Option","0"} gives {1, -1}. A preference naming another column leaves
				// sortState at {0, 0}, which is still passed to sort.
				for (int i = 0; i < this.colNames.length; i++) {
					if ((this.colNames[i].equals(sortPref[0])) && ((this.colNames[i].equals("Option")) || (this.colNames[i].equals("Desc"))))
					{
						sortState[0] = i;
						if (sortPref[1].equals("1")) {
							sortState[1] = 1;
						} else {
							sortState[1] = -1;
						}
						break;
					}
				}
				this.varRuleTableModel.sortModel.sort(sortState);
			}
		}
		catch (TCException e)
		{
			MessageBox.post(e);
		}
    }

    /**
     * Expands the application's view when the preference is on, unless the first selected
     * component is a non-root BOM line. A null or empty selection, or a first target of another
     * type, still lets the expansion happen.
     */
    private void expandIfRootLine() {
        InterfaceAIFComponent[] targetComponents = Activator.getDefault().getSelectionMediatorService().getTargetComponents();
        if ((targetComponents != null) && (targetComponents.length > 0) && ((targetComponents[0] instanceof TCComponentBOMLine)))
        {
            TCComponentBOMLine targetLine = (TCComponentBOMLine)targetComponents[0];
            if (!targetLine.isRoot()) {
                return;
            }
        }
        AbstractAIFUIApplication application = getApplication();
        if (this.theSession.getPreferenceService().isTrue(4, "PSE_expand_on_open")) {
            application.expand();
        }
    }

    public void closeSignaled() {
        // Removes this dialog from VariantDialogHelper when closing is signaled.
        VariantDialogHelper.remove(this);
    }

    public boolean wasInvokedFromSetModelRoot() {
        return VariantDialogHelper.wasInvokedFromSetModelRoot(this);
    }

    protected void reOpenBOM() {
        // Runs as an Eclipse Job that is scheduled with the session's operation job rule, so it
        // never runs at the same time as other jobs holding that rule.
        Job job = new Job(Messages.getString("ComponentOpenHelper.OpeningComponents")) {
            protected IStatus run(IProgressMonitor monitor) {
                // When the prompt returns 2, the current application reopens the dialog's BOM
                // line, if an application is current. Otherwise the filtering toggle property is
                // set to true when the check box reports the window in classic configure-to-load
                // mode, and to the preference value in all other cases.
                if (2 == ConfirmDialog.prompt(PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell(), Registry.getRegistry(this).getString("filterUnconfiguredDueToClassicVariants.TITLE"), Registry.getRegistry(this).getString("filterUnconfiguredDueToClassicVariantsInfo.MSG"))) {
                    AbstractAIFUIApplication currentApplication = AIFUtility.getCurrentApplication();
                    if (currentApplication != null)
                        currentApplication.open(getBOMLine());
                }
                else {
                    boolean filterPrefEnabled = AbstractToggleTCPreferenceHandler.getPrefService().isTrue(1, "PSEEnableFilteringUnconfigdDueToClassicVariantsPref");
                    if (VariantRuleDialog.this.m_filterUnconfiguredDueToClassicVariantsCheckBox.isBOMWinInClassicVariantConfigToLoadMode())
                        Activator.getDefault().setToggleProperty("BOMWINDOW_IN_FILTERING_UNCONFIGURED_DUE_TO_CLASSIC_VARIANTS_MODE", true, this);
                    else {
                        Activator.getDefault().setToggleProperty("BOMWINDOW_IN_FILTERING_UNCONFIGURED_DUE_TO_CLASSIC_VARIANTS_MODE", filterPrefEnabled, this);
                    }
                }
                return Status.OK_STATUS;
            }
        };
        TCComponentBOMLine line = getBOMLine();
        // No job is scheduled when the dialog has no BOM line.
        if (line != null) {
            job.setRule(line.getSession().getOperationJobRule());
            job.schedule();
        }
    }

    /**
     * Builds OK, Apply and Cancel, plus the modular switch in hybrid mode. Their listeners are
     * kept in protected fields so that other code can reach the same actions.
     */
    private JPanel controlButtonPanel()
    {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new ButtonLayout());
        this.okButtonActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // With the filter check box shown, OK either applies the rule and closes, then
                // updates the check box, or, in classic configure-to-load mode, reopens the BOM
                // and disposes the dialog without applying. Without the check box, OK simply
                // applies and closes.
                if (VariantRuleDialog.this.m_filterUnconfiguredDueToClassicVariantsCheckBox != null)
                    if (!VariantRuleDialog.this.m_filterUnconfiguredDueToClassicVariantsCheckBox.inClassicVariantConfigureToLoadMode()) {
                        VariantRuleDialog.this.applyRule(true);
                        VariantRuleDialog.this.m_filterUnconfiguredDueToClassicVariantsCheckBox.setSelected();
                    }
                    else
                    {
                        VariantRuleDialog.this.reOpenBOM();
                        VariantRuleDialog.this.disposeDialog();
                    }
                else
                    VariantRuleDialog.this.applyRule(true);
            }
        };
        this.applyButtonActionListener = new ActionListener()
        {

            public void actionPerformed(ActionEvent event)
            {
                // In classic configure-to-load mode, Apply only shows an information message and
                // leaves the rule unapplied. Otherwise it applies the rule while keeping the
                // dialog open, and updates the check box when there is one.
                if ((VariantRuleDialog.this.m_filterUnconfiguredDueToClassicVariantsCheckBox != null) && (VariantRuleDialog.this.m_filterUnconfiguredDueToClassicVariantsCheckBox.inClassicVariantConfigureToLoadMode()))
                {
                    String title = VariantRuleDialog.this.reg.getString(VariantRuleDialog.CLASSIC_VARIANTS_CONFIGURE_TO_LOAD_TITLE);
                    MessageBox.post(VariantRuleDialog.this.reg.getString(VariantRuleDialog.CANNOT_CHANGE_CLASSIC_VARIANT_OPTION_INFO_MSG), title, MessageBox.INFORMATION);
                }
                else
                {
                    if (VariantRuleDialog.this.m_filterUnconfiguredDueToClassicVariantsCheckBox != null)
                    {
                        VariantRuleDialog.this.applyRule(false);
                        VariantRuleDialog.this.m_filterUnconfiguredDueToClassicVariantsCheckBox.setSelected();
                    }
                    else
                    {
                        VariantRuleDialog.this.applyRule(false);
                    }
                }
            }
        };
        this.cancelButtonActionListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                try
                {
                    // Destroys the working copy only, so the window keeps the original rule, and
                    // edits made since the last Apply never reach it.
                    VariantRuleDialog.this.variantRule.destroy();
                    VariantRuleDialog.this.disposeDialog();
                    VariantRuleDialog.this.expandIfRootLine();
                }
                catch (TCException e)
                {
                    MessageBox.post(e);
                }
            }
        };
        if(hybridMode)
            toModularButtonActionListener = new ActionListener()
            {

                public void actionPerformed(ActionEvent event)
                {
                    try
                    {
                        // The selected-option-set dialog is built with this dialog's owner when
                        // the owner is a Frame or a Dialog.
                        SelectedOptionSetDialog selectedOptionSetDialog = null;
                        Window owner = getOwner();
                        if(owner instanceof Frame)
                            selectedOptionSetDialog = new SelectedOptionSetDialog(getFrame(), getApplication(), getBOMLine());
                        else
                        if(owner instanceof Dialog)
                            selectedOptionSetDialog = new SelectedOptionSetDialog(getFrame(), (Dialog) owner, getApplication(), getBOMLine());
                        // The new dialog is a Runnable that starts later on the event thread. The
                        // working copy is destroyed and this dialog disposed first.
                        SwingUtilities.invokeLater(selectedOptionSetDialog);
                        variantRule.destroy();
                        disposeDialog();
                    }
                    catch(TCException e)
                    {
                        MessageBox.post(e);
                    }
                }

            }
;
        okBtn = new JButton(reg.getString("ok"));
        okBtn.setEnabled(true);
        okBtn.addActionListener(okButtonActionListener);
        buttonPanel.add(okBtn);
        applyBtn = new JButton(reg.getString("apply"));
        applyBtn.setEnabled(true);
        applyBtn.addActionListener(applyButtonActionListener);
        buttonPanel.add(applyBtn);
        cancelBtn = new JButton(reg.getString("cancel"));
        cancelBtn.setEnabled(true);
        cancelBtn.addActionListener(cancelButtonActionListener);
        buttonPanel.add(cancelBtn);
        if(hybridMode)
        {
            toModularBtn = new JButton(reg.getImageIcon("legacySwitchReverse.ICON"));
            toModularBtn.setToolTipText(reg.getString("legacySwitch.TIP"));
            toModularBtn.setActionCommand("toModular");
            toModularBtn.addActionListener(toModularButtonActionListener);
            toModularBtn.setEnabled(true);
        }
        // The VerticalLayout given to the constructor is replaced by a BorderLayout at once. The
        // buttons fill the centre and the modular switch sits on the east side.
        JPanel outerPanel = new JPanel(new VerticalLayout(5, 5, 5, 5, 5));
        outerPanel.setLayout(new BorderLayout());
        outerPanel.setBorder(BorderFactory.createRaisedBevelBorder());
        outerPanel.add("Center", buttonPanel);
        if(hybridMode)
            outerPanel.add("East", toModularBtn);
        return outerPanel;
    }

    protected void enableFilterUnconfiguredDueToClassicVariantsCheckBox() {
        // Called with a non-null check only, so dialogs without the filter check box ignore it.
        if (m_filterUnconfiguredDueToClassicVariantsCheckBox != null)
            m_filterUnconfiguredDueToClassicVariantsCheckBox.setEnabled(true);
    }

    protected void resetFilterUnconfiguredDueToClassicVariantsCheckBox()
    {
        if (m_filterUnconfiguredDueToClassicVariantsCheckBox != null)
            m_filterUnconfiguredDueToClassicVariantsCheckBox.clearSelected();
    }

    /**
     * Stores the sort as {column id, direction}. For example, sortState {1, -1} is saved as
     * {"Option","-1"}. Any direction other than 1, including 0, is stored as "-1". A failed save
     * is only logged.
     */
    protected void saveSortedState(int[] sortState)
    {
        String[] sortPref = new String[2];
        sortPref[0] = this.colNames[sortState[0]];
        if (sortState[1] == 1) {
            sortPref[1] = "1";
        }
        else {
            sortPref[1] = "-1";
        }
        try {
            this.theSession.getPreferenceService().setStringArray(1, "PSEVariantRuleDialogTableSort", sortPref);
        }
        catch (TCException e) {
            logger.error(e.getClass().getName(), e);
        }
    }

    protected void applyRule(final boolean exitIfOK) {
        // All steps run as one queued session operation. With exitIfOK set, the dialog closes
        // after a successful apply, while Apply keeps it open.
        this.theSession.queueOperation(new AbstractAIFOperation()
        {
            public void executeOperation() {
                try {
                    // The displayed rule name is updated before the apply, so the application and
                    // window show the working copy's stored rule name.
                    updateVairantName(VariantRuleDialog.this.variantRule);
                    VariantRuleDialog.this.variantRule.apply(VariantRuleDialog.this.bomLine.window());
                    // After a successful apply, the old original is destroyed if it still has a
                    // valid UID, and the applied copy becomes the original. A new copy then
                    // becomes the working rule, so later edits never change the window's rule
                    // directly.
                    if (VariantRuleDialog.this.originalVariantRule.isValidUid()) {
                        VariantRuleDialog.this.originalVariantRule.destroy();
                    }
                    VariantRuleDialog.this.originalVariantRule = VariantRuleDialog.this.variantRule;
                    VariantRuleDialog.this.variantRule = VariantRuleDialog.this.originalVariantRule.copy();
                    // The current table sort is saved to preferences after each successful apply.
                    VariantRuleDialog.this.saveSortedState(VariantRuleDialog.this.varRuleTableModel.sortModel.getSortedState());

                    AbstractAIFUIApplication application = VariantRuleDialog.this.getApplication();
                    // Only a CME BOM tree panel in a BOM line viewer application is told that the
                    // variant configuration changed.
                    if ((application instanceof AbstractBOMLineViewerApplication)) {
                        InterfaceConfigurable currentConfigurable = ((AbstractBOMLineViewerApplication)application).getCurrentConfigurable();
                        if ((currentConfigurable instanceof InterfaceCMEBOMTreePanel)) {
                            ((InterfaceCMEBOMTreePanel)currentConfigurable).variantConfigurationChanged();
                        }
                    }
                    if (exitIfOK) {
                        VariantRuleDialog.this.expandIfRootLine();
                        VariantRuleDialog.this.disposeDialog();
                        return;
                    }
                    // When any row has how-set code 8, the rows are rebuilt from the window's
                    // rule. Here variantRule becomes a fresh copy of the window's rule.
                    // The old rows are cleared and the new ones added on the event thread.
                    if(checkIsOptionsValueSetByVI(VariantRuleDialog.this.varRuleTableModel))
                    {
                        List rules = VariantRuleDialog.this.bomLine.window().askVariantRules();
                        if(rules.size() > 1)
                            throw new MultipleVariantRulesException();
                        VariantRuleDialog.this.variantRule.destroy();
                        VariantRuleDialog.this.variantRule = ((TCComponentVariantRule)rules.get(0)).copy();
                        // getModelData reads the new working copy and rebuilds optionAndRev at
                        // once, while the rows themselves are replaced later on the event thread.
                        final List modelData = VariantRuleDialog.this.varRuleTableModel.getModelData();
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                VariantRuleDialog.this.varRuleTableModel.removeAllElements();
                                for(int i = 0; i < modelData.size(); i++)
                                    VariantRuleDialog.this.varRuleTableModel.addRow((Object[])modelData.get(i));

                                VariantRuleDialog.this.varRuleTableModel.fireTableDataChanged();
                            }
                        });
                    }
                }
                catch (TCException e) {
                    // On a failure, the original rule is re-applied and its name restored, and
                    // then the error is shown. The working copy keeps the edits that failed. A
                    // failure of the re-apply is shown as well.
                    try {
                        VariantRuleDialog.this.originalVariantRule.apply(VariantRuleDialog.this.bomLine.window());
                        updateVairantName(VariantRuleDialog.this.originalVariantRule);
                    }
                    catch (TCException e1)
                    {
                        MessageBox.post(getCurrentDesktop(), e1);
                    }
                    MessageBox.post(getCurrentDesktop(), e);
                }
            }

            // Looks up the stored rule behind the given rule, and uses an empty name when there is
            // none. The name and the holder flag from askVRule go to both the application and the
            // BOM window. It does nothing for applications that are not BOM line viewers.
            private void updateVairantName(TCComponentVariantRule rule) throws TCException {
                if ((VariantRuleDialog.this.getApplication() instanceof AbstractBOMLineViewerApplication)) {
                    AbstractBOMLineViewerApplication application = (AbstractBOMLineViewerApplication)VariantRuleDialog.this.getApplication();
                    BooleanHolder holder = new BooleanHolder(false);
                    TCComponent savedRule = rule.askVRule(holder);
                    String name = "";
                    if (savedRule != null) {
                        name = savedRule.getProperty("object_name");
                    }
                    application.setCurrentSOSName(name, holder.value);
                    if (VariantRuleDialog.this.bomLine != null) {
                        TCComponentBOMWindow window = VariantRuleDialog.this.bomLine.window();
                        if (window != null)
                            window.setCurrentSOSName(name, holder.value);
                    }
                }
            }
        });
    }

    /**
     * Scans rows in model order and returns true at the first row whose hidden how-set code, the
     * sixth entry, equals 8. An empty table gives false.
     */
    boolean checkIsOptionsValueSetByVI(VarRuleTableModel model)
    {
        for(int i = 0; i < model.getRowCount(); i++)
            if(((Integer) model.dataVector.get(i).get(5)).intValue() == 8)
                return true;

        return false;
    }

    /**
     * Builds Clear, Copy, Load, Reload, Save, Save As and, when allowed, New VI. Copy, Load,
     * Reload and Save start disabled, and updateTitleAndButtons later sets them from the
     * stored-rule state.
     */
    private JPanel varRuleButtonPanel()
    {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new ButtonLayout());
        clearBtn = new JButton(reg.getString("clear"));
        clearBtn.setEnabled(true);
        clearBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                try
                {
                    // In classic configure-to-load mode, Clear only shows an information message.
                    if ((VariantRuleDialog.this.m_filterUnconfiguredDueToClassicVariantsCheckBox != null) && (VariantRuleDialog.this.m_filterUnconfiguredDueToClassicVariantsCheckBox.inClassicVariantConfigureToLoadMode()))
                    {
                        String title = VariantRuleDialog.this.reg.getString(VariantRuleDialog.CLASSIC_VARIANTS_CONFIGURE_TO_LOAD_TITLE);
                        MessageBox.post(VariantRuleDialog.this.reg.getString(VariantRuleDialog.CANNOT_CHANGE_CLASSIC_VARIANT_OPTION_INFO_MSG), title, MessageBox.INFORMATION);
                    }
                    else
                    {
                        // Clears the values in the working copy and refreshes the rows in place.
                        // The stored rule is forgotten, so the title loses its name and Save,
                        // Reload and Copy are disabled.
                        VariantRuleDialog.this.variantRule.clearOptionValues();
                        VariantRuleDialog.this.varRuleTableModel.getOptionsValueData();
                        VariantRuleDialog.this.varRuleTable.validate();
                        VariantRuleDialog.this.varRuleTable.repaint();
                        VariantRuleDialog.this.savedVariantRule = null;
                        VariantRuleDialog.this.updateTitleAndButtons(false);

                        VariantRuleDialog.this.resetFilterUnconfiguredDueToClassicVariantsCheckBox();
                    }
                }
                catch (TCException e)
                {
                    MessageBox.post(e);
                }
            }
        });
        buttonPanel.add(clearBtn);
        copyBtn = new JButton(reg.getString("varRule.copyBtn"));
        copyBtn.setEnabled(false);
        copyBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                // Puts the stored rule, not the working copy, on the application clipboard.
                if (VariantRuleDialog.this.savedVariantRule != null)
                    AIFPortal.getClipboard().setContents(new AIFTransferable(VariantRuleDialog.this.savedVariantRule), null);
            }
        });
        buttonPanel.add(copyBtn);
        loadBtn = new JButton(reg.getString("varRule.loadBtn"));
        loadBtn.setEnabled(false);
        loadBtn.setToolTipText(reg.getString("loadBtn.TIP"));
        loadBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                TCComponentItemRevision revision = null;
                TCComponentBOMWindow window = null;
                try
                {
                    // If the revision or window lookup fails, the error is shown, but the load
                    // dialog still opens with whatever was found, which may be null.
                    revision = (TCComponentItemRevision)VariantRuleDialog.this.bomLine.getRelatedComponent("bl_revision");
                    window = VariantRuleDialog.this.bomLine.window();
                }
                catch (TCException e)
                {
                    MessageBox.post(e);
                }
                VariantRuleLoadDialog loadDialog = new VariantRuleLoadDialog(VariantRuleDialog.this.getFrame(), VariantRuleDialog.this.variantRule, revision, window);
                loadDialog.setModal(true);
                // run blocks until the modal dialog closes, so the selected rule and the override
                // choice are read afterwards.
                loadDialog.run();

                TCComponent selectedVarRule = loadDialog.getSelectedVarRule();
                boolean overrideLoadingVarRule = loadDialog.isOverrideLoadingVarRule();
                try
                {
                    if (selectedVarRule != null)
                    {
                        boolean applyFullVRule;
                        // With override chosen, the whole selected rule replaces the working
                        // values and becomes the stored rule. Otherwise only a partial apply is
                        // done, and the stored rule stays as it was.
                        if (overrideLoadingVarRule)
                        {
                            applyFullVRule = VariantRuleDialog.this.variantRule.applyFullVRule(selectedVarRule);
                            VariantRuleDialog.this.savedVariantRule = selectedVarRule;
                        }
                        else
                        {
                            applyFullVRule = VariantRuleDialog.this.variantRule.applyPartialVRule(selectedVarRule);
                        }
                        // A true result from the apply rebuilds all rows through loadData, while
                        // false only refreshes the values of the existing rows.
                        if (applyFullVRule)
                            VariantRuleDialog.this.varRuleTableModel.loadData();
                        else {
                            VariantRuleDialog.this.varRuleTableModel.getOptionsValueData();
                        }
                        VariantRuleDialog.this.varRuleTableModel.fireTableDataChanged();
                        VariantRuleDialog.this.updateTitleAndButtons(false);
                    }
                }
                catch (TCException e) {
                    try {
                        // The force-load preference is read once and cached. When it is nonzero,
                        // the table is reloaded anyway after a failed load, and with override
                        // chosen the selected rule becomes the stored rule. The original error is
                        // shown in every case.
                        if (VariantRuleDialog.this.forcedUpdateOnLoadFailure < 0) {
                            TCPreferenceService preferenceService = VariantRuleDialog.this.theSession.getPreferenceService();
                            VariantRuleDialog.this.forcedUpdateOnLoadFailure = preferenceService.getInt(0, "PSEForceVariantRuleLoad", 0);
                        }
                        if (VariantRuleDialog.this.forcedUpdateOnLoadFailure != 0) {
                            if (overrideLoadingVarRule) {
                                VariantRuleDialog.this.savedVariantRule = selectedVarRule;
                            }
                            VariantRuleDialog.this.varRuleTableModel.loadData();
                            VariantRuleDialog.this.varRuleTableModel.fireTableDataChanged();
                            VariantRuleDialog.this.updateTitleAndButtons(false);
                        }
                    }
                    catch (Exception e1) {
                        MessageBox.post(e1);
                    }
                    MessageBox.post(e);
                }
            }
        });
        buttonPanel.add(loadBtn);
        reloadBtn = new JButton(reg.getString("varRule.reloadBtn"));
        reloadBtn.setEnabled(false);
        reloadBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                try
                {
                    // Reload re-applies the whole stored rule to the working copy. With no stored
                    // rule the button does nothing.
                    if (VariantRuleDialog.this.savedVariantRule != null) {
                        boolean applyFullVRule = VariantRuleDialog.this.variantRule.applyFullVRule(VariantRuleDialog.this.savedVariantRule);
                        if (applyFullVRule)
                            VariantRuleDialog.this.varRuleTableModel.loadData();
                        else {
                            VariantRuleDialog.this.varRuleTableModel.getOptionsValueData();
                        }
                        VariantRuleDialog.this.varRuleTableModel.fireTableDataChanged();
                        VariantRuleDialog.this.updateTitleAndButtons(false);
                    }
                }
                catch (TCException e) {
                    try {
                        // Same failure handling as Load: the cached force-load preference decides
                        // whether the table is rebuilt anyway, and the error is always shown.
                        if (VariantRuleDialog.this.forcedUpdateOnLoadFailure < 0) {
                            TCPreferenceService preferenceService = VariantRuleDialog.this.theSession.getPreferenceService();
                            VariantRuleDialog.this.forcedUpdateOnLoadFailure = preferenceService.getInt(0, "PSEForceVariantRuleLoad", 0);
                        }
                        if (VariantRuleDialog.this.forcedUpdateOnLoadFailure != 0) {
                            VariantRuleDialog.this.varRuleTableModel.loadData();
                            VariantRuleDialog.this.varRuleTableModel.fireTableDataChanged();
                            VariantRuleDialog.this.updateTitleAndButtons(false);
                        }
                    }
                    catch (Exception e1) {
                        MessageBox.post(e1);
                    }
                    MessageBox.post(e);
                }
            }
        });
        buttonPanel.add(reloadBtn);
        saveBtn = new JButton(reg.getString("save"));
        // Save and Save As share this dialog's actionPerformed and are told apart by their action
        // commands.
        saveBtn.setActionCommand("save");
        saveBtn.addActionListener(this);
        saveBtn.setEnabled(false);
        buttonPanel.add(saveBtn);
        saveAsBtn = new JButton(reg.getString("saveAs"));
        saveAsBtn.setActionCommand("saveAs");
        saveAsBtn.addActionListener(this);
        saveAsBtn.setEnabled(true);
        buttonPanel.add(saveAsBtn);
        if (canCreateLegacyVis) {
            newViBtn = new JButton(reg.getString("varRule.newViBtn"));
            newViBtn.setEnabled(false);
            newViBtn.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent event)
                {
                    // The rule is first queued for apply without closing the dialog. If a suitable
                    // VI already exists, the user is asked, and a result of 1 cancels. Lookup
                    // errors are only logged and the new item dialog still opens, but a null
                    // requirement stops it.
                    VariantRuleDialog.this.applyRule(false);
                    try {
                        VariantItemRequirement requirement = VariantRuleDialog.this.getVIRequirement();
                        if (requirement == null)
                            return;
                        if (requirement.findSuitableVariantItems() != null)
                            if (ConfirmationDialog.post(VariantRuleDialog.this.reg.getString("varRuleNewVI.alreadyExists.title"), VariantRuleDialog.this.reg.getString("varRuleNewVI.alreadyExists.msg"), false) == 1) {
                                return;
                            }
                    }
                    catch (TCException e) {
                        VariantRuleDialog.logger.error(e.getClass().getName(), e);
                    }
                    VariantRuleDialog.this.runNewVIDialog();
                }
            });
            buttonPanel.add(newViBtn);
        }
        JPanel outerPanel = new JPanel(new VerticalLayout(5, 5, 5, 5, 5));
        outerPanel.setBorder(BorderFactory.createRaisedBevelBorder());
        outerPanel.add("buttom", buttonPanel);
        return buttonPanel;
    }

    private void runNewVIDialog()
    {
        NewItemDialog newItemDialog = new NewItemDialog(this);
        newItemDialog.run();
    }

    public void actionPerformed(ActionEvent event)
    {
        String actionCommand = event.getActionCommand();
        // Save with a stored rule overwrites that rule. Save As, or Save with no stored rule, asks
        // for a name, description and relation type, creates a new stored rule under the line's
        // revision, and then fetches it back as the stored rule.
        if ((actionCommand.equals("save")) || (actionCommand.equals("saveAs"))) {
            try {
                if ((this.savedVariantRule != null) && (!actionCommand.equals("saveAs"))) {
                    this.variantRule.saveExistingRule(this.savedVariantRule, false, null);
                }
                else {
                    TCComponentItemRevision revision = (TCComponentItemRevision)this.bomLine.getRelatedComponent("bl_revision");
                    VariantRuleSaveAsDialog saveAsDialog = new VariantRuleSaveAsDialog(getFrame(), revision);
                    saveAsDialog.setModal(true);
                    saveAsDialog.run();
                    // A cancelled Save As dialog returns before the title or the stored rule
                    // changes.
                    if (!saveAsDialog.isToSave())
                        return;
                    String[] nameAndDesc = saveAsDialog.getNameAndDesc();
                    this.variantRule.saveNewRule(nameAndDesc[0], nameAndDesc[1], null, revision, saveAsDialog.getRelationType());

                    BooleanHolder holder = new BooleanHolder();
                    this.savedVariantRule = this.variantRule.askVRule(holder);
                }
                updateTitleAndButtons(false);
                // The stored rule's cached contents are cleared and re-read in a queued operation,
                // so later readers see the saved values. A failed re-read is only logged.
                if (this.savedVariantRule != null) {
                    this.savedVariantRule.clearCache("contents");
                    this.savedVariantRule.getSession().queueOperation(new AbstractAIFOperation()
                    {
                        public void executeOperation() {
                            try {
                                VariantRuleDialog.this.savedVariantRule.getTCProperty("contents").getStringValueArray();
                            }
                            catch (TCException e) {
                                VariantRuleDialog.logger.error(e.getClass().getName(), e);
                            }
                        }
                    });
                }
            } catch (TCException e) {
                MessageBox.post(e);
            }
        }
    }

    /**
     * For example, with basic title T, stored rule name R1 and modified set, the title becomes "T
     * - R1 " followed by the registry's modified text, and Save is enabled. Without a stored rule
     * the title is T, and Save, Reload and Copy are off. Load is enabled in every case.
     */
    private void updateTitleAndButtons(boolean modified) {
        try {
            this.loadBtn.setEnabled(true);
            if (this.savedVariantRule != null) {
                String title = this.basicTitle + " - " + this.savedVariantRule.getStringProperty("object_name");
                if (modified) {
                    title = title + " " + this.reg.getString("varRule.modified");
                }
                setTitle(title);
                this.saveBtn.setEnabled(modified);
                this.reloadBtn.setEnabled(true);
                this.copyBtn.setEnabled(true);
            } else {
                setTitle(this.basicTitle);
                this.saveBtn.setEnabled(false);
                this.reloadBtn.setEnabled(false);
                this.copyBtn.setEnabled(false);
            }
        } catch (TCException e) {
            MessageBox.post(e);
        }
    }

    /**
     * Replaces theSession with the given session. When no column ids are saved, every column is
     * shown in colNames order at 20 character units. Otherwise the saved ids and widths are
     * applied as loaded.
     */
    public void loadColumnPreferenceValue(TCSession theSession, String columnsPref, String widthsPref, TCComponentType type)
    {
        this.theSession = theSession;
        String[] columnIds = null;
        VarRuleTableModel model = this.varRuleTableModel;
        int columnCount = model.getColumnCount();
        int defaultWidth = 20;
        columnIds = tablePrefs.loadPreferences(columnsPref, type);
        String[] columnWidths = tablePrefs.loadPreferences(widthsPref, type);
        if ((columnIds == null) || (columnIds.length <= 0))
        {
            columnWidths = new String[columnCount];
            columnIds = new String[columnCount];
            for (int k = 0; k < columnCount; k++) {
                columnIds[k] = this.colNames[k];
                columnWidths[k] = String.valueOf(defaultWidth);
            }
        }
        model.moveColumnNames(columnIds);
        model.setColumnWidths(columnWidths);
    }

    /**
     * The width unit is measured on the first call. The comparison and the write run later in a
     * queued operation.
     */
    public synchronized void saveTableToPrefs()
    {
        if (this.theSession == null) {
            return;
        }
        if (this.charWidth <= 0) {
            FontMetrics fontMetrics = getFontMetrics(getFont());
            this.charWidth = ((fontMetrics.charWidth('W') + fontMetrics.charWidth('a')) / 2);
        }
        this.theSession.queueOperation(new AbstractAIFOperation("saveTablePreference")
        {
            public void executeOperation() {
                String[] prefNames = VariantRuleDialog.this.tablePrefs.askTablePreferences();
                if (prefNames == null) {
                    return;
                }
                VariantRuleDialog.VarRuleTableModel model = VariantRuleDialog.this.varRuleTableModel;
                int columnCount = model.getColumnCount();
                int shownCount = 0;
                String[] columnIds = new String[columnCount];
                String[] columnWidths = new String[columnCount];
                int changed = 0;
                String[] savedIds = null;
                String[] savedWidths = null;
                savedIds = VariantRuleDialog.this.tablePrefs.askPreferences(prefNames[0]);
                savedWidths = VariantRuleDialog.this.tablePrefs.askPreferences(prefNames[1]);
                TableColumn column;
                // Asking for a column past the end of the view throws and the column is skipped,
                // so shownCount counts only the columns now in the view.
                for (int col = 0; col < columnCount; col++) {
                    try {
                        column = model.getColumn(col);
                        shownCount++;
                    } catch (ArrayIndexOutOfBoundsException e) {
                        continue;
                    }
                    column = model.getColumn(col);
                    int modelIndex = column.getModelIndex();
                    int width = column.getWidth();
                    // Widths are saved in character units. For example, a 185-pixel column with
                    // charWidth 9 is saved as "20" by integer division.
                    columnWidths[(shownCount - 1)] = String.valueOf(width / VariantRuleDialog.this.charWidth);
                    columnIds[(shownCount - 1)] = model.getColumnID(modelIndex);
                    // changed becomes 1 at the first position where the id or the width differs
                    // from the saved preferences, or when either saved array is null. Nothing is
                    // written when all positions match.
                    if ((changed == 0) && ((savedIds == null) || (!savedIds[(shownCount - 1)].equals(columnIds[(shownCount - 1)])) || (savedWidths == null) || (!savedWidths[(shownCount - 1)].equals(columnWidths[(shownCount - 1)]))))
                    {
                        changed = 1;
                    }
                }
                if (changed != 0)
                {
                    String[] shownIds = new String[shownCount];
                    String[] shownWidths = new String[shownCount];
                    // When some columns are hidden, only the first shownCount entries are copied
                    // out, so the saved arrays hold just the shown columns.
                    if (shownCount < columnCount) {
                        System.arraycopy(columnWidths, 0, shownWidths, 0, shownCount);
                        System.arraycopy(columnIds, 0, shownIds, 0, shownCount);
                    } else {
                        shownWidths = columnWidths;
                        shownIds = columnIds;
                    }
                    try
                    {
                        // Both preferences are written together, and a failure is shown under the
                        // registry's error title.
                        VariantRuleDialog.this.tablePrefs.savePreferences(prefNames[0], shownIds, prefNames[1], shownWidths);
                    }
                    catch (TCException e) {
                        String title = VariantRuleDialog.this.reg.getString("errorSavingPSEPropTablePrefs.TITLE");
                        MessageBox.post(Utilities.getParentFrame(VariantRuleDialog.this.getFrame()), e, title);
                    }
                }
            }
        });
    }

    protected void addMouseListenerToHeaderInTable()
    {
        MouseAdapter headerListener = new MouseAdapter()
        {
            public void mouseReleased(MouseEvent event)
            {
                // Only a release whose modifier mask is exactly 16 saves the table layout, so a
                // release with another button or a modifier key held adds bits and skips the save.
                if (event.getModifiers() == 16)
                    VariantRuleDialog.this.saveTableToPrefs();
            }
        };
        this.varRuleTable.getTableHeader().addMouseListener(headerListener);
    }

    protected void refreshForNewBOMLine()
            throws TCException
    {
    }

    public void refreshForGivenBOMLine(TCComponentBOMLine line)
            throws TCException
    {
    }

    /**
     * Returns null after showing the error when the requirement cannot be built, and the new-VI
     * handler treats null as a reason to stop.
     */
    public VariantItemRequirement getVIRequirement() {
        try {
            return new VariantItemRequirement(this, true);
        } catch (TCException e)  {
            MessageBox.post(e);
        }
        return null;
    }

    /**
     * One combo box renders every Value cell and holds only that cell's value each time, so
     * display never needs the editor's allowed-values list.
     */
    class ComboBoxRenderer extends JComboBox
            implements TableCellRenderer
    {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            removeAllItems();
            addItem(value);
            return this;
        }
    }

    /**
     * Enables the filter check box only while some row has a non-empty value. It reacts to updates
     * of the Value column, such as the cell updates fired after setValueAt.
     */
    private class IC_TableModelListener
            implements TableModelListener
    {
        public void tableChanged(TableModelEvent event)
        {
            if ((VariantRuleDialog.this.m_filterUnconfiguredDueToClassicVariantsCheckBox != null) && (event.getColumn() == 3))
                VariantRuleDialog.this.m_filterUnconfiguredDueToClassicVariantsCheckBox.toggleEnabled(VariantRuleDialog.this.varRuleTableModel.hasNonEmptyVariantValues());
        }
    }

    /**
     * Passes each event to SortModel first. For events covering all columns, such as those from
     * fireTableDataChanged, it then updates the filter check box in the same way.
     */
    private class SortModel2 extends SortModel
    {
        public SortModel2(Container container, JTable table, int sortColumn)
        {
            super(container, table, sortColumn);
        }

        public void tableChanged(TableModelEvent event)
        {
            super.tableChanged(event);
            if ((VariantRuleDialog.this.m_filterUnconfiguredDueToClassicVariantsCheckBox != null) && (event.getColumn() == -1))
                VariantRuleDialog.this.m_filterUnconfiguredDueToClassicVariantsCheckBox.toggleEnabled(VariantRuleDialog.this.varRuleTableModel.hasNonEmptyVariantValues());
        }
    }

    /**
     * Each row is a list of six entries: item, option name, description, value, the how-set and
     * where-set text joined by a space, and the Integer how-set code. Only the first five are
     * columns, and the code feeds sorting and the non-empty tracking. optionAndRev is
     * index-aligned with the rows, so model row i edits and lists values through optionAndRev[i].
     */
    public class VarRuleTableModel extends AbstractTableModel
            implements InterfaceSortDataModel
    {
        private SortModel sortModel;
        private final List<List> dataVector = new ArrayList();

        private final List<String> columnNames = new ArrayList();
        /**
         * Allowed values per option revision, read by isCellEditable before it fetches values for
         * that revision.
         */
        private final Map<TCComponent, List<String>> allowedValuesHashTbl = new HashMap();
        private VariantRuleDialog.VarRuleTableModel.OptionAndRev[] optionAndRev;

        public VarRuleTableModel() {
            setColumnNames(VariantRuleDialog.this.colNames);
        }

        /**
         * Each call starts a new thread, and the rows are replaced when its event-thread update
         * runs.
         */
        public void loadData() {
            new LoadTableData().start();
        }

        public void setSortModel(SortModel sortModel)
        {
            this.sortModel = sortModel;
        }

        /**
         * Returns the view column at a view index from the table's column model, not a model
         * column.
         */
        public TableColumn getColumn(int index) {
            return VariantRuleDialog.this.varRuleTable.getColumnModel().getColumn(index);
        }

        /**
         * Builds rows from the working rule and rebuilds optionAndRev in the same order. On a
         * TCException, the error is shown and the rows collected so far are returned.
         */
        public List getModelData() {
            List rows = new ArrayList();

            try
            {
                TCComponentVariantRule.OptionCompleteData[] completeOptionsData = VariantRuleDialog.this.variantRule.getCompleteOptionsData();
                this.optionAndRev = new VariantRuleDialog.VarRuleTableModel.OptionAndRev[completeOptionsData.length];

                for (int i = 0; i < completeOptionsData.length; i++) {
                    // A rule with more than one value for an option is rejected, since each row
                    // shows only values[0].
                    if (completeOptionsData[i].values.length > 1) {
                        throw new MultipleOptionValuesException();
                    }
                    rows.add(new Object[] { ((TCComponentVariantOption)completeOptionsData[i].option).getItem().toDisplayString(), completeOptionsData[i].optionName, completeOptionsData[i].optionDescription, completeOptionsData[i].values[0], new StringBuilder().append(completeOptionsData[i].howSet).append(" ").append(completeOptionsData[i].whereSet).toString(), Integer.valueOf(completeOptionsData[i].howSetInt) });

                    this.optionAndRev[i] = new VariantRuleDialog.VarRuleTableModel.OptionAndRev(completeOptionsData[i].option, completeOptionsData[i].optionRev);
                }

                return rows;
            }
            catch (TCException e)
            {
                MessageBox.post(e);
            }
            return rows;
        }

        /**
         * Unlike the form without arguments, this clears the current rows at once, and it uses the
         * option's item ID instead of its item's display string.
         */
        public List getModelData(TCComponentVariantRule rule)
        {
            List rows = new ArrayList();
            try
            {
                removeAllElements();
                TCComponentVariantRule.OptionCompleteData[] completeOptionsData = rule.getCompleteOptionsData();

                this.optionAndRev = new VariantRuleDialog.VarRuleTableModel.OptionAndRev[completeOptionsData.length];
                for (int i = 0; i < completeOptionsData.length; i++) {
                    if (completeOptionsData[i].values.length > 1) {
                        throw new MultipleOptionValuesException();
                    }

                    rows.add(new Object[] { completeOptionsData[i].itemID, completeOptionsData[i].optionName, completeOptionsData[i].optionDescription, completeOptionsData[i].values[0], new StringBuilder().append(completeOptionsData[i].howSet).append(" ").append(completeOptionsData[i].whereSet).toString(), Integer.valueOf(completeOptionsData[i].howSetInt) });

                    this.optionAndRev[i] = new VariantRuleDialog.VarRuleTableModel.OptionAndRev(completeOptionsData[i].option, completeOptionsData[i].optionRev);
                }

                return rows;
            }
            catch (TCException e)
            {
                MessageBox.post(e);
            }
            return rows;
        }

        /**
         * A null input gives null. Otherwise the result is a new list with the same elements in
         * the same order.
         */
        public List convertToVector(Object[] values) {
            if (values == null) {
                return null;
            }
            List list = new ArrayList(values.length);
            for (Object value : values) {
                list.add(value);
            }
            return list;
        }

        /**
         * Header texts come from the registry key "varRuleCol." plus each id, so the Value column
         * uses "varRuleCol.Value".
         */
        public void setColumnNames(String[] names)
        {
            this.columnNames.clear();
            for (String name : names)
                this.columnNames.add(VariantRuleDialog.this.reg.getString(new StringBuilder().append("varRuleCol.").append(name).toString()));
        }

        /**
         * Removes all five columns from the view and re-adds them in the order of columnIds,
         * leaving out any id that is not listed. For example, ids {"Option","Value"} keep only
         * those two columns, with Option first. Each id is expected to be one of colNames.
         */
        public void moveColumnNames(String[] columnIds)
        {
            TableColumn[] columns = new TableColumn[VariantRuleDialog.this.colNames.length];
            int[] positions = new int[columnIds.length];
            for (int j = 0; j < VariantRuleDialog.this.colNames.length; j++) {
                columns[j] = VariantRuleDialog.this.varRuleTable.getColumnModel().getColumn(j);
            }
            for (int j = 0; j < columnIds.length; j++) {
                int i = 0;
                while ((i < VariantRuleDialog.this.colNames.length) && (!columnIds[j].equals(VariantRuleDialog.this.colNames[i])))
                    i++;
                positions[j] = i;
            }

            for (int j = 0; j < VariantRuleDialog.this.colNames.length; j++) {
                VariantRuleDialog.this.varRuleTable.removeColumn(columns[j]);
            }
            for (int j = 0; j < columnIds.length; j++)
                VariantRuleDialog.this.varRuleTable.addColumn(columns[positions[j]]);
        }

        /**
         * Widths are character counts multiplied by charWidth and applied by view position. For
         * example, "20" with charWidth 9 gives a preferred width of 180 pixels. Each entry must
         * parse as an integer.
         */
        public void setColumnWidths(String[] widths)
        {
            if (VariantRuleDialog.this.charWidth <= 0) {
                Font font = VariantRuleDialog.this.getFont();
                FontMetrics fontMetrics = VariantRuleDialog.this.getFontMetrics(font);
                VariantRuleDialog.this.charWidth = ((fontMetrics.charWidth('W') + fontMetrics.charWidth('a')) / 2);
            }
            for (int i = 0; i < widths.length; i++)
                getColumn(i).setPreferredWidth(VariantRuleDialog.this.charWidth * Integer.valueOf(widths[i]).intValue());
        }

        public int getRowCount()
        {
            return this.dataVector.size();
        }

        public int getColumnCount()
        {
            return this.columnNames.size();
        }

        /**
         * Reads rows by model index. For the State column, the hidden code is turned into a sort
         * rank: codes 4, 5, 1, 3, 2, 6, 7 and 8 sort as 1 to 8 in that order, and code 0 keeps
         * rank 0. The rank array covers codes 0 to 8 only.
         */
        public Object getCompareValueAt(int row, int column)
        {
            if (column == 4) {
                // sort rank for each "how set" code
                int[] rank = new int[9];
                rank[1] = 3;
                rank[2] = 5;
                rank[3] = 4;
                rank[4] = 1;
                rank[5] = 2;
                rank[6] = 6;
                rank[7] = 7;
                rank[8] = 8;
                return Integer.valueOf(rank[((Integer) this.dataVector.get(row).get(5)).intValue()]);
            }

            return this.dataVector.get(row).get(column);
        }

        /**
         * Maps the view row to a model row, and a model row of -1 from the sort model yields null.
         */
        public Object getValueAt(int row, int column)
        {
            int modelRow = this.sortModel.getModelRow(row);
            if (modelRow != -1) {
                return this.dataVector.get(modelRow).get(column);
            }
            return null;
        }

        /**
         * Called with a model row after a Value edit. A rank above zero means a how-set code from
         * 1 to 8, so the option name is added. Otherwise the name is removed.
         */
        protected void mark(int row, int column)
        {
            String optionName;
            if (column == 3) {
                optionName = (String)this.dataVector.get(row).get(1);
                if (((Integer)getCompareValueAt(row, 4)).intValue() > 0)
                    VariantRuleDialog.this.nonEmptyList.add(optionName);
                else if (VariantRuleDialog.this.nonEmptyList.contains(optionName))
                    VariantRuleDialog.this.nonEmptyList.remove(optionName);
            }
        }

        /**
         * Adds the names of rows with a nonzero code without clearing the set first.
         */
        protected void initNonEmptyValueList()
        {
            String optionName;
            for (int i = this.dataVector.size(); i-- > 0; )
            {
                optionName = (String)this.dataVector.get(i).get(1);
                if (((Integer)getCompareValueAt(i, 4)).intValue() > 0)
                    VariantRuleDialog.this.nonEmptyList.add(optionName);
            }
        }

        protected boolean hasNonEmptyVariantValues()
        {
            return VariantRuleDialog.this.nonEmptyList.size() > 0;
        }

        /**
         * Only the Value column is written. The view row is mapped to a model row once, and that
         * model row is used both in the queued rule update and in the later cell update.
         */
        public void setValueAt(final Object value, int viewRow, final int col)
        {
            final int row = this.sortModel.getModelRow(viewRow);
            if (col == 3) {
                VariantRuleDialog.this.theSession.queueOperation(new AbstractAIFOperation("saveTablePreference")
                {
                    public void executeOperation()
                    {
                        try {
                            // An empty string, the first combo entry, unsets the option, and any
                            // other value is set as the option's value.
                            if ("".equals(value))
                                VariantRuleDialog.this.variantRule.unsetOptionValue(VariantRuleDialog.VarRuleTableModel.this.optionAndRev[row].option);
                            else {
                                VariantRuleDialog.this.variantRule.setOptionValue(VariantRuleDialog.VarRuleTableModel.this.optionAndRev[row].option, (String)value);
                            }
                            // The rows' values are refreshed from the rule before the event-thread
                            // update. On failure the error is shown and the cell is left
                            // unchanged.
                            VariantRuleDialog.VarRuleTableModel.this.getOptionsValueData();
                        } catch (TCException e) {
                            MessageBox.post(e);
                            return;
                        }
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                // Back on the event thread, the edited cell is stored, and the
                                // title shows the modified marker when a stored rule exists. The
                                // non-empty set and the view are then updated.
                                VariantRuleDialog.this.updateTitleAndButtons(VariantRuleDialog.this.savedVariantRule != null);
                                VariantRuleDialog.VarRuleTableModel.this.dataVector.get(row).set(col, value);
                                VariantRuleDialog.this.varRuleTableModel.mark(row, col);
                                VariantRuleDialog.this.varRuleTableModel.fireTableCellUpdated(row, col);
                                VariantRuleDialog.this.varRuleTable.validate();
                                VariantRuleDialog.this.varRuleTable.repaint();
                            }
                        });
                    }

                });
            }
        }

        /**
         * Refreshes the value, state text and code of the existing rows from the working rule
         * without rebuilding them. Each row's option is matched to the rule's data by reference
         * identity, and a row with no matching entry keeps its old values.
         */
        public void getOptionsValueData()
        {
            try
            {
                VariantRuleDialog.this.nonEmptyList.clear();
                TCComponentVariantRule.OptionCompleteData[] completeOptionsData = VariantRuleDialog.this.variantRule.getCompleteOptionsData();
                for (int i = 0; i < this.optionAndRev.length; i++) {
                    TCComponent option = this.optionAndRev[i].option;
                    TCComponentVariantRule.OptionCompleteData[] datas = completeOptionsData;
                    int length = completeOptionsData.length;
                    for (int j = 0; j < length; j++) {
                        TCComponentVariantRule.OptionCompleteData data = datas[j];

                        if (data.values.length > 1) {
                            throw new MultipleOptionValuesException();
                        }
                        Object dataOption = data.option;
                        if (option != dataOption)
                            continue;
                        List row = this.dataVector.get(i);
                        row.set(3, data.values[0]);
                        row.set(4, new StringBuilder().append(data.howSet).append(" ").append(data.whereSet).toString());
                        row.set(5, Integer.valueOf(data.howSetInt));
                        // Here the Integer how-set code, not the option name, is added to the
                        // non-empty set.
                        if (data.howSetInt > 0)
                            VariantRuleDialog.this.nonEmptyList.add(Integer.valueOf(data.howSetInt));
                        break;
                    }
                }
            }
            catch (TCException e)
            {
                MessageBox.post(e);
            }
        }

        public String getColumnName(int index)
        {
            return this.columnNames.get(index);
        }

        /**
         * Maps a model index to its id in colNames.
         */
        public String getColumnID(int index) {
            return VariantRuleDialog.this.colNames[index];
        }

        public void addRow(Object[] values)
        {
            this.dataVector.add(convertToVector(values));
        }

        public void removeAllElements() {
            this.dataVector.clear();
        }

        public boolean isCellEditable(int row, int column)
        {
            int modelRow = this.sortModel.getModelRow(row);
            if (column != 3) {
                return false;
            }

            // As a side effect, the shared combo editor is refilled for this row's option revision
            // on every check, even when the method then returns false for a VI item.
            VariantRuleDialog.this.comboBoxEditor.removeAllItems();
            TCComponent optionRev = this.optionAndRev[modelRow].optionRev;

            List allowedValues = (List)this.allowedValuesHashTbl.get(optionRev);
            String[] values;
            // Without a list in the map, allowed values are fetched from the RDV service for
            // architecture applications and from the rule type otherwise. A fetch failure shows
            // the error and makes the cell read-only.
            if (allowedValues == null) {
                allowedValues = new ArrayList();
                values = null;
                try {
                    if(VariantRuleDialog.this.architecture)
                        values = VariantRuleDialog.this.theSession.getRDVService().getVRuleVariantValues(VariantRuleDialog.this.bomLine.window(), this.optionAndRev[modelRow].optionRev);
                    else
                        values = VariantRuleDialog.this.varRuleType.listOptionRevValues(this.optionAndRev[modelRow].optionRev);
                }
                catch (TCException e)
                {
                    MessageBox.post(e);
                    return false;
                }

                // The empty string comes first so that a user can unset the value, followed by the
                // fetched values in sorted order.
                allowedValues.add("");
                Arrays.sort(values);
                for (String value : values) {
                    allowedValues.add(value);
                }

            }

            for (int j = 0; j < allowedValues.size(); j++) {
                VariantRuleDialog.this.comboBoxEditor.addItem(allowedValues.get(j));
            }
            // Rows of a VI item are never editable.
            if(VariantRuleDialog.this.isVi)
                return false;
            return true;
        }

        /**
         * Returns false as soon as a row in view order has an empty-string value. Rows whose value
         * is null, such as view rows with no model row, do not count, and an empty table counts as
         * complete.
         */
        public boolean tableIsComplete()
        {
            for(int i = 0; i < getRowCount(); i++)
            {
                Object value = getValueAt(i, 3);
                if(value != null && ((String)value).equals(""))
                    return false;
            }

            return true;
        }

        /**
         * Runs getModelData off the event thread with a wait cursor shown. It then hands the rows
         * to the event thread, which replaces all rows, rebuilds the non-empty tracking, fires a
         * full data change and restores the default cursor.
         */
        public class LoadTableData extends Thread
        {
            public void run() {
                VariantRuleDialog.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // The current rows stay until the new rows replace them on the event thread.
                List modelData = VariantRuleDialog.VarRuleTableModel.this.getModelData();
                SwingUtilities.invokeLater(new UpdateTableModel(modelData));
            }

            class UpdateTableModel implements Runnable
            {
                List rows;

                public UpdateTableModel(List rows)
                {
                    this.rows = rows;
                }

                public void run() {
                    // Rows are replaced in one event-thread step, so the table never shows a
                    // partly filled list.
                    VariantRuleDialog.VarRuleTableModel.this.removeAllElements();
                    for (int i = 0; i < rows.size(); i++)
                        VariantRuleDialog.VarRuleTableModel.this.addRow((Object[])rows.get(i));
                    VariantRuleDialog.VarRuleTableModel.this.initNonEmptyValueList();
                    VariantRuleDialog.this.varRuleTableModel.fireTableDataChanged();
                    VariantRuleDialog.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        }

        /**
         * Pairs a row's option with its option revision. The option is used to set values and to
         * match refreshed data, and the revision is used to list allowed values.
         */
        public class OptionAndRev
        {
            public TCComponent option = null;

            public TCComponent optionRev = null;

            public OptionAndRev(TCComponent option, TCComponent optionRev)
            {
                this.option = option;
                this.optionRev = optionRev;
            }
        }
    }
}
