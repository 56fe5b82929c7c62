/*
 * Builds and holds the creation metadata for one business object type, taken from that type's
 * CreateInput type. It keeps the displayable property descriptors and, for each compound property,
 * a nested definition built the same way. The public init records the CreateInput type and the
 * type that owns it. populateDefinition then walks the input type's displayable descriptors: plain
 * ones go into the descriptor list, and compound references become child definitions keyed by
 * property name. Each child is built through the private init, which also copies context, required
 * and array flags from the referring descriptor. Readers such as
 * getRequiredCreatePropertyDescriptors walk this tree later, and updateRunTimeBOCreateDefinition
 * swaps the contents for those of another type's cached definition.
 */
package com.teamcenter.rac.common.create;

import com.teamcenter.rac.kernel.BOCreatePropertyDescriptor;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class BOCreateDefinition implements IBOCreateDefinition
{
    /**
     * Descriptors of non-compound displayable properties, in the order the CreateInput type lists
     * them. It is null until populateDefinition creates it.
     */
    private List<BOCreatePropertyDescriptor>                 m_createPropDescriptors;
    /**
     * Maps each compound property name to its child definitions. It is a LinkedHashMap, so
     * iteration follows the CreateInput type's property order. populateDefinition adds one child
     * per descriptor, so a list holds more than one entry only when the same name appears more
     * than once.
     */
    private Map<String, List<IBOCreateDefinition>>           m_secondaryCreateDefinitions;
    /**
     * Set to true only by the private init for a child built from a compound property; the public
     * init sets it back to false.
     */
    private boolean                                          m_isCompoundObject = false;
    private boolean                                          m_isRequired       = false;
    private boolean                                          m_isArray          = false;
    private String                                           m_compoundingContext;
    /**
     * Name of the property that refers to this definition: the descriptor's source property name,
     * or the descriptor's own name when the source is null.
     */
    private String                                           m_context;
    // in the case of type.property, this is "CompoundObject"
    private String                                           m_parentContext;
    // the CreateInput type being used to provide the meta data.
    private TCComponentType                                  m_createInputType;
    // this is the owner of the createInput element, e.g. if the create input is for a "ItemRevision Not Ctrl Rev"
    // this will be the "ItemRevision Not Ctrl Rev" type
    private TCComponentType                                  m_boOwningType;

    // run time selected secondary type
    private String m_runTimeTypeName;

    @Override
    public String getTypeName()
    {
        String result = null;

        // The result is null until setCreateInputType has resolved an owning type, for example
        // before init runs or when that lookup threw.
        if( m_boOwningType != null )
            result = m_boOwningType.getName();

        return result;
    }

    @Override
    public List<BOCreatePropertyDescriptor> getCreatePropertyDescriptors()
    {
        return m_createPropDescriptors;
    }

    @Override
    public List<BOCreatePropertyDescriptor> getCreatePropertyDescriptors(List<String> secCreateDefinitions)
    {
        // Returns a new list, never null. It holds the descriptors whose property names are not in
        // secCreateDefinitions, so a caller can drop properties supplied elsewhere. For example,
        // descriptors item_id and object_name with exclusions [object_name] yield [item_id]. The
        // result is empty when the definition has no descriptors.
        List<BOCreatePropertyDescriptor> boCreatePropertyDescriptors = new ArrayList<BOCreatePropertyDescriptor>(0);
        if( m_createPropDescriptors != null && m_createPropDescriptors.size() > 0 )
        {
            // If the property name is not already existing then populate
            for( BOCreatePropertyDescriptor bocpd : m_createPropDescriptors )
            {
                // Matching uses the exact property name, and secCreateDefinitions must not be null
                // once any descriptor exists.
                if( !secCreateDefinitions.contains(bocpd.getPropertyDescriptor().getName()) )
                {
                    boCreatePropertyDescriptors.add(bocpd);
                }
            }
            return boCreatePropertyDescriptors;
        }
        return boCreatePropertyDescriptors;
    }

    @Override
    public Map<String, List<IBOCreateDefinition>> getSecondaryCreateDefinitions()
    {
        return m_secondaryCreateDefinitions;
    }

    @Override
    public List<IBOCreateDefinition> getSecondaryCreateDefinition(String compoundObjectName)
    {
        // The result is null when the definition was never populated or has no compound property
        // of that name.
        List<IBOCreateDefinition> secondaryDef = null;

        if( m_secondaryCreateDefinitions != null )
            secondaryDef = m_secondaryCreateDefinitions.get(compoundObjectName);

        return secondaryDef;
    }

    @Override
    public List<BOCreatePropertyDescriptor> getSecondaryCreatePropertyDescriptors(String compoundObjectName)
    {
        List<BOCreatePropertyDescriptor> secondaryPropDescs = null;

        if( m_secondaryCreateDefinitions != null )
        {
            List<IBOCreateDefinition> secondaryDefs = m_secondaryCreateDefinitions.get(compoundObjectName);
            if( secondaryDefs != null && secondaryDefs.size() > 0 )
            {
                // Only the first child is read; any further entries under the same name are not
                // consulted.
                IBOCreateDefinition secDef = secondaryDefs.get(0);

                secondaryPropDescs = secDef.getCreatePropertyDescriptors();
            }
        }

        return secondaryPropDescs;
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

    public void setContext(String context)
    {
        m_context = context;

    }

    public void setParentContext(String parentContext)
    {
        m_parentContext = parentContext;
    }

    @Override
    public void init(TCComponentType updateInputType)
    {
        // The type must be set before populateDefinition runs, because it calls getTypeComponent
        // to test whether the owner is an Item or ItemRevision.
        setCreateInputType(updateInputType);
        // Clearing the flag makes a definition initialised from a CreateInput type read as top
        // level.
        m_isCompoundObject = false;
        populateDefinition(updateInputType);
    }

    /**
     * Builds a child from a compound property descriptor. It looks up the descriptor's compound
     * object type, uses that type as both the create input type and the population source, and
     * copies the required and array flags. Any exception is logged and leaves the child partly
     * filled. For example, if the type lookup throws, the descriptor list and child map stay null.
     */
    private void init(TCPropertyDescriptor compPropDesc, TCSession session)
    {
        try
        {
            // get the create input type
            TCTypeService typeService = session.getTypeService();
            TCComponentType compType = (TCComponentType) typeService
                    .getTypeComponent(compPropDesc.getCompoundObjectType());
            setCreateInputType(compType);
            // The source property name takes priority; the descriptor's own name is used only when
            // no source name is given.
            String context = compPropDesc.getSourcePropertyName();
            if( context == null )
            {
                context = compPropDesc.getName();
            }
            setContext(context);
            setParentContext("CompoundObject");
            setRequired(compPropDesc.isRequired());
            setArray(compPropDesc.isArray());
            m_isCompoundObject = true;
            populateDefinition(compType);
        }
        catch( Exception e )
        {
            Logger.getLogger(BOCreateDefinition.class).error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Stores the CreateInput type and resolves its owning business object type through the same
     * session. The argument must not be null, since its session is read first. If the owning type
     * lookup throws, the owning type keeps its previous value, which is null on a fresh
     * definition.
     */
    private void setCreateInputType(TCComponentType updateInputType)
    {
        m_createInputType = updateInputType;
        TCSession session = m_createInputType.getSession();
        try
        {
            m_boOwningType = (TCComponentType) session.getTypeComponent(updateInputType.getOwningType());
        }
        catch( TCException e )
        {
            Logger.getLogger(BOCreateDefinition.class).error(e.getLocalizedMessage(), e);
        }
    }

    protected void setRequired(boolean isRequired)
    {
        m_isRequired = isRequired;
    }

    protected void setArray(boolean isArray)
    {
        m_isArray = isArray;
    }

    protected void setCompoundingContext(String context)
    {
        m_compoundingContext = context;
    }

    protected void setIsCompoundObject(boolean isCompoundObject)
    {
        m_isCompoundObject = isCompoundObject;
    }

    private void populateDefinition(TCComponentType compType)
    {
        TCPropertyDescriptor[] propDesc = compType.getPropertyDescriptors();

        // Both collections are replaced on every call, so running init again discards the earlier
        // contents instead of appending to them.
        m_createPropDescriptors = new ArrayList<BOCreatePropertyDescriptor>(0);
        m_secondaryCreateDefinitions = new LinkedHashMap<String, List<IBOCreateDefinition>>(0);

        for( TCPropertyDescriptor desc : propDesc )
        {
            // Non-displayable properties are skipped here.
            // CreateInstanceInput.populateInvisibleProperties resolves them later from the full
            // descriptor set.
            boolean isDisplayable = desc.isDisplayable();
            if( isDisplayable )
            {
                // Only descriptors with these field and server property type codes can yield a
                // nested definition. A candidate without a compound object type still becomes a
                // plain descriptor in the else branch below.
                if( ( desc.getFieldType() == 2 && desc.getServerPropertyType() == 6 )
                        || desc.getServerPropertyType() == 5 )
                {
                    String compoundType = desc.getCompoundObjectType();
                    if( compoundType != null && !compoundType.isEmpty() )
                    {
                        List<IBOCreateDefinition> secDefs = m_secondaryCreateDefinitions.get(desc.getName());

                        if( secDefs == null )
                        {
                            secDefs = new ArrayList<IBOCreateDefinition>();
                            m_secondaryCreateDefinitions.put(desc.getName(), secDefs);
                        }

                        // The child is built recursively through the private init, so a compound
                        // type with compound properties of its own gets its own children.
                        BOCreateDefinition secCreateDefinition = new BOCreateDefinition();
                        secCreateDefinition.init(desc, compType.getSession());
                        // When the owner is an Item or ItemRevision, including subtypes since
                        // isTypeOf is used, the child goes through removeProperties. A lookup
                        // error is only logged.
                        TCComponentType parentType = getTypeComponent();
                        boolean isItem = false;
                        try
                        {
                            isItem = parentType.isTypeOf("Item");

                            if( !isItem )
                                isItem = parentType.isTypeOf("ItemRevision");

                            if( isItem )
                                removeProperties(secCreateDefinition);
                        }
                        catch( TCException e )
                        {
                            Logger.getLogger(BOCreateDefinition.class).error(e.getLocalizedMessage(), e);
                        }
                        // The child is added even if its own init or the type check failed.
                        secDefs.add(secCreateDefinition);
                    }
                    else
                    {
                        // no compound type, just populate the properties
                        BOCreatePropertyDescriptor createPropDesc = new BOCreatePropertyDescriptor(desc);
                        m_createPropDescriptors.add(createPropDesc);
                    }
                }
                else
                {
                    BOCreatePropertyDescriptor createPropDesc = new BOCreatePropertyDescriptor(desc);
                    m_createPropDescriptors.add(createPropDesc);
                }
            }
        }
    }

    // Remove properties like name, description from form definitions
    private void removeProperties(BOCreateDefinition secCreateDefinition)
    {
        TCComponentType type = secCreateDefinition.getTypeComponent();
        boolean isForm = false;

        try
        {
            // If the type check throws, isForm stays false and nothing is removed.
            isForm = type.isTypeOf("Form");
        }
        catch( TCException e )
        {
            Logger.getLogger(BOCreateDefinition.class).error(e.getLocalizedMessage(), e);
        }

        if( isForm )
        {
            List<BOCreatePropertyDescriptor> bocreatePropDesc = secCreateDefinition.getCreatePropertyDescriptors();
            // An explicit iterator lets entries be removed while walking the list. This edits the
            // child's own descriptor list in place.
            Iterator<BOCreatePropertyDescriptor> iterator = bocreatePropDesc.iterator();
            while( iterator.hasNext() )
            {
                BOCreatePropertyDescriptor bocpd = iterator.next();
                TCPropertyDescriptor tcpd = bocpd.getPropertyDescriptor();

                if( tcpd.getName().equals("object_name") || tcpd.getName().equals("object_desc") )
                    iterator.remove();
            }
        }
    }

    @Override
    public TCSession getSession()
    {
        TCSession result = null;

        if( m_boOwningType != null )
            result = m_boOwningType.getSession();

        return result;
    }

    @Override
    public TCComponentType getTypeComponent()
    {
        return m_boOwningType;
    }

    @Override
    public String getDisplayTypeName()
    {
        String result = null;

        if( m_boOwningType != null )
            result = m_boOwningType.getDisplayTypeName();

        return result;
    }

    @SuppressWarnings( "unchecked" )
    @Override
    public List<BOCreatePropertyDescriptor> getRequiredCreatePropertyDescriptors()
    {
        // Collects the mandatory descriptors of this definition and then, depth first, those of
        // the first child of each compound property whose type is not a dataset type. For example,
        // a type with a mandatory item_id and a form child with one mandatory field yields
        // [item_id, that field].
        List<BOCreatePropertyDescriptor> reqList = new ArrayList<>();

        getRequiredCreatePropertyDescriptors((IBOCreateDefinition) this, reqList);

        return reqList;
    }

    /**
     * Appends to reqList instead of returning a list, so one list builds up across the recursion.
     * A descriptor counts when its underlying descriptor is mandatory; the definition's isRequired
     * flag plays no part.
     */
    @SuppressWarnings( "unchecked" )
    protected void getRequiredCreatePropertyDescriptors(final IBOCreateDefinition createDef, final List<BOCreatePropertyDescriptor> reqList)
    {
        List<BOCreatePropertyDescriptor> mainDefinitions = createDef.getCreatePropertyDescriptors();

        if( mainDefinitions != null && !mainDefinitions.isEmpty() )
        {
            for( BOCreatePropertyDescriptor descriptor : mainDefinitions )
            {
                if( descriptor.getPropertyDescriptor().isMandatory() )
                {
                    reqList.add(descriptor);
                }
            }
        }

        Map<String, List<IBOCreateDefinition>> secondaryDefinitions = createDef.getSecondaryCreateDefinitions();

        if( secondaryDefinitions != null && !secondaryDefinitions.isEmpty() )
        {
            for( String refPropertyName : secondaryDefinitions.keySet() )
            {
                List<IBOCreateDefinition> secondaryDefinition = secondaryDefinitions.get(refPropertyName);
                // A dataset child is skipped together with everything below it. Each list must
                // hold at least one entry, which holds for lists built by populateDefinition.
                if( !(secondaryDefinition.get(0).getTypeComponent() instanceof TCComponentDatasetType) )
                {
                    getRequiredCreatePropertyDescriptors((IBOCreateDefinition) secondaryDefinition.get(0), reqList);
                }
            }
        }
    }

    public String getRunTimeTypeName()
    {
    	return m_runTimeTypeName;
    }
    
    protected void setRunTimeTypeName(String runtimeTypeName)
    {
    	m_runTimeTypeName = runtimeTypeName;
    }

    /**
     * Switches this definition to a type chosen at run time. It records the name, gets that type's
     * definition from the factory (building and caching it if needed), then takes over its create
     * input type, owning type, descriptor list and child map. The lists are shared with the cached
     * definition rather than copied, so later edits to either show in both. Context, parent
     * context and the required and array flags stay unchanged.
     */
    public void updateRunTimeBOCreateDefinition(String typeName)
    {
    	setRunTimeTypeName(typeName);
    	BOCreateDefinitionFactory dFactory = BOCreateDefinitionFactory.getInstance();
    	// The session comes from the current owning type, so that type must already be resolved.
    	// The result's fields are read directly, so it must be a non-null BOCreateDefinition.
    	IBOCreateDefinition runTimeDefn = dFactory.getCreateDefinition(getSession(), typeName);
    	// Extract the information and update the definition
    	BOCreateDefinition rdefn = (BOCreateDefinition)runTimeDefn;
    	
    	// Going through setCreateInputType re-resolves the owning type from the new input type, so
    	// getTypeName, getSession and getTypeComponent now report the run-time type.
    	setCreateInputType(rdefn.m_createInputType);
    	m_createPropDescriptors = rdefn.m_createPropDescriptors;
    	m_secondaryCreateDefinitions = rdefn.m_secondaryCreateDefinitions;

    }
    
}
