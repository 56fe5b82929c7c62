/*
 * Tree node whose adapter lookup is driven by its user object, with a fallback that builds a
 * component context from this node and its parent.
 */
package com.teamcenter.rac.aif.common;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.AdapterUtil;

import javax.swing.tree.DefaultMutableTreeNode;

import org.eclipse.core.runtime.IAdaptable;

public class AbstractAIFTreeNode extends DefaultMutableTreeNode implements
        IAdaptable {

    public AbstractAIFTreeNode() {
    }

    public AbstractAIFTreeNode(Object userObject) {
        super(userObject);
    }

    public AbstractAIFTreeNode(Object userObject, boolean allowsChild) {
        super(userObject, allowsChild);
    }

    @Override
    public Object getAdapter(@SuppressWarnings("rawtypes") Class type) {
        Object userObject = getUserObject();
        // A null user object gives null for every type, and a user object that already has the
        // requested type is returned unchanged.
        if (userObject == null || type.isInstance(userObject))
            return userObject;
        Object adapter = AdapterUtil.getAdapter(userObject, type);
        if (adapter != null)
            return adapter;
        // When direct adaptation fails, component types are reached through the user object's
        // context. A context request is built from this node's component and the parent's
        // component, with null as the third argument.
        if (InterfaceAIFComponent.class.isAssignableFrom(type)) {
            AIFComponentContext context = (AIFComponentContext) AdapterUtil
                    .getAdapter(userObject, AIFComponentContext.class);
            if (context != null)
                return AdapterUtil.getAdapter(context.getComponent(), type);
        } else if (AIFComponentContext.class == type) {
            InterfaceAIFComponent comp = (InterfaceAIFComponent) AdapterUtil
                    .getAdapter(this, InterfaceAIFComponent.class);
            if (comp != null) {
                InterfaceAIFComponent parent = (InterfaceAIFComponent) AdapterUtil
                        .getAdapter(getParent(), InterfaceAIFComponent.class);
                return new AIFComponentContext(parent, comp, null);
            }
        }
        return null;
    }
}
