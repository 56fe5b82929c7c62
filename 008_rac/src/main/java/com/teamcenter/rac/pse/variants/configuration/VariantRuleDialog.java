package com.teamcenter.rac.pse.variants.configuration;

import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AIFTransferable;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.commands.newitem.NewItemDialog;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.cme.InterfaceCMEBOMTreePanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindow.VariantConfigurationMode;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentSavedVariantRule;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentVariantRule;
import com.teamcenter.rac.kernel.TCComponentVariantRuleType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.variants.BOMVariantOptionValueModel;
import com.teamcenter.rac.kernel.variants.BOMVariantRuleModel;
import com.teamcenter.rac.kernel.variants.BOMVariantRulePartialException;
import com.teamcenter.rac.kernel.variants.BOMVariantSOAHelper;
import com.teamcenter.rac.pse.revisionrules.InterfaceConfigurable;
import com.teamcenter.rac.pse.variants.IVariantRuleDialog;
import com.teamcenter.rac.pse.variants.VariantDialogHelper;
import com.teamcenter.rac.pse.variants.VariantRuleDialogInput;
import com.teamcenter.rac.pse.variants.configuration.VariantRuleLoadDialog.LoadingType;
import com.teamcenter.rac.pse.variants.sosvi.VariantItemRequirement;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.ColumnViewerSorter;
import com.teamcenter.rac.util.ConfirmDialog;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * The BOM line supplies the session that queues all background work; m_bomwindow, m_itemRevision
 * and the mode flags are filled in by the operation queued in createDialogArea, and handlers that
 * read them rely on that operation having run.
 */
public class VariantRuleDialog extends AbstractVariantRuleLoadDialog implements IVariantRuleDialog
{

	// Sort rank of the option value states: the position of a HowSet value in this array is its rank
	private static final int HowSetSortOrder[] = { 0, 3, 5, 4, 1, 2, 6, 7, 8 };
	/**
	 * Marker strings placed in m_overlayColumnHeaderList for the two fixed overlay columns;
	 * createColumns_Overlay and reorderOverlayTableColumns recognise them with equals, while saved
	 * rules in the same list are matched by identity.
	 */
	private static final String ITEM_REVISION_HEADER = "item_revision_header";
	private static final String OPTION_HEADER = "option_header";
	/**
	 * Suffixes appended to the application id to form the ConfirmDialog cookie names for the
	 * exit-multi-value and exit-overlay prompts, so each application gets its own cookie.
	 */
	private static final String EXIT_120_COOKIE_NAME_SUFFIX = "_Exit120PercentModeMessage";
	private static final String EXIT_OVERLAY_COOKIE_NAME_SUFFIX = "_ExitOverlayModeMessage";
	/**
	 * Preference-driven switches set by loadPreferenceSettings; each starts false and decides
	 * whether the related widget is created at all.
	 */
	private boolean m_isConfigureToLoadSupported;
	private boolean m_isCreateLegacyVISupported, m_isExpandOnOpenSupported, m_isForceVariantRuleLoadSupported;
	/**
	 * m_isVariantRuleUneditable is true when the top line's item reports isVi() or the window
	 * already filters in configure-to-load mode; both editing supports read it to refuse cell
	 * edits. m_runConfigureToLoad records the checkbox choice and is consumed once by OK or Apply.
	 */
	private boolean m_isToplineVI, m_isWindowInConfigureToLoadMode, m_runConfigureToLoad, m_isVariantRuleUneditable;
	/**
	 * Sorters in the same order as the table columns were created, so an index into this list is
	 * also a column creation index; buildTable and restoreVariantRuleTableColumnSettings depend on
	 * that.
	 */
	private List<ColumnViewerSorter> m_columnViewerSorterList = new ArrayList<ColumnViewerSorter>(0);
	/**
	 * Mode the dialog currently shows; it is null until the first setActiveVariantConfigMode, so
	 * that first call always counts as a change and builds the table.
	 */
	private TCComponentBOMWindow.VariantConfigurationMode m_activeVariantConfigMode;
	/**
	 * Shared rule model: one entry outside overlay mode, one entry per saved rule in overlay mode.
	 * Methods that read index 0 expect at least one entry.
	 */
	private List<VariantRuleModel> m_activeVariantRules = new ArrayList<VariantRuleModel>(0);
	private TCComponentBOMLine m_bomline;
	private TCComponentBOMWindow m_bomwindow;
	private TCComponentItemRevision m_itemRevision;
	/**
	 * Rows of the overlay table, one per distinct option and owning item across all active rules,
	 * rebuilt by resetOptionsListInOverlay.
	 */
	private List<VariantOptionOverlayModel> m_optionsInOverlay = new ArrayList<VariantOptionOverlayModel>(0);
	/**
	 * Overlay column keys in creation order: the two marker strings followed by saved variant
	 * rules; entry i here belongs to table column index i.
	 */
	private List<Object> m_overlayColumnHeaderList = new ArrayList<Object>(0);
	private boolean m_isMultiValueOptionSupported, m_isOverlaySupported;
	private Button m_addToOverlayButton;
	private Button m_allowMultipleOptionValuesCheckbox;
	private Button m_applyButton;
	private Button m_cancelButton;
	private Button m_clearButton;
	private Button m_configureOnLoadCheckbox;
	private Button m_copyButton;
	private Button m_exitOverlayButton;
	private Button m_loadButton;
	private Button m_newVIButton;
	private Button m_okButton;
	private Button m_reloadButton;
	private Button m_removeFromOverlayButton;
	private Button m_saveButton;
	private Button m_saveAsButton;
	private Button m_showDialogOnBOMOpenCheckbox;
	private Composite m_buttonStackComposite;
	private Composite m_dialogComposite;
	private Composite m_firstLevelButtonsComposite;
	private Composite m_lowerCheckboxOptionsComposite;
	private Composite m_overlayButtonsComposite;
	private Composite m_stackComposite;
	private Composite m_upperCheckboxOptionsComposite;
	private Label m_allowMultipleOptionValuesNoteLabel;
	private TCSession m_session;
	private VariantRuleDialogInput m_variantRuleDialogInput;
	private Registry m_variantRegistry;
	private Composite m_variantRuleTableComposite;
	/**
	 * Window configuration that Cancel writes back; replaced by takeVariantConfigurationSnapshot
	 * on open and after each successful apply.
	 */
	private IC_VariantConfiguration m_variantConfigurationSnapshot;
	private TableViewer m_variantRulesTableViewer;

	/**
	 * The snapshot starts empty, so a Cancel before any rule was read finds no rule and reports
	 * that the rule cannot be reset instead of writing to the window.
	 */
	public VariantRuleDialog(Shell shell, TCComponentBOMLine bomline)
	{
		super(shell);
		m_variantConfigurationSnapshot = new IC_VariantConfiguration();
		m_variantRegistry = Registry.getRegistry("com.teamcenter.rac.pse.variants.variants");
		setShellStyle(68848);
		m_bomline = bomline;
		m_session = m_bomline.getSession();
	}

	/**
	 * The input may carry a rule to show instead of a copy of the window's first rule and may
	 * preselect the configure-to-load checkbox; createDialogArea and
	 * contributeLowerCheckboxOptionsOnPreferenceSettings read it later.
	 */
	public VariantRuleDialog(Shell shell, VariantRuleDialogInput input)
	{
		this(shell, input.getBOMLine());
		m_variantRuleDialogInput = input;        
	}

    /**
     * Only dialogs that VariantDialogHelper records as opened from setModelRoot are removed from
     * it; any other dialog passes through unchanged.
     */
    @Override
    public void closeSignaled() {
        if(wasInvokedFromSetModelRoot())
        {
            VariantDialogHelper.remove(this);
        }
    }
    
    /** Checks whether this dialog was invoked from setModelRoot.
     * 
     * @return true if invoked from setModelRoot
     */
    @Override
    public boolean wasInvokedFromSetModelRoot() {
        return VariantDialogHelper.wasInvokedFromSetModelRoot(this);
     }
    
    @Override
    public boolean close()
    {
        // no matter it is invoked from setModelRoot() or not, get a chance to do clean up
        closeSignaled();
        return super.close();
    }

	/**
	 * Closing the shell from its window control takes the same path as Cancel, so the snapshot is
	 * written back there too.
	 */
	@Override
	protected void handleShellCloseEvent()
	{
		cancelPressed();
	}

	/**
	 * Writes the snapshot back in the background and closes the dialog from the display thread
	 * afterward, whether the write worked, failed or was skipped. Cancel is disabled first so a
	 * second press cannot queue another restore while one runs.
	 */
	@Override
	protected void cancelPressed()
	{
		m_cancelButton.setEnabled(false);
		AbstractAIFOperation findAIFOperation = new AbstractAIFOperation()
		{
			@Override
			public void executeOperation() throws Exception
			{
				Exception e = null;
				boolean isCancelFailed = false;
				try
				{
					// When the rules are uneditable the window is left untouched and the dialog
					// only closes.
					if (!m_isVariantRuleUneditable)
					{
						// A snapshot without a rule in the single-rule modes, or without saved
						// rules in overlay, cannot be written back, so it is flagged and reported
						// as cannotResetVariantRule instead. Example: the load failed before
						// takeVariantConfigurationSnapshot ran, so getVariantRule() is still null.
						if ((m_variantConfigurationSnapshot.getVariantConfigurationType() != TCComponentBOMWindow.VariantConfigurationMode.Overlay
								&& m_variantConfigurationSnapshot.getVariantRule() == null)
								|| (m_variantConfigurationSnapshot.getVariantConfigurationType() == TCComponentBOMWindow.VariantConfigurationMode.Overlay
								&& m_variantConfigurationSnapshot.getSavedVariantRules().isEmpty()))
						{
							isCancelFailed = true;
						}
						if (!isCancelFailed)
						{
							applySnapshotVariantRules();
						}
					}
				}
				catch (Exception ex)
				{
					e = ex;
                    Logger.getLogger(VariantRuleDialog.class).error(ex.getLocalizedMessage(), ex);
				}

				final Exception operationException = e;
				final boolean cancelFailed = isCancelFailed;
				Display.getDefault().asyncExec(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							if (operationException != null)
							{
								displayException(operationException);
							}
							else if (cancelFailed)
							{
								MessageBox.post(new TCException(m_variantRegistry.getString("cannotResetVariantRule.MSG")));
							}
							// These run on every outcome, so the tree is expanded and the table
							// layout stored even after a failed restore, before the base class
							// closes the dialog.
							expandIfRootLine();
							saveVariantRuleTableColumnSettings();
							VariantRuleDialog.super.cancelPressed();

						}
						finally
						{
							// Cleared in finally so the busy cursor is reset even when a message
							// box or settings call throws; every display-thread block in this
							// class follows the same pattern.
							setCursorBusy(false);
						}
					}
				});
			}
		};
		findAIFOperation.addOperationListener(new IC_OperationExecutionListener());
		m_session.queueOperation(findAIFOperation);
	}

	/**
	 * Only OK and Cancel go in the button bar; the rule actions live in the row built by
	 * contributeFirstLevelButtons.
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent)
	{
		m_okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		m_cancelButton = createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	/**
	 * The title starts empty and the message shows a loading text; the background load clears the
	 * message and updateDisplayOnSVRChange sets the title later.
	 */
	@Override
	protected Control createContents(Composite parent)
	{
		Control contents = super.createContents(parent);
		getShell().setText(m_variantRegistry.getString("varRule.title"));
		setTitle("");
		setMessage(m_variantRegistry.getString("loadVariantRule.MSG"));
		return contents;
	}

	/**
	 * Widgets that do not depend on preferences are built here; the rest is added on the display
	 * thread once the queued operation has read the preferences and the window state. The stack
	 * composite holds both the upper checkbox area and the overlay button area, and only one of
	 * them is shown at a time.
	 */
	@Override
	protected Control createDialogArea(Composite parent)
	{
		m_dialogComposite = (Composite) super.createDialogArea(parent);
		m_stackComposite = new Composite(m_dialogComposite, SWT.NONE);
		m_stackComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		m_stackComposite.setLayout(new StackLayout());
		contributeUpperCheckboxOptions(m_stackComposite);
		contributeOverlayButtons(m_stackComposite);
		contributeVariantRuleTable(m_dialogComposite);
		contributeFirstLevelButtons(m_dialogComposite);
		contributeLowerCheckboxOptions(m_dialogComposite);

		AbstractAIFOperation findAIFOperation = new AbstractAIFOperation()
		{
			@Override
			public void executeOperation() throws Exception
			{
				Exception e = null;
				VariantConfigurationMode configurationMode = null;
				try
				{
					// Preferences are read first because the mode check below needs
					// m_isOverlaySupported and m_isMultiValueOptionSupported.
					loadPreferenceSettings();
					if (m_isCreateLegacyVISupported)
					{
						m_bomline.getChildren();
					}
					m_bomwindow = m_bomline.window();
					m_itemRevision = m_bomline.getItemRevision();
					m_isToplineVI = m_bomline.getItem().isVi();
					m_isWindowInConfigureToLoadMode = m_bomwindow.getFilterUnconfiguredDueToClassicVariantsMode();
					// Either condition blocks editing: the editing supports refuse cell edits and,
					// on the display thread, the buttons are disabled.
					m_isVariantRuleUneditable = m_isToplineVI || m_isWindowInConfigureToLoadMode;
					configurationMode = m_bomwindow.getVariantConfigurationMode();
					// A window already in overlay or multi-value mode can only be shown when that
					// mode is enabled for this application; otherwise loading stops with an error
					// naming the application, which leaves the dialog disabled.
					if ((configurationMode == TCComponentBOMWindow.VariantConfigurationMode.Overlay && !m_isOverlaySupported)
							|| (configurationMode == TCComponentBOMWindow.VariantConfigurationMode.SingleRuleMultiValue && !m_isMultiValueOptionSupported))
					{
						throw new TCException(m_variantRegistry.getStringWithSubstitution("appHasNoAccess.MSG", new String[] { getApplication().getTitle() }));
					}

					List<BOMVariantRuleModel> variantRules = BOMVariantSOAHelper.getVariantRules(m_bomwindow);
					// With no rules returned, no snapshot is taken and m_activeVariantRules stays
					// empty.
					if (variantRules != null && !variantRules.isEmpty())
					{
						// The snapshot is taken from the window's own rules before any rule is
						// loaded into the dialog, so Cancel returns to what the window showed at
						// open.
						takeVariantConfigurationSnapshot(variantRules, configurationMode);
						if (configurationMode == TCComponentBOMWindow.VariantConfigurationMode.Overlay)
						{
							m_activeVariantRules.clear();
							for (BOMVariantRuleModel variantRute : variantRules)
							{
								m_activeVariantRules.add(new VariantRuleModel(variantRute));
							}
						}
						else
						{
							TCComponentVariantRule variantRule = null;
							// Outside overlay mode the dialog edits one rule: the one in the
							// dialog input if present, else the result of copy() on the window's
							// first rule.
							if (m_variantRuleDialogInput != null && m_variantRuleDialogInput.getVariantRule() != null)
							{
								variantRule = m_variantRuleDialogInput.getVariantRule();
							}
							else
							{
								variantRule = variantRules.get(0).getVariantRule().copy();
							}
							loadActiveVariantRules(variantRule);
						}
					}
				}
				catch (Exception ex)
				{
					e = ex;
                    Logger.getLogger(VariantRuleDialog.class).error(ex.getLocalizedMessage(), ex);
				}

				final Exception operationException = e;
				final VariantConfigurationMode operationConfigMode = configurationMode;
				Display.getDefault().asyncExec(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							// Clears the loading message set in createContents.
							setMessage("");
							if (operationException != null)
							{
								// A failed load leaves the dialog read-only, with Cancel
								// relabelled Close as the way out.
								m_isVariantRuleUneditable = true;
								disableButtons();
								displayException(operationException);
							}
							else if (m_isWindowInConfigureToLoadMode)
							{
								// Order matters in both branches: the preference widgets must
								// exist before setActiveVariantConfigMode shows the exit-overlay
								// button and multi-value checkbox, and that call must build the
								// table before saved column settings can be applied to it.
								updateDisplayOnPreferenceSettings();
								setActiveVariantConfigMode(operationConfigMode);
								restoreVariantRuleTableColumnSettings();
								disableButtons();
								// In configure-to-load mode the user may open the line in a new
								// window, and the dialog then closes itself.
								if (openBOMInNewWindow())
								{
									close();
								}
							}
							else
							{
								updateDisplayOnPreferenceSettings();
								setActiveVariantConfigMode(operationConfigMode);
								restoreVariantRuleTableColumnSettings();
								if (m_isToplineVI)
								{
									disableButtons();
								}
                                // One rule with no options leaves the table empty, so an
                                // information message explains it.
                                if (m_activeVariantRules.size() == 1 && m_activeVariantRules.get(0).getOptions().isEmpty())
                                {
                                    MessageBox.post(m_variantRegistry.getString("noOptionDataInVariantRule.MSG"),
                                            m_variantRegistry.getString("varRule.title"), MessageBox.INFORMATION);
								}
							}
						}
						finally
						{
							setCursorBusy(false);
						}
					}
				});
			}
		};

		findAIFOperation.addOperationListener(new IC_OperationExecutionListener());
		m_session.queueOperation(findAIFOperation);
		return m_dialogComposite;
	}

    /**
     * Uses the base size only when the plugin already has a settings section named after this
     * class, which getDialogSettings creates on first use; otherwise, or when the plugin instance
     * is missing, the dialog opens at 800 by 600.
     */
    @Override
    protected Point getInitialSize() {
        if (AifrcpPlugin.getDefault() != null) {
            String sectionName = getClass().getName();
            IDialogSettings winSettings = AifrcpPlugin.getDefault().getDialogSettings().getSection(sectionName);
            if (winSettings != null)
               return super.getInitialSize();
        }
        return new Point(800, 600);
    }

	/**
	 * Stores column order, widths, sort column and sort direction under VariantRuleTableSettings
	 * together with the mode they belong to. Entry i of the order array is the creation index
	 * shown at display position i and entry i of the width array is that column's width. Example:
	 * columns created as 0,1,2 but shown as 2,0,1 store order [2,0,1] and widths [w2,w0,w1]. A
	 * table without columns stores nothing.
	 */
	private void saveVariantRuleTableColumnSettings()
	{
		Table table = m_variantRulesTableViewer.getTable();
		if (table.getColumnCount() < 1)
			return;
		String columnOrderArray[] = new String[table.getColumnCount()];
		String columnWidthArray[] = new String[table.getColumnCount()];
		for (int i = 0; i < table.getColumnOrder().length; i++)
		{
			columnOrderArray[i] = String.valueOf(table.getColumnOrder()[i]);
			columnWidthArray[i] = String.valueOf(table.getColumn(table.getColumnOrder()[i]).getWidth());
		}
		// Stays -1 when no column is sorted; restore treats -1 as no sort to reapply.
		int sortColIndex = -1;
		if (table.getSortColumn() != null)
		{
			columnLoop: for (int i = 0; i < table.getColumns().length; i++)
			{
				if (table.getColumn(i) == table.getSortColumn())
				{
					sortColIndex = i;
					break columnLoop;
				}
			}

		}
		int sortOrderInt = table.getSortDirection();

		IDialogSettings settings = getDialogSettings();
		IDialogSettings autoSaveWarnSettings = settings.getSection("VariantRuleTableSettings");
		if (autoSaveWarnSettings == null)
		{
			autoSaveWarnSettings = settings.addNewSection("VariantRuleTableSettings");
		}
		autoSaveWarnSettings.put("VariantConfigurationMode", m_activeVariantConfigMode.toInt());
		autoSaveWarnSettings.put("VariantConfigurationHeaderColumnOrder", columnOrderArray);
		autoSaveWarnSettings.put("VariantConfigurationHeaderColumnWidths", columnWidthArray);
		autoSaveWarnSettings.put("VariantConfigurationSortColumn", sortColIndex);
		autoSaveWarnSettings.put("VariantConfigurationSortOrder", sortOrderInt);
	}

	/**
	 * Reapplies saved settings only when they fit the current table: the same single-rule mode,
	 * either single-rule mode after the other since both have the same five columns, or overlay
	 * with the same column count. Example: settings saved for an overlay of three rules, five
	 * columns, are skipped when the overlay now has four columns.
	 */
	private void restoreVariantRuleTableColumnSettings()
	{
		IDialogSettings settings = getDialogSettings();
		IDialogSettings autoSaveWarnSettings = settings.getSection("VariantRuleTableSettings");
		if (autoSaveWarnSettings == null)
			return;
		int variantConfigMode = autoSaveWarnSettings.getInt("VariantConfigurationMode");
		String columnOrderArray[] = autoSaveWarnSettings.getArray("VariantConfigurationHeaderColumnOrder");
		String columnWidthArray[] = autoSaveWarnSettings.getArray("VariantConfigurationHeaderColumnWidths");
		int sortColIndex = autoSaveWarnSettings.getInt("VariantConfigurationSortColumn");
		int sortOrderInt = autoSaveWarnSettings.getInt("VariantConfigurationSortOrder");
		Table table = m_variantRulesTableViewer.getTable();
		boolean isSupported = false;
		if (variantConfigMode == m_activeVariantConfigMode.toInt())
		{
			if (m_activeVariantConfigMode == TCComponentBOMWindow.VariantConfigurationMode.SingleRuleSingleValue
					|| m_activeVariantConfigMode == TCComponentBOMWindow.VariantConfigurationMode.SingleRuleMultiValue)
			{
				isSupported = true;
			}
			else if (m_activeVariantConfigMode == TCComponentBOMWindow.VariantConfigurationMode.Overlay
					&& columnOrderArray.length == table.getColumnCount())
			{
				isSupported = true;
			}
		}
		else if (variantConfigMode == TCComponentBOMWindow.VariantConfigurationMode.SingleRuleSingleValue.toInt()
				|| variantConfigMode == TCComponentBOMWindow.VariantConfigurationMode.SingleRuleMultiValue.toInt())
		{
			if (m_activeVariantConfigMode == TCComponentBOMWindow.VariantConfigurationMode.SingleRuleSingleValue
					|| m_activeVariantConfigMode == TCComponentBOMWindow.VariantConfigurationMode.SingleRuleMultiValue)
			{
				isSupported = true;
			}
		}

		if (isSupported)
		{
			int columnOrderIntArray[] = new int[columnOrderArray.length];
			for (int i = 0; i < columnOrderArray.length; i++)
			{
				columnOrderIntArray[i] = Integer.parseInt(columnOrderArray[i]);
			}
			int columnWidthIntArray[] = new int[columnWidthArray.length];
			for (int i = 0; i < columnWidthArray.length; i++)
			{
				columnWidthIntArray[i] = Integer.parseInt(columnWidthArray[i]);
			}
			// Redraw is off so the new order, widths and sort are painted once.
			table.setRedraw(false);
			table.setColumnOrder(columnOrderIntArray);
			for (int i = 0; i < columnOrderIntArray.length; i++)
			{
				// Width i belongs to the column shown at position i, matching how
				// saveVariantRuleTableColumnSettings wrote the arrays.
				table.getColumn(columnOrderIntArray[i]).setWidth(columnWidthIntArray[i]);
			}
			// The sort is reapplied through the sorter at the saved column index, mapping SWT.DOWN
			// to -1, SWT.UP to 1 and SWT.NONE to 0; any other stored direction leaves the sort
			// buildTable set.
			if (!m_columnViewerSorterList.isEmpty() && m_columnViewerSorterList.size() > sortColIndex && sortColIndex != -1)
			{
				ColumnViewerSorter columnViewerSorter = m_columnViewerSorterList.get(sortColIndex);
				switch (sortOrderInt)
				{
				case SWT.DOWN:
					columnViewerSorter.setSorter(columnViewerSorter, -1);
					break;
				case SWT.UP:
					columnViewerSorter.setSorter(columnViewerSorter, 1);
					break;
				case SWT.NONE:
					columnViewerSorter.setSorter(columnViewerSorter, 0);
					break;
				}
			}
			table.setRedraw(true);
		}
	}

	/**
	 * Returns this class's section of the plugin's dialog settings, creating the section on first
	 * call; returns null when the plugin instance is not available.
	 */
	private IDialogSettings getDialogSettings()
	{
        if (AifrcpPlugin.getDefault() != null) {
    		String sectionName = getClass().getName();
    		IDialogSettings workbenchSettings = AifrcpPlugin.getDefault().getDialogSettings();
    		IDialogSettings section = workbenchSettings.getSection(sectionName);
    		if (section == null)
    		{
    			section = workbenchSettings.addNewSection(sectionName);
    		}
    		return section;
        }
        return null;
	}

	/**
	 * Returns true only when the user confirms, telling the caller to close the dialog; the open
	 * call is posted to the Swing event thread with invokeLater.
	 */
	private boolean openBOMInNewWindow()
	{
		String dialogTitle = m_variantRegistry.getString("filterUnconfiguredDueToClassicVariants.TITLE");
		String dialogMessage = m_variantRegistry.getString("filterUnconfiguredDueToClassicVariantsInfo.MSG");
		// 2 is the confirming answer of the prompt
		if (ConfirmDialog.prompt(getShell(), dialogTitle, dialogMessage) == 2)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					getApplication().open(m_bomline);
				}
			});
			return true;
		}
		return false;
	}

	/**
	 * Applies the active rules in the background. On success the table settings are stored, the
	 * tree expanded, the CME panel notified and the dialog closed; on failure the error is shown
	 * and the dialog stays open with OK enabled again.
	 */
	@Override
	protected void okPressed()
	{
		m_okButton.setEnabled(false);
		AbstractAIFOperation findAIFOperation = new AbstractAIFOperation()
		{
			@Override
			public void executeOperation() throws Exception
			{
				Exception e = null;
				try
				{
					applyActiveVariantRules();
					// Configure-to-load filtering is switched on at most once: afterwards
					// m_isWindowInConfigureToLoadMode blocks this branch and m_runConfigureToLoad
					// is consumed.
					if (m_runConfigureToLoad && !m_isWindowInConfigureToLoadMode)
					{
						m_bomwindow.setFilterUnconfiguredDueToClassicVariantsMode(true);
						m_isWindowInConfigureToLoadMode = true;
						m_runConfigureToLoad = false;
					}
				}
				catch (Exception ex)
				{
					e = ex;
                    Logger.getLogger(VariantRuleDialog.class).error(ex.getLocalizedMessage(), ex);
				}

				final Exception operationException = e;
				Display.getDefault().asyncExec(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							m_okButton.setEnabled(true);
							if (operationException != null)
							{
								displayException(operationException);
							}
							else
							{
								saveVariantRuleTableColumnSettings();
								expandIfRootLine();
								updateActiveCMEPanel();
								VariantRuleDialog.super.okPressed();
							}
						}
						finally
						{
							setCursorBusy(false);
						}
					}
				});
			}
		};
		findAIFOperation.addOperationListener(new IC_OperationExecutionListener());
		m_session.queueOperation(findAIFOperation);
	}

	/**
	 * Appends one column per newly added saved rule after the existing ones without rebuilding the
	 * table, then regenerates the overlay rows so the new rules' options appear. Each label
	 * provider looks its rule model up by identity at paint time.
	 */
	private void addColumns_Overlay(List<TCComponentSavedVariantRule> savedVariantRules)
	{
		if (savedVariantRules != null && !savedVariantRules.isEmpty())
		{
			TableViewerColumn viewerColumn = null;
			for (TCComponentSavedVariantRule savedVariantRule : savedVariantRules)
			{
				viewerColumn = new TableViewerColumn(m_variantRulesTableViewer, SWT.NONE);
				viewerColumn.getColumn().setWidth(150);
				viewerColumn.getColumn().setMoveable(true);
				viewerColumn.getColumn().setText(savedVariantRule.toDisplayString());
				viewerColumn.setLabelProvider(new IC_OverlayColumnLabelProviderForSVR(savedVariantRule));
				new IC_OverlayColumnViewerSorterForSVR(m_variantRulesTableViewer, viewerColumn.getColumn(), getVariantRuleModel(savedVariantRule));
			}
		}
		updateTableData_Overlay(true);
		updateTableDisplay();
	}

	/**
	 * The server returns the whole overlay after the addition, so the active list is replaced as a
	 * whole; a null or empty reply keeps the previous list.
	 */
	private void addToActiveVariantRules(List<TCComponentSavedVariantRule> savedVariantRules) throws TCException
	{
		List<BOMVariantRuleModel> variantRules = BOMVariantSOAHelper.addVariantRulesToOverlay(m_bomwindow, savedVariantRules);
		if (variantRules != null && !variantRules.isEmpty())
		{
			m_activeVariantRules.clear();
			for (BOMVariantRuleModel variantRute : variantRules)
			{
				m_activeVariantRules.add(new VariantRuleModel(variantRute));
			}
		}
	}

	/**
	 * Header order must match the order in which addColumns_Overlay appends columns, because
	 * header index equals column index.
	 */
	private void addToOverlayColumnHeaderList(List<TCComponentSavedVariantRule> savedVariantRules)
	{
		m_overlayColumnHeaderList.addAll(savedVariantRules);
	}

	/**
	 * Hands the load dialog the saved rule of every active rule together with the first rule's
	 * type, so at least one rule must be active; confirmed choices go to doAddToOverlay.
	 */
	private void addVariantRulesToOverlay()
	{
		List<TCComponentSavedVariantRule> selectedSVRs = new ArrayList<TCComponentSavedVariantRule>(m_activeVariantRules.size());
		for (VariantRuleModel variantRuleModel : m_activeVariantRules)
		{
			selectedSVRs.add(variantRuleModel.getSavedVariantRule());
		}

		TCComponentVariantRule variantRule = m_activeVariantRules.get(0).getVariantRule();
		final VariantRuleLoadDialog loadDialog = new VariantRuleLoadDialog(getShell(), m_bomline,
				(TCComponentVariantRuleType) variantRule.getTypeComponent(), m_isOverlaySupported, true, selectedSVRs, m_isMultiValueOptionSupported);
		loadDialog.setBlockOnOpen(true);
		loadDialog.open();
		if (loadDialog.getReturnCode() == Window.OK)
		{
			doAddToOverlay(loadDialog.getSelectedSVRs());
		}
	}

	/**
	 * Sends the active rules to the window according to the mode, then takes a new snapshot so a
	 * later Cancel returns to this applied state. Single-value mode applies the first rule whole;
	 * multi-value mode sends only modified options when there are any, else applies the rule
	 * whole; overlay applies every active rule.
	 */
	private void applyActiveVariantRules() throws TCException
	{
		List<BOMVariantRuleModel> variantRules = null;
		if (m_activeVariantConfigMode == TCComponentBOMWindow.VariantConfigurationMode.SingleRuleSingleValue)
		{
			variantRules = BOMVariantSOAHelper.applyVariantRules(m_bomwindow, Arrays.asList(m_activeVariantRules.get(0).getVariantRule()));
		}
		else if (m_activeVariantConfigMode == TCComponentBOMWindow.VariantConfigurationMode.SingleRuleMultiValue)
		{
			BOMVariantRuleModel modifiedVariantRuleModel = m_activeVariantRules.get(0).convertToBOMVariantRuleModelForModifiedOptions();
			if (modifiedVariantRuleModel != null)
			{
				BOMVariantRuleModel variantRuleAppliedModel = BOMVariantSOAHelper.applyVariantRule(m_bomwindow, modifiedVariantRuleModel);
				variantRules = new ArrayList<BOMVariantRuleModel>(1);
				variantRules.add(variantRuleAppliedModel);
			}
			else
			{
				variantRules = BOMVariantSOAHelper.applyVariantRules(m_bomwindow, Arrays.asList(m_activeVariantRules.get(0).getVariantRule()));
			}
		}
		else
		{
			List<TCComponentVariantRule> variantRulesToApply = new ArrayList<TCComponentVariantRule>(m_activeVariantRules.size());
			for (VariantRuleModel variantRuleModel : m_activeVariantRules)
			{
				variantRulesToApply.add(variantRuleModel.getVariantRule());
			}
			variantRules = BOMVariantSOAHelper.applyVariantRules(m_bomwindow, variantRulesToApply);
		}

		if (variantRules != null)
		{
			takeVariantConfigurationSnapshot(variantRules, m_activeVariantConfigMode);
			if (m_activeVariantConfigMode == TCComponentBOMWindow.VariantConfigurationMode.Overlay)
			{
				m_activeVariantRules.clear();
				for (BOMVariantRuleModel variantRute : variantRules)
				{
					m_activeVariantRules.add(new VariantRuleModel(variantRute));
				}
			}
			else
			{
				// Outside overlay the dialog keeps working on the result of copy() on the applied
				// rule.
				TCComponentVariantRule variantRule = variantRules.get(0).getVariantRule().copy();
				loadActiveVariantRules(variantRule);
				// When any option was set by HowSet.VariantItem, the rule is re-read from the
				// window, the active list is built from that reply and the copy is destroyed.
				if (setByVIOptionExists())
				{
					List<BOMVariantRuleModel> modelList = BOMVariantSOAHelper.getVariantRules(m_bomwindow);
					m_activeVariantRules.clear();
					m_activeVariantRules.add(new VariantRuleModel(modelList.get(0)));
					variantRule.destroy();
				}
			}
			updateVariantNameInWindow(m_activeVariantConfigMode, m_activeVariantRules);
		}
	}

	/**
	 * Writes the snapshot back in three steps: the window mode, then the rules, then the active
	 * list and window name from the server's reply. In overlay, the overlay is overridden with the
	 * snapshot's saved rules and the returned rules are applied; otherwise the snapshot rule
	 * itself is applied.
	 */
	private void applySnapshotVariantRules() throws TCException
	{
		m_bomwindow.setVariantConfigurationMode(m_variantConfigurationSnapshot.getVariantConfigurationType());
		List<BOMVariantRuleModel> variantRules = null;
		if (m_variantConfigurationSnapshot.getVariantConfigurationType() == TCComponentBOMWindow.VariantConfigurationMode.Overlay)
		{
			variantRules = BOMVariantSOAHelper.overrideVariantRulesInOverlay(m_bomwindow, m_variantConfigurationSnapshot.getSavedVariantRules());
			List<TCComponentVariantRule> variantRulesToApply = new ArrayList<TCComponentVariantRule>(variantRules.size());
			for (BOMVariantRuleModel ruleModel : variantRules)
			{
				variantRulesToApply.add(ruleModel.getVariantRule());
			}
			variantRules = BOMVariantSOAHelper.applyVariantRules(m_bomwindow, variantRulesToApply);
		}
		else
		{
			variantRules = BOMVariantSOAHelper.applyVariantRules(m_bomwindow, Arrays.asList(m_variantConfigurationSnapshot.getVariantRule()));
		}

		if (variantRules != null)
		{
			m_activeVariantRules.clear();
			for (BOMVariantRuleModel variantRute : variantRules)
			{
				m_activeVariantRules.add(new VariantRuleModel(variantRute));
			}
		}
		updateVariantNameInWindow(m_variantConfigurationSnapshot.getVariantConfigurationType(), m_activeVariantRules);
	}

	/**
	 * Switches the window to single-value mode and adopts the rule the window then holds as the
	 * snapshot and, through copy(), as the active rule; used when leaving overlay or multi-value
	 * mode. Expects the window to return at least one rule.
	 */
	private void applyDefaultVariantRule() throws TCException
	{
		m_bomwindow.setVariantConfigurationMode(TCComponentBOMWindow.VariantConfigurationMode.SingleRuleSingleValue);
		List<BOMVariantRuleModel> variantRules = BOMVariantSOAHelper.getVariantRules(m_bomwindow);
		takeVariantConfigurationSnapshot(variantRules, TCComponentBOMWindow.VariantConfigurationMode.SingleRuleSingleValue);
		loadActiveVariantRules(variantRules.get(0).getVariantRule().copy());
		updateVariantNameInWindow(TCComponentBOMWindow.VariantConfigurationMode.SingleRuleSingleValue, m_activeVariantRules);
	}

	/**
	 * Drops all columns and sorters, recreates them for the mode, fills the rows and sorts with
	 * direction 1, the value restore uses for SWT.UP, by the state column at index 4 in
	 * single-rule modes or by the item column at index 0 in overlay. The comparator is cleared
	 * first so the old sorter does not act on new columns. Pass doRedraw false when the caller
	 * already turned redraw off.
	 */
	private void buildTable(VariantConfigurationMode variantConfigurationMode, boolean doRedraw)
	{
		if (doRedraw)
		{
			m_variantRulesTableViewer.getTable().setRedraw(false);
		}

		m_columnViewerSorterList.clear();
		while (m_variantRulesTableViewer.getTable().getColumnCount() > 0)
		{
			// Index 0 is disposed repeatedly because each dispose shifts the remaining columns
			// down.
			m_variantRulesTableViewer.getTable().getColumns()[0].dispose();
		}

		if (variantConfigurationMode == TCComponentBOMWindow.VariantConfigurationMode.SingleRuleSingleValue)
		{
			m_variantRulesTableViewer.setComparator(null);
			createColumns_OneVariantRule(new IC_SingleValueEditing(m_variantRulesTableViewer));
			updateTableData_OneVariantRule();
			ColumnViewerSorter columnViewerSorter = m_columnViewerSorterList.get(4);
			columnViewerSorter.setSorter(columnViewerSorter, 1);
		}
		else if (variantConfigurationMode == TCComponentBOMWindow.VariantConfigurationMode.SingleRuleMultiValue)
		{
			m_variantRulesTableViewer.setComparator(null);
			createColumns_OneVariantRule(new IC_MultipleValueEditing(m_variantRulesTableViewer));
			updateTableData_OneVariantRule();
			ColumnViewerSorter columnViewerSorter = m_columnViewerSorterList.get(4);
			columnViewerSorter.setSorter(columnViewerSorter, 1);
		}
		else if (variantConfigurationMode == TCComponentBOMWindow.VariantConfigurationMode.Overlay)
		{
			m_variantRulesTableViewer.setComparator(null);
			resetOverlayColumnHeaderList();
			createColumns_Overlay();
			updateTableData_Overlay(true);
			ColumnViewerSorter columnViewerSorter = m_columnViewerSorterList.get(0);
			columnViewerSorter.setSorter(columnViewerSorter, 1);
		}

		if (doRedraw)
		{
			m_variantRulesTableViewer.getTable().setRedraw(true);
		}
	}

	/**
	 * Not allowed in overlay: the UnsupportedOperationException is caught in doClear and shown
	 * with its message. Otherwise the option values of the one active rule are cleared and its
	 * data re-read from the window.
	 */
	private void clearActiveVariantRules() throws TCException
	{
		if (m_activeVariantConfigMode == TCComponentBOMWindow.VariantConfigurationMode.Overlay)
		{
			throw new UnsupportedOperationException(m_variantRegistry.getString("clearInvalidInOverlay.MSG"));
		}

		m_activeVariantRules.get(0).getVariantRule().clearOptionValues();
		loadActiveVariantRules(m_activeVariantRules.get(0).getVariantRule());
	}

	/**
	 * Create the composite holding the lower checkbox options
	 * 
	 * @param parent
	 */
	private void contributeLowerCheckboxOptions(Composite parent)
	{
		// Starts empty; contributeLowerCheckboxOptionsOnPreferenceSettings adds the checkboxes
		// once preferences are known.
		GridLayout compositeLayout = new GridLayout(1, false);
		compositeLayout.marginTop = 10;
		compositeLayout.marginBottom = 20;
		compositeLayout.verticalSpacing = 10;
		m_lowerCheckboxOptionsComposite = new Composite(parent, SWT.NONE);
		m_lowerCheckboxOptionsComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		m_lowerCheckboxOptionsComposite.setLayout(compositeLayout);
	}

	/**
	 * Child of the stack composite, shown in single-rule modes and filled later only when
	 * multi-value options are enabled.
	 */
	private void contributeUpperCheckboxOptions(Composite parent)
	{
		GridLayout compositeLayout = new GridLayout(1, false);
		compositeLayout.marginTop = 0;
		compositeLayout.marginBottom = 0;
		compositeLayout.verticalSpacing = 0;
		m_upperCheckboxOptionsComposite = new Composite(parent, SWT.NONE);
		m_upperCheckboxOptionsComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		m_upperCheckboxOptionsComposite.setLayout(compositeLayout);
	}

	/**
	 * Other child of the stack composite, shown in overlay mode and filled later only when overlay
	 * is enabled.
	 */
	private void contributeOverlayButtons(Composite parent)
	{
		GridLayout compositeLayout = new GridLayout(1, false);
		compositeLayout.marginTop = 0;
		compositeLayout.marginBottom = 0;
		compositeLayout.verticalSpacing = 0;
		m_overlayButtonsComposite = new Composite(parent, SWT.NONE);
		m_overlayButtonsComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		m_overlayButtonsComposite.setLayout(compositeLayout);
	}

	/**
	 * Builds the row of rule actions. Load sits in a stack composite that later also holds the
	 * exit-overlay button, so both share one slot and
	 * updateDisplayOnVariantConfigurationModeChange chooses which is on top.
	 */
	private void contributeFirstLevelButtons(Composite parent)
	{
		RowLayout compositeLayout = new RowLayout();
		compositeLayout.wrap = false;
		compositeLayout.pack = false;
		compositeLayout.justify = false;
		compositeLayout.type = SWT.HORIZONTAL;
		compositeLayout.marginLeft = 10;
		compositeLayout.marginTop = 10;
		compositeLayout.marginRight = 10;
		compositeLayout.marginBottom = 10;
		compositeLayout.spacing = 5;
		m_firstLevelButtonsComposite = new Composite(parent, SWT.NONE);
		m_firstLevelButtonsComposite.setLayoutData(new GridData(GridData.CENTER, GridData.CENTER, false, false, 1, 1));
		m_firstLevelButtonsComposite.setLayout(compositeLayout);

		m_clearButton = new Button(m_firstLevelButtonsComposite, SWT.PUSH);
		m_clearButton.setText(m_variantRegistry.getString("clear"));
		m_clearButton.setToolTipText(m_variantRegistry.getString("clearButton.TOOLTIP"));
		m_clearButton.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				doClear();
			}
		});

		m_copyButton = new Button(m_firstLevelButtonsComposite, SWT.PUSH);
		m_copyButton.setText(m_variantRegistry.getString("varRule.copyBtn"));
		m_copyButton.setToolTipText(m_variantRegistry.getString("copyButton.TOOLTIP"));
		m_copyButton.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				doCopy();
			}
		});
		m_buttonStackComposite = new Composite(m_firstLevelButtonsComposite, SWT.NONE);
		m_buttonStackComposite.setLayout(new StackLayout());
        m_loadButton = new Button(m_buttonStackComposite, SWT.PUSH);
		m_loadButton.setText(m_variantRegistry.getString("loadButton.LABEL"));
		m_loadButton.setToolTipText(m_variantRegistry.getString("loadButton.TIP"));
		m_loadButton.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// The load dialog gets the type of the first active rule, so a rule must be
				// active; its answer gives the loading type, the chosen saved rules and whether
				// the chosen rule is multi-value, all handed to doLoad.
				TCComponentVariantRule variantRule = m_activeVariantRules.get(0).getVariantRule();
				final VariantRuleLoadDialog loadDialog = new VariantRuleLoadDialog(getShell(), m_bomline,
						(TCComponentVariantRuleType) variantRule.getTypeComponent(), m_isOverlaySupported, m_isMultiValueOptionSupported);
				loadDialog.setBlockOnOpen(true);
				loadDialog.open();
				if (loadDialog.getReturnCode() == Window.OK)
				{
					VariantRuleLoadDialog.LoadingType loadingType = loadDialog.getLoadingType();
					List<TCComponentSavedVariantRule> svrs = loadDialog.getSelectedSVRs();
					boolean multiValue = loadDialog.isSelectedSVRMultiValue();
					doLoad(loadingType, svrs, multiValue);
				}
			}
		});
        ((StackLayout) m_buttonStackComposite.getLayout()).topControl = m_loadButton;
		m_reloadButton = new Button(m_firstLevelButtonsComposite, SWT.PUSH);
		m_reloadButton.setText(m_variantRegistry.getString("varRule.reloadBtn"));
		m_reloadButton.setToolTipText(m_variantRegistry.getString("reloadButton.TOOLTIP"));
		m_reloadButton.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				doReload();
			}
		});

		m_saveButton = new Button(m_firstLevelButtonsComposite, SWT.PUSH);
		m_saveButton.setText(m_variantRegistry.getString("save"));
		m_saveButton.setToolTipText(m_variantRegistry.getString("saveButton.TOOLTIP"));
		m_saveButton.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				doSave();
			}
		});

		m_saveAsButton = new Button(m_firstLevelButtonsComposite, SWT.PUSH);
		m_saveAsButton.setText(m_variantRegistry.getString("saveAs"));
		m_saveAsButton.setToolTipText(m_variantRegistry.getString("saveAsButton.TOOLTIP"));
		m_saveAsButton.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// Only single-value mode checks for options on default values; in other modes the
				// save-as dialog is told there are none.
				boolean hasDefaultValue = false;
				if (m_activeVariantConfigMode == TCComponentBOMWindow.VariantConfigurationMode.SingleRuleSingleValue)
				{
					hasDefaultValue = m_activeVariantRules.get(0).hasOptionsWithDefaultValue();
				}

				final VariantRuleSaveAsDialog dialog = new VariantRuleSaveAsDialog(getShell(), m_itemRevision, hasDefaultValue);
				dialog.setBlockOnOpen(true);
				dialog.open();
				if (dialog.getReturnCode() == Window.OK)
				{
					doSaveAs(dialog.getSavedVariantRuleName(), dialog.getSavedVariantRuleDescription(), dialog.getSelectedRelationTypeName(),
							m_itemRevision, dialog.isSaveAsUserSet());
				}
			}
		});

		m_applyButton = new Button(m_firstLevelButtonsComposite, SWT.PUSH);
		m_applyButton.setText(m_variantRegistry.getString("apply"));
		m_applyButton.setToolTipText(m_variantRegistry.getString("applyButton.TOOLTIP"));
		m_applyButton.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				doApply();
			}
		});
	}

	/**
	 * The show-on-open checkbox appears only for dialogs opened from setModelRoot with
	 * configure-to-load enabled; toggling it writes ConfigureToLoadEnableDefaultVariantConfig in a
	 * queued operation, where a failure is only logged. Its initial state is not read from the
	 * preference.
	 */
	private void contributeLowerCheckboxOptionsOnPreferenceSettings()
	{
		if (m_isConfigureToLoadSupported && wasInvokedFromSetModelRoot())
		{
			m_showDialogOnBOMOpenCheckbox = new Button(m_lowerCheckboxOptionsComposite, SWT.CHECK);
			m_showDialogOnBOMOpenCheckbox.setText(m_variantRegistry.getString("defaultVariantConfigCheckBox.MSG"));
			m_showDialogOnBOMOpenCheckbox.addSelectionListener(new SelectionAdapter()
			{
				@Override
				public void widgetSelected(SelectionEvent e)
				{
					final boolean prefValue;
					if (m_showDialogOnBOMOpenCheckbox.getSelection())
						prefValue = true;
					else
						prefValue = false;
					AbstractAIFOperation op = new AbstractAIFOperation()
					{
						@Override
						public void executeOperation() throws Exception
						{
							try
							{
								TCPreferenceService prefService = m_session.getPreferenceService();
								prefService.setLogicalValue("ConfigureToLoadEnableDefaultVariantConfig", prefValue);
							}
							catch (Exception ex)
							{
								Logger.getLogger(VariantRuleDialog.class).error(ex.getLocalizedMessage(), ex);
							}
						}
					};
					m_session.queueOperation(op);
				}
			});
		}

		// The configure-on-load checkbox also appears when the window already filters, where
		// updateConfigureToLoadCheckbox shows it checked and locked.
		if (m_isConfigureToLoadSupported || m_isWindowInConfigureToLoadMode)
		{
			m_configureOnLoadCheckbox = new Button(m_lowerCheckboxOptionsComposite, SWT.CHECK);
			m_configureOnLoadCheckbox.setText(m_variantRegistry.getString("filterUnconfiguredDueToClassicVariants.TITLE"));
			m_configureOnLoadCheckbox.setToolTipText(m_variantRegistry.getString("classicVariantConfigureToLoad.TIP"));
			m_configureOnLoadCheckbox.addSelectionListener(new SelectionAdapter()
			{
				@Override
				public void widgetSelected(SelectionEvent e)
				{
					if (m_configureOnLoadCheckbox.getSelection())
					{
						m_runConfigureToLoad = true;
					}
					else
					{
						m_runConfigureToLoad = false;
					}
				}
			});
			// The input can preselect the checkbox, which also arms m_runConfigureToLoad as if the
			// user had clicked it.
			if (m_variantRuleDialogInput != null && m_variantRuleDialogInput.isConfigureToLoadSet())
			{
				m_configureOnLoadCheckbox.setSelection(true);
				m_runConfigureToLoad = true;
			}
		}
		// Layout is redone because these widgets are added after the dialog was first laid out.
		m_dialogComposite.layout();
	}

	/**
	 * The checkbox switches modes at once: checking moves the window to multi-value mode,
	 * unchecking asks before falling back to single-value mode. The note label starts hidden and
	 * is shown only in multi-value mode.
	 */
	private void contributeUpperCheckboxOptionsOnPreferenceSettings()
	{
		if (m_isMultiValueOptionSupported)
		{
			GridLayout compositeLayout = new GridLayout(1, false);
			compositeLayout.marginTop = 0;
			compositeLayout.marginBottom = 0;
			compositeLayout.verticalSpacing = 0;
			Composite allowMultipleOptionValuesComposite = new Composite(m_upperCheckboxOptionsComposite, SWT.NONE);
			allowMultipleOptionValuesComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			allowMultipleOptionValuesComposite.setLayout(compositeLayout);
			m_allowMultipleOptionValuesCheckbox = new Button(allowMultipleOptionValuesComposite, SWT.CHECK);
			m_allowMultipleOptionValuesCheckbox.setText(m_variantRegistry.getString("allowMultipleOptionValues.MSG"));
			m_allowMultipleOptionValuesCheckbox.setToolTipText(m_variantRegistry.getString("allowMultipleOptionValues.TOOLTIP"));
			m_allowMultipleOptionValuesCheckbox.addSelectionListener(new SelectionAdapter()
			{
				@Override
				public void widgetSelected(SelectionEvent e)
				{
					if (m_allowMultipleOptionValuesCheckbox.getSelection())
					{
						doSwitchToMultiOptionValueMode();
					}
					else
					{
						doExitMultiOptionValueMode();
					}
				}
			});
			Composite notePanelComposite = new Composite(m_upperCheckboxOptionsComposite, SWT.NONE);
			notePanelComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			notePanelComposite.setLayout(compositeLayout);
			m_allowMultipleOptionValuesNoteLabel = new Label(notePanelComposite, SWT.NONE);
			m_allowMultipleOptionValuesNoteLabel.setText(m_variantRegistry.getString("allowMultipleOptionValues.NOTE"));
			m_allowMultipleOptionValuesNoteLabel.setVisible(false);
		}
	}

	/**
	 * Adds the add and remove buttons and the overlay caption only when overlay is enabled for
	 * this application; otherwise m_addToOverlayButton and m_removeFromOverlayButton stay null.
	 */
	private void contributeOverlayButtonsOnPreferenceSettings()
	{
		if (m_isOverlaySupported)
		{
			RowLayout compositeLayout = new RowLayout();
			compositeLayout.wrap = false;
			compositeLayout.pack = false;
			compositeLayout.type = SWT.HORIZONTAL;
			compositeLayout.marginLeft = 0;
			compositeLayout.marginTop = 0;
			compositeLayout.marginRight = 0;
			compositeLayout.marginBottom = 0;
			Composite buttonComposite = new Composite(m_overlayButtonsComposite, SWT.NONE);
			buttonComposite.setLayoutData(new GridData(SWT.LEFT, GridData.CENTER, false, false, 1, 1));
			buttonComposite.setLayout(compositeLayout);
			m_addToOverlayButton = new Button(buttonComposite, SWT.PUSH);
			m_addToOverlayButton.setText(m_variantRegistry.getString("addVariantRule.LABEL"));
			m_addToOverlayButton.setToolTipText(m_variantRegistry.getString("addVariantRule.TOOLTIP"));
			m_addToOverlayButton.setImage(SWTResourceManager.getImage(VariantRuleDialog.class, "/com/teamcenter/rac/aif/images/add_16.png"));
			m_addToOverlayButton.addSelectionListener(new SelectionAdapter()
			{
				@Override
				public void widgetSelected(SelectionEvent e)
				{
					addVariantRulesToOverlay();
				}
			});

			m_removeFromOverlayButton = new Button(buttonComposite, SWT.PUSH);
			m_removeFromOverlayButton.setText(m_variantRegistry.getString("removeVariantRule.LABEL"));
			m_removeFromOverlayButton.setToolTipText(m_variantRegistry.getString("removeVariantRule.TOOLTIP"));
			m_removeFromOverlayButton.setImage(SWTResourceManager.getImage(VariantRuleDialog.class, "/com/teamcenter/rac/aif/images/remove_16.png"));
			m_removeFromOverlayButton.addSelectionListener(new SelectionAdapter()
			{
				@Override
				public void widgetSelected(SelectionEvent e)
				{
					removeFromOverlay();
				}
			});

			GridLayout labelCompositeLayout = new GridLayout(1, false);
			labelCompositeLayout.marginTop = 0;
			labelCompositeLayout.marginBottom = 0;
			labelCompositeLayout.verticalSpacing = 0;
			Composite labelComposite = new Composite(m_overlayButtonsComposite, SWT.NONE);
			labelComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			labelComposite.setLayout(labelCompositeLayout);
			Label overlayConfigurationLabel = new Label(labelComposite, SWT.NONE);
			overlayConfigurationLabel.setText(m_variantRegistry.getString("overlayConfiguration.LABEL"));
		}
	}

	/**
	 * The new VI button is appended at the end of the first-level row; the exit-overlay button
	 * goes into the stack slot behind Load.
	 */
	private void contributeFirstLevelButtonsOnPreferenceSettings()
	{
		if (m_isCreateLegacyVISupported)
		{
			m_newVIButton = new Button(m_firstLevelButtonsComposite, SWT.PUSH);
			m_newVIButton.setText(m_variantRegistry.getString("varRule.newViBtn"));
			m_newVIButton.setToolTipText(m_variantRegistry.getString("newVIButton.TOOLTIP"));
			m_newVIButton.addSelectionListener(new SelectionAdapter()
			{
				@Override
				public void widgetSelected(SelectionEvent e)
				{
					doNewVI();
				}
			});
		}
		if (m_isOverlaySupported)
		{
			m_exitOverlayButton = new Button(m_buttonStackComposite, SWT.PUSH);
			m_exitOverlayButton.setText(m_variantRegistry.getString("exitOverlayButton.LABEL"));
			m_exitOverlayButton.setToolTipText(m_variantRegistry.getString("exitOverlayButton.TOOLTIP"));
			m_exitOverlayButton.addSelectionListener(new SelectionAdapter()
			{
				@Override
				public void widgetSelected(SelectionEvent e)
				{
					// The cookie name is the application id followed by _ExitOverlayModeMessage,
					// and only answer 2, the confirming one, leaves overlay.
					if (m_activeVariantConfigMode == TCComponentBOMWindow.VariantConfigurationMode.Overlay)
					{
						String cookieName = getApplication().getApplicationId() + EXIT_OVERLAY_COOKIE_NAME_SUFFIX;
						int response = ConfirmDialog.prompt(getShell(), m_variantRegistry.getString("exitOverlayButton.LABEL"),
								m_variantRegistry.getString("exitOverlay.MSG"), cookieName);
						if (response == 2)
						{
							doExitOverlay();
						}
					}
				}
			});
		}
		m_dialogComposite.layout();
	}

	/**
	 * ArrayContentProvider lets setInput take the row list directly, and tool tip support makes
	 * each label provider's getToolTipText show the cell text. Columns are added later by
	 * buildTable.
	 */
	private void contributeVariantRuleTable(Composite parent)
	{
		m_variantRuleTableComposite = new Composite(parent, SWT.NONE);
		m_variantRuleTableComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		m_variantRuleTableComposite.setLayout(new FillLayout());
		m_variantRulesTableViewer = new TableViewer(m_variantRuleTableComposite, SWT.FULL_SELECTION | SWT.BORDER | SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		m_variantRulesTableViewer.setContentProvider(ArrayContentProvider.getInstance());
		ColumnViewerToolTipSupport.enableFor(m_variantRulesTableViewer, ToolTip.NO_RECREATE);
		Table table = m_variantRulesTableViewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
	}

	/**
	 * Creates five columns whose sorters land at list indices 0 to 4 in the same order. The value
	 * column is index 3 and is the only editable one, which is why setActiveVariantConfigMode
	 * swaps editing support on column 3.
	 */
	private void createColumns_OneVariantRule(EditingSupport editingSupport)
	{
		TableViewerColumn column1 = new TableViewerColumn(m_variantRulesTableViewer, SWT.NONE);
		column1.getColumn().setWidth(150);
		column1.getColumn().setText(m_variantRegistry.getString("varRuleCol.Item"));
		column1.getColumn().setMoveable(true);
		column1.setLabelProvider(new IC_ColumnLabelProvider("Item"));
		m_columnViewerSorterList.add(new IC_ColumnViewerSorter(m_variantRulesTableViewer, column1.getColumn(), "Item"));

		TableViewerColumn column2 = new TableViewerColumn(m_variantRulesTableViewer, SWT.NONE);
		column2.getColumn().setWidth(150);
		column2.getColumn().setText(m_variantRegistry.getString("varRuleCol.Option"));
		column2.getColumn().setMoveable(true);
		column2.setLabelProvider(new IC_ColumnLabelProvider("Option"));
		m_columnViewerSorterList.add(new IC_ColumnViewerSorter(m_variantRulesTableViewer, column2.getColumn(), "Option"));

		TableViewerColumn column3 = new TableViewerColumn(m_variantRulesTableViewer, SWT.NONE);
		column3.getColumn().setWidth(150);
		column3.getColumn().setText(m_variantRegistry.getString("varRuleCol.Desc"));
		column3.getColumn().setMoveable(true);
		column3.setLabelProvider(new IC_ColumnLabelProvider("OptionDesc"));
		m_columnViewerSorterList.add(new IC_ColumnViewerSorter(m_variantRulesTableViewer, column3.getColumn(), "OptionDesc"));

		TableViewerColumn column4 = new TableViewerColumn(m_variantRulesTableViewer, SWT.NONE);
		column4.getColumn().setWidth(150);
		column4.getColumn().setText(m_variantRegistry.getString("varRuleCol.Value"));
		column4.getColumn().setMoveable(true);
		column4.setLabelProvider(new IC_ColumnLabelProvider("OptionValue"));
		m_columnViewerSorterList.add(new IC_ColumnViewerSorter(m_variantRulesTableViewer, column4.getColumn(), "OptionValue"));
		column4.setEditingSupport(editingSupport);

		TableViewerColumn column6 = new TableViewerColumn(m_variantRulesTableViewer, SWT.NONE);
		column6.getColumn().setWidth(150);
		column6.getColumn().setText(m_variantRegistry.getString("varRuleCol.State"));
		column6.getColumn().setMoveable(true);
		column6.setLabelProvider(new IC_ColumnLabelProvider("OptionValueState"));
		m_columnViewerSorterList.add(new IC_ColumnViewerSorter(m_variantRulesTableViewer, column6.getColumn(), "OptionValueState"));
	}

	/**
	 * One column per header entry in order: the two marker strings give the item and option
	 * columns, and every other entry is cast to a saved rule whose column shows that rule's value
	 * per row. An empty header list creates no columns.
	 */
	private void createColumns_Overlay()
	{
		if (m_overlayColumnHeaderList != null && !m_overlayColumnHeaderList.isEmpty())
		{
			TableViewerColumn viewerColumn = null;
			for (Object overlayHeader : m_overlayColumnHeaderList)
			{
				viewerColumn = new TableViewerColumn(m_variantRulesTableViewer, SWT.NONE);
				viewerColumn.getColumn().setWidth(150);
				viewerColumn.getColumn().setMoveable(true);
				if (overlayHeader instanceof String && ((String) overlayHeader).equals(ITEM_REVISION_HEADER))
				{
					viewerColumn.getColumn().setText(m_variantRegistry.getString("varRuleCol.Item"));
					viewerColumn.setLabelProvider(new IC_OverlayColumnLabelProvider("Item"));
					m_columnViewerSorterList.add(new IC_OverlayColumnViewerSorter(m_variantRulesTableViewer, viewerColumn.getColumn(), "Item"));
				}
				else if (overlayHeader instanceof String && ((String) overlayHeader).equals(OPTION_HEADER))
				{
					viewerColumn.getColumn().setText(m_variantRegistry.getString("varRuleCol.Option"));
					viewerColumn.setLabelProvider(new IC_OverlayColumnLabelProvider("Option"));
					m_columnViewerSorterList.add(new IC_OverlayColumnViewerSorter(m_variantRulesTableViewer, viewerColumn.getColumn(), "Option"));
				}
				else
				{
					TCComponentSavedVariantRule savedVariantRule = (TCComponentSavedVariantRule) overlayHeader;
					viewerColumn.getColumn().setText(savedVariantRule.toDisplayString());
					viewerColumn.setLabelProvider(new IC_OverlayColumnLabelProviderForSVR(savedVariantRule));
					m_columnViewerSorterList.add(new IC_OverlayColumnViewerSorterForSVR(m_variantRulesTableViewer, viewerColumn.getColumn(), getVariantRuleModel(savedVariantRule)));
				}
			}
		}
	}

	/**
	 * The server call runs in the background; only after it succeeds are the header list and the
	 * columns extended, in that order, so header index and column index stay matched.
	 */
	private void doAddToOverlay(List<TCComponentSavedVariantRule> savedVariantRules)
	{
		AbstractAIFOperation findAIFOperation = new AbstractAIFOperation()
		{
			@Override
			public void executeOperation() throws Exception
			{
				Exception e = null;
				try
				{
					addToActiveVariantRules(savedVariantRules);
				}
				catch (Exception ex)
				{
					e = ex;
                    Logger.getLogger(VariantRuleDialog.class).error(ex.getLocalizedMessage(), ex);
				}

				final Exception operationException = e;
				Display.getDefault().asyncExec(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							if (operationException != null)
							{
								displayException(operationException);
							}
							else
							{
								addToOverlayColumnHeaderList(savedVariantRules);
								addColumns_Overlay(savedVariantRules);
							}
						}
						finally
						{
							setCursorBusy(false);
						}
					}
				});
			}
		};
		findAIFOperation.addOperationListener(new IC_OperationExecutionListener());
		m_session.queueOperation(findAIFOperation);
	}

	/**
	 * If the rule has options on default values, the user is asked whether to keep them; answer 2
	 * writes those defaults as set values before the switch. selectedValue starts at 3, not the
	 * confirming answer, so with no defaults nothing is written. The window then moves to
	 * multi-value mode and the active rule is re-read.
	 */
	private void doSwitchToMultiOptionValueMode()
	{
		boolean revertToDefault = m_activeVariantRules.get(0).hasOptionsWithDefaultValue();
		int selectedValue = 3;
		if (revertToDefault)
		{
			selectedValue = ConfirmDialog.prompt(getShell(), m_variantRegistry.getString("allowMultipleOptionValues.MSG"),
					m_variantRegistry.getString("allowMultipleOptionValues.INFO"));
		}
		final boolean saveDefaultsAsUserSet = selectedValue == 2;
		AbstractAIFOperation findAIFOperation = new AbstractAIFOperation()
		{
			@Override
			public void executeOperation() throws Exception
			{
				VariantConfigurationMode configMode = VariantConfigurationMode.SingleRuleMultiValue;
				Exception e = null;
				try
				{
					if (revertToDefault && saveDefaultsAsUserSet)
					{
						BOMVariantRuleModel modifiedVariantRuleModel = m_activeVariantRules.get(0).convertToBOMVariantRuleModelForOptionsWithDefaultValue();
						if (modifiedVariantRuleModel != null)
						{
							BOMVariantSOAHelper.setVariantRuleOptionValues(m_bomwindow, modifiedVariantRuleModel);
						}
					}
					m_bomwindow.setVariantConfigurationMode(configMode);
					loadActiveVariantRules(m_activeVariantRules.get(0).getVariantRule());
				}
				catch (Exception ex)
				{
					e = ex;
                    Logger.getLogger(VariantRuleDialog.class).error(ex.getLocalizedMessage(), ex);
				}

				final Exception operationException = e;
				final VariantConfigurationMode operationConfig = configMode;
				Display.getDefault().asyncExec(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							if (operationException != null)
							{
								displayException(operationException);
							}
							else
							{
								setActiveVariantConfigMode(operationConfig);
							}
						}
						finally
						{
							setCursorBusy(false);
						}
					}
				});
			}
		};
		findAIFOperation.addOperationListener(new IC_OperationExecutionListener());
		m_session.queueOperation(findAIFOperation);

	}

	/**
	 * Asks before leaving multi-value mode, with the cookie named by the application id plus
	 * _Exit120PercentModeMessage. Any answer other than 2 re-checks the box, undoing the user's
	 * click; on confirm the window falls back to its default single-value rule.
	 */
	private void doExitMultiOptionValueMode()
	{
		String cookieName = getApplication().getApplicationId() + EXIT_120_COOKIE_NAME_SUFFIX;
		int selectedValue = ConfirmDialog.prompt(getShell(), m_variantRegistry.getString("allowMultipleOptionValues.MSG"),
				m_variantRegistry.getString("disableMultipleValues.MSG"), cookieName);
		if (selectedValue != 2)
		{
			m_allowMultipleOptionValuesCheckbox.setSelection(true);
		}
		else
		{
			AbstractAIFOperation findAIFOperation = new AbstractAIFOperation()
			{
				@Override
				public void executeOperation() throws Exception
				{
					Exception e = null;
					try
					{
						applyDefaultVariantRule();
					}
					catch (Exception ex)
					{
						e = ex;
						Logger.getLogger(VariantRuleDialog.class).error(ex.getLocalizedMessage(), ex);
					}

					final Exception operationException = e;
					Display.getDefault().asyncExec(new Runnable()
					{
						@Override
						public void run()
						{
							try
							{
								if (operationException != null)
								{
									displayException(operationException);
									// On failure the box is re-checked and the table redrawn from
									// the unchanged active rule, so the display stays in
									// multi-value form.
									m_allowMultipleOptionValuesCheckbox.setSelection(true);
									updateTableData_OneVariantRule();
								}
								else
								{
									setActiveVariantConfigMode(VariantConfigurationMode.SingleRuleSingleValue);
									updateActiveCMEPanel();
								}
							}
							finally
							{
								setCursorBusy(false);
							}
						}
					});
				}
			};
			findAIFOperation.addOperationListener(new IC_OperationExecutionListener());
			m_session.queueOperation(findAIFOperation);
		}
	}

	/**
	 * Same apply steps as okPressed, but the dialog stays open and the table is refreshed, reusing
	 * the current overlay row list in overlay mode. If the window is now in configure-to-load
	 * mode, the user is told and the dialog becomes read-only.
	 */
	private void doApply()
	{
		AbstractAIFOperation findAIFOperation = new AbstractAIFOperation()
		{
			@Override
			public void executeOperation() throws Exception
			{
				Exception e = null;
				try
				{
					applyActiveVariantRules();
					if (m_runConfigureToLoad && !m_isWindowInConfigureToLoadMode)
					{
						m_bomwindow.setFilterUnconfiguredDueToClassicVariantsMode(true);
						m_isWindowInConfigureToLoadMode = true;
						m_runConfigureToLoad = false;
					}
				}
				catch (Exception ex)
				{
					e = ex;
					Logger.getLogger(VariantRuleDialog.class).error(ex.getLocalizedMessage(), ex);
				}

				final Exception operationException = e;
				Display.getDefault().asyncExec(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							if (operationException != null)
							{
								displayException(operationException);
							}
							else
							{
								if (m_activeVariantConfigMode == VariantConfigurationMode.Overlay)
								{
									updateTableData_Overlay(false);
								}
								else
								{
									updateTableData_OneVariantRule();
								}

								if (m_isWindowInConfigureToLoadMode)
								{
									String dialogTitle = m_variantRegistry.getString("classicVariantsConfigureToLoad.TITLE");
									String dialogMessage = m_variantRegistry.getString("cannotChangeClassicVariantOptionInfo2.MSG");
									MessageBox.post(dialogMessage, dialogTitle, MessageBox.INFORMATION);
									disableButtons();
									m_isVariantRuleUneditable = true;
								}

								updateActiveCMEPanel();
							}
						}
						finally
						{
							setCursorBusy(false);
						}
					}
				});
			}
		};
		findAIFOperation.addOperationListener(new IC_OperationExecutionListener());
		m_session.queueOperation(findAIFOperation);
	}

	/**
	 * Runs clearActiveVariantRules in the background and refreshes the single-rule table on
	 * success; in overlay mode the error message is shown instead.
	 */
	private void doClear()
	{
		AbstractAIFOperation findAIFOperation = new AbstractAIFOperation()
		{
			@Override
			public void executeOperation() throws Exception
			{
				Exception e = null;
				try
				{
					clearActiveVariantRules();
				}
				catch (Exception ex)
				{
					e = ex;
					Logger.getLogger(VariantRuleDialog.class).error(ex.getLocalizedMessage(), ex);
				}

				final Exception operationException = e;
				Display.getDefault().asyncExec(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							if (operationException != null)
							{
								displayException(operationException);
							}
							else
							{
								updateTableData_OneVariantRule();
							}
						}
						finally
						{
							setCursorBusy(false);
						}
					}
				});
			}
		};
		findAIFOperation.addOperationListener(new IC_OperationExecutionListener());
		m_session.queueOperation(findAIFOperation);
	}

	/**
	 * Puts the saved rules of the active rules on the application clipboard as one
	 * AIFTransferable; rules without a saved rule are skipped, and if none remain the user sees
	 * noSVR instead.
	 */
	private void doCopy()
	{
		if (m_activeVariantRules != null && !m_activeVariantRules.isEmpty())
		{
			List<TCComponentSavedVariantRule> svrs = new ArrayList<TCComponentSavedVariantRule>(m_activeVariantRules.size());
			for (VariantRuleModel ruleModel : m_activeVariantRules)
			{
				if (ruleModel.getSavedVariantRule() != null)
				{
					svrs.add(ruleModel.getSavedVariantRule());
				}
			}
			if (svrs.isEmpty())
			{
				MessageBox.post(m_variantRegistry.getString("noSVR.MSG"), m_variantRegistry.getString("copySVR.TITLE"), MessageBox.ERROR);
				return;
			}

			AIFTransferable transferredData = new AIFTransferable(svrs);
			AIFPortal.getClipboard().setContents(transferredData, null);
		}
		else
		{
			MessageBox.post(m_variantRegistry.getString("noActiveVariantRule.MSG"), m_variantRegistry.getString("copySVR.TITLE"), MessageBox.ERROR);
		}
	}

	/**
	 * Replaces the overlay with the window's default single-value rule and, on success, switches
	 * the table back to single-rule columns and notifies the CME panel.
	 */
	private void doExitOverlay()
	{
		AbstractAIFOperation findAIFOperation = new AbstractAIFOperation()
		{
			@Override
			public void executeOperation() throws Exception
			{
				Exception e = null;
				try
				{
					applyDefaultVariantRule();
				}
				catch (Exception ex)
				{
					e = ex;
					Logger.getLogger(VariantRuleDialog.class).error(ex.getLocalizedMessage(), ex);
				}

				final Exception operationException = e;
				Display.getDefault().asyncExec(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							if (operationException != null)
							{
								displayException(operationException);
							}
							else
							{
								setActiveVariantConfigMode(VariantConfigurationMode.SingleRuleSingleValue);
								updateActiveCMEPanel();
							}
						}
						finally
						{
							setCursorBusy(false);
						}
					}
				});
			}
		};
		findAIFOperation.addOperationListener(new IC_OperationExecutionListener());
		m_session.queueOperation(findAIFOperation);
	}

	/**
	 * A multi-value saved rule cannot be loaded into single-value mode except as an overlay; that
	 * case is rejected before any background work.
	 */
	private void doLoad(final VariantRuleLoadDialog.LoadingType loadingType, final List<TCComponentSavedVariantRule> svrsToLoad, final boolean isMultiValueRule)
	{
		if (loadingType != VariantRuleLoadDialog.LoadingType.OVERLAY
				&& m_activeVariantConfigMode == VariantConfigurationMode.SingleRuleSingleValue && isMultiValueRule)
		{
			MessageBox.post(m_variantRegistry.getString("loadSVRError.MSG"), m_variantRegistry.getString("varRuleLoad.title"), MessageBox.ERROR);
		}
		else
		{
			AbstractAIFOperation findAIFOperation = new AbstractAIFOperation()
			{
				@Override
				public void executeOperation() throws Exception
				{
					Exception e = null;
					// The mode before loading is kept so a failed overlay load can put it back.
					VariantConfigurationMode operationConfigMode = m_bomwindow.getVariantConfigurationMode();
					try
					{
						// Overlay loads switch the window to overlay mode first; in multi-value
						// mode any pending option edits are written to the window before the load.
						if (loadingType == VariantRuleLoadDialog.LoadingType.OVERLAY)
						{
							m_bomwindow.setVariantConfigurationMode(VariantConfigurationMode.Overlay);
						}
						else if (m_activeVariantConfigMode == VariantConfigurationMode.SingleRuleMultiValue)
						{
							BOMVariantRuleModel modifiedVariantRuleModel = m_activeVariantRules.get(0).convertToBOMVariantRuleModelForModifiedOptions();
							if (modifiedVariantRuleModel != null)
							{
								BOMVariantSOAHelper.setVariantRuleOptionValues(m_bomwindow, modifiedVariantRuleModel);
							}
						}
					}
					catch (Exception ex)
					{
						e = ex;
						Logger.getLogger(VariantRuleDialog.class).error(ex.getLocalizedMessage(), ex);
					}

					if (e == null)
					{
						try
						{
							loadActiveVariantRules(loadingType, svrsToLoad);
						}
						catch (Exception ex)
						{
							e = ex;
							Logger.getLogger(VariantRuleDialog.class).error(ex.getLocalizedMessage(), ex);
							// On any failure except a partial exception that reports a rule-check
							// error, and only with forced loading enabled for a non-overlay load,
							// the current rule is re-read and the error dropped. Example: a
							// BOMVariantRulePartialException whose isRuleCheckError() is true is
							// always reported.
							if ((!(ex instanceof BOMVariantRulePartialException))
									|| (ex instanceof BOMVariantRulePartialException && !((BOMVariantRulePartialException) ex).isRuleCheckError()))
							{
								if (m_isForceVariantRuleLoadSupported && loadingType != VariantRuleLoadDialog.LoadingType.OVERLAY)
								{
									try
									{
										loadActiveVariantRules(m_activeVariantRules.get(0).getVariantRule());
										e = null;
									}
									catch (Exception ex2)
									{
										e = ex2;
										Logger.getLogger(VariantRuleDialog.class).error(ex2.getLocalizedMessage(), ex2);
									}
								}
							}
						}
					}

					try
					{
						// A failed overlay load returns the window to its earlier mode.
						if (e != null && loadingType == VariantRuleLoadDialog.LoadingType.OVERLAY)
						{
							m_bomwindow.setVariantConfigurationMode(operationConfigMode);
						}
					}
					catch (Exception ex)
					{
						e = ex;
						Logger.getLogger(VariantRuleDialog.class).error(ex.getLocalizedMessage(), ex);
					}

					final Exception operationException = e;
					Display.getDefault().asyncExec(new Runnable()
					{
						@Override
						public void run()
						{
							try
							{
								if (operationException != null)
								{
									displayException(operationException);
									if (m_activeVariantConfigMode != VariantConfigurationMode.Overlay)
									{
										updateTableData_OneVariantRule();
									}
								}
								else
								{
									// Only an overlay load changes the dialog mode, which rebuilds
									// the table; other loads refresh the single-rule rows.
									if (loadingType == VariantRuleLoadDialog.LoadingType.OVERLAY)
									{
										setActiveVariantConfigMode(VariantConfigurationMode.Overlay);
									}
									else
									{
										updateTableData_OneVariantRule();
									}
								}
							}
							finally
							{
								setCursorBusy(false);
							}
						}
					});
				}
			};
			findAIFOperation.addOperationListener(new IC_OperationExecutionListener());
			m_session.queueOperation(findAIFOperation);
		}
	}

	/**
	 * Allowed only in single-value mode. The active rule is applied to the window first, and the
	 * wizard opens only when that apply succeeded.
	 */
	private void doNewVI()
	{
		if (m_activeVariantConfigMode != VariantConfigurationMode.SingleRuleSingleValue)
		{
			MessageBox.post(m_variantRegistry.getString("createVariantItemInvalid.MSG"), m_variantRegistry.getString("varRule.title"), MessageBox.ERROR);
			return;
		}

		AbstractAIFOperation findAIFOperation = new AbstractAIFOperation()
		{
			@Override
			public void executeOperation() throws Exception
			{
				Exception e = null;
				try
				{
					applyActiveVariantRules();
				}
				catch (Exception ex)
				{
					e = ex;					
                    Logger.getLogger(VariantRuleDialog.class).error(ex.getLocalizedMessage(), ex);
				}

				final Exception operationException = e;
				Display.getDefault().asyncExec(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							if (operationException != null)
							{
								displayException(operationException);
							}
							else
							{
								updateTableData_OneVariantRule();
								updateActiveCMEPanel();
								openNewVIWizard();
							}
						}
						finally
						{
							setCursorBusy(false);
						}
					}
				});
			}
		};
		findAIFOperation.addOperationListener(new IC_OperationExecutionListener());
		m_session.queueOperation(findAIFOperation);
	}

	/**
	 * Runs on the Swing thread. If the requirement cannot be built the wizard does not open; if
	 * findSuitableVariantItems returns a result the user may decline; a failed lookup is shown but
	 * the wizard still opens.
	 */
	private void openNewVIWizard()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				// The same wrapper of the BOM line is the parent for both the requirement check
				// and NewItemDialog.
				VariantRuleDialogForBOMLine variantRuleNewItemParent = new VariantRuleDialogForBOMLine(m_bomline);
				VariantItemRequirement variantItemRequirement = null;
				try
				{
					variantItemRequirement = new VariantItemRequirement(variantRuleNewItemParent, true);
				}
				catch (TCException ex)
				{
					Logger.getLogger(VariantRuleDialog.class).error(ex.getLocalizedMessage(), ex);
                    MessageBox.post(ex);
					return;
				}

				try
				{
					if (variantItemRequirement != null && variantItemRequirement.findSuitableVariantItems() != null)
					{
						String titleMsg = m_variantRegistry.getString("varRuleNewVI.alreadyExists.title");
						String detailMsg = m_variantRegistry.getString("varRuleNewVI.alreadyExists.msg");
						// 1 means the user declined creating another variant item
						if (ConfirmationDialog.post(titleMsg, detailMsg, false) == 1)
						{
							return;
						}
					}
				}
				catch (TCException ex)
				{
					Logger.getLogger(VariantRuleDialog.class).error(ex.getLocalizedMessage(), ex);
                    MessageBox.post(ex);
				}

				final NewItemDialog newItemDialog = new NewItemDialog(variantRuleNewItemParent);
				newItemDialog.run();
			}
		});
	}

	/**
	 * Re-reads the active rules from their saved rules and needs at least one active rule with a
	 * saved rule. With forced loading outside overlay, a failed reload falls back to re-reading
	 * the current rule, but e keeps the first error, so the error is shown and the table not
	 * refreshed.
	 */
	private void doReload()
	{
		if (m_activeVariantRules != null && !m_activeVariantRules.isEmpty())
		{
			List<TCComponentSavedVariantRule> svrs = new ArrayList<TCComponentSavedVariantRule>(m_activeVariantRules.size());
			for (VariantRuleModel ruleModel : m_activeVariantRules)
			{
				if (ruleModel.getSavedVariantRule() != null)
				{
					svrs.add(ruleModel.getSavedVariantRule());
				}
			}
			if (svrs.isEmpty())
			{
				MessageBox.post(m_variantRegistry.getString("noSVR.MSG"), m_variantRegistry.getString("varRule.title"), MessageBox.ERROR);
				return;
			}

			AbstractAIFOperation findAIFOperation = new AbstractAIFOperation()
			{
				@Override
				public void executeOperation() throws Exception
				{
					Exception e = null;
					try
					{
						reloadActiveVariantRules();
					}
					catch (Exception ex)
					{
						e = ex;
                        Logger.getLogger(VariantRuleDialog.class).error(ex.getLocalizedMessage(), ex);
						if (m_isForceVariantRuleLoadSupported && m_activeVariantConfigMode != VariantConfigurationMode.Overlay)
						{
							try
							{
								loadActiveVariantRules(m_activeVariantRules.get(0).getVariantRule());
							}
							catch (Exception ex2)
							{
								e = ex2;
								Logger.getLogger(VariantRuleDialog.class).error(ex2.getLocalizedMessage(), ex2);
							}
						}
					}

					final Exception operationException = e;
					Display.getDefault().asyncExec(new Runnable()
					{
						@Override
						public void run()
						{
							try
							{
								if (operationException != null)
								{
									displayException(operationException);
								}
								else
								{
									if (m_activeVariantConfigMode == VariantConfigurationMode.Overlay)
									{
										updateTableData_Overlay(true);
									}
									else
									{
										updateTableData_OneVariantRule();
									}
								}
							}
							finally
							{
								setCursorBusy(false);
							}
						}
					});
				}
			};
			findAIFOperation.addOperationListener(new IC_OperationExecutionListener());
			m_session.queueOperation(findAIFOperation);
		}
		else
		{
			MessageBox.post(m_variantRegistry.getString("noActiveVariantRule.MSG"), m_variantRegistry.getString("varRule.title"), MessageBox.ERROR);
		}
	}

	/**
	 * Lists the overlay's saved rules in the order their columns are shown. Creation indices 0 and
	 * 1 are the item and option columns; any other index c maps to active rule c - 2, since the
	 * header list holds the two markers before the rules. Example: order [1,0,3,2] lists rule 1
	 * then rule 0.
	 */
	private void removeFromOverlay()
	{
		if (m_activeVariantRules != null)
		{
			List<TCComponentSavedVariantRule> savedVariantRules = new ArrayList<TCComponentSavedVariantRule>(m_activeVariantRules.size());
			int cols[] = m_variantRulesTableViewer.getTable().getColumnOrder();
			for (int col : cols)
			{
				if (col == 0 || col == 1)
					continue;
				savedVariantRules.add(m_activeVariantRules.get(col - 2).getSavedVariantRule());

			}
			final RemoveFromOverlayDialog dialog = new RemoveFromOverlayDialog(getShell(), savedVariantRules);
			dialog.setBlockOnOpen(true);
			dialog.open();
			if (dialog.getReturnCode() == Window.OK)
			{
				doRemoveFromOverlay(dialog.getSelectedSVRs());
			}
		}
	}

	/**
	 * The display order is captured before the server call, leaving out the rules to remove, so
	 * the rebuilt table keeps the user's column arrangement. Redraw is off across buildTable and
	 * reorderOverlayTableColumns so both paint once, and buildTable is told not to toggle redraw
	 * itself.
	 */
	private void doRemoveFromOverlay(final List<TCComponentSavedVariantRule> svrsToRemove)
	{
		if (svrsToRemove != null && !svrsToRemove.isEmpty())
		{
			final List<Object> overlayHeaderList = getOverlayColumnDisplayOrderSnapshot(svrsToRemove);
			AbstractAIFOperation findAIFOperation = new AbstractAIFOperation()
			{
				@Override
				public void executeOperation() throws Exception
				{
					Exception e = null;
					try
					{
						removeFromActiveVariantRules(svrsToRemove);
					}
					catch (Exception ex)
					{
						e = ex;
                        Logger.getLogger(VariantRuleDialog.class).error(ex.getLocalizedMessage(), ex);
					}

					final Exception operationException = e;
					Display.getDefault().asyncExec(new Runnable()
					{
						@Override
						public void run()
						{
							try
							{
								if (operationException != null)
								{
									displayException(operationException);
								}
								else
								{									
									m_variantRulesTableViewer.getTable().setRedraw(false);
									buildTable(m_activeVariantConfigMode, false);
									reorderOverlayTableColumns(overlayHeaderList);
									m_variantRulesTableViewer.getTable().setRedraw(true);
								}
							}
							finally
							{
								setCursorBusy(false);
							}
						}
					});
				}
			};
			findAIFOperation.addOperationListener(new IC_OperationExecutionListener());
			m_session.queueOperation(findAIFOperation);
		}
	}

	/**
	 * Needs exactly one active rule with a saved rule. In multi-value mode modified options are
	 * written to the window first; then the rule is saved over its saved rule, re-read, and the
	 * saved rule's contents property reloaded.
	 */
	private void doSave()
	{
		if (m_activeVariantRules != null && !m_activeVariantRules.isEmpty())
		{
			if (m_activeVariantRules.size() > 1)
			{
				MessageBox.post(m_variantRegistry.getString("tooManyVariantRules.MSG"), m_variantRegistry.getString("save"), MessageBox.ERROR);
				return;
			}

			if (m_activeVariantRules.get(0).getSavedVariantRule() == null)
			{
				MessageBox.post(m_variantRegistry.getString("noSVR.MSG"), m_variantRegistry.getString("save"), MessageBox.ERROR);
				return;
			}

			AbstractAIFOperation findAIFOperation = new AbstractAIFOperation()
			{
				@Override
				public void executeOperation() throws Exception
				{
					Exception e = null;
					try
					{
						VariantRuleModel ruleModel = m_activeVariantRules.get(0);
						if (m_activeVariantConfigMode == VariantConfigurationMode.SingleRuleMultiValue)
						{
							BOMVariantRuleModel modifiedVariantRuleModel = ruleModel.convertToBOMVariantRuleModelForModifiedOptions();
							if (modifiedVariantRuleModel != null)
							{
								// The server's reply replaces ruleModel, so the save below uses
								// the rule as the window now holds it.
								modifiedVariantRuleModel = BOMVariantSOAHelper.setVariantRuleOptionValues(m_bomwindow, modifiedVariantRuleModel);
								ruleModel = new VariantRuleModel(modifiedVariantRuleModel);
							}
						}
						ruleModel.getVariantRule().saveExistingRule(ruleModel.getSavedVariantRule(), false, null);
						loadActiveVariantRules(ruleModel.getVariantRule());
						// Contents is dropped from the cache and fetched again so later reads see
						// the values just saved.
						m_activeVariantRules.get(0).getSavedVariantRule().clearCache("contents");
						m_activeVariantRules.get(0).getSavedVariantRule().getTCProperty("contents").getStringValueArray();
					}
					catch (Exception ex)
					{
						e = ex;
                        Logger.getLogger(VariantRuleDialog.class).error(e.getLocalizedMessage(), e);
					}

					final Exception operationException = e;
					Display.getDefault().asyncExec(new Runnable()
					{
						@Override
						public void run()
						{
							try
							{
								if (operationException != null)
								{
									displayException(operationException);
								}
								else
								{
									updateTableData_OneVariantRule();
								}
							}
							finally
							{
								setCursorBusy(false);
							}
						}
					});
				}
			};
			findAIFOperation.addOperationListener(new IC_OperationExecutionListener());
			m_session.queueOperation(findAIFOperation);
		}
		else
		{
			MessageBox.post(m_variantRegistry.getString("noActiveVariantRule.MSG"), m_variantRegistry.getString("save"), MessageBox.ERROR);
		}
	}

	/**
	 * Saves the one active rule as a new saved rule attached to the item revision with the chosen
	 * relation. In single-value mode with useDefaultSettingAsValue, options on default values are
	 * first written as set values; in multi-value mode pending edits are written first; each write
	 * replaces ruleModel with one built from the reply.
	 */
	private void doSaveAs(final String saveAsRuleName, final String saveAsRuleDescription, final String vruleItemRelation,
			final TCComponentItemRevision itemRevision, final boolean useDefaultSettingAsValue)
	{
		if (m_activeVariantRules != null && !m_activeVariantRules.isEmpty())
		{
			if (m_activeVariantRules.size() > 1)
			{
				MessageBox.post(m_variantRegistry.getString("tooManyVariantRules.MSG"), m_variantRegistry.getString("saveAs"), MessageBox.ERROR);
				return;
			}

			AbstractAIFOperation findAIFOperation = new AbstractAIFOperation()
			{
				@Override
				public void executeOperation() throws Exception
				{
					Exception e = null;
					try
					{
						VariantRuleModel ruleModel = m_activeVariantRules.get(0);
						if (m_activeVariantConfigMode == VariantConfigurationMode.SingleRuleSingleValue && useDefaultSettingAsValue)
						{
							BOMVariantRuleModel modifiedVariantRuleModel = ruleModel.convertToBOMVariantRuleModelForOptionsWithDefaultValue();
							if (modifiedVariantRuleModel != null)
							{
								modifiedVariantRuleModel = BOMVariantSOAHelper.setVariantRuleOptionValues(m_bomwindow, modifiedVariantRuleModel);
								ruleModel = new VariantRuleModel(modifiedVariantRuleModel);
							}
						}
						else if (m_activeVariantConfigMode == VariantConfigurationMode.SingleRuleMultiValue)
						{
							BOMVariantRuleModel modifiedVariantRuleModel = ruleModel.convertToBOMVariantRuleModelForModifiedOptions();
							if (modifiedVariantRuleModel != null)
							{
								modifiedVariantRuleModel = BOMVariantSOAHelper.setVariantRuleOptionValues(m_bomwindow, modifiedVariantRuleModel);
								ruleModel = new VariantRuleModel(modifiedVariantRuleModel);
							}
						}
						ruleModel.getVariantRule().saveNewRule(saveAsRuleName, saveAsRuleDescription, null, itemRevision, vruleItemRelation);
						loadActiveVariantRules(ruleModel.getVariantRule());
					}
					catch (Exception ex)
					{
						e = ex;
                        Logger.getLogger(VariantRuleDialog.class).error(ex.getLocalizedMessage(), ex);
					}

					final Exception operationException = e;
					Display.getDefault().asyncExec(new Runnable()
					{
						@Override
						public void run()
						{
							try
							{
								if (operationException != null)
								{
									displayException(operationException);
								}
								else
								{									
									updateTableData_OneVariantRule();
								}
							}
							finally
							{
								setCursorBusy(false);
							}
						}
					});
				}
			};
			findAIFOperation.addOperationListener(new IC_OperationExecutionListener());
			m_session.queueOperation(findAIFOperation);
		}
		else
		{
			MessageBox.post(m_variantRegistry.getString("noActiveVariantRule.MSG"), m_variantRegistry.getString("saveAs"), MessageBox.ERROR);
		}
	}

	/**
	 * Sends the edited option values of the single active rule to the window; when nothing is
	 * modified the conversion returns null and nothing is sent. On failure the rule is re-read
	 * from the window, and either way the active rule is replaced and the table refreshed on the
	 * display thread.
	 */
	private void doSetActiveVariantRulesOptionValues()
	{
		AbstractAIFOperation findAIFOperation = new AbstractAIFOperation()
		{
			@Override
			public void executeOperation() throws Exception
			{
				BOMVariantRuleModel modifiedVariantRuleModel = m_activeVariantRules.get(0).convertToBOMVariantRuleModelForModifiedOptions();
				if (modifiedVariantRuleModel != null)
				{
					Exception e = null;
					BOMVariantRuleModel newRuleModel;
					try
					{
						BOMVariantRuleModel model = BOMVariantSOAHelper.setVariantRuleOptionValues(m_bomwindow, modifiedVariantRuleModel);
						newRuleModel = model;
					}
					catch (Exception ex)
					{
						e = ex;
                        Logger.getLogger(VariantRuleDialog.class).error(ex.getLocalizedMessage(), ex);
						newRuleModel = BOMVariantSOAHelper.getVariantRuleData(m_bomwindow, modifiedVariantRuleModel.getVariantRule());
					}

					final Exception operationException = e;
					final BOMVariantRuleModel operationRuleModel = newRuleModel;
					Display.getDefault().asyncExec(new Runnable()
					{
						@Override
						public void run()
						{
							try
							{
								if (operationException != null)
								{
									displayException(operationException);
								}
								m_activeVariantRules.clear();
								m_activeVariantRules.add(new VariantRuleModel(operationRuleModel));
								updateTableData_OneVariantRule();
							}
							finally
							{
								setCursorBusy(false);
							}
						}
					});
				}
			}
		};
		findAIFOperation.addOperationListener(new IC_OperationExecutionListener());
		m_session.queueOperation(findAIFOperation);
	}

	/**
	 * Maps the table's display order to header objects, dropping the saved rules about to be
	 * removed. Example: headers [item, option, A, B, C] shown in order [0,1,4,2,3] with B removed
	 * give [item, option, C, A].
	 */
	private List<Object> getOverlayColumnDisplayOrderSnapshot(List<TCComponentSavedVariantRule> upcomingRemovedSVRs)
	{
		int displayedColumns[] = m_variantRulesTableViewer.getTable().getColumnOrder();
		List<Object> uiColumnHeaderList = new ArrayList<Object>(displayedColumns.length - upcomingRemovedSVRs.size());
		for (int i = 0; i < displayedColumns.length; i++)
		{
			Object columnObject = m_overlayColumnHeaderList.get(displayedColumns[i]);
			if (columnObject instanceof TCComponentSavedVariantRule)
			{
				TCComponentSavedVariantRule col = ((TCComponentSavedVariantRule) m_overlayColumnHeaderList.get(displayedColumns[i]));
				if (!upcomingRemovedSVRs.contains(col))
				{
					uiColumnHeaderList.add(col);
				}
			}
			else
			{
				uiColumnHeaderList.add(columnObject);
			}
		}
		return uiColumnHeaderList;
	}

	/**
	 * Matches by identity, not equals; returns null when no active rule has this saved rule.
	 */
	private VariantRuleModel getVariantRuleModel(TCComponentSavedVariantRule savedVariantRule)
	{
		if (m_activeVariantRules != null && !m_activeVariantRules.isEmpty())
		{
			for (VariantRuleModel variantRule : m_activeVariantRules)
			{
				if (variantRule.getSavedVariantRule() == savedVariantRule)
				{
					return variantRule;
				}
			}
		}
		return null;
	}

	/**
	 * Partial rule exceptions carry a details message, shown in place of the localized message.
	 */
	private void displayException(Exception ex)
	{
		if (ex != null)
		{
			if (ex instanceof BOMVariantRulePartialException)
			{
				MessageBox.post(((BOMVariantRulePartialException) ex).getDetailsMessage(), m_variantRegistry.getString("varRule.title"), MessageBox.ERROR);
			}
			else
			{
				MessageBox.post(ex.getLocalizedMessage(), m_variantRegistry.getString("varRule.title"), MessageBox.ERROR);
			}
		}
	}

	/**
	 * Widgets created from preferences may be null and are checked; the fixed buttons are not.
	 * Cancel becomes Close and OK is hidden, leaving Close as the way out.
	 */
	private void disableButtons()
	{
		m_applyButton.setEnabled(false);
		m_clearButton.setEnabled(false);
		m_copyButton.setEnabled(false);
		m_loadButton.setEnabled(false);
		m_okButton.setEnabled(false);
		m_reloadButton.setEnabled(false);
		m_saveButton.setEnabled(false);
		m_saveAsButton.setEnabled(false);
		if (m_configureOnLoadCheckbox != null)
		{
			m_configureOnLoadCheckbox.setEnabled(false);
		}
		if (m_exitOverlayButton != null)
		{
			m_exitOverlayButton.setEnabled(false);
		}
		if (m_newVIButton != null)
		{
			m_newVIButton.setEnabled(false);
		}
		if (m_allowMultipleOptionValuesCheckbox != null)
		{
			m_allowMultipleOptionValuesCheckbox.setEnabled(false);
		}
		if (m_addToOverlayButton != null)
		{
			m_addToOverlayButton.setEnabled(false);
		}
		if (m_removeFromOverlayButton != null)
		{
			m_removeFromOverlayButton.setEnabled(false);
		}
		m_cancelButton.setText(IDialogConstants.CLOSE_LABEL);
		m_okButton.setVisible(false);
	}

	/**
	 * Re-reads the rule's data from the window and makes it the only active rule; a null reply
	 * keeps the list.
	 */
	private void loadActiveVariantRules(TCComponentVariantRule variantRule) throws TCException
	{
		BOMVariantRuleModel ruleModel = BOMVariantSOAHelper.getVariantRuleData(m_bomwindow, variantRule);
		if (ruleModel != null)
		{
			m_activeVariantRules.clear();
			m_activeVariantRules.add(new VariantRuleModel(ruleModel));
		}
	}

	/**
	 * Overlay loads replace the whole active list with the reply for all chosen saved rules.
	 * Override and update use only the first chosen saved rule against the first active rule. A
	 * null or empty choice throws noSVRToLoad.
	 */
	private void loadActiveVariantRules(LoadingType loadingType, List<TCComponentSavedVariantRule> svrsToLoad) throws TCException
	{
		if (svrsToLoad != null && !svrsToLoad.isEmpty())
		{
			if (loadingType == VariantRuleLoadDialog.LoadingType.OVERLAY)
			{
				List<BOMVariantRuleModel> variantRuleModels = BOMVariantSOAHelper.overrideVariantRulesInOverlay(m_bomwindow, svrsToLoad);
				if (variantRuleModels != null && !variantRuleModels.isEmpty())
				{
					m_activeVariantRules.clear();
					for (BOMVariantRuleModel variantRuleModel : variantRuleModels)
					{
						m_activeVariantRules.add(new VariantRuleModel(variantRuleModel));
					}
				}
			}
			else
			{
				BOMVariantRuleModel ruleModel = null;
				if (loadingType == VariantRuleLoadDialog.LoadingType.OVERRIDE)
				{
					ruleModel = BOMVariantSOAHelper.overrideVariantRule(m_bomwindow, m_activeVariantRules.get(0).getVariantRule(), svrsToLoad.get(0));
				}
				else if (loadingType == VariantRuleLoadDialog.LoadingType.UPDATE)
				{
					ruleModel = BOMVariantSOAHelper.updateVariantRule(m_bomwindow, m_activeVariantRules.get(0).getVariantRule(), svrsToLoad.get(0));
				}
				if (ruleModel != null)
				{
					m_activeVariantRules.clear();
					m_activeVariantRules.add(new VariantRuleModel(ruleModel));
				}
			}
		}
		else
		{
			throw new TCException(m_variantRegistry.getString("noSVRToLoad.MSG"));
		}
	}

	/**
	 * Each flag is reset to false before reading, so a missing preference means off. Overlay and
	 * multi-value support are lists of application ids, on when the current id appears; for
	 * example a list [A, B] with current id B turns it on. Forced loading is on for any integer
	 * above 0, and a blank option value delimiter falls back to (OR).
	 */
	private void loadPreferenceSettings()
	{
		TCPreferenceService preferenceService = m_session.getPreferenceService();
		m_isCreateLegacyVISupported = false;
		Boolean booleanValue = preferenceService.getLogicalValue("PSEAllowLegacyVICreation");
		if (booleanValue != null)
		{
			m_isCreateLegacyVISupported = booleanValue;
		}

		m_isOverlaySupported = false;
		String preferenceValues[] = preferenceService.getStringValues("Internal_VariantRuleConfiguration_OverlaySupport");
		if (preferenceValues != null)
		{
			String currentAppID = getApplication().getApplicationId();
			for (String value : preferenceValues)
			{
				if (currentAppID.equals(value))
				{
					m_isOverlaySupported = true;
					break;
				}
			}
		}

		m_isMultiValueOptionSupported = false;
		preferenceValues = preferenceService.getStringValues("Internal_VariantRuleConfiguration_MultipleOptionValueSupport");
		if (preferenceValues != null)
		{
			String currentAppID = getApplication().getApplicationId();
			for (String value : preferenceValues)
			{
				if (currentAppID.equals(value))
				{
					m_isMultiValueOptionSupported = true;
					break;
				}
			}
		}

		m_isExpandOnOpenSupported = false;
		booleanValue = preferenceService.getLogicalValue("PSE_expand_on_open");
		if (booleanValue != null)
		{
			m_isExpandOnOpenSupported = booleanValue;
		}

		m_isForceVariantRuleLoadSupported = false;
		Integer val = preferenceService.getIntegerValue("PSEForceVariantRuleLoad");
		if (val != null)
		{
			m_isForceVariantRuleLoadSupported = val.intValue() > 0;
		}

		m_isConfigureToLoadSupported = false;
		booleanValue = preferenceService.getLogicalValue("PSEEnableFilteringUnconfigdDueToClassicVariantsPref");
		if (booleanValue != null)
		{
			m_isConfigureToLoadSupported = booleanValue;
		}

		String delimiter = preferenceService.getStringValue("PS_option_value_delimiter");
		if (delimiter != null && !delimiter.trim().equals(""))
		{
			VariantOptionModel.setMultiValueOperator(delimiter);
		}
		else
		{
			VariantOptionModel.setMultiValueOperator("(OR)");
		}
	}

	/**
	 * In overlay the overlay is overridden again with the active saved rules; otherwise the first
	 * rule is overridden from its own saved rule. A null or empty reply keeps the list.
	 */
	private void reloadActiveVariantRules() throws TCException
	{

		if (m_activeVariantConfigMode == VariantConfigurationMode.Overlay)
		{
			List<TCComponentSavedVariantRule> svrs = new ArrayList<TCComponentSavedVariantRule>(m_activeVariantRules.size());
			for (VariantRuleModel ruleModel : m_activeVariantRules)
			{
				if (ruleModel.getSavedVariantRule() != null)
				{
					svrs.add(ruleModel.getSavedVariantRule());
				}
			}
			List<BOMVariantRuleModel> variantRuleModels = BOMVariantSOAHelper.overrideVariantRulesInOverlay(m_bomwindow, svrs);
			if (variantRuleModels != null && !variantRuleModels.isEmpty())
			{
				m_activeVariantRules.clear();
				for (BOMVariantRuleModel variantRuleModel : variantRuleModels)
				{
					m_activeVariantRules.add(new VariantRuleModel(variantRuleModel));
				}
			}
		}
		else
		{
			BOMVariantRuleModel ruleModel = BOMVariantSOAHelper.overrideVariantRule(m_bomwindow, m_activeVariantRules.get(0).getVariantRule(),
					m_activeVariantRules.get(0).getSavedVariantRule());
			if (ruleModel != null)
			{
				m_activeVariantRules.clear();
				m_activeVariantRules.add(new VariantRuleModel(ruleModel));
			}
		}
	}

	/**
	 * The reply holds the rules left in the overlay; a null or empty reply keeps the old list.
	 */
	private void removeFromActiveVariantRules(List<TCComponentSavedVariantRule> savedVariantRulesToRemove) throws TCException
	{
		List<BOMVariantRuleModel> variantRules = BOMVariantSOAHelper.removeVariantRulesFromOverlay(m_bomwindow, savedVariantRulesToRemove);
		if (variantRules != null && !variantRules.isEmpty())
		{
			m_activeVariantRules.clear();
			for (BOMVariantRuleModel variantRute : variantRules)
			{
				m_activeVariantRules.add(new VariantRuleModel(variantRute));
			}
		}
	}

	/**
	 * Turns the snapshot from getOverlayColumnDisplayOrderSnapshot into a column order for the
	 * rebuilt table by finding each object in the new header list, strings by equals and saved
	 * rules by identity. Sizes that differ keep the default order. Example: new headers [item,
	 * option, A, C] and snapshot [item, option, C, A] give order [0,1,3,2].
	 */
	private void reorderOverlayTableColumns(List<Object> reorderedOverlayHeaderList)
	{
		if (m_overlayColumnHeaderList.size() != reorderedOverlayHeaderList.size())
		{
			return;
		}

		int colIndexArray[] = new int[m_overlayColumnHeaderList.size()];
		for (int i = 0; i < reorderedOverlayHeaderList.size(); i++)
		{
			Object reorderedObject = reorderedOverlayHeaderList.get(i);
			if (reorderedObject instanceof String)
			{
				String identifier = (String) reorderedObject;
				int j = 0;
				for (j = 0; j < m_overlayColumnHeaderList.size(); j++)
				{
					Object object = m_overlayColumnHeaderList.get(j);
					if (object instanceof String && identifier.equals((String) object))
					{
						colIndexArray[i] = j;
						break;
					}
				}
			}
			else
			{
				TCComponentSavedVariantRule idendifireSVR = (TCComponentSavedVariantRule) reorderedObject;
				int j = 0;
				for (j = 0; j < m_overlayColumnHeaderList.size(); j++)
				{
					Object object = m_overlayColumnHeaderList.get(j);
					if (object instanceof TCComponentSavedVariantRule && idendifireSVR == (TCComponentSavedVariantRule) object)
					{
						colIndexArray[i] = j;
						break;
					}
				}
			}
		}

		m_variantRulesTableViewer.getTable().setColumnOrder(colIndexArray);
	}

	private void resetOptionsListInOverlay()
	{
		if (m_activeVariantRules != null && !m_activeVariantRules.isEmpty())
		{
			m_optionsInOverlay.clear();
			for (VariantRuleModel variantRule : m_activeVariantRules)
			{
				List<VariantOptionModel> variantRuleOptions = variantRule.getOptions();
				for (VariantOptionModel variantOption : variantRuleOptions)
				{
					boolean optionAdded = false;
					for (VariantOptionOverlayModel variantOptionInOverlay : m_optionsInOverlay)
					{
						if (variantOption.getVariantOption() == variantOptionInOverlay.getVariantOption()
								&& variantOption.getOwningItem() == variantOptionInOverlay.getOwningItem())
						{
							optionAdded = true;
							break;
						}

					}
					if (!optionAdded)
					{
						VariantOptionOverlayModel optionOverlayModel = new VariantOptionOverlayModel();
						optionOverlayModel.setOwningItem(variantOption.getOwningItem());
						optionOverlayModel.setVariantOption(variantOption.getVariantOption());
						optionOverlayModel.setOptionName(variantOption.getOptionName());
						m_optionsInOverlay.add(optionOverlayModel);
					}
				}
			}
		}
	}

	/**
	 * Rebuilt as the two marker strings followed by each active rule's saved rule, skipping rules
	 * without one; with no active rules the old list is kept.
	 */
	private void resetOverlayColumnHeaderList()
	{
		if (m_activeVariantRules != null && !m_activeVariantRules.isEmpty())
		{
			m_overlayColumnHeaderList.clear();
			m_overlayColumnHeaderList.add(ITEM_REVISION_HEADER);
			m_overlayColumnHeaderList.add(OPTION_HEADER);
			for (VariantRuleModel variantRule : m_activeVariantRules)
			{
				if (variantRule.getSavedVariantRule() != null)
				{
					m_overlayColumnHeaderList.add(variantRule.getSavedVariantRule());
				}
			}
		}
	}

	/**
	 * Does nothing when the mode is unchanged. Entering or leaving overlay, or an empty table,
	 * rebuilds the columns; a switch between the single-rule modes keeps them and only swaps the
	 * editing support of the value column at index 3 before refreshing rows.
	 */
	private void setActiveVariantConfigMode(VariantConfigurationMode configurationMode)
	{
		if (m_activeVariantConfigMode != configurationMode)
		{
			VariantConfigurationMode oldActiveVariantConfigMode = m_activeVariantConfigMode;
			m_activeVariantConfigMode = configurationMode;
			updateDisplayOnVariantConfigurationModeChange(m_activeVariantConfigMode);
			if (m_activeVariantConfigMode == TCComponentBOMWindow.VariantConfigurationMode.Overlay)
			{
				buildTable(m_activeVariantConfigMode, true);
			}
			else if (oldActiveVariantConfigMode == TCComponentBOMWindow.VariantConfigurationMode.Overlay)
			{
				buildTable(m_activeVariantConfigMode, true);
			}
			else
			{
				if (m_variantRulesTableViewer.getTable().getColumnCount() == 0)
				{
					buildTable(m_activeVariantConfigMode, true);
				}
				else
				{
					TableViewerColumn valueViewerColumn = (TableViewerColumn) m_variantRulesTableViewer.getTable().getColumn(3).getData("org.eclipse.jface.columnViewer" /* ViewerColumn.COLUMN_VIEWER_KEY, not public in this JFace */);
					if (m_activeVariantConfigMode == TCComponentBOMWindow.VariantConfigurationMode.SingleRuleSingleValue)
					{
						valueViewerColumn.setEditingSupport(new IC_SingleValueEditing(m_variantRulesTableViewer));
					}
					else if (m_activeVariantConfigMode == TCComponentBOMWindow.VariantConfigurationMode.SingleRuleMultiValue)
					{
						valueViewerColumn.setEditingSupport(new IC_MultipleValueEditing(m_variantRulesTableViewer));
					}
					updateTableData_OneVariantRule();
				}
			}
		}
	}

	private void takeVariantConfigurationSnapshot(List<BOMVariantRuleModel> modelsList, VariantConfigurationMode configMode)
	{
		// The previous snapshot rule is captured first and destroyed only after the snapshot holds
		// the new one, and only when it is not that same rule. A failed destroy is only logged.
		TCComponentVariantRule oldRule = m_variantConfigurationSnapshot.getVariantRule();
		m_variantConfigurationSnapshot.setVariantConfigurationType(configMode);
		m_variantConfigurationSnapshot.clearRules();
		// Overlay snapshots keep only the saved rules; single-rule snapshots keep the rule and,
		// when present, its saved rule, which are exactly the fields cancelPressed checks.
		if (configMode == TCComponentBOMWindow.VariantConfigurationMode.Overlay)
		{
			for (BOMVariantRuleModel model : modelsList)
			{
				m_variantConfigurationSnapshot.addSavedVariantRule(model.getSavedVariantRule());
			}
		}
		else
		{
			m_variantConfigurationSnapshot.setVariantRule(modelsList.get(0).getVariantRule());
			if (modelsList.get(0).getSavedVariantRule() != null)
			{
				m_variantConfigurationSnapshot.addSavedVariantRule(modelsList.get(0).getSavedVariantRule());
			}
		}
		try
		{
			if (oldRule != null && oldRule != m_variantConfigurationSnapshot.getVariantRule())
			{
				oldRule.destroy();
			}
		}
		catch (Exception ex)
		{
			Logger.getLogger(VariantRuleDialog.class).error(ex.getLocalizedMessage(), ex);
		}
	}

	/**
	 * The name is the saved rule's display string, or in overlay the shortened list from
	 * getOverlayTitle; a rule without a saved rule gives an empty name. Name and modified flag go
	 * to the application when it is a BOM line viewer, then to the window after its rule names are
	 * reloaded.
	 */
	private void updateVariantNameInWindow(VariantConfigurationMode configurationMode, List<VariantRuleModel> variantRules) throws TCException
	{
		if (variantRules != null && variantRules.size() > 0)
		{
			String currentBOMWindowTitle = "";
			boolean isSVRModified = false;
			if (configurationMode == TCComponentBOMWindow.VariantConfigurationMode.Overlay)
			{
				currentBOMWindowTitle = getOverlayTitle(variantRules, 0);
			}
			else
			{
				if (variantRules.get(0).getSavedVariantRule() != null)
				{
					currentBOMWindowTitle = variantRules.get(0).getSavedVariantRule().toDisplayString();
					isSVRModified = variantRules.get(0).isSavedVariantRuleModified();
				}
			}
			if (getApplication() instanceof AbstractBOMLineViewerApplication)
			{
				((AbstractBOMLineViewerApplication) getApplication()).setCurrentSOSName(currentBOMWindowTitle, isSVRModified);
			}
			m_bomwindow.reloadVariantRuleNames();
			m_bomwindow.setCurrentSOSName(currentBOMWindowTitle, isSVRModified);
		}
	}

	/**
	 * Builds the count, the rules.TITLE text and the comma-joined rule names, cut to maxSize
	 * characters ending in ... when too long; maxSize 0 means 50. Example: limit 50, an
	 * 8-character prefix and 60 characters of names append names up to length 47, then ... gives
	 * 50. Each rule needs a saved rule.
	 */
	private String getOverlayTitle(List<VariantRuleModel> variantRules, int maxSize)
	{
		if (variantRules != null && !variantRules.isEmpty())
		{
			if (maxSize == 0)
			{
				maxSize = 50;
			}
			int ruleCount = variantRules.size();
			StringBuffer ruleList = new StringBuffer(variantRules.get(0).getSavedVariantRule().toDisplayString());
			for (int i = 1; i < ruleCount; i++)
			{
				ruleList.append(",");
				ruleList.append(variantRules.get(i).getSavedVariantRule().toDisplayString());
			}
			StringBuffer overlayTitle = new StringBuffer(Integer.toString(ruleCount));
			overlayTitle.append(" ");
			overlayTitle.append(m_variantRegistry.getString("rules.TITLE"));
			overlayTitle.append(" ");
			if (overlayTitle.length() + ruleList.length() <= maxSize)
			{
				overlayTitle.append(ruleList);
			}
			else
			{
				int i = 0;
				while (overlayTitle.length() < (maxSize - 3) && i < ruleList.length())
				{
					overlayTitle.append(ruleList.charAt(i++));
				}
				overlayTitle.append("...");
			}
			return overlayTitle.toString();
		}
		return "";
	}

	/**
	 * Creates all preference-dependent widgets; it must run once, after loadPreferenceSettings,
	 * since each call adds new widgets.
	 */
	private void updateDisplayOnPreferenceSettings()
	{
		contributeOverlayButtonsOnPreferenceSettings();
		contributeUpperCheckboxOptionsOnPreferenceSettings();
		contributeLowerCheckboxOptionsOnPreferenceSettings();
		contributeFirstLevelButtonsOnPreferenceSettings();
	}

    /**
     * Runs after every table refresh and overrides what the mode change set for Copy, Reload and
     * Save. Without a saved rule all three are off and the title cleared. In overlay Save and
     * Reload stay off and the title lists the rules; otherwise the title names the saved rule,
     * adding the modified marker and enabling Save when the rule or an option value changed.
     */
    private void updateDisplayOnSVRChange() {
        if (m_activeVariantRules.get(0).getSavedVariantRule() != null) {
            m_copyButton.setEnabled(true);
            m_reloadButton.setEnabled(true);
            if (m_activeVariantConfigMode == VariantConfigurationMode.Overlay) {
                m_saveButton.setEnabled(false);
                m_reloadButton.setEnabled(false);
                setTitle(getOverlayTitle(m_activeVariantRules, 50));
            } else {
                StringBuffer title = new StringBuffer(m_variantRegistry.getString("variantRule.LABEL"));
                title.append(" ");
                title.append(m_activeVariantRules.get(0).getSavedVariantRule().toDisplayString());
                if (m_activeVariantRules.get(0).isSavedVariantRuleModified()
                        || m_activeVariantRules.get(0).hasOptionsWithDirtyValues()) {
                    title.append(" ");
                    title.append(m_variantRegistry.getString("varRule.modified"));
                    m_saveButton.setEnabled(true);
                } else {
                    m_saveButton.setEnabled(false);
                }
                setTitle(title.toString());
            }
        } else {
            m_copyButton.setEnabled(false);
            m_reloadButton.setEnabled(false);
            m_saveButton.setEnabled(false);
            setTitle("");
        }
    }

	/**
	 * No-op unless the button exists. A line with a module and at least one option disables it
	 * with an explaining tooltip; otherwise it is enabled in single-value mode only when every
	 * option is set. Example: two options, one unset, without a module leaves it disabled.
	 */
	private void updateNewVIButton()
	{
		if (m_newVIButton == null)
			return;

		boolean dialogInputHasModule = m_bomline.hasModule();
		int numOfSetOptions = m_activeVariantRules.get(0).getOptions().size();
		if (dialogInputHasModule && numOfSetOptions >= 1)
		{
			m_newVIButton.setEnabled(false);
			m_newVIButton.setToolTipText(m_variantRegistry.getString("newVIButton.Disable.TOOLTIP"));
		}
		else if (m_activeVariantConfigMode == VariantConfigurationMode.SingleRuleSingleValue)
		{
			m_newVIButton.setEnabled(m_activeVariantRules.get(0).areAllOptionsSet());
		}
		else
		{
			m_newVIButton.setEnabled(false);
		}
	}

	/**
	 * Runs on the Swing thread and notifies the current configurable only when it is a CME BOM
	 * tree panel.
	 */
	private void updateActiveCMEPanel()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				AbstractAIFUIApplication application = getApplication();
				if (application instanceof AbstractBOMLineViewerApplication)
				{
					InterfaceConfigurable configurable = ((AbstractBOMLineViewerApplication) application).getCurrentConfigurable();
					if (configurable instanceof InterfaceCMEBOMTreePanel)
					{
						((InterfaceCMEBOMTreePanel) configurable).variantConfigurationChanged();
					}
				}
			}
		});
	}

	/**
	 * Once the window filters in configure-to-load mode, the box is shown checked, locked and with
	 * an explaining tooltip, and the pending request is dropped. Otherwise it is enabled in
	 * overlay or when the rule has set values; with no set values it is unchecked, disabled and
	 * the request dropped.
	 */
	private void updateConfigureToLoadCheckbox()
	{
        if (m_configureOnLoadCheckbox == null) {
			return;
        }

        if (m_isWindowInConfigureToLoadMode) {
			m_configureOnLoadCheckbox.setSelection(true);
			m_configureOnLoadCheckbox.setEnabled(false);
			m_configureOnLoadCheckbox.setToolTipText(m_variantRegistry.getString("cannotChangeClassicVariantOptionInfo.MSG"));
			m_runConfigureToLoad = false;
            return;
		}
        if (m_activeVariantConfigMode == VariantConfigurationMode.Overlay) {
			m_configureOnLoadCheckbox.setEnabled(true);
        } else if (m_activeVariantRules.get(0).hasOptionsWithSetValues()) {
			m_configureOnLoadCheckbox.setEnabled(true);
        } else {
			m_configureOnLoadCheckbox.setSelection(false);
			m_configureOnLoadCheckbox.setEnabled(false);
			m_runConfigureToLoad = false;
		}
	}

    /**
     * Sets button states and the top children of both stacks for a mode. Both single-rule modes
     * enable editing actions and show the checkbox area and Load; overlay disables Clear and Save
     * As, enables Copy and shows the overlay buttons and exit-overlay button. Copy, Reload and
     * Save are then adjusted by updateDisplayOnSVRChange.
     */
    private void updateDisplayOnVariantConfigurationModeChange(VariantConfigurationMode activeVariantConfigMode) {
        if (activeVariantConfigMode == VariantConfigurationMode.SingleRuleSingleValue) {
            m_applyButton.setEnabled(true);
            m_clearButton.setEnabled(true);
            m_okButton.setEnabled(true);
            m_saveAsButton.setEnabled(true);
            m_copyButton.setEnabled(false);
            m_reloadButton.setEnabled(false);
            m_saveButton.setEnabled(false);

            if (m_allowMultipleOptionValuesCheckbox != null) {
                m_allowMultipleOptionValuesCheckbox.setVisible(true);
                m_allowMultipleOptionValuesCheckbox.setEnabled(true);
                m_allowMultipleOptionValuesCheckbox.setSelection(false);
                m_allowMultipleOptionValuesNoteLabel.setVisible(false);
            }

            ((StackLayout) m_stackComposite.getLayout()).topControl = m_upperCheckboxOptionsComposite;
            m_stackComposite.layout();
            ((StackLayout) m_buttonStackComposite.getLayout()).topControl = m_loadButton;
            m_buttonStackComposite.layout();
        } else if (activeVariantConfigMode == VariantConfigurationMode.SingleRuleMultiValue) {
            m_applyButton.setEnabled(true);
            m_clearButton.setEnabled(true);
            m_okButton.setEnabled(true);
            m_saveAsButton.setEnabled(true);
            m_copyButton.setEnabled(false);
            m_reloadButton.setEnabled(false);
            m_saveButton.setEnabled(false);

            if (m_allowMultipleOptionValuesCheckbox != null) {
                m_allowMultipleOptionValuesCheckbox.setVisible(true);
                m_allowMultipleOptionValuesCheckbox.setEnabled(true);
                m_allowMultipleOptionValuesCheckbox.setSelection(true);
                m_allowMultipleOptionValuesNoteLabel.setVisible(true);
            }

            ((StackLayout) m_stackComposite.getLayout()).topControl = m_upperCheckboxOptionsComposite;
            m_stackComposite.layout();
            ((StackLayout) m_buttonStackComposite.getLayout()).topControl = m_loadButton;
            m_buttonStackComposite.layout();
        } else if (activeVariantConfigMode == VariantConfigurationMode.Overlay) {
            m_applyButton.setEnabled(true);
            m_okButton.setEnabled(true);
            m_clearButton.setEnabled(false);
            m_saveAsButton.setEnabled(false);
            m_saveButton.setEnabled(false);
            m_reloadButton.setEnabled(false);
            m_copyButton.setEnabled(true);

            if (m_allowMultipleOptionValuesCheckbox != null) {
                m_allowMultipleOptionValuesCheckbox.setVisible(false);
                m_allowMultipleOptionValuesCheckbox.setEnabled(false);
                m_allowMultipleOptionValuesCheckbox.setSelection(false);
                m_allowMultipleOptionValuesNoteLabel.setVisible(false);
            }

            ((StackLayout) m_stackComposite.getLayout()).topControl = m_overlayButtonsComposite;
            m_stackComposite.layout();
            ((StackLayout) m_buttonStackComposite.getLayout()).topControl = m_exitOverlayButton;
            m_buttonStackComposite.layout();
        }
    }

	/**
	 * Loads fnd0VariantNamespace for each distinct owning item in one batch before the label
	 * provider reads it per row; a failure is only logged. After the rows are set, the dependent
	 * button, title and checkbox are updated.
	 */
	private void updateTableData_OneVariantRule()
	{
		List<VariantOptionModel> variantOptions = m_activeVariantRules.get(0).getOptions();
		Set<TCComponent> items = new HashSet<TCComponent>();
		for (int i = 0; i < variantOptions.size(); i++)
		{
			items.add(variantOptions.get(i).getOwningItem());
		}
		String props[] = { "fnd0VariantNamespace" };
		try
		{
			TCComponentType.getPropertiesSet(new ArrayList<TCComponent>(items), props);
		}
		catch (TCException tce)
		{
			Logger.getLogger(VariantRuleDialog.class).error(tce.getLocalizedMessage(), tce);
		}
		m_variantRulesTableViewer.setInput(m_activeVariantRules.get(0).getOptions());
		updateNewVIButton();
		updateDisplayOnSVRChange();
		updateConfigureToLoadCheckbox();
	}

	/**
	 * regenerateData false keeps the current row list, for cases where only values changed. Remove
	 * is enabled except when exactly two rules are active.
	 */
	private void updateTableData_Overlay(boolean regenerateData)
	{
		if (regenerateData)
		{
			resetOptionsListInOverlay();
		}
		m_variantRulesTableViewer.setInput(m_optionsInOverlay);
		updateNewVIButton();
		updateDisplayOnSVRChange();
		updateConfigureToLoadCheckbox();
		m_removeFromOverlayButton.setEnabled(true);
		if (m_activeVariantRules.size() == 2)
		{
			m_removeFromOverlayButton.setEnabled(false);
		}
	}

	private void updateTableDisplay()
	{
		m_variantRuleTableComposite.layout();
	}

	/**
	 * Only with PSE_expand_on_open set; on the Swing thread it expands the application when no BOM
	 * line is the selection target or the target is the root line.
	 */
	private void expandIfRootLine()
	{
		if (m_isExpandOnOpenSupported)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					InterfaceAIFComponent targetAIFComps[] = Activator.getDefault().getSelectionMediatorService().getTargetComponents();
					if (targetAIFComps == null || targetAIFComps.length <= 0 || !(targetAIFComps[0] instanceof TCComponentBOMLine)
							|| ((TCComponentBOMLine) targetAIFComps[0]).isRoot())
					{
						getApplication().expand();
					}
				}
			});
		}

	}

	/**
	 * True when any option of any active rule has HowSet.VariantItem.
	 */
	private boolean setByVIOptionExists()
	{
		if (m_activeVariantRules != null && m_activeVariantRules.size() > 0)
		{
			for (VariantRuleModel variantRuleModel : m_activeVariantRules)
			{
				if (variantRuleModel.getOptions() != null && variantRuleModel.getOptions().size() > 0)
				{
					for (VariantOptionModel optionModel : variantRuleModel.getOptions())
					{
						if (optionModel.getHowSet() == BOMVariantOptionValueModel.HowSet.VariantItem)
						{
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Fetched on each call, so it reflects the application current at that moment.
	 */
	private AbstractAIFUIApplication getApplication()
	{
		return AIFUtility.getCurrentApplication();
	}

	/**
	 * Text for one single-rule column chosen by the property key given at creation; a non-option
	 * element or unknown key gives an empty string.
	 */
	private class IC_ColumnLabelProvider extends ColumnLabelProvider
	{
		private String m_property;

		public IC_ColumnLabelProvider(String property)
		{
			this.m_property = property;
		}

		@Override
		public String getText(Object element)
		{
			if (element instanceof VariantOptionModel)
			{
				VariantOptionModel optionModel = (VariantOptionModel) element;
				if (m_property.equals("Item"))
				{
					// If the namespace lookup fails the error is logged and the cell falls through
					// to an empty string.
					try
					{
						return optionModel.getOwningItem().getProperty("fnd0VariantNamespace");
					}
					catch (TCException e)
					{
						Logger.getLogger(IC_ColumnLabelProvider.class).error(e.getLocalizedMessage(), e);
					}
				}
				if (m_property.equals("Option"))
				{
					return optionModel.getOptionName();
				}
				else if (m_property.equals("OptionDesc"))
				{
					return optionModel.getOptionDescription();
				}
				else if (m_property.equals("OptionValue"))
				{
					return optionModel.getValueString();
				}
				else if (m_property.equals("OptionValueState"))
				{
					return optionModel.getState();
				}
			}
			return "";
		}

        @Override
        public String getToolTipText(Object element) {
            return getText(element);
        }

	}

	/**
	 * Compares two option rows by its column's property, using String.compareTo for text columns.
	 */
	private class IC_ColumnViewerSorter extends ColumnViewerSorter
	{
		private String m_property;

		public IC_ColumnViewerSorter(ColumnViewer viewer, TableColumn column, String property)
		{
			super(viewer, column);
			this.m_property = property;
		}

		@Override
		protected int doCompare(Viewer viewer, Object e1, Object e2)
		{
			VariantOptionModel option1 = (VariantOptionModel) e1;
			VariantOptionModel option2 = (VariantOptionModel) e2;
			int rc = 0;
			if (m_property.equals("Item"))
			{
				rc = option1.getOwningItem().toDisplayString().compareTo(option2.getOwningItem().toDisplayString());
			}
			if (m_property.equals("Option"))
			{
				rc = option1.getOptionName().compareTo(option2.getOptionName());
			}
			else if (m_property.equals("OptionDesc"))
			{
				rc = option1.getOptionDescription().compareTo(option2.getOptionDescription());
			}
			else if (m_property.equals("OptionValue"))
			{
				rc = option1.getValueString().compareTo(option2.getValueString());
			}
			else if (m_property.equals("OptionValueState"))
			{
				// The state column sorts by rank, the index at which the option's HowSet integer
				// appears in HowSetSortOrder, or -1 if absent. Example: values 0 and 3 get ranks 0
				// and 1, so 0 sorts first. Ranks are compared as strings; each is one digit, and
				// -1 sorts before them since '-' precedes digits.
				int index1 = -1;
				for (int i = 0; i < VariantRuleDialog.HowSetSortOrder.length; i++)
				{
					if (option1.getHowSet().toInt() == VariantRuleDialog.HowSetSortOrder[i])
					{
						index1 = i;
						break;
					}
				}
				int index2 = -1;
				for (int i = 0; i < VariantRuleDialog.HowSetSortOrder.length; i++)
				{
					if (option2.getHowSet().toInt() == VariantRuleDialog.HowSetSortOrder[i])
					{
						index2 = i;
						break;
					}
				}
				rc = String.valueOf(index1).compareTo(String.valueOf(index2));
			}

			return rc;
		}
	}

	/**
	 * Multi-value cell editing that refuses edits while the rule is uneditable. setValue does not
	 * call the superclass; it refreshes the viewer and the button, title and checkbox that depend
	 * on option values, and the values reach the window through the later apply, save, save-as or
	 * load, which collect modified options.
	 */
	private class IC_MultipleValueEditing extends OptionMultiValueCellEditingSupport
	{

		public IC_MultipleValueEditing(TableViewer viewer)
		{
			super(viewer);
		}

		@Override
		protected boolean canEdit(Object element)
		{
			if (m_isVariantRuleUneditable)
			{
				return false;
			}

			return super.canEdit(element);
		}

		@Override
		protected void setValue(Object element, Object value)
		{
			m_variantRulesTableViewer.refresh();
			updateNewVIButton();
			updateDisplayOnSVRChange();
			updateConfigureToLoadCheckbox();
		}
	}

	/**
	 * Text for the overlay item and option columns, read from the row itself; any other key gives
	 * an empty string.
	 */
	private class IC_OverlayColumnLabelProvider extends ColumnLabelProvider
	{
		private String m_property;

		public IC_OverlayColumnLabelProvider(String property)
		{
			this.m_property = property;
		}

		@Override
		public String getText(Object element)
		{
			if (element instanceof VariantOptionOverlayModel)
			{
				VariantOptionOverlayModel optionOverlayModel = (VariantOptionOverlayModel) element;
				if (m_property.equals("Item"))
				{
					return optionOverlayModel.getOwningItem().toDisplayString();
				}
				if (m_property.equals("Option"))
				{
					return optionOverlayModel.getOptionName();
				}
			}
			return "";
		}

        @Override
        public String getToolTipText(Object element) {
            return getText(element);
        }

	}

	/**
	 * Shows the value this column's saved rule gives the row's option, matched by identity of
	 * option and owning item. The rule model is looked up at paint time, so it follows
	 * replacements of the active list; a rule without that option shows an empty cell.
	 */
	private class IC_OverlayColumnLabelProviderForSVR extends ColumnLabelProvider
	{
		private TCComponentSavedVariantRule m_svr;

		public IC_OverlayColumnLabelProviderForSVR(TCComponentSavedVariantRule svr)
		{
			this.m_svr = svr;
		}

		@Override
		public String getText(Object element)
		{
			if (element instanceof VariantOptionOverlayModel)
			{
				VariantOptionOverlayModel optionOverlayModel = (VariantOptionOverlayModel) element;
				VariantRuleModel ruleModel = getVariantRuleModel(m_svr);

				if (ruleModel != null && ruleModel.getOptions() != null && !ruleModel.getOptions().isEmpty())
				{
					for (VariantOptionModel optionModel : ruleModel.getOptions())
					{
						if (optionModel.getOwningItem() == optionOverlayModel.getOwningItem()
								&& optionModel.getVariantOption() == optionOverlayModel.getVariantOption())
						{
							return optionModel.getValueString();
						}
					}
				}
			}
			return "";
		}

        @Override
        public String getToolTipText(Object element) {
            return getText(element);
        }

	}

	/**
	 * Compares overlay rows by owning item display text or by option name.
	 */
	private class IC_OverlayColumnViewerSorter extends ColumnViewerSorter
	{
		private String m_property;

		public IC_OverlayColumnViewerSorter(ColumnViewer viewer, TableColumn column, String property)
		{
			super(viewer, column);
			this.m_property = property;
		}

		@Override
		protected int doCompare(Viewer viewer, Object e1, Object e2)
		{
			VariantOptionOverlayModel option1 = (VariantOptionOverlayModel) e1;
			VariantOptionOverlayModel option2 = (VariantOptionOverlayModel) e2;
			int rc = 0;
			if (m_property.equals("Item"))
			{
				rc = option1.getOwningItem().toDisplayString().compareTo(option2.getOwningItem().toDisplayString());
			}
			if (m_property.equals("Option"))
			{
				rc = option1.getOptionName().compareTo(option2.getOptionName());
			}

			return rc;
		}
	}

	/**
	 * Sorts rows by the values that the rule model captured at creation gives them; a row the rule
	 * has no option for compares as an empty string. The scan stops once both values are
	 * non-blank.
	 */
	private class IC_OverlayColumnViewerSorterForSVR extends ColumnViewerSorter
	{
		private VariantRuleModel m_variantRuleModel;

		public IC_OverlayColumnViewerSorterForSVR(ColumnViewer viewer, TableColumn column, VariantRuleModel variantRuleModel)
		{
			super(viewer, column);
			this.m_variantRuleModel = variantRuleModel;
		}

		@Override
		protected int doCompare(Viewer viewer, Object e1, Object e2)
		{
			VariantOptionOverlayModel option1 = (VariantOptionOverlayModel) e1;
			VariantOptionOverlayModel option2 = (VariantOptionOverlayModel) e2;
			String value1 = "";
			String value2 = "";
			for (VariantOptionModel optionModel : m_variantRuleModel.getOptions())
			{
				if (optionModel.getVariantOption() == option1.getVariantOption()
						&& optionModel.getOwningItem() == option1.getOwningItem())
				{
					value1 = optionModel.getValueString();
				}
				else if (optionModel.getVariantOption() == option2.getVariantOption()
						&& optionModel.getOwningItem() == option2.getOwningItem())
				{
					value2 = optionModel.getValueString();
				}

				if (!value1.trim().equals("") && !value2.trim().equals(""))
				{
					break;
				}
			}
			return value1.compareTo(value2);
		}
	}

	/**
	 * Single-value editing that refuses edits while the rule is uneditable. setValue ignores its
	 * value argument and sends the rule's modified options to the window through
	 * doSetActiveVariantRulesOptionValues, which then refreshes the table.
	 */
	private class IC_SingleValueEditing extends OptionValueCellEditingSupport
	{
		public IC_SingleValueEditing(TableViewer viewer)
		{
			super(viewer);
		}

		@Override
		protected boolean canEdit(Object element)
		{
			if (m_isVariantRuleUneditable)
			{
				return false;
			}

			return super.canEdit(element);
		}

		@Override
		protected void setValue(Object element, Object value)
		{
			doSetActiveVariantRulesOptionValues();
		}

	}

	/**
	 * Holder for the snapshot: a mode, one rule for the single-rule modes and a list of saved
	 * rules. clearRules empties both rule fields but keeps the mode.
	 */
	private class IC_VariantConfiguration
	{
		private TCComponentBOMWindow.VariantConfigurationMode m_variantConfigurationType;
		private TCComponentVariantRule m_variantRule;
		private List<TCComponentSavedVariantRule> m_savedVariantRules = new ArrayList<TCComponentSavedVariantRule>(0);

		public void addSavedVariantRule(TCComponentSavedVariantRule m_svrToAdd)
		{
			m_savedVariantRules.add(m_svrToAdd);
		}

		public void clearRules()
		{
			m_savedVariantRules.clear();
			m_variantRule = null;
		}

		public TCComponentBOMWindow.VariantConfigurationMode getVariantConfigurationType()
		{
			return m_variantConfigurationType;
		}

		public List<TCComponentSavedVariantRule> getSavedVariantRules()
		{
			return m_savedVariantRules;
		}

		public void setVariantConfigurationType(TCComponentBOMWindow.VariantConfigurationMode m_activeVariantConfigMode)
		{
			this.m_variantConfigurationType = m_activeVariantConfigMode;
		}

		public TCComponentVariantRule getVariantRule()
		{
			return m_variantRule;
		}

		public void setVariantRule(TCComponentVariantRule variantRule)
		{
			this.m_variantRule = variantRule;
		}
	}

}
