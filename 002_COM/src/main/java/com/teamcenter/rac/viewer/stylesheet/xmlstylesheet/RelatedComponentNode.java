/*
 * Wraps a related object's AIFComponentContext as a content node and can add the relation's own
 * properties to its property source. setObject must receive the context before getAdapter is used,
 * since getAdapter reads it in every branch. The combined property source is built lazily, cached,
 * and dropped whenever a new relation is set.
 */
package com.teamcenter.rac.viewer.stylesheet.xmlstylesheet;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponentTcRelation;
import com.teamcenter.rac.viewer.properties.CompositePropertySource;
import com.teamcenter.rac.viewer.properties.TCComponentPropertySource;
import com.teamcenter.rac.viewer.provider.node.ComponentNode;
import com.teamcenter.rac.viewer.provider.node.IContentNode;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.ui.views.properties.IPropertySource;

public class RelatedComponentNode extends ComponentNode {
    private TCComponentTcRelation relationObject;
    private AIFComponentContext m_context;
    private CompositePropertySource m_WrapperSource;

    /**
     * The display is taken from an AttachmentsNode parent before the base refresh and has its
     * layout updated afterwards; without such a parent, only the base refresh runs.
     */
    @Override
    protected void refreshUI(ColumnViewer viewer) {
        AbstractDisplay display = null;
        IContentNode parentNode = this.getParent();
        if (parentNode != null && parentNode instanceof AttachmentsNode) {
            display = ((AttachmentsNode) parentNode).getCurrentDisplay();
        }
        super.refreshUI(viewer);
        if (display == null) {
            return;
        }
        display.updateLayout();
    }

    public void setRelationObject(TCComponentTcRelation relation) {
        this.relationObject = relation;
        // Dropping the cached source makes the next getAdapter call include the new relation's
        // properties.
        this.m_WrapperSource = null;
    }

    public TCComponentTcRelation getRelationObject() {
        return this.relationObject;
    }

    @Override
    public void setObject(Object object) {
        // Precondition: the object must be an AIFComponentContext; the context is kept and its
        // component goes to the base class.
        Assert.isTrue(object instanceof AIFComponentContext);
        this.m_context = (AIFComponentContext) object;
        super.setObject(this.m_context.getComponent());
    }

    @Override
    public Object getAdapter(Class adapter) {

        // Only with a relation set, the context's property source is wrapped once and the
        // relation's properties are added under the relation's type. If the context has no
        // property source adapter, null is returned and the build is retried on the next call.
        if (adapter.isAssignableFrom(IPropertySource.class) && this.relationObject != null) {
            if (this.m_WrapperSource == null) {
                IPropertySource source = Platform.getAdapterManager().getAdapter(this.m_context,
                        IPropertySource.class);
                if (source != null) {
                    this.m_WrapperSource = new CompositePropertySource(source);

                    this.m_WrapperSource.addSource(this.relationObject.getType(), new TCComponentPropertySource(
                            this.relationObject));
                }
            }
            return this.m_WrapperSource;
        } else

        if (adapter.isAssignableFrom(this.m_context.getClass())) {
            return this.m_context;
        }

        // Any other adapter is looked up for the context through the platform adapter manager
        // first, and the base class is used only when that returns null.
        Object extnAdapter = Platform.getAdapterManager().getAdapter(this.m_context, adapter);
        if (extnAdapter != null) {
            return extnAdapter;
        }

        return super.getAdapter(adapter);
    }

}
