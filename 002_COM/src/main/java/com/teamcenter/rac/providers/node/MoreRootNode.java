/*
 * Acts as a root node that holds a replaceable array of objects together with the TCComponent
 * parent they belong to. Its label is the registry "more" string and a more icon, both from a
 * shared static label provider. getElements returns whatever array was last given to the
 * constructor or to setElements. As a property source it exposes only object_string, drawn by the
 * same provider. It offers no editable value and no adapters, and its property setters do nothing.
 */
package com.teamcenter.rac.providers.node;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.providers.delegates.AbstractOwnerDrawLabelProviderDelegate;
import com.teamcenter.rac.util.Registry;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class MoreRootNode implements IRootNode, IPropertySource
{
    private static class IC_LabelProvider extends AbstractOwnerDrawLabelProviderDelegate
    {
        private String moreString = Registry.getRegistry("com.teamcenter.rac.common.common").getString("more");
        private Image moreImage = AbstractUIPlugin.imageDescriptorFromPlugin(Activator.getDefault().getBundleSymbolicName(), "com/teamcenter/rac/common/images/more_16.png").createImage();

        public IC_LabelProvider()
        {
        }

        @Override
        public String getText(Object element) 
        {
            return moreString;
        }

        @Override
        public Image getImage(Object element) 
        {
            return moreImage;
        }
    }
    
    /**
     * Static, so the string lookup and image creation happen once for the class and are shared by
     * all nodes.
     */
    private static IC_LabelProvider m_labelProvider = new IC_LabelProvider();
    
    /**
     * This field is not final because setElements replaces it. getElements returns this same array
     * reference, so the caller and the node share one array.
     */
    private Object[] m_inputObjects;
    private final TCComponent m_parent;
    
    /**
     * 
     * Constructor 
     * 
     * @param   inputObjects    The Objects to add
     * @param   parent          The Parent to which the objects belong
     */
    public MoreRootNode(Object[] inputObjects, TCComponent parent)
    {
        m_inputObjects = inputObjects;
        m_parent = parent;
    }

	@Override
	public Object getAdapter(Class adapter) 
    {
		// No adapter is offered for any class.
		return null;
	}

    /* (non-Javadoc)
     * @see com.teamcenter.rac.providers.node.IRootNode#getElements()
     */
    @Override
    public Object[] getElements() 
    {
        return m_inputObjects;
    }

    /**
     * Set the new objects.
     * 
     * @param newChildren   The new objects to set.
     */
    public void setElements(Object[] newChildren)
    {
        // Only the objects change; the parent given to the constructor stays the same.
        m_inputObjects = newChildren;
    }
    
    @Override
    public String toString() 
    {
        // The provider ignores its argument, so null is passed.
        return m_labelProvider.getText(null);
    }
    
    public Image getImage()
    {
        return m_labelProvider.getImage(null);
    }
    
    public TCComponent getParent()
    {
        return m_parent;
    }

    @Override
	public IPropertyDescriptor[] getPropertyDescriptors() 
    {
		return new IPropertyDescriptor[] {
    			new PropertyDescriptor("object_string", "object_string")
    			{
    				@Override
    				public ILabelProvider getLabelProvider()
    				{
    					return m_labelProvider;
    				}
    			}
    		};
	}

    @Override
	public Object getPropertyValue(Object id)
	{
        // Every property id maps to the same "more" text.
        return m_labelProvider.getText(id);
	}

	@Override
	public Object getEditableValue()
	{
		// A null editable value and no-op setters keep the node read-only in a properties view.
		return null;
	}

	@Override
	public boolean isPropertySet(Object id) 
	{
		return false;
	}

	@Override
	public void resetPropertyValue(Object id) 
	{
	}

	@Override
	public void setPropertyValue(Object id, Object value) 
	{
	}
}
