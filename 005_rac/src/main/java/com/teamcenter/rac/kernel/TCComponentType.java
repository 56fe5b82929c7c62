/*
 * Client-side proxy for one server business-object type. It holds the type's internal and display
 * names, its class hierarchy, its parent type, its constants and naming rules, and a map of
 * property descriptors. It routes per-instance work from TCComponent objects to the server through
 * an ICCT stub, passing each object by uid. Most instance methods follow one pattern: fill holder
 * objects through a stub call, convert any failure with TCComponent.handleException, resolve
 * returned uid and date sequences through the TCComponentManager, then update the caller's
 * property cache and fire change events. Static batch helpers read or write properties for many
 * objects at once, some through the stub and some through the SOA DataManagementService, and
 * relation-changing calls run with the property policy disabled and then restored. initialize must
 * run before any stub call, and the descriptor map must be filled before any property-name check
 * can succeed.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.services.IPropertyPolicyService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.loose.core.DataManagementService;
import com.teamcenter.services.loose.core._2010_09.DataManagement;
import com.teamcenter.soa.client.model.ConditionChoices;
import com.teamcenter.soa.client.model.PropertyDescription;
import com.teamcenter.soa.client.model.RevNameRule;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soaictstubs.ICCT;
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

/**
 * This class is the parent for all Teamcenter BusinessObject types. It contains
 * methods for modifying instance data for one or more instances of a type
 * concurrently. A single instance of a TCComponentType subclass is associated
 * with all instances of the businessObject type.
 * TCComponentType defines an interface to perform operations like:
 * <ul>
 * <li>getting creation properties
 * <li>accessing the instances of a type
 * <li>getting constant values
 * <li>getting information about the structure of the type
 * <li>locking and unlocking instances
 * <li>adding and removing related objects
 * <li>running save and print commands
 * </ul>
 * <P>
 * TCComponentType acts as a proxy for a corresponding ICCT stub.
 * </P>
 *
 * @see TCComponent
 */
public class TCComponentType extends TCComponent implements Type
{
	/**
	 * Class logger. The static batch caching helpers log the failures they swallow here at debug
	 * level, the SOA property readers log cache read errors, and setPropertiesSet logs skipped
	 * non-modifiable properties as one warning.
	 */
	private static final Logger logger = Logger.getLogger(TCComponentType.class);

	    /**
	     * Manager of the TCComponents of the session this type belongs to.
	     */
	    private TCComponentManager m_componentManager;
	    
	    /**
	     * Taken from the component manager in initialize. It supplies the type service, the class
	     * service, the preference service, the registry strings used in error messages, markpoints
	     * and the SOA connection.
	     */
	    private TCSession m_session;
	    
	    /**
	     * Reference to the ICCT stub used for server calls.
	     */
	    private ICCT m_icctStub;
	    /**
	     * Set through setParent and null at the root. isTypeOf, getTypeNameHierarchy and
	     * isPseudoFolderConfiguredForRelation walk this chain upward one level at a time.
	     */
	    private TCComponentType m_parentComponentType;

	    /**
	     * The internal name of the type.
	     */
	    private String m_typeName;

	    /**
		 * The name of the type used when displaying it in the UI.
		 */
		private String m_displayTypeName;

	    /**
	     * The class name of the type.
	     */
	    private String m_className;
	    
	    /**
	     * The class hierarchy for this type
	     */
	    private String[] m_classNameHierarchy;
	    
	    /**
	     * The type name hierarchy for this type (filled on the first call to
	     * getTypeNameHierarchy()).
	     */
	    private String[] m_typeNameHierachy;
	    
	    /**
	     * True if the type represents a runtime object.
	     */
	    private Boolean m_runtimeType;

	    /**
	     * Pseudo property name which, passed to clearCache, reloads the property descriptors.
	     */
	    private final static String UPDATE_DESCRIPTORS = "__PROPDESC__";
	    
	    /**
	     * The property descriptors of this type, keyed by property name.
	     */
	    private final Map<String, TCPropertyDescriptor> m_propertyDescriptors = new HashMap<>();
	    
	    /**
	     * Tested by getCreateProperties: while it is null, each call goes to the session's type
	     * service.
	     */
	    private TCCreateInfo m_createInfo;
	    /**
	     * Cached viewer properties for this type.
	     */
	    private TCCreateInfo m_viewerInfo;
	    /**
	     * Constant values of the type
	     */
	    private Map<String, String> m_constants = null;
	    /**
	     * Revision naming rules attached to the type.
	     */
	    private ConditionChoices<RevNameRule> m_revRules = null;
	    /**
	     * The rule category for the type.
	     */
	    private RevisionRuleCategory m_ruleCategory = RevisionRuleCategory.None;
	    /**
	     * The owning type.
	     */
	    private String m_owningType = "";
	    
	    /**
	     * Appended to a type name to form the preference that isPseudoFolderConfiguredForRelation
	     * reads. For example, type Item gives the preference name Item_PseudoFolder.
	     */
	    private static final String PSEUDO_FOLDER_SUFFIX = "_PseudoFolder";
	    /**
	     * Name of the preference whose string list isClassifiable searches, ignoring case, for
	     * this type's name.
	     */
	    private static final String ICS_CLASSIFIABLE_TYPES = "ICS_classifiable_types";

	    /**
	     * Tells whether this type matches the ExternalObject interface.
	     *
	     * @return false, always
	     */
		public boolean isMatchType()
	    {
	        // isTypeOf("ExternalObject") delegates here, so a type object never matches that name
	        // through the name walk, whatever its hierarchy holds.
	        return false;
	    }

	    /**
	     * Does nothing; the rendering property of a type is computed by
	     * getToStringProperty().
	     *
	     * @param value
	     *            The property name
	     */
	    @Override
		public final void setToStringProperty(String value)
	    {
	    }

	    /**
	     * A type has no object string. Assert.isTrue(false, ...) throws Eclipse's
	     * AssertionFailedException, so callers get that exception; the return of the type name
	     * after it is only reached if the assertion does not throw.
	     */
	    @Override
	    public final String getObjectString()
	    {
	        Assert.isTrue(false, "TCComponentType objects do not have object strings!");
	        return getTypeName();
	    }
	    
	    /**
	     * Every type other than ImanType, compared ignoring case, maps to the ImanType type
	     * component fetched by name from the session's type service. ImanType itself, or a lookup
	     * that returns null, yields this object.
	     */
	    @Override
		public TCComponent getUnderlyingComponent() throws TCException
	    {
	        TCComponentType type = null;
	        if (!m_typeName.equalsIgnoreCase("ImanType"))
	            type = this.m_session.getTypeService().getTypeComponent("ImanType");
	        return type != null ? type : this;
	    }

	    /**
	     * Get the internal name of this Type.
	     *
	     * @return the type name.
	     */
	    public final String getTypeName() {
	        return this.m_typeName;
	    }

	    /**
	     * Localized name given to the full initialize. toDisplayString and getUIFValue both return
	     * it.
	     */
	    public final String getDisplayTypeName() {
			return m_displayTypeName;
		}

	    /**
	     * This method gets the Session in which this object is packaged.
	     *
	     * @return the Session
	     */
	    @Override
	    public TCSession getSession() {
	       return this.m_session;
	    }

	    /**
	     * Gets the name of the current server encoding.
	     *
	     * @return the server encoding name
	     */
	    @Override
		public String getServerEncodingName() {
	        return this.m_session.getServerEncodingName();
	    }

	    /**
	     * Get the ComponentManager of this type.
	     *
	     * @return the associated ComponentManager object
	     *
	     * @see TCComponentManager
	     */
	    @Override
	    public TCComponentManager getComponentManager() {
	        return this.m_componentManager;
	    }

	    /**
	     * Determine if this object is of the specified Teamcenter type or of a
	     * subtype of it.
	     *
	     * @param type
	     *            Teamcenter type name
	     *
	     * @return true if this is of the specified type, false if not.
	     */
	    @Override
		public boolean isTypeOf(String type) throws TCException
	    {
	        // ExternalObject is answered by isMatchType instead of the hierarchy walk, so this
	        // class reports false for it. Any other name goes to the array overload as a
	        // one-element array, e.g. "Item" becomes {"Item"}.
	        if (type.equals("ExternalObject"))
	            return isMatchType();

	        return isTypeOf(new String[]
	            { type });
	    }

	    /**
	     * Gets the relations available for this type.
	     *
	     * @return list of available relations
	     * @throws TCException
	     *             if a Teamcenter error occurs
	     */
	    public AvailableRelationInfo[] getAvailableRelation() throws TCException 
	    {
	        // The stub fills the holder with one availableRelInfo_s per relation. Each becomes an
	        // AvailableRelationInfo keeping its real name and display name, in the order the
	        // server sent them. Any failure, including a null stub, comes out through
	        // TCComponent.handleException.
	        availableRelInfoSeq_tHolder holder = new availableRelInfoSeq_tHolder();
	        try
	        {
	            getStub().getAvailableRelationInfo(holder);
	        	availableRelInfo_s[] info = holder.value;
	        	int size = info.length;
	        	AvailableRelationInfo[] relInfos = new AvailableRelationInfo[size];
	        	for(int i =0; i <size; i++)
	        	{
	        		relInfos[i] = new AvailableRelationInfo(info[i].realName, info[i].displayName);
	        	}

	            return relInfos;
	        }
	        catch (Exception e)
	        {
	            throw TCComponent.handleException(e);
	        }
	    }
	    
	    /**
	     * Determine if this object is of any of the specified Teamcenter types,
	     * or of a subtype of one of them.
	     *
	     * @param typeNames
	     *            Teamcenter type names
	     *
	     * @return true if this is of any of the specified types, false if not.
	     * @throws TCException
	     */
	    @Override
		public boolean isTypeOf(String[] typeNames) throws TCException
	    {
	        // Walks up the parent chain. At each level the type matches if its type name or its
	        // persistent class name is in the list. Example: a type named MyRev with class
	        // ItemRevision matches {"ItemRevision"} at the first level, and a name found only on
	        // the parent is found by the recursive call. A null array gives false.
	        if(typeNames != null)
	        {
	            List types = Arrays.asList(typeNames);
	            if(types.contains(getName()) || types.contains(getClassName()))
	            {
	                return true;
	            }
	            else if(getParent() != null)
	            {
	                // The parent is only ever stored as a TCComponentType by setParent, so this
	                // cast holds. The recursion ends at the root, whose parent is null.
	                return ((TCComponentType)getParent()).isTypeOf(typeNames);
	            }
	        }
	        return false;
	    }
	    
	    /**
	     * Get the hierarchy of persistent class names for the object type.
	     *
	     * @return the hierarchy of persistent class names for this object
	     */
	    @Override
		public String[] getClassNameHierarchy()
	    {
	        return m_classNameHierarchy;
	    }

	    /**
	     * Returns a hierarchy array of type names, with this type as the first
	     * element and each parent type as subsequent elements in the array.
	     *
		 * @return the hierarchy of type names for this object
	     */
	    @Override
		public String[] getTypeNameHierarchy()
	    {
	        // Computed on the first call and cached. The parent links are read only then, so a
	        // later setParent does not change the stored array. Example: type C with parent B,
	        // whose parent is A, yields {C, B, A}.
	        if(m_typeNameHierachy == null)
	        {
	        List list = new ArrayList();
	        Type theType = this;

				while (theType != null) {
					list.add(theType.getName());
					theType = theType.getParent();
				}

	        m_typeNameHierachy = (String[]) list.toArray(new String[list.size()]);
	        }

	        return m_typeNameHierachy;
	    }

		/**
		 * Returns the first entry of the class name hierarchy.
		 */
		@Deprecated
		String getTCClassName()
		{
	        // The first element is taken as the type's own class, the same choice getTCClass
	        // makes. The result is null when the hierarchy is absent or empty.
	        String[] classNameHierarchy = getClassNameHierarchy();
	        if ((classNameHierarchy != null) && (classNameHierarchy.length > 0))
	        {
	            return classNameHierarchy[0];
	        }

	        return null;
		}
	    
		@Override
		public TCClass getTCClass() throws TCException
		{
	        // Looks up the first class of the hierarchy through the session's class service. An
	        // absent or empty hierarchy gives null without a lookup, and any lookup failure is
	        // turned into a TCException.
	        try
	        {
	            String[] classNameHierarchy = getClassNameHierarchy();
	            if ((classNameHierarchy != null) && (classNameHierarchy.length > 0))
	            {
	                return this.getSession().getClassService().find(classNameHierarchy[0]);
	            }

	            return null;
	        }
	        catch (Exception e)
	        {
	            throw TCComponent.handleException(e);
	        }
		}

		/**
	     * Get all of the accessible instances of this type.
	     *
	     * @return the array of all instances of this type
	     *
	     * @exception TCException
	     *                a Teamcenter error has occurred.
	     */
	    public TCComponent[] extent() throws TCException
	    {
	        // Passes false as the persistentOnly flag to the server.
	        return extent(false);
	    }

	    /**
	     * Get all of the accessible instances of this type.
	     *
	     * @param persistentOnly
	     *            flag passed on to the server call.
	     *
	     * @return the array of all instances of this type
	     *
	     * @exception TCException
	     *                a Teamcenter error has occurred.
	     */
	    public TCComponent[] extent(boolean persistentOnly) throws TCException
	    {
	        // The stub fills two parallel sequences: uids of the instances and one date string per
	        // uid at the same index. Both go to the component manager's getAccessibleComponents,
	        // which builds the returned array.
	        uidSeqValue_uHolder uidSeqValue = new uidSeqValue_uHolder();
	        uidSeqValue_uHolder dateVec = new uidSeqValue_uHolder();
	        try
	        {
	            getStub().extent(persistentOnly, uidSeqValue, dateVec);
	        }
	        catch (Exception e)
	        {
	            throw TCComponent.handleException(e);
	        }
	        // This conversion runs outside the try, after the server call has succeeded.
	        return getComponentManager().getAccessibleComponents(uidSeqValue.value.seqValue(), dateVec.value.seqValue());
	    }
	    
	    /**
	     * Returns the persistent object instances of this type.
	     * @return TCComponent[]
	     * @throws TCException
	     */
	    public TCComponent[] extentPersistent() throws TCException
	    {
	        // Passes false as the persistentOnly flag.
	        return extentPersistent( false );
	    }

	    /**
	     * Returns the persistent object instances of this type.
	     *
	     * @return TCComponent[]
	     * @param  persistentOnly flag passed on to the server call
	     * @throws TCException
	     */
	    public TCComponent[] extentPersistent( boolean persistentOnly ) throws TCException
	    {
	        // Same flow as extent(boolean), but through the stub's extentPersistent entry point.
	        uidSeqValue_uHolder uidSeqValue = new uidSeqValue_uHolder();
	        uidSeqValue_uHolder dateVec = new uidSeqValue_uHolder();
	        try
	        {
	            getStub().extentPersistent(persistentOnly, uidSeqValue, dateVec);
	        }
	        catch (Exception e)
	        {
	            throw TCComponent.handleException(e);
	        }
	        return getComponentManager().getAccessibleComponents(uidSeqValue.value.seqValue(), dateVec.value.seqValue());
	    }

	    /**
	     * Returns the types related to this type.
	     *
	     * @return the related types
	     * @throws TCException
	     *            if a Teamcenter error occurs
	     */
	    public TCComponentType[] getRelationTypes() throws TCException
	    {
	        // Related types come back as parallel uid and date sequences and are resolved through
	        // componentArray.
	        uidSeqValue_uHolder uidSeqValue = new uidSeqValue_uHolder();
	        uidSeqValue_uHolder dateVec = new uidSeqValue_uHolder();
	        try
	        {
	            getStub().getRelatedTypes(uidSeqValue, dateVec);
	        }
	        catch (Exception e)
	        {
	            throw TCComponent.handleException(e);
	        }
	        TCComponent array[] = componentArray(uidSeqValue, dateVec);
	        // Each resolved component is cast to TCComponentType, so the reply is expected to hold
	        // only type objects.
	        TCComponentType types[] = new TCComponentType[array.length];
	        for (int i = 0; i < array.length; i++)
	            types[i] = (TCComponentType) array[i];

	        return types;

	    }

	    /**
	     * Determine if the given property name is one of the properties of this type.
	     *
	     * @param propName    Specified property name.
	     *
	     * @return True if the given property name is one of them, False otherwise.
	     */
	    @Override
	    public boolean  isValidPropertyName(String propName) 
	    {
	        // Answers from the local descriptor map only, with no server call. The map must
	        // already be filled (by clearCache with the descriptor pseudo property,
	        // addTCPropertyDescriptor or cachePropertyDescriptor), or every name reads as invalid.
	        // Null is never valid.
	        boolean     isValidProp = false; 
	        if (propName == null) 
	        {
	          isValidProp = false;  
	        }
	        else 
	        {
	          isValidProp = m_propertyDescriptors.containsKey(propName);  
	        }
	        return isValidProp;
	    }
	    
	    /**
	     * For a given array of property names, filters out those that are not valid for
	     * this type.
	     *
	     * @param propNames  Given array of property names.
	     *
	     * @return If all the given names are valid, returns the given array.
	     *         Otherwise, returns a new array which contains only the valid names.
	     */
	    @Override
	    public String[] getValidPropertyNames(String[] propNames)
	    {
	        // The first pass only checks whether any name is null or unknown. If none is, the
	        // caller's own array is returned, not a copy. Example: {"a","b"} with both known
	        // returns the same array object; {"a",null,"x"} with only a known returns a new {"a"}.
	        boolean     allValid     = true; 
	        String[]    validPropNames;

	        for (String propName : propNames)
	        {
	          if (propName == null || !m_propertyDescriptors.containsKey(propName))
	          {
	              allValid = false;
	              break;
	          }
	        } 

	        if (allValid)
	        {
	            validPropNames = propNames;  
	        }
	        else 
	        {
	            // Second pass keeps the known names in their original order; duplicate names stay
	            // duplicated.
	            List      validPropNameList = new ArrayList (propNames.length);
	            for (String propName : propNames)
	            {
	                if ((propName != null) && (m_propertyDescriptors.containsKey(propName))){
	                    validPropNameList.add(propName);
	                }
	            }
	            validPropNames = (String[]) validPropNameList.toArray(new String[validPropNameList.size()]);
	        }

	        return validPropNames;
	    }
	    
	    /**
	     * Get all property names for this type.
	     *
	     * @return the property names
	     */
		@Override
		public String [] getPropertyNames() {
		  // Names come out in HashMap iteration order, neither insertion nor alphabetical order;
		  // toStringDebug sorts them before use.
		  return m_propertyDescriptors.keySet().toArray(new String[m_propertyDescriptors.size()]);        
	    }
	    
	    /**
	     * Recursively copy an object.
	     *
	     * @exception TCException
	     *                a Teamcenter error has occurred.
	     */
	    public TCComponent copyRecursively(TCComponent copyAs, TCComponentBOMWindow bomWin, String copyTo, String orgRev, String itemId) throws TCException
	    {
	        // Sends the uid of copyAs, the BOM window uid (null when no window is given) and the
	        // copy options to the stub. The stub returns the new object's uid, which the component
	        // manager resolves to a component.
	        String base = copyAs.getUid();
	        String bomwinUid = null;
	        if (bomWin != null)
	        	bomwinUid = bomWin.getUid();
	        
	        try
	        {
	            StringHolder newOcc = new StringHolder();
	            getStub().copyWSORecursively(base, bomwinUid, copyTo, orgRev, itemId, newOcc);

	            return getTCComponent(newOcc);
	        }
	        catch (Exception e)
	        {
	            throw TCComponent.handleException(e);
	        }
	    }

	    /**
	     * Get the creation properties for this type.
	     *
	     * @return the create properties object for this type.
	     *
	     * @throws TCException
	     *             a Teamcenter error has occurred.
	     */
	    public TCCreateInfo getCreateProperties() throws TCException
	    {
	        // While m_createInfo is null, this asks the session's type service, passing this type
	        // and its internal name, and returns that answer.
	        if (m_createInfo == null)
	        {
	            String type = getTypeName();
	            
	            return getSession().getTypeService().getCreateProperties(this, type);
	        }
	        return null;
	    }

	    /**
	     * Places a markpoint in the session for this type.
	     *
	     * @return the markpoint.
	     *
	     * @exception TCException
	     *                a Teamcenter error has occurred.
	     */
	    public int placeMarkpoint() throws TCException
	    {
	    	// Delegates to the session, passing the type name. The returned int identifies the
	    	// markpoint for later forgetMarkpoint or rollToMarkpoint calls.
	    	return getSession().placeMarkpoint(getTypeName());
	    }

	    /**
	     * Forgets the specified markpoint.
	     *
	     * @param markpoint
	     *            the markpoint to be affected.
	     *
	     * @exception TCException
	     *                a Teamcenter error has occurred.
	     */
	    public void forgetMarkpoint(int markpoint) throws TCException
	    {
	        // Pure delegation to the session; the type adds nothing of its own.
	        getSession().forgetMarkpoint(markpoint);
	    }

	    /**
	     * Rolls the session back to the specified markpoint.
	     *
	     * @param markpoint
	     *            the markpoint to be affected.
	     *
	     * @exception TCException
	     *                a Teamcenter error has occurred.
	     */
	    public void rollToMarkpoint(int markpoint) throws TCException
	    {
	        // Pure delegation to the session; the markpoint must come from placeMarkpoint.
	        getSession().rollToMarkpoint(markpoint);
	    }

	    /**
		 * Get the viewer properties for this type; they are cached after the first call.
		 *
		 * @return the viewer properties object for this type.
		 *
		 * @throws TCException
		 *             a Teamcenter error has occurred.
		 */
	    public TCCreateInfo getViewerProperties() throws TCException
	    {
	        // A null answer from the type service leaves the field null, so the next call asks
	        // again.
	        if (m_viewerInfo == null)
	        {
	            String type = getTypeName();
	            m_viewerInfo = getSession().getTypeService().getViewerProperties(this, type);
	        }	        
	        return m_viewerInfo;
	    }
	    
	    /**
	     * Gets the value of the specified property from the given TCComponent as a string.
	     *
	     * @param comp      TCComponent whose property value is required.
	     *
	     * @param propertyName  the desired property name.
	     *
	     * @return  the desired property value.
	     *
	     * @exception TCException
	     *                 if any Teamcenter error occurs.
	     */
	    String getProperty(TCComponent comp, String propertyName) throws TCException
	    {
	        // Reads one value as a string straight from the server by the object's uid. Unlike
	        // getProperties(comp, names), it does not write the value into the component's
	        // property cache.
	        String propertyValue;

	        StringHolder thisValue = new StringHolder();
	        try {
	            getStub().getProperty(comp.getUid(), propertyName, thisValue);
	            propertyValue = thisValue.value;
	        } catch (Exception e) {
	            throw TCComponent.handleException(e);
	        }
	        
		      // The trace check receives a token string built from the component's class, uid,
		      // type and this property name.
		      if ( Debug.isOn(getDebugTokens(comp, propertyName,"property,getproperty")))
                  Debug.println(2, "property [" + propertyName + "] value is [" +
                                 (propertyValue==null ? "null" : propertyValue) + "] for " +
                                 comp.getClass().getName() + " object " + comp.getUid());

	        return propertyValue;
	    }

	    /**
	     * Sends the Boolean to the stub for the object's uid. The local property cache is not
	     * updated here, unlike setProperty.
	     */
	    void setLogicalProperty(TCComponent component, String propName, Boolean propValue) throws TCException{		
			try {
				getStub().setLogicalProperty(component.getUid(), propName, propValue);
			} catch (Exception e) {
				throw TCComponent.handleException(e);
			}
		}

	    /**
	     * Gets all the properties of the input object.
	     *
	     * @param comp The object whose properties are to be returned.
	     *
	     * @return    map of property names to values; properties without value are left out.
	     */
	    Map <String, String> getProperties(TCComponent comp) throws TCException
	    {
	    	// The stub returns parallel name and value arrays. Pairs with a null value are left
	    	// out, so a property without a value is absent from the map instead of being mapped to
	    	// null.
	    	Map<String, String> m_propertyTable = new HashMap<String, String>();
	        stringSeq_tHolder names = new stringSeq_tHolder();
	        stringValueSeq_tHolder values = new stringValueSeq_tHolder();
	        try
	        {
	            getStub().getAllProperties(comp.getUid(), names, values);	            
	            // Built once. The loop below appends each property name in turn, so later trace
	            // checks see a token string holding every name seen so far.
	            String debugString = getDebugTokens(comp,"","property,getproperty");
	            
	            for ( int inx=0; inx < names.value.length; inx++ )
				{
					debugString = debugString + names.value[inx];
					if (values.value[inx] != null) 
					{
						m_propertyTable.put(names.value[inx], values.value[inx]);
						
				        // Checks the accumulated token string plus the current name once more.
				        if ( Debug.isOn(debugString+names.value[inx]))
	                        Debug.println(2, "property [" + names.value[inx] + "] value is [" +
	                                       values.value[inx] + "] for " +
	                                       comp.getClass().getName() + " object " + comp.getUid());
					} else if ( Debug.isOn(debugString))
                        Debug.println(2, "property [" + names.value[inx] + "] value has no value" + 
                                " for " + comp.getClass().getName() + " object " + comp.getUid());
	            }
	        }
	        catch (Exception e)
	        {
	            throw TCComponent.handleException(e);
	        }
	        
	        return m_propertyTable;
	    }

	    /**
	     * @param tcObj_array  Array of input objects whose properties are to be
	     *                     cached.
	     * @return Array of cached property names.
	     */
	    public static String [] cachePropertiesSet (Object[] tcObj_array)
	    {
	    	// With no explicit names, only each component's rendering (toString) property is
	    	// loaded.
	    	return cachePropertiesSet (tcObj_array, null);
	    }

	    /**
	     * @param tcObj_array  Array of input objects whose properties are to be
	     *                     cached.
	     * @param props_array  Array of property names whose data is to be cached.
	     * @return Array of cached property names.
	     */
	    public static String [] cachePropertiesSet (Object[] tcObj_array, String [] props_array)
	    {
	    	// Includes the components' rendering properties by default.
	    	return cachePropertiesSet (tcObj_array, props_array, true);
	    }

	    /**
	     * @param tcObj_array  Array of input objects whose properties are to be
	     *                     cached.
	     * @param obj_array    Array of property names whose data is to be cached.
	     * @param includeToStringPropertyNames   - Include the components toString property
	     *                                         in the list of properties being cached
	     * @return Array of cached property names.
	     */
	    public static String [] cachePropertiesSet (Object[] tcObj_array, String [] obj_array, boolean includeToStringPropertyNames) 
	    {
	        // Gathers distinct components and distinct trimmed property names, then loads them in
	        // one batch through getPropertiesSet. Returns the names it asked for, or null when
	        // there was nothing to load. Load failures are logged and swallowed, so a non-null
	        // result does not prove the values were cached.
	        if ((tcObj_array == null) || (tcObj_array.length < 1))
	            return null;

	        // The HashSet drops duplicate components, so each object is fetched once even when it
	        // appears several times in the input.
	        Set tcCompSet = new HashSet (tcObj_array.length);
	        Set propSet   = new HashSet ();

	        if (obj_array != null)
	        {
	            for (String s : obj_array)
	            {
	                if (s != null)
	                {
	                    // Names are trimmed, and null or blank ones are dropped. Example: {"
	                    // object_name ", "", null} yields {"object_name"}.
	                    s = s.trim();
	                    if (s.length() > 0)
	                        propSet.add(s);
	                }
	            }
	        }

	        // The input may mix TCComponent objects and AIFComponentContext wrappers. Anything
	        // else is skipped without notice.
	        for (Object o : tcObj_array)
	        {
	            TCComponent tcComp = null;
	            if (o instanceof TCComponent)
	            {
	                tcComp = (TCComponent) o;
	            }
	            else if (o instanceof AIFComponentContext)
	            {
	                // The context's component is cast to TCComponent, so a context wrapping
	                // another kind of component throws ClassCastException here.
	                tcComp = (TCComponent) ((AIFComponentContext) o).getComponent();
	            }

	            if ((tcComp != null) && (! tcCompSet.contains(tcComp)))
	            {
	                tcCompSet.add(tcComp);
	                if(includeToStringPropertyNames)
	                {
	                    // When asked, the component's own rendering property is added to the set,
	                    // trimmed and only if non-blank.
	                    String propName = tcComp.getToStringProperty();
	                    if (propName != null)
	                    {
	                        propName = propName.trim();
	                        if (propName.length() > 0)
	                            propSet.add(propName);
	                    }
	                }
	            }
	        }

	        // Null when no component survived the filtering or no name was gathered. For example,
	        // an input of plain Strings gives null.
	        if (tcCompSet.isEmpty() || propSet.isEmpty())
	            return null;

	        String [] retVal = (String[]) propSet.toArray(new String[propSet.size()]);
	        try{
	        // Batch failures are logged at debug level and swallowed. The caller only gets back
	        // the list of names requested.
	        getPropertiesSet(new ArrayList(tcCompSet), retVal);
	        }catch (Exception e) {
				logger.debug(e.getLocalizedMessage(), e);
	        }

	        return retVal;
	    }

	    /**
	     * @param tcObj_array Input TCComponents whose properties are to be
	     *                    retrieved.
	     * @param obj_array  Array of property names whose data is to be retrieved.
	     * @return properties_array   Array of property values per component.
	     */
	    public static String [][] getPropertiesSet(List<? extends TCComponent> tcObj_array, String [] obj_array) throws TCException
	    {
	        // Returns one row per input component, each row holding that component's values for
	        // the requested names. Components whose valid names are all cached are answered from
	        // cache. ICO components skip the batch. For the rest, the uncached valid names are
	        // merged and fetched in one stub call, written into the cache, then read back. Rows
	        // still null after that are fetched one object at a time.
	        if ((tcObj_array == null) || (tcObj_array.isEmpty()) || 
	            (obj_array == null) || (obj_array.length < 1))
	            return null;

	        // Trace only: lists every requested name and every uid before any work is done.
	        if ( Debug.isOn("property,getProperty"))
	        {
	            StringBuilder        allProps = new StringBuilder ();
	            for (String propName : obj_array)
	                allProps.append("[").append(propName).append("]");
	            StringBuilder        comps = new StringBuilder ();
	            for (TCComponent tc : tcObj_array)
	                comps.append(" ").append(tc.getUid());
	            Debug.printlnUp("Getting properties set [" + allProps + "] for TCComponents [" + comps + "]");
	        }

	        // The stub of the first component's type serves the whole batch, so a mixed-type list
	        // is sent through one type's stub.
	        TCComponentType tcType = tcObj_array.get(0).getTypeComponent();
	        int numObjects = tcObj_array.size();
	        String [][] properties_array = new String [numObjects][];
	        int cCount = 0;  
	        try
	        {
	            // cacheStrings[i] marks the objects that take part in the batched server call.
	            // cCount counts them and sizes the uid array below.
	            boolean cacheStrings[] = new boolean [numObjects];
	            Set propsSet = new HashSet ();
	            for (int i=0; i<numObjects; i++)
	            {
	                TCComponent tcComp = tcObj_array.get(i);
	                // Names are filtered per component type. A name unknown to one object's type
	                // is not counted for it, but may still be requested for the others.
	                String []    validPropNames = tcComp.getTypeComponent().getValidPropertyNames(obj_array); 

	                // Everything valid is already cached, so the row is read from the cache with
	                // the full requested list.
	                if (tcComp.hasPropertiesCached(validPropNames))
	                {
	                    cacheStrings[i] = false;
	                    properties_array[i] = tcComp.getProperties(obj_array);
	                }
	                else if (tcComp instanceof TCComponentICO)
	                {
	                    cacheStrings[i] = false;
	                }
					else
					{
						cCount++;
						cacheStrings[i] = true;
						// Only names still missing from this object's cache join the merged set.
						for (String prop : validPropNames)
						{
							if (!tcComp.hasPropertyCached(prop))
							{
								propsSet.add (prop);
							}
						}
					}
	            }

	            // fetch the missing properties for all objects in one server call
				String [][] cachedStrings_array = null;
				// props holds the missing names of all batched objects together, so every batched
				// object is asked for all of them.
				String [] props = (String[]) propsSet.toArray(new String[propsSet.size()]);

				// No server call is made when nothing is batched or nothing is missing.
				if ((cCount > 0) && (props.length > 0))
				{
					String [] objects = new String [cCount];
					int cIndex = 0;
					for (int i=0; i<numObjects; i++)
					{
						if (cacheStrings[i])
						{
							// Uids are packed in input order, so reply row k belongs to the k-th
							// flagged component.
							objects[cIndex++] = tcObj_array.get(i).getUid();
						}
					}
					stringValueSeqSeq_tHolder holder = new stringValueSeqSeq_tHolder();
					// One round trip returns a matrix with one row per uid in objects and one
					// column per name in props.
					tcType.getStub().getPropertiesSet(objects, props, holder);
					cachedStrings_array = holder.value;
				}

				// cIndex walks the reply rows in the order the uids were packed.
				int cIndex = 0;
				for (int i=0; i<numObjects; i++)
				{
					TCComponent tcComp = tcObj_array.get(i);
					if (cacheStrings[i])
					{
						// Stores the reply row in the cache under the merged names, then reads the
						// row back in the order of the requested names, which can differ from
						// props.
						tcComp.updateProperties(props, cachedStrings_array[cIndex++]);
						properties_array[i] = tcComp.getProperties(obj_array);
					}
				 // if we're STILL null, try getting directly.
					if(properties_array[i] == null)
					{
						// Fallback for ICO objects and for rows the cache could not fill. The
						// type's getProperties asks the server for this object alone and already
						// caches the result; the next line stores the same values again.
						properties_array[i] = tcComp.getTypeComponent().getProperties(tcComp, obj_array);
						tcComp.updateProperties(obj_array, properties_array[i]);
					}
	            }

	        }
	        catch (Exception e)
	        {
	            throw TCComponent.handleException(e);
	        }

			// Trace only: prints each value of the result matrix.
			if (Debug.isOn())
			{
				for (int i=0; i<numObjects; i++)
				{
					TCComponent tcComp = tcObj_array.get(i);
					tcComp.getTypeComponent();

					for ( int inx=0; inx < obj_array.length; inx++ )
					{
						if ( Debug.isOn(getDebugTokens(tcComp, obj_array[inx], "property,getproperty")))
							Debug.println(2, "property [" + obj_array[inx] + "] value has value [" +
									(properties_array[i][inx] ==null ? "null" : properties_array[i][inx]) + "] for " +
									tcComp.getClass().getName() + " object " + tcComp.getUid());
					}
				 }
			}
			
	        return properties_array;
	    }

	    /**
	     * @param tcObj_array  Array of input objects whose properties are to be
	     *                     cached.
	     * @param obj_array    Array of property names whose data is to be cached.
	     * @param includeToStringPropertyNames   - Include the components toString property
	     *                                         in the list of properties being cached
	     * @return Array of cached property names.
	     */
	    public static String [] cacheTCPropertiesSet (Object[] tcObj_array, String [] obj_array, boolean includeToStringPropertyNames) 
	    {
	        // Same gathering and filtering as cachePropertiesSet, but the batch goes to
	        // getTCPropertiesSet, which loads TCProperty objects through SOA instead of string
	        // values through the stub.
	        if ((tcObj_array == null) || (tcObj_array.length < 1))
	            return null;

	        Set tcCompSet = new HashSet (tcObj_array.length);
	        Set propSet   = new HashSet ();

	        if (obj_array != null)
	        {
	            for (String s : obj_array)
	            {
	                if (s != null)
	                {
	                    s = s.trim();
	                    if (s.length() > 0)
	                        propSet.add(s);
	                }
	            }
	        }

	        for (Object o : tcObj_array)
	        {
	            TCComponent tcComp = null;
	            if (o instanceof TCComponent)
	            {
	                tcComp = (TCComponent) o;
	            }
	            else if (o instanceof AIFComponentContext)
	            {
	                tcComp = (TCComponent) ((AIFComponentContext) o).getComponent();
	            }

	            if ((tcComp != null) && (! tcCompSet.contains(tcComp)))
	            {
	                tcCompSet.add(tcComp);
	                if(includeToStringPropertyNames)
	                {
	                    String propName = tcComp.getToStringProperty();
	                    if (propName != null)
	                    {
	                        propName = propName.trim();
	                        if (propName.length() > 0)
	                            propSet.add(propName);
	                    }
	                }
	            }
	        }

	        if (tcCompSet.isEmpty() || propSet.isEmpty())
	            return null;

	        String [] retVal = (String[]) propSet.toArray(new String[propSet.size()]);
	        try{
	        // SOA load errors are logged at debug level and swallowed, as in the string variant.
	        getTCPropertiesSet(new ArrayList(tcCompSet), retVal);
	        }catch (Exception e) {
				logger.debug(e.getLocalizedMessage(), e);
	        }

	        return retVal;
	    }

	    /**
	     * @param tcObj_array Input TCComponents whose properties are to be
	     *                    retrieved.
	     * @param obj_array  Array of property names whose data is to be retrieved.
	     * @return properties_array   Array of properties per component; null where not cached.
	     */
	    public static TCProperty [][] getTCPropertiesSet(List<? extends TCComponent> tcObj_array, String[] obj_array) throws TCException
	    {
	        // Loads missing properties through getTCPropertiesViaSOA, then builds a matrix
	        // [object][name] from each component's cache. Any cell whose property is still
	        // uncached after the load stays null. Example: 2 objects and 3 names give a 2x3 array.
	        if ((tcObj_array == null) || (tcObj_array.isEmpty()) || 
	            (obj_array == null) || (obj_array.length == 0))
	            return null;
	        // Debug state is read once and reused inside the loops, so token strings are built
	        // only when tracing is on.
	        boolean debugOnOrOff =  Debug.isOn();
	        if ( debugOnOrOff && Debug.isOn("property,getProperty"))
	        {
	            StringBuilder        allProps = new StringBuilder ();
	            for (String propName : obj_array)
	                allProps.append("[").append(propName).append("]");
	            StringBuilder        comps = new StringBuilder ();
	            for (TCComponent tc : tcObj_array)
	                comps.append(" ").append(tc.getUid());
	           Debug.printlnUp("Getting properties set [" + allProps + "] for TCComponents [" + comps + "]");
	        }
	        // using the session of the first object only.      
	        TCSession session = tcObj_array.get(0).getSession();
	        
	        // Passing true disables the property policy for the duration of the load.
	        getTCPropertiesViaSOA(session, tcObj_array,obj_array, true);

	        int numObjects = tcObj_array.size();
	        int propLen = obj_array.length;
	        TCProperty[][] properties_array = new TCProperty[numObjects][propLen];
	        TCComponent tcComp = null;
	        try {
	            for(int i=0; i<numObjects; i++) {
	            	tcComp = tcObj_array.get(i);
	                for (int j = 0; j < propLen; j++) {
	                   String propName = obj_array[j];
	                   TCProperty prop = null;
	                   // Only cached properties are returned. A name that is invalid for the
	                   // object's type leaves a null cell instead of raising an error.
	                   if (tcComp.hasPropertyCached(propName)) {
	                      prop = tcComp.getTCProperty(propName);
	                   }
                       properties_array[i][j] = prop;
	               
	                    	if ( debugOnOrOff && Debug.isOn(getDebugTokens(tcComp,propName,"property,getproperty")))
	                            Debug.println(2, "property [" + propName + "] value has value [" +
	                                           (prop == null ? "null" : prop.getUIFValue()) + "] for " +
	                                           tcComp.getClass().getName() + " object " + tcComp.getUid());
	                }
	            }
	        } catch (TCException ie) {
	           // A cache read failure is logged and then converted through handleException.
	           logger.error(ie.getLocalizedMessage(),ie);
	            throw TCComponent.handleException(ie);
	        }

	        return properties_array;
	    }
	    
	    /**
	     * Loads the given properties of the given objects through SOA, skipping
	     * objects that already have them cached.
	     *
	     * @param tcObj_ref  a Collection, TCComponent[] or TCComponent
	     * @param obj_array    Array of property names whose data is to be cached.
	     * @param tcVerify     whether the property policy is disabled during the load
	     */
	public static void getTCPropertiesViaSOA(TCSession session, Object tcObj_ref, String[] obj_array, boolean tcVerify) throws TCException
	    {
			// Normalizes the input into a new mutable list, so it can be pruned without touching
			// the caller's collection or array.
			List<TCComponent> objectVector = null;
			if ( tcObj_ref instanceof Collection )
			{
				// Unchecked copy. Every element of the Collection is taken to be a TCComponent; a
				// foreign element fails at the cast in the loop below.
				objectVector = new ArrayList<TCComponent>((Collection)tcObj_ref);
			}
			else if (tcObj_ref instanceof TCComponent[])
			{
				objectVector = new ArrayList<TCComponent>(Arrays.asList((TCComponent[])tcObj_ref));
			}
			else if (tcObj_ref instanceof TCComponent)
			{
				objectVector = new ArrayList<TCComponent>(1);
				objectVector.add((TCComponent)tcObj_ref);
			}
			else
			{
				// Any other input trips an Eclipse assertion, which throws. A null reference
				// throws NullPointerException at getClass first.
				Assert.isTrue(false, "Unsupported type: " + tcObj_ref.getClass().getName());
			}
	    
	        List<TCComponentICO> icoObjs = null;
	        Set<String> 	    propsSet   = new HashSet<String> ();
	        // Each object lands in one of three cases. It is dropped when all its valid names are
	        // cached or it is not loaded. It is moved to the ICO list when it is an ICO with at
	        // least one valid name; an ICO is removed from the list either way. Otherwise it is
	        // kept for the SOA call.
	        Iterator<TCComponent> i = objectVector.iterator();
	        while(i.hasNext())
	        {
	        	TCComponent tcComp = (TCComponent) i.next();
	        	String []    validPropNames = tcComp.getTypeComponent().getValidPropertyNames(obj_array);
			    if ((tcComp.hasTCPropertiesCached(validPropNames) || 
					!tcComp.isLoaded()))
				{
					i.remove();
				}
			
	            else if (tcComp instanceof TCComponentICO)
	            {
                   // An ICO with no valid names is removed from the list without joining the ICO
                   // batch.
                   if (validPropNames.length > 0)
                   {
                       if (icoObjs == null)
                            icoObjs = new ArrayList<TCComponentICO>();
                       icoObjs.add((TCComponentICO)tcComp);
                   }
                   i.remove();
	            }
	            // Runs for every object, including ones just removed. Names still missing on a
	            // dropped or ICO object therefore also join the set sent to SOA.
	            for (String prop : validPropNames)
	            {
					if (!tcComp.hasTCPropertiesCached(new String[]{prop}))
					{
						propsSet.add (prop);
					}
	            }        	
	        }
	        
	        // The property policy service is an OSGi service obtained through the kernel plug-in.
	        IPropertyPolicyService propertyPolicyService = (IPropertyPolicyService)OSGIUtil.getService(KernelPlugin.getDefault(), IPropertyPolicyService.class);

	        // Nothing is sent, and the policy is not touched, when both lists are empty.
	        if (  (icoObjs != null && !icoObjs.isEmpty()) ||
	        	   !objectVector.isEmpty()) {
	        	try{

	            // The policy is disabled only when tcVerify is true. The finally block restores it
	            // on every exit, including exceptions.
	            if (tcVerify)
	                propertyPolicyService.disablePropertyPolicy();
	            if (icoObjs != null && !icoObjs.isEmpty()) {
	                // ICO objects are filled one property at a time from their string values,
	                // using the caller's full name list rather than the filtered set.
	                updateTCComponentICOPropertyCache(icoObjs, obj_array);
	            }
				if (!objectVector.isEmpty()) 
				{
					// One SOA getProperties call covers every remaining object and the merged set
					// of missing names. Partial errors are gathered into an exception object
					// instead of being thrown.
					final DataManagementService dmService = DataManagementService.getService(session.getSoaConnection());
			        TCExceptionPartial tcExp = SoaUtil.checkPartialErrorsNoThrow(dmService.getProperties(
			                SoaUtil.convertComps2MOs(objectVector) , propsSet.toArray(new String[propsSet.size()])));
			        
			        // On partial errors, each name that is valid for an object but still uncached
			        // after the call is passed to updateTCProperty together with that exception.
			        if( tcExp != null ){
			        	Iterator<TCComponent> iter = objectVector.iterator();
			        	while (iter.hasNext()) {
							TCComponent component = iter.next();
							for (String prop : propsSet)	{
								if(component.isValidPropertyName(prop)) {
									if(!component.hasTCPropertiesCached(new String[]{prop}))
										component.updateTCProperty(prop,tcExp);
								}
							}
			        	}
			        }
				}

	        }
	        finally
	        {
	        	if (tcVerify)
	        		propertyPolicyService.restorePropertyPolicy();
	        }

	        }                              
	    }
	    
    /**
     * Caches a TCProperty for each of the given properties of the given ICO objects.
     * @param tcObj_array
     * @param obj_array
     */
    public static void updateTCComponentICOPropertyCache(List<TCComponentICO> tcObj_array, String[] obj_array)
    {
        for (TCComponentICO tco : tcObj_array)
        {
            for(int i=0; i < obj_array.length; i++)
            {
                try
                {
                    // The descriptor comes from the ICO's own type, and the value is read as a
                    // string through getProperty.
                    TCPropertyDescriptor desc = tco.getTypeComponent().getPropertyDescriptor(obj_array[i]);
                    String value = tco.getProperty(obj_array[i]);
                    tco.updateTCProperty(new TCProperty(tco, desc, value, ""));
                } catch (TCException te)
                {
                   // A failure for one name is logged, and the loop moves on to the next name and
                   // object.
                   logger.error(te.getLocalizedMessage(), te);
                }
           }
        }
    }
    
	    /**
	     * Gets the values of the given list of internal property names.  Use getPropertyNames()
	     * for a list of valid property names.
	     */
	    String [] getProperties(TCComponent comp, String[] propList) throws TCException {
	        // Fetches values for the given names in one stub call and writes them into the
	        // component's cache before returning them, in the order of propList.
	        String[] propertyValues = null;

	        // The names are listed only when the broad *property trace token is on.
	        if (propList != null &&
                Debug.isOn("*property"))
            {
                Debug.println(2, "Getting " + propList.length +
                         " properties for " +
                         comp.getClass().getName() +
                         " object " + comp.getUid());
                for ( int inx=0; inx < propList.length; inx++ )
				{
				 if ( Debug.isOn(getDebugTokens(comp, propList[inx],"property,getproperty")))
					{
						if ( inx == 0 )
							Debug.println(2, propList[inx]);
						else
							Debug.println(2, ", " + propList[inx]);
					}
				}
            }
            try {
                stringValueSeq_tHolder oValSeqThold = new stringValueSeq_tHolder();
                getStub().getProperties(comp.getUid(), propList, oValSeqThold);
                propertyValues = oValSeqThold.value;
                
                // The cache update happens inside the try, so a failing update is also converted
                // by handleException.
                comp.updateProperties(propList, propertyValues);
            } catch (Exception e) {
                throw TCComponent.handleException(e);
            }
	        if ( Debug.isOn())
            {
               String debugString;
               for ( int inx=0; inx < propertyValues.length; inx++ )
				{
					debugString = getDebugTokens(comp,propList[inx],"property,getproperty");

					if ( Debug.isOn(debugString))
						Debug.println(2, "property [" + propList[inx] + "] value has value [" +
	                                                    (propertyValues[inx] ==null ? "null" : propertyValues[inx]) + "] for " +
	                                                    comp.getClass().getName() + " object " + comp.getUid());
				}
            }

	        return propertyValues;
	    }
	    
	    /**
	     * This method sets string properties of a business object.
	     *
	     * @exception TCException
	     *                a Teamcenter error has occurred.
	     */
	    void setProperties(TCComponent comp, String[] attr, String[] value) throws TCException {
	        // attr and value are parallel arrays. The server write comes first; the local cache is
	        // updated only once it succeeds, so a failed write leaves the cache unchanged.
	        try {
	            getStub().setProperties(comp.getUid(), attr, value);
	        } catch (Exception e) {
	            throw TCComponent.handleException(e);
	        }
	        if ( Debug.isOn())
				for ( int inx=0; inx < attr.length; inx++ )
				{
					if ( Debug.isOn(getDebugTokens(comp, attr[inx],"property,setproperty")))
						Debug.println(2, "property [" + attr[inx] + "] value is set to [" +
	                                    (value[inx] ==null ? "null" : value[inx]) + "] for " +
	                                    comp.getClass().getName() + " object " + comp.getUid());
				}

	        // Keeps the component's cached strings in step with what was just written.
	        comp.updateProperties(attr, value);
	    }
	    
	    /** 	
	     * This method is used to set a single string property for a business object.
		 */
	    void setProperty( TCComponent tcObj, String propName,
						   String propValue ) throws TCException {
	    	// Same order as setProperties: write to the server, trace, then update the one cached
	    	// value.
	    	try {
	    		getStub().setProperty (tcObj.getUid(), propName, propValue);
	    	} catch( Exception e ) { 
	    		throw TCComponent.handleException(e);
	    	}
			if ( Debug.isOn(getDebugTokens(tcObj, propName,"property,setproperty")))
				 Debug.println(2, "property [" + propName + "] value is set to [" +
                                (propValue ==null ? "null" : propValue) + "] for " +
                                tcObj.getClass().getName() + " object " + tcObj.getUid());

			tcObj.updateProperty(propName, propValue);
	    }

	    /**
	     * Sets the given properties of the given business objects in one SOA call.
	     * Properties that are not modifiable are skipped and logged.
	     *
	     * @exception TCException
	     *                a Teamcenter error has occurred.
	     */	    
	    public static void setPropertiesSet(TCComponent[] tcObj_array, TCProperty[][] map_array) throws TCException
	    {
			// A null or empty object array does nothing. A length mismatch with map_array is
			// rejected before any server call.
			if ((tcObj_array == null) || (tcObj_array.length <= 0))
				return;
			
			if ( tcObj_array.length != map_array.length )
				throw new TCException("The number of components passed it does NOT match the array of properties!");
				
			  //using the session of the first object only
			  TCSession session = tcObj_array[0].getSession();
			                          
			  // One PropInfo per object, each listing name and value pairs marshalled from that
			  // object's TCProperty objects.
			  DataManagement.PropInfo propMapArr[] = new DataManagement.PropInfo[tcObj_array.length];
			  StringBuilder errorString = new StringBuilder();
			  for(int i=0; i < tcObj_array.length && i < map_array.length; i++) {
				  DataManagement.PropInfo propMap = new DataManagement.PropInfo();					 
				  propMap.object = tcObj_array[i];
				  TCProperty [] props_array = map_array[i];
				  
				  // One slot per TCProperty. A non-modifiable property leaves its slot as a
				  // freshly built NameValueStruct1 whose name and values are not set here, and
				  // adds a line to the warning text.
				  DataManagement.NameValueStruct1 nvStruct[] = new DataManagement.NameValueStruct1[props_array.length];
					  
				  for (int j = 0; j < props_array.length; j++) {
					  TCProperty prop = props_array[j];
					  nvStruct[j] = new DataManagement.NameValueStruct1();
					  if ( prop.isModifiable() )
					  {
						  nvStruct[j].name = prop.getPropertyName();
						  nvStruct[j].values = SoaUtil.marshallTCProperty(prop);
					  }
					  else
						  errorString.append("Attempted to modify ").append(prop.getPropertyName()).append(" which has it's modifiable set to FALSE\n");
				  }
				  propMap.vecNameVal = nvStruct;
				  propMapArr[i] = propMap;
			  }
			  // Skipped properties are reported once, as a single warning, and are not raised as
			  // an error.
			  if ( errorString.length() > 0 )
				  logger.warn(errorString);
			  
			  DataManagementService dmService = DataManagementService.getService(session.getSoaConnection());
			  String[] optionDataBucketNames = {"ENABLE_PSE_BULLETIN_BOARD"};
			  // One SOA call writes every object. The reply's partial errors go through
			  // SoaUtil.checkPartialErrors. Local property caches are not updated here.
			  SoaUtil.checkPartialErrors(dmService.setProperties(propMapArr, optionDataBucketNames).data);
	    }
	    
	    /**
	     * Gets TCProperty of the given property available for given component.
	     * 
	     * @return TCProperty object for the property, or null if it could not be loaded
	     */
	    TCProperty getTCProperty(TCComponent	tcObj, String    propName) throws TCException
	    {
			 // Loads the one property through SOA with the property policy disabled, then reads it
			 // from the cache.
			 String[]    propNames   = new String[]{propName};

			 TCComponentType.getTCPropertiesViaSOA(tcObj.getSession(), tcObj, propNames, true);

			  TCProperty      prop;
			  // Null when the load did not cache the property, for example for a name unknown to
			  // the type.
			  prop = (tcObj.hasTCPropertiesCached(propNames)) ? tcObj.getTCProperty(propName) : null; 
			  
			  return prop;
	    }
	    
	    /**
	     * Get the property descriptors of all the properties of this type.
	     * 
	     * @return array of all property descriptors
	     */
	    public TCPropertyDescriptor[] getPropertyDescriptors()
	    {
			// A snapshot array in HashMap order; later changes to the map do not affect it.
			return m_propertyDescriptors.values().toArray(new TCPropertyDescriptor[m_propertyDescriptors.size()]);
	    }
	    
	    /**
	     * Get the property descriptors for the requested properties; unknown names are skipped.
	     * 
	     * @param properties
	     * 			array of names for the properties
	     * @return array of property descriptors
	     */
	    public TCPropertyDescriptor[]    getPropertyDescriptors(String [] properties)
	    {
		   // Two passes. The first counts known names to size the result exactly; the second fills
		   // it in input order. Example: {"a","zz","b"} with zz unknown yields the descriptors of
		   // a and b. A null name is simply not found in the map.
		   int      nValid = 0;
		   for (String propName : properties)
		   {
			   if (m_propertyDescriptors.containsKey(propName))
				   nValid++;
		   }
	        TCPropertyDescriptor[]    tcPropDesc = new TCPropertyDescriptor[nValid];
	        int j = 0;
	        // Unknown names are skipped, with a trace line when the property tokens are on.
	        for (String propName : properties)
	        {
		      if (m_propertyDescriptors.containsKey(propName))
		      {
					tcPropDesc[j++] = m_propertyDescriptors.get(propName);
		      }
			  else if (Debug.isOn(getDebugTokens(this,propName,"property,getproperty")))
					Debug.println("INVALID PROPERTY ["+propName+"] for component " + getUid());
	        }
	        
	        return tcPropDesc;
	    }
	    
		/**
	     * Get the PropertyDescriptor object for the supplied property name.
	     * 
	     * @param propName name of the property
	     * @return property descriptor of the property requested.
	     * @throws TCException if the property is not a property of this type
		 */ 
		public TCPropertyDescriptor getPropertyDescriptor(String propName) throws TCException {
			// The containsKey test lets a name stored with a null descriptor return null instead
			// of throwing. Only a name absent from the map raises the invalidPropertyName error
			// built from the session registry.
			TCPropertyDescriptor desc = m_propertyDescriptors.get(propName);

			if ((desc == null) && !m_propertyDescriptors.containsKey(propName))
	          throw TCComponent.handleException (getSession().getRegistry().getString("invalidPropertyName")+" "+propName);
	        
			return desc;
	    }

		/**
		 * Get the displayable property descriptors of the current type.
		 *
		 * @return A List of TCPropertyDescriptors whose displayable flag is true.
		 */
		@Override
		public List<TCPropertyDescriptor> getDisplayablePropertyDescriptors()
		{
			// A fresh list on every call, in map iteration order.
			List<TCPropertyDescriptor> descList = new ArrayList<TCPropertyDescriptor>();
	        for (TCPropertyDescriptor desc : m_propertyDescriptors.values())
	        {
	            if (desc.isDisplayable())
	            {
	            	descList.add(desc);
	            }
	        }
	        return descList;
		}

	    /**
	     * Get TCProperty for all properties of this type.
	     */
	    TCProperty[]    getAllTCProperties(TCComponent tcObj) throws TCException
	    {
		// Requests every name in the descriptor map, so an empty map gives null from
		// getTCProperties.
		return getTCProperties(tcObj,getPropertyNames());
	    }

	    /**
	     * Get TCProperty for each of the requested properties, in the order of the
	     * requested names; properties that could not be loaded are null.
	     */
	    TCProperty[]    getTCProperties(TCComponent tcObj, String[] propertyNames) throws TCException
	    {
			// Null or empty names give null, not an empty array.
			if ((propertyNames == null) || (propertyNames.length == 0))
				return null;

			// The property policy is disabled while these properties are loaded.
			getTCPropertiesViaSOA(tcObj.getSession(), tcObj, propertyNames, true);

			  int propLen = propertyNames.length;
	    		TCProperty[] props_array = new TCProperty[propLen];
	    		String compString = null;
	    		
	    		try{
	    		for (int j = 0; j < propLen; j++)
					{
					    String propName = propertyNames[j];
					    // A name not cached after the SOA load leaves a null slot and an error log
					    // line. The component's string form is computed at most once per call for
					    // those lines.
					    if (tcObj.hasPropertyCached(propName))
					    {
					        props_array[j] = tcObj.getTCProperty(propName);
					    }
					    else
					    {
					    	//a property that failed to load is not in the cache
					    	if (compString == null)
					    		compString = tcObj.toString();
					    	logger.error("TCProperty for property "+propName+" is null for component "+compString);
					    }
					}
	    	}
	    	catch(TCException tce)
	    	{
	    		logger.error(tce.getLocalizedMessage(), tce);
	    		throw TCComponent.handleException(tce);
	    	}

			return props_array;
	    }
	    
		/**
		 * Changes the owner of an object to the specified user and group.
		 *
		 * @param tcobj the Object
		 * @param tcuser The user object
		 * @param tcgroup The group object
		 *
		 * @exception TCException if the ownership change fails.
		 */
	   public void changeOwner(TCComponent tcobj, TCComponentUser tcuser, TCComponentGroup tcgroup) throws TCException
	   {
		   // Builds one ObjectOwner entry for the 2006_03 changeOwnership call. The object's local
		   // cache is not touched here.
		   DataManagementService dmgtService = DataManagementService.getService(getSession().getSoaConnection()); 
		   com.teamcenter.services.loose.core._2006_03.DataManagement.ObjectOwner objOwner[] = new com.teamcenter.services.loose.core._2006_03.DataManagement.ObjectOwner[1];
		   objOwner[0] = new com.teamcenter.services.loose.core._2006_03.DataManagement.ObjectOwner();
		   objOwner[0].group = tcgroup;
		   objOwner[0].owner = tcuser;
		   objOwner[0].object = tcobj;
		   // The reply's partial errors go through SoaUtil.checkPartialErrors.
		   SoaUtil.checkPartialErrors(dmgtService.changeOwnership(objOwner));
	    }
	  
	    /**
	     * Generates a name using the naming rule.
	     *
	     * @return name generated using naming rule
	     */
	    @Override
		public String generateName(TCComponent iterator, TCComponent relationType, String primaryObject, String secondaryObject, String revRuleName, String typeObject, String format, String l)
	    throws TCException
	    {
	    	// iterator and relationType are passed by uid, so neither may be null. The remaining
	    	// strings go to the stub unchanged, and the generated name comes back in the holder.
	    	StringHolder stringHolder = new StringHolder();
	        try
	        {
	            getStub().generateName(iterator.getUid(), relationType.getUid(), primaryObject, secondaryObject, revRuleName, typeObject, format, l, stringHolder);
	        }
	        catch (Exception e)
	        {
	            throw TCComponent.handleException(e);
	        }
	        return stringHolder.value;
	    }

	    /**
		 * Returns the type names for this type.
		 * @return type names, or null if this type has no name
		 * @throws TCException if any error occurs
		 */
	    public String [] getTypeNames() throws TCException
	    {
		if (getTypeName() == null)
		    return null;
		    
		    return getTypeNames(getTypeName());
	    }

	    /**
	     * Returns the type names for the supplied type name.
	     * 
	     * @param typeName type name
	     * @return type names
		 * @throws TCException if any error occurs
	     */
	    public String [] getTypeNames(String typeName) throws TCException {
	        // Asks the server for the type names tied to the given type name; the result is the
	        // raw string sequence from the holder.
	        try {
	            stringValueSeq_tHolder typeNames = new stringValueSeq_tHolder();
	            getStub().getTypeNames(typeName, typeNames);
	            return typeNames.value;
	        }
	        catch (Exception e) {
	            throw TCComponent.handleException(e);
	        }
	    }

	    /**
	     * Returns the displayable type names for the supplied type name.
	     * @param typeName the type name
	     * @param displayableTypesOnly Flag to determine if only displayable types are returned
	     * @return type names
	     * @throws TCException if any error occurs
	     */
	    public String [] getDisplayableTypeNames(String typeName, boolean displayableTypesOnly) throws TCException 
	    {
	        try
	        {
	            stringValueSeq_tHolder typeNames = new stringValueSeq_tHolder();
	            // displayableTypesOnly is passed to the stub unchanged; the reply is returned as
	            // is.
	            getStub().getDisplayableTypeNames(typeName, displayableTypesOnly, typeNames);
	            return typeNames.value;
	        }
	        catch (Exception e)
	        {
	            throw TCComponent.handleException(e);
	        }
	    }
	    
	    /**
	     * Returns the displayable type names for this type.
	     * @param displayableTypesOnly Flag to determine if only displayable types are returned
	     * @return type names, or null if this type has no name
	     * @throws TCException if any error occurs
	     */
	    public String [] getDisplayableTypeNames(boolean displayableTypesOnly) throws TCException {
		// No server call is made when this type has no name.
		if (getTypeName() == null)
		    return null;
		    
		    return getDisplayableTypeNames(getTypeName(), displayableTypesOnly);
	    }

	    /**
	     * Returns the type names for each of the supplied types.
	     * @param tcTypes
	     *            List of type names
	     * @return type names per type
	     * @throws TCException
	     *             if any error occurs
	     */
	    public String[][] getTypeNamesSet(String[] tcTypes) throws TCException
	    {
	        try
	        {
	            stringValueSeqSeq_tHolder typeNamesSeqSeqHolder = new stringValueSeqSeq_tHolder();
	            // One server call for many types. The reply matrix is returned as is.
	            getStub().getTypeNamesSet(tcTypes, typeNamesSeqSeqHolder);

	            return typeNamesSeqSeqHolder.value;
	        }
	        catch (Exception e)
	        {
	            throw TCComponent.handleException(e);
	        }
	    }

	    /**
	     * Sets the single TCProperty.
	     *
	     * @param tcObj         TCComponent object
	     *
	     * @param tc_prop       TCProperty to Set
	     */
	    void setTCProperty(TCComponent tcObj, TCProperty tc_prop) throws TCException
	    {
           // Null arguments fail early with a message naming both, instead of reaching SOA.
           if ( (tcObj == null) || (tc_prop == null))
           {
                throw TCComponent.handleException("TCComponent ["+tcObj+"] or TCProperty ["+tc_prop+"] is null");
           }
           
	       TCComponent[]    tcObj_array = new TCComponent[]{tcObj};
	       // The single property is sent as a 1x1 batch, so the modifiable check and partial-error
	       // handling of setPropertiesSet apply.
	       TCProperty[][]   props_array = new TCProperty[][]{{tc_prop}};
	       setPropertiesSet(tcObj_array,props_array);    
	    }
		
	    /**
	     * Sets the array of TCProperty objects.
	     *
	     * @param tcObj         TCComponent object
	     *
	     * @param tc_props      TCProperty[] to Set
	     */
		void setTCProperties(TCComponent tcObj, TCProperty[] tc_props) throws TCException
		{		
			// An empty list returns without a server call. Otherwise the properties go as one row
			// of a one-object batch.
			if ((tc_props == null) || (tc_props.length <= 0))
				return;
	            
			TCComponent[]    tcObj_array = new TCComponent[]{tcObj};
			TCProperty[][]   props_array = new TCProperty[][]{tc_props};
		
			setPropertiesSet(tcObj_array,props_array);
		}

	    /**
	     * Locking is a server refresh at level 1. Unlike level 0, it keeps the local cache and
	     * fires no event.
	     */
	    void lock(TCComponent tcObj) throws TCException
	    {
	        refresh(tcObj,1);
	    }

	    /**
	     * Unlocking is a refresh at level 0, which clears the cache first and fires the
	     * _update_all_ child count change afterwards.
	     */
	    void unlock(TCComponent tcObj) throws TCException
	    {
	        refresh(tcObj,0);
	    }

	    void save(TCComponent tcObj) throws TCException
	    {
	        // Saves by uid through the stub. The trace line runs only after the save has returned.
	        try
	        {
	            getStub().save(tcObj.getUid());
	            if(Debug.isOn("save,lock,unlock,refresh,TCComponent,kernel")){
	            	Debug.println("Saved component "+ tcObj.getUid() +"[" + tcObj.toString() + "] , Type" +
	                           " ["+tcObj.getType()+"]");
			}
	        }
	        catch (Exception e)
	        {
	            throw TCComponent.handleException(e);
	        }
	    }
	    
	    void remove(TCComponent parentTC, String attribute, TCComponent childTagToRemove) throws TCException
	    {
	       // Wraps the child in a one-element array and removes it with refresh on, so the child
	       // count change fires.
	       TCComponent[] childTagsToRemove_array = new TCComponent[1];
	       childTagsToRemove_array[0] = childTagToRemove;
	       remove(parentTC, attribute, childTagsToRemove_array, true);
	    }
	    
	    void move(TCComponent parentTC,
                  TCComponent dest_OCS[],
                  int startIndex)
    		  throws TCException 
    {
      TCComponent   tcObj = parentTC;  
    	
      // The server move comes first. The parent is then refreshed from the server and fires its
      // component change event.
      moveOp(parentTC, dest_OCS, startIndex);
      
      tcObj.refresh();
      tcObj.fireComponentChangeEvent();
    }
	
	    void moveOp (TCComponent tcObj,
                    TCComponent pasteTag_array[], 
                    int        targetInx) 
                    throws TCException
        {
                  try
                  {
                   // Pasted objects go by uid together with the target index. No refresh or event
                   // happens here; move adds them.
                   String [] uids = TCComponent.getComponentUids(pasteTag_array);

                      getStub().moveOp(tcObj.getUid(), uids, targetInx);
                  }
                  catch (Exception e)
                  {
                      throw TCComponent.handleException(e);
                  }

                  if ( Debug.isOn(getDebugTokens(tcObj, "related,children",null)))
                      for (TCComponent pasteTag : pasteTag_array)
                             Debug.println(2, "Inserted " + pasteTag.getClass().getName() + 
                                         " object " + pasteTag.getUid() + 
                             				" [" + pasteTag.toString() + "], type ["+pasteTag.getType()+"]");                  
        }
	    
	    void remove(TCComponent parentTC, String attribute, TCComponent[] childTagsToRemove_array) throws TCException
	    {
	       // Array form with refresh on.
	       remove(parentTC, attribute, childTagsToRemove_array, true);
	    }

	    void remove(TCComponent parentTC, String attribute, TCComponent[] childTagsToRemove_array, boolean refresh) throws TCException {

	        // When TCComponentCba0PartProxy.linkCADtoPart, called with false, returns true, the
	        // method ends at once: no server removal, no cache clearing and no event here.
	        if (TCComponentCba0PartProxy.linkCADtoPart(getSession (), parentTC, childTagsToRemove_array, false))
	            return;

	        // The property policy is disabled around the server call and restored in finally, on
	        // success and on failure alike.
	        IPropertyPolicyService propertyPolicyService = (IPropertyPolicyService)OSGIUtil.getService(KernelPlugin.getDefault(), IPropertyPolicyService.class);

	        try
	        {
	            propertyPolicyService.disablePropertyPolicy();
	            // A null parent is sent as a null uid.
	            String parentUid = parentTC == null ? null : parentTC.getUid();
	            String[] childUids = TCComponent.getComponentUids(childTagsToRemove_array);

	            getStub().removeRelated(parentUid, attribute, childUids);
	        }
	        catch (Exception e)
	        {
	            throw TCComponent.handleException(e);
	        }
	        finally
	        {
	            propertyPolicyService.restorePropertyPolicy();
	        }

	        // Trace only: each removed child, then the relation and the parent.
	        if ( Debug.isOn(getDebugTokens(parentTC, attribute,"related,children")))
	        {
	            for (TCComponent childTagToRemove : childTagsToRemove_array)
	                Debug.println(2, "Removed " + childTagToRemove.getClass().getName() +
	                               " object " + childTagToRemove.getUid() + " [" + childTagToRemove.toString() +
	                					"], type [" + childTagToRemove.getType() + "]");
	            Debug.println(2, "   from relationType [" + attribute + "] of " +
	                               (parentTC != null ? parentTC.getClass().getName() : "" ) + " object , uid " +	
	                               (parentTC != null ? parentTC.getUid() : "") );
	        }

	       // Only a non-null parent has its cached value for the relation cleared; refresh decides
	       // whether a child count change event follows.
	       if (parentTC != null) {
	           parentTC.clearCache(attribute);
	    	        	
	           if(refresh)
	           		parentTC.fireChildCountChange(attribute);
	       }
	    }
	    
	    /**
         * Remove a child from the input object, and delete it from the database.
         *
         * @param parentTC                  - (input TC object)
         * @param attribute                 - Attribute Name 
         * @param childTagToRemove          - (input TC object)
         */	
        public void removeAndDestroy(TCComponent parentTC, 
                                     String attribute, 
                                     TCComponent  childTagToRemove)
                       throws TCException
        {
            // Trace of the request before any work is done.
            if(Debug.isOn("delete,tccomponent,cache,kernel"))
            {
                Debug.println("TCComponentType.removeAndDestroy(parentComp ["+parentTC+
                                ", context ["+attribute+
                                "], childComp ["+childTagToRemove+"])");
            }
	        // Without a display, the deletion runs directly. With one, it goes through
	        // RemoveDestroyProcess, whose run is called here on the same thread, and any
	        // TCException it caught is rethrown.
	        if(GraphicsEnvironment.isHeadless())
	        {
	            doRemoveAndDestroy(parentTC, attribute, childTagToRemove);
	        }
	        else
	        {
	            // run stores a failure instead of throwing it, so the exception is read back right
	            // after.
	            RemoveDestroyProcess   deleteProc = new RemoveDestroyProcess(parentTC, attribute, childTagToRemove);

	            deleteProc.run();

	            if (deleteProc.getDeleteException() != null)
	                throw deleteProc.getDeleteException();
	        }
        }
	
        /**
         * Remove children from the input object, and delete them from the database.
         *
         * @param parentTC                  - (input TC object)
         * @param attribute                 - Attribute Name
         * @param childTagsToRemove_array   - (input TC objects)
         * @return errors keyed by uid of the objects that could not be deleted, or null
         */
	    public Map<String,TCException> removeAndDestroy(TCComponent parentTC, 
                                                        String attribute, 
                                                        TCComponent[] childTagsToRemove_array)
                       throws TCException
		{
            if(Debug.isOn("delete,tccomponent,cache,kernel"))
            {
                Debug.println("TCComponentType.removeAndDestroy(parentComp ["+parentTC+
                                ", context ["+attribute+
                                "], childComps size ["+childTagsToRemove_array.length+"])");
            }
            
            // Headless runs return the error map directly.
            if(GraphicsEnvironment.isHeadless())
            {
                return doRemoveAndDestroy(parentTC, attribute, childTagsToRemove_array);
            }

            // Runs on this thread. A caught exception is rethrown; otherwise the per-object error
            // map, or null, is returned.
            RemoveDestroyProcess   deleteProc = new RemoveDestroyProcess(parentTC, attribute, childTagsToRemove_array);

            deleteProc.run();

            if (deleteProc.getDeleteException() != null)
                throw deleteProc.getDeleteException();
            
            return deleteProc.getErrorTable();
	    }

	    void add(TCComponent parentTag, String attribute, TCComponent childTagToAdd) throws TCException
	    {
	        // Refresh defaults to true.
	        add(parentTag, attribute, childTagToAdd, true);
	    }
	    
	    void add(TCComponent parentTag, String attribute, TCComponent childTagToAdd, boolean refresh) throws TCException
	    {		    
	           TCComponent childTagsToAdd_array[] = new TCComponent[1];
	           childTagsToAdd_array[0] = childTagToAdd;	    
	           // Passes position -1 to insertRelated.
	           insertRelated(parentTag, attribute, childTagsToAdd_array, -1, refresh);
	    }
	    
	    void add(TCComponent parentTC, String attribute, TCComponent[] childTagsToAdd_array) throws TCException
	    {
	       // Position -1, with the refresh on.
	       insertRelated(parentTC, attribute, childTagsToAdd_array, -1);
	    }
	    
	    void add(TCComponent parent, String attribute, TCComponent childTagToAdd, int pos) throws TCException
	    {
	    	 // A null child is ignored here, while the other add forms pass their input on.
	    	 if (childTagToAdd != null)
	         {
	             TCComponent[] childTagsToAdd_array = new TCComponent[1];
	             childTagsToAdd_array[0] = childTagToAdd;
	             insertRelated (parent, attribute, childTagsToAdd_array, pos);
	         }
	    }
	    
	    void add(TCComponent parent, String attribute, TCComponent[] childTagsToAdd_array, int position) throws TCException
	    {	       
    		 // Same as insertRelated with the refresh on.
    		 insertRelated(parent, attribute, childTagsToAdd_array, position);
	    }
	    
	    AIFComponentContext[] whereReferenced(TCComponent tcObj) throws TCException
	    {
	    	// allParents defaults to true.
	    	return whereReferenced(tcObj, true);
	    }

	    AIFComponentContext[] whereReferencedByTypeRelation(TCComponent tcObj,
			   													String[] parentTypeNames,
			   													String[] relationNames) throws TCException
	    {
			try
			{
			   // A null filter leaves its union unset, and the stub receives it that way.
			   stringSeqValue_u parentTypeNameSeq = new stringSeqValue_u ();
			   if (parentTypeNames != null)
			   	  parentTypeNameSeq.seqValue (parentTypeNames);
			   stringSeqValue_u relationNameSeq = new stringSeqValue_u ();
			   if (relationNames != null)
			   	  relationNameSeq.seqValue (relationNames);
			   uidSeqValue_uHolder parentUids = new uidSeqValue_uHolder ();
			   uidSeqValue_uHolder positionNums = new uidSeqValue_uHolder ();					
			   stringSeqValue_uHolder relationTypeIds = new stringSeqValue_uHolder ();					
			   // The reply holds three parallel sequences (parent uids, position numbers, relation
			   // type ids), which componentContextArray combines into contexts.
			   getStub().whereReferencedByTypeRelation(tcObj.getUid(), parentTypeNameSeq, relationNameSeq,
						   									parentUids, positionNums, relationTypeIds);	
			   return componentContextArray (tcObj, parentUids.value.seqValue(),
										  positionNums.value.seqValue(),
										  relationTypeIds.value.seqValue());
			} catch (Exception e)
			{
				throw TCComponent.handleException(e);
			}
	    }
	    
	    AIFComponentContext[] whereReferenced(TCComponent component, boolean allParents) throws TCException
	    {
	        try
	        {
	            uidSeqValue_uHolder parentUids = new uidSeqValue_uHolder();
	            uidSeqValue_uHolder positionNums = new uidSeqValue_uHolder();
	            stringSeqValue_uHolder relationTypeIds = new stringSeqValue_uHolder();

	            // Same reply shape as whereReferencedByTypeRelation, with allParents passed to the
	            // server.
	            getStub().whereReferencedInfo(component.getUid(), allParents, parentUids, positionNums, relationTypeIds);
	            return componentContextArray(component, parentUids.value.seqValue(), positionNums.value.seqValue(), relationTypeIds.value.seqValue());
	        }
	        catch (Exception e)
	        {
				throw TCComponent.handleException(e);
	        }
	    }
	    
	    /**
	     * Get the where-referenced count for the object
	     * 
	     * @return    the where-referenced count
	     * @throws    TCException  if an error occurs
	     */
	    int getWhereReferencedCount(TCComponent tcObj) throws TCException
	    {
	        try
	        {
				// The count comes back through an IntHolder from one stub call.
				IntHolder refCnt = new IntHolder ();
				getStub().getWhereReferencedCount(tcObj.getUid(), refCnt);
				return refCnt.value;
	        }
	        catch (Exception e)
	        {
				throw TCComponent.handleException(e);
	        }
	    }

	    /**
	     * Gets the default paste relation for this type.
	     *
	     * @return String
	     */
	    @Override
		public String getDefaultPasteRelation() throws TCException
	    {
	        try
	        {
	            StringHolder relationtype = new StringHolder();
	            // The server's answer for this type itself. It may be null, and tracing is skipped
	            // when it is.
	            getStub().getDefaultPasteRelation(relationtype);
			   if ((relationtype.value != null) && Debug.isOn(getDebugTokens(this,"","paste,action")))
	                Debug.println("Default Paste Relation of type ["+getTypeName()+"]" +
	                                ", class [" + this.getClass().getName()+ "]  is [" + relationtype.value + "]");
	            return relationtype.value;
	        }
	        catch (Exception e)
	        {
	            throw TCComponent.handleException(e);
	        }
	    }    
	    
	    /**
	     * Gets the preferred paste relation of this type for the given object.
	     */
	    public String getPreferredPasteRelation(TCComponent tcObj) throws TCException
	    {
	       // Wraps the object in an array and takes the first answer; null when the server returns
	       // none.
	       String   pasteRelations[] = getPreferredPasteRelation(new TCComponent[]{tcObj});
	       
	       return (((pasteRelations == null) || (pasteRelations.length == 0)) ? null : pasteRelations[0]);
	    }

		public String[] getPreferredPasteRelation(TCComponent[] oArray) throws TCException 
		{
			try {
				// All uids go in one call; the reply array is returned as is.
				String[] uidArray = TCComponent.getComponentUids(oArray);

				stringValueSeq_tHolder pasteRelations = new stringValueSeq_tHolder();
				getStub().getPreferredPasteRelationOnArray(uidArray, pasteRelations);

				if (Debug.isOn(getDebugTokens(this, "", "paste,action")))
				for ( String pr : pasteRelations.value )
					Debug.println ("Preferred Paste Relation of type ["+ getTypeName() + "]" + ", class ["
							+ this.getClass().getName() + "]  is [" + pr + "]");

				return pasteRelations.value;
			} catch (Exception e) 
			{
				throw TCComponent.handleException(e);
			}
		}
	    
	    /**
	     * Gets the valid paste relations of this type.
	     */
	    @Override
		public TCPropertyDescriptor[] getPasteRelations() throws TCException
	    {
	        try
	        {
	            stringSeqValue_uHolder seqValueU = new stringSeqValue_uHolder();
	            getStub().getPasteRelations(seqValueU);
	            // The server returns relation names. Only names known to the local descriptor map
	            // come back, through getPropertyDescriptors(String[]).
	            return getPropertyDescriptors(seqValueU.value.seqValue());
	        }
	        catch (Exception e)
	        {
	            throw TCComponent.handleException(e);
	        }
	    }
	    
	    /**
	     * Gets the valid paste relations of this type for the given object.
	     */ 
	    public TCPropertyDescriptor[] getExtendedPasteRelations(TCComponent c, int iExtendedType) throws TCException
	    {
	        try
	        {
	            stringSeqValue_uHolder intPasteRelseqValueU = new stringSeqValue_uHolder();
	            // Same mapping from relation names to local descriptors, for the given object and
	            // extended type code.
	            getStub().getExtendedPasteRelations(c.getUid(), iExtendedType,  intPasteRelseqValueU);
	            return getPropertyDescriptors(intPasteRelseqValueU.value.seqValue());
	        }
	        catch (Exception e)
	        {
	            throw TCComponent.handleException(e);
	        }
	    }

	    /**
	     * Prints the object to the given file.
	     */
	    void printToFile(TCComponent tcObj, String fileName) throws TCException
	    {
	       // Passes fileName with the default-printer flag off.
	       print(tcObj,fileName,false);
	    }
	    
	    /**
	     * Prints the object to the default printer.
	     */
	    void print(TCComponent tcObj) throws TCException
	    {
	       // Passes a null file name with the default-printer flag on.
	       print(tcObj,null,true);
	    }
	    
	    /**
	     * Prints the object.
	     */
	    void print(TCComponent tcObj, String fileName, boolean printToDefaultPrinter) throws TCException
	    {
	       try
	       {
		       	// One stub call by uid; failures are converted through handleException.
		       	getStub().print(tcObj.getUid(), fileName, printToDefaultPrinter);	   		   
	       } 
	       catch (Exception e) 
	       {
		       throw TCComponent.handleException(e);
	       }
	    }

	/**
	 * Returns the current process of the given object, if any.
	 * @throws TCException if any error occurs
	 */
	TCComponentProcess getCurrentJob (TCComponent tcTask) throws TCException
	{
		// A null task returns null without a server call.
		if (tcTask == null)
			return null;
			
		try
	        {
			StringHolder processUid = new StringHolder ();
			StringHolder processClass = new StringHolder ();
			// The reply's uid and class name resolve the process through the component manager,
			// and the result is cast to TCComponentProcess.
			getStub().getCurrentJob (tcTask.getUid(), processUid, 
						 				processClass);
			return (TCComponentProcess)getTCComponent(processUid, processClass);
	        }
	        catch (Exception e)
	        {
				throw TCComponent.handleException(e);
	        }
	}

	/**
	 * A type is a runtime type unless POM_object is in its class hierarchy.
	 */
	@Override
	public boolean isRuntimeType() throws TCException {
		// Computed once and cached in m_runtimeType.
		if (m_runtimeType == null) {
		  String[] classHierarchyNames = getClassNameHierarchy();
		  if (classHierarchyNames != null) {
			// Scans from the last entry backwards. Finding POM_object means false, and a missing
			// hierarchy or no match means true. Example: {"A","POM_object"} gives false; {"A","B"}
			// gives true.
			for (int i = classHierarchyNames.length - 1; i >= 0 ; i--) {
			   if (classHierarchyNames[i].equals("POM_object")) {
				 m_runtimeType = Boolean.FALSE;
				 break;
			   }
			}
			if ( m_runtimeType == null )
			  m_runtimeType = Boolean.TRUE;
		  }
		  else
	        {
			  m_runtimeType = Boolean.TRUE;
	        }
		}
	      
		return m_runtimeType;
	}

	@Deprecated
	boolean okToModify(TCComponent tcObj) throws TCException {
	        try
	                {
	                    // Asks the server by uid; failures are converted through handleException.
	                    return getStub().okToModify(tcObj.getUid());
	                }
	                catch (Exception e)
	                {
	                    throw TCComponent.handleException(e);
	                }
	            }

	/**
	 * Returns whether the uid is a valid uid for the TCComponent.
	 * @throws TCException .
	 */
	public boolean isValidUid(TCComponent tcObj) throws TCException {
		try {
		    boolean ret = false;
		    String uid= tcObj.getUid();
		    // A component without a uid is reported invalid without a server call.
		    if ( uid != null )
			  ret = getStub().isValidUid(uid);
		    
		    return ret;
		} catch (Exception e) {
			throw TCComponent.handleException(e);			
		}
	}
	
    /**
     * Checks against the server whether this object is valid.
     * @throws TCException if a Teamcenter error is thrown.
     */
	public boolean isValid(TCComponent tcObj) throws TCException
    {
        boolean ret = false;
        try
        {
            // One stub call by uid, with no local pre-check.
            ret = getStub().isValid(tcObj.getUid());         
        }
        catch (Exception e)
        {
           throw TCComponent.handleException(e);           
        }
        return ret;
    }
	
	/**
	 * Gets the event types applicable for the given type name.
	 * @param tcTypeName the type name
	 * @return lists of action flags, description flags and event types; empty for an empty name
	 * @throws TCException .
	 */
	public List<List> getAllEventTypesApplicable(String tcTypeName) throws TCException 
	{
		List<List> allEventTypesList;
		// An empty name gives an empty list. A null name throws NullPointerException at length().
		if( tcTypeName.length() > 0 ) 
		{
			// The type component is found by name, and its uid is passed to the uid form.
			TCComponentType type = this.getSession().getTypeService().getTypeComponent(tcTypeName);
			allEventTypesList = getAllEventTypesApplicableGivenUid(type.getUid());
		}
		else 
		{
			allEventTypesList = new ArrayList<List>(0); 
		}
		return allEventTypesList;
	}
	
	/**
	 * Gets the event types applicable for the given type uid.
	 * @param tcTypeUid the type uid
	 * @return lists of action flags, description flags and event types
	 * @throws TCException .
	 */
	public List<List> getAllEventTypesApplicableGivenUid(String tcTypeUid) throws TCException 
	{
		// The result holds three lists in fixed order: action flags, description flags and event
		// type components. Callers index it at 0, 1 and 2.
		List<List> allEventTypesList = null; 
		List<Boolean> listActions = null;
		List<Boolean> listDescription = null;
		List<TCComponent> listEventType= null;
		
		uidSeqValue_uHolder uidSeqVu = new uidSeqValue_uHolder(); 
		uidSeqValue_uHolder dateStrSeqVu = new uidSeqValue_uHolder();
		booleanSeq_tHolder actionBl= new booleanSeq_tHolder(); 
		booleanSeq_tHolder descriptionBl= new booleanSeq_tHolder ();
		
		try 
		{
			// Flags arrive as primitive boolean arrays and are boxed into lists below.
			getStub().getAllEventTypesApplicable( tcTypeUid, uidSeqVu, dateStrSeqVu, actionBl, descriptionBl);
			
			listActions = new ArrayList<Boolean>(actionBl.value.length); 
			for (boolean action: actionBl.value)
				listActions.add(action);
			
			listDescription = new ArrayList<Boolean>(descriptionBl.value.length);
			for (boolean description: descriptionBl.value)
				listDescription.add(description);
			
			// Event types are resolved from the uid and date sequences through componentArray.
			TCComponent[]  components = componentArray(uidSeqVu, dateStrSeqVu);
			listEventType = new ArrayList<TCComponent>(Arrays.asList(components));
			
			// Sized for exactly the three lists added below.
			allEventTypesList = new ArrayList<List>(3);
			
			allEventTypesList.add(listActions);
			allEventTypesList.add(listDescription);			
			allEventTypesList.add(listEventType);
		} 
		catch (Exception e) 
		{
			throw TCComponent.handleException(e);
		}
		return allEventTypesList;
	}
	
	/**
	 * Clear cached properties on the component. The pseudo property
	 * UPDATE_DESCRIPTORS reloads the property descriptors of this type.
	 */
       @Override
	public void clearCache(String attrNames[])
       {
            // Copies the names, replacing each UPDATE_DESCRIPTORS entry with null so the base
            // class never sees the pseudo name, and records that a descriptor reload is wanted.
            // Example: {"a","__PROPDESC__"} becomes {"a",null} with needUpdate set.
            String propertyNames[] = new String[attrNames.length];
            boolean        needUpdate = false; 

            for (int i=0; i<attrNames.length; i++)
            {
                propertyNames[i] = attrNames[i];
                if ((attrNames[i] != null) && (attrNames[i].equals(UPDATE_DESCRIPTORS)))
                {
                    propertyNames[i] = null;
                    needUpdate       = true;
                }
            }

            // The descriptor reload runs before the base cache clear.
            if (needUpdate)
            {
                if(Debug.isOn("propertyDescriptor,cache,kernel"))
                {
	                Debug.println("Cleared property descriptor cache of TCComponentType "+getUid()+" ["+getTypeName()+"]");
	                Debug.println("Update property descriptors");
                }
                stringSeq_tHolder names = new stringSeq_tHolder();
                stringValueSeq_tHolder values = new stringValueSeq_tHolder();
                
                try
                {
                    // The server returns parallel lists of descriptor names and values for this
                    // type.
                    getStub().getPropertyDescriptions(names, values);
                    
                    // Every currently cached descriptor has its LOV cache cleared before the
                    // merge.
                    TCPropertyDescriptor[] propDescs = getPropertyDescriptors();
                    for (TCPropertyDescriptor desc : propDescs) {
                    	desc.clearLovCache();
                    }

	            if(Debug.isOn("propertyDescriptor"))
                    	Debug.println("Got "+names.value.length+" prop descriptors for uid "+getUid()+", name ["+toString()+"], type ["+ getType()+"]");

                    List      existingNames = new ArrayList (names.value.length);

                    // Merge step: a name not yet in the map gets a new descriptor built from its
                    // reply value. Existing descriptors are kept as they are, not rebuilt.
                    for (int i=0; i<names.value.length; i++)
                    {
                        if (! m_propertyDescriptors.containsKey(names.value[i]))
                        {
                            TCPropertyDescriptor   prop = new TCPropertyDescriptor (this, names.value[i], values.value[i]);
                            m_propertyDescriptors.put(names.value[i], prop);

							if(Debug.isOn("propertyDescriptor"))
                            {
			                    Debug.print(" ["+names.value[i]+"]");
		                    	Debug.println("");
                            }
                        }

                        // Every reply name is recorded, old or new, for the pruning pass.
                        existingNames.add(names.value[i]);
                    }

                    // drop descriptors the server no longer reports
                    propDescs = getPropertyDescriptors();
                    // Example: cached {a,b} and reply {b,c} leave {b,c}, with b's descriptor
                    // object unchanged.
                    for (TCPropertyDescriptor desc : propDescs)
                    {
                        String      descName = desc.getName();

                        if (! existingNames.contains(descName))
                            m_propertyDescriptors.remove(descName);
                    }
                }
                catch (Exception e)
                {
                	// Reload failures are only traced. The map keeps whatever state the merge had
                	// reached, and the base clearCache still runs.
                	if(Debug.isOn("exception,tcexception,traceback"))
			    {
			           Debug.println("Caught exception while updating property descriptor cache of type " + getUid() + " ["+ toString() + "]");
                       if(Debug.isOn("traceback"))
			       			Debug.printStackTrace(e);
                    }
                }
            }

            // The base class clears the real property names; null entries left by the pseudo name
            // are passed along with them.
            super.clearCache(propertyNames);
        }
       
	/**
	 * Return the reference to the ICCT stub.
	 */
	protected ICCT getStub() {
	    // Null before initialize and after clearStub. Callers then hit NullPointerException inside
	    // their try blocks, which handleException converts.
	    return m_icctStub;
	}

	String getStubName() {
	    // Works without a stub and reports "not set" then.
	    return m_icctStub != null ? m_icctStub.getClass().getName() : "not set";
	}

	/**
	 * Insert child objects in the parent object and fire the child count change.
	 * @param parentComp
	 * @param relationType
	 * @param childComps
	 * @param position
	 */
	void insertRelated (TCComponent parentComp,
	                    String relationType,
	                    TCComponent[] childComps,
	                    int position) throws TCException 
	{
	    // Refresh on.
	    insertRelated (parentComp, relationType, childComps, position, true);
	}
	
	/**
	 * Insert child objects in the parent object.
	 *
	 * @param parentComp
	 * @param relationType
	 * @param childComps
	 * @param position
	 * @param refresh whether the child count change is fired
	 *
	 * @throws TCException
	 */
	    void insertRelated(TCComponent parentComp, String relationType, TCComponent[] childComps, int position, boolean refresh) throws TCException
	    {
	        // As in remove: when TCComponentCba0PartProxy.linkCADtoPart, called with true, returns
	        // true, the call ends with no further work.
	        if (TCComponentCba0PartProxy.linkCADtoPart (getSession (), parentComp, childComps, true))
	            return;

	        // The relation must be a known property name of this type. A null relation gets the
	        // insertNotAllow message; an unknown one gets its name in brackets before the
	        // invalidRelationType message. Both end with the parent's string form.
	        if (!isValidPropertyName(relationType))
	        {
	            String errString = getSession().getRegistry().getString("invalidRelationType");
	            if(relationType != null)
	            {
	                errString = "[" + relationType + "] - " + errString + " " + parentComp.toString();
	            }
	           else
	            {
	                errString = getSession().getRegistry().getString("insertNotAllow");
	                errString = errString + " " + parentComp.toString();
	            }

	            throw TCComponent.handleException(errString);
	        }

	        String childrenComps[] = TCComponent.getComponentUids(childComps);
	        uidSeqValue_uHolder outUids = new uidSeqValue_uHolder();
	        uidSeqValue_uHolder outDates = new uidSeqValue_uHolder();
	        // The property policy is disabled around the call and restored in finally.
	        IPropertyPolicyService propertyPolicyService = (IPropertyPolicyService)OSGIUtil.getService(KernelPlugin.getDefault(), IPropertyPolicyService.class);

	        try
	        {
	            propertyPolicyService.disablePropertyPolicy();
	            // The server returns the relation's new contents as parallel uid and date
	            // sequences.
	            getStub().insertRelated(parentComp.getUid(), relationType, childrenComps, position, outUids, outDates);
	        }
	        catch (Exception e)
	        {
	            throw TCComponent.handleException(e);
	        }
	        finally
	        {
	            propertyPolicyService.restorePropertyPolicy();
	        }

	        if(Debug.isOn(getDebugTokens(parentComp, relationType,"related,children")))
	        {
	            for (TCComponent childComp : childComps)
	                Debug.println(2, "Inserted " + childComp.getClass().getName() + " object " + childComp.getUid() + " [" + childComp.toString() + "], type [" + childComp.getType() + "]");
	            Debug.println(2, "   from relationType [" + relationType + "] of " + parentComp.getClass().getName() + " object , uid "
	                               + parentComp.getUid());
	        }
	        // cacheRelated is read lazily from this class's registry, defaulting to YES, and kept
	        // for later calls.
	        if(cacheRelated == null)
	            cacheRelated = Registry.getRegistry(this).getString("cacheRelated", "YES");
	        // With caching on, the relation's cached value is replaced by the returned lists, and
	        // refresh decides whether the child count change fires. With caching off, the parent's
	        // cache is left as is and no event fires.
	        if(cacheRelated.equalsIgnoreCase("YES"))
	        {
	            List tmpList = new ArrayList(2);
	            tmpList.add(outUids.value.seqValue());
	            tmpList.add(outDates.value.seqValue());
	            // The two-element list holds the uid array first and the date array second.
	            parentComp.updateTCProperty(getPropertyDescriptor(relationType), tmpList);
	            if(refresh)
	            	parentComp.fireChildCountChange(relationType);
	        }
	    }
	    
	/**
	 * Insert child objects in the parent object, collecting per-object errors.
	 *
	 * @param parentComp
	 * @param relationType
	 * @param childComps
	 * @param position
	 * @return errors keyed by uid, or null if there were none
	 */
	Map<String, TCException> insertRelatedChunk (TCComponent parentComp,
				    String relationType,
					TCComponent[] childComps,
	                                int position) throws TCException
   {
		// Like insertRelated, but the server reports failures per object. The result maps each
		// failed uid to a TCException, or is null when no object failed.
		Map<String, TCException> errorInfoTable = null;
	 // When the Cba0 part proxy returns true, nothing else runs and null is returned.
	 if (TCComponentCba0PartProxy.linkCADtoPart (getSession (), parentComp, childComps, true))
	   return null;

	// Same relation check and messages as insertRelated.
	if (! isValidPropertyName(relationType))
	{
			String errString = getSession().getRegistry().getString("invalidRelationType");

			if (relationType != null)
				errString = "["+relationType+"] - "+errString+" "+parentComp.toString();
			else
			{
				errString = getSession().getRegistry().getString("insertNotAllow");
				errString = errString + " "+parentComp.toString();
			}
		   throw  TCComponent.handleException(errString);
	}	
					  
   	String[] childrenComps = TCComponent.getComponentUids(childComps);
	IPropertyPolicyService propertyPolicyService = (IPropertyPolicyService)OSGIUtil.getService(KernelPlugin.getDefault(), IPropertyPolicyService.class);
	uidSeqValue_uHolder outUids = new uidSeqValue_uHolder();
	uidSeqValue_uHolder outDates = new uidSeqValue_uHolder();
        errorInfoSeqValue_uHolder faultInfoSeq_uHolder = new errorInfoSeqValue_uHolder();
		
	  try {
	       propertyPolicyService.disablePropertyPolicy();
                          // Per-object errors come back in the third holder; only a failure of the
                          // whole call throws.
                          getStub().insertRelatedChunk (parentComp.getUid(), relationType,
                                    childrenComps, position, outUids, outDates, faultInfoSeq_uHolder);
	  } catch (Exception e) {
		   throw TCComponent.handleException(e);
	  }
	  finally {
	       propertyPolicyService.restorePropertyPolicy();
      	  }
	
	   if ( Debug.isOn( getDebugTokens(parentComp, relationType,"related,children")))
	   {
	   for (TCComponent childComp : childComps)
	           Debug.println(2, "Inserted "
                        + childComp.getClass().getName() + " object "
                        + childComp.getUid() + " [" + childComp.toString()
                        + "], type [" + childComp.getType() + "]");
	   Debug.println(2, "   from relationType [" + relationType
                        + "] of " + parentComp.getClass().getName()
				  + " object , uid " + parentComp.getUid());
	   }
	
     if (cacheRelated == null) {
    	 cacheRelated = Registry.getRegistry(this).getString("cacheRelated", "YES");
     }
     // With caching on, the cache is replaced, the child count change always fires, and pseudo
     // folders configured for the relation are told to update.
     if (cacheRelated.equalsIgnoreCase("YES")) {
            List tmpList = new ArrayList(2);
            tmpList.add(outUids.value.seqValue());
            tmpList.add(outDates.value.seqValue());
            parentComp.updateTCProperty(getPropertyDescriptor(relationType), tmpList);

            parentComp.fireChildCountChange(relationType);
            // Runs only after the parent's own child count change.
            fireEventForPseudoFolder(parentComp, relationType);
        } 
        errorInfoSeqValue_u faultIinfoSeq_u = null;
        
        if (faultInfoSeq_uHolder != null)
        {
        	faultIinfoSeq_u = faultInfoSeq_uHolder.value;
        }

           errorInfo_s errorInfoSeqValue[] = null;
	    if (faultIinfoSeq_u.is_seqValue())
	             errorInfoSeqValue = faultIinfoSeq_u.seqValue();
	   
	    // Entries without error codes are skipped, and the map is created at the first real error,
	    // so a clean run returns null. Example: three entries where only the second has codes give
	    // a one-entry map keyed by its objUid.
	    if (errorInfoSeqValue != null)
	    {
	       int size = errorInfoSeqValue.length;
	       for (int j = 0; j < size; j++)
	       {				
		    String UID = errorInfoSeqValue[j].objUid;
		    int[] severities = errorInfoSeqValue[j].errorSeverities;
		    int[] errorCodes = errorInfoSeqValue[j].errorCodes;
		    String[] errorMsgs = errorInfoSeqValue[j].errorStrings;
		    TCException errorInfo = null;
		
		    if (errorCodes.length > 0)
		    {
		        errorInfo = new TCException(severities, errorCodes, errorMsgs);
			if (errorInfoTable == null)
			errorInfoTable = new HashMap<String, TCException>();
			errorInfoTable.put(UID, errorInfo);
		    }									
	       }
        }
	
	return errorInfoTable;
    }
   
   /**
    * Acts only when this type, or a parent type, lists the relation in its pseudo folder
    * preference.
    */
   private void fireEventForPseudoFolder(TCComponent parentComp, String relationType)
           throws TCException
   {
       if (!isPseudoFolderConfiguredForRelation(relationType, true))
           return;
       // Each child under the relation gets an _update_all_ child count change.
       for (AIFComponentContext context : parentComp.getChildren(relationType))
       {
           TCComponent childCompImpl = (TCComponent)context.getComponent();
           childCompImpl.fireChildCountChange("_update_all_");
       }
   }
   
   /**
    * Tells whether the pseudo folder preference of this type (or, if asked, of
    * a parent type) lists the given relation.
    */
   public boolean isPseudoFolderConfiguredForRelation(String relation, boolean checkParentType)
    {
        // Checks this type's pseudo folder preference, then each parent's in turn when
        // checkParentType is true, stopping at the first list that holds the relation. A missing
        // or empty list is passed over. Example: B lists nothing and its parent A lists rel: true
        // with checkParentType, false without.
        boolean returnVal = false;
        TCPreferenceService prefService = this.m_session.getPreferenceService();
        Type tempType = this;
        do 
        {
        	String typeName = tempType.getName();
            String prefName = typeName + PSEUDO_FOLDER_SUFFIX;
            // The preference value is the list of relation names configured for this type.
            String memberValues[] = prefService.getStringArray(0, prefName);
            if (memberValues != null && memberValues.length > 0)
            {                
                returnVal = Arrays.asList(memberValues).contains(relation);
            }
            // The loop continues upward only while no match was found and parent checks are asked
            // for.
            tempType = tempType.getParent();
        } while ((returnVal == false) && (checkParentType == true) && (tempType != null));
        
        return returnVal;
    }

	    /**
	     * Replaces the children of the given relation of the parent.
	     */
	    void setRelated(TCComponent parentComp,
	                    String relationType,
	                    TCComponent[] childComps)
	            throws TCException
	    { 
	        // Replaces the relation's contents on the server with exactly the given children. A
	        // null or unknown relation is rejected with the invalidPropertyName message.
	        if (! isValidPropertyName(relationType))
	        {
	            String errString = getSession().getRegistry().getString("invalidPropertyName");

	            if (relationType != null)
	                errString += "[" + relationType + "]";

	            throw TCComponent.handleException(errString);
	        }

	        int     numChildren = childComps.length;
	        String childrenUids[] = new String[numChildren];
	        String typeUids[]    = new String[numChildren];
	        for (int i=0; (i<numChildren) && (childComps[i] != null); i++)
	        {
	          childrenUids[i] = childComps[i].getUid();
	          // typeUids collects each child's type uid for the local cache update.
	          typeUids[i] = childComps[i].getTypeComponent().getUid();
	        }

	        // The property policy is disabled around the call and restored in finally.
	        IPropertyPolicyService propertyPolicyService = (IPropertyPolicyService)OSGIUtil.getService(KernelPlugin.getDefault(), IPropertyPolicyService.class);
	    	try {
	    		propertyPolicyService.disablePropertyPolicy();
	            // Only the child uids are sent; the server returns nothing for the cache.
	            getStub().setRelated(parentComp.getUid(), relationType, childrenUids);  
	    }
	    catch (Exception e)
	    {
			throw TCComponent.handleException(e);
	    }
	    finally
	    {
	    	propertyPolicyService.restorePropertyPolicy();
	    }
	            
	        if ( Debug.isOn( getDebugTokens(parentComp, relationType,"related,children")))
	        {
			    Debug.println("Reset prop [" + relationType + "] (count is " + numChildren + ") of component " + parentComp.getUid());
	            for (TCComponent childComp: childComps)
	                   Debug.println(2, "Inserted " + childComp.getClass().getName() + " object " + childComp.getUid() + " [" + childComp.toString() + "], type [" + childComp.getType() + "]");
	            Debug.println(2, "   from relationType [" + relationType + "] of " + parentComp.getClass().getName() + " object , uid "
	                                   + parentComp.getUid());
	        }
				
			if (cacheRelated == null) 
				cacheRelated = Registry.getRegistry(this).getString("cacheRelated", "YES");

			// With caching on, the parent's cache gets the child uids and their type uids as its
			// two lists, and the child count change fires unconditionally.
			if (cacheRelated.equalsIgnoreCase("YES") ) {
	            List tmpList = new ArrayList(2);
	            tmpList.add(childrenUids);
	            tmpList.add(typeUids);
	            parentComp.updateTCProperty(getPropertyDescriptor(relationType), tmpList);
				parentComp.fireChildCountChange(relationType);		    
			}
	    }

	    /**
	     * Moves some children of the given parent from one relation type to another.
	     */
	    public void changeRelation(TCComponent parentComp,
                        String relationType,
                        String newRelationType,
                        TCComponent[] childComps,
						boolean refresh)
		throws TCException
	    { 
	        // Moves the children from relationType to newRelationType in one server call. The
	        // server returns the new contents of both relations as uid and date sequences.
	        String childrenUids[] = TCComponent.getComponentUids(childComps);
	        uidSeqValue_uHolder outPrimaryOldUids = new uidSeqValue_uHolder();
	        uidSeqValue_uHolder outPrimaryOldDates = new uidSeqValue_uHolder();
	        uidSeqValue_uHolder outPrimaryNewUids = new uidSeqValue_uHolder();
	        uidSeqValue_uHolder outPrimaryNewDates = new uidSeqValue_uHolder();
	        
	        try {
	            // This call runs with the property policy untouched, unlike insertRelated and
	            // setRelated.
	            getStub().changeRelation(parentComp.getUid(),
	                                                  relationType, newRelationType, childrenUids,
	                                                  outPrimaryOldUids, outPrimaryOldDates, 
	                                                  outPrimaryNewUids, outPrimaryNewDates);  
	    }
	    catch (Exception e)
	    {
			throw TCComponent.handleException(e);
	    }
	            
	        if ( Debug.isOn( getDebugTokens(parentComp, relationType,"related,children")))
	        {
			    Debug.println("Replace prop [" + relationType + "] (count is " + childComps.length + ") of component " + parentComp.getUid());
	            for (TCComponent childComp : childComps)
	                    Debug.println(2, "Inserted " + childComp.getClass().getName() + " object " + childComp.getUid() + " [" + childComp.toString() + "], type [" + childComp.getType() + "]");
	            Debug.println(2, "   to relationType [" + newRelationType + "] of " + parentComp.getClass().getName() + " object , uid "
	                                   + parentComp.getUid());
	        }
				
			if (cacheRelated == null) 
				cacheRelated = Registry.getRegistry(this).getString("cacheRelated", "YES");

			// With caching off, the parent's cache is left as is and no event fires.
			if (cacheRelated.equalsIgnoreCase("YES") ) {
	            List tmpList = new ArrayList(2);
	            tmpList.add(outPrimaryNewUids.value.seqValue());
				tmpList.add(outPrimaryNewDates.value.seqValue());
	            parentComp.updateTCProperty(getPropertyDescriptor(newRelationType), tmpList);
	            
				// The old relation's cache is replaced when the server sent its sequence;
				// otherwise it is cleared. The list is emptied and reused for this.
				if ((outPrimaryOldUids.value != null) && (outPrimaryOldUids.value.is_seqValue()))
				{
					tmpList.clear();
					tmpList.add(outPrimaryOldUids.value.seqValue());
		    tmpList.add(outPrimaryOldDates.value.seqValue());
		    parentComp.updateTCProperty(getPropertyDescriptor(relationType), tmpList);
		}
		else
				{
					parentComp.clearCache(relationType);
				}

				// With refresh set, child count changes fire for both relations, old first.
				if ( refresh==true )
				{
				 parentComp.fireChildCountChange(relationType);
				 parentComp.fireChildCountChange(newRelationType);
			}
			}
	    }

	    /**
	     * Refreshes the object from the database; level 1 locks it, level 0
	     * unlocks it and clears its cache.
	     *
	     * @param level
	     *            the refresh level
	     * @throws TCException
	     */    
	    protected void refresh(TCComponent tcObj, int level) throws TCException
	    {
	    // Level 0 clears the local cache before the server call and fires _update_all_ afterwards;
	    // level 1 does neither. Only levels 0 and 1 are traced.
	    if(level==0)
	    	  {
	    	  tcObj.clearCache();
	    	  }
	        try
	        {
	            // The level is narrowed to short for the stub.
	            getStub().refresh(tcObj.getUid(), (short) level);
	        }
	        catch (Exception e)
	        {
	            throw TCComponent.handleException(e);
	        }
	        
	        if ( Debug.isOn( "kernel,tccomponent,refresh,lock,unlock"))
		{
		    if (level == 1  )
			Debug.println(2, "LOCKED " +
							 tcObj.getClass().getName() + " object " + tcObj.getUid());

		    else if (level == 0)	
			Debug.println(2, "UNLOCKED " +
							 tcObj.getClass().getName() + " object " + tcObj.getUid());
		}	    
	    	// Runs only after the server refresh has succeeded.
	    	if(level==0)
            	tcObj.fireChildCountChange("_update_all_");
	    }

	    /**
	     * Refreshes the given objects in one SOA call.
	     * @param objectVector list of TCComponents to refresh
	     */    
	    public static void refresh(List<? extends TCComponent> objectVector)
	    {
	         // Null or empty input does nothing.
	         if(objectVector == null || objectVector.isEmpty())
	            return;

	    	// Caches are cleared before the server refresh.
	    	for (TCComponent tc: objectVector)
	    		tc.clearCache();

			TCComponent[] tccomponent = (TCComponent[])objectVector.toArray(new TCComponent[objectVector.size()]);
	        // One SOA refreshObjects call covers every object, using the first object's session.
	        DataManagementService dmService = DataManagementService.getService(objectVector.get(0).getSession().getSoaConnection());
            dmService.refreshObjects(tccomponent);
            
            // Each object then fires _update_all_.
            for (TCComponent tc: objectVector)
            	tc.fireChildCountChange("_update_all_");
	    }	
	    
		/**
		 * Destroys the given object.
		 */
	    protected void delete(TCComponent tcObj) throws TCException {
		   // Trace of the doomed object, recorded among deleted uids before the server call.
		   if(Debug.isOn("dispatcher,delete,kernel,aifcomponentevent,refresh"))
		   {
			   String classname = tcObj.getClass().getName();
			   Debug.printlnUp("Deleting component, name ["+tcObj.toString()+ "], uid "+tcObj.getUid() + ", ["+classname.substring(classname.indexOf(".TCComponent")+1)+"]");
			   Debug.addToDeletedUids(tcObj.getUid(), tcObj.getType());
		   }
			
			try{
			// Destroys on the server by uid. On failure the exception is converted and no delete
			// event fires.
			getStub().destroy(tcObj.getUid());
	    	}catch (Exception e)
			{
				Debug.println("exception","Caught exception in TCComponentType.doDelete()");		
				throw TCComponent.handleException(e);			
			}
			
			if(Debug.isOn("dispatcher,delete,kernel,aifcomponentevent,refresh")){
			   Debug.printlnUp("Deleted component "+tcObj.getUid());
			}
	        // The delete event goes through the object's own component manager.
	        tcObj.getComponentManager().fireAIFComponentDeleteEvent(tcObj);
		}
		
		/**
		 * Removes the child from the parent and destroys it.
		 */
	    private void doRemoveAndDestroy(TCComponent parentTC, 
                                        String attribute, 
                                        TCComponent  childTagToRemove) throws TCException
	    {
		   // Trace of the child, recorded among deleted uids before the server call.
		   if(Debug.isOn("dispatcher,delete,kernel,aifcomponentevent,refresh"))
		   {
			   String classname = childTagToRemove.getClass().getName();
			   Debug.printlnUp("Deleting component, name ["+childTagToRemove.toString()
                                   + "], tag "+childTagToRemove.getUid() 
                                   + ", ["
                                   + classname.substring(classname.indexOf(".TCComponent")+1)
                                   + "]");
			   Debug.addToDeletedUids(childTagToRemove.getUid(), childTagToRemove.getType());
		   }
		   
	       String      childTagsToRemoveUids[] = new String[1];
	       childTagsToRemoveUids[0] = childTagToRemove.getUid();
		
	       IPropertyPolicyService propertyPolicyService = (IPropertyPolicyService)OSGIUtil.getService(KernelPlugin.getDefault(), IPropertyPolicyService.class);
		
               try
	       {
	               propertyPolicyService.disablePropertyPolicy();
	               
                       // For a pseudo folder parent, the uid of its owning component is sent; a
                       // null parent sends null.
                       String       parentTcObjUid = parentTC instanceof TCComponentPseudoFolder ? 
                                                     ((TCComponentPseudoFolder)parentTC).getOwningComponent().getUid() : 
                                                     (parentTC == null ? null : parentTC.getUid());

                       // The property policy is disabled around this call and restored in finally.
                       getStub().removeAndDestroy(parentTcObjUid,
                                                  attribute, 
                                                  childTagsToRemoveUids);                      
               }
              catch (Exception e)
              {
        	       throw TCComponent.handleException(e);
              }
              finally
              {
        	       propertyPolicyService.restorePropertyPolicy();
              }

              if (Debug.isOn() && parentTC != null && Debug.isOn(getDebugTokens(parentTC, attribute,"related,children")))
              {
	               Debug.println(2, "Removed " +
                                                  childTagToRemove.getClass().getName() + 
                                                 " object " + childTagToRemove.getUid() + 
                                                 " [" + childTagToRemove.toString()+
                                                 "], type ["+childTagToRemove.getType()+"]"+
                                                 "\n   from relationType [" + attribute + "] of " +
                                                 parentTC.getClass().getName() + " object " + 
                                                 parentTC.getUid());
              }

              // The delete event fires only after a successful server call.
              childTagToRemove.getComponentManager().fireAIFComponentDeleteEvent(childTagToRemove);
		   
                // The parent as passed in, pseudo folder or not, has its relation cache cleared
                // and fires the child count change.
                if (parentTC != null)
                {
                    parentTC.clearCache(attribute);
                    parentTC.fireChildCountChange(attribute);
                }
		}	

	    /**
	     * Removes the children from the parent and destroys them.
	     *
	     * @return errors keyed by uid of the objects that could not be deleted, or null
	     */
		private Map<String, TCException> doRemoveAndDestroy(TCComponent parentTC, 
                                                    String attribute, 
                                                    TCComponent[] childTagsToRemove_array) throws TCException
	    {
		   // Traces each child and records it among deleted uids before the server call.
		   if(Debug.isOn("dispatcher,delete,kernel,aifcomponentevent,refresh"))
		   {
			   for (int i = 0; i < childTagsToRemove_array.length; i++) 
                           {
				   String classname = childTagsToRemove_array[i].getClass().getName();
				   Debug.printlnUp("Deleting component, name ["+childTagsToRemove_array[i].toString()
                                                   + "], tag "+childTagsToRemove_array[i].getUid() 
                                                   + ", ["
                                                   + classname.substring(classname.indexOf(".TCComponent")+1)
                                                   + "]");
				   Debug.addToDeletedUids(childTagsToRemove_array[i].getUid(), childTagsToRemove_array[i].getType());
			   }
		   }
		   
	       TCComponent[] includedList = null;
		   
	       // The relation name is trimmed before the special cases compare it.
	       if (attribute != null)
	           attribute = attribute.trim();
               
	       try
	       {
	    	   // Two parent kinds need extra refreshes after the removal. A task removing from
	    	   // parent_process collects its attachments with TCAttachmentScope.GLOBAL; an item
	    	   // removing from altid_list collects its revision_list.
	    	   if (parentTC instanceof TCComponentTask && attribute != null && attribute.equals("parent_process")) 
	           {
				   TCComponentTask       parentTask = (TCComponentTask) parentTC; 
                                   
                                   includedList = parentTask.getAttachments(TCAttachmentScope.GLOBAL, 1);                       
	           }
			   
	           // Unlike the single-child form, a pseudo folder parent is replaced by its owning
	           // component for the rest of the method, so the server call, cache clearing and
	           // events below act on the owner.
	           parentTC = parentTC instanceof TCComponentPseudoFolder ? 
	    		   ((TCComponentPseudoFolder)parentTC).getOwningComponent() : parentTC;

	    	   // The altid_list check runs after the pseudo folder swap, so a pseudo folder owned
	    	   // by an item also matches.
	    	   if (parentTC instanceof TCComponentItem && attribute != null && attribute.equals("altid_list"))
	     	   {
	     	           includedList = ((TCComponentItem)parentTC).getRelatedComponents("revision_list");
	     	   }
	       }           
	       catch (TCException ie)
	       {
                  throw ie;
	       }
               
	        // Uids are taken in the input order of the children.
	        String[] childrenUids = TCComponent.getComponentUids(childTagsToRemove_array);
                  
        errorInfoSeqValue_uHolder errors = new errorInfoSeqValue_uHolder();
                         
        IPropertyPolicyService propertyPolicyService = (IPropertyPolicyService)OSGIUtil.getService(KernelPlugin.getDefault(), IPropertyPolicyService.class);
		
                try
                {
                    propertyPolicyService.disablePropertyPolicy();

                    String parentUid = parentTC == null ? null : parentTC.getUid();

                // Per-object failures come back in errors; only a failure of the whole call
                // throws.
                getStub().removeAndDestroyWithErrors(parentUid, 
    		         		        	   attribute, 
    		         		       		   childrenUids, 
    		         		       		   errors);                		
                }
                catch (Exception e)
                {                	
                	throw TCComponent.handleException(e);
                }
                finally
                {
                	propertyPolicyService.restorePropertyPolicy();
                }

             if (Debug.isOn() && parentTC != null  &&
            		 Debug.isOn(getDebugTokens(parentTC, attribute,"related,children")))
              {
	           for (int i = 0; i < childTagsToRemove_array.length; i++) 
                   {
	               TCComponent childTagToRemove = childTagsToRemove_array[i];
	               Debug.println(2, "Removed " +
                                                  childTagToRemove.getClass().getName() + 
                                                 " object " + childTagToRemove.getUid() + 
                                                 " [" + childTagToRemove.toString()+
                                                 "], type ["+childTagToRemove.getType()+"]"+
                                                 "\n   from relationType [" + attribute + "] of " +
                                                 parentTC.getClass().getName() + " object " + 
                                                 parentTC.getUid());
              }
              }

             // refresh the objects affected by the removal
             if (includedList != null)
             {
            	 // Each collected object is refreshed from the server and fires a component
            	 // change. For altid_list, any child whose string form is "Alternate IDs",
            	 // ignoring case, is cast to a pseudo folder and refreshed too.
            	 for (TCComponent temp:includedList)
            	 {
            		 if (temp == null)
            			 continue;
            		 
            		 temp.refresh();
            		 temp.fireComponentChangeEvent();
            		 // The Alternate IDs scan only runs for the item case.
            		 if ((attribute != null) && (attribute.equals("altid_list")))
	                      {
	                          AIFComponentContext[] childrens = temp.getChildren();
	                          for(int i=0; childrens != null && i < childrens.length; i++)
	                              if(childrens[i].getComponent().toString().equalsIgnoreCase("Alternate IDs"))
	                                  ((TCComponentPseudoFolder) childrens[i].getComponent()).refresh();
	                      }
            	 }
             }    	  
             
            errorInfoSeqValue_u faultIinfoSeq_u = null;
	           
	       if (errors != null)
	       {
	    	   faultIinfoSeq_u = errors.value;
	       }
	       
	       errorInfo_s errorInfoSeqValue[] = null;

	       if (faultIinfoSeq_u.is_seqValue())
	    	   errorInfoSeqValue = faultIinfoSeq_u.seqValue();
			
           Map<String, TCException> errorInfoTable = null;			
           
		   // Same rule as insertRelatedChunk: only entries with error codes are kept, and null
		   // means every child was removed.
		   if(errorInfoSeqValue != null)
		   { 
		       int size = errorInfoSeqValue.length;
			   
		       for (int j = 0; j < size; j++)
	           {
		           String UID = errorInfoSeqValue[j].objUid;
		           int[] severities = errorInfoSeqValue[j].errorSeverities;
		           int[] errorCodes = errorInfoSeqValue[j].errorCodes;
		           String[] errorMsgs = errorInfoSeqValue[j].errorStrings;
		           TCException errorInfo = null;
		   		   
		           if (errorCodes.length > 0)
		           {
		               errorInfo = new TCException (severities, errorCodes, errorMsgs);
			   
		               if (errorInfoTable == null)
		                   errorInfoTable = new HashMap<String, TCException>();
		               errorInfoTable.put(UID, errorInfo);
		           }
	           }											
	       }
		   
           // With no errors, delete events go to every child. Otherwise they go only to children
           // whose uid is absent from the error map, and none fire when all failed. Example:
           // children u1, u2, u3 with an error for u2 fire for u1 and u3.
           if(errorInfoTable == null)
   		   {
       	       getComponentManager().fireAIFComponentDeleteEvent(childTagsToRemove_array);
   		   }	 
        	else 
        	{
            List<TCComponent>successVector = new ArrayList<TCComponent>(childTagsToRemove_array.length );
				
		// Children are kept in input order.
		for(int inx=0; inx < childTagsToRemove_array.length ; inx++ )
		{
                    if(!errorInfoTable.containsKey(childTagsToRemove_array[inx].getUid()))
			successVector.add(childTagsToRemove_array[inx]);
		}

		if(!successVector.isEmpty())
		{
                    TCComponent[] childComps = (TCComponent[])successVector.toArray(new TCComponent[successVector.size()]);
                    getComponentManager().fireAIFComponentDeleteEvent(childComps);                  
		}    		
    	    }
            
            // The parent's relation cache is cleared and its child count change fired even when
            // some deletions failed.
            if (parentTC != null)
            {
                parentTC.clearCache(attribute);
                parentTC.fireChildCountChange(attribute);
            }
            return errorInfoTable;
	    }
	    	    
	    protected List<TCComponent> componentVector (uidSeqValue_uHolder sequence_holder,
			      								 uidSeqValue_uHolder date_holder)
	    {
	    	// Loads the components in one batch, then looks each up by uid and date. Load or
	    	// lookup failures are traced and skipped, so the list can be shorter than the uid
	    	// sequence.
	    	List<TCComponent> components_v = new ArrayList<TCComponent>();

			// An unset union gives an empty list.
			if(sequence_holder.value.is_seqValue())
			{		    
			    TCComponentManager  tccomponentmanager = getComponentManager();
			    try {
				// A failing batch load is traced only; the lookups below still run.
				tccomponentmanager.loadComponents(sequence_holder.value.seqValue(), date_holder.value.seqValue());
			    } catch (TCException e) {
				if (Debug.isOn("exception,tcexception,traceback"))
			    	    Debug.printStackTrace(e);
			    }			
			    for(int i = 0; i < sequence_holder.value.seqValue().length; i++)
			    {
				try {
				    // Uid i is paired with date i.
				    components_v.add(tccomponentmanager.getTCComponentGivenUid(sequence_holder.value.seqValue()[i], date_holder.value.seqValue()[i]));
				} catch ( TCException e) {
				    if (Debug.isOn("exception,tcexception,traceback"))
						Debug.printStackTrace(e);
				}
			    }
			}
			
				return components_v;
	    }

	    protected List<TCComponent> componentVector( uidSeq_tHolder sequence_holder,
			      							 uidSeq_tHolder date_holder )
		   {
				// Plain-array form with the same skip-on-failure rule; there is no unset case to
				// test.
				List<TCComponent> components_v = new ArrayList<TCComponent>();		   		 		   
		   	
			    TCComponentManager  tccomponentmanager = getComponentManager();
			    try {
				tccomponentmanager.loadComponents(sequence_holder.value, date_holder.value);
			    } catch (TCException e) {
				if (Debug.isOn("exception,tcexception,traceback"))
			    	    Debug.printStackTrace(e);
			    }			
			    for(int i = 0; i < sequence_holder.value.length; i++)
			    {
				try {
				    components_v.add(tccomponentmanager.getTCComponentGivenUid( sequence_holder.value[i],  date_holder.value[i]));
				} catch ( TCException e) {
				    if (Debug.isOn("exception,tcexception,traceback"))
						Debug.printStackTrace(e);
				}
			    }
			
				return components_v;
		   }
		   
	protected TCComponent[] componentArray(uidValueSeq_tHolder sequence_holder, uidValueSeq_tHolder date_holder) throws TCException
	    {
		// Delegates to getTCComponents; unlike componentVector, failures propagate to the caller.
		return getTCComponents(sequence_holder, date_holder);
	    }	
	    
		protected TCComponent[] componentArray(uidSeqValue_uHolder sequence_holder , uidSeqValue_uHolder date_holder ) throws TCException
		{
			return getTCComponents(sequence_holder, date_holder);
		}		

		protected TCComponent[] componentArray( uidSeq_tHolder sequence_holder, uidSeq_tHolder date_holder ) throws TCException
		{
			// Resolves directly through the component manager, with uid i paired with date i.
			TCComponentManager  tccomponentmanager = getComponentManager();
			return tccomponentmanager.getTCComponents(sequence_holder.value, date_holder.value);
		}

		protected AIFComponentContext[] componentContextArray(TCComponent tcObj, String[] componentUids, String[] positionCodes, String[] relationTypes)
		{
		    // Builds parent and child contexts from parallel uid, position and relation arrays
		    // through TCComponentContextList.
		    final TCComponentManager mgr = getComponentManager();
		    return new TCComponentContextList(mgr, tcObj, componentUids, positionCodes, relationTypes).toArray();
		}
		
		protected AIFComponentContext[] componentContextArray(TCComponent tcObj, uidSeqValue_uHolder componentUids, uidSeqValue_uHolder positionCodes, stringValueSeq_tHolder relationTypes) throws TCException
		{
		    // Unwraps the two unions and the plain relation array before building the list.
		    final TCComponentManager mgr = getComponentManager();
		    return new TCComponentContextList(mgr, tcObj, componentUids.value.seqValue(), positionCodes.value.seqValue(), relationTypes.value).toArray();
		}

	    void initialize(ICCT stub, TCComponentManager tccomponentmanager, String tag) {

		// Both the stub and the manager are asserted non-null.
		Assert.isNotNull(stub);
		Assert.isNotNull(tccomponentmanager);
		m_icctStub = stub;
		m_componentManager = tccomponentmanager;
		// The session always comes from the manager, so the two cannot disagree.
		m_session = tccomponentmanager.getSession();
		// The tag and this object are handed to TCComponent.initialize as the last step.
		super.initialize(tag, this);
	    }	
	    
	void initialize(ICCT stub, TCComponentManager tccomponentmanager, String tag, String typeName, String className, String displayTypeName,
					String[] classNameHierarchy, Map<String, String> constantsMap, ConditionChoices<RevNameRule> revRule,
					String owningType, RevisionRuleCategory ruleCategory) {		
		// The three names are asserted non-null. The hierarchy, constants, rules and owning type
		// are stored as given, possibly null.
		Assert.isNotNull(typeName);
		Assert.isNotNull(className);
		Assert.isNotNull(displayTypeName);
		m_typeName = typeName;
		m_className = className;
		m_displayTypeName = displayTypeName;

		// Stored as given, with no copy, so getClassNameHierarchy returns this array object.
		m_classNameHierarchy = classNameHierarchy;
	    	
	    m_constants = constantsMap;
	    m_revRules = revRule;
        m_ruleCategory = ruleCategory;
        m_owningType = owningType;
	    
	    // The shared initialize then sets the stub, manager and session.
	    initialize(stub, tccomponentmanager, tag);
	}

	/**
	 * Replaces the stub.
	 */
	void reinit (ICCT stub) {
	    // Swaps the stub without touching the manager, session or caches.
	    Assert.isNotNull( stub );
	    m_icctStub = stub;
	}

	/**
	 * Return the children of the given component.
	 */
	AIFComponentContext[] getChildren(TCComponent parentComp) throws TCException {
		// Default children: no relation filter is sent.
		return getChildrenList(parentComp).toArray();	
	}	

	void loadAllPropertyDescriptorsCache() {

		// Counts cached descriptors in map order and stops at the first uncached one.
		int count = 0;
		// nothing to load when every descriptor is already cached
		for (TCPropertyDescriptor desc : m_propertyDescriptors.values()) {
			if (!desc.isCached())
				break;
			count++;
		}

		// When the count equals the map size nothing is loaded; an empty map also returns here,
		// since 0 equals 0.
		if (count == m_propertyDescriptors.size())
			return;

		try {
			propertyDescriptorSeq_tHolder propertyDescriptor = new propertyDescriptorSeq_tHolder();
			ICCT iconnecting = getStub();
			// One server call returns full details for every descriptor of the type.
			iconnecting.getAllPropertyDescriptions(propertyDescriptor);

			for (propertyDescriptor_s propInfo : propertyDescriptor.value) 
			{
				// Each returned name must already be in the map. getPropertyDescriptor throws for
				// an unknown name, and the catch below then ends the rest of the loop.
				TCPropertyDescriptor mypropertyDescriptor = getPropertyDescriptor(propInfo.propertyName);

				String lovStr = propInfo.lov;
				String interdependentProps[] = propInfo.interdependentProps.seqValue();

				if (Debug.isOn("lov"))
					Debug.println("interdependentProps = "+(interdependentProps!=null?Integer.toString(interdependentProps.length):"0"));
				// Completes the existing descriptor object in place with type, array flag,
				// modifiability, display, enabled and required flags, LOV, specifier,
				// interdependent properties and maximum string length.
				mypropertyDescriptor.completeLoadingCache(propInfo.propertyType, 
						                                  propInfo.array, 
						                                  propInfo.modifiable, 
						                                  propInfo.isDisplayable, 
						                                  propInfo.isEnabled, 
						                                  propInfo.isRequired, 
						                                  lovStr, 
						                                  propInfo.attachedSpecifier, 
						                                  interdependentProps, 
						                                  propInfo.maxStringLength);
			}
		}
		catch (Exception e) {
		   // Failures are traced only. Descriptors completed before the failure keep their loaded
		   // state.
		   if (Debug.isOn("exception,traceback,propertyDescriptor"))
		   {
	               Debug.println("Caught exception in TCComponentType.loadAllPropertyDescriptorsCache()");
                   if(Debug.isOn("traceback"))
		        Debug.printStackTrace( "exception", e );
		   }
		}
	}

	void cachePropertyDescriptor(TCPropertyDescriptor desc) {
		// Adds or replaces by name, the same effect as addTCPropertyDescriptor.
		m_propertyDescriptors.put(desc.getName(), desc);
	}

	/**
	 * Returns the children of the given component with their relation types.
	 *
	 * @throws TCException
	 *             if a Teamcenter error occurs
	 */
	TCComponentContextList getChildrenList(TCComponent parentComp) throws TCException {
	    // No relation filter, so the server's default children are returned.
	    return getChildrenListCall(parentComp, null);
	}

	TCComponentContextList getChildrenList(TCComponent parentComp, String relType) throws TCException {
	    String[] relTypes = null;
	    // A null relation name becomes a null filter, meaning default children, not an empty list.
	    if ( null != relType) {
	        relTypes = new String[]{relType};
	    }
	    return getChildrenListCall(parentComp, relTypes);
	}

	TCComponentContextList getChildrenList(TCComponent parentComp, String[] relationTypes) throws TCException {
	    return getChildrenListCall(parentComp, relationTypes);
	}

	private TCComponentContextList getChildrenListCall(TCComponent parentComp, String[] relationTypes) throws TCException {
	    // With tracing on, the token string covers either the requested relations or, with no
	    // filter, every property name of this type.
	    String debugGCT = null;
	    if (Debug.isOn ()) {  
	        if ((relationTypes != null && relationTypes.length != 0)) {
	            debugGCT = getDebugTokens (parentComp, relationTypes,"related,children");
	        }
	        else
	        {
	        	TCPropertyDescriptor[] propDesc = getPropertyDescriptors();
	        	String[] propNames = new String[propDesc.length];
	        	
	        	for (int inx=0; inx<propDesc.length; inx++)
	        		propNames[inx] = propDesc[inx].getName();
	  
	        	debugGCT = getDebugTokens (parentComp, propNames,"related,children");
	        }
	    }
	    if ( Debug.isOn (debugGCT)) { 
	        Debug.println(2, "getChildrenList: Getting children objects for component " + parentComp.getUid() + " [" + parentComp.toString() + "] , Type ["+parentComp.getType()+"]");
	        if ((relationTypes != null && relationTypes.length != 0)) 
	        {
			StringBuilder      outStr = new StringBuilder (relationTypes[0]+',');
	        	for (int i = 1; i<relationTypes.length; i++)
				  outStr.append(relationTypes[i]+',');
      
	        	Debug.println("==> use relation types: " + outStr);
	        }
			else
	        {
		        Debug.println("==> getting default children...");
	        }
	    }

	    try {
				stringSeqValue_u seqVal = new stringSeqValue_u();

	        // With a null filter the union is sent unset.
	        if (relationTypes != null) {
	            seqVal.seqValue(relationTypes);
	        }
			uidValueSeq_tHolder componentUids = new uidValueSeq_tHolder();
			uidValueSeq_tHolder positionCodes = new uidValueSeq_tHolder();
			stringValueSeq_tHolder relationTypeIds = new stringValueSeq_tHolder();

	        ICCT stm = getStub();
            // The reply arrays are parallel: child uid, position code and relation type per child.
            stm.getChildrenInfo(parentComp.getUid(), seqVal,componentUids, positionCodes, relationTypeIds);  

	        // The list is built directly from the plain reply arrays.
	        TCComponentContextList contextList = new TCComponentContextList(getComponentManager(), parentComp, 
	                                                                 componentUids.value, positionCodes.value , relationTypeIds.value); 
	
	        if ( Debug.isOn (debugGCT)) {
	            if( (contextList != null) && (contextList.getListCount() >=1) ) {
	                TCComponent[] returnedComps = contextList.toTCComponentArray();
	                Debug.println(2, "getChildrenList returns "+ returnedComps.length + " objects for component " + parentComp.getUid() + " [" + parentComp.toString() + "] , TC Type ["+parentComp.getType()+"]");
	                for (int inx=0; inx < returnedComps.length; inx++ )
	                    Debug.println(2, "["+ inx + "]"+ " uid "+ returnedComps[inx].getUid() + " [" +returnedComps[inx].toString()+ "], TC type ["+returnedComps[inx].getType()+"]");
	            } else
	                Debug.println(2, "getChildrenList returns no objects for component " + parentComp.getUid() + " [" + toString() + "] , TC Type ["+parentComp.getType()+"]");
	        }
            
            return contextList;
	    } catch (Exception e) {
	    	throw TCComponent.handleException(e);
	    }
	}

	/**
	 * Returns the objects related to the given component through the given relation type.
	 *
	 * @throws TCException
	 *             If an error occurs
	 */
	AIFComponentContext[] getRelated(TCComponent parentComp, String relationTypeName) throws TCException {
		return getRelatedList(parentComp, relationTypeName).toArray();  
	}

	AIFComponentContext[] getRelated(TCComponent parentComp, String[] relationTypeNames) throws TCException {
		return getRelatedList(parentComp, relationTypeNames).toArray(); 
	}

	TCComponentContextList getRelatedList(TCComponent parentComp) throws TCException {
	    return getRelatedListCall(parentComp, null);
	}

	TCComponentContextList getRelatedList(TCComponent parentComp, String relType) throws TCException {
	    String[] relTypes = null;
	    if (null != relType) {
	        relTypes = new String[1];
	        relTypes[0] = relType;
	    }
	    return getRelatedListCall(parentComp, relTypes);
	}

	TCComponentContextList getRelatedList(TCComponent parentComp, String[] relationTypes) throws TCException {
	    return getRelatedListCall(parentComp, relationTypes);
	}

	private TCComponentContextList getRelatedListCall(TCComponent parentComp, String[] relationTypes) throws TCException {
		// Same shape as getChildrenListCall, but through getRelatedInfo, whose reply unions are
		// unwrapped with seqValue(). Here the token string starts empty instead of null.
		String debugGRT = "";
	    if (Debug.isOn())
	    {
		if (relationTypes != null && relationTypes.length != 0)
		{
		    debugGRT = getDebugTokens (parentComp, relationTypes,"related,children");
		}
		else
	        {
	        	TCPropertyDescriptor[] propDesc = getPropertyDescriptors();
	        	String[] propNames = new String[propDesc.length];
	        	
	        	for (int inx=0; inx<propDesc.length; inx++)
	        		propNames[inx] = propDesc[inx].getName();
	  
	        	debugGRT = getDebugTokens (parentComp, propNames,"related,children");
	        }
	    }

		if ( Debug.isOn (debugGRT))
		{
		    Debug.print ("Getting related objects for component "
	                     + parentComp.getUid()
	                     + ", Type ["+parentComp.getType()+"]"
			     + " using "
	                     + ((relationTypes != null) ? relationTypes.length : 0)
	                     + " relTypes:")
		   ;
			if (relationTypes != null)
				for ( String relType : relationTypes)
					Debug.print(" ["+relType+"]");
			Debug.println("");
		}

	    try {
	    	stringSeqValue_u seqVal = new stringSeqValue_u();
				
      	    if (relationTypes != null)
	            seqVal.seqValue(relationTypes);

		uidSeqValue_uHolder componentUids = new uidSeqValue_uHolder ();
		uidSeqValue_uHolder positionCodes = new uidSeqValue_uHolder ();					
		stringSeqValue_uHolder relationTypeIds = new stringSeqValue_uHolder ();

		// A null filter leaves the union unset.
		getStub().getRelatedInfo(parentComp.getUid(), seqVal ,
						 		     componentUids, positionCodes, relationTypeIds);
									
			TCComponentContextList contextList = new TCComponentContextList(getComponentManager(), parentComp, 
													componentUids.value.seqValue(), positionCodes.value.seqValue(), relationTypeIds.value.seqValue() ); 

	if( Debug.isOn(debugGRT))
            {
	        if( (contextList != null) && (contextList.getListCount() >=1) )
                    {
	            TCComponent[] returnedComps = contextList.toTCComponentArray();
		    
		    if ( returnedComps != null )
		      {
			Debug.println(2, "getRelatedListCall returns " + returnedComps.length + " objects for component "
                                + parentComp.getUid() + ", TC Type [" +
                                parentComp.getType() + "]");
				
			for (int inx=0; inx < returnedComps.length; inx++ )
			    Debug.println(2, "[" + inx + "]"+ " uid "+ returnedComps[inx].getUid() + " [" +
				returnedComps[inx].toString()+ "], TC type ["+returnedComps[inx].getType()+"]");
		      }
	        }
		    else
                Debug.println(2, "getRelatedListCall returns 0 objects for " +
						    		    "component " + parentComp.getUid() + ", TC Type [" +
                                        parentComp.getType() + "]");
	    }
	        return contextList;
	    }
	    catch (Exception e)
	    {
	    	// Failures are traced with the parent's details when the exception token or the
	    	// relation tokens are on, then converted.
	    	if(Debug.isOn("exception,"+debugGRT)) {
	    		Debug.println(2, "Exception thrown by stub.getRelatedInfo() for TCComponent " +  
                        parentComp.getUid() + ", name [" +   parentComp.toString() + "], Type ["+ parentComp.getType()+"]");
                    
	    		Debug.printStackTrace("exception", e);
	    	}

			throw TCComponent.handleException(e);
	    }
	}

	/**
	 * Returns the primary related objects of the given component with their relation types.
	 */
		AIFComponentContext[] getPrimaryRelated(TCComponent parentComp) throws TCException
	    {
	    	// No relation filter is taken; all primary related objects come back with their
	    	// relation types.
	    	return getPrimRelatedListCall(parentComp).toArray();
	    }
		
		private TCComponentContextList getPrimRelatedListCall(TCComponent parentComp) throws TCException
		{
		    try
		    {
			// Same reply shape as getRelatedListCall: parallel uid, position and relation
			// sequences.
			uidSeqValue_uHolder componentUids = new uidSeqValue_uHolder ();
			uidSeqValue_uHolder positionCodes = new uidSeqValue_uHolder ();					
			stringSeqValue_uHolder relationTypeIds = new stringSeqValue_uHolder ();
			getStub().getPrimaryRelatedInfo(parentComp.getUid(), componentUids, positionCodes, relationTypeIds);

			return new TCComponentContextList(getComponentManager(), parentComp, componentUids.value.seqValue(),
                                                  positionCodes.value.seqValue(), relationTypeIds.value.seqValue());		    
		    }
		    catch (Exception e)
		    {
			throw TCComponent.handleException(e);
		    }
		}

		/**
		 * Returns the secondary related objects of the given component with their relation types.
		 */
		AIFComponentContext[] getSecondaryRelated(TCComponent parentComp) throws TCException
		{		    	    	
		    // No relation filter is taken; all secondary related objects come back with their
		    // relation types.
		    return getSecRelatedListCall(parentComp).toArray();
		}

    private TCComponentContextList getSecRelatedListCall(TCComponent parentComp) throws TCException
    {
	    try
	    {
		uidSeqValue_uHolder componentUids = new uidSeqValue_uHolder ();
		uidSeqValue_uHolder positionCodes = new uidSeqValue_uHolder ();					
		stringSeqValue_uHolder relationTypeIds = new stringSeqValue_uHolder ();
		getStub().getSecondaryRelatedInfo(parentComp.getUid(), componentUids, positionCodes, relationTypeIds);

		return new TCComponentContextList(getComponentManager(), parentComp,
                                                  componentUids.value.seqValue(), positionCodes.value.seqValue(),
                                                  relationTypeIds.value.seqValue());
	    }
	    catch (Exception e)
	    {
		throw TCComponent.handleException(e);
	    }
    }

	/**
	 * Retrieves the classification class of the given object.
	 *
	 * @return the classification class
	 *
	 * @throws TCException
	 *             if a Teamcenter error occurs
	 */
	String getClassificationClass(TCComponent tccomponent) throws TCException {
		    try {
		        // The stub returns class and subclass together; only the class is kept here, and
		        // getClassificationSubclass makes the same call for the other half.
		        StringHolder class_name = new StringHolder();
		        StringHolder subclass_name = new StringHolder();
	            getStub().getClassificationClassAndSubclass(tccomponent.getUid(), class_name, subclass_name);
	
	            return class_name.value;
		    }
		    catch (Exception e)
		    {
			throw TCComponent.handleException(e);
		    }
		}

    /**
	 * Retrieves the valid types for the given relation.
	 * 
	 * @return the type info, or null if none was returned
	 * 
	 * @throws TCException
	 *             If an error occurs
	 */
		public TypeInfo getTcTypes (String relationTypeNameProp, boolean forNewVersion ) throws TCException
		{
		    // Single-relation form of getTcTypesSet. An empty reply gives null.
		    TypeInfo[] result = getTcTypesSet(new String[] {relationTypeNameProp}, new boolean[] {forNewVersion} );
		    return (result.length == 0) ? null : result[0];
		}

		public TypeInfo[] getTcTypesSet (String[] relationTypeNameProps, boolean[] forNewVersions ) throws TCException
		{
			// An empty name array returns null without a server call.
			if ( relationTypeNameProps.length == 0 )
				return null;

		    try
		    {
				TypeInfoSeq_tHolder typeInfoSeq = new TypeInfoSeq_tHolder();
				getStub().getTcTypesSet( relationTypeNameProps, forNewVersions, typeInfoSeq );				
				List<TypeInfo> typeInfoList = new ArrayList<TypeInfo>();
				
				// Each reply entry becomes a TypeInfo built from its typeNames, types and
				// typeTypes sequences, bound to the component manager.
				for (TypeInfo_s typeInfo_s: typeInfoSeq.value)
					typeInfoList.add(new TypeInfo(getComponentManager(), typeInfo_s.typeNames.seqValue(), typeInfo_s.types.seqValue(), typeInfo_s.typeTypes.seqValue()));
			
				TypeInfo retTypes[] = new TypeInfo[typeInfoList.size()];
				
				return typeInfoList.toArray(retTypes);
		    }
		    catch (Exception e)
		    {
		    	throw TCComponent.handleException(e);
		    }
		}	

	/**
	 * Retrieves the classification subclass of the given object.
	 *
	 * @return the classification subclass
	 *
	 * @throws TCException
	 *             if a Teamcenter error occurs
	 */
	String getClassificationSubclass(TCComponent tccomponent) throws TCException {
	        try {
	            StringHolder class_name = new StringHolder();
	            StringHolder subclass_name = new StringHolder();
				getStub().getClassificationClassAndSubclass(tccomponent.getUid(), class_name, subclass_name);

	        return subclass_name.value;
	        }
	        catch (Exception e)
	        {
	            throw TCComponent.handleException(e);
	        }
	    }

	    /**
	     * Retrieves the classification attributes of the given object.
	     *
	     * @return Map of classification attribute names and values
	     *
	     * @throws TCException
	     *             if a Teamcenter error occurs
	     */
	    Map<String, String> getClassificationAttributes(TCComponent tccomponent) throws TCException {
               try
		{
            // Names and values come back as parallel arrays.
            stringSeq_tHolder attributeNames = new stringSeq_tHolder();
			stringValueSeq_tHolder attributeValues = new stringValueSeq_tHolder();
			getStub().getClassificationAttributes(tccomponent.getUid(),
                                                                               attributeNames, attributeValues);
			String []   nameVec  = attributeNames.value;
			String []   valueVec = attributeValues.value;
			Map<String, String>     attributeTagTable = new HashMap<String, String>(nameVec.length);
                        for (int i=0; i<nameVec.length; i++) {
	    	            // Pairs with a null name or a null value are dropped.
	    	            if ( ( nameVec[i] != null ) && ( valueVec[i] != null ))
	    	            {
				  attributeTagTable.put(nameVec[i], valueVec[i]);
	    	            }
	    	          }
			return attributeTagTable;
		}
		catch (Exception e)
		{
		    throw TCComponent.handleException(e);
		}
	    }
		
	/**
	 * Gets the classification objects attached to the input TCComponent.
     * 
	 * @return the array of TCComponentICO objects
	 *
	 * @throws TCException
	 *             if a Teamcenter error occurs
	 */
    public TCComponentICO[] getClassificationObjects(TCComponent object) throws TCException
    {
        // Uids come from the session's classification service.
        String UIDs[] =  getSession().getClassificationService().getClassificationObjectUids(object);
        int    nClassification = 0;
        TCComponentICO   retComponents[] = new TCComponentICO[UIDs.length];
        if (UIDs.length > 0)
        {
            for (String objectUID : UIDs)
            {
                TCComponent  tcComp = getComponentManager().getTCComponent(objectUID);
                // Only components that resolve to an ICO are kept, packed from the start of the
                // array.
                if (tcComp instanceof TCComponentICO)
                    retComponents[nClassification++] = (TCComponentICO) tcComp;
            }
        }
        // The array is trimmed to the number kept. Example: 3 uids of which 2 resolve to ICOs give
        // a 2-element array.
        if (nClassification < UIDs.length)
        {
            TCComponentICO[]     retComponentsTemp = new TCComponentICO [nClassification];
            System.arraycopy(retComponents, 0, retComponentsTemp, 0, nClassification);
            retComponents                     = retComponentsTemp;
        }
      return retComponents;   
     }
    
	/**
	 * Builds the search string that decides whether debug information
	 * is displayed.
	 * 
	 * @return String containing the debug tokens, or null when debug is off.
	 */
	private String getDebugTokens(TCComponent comp, String [] propName, String prefix)
	{
		if ( Debug.isOn())
		{
			// Null when debug is off; just the prefix for a null component.
			if (comp == null)
				return prefix;
			String name = comp.getClass().getName();
			// Takes the last dot-separated part of the class name.
			String [] parts = name.split("\\.");
			name = (parts==null?name:parts[parts.length-1]);
			String type = comp.getType();
			// The token list holds the prefix, class.ALLPROPS, the uid, type.ALLPROPS, type.* and,
			// for names, three tokens per property from appendBuffer.
			return new StringBuilder((prefix==null?"":prefix+',')).append(name).append(".ALLPROPS,")
			                                                .append(comp.getUid()).append(',').append(type)
			                                                .append(".ALLPROPS,").append(type).append(".*").
			                                                append(propName!=null ? appendBuffer(name, propName, type).toString():"").toString();
		}
		else
			return null;
	}
	
	private static StringBuilder appendBuffer(String name, String[] propName, String type)
	{
	    StringBuilder returnbuf = new StringBuilder(255);
	    // Stops at the first null name, so names after it add no tokens.
	    for(int i = 0 ; i < propName.length && propName[i] != null ; ++i )
	    {
	    	returnbuf.append(',').append(name).append('.').append(propName[i]).
	    		append(',').append(type).append('.').append(propName[i]).append(",PseudoFolder.").append(propName[i]);
	    }
	    return returnbuf;
	}

	private static String getDebugTokens(TCComponent comp, String propName, String prefix)
	{
		// Single-name form. Returns an empty string, not null, when debug is off.
		if ( Debug.isOn())
		{
			if (comp == null)
				return prefix;
			String type = comp.getType();
			String name = comp.getClass().getSimpleName();
			StringBuilder returnValue = new StringBuilder();
			if (prefix!=null)
				returnValue.append(prefix).append(',');
			// Example: prefix x, class TCComponentItem, uid U, type Item, property p give
			// x,TCComponentItem.ALLPROPS,U,Item.ALLPROPS,Item.*,TCComponentItem.p,Item.p,PseudoFolder.p.
			returnValue.append(name).append(".ALLPROPS,").append(comp.getUid())
			.append(',').append(type).append(".ALLPROPS,").append(type).append(".*");
			// A null or empty property name adds no per-property tokens.
			if (propName!=null && propName.length()>0)
				returnValue.append(',').append(name).append('.').append(propName).
					append(',').append(type).append('.').append(propName).append(",PseudoFolder.").append(propName);
			return returnValue.toString();
		}
		else
			return "";
	}

	/**
	 * Get incremental changes for a relation of the object.
     * @param targetItem input object to get changes for.
     * @param proprev second input object.
     * @param relation relation name.
     * @return an array of TCComponentIncrementalChangeElement objects.
     */
    public TCComponentIncrementalChangeElement[] getIncrementalChanges(TCComponent targetItem,
            TCComponent proprev, String relation) throws TCException {
        try {
           // Both objects are sent by uid; the reply is a pair of plain uid and date arrays.
           uidSeq_tHolder elemUids = new uidSeq_tHolder();
           uidSeq_tHolder elemDates = new uidSeq_tHolder();   
           
           getStub().getIncrementalChanges(targetItem.getUid(), proprev.getUid(), relation, elemUids, elemDates);

          TCComponent[] retComponents = componentArray(elemUids, elemDates);
          TCComponentIncrementalChangeElement[] elemComponents = new TCComponentIncrementalChangeElement[retComponents.length];
           
           for (int i = 0; i < retComponents.length; i++)
               elemComponents[i] = (TCComponentIncrementalChangeElement) retComponents[i];
           
           return elemComponents;
           
        } catch (Exception e){
            throw TCComponent.handleException(e);
      }
    }
    
	/**
	 * Removes the given incremental change elements from the relation.
	 */
    public void removeIncrementalChanges(TCComponent parentComp, TCComponent chngRel,
	                                String relationType,
	                                TCComponentIncrementalChangeElement[] childComps) throws TCException {
		// Null or empty children do nothing.
		if( (childComps == null) || (childComps.length == 0) )
            return;
                            
        try {
            String [] childrenComps = TCComponent.getComponentUids(childComps);
            // A null chngRel is sent as a null uid.
            String parentComponent = (chngRel == null) ? null : chngRel.getUid();        
			getStub().removeIncrementalChanges ( parentComp.getUid(), 
                                                   parentComponent,
                                                  relationType, childrenComps);

            } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
    }
    
    public TCComponentContextList getValidChildren(TCComponent contextObject, TCComponent targetChange) throws TCException {
        try {
            uidValueSeq_tHolder secondaryObjects = null;
            uidValueSeq_tHolder dateSeq = null;
            stringValueSeq_tHolder tmpStr_array = null;

            secondaryObjects = new uidValueSeq_tHolder();
            dateSeq = new uidValueSeq_tHolder();
			tmpStr_array = new stringValueSeq_tHolder();

            // A null targetChange is sent as a null uid; the reply arrays build the context list
            // directly.
            String targetChangeUid = (targetChange == null) ? null : targetChange.getUid();
            String contextObjectUid = contextObject.getUid();
            
            getStub().getValidChildrenInfo(contextObjectUid, targetChangeUid, secondaryObjects, dateSeq, tmpStr_array);
                    
            return new TCComponentContextList(getComponentManager(), contextObject, secondaryObjects.value, dateSeq.value, tmpStr_array.value);
            
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
    }
	
	@Override
	public final String toString()
	    {
	        // A type always prints as its internal name.
	        return getTypeName();
	    }	    
	    
	@Override
	public String toDisplayString()
   {
       // The localized name is used for display, the internal name for toString.
       return getDisplayTypeName();
   }

	@Override
	public final String toInternalString()
	    {
	        return getTypeName();
	    } 	    

	/**
	 * Returns the audit trail information for the given object.
	 *
	 * @param apply - filter to get only 'apply' type records or all types of records 
	 *
	 * @return Audit Trail Information
	 *
	 * @throws TCException If an error occurs
	 */
	public String getAuditInfo(TCComponent tcComponent, boolean apply) throws TCException { 

		try {
	        // Returns the server's text as is.
	        String Name = "";
	    
	            StringHolder auditInfo = new StringHolder ();
	            getStub().getAuditInfo(tcComponent.getUid(), apply, auditInfo);
	            Name = auditInfo.value;

	        return Name;
		} catch (Exception e) {
			throw TCComponent.handleException(e);
				}
	}

	/**
	 * Checks which of the given objects need to be refreshed.
	 * @param elementList
	 * @throws TCException
	 * @return one flag per object
	 */
	public static boolean[] isRefreshNeeded( TCComponent[] elementList) throws TCException {
	    try {
	    	// The first element's type stub answers for all uids, so an empty array fails inside
	    	// the try and comes out through handleException.
	    	String[] uids = TCComponent.getComponentUids( elementList );
			booleanSeq_tHolder elementDirtyHold = new booleanSeq_tHolder();

	        // The reply holds one flag per uid.
	        elementList[0].getTypeComponent().getStub().isRefreshNeeded( uids, elementDirtyHold );

	        return elementDirtyHold.value;
	    }
		    catch (Exception e) {
			throw TCComponent.handleException(e);
			    }
			}

	public static void refreshThese( TCComponent[] elements ) throws TCException {
		if(elements != null && elements.length > 0)
		{
		    // All levels default to 0, so every element also has its cache cleared and gets
		    // _update_all_.
		    int numElements = elements.length;
		    int[] flags = new int[numElements];

		    refreshThese( elements, flags );
                }
		}
	
	/**
	 * Refreshes the objects to the given refresh levels; objects at level 0
	 * also have their cache cleared.
	 *
	 * @exception TCException
	 */
		public static void refreshThese(TCComponent[] elements, int[] refreshLevel) throws TCException
		{
			// One stub call through the first element's type covers every element.
			String[] uids = TCComponent.getComponentUids( elements );
			
            try
            {
                elements[0].getTypeComponent().getStub().refreshThese(uids, refreshLevel);

                // Afterwards each element at level 0 has its cache cleared and fires _update_all_.
                // Example: levels {0,1} clear only the first element. Unlike refresh(tcObj, 0),
                // the clear comes after the server call.
                for (int i=0; i<refreshLevel.length; i++)
				{
					if (refreshLevel[i] == 0)
                        {
					     elements[i].clearCache();
                         elements[i].fireChildCountChange("_update_all_"); 
                        }
				}
            }
            catch (Exception tooOld)
            {
                throw TCComponent.handleException (tooOld);
            }
	}
	
	    void clearStub() {
	        // After this, stub calls on this type fail until reinit supplies a new stub.
	        m_icctStub = null;
	    }

	/**
	 * Fills the given arrays with the names and values of the given properties.
	 */
		protected void breakTCProperties (TCProperty[] tcprops, String[] propertyNames, propertyData_u[] propertyValues) throws TCException {
		
		// Fills the caller's arrays in place, index for index, so both must be at least as long as
		// tcprops. Null tcprops leaves them untouched.
		if(tcprops != null)
		{
		   for(int tcpropinx=0; tcpropinx < tcprops.length; tcpropinx++)
		   {
			TCProperty tcprop = tcprops[tcpropinx];
			   propertyNames[tcpropinx] = tcprop.getPropertyName();
		    
			   // Each value is converted with TCProperty.toPropertyData.
			   propertyValues[tcpropinx] = TCProperty.toPropertyData(tcprop);
		   }
		}
	}

	    /**
	     * Check if the component can have a structure
	     * @param tcComp Teamcenter BusinessObject
	     */
	    public static boolean canHaveStructure(TCComponent tcComp)
	    {
	    	// True only for items and item revisions, including their subclasses.
	    	return ((tcComp instanceof TCComponentItem) || (tcComp instanceof TCComponentItemRevision));
	    }

   /**
    * Provides the current rendering property name
    *
    * @return String - the rendering property name
    */
   @Override
public String getToStringProperty()
   {
       // Uses this object's own type string.
       return getToStringProperty(getType());
   }

   public String getToStringProperty(String type)
   {
       // Resolution order: a value already stored in the base class, then the registry key
       // <type>.RENDERING_PROPERTY, then <class>.RENDERING_PROPERTY for each class of the
       // hierarchy, first hit wins.
       String toStringP = super.getToStringProperty();
       // A null or empty type falls back to this object's type.
       if (type == null || type.length() == 0)
           type = getType();
       if(toStringP == null || toStringP.trim().length() == 0 )
       {
           Registry      reg = Registry.getRegistry(this);

           // The registry used is the one tied to this class.
           toStringP = reg.getString(type + ".RENDERING_PROPERTY", null);

           if (toStringP == null)
           {
               // Searched from the first class, this type's own, upward.
               String    classHierarchy[] = getClassNameHierarchy();

               if (classHierarchy != null)
               {
                   for (String className : classHierarchy)
                   {
                       toStringP = reg.getString(className + ".RENDERING_PROPERTY", null);
                       if (toStringP != null)
                           break;
                   }
               }
           }

           // The public setter of this class ignores its argument, so the result is stored through
           // super.setToStringProperty. An empty string is stored when nothing was found, and then
           // the lookup runs again on the next call.
           super.setToStringProperty(toStringP == null ? "" : toStringP);
       }
       return toStringP == "" ? null : toStringP;
   }

    /**
	 * This method returns stub object name.
	 * 
	 * @return String
	 */
		public String getICCTStubName() {
			// Simple class name of the stub. With no stub set this throws NullPointerException,
			// unlike getStubName.
			return getStub().getClass().getSimpleName();
		}
		
		/**
		 * @param components - TCComponent array
		 * @return UIDs of tccomponents
		 */
	protected String[] componentToUids(TCComponent[] components) {
	    // Null input gives null; null entries leave null uids at the same index.
	    String[] uids = null;
	    if(components != null) {
		uids = new String[components.length];
	        for(int i = 0; i < components.length; i++)
	            if(components[i] != null)
	                uids[i] = components[i].getUid();
	    	}
	    return uids;
	    	    	}

	protected TCComponent getTCComponent(StringHolder componentUid) throws TCException {
	    // Resolves one uid from a holder through the component manager.
	    return getComponentManager().getTCComponent(componentUid.value);
	}
	
	protected TCComponent getTCComponent(StringHolder componentUid, StringHolder componentType) throws TCException {
			// Passes the class name from the second holder along with the uid.
			return getComponentManager().getTCComponent(componentUid.value, componentType.value);
		}
		
	protected TCComponent[] getTCComponents(uidValueSeq_tHolder componentUids, uidValueSeq_tHolder componentTypes) throws TCException {
	    return getComponentManager().getTCComponents(componentUids.value, componentTypes.value);
	}
	
	protected TCComponent[] getTCComponents(uidSeqValue_uHolder componentUids, uidSeqValue_uHolder componentTypes) throws TCException {
	    return getComponentManager().getTCComponents(componentUids.value.seqValue(), componentTypes.value.seqValue());
	}
	
	protected TCComponent[] getAccessibleComponents(uidValueSeq_tHolder componentUids, uidValueSeq_tHolder componentTypes) {
	    return getComponentManager().getAccessibleComponents(componentUids.value, componentTypes.value);
	}
	
	protected TCComponent[] getAccessibleComponents(uidSeqValue_uHolder componentUids, uidSeqValue_uHolder componentTypes) {
	    return getComponentManager().getAccessibleComponents(componentUids.value.seqValue(), componentTypes.value.seqValue());
	}

	protected TCComponent[] getTCComponents(uidSeq_tHolder componentUids) throws TCException {
	    // Passes TCComponent.NULLUID as the second argument where the other forms pass dates.
	    return getComponentManager().getTCComponents(componentUids.value, TCComponent.NULLUID);
	}

	protected Date[] getDates(final String[] dateStrings) {
		// Converts each string with TCDateEncoder.getDate, index for index.
		int dlen = dateStrings.length;
		final Date[] dates = new Date[dlen];
		for (int j=0; j<dlen; j++)
			dates[j] = TCDateEncoder.getDate(dateStrings[j]);
		return dates;
	}

    public String getClassName() {
        // Persistent class name from initialize; isTypeOf matches against it as well as the type
        // name.
        return m_className;
    }

	@Override
	public String getName() {
		// Same value as getTypeName.
		return m_typeName;
	}

	@Override
	public Type getParent() {
        // The parent set by setParent, or null at the root.
        return m_parentComponentType;
	}

	public void setParent( TCComponentType componentType )
    {
        // Must be set before the first getTypeNameHierarchy call, which caches the chain.
        m_parentComponentType = componentType;
    }
	
	/**
	 * @return the property description of the given property, or null
	 */
	@Override
	public PropertyDescription getPropDesc(String s) {
		// Null for an unknown name, instead of the exception getPropertyDescriptor throws.
		return m_propertyDescriptors.get(s);
	}
	
	/**
	 * @return a copy of the property descriptions keyed by property name
	 */
	public Hashtable<String, PropertyDescription> getPropDescs()
	{
	    // A new Hashtable on each call; changes to it do not reach the descriptor map.
	    return new Hashtable<String, PropertyDescription>(m_propertyDescriptors);
	}

    /**
     * returns the type UID for this TCComponentType
	 * @return String type UID
     */
	@Override
	public String getTypeUid()
	{
		// A type's uid is its own component uid.
		return getUid();
	}
	
	/**
     * @return String the display type name
	 */
	public String getUIFValue() {
		// Display name, the same value toDisplayString returns.
		return this.getDisplayTypeName();
	}

	/**
     * @param className
	 * @return boolean <code>true</code> if the class hierarchy contains the given class name
	 */
	public boolean isInstanceOf(String className)
	{
		// Exact, case-sensitive match on class names; a null hierarchy throws NullPointerException
		// here.
		String[] names = this.getClassNameHierarchy() ;
		for ( String nm : names)
		{
			if ( nm.equals(className))
				return true;
		}
		return false;
	}

	/**
	 * Add a property descriptor to this type.
	 */
	public void addTCPropertyDescriptor (TCPropertyDescriptor pd) {
	    // Replaces any descriptor already stored under the same name.
	    m_propertyDescriptors.put( pd.getName(), pd );
	    }

	public Object toStringDebug() 
	{
		// First line: TYPE, internal and display names, uid, class, runtime flag (or the error
		// message), then the class hierarchy. The comma after the flag plus each entry's leading
		// comma leave an empty field between them, e.g. true,,A.
		final StringBuilder builder = new StringBuilder();
		builder.append("TYPE,");
		builder.append(getTypeName());
		builder.append(',');
		builder.append(getDisplayTypeName());
		builder.append(',');
		builder.append(getTypeUid());
		builder.append(',');
		builder.append(getClassName());
		builder.append(',');
		// isRuntimeType can throw, so its failure message takes the flag's place.
		try {
			builder.append(isRuntimeType());
			builder.append(',');
		} catch (TCException e) {
			builder.append(e.getLocalizedMessage());
			builder.append(',');
		}
		
		// A null hierarchy adds nothing before the newline.
		final String[] hier =  getClassNameHierarchy();
		if ( hier != null)
		{
			for ( int i = 0; i < hier.length; i++ )
			{
				builder.append(',');
				builder.append(hier[i]);
			}
		}
		builder.append('\n');
		
        final String [] allPropNames = this.getPropertyNames();
        // Names are sorted so the descriptor dump comes out in alphabetical order.
        Arrays.sort(allPropNames);
        final TCPropertyDescriptor[] desc = getPropertyDescriptors(allPropNames);
		for ( int i = 0; i < desc.length; i++ )
		{
			builder.append(desc[i].toStringDebug());
		}
	
		return builder.toString();
	}

	/**
	 * @param name
	 * @return the constant value, or null
	 */
	public String getConstant(String name)
    {
    	// Null when no constants map was supplied or the name is absent.
    	if ( m_constants != null )
    	{
    		return m_constants.get(name);
    	}
    	return null;
    }

    public Map<String, String> getConstants()
    {
    	// Returns the stored map itself, not a copy; it may be null.
    	return m_constants;
    }

    public RevNameRule getRevisionNamingRule()
    {
    	// The first rule from the ConditionChoices, or null when none were supplied.
    	if ( m_revRules != null){
    		return (RevNameRule)m_revRules.getFirst();
    }

    	return null;
    }

    public String getOwningType()
    {
    	// Empty string until the full initialize sets it.
    	return m_owningType;
    }

    @Override
    public boolean isClassifiable()
    {
        boolean classifiable = false;
        // Case-insensitive match of the type name against the ICS_classifiable_types preference
        // list; a missing list gives false.
        final String classifiableTypes[] = this.m_session.getPreferenceService().getStringArray(4,
                                                                                                        ICS_CLASSIFIABLE_TYPES,
                                                                                                        null);
        if (classifiableTypes != null)
        {
            for (final String classificationTypeName : classifiableTypes)
            {
                if (m_typeName.equalsIgnoreCase(classificationTypeName))
                {
                    classifiable = true;
                    break;
                }
            }
        }
        return classifiable;
    }

    public RevisionRuleCategory getRevisionNamingRuleCategory()
    {
        // None until the full initialize sets it.
        return m_ruleCategory;
    }

    @Override
    public boolean isLoaded()
    {
    	// Type objects always report themselves loaded, so getTCPropertiesViaSOA never drops them
    	// for being unloaded.
    	return true;
    }

    /**
     * Runs a remove-and-destroy operation and keeps its exception and error table.
     */
    private class RemoveDestroyProcess implements Runnable
    {
        /**
         * Set by run when the removal throws; null on success. Runnable.run cannot throw checked
         * exceptions, so the failure is kept here for the caller.
         */
        private TCException                 ie;
        /**
         * Error map from the array form; it stays null for the single-child form and when every
         * child was removed.
         */
        private Map<String,TCException>     errorTable;
        /**
         * The parent, relation and child inputs are fixed at construction; exactly one of
         * childComp and childrenComps is set.
         */
        private final TCComponent           parentComp;
        private final String                context;
        private final TCComponent           childComp;
        private final TCComponent[]  childrenComps;

        /**
         * Single-child form; the array field stays null.
         */
        private RemoveDestroyProcess(TCComponent parentCompImpl, final String context,
                                     TCComponent childCompImpl)
        {
            parentComp    = parentCompImpl;
            this.context   = context;
            childComp     = childCompImpl;
            childrenComps = null;
        }

        /**
         * Array form; the single-child field stays null.
         */
        private RemoveDestroyProcess(TCComponent parentCompImpl, final String context,
                                     TCComponent[] childCompImpls)
        {
            parentComp    = parentCompImpl;
            this.context   = context;
            childComp     = null;
            childrenComps = childCompImpls;
        }

        private TCException getDeleteException()
        {
            return ie;
        }

        private Map<String,TCException> getErrorTable()
        {
            return errorTable;
        }

        @Override
        public void run()
        {
            try
            {
                // A non-empty array uses the array form and keeps its error map; otherwise the
                // single-child form runs.
                if ((childrenComps != null) && (childrenComps.length > 0))
                {
                    errorTable = doRemoveAndDestroy(parentComp,
                                                     context,
                                                     childrenComps);
                }
                else
                {
                    doRemoveAndDestroy(parentComp,
                                       context,
                                       childComp);
                }
            }
            catch (TCException excep)
            {
                ie = excep;

                if (Debug.isOn("exception,tcexception,traceback"))
                   Debug.printStackTrace(excep);
            }
        }
    }
}
