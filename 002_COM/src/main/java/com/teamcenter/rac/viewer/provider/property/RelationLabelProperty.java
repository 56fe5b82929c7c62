package com.teamcenter.rac.viewer.provider.property;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IAdaptable;

/**
 * Relation property label provider that shows the context display name of a
 * component context.
 * 
 */
@Deprecated
public class RelationLabelProperty extends AbstractPropertyLabelProvider
{

    /**
     * @param element is the source object from which label data is extracted.
     * @param property is the type of data to fetch from element.
     * 
     * @return label string if element adapts to AIFComponentContext and the
     *          context has a display name, else null.
     * @see AIFComponentContext
     */
    @Override
	public String getText(Object element, String property)
    {
        // Returns null when the element does not adapt to AIFComponentContext or the context has
        // no display name.
        AIFComponentContext ctx = getComponentContext(element);
        if (ctx != null)
        {
            Object value = ctx.getContextDisplayName();
            if (value != null)
            {
                return value.toString();
            }
        }
        return null;
    }
    
    @Override
	public Object getValue(Object element, String property)
    {
        // The sort and compare value is the same string as the label.
        return getText(element, property);
    }
    
    /**
     * Get AIFComponentContext from source object.
     * 
     * @param source is the source object to support IAdaptable interface.
     * 
     * @return AIFComponentContext if object source supports IAdaptible interface,
     *          else null.
     * @see Assert
     */
    private AIFComponentContext getComponentContext(Object source)
    {
        // A null element fails the assertion with an exception, while a non-adaptable element just
        // yields null.
        Assert.isNotNull(source);
        AIFComponentContext ctx = null;
        if (source instanceof IAdaptable)
        {
            ctx = ((IAdaptable) source)
                    .getAdapter(AIFComponentContext.class);
        }
        return ctx;
    }
}
