/*
 * Shows a TCComponent and the objects that use or reference it as an expandable graph of
 * ReferencerUINode objects, and runs the searches that grow that graph. A search starts from
 * startReferencersSourceOperation or from a popup mode item. That stores the ReferencerSearchRule
 * in a shared field and queues IC_SearchReferencersOperation, which runs performWhereUsed or
 * performWhereReferenced off the Swing thread. Those dispatch on the rule's depth to one-level,
 * all-levels or top-level routines that call the data-management services and then add child
 * nodes, mostly through runnables posted to the Swing thread. Mouse presses keep m_selectedNodes
 * in step with each node's selected flag and notify SelectReferencerNodeListeners, and the inner
 * selection helper passes that selection on to Eclipse listeners. Session events delete or relabel
 * nodes, the ReferencerDefaults cookie keeps per-type modes and the layout, and close must be
 * called to unregister the session listener.
 */
package com.teamcenter.rac.common.referencers;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.aifrcp.SwingRCPSelectionHelper;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAppearanceGroup;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMView;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.providers.PropertiesLoader;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.AbstractUINode;
import com.teamcenter.rac.util.ComponentPrinter;
import com.teamcenter.rac.util.CompoundIcon;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.GraphPanel;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.iPopupMenu;
import com.teamcenter.rac.util.jface.OrderedSelectionProvider;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.core._2007_01.DataManagement;
import com.teamcenter.soa.client.model.ServiceData;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeSupport;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;

/**
 * Extends GraphPanel for layout and drawing of the AbstractUINode tree. The panel is the mouse
 * listener of every node it creates, the session's component event listener, and an Eclipse
 * ISelectionProvider whose listeners are held by m_selectionHelper.
 */
public class ReferencersGraphPanel extends GraphPanel
        implements MouseListener, InterfaceAIFComponentEventListener, ISelectionProvider, IAdaptable
{
    private iPopupMenu applicationPopupMenu;
    private JCheckBoxMenuItem whereUsedCheckBox;
    private JCheckBoxMenuItem whereReferencedUserCheckBox;
    private JCheckBoxMenuItem whereReferencedPOMCheckBox;
    /**
     * Receives mode switches (setupWhereUsed and the two where-referenced setups), single and
     * double clicks on nodes, the revision rule from opened BOM lines and the new root component
     * after an open.
     */
    private IReferencersUIControl m_parentUIControl;
    /**
     * Edge color per function mode: key 3 is where-used, keys 2 and 1 are where-referenced. Filled
     * in initUI and read by setLayoutManager, which uses only keys 3 and 1.
     */
    private Map<Integer, Color> relationColorMap = new HashMap<>();
    private final Registry r = Registry.getRegistry(ReferencersGraphPanel.class);
    /**
     * Top of the displayed tree; changed only through setRootNode so that GraphPanel's root stays
     * the same node. It is replaced when a search reports an auto-selected parent that differs
     * from the current root.
     */
    private ReferencerUINode rootNode;
    private TCSession m_session;
    private List<SelectReferencerNodeListener> listeners = new ArrayList<>();
    /**
     * Rule of the most recent search. Every search routine and setNodeToolTip read it, and
     * createRequestAndUpdate may store a rebuilt copy while a search is running.
     */
    private ReferencerSearchRule referencerSearchRule;
    private String displayProperty;
    /**
     * Set once by the constructor. When true, opened components always get the POM
     * where-referenced mode and the POM menu item is always shown.
     */
    private boolean whereReferencedPOMOnly;
    /**
     * Function modes. The search code compares getFunctionMode() and node types against the
     * literal values 1, 2 and 3 rather than these names.
     */
    public static final int WHERE_REFERENCED_USER = 1;
    public static final int WHERE_REFERENCED_POM = 2;
    public static final int WHERE_USED = 3;
    public static final String WHERE_REF_POM_ON = "1";
    public static final String WHERE_REF_POM_OFF = "0";
    /**
     * Search depths as returned by ReferencerSearchRule.getDepth(). The dispatch in
     * performWhereUsed and performWhereReferenced sends any value other than 0 and 1 to the
     * top-level routines.
     */
    public static final int ONE_LEVEL = 0;
    public static final int ALL_LEVELS = 1;
    public static final int TOP_LEVEL = 2;
    public static int WU_FILTER_ALL_LEVELS = 0;
    public static int WU_FILTER_TOP_LEVEL = 1;
    private static final int WR_ONE_LEVEL = 1;
    private static final int WR_ALL_LEVELS = -1;
    private static final int WR_TOP_LEVEL = -1;
    /**
     * Partial-error codes checked by handlePartialError. The three access-denied codes make an
     * error entry ignorable, the configured error is tolerated only during all-level where-used,
     * and WHERE_USED_ERROR gets its own message in performWhereUsed.
     */
    private static final int READ_ACCESS_DENIED = 214000;
    private static final int ACCESS_DENIED = 2010;
    private static final int POM_ACCESS_DENIED = 515001;
    private static final int WHERE_USED_ERROR = 214112;
    private static final int WHERE_USED_CONFIGURED_ERROR = 43213;
    /**
     * Layout options for setLayoutManager and the saved layout cookie; any value other than 0 and
     * 1 gives the tree-look layout.
     */
    public static final int REVERSEHORIZONTAL_LAYOUT = 0;
    public static final int VERTICAL_LAYOUT = 1;
    public static final int TREELOOK_LAYOUT = 2;
    public static final String WHERE_REF_POM_PREFERENCE = "WhereReferencePOMPref";
    public static final String WHEREUSED_ALL_LEVEL_BATCH_PREF = "ImpactAnalysisViewWhereUsedBatchSize";
    private static final int startPos = -1;
    /**
     * Appended to a component type name to form the cookie key that holds the last mode used for
     * that type.
     */
    public static final String FUNCTION_MODE = ".FUNCTION";
    public static final String WU_PROPERTY = "WHERE_USED.DISPLAY_PROPERTY";
    public static final String WU_TYPE_FILTER_ENABLED = "WHERE_USED.TYPE_FILTER_ENABLED";
    public static final String WU_FILTER_TYPE = "WHERE_USED.FILTER_TYPE";
    public static final String WU_FILTER_LEVELS = "WHERE_USED.FILTER_LEVELS";
    public static final String WU_FILTER_INC_SUBTYPES = "WU_FILTER_INC_SUBTYPES";
    /**
     * The panel's own record of the selection, in the order nodes were added. It is separate from
     * each node's selected flag, and the mouse and selection methods update both together.
     */
    private List<ReferencerUINode> m_selectedNodes = new ArrayList<>();
    private final IC_SelectionHelper m_selectionHelper = new IC_SelectionHelper();
    /**
     * When true, all-level user where-referenced marks repeated referencers with a duplicate icon
     * instead of drawing them plainly; set from the Where_Ref_Avoid_Duplicate_Expansion preference
     * in initUI.
     */
    protected boolean ignoreDuplicates = false;
    private String usageTitle = null;
    public static final String WU_REVISION_RULE_PARAM = "revision_rule";
    public static final String WU_PRECISE_FLAG_PARAM = "whereUsedPreciseFlag";
    public static final String WU_NUBER_OF_LEVELS_PARAM = "numLevels";
    public static final String USAGE_TITLE = "usageTitle";
    /**
     * Result count above which all-level searches ask for confirmation. It is 100 unless the
     * TC_ImpactAnalysis_Display_Limit preference gives a value.
     */
    protected int m_displayLimitNumber = 100;
    public static final String TC_IMPACTANALYSIS_DISPLAY_LIMIT = "TC_ImpactAnalysis_Display_Limit";
    /**
     * Stops createRequestAndUpdate from repeating its limit warning for every batch and level. It
     * is cleared whenever a response with partial errors gets through handlePartialError without
     * throwing.
     */
    private boolean shownDisplayLimitErrorOnce = false;
    private OrderedSelectionProvider m_OrderedSelectionProvider;
    /**
     * Written by a dialog on the Swing thread and read by the operation thread after invokeAndWait
     * returns. It is reset to 2 before each check so that a 1 left over from an earlier check
     * cannot stop a new search.
     */
    private int confirmationResult = 2;
    /**
     * True while whereUsedAllLevels runs, false in the one-level and top-level where-used paths.
     * handlePartialError reads it to decide whether the configured error is tolerated.
     */
    private boolean m_isWhereUsedAllLevels = false;
    /**
     * Recomputed at each level of whereUsedAllLevels. It is true only when that level has a single
     * input node whose component is the root's component.
     */
    private boolean m_evaluateAutoSelectedNode = true;
    /**
     * Created on first use by firePropertyChangeEvent.
     */
    private PropertyChangeSupport propertySupport;
    public static final String AUTO_CONFIGURED_NODE_UPDATE = "AUTO_CONFIGURED_NODE_UPDATE";


    /**
     * Same as the two-argument constructor with the POM-only mode off.
     */
    public ReferencersGraphPanel(IReferencersUIControl parentUIControl)
    {
        this(parentUIControl, false);
    }

    /**
     * Looks up the session first. When there is none, the menus and preferences are not set up and
     * no session listener is registered, but the selection helper is still added as a node
     * listener.
     */
    public ReferencersGraphPanel(IReferencersUIControl parentUIControl, boolean whereReferencedPOM)
    {


        this.m_parentUIControl = parentUIControl;
        this.m_session = getTCSession();
        if (this.m_session != null)
        {
            this.whereReferencedPOMOnly = whereReferencedPOM;
            initUI();
            this.m_session.addAIFComponentEventListener(this);
        }
        // Registering the helper here is what sends every node selection on to Eclipse selection
        // listeners.
        addSelectReferencerNodeListener(this.m_selectionHelper);
    }

    /**
     * Sets up the edge colors and the saved layout, then the popup menu with three mutually
     * exclusive mode items and a print submenu, and reads the duplicate and display-limit
     * preferences.
     */
    private void initUI()
    {
        Color whereUsedColor = this.r.getColor("whereUsedColor", Color.red);
        Color whereReferencedColor = this.r.getColor("whereReferencedColor", Color.blue);

        this.relationColorMap.put(Integer.valueOf(3), whereUsedColor);
        this.relationColorMap.put(Integer.valueOf(2), whereReferencedColor);
        this.relationColorMap.put(Integer.valueOf(1), whereReferencedColor);

        // The layout is the last one saved in the cookie, or 0 (reverse horizontal) when none is
        // stored.
        setLayoutManager(getLayoutFromCookie());

        this.whereReferencedUserCheckBox = new JCheckBoxMenuItem(this.r.getString("whereReferencedUser"));
        this.whereReferencedUserCheckBox.setForeground(whereReferencedColor);
        // Pressing the item switches the parent control to user where-referenced, then re-expands
        // the first selected node, or the root when nothing is selected. The node is collapsed
        // first when it already has children or was last expanded in another mode (type not 1), so
        // doubleClick starts from an empty limb.
        this.whereReferencedUserCheckBox.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                ReferencersGraphPanel.this.m_parentUIControl.setupWhereReferencedUser();
                ReferencerUINode node = ReferencersGraphPanel.this.getReferencerUINode();
                if (ReferencersGraphPanel.this.rootNode != null)
                {
                    if ((node.isParent()) || (node.getType() != 1))
                    {
                        ReferencersGraphPanel.this.collapseNode(node);
                    }
                    ReferencersGraphPanel.this.m_parentUIControl.doubleClick(node);
                }
            }
        });
        this.whereReferencedPOMCheckBox = new JCheckBoxMenuItem(this.r.getString("whereReferencedPOM"));
        this.whereReferencedPOMCheckBox.setForeground(whereReferencedColor);
        // Same flow for the POM mode: the node is collapsed unless it is a leaf already typed 2,
        // then expanded again through doubleClick.
        this.whereReferencedPOMCheckBox.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                ReferencersGraphPanel.this.m_parentUIControl.setupWhereReferencedPOM();
                ReferencerUINode node = ReferencersGraphPanel.this.getReferencerUINode();
                if (ReferencersGraphPanel.this.rootNode != null)
                {
                    if ((node.isParent()) || (node.getType() != 2))
                    {
                        ReferencersGraphPanel.this.collapseNode(node);
                    }
                    ReferencersGraphPanel.this.m_parentUIControl.doubleClick(node);
                }
            }
        });
        this.whereUsedCheckBox = new JCheckBoxMenuItem(this.r.getString("whereUsed"));
        this.whereUsedCheckBox.setForeground(whereUsedColor);
        // Same flow for where-used: the node is collapsed unless it is a leaf already typed 3,
        // then expanded again through doubleClick.
        this.whereUsedCheckBox.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                ReferencersGraphPanel.this.m_parentUIControl.setupWhereUsed();
                ReferencerUINode node = ReferencersGraphPanel.this.getReferencerUINode();
                if (ReferencersGraphPanel.this.rootNode != null)
                {
                    if ((node.isParent()) || (node.getType() != 3))
                    {
                        ReferencersGraphPanel.this.collapseNode(node);
                    }
                    ReferencersGraphPanel.this.m_parentUIControl.doubleClick(node);
                }
            }
        });
        // Where-used is the initial choice, and the button group keeps only one of the three items
        // checked at a time.
        this.whereUsedCheckBox.setSelected(true);

        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(this.whereReferencedUserCheckBox);
        buttonGroup.add(this.whereReferencedPOMCheckBox);
        buttonGroup.add(this.whereUsedCheckBox);

        this.applicationPopupMenu = new iPopupMenu();
        this.applicationPopupMenu.add(new JLabel(this.r.getString("popupLabel")));
        this.applicationPopupMenu.addSeparator();

        this.applicationPopupMenu.add(this.whereUsedCheckBox);
        this.applicationPopupMenu.add(this.whereReferencedUserCheckBox);
        // The POM item is added only when the value is exactly 1, which always holds for a
        // POM-only panel. An unset preference becomes an empty string and leaves the item out.
        if (getWhereReferencePOMPreference(null).equals("1"))
        {
            this.applicationPopupMenu.add(this.whereReferencedPOMCheckBox);
        }
        // The popup opens on release when the modifiers are exactly BUTTON3_MASK (value 4), which
        // is the right button with no modifier key held.
        addMouseListener(new MouseAdapter()
        {
            public void mouseReleased(MouseEvent e)
            {
                if (e.getModifiers() == 4)
                {
                    List selected = ReferencersGraphPanel.this.rootNode == null ? null : ReferencersGraphPanel.this.rootNode.getSelectedNodes();

                    // The mode items act on a single node, so they are disabled while more than
                    // one node is selected and enabled again otherwise.
                    if ((selected != null) && (selected.size() > 1))
                    {
                        ReferencersGraphPanel.this.whereUsedCheckBox.setEnabled(false);
                        ReferencersGraphPanel.this.whereReferencedUserCheckBox.setEnabled(false);
                        ReferencersGraphPanel.this.whereReferencedPOMCheckBox.setEnabled(false);
                    }
                    else
                    {
                        ReferencersGraphPanel.this.whereUsedCheckBox.setEnabled(true);
                        ReferencersGraphPanel.this.whereReferencedUserCheckBox.setEnabled(true);
                        ReferencersGraphPanel.this.whereReferencedPOMCheckBox.setEnabled(true);
                    }
                    ReferencersGraphPanel.this.applicationPopupMenu.show(ReferencersGraphPanel.this, e.getX(), e.getY());
                }
            }
        });
        this.applicationPopupMenu.addSeparator();

        JMenu printMenu = new JMenu(this.r.getString("print"));
        this.applicationPopupMenu.add(printMenu);
        JMenuItem text = new JMenuItem(this.r.getString("textType"));
        // Text printing passes a null parent frame on to the structure print dialog.
        text.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                ReferencersGraphPanel.this.print(true, null);
            }
        });
        JMenuItem graph = new JMenuItem(this.r.getString("graphicType"));

        graph.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                ReferencersGraphPanel.this.print(false, null);
            }
        });
        printMenu.add(text);
        printMenu.add(graph);


        // A missing duplicate preference counts as false, and a missing display-limit preference
        // keeps the default of 100.
        getPanel().setBackground(Color.white);
        TCPreferenceService prefService = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
        Boolean preference = prefService.getLogicalValue("Where_Ref_Avoid_Duplicate_Expansion");
        this.ignoreDuplicates = (preference != null) && (preference.booleanValue());
        Integer limit = prefService.getIntegerValue("TC_ImpactAnalysis_Display_Limit");
        if (limit != null)
        {
            this.m_displayLimitNumber = limit.intValue();
        }
    }

    /**
     * Every layout gets the where-used color from key 3 and the where-referenced color from key 1,
     * and the graph is redrawn afterwards.
     */
    public void setLayoutManager(int layoutOption)
    {
        if (layoutOption == 0)
        {
            ReferencersReverseHorizontalNodeLayout layout = new ReferencersReverseHorizontalNodeLayout();
            layout.setWhereUsedColor(this.relationColorMap.get(Integer.valueOf(3)));
            layout.setWhereReferencedColor(this.relationColorMap.get(Integer.valueOf(1)));
            setGraphLayout(layout);
        }
        else if (layoutOption == 1)
        {
            ReferencersVerticalNodeLayout layout = new ReferencersVerticalNodeLayout();
            layout.setWhereUsedColor(this.relationColorMap.get(Integer.valueOf(3)));
            layout.setWhereReferencedColor(this.relationColorMap.get(Integer.valueOf(1)));
            setGraphLayout(layout);
        }
        else
        {
            ReferencersTreeLookNodeLayout layout = new ReferencersTreeLookNodeLayout();
            layout.setWhereUsedColor(this.relationColorMap.get(Integer.valueOf(3)));
            layout.setWhereReferencedColor(this.relationColorMap.get(Integer.valueOf(1)));
            setGraphLayout(layout);
        }
        updateDisplay();
    }

    /**
     * Returns 1 when the panel is POM-only. Otherwise it returns the WhereReferencePOMPref string,
     * or an empty string when the preference is unset, so callers can compare the result without a
     * null check.
     */
    public String getWhereReferencePOMPreference(TCSession session)
    {
        String prefValue = "0";
        if (this.whereReferencedPOMOnly)
        {
            prefValue = "1";
        }
        else
        {
            TCPreferenceService prefService = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
            prefValue = prefService.getStringValue("WhereReferencePOMPref");
            if (prefValue == null)
            {
                prefValue = "";
            }
        }
        return prefValue;
    }

    /**
     * Opening is queued as an IC_OpenOperation, so the server calls that resolve BOM and GDE lines
     * run through the operation service and not on the caller's thread.
     */
    public void setComponent(TCComponent comp)
    {
        IC_OpenOperation operation = new IC_OpenOperation(this.r.getString("opening"), comp);
        OSGIUtil.getService(Activator.getDefault(), IOperationService.class).queueOperation(operation, false);
    }

    /**
     * Collapses the first selected node, or the root when nothing is selected, but only when that
     * node has children. Its tooltip is cleared because it described the last expansion.
     */
    public void collapse()
    {
        ReferencerUINode node = getReferencerUINode();
        if ((node != null) && (node.isParent()))
        {
            node.removeLimb();
            updateDisplay();
            node.setToolTipText(null);
        }
    }

    /**
     * Unlike collapse, this acts on the given node whether or not it has children.
     */
    public void collapseNode(AbstractUINode node)
    {
        node.removeLimb();
        updateDisplay();
        node.setToolTipText(null);
    }

    public void setDisplayProperty(String displayProp)
    {
        this.displayProperty = displayProp;
    }

    public String getDisplayProperty()
    {
        return this.displayProperty;
    }

    /**
     * The panel registers itself as the mouse listener of every node it creates, so the event
     * source is a ReferencerUINode. The parent control gets a single or double click first, then
     * the selection is updated: Ctrl toggles the node, Shift selects a range, and a plain press
     * makes the node the only selection. Listeners are told about the pressed node in all three
     * cases.
     */
    public void mousePressed(MouseEvent e)
    {
        ReferencerUINode referencerUINode = (ReferencerUINode)e.getSource();

        if (e.getClickCount() > 1)
        {
            this.m_parentUIControl.doubleClick(referencerUINode);
        }
        else
        {
            this.m_parentUIControl.singleClick(referencerUINode);
        }
        if (e.isControlDown())
        {
            // The list is updated to match the toggled flag, so a second Ctrl press on the same
            // node removes it again.
            referencerUINode.setSelect(!referencerUINode.isSelected());
            if (referencerUINode.isSelected())
            {
                if (!this.m_selectedNodes.contains(referencerUINode))
                {
                    this.m_selectedNodes.add(referencerUINode);
                }
            }
            else
            {
                this.m_selectedNodes.remove(referencerUINode);
            }
            repaint();
        }
        else if (e.isShiftDown())
        {
            // The pressed node joins the selection before the range is worked out.
            referencerUINode.setSelect(true);
            if (!this.m_selectedNodes.contains(referencerUINode))
            {
                this.m_selectedNodes.add(referencerUINode);
            }
            boolean selecting = true;
            // Moving back means the previous sibling, or the parent when there is none; moving
            // forward means the next sibling, or the first child when there is none.
            AbstractUINode previousNode = referencerUINode.prev == null ? referencerUINode.parent : referencerUINode.prev;

            // walk back to the nearest selected node, or fall back to the clicked node
            while (selecting)
            {
                // Reaching the top without finding a selected node makes the pressed node its own
                // anchor.
                if (previousNode == null)
                {
                    previousNode = referencerUINode;
                    selecting = false;
                }
                else if (previousNode.isSelected())
                {
                    selecting = false;
                }
                else
                {
                    previousNode = previousNode.prev == null ? previousNode.parent : previousNode.prev;
                }
            }
            selecting = true;

            while ((selecting) && (previousNode != null))
            {
                if (previousNode.isSelected())
                {
                    selecting = false;
                }
                else
                {
                    previousNode = previousNode.next == null ? previousNode.child : previousNode.next;
                }
            }

            AbstractUINode nextSiblingOrChild = null;
            if (previousNode != null)
            {
                nextSiblingOrChild = previousNode.next == null ? previousNode.child : previousNode.next;
            }
            // When the pressed node is its own anchor, the range runs forward from it to the next
            // selected node; otherwise it runs from the earlier selected node to the pressed one.
            // For siblings A, B, C and D with A selected, Shift-pressing D walks back from C to B
            // to A, then selects A, B, C and D.
            if (previousNode == referencerUINode)
            {
                selecting = true;

                while ((selecting) && (nextSiblingOrChild != null))
                {
                    if (nextSiblingOrChild.isSelected())
                    {
                        selecting = false;
                    }
                    else
                    {
                        nextSiblingOrChild = nextSiblingOrChild.next == null ? nextSiblingOrChild.child : nextSiblingOrChild.next;
                    }
                }
            }
            else
            {
                nextSiblingOrChild = referencerUINode;
            }
            AbstractUINode currentNode = previousNode;
            if ((previousNode != null) && (nextSiblingOrChild != null))
            {
                selecting = true;
            }

            // select every node between the range start and the range end
            while ((selecting) && (currentNode != null))
            {
                currentNode.setSelect(true);
                if (!this.m_selectedNodes.contains(currentNode))
                {
                    this.m_selectedNodes.add((ReferencerUINode)currentNode);
                }
                if (currentNode == nextSiblingOrChild)
                {
                    selecting = false;
                }
                else
                {
                    currentNode = currentNode.next == null ? currentNode.child : currentNode.next;
                }
            }
            repaint();
        }
        else
        {
            // Flags are cleared through the node and the panel's list is emptied, so both agree
            // before the pressed node is selected again.
            referencerUINode.clearSelection();
            this.m_selectedNodes.clear();
            referencerUINode.setSelect(true);
            if (!this.m_selectedNodes.contains(referencerUINode))
            {
                this.m_selectedNodes.add(referencerUINode);
            }
            repaint();
        }
        fireSelectReferencerNode(new SelectReferencerNodeEvent(referencerUINode));
    }

    public void mouseClicked(MouseEvent e)
    {
    }

    public void mouseReleased(MouseEvent e)
    {
        this.m_selectedNodes = getSelectedNodes();
    }

    public void mouseExited(MouseEvent e)
    {
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    /**
     * Returns the first node in the root's selected list, the root when that list is null or
     * empty, and null when there is no root. The mode items and collapse act on this node.
     */
    public ReferencerUINode getReferencerUINode()
    {
        ReferencerUINode node = null;
        if (this.rootNode != null)
        {
            List selectedNodes = this.rootNode.getSelectedNodes();
            if ((selectedNodes != null) && (!selectedNodes.isEmpty()))
            {
                node = (ReferencerUINode)selectedNodes.get(0);
            }
            else
            {
                node = this.rootNode;
            }
        }
        return node;
    }

    /**
     * Works like a plain press, but from code: all selection is cleared, then the node is selected
     * or deselected. Only selecting notifies listeners and the parent control; the display is
     * redrawn either way.
     */
    public void setNodeSelected(AbstractUINode node, boolean isSelected)
    {
        node.clearSelection();
        this.m_selectedNodes.clear();
        node.setSelect(isSelected);
        if (isSelected)
        {
            if (!this.m_selectedNodes.contains(node))
            {
                this.m_selectedNodes.add((ReferencerUINode)node);
            }
            fireSelectReferencerNode(new SelectReferencerNodeEvent(node));
            if ((node instanceof ReferencerUINode))
            {
                this.m_parentUIControl.singleClick((ReferencerUINode)node);
            }
        }
        else
        {
            this.m_selectedNodes.remove(node);
        }
        updateDisplay();
    }

    /**
     * Scrolls so that the node's bounds become visible in the panel.
     */
    public void scrollToNode(AbstractUINode node)
    {
        scrollRectToVisible(node.getBounds());
    }

    /**
     * Returns the live list, not a copy, so callers see later changes to the selection.
     */
    public List<ReferencerUINode> getSelectedNodes()
    {
        return this.m_selectedNodes;
    }

    /**
     * Starts a search from a node. Where-used on a component that does not allow it shows a
     * message and only resets the menu to where-used. Otherwise the rule is stored, the node's
     * type and tooltip are set, the mode is saved in the cookie for the component's type and the
     * matching menu item is checked, and an IC_SearchReferencersOperation is queued.
     */
    public void startReferencersSourceOperation(ReferencerUINode parent, ReferencerSearchRule searchRule)
    {
        if ((searchRule.getFunctionMode() == 3) && (!parent.getTCComponent().isWhereUsedValid()))
        {
            Registry r = Registry.getRegistry(this);

            this.whereUsedCheckBox.setSelected(true);

            MessageBox.post(r.getString("noWhereUsed.MESSAGE"), r
                    .getString("noWhereUsed.TITLE"), 1);


            return;
        }
        this.referencerSearchRule = searchRule;
        setNodeToolTip(parent);
        // The key is the component type plus .FUNCTION. The stored values are 0 for where-used, 2
        // for POM and 1 for user where-referenced, which IC_OpenOperation reads back when the next
        // component of that type is opened.
        String cookieName = parent.getTCComponent().getType() + ".FUNCTION";
        String operationName;
        if (searchRule.getFunctionMode() == 3)
        {
            setReferencerCookieValue(cookieName, "0");
            this.whereUsedCheckBox.setSelected(true);
        }
        else if (searchRule.getFunctionMode() == 2)
        {
            setReferencerCookieValue(cookieName, "2");
            this.whereReferencedPOMCheckBox.setSelected(true);
        }
        else
        {
            setReferencerCookieValue(cookieName, "1");
            this.whereReferencedUserCheckBox.setSelected(true);
        }
        // The node's operation flag blocks a second search on the same node until
        // IC_SearchReferencersOperation clears it; the mode is still saved and the menu still
        // updated.
        if (parent.getOperationFlag())
        {

            return;
        }
        parent.setOperationFlag(true);

        // The operation name shown to the user is the where-used or where-referenced label
        // followed by the node's text.
        if (searchRule.getFunctionMode() == 3)
        {
            operationName = this.r.getString("performWhereUsed") + " " + parent.getText();
        }
        else
        {
            operationName = this.r.getString("performWhereReferenced") + " " + parent.getText();
        }
        IC_SearchReferencersOperation operation = new IC_SearchReferencersOperation(operationName, parent);
        OSGIUtil.getService(Activator.getDefault(), IOperationService.class).queueOperation(operation, false);
    }

    /**
     * Reads from the shared ReferencerDefaults cookie, which also holds the per-type modes and the
     * last layout.
     */
    public static String getReferencerCookieValue(String key)
    {
        Cookie cookie = Cookie.getCookie("ReferencerDefaults", true);
        return cookie.getString(key);
    }

    /**
     * Closes the cookie after each write, and any exception from closing is dropped.
     */
    public static void setReferencerCookieValue(String key, String value)
    {
        Cookie cookie = Cookie.getCookie("ReferencerDefaults", true);
        cookie.setString(key, value);
        try
        {
            cookie.close();
        }
        catch (Exception localException)
        {
        }
    }

    /**
     * Returns one context per node, in the order getAllNodes gives them, each holding only the
     * node's component with null parent and context. Returns an empty array when there is no root
     * or no nodes.
     */
    public AIFComponentContext[] getAllContexts()
    {
        AIFComponentContext[] contexts = new AIFComponentContext[0];
        ReferencerUINode root = getRootNode();
        if (root != null)
        {
            List nodes = root.getAllNodes();
            if ((nodes != null) && (!nodes.isEmpty()))
            {
                contexts = new AIFComponentContext[nodes.size()];

                for (int i = 0; i < nodes.size(); i++)
                {
                    ReferencerUINode node = (ReferencerUINode)nodes.get(i);
                    contexts[i] = new AIFComponentContext(null, node.getTCComponent(), null);
                }
                return contexts;
            }
        }
        return contexts;
    }

    /**
     * Works on a snapshot of the listener list, so listeners added or removed during dispatch do
     * not change the current round.
     */
    private void fireSelectReferencerNode(SelectReferencerNodeEvent selectReferencerNodeEvent)
    {
        List<SelectReferencerNodeListener> targets = new ArrayList<>(this.listeners);

        for (int i = 0; i < targets.size(); i++)
        {
            SelectReferencerNodeListener listener = targets.get(i);
            listener.processSelectReferencerNode(selectReferencerNodeEvent);
        }
    }

    /**
     * Runs on the operation thread. User where-referenced (mode 1) is refused for components that
     * are not WorkspaceObject types. Depth 0, depth 1 and any other depth go to the one-level,
     * all-levels and top-level routines, each starting with an empty visited list. Any exception,
     * including one thrown by handlePartialError, is shown as a message; a null parent only gets a
     * message.
     */
    private void performWhereReferenced(ReferencerUINode parent, AbstractAIFOperation op)
    {
        if (parent != null)
        {
            try
            {
                if ((this.referencerSearchRule.getFunctionMode() == 1) && (!parent.getTCComponent().isTypeOf("WorkspaceObject")))
                {
                    String targetType = parent.getTCComponent().getTypeComponent().getDisplayTypeName();

                    String message = this.r.getStringWithSubstitution("whereReferencedForNonWorkspaceObject.MESSAGE", targetType);

                    MessageBox.post(message, this.r
                            .getString("invalidOperation.TITLE"), 1);


                    return;
                }

                int depth = this.referencerSearchRule.getDepth();
                if (depth == 0)
                {
                    whereReferencedOneLevel(parent, op);
                }
                else if (depth == 1)
                {
                    whereReferencedAllLevels(parent.getTCComponent(), new ArrayList<>(), parent, op);
                }
                else
                {
                    whereReferencedTopLevel(parent.getTCComponent(), new ArrayList<>(), parent, op);
                }

                // An abort leaves the nodes added so far in place and only reports that the
                // operation stopped.
                if (op.isAbortRequested())
                {
                    MessageBox.post(this.r.getString("operationAborted.MESSAGE"), this.r
                            .getString("operationAborted.TITLE"), 2);
                }
            }
            catch (Exception e)
            {
                MessageBox.post(e.toString(), this.r.getString("error"), 1);
            }
        }
        else
        {
            MessageBox.post(this.r.getString("targetNull.MESSAGE"), this.r
                    .getString("targetNull.TITLE"), 4);
        }
    }

    /**
     * When the component already appears expanded as where-used elsewhere in the tree, the user is
     * asked first. The question and, if the user goes ahead, the whole expansion run later on the
     * Swing thread, so this method returns before any nodes exist. Otherwise the expansion runs
     * directly on the calling thread.
     */
    private void whereReferencedOneLevel(final ReferencerUINode parent, final AbstractAIFOperation op)
            throws Exception
    {
        if (checkForCyclic(parent))
        {
            Runnable runner = new Runnable()
            {
                public void run()
                {
                    int result = 0;

                    result = ConfirmationDialog.post(Utilities
                            .getCurrentFrame(), ReferencersGraphPanel.this.r
                            .getString("cyclicRefFound.TITLE"), ReferencersGraphPanel.this.r
                            .getString("cyclicRefFound.MESSAGE"), false, "ReferencersCyclicConfirmation");

                    // A dialog result of 1 leaves the node unexpanded.
                    if (result == 1)
                    {
                        return;
                    }
                    try
                    {
                        ReferencersGraphPanel.this.finishWhereReferencedOneLevel(parent, op);
                        Runnable runner = new Runnable()
                        {
                            public void run()
                            {
                                ReferencersGraphPanel.this.updateDisplay();
                            }
                        };


                        SwingUtilities.invokeLater(runner);
                    }
                    catch (Exception ex)
                    {
                        Logger log = Logger.getLogger(ReferencersGraphPanel.class);
                        log.error(ex.getLocalizedMessage(), ex);
                    }
                }
            };
            SwingUtilities.invokeLater(runner);
        }
        else
        {
            finishWhereReferencedOneLevel(parent, op);
        }
    }

    /**
     * Rebuilds the tree from the flat, depth-first list that the all-level service returns;
     * parentIndexes holds each entry's level, not an index. Each direct child of startPos gets a
     * node under parent, typed with the current mode, and the method recurses with that node as
     * the new parent. Starting at -1 takes the level 1 entries as children of the searched node.
     */
    private void whereReferencedAllLevelsTraverse(int startPos, final AIFComponentContext[] allComps, final int[] parentIndexes, final ReferencerUINode parent)
    {
        int[] nextParentIndexes = nextParents(startPos, parentIndexes);

        for (int i = 0; i < nextParentIndexes.length; i++)
        {
            AIFComponentContext context = allComps[nextParentIndexes[i]];
            TCComponent referencer = (TCComponent)context.getComponent();
            ReferencerUINode refNode = new ReferencerUINode(referencer);
            refNode.addMouseListener(this);
            refNode.insertNode(parent);
            refNode.setType(this.referencerSearchRule.getFunctionMode());

            // With duplicate avoidance on, an entry whose client data equals the duplicate label
            // gets its type icon overlaid with the duplicate image and a tooltip made of the
            // relation, the duplicate label and a hint. All other entries show the relation's
            // display name.
            if (this.ignoreDuplicates)
            {
                Registry r = Registry.getRegistry(this);
                String dupLabel = r.getString("referencersDuplicateNodes");
                String search = (String)context.getClientData();

                if ((dupLabel != null) && (search != null) && (search.compareToIgnoreCase(dupLabel) == 0))
                {
                    CompoundIcon icon = new CompoundIcon();

                    icon.add(TCTypeRenderer.getIcon(context.getComponent(), false));

                    icon.add(r.getImageIcon("dupNodeImage.ICON"));

                    refNode.setIcon(icon);
                    refNode.setToolTipText((String)context.getContext() + r.getString("semiColonChar") + " " + r
                            .getString("referencersDuplicateNodes") + r.getString("semiColonChar") + " " + r.getString("referencersDuplicateNodeClick"));
                }

                else


                    refNode.setToolTipText((String)context.getContextDisplayName());
            }
            else
            {
                refNode.setToolTipText((String)context.getContextDisplayName());
            }
            whereReferencedAllLevelsTraverse(nextParentIndexes[i], allComps, parentIndexes, refNode);
        }
    }

    /**
     * User where-referenced uses one service call for all levels and builds the tree later on the
     * Swing thread. Other modes recurse through whereReferenced one component at a time, adding a
     * node for every referencer but expanding only components not yet in refostack. This stops
     * cycles and shows each repeat as a leaf.
     */
    private void whereReferencedAllLevels(TCComponent parentComp, List<TCComponent> refostack, ReferencerUINode parent, AbstractAIFOperation op)
            throws Exception
    {
        if ((op != null) && (op.isAbortRequested()))
        {
            return;
        }
        int functionMode = this.referencerSearchRule.getFunctionMode();
        parent.setType(functionMode);


        // Reset so that only a decline during this call can end it.
        this.confirmationResult = 2;
        if (functionMode == 1)
        {
            TCComponent[] parentComps = {
                    parentComp
            };

            // Level -1 asks the service for every level. Partial errors may throw from
            // handlePartialError before any node is built.
            DataManagement.WhereReferencedResponse whereRefResponse = ImpactUtility.whereReferenced(parentComps, op, -1);

            if (whereRefResponse.serviceData.sizeOfPartialErrors() != 0)
            {
                handlePartialError(whereRefResponse.serviceData);
            }

            int referencerLevel = -1;
            TCComponent referencer = null;
            int numRefs = whereRefResponse.output[0].info.length;
            Registry r = Registry.getRegistry(this);
            // An empty result posts a notice asynchronously, but the method carries on and ends
            // with no new nodes.
            if (numRefs == 0)
            {
                displayNoObjectsFound(r.getString("noReferencingObjectsFound"));
            }
            // Above the display limit the operation thread blocks in invokeAndWait until the user
            // answers on the Swing thread. For example, 250 referencers against the default limit
            // of 100 shows a message with both numbers, and a result of 1 abandons the expansion.
            if (numRefs > this.m_displayLimitNumber)
            {
                final String limitMsg = MessageFormat.format(r.getString("allLevelLimitWarn.MESSAGE"), new Object[] {
                        Integer.valueOf(numRefs),
                        Integer.valueOf(this.m_displayLimitNumber)
                });

                Runnable runble = new Runnable()
                {
                    public void run()
                    {
                        int result = 0;
                        result = ConfirmationDialog.post(Utilities
                                .getCurrentFrame(), r.getString("allLevelWarn.TITLE"), limitMsg);


                        ReferencersGraphPanel.this.confirmationResult = result;
                    }
                };
                SwingUtilities.invokeAndWait(runble);

                if (this.confirmationResult == 1)
                {
                    return;
                }
            }
            List<Integer> levelList = new ArrayList<>();
            List<AIFComponentContext> compContextList = new ArrayList<>();

            // Entries without a referencer are skipped for both lists, so levels and contexts stay
            // index-aligned for nextParents.
            for (int i = 0; i < numRefs; i++)
            {
                referencer = whereRefResponse.output[0].info[i].referencer;
                if (referencer == null)
                {
                    continue;
                }
                referencerLevel = whereRefResponse.output[0].info[i].level;

                levelList.add(Integer.valueOf(referencerLevel));

                String relation = whereRefResponse.output[0].info[i].relation;
                String relationLocalizedValue = getLocalizedValue(relation, referencer);

                // Duplicate detection depends on AIFComponentContext equality against the contexts
                // already collected. A match is still added, but it carries the duplicate label,
                // which the traverse step checks.
                if (this.ignoreDuplicates)
                {
                    AIFComponentContext context = new AIFComponentContext(parentComp, referencer, relation, relation);

                    if (compContextList.contains(context))
                    {
                        String duplicate = r.getString("referencersDuplicateNodes");
                        context = new AIFComponentContext(parentComp, referencer, relation, relationLocalizedValue, duplicate);

                        compContextList.add(context);
                    }
                    else
                    {
                        context = new AIFComponentContext(parentComp, referencer, relation, relationLocalizedValue);

                        compContextList.add(context);
                    }
                }
                else
                {
                    AIFComponentContext context = new AIFComponentContext(parentComp, referencer, relation, relationLocalizedValue);

                    compContextList.add(context);
                }
            }
            final ReferencerUINode listRootNode = parent;
            final int[] listLevels = new int[levelList.size()];

            for (int i = 0; i < levelList.size(); i++)
            {
                listLevels[i] = levelList.get(i).intValue();
            }
            final AIFComponentContext[] listAllComps = compContextList.toArray(new AIFComponentContext[compContextList.size()]);
            // Preloading runs here on the operation thread, before the traverse on the Swing
            // thread creates the nodes.
            preloadBVOrBVRData(listAllComps);
            Runnable dispiller = new Runnable()
            {

                public void run()
                {
                    ReferencersGraphPanel.this.whereReferencedAllLevelsTraverse(-1, listAllComps, listLevels, listRootNode);
                }
            };


            Utilities.invokeLater(dispiller);

            return;
        }
        // Only modes other than 1 reach this point, so the argument is always false.
        AIFComponentContext[] comps = parentComp.whereReferenced(functionMode == 1);

        parent.setType(functionMode);
        if (comps == null)
        {
            comps = new AIFComponentContext[0];
        }
        for (int i = 0; i < comps.length; i++)
        {
            TCComponent childComp = (TCComponent)comps[i].getComponent();
            boolean found = false;
            int j = 0;
            // The visited check compares object references with ==, not equals.
            while ((j < refostack.size()) && (!found))
            {
                found = childComp == refostack.get(j);
                j++;
            }
            // A null operation or an abort request stops the loop, leaving the nodes added so far.
            if ((op == null) || (op.isAbortRequested()))
            {
                break;
            }
            ReferencerUINode refNode = new ReferencerUINode(childComp);
            refNode.addMouseListener(this);
            refNode.insertNode(parent);
            // Stamps the parent with the current mode and its mode-and-depth tooltip; the child
            // gets the relation's display name.
            setNodeToolTip(parent);
            refNode.setToolTipText((String)comps[i].getContextDisplayName());
            // Only first sightings recurse. refostack is shared by the whole search, not only the
            // current branch, so a component reached by two paths is expanded only under the first
            // one.
            if (!found)
            {
                refostack.add(childComp);
                whereReferencedAllLevels(childComp, refostack, refNode, op);
            }
        }
    }

    /**
     * Loads data in one batch for BOM view and BOM view revision referencers. It reads their
     * bom_view property in one call, loads the objects whose UIDs that property holds, and caches
     * view_type on those objects. A TCException while reading or loading is dropped and nothing is
     * cached; null or empty input does nothing.
     */
    private void preloadBVOrBVRData(AIFComponentContext[] referencers) {
        if(referencers != null && referencers.length > 0) {
            List<TCComponent> referencerBVRorBVs = new ArrayList<>(0);
            List<TCComponent> bvOrBVRs = new ArrayList<>(0);
            AIFComponentContext[] contexts = referencers;
            int count = referencers.length;
            for(int i = 0; i < count; i++) {
                AIFComponentContext context = contexts[i];
                if(context.getComponent() instanceof TCComponentBOMViewRevision) {
                    bvOrBVRs.add((TCComponent)context.getComponent());
                } else if(context.getComponent() instanceof TCComponentBOMView) {
                    bvOrBVRs.add((TCComponent)context.getComponent());
                }
            }
            if(bvOrBVRs != null && !bvOrBVRs.isEmpty()) {
                try {
                    String[] propertyName = new String[]{"bom_view"};
                    TCProperty[][] tcpropSet = TCComponentType.getTCPropertiesSet(bvOrBVRs, propertyName);
                    if(tcpropSet != null) {
                        List<String> uids = new ArrayList<>();
                        // Row i of the property set belongs to element i of bvOrBVRs, and only
                        // non-null String values are taken as UIDs.
                        for(int i = 0; i < bvOrBVRs.size(); i++) {
                            TCProperty[] propArray = tcpropSet[i];
                            if(propArray != null && propArray.length > 0 && propArray[0] != null) {
                                Object data = propArray[0].getPropertyData();
                                if(data instanceof String) {
                                    uids.add((String)data);
                                }
                            }
                        }
                        if(!uids.isEmpty()) {
                            PropertiesLoader loader = PropertiesLoader.getInstance();
                            List result = loader.loadObjects(uids);
                            if(result != null && !result.isEmpty()) {
                                referencerBVRorBVs.addAll(result);
                            }
                        }
                    }
                } catch(TCException e) {}
            }
            if(!referencerBVRorBVs.isEmpty()) {
                TCComponentType.cachePropertiesSet(referencerBVRorBVs.toArray(), new String[]{"view_type"});
            }

        }
    }

    /**
     * Adds only the entries that have no children in the level list, all directly under parent,
     * giving a flat list of the tops of the reference chains. For levels [1, 2, 2, 1], entry 0 has
     * children 1 and 2, which are leaves, and entry 3 is a leaf, so entries 1, 2 and 3 become
     * nodes.
     */
    private void whereReferencedTopLevelTraverse(int startPos, final TCComponent[] allComps, final int[] parentIndexes, final ReferencerUINode parent)
    {
        int[] nextParentIndexes = nextParents(startPos, parentIndexes);

        if ((nextParentIndexes == null) || (nextParentIndexes.length == 0))
        {
            // This excludes the -1 start, so an empty response adds no node.
            if ((startPos > -1) && (startPos < parentIndexes.length))
            {
                TCComponent comp = allComps[startPos];
                ReferencerUINode refNode = new ReferencerUINode(comp);
                refNode.addMouseListener(this);
                refNode.insertNode(parent);
            }
        }
        for (int i = 0; i < nextParentIndexes.length; i++)
        {
            whereReferencedTopLevelTraverse(nextParentIndexes[i], allComps, parentIndexes, parent);
        }
    }

    /**
     * Mode 1 uses one all-level service call and leaves the choice of leaves to the traverse step
     * on the Swing thread. Other modes recurse through whereReferenced and add nodes directly
     * under the original parent only for components that have no referencers of their own.
     */
    private void whereReferencedTopLevel(TCComponent parentComp, List<TCComponent> refostack, ReferencerUINode parent, AbstractAIFOperation op)
            throws Exception
    {
        if ((op != null) && (op.isAbortRequested()))
        {
            return;
        }
        int functionMode = this.referencerSearchRule.getFunctionMode();
        if (functionMode == 1)
        {
            TCComponent[] parentComps = {
                    parentComp
            };

            DataManagement.WhereReferencedResponse whereRefResponse = ImpactUtility.whereReferenced(parentComps, op, -1);

            if (whereRefResponse.serviceData.sizeOfPartialErrors() != 0)
            {
                handlePartialError(whereRefResponse.serviceData);
            }
            int numRefs = whereRefResponse.output[0].info.length;
            Registry r = Registry.getRegistry(this);
            if (numRefs == 0)
            {
                displayNoObjectsFound(r.getString("noReferencingObjectsFound"));
            }
            TCComponent[] allComps = new TCComponent[0];
            List<TCComponent> compList = new ArrayList<>();
            List<Integer> levelList = new ArrayList<>();
            for (int i = 0; i < numRefs; i++)
            {
                TCComponent referencer = whereRefResponse.output[0].info[i].referencer;
                if (referencer != null)
                {
                    compList.add(referencer);
                    int referencerLevel = whereRefResponse.output[0].info[i].level;
                    levelList.add(Integer.valueOf(referencerLevel));
                }
            }
            final int[] listLevels = new int[levelList.size()];
            for (int i = 0; i < levelList.size(); i++)
            {
                listLevels[i] = levelList.get(i).intValue();
            }
            final TCComponent[] listAllComps = compList.toArray(new TCComponent[compList.size()]);
            final ReferencerUINode listRootNode = parent;

            Runnable dispiller = new Runnable()
            {
                public void run()
                {
                    ReferencersGraphPanel.this.whereReferencedTopLevelTraverse(-1, listAllComps, listLevels, listRootNode);
                }
            };

            Utilities.invokeLater(dispiller);

            return;
        }
        // Always called with false here, since mode 1 returned above.
        AIFComponentContext[] comps = parentComp.whereReferenced(functionMode == 1);
        if (comps == null)
        {
            comps = new AIFComponentContext[0];
        }
        for (int i = 0; i < comps.length; i++)
        {
            TCComponent childComp = (TCComponent)comps[i].getComponent();
            boolean found = false;
            int j = 0;
            while ((j < refostack.size()) && (!found))
            {
                found = childComp == refostack.get(j);
                j++;
            }
            // A component already visited is not searched again, which ends cycles.
            if (!found)
            {
                refostack.add(childComp);
            }
            if (((op == null) || (op.isAbortRequested())) || (found))
            {
                continue;
            }
            whereReferencedTopLevel(childComp, refostack, parent, op);
        }
        // A component with no referencers is a top of a chain. The starting component itself is
        // excluded, so searching an object that nothing references adds no node.
        if ((comps.length == 0) && (parentComp != parent.getTCComponent()))
        {
            ReferencerUINode refNode = new ReferencerUINode(parentComp);
            refNode.addMouseListener(this);
            refNode.insertNode(parent);
            setNodeToolTip(parent);
            refNode.setToolTipText("");
        }
    }

    // returns the indexes of the direct children of the entry at startPos, given the level of each entry
    private int[] nextParents(int startPos, int[] parentIndexes)
    {
        int[] parentIndexesArray = new int[0];
        // Out-of-range starts give an empty array; -1 stands for the searched node at level 0.
        if ((startPos < -1) || (startPos >= parentIndexes.length))
        {
            return parentIndexesArray;
        }
        int level = 0;
        if (startPos != -1)
        {
            level = parentIndexes[startPos];
        }
        List<Integer> nextParents = new ArrayList<>();
        // Scans forward from startPos while entries are deeper than its level, keeping those
        // exactly one level deeper. With levels [1, 2, 2, 1, 2], start -1 gives [0, 3]; start 0
        // (level 1) gives [1, 2] and stops at index 3, which is not deeper; start 3 gives [4].
        for (int i = startPos + 1; (i < parentIndexes.length) && (parentIndexes[i] > level); i++)
        {
            if (parentIndexes[i] != level + 1)
            {
                continue;
            }
            nextParents.add(Integer.valueOf(i));
        }
        if (nextParents.isEmpty())
        {
            return parentIndexesArray;
        }
        parentIndexesArray = new int[nextParents.size()];
        for (int j = 0; j < nextParents.size(); j++)
        {
            parentIndexesArray[j] = nextParents.get(j).intValue();
        }
        return parentIndexesArray;
    }

    /**
     * Dispatches on depth the same way as performWhereReferenced. After a search that was not
     * aborted, with the type filter set to top level and a depth other than one level, leaf
     * revisions that fail the filter are pruned. A TCException is reported on the Swing thread,
     * with its own message for WHERE_USED_ERROR; other exceptions are posted directly.
     */
    private void performWhereUsed(ReferencerUINode parent, AbstractAIFOperation op)
    {
        if (parent == null)
        {
            MessageBox.post(this.r.getString("targetNull.MESSAGE"), this.r.getString("targetNull.TITLE"), 4);
        }
        else
        {
            int searchLevel = this.referencerSearchRule.getDepth();
            try
            {
                if (searchLevel == 0)
                {
                    whereUsedOneLevel(parent, op);
                }
                else if (searchLevel == 1)
                {
                    whereUsedAllLevels(parent.getTCComponent(), new ArrayList<>(), parent, op);
                }
                else
                {
                    whereUsedTopLevel(parent.getTCComponent(), new ArrayList<>(), parent, op);
                }

                // An abort keeps the partial tree and skips pruning.
                if (op.isAbortRequested())
                {
                    MessageBox.post(this.r.getString("operationAborted.MESSAGE"), this.r
                            .getString("operationAborted.TITLE"), 2);


                }
                else if ((this.referencerSearchRule.isWuTypeFilterEnabled()) && (this.referencerSearchRule.getWuFilterLevels() == WU_FILTER_TOP_LEVEL) &&
                        (this.referencerSearchRule.getDepth() != 0))
                {
                    // Pruning runs on the operation thread once the search is done, so it sees
                    // only nodes that the search added synchronously.
                    pruneTreeByItemType(parent);
                }
            }
            catch (final TCException e)
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        if (e.getErrorCode() != 214112)
                        {
                            MessageBox.post(AbstractAIFDialog.getComponentParentFrame(ReferencersGraphPanel.this), e.toString(), ReferencersGraphPanel.this.r
                                    .getString("error"), 1);



                        }
                        else
                        {


                            MessageBox.post(ReferencersGraphPanel.this.r.getString("whereUsedError.MESSAGE"), ReferencersGraphPanel.this.r
                                    .getString("whereUsedError.TITLE"), 2);
                        }
                    }
                });
            }
            catch (Exception e)
            {
                MessageBox.post(e.toString(), this.r.getString("error"), 1);
            }
        }
    }

    /**
     * False for null and true for anything that is not an item revision. An item revision passes
     * only when its item can be obtained, so revisions without an item are left out of the tree.
     */
    private boolean isItemRevAccessible(TCComponent comp)
            throws Exception
    {
        return (comp != null) && ((!(comp instanceof TCComponentItemRevision)) || (((TCComponentItemRevision)comp).getItem() != null));
    }

    // access-denied errors and, for all-level searches, configured errors are ignored; any other error is thrown
    private void handlePartialError(ServiceData data)
            throws TCException
    {
        boolean isExceptionToBeThrown = false;
        boolean isIgnorabaleError = true;
        int index = 0;
        // Each partial-error entry is checked in order, and the first entry that must be thrown
        // ends the scan. Within an entry, an access-denied code clears a throw mark set earlier
        // and stops later codes from setting one. So codes [other] throw, while [ACCESS_DENIED,
        // other] and [other, ACCESS_DENIED] do not.
        for (index = 0; index < data.sizeOfPartialErrors(); index++)
        {
            int[] errorCodes = data.getPartialError(index).getCodes();
            int count = errorCodes.length;
            isIgnorabaleError = false;
            for (int i = 0; i < count; i++)
            {
                if ((errorCodes[i] == 2010) || (errorCodes[i] == 515001) || (errorCodes[i] == 214000))
                {
                    isIgnorabaleError = true;
                    isExceptionToBeThrown = false;
                }
                // During all-level where-used, the configured error clears the throw mark for this
                // code and skips the checks below.
                if ((this.m_isWhereUsedAllLevels) && (errorCodes[i] == 43213))
                {
                    isExceptionToBeThrown = false;
                }
                else
                {
                    // WHERE_USED_ERROR after an access-denied code in the same entry is thrown at
                    // once, with that code written into slot 0 of the code array so that
                    // performWhereUsed can pick out its own message.
                    if ((isIgnorabaleError) && (errorCodes[i] == 214112))
                    {
                        errorCodes[0] = 214112;
                        throw new TCException(data.getPartialError(index).getLevels(), errorCodes, data.getPartialError(index).getMessages());
                    }

                    if (!isIgnorabaleError)
                    {
                        isExceptionToBeThrown = true;
                    }
                }
            }
            if (isExceptionToBeThrown)
            {
                break;
            }
        }
        // The exception carries the levels, codes and messages of the entry that stopped the scan.
        if (isExceptionToBeThrown)
        {
            throw new TCException(data.getPartialError(index).getLevels(), data.getPartialError(index).getCodes(), data.getPartialError(index).getMessages());
        }
    }

    /**
     * Uses the same confirmation flow as whereReferencedOneLevel around finishWhereUsedOneLevel,
     * and first marks the search as not all-levels for handlePartialError.
     */
    private void whereUsedOneLevel(final ReferencerUINode parent, final AbstractAIFOperation op)
            throws Exception
    {
        this.m_isWhereUsedAllLevels = false;
        if (checkForCyclic(parent))
        {
            Runnable runner = new Runnable()
            {
                public void run()
                {
                    int result = 0;

                    result = ConfirmationDialog.post(Utilities
                            .getCurrentFrame(), ReferencersGraphPanel.this.r
                            .getString("cyclicRefFound.TITLE"), ReferencersGraphPanel.this.r
                            .getString("cyclicRefFound.MESSAGE"), false, "ReferencersCyclicConfirmation");

                    if (result == 1)
                    {
                        return;
                    }
                    try
                    {
                        ReferencersGraphPanel.this.finishWhereUsedOneLevel(parent, op);
                        Runnable runner = new Runnable()
                        {
                            public void run()
                            {
                                ReferencersGraphPanel.this.updateDisplay();
                            }
                        };


                        SwingUtilities.invokeLater(runner);
                    }
                    catch (Exception ex)
                    {
                        Logger log = Logger.getLogger(ReferencersGraphPanel.class);
                        log.error(ex.getLocalizedMessage(), ex);
                    }
                }
            };
            SwingUtilities.invokeLater(runner);
        }
        else
        {
            finishWhereUsedOneLevel(parent, op);
        }
    }

    /**
     * Gets the direct referencers in one of three ways: a query filtered by type and relation when
     * mode 1 has either filter, a one-level service call in mode 1 otherwise, or
     * whereReferenced(false) in the POM mode. Nodes are then added on the Swing thread, stopping
     * when the operation is null or aborted. A referencer that is the component itself posts a
     * circular-reference message instead of a node, and no referencers at all posts a not-found
     * notice.
     */
    private void finishWhereReferencedOneLevel(ReferencerUINode parent, AbstractAIFOperation op)
            throws Exception
    {
        final TCComponent c = parent.getTCComponent();

        AIFComponentContext[] contexts = new AIFComponentContext[0];
        Registry r = Registry.getRegistry(this);

        final AIFComponentContext[] comps;
        if (this.referencerSearchRule.getFunctionMode() == 1)
        {
            String[] typeFilter = this.referencerSearchRule.getTypeFilter();
            String[] relationFilter = this.referencerSearchRule.getRelationFilter();
            if ((typeFilter != null) || (relationFilter != null))
            {
                comps = c.whereReferencedByTypeRelation(typeFilter, relationFilter);
            }
            else
            {
                DataManagement.WhereReferencedResponse whereRefResponse = ImpactUtility.whereReferenced(new TCComponent[] {
                        c
                }, op, 1);

                if (whereRefResponse.serviceData.sizeOfPartialErrors() != 0)
                {
                    handlePartialError(whereRefResponse.serviceData);
                }

                comps = ImpactUtility.createCompContextListForWhereReferenced(whereRefResponse, c);
            }
        }
        else
        {
            comps = c.whereReferenced(false);
        }
        if ((comps != null) && (comps.length != 0))
        {
            Runnable runner = new Runnable()
            {
                public void run()
                {
                    for (int i = 0; i < comps.length; i++)
                    {
                        if ((op == null) || (op.isAbortRequested()))
                        {
                            break;
                        }
                        // A component that references itself would make a node for the same
                        // object, so the user is told instead.
                        if ((TCComponent)comps[i].getComponent() == c)
                        {
                            StringBuilder buffer = new StringBuilder(c.getType() + " ");

                            buffer.append(c.toString() + " ");
                            buffer.append(r.getString("circularRefToItself.MESSAGE"));
                            MessageBox.post(buffer.toString(), r.getString("circularRefFound.TITLE"), 2);
                        }
                        else
                        {
                            ReferencerUINode refNode = new ReferencerUINode((TCComponent)comps[i].getComponent());
                            refNode.addMouseListener(ReferencersGraphPanel.this);
                            refNode.insertNode(parent);
                            // An empty display name leaves the node's tooltip unset.
                            String toolTipText = (String)comps[i].getContextDisplayName();
                            if ((toolTipText != null) && (!toolTipText.isEmpty()))
                            {
                                refNode.setToolTipText((String)comps[i].getContextDisplayName());
                            }
                        }
                    }
                }
            };
            Utilities.invokeLater(runner);
        }
        else
        {
            displayNoObjectsFound(r.getString("noReferencingObjectsFound"));
        }
    }

    /**
     * Skips the search when op is null or aborted, but still checks for an empty result
     * afterwards. With selected-node validation on, the first entry of each output is taken as the
     * auto-selected target and not added as a child. If its display string differs from the
     * searched component's, a new root is made from it and AUTO_CONFIGURED_NODE_UPDATE fires. The
     * other parents become children of the given node when isItemRevAccessible passes and, with
     * the type filter on, when revisions match the filter type.
     */
    private void finishWhereUsedOneLevel(ReferencerUINode parent, AbstractAIFOperation op)
            throws Exception
    {
        if ((op != null) && (!op.isAbortRequested()))
        {
            TCComponent parentComp = parent.getTCComponent();


            TCComponent[] input = new TCComponent[1];
            input[0] = parentComp;
            TCComponent autoSelectedTarget = null;
            com.teamcenter.services.rac.core._2012_02.DataManagement.WhereUsedResponse whereUsedResponse = ImpactUtility.whereUsed(input, this.referencerSearchRule, op);

            if (whereUsedResponse.serviceData.sizeOfPartialErrors() != 0)
            {
                handlePartialError(whereUsedResponse.serviceData);
            }
            com.teamcenter.services.rac.core._2012_02.DataManagement.WhereUsedOutputData[] refer = whereUsedResponse.output;
            ArrayList<TCComponent> whereUsedCompList = new ArrayList<>();
            for (int j = 0; j < refer.length; j++)
            {
                com.teamcenter.services.rac.core._2012_02.DataManagement.WhereUsedParentInfo[] children = refer[j].info;
                if (this.referencerSearchRule.enableSelectedNodeValidation())
                {
                    autoSelectedTarget = children[0].parentObject;
                    for (int k = 1; k < children.length; k++)
                    {
                        whereUsedCompList.add(children[k].parentObject);
                    }
                }
                else
                {
                    for (int k = 0; k < children.length; k++)
                    {
                        whereUsedCompList.add(children[k].parentObject);
                    }
                }
            }
            if ((autoSelectedTarget != null) && (!autoSelectedTarget.toString().equalsIgnoreCase(parentComp.toString())))
            {
                ReferencerUINode autoSelectedNode = new ReferencerUINode(autoSelectedTarget, this.displayProperty);
                autoSelectedNode.addMouseListener(this);
                setRootNode(autoSelectedNode);
                firePropertyChangeEvent("AUTO_CONFIGURED_NODE_UPDATE", parentComp, autoSelectedTarget);
            }

            for (int j = 0; (whereUsedCompList != null) && (j < whereUsedCompList.size()); j++)
            {
                TCComponent c = whereUsedCompList.get(j);
                if ((isItemRevAccessible(c)) && ((!this.referencerSearchRule.isWuTypeFilterEnabled()) || (!(c instanceof TCComponentItemRevision)) || (wuTypeMatch((TCComponentItemRevision)c))))
                {
                    ReferencerUINode child = new ReferencerUINode(c, this.displayProperty);

                    child.addMouseListener(this);
                    child.insertNode(parent);
                }
            }
        }
        // The not-found notice depends only on whether the node ended with any children, so it
        // also appears when every result was filtered out.
        if (parent.child == null)
        {
            displayNoObjectsFound(this.r
                    .getString("noUsedObjectsFound.MESSAGE"));
        }
    }

    /**
     * True when any node in the whole tree that holds the same component already has children and
     * was expanded as where-used (type 3). Both one-level paths call it before expanding.
     */
    private boolean checkForCyclic(ReferencerUINode node)
    {
        boolean hasCyclicStructure = false;

        ReferencerUINode[] childNodes = this.rootNode.findNodes(node.getTCComponent());
        if (childNodes != null)
        {
            for (int i = 0; i < childNodes.length; i++)
            {
                if ((childNodes[i].getNumberOfChildren() > 0) && (childNodes[i].getType() == 3))
                {


                    hasCyclicStructure = true;
                }
            }
            return hasCyclicStructure;
        }
        return hasCyclicStructure;
    }

    /**
     * Creates the support object on first use, but the event goes through the inherited JComponent
     * firePropertyChange, so listeners registered on the panel for that property name receive it.
     */
    private void firePropertyChangeEvent(String propertyID, Object oldValue, Object newValue)
    {
        if (this.propertySupport == null)
        {
            this.propertySupport = new PropertyChangeSupport(this);
        }
        firePropertyChange(propertyID, oldValue, newValue);
    }

    /**
     * Builds nested nodes from a level list, as whereReferencedAllLevelsTraverse does. The type
     * filter applies here only when it is set to all levels. A revision that fails it or fails
     * isItemRevAccessible is dropped together with everything below it, since recursion goes only
     * through nodes that were added.
     */
    private void whereUsedAllLevelsTraverse(int startPos, final TCComponent[] allComps, final int[] parentIndexes, final ReferencerUINode parent)
            throws Exception
    {
        int[] nextParentIndexes = nextParents(startPos, parentIndexes);

        for (int i = 0; i < nextParentIndexes.length; i++)
        {
            TCComponent comp = allComps[nextParentIndexes[i]];

            if ((isItemRevAccessible(comp)) && ((!this.referencerSearchRule.isWuTypeFilterEnabled()) || (this.referencerSearchRule.getWuFilterLevels() != WU_FILTER_ALL_LEVELS) || (!(comp instanceof TCComponentItemRevision)) || (wuTypeMatch((TCComponentItemRevision)comp))))
            {
                ReferencerUINode refNode = new ReferencerUINode(comp, this.displayProperty);
                refNode.addMouseListener(this);
                refNode.insertNode(parent);
                setNodeToolTip(parent);
                whereUsedAllLevelsTraverse(nextParentIndexes[i], allComps, parentIndexes, refNode);
            }
        }
    }

    /**
     * Appearance groups take one service call whose flat level list is rebuilt in place.
     * Everything else is searched level by level: each pass sends the current frontier in batches,
     * collects the parents found as the next frontier, and attaches their nodes to the matching
     * frontier nodes. The loop ends when a level finds nothing, the user declines the size
     * warning, or a cycle is found.
     */
    private void whereUsedAllLevels(TCComponent target, List<TCComponent> refostack, ReferencerUINode selectedObj, AbstractAIFOperation op)
            throws Exception
    {
        this.m_isWhereUsedAllLevels = true;
        if ((op != null) && (op.isAbortRequested()))
        {
            return;
        }
        TCComponent[] input = new TCComponent[1];
        input[0] = target;
        TCComponent autoConfiguredRevisionRule = this.referencerSearchRule.getSelectedRevisionRule();

        if ((input[0] instanceof TCComponentAppearanceGroup))
        {


            com.teamcenter.services.rac.core._2012_02.DataManagement.WhereUsedResponse wuResponse = ImpactUtility.whereUsed(input, this.referencerSearchRule, op);

            if (wuResponse.serviceData.sizeOfPartialErrors() != 0)
            {
                handlePartialError(wuResponse.serviceData);
            }
            final int numAllUsedObjs = wuResponse.output[0].info.length;
            final TCComponent[] listAllUsedComps = new TCComponent[numAllUsedObjs];
            final int[] listUsedComppLevels = new int[numAllUsedObjs];
            for (int i = 0; i < numAllUsedObjs; i++)
            {
                listAllUsedComps[i] = wuResponse.output[0].info[i].parentObject;
                listUsedComppLevels[i] = wuResponse.output[0].info[i].level;
            }
            if ((listAllUsedComps == null) || (listAllUsedComps.length == 0))
            {
                return;
            }

            whereUsedAllLevelsTraverse(-1, listAllUsedComps, listUsedComppLevels, selectedObj);
        }
        else
        {
            // Batches default to 30 inputs per service call; the preference overrides this only
            // with a positive value.
            int WHERE_USED_ALL_LEVELS_BATCH_SIZE = 30;
            TCPreferenceService prefService = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
            Integer value = prefService.getIntegerValue("ImpactAnalysisViewWhereUsedBatchSize");
            if ((value != null) && (value.intValue() > 0))
            {
                WHERE_USED_ALL_LEVELS_BATCH_SIZE = value.intValue();
            }
            List<TCComponent> inputList = new ArrayList<>();
            List<TCComponent> outputList = new ArrayList<>();
            // inputList and inputNodeList stay index-aligned: entry i of one is the component of
            // entry i of the other, and this is how outputs in a response find their parent node.
            List<ReferencerUINode> inputNodeList = new ArrayList<>();
            List<ReferencerUINode> outputNodeList = new ArrayList<>();
            inputNodeList.add(selectedObj);
            inputList.add(target);
            boolean iterate = true;
            while ((iterate == true) && (!inputList.isEmpty()))
            {
                int inputNodeListSize = inputNodeList.size();
                int dummyrevNodeListSize;
                // The auto-selected parent is considered only for a lone input that is the root's
                // own component; any wider frontier turns it off.
                if (inputNodeListSize > 1)
                {
                    this.m_evaluateAutoSelectedNode = false;
                }
                else if (inputNodeListSize == 1)
                {
                    dummyrevNodeListSize = inputNodeList.get(0).getTCComponent() == getRootNode().getTCComponent() ? 1 : 0;
                    if (dummyrevNodeListSize != 0)
                    {
                        this.m_evaluateAutoSelectedNode = true;
                    }
                    else
                    {
                        this.m_evaluateAutoSelectedNode = false;
                    }
                }
                // Components that do not allow where-used leave the frontier together with their
                // nodes, keeping the two lists aligned.
                updateListWithValidComps(inputList, inputNodeList);
                int n = inputList.size();
                if (n > WHERE_USED_ALL_LEVELS_BATCH_SIZE)
                {
                    // For n = 65 and a batch size of 30, rem is 5 and batches is 2, so passes i =
                    // 0, 1 and 2 send 30, 30 and 5. For n = 60, rem is 0, so batches drops to 1
                    // and the passes send 30 and 30.
                    int rem = n % WHERE_USED_ALL_LEVELS_BATCH_SIZE;
                    int batches = n / WHERE_USED_ALL_LEVELS_BATCH_SIZE;
                    if (rem == 0)
                    {
                        batches--;
                    }
                    boolean error = false;
                    for (int i = 0; i <= batches; i++)
                    {
                        int currentBatchSize = WHERE_USED_ALL_LEVELS_BATCH_SIZE;
                        if (i == batches)
                        {
                            currentBatchSize = n - WHERE_USED_ALL_LEVELS_BATCH_SIZE * batches;
                        }
                        TCComponent[] currentInputBatch = new TCComponent[currentBatchSize];
                        for (int j = 0; j < currentBatchSize; j++)
                        {
                            currentInputBatch[j] = new TCComponent();
                            currentInputBatch[j] = inputList.get(i * WHERE_USED_ALL_LEVELS_BATCH_SIZE + j);
                        }
                        // The offset i times the batch size lets output k of this batch find input
                        // node i*size+k.
                        error = createRequestAndUpdate(currentInputBatch, autoConfiguredRevisionRule, outputList, inputNodeList, outputNodeList, i * WHERE_USED_ALL_LEVELS_BATCH_SIZE, op);


                        // Checked after every batch; a cycle ends the whole search and keeps the
                        // nodes added so far.
                        if (postDialogIfCyclicConditionFound(selectedObj, outputNodeList))
                        {
                            return;
                        }

                        if (error != false)
                        {
                            break;
                        }
                    }

                    // A declined size warning ends the loop after the lists are swapped; otherwise
                    // the parents just found become the next frontier.
                    iterate = !error;
                    inputList.clear();
                    inputList.addAll(outputList);
                    outputList.clear();
                    inputNodeList.clear();
                    inputNodeList.addAll(outputNodeList);
                    outputNodeList.clear();
                }
                else
                {
                    TCComponent[] currentInputBatch = new TCComponent[n];
                    for (int i = 0; i < n; i++)
                    {
                        currentInputBatch[i] = new TCComponent();
                        currentInputBatch[i] = inputList.get(i);
                    }
                    boolean error = createRequestAndUpdate(currentInputBatch, autoConfiguredRevisionRule, outputList, inputNodeList, outputNodeList, 0, op);


                    if (postDialogIfCyclicConditionFound(selectedObj, outputNodeList))
                    {
                        return;
                    }

                    iterate = !error;
                    inputList.clear();
                    inputList.addAll(outputList);
                    outputList.clear();
                    inputNodeList.clear();
                    inputNodeList.addAll(outputNodeList);
                    outputNodeList.clear();
                }
            }
        }
        if (selectedObj.child == null)
        {
            displayNoObjectsFound(this.r
                    .getString("noUsedObjectsFound.MESSAGE"));
        }
    }

    /**
     * Iterates over a copy, so removing from the real lists during the loop is allowed.
     */
    private void updateListWithValidComps(List<TCComponent> inputCompList, List<ReferencerUINode> inputNodeList)
    {
        List<TCComponent> tempInputCompList = new ArrayList<>(inputCompList);

        for (TCComponent comp : tempInputCompList)
        {
            if (!comp.isWhereUsedValid())
            {
                int ind = inputCompList.indexOf(comp);
                inputCompList.remove(ind);
                inputNodeList.remove(ind);
            }
        }
    }

    /**
     * Sends one batch to the where-used service and grows the tree from the response. Returns true
     * only when the user declines the display-limit warning. Otherwise it returns false, with
     * partial errors either thrown from handlePartialError or passed over.
     */
    private boolean createRequestAndUpdate(TCComponent[] input, TCComponent autoConfiguredRevisionRule, List<TCComponent> outputList, List<ReferencerUINode> inputNodeList, List<ReferencerUINode> outputNodeList, int inputNodeListOffset, AbstractAIFOperation operation)
            throws Exception
    {
        this.confirmationResult = 2;
        // Once the frontier has more than one input, or its single input is not the root's
        // component, a rule with the configured-parent option set is rebuilt with its final
        // constructor flag false and stored in the field, so the rest of the search uses the
        // rebuilt rule.
        if (((input.length > 1) || (!this.m_evaluateAutoSelectedNode)) && (this.referencerSearchRule.getWhereConfiguredParentValue()))
        {
            this.referencerSearchRule = new ReferencerSearchRule(this.referencerSearchRule.getFunctionMode(), this.referencerSearchRule.getDepth(), this.referencerSearchRule.isWuTypeFilterEnabled(), this.referencerSearchRule.isWuFilterIncludeSubtypes(), this.referencerSearchRule.getWuFilterLevels(), this.referencerSearchRule.getWuFilterType(), this.referencerSearchRule.getRevisonRuleFlag(), this.referencerSearchRule.getSelectedRevisionRule(), this.referencerSearchRule.getWhereConfiguredParentValue(), false);
        }
        com.teamcenter.services.rac.core._2012_02.DataManagement.WhereUsedResponse whereUsedResponse = ImpactUtility.whereUsed(input, this.referencerSearchRule, operation);

        if (whereUsedResponse.serviceData.sizeOfPartialErrors() != 0)
        {
            handlePartialError(whereUsedResponse.serviceData);
            this.shownDisplayLimitErrorOnce = false;
        }
        TCComponent autoSelectedParent = null;
        // The limit warning compares the number of outputs in the response, not the total parent
        // count, with the display limit.
        int numCollectedObjs = whereUsedResponse.output.length;
        if ((!this.shownDisplayLimitErrorOnce) && (numCollectedObjs > this.m_displayLimitNumber))
        {
            this.shownDisplayLimitErrorOnce = true;
            final String limitMsg = MessageFormat.format(this.r.getString("allLevelLimitWarn.MESSAGE"), new Object[] {
                    Integer.valueOf(numCollectedObjs),
                    Integer.valueOf(this.m_displayLimitNumber)
            });

            Runnable runnable = new Runnable()
            {
                public void run()
                {
                    ReferencersGraphPanel.this.confirmationResult = ConfirmationDialog.post(Utilities
                            .getCurrentFrame(), ReferencersGraphPanel.this.r.getString("allLevelWarn.TITLE"), limitMsg);
                }
            };
            SwingUtilities.invokeAndWait(runnable);
            if (this.confirmationResult == 1)
            {
                return true;
            }
        }

        for (int outputIndex = 0; outputIndex < numCollectedObjs; outputIndex++)
        {
            int len = whereUsedResponse.output[outputIndex].info.length;
            // With validation on, info[0] of the first output is taken as the auto-selected
            // parent. When its display string differs from the root's, it becomes the new root and
            // receives this output's parents; otherwise they go under the input node that matches
            // this output.
            if (this.referencerSearchRule.enableSelectedNodeValidation())
            {
                ReferencerUINode parentNode = null;
                autoSelectedParent = whereUsedResponse.output[0].info[0].parentObject;

                if ((autoSelectedParent != null) && (this.referencerSearchRule.enableSelectedNodeValidation()) && (!autoSelectedParent.toString().equalsIgnoreCase(getRootNode().getTCComponent().toString())))
                {



                    TCComponent oldRootComp = getRootNode().getTCComponent();
                    parentNode = new ReferencerUINode(autoSelectedParent, this.displayProperty);
                    parentNode.addMouseListener(this);
                    setRootNode(parentNode);
                    firePropertyChangeEvent("AUTO_CONFIGURED_NODE_UPDATE", oldRootComp, autoSelectedParent);
                }
                else
                {
                    parentNode = inputNodeList.get(outputIndex + inputNodeListOffset);
                }

                // Index 0 was used as the auto-selected parent, so parents start at index 1.
                for (int relIndex = 1; relIndex < len; relIndex++)
                {
                    if (parentNode == null)
                    {
                        break;
                    }
                    TCComponent tcComp = whereUsedResponse.output[outputIndex].info[relIndex].parentObject;
                    if (isItemRevAccessible(tcComp))
                    {
                        outputList.add(tcComp);

                        ReferencerUINode node = new ReferencerUINode(tcComp, this.displayProperty);
                        node.addMouseListener(this);
                        node.insertNode(parentNode);
                        setNodeToolTip(parentNode);
                        outputNodeList.add(node);
                    }
                }
            }
            else
            {
                // Without validation, every entry of the output is a parent of the input node at
                // the same position in the batch.
                for (int relIndex = 0; relIndex < len; relIndex++)
                {
                    ReferencerUINode parentNode = inputNodeList.get(outputIndex + inputNodeListOffset);
                    if (parentNode == null)
                    {
                        break;
                    }
                    TCComponent tcComp = whereUsedResponse.output[outputIndex].info[relIndex].parentObject;
                    // Parents that fail isItemRevAccessible get no node and are not searched
                    // further, since they are kept out of the next frontier.
                    if (isItemRevAccessible(tcComp))
                    {
                        outputList.add(tcComp);

                        ReferencerUINode node = new ReferencerUINode(tcComp, this.displayProperty);
                        node.addMouseListener(this);
                        node.insertNode(parentNode);
                        setNodeToolTip(parentNode);
                        outputNodeList.add(node);
                    }
                }
            }
        }
        return false;
    }

    /**
     * For each node added in the last batch, looks up matching nodes under selectedObj with
     * findNodesForItemType. A match typed where-used, or a match with children while selectedObj
     * has children, puts the duplicate label on the new node's tooltip, posts a circular-structure
     * message and returns true. Returns false when the list is null or nothing matches.
     */
    private boolean postDialogIfCyclicConditionFound(ReferencerUINode selectedObj, List<ReferencerUINode> outputNodeIyems)
    {
        boolean hasCyclicStructure = false;

        if (outputNodeIyems != null)
        {
            for (int index = 0; index < outputNodeIyems.size(); index++)
            {
                ReferencerUINode[] childNodes = selectedObj.findNodesForItemType(outputNodeIyems.get(index));

                for (int i = 0; i < childNodes.length; i++)
                {
                    if (childNodes[i].getType() == 3)
                    {
                        outputNodeIyems.get(index).setToolTipText(this.r.getString("referencersDuplicateNodes"));
                        MessageBox.post(this.r.getString("circularStructureFound.MESSAGE"), this.r.getString("cyclicRefFound.TITLE"), 4);

                        return true;
                    }
                    if ((childNodes[i].child != null) && (selectedObj.child != null))
                    {
                        outputNodeIyems.get(index).setToolTipText(this.r.getString("referencersDuplicateNodes"));
                        MessageBox.post(this.r.getString("circularStructureFound.MESSAGE"), this.r.getString("cyclicRefFound.TITLE"), 4);

                        return true;
                    }
                }
            }
            return hasCyclicStructure;
        }
        return hasCyclicStructure;
    }

    /**
     * Works like whereReferencedTopLevelTraverse for where-used: leaves go directly under parent.
     * With the type filter set to all levels, a revision that fails the filter is not entered, so
     * neither it nor anything below it is added.
     */
    private void whereUsedTopLevelTraverse(int startPos, final TCComponent[] allComps, final int[] parentIndexes, final ReferencerUINode parent)
    {
        int[] nextParentIndexes = nextParents(startPos, parentIndexes);

        if ((nextParentIndexes == null) || (nextParentIndexes.length == 0))
        {
            if ((startPos > -1) && (startPos < parentIndexes.length))
            {
                TCComponent comp = allComps[startPos];
                ReferencerUINode refNode = new ReferencerUINode(comp, this.displayProperty);
                refNode.addMouseListener(this);
                refNode.insertNode(parent);
            }
        }
        for (int i = 0; i < nextParentIndexes.length; i++)
        {
            TCComponent comp = allComps[nextParentIndexes[i]];

            if ((!this.referencerSearchRule.isWuTypeFilterEnabled()) || (this.referencerSearchRule.getWuFilterLevels() != WU_FILTER_ALL_LEVELS) || (!(comp instanceof TCComponentItemRevision)) || (wuTypeMatch((TCComponentItemRevision)comp)))
            {
                whereUsedTopLevelTraverse(nextParentIndexes[i], allComps, parentIndexes, parent);
            }
        }
    }

    /**
     * Walks the tree with traverse and removes leaf nodes whose item revision fails the filter.
     * After a removal it goes on from the last kept node, or from the start when none was kept,
     * because the removed node can no longer be used to continue the walk.
     */
    private void pruneTreeByItemType(ReferencerUINode rootNode)
    {
        ReferencerUINode trailingNode = null;
        ReferencerUINode node = (ReferencerUINode)rootNode.traverse(null, 1);
        while ((node != null) && (node != rootNode))
        {
            if (node.getNumberOfChildren() == 0)
            {
                TCComponent comp = node.getTCComponent();
                if (((comp instanceof TCComponentItemRevision)) && (!wuTypeMatch((TCComponentItemRevision)comp)))
                {
                    node.removeNode();

                    if (trailingNode == null)
                    {
                        node = (ReferencerUINode)rootNode.traverse(null, 1);
                    }
                    else
                    {
                        node = trailingNode;
                    }
                    continue;
                }
            }
            trailingNode = node;
            node = (ReferencerUINode)rootNode.traverse(node, 1);
        }
    }

    /**
     * Posts on the Swing thread, so code on the operation thread can call it; it does not stop the
     * caller.
     */
    private void displayNoObjectsFound(String msg)
    {
        final String finalMsg = msg;
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                MessageBox.post(finalMsg, ReferencersGraphPanel.this.r
                        .getString("noObjectsFound.TITLE"), 4);
            }
        });
    }

    /**
     * Compares the revision's item type with the rule's filter type and accepts subtypes when the
     * rule includes them. A TCException while reading the item counts as no match.
     */
    private boolean wuTypeMatch(TCComponentItemRevision rev)
    {
        try
        {
            TCComponentItem item = rev.getItem();
            String itemType = this.referencerSearchRule.getWuFilterType();
            if (this.referencerSearchRule.isWuFilterIncludeSubtypes())
            {
                return item.getTypeComponent().isTypeOf(itemType);
            }
            return itemType.equals(item.getType());
        }
        catch (TCException e) {}
        return false;
    }

    /**
     * Returns at once when the target does not allow where-used or the operation is aborted. Makes
     * one service call and keeps only the top-level users. With the filter set to all levels, the
     * level list is rebuilt by whereUsedTopLevelTraverse so that filtered branches drop out;
     * otherwise leaves are found directly from the levels and deduplicated in a set.
     */
    private void whereUsedTopLevel(TCComponent target, List<TCComponent> refostack, ReferencerUINode selectedObj, AbstractAIFOperation op)
            throws Exception
    {
        this.m_isWhereUsedAllLevels = false;
        if ((!target.isWhereUsedValid()) || ((op != null) && (op.isAbortRequested())))
        {
            return;
        }
        boolean typeFilterEnabled = this.referencerSearchRule.isWuTypeFilterEnabled();
        int filterLevels = this.referencerSearchRule.getWuFilterLevels();
        TCComponent[] input = new TCComponent[1];
        input[0] = new TCComponent();
        input[0] = target;
        TCComponent autoSelectedTarget = null;

        com.teamcenter.services.rac.core._2012_02.DataManagement.WhereUsedResponse whereUsedResponse = ImpactUtility.whereUsed(input, this.referencerSearchRule, op);

        if (whereUsedResponse.serviceData.sizeOfPartialErrors() != 0)
        {
            handlePartialError(whereUsedResponse.serviceData);
        }

        int outputInfoLen = whereUsedResponse.output[0].info.length;
        int[] parentIndexes = new int[0];
        TCComponent[] allComps = new TCComponent[0];
        List<TCComponent> compList = new ArrayList<>();
        List<Integer> levelList = new ArrayList<>();

        if ((typeFilterEnabled) && (filterLevels == WU_FILTER_ALL_LEVELS))
        {
            // With validation on, info[0] is the auto-selected target and the users start at index
            // 1.
            if (this.referencerSearchRule.enableSelectedNodeValidation())
            {
                autoSelectedTarget = whereUsedResponse.output[0].info[0].parentObject;

                for (int relIndex = 1; relIndex < outputInfoLen; relIndex++)
                {
                    TCComponent tcComp = whereUsedResponse.output[0].info[relIndex].parentObject;
                    if (tcComp != null)
                    {
                        compList.add(tcComp);
                        levelList.add(Integer.valueOf(whereUsedResponse.output[0].info[relIndex].level));
                    }
                }
            }
            else
            {
                for (int relIndex = 0; relIndex < outputInfoLen; relIndex++)
                {
                    TCComponent tcComp = whereUsedResponse.output[0].info[relIndex].parentObject;
                    if (tcComp != null)
                    {
                        compList.add(tcComp);
                        levelList.add(Integer.valueOf(whereUsedResponse.output[0].info[relIndex].level));
                    }
                }

            }


            parentIndexes = new int[levelList.size()];

            for (int count = 0; count < levelList.size(); count++)
            {
                parentIndexes[count] = levelList.get(count).intValue();
            }

            // A differing auto-selected target becomes the root and the property event fires, but
            // the results are still attached to the original node.
            if ((autoSelectedTarget != null) && (!autoSelectedTarget.toString().equalsIgnoreCase(target.toString())))
            {
                ReferencerUINode parentNode = new ReferencerUINode(autoSelectedTarget, this.displayProperty);
                parentNode.addMouseListener(this);
                setRootNode(parentNode);
                firePropertyChangeEvent("AUTO_CONFIGURED_NODE_UPDATE", target, autoSelectedTarget);
            }

            whereUsedTopLevelTraverse(-1, compList.toArray(new TCComponent[compList.size()]), parentIndexes, selectedObj);
        }
        else
        {
            // The set removes repeats of the same top-level user reached through different paths.
            Set<TCComponent> compSet = new HashSet<>();
            if (this.referencerSearchRule.enableSelectedNodeValidation())
            {
                autoSelectedTarget = whereUsedResponse.output[0].info[0].parentObject;
                for (int relIndex = 1; relIndex < outputInfoLen; relIndex++)
                {
                    com.teamcenter.services.rac.core._2012_02.DataManagement.WhereUsedParentInfo whereUsedInfo = whereUsedResponse.output[0].info[relIndex];
                    TCComponent tcComp = whereUsedInfo.parentObject;
                    // An entry is a leaf when it is the last one or the next entry is not deeper.
                    // For levels [1, 2, 1], entry 0 is followed by level 2 and is dropped, while
                    // entries 1 and 2 are kept.
                    if ((isItemRevAccessible(tcComp)) && ((relIndex + 1 == outputInfoLen) || (whereUsedResponse.output[0].info[(relIndex + 1)].level <= whereUsedInfo.level)))
                    {
                        compSet.add(tcComp);
                    }
                }
            }
            else
            {
                for (int relIndex = 0; relIndex < outputInfoLen; relIndex++)
                {
                    com.teamcenter.services.rac.core._2012_02.DataManagement.WhereUsedParentInfo whereUsedInfo = whereUsedResponse.output[0].info[relIndex];
                    TCComponent tcComp = whereUsedInfo.parentObject;
                    if ((isItemRevAccessible(tcComp)) && ((relIndex + 1 == outputInfoLen) || (whereUsedResponse.output[0].info[(relIndex + 1)].level <= whereUsedInfo.level)))
                    {
                        compSet.add(tcComp);
                    }
                }

            }


            if ((autoSelectedTarget != null) && (!autoSelectedTarget.toString().equalsIgnoreCase(target.toString())))
            {
                ReferencerUINode parentNode = new ReferencerUINode(autoSelectedTarget, this.displayProperty);
                parentNode.addMouseListener(this);
                setRootNode(parentNode);
                // In this branch the new root also receives the results, and no property event is
                // fired.
                selectedObj = parentNode;
            }
            if (compSet.isEmpty())
            {
                return;
            }
            setNodeToolTip(selectedObj);

            for (TCComponent tcComp : compSet)
            {
                ReferencerUINode node = new ReferencerUINode(tcComp, this.displayProperty);
                node.insertNode(selectedObj);
                node.addMouseListener(this);
            }
        }
        if (selectedObj.child == null)
        {
            displayNoObjectsFound(this.r
                    .getString("noUsedObjectsFound.MESSAGE"));
        }
    }

    /**
     * Tries the property's display name on the component's type, then the text service's value for
     * the name; if both fail, the name itself is returned. Null or empty names come back
     * unchanged, but tcComp must not be null because its type is read first.
     */
    public static String getLocalizedValue(String propertyName, TCComponent tcComp)
    {
        String prefValue = propertyName;

        TCComponentType type = tcComp.getTypeComponent();
        if ((propertyName != null) && (!propertyName.isEmpty()))
        {
            try
            {
                prefValue = type.getPropertyDescriptor(propertyName).getDisplayName();
            }
            catch (TCException e)
            {
                try
                {
                    TCTextService tcTextService = OSGIUtil.getService(Activator.getDefault(), TCTextService.class);
                    prefValue = tcTextService.getTextValue(propertyName);
                }
                catch (TCException err)
                {
                    Logger log = Logger.getLogger(ReferencersGraphPanel.class);
                    log.error(err.getLocalizedMessage(), err);
                }
            }
        }
        return prefValue;
    }

    /**
     * Returns null, after logging, when the session service lookup fails.
     */
    private static TCSession getTCSession()
    {
        TCSession m_tcSession = null;
        try
        {
            ISessionService service = OSGIUtil.getService(Activator.getDefault(), ISessionService.class);
            m_tcSession = (TCSession)service.getSession(TCSession.class.getName());
        }
        catch (Exception e)
        {
            Logger log = Logger.getLogger(ReferencersGraphPanel.class);
            log.error(e.getLocalizedMessage(), e);
        }
        return m_tcSession;
    }

    /**
     * A missing or non-numeric stored value gives 0, the reverse horizontal layout.
     */
    public int getLayoutFromCookie()
    {
        int savedLayout = 0;
        Cookie cookie = Cookie.getCookie("ReferencerDefaults", true);

        String lastUsedLayout = cookie.getString("REFERENCERS_LAST_USED_LAYOUT");
        try
        {
            savedLayout = Integer.parseInt(lastUsedLayout);
        }
        catch (Exception localException)
        {
        }
        return savedLayout;
    }

    /**
     * Stores the layout under the same cookie key that getLayoutFromCookie reads, and drops any
     * exception from closing.
     */
    public void setLayoutInCookie(int layout)
    {
        Cookie cookie = Cookie.getCookie("ReferencerDefaults", true);
        cookie.setString("REFERENCERS_LAST_USED_LAYOUT", layout);
        try
        {
            cookie.close();
        }
        catch (Exception localException)
        {
        }
    }

    /**
     * Besides the tooltip, stamps the node with the current function mode, which checkForCyclic
     * and the mode menu items read later. Tooltip keys follow the rule: depth 1 is all levels,
     * depth 2 is top level and anything else is one level, in where-used or where-referenced
     * wording.
     */
    private void setNodeToolTip(ReferencerUINode parent)
    {
        parent.setType(this.referencerSearchRule.getFunctionMode());
        int searchLevel = this.referencerSearchRule.getDepth();
        if (this.referencerSearchRule.getFunctionMode() == 3)
        {
            String value;
            if (searchLevel == 1)
            {
                value = this.r.getString("whereUsedAll.TIP");
            }
            else
            {
                if (searchLevel == 2)
                {
                    value = this.r.getString("whereUsedTopLevel.TIP");
                }
                else
                {
                    value = this.r.getString("whereUsedOneLevel.TIP");
                }
            }
            parent.setToolTipText(value);
        }
        else
        {
            String value;
            if (searchLevel == 1)
            {
                value = this.r.getString("whereReferencedAll.TIP");
            }
            else
            {
                if (searchLevel == 2)
                {
                    value = this.r.getString("whereReferencedTopLevel.TIP");
                }
                else
                {
                    value = this.r.getString("whereReferencedOneLevel.TIP");
                }
            }
            parent.setToolTipText(value);
        }
    }

    /**
     * A listener already in the list is not added a second time.
     */
    public synchronized void addSelectReferencerNodeListener(SelectReferencerNodeListener selectReferencerNodeListener)
    {
        if (!this.listeners.contains(selectReferencerNodeListener))
        {
            this.listeners.add(selectReferencerNodeListener);
        }
    }

    public synchronized void removeSelectReferencerNodeListener(SelectReferencerNodeListener selectReferencerNodeListener)
    {
        this.listeners.remove(selectReferencerNodeListener);
    }

    /**
     * Keeps GraphPanel's root and the field on the same node; null clears both.
     */
    public void setRootNode(ReferencerUINode node)
    {
        super.setRoot(node);
        this.rootNode = node;
    }

    public ReferencerUINode getRootNode()
    {
        return this.rootNode;
    }

    /**
     * Does nothing when there is no root. The title is the where label, the usage title and the
     * root when a usage title is set, and only the root's text otherwise. Graphic printing prints
     * the panel directly; text printing opens a structure print dialog, created by class name, on
     * a new thread.
     */
    public void print(boolean textType, final Frame parentFrame)
    {
        if (this.rootNode == null)
        {
            return;
        }
        String title = null;
        Registry r = Registry.getRegistry(this);
        String usageTitle = getUsageTitle();

        if (usageTitle != null)
        {
            title = r.getString("whereTitle") + " " + usageTitle + " " + this.rootNode.getTCComponent();
        }
        else
        {
            title = String.valueOf(this.rootNode.getTCComponent());
        }
        final String finalTitle = title;
        if (!textType)
        {
            ComponentPrinter.print(getPanel(), finalTitle);
        }
        else
        {
            Thread t = new Thread(new Runnable()
            {
                public void run()
                {
                    AbstractAIFDialog dialog = (AbstractAIFDialog)Instancer.newInstance("com.teamcenter.rac.commands.print.StructurePrintDialog", new Object[] {
                            parentFrame, ReferencersGraphPanel.this.rootNode, Integer.valueOf(1000000000),
                            finalTitle
                    });

                    dialog.setVisible(true);
                }
            });
            t.start();
        }
    }

    /**
     * Session events may arrive off the Swing thread, so handling is reposted to it.
     */
    public void processComponentEvents(final AIFComponentEvent[] aiEvents)
    {
        Runnable runner = new Runnable()
        {
            public void run()
            {
                ReferencersGraphPanel.this.processEvents(aiEvents);
            }
        };
        SwingUtilities.invokeLater(runner);
    }

    /**
     * Handles delete events by removing matching nodes from the whole tree, and change events by
     * relabeling matching selected nodes, then revalidates and repaints once.
     */
    private void processEvents(AIFComponentEvent[] aiEvents)
    {
        if (this.rootNode == null)
        {
            return;
        }
        List selectedNodes = this.rootNode.getSelectedNodes();
        for (int index = 0; index < aiEvents.length; index++)
        {
            if ((aiEvents[index] instanceof AIFComponentDeleteEvent))
            {
                if (this.rootNode != null)
                {
                    ReferencerUINode node = (ReferencerUINode)this.rootNode.traverse(null, AbstractUINode.INWARD);


                    while (node != null)
                    {
                        TCComponent tccomp = node.getTCComponent();

                        // On a match, removeLimb is called on the node's parent, the same call
                        // collapse uses, and the walk starts again from the root because the tree
                        // has changed. A match at the root clears the root and ends the walk.
                        if (aiEvents[index].getComponent() == tccomp)
                        {
                            ReferencerUINode tmpNode = (ReferencerUINode)node.parent;
                            if (tmpNode != null)
                            {
                                tmpNode.removeLimb();
                                this.m_selectedNodes.remove(node);

                                node = (ReferencerUINode)this.rootNode.traverse(null, AbstractUINode.INWARD);
                            }
                            else
                            {
                                this.m_selectedNodes.remove(this.rootNode);
                                setRootNode(null);
                                node = null;
                            }

                            // Listeners get a null node, since the selected node may no longer be
                            // in the tree.
                            fireSelectReferencerNode(new SelectReferencerNodeEvent(null));

                            updateDisplay();
                        }
                        else
                        {
                            node = (ReferencerUINode)this.rootNode.traverse(node, AbstractUINode.INWARD);
                        }
                    }
                }
            }
            else if ((aiEvents[index] instanceof AIFComponentChangeEvent))
            {
                // Only selected nodes are relabeled, using the configured display property when
                // one is set and falling back to the component's text if reading it fails.
                for (int nodeInd = 0; (selectedNodes != null) && (nodeInd < selectedNodes.size()); nodeInd++)
                {
                    ReferencerUINode node = (ReferencerUINode)selectedNodes.get(nodeInd);
                    TCComponent tccomp = node.getTCComponent();
                    if (aiEvents[index].getComponent() != tccomp)
                    {
                        continue;
                    }
                    String name = getDisplayProperty();

                    if (name != null)
                    {
                        try
                        {
                            String prop = tccomp.getProperty(name);
                            node.setText(prop);
                        }
                        catch (TCException e)
                        {
                            node.setText(tccomp.toString());
                            Logger log = Logger.getLogger(ReferencersGraphPanel.class);
                            log.error(e.getLocalizedMessage(), e);
                        }
                    }
                    else
                    {
                        node.setText(tccomp.toString());
                    }
                }
            }
        }
        validate();
        repaint();
    }

    /**
     * Must be called when the panel is discarded, so the session stops delivering events to it.
     */
    public void close()
    {
        if (this.m_session != null)
        {
            this.m_session.removeAIFComponentEventListener(this);
        }
    }

    /**
     * Builds the Eclipse selection from the panel's selected nodes, in the order they were
     * selected.
     */
    public ISelection getSelection()
    {
        return SwingRCPSelectionHelper.createSelection(getSelected());
    }

    /**
     * Ignores requests; the selection changes only through mouse presses, setNodeSelected and
     * deletions.
     */
    public void setSelection(ISelection selection)
    {
    }

    public void addSelectionChangedListener(ISelectionChangedListener listener)
    {
        this.m_selectionHelper.addSelectionChangedListener(listener);
    }

    public void removeSelectionChangedListener(ISelectionChangedListener listener)
    {
        this.m_selectionHelper.removeSelectionChangedListener(listener);
    }

    /**
     * Copies the selected nodes into an array of Swing components for the selection helpers.
     */
    public JComponent[] getSelected()
    {
        List<ReferencerUINode> selList = getSelectedNodes();
        return selList.toArray(new JComponent[selList.size()]);
    }

    public String getUsageTitle()
    {
        return this.usageTitle;
    }

    public void setUsageTitle(String usageTitle)
    {
        this.usageTitle = usageTitle;
    }

    /**
     * Answers for OrderedSelectionProvider and for any type it can be assigned to, such as
     * ISelectionProvider; other requests get null. The provider is built once and cached, unless
     * building gives another type, in which case null is returned and building is tried again next
     * time.
     */
    public Object getAdapter(Class adapter)
    {
        OrderedSelectionProvider provider = null;
        if (adapter.isAssignableFrom(OrderedSelectionProvider.class))
        {
            if (this.m_OrderedSelectionProvider == null)
            {
                ISelectionProvider orderedProvider = OrderedSelectionProvider.buildOrderedProvider(this);
                this.m_OrderedSelectionProvider = orderedProvider instanceof OrderedSelectionProvider ? (OrderedSelectionProvider)orderedProvider : null;
            }
            provider = this.m_OrderedSelectionProvider;
        }
        return provider;
    }

    /**
     * Links node selection to Eclipse: each SelectReferencerNodeEvent makes the helper read the
     * panel's selection and notify its selection-changed listeners.
     */
    private final class IC_SelectionHelper extends SwingRCPSelectionHelper implements SelectReferencerNodeListener
    {
        public IC_SelectionHelper()
        {
            super(ReferencersGraphPanel.this);
        }

        public void processSelectReferencerNode(SelectReferencerNodeEvent Ev)
        {
            processSelection(ReferencersGraphPanel.this);
        }
    }

    /**
     * Runs one search on the operation service thread, chosen by the shared rule's mode at run
     * time: 3 gives where-used, anything else where-referenced. The redraw is queued on the Swing
     * thread and the node's operation flag is cleared so that it can be searched again.
     */
    private class IC_SearchReferencersOperation extends AbstractAIFOperation
    {
        ReferencerUINode parent;

        public IC_SearchReferencersOperation(String name, ReferencerUINode parent)
        {
            super(name);
            this.parent = parent;
        }

        public void executeOperation()
        {
            if (ReferencersGraphPanel.this.referencerSearchRule.getFunctionMode() == 3)
            {
                ReferencersGraphPanel.this.performWhereUsed(this.parent, this);
            }
            else
            {
                ReferencersGraphPanel.this.performWhereReferenced(this.parent, this);
            }
            Runnable runner = new Runnable()
            {
                public void run()
                {
                    ReferencersGraphPanel.this.updateDisplay();
                }
            };
            SwingUtilities.invokeLater(runner);

            // This runs even after an abort or a reported error, since both perform methods catch
            // exceptions themselves.
            this.parent.setOperationFlag(false);
        }
    }

    /**
     * Resolves the component to open, installs it as the new root on the Swing thread and tells
     * the parent control, then picks the search mode from the cookie.
     */
    private class IC_OpenOperation extends AbstractAIFOperation
    {
        private TCComponent comp;

        private IC_OpenOperation(String operationName, TCComponent comp)
        {
            super(operationName);
            this.comp = comp;
        }

        public void executeOperation()
        {
            Registry r = Registry.getRegistry(this);
            TCComponent revisionRule = null;
            // A GDE line is replaced by its bl_line_object when present; a BOM line is replaced by
            // its item revision, taking the window's revision_rule, or by its item when there is
            // no revision. A failure keeps the original component.
            if ((this.comp instanceof TCComponentGDELine))
            {
                TCComponentGDELine line = (TCComponentGDELine)this.comp;
                try
                {
                    TCComponent c = line.getRelatedComponent("bl_line_object");
                    if (c != null)
                    {
                        this.comp = c;
                    }
                }
                catch (Exception ex)
                {
                    if (Debug.isOn("exception,traceback"))
                    {
                        Debug.printStackTrace(ex);
                    }
                }
            }
            else if ((this.comp instanceof TCComponentBOMLine))
            {
                TCComponentBOMLine line = (TCComponentBOMLine)this.comp;
                try
                {
                    TCComponentItemRevision rev = line.getItemRevision();

                    if (rev == null)
                    {
                        TCComponentItem item = line.getItem();
                        if (item != null)
                        {
                            this.comp = item;
                        }
                    }
                    else
                    {
                        this.comp = rev;
                        revisionRule = line.window().getReferenceProperty("revision_rule");
                    }
                }
                catch (Exception ex)
                {
                    Debug.println("exception", "ReferencesPanel.OpenOperation: exception caught - " + ex
                            .getMessage());
                }
            }

            if (this.comp != null)
            {
                setStatus(r.getString("opening") + " " + this.comp
                        .toString() + "...");
            }
            try
            {
                Runnable runner = new Runnable()
                {
                    public void run()
                    {
                        // A null component clears the panel.
                        if (IC_OpenOperation.this.comp == null)
                        {
                            ReferencersGraphPanel.this.setRootNode(null);
                            ReferencersGraphPanel.this.updateDisplay();
                        }
                        else
                        {
                            ReferencerUINode node = new ReferencerUINode(IC_OpenOperation.this.comp, ReferencersGraphPanel.this.displayProperty);
                            ReferencersGraphPanel.this.setRootNode(node);
                            ReferencersGraphPanel.this.updateDisplay();

                            // The root listens only after it is installed, so presses on it reach
                            // mousePressed like those on any other node.
                            ReferencersGraphPanel.this.rootNode.addMouseListener(ReferencersGraphPanel.this);
                            ReferencersGraphPanel.this.m_parentUIControl.setRootUI(IC_OpenOperation.this.comp);
                        }
                    }
                };
                SwingUtilities.invokeLater(runner);
            }
            catch (Exception err)
            {
                Debug.println("exception", "ReferencesGraphPanel.OpenOperation: ReferencersGraphPanel.this.setComponent throws exception - " + err

                        .getMessage());
            }
            if (this.comp != null)
            {
                Cookie cookie = Cookie.getCookie("ReferencerDefaults", true);

                // Reads the stored mode for the component's type, -1 when none. With none stored,
                // POM-only panels use POM, components that allow where-used use it, and others use
                // user where-referenced. A stored 0 means where-used, and any other stored value
                // gives user where-referenced, except that POM-only panels always use POM.
                int functionMode = cookie.getNumber(new StringBuilder(String.valueOf(this.comp.getType())).append(".FUNCTION").toString(), -1);


                if (functionMode == -1)
                {
                    if (ReferencersGraphPanel.this.whereReferencedPOMOnly)
                    {
                        ReferencersGraphPanel.this.m_parentUIControl.setupWhereReferencedPOM();
                        ReferencersGraphPanel.this.whereReferencedPOMCheckBox.setSelected(true);
                    }
                    else if (this.comp.isWhereUsedValid())
                    {
                        ReferencersGraphPanel.this.m_parentUIControl.setupWhereUsed();
                        // The revision rule taken from a BOM line's window is passed to the parent
                        // control only when the mode becomes where-used.
                        if (revisionRule != null)
                        {
                            ReferencersGraphPanel.this.m_parentUIControl.setCurrentRevisionRule(revisionRule, (short) 2);
                        }

                        ReferencersGraphPanel.this.whereUsedCheckBox.setSelected(true);
                    }
                    else
                    {
                        ReferencersGraphPanel.this.m_parentUIControl.setupWhereReferencedUser();
                        ReferencersGraphPanel.this.whereReferencedUserCheckBox.setSelected(true);
                    }
                }
                else if (ReferencersGraphPanel.this.whereReferencedPOMOnly)
                {
                    ReferencersGraphPanel.this.m_parentUIControl.setupWhereReferencedPOM();
                    ReferencersGraphPanel.this.whereReferencedPOMCheckBox.setSelected(true);
                }
                else if (functionMode == 0)
                {
                    ReferencersGraphPanel.this.m_parentUIControl.setupWhereUsed();
                    if (revisionRule != null)
                    {
                        ReferencersGraphPanel.this.m_parentUIControl.setCurrentRevisionRule(revisionRule, (short) 2);
                    }

                    ReferencersGraphPanel.this.whereUsedCheckBox.setSelected(true);
                }
                else
                {
                    ReferencersGraphPanel.this.m_parentUIControl.setupWhereReferencedUser();
                    ReferencersGraphPanel.this.whereReferencedUserCheckBox.setSelected(true);
                }
            }
        }
    }
}
