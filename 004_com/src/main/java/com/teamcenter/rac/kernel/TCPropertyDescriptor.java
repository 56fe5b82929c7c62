package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.log.TcLogger;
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

import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Provide information on managed properties (attached to business objects), held in
 * the client data model. Includes property names (internal and display), types,
 * values, length constraints and LOV information.
 *
 * @see com.teamcenter.rac.kernel.TCProperty
 */
public final class TCPropertyDescriptor implements Comparable, PropertyDescription
{
	private static final TcLogger m_tcLogger = TcLogger.getLogger(TCPropertyDescriptor.class);
    /**
     * Cached value of the TC_display_real_prop_names preference, shared by all descriptors. It
     * stays null until the first displayRealNames call.
     */
    private static Boolean displayPref;
	
    private static boolean displayRealNames()
    {
    	// The first call reads the preference and registers a change handler. Later calls only
    	// read the cached value.
    	if (displayPref == null)
    	{
            TCPreferenceService ps = OSGIUtil.getService(KernelPlugin.getDefault(), TCPreferenceService.class);
            setDisplayPref(ps);
            // Keep the cached preference in sync when the preference changes
            EventHandler callback = new EventHandler()
            {
                public void handleEvent(Event event)
                {
                    // The changed preference service is carried in the event's "event.source"
                    // property. It is read again from there rather than reusing the service
                    // fetched above.
                    setDisplayPref((TCPreferenceService)event.getProperty("event.source")); //$NON-NLS-1$
                }
            };
            // The topic carries the preference name, so only changes to TC_display_real_prop_names
            // refresh the cache.
            ClientEventDispatcher.addEventHandler(callback, "com/teamcenter/rac/kernel/TCPreferenceService/TC_display_real_prop_names"); //$NON-NLS-1$
    	}
        return displayPref.booleanValue();
    }
    
    private static void setDisplayPref(TCPreferenceService ps)
    {
    	displayPref = ps.getLogicalValue("TC_display_real_prop_names");
    }
    
    // the name of the property internally
    private final String m_name;
    // the name of the property as seen for display in the UI
    private final String m_displayName;

    // the data type of the property
    private int m_type;
    // one of the basic types for a property (attribute, reference, relation, runtime, ...
    private final int m_propType;

    // true if the property is an arrayed property
    private boolean m_array;

    // the TCComponentType that "owns" the property
    private TCComponentType m_typeComp;

    // the maximum length of the property (as a string)
    private int m_maxStringLength;

	// Flag to note data is cached
    //True in case when complete cache is loaded or when seciment LOV info has been retrieved
    private boolean m_cached = false;

    // the maximum size of an array
    private final int m_maxArraySize;
    
    private final int m_fieldType;
    private final String m_compoundObjType;
    private final int m_lovAttachmentsCategory;
    
    private ConditionChoices<Lov> m_lovs;
    private ConditionChoices<NamingRule> m_namingRules; 

    private final Map<String,String> m_constants;
    
    private final ConditionChoices<String> m_renderers;
    
    private final RuleCategory m_ruleCategory;
    private final String m_rootPropName; 
    private final String m_minValue; 
    private final String m_maxValue; 
    private final BasedOn m_basedOn;

	private static final String PROPERTY_CONST_SOURCEPROPERTYNAME = "SourcePropertyName"; //$NON-NLS-1$
	private static final String PROPERTY_CONST_REFERENCEDTYPENAME = "ReferencedTypeName"; //$NON-NLS-1$
	
	private static final String LO_PROPERTY_TYPE_MEMBER =  "member";  //$NON-NLS-1$
	private static final String LO_PROPERTY_TYPE_PRESENTED =  "presented";  //$NON-NLS-1$
    
    // package access only
    TCPropertyDescriptor(String name, String displayName, int type, int propType,
            int maxStringLength, boolean array, int maxArraySize,
            int fieldType, String compoundObjType,
            final int lovAttachmentsCategory, Map<String,String> constants, ConditionChoices<Lov> lovs, ConditionChoices<NamingRule> namingRules, ConditionChoices<String> renderers, RuleCategory namingRuleCategory, String minValue, String maxValue, BasedOn basedOn)
    {
        m_name = name;
        m_displayName = displayName;
        m_type = type;
        m_propType = propType;
        m_maxStringLength = maxStringLength;
        m_array = array;
        m_maxArraySize = maxArraySize;
        m_fieldType = fieldType;
        m_compoundObjType = compoundObjType;
        m_lovAttachmentsCategory = lovAttachmentsCategory;
        m_constants = constants;
        m_lovs = lovs;
        m_namingRules = namingRules;
        m_renderers = renderers;
        m_ruleCategory = namingRuleCategory;
		m_minValue = minValue;
		m_maxValue = maxValue;
		m_basedOn = basedOn;
        // A descriptor built with full data counts as cached, so checkCache loads nothing until
        // clearLovCache resets the flag.
        m_cached = true;

		// Root LOV property: the first dependant property of the first LOV choice, or this
		// property itself when that LOV has no dependants. It stays null when no LOV is attached.
		String rootPropName = null;
		if ( m_lovs != null ) 
		{
			Lov lov = m_lovs.peek();
			if ( lov != null ) 
			{
				final List<String> rootProps = lov.getDependantProperties();
				if ( rootProps.isEmpty() ) 
				{
					rootPropName = m_name;
				}
				else 
				{
					rootPropName = rootProps.get(0);
				}
			}
		}
		m_rootPropName = rootPropName;
    }
    
    /**
     * checkCache and completeLoadingCache both use the owning type, so it must be set before
     * either runs on an uncached descriptor.
     */
    void setComponentType(TCComponentType compType)
    {
        m_typeComp = compType;
    }

    /**
	 * Returns the property's internal name.
	 * 
	 * @return the property's name
	 * @see #getDisplayName
	 */
    public String getName()
    {
        return m_name;
    }
    
	/**
	 * Gets this property's display name
	 * 
	 * @return this property's display name
	 * @see #getName
	 */
	public String getDisplayName()
	{
        // When the preference is on, the UI shows internal names. toString, getUiName and
        // compareTo follow the same switch.
        if (displayRealNames())
        {
            return getName();
        }
		return m_displayName;
	}

	/**
	 * Gets this property's display name; same as {@link #getDisplayName()}
	 * 
	 * @return this property's display name
	 */
    @Override
    public String toString()
    {
		return getDisplayName();
	}

    /**
     * Gets this property's data type
     * 
     * @return this property's data type
     */   
	public int getType()
	{
		checkCache();
		return m_type;
	}

    public int getType2()
    {
        checkCache();
        return m_propType;
    }

    /**
     * Gets whether the property can be displayed
     *
     * @return True if the property can be displayed; false, otherwise
     * @see #isEnabled()
     * @see #isModifiable()
     */
    public boolean isDisplayable()
    {
        checkCache();
		return Property.parseBoolean(m_constants.get("displayable")); //$NON-NLS-1$
    }

    /**
     * Gets whether the property can be modified
     *
     * @return True if the property can be modified; false, otherwise
     * @see #isEnabled()
     */
    public boolean isModifiable()
    {
        checkCache();
		return Property.parseBoolean(m_constants.get("modifiable")); //$NON-NLS-1$
    }

    /**
     * Determines whether the property is a member property. <P>Presented and member 
     * properties are supported only for Variant Manager. <P>
     *
     * @return true, if the property represents VM no-presented properties; otherwise, false.
     */
    public boolean isMemberProperty() 
    {
        checkCache();
		return LO_PROPERTY_TYPE_MEMBER.equals(m_constants.get("LOPropType")); //$NON-NLS-1$
    }

    /**
     * Determines whether the property is presented property. <P>Presented and member 
     * properties are supported only for Variant Manager. <P>
     *
     * @return true, if the property represents VM presented properties; otherwise, false.
     */
    public boolean isPresentedProperty() 
    {
        checkCache();
		return LO_PROPERTY_TYPE_PRESENTED.equals(m_constants.get("LOPropType")); //$NON-NLS-1$
    }

    /**
     * Gets whether the property can be enabled
     *
     * @return True if the property is modifiable and editable; false, otherwise
     * @see #isModifiable()
     */
    public boolean isEnabled()
    {
        // Both flags are needed: a property that is modifiable but not editable is not enabled.
        // isModifiable performs the cache check.
        if (isModifiable() && Property.parseBoolean(m_constants.get("editable"))) //$NON-NLS-1$
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * Gets whether the property is required
     *
     * @return True if the property is required; false, otherwise
     */
    public boolean isRequired()
    {
        checkCache();
		return Property.parseBoolean(m_constants.get("required")); //$NON-NLS-1$
    }
    
    /**
     * Gets whether the property is automatically assignable
     *
     * @return True if the property is assignable, otherwise false
     */
    public boolean isAssignable()
    {
        checkCache();
		return Property.parseBoolean(m_constants.get("autoassignable")); //$NON-NLS-1$
    }
    /**
     * Checks the property if mandatory according to the naming rule context, 
     * if it is being used in a naming rule which has autogenerated pattern.
     * If the property does not have naming rule, then checks whether the property is 
     * assignable.
     * 
     * @return <code>true</code> if the property is mandatory,
     *         <code>false</code> otherwise.
     */
    private boolean isMandatoryInContextOfNR() 
    {
    	boolean isMandatoryInContext = false;
        if( getNamingRule() != null ) 
        {
        	isMandatoryInContext = doesAnyNRWithCounterExists();
        }
        else
        {
        	isMandatoryInContext = isAssignable();
        }
        
        return isMandatoryInContext;
	}

	/**
	 * Gets whether property is mandatory.
	 * <p>
	 * A property is mandatory if it is required and its value is not
	 * generated automatically: it is not used in a naming rule which has
	 * an autogenerated pattern or, without a naming rule, it is not
	 * assignable.
	 * </p>
	 * 
	 * @return True if the property is mandatory, otherwise false
	 */
	public boolean isMandatory()
    {
		checkCache();
   	
    	boolean isMandatory = false;
    	
    	if ( isRequired() && !( isMandatoryInContextOfNR() ) ) 
    	{
    		isMandatory = true;
    	}
    	return isMandatory;
     }
       

    /**
     * Gets whether the date property should show time fields in the control
     */
    public boolean isTimeVisible()
    {
        checkCache();
		// Type code 2 is the date type, as listed in toStringDebug. Every other type reports false
		// whatever the constant says.
		if (m_type != 2)
			return false;
		return Property.parseBoolean(m_constants.get("timeEnabled")); //$NON-NLS-1$
    }

    /**
     * Get the name of the referenced type of an object reference, i.e. the name
     * of the type which can be associated to the object reference property.
     *
     * @return the type name or null if it is not set
     */
	public String getReferencedTypeName() 
	{
        checkCache();
		return m_constants.get(PROPERTY_CONST_REFERENCEDTYPENAME);
	}

    /**
	 * Gets the maximum number of characters allowed in the string property
	 * 
	 * @return the maximum number of characters allowed in the string property
	 */
    public int getMaxStringLength()
	{
		checkCache();
		return m_maxStringLength;
	}

    /**
     * Gets the maximum size of the array for this property
     *
     * @return the maximum size of the array for this property
     */
    public int getMaxArraySize()
    {
        // The array size is final and set only in the constructor, so no cache check is needed
        // here.
        return m_maxArraySize;
    }

    /**
     * Gets the TCComponentType that owns this property.
     *
     * @return the type component associated with this property, this could be null.
     */
    public TCComponentType getTypeComponent()
    {
        return m_typeComp;
    }

    /**
     * Gets whether this property can hold many values
     *
     * @return True if this property can hold many values; false, otherwise
     */
    public boolean isArray()
    {
        checkCache();
        return m_array;
    }

	/**
	 * Gets the {@link com.teamcenter.rac.kernel.TCComponentListOfValues
	 * TCComponentListOfValues} that is attached to this property.
	 * 
	 * @return the {@link com.teamcenter.rac.kernel.TCComponentListOfValues TCComponentListOfValues} 
	 *         for the LOV attached to this property, or null if there is none
	 */
	public TCComponentListOfValues getLOV()
	{
		checkCache();
		Lov loVs = getLovReference();
        if (loVs == null)
        {
            return null;
        }
		// The coordinated flag is copied onto the LOV info on each call, from the style of the
		// first LOV choice.
		ListOfValuesInfo lovInfo = (ListOfValuesInfo) loVs.getLovInfo();
		lovInfo.setIsCoordinatedLov( loVs.getStyle() == Lov.Style.Coordinated );
		
		return lovInfo.askOwningLOV();
	}

	@Override
	public Lov getLovReference() 
	{
		// Only the first LOV choice is returned, even when several choices exist.
		return m_lovs != null? m_lovs.getFirst() : null;
	}
	
	 /**
     * Identifies whether or not this property has list of values attached to it
     *
     * @return True if this property has list of values attached to it, otherwise false
     */
	public boolean hasLOVAttached()
	{
        // True when any LOV choice exists, not only the first one that getLovReference returns.
        if  (m_lovs != null && m_lovs.getAllElements().size() > 0 )
        {
            return true;
        }
        else
        {
            return false;
        }
	}
	
    public String getLOVUid()
    {
    	return getLovUid();
    }
    
    /**
     * Setting an LOV this way is not supported: the call always logs the error and throws
     * IllegalArgumentException.
     */
    public void setLOV(TCComponentListOfValues lov, int attachmentOrder, int parentNumber, boolean includeDescription)
    {
    	IllegalArgumentException e = new IllegalArgumentException("This TCPropertyDescriptor.setLOV method should not be called anymore."); //$NON-NLS-1$
    	m_tcLogger.error(e.getMessage(), e);
        throw e;
    }


    /**
     * Identifies whether or not this property is of the specified
     * property type.
     *
     * @param type the property type to test
     *
     * @return True if this property is of the specified type,otherwise false
     */
    public boolean isType(int type)
    {
		checkCache();
		return (m_type == type);
	}
    
    /**
     * Loads the property descriptor cache of the owning type when this
     * descriptor is not cached.
     */
	private void checkCache()
    {
        // Loading covers every property descriptor of the owning type, not just this one.
        // m_typeComp must be set by then.
        if (!m_cached) {
			m_typeComp.loadAllPropertyDescriptorsCache();
        }
    }
    
    /** 
     * For internal use only. Marks this descriptor as not cached so that its
     * data is loaded again on next access.
     */
    public void clearLovCache()
    {
    	// Only the flag is reset; LOVs and constants stay until the next load replaces them.
    	m_cached = false;
    }
        
    // package access only
    void completeLoadingCache(int type, boolean isArray, boolean modifiable, boolean displayable,
            boolean editable, boolean required, String lovName, int lovFlags,
            String[] inputListProps, int maxStringLength)
    {
        m_type = type;
        m_array = isArray;
		m_constants.put("modifiable", Property.toBooleanString(modifiable)); //$NON-NLS-1$
		m_constants.put("displayable", Property.toBooleanString(displayable));//$NON-NLS-1$
		m_constants.put("editable", Property.toBooleanString(editable)); //$NON-NLS-1$
		m_constants.put("required", Property.toBooleanString(required)); //$NON-NLS-1$
        m_maxStringLength = maxStringLength;
        // Intialize the LOVs and naming rules to empty collections.
		m_lovs = new ConditionChoices<Lov>();
		m_namingRules = new ConditionChoices<NamingRule>();
        if (lovName != null)
        {
			// With lovFlags 3 the LOV is coordinated; with lovFlags 1 it is standard.
			Lov.Style style = Lov.Style.Standard;
			// Bit 2 of the LOV flags marks a coordinated LOV
			if(  (lovFlags & 2) == 2 ) {
				style = Lov.Style.Coordinated;
			}
  
			final List<String> dependantProps = new ArrayList<String>();
			final List<Lov.Style> styles = new ArrayList<Lov.Style>();
			// Each dependant property gets the same style, so both lists keep equal length.
			// inputListProps must not be null when an LOV name is given.
			for ( int i = 0; i < inputListProps.length; i++ ) {
				dependantProps.add( inputListProps[i] );
				styles.add( style );
			}
			
			// Without other dependencies the property itself is the only dependant
			if ( dependantProps.isEmpty() ) 
			{
				dependantProps.add( m_name );
				styles.add( style );
			}
			
            // The LOV is keyed by the owning type's name and this property's name, and uses the
            // owning type's session connection.
            Lov loV = new DynamicLov(lovName, null, lovFlags, dependantProps, styles,
				this.m_typeComp.getName(), this.m_name, 
				this.m_typeComp.getSession().getSoaConnection() );
            m_lovs.addChoice(loV);
        }
        m_cached = true;
    }
    
    /**
     * Compares the display name of this TCPropertyDescriptor with the display name of
     * <code>obj</code> if it is a TCPropertyDescriptor, otherwise with its string form.
     *
     * @param obj the object to be compared with this TCPropertyDescriptor
     *
     * @return the result of comparing the display names
     */
    public int compareTo(Object obj)
    {
        // Ordering uses display names, which follow the preference, while equals uses internal
        // names. Two descriptors with the same display name compare as 0 even when equals says
        // they differ.
        if (obj instanceof TCPropertyDescriptor)
            return getDisplayName().compareTo(((TCPropertyDescriptor) obj).getDisplayName());
        else
            return getDisplayName().compareTo(obj.toString());
    }
    
    /*
     * Gets the order of this property's LOV attachment
     * @return the order of LOV Attachment for this property
     */
    public int getLOVAttachedOrder() {
    	checkCache();
		// Order, parent number and the attachment flags below are all decoded from the attached
		// specifier. That specifier is 0 when no LOV is attached.
		return TCComponentListOfValues.askOrderFromSpecifier( getAttachedSpecifier() );
    }


    /*
     * Gets the parent number of this property's LOV attachment
     * @return the parent number for LOV Attachment for this property
     */
    public int getLOVAttachedParentNumber() {
		checkCache();
    	return TCComponentListOfValues.askParentNumFromSpecifier( getAttachedSpecifier() );
    }
    
    /**
     * Gets whether this property's LOV attachment is a description attachment or not.
     * @return true if description attached otherwise false
     */
    public boolean isDescriptionAttachment() {
		checkCache();
        return TCComponentListOfValues.askDescAttachFromSpecifier( getAttachedSpecifier() );
    }
 
    /**
     * Gets whether this property's LOV attachment is an interdependent attachment or not.
     *
     * @return true if interdependent attached otherwise false
     */
    public boolean isInterdepenentAttachment() {
		checkCache();
		return TCComponentListOfValues.askIsInterdependentFromSpecifier( getAttachedSpecifier()  );
    }
    
    /**
     * Compares two TCPropertyDescriptor objects for equality. The two objects are
     * considered equal if they have the same internal name.
     *
     * @param obj the object to be compared for equality with this TCPropertyDescriptor
     *
     * @return true if the two objects are equal; otherwise false
     */
    public boolean equals(Object obj)
    {
        boolean isEquals = false;

        if (this == obj) {
            isEquals = true;
        } else {
            if (obj instanceof TCPropertyDescriptor) {
                TCPropertyDescriptor other = (TCPropertyDescriptor) obj;

                // Only the internal name counts: descriptors with the same name from different
                // owning types are equal. hashCode uses the same name, so the two stay consistent.
                if ((other.getName().equals(getName())) ) {
                    isEquals = true;
                }
            }
        }

        return isEquals;
    }

    /**
     * Returns the hash code value for this object
     *
     * @return the hash code value for this object
     */
    public int hashCode()
    {
        return getName().hashCode();
    }

    /**
     * Gets a list of Property IDs that this property is cordinate with
     * @return String[] array of Property IDs
     */
    public String[] getInterdependentPropertyNames()
    {
        checkCache();
        Lov lov = getLovReference();
        if ( lov != null ) 
        {
        	List<String> deps = lov.getDependantProperties();
        	// These are the dependants of the first LOV choice only. Without an LOV the result is
        	// an empty array, never null.
        	return deps.toArray( new String[deps.size()] );
        }
        return new String[0];
    }

    boolean isCached()
    {
        return m_cached;
    }

    /**
     * Gets the display value for the initial value of this property
     *
     * @return the display value for the initial value of this property
     */
    public String getInitialDisplayValue()
    {
		return m_constants.get("initialValueDisplay"); //$NON-NLS-1$
    }


    /**
     * Gets the value for the initial value of this property
     *
     * @return the value for the initial value of this property
     */
    public String getDefaultValue()
    {
		return m_constants.get("initialValue"); //$NON-NLS-1$
    }

    /**
     * Gets the initial date value of this property.
     */
    public String getDefaultValueForDate()
    {
		return m_constants.get("initialValueDate"); //$NON-NLS-1$	        	
    }

    /**
     * Sets the initial value of this property to the string form of the given value
     */
    public void setDefaultValue(Object dateTime)
    {
        // A null value leaves the initial value unchanged. Any other value is stored as its string
        // form.
        if(dateTime != null)
        {
			m_constants.put("initialValue", dateTime.toString());        	     //$NON-NLS-1$
        }
    }

    /** 
     * Get the Attached specifier of this property.  
     *
     * @return the Attached specifier, 0 if this property does not have a LOV Attached
     */
    @Override
    public int getAttachedSpecifier() {
		checkCache();
		Lov lov = getLovReference();
		return lov != null ? lov.getSpecifier() : 0 ;
    }

    @Override
    public String getLovTypeUid() 
    {
    	Lov loV = getLovReference();
    	if ( loV == null ) 
    	{
    		return null;
    	}
    	// Unlike most getters, this one does no cache check.
    	return loV.getLovInfo().getTypeObject().getUid();
    }
    
    @Override
    public String getLovUid() 
    {
    	Lov loV = getLovReference();
    	if ( loV == null ) 
    	{
    		return null;
    	}
    	return loV.getUid();
    }

    @Override
    public int getMaxLength() 
    {
    	// Unlike getMaxStringLength, this skips checkCache, so it may return the value from before
    	// the type's descriptors are loaded.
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
    	return m_propType;
    }
    
    @Override
    public int getServerType() 
    {
    	// Returns m_type without a cache check, unlike getType.
    	return m_type;
    }

    @Override
    public String getTypeUid() 
    {
    	if ( m_typeComp != null ) 
    	{
    		return m_typeComp.getUid();
    	}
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
    	if( m_namingRules != null ) 
    	{
    		return m_namingRules.getFirst();
    	}
    	return null;
    }

	public int getFieldType() 
	{
		return m_fieldType;
	}
	
	public String getCompoundObjectType() 
	{
		return m_compoundObjType;
	}

	public int getLovCategory() 
	{
		// Always 0, whatever m_lovAttachmentsCategory holds.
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
		return m_constants.get( PROPERTY_CONST_SOURCEPROPERTYNAME );
	}

	public Object toStringDebug() 
	{
		final StringBuilder sb = new StringBuilder();
		sb.append( "    PROPERTY," ); //$NON-NLS-1$
		sb.append( getName() ); sb.append( ',' );
		sb.append( getDisplayName() ); sb.append( ',' );
		sb.append( getDefaultValue() ); sb.append( ',' );
		// Maps the data type code to its name. Codes outside 0 to 15 print NOT SET.
		switch ( getType() ) 
		{
		case 0: sb.append( "untyped" ); break; //$NON-NLS-1$
		case 1: sb.append( "char" ); break; //$NON-NLS-1$
		case 2: sb.append( "date" ); break; //$NON-NLS-1$
		case 3: sb.append( "double" ); break; //$NON-NLS-1$
		case 4: sb.append( "float" ); break;  //$NON-NLS-1$
		case 5: sb.append( "int" ); break;  //$NON-NLS-1$
		case 6: sb.append( "logical" ); break;  //$NON-NLS-1$
		case 7: sb.append( "short" ); break;  //$NON-NLS-1$
		case 8: sb.append( "string" ); break;  //$NON-NLS-1$
		case 9: sb.append( "typed_reference" ); break;  //$NON-NLS-1$
		case 10: sb.append( "untyped_reference" ); break;  //$NON-NLS-1$
		case 11: sb.append( "external_reference" ); break;  //$NON-NLS-1$
		case 12: sb.append( "note" ); break;  //$NON-NLS-1$
		case 13: sb.append( "typed_relation" ); break;  //$NON-NLS-1$
		case 14: sb.append( "untyped_relation" ); break;  //$NON-NLS-1$
		case 15: sb.append( "long_string" ); break;  //$NON-NLS-1$
		default: sb.append( "NOT SET" ); break;  //$NON-NLS-1$
		}
		sb.append( ',' );
		switch ( getType2() )
		{
		case 0: sb.append( "unknown" ); break;  //$NON-NLS-1$
		case 1: sb.append( "attribute" ); break;  //$NON-NLS-1$
		case 2: sb.append( "reference" ); break;  //$NON-NLS-1$
		case 3: sb.append( "relation" ); break;  //$NON-NLS-1$
		case 4: sb.append( "compound" ); break;  //$NON-NLS-1$
		case 5: sb.append( "runtime" ); break;  //$NON-NLS-1$
		default: sb.append( "NOT SET" ); break;  //$NON-NLS-1$
		}
		sb.append( ',' );
		sb.append( isArray() ); sb.append( ',' );
		sb.append( isCached() ); sb.append( ',' );
		sb.append( isDisplayable() ); sb.append( ',' );
		sb.append( isEnabled() ); sb.append( ',' );
		sb.append( isModifiable() ); sb.append( ',' );
		sb.append( isRequired() ); sb.append( ',' );
		sb.append( getMaxArraySize() ); sb.append( ',' );
		sb.append( getFieldType() ); sb.append( ',' );
		sb.append( getCompoundObjectType() );
		sb.append( "\n" ); //$NON-NLS-1$
		// The LOV block is written only when the first LOV has a non-empty UID.
		if ( getLOVUid() != null && ! getLOVUid().isEmpty() ) 
		{
			sb.append( "        LOV-ATTACHMENT," ); //$NON-NLS-1$
			sb.append( getAttachedSpecifier() ); sb.append( ',' );
			sb.append( isInterdepenentAttachment() ); sb.append( ',' );
			sb.append( isDescriptionAttachment() ); sb.append( ',' );
			sb.append( getLOVAttachedOrder() ); sb.append( ',' );
			sb.append( getLOVAttachedParentNumber() ); sb.append( ',' );
			String[] propDeps = getInterdependentPropertyNames();
			for ( int i = 0; i < propDeps.length; i++ ) 
			{
				sb.append( ',' );
				sb.append( propDeps[i] );
			}
			sb.append( "\n" ); //$NON-NLS-1$
			TCComponentListOfValues imlov;
			try {
				imlov = getLOV();
				sb.append( imlov.getListOfValues().toStringDebug( "        " ) ); //$NON-NLS-1$
			} catch ( TCException e ) {
				sb.append( "            LOV-INFO," ).append( e.getMessage() ).append("\n");  //$NON-NLS-1$ //$NON-NLS-2$
			}				
		}		
		return sb.toString();
	}
	
	//Returns object based LOV state.
	public boolean isAttachedWithObjectBasedLOVs() 
	{
    	// The stored category is compared with the ordinal of PROP_objectBasedLovs.
    	if ( TCProperty.LOVCategory.PROP_objectBasedLovs.ordinal() == m_lovAttachmentsCategory )
    	{
    		return true;
    	}
    	return false;
	}

	/**
	 * Get the localizable constant
	 * @return true if the data is localizable
	 */
	public boolean isLocalizable()
	{
		return Property.parseBoolean( m_constants.get( "localizable" ) );
	}

	
	/**
	 * Get the property constant
	 * @param name the name of the constant
	 * @return the value of the constant, or null if it is not set
	 */
	public String getConstant( String name )
	{
		return m_constants.get( name );
	}

	@Override
	public String getRenderer()
	{
		return m_renderers == null? null : m_renderers.getFirst();
	}

	// True if an exhaustive or suggestive string LOV is attached
	public boolean isAttachedWithLocalizableLOVs()
	{
    	if( m_lovs != null )
    	{
    		for ( Lov lov : m_lovs.getAllElements() ) 
    		{
    			LovInfo loVInfo = lov.getLovInfo();
    	    	if(loVInfo != null) {
    	    		// Only LOVs of type ListOfValuesString count. The first exhaustive or
    	    		// suggestive one ends the search.
    	    		if(loVInfo.getTypeObject().getName().equals("ListOfValuesString")) { //$NON-NLS-1$
    	    			if( loVInfo.getUsage() == LovInfo.Usage.Exhaustive||
    	    			    loVInfo.getUsage() == LovInfo.Usage.Suggestive ) {
    	    				return true;
    	    			}
    	    		}
    	    	}
    		}
    	}
    	return false;		
	}

	@Override
	public RuleCategory getNamingRuleCategory() 
	{
		return m_ruleCategory;
	}
	
	@Override
	public String getRootLovPropertyName() 
	{
		return m_rootPropName;
	}

	@Override
	public String getMaxValue()
	{
		return m_maxValue;
	}

	@Override
	public String getMinValue()
	{
		return m_minValue;
	}

	@Override
	public BasedOn getBasedOn()
	{
		return m_basedOn;
	}
	
    public List<String> getAllApplicableNamingRulesWithCounter() 
    {
    	List<String> autoGenaratedPatterns = new ArrayList<String>();
        if( m_namingRules != null ) 
        {
        	List<NamingRule> namingRuleList = m_namingRules.getAll();
        	for( NamingRule namingRule : namingRuleList )
        	{
        		for( RulePattern rulePattern : namingRule.getPatterns())
        		{
        			if(rulePattern.isAutogenerated())
        			{
        				autoGenaratedPatterns.add(rulePattern.getPattern());
        			}
        		}
        	}
        }
        
        return autoGenaratedPatterns;
    }
    
    public List<NamingRule> getAllApplicableNamingRules()
    {
    	if( m_namingRules != null )
    	{
    		return m_namingRules.getAll();
    	}
    	
    	// Returns null rather than an empty list when no naming rules are set.
    	return null;
    }
    
    private boolean doesAnyNRWithCounterExists() 
    {
    	boolean anyNRWithCounterExists = false;
    	
		// Callers must ensure m_namingRules is non-null. isMandatoryInContextOfNR calls this only
		// after getNamingRule returned a rule.
		for( NamingRule namingRule : m_namingRules.getAllElements() ) 
		{
			for( RulePattern rulePattern : namingRule.getPatterns() ) 
			{
				// Once an autogenerated pattern is found, the rest of the patterns need no check.
				if( rulePattern.isAutogenerated() ) 
				{
					anyNRWithCounterExists = true;
					break;
				}
			}// end of for loop for rule patterns
			
			// If naming rule with counter found, no need to check the rest of Naming Rules.
			if( anyNRWithCounterExists ) 
			{
				break;
			}
		}// end of for loop for Naming Rules
		
		return anyNRWithCounterExists;
	}
}
