/*
 * Shows where a BOM view is allocated, as a graph that grows from a chosen root component through
 * allocation maps to the BOM views those maps allocate, with a viewer and property table
 * underneath. setRoot builds the root node and calls setupWhereAllocatedUser, which goes through
 * doubleClick to queue a WhereAllocatedSessionOperation; that operation runs
 * performWhereAllocated, which asks the allocation service for one level or, recursively, for all
 * levels, depending on the depth combo. Lists of processed maps and two caches are shared between
 * expanding and collapsing, so a map is not expanded twice and a collapse frees its maps again. A
 * mouse press on a node updates the selection, queues a property load and notifies listeners, one
 * of which passes the selection on to Eclipse.
 */
package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.common.FindingList;
import com.teamcenter.rac.aif.common.FindingPanel;
import com.teamcenter.rac.aif.common.InterfaceFinding;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.aifrcp.SwingRCPSelectionHelper;
import com.teamcenter.rac.common.genericselection.SelectComponentEvent;
import com.teamcenter.rac.common.openbyname.OpenByNameButton;
import com.teamcenter.rac.common.referencers.IReferencersUIControl;
import com.teamcenter.rac.common.referencers.ReferencerUINode;
import com.teamcenter.rac.common.referencers.ReferencersReverseHorizontalNodeLayout;
import com.teamcenter.rac.common.referencers.ReferencersTreeLookNodeLayout;
import com.teamcenter.rac.common.referencers.ReferencersVerticalNodeLayout;
import com.teamcenter.rac.common.referencers.SelectReferencerNodeEvent;
import com.teamcenter.rac.common.referencers.SelectReferencerNodeListener;
import com.teamcenter.rac.common.tcviewer.TCViewerPanel;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAllocationMap;
import com.teamcenter.rac.kernel.TCComponentBOMView;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.IOpenService;
import com.teamcenter.rac.util.AbstractUINode;
import com.teamcenter.rac.util.ComponentPrinter;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.GraphPanel;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.WildcardStringMatcher;
import com.teamcenter.rac.util.iPopupMenu;
import com.teamcenter.rac.util.iToggleButton;
import com.teamcenter.services.rac.allocations.AllocationService;
import com.teamcenter.services.rac.allocations._2007_01.Allocation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.PlatformUI;

/**
 * Swing panel that is also a component-event listener, a finding target for its FindingPanel, a
 * close-signal receiver and an Eclipse selection provider; every node it creates registers this
 * object as its mouse listener.
 */
public class FindWhereAllocatedPanel extends JPanel implements MouseListener, InterfaceAIFComponentEventListener, InterfaceFinding, InterfaceSignalOnClose, ISelectionProvider
{
    /**
     * Shared logger, used by the static getTCSession and by the exception handlers that log
     * instead of posting a message box.
     */
    private static final Logger logger = Logger.getLogger(FindWhereAllocatedPanel.class);

    /**
     * May be null when getTCSession fails; initialize and closeSignaled check for that before
     * adding or removing the event listener.
     */
    private TCSession session;

    /**
     * Root of the graph; null until setRoot gets a non-null object, and most handlers return early
     * or dereference it only after that has happened.
     */
    private ReferencerUINode rootNode;

    protected SplitPane topSplitPane;

    protected SplitPane bottomSplitPane;

    /**
     * Refilled with the single root object by refreshBottomPaneComponents, and with the target
     * contexts by ComponentSelectionSessionOperation.
     */
    private TCTable propertyTable;

    protected FindingPanel findingPanel;

    private TCViewerPanel viewPanel;

    /**
     * Graph view whose layout is swapped by setLayoutManager; both expansion paths add nodes under
     * their parents and then call updateDisplay to redraw it.
     */
    private GraphPanel nodePanel;

    private JComboBox depthComboBox;

    private MRUButton mruButton;

    private OpenByNameButton openByNameButton;

    private iPopupMenu applicationPopupMenu;

    /**
     * Holds ONE_LEVEL or ALL_LEVELS, which line up with depthComboBox indexes 0 and 1 because the
     * items are added in that order.
     */
    private int depth;

    /**
     * Reset to -1 whenever setRoot builds a root, then set to WHERE_ALLOCATED_MODE by
     * setupWhereAllocatedUser; setNodeToolTip passes it to each node's setType.
     */
    private int functionMode = -1; // where used, where referenced

    /**
     * Passed to every graph layout this panel builds, so switching layouts keeps the link colour.
     */
    private Color whereAllocatedColor; // color used for where used link

    /**
     * Holds SelectReferencerNodeListener objects with no duplicates; add and remove are
     * synchronized and fireSelectReferencerNode iterates over a copy.
     */
    private final List listeners = new ArrayList();

    /**
     * Values of the three layout constants are what is stored in the cookie under
     * FWAPANELS_LAST_USED_LAYOUT and parsed back by getLayoutFromCookie.
     */
    public static final int REVERSEHORIZONTAL_LAYOUT = 7;

    public static final int VERTICAL_LAYOUT = 8;

    public static final int TREELOOK_LAYOUT = 9;

    public static final String FWAPANELS_LAST_USED_LAYOUT = "WHERE_ALLOCATED_LAST_USED_LAYOUT";

    public static final String FUNCTION_MODE = ".FUNCTION";

    /**
     * Given to the root ReferencerUINode when setRoot builds it; setupWhereAllocatedUser resets it
     * to null after each new root.
     */
    private String displayProperty; // user selected display property column

    /**
     * Obtained once in the constructor from the session; both expansion methods call
     * findAllocatedBOMViews on it.
     */
    private AllocationService allocationService = null;

    // Maintain list of all visited TreeNode and remove them from list when it
    // is collapsed
    private final List processedOneLevelAllocMapList = new ArrayList();

    // List of AllocationMaps for which allocated object is processed
    private final List processedAllLevelsAllocMapList = new ArrayList();

    // map to hold where allocated object AllocationMap for selected object
    private final HashMap<TCComponentBOMView, List<TCComponentAllocationMap>> cacheForOneLevel = new HashMap();

    // map to hold where allocated OneLevel BOMViews for selected object
    private final HashMap<TCComponentBOMView, HashMap<TCComponentAllocationMap, List<TCComponentBOMView>>> cacheForAllLevels = new HashMap();

    /**
     * Component of the node most recently pressed or released; getSelection and the
     * property-loading runnable read it through getSelectedComponent.
     */
    private TCComponent selectedComponent = null;

    private Registry registry = null;

    /**
     * Text is filled in only when setRoot gets null, and is hidden again by the next valid
     * setRoot.
     */
    private JLabel objectInvalidLabel = null;

    private JPanel objectInvalidPanel = null;

    private JPanel mainContainerPanel = null;

    // Selection helper
    private final IC_SelectionHelper m_selectionHelper = new IC_SelectionHelper();

    /**
     * Depth codes double as depthComboBox indexes: item 0 is one level, item 1 is all levels.
     */
    private static final int ONE_LEVEL = 0;

    private static final int ALL_LEVELS = 1;

    /**
     * Stored into functionMode before any expansion, so nodes typed in setNodeToolTip get this
     * mode rather than -1.
     */
    public static final int WHERE_ALLOCATED_MODE = 1;

    /**
     * Returns the first child component of the combo that is a JButton, scanning children in index
     * order; returns null when the combo has no such child.
     */
    protected JButton getComboBoxButton(JComboBox comboBox)
    {
        JButton button = null;
        int increment;
        for (increment = 0; increment < comboBox.getComponentCount(); increment++)
        {
            if (comboBox.getComponent(increment) instanceof JButton)
            {
                button = (JButton) comboBox.getComponent(increment);
                break;
            }
        }
        return button;
    }

    /**
     * Initializes the panel
     */
    public FindWhereAllocatedPanel(IReferencersUIControl uiControl)
    {
        // Session comes first because the allocation service, the MRU and open-by-name buttons,
        // the finding panel and the property table built in initialize all take it; the selection
        // helper is hooked only after the UI exists.
        super(new BorderLayout());
        session = getTCSession();

        registry = Registry.getRegistry(this);
        allocationService = AllocationService.getService(session);
        initialize();
        registerServiceListener();
    }

    /**
     * Initializes the panel
     */
    private void initialize()
    {
        // Pixel gap shared by the horizontal toolbar layout and the vertical layout of the
        // invalid-object panel.
        final int GAP = 2;

        depth = ONE_LEVEL;

        // Colour for allocation links, looked up in the registry with red as the fallback.
        whereAllocatedColor = registry.getColor("", Color.red);

        // create FWA UI panel container
        mainContainerPanel = new JPanel(new BorderLayout());

        // create FWA panel UI
        ReferencersReverseHorizontalNodeLayout layout = new ReferencersReverseHorizontalNodeLayout();
        // Only a starting layout: loadLayoutButtonsPanel, called later in initialize once
        // nodePanel exists, calls setLayoutManager with the layout saved in the cookie.
        layout.setWhereReferencedColor(whereAllocatedColor);

        nodePanel = new GraphPanel(layout);
        // A zero minimum size lets the split pane drag its divider all the way over the graph; the
        // same is done for the toolbar, the bottom split pane and the whole panel.
        nodePanel.setMinimumSize(new Dimension(0, 0));

        if (session != null)
        {
            // Registers for session component events (deletes and changes handled in
            // processComponentEvents); closeSignaled removes the registration.
            session.addAIFComponentEventListener(this);
        }

        nodePanel.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseReleased(MouseEvent e)
            {
                // Modifiers must equal BUTTON3_MASK exactly, so a right-button release with Ctrl
                // or Shift held does not open the popup.
                if (e.getModifiers() == MouseEvent.BUTTON3_MASK)
                {
                    applicationPopupMenu.show(nodePanel, e.getX(), e.getY());
                }
            }
        });

        // create FWA UI panel bottom pane (Next line UI stuff)
        JPanel panel = new JPanel(new HorizontalLayout(GAP, GAP, GAP, GAP, GAP));
        panel.setMinimumSize(new Dimension(0, 0));

        // build the DEPTH combo
        depthComboBox = new JComboBox();
        depthComboBox.addItem(registry.getString("oneLevel"));
        depthComboBox.addItem(registry.getString("allLevels"));
        depthComboBox.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent a)
            {
                // The combo index is taken directly as the new depth, which relies on ONE_LEVEL
                // being 0 and ALL_LEVELS being 1.
                int selectedIndex = depthComboBox.getSelectedIndex();
                int prevDepth = depth;
                depth = selectedIndex;
                // do we have a valid target and if depth has changed
                if (((rootNode != null) && (depth != prevDepth)))
                {

                    // Re-expands the selected node, or the root when nothing is selected, at the
                    // new depth; children are removed first so that doubleClick sees a terminal
                    // node and expands it rather than collapsing it. Example: with the root
                    // expanded one level, switching to all levels removes its children, and
                    // doubleClick(root) then clears processedAllLevelsAllocMapList and queues a
                    // full recursive expansion.
                    ReferencerUINode in = getReferencerUINode();
                    if (in.isParent())
                    {
                        in.removeLimb();
                        nodePanel.updateDisplay();
                    }
                    doubleClick(in);
                }
            }
        });

        // build MRU button
        mruButton = new MRUButton(session)
        {
            @Override
            public void invokeAction(InterfaceAIFComponent target)
            {
                // An MRU entry is opened through the active perspective's open service rather than
                // being made the root of this graph.
                openCompInPerspective((TCComponent) target);
            }
        };

        mruButton.setSuggestedVerticalAlignment(SwingConstants.TOP);

        if (mruButton != null)
        {
            panel.add("left.nobind", mruButton);
        }

        // Open-by-name button that searches ItemRevision objects on object_name and
        // item_revision_id; a chosen result is also handed to openCompInPerspective.
        openByNameButton = new OpenByNameButton(session, "ItemRevision", new String[]
                { "object_name", "item_revision_id" } )
        {
            @Override
            public void postUp()
            {
                super.postUp();
                super.tearoff(); // show it as a window
            }

            @Override
            public void processSelectComponent(SelectComponentEvent selectcomponentevent)
            {
                openCompInPerspective((TCComponent)selectcomponentevent.getComponent());
            }
        };

        openByNameButton.setSuggestedVerticalAlignment(SwingConstants.TOP);

        if (openByNameButton != null)
        {
            panel.add("left.nobind", openByNameButton);
        }

        // create the FINDINGpanel
        findingPanel = new FindingPanel(this, session, false);
        findingPanel.getClearButton().setVisible(false);

        // set up panel

        panel.add("right.bind", depthComboBox);
        panel.add("right.bind", new JLabel("      " + registry.getString("depth")));
        panel.add("left.nobind", findingPanel);

        // setup the toolbar action buttons for loadLayout
        panel.add("left.bind", loadLayoutButtonsPanel());

        // create UI pane top
        viewPanel = new TCViewerPanel();
        // The two strings name the column-show and column-width settings used by the table.
        propertyTable = new TCTable(session, "ReferenceColumnShow", "ReferenceColumnWidths");

        bottomSplitPane = new SplitPane();
        bottomSplitPane.setMinimumSize(new Dimension(0, 0));
        // Viewer on the left taking 30 percent of the width, property table on the right.
        bottomSplitPane.setLeftComponent(viewPanel);
        bottomSplitPane
                .setRightComponent(propertyTable.getThreshHoldManagerPanel());
        bottomSplitPane.setDividerLocation(0.30);

        // create main UI pane divider
        SplitPane mainSplitPane = new SplitPane(1);
        // Graph above the viewer and table, with the divider set to give the graph 75 percent.
        mainSplitPane.setTopComponent(nodePanel);
        mainSplitPane.setBottomComponent(bottomSplitPane);
        mainSplitPane.setDividerLocation(0.75);

        // Object Invalid Error message label
        objectInvalidPanel = new JPanel(
                new VerticalLayout(GAP, GAP, GAP, GAP, GAP));
        objectInvalidLabel = new JLabel();
        objectInvalidPanel.add("no.bind", objectInvalidLabel);
        objectInvalidLabel.validate();

        // add the panels to the container panel
        mainContainerPanel.add(BorderLayout.NORTH, objectInvalidPanel);
        mainContainerPanel.add(BorderLayout.CENTER, mainSplitPane);
        mainContainerPanel.add(BorderLayout.SOUTH, panel);

        // add container panel to main UI class
        add(BorderLayout.CENTER, mainContainerPanel);

        setMinimumSize(new Dimension(0, 0));

        // creating popupmenu
        applicationPopupMenu = new iPopupMenu();
        // Popup shown on right-button release over the graph: a title label, then a Print submenu
        // whose two items call print with a null parent frame, true for the text report and false
        // for the graphic one.
        applicationPopupMenu.add(new JLabel(registry.getString("whereAllocatedPopupLabel")));
        applicationPopupMenu.addSeparator();
        applicationPopupMenu.addSeparator();
        JMenu all = new JMenu(registry.getString("print"));
        applicationPopupMenu.add(all);
        JMenuItem textType = new JMenuItem(registry.getString("textType"));
        textType.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent a)
            {
                print(true, null);
            }
        });
        JMenuItem graphicType = new JMenuItem(registry.getString("graphicType"));
        graphicType.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent a)
            {
                print(false, null);
            }
        });
        all.add(textType);
        all.add(graphicType);

        // White backdrop for the graph's drawing panel.
        nodePanel.getPanel().setBackground(Color.white);

        // Keeps depth in step with the combo's initial selection (index 0, one level).
        depth = depthComboBox.getSelectedIndex();
    }

    /**
     * Prefers the rows selected in a visible property table; otherwise falls back to every node in
     * the graph, so the result is null only when neither source yields anything.
     */
    public AIFComponentContext[] getTargetContexts()
    {
        // get contexts from table
        AIFComponentContext[] targets = null;
        if ((propertyTable != null) && propertyTable.isVisible())
        {
            targets = propertyTable.getSelectedContextObjects();
            if ((targets != null) && (targets.length > 0))
            {
                return targets;
            }
        }

        targets = getAllContexts();
        return targets;
    }

    public TCComponent getSelectedComponent()
    {
        return selectedComponent;
    }

    /**
     * Returns the list of all node components as targets
     *
     * @return returns AIFComponentContext array of all node components
     */
    public AIFComponentContext[] getAllContexts()
    {
        // Wraps each node's component from rootNode.getAllNodes in a context with null parent and
        // null context, in list order; returns null when there is no root or the node list is null
        // or empty.
        AIFComponentContext[] rtn = null;
        if (rootNode != null)
        {
            List totalNodesList = rootNode.getAllNodes();
            if ((totalNodesList != null) && !totalNodesList.isEmpty())
            {
                rtn = new AIFComponentContext[totalNodesList.size()];
                for (int ii = 0; ii < totalNodesList.size(); ii++)
                {
                    ReferencerUINode node = (ReferencerUINode) totalNodesList.get(ii);
                    rtn[ii] = new AIFComponentContext(null, node.getTCComponent(), null);
                }
                return rtn;
            }
        }
        return rtn;
    }

    /**
     * Assumes setRoot has already built a root node, since rootNode is dereferenced directly.
     */
    public void clearSelection()
    {
        rootNode.clearSelection();
    }

    /**
     * Gets the WhereAllocated Color
     */
    public Color getWhereAllocatedColor()
    {
        return whereAllocatedColor;
    }

    /**
     * return the main GraphPanel
     */
    public GraphPanel getNodePanel()
    {
        return nodePanel;
    }

    /**
     * This is called when the tab is closed
     */
    @Override
    public void closeSignaled()
    {
        // Undoes the listener registration made in initialize so the session stops sending
        // component events to a closed tab.
        if (session != null)
        {
            session.removeAIFComponentEventListener(this);
        }
    }

    /**
     * Builds a new layout object on each call and gives it the allocation colour; any value other
     * than 7 or 8 gets the tree-look layout, so both 9 and an unexpected cookie value such as 42
     * show the tree look.
     */
    public void setLayoutManager(int layoutType)
    {
        // set the layout type added new for VERTICAL
        if (layoutType == REVERSEHORIZONTAL_LAYOUT)
        {
            ReferencersReverseHorizontalNodeLayout layout = new ReferencersReverseHorizontalNodeLayout();
            layout.setWhereReferencedColor(whereAllocatedColor);
            nodePanel.setGraphLayout(layout);
        }
        else if (layoutType == VERTICAL_LAYOUT)
        {
            ReferencersVerticalNodeLayout layout = new ReferencersVerticalNodeLayout();
            layout.setWhereReferencedColor(whereAllocatedColor);
            nodePanel.setGraphLayout(layout);
        }
        else
        {
            ReferencersTreeLookNodeLayout layout = new ReferencersTreeLookNodeLayout();
            layout.setWhereReferencedColor(whereAllocatedColor);
            nodePanel.setGraphLayout(layout);
        }
        nodePanel.updateDisplay();
    }

    @Override
    public void processComponentEvents(AIFComponentEvent[] events)
    {
        // No graph yet means there are no nodes whose components could match.
        if (rootNode == null)
        {
            return;
        }
        ReferencerUINode node;
        // Selection is captured once before the loop, so change events refresh the text only of
        // nodes that were selected when this batch arrived.
        List selectedNodes = rootNode.getSelectedNodes();

        for (AIFComponentEvent event : events)
        {
            if (event instanceof AIFComponentDeleteEvent)
            {
                // if component with event is in rootNode, we must
                // change rootNode to first node set remove limb
                // traverse the entire tree and find and remove any reference
                // to this child
                node = (ReferencerUINode) rootNode.traverse(null, ReferencerUINode.INWARD);
                while (node != null)
                {
                    TCComponent nodeComponent = node.getTCComponent();
                    if (event.getComponent() == nodeComponent)
                    {
                        // Removing the parent's limb detaches the deleted node together with its
                        // siblings, and the cursor restarts from the root because the current node
                        // is no longer in the tree; a matching node without a parent is the root,
                        // so the graph is emptied and the walk stops.
                        ReferencerUINode pNode = (ReferencerUINode) node.parent;
                        if (pNode != null)
                        {
                            pNode.removeLimb();
                            node = (ReferencerUINode) rootNode.traverse(null, ReferencerUINode.INWARD); // refresh
                            // node
                            // cursor
                        }
                        else
                        {
                            nodePanel.setRoot(null);
                            node = null;
                        }

                        // Any delete that hits a node clears the table and viewer, whichever node
                        // was showing.
                        if (propertyTable != null)
                        {
                            propertyTable.clear();
                        }

                        if (viewPanel != null)
                        {
                            viewPanel.setInput((InterfaceAIFComponent) null);
                        }

                        nodePanel.updateDisplay();
                    }
                    else
                    {
                        node = (ReferencerUINode) rootNode.traverse(node, ReferencerUINode.INWARD);
                    }
                }
            }
            else if (event instanceof AIFComponentChangeEvent)
            {
                // Only selected nodes are checked, and a match gets its label reset from the
                // component's toString.
                for (int ii = 0; (selectedNodes != null) && (ii < selectedNodes.size()); ii++)
                {
                    node = (ReferencerUINode) selectedNodes.get(ii);

                    TCComponent nodeComponent = node.getTCComponent();
                    if ((event.getComponent() == nodeComponent))
                    {
                        node.setText(nodeComponent.toString());
                    }
                }
            }  // end of else if (event instanceof AIFComponentChangeEvent)
        }  // end of for ( AIFComponentEvent event : events )
        // Cause application to refresh GUI as it process all events out of thread.
        SwingUtilities.invokeLater(new Runnable()
        {
            // validate and repaint run on the Swing event thread through invokeLater, since
            // component events may be delivered on another thread.
            @Override
            public void run()
            {
                validate();
                repaint();
            }
        });
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        // check for doubleclick
        ReferencerUINode node = (ReferencerUINode) e.getSource();
        // A second or later click toggles the node open or closed; a single click queues a
        // property load for the lower panes.
        if (e.getClickCount() > 1)
        {
            doubleClick(node);
        }
        else
        {
            singleClick(node);
        }

        selectedComponent = node.getTCComponent();

        // check for modifiers down (control/shift)
        if (e.isControlDown())
        {
            // control + selection - adding to existing selections
            node.setSelect(!node.isSelected());
            // Ctrl toggles just this node and leaves the other selections alone.
            nodePanel.repaint();
        }
        else if (e.isShiftDown())
        {
            // shift + selection - add everything from last selection
            AbstractUINode start = null;
            AbstractUINode stop = null;
            // Shift selects a contiguous run along the next/prev chain. If a selected node lies
            // before the clicked one, the run goes from it to the clicked node; if none does, it
            // goes from the clicked node to the next selected node after it. Example with A B C D
            // and B selected: Shift-click D walks back C then B, so B, C and D end up selected.
            // With D selected instead, Shift-click B finds nothing before B, searches forward from
            // C, stops at D and selects B, C and D.
            node.setSelect(true);

            // look for first node in reference direction
            boolean look = true;
            AbstractUINode temp = node.prev; // use next
            // previous
            while (look == true)
            {
                if (temp == null)
                {
                    temp = node;
                    look = false;
                }
                else if (temp.isSelected())
                {
                    look = false;
                }
                else
                {
                    temp = temp.prev; // use next previous
                }
            }

            // look for first selected node
            look = true;
            while ((look == true) && (temp != null))
            {
                if (temp.isSelected())
                {
                    look = false;
                }
                else
                {
                    temp = temp.next; // use next
                }
            }

            // set starting node
            if (temp != null)
            {
                start = temp.next; // use next
            }

            // if starting node is not the current selection point, look
            // for end node
            if (temp == node)
            {
                look = true;
                while ((look == true) && (start != null))
                {
                    if (start.isSelected())
                    {
                        look = false;
                    }
                    else
                    {
                        start = start.next; // use next
                    }
                }
            }
            else
            {
                start = node;
            }
            // set the ends
            stop = start;
            start = temp;
            // make sure are valid range to process
            look = (stop != null) && (start != null);
            // select nodes inside of range
            while (look == true)
            {
                temp.setSelect(true);
                if (temp == stop)
                {
                    look = false;
                }
                temp = temp.next; // use next
            }
            nodePanel.repaint();

        }
        else
        {
            // Plain click clears every selection; the node is re-selected only on a single click,
            // so a plain double click leaves nothing selected.
            node.clearSelection(); // clear all selections
            if (e.getClickCount() == 1)
            {
                node.setSelect(true);
            }
            nodePanel.repaint();

            // FindWhereAllocatedPanel just selected. Resetting the main RAC selection happens
            // in SelectComponentEvent dispatch
        }
        // Notifies registered listeners after selection changes, which includes the selection
        // helper that forwards the selection to Eclipse.
        fireSelectReferencerNode(new SelectReferencerNodeEvent(node));
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        ReferencerUINode node = (ReferencerUINode)e.getSource();

        // Release also records the node's component, keeping selectedComponent current for
        // getSelection.
        selectedComponent = node.getTCComponent();
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
    }

    @Override
    public void mouseEntered(MouseEvent e)
    {
    }

    /**
     * Sets the root node and expands the where allocated structure
     */
    public void setRoot(TCComponent object)
    {
        // A null object empties the graph and the lower panes and shows the invalid-object message
        // instead of building a tree.
        boolean validObject = (object != null);
        if (!validObject)
        {
            nodePanel.setRoot(null);
            // show the object invalid message
            objectInvalidLabel.setText(registry.getString("objectInvalid.TITLE"));
            objectInvalidLabel.validate();
            objectInvalidLabel.setVisible(true);
            mainContainerPanel.repaint();

            // Refresh Bottom Pane components
            refreshBottomPaneComponents(object);
            return;
        }
        // Hide object invalid label if it is visible
        objectInvalidLabel.setVisible(false);

        // record in the most recently used list
        if (mruButton != null && mruButton.isVisible())
        {
            mruButton.insertMRUComponent(object);
            mruButton.saveMRUEntries();
        }

        // create the root node of the tree structure
        rootNode = new ReferencerUINode(object, displayProperty);
        functionMode = -1;

        // Selects and scrolls to the new root; getReferencerUINode then picks this selected root
        // as the node to expand.
        objectFound(rootNode);
        nodePanel.setRoot(rootNode);
        nodePanel.updateDisplay();
        // Without this listener, presses on the root would not reach mousePressed.
        rootNode.addMouseListener(this);

        // Refresh Bottom Pane components
        refreshBottomPaneComponents(object);

        // Execute Where allocated
        setupWhereAllocatedUser();
    }

    private void refreshBottomPaneComponents(TCComponent object)
    {
        // Does nothing while the bottom split pane is hidden; with a null object the table is only
        // cleared and the viewer input set to null; any exception is shown in a message box.
        if ((bottomSplitPane != null) && (bottomSplitPane.isVisible()))
        {
            // fill in the viewer panels
            try
            {
                propertyTable.clear();
                if (object != null)
                {
                    propertyTable.addRow(object);
                }
                viewPanel.setInput(object);
                propertyTable.validate();
                propertyTable.repaint();
                viewPanel.validate();
                viewPanel.repaint();
            }
            catch (Exception e)
            {
                MessageBox.post(e);
            }
        }
    }

    /**
     * Adds a selection listener
     */
    public synchronized void addSelectReferencerNodeListener(SelectReferencerNodeListener listener)
    {
        // Duplicates are rejected with contains, so a listener added twice is notified once.
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    /**
     * Removes a selection listener
     */
    public synchronized void removeSelectReferencerNodeListener(SelectReferencerNodeListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * Processes a finding event for a found object in this panel. The node is selected and made visible.
     */
    @Override
    public void objectFound(Object foundObject)
    {
        // Objects that are not graph nodes are ignored; a node is scrolled into view and becomes
        // the only selection.
        if (foundObject instanceof AbstractUINode)
        {
            AbstractUINode node = (AbstractUINode) foundObject;
            scrollToNode(node);
            setNodeSelected(node, true);
        }
    }

    /**
     * Returns a list of all nodes with text matching findString.
     *
     * @param findString is a string to match
     */
    @Override
    public FindingList finding(String findString)
    {
        // Pattern and node text are both lowercased, so matching is case-insensitive.
        WildcardStringMatcher matcher = new WildcardStringMatcher((findString != null) ? findString.toLowerCase() : "");
        FindingList result = new FindingList();

        // Nodes are visited from the root inward, and the result keeps that order; with no root
        // the loop does not run and the list is empty.
        for (AbstractUINode node = rootNode; node != null; node = rootNode.traverse(node, ReferencerUINode.INWARD))
        {
            String text = node.getText().toLowerCase();
            if ((text != null) && matcher.match(text))
            {
                result.add(node);
            }
        }

        return result;
    }

    /**
     * Sets a node to selected
     */
    public void setNodeSelected(AbstractUINode node, boolean selected)
    {
        // Clears every other selection first, so the node ends as the only selection (or none when
        // selected is false).
        node.clearSelection();
        node.setSelect(selected);
        nodePanel.updateDisplay();
    }

    /**
     * Scrolls the graph panel to a node.
     *
     * @param node is the node to center.
     */
    private void scrollToNode(AbstractUINode node)
    {
        Rectangle bounds = node.getBounds();
        // Scrolls the graph so the node's bounds are visible.
        nodePanel.scrollRectToVisible(bounds);
    }

    /**
     * Fires an select reference node event
     */
    private void fireSelectReferencerNode(SelectReferencerNodeEvent event)
    {
        // Iterates over a copy, so a listener that adds or removes listeners during dispatch does
        // not disturb the loop.
        List list = new ArrayList(listeners);
        for (int ii = 0; ii < list.size(); ii++)
        {
            SelectReferencerNodeListener listener = (SelectReferencerNodeListener) list.get(ii);
            listener.processSelectReferencerNode(event);
        } // end for
    }

    /**
     * Sets up the user's selection as the root node and fills in the where references as a DoubleClick operation is
     * triggered.
     */
    private void setupWhereAllocatedUser()
    {
        {
            // Starts the where-allocated run for a new root: enables the depth combo, switches
            // functionMode, re-reads depth from the combo and expands the selected node or the
            // root through doubleClick.
            depthComboBox.setEnabled(true);

            functionMode = WHERE_ALLOCATED_MODE;
            displayProperty = null;

            depth = depthComboBox.getSelectedIndex();

            if (rootNode != null)
            {
                ReferencerUINode in = getReferencerUINode();
                doubleClick(in);
            }
        }
    }

    private void performWhereAllocated(ReferencerUINode node, AbstractAIFOperation operation)
    {
        // Runs inside the queued operation; a null node posts the target-null message and does no
        // service call.
        Registry registry = Registry.getRegistry(this);
        // Where Allocated
        // check for null target from whereUsed, the user could have deleted it
        // from another tab
        if (node == null)
        {
            MessageBox.post(registry.getString("targetNull.MESSAGE"), registry.getString("targetNull.TITLE"), 4);
            return;
        }

        try
        {
            // Depth with OneLevel
            if (depth == ONE_LEVEL)
            {
                whereAllocatedOneLevel(node, operation);
            }
            // depth with AllLevels
            else if (depth == ALL_LEVELS)
            {
                whereAllocatedAllLevels(node.getTCComponent(), node, operation);
            }

            if (operation.isAbortRequested())
            {
                MessageBox.post(registry.getString("operationAborted.MESSAGE"), registry.getString("operationAborted.TITLE"), 2);
            }
        }
        catch (Exception e)
        {
            MessageBox.post(e.toString(), registry.getString("exception"), 1);
        }
    }

    // Retrieve associationMap, OneLevel BOMViewRevisions for given
    // TcComponentBOMView
    private void whereAllocatedOneLevel(ReferencerUINode parent, AbstractAIFOperation operation) throws Exception
    {
        // Asks the allocation service once for maps that allocate the clicked BOM view; each map
        // becomes a child of the parent and each BOM view it allocates becomes a child of that map
        // node, with no further recursion. Nodes of any other type return without a call. Example:
        // two maps that each allocate three views add two map nodes and six view nodes, and cache
        // a list of the two maps.
        List<TCComponentAllocationMap> allocationMapList = new ArrayList<TCComponentAllocationMap>();
        if (!(parent.getTCComponent() instanceof TCComponentBOMView))
        {
            return;
        }
        TCComponentBOMView allocCompObj = (TCComponentBOMView) parent.getTCComponent();
        // Get AllocationMaps and OneLevel AllocatedObjects for srcObject
        Allocation.GetAllocatedBOMViewResponse allocatedBoMViewResponse = allocationService.findAllocatedBOMViews(allocCompObj);
        // Partial errors are posted by handleServiceData, and then no nodes are built.
        if (!handleServiceData(allocatedBoMViewResponse.serviceData))
        {
            return;
        }
        Allocation.GetAllocatedBOMViewInfo[] allocatedBOMViewInfoObjs = allocatedBoMViewResponse.allocatedBOMViewInfo;
        // Populate processed OneLevel AllocationMaps List
        for (Allocation.GetAllocatedBOMViewInfo allocatedBOMViewInfo : allocatedBOMViewInfoObjs)
        {
            // Every returned map is recorded as processed, even those skipped later by an abort.
            if (!processedOneLevelAllocMapList.contains(allocatedBOMViewInfo.allocationMap))
            {
                processedOneLevelAllocMapList.add(allocatedBOMViewInfo.allocationMap);
            }
        }
        for (Allocation.GetAllocatedBOMViewInfo allocatedBOMViewInfo : allocatedBOMViewInfoObjs)
        {
            // An abort or a missing operation skips each remaining entry instead of breaking, so
            // no further nodes are added.
            if ((operation == null) || (operation.isAbortRequested()) == true)
            {
                continue;
            }
            TCComponentAllocationMap allocationMap = allocatedBOMViewInfo.allocationMap;

            allocationMapList.add(allocationMap);
            ReferencerUINode associationMapNode = null;
            associationMapNode = new ReferencerUINode(allocationMap);
            associationMapNode.addMouseListener(this);
            associationMapNode.insertNode(parent); // attach to
            // parent
            TCComponentBOMView[] allocBomViewObjs = allocatedBOMViewInfo.allocatedBOMViewObjects;
            // For each OneLevel BOMViewRevisionObject add as child node of
            // associationMapNode
            for (TCComponentBOMView allocCompBOMViewObj : allocBomViewObjs)
            {
                ReferencerUINode allocNode = new ReferencerUINode(allocCompBOMViewObj);
                allocNode.addMouseListener(this);
                allocNode.insertNode(associationMapNode);
            }

        }
        // Store AllocationMap objects in CacheFor OneLevel Map
        if (!cacheForOneLevel.containsKey(allocCompObj))
        {
            cacheForOneLevel.put(allocCompObj, allocationMapList);
        }

    }

    // Retrieve associationMap, AllLevels BOMViewRevisions for given
    // TcComponentBOMView
    private void whereAllocatedAllLevels(TCComponent component, ReferencerUINode parent, AbstractAIFOperation operation) throws Exception
    {
        // Depth-first expansion: for each map not yet in processedAllLevelsAllocMapList, adds a
        // map node under the parent and the BOM views it allocates under that, then recurses into
        // each of those views. Every map is expanded at most once until the list is cleared on
        // root expansion, so the recursion ends even when allocations lead back to a BOM view
        // already shown.
        List<TCComponentAllocationMap> allocationMapList = new ArrayList<TCComponentAllocationMap>();
        List<TCComponentBOMView> allocBOMViewList = new ArrayList<TCComponentBOMView>();
        HashMap<TCComponentAllocationMap, List<TCComponentBOMView>> associationMapAllocatedBomViewMap = new HashMap<TCComponentAllocationMap, List<TCComponentBOMView>>();
        if (!(component instanceof TCComponentBOMView))
        {
            return;
        }
        TCComponentBOMView sourceObject = (TCComponentBOMView) component;
        // Extract one level BOMView revisions
        Allocation.GetAllocatedBOMViewResponse allocatedBoMViewResponse = allocationService.findAllocatedBOMViews(sourceObject);
        if (!handleServiceData(allocatedBoMViewResponse.serviceData))
        {
            return;
        }
        Allocation.GetAllocatedBOMViewInfo[] allocatedBOMViewInfoObjs = allocatedBoMViewResponse.allocatedBOMViewInfo;

        // Add AssociationMaps to allocationMapList which are not processed
        for (Allocation.GetAllocatedBOMViewInfo allocatedBOMViewInfo : allocatedBOMViewInfoObjs)
        {
            // Marks maps as processed before any nodes are built, so a nested call that meets the
            // same map again skips it.
            if (!processedAllLevelsAllocMapList.contains(allocatedBOMViewInfo.allocationMap))
            {
                processedAllLevelsAllocMapList.add(allocatedBOMViewInfo.allocationMap);
                allocationMapList.add(allocatedBOMViewInfo.allocationMap);
            }

        }
        // Nothing new at this level ends this branch of the recursion.
        if (allocationMapList.size() == 0)
        {
            return;
        }
        for (Allocation.GetAllocatedBOMViewInfo allocatedBOMViewInfo : allocatedBOMViewInfoObjs)
        {
            TCComponentAllocationMap associationMap = allocatedBOMViewInfo.allocationMap;
            if ((operation == null) || (operation.isAbortRequested() == true) || (associationMap == null))
            {
                continue;
            }
            if (!allocationMapList.contains(associationMap))
            {
                continue;
            }
            ReferencerUINode associationMapNode = new ReferencerUINode(associationMap);
            associationMapNode.addMouseListener(this);
            associationMapNode.insertNode(parent);
            // Recomputes the parent's type and tooltip from functionMode and depth as children are
            // attached.
            setNodeToolTip(parent);
            // Add AllocatedBomView objects to List
            TCComponentBOMView[] allocatedBOMViewObjs = allocatedBOMViewInfo.allocatedBOMViewObjects;
            for (TCComponentBOMView allocatedBOMViewObj : allocatedBOMViewObjs)
            {
                allocBOMViewList.add(allocatedBOMViewObj);
            }
            // Populate associationMapAllocatedBomViewMap for Caching
            associationMapAllocatedBomViewMap.put(associationMap, allocBOMViewList);
            // Records allocBOMViewList against each new map, keyed by the source BOM view;
            // manageProcessedNodesForAllLevels walks these entries when the node is collapsed.
            cacheForAllLevels.put(sourceObject, associationMapAllocatedBomViewMap);
            for (TCComponentBOMView allocItemRev : allocatedBOMViewObjs)
            {
                ReferencerUINode allocNode = new ReferencerUINode(allocItemRev);
                allocNode.addMouseListener(this);
                allocNode.insertNode(associationMapNode);
                // Make recursive call for Nested AllocatedBOMView
                whereAllocatedAllLevels(allocItemRev, allocNode, operation);
            }
        }

    }

    /**
     * Handles the Service data List of Partial Error object.
     */
    public boolean handleServiceData(ServiceData serviceData)
    {
        // Joins the messages of every partial error, one per line, into a single message box and
        // returns false; with zero partial errors it shows nothing and returns true.
        boolean returnCode = true;
        Registry registry = Registry.getRegistry(this);
        StringBuilder errorMsg = new StringBuilder();
        for (int ii = 0; ii < serviceData.sizeOfPartialErrors(); ii++)
        {
            String message[] = serviceData.getPartialError(ii).getMessages();
            for (int jj = 0; (message != null && jj < message.length); jj++)
            {
                errorMsg.append(message[jj]);
                errorMsg.append('\n');
            }
        }

        if (serviceData.sizeOfPartialErrors() > 0)
        {
            MessageBox.post(registry.getString("FailToGetAllocatedBOMView.ERROR"), errorMsg, registry.getString("FailToGetAllocatedBOMView.TITLE"), 1);
            returnCode = false;
        }
        return returnCode;
    }

    protected static TCSession getTCSession()
    {
        TCSession session = null;
        try
        {
            // Asks the plug-in activator's session service for the TCSession; any exception is
            // logged and null is returned.
            session = (TCSession) Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
        }
        catch (Exception e)
        {
            logger.error(e.getClass().getName(), e);
        }

        return session;
    }

    /**
     * Hooks the selection helper as a node-selection listener, so each fireSelectReferencerNode
     * from mousePressed reaches processSelection.
     */
    private void registerServiceListener()
    {
        // registering selection listener
        addSelectReferencerNodeListener(m_selectionHelper);
    }

    /**
     * Invokes process selection of selection helper.
     */
    private final class IC_SelectionHelper extends SwingRCPSelectionHelper implements SelectReferencerNodeListener
    {

        /**
         * Constructor.
         */
        public IC_SelectionHelper()
        {
            // The panel is handed to the Swing-RCP helper as the owner of the selection it
            // forwards.
            super(FindWhereAllocatedPanel.this);
        }

        /**
         * Process select event.
         */
        @Override
        public void processSelectReferencerNode(SelectReferencerNodeEvent event)
        {
            // Passes the panel, as the selection provider, to processSelection; getSelection then
            // builds the selection from selectedComponent.
            processSelection(FindWhereAllocatedPanel.this);
        }
    }

    /**
     * Queued operation that expands one node: it passes itself to performWhereAllocated so the
     * expansion loops can see abort requests, redraws the graph, sets or clears the session
     * status, and finally clears the node's operation flag so the node can be expanded again.
     */
    private class WhereAllocatedSessionOperation extends AbstractAIFOperation
    {
        ReferencerUINode parent;

        private AbstractAIFSession session;

        public WhereAllocatedSessionOperation(AbstractAIFSession session, String name, ReferencerUINode node)
        {
            super(name);
            this.session = session;
            parent = node;
        }

        @Override
        public void executeOperation()
        {
            Registry registry = Registry.getRegistry(this);

            // Whichever depth runs, the graph is redrawn afterwards, including after an abort.
            performWhereAllocated(parent, this);
            nodePanel.updateDisplay();

            // reset status or display aborted status
            if (isAbortRequested())
            {
                session.setStatus(registry.getString("operationAborted.MESSAGE"));
            }
            else
            {
                session.setStatus(null);
            }

            // Set operation flag back to false
            parent.setOperationFlag(false);
        }
    }

    /**
     * Queued operation that loads the lower panes: it repaints the graph, then on the Swing thread
     * fills the table from getTargetContexts and the viewer from getSelectedComponent, logging any
     * exception and finally clearing the outer session's status.
     */
    private class ComponentSelectionSessionOperation extends AbstractAIFOperation
    {
        public ComponentSelectionSessionOperation(AbstractAIFSession session, String name, ReferencerUINode node)
        {
            super(name);
        }

        @Override
        public void executeOperation()
        {
            nodePanel.validate();
            nodePanel.repaint();

            try
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Targets are read inside the runnable, so they reflect the table
                        // selection and graph at the time it runs.
                        AIFComponentContext[] targets = getTargetContexts();
                        try
                        {
                            propertyTable.clear();
                            propertyTable.addRows(targets);
                            propertyTable.validate();
                            propertyTable.repaint();
                            viewPanel.setInput(getSelectedComponent());
                            viewPanel.validate();
                            viewPanel.repaint();
                        }
                        catch (Exception e)
                        {
                            logger.error("Exception", e);
                        }
                    }
                });
            }
            catch (Exception e)
            {
                logger.error("Exception", e);
            }
            session.setStatus(null);
        }
    }

    /**
     * The node's operation flag stops a second expansion from being queued while one is pending;
     * for example, rapid repeated double clicks on a terminal node queue one operation, and the
     * flag is cleared when it finishes.
     */
    private void startWhereAllocatedOperation(ReferencerUINode node)
    {
        // check to see if we are already processing operation for this node
        if (node.getOperationFlag())
        {
            return;
        }

        // set the operation flag to true to indicated in process
        node.setOperationFlag(true);
        WhereAllocatedSessionOperation whereAllocatedSessionOperation = new WhereAllocatedSessionOperation(session, registry.getString("performWhereAllocated") + " " + node.getText(), node);
        session.queueOperation(whereAllocatedSessionOperation);
    }

    private void startComponentSelectionOperation(ReferencerUINode node)
    {
        // The operation title is the loadingProperties text followed by the node's label.
        ComponentSelectionSessionOperation componentSelectionSessionOperation = new ComponentSelectionSessionOperation(session, registry.getString("loadingProperties") + " " + node.getText(), node);
        session.queueOperation(componentSelectionSessionOperation);
    }

    /**
     * Reponds to a double click action.
     */
    private void doubleClick(ReferencerUINode node)
    {
        // collapse node
        if (node.isParent())
        {
            // Collapsing a non-root BOM view first frees its cached maps from the processed list
            // for the current depth, so they can be expanded again; for example, a one-level cache
            // entry of two maps takes both out of processedOneLevelAllocMapList. The root needs no
            // such step because expanding the root clears the whole list.
            if (node != rootNode)
            {
                TCComponent container = node.getTCComponent();
                if (container instanceof TCComponentBOMView)
                {
                    if (depth == ONE_LEVEL)
                    {
                        List associationMapList = cacheForOneLevel.get(container);
                        if ((associationMapList != null) && (associationMapList.size() != 0))
                        {
                            for (int ii = 0; ii < associationMapList.size(); ii++)
                            {
                                if (processedOneLevelAllocMapList.contains(associationMapList.get(ii)))
                                {
                                    processedOneLevelAllocMapList.remove(associationMapList.get(ii));
                                }
                            }
                        }
                    }
                    if (depth == ALL_LEVELS)
                    {
                        manageProcessedNodesForAllLevels((TCComponentBOMView) container);
                    }
                }
            }
            // Collapse removes every descendant of the node, whatever its component type.
            node.removeLimb();
            nodePanel.updateDisplay();
        }
        else
        {
            // else the node is a terminal node, expand it

            // reset the processed allocation maps when expanding the root
            if (node == rootNode)
            {
                // Expanding the root starts a fresh run, so only the list for the current depth is
                // emptied.
                if (depth == ONE_LEVEL)
                {
                    processedOneLevelAllocMapList.clear();
                }
                if (depth == ALL_LEVELS)
                {
                    processedAllLevelsAllocMapList.clear();
                }
            }

            // set the node's tooltip
            setNodeToolTip(node);

            // allocation map nodes are not expanded further
            if (node.getTCComponent() instanceof TCComponentAllocationMap)
            {
                return;
            }
            // Expansion runs as a queued session operation rather than directly on the calling
            // thread.
            startWhereAllocatedOperation(node);

        }
    }

    private void manageProcessedNodesForAllLevels(TCComponentBOMView component)
    {
        // Recursively takes out of processedAllLevelsAllocMapList every map cached under this BOM
        // view, then repeats for each BOM view cached for those maps; a view with no cache entry
        // ends that branch.
        List associationMapList = new ArrayList();
        HashMap<TCComponentAllocationMap, List<TCComponentBOMView>> hashMap = cacheForAllLevels.get(component);
        if (hashMap != null)
        {
            for (Map.Entry<TCComponentAllocationMap, List<TCComponentBOMView>> entry : hashMap.entrySet())
            {
                if (processedAllLevelsAllocMapList.contains(entry.getKey()))
                {
                    processedAllLevelsAllocMapList.remove(entry.getKey());
                }
                associationMapList.clear();
                associationMapList = hashMap.get(entry.getKey());
                for (int ii = 0; ii < associationMapList.size(); ii++)
                {
                    manageProcessedNodesForAllLevels((TCComponentBOMView) associationMapList.get(ii));
                }
            }
        }
    }

    /**
     * Set up the button's tooltip based on the type of node
     */
    private void setNodeToolTip(ReferencerUINode node)
    {
        // The node type comes from functionMode and the tooltip text from depth: all-levels text
        // for ALL_LEVELS, one-level text otherwise.
        node.setType(functionMode);
        String tip = "";
        if (depth == ALL_LEVELS)
        {
            tip = registry.getString("whereAllocatedAll.TIP");
        }
        else
        {
            tip = registry.getString("whereAllocatedOneLevel.TIP");
        }
        node.setToolTipText(tip);
    }

    public ReferencerUINode getRootNode()
    {
        return rootNode;
    }

    /**
     * Responds to a single click action.
     */
    private void singleClick(ReferencerUINode node)
    {
        // show props
        if (bottomSplitPane != null)
        {
            // A single click queues the property load; the table and viewer are refilled when that
            // operation's runnable runs.
            startComponentSelectionOperation(node);
        }
    }

    /**
     * Prints the tree structure
     *
     * @param outputType printed flag; true=textual table; false=graphics tree
     */
    public void print(boolean outputType, Frame parentFrame)
    {
        // Without a root there is nothing to print.
        if (rootNode == null)
        {
            return;
        }
        boolean textType = outputType;
        final String header = registry.getString("whereAllocatedPrint.TITLE") + " " + rootNode.getTCComponent();

        // false prints the graph panel as an image through ComponentPrinter; true opens a
        // structure print dialog, created by class name on a new thread with the parent frame, the
        // root node, a fixed integer and the header.
        if (!textType)
        {
            /**
             * It is used to print the report as graphical report
             */
            ComponentPrinter.print(nodePanel.getPanel(), header);
        }
        else
        {
            /**
             * It is used to print the report as text type report
             */
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    final AbstractAIFDialog dialog = (AbstractAIFDialog) Instancer.newInstance("com.teamcenter.rac.commands.print.StructurePrintDialog", new Object[]
                        { parentFrame, rootNode, Integer.valueOf(1000000000), header });
                    dialog.setVisible(true);
                }
            }).start();
        }
    }

    private ReferencerUINode getReferencerUINode()
    {
        // First selected node, or the root when nothing is selected; callers check that rootNode
        // is set before calling.
        ReferencerUINode node = null;
        List selectedNodes = rootNode.getSelectedNodes();
        if ((selectedNodes != null) && !selectedNodes.isEmpty())
        {
            node = (ReferencerUINode) selectedNodes.get(0);
        }
        else
        {
            node = rootNode;
        }
        return node;
    }

    /**
     * create the panel for loading action buttons
     */
    private JPanel loadLayoutButtonsPanel()
    {
        // Builds three layout toggles in one ButtonGroup so only one is pressed; each applies its
        // layout and saves it to the cookie. The saved value picks the starting toggle and layout,
        // and setLayoutManager here needs nodePanel, which initialize creates before calling this
        // method.
        Registry registry = Registry.getRegistry(this);
        ImageIcon defaultIcon = registry.getImageIcon("defaultAction.ICON");

        // top level panel
        JPanel pane = new JPanel(new HorizontalLayout(2, 5, 2, 2, 2));
        pane.setOpaque(false);

        // reverse horizontal layout toggle button
        ImageIcon icon = registry.getImageIcon("reverseHorizontalLayoutAction.ICON", defaultIcon);
        JToggleButton button = new iToggleButton(icon);
        button.setOpaque(false);
        button.setToolTipText(registry.getString("reverseHorizontalLayoutAction.TIP", null));
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setActionCommand("reverseHorizontalLayoutAction");

        button.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent ae)
            {
                setLayoutManager(REVERSEHORIZONTAL_LAYOUT);
                setLayoutInCookie(REVERSEHORIZONTAL_LAYOUT);
            }
        });
        JToggleButton localToggleButton1 = button;

        // vertical layout toggle button
        icon = registry.getImageIcon("verticalLayoutAction.ICON", defaultIcon);
        button = new iToggleButton(icon);
        button.setOpaque(false);
        button.setToolTipText(registry.getString("verticalLayoutAction.TIP", null));
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setActionCommand("verticalLayoutAction");

        button.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent ae)
            {
                setLayoutManager(VERTICAL_LAYOUT);
                setLayoutInCookie(VERTICAL_LAYOUT);
            }
        });
        JToggleButton localToggleButton2 = button;

        // Tree Look Layout toggle button
        icon = registry.getImageIcon("treeLookLayoutAction.ICON", defaultIcon);
        button = new iToggleButton(icon);
        button.setOpaque(false);
        button.setToolTipText(registry.getString("treeLookLayoutAction.TIP", null));
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setActionCommand("treeLookLayoutAction");

        // add action listener
        button.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent ae)
            {
                setLayoutManager(TREELOOK_LAYOUT);
                setLayoutInCookie(TREELOOK_LAYOUT);
            }

        });

        JToggleButton toggleButton = button;

        ButtonGroup bg = new ButtonGroup();
        bg.add(localToggleButton1);
        bg.add(localToggleButton2);
        bg.add(toggleButton);

        // get the default layout manager from cookie
        int defaultLayout = getLayoutFromCookie();
        // The stored value decides which toggle starts selected and which layout the graph
        // starts with; anything other than 7 or 8 selects tree look.
        if (defaultLayout == REVERSEHORIZONTAL_LAYOUT)
        {
            localToggleButton1.setSelected(true);
        }
        else if (defaultLayout == VERTICAL_LAYOUT)
        {
            localToggleButton2.setSelected(true);
        }
        else
        {
            toggleButton.setSelected(true);
        }
        setLayoutManager(defaultLayout);

        pane.add("left.bind", localToggleButton1);
        pane.add("left.bind", localToggleButton2);
        pane.add("left.bind", toggleButton);

        return pane;
    }

    /**
     * get the last used layout manager from the cookie
     */
    private int getLayoutFromCookie()
    {
        // Falls back to the reverse horizontal layout when the key is missing; an unparseable
        // value is logged and also leaves 7. Example: stored "8" gives vertical, while a value
        // that fails to parse gives reverse horizontal.
        int layoutMode = REVERSEHORIZONTAL_LAYOUT; // default

        Cookie cookie = Cookie.getCookie("WhereAllocatedDefaults", true);
        String defaultCkie = cookie.getString(FWAPANELS_LAST_USED_LAYOUT);

        try
        {
            if (defaultCkie != null)
            {
                layoutMode = Integer.parseInt(defaultCkie);
            }
        }
        catch (Exception ex)
        {
            logger.error("Exception", ex);
        }

        return layoutMode;
    }

    /**
     * set the layout manager in the cookie
     */
    private void setLayoutInCookie(int layoutType)
    {
        // Saves the chosen layout under the same cookie name read by getLayoutFromCookie; a
        // failure while closing the cookie is logged, not raised.
        Cookie cookie = Cookie.getCookie("WhereAllocatedDefaults", true);
        cookie.setString(FWAPANELS_LAST_USED_LAYOUT, layoutType);

        try
        {
            cookie.close();
        }
        catch (Exception ex)
        {
            logger.error("Exception", ex);
        }
    }

    /**
     * Invokes registering of listeners for selection provider.
     */
    @Override
    public ISelection getSelection()
    {
        // Built from the last pressed or released node's component, which is null before any node
        // has been clicked.
        return SwingRCPSelectionHelper.createSelection(getSelectedComponent());
    }

    /**
     * Sets selection provider.
     */
    @Override
    public void setSelection(ISelection selection)
    {
        // Stub
    }

    /**
     * Adds the specified listener for Selection provider.
     */
    @Override
    public void addSelectionChangedListener(ISelectionChangedListener listener)
    {
        // Eclipse listeners are kept by the selection helper, which notifies them when
        // processSelection runs.
        m_selectionHelper.addSelectionChangedListener(listener);
    }

    /**
     * Removes the specified listener for Selection provider.
     */
    @Override
    public void removeSelectionChangedListener(ISelectionChangedListener listener)
    {
        m_selectionHelper.removeSelectionChangedListener(listener);
    }

    private static void openCompInPerspective(final TCComponent cmp)
    {
        // Null is ignored; otherwise the work is posted to the SWT display thread, because
        // workbench and perspective calls belong on the UI thread.
        if (cmp != null)
        {
            Display.getDefault().asyncExec(new Runnable()
            {
                @Override
                public void run()
                {
                    IPerspectiveDescriptor perspDescrp = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getPerspective();
                    IPerspectiveDefService perspectiveDefService = OSGIUtil.getService(Activator.getDefault(), IPerspectiveDefService.class);
                    // Looks up the definition of the active perspective; the component is opened
                    // only when both the definition and its open service exist, otherwise nothing
                    // happens.
                    IPerspectiveDef perspDef = perspectiveDefService.findByPerspective(perspDescrp);

                    if (perspDef != null)
                    {
                        IOpenService openSrvc = perspDef.getOpenService();
                        if (openSrvc != null)
                        {
                            openSrvc.open(cmp);
                        }
                    }
                }
            });
        }
    }
}
