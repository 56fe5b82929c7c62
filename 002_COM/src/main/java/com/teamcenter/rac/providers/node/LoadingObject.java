/*
 * Acts as a placeholder row while content loads. Its text and image both come from one shared
 * static label provider: the registry "loading" string, which defaults to "Loading", and a
 * progress icon. It exposes a single object_string property whose label provider is that same
 * shared provider, so property-based columns show the same label. The object is read-only: it has
 * no editable value, reports no property as set, and its set and reset calls do nothing.
 */
package com.teamcenter.rac.providers.node;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.providers.delegates.AbstractOwnerDrawLabelProviderDelegate;
import com.teamcenter.rac.util.Registry;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * 
 * Blank content used place holder when content on an item in a tree or table is loading.
 * 
 *
 */
public class LoadingObject implements IPropertySource
{
    private static class IC_LabelProvider extends AbstractOwnerDrawLabelProviderDelegate
    {
        private final String m_loadingString = Registry.getRegistry("com.teamcenter.rac.common.common").getString("loading", "Loading");
        /**
         * The image is created when the provider is built; because there is only one static
         * provider, every LoadingObject shares this one image.
         */
        private final Image m_loadingImage = AbstractUIPlugin.imageDescriptorFromPlugin(Activator.getDefault().getBundleSymbolicName(), "com/teamcenter/rac/common/images/inprogress_16.png").createImage();

        public IC_LabelProvider()
        {
        }

        @Override
        public String getText(Object element) 
        {
            return m_loadingString;
        }

        @Override
        public Image getImage(Object element) 
        {
            return m_loadingImage;
        }
    }
    
    /**
     * Being static, the registry lookup and image creation run once, at class initialization, and
     * not for each placeholder.
     */
    private static IC_LabelProvider m_labelProvider = new IC_LabelProvider();
    
    /**
     * Constructor 
     */
    public LoadingObject()
    {
    }
    
    @Override
    public String toString() 
    {
        // The provider ignores its argument, so null is enough here.
        return m_labelProvider.getText(null);
    }
    
    public Image getImage()
    {
        return m_labelProvider.getImage(null);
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
        // Every property id gives the same loading text.
        return m_labelProvider.getText(id);
	}

	@Override
	public Object getEditableValue()
	{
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
