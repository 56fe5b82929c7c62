package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.services.loose.core.DataManagementService;
import com.teamcenter.services.loose.core._2013_05.DataManagement;
import com.teamcenter.soa.client.model.ClientDataModel;
import com.teamcenter.soa.client.model.ClientMetaModel;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soaictstubs.ICCTTypeService;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.TypeInfoHierarchySeq_tHolder;
import com.teamcenter.soaictstubs.TypeInfoHierarchy_s;
import com.teamcenter.soaictstubs.booleanSeq_tHolder;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;
import com.teamcenter.soaictstubs.stringSeq_tHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidValueSeq_tHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.osgi.service.event.Event;

/**
 * Client access to business object types: resolves type components through the client meta model
 * and caches per-class type info, per-class type hierarchies and all type names.
 */
public class TCTypeService extends AbstractTCService
{
    /**
     * Extension kinds; toInt gives codes 0 to 4 in declaration order.
     */
    public enum ExtensionType
    {
        EXTENSION_TYPE_ALL,
        EXTENSION_TYPE_PRE_CONDITION,
        EXTENSION_TYPE_PRE_ACTION,
        EXTENSION_TYPE_POST_ACTION,
        EXTENSION_TYPE_BASE_ACTION;

        public int toInt()
        {
            switch( this )
            {
                case EXTENSION_TYPE_ALL:
                    return 0;
                case EXTENSION_TYPE_PRE_CONDITION:
                    return 1;
                case EXTENSION_TYPE_PRE_ACTION:
                    return 2;
                case EXTENSION_TYPE_POST_ACTION:
                    return 3;
                case EXTENSION_TYPE_BASE_ACTION:
                    return 4;
                // Unreachable for the five constants; maps to the same code as EXTENSION_TYPE_ALL.
                default:
                    return 0;
            }
        }

    };

    private final static TcLogger m_tcLogger = TcLogger.getLogger( TCTypeService.class );
    /**
     * Filled only on a successful load and cleared on logout.
     */
    private final Map<String, TypeInfo> m_typesInfoClassTable = new HashMap<String, TypeInfo>();
    private ClientMetaModel m_clientMetaModel;
    private ClientDataModel m_clientDataModel;
    /**
     * Each value is either the loaded TypeInfoHierarchy[] or the TCException from a failed load,
     * so a failure is rethrown without another server call.
     */
    private final ConcurrentHashMap<String, Object> m_cache_className2typeHierarchy = new ConcurrentHashMap<String, Object>();
    /**
     * Empty means not loaded yet; filled by getAllTypeNames.
     */
    private final Set<String> m_typeNames = new HashSet<String>();

    @Override
    protected ICCTTypeService fetchStub()
    {
        return new ICCTTypeService( getSession().getSoaConnection() );
    }

    @Override
    protected ICCTTypeService getStub()
    {
        return (ICCTTypeService)super.getStub();
    }

    /**
     * @return data model for property updates.
     */
    private ClientDataModel getClientDataModel()
    {
        // Fetched lazily; a NullPointerException while reaching the connection is logged and null
        // is returned, so the next call tries again.
        if( m_clientDataModel == null )
        {
            try
            {
                m_clientDataModel = getSession().getSoaConnection().getClientDataModel();
            }
            catch( final NullPointerException npe )
            {
                m_tcLogger.error( npe.getLocalizedMessage(), npe );
            }
        }
        return m_clientDataModel;
    }

    /**
     * @return meta model for meta typing.
     */
    private ClientMetaModel getClientMetaModel()
    {
        // Same lazy fetch as the data model; null on failure, retried on the next call.
        if( m_clientMetaModel == null )
        {
            try
            {
                m_clientMetaModel = getSession().getSoaConnection().getClientMetaModel();
            }
            catch( final NullPointerException npe )
            {
                m_tcLogger.error( npe.getLocalizedMessage(), npe );
            }
        }

        return m_clientMetaModel;
    }

    /**
     * Gets type components with the input array of type uids
     *
     * @param typeUids
     *            The type uids
     * @return The type components
     */
    public TCComponentType[] getTypeComponentsGivenUids( final String[] typeUids ) throws TCException
    {
        // The uids are resolved by the component manager, which knows the forms of a type uid.
        return getComponentManager().getTCComponentTypes( typeUids, null );
    }

    /**
     * Gets type components with the input array of type names.
     *
     * @param typeNames
     *            The type names
     * @return The type components
     */
    public TCComponentType[] getTypeComponents( final String[] typeNames ) throws TCException
    {
        // All names are requested in one call before the loop checks each with containsType.
        getClientMetaModel().getTypes( typeNames, getSession().getSoaConnection() );
        TCComponentType tcComponentType = null;
        TCComponentType[] typeComponentArray = null;
        StringBuilder sb = null;
        // One slot per input, in input order; a type that cannot be loaded leaves null in its
        // slot.
        typeComponentArray = new TCComponentType[typeNames.length];
        for( int i = 0; i < typeNames.length; i++ )
        {
            final String strType = typeNames[i];
            if( getClientMetaModel().containsType( strType ) )
            {
                tcComponentType = getTypeComponent( strType );
            }
            else
            {
                tcComponentType = null;
            }

            typeComponentArray[i] = tcComponentType;

            // Misses are collected only when info logging is on, then logged once with a stack
            // trace so the caller can be found.
            if( tcComponentType == null && m_tcLogger.isInfoEnabled() )
            {
                if( sb == null )
                    sb = new StringBuilder();
                sb.append( "Unable to load type of name = " ).append( strType ).append( '\n' );
            }

        }
        if( sb != null )
            m_tcLogger.info( sb.toString(), new Throwable( "callstack" ) );

        return typeComponentArray;
    }

    /**
     *
     * Returns type component by the name given.
     *
     * @return Component type for the given type name
     */
    public TCComponentType getTypeComponent( String strType ) throws TCException
    {
        TCComponentType tcComponentType = null;

        // A null or empty name returns null without asking the meta model.
        if( strType != null && !strType.isEmpty() )
        {
            tcComponentType = (TCComponentType)getClientMetaModel().getType( strType, getSession().getSoaConnection() );
            if( tcComponentType == null )
            {
                m_tcLogger.info( new StringBuilder( "Unable to load type of name = " ).append( strType )
                        .toString(), new Throwable( "callstack" ) );
            }
        }

        return tcComponentType;
    }

    /**
     * This method gets the types of a specific class.
     *
     * @param className
     *            The name of the class, like "Document"
     * @return The types array.
     */
    @Deprecated
    public TCComponentType[] getTypes( final String className ) throws TCException
    {
        TCComponentType[] componentTypeArray = null;

        final uidSeqValue_uHolder uidSeqValueHolder1 = new uidSeqValue_uHolder();
        final uidSeqValue_uHolder uidSeqValueHolder2 = new uidSeqValue_uHolder();

        try
        {
            // Only the first output holder is read below.
            getStub().getTypes( className, uidSeqValueHolder1, uidSeqValueHolder2 );
        }
        catch( final Exception e )
        {
            throw handleException( e );
        }

        final String[] stringArray = uidSeqValueHolder1.value.seqValue();
        // Returns null, not an empty array, when the class has no types.
        if( stringArray != null && stringArray.length > 0 )
        {
            componentTypeArray = getTypeComponentsGivenUids( stringArray );
        }

        return componentTypeArray;
    }

    public boolean containsTypeComponent( final String typeName )
    {
        return getClientMetaModel().isTypeValid( typeName, getSession().getSoaConnection() );
    }

    public TypeInfo getTypesInfoForClass( String sClassName ) throws TCException
    {
        // A failed load stores nothing, so the next call asks the server again.
        TypeInfo typeI = m_typesInfoClassTable.get( sClassName );
        if( typeI == null )
        {
            // Make Soa call
            final TCComponentType imanType = getTypeComponent( "ImanType" );
            try
            {
                typeI = imanType.getTcTypes( sClassName, false );
                m_typesInfoClassTable.put( sClassName, typeI );
            }
            catch( final TCException e )
            {
                throw e;
            }
        }

        return typeI;
    }

    /**
     * This method gets the type uids of a specific class.
     *
     * @param className
     *            The name of the class, like "Document"
     * @return The type uids array.
     */
    @Deprecated
    public String[] getTypeUids( final String className ) throws TCException
    {
        try
        {
            final uidSeqValue_uHolder typeUids = new uidSeqValue_uHolder();
            final uidSeqValue_uHolder indirectTypeUids = new uidSeqValue_uHolder();
             getStub().getTypes( className, typeUids, indirectTypeUids );
            return typeUids.value.seqValue();
        }
        catch( final Exception e )
        {
            throw handleException( e );
        }
    }

    /**
     * Get the type component given the type uid.
     *
     * @param typeUid
     *            The type uid
     * @return The type component
     *
     */
    TCComponentType getTypeComponentGivenUid( final String typeUid ) throws TCException
    {
        TCComponentType[] typeCompArray = null;
        typeCompArray = getTypeComponentsGivenUids( new String[] { typeUid } );
        // Always one slot, since one uid is passed; it is null when the type cannot be loaded.
        return typeCompArray[0];
    }

    /**
     * Returns the object type name given the object uid, if the object exists. Returns <code>null</code> if the object
     * does not exist.
     *
     * @param objectUid
     *            The object uid
     * @return Object type name or <code>null</code> if object doesn't exist
     */
    String getObjectTypeName( final String objectUid ) throws TCException
    {
        // Null flows through: an unknown object gives a null type uid, getTypeComponent returns
        // null for it, and so does this method.
        return getTypeName( getTypeUid( objectUid ) );
    }

    /**
     * Returns the type name given the type uid. Returns <code>null</code> if the type doesn't exist.
     *
     * @param typeUid
     *            The type uid
     * @return The type name or <code>null</code> if the type doesn't exist
     */
    String getObjectTypeNameGivenTypeUid( final String typeUid ) throws TCException
    {
        return getTypeName( typeUid );
    }

    /**
     * Get the type name with the given the type uid
     *
     * @param typeUid
     *            The type uid
     * @return The type name
     */
    public String getTypeName( String typeUid ) throws TCException
    {
        // A null or empty uid gives null here.
        TCComponentType typeComponent = getTypeComponent( typeUid );
        if( typeComponent != null )
            return typeComponent.getName();
        return null;
    }

    /**
     * Get all the type names defined in the TCE database.
     *
     * @return All the type names
     */
    public String[] getTypeNames() throws TCException
    {
        try
        {

            final stringSeq_tHolder stringSeqHolder = new stringSeq_tHolder();
            getStub().getTypeNames( stringSeqHolder );
            return stringSeqHolder.value;
        }
        catch( final Exception e )
        {
            throw handleException( e );
        }
    }

    /**
     * Get TCCreateInfo object for all properties required to create this type.
     *
     * @param componentType
     * @param componentTypeName
     * @return Create properties for this type
     *
     */
    public TCCreateInfo getCreateProperties(final TCComponentType componentType, final String componentTypeName ) throws TCException
    {
        try
        {
            final stringSeq_tHolder stringSeqHolder = new stringSeq_tHolder();
            final booleanSeq_tHolder mandatoryFlagArrayHolder = new booleanSeq_tHolder();
            final booleanSeq_tHolder modifiableFlagArrayHolder = new booleanSeq_tHolder();
            getStub().getCreateProperties( componentTypeName, stringSeqHolder, mandatoryFlagArrayHolder, modifiableFlagArrayHolder );
            final TCCreateInfo tcCreateInfo = new TCCreateInfo(componentType, stringSeqHolder.value, mandatoryFlagArrayHolder.value, modifiableFlagArrayHolder.value );
            return tcCreateInfo;
        }
        catch( final Exception e )
        {
            throw handleException( e );
        }
    }

    /**
     * Get TCCreateInfo object for the viewer properties of this type.
     *
     * @param componentType
     * @param componentTypeName
     * @return Viewer properties for this type
     *
     */
    public TCCreateInfo getViewerProperties(final TCComponentType componentType, final String componentTypeName ) throws TCException
    {
        try
        {
            final stringSeq_tHolder stringSeqHolder = new stringSeq_tHolder();
            final booleanSeq_tHolder mandatoryFlagArrayHolder = new booleanSeq_tHolder();
            final booleanSeq_tHolder modifiableFlagArrayHolder = new booleanSeq_tHolder();
            getStub().getViewerProperties(componentTypeName, stringSeqHolder, mandatoryFlagArrayHolder, modifiableFlagArrayHolder );
            final TCCreateInfo tcCreateInfo = new TCCreateInfo(componentType, stringSeqHolder.value, mandatoryFlagArrayHolder.value, modifiableFlagArrayHolder.value );
            return tcCreateInfo;
        }
        catch( final Exception e )
        {
            throw handleException( e );
        }
    }

    /**
     * Returns the type uid of the given object.
     * @param uid
     *            The object uid
     *
     * @return The object type uid
     *
     */
    private String getTypeUid( String uid ) throws TCException
    {
        // Returns null when the client data model has no object for the uid.
        final ModelObject persistentObject = getClientDataModel().getObject( uid );

        if( persistentObject != null )
        {
            return persistentObject.getTypeObject().getTypeUid();
        }

        return null;
    }

    /**
     * Gets the type hierarchy of a class, caching the result or the failure.
     *
     * @param manager
     *            The class manager
     * @param className
     *            The name of the class, like "Document"
     * @param getNgpInfo
     *            Whether to also read the type names and types
     * @return The type hierarchy
     */
    TypeInfoHierarchy[] getTypeHierarchy( final TCClassManager manager, final String className, boolean getNgpInfo ) throws TCException
    {
        // A class whose load failed keeps throwing the stored exception until logout clears the
        // hierarchy entries.
        Object cachedValue = m_cache_className2typeHierarchy.get( className );
        if( cachedValue instanceof TCException )
            throw (TCException)cachedValue;
        else if( cachedValue instanceof TypeInfoHierarchy[] )
            return (TypeInfoHierarchy[])cachedValue;

        try
        {
            // Make the SOA call to load the type hierarchy.
            final TypeInfoHierarchySeq_tHolder typeHierarchyHolder = new TypeInfoHierarchySeq_tHolder();
            getStub().getTypeInfoHierarchy( className, getNgpInfo, typeHierarchyHolder );
            final TypeInfoHierarchy_s[] typeHierarchyArray = typeHierarchyHolder.value;Object theCreator = null;

            // First pass builds every entry; child indexes point into this same array, so linking
            // must wait for the second pass.
            int nCount = typeHierarchyArray.length;
            TypeInfoHierarchy[] theReturnArray = new TypeInfoHierarchy[nCount];

            for( int i = 0; i < nCount; i++ )
            {
                String tcClass_name=typeHierarchyArray[i].className;
                String tcClass_uid=typeHierarchyArray[i].classUid;
                int[] childrenIndex = null;

                // The children index is read only when the union's discriminator is set; otherwise
                // it stays null.
                if( typeHierarchyArray[i].childrenIndex.discriminator() )
                    childrenIndex = typeHierarchyArray[i].childrenIndex.seqValue();

                String tctypehierarchy_name = null;
                String type = null;
                String typeType = null;
                // With getNgpInfo false, name, type and typeType stay null, so no type component
                // is attached below.
                if( getNgpInfo )
                {
                    tctypehierarchy_name = typeHierarchyArray[i].typeName;
                    type = typeHierarchyArray[i].type;
                    typeType = typeHierarchyArray[i].typeType;
                }

                theReturnArray[i] = new TypeInfoHierarchy( tctypehierarchy_name, type, typeType, tcClass_name, tcClass_uid, childrenIndex );

                // The type field holds a type uid and is resolved one at a time.
                if( type != null && type.length() > 0 )
                {
                    final TCComponentType typeComponentGivenUid = getTypeComponentGivenUid( type );
                    theReturnArray[i].setTCComponentType( typeComponentGivenUid );
                }
                if(tcClass_uid != null && tcClass_uid.length() > 0 )
                {
                    // An already cached TCClass is reused; only an unknown uid gets a new one from
                    // the manager's factory.
                    TCClass tcClass = manager.getCachedTCClassGivenUid( tcClass_uid );
                    if( tcClass == null)
                        tcClass = manager.getFactory().newClass( theReturnArray[i].class_uid, theReturnArray[i].className );
                    theReturnArray[i].setTCClass( tcClass );
                }
            }

            for( int i = 0; i < nCount; i++ )
            {
                // for this TypeInfoHierachy
                // 1. get Its (one) TCClass
                // 2. create an array of TCClass of the correct size and assign to
                // TCCLass.subclass. If the Class already has subclasses, then do
                // not alter this array.
                // 3. foreach childindex in the TypeInfoHierarchy,
                // - get the child TypeInfoHierarchy
                // - get that TypeInfoHierachy's TCClass (if exists)
                // - store this in the TCClass.
                TCClass theClass = theReturnArray[i].getTCClass();
                // Classes that already have subclasses keep them; a class with no children gets an
                // empty array.
                if( theClass != null && theClass.subclasses == null )
                {
                    theClass.subclasses = new TCClass[0];
                    int[] theChildrenIndex = theReturnArray[i].childrenIndex;
                    if( theChildrenIndex != null && theChildrenIndex.length > 0 )
                    {
                        theClass.subclasses = new TCClass[theChildrenIndex.length];
                        // A child with no TCClass leaves a null slot; children index {2, 5} gives
                        // two slots, from entries 2 and 5, each pointing back through superclass.
                        for( int j = 0; j < theChildrenIndex.length; j++ )
                        {
                            TypeInfoHierarchy theSubClass = theReturnArray[theChildrenIndex[j]];
                            TCClass classOfTheSubclass = theSubClass.getTCClass();
                            if( classOfTheSubclass != null )
                            {
                                theClass.subclasses[j] = classOfTheSubclass;
                                theClass.subclasses[j].superclass = theClass;
                            }
                        }
                    }
                }
            }

            // The cached array is the one returned, so all callers share it.
            m_cache_className2typeHierarchy.put( className, theReturnArray );
            return theReturnArray;
        }
        catch( final Exception e )
        {
            // The failure is cached before being thrown so later calls fail fast.
            TCException tcex = handleException( e );
            m_cache_className2typeHierarchy.put( className, tcex );
            throw tcex;
        }
    }

    /**
     * Get object type uid with the input object uid
     *
     * @param objUid
     *            The object uid
     * @return The corresponding type uid
     */
    public String getObjectTypeUid( final String objUid ) throws TCException
    {
        String tempStr = null;

        try
        {
            final StringHolder strDef1 = new StringHolder();
            getStub().getObjectType( objUid, strDef1 );
            tempStr = strDef1.value;
        }
        catch( final Exception e )
        {
            throw handleException( e );
        }

        return tempStr;
    }

    /**
     * Get object types uids with the input object uids
     *
     * @param objUids
     *            The object uids
     * @return The corresponding uids
     */
    public String[] getObjectTypeUids( final String[] objUids ) throws TCException
    {
        final uidSeqValue_uHolder strDef1 = new uidSeqValue_uHolder();
        try
        {
            getStub().getObjectTypes( objUids, strDef1 );
            return strDef1.value.seqValue();
        }
        catch( final Exception e )
        {
            throw handleException( e );
        }
    }

    public String[] getObjectTypeUidsForQueryResult( String[] uids, TCComponentQuery query ) throws TCException
    {
        // Results keep input order; cached components supply their type uid locally.
        String[] typeUids = new String[uids.length];

        List<String> nonCachedUidList = new ArrayList<String>();
        for( int i = 0; i < uids.length; i++ )
        {
            if( getComponentManager().getCachedComponent( uids[i] ) != null )
            {
                typeUids[i] = getComponentManager().getCachedComponent( uids[i] ).getTypeComponent().getUid();
            }

            // Uids without a cached component, or whose cached type uid is empty, are asked of the
            // server.
            if( typeUids[i] == null || typeUids[i].length() == 0)
            {
                    nonCachedUidList.add( uids[i] );
            }
        }

        if( !nonCachedUidList.isEmpty() )
        {
            String[] uidsKnownCompTypes = nonCachedUidList.toArray( new String[nonCachedUidList.size()] );
            String queryUid = query.getUid();
            uidValueSeq_tHolder uidValueSeqHolder = new uidValueSeq_tHolder();
            try
            {
                // One type uid is expected back per uid sent, in the same order.
                getStub().getObjectTypesForQueryResult( uidsKnownCompTypes, queryUid, uidValueSeqHolder );
            }
            catch( Exception e )
            {
                throw handleException( e );
            }

            String[] types = uidValueSeqHolder.value;
            List<String> typeList = new ArrayList<String>( types.length );
            Collections.addAll( typeList, types );

            // Gaps are filled front to back from the server list; uids [a, b, c] with only b
            // cached send [a, c], get [Ta, Tc], and give [Ta, Tb, Tc]. Fewer answers than gaps
            // makes remove(0) throw IndexOutOfBoundsException.
            for( int i = 0; i < uids.length; i++ )
            {
                if( typeUids[i] == null || typeUids[i].length() == 0 )
                {
                    typeUids[i] = typeList.remove( 0 );
                }
            }
        }
        return typeUids;
    }

    public String findType( final String pomTypeName ) throws Exception
    {
        final TCComponentType tcType = getTypeComponent( pomTypeName );

        // Returns the type uid, or null when no type has that name.
        return tcType == null ? null : tcType.getUid();
    }

    /**
     * Find primary type for business object class.
     *
     * @param className
     *            Name of class for type
     * @return Component type for this class
     *
     */
    @Deprecated
    public TCComponentType findPrimaryTypeByClass( String className ) throws Exception
    {
        final StringHolder strHolder = new StringHolder();
        try
        {
            getStub().find( className, strHolder );
        }
        catch( final Exception e )
        {
            throw handleException( e );
        }
        // The name found on the server is resolved locally; a null or empty name gives null.
        return getTypeComponent( strHolder.value );
    }

    /**
     * Get child type names
     *
     * @param baseTypeName
     *            The baseTypeName value
     * @param contextName
     *            The context name value
     * @return String []
     */
    public String[] getChildTypeNames( final String baseTypeName, final String contextName ) throws TCException
    {
        String[] theChildTypes;

        final stringSeqValue_uHolder subTypeNamesHolder = new stringSeqValue_uHolder();

        try
        {
            getStub().getChildTypeNames( baseTypeName, contextName, subTypeNamesHolder );
            theChildTypes = subTypeNamesHolder.value.seqValue();
        }
        catch( final Exception e )
        {
            throw handleException( e );
        }

        return theChildTypes;
    }

    @Override
    public void handleEvent( final Event event )
    {
        // Base handling runs first.
        super.handleEvent( event );

        // Catch logout event.
        if( event.getTopic().equals( "com/teamcenter/rac/aifrcp/event/Session/Logout/Post" ) )
        {
            if( m_typesInfoClassTable != null )
                m_typesInfoClassTable.clear();
            m_cache_className2typeHierarchy.clear();
            m_typeNames.clear();
            m_clientMetaModel = null;
            m_clientDataModel = null;
        }
    }

    /**
     *
     * @return Set<String>
     */
    public Set<String> getAllTypeNames()
    {
        // Loaded once a session (logout clears it); an empty answer leaves the set empty, so the
        // server is asked again next time.
        if( m_typeNames.isEmpty() )
        {
            final DataManagement.SubTypeNamesInput sIn = new DataManagement.SubTypeNamesInput();
            // Collects every subtype name of "BusinessObject".
            sIn.typeName = "BusinessObject"; // The name of the type to return the subtypes of. //$NON-NLS-1$
            sIn.contextName = "subtypes"; //$NON-NLS-1$
            final DataManagement.SubTypeNamesOut sOut[] = DataManagementService.getService( getSession().getSoaConnection() )
                    .getSubTypeNames( new DataManagement.SubTypeNamesInput[] { sIn } ).output;

            for( final DataManagement.SubTypeNamesOut out : sOut )
            {
                Collections.addAll( m_typeNames, out.subTypeNames );
            }
        }
        // Callers get the cached set itself, not a copy.
        return m_typeNames;
    }

    /**
     *
     * @return Comparator<String>
     */
    public Comparator<String> getPropertyComparator()
    {
        // Returns 0 for equal strings, or for "A.p" against "B.p" when type B is a type of A;
        // otherwise -1, never a positive value. The type test runs only from the second operand
        // toward the first.
        return new Comparator<String>()
        {

            @Override
            public int compare( String o1, String o2 )
            {
                int result = -1;

                if( o1.equals( o2 ) )
                {
                    result = 0;
                }
                else if( o1.contains( "." ) && o2.contains( "." ) )
                {
                    String property1[] = o1.split( "\\." );
                    String property2[] = o2.split( "\\." );
                    // Each side must have exactly one dot and the same property part.
                    if( property1 != null && property1.length == 2 && property2.length == 2
                            && property1[1].equals( property2[1] ) )
                    {
                        try
                        {
                            TCComponentType tComponentType = getTypeComponent( property2[0] );
                            if( tComponentType != null && tComponentType.isTypeOf( property1[0] ) )
                                result = 0;
                        }
                        catch( TCException e )
                        {
                            // A failed type lookup is logged and the pair compares as -1.
                            m_tcLogger.warn( e.getLocalizedMessage(), e );
                        }
                    }
                }

                return result;
            }

        };
    }
}
