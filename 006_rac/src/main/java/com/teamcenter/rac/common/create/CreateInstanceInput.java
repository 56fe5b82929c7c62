/*
 * Collects the values a caller enters for creating one object of the type described by an
 * IBOCreateDefinition, keyed by property name. It also holds nested inputs for compound
 * properties, and an error flag with the name of the failing property. getCreateInputs turns the
 * name-keyed values into a map keyed by BOCreatePropertyDescriptor. Names found among the
 * definition's displayable descriptors map directly; the rest are resolved against all descriptors
 * of the type's CreateInput type. Secondary inputs are kept per compound property name and are not
 * merged into that map.
 */
package com.teamcenter.rac.common.create;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.BOCreatePropertyDescriptor;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.services.ISessionService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class CreateInstanceInput implements ICreateInstanceInput
{
    private IBOCreateDefinition                m_createDefinition         = null;
    /**
     * Maps property name to value; a later add for the same name replaces the earlier value.
     */
    private Map<String, Object>                m_createInputs             = null;

    /**
     * Maps compound property name to the inputs supplied for it, kept in the order they were
     * added.
     */
    private Map<String, List<ICreateInstanceInput>> m_secondaryCreateInputs = null;
    
     private boolean errorFlag=false;
     private String propName=null;
    
    public CreateInstanceInput(IBOCreateDefinition createDefinition)
    {
        m_createDefinition = createDefinition;

        m_createInputs = new HashMap<String, Object>(0);

        m_secondaryCreateInputs = new HashMap<String, List<ICreateInstanceInput>>(0);
    }

    @Override
    public void add(String propertyName, Object value)
    {
        m_createInputs.put(propertyName, value);
    }

    @Override
    public IBOCreateDefinition getCreateDefinition()
    {
        return m_createDefinition;
    }

    @Override
    public Map<BOCreatePropertyDescriptor, Object> getCreateInputs()
    {
        // Returns null rather than an empty map when there is no definition or no value has been
        // added.
        Map<BOCreatePropertyDescriptor, Object> inputs = null;
        List<String> presentRequests = new ArrayList<String>();
        if( m_createDefinition != null && m_createInputs != null && m_createInputs.size() > 0 )
        {
            inputs = new HashMap<BOCreatePropertyDescriptor, Object>(0);
            
            Iterator<String> it = m_createInputs.keySet().iterator();
            // Matching uses the descriptor's property name, and the definition's list must be
            // non-null once any value exists.
            List<BOCreatePropertyDescriptor> list = m_createDefinition.getCreatePropertyDescriptors();
            
            // The label lets the inner loop go straight to the next name once the first matching
            // descriptor is found.
            nextRequest: while( it.hasNext() )
            {
                String propertyName = it.next();
                for( BOCreatePropertyDescriptor descriptor : list )
                {
                    if( propertyName.equals(descriptor.getPropertyDescriptor().getName()) )
                    {
                        inputs.put(descriptor, m_createInputs.get(propertyName));
                        // Matched names are recorded so that populateInvisibleProperties handles
                        // only the names left over.
                        presentRequests.add(propertyName);
                        continue nextRequest;
                    }
                }
            }
            
            // Ensure that the added information is for the invisible properties
            Map<BOCreatePropertyDescriptor, Object> invisibleProperties = populateInvisibleProperties(presentRequests, m_createInputs.keySet().iterator());
            // Invisible matches are added after the visible ones, each under a newly created
            // descriptor.
            inputs.putAll(invisibleProperties);
        }

        return inputs;
    }

    // Get the input properties that have no visible create descriptor
    private Map<BOCreatePropertyDescriptor, Object> populateInvisibleProperties(List<String> list, Iterator<String> inputsIter)
    {
        // Finds the names left after visible matching. For example, inputs {item_id,
        // owning_project} with only item_id visible leave [owning_project]. These names are then
        // looked up among all descriptors of the CreateInput type, including non-displayable ones.
        List<String> absentRequests = new ArrayList<String>();
        
        while (inputsIter.hasNext())
        {
            String inputName = inputsIter.next(); 
            if (!list.contains(inputName))
            {
            	absentRequests.add(inputName);
            }
        }
        
        Map<BOCreatePropertyDescriptor, Object> invisibleProperties  = new HashMap<BOCreatePropertyDescriptor, Object>(absentRequests.size());
        
        try
        {
        	// If the session service is missing, the result is empty. If any lookup throws, the
        	// error is logged and whatever was matched so far is returned, possibly an empty map.
        	ISessionService sessionService = Activator.getDefault().getSessionService();
        	if( sessionService != null )
        	{   
        		
        		TCSession m_Session = (TCSession)sessionService.getSession(TCSession.class.getName());

        		// Get the CreateInput type in order to extract the list of TCProperties
        		String inputType = m_createDefinition.getTypeComponent().getConstant("CreateInput"); 
        		TCTypeService typeService = m_Session.getTypeService();
        		// The input type is derived from the definition's current owning type, so a
        		// definition switched by updateRunTimeBOCreateDefinition is looked up under its
        		// new type.
        		TCComponentType type = typeService.getTypeComponent(inputType);
        		
        		// Get the list of available properties (visible and invisible ones)
        		TCPropertyDescriptor[] properties = type.getPropertyDescriptors();
        		
        		for (String matchProperty: absentRequests)
        		{
        			boolean unmachedInd = true;  
        			for (TCPropertyDescriptor descriptor: properties)
        			{
        				// Get the details and populate the BOCPD
        				String propName = descriptor.getName();
        				if (propName.equals(matchProperty))
        				{
        					unmachedInd = false;
        					Object value = m_createInputs.get(matchProperty);
        					
        					// Each match wraps the raw descriptor in a new
        					// BOCreatePropertyDescriptor paired with the caller's value.
        					BOCreatePropertyDescriptor boDescriptor = new BOCreatePropertyDescriptor(descriptor);
        					invisibleProperties.put(boDescriptor, value);

        					break;
        				}
        			}
        			// A name with no matching descriptor is logged and left out of the result.
        			if (unmachedInd)
        			{
        				Logger.getLogger(CreateInstanceInput.class).error("property does not have matching descriptor");
        			}
        		}
        		
        	}
        }
        catch (Exception e)
        {
        	Logger.getLogger(CreateInstanceInput.class).error(e.getLocalizedMessage(), e);
        }
        return invisibleProperties;
    }

    @Override
    public void remove(String propertyName)
    {
        m_createInputs.remove(propertyName);
    }

    @Override
    public Object get(String propertyNameName)
    {
        Object result = null;

        result = m_createInputs.get(propertyNameName);

        return result;
    }

    @Override
    public void addSecondaryCreateInput(String compoundObjectName, ICreateInstanceInput createInstanceInput)
    {
        List<ICreateInstanceInput> secondaryInfo = m_secondaryCreateInputs.get(compoundObjectName);

        if( secondaryInfo == null )
        {
            secondaryInfo = new ArrayList<ICreateInstanceInput>(0);
            m_secondaryCreateInputs.put(compoundObjectName, secondaryInfo);
        }

        // Inputs for the same compound property build up in one list; the name is not checked
        // against the definition's secondary definitions.
        secondaryInfo.add(createInstanceInput);
    }

    @Override
    public Map<String, List<ICreateInstanceInput>> getSecondaryCreateInputs()
    {
        return m_secondaryCreateInputs;
    }

    @Override
    public boolean hasSecondaryCreateInputs()
    {
        boolean result = false;

        result = !m_secondaryCreateInputs.isEmpty();

        return result;
    }

    @Override
    public void removeSecondaryCreateInput(String compoundObjectName)
    {
        // Removes every input stored under that name at once.
        m_secondaryCreateInputs.remove(compoundObjectName);
    }

    @Override
    public boolean getErrorCreateInput() {
		// The flag and the property name are stored separately, and setting one never clears the
		// other.
		return this.errorFlag;
	}

	@Override
	public void setErrorCreateInput(boolean error) {
		this.errorFlag = error;
	}

	@Override
	public String getErrorPropName() {
		return this.propName;
	}

	@Override
	public void setErrorPropName(String propName) {
		this.propName = propName;
	}

}
