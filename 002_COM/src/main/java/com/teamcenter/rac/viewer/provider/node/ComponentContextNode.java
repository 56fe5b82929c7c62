/*
 * Node that wraps an AIF component context, showing the context's text and adapting to the context
 * before its component.
 */
package com.teamcenter.rac.viewer.provider.node;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.Platform;

public class ComponentContextNode extends ComponentNode {

    private AIFComponentContext m_context;

    @Override
    public void setObject( Object obj ) {
        // setObject must run before toString or getAdapter, which read m_context.
        Assert.isTrue( obj instanceof AIFComponentContext );

        m_context = (AIFComponentContext) obj;
        super.setObject( m_context.getComponent() );
    }

    @Override
    public String toString() {
        return m_context.toString();
    }

    /**
     * Lookup order: the context itself, then platform adapters for the context, then the
     * superclass lookup.
     */
    @Override
    public Object getAdapter( Class adapter ) {
        if (adapter.isInstance( m_context )) {
            return m_context;
        }

        Object object = Platform.getAdapterManager().getAdapter( m_context, adapter );
        if (object != null) {
            return object;
        }

        return super.getAdapter( adapter );
    }

}
