/*
 * Wraps one session's server-side classification application stub and tracks a search result list
 * with a 1-based cursor over it. A search fills m_searchResult and resets the cursor to 0, read
 * moves the cursor to a key and loads that instance into m_currentObject, and create, edit, save,
 * cancel and remove act on the server instance while registering or unregistering the session as
 * stateful. m_currentObject is either the base object or one of the related objects found after
 * each read, and clear or cleanUpOnClose switch back to the base object's Form view. PFT mappings
 * and the TCL script flags are cached and discarded whenever a read sees a class change.
 * initialize must run before any method that uses the stub, because the constructor only stores
 * the name, session and service. Static helpers collect the display files of a component by
 * walking its related components, using a shared static list so no component is visited twice.
 */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.tcservices.TcStatefulnessUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCSApplicationObject;
import com.teamcenter.soaictstubs.ICCTException;
import com.teamcenter.soaictstubs.ICSProperty_sHolder;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.icspropSeqHolder;
import com.teamcenter.soaictstubs.longSeqValue_uHolder;
import com.teamcenter.soaictstubs.pftMappingIdSeq_tHolder;
import com.teamcenter.soaictstubs.pftMappingId_t;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Vector;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * This class encapsulates the corba object application object to receive the
 * TCSession Manager
 */
public class ICSApplicationObject {
    // Application Name
    private String m_appName;
    // Application object
    private ICCSApplicationObject m_appStub;
    // Session of the Application
    private TCSession m_session;
    // Classification Service of the session
    private TCClassificationService m_icsService;
    // IcoResult of the last search
    private ICSSearchResult[] m_searchResult;
    // counts the result after a search or multi selection
    private int m_cursorCount = 0;
    // current position in cursor starting by 1
    private int m_cursorPosition = 0;
    // Instance Object
    private ICSBaseObject m_icsBaseObject;
    // an array for related objects
    private ICSBaseObject[] m_relatedObjects;
    // an array for related properties
    private ICSProperty[] m_relatedObjectsProperties;
    // the object wich is active in application
    private ICSBaseObject m_currentObject;
    // session stateful reg id
    private int statefulnessReg;

    /**
     * Cached PFT mapping ids from the last srvListPFAttrMappings call. Null means they have not
     * been fetched for the current class; read sets it back to null on a class change, and clear
     * does the same.
     */
    private ICSPFTMappingID[] m_pftMappingIds;
    /**
     * Set from the server together with m_pftMappingIds. isTclScriptEvaluationEnabled combines it
     * with the session-level allowed flag.
     */
    private boolean m_tclScriptEvaluationEnabled = false;
    /**
     * One-element array used as a lazily filled holder. Null means the session setting has not
     * been read yet; askMappings fills it once, and nothing here resets it afterwards.
     */
    private boolean[]m_tclScriptEvaluationAllowed ;


    /**
     * UID of the instance made by the last create, taken from server property -591. It stays null
     * until create succeeds.
     */
    private String m_newInstanceUID;
    /**
     * Static list shared by every instance and every caller. getDisplayFiles(TCSession,
     * TCComponent) replaces it with a new list at the start of each walk and empties it at the
     * end. While a walk runs, it holds the components already visited.
     */
    public static ArrayList m_componentUids;


    /**
     * Option bits for the stub's initialize call. Of these, only INIT_CLEAR is passed in this
     * class, from clear.
     */
    public static final int INIT_COPY   = 0x0002;
    public static final int INIT_DATA   = 0x0004;
    public static final int INIT_ALL    = 0x0008;
    public static final int INIT_FIND   = 0x0020;
    public static final int INIT_CLEAR  = 0x0040;

    /**
     * Read options, tested with a bitwise AND in both read variants. With READ_IN_CURRENT_CLASS
     * set, properties load in the current object's class, and the Form view is not reloaded when
     * the class changes.
     */
    public static final int READ_NO_OPTION          = 0x0000;
    public static final int READ_IN_CURRENT_CLASS   = 0x4000;
    /**
     * Search option values, passed unchanged to the stub or the service. The two-argument
     * searchById uses SEARCH_SCOPE_HIERARCHY (0).
     */
    public static final int SEARCH_SCOPE_HIERARCHY = 0x0000;
    public static final int SEARCH_SCOPE_CLASS      = 0x0001;
    public static final int SEARCH_IN_BOTH_UNITSYSTEM    = 0x0008;
    public static final int SEARCH_IN_OTHER_UNITSYSTEM   = 0x0010;


    private static final Logger logger = Logger.getLogger(ICSApplicationObject.class);

    /**
     * Raises the logger to DEBUG when the "G4M" debug switch is on and debug output is not already
     * enabled. That level decides whether the logger.debug calls in getDisplayFiles print.
     */
    static
    {
        if ((Debug.isOn("G4M") && !logger.isDebugEnabled()))
        {
            logger.setLevel(Level.DEBUG);
        }
    }

    /**
     * Creates the application object for the given application name and session.
     */
    public ICSApplicationObject(String a_App, TCSession a_Session)
    {
        // The stub stays null until initialize is called, so only the session and service getters
        // work before then.
        m_appName = a_App;
        m_session = a_Session;
        m_icsService = m_session.getClassificationService();
    }


    /**
     * Binds the server stub and builds the base object on it, which becomes the current object. If
     * the ICSBaseObject constructor throws, the exception is only logged and m_icsBaseObject keeps
     * its previous value (null on the first call), and m_currentObject is set to that same value.
     */
    public void initialize(ICCSApplicationObject a_App)
    {
        m_appStub    = a_App;
        // create new base object to store base attributes
        try
        {
            m_icsBaseObject = new ICSBaseObject(m_appStub, m_session);
        }
        catch (TCException a_Exception)
        {
            Debug.println("ICS", "ICSApplicationObject::initialize Exception " + a_Exception);
        }
        m_currentObject = m_icsBaseObject;

        // clear related objects
        m_relatedObjects =  new ICSBaseObject[0];
    }

    /**
     * Delegates with SEARCH_SCOPE_HIERARCHY as the search option.
     */
    public int searchById(String a_Id, String a_classId) throws TCException
    {
        return searchById(a_Id, a_classId, SEARCH_SCOPE_HIERARCHY);
    }

    /**
     * Asks the stub for the matches of an id, then rebuilds m_searchResult with exactly the number
     * of entries the server reports. The cursor is set to 0, meaning no current record, so a later
     * read must pass a key from 1 to the count. Any exception, including one from the stub, is
     * logged and rethrown wrapped in a TCException.
     */
    public int searchById(String a_Id, String a_classId, int a_searchOptions) throws TCException
    {
        String      ids[]       = null;
        String      descs[]     = null;
        String      icouids[]   = null;
        String      wsouids[]   = null;

        stringSeqValue_uHolder ids_u   = new stringSeqValue_uHolder();
        stringSeqValue_uHolder descs_u = new stringSeqValue_uHolder();
        uidSeqValue_uHolder icouids_u  = new uidSeqValue_uHolder();
        uidSeqValue_uHolder wsouids_u  = new uidSeqValue_uHolder();

        IntHolder a_ICOCount = new IntHolder();

        try
        {
            Debug.println("ICS", "ICSApplicationObject.searchById( id=" + a_Id + ", wsoUid=" + a_classId +")" );

            m_appStub.searchById(a_Id, a_classId, a_searchOptions, a_ICOCount, ids_u, descs_u, icouids_u, wsouids_u);

            m_cursorCount = a_ICOCount.value;
            m_cursorPosition = 0;

            // The sequences are only unpacked when the count is positive. With a count of 0, the
            // result array is empty and the loop below does not run.
            if (m_cursorCount > 0)
            {
                // copy the returned sequences
                ids     = ids_u.value.seqValue();
                descs   = descs_u.value.seqValue();
                icouids = icouids_u.value.seqValue();
                wsouids = wsouids_u.value.seqValue();
            }
            m_searchResult = new ICSSearchResult[a_ICOCount.value];

            String a_Id2 = null;
            String a_Desc2 = null;
            String a_IcoUid = null;
            String a_WsoUid = null;

            // The four locals are not reset on each pass, so if a sequence came back null, each
            // entry gets null in that slot. If a sequence is shorter than the count, the index
            // throws and the exception is wrapped below.
            for(int i = 0; i < a_ICOCount.value; i++)
            {
                if(null != ids)
                    a_Id2 = ids[i];
                if (null != descs)
                    a_Desc2 = descs[i];
                if (null != icouids)
                    a_IcoUid = icouids[i];
                if (null != wsouids)
                    a_WsoUid = wsouids[i];
                m_searchResult[i] = new ICSSearchResult(a_Id2, a_Desc2, a_IcoUid, a_WsoUid);
            }
        }
        catch (Exception a_Exception)
        {
            Debug.println("ICS", "ICSApplicationObject::searchById Exception " + a_Exception);
            throw new TCException(a_Exception);
        }

        return m_cursorCount;
    }

    /**
     * Searches by property values through the classification service rather than the stub. The
     * class id is "" unless a_useClassId is set and a Form view exists. A view with a type above 0
     * contributes its class id; otherwise its view id is used. The service result replaces the
     * previous list, and the cursor is set to 0.
     */
    public int searchByAttributes(ICSProperty[] a_SearchProperties, int a_iSearchOptions, boolean a_useClassId) throws TCException
    {
        if (Debug.isOn("ICS"))
        {
            Debug.println("ICSApplicationObject.searchByAttributes( properties, options=" + a_iSearchOptions + ")" );
            for (ICSProperty p : a_SearchProperties)
            {
                Debug.println(">> "+p+" <<");
            }
        }
        String classId = "";

        if (a_useClassId)
        {
            ICSView view = getView();
            if (view != null)
            {
                if  (view.getType() > 0)
                {
                    classId = view.getClassID();
                }
                else
                {
                    classId = view.getViewID();
                }
            }
        }

        m_searchResult = m_icsService.searchICOs(classId, a_SearchProperties, a_iSearchOptions);

        m_cursorCount = m_searchResult.length;
        m_cursorPosition = 0;

        return m_cursorCount;
    }


    /**
     * Uses a 0-based index, unlike read, which takes a 1-based key. With three results,
     * getSearchResult(3) returns null while read(3) loads the third entry. Any index outside 0 to
     * length-1 gives null rather than an exception.
     */
    public ICSSearchResult getSearchResult(int position)
    {
        ICSSearchResult result = null;
        if ((position < m_searchResult.length) && (position >= 0))
        {
            result = m_searchResult[position];
        }
        return result;
    }

    public ICSSearchResult[] getSearchResult()
    {
        return m_searchResult;
    }


    /**
     * Replaces the result list, sets the count to its length and resets the cursor to 0. Callers
     * that need a current record afterwards must call read or set the position themselves.
     */
    public void setSearchResult(ICSSearchResult[] searchResult)
    {
        m_searchResult = searchResult;
        m_cursorCount = m_searchResult.length;
        m_cursorPosition = 0;
    }


    /**
     * Rereads the record at the cursor. After a search the cursor is 0, so this throws "Invalid
     * Position" until a read or setCursorPosition has placed it on a key from 1 to the count.
     */
    public void readCurrent(int iKeySelectOption) throws TCException
    {
        read(m_cursorPosition, iKeySelectOption);
    }

    public void read(int iKeyNumber) throws TCException
    {
        read(iKeyNumber, READ_NO_OPTION);
    }


    /**
     * Loads the search result at 1-based key iKeyNumber into the current object. The checks run in
     * this order: no cursor, then a key outside 1 to the count, then an empty result array, which
     * returns silently. On success the cursor moves to the key, related objects are rebuilt, and
     * the cached related properties are dropped.
     */
    public void read(int iKeyNumber, int iKeySelectOption) throws TCException
    {
        Debug.println("ICS", "ICSApplicationObject.read( " + iKeyNumber + ", " + iKeySelectOption +" )" );

        if (m_cursorCount <= 0)
        {
            throw new TCException("No Cursor");
        }
        else if ( (iKeyNumber < 1) || (iKeyNumber > m_cursorCount) )
        {
            throw new TCException("Invalid Position");
        }
        else if  (m_searchResult.length == 0)
        {
            // Nothing to do empty search result
            return;
        }
        else
        {
            try
            {
                // Converts the 1-based key to an array index, so key 1 reads m_searchResult[0].
                String a_ICOUid = m_searchResult[iKeyNumber-1].getIcoUid();
                Debug.println("ICS", "Ico Uid for Ico at position " + iKeyNumber + " = " + a_ICOUid);

                String classId = "";
                // With READ_IN_CURRENT_CLASS, the instance is loaded in the class of the object
                // shown now; a null class id becomes "" (no class). Without the flag, "" is
                // passed.
                if (((iKeySelectOption & READ_IN_CURRENT_CLASS) != 0))
                {
                    classId = getClassId();
                    if (classId == null)
                    {
                        classId = "";
                    }
                }
                Debug.println("ICS", "The class id for loadProperties is: \"" + classId + "\"" );

                m_currentObject.loadProperties(a_ICOUid, classId);

                // The new class id comes from the freshly loaded properties. The old one is the
                // class of the Form view still held from before, so comparing the two detects a
                // class change.
                String newCID = m_currentObject.getClassId();
                String oldCID = null;
                try
                {
                    oldCID = m_currentObject.getView("Form").getClassID();
                }
                catch (Exception e)
                {
                    // no current view class; treated as a class change
                }

                if (newCID != null)
                {
                    Debug.println("ICS", "===>>> New ICO cid = " + newCID + " curr. View = " + oldCID);

                    // On a class change, the PFT mapping cache and the TCL flag are discarded so
                    // the next askMappings or hasPFMappings asks the server again. The Form view
                    // is reloaded only when the caller did not ask to stay in the current class.
                    if ( (oldCID == null) || (newCID.equals(oldCID) == false) )
                    {
                        m_pftMappingIds = null;
                        m_tclScriptEvaluationEnabled = false;
                        if ( (iKeySelectOption & READ_IN_CURRENT_CLASS) == 0)
                        {
                            Debug.println("ICS", "Load View ...");
                            m_currentObject.loadView("Form");
                        }
                    }
                }

                // The cursor moves only after loading succeeded, so a failed read leaves the
                // previous position, except in the error-code case handled below.
                m_cursorPosition = iKeyNumber;

                // Rebuilds related objects for the newly read instance. Nulling the
                // related-properties cache makes getRelatedObjectsProperties fetch them again on
                // the next call.
                findRelatedObjects();
                m_relatedObjectsProperties = null;
            }
            catch (TCException te)
            {
                // set instance id to no access if access error happened
                if (te.getErrorCode() == 71061)
                {
                    // For error code 71061, the current object is emptied and shown as "NO
                    // ACCESS", related objects are dropped, and the cursor still moves to the
                    // requested key. The exception is rethrown afterwards, so the caller sees both
                    // the error and the placeholder record.
                    m_currentObject.clear();;
                    m_currentObject.setInstanceId("NO ACCESS");
                    m_relatedObjects = new ICSBaseObject[0];
                    m_relatedObjectsProperties = null;
                    m_cursorPosition = iKeyNumber;
                }

                throw te;
            }
            catch (Exception e1)
            {
                // Any non-TCException failure is logged and wrapped in a TCException, so callers
                // only need to handle TCException.
                Debug.println("ICS", "ICSApplicationObject.read() exception cought <" + e1 + ">");
                throw new TCException(e1);
            }
        }
    }
    /**
     * reads an instance with the given icoUid.
     * It will reload the instance identified by the icoUid and
     * will load the editor view if the class changed. The property related objects and
     * the related objects will be refreshed. An empty icoUid rereads the current position.
     */
    public void read(String a_ICOUid, int iKeySelectOption) throws TCException
    {
        // Follows the same loading steps as the key-number variant, but it neither checks the
        // cursor count nor changes m_cursorPosition. The search list therefore does not have to
        // contain this UID.
        Debug.println("ICS", "ICSApplicationObject.read( " + a_ICOUid + ", " + iKeySelectOption +" )" );
        if ("".equals(a_ICOUid))
        {
            readCurrent(iKeySelectOption);
        }
        else
        {
            try
            {

                Debug.println("ICS", "Ico Uid for Ico at position = " + a_ICOUid);

                String classId = "";

                if (((iKeySelectOption & READ_IN_CURRENT_CLASS) != 0))
                {
                    classId = getClassId();
                    if (classId == null)
                    {
                        classId = "";
                    }
                }
                Debug.println("ICS", "The class id for loadProperties is: \"" + classId + "\"" );

                m_currentObject.loadProperties(a_ICOUid, classId);

                String newCID = m_currentObject.getClassId();
                String oldCID = null;
                try
                {
                    oldCID = m_currentObject.getView("Form").getClassID();
                }
                catch (Exception e)
                {
                    // no current view class; treated as a class change
                }

                if (newCID != null)
                {
                    Debug.println("ICS", "===>>> New ICO cid = " + newCID + " curr. View = " + oldCID);

                    if ( (oldCID == null) || (newCID.equals(oldCID) == false) )
                    {
                        m_pftMappingIds = null;
                        m_tclScriptEvaluationEnabled = false;
                        if ( (iKeySelectOption & READ_IN_CURRENT_CLASS) == 0)
                        {
                            Debug.println("ICS", "Load View ...");
                            m_currentObject.loadView("Form");
                        }
                    }
                }

                findRelatedObjects();
                m_relatedObjectsProperties = null;
            }
            catch (TCException te)
            {
                // set instance id to no access if access error happened
                if (te.getErrorCode() == 71061)
                {
                    // The cursor position is left as it was, because this variant never tracks
                    // one.
                    m_currentObject.clear();;
                    m_currentObject.setInstanceId("NO ACCESS");
                    m_relatedObjects = new ICSBaseObject[0];
                    m_relatedObjectsProperties = null;
                }

                throw te;
            }
            catch (Exception e1)
            {
                Debug.println("ICS", "ICSApplicationObject.read() exception cought <" + e1 + ">");
                throw new TCException(e1);
            }
        }
    }

    /**
     * Index 0 selects the base object, and indexes 1 to the related count select
     * m_relatedObjects[index-1]. For example, with two related objects, index 2 gives
     * m_relatedObjects[1] and index 3 gives null. The deep flag is only logged. The selected
     * object is fully reloaded with its Form view and becomes the current object. If loading
     * throws, the error is only logged, the current object is unchanged, and the object is still
     * returned.
     */
    public ICSBaseObject readRelatedObject(int index, boolean deep)
    {
        ICSBaseObject ret = null;

        Debug.println("ICS", "ICSApplicationObject.readRelated(" + index + "," + deep + ") this = " + this
                    + ", " + (m_currentObject == m_icsBaseObject));

        if (   (index >= 0)
            && (index <= m_relatedObjects.length)
           )
        {
            if (index < 1)
            {
                ret = m_icsBaseObject;
            }
            else
            {
                ret = m_relatedObjects[index - 1];
            }

            if (ret != null)
            {
                try
                {
                    // read the whole related object
                    ret.loadProperties(ret.getInstanceUid(), "");
                    ret.loadView("Form");

                    m_currentObject = ret;
                }
                catch (Exception e)
                {
                    Debug.println("ICS", "ICSApplicationObject::getRelatedObject   Exception  " + e);
                }
            }
            else
            {
                Debug.println("ICS", "ICSApplicationObject::readRelatedObject   Error: NO base object");
            }
        }
        return ret;
    }


    /**
     * Creates a new instance on the server and prepares the current object for it. The search list
     * is replaced by a single entry with cursor 1, so save and remove can address it. The ICO UID
     * of that entry comes from server property -591, and the name goes in the fourth constructor
     * slot, the one searchById fills from the wsouids sequence. The session is registered as
     * stateful until save, cancel or remove.
     */
    public void create(String a_id, String a_name) throws TCException
    {
        try
        {
            m_appStub.newInstance(a_id, a_name);

            // prepare the current object for the new instance
            m_currentObject.newInstance(a_id, a_name);

            m_cursorCount       = 1;
            m_cursorPosition    = 1;

            // The property is read after newInstance, so it reflects the instance just created;
            // its value is also kept for getNewInstanceUID.
            ICSProperty property = srvGetProperty("", -591);
            m_newInstanceUID = property.getValue();

            m_searchResult = new ICSSearchResult[1];

            m_searchResult[0] = new ICSSearchResult(a_id,
                                                    null,
                                                    property.getValue(),
                                                    a_name
                                                    );;

            setSessionSuspendable(false);;

        }
        catch (Exception a_Exception3)
        {
            Debug.println("ICS", "ICSApplicationObject::create Exception  " + a_Exception3);
            throw new TCException(a_Exception3);
        }
    }

    /**
     * Puts the server instance into edit mode and registers the session as stateful. Both catch
     * branches wrap the cause in a TCException the same way.
     */
    public void edit() throws TCException
    {
        try
        {
            m_appStub.editInstance();

            setSessionSuspendable(false);
        }
        catch (ICCTException cte)
        {
            throw new TCException(cte);
        }
        catch (Exception e)
        {
            throw new TCException(e);
        }
    }


    /**
     * checks if all mandatory properties are filled with a value
     *
     */
    public void checkMandatory() throws TCException
    {
        // Each property's description is looked up by id in the current Form view. The first
        // mandatory property whose value is empty or only whitespace stops the loop with a
        // localized message naming that property. Properties without a description are skipped.
        ICSProperty[] allProperties = m_currentObject.getProperties();
        for (ICSProperty property : allProperties)
        {
            // get the property description
            ICSPropertyDescription pDesc = getView("Form").getPropertyDescription(property.getId());
            if ( (pDesc != null) && (pDesc.isMandatory()) && (property.getValue().trim().length() == 0) )
            {
                String message = MessageFormat.format(
                                                      Registry.getRegistry(
                                                                           "com.teamcenter.rac.classification.common.common"
                                                      ).getString("g4mMandatoryValueMissing.MSG"),
                                                      pDesc.getName());
                throw new TCException(message);
            }
        }
    }

    /**
     * Checks mandatory values, writes the editor data, then asks the server to save. This order
     * means a failed check sends nothing to the server. The search entry at the cursor then
     * receives the Form view id as its class id, which needs a cursor of 1 or more. If any step
     * throws, the error is wrapped and the session stays registered as stateful.
     */
    public void save() throws TCException
    {
        try
        {
            Debug.println("ICS", "ICSApplicationObject.save() this = " + this
                        + ", " + (m_currentObject == m_icsBaseObject));
            checkMandatory();
            // try to store the editor data first
            m_currentObject.storeInstance();
            // after this we must send the save command to the server
            m_appStub.saveInstance();

            // update the base object in the search result array
            m_searchResult[m_cursorPosition - 1].setClassId(getView("Form").getViewID());

            setSessionSuspendable(true);

        }
        catch (ICCTException cte)
        {
            throw new TCException(cte);
        }
        catch (Exception e)
        {
            throw new TCException(e);
        }
    }


    /**
     * Deletes the current instance on the server. For a related object that has a class, its entry
     * is removed from the list by UID and the cursor record is read again. Otherwise the base
     * object is emptied, related objects are dropped, and the entry at the cursor is removed. The
     * session is then unregistered as stateful.
     */
    public void remove() throws TCException
    {
        try
        {
            m_appStub.deleteInstance();

            // A related object is current only after readRelatedObject chose an index of 1 or
            // more; index 0 puts the base object back.
            if (   (m_currentObject != m_icsBaseObject)
                && (m_currentObject.getClassId() != null)
                )
            {
                updateSearchResult(m_currentObject.getInstanceUid());
                // read new position
                readCurrent(READ_NO_OPTION);
            }
            else
            {
                m_currentObject.clear();;

                m_relatedObjects =  new ICSBaseObject[0];
                // get search buffer for the next instance
                updateSearchResult();
            }

            setSessionSuspendable(true);;
        }
        catch (ICCTException cte)
        {
            throw new TCException(cte);
        }
        catch (Exception e)
        {
            throw new TCException(e);
        }
    }


    /**
     * Tells the server to discard pending changes and unregisters the session as stateful. The
     * local object and search list are not touched.
     */
    public void cancel() throws TCException
    {
        try
        {
            // send the cancel command to the server
            m_appStub.cancelInstance();

            setSessionSuspendable(true);

        }
        catch (ICCTException cte)
        {
            throw new TCException(cte);
        }
        catch (Exception e)
        {
            throw new TCException(e);
        }
    }

    /**
     * Resets the server side with INIT_CLEAR, returns to the base object, and zeroes the cursor
     * and all caches. The m_searchResult array itself is kept, but with a count of 0, read throws
     * "No Cursor" until a new search or setSearchResult.
     */
    public void clear() throws TCException
    {
        Debug.println("ICS", "ICSApplicationObject.clear() " + (m_currentObject == m_icsBaseObject));
        try
        {
            m_appStub.initialize(INIT_CLEAR);

            if (m_currentObject != m_icsBaseObject)
            {
                // Switching back to the base object needs its Form view restored. setView sends
                // that view id to the server and reloads the view on the now-current base object.
                m_currentObject = m_icsBaseObject;
                setView("Form", m_icsBaseObject.getView("Form").getViewID());
            }

            m_currentObject.clear();

            m_cursorCount       = 0;
            m_cursorPosition    = 0;
            // clear related objects
            m_relatedObjects    =  new ICSBaseObject[0];
            m_relatedObjectsProperties = null;

            m_pftMappingIds                 = null;
            m_tclScriptEvaluationEnabled    = false;


        }
        catch (ICCTException cte)
        {
            throw new TCException(cte);
        }
        catch (Exception e)
        {
            throw new TCException(e);
        }
    }

    /**
     * Clear all values of the properties
     */
    public void clearValues()
    {
        // Only empties property values on the current object. The server, the cursor and the
        // caches stay as they are.
        m_currentObject.clearValues();
    }


    /*********************************************************************************
     *  FUNCTION: Properties
     *
     *********************************************************************************/

    public ICSProperty[] getProperties()
    {
        // Acts on the current object, which may be a related object after readRelatedObject.
        return m_currentObject.getProperties();
    }

    public void setProperties(ICSProperty[] a_Props)
    {
        m_currentObject.setProperties(a_Props);
    }

    /**
     * Does nothing.
     */
    public void setProperty(ICSProperty m_Prop)
    {
    }

       /**
        * Asks the stub for the property ids of a view and returns them as an int array. The method
        * returns null when the server gives no sequence or when any exception occurs; in that case
        * the exception is only logged.
        */
       public int[] describeViewProperties(String a_viewUID, String a_viewType)
    {
        int[] ret = null;

        longSeqValue_uHolder properties = new longSeqValue_uHolder();
        stringSeqValue_uHolder descriptions = new stringSeqValue_uHolder();

        try
        {
            Debug.println("ICS", "ICSApplicationObject.describeViewProperties( property = " + a_viewUID + ", option = " + a_viewType + ")" );
        m_appStub.describeViewProperties(a_viewUID, a_viewType, properties, descriptions);

        if(properties.value == null)
            return null;
        else
        {
        ret = properties.value.seqValue();
        return ret;
    }
        }
        catch (Exception e)
        {
            Debug.println("ICS", "ICSApplicationObject::describeViewProperties() Exception " + e);
        }
        return ret;
    }

    /*********************************************************************************
     *  FUNCTION: DisplayView
     *
     *********************************************************************************/

    public void setDisplayView(String type, ICSView view)
    {
        // Sets the view locally on the current object with no server call, unlike setView, which
        // also informs the server.
        m_currentObject.setView(type, view);
    }

    public void setDisplayView(ICSView view)
    {
        setDisplayView("Form", view);
    }


    public void setView(String a_ViewUID) throws TCException
    {
        setView("Form", a_ViewUID, false);
    }

    public void setView(String a_ViewType, String a_ViewUID)
        throws TCException
    {
        setView(a_ViewType, a_ViewUID, false);
    }


    /**
     * Sends the view UID to the server as property -699 when ignoreCurrentType is set, or -611
     * otherwise. The current object's Form view is then reloaded so its data matches the server.
     * Any failure is wrapped in a TCException.
     */
    public void setView(String viewType, String ViewUID, boolean ignoreCurrentType)
        throws TCException
    {
        try
        {
            int nAskId;
            if(ignoreCurrentType)
                nAskId = -699;
            else
                nAskId = -611;
            m_appStub.setPropertyVal(nAskId, ViewUID);
            // load the only data of the new view
            m_currentObject.loadView("Form");

        }
        catch (ICCTException cte)
        {
            throw new TCException(cte);
        }
        catch (Exception e)
        {
            throw new TCException(e);
        }
    }

    /*********************************************************************************
     *  FUNCTION: Hierarchy
     *
     *********************************************************************************/

    public ICSHierarchyNodeDescriptor[] getChildren(String a_NodeID)
    {
     // Delegates to the classification service with fixed option arguments.
     return  m_icsService.getChildren(a_NodeID, false, true, 0, 7);
    }

    public String[] getParents(String a_NodeID)
    {
        return m_icsService.getParents(a_NodeID);
    }

    /*********************************************************************************
     *  FUNCTION: Getter/Setter
     *
     *********************************************************************************/
    public int getCursorCount()
    {
        return m_cursorCount;
    }

    public int getCursorPosition()
    {
        return m_cursorPosition;
    }

    public void setCursorPosition(int a_CursorPosition)
    {
        // No range check is done here. The value is used directly by readCurrent, save and the
        // removal of search entries, so it should be 0 or a key from 1 to the count.
        m_cursorPosition = a_CursorPosition;
    }

    public ICSBaseObject getICSBaseObject()
    {
        // Returns the current object, which is not always the base object created by initialize.
        return m_currentObject;
    }

    public String getInstanceUid()
    {
        return m_currentObject.getInstanceUid();
    }

    public String getInstanceId()
    {
        return m_currentObject.getInstanceId();
    }

    public String getClassId()
    {
        return m_currentObject.getClassId();
    }

    public ICSView getView()
    {
        return getView( "Form");
    }

    public ICSView getView(String a_Type)
    {
        return m_currentObject.getView(a_Type);
    }

    public String getAppName()
    {
        return m_appName;
    }

    public String getClassifiedObjectUid()
    {
        return m_currentObject.getClassifiedObjectUid();
    }

    public TCComponent getClassifiedComponent()
    {
        return m_currentObject.getClassifiedComponent();
    }


    public ICSBaseObject[] getRelatedObjects()
    {
        return m_relatedObjects;
    }

    public ICSBaseObject getRelatedObject(int a_Index)
    {
        // Despite the getter name, this reloads the object and makes it current, through
        // readRelatedObject.
        return readRelatedObject(a_Index, true);
    }

    public ICSProperty[] getRelatedObjectsProperties()
    {
        // Fetched lazily with server property request 1. A failure is logged and leaves the cache
        // null, so the next call tries again. read and clear null the cache so it follows the
        // current instance.
        if (m_relatedObjectsProperties == null)
        {
            try
            {
                m_relatedObjectsProperties = srvGetProperties(1);
            }
            catch (TCException exception)
            {
                Debug.println("ICS", "\ngetRelatedObjectsProperties catched Exception " + exception + "\n");
            }
        }

        return m_relatedObjectsProperties;
    }

    /*********************************************************************************
     *  FUNCTION: PFT Attr. Mappings
     *
     *********************************************************************************/
    /**
     *  Collect information about Process Framework Template Attribute
     * Mappings for the displayed ICO.
     */
    public void askMappings()
    throws TCException
    {
        // The session-level allowed flag is read from the admin hierarchy at most once per
        // application object. The server mapping list is fetched whenever
        // mustAskServerAboutPFTMappings says so.
        if (   mustAskServerAboutPFTMappings()
            )
        {
            if (null == m_tclScriptEvaluationAllowed)
            {
                m_tclScriptEvaluationAllowed = new boolean[1];
                m_tclScriptEvaluationAllowed[0] = ICSAdminHierarchyObject.tclScriptEvaluationAllowed(m_session);
            }
            // triggers actual PFT mapping server call:
            srvListPFAttrMappings();
        }
    }

    public boolean mustAskServerAboutPFTMappings()
    {
        // Returns true when a current object exists and either the allowed flag has not been read
        // yet, or the object has no own PFT mapping id and no list is cached. For example, after a
        // class change nulls m_pftMappingIds, an object without its own mapping id yields true.
        boolean result = false;

        if (   (null != m_currentObject)
            && (   (null == m_tclScriptEvaluationAllowed)
                || (   (null == m_currentObject.getPFTMappingID() )
                    && (null == m_pftMappingIds)
                    )
                )
            )
        {
            result = true;
        }

        return result;
    }


    /**
     * Checks whether the current instance has both an MTL macro name and an
     * MTL model name set, if MTL graphic creation is enabled by preference.
     */
    public boolean hasMTLGraphicMacros()
    {
        // The preference MRM_MTL_create_graphic must equal TRUE, ignoring case, or the result is
        // false. The attribute ids start at -501019 and -501020 and are replaced only when
        // MRM_MTL_macro_att_ids has exactly two non-empty entries. Both attributes must then have
        // non-empty values on the current object. For example, a macro value "m1" with an empty
        // model value gives false.
        boolean result = false;

        TCPreferenceService prefService = m_session.getPreferenceService();
        String createGraphic = prefService.getString(0,"MRM_MTL_create_graphic", "false");
       if(!createGraphic.equalsIgnoreCase("TRUE"))
      return false;

        if (null != m_currentObject)
        {
            boolean haveMacro = false;
            boolean haveModel = false;
            int macroName = -501019;
            int modelName = -501020;
            String max_att_ids[] = {"", ""};

            max_att_ids = prefService.getStringArray(0, "MRM_MTL_macro_att_ids", max_att_ids);
            if(max_att_ids.length == 2 && !max_att_ids[0].equals("") && !max_att_ids[1].equals("") )
            {
                macroName = Integer.parseInt(max_att_ids[0]);
                modelName = Integer.parseInt(max_att_ids[1]);
                Debug.println("ICS", "Read MRM_MTL_macro_att_ids: "
                                            + macroName + " & " + modelName);
            }

            ICSProperty[] iaProps = m_currentObject.getProperties();
            for (ICSProperty icsProperty : iaProps)
            {
                if (icsProperty.getId() == macroName)
                {
                    Debug.println("ICS", "hasMTLGraphicMacros(): macroName="
                                + icsProperty.getValue());
                    haveMacro = ! (icsProperty.getValue().equals(""));
                }
                if (icsProperty.getId() == modelName)
                {
                    Debug.println("ICS", "hasMTLGraphicMacros(): modelName="
                                + icsProperty.getValue());
                    haveModel = ! (icsProperty.getValue().equals(""));
                }
            }
            result = haveMacro && haveModel;
        }
        Debug.println("ICS", "hasMTLGraphicMacros(): return " + result);
        return result;
    }

    public boolean hasPFMappings()
    throws TCException
    {
        // An object with its own PFT mapping id counts as mapped without any server call.
        // Otherwise the server list is fetched once and cached, and the result is whether that
        // list has entries.
        boolean result = false;

        if (null != m_currentObject)
        {
            if (null != m_currentObject.getPFTMappingID())
            {
                result = true;
            }
            else
            {
                if (null == m_pftMappingIds)
                {
                    // triggers actual PFT mapping server call:
                    srvListPFAttrMappings();
                }
                result = (m_pftMappingIds.length > 0);
            }
        }
        return result;
    }

    /**
     *  Whether TCL script evaluation is enabled and allowed for the current ICO.
     *
     */
    public boolean isTclScriptEvaluationEnabled()
    throws TCException
    {
        // Objects with their own PFT mapping id always give false. For the others, askMappings
        // makes sure the allowed flag has been read and the server flag fetched, and both must be
        // true.
        boolean result = false;

        if (   (null != m_currentObject)
            && (null == m_currentObject.getPFTMappingID())
            )
        {
            // non PFT case:
            askMappings();
            result = (   (m_tclScriptEvaluationEnabled)
                      && (m_tclScriptEvaluationAllowed[0])
                      );
        }
        return result;
    }

    private void updateSearchResult()
    {
        // Removes the entry at 1-based m_cursorPosition by copying the entries before it and after
        // it into an array one shorter. For example, with 4 entries and position 2, the count
        // becomes 3, tmp[0] gets index 0, and tmp[1..2] get indexes 2 to 3. A copy failure is only
        // logged, and the partly filled array is still installed.
        m_cursorCount--;

        ICSSearchResult[] tmpSearchResult = new ICSSearchResult[m_cursorCount];
        try
        {
            System.arraycopy(m_searchResult, 0, tmpSearchResult, 0, m_cursorPosition-1);
            System.arraycopy(m_searchResult, m_cursorPosition, tmpSearchResult, m_cursorPosition-1, m_cursorCount - m_cursorPosition +1);
        }
        catch (RuntimeException e)
        {
            Debug.println("ICS", "ICSApplicationObject.updateSearchResult()   Exception catched\n" + e);
        }

        // setSearchResult resets the cursor to 0, so after this call no record is current unless
        // the caller restores a position.
        setSearchResult(tmpSearchResult);

        if (m_cursorPosition > m_cursorCount)
        {
            m_cursorPosition = m_cursorCount;
        }
    }

    private void updateSearchResult(String a_ICOUid)
    {
        // Removes only the first entry whose ICO UID matches, ignoring case, by moving the cursor
        // onto it for the removal. The previous position is then restored. If no entry matches,
        // nothing changes.
        for(int i = 0; i < m_searchResult.length; i++)
        {
            if(a_ICOUid.equalsIgnoreCase(m_searchResult[i].getIcoUid()))
            {
                int currentPosition = getCursorPosition();
                setCursorPosition(i+1);
                updateSearchResult();
                setCursorPosition(currentPosition);
                break;
            }
        }
    }

    private int findRelatedObjects()
    {
        try
        {
            // Server property -724 lists the related objects as consecutive value pairs. The loop
            // passes positions i+1 and i+2 for i = 0, 2, and so on, so a property of length 4
            // builds two objects from values 1 and 2, then 3 and 4. A TCException is only logged
            // and leaves related objects as they were before the failing step. The return value is
            // always 0.
            ICSProperty property = srvGetProperty("", -724);
            // create related base objects with Edit capabilities for the top base obj
            m_relatedObjects = new ICSBaseObject[property.length() / 2];
            // find related object ids
            for(int i = 0; i < property.length(); i += 2)
            {
                m_relatedObjects[i/2] = new ICSBaseObject(m_appStub, m_session, property.getValue(i+1), property.getValue(i+2));
            }
        }
        catch (TCException a_Exception)
        {
            Debug.println("ICS", "ICSApplicationObject.findRelatedObjects()   Exception catched\n" + a_Exception);
        }
        return 0;
    }

    public ICSProperty srvGetProperty(String a_Object, int a_PropertyID)
        throws TCException
    {
        try
        {
            ICSProperty_sHolder holder = new ICSProperty_sHolder();

            // a_Object is passed to the stub unchanged. The server's id and values are copied into
            // a new ICSProperty, and any failure is wrapped in a TCException.
            m_appStub.askProperty(a_Object, a_PropertyID, holder);

            return new ICSProperty(holder.value.iccs_ddid, holder.value.values);
        }
        catch (Exception e3)
        {
            throw new TCException(e3);
        }
    }


    private ICSProperty[] srvGetProperties(int a_PropertyID)
        throws TCException
    {
        ICSProperty[] props = null;

        icspropSeqHolder propSeq = new icspropSeqHolder();

        try
        {
            Debug.println("ICS", "srvGetProperties( " + a_PropertyID + " )" );
            // The server sequence is converted by ICSApplicationHelper. Failures are logged and
            // rethrown wrapped, unlike getRelatedObjectsProperties, which swallows them.
            m_appStub.askProperties(a_PropertyID, propSeq);
            props = ICSApplicationHelper.ICCSProperties2ICSProperties(propSeq.value);
        }
        catch (Exception a_Exception2)
        {
            Debug.println("ICS", "srvGetProperties   Exception " + a_Exception2);
            throw new TCException(a_Exception2);
        }

        return props;
    }

    protected ICSPFTMappingID[] toICSPFTMappingIDs(pftMappingId_t[] mappingIds)
    {
        // Converts one to one, keeping order and using each entry's itemOrRevUid and name; an
        // empty input gives an empty array.
        int count = mappingIds.length;
        ICSPFTMappingID[] _mappingIds = new ICSPFTMappingID[count];

        for (int i = 0; i < count; i++)
        {
            _mappingIds[i] = new ICSPFTMappingID(mappingIds[i].itemOrRevUid, mappingIds[i].name);
        }

        return _mappingIds;
    }

    public Vector getPFTMappingIDs()
            throws TCException
            {
        // Returns an empty Vector when there is no current object. If the object has its own
        // mapping id, the Vector holds only that id. Otherwise it holds the server list, fetched
        // and cached on first need.
        Vector pftMappingIds = new Vector();

        if (null != m_currentObject)
        {
            ICSPFTMappingID m_pftMappingID = m_currentObject.getPFTMappingID();

            if (null != m_pftMappingID)
            {
                pftMappingIds.add(m_pftMappingID);
            }
            else
            {
                if (null == m_pftMappingIds)
                {
                    // triggers actual PFT mapping server call:
                    srvListPFAttrMappings();
                }

                int count = m_pftMappingIds.length;
                for (int i = 0; i < count; i++)
                {
                    pftMappingIds.add(m_pftMappingIds[i]);
                }
            }
        }

        return pftMappingIds;
            }

    private void srvListPFAttrMappings()
    throws TCException
    {
        try
        {
            pftMappingIdSeq_tHolder mappingIdSeq = new pftMappingIdSeq_tHolder();
            BooleanHolder m_tclScriptEvaluationEnabled_h = new BooleanHolder();
            // Both caches are assigned only after the server call and the conversion have
            // succeeded, so a failure leaves the previous values in place and is rethrown wrapped.
            m_appStub.askPFTMappings(mappingIdSeq, m_tclScriptEvaluationEnabled_h);
            // initialize properties
            m_pftMappingIds = toICSPFTMappingIDs(mappingIdSeq.value);
            m_tclScriptEvaluationEnabled = m_tclScriptEvaluationEnabled_h.value;
        }
        catch (Exception a_Exception2)
        {
            Debug.println("ICS", "srvListPFAttrMappings   Exception " + a_Exception2);
            throw new TCException(a_Exception2);
        }
    }

    /*
     *  Only logs the graphic and/or JT creation request.
     */
    public void createMTLGraphic(boolean createJT, int detail)
            throws TCException
            {
        Debug.println("ICS", "createMTLGraphic() createJTFile=" + createJT + " levelOfDetail=" + detail);
            }


    public void evaluateTclScript()
    throws TCException
    {
        try
        {
            // After the server evaluates the script, the cursor record is read again in the
            // current class so the display shows the recomputed values without reloading the view.
            // This needs a valid cursor position; otherwise the read error is wrapped and
            // rethrown.
            m_appStub.evaluateTclScript();
            // to refresh the display view properties
            readCurrent (READ_IN_CURRENT_CLASS);
        }
        catch (Exception a_Exception2)
        {
            throw new TCException(a_Exception2);
        }
    }


    /**
     *  Saves a Process Framework Template member and rereads the current ICO.
     */
    public void createPFTMember(String pftName, boolean autoRefresh, boolean hideDialog)
    throws TCException
    {

        try
        {
            // The cursor record is read again in the current class after the save, and the same
            // cursor requirement applies.
            m_appStub.savePFTMember(pftName, autoRefresh, hideDialog);
            readCurrent (READ_IN_CURRENT_CLASS);
        }
        catch (Exception a_Exception)
        {
            throw new TCException(a_Exception);
        }
    }

    /**
     * registers or unregisters the session as stateful
     */
    private void setSessionSuspendable(boolean yn)
    {

        // are we in create / modify mode ?
        if (yn == true)
        {
            // true unregisters the edit state if one is registered and resets the id to 0. false
            // registers an "Edit" state only when none exists, so repeated create or edit calls
            // keep a single registration. The check and the update are made while holding this
            // object's lock.
            synchronized(this)
            {
                if (statefulnessReg > 0)
                {
                    TcStatefulnessUtil.unregister(m_session, statefulnessReg);
                    statefulnessReg = 0;
                }
            }
        }

        // are we not in create / modify mode ?
        if (yn == false)
        {
            synchronized(this)
            {
                if (statefulnessReg == 0)
                {
                    statefulnessReg = TcStatefulnessUtil.registerState(m_session, "Edit");
                }
            }
        }
    }

    public static ICSDatasetFile getInstanceFile(ICSDisplayFiles displayFiles, boolean showBOMFile)
    {
        // The search order is the outer loop, so the first name in the order that matches any file
        // wins, regardless of file position. For example, order {"A","B"} with files [B, A] picks
        // index 1. "BOMAssembly" files are skipped unless showBOMFile is set. The chosen index is
        // stored on displayFiles, and null is returned when nothing matches.
        String[] file_order = displayFiles.getSearchOrder();
        ICSDatasetFile InstanceFile = null;
        boolean found = false;

        for (int i = 0; !found && i < file_order.length; i++)
        {
            for (int j = 0; !found && j < displayFiles.getNumberofFiles(); j++)
            {
                if    (displayFiles.getDisplayFile(j).getNamedReference().equals(file_order[i]))
                {
                    // We don't show the BOMFile (Excel file) if it's not explicit requested
                    if (file_order[i].compareTo("BOMAssembly") == 0 && showBOMFile == false)
                   {
                       continue;
                   }

                    InstanceFile = displayFiles.getDisplayFile(j);
                    displayFiles.setIndexOfShownFile(j);
                    found=true;
                }
            }
        }
        return InstanceFile;
    }

    public static void getDisplayFiles (ICSDisplayFiles result, TCComponent item)
    {
        // Walks the related components recursively. Datasets are replaced by their latest version
        // and, if not seen before, added and walked further; "Design Revision" components are only
        // walked; forms are added directly with their object_type and no cache check. Any
        // exception is logged and ends this level of the walk, keeping what was added.
        // m_componentUids must have been set up by the session overload before this runs.
        logger.debug("getDisplayFiles( " + result + ", " + item + " )" );
        try
        {
            TCComponent[] comp = item.getRelatedComponents ();
            for (int i =0; i < comp.length; i++)
            {
                if (comp[i] instanceof TCComponentDataset)
                {
                    TCComponentDataset dataset = (TCComponentDataset) comp[i];
                    dataset = dataset.latest ();
                    if (checkAndAddToCache(dataset) == false)
                    {
                        result.addDisplayFiles (dataset);
                        getDisplayFiles (result, comp[i]);
                    }
                }
                else if  (comp[i].isTypeOf ("Design Revision") == true)
                {
                    {
                        if (checkAndAddToCache(comp[i]) == false)
                        {
                            getDisplayFiles (result, comp[i]);
                        }
                    }
                }
                else if(comp[i] instanceof TCComponentForm)
                {
                    //new added for definition form and p_forms
                    result.addDisplayFile(new ICSDatasetFile ( comp[i] , "Form" ,comp[i].getProperty("object_type")));
                }
            }
        }
        catch (Exception a_Exception)
        {
            Debug.println ("Exception in ICSApplicationObject.getDisplayFiles " + a_Exception);
        }
    }


    public static ICSDisplayFiles getDisplayFiles (TCSession session,  TCComponent item)
    {
        logger.debug("getDisplayFiles( " + session + ", " + item + " )" );
        // For an item revision, the files of the parent item are collected first, followed by
        // entries for the item and the revision themselves. The component's own related files are
        // collected last. The static visited list is reset at the start and emptied at the end;
        // after an exception the emptying is skipped, but the next call starts a new list anyway.
        ICSDisplayFiles result  = new ICSDisplayFiles (session, 3);

        try
        {
            m_componentUids = new ArrayList();
            if (item instanceof TCComponentItemRevision)
            {
                // add item and item revision and all related datasets
                TCComponentItemRevision rev = (TCComponentItemRevision) item;
                TCComponentItem parentItem = rev.getItem();
                getDisplayFiles (result, parentItem);
                result.addDisplayFile(  new ICSDatasetFile( parentItem  ,"Item",""));
                result.addDisplayFile(  new ICSDatasetFile ( rev,"ItemRevision","" ));
            }

            // add all related datasets
            getDisplayFiles (result, item);
            m_componentUids.clear ();
        }
        catch (Exception a_Exception)
        {
            Debug.println ("Exception in ICSApplicationObject.getDisplayFiles " + a_Exception );
        }
        return result;
    }

    /**
     * adds the given component to the cache list if not
     * already inside the list. The method returns true if the component
     * was already in the list.
     */

    private static boolean checkAndAddToCache (TCComponent a_Component)
    {
        boolean ret_val = false;
        // Membership uses ArrayList.contains, so components are compared with equals in a linear
        // scan.
        if (m_componentUids.contains(a_Component) == true)
        {
            ret_val = true;
        }
        else
        {
            ret_val = false;
            m_componentUids.add(a_Component);
        }
        return ret_val;
    }


    public String mapICO(String a_TargetClassId,
                         String a_WsoUid,
                         String a_IcoId,
                         String a_ItemUid,
                         String a_Name,
                         String a_Owner,
                         boolean a_Copy)
        throws TCException
    {
        String a_IcoUid = "";
        StringHolder a_Holder = new StringHolder();

        // A null target class fails before any server call. The copy flag is sent as 1 or 0.
        if (a_TargetClassId == null)
        {
            throw new TCException("Exception: No target class ID defined!");
        }
        int iCopy;
        if (a_Copy == true)
        {
            iCopy = 1;
        }
        else
        {
            iCopy = 0;
        }
        try
        {
            Debug.println("ICS", "ICSApplicationObject.mapICO()");
            // The stub takes the arguments in this order: workspace object UID, item UID, name,
            // ICO id, owner, target class and copy flag. The new ICO UID comes back in the holder,
            // and any failure is wrapped in a TCException.
            m_appStub.mapICO(a_WsoUid, a_ItemUid, a_Name, a_IcoId, a_Owner, a_TargetClassId, iCopy, a_Holder);
            a_IcoUid = a_Holder.value;
            Debug.println("ICS", "ICSApplicationObject.mapICO() New ICO UID: " + a_IcoUid);
        }
        catch (Exception a_Exception)
        {
            Debug.println ("Exception in ICSApplicationObject.mapICO()"+ a_Exception );
            throw new TCException(a_Exception);
        }
        return a_IcoUid;
    }

    public void load(String a_Uid) throws TCException
    {
        // Builds a one-entry search list that holds only the ICO UID, then reads key 1 through the
        // normal cursor path. Class-change handling, view loading and related objects therefore
        // behave as after a search, and the cursor ends at 1.
        ICSSearchResult[] a_SearchResult = new ICSSearchResult[1];
        a_SearchResult[0] = new ICSSearchResult("", "", a_Uid, "");
        setSearchResult(a_SearchResult);
        read(1);
    }

    public void cleanUpOnClose()
    {
        try
        {
            // setView reloads the Form view of the current object, so this restores the base
            // object's form id on the server. Failures are only logged, so closing continues.
            if (m_icsBaseObject.getView("Form") != null)
            {
                // reset the form to the base object form
                setView("Form", m_icsBaseObject.getView("Form").getViewID());

            }
        }
        catch (TCException a_Exception)
        {
            logger.error(a_Exception.getClass().getName(), a_Exception);
        }

    }
    public String getNewInstanceUID()
    {
        // Set only by create; returns null until a create has succeeded.
        return m_newInstanceUID;
    }

    public ICCSApplicationObject getStubObject()
    {
        // Returns null until initialize has been called.
        return m_appStub;
    }
}
