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
 * Class containing the information for a view of the ICS. A view belongs to a
 * class and holds view attributes which reference the attributes of that class.
 */
public class ICSAdminView extends ICSAdminHierarchyObject
{
    private ICCSView m_stub;	// Stub server-side ICS view object


    private String m_viewId; // The id of the view
    private int m_type; // The type of the view, see the type constants below
    private String m_name; // The name of the view, what's displayed to the user
    private String m_shortName; // A short name for the view
    private String m_graphic; // The graphic of the view
    private String m_user1; // User field 1
    private String m_user2; // User field 2
    private int m_nAttr; // The attribute count in the view.
    private int m_instanceCount; // Number of instances

    private ICSAdminClass m_class;

    public static final int SUBCLASS = 0;
    public static final int DEFAULT_VIEW = 1;
    public static final int USER_VIEW = 2;
    public static final int GROUP_VIEW = 3;
    public static final int ROLE_VIEW = 4;
    public static final int PROJECT_VIEW = 5;
    public static final int TABLE_VIEW = 6;
    public static final int SEARCH_INDEX_VIEW = 7;
    public static final int INT_MAPPING_VIEW = 200;
    public static final int MAPPING_VIEW = 201;
    public static final int NXLIB_SEARCH_CRITERIA_VIEW = 202;
    public static final int NXLIB_SEARCH_RESULT_VIEW = 203;
    public static final int NXLIB_RETRIEVE_VIEW = 204;

    private Map<Integer, String> m_viewTypesAndNamesMap = null;

    // view ids of special views
    public static final String DEFAULT_VIEW_ID = "defaultView";
    public static final String SEARCH_INDEX_VIEW_ID = "SearchIndexView";
    public static final String NXLIB_SEARCH_CRITERIA_VIEW_ID = "NXLIBSearchCriteriaView";
    public static final String NXLIB_SEARCH_RESULT_VIEW_ID = "NXLIBSearchResultView";
    public static final String NXLIB_RETRIEVE_VIEW_ID = "NXLIBRetrieveView";

    /** Creates a new ICS edit view */
    public ICSAdminView(TCSession session, ICCSView stub) throws TCException
    {
        super(session, stub);
        m_stub = stub; // Needs to be a local reference to the stub as well
        // for server calls
        m_viewTypesAndNamesMap = initializeViewTypesAndNames();
        ICCSClassHolder cls = new ICCSClassHolder();
        try
        {

            Debug.println("\nICSAdminView()  m_stub.getICSAdminClass( holder )");
            // The view's class is fetched at construction, so m_class is never null once
            // construction succeeds. Any failure is rethrown as a TCException carrying the cause
            // text.
            m_stub.getICSAdminClass(cls);

            m_class = new ICSAdminClass(m_session, cls.value);
        }
        catch (Exception cause)
        {
            throw new TCException("ICSAdminView()  exception in m_stub.getICSAdminClass() \n" + cause);
        }
    }

    public InterfaceICSAttribute[] getICSAttributes()
    {
        InterfaceICSAttribute[] viewAttributes;
        // Returns class attributes, not view attributes, in view order. If any lookup fails the
        // whole result is empty, never partial.
        if (m_attributes == null)
        {
            viewAttributes = new InterfaceICSAttribute[0];
        }
        else
        {
            int size = m_attributes.size();
            viewAttributes = new InterfaceICSAttribute[size];
            try
            {
                for (int i = 0; i < size; i++) // retrieve correspond class
                                               // attribute which contained by
                                               // view attribute
                {
                    viewAttributes[i] = m_class.getAttribute(((ICSAdminViewAttribute) (m_attributes.get(i))).getAttributeId());
                }
            }
            catch (TCException ex)
            {
                viewAttributes = new InterfaceICSAttribute[0];
            }
        }
        return viewAttributes;
    }

    public ICSAdminViewAttribute[] getViewAttributes()
    {
        // Always returns an array, never null.
        if (m_attributes == null || m_attributes.size() <= 0)
        {
            return new ICSAdminViewAttribute[0];
        }
        ICSAdminViewAttribute[] viewAttributes = new ICSAdminViewAttribute[m_attributes.size()];
        return (ICSAdminViewAttribute[]) m_attributes.toArray(viewAttributes);
    }

    /** AM model attribute objects */
    public boolean isAMObject()
    {
        return isSubclass();
    }

    /** View Subclass type */
    public boolean isSubclass()
    {
        return m_type == SUBCLASS;
    }

    /** Definition type for Access manager */
    public int getDefinitionType()
    {
        // Every non-subclass view type shares one definition type.
        return m_type == SUBCLASS ? 2 : 4;
    }

    /** Access Manager Id */
    public String getId()
    {
        return m_viewId;
    }

    /** Access Manager uid */
    public String getUid()
    {
        // Same classId::viewId form that load(String) splits; a null class id yields
        // "null::<viewId>".
        return m_classId + "::" + m_viewId;
    }

    public String getViewId()
    {
        return m_viewId;
    }

    public String getViewUid()
    { // returns m_classId + "::" + m_viewId
        return m_classId + "::" + m_viewId;
    }

    public String getName()
    {
        return m_name;
    }

    private Map initializeViewTypesAndNames()
    {

        // A TreeMap iterates by type number, not insertion order. SEARCH_INDEX_VIEW (7) is added
        // before PROJECT_VIEW (5) but comes after it.
        Map viewTypesAndNamesMap = new TreeMap(); // keys ordered ascending
        Registry reg = Registry.getRegistry("com.teamcenter.rac.classification.common.common");
        viewTypesAndNamesMap.put(SUBCLASS, reg.getString("icaHierarchyPanel.Subclass.LABEL"));
        viewTypesAndNamesMap.put(DEFAULT_VIEW, reg.getString("icaHierarchyPanel.DefaultView.LABEL"));
        viewTypesAndNamesMap.put(USER_VIEW, reg.getString("icaHierarchyPanel.UserView.LABEL"));
        viewTypesAndNamesMap.put(GROUP_VIEW, reg.getString("icaHierarchyPanel.GroupView.LABEL"));
        viewTypesAndNamesMap.put(ROLE_VIEW, reg.getString("icaHierarchyPanel.RoleView.LABEL"));
        // The search index entry exists only while the ICS_searchindex_view_visible preference is
        // true. TABLE_VIEW and INT_MAPPING_VIEW never get an entry.
        if (isSearchIndexViewVisible())
        {
            viewTypesAndNamesMap.put(SEARCH_INDEX_VIEW, reg.getString("icaHierarchyPanel.SearchIndexView.LABEL"));
        }
        viewTypesAndNamesMap.put(PROJECT_VIEW, reg.getString("icaHierarchyPanel.ProjectView.LABEL"));
        viewTypesAndNamesMap.put(MAPPING_VIEW, reg.getString("icaHierarchyPanel.MappingView.LABEL"));
        viewTypesAndNamesMap.put(NXLIB_SEARCH_CRITERIA_VIEW, reg.getString("icaHierarchyPanel.NXLIBCriteriaView.LABEL"));
        viewTypesAndNamesMap.put(NXLIB_SEARCH_RESULT_VIEW, reg.getString("icaHierarchyPanel.NXLIBResultView.LABEL"));
        viewTypesAndNamesMap.put(NXLIB_RETRIEVE_VIEW, reg.getString("icaHierarchyPanel.NXLIBRetrieveView.LABEL"));
        return viewTypesAndNamesMap;

    }

    private boolean isSearchIndexViewVisible()
    {
        // Reads m_session, so super(session, stub) must already have run; the constructor builds
        // the map after that call.
        return m_session.getPreferenceService().getLogicalValue("ICS_searchindex_view_visible");
    }

    public Map getViewTypesAndNamesMap()
    {
        return m_viewTypesAndNamesMap;
    }

    /**
     * Returns the first type, in ascending type order, whose label equals name. An unmatched or
     * null name gives 0, i.e. SUBCLASS.
     */
    public int getTypeForName(String name)
    {

        int viewType = 0; // default - subclass
        Iterator it = m_viewTypesAndNamesMap.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry viewTypeName = (Map.Entry) it.next();
            if (((String) viewTypeName.getValue()).equals(name))
            {
                viewType = ((Integer) viewTypeName.getKey()).intValue();
                break;
            }
        }
        return viewType;
    }

    /**
     * Only the default, search index and NXLIB views have a fixed id; every other type returns
     * null.
     */
    public static String getConstantViewID(int viewType)
    {

        String viewID = null;
        if (viewType == DEFAULT_VIEW)
        {
            viewID = DEFAULT_VIEW_ID;
        }
        else if (viewType == SEARCH_INDEX_VIEW)
        {
            viewID = SEARCH_INDEX_VIEW_ID;
        }
        else if (viewType == NXLIB_SEARCH_CRITERIA_VIEW)
        {
            viewID = NXLIB_SEARCH_CRITERIA_VIEW_ID;
        }
        else if (viewType == NXLIB_SEARCH_RESULT_VIEW)
        {
            viewID = NXLIB_SEARCH_RESULT_VIEW_ID;
        }
        else if (viewType == NXLIB_RETRIEVE_VIEW)
        {
            viewID = NXLIB_RETRIEVE_VIEW_ID;
        }

        return viewID;
    }

    /**
     * viewID must not be null; equals is called on it.
     */
    public static boolean isConstantViewID(String viewID)
    {

        boolean isConstant = true;
        if (viewID.equals(DEFAULT_VIEW_ID) || viewID.equals(SEARCH_INDEX_VIEW_ID) || viewID.equals(NXLIB_SEARCH_CRITERIA_VIEW_ID)
                || viewID.equals(NXLIB_SEARCH_RESULT_VIEW_ID) || viewID.equals(NXLIB_RETRIEVE_VIEW_ID))
        {
            isConstant = true;
        }
        else
        {
            isConstant = false;
        }
        return isConstant;
    }

    /**
     * Only the reserved ids are tied to a type. ("defaultView", USER_VIEW) is false, while any
     * other id is correct for every type. viewId must not be null.
     */
    public static boolean isCorrectIDForType(String viewId, int viewType)
    {

        boolean isCorrect = true;
        if ((viewId.equals(DEFAULT_VIEW_ID) && (viewType != DEFAULT_VIEW))
                || (viewId.equals(SEARCH_INDEX_VIEW_ID) && (viewType != SEARCH_INDEX_VIEW))
                || (viewId.equals(NXLIB_SEARCH_CRITERIA_VIEW_ID) && (viewType != NXLIB_SEARCH_CRITERIA_VIEW))
                || (viewId.equals(NXLIB_SEARCH_RESULT_VIEW_ID) && (viewType != NXLIB_SEARCH_RESULT_VIEW))
                || (viewId.equals(NXLIB_RETRIEVE_VIEW_ID) && (viewType != NXLIB_RETRIEVE_VIEW)))
        {

            isCorrect = false;
        }
        return isCorrect;
    }

    /** Set the name attribute for the view, which would probably be displayed to the user. */
    public void setName(String newName)
    {
        m_name = newName;
        m_isModified = true;
    }

    public int getType()
    {
        return m_type;
    }

    public void setType(int newType)
    {
        m_type = newType;
    }

    public String getTypeName()
    {
        // Types without an entry map to "", e.g. TABLE_VIEW, or SEARCH_INDEX_VIEW while the
        // preference is off.
        String viewTypeName = m_viewTypesAndNamesMap.get(m_type);
        if (viewTypeName == null)
        {
            viewTypeName = "";
        }

        return viewTypeName;
    }

    public String getParent()
    {
        return m_classId;
    }

    public void setParent(String newParent)
    {
        m_classId = newParent;
        m_isModified = true;
    }

    /** Gets the short name of the view */
    public String getShortName()
    {
        return m_shortName;
    }

    /** Sets the short name of the view */
    public void setShortName(String newShortName)
    {
        m_shortName = newShortName;
        m_isModified = true;
    }

    public String getGraphic()
    {
        return m_graphic;
    }

    public void setGraphic(String newGraphic)
    {
        m_graphic = newGraphic;
        m_isModified = true;
    }

    /** Gets the flag for the view */
    public int getFlags()
    {
        // Runs encodeFlags before m_flags is read, so toString and toHeaderStruct also go through
        // it.
        encodeFlags();
        return m_flags;
    }

    /** Gets the user1 field for the view */
    public String getUser1()
    {
        return m_user1;
    }

    /** Sets the user1 field for the view */
    public void setUser1(String newUser1)
    {
        m_user1 = newUser1;
        m_isModified = true;
    }

    /** Gets the user2 field for the view */
    public String getUser2()
    {
        return m_user2;
    }

    /** Sets the user2 field for the view */
    public void setUser2(String newUser2)
    {
        m_user2 = newUser2;
        m_isModified = true;
    }

    /** Return the Class associated with the view */
    public ICSAdminClass getICSAdminClass()
    {

        return m_class;
    }

    /** Return the ICSAdminClassAttribute corresponding to the passed in ICSAdminViewAttribute */
    public ICSAdminClassAttribute getICSAdminClassAttribute(ICSAdminViewAttribute iAdminType) throws TCException
    {
        return m_class.getAttribute(iAdminType.getAttributeId());
    }

    public int getInstanceCount()
    {
        return m_instanceCount;
    }

    public String askViewId()
    {
        return m_viewId;
    }

    /** Returns rule arguments for AM rules. */
    public String getAMRuleArgument(int rule)
    {

        // Rule 3 takes a fixed argument; every other rule is keyed by this view's id.
        return 3 == rule ? "icm0:eref=0" : "bldb0:sid=" + m_viewId;
    }

    /** Return a copy of the attribute vector of the view, or null if there is none */
    public Vector getAttributes()
    {
        // Vector.clone is shallow: the copy shares the ICSAdminViewAttribute objects, so changing
        // one changes this view.
        return m_attributes == null ? null : (Vector) m_attributes.clone();

    }

    public void initializeInstance()
    {
        super.initializeInstance();
        m_classId = null;
        m_viewId = null;
        m_name = null;
        m_shortName = null;
        m_graphic = null;
        decodeFlags();
        m_user1 = null;
        m_user2 = null;
        m_attributes = null;
        m_instanceCount = 0;
    }

    /** Creates the view on the server for the given class and view id, then reloads this instance */
    public void create(String classUid, String askViewId) throws TCException
    {
        create(classUid, askViewId, DEFAULT_VIEW);
    }

    public void create(String classUid, String askViewId, int viewType) throws TCException
    {
        // Creating, loading or copying over unsaved edits would lose them, so these refuse while
        // m_isModified is set.
        if (m_isModified) // Check for modified instance
        {
            throw new TCException("ICSAdminView.create()\n---\nInstance Not Saved");
        }
        try
        {
            Debug.println("ICS", "\nICSAdminView.create( " + classUid + ", " + askViewId + " ) ...");
            m_stub.create(classUid, askViewId);
            // The class is reloaded so it reflects the view just created on the server.
            m_class.loadInstanceValues(); // Reload the class that the view is
                                          // associated with
            initializeInstance();
            loadInstanceValues();
            // The requested ids and type overwrite whatever the load returned. Marking the view
            // new and modified lets a later store send them.
            m_classId = classUid;
            m_viewId = askViewId;
            m_cursorCount = 1;
            m_cursorPosition = 1;
            m_type = viewType;
            m_editMode = true;
            m_isNew = true;
            m_isModified = true;
            Debug.println("ICS", "ICSAdminView.create( ... ) done.\n");
        }
        catch (Exception except)
        {
            Debug.println("ICS", "ICSAdminView.create( ... ) error : " + except + "\n");
            throw new TCException(except);
        }
    }

    /** Loads a view from a key of the form classId::viewId */
    public void load(String key) throws TCException
    {
        Debug.println("ICSAdminView.load(" + key + ")");
        // The key is split at the first "::": "C1::v1" loads class "C1", view "v1". A key without
        // "::" makes substring(0, -1) throw StringIndexOutOfBoundsException.
        int splitIndex = key.indexOf("::");
        load(key.substring(0, splitIndex), key.substring(splitIndex + 2));
    }

    public void load(String classUid, String askViewId) throws TCException
    {
        Debug.println("ICSAdminView.load(" + classUid + ", " + askViewId + ")");
        if (m_isModified) // Check for modified instance
        {
            throw new TCException("ICSAdminView.load()\n---\nInstance Not Saved");
        }
        // The result set is dropped only when a view was loaded before and the class or view id
        // differs; a first load with m_viewId null also clears it.
        if (m_viewId == null || ((m_classId != null) && !m_classId.equals(classUid)) || !m_viewId.equals(askViewId)) // Check
                                                                                                                     // if
                                                                                                                     // we
                                                                                                                     // need
                                                                                                                     // to
                                                                                                                     // refresh
                                                                                                                     // the
                                                                                                                     // results
                                                                                                                     // set
        {
            m_dataset = null;
        }
        try // Proceed loading the instance
        {
            m_stub.load(classUid, askViewId);
            m_class.loadInstanceValues();
            loadInstanceValues();
            m_editMode = false;
            m_isModified = false;
            m_isNew = false;
            m_cursorCount = 1;
            m_cursorPosition = 1;
        }
        catch (Exception cause)
        {
            TCException except = new TCException(cause);
            // Errors with code 71191 are rethrown with their codes intact so callers can test for
            // them; any other failure becomes a new exception that carries the class and view ids
            // in its message.
            if (except.errorCodes[0] == 71191) // passed on unchanged
            {
                throw (except);
            }
            else
            {
                throw new TCException("ICSAdminView.load(" + classUid + ", " + askViewId + ") \n---\n" + cause);
            }
        }
    }
    
    /* 
     * Load the data attributes for this view instance, via the stub object. 
     * Reloads the header, then the attribute sequence
     */
    
    protected void loadInstanceValues() throws TCException 
    {
        ICSAdminViewHeader_sHolder iHeader = new ICSAdminViewHeader_sHolder();
        icsadminviewattrSeqHolder iAttr = new icsadminviewattrSeqHolder();
        try
        {
            Debug.println("ICSAdminView.loadInstanceValues()");
            IntHolder accessFlagsHolder = new IntHolder();
            stringSeq_tHolder sitesHolder = new stringSeq_tHolder();
            pftMappingId_tHolder mappingsHolder = new pftMappingId_tHolder();
            Debug.println("  stub.askHeader ...");
            // One server round trip returns the header, access flags, shared sites, PFT mapping
            // ids and the attribute sequence together.
            m_stub.askAdminView(iHeader, accessFlagsHolder, sitesHolder, mappingsHolder, iAttr);
            Debug.println("  stub.askHeader ok");
            // set access flags
            m_accessFlags = accessFlagsHolder.value;
            // call method to cross-reference Site Ids and names...
            convertSharedSites(sitesHolder.value);
            // This sets m_nAttr, which decides below whether the attribute vector is built at all,
            // so the header must be split before the attributes are read.
            splitHeaderDefinition2(iHeader);
            // and now convert PFT mapping ids
            convertPftMappingId(mappingsHolder.value);
        }
        catch (Exception except)
        {
            Debug.println("  stub.askHeader exception");
            throw new TCException("loadInstanceValues( Header )\n---\n" + except);
        }
        // Now the attributes
        if (m_nAttr > 0) // Only for circumstances where there are attributes
        {
            try
            {
                // Capacity and loop bound come from the returned array length, not from m_nAttr;
                // the header count only gates the branch.
                m_attributes = new Vector(iAttr.value.length);
                for (int i = 0; i < iAttr.value.length; i++)
                {
                    // View attribute positions are 1-based: the element at vector index 0 gets
                    // position 1.
                    ICSAdminViewAttribute viewAttribute = new ICSAdminViewAttribute(i + 1, iAttr.value[i], m_class);
                    m_attributes.addElement(viewAttribute);
                }
            }
            catch (Exception except)
            {
                throw new TCException("loadInstanceValues( Attributes )\n---\n" + except);
            }
        }
        else
        {
            // A view without attributes keeps m_attributes as null, not as an empty vector; every
            // reader here tests for null first.
            m_attributes = null;
            Debug.println("ICS", "loadInstanceValues: View " + m_classId + "has no attributes");
        }        
        try
        {
            pftMappingNSeq_tHolder pftMapping = new pftMappingNSeq_tHolder();
            // PFT mappings come from a second server call, made even when the view has no
            // attributes.
            m_stub.loadPFTMappings(pftMapping);
            setICSPFTMappings(pftMapping.value);
        }
        catch (ICCTException ex)
        {
            throw new TCException(ex);
        } 
        catch (Exception ex)
        {
            throw new TCException(ex);
        }
    }
    
    private void splitHeaderDefinition2(ICSAdminViewHeader_sHolder header) throws TCException
    {
        Debug.println("ICSAdminView.splitHeaderDefinition(" + header + ")");
        try
        {
            m_pomUID = header.value.pomUID;
            m_classId = header.value.classId;
            m_viewId = header.value.viewId;
            m_type = header.value.type;
            m_name = header.value.name;
            m_shortName = header.value.shortName;
            m_graphic = header.value.graphic;
            m_flags = header.value.flags;
            // Decoded right after m_flags is assigned, so the per-flag state matches the header
            // just read.
            decodeFlags();
            m_user1 = header.value.user1;
            m_user2 = header.value.user2;
            m_nAttr = header.value.nAttr;
            m_instanceCount = header.value.instCount;

            setOwningSite(header.value.owningSite);
            // Narrowed to a byte; header values outside -128..127 wrap.
            m_shareHierarchy = (byte) header.value.shareHierarchy;
        }
        catch (Exception cause)
        {
            throw new TCException("ICSAdminView.splitHeaderDefinition(" + header + ")\n---\n" + cause);
        }
    }
   
    /* 
     * Formatted string of the view header in a compact format. 
     */
    
    public String toString()
    {
        // String.valueOf keeps a null class id from failing; the other null fields print as
        // "null".
        StringBuilder s = new StringBuilder(String.valueOf(m_classId));
        s.append(" | ").append(m_viewId).append(" | ").append(m_type).append(" | ").append(m_name).append(" | ").append(m_shortName).append(" | ").append(m_graphic).append(" | ").append(getFlags())
                .append(" | ").append(m_user1).append(" | ").append(m_user2).append(" | ").append(m_shareHierarchy);
        return s.toString();
    }
    
    /* 
     * Convert this classification view into an equivalent ICSAdminViewHeader_s struct  
     */
    
    public ICSAdminViewHeader_s toHeaderStruct() throws UnsupportedEncodingException
    {
        String blankString = "";
        ICSAdminViewHeader_s header = new ICSAdminViewHeader_s();
        header.classId = m_classId;
        header.viewId = m_viewId;
        header.type = m_type;
        header.name = m_name;
        header.shortName = m_shortName;
        header.graphic = m_graphic;
        header.flags = getFlags();
        header.user1 = m_user1;
        header.user2 = m_user2;
        header.shareHierarchy = m_shareHierarchy;
        // Owning site and POM uid are always sent blank; they are only read from the server, never
        // written by this class.
        header.owningSite = blankString;
        header.pomUID = blankString;
        return header;
    }
    
    protected void storeInstanceValues() throws TCException 
    {
        Debug.println("ICS", "ICSAdminView.storeInstanceValues()");
        try
        {
            Debug.println("ICS", "  Header = \"" + this.toString() + "\""); 
            // Header, shared sites, default mapping and attributes go to the server in one call.
            m_stub.setValues(toHeaderStruct(), getSharedSitesSeq(), getDefaultMappingUid(), toAttributeSeq());         
            // PFT mappings are stored only for subclass views.
            if (isSubclass()) // set PFT mapping in ICS...
            {
                m_stub.setPFTMappings(getPftMappingWs());
            }
          }
        catch (Exception except)
        {
            throw new TCException(except);
        }
    }
    
    /* 
     * Convert this ICSAdminView into an equivalent array of ICSAdminViewAttr_s structs. Can  
     * only operate if the attributes vector is populated.
     */
    
    public ICSAdminViewAttr_s[] toAttributeSeq() throws UnsupportedEncodingException
    {
        ICSAdminViewAttr_s[] result;
        // Always returns an array, never null, so setValues gets an empty sequence when there are
        // no attributes.
        if (m_attributes == null || m_attributes.size() == 0) // Check if we have any attributes
        {
            result = new ICSAdminViewAttr_s[0];
        }
        else
        {
            result = new ICSAdminViewAttr_s[m_attributes.size()];
            for (int i = 0; i < result.length; i++)
            {
                result[i] = ((ICSAdminViewAttribute) m_attributes.elementAt(i)).toAttrStruct();
                Debug.println("ICS", "ICSAdminClass    toAttributeSeq( ) == " + m_attributes.elementAt(i));
            }
        }
        return result;
    }
    
    /** Whether we can remove the view, don't want to remove views with instances attached to them */
    public boolean canRemove()
    {
        // Removal is allowed only while no instance uses the view.
        return m_instanceCount == 0;
    }

    
    /** Saves the view under a new view id in its current class */
    public void saveAs(String newId) throws TCException
    {
        saveAs(m_classId, newId);
    }
    
    /** Saves the view under a new class and view id */
    public void saveAs(String newClassId, String newId) throws TCException
    {
        try
        {
            // After the server copy this object switches to the new ids, reloads from the server
            // and counts as saved.
            m_stub.saveAs(newClassId, newId);
            m_classId = newClassId;
            m_viewId = newId;
            loadInstanceValues();
            m_editMode = false;
            m_isModified = false;
            m_isNew = false;
        }
        catch (Exception cause)
        {
            throw new TCException("ICSAdminView.saveAs(" + newClassId + ", " + newId + ")\n---\n" + cause);
        }
    }
    
    /** Renames the view to the given view id */
    public void rename(String newId) throws TCException
    {
        try
        {
            // Only the local view id changes; nothing is reloaded and the modified state is left
            // as it was.
            m_stub.rename(newId);
            m_viewId = newId;
        }
        catch (Exception cause)
        {
            throw new TCException("ICSAdminView.rename(" + newId + ")\n---\n" + cause);
        }
    }
    
    public void move(String newClassUid) throws TCException
    {
        try
        {
            Debug.println("ICS", "ICSAdminView.move( " + newClassUid + " )");
            m_stub.move(newClassUid);
            m_class.loadInstanceValues(); // Reload the class that the view is
                               // associated with
            loadInstanceValues();
            m_editMode = true;
            m_isModified = true;
            m_isNew = false;
            Debug.println("ICS", "ICSAdminView.move( " + newClassUid + " ) done.");
        }
        catch (ICCTException except)
        {
            throw new TCException(except);
        }
        catch (Exception cause)
        {
            if (cause instanceof TCException)
            {
                Debug.println("ICS", cause);
            }
            throw new TCException("ICSAdminView.move(" + newClassUid + ")\n---\n" + cause);
        }
    }

    public void copy(String fromClassUid, String fromViewId, String toClassUid, String toViewId, int mode,
            int hierarchical) throws TCException
    {
        Debug.println("ICS", "ICSAdminView.copy(" + fromClassUid + ", " + fromViewId + ", " + toClassUid
                + ", " + toViewId + ") ");
        if (m_isModified) // Check for modified instance
        {
            throw new TCException("ICSAdminClass.copy()\n---\nInstance Not Saved");
        }
        try
        {
            // Works only on the server; this instance is neither reloaded nor changed.
            m_stub.copy(fromClassUid, fromViewId, toClassUid, toViewId, mode, hierarchical);
        }
        catch (ICCTException e)
        {
            Debug.println("ICS", "ICSAdminView.copy(" + fromClassUid + ", " + fromViewId + ", " + toClassUid
                    + ", " + toViewId + ") " + e);
            throw new TCException(e);
        }
        catch (Exception e)
        {
            throw new TCException("ICSAdminView.copy()\n---\n" + e);
        }
    }
    
    /* 
     * Insert a view attribute by specifying an attribute Id, and the position (attr index) at which to
     * add the view attribute.
     */
    
    public ICSAdminViewAttribute insertAttributeAt(int attrId, int attrIndex) throws TCException {
        Debug.println("ICS", "ICSAdminView.insertAttribute(" + attrId + ", " + attrIndex + ")");
        return insertAttributeAt(attrId, attrIndex, true);
    }
    
    public ICSAdminViewAttribute insertAttributeAt(int attrId, int attrIndex, boolean checkDuplicate) throws TCException
    {
        Debug.println("ICS", "ICSAdminView.insertAttribute(" + attrId + ", " + attrIndex + ")");
        ICSAdminClassAttribute classAttr = null;
        ICSAdminViewAttribute viewAttr = null;
        // Check for invalid requests
        if ((m_attributes == null && attrIndex != 0) || (m_attributes != null && attrIndex > m_attributes.size()))
        {
            throw new TCException("ICSAdminView.insertAttribute(" + attrId + ", " + attrIndex + ")\n----\nInvalid Index");
        }        
        if (checkDuplicate && m_attributes != null) // Check if we already have the attribute in the vector
        {
            for (int i = 0; i < m_attributes.size(); i++)
            {
                // The match goes through ICSAdminViewAttribute.equals(int), not Object.equals, so
                // an element is compared with the attribute id.
                if (((ICSAdminViewAttribute) m_attributes.elementAt(i)).equals(attrId))
                {
                    throw new TCException("ICSAdminView.addAttribute(" + attrId + ")\n----\nAttribute already in View");
                }
            }
        }
        try
        // See if we've got a classAttr
        {
            // The attribute must exist in the owning class; a view can only reference class
            // attributes.
            classAttr = m_class.getAttribute(attrId);
        }
        catch (TCException except)
        {
            throw new TCException("ICSAdminView.addAttribute(" + attrId + ")\n----\n" + except);
        }
        try
        {
            if (m_attributes == null)
            {
                // The vector is created lazily, sized to the class attribute count when that count
                // is positive.
                int acount = m_class.getAttributeCount(0);
                if (acount <= 0)
                {
                    m_attributes = new Vector();
                }
                else
                {
                    m_attributes = new Vector(acount);
                }
            }
            viewAttr = new ICSAdminViewAttribute(attrIndex + 1, classAttr); // Because our vector starts at 0, but attr index starts at 1
            m_attributes.insertElementAt(viewAttr, attrIndex);
            // Every element after the insert point moves back one place. Inserting at index 1 into
            // [a(1), b(2)] gives [a(1), new(2), b(3)].
            for (int i = attrIndex + 1; i < m_attributes.size(); i++)
            {
                ((ICSAdminViewAttribute) m_attributes.elementAt(i)).setAttrIndex(i + 1); // Because our vector starts at 0, but attr index starts at 1
            }
            m_isModified = true;
        }
        catch (Exception except)
        {
            throw new TCException("ICSAdminView.addAttribute(" + attrId + ")\n----\n" + except);
        }
        return viewAttr;
    }

    public ICSAdminViewAttribute addAttribute(int attrId) throws TCException
    {
        // Appends at the end with the duplicate check on.
        return insertAttributeAt(attrId, m_attributes != null ? m_attributes.size() : 0);
    }
    
    /** For returning the attribute, simple search of contained vector for now */
    public ICSAdminViewAttribute getAttribute(int attrId) throws TCException
    {
        if (m_attributes != null)
        {
            for (int i = 0; i < m_attributes.size(); i++)
            {
                if (((ICSAdminViewAttribute) m_attributes.elementAt(i)).equals(attrId))
                {
                    return (ICSAdminViewAttribute) m_attributes.elementAt(i);
                }
            }
        }
        throw new TCException("ICSAdminView.getAttribute(" + attrId + ")\n----\nAttribute not in View");
    }
    
    public int getAttributeIndex(int attrId) throws TCException
    {
        if (m_attributes != null)
        {
            // The returned index is 0-based, one less than the attribute's position.
            for (int i = 0; i < m_attributes.size(); i++)
            {
                if (((ICSAdminViewAttribute) m_attributes.elementAt(i)).equals(attrId))
                {
                    return i;
                }
            }
        }
        throw new TCException("ICSAdminView.getAttribute(" + attrId + ")\n----\nAttribute not in View");
    }
    
    /* param is 0 based as native Vector class */
    public ICSAdminViewAttribute getAttributeByIndex(int attrIndex) throws TCException
    {
        if (m_attributes != null)
        {
            // An out-of-range index throws ArrayIndexOutOfBoundsException, not TCException.
            return (ICSAdminViewAttribute) m_attributes.elementAt(attrIndex);
        }
        else
        {
            throw new TCException("ICSAdminView.getAttributeByIndex(" + attrIndex + ")\n----\nAttribute not in View");
        }
    }
    
    public void removeAttribute(int attrId)
    {
        if (m_attributes != null)
        {
            boolean found = false;
            // Removes every matching element, not just the first. Elements before the first match
            // keep their positions; each later one is renumbered to its vector index + 1. Removing
            // b from [a(1), b(2), c(3)] gives [a(1), c(2)].
            for (int i = 0; i < m_attributes.size(); i++)
            {
                if (((ICSAdminViewAttribute) m_attributes.elementAt(i)).equals(attrId))
                {
                    m_attributes.removeElementAt(i);
                    found = true;
                    m_isModified = true;
                    i--; // the next element has moved into this position
                }
                else if (found)
                {
                    ((ICSAdminViewAttribute) m_attributes.elementAt(i)).setAttrIndex(i + 1); // Because our vector starts at 0, but attr index starts at 1
                }
            }
        }
    }
    
    /** param is 0 based as native Vector class */
    public void removeAttributeAt(int attrId, int attrIndex)
    {
        if (m_attributes != null)
        {
            // Nothing is removed unless the element at attrIndex carries attrId; a mismatch leaves
            // the view unchanged. An index out of range throws ArrayIndexOutOfBoundsException from
            // the Vector.
            if (((ICSAdminViewAttribute) m_attributes.elementAt(attrIndex)).equals(attrId))
            {
                m_attributes.removeElementAt(attrIndex);
                // The removed slot is refilled by the next element, so renumbering starts at
                // attrIndex itself.
                for (int i = attrIndex; i < m_attributes.size(); i++)
                {
                    ((ICSAdminViewAttribute) m_attributes.elementAt(i)).setAttrIndex(i + 1); // Because our vector
                                                                                   // starts at 0, but attr index
                                                                                   // starts at 1
                }
                m_isModified = true;
            }
        }
    }
    
    public int getAttributeCount(int lookType)
    {
        if (m_attributes == null)
        {
            return 0;
        }
        // Only look type 0 counts the attributes; any other type returns 0.
        if (lookType == 0)
        {
            return m_attributes.size();
        }
        else
        {
            return 0;
        }
    }
     
    /** Currently this method does nothing. */
    public void moveAttribute(int fromIndex, int toIndex)
    {
        if (m_attributes == null)
        {
            return;
        }

    }

    /**
     * Loads the view named by the given ICS class if it is not the current one and converts its attributes to
     * <code>TCAttribute</code> objects.
     * @param icsClass ICS class object
     * @return TCAttribute[], or null if the view has no attributes
     */
    public TCAttribute[] getTCAttributes(TCICSClass icsClass) throws TCException
    {
        String classPath = icsClass.getClassName();
        int seperatorIndex = classPath.indexOf("::");
        String classUid = classPath.substring(0, seperatorIndex);
        String viewUid = classPath.substring(seperatorIndex + 2);
        // The class name has the form classUid::viewUid. A different view is loaded only when it
        // is not already current; load throws if this instance has unsaved edits.
        if( m_classId == null || !m_classId.equals(classUid) || !m_viewId.equals(viewUid) )
        {
           try
           {
           load(classUid, viewUid);
          
           }
           catch(TCException ex)
           {
             throw ex;
           }
          }
        TCAttribute retAttrs[] = null;
        if (m_attributes != null && m_attributes.size() > 0)
        {
            retAttrs = new TCAttribute[m_attributes.size()];
            for (int i = 0; i < m_attributes.size(); i++)
            {
                TCClass displayClass = null;
                TCClass refernceClass = null;
                int dataType = 0;
                int attrLength = 0;
                int lovId = 0;
                int tableCols = 0;
                ICSAdminClassAttribute adminClassAttr = getICSAdminClassAttribute((ICSAdminViewAttribute) m_attributes.elementAt(i));
                ICSFormat format = adminClassAttr.getFormat1();
                // List and string formats share type 2008. Only a list sets lovId to -1, and only
                // a string sets the length from the format size. Unrecognised formats get 2010
                // with length 0.
                if (format.isDate())
                {
                    dataType = 2002;
                }
                else if (format.isInteger())
                {
                    dataType = 2005;
                }
                else if (format.isList())
                {
                    dataType = 2008;
                    lovId = -1;
                }
                else if (format.isReal())
                {
                    dataType = 2004;
                }
                else if (format.isString())
                {
                    dataType = 2008;
                    attrLength = format.getSize();
                }
                else
                {
                    dataType = 2010;
                }
                // The attribute id, as a decimal string, is the attribute's key; the class
                // attribute name is its display name.
                retAttrs[i] = new TCAttribute(icsClass, Integer.toString(adminClassAttr.getAttributeId()),
                        adminClassAttr.getName(), dataType, attrLength, displayClass, refernceClass, lovId, tableCols);
            }
        }
        return retAttrs;
    }

    /**
     * Loads the view named by the given ICS class if it is not the current one and returns its name.
     * @return Name of the view
     */
    public String askDisplayName(com.teamcenter.rac.kernel.TCICSClass icsClass) throws TCException
    {
        String classPath = icsClass.getClassName();
        int seperatorIndex = classPath.indexOf("::");
        String classUid = classPath.substring(0, seperatorIndex);
        String viewUid = classPath.substring(seperatorIndex + 2);
       
        // Same reload rule as getTCAttributes: the named view is loaded only if it is not the
        // current one.
        if (m_classId == null || !m_classId.equals(classUid) || !m_viewId.equals(viewUid))
        {
          try 
          {
            load(classUid, viewUid);
          } 
          catch (TCException ex)  
          {
            throw ex;
          }
        }
       return m_name;
    }

    /**
     * Views do not have a referenced class.
     * @return always null
     */
    public TCClass askReferencedClass()
    {
        return null;
    }
    
    public TCClass askLogicalReferencedClass()
    {
        return null;
    }
    
    /**
     * Retrieves the view UID.
     * @param imanUID uid of the item attached to the ICS View object
     * @return view UID string
     */
    public String askViewUid(String imanUID) throws TCException
    {
        StringHolder viewHolder = new StringHolder();
        try
        {
            // A server lookup only; the state of this view is not changed.
            m_stub.askViewUid(imanUID, viewHolder);
        }
        catch (Exception cause)
        {
            throw new TCException("ICSAdminClass.askViewUid(" + imanUID + ") \n---\n" + cause);
        }
        return viewHolder.value;
    }
    
    /**
     * Get the attribute descriptor for the attribute name in the class.
     * @param name attribute name
     * @param attrIndx index of the attribute
     * @return int
     */
    public int askAttributeDescriptor(String name, int attrIndx) throws TCException
    {
        int returnDescr = 0;
        IntHolder indx = new IntHolder();
        try
        {
           
             // Any failure throws, so the initial 0 is never returned as a result.
             m_stub.ICS_integer_descriptor(name, attrIndx, indx);
             returnDescr = indx.value;
        }
        catch (Exception cause)
        {
            throw new TCException("ICSAdminView.askAttributeDescriptor(" + m_viewId + ") \n---\n" + cause);
         
        }
        
        return returnDescr;
    }
    
    /** Gets the Session Server stub for the View */
    public ICCSView getStub()
    {
        return m_stub;
    }
    

}
