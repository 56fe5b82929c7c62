/*
 * Shows a structure of IDC lines in a tree table and keeps a 3D viewer in step with it. Column
 * order and widths are read from two user preferences at construction and written back, as
 * character counts, after any insert, replace, remove or move of columns. Nodes for lines are
 * created on demand by walking up parent lines, and requests to show lines either run at once on
 * the event thread or are queued as session operations. Node state changes become queued
 * StateChangeOperations that load, hide or unload parts inside a viewer group. Product view
 * datasets are resolved to visible UIDs in a background operation, mapped to nodes through a
 * shared UID map, and then loaded into the viewer on the event thread.
 */
package com.teamcenter.rac.common.idc;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.cme.CMEBOMCompare;
import com.teamcenter.rac.common.table.TableColumnCustomizationListener;
import com.teamcenter.rac.common.table.TableColumnCustomizationPopupMenu;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMView;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentIDCLine;
import com.teamcenter.rac.kernel.TCComponentIDCLineType;
import com.teamcenter.rac.kernel.TCComponentIDCWindow;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentTcFileType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.common.BOMTreeTableTreeSelectionModel;
import com.teamcenter.rac.psebase.common.AbstractBOMTreeViewPanel;
import com.teamcenter.rac.psebase.common.AbstractViewableNode;
import com.teamcenter.rac.psebase.common.AbstractViewableTreeTable;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.psebase.common.ViewerSelectionModel;
import com.teamcenter.rac.psebase.productview.ProductViewDatasetHelper;
import com.teamcenter.rac.psebase.productview.ProductViewDatasetInfo;
import com.teamcenter.rac.treetable.ExpansionCompleteListener;
import com.teamcenter.rac.treetable.JTreeTable;
import com.teamcenter.rac.treetable.JTreeTableHeader;
import com.teamcenter.rac.treetable.StateChangeListener;
import com.teamcenter.rac.treetable.TreeTableModel;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.treetable.TreeTableTreeSelectionModel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.log.Timing;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

/**
 * A viewer panel for idc part structures
 */
public class IDCBOMTreeTable extends AbstractViewableTreeTable implements TreeSelectionListener, ExpansionCompleteListener, TableColumnCustomizationListener
{
    /**
     * Created lazily by getViewerSelectionModel. It is the one instance wired to the tree
     * selection model in initialize and used to highlight nodes when lines are shown.
     */
    private ViewerSelectionModel viewerSelectionModel;
    /**
     * Model index handed to the next TableColumn built by addColumns. It only increases, so
     * indexes of removed columns are not reused, and each index stays paired with its property in
     * the model's index-to-property mapping.
     */
    private int nextModelIndex = 0;
    /**
     * Preference names for column properties and column widths. They are fixed by
     * loadColumnPreferenceValue and used by saveChangesToPrefs and by the customization menu.
     */
    private String prefNameKey, prefWidthKey;
    /**
     * Last column property list read from or written to the preference. saveChangesToPrefs
     * compares against it so that an unchanged layout is not written again.
     */
    private String[] storedColumns;
    /**
     * Last width list, in characters, read from or written to the preference. It is compared entry
     * by entry in saveChangesToPrefs; null or shorter arrays count as changed.
     */
    private String[] storedColumnWidths;
    /**
     * Maps the string value of the line's colour property to a background colour. A null map means
     * every row uses the default background.
     */
    public Map<String, Color> bgColours;
    /**
     * Set through setBOMWriterPlmxml. When true, loading goes through the viewer's server part
     * load, hiding becomes unloading, and the column menu uses a different name.
     */
    private boolean linesAreFromBOMWriter = false;
    /**
     * Guards setRoot so the state change listener is registered on the model only once, however
     * many roots are set.
     */
    private boolean stateListenerAdded = false;
    /**
     * Line property whose value selects a row colour from bgColours. Its cached value is cleared
     * on refresh so the next paint reads it again.
     */
    final String bgColorProp = "idcline_bg_colour_int_as_str";


    /* (non-Javadoc)
     * @see com.teamcenter.rac.psebase.common.AbstractViewableTreeTable#refreshLineBgColors()
     */
    @Override
    public void refreshLineBgColors()
    {
        // Only lines the model has already loaded are visited. Clearing the cached colour property
        // on each IDC line makes getBackground fetch a fresh value before the superclass repaints.
        Iterator it =
                ((IDCBOMTreeTableModel) getTreeTableModel()).loadedLinesIterator();

        while(it.hasNext())
        {
            Object line = it.next();
            if (line instanceof TCComponentIDCLine)
                ((TCComponentIDCLine) line).clearCache(bgColorProp);
        }

        super.refreshLineBgColors();
    }

    /**
     * Prefix that addColumns puts before property names without a dot when looking up localized
     * headers. For example "name" becomes "BOMLine.name".
     */
    private String lineType = "BOMLine";
    /**
     * Logger for errors from product view loading and read ticket fetches.
     */
    private static final Logger logger = Logger.getLogger(IDCBOMTreeTable.class);

    /**
     * Builds the model and selection wiring first, then adds the columns from the default
     * preferences, then installs a renderer whose hit test knows about state icons.
     */
    public IDCBOMTreeTable(TCSession ses)
    {
        super(ses);
        initialize();
        loadColumnPreferenceValue(null, null);

        // The hit test receives i as a horizontal offset inside the tree cell. It subtracts each
        // icon's width in turn to find which part of the cell was clicked.
        setTreeCellRenderer(new JTreeTable.TreeTableTreeCellRenderer(this)
        {
            @Override
            public JTreeTable.HitResult.HIT hitTest(JTree jtree, TreeTableNode treetablenode, int i)
            {
                // icon is the node's main icon and icon1 its state icon. The state icon is drawn
                // first, then a 4 pixel gap, then the main icon, then the label.
                Icon icon = treetablenode.getIcon();
                Icon icon1 = treetablenode.getStateIcon();
                if(icon1 != null)
                {
                    // Example with both icons 16 pixels wide: an offset of 10 gives -6 and hits
                    // the state icon, while 18 gives 2 here and -2 after the gap, so it hits
                    // nothing.
                    i -= icon1.getIconWidth();
                    if(i < 0)
                        return HitResult.HIT.STATE_ICON;
                    if(icon != null)
                    {
                        // The 4 pixel gap applies only when both icons are present. Without a
                        // state icon the main icon starts at offset 0.
                        i -= 4;
                        if(i < 0)
                            return HitResult.HIT.NOTHING;
                    }
                }
                // Continuing the example, an offset of 25 leaves 5 after the gap, and 5 minus 16
                // is negative, so the main icon is hit. 40 leaves 20 and lands on the label.
                if(icon != null && i - icon.getIconWidth() < 0)
                    return HitResult.HIT.HIDDEN_PARENT_ICON;
                else
                    return HitResult.HIT.LABEL;
            }

        });
    }


    /**
     * Turns off automatic column creation because columns come from preferences, installs the IDC
     * model, and hides the model root, which is a virtual parent of the displayed root lines.
     */
    private void initialize()
    {
        setAutoCreateColumnsFromModel(false);
        setModel(new IDCBOMTreeTableModel());
        setRootVisible(false);

        // Make sure the property is set for whichever columns are there
        for(Enumeration<TableColumn> en = getColumnModel().getColumns(); en.hasMoreElements();)
        {
            // Registers any column already in the column model with the model's index-to-property
            // mapping. addColumns does the same for columns it creates.
            TableColumn col = en.nextElement();
            ((IDCBOMTreeTableModel) getTreeTableModel()).setPropertyForIndex(col.getIdentifier(), col.getModelIndex());
        }

        // Connect model and view
        ViewerSelectionModel selModel = getViewerSelectionModel();
        // Connects selection both ways: the tree selection model listens to viewer selection
        // changes, and tree selection events are forwarded to the viewer selection model.
        selModel.addViewerSelectionListener((BOMTreeTableTreeSelectionModel) getTreeSelectionModel());
        // Along with the listener on the next lines, this registration has to happen in
        // initialize, before any root is set, so that later selections reach the viewer.
        addTreeSelectionListener(selModel);

        // Expand nodes once their expansion has completed
        getTreeTableModel().addExpansionCompleteListener(this);

        // This table listens to its own selection so that valueChanged can scroll the topmost
        // selected row into view.
        addTreeSelectionListener(this);

        // For colour update
        ActionListener colourChangeListener = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Each colour change rebuilds bgColours from the compare colour map for this
                // table.
                updateBgColourMap();
            }
        };
        // The listener is added to a shared action object and is not removed in this class.
        CMEBOMCompare.getColorChangedActionObject().addActionListener(colourChangeListener);
    }


    /**
     * Load up the columns.
     */
    private void loadColumnPreferenceValue(String pNameKey, String pWidthKey)
    {
        // Any failure, including a width that is not a number, is printed and leaves the columns
        // added so far in place.
        try{
            TCPreferenceService prefServ = getSession().getPreferenceService();

            // Default IDCStructureColumnsShownPref column preference for IDC Structure
            if(pNameKey == null)
                prefNameKey = "IDCStructureColumnsShownPref";
            else
                prefNameKey = pNameKey;

            // Null keys select the default preference names, which is how the constructor calls
            // this.
            if(pWidthKey == null)
                prefWidthKey = "IDCStructureShownColumnWidthsPref";
            else
                prefWidthKey = pWidthKey;

            // These arrays are kept as the baseline for saveChangesToPrefs as well as used to
            // build the columns.
            storedColumns = prefServ.getStringValues( prefNameKey );
            storedColumnWidths = prefServ.getStringValues(prefWidthKey);

            // Passes the two arrays as read; a null property array makes addColumns throw, and the
            // exception is caught below.
            addColumns(storedColumns, storedColumnWidths);
        }catch (Exception x){
            x.printStackTrace();
        }
    }


    /**
     * propertyNames gives one column per entry in order. widths holds character counts and may be
     * null or shorter than propertyNames.
     */
    private void addColumns(String[] propertyNames, String[] widths)
    {
        // actualForDbase keeps the model's actual property names, which become column identifiers
        // and are saved to preferences. actualProps adds the line type prefix and is used only for
        // header lookup.
        String[] actualProps = null;
        String[] actualForDbase = new String[propertyNames.length];
        for (int i =0; i < actualForDbase.length; i++)
            actualForDbase[i] = ((IDCBOMTreeTableModel) getTreeTableModel()).getActualProperties(propertyNames[i]);

        // A copy, so the prefixing below does not change the identifiers.
        actualProps = actualForDbase.clone();

        // Names that already contain a dot are treated as qualified and left as they are.
        for(int i = 0; i < actualProps.length; i++)
            if (actualProps[i].indexOf('.') >= 0)
                continue;
            else
                actualProps[i] = lineType + "." + actualProps[i];

        // Get the column headers
        String[] headers = getColumnHeaders(actualProps);

        // Create the TableColumns and add them to the model
        int averageCharWidth = getAverageCharWidth();
        // If the localized lookup returns null, the prefixed property name is shown as the header
        // instead.
        for(int i = 0; i < actualProps.length; ++i)
        {
            // The post-increment gives each new column a fresh model index, even across repeated
            // calls from insertColumnAction and replaceColumnAction.
            TableColumn column = new TableColumn(nextModelIndex++);
            if(headers == null)
                column.setHeaderValue(actualProps[i]);
            else
                column.setHeaderValue(headers[i]);
            // The identifier is the unprefixed actual property, so saveChangesToPrefs and the
            // model mapping use the same name as the preference.
            column.setIdentifier(actualForDbase[i]);

            // Widths are stored in characters and set as pixels
            int valToSet;
            // Missing widths default to 15 characters. Extra columns reuse the last stored width:
            // widths {"20","10"} with three properties give 20, 10 and 10 characters.
            if (widths == null || widths.length == 0)
                valToSet = 15;
            else
                valToSet = Integer.parseInt( (i < widths.length && widths[i] != null ) ? widths[i] : widths[widths.length - 1] );

            // Characters are turned into pixels with the average character width. For example 20
            // characters at 7 pixels each give 140 pixels.
            column.setWidth(valToSet * averageCharWidth);
            column.setPreferredWidth(valToSet * averageCharWidth);
            getColumnModel().addColumn(column);

            // Lets the model know which property to supply for this model index.
            if (getTreeTableModel() != null)
                getTreeTableModel().setPropertyForIndex(column.getIdentifier(), column.getModelIndex());
        }
    }


    /**
     * Make sure the selected parts are visible
     */
    @Override
    public void valueChanged(TreeSelectionEvent e)
    {
        // The event holds both added and removed paths, so each path is checked against the
        // current selection and only selected ones count.
        TreePath[] pathList = e.getPaths();
        TreeSelectionModel selModel = getTreeSelectionModel();

        // The smallest row among selected paths is kept. MAX_VALUE means nothing is selected, and
        // then no scroll is requested.
        int topMostRow = Integer.MAX_VALUE;
        for (TreePath path : pathList)
        {
            if (selModel.isPathSelected(path))
            {
                // JTree returns -1 for a path whose row is not shown.
                int row = getTree().getRowForPath(path);
                if(row < topMostRow)
                    topMostRow = row;
            }
        }
        if(topMostRow != Integer.MAX_VALUE)
        {
            // Only one scroll request is queued at a time; later selections
            // just update the row it will scroll to.
            synchronized (makeVisibleLock)
            {
                // -1 means no scroll runnable is pending. Only the first event queues one; later
                // events only replace the target row.
                if (rowToMakeVisible == -1)
                {
                    SwingUtilities.invokeLater(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            int rowCopy;
                            synchronized (makeVisibleLock)
                            {
                                // Reading and resetting inside the lock lets the next selection
                                // event queue a new runnable. The scroll itself runs outside the
                                // lock.
                                rowCopy = rowToMakeVisible;
                                rowToMakeVisible = -1;
                            }
                            ensureRowIsVisible(rowCopy);
                        }
                    });
                }
                // Written after any queuing so the pending runnable always scrolls to the latest
                // topmost row.
                rowToMakeVisible = topMostRow;
            }
        }
    }


    /**
     * Obtain headers for a list of properties
     * @param names Array of properties
     * @return Array of localized names
     */
    private String[] getColumnHeaders( String[] names )
    {
        // The array returned is expected to line up with names, since addColumns indexes it by
        // column.
        return TCUtilities.getLocalizedValues( names );
    }

    @Override
    public TreeTableNode getVisibleNode(
        TreeTableNode treetablenode)
    {
        // Hidden nodes are reported as null to callers of the base class.
        return isVisible(treetablenode) ? treetablenode : null;
    }


    /**
     * Sets the root node for this tree
     * @param newRoot Literally, the new root
     */
    public void setRoot(final TCComponentIDCLine newRoot)
    {
        // The line's cache is cleared on the calling thread before the queued operation builds a
        // node from it.
        final IDCBOMTreeTableModel model = (IDCBOMTreeTableModel) getTreeTableModel();
        newRoot.clearCache();
        // Node creation runs in a queued session operation. Expansion and selection are then
        // posted to the Swing event thread, because the model changes must be visible to the tree
        // first.
        getSession().queueOperation(new AbstractAIFOperation()
        {
            @Override
            public void executeOperation()
            {
                // The virtual root is expanded before the new root node so the new root has a
                // visible row. Row 0 is selected because the virtual root is hidden and the first
                // root occupies the top row.
                final IDCBOMLineNode rootNode = model.createNode(newRoot);
                model.addRoot( rootNode );

                SwingUtilities.invokeLater(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        // Expanding the virtual root first makes the new root row exist. Expanding
                        // the new root then shows its children, and row 0 is selected because the
                        // virtual root itself is hidden.
                        IDCBOMTreeTable.this.expandNode( (TreeTableNode)model.getRoot() );
                        IDCBOMTreeTable.this.expandNode( rootNode );
                        IDCBOMTreeTable.this.getTree().setSelectionRow(0);
                    }

                });
            }

        });

        // Later calls only replace the root; the listener below is shared by all roots.
        if (stateListenerAdded)
            return;
        stateListenerAdded = true;
        // Turns model state changes of IDC nodes into queued viewer operations. Nothing happens
        // when no load listener is attached.
        model.addStateChangeListener(new StateChangeListener()
        {
            @Override
            public void stateChanged(final TreeTableNode node, final boolean newState)
            {
                if(node instanceof IDCBOMLineNode && getLoadListener() != null)
                {
                    // true maps to LOADED and false to INVISIBLE, so unchecking hides parts rather
                    // than unloading them. Unloading comes only through unloadThisNode.
                    StateChangeOperation stateChangeOperation = new StateChangeOperation(node, (newState ? STATE.LOADED : STATE.INVISIBLE));
                    stateChangeOperation.addOperationListener(new InterfaceAIFOperationListener()
                    {
                        @SuppressWarnings("synthetic-access")
                        @Override
                        public void startOperation(String arg0)
                        {
                        }

                        @Override
                        @SuppressWarnings("synthetic-access")
                        public void endOperation()
                        {
                            // After a load finishes, selection is synced only for nodes that were
                            // loaded and are Viewable, and only when the viewer is a
                            // BOMLineViewer.
                            if(newState && getViewer() instanceof BOMLineViewer &&
                               node instanceof Viewable)
                            {
                                performSelection((BOMLineViewer)getViewer(), (Viewable)node);
                            }
                        }


                        // Selects the part in the JT viewer when some viewer selection model
                        // already holds the line but the viewer does not. This covers lines
                        // selected before their parts were loaded.
                        private void performSelection(final BOMLineViewer bomViewer, final Viewable checkedLine)
                        {
                            Utilities.invokeLater(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // Null checks are repeated inside the runnable because it runs
                                    // later on the event thread.
                                    if(bomViewer != null && checkedLine != null)
                                    {
                                        ViewerSelectionModel[] models = bomViewer.getViewerSelectionModel();
                                        if (models != null)
                                        {
                                            for(ViewerSelectionModel viewerSelectionModel : models)
                                            {
                                                if( viewerSelectionModel != null &&
                                                    viewerSelectionModel.isSelected( checkedLine ) &&
                                                    bomViewer.getJtViewer() != null &&
                                                    !bomViewer.isSelected(checkedLine)
                                                  )
                                                {

                                                    // The JT viewer selects by node name, so the line is
                                                    // first turned into its part or assembly node name.
                                                    String nodeName = bomViewer.getPartOrAssyNodeName(checkedLine);
                                                    bomViewer.getJtViewer().setSelectedPart(nodeName, true);
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    });
                    // Queued rather than run directly, so loading goes through the session's
                    // operation queue off the caller's thread.
                    getSession().queueOperation(stateChangeOperation);
                }
            }

            @Override
            public void unloadThisNode(final TreeTableNode node)
            {
                // Unloading works on the single node, with no walk over its sub-lines; see
                // StateChangeOperation.
                if(node instanceof IDCBOMLineNode && getLoadListener() != null)
                {
                    getSession().queueOperation(
                        new StateChangeOperation(node, STATE.UNLOADED) );
                }
            }
        });
    }


    /**
     * Returns null when no root node has been added yet.
     */
    public TCComponentIDCLine getRoot()
    {
        // Only the first child of the virtual root is treated as the root.
        IDCBOMLineNode rootNode = getRootIDCBOMLineNode();
        return (rootNode == null) ? null : rootNode.getIDCLine();
    }

    @Override
    public AbstractViewableNode getRootNode()
    {
        // Same as getRootIDCBOMLineNode, typed for the base class.
        return getRootIDCBOMLineNode();
    }


    /**
     * Return root of tree
     */
    public IDCBOMLineNode getRootIDCBOMLineNode()
    {
        // The model's root is a virtual node. The displayed root is its first child, so an empty
        // virtual root means no root.
        IDCBOMTreeTableModel model = (IDCBOMTreeTableModel)getTreeTableModel();
        if (model == null)
            return null;
        TreeTableNode notARealNode = (TreeTableNode)model.getRoot();
        // Returns null before setRoot's queued operation has added a node, as well as after
        // removeRootNode removes the only root.
        if (notARealNode.getChildCount() == 0)
            return null;

        return (IDCBOMLineNode)notARealNode.getChildAt(0);
    }


    /**
     * Get a list of the currently selected lines
     * @return An array of TCComponentIDCLine
     */
    public TCComponentIDCLine[] getSelectedIDCLines()
    {
        // Only selected IDCBOMLineNode instances are included, in the order getSelectedNodes
        // returns them.
        TCComponentIDCLine[] selectedLines;
        TreeTableNode[] nodes = getSelectedNodes(IDCBOMLineNode.class);
        TCComponentIDCLine[] lineList = new TCComponentIDCLine[nodes.length];
        for(int i = 0; i < nodes.length; ++i)
            lineList[i] = ((IDCBOMLineNode)nodes[i]).getIDCLine();
        selectedLines = lineList;
        return selectedLines;
    }


    /**
     * Removes the line specified as a root node.
     * @param deadLine line whose root node is removed
     */
    public void removeRootNode(TCComponentIDCLine deadLine)
    {
        // Only nodes that are direct children of the virtual root are removed. getIndex gives -1
        // for any other node, and then nothing happens.
        IDCBOMTreeTableModel model = (IDCBOMTreeTableModel) getTreeTableModel();
        TreeTableNode theVirtualRoot = (TreeTableNode)model.getRoot();
        TreeTableNode node = model.getNode(deadLine);
        if(node != null)
        {
            // row is the child index under the virtual root and is reused as the index in the
            // removal event.
            int row = theVirtualRoot.getIndex( node );
            if (row >= 0)
            {
                // Selection is cleared and all viewer parts unloaded before the nodes go away, so
                // that neither holds nodes no longer in the model.
                getSelectionModel().clearSelection();
                if (getLoadListener() != null)
                    getViewer().unloadAllParts();

                //this code removes the children from the node hashtable too
                Iterator iterator = node.depthFirstIterator();
                while(iterator.hasNext())
                {
                    TreeTableNode nextNode = (TreeTableNode) iterator.next();
                    if(nextNode instanceof IDCBOMLineNode)
                        model.removeNode( ((IDCBOMLineNode)nextNode).getIDCLine() );
                }

                // The child is removed from the tree first and the event is fired afterwards, so
                // listeners see the model after removal.
                theVirtualRoot.remove(row);
                int[] indices = { row };
                Object[] removedChildren = { node };
                model.fireTreeNodesRemoved(model, theVirtualRoot.getPath(), indices, removedChildren);
            }
        }
    }


    @Override
    protected TreeTableTreeSelectionModel createTreeSelectionModel()
    {
        // Built on the shared viewer selection model, so tree and viewer selections refer to the
        // same model.
        return new BOMTreeTableTreeSelectionModel(this, getViewerSelectionModel());
    }


    /**
     * Change the state of 1 line in the treetable
     * @param newState LOADED, UNLOADED, INVISIBLE
     */
    private void changeState(IDCBOMLineNode line, STATE newState)
    {
        // Called for each line by StateChangeOperation, inside a viewer group opened by that
        // operation.
        AbstractBOMTreeViewPanel viewer = getViewer();

        switch(newState)
        {
        // For BOMWriter lines with a BOMLineViewer, parts are fetched from the server path;
        // otherwise the generic load is used.
        case LOADED:
            if (linesAreFromBOMWriter && viewer instanceof BOMLineViewer ) {
                ((BOMLineViewer)viewer).loadPartFromUsgDakServer( line );
            } else
                viewer.load(line, true, isSingleLineTree());
            break;
        case UNLOADED:
            // The third argument tells the viewer whether the tree holds a single line.
            viewer.load(line, false, isSingleLineTree());
            break;
        case INVISIBLE:
            // BOMWriter lines are unloaded rather than hidden; other lines stay loaded and are
            // only made invisible.
            if (linesAreFromBOMWriter && viewer instanceof BOMLineViewer )
                viewer.load(line, false, isSingleLineTree());
            else
                viewer.setVisible(line, false);
            break;
        }
    }


    @Override
    public void processHitResult(JTreeTable.HitResult hitresult, MouseEvent mouseevent, Rectangle rectangle, int clickCount)
    {
        // Clicks on the main icon are consumed here. Any open menu selection is cleared and the
        // event is marked intercepted instead of being handled by the base class.
        if(hitresult.getHit() == HitResult.HIT.HIDDEN_PARENT_ICON)
        {
            MenuSelectionManager.defaultManager().clearSelectedPath();
            m_interceptedMouseEvent = true;
        }
        else
            super.processHitResult(hitresult, mouseevent, rectangle, clickCount);
    }


    /**
     * Returns an array of the nodes currently selected.
     * @return An array of AbstractViewableNode
     */
    public AbstractViewableNode[] getSelectedViewable()
    {
        // Selected nodes of any AbstractViewableNode subclass, copied into a typed array.
        TreeTableNode[] nodes = getSelectedNodes( AbstractViewableNode.class );
        AbstractViewableNode[] peasantNodes = new AbstractViewableNode[nodes.length];
        for(int i = 0; i < nodes.length; ++i)
            peasantNodes[i] = (AbstractViewableNode) nodes[i];
        return peasantNodes;
    }


    /**
     * The nodes which represent the specified lines are loaded into the Jtree portion of this tree.
     * @param lines An array of TCComponentIDCLine which needs to be loaded.
     * @param addToViewerSelectionModel Highlights the parts in the viewer.
     * @param operate Will set off an operation to load the parts now
     * @return A vector of nodes that were loaded.
     */
    public Vector showNodesForLines(TCComponentIDCLine[] lines, boolean addToViewerSelectionModel, boolean operate)
    {
        // With operate false the vector is returned empty, because the queued operation fills its
        // own vector later.
        Vector retNodes = new Vector();

        try
        {
            // Highlighting always happens when operate is true, so synchronous callers such as the
            // find methods get their nodes selected in the viewer.
            boolean useInSelectionModel =  addToViewerSelectionModel || operate; // If op is true add to selection model
            // The operation is built in both cases; only how it is run differs.
            final LoadIDCLineToTreeTableOperation loadOp = new LoadIDCLineToTreeTableOperation(lines, useInSelectionModel);
            if (operate)
            {
                // The work runs on the event thread and finishes before this continues. The
                // returned vector is the operation's own list, filled by that work.
                Utilities.invokeNow(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The nodes are created, made visible and collected before invokeNow
                        // returns, so returnNodes below is complete.
                        loadOp.loadIDCLineToTreeTable();
                    }
                });
                // Can hold fewer nodes than there are lines, since lines whose node could not be
                // created are skipped.
                retNodes = loadOp.returnNodes();
            }
            else
                getSession().queueOperation( loadOp );
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any failure is reported to the user and the vector built so far is returned.
            MessageBox.post(e);
        }

        return retNodes;
    }


    /**
     * Makes a set of lines visible as nodes and, when highlighting, adds them to the viewer
     * selection model. The work runs either directly through loadIDCLineToTreeTable or from
     * executeOperation.
     */
    class LoadIDCLineToTreeTableOperation extends AbstractAIFOperation
    {
        /**
         * Filled by loadIDCLineToTreeTable in line order and handed out by returnNodes without
         * copying.
         */
        private Vector retNodes;
        private TCComponentIDCLine[] theLines;
        /**
         * When true, nodes are added to the viewer selection model between startGroup and
         * endGroup.
         */
        private boolean highlight;

        public LoadIDCLineToTreeTableOperation(TCComponentIDCLine[] newLines, boolean highlightMe)
        {
            theLines = newLines;
            highlight = highlightMe;
            retNodes = new Vector();
        }

        public Vector returnNodes()
        {
            return retNodes;
        }


        /**
         * Must run on the event thread because it inserts and expands nodes. Both callers arrange
         * that.
         */
        public void loadIDCLineToTreeTable()
        {
            ViewerSelectionModel selModel = null;
            if(highlight)
            {
                selModel = getViewerSelectionModel();
                // Opening a group lets all nodes of this call be added as one selection change,
                // closed by endGroup after the loop.
                selModel.startGroup();
            }

            for(TCComponentIDCLine line : theLines)
            {
                IDCBOMLineNode theNode = null;
                // Returns null when the line has no chain of parents up to a node already in the
                // model. Such lines are skipped.
                theNode = ensureNodeExists(line);

                if( theNode != null)
                {
                    // Visibility comes before selection so the viewer selection refers to a node
                    // in an expanded tree.
                    ensureNodeIsVisible( theNode );
                    if(selModel != null)
                        selModel.add(theNode);
                    retNodes.add(theNode);

                }
            }

            if(selModel != null)
                selModel.endGroup();
        }

        @Override
        public void executeOperation()
        {
            try
            {
                // Loading is posted to the event thread rather than done in the operation's
                // thread, so the operation ends before the nodes exist.
                Utilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        loadIDCLineToTreeTable();
                    }
                });
            }
            catch(Exception x)
            {
                // Only failures while posting are caught here; failures in the posted work are
                // not.
                x.printStackTrace();
            }
        }
    }


    /**
     * Guarantees that the specified node is visible in the treetable.
     *
     * @return node which has been made visible.
     * @param node
     */
    public TreeTableNode ensureNodeIsVisible(TreeTableNode node)
    {
        // The virtual root is expanded first so its children have rows.
        TreeTableNode root = (TreeTableNode)getTreeTableModel().getRoot();
        expandNode(root);

        // Ancestors are pushed from the node's parent upward and popped from the top down. For
        // root R, A, B and the node: push B, A, R, then load R, A, B.
        Stack<TreeTableNode> chain = new Stack<>();
        TreeTableNode ancestor =  (TreeTableNode)node.getParent();
        // Stops at the virtual root or at any ancestor that is not an IDC node, so only IDC
        // ancestors have their children loaded.
        while(ancestor instanceof IDCBOMLineNode && ancestor != root)
        {
            chain.push(ancestor);
            ancestor = (TreeTableNode)ancestor.getParent();
        }

        // Load the children one level at a time, from the root down,
        // so that the target node is in the tree afterwards.
        while(!chain.isEmpty())
        {
            IDCBOMLineNode parent = (IDCBOMLineNode)chain.pop();
            // Each ancestor is loaded before its children, so every level below exists before the
            // next one is loaded.
            parent.loadChildren();
        }

        // Only the direct parent is expanded here; higher levels are expected to be open already
        // or to open through expansion events.
        TreeTableNode parent = (TreeTableNode)node.getParent();
        if(parent != null)
            expandNode(parent);

        return node;
    }


    /**
     * Creates the node for the given line, and any missing nodes for its parents.
     * @param aLine Original line from process viewer
     * @return IDCBOMLineNode corresponding to user's aLine, or NULL if failure.
     */
    public IDCBOMLineNode ensureNodeExists(TCComponentIDCLine aLine)
    {
        // Looks the line up in the model first. Existing nodes are returned without touching the
        // tree.
        IDCBOMTreeTableModel model = (IDCBOMTreeTableModel)getTreeTableModel();
        IDCBOMLineNode theNode = model.getNode(aLine);

        if(theNode != null)
            return theNode;

        TCComponentIDCLine parentLine;
        try
        {
            // Recursion climbs parent lines until it reaches a line that already has a node. A
            // line with no parent and no node returns null, so the structure's root must already
            // be in the model.
            parentLine = aLine.parent();
            if(parentLine == null)
                return null;

            // If any ancestor fails, the whole chain fails with null and no node is built for this
            // line.
            final IDCBOMLineNode theParentNode = ensureNodeExists(parentLine);
            if(theParentNode == null)
                return null;

            // The new node is inserted under its parent at the position the parent chooses,
            // synchronously on the event thread, so the caller can use it at once.
            theNode = new IDCBOMLineNode((IDCBOMTreeTableModel)getTreeTableModel(), aLine);

            final IDCBOMLineNode theNode1 = theNode;
            Utilities.invokeNow(new Runnable()
            {
                @Override
                public void run()
                {
                    theParentNode.insert(theNode1, theParentNode.getInsertLocation(theNode1));
                }

            });
        }
        catch(Exception e)
        {
            // Exceptions such as a failing parent lookup are printed, and theNode is returned as
            // it stood, usually null.
            e.printStackTrace();
        }

        return theNode;
    }


    /**
     * Gets the name of the specified column.
     * @param column column number
     * @return name (actual or localized) requested.
     */
    @Override
    public String getColumnName(int column)
    {
        // column is a view index, so the header of the column currently at that position is
        // returned, localized or raw as set by addColumns.
        return getColumnModel().getColumn(column).getHeaderValue().toString();
    }


    @Override
    public ViewerSelectionModel getViewerSelectionModel()
    {
        // Lazy creation means the first caller, initialize or createTreeSelectionModel, creates
        // the single shared instance.
        if(viewerSelectionModel == null)
            viewerSelectionModel = new ViewerSelectionModel(this);
        return viewerSelectionModel;
    }


    /**
     * Adjust the tree to show the children of the supplied node.
     * @param body A node which has just had its expansion operation return from the server
     */
    @Override
    public void expansionComplete(TreeTableNode body)
    {
        // Called by the model once children arrive from the server, so the node opens only after
        // it has content.
        expandNode(body);
    }


    /**
     * Action to be executed when new columns need to be added. Note to be executed on the AWT thread! The new column is added to the model and on what colums it will go next to. If next column is -1,
     * new column/s will be added to the end
     * @param nextColumn (-1 to the end)
     * @param data property names of the new columns
     */
    public void insertColumnAction(int nextColumn, String[] data)
    {
        // The column count before adding is the view position the first new column will take,
        // since addColumns appends to the end.
        int modelIndex = getColumnModel().getColumnCount();
        addColumns(data, null);

        // Example: with 4 columns, inserting 2 at position 1 moves the column at 4 to 1 and then
        // the column at 5 to 2. With -1 the new columns stay at the end.
        if(nextColumn > -1)
            for(int i = nextColumn; i < nextColumn + data.length; i++)
            {
                getColumnModel().moveColumn(modelIndex, i);
                modelIndex++;
            }
        // The new layout is saved in a queued operation, after the moves.
        saveChangesToPrefs();
    }


    /**
     * Action to be executed when columns need to be replaced entirely. Note to be executed on the AWT thread!
     * @param propertyNames All the property names of the columns
     */
    public void replaceColumnAction(String[] propertyNames, String[] widths)
    {
        // An empty request is ignored, so the table is never left without columns by this method.
        if(propertyNames == null || propertyNames.length == 0)
            return;

        int currentColumnCount = getColumnModel().getColumnCount();

        // Widths are used only when there is one per property; otherwise each new column gets the
        // default width.
        boolean hasWidths = widths != null && widths.length == propertyNames.length;
        String[] toUse = null;
        if (hasWidths) toUse = widths;

        // New columns are appended before the old ones are removed.
        addColumns(propertyNames, toUse);

        // Remove old columns individually.
        TableColumnModel jtColModel = getTableHeader().getColumnModel();
        // Removing from the highest old index down leaves the appended columns. With 3 old and 2
        // new columns, indexes 2, 1 and 0 are removed and the 2 new columns remain.
        for(int i = currentColumnCount - 1; i > -1; i--)
            jtColModel.removeColumn(jtColModel.getColumn(i));
        saveChangesToPrefs();
    }


    /**
     * Action to be executed when columns need to be removed. Note to be executed on the AWT thread!
     * @param column index of the column that needs to be removed
     */
    public void removeColumnAction(int column)
    {
        TableColumnModel jtColModel = getTableHeader().getColumnModel();
        // column is a view index into the header's column model.
        jtColModel.removeColumn(jtColModel.getColumn(column));
        saveChangesToPrefs();
    }


    @Override
    protected JTableHeader createDefaultTableHeader()
    {
        // The header owns the column customization menu and saves the layout after a drag reorders
        // columns.
        return new JTreeTableHeader(columnModel)
        {
            @Override
            protected void postCustomizationMenu(int x, int y, int columnWidth)
            {
                // The menu name passed on depends on whether the lines come from BOMWriter. The
                // table preference tells the menu which column list to edit.
                String name = "IDCLine_BOM";
                if (linesAreFromBOMWriter)
                    name = "IDCLine_BOMWRITER";
                TableColumnCustomizationPopupMenu menu = new TableColumnCustomizationPopupMenu(IDCBOMTreeTable.this.getSession(), name, true, false);
                menu.setTablePreference(prefNameKey);
                // Column changes chosen in the menu come back to this table through its
                // customization listener methods.
                menu.addTableColumnCustomizationListener(IDCBOMTreeTable.this);

                // The extra item clears sorting by setting the sort column to -1, restoring the
                // model's own order.
                JMenuItem resetItem = new JMenuItem(IDCBOMTreeTable.this.getRegistry().getString("restoreDefaultOrder.TITLE"));
                menu.add(resetItem);
                resetItem.addActionListener(new ActionListener()
                {
                    @Override
                    public void actionPerformed(ActionEvent e)
                    {
                        ((JTreeTableHeader) IDCBOMTreeTable.this.getTableHeader()).setSortOrder(-1, false);
                    }
                });
                menu.show(this, x, getColumnModel().getColumnCount(), y, columnWidth);
            }

            @Override
            protected void moveFinished()
            {
                // A finished column drag saves order and widths.
                saveChangesToPrefs();
            }

        };
    }


    private void saveChangesToPrefs()
    {
        // Writing preferences is queued as a session operation, so callers on the event thread do
        // not wait on the server.
        getSession().queueOperation(new AbstractAIFOperation(getRegistry().getString("saveTreeTablePreference"))
        {
            @SuppressWarnings("synthetic-access")
            @Override
            public void executeOperation()
            {
                DefaultTableColumnModel colModel = (DefaultTableColumnModel) getColumnModel();
                TreeTableModel tableModel = getTreeTableModel();
                // Each column's property and width are read in view order, so the saved lists
                // follow what the user sees.
                int len = colModel.getColumnCount();

                String[] newPropertyNames = new String[len];
                String[] newColumnWidths = new String[len];

                String[] storedNewColumns = newPropertyNames;
                String[] storedNewWidths = newColumnWidths;

                int charWidth = getAverageCharWidth();
                // A different column count counts as a change at once; otherwise names and widths
                // are compared one by one.
                boolean changed = (storedColumns == null || len != storedColumns.length);
                for(int i = 0; i < len; i++)
                {
                    TableColumn col = colModel.getColumn(i);
                    // The saved name comes from the model's property for the column's model index,
                    // not from the header text.
                    storedNewColumns[i] = tableModel.getPropertyForIndex(col.getModelIndex()).toString();
                    if(!changed)
                        changed = !storedNewColumns[i].equals(storedColumns[i]);

                    // Pixels become whole characters by integer division. For example 157 pixels
                    // at 7 pixels per character are saved as "22".
                    storedNewWidths[i] = Integer.toString(col.getWidth() / charWidth);
                    if(!changed)
                        changed = storedColumnWidths == null || i >= storedColumnWidths.length
                                  || !storedNewWidths[i].equals(storedColumnWidths[i]);
                }
                try
                {
                    // Both preferences are written and the baselines updated only when something
                    // differs, so repeated saves of the same layout do nothing.
                    if(changed)
                    {
                        TCPreferenceService prefServ = ((TCSession) getSession()).getPreferenceService();
                        // The new arrays become the stored baseline only after both writes
                        // succeed. A failed write leaves the old baseline, so the next save tries
                        // again.
                        prefServ.setStringArray(0, prefNameKey, storedNewColumns);
                        prefServ.setStringArray(0, prefWidthKey, storedNewWidths);
                        storedColumns = storedNewColumns;
                        storedColumnWidths = storedNewWidths;
                    }
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
            }
        });
    }


    @Override
    public Color getBackground(TreeTableNode node, boolean isSelected)
    {
            // Selected rows and rows without a colour map skip the lookup, so the base class
            // colour is used.
            Color nodeColour = null;

            if (node instanceof IDCBOMLineNode)
            {
                try
                {
                    TCComponentIDCLine line = ((IDCBOMLineNode) node).getIDCLine();
                    if ((!isSelected) && (bgColours != null))
                    {
                        // The property's string value is the key into bgColours. A value not in
                        // the map gives null and falls back to the default.
                        String colValue = line.getProperty(bgColorProp);
                        nodeColour = bgColours.get(colValue);
                    }
                }
                catch (Exception e)
                {
                    // A failing property read shows a message box during painting, and the row
                    // then gets the default colour.
                    e.printStackTrace();
                    MessageBox.post(e);
                }
            }

        // If the node was not an IDC or no colour was set then revert to default.
        if (nodeColour == null)
        {
            nodeColour = super.getBackground(node, isSelected);
        }

        return nodeColour;
    }


    public void setBgColourMap(Map<String, Color> newColourMap)
    {
        // A null map turns off custom row colours.
        if(newColourMap == null)
            bgColours = null;
        else
            bgColours = newColourMap;
    }


    public void updateBgColourMap()
    {
        // Fetches the current compare colour map for this table. It is called by the colour change
        // listener set up in initialize.
        setBgColourMap( CMEBOMCompare.getLineBgColorMap(this) );
    }

    /* (non-Javadoc)
     * @see com.teamcenter.rac.psebase.common.AbstractViewableTreeTable#expandOutNodesForLines(java.util.List)
     */
    @Override
    protected void expandOutNodesForLines(List<TCComponent> compLines) throws TCException
    {
        // A null list is rejected before anything is built.
        if(compLines == null)
            throw new TCException(Messages.IDCBOMTreeTable_EmptyLinesList);

        // Every entry must be an IDC line. The first other component aborts the call with an
        // exception, and no nodes are shown.
        TCComponentIDCLine[] linesToFind = new TCComponentIDCLine[compLines.size()];
        for(int i = 0; i < compLines.size(); ++i)
        {
            TCComponent comp = compLines.get(i);
            if (comp instanceof TCComponentIDCLine)
            {
                linesToFind[i] = (TCComponentIDCLine) comp;
            }
            else
                throw new TCException(Messages.IDCBOMTreeTable_WrongLineType);
        }

        // Lines are shown through a queued operation without highlighting, so nodes appear after
        // this returns.
        showNodesForLines(linesToFind, false, false);
    }


    public TCComponentIDCWindow getIDCWindow() throws TCException
    {
        // Null when no root is set. Otherwise the window comes from the root line.
        TCComponentIDCLine line = getRoot();
        return line == null ? null : line.window();
    }


    /**
     * Find the lines that match lineId. Add the lines to the tline list. Add the nodes of the lines to the node list
     * @return Returns zero if no lines are found
     * @see com.teamcenter.rac.psebase.common.AbstractViewableTreeTable#findMatchedLinesAndNodesInTreeTable(com.teamcenter.rac.kernel.TCComponent, java.lang.String, java.util.List, java.util.List,
     *      boolean)
     */
    @Override
    public int findMatchedLinesAndNodesInTreeTable(TCComponent compComponent, String lineId, List tlineList, List nodeList, boolean showlineonly)
    {
        // Looks lines up by absolute occurrence id in the IDC window. Lookup failures count as no
        // match and give 0.
        int retVal = 0;
        TCComponentIDCLine[] listOfLines = null;
        try
        {
            TCComponentIDCWindow window = getIDCWindow();
            if (window != null)
            {
                listOfLines = window.findLinesWithAbsOccID(lineId);
            }
        }
        catch (TCException e)
        {
            listOfLines = null;
        }

        // A null or empty lookup result leaves both lists untouched.
        if(listOfLines != null && listOfLines.length != 0)
        {
            // Matched lines are appended to tlineList, when given, in lookup order.
            if(tlineList != null)
                for (TCComponentIDCLine tcComponentIDCLine : listOfLines) {
                    tlineList.add(tcComponentIDCLine);
                }

            // Show and mark them
            Vector nodes = showNodesForLines(listOfLines, showlineonly, true);

            if(nodeList != null)
                for (int j = 0; j < nodes.size(); j++)
                    nodeList.add(nodes.elementAt(j));

            // The count is of lines found, which can be higher than the number of nodes added to
            // nodeList.
            retVal = listOfLines.length;
        }

        return retVal;
    }


    /**
     * @return Returns zero if no nodes are found
     * @see com.teamcenter.rac.psebase.common.AbstractViewableTreeTable#findMatchedNodesInTreeTable(java.util.List, java.util.List, boolean)
     */
    @Override
    public int findMatchedNodesInTreeTable(List<TCComponentBOMLine> checkNodeList, List retnodeList, boolean showlineonly)
    {
        // Always returns 0 and leaves retnodeList unchanged.
        return 0;
    }


    @Override
    public int findMatchedLinesAndNodesInTreeTable(TCComponent compComponent, List tlineList, List nodeList, boolean showlineonly)
    {
        // Same flow as the id-based overload, but lines are matched against the given component.
        TCComponentIDCLine[] listOfLines = null;
        int retVal = 0;

        try
        {
            TCComponentIDCWindow window = getIDCWindow();
            if (window != null)
            {
                listOfLines = window.findLinesWithAbsOccORAPN(compComponent);
            }
        }
        catch (TCException e)
        {
            listOfLines = null;
        }

        // Nothing is shown or added when the window is missing or no line matches.
        if(listOfLines != null && listOfLines.length != 0)
        {
            if(tlineList != null) {
                for (TCComponentIDCLine tcComponentIDCLine : listOfLines) {
                    tlineList.add(tcComponentIDCLine);
                }
            }

            // Show and mark them
            Vector nodes = showNodesForLines(listOfLines, showlineonly, true);

            if(nodeList != null)
            {
                for (int j = 0; j < nodes.size(); j++)
                    nodeList.add(nodes.elementAt(j));
            }
            // Returns the number of lines found.
            retVal = listOfLines.length;
        }
        return retVal;
    }


    public int findAppearanceInTreeTable(TCComponent occurrence, Vector nodeList, boolean showlineonly)
    {
        // nodeList is passed as the line list, so it receives the matched lines, and no node list
        // is filled.
        return findMatchedLinesAndNodesInTreeTable(occurrence, nodeList, null, showlineonly);
    }


    /**
     * @return Returns null
     * @see com.teamcenter.rac.psebase.common.AbstractViewableTreeTable#getBOMRoot()
     */
    @Override
    public TCComponentBOMLine getBOMRoot()
    {
        // Returns null; this table holds IDC lines and has no BOM root.
        return null;
    }


    /**
     * @see com.teamcenter.rac.psebase.common.AbstractViewableTreeTable#getBOMWindow()
     */
    @Override
    public TCComponentBOMWindow getBOMWindow() throws TCException
    {
        // Returns null, as getBOMRoot does.
        return null;
    }


    /**
     * @see com.teamcenter.rac.psebase.common.AbstractViewableTreeTable#getRootBOMLineNode()
     */
    @Override
    public BOMLineNode getRootBOMLineNode()
    {
        // Returns null, as getBOMRoot does.
        return null;
    }

    /**
     * Load motion files into the viewer.
     * @param myDS - dataset to use.
     */
    public void loadMotionFiles(TCComponentDataset myDS)
    {
        // Motion files are read from the dataset's working directory and loaded against the root
        // node. A load listener that is not a BOMLineViewer ends up in the catch block.
        try
        {
            ((BOMLineViewer) getLoadListener()).loadMotionFiles(getRootIDCBOMLineNode(), myDS.getFiles("Motion", myDS.getWorkingDir()));
        }
        catch(Exception exc)
        {
            // Failures are only logged to the debug output; the user sees no message.
            Debug.println(exc.toString());
            Debug.printStackTrace(exc);
        }
    }

    /**
     * Set while openProductViewInIDCViewer has work in flight. A second request in that time
     * returns at once.
     */
    private boolean loadingProductView = false;
    /**
     * Guards rowToMakeVisible between the selection listener and the scroll runnable.
     */
    private final Object makeVisibleLock = new Object();
    /**
     * Row to scroll to when the pending runnable runs, or -1 when none is pending.
     */
    private int rowToMakeVisible = -1;

    private void setLoadingProductView(boolean isLoadingProductView)
    {
        this.loadingProductView = isLoadingProductView;
    }

    private boolean isLoadingProductView()
    {
        return loadingProductView;
    }

    /**
     * Loads a product view synchronously on the calling thread. It returns early without a
     * BOMLineViewer, without a root node, or when the license check fails.
     */
    public void loadProductViewDataset(TCComponentDataset pvDataset)
    {
        IDCBOMLineNode rootNode = getRootIDCBOMLineNode();
        if (!(getLoadListener() instanceof BOMLineViewer) || rootNode == null)
            return;

        BOMLineViewer bViewer = (BOMLineViewer) getLoadListener();
        if (ProductViewDatasetHelper.checkForViewerProductViewLicenseLevel(bViewer) == false)
            return;
        ArrayList uidList = new ArrayList();
        ArrayList visLine = new ArrayList();

        // The structure option decides how the visible lines and their UIDs are collected and
        // which node set fills the UID map.
        int structurePLMXMLOption = ProductViewDatasetHelper.getStructurePLMXMLType(pvDataset);
        ProductViewDatasetHelper.getVisibleLineList(rootNode.getIDCLine(), visLine, structurePLMXMLOption);
        ProductViewDatasetHelper.getUidList(uidList, visLine, structurePLMXMLOption);

        int appId = bViewer.getTableIndex();
        // Tracks whether the viewer group is still open, so the catch block closes it only if
        // endGroup was not reached.
        boolean groupOpen = true;
        try
        {
            // Between startGroup and endGroup the viewer is cleared, all parts unloaded, the UID
            // map filled and the visible nodes loaded.
            bViewer.startGroup( appId );
            bViewer.blankAll();
            bViewer.unloadAllParts();
            bViewer.performWhenViewerReady();
            visibleProductViewLoadHelper(rootNode, uidList, structurePLMXMLOption);
            loadVisibleIDCNodesToViewer(bViewer, uidList);
            bViewer.endGroup( appId );
            groupOpen = false;

            // re-expand and associate instances
            expandBelow(rootNode);

            if (getLoadListener() instanceof BOMLineViewer) {
                File pvdFile = ProductViewDatasetHelper.getPVViewFile(pvDataset);
                if (pvdFile != null)
                    bViewer.mergeProductView(pvdFile.getAbsolutePath());
            }
        }
        catch(Exception exc){
            // report the error; make sure the group is closed
            logger.error(exc.getLocalizedMessage(), exc);
            MessageBox.post(exc);
            // Closing an open group on failure keeps the viewer from staying inside a
            // half-finished group.
            if (groupOpen)
                getLoadListener().endGroup( appId );
        }
    }

    /**
     * Loads a product view dataset into the viewer of this tree table, marking the application busy meanwhile.
     */
    public void openProductViewInIDCViewer(final TCComponentDataset dataset, IDCBOMPanel idcBomPanel)
    {
        // Sets up the load on the event thread, computes visible lines in a queued operation, then
        // reloads the viewer on the event thread. Busy state and the in-progress flag are set
        // before queuing and cleared at the end.
        try
        {
            // Reentrant calls are dropped while a previous load is running.
            if (isLoadingProductView())
                return;

            final IDCBOMLineNode rootNode = getRootIDCBOMLineNode();
            // The BOM view UID comes from the dataset's top-level component: taken directly from a
            // BOM view, or reached from an item revision through its structure revision to the BOM
            // view.
            TCComponent tc = ProductViewDatasetHelper.getTopLevelRefComponent(dataset, null);
            String bvUID = null;
            if (tc instanceof TCComponentBOMView)
            {
                bvUID = tc.getUid();
                rootNode.setBOMViewUIDString(bvUID);
            }
            else if (tc instanceof TCComponentItemRevision)
            {
                // If the related component is not a BOM view revision, it is used as is, and its
                // UID becomes the BOM view UID.
                TCComponent bomViewRev = ((TCComponentItemRevision) tc).getRelatedComponent("structure_revisions");

                if (bomViewRev instanceof TCComponentBOMViewRevision)
                    bomViewRev = ((TCComponentBOMViewRevision) bomViewRev).getRelatedComponent("bom_view");

                if (bomViewRev != null)
                {
                    bvUID = bomViewRev.getUid();
                    rootNode.setBOMViewUIDString(bvUID);
                }
            }

            // As in loadProductViewDataset, nothing is loaded without a BOMLineViewer or when the
            // license check fails. The UID may already have been stored on the root node by then.
            if (!(getLoadListener() instanceof BOMLineViewer) || rootNode == null)
                return;
            final BOMLineViewer bViewer = (BOMLineViewer) getLoadListener();
            if (ProductViewDatasetHelper.checkForViewerProductViewLicenseLevel(bViewer) == false)
                return;

            // The flag and busy state are set only once the load will go ahead, and are cleared at
            // the end of the event-thread work or in the catch block.
            setLoadingProductView(true);
            bViewer.setBVUIDString(bvUID);

            // notify operator something is happening
            setApplicationBusy(idcBomPanel, true);

            // Shared between the background operation and the event-thread runnable. It carries
            // the visible line list and the product view files.
            final ProductViewDatasetInfo pvInfo = new ProductViewDatasetInfo(dataset, rootNode, rootNode.getLineComponent());
            final BOMLineViewer bomViewer = bViewer;

            AbstractAIFSession session = getSession();
            AbstractAIFOperation operation = new AbstractAIFOperation(Messages.IDCBOMTreeTable_LoadingProductView)
            {
                @Override
                public void executeOperation() throws Exception
                {
                    // Runs in the session operation, so server calls for visible lines, UIDs and
                    // files stay off the event thread.
                    ArrayList uidList = new ArrayList();
                    ArrayList visLine = new ArrayList();

                    int structurePLMXMLOption = ProductViewDatasetHelper.getStructurePLMXMLType(dataset);
                    ProductViewDatasetHelper.getVisibleLineList(rootNode, rootNode.getIDCLine(), visLine, structurePLMXMLOption);

                    ProductViewDatasetHelper.getUidList(uidList, visLine, structurePLMXMLOption);

                    IDCBOMTreeTable.this.visibleProductViewLoadHelper(rootNode, uidList, structurePLMXMLOption);
                    // Options 0 and 1 give absolute occurrence UIDs; any other option gives
                    // clone-stable UIDs. This tells the viewer how to read the list.
                    if (structurePLMXMLOption == 0 || structurePLMXMLOption == 1)
                        pvInfo.setVisibleLineList(VisibleLineInfo.UIDType.AbsOcc, uidList);
                    else
                        pvInfo.setVisibleLineList(VisibleLineInfo.UIDType.CloneStable, uidList);

                    // fetch these in the background operation
                    pvInfo.getPVDatasetViewFile();
                    // These calls are made here so that the event-thread runnable below can use
                    // the files.
                    pvInfo.getMarkup3DFiles();
                }
            };

            operation.addOperationListener(new InterfaceAIFOperationListener()
            {

                @Override
                public void startOperation(String sOpName)
                {
                    // do nothing
                }

                @Override
                public void endOperation()
                {
                    // Viewer calls are posted to the event thread once the background work has
                    // ended.
                    Utilities.invokeLater(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            if (bomViewer != null)
                            {
                                // The same clear, unload and load sequence as
                                // loadProductViewDataset, with the visible line list taken from
                                // pvInfo.
                                int appId = bomViewer.getTableIndex();
                                bomViewer.startGroup( appId );
                                bomViewer.blankAll();
                                bomViewer.unloadAllParts();
                                bomViewer.performWhenViewerReady();
                                loadVisibleIDCNodesToViewer(bomViewer, pvInfo.getVisibleLineList());
                                bomViewer.endGroup( appId );

                                // If we have single line in tree table, load the part as well
                                if (isSingleLineTree())
                                {
                                    // With a single-line tree the root's own part is loaded as
                                    // well.
                                    bomViewer.loadPart(rootNode);
                                }

                                if (pvInfo.getPVDatasetViewFile() != null)
                                {
                                    // The view file is merged with the visible line info so the
                                    // viewer can match lines by the UID type chosen earlier.
                                    bomViewer.mergeProductView(pvInfo.getPVDatasetViewFile().getAbsolutePath(), pvInfo.getVisibleLineInfo());
                                }
                                if (pvInfo.getMarkup3DFiles() != null)
                                    bomViewer.setViewerCurrentDataSet_AWT(pvInfo.getPvDs(), pvInfo.getMarkup3DFiles(), pvInfo.getPVDatasetName());

                                // Load attached motion files
                                if (pvInfo.getPVDatasetMotionFiles() != null)
                                {
                                    // The root node is looked up again here, at the time of
                                    // loading, for the motion files.
                                    IDCBOMLineNode rootNode = getRootIDCBOMLineNode();
                                    bomViewer.loadMotionFiles(rootNode, pvInfo.getPVDatasetMotionFiles());
                                }
                            }

                            // Busy state and the in-progress flag are cleared after the viewer
                            // work, whether or not a viewer was present.
                            setApplicationBusy(idcBomPanel, false);
                            setLoadingProductView(false);
                        }

                    });
                }

            });

            session.queueOperation(operation);
        }
        catch (Exception exc)
        {
            // Failures before the operation is queued reset the busy state and flag so later
            // requests are not blocked.
            setApplicationBusy(idcBomPanel, false);
            setLoadingProductView(false);
            Debug.println(exc.toString());
            Debug.printStackTrace(exc);
        }

    }

    /**
     * Synchronized so concurrent calls switch busy and idle one at a time. A null panel leaves the
     * desktop state unchanged.
     */
    synchronized void setApplicationBusy(IDCBOMPanel idcBOMPanel, boolean busy)
    {
        if (idcBOMPanel != null)
        {
            if (busy)
            {
                (AIFUtility.getActiveDesktop()).setBusy();
                (AIFUtility.getActiveDesktop()).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // The wait cursor is set on the desktop and on the panel, and both are reset
                // together in the other branch.
                idcBOMPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            }
            else
            {
                (AIFUtility.getActiveDesktop()).setIdle();
                (AIFUtility.getActiveDesktop()).setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                idcBOMPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }
    }

    /**
     * Keyed by UID strings, filled by visibleProductViewLoadHelper and read by
     * loadVisibleIDCNodesToViewer. It is created once and kept across product view loads.
     */
    private Map<String, AbstractViewableNode> ao2BMap; // Map to store <uids, Nodes>

    /**
     * Fills the uid to node map with the nodes below the given node.
     */
    private void visibleProductViewLoadHelper(IDCBOMLineNode node, List uids, int amPLMXMLOption)
    {
        // A null UID list leaves the map unchanged.
        if (uids == null)
            return;

        if (ao2BMap == null)
            ao2BMap = new HashMap<String, AbstractViewableNode>();

        // Option 2 fills the map with mode 3 and every other option with mode 0, matching the
        // clone-stable and absolute occurrence UID kinds set in openProductViewInIDCViewer.
        if(amPLMXMLOption == 2)
            addChildrenNodes(node, ao2BMap, 3);
        else
            addChildrenNodes(node, ao2BMap, 0);
    }

    /**
     * Loads the nodes for the given uids into the viewer.
     * @param uids
     */
    private void loadVisibleIDCNodesToViewer(BOMLineViewer bViewer, List uids)
    {
        // The single-line flag is passed to every load below, as in changeState.
        boolean batchable = isSingleLineTree();
        ArrayList<IDCBOMLineNode> nodesToLoad = new ArrayList<IDCBOMLineNode>();

        // Nodes whose direct model files get their read tickets in one batch
        ArrayList<IDCBOMLineNode> nodesToLoadViaBegA = new ArrayList<IDCBOMLineNode>();
        ArrayList tcFiles = new ArrayList();

        // UIDs with no node in the map are skipped. Nodes are loaded in the order of the UID list.
        for(int i = 0; i < uids.size(); i++)
        {
            String uid = (String) uids.get(i);
            if(ao2BMap.containsKey(uid))
            {
                IDCBOMLineNode node = (IDCBOMLineNode) ao2BMap.get(uid);
                nodesToLoad.add(node);

                // Batched tickets are fetched only when batch loading is enabled, for nodes not
                // yet in the viewer, of dataset type, with a direct model file that is out of
                // date.
                if (AbstractViewableNode.enableBatchLoad && !bViewer.isLoadedInViewer(node))
                {
                    if ((node.getViewableType() == Viewable.Type.DATASET) && (node.getDirectModelTCFile() != null))
                    {
                        if (!node.isDMFileUpToDate())
                        {
                            // The node list and file list grow together, so ticket i belongs to
                            // node i.
                            nodesToLoadViaBegA.add(node);
                            tcFiles.add(node.getDirectModelTCFile());
                        }
                    }
                }
            }
        }

        // Fetch the read tickets for all the files in one call.
        String[] fmsTickets = null;

        try
        {
            // One server call fetches tickets for all collected files, and a second loads each
            // file's original name property.
            fmsTickets = TCComponentTcFileType.getReadFileTickets(tcFiles);
            TCComponentType.getPropertiesSet(tcFiles, new String[]{"original_file_name"} );

            // If the ticket count does not match the node count, all tickets are discarded rather
            // than risk giving a node the wrong ticket.
            if (fmsTickets.length != nodesToLoadViaBegA.size())
            {
                fmsTickets = null;
            }
        }
        catch (TCException te)
        {
            // On failure no tickets are set, and the nodes are still loaded below.
            fmsTickets = null;
            logger.error(te.getLocalizedMessage(), te);
        }

        if (fmsTickets != null)
        {
            // Tickets are assigned by position, relying on the order kept when collecting.
            for(int i = 0; i < nodesToLoadViaBegA.size(); i++)
                nodesToLoadViaBegA.get(i).setDmFmsTicket(fmsTickets[i]);
        }

        // Every node found in the map is loaded, including those that got no ticket.
        for(IDCBOMLineNode node : nodesToLoad)
        {
            bViewer.load(node, true, batchable);
        }
    }


    /**
     * Returns false and shows the error if the server call fails, for example when no root is set.
     */
    protected boolean bomCompareSetStopLines(List stopNodes)
    {
        boolean success = true;
        TCComponentIDCLine theRoot = getRoot();
        try
        {
            TCComponentIDCLine[] stopLines;
            // A null or empty list becomes an empty array, so the call clears any stop lines.
            if(stopNodes == null || stopNodes.size() < 1)
                stopLines = new TCComponentIDCLine[0];
            else
            {
                stopLines = new TCComponentIDCLine[stopNodes.size()];
                // Each entry must be an IDCBOMLineNode; any other type throws and is reported
                // through the catch block.
                for(int i = 0; i < stopNodes.size(); i++)
                    stopLines[i] = ((IDCBOMLineNode)stopNodes.get(i)).getIDCLine();
            }

            ((TCComponentIDCLineType)(Object)theRoot.getTypeComponent()).bomCompareSetStopLines(theRoot, stopLines);
        }
        catch(Exception x)
        {
            success = false;
            x.printStackTrace();
            MessageBox.post(x);
        }

        return success;
    }


    public void setBOMWriterPlmxml(boolean isBOMWriterLines)
    {
        linesAreFromBOMWriter = isBOMWriterLines;
    }


    @Override
    public boolean loadVisibleLines_AWT(VisibleLineInfo visibleLineInfo)
    {
        // Returns false; visible line loading for this table goes through the product view methods
        // above.
        return false;
    }

    /**
     * Carries out one node state change in the viewer. It walks sub-lines for LOADED and INVISIBLE
     * and handles the single node for UNLOADED, all inside one viewer group.
     */
    private class StateChangeOperation extends AbstractViewableTreeTable.AbstractStateChangeOperation
    {
        /**
         * Timing tag under which load progress is reported.
         */
        private final String GRAPHICS_TIMING_TAG = "graphics";


        /**
         * @see com.teamcenter.rac.psebase.common.AbstractViewableTreeTable.AbstractStateChangeOperation#AbstractStateChangeOperation(com.teamcenter.rac.treetable.TreeTableNode,
         *      com.teamcenter.rac.psebase.common.AbstractViewableTreeTable.STATE)
         */
        public StateChangeOperation(TreeTableNode oNode, STATE oNewState)
        {
            super(oNode, oNewState);
        }


        /**
         * @see com.teamcenter.rac.psebase.common.AbstractViewableTreeTable.AbstractStateChangeOperation#executeOperation()
         */
        @Override
        public void executeOperation()
        {
            // count grows with each line processed and is reported with the elapsed time after
            // each one.
            long start = Timing.start(GRAPHICS_TIMING_TAG);
            int count = 0;

            // The group is opened on the viewer's table index, and the finally block closes the
            // same group even after an abort or exception.
            int preferredJTViewerAppid = getViewer().getTableIndex();
            getLoadListener().startGroup(preferredJTViewerAppid);

            try
            {
                if(newState == STATE.LOADED || newState == STATE.INVISIBLE)
                {
                    // The iterator walks the lines under the node. The second argument is true
                    // only for LOADED.
                    JtLineIterator subLines = new JtLineIterator(node, newState == STATE.LOADED);
                    // Abort is checked before each line, so a cancelled operation stops part way
                    // and leaves earlier lines changed.
                    while(subLines.hasNext() && !isAbortRequested())
                    {
                        IDCBOMLineNode nextProxy = (IDCBOMLineNode) subLines.next();
                        changeState(nextProxy, newState);
                        ++count;
                        Timing.report(start, GRAPHICS_TIMING_TAG, "loading " + count + " objects");
                    }
                }
                else
                {
                    // UNLOADED acts on the node alone and is skipped if an abort was already
                    // requested.
                    if(!isAbortRequested())
                    {
                        changeState((IDCBOMLineNode)node, newState);
                    }
                }
            }
            finally
            {
                // Closes the group opened above on every path out of the try block.
                getLoadListener().endGroup(preferredJTViewerAppid);
            }
        }
    }

} // end of IDCBOMTreeTable
