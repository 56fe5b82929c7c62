/*
 * Holds the values for a save-as of one component, keyed by property descriptor. The constructor
 * finds the component's save-as input type and maps each of that type's descriptors to its default
 * value. initializeValues then replaces the entries flagged to copy from the original with the
 * source component's TCProperty objects. removeProperties drops the name and description entries
 * for forms. setPropertyValue only changes descriptors already present, and getAdapter exposes the
 * wrapped component.
 */
package com.teamcenter.rac.commands.genericsaveas;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;

public class SaveInfo
    implements IAdaptable
{

    public SaveInfo(TCComponent comp)
        throws TCException
    {
        m_PropValueMap = new HashMap<TCPropertyDescriptor, Object>();
        m_Component = null;
        if(comp == null)
            throw new IllegalArgumentException(Messages.getString("inputNotNull.MESSAGE"));
        m_Component = comp;
        TCComponentType typeObj;
        TCSession session = comp.getSession();
        typeObj = null;
        if(session == null)
            throw new TCException(Messages.getString("sessionNotAvailable.MESSAGE"));
        try
        {
            // The input type's name comes from the component type's SaveAsInput constant. A failed
            // lookup is logged, then rethrown as a new TCException whose message includes the
            // component's string.
            typeObj = session.getTypeComponent(comp.getTypeComponent().getConstant("SaveAsInput"));
        }
        catch(TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
            Object args[] = {
                comp.toString()
            };
            throw new TCException(MessageFormat.format(Messages.getString("saveAsIputMissing.MESSSAGE"), args));
        }
        // With no type found, the map stays empty: getPropertyDescriptors returns an empty array
        // and setPropertyValue changes nothing.
        if(typeObj != null)
            initializeDefaultValues(typeObj);
    }

    public TCPropertyDescriptor[] getPropertyDescriptors()
    {
        Set propDescs = m_PropValueMap.keySet();
        return (TCPropertyDescriptor[])propDescs.toArray(new TCPropertyDescriptor[propDescs.size()]);
    }

    public Object getPropertyValue(TCPropertyDescriptor descriptor)
    {
        return m_PropValueMap.get(descriptor);
    }

    public void setPropertyValue(TCPropertyDescriptor descriptor, Object obj)
    {
        // Descriptors not already in the map are ignored, so this call cannot add keys.
        if(m_PropValueMap.containsKey(descriptor))
            m_PropValueMap.put(descriptor, obj);
    }

    public void removeProperties()
    {
        // Only form components are affected, and only their object_name and object_desc entries,
        // matched against the component's displayable descriptors.
        if(!(m_Component instanceof TCComponentForm))
            return;
        List propDescs = m_Component.getDisplayablePropertyDescriptors();
        for(Iterator iterator = propDescs.iterator(); iterator.hasNext();)
        {
            TCPropertyDescriptor descriptor = (TCPropertyDescriptor)iterator.next();
            if(descriptor.getName().equals("object_name") || descriptor.getName().equals("object_desc"))
                m_PropValueMap.remove(descriptor);
        }

    }

    private boolean shouldCopyFromOriginal(TCPropertyDescriptor propDesc)
    {
        // A descriptor qualifies only when this constant is exactly "1"; null, "0" or any other
        // text means the default value is kept.
        String flagValue = propDesc.getConstant("copyFromOriginal");
        boolean shouldCopy = false;
        if(flagValue != null)
            shouldCopy = flagValue.equals("1");
        return shouldCopy;
    }

    public void initializeValues(TCComponent inputComp)
        throws TCException
    {
        List propToCopy = new ArrayList();
        TCPropertyDescriptor descriptors[] = getPropertyDescriptors();
        int descriptorCount = descriptors.length;
        for(int i = 0; i < descriptorCount; i++)
        {
            TCPropertyDescriptor descriptor = descriptors[i];
            if(shouldCopyFromOriginal(descriptor))
                propToCopy.add(descriptor.getName());
        }

        if(!propToCopy.isEmpty())
        {
            // Flagged names pass through getValidPropertyNames before the fetch. Each returned
            // property is stored under its own descriptor, so with A flagged "1" and B not, only
            // A's default is replaced, by A's TCProperty object.
            TCProperty tcProps[] = inputComp.getTCProperties(inputComp.getValidPropertyNames((String[])propToCopy.toArray(new String[propToCopy.size()])));
            TCProperty props[] = tcProps;
            int propCount = props.length;
            for(int i = 0; i < propCount; i++)
            {
                TCProperty prop = props[i];
                m_PropValueMap.put(prop.getDescriptor(), prop);
            }

        }
    }

    private void initializeDefaultValues(TCComponentType typeComp)
        throws TCException
    {
        TCPropertyDescriptor descriptors[] = typeComp.getPropertyDescriptors();
        int descriptorCount = descriptors.length;
        for(int i = 0; i < descriptorCount; i++)
        {
            TCPropertyDescriptor descriptor = descriptors[i];
            m_PropValueMap.put(descriptor, descriptor.getDefaultValue());
        }

    }

    /**
     * Returns the wrapped component when it is an instance of the requested class, for example
     * TCComponent.class, and null for any unrelated class.
     */
    public Object getAdapter(Class adapter)
    {
        if(adapter.isInstance(m_Component))
            return m_Component;
        else
            return null;
    }

    private static final Logger logger = Logger.getLogger(SaveInfo.class);
    private Map<TCPropertyDescriptor, Object> m_PropValueMap;
    private TCComponent m_Component;
    private static final String SAVE_AS_INPUT = "SaveAsInput";
    public static final String COPY_FROM_ORIGINAL = "copyFromOriginal";
    public static final String COPY_FROM_ORIGINAL_VALUE = "1";

}
