/*
 * Shows an item's revisions as a one-column tree without a header, driven by selections in other
 * parts. processSetInput reduces the first target to an item or an item revision, keeps the item
 * in rootItem and builds a MultipleObjectsRootNode: every revision from revision_list for an item,
 * or just that revision for a revision. A toolbar RevisionSelectionAction is given the same
 * rootItem. Its property-change listener rebuilds the tree either for one chosen revision or, when
 * the all-revisions title string arrives, for every revision of rootItem. Input that yields no
 * root blanks the view and clears both rootItem and the action's root.
 */
package com.teamcenter.rac.ui.views;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.providers.node.IRootNode;
import com.teamcenter.rac.providers.node.MultipleObjectsRootNode;
import com.teamcenter.rac.ui.RACUIPlugin;
import com.teamcenter.rac.ui.common.RACUIUtil;
import com.teamcenter.rac.ui.common.actions.RevisionSelectionAction;
import com.teamcenter.rac.vns.model.IContentView;

import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IWorkbenchPart;

public class ProductDataView extends TreeTableView implements IContentView {
    private static Logger logger = Logger.getLogger(ProductDataView.class);
    /**
     * object_string is the only registered column property.
     */
    public static final String[] COLUMN_PROPERTIES = { "object_string" };
    /**
     * The item whose revisions are shown, or null while the view is blank. It is used to skip
     * reloading the same item and by the all-revisions choice in the toolbar.
     */
    private TCComponentItem rootItem;
    private RevisionSelectionAction m_releasedRevsAction;
    private IC_RevisionSelectionChangeListener revisionChangeListener;

    public ProductDataView() {
        setDrillDownAdapterSupportEnabled(false);

        // The initial-input job gives the view the most recent selection when it is created: shown
        // in a folder not yet on screen, the view gets no partVisible to load its first input.
        setUseInitialInputJobEnabled(true);
    }

    protected void postCreateContent() {
        getTreeViewer().getTree().setHeaderVisible(false);
    }

    protected void fillLocalToolBar(IToolBarManager tbm) {
        // The action and its listener are created only the first time, so filling the toolbar
        // again reuses them and registers just one listener.
        if (m_releasedRevsAction == null) {
            this.m_releasedRevsAction = new RevisionSelectionAction(com.teamcenter.rac.ui.Messages.getString("revisionSelection.TITLE"), RACUIPlugin.getDefault().getImageDescriptor("icons_16/revisionselection_16.png"));

            this.m_releasedRevsAction.setToolTipText(com.teamcenter.rac.ui.Messages.getString("revisionSelection.TIP"));

            this.revisionChangeListener = new IC_RevisionSelectionChangeListener();
            this.m_releasedRevsAction.addPropertyChangeListener(this.revisionChangeListener);
        }
        tbm.add(this.m_releasedRevsAction);
    }

    protected void addColumns() {
        getTreeViewer().setColumnProperties(COLUMN_PROPERTIES);
    }

    // A selection in another view becomes the input (processSetInput picks the item), not only a selection in this tree.
    protected void processSingleSelection(IWorkbenchPart sourcePart, Object selectedObject) {
        setInputRootObject(sourcePart, selectedObject);
    }

    protected void processSetInput(IWorkbenchPart sourcePart, List<Object> newTargets) {
        // Returns before any state changes when the tree or its control is missing or already
        // disposed.
        if ((getTreeViewer() == null) || (getTreeViewer().getControl() == null) || (getTreeViewer().getControl().isDisposed())) return;
        Object newInputObj = newTargets.isEmpty() ? null : newTargets.get(0);
        setInputObject(sourcePart, newInputObj);

        IRootNode root = null;
        TCComponent targetToUse = getRootItem(newInputObj);
        boolean processNewInput = true;
        try {
            if ((targetToUse instanceof TCComponentItem)) {
                // Items are compared by identity. The same item again leaves the tree and rootItem
                // unchanged, so a revision already chosen in the toolbar stays shown.
                if (targetToUse != this.rootItem) {
                    this.rootItem = ((TCComponentItem) targetToUse);

                    this.rootItem.getLatestItemRevision();
                    root = createRoot(this.rootItem);
                } else {
                    processNewInput = false;
                }
            } else if ((targetToUse instanceof TCComponentItemRevision)) {
                // A revision sets rootItem to its owning item but shows only that revision.
                // Selecting the same revision again always rebuilds, because only the item branch
                // compares against rootItem.
                TCComponentItem itemFromRev = ((TCComponentItemRevision) targetToUse).getItem();
                this.rootItem = itemFromRev;
                root = createRoot(targetToUse);
            }
            // Any other input leaves root null, so the view is blanked and rootItem cleared below.
        } catch (TCException e) {
            // On failure root stays null, so the view is blanked and rootItem is cleared below.
            logger.error(e.getClass().getName(), e);
        }

        // When the same item is repeated, nothing runs here. Otherwise a null root blanks the
        // view, and a built root becomes the tree input.
        if (processNewInput) {
            if (root == null) {
                this.rootItem = null;
                makeViewBlank(sourcePart, newTargets, false);
            } else {
                // The action is given the item, not the revision, even when only one revision is
                // shown.
                this.m_releasedRevsAction.setRoot(this.rootItem);

                getTreeViewer().setInput(root);
            }
        }
    }

    @Override
    protected void makeViewBlank(IWorkbenchPart sourcePart, List<Object> newTargets, boolean newInput) {
        super.makeViewBlank(sourcePart, newTargets, newInput);
        // The action exists only after fillLocalToolBar has run, hence the null check.
        if (this.m_releasedRevsAction != null) this.m_releasedRevsAction.setRoot(null);

        TreeViewer treeViewer = getTreeViewer();
        // JFace viewers require a content provider before input is set, so clearing is skipped
        // when there is none.
        if ((treeViewer != null) && (treeViewer.getContentProvider() != null)) treeViewer.setInput(null);
    }

    public void dispose() {
        if (this.m_releasedRevsAction != null) {
            // Detaching the listener stops the action from calling back into this disposed view.
            this.m_releasedRevsAction.removePropertyChangeListener(this.revisionChangeListener);
        }
        super.dispose();
    }

    private TCComponent getRootItem(Object newInput) {
        // Returns the adapted component only when it is an item or an item revision; any other
        // target, including null, gives null.
        TCComponent target = RACUIUtil.getComponent(newInput);

        if (((target instanceof TCComponentItem)) || ((target instanceof TCComponentItemRevision))) {
            return target;
        }
        return null;
    }

    private IRootNode createRoot(TCComponent target) {
        MultipleObjectsRootNode multipleObjRootNode = null;
        Object rootNode = null;

        if ((target instanceof TCComponentItem)) {
            try {
                // The revision_list children become the root's elements, so an item with revisions
                // A and B gives a two-element root. On a TCException the error is logged and null
                // is returned.
                AIFComponentContext[] rels = target.getChildren("revision_list");

                multipleObjRootNode = new MultipleObjectsRootNode(rels);
            } catch (TCException e) {
                logger.error(e.getClass().getName(), e);
            }

        } else if ((target instanceof TCComponentItemRevision)) {
            // The revision is wrapped in its component context, so the tree holds exactly one top
            // element.
            AIFComponentContext revisionComponentContext = RACUIUtil.getComponentContext(target);
            multipleObjRootNode = new MultipleObjectsRootNode(new Object[] { revisionComponentContext });
        }

        // Null for any target that is neither an item nor an item revision, including null.
        return multipleObjRootNode;
    }

    private class IC_RevisionSelectionChangeListener implements IPropertyChangeListener {
        private IC_RevisionSelectionChangeListener() {
        }

        public void propertyChange(PropertyChangeEvent event) {
            // Reacts only to RevisionSelectionChanged; a null new value leaves the tree unchanged.
            if (event.getProperty().equals("RevisionSelectionChanged")) {
                Object val = event.getNewValue();

                if (val != null) {
                    IRootNode root = null;
                    TCComponent targetToUse;
                    if ((val instanceof String)) {
                        // A string equal to the localized all-revisions title restores every
                        // revision of rootItem. Any other string leaves root null, so the tree is
                        // given null input.
                        String allRevs = com.teamcenter.rac.ui.Messages.getString("allRevisions.TITLE");
                        if (val.toString().equals(allRevs)) root = ProductDataView.this.createRoot(ProductDataView.this.rootItem);
                    } else {
                        // A non-string value is converted with RACUIUtil.getComponent and passed
                        // to createRoot, which shows one revision, or every revision when the
                        // value is an item.
                        targetToUse = RACUIUtil.getComponent(val);
                        root = ProductDataView.this.createRoot(targetToUse);
                    }

                    ProductDataView.this.getTreeViewer().setInput(root);
                }
            }
        }
    }
}
