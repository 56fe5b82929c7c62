/*
 * Keeps the client-side state for working with classified instances through an
 * ICCSApplicationObject stub: a search result array, a 1-based cursor over it, a base object and
 * the related objects of the instance being read, and cached template mapping lists. Searches fill
 * m_searchResult and reset the cursor. read loads the instance at a cursor position into the
 * current object, reloads its "Form" view when the class changes, and rebuilds the related
 * objects. create and edit register an "Edit" state with the session, and save, remove and cancel
 * unregister it. The stub and base object are set only by initialize, which must run before any
 * stub-backed call. Static helpers collect the display files of a component by walking its related
 * components.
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
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Vector;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ICSApplicationObject
{
  /**
   * Name given at construction; only returned by getAppName.
   */
  private String                   m_appName;
  private ICCSApplicationObject    m_appStub;
  private TCSession                m_session;
  private TCClassificationService  m_icsService;
  /**
   * Results of the last search, create or load. Cursor positions index into it from 1, so position
   * p is element p-1.
   */
  private ICSSearchResult[]        m_searchResult;
  /**
   * Number of entries the cursor covers; set from the result length by every search and by
   * setSearchResult.
   */
  private int                      m_cursorCount = 0;
  /**
   * 1-based index of the instance last read; 0 means no instance is selected, and readCurrent then
   * clears instead of reading.
   */
  private int                      m_cursorPosition = 0;
  /**
   * Object that read(position) always loads into; readRelatedObject position 0 also returns it.
   */
  private ICSBaseObject            m_icsBaseObject;
  /**
   * Built by findRelatedObjects from pairs of reference values; readRelatedObject addresses them
   * from position 1.
   */
  private ICSBaseObject[]          m_relatedObjects;
  /**
   * Lazy cache for getRelatedObjectsProperties; null means fetch on next request, and every read
   * and clear resets it.
   */
  private ICSProperty[]            m_relatedObjectsProperties;
  /**
   * Either the base object or one of the related objects, depending on which was read last; nearly
   * every getter delegates to it.
   */
  private ICSBaseObject            m_currentObject;
  /**
   * Registration returned by TcStatefulnessUtil.registerState; 0 means no "Edit" state is held.
   */
  private int                      statefulnessReg;
  /**
   * Filled only by askAllTemplateIDs; when both lists are empty, the mapping getters query the
   * server again.
   */
  Vector<ICSTemplatePartID>        m_partFamilyTemplateIDs = new Vector<>();
  Vector<ICSTemplatePartID>        m_templatePartIDs 		  = new Vector<>();
  /**
   * Script flag returned with the mappings; combined with the admin setting in
   * isTclScriptEvaluationEnabled.
   */
  private boolean                  m_tclScriptEvaluationEnabled = false;
 // lazily initialized; the only element tells whether TCL script evaluation is allowed
 private boolean[]                 m_tclScriptEvaluationAllowed;
  /**
   * UID of the instance made by create; remove uses it when the current object has no instance
   * UID.
   */
  private String                   m_newInstanceUID;
  /**
   * Components already visited by the static display-file walk; recreated and cleared by
   * getDisplayFiles(TCSession, TCComponent).
   */
  public static ArrayList m_componentUids;


  public static final int    INIT_COPY          = 2;
  public static final int    INIT_DATA          = 4;
  public static final int    INIT_ALL           = 8;
  public static final int    INIT_FIND          = 32;
  /**
   * Passed to the stub's initialize by clear.
   */
  public static final int    INIT_CLEAR         = 64;
  // options for method read()
  public static final int READ_NO_OPTION        = 0;
  /**
   * Bit 14, value 16384. read loads properties within the current class and does not reload the
   * Form view.
   */
  public static final int READ_IN_CURRENT_CLASS = 1 << 14;
  // options for method searchByAttributes()
  public static final int    SEARCH_SCOPE_HIERARCHY      = 0x0;
  public static final int    SEARCH_SCOPE_CLASS          = 0x1;
  public static final int    SEARCH_IN_BOTH_UNITSYSTEM   = 1 << 3;
  public static final int    SEARCH_IN_OTHER_UNITSYSTEM  = 1 << 4;

  /**
   * Shared by the static display-file helpers and cleanUpOnClose.
   */
  private static final Logger logger = Logger.getLogger(ICSApplicationObject.class);
  
	static
    {
        // When the "G4M" debug flag is on, the logger is raised to DEBUG so the display-file walk
        // logs its calls.
        if(Debug.isOn("G4M"))
        {
            if(!logger.isDebugEnabled())
                logger.setLevel(Level.DEBUG);
        }
    }

  /**
   * Only fetches the classification service; stub and base object stay null until initialize is
   * called.
   */
  public ICSApplicationObject(String name, TCSession session)
  {
    super();
    m_appName    = name;
    m_session    = session;
    m_icsService = m_session.getClassificationService();
  }

  /**
   * Stores the stub and builds the base object around it. If that fails, the exception is only
   * logged, so the current object becomes whatever m_icsBaseObject holds. Related objects start as
   * an empty array so later length checks work.
   */
  public void initialize(ICCSApplicationObject appStub)
  {
    m_appStub = appStub;
    try
    {
      m_icsBaseObject = new ICSBaseObject(m_appStub, m_session);
    }
    catch (TCException te)
    {
      Debug.println("ICS", "ICSApplicationObject::initialize Exception " + te);
    }
    m_currentObject    = m_icsBaseObject;
    m_relatedObjects   = new ICSBaseObject[0];
  }

  /**
   * Same as the three-argument form with option 0.
   */
  public int searchById(String id, String wsoUid) throws TCException
  {
    return this.searchById(id, wsoUid, 0);
  }

  /**
   * The stub returns the hit count and up to four parallel sequences in holders. Each result is
   * built from the i-th entry of each sequence; a sequence that comes back null leaves that field
   * null for every result. The cursor is reset to position 0, so nothing is read yet. Any failure
   * is logged and wrapped in a TCException.
   */
  public int searchById(String id, String wsoUid, int option) throws TCException
  {
    String     names[] = null;
    String     types[] = null;
    String     ids[]   = null;
    String     uids[]  = null;
    stringSeqValue_uHolder idsHolder  = new stringSeqValue_uHolder();
    stringSeqValue_uHolder namesHolder = new stringSeqValue_uHolder();
    uidSeqValue_uHolder   uidsHolder  = new uidSeqValue_uHolder();
    uidSeqValue_uHolder   typeidsHolder = new uidSeqValue_uHolder();
    IntHolder   countHolder = new IntHolder();
    try
    {
      Debug.println("ICS", "ICSApplicationObject.searchById( id=" + id + ", wsoUid=" + wsoUid + ")");
      m_appStub.searchById(id, wsoUid, option, countHolder, idsHolder, namesHolder, uidsHolder, typeidsHolder);
      m_cursorCount    = countHolder.value;
      m_cursorPosition = 0;
      // The sequences are only unpacked when there are hits, so with a count of 0 all four arrays
      // stay null and the loop does not run.
      if (m_cursorCount > 0)
      {
        ids   = idsHolder.value.seqValue();
        names = namesHolder.value.seqValue();
        uids  = uidsHolder.value.seqValue();
        types = typeidsHolder.value.seqValue();
      }
      m_searchResult = new ICSSearchResult[countHolder.value];
      String tmpId   = null;
      String tmpName = null;
      String tmpUid  = null;
      String tmpType = null;
      for ( int i = 0 ; i < countHolder.value ; i++ )
      {
        if ( ids != null )
        {
          tmpId = ids[i];
        }
        if ( names   != null )
        {
          tmpName = names[i];
        }
        if ( uids != null )
        {
          tmpUid = uids[i];
        }
        if(types != null)
        {
          tmpType = types[i];
        }
        m_searchResult[i] = new ICSSearchResult(tmpId, tmpName, tmpUid, tmpType);
      }
      return m_cursorCount;
    }
    catch (Exception e)
    {
      Debug.println("ICS", "ICSApplicationObject::searchById Exception " + e);
      throw new TCException(e);
    }
  }


  /**
   * When flag is set, the search is narrowed to the current Form view. A view with a positive type
   * contributes its class ID, any other view its view ID; without flag or a view the class ID is
   * the empty string. Results replace m_searchResult and the cursor restarts at 0.
   */
  public int searchByAttributes(ICSProperty[] searchAttribs, int options, boolean flag) throws TCException
  {
    if(Debug.isOn("ICS"))
    {
      Debug.println("ICSApplicationObject.searchByAttributes( properties, options="+options+")");
      for ( ICSProperty property : searchAttribs )
        Debug.println(">> "+property+" <<");
    }
    String classId = "";
    if( flag )
    {
      ICSView view = getView();
      if( view != null )
        if(view.getType()>0)
          classId = view.getClassID();
        else
          classId = view.getViewID();
    }
    m_searchResult = m_icsService.searchICOs(classId, searchAttribs, options);
    m_cursorCount    = m_searchResult.length;
    m_cursorPosition = 0;
    return m_cursorCount;
  }

  /**
   * Takes a 0-based array index, unlike the 1-based cursor, and returns null when it is out of
   * range.
   */
  public ICSSearchResult getSearchResult(int position)
  {
    if ( position >= m_searchResult.length || position < 0 )
    {
      return null;
    }
    return m_searchResult[position];
  }

  public ICSSearchResult[] getSearchResult()
  {
    return m_searchResult;
  }

  /**
   * result must not be null, since its length becomes the cursor count; the position goes back to
   * 0.
   */
  public void setSearchResult(ICSSearchResult[] result)
  {
    m_searchResult   = result;
    m_cursorCount    = result.length;
    m_cursorPosition = 0;
  }


  /**
   * Rereads the instance under the cursor, or clears the current object when no position is set.
   */
  public void readCurrent(int options) throws TCException
  {
    if ( m_cursorPosition != 0 )
      read(m_cursorPosition, options);
    else
      clear();
  }

  public void read(int position) throws TCException
  {
    this.read(position, 0);
  }

  /**
   * position is 1-based and must lie between 1 and the cursor count, except that an empty result
   * array returns silently before any check. The base object becomes current again, the ICO at
   * position-1 is loaded, and related objects are rebuilt. For example, with three results,
   * read(2, 0) loads m_searchResult[1] and leaves the cursor at 2.
   */
  public void read(int position, int options) throws TCException
  {
    Debug.println("ICS", "ICSApplicationObject.read( " + position + ", " + options + " )");
    if ( m_searchResult.length == 0 )
       return;
    if ( m_cursorCount <= 0 )
      throw new TCException("No Cursor");
    if ( position < 1 || position > m_cursorCount )
    {
      throw new TCException("Invalid Position");
    }
    try
    {
      m_currentObject  = m_icsBaseObject;
      String icoUid = m_searchResult[position - 1].getIcoUid();
      Debug.println("ICS", "Ico Uid for Ico at position " + position + " = " + icoUid);
      String classId = "";
      // With READ_IN_CURRENT_CLASS the properties are loaded against the class now shown; a null
      // class ID falls back to the empty string.
      if ( ( options & READ_IN_CURRENT_CLASS ) != 0 )
      {
        classId = getClassId();
        if (classId == null)
        {
          classId = "";
        }
      }
      Debug.println("ICS", "The class id for loadProperties is: \"" + classId + "\"");
      m_currentObject.loadProperties(icoUid, classId);
      String newCid = m_currentObject.getClassId();
      String currViewCid = null;
      // If the current object has no Form view, the exception is swallowed and currViewCid stays
      // null, so any non-null new class ID counts as a class change.
      try
      {
        currViewCid = m_currentObject.getView("Form").getClassID();
      }
      catch (Exception exc)
      {
    	  //NOP
      }
      if ( newCid != null )
      {
        Debug.println("ICS", "===>>> New ICO cid = " + newCid + " curr. View = " + currViewCid);
        // A class change drops the cached template mappings and script flag so the mapping getters
        // query again for the new class. The Form view is reloaded only when the caller did not
        // ask to stay in the current class.
        if ( !newCid.equals(currViewCid) )
        {
          m_partFamilyTemplateIDs.removeAllElements();
          m_templatePartIDs.removeAllElements();
          m_tclScriptEvaluationEnabled = false;
          if ( (options & ICSApplicationObject.READ_IN_CURRENT_CLASS) == 0 )
          {
            Debug.println("ICS", "Load View ...");
            m_currentObject.loadView("Form");
          }
        }
      }
      // The cursor moves only after loading succeeds, except in the error-code branch below.
      m_cursorPosition = position;
      findRelatedObjects();
      m_relatedObjectsProperties = null;
    }
    catch (TCException e)
    {
      // For error code 71061 the object is cleared and marked "NO ACCESS" and the cursor still
      // moves to position before the exception is rethrown.
      if ( e.getErrorCode() == 71061 )
      {
        m_currentObject.clear();
        m_currentObject.setInstanceId("NO ACCESS");
        m_relatedObjects = new ICSBaseObject[0];
        m_relatedObjectsProperties = null;
        m_cursorPosition = position;
      }
      throw e;
    }
    catch (Exception ex)
    {
      Debug.println("ICS", "ICSApplicationObject.read() exception cought <" + ex + ">");
      throw new TCException(ex);
    }
  }

  /**
   * Reads an ICO by UID into whichever object is current, without touching the cursor. uid must
   * not be null; an empty uid rereads the cursor position instead. Class-change handling and the
   * 71061 branch match read(int, int), except that the cursor position is not set.
   */
  public void read(String uid, int options) throws TCException
  {
    Debug.println("ICS", "ICSApplicationObject.read( " + uid + ", " + options + " )");
    if ( uid.isEmpty())
    {
      readCurrent(options);
    }
    else
    {
      try
      {
      Debug.println("ICS", "Ico Uid for Ico at position = " + uid);
      String classId = "";
      if ( ( options & READ_IN_CURRENT_CLASS ) != 0 )
      {
        classId = getClassId();
        if (classId == null)
        {
          classId = "";
        }
      }
      Debug.println("ICS", "The class id for loadProperties is: \"" + classId + "\"");
      m_currentObject.loadProperties(uid, classId);
      String newCid = m_currentObject.getClassId();
      String currViewCid = null;
      try
      {
        currViewCid = m_currentObject.getView("Form").getClassID();
      }
      catch (Exception exc)
      {
    	  //NOP
      }
      if ( newCid != null )
      {
        Debug.println("ICS", "===>>> New ICO cid = " + newCid + " curr. View = " + currViewCid);
        if ( !newCid.equals(currViewCid) )
        {
          m_partFamilyTemplateIDs.removeAllElements();
          m_templatePartIDs.removeAllElements();
          m_tclScriptEvaluationEnabled = false;
          if ( (options & ICSApplicationObject.READ_IN_CURRENT_CLASS) == 0 )
          {
            Debug.println("ICS", "Load View ...");
            m_currentObject.loadView("Form");
          }
        }
      }
      
      findRelatedObjects();
      m_relatedObjectsProperties = null;
      }
      catch (TCException e)
      {
        if ( e.getErrorCode() == 71061 )
        {
          m_currentObject.clear();
          m_currentObject.setInstanceId("NO ACCESS");
          m_relatedObjects = new ICSBaseObject[0];
          m_relatedObjectsProperties = null;
        }
        throw e;
      }
      catch (Exception ex)
      {
        Debug.println("ICS", "ICSApplicationObject.read() exception cought <" + ex + ">");
        throw new TCException(ex);
      }
    }
  }

  /**
   * Position 0 selects the base object and 1 to n the related objects; other positions return
   * null. The chosen object is reloaded with its Form view and made current only when it has a
   * non-empty instance UID; otherwise it is returned without becoming current.
   */
  public ICSBaseObject readRelatedObject(int position, boolean withView) throws TCException
  {
    Debug.println("ICS", "ICSApplicationObject.readRelated("+position+","+withView+") this = "+this+", "+(m_currentObject == m_icsBaseObject));
    if (position < 0 || position > m_relatedObjects.length)
      return null;
    ICSBaseObject relObject;
    if (position < 1)
    {
      relObject = m_icsBaseObject;
    }
    else
    {
      relObject = m_relatedObjects[position-1];
    }
    if(relObject != null)
    {
      try
      {
        String uid = relObject.getInstanceUid();
        if(uid != null && !uid.isEmpty())
        {
          relObject.loadProperties(uid, "");
          relObject.loadView("Form");
          m_currentObject = relObject;
        }
      }
      catch (TCException tce)
      {
        Debug.println("ICS", "ICSApplicationObject::getRelatedObject   Exception  " + tce);
        throw tce;
      }
    }
    else
    {
      Debug.println("ICS", "ICSApplicationObject::readRelatedObject   Error: NO base object");
    }
    return relObject;
  }

  /**
   * The stub creates the instance first, then the current object mirrors it. The cursor is then
   * pointed at a single result holding the new instance UID, read from server property -591, with
   * project as its ID and item as its type. Registering the "Edit" state keeps it until save,
   * remove or cancel.
   */
  public void create(String project,String item) throws TCException
  {
    try
    {
      m_appStub.newInstance(project, item);
      m_currentObject.newInstance(project, item);

      m_cursorCount    = 1;
      m_cursorPosition = 1;
      ICSProperty property = srvGetProperty("", -591);
      m_newInstanceUID = property.getValue();
      m_searchResult = new ICSSearchResult[1];
      m_searchResult[0] = new ICSSearchResult(project, null, property.getValue(), item);
      setSessionSuspendable(false);
    }
    catch ( Exception ex )
    {
      Debug.println("ICS", "ICSApplicationObject::create Exception  " + ex);
      throw new TCException(ex);
    }
  }

  /**
   * Registers the "Edit" state only after the stub accepts the edit, so a failed edit holds no
   * registration.
   */
  public void edit() throws TCException
  {
    try
    {
      m_appStub.editInstance();
      setSessionSuspendable(false);
    }
    catch ( ICCTException tce )
    {
      throw new TCException(tce);
    }
    catch ( Exception ex )
    {
      throw new TCException(ex);
    }
  }

  /**
   * Does nothing when the current object ignores mandatory checks. Otherwise each property is
   * matched to its description in the Form view. The first mandatory property whose value is blank
   * after trimming raises a TCException, with the message formatted from the property name.
   * Properties without a description are skipped.
   */
  public void checkMandatory() throws TCException
  {
    if (!m_currentObject.getIgnoreMandatory())
    {
      ICSProperty[] props = m_currentObject.getProperties();
      if ( props != null )
      {
        for ( ICSProperty prop : props )
        {
          ICSView formView = getView("Form");
          ICSPropertyDescription propertydesc = formView.getPropertyDescription( prop.getId() );
          if ( propertydesc != null )
          {
            if ( propertydesc.isMandatory() && prop.getValue().trim().length() == 0)
            {
              Registry reg = Registry.getRegistry("com.teamcenter.rac.classification.common.common");
              String message = reg.getString("g4mMandatoryValueMissing.MSG");
              message = MessageFormat.format(message, propertydesc.getName() );
              throw new TCException(message);
            }
          }
        }
      }
    }
  }

  /**
   * Mandatory values are checked before anything is stored, so a missing value aborts the save
   * with nothing written. The search result at the cursor then takes the Form view ID as its class
   * ID, which needs a cursor position of at least 1. Every failure is rethrown as a TCException.
   */
  public void save() throws TCException
  {
    try
    {
      Debug.println("ICS",
                    "ICSApplicationObject.save() this = "+this+", "+(m_currentObject == m_icsBaseObject));
      checkMandatory();
      m_currentObject.storeInstance();
      m_appStub.saveInstance();
      m_searchResult[m_cursorPosition - 1].setClassId(getView("Form").getViewID());
      setSessionSuspendable(true);
    }
    catch ( ICCTException tce )
    {
      throw new TCException(tce);
    }
    catch ( Exception ex )
    {
      throw new TCException(ex);
    }
  }


  /**
   * Deleting through the base object, or an object without class ID, clears it and removes the
   * cursor entry from the results. For a related object its UID entry is removed instead, and the
   * instance at the cursor is reread. In both cases the "Edit" state is released.
   */
  public void remove() throws TCException
  {
    try
    {
      m_appStub.deleteInstance();
      if(m_currentObject == m_icsBaseObject || m_currentObject.getClassId() == null)
      {
        m_currentObject.clear();
        m_relatedObjects = new ICSBaseObject[0];
        updateSearchResult();
      }
      else
      {
        String uid = m_currentObject.getInstanceUid();
        // An object made by create may not yet report a UID, so the UID saved by create is used.
        if ( uid == null || uid.isEmpty() )
        {
		  uid = m_newInstanceUID;
        }
        updateSearchResult(uid);
        readCurrent(ICSApplicationObject.READ_NO_OPTION);
      }
      setSessionSuspendable(true);
    }
    catch ( ICCTException tce )
    {
      throw new TCException(tce);
    }
    catch ( Exception ex )
    {
      throw new TCException(ex);
    }
  }

  /**
   * Discards the pending instance on the server and releases the "Edit" state.
   */
  public void cancel() throws TCException
  {
    try
    {
      m_appStub.cancelInstance();
      setSessionSuspendable(true);
    }
    catch ( ICCTException tce )
    {
      throw new TCException(tce);
    }
    catch ( Exception ex )
    {
      throw new TCException(ex);
    }
  }


  /**
   * Switches back to the base object, resetting its Form view to the base view's ID, and empties
   * its data. Cursor count and position go to 0, while m_searchResult itself is kept. Related
   * objects, template lists and the script flag are reset too.
   */
  public void clear() throws TCException
  {
    Debug.println("ICS", "ICSApplicationObject.clear() "+(m_currentObject == m_icsBaseObject));
    try
    {
      m_appStub.initialize(INIT_CLEAR);
      if(m_currentObject != m_icsBaseObject)
      {
        m_currentObject = m_icsBaseObject;
        setView("Form", m_icsBaseObject.getView("Form").getViewID());
      }
      m_currentObject.clear();
      m_cursorCount    = 0;
      m_cursorPosition = 0;
      m_relatedObjects = new ICSBaseObject[0];
      m_relatedObjectsProperties = null;
      m_partFamilyTemplateIDs.removeAllElements();
      m_templatePartIDs.removeAllElements();
      m_tclScriptEvaluationEnabled = false;
    }
    catch ( ICCTException tce )
    {
      throw new TCException(tce);
    }
    catch ( Exception ex )
    {
      throw new TCException(ex);
    }
  }

  public void clearValues()
  {
	m_currentObject.clearValues();
  }

  public ICSProperty[] getProperties()
  {
    return m_currentObject.getProperties();
  }

  public void setProperties(ICSProperty[] props)
  {
    m_currentObject.setProperties(props);
  }

  public void setProperty(ICSProperty property)
  {
  }

  /**
   * Returns the group IDs the stub reports for the view and group, or null when there are none or
   * the call fails; failures are only logged.
   */
  public int[] describeViewProperties( String viewId, String groupName)
  {
    longSeqValue_uHolder   groupIds   = new longSeqValue_uHolder();
    stringSeqValue_uHolder groupNames = new stringSeqValue_uHolder();
    try
    {
      Debug.println("ICS", "ICSApplicationObject.describeViewProperties( property = " + viewId + ", option = " + groupName + ")" );
      m_appStub.describeViewProperties(viewId, groupName, groupIds, groupNames);
      if (groupIds.value == null)
      {
          return null;
      }
      return groupIds.value.seqValue();
    }
    catch (Exception e)
    {
      Debug.println("ICS", "ICSApplicationObject::describeViewProperties() Exception " + e);
    }
    return null;
  }

  /**
   * Replaces a view object on the current object without contacting the server.
   */
  public void setDisplayView(String viewType, ICSView displayView )
  {
    m_currentObject.setView( viewType, displayView );
  }

  public void setDisplayView(ICSView displayView )
  {
    setDisplayView("Form", displayView);
  }

  /**
   * The single argument is passed on as the view name, with "Form" as the first argument.
   */
  public void setView(String viewId) throws TCException
  {
    setView("Form", viewId, false);
  }

  public void setView(String viewId, String viewName) throws TCException
  {
    setView(viewId, viewName, false);
  }

  /**
   * Writes viewName to server property -699 when arg is true, or -611 otherwise, then reloads the
   * current object's Form view so it reflects the change.
   */
  public void setView(String viewId, String viewName, boolean arg) throws TCException
  {
    try
    {
      int id = arg ? -699 : -611;
      m_appStub.setPropertyVal(id, viewName);
      m_currentObject.loadView("Form");
    }
    catch ( ICCTException tce )
    {
      throw new TCException(tce);
    }
    catch ( Exception ex )
    {
      throw new TCException(ex);
    }
  }

  /**
   * Always asks for all children of parentId with a fixed set of flags.
   */
  public ICSHierarchyNodeDescriptor[] getChildren(String parentId)
  {
    return m_icsService.getChildren(parentId, false, true, 0, 0x7);
  }

  public String[] getParents(String childId)
  {
    return m_icsService.getParents(childId);
  }

  public int getCursorCount()
  {
    return m_cursorCount;
  }

  public int getCursorPosition()
  {
    return m_cursorPosition;
  }

  public void setCursorPosition(int position)
  {
    m_cursorPosition = position;
  }

  /**
   * Despite its name, returns the current object, which may be a related object; getBaseObject
   * returns the base object.
   */
  public ICSBaseObject getICSBaseObject()
  {
    return m_currentObject;
  }

  public ICSBaseObject getBaseObject()
  {
      return m_icsBaseObject;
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

  /**
   * Views are always taken from the current object, so after readRelatedObject they belong to that
   * related object.
   */
  public ICSView getView()
  {
    return getView("Form");
  }
  public ICSView getView(String formName)
  {
    return m_currentObject.getView(formName);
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

  /**
   * Reloads the related object as readRelatedObject does, so it also becomes current when it has a
   * UID.
   */
  public ICSBaseObject getRelatedObject(int position) throws TCException
  {
    return readRelatedObject(position, true);
  }

  /**
   * Fetched once with mode 1 and cached until the next read or clear. On failure the cache stays
   * null, so the next call tries again.
   */
  public ICSProperty[] getRelatedObjectsProperties()
  {
    if (m_relatedObjectsProperties == null)
    {
      try
      {
        m_relatedObjectsProperties = srvGetProperties(1);
      }
      catch (TCException tce)
      {
        Debug.println("ICS", "\ngetRelatedObjectsProperties catched Exception " + tce + "\n");
      }
    }
    return m_relatedObjectsProperties;
  }

  /**
   * The first call always queries, and caches the admin hierarchy setting in a one-element array.
   * Later calls query only when the current object has no template part ID and at least one
   * mapping list is empty. resetTCLScriptEvaluationAllowed makes the next call fetch the admin
   * setting again.
   */
  public void askMappings() throws TCException
  {
	 boolean query = false;
     if( m_currentObject != null )
     {
       if ( m_tclScriptEvaluationAllowed == null )
       {
         query = true;
       }
       else
       {
         // only query about part mappings when this instance is not read out based on a mapping
    	 if( ( m_currentObject.getTemplatePartID() == null )
                                && ( m_partFamilyTemplateIDs.isEmpty() || m_templatePartIDs.isEmpty() ) )
    	   query = true;
       }
       if ( query )
       {
    	 if ( m_tclScriptEvaluationAllowed == null )
    	 {
    		m_tclScriptEvaluationAllowed = new boolean[1];
    		m_tclScriptEvaluationAllowed[0] = ICSAdminHierarchyObject.tclScriptEvaluationAllowed(m_session);
    	 }
         askAllTemplateIDs();
       }
     }
  }

  /**
   * @return true if the current instance has TC mapping information for the MTL interface
   */
  public boolean hasMTLGraphicMacros()
  {
    boolean hasMacros = false;
    final TCPreferenceService ps = m_session.getPreferenceService();
    String pref = ps.getStringValue("MRM_MTL_create_graphic");
    // Any preference value other than TRUE, ignoring case, ends the check before the instance is
    // looked at.
    if(pref == null || !pref.equalsIgnoreCase("TRUE"))
      return false;
    if (m_currentObject != null)
    {
      boolean hasMacro = false;
      boolean hasModel = false;
      // default values for macro IDs
      int macro_iid=-501019;
      int model_iid=-501020;
      // read in the property ids from preferences
      final String macroAttrs[] = ps.getStringValues("MRM_MTL_macro_att_ids");
      // The preference overrides the default IDs only with exactly two non-empty values, which
      // must be integers or parseInt throws. For example, values "12" and "13" make properties 12
      // and 13 the macro and model attributes.
      if ( macroAttrs != null
           && macroAttrs.length == 2
           && !macroAttrs[0].isEmpty() 
           && !macroAttrs[1].isEmpty()
         )
      {
         // read them from preferences
         macro_iid = Integer.parseInt(macroAttrs[0]);
         model_iid = Integer.parseInt(macroAttrs[1]);
         Debug.println("ICS", "Read MRM_MTL_macro_att_ids: " + macro_iid + " & " + model_iid);
      }
      final ICSProperty[] props = m_currentObject.getProperties();
      for ( ICSProperty prop : props )
      {
        if( prop.getId() == macro_iid )
        {
          Debug.println("ICS", "hasMTLGraphicMacros(): macroName="+prop.getValue());
          hasMacro = !prop.getValue().equals("") ? true : false;
        }
        if( prop.getId() ==  model_iid )
        {
          Debug.println("ICS", "hasMTLGraphicMacros(): modelName="+prop.getValue());
          hasModel = !prop.getValue().equals("") ? true : false;
        }
      }
      // Both the macro and the model property must be present with non-empty values; an instance
      // holding only one of them returns false.
      hasMacros = hasMacro && hasModel;
    }
    Debug.println("ICS", "hasMTLGraphicMacros(): return "+hasMacros);
    return hasMacros;
  }

  /**
   * An assigned part family template counts as a mapping without asking the server. Otherwise both
   * lists are filled when empty, so with no mappings at all the server is asked on every call.
   */
  public boolean hasPFMappings() throws TCException
  {
    boolean hasMappings = false;

    if( m_currentObject != null )
    {
      if ( m_currentObject.getTemplatePartID() != null &&
           m_currentObject.getTemplatePartID().getType().equals("ICS_part_family_template") )
      {
        hasMappings = true;
      }
      else
      {
        if ( m_partFamilyTemplateIDs.isEmpty() && m_templatePartIDs.isEmpty())
        {
          askAllTemplateIDs();
        }
        hasMappings = m_partFamilyTemplateIDs.size() > 0;
      }
    }
    return hasMappings;
  }

  /**
   * Same as hasPFMappings, but for templates of type "Fnd0ClsTemplatePart" and the template part
   * list.
   */
  public boolean hasTPMappings() throws TCException
  {
    boolean hasMappings = false;

    if( m_currentObject != null )
    {
      if ( m_currentObject.getTemplatePartID() != null &&
           m_currentObject.getTemplatePartID().getType().equals("Fnd0ClsTemplatePart") )
      {
        hasMappings = true;
      }
      else
      {
        if ( m_templatePartIDs.isEmpty() && m_partFamilyTemplateIDs.isEmpty())
        {
          askAllTemplateIDs();
        }
        hasMappings = m_templatePartIDs.size() > 0;
      }
    }
    return hasMappings;
  }

  /**
   * Returns false when the instance already has a template part ID. askMappings always sets the
   * admin flag array when it is still null, so indexing it here is safe after that call.
   */
  public boolean isTclScriptEvaluationEnabled() throws TCException
  {
    boolean isEnabled = false;

    if ( m_currentObject != null )
    {
      if ( m_currentObject.getTemplatePartID() == null )
      {
        askMappings();
        // the admin hierarchy setting must allow TCL script evaluation as well
        isEnabled = m_tclScriptEvaluationEnabled && m_tclScriptEvaluationAllowed[0];
      }
    }
    return isEnabled;
  }

  /**
   * Removes the entry under the cursor and shrinks the count by one. For example, with five
   * results and position 3, elements 0–1 are copied, then elements 3–4 move to indices 2–3, giving
   * four results. A position of 0 gives a negative copy length; that exception is logged and the
   * array keeps null entries.
   */
  public void updateSearchResult()
  {
    m_cursorCount--;
    ICSSearchResult[] updatedSearchResult = new ICSSearchResult[m_cursorCount];

    try
    {
      System.arraycopy(m_searchResult, 0, updatedSearchResult, 0, m_cursorPosition - 1);
      System.arraycopy(m_searchResult, m_cursorPosition, updatedSearchResult, m_cursorPosition - 1, m_cursorCount - m_cursorPosition + 1);
    }

    catch ( RuntimeException re )
    {
      Debug.println("ICS", "ICSApplicationObject.updateSearchResult()   Exception catched\n" + re);
    }

    // setSearchResult also sets the count to the new length and the position to 0.
    setSearchResult(updatedSearchResult);

    if ( m_cursorPosition > m_cursorCount )
    {
      m_cursorPosition = m_cursorCount;
    }
  }

  /**
   * Finds the first result whose ICO UID matches, ignoring case, removes it by pointing the cursor
   * at it, then restores the saved cursor position. If nothing matches, the results are unchanged.
   */
  private void updateSearchResult(String instanceUid)
  {
    for ( int i = 0 ; i < m_searchResult.length ; i++ )
    {
      if ( instanceUid.equalsIgnoreCase(m_searchResult[i].getIcoUid()) )
      {
        int curPos = getCursorPosition();
        setCursorPosition(i + 1);
        updateSearchResult();
        setCursorPosition(curPos);
        break;
      }
    }
  }

  /**
   * Reads the reference list from server property -724, where each related object takes two
   * consecutive values. For example, a property of length 4 yields two objects built from values 1
   * and 2, and 3 and 4. A TCException is only logged and leaves the previous related objects in
   * place.
   */
  private int findRelatedObjects()
  {
    try
    {
      ICSProperty references = srvGetProperty( "", -724);

      m_relatedObjects = new ICSBaseObject[references.length()/2];
      for(int i = 0; i < references.length(); i += 2)
      {
        m_relatedObjects[i/2] = new ICSBaseObject(m_appStub, m_session, references.getValue(i+1),references.getValue(i+2));
      }
      return 0;
    }
    catch (TCException tce)
    {
      Debug.println("ICS", "ICSApplicationObject.findRelatedObjects()   Exception catched\n" + tce);
      return 0;
    }
  }


  /**
   * Asks the stub for one property and wraps its ID and values in an ICSProperty; any failure is
   * rethrown as a TCException.
   */
  public ICSProperty srvGetProperty(String arg, int id) throws TCException
  {
    try {
      ICSProperty_sHolder property = new ICSProperty_sHolder();
      m_appStub.askProperty(arg, id, property);
      return new ICSProperty(property.value.iccs_ddid, property.value.values);
    }
    catch(Exception e)
    {
      throw new TCException(e);
    }
  }


  /**
   * Fetches all properties of the given mode and converts them through ICSApplicationHelper.
   */
  private ICSProperty[] srvGetProperties(int mode) throws TCException
  {
    icspropSeqHolder props = new icspropSeqHolder();

    try
    {
      Debug.println("ICS", "srvGetProperties( " + mode + " )");
      m_appStub.askProperties(mode, props);
      return ICSApplicationHelper.ICCSProperties2ICSProperties(props.value);
    }
    catch ( Exception e )
    {
      Debug.println("ICS", "srvGetProperties   Exception " + e);
      throw new TCException(e);
    }
  }


  /**
   * An assigned part family template is returned alone in a new Vector. Otherwise the shared field
   * itself is returned, so the caller sees later refills and clears of the list.
   */
  public Vector getPartFamilyTemplateIDs() throws TCException
  {
    Vector<ICSTemplatePartID> result = new Vector<>();
    if( m_currentObject != null )
    {
      ICSTemplatePartID templatePartID =  m_currentObject.getTemplatePartID();
      if ( templatePartID != null &&
           templatePartID.getType().equals("ICS_part_family_template") )
      {
        // use already assigned PF template as fallback
        result.add(templatePartID);
      }
      else
      {
        if ( m_partFamilyTemplateIDs.isEmpty() && m_templatePartIDs.isEmpty())
        {
          askAllTemplateIDs();
        }
        result = m_partFamilyTemplateIDs;
      }
    }

    return result;
  }


  /**
   * Returns the shared list itself, querying first when both lists are empty.
   */
  public Vector getTemplatePartIDs() throws TCException
  {
    Vector<ICSTemplatePartID> result = new Vector<>();
    if( m_currentObject != null )
    {
      if ( m_partFamilyTemplateIDs.isEmpty() && m_templatePartIDs.isEmpty())
      {
        askAllTemplateIDs();
      }
      result = m_templatePartIDs;
    }

    return result;
  }


  /**
   * Replaces both lists with a fresh server answer. Each mapping is resolved by item or revision
   * UID and sorted by type: part family templates go to one list and every other type to the
   * template part list. Mappings that do not resolve are dropped. The script evaluation flag from
   * the same call is stored last.
   */
  private void askAllTemplateIDs() throws TCException
  {
    try
    {
      pftMappingIdSeq_tHolder pftMappings = new pftMappingIdSeq_tHolder();
      BooleanHolder scriptEval = new BooleanHolder();

      m_appStub.askPFTMappings(pftMappings, scriptEval);

      m_partFamilyTemplateIDs.removeAllElements();
      m_templatePartIDs       .removeAllElements();

      int entries = pftMappings.value.length;
      for ( int i = 0 ; i < entries ; i++ )
      {
        ICSTemplatePartID templatePartID =  ICSTemplatePartID.getTemplateIdFromUid(pftMappings.value[i].itemOrRevUid, pftMappings.value[i].name, m_session);
        if ( templatePartID != null )
        {
          if ( templatePartID.getType().equals("ICS_part_family_template") )
          {
            m_partFamilyTemplateIDs.add(templatePartID);
          }
          else
          {
            m_templatePartIDs.add(templatePartID);
          }
        }
      }
      m_tclScriptEvaluationEnabled = scriptEval.value;
    }

    catch ( Exception e )
    {
      Debug.println("ICS", "askAllTemplateIDs   Exception " + e);
      throw new TCException(e);
    }
  }

  /**
   * Only logs the requested MTL graphic creation.
   */
  public void createMTLGraphic(boolean forceCreate, int flags) throws TCException
  {
    Debug.println("ICS", "createMTLGraphic() createJTFile="+forceCreate+" levelOfDetail="+flags);
  }
  
  /**
   * Method for evaluating TCL scripts which are assigned to the current instance.
   */
  public void evaluateTclScript() throws TCException
  {
    try
    {
      // If the cursor is at position 0, the reread in readCurrent clears the object instead.
      m_appStub.evaluateTclScript();
      // force property update, otherwise changes are not displayed to user
      readCurrent(READ_IN_CURRENT_CLASS);
    }
    catch (Exception e)
    {
      throw new TCException(e);
    }
  }

  /**
   * Saves a part family template member and rereads the current instance.
   */
  public void createMemberPart(String id, boolean instantiate, boolean dupPartNo, int keepReclInfo) throws TCException
  {
    try
    {
      // keepReclInfo and the flags are passed through to the stub unchanged.
      m_appStub.savePFTMember(id, instantiate, dupPartNo, keepReclInfo);
      // force property update, otherwise changes are not displayed to user
      readCurrent(READ_IN_CURRENT_CLASS);
    }
    catch (Exception e)
    {
      throw new TCException(e);
    }
  }

  
  /**
   * A registration ID of 0 means no state is held. Registering only from 0 and unregistering only
   * above 0, while holding the object's lock, keeps at most one "Edit" registration per object and
   * makes repeated calls harmless.
   */
  private void setSessionSuspendable(boolean suspendable)
  {
    if(suspendable)
    {
      synchronized (this)
      {
        if( statefulnessReg > 0 )
        {
          TcStatefulnessUtil.unregister(m_session, statefulnessReg);
          statefulnessReg = 0;
        }
      }
    }
    else
    {
      synchronized (this)
      {
        if( statefulnessReg == 0 )
        {
          statefulnessReg = TcStatefulnessUtil.registerState(m_session, "Edit");
        }
      }
    }
  }
  

  /**
   * Search order takes priority over file order: for each named reference in order, the first file
   * with that reference wins and becomes the shown file. "BOMAssembly" matches only when recurse
   * is true. For example, with order [A, B] and files B at 0 and A at 2, file 2 is returned.
   * Returns null when nothing matches.
   */
  static public ICSDatasetFile getInstanceFile(ICSDisplayFiles files, boolean recurse)
  {
    String searchOrder[] = files.getSearchOrder();
    ICSDatasetFile instanceFile = null;
    boolean found = false;
    for ( int i = 0 ; !found && i < searchOrder.length ; i++ )
    {
      for ( int j = 0 ; !found && j < files.getNumberofFiles() ; j++ )
      {
        if ( files.getDisplayFile(j).getNamedReference().equals(searchOrder[i]) )
        {
          if ( searchOrder[i].compareTo("BOMAssembly") == 0 )
          {
            if ( recurse )
            {
              instanceFile = files.getDisplayFile(j);
              files.setIndexOfShownFile(j);
              found = true;
            }
          }
          else
          {
            instanceFile = files.getDisplayFile(j);
            files.setIndexOfShownFile(j);
            found = true;
          }
        }
      }
    }
    return instanceFile;
  }

  
  /**
   * Walks the related components depth first. Each dataset is replaced by its latest version, then
   * added with its files and searched further. The primary design representation of a "Part
   * Revision" is only searched further. Forms are added as "Form" entries. The visited cache stops
   * repeats and cycles. Any exception ends the walk and is only logged.
   */
  static public void getDisplayFiles(ICSDisplayFiles files, TCComponent comp)
  {
    logger.debug("getDisplayFiles( "+files+", "+comp+" )");
    try
    {
      TCComponent relatedComps[] = comp.getRelatedComponents();
      for ( int i = 0 ; i < relatedComps.length ; i++ ) 
      {
        if ( relatedComps[i] instanceof TCComponentDataset )
        {
          TCComponentDataset ds = ((TCComponentDataset)relatedComps[i]).latest();
          boolean b = checkAndAddToCache(ds);
          if(!b)
          {
            files.addDisplayFiles(ds);
            getDisplayFiles(files, relatedComps[i]);
          }
        }
        else if ( isValidRevisionType(comp) && isValidDesignRepresentation(comp, relatedComps[i]) )
        {
          boolean b = checkAndAddToCache(relatedComps[i]);
          if(!b)
          {
            getDisplayFiles(files, relatedComps[i]);
          }
        }
        else if ( relatedComps[i] instanceof TCComponentForm )
        {
          files.addDisplayFile(new ICSDatasetFile(relatedComps[i], "Form", relatedComps[i].getType()));
        }
      }
    }
    catch (Exception e)
    {
      Debug.println("Exception in ICSApplicationObject.getDisplayFiles " + e);
    }
  }

  /**
   * For an item revision, the item's files come first, then entries for the item and the revision,
   * then the revision's own files. The static visited list is created fresh here and cleared
   * afterwards, so the recursive helper needs this entry point to have run.
   */
  static public ICSDisplayFiles getDisplayFiles(TCSession session, TCComponent comp)
  {
    logger.debug("getDisplayFiles( "+session+", "+comp+" )");
    ICSDisplayFiles displayFiles = new ICSDisplayFiles(session, 3);
    try
    {
      m_componentUids = new ArrayList();
      if((comp != null) && (comp instanceof TCComponentItemRevision))
      {
        TCComponentItem item = ((TCComponentItemRevision)comp).getItem();
        getDisplayFiles(displayFiles, item);
        displayFiles.addDisplayFile(new ICSDatasetFile(item, "Item", ""));
        displayFiles.addDisplayFile(new ICSDatasetFile(comp, "ItemRevision", ""));
      }
      getDisplayFiles(displayFiles, comp);
      m_componentUids.clear();
    }
    catch (Exception e)
    {
      Debug.println("Exception in ICSApplicationObject.getDisplayFiles " + e);
    }
    return displayFiles;
  }
  
  /**
   * Returns true when the component was already visited; otherwise records it and returns false,
   * so each component is expanded once per walk.
   */
  private static boolean checkAndAddToCache(TCComponent comp)
  {
    boolean b = true;
    if(!m_componentUids.contains(comp))
    {
      b = false;
      m_componentUids.add(comp);
    }
    return b;
  }

  /**
   * Maps an ICO into the given target class.
   * @return the new ICO uid
   * @throws TCException
   */
  public String mapICO( String childClassId, String parentUid,
		                String klassdefAttKey, String klassdefAttId,
		                String pftUid, String pftName, boolean removeRedundantVal) throws TCException
  {
    String new_uid = "";
    StringHolder instanceIDholder = new StringHolder();
    if ( childClassId == null )
      throw new TCException("Exception: No target class ID defined!");
    final int removeRedundant = removeRedundantVal ? 1 : 0;
    try
    {
      Debug.println("ICS","ICSApplicationObject.mapICO()");
      m_appStub.mapICO(parentUid,klassdefAttId,pftUid,klassdefAttKey,pftName,childClassId,removeRedundant,instanceIDholder);
      new_uid = instanceIDholder.value;
      Debug.println("ICS","ICSApplicationObject.mapICO() New ICO UID: "+new_uid);
    }
    catch (Exception e)
    {
      Debug.println("Exception in ICSApplicationObject.mapICO()" + e);
      throw new TCException(e);
    }
    return new_uid;
  }

  /**
   * Wraps the UID in a one-entry result so the positional read can load it at position 1 with no
   * options.
   */
  public void load( String icoUid) throws TCException
  {
      // construct a search result which is valid for this load method
      ICSSearchResult sr[] = new ICSSearchResult[1];
      sr[0] = new ICSSearchResult("","",icoUid,"");
      setSearchResult(sr);
      read(1,0);
  }

  /**
   * Switches the view name to "ICM"; failures are logged rather than thrown.
   */
  public void cleanUpOnClose()
  {
      try
      {
        setView("ICM");
      }
      catch (TCException exc)
      {
        logger.error( exc.getClass().getName(), exc );
      }
  }

	public String getNewInstanceUID() {
		return this.m_newInstanceUID;
	}

	public ICCSApplicationObject getStubObject() {
		return this.m_appStub;
	} 
	
	/**
	 * Check if the component is an item revision of type "Part Revision"
	 * 
	 * @param bomline
	 *            component that has to be checked
	 * @return true if the component matches the specified type
	 */
	private static boolean isValidRevisionType(TCComponent bomline) {

		try {
			if (bomline == null || (!(bomline instanceof TCComponentItemRevision))) {
				return false;

			} else if (!bomline.isTypeOf("Part Revision")) {
					return false;
			} else {
				return true;
			}
		} catch (TCException e) {
			Logger.getLogger(ICSApplicationObject.class).error(e.getLocalizedMessage(), e);
		}
		return false;
	}

    /**
     * True only when comp equals the component related to bomline as
     * "TC_Primary_Design_Representation"; null arguments and lookup errors give false.
     */
    private static boolean isValidDesignRepresentation(TCComponent bomline, TCComponent comp)
    {
        if(bomline != null && comp != null)
            try
            {
                TCComponent designRep = bomline.getRelatedComponent("TC_Primary_Design_Representation");
                if(designRep == null || !comp.equals(designRep))
                    return false;
                else
                    return true;
            }
            catch(TCException tce)
            {
                Logger.getLogger(ICSApplicationObject.class).error(tce.getLocalizedMessage(), tce);
            }

        return false;
    }


	/**
	 * Fetches the mode-2 properties when any property of the current view is a reference, and
	 * returns null when there is no view or no reference attribute.
	 */
	public ICSProperty[] getReferenceAttributeValues() throws TCException
	{
		try {
			if (getView() != null) {
				ICSPropertyDescription[] pds = getView().getPropertyDescriptions();
				for(int i = 0; i < pds.length; i++) {
					if(pds[i].isReference()) {
						return srvGetProperties(2);
					}
				}
			}
			return null;
		} catch(Exception exc) {
			throw new TCException(exc);
		}
	}
    
    /**
     * Makes the next askMappings call fetch the admin setting for script evaluation again.
     */
    public void resetTCLScriptEvaluationAllowed()
    {
      m_tclScriptEvaluationAllowed = null;
    }
}
