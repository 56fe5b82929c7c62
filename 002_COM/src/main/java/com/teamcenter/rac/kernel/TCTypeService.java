/*
 * Answers type questions for a session: type components by name, by UID or by object, type names,
 * create and viewer property lists, and class/type hierarchies. Name lookups go through the client
 * meta model and object lookups through the client data model; both are taken lazily from the
 * session's SOA connection. Other queries call the ICCTTypeService stub, and any failure is turned
 * into a TCException by handleException. Class type info, hierarchies and the full list of type
 * names are kept in per-instance caches. A session logout event clears those caches and the two
 * models, so later calls reload them.
 */
package com.teamcenter.rac.kernel;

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

import org.apache.log4j.Logger;
import org.osgi.service.event.Event;

public class TCTypeService extends AbstractTCService
{
    /**
     * Caches the result of getTypesInfoForClass by class UID. It is a plain HashMap with no
     * locking, unlike the hierarchy cache.
     */
    private final Map<String, TypeInfo> m_typesInfoClassTable = new HashMap<>();

    private ClientMetaModel m_clientMetaModel;
    private ClientDataModel m_clientDataModel;

    /**
     * Maps a hierarchy cache key to either a TypeInfoHierarchy[] on success or the TCException
     * from a failed attempt. getTypeHierarchy tells the two apart with instanceof.
     */
    private final ConcurrentHashMap<String, Object> m_cache_className2typeHierarchy = new ConcurrentHashMap<>();
    
    /**
     * Filled once by getAllTypeNames and cleared on logout.
     */
    private final Set<String> m_typeNames = new HashSet<>();

	/**
	 * Builds the type-service stub on the current session's SOA connection.
	 */
	@Override
	protected ICCTTypeService fetchStub()
	{
		return new ICCTTypeService(getSession().getSoaConnection());
	}

	/**
	 * Narrows the base stub to ICCTTypeService, the type fetchStub creates, so each method here
	 * can call its type operations directly.
	 */
	@Override
	protected ICCTTypeService getStub()
	{
		return (ICCTTypeService) super.getStub();
	}

    /**
     * Loads the data model lazily. If the session or connection is missing, the
     * NullPointerException is logged and null is returned; the field stays null, so the next call
     * tries again.
     */
    private ClientDataModel getClientDataModel()
    {
        if (m_clientDataModel == null)
        {
            try
            {
                m_clientDataModel = getSession().getSoaConnection().getClientDataModel();
            }
            catch (NullPointerException e)
            {
                Logger.getLogger(TCTypeService.class).error(e.getLocalizedMessage(), e);
            }
        }
        return m_clientDataModel;
    }

    /**
     * Same lazy, retrying pattern as getClientDataModel, but for the meta model used by every
     * name-based type lookup.
     */
    private ClientMetaModel getClientMetaModel()
    {
        if (m_clientMetaModel == null)
        {
            try
            {
                m_clientMetaModel = getSession().getSoaConnection().getClientMetaModel();
            }
            catch (NullPointerException e)
            {
                Logger.getLogger(TCTypeService.class).error(e.getLocalizedMessage(), e);
            }
        }
        return m_clientMetaModel;
    }

    /**
     * Resolves UIDs through the component manager, passing null as its second argument.
     */
    public TCComponentType[] getTypeComponentsGivenUids(String[] typeUids) throws TCException
    {
        return getComponentManager().getTCComponentTypes(typeUids, null);
    }

    /**
     * Loads the types of the given names.
     *
     * @param typeNames
     *            the type names
     * @return one entry per name, null where the type could not be loaded
     * @throws TCException
     */
    public TCComponentType[] getTypeComponents(String[] typeNames) throws TCException
    {
        // A null meta model here (see getClientMetaModel) makes this method fail with a
        // NullPointerException.
        final ClientMetaModel metamodel = getClientMetaModel();
        // One batch call for all names comes before the per-name loop. Its return value is not
        // used; each slot is filled only where containsType then reports the name.
        metamodel.getTypes(typeNames, getSession().getSoaConnection());
        
        final TCComponentType[] typeComponents = new TCComponentType[typeNames.length];
        final Logger logger = Logger.getLogger(TCTypeService.class);
        
        // The builder is created only when a type is missing and info logging is on, so a fully
        // successful call allocates nothing for logging.
        StringBuilder sb = null;
        final String lineSep = "\n";
        for (int i = 0;  i < typeNames.length;  i++)
        {            
            final String typeName = typeNames[i];
            // Names unknown to the meta model get null without a further lookup. A name that
            // passes containsType can still yield null from getTypeComponent.
            final TCComponentType type = metamodel.containsType(typeName) ? getTypeComponent(typeName) : null;
            typeComponents[i] = type;
            
            if (type == null  &&  logger.isInfoEnabled())
            {
                if (sb == null)
                    sb = new StringBuilder();                
                
                sb.append("Unable to load type of name = ").append(typeName).append(lineSep);
            }
        }
        
        // All misses are logged together in one info entry. The Throwable only carries the
        // caller's stack trace into the log and is never thrown.
        if (sb != null)
            Logger.getLogger(TCTypeService.class).info(sb.toString(), new Throwable("callstack"));
        
        return typeComponents;
    }

    /**
     * Loads the type of the given name.
     *
     * @param typeName
     *            the type name
     * @return the type, or null if the name is empty or the type could not be loaded
     * @throws TCException
     */
    public TCComponentType getTypeComponent(String typeName) throws TCException
    {
        TCComponentType typeComp = null;
        
        // A null or empty name skips the meta model and returns null.
        if (typeName != null  &&  !typeName.isEmpty())
        {
            final ClientMetaModel metamodel = getClientMetaModel();
            // The meta model returns a generic type object, which is cast to TCComponentType.
            typeComp = (TCComponentType) metamodel.getType(typeName, getSession().getSoaConnection());
            
            if (typeComp == null)
            {
                Logger.getLogger(TCTypeService.class).info(
                        new StringBuilder("Unable to load type of name = ")
                                .append(typeName).toString(),
                        new Throwable("callstack"));
            }
        }
        return typeComp;
    }

    /**
     * Asks the server for the types matching the given string, then resolves the returned type
     * UIDs into components. When the server returns no UIDs, the result is null rather than an
     * empty array. The second holder is filled by the call but not read.
     */
    @Deprecated
    public TCComponentType[] getTypes(String typeNames) throws TCException
    {
        TCComponentType[] typeComponents = null;
        uidSeqValue_uHolder typeUids = new uidSeqValue_uHolder();
        uidSeqValue_uHolder invUids = new uidSeqValue_uHolder();
        try
        {
            getStub().getTypes(typeNames, typeUids, invUids);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        String[] values = typeUids.value.seqValue();
        if (values != null && values.length > 0)
            typeComponents = getTypeComponentsGivenUids(values);
        return typeComponents;
    }

    /**
     * Returns the meta model's validity check for the name and does not load a component.
     */
    public boolean containsTypeComponent(String typeName)
    {
        return getClientMetaModel().isTypeValid(typeName, getSession().getSoaConnection());
    }

    /**
     * Returns cached type info for a class UID. On a miss it asks the "ImanType" type component
     * for the class's types and stores the answer. A failure is rethrown unchanged and not cached,
     * so the next call asks again.
     */
    public TypeInfo getTypesInfoForClass(String classUid) throws TCException
    {
        TypeInfo typeInfo = m_typesInfoClassTable.get(classUid);

        if (typeInfo == null)
        {
            final TCComponentType imanType = getTypeComponent("ImanType");
            try
            {
                typeInfo = imanType.getTcTypes(classUid, false);
                m_typesInfoClassTable.put(classUid, typeInfo);
            }
            catch (TCException e)
            {
                throw e;
            }
        }
        return typeInfo;
    }

    /**
     * Same server call as getTypes(String), but returns the raw type UIDs without resolving them
     * into components.
     */
    @Deprecated
    public String[] getTypeUids(String typeName) throws TCException
    {
        try
        {
            uidSeqValue_uHolder typeUids = new uidSeqValue_uHolder();
            uidSeqValue_uHolder invUids = new uidSeqValue_uHolder();
            getStub().getTypes(typeName, typeUids, invUids);
            return typeUids.value.seqValue();
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
    }

    /**
     * Wraps the UID in a one-element array and returns the single result.
     */
    TCComponentType getTypeComponentGivenUid(String typeUid) throws TCException
    {
        return getTypeComponentsGivenUids(new String[]{typeUid})[0];
    }

    /**
     * Two steps: read the object's type UID from the client data model, then pass that UID to
     * getTypeName. If the object is not in the data model, the UID is null and getTypeName returns
     * null.
     */
    String getObjectTypeName(String objectUid) throws TCException
    {
        String typeUid = getTypeUid(objectUid);
        return getTypeName(typeUid);
    }

    String getObjectTypeNameGivenTypeUid(String typeUid) throws TCException
    {
        return getTypeName(typeUid);
    }

    /**
     * Looks the given string up as a type name through getTypeComponent and returns the
     * component's own name. Returns null if no component is found.
     */
    public String getTypeName(String typeName) throws TCException
    {
        TCComponentType type = getTypeComponent(typeName);
        if (type != null)
            return type.getName();
        return null;
    }

    /**
     * Returns the server's array of type names as is, with no caching; getAllTypeNames is the
     * cached alternative.
     */
    public String[] getTypeNames() throws TCException
    {
        try
        {
            stringSeq_tHolder typeNames = new stringSeq_tHolder();
            getStub().getTypeNames(typeNames);
            return typeNames.value;
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
    }

    /**
     * Only relation is sent to the server. type is simply carried into the returned TCCreateInfo
     * together with the three arrays the server fills.
     */
    public TCCreateInfo getCreateProperties(TCComponentType type, String relation) throws TCException
    {
        try
        {
            stringSeq_tHolder properties = new stringSeq_tHolder();
            booleanSeq_tHolder modifiable = new booleanSeq_tHolder();
            booleanSeq_tHolder initialValues = new booleanSeq_tHolder();
            getStub().getCreateProperties(relation, properties, modifiable, initialValues);
            TCCreateInfo createInfo = new TCCreateInfo(type, properties.value, modifiable.value,
                    initialValues.value);
            return createInfo;
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
    }

    /**
     * Works like getCreateProperties, but asks for viewer properties keyed by typeName.
     */
    public TCCreateInfo getViewerProperties(TCComponentType type, String typeName)
            throws TCException
    {
        try
        {
            stringSeq_tHolder properties = new stringSeq_tHolder();
            booleanSeq_tHolder modifiable = new booleanSeq_tHolder();
            booleanSeq_tHolder initialValues = new booleanSeq_tHolder();
            getStub().getViewerProperties(typeName, properties, modifiable, initialValues);
            TCCreateInfo viewerInfo = new TCCreateInfo(type, properties.value, modifiable.value,
                    initialValues.value);
            return viewerInfo;
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
    }

    /**
     * Reads the type UID from the locally held model object, with no server call. Returns null
     * when the object UID is not in the client data model.
     */
    private String getTypeUid(String objectUid) throws TCException
    {
        ModelObject object = getClientDataModel().getObject(objectUid);
        String typeUid = null;
        if (object != null)
        {
        	typeUid = object.getTypeObject().getTypeUid();
        }
        return typeUid;
    }

    /**
     * Builds the class/type hierarchy for className and caches it under className and withTypeInfo.
     * A failure is cached as well, so later calls for the same name and withTypeInfo rethrow the
     * stored TCException without asking the server again.
     */
    TypeInfoHierarchy[] getTypeHierarchy(TCClassManager classManager, String className, boolean withTypeInfo) throws TCException
    {
        // Results with and without type info are cached separately. For example, "Item" and
        // "Item|typeInfo" are two independent entries.
        final String cacheKey = withTypeInfo ? className + "|typeInfo" : className;
        final Object o = m_cache_className2typeHierarchy.get(cacheKey);
        // A cached failure is rethrown at once, so a class whose hierarchy once failed keeps
        // failing until logout clears the cache.
        if (o instanceof TCException)
            throw (TCException) o;

        if (o instanceof TypeInfoHierarchy[])
            return (TypeInfoHierarchy[]) o;

        try
        {
            TypeInfoHierarchySeq_tHolder holder = new TypeInfoHierarchySeq_tHolder();
            getStub().getTypeInfoHierarchy(className, withTypeInfo, holder);
            final TypeInfoHierarchy_s [] hierarchyInfos = holder.value;

            final int size = hierarchyInfos.length;
            final TypeInfoHierarchy objHierarchy[] = new TypeInfoHierarchy[size];
            // Each childrenIndex entry is a slot in the hierarchyInfos array.
            int childrenIndex[];
            String entryClassName;
            String classUid;
            String typeName;
            String typeUid;
            String typeType;
            // First pass: builds one TypeInfoHierarchy per server entry, in the same order, so
            // index i here matches index i in hierarchyInfos. It then attaches the type component
            // and class to each entry.
            for (int i = 0; i < size; i++) {
                entryClassName = hierarchyInfos[i].className;
                classUid = hierarchyInfos[i].classUid;
                childrenIndex = null;
                // The discriminator tells whether the entry carries a children list; without one,
                // childrenIndex stays null and the entry is treated as a leaf.
                if (hierarchyInfos[i].childrenIndex.discriminator())
                    childrenIndex = hierarchyInfos[i].childrenIndex.seqValue();

                typeName = null;            
                typeUid = null;            
                typeType = null;
                // Type fields are read only when type info was requested; otherwise they stay null
                // and no type component is looked up below.
                if (withTypeInfo)
                {
                    typeName = hierarchyInfos[i].typeName;
                    typeUid = hierarchyInfos[i].type;
                    typeType = hierarchyInfos[i].typeType;
                }

                objHierarchy[i] = new TypeInfoHierarchy(typeName, typeUid, typeType, entryClassName, classUid, childrenIndex);
                
                // set TC Type if any
                TCComponentType typeComponent;
                if (typeUid != null && typeUid.length() > 0)
                {
                    // Each entry with a type UID triggers its own component lookup, one per entry.
                    typeComponent = getTypeComponentGivenUid(typeUid);
                    objHierarchy[i].setTCComponentType(typeComponent);
                }
                
                // set TC Class if any
                TCClass tcClass;
                if (classUid != null && classUid.length() > 0)
                {
                    // Reuses the class manager's cached class when there is one, so the subclass
                    // links made below land on the shared TCClass instance.
                    tcClass = classManager.getCachedTCClassGivenUid(classUid);
                    if (tcClass == null)
                    {
                        tcClass = classManager.getFactory().newClass(
                                objHierarchy[i].class_uid,
                                objHierarchy[i].className);                        
                    }
                    objHierarchy[i].setTCClass(tcClass);
                }
            }

            // setup tree hierarchy too
            for (int i = 0; i < size; i++) {
                final TCClass tcClass = objHierarchy[i].getTCClass();
                // Classes whose subclasses are already set, for example a shared class linked by
                // an earlier call, are left untouched, so each class's children are assigned at
                // most once.
                if (tcClass != null && tcClass.subclasses == null)
                {
                    tcClass.subclasses = new TCClass[0];
                    childrenIndex = objHierarchy[i].childrenIndex;
                    if (childrenIndex != null && childrenIndex.length > 0)
                    {
                        // Example: if entry 0 has childrenIndex [1, 2], class 0 gets subclasses
                        // {class 1, class 2}, and both point back to class 0 as superclass. A
                        // child with no TCClass leaves a null slot in the array.
                        tcClass.subclasses = new TCClass[childrenIndex.length];
                        for (int ind=0; ind<childrenIndex.length; ind++)
                        {
                            final TCClass subClass = objHierarchy[childrenIndex[ind]].getTCClass();
                            if (subClass != null)
                            {
                                tcClass.subclasses[ind] = subClass;
                                tcClass.subclasses[ind].superclass = tcClass;
                            }
                        }
                    }
                }
            }
            
            // The array is cached only after both passes succeed; any exception on the way caches
            // the error instead.
            m_cache_className2typeHierarchy.put(cacheKey, objHierarchy);

            return objHierarchy;
        }
        catch (Exception e)
        {
            final TCException e1 = handleException(e);
            m_cache_className2typeHierarchy.put(cacheKey, e1);
            throw e1;
        }
    }

    /**
     * Unlike getTypeUid, this asks the server, so it also works for objects not held in the client
     * data model.
     */
    public String getObjectTypeUid(String objUid) throws TCException
    {
        try
        {
            StringHolder typeUid = new StringHolder();
            getStub().getObjectType(objUid, typeUid);
            return typeUid.value;
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
    }

    /**
     * @param objUids
     *            - Given a list of object uids, returns the object types for the specified uids.
     * @throws TCException
     */
    public String[] getObjectTypeUids(String[] objUids) throws TCException
    {
        try
        {
            uidSeqValue_uHolder typeUid = new uidSeqValue_uHolder();
            getStub().getObjectTypes(objUids, typeUid);
            return typeUid.value.seqValue();
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
    }

    /**
     * Returns one type UID per input UID, in input order. Types of cached components are used
     * where present; the others are fetched in a single server call in the context of the query.
     */
    public String[] getObjectTypeUidsForQueryResult(String[] objUids, TCComponentQuery query) throws TCException
    {
        String types[] = new String[objUids.length];

        // Check if the types are available from cache
        // Do a check for NULL before getting type.
        List<String> toFindList = new ArrayList<>();
        for (int i = 0; i < objUids.length; i++)
        {
            // The cached component is looked up twice, once for the null check and once to read
            // its type UID.
            if (getComponentManager().getCachedComponent(objUids[i]) != null)
                types[i] = getComponentManager().getCachedComponent(objUids[i]).getTypeComponent().getUid();

            if (types[i] == null || types[i].length() == 0)
                toFindList.add(objUids[i]);
        }

        if (!toFindList.isEmpty())
        {
            String[] toFindUids = (String[]) toFindList.toArray(new String[toFindList.size()]);
            String query_uid = query.getUid();
            uidValueSeq_tHolder holder = new uidValueSeq_tHolder();
            try
            {
                getStub().getObjectTypesForQueryResult(toFindUids, query_uid, holder);
            }
            catch (Exception e)
            {
                throw handleException(e);
            }

            // The server answers in the same order as toFindUids.
            String[] newTypesToSet = holder.value;
            
            final List<String> typeList = new ArrayList<>(newTypesToSet.length);
            Collections.addAll(typeList, newTypesToSet);

            // Fills the gaps in input order by taking server answers from the front of the list.
            // Example: inputs [a, b, c] with only b cached as T give toFind [a, c]; a server
            // answer [X, Y] yields [X, T, Y].
            for (int i = 0; i < objUids.length; i++)
            {
                if (types[i] == null || types[i].length() == 0)
                    types[i] = typeList.remove(0);
            }
            return types;
        }

        return types;
    }
    
    /**
     * Passes the given string to getTypeComponent as a type name and returns the resolved
     * component's UID, or null when nothing is found.
     */
    public String findType(String typeUid) throws Exception
    {
	    TCComponentType type = getTypeComponent(typeUid);
	    return type == null ? null : type.getUid();
    }

    /**
     * The server maps the given name to a primary type name, which is then resolved by name. If
     * the server returns an empty or null name, the result is null.
     */
    @Deprecated
    public TCComponentType findPrimaryTypeByClass(String typeName)
            throws Exception
    {
        StringHolder primaryType = new StringHolder();
        try {
            getStub().find(typeName, primaryType);
        } catch (Exception e) {
            throw handleException(e);
        }
        return getTypeComponent(primaryType.value);
    }

    /**
     * Returns the server's child type names for the parent and sub type pair, with no caching.
     */
    public String[] getChildTypeNames(String parentType, String subType)
            throws TCException {
        try {
            stringSeqValue_uHolder childTypes = new stringSeqValue_uHolder();
            getStub().getChildTypeNames(parentType, subType, childTypes);
            return childTypes.value.seqValue();
        } catch (Exception e) {
            throw handleException(e);
        }
    }

    @Override
    public void handleEvent(Event event)
    {
        // The base class handles the event first; only the logout topic, matched exactly, clears
        // this service's own state.
        super.handleEvent(event);

        String topic = event.getTopic();

        // After logout the cached class types, type hierarchies, type names and both models are
        // dropped so the next access reads them from the new session's connection.
        if(topic.equals("com/teamcenter/rac/aifrcp/event/Session/Logout/Post")){
            if (m_typesInfoClassTable != null)
                m_typesInfoClassTable.clear();
            m_cache_className2typeHierarchy.clear();
            m_typeNames.clear();

            m_clientMetaModel = null;
            m_clientDataModel = null;
        }
    }
    
    /**
     * Fetches all subtype names of "BusinessObject" once and keeps them. The live cache set itself
     * is returned, so callers see later changes, including the clear on logout. If the server
     * returns no names, the set stays empty and the next call asks again.
     */
    public Set<String> getAllTypeNames()
    {
        if (m_typeNames.isEmpty())
        {
            final DataManagementService dmService = DataManagementService.getService(getSession().getSoaConnection());
            final DataManagement.SubTypeNamesInput in = new DataManagement.SubTypeNamesInput();
            in.typeName = "BusinessObject";
            in.contextName = "subtypes";
            final DataManagement.SubTypeNamesOut[] output = dmService.getSubTypeNames(new DataManagement.SubTypeNamesInput[] { in }).output;
            for (DataManagement.SubTypeNamesOut typeNameOfInput : output)
            {
                Collections.addAll(m_typeNames, typeNameOfInput.subTypeNames);
            }
        }
        
        return m_typeNames;
    }
    
    /**
     * Compares property names of the form "Type.property". It returns 0 for equal strings, or when
     * both names have the same property part and the second type is a type of the first; every
     * other case returns -1, so it never returns a positive value. For example, "A.p" against
     * "B.p" gives 0 only when type B is a type of A. A failed type lookup is logged as a warning
     * and gives -1.
     */
    public Comparator<String> getPropertyComparator()
    {
        return new Comparator<String>()
        {
            @Override
            public int compare(String propName1, String propName2)
            {
                if (propName1.equals(propName2))
                    return 0;
                
                // If either name lacks a dot, the pair counts as different.
                if (!(propName1.contains(".")  &&  propName2.contains(".")))
                    return -1;
                
                final String[] split1 = propName1.split("\\.");
                final String[] split2 = propName2.split("\\.");
                
                // Names with more than one dot split into more than two parts and count as
                // different.
                if (split1 == null  ||  split1.length != 2  ||  split2.length != 2  ||  !split1[1].equals(split2[1]))
                    return -1;
                
                try
                {
                    final TCComponentType type2 = getTypeComponent(split2[0]);                    
                    if (type2 != null  &&  type2.isTypeOf(split1[0]))
                        return 0;
                }
                catch (TCException te)
                {
                    Logger.getLogger(TCTypeService.class).warn(te.getLocalizedMessage(), te);
                }
                
                return -1;
            }
        };    
    }
    
    /**
     * Extension kinds for rule calls. toInt maps them in declaration order to 0 through 4, and the
     * default branch falls back to 0, the value for EXTENSION_TYPE_ALL.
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
            final int TAO_RULE_EXTENSION_TYPE_ALL = 0;
            final int TAO_RULE_EXTENSION_TYPE_PRE_CONDITION = 1;
            final int TAO_RULE_EXTENSION_TYPE_PRE_ACTION = 2;
            final int TAO_RULE_EXTENSION_TYPE_POST_ACTION = 3;
            final int TAO_RULE_EXTENSION_TYPE_BASE_ACTION = 4;
            
            switch(this)
            {
            case EXTENSION_TYPE_ALL:
                return TAO_RULE_EXTENSION_TYPE_ALL;
                
            case EXTENSION_TYPE_PRE_CONDITION:
                return TAO_RULE_EXTENSION_TYPE_PRE_CONDITION;
                                
            case EXTENSION_TYPE_PRE_ACTION:
                return TAO_RULE_EXTENSION_TYPE_PRE_ACTION;
                
            case EXTENSION_TYPE_POST_ACTION:
                return TAO_RULE_EXTENSION_TYPE_POST_ACTION;
                
            case EXTENSION_TYPE_BASE_ACTION:
                return TAO_RULE_EXTENSION_TYPE_BASE_ACTION;
                
            default:
                return TAO_RULE_EXTENSION_TYPE_ALL;
            }
        }
    }
}
