package com.teamcenter.rac.aif;

import com.teamcenter.rac.aif.kernel.AIFSessionManager;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.services.IAuthenticator;
import com.teamcenter.rac.services.IPortalService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;

import java.text.MessageFormat;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * This class is the base handler for internal posting of applications. it does not 
 * use post service.
 */
public class ApplicationHandler
{
    
    /**
     * Desktop whose application manager, registry and class loader every lookup below goes
     * through; set once at construction.
     */
    private final AIFDesktop m_desktop;

    /**
     * Creates a handler for the given desktop.
     * 
     * @param aifdesktop
     */
    public ApplicationHandler(AIFDesktop aifdesktop)
    {
        this.m_desktop = aifdesktop;
    }

    /**
     * attempts to locate the application specified by ID, loading it if it is
     * not loaded yet.
     */
    public void postApplication(String applicationId, AbstractAIFSession session, InterfaceAIFComponent[] comps, String[] compStrs)
    {
        // The portal service is cast and dereferenced directly, so it must be registered; a null
        // authenticator only means no restriction check is made.
        IAuthenticator authenticator = OSGIUtil.getService(AifrcpPlugin.getDefault(), IPortalService.class).getAuthenticator();
        
        // Only blocks when restricted mode is on and this desktop is not authorized for the id; in
        // every other case loading proceeds.
        if ((authenticator != null) && authenticator.isRestrictedMode() && !authenticator.isApplicationAuthorized(this.m_desktop, applicationId))
        {
            final Registry r = Registry.getRegistry(this);
            String mode = authenticator.getMode();
            // The "<mode>.TEXT" entry, or an empty string when it is absent, becomes argument {0}
            // of the noTCLicense message.
            Object[] args = { r.getString(mode + ".TEXT", "") };
            MessageBox.post(MessageFormat.format(r.getString("noTCLicense"), args), r.getString("noTCLicense.TITLE"), 2);
           
            // Nothing is loaded or opened once the message has been posted.
            return; 
        }
         
        try {
           
            // A loaded application is reused and handed the components; otherwise a new instance
            // is created, which may first require a login.
            boolean isLoaded = this.m_desktop.getApplicationManager().isApplicationLoaded(applicationId);

            AIFSessionManager manager = AIFUtility.getSessionManager();

            AbstractAIFUIApplication app = null;
            
            if (isLoaded) 
                 app = checkApplicationExist(session, manager, comps, applicationId, compStrs);  
            else app = checkForApplicationSession(comps, applicationId, compStrs);
         
            // app is null when the application was not found, a login is pending, or loading
            // failed.
            if (app != null)  
                postApplicationToDisplay(app); 
               
         } 
        catch (RuntimeException re) 
        { 
           // Runtime failures are only logged; the caller gets no signal that nothing was opened.
           Logger.getLogger(ApplicationHandler.class).error(re.getLocalizedMessage(), re);   
        }
    }


   /**
    * Creates an application for the id, or returns null. The class name defaults to the id. A
    * trimmed legacy class name longer than one character overrides it. A definition without one
    * yields an SWTApplicationWrapper labelled with the definition's label, and no class is loaded.
    */
   private AbstractAIFUIApplication instantiateApplication(String applicationId)
   {
      AbstractAIFUIApplication app = null;
      String className = applicationId;
         
      try {
         IPerspectiveDefService pspDefService = OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class);
         IPerspectiveDef defn = pspDefService.findByLegacyAppId(applicationId);
         
         if (defn != null) {
            try {
               String legacyAppClass = defn.getLegacyAppClassName();
               if (legacyAppClass != null && legacyAppClass.trim().length() > 1)
                  className = legacyAppClass.trim();
               else {
                  String appName = defn.getLabel();
                  app = new SWTApplicationWrapper(className, appName, null);
               
               }
            }
            catch (Exception ex)
            {
               // After a failure while reading the definition, the code falls back to loading
               // className through the desktop.
               Logger.getLogger(ApplicationHandler.class).error(ex.getLocalizedMessage(), ex);
            }  
         }
         // Reached when no wrapper was built, including after the definition could not be read.
         if (app == null) {
            Object loadedApplication = this.m_desktop.loadApplication(className);
            if (loadedApplication instanceof AbstractAIFUIApplication)
               app = (AbstractAIFUIApplication) loadedApplication;
         }
         if (app != null) {
            // The requested id is stored even when the instance came from a different class name;
            // defn may be null.
            app.setApplicationId(applicationId);
            app.setPerspectiveDef(defn);
         }
         
      }
      catch (AIFNoApplicationAccessException aifnoappaccessexception)
      {
         // Missing access is only logged as a warning: no dialog, and null is returned.
         Logger.getLogger(ApplicationHandler.class).warn("ApplicationHandler.instantiateApplication catch AIFNoApplicationAccessException", aifnoappaccessexception);
      }
      catch (final Exception e)
      {
         final String title = this.m_desktop.getRegistry().getString("unableToLoadApplication");
         final String msg = title + ": " + className; //$NON-NLS-1$
         // The dialog is posted asynchronously on the UI thread, and this method returns null
         // without waiting for it.
         Display.getDefault().asyncExec(new Runnable() {   
            @Override
            public void run() {
               MessageBox.post(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), msg, e, true, title, 1);
            }
         });
      }

      return app;
   }

    /**
     * Search TC Rich Client for an already-running Application that matches the
     * specified application ID. If found, make its session the default one and
     * open the given components in it.
     */
    private AbstractAIFUIApplication checkApplicationExist(AbstractAIFSession session, AIFSessionManager manager, InterfaceAIFComponent[] comps, String appId,
            String[] compStrs)
    {
        // A null result means nothing is opened and null is returned.
        AbstractAIFUIApplication app = this.m_desktop.getApplicationManager().askApplication(appId);
        if (app != null)
        {
            if (session == null)
            {
                // Without a caller-supplied session, the manager's session for this application is
                // used.
                session = manager.getSession(app);
            }
            if ((session != manager.getActivePerspectiveSession()))
                manager.setDefaultSession(session);
            // Components take precedence over strings. An array whose first element is null counts
            // as absent, so compStrs are used instead. A single element goes through the
            // single-component overload.
            if ((comps != null) && (comps.length > 0) && (comps[0] != null))
            {
                if (comps.length == 1)
                {
                    app.open(comps[0]);
                }
                else
                {
                    app.open(comps);
                }
            }
            else if ((compStrs != null) && (compStrs.length > 0))
            {
                try
                {
                    // Resolution failures are logged at info level only; resolving to zero
                    // components opens nothing.
                    InterfaceAIFComponent[] components = session.stringToComponent(compStrs);
                    if (components.length == 1)
                    {
                        app.open(components[0]);
                    }
                    else if (components.length > 1)
                    {
                        app.open(components);
                    }
                }
                catch (Exception e)
                {
                    Logger.getLogger(ApplicationHandler.class).info(e.getLocalizedMessage(), e);
                }
            }
        }
        return app;
    }

    /**
     * Returns false after starting a login operation that is given the id and components; true if
     * already logged in. session must not be null.
     */
    private boolean isLoggedIn(AbstractAIFSession session, InterfaceAIFComponent[] comps, String appId, String[] compStrs) throws Exception
    {
        if (!session.isLoggedIn())
        { // start up login dialog and return no app loaded

            AIFUIApplicationSessionLoginOperation op = new AIFUIApplicationSessionLoginOperation(this.m_desktop, session, appId, comps, compStrs);

            session.performOperation(op);

            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Find the Application matching the specified ID, creating an instance of
     * that Application if it does not already exist or does not match.
     * <P>
     * If the user is not currently logged in when this method is called, a
     * login operation is started and null is returned.
     */
    private AbstractAIFUIApplication checkForApplicationSession(InterfaceAIFComponent[] comps, String appId, String[] compStrs)
    {

        try
        {
            AbstractAIFSession defaultSession = AIFUtility.getDefaultSession();

            // The login operation started by isLoggedIn received the same arguments; this call
            // returns null meanwhile.
            if (!isLoggedIn(defaultSession, comps, appId, compStrs))
                return null;

            // Makes the default session the manager's default when it is not the active
            // perspective session, as checkApplicationExist does.
            if (defaultSession != AIFUtility.getSessionManager().getActivePerspectiveSession() && defaultSession.isLoggedIn())
                AIFUtility.getSessionManager().setDefaultSession(defaultSession);


            String className = this.m_desktop.getRegistry().getString(appId + ".TITLE");

            if (className == null)
            {   
                String appName = appId;
            }

            AbstractAIFUIApplication app = instantiateApplication(appId);

            if (app == null)
                return null;

            setApplicationAndInitialize(app, defaultSession, comps, compStrs);

            // When this is the first application, threads waiting on this handler's monitor are
            // woken, after initialization has finished.
            if (this.m_desktop.getApplicationManager().getApplicationCount() == 1)
                synchronized (this)
                {
                    notifyAll();
                }

            return app;
        }
        catch (Exception e)
        {
            // Any failure in login, loading or initialization ends in this dialog and a null
            // result.
            MessageBox.post("Could not successfully load Application: " + appId, e.toString(), "Unable to Load Application", 1);//$NON-NLS-1$ //$NON-NLS-2$ 
        }
        return null;
    }

    /**
     * This method is used to initialize the display of an Application that was
     * just instantiated and initialize that application with the specified
     * object(s) or codewords.
     * 
     * @param app
     *            The application to initialize.
     * @param session
     *            The AIFSession used to resolve the component strings.
     * @param comps
     *            InterfaceAIFComponents to initialize the application with.
     *            This can be null.
     * @param compStrs
     *            String names of the objects to initialize the application
     *            with, used when no components are given. This can be null.
     */
    private void setApplicationAndInitialize(AbstractAIFUIApplication app, AbstractAIFSession session, InterfaceAIFComponent[] comps, String[] compStrs)
    {
        // The display is always initialized first, even when there is nothing to open.
        app.initializeDisplay();
        if ((comps != null) && (comps.length > 0) && (comps[0] != null))
        {
            try
            {
                if (comps.length == 1)
                {
                    app.initialize(comps[0]);
                }
                else
                {
                    app.initialize(comps);
                }
            }
            catch (Exception e)
            {
                // An initialization failure is logged, and the application is still returned to
                // the caller.
                Logger.getLogger(ApplicationHandler.class).error(e.getLocalizedMessage(), e);
            }
        }

        else if ((compStrs != null) && (compStrs.length > 0))
        {
            try
            {
                InterfaceAIFComponent[] temp = session.stringToComponent(compStrs);
                if (temp.length == 1)
                {
                    app.initialize(temp[0]);
                }
                else if (temp.length > 1)
                {
                    app.initialize(temp);
                }
            }
            catch (Exception exception)
            {
                Logger.getLogger(ApplicationHandler.class).error(exception.getLocalizedMessage(), exception);
            }
        }
    }

    /**
     * Shows the application in its perspective, whose views host its panel: the perspective is
     * opened on the UI thread unless it is the active one already, then the application's view,
     * when it has one, is brought to the front.
     */
    private void postApplicationToDisplay(final AbstractAIFUIApplication app)
    {
        final IPerspectiveDef def = app.getPerspectiveDef();
        Display.getDefault().asyncExec(new Runnable() {
            @Override
            public void run() {
                try
                {
                    IWorkbench workbench = PlatformUI.getWorkbench();
                    if (def != null && !isPerspectiveCurrentlyPosting(def.getId()))
                        workbench.showPerspective(def.getId(), workbench.getActiveWorkbenchWindow());
                    ViewPart view = app.getApplicationView();
                    if (view != null)
                        view.getSite().getPage().activate(view);
                }
                catch (Exception e)
                {
                    Logger.getLogger(ApplicationHandler.class).error(e.getLocalizedMessage(), e);
                }
            }
        });
    }

    /**
     * True only when the id equals the active perspective's id. A null id, or any exception while
     * reaching the workbench window, page or perspective, gives false.
     */
    public boolean isPerspectiveCurrentlyPosting(String perspectiveId)
    {
        if (perspectiveId != null)
        {
            try
            {
                IPerspectiveDescriptor currentPerspective = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getPerspective();
                return perspectiveId.equals(currentPerspective.getId());
            }
            catch (Exception e)
            {
                Logger.getLogger(ApplicationHandler.class).error(e.getLocalizedMessage(), e);
            }
        }
        return false;
    }
}
