/*
 * Holds the editable client-side copy of one classification class or group definition and keeps it
 * in step with the server through the ICCSClass stub. Loading paths (load, create, saveAs, move,
 * copySubclassesToStorageClasses) call the stub and then loadInstanceValues, which splits the
 * returned header, labels, shared sites and attribute structures into fields. Storing reverses
 * this: storeInstanceValues builds header, label, site and attribute structures for
 * setAdminValues, then writes the template mappings. Most class properties live in the bit word
 * m_flags, which is decoded after each header load and encoded before it is read or sent.
 * Attributes sit in an array whose 1-based indexes addAttribute and removeAttribute keep
 * contiguous, and m_isModified makes create, copy and load refuse to run over unsaved edits.
 */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.TCAttribute;
import com.teamcenter.rac.kernel.TCClass;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCICSClass;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.ICCSClass;
import com.teamcenter.soaictstubs.ICCTException;
import com.teamcenter.soaictstubs.ICSAdminAttr_s;
import com.teamcenter.soaictstubs.ICSAdminAttr_sHolder;
import com.teamcenter.soaictstubs.ICSAdminHeader_s;
import com.teamcenter.soaictstubs.ICSAdminHeader_sHolder;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.icsLabelSeq_tHolder;
import com.teamcenter.soaictstubs.icsLabel_s;
import com.teamcenter.soaictstubs.icsadminattrSeqHolder;
import com.teamcenter.soaictstubs.pftMappingId_tHolder;
import com.teamcenter.soaictstubs.pftMappingNSeq_tHolder;
import com.teamcenter.soaictstubs.stringSeqValue_u;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;
import com.teamcenter.soaictstubs.stringSeq_tHolder;

import java.io.File;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.swing.AbstractListModel;

import org.apache.log4j.Logger;

// part of ICS-Framework

public class ICSAdminClass extends ICSAdminHierarchyObject
{
    /**
     * Used for error logging of stub and header failures and for the debug output of dump.
     */
    private final static Logger logger = Logger.getLogger(ICSAdminClass.class); 
     
    /**
     *  Non-metric class
     */
    public final static int NON_METRIC = 0x0001;

    /**
     *  Group class
     */
    public final static int GROUP = 0x0002;
    
    /**
     *  Unitsytem level
     */
    public final static int UNIT_SYSTEM = 0x0004;
    
    /**
     *  Abstract
     */
    public final static int ABSTRACT = 0x0010;
    
    /**
     *  Assembly
     */
    public final static int ASSEMBLY = 0x0020;
    
    /**
     *  Do not permit the creation of local ICOs from remotely opened information
     *  in the remote class.
     */
    public final static int PREVENT_REMOTE_ICOS    = 0x0200;

    /**
     *  System of measurement
     */
    public final static int SYS_OF_MEASUREMENT_METRIC = 0;
    /**
     * Codes 0, 1 and 2 are not flag bits; setSystemOfMeasurement maps them onto the NON_METRIC and
     * UNIT_SYSTEM bits and getSystemOfMeasurement maps the bits back.
     */
    public final static int SYS_OF_MEASUREMENT_NON_METRIC = 1;
    public final static int SYS_OF_MEASUREMENT_BOTH = 2;
    /**
     *  ICCS stub
     */
    private ICCSClass m_stub;
    
    /**
     *  Classification label
     */
    private String    m_name;
    
    /**
     *  Short name
     */
    private String    m_shortName;
    
   /**
    *  Array of possible parents
    */
    private String[] m_parents;
    
    /**
     *  Active parent
     */
    private String m_parent;

    /**
     *  Group of class if class is a subclass
     */
    private String    m_group;

    /**
     *  Type of class
     */
    private String    m_type;

    /**
     *  Graphical element class support
     */
    private String    m_graphic;

    /**
     *  Multi instance property
     */
    private boolean   m_isMultiInst;

    /**
     *  Inherited flags
     */
    private int       m_inheritedFlags;

    /**
     * The two user fields are copied one-to-one from and to the header structure's user1 and
     * user2.
     */
    private String    m_user1;
    private String    m_user2;
    /**
     * Alias names and their languages are parallel arrays: entry i of m_aliasNamesLanguage belongs
     * to entry i of m_aliasNames, as splitLabelDefinition fills them and getAdminLabels reads
     * them.
     */
    private String[] m_aliasNames;
    /**
     * Library names; an empty array is sent as the union's default state by getLibrarySeqValue.
     */
    private String[] m_library;
    private String[] m_aliasNamesLanguage;
    
    /**
     *  Attribute info
     */
    private int m_nAttr;
    /**
     * These counts come from the server header and decide in canRemove whether the class may be
     * deleted.
     */
    private int m_instanceCount;
    private int m_subclassCount;
    private int m_viewCount;

    /**
     * Stores the metric/nonmetric sys of measurement and sys of measurement prefernce value
     */
    private int m_icsSystemOfMeasurementPrefValue;
    
    /**
     *  Internal structuures
     */
    private ICSAdminClassAttribute m_attributes[];
    /**
     * Null means the print-template attribute mappings have not been fetched; getPFAttrMappings
     * loads and caches them on its first call.
     */
    private Vector                 m_pfAttrMappings = null;
    
    private TCSession m_session;
    private TCPreferenceService m_prefService;
   /**
    * Passed unchanged between the header's fnd0DependsOnConfig field and the getter and setter,
    * and printed by toString.
    */
   private String m_dependsOnConfig; 
    
    /**
     *  Publixc constructor
     */
    public ICSAdminClass( TCSession session, ICCSClass stub )
    {
        super( session, stub );
        m_session = session;
        m_stub = stub;
        m_prefService = m_session.getPreferenceService();
        // The ICS_unit_default preference is read once here; create applies the stored value
        // later, so preference changes after construction do not reach this instance.
        Integer sysOfMeasurementPref = m_prefService.getIntegerValue( "ICS_unit_default" );
		if(sysOfMeasurementPref != null)
		{
			m_icsSystemOfMeasurementPrefValue = sysOfMeasurementPref.intValue();
		}
		else
		{
			// A missing preference falls back to 0, the SYS_OF_MEASUREMENT_METRIC code.
			m_icsSystemOfMeasurementPrefValue = 0; 
		}
        
        return;
    }
    

    /**
     *  @see com.teamcenter.rac.kernel.ics.ICSHierarchyNode#getDefinitionType
     */
    public int getDefinitionType( )
    {
        // 0 = group node, 1 = class node
        return  isaGroup() ? 0 : 1;
    }
    
    
    /**
     *  @see com.teamcenter.rac.kernel.ics.ICSHierarchyNode#getId
     */
    public String getId( )
    {
        return  m_classId;
    }
    
    
    /**
     *  Get ics admin stub 
     */
    public ICCSClass getClassStub( )
    {
        return  ( m_stub );
    }
    
    
    /**
     *  AM specific method
     */
    public boolean isAMObject( )
    {
        return true;
    }
    
    
    /**
     *  AM specific method
     */
    public String getUid( )
    {
        // The class id doubles as the UID, so it is null until a class is loaded or created.
        return m_classId;
    }
    
    
    /**
     *  Clarify status of instance
     */
    public boolean isaGroup( )
    {
        if( (m_flags & GROUP) != 0 )
        {
            return  true;
        }

        return  false;
    }


    /**
     *  Clarify status of instance
     */
    public void setGroup( boolean state )
    {
        setFlag( GROUP, state );
    }


    /**
     *  Clarify status of instance
     */
    public boolean isEnglish( )
    {
        if( (m_flags & NON_METRIC) != 0 )
        {
            return  true;
        }

        return  false;
    }


    /**
     *  Clarify status of instance
     */
    public void setEnglish( boolean english )
    {
        setFlag( NON_METRIC, english );
    }

    
    /**
     *  Clarify status of instance; the ABSTRACT flag is stored inverted
     */
    public boolean isAbstract( )
    {
        // A clear ABSTRACT bit means abstract: m_flags 0x0010 gives false, m_flags 0x0000 gives
        // true.
        if( (m_flags & ABSTRACT) == 0 )
        {
            return  true;
        }

        return  false;
    }


    /**
     *  Clarify status of instance
     */
    public void setAbstract( boolean abstrct )
    {
        // The argument is inverted so that setAbstract(true) clears the bit, matching the reading
        // in isAbstract.
        setFlag( ABSTRACT, !abstrct );
    }

    
    /**
     *  Multi instance
     */
    public boolean isMultiInst()
    {
        return  m_isMultiInst;
    }


    /**
     *  Multi instance
     */
    public void setMultiInst( boolean multi )
    {
         m_isMultiInst  = multi;
    }


    /**
     *  Assembly
     */
    public boolean isAssembly()
    {
        if( (m_flags & ASSEMBLY ) != 0 )
        {
            return  true;
        }

        return  false;
    }


    /**
     *  Assembly
     */
    public void setAssembly( boolean assembly )
    {
         setFlag( ASSEMBLY, assembly );
    }

    public boolean isPreventRemoteICOs()
    {
    	// PREVENT_REMOTE_ICOS is tracked twice: in the class's own m_flags here and in
    	// m_inheritedFlags below, which the header supplies separately.
    	if((m_flags & PREVENT_REMOTE_ICOS) != 0)
    		return true;
    	
    	return false;
    }
    
    public void setPreventRemoteICOs(boolean value)
    {
    	setFlag(PREVENT_REMOTE_ICOS, value);
    }
    
    public boolean isPreventRemoteICOsInherited()
    {
    	if((m_inheritedFlags & PREVENT_REMOTE_ICOS) != 0)
    		return true;
    	
    	return false;
    }
    
    public void setPreventRemoteICOsInherited(boolean value)
    {
    	setInheritedFlag(PREVENT_REMOTE_ICOS, value);
    }
    
    /**
     *  Label of class
     */
    public String getName( )
    {
        return  m_name;
    }


    /**
     *  Label of class
     */
    public void setName( String name )
    {
        m_name = name;
        // A setter that marks the instance modified makes create, copy, load and
        // copySubclassesToStorageClasses throw until the edits are saved or the flag is reset.
        m_isModified = true;

        return;
    }


    /**
     *  getShortName
     */
    public String getShortName( )
    {
        return  m_shortName;
    }


    /**
     *  Label of class
     */
    public void setShortName( String name )
    {
        m_shortName = name;
        m_isModified = true;

        return;
    }

    
    /**
     * Sets or clears every bit of the mask in m_flags, so several bits can change at once, as in
     * the metric case of setSystemOfMeasurement. Example: m_flags 0x0003 with GROUP and false
     * becomes 0x0001. It does not mark the instance modified.
     */
    void setFlag( int flag, boolean enabled )
    {
        if( enabled )
        {
            m_flags |= flag;
        }
        else
        {
            m_flags &= ~flag;  
        }
        
        return;
    }
    
    
    /**
     * Same bit logic as setFlag, applied to m_inheritedFlags.
     */
    void setInheritedFlag( int flag, boolean enabled )
    {
        if( enabled )
        {
            m_inheritedFlags |= flag;
        }
        else
        {
            m_inheritedFlags &= ~flag;  
        }
        
        return;
    }
    
    
    /**
     * Replaces the caller's vector contents with the shared sites; a null vector returns false and
     * nothing is copied.
     */
    public boolean askSharedSites( Vector sites )
    {
        if( sites != null )
        {
            sites.removeAllElements();
            sites.addAll( m_sharedSites );
            
            return  true;
        }
        
        return  false;
    }
    
    
    /**
     * Replaces the shared sites and marks the instance modified; a null vector leaves them
     * unchanged and returns false.
     */
    public boolean setSharedSites( Vector sites )
    {
        if( sites != null )
        {
            m_sharedSites.removeAllElements();
            m_sharedSites.addAll( sites );
            m_isModified = true;
            
            return  true;
        }
        
        return  false;
    }
    
    
    /**
     * A non-empty class parent wins; only when m_parent is null or empty is the group id returned.
     */
    public String getParent( )
    {
        if( isParentAClass() )
        {
            return  m_parent;
        }
        
        return  m_group;
    }
    
    
    /**
     * Validates against the server before storing: the id must differ from this class id and
     * describeNode must report a group or a class. A group id goes to m_group, a class id to
     * m_parent, and the other field is left as it is, so getParent still returns an earlier
     * non-empty class parent. Any other outcome throws and leaves the instance unmodified; a null
     * parent fails at the equals call with NullPointerException.
     */
    public void setParent( String parent )
       throws TCException
    {
        boolean valid = false;
        
        if( !parent.equals( m_classId ) )
        {
            ICSHierarchyNodeDescriptor node = m_icsService.describeNode( parent, 0 );
            if( node != null )
            {
                valid = true;
            
                if( node.isGroup() )
                {
                    m_group = parent;
                } 
                else if( node.isClass() )
                {
                    m_parent = parent;
                }
                else
                {
                    valid = false;
                }        
            }
        }
        
        if( !valid )
        {
            throw  new TCException( "Invalid Value for Parent" );
        }

        m_isModified = true;
        return;
    }
    
    
    public String[] getParents( )
    {
        return  m_parents;
    }


    /**
     *  Type of class
     */
    public String getType( )
    {
        return  m_type;
    }


    /**
     *  Type of class
     */
    public void setType( String type )
    {
        m_type = type;
        m_isModified = true;

        return;
    }


    public String getGraphic( )
    {
        return  m_graphic;
    }


    public void setGraphic( String graphic )
    {
        m_graphic = graphic;
        m_isModified = true;
    }


    /**
     * m_flags is read only after encodeFlags, the same step toString and toHeaderStruct take
     * before using the flags.
     */
    public int getFlags( )
    {
        encodeFlags();
        
        return  m_flags;
    }


    /**
     *  Flags of class
     */
    public int getInheritedFlags( )
    {
        return  m_inheritedFlags;
    }


    public String getUser1( )
    {
        return  m_user1;
    }


    public void setUser1( String user1 )
    {
        m_user1 = user1;
        m_isModified = true;
    }


    public String[] getLibrary( )
    {
        return  m_library;
    }


    public void setLibrary( List<String> libraries )
    {
        // Copies the list into a new array; the list must not be null.
        m_library = libraries.toArray(new String[libraries.size()]);
        m_isModified = true;
    }

    
    public String getUser2( )
    {
        return  m_user2;
    }


    public void setUser2( String user2 )
    {
        m_user2 = user2;
        m_isModified = true;
    }

    
    public String[] getAliasNames( )
    {
        return  m_aliasNames;
    }


    /**
     * Rebuilds the alias array from the model elements' toString values; an empty model leaves
     * m_aliasNames null rather than an empty array. The language array is not touched, so it has
     * to be kept aligned through setLanguagesForAliasNames.
     */
    public void setAliasNames( AbstractListModel aliasNames )
    {
        m_aliasNames = null;
        
        int count = aliasNames.getSize();
        
        if( count > 0 )
        {
            m_aliasNames = new String[count];
            for( int index = 0; index < count; index++ )
            {
                m_aliasNames[index] = aliasNames.getElementAt(index).toString();
            }
            
            return;
        }
    }
    
    
    public String[] getLanguagesForAliasNames( )
    {
        return  m_aliasNamesLanguage;    
    }

    
    public void setLanguagesForAliasNames( Vector languages )
    {
        // Languages must follow the order of the alias names, because getAdminLabels pairs them by
        // index.
        m_aliasNamesLanguage = (String[]) languages.toArray( new String[languages.size()] );
    }


    /**
     *  Number of direct instances of this class
     */
    public int getInstanceCount( )
    {
        return  m_instanceCount;
    }


    /**
     *  Number of direct subclasses of this class
     */
    public int getSubclassCount( )
    {
        return  m_subclassCount;
    }


    /**
     *  Number of direct View classes filles with this class
     */
    public int getViewCount( )
    {
        return  m_viewCount;
    }
    
    
    public String askClassId( )
    {
        return  m_classId;
    }
    
    
    /**
     *  Get the AttributeManager-Rule for a SELECT on ICS-Class
     */
    public String getAMRuleArgument( int index ) {
    	// Index 3 gets a fixed rule; any other index selects by class id, e.g. class id ABC gives
    	// smlb0:cid=ABC.
    	if (3 == index)
    		return "icm0:eref=0";
    	
        return  "smlb0:cid=" + m_classId;
    }
    
    
    /**
     *  Does the instance have a real parent?
     */
    public boolean isParentAClass( )
    {
        // An empty string counts like null, so a class whose header has an empty parent is treated
        // as held only by its group.
        if( m_parent != null && m_parent.length() > 0 )
        {
            return  true;
        }
        
        return  false;
    }
    
    
    public ICSTemplateClassAttrMapping[] getPFAttrMappings()
    {
Debug.println( "G4M", "ICSAdminClass:   getPFAttrMapping()" );
            
        // The first call fetches from the server and caches the result; later calls reuse it until
        // initializeInstance sets the field back to null.
        if( m_pfAttrMappings == null )
        {
            m_pfAttrMappings = ICSTemplateClassAttrMapping.srvGetPFAttrMappings( this, m_stub, m_session );
        }
        
        int count = 0;
        
        // If the fetch returned null, the method falls through and returns an empty array, since
        // count stays 0.
        if( m_pfAttrMappings != null )
        {
            // A fresh array is returned, so callers cannot change the cached Vector through it.
            ICSTemplateClassAttrMapping[] retArray = new ICSTemplateClassAttrMapping[m_pfAttrMappings.size()];  
            return  (ICSTemplateClassAttrMapping[]) m_pfAttrMappings.toArray( retArray );
        }
        
        return  new ICSTemplateClassAttrMapping[count]; 
    }
    
    
    public int addPFAttrMapping( TCComponent pfMapping )
    {
Debug.println( "G4M", "ICSAdminClass:   addPFAttrMapping(" + pfMapping + ")" );

        // Only creates the list on first use; the result is the list's last index, so an empty
        // list yields -1.
        if( m_pfAttrMappings == null )
        {
            m_pfAttrMappings = new Vector();
        }

        return  m_pfAttrMappings.size()-1;
    }


    public void removePFAttrMapping( ICSTemplateClassAttrMapping pfMapping )
    {
    }
    
    
    public void initializeInstance( )
    {
        Debug.println( "ICS", "ICSAdminClass:   initializeInstance()" );

        // The superclass resets its own state first; the assignments below return this class's
        // fields to the unloaded state.
        super.initializeInstance();
        
        m_pomUID           =  "";
        m_classId          =  null;
        m_name             =  null;
        m_shortName        =  null;
        m_parents          =  null;
        m_parent           =  null;
        m_group            =  null;
        m_type             =  null;
        m_graphic          =  null;
        decodeFlags();
        m_isMultiInst      =  false;
        m_user1            =  null;
        m_user2            =  null;
        m_library          =  null;
        m_attributes       =  null;
        m_instanceCount    =  0;
        m_subclassCount    =  0;
        m_viewCount        =  0;
        // Clearing the mappings forces getPFAttrMappings to fetch them again.
        m_pfAttrMappings   =  null;

        return;
    }
    

    /**
     *  Creates an empty instance of an ICSAdminClass.
     *
     *  @param  group True for a group
     *  @throws TCException
     */
    public void create( String classId, String parentId, boolean group )
       throws TCException
    {
        Debug.println( "ICSAdminClass.create(" + classId + ", " + parentId + ", " + group + ")" );

        // Refuses to run over unsaved edits, because initializeInstance below would discard them.
        if( m_isModified )
        {
            throw  new TCException( "ICSAdminClass.create()" + "\n" + "---" + "\n" + "Instance Not Saved" );
        }
        
        try
        {
            // The server creates the class first; only then is local state reset and refilled from
            // the server.
            m_stub.create( classId, parentId );
            initializeInstance();
            loadInstanceValues();
            // Group and unit flags are applied after loadInstanceValues, because
            // splitHeaderDefinition overwrites m_flags with the server's value.
            setGroup( group );
    	    // Uses the preference value read in the constructor; for example a value of 1 sets
    	    // NON_METRIC and clears UNIT_SYSTEM.
    	    setSystemOfMeasurement(m_icsSystemOfMeasurementPrefValue);
            m_cursorCount = 1;
            m_cursorPosition = 1;
            
            // The new class stays in edit mode and is marked new and modified, so further create,
            // copy or load calls throw until it is saved.
            m_editMode = true;
            m_isModified = true;
            m_isNew = true;
            
            return;
        }
        catch (ICCTException icctExcept)
        {
            // Stub errors are logged with their stack trace and rethrown wrapped; any other
            // exception is reduced to its text in the message.
            logger.error( icctExcept.getClass().getName(), icctExcept );
            throw  new TCException( icctExcept );
        }
        catch (Exception exp)
        {
            throw  new TCException( "ICSAdminClass.create()" + "\n" + "---" + "\n" + exp );
        }
    }
    

    /**
     *  Copies the source class to a new class and returns the uid delivered by the server.
     *
     *  @throws TCException
     */
    public String copy( String classId, String newClassId, String parentId, int schemaType, String[] attachedClasses, String[] propnames )
       throws TCException
    {
        Debug.println( "ICSAdminClass.copy(" + classId + ", " + newClassId + ")" );

        if( m_isModified )
        {
            throw  new TCException( "ICSAdminClass.copy()" + "\n" + "---" + "\n" + "Instance Not Saved" );
        }
        
        try
        {
            StringHolder uid = new StringHolder();
            
            // The server performs the whole copy and reports the new UID through the holder; this
            // instance is neither reset nor reloaded.
            m_stub.copy( classId, newClassId, parentId, schemaType, attachedClasses, propnames, uid );
            
            return  uid.value;
        }
        catch (ICCTException icctExcept)
        {
            Debug.println( "ICS", "ICSAdminClass.create(" + classId + ", " + newClassId + ") " + icctExcept );
            throw  new TCException( icctExcept );
        }
        catch (Exception exp)
        {
            throw  new TCException( "ICSAdminClass.create()" + "\n" + "---" + "\n" + exp );
        }
    }
    

    /**
     *  Copies the subclasses of the source class to the storage class hierarchy of the
     *  target class and reloads this instance afterwards.
     *
     *  @throws TCException
     */
    public void copySubclassesToStorageClasses( String sourceClassIcs, String tageetClassIcs, int nbAttachments, String[] with, String[] withProps )
       throws TCException
    {
        Debug.println( "ICSAdminClass.copy(" + sourceClassIcs + ", " + tageetClassIcs + ")" );

        if( m_isModified )
        {
            throw  new TCException( "ICSAdminClass.copy()" + "\n" + "---" + "\n" + "Instance Not Saved" );
        }
        
        try
        {
           // After the server copy the instance is reset and reloaded, so its fields reflect what
           // the server now holds.
           m_stub.copySubclassesToStorageClasses( sourceClassIcs, tageetClassIcs, nbAttachments, with, withProps );

           initializeInstance();
           loadInstanceValues();
            
            return;
        }
        catch (ICCTException icctExcept)
        {
            Debug.println( "ICS", "ICSAdminClass.create(" + sourceClassIcs + ", " + tageetClassIcs + ") " + icctExcept );
            throw  new TCException( icctExcept );
        }
        catch (Exception exp)
        {
            throw  new TCException( "ICSAdminClass.create()" + "\n" + "---" + "\n" + exp );
        }
    }
    

    public void load( String classId )
       throws TCException
    {
        Debug.println( "ICS", "ICSAdminClass.load(" + classId + ")" );

        if( m_isModified )
        {
            throw new TCException( "ICSAdminClass.load()" + "\n" + "---" + "\n" + "Instance Not Saved" );
        }

        // The cached dataset is dropped only when a different class id is requested; reloading the
        // same id keeps it.
        if( m_classId == null || !m_classId.equals( classId ) )
        {
            m_dataset = null;
        }

        try
        {
            m_stub.load( classId );
            loadInstanceValues();
            
            getDataset( false );
 
            // A successful load leaves the instance clean and read-only: not in edit mode, not
            // modified, not new.
            m_editMode = false;
            m_isModified = false;
            m_isNew = false;
            m_cursorCount = 1;
            m_cursorPosition = 1;

            return;
        }
        catch (Exception exp)
        {
            // Every failure, including a TCException from the steps above, is wrapped in a new
            // TCException, and the mode flags keep their earlier values.
            throw  new TCException( exp );
        }
    }


    /**
     *  Read values from ICC
     */
    protected void loadInstanceValues( )
       throws TCException
    {
        Debug.println( "ICS", "ICSAdminClass:   loadInstanceValues()" );

        ICSAdminHeader_sHolder      header = new ICSAdminHeader_sHolder();
        icsLabelSeq_tHolder         labels = new icsLabelSeq_tHolder();
        icsadminattrSeqHolder       attributes = new icsadminattrSeqHolder();
        
        try
        {
            IntHolder aIntHolder = new IntHolder();
            stringSeq_tHolder aSiteHolder = new stringSeq_tHolder();
            pftMappingId_tHolder aIdHolder = new pftMappingId_tHolder();
            
            // One round trip fills all six holders: header, labels, access flags, shared sites,
            // default mapping id and attribute structures.
            m_stub.askAdminValues( header, labels, aIntHolder, aSiteHolder, aIdHolder, attributes );

            m_accessFlags = aIntHolder.value;
            // The header split comes first because it sets m_nAttr and m_classId, which the
            // attribute branch and its debug output below read.
            splitHeaderDefinition( header );
            splitLabelDefinition( labels );
            
            convertPftMappingId( aIdHolder.value );
            
            String sites[] = aSiteHolder.value;
            // Shared sites are replaced, not merged, so the list matches the server's.
            m_sharedSites.removeAllElements();

            for( String site : sites )
            {
                m_sharedSites.add( site );
            }
        }
        catch (Exception exp)
        {
            throw  new TCException( "loadInstance( Header )" + "\n" + exp );
        }

        // m_nAttr from the header decides whether attributes are built, while the array length
        // comes from the attribute sequence itself.
        if( m_nAttr > 0 )
        {
            try
            {
                m_attributes = new ICSAdminClassAttribute[attributes.value.length];

                ICSAdminAttr_s[] attrs = attributes.value;
               
                for( int inx4 = 0; inx4 < attributes.value.length; inx4++ )
                {
                    Debug.println( "ICS", "ICSAdminClass.loadInstanceValues( attr ) == " + attrs[inx4] ); 
                    // Attribute indexes are 1-based: the first structure becomes index 1, matching
                    // the numbering addAttribute and removeAttribute maintain.
                    m_attributes[inx4] = new ICSAdminClassAttribute( this, inx4+1, attrs[inx4] );
                }
            }
            catch (Exception exp)
            {
                throw  new TCException( "loadInstance( Attributes )" + "\n" + exp );
            }
        }
        else
        {
            m_attributes = null;
            
            Debug.println( "ICS", "loadInstanceValues: Class " + m_classId + "has no attributes" );
        }

        /*
         * Load PF-AttrMappings
         */
        try 
        {
            pftMappingNSeq_tHolder aHolder = new pftMappingNSeq_tHolder();
            // Template mappings come in a separate call and go to m_icsPFTSettings; a failure here
            // throws after header and attributes have already been replaced.
            m_stub.loadPFTMappings( aHolder );
            m_icsPFTSettings.setPftMappings( ICSTemplateMapping.toICSPFTMappings( aHolder.value ) );
        } 
        catch (ICCTException iccte)
        { 
            throw  new TCException( iccte );
        } 
        catch (Exception exp)
        { 
            throw  new TCException( exp );
        }

        return;
    }


    private void splitHeaderDefinition( ICSAdminHeader_sHolder header )
    {
        Debug.println( "ICS", "ICSAdminClass.splitHeaderDefinition( " + header + " )" );

        // Every failure inside is logged and swallowed, so a broken header leaves the fields
        // assigned up to the failing line and the caller carries on.
        try
        {
            m_pomUID               = header.value.pomUID;
            m_classId              = header.value.classId;
            m_parent               = header.value.parent;
            m_type                 = header.value.type;
            m_group                = header.value.group;
            m_name                 = header.value.name;
            m_shortName            = header.value.shortName;
            m_graphic              = header.value.graphic;
            m_flags                = header.value.flags;
            // decodeFlags runs right after the new flag word is assigned, before anything else
            // reads it.
            decodeFlags();
            m_inheritedFlags       = header.value.inheritedFlags;
            // The server sends multi-instance as an int; only 1 counts as true.
            m_isMultiInst          = (header.value.isMultiInst == 1);
            m_user1                = header.value.user1;
            m_user2                = header.value.user2;
            try
            {
                // Reading the union's sequence throws NoSuchElementException when it is in its
                // default state, which the catch turns into an empty array.
                m_library          = header.value.fnd0library.seqValue();
            }
            catch (NoSuchElementException nseLibrary)
            {
                // A union in its default state carries an empty library list.
                m_library          = new String[0];
            }
            m_nAttr                = header.value.nAttr;
            m_instanceCount        = header.value.instanceCount;
            m_subclassCount        = header.value.subclassCount;
            m_viewCount            = header.value.viewCount;
            setOwningSite( header.value.owningSite );
            // The server's value is narrowed to a byte.
            m_shareHierarchy			= (byte) header.value.shareHierarchy;
      		m_dependsOnConfig		= header.value.fnd0DependsOnConfig ;
        }
        catch (NoSuchElementException nseExcept)
        {
            logger.error( nseExcept.getClass().getName(), nseExcept );
        }
        catch (Exception exp)
        {
            logger.error( exp.getClass().getName(), exp );
        }

        return;
    }
    

    private void splitLabelDefinition( icsLabelSeq_tHolder labelSeqHolder )
    {
        icsLabel_s[] labels = labelSeqHolder.value;
        Vector aliasNames = new Vector();
        Vector aliasNamesLanguages = new Vector();
            
        for( icsLabel_s label : labels )
        {
            // Only labels of type "Alias" are kept. A null label is skipped together with its
            // language, so the two arrays stay index-aligned.
            if( "Alias".equals( label.type ) )
            {
                // A label of type Alias with a null text is dropped together with its language.
                String labelName = label.label;
                if( labelName != null )
                {
                    aliasNames.add( labelName );
                    String labelLang = label.language;
                    aliasNamesLanguages.add( labelLang );
                }
            }
        }
        // No alias labels yield empty arrays, not null.
        m_aliasNames = (String[]) aliasNames.toArray( new String[aliasNames.size()] );
        m_aliasNamesLanguage = (String[]) aliasNamesLanguages.toArray( new String[aliasNamesLanguages.size()] );

        return;
    }
    

    public String toString( )
    {
encodeFlags();
        // Pipe-separated dump of the header fields; the attribute count is the array length, 0
        // when there are none.
        return  m_classId + " | " + m_parent + " | " + m_type + " | " + m_group + " | " + m_name + " | " + m_shortName + " | " +
                m_graphic + " | " + m_flags + " | " + m_inheritedFlags + " | " + (m_isMultiInst ? 1 : 0) + " | " + m_user1 + " | " + 
                m_user2  + " | "  + (m_attributes == null ? 0 : m_attributes.length) + " | " + m_shareHierarchy + " | " + m_dependsOnConfig;
    }
    

    public ICSAdminHeader_s toHeaderStruct( )
    {
        ICSAdminHeader_s header = new ICSAdminHeader_s();

// encodeFlags runs before m_flags is copied, so the header carries the current flag bits.
encodeFlags();
        header.classId         =  m_classId;
        header.parent          =  m_parent; 
        header.type            =  m_type;   
        header.group           =  m_group;  
        header.name            =  m_name;
        header.shortName       =  m_shortName;
        header.graphic         =  m_graphic;
        header.flags           =  m_flags;
        header.inheritedFlags  =  m_inheritedFlags;
        header.isMultiInst     =  (m_isMultiInst ? 1 : 0);
        header.user1           =  m_user1;
        header.user2           =  m_user2;
        // getLibrarySeqValue reads m_library, which must be non-null here.
        header.fnd0library     =  getLibrarySeqValue();
        // nAttr comes from the live attribute array, not the loaded m_nAttr, so added or removed
        // attributes are counted.
        header.nAttr           =  (m_attributes == null ? 0 : m_attributes.length);
        header.owningSite      =  getOwningSite();
        
        header.pomUID			= this.getPomUID();
        header.shareHierarchy	= this.m_shareHierarchy;
        header.fnd0DependsOnConfig = this.m_dependsOnConfig ;
           
        return  header;
    }
    

    public icsLabel_s[] getAdminLabels( )
    {
        // One Alias label is built per alias name; a null alias array yields an empty label array.
        int nbrIcsLabel =0;
        if(m_aliasNames!=null)
        {
                nbrIcsLabel = m_aliasNames.length;
        }
        
        icsLabel_s[]  labels = new icsLabel_s[nbrIcsLabel];
        
        for( int i = 0; i < nbrIcsLabel; i++ )
        {
        	labels[i] = new icsLabel_s();        
	        labels[i].type     =  "Alias";
	        labels[i].subtype  =  null;
	        // m_aliasNamesLanguage must hold at least as many entries as m_aliasNames, or this
	        // index fails.
	        labels[i].language =  m_aliasNamesLanguage[i];
	        labels[i].label    =  m_aliasNames[i];
        }
        
        
        return  labels;
    }
        
    
    /**
     *  Save all changes of the dataset including all inizialized attributes.
     *
	 *  @see #save
     *  @throws com.teamcenter.rac.kernel.TCException Exception Handling
     */
    protected void storeInstanceValues( )
    	throws TCException
	{
	    try
	    {
			if( (m_attributes != null) && (m_attributes.length > 0) )
			{
	            try
	            {
	                ICSAdminAttr_s[] attrStruct = new ICSAdminAttr_s[m_attributes.length]; 
	                
	                // Each attribute is converted and its new-created mark cleared before the
	                // server call, so the marks are already cleared if setAdminValues then fails.
	                for( int inx = 0; inx < attrStruct.length; inx++ )
	                {
	                    attrStruct[inx] = m_attributes[inx].toAttrStruct();
	                    m_attributes[inx].setNewCreated( false );
	                    
	                    Debug.println( "ICS", "ICSAdminClass    storeInstanceValues( attr ) == " + attrStruct[inx] );
	                }
	            
			        // Header, labels, shared sites, default mapping id and attributes go to the
			        // server in one call.
			        m_stub.setAdminValues( toHeaderStruct(), getAdminLabels(), getSharedSitesSeq(), getDefaultMappingUid(), attrStruct );
	            }
	            catch (Exception exp)
	            {
	            	Debug.println( "ICS", "ICSAdminClass    storeInstanceValues( Attributes ) Exception " + exp );
	                throw  new TCException( exp );
	            }
	    	}
	        else
	        {
	            // Without attributes an empty array is sent rather than null.
	            m_stub.setAdminValues( toHeaderStruct(), getAdminLabels(), getSharedSitesSeq(), getDefaultMappingUid(), new ICSAdminAttr_s[0] );
	        }
	    }
	    catch (Exception exp)
	    {
	    	Debug.println( "ICS", "ICSAdminClass    storeInstanceValues( Header ) Exception " + exp );
	        throw  new TCException( exp );
	    }

        try 
        {
            // Template mappings are written in a second call; a failure here leaves the admin
            // values already stored.
            m_stub.setPFTMappings( getPftMappingWs() );
        } 
        catch (Exception exp)
        { 
        	throw  new TCException( exp );
        }

		return;
	}
    

    public boolean canRemove( )
    {
		// Ids starting with GCS_CT_ are removable whatever their counts; a null m_classId fails
		// here with NullPointerException.
		if( m_classId.startsWith( "GCS_CT_" ) )
		{
			return  true;
		}
		
        // Otherwise only a class without instances, subclasses and views may go, e.g. counts 0, 2,
        // 0 give false.
        if( (m_instanceCount == 0) && (m_subclassCount == 0) && (m_viewCount == 0) )
        {
            return  true;
        }

        return  false;
    }
    
    
    public void saveAs( String newClassId )
    	throws TCException
    {
    	// Keeps the current class parent; a class held only by a group passes its null or empty
    	// m_parent.
    	saveAs( newClassId, m_parent );
    }
    
    
    public void saveAs( String newClassId, String newParent )
        	throws TCException
    {
    	try
    	{
    		// The server saves under the new id first; local id and parent are then updated and
    		// the values reloaded, so the instance now represents the new class.
    		m_stub.saveAs( newClassId, newParent );
    		m_classId = newClassId;
    		m_parent = newParent;
    		
    		loadInstanceValues();

            // After success the instance is clean again.
            m_editMode = false;
            m_isModified = false;
            m_isNew      = false;

            return; 
    	}
    	catch (Exception exp)
    	{
    		throw  new TCException( "ICSAdminClass.saveAs(" + newClassId + ", " + newParent + ")" + "\n" + "---" + "\n" + exp );    		
    	}
    }
    

    public void rename( String classId )
    	throws TCException
    {
    	try
    	{
   			// Only the id changes locally; no reload follows, so the other fields keep their
   			// earlier values.
   			m_stub.rename( classId );
    		m_classId = classId;
    	}
    	catch (Exception exp)
    	{
    		throw  new TCException( "ICSAdminClass.rename(" + classId + ")" + "\n" + "---" + "\n" + exp );    		    		
    	}
    }
    

    public void move( String newParent )
    	throws TCException
    {
    	try
    	{
    		// After the server move the values are reloaded, which also refreshes m_group from the
    		// header.
    		m_stub.move( newParent );
    		m_parent = newParent;

            loadInstanceValues();
    	}
    	catch (Exception exp)
    	{
    		throw  new TCException( exp );    		    		    		
    	}
    }


    /**
     *  Get all informations for a new attribute from the classification kernel. The
     *  new attribute has the default values from the classification system.
	 *  
     *  @param  attrId  Attribute identifier
     *  @return The attribute info
     *  @throws TCException
     */
    public ICSAdminClassAttribute addAttribute( int attrId )
        throws TCException
    {
    	// Storage-model index 0 is used by default.
    	return addAttribute(attrId, 0);
    }
    
    public ICSAdminClassAttribute addAttribute( int attrId, int smIndex )
       throws TCException
    {
        Debug.println( "ICS", "ICSAdminClass.addAttribute( " + attrId + " ) [" + m_subclassCount + "]" );
        
        ICSAdminClassAttribute attr = null;
        
        try
        {
            ICSAdminAttr_sHolder attrStruct = new ICSAdminAttr_sHolder();
            
            // The server supplies the new attribute's default values for the given id and
            // storage-model index.
            m_stub.askNewAttribute( attrId, smIndex, attrStruct );
            
            int ndxAttr;
            
            if( m_attributes != null )
            {
                // Grows the array by one, copying existing entries and appending at the end.
                ICSAdminClassAttribute[] newAttr = new ICSAdminClassAttribute[m_attributes.length+1];
                for( int inx = 0; inx < m_attributes.length; inx++ )
                {
                    newAttr[inx] = m_attributes[inx];
                }
                m_attributes = newAttr;
                ndxAttr = m_attributes.length-1;
            }
            else
            {
                m_attributes = new ICSAdminClassAttribute[1];
                ndxAttr = 0;
            }
            
            // The new index is the new array length, keeping indexes 1-based and contiguous: with
            // 3 attributes the new one gets index 4 at array position 3.
            attr = new ICSAdminClassAttribute( this, m_attributes.length, attrStruct.value ); 
            // Stays marked new-created until storeInstanceValues clears the mark.
            attr.setNewCreated( true );
            
            m_attributes[ndxAttr] = attr;
            
            m_isModified = true;

            Debug.println( "ICS", "addAttribute(" + attrId + ")\n  " + attr.toString() );
        }
        catch (ICCTException icctExcept)
        {
            Debug.println( "ICS", "ICSAdminClassAttribute.addAttribute    ICCTException = " + icctExcept );
            throw  new TCException( icctExcept );
        }
        catch (TCException exp)
        {
            Debug.println( "ICS", "ICSAdminClassAttribute.addAttribute    TCException = " + exp );
            // A TCException passes through unchanged; other exceptions are wrapped with the
            // attribute id in the message.
            throw  exp;
        }
        catch (Exception exp)
        {
            Debug.println( "ICS", "ICSAdminClassAttribute.addAttribute    Exception = " + exp );
            throw  new TCException( "ICSAdminClass.addAttribute(" + attrId + ")" + "\n----\n" + exp );
        }
        
        return  attr;
    }

        
    /**
     *  The active attributes
     *
     *  @return The attribute info
     */
    public final ICSAdminClassAttribute[] getAttributes( )
    {
        ICSAdminClassAttribute[] attrs;
        
        // A new array is returned each time, empty when there are no attributes, so callers may
        // change it without touching the internal array; the attribute objects themselves are
        // shared.
        if( (m_attributes == null) || (m_attributes.length <= 0) )
        {
            attrs = new ICSAdminClassAttribute[0];
        }
        else
        {
            attrs = new ICSAdminClassAttribute[m_attributes.length];
            
            System.arraycopy( m_attributes, 0 , attrs, 0, m_attributes.length );
        }
        
        return  attrs;
    }


    /**
     *  The specified attribute
     *
     *  @return The attribute info
     *  @throws TCException
     */
    public ICSAdminClassAttribute getAttribute( int attrId )
      throws TCException
    {
        if( m_attributes != null )
        {
            for( ICSAdminClassAttribute attr : m_attributes )
            {
                // Matches through the attribute's equals with the int id; the first match wins and
                // a miss throws.
                if( attr.equals( attrId ) )
                {
                    return  attr;
                }
            }
        }

        throw  new TCException( "ICSAdminClass.addAttribute(" + attrId + ")" + "\n" + "----" + "\n" + "Attribute not in Class" );
    }

    public ICSAdminClassAttribute getAttributeWithSMIndex( int smIndex )
    throws TCException
    {
    	if( m_attributes != null )
    	{
    		for( ICSAdminClassAttribute attr : m_attributes )
   		{
    			// Returns the first attribute with this storage-model index; none found throws.
    			if( attr.getSMIndex() == smIndex)
    			{
    				return  attr;
    			}
    		}
    	}
    	
    	throw  new TCException( "ICSAdminClass.getAttributeWithSMIndex(" + smIndex + ")" + "\n" + "----" + "\n" + "Attribute not in Class" );
    }

    
    /**
     *  Remove an attribute of the internal attribute list. The ICCS instance is updated
     *
     *  @param  attrId  Attribute identifier
     *  @throws TCException
     */
    public void removeAttribute( int attrId )
      throws TCException
    {
        // Removal needs edit mode, which create sets and load clears.
        if( !m_editMode )
        {
            throw  new TCException( "NOT LOCKED" );
        }
        
        try
        {
            // The server removal happens before the local array is updated.
            m_stub.removeAttribute( attrId );
            
            // The attribute must exist locally: the new array is one shorter, so a null array or
            // an id not present ends in an exception, wrapped as TCException after the server
            // removal.
            ICSAdminClassAttribute[] newAttr = new ICSAdminClassAttribute[m_attributes.length-1];
            
            boolean found = false;
            
            for( int inx = 0; inx < m_attributes.length; inx++ )
            {
                if( m_attributes[inx].equals( attrId ) )
                {
                    found = true;
                }
                else
                {
                    // Entries before the match keep their slot and indexes; later entries move
                    // down one slot and their attribute and storage-model indexes drop by one.
                    // Example: removing index 2 from indexes 1, 2, 3 leaves 1 and 2.
                    newAttr[inx-(found ? 1 : 0)] = m_attributes[inx];
                    newAttr[inx-(found ? 1 : 0)].setAttrIndex( m_attributes[inx].getAttrIndex()-(found ? 1 : 0) );
                    newAttr[inx-(found ? 1 : 0)].setSMIndex(m_attributes[inx].getSMIndex()-(found ? 1 : 0) );
                }
            }
            
            m_attributes = newAttr;
            m_isModified = true;
        }
        catch (Exception exp)
        {
            throw  new TCException( exp );
        }
    }


    /**
     *  The number of active attributes
     *
     *  @param type		0 = count active attributes; any other value yields 0
     *  @return Number of active attributes
     */
    public int getAttributeCount( int type )
    {
        int nAttr = 0;

        // Only type 0 counts; any other type, or no attributes, gives 0.
        if( m_attributes != null && type == 0)
        {
            nAttr = m_attributes.length;
        }

        return  nAttr;
    }
    

    public void srvSetAttributeProperty( int classAttrId, String attrKey, String attrValue )
		throws TCException
	{
		try
		{
			m_stub.setAttributeProperty( classAttrId, attrKey, attrValue );
		}
		catch (Exception exp)
		{
			throw  new TCException( exp );
		}
	}
    

    public String srvGetAttributeProperty( int classAttrId, String attrKey )
		throws TCException
	{
        StringHolder resVal = new StringHolder();

		try
		{
			m_stub.askAttributeProperty( classAttrId, attrKey, resVal );
		}
		catch (Exception exp)
		{
			throw  new TCException( exp );
		}
        
        return  resVal.value;
	}

    
    public String askClassUid( String classIcs )
		throws TCException
	{
        StringHolder resVal = new StringHolder();

		try
		{
			m_stub.askClassUid( classIcs, resVal );
		}
		catch (Exception exp)
		{
			throw  new TCException( "ICSAdminClass.askClassUid("+classIcs+") " + "\n" + "---" + "\n" + exp );
		}
        
        return  resVal.value;
	}


	public int askAttributeDescriptor( String classIcs, int smIndex )
		throws TCException
	{
        int res = 0;
        IntHolder resVal = new IntHolder();

		try
		{
			// The descriptor comes from the stub's integer-descriptor call for the given class and
			// storage-model index.
			m_stub.ICS_integer_descriptor( classIcs, smIndex, resVal );
		}
		catch (Exception exp)
		{
			throw  new TCException( "ICSAdminClass.askAttributeDescriptor("+m_classId+") " + "\n" + "---" + "\n" + exp );
		}
        
        return  resVal.value;
	}
    
    
	public int askAttributeLength( String classIcs, int smIndex )
		throws TCException
	{
        IntHolder resVal = new IntHolder();
        
		try
		{
			m_stub.askAttributeLength( classIcs, smIndex, resVal );
		}
		catch (Exception exp)
		{
			throw  new TCException( "ICSAdminClass.askAttributeLength("+classIcs+") " + "\n" + "---" + "\n" + exp );
		}
        
        return  resVal.value;
	}
    
    
    public void dump( )
	{
		StringBuilder sb = new StringBuilder();

		sb.append( " ICSAdminClass( " + m_classId + " )\n" );
		sb.append( toString() + "\n" );		
		sb.append( "--+--------------------" );

		if( m_attributes != null )
		{
			for( ICSAdminClassAttribute attr : m_attributes )
			{
				sb.append( "  " + attr.toString() + "\n" );
			}
		}
		sb.append( "--+--------------------\n" );

		// The collected text is logged at debug level only.
		logger.debug(sb);
	}


	public TCAttribute[] getTCAttributes( TCICSClass taxoNode )
		throws TCException
	{
		int inx = 0;

		String classIcs = taxoNode.getClassName();
		// Loads the requested class first when this instance holds another one or none; load
		// throws while unsaved edits exist.
		if( (m_classId == null) || !classIcs.equals( m_classId ) )
		{
			try
			{
				load( classIcs );
			}
			catch (TCException exp)
			{
				throw  exp;
			}
		}
		TCAttribute[] tcAttr = null;

		if( (m_attributes != null) && (m_attributes.length > 0) )
		{
			tcAttr = new TCAttribute[m_attributes.length];
			for( inx = 0; inx < m_attributes.length; inx++ )
			{
				TCClass theClass = null;
				int valueType;
				int maxLen = 0;
				TCClass attrClass = null;
				int arrayCount = 0;

				ICSFormat format = m_attributes[inx].getFormat1();

				// value type codes: 2002 date, 2005 integer, 2008 string, 2004 real, 2010 reference
				if( format.isDate() )
				{
					valueType = 2002;
				}
				else if( format.isInteger() )
				{
					valueType = 2005;
				}
				else if( format.isList() )
				{
					// Lists are tested before strings and use the string code with arrayCount -1;
					// only plain strings carry maxLen from the format size.
					valueType = 2008;
					arrayCount = -1;
				}
				else if( format.isReal() )
				{
					valueType = 2004;
				}
				else if( format.isString() )
				{
					valueType = 2008;
					maxLen = format.getSize();					
				}
				else
				{
					// A format matched by none of the tests above gets the reference code.
					valueType = 2010;
				}
				
				int flags = 0;				
				if( m_attributes[inx].isReferenceAttribute() )
				{
					// Reference attributes get bit 0x20000 in the flags, whatever value type was
					// chosen above.
					flags |= 0x20000;
				}			
                
				// The attribute id, as text, is passed before the display name; both class
				// arguments stay null.
				tcAttr[inx] = new TCAttribute( taxoNode, Integer.toString( m_attributes[inx].getAttributeId() ), m_attributes[inx].getName(),
		                                       valueType, maxLen, theClass, attrClass, arrayCount, flags );
			}		
		}
		else
		{
			tcAttr = new TCAttribute[0];
		}

		return tcAttr;
	}


	public String askDisplayName( TCICSClass taxoNode )
		throws TCException
	{
		String classIcs = taxoNode.getClassName();
		if( (m_classId == null) || !classIcs.equals( m_classId ) )
		{
			try
			{
				load( classIcs );
			}
			catch (TCException exp)
			{
				throw  exp;
			}
		}
		
		return  m_name;
	}

	
	public InterfaceICSAttribute[] getICSAttributes( )
	{
		// clone gives a new array holding the same attribute objects.
		if( m_attributes == null)
			return  new InterfaceICSAttribute[0];
		else
			return  m_attributes.clone();
	}


	public String[] searchAttributeInHierarchy( int attrId )
	{
		Debug.println( "ICS", "ICSAdminClass.searchAttributeInHierarchy( " + attrId + " )" );

		stringSeqValue_uHolder classIds = new stringSeqValue_uHolder();		
		try
		{
			IntHolder nbClasses = new IntHolder();
			// The stub fills the class id sequence for this class and attrId; the count holder is
			// not read.
			m_stub.searchAttributeInHierarchy( m_classId, attrId, nbClasses, classIds );
			
			return  classIds.value.seqValue();
		}
		catch (Exception exp)
		{
		}


		// Any failure yields null, so callers must handle null as well as an empty array.
		return  null;
	}    


	public static File getCachedClassFile( String classIcs )
	{
		File cacheFile = null;

		try
		{
        	String sFileName = null;
			
			// Registers a ticket for the class id and downloads the file through the FMS cache
			// proxy; a TCException is logged and null returned.
			sFileName = FmsFileCacheProxy.DownLoadFileFromPLM( "IMD", null, null, FmsFileCacheProxy.RegisterTicket( classIcs ) );
			cacheFile = new File( sFileName );
		}
		catch (TCException exp)
		{
			logger.error( exp.getClass().getName(), exp );
		}
     
     return  cacheFile;
	}
    
    public void setSystemOfMeasurement(int icsSystemOfMeasurement)
    {
    	// Code 1 sets NON_METRIC and clears UNIT_SYSTEM, code 2 does the reverse, and 0 or any
    	// unknown code clears both bits. The instance is not marked modified.
    	if ( icsSystemOfMeasurement == ICSAdminClass.SYS_OF_MEASUREMENT_NON_METRIC )
    	{
    			setFlag(ICSAdminClass.NON_METRIC,true);
    			setFlag(ICSAdminClass.UNIT_SYSTEM,false);
    	}	
    	else if (icsSystemOfMeasurement == ICSAdminClass.SYS_OF_MEASUREMENT_BOTH )
    	{
    			setFlag(ICSAdminClass.NON_METRIC,false);
    			setFlag(ICSAdminClass.UNIT_SYSTEM,true);
    	}	
    	else
    	{
    		// METRIC
    		setFlag(ICSAdminClass.NON_METRIC | ICSAdminClass.UNIT_SYSTEM,false);
    	}
    }
    
    public int getSystemOfMeasurement()
    {
		int sysOfMeasurement = 0;
		//Ordering of metric/noMetric is intentional
		if ( (m_flags & ICSAdminClass.UNIT_SYSTEM) != 0  )
		{
			 // UNIT_SYSTEM is tested first, so m_flags 0x0005 reads as 2 although NON_METRIC is
			 // set; with neither bit the result stays 0.
			 sysOfMeasurement = ICSAdminClass.SYS_OF_MEASUREMENT_BOTH;
		}
		else if ( ( m_flags & ICSAdminClass.NON_METRIC ) != 0 ) 
		{
			 sysOfMeasurement = ICSAdminClass.SYS_OF_MEASUREMENT_NON_METRIC;
		}
		return sysOfMeasurement;

    }
    
    private stringSeqValue_u getLibrarySeqValue()
    {
    	stringSeqValue_u fnd0library = new stringSeqValue_u();
		
    	// An empty library is sent as the union's default state, the reverse of
    	// splitHeaderDefinition mapping a default union to an empty array; m_library must not be
    	// null.
    	if( m_library.length == 0 )
		{
			fnd0library.__default();
		}
    	else
		{
    		fnd0library.seqValue( m_library );
		}
    	return fnd0library ;
    }


public String getDependsOnConfig() {
		return m_dependsOnConfig;
	}


	public void setDependsOnConfig(String dependsOnConfig) {
		this.m_dependsOnConfig = dependsOnConfig;
	}


	public int getAttributeIdWithDuplicateAnnotation( ICSAdminClassAttribute icsAdminClassAttribute )
	{
		int duplicateAnnotationInt = 0;
		// Returns the id of the first other attribute whose propagated annotation equals the given
		// attribute's dictionary annotation, or 0 when that annotation is empty or nothing
		// matches. The given attribute itself is skipped by comparing ids.
		if( !icsAdminClassAttribute.getDictAnnotation().isEmpty() )
		{
			// m_attributes must be non-null when the annotation is non-empty.
			for( ICSAdminClassAttribute iCSAdminClassAttribute : m_attributes )
			{
				if( icsAdminClassAttribute.getDictAnnotation().equals( iCSAdminClassAttribute.getPropagatedAnnotation() ) && icsAdminClassAttribute.getAttributeId() != iCSAdminClassAttribute.getAttributeId() )
				{
					duplicateAnnotationInt = iCSAdminClassAttribute.getAttributeId();
					break;
				}
			}
		}
		return duplicateAnnotationInt;
	}
  
  
}
