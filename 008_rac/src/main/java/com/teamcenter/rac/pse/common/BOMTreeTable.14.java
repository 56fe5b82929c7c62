package com.teamcenter.rac.pse.common;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.common.InterfaceTCDnD;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.common.findwithproperties.InterfaceFindWithProperties;
import com.teamcenter.rac.common.table.TableColumnCustomizationListener;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.psebase.common.AbstractViewableNode;
import com.teamcenter.rac.psebase.common.AbstractViewableTreeTable;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.psebase.common.JtLineLoader;
import com.teamcenter.rac.psebase.common.SubSolidLineNode;
import com.teamcenter.rac.psebase.common.SubSolidTree;
import com.teamcenter.rac.treetable.ExpansionCompleteListener;
import com.teamcenter.rac.treetable.NodePropertyChangeEvent;
import com.teamcenter.rac.treetable.NodePropertyChangeListener;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.combobox.iComboBox;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.log.Timing;
import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableCellEditor;
import org.apache.log4j.Logger;

public class BOMTreeTable extends AbstractViewableTreeTable implements TableColumnCustomizationListener,
        InterfaceFindWithProperties, TreeSelectionListener, InterfaceTCDnD, ExpansionCompleteListener,
        InterfaceAIFComponentEventListener, InterfaceSignalOnClose {
    private class NodePropertyChangeHandler implements NodePropertyChangeListener {
        @SuppressWarnings("unchecked")
        public void propertyChanged(final NodePropertyChangeEvent event) {

            // Without a load listener, every node property change is ignored.
            if (getLoadListener() != null) {
                // JT representation changed: reload the part now, or queue it to be unloaded
                // and reloaded later while BOM events are being processed
                if (event.getProperty().equals("bl_jt_dataset_tag") || event.getProperty().equals("pmi0bl_pmi_jt_tags"))
                {
                    TreeTableNode dbgNode = event.getNode();
                    if (dbgNode instanceof BOMLineNode) {
                        final BOMLineNode bn = (BOMLineNode) dbgNode;

                        // While BOM events are being processed the reload is deferred: a visible
                        // node is remembered in toReload, and an unload is queued for it whether
                        // or not it is visible.
                        if (m_processingBOMEvents) {
                            if (logger.isDebugEnabled()) {
                                logger.debug("BOMTreeTable: " + bn + " JT file has changed, reload later: " + bn.isVisible());
                            }

                            if (bn.isVisible()) {
                                toReload.add(bn);
                            }

                            getSession().queueOperation(new StateChangeOperation(bn, STATE.UNLOADED));
                        } else {
                            if (logger.isDebugEnabled()) {
                                logger.debug("BOMTreeTable: " + bn + " JT file has changed, reload now: " + bn.isVisible());
                            }

                            // An immediate reload happens only for a visible node and only when
                            // the load listener is a BOMLineViewer. The part is unloaded before it
                            // is loaded again so the old JT data is not kept alongside the new.
                            if (bn.isVisible() && getLoadListener() instanceof BOMLineViewer) {
                                final BOMLineViewer loadListener = (BOMLineViewer) getLoadListener();
                                loadListener.unloadPartOnly(bn);
                                loadListener.loadPart(bn);

                            }

                        }
                    }
                }
                // Absolute transform changed: update the viewer now or later
                if (event.getProperty().equals("bl_plmxml_abs_xform")) {
                    final TreeTableNode targetNode = event.getNode();
                    if (targetNode instanceof Viewable) {
                        final Viewable component = (Viewable) targetNode;
                        if (logger.isDebugEnabled()) {
                            logger.debug("BOMTreeTable: " + component + " transform has changed, update now: "
                                    + !m_processingBOMEvents);
                        }

                        // During BOM event processing the transform is deferred into toTransform.
                        // Otherwise it is applied to the viewer at once.
                        if (m_processingBOMEvents) {
                            toTransform.add(component);
                        } else {
                            getLoadListener().transform(component);
                        }

                        // The node is recorded as moved whether the transform was applied now or
                        // deferred.
                        if (getLoadListener() instanceof BOMLineViewer) {
                            ((BOMLineViewer) getLoadListener()).addMovedNode(component);
                        }
                    }
                }

                else if (event.getProperty().equals("UG REF SET")) {
                    final TreeTableNode targetNode = event.getNode();
                    if (targetNode instanceof BOMLineNode && getLoadListener() instanceof BOMLineViewer) {
                        final BOMLineNode component = (BOMLineNode) targetNode;
                        final BOMLineViewer tempLoadListener = (BOMLineViewer) getLoadListener();
                        // update viewer ref set
                        if (tempLoadListener.isLastSavedRefsetNameAtTop) {
                            tempLoadListener.loadJTFileRefset(component, component.getUgRefSet());
                        }
                    }
                }

                // Reference set name changed: load the JT file with the new reference set
                if (event.getProperty().equals("bl_jt_refsetname")) {
                    final TreeTableNode dbgNode = event.getNode();
                    if (dbgNode instanceof BOMLineNode) {
                        final BOMLineNode bn = (BOMLineNode) dbgNode;
                        // The name is read again from the BOM line rather than taken from the
                        // event. If the line is null or the read throws TCException, no reload is
                        // done.
                        String rSetName = null;

                        final TCComponentBOMLine tmpLine = bn.getBOMLine();
                        if (tmpLine != null) {
                            try {
                                // Get the most recent name
                                rSetName = tmpLine.getProperty("bl_jt_refsetname");
                            } catch (final TCException e1) {
                                rSetName = null;
                            }
                        }
                        if (getLoadListener() instanceof BOMLineViewer && rSetName != null) {
                            final BOMLineViewer tempLoadListener = (BOMLineViewer) getLoadListener();
                            tempLoadListener.loadJTFileRefset(bn, rSetName);
                        }
                    }
                } else if (event.getProperty().equals("UG GEOMETRY")) {
                    final TreeTableNode dbgNode = event.getNode();
                    if (dbgNode instanceof BOMLineNode) {
                        final BOMLineNode bn = (BOMLineNode) dbgNode;
                        // The geometry flag is cleared for every UG GEOMETRY event, before
                        // deciding whether to unload.
                        bn.setUGGeomtryFlagState(false);

                        if (m_processingBOMEvents) {
                            // A node is unloaded only when the NGC feature is enabled, NGC
                            // expansion is not allowed, and the node is not a UG geometry node.
                            // During BOM event processing it is only collected in toUnload.
                            if (m_enableNGCFeatureFlag && !m_allowNGCExpandFlag && !bn.isUGGeometryNode()) {
                                toUnload.add(bn);
                            }
                        } else {
                            if (m_enableNGCFeatureFlag && !m_allowNGCExpandFlag && !bn.isUGGeometryNode()) {
                                // Loaded children are collected before the parent's unload is
                                // queued, so each of them can get its own unload. A leaf has no
                                // children to collect.
                                List children = null;
                                if (getLoadListener() instanceof BOMLineViewer && !bn.isLeaf()) {
                                    children = ((BOMLineViewer) getLoadListener()).getAllLoadedChildren(bn);
                                }

                                queueStateChangeOperation(new StateChangeOperation(bn, STATE.UNLOADED));

                                if (children != null) {
                                    final Iterator itr = children.iterator();
                                    while (itr.hasNext()) {
                                        queueStateChangeOperation(new StateChangeOperation((AbstractViewableNode) itr.next(), STATE.UNLOADED));
                                    }
                                }

                                // Collapsing touches the Swing tree, so it is posted to the event
                                // dispatch thread.
                                SwingUtilities.invokeLater(new Runnable() {

                                    public void run() {
                                        bn.collapseNode();
                                    }
                                });
                            }
                        }

                        // The repaint is posted for every UG GEOMETRY event on a BOMLineNode,
                        // whether or not anything was unloaded.
                        SwingUtilities.invokeLater(new Runnable() {

                            @SuppressWarnings("synthetic-access")
                            public void run() {
                                repaint();
                            }
                        });

                    }
                }
            }

        }
    }

    private static final Logger logger = Logger.getLogger(BOMTreeTable.class);

    public class OpenSessionPropertyChangeSupport extends PropertyChangeSupport {
        OpenSessionPropertyChangeSupport(final BOMTreeTable table) {
            super(table);
        }

        /**
         * Created on the first setData call. Each listener maps to at most one string, and a later
         * setData replaces the earlier one.
         */
        private Map<PropertyChangeListener, String> listenerToData;

        public void setData(final String data, final PropertyChangeListener listener) {
            if (listenerToData == null) {
                listenerToData = new HashMap<PropertyChangeListener, String>();
            }
            if (Debug.isOn("OpenSession")) {
                logger.info("Put in Data :: " + data);
            }
            listenerToData.put(listener, data);
        }

        public String getData(final PropertyChangeListener listener) {
            if (Debug.isOn("OpenSession")) {
                logger.info("Got out Data :: " + listenerToData.get(listener));
            }
            return listenerToData.get(listener);
        }

        public void removeData(final PropertyChangeListener listener) {
            listenerToData.remove(listener);
        }
    }

    /**
     * While true, JT reloads, transforms and NGC unloads are collected in toReload, toTransform
     * and toUnload instead of being applied at once.
     */
    private boolean m_processingBOMEvents = false;
    protected boolean m_haveFilteredTypes = false;

    private boolean m_allowNGCExpandFlag = true;

    private boolean m_enableNGCFeatureFlag = true;

    private BOMLinePackUnpackUtility m_packUnpackUtility = new BOMLinePackUnpackUtility();

    /**
     * These are sets, so a node changed several times during one batch of BOM events is handled
     * once.
     */
    private final Set<BOMLineNode> toReload = new HashSet<BOMLineNode>();

    private final Set<Viewable> toTransform = new HashSet<Viewable>();

    private final Set<Viewable> toUnload = new HashSet<Viewable>();

    private Map<Viewable, SubSolidTree> ssTMap;

    /**
     * A placeholder editor. It never starts editing, returns itself as the editor component,
     * ignores listeners and yields a null value.
     */
    private class MyTableCellEditor extends Component implements TableCellEditor {
        private String actionName;

        public MyTableCellEditor(final String actionName) {
            super();
            this.actionName = actionName;
        }

        public String getActionName() {
            return actionName;
        }

        public void addCellEditorListener(final CellEditorListener listener) {
        }

        public void cancelCellEditing() {
        }

        public Object getCellEditorValue() {
            return null;
        }

        public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean selected, final int row,
                final int col) {
            return this;
        }

        public boolean isCellEditable(final EventObject event) {
            return false;
        }

        public void removeCellEditorListener(final CellEditorListener listener) {
        }

        public boolean shouldSelectCell(final EventObject event) {
            return true;
        }

        public boolean stopCellEditing() {
            return true;
        }
    }

    /**
     * Holds one parent BOM line and its children. Null children are ignored, and duplicates are
     * dropped by an equals check on each add.
     */
    public class ParentChidInfo {
        private ArrayList<TCComponentBOMLine> childBOMlines = new ArrayList<TCComponentBOMLine>();
        private TCComponentBOMLine parentBOMline;

        public void setParent(final TCComponentBOMLine line) {
            parentBOMline = line;
        }

        public void addChild(final TCComponentBOMLine line) {
            if ((line != null) && !childBOMlines.contains(line)) {
                childBOMlines.add(line);
            }
        }

        public TCComponentBOMLine getParent() {
            return parentBOMline;
        }

        /**
         * This returns the live list, not a copy.
         */
        public ArrayList<TCComponentBOMLine> getChildren() {
            return childBOMlines;
        }
    }

    /**
     * The combo box shows display type names, while the edited value is the internal type name.
     */
    private class PSOccurrenceTypeListTableCellEditor extends AbstractCellEditor implements TableCellEditor {
        private final iComboBox m_comboBox;
        private final DisplayTypeInfo[] info;

        public PSOccurrenceTypeListTableCellEditor(final DisplayTypeInfo[] theInfo, final Icon[] icons) {
            final String[] names = new String[theInfo.length];
            for (int i = 0; i < theInfo.length; i++) {
                names[i] = theInfo[i].getDisplayTypeName();
            }
            m_comboBox = new iComboBox(names, icons);
            info = theInfo;
            init();
        }

        private void init() {
            m_comboBox.setMultipleSelect(false);
            m_comboBox.setEditable(false);
        }

        @Override
        public Component getTableCellEditorComponent(final JTable table, final Object obj, final boolean selected, final int row,
                final int col) {
            m_comboBox.setEditable(true);

            if (obj != null) {
                m_comboBox.setSelectedItem(obj);
            }
            return m_comboBox;
        }

        public Object getCellEditorValue() {
            Object obj = (m_comboBox.getSelectedItem()).toString();
            final String selObj = (String) obj;
            // If the selected text matches no display name, that text itself is returned as the
            // value.
            for (int i = 0; i < info.length; i++) {
                if (selObj.equals(info[i].getDisplayTypeName())) {
                    obj = info[i].getTypeName();
                    break;
                }
            }
            return obj;
        }
    }

    /**
     * Waits until every BOM line in the vector has reported its show event. It then unregisters
     * itself and queues loading of the pack/unpack result lines. The vector passed in is shared
     * and emptied as events arrive.
     */
    class ShowEventDone implements InterfaceShowEventDoneListener {
        private Vector<TCComponentBOMLine> m_bomLines = new Vector<TCComponentBOMLine>();

        ShowEventDone(final Vector<TCComponentBOMLine> bomLines) {
            m_bomLines = bomLines;
        }

        public void showEventDone(final TCComponentBOMLine bomLine) {
            // Vector.remove drops only the first match, so a line listed twice needs two events.
            m_bomLines.remove(bomLine);
            if (m_bomLines.isEmpty()) {
                removeShowEventDoneListener(this);
                final AbstractAIFOperation op = new AbstractAIFOperation() {
                    @Override
                    public void executeOperation() throws Exception {
                        loadAllResults(m_packUnpackUtility.m_resultLines);
                    }
                };
                getSession().queueOperation(op);
            }
        }
    }

    /**
     * Changes the state of a node through the load listener. Packed appearances, JT sub-lines and
     * proxy components are all handled within one listener group.
     */
    protected class StateChangeOperation extends AbstractViewableTreeTable.AbstractStateChangeOperation implements
            AbstractViewableTreeTable.NodeStateChange {
        private boolean useThreadedLoad = false;
        private boolean downloadFiles = true;

        /**
         * Defines an operation to change the state of the given node and all its children.
         *
         * @param node the given node.
         * @param newState the new state.
         */
        public StateChangeOperation(final TreeTableNode node, final STATE newState) {
            super(node, newState);
            if (logger.isDebugEnabled()) {
                logger.debug("--------> Processing Node ---> " + node.toString());
            }

            // A missing RAC_Use_Threaded_Load preference turns threaded loading on. Only an
            // explicit false selects the sequential path.
            final Boolean useThreadedLoadFlag = getSession().getPreferenceService().getLogicalValue("RAC_Use_Threaded_Load");
            useThreadedLoad = (useThreadedLoadFlag == null) || useThreadedLoadFlag.booleanValue();
        }

        public StateChangeOperation(final TreeTableNode node, final STATE newState, final boolean autoQueueChildren) {
            super(node, newState, autoQueueChildren);
            if (logger.isDebugEnabled()) {
                logger.debug("--------> BOMTreeTable: Processing Node ---> " + node.toString());
            }

            final Boolean useThreadedLoadFlag = getSession().getPreferenceService().getLogicalValue("RAC_Use_Threaded_Load");
            useThreadedLoad = (useThreadedLoadFlag == null) || useThreadedLoadFlag.booleanValue();
        }

        /**
         * Delegates to the table with this operation's target state.
         */
        public void changeState(final TreeTableNode targetNode) {
            BOMTreeTable.this.changeState(targetNode, newState);
        }

        public void executeOperation() {
            if (node instanceof BOMLineNode) {
                final BOMLineNode bn = (BOMLineNode) node;

                // First check to see if this part is breakdown
                // If it is, do the breakdown appropriately
                if (bn.getSolidBreakDown()) {
                    breakdownNodeChangeState(bn, false, true);
                }

                final long between = Timing.start("graphics");

                int tableIndex = 0;

                // The group index is 0 unless the listener is a BOMLineViewer.
                if (getLoadListener() instanceof BOMLineViewer) {
                    tableIndex = ((BOMLineViewer) getLoadListener()).getTableIndex();
                }
                // Every startGroup is matched by endGroup in the finally block, so the group
                // closes even when loading throws or is aborted.
                getLoadListener().startGroup(tableIndex);
                try {
                    final Iterator currentElements = bn.packedAppearances();

                    int appearances = 0;

                    // Only LOADED and INVISIBLE walk each appearance's JT lines. Any other state
                    // changes just the packed appearances themselves.
                    if ((newState == STATE.LOADED) || (newState == STATE.INVISIBLE)) {
                        if (!useThreadedLoad) {
                            while (currentElements.hasNext()) {
                                final BOMLineNode firstNode = (BOMLineNode) currentElements.next();
                                final Iterator elements = createJtLineIterator(firstNode, newState);
                                // Abort is checked per element, so a cancelled load stops partway
                                // through and still closes the group.
                                while (elements.hasNext() && !isAbortRequested()) {
                                    final TreeTableNode curElement = (TreeTableNode) elements.next();
                                    boolean tmpBOde = false;
                                    if (curElement instanceof BOMLineNode) {
                                        tmpBOde = ((BOMLineNode) curElement).getSolidBreakDown();
                                    }
                                    // Breakdown sub-elements bypass the normal state change. The
                                    // last argument is true only when the target is LOADED.
                                    if (!tmpBOde) {
                                        changeState(curElement);

                                        if (curElement instanceof BOMLineNode) {
                                            // When the node carries valid proxy shape data, its
                                            // proxy JT components get the same state as the node.
                                            if (((BOMLineNode) curElement).isValidProxyShapeData(((BOMLineNode) curElement).proxyShapeDataFlag)) {
                                                final Iterator iter = ((BOMLineNode) curElement).loadProxyJTComponents();

                                                if (iter != null) {
                                                    int prLen = 0;
                                                    while (iter.hasNext()) {
                                                        changeState((TreeTableNode) iter.next());
                                                        prLen++;
                                                        Timing.report(between, "graphics", ("loading " + prLen) + " objects");
                                                    }
                                                }
                                            }
                                        }

                                        // Counts JT elements only. Proxy components are reported
                                        // separately by prLen.
                                        appearances++;

                                        Timing.report(between, "graphics", ("loading " + appearances) + " objects");
                                    } else {
                                        final BOMLineNode tmpNode = (BOMLineNode) curElement;
                                        final boolean todestory = newState == STATE.LOADED;
                                        breakdownNodeChangeState(tmpNode, true, todestory);
                                    }

                                }
                            }
                        } else {
                            // use threaded loader
                            final List inputs = new ArrayList();
                            while (currentElements.hasNext()) {
                                inputs.add(currentElements.next());
                            }

                            final JTLineProcessor processor = new JTLineProcessor(inputs, this);

                            final JtLineLoader loader = new JtLineLoader(getSession());

                            loader.setForceEndItemExpansion(m_haveFilteredTypes);

                            final int appCount = loader.processNodes(inputs, downloadFiles, this, processor);
                            Timing.report(between, "graphics", ("loading " + appCount) + " objects");
                        }
                    } else
                    {
                        while (currentElements.hasNext() && !isAbortRequested()) {
                            changeState((TreeTableNode) currentElements.next());
                        }
                    }
                } finally {
                    getLoadListener().endGroup(tableIndex);
                }
            } else if (node instanceof SubSolidLineNode) {
                // Toggle the visibility of the sub-solid and, for a parent, of all its children
                if (getLoadListener() instanceof BOMLineViewer) {
                    final int tableIndex = ((BOMLineViewer) getLoadListener()).getTableIndex();

                    getLoadListener().startGroup(tableIndex);

                    try {
                        SwingUtilities.invokeLater(new Runnable() {
                            @SuppressWarnings("synthetic-access")
                            public void run() {
                                final SubSolidLineNode subLeaf = (SubSolidLineNode) node;
                                // The sub-solid tree is used only for parent nodes.
                                final SubSolidTree ssTree = ssTMap.get(subLeaf.getBOMLineNode());

                                // This is the current visibility. A parent pushes its inverse to
                                // all its children, so for example a visible parent hides every
                                // child.
                                final boolean newState = subLeaf.isVisible();
                                if (subLeaf.getNodeType() == SubSolidLineNode.NodeType.TYPE_LEAF) {
                                    subLeaf.setNodeVisible(!newState);
                                } else if (subLeaf.getNodeType() == SubSolidLineNode.NodeType.TYPE_PARENT) {
                                    subLeaf.setNodeVisible(!newState);

                                    final SubSolidLineNode[] sRoots = ssTree.getAllChildren(subLeaf);

                                    for (int i = 0; i < sRoots.length; i++) {
                                        sRoots[i].setVisible(!newState);
                                    }
                                }

                                // The node's own visibility is flipped here, after the node type
                                // handling above.
                                subLeaf.setVisible(!subLeaf.isVisible());
                            }
                        });

                    } finally {
                        getLoadListener().endGroup(tableIndex);
                    }
                }
            } else {
                int tableIndex = 0;

                if (getLoadListener() instanceof BOMLineViewer) {
                    tableIndex = ((BOMLineViewer) getLoadListener()).getTableIndex();
                }
                getLoadListener().startGroup(tableIndex);
                try {
                    if (!useThreadedLoad) {
                        final Iterator elements = createJtLineIterator(node, newState);

                        while (elements.hasNext() && !isAbortRequested()) {

                            final TreeTableNode element = (TreeTableNode) elements.next();

                            changeState(element);
                        }
                    } else {
                        // use threaded loader
                        final List inputs = new ArrayList();
                        inputs.add(node);

                        final JTLineProcessor processor = new JTLineProcessor(inputs, this);

                        final JtLineLoader loader = new JtLineLoader(getSession());
                        loader.setForceEndItemExpansion(m_haveFilteredTypes);

                        loader.processNodes(inputs, downloadFiles, this, processor);
                    }

                } finally {
                    getLoadListener().endGroup(tableIndex);
                }
            }
        }

        public STATE getNewState() {
            return newState;
        }
    }

}
