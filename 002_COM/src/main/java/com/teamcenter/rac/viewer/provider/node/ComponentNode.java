/*
 * Wraps one TCComponent as a node in a JFace column viewer and loads its children lazily from the
 * server. A getChildren call with waitForLoad set starts a load at most once per cycle. If the
 * node has no children yet, the load first adds an ExpandingNode placeholder. It may reset the
 * viewer input for a root node, then queues an IC_LoadChildrenOperation on the component's
 * session. That operation builds child nodes through ContentNodeFactory. Unless the caller
 * supplied a listener, the default one posts IC_RefreshViewer to the display thread, which calls
 * refreshUI. The shared m_childrenloaded flag governs reloads, and refresh clears it.
 */
package com.teamcenter.rac.viewer.provider.node;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.viewer.provider.ContentNodeFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.swt.widgets.Display;

public class ComponentNode extends AbstractParentContentNode {
    private static final Logger logger = Logger.getLogger(ComponentNode.class);
    /**
     * Set only by setObject; while it is null, loadChildren adds no placeholder and queues
     * nothing.
     */
    private TCComponent m_component;
    private IContentNode m_parent;
    /**
     * Becomes true when a load is queued, not when it finishes, so a second waiting getChildren
     * during a running load queues nothing more.
     */
    private boolean m_childrenloaded = false;

    @Override
    public void setObject(final Object object) {
        // Any argument that is not a TCComponent fails the Eclipse assertion before the field is
        // touched.
        Assert.isTrue(object instanceof TCComponent);
        this.m_component = (TCComponent) object;
    }

    protected TCComponent getComponent() {
        return this.m_component;
    }

    @Override
    public void setParent(final IContentNode parent) {
        this.m_parent = parent;
    }

    @Override
    public IContentNode getParent() {
        return this.m_parent;
    }

    @Override
    public String toString() {
        // Dereferences the component directly, so setObject must have been called first.
        return this.m_component.toString();
    }

    @Override
    public Object getAdapter(final Class adapter) {
        // Returns the component itself when it already has the requested type, such as
        // TCComponentBOMLine for a BOM line node; otherwise the platform adapter manager answers
        // and may give null.
        if (adapter.isInstance(this.m_component)) {
            return this.m_component;
        }
        return Platform.getAdapterManager().getAdapter(this.m_component, adapter);
    }

    @Override
    public IContentNode[] getChildren(final ContentViewer contentViewer, final boolean waitForLoad) {
        // Loading starts only when waitForLoad is true; the superclass then returns the children
        // held at this moment, which on a first load is just the placeholder because the real
        // children are added later.
        this.ensureChildrenAreLoaded((ColumnViewer) contentViewer, waitForLoad, null);
        return super.getChildren(contentViewer, waitForLoad);
    }

    @Override
    public IContentNode[] getChildren(final ContentViewer contentViewer, final boolean waitForLoad, final InterfaceAIFOperationListener listener) {
        // Same as the two-argument form, but the given listener replaces the default refresh
        // listener, so the caller must update the viewer when the load ends.
        this.ensureChildrenAreLoaded((ColumnViewer) contentViewer, waitForLoad, listener);
        return super.getChildren(contentViewer, waitForLoad);
    }

    @Override
    public boolean hasChildren() {
        // A BOM line answers from the line itself without loading; any other component reports
        // true until a load has started, so the viewer offers expansion, and afterwards the
        // current child list decides.
        if (this.m_component instanceof TCComponentBOMLine) {
            return ((TCComponentBOMLine) this.m_component).hasChildren();
        }
        if (!this.m_childrenloaded) {
            return true;
        }
        return super.hasChildren();
    }

    @Override
    public void refresh() {
        if (ComponentNode.logger.isDebugEnabled()) {
            ComponentNode.logger.debug(this);
        }
        // Clearing the flag lets the next waiting getChildren reload; this call passes false, so
        // it only recurses into children already held and queues no load.
        this.m_childrenloaded = false;
        final IContentNode[] children = this.getChildren(null, false);
        if (children != null) {
            final IContentNode[] array = children;
            for (int length = array.length, i = 0; i < length; ++i) {
                final IContentNode node = array[i];
                node.refresh();
            }
        }
    }

    private void ensureChildrenAreLoaded(final ColumnViewer viewer, final boolean wait, final InterfaceAIFOperationListener listener) {
        // With wait false nothing is fetched and callers see only children from an earlier load.
        if (wait) {
            this.loadChildren(viewer, listener);
        }
    }

    private void loadChildren(final ColumnViewer viewer, final InterfaceAIFOperationListener listener) {
        if (!this.m_childrenloaded) {
            this.m_childrenloaded = true;
            if (this.m_component != null) {
                // The placeholder is added only when the node is empty; on a reload the old
                // children stay visible until new ones arrive.
                if (!super.hasChildren()) {
                    this.addChild(new ExpandingNode());
                }
                // Runs before queueing, so a root node's viewer input already holds the
                // placeholder.
                this.resetInput(viewer);
                final IC_LoadChildrenOperation operation = new IC_LoadChildrenOperation(viewer);
                if (listener != null) {
                    operation.addOperationListener(listener);
                }
                else {
                    operation.addOperationListener(new IC_LoadChildrenOperationListener(viewer));
                }
                // The operation is handed to the session's queue; this method returns without
                // waiting for the children.
                this.m_component.getSession().queueOperationLater(operation);
            }
        }
    }

    /**
     * Counts as root only a parentless node whose component is a BOM window or a BOM line with no
     * parent line; for it the content provider receives the current children as new input. The
     * result tells refreshUI whether to refresh the whole viewer. A TCException is logged, not
     * rethrown.
     */
    private boolean resetInput(final ColumnViewer viewer) {
        boolean reset = false;
        try {
            if (this.getParent() == null) {
                final TCComponent component = this.getComponent();
                if (component instanceof TCComponentBOMWindow) {
                    reset = true;
                }
                else if (component instanceof TCComponentBOMLine) {
                    reset = (((TCComponentBOMLine) component).parent() == null);
                }
            }
            if (reset) {
                viewer.getContentProvider().inputChanged(viewer, null, this.getChildren(null, false));
            }
        }
        catch (TCException e) {
            ComponentNode.logger.error(e.getClass().getName(), e);
        }
        return reset;
    }

    protected void refreshViewer(final ColumnViewer viewer) {
        viewer.refresh(this);
    }

    /**
     * Fetches the server children and maps each context, in order, to a node before adding all of
     * them in one addChildren call. On a TCException addChildren is never reached, so the
     * placeholder stays.
     */
    protected void loadChildren_server(final ColumnViewer viewer) {
        if (ComponentNode.logger.isDebugEnabled()) {
            ComponentNode.logger.debug(this);
        }
        try {
            final AIFComponentContext[] contexts = this.m_component.getChildren();
            final List<IContentNode> children = new ArrayList<IContentNode>(contexts.length);
            AIFComponentContext[] array;
            for (int length = (array = contexts).length, i = 0; i < length; ++i) {
                final AIFComponentContext context = array[i];
                final IContentNode child = ContentNodeFactory.getInstance().createNode(context);
                children.add(child);
            }
            this.addChildren(children, true);
        }
        catch (TCException e) {
            ComponentNode.logger.error(e.getClass().getName(), e);
        }
    }

    protected String[] getProperties(final ColumnViewer viewer) {
        // The viewer's column properties must have been set as a String array for this cast to
        // hold.
        return (String[]) viewer.getColumnProperties();
    }

    /**
     * Called on the display thread by IC_RefreshViewer; a root node rebuilds the input and
     * refreshes the whole viewer, any other node refreshes only itself.
     */
    protected void refreshUI(final ColumnViewer viewer) {
        if (ComponentNode.logger.isDebugEnabled()) {
            ComponentNode.logger.debug(this + " | parent=" + this.getParent());
        }
        if (this.resetInput(viewer)) {
            viewer.refresh();
        }
        else if (viewer != null) {
            this.refreshViewer(viewer);
        }
    }

    /**
     * SWT widgets may only be touched on the display thread, so endOperation posts the refresh
     * with asyncExec instead of running it here.
     */
    private class IC_LoadChildrenOperationListener implements InterfaceAIFOperationListener {
        private final ColumnViewer m_viewer;

        private IC_LoadChildrenOperationListener(final ColumnViewer viewer) {
            this.m_viewer = viewer;
        }

        @Override
        public void startOperation(final String commandId) {
        }

        @Override
        public void endOperation() {
            Display.getDefault().asyncExec(new IC_RefreshViewer(this.m_viewer));
        }
    }

    private final class IC_RefreshViewer implements Runnable {
        private final ColumnViewer m_viewer;

        private IC_RefreshViewer(final ColumnViewer viewer) {
            this.m_viewer = viewer;
        }

        @Override
        public void run() {
            // Returns silently when there is no viewer or no content provider to refresh; any
            // Throwable is logged so nothing propagates into the display's event loop.
            if (this.m_viewer == null || this.m_viewer.getContentProvider() == null) {
                return;
            }
            try {
                ComponentNode.this.refreshUI(this.m_viewer);
            }
            catch (Throwable t) {
                ComponentNode.logger.error(t.getClass().getName(), t);
            }
        }
    }

    private final class IC_LoadChildrenOperation extends AbstractAIFOperation {
        private final ColumnViewer m_viewer;

        private IC_LoadChildrenOperation(final ColumnViewer viewer) {
            super(false);
            this.m_viewer = viewer;
        }

        @Override
        public void executeOperation() throws Exception {
            // Every Throwable is caught and logged, so executeOperation never throws to whoever
            // runs it.
            try {
                ComponentNode.this.loadChildren_server(this.m_viewer);
            }
            catch (Throwable t) {
                ComponentNode.logger.error(t.getClass().getName(), t);
            }
        }
    }
}
