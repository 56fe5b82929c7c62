/*
 * Holds the property values to apply when saving as or revising one component, keyed by property
 * descriptor. The constructor finds the input type named by inputType through a constant of the
 * component's type, then seeds the map with each of that type's descriptors and its default value.
 * setPropertyValue only replaces existing keys. initializeValues stores the component's current
 * TCProperty for descriptors flagged copyFromOriginal, and removeProperties drops the name and
 * description entries for forms. getAdapter gives callers the wrapped component.
 */
package com.teamcenter.rac.commands.genericsaveasrevise;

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
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;

public class GenericSaveAsReviseInfo
    implements IAdaptable
{

    public GenericSaveAsReviseInfo(TCComponent component, String inputType)
        throws TCException
    {
        m_PropValueMap = new HashMap();
        // inputType must be non-null because it is compared first; only the exact string
        // SaveAsInput selects save-as wording, and any other value gets the revise messages.
        boolean isSaveAs = inputType.equals("SaveAsInput");
        if(component == null)
        {
            if(isSaveAs)
                throw new IllegalArgumentException(Messages.getString("saveAsInputNotNull.MESSAGE"));
            else
                throw new IllegalArgumentException(Messages.getString("reviseInputNotNull.MESSAGE"));
        }
        m_Component = component;
        TCComponentType inputTypeComponent = null;
        TCSession session = component.getSession();
        if(session != null)
        {
            try
            {
                // The component type's constant named by inputType gives the name of the input
                // type; if that lookup fails, the error is logged and rethrown as a TCException
                // that names the component.
                inputTypeComponent = session.getTypeComponent(component.getTypeComponent().getConstant(inputType));
            }
            catch(TCException tcexception)
            {
                    logger.error(tcexception.getLocalizedMessage(), tcexception);
                    Object arguments[] = {component.toString()};
                    if(isSaveAs)
                        throw new TCException(MessageFormat.format(Messages.getString("saveAsInputMissing.MESSSAGE"), arguments));
                    else
                        throw new TCException(MessageFormat.format(Messages.getString("reviseInputMissing.MESSSAGE"), arguments));
            }
            // When no type component is found, the map stays empty, so getPropertyDescriptors
            // returns an empty array.
            if(inputTypeComponent != null)
                initializeDefaultValues(inputTypeComponent);
        } else
        {
            throw new TCException(Messages.getString("sessionNotAvailable.MESSAGE"));
        }
    }

    public Object getPropertyValue(TCPropertyDescriptor descriptor)
    {
        // Returns null both for a descriptor that is not in the map and for one whose stored
        // default is null.
        return m_PropValueMap.get(descriptor);
    }

    public void setPropertyValue(TCPropertyDescriptor descriptor, Object value)
    {
        // A descriptor that is not already a key is ignored, so callers cannot add new properties
        // this way.
        if(m_PropValueMap.containsKey(descriptor))
            m_PropValueMap.put(descriptor, value);
    }

    @Override
    public Object getAdapter(Class adapterClass)
    {
        // Returns the wrapped component only when it is an instance of the requested class, e.g.
        // TCComponent.class; otherwise it returns null.
        if(adapterClass.isInstance(m_Component))
            return m_Component;
        else
            return null;
    }

    public void removeProperties()
    {
        // Only form components lose their object_name and object_desc entries; for other
        // components the map is left unchanged.
        if(m_Component instanceof TCComponentForm)
        {
            TCPropertyDescriptor propertyDescriptors[] = getPropertyDescriptors();
            TCPropertyDescriptor descriptors[] = propertyDescriptors;
            int count = descriptors.length;
            for(int j = 0; j < count; j++)
            {
                TCPropertyDescriptor descriptor = descriptors[j];
                if(descriptor.getName().equals("object_name") || descriptor.getName().equals("object_desc"))
                    m_PropValueMap.remove(descriptor);
            }

        }
    }

    public TCPropertyDescriptor[] getPropertyDescriptors()
    {
        Set set = m_PropValueMap.keySet();
        // A snapshot of the current keys in HashMap iteration order, which has no fixed sequence.
        return (TCPropertyDescriptor[])set.toArray(new TCPropertyDescriptor[set.size()]);
    }

    public void initializeValues(TCComponent component)
        throws TCException
    {
        ArrayList propertyNames = new ArrayList();
        TCPropertyDescriptor propertyDescriptors[] = getPropertyDescriptors();
        TCPropertyDescriptor descriptors[] = propertyDescriptors;
        int count = descriptors.length;
        for(int j = 0; j < count; j++)
        {
            TCPropertyDescriptor descriptor = descriptors[j];
            if(shouldCopyFromOriginal(descriptor))
                propertyNames.add(descriptor.getName());
        }

        // No server query is made when no descriptor is flagged; flagged names pass through
        // getValidPropertyNames before their properties are fetched.
        if(!propertyNames.isEmpty())
        {
            String validNames[] = component.getValidPropertyNames((String[])propertyNames.toArray(new String[propertyNames.size()]));
            TCProperty properties[] = component.getTCProperties(validNames);
            TCProperty propertyArray[] = properties;
            int propertyCount = properties.length;
            for(int l = 0; l < propertyCount; l++)
            {
                TCProperty property = propertyArray[l];
                // Values stored here are TCProperty objects rather than plain defaults, which is
                // why the facade's constructInput unwraps TCProperty values.
                m_PropValueMap.put(property.getDescriptor(), property);
            }

        }
    }

    private boolean shouldCopyFromOriginal(TCPropertyDescriptor descriptor)
    {
        // True only when the constant equals the string 1; a missing constant counts as false.
        String constant = descriptor.getConstant("copyFromOriginal");
        if(constant != null)
            return constant.equals("1");
        else
            return false;
    }

    private void initializeDefaultValues(TCComponentType type)
        throws TCException
    {
        TCPropertyDescriptor propertyDescriptors[] = type.getPropertyDescriptors();
        TCPropertyDescriptor descriptors[] = propertyDescriptors;
        int count = descriptors.length;
        for(int j = 0; j < count; j++)
        {
            TCPropertyDescriptor descriptor = descriptors[j];
            m_PropValueMap.put(descriptor, descriptor.getDefaultValue());
        }

    }

    private static final Logger logger = Logger.getLogger(GenericSaveAsReviseInfo.class);
    private Map<TCPropertyDescriptor,Object> m_PropValueMap;
    private TCComponent m_Component;
    public static final String SAVE_AS_INPUT = "SaveAsInput";
    public static final String COPY_FROM_ORIGINAL = "copyFromOriginal";
    public static final String COPY_FROM_ORIGINAL_VALUE = "1";

}
