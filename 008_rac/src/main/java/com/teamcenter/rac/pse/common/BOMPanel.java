/*
 * Shows one product structure in a Swing panel. The panel holds a BOMTreeTable in a scroll pane
 * and a header with the title label and the close, save, zoom and new-window buttons. An optional
 * tabbed pane of side panels splits off beside the table; each side panel is built only when its
 * tab is first shown. Opening goes through BOMOpenOp, queued on the session: it resolves the
 * chosen object to a BOM window, then hands the top line to SetRoot on the event thread, where
 * setRoot fills the table and updateTitle rebuilds the title. The fields bomWindow,
 * currentRevisionRule, title and the dirty flags are shared by the open operation, the
 * component-event listeners, the save path and the close path. Closing runs confirmClose first and
 * closeSignaled after it.
 */
package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.common.architecturemodeler.CreateVariabilityPanel;
import com.teamcenter.rac.common.ic.IncrementalChangePanel;
import com.teamcenter.rac.common.ic.InterfaceIncrementalChangePanel;
import com.teamcenter.rac.common.referencers.ReferencersPanel;
import com.teamcenter.rac.common.tcviewer.TCViewerPanel;
import com.teamcenter.rac.kernel.TCComponentAssemblyArrangement;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentStructureContext;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.tcservices.InterfaceServerRestored;
import com.teamcenter.rac.officeliveservices.InterfaceExcelExportable;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.AbstractPSEApplicationPanel;
import com.teamcenter.rac.pse.cmgenealogy.InterfaceCMGenealogyPanel;
import com.teamcenter.rac.pse.gbc.InterfaceStructurePanel;
import com.teamcenter.rac.pse.revisionrules.InterfaceConfigurable2;
import com.teamcenter.rac.pse.revisionrules.RevisionRuleManager;
import com.teamcenter.rac.pse.search.PSESearchCriteriaPanel;
import com.teamcenter.rac.pse.search.PSESearchResultListener;
import com.teamcenter.rac.pse.variants.VariantSuperPanel;
import com.teamcenter.rac.psebase.common.BOMViewerManager;
import com.teamcenter.rac.psebase.common.MarkupLayerTreePanel;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.Registry;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;
import org.eclipse.ui.ISourceProviderListener;
import org.osgi.framework.ServiceRegistration;
import com.teamcenter.rac.aifrcp.event.ClientEventDispatcher;
import com.teamcenter.rac.commandsuppression.ICommandSuppressionService;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCDnDAdapter;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.bom.BOMMarkupHelper;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.GraphicsInterceptor;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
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
import javax.swing.BorderFactory;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import org.eclipse.core.runtime.Assert;
import org.eclipse.ui.ISourceProvider;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AbstractRACUtilPlugin;
import com.teamcenter.rac.common.ic.EffectivityChangeControl;
import com.teamcenter.rac.kernel.ItemRevVariantData;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentRemoteBOMLine;
import com.teamcenter.rac.kernel.TCComponentSavedVariantRule;
import com.teamcenter.rac.kernel.tcservices.TcStatefulnessUtil;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.MarkupLayerTree;
import com.teamcenter.rac.util.WeakHashSet;
import com.teamcenter.rac.util.log.Timing;
import com.teamcenter.rac.util.viewer.ISubViewer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.pse.cmgenealogy.CMGenealogyPanel;
import com.teamcenter.rac.pse.genealogy.GenealogyPanel;
import com.teamcenter.rac.pse.variants.VariantsUtil;
import com.teamcenter.rac.psebase.common.AbstractBOMTreeViewPanel;
import com.teamcenter.rac.psebase.common.AbstractViewableTreeTable;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.util.AbstractDelayedPanel;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.MessageFormat;
import javax.swing.event.ChangeEvent;
import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.cm.CMSoaHelper;
import com.teamcenter.rac.cm.CMSolutionToImpactedDialog;
import com.teamcenter.rac.ecmanagement.dialogs.ECMAffectedToProblemDialog;
import com.teamcenter.rac.kernel.TCComponentChangeItemRevision;
import com.teamcenter.rac.kernel.TCComponentEngineeringChange;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.bom.PendingEditHelper;
import com.teamcenter.rac.pse.operations.ExpandBelowOperation;
import com.teamcenter.rac.psebase.common.ViewerSelectionModel;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.selection.RecursiveSwingListener;
import com.teamcenter.rac.views.AbstractRACView;
import java.util.ArrayList;
import java.util.Iterator;
import javax.swing.tree.TreePath;
import org.eclipse.swt.SWT;
import com.teamcenter.rac.kernel.RevisionRuleEntry;
import com.teamcenter.rac.kernel.TCComponentVariantRule;
import com.teamcenter.rac.kernel.variants.BOMVariantRuleModel;
import com.teamcenter.rac.kernel.variants.BOMVariantSOAHelper;
import com.teamcenter.rac.pse.actions.SaveBOMAction;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.soaictstubs.BooleanHolder;
import javax.swing.JOptionPane;
import org.eclipse.core.runtime.IProgressMonitor;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentIncrementalChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.common.GlobalConstantsHelper;
import com.teamcenter.rac.kernel.TCComponentIdDisplayRuleType;
import com.teamcenter.rac.util.FontHelper;
import javax.swing.SwingConstants;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.common.attachments.AttachmentsSubPanel;
import com.teamcenter.rac.kernel.BOMEvent;
import com.teamcenter.rac.officeliveservices.ExcelExportOption;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import com.teamcenter.rac.common.TypesLoader;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.TCClass;
import com.teamcenter.rac.kernel.TCComponentAppearanceGroup;
import com.teamcenter.rac.kernel.TCComponentArchitecture;
import com.teamcenter.rac.kernel.TCComponentBOMView;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentConfigurationContext;
import com.teamcenter.rac.kernel.TCComponentEngineeringChangeType;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCComponentSnapshot;
import com.teamcenter.rac.kernel.TCComponentVisStructureContext;
import com.teamcenter.rac.kernel.tcservices.TcBOMService;
import com.teamcenter.rac.psebase.productview.PVDeleteUponApplyHandler;
import com.teamcenter.rac.psebase.productview.ProductViewDatasetHelper;
import java.lang.reflect.InvocationTargetException;
import com.teamcenter.rac.common.attachments.AttachmentsPanel;
import com.teamcenter.rac.kernel.InterfaceUnderlyingComponentOfLineChangeEventListener;
import com.teamcenter.rac.kernel.TCComponentClosureRule;
import com.teamcenter.rac.kernel.UnderlyingComponentOfBOMLineChangeEvent;
import com.teamcenter.rac.kernel.variants.BOMVariantRulePartialException;
import com.teamcenter.services.rac.structuremanagement.StructureService;
import com.teamcenter.services.rac.structuremanagement._2011_06.Structure;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

public class BOMPanel extends JPanel implements InterfaceAIFComponentEventListener, InterfaceSignalOnClose, InterfaceConfigurable2, InterfaceBOMTreeTableWindowChangeListener, InterfaceIncrementalChangePanel, InterfaceStructurePanel, InterfaceServerRestored, InterfaceExcelExportable, ISourceProviderListener {

    /**
     * Added to the viewer panel once a viewer exists, so the panel hears when the viewer starts or
     * stops showing on screen and can switch the JT viewer focus and the tree's state icons to
     * match.
     */
    private final class BOMPanelHierarchyListener
        implements HierarchyListener
    {

        public void hierarchyChanged(HierarchyEvent hierarchyevent)
        {
            // The tabPanel check matters because the viewer reached through bomViewerManager only
            // exists once createTabPanel has run; closeSignaled sets tabPanel back to null, which
            // also silences this listener after close.
            long l = hierarchyevent.getChangeFlags();
            // 4 is HierarchyEvent.SHOWING_CHANGED
            if((l & 4L) != 0L && tabPanel != null)
                viewerVisibilityChanged(bomViewerManager.getViewer().isShowing());
        }

    }

    /**
     * Registered through addCloseListener. confirmClose asks every listener before anything else
     * and gives up on closing as soon as one returns false.
     */
    public interface IBOMPanelCloseListener
    {
        boolean confirmClose();
    }

    /**
     * Keeps the referencers tab in step with the tree: when exactly one BOM line is selected, the
     * delayed referencers panel is pointed at it, even if the real referencers panel has not been
     * built yet.
     */
    private final class SelectionListener
        implements TreeSelectionListener
    {

        public void valueChanged(TreeSelectionEvent treeselectionevent)
        {
            TreeSelectionModel treeselectionmodel = treeTable.getTree().getSelectionModel();
            // Empty and multiple selections are ignored, so the referencers tab keeps the last
            // single line it was given.
            if(treeselectionmodel.getSelectionCount() == 1)
            {
                Object obj = (TreeTableNode)treeselectionmodel.getSelectionPath().getLastPathComponent();
                // Nodes that are not BOMLineNode carry no line and are skipped.
                if(obj instanceof BOMLineNode)
                {
                    TCComponentBOMLine tccomponentbomline = ((BOMLineNode)obj).getBOMLine();
                    // delayedReferencersPanel is null until createTabPanel runs, so selections
                    // made before the tab panel is first shown are not forwarded.
                    if(delayedReferencersPanel != null)
                        try
                        {
                            if(tccomponentbomline != null)
                                delayedReferencersPanel.openBOMLine(tccomponentbomline);
                        }
                        catch(TCException tcexception)
                        {
                            // A failure to open the line in the referencers panel only reaches the
                            // debug log; the selection itself is unaffected.
                            logger.debug("traceback,exception,tcexception", tcexception);
                        }
                }
            }
        }

    }

    private static final Logger logger = Logger.getLogger(BOMPanel.class);
    /**
     * Named colours accepted in the colour preferences. getColorByName looks a value up here first
     * and only then tries Color.decode, so "red" and "#FF0000" give the same colour.
     */
    private static final Map<String, Color> colorNameMap = new HashMap<>(13);
    /**
     * Keys of toggle properties that this panel sets on the common Activator, always passing
     * itself as the source.
     */
    public static final String PSE_BOM_WINDOW_OPEN = "com.teamcenter.rac.pse.PSEApplicationPanel.PSE_BOM_WINDOW_OPEN";
    public static final String PSE_SPLIT_VIEW_ENABLED = "com.teamcenter.rac.pse.PSEApplicationPanel.PSE_SPLIT_VIEW_ENABLED";
    public static final String BOMPANEL_DATA_PANEL_VISIBLE = "com.teamcenter.rac.pse.common.BOMPanel.BOMPANEL_DATA_PANEL_VISIBLE";
    public static final String ONLY_CONFIGURE_ROOT = "com.teamcenter.rac.pse.PSEApplicationPanel.ONLY_CONFIGURE_ROOT";
    public static final String PSE_SEARCH_AVAILABLE = "com.teamcenter.rac.pse.PSEApplicationPanel.PSE_SEARCH_AVAILABLE";
    public static final String PSE_SEARCH_RESULT_AVAILABLE = "com.teamcenter.rac.pse.PSEApplicationPanel.PSE_SEARCH_RESULT_AVAILABLE";
    public static final String SENT_FROM_CHANGE = "com.teamcenter.rac.pse.PSEApplicationPanel.SENT_FROM_CHANGE";
    public static final String BOM_MARKUP_ALLOWED = "com.teamcenter.rac.pse.PSEApplicationPanel.BOM_MARKUP_ALLOWED";
    public static final String SHOW_MARKUP_MODE = "com.teamcenter.rac.pse.PSEApplicationPanel.SHOW_MARKUP_MODE";
    public static final String SHOW_MENU_FOR_ONLY_CONFIGURE_ROOT = "com.teamcenter.rac.pse.PSEApplicationPanel.SHOW_MENU_FOR_ONLY_CONFIGURE_ROOT";
    public static final String SHOW_MARKUP_MENUS = "com.teamcenter.rac.pse.PSEApplicationPanel.SHOW_MARKUP_MENUS";
    /**
     * Property name fired through firePropertyChangeEvent once a saved session, opened from a
     * session string, has been handed to the event thread.
     */
    public static final String BOM_PANEL_OPEN_READY = "BOM_PANEL_OPENED_READY";
    /**
     * Preference names read in the constructor and in createTabPanel; each is read only when its
     * definition exists, so an undefined preference leaves the built-in default in place.
     */
    public static final String BOM_FROZEN_COL_PREF = "BOM_Frozen_Column_Count";
    public static final String BOM_DISPLAY_ATT_PANEL_PREF = "BOM_Display_Attachments_Panel";
    public static final String BOM_DISPLAY_VARIANTS_PANEL_PREF = "BOM_Display_Variant_Super_Panel";
    public static final String BOM_DISPLAY_REF_PANEL_PREF = "BOM_Display_Referencer_Panel";
    public static final String PSE_SHOW_DATA_PANEL_DEFAULT_PREF = "PSEShowDataPanelDefaultPref";
    public static final String ENABLE_END_ITEM_KEY = "TCEnableEndItem";
    /**
     * BOM window property set to "true" on every newly created window while
     * isEndItemPreferenceSetForPSE returns true.
     */
    private static final String BOM_WINDOW_MONO_MODE = "fnd0bw_is_mono_mode";
    private final Registry reg;
    /**
     * Logical preference read by isEndItemPreferenceSetForPSE, and only when the running
     * application is the Structure Manager application.
     */
    public static final String END_ITEM_KEY = "EndItemState";
    protected BOMTreeTable treeTable;
    protected AbstractPSEApplication pseApp;
    protected AbstractPSEApplicationPanel pseAppPan;
    /**
     * The window being shown; set by BOMOpenOp, SetRoot and bomWindowChanged, and cleared by the
     * queued close in closeBOMWindow only if no newer window has replaced it.
     */
    protected TCComponentBOMWindow bomWindow;
    protected TCComponentRevisionRule currentRevisionRule;
    protected TCComponentAssemblyArrangement activeArrangement;
    protected JScrollPane tableScroll;
    protected JPanel tableSearchPanel;
    public VariantSuperPanel variantPanel;
    protected JPanel vpsPanel = null;
    protected InterfaceCMGenealogyPanel genealogyPanel;
    protected IC_attachmentsPanel attachmentsPanel;
    protected IncrementalChangePanel incrementalChangePanel;
    /**
     * True while the split pane with the side tabs is in this panel; swingsetTabPanelShown is the
     * only method that sets it.
     */
    private boolean tabPanelShown = false;
    /**
     * Set when a click hits the attachments tab while it is selected, and cleared by
     * disableAttachmentPanel; getSelectedComponents and the export methods use it to prefer the
     * attachments targets.
     */
    private boolean tabPanelHasFocus = false;
    /**
     * Whether the shown line has classic variant options; used to put the legacy tooltip on the
     * variant tab the first time the tabs are shown.
     */
    private boolean hasLegacy = false;
    private JTabbedPane tabPanel;
    /**
     * Whatever is in the centre of this panel: tableSearchPanel alone, or a horizontal JSplitPane
     * of tableSearchPanel and tabPanel.
     */
    private JComponent current;
    /**
     * Divider of the table/tabs split, remembered across hide and show; the value only counts once
     * knowDividerLocation is true.
     */
    private int dividerLocation = -1;
    private boolean knowDividerLocation = false;
    /**
     * The same pair for the vertical split between the table and the markup layer tree.
     */
    private int mkDivLocation = -1;
    private boolean mkKnowDivLocation = false;
    /**
     * Set when a remote BOM line is opened; from then on setRoot skips bl_view_type, names the
     * root from rbl_object_string, and updateTitle uses that name alone as the title.
     */
    private boolean isRemoteBOMLine = false;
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
    private static final String ECM_TIMING_TAG = "ECM";
    /**
     * Start of the timing sample for one BOMOpenOp run; the open operation writes it and stops it
     * at its end.
     */
    private long startTime;
    public static long BOMOpenOpStartTime;
    /**
     * Set by saveBOM when the window was opened from an engineering change or a change item and
     * the change path was taken.
     */
    public boolean saveBOMChanges = false;
    public boolean noProbSaveBOMChanges = false;
    private PSESearchCriteriaPanel searchPanel;
    private MarkupLayerTreePanel markupPanel;
    protected JSplitPane leftPanel;
    private boolean searchAvailable;
    private ReferencersPanel referencersPanel;
    private DelayedReferencersPanel delayedReferencersPanel;
    public static final String ECM_SET_GENEALOGY = "ECM_set_genealogy";
    public static final String GENEALOGY_PREF = "ON";
    /**
     * Tab positions shared through static fields by every BOMPanel. createTabPanel reassigns them
     * in insertion order, so a tab that is left out shifts the index of each later tab down by
     * one.
     */
    public static int VARIANTPANEL_INDEX = 0;
    public static int VIEWERPANEL_INDEX = 1;
    public static int REFERENCERSPANEL_INDEX = 2;
    public static int GENEALOGYPANEL_INDEX = 3;
    public static int ATTACHMENTSPANEL_INDEX = 4;
    public static int INCREMENTALCHANGEPANEL_INDEX = 5;
    public static int VENDORPARTSPANEL_INDEX = 6;
    public static int VARIABILITYPANEL_INDEX = 7;
    /**
     * Next free tab position while createTabPanel inserts tabs; each insert uses it and then
     * increments it.
     */
    public int CUR_USED_INDEX = 0 ;
    private ImageIcon debugIcon;
    private static ImageIcon saveIcon;
    private static String saveTip;
    private static ImageIcon savedIcon;
    /**
     * Stable keys for the first six tabs, parallel to getTabPanelTitles; the cookie stores these
     * keys rather than positions. The vendor-parts and variability tabs have no key and are never
     * remembered.
     */
    private static final String tabPanels[];
    private static final String PSE_TAB_PANEL = "PSETabPanel";
    private static final String LAST_TAB_PANEL = "LastTabPanel";
    /**
     * The root line's bl_view_type, passed to BOMViewerManager; empty for a remote root.
     */
    private String view_type;
    public static final String REVISION_RULE_PROPERTY = "revisionRule";
    public static final String REVISION_RULE_UPDATE = "revisionRuleUpdate";
    protected TCViewerPanel viewerPanel;
    protected BOMViewerManager bomViewerManager;
    private JButton closeButton;
    private BOMEventHandler bomEventHandler;
    private List<ChangeListener> bomPanelChangeListeners;
    /**
     * Listeners that arrived before the search panel existed; showSearchPanel hands them over and
     * clears the set when it builds the panel.
     */
    private Set<PSESearchResultListener> pendingSearchResultListeners;
    private BOMPanelHierarchyListener hierarchyListener;
    /**
     * Incremental change management preference; enables the incremental-changes tab, the change
     * context in the open tooltip, and registration with the effectivity change control.
     */
    private boolean icmFlag;
    private JPanel contextPanel;
    private JLabel contextLabel;
    /**
     * Name of the current SOS, shown in the title and tooltip only while no variant rule name is
     * set; bomWindowChanged resets it to empty.
     */
    private String sosName = "";
    private boolean sosModified = false;
    /**
     * Handles returned by TcStatefulnessUtil.registerState, with 0 meaning not registered. Read
     * mode is registered by setRoot and edit mode by the first dirty isModified; both are guarded
     * by this object's lock and released in closeBOMWindow and cleanupInvalidWindow, and edit mode
     * also at the end of saveBOM.
     */
    private int readModeReg;
    private int editModeReg;
    /**
     * Set while a save is in progress; closeSignaled waits for it to clear, but gives up after ten
     * half-second sleeps.
     */
    private boolean saveStarted = false;
    private boolean isAttachPanelSelected = false;
    private CreateVariabilityPanel variabilityPanel;
    /**
     * Item IDs or UIDs from PSM_global_option_item_ids; a top item matching one of them gets the
     * variability tab.
     */
    private String globalOptionItemIDs[];
    /**
     * Pending-edits display mode, read from PSE_Display_Pending_Edits; when off,
     * hasAnyPendingEditLine returns false without looking at the tree.
     */
    private boolean redliningMode = false;
    public static final String IN_PENDED_EDIT_MODE = "com.teamcenter.rac.pse.common.BOMPanel.IN_PENDED_EDIT_MODE";
    /**
     * Matches the 50-character cap that updateRuleName applies when it joins several variant rule
     * names into one label.
     */
    public static final int OVERLAY_TITLE_LENGTH = 50;
    /**
     * Created lazily by whichever of firePropertyChangeEvent, addPropertyChangeListener or
     * removePropertyChangeListener runs first.
     */
    private PropertyChangeSupport propertySupport;
    private String m_structureContxtTitle;
    private TCComponentStructureContext m_structureContext = null;
    /**
     * Kept within 1 to 3; the constructor replaces any other preference value with 2 before
     * BOMOpenOp passes it to the window.
     */
    private int restructureLevel = 2;
    private boolean qSearchEnabled = true;
    private final Set<IBOMPanelCloseListener> m_closeLsnrs = new HashSet<>();
    /**
     * Set by cleanupInvalidWindow; closeBOMWindow then closes the window at once instead of
     * queueing the close, and updateTitle adds the recovered-session marker in red italics.
     */
    private boolean recoveredSession = false;
    /**
     * When set, the queued close in closeBOMWindow cuts the top item out of every folder that
     * references it and deletes it, then clears the flag.
     */
    private boolean m_isDeleteTopItemOnClose = false;
    private JButton saveButton;
    /**
     * Together with bomEditCreated this makes the change-item branch of saveBOM ask its
     * confirmation question only once per panel, and remember the answer for later saves.
     */
    private boolean bomEditDialogDone = false;
    private boolean bomEditCreated = false;
    private boolean isDefaultRevRule = false;
    /**
     * Last value computed by isModified; each change of it makes the application view refresh its
     * dirty marker, and isDirty reads it without recomputing.
     */
    private boolean m_dirty = false;
    /**
     * Font the title label had before it was made italic for unsaved changes; restored once the
     * structure is clean again.
     */
    private Font m_oldFont = null;
    /**
     * Gate read by IC_attachmentsPanel: while false, tree selection changes are not passed on to
     * the attachments panel.
     */
    private boolean isAttachmentPanelActive = true;

    /**
     * Passes null for all three table configuration strings.
     */
    public BOMPanel(AbstractPSEApplicationPanel abstractpseapplicationpanel)
    {
        this(abstractpseapplicationpanel, null, null, null);
    }

    static 
    {
        colorNameMap.put("black", Color.black);
        colorNameMap.put("white", Color.white);
        colorNameMap.put("lightGray", Color.lightGray);
        colorNameMap.put("gray", Color.gray);
        colorNameMap.put("darkGray", Color.darkGray);
        colorNameMap.put("red", Color.red);
        colorNameMap.put("pink", Color.pink);
        colorNameMap.put("orange", Color.orange);
        colorNameMap.put("yellow", Color.yellow);
        colorNameMap.put("green", Color.green);
        colorNameMap.put("magenta", Color.magenta);
        colorNameMap.put("cyan", Color.cyan);
        colorNameMap.put("blue", Color.blue);
        // Set to 0 here as well, before any panel exists.
        BOMOpenOpStartTime = 0L;
        // Only six keys, matching the six titles from getTabPanelTitles, so the loops over
        // tabPanels also index the title array safely.
        tabPanels = (new String[] {
            "VariantPanel", "ViewerPanel", "ReferencersPanel", "GenealogyPanel", "AttachmentsPanel", "IncrementalChangePanel"
        });
    }

    /**
     * Forwards a command produced by a cell edit in the tree table to the application, with the
     * desktop marked busy while it runs.
     */
    private final class PSECellEditListener implements com.teamcenter.rac.pse.common.BOMTreeTable.BOMTreeTableCellEditListener {

        public void cellEditPerformed(String command) {
            pseApp.getDesktop().setBusy();
            pseApp.performAction(command);
            pseApp.getDesktop().setIdle();
        }
    }

    /**
     * Builds the tree table and its scroll pane, the header with title and buttons, and the hidden
     * context label, and resolves the starting revision rule. The order matters: the table must
     * exist before the scroll pane and listeners are set up, and the rule is resolved before
     * updateTitle first runs. No BOM window exists yet; the side tab panel is built only when
     * first shown.
     */
    public BOMPanel(AbstractPSEApplicationPanel pseAppPan, String s, String s1, String s2) {
        super(new BorderLayout());
        // The registry supplies every label, icon, tooltip and message string used by this panel.
        reg = Registry.getRegistry(this);
        redliningMode = false;
        m_structureContext = null;
        restructureLevel = 2;
        qSearchEnabled = true;
        isDefaultRevRule = false;
        pseApp = pseAppPan.getApplication();
        this.pseAppPan = pseAppPan;
        // With quick search off, showSearchPanel and updateSearchAvailable also demand a
        // searchable configuration before search is offered.
        qSearchEnabled = pseApp.getSession().getPreferenceService().isTrue(4, "QS_QSEARCH_ENABLED");
        boolean debugEnabled = pseApp.getSession().getPreferenceService().isTrue(0, "BOM_DEBUG");
        // Created before any child is added. Its constructor registers it on this panel; as a
        // container listener it then picks up each child added later, so a mouse press anywhere
        // inside the panel selects it.
        selectedPanelListener = new BOMPanelSelectionListener();
        TCSession tcSession = BOMPanel.getTCSession();
        int frozenColumnCount = 0;
        // The count is read only when the preference is defined; with no definition, or a value of
        // 0 or less, a plain BOMTreeTable is built and no frozen column table is attached.
        if (BOMPanel.getTCSession().getPreferenceService().isDefinitionExistForPreference("BOM_Frozen_Column_Count"))
            frozenColumnCount = BOMPanel.getTCSession().getPreferenceService().getIntegerValue("BOM_Frozen_Column_Count");
        if (frozenColumnCount > 0) {
            // A non-empty s1 selects the four-argument table constructor; a null or empty s1 is
            // simply not passed on.
            if (s1 != null && s1.length() > 0)
                treeTable = new BOMTreeTableFrozen(tcSession, s, s1, s2);
            else
                treeTable = new BOMTreeTableFrozen(tcSession, s, s2);
        } else if (s1 != null && s1.length() > 0)
            treeTable = new BOMTreeTable(tcSession, s, s1, s2);
        else
            treeTable = new BOMTreeTable(tcSession, s, s2);
        // The table reports window changes back through bomWindowChanged, which sets bomWindow and
        // re-reads the rule and arrangement.
        treeTable.addBOMWindowChangeListener(this);
        bomEventHandler = new BOMEventHandler();
        // The table and BOMEventHandler both get every session component event; closeSignaled
        // removes both again, but only while pseApp is still set.
        tcSession.addAIFComponentEventListener(treeTable);
        tcSession.addAIFComponentEventListener(bomEventHandler);
        // Markup global constants are read once per client. The read switch stays on until the
        // close button shuts the last open BOM panel and clears both switches, so the next panel
        // reads them again.
        if (!BOMMarkupHelper.getReadGlobalSwitch()) {
            BOMPanel.readBMIDEConstantsForMarkup(BOMPanel.getTCSession());
            if (BOMMarkupHelper.getMarkupGlobalSwitch())
                BOMMarkupHelper.loadMarkupPreferences(getTCSession().getPreferenceService());
        }
        // A failure in any of these preference reads is shown in a message box but does not stop
        // construction; fields not reached keep their defaults.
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
            // Out-of-range values are clamped to the default: a preference of 5, or of 0, becomes
            // 2.
            restructureLevel = preferenceService.getInt(4, "PS_restructure_level", 2);
            if (restructureLevel > 3 || restructureLevel < 1)
                restructureLevel = 2;
        }
        catch (Exception e) {
            MessageBox.post(Utilities.getParentFrame(this), e);
        }
        TCPreferenceService optionPreferenceService = tcSession.getPreferenceService();
        // Read once here; createTabPanel compares the top item against these values.
        if (optionPreferenceService != null)
            globalOptionItemIDs = optionPreferenceService.getStringValues("PSM_global_option_item_ids");
        // Pauses briefly before drawing an image that has no observer.
        GraphicsInterceptor interceptor = new GraphicsInterceptor() {

            // Only calls that pass no ImageObserver are slowed, by 10 ms each; calls with an
            // observer go straight through.
            public boolean drawImage(Image image, int x, int y, ImageObserver observer) {
                if (observer == null)
                    try {
                        Thread.sleep(10L);
                    }
                    catch (InterruptedException e) {
                        BOMPanel.logger.error(e.getLocalizedMessage(), e);
                    }
                return super.drawImage(image, x, y, observer);
            }

        };
        // The viewport's getGraphics is overridden to return the interceptor wrapped around the
        // real Graphics, so drawImage calls made through that Graphics get the pause above.
        tableScroll = new JScrollPane();
        tableScroll.setViewport(new JViewport() {
            public Graphics getGraphics() {
                interceptor.setGraphics(super.getGraphics());
                return interceptor;
            }
        });
        // Dropping an object on the table area opens it in this application.
        TCDnDAdapter.registerDropComponentToOpenApplication(tableScroll, pseApp);
        tableScroll.setViewportView(treeTable);
        tableScroll.getViewport().putClientProperty("EnableWindowBlit", Boolean.TRUE);
        // The viewport and scroll pane take the table's background so empty space below the last
        // row matches the rows.
        tableScroll.getViewport().setBackground(treeTable.getBackground());
        tableScroll.setBackground(treeTable.getBackground());
        // The frozen column table is attached only when a BOMTreeTableFrozen was built above,
        // which happens for the same positive column count.
        if (frozenColumnCount > 0) {
            FrozenColumnTable frozenTable = new FrozenColumnTable(frozenColumnCount, tableScroll);
            if (frozenTable != null && treeTable instanceof BOMTreeTableFrozen)
                ((BOMTreeTableFrozen) treeTable).setFrozenTable(frozenTable);
        }
        // Created now but added to a tab only when the viewer tab's delayed panel is first shown.
        viewerPanel = new TCViewerPanel(pseApp, reg);
        tableSearchPanel = new JPanel(new BorderLayout());
        tableSearchPanel.setBackground(treeTable.getBackground());
        JPanel titlePanel;
        JPanel buttonPanel;
        // tableSearchPanel holds the scroll pane in its centre and, once built, the search panel
        // in its south; it starts as current and swingsetTabPanelShown swaps it for a split pane.
        add(tableSearchPanel, "Center");
        tableSearchPanel.add(tableScroll, "Center");
        current = tableSearchPanel;
        GridBagLayout layout = new GridBagLayout();
        // Column 0 with weightx 1.0, anchor WEST (17) and fill HORIZONTAL (2): the title column
        // takes all spare header width.
        GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, 17,
                2, new Insets(1, 1, 1, 1), 1, 1);
        JPanel headerPanel = new JPanel(layout);
        titlePanel = new JPanel(new VerticalLayout());
        buttonPanel = new JPanel(new HorizontalLayout());
        headerPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        layout.setConstraints(titlePanel, constraints);
        headerPanel.add(titlePanel);
        // Column 1 with anchor EAST (13), fill NONE (0) and weightx 0: the buttons keep their
        // preferred size at the right edge.
        constraints.gridx = 1;
        constraints.anchor = 13;
        constraints.fill = 0;
        constraints.weightx = 0.0D;
        layout.setConstraints(buttonPanel, constraints);
        headerPanel.add(buttonPanel);
        titleLabel = new JLabel("");
        // Minimum sizes of 50 by 20 on the label and both panels keep the title area from
        // shrinking to nothing when the panel is narrow.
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
                // Only when this is the last open BOM panel are the markup switches reset, so the
                // next panel created reads the markup constants again.
                if (BOMPanel.this.pseAppPan.getAllBOMPanelsReally().length == 1) {
                    BOMMarkupHelper.setMarkupGlobalSwitch(false);
                    BOMMarkupHelper.setReadGlobalSwitch(false);
                }
                BOMPanel.this.pseAppPan.closeBOMPanel(BOMPanel.this);
            }

        });
        // The zoom, save and saved icons and the save tip sit in static fields and are loaded by
        // the first panel only; later panels reuse them.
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
                // Focus moves to the button first so that any table cell being edited loses focus
                // before the panel is zoomed.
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
        // The save button starts disabled and shows the saved icon while disabled; updateTitle and
        // updateTitleModified enable it once the title carries the "*" mark, and disable it again
        // when the mark is gone.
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
                    // Any failure during the save is only logged.
                    doSave(null);
                }
                catch (Exception e) {
                    BOMPanel.logger.error(e.getLocalizedMessage(), e);
                }
            }

        });
        // When the command suppression service is present, this panel listens to it as a source
        // provider, and the save button is shown or hidden to follow suppression of the workbench
        // save command; the cast assumes the service also implements ISourceProvider.
        ICommandSuppressionService service = OSGIUtil
                .getService(Activator.getDefault(), ICommandSuppressionService.class);
        if (service != null) {
            ((ISourceProvider) service).addSourceProviderListener(this);
            setBOMWindowSaveButton(service);
        }
        // Added in this order to the right side of the horizontal layout, with the debug label
        // last when BOM_DEBUG is on.
        buttonPanel.add("right.nobind.center.top", closeButton);
        buttonPanel.add("right.nobind.center.top", saveButton);
        buttonPanel.add("right.nobind.center.top", zoomButton);
        buttonPanel.add("right.nobind.center.top", newButton);
        if (debugEnabled) {
            debugIcon = reg.getImageIcon("BOMdebug.ICON");
            debugLabel.setIcon(debugIcon);
            buttonPanel.add("right.nobind.center.top", debugLabel);
        }
        // Hidden until setContextLabel receives non-empty text; BOMEventHandler updates it when
        // the absolute-occurrence context of this window changes.
        contextPanel = new JPanel(new HorizontalLayout());
        JLabel contextTitleLabel = new JLabel(reg.getString("contextAbsOccLabel.TITLE"));
        JLabel contextIconLabel = new JLabel(reg.getImageIcon("bomlineInAbsoccContext.ICON"));
        contextLabel = new JLabel();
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
        // The colour mode flag defaults to true, so the label is coloured and opaque unless the
        // registry turns it off.
        if (reg.getBoolean("enableAbsoccContextColorMode.FLAG", true)) {
            contextLabel.setBackground(reg.getColor("AbsoccCurrentContextBackground.COLOR"));
            contextLabel.setForeground(reg.getColor("AbsoccCurrentContextForeground.COLOR"));
            contextLabel.setOpaque(true);
        }
        add("North", headerPanel);
        ruleManager = RevisionRuleManager.instance(getTCSession());
        // Unless PSM_set_default_rev_rule is on, a new panel starts with the revision rule of the
        // currently selected panel. With the preference on, or with no current panel, or when that
        // panel has no rule, the manager's default rule is used.
        isDefaultRevRule = tcSession.getPreferenceService().isTrue(4, "PSM_set_default_rev_rule");
        if (this.pseAppPan.getCurrentBOMPanel() != null && !isDefaultRevRule)
            currentRevisionRule = this.pseAppPan.getCurrentBOMPanel().getRevisionRule();
        // Without any revision rule the panel cannot build its title or open anything, so failing
        // to load the default aborts construction with a RuntimeException.
        if (currentRevisionRule == null)
            try {
                currentRevisionRule = ruleManager.getDefault();
            }
            catch (Exception e) {
                logger.error(e.getLocalizedMessage(), e);
                throw new RuntimeException("PSE Fatal Error: Failed to load default revision rule");
            }
        // The registry separator is padded with a space on each side and placed between every part
        // of the title.
        separator = (new StringBuilder()).append(" ").append(reg.getString("separator")).append(" ").toString();
        // Placeholder name until setRoot reads the root line's title.
        name = reg.getString("nonLoaded");
        currentVariantRuleName = "";
        updateTitle();
        setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        selectionListener = new SelectionListener();
        treeTable.addTreeSelectionListener(selectionListener);
        treeTable.setBOMTreeTableCellEditListener(new PSECellEditListener());
        // Listens to the active perspective session's component events through
        // processComponentEvents; closeSignaled removes it.
        TcappsPlugin.getSessionService().getActivePerspectiveSession().addAIFComponentEventListener(this);
        // Closure rule changes are broadcast for every window; only events whose bomWindow
        // property equals this panel's window drop the structure context and rebuild the title,
        // which then shows the new closure rule name.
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
     * Shows the save button only while the workbench save command is not suppressed. The change is
     * made directly on the event thread, or posted to it from any other thread.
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

    /**
     * The title as last built by updateTitle, including a leading "* " when there are unsaved
     * changes.
     */
    public String toString() {
        return title;
    }

    public String getName() {
        return name;
    }

    /**
     * Empty string when no rule is set, so title and tooltip code can test the length instead of
     * checking for null.
     */
    public String getRevisionRuleName() {
        return currentRevisionRule != null ? currentRevisionRule.toString() : "";
    }

    public String getVariantRuleName() {
        return currentVariantRuleName;
    }

    /**
     * Always throws; a panel owns listeners and a server window that cannot be shared by a copy.
     */
    public Object clone() {
        throw new RuntimeException("Cannot clone a BOMPanel");
    }

    public AbstractPSEApplication getApp() {
        return pseApp;
    }

    /**
     * The application may be set once, or set again to the same object; any other change fails the
     * assertion.
     */
    public void setApp(AbstractPSEApplication pseApp) {
        Assert.isTrue(this.pseApp == null || this.pseApp == pseApp);
        this.pseApp = pseApp;
    }

    public TCComponentBOMWindow getBOMWindow() {
        return bomWindow;
    }

    public BOMViewerManager getBOMViewer() {
        return bomViewerManager;
    }

    /**
     * These viewer commands go straight to the viewer and need bomViewerManager, which exists only
     * after the viewer has been created in createTabPanel or in the viewer tab's first display.
     */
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
     * A panel is in use exactly while it holds a BOM window.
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
     * Returns false without opening when a close listener or the user vetoes closing the current
     * content; otherwise queues the open with queueOperationAndWait and returns true.
     */
    public boolean openNow(TCComponent component, TCComponentRevisionRule rule, TCComponent component1) throws Exception {
        if (!confirmClose())
            return false;
        TcappsPlugin.getSessionService().getActivePerspectiveSession().queueOperationAndWait(new BOMOpenOp(component, rule, component1));
        return true;
    }

    /**
     * Same checks as openNow, but the open is queued with queueOperation and the method returns
     * true right after queueing.
     */
    public boolean open(TCComponent bom, TCComponentRevisionRule rule, TCComponent defaultVariantRule) throws Exception {
        if (!confirmClose()) {
            return false;
        }

        TcappsPlugin.getSessionService().getActivePerspectiveSession()
                .queueOperation(new BOMOpenOp(bom, rule, defaultVariantRule));
        return true;

    }

    public JComponent getCurrent() {
        return this.current;
    }

    /**
     * Opens a saved session described by a session string; a null string only shows the
     * unable-to-open message.
     */
    public void open(String con, TCComponentRevisionRule rule, String varrule, String[] varids, String[] varnames) {
        if (null != con) {
            TcappsPlugin.getSessionService().getActivePerspectiveSession()
                    .queueOperation(new BOMOpenOp(con, rule, varrule, varids, varnames));
        } else {
            MessageBox.post(Utilities.getParentFrame(this), reg.getString("openSession.UnableToOpen"),
                    reg.getString("openSession.UnableToOpen.more"), reg.getString("openSession.TITLE"), 1);
        }
    }

    /**
     * 广播模型改变事件
     *
     * @param property   名称
     * @param oldObj     改变前的模型
     * @param firedObject 改变后的模型
     * */
    protected void firePropertyChangeEvent(String property, Object oldObj, Object firedObject) {
        // 创建PropertyChangeEvent事件，事件源是自己，属性名称是property
        // 注册propertyChangeSupport的服务，这样子该对象就会从自己的propertyChangeSupport属性中逐个获取每一个PropertyChangeListener，并调用其propertyChange方法
        PropertyChangeEvent event = new PropertyChangeEvent(this, property, oldObj, firedObject);
        if (propertySupport == null) {
            // 实例化propertyChangeSupport属性
            propertySupport = new PropertyChangeSupport(this);
        }
        propertySupport.firePropertyChange(event);
    }

    /**
     * 添加模型改变监听
     * */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // The support object is created on first use, so listeners can be added before anything
        // has been fired.
        if (propertySupport == null) {
            propertySupport = new PropertyChangeSupport(this);
        }
        // 加入一个监听事件
        propertySupport.addPropertyChangeListener(listener);
    }

    /**
     * 移除模型改变监听
     * */
    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if (propertySupport == null) {
            propertySupport = new PropertyChangeSupport(this);
        }
        // 删除一个监听事件
        propertySupport.removePropertyChangeListener(listener);
    }

    public String getViewType() {
        return view_type;
    }

    /**
     * Runs on the event thread through SetRoot after the open operation has set bomWindow. It
     * fills the table from the top line, selects the first row, reads the display name, wakes the
     * variant panel, registers the read state once and announces the open. A null context does
     * nothing.
     */
    public void setRoot(AIFComponentContext bom) {
        if (bom != null) {
            TCComponentBOMLine rootLine = (TCComponentBOMLine) bom.getComponent();
            try {
                // A remote root has no bl_view_type, so the view type is left empty; a failed read
                // only logs, and view_type keeps its old value.
                if (isRemoteBOMLine) {
                    view_type = "";
                } else {
                    view_type = rootLine.getStringProperty("bl_view_type");
                }
            } catch (Exception e) {
                logger.error(e.getLocalizedMessage(), e);
            }
            long time = Timing.start("ECM");
            treeTable.setRoot(rootLine);
            // Must follow setRoot, since it reads the root node that setRoot just created.
            updateVariantRuleIfRootIsSV(treeTable.getRootBOMLineNode());
            treeTable.setRowSelectionInterval(0, 0);
            Timing.stop(time, "ECM", "BOMPanel->setRoot()->TreeTable.setRoot");
            // Read after the table is filled so the legacy check runs against the line the table
            // now shows.
            hasLegacy = anyLegacy(rootLine);

            // A failed read or an empty title both give "Unknown", so the title never starts with
            // a bare separator.
            try {
                if (isRemoteBOMLine) {
                    name = rootLine.getProperty("rbl_object_string");
                } else {
                    name = rootLine.getProperty("bl_formatted_title");
                }
            } catch (TCException e) {
                name = "Unknown";
            }
            if (name.length() == 0) {
                name = "Unknown";
            }
            updateTitle();
            // The variant panel exists only if its tab was shown before; with legacy options it is
            // handed the first selected line, which is row 0 selected above.
            if (variantPanel != null) {
                variantPanel.setAsleep(false);
                if (hasLegacy) {
                    setVariantPanel();
                }
            }

            fireBOMPanelChange();
            // Read mode is registered only once per panel; later roots in the same panel reuse the
            // handle until closeBOMWindow or cleanupInvalidWindow releases it.
            synchronized (this) {
                if (readModeReg == 0) {
                    readModeReg = TcStatefulnessUtil.registerState(getTCSession(), this, "Read");
                }
            }
            fireComponentEvent(true);
        }
    }

    /**
     * When the root node reports isVi, its name is updated from the saved variant rule found
     * through the root revision's solution configuration; any failure is logged and the name is
     * left as it was.
     */
    private void updateVariantRuleIfRootIsSV(BOMLineNode rootNode) {
        try {
            if (rootNode.isVi()) {
                rootNode.updatePCASVRName(getSVVariantRule(rootNode.getBOMLine().getItemRevision()));
            }
        } catch (TCException e) {
            Logger.getLogger(com.teamcenter.rac.pse.common.BOMPanel.class).error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Scans the revision's secondary objects for the first one attached with context
     * Smc0SolutionItemConfig and returns that object's variant_rules reference. Returns null when
     * no such object exists or a server call fails.
     */
    private TCComponentSavedVariantRule getSVVariantRule(TCComponentItemRevision rev) {
        TCComponent smSln = null;
        TCComponentSavedVariantRule svr = null;

        try {
            AIFComponentContext[] secondarys = rev.getSecondary();
            for (AIFComponentContext aif : secondarys) {
                if (aif.getContext().equals("Smc0SolutionItemConfig")) {
                    smSln = (TCComponent) aif.getComponent();
                    break;
                }
            }
            if (null != smSln) {
                svr = (TCComponentSavedVariantRule) smSln.getRelatedComponent("variant_rules");
            }
        } catch (TCException e) {
            Logger.getLogger(BOMLineNode.class).error(e.getLocalizedMessage(), e);
            return null;
        }

        return svr;

    }

    /**
     * Announces the top line as opened or closed through the client event dispatcher. The open
     * event carries an HTML tooltip built from the name, revision rule, variant rule, SOS name
     * and, with incremental change on, the active change. Any failure, including a missing window,
     * is only logged.
     */
    public void fireComponentEvent(boolean open) {
        TCComponentBOMLine root;
        try {
            root = bomWindow.getTopBOMLine();
            if (open) {
                StringBuilder tTip = new StringBuilder();
                tTip.append("<HTML>");
                tTip.append("<BODY>");
                tTip.append("<B>");
                // isModified here can also register the edit state and refresh the dirty marker as
                // a side effect; a dirty structure gets "* " before the first label.
                if (isModified()) {
                    tTip.append("* ");
                }
                tTip.append(reg.getString("structure")).append(":</B> ").append(getName()).append("<BR>");
                // Rule, variant rule and SOS lines are left out when their names are empty, so a
                // plain structure shows only the structure line.
                if (getRevisionRuleName().length() > 0) {
                    tTip.append("<B>").append(reg.getString("revRule")).append(":</B> ")
                            .append(getRevisionRuleName()).append("<BR>");
                }
                if (getVariantRuleName().length() > 0) {
                    tTip.append("<B>").append(reg.getString("variantRule")).append(":</B> ")
                            .append(getVariantRuleName()).append("<BR>");
                }
                // The SOS name is listed under the same variant-rule label as the variant rule.
                if (getSOSName().length() > 0) {
                    tTip.append("<B>").append(reg.getString("variantRule")).append(":</B> ").append(getSOSName())
                            .append("<BR>");
                }
                // Without an active change component the tooltip shows the registry's no-change
                // text instead of an object name.
                if (this.icmFlag) {
                    String contextName = reg.getString("NoChangeText");
                    if (getApp() != null) {
                        EffectivityChangeControl eccontrol = getApp().getEffectivityChangeControl();
                        if (eccontrol != null) {
                            TCComponent changeComp = eccontrol.getActiveChangeComponent();
                            if (changeComp != null) {
                                contextName = changeComp.getStringProperty("object_string");
                            }
                        }
                    }
                    tTip.append("<B>").append(reg.getString("icContext")).append(":</B> ").append(contextName)
                            .append("<BR>");
                }
                tTip.append("</BODY></HTML>");

                // Fired later rather than at once, so listeners run after the current event
                // handling finishes; updateTitle relies on a close followed by an open to replace
                // an old tooltip.
                ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/aifrcp/component/Open",
                        new Object[]{InterfaceAIFComponent.class, root, AbstractAIFUIApplication.class, pseApp,
                                "tooltip", tTip.toString()});
            } else {
                ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/aifrcp/component/Close",
                        new Object[]{InterfaceAIFComponent.class, root, AbstractAIFUIApplication.class, pseApp});
            }
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
        }

    }

    /**
     * True only for an ordinary line, not a GDE or remote line, that has a revision whose variant
     * data lists at least one option. Null input and server errors give false.
     */
    private boolean anyLegacy(TCComponentBOMLine root) {
        boolean any = false;
        // Should ensure that itemRevision has variant data before proceeding.
        try {
            // The double negation on the remote check goes through Object so that the instanceof
            // test compiles whatever type relation exists between the two classes.
            if ((root != null) && !(root instanceof TCComponentGDELine)
                    && !((Object) root instanceof TCComponentRemoteBOMLine) && root.getItemRevision() != null) {
                ItemRevVariantData ivd = ItemRevVariantData.create(root.getItemRevision(), getBOMWindow());
                if (ivd != null) {
                    any = (ivd.listOptions().length > 0) ? true : false;
                }
            }
        } catch (TCException e) {
            logger.error(e.getLocalizedMessage(), e);
        }
        return any;
    }

    /**
     * When split the button offers zoom; when zoomed it offers split, with the matching tooltip.
     */
    public void setSplit(boolean split) {

        zoomButton.setIcon(split ? zoomIcon : splitIcon);
        zoomButton.setToolTipText(split ? zoomTip : splitTip);

    }

    /**
     * Search needs an appearance root. With an appearance UID on the top line the answer is true.
     * Without one it still returns true if the configured revision of the top item can be
     * resolved; only a TCException there shows the unsearchable message with the configuration
     * name, or "???" if the failure came before a name was found, and returns false. A failure
     * reading the UID returns false.
     */
    public boolean checkSearchableConfiguration() {
        try {
            if (getBOMWindow().getTopBOMLine().getProperty("bl_appearance_uid").length() == 0) {
                String configurationName = "???";
                try {
                    TCComponentItem item = getBOMWindow().getTopBOMLine().getItem();
                    if (item != null) {
                        TCComponentRevisionRule rr = getRevisionRule();
                        TCComponentItemRevision rev = rr.configuredRevision(item).rev;
                        if (rev != null) {
                            configurationName = rev.toString();
                        } else {
                            configurationName = "";
                        }
                    } else {
                        configurationName = "";
                    }
                    return true;
                } catch (TCException e) {
                    logger.debug("BOMPanel,pse", e);
                    String msg = reg.getString("unsearchableConfiguration.MSG") + "\n" + configurationName;
                    new MessageBox(Utilities.getParentFrame(this), msg,
                            reg.getString("unsearchableConfiguration.TITLE"), 1).setVisible(true);
                }
                return false;
            }
            return true;

        } catch (TCException e) {
            logger.error(e.getLocalizedMessage(), e);
        }
        return false;
    }

    /**
     * Shows or hides the markup layer tree under the table. With show true the tree is built or
     * reloaded, the table and tree go into a vertical split, and that split replaces the table on
     * the left of the data split when the tab panel is shown. With show false the table goes back
     * alone.
     */
    public void showMarkupPanel(ISubViewer markupViewer, TCComponentDataset markupDataset, String viewerName,
                                File[] files, boolean show) {
        if (show) {
            if (markupPanel == null) {
                markupPanel = new MarkupLayerTreePanel(markupViewer, markupDataset, viewerName, files,
                        MarkupLayerTree.TREE_3D_TYPE);
            } else {
                markupPanel.loadMarkupTree(markupViewer, markupDataset, viewerName, files);
            }
            if (leftPanel == null) {
                // Orientation 0 is JSplitPane.VERTICAL_SPLIT: table on top, markup tree below.
                leftPanel = new JSplitPane(0,
                        tableSearchPanel, markupPanel);
            } else {
                leftPanel.setTopComponent(tableSearchPanel);
                leftPanel.setBottomComponent(markupPanel);
            }
            // The first time, the table gets three quarters of its current height; for example 400
            // pixels high puts the divider at 300. Later shows reuse that position.
            if (!mkKnowDivLocation) {
                mkDivLocation = tableSearchPanel.getHeight() * 3 / 4;
                mkKnowDivLocation = true;
            }
            leftPanel.setDividerLocation(mkDivLocation);
            // current is a split only while the tab panel is shown; otherwise the markup split is
            // built but not placed in this panel.
            if ((current instanceof JSplitPane)) {
                ((JSplitPane) current).setLeftComponent(leftPanel);
                if (knowDividerLocation) {
                    ((JSplitPane) current).setDividerLocation(dividerLocation);
                }
            }

            markupPanel.setVisible(true);
            leftPanel.setVisible(true);
            tableSearchPanel.setVisible(true);
            markupPanel.repaint();
            tableSearchPanel.repaint();
            leftPanel.repaint();
        } else {
            if (markupPanel != null) {
                markupPanel.setVisible(false);
            }
            if (leftPanel != null) {
                leftPanel.setVisible(false);
            }

            // Putting tableSearchPanel back into the split removes it from the markup split, since
            // a Swing component has only one parent.
            if ((current instanceof JSplitPane)) {
                ((JSplitPane) current).setLeftComponent(tableSearchPanel);
                if (knowDividerLocation) {
                    ((JSplitPane) current).setDividerLocation(dividerLocation);
                }
            }
        }
        current.repaint();
    }

    public MarkupLayerTreePanel getMarkupPanel() {
        return markupPanel;
    }

    /**
     * Toggles the search panel. With quick search off, showing it first requires
     * checkSearchableConfiguration, which may post a message and cancel. The panel is built on
     * first show, and its banner close button toggles it back and refreshes the command with the
     * given id.
     */
    public void showSearchPanel(String commandID) {
        boolean show = !getSearchPanelShown();
        if (!qSearchEnabled && show) {
            if (!checkSearchableConfiguration()) {
                return;
            }
        }
        // The panel goes into the south of tableSearchPanel, under the table, inside whatever
        // split currently holds that panel.
        if (show && searchPanel == null) {
            searchPanel = new PSESearchCriteriaPanel((AbstractBOMLineViewerApplication) TcappsPlugin.getPSEService());
            tableSearchPanel.add(searchPanel, "South");
            searchPanel.getBanner().setCloseListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent event) {
                    showSearchPanel(commandID);
                    AbstractRACUtilPlugin.refreshElements(commandID);
                }
            });
            // Listeners registered before the panel existed are handed over once and the pending
            // set is emptied.
            if (pendingSearchResultListeners != null) {
                for (PSESearchResultListener c : pendingSearchResultListeners) {
                    searchPanel.addPSESearchResultListener(c);
                }
                pendingSearchResultListeners.clear();
            }
        }
        if (searchPanel != null) {
            searchPanel.setVisible(show);
            // Hiding the search panel returns keyboard focus to the tree so commands keep acting
            // on the structure.
            if (!show && treeTable != null) {
                treeTable.requestFocusInWindow();
            }
        }

        tableSearchPanel.validate();
        tableSearchPanel.repaint();

        // Change listeners hear about the toggle in both directions.
        fireBOMPanelChange();
    }

    /**
     * Before the search panel exists, listeners wait in a set created on first need;
     * showSearchPanel attaches them when it builds the panel.
     */
    public void addPSESearchResultListener(PSESearchResultListener l) {
        if (searchPanel != null) {
            searchPanel.addPSESearchResultListener(l);
        } else {
            if (pendingSearchResultListeners == null) {
                pendingSearchResultListeners = new WeakHashSet();
            }
            pendingSearchResultListeners.add(l);
        }
    }

    /**
     * Uses isShowing, so a visible search panel inside a hidden or detached container counts as
     * not shown.
     */
    public boolean getSearchPanelShown() {
        if (searchPanel != null && searchPanel.isShowing()) {
            return true;
        }
        return false;
    }

    public void setSelectedTabPanelIndex(int _iTab) {
        tabPanel.setSelectedIndex(_iTab);
    }

    public AIFComponentContext[] getSelectedContexts() {
        return treeTable.getSelectedContextObjects();
    }

    /**
     * Gives the variant panel the first selected line; an empty selection leaves it unchanged.
     * Callers must make sure variantPanel exists.
     */
    public void setVariantPanel() {
        TCComponentBOMLine window[] = treeTable.getSelectedBOMLines();
        if (window != null && window.length == 0) {
            return;
        }
        if (window != null) {
            TCComponentBOMLine bomline = window[0];
            variantPanel.setBOMLine(bomline);
        }
    }

    /**
     * Builds the side tab panel once, when the tabs are first shown. Most tabs are
     * AbstractDelayedPanel wrappers whose real panel is created on first display; tabs are
     * inserted in a fixed order at CUR_USED_INDEX and the static index fields record where each
     * landed. hasViewer decides whether the viewer manager is built now or when the viewer tab is
     * first shown. Finally the last-used tab is restored from the cookie.
     */
    protected void createTabPanel(boolean hasViewer)
    {
        // Insertion restarts at position 0 on every build.
        CUR_USED_INDEX = 0;
        hierarchyListener = new BOMPanelHierarchyListener();
                        
        tabPanel = new JTabbedPane();
        
        // Each resize of the tab panel records the split's divider so hiding and showing the tabs
        // later restores the same width; the cast relies on current being the data split at that
        // time.
        tabPanel.addComponentListener(new ComponentAdapter()
		{
			public void componentResized(ComponentEvent e)
			{
				dividerLocation   = ((JSplitPane) current).getDividerLocation();
				knowDividerLocation = true;		
			}		
		});
        
        TCSession session = (TCSession) TcappsPlugin.getSessionService().getDefaultSession();
		
		// The referencers wrapper is always created, even when its tab is hidden, because
		// SelectionListener and closeSignaled use it.
		delayedReferencersPanel = new DelayedReferencersPanel();
		
        // Stays null in a product configurator context, where no variant tab is offered.
        AbstractDelayedPanel delayedVariantPanel = null;

        /* no variant panel in a product configurator context */
        if ( !PCASupportHelper.hasProductConfiguratorContext(this.bomWindow))
        { 
            	// On first display this builds the VariantSuperPanel, links it both ways with the
            	// variability panel if that was created already, and hands it each selected line
            	// in turn.
            	delayedVariantPanel = new AbstractDelayedPanel() {
            	public JPanel getChildPanel()
            	{
            		return variantPanel;
            	}
          
				@Override
            	protected void createPanel() {
            		TCComponentBOMLine[] bomLines = treeTable.getSelectedBOMLines();
            		
            		variantPanel = new VariantSuperPanel(pseApp);
                	add(variantPanel,BorderLayout.CENTER);
                	if(variabilityPanel != null) {
                		variabilityPanel.setVariantPanel(variantPanel);
                		variantPanel.setVariabilityPanel(variabilityPanel);
                	}
                	
                	for (TCComponentBOMLine card : bomLines) {
                		variantPanel.setBOMLine(card);
					}
            	}            	
                
            };
        }
        
        AbstractDelayedPanel delayedGenealogyPanel = null;
        
        TCPreferenceService service = session.getPreferenceService();
        // The genealogy tab needs ECM_set_genealogy to be true and is prepared only while no
        // genealogy panel exists yet.
        if (service.isTrue(0, "ECM_set_genealogy", "ON")
            && genealogyPanel == null)
        {
            delayedGenealogyPanel = new AbstractDelayedPanel() {
            	
         	   public JPanel getChildPanel()
         	   {
         		   return  (JPanel)genealogyPanel;
         	   }

				@Override
            	protected void createPanel() {
            		boolean isEC = false;
        			boolean isCM = false;
        			try 
        			{
        				isEC = getBOMWindow().askECFlag();
        				isCM = getBOMWindow().askCMFlag();
        			} catch (TCException e) {
        				logger.error(e.getLocalizedMessage(),e);
        			} 
        			// Engineering-change only gives GenealogyPanel and change-item only gives
        			// CMGenealogyPanel; both flags, neither flag, or a failure reading them gives
        			// GenealogyPanel.
        			if (isEC && !isCM) 
        			{
        				genealogyPanel  = new GenealogyPanel(BOMPanel.this);
        			}
        			else if (isCM && !isEC) 
        			{
        				genealogyPanel = new CMGenealogyPanel(BOMPanel.this);
        			}
        			else
        			{
        				genealogyPanel = new GenealogyPanel(BOMPanel.this);
        			}
        			add((JPanel)genealogyPanel);				
            	}            	
                
            
            };

        }

       AbstractDelayedPanel delayedAttachmentsPanel = null;
        
        // Once the attachments panel exists, a later build of the tab panel gets no attachments
        // tab; closeSignaled sets the field back to null.
        if (attachmentsPanel == null)
        {
            delayedAttachmentsPanel = new AbstractDelayedPanel() {

            	  public JPanel getChildPanel()
            	   {
            		   return  attachmentsPanel;
            	   }

				@Override
            	protected void createPanel() {
            		  // The new panel is synced with the current tree selection right away, before
            		  // it is added to the tab.
            		  attachmentsPanel = new IC_attachmentsPanel(getApp(), bomWindow);
                      attachmentsPanel.processMainPanelSelectionChange(treeTable.getSelectedContextObjects());
                      add(attachmentsPanel);
            	}
            	
            };
               
        }
        
      AbstractDelayedPanel delayedIncrementalChanges = null;
      
        // The incremental-changes tab is offered only with incremental change management on and no
        // panel built yet.
        if(icmFlag) {
            if( incrementalChangePanel == null) {
            	delayedIncrementalChanges = new AbstractDelayedPanel() {

					@Override
					protected void createPanel() {
						  incrementalChangePanel = new IncrementalChangePanel(getApp(), bomWindow);
	                    incrementalChangePanel.processMainPanelSelectionChange(treeTable.getSelectedContextObjects());
	                    add(incrementalChangePanel);						
					}
            		
					 public JPanel getChildPanel()
	            	   {
	            		   return  incrementalChangePanel;
	            	   }
            		
            		};
            }
        }
        
      // The viewer wrapper always exists, so the viewer tab is always inserted.
      AbstractDelayedPanel delayedViewerPanel = new  AbstractDelayedPanel() {

		@Override
		public JPanel getChildPanel()
		{
			return viewerPanel;
		}
        	
		
		protected void createPanel() {
    		
			// With hasViewer false the viewer manager is built here, on first display of the tab;
			// with hasViewer true it is built eagerly further down and this step is skipped.
			if(!hasViewer)
			{
				 if (bomViewerManager == null) {
					 AbstractPSEApplication app =  (AbstractPSEApplication)TcappsPlugin.getPSEService();
		                bomViewerManager = new BOMViewerManager(view_type, viewerPanel, app, new AbstractViewableTreeTable[]{treeTable}, tabPanel);
		            }
		            final AbstractBOMTreeViewPanel view = bomViewerManager.getViewer();
		            if (view != null)
		            {
		                view.addPanelHierarchyListener(hierarchyListener);
		            }
		            treeTable.updateViewerVisibility();
			}
		            
		add(viewerPanel);
			
		}
        	
        };
        
        AbstractDelayedPanel delayedVendorPanel = null;
        
        // Vendor parts are offered only when the feature preference is on.
        if (vmsIsInstalled())
        {
            try
            {
                // The panel class is named in the registry and created reflectively with this
                // panel as argument; if that fails, the error is logged and no vendor tab is
                // added.
                vpsPanel = (JPanel)reg.newInstanceForEx("VendorPartsPanelClass", new Object[] { this });
                
                delayedVendorPanel = new AbstractDelayedPanel() {

            	  public JPanel getChildPanel()
            	   {
            		   return  vpsPanel;
            	   }

				@Override
            	protected void createPanel() {
            		  add(vpsPanel);
            	}
            	
            };
            
             
            }
            catch (Exception e)
            {
                logger.error(e.getLocalizedMessage(),e);
            }

        }
        
        // Each tab defaults to shown and is turned off only by a preference that is defined and
        // false.
        boolean variabilityTab = true;
        boolean showAttachmentsTab = true;
        boolean showReferencersPanle = true;

        if (getTCSession().getPreferenceService().isDefinitionExistForPreference("BOM_Display_Attachments_Panel") )
        {
                showAttachmentsTab = service.getLogicalValue("BOM_Display_Attachments_Panel");
        }
        
        // In a product configurator context there is no variant tab, and the attachments tab goes
        // first. Clearing showAttachmentsTab stops it being inserted a second time further down.
        if ( PCASupportHelper.hasProductConfiguratorContext(this.bomWindow))
        {
            variabilityTab = false;
            
            if(showAttachmentsTab && delayedAttachmentsPanel != null) {
                tabPanel.insertTab(reg.getString("attachmentsTab.TITLE"), reg.getImageIcon("attachmentsTab.ICON"), delayedAttachmentsPanel, reg.getString("attachmentsTab.TIP", (String)null), CUR_USED_INDEX);
                showAttachmentsTab = false;
                ATTACHMENTSPANEL_INDEX = CUR_USED_INDEX++;
            }
        }
        else if ( getTCSession().getPreferenceService().isDefinitionExistForPreference("BOM_Display_Variant_Super_Panel")  )
        {
           variabilityTab = service.getLogicalValue("BOM_Display_Variant_Super_Panel");
        }
        
        if (getTCSession().getPreferenceService().isDefinitionExistForPreference("BOM_Display_Referencer_Panel") )
        {
        	showReferencersPanle = service.getLogicalValue("BOM_Display_Referencer_Panel");
        } 
        
        // Insertion order is variant, viewer, referencers, genealogy, attachments, incremental
        // changes, vendor parts, variability. For example, with the variant and genealogy tabs
        // left out, the viewer lands at 0, referencers at 1 and attachments at 2.
        if (variabilityTab)
        {
            tabPanel.insertTab(reg.getString("variantTab.TITLE"), reg.getImageIcon("variantTab.ICON"), delayedVariantPanel,
                reg.getString("variantTab.TIP"), CUR_USED_INDEX );
            
            VARIANTPANEL_INDEX = CUR_USED_INDEX++;
        }
        
        // The viewer tab is always present; the title falls back to "Viewer" when the registry has
        // none.
        tabPanel.insertTab(reg.getString("viewerTab.TITLE", "Viewer"), reg.getImageIcon("viewerTab.ICON"),
        		delayedViewerPanel, reg.getString("viewerTab.TIP", (String)null), CUR_USED_INDEX);
        VIEWERPANEL_INDEX = CUR_USED_INDEX++;
        
        
        
        if (showReferencersPanle)
        {
            tabPanel.insertTab( reg.getString("referencersTab.TITLE"), reg.getImageIcon("referencersTab.ICON"), delayedReferencersPanel,
            	reg.getString("referencersTab.TIP"), CUR_USED_INDEX);
            REFERENCERSPANEL_INDEX = CUR_USED_INDEX++;
        }
        
        // Present only when the genealogy preference was on above.
        if (delayedGenealogyPanel != null) {
            tabPanel.insertTab(reg.getString("genealogyTab.TITLE"), reg.getImageIcon("genealogyTab.ICON", 16, 16), delayedGenealogyPanel,
                    reg.getString("genealogyTab.TIP", (String)null), CUR_USED_INDEX);
            GENEALOGYPANEL_INDEX = CUR_USED_INDEX++;
            
            
        }
        
        if(showAttachmentsTab && delayedAttachmentsPanel != null) {
            tabPanel.insertTab(reg.getString("attachmentsTab.TITLE"), reg.getImageIcon("attachmentsTab.ICON"), delayedAttachmentsPanel, reg.getString("attachmentsTab.TIP", (String)null), CUR_USED_INDEX);
            ATTACHMENTSPANEL_INDEX = CUR_USED_INDEX++;
        }
        if(delayedIncrementalChanges != null) {
            tabPanel.insertTab(reg.getString("incrementalChangesTab.TITLE"), reg.getImageIcon("incrementalChangesTab.ICON"), delayedIncrementalChanges, reg.getString("incrementalChangesTab.TIP", (String)null), CUR_USED_INDEX);
            INCREMENTALCHANGEPANEL_INDEX = CUR_USED_INDEX++;
        }
        
        // The tab title is the display name of the BOMLine property bl_rev_vendor_parts; if the
        // descriptor cannot be found, the raw property name is used.
        if (delayedVendorPanel != null)
        {
            String prop = "bl_rev_vendor_parts";
            
            try
            {
                TCComponentType type = session.getTypeComponent("BOMLine");
                if (type != null)
                {
                    TCPropertyDescriptor pd = type.getPropertyDescriptor(prop);
                    if (pd != null)
                    {
                        prop = pd.getDisplayName();
                    }
                }
            }
            catch (TCException e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
            
            String t = reg.getString("vendorPartsTab.TIP");
            // The registry tip is a MessageFormat pattern; the tab title fills its first argument.
            t = MessageFormat.format(t, new Object[] { prop });
            
            tabPanel.insertTab(prop, reg.getImageIcon("vendorPartsTab.ICON"), delayedVendorPanel, t, CUR_USED_INDEX);
            VENDORPARTSPANEL_INDEX = CUR_USED_INDEX++;
        }
        
        /* show variability tab for global option items */
        if(!PCASupportHelper.hasProductConfiguratorContext(this.bomWindow)) 
        {
        	// Offered only outside a product configurator context, for a top item listed in the
        	// global option item preference.
        	boolean showVariabilityTab = false;
        	try
            {        			
			    if(bomWindow != null)
			    {
			        TCComponentBOMLine topBomLine = bomWindow.getTopBOMLine();
			
			        if( topBomLine != null && topBomLine.getItemRevision() != null)
			        {
			            TCComponentItem item = topBomLine.getItem();                
		            	String itemId = item.getStringProperty("item_id");			            	
                        // Each preference entry is reduced by VariantsUtil to an item ID or UID,
                        // and the first entry equal to the top item's item_id or UID wins.
                        if(this.globalOptionItemIDs != null && this.globalOptionItemIDs.length > 0) {
                        	for(String globalItemID : globalOptionItemIDs) {
                        		String prefItemID = VariantsUtil.getItemIDorUIDFromPrefVal(globalItemID);
                        		if(prefItemID.equals(itemId) || prefItemID.equals(item.getUid())) {
                            		showVariabilityTab = true;		       
		    						
		    						TCComponentItemRevision itemRevision[] = new TCComponentItemRevision[1];
		    						itemRevision[0] = bomWindow.getTopBOMLine().getItemRevision();
		    						// The variability panel is built right away for the top
		    						// revision; if the variant panel already exists the two are
		    						// linked both ways, otherwise the variant tab links them when
		    						// it is first created.
		    						variabilityPanel = new CreateVariabilityPanel(session, itemRevision, true, item);
		    						if(variantPanel!=null) {
		    							variabilityPanel.setVariantPanel(variantPanel);
		    							variantPanel.setVariabilityPanel(variabilityPanel);
		    						}
		    						break;
                            	}
                            }                        
                       }
			        }
			    }
			}
			catch (Exception e)
			{
			    logger.error(e.getLocalizedMessage(),e);
			}	
			// This tab holds the real panel rather than a delayed wrapper.
			if(showVariabilityTab) {
				tabPanel.insertTab(reg.getString("variabilityTab", "Variability"), reg.getImageIcon("variabilityTab.ICON"), variabilityPanel,
						reg.getString("goiVariabilityTab.TIP", "Create Variability statements for Global Option Item"), CUR_USED_INDEX);
				VARIABILITYPANEL_INDEX = CUR_USED_INDEX++;
			}
			
		}

        
        // Building the viewer manager now means the viewer can be shown at once, without waiting
        // for the viewer tab's first display.
        if (hasViewer)
        {
            if (bomViewerManager == null)
            {
                final AbstractPSEApplication app = (AbstractPSEApplication)TcappsPlugin.getPSEService();
                bomViewerManager = new BOMViewerManager(view_type, viewerPanel, app, new AbstractViewableTreeTable[]{treeTable},
                    tabPanel);
            }
            final AbstractBOMTreeViewPanel view = bomViewerManager.getViewer();
            if (view != null)
            {
                view.addPanelHierarchyListener(hierarchyListener);
            }
            treeTable.updateViewerVisibility();

        }
        
        // Restores the last-used tab by title; this runs before the change listener below is
        // attached.
        getTabPanelCookie();
        
        // Activates the attachments panel only while its tab is selected, so an unseen attachments
        // panel does not follow the tree selection.
        tabPanel.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent evt)
            {
                final JTabbedPane pane = (JTabbedPane) evt.getSource();
                final int sel = pane.getSelectedIndex();
                if (attachmentsPanel != null)
                {
                    if (sel == ATTACHMENTSPANEL_INDEX)
                    {
                        attachmentsPanel.setActive();
                    }
                    else
                    {
                        attachmentsPanel.setInActive();
                    }
                }

            }
        });

    }


    public void updateAppGraphicsMenuItems(boolean visible)
    {
        if (bomViewerManager == null)
        {
        	return;
        }
    }
    
    /**
     * Called when the viewer's on-screen state changes. It moves view focus into or out of the JT
     * viewer when one exists, shows the tree's state icons only while the viewer is visible,
     * publishes that visibility as a toggle, and closes any spatial search dialog.
     */
    public void viewerVisibilityChanged(boolean visibility)
    {
        if(bomViewerManager != null && bomViewerManager.getViewer() instanceof BOMLineViewer
                && ((BOMLineViewer) bomViewerManager.getViewer()).getJtViewer() != null)
        {
            if(visibility)
            {
                ((BOMLineViewer) bomViewerManager.getViewer()).getJtViewer().setViewInFocus();
            }
            else
            {
                ((BOMLineViewer) bomViewerManager.getViewer()).getJtViewer().deActivateViewInFocus();
            }
        }
        getTreeTable().getTreeTableModel().setShowsStateIcons(visibility);
        
        Activator.getDefault().setToggleProperty("BOMLINE_JTVIEWER_VISIBLE", visibility, this);
        
		// The spatial search dialog is closed on every change, whether the viewer appears or
		// disappears.
		closeSpatialDialogAsNeeded();
        getTreeTable().updateViewerVisibility();


    }
    
    public void closeSpatialDialogAsNeeded()
    {
        if(searchPanel != null)
        {
            searchPanel.closeSpatialDialog(true);
        }      
    }

    /**
     * Defers the work through Utilities.invokeLater, so callers on any thread can use it and the
     * layout change happens later.
     */
    public void setTabPanelShown(boolean show)
    {
        Utilities.invokeLater(new Runnable()
        {
            public void run()
            {
                swingsetTabPanelShown(show, false);
            }
        });
    }

    /**
     * Like setTabPanelShown, but the viewer manager is built eagerly and the viewer tab is
     * selected when the viewer is displayed.
     */
    public void setTabPanelShownWithViewer(boolean show)
    {
        Utilities.invokeLater(new Runnable()
        {
            public void run()
            {
                swingsetTabPanelShown(show, true);
            }
        });
    }

    /**
     * Places or removes the side tabs. Showing builds the tabs on first use or displays a viewer
     * whose display was delayed, wraps table and tabs in a horizontal split and restores the
     * divider. Hiding remembers the divider and puts the table back alone.
     */
    private void swingsetTabPanelShown(boolean show, boolean withViewer)
    {
        // keep the data panel toggle state in sync with the requested visibility
        if (((Boolean) Activator.getDefault()
                .getToggleProperty("com.teamcenter.rac.pse.common.BOMPanel.BOMPANEL_DATA_PANEL_VISIBLE")).booleanValue()
                != show) {
            Activator.getDefault()
                    .setToggleProperty("com.teamcenter.rac.pse.common.BOMPanel.BOMPANEL_DATA_PANEL_VISIBLE", show, this);
        }
        // The old centre component is removed first and the new one added at the end, so exactly
        // one of them is ever in this panel.
        remove(current);
        if (show) {
            // A viewer whose display was put off is displayed now, unless GBC is active; its
            // hierarchy listener is attached then, since the viewer only now exists.
            if (tabPanel == null) {
                createTabPanel(withViewer);
            } else if (bomViewerManager != null && bomViewerManager.delayDisplayViewer
                    && !TcappsPlugin.getPSEUIService().isGBCActive()) {
                bomViewerManager.setDisplayViewer(show);
                bomViewerManager.displayBomViewer(pseApp.getPanelComponent());
                bomViewerManager.delayDisplayViewer = false;
                AbstractBOMTreeViewPanel viewer = bomViewerManager.getViewer();
                if (viewer != null) {
                    viewer.addPanelHierarchyListener(hierarchyListener);
                }
                treeTable.updateViewerVisibility();
            }
            // The variant panel follows the first selected line, and the legacy flag is recomputed
            // from that line.
            if (variantPanel != null) {
                TCComponentBOMLine[] selectedLines = treeTable.getSelectedBOMLines();
                if (selectedLines.length > 0) {
                    variantPanel.setBOMLine(selectedLines[0]);
                    hasLegacy = anyLegacy(selectedLines[0]);
                }
            }
            // Orientation 1 is JSplitPane.HORIZONTAL_SPLIT: table left, tabs right, with one-touch
            // arrows.
            current = new JSplitPane(1, tableSearchPanel, tabPanel);
            ((JSplitPane) current).setOneTouchExpandable(true);
            // A remembered divider beyond the table's last width is reset to half of it; for
            // example a width of 800 with 900 remembered gives 400.
            if (knowDividerLocation) {
                if (dividerLocation > tableSearchPanel.getWidth() - 1) {
                    dividerLocation = tableSearchPanel.getWidth() / 2;
                }
                ((JSplitPane) current).setDividerLocation(dividerLocation);
            } else {
                // First show: the divider goes to half the table's width, and the variant tab gets
                // the legacy tooltip when the line has classic options.
                dividerLocation = tableSearchPanel.getWidth() / 2;
                ((JSplitPane) current).setDividerLocation(dividerLocation);
                if (hasLegacy) {
                    tabPanel.setToolTipTextAt(VARIANTPANEL_INDEX, reg.getString("legacyVariantTab.TIP"));
                }
            }
            tabPanelShown = true;
            if (attachmentsPanel != null) {
                attachmentsPanel.setActive();
            }
            // The viewer tab is selected only when asked for and the manager reports that the
            // viewer is displayed.
            if (withViewer && bomViewerManager != null && bomViewerManager.getDisplayViewer()) {
                setSelectedTabPanelIndex(VIEWERPANEL_INDEX);
            }
        } else {
            // The divider is recorded before the split is dropped, so the next show restores it.
            if (current instanceof JSplitPane) {
                dividerLocation = ((JSplitPane) current).getDividerLocation();
                knowDividerLocation = true;
            }
            current = tableSearchPanel;
            tabPanelShown = false;
            // Hiding the tabs also takes focus away from the attachments panel and disables it.
            disableAttachmentPanel();
            if (attachmentsPanel != null) {
                attachmentsPanel.setInActive();
            }
            RecursiveSwingListener.setSelectionFocus(getTreeTable());
        }
        // With the tabs hidden the genealogy panel resets its expand buttons; with them shown it
        // refreshes only when its own tab is selected.
        if (genealogyPanel != null) {
            if (!tabPanelShown) {
                genealogyPanel.resetExpandButtonValues();
            } else if (tabPanel.getSelectedIndex() == GENEALOGYPANEL_INDEX) {
                genealogyPanel.refresh();
            }
        }
        add("Center", current);
        current.validate();
        validate();
    }
    
    public boolean getTabPanelShown() 
    {
        return tabPanelShown;
    }
    
    public void graphicalSelectAll() {
        bomViewerManager.getViewer().selectAll();
    }
    
    public void graphicalReverseSelection() {
        bomViewerManager.getViewer().reverseSelection();
    }
    

    public void blankSelected() {
        bomViewerManager.getViewer().blankSelected();
    }
    
    public void blankAll() 
    {
        bomViewerManager.getViewer().blankAll();
    }
    
    public void unblankAll() {
        bomViewerManager.getViewer().unblankAll();
    }
    
    public void reverseBlankAll() {
        bomViewerManager.getViewer().reverseBlankAll();
    }

    public void unloadSelected() 
    {
        bomViewerManager.getViewer().unloadSelected();
    }

    
    /**
     * Clears every non-null selection model of the table's viewer; a table without a viewer is
     * left alone.
     */
    public void clearSelection()
    {
        if (treeTable != null && treeTable.getViewer() != null) 
        {
            ViewerSelectionModel selectionModels[] = treeTable.getViewer().getViewerSelectionModel();
            ViewerSelectionModel models[] = selectionModels;
            int length = models.length;
            for(int i = 0; i < length; i++)
            {
                ViewerSelectionModel model = models[i];
                if(model != null)
                    model.clearSelection();
            }

        }
    }

    public void editDisplayProps() 
    {
        bomViewerManager.getViewer().editDisplayProps();
    }

    public void drawChildren() 
    {
        bomViewerManager.getViewer().drawChildren();
    }

    
    /**
     * Every clipboard entry is cast to TCComponent and added to the tree as a reference component.
     */
    public void pasteGraphics() 
    {
        List list = AIFPortal.getClipboard().toVector();
        if (list != null) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                treeTable.addReferenceComponent((TCComponent) iterator.next());
            }
        }
    }

    public void expandToSelected() 
    {
        treeTable.expandToSelected();
    }

    /**
     * Replaces the selection with every node that displayedChildren yields for each selected line.
     * With nothing selected, an error message is posted and the selection is kept.
     */
    public void selectBelowAll() 
    {
        TreeTableNode selectedNodes[] = treeTable.getSelectedNodes(BOMLineNode.class);
        if (selectedNodes.length == 0) {
            MessageBox.post(Utilities.getParentFrame(this), reg.getString("noObjectsSelected"), reg.getString("error.TITLE"), 1);
            return;
        }
        ArrayList paths = new ArrayList();
        TreeTableNode nodes[] = selectedNodes;
        int length = nodes.length;
        for (int i = 0; i < length; i++) {
            TreeTableNode node = nodes[i];
            // The loop body sits inside the for header: each node from the iterator adds its tree
            // path to paths.
            for (Iterator iterator = treeTable.displayedChildren(node); iterator.hasNext(); paths.add(((TreeTableNode) iterator.next()).getTreePath()));
        }

        treeTable.setSelectionPaths((TreePath[]) paths.toArray(new TreePath[paths.size()]));
    }

    /**
     * Replaces the selection with the visible end points below each selected line: real leaves
     * plus nodes that are collapsed. For example, if A is expanded with leaf B and collapsed C,
     * selecting A leaves B and C selected.
     */
    public void selectBelowLeaf() 
    {
        TreeTableNode selectedNodes[] = treeTable.getSelectedNodes(BOMLineNode.class);
        if (selectedNodes.length == 0) {
            MessageBox.post(Utilities.getParentFrame(this), reg.getString("noObjectsSelected"), reg.getString("error.TITLE"), 1);
            return;
        }
        ArrayList paths = new ArrayList();
        TreeTableNode nodes[] = selectedNodes;
        int length = nodes.length;
        for (int i = 0; i < length; i++) {
            TreeTableNode node = nodes[i];
            Iterator iterator = treeTable.displayedChildren(node);
            while (iterator.hasNext()) {
                TreeTableNode child = (TreeTableNode) iterator.next();
                // collect the visible leaves: real leaves or collapsed nodes
                if (child != node && (child.isLeaf() || !treeTable.isExpanded(child))) {
                    paths.add(child.getTreePath());
                }
            }
        }

        treeTable.setSelectionPaths((TreePath[]) paths.toArray(new TreePath[paths.size()]));
    }

    /**
     * Validates and repaints the table and this panel, then paints everything at once with the
     * panel's current Graphics.
     */
    public void refresh() 
    {
        treeTable.validate();
        treeTable.repaint();
        validate();
        paintAll(getGraphics());
    }
    
    /**
     * The expand variants are queued on the active session rather than run on the calling thread;
     * they differ only in the arguments passed to ExpandBelowOperation.
     */
    public void expandBelow() 
    {
        TcappsPlugin.getSessionService().getActivePerspectiveSession()
                .queueOperation(new ExpandBelowOperation(treeTable));
    }
    
    public void expandBelow(int i, boolean flag) 
    {
        TcappsPlugin.getSessionService().getActivePerspectiveSession()
                .queueOperation(new ExpandBelowOperation(treeTable, i, flag));
    }
    
    public void expand() 
    {
        TcappsPlugin.getSessionService().getActivePerspectiveSession()
                .queueOperation(new ExpandBelowOperation(treeTable, false));
    }

    /**
     * When the tabs are shown and focused on the attachments tab, that panel's targets win, as
     * long as there is at least one. Otherwise the selected BOM lines are returned, and null when
     * there are none.
     */
    public InterfaceAIFComponent[] getSelectedComponents() 
    {
        if (tabPanelShown && tabPanelHasFocus
                && tabPanel.getSelectedIndex() == ATTACHMENTSPANEL_INDEX && attachmentsPanel != null) {
            AIFComponentContext targetContexts[] = attachmentsPanel.getTargetContexts();
            if (targetContexts != null) {
                int len = targetContexts.length;
                if (len > 0) {
                    InterfaceAIFComponent components[] = new InterfaceAIFComponent[len];
                    for (int i = 0; i < len; i++)
                        components[i] = targetContexts[i].getComponent();

                    return components;
                }
            }
        }
        // treeTable is null after closeSignaled, so a closed panel reports no selection.
        if (treeTable != null) {
            TCComponentBOMLine selectedLines[] = treeTable.getSelectedBOMLines();
            if (selectedLines.length > 0)
                return selectedLines;
        }
        return null;
    }

    
    public TCComponentBOMLine[] getSelectedBOMLinesx() 
    {
        return treeTable.getSelectedBOMLines();
    }

    public BOMTreeTable getTreeTable()
    {
        return treeTable;
    }

    /**
     * Dirty means the window reports changes or the variant panel holds unsaved edits. The first
     * dirty result registers the edit state, and any change from the cached result updates m_dirty
     * and tells the application view to refresh its dirty marker. Callers such as BOMEventHandler
     * call it only for these side effects.
     */
    public boolean isModified()
            throws TCException {
        boolean delta = structureModified() || ((variantPanel != null) && variantPanel.isModified());
        if (delta) {
            synchronized (this) {
                if (editModeReg == 0) {

                    editModeReg = TcStatefulnessUtil.registerState(getTCSession(), this, "Edit");
                }
            }
        }

        // Only a change of state notifies the view, so repeated calls with the same answer cost no
        // refresh.
        if (delta != m_dirty) {
            m_dirty = delta;
            if (getApp() != null && getApp().getApplicationView() != null) {
                ((AbstractRACView) (Object) getApp().getApplicationView()).fireDirtyProperty();

            }
        }
        return delta;
    }

    /**
     * Reads the cached flag without asking the server; it becomes true only after isModified has
     * run.
     */
    public boolean isDirty() {
        if (bomWindow != null && m_dirty) {
            return true;
        }
        return false;
    }

    /**
     * Without a window nothing can be modified.
     */
    public boolean structureModified()
            throws TCException {
        return bomWindow == null ? false : bomWindow.isModified();
    }

    /**
     * Saves the variant panel, then the window, then, for a window opened from an engineering
     * change or a change item, records the BOM changes against that change, possibly after a
     * dialog or question. The early returns inside those branches skip the rest of the method:
     * saveStarted stays set, sibling panels are not saved, and the edit state is not released. The
     * normal path ends by saving sibling panels and releasing edit mode.
     */
    public void saveBOM()
            throws TCException {
        // Variant edits are saved before the window.
        if (variantPanel != null) {
            variantPanel.save();
        }
        if (bomWindow != null) {
            long startTime = Timing.start("ECM");
            // Set before the server save so that closeSignaled waits while it runs.
            saveStarted = true;
            bomWindow.save();
            // Engineering-change branch: applies only when the top revision is an affected item of
            // the window's change.
            if (bomWindow.askECFlag()) {
                    TCComponentEngineeringChange EC = bomWindow.askECObject();
                    if (EC != null) {
                        TCComponentItemRevision top = bomWindow.getTopBOMLine().getItemRevision();
                        boolean affected = EC.isAffectedItem(top);
                        if (affected) {
                            boolean problemRelationSet = EC.isProblemRelnSet(top);
                            // With a problem relation whose problem object has no
                            // structure_revisions yet, the BOM changes are recorded right away
                            // with no extra input and the method returns.
                            if (problemRelationSet) {

                                TCComponent[] problemReferences = null;
                                TCComponent problemObject = EC.getProblemOfAffected(top);
                                TCProperty tcProperty;
                                try {
                                    tcProperty = problemObject.getTCProperty("structure_revisions");
                                    if (tcProperty != null) {
                                        problemReferences = tcProperty.getReferenceValueArray();
                                        // A null property leaves problemReferences unset and the
                                        // code falls through to the checks below.
                                        if (problemReferences == null || problemReferences.length == 0) {
                                            long startTime2 = Timing.start("ECM");
                                            EC.saveBomChanges(bomWindow, null);
                                            Timing.stop(startTime2, "ECM", "BOMPanel->saveBOM()->saveBomChanges : Server Call");
                                            return;
                                        }
                                    }
                                } catch (TCException e) {
                                    logger.error(e.getLocalizedMessage(), e);
                                }
                            } else {

                                // Without a problem relation, if the change already holds
                                // previous-structure references under the relation named by
                                // ECM_prev_structure_relation_name, the user is asked through
                                // ECMAffectedToProblemDialog to relate affected and problem.
                                TCComponent[] previousReferences = null;
                                try {
                                    previousReferences = EC.getContents(getTCSession().getPreferenceService()
                                            .getStringValue("ECM_prev_structure_relation_name"));
                                    if (previousReferences != null && previousReferences.length > 0) {
                                        ECMAffectedToProblemDialog.post(getApp().getApplicationView().getSite()
                                                .getShell(), EC, top, true);

                                    }
                                } catch (TCException e) {
                                    logger.error(e.getLocalizedMessage(), e);
                                }
                            }
                            // Checked again because the dialog above may have set the relation. If
                            // it is still missing the user is asked to save changes without a
                            // problem, and the question comes back on every save.
                            if (!(EC.isProblemRelnSet(top))) {

                                noProbSaveBOMChanges = true;

                                int status = SWTUIUtilities.promptWithMessageBox(
                                        getApp().getApplicationView().getSite().getShell(),
                                        SWT.ICON_QUESTION | SWT.YES | SWT.NO,
                                        reg.getString("ConfDlg.TITLE"),
                                        reg.getString("NoProblemConfirm.MESSAGE1") + " "
                                                + top.toString()
                                                + reg.getString("NoProblemConfirm.MESSAGE2"));
                                // A No answer ends the save here; the window itself has already
                                // been saved.
                                if (status == SWT.NO) {
                                    return;
                                }
                                try {
                                    long startTime2 = Timing.start("ECM");
                                    EC.saveBomChanges(bomWindow, null);
                                    Timing.stop(startTime2, "ECM", "BOMPanel->saveBOM()->saveBomChanges : Server Call");
                                    return;
                                }

                                catch (Exception e) {
                                    logger.error(e.getLocalizedMessage(), e);
                                }
                            }
                            // Reached when the relation is set and the problem object already has
                            // structure revisions, or when recording failed.
                            saveBOMChanges = true;
                        }
                    }
            }

            // Change-item branch: applies only when the top revision is a solution item of the
            // window's change.
            if (bomWindow.askCMFlag()) {
                TCComponentChangeItemRevision impactedObject = bomWindow.askCMObject();
                if (impactedObject != null) {
                    TCComponentItemRevision currentItem = bomWindow.getTopBOMLine().getItemRevision();
                    if (impactedObject.isRelationSet("CMHasSolutionItem", currentItem)) {
                        // With an impacted item and no structure_revisions on it, BOM edits are
                        // created only when the isChangeExecutionAllowed condition holds for the
                        // change; the method returns either way.
                        if (CMSoaHelper.getInstance().getImpactedOfSolution(impactedObject, currentItem) != null) {
                            TCComponent problemObject = CMSoaHelper.getInstance().getImpactedOfSolution(
                                    impactedObject,
                                    currentItem);

                            TCComponent[] problemReferences = null;
                            TCProperty tcProperty;
                            try {
                                tcProperty = problemObject.getTCProperty("structure_revisions");
                                if (tcProperty != null) {
                                    problemReferences = tcProperty.getReferenceValueArray();
                                    if (problemReferences == null || problemReferences.length == 0) {
                                        long startTime2 = Timing.start("ECM");

                                        TCComponent[] conditionArgs = new TCComponent[2];
                                        conditionArgs[0] = impactedObject;
                                        if (CMSoaHelper.getInstance()
                                                .evaluateCondition("isChangeExecutionAllowed", conditionArgs)) {
                                            CMSoaHelper.getInstance().createBOMEdits(impactedObject, bomWindow, null);
                                        }
                                        Timing.stop(startTime2, "ECM", "BOMPanel->saveBOM()->saveBomChanges : Server Call");
                                        return;
                                    }
                                }
                            } catch (TCException e) {
                                logger.error(e.getLocalizedMessage(), e);
                            }
                        }
                        else {
                            // The previous-structure relation name comes from
                            // CM_prev_structure_relation_name, defaulting to CMImpactedItems; if
                            // the change holds anything under it, the user is asked through
                            // CMSolutionToImpactedDialog to relate solution and impacted.
                            TCComponent[] previousReferences = null;
                            try {
                                String relationName = getTCSession().getPreferenceService().getString(
                                        4,
                                        "CM_prev_structure_relation_name", "CMImpactedItems");
                                if (relationName != null) {
                                    previousReferences = impactedObject.getContents(relationName);

                                    if (previousReferences != null && previousReferences.length > 0) {
                                        CMSolutionToImpactedDialog.post(getApp().getDesktop().getShell(),
                                                impactedObject,
                                                currentItem,
                                                true);
                                    }
                                }
                            } catch (TCException e) {
                                logger.error(e.getLocalizedMessage(), e);
                            }
                        }
                        // Only the first save in this panel asks the question. A Yes creates the
                        // BOM edits and sets bomEditCreated, so later saves create edits again
                        // without asking; after a No, later saves return here without creating
                        // any.
                        if (CMSoaHelper.getInstance().getImpactedOfSolution(impactedObject, currentItem) == null) {
                            noProbSaveBOMChanges = true;
                            if (!getBomEditDialogDone()) {
                                setBomEditDialogDone(true);
                                int status = SWTUIUtilities.promptWithMessageBox(
                                        getApp().getDesktop().getShell(),
                                        SWT.ICON_QUESTION | SWT.YES | SWT.NO,
                                        reg.getString("ConfDlg.TITLE"),
                                        reg.getString("NoProblemConfirm.MESSAGE1") + " "
                                                + currentItem.toString()
                                                + reg.getString("NoProblemConfirm.MESSAGE2"));
                                if (status == SWT.NO) {
                                    return;
                                }
                                try {
                                    long startTime2 = Timing.start("ECM");

                                    CMSoaHelper.getInstance().createBOMEdits(impactedObject, bomWindow, null);

                                    Timing.stop(startTime2, "ECM", "BOMPanel->saveBOM()->saveBomChanges : Server Call");
                                    setCreatedBomEdit(true);
                                    return;
                                }

                                catch (Exception e) {
                                    logger.error(e.getLocalizedMessage(), e);
                                }
                            } else {
                                if (getCreatedBomEdit()) {
                                    long startTime2 = Timing.start("ECM");
                                    CMSoaHelper.getInstance().createBOMEdits(impactedObject, bomWindow, null);
                                    Timing.stop(startTime2, "ECM", "BOMPanel->saveBOM()->saveBomChanges : Server Call");
                                }
                                return;
                            }
                        }

                        // Reached when an impacted item exists and already has structure
                        // revisions, or when reading it failed.
                        saveBOMChanges = true;
                    }
                }
            }

            Timing.stop(startTime, "ECM",
                    "BOMPanel->saveBOM()->Total time to save window and BOMChange objects when PSE opened from ECM Viewer");
        }
        // Cleared only on the normal path through the method.
        saveStarted = false;
        // Other panels whose title ends with this panel's title and whose save button is enabled
        // are saved too, for example a second view of the same structure. Each one's button is
        // disabled before its save starts, so the recursive saveBOM calls do not pick the same
        // panel again.
        if (pseAppPan != null) {
            BOMPanel[] all = pseAppPan.getAllBOMPanelsReally();
            for (BOMPanel element : all) {
                if (element != this) {
                    if (element.title.endsWith(title)) {
                        if (element.saveButton.isEnabled()) {
                            element.saveButton.setEnabled(false);
                            element.saveButton.setToolTipText(saveTip);
                            element.saveBOM();
                        }
                    }
                }
            }
        }
        // Leaving edit mode once the window is saved; the next dirty isModified registers it
        // again.
        synchronized (this) {
            if (editModeReg > 0) {

                TcStatefulnessUtil.unregister(getTCSession(), editModeReg);
                editModeReg = 0;
            }
        }
    }
    
    /**
     * Lines with pended edits among all nodes, plus every configured-out line; null when the table
     * has no nodes of either kind. Unlike getAllPendingEditLines it does not look inside packed
     * lines.
     */
    public TCComponentBOMLine[] getPendingEditLines()
    {
        TreeTableNode allNodes[] = getTreeTable().getAllNodes(BOMLineNode.class);
        TreeTableNode configuredOutNodes[] = getTreeTable().getConfiguredOutBOMLineNodes();
        // The result can be an empty array, when nodes exist but none has a pended edit and
        // nothing is configured out.
        if (allNodes.length > 0 || configuredOutNodes.length > 0) {
            ArrayList nodelines = new ArrayList();
            TreeTableNode nodes[] = allNodes;
            int length = nodes.length;
            for (int i = 0; i < length; i++) {
                TreeTableNode node = nodes[i];
                TCComponentBOMLine bomline = ((BOMLineNode) node).getBOMLine();
                if (PendingEditHelper.hasPendedEdit(bomline))
                    nodelines.add(bomline);
            }

            TreeTableNode outNodes[] = configuredOutNodes;
            length = outNodes.length;
            for (int i = 0; i < length; i++) {
                TreeTableNode outNode = outNodes[i];
                nodelines.add(((BOMLineNode) outNode).getBOMLine());
            }

            return (TCComponentBOMLine[]) nodelines.toArray(new TCComponentBOMLine[nodelines.size()]);
        } else {
            return null;
        }
    }
    
    /**
     * Like getPendingEditLines, but it also checks the lines hidden inside packed lines and skips
     * nodes without a line. Returns null only when the table has no nodes of either kind;
     * otherwise an array, possibly empty.
     */
    public TCComponentBOMLine[] getAllPendingEditLines() {
		TreeTableNode allNodes[] = getTreeTable().getAllNodes(BOMLineNode.class);
		
		TreeTableNode[] containedDeletedNodes = getTreeTable().getConfiguredOutBOMLineNodes();
        
        if (allNodes.length<=0 && containedDeletedNodes.length<=0)
        {
            return null;
        }
        TCComponentBOMLine arrBOMLine[] = null;
        List<TCComponentBOMLine> pendingEditLinesList = new ArrayList<TCComponentBOMLine>();
        List<TCComponentBOMLine> packedLines = new ArrayList<TCComponentBOMLine>();
        
        for(TreeTableNode node : allNodes)
        {
        	TCComponentBOMLine bomLine = ((BOMLineNode) node).getBOMLine();
        	if(bomLine != null)
        	{
        		if (PendingEditHelper.hasPendedEdit(bomLine))
        		{
        			pendingEditLinesList.add(bomLine);
        		}
        		if (bomLine.isPacked())
        		{
        			packedLines.add(bomLine);
        		}
        	}
        }
        // All packed lines are passed in one call to listPackedLineSet before getPackedLines is
        // read for each of them.
        if (!packedLines.isEmpty())
        {
        	TCComponentBOMLine.listPackedLineSet(packedLines);
        }
        // A failure for one packed line is logged and the others are still checked.
        for (TCComponentBOMLine packedLine : packedLines)
        {
        	try
        	{
				TCComponentBOMLine pendingChildrenLines[] = packedLine.getPackedLines();
				 for (TCComponentBOMLine pendingLine : pendingChildrenLines)
				 {
					 if (PendingEditHelper.hasPendedEdit(pendingLine))
					 {
						 pendingEditLinesList.add(pendingLine);
					 }
				 }
			} catch (TCException e) {
				logger.error(e.getLocalizedMessage(), e);
			}
        }
        
        // Configured-out lines count as pending whether or not they hold a pended edit.
        for(TreeTableNode node : containedDeletedNodes)
        {
        	pendingEditLinesList.add(((BOMLineNode) node).getBOMLine());
        }
        
        arrBOMLine = new TCComponentBOMLine[pendingEditLinesList.size()];
        arrBOMLine = pendingEditLinesList.toArray(arrBOMLine);
		return arrBOMLine;
	}	
    
    
    /**
     * Same search as getAllPendingEditLines, but it stops at the first hit; outside redlining mode
     * it returns false without looking.
     */
    public boolean hasAnyPendingEditLine()
    { 
    	if(!redliningMode)
    	{
    		return false;
    	}
    	TreeTableNode allNodes[] = getTreeTable().getAllNodes(BOMLineNode.class);
    	
        TreeTableNode[] containedDeletedNodes = getTreeTable().getConfiguredOutBOMLineNodes();
        
        if (allNodes.length<=0 && containedDeletedNodes.length<=0)
        {
            return false;
        }
        List<TCComponentBOMLine> packedLines = new ArrayList<TCComponentBOMLine>();
        for(TreeTableNode node : allNodes)
        {
        	TCComponentBOMLine bomLine = ((BOMLineNode) node).getBOMLine();
        	if (PendingEditHelper.hasPendedEdit(bomLine))
            {
                return true;
            }
        	if (bomLine.isPacked())
        	{
        		packedLines.add(bomLine);
        	}
        }
        if (!packedLines.isEmpty())
        {
        	TCComponentBOMLine.listPackedLineSet(packedLines);
        }
        for (TCComponentBOMLine packedLine : packedLines)
        {
        	try
        	{
				TCComponentBOMLine pendingChildrenLines[] = packedLine.getPackedLines();
				for (TCComponentBOMLine pendingLine : pendingChildrenLines)
				{
					if (PendingEditHelper.hasPendedEdit(pendingLine))
					{
						return true;
					}
				}
			} catch (TCException e) {
				logger.error(e.getLocalizedMessage(), e);
			}
        }
        return false;
    }
    
    /**
     * Clears the stored pending edits of the given lines by their occurrence UIDs. If reading any
     * occurrence fails, nothing at all is cleared.
     */
    private void clearPendingEditCache(TCComponentBOMLine arrBOMLine[])
    {

    	List<String> bomOccUidForClearCacheList = new ArrayList<String>(arrBOMLine.length);
    	// Every UID is read before any clearing, so the clear is all or nothing.
    	try
    	{
	    	for(TCComponentBOMLine bomline: arrBOMLine)
	    	{
	    		bomOccUidForClearCacheList.add(bomline.getTCProperty("bl_occurrence").getReferenceValue().getUid());		    	
	    	}
    	}
		catch(TCException e)
		{
			logger.error(e.getLocalizedMessage(), e);
			return;
		}
    	//call to clear the PendingEdit cache

    	if(!bomOccUidForClearCacheList.isEmpty())
    	{
    		// Cleared in one call with all UIDs together.
    		String bomOccUidForClearCacheArr[] = new String[bomOccUidForClearCacheList.size()];
    		bomOccUidForClearCacheArr = bomOccUidForClearCacheList.toArray(bomOccUidForClearCacheArr);
    		PendingEditHelper.clearStoredOccurrenceEdits(bomOccUidForClearCacheArr);
    	}
    }
    
    /**
     * Clears pending-edit caches for every pending line, then forgets the configured-out nodes. A
     * null result, meaning the table has no nodes, posts the no-BOM-window message instead.
     */
    public void clearPendingAttributeEditCache()
    {
		TCComponentBOMLine arrBOMLine[] = getAllPendingEditLines();
		if(arrBOMLine != null)
		{
			clearPendingEditCache(arrBOMLine);
			getTreeTable().clearConfiguredOutBOMLineNodes();
		}
		else
		{
            MessageBox.post(reg.getString("noBOMWindow", "No BOM Window to save"), reg.getString("variabilityError.TITLE"), 1);
            return;
		}
    }
     
    public void refreshBOM()
    {
        pseApp.refreshBOM();
    }
    
    public void addCloseListener(IBOMPanelCloseListener listener) {
        m_closeLsnrs.add(listener);
    }
    
    public void removeCloseListener(IBOMPanelCloseListener listener) {
        m_closeLsnrs.remove(listener);
    }
    
    /**
     * Decides whether the current content may be replaced or closed. Close listeners may veto
     * first. A window whose share count is above 0 asks for confirmation. An unmodified window
     * passes at once; a modified one asks about unsaved changes and then saves or discards. After
     * a success the share count, when it was read, is set back to 0.
     */
    public boolean confirmClose() {
        // The first listener that returns false ends the check; the rest are not asked.
        for (IBOMPanelCloseListener closeLsnr : m_closeLsnrs) {
            if (! closeLsnr.confirmClose()) {
                return false;
            }
        }
        TCProperty shareCount = null;
        try {
            if (bomWindow != null && bomWindow.isValidUid())
            {
                // The cached share count is cleared before reading it, so the read goes back to
                // the window.
                bomWindow.clearCache("fnd0ShareCount");
                shareCount = bomWindow.getTCProperty("fnd0ShareCount");
                if (shareCount!=null && shareCount.getIntValue()>0)
                {
                    // Any dialog result other than 2 keeps the panel as it is.
                    if (ConfirmationDialog.post(Utilities.getParentFrame(BOMPanel.this), reg.getString("windowShared"), reg.getString("windowSharedQuestion"), false)
                            != 2) {
                        return false;
                    }
                }
            }

            // A TCException in this block skips this shortcut and falls through to the
            // unsaved-changes question.
            if (! isModified()) {
                if (shareCount!=null) {
                    shareCount.setIntValue(0);
                }
                return true;
            }
        }
        catch (TCException e) {
            logger.error( e.getLocalizedMessage(), e);
        }
        // A result of 3 keeps the panel, 2 saves through doSave, and any other result discards the
        // variant edits.
        int resultYesNoCancel = ConfirmationDialog.post(Utilities.getParentFrame(BOMPanel.this), reg.getString("unsavedChangesExist"), reg.getString("saveUnsavedChangesQuestion"), true);
        if (resultYesNoCancel == 3) {
            return false;
        }
        if (resultYesNoCancel == 2) {
            doSave(null);
        }
        else {
            discardChanges();
        }
        try {
            if (shareCount!=null) {
                shareCount.setIntValue(0);
            }
        }
        catch (TCException e) {
            logger.error(e.getLocalizedMessage(), e);
        }
        return true;
    }

    /**
     * Returns 3 when there is no window or nothing to save, and 0 for a modified window, without
     * saving or discarding anything. A TCException clears saveStarted and returns 2.
     */
    public int promptToSaveOnClose() {
        try {
            if (bomWindow == null || !isModified()){
                return 3;
            }
            int answer = 2;
            if (answer == 2) {
                return 0;
            }
            if (answer == 1) {
                discardChanges();
                return 1;
            }
            return 2;
        }
        catch (TCException e) {
            saveStarted = false;
            logger.error(e.getLocalizedMessage(), e);
            return 2;
        }
    }

    /**
     * Marks a save in progress and runs SaveBOMAction; the monitor argument is not used.
     */
    public void doSave(IProgressMonitor monitor)
    {
        saveStarted = true;
        new SaveBOMAction(pseApp, "saveBOMAction").run();
    }

    /**
     * Maps the selected tab's title back to its stable key through the parallel title and key
     * arrays and stores the key in the cookie, since tab positions change with preferences. Tabs
     * outside the six keys, such as vendor parts or variability, are not stored.
     */
    private void storeTabPanelCookie()
    {
        if(tabPanel.getSelectedIndex() > -1)
        {
            String selectedTitle = tabPanel.getTitleAt(tabPanel.getSelectedIndex());
            String[] titles = getTabPanelTitles();
            // Stops at the first matching title; a failure writing the cookie is only logged.
            for(int i = 0; i < tabPanels.length; i++)
            {
                if(selectedTitle != null && selectedTitle.equals(titles[i]))
                {
                    try {										
                        Cookie pseCookie = Cookie.getCookie("PSETabPanel", true);
                        pseCookie.setString("LastTabPanel", tabPanels[i]);
                        pseCookie.close();
                    } catch (Exception e) {
                        logger.error(e.getLocalizedMessage(), e);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Must stay in the same order as tabPanels, because the two arrays are matched by position.
     */
    private String[] getTabPanelTitles()
    {
        return new String[] { reg.getString("variantTab.TITLE"), reg.getString("viewerTab.TITLE", "Viewer"),
            reg.getString("referencersTab.TITLE"), reg.getString("genealogyTab.TITLE"),
            reg.getString("attachmentsTab.TITLE"), reg.getString("incrementalChangesTab.TITLE") };
    }
    /**
     * Selects the first tab, then the remembered one if its title is present in this tab panel; an
     * unknown key or a missing tab leaves the first tab selected.
     */
    private void getTabPanelCookie()
    {
        tabPanel.setSelectedIndex(0);
        try{
            Cookie pseCookie = Cookie.getCookie("PSETabPanel", true);
            if(pseCookie.isKeyDefined("LastTabPanel"))
            {
                String tabSelected = pseCookie.getString("LastTabPanel");
                for(int i = 0; i < tabPanels.length; i++)
                {
                    if(tabSelected.equals(tabPanels[i])){
                        int index = tabPanel.indexOfTab(getTabPanelTitles()[i]);
                        if(index > -1)
                            tabPanel.setSelectedIndex(index);
                        break;
                    }
                }
            }
            pseCookie.close();
        }catch(Exception e){logger.error(e.getLocalizedMessage(), e);}
    }
   
    /**
     * Tears the panel down. In order it stores the last tab, closes the side panels and the tree
     * table, deregisters from incremental change, waits briefly for a running save, closes the BOM
     * window and removes every listener this panel added. It ends by dropping its main references.
     */
    @Override
    public void closeSignaled()
    {
        if(tabPanel != null)
            storeTabPanelCookie();
        if(referencersPanel != null)
            referencersPanel.closeSignaled();
        if(delayedReferencersPanel != null)
            delayedReferencersPanel.closePanel();
        if(attachmentsPanel != null)
        {
            if(attachmentsPanel.getAttachmentsSubPanel() != null)
                attachmentsPanel.getAttachmentsSubPanel().closePanel();
            attachmentsPanel = null;
        }
        if(incrementalChangePanel != null)
        {
            if(incrementalChangePanel.getSubPanel() != null)
                incrementalChangePanel.getSubPanel().closePanel();
            incrementalChangePanel = null;
        }
        if (genealogyPanel != null)
            genealogyPanel.closeSignaled();
        if (viewerPanel != null)
            viewerPanel.closeSignaled();
        try{
        	// For a window opened from an engineering change or a change item, the split-view
        	// toggle is turned off; a window whose UID is no longer valid is skipped.
        	if(bomWindow != null && bomWindow.isValidUid() && (bomWindow.askECFlag() || bomWindow.askCMFlag()))
	        	Activator.getDefault().setToggleProperty("com.teamcenter.rac.pse.PSEApplicationPanel.PSE_SPLIT_VIEW_ENABLED", false, this);
        }
        catch(TCException e){ logger.error(e.getLocalizedMessage(), e); }
        
        if(treeTable != null){
        	// The table stops reporting window changes before it closes.
        	treeTable.removeBOMWindowChangeListener(this);
        	treeTable.close(pseApp); 
        }
        
        if(pseApp != null)
            pseApp.closeXFormDialog();
        closeSpatialDialogAsNeeded();
        if (tabPanel != null && bomViewerManager != null && bomViewerManager.getMouseEnteredListener() != null) 
        {
        	tabPanel.removeMouseListener(bomViewerManager.getMouseEnteredListener());
        } 
        if ( pseApp != null && pseApp.getEffectivityChangeControl() != null )
        {
        	pseApp.getEffectivityChangeControl().deRegisterIncrementalChangePanel(this);
        }

        // Waits at most ten sleeps of 500 ms, five seconds in all, for a running save, then closes
        // the window whether or not the save has finished.
        int count = 0;
        while (saveStarted && count < 10) {
            try {
                Thread.sleep(500);
                count++;
            } catch (Exception ex) {
                logger.error(ex.getLocalizedMessage(), ex);
            }
        }
        saveStarted = false;
        closeBOMWindow();
        // Clears the root pane's default button if it is the close button.
        if(closeButton.isDefaultButton())
            getRootPane().setDefaultButton(null);
        
        // Removes the selection listener from this panel and every child.
        selectedPanelListener.remove();
        
        // These listeners were added to the session in the constructor.
        if(pseApp != null)
        {
        	TCSession session = getTCSession();
			session.removeAIFComponentEventListener(treeTable);
        	session.removeAIFComponentEventListener(bomEventHandler);
        } 
        
        if(treeTable != null && selectionListener != null)
        {
        	treeTable.removeTreeSelectionListener(selectionListener);
        	selectionListener = null;          	
        }  
        
        TcappsPlugin.getSessionService().getActivePerspectiveSession().removeAIFComponentEventListener(this);

        if (closureRuleListener != null) {
            ClientEventDispatcher.removeEventHandler(closureRuleListener);
            closureRuleListener = null;
        }

        ICommandSuppressionService hideMenuService = OSGIUtil.getService(Activator.getDefault(), ICommandSuppressionService.class);
        if (hideMenuService != null)
            ((ISourceProvider)hideMenuService).removeSourceProviderListener(this);

        // BOMEventHandler and BOMOpenOp test pseApp and pseAppPan for null, which is how they
        // notice that the panel has closed.
        tabPanel = null;
        treeTable = null;
        pseApp = null;
        pseAppPan = null;
    }
     
    /**
     * Sets the arrangement on the window, remembers it and refreshes the structure; any failure is
     * logged and gives false.
     */
    public boolean setActiveArrangementNotify(TCComponentAssemblyArrangement arrArg) {
        try {
            bomWindow.setActiveArrangement(arrArg);
            activeArrangement = arrArg;
            refreshBOM();
            return true;
        }
        catch (Exception ex) {
            logger.error(ex.getLocalizedMessage(), ex);
        }
        return false;
    }

    public TCComponentAssemblyArrangement getActiveArrangement() {
        return activeArrangement;
    }

    /**
     * Both rule setters drop the structure context first. Only the notify variant can ask the user
     * to confirm losing unattached or all-history nodes, and it returns whether the rule was
     * applied.
     */
    @Override
    public boolean setRevisionRuleNotify(TCComponentRevisionRule revisionRule) {
        resetStructureContext();
        return setRevisionRuleInternal(revisionRule, true);
    }

    @Override
    public void setRevisionRule(TCComponentRevisionRule revisionRule) {
        resetStructureContext();
        setRevisionRuleInternal(revisionRule, false);
    }

    /**
     * Announces the structure context as closed, if there was one, and forgets it and its title;
     * the next updateTitle then leaves out the context prefix.
     */
    public void resetStructureContext() {
        if (m_structureContext != null){
            ClientEventDispatcher.fireEventLater(BOMPanel.this, "com/teamcenter/rac/aifrcp/component/Close", new Object[] {
                    InterfaceAIFComponent.class, m_structureContext, AbstractAIFUIApplication.class,
                    pseApp });
        }
        m_structureContxtTitle = null;
        m_structureContext = null;
    }

    /**
     * Adopts a new structure context and its label, announces the current top line as closed, and
     * rebuilds the title. When the title changes, updateTitle re-announces the line as closed and
     * then opened, so the tooltip picks up the new context.
     */
    public  void updateNewStructureContextonWindow(TCComponentStructureContext structContext) {
        m_structureContext = structContext;
        m_structureContxtTitle = m_structureContext.toStringLabel();

        try {
            TCComponentBOMLine newTopline = bomWindow.getTopBOMLine();
            ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/aifrcp/component/Close", new Object[] {
                    InterfaceAIFComponent.class, newTopline, AbstractAIFUIApplication.class,
                    pseApp });
        } catch (TCException e) {
            Logger.getLogger(BOMPanel.class).error(e.getLocalizedMessage(), e);
        }
        updateTitle();
    }
    
    /**
     * Applies a rule and records it. With a window, the notify path may first ask the user, and
     * the rule is sent to the window only when needed. Without a window the rule is only stored.
     * Listeners get change events and the title is rebuilt. Returns false for a null rule, a
     * declined dialog or a failed apply.
     */
    private boolean setRevisionRuleInternal(TCComponentRevisionRule revisionRule, boolean notify) {
        if (revisionRule == null)
            return false;
        if (bomWindow != null) {
            // The question is asked only when notifying and the table holds unattached or
            // all-history nodes; anything but OK leaves the rule unchanged.
            if (notify && (treeTable.hasUnattachedNodes() || treeTable.hasAllHistoryNodes()) && JOptionPane.showConfirmDialog(null,
                    reg.getString("bomTreeTableNodesDeleteWarning.MSG"),
                    reg.getString("bomTreeTableNodesDeleteWarning.TITLE"), JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.WARNING_MESSAGE, reg.getImageIcon("warning.ICON")) != JOptionPane.OK_OPTION)
                return false;
            try {
                boolean foundSlctdDate = false;
                boolean equalRule = false;
                int entryCount = 0;
                RevisionRuleEntry ruleEntries[] = null;
                // A null entry list counts as having no entries.
                ruleEntries = revisionRule.getEntries();
                if(ruleEntries != null)
                    entryCount = ruleEntries.length;
                for(int i = 0; i < entryCount; i++)
                {
                    if((ruleEntries[i].getType() == 3) || 
                       (ruleEntries[i].getType() == 4) || 
                       (ruleEntries[i].getType() == 8) ||
                       (ruleEntries[i].getType() == 9) ||
                       (ruleEntries[i].getType() == 12) ||
                       (ruleEntries[i].getType() == 2)){
                       foundSlctdDate = true;
                         break;
                    }
                }
                // Compares object identity, not contents.
                equalRule = (bomWindow.getRevisionRule() == revisionRule);
                // Reapply the rule when it differs or holds date or status dependent entries
                if(foundSlctdDate || !equalRule){
                    bomWindow.setRevisionRule(revisionRule);
                }
            } catch (Exception ex) {
                logger.error(ex.getLocalizedMessage(), ex);
                MessageBox.post(Utilities.getParentFrame(BOMPanel.this), ex);
                return false;
            }
        }
        // The rule is stored even if it equals the previous one.
        TCComponentRevisionRule prev = currentRevisionRule;
        currentRevisionRule = revisionRule;
        // revisionRule is not delivered when the old and new rule are equal; revisionRuleUpdate
        // has a null old value, so it is delivered every time.
        firePropertyChange("revisionRule", prev, currentRevisionRule);
        firePropertyChange("revisionRuleUpdate", null, currentRevisionRule);
        updateTitle();
        return true;
    }

    @Override
    public TCComponentRevisionRule getRevisionRule() {
        return currentRevisionRule;
    }
 
  
    /**
     * Applies the given rule to the first of the window's variant rules, then rebuilds the variant
     * rule name. A null rule or no window only rebuilds the name; a failure is logged and the name
     * is left as it was.
     */
    public void setVariantRule(TCComponent vr) {
        if(vr != null && bomWindow != null)
        {
            try
            {
                List<?> list = bomWindow.askVariantRules();
                // The window is expected to hold at least one variant rule.
                TCComponentVariantRule oldRule = (TCComponentVariantRule) list.get(0);
                oldRule.applyFullVRule(vr);
            }
            catch (Exception ex)
            {
                logger.error(ex.getLocalizedMessage(), ex);
                return;
            }
        }
        updateRuleName();
    }

    /**
     * Rebuilds the variant rule name shown in the title and tooltip. In a product configurator
     * context the first configurator rule name is used and nothing more is done. Otherwise the
     * window's variant rule models give one name, with a modified marker if needed, or a joined
     * list. The SOS name is refreshed, and any failure empties the name.
     */
    public void updateRuleName() {
        try {
            currentVariantRuleName = "";
            if (bomWindow == null) {
                return;
            }
            BooleanHolder dynamic = new BooleanHolder();
            List<BOMVariantRuleModel> models = null;
            // This branch ends after updateTitle, because models stays null.
            if (PCASupportHelper.hasProductConfiguratorContext(bomWindow)) {
                List<String> names = bomWindow.getPCAVariantRuleNames();
                if (names != null && !names.isEmpty()) {
                    currentVariantRuleName = names.get(0);
                }
                updateTitle();
            } else if (bomWindow.isValidUid()) {
                // A window whose UID is no longer valid leaves the name empty, and the title is
                // not rebuilt.
                models = BOMVariantSOAHelper.getVariantRules(bomWindow);
            }
            if (models == null || models.isEmpty()) {
                return;
            }
            // Several rules are joined with commas behind a count and the registry rules label,
            // and capped at 50 characters. For example, if the prefix "3 Rules " is 8 characters
            // and the names add up to 60, then 39 characters of names are copied and "..." closes
            // it at exactly 50.
            if (models.size() != 1) {
                int size = models.size();
                StringBuilder ruleNames = new StringBuilder(models.get(0).getSavedVariantRule()
                        .toDisplayString());
                for (int i = 1; i < size; i++) {
                    ruleNames.append(",");
                    ruleNames.append(models.get(i).getSavedVariantRule()
                            .toDisplayString());
                }
                StringBuilder s1 = new StringBuilder(Integer
                        .toString(size));
                s1.append(" ");
                s1.append(reg.getString("rules.TITLE"));
                s1.append(" ");
                // Names that fit are appended whole; 50 characters in total is still allowed.
                if ((s1.length() + ruleNames.length()) <= 50) {
                    s1.append(ruleNames);
                }
                else {
                    // Characters are copied until the text is 47 long, leaving room for the three
                    // dots.
                    int index = 0;
                    while ((s1.length() < 47) && (index < ruleNames.length())) {
                        s1.append(ruleNames.charAt(index++));
                    }
                    s1.append("...");
                }
                currentVariantRuleName = s1.toString();

            }
            else if (models.get(0)
                    .getSavedVariantRule() != null) {
                // A single rule uses its saved rule's display string, with the modified marker
                // when the model says it was changed.
                StringBuilder ruleName = new StringBuilder(models.get(0)
                        .getSavedVariantRule().toDisplayString());
                if (models.get(0).isSavedVariantRuleModified()) {
                    ruleName.append(" ");
                    ruleName.append(reg.getString("varRule.modified"));
                }
                currentVariantRuleName = ruleName.toString();
            }
            // The SOS name is refreshed only when the window has one; otherwise sosName keeps its
            // previous value.
            if (bomWindow.getCurrentSOSName() != null) {
                sosName = bomWindow.getCurrentSOSName();
                dynamic.value = bomWindow.isCurrentSOSModified();
            }
            updateTitle();
        }
        catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
            currentVariantRuleName = "";
        }
    }

    /**
     * Reacts to session component events for this window. It updates the incremental change status
     * of lines, refreshes the variant panel and the title's dirty mark after line property
     * changes, re-reads name, rules and toggles after window changes, and refreshes changed lines.
     * It falls back to the default rule when the current one is deleted and refreshes the title
     * after id display rule changes. Finally the batch is passed to the variant panel and the tree
     * table.
     */
    @SuppressWarnings("rawtypes")
	@Override
    public void processComponentEvents(AIFComponentEvent[] events)
    {
        // No window means nothing to update; this includes the time before any open and after
        // close.
        if( bomWindow == null )
        {
            return;
        }

        // Events are ignored while the table is creating a product view.
        if(treeTable == null || treeTable.getIsInCreateProductView())
        {
            return;
        }

        if(treeTable != null)
        {
            boolean selected = false;
            boolean doneOne = true;
            boolean recomputeVariants = true;
            boolean changedTitle = false;
            boolean changedTitleModified = false;
            String uidString = null;
            // Created once per batch and used to find the node of each changed line.
            BOMTreeTableModel model = (BOMTreeTableModel)treeTable.getTreeTableModel();
            for(AIFComponentEvent event : events)
            {
                // Every event component is cast to TCComponent.
                TCComponent itemRev = (TCComponent)event.getComponent();
                if(itemRev == bomWindow || itemRev instanceof TCComponentBOMLine) // this event is for us
                {
                    if(itemRev instanceof TCComponentBOMLine && event instanceof AIFComponentIncrementalChangeEvent)
                    {
                        BOMLineNode bomLineNode = model.getNode((TCComponentBOMLine)itemRev);
                        if(bomLineNode != null)
                        {
                            try
                            {
                                // Bit 0 of bl_affecting_ice_types sets the add status and bit 1
                                // the remove status of the node; for example 3 sets both and 2
                                // only the remove status.
                                int eventProperty = bomLineNode.getBOMLine().getIntProperty("bl_affecting_ice_types");
                                boolean isExecutableState = (eventProperty & 0x01) != 0;
                                boolean isSuspendedState = (eventProperty & 0x02) != 0;
                                bomLineNode.setAddIncrementalChangeStatus(isExecutableState);
                                bomLineNode.setRemoveIncrementalChangeStatus(isSuspendedState);
                                selected = true;
                            }
                            catch(Exception e)
                            {
                                logger.error(e.getLocalizedMessage(), e);
                            }
                        }
                    }
                    else if(itemRev instanceof TCComponentBOMLine && event instanceof AIFComponentPropertyChangeEvent)
                    {
                        try
                        {
                            TCComponentBOMLine bomline = (TCComponentBOMLine)itemRev;
                            // With substitutes hidden by preference, a line that has substitutes
                            // has them listed again.
                            if(!getTCSession().getPreferenceService().getLogicalValue("PSEShowSubstitutesPref") && bomline.hasSubstitutes())
                            {
                                bomline.listSubstitutes();
                            }
                            // The variant panel is refreshed at most once for each window in a
                            // batch: the first line property event schedules it and clears
                            // recomputeVariants, and only an event seen under a different window
                            // UID sets it again.
                            if(uidString == null || uidString.length() == 0)
                            {
                                uidString = bomWindow.getUid();
                            }
                            else if(!uidString.equals(bomWindow.getUid()) && !recomputeVariants)
                            {
                                uidString = bomWindow.getUid();
                                recomputeVariants = true;
                            }

                            if(recomputeVariants)
                            {
                                recomputeVariants = false;
                                // The refresh runs only when the variant tab is the visible tab,
                                // and it is posted to the event thread.
                                if(tabPanelShown && tabPanel.getSelectedIndex() == VARIANTPANEL_INDEX && variantPanel != null)
                                {
                                    SwingUtilities.invokeLater(new Runnable()
                                    {
                                        public void run()
                                        {
                                            try
                                            {
                                                variantPanel.refresh();
                                            }
                                            catch(Exception e)
                                            {
                                                logger.error(e.getLocalizedMessage(), e);
                                            }
                                        }
                                    });
                                }
                            }
                            // The title's dirty mark is updated once, after the whole batch.
                            changedTitleModified = true;
                        }
                        catch(Exception e)
                        {
                            logger.error(e.getLocalizedMessage(), e);
                        }
                    }
                    else if(itemRev == bomWindow && event instanceof AIFComponentChangeEvent)
                    {
                        if(event instanceof AIFComponentPropertyChangeEvent )
                        {
                            // reset toggle states which may have changed in bomwindow.
                            checkViewToggleStateChanges( (AIFComponentPropertyChangeEvent)event );
                        }
                        
                        // Name, rule name and toggle state are re-read only for the first window
                        // change event in a batch.
                        if(doneOne && treeTable != null)
                        {
                            doneOne = false;
                            try
                            {
                                TCComponentBOMLine bl = treeTable.getRoot();
                                if(bl != null)
                                {
                                    name = bl.getProperty("bl_formatted_title");
                                }
                                updateRuleName();
                                // With vendor management installed the full title is rebuilt after
                                // the batch, not only the dirty mark.
                                if(vmsIsInstalled())
                                {
                                    changedTitle = true;
                                }
                                // reflect the BOMWindow's classic variants filtering state in the toggle
                                if (bomWindow.getFilterUnconfiguredDueToClassicVariantsMode())
                                {
                                    Activator.getDefault().setToggleProperty("BOMWINDOW_IN_FILTERING_UNCONFIGURED_DUE_TO_CLASSIC_VARIANTS_MODE"
                                            , true, this);
                                }
                            }
                            catch(Exception e)
                            {
                                logger.error(e.getLocalizedMessage(), e);
                            }
                        }
                    }
                    else if(itemRev instanceof TCComponentBOMLine && event instanceof AIFComponentChangeEvent)
                    {
                        treeTable.refreshBOMLine((TCComponentBOMLine)itemRev, false); // don't expand
                    }
                }
                else if(event instanceof AIFComponentDeleteEvent && itemRev instanceof TCComponentRevisionRule && currentRevisionRule == itemRev)
                {
                    // the current revision rule was deleted: fall back to the default rule
                    itemRev.getSession().queueOperation(new AbstractAIFOperation()
                    {
                        @Override
                        public void executeOperation()
                        {
                            try
                            {
                                // The fallback runs as a queued operation; a failure is shown to
                                // the user and the deleted rule stays current.
                                TCComponentRevisionRule defaultRule = ruleManager.getDefault();
                                setRevisionRule(defaultRule);
                            }
                            catch(Exception e)
                            {
                                MessageBox.post(Utilities.getParentFrame(BOMPanel.this), e);
                            }
                        }
                    });
                }
                else if(itemRev instanceof TCComponentIdDisplayRuleType && event instanceof AIFComponentPropertyChangeEvent)
                {
                    // The root's cache is cleared so the title property is read again under the
                    // new display rule; the root then stands in as the event component, so the
                    // refresh step below redraws it.
                    try
                    {
                        TCComponentBOMLine root = getTreeTable().getRoot();
                        root.clearCache();
                        name = root.getProperty("bl_formatted_title");
                        changedTitle = true;
                        itemRev = root;
                        refreshBOM();
                        selected = true;
                    }
                    catch(Exception e)
                    {
                        logger.error(e.getLocalizedMessage(), e);
                    }
                }

                // Posts a refresh, with expansion, of the affected line to the event thread; the
                // table is checked again there, since it may be closed in the meantime.
                if(selected)
                {
                    selected = false;
                    final TCComponentBOMLine bomline = (TCComponentBOMLine)itemRev;
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            if(treeTable != null)
                            {
                                treeTable.refreshBOMLine(bomline, true);
                            }
                        }
                    });
                }
            }
            // A full title rebuild already includes the dirty mark, so the lighter
            // updateTitleModified runs only when the title itself did not change.
            if(changedTitle)
            {
                updateTitle();
            }
            else if(changedTitleModified)
            {
                updateTitleModified();
            }
            // The variant panel and the table see every event of the batch, including events this
            // method ignored.
            if(variantPanel != null)
            {
                variantPanel.checkComponentEvents(events);
            }
            if(treeTable != null)
            {
                treeTable.processNotifyEvents(events);
            }
        }
    }

    /**
     * Check for change in view toggle states(i.e. Show unconfigured,Show supressed e.t.c).
     * If changed then save the preferences and refresh the corresponding menu and toolbar items.
     * @param evt  event generated from BOMWindow of the toggle state change.
     */
    private void checkViewToggleStateChanges( AIFComponentPropertyChangeEvent evt)
    {
        //Collect all the commands to be refreshed
      final  ICommandService commandService = PlatformUI.getWorkbench().getService( ICommandService.class );
        // Compares each changed window toggle with its stored preference and collects differing
        // values; all of them are written afterwards, then the affected commands are refreshed.
        TCPreferenceService prefService = getTCSession().getPreferenceService();
        final ArrayList<String> commandsToBeRefreshed = new ArrayList<String>(); 
        ArrayList<String> prefNames = new ArrayList<String>();
        ArrayList<String> prefValues = new ArrayList<String>();        
        boolean fnd0Show_uncnf_occ_eff = false;
        boolean show_unconfigured_variants = false;
        boolean show_unconfigured_changes = false;
        boolean show_suppressed_occurrences = false;
        boolean fnd0show_gcs_cps = false;
        
        try
        {
            // For example, if the window now shows unconfigured occurrences while
            // PSEShowUnconfigdEffPref is false, the preference gets "1" and the
            // showUnconfiguredOccs command is refreshed. An unchanged or already matching toggle
            // adds nothing.
            if(evt.isChangedProperty("fnd0show_uncnf_occ_eff"))
            {
                fnd0Show_uncnf_occ_eff = bomWindow.getLogicalProperty( "fnd0show_uncnf_occ_eff" );
                if( fnd0Show_uncnf_occ_eff != prefService.isTrue( 0, "PSEShowUnconfigdEffPref" ) )
                {
                    prefNames.add( "PSEShowUnconfigdEffPref" );
                    prefValues.add( fnd0Show_uncnf_occ_eff?"1":"0" );
                    commandsToBeRefreshed.add( "com.teamcenter.rac.showUnconfiguredOccs" );
                }
            }
            if(evt.isChangedProperty("show_unconfigured_variants"))
            {
                show_unconfigured_variants = bomWindow.getLogicalProperty( "show_unconfigured_variants" );
                if( show_unconfigured_variants != prefService.isTrue( 0, "PSEShowUnconfigdVarPref" ) )
                {
                    prefNames.add( "PSEShowUnconfigdVarPref" );
                    prefValues.add( show_unconfigured_variants?"1":"0" );
                    commandsToBeRefreshed.add( "com.teamcenter.rac.showUnconfiguredItems" );
                }
            }

            if( evt.isChangedProperty( "show_unconfigured_changes" ) )
            {
                show_unconfigured_changes = bomWindow.getLogicalProperty( "show_unconfigured_changes" );
                if( show_unconfigured_changes != prefService.isTrue( 0,
                        "ShowUnconfiguredByChangeEffectivity" ) )
                {
                    prefNames.add( "ShowUnconfiguredByChangeEffectivity" );
                    prefValues.add( show_unconfigured_changes ? "1" : "0" );
                    commandsToBeRefreshed.add( "com.teamcenter.rac.showUnconfiguredChanges" );
                }
            }

            if( evt.isChangedProperty("show_suppressed_occurrences") )
            {
                show_suppressed_occurrences = bomWindow.getLogicalProperty( "show_suppressed_occurrences" );
                if( show_suppressed_occurrences != prefService.isTrue( 0, "PSEShowSuppressedOccsPref" ) )
                {
                    //Save changed value to preference
                    prefNames.add( "PSEShowSuppressedOccsPref" );
                    prefValues.add( show_suppressed_occurrences?"1":"0" );
                    commandsToBeRefreshed.add( "com.teamcenter.rac.showSuppressedOccs" );
                }
            }
            
            if(evt.isChangedProperty("fnd0show_gcs_cps"))
            {
                fnd0show_gcs_cps = bomWindow.getLogicalProperty("fnd0show_gcs_cps");
                if(fnd0show_gcs_cps != prefService.isTrue(0, "GCSModePref"))
                {
                    prefNames.add("GCSModePref");
                    prefValues.add(fnd0show_gcs_cps?"1":"0");
                    commandsToBeRefreshed.add("com.teamcenter.rac.GCSMode");
                }
            }
            
            /** Save collected preference values */
            for( int i = 0; i < prefNames.size(); ++i )
            {
                // Names and values are paired by position in the two lists.
                prefService.setStringValue( prefNames.get( i ), prefValues.get( i ) );
            }

            // The command refresh is posted to the SWT display thread, since command elements
            // belong to the workbench UI.
            if( commandsToBeRefreshed.size() > 0 )
            {
                // Refresh command state
                org.eclipse.swt.widgets.Display
                        .getDefault()
                        .asyncExec(
                                new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        for( String commandId : commandsToBeRefreshed )
                                        {
                                            commandService.refreshElements( commandId, null );
                                        }
                                    }
                                } );
            }
        }
        catch(TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Marks the title and enables the save button when the BOM has unsaved changes.
     */
    private void updateTitleModified()
    {
        // Only a dirty result does anything here; clearing the mark when the structure becomes
        // clean is left to updateTitle.
        try
        {
            if(isModified())
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void run()
                    {
                        // The "*" is added only once; saveBOM and updateTitle also rely on this
                        // prefix to find dirty titles.
                        if(!title.startsWith("*"))
                        {
                            title = "* " + title;
                            titleLabel.setText(title);
                            saveButton.setEnabled(true);
                            saveButton.setToolTipText(saveTip + " " + name);
                        }
                    }
                });
            }
        }
        catch(TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
    }

    /*
     *   Scroll the BOMTreeTable to a particular row
     */
    public void ensureRowIsVisible(int row, int centeringOffset)
    {
        // Scrolls so the row is visible, using the offset for centring; the table's row count is
        // passed for range checks.
        Utilities.ensureRowIsVisible(tableScroll, row, treeTable.getRowCount(), centeringOffset);
    }

    /**
     * Turns tree editing and the JT viewer's selection on or off together; the viewer is cast to
     * BOMLineViewer.
     */
    public void setSelectionState(boolean b)
    {
        getTreeTable().getTree().setEditable(b);
        if(bomViewerManager != null)
        {
            if(bomViewerManager.getViewer() != null)
            {
                ((BOMLineViewer)bomViewerManager.getViewer()).getJtViewer().setSelectionEnabled(b);
            }
        }
    }

    /**
     * Add a change listener to this panel
     * @param listener
     */
    public void addBOMPanelChangeListener(ChangeListener listener)
    {
        if(bomPanelChangeListeners == null)
        {
            bomPanelChangeListeners = new ArrayList<ChangeListener>();
        }
        bomPanelChangeListeners.add(listener);
    }

    /**
     * Remove a change listener from this panel
     * @param listener
     */
    public void removeBOMPanelChangeListener(ChangeListener listener)
    {
        if(bomPanelChangeListeners != null)
        {
            bomPanelChangeListeners.remove(listener);
        }
    }

    /**
     * Set the workspace context label.  If there is text, set it visible.
     * Otherwise, set it hidden.
     * @param s String
     */
    public void setContextLabel(String s)
    {
        // A null or empty string hides the whole context panel.
        contextPanel.setVisible(s != null && s.length() > 0);
        contextLabel.setText(s);
    }

    /**
     * This panel will only be updated if the changed RevisionRule
     * is the BOM RevisionRule
     * @param revisionRule
     */
    public void updateTitle(TCComponentRevisionRule revisionRule)
    {
        // Rebuilds the title only when the changed rule is the window's rule, by identity.
        try
        {
            if(bomWindow != null && bomWindow.getRevisionRule() == revisionRule)
            {
                updateTitle();
            }
        }
        catch(TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
    }
    
    /**
     * Builds the title from its parts in a fixed order and shows it later on the event thread. The
     * order is: structure context, name, revision rule, rule date/unit/intent, configurator
     * context, variant rule or SOS, configure-to-load marker, effectivity group marker, closure
     * rule, recovered marker. A remote line replaces the parts before the configure-to-load marker
     * with its name alone. The dirty mark, the italic font and the save button are then applied.
     */
    @SuppressWarnings("rawtypes")
    private void updateTitle()
    {
        // Kept to decide at the end whether the top line has to be re-announced with a new
        // tooltip.
        String oldTitle = title;
        try
        {
            // If the window's rule differs from the stored one, the window's rule wins; the nested
            // updateTitle called by setRevisionRuleInternal then finds them equal and does not go
            // deeper.
            if(bomWindow != null && bomWindow.getRevisionRule() != currentRevisionRule)
            {
                currentRevisionRule = bomWindow.getRevisionRule();
                setRevisionRuleInternal(currentRevisionRule, false);
            }
        }
        catch(TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
        
        // For example, with context C, name N and rule R the title starts "C" + separator + "N" +
        // separator + "R".
        if(m_structureContxtTitle != null)
        {
            title = m_structureContxtTitle + separator + getName() + separator + getRevisionRuleName();
        }
        else
        {
            title = getName() + separator + getRevisionRuleName();
        }

        if(currentRevisionRule != null && pseApp != null)
        {
            try
            {
                title += (separator + pseApp.askRevisionRuleDateUnitIntentString(currentRevisionRule));
            }
            catch(TCException e)
            {
                logger.error(e.getLocalizedMessage(), e);
                // If the date/unit/intent text cannot be read, the title falls back to name and
                // rule only, also dropping the context prefix.
                title = getName() + separator + getRevisionRuleName();
            }
        }

        try
        {
            if(bomWindow != null)
            {
                // The configurator context is appended only when its display string is not empty.
                TCComponent bcc = bomWindow.getCurrentConfiguratorContext();
                if(bcc != null)
                {
                    String cString = bcc.toDisplayString();
                    if(cString.length() > 0)
                    {
                        title += (separator + reg.getString("configuratorContext") + separator + cString);
                    }
                }
            }
        }
        catch(TCException temp)
        {
            Logger.getLogger(BOMPanel.class).error(temp.getLocalizedMessage(), temp);
        }

        // A variant rule name takes priority; the SOS name and its modified marker appear only
        // when there is no variant rule name.
        if(getVariantRuleName().length() > 0)
        {
            title += (separator + getVariantRuleName());
        }
        else if(getSOSName().length() > 0)
        {
            title += (separator + getSOSName());
            if(sosName.length() > 0 && isSOSModified())
            {
                title += " " + reg.getString("varRule.modified");
            }
        }
        // A remote line keeps only its name; the configure-to-load, effectivity, closure rule and
        // recovered parts below may still be appended.
        if(isRemoteBOMLine) // remote bom line needs special handling
        {
            title = getName();
        }

        // The configure-to-load mode adds a marker, and the label turns blue and bold with an
        // icon, set on the event thread.
        if (bomWindow!=null&&(bomWindow.getFilterUnconfiguredDueToClassicVariantsMode()))
        {
            title += separator + reg.getString("Configure_to_Load.TITLE");
            final ImageIcon c2L = reg.getImageIcon("configuredToLoad.ICON");
            titleLabel.setHorizontalAlignment(SwingConstants.LEADING);
            final Font baseFont = this.getFont();

            SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            titleLabel.setIcon(c2L);
                            titleLabel.setForeground(Color.BLUE);
                            titleLabel.setFont(new Font(baseFont.getName(), Font.BOLD, baseFont.getSize()));
                        }
                    });
        }

        // The effectivity group marker appears only when multi-unit configuration is on and the
        // window's effectivity group list holds at least one non-null revision.
        if (isMultiUnitConfigurationOn() && bomWindow != null) {
            @SuppressWarnings("unchecked")
			List<TCComponentItemRevision> currEffrevs = bomWindow
                    .getCurrentEffGrpRevList();
            int count = currEffrevs != null ? bomWindow.getCurrentEffGrpRevList().size() : 0;
            if (count > 0) {
                boolean status = false;
                for (TCComponentItemRevision itemrev : currEffrevs) {
                    if (itemrev != null) {
                        status = true;
                        break;
                    }
                }
                if (status)
                    title += separator + reg.getString("effGrpStatus");
            }
        }

        // Closure Rule in bom Editor title
        if (bomWindow != null) {
            // An empty or null closure rule name adds nothing.
            String clsRuleName = bomWindow.getClosureRuleName();
            if (clsRuleName != null && !clsRuleName.isEmpty()) {
                title += separator + clsRuleName;

            }
        }

        // A recovered session is marked, and the label is set in red italics.
        if(recoveredSession)
        {
                title += separator + reg.getString("recoveredSession");
                final Font baseFont = this.getFont();
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        titleLabel.setForeground(Color.RED);
                        titleLabel.setFont(FontHelper.getItalicFont(baseFont, true, Font.PLAIN));
                    }
                });
        }

        // Posts the "*" prefix when dirty; it runs before the tasks queued below because the event
        // thread runs tasks in order.
        updateTitleModified(); // will change title if necessary
        try
        {
            // Dirty structures get an italic label and the old font is kept; when clean again the
            // kept font is put back. Without a stored font nothing changes.
            final boolean fModified = isModified();
            final Font baseFont = this.getFont();
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    // make the title italic, set save button, etc.
                    if(fModified)
                    {
                        m_oldFont = baseFont;
                        if(!title.startsWith("*"))
                        {
                            title = "* " + title;
                            titleLabel.setFont(FontHelper.getItalicFont(baseFont, true, Font.PLAIN));
                        }
                    }
                    else if(m_oldFont != null)
                    {
                        titleLabel.setFont(m_oldFont);
                    }
                }
            });

        }
        catch(TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }

        // Queued last, so it runs after the earlier tasks have added any "* " prefix, and it sets
        // the label, tooltip and save button from the final title. A "*" title enables the save
        // button with the name in its tooltip; a clean title disables it.
        Runnable r = new Runnable()
        {
            public void run()
            {
                titleLabel.setText(title);
                titleLabel.setToolTipText(title);

                if(title.startsWith("*"))
                {
	                if(!saveButton.isEnabled())
	                {
	                    saveButton.setEnabled(true);
	                    saveButton.setToolTipText(saveTip + " " + name);
	                }
                }
                else
                {
	                if(saveButton.isEnabled())
	                {
	                    saveButton.setEnabled(false);
	                    saveButton.setToolTipText(saveTip);
	                }
                }
                
                if(bomWindow != null)
                {
                	// A title different from the one at the start re-announces the top line as
                	// closed and then opened, so the open tooltip is rebuilt.
                	if(!title.equals(oldTitle))
                	{
                		fireComponentEvent(false);
                		fireComponentEvent(true);
                	}
                }
            }
        };
        SwingUtilities.invokeLater(r);
    }
    
    /**
     * To check whether the multi UnitConfiguration property is set to true or false
     * 
     * @return enableMultiUnitConfiguration
     */

    private boolean isMultiUnitConfigurationOn() {
        // True only when the Fnd0EnableMultiUnitConfiguration global constant reads "true" in any
        // letter case; any failure gives false.
        boolean enableMultiUnitConfiguration = false;
        int i = 0;
        try {
            TCSession tcSession = getTCSession();
            String gc = GlobalConstantsHelper.getInstance().getGlobalConstantValue(tcSession, "Fnd0EnableMultiUnitConfiguration");
            if (gc.equalsIgnoreCase("true")) {
                enableMultiUnitConfiguration = true;
            } else {
                enableMultiUnitConfiguration = false;
            }
        } catch (Exception tce) {
            logger.error(tce.getLocalizedMessage(), tce);
        }
        return enableMultiUnitConfiguration;
    }

    /**
     * Releases both state registrations, then, if there is a window, sleeps the variant panel,
     * rewrites clipboard entries of the window, announces the close and destroys the tree nodes
     * under the top line. The window itself is closed at once for a recovered session, otherwise
     * by a queued operation. Called by closeSignaled and by the open operation before it opens a
     * new window.
     */
    private void closeBOMWindow()
    {
    	// Both handles are released even when there is no window.
    	synchronized(this)
    	{
            if(readModeReg > 0)
            {
                TcStatefulnessUtil.unregister(getTCSession(), readModeReg);
                readModeReg = 0;
            }
            
            if(editModeReg > 0)
            {
                TcStatefulnessUtil.unregister(getTCSession(), editModeReg);
                editModeReg = 0;
            }   		
    	}
    	
        if(bomWindow == null)
            return;
        // The variant panel is put to sleep and emptied before its lines go away.
        if(variantPanel != null)
        {
            variantPanel.setAsleep(true);
            variantPanel.setBOMLine(null);
        }
        // Clipboard entries that refer to this window are converted before the window closes.
        AbstractBOMLineViewerApplication.mutateClipboardContents(bomWindow);
        fireComponentEvent(false);
        TCComponentItem itemToDelete = null;
        try
        {
        	itemToDelete = bomWindow.getTopBOMLine().getItem();
            // Nodes below the top line are collected and destroyed one by one; a failure here is
            // logged and the close goes on.
            BOMLineNode node = treeTable.getNode(bomWindow.getTopBOMLine());
            List nodeList = new ArrayList();
            if(node != null)
            {
                BOMTreeTable.queryBOMLineNodeChildren(node, nodeList);
            }
            for(BOMLineNode tbLineNode : (List<BOMLineNode>)nodeList)
            {
                if(tbLineNode != null)
                    tbLineNode.destroy();
            }
        }
        catch(TCException e1)
        {
            logger.error(e1.getLocalizedMessage(), e1);
        }
        // A recovered window is closed synchronously and the method returns early; failures are
        // logged as warnings, and the rule manager and dirty marker are still updated.
        if(recoveredSession)
        {
            try
            {
                bomWindow.close();
                getTCSession().getComponentManager().removeComponent(bomWindow);
                bomWindow = null;
            }
            catch(TCException e1)
            {
                logger.warn(e1.getLocalizedMessage(), e1);
            }
            RevisionRuleManager.instance(getTCSession()).closeWindow(this);
            m_dirty = false;
            if(getApp() != null && getApp().getApplicationView() != null)
                ((AbstractRACView)(Object)getApp().getApplicationView()).fireDirtyProperty();

            return;
        } else {      	
        	
	        // The queued close works on copies of the window and item, so it is not affected by
	        // later changes to the fields.
	        final TCComponentItem itemToDelete1 = itemToDelete;
	        final TCComponentBOMWindow windowToClose = bomWindow;
	        
	        getTCSession().queueOperation(new AbstractAIFOperation("") {
	        	public void executeOperation()
	            {
	                try
	                {
	                    windowToClose.setClearCacheOnClose(true);
	                    windowToClose.close();
	                    getTCSession().getComponentManager().removeComponent(windowToClose);
	                    // bomWindow is cleared only if it still holds the window being closed, so
	                    // a window opened in the meantime is kept.
	                    if(bomWindow == windowToClose)
	                        bomWindow = null;
	                    // Top-item deletion happens once, only after the window is closed, and the
	                    // flag is cleared before trying.
	                    if(m_isDeleteTopItemOnClose && itemToDelete1 != null)
	                    {
	                        m_isDeleteTopItemOnClose = false;
	                        List folderList = new ArrayList();
	                        try
	                        {
	                        	// The item is cut from every referencing folder before deletion,
	                        	// and those folders are remembered so a failed delete can put it
	                        	// back.
	                        	AIFComponentContext whereUsed[] = itemToDelete1.whereReferenced();
	                            int count = whereUsed.length;
	                            for(int j = 0; j < count; j++)
	                            {
	                            	AIFComponentContext context = whereUsed[j];
	                                if(context.getComponent() instanceof TCComponentFolder)
	                                {
	                                    ((TCComponentFolder)context.getComponent()).cutOperation("contents", new TCComponent[] {
	                                        (TCComponent)itemToDelete1
	                                    });
	                                    folderList.add((TCComponentFolder)context.getComponent());
	                                }
	                            }
	
	                            // If this fails, the folders get the item back and it is reopened
	                            // on the event thread with the error shown.
	                            itemToDelete1.delete();
	                        }
	                        catch(TCException ex)
	                        {
	                            logger.error(ex.getLocalizedMessage(),ex);
	                            // Restore the item into the folders it was cut from before reopening it
	                            pasteBack(folderList, itemToDelete1);
	                            SwingUtilities.invokeLater(new Runnable() {
	                            	public void run()
	                                {
	                                    ((AbstractTCApplication)AIFUtility.getCurrentApplication()).open(itemToDelete1);
	                                    MessageBox.post(ex);
	        	                    }
	        	                });
	        	            }
	                    }
	                    // The dirty flag is cleared on the event thread after the close, and the
	                    // view is told to refresh.
	                    SwingUtilities.invokeLater(new Runnable() {
	                    	
	                    	public void run()
	                        {
	                            m_dirty = false;
	                            if(getApp() != null && getApp().getApplicationView() != null)
	                                ((AbstractRACView)(Object)getApp().getApplicationView()).fireDirtyProperty();
	                        }
	                    });
	                }
	                catch(TCException e)
	                {
	                    logger.warn(e.getLocalizedMessage(), e);
	                }        
	            }
	        });
	    }
        
        // Runs right after the close is queued, without waiting for it.
        RevisionRuleManager.instance(getTCSession()).closeWindow(this);
    }

    /**
     * Recovers from a window that is no longer valid on the server. It marks the session as
     * recovered, removes the root from the table and rewrites the clipboard on the event thread,
     * and releases the state registrations. It then rebuilds the rule, revision and view revision
     * from the old window and queues a reopen in the same markup mode. Finally it drops the
     * variant panel and hides the tabs.
     */
    public void cleanupInvalidWindow()
    {
        if(bomWindow == null)
        {
            return;
        } else
        {
            recoveredSession = true;
            TCComponentBOMWindow bomWindowToRemove = bomWindow;
            TCComponentBOMLine bomLineToRemove = null;
            try
            {
                // The table's root is preferred; the window's top line is the fallback.
                bomLineToRemove = treeTable.getRoot() != null ? treeTable.getRoot() : bomWindowToRemove.getTopBOMLine();
            }
            catch (TCException e)
            {
                logger.info(e.getLocalizedMessage(), e);
            }
            final TCComponentBOMLine bomLineToRemove1 = bomLineToRemove;
            // The table change is posted to the event thread, and errors there are logged at info
            // level.
            SwingUtilities.invokeLater(new Runnable() {

                public void run()
                {
                    try
                    {
                        treeTable.removeRootNode(bomLineToRemove1);
                        AbstractBOMLineViewerApplication.mutateClipboardContents(bomWindowToRemove);
                    }
                    catch(Exception e)
                    {
                        logger.info(e.getLocalizedMessage(), e);
                    }
                }
            });
            TCComponentItemRevision bomItemRev;
            TCComponentRevisionRule bomRevRule;
            TCComponentBOMViewRevision bomBOMViewRev;
            
        	synchronized(this)
        	{
                if(readModeReg > 0)
                {
                    TcStatefulnessUtil.unregister(getTCSession(), readModeReg);
                    readModeReg = 0;
                }
                
                if(editModeReg > 0)
                {
                    TcStatefulnessUtil.unregister(getTCSession(), editModeReg);
                    editModeReg = 0;
                }  
                
                bomItemRev = null;
                bomRevRule = null;
                bomBOMViewRev = null;
        	}
        	
            try
            {
                if(bomLineToRemove != null)
                    bomItemRev = bomLineToRemove.getItemRevision();
            }
            catch(TCException e)
            {
                logger.info(e.getLocalizedMessage(), e);
            }
                        
            try{
                bomRevRule = bomWindowToRemove.getRevisionRule();
                String ruleName = treeTable.getCurrentRevisionRuleString();
                // A rule whose display string contains the modified marker after at least one
                // character is rebuilt. For example, if the string is "Base" followed by the
                // marker, the rule named "Base" is copied under the full string and given the old
                // rule's unit, end item and date. If no rule matches, the old rule is used as it
                // is.
                int modifiedPos = ruleName.indexOf(getTCSession().getTextService().getTextValue("k_revrule_modified_rule"));
                // A modified rule is rebuilt as a copy of its base rule carrying the window's settings
                if(modifiedPos > 0)
                {
                    String currentRuleName = ruleName.substring(0, modifiedPos).trim();
                    TCComponentRevisionRule rules[] = ruleManager.listRules(this);
                    int count = rules.length;
                    for(int j = 0; j < count; j++)
                    {
                        TCComponentRevisionRule comp = rules[j];
                        if(comp.toString().equals(currentRuleName))
                        {
                            TCComponentRevisionRule copiedRule = comp.copy(ruleName);
                            copiedRule.setIntProperty("rule_unit", bomRevRule.getIntProperty("rule_unit"));
                            copiedRule.setReferenceProperty("rule_end_item", bomRevRule.getReferenceProperty("rule_end_item"));
                            copiedRule.setDateProperty("rule_date", bomRevRule.getDateProperty("rule_date"));
                            bomRevRule = copiedRule;
                            break;
                        }
                    }
                }
            }
            catch(Exception e)
            {
                logger.info(e.getLocalizedMessage(), e);
            }
            
            try
            {
                if(bomLineToRemove != null)
                    bomBOMViewRev = (TCComponentBOMViewRevision)bomLineToRemove.getRelatedComponent("bl_bomview_rev");
            }
            catch(TCException e)
            {
                logger.info(e.getLocalizedMessage(), e);
            }
            try
            {
                // The reopen is queued with queueOperationLater, so it runs after the current
                // work; a null revision or rule is passed as is.
                TcappsPlugin.getSessionService().getActivePerspectiveSession().queueOperationLater(new BOMOpenOp(bomItemRev, bomRevRule, null, bomBOMViewRev, bomWindowToRemove.getMarkupMode()));
            }
            catch(Exception e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
            try {
				this.requestFocusInWindow();
				this.grabFocus();
			} catch (Exception e) {
				logger.error(e.getLocalizedMessage(), e);
			}
            // The remaining steps run only while a window is still set.
            if(bomWindow == null)
                return;
            try {
				if(variantPanel != null)
				{
				    variantPanel.setAsleep(true);
				    variantPanel = null;
				}
			} catch (Exception e) {
				logger.error(e.getLocalizedMessage(), e);
			}
            try {
				if(tabPanelShown)
				    setTabPanelShown(false);
			} catch (Exception e) {
				logger.error(e.getLocalizedMessage(), e);
			}
            return;
        }
    }

    /**
     * Only variant panel edits are discarded; structure changes are left in the window.
     */
    public void discardChanges()
    {
        if(variantPanel != null)
            variantPanel.abandonEdits();
    }

    /**
     * Listeners are called on the caller's thread, in the order they were added.
     */
    private void fireBOMPanelChange()
    {
        if(bomPanelChangeListeners != null)
        {
            ChangeEvent ce = new ChangeEvent(this);
            for(ChangeListener listener : bomPanelChangeListeners)
                listener.stateChanged(ce);

        }
    }

    /**
     * The JPanel constructor calls updateUI before this class's fields are set, which is why
     * treeTable may be null here. Each later look-and-feel change rebuilds the colour maps from
     * the new table colours.
     */
    public void updateUI()
    {
        super.updateUI();
        if(treeTable != null)
        {
            treeTable.updateUI();
            treeTable.setFgColourMap("bl_fg_colour_int_as_str",getFgColourMap());
            treeTable.setFgColourWhenSelectedMap("bl_fg_colour_int_as_str", getFgColourWhenSelectedMap());
            treeTable.setBgColourMap("bl_bg_colour_int_as_str", getBgColourMap());
            treeTable.setBgColourWhenSelectedMap("bl_bg_colour_int_as_str", getBgColourWhenSelectedMap());
            setBackground(treeTable.getBackground());
        }
    }

    /**
     * Foreground keyed by bl_fg_colour_int_as_str: "0" uses the table colour and "1" uses a
     * shifted version of it.
     */
    private Map<String, Color> getFgColourMap()
    {
        Map<String, Color> map = new HashMap<String, Color>(2);
        Color defaultColour = treeTable.getForeground();
        map.put("0", defaultColour);
        map.put("1", alterColour(defaultColour, 128));
        return map;
    }

    private Map<String,Color> getFgColourWhenSelectedMap()
    {
        Map map = new HashMap(2);
        Color selectionForeground = treeTable.getSelectionForeground();
        map.put("0", selectionForeground);
        map.put("1", alterColour(selectionForeground, 128));
        return map;
    }

    /**
     * Background keyed by bl_bg_colour_int_as_str. Keys 1, 8, 16, 32 and 64 come from colour
     * preferences, with green, yellow or the table background as defaults; keys 2, 4, 6, 10, 12
     * and 14 are fixed colours. Without a preference service only the fixed keys and "0" are set.
     */
    private Map<String, Color> getBgColourMap()
    {
        Map map = new HashMap(20);
        Color ownedColorChanged = null;
        TCPreferenceService preferenceService = null;
        if(pseApp != null)
        {
            TCSession session = getTCSession();
            if(session != null)
                preferenceService = session.getPreferenceService();
        }
        map.put("0", treeTable.getBackground());
        if(preferenceService != null)
        {
            String stringColor = preferenceService.getStringValue("PSEAdditionColorPref");
            map.put(Integer.toString(1), getColorByName(stringColor, Color.green, "PSEAdditionColorPref"));
            stringColor = preferenceService.getStringValue("PSEChangedColorPref");
            map.put(Integer.toString(8), getColorByName(stringColor, Color.yellow, "PSEChangedColorPref"));
            String propertyName = "PSESubstituteColorPref";
            // An empty substitute colour preference falls back to the alternate colour preference,
            // and the message names whichever preference was used.
            stringColor = preferenceService.getStringValue(propertyName);
            if(stringColor.length() == 0)
            {
                propertyName = "PSEAlternateColorPref";
                stringColor = preferenceService.getStringValue(propertyName);
            }
            map.put(Integer.toString(16), getColorByName(stringColor, treeTable.getBackground(), propertyName));
            propertyName = "PSEPreciseColorPref";
            stringColor = preferenceService.getStringValue(propertyName);
            map.put(Integer.toString(32), getColorByName(stringColor, treeTable.getBackground(), propertyName));
            propertyName = "PSEImpreciseColorPref";
            stringColor = preferenceService.getStringValue(propertyName);
            map.put(Integer.toString(64), getColorByName(stringColor, treeTable.getBackground(), propertyName));
        }
        map.put(Integer.toString(2), Color.red);
        Color ownedColorAdded = Color.pink;
        map.put(Integer.toString(4), ownedColorAdded);
        ownedColorChanged = Color.yellow;
        map.put(Integer.toString(6), ownedColorChanged);
        map.put(Integer.toString(10), Color.red);
        map.put(Integer.toString(12), ownedColorAdded);
        map.put(Integer.toString(14), ownedColorChanged);
        return map;
    }

    /**
     * Turns a preference value into a colour: a name from colorNameMap, then Color.decode, which
     * accepts forms such as "#FF0000", "0xFF0000" or a plain decimal number. A null, empty or
     * unparsable value gives defaultColor; a bad value is logged with the preference name.
     */
    public static Color getColorByName(String colorName, Color defaultColor, String propteryName)
    {
        Color color = null;
        Registry registry = Registry.getRegistry(com.teamcenter.rac.pse.common.BOMPanel.class);
        if(colorName != null && colorName.length() > 0)
        {
            Color colorHash = colorNameMap.get(colorName);
            if(colorHash != null)
                return colorHash;
            try
            {
                color = Color.decode(colorName);
            }
            catch(NumberFormatException ne)
            {
                logger.error(MessageFormat.format(registry.getString("BOMPanelColorPrefValueError.MSG"), new Object[] {
                    propteryName
                }));
            }
            catch(Exception ne)
            {
                logger.error(ne.getLocalizedMessage(), ne);
            }
        }
        if(color == null)
            color = defaultColor;
        return color;
    }

    /**
     * Selected-row background: "0" is the selection colour and "1" a shifted version of it.
     */
    private Map getBgColourWhenSelectedMap()
    {
        Map map = new HashMap(10);
        Color selectionBackground = treeTable.getSelectionBackground();
        map.put("0", selectionBackground);
        map.put("1", alterColour(selectionBackground, 128));
        return map;
    }

    private Color alterColour(Color defaultColour, int alpha)
    {
        int r = defaultColour.getRed();
        int g = defaultColour.getGreen();
        int b = defaultColour.getBlue();
        // Light colours are darkened, dark ones lightened
        if(r + g + b > 384)
            alpha = -alpha;
        // For example white (255, 255, 255) sums to 765, so 128 is subtracted, giving (127, 127,
        // 127); black sums to 0 and becomes (128, 128, 128). Each channel is clamped to 0..255.
        r = Math.max(0, Math.min(255, r + alpha));
        g = Math.max(0, Math.min(255, g + alpha));
        b = Math.max(0, Math.min(255, b + alpha));
        return new Color(r, g, b);
    }

    /**
     * Called on each mouse press anywhere in this panel, through BOMPanelSelectionListener.
     */
    private void select()
    {
        pseAppPan.selectBOM(this);
    }

    /**
     * Clears the attachments focus and disables that panel; always returns false.
     */
    private boolean disableAttachmentPanel()
    {
        boolean activePanelChanged = false;
        if(attachmentsPanel != null)
        {
            tabPanelHasFocus = false;
            attachmentsPanel.enablePanel(false);
        }
        return activePanelChanged;
    }

    /**
     * True only while the tabs are shown and the viewer manager reports the viewer as displayed.
     */
    public boolean canViewBOMLine()
    {
        if(getTabPanelShown() && bomViewerManager != null && bomViewerManager.getDisplayViewer())
            return true;
        else
            return false;
    }

    public boolean isSearchAvailable()
    {
        return searchAvailable;
    }

    /**
     * Matches PSEVariantsMode against "modular" or "hybrid" in any letter case; failures give
     * false.
     */
    public boolean isModularOrHybridMode()
    {
        try
        {
            String modular = getTCSession().getPreferenceService().getStringValue("PSEVariantsMode");
            if("modular".equalsIgnoreCase(modular) || "hybrid".equalsIgnoreCase(modular))
                return true;
        }
        catch(Exception e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
        return false;
    }

    /**
     * Search is available only with a window. With quick search off it also needs an appearance
     * root, and, while the search panel is active, a searchable configuration. The result sets the
     * search toggle, and change listeners are told only when availability changed.
     */
    private void updateSearchAvailable()
    {
        boolean wasAvailable = searchAvailable;
        searchAvailable = inUse();
        boolean hasVarRules;
        if(bomWindow == null)
            searchAvailable = false;
        if(!qSearchEnabled && searchAvailable)
            try
            {
                hasVarRules = bomWindow.getReferenceProperty("appearance_root") != null;
                searchAvailable = hasVarRules;
            }
            catch(TCException te)
            {
                // Errors with code 82018 are not shown to the user, and are logged only when a
                // search panel exists; any other error is shown. Both mark search unavailable.
                int m = 82018;
                if(te.getErrorCode() != m)
                    MessageBox.post(Utilities.getParentFrame(this), te);
                else if(searchPanel != null)
                    logger.debug(te.getLocalizedMessage(), te);
                searchAvailable = false;
            }
        if(searchPanel != null)
        {
            // checkSearchableConfiguration may post its own message before search is switched off.
            if(!qSearchEnabled && searchAvailable && searchPanel.isActivated() && !checkSearchableConfiguration())
                searchAvailable = false;
            searchPanel.activatePanel(searchAvailable);
        }
        Activator.getDefault().setToggleProperty("com.teamcenter.rac.pse.PSEApplicationPanel.PSE_SEARCH_AVAILABLE", searchAvailable, this);
        if(wasAvailable != searchAvailable)
            fireBOMPanelChange();
    }

    public boolean isAttachmentDataPanelActive()
    {
        return isAttachmentPanelActive;
    }

    public void setBOMPanelActive(boolean active)
    {
        if(bomViewerManager != null && bomViewerManager.getViewer() != null)
            bomViewerManager.getViewer().setViewerActive(active);
    }

    /**
     * Returns true even when there is no window and nothing was set; only a failure to set the
     * change gives false.
     */
    public boolean setActiveChangeOrder(TCComponent changeItemRev)
    {
        try
        {
            if(getBOMWindow() != null)
                bomWindow.setIncrementalChangeRev(changeItemRev);
            
            return true;
        }
        catch(TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
        return false;
    }

    public boolean isSaveNeeded() throws TCException
    {
        return isModified();
    }

    /**
     * With unsaved changes the panel is selected and the user is asked; only a result of 2 saves
     * and returns true. A clean panel or no window returns true, and a failure returns false.
     */
    public boolean confirmSaved()
    {
        try
        {
            if(bomWindow != null && isModified())
            {
                if(pseAppPan != null)
                    pseAppPan.selectBOM(this);
                int n = ConfirmationDialog.post(Utilities.getParentFrame(this), title, reg.getString("saveAndChangeICQuestion"), false);
                if(n == 2)
                {
                    saveBOM();
                    return true;
                } else
                {
                    return false;
                }
            } else
            {
                return true;
            }
        }
        catch(TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
        return false;
    }

    /**
     * Called by the tree table when its window changes. The rule and arrangement are re-read from
     * the new window, and the SOS state is reset.
     */
    public void bomWindowChanged(TCComponentBOMWindow window)
    {
        bomWindow = window;
        try
        {
            currentRevisionRule = (TCComponentRevisionRule)bomWindow.getRelatedComponent("revision_rule");
            activeArrangement = bomWindow.askActiveArrangement();
        }
        catch(TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
        sosName = "";
        sosModified = false;
    }

    public IC_attachmentsPanel getActiveTabPanel()
    {
        if(tabPanelShown && attachmentsPanel != null && tabPanel.getSelectedIndex() == ATTACHMENTSPANEL_INDEX)
            return attachmentsPanel;
        else
            return null;
    }

    public boolean isTabPanelActive()
    {
        if(tabPanelShown && attachmentsPanel != null && tabPanel.getSelectedIndex() == ATTACHMENTSPANEL_INDEX)
            return tabPanelHasFocus;
        else
            return false;
    }

    /**
     * tabPanels is a static array that is never null, so this equals tabPanelShown.
     */
    public boolean isTabPanelShown()
    {
        if(tabPanelShown && tabPanels != null)
            return tabPanelShown;
        else
            return false;
    }

    public void refreshIncrementalChangeIcons(boolean active)
    {
        if(treeTable != null)
            treeTable.repaint();
    }

    public BOMTreeTable getStructureTable()
    {
        return getTreeTable();
    }

    public TCComponentBOMWindow getStructureWindow()
    {
        return getBOMWindow();
    }
    
    public InterfaceStructurePanel getSecondaryPanel()
    {
            return null;
    }
    
    public String getSOSName()
    {
            return sosName;
    }

    /**
     * A new SOS drops the structure context and rebuilds the title.
     */
    public void setSOSName(String sosName, boolean sosModified)
    {
            resetStructureContext();
            this.sosName = sosName;
            this.sosModified = sosModified;
            updateTitle();
    }
       
	public boolean isSOSModified() 
    {
	return sosModified;
    }
    
    /**
     * Returns true if VMS feature has been installed
     * @return
     */
    public boolean vmsIsInstalled()
    {
        // Read on each call from the preference service registered with TcappsPlugin.
        boolean vmsInstalled = false;
 
        TCPreferenceService prefService;
        prefService = OSGIUtil.getService( TcappsPlugin.getDefault(), TCPreferenceService.class);
        vmsInstalled = prefService.isTrue(4, "VendorManagement_feature_installed");
        
        return vmsInstalled;
    }

    /**
     * Return the vendor management solutions panel to be added to the tabbed
     * pane.
     * 
     * @return
     */
    public JPanel getVpsPanel()
    {
        return vpsPanel;
    }

    /**
     * Invoked when the server has been restored, but is now inconsistent 
     * with our actual client state.
     */
	public void serverRestored()
	{
		// Runs as a system job. Only the last panel in the application's list posts the warning,
		// so several open panels show one message. The message box is not modal.
		Job serverRestoredJob = new Job("") {
			public IStatus run(IProgressMonitor monitor) {
				BOMPanel[] bps = pseAppPan.getAllBOMPanelsReally();
				int len = bps.length;
				if(len > 0 && bps[len -1] == BOMPanel.this ){
					String title = reg.getString("serverRestored.InconsistentServer");
					String more = reg.getString("serverRestored.InconsistentServer.more");
					MessageBox buttonBox = new MessageBox(Utilities.getParentFrame(BOMPanel.this), title, more, reg.getString("serverRestored.TITLE"), 1);
					buttonBox.setModal(false);
					buttonBox.setVisible(true);
				}
				return Status.OK_STATUS;
			}
	    };
	    serverRestoredJob.setSystem(true); // the user does not need to know about this job
	    serverRestoredJob.schedule(); // start it as soon as possible
	}
	
	/**
	 * UserSelected copies the current selection, with attachments targets preferred as in
	 * getSelectedComponents. AllinView returns the attachments sub-panel's export list when the
	 * tabs are shown and focused on attachments; otherwise it returns one component per table row,
	 * in row order. Null means nothing to export.
	 */
	public TCComponent[] getComponentsToExport( ExcelExportOption option )
	{
		TCComponent[] components = null;
		TCComponent comp = null;
		if( option == ExcelExportOption.UserSelected )
		{
			if( getSelectedComponents() != null )
			{
				int len = getSelectedComponents().length;
				components = new TCComponent[len];
				InterfaceAIFComponent c[] = getSelectedComponents();
				for( int i = 0; i < len; i++ )
				{
					components[i] = (TCComponent) c[i];
				}
			}
		}
		else if( option == ExcelExportOption.AllinView )
		{
			if (tabPanelShown && tabPanelHasFocus && attachmentsPanel != null)
            {
                int tabId = tabPanel.getSelectedIndex();
                if (tabId == ATTACHMENTSPANEL_INDEX)
                {
                    AttachmentsSubPanel attSubPanel = attachmentsPanel.getAttachmentsSubPanel();
                    return attSubPanel.getComponentsToExport(option);
                }
            }
			else if( treeTable != null )
			{
				// Includes every displayed row, not just the selected ones.
				int numberOfRows = treeTable.getRowCount();
				components = new TCComponent[numberOfRows];
				for( int i = 0; i < numberOfRows; i++ )
				{
					comp = treeTable.getComponentForRow( i );
					components[i] = comp;
				}
			}
		}
		return components;
	}
	
	/**
	 * Names the attachments sub-panel columns when that tab is shown and focused, otherwise the
	 * tree table's column type names.
	 */
	public String[] getDisplayedPropertyNames()
	{
		String[] displayedNames = null;
		if (tabPanelShown && tabPanelHasFocus && attachmentsPanel != null)
        {
            int tabId = tabPanel.getSelectedIndex();
            if (tabId == ATTACHMENTSPANEL_INDEX)
            {
                AttachmentsSubPanel attSubPanel = attachmentsPanel.getAttachmentsSubPanel();
                
                displayedNames = new String[attSubPanel.getDisplayedPropertyNames().length];
                
                return attSubPanel.getDisplayedPropertyNames();
            }
        }
		else if( treeTable != null )
		{
			displayedNames = treeTable.getTreeConfiguration().columnTypeNames;
		}
		return displayedNames;
	}

	/**
	 * Posts an "unsupported type" error for the given names on the event thread.
	 */
	private void showError( final String names )
	{
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				String message = pseApp.getRegistry().getString("unsupportedType.MESSAGE1") + " \"" + names + "\" "
						+ pseApp.getRegistry().getString("unsupportedType.MESSAGE2");
				MessageBox.post(Utilities.getParentFrame(BOMPanel.this), message,
						pseApp.getRegistry().getString("unsupportedType.TITLE"), 1);
			}
		});
	}

	/**
	 * Returns null when the session cannot be obtained; callers such as the constructor use the
	 * result directly.
	 */
	protected static TCSession getTCSession() {
		TCSession tcSession = null;
		try {
			tcSession = (TCSession) Activator.getDefault().getSessionService()
					.getSession(TCSession.class.getName());
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
		}
		return tcSession;
	}
	
	/**
	 * Reads the markup global constants into BOMMarkupHelper. The read switch is set even when
	 * reading fails, so a failed read is not retried and markup stays disabled.
	 */
	private static void readBMIDEConstantsForMarkup(TCSession tcSession) {
		boolean isMarkupEnabled = false;
		String[] supportedProperties = null;
		try {
			// The argument is replaced by the session from the service, so the value passed in is
			// not used.
			tcSession = BOMPanel.getTCSession();
			GlobalConstantsHelper globalsHelper = GlobalConstantsHelper
					.getInstance();
			String markupEnabled = globalsHelper.getGlobalConstantValue(
					tcSession, "Fnd0BOMMarkupAllowed");
			if (markupEnabled.equalsIgnoreCase("true"))
				isMarkupEnabled = true;
			supportedProperties = globalsHelper.getGlobalConstantValues(
					tcSession, "Fnd0BOMMarkupSupportedProperties");
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
		}
		BOMMarkupHelper.setReadGlobalSwitch(true);
		BOMMarkupHelper.setMarkupGlobalSwitch(isMarkupEnabled);
		BOMMarkupHelper.setPropertyList(supportedProperties);
	}
	
	/**
	 * Mark this BOMPanel such that when it is closed
	 * it will delete the top level item.
	 */
	public void setDeleteTopItemOnClose() 
	{
		m_isDeleteTopItemOnClose  = true;
	}

	/**
	 * Do not save this bom panel on close.
	 * @return
	 */
	public boolean getNoProbSaveBOMChanges()
	{
		return noProbSaveBOMChanges;
	}
	
	public void setNoProbSaveBOMChanges( boolean value )
	{
        synchronized( this )
        {		noProbSaveBOMChanges = value;
        }
	}

	/** 
	 * Save changes to this bom window before closing.
	 * @return
	 */
	public boolean getSaveBOMChanges()
	{
		return saveBOMChanges;
	}
	
	public void setSaveBOMChanges( boolean value )
	{
	    synchronized( this )
	    {
			saveBOMChanges = value;
	    }
	}

	/**
	 * Pastes each of the cut components back under the cut source
	 * with the "contents" relation.
	 * 
	 * @param cut
	 * @param cutSource
	 */
	private void pasteBack( List<TCComponent> cut, TCComponent cutSource )
	{
		// Each folder in cut gets cutSource back under its "contents" relation; a failure is
		// logged and shown, and the remaining folders are still tried.
		if ( cut == null || cut.isEmpty() )
			return;			
		for ( TCComponent comp : cut )
		{
			AIFComponentContext context = new AIFComponentContext( comp, cutSource, "contents" );		
			try {
				comp.pasteOperation( context );			
			} catch ( TCException e ) {
				logger.error(e.getLocalizedMessage(), e);
				MessageBox.post(e);
			}
		}
	}

	public void setCreatedBomEdit( boolean value ) 
	{
		bomEditCreated = value;
	}

	public boolean getCreatedBomEdit() 
	{
		return bomEditCreated;
	}

	public void setBomEditDialogDone( boolean done ) 
	{
		bomEditDialogDone = done;
	}

	public boolean getBomEditDialogDone() 
	{
		return bomEditDialogDone;
	}

	/**
	 * Both source-change callbacks re-check suppression of the save command and update the save
	 * button.
	 */
	public void sourceChanged(int sourcePriority, Map sourceValues)
	{
		final ICommandSuppressionService cmsservice = OSGIUtil.getService(Activator.getDefault(),ICommandSuppressionService.class);
		setBOMWindowSaveButton(cmsservice);	
	}

	public void sourceChanged(int sourcePriority, String sourceName, Object sourceValue)
	{
		final ICommandSuppressionService cmsservice = OSGIUtil.getService(Activator.getDefault(),ICommandSuppressionService.class);
	    setBOMWindowSaveButton(cmsservice);		
	}
	
	/**
	 * Second session listener, used to track whether this panel's window was modified. It scans
	 * each batch from the newest event back, and ignores events for other windows or a closed
	 * panel.
	 */
	protected class BOMEventHandler implements InterfaceAIFComponentEventListener
	{
		public void processComponentEvents(AIFComponentEvent[] events)
		{
			// After close, pseApp and pseAppPan are null, so late events are ignored.
			if(bomWindow == null || pseApp == null || pseAppPan == null)
			{
				return;
			}
			//Don't consider the BOMEvent.BOMAbsOccCtxtChanged in this check, they shouldn't mark the
			//panel as being modified.
			boolean isModified = false;
			if (events != null)
				for (int i = events.length-1; i >= 0; i--)
				{
					// Context, hide, show, rule, variant and window-closed events do not mark the
					// panel modified; any other event does, and then isModified is re-evaluated
					// once at the end.
					if (!isModified && !((Object) events[i] instanceof BOMEvent.BOMAbsOccCtxtChanged) &&
							!((Object) events[i] instanceof BOMEvent.BOMHideEvent) &&
							!((Object) events[i] instanceof BOMEvent.BOMShowEvent) &&
							!((Object) events[i] instanceof BOMEvent.BOMRevisionRuleChangeEvent) &&
							!((Object) events[i] instanceof BOMEvent.BOMVariantRuleChangeEvent) &&
                            !((Object) events[i] instanceof BOMEvent.BOMWindowClosedEvent))
					{
						isModified = true;
					}
					// An appearance root change for this window updates search availability and
					// ends the scan, so older events in the batch are not looked at.
					if ((Object) events[i] instanceof BOMEvent.BOMAppearanceRootChangeEvent)
					{
						//if the event was for our BOMWindow, update whether searching is available
						if (((BOMEvent.BOMAppearanceRootChangeEvent) (Object) events[i]).getComponent() == bomWindow)
						{
							updateSearchAvailable();
							break;
						}
					}
					else if ((Object) events[i] instanceof BOMEvent.BOMAbsOccCtxtChanged)
					{
						processBomContextChangedForAbsocc((BOMEvent.BOMAbsOccCtxtChanged) (Object) events[i]);
					}
				}
			
			try
			{
				// isModified is called for its side effects: edit-state registration and the dirty
				// marker.
				if (isModified)
				{
					isModified();
				}
			}
			catch (TCException e)
			{
				//just log it
				logger.error(e.getLocalizedMessage(), e);
			}
		}
		/**
		 * Reacts only when the event's window is this panel's window: a system job reads the edit
		 * mode and context off the event thread and then posts the label text; the row icons are
		 * refreshed at once.
		 */
		private void processBomContextChangedForAbsocc(BOMEvent.BOMAbsOccCtxtChanged bomabsocctxtchanged) {
			TCComponentBOMWindow bomWindow = null;
			InterfaceAIFComponent component = bomabsocctxtchanged.getComponent();
			if(!(component instanceof TCComponentBOMWindow)){
				return;
			}
			bomWindow = (TCComponentBOMWindow)component;
			if(doesEventAffectThisPanel(bomWindow)){
				final TCComponentBOMWindow eventWindow = bomWindow;
				Job job = new Job("") {
					public IStatus run(IProgressMonitor monitor) {
						updateAbsoccLabel(eventWindow);
						return Status.OK_STATUS;
					}
			    };
			    job.setSystem(true);
			    job.schedule();
			    refreshTreeTableIcons();
			}
		}
		
		/**
		 * Compares by identity with this panel's current window.
		 */
		private boolean doesEventAffectThisPanel(TCComponentBOMWindow bomWindow){
			
			if(bomWindow == null){
				return false;
			}
			TCComponentBOMWindow ourBomWindow = BOMPanel.this.getBOMWindow();
			if(ourBomWindow == bomWindow){
				return true;
			}
			return false;
		}

		/**
		 * The label shows the context line only in absolute-occurrence edit mode with a context
		 * set; otherwise it is cleared, which hides the context panel.
		 */
		private void updateAbsoccLabel(TCComponentBOMWindow bomWindow) {
			boolean is_absocc_mode = bomWindow.getAbsoccEditMode();
			TCComponentBOMLine absoccCtxt = bomWindow.getAbsoccContext();
			
			String ctxtLabel ="";
			if(is_absocc_mode && absoccCtxt != null){
				ctxtLabel = absoccCtxt.toString();
			}
			final String updatedContextText = ctxtLabel;
			SwingUtilities.invokeLater(new Runnable(){
	            public void run(){
	            	setContextLabel( updatedContextText );
	            }
	        });
		}

		
		/**
		 * Refreshes the icon of every row whose component is a BOM line with a node; the table is
		 * revalidated and repainted after each row.
		 */
		private void refreshTreeTableIcons() {
			BOMTreeTable table = getTreeTable();
			if(table == null){
				return;
			}
			int row_count = table.getRowCount();
			for(int x=0;x<row_count;x++){
				TCComponent tcComponent = table.getComponentForRow(x);
				if(tcComponent instanceof TCComponentBOMLine){
					BOMLineNode node = table.getNode((TCComponentBOMLine)tcComponent);
					if(node == null){
						continue;
					}
					node.refreshIcon();
				}
				table.revalidate();
				table.repaint();
			}
		}
	}
	/**
	 * Queued operation that opens a structure into this panel. It runs off the event thread: it
	 * decides what to open, creates the BOM window through the matching service, sets change,
	 * filter and markup state on it, and hands the top line to SetRoot on the event thread. Three
	 * constructors cover a saved session string, an object to open, and the markup reopen used by
	 * cleanupInvalidWindow.
	 */
	private final class BOMOpenOp extends AbstractAIFOperation
	{
        private String sessionCLIString;
        private String sessionVariantRule;
        private String[] occUidPaths;
        private String[] apprUids;
        private TCComponent componentToOpen;
        private TCComponentRevisionRule revisionRule;
        private TCComponent variantRule;
        private boolean inMarkupMode;
        private TCComponentBOMViewRevision bomViewRvision;
        public Set m_occType;
        private boolean m_isEndItemEnabledForPSE = false;
        
        /**
         * Session constructor: the string and paths are passed to loadPSESession, and markup mode
         * starts off.
         */
        private BOMOpenOp(String cliString, TCComponentRevisionRule tcrevisionrule, String variantRuleString, String uidPaths[], String appearanceUids[])
        {
            super(reg.getString("openString"));
            sessionCLIString = cliString;
            revisionRule = tcrevisionrule;
            sessionVariantRule = variantRuleString;
            occUidPaths = uidPaths;
            apprUids = appearanceUids;
            inMarkupMode = false;
        }

        /**
         * Object constructor; the markup constants are read first if this client has not read them
         * yet.
         */
        private BOMOpenOp(TCComponent component, TCComponentRevisionRule tcrevisionrule, TCComponent variantRule) throws Exception
        {
            super(reg.getString("openString"));
            componentToOpen = component;
            revisionRule = tcrevisionrule;
            this.variantRule = variantRule;
            inMarkupMode = false;
			if (!BOMMarkupHelper.getReadGlobalSwitch()) {
				BOMPanel.readBMIDEConstantsForMarkup(BOMPanel.getTCSession());
				if (BOMMarkupHelper.getMarkupGlobalSwitch()) {
					TCPreferenceService tcPreferenceService = getTCSession().getPreferenceService();
					BOMMarkupHelper.loadMarkupPreferences(tcPreferenceService);
				}
			}
        }
        
        /**
         * The constructor for the BOM Markup
         * @throws Exception 
         */
        private BOMOpenOp(TCComponent component, TCComponentRevisionRule tcrevisionrule, TCComponent variantRule, TCComponentBOMViewRevision bomViewRvision, boolean inMarkupMode) throws Exception
        {
            // Reopen constructor used after a recovery; it also keeps the view revision and the
            // markup mode of the old window.
            super(reg.getString("openString"));
            componentToOpen = component;
            revisionRule = tcrevisionrule;
            this.variantRule = variantRule;
            this.inMarkupMode = inMarkupMode;
            this.bomViewRvision = bomViewRvision;
			if (!BOMMarkupHelper.getReadGlobalSwitch()) {
			    BOMPanel.readBMIDEConstantsForMarkup(BOMPanel.getTCSession());
	    	    if (BOMMarkupHelper.getMarkupGlobalSwitch())
	    	    {
	    	        TCPreferenceService tcPreferenceService = BOMPanel.getTCSession().getPreferenceService();
	    	        BOMMarkupHelper.loadMarkupPreferences(tcPreferenceService);
	    	    }
			}
        }
        
        /**
         * Resolves the rule and the object, closes the current window, opens the new one through
         * the snapshot, session, product view or BOM service path, then configures it. Failures
         * are shown to the user, except TCExceptions carrying the single code 12345, which are
         * thrown on. The end-item preference set during the open is always removed in the finally
         * block.
         */
        public void executeOperation() throws Exception
        {
            startTime = Timing.start("ECM");
            TCComponentItem item = null;
            TCComponentItemRevision revision = null;
            TCComponent bomView = null;
            TCComponent bomViewRvision = this.bomViewRvision;
            TCComponentAssemblyArrangement activeArrangement = null;
            TCComponent snapShot = null;
            TCComponentDataset tmpPvDs = null;
            
            // With the default-rule preference on, a null rule stays null and is passed on.
            if(isDefaultRevRule ==false)
            {
	            if (revisionRule == null)
	            {
	            	revisionRule = getRevisionRule();
	            	if (revisionRule == null)
	            	{            		
	            		revisionRule = ruleManager.getDefault();
	            	}                		
	            }
            }
            
            // Close any existing BOM window 
            if (componentToOpen != null)
            {
            	// The current window is closed only when an object is being opened; the
            	// session-string path keeps it.
            	long startTime = Timing.start("ECM");
                closeBOMWindow();
                Timing.stop(startTime, "ECM", "BOMPanel->BOMOpenOp()->Closing BOM Window");
            }
            
            // Setup the context to open the BOM for 
            if (componentToOpen instanceof TCComponentPseudoFolder)
            {
            	// A pseudo folder stands for its owning object.
            	componentToOpen = ((TCComponentPseudoFolder) componentToOpen).getOwningComponent();
            }
            if (componentToOpen instanceof TCComponentItemRevision)
            {
            	// Drawing items and revisions cannot be opened as structures; the error names
            	// their subtype and the open ends.
            	if (componentToOpen.isTypeOf("Drawing Revision"))
            	{
            		String subType = componentToOpen.getSubType();
            		showError(subType);
            		return;
            	}
            	else
            	{
            		revision = (TCComponentItemRevision) componentToOpen;
            	}
            	
            }
            else if (componentToOpen instanceof TCComponentItem)
            {
            	if (componentToOpen.isTypeOf("Drawing"))
            	{
            		String subType = componentToOpen.getSubType();
            		showError(subType);
            		return;
            	}
            	else
            	{
            		item = (TCComponentItem) componentToOpen;
            	}
            	
            }
            else if (componentToOpen instanceof TCComponentBOMLine)
            {
            	// A remote line needs no new window: it goes to SetRoot with the current window,
            	// and the title is later built from its name.
            	if (componentToOpen instanceof TCComponentRemoteBOMLine )
            	{
            		isRemoteBOMLine = true;
            		// We are opening a remote BOM line
            		AIFComponentContext root = new AIFComponentContext(bomWindow, componentToOpen, "top_line");
            		SwingUtilities.invokeLater(new SetRoot(root, bomWindow));
            		return;
            	}
            	else
            	{
            		TCComponentBOMLine topLine = (TCComponentBOMLine)componentToOpen;
            		// A line the user cannot read is refused with a message.
            		if(topLine.loadState() == TCComponentBOMLine.LoadState.NO_READ_ACCESS)
            		{
            			MessageBox.post(Utilities.getParentFrame(BOMPanel.this),
            					reg.getString("openUnreadableItem.MESSAGE"),
            					reg.getString("error.TITLE"), 1);
            			return;
            		}
	                
	                // pass in the RR of the loaded line
	                revision = topLine.getItemRevision();
	                item = topLine.getItem();
	                bomView = topLine.getReferenceProperty("bl_bomview");
	                // The rule of the line's own window replaces the requested one, and it is
	                // stored at once as the current rule.
	                revisionRule = (TCComponentRevisionRule)topLine.window().getReferenceProperty("revision_rule");
	                currentRevisionRule = revisionRule;
            	}
            }
            else if(componentToOpen instanceof TCComponentBOMView)
            {
            	bomView = componentToOpen;
            }
            else if(componentToOpen instanceof TCComponentBOMViewRevision)
            {
            	bomViewRvision = componentToOpen;
            }
            else if (componentToOpen != null)
            {   
            	// Other objects are matched by their server class name; an unreadable class is
            	// reported as an unsupported type.
            	TCClass tcComponentClass = null; 
            	try
            	{
	            	tcComponentClass = componentToOpen.getTCClass();
            	}
            	catch(TCException ex)
            	{
            		MessageBox.post(Utilities.getParentFrame(BOMPanel.this),
                            pseApp.getRegistry().getString("unsupportedType.MESSAGE1") + " \"" + 
                            ex.getDetailsMessage() + "\" " +
                            pseApp.getRegistry().getString("unsupportedType.MESSAGE2"), 
                            pseApp.getRegistry().getString("unsupportedType.TITLE"), 
                            1);
            		return;
            	}
            	
            	if (tcComponentClass != null && tcComponentClass.getClassName().equals("PSBOMView"))
            	{
               		bomView = componentToOpen;
            	}
            	else if (tcComponentClass != null && tcComponentClass.getClassName().equals("PSBOMViewRevision"))
            	{
               		bomViewRvision = componentToOpen;
            	}
            	else if (tcComponentClass != null && tcComponentClass.getClassName().equals("AssemblyArrangement"))
            	{
            		// An arrangement opens its parent view revision and becomes the window's
            		// active arrangement; without a parent the open stops with a message.
            		activeArrangement = (TCComponentAssemblyArrangement) componentToOpen;
            		try
            		{
            			//Get the parent BOM View Revision for the arrangement
            			bomViewRvision = activeArrangement.getParentBomViewRevision();
            			if(bomViewRvision == null)
            			{
            				MessageBox.post(Utilities.getParentFrame(BOMPanel.this), 
        	            			reg.getString("InvalidComponent.MSG"), 
        	            			reg.getString("InvalidComponent.TITLE"), 
        	            			4);
            				return;
            			}
            			
            		}
            		catch(TCException ex)
            		{
            			logger.error(ex.getLocalizedMessage(), ex);
            			return;
            		}
            	}
            	else if(tcComponentClass!= null && tcComponentClass.getClassName().equals("Snapshot"))
            	{
            		snapShot = componentToOpen;
            	}
            	else if(tcComponentClass!= null && tcComponentClass.getClassName().equals("Dataset") 
                    && componentToOpen.getType().equals("SnapShotViewData"))
                {
                    tmpPvDs = (TCComponentDataset) componentToOpen;
                }
            	else
            	{
                    // Anything else opens through its underlying item, revision or snapshot; other
                    // types are refused.
                    TCComponent underlyingComponent = componentToOpen.getUnderlyingComponent();
                    if (underlyingComponent instanceof TCComponentItem)
                    {
                        item = (TCComponentItem) underlyingComponent;
                    }
                    else if (underlyingComponent instanceof TCComponentItemRevision)
                    {
                        revision = (TCComponentItemRevision) underlyingComponent;
                    }
                    else if(underlyingComponent instanceof TCComponentSnapshot)
                    {
                    	snapShot = underlyingComponent;
                    }
                    else 
                    {
                        MessageBox.post(Utilities.getParentFrame(BOMPanel.this),
                                pseApp.getRegistry().getString("unsupportedType.MESSAGE1") + " \"" + 
                                componentToOpen.getDisplayType() + "\" " +
                                pseApp.getRegistry().getString("unsupportedType.MESSAGE2"), 
                                pseApp.getRegistry().getString("unsupportedType.TITLE"), 
                                1);
                        return;
                    }
            	}
            }
            
            TCSession session = getTCSession();

            try
            {
                // Only the three window-creating paths below set bomWindow; the remote-line return
                // above keeps the old one.
                TCComponentBOMWindowType bomWindowType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
                TCComponentBOMWindow newWindow = null;
                TCComponentBOMLine newTopLine = null;
                // Open the BOM window from a snapshot
                if(snapShot != null)
                {
                	newWindow = bomWindowType.create(snapShot);
                	bomWindow = newWindow;
                	
                	// Every new window gets the mono-mode property when the end-item preference is
                	// on for this application.
                	if(isEndItemPreferenceSetForPSE())
                	{
                		newWindow.setProperty("fnd0bw_is_mono_mode", String.valueOf(true));
                	}
                	
                	newTopLine = newWindow.getTopBOMLine();
                	currentRevisionRule = (TCComponentRevisionRule)newWindow.getRelatedComponent("revision_rule");
                    updateTitle();
                }
                // Load a saved PSE session
                else if(sessionCLIString != null)
                {
                	 try
                     {
                     // A null window from loadPSESession leaves newWindow null without an error.
                     newWindow = session.getPVViewerService().loadPSESession(sessionCLIString, revisionRule,
                             sessionVariantRule, occUidPaths, apprUids, null);
                     if(newWindow != null)
                     {
                     	bomWindow = newWindow;
                     	
                     	if(isEndItemPreferenceSetForPSE())
                     	{
                     		newWindow.setProperty("fnd0bw_is_mono_mode", String.valueOf(true));
                     	}
                     	
                     	newTopLine = newWindow.getTopBOMLine();
                     	currentRevisionRule = (TCComponentRevisionRule)newWindow.getRelatedComponent("revision_rule");
                         updateTitle();
                     }                        
                 }
                 catch (TCException ex)
                 {
                     MessageBox.post(Utilities.getParentFrame(BOMPanel.this), reg
                             .getString("openSession.UnableToOpen"), ex.toString(), reg.getString("openSession.TITLE"),
                             1);
                     return;
                 }
                }
                else
                {
                // No product view dataset: the window comes from the BOM service.
                if(tmpPvDs == null)
                {
                	long start = Timing.start("ECM");
                	
                    // The end-item preference is set to true for the open; the finally block
                    // removes the user-level value again.
                    m_isEndItemEnabledForPSE = isEndItemPreferenceSetForPSE();
                    if(m_isEndItemEnabledForPSE)
                    {
                        	OSGIUtil.getService(com.teamcenter.rac.common.Activator.getDefault(),
                        			TCPreferenceService.class).setLogicalValue("TCEnableEndItem", true);
                    }
                    // Open the BOM window through the BOM service
                    TCComponent[] returnedObjects = TcBOMService.openBOMWindow(session, item, revision, bomView, bomViewRvision, revisionRule, variantRule, activeArrangement).getReturnedObjects();
                    // The first BOM window among the returned objects is used.
                    for (TCComponent component : returnedObjects)
                    {
                        if (component instanceof TCComponentBOMWindow)
                        {
                            newWindow = (TCComponentBOMWindow) component;
                            bomWindow = newWindow;
                            
                            break;
                        }
                    }
                    
                    if (newWindow == null)
                    {
                        // No BOM window was returned, end this operation
                        TCException wrappedException = new TCException(new int [] {12345}, new int [] {3}, new String[] { reg.getString("openBOMWindowFailed.MSG") });
                        // Code 12345 marks this failure so the catch below throws it on rather
                        // than showing it here.
                        throw wrappedException;
                    }
                	newTopLine = newWindow.getTopBOMLine();
                    Timing.stop(start, "ECM", "BOMPanel->BOMOpenOp()->Set Window Top Line"+ newTopLine.toString());
                }            
                else
                {
                    // Attach Active ProductView Dataset
                	try {
                    // A temporary product view dataset is marked to be deleted when it is applied.
                    PVDeleteUponApplyHandler.getInstance(session).markPVForDeletionIfTemp(tmpPvDs);
                    TCComponent rootContext = ProductViewDatasetHelper.getNamedRefComponent(tmpPvDs,
                        "RootContext");
                    
                    if(rootContext == null)
                    {
                        MessageBox.post(Utilities.getParentFrame(BOMPanel.this), reg.getString("Warning1.MSG"),
                                reg.getString("warning.TITLE"), 4);
                        return;
                    }
                    
                    // Only root context line types 1 and 3 are supported
                    int linetype = ProductViewDatasetHelper.getRootContextLineType(rootContext);
                    
                    // Only root context line types 1 and 3 go on; any other type stops the open
                    // with a warning.
                    if((linetype != 3) && 
                	   (linetype != 1))
                    {
                        MessageBox.post(Utilities.getParentFrame(BOMPanel.this), reg.getString("Warning2.MSG"),
                                reg.getString("warning.TITLE"), 4);
                        return;
                    }
                    
                        TCComponentConfigurationContext variantConfigContext;
                        // A visualization structure context gives its configuration context and,
                        // when its first content is a view revision, the view revision to open.
                        if(rootContext instanceof TCComponentVisStructureContext)
                        {
                            variantConfigContext = (TCComponentConfigurationContext)rootContext
                                .getReferenceProperty("configuration_context");
                            TCComponent localVisStruct[] = ((TCComponentVisStructureContext)rootContext).getContents();
                            if((localVisStruct != null) && (localVisStruct[0] instanceof TCComponentBOMViewRevision))
                            {
                                bomViewRvision = localVisStruct[0];
                            }
                        }
                        else
                        {
                            variantConfigContext = (TCComponentConfigurationContext)rootContext;
                        }
                        
                        TCComponent top_line = ProductViewDatasetHelper.getTopLevelRefComponent(tmpPvDs, null);
                        
                        if(top_line instanceof TCComponentBOMView)
                        {
                            bomView = top_line;
                        }
                        else if(top_line instanceof TCComponentItemRevision)
                        {
                            revision = (TCComponentItemRevision) top_line;
                        }
                        else if (top_line instanceof TCComponentAppearanceGroup)
                        {
                        	MessageBox.post(Utilities.getParentFrame(BOMPanel.this), reg.getString("Warning3.MSG"),
                                    reg.getString("warning.TITLE"), 4);
                            return;
                        }
                        
                        currentRevisionRule = (TCComponentRevisionRule)variantConfigContext
                            .getReferenceProperty("revision_rule");
                        
                        // The window is created with the rule of the product view's configuration
                        // context, which also becomes the current rule.
                        newWindow = bomWindowType.create(currentRevisionRule);
                        bomWindow = newWindow;
                        
                        if(isEndItemPreferenceSetForPSE())
                        {
                        	newWindow.setProperty("fnd0bw_is_mono_mode", String.valueOf(true));
                        }
                        
                        // Item and revision may both be null here; the top line comes from the
                        // view or view revision found above.
                        newTopLine = newWindow.setWindowTopLine(item, revision, bomView, bomViewRvision);
                        
                        ProductViewDatasetHelper.applyProductViewRootContext(variantConfigContext, newTopLine, bomWindow);
                        // The tabs are shown with the viewer, so the product view can be
                        // displayed.
                        setTabPanelShownWithViewer(true);
                    	} catch (Exception e) {
                    		logger.error(e.getLocalizedMessage(), e);
                    		MessageBox.post(Utilities.getParentFrame(BOMPanel.this), e);
                    		// A failure after the window was created closes it again before
                    		// returning.
                    		if (newWindow != null)
                    		    closeBOMWindow();
                    		return;
                    	}
                }
                
                // Throws the code-12345 marker if the panel was closed during the open, because
                // closeSignaled nulls pseApp and pseAppPan.
                if (bomWindow == null || pseApp == null || pseAppPan == null)
                {
                	throw new TCException(new int [] {12345}, new int [] {3}, new String[] { "Structure Manager application closed during Open operation" });
                }
                
                // The change lookup uses the opened revision or, failing that, the top line's
                // revision.
                TCComponentItemRevision changeIR = null;
                if (revision != null)
                {
                	changeIR = revision;
                }
                else 
                {
                	changeIR = newTopLine.getItemRevision();
                }
                
                boolean sentFromECM = false;
                boolean sentFromCM = false;
                TCComponentEngineeringChange ecObj = null;
                TCComponentChangeItemRevision cmObj = null;
                
                TCComponentEngineeringChangeType changeType = (TCComponentEngineeringChangeType) session.
                	getTypeComponent("EngineeringChange");
                
                if (changeIR != null && changeType.bomChangeTrackingEnabled())
                {
                   	ecObj = changeType.findAssociatedEC(changeIR);
                	
                	if (ecObj != null)
                	{
                		sentFromECM = true;
                	}
                }
              
                if (changeIR != null && TCComponentChangeItemRevision.bomChangeTrackingEnabled(getTCSession()))
                {
                	cmObj = TCComponentChangeItemRevision.findAssociatedChange(changeIR);
                	
                	if (cmObj != null)
                	{
                		sentFromCM = true;
                	}
                }
              
                // When both an engineering change and a change item are found, neither flag is set
                // on the window and the sent-from-change toggle is left unchanged.
                if (sentFromECM && sentFromCM)
                {
                	TCPreferenceService service = getApp().getSession().getPreferenceService();                	
                	String isClassicChange = service.getStringValue("CM_use_classic_change");
                }
                else if (sentFromECM)
                {                    	
                   	newWindow.setECObject(ecObj.getIR());
           			newWindow.setECFlag(true);
           			
           			Activator.getDefault().setToggleProperty("com.teamcenter.rac.pse.PSEApplicationPanel.SENT_FROM_CHANGE",
                        true, this);
                }            
                else if (sentFromCM)
                {                    	
                   	newWindow.setCMObject(cmObj);
           			newWindow.setCMFlag(true);
           			
           			Activator.getDefault().setToggleProperty("com.teamcenter.rac.pse.PSEApplicationPanel.SENT_FROM_CHANGE",
                            true, this);
                }
                else
                {
                	Activator.getDefault().setToggleProperty("com.teamcenter.rac.pse.PSEApplicationPanel.SENT_FROM_CHANGE", false,
                            this);
                }
                }
                
                // Runs for every path that reached here, including snapshot and session opens.
                configureBomWindowFromStructureContext(session, newWindow);
                
                if(newWindow != null)
                {
                    // The window and, when shown, the attachments tab follow the
                    // unconfigured-changes preference.
                    boolean showUnconfiguredFlag = getTCSession().getPreferenceService().isTrue(0,"ShowUnconfiguredByChangeEffectivity");
                    newWindow.showUnconfiguredChanges(showUnconfiguredFlag);
                    
                    // Update tab panel.
                    IC_attachmentsPanel tabPanel = getActiveTabPanel();
                    if(tabPanel != null)
                    {
                        tabPanel.showUnconfiguredChanges(showUnconfiguredFlag);
                    }
                    
                    // Markup mode is false unless the reopen constructor passed true.
                    newWindow.setMarkupMode(inMarkupMode);
                    
                }
                // Architecture Table Filters: Part Solutions
                if(newWindow != null && newWindow.getTopBOMLine() != null && (newWindow.getTopBOMLine().getItem() instanceof TCComponentArchitecture))
                {

                	// Architecture structures get occurrence type filters.
                	int printFilterFlag =0;
                	//Code to check Part Solution checkbox based on preference.
	               	boolean isFilterOn = getTCSession().getPreferenceService().isTrue(1, "PDShowHidePartSolutions"); 
	               	// The type list is loaded once per operation, from all occurrence types plus
	               	// "NULL".
	               	if ( m_occType == null || m_occType.isEmpty())
	               	{
	               		m_occType = new HashSet();
		               	DisplayTypeInfo filters[] = TypesLoader.loadOccurrenceTypes((TCSession) getSession(), null);
		               	for( DisplayTypeInfo typeInfo : filters)
		               	{
		               		this.m_occType.add(typeInfo.getTypeName());
		               	}
	               		this.m_occType.add("NULL");  
	               	}
	               	
	               		String occTypes[]= null;
	               		// The ArchPartUsages type is added to or removed from the filter according
	               		// to the preference; the whole list is applied either way.
	               		if(isFilterOn)
	               		{
	               			m_occType.add("ArchPartUsages");
	               			occTypes = new String[m_occType.size()];
	                   		m_occType.toArray(occTypes);
	                 		newWindow.setOccTypeFilters(occTypes,true);
	               		}
	               		else
	               		{
	               			m_occType.remove("ArchPartUsages");
	               			occTypes = new String[m_occType.size()];
	                   		m_occType.toArray(occTypes);
	                 		newWindow.setOccTypeFilters(occTypes,true);
	               		}
               	}
                
                // After opening an arrangement, the window's cached active_arrangement is dropped
                // and a property change is fired, so listeners read the new value.
                if (activeArrangement != null)
                {
                	newWindow.clearCache("active_arrangement");
        			newWindow.fireBOMWindowPropertyChangeEvent("active_arrangement");
                }
                
                // With incremental change management on, the panel registers with the effectivity
                // change control; closeSignaled deregisters it.
                if (icmFlag )
                {
                    if (pseApp.getEffectivityChangeControl() != null)
                    {
                        pseApp.getEffectivityChangeControl().registerIncrementalChangePanel(BOMPanel.this);
                    }
                }
                // A top line with no configured revision is closed again with a message.
                if (newTopLine != null && newTopLine.getItemRevision() == null)
                {
                    MessageBox.post(Utilities.getParentFrame(BOMPanel.this),
                            reg.getString("noConfigured.MESSAGE"), reg.getString("noConfigured.TITLE"), 
                            4);
                    
                    closeBOMWindow();
                    
                    return;
                }
                
                // After the new BOM window is opened, set the root in the UI thread
                AIFComponentContext root = new AIFComponentContext(bomWindow, newTopLine, "top_line");
                // The root is set on the event thread, after this operation has finished changing
                // the window.
                SwingUtilities.invokeLater(new SetRoot(root, newWindow));
                
                final TCComponentDataset tmpPvDs1 = tmpPvDs;
                // Posted after SetRoot, so the product view opens and the session-ready event
                // fires after the tree has its root.
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (tmpPvDs1 != null)
                        {
                            ProductViewDatasetHelper.openProductView_AWT(pseApp, tmpPvDs1);
                        }
                        
                        // BOM_PANEL_OPENED_READY fires only for opens from a session string.
                        if (sessionCLIString != null)
                        {
                            firePropertyChangeEvent("BOM_PANEL_OPENED_READY", new Object(),
                                    new Object());
                        }
                    }
                });
                // The window and the pended-edit toggle follow the redlining preference read in
                // the constructor.
                if(redliningMode == true)
                {
                	newWindow.setRedliningMode(true);
                    Activator.getDefault().setToggleProperty("com.teamcenter.rac.pse.common.BOMPanel.IN_PENDED_EDIT_MODE", true, this);
                }
                else
                {
                	newWindow.setRedliningMode(false);
                	Activator.getDefault().setToggleProperty("com.teamcenter.rac.pse.common.BOMPanel.IN_PENDED_EDIT_MODE", false, this);
                }
                // The clamped restructure level from the constructor.
                newWindow.setRestructureLevel(restructureLevel);
            }
            catch (InvocationTargetException e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
            catch (InterruptedException e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
            catch (TCException e)
            {
                // The code-12345 markers are thrown out of the operation; every other TCException
                // is shown.
                if (e.errorCodeCount == 1 && e.errorCodes[0] == 12345)
                    throw e;
                    
                MessageBox.post(Utilities.getParentFrame(BOMPanel.this), e);
            }
            catch (Exception e)
            {
                MessageBox.post(Utilities.getParentFrame(BOMPanel.this), e);	            	
            }
            finally 
            {
                // Undoes the user-level end-item preference set for this open, even if the open
                // failed.
                if(m_isEndItemEnabledForPSE)
                {
                    	OSGIUtil.getService(com.teamcenter.rac.common.Activator.getDefault(),
                    	      	 TCPreferenceService.class).removePreferenceInstanceAtLocation(TCPreferenceService.TCPreferenceLocation.USER_LOCATION,
                    	      			"TCEnableEndItem");
                }
            }
            
            Timing.stop(startTime, "ECM", "BOMPanel->BOMOpenOp()->Opening an assembly in PSE");
            // Set at the end of every run that reached this point, including failed opens whose
            // errors were shown above.
            Activator.getDefault().setToggleProperty("com.teamcenter.rac.pse.PSEApplicationPanel.PSE_BOM_WINDOW_OPEN", true, this);
           
        }

		/**
		 * Applies the structure context's configuration to the new window when a context title is
		 * set: effectivity groups, closure rule, variant rules, then display flags.
		 */
		private void configureBomWindowFromStructureContext(TCSession session, TCComponentBOMWindow window)
				throws TCException, BOMVariantRulePartialException {
			if(m_structureContxtTitle != null){
				TCComponentConfigurationContext context = m_structureContext.askConfigContext();
				configureEffeGrpFromConfigurationContext(window, context);
				configureClosureRuleFromConfigurationContext(session, window, context);
				configureVariantRuleFromConfigurationContext(window, context);
				configurePrefBasedFlagsFromConfigurationContext(window, context);
			}
		}

		/**
		 * Copies the context's show-unconfigured and show-suppressed settings to the window; a
		 * null context changes nothing.
		 */
		private void configurePrefBasedFlagsFromConfigurationContext(TCComponentBOMWindow window,
				TCComponentConfigurationContext context) throws TCException {
			if(context != null){
				boolean showUnconfiguredChanges = context.getShowUnconfiguredChangesValue();
				boolean showUnconfiguredOccEff = context.getShowUnconfiguredOccEffValue();
				boolean showUnconfiguredVar = context.getShowUnconfiguredVarValue();
				boolean showSuppressLine = context.isShowSuppressLine();
				window.showUnconfiguredOccs(showUnconfiguredOccEff);
				window.showUnconfiguredChanges(showUnconfiguredChanges);
				window.showSuppressedOccs(showSuppressLine);
				if(showUnconfiguredVar){
					window.showVariants();
				}else{
					window.hideVariants();
				}
			}
		}

		/**
		 * The operation's own variant rule becomes the window's SOS name and, in a product
		 * configurator context, its only configurator rule name. Several saved rules in the
		 * context are applied together in overlay mode; a single rule is not applied here.
		 */
		private void configureVariantRuleFromConfigurationContext(TCComponentBOMWindow window,
				TCComponentConfigurationContext context) throws TCException, BOMVariantRulePartialException {
			if(context != null){
				if(variantRule != null){
					if(PCASupportHelper.hasProductConfiguratorContext(window)){
						String[] ruleNames = {variantRule.toStringLabel()};
						bomWindow.setVariantRuleNames(ruleNames);
					}
					bomWindow.setCurrentSOSName(variantRule.toStringLabel(), false, false);
				}
				// A single rule, or none, leaves the window's variant configuration as opened.
				TCComponent[] variantRules = context.getReferenceListProperty("variant_rules");
				// Several saved variant rules are applied together in overlay mode
				if(variantRules != null && variantRules.length > 1){
					List list = new ArrayList<>(variantRules.length);
					for(int i = 0; i < variantRules.length; i++){
						list.add((TCComponentSavedVariantRule) variantRules[i]);
					}
					window.setVariantConfigurationMode(TCComponentBOMWindow.VariantConfigurationMode.Overlay);
					BOMVariantSOAHelper.overrideVariantRulesInOverlay(window, list);
					BOMVariantSOAHelper.applyVariantRules(window, window.askVariantRules());
				}
			}
		}

		/**
		 * The context's closure rule is applied with no variables and an empty user-entry map, and
		 * its name is stored for the title.
		 */
		private void configureClosureRuleFromConfigurationContext(TCSession session, TCComponentBOMWindow window,
				TCComponentConfigurationContext context) throws TCException {
			if(context != null){
				TCComponent closureRule = context.getReferenceProperty("closure_rule");
				if(closureRule != null && closureRule instanceof TCComponentClosureRule){
					TCComponentClosureRule rule = (TCComponentClosureRule) closureRule;
					// An empty variable array, so no closure rule variables are set.
					Structure.ClosureRuleVariableInfo[] infos = new Structure.ClosureRuleVariableInfo[0];
					StructureService.getService(session).setClosureRuleVariablesAndValues(window, rule.getName(), infos);
					window.setClosureRule(rule);
					window.setClosureRuleUserEntriesMap(new HashMap<>(0));
					window.setClosureRuleName(rule.getName());
				}
			}
		}

		/**
		 * The context's effectivity group list, if not empty, is set on the window as item
		 * revisions.
		 */
		private void configureEffeGrpFromConfigurationContext(TCComponentBOMWindow window,
				TCComponentConfigurationContext context) throws TCException {
			if(context != null){
				TCProperty effGrpProperty = context.getTCProperty("Fnd0EffectvtyGrpList");
				TCComponent[] components = null;
				if(effGrpProperty != null){
					components = effGrpProperty.getReferenceValueArray();
				}
				int count = 0;
				if(components != null){
					count = components.length;
				}
				if(count != 0){
					// Copying into a TCComponentItemRevision array requires every element to be a
					// revision; any other type makes Arrays.copyOf throw ArrayStoreException.
					TCComponentItemRevision[] revisions = Arrays.copyOf(components, count, TCComponentItemRevision[].class);
					window.setEffGrpRevs(revisions);
				}
			}
		}

		/**
		 * True only when the running application is the Structure Manager application and
		 * EndItemState is true; pseApp is preferred, and the current application is used after
		 * close.
		 */
		private boolean isEndItemPreferenceSetForPSE(){
			String applicationId;
			if(pseApp != null){
				applicationId = pseApp.getApplicationId();
			}else{
				applicationId = AIFUtility.getCurrentApplication().getApplicationId();
			}
			if(applicationId != null && applicationId.equals("com.teamcenter.rac.pse.PSEApplication")){
				Boolean endItemState = OSGIUtil.getService(Activator.getDefault(),
						TCPreferenceService.class).getLogicalValue("EndItemState");
				if(endItemState != null && endItemState){
					return true;
				}
				return false;
			}
			return false;
		}
	}
    
    /**
     * Implementation of Runnable interface to set the root of context in the UI
     * thread
     */
    private final class SetRoot implements Runnable
    {
        /**
         * The context to show and the window it belongs to, captured by the open operation.
         */
        private final AIFComponentContext root;
        private final TCComponentBOMWindow bomWin;
        
        private SetRoot(AIFComponentContext root, TCComponentBOMWindow bomWin)
        {
            this.root = root;
            this.bomWin = bomWin;
        }

        /**
         * Runs on the event thread. It sets the window, fills the tree through setRoot, rebuilds
         * the rule name and updates search availability; failures are logged.
         */
        public void run()
        {
            try
            {
            	bomWindow = bomWin;
                setRoot(root);
                updateRuleName();
                updateSearchAvailable();
            }
            catch (Exception e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
            
            // The application is told about the open even when the steps above failed, as long as
            // a root was given.
            if (root != null)
            {
            	pseAppPan.fireApplicationOpen((TCComponent)root.getComponent());
            }
        }
    }

	/**
	 * One instance listens to this panel and every descendant: a press selects the panel, and a
	 * click ends a stray cell edit and keeps the attachments focus in step. As a container
	 * listener it attaches itself to children added later and detaches from removed ones.
	 */
	private final class BOMPanelSelectionListener extends MouseAdapter implements ContainerListener{

		/**
		 * Attaches to this panel and every component already inside it.
		 */
		private BOMPanelSelectionListener(){
			recursivelyAddListeners(BOMPanel.this);
		}

		/**
		 * Called from closeSignaled to detach from the whole tree of components.
		 */
		private void remove(){
			recursivelyRemoveListeners(BOMPanel.this);
		}

		@Override
		public void componentAdded(ContainerEvent e) {
			recursivelyAddListeners(e.getChild());            
		}

		@Override
		public void componentRemoved(ContainerEvent e) {

			recursivelyRemoveListeners(e.getChild());
		}

		@Override
		public void mouseClicked(MouseEvent e) {

			/*
			 * If we have a cell editor manually tell the table to stop editing
			 * prior to any actions triggered by the click. If we don't this
			 * stealth cell editor can mask the first mouse click as editor -> table
			 * when using things like the search palette.
			 */

			BOMTreeTable tt = getTreeTable();
			if(tt.isEditing()){
				final boolean weAreInsidePseTable = tt.rowAtPoint(e.getPoint())>=0;
				if(!weAreInsidePseTable){
					if(e.getClickCount()>=1&&!e.isPopupTrigger()){
						tt.getCellEditor().stopCellEditing();
					}
				}
			}

			/*
			 * Keep the selection state of the attachments panel in sync.
			 */

			if(tabPanelShown){
				// With the tabs shown, a click while the attachments tab is selected and marked
				// selected moves focus to that panel and enables it; any other click takes the
				// focus away.
				boolean attn = false;
				final int tabPanSelIdx = tabPanel.getSelectedIndex();
				if(tabPanSelIdx==ATTACHMENTSPANEL_INDEX&&attachmentsPanel!=null){
					if(attachmentsPanel.getSelected()){
						tabPanelHasFocus = true;
						attachmentsPanel.setSelected(false);
						attachmentsPanel.enablePanel(true);
						attn = true;
					}else{
						attn = disableAttachmentPanel();
					}
				}else{
					disableAttachmentPanel();
				}
				// isAttachPanelSelected records whether the last click left the attachments panel
				// highlighted.
				boolean attachmentPanelWasHighlighted = isAttachPanelSelected;
				if(attachmentPanelWasHighlighted != attn){
					isAttachPanelSelected = attn;
				}
			}

		}

		@Override
		public void mousePressed(MouseEvent e) {
			select();
		}

		/**
		 * Walks the whole component tree, adding the mouse listener to every component and the
		 * container listener to every container.
		 */
		private final void recursivelyAddListeners(Component child){
			child.addMouseListener(BOMPanelSelectionListener.this);

			if(child instanceof Container){
				((Container)child).addContainerListener(BOMPanelSelectionListener.this);
				for(Component c: ((Container)child).getComponents()){
					recursivelyAddListeners(c);
				}
			}
		}

		/**
		 * A NullPointerException while removing the mouse listener is logged at debug level, and
		 * the walk continues to the children.
		 */
		private final void recursivelyRemoveListeners(Component child){
			try{
				child.removeMouseListener(BOMPanelSelectionListener.this);
			}catch(NullPointerException e){
				/*
				 * If we reach the call stack here, the component had no mouse listeners,
				 * or the local mouse listener to be removed. Either way the tripped 
				 * exception is safe and should be ignored.
				 */	
				logger.debug(e.getLocalizedMessage(), e);
			}

			if(child instanceof Container){
				((Container)child).removeContainerListener(BOMPanelSelectionListener.this);

				for(Component c: ((Container)child).getComponents()){
					recursivelyRemoveListeners(c);
				}
			}
		}

	}

	/** The panel that is displayed when the referencers panel is not created yet. */
	private final class DelayedReferencersPanel extends AbstractDelayedPanel implements
	InterfaceUnderlyingComponentOfLineChangeEventListener
	{
		/** The current line. */
		private TCComponentBOMLine      currentLine;

		/**
		 * Gets the panel this delayed panel should delay for.
		 * 
		 * @return the child panel
		 */
		public JPanel getChildPanel()
		{
			// Null until the tab is first shown.
			return referencersPanel;
		}

		/**
		 * Creates the referencers panel.
		 */
		protected void createPanel()
		{
			// Built with the current selection and the current revision rule; with nothing
			// selected it shows no component.
			referencersPanel = new ReferencersPanel(BOMPanel.this.getApp(), false, false, false, false);

			TreeTableNode[] selectedBOMLines = BOMPanel.this.getTreeTable().getSelectedNodes(BOMLineNode.class);
			if(selectedBOMLines.length > 0)
			{
				try
				{
					openBOMLine(((BOMLineNode) selectedBOMLines[0]).getBOMLine());
				}
				catch (TCException e)
				{
					logger.error(e.getLocalizedMessage(), e);
				}
			}
			else
				referencersPanel.setComponent(null);
			// Add revision rule
			referencersPanel.setCurrentRevisionRule(BOMPanel.this.getRevisionRule(), (short) 2);
			add(referencersPanel);
		}

		/**
		 * Close panel.
		 */
		public void closePanel()
		{
			setCurrentBOMLine(null);
		}

		/**
		 * Displays the referencers panel for the indicated selected line.
		 * 
		 * @param selectedBOMLineToOpen
		 *            selected BOM line
		 * @throws TCException
		 *             the tC exception
		 */
		public void openBOMLine(final TCComponentBOMLine selectedBOMLineToOpen) throws TCException
		{
			// Before the real panel exists only the tracked line changes; the panel shows the
			// current selection when it is built.
			if (referencersPanel != null)
			{
				TCComponent objectToShow = null;

				// A GDE line shows its bl_line_object; any other line shows its item revision.
				if (selectedBOMLineToOpen instanceof TCComponentGDELine)
				{
					objectToShow = selectedBOMLineToOpen.getRelatedComponent("bl_line_object");
					referencersPanel.setComponent(objectToShow);
				}
				else
				{
					final TCComponentItemRevision revToShow = selectedBOMLineToOpen.getItemRevision();
					objectToShow = revToShow;
					referencersPanel.setComponent(objectToShow);
				}
			}
			// The tracked line is updated even before the panel exists, so later changes to the
			// line's objects are heard.
			setCurrentBOMLine(selectedBOMLineToOpen);
		}

		private void setCurrentBOMLine(TCComponentBOMLine newLine)
		{

			// Moves the underlying-component listener from the old line to the new one; null on
			// either side skips that step, so closePanel simply stops listening.
			if (newLine != currentLine)
			{
				try
				{
					final TCComponentBOMWindowType bomWindowType = (TCComponentBOMWindowType) BOMPanel.this.getApp().getSession().getTypeComponent("BOMWindow");

					if (currentLine != null) bomWindowType.removeUnderlyingComponentEventListener(this, currentLine);
					if (newLine != null) bomWindowType.addUnderlyingComponentEventListener(this, newLine);

				}
				catch (TCException e)
				{
					logger.error(e.getLocalizedMessage(), e);
				}

				currentLine = newLine;
			}
		}

		/**
		 * Line components changed.
		 * 
		 * @param ev
		 *            the event
		 */
		public void lineComponentsChanged(UnderlyingComponentOfLineChangeEvent ev)
		{   
			// Reopens the line named in the event, so the panel follows changes to the line's
			// underlying object.
			if (ev instanceof UnderlyingComponentOfBOMLineChangeEvent)
			{
				try
				{
					TCComponentBOMLine lineToDisplay = ((UnderlyingComponentOfBOMLineChangeEvent) ev).getBOMLine();
					openBOMLine(lineToDisplay);
				}
				catch (TCException err)
				{
					logger.error(err.getLocalizedMessage(), err);
				}
			}

		}
	}

	/**
	 * Attachments panel that follows tree selection only while the shared isAttachmentPanelActive
	 * flag is true; the tab change listener and swingsetTabPanelShown switch the flag.
	 */
	private class IC_attachmentsPanel extends AttachmentsPanel
	{

		/**
		 * Creating the panel turns the shared flag on.
		 */
		public IC_attachmentsPanel(AbstractBOMLineViewerApplication app, TCComponentBOMWindow bomWindow) {
			super(app, bomWindow);
			isAttachmentPanelActive = true;		
		}

		@Override
		protected void valueHasChanged(TreeSelectionEvent evt)
		{
			if (isAttachmentPanelActive == true)
			{
				super.valueHasChanged(evt);		
			}
		}
		/**
		 * Set the panel to active state. activate the panel
		 */
		public void setActive() 
		{
			// Activation also syncs the panel with the current tree selection, which it may have
			// missed while inactive.
			isAttachmentPanelActive = true;
			/* When active sync the attachment panel with the bom selected*/
			attachmentsPanel.processMainPanelSelectionChange(treeTable.getSelectedContextObjects());
		}

		/**
		 * Set the panel to in active state. deactivate the panel
		 */
		public void setInActive() 
		{
			// While inactive, selection changes from the tree and from the panel's own tree are
			// dropped.
			isAttachmentPanelActive = false;

		}
		/**
		 * Both overrides drop updates while the panel is inactive.
		 */
		@Override
		public void  processMainPanelSelectionChange(final AIFComponentContext[] selection)
		{
			if (isAttachmentPanelActive == true)
			{
				super.processMainPanelSelectionChange(selection);
			}
		}
	}
}
