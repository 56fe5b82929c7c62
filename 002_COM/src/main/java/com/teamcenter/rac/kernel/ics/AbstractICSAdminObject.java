/*
 * Base for classification admin objects that work through a server stub: subclasses load and store
 * instance values, while this class runs the search cursor and the edit, save, remove and cancel
 * steps. It also tracks the edit, new and modified flags. In normal use, search sets the cursor
 * count, read loads a 1-based position, edit locks the object and save writes it back. Ownership
 * compares the owning site with the session's current site, and sharing keeps a list of site
 * names. Available sites are cached statically for all instances until cleared. Access rights are
 * held as bit flags fetched through checkPrivileges.
 */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.ICCSAdmin;
import com.teamcenter.soaictstubs.ICCTException;
import com.teamcenter.soaictstubs.ICSProperty_s;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.booleanSeq_tHolder;
import com.teamcenter.soaictstubs.icspropSeqHolder;
import com.teamcenter.soaictstubs.stringSeqValue_u;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;

import java.util.Vector;

public abstract class AbstractICSAdminObject implements InterfaceActiveObject
{
  protected TCSession m_session;
  protected TCClassificationService m_icsService;
  private ICCSAdmin m_stub;
  /**
   * Shared by every instance; it stays null until getAvailableSites fetches it, and again after
   * clearAvailableSites.
   */
  private static Vector m_availableSites;
  public Vector m_sharedSites;
  protected boolean m_isLocallyOwned = false; 
  protected String m_owningSite;
  public static final int UNCT_REMOTE = -641; 
  public static final int UNCT_NOT_PRIVILEGED = -643; 

  protected int m_cursorCount = 0; 
  protected int m_cursorPosition = 0; 
  protected boolean m_editMode = false; 
  protected boolean m_isNew = false; 
  protected boolean m_isModified = false; 
  /**
   * A bit set of rights: 2 WRITE, 4 DELETE, 8 CHANGE, 16 PUBLISH and 32 TRANSFER_IN, filled by
   * loadAccessFlags.
   */
  protected int m_accessFlags = 0; 
  protected String m_pomUID = ""; 

  public AbstractICSAdminObject(TCSession session, ICCSAdmin stub)
  {
    this.m_session = session;
    this.m_stub = stub;
    try 
    {
      // This sizes the list by the number of available sites and fills the static cache on first
      // use. If the fetch fails, capacity 10 is used and the constructor still succeeds.
      m_sharedSites = new Vector(AbstractICSAdminObject.getAvailableSites(m_stub).size());
    } 
    catch (Exception e)
    { 
      m_sharedSites = new Vector(10);
    }
    m_icsService = this.m_session.getClassificationService();
  }

  public boolean isPrivileged(int access)
  {
    // True if any requested bit is set. With flags 6 (DELETE and WRITE), access 2 gives true and
    // access 8 gives false.
    if((m_accessFlags & access) != 0)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public ICCSAdmin getStub()
  {
    return this.m_stub;
  }

  public boolean isEditMode()
  {
    return m_editMode;
  }

  public boolean isNew()
  {
    return m_isNew;
  }

  public boolean isModified()
  {
    return m_isModified;
  }


  public int getCursorCount()
  {
    return m_cursorCount;
  }

  public int getCursorPosition()
  {
    return m_cursorPosition;
  }

  public String getPomUID()
  {
    return m_pomUID;
  }

  public abstract String getUid();

  public abstract String getName();

  public abstract String getParent();

  protected abstract void loadInstanceValues() throws TCException;

  protected abstract void storeInstanceValues() throws TCException;

  public abstract void load(String uid) throws TCException;

  public void initializeInstance()
  {
    m_pomUID = "";
    // A new instance gets every bit from 1 to 64 and counts as locally owned. Its owning site is
    // the current session site, or empty if that lookup fails.
    m_accessFlags = 127;
    m_isLocallyOwned = true;
    try
    {
      m_owningSite = m_session.getCurrentSite().getSiteInfo().getSiteName();
    }
    catch(Exception e)
    {
      m_owningSite = "";
    }
  }

  public boolean isLocallyOwned()
  {
    return m_isLocallyOwned;
  }

  public int search(Vector searchProps) throws TCException
  {
    // Each element must be an ICSProperty, or toArray throws ArrayStoreException.
    return search((ICSProperty[])searchProps.toArray(new ICSProperty[searchProps.size()]));
  }

  public int search(ICSProperty[] searchProperties) throws TCException
  {
    // The debug line reads element 0, so the array needs at least one element.
    Debug.println("ICS", "AbstractICSAdminObject.search( " + searchProperties[0].toString() + " ) ...");
    // Searching is refused while changes are unsaved, so a new result set cannot discard them.
    if(m_isModified)
    {
      throw new TCException("ICSAdminObject.read()\n---\nInstance Not Saved"); 
    }

    try
    {
      IntHolder h = new IntHolder();
      ICSProperty_s[] s_searchProperties = ICSApplicationHelper.ICSProperties2ICCSProperties(searchProperties);
      // The server puts the hit count in the holder. Position 0 means nothing has been read yet.
      m_stub.search(s_searchProperties, h);
      m_cursorCount = h.value;
      m_cursorPosition = 0;
      Debug.println("ICS", "AbstractICSAdminObject.search() done."); 
      return m_cursorCount;
    }
    catch(Exception e)
    {				
      Debug.println("ICS", "AbstractICSAdminObject.search() exception " + e);
      throw new TCException(e);
    }
  }

  public void read(int cursorPosition) throws TCException
  {
    Debug.println("ICS", "ICSAdminObject.read( " + cursorPosition + " )"); 
    if(m_isModified)
    {
      throw new TCException("ICSAdminObject.read()\n---\nInstance Not Saved"); 
    }
    if(m_cursorCount <= 0)
    {
      throw new TCException("No Cursor");
    }
    // Positions are 1-based: after a search with 3 hits, only 1, 2 and 3 are valid, and 0 or 4
    // throw.
    if(cursorPosition < 1 || cursorPosition > m_cursorCount)
    {
      throw new TCException("Invalid Position");
    }
    try
    {
      m_stub.read(cursorPosition);

      // The server moves to the record first, then the subclass copies its values. The flags and
      // cursor position change only if both succeed; otherwise the error is wrapped with the
      // position.
      loadInstanceValues();

      m_editMode = false;
      m_isModified = false;
      m_isNew = false;
      m_cursorPosition = cursorPosition;

    }
    catch(Exception e)
    {
      throw new TCException("ICSAdminObject.read( " + cursorPosition + " )\n---\n" + e); 
    }
  }

  public void edit() throws TCException
  {
    Debug.println("ICS", "ICSAdminObject.edit()"); 
    try
    {
      m_stub.edit();
      m_editMode = true;
    }
    catch(Exception e)
    {
      throw new TCException(e);
    }
  }

  public void save() throws TCException
  {
    boolean doUpdate = false;
    // Values are stored only for a locally owned object with the WRITE bit (2). Otherwise the stub
    // is saved without storing values and without needing edit mode.
    doUpdate = isLocallyOwned() && isPrivileged(2)?true:false;
    try
    {
      if(doUpdate)
      {
        if(!m_editMode)
          throw new TCException("SML_ERR_NOT_LOCKED"); 
        storeInstanceValues();
      }
      m_stub.save();
      m_editMode = false;
      m_isModified = false;
      m_isNew = false;
    }
    catch(TCException e)
    {
      // TCException is rethrown unchanged so the not-locked error is not wrapped again by the
      // generic handler below.
      throw(e);
    }
    catch(ICCTException e)
    {
      // A first error code of 71549 becomes ICAShareHierarchyException; any other server error is
      // wrapped in TCException.
      if(71549 == e.errorCodes[0])
      {
        throw new ICAShareHierarchyException(e);
      }
      else
      {
        throw new TCException(e);
      }
    }
    catch(Exception e)
    {
      throw new TCException(e);
    }
  }

  public void remove() throws TCException
  {
    if(!m_editMode)
    {
      throw new TCException("SML_ERR_NOT_LOCKED"); 
    }

    // Removal needs edit mode and canRemove's approval; on success the POM UID is cleared.
    if(!canRemove())
    {
      throw new TCException("SML_ERR_INSTANCE_REFERENCED"); 
    }
    try
    {
      m_stub.remove();
      m_editMode = false;
      m_isModified = false;
      m_isNew = false;
      m_pomUID = "";
    }
    catch(Exception e)
    {
      throw new TCException(e);
    }
  }

  public void cancel() throws TCException
  {
    try
    {
      m_stub.cancel();
      m_editMode = false;
      m_isModified = false;
      m_isNew = false;
    }
    catch(Exception e)
    {
      throw new TCException(e);
    }
  }

  public TCSession getSession()
  {
    return m_session;
  }

  public static synchronized Vector getAvailableSites(ICCSAdmin anICSAdmin) throws TCException
  {
    Debug.println("ICS", "AbstractICSAdminObject.getAvailableSites()"); 
    // The list is fetched once and shared; the static lock lets only one concurrent caller fetch
    // it. A failed fetch leaves the cache null so the next call retries, and once cached, the stub
    // argument is ignored.
    if(m_availableSites == null)
    {
      String[] sites;
      stringSeqValue_uHolder h = new stringSeqValue_uHolder();
      try
      {
        anICSAdmin.askAvailableSites(h);
      }
      catch(Exception e)
      {
        throw new TCException(e);
      }
      sites = h.value.seqValue();
      int count = sites.length;
      m_availableSites = new Vector(count);
      for(int i = 0; i < count; i++)
      {
        Debug.println("ICS", "   site[" + i + "]= " + sites[i]); 
        m_availableSites.add(sites[i]);
      }
    }
    // Every caller gets the same Vector object, not a copy.
    return m_availableSites;
  }

  public static synchronized void clearAvailableSites()
  {
    m_availableSites = null;
  }

  protected void convertSharedSites(String[] sites)
  {
    m_sharedSites.removeAllElements();
    if(sites != null)
    {
      for(String  site : sites)
      {
        m_sharedSites.add(site);
      }
    }
  }

  protected void convertSharedSites(stringSeqValue_u seqV)
  {
    m_sharedSites.removeAllElements();
    if(seqV != null){
      String[] sites = seqV.seqValue();
      for(String  site : sites)
      {
        m_sharedSites.add(site);
      }
    }
  }

  public stringSeqValue_u getSharedSitesSeqValue()
  {
    String[] sharedSites;
    stringSeqValue_u seqV;

    seqV = new stringSeqValue_u();
    // An empty list sends the union's default value rather than an empty array.
    if(m_sharedSites.size() == 0)
      seqV.__default();
    else
    {
      sharedSites = new String[m_sharedSites.size()];
      sharedSites = (String[])m_sharedSites.toArray(sharedSites);
      seqV.seqValue(sharedSites);
    }
    return seqV;
  }

  public boolean askSharedSites(Vector sites)
  {
    if(sites != null)
    {
      sites.removeAllElements();
      // The caller's vector is emptied and refilled with a copy of the shared sites; null gives
      // false.
      sites.addAll(m_sharedSites);
      return true;
    }
    else
      return false;
  }	

  public String getOwningSite()
  {
    return m_owningSite;
  }

  public void setOwningSite(String owningSite)
  {
    // Null is stored as an empty string. The object is locally owned only when the name equals the
    // current site's exactly, and a failed site lookup counts as remote.
    m_owningSite = (owningSite == null)?"":owningSite; 
    try
    {
      m_isLocallyOwned = m_owningSite.equals(m_session.getCurrentSite().getSiteInfo().getSiteName());
    }
    catch(TCException e)
    {
      m_isLocallyOwned = false;
    }
  }

  public void transferOwnership() throws TCException
  {
    try
    {
      m_stub.transferOwnership();
      // Values are reloaded so fields reflect the server after ownership moves.
      loadInstanceValues();
    }
    catch(Exception e)
    {
      throw new TCException(e);
    }
  }

  public boolean setSharedSites(Vector sharedSites)
  {
    if(sharedSites != null)
    {
      m_sharedSites.removeAllElements();
      m_sharedSites.addAll(sharedSites);
      return true;
    }
    else
      return false;
  }	

  public ICSProperty[] getStatusProperty(String siteName, ICSProperty searchProperty) throws TCException
  {
    ICSProperty[] returnProperties;
    try 
    {
      icspropSeqHolder h = new icspropSeqHolder();
      ICSProperty_s s_searchProperty = new ICSProperty_s(searchProperty.getId(),searchProperty.getValues());
      m_stub.askStatusProperty(siteName, new ICSProperty_s(searchProperty.getId(), searchProperty.getValues()),h);
      if(h != null && h.value != null)
        returnProperties = ICSApplicationHelper.ICCSProperties2ICSProperties(h.value);
      else
        returnProperties = null;
    } 
    catch(Exception  e) 
    {
      throw new TCException(e);
    }

    return returnProperties;
  }

  protected void loadAccessFlags()
  {
    try
    {
      String[] accessNames = new String[5];
      booleanSeq_tHolder holder = new booleanSeq_tHolder();
      accessNames[0] = "TRANSFER_IN"; 
      accessNames[1] = "DELETE"; 
      accessNames[2] = "WRITE"; 
      accessNames[3] = "CHANGE"; 
      accessNames[4] = "PUBLISH"; 

      // The server returns one boolean per name in the same order, and each true sets that name's
      // bit; WRITE and PUBLISH true give 2|16 = 18. Any failure, including fewer results than
      // names, leaves 0, meaning no rights.
      m_stub.checkPrivileges(accessNames, holder);
      boolean[] flags = holder.value; 
      m_accessFlags = (flags[0])?32:0;
      m_accessFlags |= (flags[1])?4:0;
      m_accessFlags |= (flags[2])?2:0;
      m_accessFlags |= (flags[3])?8:0;
      m_accessFlags |= (flags[4])?16:0;
    }
    catch(Exception e)
    {
      m_accessFlags = 0;
    }
  }

  public void removeRemote() throws TCException
  {
    try
    {
      m_stub.removeRemote();
      m_editMode = false;
      m_isModified = false;
      m_isNew = false;
    }
    catch(Exception e)
    {
      throw new TCException(e);
    }
  }


  public int getAccessFlags()
  {
    return m_accessFlags;
  }

  public boolean isShared()
  {
    // The object counts as shared once the list holds at least one site.
    if(m_sharedSites != null && m_sharedSites.size() > 0)
      return true;
    else
      return false;

  }
  public void setPomUID(String pomUID)
  {
    this.m_pomUID = pomUID;
    // Setting the POM UID fetches the access rights again from the server.
    loadAccessFlags();
  }

  public void setisEdit(boolean bval)
  {
    // These setters change local flags only and do not call the server.
    m_editMode = bval;
  }

  public void setisModified(boolean bval)
  {
    m_isModified = bval;
  }

  public void setisNew(boolean bval)
  {
    m_isNew = bval;
  }

}
