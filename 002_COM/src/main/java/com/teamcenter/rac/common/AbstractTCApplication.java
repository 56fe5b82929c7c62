/*
 * Base application that ties itself to the client event dispatcher, listening for session-changed
 * and workbench pre-shutdown topics. A session change refreshes the current target component, and
 * shutdown closes the application. The handler registration follows the application panel and the
 * lifecycle: initialize and a non-null panel add it, while a null panel or close removes it. The
 * first initialize in the process also pushes a module-license result to the portal authenticator,
 * and the intents preference is cached in static fields shared with the superclass. The BOM and
 * tree accessors default to null or no-ops so that subclasses can override them.
 */
package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.AIFUIApplicationHeader;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.SessionChangedEvent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.IPortalService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public abstract class AbstractTCApplication extends AbstractAIFUIApplication
  implements EventHandler
{
  private static final Logger logger = Logger.getLogger(AbstractTCApplication.class);

  protected Registry r;
  /**
   * Static, so the license check in isLicensed runs once for all instances, not once per
   * application.
   */
  private static boolean once = false;

  /**
   * Null means no handler is registered; addEventHandler checks it so that repeated calls do not
   * register twice.
   */
  private ServiceRegistration m_reg;

  public AbstractTCApplication()
    throws Exception
  {
  }

  public AbstractTCApplication(int value)
    throws Exception
  {
    super(value);
  }

  public AbstractTCApplication(String first, String second)
    throws Exception
  {
    super(first, second);
  }

  public AbstractTCApplication(String first, String second, int value)
    throws Exception
  {
    super(first, second, value);
  }

  /**
   * The event handler is registered only after the superclass has initialised, and the license
   * check follows.
   */
  public void initialize() throws Exception
  {
    super.initialize();
    addEventHandler();
    isLicensed();
  }

  /**
   * Returns null after logging if the session service throws.
   */
  public TCSession getSession()
  {
    TCSession session = null;
    try {
      session = (TCSession)Activator.getDefault().getSessionService().getSession(TCSession.class.getName(), false);
    }
    catch (Exception e)
    {
      logger.error(e.getLocalizedMessage(), e);
    }
    return session;
  }

  /**
   * Prefers the session held by the perspective definition and falls back to the session service;
   * returns null only when both fail.
   */
  public TCSession getSessionNoLogin()
  {
    IPerspectiveDef perspectiveDef = getPerspectiveDef();
    if (perspectiveDef != null) {
      try {
        return (TCSession)perspectiveDef.getSession();
      }
      catch (Exception e)
      {
        logger.error(e.getLocalizedMessage(), e);
      }
    }
    try {
      return (TCSession)Activator.getDefault().getSessionService().getSession(TCSession.class.getName(), false);
    }
    catch (Exception e)
    {
      logger.error(e.getLocalizedMessage(), e);
      return null;
    }
  }

  /**
   * The header is created lazily on the SWT thread. Off that thread, syncExec on the default
   * display blocks until it exists, so the superclass getter always sees it.
   */
  public AIFUIApplicationHeader getApplicationHeader()
  {
    if (null == this.applicationHeader)
    {
      if (null != Display.getCurrent()) {
        this.applicationHeader = new TCApplicationHeader(getPerspectiveHeader());
      }
      else {
        Display.getDefault().syncExec(new Runnable() {
          public void run() {
            AbstractTCApplication.this.applicationHeader = new TCApplicationHeader(AbstractTCApplication.this.getPerspectiveHeader()); }
        });
      }
    }
    return super.getApplicationHeader();
  }

  protected void addEventHandler()
  {
    if (this.m_reg == null)
    {
      ArrayList topics = new ArrayList();
      addEventTopics(topics);
      // The topics come from addEventTopics, so a subclass can listen to more topics by overriding
      // it and calling super.
      this.m_reg = ClientEventDispatcher.addEventHandler(this, (String[])topics.toArray(new String[topics.size()]));
    }
  }

  protected void addEventTopics(List<String> list)
  {
    list.add("com/teamcenter/rac/aifrcp/event/Session/Changed");
    list.add("org/eclipse/ui/Workbench/PreShutdown");
  }

  protected void removeEventHandler()
  {
    ClientEventDispatcher.removeEventHandler(this.m_reg);
    // Cleared so that a later addEventHandler registers again.
    this.m_reg = null;
  }

  /**
   * The session-changed topic carries the new session as a property keyed by the TCSession class
   * name. Pre-shutdown closes the application and logs any failure, and other topics are ignored.
   */
  public void handleEvent(Event event) {
    String topic = event.getTopic();
    if ("com/teamcenter/rac/aifrcp/event/Session/Changed".equals(topic))
    {
      TCSession session = (TCSession)event.getProperty(TCSession.class.getName());
      sessionChanged(new SessionChangedEvent(session)); } else {
      if (!"org/eclipse/ui/Workbench/PreShutdown".equals(topic)) {
        return;
      }
      try
      {
        close();
      }
      catch (Exception e) {
        Logger.getLogger(AbstractTCApplication.class).error(e.getLocalizedMessage(), e);
      }
    }
  }

  /**
   * Does nothing until a panel is set. It refreshes only a target that is a TCComponent, and a
   * refresh failure is shown in a dialog instead of being thrown.
   */
  public synchronized void sessionChanged(SessionChangedEvent event)
  {
    if (!isApplicationPanelSet()) return;
    InterfaceAIFComponent targetComponent = getTargetComponent();
    if (targetComponent instanceof TCComponent)
      try {
        ((TCComponent)targetComponent).refresh();
      } catch (Exception e) {
        MessageBox messageBox = new MessageBox(e);
        messageBox.setVisible(true);
      }
  }

  public boolean close()
    throws Exception
  {
    // Unregistered first, so no event can reach an application that is closing.
    removeEventHandler();
    return super.close();
  }

  private void isLicensed()
  {
    if (!once)
    {
      // Set before the check, so even a failed check is not repeated; checkRDVModuleLicense
      // reports false when the service throws TCException.
      setOnce(true);
      IPortalService portalService = (IPortalService)OSGIUtil.getService(Activator.getDefault(), IPortalService.class);

      portalService.getAuthenticator().setPVLicense(checkRDVModuleLicense());
    }
  }

  private boolean checkRDVModuleLicense() {
    boolean licensed = false;
    try {
      licensed = getSession().getFlexLMService().checkModule("context_mgt_access");
    }
    catch (TCException e)
    {
      logger.info("------ User does not have license number : context_mgt_access ------", e);
    }
    return licensed;
  }

  /**
   * Maps the registry level to a feature: Viewer gives visview_base, Professional visview_pro, and
   * Advanced visview_std. An empty level logs a warning and returns "", and any other value also
   * returns "" without a warning.
   */
  protected String getFeatureName()
  {
    Registry registry = Registry.getRegistry(this);

    String level = null;

    String feature = "";
    if (level == null) {
      level = registry.getString("PortalViewer_License_Level", "");
    }

    if (level.equals("Viewer"))
      feature = "visview_base";
    else if (level.equals("Professional"))
      feature = "visview_pro";
    else if (level.equals("Advanced"))
      feature = "visview_std";
    else if (level.equals("")) {
      logger.warn("------ User does not have any available Portal Visualization licenses ------");
    }

    return feature;
  }

  /**
   * Returns false, after logging, when the license service throws TCException.
   */
  protected boolean checkModule(String module) {
    boolean licensed = false;
    try {
      licensed = getSession().getFlexLMService().checkModule(module);
    }
    catch (TCException e) {
      logger.error("------ User does not have license number : " + module + " ------", e);
    }
    return licensed;
  }

  /**
   * The EnableIntents preference is read on the first call by any instance and then served from
   * static superclass fields, so later calls do not re-read it.
   */
  public boolean isIntentsEnabled()
  {
    if (!AbstractAIFUIApplication.checkedEnableIntentsPref)
    {
      setIntentsEnabled(getSession().getPreferenceService().getLogicalValue("EnableIntents"));

      setEnableIntentsPref(true);
    }
    return AbstractAIFUIApplication.isIntentsEnabled;
  }

  private static void setIntentsEnabled(boolean isIntentsEnabled) {
    AbstractAIFUIApplication.isIntentsEnabled = isIntentsEnabled;
  }

  private static void setEnableIntentsPref(boolean checkedEnableIntentsPref) {
    AbstractAIFUIApplication.checkedEnableIntentsPref = checkedEnableIntentsPref;
  }

  private static void setOnce(boolean once) {
    AbstractTCApplication.once = once;
  }

  public TCComponentBOMWindow getBOMWindow()
  {
    return null;
  }

  public TCComponentBOMLine[] getSelectedBOMLines()
  {
    return null;
  }

  public DefaultMutableTreeNode[] getSelectedNodes()
  {
    return null;
  }

  public DefaultMutableTreeNode getSelectedNode()
  {
    // Returns null when the subclass reports no selection or an empty array.
    DefaultMutableTreeNode[] selectedNodes = getSelectedNodes();
    if ((selectedNodes != null) && (selectedNodes.length > 0)) {
      return selectedNodes[0];
    }
    return null;
  }

  public JTree getTree()
  {
    return null;
  }

  public void openBaseline(TCComponentBOMViewRevision revision, boolean flag)
  {
    // The flag is ignored; this default just opens the revision.
    open(revision);
  }

  public void closeBOMPanel()
  {
  }

  public void clearSelection()
  {
  }

  public void setApplicationPanel(JPanel panel)
  {
    // Detaching the panel stops event delivery, while attaching one restores it; the add is a
    // no-op if a handler is already registered.
    if (panel == null)
    {
      removeEventHandler();
    }
    else {
      addEventHandler();
    }
    super.setApplicationPanel(panel);
  }
}
