package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.TCClassHolder;
import com.teamcenter.soaictstubs.longSeq_tHolder;
import com.teamcenter.soaictstubs.stringSeq_tHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;
import com.teamcenter.soaictstubs.uidValueSeq_tHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

@Deprecated
@SuppressWarnings("rawtypes")
public class TCClass implements Comparable
{
    private static final Logger logger = Logger.getLogger(TCClass.class);
    private final Map<String, TCComponentType[]> typesCache = new HashMap<String, TCComponentType[]>();
	
	static
	{
		// Turns on debug logging for this class when the "class" debug switch is on, unless debug
		// is already enabled.
		if(!logger.isDebugEnabled() && Debug.isOn("class"))
			logger.setLevel(Level.DEBUG);
	}
		
	public static final int POM_char = 2001;
	public static final int POM_date = 2002;
	public static final int POM_double = 2003;
	public static final int POM_float = 2004;
	public static final int POM_int = 2005;
	public static final int POM_logical = 2006;
	public static final int POM_short = 2007;
	public static final int POM_string = 2008;
	public static final int POM_typed_reference = 2009;
	public static final int POM_untyped_reference = 2010;
	public static final int POM_external_reference = 2011;
	public static final int POM_note = 2012;
	public static final int POM_long_string = 2013;
	
	// attribute options flags
	public static final int POM_has_initial_value = 0x1; /* Attribute has an initial value */
	public static final int POM_has_lowerbound = 0x2; /* Attribute has a lower value bound */
	public static final int POM_has_upperbound = 0x4; /* Attribute has a upper value bound */
	public static final int POM_is_classvariable = 0x8; /* Attribute is a class level variable */
	public static final int POM_is_unique = 0x20; /* Attribute value is unique */
	public static final int POM_null_is_valid = 0x40; /* Attribute may have NULL value */
	public static final int POM_cannot_be_frozen = 0x80; /* Attribute is never frozen - must round trip to disk */
	public static final int POM_public_read = 0x100; /* Attribute can be read without owning class method */
	public static final int POM_public_write = 0x200; /* Attribute can be written without owning class method*/
	public static final int POM_transient = 0x400; /* Attribute is transient and will not be exported */
	public static final int POM_attr_is_candidate_key = 0x800; /* Attribute can be used as a primary key on export*/
	public static final int POM_attr_follow_on_export = 0x1000; /* Attribute must be followed on export */
	public static final int POM_attr_export_as_string = 0x2000; /* Always export the attribute as string */
	public static final int POM_attr_ignore_export_errors = 0x4000;
	public static final int POM_attr_may_not_be_stubbed = 0x8000;
	public static final int POM_attr_no_pom_backpointer = 0x10000;
		
	/*
 	 * Aggregated Options
 	 */
	public static final int POM_public = (POM_public_read | POM_public_write); 
	/**
	 * Also used by getAllTypeAttributes to mean "no type filter".
	 */
	public static final int POM_array_attr = -1;
	public static final int POM_singular_attr = 1;
	
    /**
     * Sentinel for a superclass that has been looked up and found not to exist. It keeps that case
     * apart from a null field, which means the superclass has not been looked up yet. Getters turn
     * it back into null.
     */
    protected static final TCClass EMPTY_CLASS = new TCClass(null, "");

	private com.teamcenter.soaictstubs.TCClass classStub;
	
    protected TCSession session;
	protected String classUid;
	protected String className;
	protected String classDisplayName;
	protected Map<String, TCAttribute> attributes; // keyed by attribute name
	protected TCClass[] subclasses;
	protected TCClass superclass;
	protected TCClassManager classManager;
	
	public TCClass()
	{
		this(null, null);
	}
	
	protected TCClass(String theClassUid, String theClassName, String theDisplayName, TCClass sc, TCClass[] subc)
	{
		classUid = theClassUid;
		className = theClassName;
		classDisplayName = theDisplayName;
		
		setRelationalClasses(sc, subc);
	}
	
	protected TCClass(String theClassUid, String theClassName)
	{
		this(theClassUid, theClassName, null, null, null);
	}

	/**
	 * Sets the cached superclass and, if given, the cached subclasses.
	 */
	protected void setRelationalClasses(TCClass sc, TCClass[] subc)
	{
		superclass = sc;
		
		if (subc != null)
			subclasses = subc;
	}
	
	public void setDisplayName(String theDisplayName)
	{
		classDisplayName = theDisplayName;
	}
	
	/**
	 * Method getClassName.
	 * 
	 * @return String
	 * @throws TCException
	 */
	public String getClassName() throws TCException
	{
		if (className != null)
			return className;

		try
		{
			StringHolder theName = new StringHolder();
			getStub().getClassName(theName);
			className = theName.value;
		}
		catch(Exception ex)
		{
			throw new TCException(ex);
		}
		
		return className;
	}

	/**
	 * Method getSuperClass.
	 * 
	 * @return TCClass
	 * @throws TCException
	 */
	public TCClass getSuperClass() throws TCException
	{
		if (superclass != null)
		{
			if (logger.isDebugEnabled())
				logger.debug("Class: "+toString()+" geting CACHED superclass: "+(superclass == EMPTY_CLASS ? "null" : superclass.toString()));

			return (superclass == EMPTY_CLASS ? null : superclass);
		}
		
		TCClass sclass = null;
		
		try
		{
			StringHolder theClass = new StringHolder();
			getStub().getSuperClass(theClass);
			sclass = classManager.getTCClass(theClass.value);
		}
		catch(Exception ex)
		{
			throw new TCException(ex);
		}
		
		// After this line superclass is never null, so later calls use the cache, even when there
		// is no superclass.
		superclass = (sclass == null ? (superclass = EMPTY_CLASS) : sclass);
	
		if (logger.isDebugEnabled())
			logger.debug("Class: "+toString()+" got superclass: "+(superclass == EMPTY_CLASS ? "null" : superclass.toString()));

		// Returns null, not EMPTY_CLASS, when there is no superclass.
		return sclass;
	}

	/**
     * Gets all levels of subclass definitions.
     * @return TCClass[]
     */
	public TCClass[] getAllSubClasses()
	{
		ArrayList v = new ArrayList();
		getAllSubClasses(this, v);
		// Returns null, not an empty array, when there are no subclasses. The class itself is
		// never included.
		if (!v.isEmpty())
			return (TCClass[]) v.toArray(new TCClass[v.size()]);
		else
			return null;
	}

	/**
	 * Depth-first: each class's direct subclasses are added before their own descendants. A class
	 * whose subclass lookup throws is skipped together with its subtree.
	 */
	private void getAllSubClasses(TCClass tcclass, ArrayList listofclassList)
	{
		TCClass[] classlist = null;

		try
		{
			classlist = (tcclass != null ? tcclass.getSubClasses() : null);
		}
		catch (Exception e)
		{
		}
		
		if(classlist == null)
			return;

		Utilities.addElements(listofclassList, classlist);
		if (classlist != null)
			for (TCClass tcclass1 : classlist)
				getAllSubClasses(tcclass1, listofclassList);
		else
			return;
	}

	/**
	 * Method getSubClasses.
	 * 
	 * @return TCClass[]
	 * @throws TCException
	 */
	public TCClass[] getSubClasses() throws TCException
	{
		if(subclasses != null)
		{
			int length = subclasses.length;
			TCClass[] duplicate = new TCClass[length];
			System.arraycopy(subclasses, 0, duplicate, 0, length);
			
			if (logger.isDebugEnabled())
				logger.debug("Class: "+toString()+" geting CACHED subclasses: "+length);

			// Hands out a copy so callers cannot change the cached array.
			return duplicate;				
		}
		
		TCClass[] classList = null;
		
		try
		{
			uidSeqValue_uHolder allsubclasses = new uidSeqValue_uHolder();
			
			getStub().getSubClasses(allsubclasses);
			String[] uids = allsubclasses.value.seqValue();
			
			classList = new TCClass[uids.length];
			
			for (int idx = 0; idx < uids.length; idx++)
			{
				classList[idx] = classManager.getTCClass(uids[idx]);
			}
					
		}
		catch (Exception ex)
		{
			throw new TCException(ex);
		}

		// cache a private copy of the subclasses
		int length = classList.length;
		// The cache keeps its own copy, so changes to the returned array do not reach it.
		subclasses = new TCClass[length];
		System.arraycopy(classList, 0, subclasses, 0, length);
		
		// Each fetched subclass records this class as its superclass, unless it already has one,
		// since setSuperClass sets it only once.
		for (int i = 0; i < length; i++)
			classList[i].setSuperClass(this);
		
		if (logger.isDebugEnabled())
			logger.debug("Class: "+toString()+" got subclasses: "+length);
		
		return classList;
	}

    /**
     * @return TCComponentType[]
     * @throws TCException
     */
	public TCComponentType[] getTypes() throws TCException
	{
        if (className == null)
            className = getClassName();
        
        // Types are cached per class name; an empty array is stored for none, so a class without
        // types is not queried again.
        TCComponentType[] ctypes = typesCache.get(className);
        if (ctypes == null)
        {
            ctypes = session.getTypeService().getTypes(className);
            if (ctypes == null)
                ctypes = new TCComponentType[0];
            typesCache.put(className, ctypes);
        }

        return ctypes;
	}

    /**
     * get all achievable types of the subclasses of the given class
     * use cached class and type
     * 
     * @param className
     * @return 
     */
	public static TCComponentType[] getAllTypes(TCSession session, String className)
	{
		if(session == null || className == null || className.trim().length() < 1)
			return null;

		TCComponentType[] types = null;
				
		try
		{
			TCClass theClass = session.getClassService().find(className);
			// Only descendants contribute types, not the named class itself. The result is null
			// when there are none.
			TCClass[] descendants = theClass.getAllSubClasses();
			
			for (int idx = 0; descendants != null && idx < descendants.length; idx++)
			{
				types = (TCComponentType[]) Utilities.combineArray(descendants[idx].getTypes(), types);
			}				
		}
		catch (Exception ex)
		{
			// return what was collected so far
		}
		
		return types;
	}

	/**
	 * Method getTCAttribute.
	 * 
	 * @param theAttributeName
	 * @param flag
	 * @return TCAttribute
	 * @throws TCException
	 */
	public TCAttribute getTCAttribute(String theAttributeName, boolean flag) throws TCException
	{
		TCAttribute theAttribute = null;

		// get or create the attribute map
		if (attributes == null)
		    getTCAttributes(); // this will populated the attribute map

		// return the cached attribute if this class defines it
		if (attributes.containsKey(theAttributeName))
			return attributes.get(theAttributeName);

		// get the parent
		TCClass parent = getSuperClass();

		// delegate to the parent
		if (parent != null)
			return parent.getTCAttribute(theAttributeName, flag);

		// Only the root class reaches here; every other class delegated to its superclass above.
		// With flag false, a name cached nowhere in the chain yields null without a server call.
		if (flag)
		{
			// neither this class nor a parent has it cached, ask the server
			ArrayList list = new ArrayList(1);
			list.add(theAttributeName);
			theAttribute = ((TCAttribute) getClassAttributesInfo(list).get(0));
		}
		
		return theAttribute;
	}

	/**
	 * Method getTCAttribute.
	 * 
	 * @param theAttributeName
	 * @return TCAttribute
	 * @throws TCException
	 */
	public TCAttribute getTCAttribute(String theAttributeName) throws TCException
	{
		return getTCAttribute(theAttributeName, true);
	}
	
	/**
	 * Method findTCAttribute.
	 * 
	 * @param theAttributeName
	 * @return TCAttribute
	 * @throws TCException
	 */
	public TCAttribute findTCAttribute(String theAttributeName) throws TCException
	{
		return getTCAttribute(theAttributeName, false);
	}

	/**
	 * Exception: If there is an error when obtaining the attributes.
	 * 
	 * Method getTCAttributes.
	 * 
	 * @param theAttributeName
	 * @return List
	 * @throws TCException
	 */
	public List<TCAttribute> getTCAttributes(String theAttributeName) throws TCException
	{
		// Wraps the single name for the list version, so the same cache, superclass and server
		// lookup order applies.
		ArrayList list = new ArrayList(1);
		list.add(theAttributeName);
		return getTCAttributes(list);
	}

	/**
	 * Method getTCAttributes.
	 * 
	 * @param names
	 * @return List
	 * @throws TCException
	 */
	public List<TCAttribute> getTCAttributes(List<String> names) throws TCException
	{
		TCClass parent = null;
			
		if(attributes == null) // lazy load attributes map
			getTCAttributes();
		
		// Get all cached, and only fetch uncached
		List<TCAttribute> classAtts = new ArrayList();
		List neededAtts = new ArrayList();
		
		// put all class attributes in one list
		Iterator it = names.iterator();
		while(it.hasNext())
		{
		    String attName = (String)it.next();
		    if(attributes.containsKey(attName))
		        classAtts.add(attributes.get(attName));
		    else
		        neededAtts.add(attName);
		}
		
		// if I have them all, return
		if(neededAtts.isEmpty())
		        return classAtts;
		
		// get needed attributes from parent
		parent = getSuperClass();
		if(parent != null)
		{
			classAtts.addAll(parent.getTCAttributes(neededAtts));
			return classAtts;
		}

		// base case
		List attrs = getClassAttributesInfo(neededAtts);
		classAtts.addAll(attrs);
		
		return classAtts;	
	}

	/**
	 * Method getTCDisplayableAttributes.
	 * 
	 * @return List
	 * @throws TCException
	 */
	public List<TCAttribute> getTCDisplayableAttributes() throws TCException
	{
		stringSeq_tHolder as = new stringSeq_tHolder();
		stringSeq_tHolder ads = new stringSeq_tHolder();
		longSeq_tHolder ats = new longSeq_tHolder();
		longSeq_tHolder bsize = new longSeq_tHolder();
		uidSeq_tHolder ocn = new uidSeq_tHolder();
		uidSeq_tHolder ac = new uidSeq_tHolder();
		longSeq_tHolder bitflags = new longSeq_tHolder();
		longSeq_tHolder bo = new longSeq_tHolder();
		
		try	
		{
			getStub().getAllDisplayableClassAttributes(as, ads, ats, bsize, ocn, ac, bitflags, bo);
		}
		catch(Exception ex)
		{
			throw new TCException(ex);
		}
		
		ArrayList alist = new ArrayList(as.value.length);
	
		for (int idx = 0; idx < as.value.length; idx++)
		{
			String ocnstr = ocn.value[idx];
			TCClass ocnTCClass = null;
			
			// This call marks a missing class uid with an empty string, not null as in
			// getTCAttributes.
			if(ocnstr.length() > 0)
				ocnTCClass = classManager.getTCClass(ocnstr);
			
			String acstr = ac.value[idx];
			TCClass acTCClass = null;
			
			if(acstr.length() > 0)
				acTCClass = classManager.getTCClass(acstr);
				
			alist.add(new TCAttribute(this, as.value[idx], ads.value[idx], ats.value[idx], bsize.value[idx], 
			        ocnTCClass, acTCClass, bitflags.value[idx], bo.value[idx]));
		}
	
		return alist;
	}

	/**
	 * Method getTCAttributes.
	 * 
	 * @return List
	 * @throws TCException
	 */
	public List<TCAttribute> getTCAttributes() throws TCException
	{
		List theAttrsList = null;
		
		if(attributes != null)// map already populated
		{
		    // if map is populated return a mutable copy
		    List recycledAttrsList;
		    
		    // Returns a new list each time, so callers may change it without touching the cache.
		    if(attributes.isEmpty())
		        recycledAttrsList = new ArrayList(0);
		    else
		        recycledAttrsList = new ArrayList(attributes.values());
		    
		    return recycledAttrsList;
		}
		
		// The map is assigned before the server call, so a non-null map marks the attributes as
		// loaded. addTCAttribute below fills this same map.
		attributes = new HashMap();
		
		stringSeq_tHolder as = new stringSeq_tHolder();
		stringSeq_tHolder ads = new stringSeq_tHolder();
		longSeq_tHolder ats = new longSeq_tHolder();
		longSeq_tHolder bsize = new longSeq_tHolder();
		uidValueSeq_tHolder ocn = new uidValueSeq_tHolder();
		uidValueSeq_tHolder ac = new uidValueSeq_tHolder();
		longSeq_tHolder bitflags = new longSeq_tHolder();
		longSeq_tHolder bo = new longSeq_tHolder();
		
		try	
		{
			getStub().getAllClassAttributesInfo(as, ads, ats, bsize, ocn, ac, bitflags, bo);
			theAttrsList = new ArrayList(as.value.length);
			
			// Make List of class uids and load them all
			// to prevent multiple roundtrips thru cio cache into POM for each
			// separate class uid that does not exist in cache
			ArrayList uids = new ArrayList();
			for (int idx = 0; idx < as.value.length; idx++)
			{
				if(ocn.value[idx] != null)
				{
					String uid = ocn.value[idx];
					if(classManager.getCachedTCClassGivenUid(uid) == null)
						uids.add(uid);
				}
			}
			
			if(!uids.isEmpty())
				classManager.getTCClasses(uids);
			
			for (int idx = 0; idx < as.value.length; idx++)
			{
			    TCClass ocnTCClass = null;
			    TCClass acTCClass = null;
				
			    if(ocn.value[idx] != null)
				{
					String uid = ocn.value[idx];
					ocnTCClass = classManager.getTCClass(uid);
				}
				
				if(ac.value[idx] != null)
				{
				    String uid = ac.value[idx];
					acTCClass = classManager.getTCClass(uid);
				}
	
				TCAttribute ta = new TCAttribute(this, 
				        as.value[idx], ads.value[idx], ats.value[idx], bsize.value[idx], 
						ocnTCClass, acTCClass, bitflags.value[idx], bo.value[idx]);
				addTCAttribute(ta);
				
				theAttrsList.add(ta);
			}
		}
		catch(Exception ex)
		{
			attributes = null;
			throw new TCException(ex);
		}
		
		return theAttrsList;
	}

	public List<TCAttribute> getAllTCAttributes() throws TCException
	{
		return getAllTypeAttributes(POM_array_attr);
	}

	public List<TCAttribute> getAllTypeAttributes(int attrType) throws TCException
	{
		TCClass superclass = getSuperClass();
		List<TCAttribute> attributesList = getTCAttributes();
		List<TCAttribute> list = new ArrayList<TCAttribute>();

		if (superclass != null)
		{
			// The superclass is queried unfiltered, recursing to the root, and then filtered here.
			// Ancestor attributes therefore come before this class's own, and a shadowing child
			// attribute appears after the parent entry with the same name.
			List<TCAttribute> attributesX = superclass.getAllTCAttributes();

			for (TCAttribute attributeDesc : attributesX)
			{
				// attrType modulo 2000 compares only the base type code: POM_string 2008 and an
				// attribute type of 2008 both give 8. Any attrType of zero or less, such as
				// POM_array_attr (-1), turns filtering off.
				if (attrType > 0 && (attrType % 2000) != (attributeDesc.getAttributeType() % 2000)) // ignore type flattening
					continue;

				list.add(attributeDesc); // parent attributes, which CAN be shadowed by child attributes of the same name
			}
		}

		for (TCAttribute attributeDesc : attributesList)
		{
			if (attrType > 0 && (attrType % 2000) != (attributeDesc.getAttributeType() % 2000))
				continue;
			
			list.add(attributeDesc); // NOTE: may not have unique attributes due to child class shadowing
		}
		
		return list;
	}

	/**
	 * Method getAttributeInitialValue.
	 * 
	 * @param theAttributeName
	 * @return String
	 * @throws TCException
	 */
	public String getAttributeInitialValue(String theAttributeName) throws TCException
	{
		TCAttribute tca = getTCAttribute(theAttributeName);
        StringHolder sholder = new StringHolder();
		
		try
		{
			getStub().getAttributeInitialValue(tca.getAttributeName(), sholder);
		}
		catch(Exception ex)
		{
			throw new TCException(ex);
		}
			
		return sholder.value;
	}

	public String[] getAttributeBounds(String theAttributeName) throws TCException
	{
		TCAttribute tca = getTCAttribute(theAttributeName);
		StringHolder slowbound = new StringHolder();
		StringHolder supbound = new StringHolder();
		
		try
		{
			getStub().getAttributeBounds(tca.getAttributeName(), slowbound, supbound);
		}
		catch(Exception ex)
		{
			throw new TCException(ex);
		}
		
		// Lower bound first, then upper bound.
		return new String[] {slowbound.value, supbound.value};
	}
	
	/**
	 * Method toString.
	 * 
	 * @return String
	 */	
	public String toString()
	{
		String sname = classDisplayName;
		
		// Falls back to the class name when the display name is blank, and to an empty string when
		// the name lookup fails.
		if(sname == null || sname.trim().length() <= 0)
		{
			try
			{
				sname = getClassName();
			}
			catch(Exception ex)
			{
				sname = "";
			}
		}
		
		return sname;
	}

	/**
	 * Method addTCAttribute.
	 * 
	 * @param att
	 */
	void addTCAttribute(TCAttribute att)
	{
		String attName = att.getAttributeName();
		if (attributes == null)
			attributes = new HashMap();

		// The first attribute stored under a name is kept; a later one with the same name is
		// ignored.
		if (!attributes.containsKey(attName))
			attributes.put(attName, att);
	}

	/**
	 * Method removeTCAttribute.
	 * 
	 * @param att
	 */
	void removeTCAttribute(TCAttribute att)
	{
		String attName = att.getAttributeName();
		if ((attributes != null) && attributes.containsKey(attName))
			attributes.remove(attName);
	}
	
	void clearStub()
	{
		classStub = null;
	}

	/**
	 * Method initialize.
	 * 
	 * @param theSession
	 * @param clazz
	 * @param classuid
	 * @param cmanager
	 */
	void initialize(TCSession theSession, com.teamcenter.soaictstubs.TCClass clazz, String classuid, TCClassManager cmanager)
	{
		session = theSession;
		classStub = clazz;
		classUid = classuid;
		classManager = cmanager;
	}
	    
	/**
	 * Method getUid.
	 * 
	 * @return String
	 */
	public String getUid()
    {
        return classUid;
    }

	/**
	 * @param names
	 * @return List
	 * @throws TCException
	 */
	@SuppressWarnings({ "unchecked" })
	List<TCAttribute> getClassAttributesInfo(List<String> names) throws TCException
	{
		String[] attributeNames = null;
		// numFlat stays 0 for a null or empty names list. A one-slot array holding null is then
		// still sent, but no results are read and an empty list is returned.
		int numFlat = 0;
		
		if (names != null && !names.isEmpty())
		{
			int size = names.size();
			
			if (numFlat == 0)
				numFlat = size;
				
			attributeNames = new String[size];
			
			for (int idx = 0; idx < size; idx++)
				attributeNames[idx] = names.get(idx);
		}
		else
		{
			attributeNames = new String[1];
		}
		
		try
		{
			stringSeq_tHolder ads = new stringSeq_tHolder();
			stringSeq_tHolder as = new stringSeq_tHolder();
			longSeq_tHolder ats = new longSeq_tHolder();
			longSeq_tHolder bsize = new longSeq_tHolder();
			uidValueSeq_tHolder ocn = new uidValueSeq_tHolder();
			uidValueSeq_tHolder ac = new uidValueSeq_tHolder();
			longSeq_tHolder bitflags = new longSeq_tHolder();
			longSeq_tHolder bo = new longSeq_tHolder();
			getStub().getClassAttributesInfo(attributeNames, as, ads, ats, bsize, ocn, ac, bitflags, bo);

			List atList = new ArrayList(numFlat);

			// Reads exactly one result per requested name, so the stub must return arrays at least
			// as long as names.
			for (int idx = 0; idx < numFlat; idx++)
			{
				TCClass ocnTCClass = null;
				TCClass acTCClass = null;
				
				if(ocn.value[idx] != null)
				{
					String uid = ocn.value[idx];
					ocnTCClass = classManager.getTCClass(uid);
				}
				
				if(ac.value[idx] != null)
				{
					String uid = ac.value[idx];
					acTCClass = classManager.getTCClass(uid);
				}
					
				TCAttribute ta = new TCAttribute(this, as.value[idx], ads.value[idx],
						ats.value[idx], bsize.value[idx], ocnTCClass, acTCClass,
						bitflags.value[idx], bo.value[idx]);
				addTCAttribute(ta);
				
				atList.add(ta);
			}

			return atList;
		}
		catch(Exception ex)
		{
			throw new TCException(ex);
		}
		
	}

	/**
	 * @param name
	 * @return TCClass
	 * @throws TCException
	 */
	public TCClass createSubClass(String name) throws TCException
	{
		TCClass createdClass = null;
		try
		{
			TCClassHolder holder = new TCClassHolder();
			StringHolder suid = new StringHolder();
			getStub().createSubClass(name, suid, holder);
			createdClass = classManager.getTCClass(suid.value);
		}
		catch(Exception ex)
		{
			throw new TCException(ex);
		}
					
		// keep relational cache up to date
		createdClass.setSuperClass(this);
		
		// A subclass list that was never fetched stays null, so the next getSubClasses call
		// fetches the full list, including the new class.
		if (subclasses != null)
		{
			int size = subclasses.length;
			TCClass[] duplicate = new TCClass[size + 1];
			if(size > 0)
				System.arraycopy(subclasses, 0, duplicate, 0, size);
			duplicate[size] = createdClass;
			subclasses = duplicate;
			
			ArraySorter.sort(duplicate);
		}

		classManager.fireTCClassEvent(createdClass, 1);
		
		return createdClass;
	}

	/**
	 * @param subclassName
	 * @param attributeNames
	 * @param types
	 * @param attributeLengths
	 * @param superClasses
	 * @param attributeOptions
	 * @param bitflags
	 * @param initialValues
	 * @param lowerValues
	 * @param upperValues
	 * @return TCClass
	 * @throws TCException
	 */
	public TCClass createSubClassWithAttrs(String subclassName, String[] attributeNames, int[] types, int[] attributeLengths, 
			TCClass[] superClasses, int[] attributeOptions, int[] bitflags, String[] initialValues, String[] lowerValues, 
			String[] upperValues) throws TCException
	{
		TCClass createdClass = null;

		try
		{
			StringHolder suid = new StringHolder();
			String[] classIds = new String[attributeNames.length];

			// A superClasses array, when given, must be at least as long as attributeNames. A null
			// array or null entry sends a null class uid for that attribute.
			for (int idx = 0; idx < attributeNames.length; idx++)
				classIds[idx] = (superClasses != null && superClasses[idx] != null) ? superClasses[idx].classUid : null;		
					
			getStub().createSubClassWithAttrs(subclassName, attributeNames, types, attributeLengths, classIds, attributeOptions, 
					bitflags, initialValues, lowerValues, upperValues, suid);
			
			createdClass = classManager.getTCClass(suid.value);						
		}
		catch (Exception ex)
		{
			throw new TCException(ex);
		}

		// keep relation cache up to date
		createdClass.setSuperClass(this);
		
		// A subclass list that was never fetched stays null, so the next getSubClasses call
		// fetches the full list, including the new class.
		if (subclasses != null)
		{
			int size = subclasses.length;
			TCClass as[] = new TCClass[size + 1];

			if (size > 0)
				System.arraycopy(subclasses, 0, as, 0, size);
			
			as[size] = createdClass;
			subclasses = as;
			
			// Keeps the cached subclasses ordered by display string. A null on either side
			// compares as less.
			Arrays.sort(as, new Comparator()
				{
					public int compare(Object o1, Object o2)
					{
						TCClass c1 = (TCClass)o1;
						TCClass c2 = (TCClass)o2;
						
						if(c1 == null || c2 == null)
							return -1;
						
						String c1str = c1.toString();
						String c2str = c2.toString();
						
						return c1str.compareTo(c2str);
					}
				});
		}
		
		classManager.fireTCClassEvent(createdClass, 1);
		
		return createdClass;
	}

	/**
	 * Method addAttribute.
	 * 
	 * @param attname
	 * @param type
	 * @param bsize
	 * @param superClass
	 * @param bitflags
	 * @param bitoflags
	 * @return TCAttribute
	 * @throws TCException
	 */
	public TCAttribute addAttribute(String attname, int type, int bsize, TCClass superClass, int bitflags, int bitoflags)
			throws TCException
	{
		TCAttribute createdAttribute = null;
		try
		{
            String superClassUid = (superClass == null) ? null : superClass.classUid;
			getStub().addAttribute(attname, type, bsize, superClassUid, bitflags, bitoflags);
			// cache the new attribute
			createdAttribute = new TCAttribute(this, attname, attname, type, bsize, superClass, null, bitflags, bitoflags);
			addTCAttribute(createdAttribute);
		}
		catch (Exception ex)
		{
			throw new TCException(ex);
		}
		
		return createdAttribute;
	}

	/**
	 * Method removeAttribute.
	 * 
	 * @param attr
	 * @throws TCException
	 */
	public void removeAttribute(TCAttribute attr) throws TCException
	{
		try
		{
			getStub().removeAttribute(attr.getAttributeName());
			// drop it from the cache
			removeTCAttribute(attr);
		}
		catch (Exception ex)
		{
			throw new TCException(ex);
		}
	}

	/**
	 * Method setAttributeInitialValue.
	 * 
	 * @param attr
	 * @param theInitialValue
	 * @throws TCException
	 */
	public void setAttributeInitialValue(TCAttribute attr, String theInitialValue) throws TCException
	{
		try
		{
			getStub().setAttributeInitialValue(attr.getAttributeName(), theInitialValue);
		}
		catch (Exception ex)
		{
			throw new TCException(ex);
		}
	}

	/**
	 * Method setAttributeBounds.
	 * 
	 * @param attr
	 * @param slowbound
	 * @param supbound
	 * @throws TCException
	 */
	public void setAttributeBounds(TCAttribute attr, String slowbound, String supbound) throws TCException
	{
		try
		{
			getStub().setAttributeBounds(attr.getAttributeName(), slowbound, supbound);
		}
		catch(Exception ex)
		{
			throw new TCException(ex);
		}
	}

	/**
	 * Method setAttributeProperty.
	 * 
	 * @param attr
	 * @param bitflag
	 * @throws TCException
	 */
	public void setAttributeProperty(TCAttribute attr, int bitflag) throws TCException
	{
		try
		{
			getStub().setAttributeProperty(attr.getAttributeName(), bitflag);
		}
		catch(Exception ex)
		{
			throw new TCException(ex);
		}
	}

	/**
	 * Method resetAttributeProperty.
	 * 
	 * @param attr
	 * @param b
	 * @throws TCException
	 */
	public void resetAttributeProperty(TCAttribute attr, int b) throws TCException
	{
		try
		{
			getStub().resetAttributeProperty(attr.getAttributeName(), b);
		}
		catch(Exception ex)
		{
			throw new TCException(ex);
		}
	}

	/**
	 * Method setAttributeFlattening.
	 * 
	 * @param attr
	 * @param b
	 * @throws TCException
	 */
	public void setAttributeFlattening(TCAttribute attr, int b) throws TCException
	{
		try
		{
			getStub().setAttributeFlattening(attr.getAttributeName(), b);
		}
		catch(Exception ex)
		{
			throw new TCException(ex);
		}
	}

	/**
	 * Method save.
	 * 
	 * @throws TCException
	 */
	public void save() throws TCException
	{
		try
		{
			getStub().save();
		}
		catch(Exception ex)
		{
			throw new TCException(ex);
		}
	}

    /**
     * This method removes this class from the system and destroys the underlying
     * POM_class instance.
     * @throws TCException
     */	
	public void remove() throws TCException
	{
		try
		{
			// Caches are changed only after the server destroy succeeds, and the event is fired
			// only after the whole removal succeeds.
			getStub().destroy();
			
			if(superclass != null)
			    superclass.removeSubclass(this);

			classManager.removeTCClass(this);	
		}
		catch (Exception e)
		{
			throw new TCException(e);
		}

		classManager.fireTCClassEvent(this, 3);
	}

	/**
	 * Method removeSubclass.
	 * 
	 * @param sclass
	 */
	protected void removeSubclass(TCClass sclass)
    {
	    boolean removed = false;
	            
	    if(subclasses == null || subclasses.length <= 0)
	        return;
	   
	    String suid = sclass.getUid();
	    
        // The copy is trimmed one slot shorter only when the class to drop was in the list.
        int dsize = subclasses.length - 1;
        TCClass[] dupe = new TCClass[dsize + 1];
        
        // remove the class from its superclass cache
        for (int idx = 0, didx = 0; idx < subclasses.length; idx++)
        {
	        // Subclasses are matched by uid, not by reference.
	        if(!subclasses[idx].getUid().equals(suid))
	        {
	            dupe[didx++] = subclasses[idx];
	        } 
	        else
	        {
	            removed = true;
	        }
        }
        
        if (removed)
            subclasses = Arrays.copyOf(dupe, dsize);
        
        if (logger.isDebugEnabled() && !removed)
            logger.debug("WARNING: class: "+ toString() +" failed to remove its subclass: "+ sclass.toString());
    }
	
	protected void setSuperClass(TCClass spclass)
	{	    
	    // the superclass is only set once
	    if (superclass != null)
	        return;
	    
	    superclass = spclass;
	        
        if (logger.isDebugEnabled())
			logger.debug("Class: "+toString()+" seting superclass: "+(superclass == EMPTY_CLASS ? "null" : superclass.toString()));
	}
	
	protected com.teamcenter.soaictstubs.TCClass getStub() throws TCException
	{		
		// The stub is fetched lazily by uid; clearStub makes the next call fetch it again. Only
		// the cause's message is kept in the thrown exception.
		if (classStub == null)
		{
			try
			{		
				classStub = classManager.getFactory().getClassStub(classUid);
			}
			catch (Exception e)
			{
				throw new TCException(e.getMessage());
			}
		}
		
		return classStub;
	}

	public int hashCode()
	{
		// Requires a non-null classUid.
		return classUid.hashCode();
	}
	
	public boolean equals(Object theObject)
	{
		if(theObject instanceof TCClass)
			return isEquals(theObject);
		else
			return false;
	}

	public boolean isEquals(Object theObject)
	{
		if(theObject instanceof TCClass)
		{
			TCClass tcc = (TCClass)theObject;
			// Two classes are equal when their uids match or when their non-blank names match.
			if (classUid != null && tcc.classUid != null && tcc.classUid.equals(classUid)
					||
					className != null && className.trim().length() > 0 && tcc.className != null 
					&& className.equals(((TCClass)theObject).className))
			{
				return true;
			}
		}
		else
		if(theObject instanceof String)
		{
			String cname = (String)theObject;
			if(className != null && cname.equals(className))
				return true;
			else
				return false;
		}	
	
		return false;
	}

	/**
	 * Method isSubclass.
	 * 
	 * @param clazz
	 * @return boolean
	 */
	public boolean isSubclass(TCClass clazz)
	{
		TCClass[] lst = null;
		
		try
		{
			lst = getSubClasses();
		}
		catch(Exception ex)
		{
		// ignore
		}
		
		// Checks direct subclasses only, not deeper ones. A failed lookup gives false.
		boolean isSub = (lst == null ? false : Utilities.getIndex(lst, clazz) >= 0);
		
		if(logger.isDebugEnabled())
		    logger.debug("Class: "+toString()+" return subclass: "+clazz.toString()+" verdict: "+ (isSub ? "true" : "false"));
		
		return isSub;
	}

	/**
	 * @param aclazz
	 * @return boolean
	 */
	public boolean isDescendant(TCClass aclazz)
	{
		TCClass clazz = null;
		
		// With no cached superclass, all classes under POM_object are loaded first so the upward
		// walk can use cached links. A failed load is ignored and the walk still runs.
		if(superclass == null && session != null)
		{
		    if (logger.isDebugEnabled())
		        logger.debug("Class: "+toString()+" check isDescendant: "+aclazz.toString()+" loading all classes");

		    try
		    {
		        session.getClassService().loadAllClasses("POM_object");
		    }
		    catch(TCException tcex)
		    {
		        // ignore
		    }
		}
		
		boolean isDesc = false;
		clazz = aclazz;
		
		// Walks up the superclass chain from aclazz until this class is matched, or the chain ends
		// at null or EMPTY_CLASS. A failed superclass lookup ends the walk with a false verdict.
		while (true)
		{
			if (clazz != null && clazz != EMPTY_CLASS)
			{
				if (clazz == this || isEquals(clazz))
				{
					isDesc = true;
					break;
				}
				
				try
				{
					clazz = clazz.getSuperClass();
				}
				catch(TCException tcex)
				{
					clazz = null;
				}
			}
			else
			{
				break;
			}
		}
		
		if (logger.isDebugEnabled())
			logger.debug("Class: "+toString()+" check isDescendant: "+aclazz.toString()+" verdict: "+ (isDesc ? "true" : "false"));
		
		return isDesc;
	}
	
	public int compareTo(Object theClass)
	{
		if(theClass instanceof TCClass)
		{			
			// Orders by display string, the same text toString returns. Anything that is not a
			// TCClass compares as less.
			return toString().compareTo(theClass.toString());
		}
		else
			return -1;
	}
}
