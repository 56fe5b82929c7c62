package com.teamcenter.rac.common.create;

import com.teamcenter.rac.kernel.BOCreatePropertyDescriptor;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Implements the IBOCreateDefinition interface.  This is utilized by the BOCreateDefinitionFactory
 * to construct the model for Business Object Create.
 */

public class BOCreateDefinition implements IBOCreateDefinition 
{
    /** The list of BO CreatePropertyDescriptor objects */
	private List<BOCreatePropertyDescriptor> m_createPropDescriptors;
	
    /** The secondary BO CreateDefinition objects, keyed by property name */
	private Map<String,List<IBOCreateDefinition>> m_secondaryCreateDefinitions;

	private boolean m_isCompoundObject = false;

	private boolean m_isRequired = false;

	private boolean m_isArray = false;

	private String m_compoundingContext;
	
	private String m_context;

	private String m_parentContext;

	/** The TCComponentType for this BO create object. */
	private TCComponentType  m_createInputType;

	/** The TCComponentType for the owning business object. */
	private TCComponentType  m_boOwningType;
	
	/** The run time type name for this BO create object. */
	private String m_runTimeTypeName;

    /** 
     * Gets the business object type name for this definition.
     * @return the business object type name
     */
	@Override
	public String getTypeName()
	{
		// Null when the owning type could not be resolved in setCreateInputType.
		String boName = null; 
		if (m_boOwningType != null)
		{
			boName = m_boOwningType.getName();
		}
		return boName;
	}

    /** 
     * Gets the create property descriptors for this definition.
     * @return the create property descriptors
     */
	@Override
	public List<BOCreatePropertyDescriptor> getCreatePropertyDescriptors() 
	{
		return m_createPropDescriptors;
	}

    /** 
     * Gets the create property descriptors for this definition minus the ones we pass
     * @return the create property descriptors
     */
	@Override
	public List<BOCreatePropertyDescriptor> getCreatePropertyDescriptors(List<String> propsToRemove)
	{
		// Always returns a new list, so removing entries never changes the cached descriptor list.
		// It is empty when this definition has no descriptors.
		List<BOCreatePropertyDescriptor> crPrDesc = new ArrayList<BOCreatePropertyDescriptor>(0);
		
		if (m_createPropDescriptors != null && m_createPropDescriptors.size() > 0) 
		{			
			for (BOCreatePropertyDescriptor boCrPrDesc : m_createPropDescriptors)
			{
				// propsToRemove must not be null. Matching is by exact property name.
				if (!propsToRemove.contains(boCrPrDesc.getPropertyDescriptor().getName())) {
					crPrDesc.add(boCrPrDesc);
				}
			}			
		}
		return crPrDesc;
	}

    /** 
     * Gets the secondary create definitions (CompoundCreateInput) for this definition.
     * @return the secondary create definitions mapped by property name 
     */
	@Override
	public Map<String,List<IBOCreateDefinition>> getSecondaryCreateDefinitions() 
	{
		return m_secondaryCreateDefinitions;
	}

    /** 
     * Gets the secondary create definition for the property.  A secondary create definitions
     * is in essence a CompoundCreateInput.  This could be a list of objects if had an 
     * array of compound creates.
     * @param propName - the compounding property
     * @return the secondary create definitions.  The list of objects represented by this 
     * create definition.  If not a compound create, then null.
     */
	@Override
	public List<IBOCreateDefinition> getSecondaryCreateDefinition(String propName) 
	{
		// Null before init has run; after populateDefinition the map always exists.
		if (m_secondaryCreateDefinitions != null)
			return m_secondaryCreateDefinitions.get(propName);
		return null;
	}


    /**
     * Gets SecondaryCreatePropertyDescriptors. This is like getting the
     * PropDescriptors of property(Compound create) of current type.
     * 
     */
    @Override
    public List<BOCreatePropertyDescriptor> getSecondaryCreatePropertyDescriptors(String propName)
    {
        if (m_secondaryCreateDefinitions != null)
        {
            // Only the first definition in the list is consulted, even for array compounds.
            List<IBOCreateDefinition> secondayBoCrePropDecriptor = m_secondaryCreateDefinitions.get(propName);
            if (secondayBoCrePropDecriptor != null && secondayBoCrePropDecriptor.size() > 0)
            {
                return secondayBoCrePropDecriptor.get(0).getCreatePropertyDescriptors();
            }
            else
            {
                return null;
            }
        }
        else
        {
            return null;
        }
    }
    
	@Override
	public boolean isRequired() 
	{
	    return m_isRequired; 
    }

	@Override
	public boolean isArray() 
	{
	    return m_isArray; 
    }

    @Override
    public String getCompoundingContext() 
    {
        return m_compoundingContext; 
    }

    @Override
    public boolean isCompoundObject()
    {
        return m_isCompoundObject; 
    }
    
    @Override
    public String getContext()
    {
       return m_context;
    }

    @Override
    public String getParentContext()
    {
        return m_parentContext;
    }

    public void setContext( String context )
    {
        m_context = context;
    }

    public void setParentContext( String parentContext )
    {
       m_parentContext = parentContext;
    }

	/**
	 * Initialize the BO Create definition with the incoming type component
	 * @param tcType the TCComponentType to build BO Create defintion for.
	 */
	@Override
	public void init(TCComponentType tcType) 
	{
        // Must run before populateDefinition, which reads the owning type through getTypeComponent
        // when it decides whether to strip form properties.
        setCreateInputType( tcType );
        m_isCompoundObject = false; // default value it to false.
		populateDefinition( tcType);
	}

	/**
     * Initializer for Compound create where the definition takes context,
     * isCompound, isRequired, isArray etc from the parent's PropertyDescriptor
     * @param tpDesc the compounding property descriptor
     * @param session the session used to look up the compound type
     */
    private void init(TCPropertyDescriptor tpDesc, TCSession session)
	{
        // Any failure is logged and swallowed. The caller still adds this definition to its
        // parent, possibly with no type or descriptors.
        try
        {
            String objectType = tpDesc.getCompoundObjectType();
            TCComponentType tctype = session.getTypeService().getTypeComponent( objectType);
            setCreateInputType( tctype );
            // The context is the source property name, falling back to the compounding property's
            // own name when there is none.
            String context = tpDesc.getSourcePropertyName();
            if( context == null )
            {
                context = tpDesc.getName();
            }
            setContext( context );
            setParentContext( "CompoundObject" );
            setRequired( tpDesc.isRequired() );
            setArray( tpDesc.isArray() );
            // Set before populateDefinition, so nested compounds of this definition see it already
            // marked as compound.
            m_isCompoundObject = true;           
            populateDefinition( tctype);
        }
        catch (Exception e)
        {
            Logger logger = Logger.getLogger( BOCreateDefinition.class );
            logger.error( e.getLocalizedMessage(), e);
        }
    }

	/**
	 * @param compoundInputType the createInputType to set
	 */
	private void setCreateInputType(TCComponentType compoundInputType) 
	{
		m_createInputType = compoundInputType;
		// The session comes from the input type, so a null compoundInputType fails here before the
		// try block.
		TCSession session = m_createInputType.getSession();
		String owningType;
        try
        {
            // On TCException the previous owning type is kept, which is null for a fresh
            // definition.
            owningType = compoundInputType.getOwningType();
    		m_boOwningType = session.getTypeComponent(owningType);
        }
        catch (TCException e)
        {
            Logger logger = Logger.getLogger( BOCreateDefinition.class );
            logger.error( e.getLocalizedMessage(), e);
        }
	}

	/**
     * Sets the isRequired flag.
     */
    protected void setRequired( boolean isRequired )
    {
        m_isRequired = isRequired;
    }
    
    /**
     * Sets the isArray flag.
     */
	protected void setArray( boolean isArray )
    {
        m_isArray = isArray;
    }

    /**
     * Sets the compounding Context
     */
	protected void setCompoundingContext( String compoundingContext )
    {
        m_compoundingContext = compoundingContext;
    }

    /**
     * Sets the isCompoundObject flag.
     */
    protected void setIsCompoundObject (boolean isCompoundObject)
    {
        m_isCompoundObject = isCompoundObject;
    }


    /**
	 * Populate this Definition with the PropertyDescriptors of the incoming type.
	 * @param tcType the create input type.
	 */
	private void populateDefinition( TCComponentType tcType) 
	{
        // Rebuilds both collections from scratch, so calling this again discards earlier
        // descriptors and secondary definitions.
        TCPropertyDescriptor tcPropDescs[] = tcType.getPropertyDescriptors();
        m_createPropDescriptors = new ArrayList<BOCreatePropertyDescriptor>(0);
        m_secondaryCreateDefinitions = new LinkedHashMap<String,List<IBOCreateDefinition>>(0);

        for( TCPropertyDescriptor tpDesc : tcPropDescs )
        {
            // Non-displayable descriptors are skipped entirely and appear in neither collection.
            if (tpDesc.isDisplayable())
			{
                // compound field with compound input server type, or compound server type
                if( (tpDesc.getFieldType() == 2 && tpDesc.getServerPropertyType() == 6)
                        || tpDesc.getServerPropertyType() == 5 )
                {

                    //get the type for this compound object
                    String compType = tpDesc.getCompoundObjectType();
                    // A compound property with no compound type is treated as an ordinary create
                    // property.
                    if(compType == null || compType.isEmpty())
                    {
                        BOCreatePropertyDescriptor propDesc = new  BOCreatePropertyDescriptor(tpDesc);
                        m_createPropDescriptors.add(propDesc);
                    }
                    else
                    {
                        // Keyed by property name in descriptor order, since the map is a
                        // LinkedHashMap. A repeated name appends to the existing list instead of
                        // replacing it.
                        List<IBOCreateDefinition> cmpndDefList = m_secondaryCreateDefinitions.get( tpDesc.getName() );
                        if (cmpndDefList == null)
                        {
                            cmpndDefList = new ArrayList<IBOCreateDefinition>();
                            m_secondaryCreateDefinitions.put( tpDesc.getName(), cmpndDefList );
                        }

                        BOCreateDefinition compoundDefinition = new BOCreateDefinition();
                        compoundDefinition.init( tpDesc, tcType.getSession());
                        //get the owning type for this
                        TCComponentType owningType = this.getTypeComponent();
                        boolean isFormType = false;
                        try
                        {
                            // Only compounds under an Item or ItemRevision owner have their name
                            // and description fields stripped.
                            isFormType = owningType != null && (owningType.isTypeOf( "Item" ) || owningType.isTypeOf("ItemRevision"));
                            if (isFormType){
                                removeProperties(compoundDefinition);
                            }
                        }
                        catch(TCException err)
                        {
                            Logger logger = Logger.getLogger( BOCreateDefinition.class );
                            logger.error( err.getLocalizedMessage(), err);
                        }
                        
                        cmpndDefList.add( compoundDefinition );
                    }
                }
                else 
                {
                    BOCreatePropertyDescriptor propDesc = new  BOCreatePropertyDescriptor(tpDesc);
                    m_createPropDescriptors.add(propDesc);
                }
            }
		}
	}






    /**
     * Edits the compound definition's own descriptor list in place. It only acts when the compound
     * type is a Form; a TCException during the type check is logged and leaves the list untouched.
     */
    private void removeProperties(BOCreateDefinition compoundCreateDef)
    {

        TCComponentType tcType = compoundCreateDef.getTypeComponent();
        boolean isFormType = false;
        try
        {
            isFormType = tcType.isTypeOf("Form");
        }
        catch(TCException err)
        {
            Logger logger = Logger.getLogger( BOCreateDefinition.class );
            logger.error( err.getLocalizedMessage(), err);
        }

        if (isFormType)
        {
            // Iterator removal is required here because the list is being modified while it is
            // traversed.
            Iterator iter = compoundCreateDef.getCreatePropertyDescriptors().iterator();
            while (iter.hasNext())
            {
                BOCreatePropertyDescriptor crPropDesc = (BOCreatePropertyDescriptor)iter.next();
                TCPropertyDescriptor propDesc = crPropDesc.getPropertyDescriptor();

                if (propDesc.getName().equals("object_name") || propDesc.getName().equals("object_desc"))
                {
                    iter.remove();
                }
            }
        }
        else{
            return;
        }

    }

    /**
	 * Get the TCSession for this business object.
	 */
	@Override
	public TCSession getSession() 
	{
		TCSession session = null;
		// Null when no owning type was resolved.
		if (m_boOwningType != null)
			session =  m_boOwningType.getSession();
		return session;
	}

	/**
     * Get the TCComponentType for the business object for this create definition.
     */
	@Override
	public TCComponentType getTypeComponent() 
	{
		return m_boOwningType;
	}
	
    /**
     * Get the display business object type name for this definition.
     */
	@Override
	public String getDisplayTypeName() 
	{
        String boDisplayTypeName = null; 
        if (m_boOwningType != null)
        {
        	boDisplayTypeName = m_boOwningType.getDisplayTypeName();
        }
        return boDisplayTypeName;
	}

	
    @Override
    public List<BOCreatePropertyDescriptor> getRequiredCreatePropertyDescriptors()
    {
        List<BOCreatePropertyDescriptor> requiredPropDesc = new ArrayList<BOCreatePropertyDescriptor>();

        getRequiredCreatePropertyDescriptors(this, requiredPropDesc);

        return requiredPropDesc;

    }

    /**
     * Collects mandatory descriptors depth-first: first this definition's own, then each compound
     * property's in map order.
     */
    protected void getRequiredCreatePropertyDescriptors(IBOCreateDefinition currDef, List<BOCreatePropertyDescriptor> requiredPropDesc)
    {

        List<BOCreatePropertyDescriptor> currentCreateProperties = currDef.getCreatePropertyDescriptors();

        if (currentCreateProperties != null && !currentCreateProperties.isEmpty())
        {
            for (BOCreatePropertyDescriptor currBOPropDesc : currentCreateProperties)
            {
                TCPropertyDescriptor propDesc = currBOPropDesc.getPropertyDescriptor();
                boolean isRequired = propDesc.isMandatory();
                if (isRequired)
                {
                    requiredPropDesc.add(currBOPropDesc);
                }
            }
        }

        Map<String, List<IBOCreateDefinition>> secondaryCompoundCreate = currDef.getSecondaryCreateDefinitions();
        if (secondaryCompoundCreate != null && !secondaryCompoundCreate.isEmpty())
        {
            Set<String> compoundPropertyNames = secondaryCompoundCreate.keySet();
            Iterator<String> ite = compoundPropertyNames.iterator();
            while (ite.hasNext())
            {
                String propName = ite.next();
                List<IBOCreateDefinition> currSecondaryCreateDefList = secondaryCompoundCreate.get(propName);
                // Lists in the map are never empty because populateDefinition adds a definition
                // right after creating the list. Only the first entry is walked, and dataset-typed
                // compounds are skipped.
                if ( currSecondaryCreateDefList.get( 0 ).getTypeComponent() instanceof TCComponentDatasetType )
                           continue;

                getRequiredCreatePropertyDescriptors(currSecondaryCreateDefList.get(0), requiredPropDesc);
            }
        }
    }

    
	public String getRunTimeTypeName() {
		return m_runTimeTypeName;
  	}
	
  	protected void setRunTimeTypeName(String runTimeTypeName) {
		this.m_runTimeTypeName = runTimeTypeName;
	}
  	
  	
	public void updateRunTimeBOCreateDefinition(String runTimeTypeName) 
  	{
		setRunTimeTypeName(runTimeTypeName);
  		// getSession still uses the current owning type here, before setCreateInputType replaces
  		// it below.
  		BOCreateDefinitionFactory boFactory = BOCreateDefinitionFactory.getInstance();
		BOCreateDefinition boCreateDef = (BOCreateDefinition)boFactory.getCreateDefinition(getSession(),runTimeTypeName);
	  	setCreateInputType(boCreateDef.m_createInputType);
  		// The descriptor list and secondary map are shared with the cached runtime-type
  		// definition, not copied. Changes to either are visible through both.
  		this.m_createPropDescriptors = boCreateDef.m_createPropDescriptors;
		this.m_secondaryCreateDefinitions = boCreateDef.m_secondaryCreateDefinitions;
	}
}
