/*
 * Wraps a remote classification admin view stub as an editable object: the constructor resolves
 * the owning class, and load, create, saveAs and move pull the header, access flags, shared sites,
 * default mapping, attribute list and mappings from the stub into fields, while
 * storeInstanceValues pushes them back in one call. Setters change the fields and raise
 * m_isModified, which create, load and copy check so that unsaved edits are not overwritten. The
 * attribute list is an ordered Vector whose entries carry one-based positions, which every insert
 * and remove renumbers. The TCICSClass adapters parse a "classId::viewId" name and reload this
 * object when it names another view.
 */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCAttribute;
import com.teamcenter.rac.kernel.TCClass;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCICSClass;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.ICCSClassHolder;
import com.teamcenter.soaictstubs.ICCSView;
import com.teamcenter.soaictstubs.ICCTException;
import com.teamcenter.soaictstubs.ICSAdminViewAttr_s;
import com.teamcenter.soaictstubs.ICSAdminViewHeader_s;
import com.teamcenter.soaictstubs.ICSAdminViewHeader_sHolder;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.icsadminviewattrSeqHolder;
import com.teamcenter.soaictstubs.pftMappingId_tHolder;
import com.teamcenter.soaictstubs.pftMappingNSeq_tHolder;
import com.teamcenter.soaictstubs.stringSeq_tHolder;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * A View is a list of Class Attributes belonging to a Class. <br>
 * <br>Views are of different types:
 * <UL>
 * <LI>Subclass View
 * <LI>Default View
 * <LI>User View
 * <LI>Group Views
 * <LI>Role Views
 * <LI>Project Views
 * </UL> <br>
<p>
 * @see ICSAdminHierarchyObject
 */

public class ICSAdminView extends ICSAdminHierarchyObject
{
    /**
     * Remote view handle; every load, store, copy, rename and move goes through it.
     */
    private  ICCSView       m_stub;

    private  String         m_viewId;
    private  int            m_type;
    private  String         m_name;
    private  String         m_shortName;
    private  String         m_graphic;
    private  String         m_user1;
    private  String         m_user2;
    /**
     * Attribute count taken from the header; loadInstanceValues builds the attribute list only
     * when it is above zero.
     */
    private  int            m_nAttr;
    private  int            m_instanceCount;
    /**
     * Owning class wrapper, used to resolve view attribute ids to class attribute definitions.
     */
    private  ICSAdminClass  m_class;

    /**
     * View type codes kept in m_type; the header supplies them and create can set them.
     */
    public  final static int    SUBCLASS            = 0;
    public  final static int    DEFAULT_VIEW        = 1;
    public  final static int    USER_VIEW           = 2;
    public  final static int    GROUP_VIEW          = 3;
    public  final static int    ROLE_VIEW           = 4;
    public  final static int    PROJECT_VIEW        = 5;
    public  final static int    TABLE_VIEW          = 6;
    public  final static int    INT_MAPPING_VIEW    = 200;
    public  final static int    MAPPING_VIEW        = 201;
    public  final static int    NXLIB_SEARCH_CRITERIA_VIEW  = 202;
    public  final static int    NXLIB_SEARCH_RESULT_VIEW    = 203;
    public  final static int    NXLIB_RETRIEVE_VIEW    = 204;
    
    /**
     * Per-instance map from type code to display label, filled once by the constructor.
     */
    private Map<Integer, String> m_viewTypesAndNamesMap = null;

    /**
     * Reserved view ids that belong to fixed view types; isCorrectIDForType rejects pairing them
     * with any other type.
     */
    public static final String DEFAULT_VIEW_ID = "defaultView";
    public static final String NXLIB_SEARCH_CRITERIA_VIEW_ID = "NXLIBSearchCriteriaView";
    public static final String NXLIB_SEARCH_RESULT_VIEW_ID = "NXLIBSearchResultView";
    public static final String NXLIB_RETRIEVE_VIEW_ID = "NXLIBRetrieveView";
/**
 * constructor
 */

    public ICSAdminView(TCSession session, ICCSView stub) throws TCException
    {
        // The superclass gets the same stub; it is also kept here as the view-specific type for
        // the view calls.
        super( session, stub );
        m_stub = stub;
        m_viewTypesAndNamesMap = initializeViewTypesAndNames();

        try
        {
            ICCSClassHolder classHolder = new ICCSClassHolder();
            Debug.println( "\nICSAdminView()  m_stub.getICSAdminClass( holder )" );
            // The stub fills the holder with the owning class handle, which is wrapped so
            // attribute lookups can go through m_class.
            m_stub.getICSAdminClass( classHolder );
            m_class = new ICSAdminClass( m_session, classHolder.value );
        }
        catch (Exception e)
        {
              // Any failure, including one from the ICSAdminClass constructor, becomes a
              // TCException, so no half-built view escapes.
              throw new TCException( "ICSAdminView()  exception in m_stub.getICSAdminClass() \n" + e );
        }
    }

    public InterfaceICSAttribute[] getICSAttributes()
    {
        // Returns the class attribute definition for each view attribute, in view order.
        InterfaceICSAttribute[] array;
        int size;

        if (null == m_attributes)
        {
            // A view with no attribute list gives an empty array, not null.
            return new InterfaceICSAttribute[0];
        }

        size = m_attributes.size();
        array = new InterfaceICSAttribute[size];

        try
        {
            for (int i=0; i < size; i++)
            {
                // Each view entry holds only an attribute id; the full definition comes from the
                // owning class.
                array[i] = m_class.getAttribute( ((ICSAdminViewAttribute)m_attributes.get(i)).getAttributeId() );
            }
        }
        catch (TCException e)
        {
            // One failed lookup discards the whole result, so callers get either all attributes or
            // none.
            array = new InterfaceICSAttribute[0];
        }

        return array;
    }

    public boolean isAMObject()     { return isSubclass(); }

    public boolean isSubclass()     { return (SUBCLASS == m_type); }

    public int getDefinitionType()
    {
        // Returns 2 for a subclass and 4 for any other view type.
        return ((SUBCLASS == m_type) ? 2 : 4);
    }

    public String getId()           { return m_viewId; }
    /**
     * Builds the compound key, e.g. class "C100" and view "defaultView" give "C100::defaultView";
     * load(String) splits it again at the first "::".
     */
    public String getUid()          { return m_classId + "::" + m_viewId; }

/**
 * get view id
 * @return String   -- view id
 */
    public String getViewId()       { return m_viewId; }
/**
 * get view uid
 * @return String   -- view uid
 */
    public String getViewUid()      { return m_classId + "::" + m_viewId; }
/**
 * get view name
 * @return String   -- view name
 */
    public String getName()         { return m_name; }

    private Map initializeViewTypesAndNames()
    {
        // A TreeMap keeps the entries in ascending type-code order, which sets the search order of
        // getTypeForName.
        Map theMap = new TreeMap();
        // Labels come from the classification resource bundle. TABLE_VIEW and INT_MAPPING_VIEW get
        // no entry, so getTypeName returns "" for them.
        Registry reg = Registry.getRegistry("com.teamcenter.rac.classification.common.common");
        theMap.put(SUBCLASS, reg.getString("icaHierarchyPanel.Subclass.LABEL"));
        theMap.put(DEFAULT_VIEW, reg.getString("icaHierarchyPanel.DefaultView.LABEL"));
        theMap.put(USER_VIEW, reg.getString("icaHierarchyPanel.UserView.LABEL"));
        theMap.put(GROUP_VIEW, reg.getString("icaHierarchyPanel.GroupView.LABEL"));
        theMap.put(ROLE_VIEW, reg.getString("icaHierarchyPanel.RoleView.LABEL"));
        theMap.put(PROJECT_VIEW, reg.getString("icaHierarchyPanel.ProjectView.LABEL"));
        theMap.put(MAPPING_VIEW, reg.getString("icaHierarchyPanel.MappingView.LABEL"));
        theMap.put(NXLIB_SEARCH_CRITERIA_VIEW, reg.getString("icaHierarchyPanel.NXLIBCriteriaView.LABEL"));
        theMap.put(NXLIB_SEARCH_RESULT_VIEW, reg.getString("icaHierarchyPanel.NXLIBResultView.LABEL"));
        theMap.put(NXLIB_RETRIEVE_VIEW, reg.getString("icaHierarchyPanel.NXLIBRetrieveView.LABEL"));
        return theMap;
    }

    public Map getViewTypesAndNamesMap()
    {
        return m_viewTypesAndNamesMap;
    }

    /**
     * Reverse lookup from display label to type code, scanning in ascending code order and
     * stopping at the first equal label.
     */
    public int getTypeForName(String viewName)
    {
        Iterator<Map.Entry<Integer, String>> iterator = m_viewTypesAndNamesMap.entrySet().iterator();
        Map.Entry<Integer, String> entry = null;
        // A name that matches no label also yields 0, the same value as SUBCLASS.
        int granted = 0;
        while( iterator.hasNext() )
        {
            entry = iterator.next();
            if( (entry.getValue()).equals(viewName) )
            {
                granted = entry.getKey();
                break;
            }
        }
        return granted;
    }

    /**
     * Maps the four fixed view types to their reserved ids; any other type, such as USER_VIEW,
     * gives null.
     */
    public static String getConstantViewID(int viewType)
    {
        String viewID = null;
        if ( viewType == DEFAULT_VIEW )
        {
            viewID = DEFAULT_VIEW_ID;
        }
        else if ( viewType == NXLIB_SEARCH_CRITERIA_VIEW )
        {
            viewID = NXLIB_SEARCH_CRITERIA_VIEW_ID;
        }
        else if ( viewType == NXLIB_SEARCH_RESULT_VIEW )
        {
            viewID = NXLIB_SEARCH_RESULT_VIEW_ID;
        }
        else if ( viewType == NXLIB_RETRIEVE_VIEW )
        {
            viewID = NXLIB_RETRIEVE_VIEW_ID;
        }
        return viewID;
    }

    /**
     * Tests whether an id is one of the four reserved ids; the id must not be null because equals
     * is called on it.
     */
    public static boolean isConstantViewID(String viewID)
    {
        if ( viewID.equals(DEFAULT_VIEW_ID) || viewID.equals(NXLIB_SEARCH_CRITERIA_VIEW_ID) || viewID.equals(NXLIB_SEARCH_RESULT_VIEW_ID) || viewID.equals(NXLIB_RETRIEVE_VIEW_ID) )
        {
            return true;
        }
        return false;
    }

    /**
     * Fails only when a reserved id is paired with a different type. For example, "defaultView"
     * with USER_VIEW (2) gives false, while "myView" is accepted with any type. The id must not be
     * null.
     */
    public static boolean isCorrectIDForType(String viewID, int viewType)
    {
        if ( ( viewID.equals(DEFAULT_VIEW_ID) && viewType != DEFAULT_VIEW )
                || ( viewID.equals(NXLIB_SEARCH_CRITERIA_VIEW_ID) && viewType != NXLIB_SEARCH_CRITERIA_VIEW )
                || ( viewID.equals(NXLIB_SEARCH_RESULT_VIEW_ID) && viewType != NXLIB_SEARCH_RESULT_VIEW )
                || ( viewID.equals(NXLIB_RETRIEVE_VIEW_ID) && viewType != NXLIB_RETRIEVE_VIEW ) )
        {
            return false;
        }
        return true;
    }

    public void setName( String name ) { m_name = name; m_isModified = true; }
/**
 * get view type
 * @return int  -- view type
 */
    public int getType() { return m_type; }

    /**
     * Unlike the other setters, this does not set m_isModified.
     */
    public void setType( int nType ) { m_type = nType; }

/**
 * get view type name
 * @return String -- view type name
 */
    public String getTypeName()
    {
        // Types without a map entry give the empty string instead of null.
        String ret =  (String) m_viewTypesAndNamesMap.get(m_type);
        return ((ret != null) ? ret : "");
    }

    public String getParent() { return m_classId; }

    public void setParent( String id ) { m_classId = id; m_isModified = true; }
/**
 * get view short name
 * @return String  -- view short name
 */
    public String getShortName()    { return m_shortName;   }

    public void setShortName( String s ) { m_shortName = s; m_isModified = true; }
/**
 * get view graphic name
 * @return String  -- view graphic name
 */
    public String getGraphic()  { return m_graphic; }

    public void setGraphic( String s )      { m_graphic = s; m_isModified = true;   }
/**
 * get view flag
 * @return int  -- view flag
 */
    public int getFlags()           { encodeFlags(); return m_flags; }
/**
 * get view user1 string
 * @return String  -- view user1 string
 */
    public String getUser1()    { return m_user1; }

    public void setUser1( String s )       { m_user1 = s;   m_isModified = true;   }
/**
 * get view user2 string
 * @return String  -- view user2 string
 */
    public String getUser2()    { return m_user2; }

    public void setUser2( String s )       { m_user2 = s;   m_isModified = true;   }
/**
 * get view admin class
 * @return ICSAdminClass  -- icsadminclass
 */
    public ICSAdminClass getICSAdminClass() { return m_class; }
/**
 * get view admin class attribute
 * @param attr  -- view attribute
 * @return ICSAdminClassAttribute  -- icsadminclass attribute
 */
    public ICSAdminClassAttribute getICSAdminClassAttribute( ICSAdminViewAttribute attr ) throws TCException
    {
        return m_class.getAttribute( attr.getAttributeId() );
    }
/**
 * get view instance count
 * @return int  -- instance count
 */
    public int getInstanceCount() { return m_instanceCount; }
/**
 * get view id
 * @return String  -- view id
 */
    public String askViewId() { return m_viewId; }

    public String getAMRuleArgument( int ruleNum ) {
        // Rule 3 gives a fixed argument; every other rule number gives "bldb0:sid=" followed by
        // this view id.
        return (3 == ruleNum) ? "icm0:eref=0" : "bldb0:sid=" + m_viewId;
    }
/**
 * get view attributes
 * @return Vector  -- view attributes
 */
    public Vector   getAttributes() {
        // Returns a shallow copy of the Vector, so reordering the copy leaves the view alone, but
        // the attribute objects are shared. Returns null when the view has no list.
        return (m_attributes == null) ? null : (Vector) m_attributes.clone();
    }

/**
 * initialize instance
 */
    public void initializeInstance()
    {
        // Clears the view fields before fresh values are loaded. m_type and m_nAttr are not reset
        // here.
        super.initializeInstance();

        m_classId = null;
        m_viewId = null;
        m_name = null;
        m_shortName = null;
        m_graphic = null;
        // Called after the superclass reset so the decoded flag fields match the current m_flags.
        decodeFlags();
        m_user1 = null;
        m_user2 = null;
        m_attributes = null;
        m_instanceCount = 0;
    }

    public void create( String classId, String viewId ) throws TCException
    {
        // Without an explicit type the new view is a DEFAULT_VIEW.
        create( classId, viewId, DEFAULT_VIEW );
    }
/**
 * create
 * @param classId       -- class id
 * @param viewId        -- view id
 * @param type          -- view type
 */
    public void create( String classId, String viewId, int type ) throws TCException
    {
        // Refuses while local edits are unsaved, because the reload below would overwrite them.
        if (m_isModified)
            throw new TCException( "ICSAdminView.create()\n---\nInstance Not Saved" );
        try
        {
            Debug.println( "ICS", "\nICSAdminView.create( "+classId+", "+viewId+" ) ..." );
            // Only the ids go to the stub; the type is kept locally and sent at the next store
            // through the header.
            m_stub.create( classId, viewId );
            m_class.loadInstanceValues();
            // The reset comes before the load so that no field from a previous view survives. The
            // assignments after the load make the caller's ids and type win over the header
            // values.
            initializeInstance();
            loadInstanceValues();

            m_classId       = classId;
            m_viewId        = viewId;
            m_cursorCount   = 1;
            m_cursorPosition= 1;
            m_type          = type;
            m_editMode      = true;
            // The instance is left new, modified and in edit mode, so the created view still has
            // to be stored.
            m_isNew         = true;
            m_isModified    = true;

            Debug.println( "ICS", "ICSAdminView.create( ... ) done.\n" );
        }
        catch (Exception e)
        {
            Debug.println( "ICS", "ICSAdminView.create( ... ) error : " + e + "\n" );
            throw new TCException( e );
        }
    }
/**
 * @param uid    -- uid
 */
    public void load(String uid) throws TCException
    {
        Debug.println("ICSAdminView.load("+uid+")");

        // The uid must contain "::"; without it indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException.
        int sep = uid.indexOf("::");
        load( uid.substring(0,sep), uid.substring(sep+2) );
    }
/**
 * @param classId       -- class id
 * @param viewId        -- viewId
 */
    public void load( String classId, String viewId ) throws TCException
    {
        Debug.println( "ICSAdminView.load("+classId+", "+viewId+")" );

        if (m_isModified)
            throw new TCException( "ICSAdminView.load()\n---\nInstance Not Saved" );

        // The cached dataset is dropped when no view was loaded yet or the target class or view
        // differs from the current one; reloading the same view keeps it.
        if ((null == m_viewId) || !m_classId.equals(classId) || !m_viewId.equals(viewId))
        {
            m_dataset = null;
        }
        try
        {
            m_stub.load(classId, viewId);
            // The owning class is refreshed first, so the attribute entries built next resolve
            // against current class data.
            m_class.loadInstanceValues();
            loadInstanceValues();

            // After a successful load the instance is clean and read-only until edited again.
            m_editMode      = false;
            m_isModified    = false;
            m_isNew         = false;
            m_cursorCount   = 1;
            m_cursorPosition= 1;
        }
        catch (Exception e)
        {
                // A TCException built from the cause whose first error code is 71191 is rethrown
                // as is, keeping its codes. Every other failure is rewrapped with the class and
                // view ids in the message.
                TCException tce = new TCException( e );
                if (tce.errorCodes[0] == 71191)
                        throw tce;

              throw new TCException( "ICSAdminView.load(" + classId + ", " + viewId + ") \n---\n" + e );
        }
    }

    /**
     * Fills the fields from the stub in three phases: the header block, the attribute list and the
     * mappings. Each phase wraps its failure in a TCException, so a failure partway through can
     * leave earlier fields already updated.
     */
    protected void loadInstanceValues() throws TCException
    {
        ICSAdminViewHeader_sHolder   header      = new ICSAdminViewHeader_sHolder();
        icsadminviewattrSeqHolder views       = new icsadminviewattrSeqHolder();

        try
        {
            Debug.println("ICSAdminView.loadInstanceValues()");
            IntHolder  flags = new IntHolder();
            stringSeq_tHolder  sharedSites = new stringSeq_tHolder();
            pftMappingId_tHolder defaultMapping = new pftMappingId_tHolder();

            Debug.println("  stub.askHeader ...");

            // A single stub call returns the header, access flags, shared sites, default mapping
            // and attribute structs through the holders.
            m_stub.askAdminView(header, flags, sharedSites, defaultMapping, views);

            Debug.println("  stub.askHeader ok");
            m_accessFlags = flags.value;
            convertSharedSites(sharedSites.value);
            // The header is split before attributes are built, because m_nAttr, which decides the
            // next phase, comes from it.
            splitHeaderDefinition2( header );
            convertPftMappingId(defaultMapping.value);
        }
        catch (Exception e)
        {
            Debug.println("  stub.askHeader exception");
            throw new TCException( "loadInstanceValues( Header )\n---\n" + e );
        }
       // The header count, not the length of the returned array, decides whether a list exists;
       // when it is positive, all returned structs are used.
       if(m_nAttr > 0)
       {
          try
          {
             m_attributes = new Vector(views.value.length);
             for(int i=0 ; i<views.value.length ; i++)
             {
                // Positions are one-based: the first struct becomes entry 1, and each entry is
                // tied to m_class for its lookups.
                ICSAdminViewAttribute viewAtt = new ICSAdminViewAttribute( i+1, views.value[i], m_class );
                m_attributes.addElement(viewAtt);
            }
          }
          catch (Exception e)
          {
                throw new TCException( "loadInstanceValues( Attributes )\n---\n" + e );
          }
       }
       else
       {
            m_attributes = null;
            Debug.println( "ICS", "loadInstanceValues: View "+ m_classId + "has no attributes" );
       }
       try
       {
           pftMappingNSeq_tHolder holder = new pftMappingNSeq_tHolder();
           m_stub.loadPFTMappings(holder);
           // Mappings are loaded for every view type, though storeInstanceValues writes them back
           // only for subclasses.
           setICSPFTMappings( holder.value );
       }
       catch (ICCTException e)
       {
           throw new TCException(e);
       }
       catch (Exception e)
       {
           throw new TCException(e);
       }
    }

    private void splitHeaderDefinition2(
        ICSAdminViewHeader_sHolder header ) throws TCException
    {
        Debug.println("ICSAdminView.splitHeaderDefinition("+header+")");

        try
        {
            // Copies each header field into its own member; any failure, such as a null header
            // value, is rewrapped with the header in the message.
            m_pomUID = header.value.pomUID;

            m_classId = header.value.classId;
            m_viewId = header.value.viewId;
            m_type = header.value.type;
            m_name  = header.value.name;
            m_shortName = header.value.shortName;
            m_graphic       = header.value.graphic;
            m_flags         = header.value.flags;
            // Decodes right after m_flags is set, so the individual flag fields match the loaded
            // value.
            decodeFlags();

            m_user1 = header.value.user1;

            m_user2 = header.value.user2;
            m_nAttr = header.value.nAttr;
            m_instanceCount = header.value.instCount;
            // Owning site and hierarchy sharing are superclass state, so they are set here through
            // the setter and inherited field.
            setOwningSite(header.value.owningSite);
            m_shareHierarchy = (byte)header.value.shareHierarchy;
        }
        catch  (Exception e)
        {
            throw new TCException( "ICSAdminView.splitHeaderDefinition("+header+")\n---\n" + e );
        }
    }

    public String toString()
    {
        // Pipe-separated dump used in debug output; the flags part calls getFlags, which
        // re-encodes m_flags.
        return m_classId +
        " | " + m_viewId +
        " | " + m_type +
        " | " + m_name +
        " | " + m_shortName +
        " | " + m_graphic +
        " | " + getFlags() +
        " | " + m_user1 +
        " | " + m_user2 +
        " | " + m_shareHierarchy;
    }

    /**
     * Builds the header sent to the stub from the current fields; nAttr and instCount are not set
     * here.
     */
    public ICSAdminViewHeader_s toHeaderStruct() throws UnsupportedEncodingException
    {
        ICSAdminViewHeader_s header = new ICSAdminViewHeader_s();
        String            pomUID = "";

        header.classId =  m_classId;
        header.viewId = m_viewId;
        header.type = m_type;
        header.name = m_name;
        header.shortName = m_shortName;
        header.graphic = m_graphic;
        // getFlags is used rather than m_flags so that flag changes made since loading are
        // encoded.
        header.flags = getFlags();
        header.user1 = m_user1;
        header.user2 = m_user2;
        header.shareHierarchy = (short)m_shareHierarchy;
        // Owning site and POM uid are both sent as the empty string, not as the loaded m_pomUID.
        header.owningSite = pomUID;
        header.pomUID = pomUID;

        return header;
    }

    protected void storeInstanceValues() throws TCException
    {
        Debug.println( "ICS", "ICSAdminView.storeInstanceValues()" );
        try
        {
            Debug.println( "ICS", "  Header = \"" + toString() + "\"" );

            // Header, shared sites, default mapping and attribute list are written in one stub
            // call.
            m_stub.setValues( toHeaderStruct(), getSharedSitesSeq(), getDefaultMappingUid(), toAttributeSeq() );
            // Mappings are written only for subclass views, and only when at least one exists; an
            // empty set skips the call.
            if(isSubclass())
            {
               if( ! m_icsPFTSettings.getPftMappings().isEmpty() )
               {
                  m_stub.setPFTMappings(getPftMappingWs());
               }
               else
               {
                  Debug.println( "ICS", "ICSAdminView   No PF Mappings defined!" );
               }
            }
        }
        catch (Exception e)
        {
            throw new TCException( e );
        }
    }

    /**
     * Converts the attribute list to stub structs in list order; a null or empty list gives a
     * zero-length array, never null.
     */
    public ICSAdminViewAttr_s[] toAttributeSeq() throws UnsupportedEncodingException
    {
        ICSAdminViewAttr_s[] seq;

        if ((m_attributes == null) || (m_attributes.size()== 0))
        {   seq = new ICSAdminViewAttr_s[0]; }
        else
        {
            seq = new ICSAdminViewAttr_s[m_attributes.size()];
            for(int i = 0 ; i < seq.length ; i++)
               {
               seq[i] = ((ICSAdminViewAttribute)m_attributes.elementAt(i)).toAttrStruct();
                   Debug.println( "ICS", "ICSAdminClass    toAttributeSeq( ) == " + m_attributes.elementAt(i) );
               }
        }
        return seq;
    }

    /**
     * A view can be removed only when the loaded instance count is zero.
     */
    public boolean canRemove() { return (0 == m_instanceCount); }


    public void saveAs( String newId ) throws TCException
    {
        // Copies the view under a new id within the current class.
        saveAs( m_classId, newId );
    }

    public void saveAs(String classId, String newId) throws TCException
    {
        try
        {
            // The stub copies first; the local ids change only after it succeeds, then the copy's
            // values are reloaded and the instance is left clean.
            m_stub.saveAs(classId, newId);

            m_classId = classId;
            m_viewId = newId;
            loadInstanceValues();

            m_editMode      = false;
            m_isModified    = false;
            m_isNew         = false;
        }
        catch (Exception e)
        {
            throw new TCException( "ICSAdminView.saveAs(" + classId + ", " + newId + ")\n---\n" + e );
        }
   }

    public void rename( String newId ) throws TCException
    {
        try
        {
            // Only the id is updated locally; nothing is reloaded and the modified and edit flags
            // stay as they were.
            m_stub.rename(newId);
            m_viewId = newId;
        }
        catch (Exception e)
        {
            throw new TCException( "ICSAdminView.rename(" + newId + ")\n---\n" + e );
        }
    }

   public void move( String newParent ) throws TCException
   {
      try
        {
          Debug.println( "ICS", "ICSAdminView.move( " + newParent + " )" );

            // After the stub moves the view, both the class and the view are reloaded from it.
            m_stub.move( newParent );

            m_class.loadInstanceValues();
            loadInstanceValues();

            // Unlike load, a move leaves the instance modified and in edit mode, so it still has
            // to be stored.
            m_editMode      = true;
            m_isModified    = true;
            m_isNew         = false;

            Debug.println( "ICS", "ICSAdminView.move( " + newParent + " ) done." );
        }
        catch (ICCTException e)
        {
            throw new TCException( e );
        }
        catch (Exception e)
        {
            // A nested TCException is logged before being rewrapped, because the rewrap keeps only
            // its text.
            if (e instanceof TCException)
                Debug.println( "ICS", e );

            throw new TCException( "ICSAdminView.move(" + newParent + ")\n---\n" + e );
        }
    }

    public void copy(String sourceFile,
                     String sourceViewID,
                     String destinationFile,
                     String destinationViewID,
                     int destinationRelType,
                     int duplicateOptionType) throws TCException
    {
        Debug.println( "ICS", "ICSAdminView.copy(" + sourceFile + ", " + sourceViewID +", " + destinationFile + ", " + destinationViewID + ") ");
        // Refuses while local edits are unsaved. The copy is done by the stub alone and no local
        // field changes.
        if (m_isModified)
            throw new TCException( "ICSAdminClass.copy()\n---\nInstance Not Saved" );

        try
        {
            m_stub.copy(sourceFile, sourceViewID, destinationFile, destinationViewID, destinationRelType, duplicateOptionType);
        }
        catch (ICCTException e)
        {
            Debug.println( "ICS", "ICSAdminView.copy(" + sourceFile + ", " + sourceViewID +", " + destinationFile + ", " + destinationViewID + ") "+e);
            throw new TCException(e);
        }
        catch (Exception e)
        {
            throw new TCException( "ICSAdminView.copy()\n---\n" + e );
        }

    }
    public ICSAdminViewAttribute insertAttributeAt( int attrId, int position ) throws TCException
    {
        Debug.println( "ICS", "ICSAdminView.insertAttribute("+ attrId + ", " + position +")" );
        // The default form checks for duplicates.
        return insertAttributeAt( attrId, position, true);
    }

    /**
     * Inserts the attribute at a zero-based position and returns the new entry. Valid positions
     * run from 0 to the list size, where the size means append; when no list exists yet, only 0 is
     * allowed. With checkFlag set, an id already in the view is rejected.
     */
    public ICSAdminViewAttribute insertAttributeAt(
        int             attrId,
        int             position,
        boolean         checkFlag
    )
    throws TCException
    {
        Debug.println( "ICS", "ICSAdminView.insertAttribute("+ attrId + ", " + position+")" );
        ICSAdminViewAttribute retVal = null;

        if (((m_attributes == null) && (position != 0)) || (m_attributes != null && position > m_attributes.size()))
            throw new TCException( "ICSAdminView.insertAttribute("+attrId+", "+position+")\n----\nInvalid Index" );

        if(checkFlag && (m_attributes != null) )
        {
            for(int i=0;i<m_attributes.size();i++)
            {
                if (((ICSAdminViewAttribute)m_attributes.elementAt(i)).equals(attrId))
                    throw new TCException( "ICSAdminView.addAttribute("+attrId+")\n----\nAttribute already in View" );
            }
        }

        ICSAdminClassAttribute att = null;

        try
        {
            // The id must exist in the owning class; otherwise nothing is inserted.
            att = m_class.getAttribute( attrId );
        }
        catch (TCException e)
        {
            throw new TCException( "ICSAdminView.addAttribute(" + attrId + ")\n----\n" + e );
        }

        try
        {
            // The list is created lazily, sized to the class attribute count when that count is
            // positive.
            if (m_attributes == null) {
                int n = m_class.getAttributeCount(0);
                if (n <= 0)
                    m_attributes = new Vector();
                else
                    m_attributes = new Vector(n);
            }

            // The entry stores its one-based position. Inserting D at 1 into [A(1), B(2), C(3)]
            // gives [A(1), D(2), B(3), C(4)].
            ICSAdminViewAttribute viewAtt = new ICSAdminViewAttribute( position+1, att );
            m_attributes.insertElementAt( viewAtt, position );

            // Every entry after the insert point shifts down by one, so its stored position is
            // renumbered to its new place.
            for (int i=position+1; i<m_attributes.size(); i++)
                ((ICSAdminViewAttribute)m_attributes.elementAt(i)).setAttrIndex(i+1);

            m_isModified = true;

            retVal = viewAtt;
        }
        catch (Exception e)
        {
            throw new TCException( "ICSAdminView.addAttribute(" + attrId + ")\n----\n" + e );
        }

        return retVal;
    }

    public ICSAdminViewAttribute addAttribute( int attrId ) throws TCException
    {
        // Appends at the end, so the insert position is the current size, or 0 when no list
        // exists.
        return insertAttributeAt( attrId, (m_attributes != null ? m_attributes.size() : 0) );
    }

    /**
     * Returns the first entry with this attribute id, and throws when the view has no list or
     * lacks the id.
     */
    public ICSAdminViewAttribute getAttribute( int attrId ) throws TCException
    {
        if (m_attributes != null)
        {
            for (int i=0; i<m_attributes.size(); i++)
                if (((ICSAdminViewAttribute)m_attributes.elementAt(i)).equals(attrId))
                    return ((ICSAdminViewAttribute)m_attributes.elementAt(i));
        }

        throw new TCException( "ICSAdminView.getAttribute(" + attrId + ")\n----\nAttribute not in View" );
    }

    /**
     * Returns the zero-based list index of the first entry with this id, one less than the entry's
     * stored position.
     */
    public int getAttributeIndex( int attrId ) throws TCException
    {
        if (m_attributes != null)
        {
            for (int i=0; i<m_attributes.size(); i++)
                if (((ICSAdminViewAttribute)m_attributes.elementAt(i)).equals(attrId))
                    return i;
        }

        throw new TCException( "ICSAdminView.getAttribute(" + attrId + ")\n----\nAttribute not in View" );
    }

    public ICSAdminViewAttribute getAttributeByIndex( int index ) throws TCException
    {
        // The index is zero-based; Vector.elementAt throws ArrayIndexOutOfBoundsException when it
        // is out of range.
        if (m_attributes != null)
            return ((ICSAdminViewAttribute)m_attributes.elementAt(index));

        throw new TCException( "ICSAdminView.getAttributeByIndex(" + index + ")\n----\nAttribute not in View" );
    }

    /**
     * Removes every entry with this id and renumbers the rest. For example, removing A from [A1,
     * B2, A3, C4] gives [B1, C2]. An absent id changes nothing and leaves m_isModified untouched.
     */
    public void removeAttribute( int attrId )
    {
        if (m_attributes != null) {
            boolean flag = false;
            for (int i=0; i<m_attributes.size(); i++)
                if (((ICSAdminViewAttribute)m_attributes.elementAt(i)).equals(attrId)) {
                    m_attributes.removeElementAt(i);
                    flag = true;
                    // revisit the element that moved into this slot
                    i--;
                }
                else if (flag)
                    ((ICSAdminViewAttribute)m_attributes.elementAt(i)).setAttrIndex(i+1);

            if (flag)
                m_isModified = true;
        }
    }

    /**
     * Removes the entry at this zero-based index only when it carries the given id; a mismatch
     * does nothing. An out-of-range index throws from elementAt.
     */
    public void removeAttributeAt( int attrId, int index )
    {
        if (m_attributes != null) {
            if (((ICSAdminViewAttribute)m_attributes.elementAt(index)).equals(attrId)) {
                m_attributes.removeElementAt(index);
                // Entries from the removal point onward move up one and are renumbered.
                for (int i=index; i<m_attributes.size(); i++)
                    ((ICSAdminViewAttribute)m_attributes.elementAt(i)).setAttrIndex(i+1);

                m_isModified = true;
            }
        }
    }

    public int getAttributeCount(int type)
    {
        if (m_attributes == null)
            return 0;
        // Only type 0 counts entries; any other type gives 0.
        if (type == 0) // ALL_VIEW_ATTRS
            return m_attributes.size();

        return 0;
    }

    public void moveAttribute(int from, int to)
    {
        if (m_attributes == null)
            return;

    }

    /**
     * Builds a TCAttribute descriptor for each view attribute of the view named "classId::viewId"
     * by classView. It loads that view first when it is not the current one, so this object is
     * repositioned as a side effect. Returns null, not an empty array, when the view has no
     * attributes.
     */
    public TCAttribute[] getTCAttributes(TCICSClass classView) throws TCException
    {
        String className = classView.getClassName();

        // The class name must contain "::"; otherwise substring throws.
        int sep = className.indexOf("::");
        String classId = className.substring(0, sep);
        String viewId  = className.substring(sep+2);

        if ((null == m_classId) || !m_classId.equals(classId) || !m_viewId.equals(viewId))
        {
            try
            {
                load( classId, viewId );
            }
            catch (TCException e)
            {
                throw e;
            }
        }

        TCAttribute[] attrs = null;
        if (m_attributes != null && m_attributes.size()> 0)
        {
            attrs = new TCAttribute[m_attributes.size()];

            for (int i=0; i<m_attributes.size(); i++)
            {
                TCClass referencedClass = null;
                TCClass logicalReferencedClass = null;
                // Fallback values apply when no format test below matches; references and relation
                // type always stay null and 0.
                int valueType=2010, maxSize=0, decPlaces=0, relationType=0;
                ICSAdminClassAttribute classAtt =
                    getICSAdminClassAttribute( (ICSAdminViewAttribute)m_attributes.elementAt(i) );

                ICSFormat format = classAtt.getFormat1();
                // The format tests are checked in order: date, integer, list, real, string. The
                // first match sets the value type.
                if (format.isDate())
                {
                    valueType = 2002;
                }
                else if (format.isInteger())
                {
                    valueType = 2005;
                }
                else if (format.isList())
                {
                    valueType = 2008;
                    // List attributes share the string value type but are marked by a
                    // decimal-places value of -1.
                    decPlaces = -1;
                }
                else if (format.isReal())
                {
                    valueType = 2004;
                }
                else if (format.isString())
                {
                    valueType = 2008;
                    // Only string formats carry a size limit; every other type keeps maxSize 0.
                    maxSize = format.getSize();
                }
                else
                {
                    valueType = 2010;
                }

                attrs[i] =
                    new TCAttribute( classView,
                                     Integer.toString( classAtt.getAttributeId() ),
                                     classAtt.getName(),
                                     valueType,
                                     maxSize,
                                     referencedClass,
                                     logicalReferencedClass,
                                     decPlaces,
                                     relationType
                                   );
            }
        }
        return attrs;
    }

    /**
     * Returns the display name of the view named "classId::viewId", loading that view first when
     * needed, which repositions this object.
     */
    public String askDisplayName(TCICSClass classView) throws TCException
    {
        String className = classView.getClassName();

        int sep = className.indexOf("::");
        String classId = className.substring(0, sep);
        String viewId  = className.substring(sep+2);

        if ((null == m_classId) || !m_classId.equals(classId) || !m_viewId.equals(viewId))
        {
            try
            {
                load( classId, viewId );
            }
            catch (TCException e)
            {
                throw e;
            }
        }
        return m_name;
    }

    public TCClass askReferencedClass() { return null; }
    public TCClass askLogicalReferencedClass() { return null; }

    public String askViewUid(String className) throws TCException
  {
      StringHolder viewUid = new StringHolder();

      try
      {
          // The stub resolves the class name to a view uid and returns it through the holder; any
          // failure is wrapped with the name.
          m_stub.askViewUid(className, viewUid);
          return viewUid.value;
      }
      catch (Exception e)
      {
            throw new TCException( "ICSAdminClass.askViewUid(" + className + ") \n---\n" + e );
      }

  }

  public int askAttributeDescriptor(String attrName, int descriptorType) throws TCException
  {
      IntHolder ret = new IntHolder();
      try
      {
         // The stub returns the integer descriptor of the given type for the named attribute;
         // failures are wrapped with the current view id.
         m_stub.ICS_integer_descriptor(attrName, descriptorType,  ret);
                 return ret.value;
      }
      catch (Exception e)
      {
           throw new TCException( "ICSAdminView.askAttributeDescriptor(" + m_viewId + ") \n---\n" + e );
      }


  }


}
