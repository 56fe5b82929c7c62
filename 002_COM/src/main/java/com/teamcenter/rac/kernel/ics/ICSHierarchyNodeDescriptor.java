/*
 * Describes one node of a classification hierarchy: its kind, identifiers, name, child and
 * instance counts, image tickets and alias names. A node is filled from a ';'-separated descriptor
 * string, from an ICSChildren_s record, by copying another descriptor, or as a group from an id
 * and a name. Both parsers map the incoming type token to a main type and a subtype, counting
 * storage classes as classes and subclasses as views. The child predicates add up the three child
 * counts with views included or left out, and the alias names and their reload flag are kept
 * through separate setters.
 */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.soaictstubs.ICSChildren_s;

public class ICSHierarchyNodeDescriptor
{
	/**
	 * Main kind, GROUP, CLASS or VIEW after parsing; it stays null when the parsed token matches
	 * none of the constants, and isGroup, isClass, isView and the child predicates then throw
	 * NullPointerException.
	 */
	private String	m_type;
	/**
	 * Finer kind, which keeps STORAGECLASS and SUBCLASS apart from their main types.
	 */
	private String	m_subType;
	/**
	 * Set only by the ICSChildren_s path and setNodeSubType; it differs from m_subType for plain
	 * classes, which get ABSTRACTCLASS.
	 */
	private String	m_NodeSubType;
    private String  m_objectUid;
    
    private String  m_id;
    private String  m_name;

    private int     m_instanceCount;
    private int     m_viewCount;
    private int     m_subClassCount;
    private int     m_classChildrenCount;

    /**
     * Filled only from an ICSChildren_s record and null on the other paths.
     */
    private String  m_iconImageTicket;
    private String  m_classImageTicket;

    private String [] m_aliasNames;
    /**
     * setAliasNames does not change this flag; callers set it with setReloadFlag, and the
     * ICSChildren_s path resets it to false.
     */
    private boolean   m_isAliasNameReloaded = false;

    /**
     * Tokens compared with equals against the parser input and against m_type or m_subType.
     */
    public final static String GROUP         = "Group";
    public final static String CLASS         = "Class";
    public final static String VIEW          = "View";
    public final static String STORAGECLASS = "StorageClass";
    public final static String SUBCLASS     = "SubClass";
    public final static String ABSTRACTCLASS = "AbstractClass";

    /**
     * Creates a group node; m_subType stays null, so isStorageClass and isSubClass throw
     * NullPointerException until setSubType is called.
     */
    public ICSHierarchyNodeDescriptor( String id, String name )
    {
        this.m_id   = id;
        this.m_name = name;
		this.m_type = GROUP;
    }

    public ICSHierarchyNodeDescriptor( String descriptionString )
    {
        splitDescriptor( descriptionString );
    }

    public ICSHierarchyNodeDescriptor( ICSChildren_s children ) throws TCException
    {
        splitDescriptor2( children );
    }

    /**
     * Copies type, subtype, uid, id, name and the four counts; the node subtype, image tickets and
     * alias names stay null and the reload flag stays false.
     */
    public ICSHierarchyNodeDescriptor( ICSHierarchyNodeDescriptor nodeDescriptor )
    {
        m_type              = nodeDescriptor.getType();
        m_subType           = nodeDescriptor.getSubType();
        m_objectUid         = nodeDescriptor.getUid();
        m_id                = nodeDescriptor.getId();
        m_name              = nodeDescriptor.getName();

        m_instanceCount     = nodeDescriptor.getInstanceCount();
        m_viewCount         = nodeDescriptor.getViewCount();
        m_subClassCount     = nodeDescriptor.getSubClassCount();
        m_classChildrenCount= nodeDescriptor.getClassChildrenCount();
    }

    public void setType( String type )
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

    public void setSubType( String subType )
    {
        m_subType = subType;
    }
    
    public String getNodeSubType()
    {
        return m_NodeSubType;
    }

    public void setNodeSubType( String nodeSubType )
    {
        m_NodeSubType = nodeSubType;
    }
    
    public boolean isGroup()
    {
    	return m_type.equals( GROUP );
    }

    public boolean isClass()
    {
    	return m_type.equals( CLASS );
    }

    public boolean isView()
    {
    	return m_type.equals( VIEW );
    }

    public boolean isStorageClass()
    {
        return m_subType.equals( STORAGECLASS );
    }

    public boolean isSubClass()
    {
        return m_subType.equals( SUBCLASS );
    }


    /**
     * True only for a CLASS with at least one subclass; a storage class also has type CLASS, so it
     * qualifies when its count is positive.
     */
    public boolean isSMLClass()
    {
        if ( m_type.equals( CLASS ) && m_subClassCount > 0 )
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public String getId()
    {
        return m_id;
    }

    public void setId( String id )
    {
        this.m_id = id;
    }

    public String getUid()
    {
        return m_objectUid;
    }

    public void setUid( String uid )
    {
        m_objectUid = uid;
    }

    public String getName()
    {
        return m_name;
    }

    public void setName( String name )
    {
        m_name = name;
    }

    public int getInstanceCount()
    {
        return m_instanceCount;
    }

    public void setInstanceCount( int instanceCount )
    {
        this.m_instanceCount = instanceCount;
    }

    public int getViewCount()
    {
        return m_viewCount;
    }

    public void setViewCount( int viewCount )
    {
        this.m_viewCount = viewCount;
    }

    public int getSubClassCount()
    {
        return m_subClassCount;
    }

    public void setSubClassCount( int subClassCount )
    {
        this.m_subClassCount = subClassCount;
    }

    /**
     * The caller's permission decides whether views count: with it, class children, subclasses and
     * views are added up, and without it only the first two.
     */
    public boolean hasChildren( boolean isPermissionAllowedToShowViews )
    {
        if ( isPermissionAllowedToShowViews)
        {
            if ( ( m_classChildrenCount + m_subClassCount + m_viewCount ) > 0 )
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            if ( ( m_classChildrenCount + m_subClassCount  ) > 0 )
            {
                return true;
            }
            else
            {
                return false;
            }
        }
    }

    public int getClassChildrenCount()
    {
        return m_classChildrenCount;
    }

    public void  setClassChildrenCount( int classChildrenCount )
    {
        this.m_classChildrenCount = classChildrenCount;
    }

    public String getIconImageTicket()
    {
    	return m_iconImageTicket;
    }

    public String getClassImageTicket()
    {
    	return m_classImageTicket;
    }

    public String[] getAliasNames()
    {
        return m_aliasNames;
    }

    public void setAliasNames( String[] aliasNames )
    {
        this.m_aliasNames = aliasNames;
    }

    public void setReloadFlag( boolean value )
    {
        m_isAliasNameReloaded = value;
    }

    public boolean isAliasNameReloaded()
    {
        return m_isAliasNameReloaded;
    }
    //---------------------------------------------------------------
    //  get some ancestors information
    //---------------------------------------------------------------
    public boolean hasAnyChildren()
    {
        // SubClass nodes also have type VIEW, so they report no children whatever their counts.
        if ( this.m_type.equals( VIEW ) )
        {
            return false; //  no children below view
        }
        else if ( (this.m_viewCount + this.m_subClassCount + this.m_classChildrenCount) > 0 )
        {
            return true;
        }

        return false;
    }

    public boolean hasAnyNoneViewChildren()
    {
        if ( this.m_type.equals( VIEW ) )
        {
            return false; //  no children below view
        }
        else if ( ( this.m_subClassCount + this.m_classChildrenCount) > 0 )
        {
            return true;
        }

        return false;
    }

    /**
     * Unlike hasAnyNoneViewChildren, there is no VIEW check here, so a view node with counts still
     * returns their sum.
     */
    public int getNoneViewChildrenCount()
    {
        return (this.m_subClassCount + this.m_classChildrenCount);
    }

    /**
     * Every field, the last one included, must end with ';'; otherwise indexOf returns -1 and
     * substring throws StringIndexOutOfBoundsException. Example: "Class;u1;A1;Bolts;5;2;1;0;"
     * yields type and subtype CLASS, 5 instances, 2 class children, 1 view and 0 subclasses, and
     * any text after the eighth ';' is ignored. A non-numeric count throws NumberFormatException.
     */
    private void splitDescriptor( String string )
    {
        //----------------------------------------------------------------
        //  descriptor layout, ';'-separated:
        //      type;uid;id;name;instanceCount;classChildrenCount;
        //      viewCount;subClassCount;
        //----------------------------------------------------------------
        int index = string.indexOf( ';' );
        String temp = string.substring( 0, index );
        // An unknown token leaves m_type and m_subType unchanged, which on this constructor path
        // means null.
        if ( temp.equals( STORAGECLASS ) )
        {
            m_type      = CLASS;
            m_subType   = STORAGECLASS;
        }
        else if ( temp.equals( CLASS ) )
        {
            m_type      = CLASS;
            m_subType   = CLASS;
        }
        else if ( temp.equals( GROUP ) )
        {
            m_type      = GROUP;
            m_subType   = GROUP;
        }
        else if ( temp.equals( VIEW ) )
        {
            m_type      = VIEW;
            m_subType   = VIEW;
        }
        else if ( temp.equals( SUBCLASS ) )
        {
            m_type      = VIEW;
            m_subType   = SUBCLASS;
        }

        // Each step drops the field just read and its ';' before searching again, so fields are
        // read strictly in layout order.
        string = string.substring( index + 1 );
        index  = string.indexOf( ';' );
        temp   = string.substring( 0, index );
        m_objectUid = temp;

        string = string.substring( index + 1 );
        index  = string.indexOf( ';' );
        temp   = string.substring( 0, index );
        m_id = temp;

        string = string.substring( index + 1 );
        index  = string.indexOf( ';' );
        temp   = string.substring( 0, index );
        m_name = temp;

        string = string.substring( index + 1 );
        index  = string.indexOf( ';' );
        temp   = string.substring( 0, index );
        m_instanceCount = Integer.parseInt( temp );

        string = string.substring( index + 1 );
        index  = string.indexOf( ';' );
        temp   = string.substring( 0, index );
        m_classChildrenCount = Integer.parseInt( temp );

        string = string.substring( index + 1 );
        index  = string.indexOf( ';' );
        temp   = string.substring( 0, index );
        m_viewCount = Integer.parseInt( temp );

        string = string.substring( index + 1 );
        index  = string.indexOf( ';' );
        temp   = string.substring( 0, index );
        m_subClassCount = Integer.parseInt( temp );
    }

    /**
     * Uses the same type mapping as splitDescriptor and also sets m_NodeSubType; the counts and
     * tickets come straight from the record fields. Any exception, such as a NullPointerException
     * from a null childtype, is rethrown as a TCException carrying the original text.
     */
    private void splitDescriptor2( ICSChildren_s descriptionChildren ) throws TCException
    {
        try
        {
            String childtype         = descriptionChildren.childtype;

            if (childtype.equals( STORAGECLASS ))
            {
                m_type      = CLASS;
                m_subType   = STORAGECLASS;
                m_NodeSubType = STORAGECLASS;
            }
            else if (childtype.equals( CLASS ))
            {
                m_type      = CLASS;
                m_subType   = CLASS;
                m_NodeSubType = ABSTRACTCLASS;
            }
            else if (childtype.equals( GROUP ))
            {
                m_type      = GROUP;
                m_subType   = GROUP;
                m_NodeSubType = GROUP;
            }
            else if (childtype.equals( VIEW ))
            {
                m_type      = VIEW;
                m_subType   = VIEW;
                m_NodeSubType =VIEW;
            }
            else if (childtype.equals( SUBCLASS ))
            {
                m_type      = VIEW;
                m_subType   = SUBCLASS;
                m_NodeSubType = SUBCLASS;
            }

            m_objectUid         = descriptionChildren.childtag;
            m_id                = descriptionChildren.childId;
            m_name              = descriptionChildren.childName;

            m_instanceCount     = descriptionChildren.childInstanceCount;
            m_viewCount         = descriptionChildren.childViewCount;
            m_subClassCount     = descriptionChildren.childSubClassCount;
            m_classChildrenCount= descriptionChildren.childClassChildrenCount;

            m_iconImageTicket        = descriptionChildren.iconImageTicket;
            m_classImageTicket       = descriptionChildren.classImageTicket;

            // A newly loaded node is marked as not yet having reloaded its alias names.
            m_isAliasNameReloaded   = false;
        }
        catch ( Exception e ) 
        {
            throw new TCException( "splitDescriptor2( children )\n" + e );
        }
    }
}
