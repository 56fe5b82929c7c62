/*
 * Opens AIF UI applications on the desktop by name, along with any components or component strings
 * to open in them. postApplication first refuses applications that the portal authenticator
 * forbids in restricted mode. It then either reuses an application the desktop's manager already
 * has loaded, or logs in the default session, instantiates the application through its perspective
 * definition and initializes it. A non-null result is then shown in its workbench perspective on
 * the UI thread. Load and display failures are logged or posted as message boxes rather than
 * thrown to the caller.
 */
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
import com.teamcenter.rac.util.log.TcLogger;

import java.text.MessageFormat;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

public class ApplicationHandler
{

    public ApplicationHandler(AIFDesktop aifdesktop)
    {
        m_desktop = aifdesktop;
    }

    /**
     * Entry point; s is the application id. The components, when non-empty, take precedence over
     * the strings in as, which are only resolved into components through a session when no
     * component is given.
     */
    public void postApplication(String s, AbstractAIFSession abstractaifsession, InterfaceAIFComponent ainterfaceaifcomponent[], String as[])
    {
        IAuthenticator iauthenticator = ((IPortalService)OSGIUtil.getService(AifrcpPlugin.getDefault(), com.teamcenter.rac.services.IPortalService.class)).getAuthenticator();
        // A null authenticator or an unrestricted mode skips the check; only an unauthorized
        // application in restricted mode is refused, with a message and an early return.
        if(iauthenticator != null && iauthenticator.isRestrictedMode() && !iauthenticator.isApplicationAuthorized(m_desktop, s))
        {
            Registry registry = Registry.getRegistry(this);
            String s1 = iauthenticator.getMode();
            // The mode string picks the registry key, so mode M reads M.TEXT, with an empty
            // default when the key is absent; that text becomes the single argument of the
            // noTCLicense pattern.
            String s2 = registry.getString((new StringBuilder(String.valueOf(s1))).append(".TEXT").toString(), "");
            Object aobj[] = {
                s2
            };
            s2 = MessageFormat.format(registry.getString("noTCLicense"), aobj);
            s1 = registry.getString("noTCLicense.TITLE");
            MessageBox.post(s2, s1, 2);
            return;
        }
        try
        {
            AbstractAIFUIApplication abstractaifuiapplication = null;
            // Whether the manager already holds the application decides between reusing it and
            // loading it fresh.
            boolean flag = m_desktop.getApplicationManager().isApplicationLoaded(s);
            AIFSessionManager aifsessionmanager = AIFUtility.getSessionManager();
            if(flag)
                abstractaifuiapplication = checkApplicationExist(abstractaifsession, aifsessionmanager, ainterfaceaifcomponent, s, as);
            else
                abstractaifuiapplication = checkForApplicationSession(ainterfaceaifcomponent, s, as);
            // A null result means the application could not be found or loaded, or the session was
            // not logged in yet, so nothing is shown.
            if(abstractaifuiapplication != null)
                postApplicationToDisplay(abstractaifuiapplication);
        }
        catch(RuntimeException runtimeexception)
        {
            // Only runtime exceptions reach here; they are logged so a failed launch does not
            // propagate into the caller.
            TcLogger.getLogger(com.teamcenter.rac.aif.ApplicationHandler.class).error(runtimeexception.getLocalizedMessage(), runtimeexception);
        }
    }

    /**
     * Turns an application id into an application object. A perspective definition found under
     * that legacy id can redirect loading to its legacy class name. When that name is null or at
     * most one character after trimming, the definition instead yields an SWTApplicationWrapper
     * built from the id and the definition's label. Without a wrapper, the desktop loads the class
     * by name. Example: id A whose definition names class B loads B, but the result is still
     * tagged with id A. Returns null on any failure.
     */
    private AbstractAIFUIApplication instantiateApplication(final String appClassName)
    {
        AbstractAIFUIApplication abstractaifuiapplication = null;
        final String perspctiveDefLegacyId = appClassName;
        String applicationName = appClassName;
        try
        {
            IPerspectiveDefService perspService = (IPerspectiveDefService)OSGIUtil.getService(AifrcpPlugin.getDefault(), com.teamcenter.rac.aif.IPerspectiveDefService.class);
            IPerspectiveDef def = perspService.findByLegacyAppId(perspctiveDefLegacyId);
            if(def != null)
            {
                try
                {
                    String className = def.getLegacyAppClassName();
                    if(className != null && className.trim().length() > 1)
                        applicationName = className.trim();
                    else
                        abstractaifuiapplication = new SWTApplicationWrapper(
                                applicationName, def.getLabel(), null);
                }
                catch(Exception exception1)
                {
                    TcLogger.getLogger(com.teamcenter.rac.aif.ApplicationHandler.class).error(exception1.getLocalizedMessage(), exception1);
                }
            }
            if(abstractaifuiapplication == null)
            {
                // loadApplication may return an object of another type; anything that is not an
                // AbstractAIFUIApplication leaves the result null.
                final Object newApp = m_desktop.loadApplication(applicationName);
                if(newApp instanceof AbstractAIFUIApplication)
                    abstractaifuiapplication = (AbstractAIFUIApplication)newApp;
            }
            if(abstractaifuiapplication != null)
            {
                // The application is tagged with the id it was asked for, not the class it was
                // loaded from, and with the definition, which may be null;
                // postApplicationToDisplay later reads that definition.
                abstractaifuiapplication.setApplicationId(perspctiveDefLegacyId);
                abstractaifuiapplication.setPerspectiveDef(def);
            }
        }
        catch(AIFNoApplicationAccessException aifnoapplicationaccessexception1)
        {
            // Denied access is only logged as a warning, with no dialog.
            TcLogger.getLogger(com.teamcenter.rac.aif.ApplicationHandler.class).warn("ApplicationHandler.instantiateApplication catch AIFNoApplicationAccessException", aifnoapplicationaccessexception1);
        }
        catch(Exception exception)
        {
            final String title = m_desktop.getRegistry().getString("unableToLoadApplication");
            final String msg = (new StringBuilder(String.valueOf(title))).append(": ").append(applicationName).toString();
            // The error dialog is posted asynchronously on the display thread, so this method
            // returns null without waiting for it.
            Display.getDefault().asyncExec(new Runnable() {

                @Override
                public void run()
                {
                    MessageBox.post(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), msg, exception, true, title, 1);
                }
            });
        }
        return abstractaifuiapplication;
    }

    /**
     * Returns the manager's instance of an already loaded application and opens in it the given
     * components, or the components the strings resolve to. When no session is passed, the session
     * the manager associates with the application is used. That session becomes the default unless
     * it is already the active perspective session. Returns null only when the manager does not
     * have the application.
     */
    private AbstractAIFUIApplication checkApplicationExist(AbstractAIFSession abstractaifsession, AIFSessionManager aifsessionmanager, InterfaceAIFComponent ainterfaceaifcomponent[], String s, String as[])
    {
        AbstractAIFUIApplication abstractaifuiapplication = m_desktop.getApplicationManager().askApplication(s);
        if(abstractaifuiapplication != null)
        {
            if(abstractaifsession == null)
                abstractaifsession = aifsessionmanager.getSession(abstractaifuiapplication);
            if(abstractaifsession != aifsessionmanager.getActivePerspectiveSession())
                aifsessionmanager.setDefaultSession(abstractaifsession);
            if(ainterfaceaifcomponent != null && ainterfaceaifcomponent.length > 0 && ainterfaceaifcomponent[0] != null)
            {
                // One component goes to the single-object open overload, several to the array
                // overload.
                if(ainterfaceaifcomponent.length == 1)
                    abstractaifuiapplication.open(ainterfaceaifcomponent[0]);
                else
                    abstractaifuiapplication.open(ainterfaceaifcomponent);
            } else
            if(as != null && as.length > 0)
                try
                {
                    InterfaceAIFComponent ainterfaceaifcomponent1[] = abstractaifsession.stringToComponent(as);
                    // An empty resolution opens nothing; resolution failures are logged at info
                    // level and the application is still returned.
                    if(ainterfaceaifcomponent1.length == 1)
                        abstractaifuiapplication.open(ainterfaceaifcomponent1[0]);
                    else
                    if(ainterfaceaifcomponent1.length > 1)
                        abstractaifuiapplication.open(ainterfaceaifcomponent1);
                }
                catch(Exception exception)
                {
                    TcLogger.getLogger(com.teamcenter.rac.aif.ApplicationHandler.class).info(exception.getLocalizedMessage(), exception);
                }
        }
        return abstractaifuiapplication;
    }

    /**
     * Besides testing, this starts a login. When the session is not logged in, it hands the
     * session a login operation carrying the same application id, components and strings, and
     * returns false so the caller stops here.
     */
    private boolean isLoggedIn(AbstractAIFSession abstractaifsession, InterfaceAIFComponent ainterfaceaifcomponent[], String s, String as[])
        throws Exception
    {
        if(!abstractaifsession.isLoggedIn())
        {
            abstractaifsession.performOperation(new AIFUIApplicationSessionLoginOperation(m_desktop, abstractaifsession, s, ainterfaceaifcomponent, as));
            return false;
        } else
        {
            return true;
        }
    }

    /**
     * Path for applications not yet loaded. It requires the default session to be logged in,
     * instantiates the application and initializes it with the components or strings. Any
     * exception is posted in a message box and null is returned.
     */
    private AbstractAIFUIApplication checkForApplicationSession(InterfaceAIFComponent ainterfaceaifcomponent[], String s, String as[])
    {
        try
        {
            AbstractAIFSession abstractaifsession = AIFUtility.getDefaultSession();
            if(!isLoggedIn(abstractaifsession, ainterfaceaifcomponent, s, as))
                return null;
            // Makes the logged-in default session the manager's default unless it already is the
            // active perspective session, as checkApplicationExist does for loaded applications.
            if(abstractaifsession != AIFUtility.getSessionManager().getActivePerspectiveSession() && abstractaifsession.isLoggedIn())
                AIFUtility.getSessionManager().setDefaultSession(abstractaifsession);
            String s1 = m_desktop.getRegistry().getString((new StringBuilder(String.valueOf(s))).append(".TITLE").toString());
            s1 = s1 != null ? s1 : s;
            AbstractAIFUIApplication abstractaifuiapplication = instantiateApplication(s);
            if(abstractaifuiapplication == null)
                return null;
            setApplicationAndInitialize(abstractaifuiapplication, abstractaifsession, ainterfaceaifcomponent, as);
            // When the manager's application count is exactly one, threads waiting on this
            // handler's monitor are woken; the count is read after initialization.
            if(m_desktop.getApplicationManager().getApplicationCount() == 1)
            {
                synchronized(this)
                {
                    notifyAll();
                }
            }
            return abstractaifuiapplication;
        }
        catch(Exception exception)
        {
            MessageBox.post((new StringBuilder("Could not successfully load Application: ")).append(s).toString(), exception.toString(), "Unable to Load Application", 1);
        }
        return null;
    }

    /**
     * initializeDisplay always runs first. initialize then receives either the given components or
     * the components resolved from the strings, with the same precedence and single-versus-array
     * choice as checkApplicationExist. Initialization errors are logged and swallowed, so the
     * caller still returns the application.
     */
    private void setApplicationAndInitialize(AbstractAIFUIApplication abstractaifuiapplication, AbstractAIFSession abstractaifsession, InterfaceAIFComponent ainterfaceaifcomponent[], String as[])
    {
        abstractaifuiapplication.initializeDisplay();
        if(ainterfaceaifcomponent != null && ainterfaceaifcomponent.length > 0 && ainterfaceaifcomponent[0] != null)
            try
            {
                if(ainterfaceaifcomponent.length == 1)
                    abstractaifuiapplication.initialize(ainterfaceaifcomponent[0]);
                else
                    abstractaifuiapplication.initialize(ainterfaceaifcomponent);
            }
            catch(Exception exception)
            {
                TcLogger.getLogger(com.teamcenter.rac.aif.ApplicationHandler.class).error(exception.getLocalizedMessage(), exception);
            }
        else
        if(as != null && as.length > 0)
            try
            {
                InterfaceAIFComponent ainterfaceaifcomponent1[] = abstractaifsession.stringToComponent(as);
                if(ainterfaceaifcomponent1.length == 1)
                    abstractaifuiapplication.initialize(ainterfaceaifcomponent1[0]);
                else
                if(ainterfaceaifcomponent1.length > 1)
                    abstractaifuiapplication.initialize(ainterfaceaifcomponent1);
            }
            catch(Exception exception1)
            {
                TcLogger.getLogger(com.teamcenter.rac.aif.ApplicationHandler.class).error(exception1.getLocalizedMessage(), exception1);
            }
    }

    /**
     * Shows the application in its perspective, whose views host its panel: the perspective is
     * opened on the UI thread unless it is the active one already, then the application's view,
     * when it has one, is brought to the front.
     */
    private void postApplicationToDisplay(final AbstractAIFUIApplication abstractaifuiapplication)
    {
        final IPerspectiveDef def = abstractaifuiapplication.getPerspectiveDef();
        // Runs later on the UI thread so workbench calls are made there and the caller does not
        // wait.
        Display.getDefault().asyncExec(new Runnable() {

            @Override
            public void run()
            {
                try
                {
                    IWorkbench workbench = PlatformUI.getWorkbench();
                    // A null definition skips the perspective switch; a perspective that is
                    // already active is not shown again.
                    if(def != null && !isPerspectiveCurrentlyPosting(def.getId()))
                        workbench.showPerspective(def.getId(), workbench.getActiveWorkbenchWindow());
                    ViewPart view = abstractaifuiapplication.getApplicationView();
                    if(view != null)
                        view.getSite().getPage().activate(view);
                }
                catch(Exception exception)
                {
                    TcLogger.getLogger(com.teamcenter.rac.aif.ApplicationHandler.class).error(exception.getLocalizedMessage(), exception);
                }
            }
        });
    }

    /**
     * True only when s equals the id of the active page's perspective in the active window. A null
     * id, or any exception while reaching that page, yields false, after logging in the exception
     * case.
     */
    public boolean isPerspectiveCurrentlyPosting(String s)
    {
        if(s != null)
            try
            {
                return s.equals(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getPerspective().getId());
            }
            catch(Exception exception)
            {
                TcLogger.getLogger(com.teamcenter.rac.aif.ApplicationHandler.class).error(exception.getLocalizedMessage(), exception);
            }
        return false;
    }

    /**
     * Desktop that supplies the application manager, registry and class loading for every path
     * here; set once in the constructor.
     */
    private final AIFDesktop m_desktop;
}
