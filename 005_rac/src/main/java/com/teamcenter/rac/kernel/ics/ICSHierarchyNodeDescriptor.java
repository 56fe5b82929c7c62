/*
 * Describes one node of a classification hierarchy (a group, class, view or sub class) by its
 * type, sub type, uid, id, name and its counts of instances, class children, views and sub
 * classes. The has... methods combine these counts to decide whether a node can be expanded. A
 * descriptor is built in one of four ways: from an id and name as a group, from a
 * semicolon-separated string parsed by splitDescriptor, from a service child record read by
 * splitDescriptor2, or by copying another descriptor. The alias names and their reload flag are
 * stored for callers to manage, and splitDescriptor2 clears the flag.
 */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.soaictstubs.ICSChildren_s;

public class ICSHierarchyNodeDescriptor
{
	/**
	 * Main kind tested by isGroup, isClass and isView: Group, Class or View. A sub class entry is
	 * stored with the View type.
	 */
	private String m_type;
	/**
	 * Finer kind, which isStorageClass and isSubClass test instead of m_type; this is how a
	 * SubClass is told apart from a plain View.
	 */
	private String m_subType;

	private String m_objectUid;
	private String m_id;
	private String m_name;

	private int m_instanceCount;
	private int m_viewCount;
	private int m_subClassCount;
	private int m_classChildrenCount;
	private String  m_iconImageTicket;
    private String  m_classImageTicket;
    /**
     * Set only by splitDescriptor2 or setNodeSubType. It differs from m_subType in that a plain
     * Class child is recorded as AbstractClass.
     */
    private String m_NodeSubType;
    private boolean m_isAliasNameReloaded = false;
    private String[] m_aliasNames;
	
	public static final String GROUP         = "Group";
	public static final String CLASS         = "Class";
	public static final String VIEW          = "View";

	public static final String STORAGECLASS  = "StorageClass";
	public static final String SUBCLASS      = "SubClass";
	
    public static final String ABSTRACTCLASS  = "AbstractClass";

	
	/**
	 * Builds a group node; the sub type stays null and all counts stay 0, so every count-based
	 * check reports no children.
	 */
	public ICSHierarchyNodeDescriptor(
		String id,
		String name)
	{
		m_id     = id;
		m_name   = name;
		m_type    = GROUP;
	}
	
	public ICSHierarchyNodeDescriptor(
		String input)
	{
		splitDescriptor(input);
	}

	public ICSHierarchyNodeDescriptor(
		ICSChildren_s children) throws TCException
	{
		splitDescriptor2(children);
	}


	public ICSHierarchyNodeDescriptor(
		ICSHierarchyNodeDescriptor desc)
	{
		m_type        = desc.getType();
		m_subType     = desc.getSubType();
		m_objectUid   = desc.getUid();
		m_id          = desc.getId();
		m_name        = desc.getName();
		m_instanceCount = desc.getInstanceCount();
		m_viewCount     = desc.getViewCount();
		m_subClassCount = desc.getSubClassCount();
		m_classChildrenCount = desc.getClassChildrenCount();
	}
	
	
	public void setType(String type)
	{
		m_type = type;
	}
	
	public String getType()
	{
		return m_type;
	}

	
	public String getSubType()
	{
		return m_subType;
	}
	
	
	public void setSubType(String type)
	{
		m_subType = type;
	}
	
    public String getNodeSubType()
    {
        return m_NodeSubType;
    }

    public void setNodeSubType(String subType)
    {
        m_NodeSubType = subType;
    }
    
	public boolean isGroup()
	{
		return m_type.equals(GROUP);
	}
	
	
	public boolean isClass()
	{
		return m_type.equals(CLASS);
	}
	

	public boolean isView()
	{
		return m_type.equals(VIEW);
	}
	

	public boolean isStorageClass()
	{
		return m_subType.equals(STORAGECLASS);
	}
	

	public boolean isSubClass()
	{
		return m_subType.equals(SUBCLASS);
	}
	

	/**
	 * Returns TRUE if this is a class and has subClasses. false otherwise
	 */
	public boolean isSMLClass()
	{
		return m_type.equals(CLASS) && m_subClassCount > 0;
	}
	
	public String getId()
	{
		return m_id;
	}
	

	public void setId(String id)
	{
		m_id = id;
	}
	

	public String getUid()
	{
		return m_objectUid;
	}
	

	public void setUid(String uid)
	{
		m_objectUid = uid;
	}
	

	public String getName()
	{
		return m_name;
	}
	

	public void setName(String name)
	{
		m_name = name;
	}
	

	public int getInstanceCount()
	{
		return m_instanceCount;
	}
	

	public void setInstanceCount(int count)
	{
		m_instanceCount = count;
	}
	

	public int getViewCount()
	{
		return m_viewCount;
	}
	

	public int getSubClassCount()
	{
		return m_subClassCount;
	}
	

	/**
	 * Sums the counts that may hold children, adding views only when showViews is set. Example: 0
	 * class children, 0 sub classes and 2 views give true with showViews and false without it.
	 */
	public boolean hasChildren(boolean showViews)
	{
		if (showViews)
		{
			return m_classChildrenCount + m_subClassCount + m_viewCount > 0;
		}
		else
		{
			return m_classChildrenCount + m_subClassCount > 0;
		}
	}
	

	public int getClassChildrenCount()
	{
		return m_classChildrenCount;
	}
	

	public void setClassChildrenCount(int count)
	{
		m_classChildrenCount = count;
	}
	
	public  String  getIconImageTicket()
	{
		return  m_iconImageTicket;
	}

	public  String  getClassImageTicket()
	{
		return  m_classImageTicket;
	}
	
	public String[] getAliasNames()
	{
	    return m_aliasNames;
	}
	
	public void setAliasNames( String[] aliasNames)
	{
	    m_aliasNames = aliasNames;
	}
	
	public void setReloadFlag(boolean isReloaded)
	{
	    m_isAliasNameReloaded = isReloaded;
	}
	
	public boolean isAliasNameReloaded()
	{
	    return m_isAliasNameReloaded;
	}

	/**
	 * Unlike hasChildren, a View node reports no children whatever its counts; any other node sums
	 * all three counts.
	 */
	public boolean hasAnyChildren()
	{
		if ( m_type.equals(VIEW))
		{
			return false;
		}
		else
		{
			return m_viewCount + m_subClassCount + m_classChildrenCount > 0;
		}
	}
	
	/**
	 * Same as hasAnyChildren but leaves views out, so a class whose only children are views gives
	 * false.
	 */
	public boolean hasAnyNoneViewChildren()
	{
		if ( m_type.equals(VIEW))
		{
			return false;
		}
		else
		{
			return m_subClassCount + m_classChildrenCount > 0;
		}
	}

	/**
	 * Not guarded by type: a View node still returns its sub class count plus its class children
	 * count.
	 */
	public int getNoneViewChildrenCount()
	{
		return m_subClassCount + m_classChildrenCount;
	}
	

	/**
	 * Parses type;uid;id;name;instances;classChildren;views;subClasses; and every field, the last
	 * included, must end with ';', because each step cuts at the next semicolon and the counts go
	 * through Integer.parseInt. Example: Class;u1;C100;Bolts;5;2;1;0; gives type and sub type
	 * Class, uid u1, id C100, name Bolts, 5 instances, 2 class children, 1 view and 0 sub classes.
	 */
	private void splitDescriptor(
		String input)
	{
		int         index;
		String          type;
		
		index = input.indexOf(';');
		type  = input.substring(0, index);
		
		// StorageClass and Class both map to the Class type, and SubClass maps to View with its
		// own sub type. A type that matches none of these leaves both fields as they were.
		if (type.equals(STORAGECLASS))
		{
			m_type    = CLASS;
			m_subType = STORAGECLASS;
		}
		else
		if (type.equals(CLASS))
		{	
			m_type    = CLASS;
			m_subType = CLASS;
		}
		else
		if (type.equals(GROUP))
		{	
			m_type    = GROUP;
			m_subType = GROUP;
		}
		else
		if (type.equals(VIEW))
		{	
			m_type    = VIEW;
			m_subType = VIEW;
		}
		else
		if (type.equals(SUBCLASS))
		{	
			m_type    = VIEW;
			m_subType = SUBCLASS;
		}
		
		// Each step drops the field just read plus its ';', so the next indexOf finds the end of
		// the following field.
		input = input.substring(index + 1);
		index = input.indexOf(';');
		m_objectUid  = input.substring(0, index);
		
		input = input.substring(index + 1);
		index = input.indexOf(';');
		m_id  = input.substring(0, index);
		
		input = input.substring(index + 1);
		index = input.indexOf(';');
		m_name  = input.substring(0, index);
		
		input = input.substring(index + 1);
		index = input.indexOf(';');
		m_instanceCount = Integer.parseInt(input.substring(0, index));
		
		input = input.substring(index + 1);
		index = input.indexOf(';');
		m_classChildrenCount = Integer.parseInt(input.substring(0, index));
		
		input = input.substring(index + 1);
		index = input.indexOf(';');
		m_viewCount = Integer.parseInt(input.substring(0, index));
		
		input = input.substring(index + 1);
		index = input.indexOf(';');
		m_subClassCount = Integer.parseInt(input.substring(0, index));
	}


	/**
	 * Reads the same data from a service child record rather than a string, and also sets the node
	 * sub type and both image references and clears the alias reload flag.
	 */
	private void splitDescriptor2(
		ICSChildren_s children) throws TCException
	{
		try
		{ 
			String childtype = children.childtype;
			
			if (childtype.equals(STORAGECLASS))
			{
				m_type    = CLASS;
				m_subType = STORAGECLASS;
				m_NodeSubType = ICSHierarchyNodeDescriptor.STORAGECLASS;
			}
			else if (childtype.equals(CLASS))
			{	
				m_type    = CLASS;
				m_subType = CLASS;
				m_NodeSubType = ABSTRACTCLASS;
			}
			else if (childtype.equals(GROUP))
			{	
				m_type    = GROUP;
				m_subType = GROUP;
				m_NodeSubType = GROUP;
			}
			else if (childtype.equals(VIEW))
			{	
				m_type    = VIEW;
				m_subType = VIEW;
				m_NodeSubType = VIEW;
			}
			else if (childtype.equals(SUBCLASS))
			{	
				m_type    = VIEW;
				m_subType = SUBCLASS;
				m_NodeSubType = ICSHierarchyNodeDescriptor.SUBCLASS;
			}
			
			m_objectUid = children.childtag;
			m_id        = children.childId;
			m_name      = children.childName;
			m_instanceCount = children.childInstanceCount;
			m_viewCount = children.childViewCount;
			m_subClassCount = children.childSubClassCount;
			m_classChildrenCount = children.childClassChildrenCount;
			m_iconImageTicket = children.iconImageTicket;
			m_classImageTicket = children.classImageTicket;
			m_isAliasNameReloaded = false;
		}

		catch (Exception e)
		{
			// Any failure while reading the record, such as a null childtype, is rethrown as a
			// TCException carrying the original exception's text.
			throw new TCException("splitDescriptor2( children )\n" + e);
		}
			
	}

}
