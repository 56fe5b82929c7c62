/*
 * Wraps a flat set of string name/value pairs as a childless component of a TCSession, so the same
 * values can be read through the component property calls and also shown in an Eclipse property
 * sheet. The constructor fills one map, and every getter, setter and property-sheet callback reads
 * or writes that map. The inner descriptor class turns each map key into a sheet entry whose label
 * comes from the label provider delegate service. Only the display string and the web link are
 * worked out by the session.
 */
package com.teamcenter.rac.explorer.common;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.providers.delegates.IOwnerDrawLabelProviderDelegate;
import com.teamcenter.rac.providers.delegates.ITCLabelProviderDelegate;
import com.teamcenter.rac.providers.delegates.TCLabelProviderDelegateService;
import com.teamcenter.rac.util.OSGIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

public class TCPffComponent implements InterfaceAIFComponent, IPropertySource
{
    private final String m_uid;
    private final TCSession m_session;
    /**
     * Keyed by property name; a value may be null, since the constructor and setProperty store
     * values as given.
     */
    private final HashMap<String, String> m_properties = new HashMap<String, String>();

    /**
     * names and values are read as parallel arrays by the same index, so values must be at least
     * as long as names or the loop throws ArrayIndexOutOfBoundsException; a null name drops its
     * pair and a repeated name keeps its last value, e.g. names {a, null, a} with values {1, 2, 3}
     * leaves only a=3.
     */
    public TCPffComponent(int uid, TCSession session, String[] names, String[] values)
    {
        // The int uid is kept as text, e.g. 42 becomes "42".
        m_uid = String.valueOf(uid);
        m_session = session;
        for (int i = 0; i < names.length; i++)
        {
            if (names[i] != null)
            {
                m_properties.put(names[i], values[i]);
            }
        }
    }

    public void setProperty(String name, String value)
    {
        m_properties.put(name, value);
    }

    @Override
    public String getUid()
    {
        return m_uid;
    }

    @Override
    public String getType()
    {
        return "text";
    }

    @Override
    public String getProperty(String propName) throws TCException
    {
        return m_properties.get(propName);
    }

    @Override
    public String[] getProperties(String[] propNames) throws TCException
    {
        // Answers in the order asked, with null for each name not in the map, so the result is
        // always as long as propNames.
        ArrayList<String> properties = new ArrayList<String>();
        for (String propName : propNames)
        {
            properties.add(m_properties.get(propName));
        }
        return properties.toArray(new String[properties.size()]);
    }

    @SuppressWarnings(
    { "unchecked", "rawtypes" })
    @Override
    public Hashtable getProperties() throws TCException
    {
        // Hashtable rejects null values, so this copy throws NullPointerException if any stored
        // value is null; changes to the copy do not reach the map.
        return new Hashtable(m_properties);
    }

    @Override
    public String getObjectString()
    {
        // A TCException from the session is logged and turns into a null result instead of
        // propagating.
        try
        {
            return m_session.componentToString(this);
        }
        catch (TCException ex)
        {
            Logger.getLogger(TCPffComponent.class).error(ex.getLocalizedMessage(), ex);
        }
        return null;
    }

    @Override
    public String toString()
    {
        return "";
    }

    @Override
    public AbstractAIFSession getSession()
    {
        return m_session;
    }

    @Override
    public String getWebURL() throws Exception
    {
        return getSession().createComponentURL(this);
    }

    @Override
    public AIFComponentContext[] getChildren() throws TCException
    {
        return new AIFComponentContext[0];
    }

    @Override
    public int getChildrenCount() throws TCException
    {
        return 0;
    }

    @Override
    public Object getEditableValue()
    {
        return null;
    }

    @Override
    public IPropertyDescriptor[] getPropertyDescriptors()
    {
        ArrayList<IPropertyDescriptor> descriptors = new ArrayList<IPropertyDescriptor>();
        // One descriptor per stored name, in HashMap iteration order, so sheet order does not
        // follow insertion order.
        for (String propName : m_properties.keySet())
        {
            descriptors.add(new IC_PropDesc(propName));
        }
        return descriptors.toArray(new IPropertyDescriptor[descriptors.size()]);
    }

    @Override
    public Object getPropertyValue(Object id)
    {
        try
        {
            // The id is the property name a descriptor gave out; any id that is not a String
            // throws ClassCastException here.
            return getProperty((String)id);
        }
        catch (TCException ex)
        {
            Logger.getLogger(TCPffComponent.class).error(ex.getLocalizedMessage(), ex);
        }
        return null;
    }

    @Override
    public boolean isPropertySet(Object id)
    {
        // True for a present name even when its stored value is null.
        return m_properties.containsKey(id);
    }

    @Override
    public void resetPropertyValue(Object id)
    {
        /** not used */
    }

    @Override
    public void setPropertyValue(Object id, Object value)
    {
        // Both arguments are cast to String, so a non-String value throws ClassCastException; an
        // unknown name is added as a new property.
        setProperty((String) id, (String)value);
    }

    private class IC_PropDesc implements IPropertyDescriptor
    {

        private final String m_propName;

        private IC_PropDesc(String propName)
        {
            m_propName = propName;
        }

        @Override
        public CellEditor createPropertyEditor(Composite parent)
        {
            // With no cell editor the property sheet shows the value read-only.
            return null;
        }

        @Override
        public String getCategory()
        {
            return null;
        }

        @Override
        public String getDescription()
        {
            return m_propName;
        }

        @Override
        public String getDisplayName()
        {
            return m_propName;
        }

        @Override
        public String[] getFilterFlags()
        {
            // The expert flag keeps these entries hidden in the standard Eclipse property sheet
            // until advanced properties are shown.
            return new String[]
            { "org.eclipse.ui.views.properties.expert" };
        }

        @Override
        public Object getHelpContextIds()
        {
            return null;
        }

        @Override
        public Object getId()
        {
            return m_propName;
        }

        @Override
        public ILabelProvider getLabelProvider()
        {
            // The service is looked up on every call, and the delegate is chosen for this
            // component and this property name.
            TCLabelProviderDelegateService service = OSGIUtil.getService(Activator.getDefault(), TCLabelProviderDelegateService.class);
            ITCLabelProviderDelegate delegate = service.getLabelProviderDelegate(TCPffComponent.this, m_propName);
            // Owner-draw delegates are given the component and property name before use; the first
            // two arguments are passed as null.
            if (delegate instanceof IOwnerDrawLabelProviderDelegate)
            {
                ((IOwnerDrawLabelProviderDelegate) delegate).initialize(null, null, TCPffComponent.this, m_propName);
            }
            return delegate;
        }

        @Override
        public boolean isCompatibleWith(IPropertyDescriptor descriptor)
        {
            // Descriptors match only on property name, so a sheet showing several components
            // together can merge entries that share a name.
            if(descriptor instanceof IC_PropDesc)
            {
                IC_PropDesc desc = (IC_PropDesc) descriptor;
                return m_propName.equals(desc.m_propName);
            }
            return false;
        }
    }
}
