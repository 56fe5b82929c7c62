package com.teamcenter.rac.pse.common;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.aifrcp.event.ClientEventDispatcher;
import com.teamcenter.rac.commandsuppression.ICommandSuppressionService;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCDnDAdapter;
import com.teamcenter.rac.common.ic.InterfaceIncrementalChangePanel;
import com.teamcenter.rac.common.tcviewer.TCViewerPanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentStructureContext;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.bom.BOMMarkupHelper;
import com.teamcenter.rac.kernel.tcservices.InterfaceServerRestored;
import com.teamcenter.rac.officeliveservices.InterfaceExcelExportable;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.AbstractPSEApplicationPanel;
import com.teamcenter.rac.pse.gbc.InterfaceStructurePanel;
import com.teamcenter.rac.pse.revisionrules.InterfaceConfigurable2;
import com.teamcenter.rac.pse.revisionrules.RevisionRuleManager;
import com.teamcenter.rac.psebase.common.BOMViewerManager;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.GraphicsInterceptor;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.ImageObserver;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.ui.ISourceProvider;
import org.eclipse.ui.ISourceProviderListener;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Swing panel that shows one BOM tree table under a header of title, context and window buttons,
 * and reacts to session component events, closure-rule changes and command-suppression changes.
 */
public class BOMPanel extends JPanel implements InterfaceAIFComponentEventListener, InterfaceSignalOnClose, InterfaceConfigurable2, InterfaceBOMTreeTableWindowChangeListener, InterfaceIncrementalChangePanel, InterfaceStructurePanel, InterfaceServerRestored,
    InterfaceExcelExportable, ISourceProviderListener {

    private static final Logger logger = Logger.getLogger(BOMPanel.class);
    private final Registry reg;
    protected BOMTreeTable treeTable;
    protected AbstractPSEApplication pseApp;
    protected AbstractPSEApplicationPanel pseAppPan;
    protected TCComponentBOMWindow bomWindow;
    protected TCComponentRevisionRule currentRevisionRule;
    protected JScrollPane tableScroll;
    protected JPanel tableSearchPanel;
    private JComponent current;
    private String name;
    private String title;
    private String currentVariantRuleName;
    private String separator;
    private BOMPanelSelectionListener selectedPanelListener;
    private SelectionListener selectionListener;
    private ServiceRegistration closureRuleListener;
    private RevisionRuleManager ruleManager;
    private JLabel titleLabel;
    private JButton zoomButton;
    private static ImageIcon zoomIcon;
    private String zoomTip;
    private ImageIcon splitIcon;
    private String splitTip;
    private JButton newButton;
    private ImageIcon newIcon;
    private String newTip;
    private ImageIcon debugIcon;
    private static ImageIcon saveIcon;
    private static String saveTip;
    private static ImageIcon savedIcon;
    protected TCViewerPanel viewerPanel;
    protected BOMViewerManager bomViewerManager;
    private JButton closeButton;
    private BOMEventHandler bomEventHandler;
    private boolean icmFlag;
    private JPanel contextPanel;
    private JLabel contextLabel;
    private String globalOptionItemIDs[];
    private boolean redliningMode;
    private String m_structureContxtTitle;
    private TCComponentStructureContext m_structureContext;
    private int restructureLevel;
    private boolean qSearchEnabled;
    private JButton saveButton;
    private boolean isDefaultRevRule;

    /**
     * Marks the desktop busy while the edit command runs through the application.
     */
    private final class PSECellEditListener implements com.teamcenter.rac.pse.common.BOMTreeTable.BOMTreeTableCellEditListener {

        public void cellEditPerformed(String command) {
            pseApp.getDesktop().setBusy();
            pseApp.performAction(command);
            pseApp.getDesktop().setIdle();
        }
    }

    /**
     * Forwards the selected BOM line to the referencers panel, if there is one. Nothing happens
     * when zero or several rows are selected, or when the row is not a BOMLineNode.
     */
    private final class SelectionListener implements TreeSelectionListener {

        public void valueChanged(TreeSelectionEvent event) {
            TreeSelectionModel selectionModel = treeTable.getTree().getSelectionModel();
            if (selectionModel.getSelectionCount() == 1) {
                TreeTableNode node = (TreeTableNode) selectionModel.getSelectionPath().getLastPathComponent();
                if (node instanceof BOMLineNode) {
                    TCComponentBOMLine bomLine = ((BOMLineNode) node).getBOMLine();
                    if (delayedReferencersPanel != null) {
                        try {
                            if (bomLine != null) {
                                delayedReferencersPanel.openBOMLine(bomLine);
                            }
                        }
                        catch (TCException e) {
                            // A failure to open the line is logged at debug level only, and the
                            // selection stays as it is.
                            logger.debug("traceback,exception,tcexception", e);
                        }
                    }
                }
            }
        }
    }

    public BOMPanel(AbstractPSEApplicationPanel pseAppPan, String s, String s1, String s2) {
        super(new BorderLayout());
        reg = Registry.getRegistry(this);
        redliningMode = false;
        m_structureContext = null;
        restructureLevel = 2;
        qSearchEnabled = true;
        isDefaultRevRule = false;
        pseApp = pseAppPan.getApplication();
        this.pseAppPan = pseAppPan;
        // Replaces the default of true set above with the preference value.
        qSearchEnabled = pseApp.getSession().getPreferenceService().isTrue(4, "QS_QSEARCH_ENABLED");
        boolean debugEnabled = pseApp.getSession().getPreferenceService().isTrue(0, "BOM_DEBUG");
        selectedPanelListener = new BOMPanelSelectionListener();
        TCSession tcSession = BOMPanel.getTCSession();
        // Stays 0 when the preference is not defined. Any positive count selects the frozen table
        // variant here and attaches a FrozenColumnTable below.
        int frozenColumnCount = 0;
        if (BOMPanel.getTCSession().getPreferenceService().isDefinitionExistForPreference("BOM_Frozen_Column_Count"))
            frozenColumnCount = BOMPanel.getTCSession().getPreferenceService().getIntegerValue("BOM_Frozen_Column_Count");
        if (frozenColumnCount > 0) {
            // A null or empty s1 selects the constructor overload that has no s1 argument.
            if (s1 != null && s1.length() > 0)
                treeTable = new BOMTreeTableFrozen(tcSession, s, s1, s2);
            else
                treeTable = new BOMTreeTableFrozen(tcSession, s, s2);
        } else if (s1 != null && s1.length() > 0)
            treeTable = new BOMTreeTable(tcSession, s, s1, s2);
        else
            treeTable = new BOMTreeTable(tcSession, s, s2);
        treeTable.addBOMWindowChangeListener(this);
        bomEventHandler = new BOMEventHandler();
        tcSession.addAIFComponentEventListener(treeTable);
        tcSession.addAIFComponentEventListener(bomEventHandler);
        // Markup constants are read only while the read switch is off. Closing the last panel
        // turns it off again (see the close button), so the next panel re-reads them.
        if (!BOMMarkupHelper.getReadGlobalSwitch()) {
            BOMPanel.readBMIDEConstantsForMarkup(BOMPanel.getTCSession());
            if (BOMMarkupHelper.getMarkupGlobalSwitch())
                BOMMarkupHelper.loadMarkupPreferences(getTCSession().getPreferenceService());
        }
        // Any failure here is shown to the user, but construction still goes on. Fields keep
        // whatever value they had reached, for example restructureLevel stays 2.
        try {
            TCPreferenceService preferenceService = tcSession.getPreferenceService();
            icmFlag = preferenceService.isTrue(4, "Incremental_Change_Management");
            redliningMode = preferenceService.isTrue(0, "PSE_Display_Pending_Edits");
            Activator.getDefault().setToggleProperty("com.teamcenter.rac.pse.common.BOMPanel.IN_PENDED_EDIT_MODE", redliningMode, this);
            Activator.getDefault().setToggleProperty("com.teamcenter.rac.pse.PSEApplicationPanel.BOM_MARKUP_ALLOWED",
                    BOMMarkupHelper.getMarkupGlobalSwitch(), this);
            Activator.getDefault().setToggleProperty("com.teamcenter.rac.pse.PSEApplicationPanel.SHOW_MARKUP_MODE",
                    BOMMarkupHelper.showMarkupModeMenu(preferenceService, getBOMWindow()), this);
            Activator.getDefault().setToggleProperty("com.teamcenter.rac.pse.PSEApplicationPanel.SHOW_MARKUP_MENUS", false,
                    this);
            Activator.getDefault().setToggleProperty(
                    "com.teamcenter.rac.pse.PSEApplicationPanel.SHOW_MENU_FOR_ONLY_CONFIGURE_ROOT", false, this);
            Activator.getDefault().setToggleProperty("com.teamcenter.rac.common.SPLIT_OCCURRENCE_MODE", true, this);
            Activator.getDefault().setToggleProperty("com.teamcenter.rac.common.INSERT_LEVEL", true, this);
            boolean filterUnconfigured = preferenceService.isTrue(1, "PSEEnableFilteringUnconfigdDueToClassicVariantsPref");
            Activator.getDefault().setToggleProperty("BOMWINDOW_IN_FILTERING_UNCONFIGURED_DUE_TO_CLASSIC_VARIANTS_MODE",
                    filterUnconfigured, this);
            // Only levels 1 to 3 are kept. Anything else, such as 0 or 5, falls back to 2.
            restructureLevel = preferenceService.getInt(4, "PS_restructure_level", 2);
            if (restructureLevel > 3 || restructureLevel < 1)
                restructureLevel = 2;
        }
        catch (Exception e) {
            MessageBox.post(Utilities.getParentFrame(this), e);
        }
        TCPreferenceService optionPreferenceService = tcSession.getPreferenceService();
        // globalOptionItemIDs stays null when no preference service is available.
        if (optionPreferenceService != null)
            globalOptionItemIDs = optionPreferenceService.getStringValues("PSM_global_option_item_ids");
        // Pauses briefly before drawing an image that has no observer.
        GraphicsInterceptor interceptor = new GraphicsInterceptor() {

            public boolean drawImage(Image image, int x, int y, ImageObserver observer) {
                if (observer == null)
                    try {
                        // Sleeps the painting thread 10 ms for each such image. An interrupt is
                        // only logged, and the image is still drawn.
                        Thread.sleep(10L);
                    }
                    catch (InterruptedException e) {
                        BOMPanel.logger.error(e.getLocalizedMessage(), e);
                    }
                return super.drawImage(image, x, y, observer);
            }

        };
        tableScroll = new JScrollPane();
        // Every getGraphics call rewraps fresh viewport graphics in the one shared interceptor.
        // Drawing done through it therefore gets the observer-less image pause.
        tableScroll.setViewport(new JViewport() {
            public Graphics getGraphics() {
                ((GraphicsInterceptor) interceptor).setGraphics(super.getGraphics());
                return (GraphicsInterceptor) interceptor;
            }
        });
        TCDnDAdapter.registerDropComponentToOpenApplication(tableScroll, pseApp);
        tableScroll.setViewportView(treeTable);
        // Asks JViewport to use blit scrolling, which copies already painted pixels instead of
        // repainting the whole view.
        tableScroll.getViewport().putClientProperty("EnableWindowBlit", Boolean.TRUE);
        tableScroll.getViewport().setBackground(treeTable.getBackground());
        tableScroll.setBackground(treeTable.getBackground());
        if (frozenColumnCount > 0) {
            FrozenColumnTable frozenTable = new FrozenColumnTable(frozenColumnCount, tableScroll);
            if (frozenTable != null && treeTable instanceof BOMTreeTableFrozen)
                ((BOMTreeTableFrozen) treeTable).setFrozenTable(frozenTable);
        }
        viewerPanel = new TCViewerPanel(pseApp, reg);
        tableSearchPanel = new JPanel(new BorderLayout());
        tableSearchPanel.setBackground(treeTable.getBackground());
        JPanel titlePanel;
        JPanel buttonPanel;
        add(tableSearchPanel, "Center");
        tableSearchPanel.add(tableScroll, "Center");
        current = tableSearchPanel;
        GridBagLayout layout = new GridBagLayout();
        // Anchor 17 is WEST and fill 2 is HORIZONTAL, so the title cell stretches across the free
        // width.
        GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, 17,
                2, new Insets(1, 1, 1, 1), 1, 1);
        JPanel headerPanel = new JPanel(layout);
        titlePanel = new JPanel(new VerticalLayout());
        buttonPanel = new JPanel(new HorizontalLayout());
        headerPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        layout.setConstraints(titlePanel, constraints);
        headerPanel.add(titlePanel);
        constraints.gridx = 1;
        // The button cell is anchored EAST (13) with no fill (0) and no weight, so it keeps its
        // natural size at the right edge.
        constraints.anchor = 13;
        constraints.fill = 0;
        constraints.weightx = 0.0D;
        layout.setConstraints(buttonPanel, constraints);
        headerPanel.add(buttonPanel);
        titleLabel = new JLabel("");
        // Minimum sizes of 50 x 20 keep the header from collapsing to nothing when space is tight.
        titleLabel.setMinimumSize(new Dimension(50, 20));
        titlePanel.setMinimumSize(new Dimension(50, 20));
        headerPanel.setMinimumSize(new Dimension(50, 20));
        titlePanel.add("left", titleLabel);
        JLabel debugLabel = new JLabel("");
        debugLabel.setMinimumSize(new Dimension(50, 20));
        closeButton = new JButton(reg.getImageIcon("closeBom.ICON"));
        closeButton.setToolTipText(reg.getString("closeBom.TIP"));
        closeButton.setMargin(new Insets(0, 0, 0, 0));
        closeButton.setBorderPainted(false);
        closeButton.setFocusPainted(false);
        closeButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                // Only when this is the last open panel are both markup switches cleared. That
                // makes the next panel reload markup constants and preferences from scratch.
                if (BOMPanel.this.pseAppPan.getAllBOMPanelsReally().length == 1) {
                    BOMMarkupHelper.setMarkupGlobalSwitch(false);
                    BOMMarkupHelper.setReadGlobalSwitch(false);
                }
                BOMPanel.this.pseAppPan.closeBOMPanel(BOMPanel.this);
            }

        });
        // These icons and the save tip are static and loaded once, by the first panel. A null
        // zoomIcon marks all four as not yet loaded.
        if (zoomIcon == null) {
            zoomIcon = reg.getImageIcon("zoomBom.ICON");
            saveIcon = reg.getImageIcon("saveWindow.ICON");
            savedIcon = reg.getImageIcon("savedWindow.ICON");
            saveTip = reg.getString("saveWindow.TIP");
        }
        zoomTip = reg.getString("zoomBom.TIP");
        splitTip = reg.getString("splitBom.TIP");
        splitIcon = reg.getImageIcon("splitBom.ICON");
        newIcon = reg.getImageIcon("newWindow.ICON");
        newTip = reg.getString("newWindow.TIP");
        zoomButton = new JButton(zoomIcon);
        zoomButton.setToolTipText(zoomTip);
        zoomButton.setMargin(new Insets(0, 0, 0, 0));
        zoomButton.setBorderPainted(false);
        zoomButton.setFocusPainted(false);
        zoomButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                zoomButton.requestFocusInWindow();
                BOMPanel.this.pseAppPan.zoomBOMPanel(BOMPanel.this);
            }

        });
        newButton = new JButton(newIcon);
        newButton.setToolTipText(newTip);
        newButton.setMargin(new Insets(0, 0, 0, 0));
        newButton.setBorderPainted(false);
        newButton.setFocusPainted(false);
        newButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                BOMPanel.this.pseAppPan.newWindow();
            }

        });
        // Starts disabled, showing the "saved" icon. Enabling it is left to other code.
        saveButton = new JButton(saveIcon);
        saveButton.setDisabledIcon(savedIcon);
        saveButton.setEnabled(false);
        saveButton.setToolTipText(saveTip);
        saveButton.setMargin(new Insets(0, 0, 0, 0));
        saveButton.setBorderPainted(false);
        saveButton.setFocusPainted(false);
        saveButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                try {
                    doSave(null);
                }
                catch (Exception e) {
                    BOMPanel.logger.error(e.getLocalizedMessage(), e);
                }
            }

        });
        // When the service exists, the panel listens for source changes so save-button visibility
        // can follow suppression. Without the service the button stays visible.
        ICommandSuppressionService service = (ICommandSuppressionService) OSGIUtil
                .getService(Activator.getDefault(), ICommandSuppressionService.class);
        if (service != null) {
            ((ISourceProvider) service).addSourceProviderListener(this);
            setBOMWindowSaveButton(service);
        }
        buttonPanel.add("right.nobind.center.top", closeButton);
        buttonPanel.add("right.nobind.center.top", saveButton);
        buttonPanel.add("right.nobind.center.top", zoomButton);
        buttonPanel.add("right.nobind.center.top", newButton);
        if (debugEnabled) {
            debugIcon = reg.getImageIcon("BOMdebug.ICON");
            debugLabel.setIcon(debugIcon);
            buttonPanel.add("right.nobind.center.top", debugLabel);
        }
        contextPanel = new JPanel(new HorizontalLayout());
        JLabel contextTitleLabel = new JLabel(reg.getString("contextAbsOccLabel.TITLE"));
        JLabel contextIconLabel = new JLabel(reg.getImageIcon("bomlineInAbsoccContext.ICON"));
        contextLabel = new JLabel();
        // Stays hidden until a structure context is shown.
        contextPanel.setVisible(false);
        contextPanel.add("left", contextTitleLabel);
        contextPanel.add("left", contextIconLabel);
        contextPanel.add("left", contextLabel);
        constraints.gridx = 1;
        constraints.anchor = 17;
        constraints.fill = 2;
        constraints.weightx = 1.0D;
        layout.setConstraints(contextPanel, constraints);
        titlePanel.add("left", contextPanel);
        // Color mode is on when the registry flag is absent.
        if (reg.getBoolean("enableAbsoccContextColorMode.FLAG", true)) {
            contextLabel.setBackground(reg.getColor("AbsoccCurrentContextBackground.COLOR"));
            contextLabel.setForeground(reg.getColor("AbsoccCurrentContextForeground.COLOR"));
            contextLabel.setOpaque(true);
        }
        add("North", headerPanel);
        ruleManager = RevisionRuleManager.instance(getTCSession());
        // When PSM_set_default_rev_rule is true, a new panel never inherits the rule of the
        // current panel and always starts from the manager's default rule.
        isDefaultRevRule = tcSession.getPreferenceService().isTrue(4, "PSM_set_default_rev_rule");
        if (this.pseAppPan.getCurrentBOMPanel() != null && !isDefaultRevRule)
            currentRevisionRule = this.pseAppPan.getCurrentBOMPanel().getRevisionRule();
        // The panel cannot run without a rule, so failing to load the default aborts construction
        // with an unchecked exception.
        if (currentRevisionRule == null)
            try {
                currentRevisionRule = ruleManager.getDefault();
            }
            catch (Exception e) {
                logger.error(e.getLocalizedMessage(), e);
                throw new RuntimeException("PSE Fatal Error: Failed to load default revision rule");
            }
        // Pads the registry separator with one space on each side, for example "/" becomes " / ".
        separator = (new StringBuilder()).append(" ").append(reg.getString("separator")).append(" ").toString();
        name = reg.getString("nonLoaded");
        currentVariantRuleName = "";
        updateTitle();
        setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        selectionListener = new SelectionListener();
        treeTable.addTreeSelectionListener(selectionListener);
        treeTable.setBOMTreeTableCellEditListener(new PSECellEditListener());
        TcappsPlugin.getSessionService().getActivePerspectiveSession().addAIFComponentEventListener(this);
        // Reacts only to events for this panel's own window. While no window is loaded (bomWindow
        // null) every event is ignored.
        closureRuleListener = ClientEventDispatcher.addEventHandler(new EventHandler() {

            public void handleEvent(Event event) {
                if (bomWindow != null && bomWindow.equals(event.getProperty("bomWindow"))) {
                    resetStructureContext();
                    updateTitle();
                }
            }

        }, "com/teamcenter/rac/bom/ClosureRuleChanged");
        repaint();
        validate();
        updateUI();
    }

    /**
     * Hides the save button when the standard file-save command is suppressed. Swing components
     * are touched only on the event dispatch thread, so calls from other threads are queued there.
     */
    private void setBOMWindowSaveButton(ICommandSuppressionService service) {
        final boolean isCommandSuppressed = service.isCommandSuppressed("org.eclipse.ui.file.save");
        if (SwingUtilities.isEventDispatchThread())
            saveButton.setVisible(!isCommandSuppressed);
        else
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    saveButton.setVisible(!isCommandSuppressed);
                }

            });
    }

    public String toString() {
        return title;
    }

    public String getName() {
        return name;
    }

    /**
     * Empty string when no rule is set.
     */
    public String getRevisionRuleName() {
        return currentRevisionRule != null ? currentRevisionRule.toString() : "";
    }

    public String getVariantRuleName() {
        return currentVariantRuleName;
    }

    /**
     * Cloning is never supported and always throws.
     */
    public Object clone() {
        throw new RuntimeException("Cannot clone a BOMPanel");
    }

    public AbstractPSEApplication getApp() {
        return pseApp;
    }

    public void setApp(AbstractPSEApplication pseApp) {
        // The application may be set when none is set yet, or set again to the same instance. Any
        // other value fails the assertion.
        Assert.isTrue(this.pseApp == null || this.pseApp == pseApp);
        this.pseApp = pseApp;
    }

    public TCComponentBOMWindow getBOMWindow() {
        return bomWindow;
    }

    public BOMViewerManager getBOMViewer() {
        return bomViewerManager;
    }

    public void enableViewControl() {
        bomViewerManager.getViewer().enableViewControl();
    }

    public void showPropertiesDialog() {
        bomViewerManager.getViewer().showPropertiesDialog();
    }

    public List getLoadedViewNames() {
        return bomViewerManager.getViewer().getLoadedViewNames();
    }

    public void applyView(String viewName) {
        bomViewerManager.getViewer().applyView(viewName);
    }

    /**
     * True once a BOM window is set on this panel.
     */
    public boolean inUse() {
        if (bomWindow != null)
            return true;
        return false;
    }

    public void setStructContxtTitle(String structureContxtTitle) {
        m_structureContxtTitle = structureContxtTitle;
    }

    public String getStructContxtTitle() {
        return m_structureContxtTitle;
    }

    public void setStructureContext(TCComponentStructureContext structureContext) {
        m_structureContext = structureContext;
    }

    public TCComponentStructureContext getStructureContext() {
        return m_structureContext;
    }

    /**
     * Returns false without opening anything when the user declines to close the current content.
     * Otherwise it blocks until the queued open operation has finished. Exceptions from the
     * operation reach the caller.
     */
    public boolean openNow(TCComponent component, TCComponentRevisionRule rule, TCComponent component1) throws Exception {
        if (!confirmClose())
            return false;
        TcappsPlugin.getSessionService().getActivePerspectiveSession().queueOperationAndWait(new BOMOpenOp(component, rule, component1));
        return true;
    }

}
