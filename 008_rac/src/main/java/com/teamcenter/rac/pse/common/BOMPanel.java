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

public class BOMPanel extends JPanel implements InterfaceAIFComponentEventListener, InterfaceSignalOnClose, InterfaceConfigurable2, InterfaceBOMTreeTableWindowChangeListener, InterfaceIncrementalChangePanel, InterfaceStructurePanel, InterfaceServerRestored, InterfaceExcelExportable, ISourceProviderListener {

    /**
     * Forwards viewer visibility changes so the viewer can react when the panel holding it is
     * shown or hidden.
     */
    private final class BOMPanelHierarchyListener
        implements HierarchyListener
    {

        /**
         * Acts only when the showing state changed and the tab panel exists. It passes the
         * viewer's own showing state, which can differ from this panel's.
         */
        public void hierarchyChanged(HierarchyEvent hierarchyevent)
        {
            long l = hierarchyevent.getChangeFlags();
            // 4 is HierarchyEvent.SHOWING_CHANGED
            if((l & 4L) != 0L && tabPanel != null)
                viewerVisibilityChanged(bomViewerManager.getViewer().isShowing());
        }

    }

    public interface IBOMPanelCloseListener
    {
        boolean confirmClose();
    }

    /**
     * Keeps the delayed referencers panel pointed at the BOM line the user selects in the tree
     * table.
     */
    private final class SelectionListener
        implements TreeSelectionListener
    {

        public void valueChanged(TreeSelectionEvent treeselectionevent)
        {
            TreeSelectionModel treeselectionmodel = treeTable.getTree().getSelectionModel();
            // Only a selection of exactly one row is handled. Empty or multiple selections leave
            // the referencers panel on whatever it showed before.
            if(treeselectionmodel.getSelectionCount() == 1)
            {
                Object obj = (TreeTableNode)treeselectionmodel.getSelectionPath().getLastPathComponent();
                // Rows that are not BOM line nodes are ignored.
                if(obj instanceof BOMLineNode)
                {
                    TCComponentBOMLine tccomponentbomline = ((BOMLineNode)obj).getBOMLine();
                    // With no delayed referencers panel this listener does nothing.
                    if(delayedReferencersPanel != null)
                        try
                        {
                            if(tccomponentbomline != null)
                                delayedReferencersPanel.openBOMLine(tccomponentbomline);
                        }
                        catch(TCException tcexception)
                        {
                            // A failure to open the line is logged at debug level only, so
                            // selection continues normally and the panel keeps its previous
                            // content.
                            logger.debug("traceback,exception,tcexception", tcexception);
                        }
                }
            }
        }

    }

    private static final Logger logger = Logger.getLogger(BOMPanel.class);
    /**
     * Maps the thirteen java.awt.Color constant names, filled in the static initializer, to their
     * colors. Keys are case-sensitive and match the field names, such as "lightGray", so
     * "LightGray" finds nothing.
     */
    private static final Map<String, Color> colorNameMap = new HashMap<>(13);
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
    public static final String BOM_PANEL_OPEN_READY = "BOM_PANEL_OPENED_READY";
    public static final String BOM_FROZEN_COL_PREF = "BOM_Frozen_Column_Count";
    public static final String BOM_DISPLAY_ATT_PANEL_PREF = "BOM_Display_Attachments_Panel";
    public static final String BOM_DISPLAY_VARIANTS_PANEL_PREF = "BOM_Display_Variant_Super_Panel";
    public static final String BOM_DISPLAY_REF_PANEL_PREF = "BOM_Display_Referencer_Panel";
    public static final String PSE_SHOW_DATA_PANEL_DEFAULT_PREF = "PSEShowDataPanelDefaultPref";
    public static final String ENABLE_END_ITEM_KEY = "TCEnableEndItem";
    private static final String BOM_WINDOW_MONO_MODE = "fnd0bw_is_mono_mode";
    /**
     * Runs during field initialization, before any constructor body, so the registry is already
     * available to the constructors.
     */
    private final Registry reg = Registry.getRegistry(this);
    public static final String END_ITEM_KEY = "EndItemState";
    protected BOMTreeTable treeTable;
    protected AbstractPSEApplication pseApp;
    protected AbstractPSEApplicationPanel pseAppPan;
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
    private boolean tabPanelShown = false;
    private boolean tabPanelHasFocus = false;
    private boolean hasLegacy = false;
    private JTabbedPane tabPanel;
    private JComponent current;
    /**
     * A value of -1 together with knowDividerLocation false means no divider position has been
     * recorded yet.
     */
    private int dividerLocation = -1;
    private boolean knowDividerLocation = false;
    /**
     * Same convention as dividerLocation, kept separately for the markup split.
     */
    private int mkDivLocation = -1;
    private boolean mkKnowDivLocation = false;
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
    private long startTime;
    /**
     * Static, so one start time is shared by every BOMPanel in the session. It is reset to 0 when
     * the class loads.
     */
    public static long BOMOpenOpStartTime;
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
     * These tab indexes are public, static and not final, so any code can change them. The first
     * six must stay in the same order as the names in tabPanels.
     */
    public static int VARIANTPANEL_INDEX = 0;
    public static int VIEWERPANEL_INDEX = 1;
    public static int REFERENCERSPANEL_INDEX = 2;
    public static int GENEALOGYPANEL_INDEX = 3;
    public static int ATTACHMENTSPANEL_INDEX = 4;
    public static int INCREMENTALCHANGEPANEL_INDEX = 5;
    /**
     * Indexes 6 and 7 have no entry in tabPanels. Using either to index that array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int VENDORPARTSPANEL_INDEX = 6;
    public static int VARIABILITYPANEL_INDEX = 7;
    public int CUR_USED_INDEX = 0 ;
    private ImageIcon debugIcon;
    private static ImageIcon saveIcon;
    private static String saveTip;
    private static ImageIcon savedIcon;
    /**
     * Tab names stored by position. Element i belongs to the tab whose *_INDEX constant equals i,
     * for i from 0 to 5.
     */
    private static final String tabPanels[];
    private static final String PSE_TAB_PANEL = "PSETabPanel";
    private static final String LAST_TAB_PANEL = "LastTabPanel";
    private String view_type;
    public static final String REVISION_RULE_PROPERTY = "revisionRule";
    public static final String REVISION_RULE_UPDATE = "revisionRuleUpdate";
    protected TCViewerPanel viewerPanel;
    protected BOMViewerManager bomViewerManager;
    private JButton closeButton;
    private BOMEventHandler bomEventHandler;
    private List<ChangeListener> bomPanelChangeListeners;
    private Set<PSESearchResultListener> pendingSearchResultListeners;
    private BOMPanelHierarchyListener hierarchyListener;
    private boolean icmFlag;
    private JPanel contextPanel;
    private JLabel contextLabel;
    private String sosName = "";
    private boolean sosModified = false;
    private int readModeReg;
    private int editModeReg;
    private boolean saveStarted = false;
    private boolean isAttachPanelSelected = false;
    private CreateVariabilityPanel variabilityPanel;
    private String globalOptionItemIDs[];
    private boolean redliningMode = false;
    public static final String IN_PENDED_EDIT_MODE = "com.teamcenter.rac.pse.common.BOMPanel.IN_PENDED_EDIT_MODE";
    public static final int OVERLAY_TITLE_LENGTH = 50;
    private PropertyChangeSupport propertySupport;
    private String m_structureContxtTitle;
    private TCComponentStructureContext m_structureContext = null;
    private int restructureLevel = 2;
    private boolean qSearchEnabled = true;
    /**
     * Held in a set, so a listener added twice is kept once, and listeners are visited in no
     * defined order.
     */
    private final Set<IBOMPanelCloseListener> m_closeLsnrs = new HashSet<>();
    private boolean recoveredSession = false;
    private boolean m_isDeleteTopItemOnClose = false;
    private JButton saveButton;
    private boolean bomEditDialogDone = false;
    private boolean bomEditCreated = false;
    private boolean isDefaultRevRule = false;
    private boolean m_dirty = false;
    private Font m_oldFont = null;
    private boolean isAttachmentPanelActive = true;

    public BOMPanel(AbstractPSEApplicationPanel abstractpseapplicationpanel)
    {
        this(abstractpseapplicationpanel, null, null, null);
    }

    /**
     * Runs once when the class loads, before any BOMPanel is built, so colorNameMap and tabPanels
     * are always filled before instances use them.
     */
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
        BOMOpenOpStartTime = 0L;
        // The order here is fixed by the *_INDEX constants. For example, "ReferencersPanel" sits
        // at 2, matching REFERENCERSPANEL_INDEX. Reordering these names or inserting one without
        // moving the constants to match breaks that lookup.
        tabPanels = (new String[] {
            "VariantPanel", "ViewerPanel", "ReferencersPanel", "GenealogyPanel", "AttachmentsPanel", "IncrementalChangePanel"
        });
    }
}
