/*
 * Works out whether the current user may use this administration application and applies the
 * result to the user interface. The privilege check asks the authorization service about the
 * application name in the "application" rule domain under the session's user, group and role, and
 * scans group memberships for the group-privilege flag. Construction runs the check,
 * checkApplicationPriviledge turns the flags plus the inherited accessibility into read-only or
 * no-access behaviour, and sessionChanged repeats the check and reacts to changes. While the user
 * holds the privilege, an "Edit" statefulness registration is held in statefulnessReg; it is
 * released on losing the privilege or on close, with access guarded by synchronized(this).
 */
package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.AIFNoApplicationAccessException;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.kernel.SessionChangedEvent;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentGroupMemberType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.tcservices.TcStatefulnessUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.services.rac.administration.AuthorizationService;
import com.teamcenter.services.rac.administration._2007_06.Authorization;

import javax.swing.SwingUtilities;

import org.eclipse.ui.IPerspectiveDescriptor;

/**
 * Subclasses supply getApplicationName, which is the name checked against the "application" rule
 * domain.
 */
public abstract class AbstractTCAdminApplication extends AbstractTCApplication
{
  /**
   * Verdict of the authorization check; it keeps its previous value if the check throws before the
   * verdict is assigned.
   */
  protected boolean isDBAPriviledged;
  /**
   * True when at least one group membership of the session's user in the current group reports
   * getPriv.
   */
  protected boolean isGroupPriviledged;
  protected TCSession portalSession;
  /**
   * Handle from TcStatefulnessUtil.registerState, where 0 means nothing is registered; it is read
   * and written only inside synchronized(this).
   */
  private int statefulnessReg;
  private AuthorizationService authService;

  public AbstractTCAdminApplication()
    throws Exception
  {
    this.isDBAPriviledged = false;
    this.isGroupPriviledged = false;
    initializeApplicationPriviledge();
  }

  public AbstractTCAdminApplication(int value)
    throws Exception
  {
    super(value);
    this.isDBAPriviledged = false;
    this.isGroupPriviledged = false;
    initializeApplicationPriviledge();
  }

  /**
   * Unlike the other constructors, this one does not run initializeApplicationPriviledge, so both
   * flags stay false until a session change re-evaluates them.
   */
  public AbstractTCAdminApplication(String first, String second)
    throws Exception
  {
    super(first, second);
  }

  public AbstractTCAdminApplication(String first, String second, int value)
    throws Exception
  {
    super(first, second, value);
    this.isDBAPriviledged = false;
    this.isGroupPriviledged = false;
    initializeApplicationPriviledge();
  }

  public abstract String getApplicationName();

  /**
   * Recomputes both flags from the live session each time it is called, which happens on
   * construction and on every session change. Any exception stops the remaining steps and is shown
   * later in a dialog on the UI thread, so callers and constructors never see it.
   */
  public void initializeApplicationPriviledge()
  {
    final String applicationName = getApplicationName();
    try
    {
      this.portalSession = getSession();
      this.authService = AuthorizationService.getService(this.portalSession);

      // A one-element request, so output[0] is the verdict for this application alone.
      Authorization.NameInfo[] infos = new Authorization.NameInfo[1];
      infos[0] = new Authorization.NameInfo();
      infos[0].name = applicationName;
      infos[0].ruleDomain = "application";

      this.isDBAPriviledged = this.authService.checkAuthorizationAccess(this.portalSession.getUser(), this.portalSession.getGroup(), this.portalSession.getRole(), infos).output[0].verdict;

      DBAPrivilegeContext dbaContext = OSGIUtil.getService(Activator.getDefault(), DBAPrivilegeContext.class);
      if (this.isDBAPriviledged)
      {
        synchronized (this)
        {
          // Only registers when no handle is held, so repeated calls while privileged keep a
          // single registration.
          if (this.statefulnessReg == 0)
            this.statefulnessReg = TcStatefulnessUtil.registerState(this.portalSession, "Edit");
        }

        // Keeps the shared DBA context service in step with the verdict that was just computed.
        dbaContext.enableDBAContext();
      }
      else {
        dbaContext.disableDBAContext();
      }

      TCComponentGroupMemberType groupMemberType = (TCComponentGroupMemberType)this.portalSession.getTypeComponent("GroupMember");

      // Reset before the scan so a true value from an earlier session does not survive a group
      // change; a null or empty member array leaves it false.
      this.isGroupPriviledged = false;
      TCComponentGroupMember[] groupMembers = groupMemberType.getGroupMembers(this.portalSession.getUser(), this.portalSession.getGroup(), null);
      if ((groupMembers != null) && (groupMembers.length > 0)) {
        for (TCComponentGroupMember member : groupMembers)
        {
          if (member.getPriv())
          {
            this.isGroupPriviledged = true;
            break;
          }
        }
      }
    }
    catch (final Exception ex)
    {
      SWTUIUtilities.asyncExec(new Runnable() {
        public void run() {
          MessageBox.post(ex);
        }
      });
    }
  }

  /**
   * Runs the superclass check first. A privileged user passes with no extra effect; a
   * non-privileged user gets a read-only label and warning under READ_ONLY, or an error dialog
   * plus AIFNoApplicationAccessException under NO_ACCESS.
   */
  public void checkApplicationPriviledge()
    throws Exception
  {
    super.checkApplicationPriviledge();

    final Registry r = Registry.getRegistry(this);
    if ((!this.isDBAPriviledged) && (this.accessibility == AbstractAIFUIApplication.READ_ONLY))
    {
      getPerspectiveDef().setDBAPrivilegeInfo(r.getString("readOnlyApplicationAccess"));
      SWTUIUtilities.asyncExec(new Runnable() {
        public void run() {
          MessageBox.post(AbstractTCAdminApplication.this.getDesktop(), r.getString("notDBAPriviledged.MESSAGE"), r.getString("notDBAPriviledged.TITLE"), 2);

          AbstractTCAdminApplication.this.setHeader(AbstractTCAdminApplication.this.getPerspectiveDef().getLabel() + r.getString("readOnlyApplicationAccess"));
        }
      });
    }
    else if ((!this.isDBAPriviledged) && (this.accessibility == AbstractAIFUIApplication.NO_ACCESS))
    {
      SWTUIUtilities.asyncExec(new Runnable() {
        public void run() {
          MessageBox.post(AbstractTCAdminApplication.this.getDesktop(), r.getString("noAccess.MESSAGE"), r.getString("noAccess.TITLE"), 1);
        }
      });
      // Thrown at once, while the dialog queued above is shown later on the UI thread.
      throw new AIFNoApplicationAccessException();
    }
  }

  public boolean isDBAPrivileged()
  {
    return this.isDBAPriviledged;
  }

  public boolean isGroupPrivileged()
  {
    return this.isGroupPriviledged;
  }

  public void sessionChanged(SessionChangedEvent event)
  {
    if (isApplicationPanelSet())
    {
      super.sessionChanged(event);
      sessionChangedCheckApplicationPriviledge();
    }
  }

  /**
   * Compares the privilege before and after re-evaluation. For example, a user who was privileged
   * and no longer is, with NO_ACCESS, has the Edit registration released, sees the no-access
   * dialog, and gets a queued close and a hidden view, returning before any header update. A
   * READ_ONLY or other accessibility only gets a warning and then falls through to the header
   * update below.
   */
  public void sessionChangedCheckApplicationPriviledge()
  {
    // Captured before re-initialisation overwrites the field; the transition messages depend on
    // the old value.
    boolean wasDBAPriviledged = this.isDBAPriviledged;

    initializeApplicationPriviledge();

    final Registry r = Registry.getRegistry(this);

    if ((wasDBAPriviledged) && (!this.isDBAPriviledged))
    {
      synchronized (this)
      {
        if (this.statefulnessReg > 0)
        {
          TcStatefulnessUtil.unregister(this.portalSession, this.statefulnessReg);
          this.statefulnessReg = 0;
        }
      }

      if ((!this.isDBAPriviledged) && (this.accessibility == AbstractAIFUIApplication.NO_ACCESS))
      {
        SWTUIUtilities.asyncExec(new Runnable() {
          public void run() {
            MessageBox.post(AbstractTCAdminApplication.this.getDesktop(), r.getString("noAccess.MESSAGE"), r.getString("noAccess.TITLE"), 1);
          }
        });
        // Closing goes through the session's operation queue, and CloseApplicationOperation then
        // hands the actual close to the Swing event thread.
        getSession().queueOperation(new CloseApplicationOperation());
        hideView();
        return;
      }if (this.accessibility == AbstractAIFUIApplication.READ_ONLY)
      {
        SWTUIUtilities.asyncExec(new Runnable() {
          public void run() {
            MessageBox.post(AbstractTCAdminApplication.this.getDesktop(), r.getString("nowNotDBAPriviledged.MESSAGE"), AbstractTCAdminApplication.this.getTitle(), 2);
          }
        });
      }
      else
      {
        SWTUIUtilities.asyncExec(new Runnable() {
          public void run() {
            MessageBox.post(AbstractTCAdminApplication.this.getDesktop(), r.getString("shouldNotDBAPriviledged.MESSAGE"), AbstractTCAdminApplication.this.getTitle(), 2);
          }
        });
      }

    }
    else if ((!wasDBAPriviledged) && (this.isDBAPriviledged))
    {
      SWTUIUtilities.asyncExec(new Runnable() {
        public void run() {
          MessageBox.post(AbstractTCAdminApplication.this.getDesktop(), r.getString("nowDBAPriviledged.MESSAGE"), AbstractTCAdminApplication.this.getTitle(), 2);
        }
      });
    }

    String title = getTitle();

    // Without the privilege, the header gets the read-only suffix unless NO_ACCESS with a
    // perspective definition returns early. With the privilege, the suffix and the perspective's
    // DBA info are cleared.
    if (!this.isDBAPriviledged)
    {
      if ((this.m_perspDef != null) && (this.accessibility == AbstractAIFUIApplication.NO_ACCESS))
      {
        SWTUIUtilities.asyncExec(new Runnable() {
          public void run() {
            MessageBox.post(AbstractTCAdminApplication.this.getDesktop(), r.getString("noAccess.MESSAGE"), r.getString("noAccess.TITLE"), 1);
          }
        });
        return;
      }

      if ((this.m_perspDef != null) && (this.accessibility == AbstractAIFUIApplication.READ_ONLY)) {
        this.m_perspDef.setDBAPrivilegeInfo(r.getString("readOnlyApplicationAccess"));
      }
      setHeader(title + r.getString("readOnlyApplicationAccess"));
    }
    else {
      if (this.m_perspDef != null)
      {
        this.m_perspDef.setDBAPrivilegeInfo(null);
      }
      setHeader(title);
    }
  }

  public boolean isModified()
  {
    return false;
  }

  /**
   * Runs on the SWT thread and only touches the header when this application's perspective is the
   * current one, so an inactive application does not overwrite another's header.
   */
  protected void setHeader(final String headerString) {
    SWTUIUtilities.asyncExec(new Runnable() {
      public void run() {
        String id = AbstractTCAdminApplication.this.m_perspDef.getId();
        IPerspectiveDescriptor currentPerspective = PlatformHelper.getCurrentPerspective();
        if ((id != null) && (id.equals(currentPerspective.getId())))
        {
          AbstractTCAdminApplication.this.getPerspectiveHeader().setHeaderName(headerString);
          AbstractTCAdminApplication.this.getPerspectiveHeader().layout();
        }
      }
    });
  }

  /**
   * Releases the Edit registration before the superclass close; a failure here is rethrown as
   * TCException and super.close is then skipped.
   */
  public boolean close() throws Exception
  {
    try
    {
      synchronized (this)
      {
        if (this.statefulnessReg > 0)
        {
          TcStatefulnessUtil.unregister(this.portalSession, this.statefulnessReg);
          this.statefulnessReg = 0;
        }
      }
    }
    catch (Exception e)
    {
      throw new TCException(e);
    }

    return super.close();
  }

  /**
   * Privilege overrides accessibility: only a non-privileged user under NO_ACCESS is refused.
   */
  public boolean isAccessible()
  {
    if ((!this.isDBAPriviledged) && (this.accessibility == AbstractAIFUIApplication.NO_ACCESS))
    {
      return false;
    }

    return true;
  }

  /**
   * Calls close on the thread that runs it; CloseApplicationOperation posts it to the Swing event
   * queue.
   */
  protected class CloseRunnable
    implements Runnable
  {
    public CloseRunnable()
    {
    }

    public void run()
    {
      try
      {
        AbstractTCAdminApplication.this.close();
      }
      catch (Exception e)
      {
      }
    }
  }

  protected class CloseApplicationOperation extends AbstractAIFOperation
  {
    public CloseApplicationOperation()
    {
    }

    public void executeOperation()
    {
      try
      {
        SwingUtilities.invokeLater(new CloseRunnable());
      }
      catch (Exception e)
      {
      }
    }
  }
}
