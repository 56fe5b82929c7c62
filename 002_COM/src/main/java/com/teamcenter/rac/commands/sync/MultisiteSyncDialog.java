/*
 * Runs a multi-site synchronization dialog for the selected components. The dialog lists each
 * component with its owning site and lets the user edit sync options in a nested preferences
 * dialog. Before any work starts, preProcess validates the options and a confirmation prompt must
 * be accepted. It then builds MultisiteSyncOperation jobs, either one per context or one per chunk
 * of contexts, and an OperationListener offers to fetch and display the import/export error report
 * when a job ends. The options panel, report-mode flag and revision settings are fields shared by
 * these steps, so preAction (or the preferences dialog) must run before getOperations reads them.
 */
package com.teamcenter.rac.commands.sync;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.userpreferences.SyncOptionsPanel;
import com.teamcenter.rac.common.AbstractProgressDialog;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.AbstractPSEApplicationPanel;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.StringViewerDialog;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class MultisiteSyncDialog extends AbstractProgressDialog
{
    /**
     * Selected contexts. Element 0 decides the session, the item/revision checks in preProcess
     * and, through its length, whether several objects were chosen.
     */
    private AIFComponentContext[] aifComponentContext;
    private TCSession session;
    private final Frame parent;
    private JPanel panel;
    private SyncOptionsPanel prefPanel;
    /**
     * Copied from the options panel in preAction or by the preferences OK button, then passed to
     * every MultisiteSyncOperation.
     */
    private boolean useSessionPrefs;
    /**
     * Holds the result of the last confirmation prompt; preAction also returns it.
     */
    private boolean preAct;
    /**
     * Error report last fetched by an OperationListener; when non-null it is shown in a viewer
     * dialog.
     */
    private File file;
    private boolean moreObjsSelected = false;
    /**
     * Set after the first report-mode operation is added, so that later per-context calls add
     * nothing.
     */
    private boolean oneObjectAddedForReportMode = false;
    private boolean isReportMode = false;
    /**
     * Selects the title key and the chunking rule: 0 uses "syncObject.TITLE", 1 uses
     * "syncComponent.TITLE", and any other value uses "syncAssembly.TITLE".
     */
    private final int syncType;
    private String revRule;
    private int assemblyLevel;
    private final String preciseRevRule = "Precise Only";
    /**
     * Set when the preferences dialog has already warned about several objects in report mode, so
     * preAction does not warn a second time.
     */
    private boolean multiObjReportAlreadyShown = false;
    /**
     * Report text from a background run, stored by completeBackgroundOperation and read by
     * getImportExportErrorFile.
     */
    private String compReport;
    /**
     * Static so the running operation can read names through getCurrentImportingName. Each
     * getOperations call replaces it, which means all dialogs share the latest array.
     */
    private static String[] currentImportingNameArray;
    private Registry m_reg;

    /**
     * Plain constructor with no application panel; panel stays null, so the split BOM panel checks
     * in preProcess never fire.
     */
    public MultisiteSyncDialog(final Frame parent, final AIFComponentContext[] aifComponentContext, final int syncType)
    {
        super(parent);
        this.useSessionPrefs = false;
        this.preAct = false;
        this.parent = parent;
        this.aifComponentContext = aifComponentContext;
        this.syncType = syncType;
        this.initializeDialog();
    }

    /**
     * Same as the plain constructor, but keeps the application panel so it can be passed to each
     * operation and checked for a split BOM view.
     */
    public MultisiteSyncDialog(final Frame parent, final AIFComponentContext[] aifComponentContext, final JPanel panel, final int syncType)
    {
        super(parent);
        this.useSessionPrefs = false;
        this.preAct = false;
        this.parent = parent;
        this.aifComponentContext = aifComponentContext;
        this.syncType = syncType;
        this.panel = panel;
        this.initializeDialog();
    }

    /**
     * Wraps raw components into contexts. Every context gets components[0] as its parent,
     * including the first one, and the session comes from components[0]. If the array is null or
     * empty, no contexts are built.
     */
    public MultisiteSyncDialog(final Frame parent, final InterfaceAIFComponent[] components, final JPanel panel, final int syncType)
    {
        super(parent);
        this.useSessionPrefs = false;
        this.preAct = false;
        this.parent = parent;
        this.syncType = syncType;
        this.panel = panel;
        if (components != null && components.length > 0)
        {
            this.session = (TCSession)components[0].getSession();
            this.aifComponentContext = new AIFComponentContext[components.length];
            for (int i = 0; i < components.length; ++i)
            {
                // The fixed parent components[0] and the "context" label are what every wrapped
                // entry carries.
                this.aifComponentContext[i] = new AIFComponentContext(components[0], components[i], "context");
            }
        }
        this.initializeDialog();
    }

    /**
     * Builds the registry for this class on first use and caches it; every title, message and icon
     * key is read from it.
     */
    @Override
    protected Registry getReg()
    {
        if (this.m_reg == null)
        {
            this.m_reg = Registry.getRegistry(MultisiteSyncDialog.class);
        }
        return this.m_reg;
    }

    /**
     * Called last by every constructor. It derives the session if none was set, applies title and
     * icons, puts the preference button in the detail panel and records whether more than one
     * object is selected.
     */
    private void initializeDialog()
    {
        // The component-array constructor has already set the session from components[0], so this
        // lookup only runs for the context-array constructors.
        if (this.session == null && this.aifComponentContext != null
                && this.aifComponentContext.length > 0)
        {
            this.session = (TCSession)this.aifComponentContext[0].getComponent().getSession();
        }
        if (this.syncType == 0)
        {
            this.setTitle(this.getReg().getString("syncObject.TITLE"));
        }
        else if (this.syncType == 1)
        {
            this.setTitle(this.getReg().getString("syncComponent.TITLE"));
        }
        else
        {
            this.setTitle(this.getReg().getString("syncAssembly.TITLE"));
        }
        this.setCommandIcon(this.getReg().getImageIcon("sync.ICON"));
        this.setSuccessIcon(this.getReg().getImageIcon("sync.ICON"));
        this.setConfirmationText(this.getReg().getString("confirmationText"));
        this.setDisplaySuccessComponents(true);
        this.setConfirmationFlag(true);
        final JPanel detailPanel = this.getDetailPanel();
        detailPanel.setLayout(new HorizontalLayout());
        final JButton button = new JButton(this.getReg().getImageIcon("sync.ICON"));
        button.setToolTipText(this.getReg().getString("prefIconToolTip"));
        button.setMnemonic(79);
        button.setMargin(new Insets(0, 0, 0, 0));
        button.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent actionEvent)
            {
                // Deferred to the event queue so the wait cursor is set before the preferences
                // dialog is built. The cursor is restored once setVisible returns.
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        MultisiteSyncDialog.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        new SyncPreferencesDialog(MultisiteSyncDialog.this.parent, MultisiteSyncDialog.this.session).setVisible(true);
                        MultisiteSyncDialog.this.setCursor(Cursor.getDefaultCursor());
                    }
                });
            }
        });
        // Cleared before the components are set, so the list is built without parent header rows.
        this.setShowParentFlag(false);
        // A failure here is only logged, and dialog construction continues with whatever rows were
        // built.
        try
        {
            this.setTCComponents(this.aifComponentContext);
        }
        catch (Exception ex)
        {
            Debug.printStackTrace("gtc", ex);
        }
        detailPanel.add("left", new JLabel(this.getReg().getString("prefMsg")));
        detailPanel.add("right", button);
        detailPanel.setVisible(true);
        // A single context leaves moreObjsSelected false, which suppresses the report-mode
        // warnings about several objects.
        if (this.aifComponentContext.length > 1)
        {
            this.moreObjsSelected = true;
        }
    }

    /**
     * Runs before any operation is built. It creates the options panel if the preferences dialog
     * never did, validates via preProcess, warns once about several objects in report mode when
     * the sync is not an assembly sync, copies the chosen rule, level and session-preference flag
     * into fields, and then asks for confirmation.
     */
    @Override
    protected boolean preAction()
    {
        if (this.prefPanel == null)
        {
            this.prefPanel = new SyncOptionsPanel(this.session, this.syncType);
        }
        if (!this.preProcess())
        {
            return false;
        }
        // The preferences OK button may already have shown this warning;
        // multiObjReportAlreadyShown prevents showing it twice.
        if (!this.multiObjReportAlreadyShown && this.isReportMode && this.moreObjsSelected && !this.prefPanel.isAssySync())
        {
            final MessageBox box = new MessageBox(this.getReg().getString("moreObjsSelectedForReport"), this.getReg().getString("moreObjsSelectedForReport.TITLE"), 4);
            box.setModal(true);
            box.setVisible(true);
        }
        this.useSessionPrefs = this.prefPanel.useSessionPrefValues();
        this.revRule = this.prefPanel.getRevRule();
        this.assemblyLevel = this.prefPanel.getAssemblyLevel();
        // Only a return value of 2 from the confirmation dialog counts as acceptance; any other
        // value cancels the run.
        this.preAct = (ConfirmationDialog.post(this.parent, this.getReg().getString("confirmation.TITLE"), this.getReg().getString("confirmationMsg"), this.prefPanel.getConfirmationPanel()) == 2);
        return this.preAct;
    }

    /**
     * Per-context variant. It records the one name for getCurrentImportingName and builds one
     * operation for this context using the fields captured in preAction.
     */
    @Override
    protected void getOperations(final AIFComponentContext aifComponentContext)
    {
        (MultisiteSyncDialog.currentImportingNameArray = new String[1])[0] = aifComponentContext.getComponent().toString();
        final MultisiteSyncOperation operation = new MultisiteSyncOperation(aifComponentContext.getComponent(), this.syncType, this.panel, this.revRule, this.assemblyLevel, this.isReportMode, this.useSessionPrefs, this);
        final OperationListener listener = this.new OperationListener();
        // For a background run the listener is never attached; completeBackgroundOperation later
        // drives the end-of-run handling through a fresh listener instead.
        if (this.prefPanel.isBackgroundSet())
        {
            listener.setFlag(false);
        }
        else
        {
            operation.addOperationListener(listener);
        }
        // In report mode only the first object gets an operation
        if (!this.oneObjectAddedForReportMode)
        {
            this.addOperation(operation);
        }
        // Setting the flag after the first call means that, with three contexts in report mode,
        // the first call adds an operation and the next two add none.
        if (this.isReportMode)
        {
            this.oneObjectAddedForReportMode = true;
        }
    }

    /**
     * Chunk variant. Outside report mode, one operation covers all contexts of the chunk and the
     * names array gets one entry per context. In report mode, only contexts[0] is synchronized and
     * named.
     */
    @Override
    protected void getOperations(final TCComponent tcComponent, final AIFComponentContext[] contexts)
    {
        InterfaceAIFComponent[] components = null;
        if (!this.isReportMode)
        {
            components = new InterfaceAIFComponent[contexts.length];
            MultisiteSyncDialog.currentImportingNameArray = new String[contexts.length];
            for (int i = 0; i < contexts.length; ++i)
            {
                components[i] = contexts[i].getComponent();
                MultisiteSyncDialog.currentImportingNameArray[i] = contexts[i].getComponent().toString();
            }
        }
        else
        {
            components = new InterfaceAIFComponent[1];
            components[0] = contexts[0].getComponent();
            (MultisiteSyncDialog.currentImportingNameArray = new String[1])[0] = contexts[0].getComponent().toString();
        }
        final MultisiteSyncOperation operation = new MultisiteSyncOperation(components, this.syncType, this.panel, this.revRule, this.assemblyLevel, this.isReportMode, this.useSessionPrefs, this);
        final OperationListener listener = this.new OperationListener();
        if (this.prefPanel.isBackgroundSet())
        {
            listener.setFlag(false);
        }
        else
        {
            operation.addOperationListener(listener);
        }
        this.addOperation(operation);
    }

    /**
     * Asks the session's report service to turn the stored compReport into a file. Any failure is
     * logged and yields null, which suppresses the viewer.
     */
    public File getImportExportErrorFile()
    {
        try
        {
            return this.session.getReportService().importExportReport(this.compReport);
        }
        catch (Exception ex)
        {
            Debug.printStackTrace("gtc", ex);
            return null;
        }
    }

    /**
     * Checks only the first selected context, so a mixed selection is judged by its first element.
     */
    private boolean isItemSelected()
    {
        return this.aifComponentContext[0].getComponent() instanceof TCComponentItem;
    }

    private boolean isItemRevisionSelected()
    {
        return this.aifComponentContext[0].getComponent() instanceof TCComponentItemRevision;
    }

    /**
     * Rebuilds the info panel rows. With replace true, the given contexts become the new
     * originals. With replace false, they are appended after the originals without storing the
     * merged array, so 2 originals plus 3 new gives 5 rows while a later append still starts from
     * the 2. Each row's objects entry is {context, status button, null, row index}.
     */
    public void setIMANComponents(final AIFComponentContext[] compContexts, final boolean replace)
    {
        // This registry is looked up for this instance, separately from the cached one from
        // getReg, and supplies only the blank button icon.
        final Registry registry = Registry.getRegistry(this);
        final List list = new ArrayList();
        // Cleared rather than replaced, so the objects list is rebuilt from scratch for the new
        // rows.
        if (this.objects == null)
        {
            this.objects = new ArrayList();
        }
        else
        {
            this.objects.clear();
        }
        AIFComponentContext[] contexts;
        if (!replace)
        {
            // Append the new contexts to the ones already shown
            final ArrayList mergedContexts = new ArrayList();
            if (this.originalCompContext != null && this.originalCompContext.length > 0)
            {
                AIFComponentContext[] originalCompContext;
                for (int originalLength = (originalCompContext = this.originalCompContext).length, i = 0; i < originalLength; ++i)
                {
                    final AIFComponentContext context = originalCompContext[i];
                    mergedContexts.add(context);
                }
            }
            if (compContexts != null && compContexts.length > 0)
            {
                AIFComponentContext[] addedContexts;
                for (int addedLength = (addedContexts = compContexts).length, j = 0; j < addedLength; ++j)
                {
                    final AIFComponentContext context = addedContexts[j];
                    mergedContexts.add(context);
                }
            }
            final int length = mergedContexts.size();
            contexts = new AIFComponentContext[length];
            for (int k = 0; k < length; ++k)
            {
                contexts[k] = (AIFComponentContext)mergedContexts.get(k);
            }
        }
        else
        {
            this.originalCompContext = compContexts;
            contexts = this.originalCompContext;
        }
        this.infoPanel.removeAll();
        // Rows follow the sorted order, so row indices refer to positions in this sorted list and
        // not to the input array.
        final List sortAIFComponentArray = this.sortAIFComponentArray(contexts);
        // Shared size grown to the largest label seen so far and applied to each measured label,
        // so later labels are at least as wide as earlier ones.
        final Dimension dimension = new Dimension(0, 0);
        int index = 0;
        for (int row = 0; row < sortAIFComponentArray.size(); ++row)
        {
            final AIFComponentContext aifComponentContext = (AIFComponentContext)sortAIFComponentArray.get(row);
            final TCComponent parentComponent = (TCComponent)aifComponentContext.getParentComponent();
            final TCComponent component = (TCComponent)aifComponentContext.getComponent();
            final Object[] entry = { null, null, null, null };
            entry[0] = aifComponentContext;
            String labelText = "";
            this.objects.add(entry);
            // Parent grouping: list holds the parents already shown. The first child of a parent
            // adds a parent header row and an indented child row, and index advances by 2. Later
            // children of the same parent add one indented row.
            if (this.showParentFlag && parentComponent != null)
            {
                if (!list.contains(parentComponent))
                {
                    final JPanel panel = new JPanel();
                    panel.setLayout(new HorizontalLayout(5));
                    final ImageIcon imageIcon = registry.getImageIcon("defaultBlank.ICON");
                    labelText = parentComponent.toString();
                    final JLabel label = new JLabel(labelText, TCTypeRenderer.getIcon(parentComponent, false), SwingConstants.CENTER);
                    panel.add("left.bind.left", label);
                    final Dimension preferredSize = label.getPreferredSize();
                    if (dimension.width < preferredSize.width)
                    {
                        dimension.width = preferredSize.width;
                    }
                    if (dimension.height < preferredSize.height)
                    {
                        dimension.height = preferredSize.height;
                    }
                    label.setPreferredSize(dimension);
                    try
                    {
                        // The owning site is read from the child component, not the parent. If the
                        // read fails, labelText still holds the parent name, and that name is shown in the
                        // site label.
                        labelText = component.getProperty("owning_site");
                    }
                    catch (Exception ex)
                    {
                        Debug.printStackTrace("gtc", ex);
                        MessageBox.post(this.parent, ex);
                    }
                    panel.add("left.bind.left", new JLabel(labelText, TCTypeRenderer.getTypeIcon("POM_imc", (String)null), SwingConstants.CENTER));
                    final JButton button = new JButton(imageIcon);
                    button.setBorderPainted(false);
                    button.setFocusPainted(false);
                    button.setMargin(new Insets(0, 0, 0, 0));
                    panel.add("right.bind.center.center", button);
                    // Overwritten below by the child's button, so the entry ends up tracking the
                    // child row's button and index.
                    entry[1] = button;
                    entry[3] = new Integer(index++);
                    this.infoPanel.add("top", panel);
                    final JPanel panel2 = new JPanel();
                    panel2.setLayout(new HorizontalLayout(5, 20, 2, 2, 2));
                    labelText = component.toString();
                    panel2.add("left.bind.left", new JLabel(labelText, TCTypeRenderer.getIcon(component, false), SwingConstants.CENTER));
                    final JButton button2 = new JButton(imageIcon);
                    button2.setBorderPainted(false);
                    button2.setFocusPainted(false);
                    button2.setMargin(new Insets(0, 0, 0, 0));
                    panel2.add("right.bind.center.center", button2);
                    entry[1] = button2;
                    entry[3] = new Integer(index++);
                    this.infoPanel.add("top", panel2);
                }
                else
                {
                    final JPanel panel3 = new JPanel();
                    panel3.setLayout(new HorizontalLayout(15, 20, 2, 2, 2));
                    final ImageIcon imageIcon2 = registry.getImageIcon("defaultBlank.ICON");
                    labelText = component.toString();
                    panel3.add("left.bind.left", new JLabel(labelText, TCTypeRenderer.getIcon(component, false), SwingConstants.CENTER));
                    final JButton button3 = new JButton(imageIcon2);
                    button3.setBorderPainted(false);
                    button3.setFocusPainted(false);
                    button3.setMargin(new Insets(0, 0, 0, 0));
                    panel3.add("right.bind.center.center", button3);
                    entry[1] = button3;
                    entry[3] = new Integer(index++);
                    this.infoPanel.add("top", panel3);
                }
                list.add(parentComponent);
            }
            else
            {
                // Flat layout with no parent headers: one row per context, and the index is simply
                // the sorted row number.
                final JPanel panel4 = new JPanel(new HorizontalLayout(15, 2, 2, 2, 2));
                final ImageIcon imageIcon3 = registry.getImageIcon("defaultBlank.ICON");
                labelText = component.toString();
                final JLabel label2 = new JLabel(labelText, TCTypeRenderer.getIcon(component, false), SwingConstants.LEFT);
                panel4.add("left.bind.left", label2);
                final Dimension preferredSize2 = label2.getPreferredSize();
                if (dimension.width < preferredSize2.width)
                {
                    dimension.width = preferredSize2.width;
                }
                if (dimension.height < preferredSize2.height)
                {
                    dimension.height = preferredSize2.height;
                }
                label2.setPreferredSize(dimension);
                // As in the parent branch, if reading the owning site fails the site label falls
                // back to the component name that labelText already holds.
                try
                {
                    labelText = component.getProperty("owning_site");
                }
                catch (Exception ex2)
                {
                    Debug.printStackTrace("gtc", ex2);
                    MessageBox.post(this.parent, ex2);
                }
                panel4.add("left.bind.left", new JLabel(labelText, TCTypeRenderer.getTypeIcon("POM_imc", (String)null), SwingConstants.CENTER));
                final JButton button4 = new JButton(imageIcon3);
                button4.setBorderPainted(false);
                button4.setFocusPainted(false);
                button4.setMargin(new Insets(0, 0, 0, 0));
                panel4.add("right.bind.center.center", button4);
                entry[1] = button4;
                entry[3] = new Integer(row);
                this.infoPanel.add("top.bind", panel4);
            }
        }
        this.dialogConstructionCompleteFlag = true;
        this.centerToScreen(1.5, 1.0, 0.4);
    }

    /**
     * Chunk size handed to the base dialog. Component sync (type 1), or assembly sync (type 2) in
     * report mode, uses the context count raised to at least 20 unless it is exactly 1: 1 stays 1,
     * 5 becomes 20, 30 stays 30. All other cases use 1.
     */
    @Override
    protected int getChunkNumber()
    {
        int chunkNumber = 1;
        if (this.syncType == 1 || (this.isReportMode && this.syncType == 2))
        {
            chunkNumber = this.aifComponentContext.length;
            if (chunkNumber != 1)
            {
                chunkNumber = ((chunkNumber < 20) ? 20 : chunkNumber);
            }
        }
        return chunkNumber;
    }

    /**
     * Validates the options and posts a message for each failed rule; several messages can appear
     * in one call. It returns false if any rule failed, and it always refreshes isReportMode at
     * the end.
     */
    private boolean preProcess()
    {
        boolean valid = true;
        if (!this.prefPanel.isSyncOptionSet())
        {
            MessageBox.post(this.getReg().getString("selectSyncOption"), this.getReg().getString("selectSyncOption.TITLE"), 4);
            valid = false;
        }
        // isReportMode is only refreshed at the end of this method, so this check sees the value
        // left by the previous call, which is false on the first call.
        if (this.syncType == 2 && this.isReportMode && this.panel != null && this.panel instanceof AbstractPSEApplicationPanel)
        {
            final AbstractPSEApplicationPanel abstractPSEApplicationPanel = (AbstractPSEApplicationPanel)this.panel;
            if (abstractPSEApplicationPanel.getRightBOMPanel() != null)
            {
                MessageBox.post(this.getReg().getString("syncAssyPsePanelAlreadySplit"), this.getReg().getString("assemblyPanelError.TITLE"), 4);
                valid = false;
            }
        }
        if (valid)
        {
            // When the first selection is an item and the sync is a component or assembly sync, a
            // revision rule must be chosen and it may not be "Precise Only". Both messages can be
            // posted together.
            if (this.isItemSelected() && (this.prefPanel.isCompSync() || this.prefPanel.isAssySync()))
            {
                if (!this.prefPanel.isRevRuleSelected())
                {
                    MessageBox.post(this.getReg().getString("selectRevRuleOption"), this.getReg().getString("selectRevRuleOption.TITLE"), 4);
                    valid = false;
                }
                if (this.prefPanel.getRevRule().equals("Precise Only"))
                {
                    MessageBox.post(this.getReg().getString("preciseRevRuleForItem"), this.getReg().getString("preciseRevRuleForItem.TITLE"), 4);
                    valid = false;
                }
            }
            else if (this.isItemRevisionSelected() && this.prefPanel.isAssySync())
            {
                if (!this.prefPanel.isRevRuleSelected())
                {
                    MessageBox.post(this.getReg().getString("selectRevRuleOption"), this.getReg().getString("selectRevRuleOption.TITLE"), 4);
                    valid = false;
                }
            }
        }
        // Without an options panel, report mode comes from the session preference, compared
        // case-insensitively with "TRUE".
        if (this.prefPanel == null)
        {
            if (this.session.getPreferenceService().getString(0, "PORTAL_SESSION_TC_sync_report_only").equalsIgnoreCase("TRUE"))
            {
                this.isReportMode = true;
            }
        }
        else
        {
            this.isReportMode = this.prefPanel.isReportMode();
        }
        return valid;
    }

    /**
     * Entry point for background runs. It stores the report text and then runs the normal
     * end-of-operation handling with a new listener whose flag is true.
     */
    public void completeBackgroundOperation(final String compReport, final String s)
    {
        this.compReport = compReport;
        this.new OperationListener().endOperation();
    }

    /**
     * The index must lie within the array set by the latest getOperations call. In report mode
     * that array always has length 1.
     */
    public static String getCurrentImportingName(final int index)
    {
        return MultisiteSyncDialog.currentImportingNameArray[index];
    }

    /**
     * Reacts to one operation's lifecycle. After a failure reported through exceptionThrown it
     * skips the error-report step; otherwise endOperation may fetch and show the import/export
     * error file.
     */
    class OperationListener implements InterfaceAIFOperationExecutionListener
    {
        /**
         * When false, endOperation does not fetch a new error file even if error capture is
         * enabled.
         */
        private boolean flag;
        boolean caughtException;

        OperationListener()
        {
            this.flag = true;
            this.caughtException = false;
        }

        @Override
        public void startOperation(final String s)
        {
        }

        @Override
        public void endOperation()
        {
            // After a failure no report is fetched or shown; the exception has already been
            // posted.
            if (!this.caughtException)
            {
                try
                {
                    boolean captureErrors = false;
                    // Without an options panel, error capture is read from the
                    // "TC_ie_error_report" session preference, compared case-insensitively with
                    // "TRUE".
                    if (MultisiteSyncDialog.this.prefPanel == null)
                    {
                        if (MultisiteSyncDialog.this.session.getPreferenceService().getString(0, "TC_ie_error_report").equalsIgnoreCase("TRUE"))
                        {
                            captureErrors = true;
                        }
                    }
                    else
                    {
                        captureErrors = MultisiteSyncDialog.this.prefPanel.isIeErrorCaptureSet();
                    }
                    if (captureErrors & this.flag)
                    {
                        MultisiteSyncDialog.this.file = MultisiteSyncDialog.this.getImportExportErrorFile();
                    }
                    if (MultisiteSyncDialog.this.file != null)
                    {
                        // Viewer opened on the event queue because endOperation is called by the
                        // operation's listener machinery rather than directly by a UI event here.
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                new StringViewerDialog(MultisiteSyncDialog.this.file).setVisible(true);
                            }
                        });
                    }
                }
                catch (Exception ex)
                {
                    Debug.printStackTrace("gtc", ex);
                    MessageBox.post(MultisiteSyncDialog.this, ex);
                }
            }
        }

        /**
         * Marks the listener so the following endOperation skips report handling, and posts the
         * exception over the dialog.
         */
        @Override
        public void exceptionThrown(final Exception ex)
        {
            this.caughtException = true;
            MessageBox.post(MultisiteSyncDialog.this, ex);
        }

        public void setFlag(final boolean flag)
        {
            this.flag = flag;
        }
    }

    /**
     * Hosts the shared options panel with OK and Cancel buttons. OK validates the options and
     * saves them. Cancel reloads the stored preferences into the panel, discarding edits.
     */
    private class SyncPreferencesDialog extends AbstractAIFDialog
    {
        public SyncPreferencesDialog(final Frame frame, final TCSession tcSession)
        {
            super(frame, true);
            this.setTitle(MultisiteSyncDialog.this.getReg().getString("syncPreference.TITLE"));
            // Creates the panel only if preAction has not, so both paths edit the same
            // SyncOptionsPanel instance.
            if (MultisiteSyncDialog.this.prefPanel == null)
            {
                MultisiteSyncDialog.this.prefPanel = new SyncOptionsPanel(tcSession, MultisiteSyncDialog.this.syncType);
            }
            final JButton button = new JButton(MultisiteSyncDialog.this.getReg().getString("ok"));
            button.setMnemonic(MultisiteSyncDialog.this.getReg().getString("ok.MNEMONIC").charAt(0));
            button.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(final ActionEvent actionEvent)
                {
                    // On a failed validation the dialog stays open so the user can correct the
                    // options.
                    if (!MultisiteSyncDialog.this.preProcess())
                    {
                        return;
                    }
                    // Repeats the split BOM check after preProcess has refreshed isReportMode, so
                    // the current report-mode setting is checked here and the dialog closes before
                    // the error is shown.
                    if (MultisiteSyncDialog.this.syncType == 2 && MultisiteSyncDialog.this.isReportMode && MultisiteSyncDialog.this.panel != null && MultisiteSyncDialog.this.panel instanceof AbstractPSEApplicationPanel)
                    {
                        final AbstractPSEApplicationPanel abstractPSEApplicationPanel = (AbstractPSEApplicationPanel)MultisiteSyncDialog.this.panel;
                        if (abstractPSEApplicationPanel.getRightBOMPanel() != null)
                        {
                            SyncPreferencesDialog.this.setVisible(false);
                            SyncPreferencesDialog.this.dispose();
                            MessageBox.post(MultisiteSyncDialog.this.getReg().getString("syncAssyPsePanelAlreadySplit"), MultisiteSyncDialog.this.getReg().getString("assemblyPanelError.TITLE"), 4);
                            return;
                        }
                    }
                    if (MultisiteSyncDialog.this.isReportMode && MultisiteSyncDialog.this.moreObjsSelected)
                    {
                        MessageBox.post(MultisiteSyncDialog.this.getReg().getString("moreObjsSelectedForReport"), MultisiteSyncDialog.this.getReg().getString("moreObjsSelectedForReport.TITLE"), 4);
                        // Recorded so preAction does not show the same warning again.
                        MultisiteSyncDialog.this.multiObjReportAlreadyShown = true;
                    }
                    MultisiteSyncDialog.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    // Saves before reading useSessionPrefs so the field reflects the values just
                    // confirmed.
                    MultisiteSyncDialog.this.prefPanel.savePreferences();
                    MultisiteSyncDialog.this.useSessionPrefs = MultisiteSyncDialog.this.prefPanel.useSessionPrefValues();
                    SyncPreferencesDialog.this.setVisible(false);
                    MultisiteSyncDialog.this.setCursor(Cursor.getDefaultCursor());
                    SyncPreferencesDialog.this.dispose();
                }
            });
            final JButton button2 = new JButton(MultisiteSyncDialog.this.getReg().getString("cancel"));
            button2.setMnemonic(MultisiteSyncDialog.this.getReg().getString("cancel.MNEMONIC").charAt(0));
            button2.setToolTipText(MultisiteSyncDialog.this.getReg().getString("cancel.TOOLTIP"));
            button2.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(final ActionEvent actionEvent)
                {
                    // Restores the panel from the stored preferences so the abandoned edits do not
                    // reach preAction.
                    MultisiteSyncDialog.this.prefPanel.readPreferences();
                    SyncPreferencesDialog.this.setVisible(false);
                    SyncPreferencesDialog.this.dispose();
                }
            });
            // The Clear button only resets the panel selections through clearAllSelections.
            final JButton button3 = new JButton(MultisiteSyncDialog.this.getReg().getString("clear"));
            button3.setMnemonic(MultisiteSyncDialog.this.getReg().getString("clear.MNEMONIC").charAt(0));
            button3.setToolTipText(MultisiteSyncDialog.this.getReg().getString("clear.TOOLTIP"));
            button3.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(final ActionEvent actionEvent)
                {
                    MultisiteSyncDialog.this.prefPanel.clearAllSelections();
                }
            });
            final JPanel panel = new JPanel(new ButtonLayout());
            panel.add(button);
            panel.add(button2);
            final JPanel panel2 = new JPanel(new VerticalLayout());
            panel2.add("top.bind", new Separator());
            // Shared options panel placed between separators, with the button row bound to the
            // bottom. The whole content is wrapped in a scroll pane.
            panel2.add("top.bind.left", MultisiteSyncDialog.this.prefPanel);
            panel2.add("top.bind", new Separator());
            panel2.add("bottom.bind", panel);
            this.getContentPane().add("Center", new JScrollPane(panel2));
            this.pack();
            this.centerToScreen();
        }
    }
}
