/*
 * Checks whether an application interface type suits the current application and its selected
 * objects, creates an application interface instance holding the exported targets, and builds the
 * command-line arguments that launch the external tool for such an instance. The compatibility
 * checks compare three things: the type's valid object types against each target, its valid view
 * types against a BOM viewer's top line, and its incremental change flag against the active change
 * component. prepareData names the new instance, links the active change component when needed,
 * and exports the targets. getSendToParams takes an instance and turns session details into an
 * argument array. One temporary directory, resolved once and kept in a static field, holds IOR
 * files written when no web service URL can be formed.
 */
package com.teamcenter.rac.commands.senddatato;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.ic.IEffectivityChangeControl;
import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.ITCPreferenceService;
import com.teamcenter.rac.kernel.InterfaceComponentLine;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAIType;
import com.teamcenter.rac.kernel.TCComponentAppInterface;
import com.teamcenter.rac.kernel.TCComponentAppInterfaceType;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentViewType;
import com.teamcenter.rac.kernel.TCComponentWorkContext;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TcServiceGatewayWebServiceConnection;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.GuidUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.soa.exceptions.CanceledOperationException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Objects;

import org.apache.log4j.Logger;

public class SendToUtils
{
  /**
   * Set on the first getTemporaryFile call and reused afterwards; only that synchronized method
   * touches it.
   */
  private static File tempDir = null;

  /**
   * The view-type check runs only if the object-type check passed, because && short-circuits.
   */
  public static boolean isApplicationTargetsAITypeCompatible(TCComponentAIType tccat, AbstractAIFUIApplication app, TCComponent[] targetObjects) throws TCException
  {
    return (isObjectTypesAITypeCompatible(tccat, app, targetObjects)) && (isViewTypesAITypeCompatible(tccat, app));
  }

  /**
   * After interface component lines are unwrapped, every target's type name must equal one of the
   * valid object types. No targets, or no type restriction, counts as compatible. Example: valid
   * types {A, B} with targets of types A and C gives a match for A, then none for C, so the result
   * is false.
   */
  private static boolean isObjectTypesAITypeCompatible(TCComponentAIType tccat, AbstractAIFUIApplication app, TCComponent[] targetObjects)
    throws TCException
  {
    if ((targetObjects == null) || (targetObjects.length == 0)) {
 return true;
}
    TCComponentType[] ot = tccat.getValidObjectTypes();
    if ((ot == null) || (ot.length == 0)) {
 return true;
}
    boolean result = true;
    for (int i = 0; i < targetObjects.length; i++)
    {
      TCComponent target = targetObjects[i];
      if ((target instanceof InterfaceComponentLine)) {
        target = ((InterfaceComponentLine)target).getUnderlyingComponent();
      }
      String targetType = target.getType();
      // Reset for each target, so a target with no match leaves false and ends the outer loop.
      result = false;
      TCComponentType[] validTypes = ot; int typeCount = validTypes.length;
      for (int j = 0; j < typeCount; j++) { TCComponentType elem = validTypes[j];
        if ((result = Objects.equals(elem.getTypeName(), targetType))) {
          break;
        }
      }
      if (!result) {
        break;
      }
    }
    return result;
  }

  /**
   * Only BOM line viewer applications are checked. A missing window, a missing top line or an
   * empty bl_view_type all count as compatible.
   */
  private static boolean isViewTypesAITypeCompatible(TCComponentAIType tccat, AbstractAIFUIApplication app)
    throws TCException
  {
    TCComponentViewType[] vt = tccat.getValidViewTypes();
    if ((vt == null) || (vt.length == 0)) {
 return true;
}
    // Applications not recognized as BOM line viewers have no view type to compare, so they pass.
    if (!Utilities.isClass(app, "AbstractBOMLineViewerApplication")) {
 return true;
}
    AbstractBOMLineViewerApplication bomLineViewerApp = (AbstractBOMLineViewerApplication)app;
    TCComponent viewTypeObj = null;
    TCComponentBOMLine topLine = null;
    String viewTypeStr = null;
    TCComponentBOMWindow bomWindow = bomLineViewerApp.getBOMWindow();
    if (bomWindow != null) {
      topLine = bomWindow.getTopBOMLine();
    }
    if (topLine != null) {
      viewTypeStr = topLine.getStringProperty("bl_view_type");
    }
    if ((viewTypeStr == null) || (viewTypeStr.length() == 0)) {
 return true;
}
    boolean result = false;
    TCComponentViewType[] validViewTypes = vt; int viewTypeCount = validViewTypes.length;
    for (int j = 0; j < viewTypeCount; j++) { TCComponentViewType viewtype = validViewTypes[j];
      // The match is against each view type's string form, which must equal bl_view_type exactly.
      if ((result = viewTypeStr.equals(viewtype.toString()
))) {
        break;
      }
    }
    return result;
  }

  /**
   * Gives the active change component of a BOM viewer's effectivity change control. It gives null
   * for other applications, when there is no control, or when the lookup throws; the exception is
   * logged and not passed on.
   */
  public static TCComponent getApplicationChangeComponent(AbstractAIFUIApplication app)
  {
    TCComponent iChange = null;

    if ((app instanceof AbstractBOMLineViewerApplication)) {
      try {
        AbstractBOMLineViewerApplication bomLineViewerApp = (AbstractBOMLineViewerApplication)app;

        IEffectivityChangeControl effectivityChangeControl = bomLineViewerApp.getEffectivityChangeControl();

        if (effectivityChangeControl == null) {
 return null;
}
        iChange = effectivityChangeControl.getActiveChangeComponent();
      } catch (Exception e) {
        Logger.getLogger(SendToUtils.class).error(e.getClass().getName(), e);
      }

    }

    return iChange;
  }

  /**
   * Types without the IC flag always pass. Flagged types pass only while the application has an
   * active change component.
   */
  public static boolean isApplicationICAITypeCompatible(TCComponentAIType tccat, AbstractAIFUIApplication app)
    throws TCException
  {
    if (!tccat.getICFlag()) {
 return true;
}

    if (getApplicationChangeComponent(app) != null) {
 return true;
}
    return false;
  }

  private static String getAiInstanceName(TCComponentAppInterfaceType aiTypeObj, String aiTypeName) throws TCException
  {
    String instanceName = null;
    TCComponent[] instances = null;

    // The preference MEProcessSimulateUseGUIDForAIInstance picks the naming style. If it is
    // absent, GUID naming is used. Any value that Boolean.valueOf does not read as true selects
    // sequential numbering.
    ITCPreferenceService prefSvc = OSGIUtil.getService(Activator.getDefault(), ITCPreferenceService.class);

    String prefvalue = prefSvc.getStringValue("MEProcessSimulateUseGUIDForAIInstance");
    boolean bUseGUID = true;
    if (prefvalue != null) {
      bUseGUID = Boolean.valueOf(prefvalue).booleanValue();
    }

    if (!bUseGUID) {
      // Number the name upwards until no existing instance carries it
      instanceName = aiTypeName + " 1";
      int count = 2;

      // Existing instances are fetched once, and each candidate name is checked against this list.
      // Example: if "Sim 1" and "Sim 2" exist, the code tries "Sim 1", then "Sim 2", and settles
      // on "Sim 3".
      instances = aiTypeObj.extent(true);
      boolean unique = false;
      while (!unique) {
        unique = true;
        TCComponent[] existing = instances; int instanceCount = existing.length;
        for (int j = 0; j < instanceCount; j++) { TCComponent instance = existing[j];

          if (!instance.getProperty("object_name").equals(instanceName))
            continue;
          unique = false;
          break;
        }

        if (unique)
          continue;
        instanceName = aiTypeName + " " + count;
        count++;
      }
    }
    else
    {
      String guid = GuidUtil.generateGUID();
      instanceName = aiTypeName + "_" + guid;
    }

    return instanceName;
  }

  /**
   * Type 2 gives an .ior file and type 3 a .txt file. Synchronization keeps concurrent callers
   * from racing on the lazy tempDir setup.
   */
  private static synchronized File getTemporaryFile(int type) throws IOException
  {
    File temporaryFile = null;
    String prefix = "";
    String extension = "";
    String seperator = "";

    if (tempDir == null)
    {
      // The FMS transient root is used only when java.io.tmpdir is unset.
      String tempDirPath = System.getProperty("java.io.tmpdir", FmsFileCacheProxy.getTransientRootDir());

      tempDir = new File(tempDirPath);
    }

    switch (type) {
    case 2:
      extension = ".ior";
      seperator = "";
      break;

    case 3:
      extension = ".txt";
      seperator = "";
      break;
    }

    prefix = GuidUtil.generateGUID();

    // File.createTempFile requires a prefix of at least three characters
    if (prefix.length() + seperator.length() < 3) {
      prefix = prefix.concat("xxx");
    }

    // createTempFile adds random characters for uniqueness and creates the empty file on disk.
    temporaryFile = File.createTempFile(prefix.concat(seperator), extension, tempDir);

    return temporaryFile;
  }public static String[] getSendToParams(AbstractAIFUIApplication app, TCComponentAIType aiType, TCComponentAppInterface aiInstance) throws TCException { String userName = null;
    String groupName = null;
    String cookie = null;
    String aiInstanceUID = null;
    String roleName = null;
    String projectName = null;
    String workContextUID = null;
    String projectID = null;
    String discriminator = null;
    String iorFile = null;
    String httpURL = null;
    String locale = null;

    // Element 0 of the result is the tool's symbol_name, and the rest are "-key=value" options.
    // Values that were never set appear as the text "null" through string concatenation.
    String programName = aiType.getTool().getProperty("symbol_name");

    TCSession session = (TCSession)app.getSession();
    userName = session.getUser().getUserId();
    groupName = session.getGroup().getFullName();
    if (session.getSoaConnection() != null)
      locale = session.getSoaConnection().getLocale();
    cookie = TCUtilities.getSessionCookie(session);
    aiInstanceUID = aiInstance.getUid();

    TCComponentRole role = session.getRole();
    if (role != null) {
      roleName = role.toInternalString();
    }
    TCComponentProject project = session.getCurrentProject();
    if (project != null) {
      projectName = project.toString();
      projectID = project.getStringProperty("project_id");
    }
    TCComponentWorkContext workContext = session.getCurrentWorkContext();
    if (workContext != null) {
      workContextUID = workContext.getUid();
    }
    boolean err = false;

    // When a VMID is present, the web service path is used. The discriminator comes from the SOA
    // connection, or from the VMID text if that call is cancelled.
    Object vmid = session.getVMID();
    if (vmid != null) {
      try {
		discriminator = session.getSoaConnection().getDiscriminator();
	} catch (CanceledOperationException e) {
		discriminator = vmid.toString();
	}

      
      TCPreferenceService prefSvc = session.getPreferenceService();
      String appName = prefSvc.getString(0, "WEB_default_site_deployed_app_name");
      String servletName = "/aiws/aiwebservice";

      String host = session.getServerConnection().getHost();
      String httpSvrUrl = host.substring(0, host.lastIndexOf('/') + 1);
      if (httpSvrUrl.length() == 0) {
        httpURL = "-http_url=" + null;

        err = true;
      }
      else {
        httpSvrUrl = httpSvrUrl + appName + servletName;

        httpURL = "-http_url=" + httpSvrUrl;
      }

    }
    else
    {
      httpURL = "-http_url=" + null;
      err = true;
    }

    // Without a usable web service URL, hand the server IOR over in a file
    if (err == true) {
      String objRef = session.getTcServerIOR();

      // With no IOR available, iorFile stays null and the arguments are still built.
      if ((objRef != null) && (objRef.length() > 0)) {
        try
        {
          // The IOR file is deleted when the JVM exits. A write failure shows an error box and
          // makes the method return null, so callers must handle a null array.
          File iorFileH = getTemporaryFile(2);
          iorFileH.deleteOnExit();
          PrintWriter iorFileWriter = new PrintWriter(new BufferedWriter(new FileWriter(iorFileH)));

          iorFile = iorFileH.getAbsolutePath();
          iorFileWriter.println(objRef);
          iorFileWriter.close();
        } catch (IOException e1) {
          Logger.getLogger(SendToUtils.class).error(e1.getClass().getName(), e1);
          MessageBox.post(e1);
          return null;
        }
      }
    }

    String tccsEnvName = null;
    // The environment name is passed only for gateway connections whose protocol is "tccs".
    if ((session.getServerConnection() instanceof TcServiceGatewayWebServiceConnection)) {
      TcServiceGatewayWebServiceConnection tccsConn = (TcServiceGatewayWebServiceConnection)session.getServerConnection();

      if ((tccsConn.getProtocol() != null) && (tccsConn.getProtocol().equals("tccs"))) {
        tccsEnvName = tccsConn.getName();
      }
    }

    String ssoLoginUrl = session.getSSOLoginURL();
    String ssoAppId = session.getSSOAppID();
    // The registry is consulted only when the session has no SSO login URL. In that case the
    // session's app ID is replaced too, with "TCEngineering" as its default.
    if ((ssoLoginUrl == null) || (ssoLoginUrl.isEmpty()))
    {
      Registry registry = Registry.getRegistry(app);
      ssoLoginUrl = registry.getString("TC_SSO_LOGIN_URL", null);

      ssoAppId = registry.getString("TC_SSO_APP_ID", "TCEngineering");
    }

    // The site ID comes from the current site, so getCurrentSite must not be null at this point.
    String siteID = Integer.toString(session.getCurrentSite().getSiteID());

    String[] params = { programName, "-u=" + userName, "-g=" + groupName, "-cookie=" + cookie, "-aiInstanceUID=" + aiInstanceUID, "-role=" + roleName, "-project=" + projectName, "-workContextUID=" + workContextUID, "-projectID=" + projectID, "-discriminator=" + discriminator, "-iorFile=" + iorFile, "-siteId=" + siteID, httpURL, "-sso_login_url=" + ssoLoginUrl, "-sso_app_id=" + ssoAppId, "-tccs_env_name=" + tccsEnvName, "-locale=" + locale };

    return params; }

  /**
   * Gives true when aiName exactly equals an entry of AI_ignore_ic_flag_setting. Any exception
   * while reading the preference counts as no override.
   */
  private static boolean isICFlagOverride(String aiName, TCSession session)
  {
    try
    {
      TCPreferenceService prefSvc = session.getPreferenceService();

      String[] list = prefSvc.getStringArray(0, "AI_ignore_ic_flag_setting");

      if (list != null) {
        String[] names = list; int nameCount = names.length;
        for (int j = 0; j < nameCount; j++) { String elem = names[j];

          if (aiName.compareTo(elem) == 0) {
            return true;
          }
        }
      }
    }
    catch (Exception e) {
      return false;
    }
    return false;
  }

  public static TCComponentAppInterface prepareData(AbstractAIFUIApplication app, TCSession session, TCComponentAppInterfaceType aiType, TCComponentAIType appIf, TCComponent[] targetObjects)
    throws TCException
  {
    TCComponentAppInterface aiInstance = null;

    boolean isOverride = false;
    String aiTypeName = appIf.getName();
    // The instance is created and saved under a name from getAiInstanceName before the IC
    // decision, so it exists even when no change component is linked.
    aiInstance = aiType.create(aiTypeName, getAiInstanceName(aiType, aiTypeName), "");

    isOverride = isICFlagOverride(aiTypeName, session);
    // When the type's IC flag is set or the override applies, the active change component is
    // written to incremental_change. That component may be null. The write happens between lock
    // and unlock, and save commits it.
    if ((appIf.getICFlag()) || (true == isOverride)) {
      TCComponent iChange = getApplicationChangeComponent(app);
      TCProperty prop = aiInstance.getTCProperty("incremental_change");
      aiInstance.lock();
      prop.setReferenceValue(iChange);
      aiInstance.save();
      aiInstance.unlock();
    }

    // The targets are exported last, after any change linkage is in place, and the populated
    // instance is returned for use with getSendToParams.
    aiInstance.exportObjects(targetObjects, false);
    return aiInstance;
  }
}
