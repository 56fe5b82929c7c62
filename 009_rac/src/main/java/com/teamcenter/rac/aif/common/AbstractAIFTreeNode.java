/*
 * Swing tree node that also answers Eclipse adapter requests, working out a component or a
 * component context from its user object and from its parent node.
 */
package com.teamcenter.rac.aif.common;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.AdapterUtil;

import javax.swing.tree.DefaultMutableTreeNode;

import org.eclipse.core.runtime.IAdaptable;

/**
 * AbstractAIFTreeNode 
 * 
 * Class that represents an adaptable AIF mutable tree node
 */
public class AbstractAIFTreeNode extends DefaultMutableTreeNode implements IAdaptable
{

    public AbstractAIFTreeNode()
    {
        super();
    }

    public AbstractAIFTreeNode(Object userObject)
    {
        super(userObject);
    }

    public AbstractAIFTreeNode(Object userObject, boolean allowsChildren)
    {
        super(userObject, allowsChildren);
    }

    /*Returns an object which is an instance of the given class
     * associated with this object. Returns <code>null</code> if 
     * no such object can be found.
     */
    @Override
    public Object getAdapter(Class adapter)
    {

        // Adapting the user object directly takes precedence; the two fallbacks below run only
        // when that gives null, and any other requested type ends as null.
        Object adapted = null;

        adapted = AdapterUtil.getAdapter(getUserObject(), adapter);
        if (adapted != null)
            return adapted;

        AIFComponentContext context = null;
        InterfaceAIFComponent targetComp = null;
        InterfaceAIFComponent parentComp = null;

        if (InterfaceAIFComponent.class.isAssignableFrom(adapter))
        {
            // For a component type, the user object is first adapted to a context, and that
            // context's component is then adapted to the requested type.
            context = AdapterUtil.getAdapter(getUserObject(), AIFComponentContext.class);

            if (context != null)
            {
                adapted = context.getComponent();
                adapted = AdapterUtil.getAdapter(adapted, adapter);
            }
        }

        else if (AIFComponentContext.class == adapter)
        {
            targetComp = AdapterUtil.getAdapter(this, InterfaceAIFComponent.class);

            if (targetComp != null)
            {
                // A context request pairs this node's component with the parent node's component
                // as its parent, passing null as the third argument.
                parentComp = AdapterUtil.getAdapter(getParent(), InterfaceAIFComponent.class);

                context = new AIFComponentContext(parentComp, targetComp, null);
                adapted = context;
            }
        }

        return adapted;
    }




}
