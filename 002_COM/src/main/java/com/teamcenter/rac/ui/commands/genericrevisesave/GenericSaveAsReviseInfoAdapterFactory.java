/*
 * Exposes a GenericSaveAsReviseInfo to the Eclipse properties framework. When asked for an
 * IPropertySource for such an object, the factory wraps it in a private source that forwards reads
 * and writes to the info object, keyed by TCPropertyDescriptor ids. The same source answers
 * IOwningObject by adapting the info object to TCComponent. The wrapper keeps no state besides the
 * wrapped object, so every read goes back to the info object.
 */
package com.teamcenter.rac.ui.commands.genericrevisesave;

import com.teamcenter.rac.commands.genericsaveasrevise.GenericSaveAsReviseInfo;
import com.teamcenter.rac.common.lov.view.IOwningObject;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.UIPropertyDescriptor;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Adapts a GenericSaveAsReviseInfo to IPropertySource so that it can be displayed on Property Page.
 */
public class GenericSaveAsReviseInfoAdapterFactory implements IAdapterFactory
{

    @SuppressWarnings("rawtypes")
    @Override
    public Object getAdapter(Object adaptableObject, Class adapterType)
    {
        Object adapter = null;
        // The check accepts IPropertySource or any supertype of it, so a request for Object.class
        // also gets a wrapper; any other adaptable or adapter type yields null.
        if( adaptableObject instanceof GenericSaveAsReviseInfo && adapterType.isAssignableFrom(IPropertySource.class) )
        {
            adapter = new IC_ReviseInfoSource((GenericSaveAsReviseInfo)adaptableObject);
        }

        return adapter;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public Class[] getAdapterList()
    {
        return new Class[] { IPropertySource.class };
    }

    private static class IC_ReviseInfoSource implements IPropertySource, IOwningObject
    {

        final private GenericSaveAsReviseInfo m_reviseInfo;

        public IC_ReviseInfoSource(GenericSaveAsReviseInfo reviseInfo)
        {
            m_reviseInfo = reviseInfo;
        }

        @Override
        public void setPropertyValue( Object id, Object value )
        {
            if( id instanceof TCPropertyDescriptor )
            {
                Object oldValue = getPropertyValue(id);
                // Writes only on change: with an old value of "A", setting "A" again is skipped,
                // while a null old value always forwards the write, even when the new value is
                // null too.
                if( oldValue == null || !oldValue.equals(value) )
                {
                    m_reviseInfo.setPropertyValue((TCPropertyDescriptor)id, value);
                }
            }
        }

        @Override
        public void resetPropertyValue( Object id )
        {
            // Not supported.
        }

        @Override
        public boolean isPropertySet( Object id )
        {
            return false;
        }

        @Override
        public Object getPropertyValue( Object id )
        {
            Object value = null;
            if( id instanceof TCPropertyDescriptor )
            {
                value = m_reviseInfo.getPropertyValue((TCPropertyDescriptor)id);
            }

            return value;
        }

        @Override
        public IPropertyDescriptor[] getPropertyDescriptors()
        {
            // Each descriptor from the info object is wrapped in a UIPropertyDescriptor for the
            // property sheet; because the result goes through a HashSet, the returned order need
            // not match the info object's order.
            Set<UIPropertyDescriptor> uiDescriptors = new HashSet<UIPropertyDescriptor>();
            TCPropertyDescriptor[] descriptors = m_reviseInfo.getPropertyDescriptors();
            for( TCPropertyDescriptor tcDescriptor : descriptors )
            {
                UIPropertyDescriptor uiPropertyDescriptor = new UIPropertyDescriptor(tcDescriptor);
                uiDescriptors.add(uiPropertyDescriptor);
            }
            return uiDescriptors.toArray(new IPropertyDescriptor[uiDescriptors.size()]);
        }

        @Override
        public Object getEditableValue()
        {
            return null;
        }

        @Override
        public TCComponent getOwningObject()
        {
            // Lets the property sheet find the component that owns the edited values by asking the
            // info object for its TCComponent adapter.
            return (TCComponent)m_reviseInfo.getAdapter(TCComponent.class);
        }
    }
}
