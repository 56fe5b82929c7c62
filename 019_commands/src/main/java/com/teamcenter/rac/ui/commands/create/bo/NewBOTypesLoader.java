/*
 * Reads base type names, include types and per-base-type exclusion lists from the types loader
 * extension point entries whose id matches this loader's id. It also keeps only those candidate
 * business object types whose create input enables the usage dialog. The two-argument constructor
 * and init set the session and id, then scan the registry. The three-argument constructor takes
 * its base names as given and skips the scan, so the delimiter, include types and exclusions stay
 * unset. The scan stores the delimiter in a field before calling getExcludeTypes, which splits
 * with it.
 */
package com.teamcenter.rac.ui.commands.create.bo;

import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * This class loads the base type names, include types and excluded types registered against the types loader extension point for a given
 * loader id. Types passed to {@link #filterTypes(Collection)} are kept only if their create input enables the usage of the dialog.
 *
 */
public class NewBOTypesLoader implements IBOTypesLoader
{
    private static final String   EXT_PT_ATTR_BASE_CLASSES       = "base_classes";

    private static final String   EXT_PT_ATTR_DELIMITER          = "delimiter";

    private static final String   EXT_PT_ATTR_ID                 = "id";

    private static final String   EXT_PT_ATTR_INCLUDE_TYPES      = "include_types";

    private static final String   CONFIG_ELEM_ATTR_EXCLUDE_TYPES = "exclude_types";

    private static final String   CONFIG_ELEM_ATTR_BASE_CLASS    = "base_class";

    private static final String   CONFIG_ELEM_CHILD_ELEM_EXCLUDE_TYPES    = "excludeTypes";

    private static final String   ENABLE_USAGE_OF_DIALOG = "Fnd0EnableUsageOfDialog";

    private static final String   DEFAULT_DELIMITER              = ",";

    private TCSession             m_session;

    /**
     * Keys are base_class attribute values and values are the excluded type names. It stays null
     * unless a matching entry has at least one excludeTypes child, so getExcludedTypes can return
     * null.
     */
    protected Map<String, List<String>>    m_mapBaseType2ExcludedTypes;
    
    private String[]              m_baseTypeNames;

    private String[]              m_includeTypeNames;

    /**
     * Comes from the matching entry and falls back to a comma. String.split treats it as a regular
     * expression, so characters such as a dot or a vertical bar act as regex syntax.
     */
    private String                m_delimiter;

    private String                m_typesLoaderId;

    public NewBOTypesLoader()
    {

    }

    /**
     * Does the same work as the two-argument constructor, for instances built with the no-argument
     * constructor.
     */
    @Override
    public void init(TCSession session, String id)
    {
        m_session = session;
        m_typesLoaderId = id;
        m_baseTypeNames = loadBaseTypeNames();
    }

    public NewBOTypesLoader(TCSession session, String id)
    {
        m_session = session;
        m_typesLoaderId = id;
        m_baseTypeNames = loadBaseTypeNames();
    }

    /**
     * No registry scan happens here, so getExcludedTypes returns null for instances built this
     * way.
     */
    public NewBOTypesLoader(TCSession session, String id, String[] baseTypeNames)
    {
        m_session = session;
        m_typesLoaderId = id;
        m_baseTypeNames = baseTypeNames;
    }

    @Override
    public String[] getBaseTypeNames()
    {
        return m_baseTypeNames;
    }

    @Override
    public List<TCComponentType> filterTypes(Collection<TCComponentType> theTypes)
    {
    	// A null or empty input gives a new empty list rather than null.
    	if(theTypes!=null && !theTypes.isEmpty())
        {
            List<TCComponentType> typeComps = new ArrayList<TCComponentType>();
            for(Iterator<TCComponentType> itr=theTypes.iterator(); itr.hasNext();)
            {
				TCComponentType typeComp  = itr.next();
	        	TCComponentType createInput = null;
	        	try
	        	{
	        		// A TCException is logged and leaves createInput null, so that type is dropped
	        		// and the loop moves on to the next one.
	        		createInput = m_session.getTypeComponent(typeComp.getConstant("CreateInput"));
	        	}
	        	catch (TCException e)
	        	{
	        		Logger.getLogger(NewBOTypesLoader.class).error(e.getLocalizedMessage(), e);
	        	}
	        	if(createInput!=null)
	        	{
	        		// Boolean.parseBoolean is true only for "true" in any letter case. A constant
	        		// of "True" keeps the type, while "yes" or null drops it.
	        		boolean isUsageDialog = Boolean.parseBoolean(createInput.getConstant(ENABLE_USAGE_OF_DIALOG));
	        		if (isUsageDialog)
	        		{
	        			typeComps.add(typeComp);
	        		}
	        	}
	        	else
	        	{
	        		Logger.getLogger(NewBOTypesLoader.class).info("Create input is not defined for type :-" + typeComp);
	        	}
	        
            }

            	return typeComps;
	    }

		return new ArrayList<TCComponentType>(0);
    }

	protected String[] loadBaseTypeNames()
	{
    	// Get list of base type names, this retrieves the list from the configuration element extension below.
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint ep = registry.getExtensionPoint(BOTypePage.getTypesLoaderExtensionPointID());
		IConfigurationElement[] configurationElements = ep.getConfigurationElements();
		List<String> baseTypeNames = new ArrayList<String>();
		for(IConfigurationElement configElement:configurationElements)
		{
			String id = configElement.getAttribute(EXT_PT_ATTR_ID);

			// Every registry entry with this id is processed, so several contributions with the
			// same id are merged.
			if(id.equals(m_typesLoaderId))
			{
				String baseTypeCSVNames = configElement.getAttribute(EXT_PT_ATTR_BASE_CLASSES);

				if(baseTypeCSVNames != null && baseTypeCSVNames.length() != 0)
				{
                    // Each matching entry with base classes resets the delimiter, so the last one
                    // processed decides how later strings are split.
                    m_delimiter = configElement.getAttribute(EXT_PT_ATTR_DELIMITER);
                    if(m_delimiter == null || m_delimiter.length() == 0)
                    {
                        m_delimiter = DEFAULT_DELIMITER;
                    }

                    String includeTypeCSVNames = configElement.getAttribute(EXT_PT_ATTR_INCLUDE_TYPES);
                    if(includeTypeCSVNames != null && includeTypeCSVNames.length() > 0)
                    {
                        // A later matching entry with include types replaces the array from an
                        // earlier one rather than adding to it.
                        m_includeTypeNames = includeTypeCSVNames.split(m_delimiter);
                    }

                    //This is done to retrieve the excluded types attribute specified for different base types
			        getExcludeTypes(configElement);

			        // Names are neither trimmed nor deduplicated within an entry by split. With
			        // the default delimiter, "A,B,A" yields A and B in first-seen order, and "A,
			        // B" yields "A" and " B".
			        String[] baseTypeNamesArray = baseTypeCSVNames.split(m_delimiter);
					if(baseTypeNamesArray != null && baseTypeNamesArray.length > 0)
					{
						for(String typeName : baseTypeNamesArray)
						{
							if(!baseTypeNames.contains(typeName))
							{
							    baseTypeNames.add(typeName);
							}
						}
					}
				}
			}
		}

		// Returns null rather than an empty array when no matching entry supplied base classes.
		if(baseTypeNames.isEmpty())
		{
		    return null;
		}
		else
		{
		    return baseTypeNames.toArray(new String[ baseTypeNames.size() ]);
		}
	}

		
	protected void getExcludeTypes(IConfigurationElement parentElement)
	{
	    IConfigurationElement childElements[] = parentElement.getChildren(CONFIG_ELEM_CHILD_ELEM_EXCLUDE_TYPES);
	    
        if(childElements == null || childElements.length == 0)
        {
            return;
        }

        if(m_mapBaseType2ExcludedTypes == null)
        {
            m_mapBaseType2ExcludedTypes = new HashMap<String, List<String>>();
        }

        for(IConfigurationElement childElem : childElements)
        {
            //This will retrieve list of excluded types defined for each base type.
            String excludedTypeCSVNames = childElem.getAttribute(CONFIG_ELEM_ATTR_EXCLUDE_TYPES);
            if (excludedTypeCSVNames != null && excludedTypeCSVNames.length() != 0)
            {
                List<String> excludeTypeNamesList = null;

                // Relies on m_delimiter having been set by loadBaseTypeNames before this call.
                String excludeTypeNamesArray[] = excludedTypeCSVNames.split(m_delimiter);
                
                excludeTypeNamesList = new ArrayList<String>(excludeTypeNamesArray.length);

                for(String excludeTypeName : excludeTypeNamesArray)
                {
                    excludeTypeNamesList.add(excludeTypeName);
                }

                // A child without a base_class attribute gives a null key, which HashMap accepts,
                // so such lists are grouped together under null.
                String baseClass = childElem.getAttribute(CONFIG_ELEM_ATTR_BASE_CLASS);

                List<String> existingExclusionList = m_mapBaseType2ExcludedTypes.get(baseClass);
                
                // Appending merges lists from several children that name the same base class
                // without removing duplicates. Children for base X with "P" and "P,Q" give [P, P,
                // Q].
                if(existingExclusionList != null)
                {
                	existingExclusionList.addAll(excludeTypeNamesList);
                }
                else
                {
                	m_mapBaseType2ExcludedTypes.put(baseClass, excludeTypeNamesList);
                }
            }
            
        }
    }

    @Override
    public Map<String, List<String>> getExcludedTypes()
    {
        // Returns the field itself, so changes made by a caller affect this loader's map.
        return m_mapBaseType2ExcludedTypes;
    }
	
    /**
     * Gives subclasses access to the session passed in at construction or init.
     */
    protected TCSession getSession() 
    {
    	return m_session;
    }
}
