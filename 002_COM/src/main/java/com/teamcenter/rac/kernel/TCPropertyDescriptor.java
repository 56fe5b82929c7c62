/*
 * Holds the metadata of one property of a Teamcenter type: its internal and display names, value
 * type, array and length limits, a string map of flags and constants, and the choices of attached
 * LOVs, naming rules and renderers. Most getters first call checkCache. After clearLovCache has
 * cleared the cached flag, checkCache asks the owning TCComponentType to reload every descriptor.
 * completeLoadingCache is the package-private method that rewrites the server-reported type, array
 * flag, four flags, length and LOV list, then sets the flag again. Boolean flags are kept as
 * strings in the constants map and read back with Property.parseBoolean. Equality and hashing use
 * the internal name, while ordering and toString use the display name, which a shared preference
 * can switch to the internal name.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.soa.client.model.BasedOn;
import com.teamcenter.soa.client.model.ConditionChoices;
import com.teamcenter.soa.client.model.Lov;
import com.teamcenter.soa.client.model.LovInfo;
import com.teamcenter.soa.client.model.NamingRule;
import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.PropertyDescription;
import com.teamcenter.soa.client.model.RulePattern;
import com.teamcenter.soa.internal.client.model.DynamicLov;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Describes a property of a Teamcenter type.
 */
public final  class TCPropertyDescriptor implements Comparable<Object>,PropertyDescription {
    /**
     * Keys into m_constants, read by getSourcePropertyName and getReferencedTypeName.
     */
    private static final String PROPERTY_CONST_SOURCEPROPERTYNAME = "SourcePropertyName";
    private static final String PROPERTY_CONST_REFERENCEDTYPENAME = "ReferencedTypeName";

    /**
     * Values of the "LOPropType" constant that isMemberProperty and isPresentedProperty compare
     * against.
     */
    private static final String LO_PROPERTY_TYPE_MEMBER = "member";
    private static final String LO_PROPERTY_TYPE_PRESENTED = "presented";
    /**
     * Shared by every descriptor. It stays null until the first displayRealNames call, and after
     * that the registered event handler keeps it current.
     */
    private static Boolean displayPref = null;
    private final String m_name;
    private final String m_displayName;
    /**
     * Not final, because completeLoadingCache overwrites it, as it does m_array and
     * m_maxStringLength.
     */
    private int m_type;
    private final int m_propType;
    private boolean m_array;
    /**
     * Set after construction by setComponentType. checkCache, completeLoadingCache and getTypeUid
     * dereference or read it.
     */
    private TCComponentType m_typeComp;
    private int m_maxStringLength;
    /**
     * The constructor and completeLoadingCache set this to true, and clearLovCache sets it to
     * false. While it is false, each cached getter triggers a reload.
     */
    private boolean m_cached = false;
    private final int m_maxArraySize;
    private final int m_fieldType;
    private final String m_compoundObjType;
    private final int m_lovAttachmentsCategory;
    /**
     * The constructor accepts null for these. completeLoadingCache always replaces both with new,
     * non-null lists.
     */
    private ConditionChoices<Lov> m_lovs;
    private ConditionChoices<NamingRule> m_namingRules;
    /**
     * This is the caller's map itself, not a copy, so completeLoadingCache and setDefaultValue
     * write into the map that was passed to the constructor.
     */
    private final Map<String,String> m_constants;
    private final ConditionChoices<String> m_renderers;
    private final PropertyDescription.RuleCategory m_ruleCategory;
    /**
     * Computed once in the constructor; completeLoadingCache does not recompute it.
     */
    private final String m_rootPropName;
    private final String m_minValue;
    private final String m_maxValue;
    private final BasedOn m_basedOn;
    
    /**
     * Reads the preference and registers the update handler only on the first call, while
     * displayPref is still null. Later calls return the cached Boolean.
     */
    private static boolean displayRealNames()
    {       
        if (displayPref == null)
        {
            setDisplayPref((TCPreferenceService) OSGIUtil.getService(KernelPlugin.getDefault(), TCPreferenceService.class));
            // Subscribes to changes of the TC_display_real_prop_names preference, so all
            // descriptors follow a changed setting without a restart.
            ClientEventDispatcher.addEventHandler(new EventHandler()
            {
                
                @Override
                public void handleEvent(Event event)
                {
                    // The event carries the preference service under "event.source", which is
                    // re-read to refresh the shared value.
                    setDisplayPref((TCPreferenceService) event.getProperty("event.source"));                
                }
            }, "com/teamcenter/rac/kernel/TCPreferenceService/TC_display_real_prop_names");
        };
        
        // Auto-unboxes the Boolean field.
        return displayPref; 
    }
    
    private static void setDisplayPref(TCPreferenceService proService)
    {
        displayPref = proService.getLogicalValue("TC_display_real_prop_names");
    }
    

    
    /**
     * Package-private. It marks the descriptor as cached, so checkCache does nothing until
     * clearLovCache is called.
     */
    TCPropertyDescriptor( String name, String displayName, int type, int propType, int maxLength, boolean isArray, int maxArraySize,
            int fieldType, String compoundObjType, int lovAttachmentsCategory,Map<String,String> propConstants,
            ConditionChoices<Lov> lovs,ConditionChoices<NamingRule> namingRules,ConditionChoices<String> renderers,
            PropertyDescription.RuleCategory category, String minValue, String maxValue,BasedOn basedOn)
    {
        m_name = name;
        m_displayName = displayName;
        m_type = type;
        m_propType = propType;
        m_maxStringLength = maxLength;
        m_array = isArray;
        m_maxArraySize = maxArraySize;
        m_fieldType = fieldType;
        m_compoundObjType = compoundObjType;
        m_lovAttachmentsCategory = lovAttachmentsCategory;
        m_constants = propConstants;
        m_lovs = lovs;
        m_namingRules = namingRules;
        m_renderers = renderers;
        m_ruleCategory = category;
        m_minValue = minValue;
        m_maxValue = maxValue;
        m_basedOn = basedOn;
        m_cached = true;
        // The root LOV property name comes from the first LOV choice. For example, dependants
        // ["country","state"] give "country", no dependants give this property's own name, and no
        // LOV leaves it null.
        String rootName = null;
        if( null != m_lovs )
        {
            Lov firstLov = m_lovs.peek();
            if( null != firstLov )
            {
                List<String> depPropNames = firstLov.getDependantProperties();
                if( depPropNames.isEmpty() )
                {
                    rootName = m_name;
                }
                else
                {
                    rootName = depPropNames.get(0);
                }
            }
        }
        m_rootPropName = rootName;

    }

    /**
     * Must be called before anything can reach checkCache with the cache cleared, or before
     * completeLoadingCache, because both use the type component.
     */
    void setComponentType( TCComponentType type )
    {
        m_typeComp = type;
    }

    public String getName()
    {
        return this.m_name;
    }

    /**
     * Returns the internal name when the shared preference is on. toString, compareTo and
     * getUiName all go through this method.
     */
    public String getDisplayName()
    {
    	if( displayRealNames() )
    	{
    		return getName();
    	}
    	else
    	{
    		return this.m_displayName;	
    	}
    }

    public String toString()
    {
        return this.getDisplayName();
    }

    public int getType()
    {
        checkCache();
        return this.m_type;
    }
    /**
     * Get the property type2 (unknown, attribute, reference, relation, compound or runtime).
     *
     * @return Returns the property type2.
     */
    public int getType2()
    {
        checkCache();
        return this.m_propType;
    }

    /**
     * The flag is read from the "displayable" constant, which completeLoadingCache may have
     * rewritten.
     */
    public boolean isDisplayable()
    {
        checkCache();
        String disAsBool = m_constants.get("displayable");
        return Property.parseBoolean(disAsBool);
    }

    public boolean isModifiable()
    {
        checkCache();
        String mdfAsBool = m_constants.get("modifiable");
        return Property.parseBoolean(mdfAsBool);
    }
    

    public boolean isMemberProperty()
    {
    	checkCache();
    	String memProp = m_constants.get("LOPropType");
    	return LO_PROPERTY_TYPE_MEMBER.equals(memProp);
    }
    
    public boolean isPresentedProperty()
    {
    	checkCache();
    	String presentPropp = m_constants.get("LOPropType");
    	return LO_PROPERTY_TYPE_PRESENTED.equals(presentPropp);
    }

    /**
     * True only when both "modifiable" and "editable" parse as true. The isModifiable call also
     * performs the cache check.
     */
    public boolean isEnabled()
    {
        if (isModifiable())
        {
        	String ediAsBool = m_constants.get("editable");
        	if( Property.parseBoolean(ediAsBool)     ){return true;}
        }
        return false;
    }

    public boolean isRequired()
    {
        checkCache();
        
        String reqAsBool = m_constants.get("required");
        return Property.parseBoolean(reqAsBool);
    }

    /**
     * 
     * @return true if the property can be assigned a value automatically.
     */
    public boolean isAssignable()
    {
        checkCache();        
        String asnAsBool = m_constants.get("autoassignable");
        return Property.parseBoolean(asnAsBool);        
    }
    /**
     * This method searches for created Naming rules which have a counter pattern and if found any
     * such pattern then the Property is not mandatory
     * 
     * @return true if property is mandatory for creation of a new component
     */
    private boolean isMandatoryInContextOfNR()
    {
        if (this.getNamingRule() != null)
        {
            return doesAnyNRWithCounterExists();
        }
        
        return isAssignable();
    }

    /**
     * @return true if the property is mandatory (it is required and it can not be assigned
     *         automatically). This is used when creating new components, such as when checking
     *         mandatory properties
     */
    public boolean isMandatory()
    {
        checkCache();
        return this.isRequired() && !this.isMandatoryInContextOfNR();
    }

    /**
     * If this property is a date, then it can be shown with only a date, or with date and time. This
     * returns true if date and time properties should be shown, false if only date properties should
     * be shown
     *
     * @return True if time properties should be shown, along with date properties
     */
    public boolean isTimeVisible()
    {
        checkCache();
        // Type 2 is the one labelled "date" in toStringDebug, so the "timeEnabled" constant is
        // consulted only for date properties.
        if( m_type != 2 )
        {
            return false;
        }
        
        String reqAsBool = m_constants.get("timeEnabled");
        return Property.parseBoolean(reqAsBool);        
    }
    /**
     * Get the property type for reference property.
     *
     * @return Returns the referenced type name.
     */
    public String getReferencedTypeName()
    {
        checkCache();
        return m_constants.get(PROPERTY_CONST_REFERENCEDTYPENAME);
    }

    public int getMaxStringLength()
    {
        checkCache();
        return this.m_maxStringLength;
    }

    /**
     * Reads the final field directly, without a cache check.
     */
    public int getMaxArraySize()
    {
        return m_maxArraySize;
    }
    

    /**
     * Null until setComponentType has been called.
     */
    public TCComponentType getTypeComponent()
    {
        return m_typeComp;
    }

    public boolean isArray()
    {
        checkCache();
        return this.m_array;
    }

    /**
     * Gets the owning list of values of the attached LOV.
     *
     * @return the owning list of values, or null if no LOV is attached
     */
    public TCComponentListOfValues getLOV()
    {
        // The LOV's info is cast to ListOfValuesInfo. Its coordinated flag is set from the LOV
        // style before the owning list is requested from it.
        checkCache();
        Lov propLov = getLovReference();
        if (propLov == null)
        {
            return null;
        }
        else
        {
            ListOfValuesInfo lovEx = (ListOfValuesInfo) propLov.getLovInfo();
            lovEx.setIsCoordinatedLov(propLov.getStyle() == Lov.Style.Coordinated);
            return lovEx.askOwningLOV();
        }
    }
    
    /**
     * Get the reference for the list of values attached to this index of this property
     *
     * @return the list of values reference attached to this index of this property
     */
    public Lov getLovReference()
    {
        // Only the first choice is used, so any other LOV choices do not affect the callers of
        // this method.
        return m_lovs != null  ? m_lovs.getFirst() : null;
    }

    /**
     * Returns true if the property has a LOV attached to it.
     *
     * @return <code>true</code> if the property has a LOV attached to it.
     */
    public boolean hasLOVAttached()
    {
        
        // Looks at all LOV choices, not only the first.
        if (m_lovs != null && m_lovs.getAllElements().size() > 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Returns the uid of the list of values attached to this index of this property
     *
     * @return the uid of the list of values attached to this index of this property
     */
    public String getLOVUid()
    {
        // Same value as getLovUid: null when no LOV is attached.
        return getLovUid();
    }

    /**
     * No longer supported; always logs and throws an {@link IllegalArgumentException}.
     */
    public void setLOV(TCComponentListOfValues lov, int specifier, int order, boolean displayVal)
    {
        IllegalArgumentException ex = new IllegalArgumentException("This " + this.getClass().getSimpleName() + ".setLOV method should not be called anymore.");
        Logger.getLogger(TCPropertyDescriptor.class).error(ex.getMessage(), ex);
        throw ex;
    }

    /**
     * Equivalent to comparing getType() with the argument, including the cache check.
     */
    public boolean isType(int type)
    {
        checkCache();
        if (this.m_type == type)
        {
            return true;
        }

        return false;
    }

    /**
     * Reloads through the owning type, which is expected to end by calling completeLoadingCache on
     * this descriptor.
     */
    private void checkCache()
    {
        if (!m_cached)
        {
            m_typeComp.loadAllPropertyDescriptorsCache();
        }
    }

    /**
     * Only clears the flag. The actual reload happens lazily, on the next getter that checks the
     * cache.
     */
    public void clearLovCache()
    {
        m_cached = false;
    }

    /**
     * Refreshes server data after clearLovCache. The four flags are written as the server reports
     * them. interdependentPropertyNames must be non-null whenever lovUid is set.
     */
    void completeLoadingCache(int type, boolean isArray, boolean modifiable, boolean displayable, boolean isEnabled, boolean isRequired, String lovUid,
            int lovAttachedSpecifier, String[] interdependentPropertyNames, int maxStringLength)
    {
        // The four flags are written into the shared constants map as boolean strings, replacing
        // the constructor's values.
        m_type = type;
        m_array = isArray;
        m_constants.put("modifiable", Property.toBooleanString(modifiable));
        m_constants.put("displayable", Property.toBooleanString(displayable));
        m_constants.put("editable", Property.toBooleanString(isEnabled));
        m_constants.put("required", Property.toBooleanString(isRequired));
        
        m_maxStringLength = maxStringLength;
        // Both lists are rebuilt from scratch. The naming-rule list is left empty because this
        // method receives no naming rules.
        m_lovs = new ConditionChoices<Lov>();
        m_namingRules = new ConditionChoices<NamingRule>();
        if( lovUid != null )
        {
            Lov.Style lovPropStyle =  Lov.Style.Standard;
            // bit 2 of the specifier marks a coordinated LOV
            if( ( lovAttachedSpecifier & 2 ) == 2 )
            {
                lovPropStyle = Lov.Style.Coordinated;
            }
            List<String> interdprops = new ArrayList<String>();
            List<Lov.Style>depStyle =new ArrayList<Lov.Style>();
            // Each interdependent name is paired with the same style, so both lists stay the same
            // length.
            for (int i = 0; i < interdependentPropertyNames.length; i++)
            {
                interdprops.add(interdependentPropertyNames[i]);
                depStyle.add(lovPropStyle);
            }
            // With no interdependent names, the LOV depends on this property alone. For example,
            // [] becomes [m_name] with one matching style.
            if( interdprops.isEmpty() )
            {
                interdprops.add(m_name);
                depStyle.add(lovPropStyle);
            }
            // The type name, the property name and the SOA connection all come from m_typeComp,
            // which must already be set.
            Lov lov = new DynamicLov(lovUid, null, lovAttachedSpecifier, interdprops, depStyle, m_typeComp.getName(), m_name, m_typeComp.getSession().getSoaConnection());
            m_lovs.addChoice(lov);
        }
        // Set last, so that the getters above stop triggering reloads only after all the fields
        // have been rewritten.
        m_cached = true;
    }

    /**
     * Orders by display name. A non-descriptor argument is compared by its toString.
     */
    public int compareTo(Object obj)
    {
        if (obj instanceof TCPropertyDescriptor)
        {
            return this.getDisplayName().compareTo(((TCPropertyDescriptor) obj).getDisplayName());
        }
        return this.getDisplayName().compareTo(obj.toString());

    }
    /**
     * This and the next three methods decode parts of the attached specifier through
     * TCComponentListOfValues. Without a LOV, the specifier they decode is 0.
     */
    public int getLOVAttachedOrder()
    {
        checkCache();
        return TCComponentListOfValues.askOrderFromSpecifier(getAttachedSpecifier());
    }

    public int getLOVAttachedParentNumber()
    {
    	checkCache();
    	return TCComponentListOfValues.askParentNumFromSpecifier(getAttachedSpecifier());
    }
    public boolean isDescriptionAttachment()
    {
        checkCache();
        return TCComponentListOfValues.askDescAttachFromSpecifier(getAttachedSpecifier()); 
    }
    
    public boolean isInterdepenentAttachment()
    {
    	checkCache();
    	return TCComponentListOfValues.askIsInterdependentFromSpecifier(getAttachedSpecifier());
    }

    @Override
    public boolean equals(Object obj)
    {
        // An identity match returns at once. Otherwise, two descriptors are equal when their
        // internal names match, regardless of their other fields.
        boolean equals = (this == obj);
        if (equals)
        {
            return equals;
        }
        if (obj instanceof TCPropertyDescriptor)
        {
            String name = ((TCPropertyDescriptor) obj).getName();
            equals = name.equals(this.getName());
        }
        return equals;
    }

    @Override
    public int hashCode()
    {
        // Hashes the same internal name that equals compares, keeping the two consistent.
        return getName().hashCode();
    }

    /**
     * Gets the interdependent property names ( Lov is attached to this property with dependent
     * properties).
     *
     * @return the interdependent property names
     */
    public String[] getInterdependentPropertyNames()
    {
        // Returns an empty array rather than null when no LOV is attached.
        checkCache();
        Lov lov = getLovReference();
        if ( lov != null )
        {
        	List<String> inl = lov.getDependantProperties();
            return inl.toArray(new String[inl.size()]);
        }
        
        return new String[0];
    }
    
    /**
     * @exclude
     */
    boolean isCached(){
    	return m_cached;
    }
    
    /**
     * Raw constant values, null when the key is absent.
     */
    public String getInitialDisplayValue()
    {
    	return m_constants.get("initialValueDisplay");
    }
    
    public String getDefaultValue()
    {
    	return m_constants.get("initialValue");
    }
    
    /**
     * A null value is ignored. Otherwise its string form is stored in the shared map, where
     * getDefaultValue and getInitialValue can see it.
     */
    public void setDefaultValue(Object value) {
    	if (value != null)
    		m_constants.put("initialValue", value.toString());
	}
    
	/**
	 * Returns the first LOV's specifier, or 0 when there is none.
	 */
	public int getAttachedSpecifier() {
		checkCache();
		Lov propLov = this.getLovReference();
        if (propLov != null)
        {
        	return propLov.getSpecifier();
        }
        else
        {
        	return 0;
        }
	}
    @Override
    public String getLovTypeUid()
    {
        // Null when no LOV is attached. Otherwise the UID comes from the type object of the first
        // LOV's info.
        Lov inerLov = getLovReference();
        if (inerLov == null){return null;}
        return inerLov.getLovInfo().getTypeObject().getUid();
    }
    @Override
    public String getLovUid()
    {
        Lov inerLov = getLovReference();
        if (inerLov == null){return null;}
        return inerLov.getUid();
    }
    /**
     * Same field as getMaxStringLength, but read without the cache check.
     */
    @Override
    public int getMaxLength()
    {
        return m_maxStringLength;
    }
    @Override
    public String[] getPropDependants()
    {
        return getInterdependentPropertyNames();
    }
    @Override
    public int getServerPropertyType()
    {
        // Like getServerType below, returns the field directly, without a cache check.
        return m_propType;
    }
    @Override
    public int getServerType()
    {
        return m_type;
    }
    @Override
    public String getTypeUid()
    {
        // Null until setComponentType has been called.
        if (m_typeComp != null){return m_typeComp.getUid();}
        return null;
    }
    @Override
    public String getUiName()
    {
        return getDisplayName();
    }
    @Override
    public NamingRule getNamingRule()
    {
        if( null != m_namingRules )
        {
            // Only the first naming-rule choice is exposed.
            return m_namingRules.getFirst();
        }
        else
        {
            return null;
        }
    }
    @Override
    public int getFieldType()
    {
        return m_fieldType;
    }
    @Override
    public String getCompoundObjectType()
    {
        return m_compoundObjType;
    }
    /**
     * Always returns 0. The stored attachment category is read only by
     * isAttachedWithObjectBasedLOVs.
     */
    @Override
    public int getLovCategory()
    {
        return 0;
    }
    @Override
    public String getInitialValue()
    {
        return getDefaultValue();
    }

    public String getSourcePropertyName()
    {
        checkCache();
        return m_constants.get(PROPERTY_CONST_SOURCEPROPERTYNAME);
    }

	/**
	 * Builds a comma-separated "PROPERTY" line of names, default value, type labels, flags and
	 * sizes. When a LOV UID is present, it adds a "LOV-ATTACHMENT" line and a dump of the LOV.
	 */
	public Object toStringDebug()
    {
	    StringBuilder toS = new StringBuilder();
	    toS.append("    PROPERTY,");
	    toS.append(getName());
	    toS.append(',');
	    toS.append(getDisplayName());
	    toS.append(',');
	    toS.append(getDefaultValue());
	    toS.append(',');
	    // Type
	    switch (getType()) {
	    case 0:
	    	toS.append("untyped");
	    	break;
	    case 1:
	    	toS.append("char");
	    	break;
	    case 2:
	    	toS.append("date");
	    	break;
	    case 3:
	    	toS.append("double");
	    	break;
	    case 4:
	    	toS.append("float");
	    	break;
	    case 5:
	    	toS.append("int");
	    	break;
	    case 6:
	    	toS.append("logical");
	    	break;
	    case 7:
	    	toS.append("short");
	    	break;
	    case 8:
	    	toS.append("string");
	    	break;
	    case 9:
	    	toS.append("typed_reference");
	    	break;
	    case 10:
	    	toS.append("untyped_reference");
	    	break;
	    case 11:
	    	toS.append("external_reference");
	    	break;
	    case 12:
	    	toS.append("note");
	    	break;
	    case 13:
	    	toS.append("typed_relation");
	    	break;
	    case 14:
	    	toS.append("untyped_relation");
	    	break;
	    case 15:
	    	toS.append("long_string");
	    	break;
	    default:
	    	toS.append("NOT SET");
	    	break;
	    }
	    toS.append(',');
	    // Type2
	    switch (getType2()) {
	    case 0:
	    	toS.append("unknown");
	    	break;
	    case 1:
	    	toS.append("attribute");
	    	break;
	    case 2:
	    	toS.append("reference");
	    	break;
	    case 3:
	    	toS.append("relation");
	    	break;
	    case 4:
	    	toS.append("compound");
	    	break;
	    case 5:
	    	toS.append("runtime");
	    	break;
	    default:
	    	toS.append("NOT SET");
	    	break;
	    }
	    toS.append(',');
	    
	    toS.append(isArray());
	    toS.append(',');
	    toS.append(isCached());
	    toS.append(',');
	    toS.append(isDisplayable());
	    toS.append(',');
	    toS.append(isEnabled());
	    toS.append(',');
	    toS.append(isModifiable());
	    toS.append(',');
	    toS.append(isRequired());
	    toS.append(',');
	    toS.append(getMaxArraySize());
	    toS.append(',');
	    toS.append(getFieldType());
	    toS.append(',');
	    toS.append(getCompoundObjectType());
	    toS.append("\n");
	    // The LOV section is written only when the UID is neither null nor empty.
	    if (this.getLOVUid() != null && !this.getLOVUid().isEmpty() )
	    {
	    	toS.append("        LOV-ATTACHMENT,");
	    	toS.append(this.getAttachedSpecifier());
	    	toS.append(',');
	    	toS.append(this.isInterdepenentAttachment());
	    	toS.append(',');
	    	toS.append(this.isDescriptionAttachment());
	    	toS.append(',');
	    	toS.append(this.getLOVAttachedOrder());
	    	toS.append(',');
	    	toS.append(this.getLOVAttachedParentNumber());
	    	toS.append(',');
	            String s2[] =  this.getInterdependentPropertyNames();
	            for (int ii = 0; ii < s2.length; ++ii)
	            {
	            	toS.append(',');
	    	    	toS.append(s2[ii]);
	            }
            toS.append("\n");
            
            // A TCException raised while reading the list is written as a "LOV-INFO" line with its
            // message, so the rest of the dump is still returned.
            try
            {
            	toS.append(this.getLOV().getListOfValues().toStringDebug("        "));
            }
            catch (TCException e)
            {
            	toS.append("            LOV-INFO,");
        	    toS.append(e.getMessage());
        	    toS.append("\n");
            }
	    }
	    return toS.toString();
    }

    public boolean isAttachedWithObjectBasedLOVs(){
	// Compares the stored category with the ordinal of PROP_objectBasedLovs.
	if( TCProperty.LOVCategory.PROP_objectBasedLovs.ordinal() == m_lovAttachmentsCategory ){
	    return true;
	} else {
	    return false;
	}
    }

    @Override
    public boolean isLocalizable()
    {
	// Read without a cache check. This uses the same string parsing as the other flags.
	String mdfAsBool = m_constants.get("localizable");
        return Property.parseBoolean(mdfAsBool);
    }
    /**
     * Gets the value of the constant by name
     *
	 * @param name the constant name
	 * @return the constant value
	 */
    public String getConstant(String name){
    	// Gives direct access to any entry of the constants map, including keys that have no
    	// dedicated getter.
    	return m_constants.get(name);
    }
    
    @Override
    public String getRenderer()
    {
        // Null when there are no renderer choices. Otherwise only the first renderer is returned.
        return m_renderers == null ? null : m_renderers.getFirst();
    }
    
    public boolean isAttachedWithLocalizableLOVs(){
    	
    	boolean checkLocalizableLov = false;
    	// Scans every LOV choice and stops at the first one whose type is ListOfValuesString with
    	// Exhaustive or Suggestive usage. LOVs with no info are skipped.
    	if(m_lovs != null){
    	  Iterator lovIter = m_lovs.getAllElements().iterator();
    	  while(lovIter.hasNext()){
    		 final Lov lov = (Lov) lovIter.next();
    		 LovInfo lovExt  = lov.getLovInfo();
    		 if(lovExt != null){
    			 String  lovTypeName = lovExt.getTypeObject().getName();
    			 if(lovTypeName.equals("ListOfValuesString")){
    				 LovInfo.Usage lovUseType =  lovExt.getUsage();
    				 if(lovUseType == LovInfo.Usage.Exhaustive || lovUseType == LovInfo.Usage.Suggestive){
    					 checkLocalizableLov = true;
    					 break;
    				 }
    			 }  			 
    		 }
    	  }
    	}
		return checkLocalizableLov;
    }

	@Override
	public RuleCategory getNamingRuleCategory() {
		return m_ruleCategory;
	}
	@Override
	public String getRootLovPropertyName() {
		return m_rootPropName;
	}
	@Override
	public String getMaxValue() {
		return m_maxValue;
	}
	@Override
	public String getMinValue() {
		return m_minValue;
	}

    @Override
    public BasedOn getBasedOn(){
        return m_basedOn;
    }

	private boolean doesAnyNRWithCounterExists()
    {
        Iterator<NamingRule> iterator = m_namingRules.getAllElements().iterator();
        while (iterator.hasNext())
        {
            NamingRule nr = iterator.next();
            List<RulePattern> nRulePatterns = nr.getPatterns();
            Iterator<RulePattern> pattIterator = nRulePatterns.iterator();
            while (pattIterator.hasNext())
            {
                RulePattern rulePatt = (RulePattern) pattIterator.next();
                if (rulePatt.isAutogenerated())
                {
                    return true;
                }
            }
        }
        return false;
    }
    
}
