/*
 * Lets the user move selected BOM lines in the 3D viewer and writes each resulting placement back
 * to the BOM line as an absolute transform property. The constructor checks the selection first.
 * With saveonly it saves straight away; otherwise it registers for viewer selection and
 * transform-dialog events and opens the transformation dialog. verifySelectedNodes fills
 * bomLineNodes and the bomVsSelectedTbl map, and both save paths read that state, so verification
 * must run before any save. dialogEvent verifies again on OK or apply if the selection changed in
 * the meantime. It then writes either each selected viewable's own matrix (saveTransforms) or a
 * matrix derived from a moved descendant (saveTransformToSelectedParts).
 */
package com.teamcenter.rac.pse.graphics.actions;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.common.tcviewer.ViewSelectionEvent;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.common.tcviewer.ViewerSelectionListener;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.BOMEndItemStateUtil;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.AbstractViewableNode;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.psebase.common.ProxyJTComponentNode;
import com.teamcenter.rac.psebase.common.ViewerSelectionModel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.vecmath.Matrix4d;
import com.ugs.plmvis.components.XFormDialogEvent;
import com.ugs.plmvis.components.XFormDialogListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Editing the BOM by transformation dialog
 */
public class TEditBOMDialog
        implements
            XFormDialogListener,
            ViewerSelectionListener {

    private static final Logger logger = Logger
            .getLogger(TEditBOMDialog.class);
    /**
     * BOM line property written when the viewer needs no legacy matrix fix; okToModify also checks
     * that this property is modifiable.
     */
    private static final String PRO_XFORM_NAME = "bl_plmxml_abs_xform";
    /**
     * BOM line property written instead of PRO_XFORM_NAME whenever bomViewer.isXformFixNeeded() is
     * true.
     */
    private static final String PRO_LEGACY_XFORM_NAME = "bl_abs_xform_matrix";

    /**
     * Set from the session preference in the constructor. When true, every save goes through
     * saveTransforms, which writes the moved matrix of each selected viewable directly.
     */
    boolean m_savePersistentTransformToPartLevel = false;

    BOMLineViewer bomViewer = null;

    /**
     * Maps a selected node to the node whose viewer matrix stands for its movement: either the
     * node itself, or its first viewable child. Rebuilt by findMovables and read in
     * saveTransformToSelectedParts.
     */
    Map bomVsSelectedTbl = new HashMap();

    /**
     * Nodes whose transforms will be saved. After a successful verification these are the
     * modifiable nodes left once nested selections are filtered out.
     */
    BOMLineNode[] bomLineNodes = null;

    ViewerSelectionModel vsm = null;

    /**
     * Set by selectionChanged and cleared by a successful verification, so that OK or apply
     * re-runs verifySelectedNodes only after the selection moved.
     */
    boolean selectionChanged = false;

    public TEditBOMDialog(BOMLineViewer bomViewer) {
        this(bomViewer, false);
    }

    public TEditBOMDialog(BOMLineViewer bomViewer, boolean saveonly) {

        // A missing preference value (null) leaves the default of false.
        Boolean b = ((TCSession) AIFDesktop.getActiveDesktop()
                .getCurrentApplication().getSession()).getPreferenceService()
                .getLogicalValue("VIS_Persistent_Transform_To_Part_Level");
        if (b != null) {
            m_savePersistentTransformToPartLevel = b.booleanValue();
        }

        this.bomViewer = bomViewer;
        int index = bomViewer.getTableIndex();
        // One selection model per table; the viewer's current table index picks the one this
        // dialog follows. If it is null, nothing is verified, shown or saved.
        vsm = bomViewer.getViewerSelectionModel()[index];
        boolean selected = false;
        if (vsm != null) {
            selected = verifySelectedNodes(bomViewer);
        }

        if (selected) {
            // In save-only mode no listeners are added and no dialog is shown. The transforms
            // already in the viewer are written at once.
            if (saveonly) {
                if (m_savePersistentTransformToPartLevel == true
                        || isEndItemSelected() == true)

                {
                    saveTransforms();
                } else {
                    saveTransformToSelectedParts();
                }
            } else {
                // Listeners are added before the dialog opens, so selection changes and OK, apply
                // or cancel events made in it reach this object. dialogEvent removes the selection
                // listener again.
                vsm.addViewerSelectionListener(this);
                bomViewer.addXformListener(this);
                bomViewer
                        .setXFormDialogMode(2);
                bomViewer.showTransformationDialog();
            }
        }
    }

    private void warn(String msg) {
        // Both the message and the title are looked up in the registry under the "buttons."
        // prefix; for example, "noPrivileges" becomes the key "buttons.noPrivileges".
        MessageBox.post(prop(msg), prop("errorTitle"), 1);
    }

    private String prop(String msg) {
        return Registry.getRegistry(this).getString("buttons." + msg); //$NON-NLS-1$
    }

    /**
     * Saves the transforms on OK (1) or apply (256) and stops listening to
     * the selection on OK (1) or cancel (2).
     */
    @Override
    public void dialogEvent(XFormDialogEvent dlgEvent) {

        String type = dlgEvent.getEventType();
        // The event type arrives as a numeric string. It is parsed so it can be compared with 1
        // (OK), 256 (apply) and 2 (cancel).
        int t = new Integer(type).intValue();
        if (t == 1 || t == 256) {
            boolean ok = true;
            if (selectionChanged)
                ok = verifySelectedNodes(bomViewer);
            if (ok) {
                // The part-level preference or an end-item first selection forces the direct save.
                // Otherwise the transform is derived from the moved descendant.
                if (m_savePersistentTransformToPartLevel == true
                        || isEndItemSelected() == true)

                {
                    saveTransforms();
                } else {
                    saveTransformToSelectedParts();
                }
            }
        }
        if (vsm != null) {
            if (t == 1 || t == 2)
                vsm.removeViewerSelectionListener(this);
        }
    }

    private boolean verifySelectedNodes(BOMLineViewer viewer) {
        Viewable[] selected = null;
        boolean bRet = false;
        boolean isTopAssy = false;

        List bomLineNodeList = new ArrayList();
        Viewable[] _temp_selected = null;
        // The selection comes either from the viewer itself or from the selection model including
        // pack lines, depending on the viewer's flag.
        if (viewer.getSelectionFromViewerFlag() != false) {
            _temp_selected = viewer.getSelected();
        } else {
            Set _set_selected = vsm.getSelectedObjectsWithPackLines();
            _temp_selected = new Viewable[_set_selected.size()];
            _temp_selected = (Viewable[]) _set_selected
                    .toArray(_temp_selected);
        }
        selected = _temp_selected;

        for (Viewable sel : selected) {

            // Only BOMLineNode viewables take part. Other selected viewables are ignored here,
            // although saveTransforms still iterates the full viewer selection.
            if (sel instanceof BOMLineNode) {
                BOMLineNode bomSelected = (BOMLineNode) sel;
                bomLineNodeList.add(bomSelected);
            }
        }
        BOMLineNode[] bomLineNodesTemp = new BOMLineNode[bomLineNodeList
                .size()];
        bomLineNodesTemp = (BOMLineNode[]) bomLineNodeList
                .toArray(bomLineNodesTemp);
        ArrayList arrangementSelectedNodes = new ArrayList();
        // Assigned before filtering, so if the loop stops on a top-level node, or nothing is
        // modifiable, bomLineNodes keeps the unfiltered selection.
        bomLineNodes = bomLineNodesTemp;
        for (BOMLineNode selectedNode : bomLineNodesTemp) {

            // A node without a BOM parent is the top assembly and cannot be moved. The first one
            // found stops the check and makes the whole verification fail with one warning.
            if (selectedNode.getBOMParent() == null) {
                isTopAssy = true;
                warn("notTopAssyNode");
                break;

            } else {
                boolean allowedToModify = okToModify(selectedNode);
                if (allowedToModify) {
                    arrangementSelectedNodes.add(selectedNode);
                } else {
                    // Nodes the user may not modify are deselected in the viewer, so the later
                    // saves do not see them. For example, with 3 selected and 1 locked, 2 remain
                    // and "somePartAreNoModifiable" is shown.
                    viewer.setSelected(selectedNode, false);
                }
            }
        }

        if (arrangementSelectedNodes.size() > 0 && !isTopAssy) {
            if (bomLineNodesTemp.length > arrangementSelectedNodes.size()) {
                warn("somePartAreNoModifiable");
            }
            // Filtering runs before findMovables so that a node nested under another selected node
            // is not saved twice.
            filteChildrenBOMLineNodes(arrangementSelectedNodes);
            BOMLineNode[] actuallyChangedNodes = new BOMLineNode[arrangementSelectedNodes
                    .size()];
            actuallyChangedNodes = (BOMLineNode[]) arrangementSelectedNodes
                    .toArray(actuallyChangedNodes);
            // The map is cleared first, so it reflects only this selection. The result is false if
            // any leaf or overriding node is invisible.
            bRet = findMovables(viewer, actuallyChangedNodes, true);
            selectionChanged = false;
            bomLineNodes = actuallyChangedNodes;

        } else {
            if (!isTopAssy) {
                // Nodes were selected but none passed okToModify, versus an empty selection. Both
                // fail the verification.
                if (bomLineNodesTemp.length > 0) {
                    warn("noPrivileges");
                } else {
                    warn("nothingSelected");
                }
                bRet = false;
            }
        }
        return bRet;
    }

    private boolean isEndItemSelected() {
        Viewable[] selected = null;

        // Only the first selected viewable decides whether the end-item save path is used.
        selected = bomViewer.getSelected();
        if (selected == null || selected.length <= 0

                || !(selected[0] instanceof AbstractViewableNode)

        ) {
            return false;
        }

        TCComponentBOMLine selectbomLine = ((AbstractViewableNode) selected[0])
                .getBOMLine();
        BOMEndItemStateUtil.BOMEndItemStateEnum endItemStateEnum = BOMEndItemStateUtil
                .getEndItemState(selectbomLine);
        if (endItemStateEnum != null
                && endItemStateEnum == BOMEndItemStateUtil.BOMEndItemStateEnum.EndItem) {
            return true;
        }

        return false;
    }

    private void saveTransforms() {
        Viewable[] selected = bomViewer.getSelected();

        if (selected == null || selected.length < 1)
            return;

        if (bomLineNodes == null || bomLineNodes.length < 1)
            return;

        double[] m = new double[16];
        String sb = ""; //$NON-NLS-1$
        // Arrangement handling runs before any property is written, so the window's
        // "reposition_all_arrangements" flag is set for the writes below.
        handleArrangmentBOMLineNodes(bomLineNodes);
        for (Viewable sel : selected) {
            // getMatrix already transposes the viewer's array, and this second transpose undoes
            // it. The net effect is that m holds the viewer's matrix in its original element
            // order.
            Matrix4d mat4d = getMatrix(bomViewer, sel);
            mat4d.transpose();
            mat4d.get(m);

            if (bomViewer.isXformFixNeeded()) {
                mat4d = new Matrix4d(m);
                mat4d.get(m);
                sb = convertXformMatrixToString(m);
            } else {

                // Without the legacy fix, the viewer converts m to its standard form in place
                // before the matrix is turned into the property string.
                bomViewer.convertToStandardMatrix(sel, m);
                sb = convertXformMatrixToString(m);
            }

            try {
                if (sel instanceof BOMLineNode) {
                    BOMLineNode bomSelected = (BOMLineNode) sel;

                    // Privileges are checked again per viewable, because the viewer selection here
                    // can differ from the verified bomLineNodes.
                    boolean allowedToModify = okToModify(bomSelected);

                    if (allowedToModify) {
                        if (bomViewer.isXformFixNeeded()) {
                            bomSelected.getBOMLine().setProperty(
                                    PRO_LEGACY_XFORM_NAME, sb);
                        } else {
                            bomSelected.getBOMLine().setProperty(PRO_XFORM_NAME,
                                    sb);
                        }
                    } else {
                        warn("noPrivileges");
                    }
                }
            } catch (Exception ex) {

                // A failed write is reported, and the viewer geometry is reset to the BOM line's
                // stored transform so the display matches what was saved.
                MessageBox.post(ex);
                if (sel instanceof AbstractViewableNode) {
                    restoreToOriginalPosition((AbstractViewableNode) sel);
                }
            }

        }

    }

    private void saveTransformToSelectedParts() {

        /**
         * Save the modified transform to selected child bom line node.
         */

        Viewable[] selected = null;

        selected = bomViewer.getSelected();

        if (selected == null || selected.length < 1)
            return;

        if (bomLineNodes == null || bomLineNodes.length < 1)
            return;

        double[] m = new double[16];
        String sb = ""; //$NON-NLS-1$
        handleArrangmentBOMLineNodes(bomLineNodes);
        // Iterates the verified nodes rather than the raw selection. Each node's matrix comes from
        // the node mapped to it in bomVsSelectedTbl.
        for (AbstractViewableNode bomNode : bomLineNodes) {

            AbstractViewableNode childBomNode = (AbstractViewableNode) bomVsSelectedTbl
                    .get(bomNode);

            for (Viewable view : selected) {
                // A selected proxy counts when it wraps the mapped node; a BOMLineNode counts only
                // when it is that node. A later match overwrites m from an earlier one.
                if (view instanceof ProxyJTComponentNode
                        && ((ProxyJTComponentNode) view).getBOMLineNode() == childBomNode) {
                    Matrix4d mat4d = getMatrix(bomViewer, view);
                    mat4d.transpose();
                    mat4d.get(m);

                } else if (view instanceof BOMLineNode && view == childBomNode) {
                    Matrix4d mat4d = getMatrix(bomViewer, view);
                    mat4d.transpose();
                    mat4d.get(m);
                }

            }

            // A leaf, or a node with its own JT and no side-car JT, was moved directly, because
            // findMovables mapped it to itself. Its moved matrix is saved as is.
            boolean needSnapShotLicense = bomNode.isLeaf()
                    || (bomNode.hasJTDataset()

                    && !bomViewer.hasSideCarJT(bomNode));

            if (needSnapShotLicense) {

                if (bomViewer.isXformFixNeeded()) {
                    Matrix4d mat4d = new Matrix4d(m);
                    mat4d.get(m);
                    sb = convertXformMatrixToString(m);
                } else {

                    bomViewer.convertToStandardMatrix(childBomNode, m);
                    sb = convertXformMatrixToString(m);
                }
            } else {

                ProxyJTComponentNode dataNode = null;
                TCComponentBOMLine bvr = null;

                // The names are swapped against the roles: dmat_parent is the mapped descendant's
                // stored transform and dmat_child is the selected node's own.
                double dmat_parent[] = childBomNode.getTransform();
                bomViewer.fixXformMatrixIfNeeded(dmat_parent);

                double dmat_child[] = bomNode.getTransform();
                bomViewer.fixXformMatrixIfNeeded(dmat_child);

                Matrix4d matrix_parent = new Matrix4d(dmat_parent);
                Matrix4d matrix_child = new Matrix4d(dmat_child);
                matrix_child.invert();
                Matrix4d matrix_relativechild = new Matrix4d();
                // The relative matrix is descendant times the inverse of the node. Inverting it
                // and multiplying by the moved descendant matrix gives the node's new transform.
                // For translations only: node at 0, descendant at x=1, moved to x=3 gives 0-1+3,
                // so the node goes to x=2.
                matrix_relativechild.mul(matrix_parent, matrix_child);

                bomViewer.convertToStandardMatrix(childBomNode, m);

                Matrix4d matrix_new = new Matrix4d(m);
                Matrix4d matrix_newChild = new Matrix4d();
                matrix_relativechild.invert();
                matrix_newChild.mul(matrix_relativechild, matrix_new);

                // With the legacy fix, the result goes back through the viewer's inverse
                // conversion before it is written to the legacy property.
                if (bomViewer.isXformFixNeeded()) {

                    double[] dMatrixElements = new double[16];
                    matrix_newChild.get(dMatrixElements);
                    bomViewer.convertFromStandardMatrix(childBomNode, dMatrixElements);
                    matrix_newChild = new Matrix4d(dMatrixElements);
                }

                matrix_newChild.get(m);
                sb = convertXformMatrixToString(m);

            }

            try {
                if (bomNode instanceof BOMLineNode) {

                    boolean allowedToModify = okToModify(bomNode);

                    if (allowedToModify) {
                        BOMLineNode bomSelected = (BOMLineNode) bomNode;
                        if (bomViewer.isXformFixNeeded()) {
                            bomSelected.getBOMLine().setProperty(
                                    PRO_LEGACY_XFORM_NAME, sb);
                        } else {
                            bomSelected.getBOMLine().setProperty(PRO_XFORM_NAME,
                                    sb);
                        }
                    } else {
                        warn("noPrivileges");
                    }
                }
            } catch (Exception ex) {
                logger.error(ex.getClass().getName(), ex);
                MessageBox.post(ex);
                // Restores from the selected node, so all of its viewable children snap back to
                // their stored transforms.
                restoreToOriginalPosition(bomNode);
            }

        }

    }

    Matrix4d getMatrix(BOMLineViewer viewer, Viewable sel) {
        double[] dMat = viewer.getMatrix(sel);
        Matrix4d m1 = null;
        // A viewable without a viewer matrix is treated as unmoved, using the identity matrix.
        if (dMat == null) {
            m1 = new Matrix4d();
            m1.setIdentity();
            return m1;
        }

        m1 = new Matrix4d(dMat);
        m1.transpose();
        return m1;
    }

    /*
     * To find out the movable nodes in depth from a selected bom line node.
     * 
     * params: BOMLineViewer viewer AbstractViewableNode[] bomNodes boolean
     * clearHm indicates if the data of bomVsSelectedTbl cleared.
     * 
     * @return boolean
     */
    boolean findMovables(BOMLineViewer viewer, AbstractViewableNode[] bomNodes,
            boolean clearHm) {
        boolean bRet = true;
        if (clearHm) {
            bomVsSelectedTbl.clear();
        }

        for (AbstractViewableNode selected : bomNodes) {
            // A node that is not a leaf and does not override its children is represented by its
            // first viewable child. If the node carries its own JT without a side-car and is
            // visible, it is appended to that list.
            if (selected.isLeaf() == false && !selected.overrideChildren()) {
                List children = viewer.getAllViewableChildren(selected);
                if (selected.hasJTDataset() && !viewer.hasSideCarJT(selected)
                        && selected.isVisible()) {
                    children.add(selected);
                }
                for (int c = 0; c < children.size(); c++) {
                    // Only the first child is stored; the key check skips the later ones. An empty
                    // child list adds no entry.
                    if (!bomVsSelectedTbl.keySet().contains(selected)) {
                        bomVsSelectedTbl.put(selected, children.get(c));
                    }
                }
            } else {
                // A leaf, or a node that overrides its children, must be visible. The first
                // invisible one warns and returns false, and later nodes are not mapped.
                if (!selected.isVisible()) {
                    warn("selectOnlyVisibleParts");
                    bRet = false;
                    return bRet;
                }
            }

            // A node with its own displayable JT maps to itself, overwriting any child mapping
            // made above.
            if (selected.hasJTDataset() && !viewer.hasSideCarJT(selected)
                    && selected.isVisible()) {
                bomVsSelectedTbl.put(selected, selected);
            }
        }

        return bRet;
    }

    /*
     * To removed the other part nodes except the top one which have parent-child
     * relationship.
     * 
     * params: List< BOMLineNode > bomLineNodeList
     * 
     * @return void
     */
    void filteChildrenBOMLineNodes(List<BOMLineNode> bomLineNodeList) {
        ArrayList<BOMLineNode> bomParentNodeList = new ArrayList();
        ArrayList<BOMLineNode> bomLeafNodeList = new ArrayList();

        // With fewer than two nodes there is nothing to nest, so the list is left unchanged.
        if (bomLineNodeList.size() < 2)
            return;

        for (BOMLineNode bnode : bomLineNodeList) {
            if (bnode.isLeaf())
                bomLeafNodeList.add(bnode);
            else
                bomParentNodeList.add(bnode);
        }

        // Each leaf's ancestor chain is walked upward. The leaf is dropped when any ancestor is
        // one of the selected non-leaf nodes.
        for (BOMLineNode childNode : bomLeafNodeList) {
            boolean done = false;
            BOMLineNode bnode = childNode;
            while (bnode != null && done == false) {
                for (BOMLineNode pnode : bomParentNodeList) {
                    if (bnode.getBOMParent() == pnode) {
                        bomLineNodeList.remove(childNode);
                        done = true;
                        break;
                    }
                }
                bnode = bnode.getBOMParent();
            }
        }

        BOMLineNode[] bpnodes = new BOMLineNode[bomParentNodeList.size()];
        bpnodes = bomParentNodeList.toArray(bpnodes);
        if (bpnodes.length > 1) {

            // Each non-leaf node is dropped when an ancestor appears later in the array. Only j >
            // i is checked, so an ancestor listed earlier does not remove it.
            for (int i = 0; i < bpnodes.length; i++) {
                boolean done = false;
                BOMLineNode bnode = bpnodes[i];
                while (bnode != null && done == false) {
                    for (int j = i + 1; j < bpnodes.length; j++) {
                        if (bnode.getBOMParent() == bpnodes[j]) {
                            bomLineNodeList.remove(bpnodes[i]);
                            done = true;
                            break;
                        }
                    }

                    bnode = bnode.getBOMParent();
                }
            }

        }

    }

    private static double[] toDoubleArray(float[] fm) {
        double[] dm = new double[fm.length];
        for (int i = 0; i < fm.length; i++) {
            dm[i] = fm[i];
        }
        return dm;
    }

    private String convertXformMatrixToString(double[] m) {
        StringBuilder sb = new StringBuilder();
        // Writes 16 values separated by single spaces, with none after the last. The identity
        // matrix becomes "1.0 0.0 0.0 0.0 0.0 1.0 ... 1.0".
        for (int i = 0; i < 15; i++) {
            sb.append(String.valueOf(m[i]) + " "); //$NON-NLS-1$
        }
        sb.append(m[15]);
        return sb.toString();
    }

    /**
     * To check if the privilege of current user to modify the properties of viewerNode.
     * 
     * params: AbstractViewableNode viewerNode
     * 
     * @return boolean
     */
    private boolean okToModify(AbstractViewableNode viewerNode) {
        // Lookup errors are logged and treated as not modifiable. Any node that is not a
        // BOMLineNode also yields false.
        try {
            if (viewerNode instanceof BOMLineNode) {

                TCComponentBOMLine bomLine = ((BOMLineNode) viewerNode)
                        .getBOMLine();
                if (bomLine.okToModify() && bomLine.isModifiable(PRO_XFORM_NAME))
                    return true;
            }
        } catch (Exception ex) {
            logger.error(ex.getClass().getName(), ex);
        }
        return false;
    }

    private void handleArrangmentBOMLineNodes(AbstractViewableNode[] selectedNodes) {
        AbstractAIFUIApplication abstractapp = bomViewer.getApplication();
        // Only applications that own a BOM window take part. For others no arrangement choice is
        // made and no property is set.
        if (abstractapp instanceof AbstractBOMLineViewerApplication) {

            if (selectedNodes == null)
                return;

            TCComponentBOMWindow oldBomWindow = ((AbstractBOMLineViewerApplication) abstractapp)
                    .getBOMWindow();
            boolean openArrangment = false;
            boolean hasAltProperty = bomViewer.isTCPreferenceAllArrangement();

            final int SAVE = 0;
            final int SAVE_ALL = 1;
            final int CANCEL = 2;
            boolean ok2ProcessLines = true;

            try {
                for (int i = 0; ok2ProcessLines && i < selectedNodes.length; i++) {
                    int iResult = SAVE;

                    com.teamcenter.rac.kernel.TCComponentBOMLine bomLine = null;
                    if (selectedNodes[i] instanceof BOMLineNode) {
                        BOMLineNode bnode = (BOMLineNode) selectedNodes[i];
                        bomLine = bnode.getBOMLine();
                    }
                    // Invisible nodes and nodes without a BOM line are skipped without asking.
                    if (!selectedNodes[i].isVisible() || bomLine == null)
                        continue;

                    // The window is asked about the arrangement for each line. SAVE_ALL (1) keeps
                    // asking about the following lines, while SAVE (0) or CANCEL (2) stops the
                    // loop. Other results leave the flag unchanged.
                    iResult = bomLine.window()
                            .repositionBomEditArrangementSelection(bomLine);

                    switch (iResult) {
                        case SAVE_ALL :
                            openArrangment = true;
                            break;
                        case SAVE :
                            openArrangment = false;
                            ok2ProcessLines = false;
                            break;
                        case CANCEL :
                            openArrangment = false;
                            ok2ProcessLines = false;
                            break;
                        default :

                    }

                }

                // Repositioning all arrangements is enabled only if the last answer was SAVE_ALL
                // and the viewer's all-arrangement preference is set.
                oldBomWindow.setLogicalProperty(
                        "reposition_all_arrangements",
                        openArrangment && hasAltProperty);

            } catch (Exception ex) {

            }

        }

    }

    @Override
    public void groupSelectionStart() {
    }

    @Override
    public void groupSelectionEnd() {
    }

    /* (non-Javadoc)
     * @see com.teamcenter.rac.common.tcviewer.ViewerSelectionListener#selectionChanged(com.teamcenter.rac.common.tcviewer.ViewSelectionEvent)
     */
    @Override
    public void selectionChanged(ViewSelectionEvent vse) {
        // Marks the selection as changed so the next OK or apply re-verifies it.
        selectionChanged = true;

        if (vse.isAdded()) {
            Viewable selected = vse.getViewable();
            if (selected instanceof BOMLineNode) {
                BOMLineNode bomNode = (BOMLineNode) selected;
                BOMLineNode[] currentNode = new BOMLineNode[1];
                currentNode[0] = bomNode;
                // An added non-leaf node with a JT dataset is mapped without clearing the earlier
                // entries, then put back into the selection model.
                if (!currentNode[0].isLeaf()) {
                    if (currentNode[0].hasJTDataset()) {
                        findMovables(bomViewer, currentNode, false);
                        vsm.add(selected);
                    }
                }
            }

        }

    }

    private void restoreToOriginalPosition(AbstractViewableNode bomNode) {
        if (bomNode == null)
            return;

        double[] dmat = null;

        // A node with children is restored through all of its viewable children. Otherwise the
        // node itself gets its stored transform back.
        if (bomNode.hasChildren()) {

            List children = bomViewer.getAllViewableChildren(bomNode);
            if (children != null) {
                for (int c = 0; c < children.size(); c++) {
                    AbstractViewableNode node = (AbstractViewableNode) children
                            .get(c);
                    if (node != null) {
                        dmat = node.getTransform();
                        bomViewer.setStandardMatrix(node, dmat);
                    }
                }
            }
        } else {
            dmat = bomNode.getTransform();
            bomViewer.setStandardMatrix(bomNode, dmat);
        }
    }

}
