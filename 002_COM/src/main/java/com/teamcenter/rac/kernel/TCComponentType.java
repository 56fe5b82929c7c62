/*
 * Represents one server business-object type on the client and carries out most per-instance
 * server work for components of that type. After initialize supplies the ICCT stub, the component
 * manager and the type metadata, and descriptors are registered through cachePropertyDescriptor or
 * addTCPropertyDescriptor, instance methods take a TCComponent and call the stub or
 * DataManagementService with its uid. They then write the results back into that component's
 * property or relation cache and fire count or delete events. The descriptor map decides which
 * property and relation names are valid, and the parent link lets isTypeOf, the name hierarchy and
 * pseudo-folder lookups climb the type chain. Static helpers batch property reads, writes and
 * refreshes across many components, and most relation-changing calls disable the property policy
 * before the server call and restore it in a finally block.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.services.IPropertyPolicyService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.loose.core.DataManagementService;
import com.teamcenter.services.loose.core._2010_09.DataManagement;
import com.teamcenter.services.loose.core._2013_05.DataManagement.GetChildrenInputData;
import com.teamcenter.services.loose.core._2013_05.DataManagement.GetChildrenOutput;
import com.teamcenter.services.loose.core._2013_05.DataManagement.GetChildrenResponse;
import com.teamcenter.services.loose.core._2016_05.DataManagement.PropData;
import com.teamcenter.services.loose.core._2016_05.DataManagement.PropertyNameValuesStruct;
import com.teamcenter.services.loose.core._2016_05.DataManagement.SetPropsAndDetectOverwriteResponse;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ConditionChoices;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.PropertyDescription;
import com.teamcenter.soa.client.model.RevNameRule;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.common.ObjectPropertyPolicy;
import com.teamcenter.soaictstubs.ICCT;
import com.teamcenter.soaictstubs.ICCTException;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.TypeInfoSeq_tHolder;
import com.teamcenter.soaictstubs.TypeInfo_s;
import com.teamcenter.soaictstubs.availableRelInfoSeq_tHolder;
import com.teamcenter.soaictstubs.availableRelInfo_s;
import com.teamcenter.soaictstubs.booleanSeq_tHolder;
import com.teamcenter.soaictstubs.errorInfoSeqValue_u;
import com.teamcenter.soaictstubs.errorInfoSeqValue_uHolder;
import com.teamcenter.soaictstubs.errorInfo_s;
import com.teamcenter.soaictstubs.propertyData_u;
import com.teamcenter.soaictstubs.propertyDescriptorSeq_tHolder;
import com.teamcenter.soaictstubs.propertyDescriptor_s;
import com.teamcenter.soaictstubs.stringSeqValue_u;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;
import com.teamcenter.soaictstubs.stringSeq_tHolder;
import com.teamcenter.soaictstubs.stringValueSeqSeq_tHolder;
import com.teamcenter.soaictstubs.stringValueSeq_tHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;
import com.teamcenter.soaictstubs.uidValueSeq_tHolder;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;

public class TCComponentType extends TCComponent implements Type
{
    /**
     * Class-wide log4j logger used for the non-modifiable-property warning in setPropertiesSet,
     * the missing-property warnings in getTCProperties and the lookup failure in getOperationType;
     * several static helpers fetch their own logger instead.
     */
    private static final Logger logger = Logger.getLogger(TCComponentType.class);

    /**
     * Resolves uid and class-id pairs into TCComponent instances for extent, componentArray,
     * getTCComponents and the context lists; it is set once by initialize and is also where
     * m_session comes from.
     */
    private TCComponentManager m_componentManager;

    /**
     * Taken from the component manager in initialize rather than passed in, so it always matches
     * that manager; the pseudo-folder and classification checks read preferences through it.
     */
    private TCSession          m_session;

    /**
     * Every getStub() call returns this stub; reinit replaces it and clearStub sets it to null,
     * after which stub-based methods have no stub to call until reinit runs again.
     */
    private ICCT               m_icctStub;

    /**
     * Parent in the type hierarchy, assigned through setParent and null at the root; isTypeOf,
     * getTypeNameHierarchy, isPseudoFolderConfiguredForRelation and isPropertyInherited walk or
     * read it.
     */
    private TCComponentType    m_parentComponentType;

    private String             m_typeName;

    private String             m_displayTypeName;

    /**
     * Boxed so that null can mean not yet computed; isRuntimeType fills it on its first call and
     * returns the stored answer afterwards.
     */
    private Boolean            m_runtimeType;

    private String             m_className;
    /**
     * Class names supplied by initialize; getTCClassName and getTCClass use entry 0, isRuntimeType
     * scans it for POM_object, and isInstanceOf matches against every entry.
     */
    private String[]           m_classNameHierarchy;
    /**
     * Built lazily by getTypeNameHierarchy, with this type's name first and each ancestor after
     * it, and reused on later calls.
     */
    private String[]           m_typeNameHierachy;

    /**
     * Descriptors keyed by property name. Membership in this map is the test that
     * isValidPropertyName, getValidPropertyNames, getPropertyDescriptor and the relation-changing
     * methods use to accept a name. Because it is a HashMap, name and descriptor arrays built from
     * it come back in no fixed order.
     */
    private final Map<String, TCPropertyDescriptor> m_propertyDescriptors = new HashMap<String, TCPropertyDescriptor>();

    private TCCreateInfo       m_createInfo;
    /**
     * Filled on the first getViewerProperties call and returned directly on every later call.
     */
    private TCCreateInfo       m_viewerInfo;
    /**
     * Type constants from initialize, possibly null; getConstant guards against null, while
     * getConstants and getOperationType use the map as given.
     */
    private Map<String, String>      m_constants = null;

    /**
     * Revision naming choices; getRevisionNamingRule returns the first one, or null when none were
     * supplied.
     */
    private ConditionChoices<RevNameRule> m_revRules               = null;
    /**
     * Starts as None and is overwritten with the category passed to the full initialize.
     */
    private Type.RevisionRuleCategory m_ruleCategory = Type.RevisionRuleCategory.None;

    /**
     * Names handed to the client meta model by getChildTypes and returned as they are by
     * getChildTypeNames.
     */
    private List<String>        m_childTypeNames;
    private boolean      m_isPrimary;
    private boolean      m_isAbstract;

    /**
     * Defaults to an empty string rather than null so getOperationType can test isEmpty directly;
     * an empty value makes that method report EDIT_OPERATION.
     */
    private String       m_owningType = "";

    /**
     * Appended to a type name to form a preference name; for a type named Folder the preference
     * read is Folder_PseudoFolder, and its values are searched for the relation name.
     */
    private static final String PSEUDO_FOLDER_SUFFIX = "_PseudoFolder";

    /**
     * Preference whose string values list type names; isClassifiable and isImmediatelyClassifiable
     * compare them with this type's name, ignoring case.
     */
    private static final String ICS_CLASSIFIABLE_TYPES = "ICS_classifiable_types";

    /**
     * Preference whose single value isImmediatelyClassifiable compares with Item or ItemRevision
     * to decide which type name to match.
     */
    private static final String ICS_CLASSIFY_NEW = "ICS_classify_new";

    /**
     * Information keys under which setPropertiesAndDetectOverwrite attaches two maps to the
     * exception it throws: the per-component error map and the server's map of conflicted
     * properties.
     */
    public final static String PARTIAL_ERROR_MAP = "partial_error_map";
    public final static String CONFLICTED_PROPERTIES_MAP = "conflicted properties map";
    /**
     * Property policy handle created on the first getValidComponents call from an empty
     * ObjectPropertyPolicy; because the field is static, every later call in the process reuses
     * it.
     */
    private static String emptyPolicy = null;

    /**
     * Options for setPropertiesAndDetectOverwrite; each constant's option string equals its own
     * name and is sent as a map key with the value true.
     */
    public static enum DetectOverwriteOptions {
        SKIP_SAVING_ALL_OBJECTS_ON_CONFLICT("SKIP_SAVING_ALL_OBJECTS_ON_CONFLICT"),
        USE_LAST_SAVED_DATE("USE_LAST_SAVED_DATE"),
        CHECK_IN_CHECKED_OUT_OBJECTS("CHECK_IN_CHECKED_OUT_OBJECTS"),
        IGNORE_OVERWRITE_DETECTION("IGNORE_OVERWRITE_DETECTION"),
        ENABLE_PSE_BULLETIN_BOARD("ENABLE_PSE_BULLETIN_BOARD");

        private final String m_option;

        private DetectOverwriteOptions(final String option)
        {
            m_option = option;
        }

        public String getOption()
        {
            return m_option;
        }
    }

    /**
     * Defines the Create / Revise / SaveAs / Edit operations for use with getOperationType()
     */
    public static enum OPERATION {
        /**
         * Each operation carries a fixed code from 1 to 4 in declaration order, read through
         * getOperationCode; getOperationType picks the constant from the owning type's constants.
         */
        CREATE_OPERATION(1), REVISE_OPERATION(2), SAVEAS_OPERATION(3), EDIT_OPERATION(4);

        private int operationCode;

        private OPERATION(final int operationCode)
        {
            this.operationCode = operationCode;
        }

        public int getOperationCode()
        {
            return operationCode;
        }
    }

    /**
     * Assert.isTrue(false, ...) from the Eclipse runtime throws AssertionFailedException every
     * time it runs, so this method never returns normally; the return statement only satisfies the
     * compiler's need for a String result.
     */
    @Override
    public final String getObjectString()
    {
        Assert.isTrue(false, "TCComponentType objects do not have object strings!"); //$NON-NLS-1$
        return getTypeName();
    }

    /**
     * Every type other than ImanType (compared ignoring case) returns the ImanType type component
     * from the session's type service; ImanType itself, or a lookup that yields null, returns this
     * object.
     */
    @Override
    public TCComponent getUnderlyingComponent() throws TCException
    {
        TCComponentType tctype = null;

        if (!m_typeName.equalsIgnoreCase("ImanType"))
        {
            tctype = m_session.getTypeService().getTypeComponent("ImanType");
        }

        return tctype == null ? this : tctype;
    }

    public final String getTypeName()
    {
        return m_typeName;
    }

    public final String getDisplayTypeName()
    {
        return m_displayTypeName;
    }

    @Override
    public TCSession getSession()
    {
        return m_session;
    }

    @Override
    public String getServerEncodingName()
    {
        return m_session.getServerEncodingName();
    }

    @Override
    public TCComponentManager getComponentManager()
    {
        return m_componentManager;
    }

    /**
     * Wraps the single name in an array so the array overload applies the same name, class and
     * ancestor checks.
     */
    @Override
    public boolean isTypeOf(String type) throws TCException
    {
        return isTypeOf(new String[] { type });
    }

    /**
     * Asks the stub to fill the holder, then converts each returned struct into an
     * AvailableRelationInfo with its real and display name, keeping the server's order. Any
     * failure, including a stub exception, is rethrown through handleException as a TCException.
     */
    public AvailableRelationInfo[] getAvailableRelation() throws TCException
    {
        availableRelInfoSeq_tHolder holder = new availableRelInfoSeq_tHolder();
        try
        {
            getStub().getAvailableRelationInfo(holder);
            availableRelInfo_s[] availableRelInfo_ss = holder.value;
            int len = availableRelInfo_ss.length;
            AvailableRelationInfo[] aris = new AvailableRelationInfo[len];
            for (int i = 0; i < len; i++)
            {
                aris[i] = new AvailableRelationInfo(availableRelInfo_ss[i].realName, availableRelInfo_ss[i].displayName);
            }

            return aris;
        }
        catch (Exception ex)
        {
            throw handleException(ex);
        }
    }

    /**
     * Checks every non-null entry against this type's name and its class name, then repeats the
     * whole check on the parent, so a match anywhere up the chain returns true. For example, with
     * entries {"Item"} on a type whose parent is named Item, this level fails and the parent's
     * check succeeds. A null array returns false at once, and null entries are skipped.
     */
    @Override
    public boolean isTypeOf(String[] types) throws TCException
    {
        if (types != null)
        {
            for (String type : types)
            {
                if (type != null)
                {
                    if (type.equals(getName()) || type.equals(getClassName()))
                    {
                        return true;
                    }
                }
            }
            if (getParent() != null)
                return getParent().isTypeOf(types);
        }
        return false;
    }

    /**
     *  Purpose   Gets the class name hierarchy
     *
     *  Returns    The names of all the classes in the class hierarchy 
     */
    @Override
    public String[] getClassNameHierarchy()
    {
        return m_classNameHierarchy;
    }


    /**
     * Walks from this type through getParent until it reaches null, collecting each name; for a
     * type A whose parent is B and grandparent C, the result is [A, B, C]. The array is computed
     * once, and the same array is returned on every later call.
     */
    @Override
    public String[] getTypeNameHierarchy()
    {
        if (m_typeNameHierachy == null) {
            List<String> hierarchy = new ArrayList<String>();
            for (Type type = this; type != null; type = type.getParent())
            {
                hierarchy.add(type.getName());
            }
    
            m_typeNameHierachy = hierarchy.toArray( new String[ hierarchy.size() ] );
        }

        return m_typeNameHierachy;
    }

    /**
    * @return if any TCComponent class overrides the name of its corresponding TCClass in the client data model, this method returns that name.
    * Otherwise, it is the same name as client data model. This method has been deprecated since it is implemented for backwards compatibility
    *  @deprecated This method is implemented for backward compatibility only
    */
    @Deprecated
    String getTCClassName()
    {
        // Treats entry 0 of the class hierarchy as the class name; a null or empty hierarchy
        // returns null.
        String[] classNames = getClassNameHierarchy();
        if (classNames != null && classNames.length > 0)
        {
            return classNames[0];
        }
        return null;
    }

    /**
     *   Gets the TCClass object corresponding to the object's type
     * 
     *  @return the TCClass object corresponding to the object's type
     *  @throws TCException if an error response is returned from the ICCT server
     */
    @Override
    public TCClass getTCClass() throws TCException
    {
        // Looks up entry 0 of the class hierarchy in the session's class service. No hierarchy
        // means null, and handleException turns any lookup failure into a TCException.
        try
        {
            String[] classNames = getClassNameHierarchy();
            if (classNames != null && classNames.length > 0)
            {
                TCClass c = getSession().getClassService().find(classNames[0]);
                return c;
            }
            return null;
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
    }


    /**
	 *  <p>Purpose  

	Gets all the objects of this class. If the class name represents a class having subclasses, all objects of its subclasses are also returned.
	  */
    public TCComponent[] extent() throws TCException
    {
        return extent(false);
    }

	/**
	 *  <p>Purpose 

	Gets all instances of an object
	   
	 * @param directType
	 */
    public TCComponent[] extent(boolean directType) throws TCException
    {
        // The stub fills two parallel holders, one of instance uids and one of class ids; both are
        // unwrapped from their unions and handed to getAccessibleComponents, which builds the
        // result array. Only the stub call sits inside the try, so handleException wraps stub
        // failures but not resolution errors.
        uidSeqValue_uHolder uids = new uidSeqValue_uHolder();
        uidSeqValue_uHolder classIds = new uidSeqValue_uHolder();
        try
        {
            getStub().extent(directType, uids, classIds);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        return getComponentManager().getAccessibleComponents(uids.value.seqValue(), classIds.value.seqValue());
    }


    /**
     * Passes false for directType, so extentPersistent(boolean) does the work.
     */
    public TCComponent[] extentPersistent() throws TCException
    {
        return extentPersistent(false);
    }

	/**
	 * <p>Purpose 

	Gets all persistent instances of an object
	   
	 * @param directType
	 */
    public TCComponent[] extentPersistent(boolean directType) throws TCException
    {
        // Same shape as extent(boolean) but calls the stub's extentPersistent; the directType flag
        // is passed through unchanged.
        uidSeqValue_uHolder uids = new uidSeqValue_uHolder();
        uidSeqValue_uHolder classIds = new uidSeqValue_uHolder();
        try
        {
            getStub().extentPersistent(directType, uids, classIds);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        return getComponentManager().getAccessibleComponents(uids.value.seqValue(), classIds.value.seqValue());
    }


	/**
	 *  <p>Purpose

	Gets all relation types
	 */
    public TCComponentType[] getRelationTypes() throws TCException
    {
        // Resolves the uid and class-id holders with componentArray, then casts each result, so
        // every component the stub returns has to be a TCComponentType; the output keeps the
        // length and order of the resolved array.
        uidSeqValue_uHolder uids = new uidSeqValue_uHolder();
        uidSeqValue_uHolder classIds = new uidSeqValue_uHolder();
        try
        {
            getStub().getRelatedTypes(uids, classIds);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        TCComponent tccomps[] = componentArray(uids, classIds);
        TCComponentType tcRelationTypes[] = new TCComponentType[tccomps.length];
        for (int i = 0; i < tccomps.length; i++)
        {
            tcRelationTypes[i] = (TCComponentType) tccomps[i];
        }
        return tcRelationTypes;
    }


    /**
     * A null name returns false before the map lookup; otherwise a name is valid only when a
     * descriptor is registered under it.
     */
    @Override
    public boolean isValidPropertyName(String property)
    {
        return (property==null? false : m_propertyDescriptors.containsKey(property));
    }

    /**
     * The first pass looks for any null or unregistered name; if it finds none, the caller's own
     * array is returned unchanged and no copy is made. Otherwise a second pass copies only the
     * registered names in their original order, so {"a", null, "b"} with b unknown gives {"a"}.
     * The array itself must not be null.
     */
    @Override
    public String[] getValidPropertyNames(final String[] property)
    {
        boolean hasNull = false;
        for (String s : property) {
            if ((s == null) || (!m_propertyDescriptors.containsKey(s))) {
                hasNull = true;
                break;
            }
        }

        if (hasNull) {
            ArrayList<String> list = new ArrayList<String>(property.length);
            for (String s : property) {
                if ((s != null) && m_propertyDescriptors.containsKey(s)) {
                    list.add(s);
                }
            }
            return list.toArray( new String[ list.size() ] );
        }

        return property;
    }

    /**
     * Copies the descriptor map's keys, so the order follows the HashMap and is not fixed.
     */
    @Override
    public String[] getPropertyNames()
    {
        return m_propertyDescriptors.keySet().toArray(new String[m_propertyDescriptors.size()]);
    }

    /**
	 *  <p>Purpose

	Recursively copies the contents of a top line object to a BOM window
	   
	 *  <p>Arguments

	Same as copyWSO
	   
	 */
    public TCComponent copyRecursively(TCComponent obj, TCComponentBOMWindow window, String newItemId, String newRevId, String newName)
            throws TCException
    {
        // Sends the object's uid, the window uid (null when no window is given), and the new id,
        // revision id and name to the stub. The stub returns one uid in a StringHolder, which
        // getTCComponent resolves through the component manager.
        String primary_uid = obj.getUid();
        String bomwindow_uid = null;
        if (window != null)
            bomwindow_uid = window.getUid();

        try
        {
            StringHolder results = new StringHolder();
            getStub().copyWSORecursively(primary_uid, bomwindow_uid, newItemId, newRevId, newName, results);
            return getTCComponent(results);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
    }

    /**
	 *  <p>Purpose

	Gets a collection of data associated with an object before it is created
	 */
    public TCCreateInfo getCreateProperties() throws TCException
    {
        if (m_createInfo == null)
        {
            String typeName = this.getTypeName();
            return this.getSession().getTypeService().getCreateProperties(this, typeName);
        }
        return null;
    }

    /**
	 *  <p>Purpose

	Returns a mark point for restoring a session to its current state
	 */
    public int placeMarkpoint() throws TCException
    {
        // Asks the session for a mark point labeled with this type's name and returns its id. Pass
        // that id later to forgetMarkpoint to drop the mark point, or to rollToMarkpoint to undo
        // the changes made since it was placed.
        String typeName = this.getTypeName();
        int markpoint = getSession().placeMarkpoint(typeName);
        return markpoint;
    }

    /**
	 *  <p>Purpose

	Deletes information created since a checkpoint was initiated
	 */
    public void forgetMarkpoint(int markpointId) throws TCException
    {
        getSession().forgetMarkpoint(markpointId);
    }

		/**
	 *  <p>Purpose

	Roll back any changes made to the state of the database since a previous markpoint.
	 */
    public void rollToMarkpoint(int markpointId) throws TCException
    {
        getSession().rollToMarkpoint(markpointId);
    }

    /**
	 *  <p>Purpose

	Gets a collection of data associated with an object before it is created (used by viewer)
	 */
    public TCCreateInfo getViewerProperties() throws TCException
    {
        // Nothing in this class clears m_viewerInfo, so after the first call the type service is
        // not asked again for this type.
        if (m_viewerInfo == null)
        {
            String typeName = this.getTypeName();
            m_viewerInfo = this.getSession().getTypeService().getViewerProperties(this, typeName);
        }
        return m_viewerInfo;
    }

    /**
	 * @param propertyName
	 */
    String getProperty(TCComponent component, String propertyName) throws TCException
    {
        // Reads one value through the stub. It logs the value when a debug token built from the
        // component, the property and the defaults property,getproperty is on; a null value is
        // logged as the word null and returned as it is.
        final String value;
        try
        {
            StringHolder sh = new StringHolder();
            getStub().getProperty(component.getUid(), propertyName, sh);
            value = sh.value;
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        if (Debug.isOn(getDebugTokens(component, propertyName, "property,getproperty")))
        {
            Debug.println(2, "property [" + propertyName + //
                    "] value is [" + (value == null ? "null" : value) + //
                    "] for " + component.getClass().getName() + //
                    " object " + component.getUid());
        }

        return value;
    }

    /**
    Get all the properties at once; only properties with a value are put into the map.
    
    @param TCComponent component
    @return Map<String, String>
    */
    Map<String, String> getProperties(TCComponent component) throws TCException
    {
        // The stub returns names and values as parallel arrays, and only pairs with a non-null
        // value enter the map, so names {a, b} with values {x, null} give {a=x}. Names without a
        // value appear only in debug output. Nothing here updates the component's cache.
        Map<String, String> properties = new HashMap<String, String>();

        stringSeq_tHolder names_handler = new stringSeq_tHolder();
        stringValueSeq_tHolder values_handler = new stringValueSeq_tHolder();

        try
        {
            getStub().getAllProperties(component.getUid(), names_handler, values_handler);
            StringBuilder debugToken = new StringBuilder(getDebugTokens(component, "", "property,getproperty"));

            for (int i = 0; i < names_handler.value.length; i++)
            {
                debugToken.append(names_handler.value[i]);

                if (values_handler.value[i] != null)
                {
                    properties.put(names_handler.value[i], values_handler.value[i]);

                    if (Debug.isOn(debugToken + names_handler.value[i]))
                    {
                        Debug.println(2, "property [" + names_handler.value[i] + //
                                "] value is [" + values_handler.value[i] + //
                                "] for " + component.getClass().getName() + //
                                " object " + component.getUid());
                    }
                }
                else if (Debug.isOn(debugToken.toString()))
                {
                    Debug.println(2, "property [" + names_handler.value[i] + //
                            "] value has no value" + //
                            " for " + component.getClass().getName() + //
                            " object " + component.getUid());
                }

            }
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        return properties;
    }

    /**
     * Caches object_string for the given components.
     * 
     * @param compList
     * @return String[] the properties actually cached.
     */
    public static String[] cachePropertiesSet( final Object[] compList )
    {
        // Loads only object_string, by passing no extra property names to the two-argument
        // overload.
        return TCComponentType.cachePropertiesSet( compList, null );
    }

    /**
     * Caches the given properties plus object_string for the given components.
     * 
     * @param compList
     * @param props
     * @return String[] the properties actually cached.
     */
    public static String[] cachePropertiesSet( final Object[] compList, final String[] props )
    {
        // Adds object_string to the given names by passing true to the three-argument overload.
        return TCComponentType.cachePropertiesSet( compList, props, true );
    }

    /**
     * Gets the specified set of properties from the server and updates the cache.
     * 
     * @param compList - The array of components to cache
     * @param props - the set of additional properties to add
     * @param addObjectString - if true, object_string is added to the set, if false it is not
     * @return The set of properties retrieved
     */
    public static String[] cachePropertiesSet( final Object[] compList, final String[] props, boolean addObjectString )
    {
        // Null or empty input returns null without a server call. Otherwise names are trimmed,
        // blank and null ones dropped and duplicates merged by the set. Components come from
        // TCComponent entries or from the component inside an AIFComponentContext; anything else
        // is ignored. For props {" name ", "", null, "name"} with addObjectString true, the
        // request is {name, object_string} in set order. Load failures are only logged at debug
        // level, and the returned names show what was requested, not what loaded.
        if ((compList == null) || (compList.length < 1))
            return null;

        // Create set to hold TCComponents
        Set<TCComponent> componentSet = new HashSet<TCComponent>( compList.length );
        final Set<String> propertiesToLoad = new HashSet<String>();

        if( props != null )
        {
            for (final String prop : props) {
                if (prop != null) {
                    final String trim = prop.trim();
                    if (!trim.isEmpty())
                        propertiesToLoad.add(trim);
                }
            }
        }

        for (final Object component : compList) {
            TCComponent comp = null;
            if (component instanceof TCComponent) {
                comp = (TCComponent) component;
            } else if (component instanceof AIFComponentContext) {
                comp = (TCComponent) ((AIFComponentContext) component).getComponent();
            }
            if ((comp != null) && !componentSet.contains(comp))
                componentSet.add(comp);
        }

        if( addObjectString )
            propertiesToLoad.add("object_string");

        // Null also results when nothing is left to ask for, for example when every entry was of
        // an unsupported kind, or every name was blank and object_string was not added.
        if (componentSet.isEmpty() || propertiesToLoad.isEmpty())
            return null;

        final String[] trimProp = propertiesToLoad.toArray( new String[ propertiesToLoad.size() ] );

        try
        {
            getPropertiesSet(new ArrayList<TCComponent>(componentSet), trimProp);
        }
        catch (final Exception e)
        {
            Logger logger = Logger.getLogger(TCComponentType.class);
            logger.debug(e.getLocalizedMessage(), e);
        }
        return trimProp;
    }

    /**
    Get the output of getProperties for the given set of properties.
    
    Return the propertyValue strings used to set table values
    
    @param set
    @param propertyNames
    @return String[][] propValues
    */
    public static String[][] getPropertiesSet(final List<? extends TCComponent> set, final String[] propertyNames)
            throws TCException
    {
        // Returns one row per component, in list order, with values for every name in
        // propertyNames. Components whose valid names are all cached are answered from cache. The
        // others, except classification objects, go into one batch call made through the first
        // component's type stub, asking for every name missing anywhere. Rows still empty
        // afterwards, including those of classification objects, are fetched one component at a
        // time through that component's own type. Null or empty input returns null.
        if ((set == null) || set.isEmpty() || (propertyNames == null) || (propertyNames.length < 1))
            return null;

        if (Debug.isOn("property,getProperty"))
        {
            // Only build debug string if needed

            StringBuilder propDebug = new StringBuilder();
            for (String s : propertyNames) {
                propDebug.append("[").append(s).append("]");
            }

            StringBuilder debugUidList = new StringBuilder();
            for (final TCComponent tccomp : set) {
                debugUidList.append(" ").append(tccomp.getUid());
            }
            Debug.printlnUp("Getting properties set [" + propDebug + "] for TCComponents [" + debugUidList + "]");
        }

        // The first component's type supplies the stub for the batch call, even when the list
        // mixes types.
        final TCComponentType commonType = set.get(0).getTypeComponent();

        String[][] ret = null;
        int numComp = set.size();
        int missingCount = 0;
        ret = new String[numComp][];

        try
        {
            // boolean[] flag to identify TCComponents needing
            // their properties re-cached
            boolean[] missingFlags = new boolean[numComp];

            HashSet<String> propsMissingInAll = new HashSet<String>();
            // For each component only the names valid for its own type are checked, but a cached
            // component's row is read with the full propertyNames array.
            for( int i = 0; i< numComp; i++ )
            {
                final TCComponent tccomp = set.get(i);
                final String[] compPropertyNames = tccomp.getTypeComponent().getValidPropertyNames(propertyNames);
                if( tccomp.hasPropertiesCached(compPropertyNames) )
                {
                    missingFlags[ i ] = false;
                    ret[ i ] = tccomp.getProperties( propertyNames );
                }
                else
                {
                    // Classification objects are kept out of the batch; their row stays null here
                    // and is filled by the per-component fallback further down.
                    if( tccomp instanceof TCComponentICO == false)
                    {
                        missingCount++;
                        // Mark record as needing properties loaded
                        missingFlags[i] = true;
                        // Only names not already cached on this component join the shared set, so
                        // one server call covers every missing name of every flagged component.
                        for( final String prop : compPropertyNames )
                        {
                            if( !tccomp.hasPropertyCached( prop ))
                                propsMissingInAll.add( prop );
                        }
                    }
                    else
                    {
                        missingFlags[ i ] = false;
                    }
                }
            }

            String[][] serverCallProps = null;
            final String[] finalProps = propsMissingInAll.toArray( new String[ propsMissingInAll.size() ] );
            // Batch get the properties for a list of items
            if( (missingCount > 0) && (finalProps.length > 0) )
            {
                // The batch runs only when some component is flagged and the set of names is not
                // empty. Uids are collected in list order for flagged components only, so row k of
                // the reply belongs to the k-th flagged component.
                String[] missingPropsComponentUids = new String[missingCount];
                int uidSetPosn = 0;
                int i = 0;

                for( final TCComponent tccomp : set ) {
                    if (missingFlags[i]) {
                        missingPropsComponentUids[uidSetPosn++] = tccomp.getUid();
                    }
                    i++;
                }

                stringValueSeqSeq_tHolder holder = new stringValueSeqSeq_tHolder();
                commonType.getStub().getPropertiesSet( missingPropsComponentUids, finalProps, holder);
                serverCallProps = holder.value;
            }

            // Now assemble the cached properties values and return
            int serverPropCnt = 0;
            int i = 0;
            // serverPropCnt advances only on flagged components, which keeps reply rows aligned:
            // with c0 cached and c1 and c2 flagged, c1 takes row 0 and c2 takes row 1. Each row is
            // written to the component's cache under the batch names before the full row is read
            // back from cache.
            for( final TCComponent tccomp : set ) {
                // If we had to get the properties from the server...
                if (missingFlags[i]) {
                    tccomp.updateProperties(finalProps, serverCallProps[serverPropCnt++]);
                    ret[ i ] = tccomp.getProperties(propertyNames);
                }

                // A row that is still null, from a classification object or a cache miss, is
                // fetched with that component's own type and written back to its cache.
                if (ret[i] == null) {
                    TCComponentType type = tccomp.getTypeComponent();

                    // The cached values are not available; get the
                    // properties from the component's type instead.
                    ret[i] = type.getProperties(tccomp, propertyNames);
                    tccomp.updateProperties(propertyNames, ret[i]);
                }
                i++;
            }
        }
        catch( final Exception e )
        {
            throw handleException(e);
        }

        // Debug output only; each cell is reported by component and name, with null values printed
        // as null.
        if (Debug.isOn())
        {
            // no need to build string unless debug is on.
            // for performance reasons
            for (int i = 0; i < numComp; ++i)
            {
                final TCComponent tccomp = set.get(i);
                tccomp.getTypeComponent();
                for (int j = 0; j < propertyNames.length; ++j)
                {
                    if (Debug.isOn(getDebugTokens(tccomp, propertyNames[j], "property,getproperty")))
                    {
                        Debug.println(2, "property [" + propertyNames[j] + "] value has value [" + //
                                (ret[i][j] == null ? "null" : ret[i][j]) + "] for " + //
                                tccomp.getClass().getName() + " object " + tccomp.getUid());
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Uses the same input normalization as cachePropertiesSet, but the batch load goes through
     * getTCPropertiesSet so full TCProperty objects are cached. Failures are logged at debug
     * level, and the requested names are still returned.
     */
    public static String[] cacheTCPropertiesSet(final Object[] compList, final String[] props, boolean addObjectString)
    {
        if ((compList == null) || (compList.length < 1))
            return null;

        // Create set to hold TCComponents
        Set<TCComponent> componentSet = new HashSet<TCComponent>(compList.length);
        final Set<String> propertiesToLoad = new HashSet<String>();

        if (props != null)
        {
            for (final String prop : props) {
                if (prop != null) {
                    final String trim = prop.trim();
                    if (!trim.isEmpty())
                        propertiesToLoad.add(trim);
                }
            }
        }

        for (final Object component : compList) {
            TCComponent comp = null;
            if (component instanceof TCComponent) {
                comp = (TCComponent) component;
            } else if (component instanceof AIFComponentContext) {
                comp = (TCComponent) ((AIFComponentContext) component).getComponent();
            }
            if ((comp != null) && !componentSet.contains(comp))
                componentSet.add(comp);
        }

        if (addObjectString)
            propertiesToLoad.add("object_string");

        if (componentSet.isEmpty() || propertiesToLoad.isEmpty())
            return null;

        final String[] trimProp = propertiesToLoad.toArray(new String[propertiesToLoad.size()]);

        try
        {
            getTCPropertiesSet(new ArrayList<TCComponent>(componentSet), trimProp);
        }
        catch (final Exception e)
        {
            Logger logger = Logger.getLogger(TCComponentType.class);
            logger.debug(e.getLocalizedMessage(), e);
        }
        return trimProp;
    }

    /**
     * Loads the names for the whole list with the property policy disabled, then reads each cell
     * from the component's cache. The result is numComp by propertyNames.length, in list and
     * argument order. A cell stays null when the property is still not cached after the load, for
     * example because the name is not valid for that component's type. Null or empty input returns
     * null.
     */
    public static TCProperty[][] getTCPropertiesSet(final List<? extends TCComponent> set, final String[] propertyNames)
            throws TCException
    {
        if ((set == null) || set.isEmpty() || (propertyNames == null) || (propertyNames.length == 0))
            return null;

        // Read the debug state once for the whole call
        final boolean isDebugOn = Debug.isOn();
        if (isDebugOn && Debug.isOn("property,getProperty"))
        {
            // Only build debug string if needed

            StringBuilder propDebug = new StringBuilder();
            for (String s : propertyNames) {
                propDebug.append("[").append(s).append("]");
            }

            StringBuilder debugUidList = new StringBuilder();
            for (final TCComponent tccomp : set) {
                debugUidList.append(" ").append(tccomp.getUid());
            }
            Debug.printlnUp("Getting properties set [" + propDebug + "] for TCComponents [" + debugUidList + "]");
        }

        // Get the properties from server
        getTCPropertiesViaSOA(set.get(0).getSession(), set, propertyNames, true);

        final TCProperty[][] ret;
        int numComp = set.size();
        int propertyCount = propertyNames.length;
        ret = new TCProperty[numComp][propertyCount];

        try
        {
            int i = 0;
            for (final TCComponent tccomp : set) 
            {
                for( int j = 0; j < propertyCount; j++)
                {
                    final String propertyName = propertyNames[j];
                    // hasPropertyCached is checked first, so getTCProperty is only called for
                    // names that the load actually cached.
                    final TCProperty prop = tccomp.hasPropertyCached( propertyName ) ? tccomp.getTCProperty( propertyName ) : null;
                    ret[i][j] = prop;
                    if (isDebugOn && Debug.isOn(TCComponentType.getDebugTokens(tccomp, propertyName, "property,getproperty"))) {
                        Debug.println(2, "property [" + propertyName + "] value has value [" + //
                                (prop == null ? "null" : prop.getUIFValue()) + "] for " + //
                                tccomp.getClass().getName() + " object " + tccomp.getUid());
                    }
                }
                i++;
            }
        }
        catch (TCException e) {
            Logger logger = Logger.getLogger(TCComponentType.class);
            logger.error(e.getLocalizedMessage(), e);
            throw handleException(e);
        }

        return ret;
    }

    /**
     * Loads the given properties of the given components from the server into the property cache.
     * 
     * @param service Session ref
     * @param comps a collection, an array or a single TCComponent
     * @param attrList
     * @param cacheIt - if true, the property policy is disabled during the server call
     * @throws TCException if any server call fails
     */
    public static void getTCPropertiesViaSOA(TCSession service, Object comps, String[] attrList, boolean cacheIt)
            throws TCException
    {
        // Accepts a Collection, a TCComponent array or a single TCComponent and copies it into a
        // new list, so removals never touch the caller's data. Classification objects with at
        // least one valid name go to a separate list; components already fully cached or not
        // loaded are dropped. The remaining components get one DataManagementService getProperties
        // call for every name still uncached, and partial errors are recorded on each
        // still-uncached property. With cacheIt true, the property policy is disabled for the
        // calls and restored in finally.
        List<TCComponent> componentList = null;

        if (comps instanceof Collection<?>) {
            componentList = new ArrayList<TCComponent>((Collection<? extends TCComponent>) comps);
        } else if( comps instanceof TCComponent[] ) {
            componentList = new ArrayList<TCComponent>( Arrays.asList( (TCComponent[]) comps ));
        } else if (comps instanceof TCComponent) {
            componentList = new ArrayList<TCComponent>(1);
            componentList.add((TCComponent) comps);
        } else {
            // Assert.isTrue(false, ...) always throws, so unsupported input never reaches the loop
            // below.
            Assert.isTrue(false, "Unsupported type: " + comps.getClass().getName());
        }

        List<TCComponentICO> icos = null;
        final HashSet<String> propertiesToLoad = new HashSet<String>();

        // Drop components whose properties are already cached or that are not loaded
        for (final Iterator<TCComponent> iterator = componentList.iterator(); iterator.hasNext();) {
            final TCComponent tccomp = iterator.next();
            // Names are filtered through each component's own type, so a name unknown to that type
            // is neither checked nor requested on that component's behalf.
            final String[] compPropertyNames = tccomp.getTypeComponent().getValidPropertyNames(attrList);

            // Classification objects always leave this list; only those with a valid name are kept
            // aside for updateTCComponentICOPropertyCache, which builds TCProperty objects from
            // their string values.
            if (tccomp instanceof TCComponentICO) {
                if (compPropertyNames.length > 0) {
                    if (icos == null) {
                        icos = new ArrayList<TCComponentICO>();
                    }
                    icos.add((TCComponentICO) tccomp);
                }
                iterator.remove();
            }
            else if (tccomp.hasTCPropertiesCached(compPropertyNames) || !tccomp.isLoaded())
            {
                iterator.remove();
            }

            for( final String prop : compPropertyNames )
            {
                if( tccomp.hasTCPropertiesCached(new String[] { prop }) == false )
                    propertiesToLoad.add( prop );
            }
        }

        IPropertyPolicyService propertyPolicyService = OSGIUtil.getService(
                KernelPlugin.getDefault(), IPropertyPolicyService.class );

        // Return if there are no components to cache properties
        if ((icos == null || icos.isEmpty()) && componentList.isEmpty()) {
            // This return comes before the try, so the property policy is not touched when nothing
            // needs loading.
            return;
        }

        // Fetch the properties from server

        try
        {
            if (cacheIt) {
                propertyPolicyService.disablePropertyPolicy();
            }

            // ICO properties
            if (icos != null && !icos.isEmpty()) {
                // The valid names of the first classification object in the list are applied to
                // all of them.
                updateTCComponentICOPropertyCache(icos, icos.iterator().next().getValidPropertyNames(attrList));
            }

            if( componentList.isEmpty() == false )
            {
                final DataManagementService dataManagement = DataManagementService.getService(service
                        .getSoaConnection());
                final ModelObject[] modelObjects = SoaUtil.convertComps2MOs(componentList);
                final ServiceData data = dataManagement.getProperties(modelObjects, propertiesToLoad
                        .toArray(new String[propertiesToLoad.size()]));

                // When the reply has partial errors, updateTCProperty records the error for every
                // remaining component and every requested name that is valid for it but still
                // uncached, so the failure is stored against that property.
                final TCExceptionPartial ptex = SoaUtil.checkPartialErrorsNoThrow(data);
                if (ptex != null)
                {
                    for (final TCComponent comp : componentList)
                    {
                        for( final String propName : propertiesToLoad )
                        {
                            if (comp.isValidPropertyName(propName) && !comp.hasTCPropertiesCached(new String[] { propName }))
                            {
                                comp.updateTCProperty(propName, ptex);
                            }
                        }
                    }
                }
            }
        }
        finally
        {
            // This restore pairs with the disable above and runs only when cacheIt turned the
            // policy off.
            if (cacheIt)
            {
                propertyPolicyService.restorePropertyPolicy();
            }
        }
    }

    /**
     * Update cache of TCComponentICO objects.
     *
     * @param icos - list of TCComponentICO objects that had their properties fetched with getProperties
     * @param attrList - set of properties
     */
    public static void updateTCComponentICOPropertyCache(List<TCComponentICO> icos, String[] attrList)
    {
        // Builds a TCProperty for every name on every classification object from its string value
        // and the type's descriptor. For logical properties the typed value is true only when the
        // string is exactly true, so True or yes give false; other types get a null typed value. A
        // TCException on one name is logged and the loop moves on to the next name.
        for (final Iterator<TCComponentICO> iterator = icos.iterator(); iterator.hasNext();) {
            final TCComponentICO tccomp = iterator.next();

            for (int i = 0; i < attrList.length; i++) {
                try
                {
                    final TCPropertyDescriptor propDesc = tccomp.getTypeComponent().getPropertyDescriptor(attrList[i]);
                    final String value = tccomp.getProperty(attrList[i]);
                    TCProperty tcProp;
                    if (propDesc.getType() == TCProperty.PROP_logical) {
                        boolean logicalValue = false;
                        if (value.equals("true")) {
                            logicalValue = true;
                        }
                        tcProp = new TCProperty(tccomp, propDesc, value, (Object) logicalValue);
                    } else {
                        tcProp = new TCProperty(tccomp, propDesc, value, (Object) null);
                    }
                    tccomp.updateTCProperty(tcProp);
                }
                catch (final TCException excep)
                {
                    Logger logger = Logger.getLogger(TCComponentType.class);
                    logger.error(excep.getLocalizedMessage(), excep);
                }
            }
        }
    }

    /**
    * Get the value of an array of properties at once and get the
    * values of all the properties
    *
    * @param attrList array containing attribute names.
    * @throws <code>TCException</code>
    * @return returns array containing the values of all the
    * properties passed.
    */
    String[] getProperties(TCComponent component, String[] attrList) throws TCException
    {
        // One stub call returns values aligned with attrList. They are written to the component's
        // cache with updateProperties before the debug output, and the same array is returned.
        String[] vector;

        // Debug info
        if (attrList != null && Debug.isOn("*property"))
        {
            Debug.println(2, "Getting " + attrList.length + " properties for " + //
                    component.getClass().getName() + " object " + component.getUid());
            for (int i = 0; i < attrList.length; i++)
            {
                if (Debug.isOn(getDebugTokens(component, attrList[i], "property,getproperty")))
                {
                    if (i == 0)
                        Debug.println(2, attrList[i]);
                    else Debug.println(2, ", " + attrList[i]);
                }
            }
        }
        // End DebugInfo

        // Get the properties from server
        try
        {
            stringValueSeq_tHolder sh = new stringValueSeq_tHolder();
            getStub().getProperties(component.getUid(), attrList, sh);
            vector = sh.value;
            component.updateProperties(attrList, vector);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        // DebugInfo
        if (Debug.isOn())
        {
            for (int i = 0; i < vector.length; i++)
            {
                if (Debug.isOn(getDebugTokens(component, attrList[i], "property,getproperty")))
                {
                    Debug.println(2, "property [" + attrList[i] + //
                            "] value has value [" + //
                            (vector[i] == null ? "null" : vector[i]) + "] for " + //
                            component.getClass().getName() + " object " + component.getUid());
                }
            }
        }
        // End DebugInfo

        return vector;
    }

    /**
    * Set the value of properties on this <code>TCComponent</code>
    *
    * @param propList
    * @param valueList
    * @throws <code>TCException</code>
    */
    void setProperties(TCComponent component, String[] propList, String[] valueList) throws TCException
    {

        // ok becomes true after a successful stub call, or inside the catch when hasErrors finds
        // only severity-2 entries. The finally block then writes the new values to the cache, so
        // in that second case the cache is updated even though the handled exception is still
        // thrown.
        boolean ok = false;
        try
        {
            getStub().setProperties(component.getUid(), propList, valueList);
            ok = true;
        }
        catch (Exception e)
        {
            ok = !hasErrors(e);
            throw handleException(e);
        }
        finally
        {
            if (ok)
            {
                updatePropertyCache(component, propList, valueList);
            }
        }
    }

    /**
    * Set the value of one property on this <code>TCComponent</code>.
    *
    * @param propName
    * @param value
    * @throws <code>TCException</code>
    */
    void setProperty(TCComponent component, String propName, String value) throws TCException
    {
        // Follows the same ok and hasErrors rule as setProperties, wrapping the single name and
        // value into one-element arrays for the cache update.
        boolean ok = false;
        try
        {
            getStub().setProperty(component.getUid(), propName, value);
            ok = true;
        }
        catch (Exception e)
        {
            ok = !hasErrors(e);
            throw handleException(e);
        }
        finally
        {
            if (ok)
            {
                String[] propList = { propName }, valueList = { value };
                updatePropertyCache(component, propList, valueList);
            }
        }
    }

    /**
     * Analyze the local exception to determine if the instance
     * value was left unchanged on the server.
     * @param e local exception
     * @return false if the exception only holds errors of severity 2, true otherwise
     */
    boolean hasErrors(Exception e)
    {
        // Returns false only for an ICCTException whose severity array is non-empty and holds
        // nothing but 2: {2, 2} gives false, {2, 3} gives true and an empty array gives true. Any
        // other exception type also gives true.
        if (e instanceof ICCTException)
        {
            ICCTException ice = (ICCTException) e;
            int[] es = ice.errorSeverities;
            for (int i = 0; i < es.length; i++)
            {
                if (es[i] != 2)
                {
                    return true;
                }
            }
            if (es.length > 0)
            {
                return false;
            }
            return true;
        }

        return true;
    }

    /**
     * Update cache of properties.
     * @param component
     * @param propList
     * @param valueList
     */
    void updatePropertyCache(TCComponent component, String[] propList, String[] valueList)
    {
        // Logs each name and value when its debug token is on, then writes both parallel arrays to
        // the component's cache; valueList must be at least as long as propList for the debug
        // loop.
        if (Debug.isOn())
        {
            for (int i = 0; i < propList.length; i++)
            {
                if (Debug.isOn(getDebugTokens(component, propList[i], "property,setproperty")))
                {
                    Debug.println(2, "property [" + propList[i] + "] value is set to [" + //
                            (valueList[i] == null ? "null" : valueList[i]) //
                            + "] for " + component.getClass().getName() + //
                            " object " + component.getUid());
                }
            }
        }
        component.updateProperties(propList, valueList);
    }

    /**
    * Batch set an array of TCProperty Objects
    * @param comps    - object containing the component
    * @param props    - array containing tc properties to set
    * @throws <code>TCException</code>
    */
    public static void setPropertiesSet(final TCComponent[] comps, final TCProperty[][] props) throws TCException
    {
        // Sends the bulletin-board option by default.
        setPropertiesSet(comps, props, true);
    }

    /**
     * Batch set an array of TCProperty Objects
     * @param comps    - object containing the component
     * @param props    - array containing tc properties to set
     * @param PSEbulletinflag - if true, the PSE bulletin board option is passed to the server
     * @throws <code>TCException</code>
     */
     public static void setPropertiesSet(final TCComponent[] comps, final TCProperty[][] props, final boolean PSEbulletinflag) throws TCException
     {
       // Builds one PropInfo per component from its row of properties and sends them all in a
       // single setProperties call, adding ENABLE_PSE_BULLETIN_BOARD when the flag is set. A null
       // or empty component array returns silently. Rows must match components one to one;
       // otherwise a TCException is thrown before anything is sent. A property not marked
       // modifiable leaves its struct's name and values unset and is listed in one combined
       // warning.
       if ((comps == null) || (comps.length <= 0))
       {
          return;
       }

       if (comps.length != props.length)
       {
           throw new TCException("The number of components passed it does NOT match the array of properties!");
       }

       // Only the first component's session is read, so the whole batch goes through that
       // session's connection.
       final TCSession session = comps[0].getSession();
       final DataManagement.PropInfo[] propInfos = new DataManagement.PropInfo[comps.length];

       final StringBuilder badPropsList = new StringBuilder();

       for( int i=0; i < comps.length && i < props.length; i++)
       {
           final DataManagement.PropInfo info = new DataManagement.PropInfo();
           info.object = comps[i];
           final TCProperty[] propsForComp = props[i];
           final DataManagement.NameValueStruct1[] structArr = new DataManagement.NameValueStruct1[propsForComp.length];

           for( int j=0; j < propsForComp.length; j++)
           {
               final TCProperty prop = propsForComp[j];
               structArr[j] = new DataManagement.NameValueStruct1();
               if (prop.isModifiable())
               {
                   structArr[j].name = prop.getPropertyName();
                   structArr[j].values = SoaUtil.marshallTCProperty(prop);
               }
               else
               {
                   // log a warning that the property was attempted to be updated, but is NOT modifiable!
                   badPropsList.append("Attempted to modify ").append(prop.getPropertyName())
                           .append(" which has it's modifiable set to FALSE").append("\n");
               }
           }
           info.vecNameVal = structArr;
           propInfos[i] = info;
       }

       if (badPropsList.length() > 0)
       {
           logger.warn(badPropsList);
       }

       final DataManagementService dataManagementService = DataManagementService.getService(session.getSoaConnection());
       SoaUtil.checkPartialErrors(dataManagementService.setProperties(propInfos,
               PSEbulletinflag ? new String[] { "ENABLE_PSE_BULLETIN_BOARD" } : new String[0]).data);
       return;
    }

    /**
     * Wrapper method to setPropertiesAndDetectOverwrite that uses default setters on local options
     * @param map
     * @param enablePseBulletin
     * @throws TCException
     */
    public static void setPropertiesAndDetectOverwrite(final Map<TCComponent, List<PropertyDetectOverwriteModel>> map,
            final boolean enablePseBulletin) throws TCException
    {
        // A false flag puts a single null in the options array; the main overload skips null
        // entries, so the option map it sends is empty.
        DetectOverwriteOptions options = enablePseBulletin ? DetectOverwriteOptions.ENABLE_PSE_BULLETIN_BOARD : null;
        setPropertiesAndDetectOverwrite(map, new DetectOverwriteOptions[] { options });
    }

    /**
     * Uses Business Object SOA to set properties. Allows for passing in of targeted old value to overwrite detection.
     * 
     * Using the setPropertiesAndDetectOverwrite will handle the detection of the last saved date for you as well as using
     * the oldVal if passed in. This service will return the newVal and oldVal when a conflict is detected.
     *
     * @param map
     * @param options
     * @throws TCException
     */
    public static void setPropertiesAndDetectOverwrite(final Map<TCComponent, List<PropertyDetectOverwriteModel>> map,
            final DetectOverwriteOptions... options) throws TCException
    {
        // Builds one PropData per non-null component that has a non-empty model list, each
        // carrying the properties' new and old values, and sends them in one
        // setPropertiesAndDetectOverwrite call. Each non-null option becomes a key mapped to
        // {true}. A null map returns at once; with no session or nothing to send, the method logs
        // and returns without a server call.
        if (map == null)
            return;

        final Set<TCComponent> keySet = map.keySet();
        final List<PropData> propDatas = new ArrayList<PropData>(keySet.size());
        TCSession session = null;

        for (final TCComponent tcComponent : keySet)
        {
            if (tcComponent == null)
                continue;
            if (session == null)
            {
                session = tcComponent.getSession();
            }

            final PropData propData = new PropData();
            propData.businessObject = tcComponent;
            // When lsd is cached, its calendar value is sent as the last saved date; a failure
            // reading it is only logged, and the component is still sent without that date.
            if (tcComponent.hasPropertyCached("lsd"))
            {
                try
                {
                    final TCProperty property = tcComponent.getTCProperty("lsd");
                    propData.lastSavedDateExportedToClient = property.getCalendarValue();
                }
                catch (TCException e)
                {
                    final Logger logger = Logger.getLogger(TCComponentType.class);
                    logger.error(e.getLocalizedMessage(), e);
                }
            }

            final List<PropertyDetectOverwriteModel> list = map.get(tcComponent);
            // A component without models is skipped entirely, although its session may already
            // have been taken above.
            if (list == null || list.isEmpty())
            {
                final Logger logger = Logger.getLogger(TCComponentType.class);
                logger.info("Skipping set properties to component since no properties are to set");
                continue;
            }

            final PropertyNameValuesStruct[] propsNameValues = new PropertyNameValuesStruct[list.size()];
            for (int i = 0; i < list.size(); i++)
            {
                final PropertyDetectOverwriteModel model = list.get(i);
                // A null model leaves its slot in propsNameValues null; the array keeps the list's
                // length.
                if (model == null)
                {
                    Logger.getLogger(TCComponentType.class).warn("Skipping null property");
                    continue;
                }

                final PropertyNameValuesStruct nameValuesStruct = new PropertyNameValuesStruct();
                nameValuesStruct.propertyName = model.getPropertyName();
                nameValuesStruct.newValues = model.getNewValue();
                nameValuesStruct.oldValues = model.getOldValue();

                propsNameValues[i] = nameValuesStruct;
            }
            propData.vecPropNameVal = propsNameValues;
            propDatas.add(propData);
        }

        final Map<String, String[]> optionMap = new HashMap<String, String[]>();
        if (options != null)
        {
            for (int i = 0; i < options.length; i++)
            {
                if (options[i] != null)
                {
                    optionMap.put(options[i].getOption(), new String[] { "true" });
                }
            }
        }

        if(session == null || propDatas.isEmpty())
        {
            Logger.getLogger(TCComponentType.class).info("Can not process the setPropertiesAndDetectOverwrite server call");
            return;
        }

        final DataManagementService dmService = DataManagementService.getService(session.getSoaConnection());
        final SetPropsAndDetectOverwriteResponse response = dmService.setPropertiesAndDetectOverwrite(propDatas
                .toArray(new PropData[propDatas.size()]), optionMap);

        // On partial errors, the per-component exceptions and the overall exception are passed
        // through decorateTCExceptionBasedOnErrorCode with APPEND, code 38510 and the registry
        // text detectOverwrite.ERROR. The resulting error map and the server's
        // overwriteDetectedObjPropMap are attached under PARTIAL_ERROR_MAP and
        // CONFLICTED_PROPERTIES_MAP before the exception is thrown, so callers can read both maps
        // from it.
        final TCExceptionPartial ex = SoaUtil.checkPartialErrorsNoThrow(response.data);
        if (ex != null)
        {
            final String overwriteError = Registry.getRegistry(TCComponentType.class).getString("detectOverwrite.ERROR");
            final Map<TCComponent, TCException> errorMap = new HashMap<TCComponent, TCException>();
            SoaUtil.checkPartialErrorWithErrorMap(response.data, errorMap);
            // Putting a new value for an existing key while iterating over keySet is allowed by
            // HashMap, because it does not change the map's structure.
            for (final TCComponent compObj : errorMap.keySet())
            {
                final TCException exception = errorMap.get(compObj);
                if (exception != null)
                {
                    errorMap.put(compObj, TCExceptionUtil.decorateTCExceptionBasedOnErrorCode(exception,
                            TCExceptionUtil.DecorateOptions.APPEND, 38510, overwriteError));
                }
            }
            TCExceptionPartial ex2 = (TCExceptionPartial) TCExceptionUtil.decorateTCExceptionBasedOnErrorCode(ex,
                    TCExceptionUtil.DecorateOptions.APPEND, 38510, overwriteError);
            ex2.setInformation(PARTIAL_ERROR_MAP, errorMap);
            ex2.setInformation(CONFLICTED_PROPERTIES_MAP, response.overwriteDetectedObjPropMap);
            throw ex2;
        }
    }

    /**
     * Loads the one name through getTCPropertiesViaSOA with the property policy disabled, then
     * returns the cached property, or null when the load did not cache it.
     */
    TCProperty getTCProperty(TCComponent component, String propName) throws TCException
    {
        String[] propNames = { propName };
        getTCPropertiesViaSOA(component.getSession(), component, propNames, true);
        if( component.hasTCPropertiesCached(propNames) )
        {
            return component.getTCProperty(propName);
        }
        return null;
    }

    public TCPropertyDescriptor[] getPropertyDescriptors()
    {
        return m_propertyDescriptors.values().toArray(new TCPropertyDescriptor[m_propertyDescriptors.size()]);
    }

    /**
     * Counts the registered names first so the array has exactly the right size, then fills it in
     * input order, skipping unknown names and reporting them in debug output. For {"a", "x", "b"}
     * with x unknown, the result holds the descriptors of a and b. The array itself must not be
     * null.
     */
    public TCPropertyDescriptor[] getPropertyDescriptors(String[] s)
    {
        int cnt = 0;
        for (String sref : s) {
            if (m_propertyDescriptors.containsKey(sref)) {
                ++cnt;
            }
        }
        TCPropertyDescriptor atcpropertydescriptor[] = new TCPropertyDescriptor[cnt];
        int i = 0;
        for (String sref : s) {
            if (m_propertyDescriptors.containsKey(sref)) {
                atcpropertydescriptor[i] = m_propertyDescriptors.get(sref);
                ++i;
            } else if (Debug.isOn(getDebugTokens(this, sref, "property,getproperty"))) {
                Debug.println("INVALID PROPERTY [" + sref + "] for component " + getUid());
            }
        }
        return atcpropertydescriptor;
    }

    /**
     * A null name returns null without error. An unknown name throws a TCException whose message
     * is the registry entry invalidPropertyName with the name substituted. A name present in the
     * map with a null descriptor returns null.
     */
    public TCPropertyDescriptor getPropertyDescriptor(String s) throws TCException
    {
        TCPropertyDescriptor tcpropertydescriptor = null;
        if (s != null)
        {
            tcpropertydescriptor = m_propertyDescriptors.get(s);
            if( tcpropertydescriptor == null && !m_propertyDescriptors.containsKey(s) )
            {
                // The exception message names the invalid property.
                throw handleException(getSession().getRegistry().getStringWithSubstitution("invalidPropertyName", s));
            }
        }
        return tcpropertydescriptor;
    }

    /**
    @return list of displayable TCPropertyDescriptors
    
    */
    @Override
    public List<TCPropertyDescriptor> getDisplayablePropertyDescriptors()
    {
        // Filters all descriptors by isDisplayable, in HashMap order.
        final List<TCPropertyDescriptor> v = new ArrayList<TCPropertyDescriptor>();
        for( final TCPropertyDescriptor desc : m_propertyDescriptors.values() )
        {
            if (desc.isDisplayable()) {
                v.add(desc);
            }
        }
        return v;
    }

    /**
     * Requests every registered name, so the result follows getPropertyNames order.
     */
    TCProperty[] getAllTCProperties(TCComponent component) throws TCException
    {
        return getTCProperties( component, getPropertyNames() );
    }

    /**
     * Loads the names with the property policy disabled, then reads each one from the cache into a
     * slot aligned with propList. A name that is still not cached leaves a null slot and logs a
     * warning. The component's toString is computed at most once, for the first missing name. Null
     * or empty propList returns null.
     */
    TCProperty[] getTCProperties(TCComponent component, String[] propList) throws TCException
    {
        if ((propList==null) || (propList.length == 0))
        {
            return null;
        }

        getTCPropertiesViaSOA(component.getSession(), component, propList, true);

        int cnt = propList.length;
        TCProperty[] ret = new TCProperty[cnt];

        try {
            String badComp = null;
            for( int i=0; i < cnt; i++)
            {
                final String propName = propList[i];
                if( component.hasPropertyCached(propName) )
                {
                    final TCProperty prop = component.getTCProperty( propName );
                    ret[i] = prop;
                }
                else
                {
                    if( badComp == null )
                    {
                        badComp = component.toString();
                    }
                    logger.warn("TCProperty for property " + propName + " is null for component " + badComp);
                }
            }
        }

        catch( TCException e )
        {
            logger.error(e.getLocalizedMessage(), e);
            throw handleException(e);
        }
        return ret;
    }

    /**
     * Passes the uids of both components and the six strings to the stub and returns the generated
     * name; both components must be non-null because their uids are read before the call.
     */
    @Override
    public String generateName(TCComponent tccomponent, TCComponent tccomponent1, String s, String s1, String s2, String s3, String s4, String s5)
            throws TCException
    {
        StringHolder sh = new StringHolder();
        try
        {
            getStub().generateName(tccomponent.getUid(), tccomponent1.getUid(), s, s1, s2, s3, s4, s5, sh);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        return sh.value;
    }

    /**
     * Returns null when this type has no name; otherwise delegates with that name.
     */
    public String[] getTypeNames() throws TCException
    {
        String s = getTypeName();

        if (s == null) {
            return null;
        }
        return getTypeNames(s);
    }

    public String[] getTypeNames(String s) throws TCException
    {
        try
        {
            stringValueSeq_tHolder sh = new stringValueSeq_tHolder();
            getStub().getTypeNames(s, sh);
            return sh.value;
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
    }

    /**
     * 
     * @param type of Internal Name of type.
     * @param noParents flag to exclude all the parents
     * 
     * @return display names of all type else displ. names from last super class (child of POM_
     * 
     */
    public String[] getDisplayableTypeNames(String type, boolean noParents) throws TCException
    {
        // Asks the stub with the given type name and noParents flag and returns its string array
        // unchanged.
        try
        {
            stringValueSeq_tHolder sh = new stringValueSeq_tHolder();
            getStub().getDisplayableTypeNames(type, noParents, sh);
            return sh.value;
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
    }

    /**
    @return Returns display names of all type @ to it else
     *          displ. names from last super class (child of POM_ 
    @param noParents - flag to include all parents or exclude them
    */
    public String[] getDisplayableTypeNames(boolean noParents) throws TCException
    {
        // Returns null when the type has no name, as getTypeNames does.
        String s = getTypeName();
        if (s == null)
        {
            return null;
        }
        return getDisplayableTypeNames(s, noParents);
    }


    /**
    @return String[][]
    @param typeNameList - string list of type names
    */
    public String[][] getTypeNamesSet(String[] typeNameList) throws TCException
    {
        // One stub call covers all the names; the nested array is returned as the stub filled it.
        try
        {
            stringValueSeqSeq_tHolder sh = new stringValueSeqSeq_tHolder();
            getStub().getTypeNamesSet(typeNameList, sh);
            return sh.value;
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
    }

    /**
     * A null component or property is rejected with a TCException that names both values.
     * Otherwise the pair goes through setPropertiesSet as a one-by-one batch, which also sends the
     * bulletin-board option.
     */
    void setTCProperty(TCComponent component, TCProperty prop) throws TCException
    {
        if ((component == null) || (prop == null))
            throw handleException("TCComponent [" + component + "] " + //
                    "or TCProperty [" + prop + "] " + "is null");

        TCComponent[] comps = { component };
        TCProperty[] pAry = { prop };
        TCProperty[][] pmatrix = { pAry };

        setPropertiesSet(comps, pmatrix);
    }

    /**
     * A null or empty array returns without a server call; otherwise the properties become a
     * single row for setPropertiesSet with the bulletin-board option on.
     */
    void setTCProperties(TCComponent component, TCProperty[] props) throws TCException
    {
        if ((props == null) || (props.length <= 0))
            return;

        TCComponent[] comps = { component };
        TCProperty[][] pmatrix = { props };

        setPropertiesSet(comps, pmatrix);
    }

    /**
     * lock a component
     */
    void lock(TCComponent tccomponent) throws TCException
    {
        // Locking is refresh with action 1, which leaves the cache flags alone.
        refresh(tccomponent, 1);
    }

    /**
     * unlock a component
     * 
     */
    void unlock(TCComponent tccomponent) throws TCException
    {
        // Unlocking is refresh with action 0, which marks the cache dirty around the server call.
        refresh(tccomponent, 0);
    }

    /**
     * save a component
     * 
     */
    void save(TCComponent tccomponent) throws TCException
    {
        // Saves through the stub by uid; the debug line also calls toString and getType on the
        // component.
        try
        {
            getStub().save(tccomponent.getUid());

            if (Debug.isOn("save,lock,unlock,refresh,TCComponent,kernel"))
            {
                Debug.println("Saved component " + tccomponent.getUid() + "[" + tccomponent.toString() + //
                        "] , Type [" + tccomponent.getType() + "]");
            }
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
    }

    /**
     * remove relationship
     * 
     */
    void remove(TCComponent parent, String s, TCComponent child) throws TCException
    {
        // Wraps the child into an array and always fires the child-count event.
        TCComponent[] children = { child };
        remove(parent, s, children, true);
    }

    /**
     * move
     * 
     */
    void move(TCComponent parent, TCComponent[] children, int i) throws TCException
    {
        // Moves the children to position i through moveOp, then refreshes the parent and fires its
        // change event; if moveOp throws, neither the refresh nor the event happens.
        TCComponent myself = parent;
        moveOp(parent, children, i);
        myself.refresh();
        myself.fireComponentChangeEvent();
    }

    /**
     * moveComponent
     * 
     */
    void moveOp(TCComponent component, TCComponent[] children, int i) throws TCException
    {
        // Sends the parent uid, the children's uids and the position to the stub; the debug output
        // runs only after a successful call.
        try
        {
            String[] as = TCComponent.getComponentUids(children);
            getStub().moveOp(component.getUid(), as, i);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        if (Debug.isOn(getDebugTokens(component, "related,children", null)))
        {
            for (TCComponent child : children) {

                Debug.println(2, "Inserted " + //
                        child.getClass().getName() + " object " + //
                        child.getUid() + " [" + child.toString() + "], type [" + //
                        child.getType() + "]");
            }
        }
    }

    /**
     * Always fires the child-count event.
     */
    void remove(TCComponent component, String s, TCComponent[] children) throws TCException
    {
        remove(component, s, children, true);
    }

    /**
     * Disables the property policy for the removeRelated call. The finally block always restores
     * the policy. Then, if component is non-null, it clears the component's cached relation s and,
     * when sendEvent is true, fires a child-count change, so listeners are told in both outcomes.
     * A null component sends a null parent uid and skips the cache step.
     */
    void remove(TCComponent component, String s, TCComponent[] children, boolean sendEvent) throws TCException
    {
        IPropertyPolicyService propPolicyService = OSGIUtil.getService(KernelPlugin.getDefault(),
                IPropertyPolicyService.class);
        try {
            propPolicyService.disablePropertyPolicy();
            String s1 = component == null ? null : component.getUid();
            String[] childrenuids = TCComponent.getComponentUids(children);
            getStub().removeRelated(s1, s, childrenuids);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        finally {
            propPolicyService.restorePropertyPolicy();

            // The cache is cleared even when the server call failed
            if (Debug.isOn(getDebugTokens(component, s, "related,children")))
            {
                for (TCComponent child : children)
                {

                    Debug.println(2, "Removed " + //
                            child.getClass().getName() + " object " + //
                            child.getUid() + " [" + child.toString() + "], type [" + //
                            child.getType() + "]");
                }
                Debug.println(2, "   from relationType [" + s + "] of " + //
                        (component != null ? component.getClass().getName() : "") + " object " + //
                        ", uid " + //
                        (component != null ? component.getUid() : ""));
            }

            if (component != null)
            {
                component.clearCache(s);

                if (sendEvent)
                {
                    component.fireChildCountChange(s);
                }
            }
        }
    }

    /**
     * Removes the relation between parentComp and childComp and destroys childComp.
     * 
     * @param parentComp - parent object
     * @param context - relationship name between parentComp and childComp
     * @param childComp - child object to destroy
     * @throws TCException
     */
    public void removeAndDestroy(TCComponent parentComp, String context, TCComponent childComp) throws TCException
    {
        // Without a display the removal runs directly. Otherwise a RemoveDestroyProcess is built
        // and its run method is called on the current thread. run stores any TCException instead
        // of throwing it, and the stored exception is rethrown here.
        if (Debug.isOn("delete,tccomponent,cache,kernel"))
        {
            Debug.println("TCComponentType.removeAndDestroy(parentComp [" + //
                    parentComp + ", context [" + context + "], childComp [" + childComp + "])");
        }

        if (GraphicsEnvironment.isHeadless())
        {
            doRemoveAndDestroy(parentComp, context, childComp);
        }
        else
        {
	        final RemoveDestroyProcess rdp = new RemoveDestroyProcess(parentComp, context, childComp);
	
	        rdp.run();
	        if (rdp.getDeleteException() != null)
	        {
	            throw rdp.getDeleteException();
	        }
        }
    }

    /**
    * Delete components and manage their relation with parent in the most efficient manner possible.
    * @param parentComp         - parent object
    * @param context            - relationship name between parentComp and childComps
    * @param childComps         - children objects
    * @throws TCException
    */
    public Map<String, TCException> removeAndDestroy(TCComponent parentComp, String context, TCComponent[] childComps)
            throws TCException
    {
        // Splits on a headless display the same way as the single-child form. The returned map,
        // keyed by child uid, holds the children that failed and is null when none did; outside
        // headless mode it is read from the process after run.
        if (Debug.isOn("delete,tccomponent,cache,kernel"))
        {
            Debug.println("TCComponentType.removeAndDestroy(parentComp [" + //
                    parentComp + ", context [" + context + "], childComps size [" + childComps.length + "])");
        }

        Map<String, TCException> errorTable;

        if (GraphicsEnvironment.isHeadless())
        {
            errorTable = doRemoveAndDestroy(parentComp, context, childComps);
        }
        else
        {
	        RemoveDestroyProcess rdp = new RemoveDestroyProcess(parentComp, context, childComps);
	
	        rdp.run();
	        if (rdp.getDeleteException() != null)
	        {
	            throw rdp.getDeleteException();
	        }
            errorTable = rdp.getErrorTable();
        }
        return errorTable;
    }

    /**
     * Passes sendEvent true to the next overload, so the child-count event fires.
     */
    void add(TCComponent component, String s, TCComponent tccomponent1) throws TCException
    {
        add(component, s, tccomponent1, true);
    }

    /**
     * Sends one child to insertRelated at position -1 and honors sendEvent.
     */
    void add(TCComponent component, String s, TCComponent tccomponent1, boolean sendEvent) throws TCException
    {
        insertRelated(component, s, new TCComponent[] { tccomponent1 }, -1, sendEvent);
    }

    /**
     * Sends all children at position -1 with the event enabled.
     */
    void add(TCComponent component, String s, TCComponent[] children) throws TCException
    {
        insertRelated(component, s, children, -1);
    }

    /**
     * Adds the component at the given position.
     */
    void add(TCComponent component, String s, TCComponent tccomponent1, int i) throws TCException
    {
        // A null child is ignored without a server call; otherwise it is inserted at position i.
        if (tccomponent1 != null) insertRelated(component, s, new TCComponent[] { tccomponent1 }, i);
    }

    void add(TCComponent component, String s, TCComponent[] children, int i) throws TCException
    {
        insertRelated(component, s, children, i);
    }

    /**
     * Passes true for bypassWindow.
     */
    AIFComponentContext[] whereReferenced(TCComponent component) throws TCException
    {
        return whereReferenced(component, true);
    }

    /**
     * Null type or relation filters leave the matching union unset before the stub call. The stub
     * returns three parallel lists of referencing uids, their class ids and object types, which
     * componentContextArray turns into contexts for component.
     */
    AIFComponentContext[] whereReferencedByTypeRelation(
            TCComponent component, String[] objTypes, String[] relnTypes) throws TCException
    {
        try
        {
            stringSeqValue_u inObjTypes = new stringSeqValue_u();
            if (objTypes != null) {
                inObjTypes.seqValue(objTypes);
            }
            stringSeqValue_u inRelTypes = new stringSeqValue_u();
            if (relnTypes != null) {
                inRelTypes.seqValue(relnTypes);
            }
            uidSeqValue_uHolder uidSeq_handler = new uidSeqValue_uHolder();
            uidSeqValue_uHolder uidSeqQuantQry_handler = new uidSeqValue_uHolder();
            stringSeqValue_uHolder objectTypes = new stringSeqValue_uHolder();
            getStub().whereReferencedByTypeRelation(component.getUid(),inObjTypes,inRelTypes,uidSeq_handler,uidSeqQuantQry_handler,objectTypes);
            return componentContextArray(component, uidSeq_handler.value.seqValue(), uidSeqQuantQry_handler.value.seqValue(),objectTypes.value.seqValue());
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
    }

    /**
     * Returns the same shape of result as whereReferencedByTypeRelation, but the stub takes the
     * bypassWindow flag instead of filters.
     */
    AIFComponentContext[] whereReferenced(TCComponent component, boolean bypassWindow) throws TCException
    {
        try
        {
            uidSeqValue_uHolder uidSeq_handler = new uidSeqValue_uHolder();
            uidSeqValue_uHolder uidSeqQuantQry_handler = new uidSeqValue_uHolder();
            stringSeqValue_uHolder objectTypes = new stringSeqValue_uHolder();
            getStub()
                    .whereReferencedInfo(component.getUid(), bypassWindow, uidSeq_handler, uidSeqQuantQry_handler, objectTypes);
            return componentContextArray(component, uidSeq_handler.value.seqValue(), uidSeqQuantQry_handler.value.seqValue(),
                    objectTypes.value.seqValue());
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
    }

    int getWhereReferencedCount(TCComponent component) throws TCException
    {
        try
        {
            IntHolder ih = new IntHolder();
            getStub().getWhereReferencedCount(component.getUid(), ih);
            return ih.value;
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
    }


    /**
     * Return the paste relationship that is used when a user pastes using the default option
     * 
     * @return the relation type to paste into.
     * @throws TCException
     */
    @Override
    public String getDefaultPasteRelation() throws TCException
    {
        // Returns the stub's relation name, which may be null; debug output is written only for a
        // non-null value.
        try
        {
            StringHolder sh = new StringHolder();
            getStub().getDefaultPasteRelation(sh);
            if( sh.value != null && Debug.isOn(getDebugTokens(this, "", "paste,action")) )
            {
                Debug.println("Default Paste Relation of type [" + this.getTypeName() + "], class [" + //
                        getClass().getName() + "]  is [" + sh.value + "]");
            }
            return sh.value;
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
    }

    /**
    Given a component, return the preferred relationship to use
    @param mkrCopy
    @return String
    */
    public String getPreferredPasteRelation(final TCComponent mkrCopy) throws TCException
    {
        // Wraps the component into a one-element array and returns the first answer, or null when
        // the reply is null or empty.
        final TCComponent[] tcca = { mkrCopy };
        final String[] ret = getPreferredPasteRelation(tcca);
        if( ret == null || ret.length == 0 )
            return null;
        return ret[0];
    }

    /**
    Return the array of paste relationships
    @param mkrCopy
    @return String[]
    */
    public String[] getPreferredPasteRelation(final TCComponent[] mkrCopy) throws TCException
    {
        // Returns the stub's array of relation names for the components' uids as it is.
        try
        {
            final String[] uids = TCComponent.getComponentUids(mkrCopy);
            final stringValueSeq_tHolder holder = new stringValueSeq_tHolder();
            getStub().getPreferredPasteRelationOnArray(uids, holder);
            if( Debug.isOn( getDebugTokens(this, "", "paste,action") ) )
            {
                for (String s : holder.value) {
                    Debug.println("Preferred Paste Relation of type [" + getTypeName() + "], class [" + //
                            this.getClass().getName() + "]  is [" + s + "]");
                }
            }
            return holder.value;
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
    }

    /**
    @return TCPropertyDescriptor[]
    */
    @Override
    public TCPropertyDescriptor[] getPasteRelations() throws TCException
    {
        // The stub returns relation names, which are mapped to this type's descriptors. Names
        // without a registered descriptor are dropped, so the array can be shorter than the stub's
        // list.
        try
        {
            stringSeqValue_uHolder sh = new stringSeqValue_uHolder();
            getStub().getPasteRelations(sh);
            return getPropertyDescriptors( sh.value.seqValue() );
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
    }


	/**
	 *  Purpose  Retrieves the paste relations available
     *
    @return TCPropertyDescriptor[]
    */
    public TCPropertyDescriptor[] getExtendedPasteRelations(final TCComponent component, final int extType) throws TCException
    {
        // Maps names the same way as getPasteRelations, with the component uid and extType also
        // passed to the stub.
        try
        {
            stringSeqValue_uHolder sh = new stringSeqValue_uHolder();
            getStub().getExtendedPasteRelations(component.getUid(), extType, sh);
            return getPropertyDescriptors( sh.value.seqValue() );
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
    }


	/**
	 *  <p>Purpose 

	Prints an object to the specified file
	   
	 *  <p>Failure exceptions

	same as print
	   
     * 
     * @param s
     */
    void printToFile(TCComponent component, String s) throws TCException
    {
        // Prints to the file path s by passing false as the last argument.
        print(component, s, false);
    }


	/**
	 *  <p>Purpose 

	Prints an object to the default printer
	 */
    void print(TCComponent component) throws TCException
    {
        // Passes a null file and true so the output goes to the default printer.
        print(component, null, true);
    }

    /**
	 *  <p>Purpose 

	Prints an object to the default printer or outputs it to the specified file
	   
	 *  <p>Arguments

	o tag of the object to print
	   
	o file path and name of the output file or "/dev/term" to the screen
	   
	 *  <p>Failure exceptions 

	Function not supported for the specified object type or object has missing property attributes 
	   
     * 
     * @param s
     * @param b
     */
    void print(TCComponent component, String s, boolean b) throws TCException
    {
        // Forwards the uid, path and flag to the stub unchanged.
        try
        {
            getStub().print(component.getUid(), s, b);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
    }

    /**
	 *  <p>Purpose

	Get the object's current job if it has one
	 */
    TCComponentProcess getCurrentJob(TCComponent component) throws TCException
    {
        // Returns null for a null component. The stub fills two uid holders, which
        // getTCComponent(sh, sh2) resolves together, and the result is cast to TCComponentProcess.
        if( component == null )
            return null;

        try
        {
            StringHolder folder = new StringHolder();
            StringHolder job = new StringHolder();
            getStub().getCurrentJob(component.getUid(), folder, job);
            return (TCComponentProcess) getTCComponent(folder, job);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
    }


    /**
     * Returns true unless the class hierarchy contains POM_object.
     */
    @Override
    public boolean isRuntimeType() throws TCException
    {
        // Scans the class hierarchy from its last entry backwards for POM_object: {"A",
        // "POM_object"} gives false, {"A", "B"} gives true, and a null hierarchy gives true. The
        // answer is stored in m_runtimeType and reused.
        if (m_runtimeType == null) {
            final String[] cnames = getClassNameHierarchy();

            if( cnames != null )
            {
                for( int i=cnames.length-1; i >=0; i-- )
                {
                    if( cnames[ i ].equals("POM_object"))
                    {
                        m_runtimeType = Boolean.FALSE;
                        break;
                    }
                }
                // Default value if non-POM class
                if( m_runtimeType == null ) {
                    m_runtimeType = Boolean.TRUE;
                }
            }
            else
            {
                m_runtimeType = Boolean.TRUE;
            }
        }

        return m_runtimeType;
    }

	/**
	 *  <p>Purpose 

	Check to see if an object can be modified
	   
	 *  <p>Arguments 

	o UUID of object to check
	   
	 *  <p>Return values 

	o true = object is saveable
	   
	o false = object is not saveable
	   
	 */
    @Deprecated
    boolean okToModify(TCComponent component) throws TCException
    {
        // Asks the stub whether the component can be modified; handleException turns stub errors
        // into a TCException.
        try
        {
            return getStub().okToModify(component.getUid());
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
    }

	/**
	 *  <p>Purpose 

	Check to see if an object is valid.
	   
	 *  <p>Arguments 

	o UUID of object to check
	   
	 *  <p>Return values 

	o true = object is valid
	   
	o false = object is not valid
	   
	 */
    public boolean isValidUid(TCComponent component) throws TCException
    {
        // A component without a uid is reported invalid without a server call.
        try
        {
            boolean isValidUid = false;
            String uid = component.getUid();
            if (uid != null) {
                isValidUid = getStub().isValidUid(uid);
            }
            return isValidUid;
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
    }

    public boolean isValid(TCComponent component) throws TCException
    {
        try
        {
            return getStub().isValid(component.getUid());
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
    }


    /**
     * Given an incoming vector of TCComponent objects, return the collection of valid objects
     * (from the database). The incoming vector is not changed by this method.
     * 
     * @param instVec - TCComponent vector to be checked for validation
     * @param retVec - TCComponent instances of the object that actually are valid in the database.
     * @throws TCException
     */
    @SuppressWarnings("unchecked")
    public static <ComponentType extends TCComponent> void getValidComponents(final List<ComponentType> instVec, final List<ComponentType> retVec) throws TCException
    {
        // Clears retVec first, then collects the uids of non-null components and takes the session
        // from the first one; if there is none, the method returns with retVec empty. loadObjects
        // runs under an empty property policy. Each plain object in the reply that is a
        // TCComponent is appended to retVec in reply order, and instVec itself is not modified.
        retVec.clear();

        final List<String> uidVec = new ArrayList<String>();
        TCSession session = null;

        for (final TCComponent tcComponent : instVec) {
            if (tcComponent == null)
                continue;

            uidVec.add(tcComponent.getUid());
            if (session == null)
            {
                session = tcComponent.getSession();
            }
        }

        if (session == null)
            return;
        // Get an instance of the property policy service
        final IPropertyPolicyService propertyPolicyService = OSGIUtil.getService(
                KernelPlugin.getDefault(), IPropertyPolicyService.class );
        // Use an empty property policy while loading
        try
        {
            if (emptyPolicy == null) {
                emptyPolicy = propertyPolicyService.createPropertyPolicy(new ObjectPropertyPolicy());
            }
            // setPropertyPolicy pairs with restorePropertyPolicy in the finally block, so the
            // previous policy comes back even if loadObjects throws.
            propertyPolicyService.setPropertyPolicy(emptyPolicy);

            final DataManagementService dmService = DataManagementService.getService(session.getSoaConnection());
            // Call the LoadObjects service to look for valid objects
            final ServiceData sd = dmService.loadObjects(uidVec.toArray(new String[uidVec.size()]));
            final int plainCount = sd.sizeOfPlainObjects();
            if (plainCount > 0) {
                for (int i = 0; i < plainCount; i++) {
                    final ModelObject mo = sd.getPlainObject(i);
                    if (mo instanceof TCComponent) {
                        retVec.add((ComponentType) mo);
                    }
                }
            }
        } finally {
            // Restore the previous property policy
            propertyPolicyService.restorePropertyPolicy();
        }
    }


    /**
     * Obtain ALL the event types that are applicable on the given TCComponentType.
     * @param typeName - name of the Type
     * @return
     * @throws TCException 
     */
    public List<List<? extends Object>> getAllEventTypesApplicable(final String typeName) throws TCException
    {
        // An empty name returns an empty list without a server call. Otherwise the named type is
        // looked up through the type service and its uid is used. The name must not be null.
        if (!typeName.isEmpty())
        {
            final TCComponentType comp = getSession().getTypeService().getTypeComponent(typeName);
            final String uid = comp.getUid();
            return getAllEventTypesApplicableGivenUid(uid);
        }

        return new ArrayList<List<? extends Object>>(0);
    }

    /**
     * Obtain ALL the event types that are applicable on the given TCComponentType.
     * @param uid - uid of the type
     * @return
     * @throws TCException
     */
    public List<List<? extends Object>> getAllEventTypesApplicableGivenUid(final String uid) throws TCException
    {
        // Fills four holders from the stub: event type uids, their class ids, and two boolean
        // arrays. The result is a list of three lists: index 0 holds the notify flags, index 1 the
        // trigger flags and index 2 the resolved event type components.
        try
        {
            final uidSeqValue_uHolder uidHolder = new uidSeqValue_uHolder();
            final uidSeqValue_uHolder classIdHolder = new uidSeqValue_uHolder();
            final booleanSeq_tHolder notifyHolder = new booleanSeq_tHolder();
            final booleanSeq_tHolder triggerHolder = new booleanSeq_tHolder();

            // Obtain the EventType information from the ICCT stub
            getStub().getAllEventTypesApplicable(uid, uidHolder, classIdHolder, notifyHolder, triggerHolder);
            // Create the return collection
            final List<Boolean> notifyList = new ArrayList<Boolean>(notifyHolder.value.length);
            for (final boolean b : notifyHolder.value) {
                notifyList.add(Boolean.valueOf(b));
            }

            final List<Boolean> triggerList = new ArrayList<Boolean>(triggerHolder.value.length);
            for (final boolean b : triggerHolder.value) {
                triggerList.add(Boolean.valueOf(b));
            }

            // Get the actual EventType components
            final TCComponent[] eventTypes = componentArray(uidHolder, classIdHolder);
            final List<TCComponent> eventTypeList = new ArrayList<TCComponent>(Arrays.asList(eventTypes));

            // Vector to return
            final List<List<? extends Object>> retList = new ArrayList<List<? extends Object>>(3);
            // Notify List
            retList.add(notifyList);
            // Trigger List
            retList.add(triggerList);
            // EventType List
            retList.add(eventTypeList);

            return retList;
        }
        catch (final Exception e)
        {
            throw handleException(e);
        }
    }

    /**
     * Returns null after clearStub until reinit supplies a stub.
     */
    protected ICCT getStub()
    {
        return m_icctStub;
    }

    /**
     * Gives the stub's class name, or not set when there is no stub, without touching the server.
     */
    String getStubName()
    {
        return ( ( m_icctStub != null ) ? m_icctStub.getClass().getName() : "not set" );
    }

    /**
     * Fires the child-count event by default.
     */
    void insertRelated(TCComponent component, String relType, TCComponent[] children, int position) throws TCException
    {
        insertRelated(component, relType, children, position, true);
    }

    /**
     * Rejects a relation that is not a registered property of this type; the message includes the
     * relation name when it is non-empty and otherwise uses the insertNotAllow text. The insert
     * runs with the property policy disabled and restored in finally. The stub returns the
     * relation's uid and class lists, which replace the component's cached value of relType. That
     * cache update and the event happen only when the cacheRelated setting is YES.
     */
    void insertRelated(TCComponent component, String relType, TCComponent[] children, int position, boolean sendEvent)
            throws TCException
    {
        // Check to see if the relationship name is a valid property name
        if (!isValidPropertyName(relType))
        {
            String msg = getSession().getRegistry().getString("invalidRelationType");

            if ((relType != null) && !relType.isEmpty()) {
                msg = "[" + relType + "] - " + msg + " " + component.toString();
            } else {
                msg = getSession().getRegistry().getString("insertNotAllow");
                msg += " " + component.toString();
            }

            throw handleException(msg);
        }

        // Convert the component objects to a String array of uids
        String[] childrenuids = TCComponent.getComponentUids(children);

        final uidSeqValue_uHolder value1 = new uidSeqValue_uHolder();
        final uidSeqValue_uHolder value2 = new uidSeqValue_uHolder();
        final IPropertyPolicyService propertyPolicyService = OSGIUtil.getService(
                KernelPlugin.getDefault(), IPropertyPolicyService.class );

        try
        {
            propertyPolicyService.disablePropertyPolicy();
            // Perform the insert on the ICCT stub
            getStub().insertRelated(component.getUid(), relType, childrenuids, position, value1, value2);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        finally {
            propertyPolicyService.restorePropertyPolicy();
        }

        // Debug print the results of the insert
        if (Debug.isOn(getDebugTokens(component, relType, "related,children")))
        {

            for (TCComponent child : children) {
                Debug.println(2, "Inserted " + //
                        child.getClass().getName() + " object " + //
                        child.getUid() + " [" + child.toString() + "], type [" + //
                        child.getType() + "]");
            }
            Debug.println(2, "   from relationType [" + relType + "] of " + //
                    component.getClass().getName() + " object " + //
                    ", uid " + component.getUid());
        }

        // TCComponent.cacheRelated is read once from the registry, defaulting to YES, and then
        // shared by every caller. Any other value, compared ignoring case, turns off the cache
        // update and the event below.
        if (TCComponent.cacheRelated == null)
        {
            TCComponent.cacheRelated = Registry.getRegistry(this).getString("cacheRelated", "YES");
        }

        if (TCComponent.cacheRelated.equalsIgnoreCase("YES"))
        {
            final List<String[]> tmpV = new ArrayList<String[]>(2);
            tmpV.add(value1.value.seqValue());
            tmpV.add(value2.value.seqValue());

            // Set the cache for this TCComponent
            component.updateTCProperty(getPropertyDescriptor(relType), tmpV);

            if (sendEvent)
            {
                component.fireChildCountChange(relType);
            }
        }
    }

    /**
     * Works like insertRelated, but the stub also returns a per-child error table. When caching is
     * on, it always fires the child-count event and the pseudo-folder refresh. Each error entry
     * with at least one error code becomes a TCException keyed by the child's uid, and the map is
     * null when no child failed.
     */
    Map<String, TCException> insertRelatedChunk(TCComponent component, String relType,
            TCComponent[] children, int position) throws TCException
    {
        // Check to see if the relationship name is a valid property name
        if (!isValidPropertyName(relType))
        {
            String msg = getSession().getRegistry().getString("invalidRelationType");

            if ((relType != null) && !relType.isEmpty()) {
                msg = "[" + relType + "] - " + msg + " " + component.toString();
            } else {
                msg = getSession().getRegistry().getString("insertNotAllow");
                msg += " " + component.toString();
            }

            throw handleException(msg);
        }

        // Convert the component objects to a String array of uids
        String[] childrenuids = TCComponent.getComponentUids(children);

        final IPropertyPolicyService propertyPolicyService = OSGIUtil.getService(
                KernelPlugin.getDefault(), IPropertyPolicyService.class );

        final uidSeqValue_uHolder validTagsTable = new uidSeqValue_uHolder();
        final uidSeqValue_uHolder classesTable = new uidSeqValue_uHolder();
        final errorInfoSeqValue_uHolder errorTable_h = new errorInfoSeqValue_uHolder();

        try
        {
            propertyPolicyService.disablePropertyPolicy();
            // Perform the insert on the ICCT stub
            getStub().insertRelatedChunk(component.getUid(), relType, childrenuids, position, validTagsTable, classesTable,
                    errorTable_h);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        finally {
            propertyPolicyService.restorePropertyPolicy();
        }

        // Debug print the results of the insert
        if (Debug.isOn(getDebugTokens(component, relType, "related,children")))
        {

            for (TCComponent child : children) {
                Debug.println(2, "Inserted " + //
                        child.getClass().getName() + " object " + //
                        child.getUid() + " [" + child.toString() + "], type [" + //
                        child.getType() + "]");
            }
            Debug.println(2, "   from relationType [" + relType + "] of " + //
                    component.getClass().getName() + " object " + //
                    ", uid " + component.getUid());
        }

        if (TCComponent.cacheRelated == null)
        {
            TCComponent.cacheRelated = Registry.getRegistry(this).getString("cacheRelated", "YES");
        }

        if (TCComponent.cacheRelated.equalsIgnoreCase("YES"))
        {
            final List<String[]> tmpV = new ArrayList<String[]>(2);
            tmpV.add(validTagsTable.value.seqValue());
            tmpV.add(classesTable.value.seqValue());

            // Set the cache for this TCComponent
            component.updateTCProperty(getPropertyDescriptor(relType), tmpV);
            component.fireChildCountChange(relType);
            fireEventForPseudoFolder(component, relType);
        }

        errorInfoSeqValue_u optErrorTable_handler = null;
        if (errorTable_h != null)
        {
            optErrorTable_handler = errorTable_h.value;
        }

        // return any errors
        String uid = null;
        int[] errorSeverities = null;
        int[] errorCodes = null;
        String[] errorStrings = null;
        TCException ice = null;
        Map<String, TCException> childObjectErrors = null;

        // Only a union that holds a sequence is read; entries with no error codes count as
        // successful children.
        if (optErrorTable_handler.is_seqValue())
        {
            final errorInfo_s[] errorTable = optErrorTable_handler.seqValue();

            for (final errorInfo_s infoStruct : errorTable) {
                uid = infoStruct.objUid;
                errorSeverities = infoStruct.errorSeverities;
                errorCodes = infoStruct.errorCodes;
                errorStrings = infoStruct.errorStrings;

                if (errorCodes.length > 0)
                {
                    ice = new TCException(errorSeverities, errorCodes, errorStrings);
                    if( childObjectErrors == null ) {
                        childObjectErrors = new HashMap<String, TCException>();
                    }
                    childObjectErrors.put(uid, ice);
                }
            }
        }
        return childObjectErrors;
    }

    /**
     * When the relation is configured as a pseudo folder for this type or any ancestor, each child
     * under that relation receives a child-count change named _update_all_.
     */
    private void fireEventForPseudoFolder(final TCComponent component, final String relation ) throws TCException
    {
        if( isPseudoFolderConfiguredForRelation(relation, true))
        {
            final AIFComponentContext[] children = component.getChildren(relation);
            for (final AIFComponentContext aifComponentContext : children) {
                ((TCComponent) aifComponentContext.getComponent()).fireChildCountChange("_update_all_");
            }
        }
    }

    /**
     * Purpose of this method is to check wether a PseudoFolder is configured for the given relationType
     * @param relation the relationType to be tested
     * @param checkSuperType a flag indicating wether upper types should be tested for configuration.
     * @return true if PesudoFolder exists and false otherwise
     *  
     */

    public boolean isPseudoFolderConfiguredForRelation(final String relation, final boolean checkSuperType)
    {
        // Reads the preference made of the type name plus _PseudoFolder for this type and, when
        // checkSuperType is true, for each ancestor in turn, stopping at the first list that
        // contains the relation. For type A with parent B, A_PseudoFolder is read first, then
        // B_PseudoFolder if A's list lacks the relation. With checkSuperType false, only this
        // type's preference is read.
        boolean isPseudoFolder = false;
        final TCPreferenceService prefService = m_session.getPreferenceService();
        Type currentType = this;
        do
        {
            final String prefName = currentType.getName() + TCComponentType.PSEUDO_FOLDER_SUFFIX;
            final String[] relArray = prefService.getStringValues(prefName);
            if (relArray != null && relArray.length > 0)
            {
                isPseudoFolder = Arrays.asList(relArray).contains(relation);
            }
            currentType = currentType.getParent();
        } while (!isPseudoFolder && checkSuperType && currentType != null);
        return isPseudoFolder;
    }

    /**
     * Replaces the whole relation with the given children. The uid and type-uid arrays are sized
     * to the input, and the fill loop stops at the first null child, leaving the remaining slots
     * null. Only the uids go to the stub. When caching is on, the cache is set from these local
     * arrays rather than from a server reply, and the event fires. An unregistered relation throws
     * before any server call.
     */
    void setRelated(TCComponent component, String relType, TCComponent[] children) throws TCException
    {
        if (!isValidPropertyName(relType))
            throw handleException(getSession().getRegistry().getStringWithSubstitution("invalidPropertyName", relType));

        final int cnt = children.length;
        final String[] tags = new String[cnt];
        final String[] types = new String[cnt];

        for( int i=0; i < cnt; i++ )
        {
            if( children[ i ] == null )
                break;
            tags[ i ] = children[i].getUid();
            types[ i ] = children[i].getTypeComponent().getUid();
        }

        IPropertyPolicyService propertyPolicyService = OSGIUtil.getService(
                KernelPlugin.getDefault(), IPropertyPolicyService.class );
        try
        {
            propertyPolicyService.disablePropertyPolicy();
            getStub().setRelated(component.getUid(), relType, tags);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        finally {
            propertyPolicyService.restorePropertyPolicy();
        }

        if (Debug.isOn(getDebugTokens(component, relType, "related,children")))
        {
            Debug.println("Reset prop [" + relType + "] (count is " + cnt + ") of component " + //
                    component.getUid());

            for (TCComponent child : children) {
                Debug.println(2, "Inserted " + //
                        child.getClass().getName() + " object " + //
                        child.getUid() + " [" + child.toString() + "], type [" + //
                        child.getType() + "]");
            }

            Debug.println(2, "   from relationType [" + relType + "] of " + //
                    component.getClass().getName() + " object " + //
                    ", uid " + component.getUid());
        }

        if (TCComponent.cacheRelated == null)
        {
            TCComponent.cacheRelated = Registry.getRegistry(this).getString("cacheRelated", "YES");
        }

        if (TCComponent.cacheRelated.equalsIgnoreCase("YES"))
        {
            final List<String[]> tmpV = new ArrayList<String[]>(2);
            tmpV.add(tags);
            tmpV.add(types);

            // Set the cache for this TCComponent
            component.updateTCProperty(getPropertyDescriptor(relType), tmpV);
            component.fireChildCountChange(relType);
        }
    }

    /**
    @param component
    @param oldRelType
    @param newRelType
    @param children
    @param sendNotification
    */
    public void changeRelation(TCComponent component, String oldRelType, String newRelType, TCComponent[] children, boolean sendNotification) throws TCException
    {
        // Moves the children from oldRelType to newRelType in one stub call, without changing the
        // property policy; the stub returns what remains in the old relation and what is now in
        // the new one. When caching is on, the new relation's cache is set from the returned
        // lists. The old relation's cache is set too if its list came back as a sequence, and
        // cleared otherwise so it is fetched again. Both events fire only when sendNotification is
        // true.
        String[] childrenuids = TCComponent.getComponentUids(children);

        final uidSeqValue_uHolder value1 = new uidSeqValue_uHolder();
        final uidSeqValue_uHolder value2 = new uidSeqValue_uHolder();
        final uidSeqValue_uHolder toRelatedUids = new uidSeqValue_uHolder();
        final uidSeqValue_uHolder toRelatedClasses = new uidSeqValue_uHolder();
        try
        {
            // (primaryUid, fromRelation, toRelation, secondaryUids, resultFromRelatedUid, fromRelatedClass, toRelatedUids,
            // toRelatedClass)
            getStub().changeRelation(component.getUid(), oldRelType, newRelType, childrenuids, value1, value2, toRelatedUids,
                    toRelatedClasses);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        // Debug print the results of the insert
        if (Debug.isOn(getDebugTokens(component, oldRelType, "related,children")))
        {
            Debug.println("Replace prop [" + oldRelType + "] (count is " + children.length + ") of component " + //
                    component.getUid());

            for (TCComponent child : children) {
                Debug.println(2, "Inserted " + //
                        child.getClass().getName() + " object " + //
                        child.getUid() + " [" + child.toString() + "], type [" + //
                        child.getType() + "]");
            }

            Debug.println(2, "   to relationType [" + newRelType + "] of " + //
                    component.getClass().getName() + " object " + //
                    ", uid " + component.getUid());
        }

        if (TCComponent.cacheRelated == null)
        {
            TCComponent.cacheRelated = Registry.getRegistry(this).getString("cacheRelated", "YES");
        }

        if (TCComponent.cacheRelated.equalsIgnoreCase("YES"))
        {
            final List<String[]> tmpV = new ArrayList<String[]>(2);
            tmpV.add(toRelatedUids.value.seqValue());
            tmpV.add(toRelatedClasses.value.seqValue());
            // 'toRelation' cache has the children
            // 'fromRelation' cache has the children left and their uids
            component.updateTCProperty(getPropertyDescriptor(newRelType), tmpV);
            if (value1.value != null && value1.value.is_seqValue())
            {
                // tmpV is reused for the old relation; clearing it first keeps the two-entry
                // layout of uids then classes.
                tmpV.clear();
                tmpV.add(value1.value.seqValue());
                tmpV.add(value2.value.seqValue());
                component.updateTCProperty(getPropertyDescriptor(oldRelType), tmpV);
            }
            else
            {
                component.clearCache(oldRelType);
            }

            if (sendNotification)
            {
                component.fireChildCountChange(oldRelType);
                component.fireChildCountChange(newRelType);
            }
        }
    }

    /**
     * Locks (action 1) or unlocks (action 0) a component.
     */
    protected void refresh(TCComponent component, int action) throws TCException
    {
        // Mark the cache as dirty when unlocking the object
        if (action == 0) {
            // An unlock (action 0) marks the cache dirty before the stub call, and the finally
            // block clears that flag with clearDirtyCache(true) whether or not the call succeeded.
            // A lock (action 1) leaves the cache flags alone. The action is narrowed to a short
            // for the stub.
            component.markCacheDirty();
        }

        try
        {
            getStub().refresh(component.getUid(), (short)action);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        finally
        {
            // Always revert the dirty flag on cache
            if (action == 0)
            {
                component.clearDirtyCache(true);
            }
        }

        if (Debug.isOn("kernel,tccomponent,refresh,lock,unlock"))
        {
            if (action == 1)
            {
                Debug.println(2, "LOCKED " + component.getClass().getName() + //
                        " object " + component.getUid());
            }
            else if (action == 0)
            {
                Debug.println(2, "UNLOCKED " + component.getClass().getName() + //
                        " object " + component.getUid());
            }
        }
    }

    /**
     * Loads all the properties of components in the list
     * @param componentList - The list of components to be refreshed.
     */
    public static void refresh(final List<? extends TCComponent> componentList)
    {
        // Extends the list with each component's additional objects to refresh, marks them all
        // dirty, and refreshes them in one refreshObjects call through the first component's
        // session. Any exception in this sequence is logged rather than thrown. The finally block
        // clears the dirty flag on every object with clearDirtyCache(false). A null or empty list
        // does nothing.
        if (componentList == null || componentList.isEmpty())
            return;

        final List<TCComponent> refreshList = new ArrayList<TCComponent>();
        refreshList.addAll(componentList);
        try
        {

            for (final TCComponent tcComponent : componentList) {
                final List<? extends TCComponent> additionalObjectsToRefresh = tcComponent.getAdditionalObjectsToRefresh();
                refreshList.addAll(additionalObjectsToRefresh);
            }

            for (final TCComponent refreshComponent : refreshList) {
                refreshComponent.markCacheDirty();
            }

            final DataManagementService service = DataManagementService.getService(refreshList.get(0).getSession().getSoaConnection());
            final ServiceData sdo = service.refreshObjects(refreshList.toArray(new TCComponent[refreshList.size()]));
            SoaUtil.checkPartialErrors(sdo);
        }
        catch (final Exception ex)
        {
            Logger logger = Logger.getLogger(TCComponentType.class);
            logger.error(ex.getLocalizedMessage(), ex);
        }
        finally
        {
            for (final TCComponent tcComponent : refreshList)
            {
                tcComponent.clearDirtyCache(false);
            }
        }
    }

    /**
     * Destroy an object and relations
     * 
     */
    protected void delete(TCComponent component) throws TCException
    {
        // Destroys the component through the stub and fires the delete event only after the call
        // succeeds, so a failure fires no event. In debug output the class name is cut to start at
        // TCComponent: a class x.y.TCComponentFolder prints TCComponentFolder, and a name without
        // .TCComponent prints whole because indexOf gives -1 plus 1.
        if (Debug.isOn("dispatcher,delete,kernel,aifcomponentevent,refresh"))
        {
            String className = component.getClass().getName();
            Debug.printlnUp("Deleting component, name [" + component.toString() + "], uid " + component.getUid() + ", [" + //
                    className.substring(className.indexOf(".TCComponent") + 1) + "]");

            Debug.addToDeletedUids(component.getUid(), component.getType());
        }

        try
        {
            getStub().destroy(component.getUid());
        }
        catch (Exception e)
        {
            Debug.println("exception", "Caught exception in TCComponentType.doDelete()");
            throw handleException(e);
        }

        if (Debug.isOn("dispatcher,delete,kernel,aifcomponentevent,refresh"))
        {
            Debug.printlnUp("Deleted component " + component.getUid());
        }

        // fire the delete event
        component.getComponentManager().fireAIFComponentDeleteEvent(component);
    }

    /**
     * Remove and destroy the given component by calling removeAndDestroy on the ICCT stub, then fire the
     * delete event and update the parent's relation cache.
     * 
     * @param parentComp - the TCComponent that is related to the childComp
     * @param relType - a String representing the property in parentComp under which childComp is stored. This can be
     * null
     * @param childComp - the TCComponent that is to be deleted
     * @throws TCException
     */
    private void doRemoveAndDestroy(TCComponent parentComp, String relType, TCComponent childComp) throws TCException
    {
        // When the parent is a pseudo folder, the uid of its owning component is sent to the stub,
        // but the later cache clearing and child-count event still go to the pseudo folder itself.
        // The call runs with the property policy disabled, and the child's delete event fires only
        // after success.
        if (Debug.isOn("dispatcher,delete,kernel,aifcomponentevent,refresh"))
        {
            String className = childComp.getClass().getName();
            Debug.printlnUp("Deleting component, name [" + childComp.toString() + "], tag " + childComp.getUid() + ", [" + //
                    className.substring(className.indexOf(".TCComponent") + 1) + "]");

            Debug.addToDeletedUids(childComp.getUid(), childComp.getType());
        }

        final String[] itemids = { childComp.getUid() };
        String parent_uid = null;
        IPropertyPolicyService propPolicyService = OSGIUtil.getService(KernelPlugin.getDefault(),
                IPropertyPolicyService.class);
        try {
            propPolicyService.disablePropertyPolicy();
            if (parentComp instanceof TCComponentPseudoFolder)
            {
                final TCComponent owner = ((TCComponentPseudoFolder) parentComp).getOwningComponent();
                parent_uid = owner.getUid();
            }
            else
            {
                parent_uid = parentComp == null ? null : parentComp.getUid();
            }
            getStub().removeAndDestroy(parent_uid, relType, itemids);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        finally {
            propPolicyService.restorePropertyPolicy();
        }

        if (Debug.isOn() && parentComp != null && Debug.isOn(getDebugTokens(parentComp, relType, "related,children")))
        {
            Debug.println(2, "Removed " + //
                    childComp.getClass().getName() + " object " + //
                    childComp.getUid() + " [" + childComp.toString() + "], type [" + //
                    childComp.getType() + "]" + //
                    "\n   from relationType [" + relType + "] of " + //
                    parentComp.getClass().getName() + " object " + //
                    parentComp.getUid());
        }

        childComp.getComponentManager().fireAIFComponentDeleteEvent(childComp);

        if (parentComp != null)
        {
            parentComp.clearCache(relType);
            parentComp.fireChildCountChange(relType);
        }
    }

    /**
     * Remove and destroy given components in a single batch operation by calling removeAndDestroyWithErrors on the
     * ICCT stub, then fire the delete event for the deleted components and update the parent's relation cache.
     * 
     * @param parentComp - the TCComponent that is related to the childrenComps
     * @param relType - a String representing the property in parentComp under which childComp is stored. This can be
     *            null
     * @param childrenComps - the TCComponents that are to be deleted
     * @throws TCException
     */
    private Map<String, TCException> doRemoveAndDestroy(TCComponent parentComp, String relType, TCComponent[] childrenComps)
            throws TCException
    {
        // Deletes all children in one removeAndDestroyWithErrors call and returns the failures
        // keyed by child uid, or null. Before the call it takes a snapshot of objects to refresh
        // afterwards: a task's global attachments when the relation is parent_process, or an
        // item's revisions when it is altid_list. A pseudo-folder parent is replaced by its owning
        // component, which then also receives the cache clearing and event.
        if (Debug.isOn("dispatcher,delete,kernel,aifcomponentevent,refresh"))
        {
            for (final TCComponent childComp : childrenComps) {
                String className = childComp.getClass().getName();
                Debug.printlnUp("Deleting component, name [" + childComp.toString() + "], tag " + //
                        childComp.getUid() + ", [" + className.substring(className.indexOf(".TCComponent") + 1) + "]");
                Debug.addToDeletedUids(childComp.getUid(), childComp.getType());
            }
        }

        // Trimming first lets the parent_process and altid_list comparisons below match names
        // given with surrounding spaces.
        if( relType != null )
        {
            relType = relType.trim();
        }

        TCComponent[] relatedComponents = null;

        // If we're removing attachments from a task, its attachments are refreshed afterwards
        boolean ptaf = ( parentComp instanceof TCComponentTask ) && ( relType != null ) && ( relType.equals("parent_process") );
        // The attachment snapshot is taken before the delete, so it still holds the objects to
        // refresh afterwards; a task parent skips the pseudo-folder replacement below.
        if( ptaf )
        {
            final TCComponentTask task = (TCComponentTask)parentComp;
    
            // Retrieve the current set of attachments from the task
            relatedComponents = task.getAttachments( TCAttachmentScope.GLOBAL, 1 );
        }
        // A pseudo folder is replaced by its owning component
        else if (parentComp instanceof TCComponentPseudoFolder)
        {
            parentComp = ((TCComponentPseudoFolder) parentComp).getOwningComponent();
        }
        
        // If we're removing alternate IDs from an item, its revisions are refreshed afterwards
        ptaf = ( parentComp instanceof TCComponentItem ) && ( relType != null ) && ( relType.equals("altid_list") );

        // This test runs on the parent after any replacement, so a pseudo folder owned by an item
        // also takes this path.
        if( ptaf )
        {
            final TCComponentItem item = (TCComponentItem)parentComp;
            relatedComponents = item.getRelatedComponents("revision_list");
        }
        
        // Convert the component objects to a String array of uids
        String[] childrenuids = TCComponent.getComponentUids(childrenComps);
        String parent_uid = null;

        final IPropertyPolicyService propertyPolicyService = OSGIUtil.getService(
                KernelPlugin.getDefault(), IPropertyPolicyService.class );
        final errorInfoSeqValue_uHolder errorTable_h = new errorInfoSeqValue_uHolder();
        Map<String, TCException> childObjectErrors = null;
        try
        {
            propertyPolicyService.disablePropertyPolicy();
            parent_uid = parentComp == null ? null : parentComp.getUid();
            getStub().removeAndDestroyWithErrors(parent_uid, relType, childrenuids, errorTable_h);
        }
        // A single component that fails with error 7010 is reported in the error map instead of thrown.
        catch (final Exception e)
        {
            TCException ice = handleException(e);
            // Any other failure is thrown after the finally block restores the policy, so none of
            // the refreshes, delete events or cache updates below take place.
            if( ( ice.getErrorCode() == 7010 ) && ( childrenuids.length <= 1 ) )
            {
                if( childObjectErrors == null ) {
                    childObjectErrors = new HashMap<String, TCException>();
                }
                childObjectErrors.put(childrenuids[0], ice);
            }
            else {
                throw ice;
            }
        }
        finally
        {
            propertyPolicyService.restorePropertyPolicy();
        }

        if (Debug.isOn() && parentComp != null && Debug.isOn(getDebugTokens(parentComp, relType, "related,children")))
        {
            for (final TCComponent childComp : childrenComps) {
                Debug.println(2, "Removed " + //
                        childComp.getClass().getName() + " object " + //
                        childComp.getUid() + " [" + childComp.toString() + "], type [" + //
                        childComp.getType() + "]" + //
                        "\n   from relationType [" + relType + "] of " + //
                        parentComp.getClass().getName() + " object " + //
                        parentComp.getUid());
            }
        }
        
        // Each non-null snapshot object is refreshed and fires a change event before its children
        // are checked.
        if (relatedComponents != null)
        {
        	for (final TCComponent componentToRefresh : relatedComponents) {
                if (componentToRefresh != null)
                {
                	componentToRefresh.refresh();
                    componentToRefresh.fireComponentChangeEvent();
                    // When removing alternate IDs, refresh the "Alternate IDs" PseudoFolder of each revision
                    if ((relType != null) && (relType.equals("altid_list")) ) {
                        final AIFComponentContext[] children = componentToRefresh.getChildren();
                        if (children != null) {
                            for (int i = 0; i < children.length; i++) {
                                // The match is on the child's display string, compared ignoring
                                // case, and the matching component is cast to
                                // TCComponentPseudoFolder.
                                if (children[i].getComponent().toString().equalsIgnoreCase("Alternate IDs")) {
                                    ((TCComponentPseudoFolder) (children[i].getComponent())).refresh();
                                }
                            }                            
                        }
                    }
                }
            }
        }

        errorInfoSeqValue_u optErrorTable_handler = null;
        if (errorTable_h != null)
        {
            optErrorTable_handler = errorTable_h.value;
        }

        // return any errors
        String uid = null;
        int[] errorSeverities = null;
        int[] errorCodes = null;
        String[] errorStrings = null;
        TCException ice = null;

        // The value is checked for null because the call may have ended in the recorded 7010
        // failure.
        if (optErrorTable_handler != null && optErrorTable_handler.is_seqValue())
        {
            final errorInfo_s[] errorTable = optErrorTable_handler.seqValue();

            for (final errorInfo_s infoStruct : errorTable) {
                uid = infoStruct.objUid;
                errorSeverities = infoStruct.errorSeverities;
                errorCodes = infoStruct.errorCodes;
                errorStrings = infoStruct.errorStrings;

                if (errorCodes.length > 0)
                {
                    ice = new TCException(errorSeverities, errorCodes, errorStrings);
                    if( childObjectErrors == null ) {
                        childObjectErrors = new HashMap<String, TCException>();
                    }
                    childObjectErrors.put(uid, ice);
                }
            }
        }

        // When there are errors, only children absent from the map get a delete event: for
        // children [a, b, c] with an entry for b, events fire for a and c. With no errors, all
        // children are announced at once.
        if( childObjectErrors != null )
        {
            final List<TCComponent> objectDeleted = new ArrayList<TCComponent>( childrenComps.length );
            for( final TCComponent childComp : childrenComps) {
                if (!childObjectErrors.containsKey(childComp.getUid()))
                {
                    objectDeleted.add(childComp);
                }
            }

            if (!objectDeleted.isEmpty())
            {
                final TCComponent[] componentsDeleted = objectDeleted.toArray(new TCComponent[objectDeleted.size()]);
                getComponentManager().fireAIFComponentDeleteEvent(componentsDeleted);
            }
        }
        else
        {
            getComponentManager().fireAIFComponentDeleteEvent(childrenComps);
        }

        // The parent, which may be the owning component of a pseudo folder, drops its cached
        // relation and fires a child-count change even when some children failed.
        if( parentComp != null )
        {
            parentComp.clearCache(relType);
            parentComp.fireChildCountChange(relType);
        }
        return childObjectErrors;
    }

    /**
     * Returns an empty list unless the uid union holds a sequence. All components are first loaded
     * together, with a failure shown only in debug output. Each uid is then resolved with the
     * class id at the same index; a uid that fails to resolve is skipped, so the list can be
     * shorter than the input.
     */
    protected List<TCComponent> componentVector(uidSeqValue_uHolder uidSet, uidSeqValue_uHolder classSet)
    {
        final List<TCComponent> v = new ArrayList<TCComponent>();
        if (uidSet.value.is_seqValue())
        {
            TCComponentManager componentManager = getComponentManager();
            try
            {
                componentManager.loadComponents(uidSet.value.seqValue(), classSet.value.seqValue());
            }
            catch (TCException e)
            {
                if (Debug.isOn("exception,tcexception,traceback"))
                {
                    Debug.printStackTrace(e);
                }
            }
            for( int i =0; i<  uidSet.value.seqValue().length; i++)
            {
                try
                {
                    v.add(componentManager.getTCComponentGivenUid(uidSet.value.seqValue()[i], classSet.value.seqValue()[i]));
                }
                catch (TCException e)
                {
                    if (Debug.isOn("exception,tcexception,traceback"))
                    {
                        Debug.printStackTrace(e);
                    }
                }
            }
            return v;
        }
        return v;
    }

    /**
     * Same as the union version but reads plain arrays and has no empty check, so both holders
     * must be filled.
     */
    protected List<TCComponent> componentVector(uidSeq_tHolder uidSet, uidSeq_tHolder classSet)
    {
        final List<TCComponent> v = new ArrayList<TCComponent>();
        final TCComponentManager componentManager = getComponentManager();
        try
        {
            componentManager.loadComponents(uidSet.value, classSet.value);
        }
        catch (TCException e)
        {
            if (Debug.isOn("exception,tcexception,traceback"))
            {
                Debug.printStackTrace(e);
            }
        }
        for( int i =0; i<  uidSet.value.length; i++)
        {
            try
            {
                v.add(componentManager.getTCComponentGivenUid(uidSet.value[i], classSet.value[i]));
            }
            catch (TCException e)
            {
                if (Debug.isOn("exception,tcexception,traceback"))
                {
                    Debug.printStackTrace(e);
                }
            }
        }
        return v;
    }

    /**
     * The componentArray overloads differ only in holder type: the value-sequence and
     * sequence-union forms go through getTCComponents, and the plain form goes straight to the
     * component manager.
     */
    protected TCComponent[] componentArray(uidValueSeq_tHolder uidSet, uidValueSeq_tHolder classSet) throws TCException
    {
        return getTCComponents( uidSet, classSet );
    }

    protected TCComponent[] componentArray(uidSeqValue_uHolder uidSet, uidSeqValue_uHolder classSet) throws TCException
    {
        return getTCComponents( uidSet, classSet );
    }

    protected TCComponent[] componentArray(uidSeq_tHolder uidSet, uidSeq_tHolder classSet) throws TCException
    {
        return getComponentManager().getTCComponents(uidSet.value, classSet.value);
    }

    /**
     * Wraps the parallel uid, class-id and name arrays in a TCComponentContextList owned by
     * component and returns its array form.
     */
    protected AIFComponentContext[] componentContextArray(TCComponent component, String[] uids, String[] classIds,
            String[] names)
    {
        TCComponentContextList contextList = new TCComponentContextList(getComponentManager(), component, uids, classIds, names);
        return contextList.toArray();
    }

    protected AIFComponentContext[] componentContextArray(TCComponent component, uidSeqValue_uHolder uids,
            uidSeqValue_uHolder classIds, stringValueSeq_tHolder names) throws TCException
    {

        TCComponentContextList contextList = new TCComponentContextList(getComponentManager(), component, uids.value
                .seqValue(), classIds.value.seqValue(), names.value);

        return contextList.toArray();
    }

    /**
     * Asserts that the stub and the manager are non-null; the Eclipse Assert throws when either is
     * null. The session comes from the manager, and this object is passed to super.initialize as
     * its own type.
     */
    void initialize(ICCT icctstub, TCComponentManager componentmanager, String s)
    {
        Assert.isNotNull(icctstub);
        Assert.isNotNull(componentmanager);

        m_icctStub = icctstub;
        m_componentManager = componentmanager;
        m_session = m_componentManager.getSession();

        super.initialize(s, this);
    }

    /**
     * Assigns every metadata field before calling the three-argument initialize, so the type name,
     * class and hierarchy are already set when super.initialize runs. The type name, class name
     * and display name must be non-null.
     */
    void initialize(ICCT icctstub, TCComponentManager componentmanager, String uid, // 1
            String typeName, // 2
            String className, // 3
            String displayTypeName, // 4
            String[] classNameHierarchy, // 5
            Map<String, String> constants, // 6
            ConditionChoices<RevNameRule> revRules, // 7
            String owningType, // 8
            Type.RevisionRuleCategory ruleCategory, // 9
            List<String> childTypeNames, // 10
            boolean isPrimary, // 11
            boolean isAbstract) // 12
    {
        Assert.isNotNull(typeName);
        Assert.isNotNull(className);
        Assert.isNotNull(displayTypeName);

        m_typeName = typeName; // 2
        m_className = className; // 3
        m_displayTypeName = displayTypeName; // 4
        m_classNameHierarchy = classNameHierarchy; // 5
        m_constants = constants; // 6
        m_revRules = revRules; // 7
        m_ruleCategory = ruleCategory; // 9
        m_childTypeNames = childTypeNames; // 10
        m_isPrimary = isPrimary; // 11
        m_isAbstract = isAbstract; // 12
        m_owningType = owningType; // 8

        initialize(icctstub, componentmanager, uid);

        // Initialize again unless this is the unknown model object type.
        if (!typeName.equals("UnknownModelObjectName")) {
            initialize(icctstub, componentmanager, uid);
        }
    }

    /**
     * Swaps only the stub; descriptors, metadata and the manager stay as they were.
     */
    void reinit(ICCT icct)
    {
        Assert.isNotNull(icct);
        m_icctStub = icct;
    }

    /**
     * Returns without a server call when every registered descriptor is already cached, which
     * includes an empty map. Otherwise one stub call returns all descriptions, and each one
     * completes the descriptor of the same name. An exception, including getPropertyDescriptor
     * throwing for a name not registered here, stops the loop for the remaining descriptions and
     * is only reported in debug output.
     */
    void loadAllPropertyDescriptorsCache()
    {
        boolean ok = true;
        for (TCPropertyDescriptor desc : m_propertyDescriptors.values()) {
            if (!desc.isCached()) {
                ok = false;
                break;
            }
        }
        if (ok)
        {
            return;
        }

        try
        {
            propertyDescriptorSeq_tHolder sh = new propertyDescriptorSeq_tHolder();
            getStub().getAllPropertyDescriptions(sh);

            for (final propertyDescriptor_s pd_s : sh.value) {
                TCPropertyDescriptor tcpd = getPropertyDescriptor(pd_s.propertyName);
                String lov = pd_s.lov;
                String[] deps = pd_s.interdependentProps.seqValue();
                if( Debug.isOn("lov") )
                {
                    Debug.println("interdependentProps = " + (deps != null ? Integer.toString(deps.length) : "0"));
                }

                tcpd.completeLoadingCache(pd_s.propertyType, pd_s.array, pd_s.modifiable, pd_s.isDisplayable, pd_s.isEnabled,
                        pd_s.isRequired, lov, pd_s.attachedSpecifier, deps, pd_s.maxStringLength);
            }
        }
        catch (Exception e)
        {
            if (Debug.isOn("exception,traceback,propertyDescriptor"))
            {
                Debug.println("Caught exception in TCComponentType.loadAllPropertyDescriptorsCache()");
                if (Debug.isOn("traceback"))
                {
                    Debug.printStackTrace("exception", e);
                }
            }
        }
    }

    /**
     * Registers the descriptor under its name, replacing any earlier descriptor with that name.
     */
    void cachePropertyDescriptor(final TCPropertyDescriptor propDesc)
    {
        m_propertyDescriptors.put(propDesc.getName(), propDesc);
    }

    /**
     * Get the children and who they belong to from the server.
     * 
     * @param component - A TCComponent
     * @param attrList - The properties of component to retrieve.
     * @return A TCComponentContextList for this TCComponent
     * @throws TCException
     */
    TCComponentContextList getChildrenList(final TCComponent component, final String[] attrList) throws TCException
    {
        // Sends one getChildren request for the component, with an empty name array when attrList
        // is null. The children of every returned property are flattened, in reply order, into
        // three parallel lists of uid, type uid and property name. If the reply has no entry for
        // the component, an error is logged and an empty context list is returned.
        final GetChildrenInputData childrenInputData = new GetChildrenInputData();
        childrenInputData.obj = component;
        childrenInputData.propertyNames = attrList == null ? TCComponent.EMPTY_STRING_ARRAY : attrList;
        final GetChildrenInputData[] inputData = new GetChildrenInputData[] { childrenInputData };

        final DataManagementService dmService = DataManagementService.getService(getSession().getSoaConnection());
        final GetChildrenResponse respData;
        try
        {
            respData = dmService.getChildren(inputData);
        }
        catch (final Exception e)
        {
            throw handleException(e);
        }

        SoaUtil.checkPartialErrors(respData.serviceData);
        final GetChildrenOutput[] propInfo = respData.objectWithChildren.get(component);
        if (propInfo != null) {
            final List<String> tmpUidList = new ArrayList<String>();
            final List<String> tmpClassList = new ArrayList<String>();
            final List<String> tmpChildTypeDefPropList = new ArrayList<String>();
            for (final GetChildrenOutput object : propInfo) {
                for( final ModelObject tcObject : object.children )
                {
                    tmpUidList.add(tcObject.getUid());
                    tmpClassList.add(tcObject.getTypeObject().getUid());
                    tmpChildTypeDefPropList.add(object.propertyName);
                }
            }
            final String[] uidList = tmpUidList.toArray(new String[tmpUidList.size()]);
            final String[] classList = tmpClassList.toArray(new String[tmpClassList.size()]);
            final String[] childTypeDefPropList = tmpChildTypeDefPropList.toArray(new String[tmpChildTypeDefPropList.size()]);

            final TCComponentContextList list = new TCComponentContextList(getComponentManager(), component, uidList, classList,
                    childTypeDefPropList);
            return list;
        }

        final Logger logger = Logger.getLogger(TCComponentType.class);
        logger.error("No children returned from the server for (" + component + ":" + component.getType() + ":"
                + component.getUid() + ") for child types: " + Arrays.toString(attrList));

        return new TCComponentContextList(getComponentManager(), component, new String[0], new String[0], new String[0]);
    }

    /**
     * Gets the children of several components in one server call and stores them per component and property.
     */
    public Map<TCComponent, HashMap<String, AIFComponentContext[]>> getChildrenList(
            final Map<TCComponent, List<String>> propertyMap) throws TCException
    {
        // Sends one getChildren request per map entry in a single call. For each component it
        // builds a context array per property, keyed by property name, plus one combined context
        // list of all children, which is stored on the component through setChildrenContextList. A
        // component with 2 children under one property and 1 under another gets a map of two
        // arrays and a combined list of 3. Components missing from the reply get an empty map and
        // an empty list.
        final Map<TCComponent, HashMap<String, AIFComponentContext[]>> returnMap = new HashMap<TCComponent, HashMap<String, AIFComponentContext[]>>();
        try
        {

            final GetChildrenInputData[] inputData = new GetChildrenInputData[propertyMap.size()];
            int inputDataCount = 0;

            for (final Map.Entry<TCComponent, List<String>> property : propertyMap.entrySet()) {
                final TCComponent component = property.getKey();
                final List<String> compProperties = property.getValue();

                final GetChildrenInputData childrenInputData = new GetChildrenInputData();
                childrenInputData.obj = component;
                if( compProperties == null )
                {
                    childrenInputData.propertyNames = TCComponent.EMPTY_STRING_ARRAY;
                }
                else
                {
                    childrenInputData.propertyNames = compProperties.toArray() == null ? TCComponent.EMPTY_STRING_ARRAY :
                                    compProperties.toArray(new String[compProperties.size()]);
                }
                inputData[inputDataCount++] = childrenInputData;
            }

            final DataManagementService dmService = DataManagementService.getService(getSession().getSoaConnection());

            final GetChildrenResponse respData;

            try
            {
                respData = dmService.getChildren(inputData);
            }
            catch (final Exception e)
            {
                throw handleException(e);
            }

            SoaUtil.checkPartialErrors(respData.serviceData);

            for (final TCComponent component : propertyMap.keySet())
            {

                final GetChildrenOutput[] propInfo = respData.objectWithChildren.get(component);
                final List<String> parentTmpUidList = new ArrayList<String>();
                final List<String> parentTmpClassList = new ArrayList<String>();
                final List<String> parentTmpChildTypeDefPropList = new ArrayList<String>();
                final List<String> allUidList = new ArrayList<String>();
                final List<String> allClassList = new ArrayList<String>();
                final List<String> allChildTypeDefPropList = new ArrayList<String>();
                final HashMap<String, AIFComponentContext[]> attributeChildMap = new HashMap<String, AIFComponentContext[]>();

                if (propInfo != null && propInfo.length > 0)
                {
                    for (final GetChildrenOutput object : propInfo)
                    {
                        final  String propName = object.propertyName;
                        // The three per-property lists are cleared for each property, so each map
                        // entry holds only that property's children, while the three combined
                        // lists keep accumulating.
                        parentTmpUidList.clear();
                        parentTmpClassList.clear();
                        parentTmpChildTypeDefPropList.clear();

                        for( final ModelObject propMO : object.children )
                        {
                            parentTmpUidList.add(propMO.getUid());
                            parentTmpClassList.add(propMO.getTypeObject().getUid());
                            parentTmpChildTypeDefPropList.add(object.propertyName);
                        }
                        allUidList.addAll(parentTmpUidList);
                        allClassList.addAll(parentTmpClassList);
                        allChildTypeDefPropList.addAll(parentTmpChildTypeDefPropList);

                        final String[] uidList = parentTmpUidList.toArray(new String[parentTmpUidList.size()]);
                        final String[] classList = parentTmpClassList.toArray(new String[parentTmpClassList.size()]);
                        final String[] childTypeDefPropList = parentTmpChildTypeDefPropList
                                        .toArray(new String[parentTmpChildTypeDefPropList.size()]);

                        final TCComponentContextList tmpList = new TCComponentContextList(component.getTypeComponent()
                                        .getComponentManager(), component, uidList, classList, childTypeDefPropList);
                        attributeChildMap.put(propName, tmpList.toArray());
                    }
                }

                // The children context list holds the children of all requested properties
                final String[] uidList = allUidList.toArray(new String[allUidList.size()]);
                final String[] classList = allClassList.toArray(new String[allClassList.size()]);
                final String[] childTypeDefPropList = allChildTypeDefPropList
                                .toArray(new String[allChildTypeDefPropList.size()]);
                final TCComponentContextList list = new TCComponentContextList(component.getTypeComponent()
                                .getComponentManager(), component, uidList, classList, childTypeDefPropList);

                returnMap.put(component, attributeChildMap);
                component.setChildrenContextList(list);

            }
        }
        catch (final Exception e)
        {
            throw handleException(e);
        }

        return returnMap;
    }

    /**
     * Returns the context list for one relation as an array; getRelatedList(String) sends null
     * when the relation is null.
     */
    AIFComponentContext[] getRelated(TCComponent component, String membership) throws TCException
    {
        return getRelatedList(component, membership).toArray();
    }

    AIFComponentContext[] getRelated(TCComponent component, String[] membership) throws TCException
    {
        return getRelatedList(component, membership).toArray();
    }

    TCComponentContextList getRelatedList(TCComponent tccomponent) throws TCException
    {
        return getRelatedListCall(tccomponent, null);
    }

    /**
     * A null relation type becomes a null array, which leaves the stub's type union unset.
     */
    TCComponentContextList getRelatedList(TCComponent tccomponent, String relationType) throws TCException
    {
        String[] s = null;
        if (relationType != null)
            s = new String[] { relationType };
        return getRelatedListCall(tccomponent, s);
    }

    TCComponentContextList getRelatedList(TCComponent tccomponent, String[] relationTypeArray) throws TCException
    {
        return getRelatedListCall(tccomponent, relationTypeArray);
    }

    /**
     * Debug tokens are built only when debugging is on; with no relations given, every registered
     * property name goes into the token. One getRelatedInfo call returns parallel uid, class-id
     * and object-type lists, which are wrapped in a TCComponentContextList. Failures are reported
     * in debug output with the component's uid, name and type, then rethrown as TCException.
     */
    private TCComponentContextList getRelatedListCall(TCComponent tccomponent, String[] relations)
            throws TCException
    {
        String sDebug = "";
        if (Debug.isOn())
        {
            if ((relations == null) || (relations.length == 0))
            {
                TCPropertyDescriptor[] descriptors = getPropertyDescriptors();
                String[] dNames = new String[descriptors.length];
                for (int i = 0; i < descriptors.length; ++i)
                {
                    dNames[i] = descriptors[i].getName();
                }
                sDebug = getDebugTokens(tccomponent, dNames, "related,children");
            }
            else
            {
                sDebug = getDebugTokens(tccomponent, relations, "related,children");
            }
        }

        if (Debug.isOn(sDebug))
        {
            Debug.print("Getting related objects for component " + //
                    tccomponent.getUid() + ", Type [" + tccomponent.getType() + "] using " + //
                    (relations != null ? relations.length : 0) + " relTypes:");

            if (relations != null)
            {
                for (String s : relations) {
                    Debug.print(" [" + s + "]");
                }
            }
            Debug.println("");
        }

        try
        {
            stringSeqValue_u type = new stringSeqValue_u();
            if (relations != null)
            {
                type.seqValue(relations);
            }
            uidSeqValue_uHolder uidSeq_handler = new uidSeqValue_uHolder();
            uidSeqValue_uHolder uidSeqQuantQry_handler = new uidSeqValue_uHolder();
            stringSeqValue_uHolder objectTypes = new stringSeqValue_uHolder();
            getStub().getRelatedInfo(tccomponent.getUid(), type, uidSeq_handler, uidSeqQuantQry_handler, objectTypes);
            TCComponentContextList contextList = new TCComponentContextList(getComponentManager(), tccomponent, uidSeq_handler.value.seqValue(),
                    uidSeqQuantQry_handler.value.seqValue(), objectTypes.value.seqValue());

            if (Debug.isOn(sDebug))
            {
                if (contextList != null && contextList.getListCount() >= 1)
                {
                    TCComponent[] componentArray = contextList.toTCComponentArray();
    
                    if (componentArray != null)
                    {
                        Debug.println(2, "getRelatedListCall returns " + //
                                componentArray.length + " objects for component " + tccomponent.getUid() + ", TC Type [" + //
                                tccomponent.getType() + "]");
                        for (int i = 0; i < componentArray.length; i++)
                        {
                            Debug.println(2, "[" + i + "] uid " + componentArray[i].getUid() + " [" + //
                                    componentArray[i].toString() + "], TC type [" + //
                                    componentArray[i].getType() + "]");
                        }
                    }
                }
                else
                {
                    Debug.println(2, "getRelatedListCall returns 0 objects for component " + tccomponent.getUid() + //
                            ", TC Type [" + tccomponent.getType() + "]");
                }
            }
            return contextList;
        }
        catch (Exception e)
        {
            if (Debug.isOn("exception," + sDebug))
            {
                Debug.println(2, "Exception thrown by stub.getRelatedInfo() for TCComponent " + //
                        tccomponent.getUid() + ", name [" + tccomponent.toString() + "], Type [" + tccomponent.getType() + "]");
                Debug.printStackTrace("exception", e);
            }
            throw handleException(e);
        }
    }

    /**
     * Primary relations come from getPrimaryRelatedInfo in the same three-list form.
     */
    AIFComponentContext[] getPrimaryRelated(TCComponent tccomponent) throws TCException
    {
        return getPrimRelatedListCall(tccomponent).toArray();
    }

    private TCComponentContextList getPrimRelatedListCall(TCComponent tccomponent) throws TCException
    {
        try
        {
            uidSeqValue_uHolder uidSeq_handler = new uidSeqValue_uHolder();
            uidSeqValue_uHolder uidSeqQuantQry_handler = new uidSeqValue_uHolder();
            stringSeqValue_uHolder objectTypes = new stringSeqValue_uHolder();

            getStub().getPrimaryRelatedInfo(tccomponent.getUid(), uidSeq_handler, uidSeqQuantQry_handler, objectTypes);

            return new TCComponentContextList(getComponentManager(), tccomponent, uidSeq_handler.value.seqValue(),
                    uidSeqQuantQry_handler.value.seqValue(), objectTypes.value.seqValue());
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
    }

    /**
     * Secondary relations come from getSecondaryRelatedInfo in the same three-list form.
     */
    AIFComponentContext[] getSecondaryRelated(TCComponent tccomponent) throws TCException
    {
        return getSecRelatedListCall(tccomponent).toArray();
    }

    private TCComponentContextList getSecRelatedListCall(TCComponent tccomponent) throws TCException
    {
        try
        {
            uidSeqValue_uHolder uidSeq_handler = new uidSeqValue_uHolder();
            uidSeqValue_uHolder uidSeqQuantQry_handler = new uidSeqValue_uHolder();
            stringSeqValue_uHolder objectTypes = new stringSeqValue_uHolder();
            getStub().getSecondaryRelatedInfo(tccomponent.getUid(), uidSeq_handler, uidSeqQuantQry_handler, objectTypes);

            return new TCComponentContextList(getComponentManager(), tccomponent, uidSeq_handler.value.seqValue(),
                    uidSeqQuantQry_handler.value.seqValue(), objectTypes.value.seqValue());
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
    }

    /**
     * The stub returns both the class and the subclass, and only the class is returned here;
     * getClassificationSubclass makes the same call for the other value.
     */
    String getClassificationClass(TCComponent tccomponent) throws TCException
    {
        try
        {
            StringHolder obj_class_handler = new StringHolder();
            StringHolder obj_subclass_handler = new StringHolder();
            getStub().getClassificationClassAndSubclass(tccomponent.getUid(), obj_class_handler, obj_subclass_handler);
            return obj_class_handler.value;
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
    }

    /**
     * 
     * @param businessObject
     * @param isProgramView
     * @return TypeInfo object
     * @throws TCException 
     */
    @Deprecated
    public TypeInfo getTcTypes(final String businessObject, final boolean isProgramView) throws TCException
    {
        // Wraps the single name and flag into arrays and returns null when the set call returns no
        // entries.
        final TypeInfo[] typeInfo = getTcTypesSet(new String[] { businessObject }, new boolean[] { isProgramView });
        return typeInfo.length == 0 ? null : typeInfo[0];
    }

    /**
     * 
     * @param businessObjects
     * @param isProgramView
     * @return TypeInfo[] object array
     * @throws TCException 
     */
    @Deprecated
    public TypeInfo[] getTcTypesSet(final String[] businessObjects, final boolean[] isProgramView) throws TCException
    {
        // An empty name array returns null before any server call. Each returned struct becomes a
        // TypeInfo built from its three sequences, in reply order.
        if (businessObjects.length == 0)
            return null;

        try
        {
            final TypeInfoSeq_tHolder typeInfos = new TypeInfoSeq_tHolder();
            getStub().getTcTypesSet(businessObjects, isProgramView, typeInfos);
            final List<TypeInfo> typeInfoList = new ArrayList<TypeInfo>();

            for (final TypeInfo_s typeInfoStruct : typeInfos.value) {
                final TypeInfo ti = new TypeInfo(getComponentManager(), typeInfoStruct.typeNames.seqValue(),
                        typeInfoStruct.types.seqValue(), typeInfoStruct.typeTypes.seqValue());
                typeInfoList.add(ti);
            }

            return typeInfoList.toArray(new TypeInfo[typeInfoList.size()]);
        }
        catch (final Exception e)
        {
            throw handleException(e);
        }
    }

    /**
     * Makes the same stub call as getClassificationClass but returns the subclass.
     */
    String getClassificationSubclass(TCComponent tccomponent) throws TCException
    {
        try
        {
            StringHolder obj_class_handler = new StringHolder();
            StringHolder obj_subclass_handler = new StringHolder();
            getStub().getClassificationClassAndSubclass(tccomponent.getUid(), obj_class_handler, obj_subclass_handler);
            return obj_subclass_handler.value;
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
    }

    /**
     * Builds a map from the parallel attribute and value arrays, leaving out pairs where either
     * side is null.
     */
    Map<String, String> getClassificationAttributes(TCComponent tccomponent) throws TCException
    {
        try
        {
            stringSeq_tHolder classificationAttributes_handler = new stringSeq_tHolder();
            stringValueSeq_tHolder classificationValues_handler = new stringValueSeq_tHolder();
            getStub().getClassificationAttributes(tccomponent.getUid(), classificationAttributes_handler,
                    classificationValues_handler);

            String[] keys = classificationAttributes_handler.value;
            String[] values = classificationValues_handler.value;
            Map<String, String> map = new HashMap<String, String>(keys.length);
            for (int i = 0; i < keys.length; i++)
            {
                // Don't allow null values into the map.
                if ((keys[i] != null) && (values[i] != null))
                {
                    map.put(keys[i], values[i]);
                }
            }
            return map;
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
    }

    /**
     * 
     * @param object 
     * @return ICO
     * @throws TCException
     */
    public TCComponentICO[] getClassificationObjects(final TCComponent object) throws TCException
    {
        // Get all ICO uids.
        final String[] objUids = getSession().getClassificationService().getClassificationObjectUids(object);
        // Resolves each uid from the classification service and keeps only ICO components. When
        // some are dropped, the array is trimmed to the number kept, so 3 uids with one non-ICO
        // result give length 2.
        int index = 0;
        TCComponentICO[] objects = new TCComponentICO[objUids.length];

        // Convert uids to TCComponents
        if (objUids.length > 0)
        {
            for (final String uid : objUids) {
                final TCComponent returnedTCComp = getComponentManager().getTCComponent(uid);

                if (returnedTCComp instanceof TCComponentICO)
                {
                    objects[index++] = (TCComponentICO) returnedTCComp;
                }
            }
        }

        if( index < objUids.length )
        {
            final TCComponentICO[] tmpObjects = new TCComponentICO[index];
            System.arraycopy(objects, 0, tmpObjects, 0, index);
            objects = tmpObjects;
        }

        return objects;
    }

    /**
     * Builds a comma-separated list of debug tokens, or returns null when debugging is off. For
     * class x.TCComponentFolder, type Folder, uid U, defaults d and props {p}, the result is
     * d,TCComponentFolder.ALLPROPS,U,Folder.ALLPROPS,Folder.*,TCComponentFolder.p,Folder.p,PseudoFolder.p.
     * Property tokens stop at the first null entry, and a null component returns the defaults
     * alone.
     */
    private String getDebugTokens(TCComponent component, String[] propListReq, String defaultDT)
    {
        if (Debug.isOn())
        {
            if (component == null)
                return defaultDT;
            String debugToken = component.getClass().getName();
            String[] parts = debugToken.split("\\.");
            if (parts != null)
                debugToken = parts[parts.length - 1];
            String type = component.getType();
            StringBuilder sb = new StringBuilder(defaultDT == null ? "" : defaultDT + ',');
            sb.append(debugToken);
            sb.append(".ALLPROPS,");
            sb.append(component.getUid());
            sb.append(',');
            sb.append(type);
            sb.append(".ALLPROPS,");
            sb.append(type);
            sb.append(".*");

            if (propListReq != null)
            {
                for (int j = 0; (j < propListReq.length) && (propListReq[j] != null); ++j)
                {
                    sb.append(',');
                    sb.append(debugToken);
                    sb.append('.');
                    sb.append(propListReq[j]);
                    sb.append(',');
                    sb.append(type);
                    sb.append('.');
                    sb.append(propListReq[j]);
                    sb.append(",PseudoFolder.");
                    sb.append(propListReq[j]);
                }
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * Single-property form that uses the class's simple name. It returns an empty string rather
     * than null when debugging is off, and a null or empty property adds no property tokens.
     */
    private static String getDebugTokens(TCComponent component, String prop, String defaultDT)
    {
        // Only produce debug string things if debug is on
        if (Debug.isOn())
        {
            if (component == null) {
                return defaultDT;
            }
            String debugToken = component.getClass().getSimpleName();

            String type = component.getType();

            // Initialize the return string buffer
            final StringBuilder sb = new StringBuilder();

            if (defaultDT != null) {
                sb.append(defaultDT).append(',');
            }

            sb.append(debugToken).append(".ALLPROPS,").append(component.getUid()).append(',').append(type).append(".ALLPROPS,").append(type).append(".*");

            // Add tokens for the given property
            if ((prop != null) && !prop.isEmpty()) {
                sb.append(',').append(debugToken).append('.').append(prop).append(',').append(type).append('.').append(prop).append(",PseudoFolder.").append(prop);

            }

            return sb.toString();
        }

        return "";
    }

    /**
     * Resolves the two holders with componentArray and casts each result to
     * TCComponentIncrementalChangeElement, keeping their order.
     */
    public TCComponentIncrementalChangeElement[] getIncrementalChanges(TCComponent readComp,
            TCComponent copybookComp, String changeInformation) throws TCException
    {
        try
        {
            uidSeq_tHolder uidSeq_handler = new uidSeq_tHolder();
            uidSeq_tHolder uidSeqQuantQry_handler = new uidSeq_tHolder();
            getStub().getIncrementalChanges(readComp.getUid(), copybookComp.getUid(), changeInformation, uidSeq_handler,
                    uidSeqQuantQry_handler);

            TCComponent[] components = componentArray(uidSeq_handler, uidSeqQuantQry_handler);
            TCComponentIncrementalChangeElement[] ices = new TCComponentIncrementalChangeElement[components.length];
            for( int i=0; i< components.length; i++ ) {
                ices[i] = (TCComponentIncrementalChangeElement)components[i];
            }
            return ices;
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
    }

    /**
     * A null or empty element array returns without a server call. A null copybook component is
     * sent as a null uid, but readComp must be non-null.
     */
    public void removeIncrementalChanges(TCComponent readComp,
            TCComponent copybookComp, String changeInformation, TCComponentIncrementalChangeElement[] ices)
            throws TCException
    {
        if ((ices == null) || (ices.length == 0))
        {
            return;
        }

        try
        {
            String readCompUid = readComp.getUid();
            String[] iceTags = TCComponent.getComponentUids(ices);
            String copybookCompUid = copybookComp == null ? null : copybookComp.getUid();
            getStub().removeIncrementalChanges(readCompUid, copybookCompUid, changeInformation, iceTags);
        }
        catch (Exception ex)
        {
            throw handleException(ex);
        }
    }

    /**
     * A null child object is sent as a null uid; the three value sequences are wrapped in a
     * context list for component.
     */
    public TCComponentContextList getValidChildren(TCComponent component,
            TCComponent childObject) throws TCException
    {
        try
        {
            uidValueSeq_tHolder uidSeq_handler = new uidValueSeq_tHolder();
            uidValueSeq_tHolder uidSeqQuantQry_handler = new uidValueSeq_tHolder();
            stringValueSeq_tHolder typeSeqQuantQry_handler = new stringValueSeq_tHolder();
            final String childUid = childObject == null ? null : childObject.getUid();
            getStub().getValidChildrenInfo(component.getUid(), childUid, uidSeq_handler, uidSeqQuantQry_handler,
                    typeSeqQuantQry_handler);

            return new TCComponentContextList(getComponentManager(), component, uidSeq_handler.value,
                    uidSeqQuantQry_handler.value, typeSeqQuantQry_handler.value);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
    }

    /**
     * See "toInternalString".
     */
    @Override
    public final String toString()
    {
        // Returns the internal type name, the same as toInternalString; toDisplayString returns
        // the display name instead.
        return getTypeName();
    }

    @Override
    public String toDisplayString()
    {
        return getDisplayTypeName();
    }

    @Override
    public final String toInternalString()
    {
        return getTypeName();
    }

    /**
     * Asks the stub for the audit text of the component with the edit flag and returns it.
     */
    public String getAuditInfo(TCComponent component, boolean edit) throws TCException
    {
        try
        {
            StringHolder auditInfo_handler = new StringHolder();
            getStub().getAuditInfo(component.getUid(), edit, auditInfo_handler);
            return auditInfo_handler.value;
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
    }

    /**
     * This method provides a way to force these objects to reload from the database.
     * This is done by calling the refresh method.
     * 
     * @param components
     * @throws TCException
     */
    public static void refreshThese(final TCComponent[] components) throws TCException
    {
        // A new int array is all zeros, so every component gets action 0; null or empty input
        // returns at once.
        if (components == null || components.length <= 0)
            return;
        // Every action is 0 (unlock)
        final int[] args = new int[components.length];
        refreshThese(components, args);
    }

    /**
     * This method provides a way to force these objects to reload from the database.
     * This is done by calling the refresh method.
     * 
     * @param components
     * @param args - one action per component (0 unlocks, 1 locks)
     * @throws TCException
     */
    public static void refreshThese(final TCComponent[] components, final int[] args) throws TCException
    {
        // args must line up with components. Each component whose action is 0 is marked dirty
        // before the call and has the flag cleared with clearDirtyCache(true) in finally, even on
        // failure. The stub of the first component's type sends every uid in one call.
        final String[] uids = TCComponent.getComponentUids(components);

        // Refresh the components
        try
        {
            // Mark the cache as dirty for the components being unlocked
            for (int i = 0; i < args.length; i++)
            {
                if (args[i] == 0)
                {
                    components[i].markCacheDirty();
                }
            }

            final TCComponentType tcComponent = components[0].getTypeComponent();
            tcComponent.getStub().refreshThese(uids, args);
        }
        catch (final Exception ex)
        {
            throw handleException(ex);
        }
        finally
        {
            for (int i = 0; i < args.length; i++)
            {
                if (args[i] == 0)
                {
                    // Always revert the dirty flag on the cache, only reset client-side values
                    components[i].clearDirtyCache(true);
                }
            }
        }
    }

    /**
     * After this, getStub returns null until reinit sets a new stub.
     */
    void clearStub()
    {
        m_icctStub = null;
    }

    /**
     * Breaks a set of TCProperty objects into an array of property names (arg1) and an array of propData_u u objects
     * (arg2)
     * 
     * @param propList an array of TCProperty objects
     * @param propNames output parameter containing all the TCProperty property names
     * @param propVals output parameter containing all the TCProperty objects converted to propData_u objects
     * 
     * @throws TCException
     * 
     */
    protected void breakTCProperties(final TCProperty[] propList, final String[] propNames, final propertyData_u[] propVals)
            throws TCException
    {
        // Fills the two output arrays by index, so each must be at least as long as propList; a
        // null propList leaves them untouched.
        if (propList != null)
        {
            TCProperty tmpProp = null;
            for (int i = 0; i < propList.length; i++)
            {
                tmpProp = propList[i];
                propNames[i] = tmpProp.getPropertyName();
                propVals[i] = TCProperty.toPropertyData(tmpProp);
            }
        }
    }

    /**
     * Returns true if an object of the given type can contain or have structure.
     *
     * @param obj
     * @return
     */
    public static boolean canHaveStructure(TCComponent obj)
    {
        // True only for item and item revision components; null is not an instance of either and
        // gives false.
        if (!(obj instanceof TCComponentItem) && !(obj instanceof TCComponentItemRevision))
            return false;
        return true;
    }

    /**
     * @return simple class name of the ICCT stub
     */
    public String getICCTStubName()
    {
        // Reads getStub().getClass() directly, so unlike getStubName it needs a stub to be set.
        return getStub().getClass().getSimpleName();
    }

    /**
     * Get the Uids for each component in the given array
     * @param components
     * @return String[]
     */
    protected String[] componentToUids(TCComponent[] components)
    {
        // Keeps positions aligned: a null component leaves a null uid in its slot, and a null
        // array returns null.
        String componentuids[] = null;
        if (components != null)
        {
            componentuids = new String[components.length];
            for (int i = 0; i < components.length; i++)
            {
                if (components[i] != null)
                {
                    componentuids[i] = components[i].getUid();
                }
            }
            return componentuids;
        }
        return componentuids;
    }

    protected TCComponent getTCComponent(StringHolder sh) throws TCException
    {
        return getComponentManager().getTCComponent(sh.value);
    }

    protected TCComponent getTCComponent(StringHolder sh, StringHolder sh2) throws TCException
    {
        return getComponentManager().getTCComponent(sh.value, sh2.value);
    }

    protected TCComponent[] getTCComponents(uidValueSeq_tHolder uids, uidValueSeq_tHolder classIds) throws TCException
    {
        return getComponentManager().getTCComponents(uids.value, classIds.value);
    }

    protected TCComponent[] getTCComponents(uidSeqValue_uHolder uids, uidSeqValue_uHolder classIds) throws TCException
    {
        return getComponentManager().getTCComponents(uids.value.seqValue(), classIds.value.seqValue());
    }

    protected TCComponent[] getAccessibleComponents(uidValueSeq_tHolder uids, uidValueSeq_tHolder classIds)
    {
        return getComponentManager().getAccessibleComponents(uids.value, classIds.value);
    }

    protected TCComponent[] getAccessibleComponents(uidSeqValue_uHolder uids, uidSeqValue_uHolder classIds)
    {
        return getComponentManager().getAccessibleComponents(uids.value.seqValue(), classIds.value.seqValue());
    }

    /**
     * Passes TCComponent.NULLUID as the class-id argument because this holder supplies no class
     * ids.
     */
    protected TCComponent[] getTCComponents(uidSeq_tHolder uids) throws TCException
    {
        return getComponentManager().getTCComponents(uids.value, TCComponent.NULLUID);
    }

    /**
     * Converts each encoded date string with TCDateEncoder, keeping positions, so the output has
     * the input's length.
     */
    protected java.util.Date[] getDates(String[] adates)
    {
        int cnt = adates.length;
        java.util.Date[] adate = new java.util.Date[cnt];
        for( int i =0; i< cnt; i++)
        {
            adate[i] = com.teamcenter.rac.kernel.TCDateEncoder.getDate(adates[i]);
        }
        return adate;
    }

    @Override
    public String getClassName()
    {
        return m_className;
    }

    /**
     * Returns the same value as getTypeName.
     */
    @Override
    public String getName()
    {

        return m_typeName;
    }

    @Override
    public TCComponentType getParent()
    {
        return m_parentComponentType;
    }

    public void setParent(TCComponentType tccomponenttype)
    {
        m_parentComponentType = tccomponenttype;
    }

    @Override
    public TCPropertyDescriptor getPropDesc(String s)
    {
        return m_propertyDescriptors.get(s);
    }

    /**
     * Builds a new Hashtable from the descriptor map on each call, so changes the caller makes to
     * it do not reach this type.
     */
    @Override
    public Hashtable<String, PropertyDescription> getPropDescs()
    {
        return new Hashtable<String, PropertyDescription>(m_propertyDescriptors);
    }

    @Override
    public String getTypeUid()
    {
        return getUid();
    }

    @Override
    public String getUIFValue()
    {
        return getDisplayTypeName();
    }

    /**
     * Unlike isTypeOf, this matches only the class hierarchy, exactly and case-sensitively, and
     * ignores type names and the parent link; the hierarchy must be non-null.
     */
    @Override
    public boolean isInstanceOf(String instanceOfType)
    {
        String[] classNames = getClassNameHierarchy();
        for( String className : classNames )
        {
            if( className.equals( instanceOfType ) )
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isMatchType()
    {
        return false;
    }

    /**
     * Add a TCPropertyDescriptor to the cached list
     * @param tcpropertydescriptor
     */
    public void addTCPropertyDescriptor(TCPropertyDescriptor tcpropertydescriptor)
    {
        // Replaces any descriptor already registered under the same name.
        m_propertyDescriptors.put(tcpropertydescriptor.getName(), tcpropertydescriptor);
    }

    /**
     * Debug print the TCType instance
     * @return String
     */
    public Object toStringDebug()
    {
        // Produces one header line with TYPE, the name, display name, uid, class name and runtime
        // flag (or the error text), each followed by a comma. Every class name then adds a leading
        // comma, which gives a double comma before the first one, for example
        // TYPE,T,Disp,U,C,true,,A,B. Each registered descriptor's debug text follows in name
        // order.
        final StringBuilder sb = new StringBuilder();
        sb.append("TYPE,");
        sb.append(getTypeName());
        sb.append(',');
        sb.append(getDisplayTypeName());
        sb.append(',');
        sb.append(getTypeUid());
        sb.append(',');
        sb.append(getClassName());
        sb.append(',');
        try
        {
            sb.append(isRuntimeType());
            sb.append(',');
        }
        catch (final TCException tce)
        {
            sb.append(tce.getLocalizedMessage());
            sb.append(',');
        }

        final String[] cnames = getClassNameHierarchy();

        if (cnames != null)
        {
            for( int i=0; i<cnames.length; ++i ) {
               sb.append(',');
               sb.append(cnames[i]);
            }
        }
        sb.append('\n');

        final String[] propNames = getPropertyNames();
        Arrays.sort(propNames);

        final TCPropertyDescriptor[] tcpd = getPropertyDescriptors(propNames);

        for( int i=0; i< tcpd.length; i++)
        {

             final TCPropertyDescriptor td = tcpd[i];

            sb.append(td.toStringDebug());
        }

        // Return the string buffer
        return sb.toString();
    }

    /**
     * Get the given propName from the set of known types constants.
     * @param propName the name of the property to look for
     * @return the string value of the property if it is found. Else the value null
     *         is returned.
     */
    @Override
    public String getConstant(final String propName)
    {
        // Looks the name up in the constants map, returning null when there is no map or no entry.
        if (m_constants != null) {
            return m_constants.get(propName);
        }
        return null;
    }

    /**
     * Obtain the full set of constants about this TC-modeled type, if they exist
     * @return Map<String, String> or null
     */
    @Override
    public Map<String, String> getConstants()
    {
        return m_constants;
    }

    /**
     * Get the revision counter naming rule for this type.
     * @return The rev naming rule or null
     */
    @Override
    public RevNameRule getRevisionNamingRule()
    {
        // Returns the first revision naming choice, or null when none were supplied.
        if (m_revRules != null) {
            return m_revRules.getFirst();
        }

        return null;
    }

    /**
     * @return Type which created this operation input type. Empty if not an operation input type
     */
    @Override
    public String getOwningType() {
        return m_owningType;
    }

    /**
     * Returns true if the type name is listed in the ICS_classifiable_types preference.
     * 
     * @return boolean
     */
    @Override
    public boolean isClassifiable()
    {
        // Get the list of possible classification types
        final String[] types = m_session.getPreferenceService().getStringValues(TCComponentType.ICS_CLASSIFIABLE_TYPES);

        // Check to see if types is not null
        if (types != null) {
            // True when this type's name matches any value of ICS_classifiable_types, ignoring
            // case; a missing preference gives false.
            for (final String type : types) {
                // Check to see if it is equal to the type name
                if (m_typeName.equalsIgnoreCase(type)) {
                    return true;
                }
            }
            return false;
        }

        return false;
    }

    /**
     * Returns true if objects of this type are classified on creation, according to the
     * ICS_classify_new and ICS_classifiable_types preferences.
     * 
     * @return boolean
     */
    @Override
    public boolean isImmediatelyClassifiable()
    {
        // Get the list of possible classification types
        final String[] types = m_session.getPreferenceService().getStringValues(TCComponentType.ICS_CLASSIFIABLE_TYPES);

        // The field ICS_classify_new must exist
        final String value = m_session.getPreferenceService().getStringValue(TCComponentType.ICS_CLASSIFY_NEW);

        // Check to see if types is not null
        if ((types != null) && (value != null)) {
            // Check to see if the type is an item type
            try
            {
                // Both preferences must exist. When ICS_classify_new is Item and this type is an
                // Item, the type name is matched against the classifiable list. When it is
                // ItemRevision, an Item type is matched through the name returned by
                // getRevisionTypeName, and any other type by its own name. Any other preference
                // value, or an exception during the check, gives false.
                final boolean isItem = this.isTypeOf("Item");

                // Check to see if the preference is assigned to Items
                if (value.equals("Item") && isItem) {
                    for (final String type : types) {
                        // Check to see if it is equal to the type name
                        if (m_typeName.equalsIgnoreCase(type)) {
                            return true;
                        }
                    }
                    return false;
                } else if (value.equals("ItemRevision")) {
                    String tmpTypeName = m_typeName;

                    // Get the revision type of a classifiable item
                    if (isItem) {
                        // The cast requires every type that isTypeOf reports as Item to be a
                        // TCComponentItemType; a ClassCastException would be caught below and give
                        // false.
                        final TCComponentItemType itemType = (TCComponentItemType) this;
                        tmpTypeName = itemType.getRevisionTypeName(m_typeName);
                    }

                    for (final String type : types) {
                        // Check to see if it is equal to the type name
                        if (tmpTypeName.equalsIgnoreCase(type)) {
                            return true;
                        }
                    }
                    return false;
                }
            }
            catch (final Exception ex)
            {
                final Logger logger = Logger.getLogger(TCComponentType.class);
                logger.error(ex.getLocalizedMessage(), ex);
                return false;
            }
        }

        return false;
    }

    /**
     * Get the revision index numbering rule for this type.
     * @return The rev naming rule category
     */
    @Override
    public RevisionRuleCategory getRevisionNamingRuleCategory()
    {
        return m_ruleCategory;
    }


    /**
     * @return the List<String> of valid child type names.
     */
    @Override
    public List<String> getChildTypeNames() {
        return m_childTypeNames;
    }
    /**
     * @param conn the connection used to look up the types.
     * @return the List<Type> of valid child types.
     */
    @Override
    public List<Type> getChildTypes(Connection conn) {
        // Resolves m_childTypeNames through the connection's client meta model.
        return conn.getClientMetaModel().getTypes(m_childTypeNames, conn);
    }

    /**
     * @return true if this type is primary
     */
    @Override
    public boolean isPrimary(){
        return m_isPrimary;
    }

    /**
     * @return true if this type is abstract
     */
    @Override
    public boolean isAbstract(){
        return m_isAbstract;
    }
    /**
     * Checks whether the parent type has a descriptor for the given property.
     * @param propertyName
     * @return true if the property is defined on the parent type
     */
    @Override
    public boolean isPropertyInherited(String propertyName) {
        // Consults only the direct parent's descriptor map and returns true when that map holds a
        // non-null descriptor for the name.
        TCPropertyDescriptor ipd = m_parentComponentType.getPropDesc(propertyName);
        if (ipd != null){
            return true;
        }
        return false;
    }

    /**
     * Indicates if type is fully load or not.
     * 
     * @return <code>true</code> if if type is fully loaded
     */
    @Override
    public boolean isLoaded(){
        // Always reports true for this class.
        return true;
    }

    /**
     * @return CREATE_OPERATION, REVISE_OPEARTION, SAVEAS_OPERATION, or EDIT_OPERATION
     */
    public OPERATION getOperationType(){
        // An empty owning type means EDIT_OPERATION. Otherwise the owning type's constants decide:
        // a SaveAsInput value equal to this type's name, ignoring case, gives SAVEAS_OPERATION, a
        // matching CreateInput gives CREATE_OPERATION, and anything else gives REVISE_OPERATION.
        // For an owning type whose CreateInput is X, type X reports CREATE_OPERATION when
        // SaveAsInput differs. A lookup failure is logged and rethrown as IllegalStateException.
        final String owningType = getOwningType();
        if(owningType.isEmpty()){
            return OPERATION.EDIT_OPERATION;
        }

        TCComponentType tc = null;
        try {
            tc = getSession().getTypeComponent(owningType);
        } catch (final TCException e) {
            logger.error(e.getLocalizedMessage(), e);
            throw new IllegalStateException(e.getLocalizedMessage(), e);
        }
        if( tc.getConstants().get("SaveAsInput").equalsIgnoreCase( getTypeName() )){
            return OPERATION.SAVEAS_OPERATION;
        }

        else if((tc.getConstants().get("CreateInput").equalsIgnoreCase(getTypeName()))){
            return OPERATION.CREATE_OPERATION;
        }

        else{
            return OPERATION.REVISE_OPERATION;
        }
    }

    /**
     * Holds the arguments of one removeAndDestroy call, for either a single child or an array, and
     * stores the outcome because Runnable.run cannot throw a checked TCException; the caller reads
     * getDeleteException and getErrorTable after run returns.
     */
    private class RemoveDestroyProcess implements Runnable {
        private final TCComponent parentComp;
        private final String context;
        private final TCComponent childComp;
        private final TCComponent[] childrenComps;
        private TCException ie;
        private Map<String, TCException> errorTable;

        private RemoveDestroyProcess(final TCComponent parentComp, final String context, final TCComponent childComp)
        {
            this.parentComp = parentComp;
            this.context = context;
            this.childComp = childComp;
            this.childrenComps = null;
        }

        private RemoveDestroyProcess(final TCComponent parentComp, final String context, final TCComponent[] childrenComps)
        {
            this.parentComp = parentComp;
            this.context = context;
            this.childComp = null;
            this.childrenComps = childrenComps;
        }

        private TCException getDeleteException()
        {
            return ie;
        }

        private Map<String, TCException> getErrorTable()
        {
            return errorTable;
        }

        /**
         * The array path runs only for a non-null, non-empty array; otherwise the single-child
         * path runs. A TCException is kept in ie rather than propagated.
         */
        @Override
        public void run()
        {
            try
            {
                // If there are multiple children, use the multi-component call
                if (childrenComps != null && childrenComps.length > 0)
                {
                    errorTable = doRemoveAndDestroy(parentComp, context, childrenComps);
                }
                else
                {
                    doRemoveAndDestroy(parentComp, context, childComp);
                }
            }
            catch (TCException e)
            {
                this.ie = e;
                if (Debug.isOn("exception,tcexception,traceback"))
                {
                    Debug.printStackTrace(e);
                }
            }
        }
    }
}
