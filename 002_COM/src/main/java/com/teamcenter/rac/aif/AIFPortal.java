/*
 * AIFPortal starts the client and routes its launch parameters. activate loads the registry,
 * authenticates through the IAuthenticator service and exits the JVM on any failure. init and
 * processCommandLine turn their input into a parameter map, fire it as a URLClicked event and hand
 * it to processParameters. processParameters picks one startup path: open a component in a
 * session, open a wolf object, schedule a search-based selection, invoke a command class, or post
 * an application and show its perspective. Most paths end by starting the AIFServer listening. A
 * command that must wait for its application is held in m_afterApplicationPosted until the display
 * listener or handleEvent runs it once and clears it.
 */
package com.teamcenter.rac.aif;

import com.teamcenter.rac.aif.commands.open.OpenCommand;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFConnectionEvent;
import com.teamcenter.rac.aif.kernel.AIFKernel;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFConnectionEventListener;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.services.IAuthenticator;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.RACRepaintManager;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.log.Timing;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.eclipse.ui.progress.UIJob;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Receives both AIF connection callbacks and OSGi events; handleEvent accepts only the
 * part-activated topic, which is subscribed while a command waits for its application.
 */
public class AIFPortal
    implements InterfaceAIFConnectionEventListener, EventHandler
{
    /**
     * Runs the pending command once the desktop displays the application whose id matches the one
     * stored with that command.
     */
    private class IC_AIFDisplayListener
        implements AIFDisplayApplicationListener
    {
        @Override
        public void AIFDisplayApplicationRequested(AIFDisplayApplicationEvent aifdisplayapplicationevent)
        {
            // With nothing pending the listener returns and stays registered on the desktop.
            if(m_afterApplicationPosted == null)
                return;
            AbstractAIFUIApplication abstractaifuiapplication = (AbstractAIFUIApplication)aifdisplayapplicationevent.getSource();
            // Events for any other application id are ignored, so the command waits for the
            // matching one.
            if(!m_afterApplicationPosted.getApplication().equals(abstractaifuiapplication.getApplicationId()))
            {
                return;
            } else
            {
                // The command goes onto the Swing event thread; the listener then removes itself
                // and clears the field, so the command runs at most once.
                SwingUtilities.invokeLater(m_afterApplicationPosted);
                m_afterApplicationPosted.getDesktop().removeDisplayApplicationListener(this);
                m_afterApplicationPosted = null;
                return;
            }
        }

    }

    /**
     * Captures a desktop, application id, command class name and parameter map so invokeCommand
     * can run later from a listener or event handler; getApplication is used for id matching and
     * getDesktop for deregistration.
     */
    private class IC_InvokeCommand
        implements Runnable
    {

        public String getApplication()
        {
            return m_application;
        }

        public AIFDesktop getDesktop()
        {
            return m_desktop;
        }

        @Override
        public void run()
        {
            // Uses the captured desktop and the same map object that was passed in, so later
            // changes to that map are seen here.
            invokeCommand(m_desktop, m_command, m_params);
        }

        private final AIFDesktop m_desktop;
        private final String m_command;
        private final Map<String, String> m_params;
        private final String m_application;

        public IC_InvokeCommand(AIFDesktop desktop, String application, String command, Map<String, String> params)
        {
            m_desktop = desktop;
            m_application = application;
            m_command = command;
            m_params = params;
        }
    }


    /**
     * Only marks the instance as non-applet; no registry, authentication or server exists until
     * activate is called.
     */
    public AIFPortal()
    {
        m_applet = false;
    }

    /**
     * Same as the no-argument constructor followed by activate(flag).
     */
    @Deprecated
    public AIFPortal(boolean flag)
    {
        this();
        activate(flag);
    }

    /**
     * The registry is loaded before authentication because the not-authorized message reads its
     * labels from it. A missing registry, a failing authenticate() or an unauthorized user each
     * end the JVM with status 1. The server starts listening here only when flag is true.
     */
    public void activate(boolean flag)
    {
        try
        {
            m_registry = Registry.getRegistry(com.teamcenter.rac.aif.AIFPortal.class);
        }
        catch(Exception exception)
        {
            logger.fatal("FATAL ERROR: Unable to obtain the registry for AIF.", exception);
            System.exit(1);
        }
        // The authenticator is looked up as an OSGi service on first use and cached in
        // m_authenticator.
        IAuthenticator iauthenticator = getAuthenticator();
        try
        {
            iauthenticator.authenticate();
        }
        catch(Exception exception1)
        {
            logger.fatal("Unable to authenticate.", exception1);
            System.exit(1);
        }
        // Authentication succeeded but the user lacks authorization; the log line reads "<user
        // label> [<name>] <notAuthorized label>" before the exit.
        if(!iauthenticator.isAuthorized())
        {
            String userLabel = m_registry.getString("user");
            String notAuthorizedLabel = m_registry.getString("notAuthorized");
            logger.fatal((new StringBuilder(String.valueOf(userLabel))).append(" [").append(iauthenticator.getUserName()).append("] ").append(notAuthorizedLabel).toString());
            System.exit(1);
        }
        if(flag)
            getAIFServer().startListening();
    }

    /**
     * Keys are matched exactly as written: some carry a leading dash ("-open"), others do not
     * ("debug", "serverhost"), and an absent key yields null. The branches below are tried in a
     * fixed order, and the first one that matches usually returns.
     */
    private void processParameters(Map<String, String> map)
    {
        final String appID = getParameter(map, "-application", null);
        String sessionName = getParameter(map, "-session", null);
        final String componentName = getParameter(map, "-open", null);
        String debugParam = getParameter(map, "debug", null);
        String timingParam = getParameter(map, "timing", null);
        String sessionId = getParameter(map, "-session_id", null);
        final String cmpsToSelect = getParameter(map, "-select", null);
        final String commandToInvoke = getParameter(map, "-invoke", null);
        final String delimiter = getParameter(map, "-delimiter", null);
        String startupApp = getParameter(map, "-startup", null);
        String wolfObjectId = getParameter(map, "wolf_objectid", null);
        String wolfReplyToUrl = getParameter(map, "WOLF_REPLY_TO_URL", null);
        // These static fields are reassigned on every call, so a later call without them resets
        // them to null and isRemoteServer then answers false.
        remoteServerHost = getParameter(map, "serverhost", null);
        remoteServerName = getParameter(map, "servername", null);
        remoteServerMarker = getParameter(map, "servermarker", null);
        try
        {
            // Values are URL-decoded as UTF-8, so "my%20host" becomes "my host" and "a+b" becomes
            // "a b". If decoding fails, the values not yet decoded keep their encoded form.
            if(remoteServerHost != null)
                remoteServerHost = URLDecoder.decode(remoteServerHost, "UTF-8");
            if(remoteServerName != null)
                remoteServerName = URLDecoder.decode(remoteServerName, "UTF-8");
            if(remoteServerMarker != null)
                remoteServerMarker = URLDecoder.decode(remoteServerMarker, "UTF-8");
        }
        catch(UnsupportedEncodingException unsupportedencodingexception)
        {
            logger.error(unsupportedencodingexception.getLocalizedMessage(), unsupportedencodingexception);
        }
        // Restricted mode is on whenever a startup application is named, either by -startup or by
        // the TC_APPLICATION property; an empty string counts as absent in both places.
        boolean flag = false;
        if(startupApp == null || startupApp.isEmpty())
        {
            // without a -startup argument the application comes from the system property
            startupApp = System.getProperty("TC_APPLICATION");
            if(startupApp == null || startupApp.isEmpty())
                flag = false;
            else
                flag = true;
        } else
        {
            flag = true;
        }
        // startupApp may still be null here, and it is then passed with flag false.
        getAuthenticator().setRestrictedMode(startupApp, flag);
        // Debug and timing are switched on with the raw parameter value as given on the command
        // line.
        if(debugParam != null)
            Debug.on(debugParam);
        if(timingParam != null)
            Timing.on(timingParam);
        try
        {
            // Nothing assigns this variable afterwards, so postApplication below receives a null
            // component.
            InterfaceAIFComponent interfaceAIFComponent = null;
            // In applet mode all of these branches are skipped and control goes straight to the
            // application handling.
            if(!m_applet)
            {
                // This path needs -open and -session but no -invoke. sessionName is only tested
                // for presence; its value is not otherwise used here. The perspective switch, the
                // open and the raising of the window all run later on the SWT thread. Meanwhile a
                // desktop is ensured and the server starts, and the method returns without posting
                // any application.
                if(componentName != null && sessionName != null && commandToInvoke == null)
                {
                    try
                    {
                        SWTUIUtilities.asyncExec(new Runnable() {

                            @Override
                            public void run()
                            {
                                // The perspective is found by legacy application id; when none
                                // matches, the switch is skipped but the component is still
                                // opened.
                                IPerspectiveDefService ipperspectivedefservice = OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class);
                                IPerspectiveDef ipperspectivedef = ipperspectivedefservice.findByLegacyAppId(appID);
                                if(ipperspectivedef != null)
                                {
                                    IWorkbench iworkbench = PlatformUI.getWorkbench();
                                    if(iworkbench != null)
                                        try
                                        {
                                            iworkbench.showPerspective(ipperspectivedef.getId(), iworkbench.getActiveWorkbenchWindow());
                                        }
                                        catch(WorkbenchException workbenchexception)
                                        {
                                            com.teamcenter.rac.aif.AIFPortal.logger.error(workbenchexception.getLocalizedMessage(), workbenchexception);
                                        }
                                }
                                IOperationService ioperationservice = OSGIUtil.getService(AifrcpPlugin.getDefault(), com.teamcenter.rac.aif.kernel.IOperationService.class);
                                // Opening runs as a queued operation, so failures surface as a
                                // message box instead of propagating out of the UI runnable.
                                ioperationservice.queueOperation(new AbstractAIFOperation() {

                                    @Override
                                    public void executeOperation()
                                        throws Exception
                                    {
                                        try
                                        {
                                            // getSession() resolves on the operation, not on the
                                            // portal.
                                            openComponent(getSession(), componentName);
                                        }
                                        catch(Exception exception)
                                        {
                                            MessageBox.post(exception);
                                        }
                                    }

                                });
                                // Un-minimizing and forcing focus bring the opened component in
                                // front of other windows.
                                WorkbenchWindow workbenchwindow = (WorkbenchWindow)PlatformHelper.getCurrentWorkbenchWindow();
                                if(workbenchwindow != null && workbenchwindow.getShell() != null)
                                {
                                    Shell shell = workbenchwindow.getShell();
                                    shell.setMinimized(false);
                                    shell.forceActive();
                                    shell.setActive();
                                }
                            }

                        });
                        // A new desktop is created only when the manager has no active one.
                        AIFDesktop aifdesktop = getDesktop();
                        if(aifdesktop == null)
                            aifdesktop = getDesktopManager().newDesktop();
                        aifdesktop.addDisplayApplicationListener(new IC_AIFDisplayListener());
                        getAIFServer().startListening();
                    }
                    catch(Exception exception1)
                    {
                        logger.error(exception1.getLocalizedMessage(), exception1);
                    }
                    return;
                }
                // When a reply URL is present, the whole parameter map is kept in the static
                // portalParameter and the object id is replaced by the literal key string. For
                // example, wolf_objectid=abc together with WOLF_REPLY_TO_URL=x resolves
                // "WOLF_REPLY_TO_URL", not "abc".
                if(wolfObjectId != null || wolfReplyToUrl != null)
                {
                    if(wolfReplyToUrl != null)
                    {
                        portalParameter = map;
                        wolfObjectId = "WOLF_REPLY_TO_URL";
                    }
                    try
                    {
                        // The session is looked up by its type name and by -session_id, which may
                        // be null when that argument was not given.
                        AbstractAIFSession abstractaifsession = getKernel().getSessionManager().getASession("com.teamcenter.rac.kernel.TCSession", sessionId);
                        InterfaceAIFComponent interfaceaifcomponent = abstractaifsession.stringToComponent(wolfObjectId);
                        ((OpenCommand)abstractaifsession.getOpenCommand(new Object[] {
                            this, interfaceaifcomponent
                        })).executeModeless();
                        getAIFServer().startListening();
                    }
                    catch(Exception exception2)
                    {
                        logger.error(exception2.getLocalizedMessage(), exception2);
                    }
                    return;
                }
                // Selection is delayed by 10000 ms on the UI thread. There is no return, so
                // control still continues to the application and desktop handling below.
                if(cmpsToSelect != null)
                {
                    UIJob uijob = new UIJob("") {

                        @Override
                        public IStatus runInUIThread(IProgressMonitor iprogressmonitor)
                        {
                            AIFDesktop aifdesktop = getDesktop();
                            if(aifdesktop != null)
                                selectComponents(aifdesktop, cmpsToSelect, delimiter);
                            return Status.OK_STATUS;
                        }

                    };
                    uijob.schedule(10000L);
                } else
                if(appID == null && commandToInvoke != null)
                {
                    AIFDesktop aifdesktop1 = getDesktop();
                    if(aifdesktop1 != null)
                    {
                        invokeCommand(aifdesktop1, commandToInvoke, map);
                        return;
                    }
                }
            }
            // With an existing desktop, the application is posted now and the command may run
            // right after the perspective is shown. With a new desktop, nothing is posted here and
            // the command waits for a part activation.
            if(appID != null)
            {
                AIFDesktop aifdesktop2 = getDesktop();
                boolean invokeNow = false;
                if(aifdesktop2 != null)
                {
                    aifdesktop2.postApplication(appID, interfaceAIFComponent);
                    invokeNow = commandToInvoke != null;
                } else
                {
                    aifdesktop2 = getDesktopManager().newDesktop();
                }
                final boolean immediateInvoke = invokeNow;
                // Perspective work must run on the SWT UI thread, so it is queued asynchronously.
                org.eclipse.swt.widgets.Display.getDefault().asyncExec(new Runnable() {

                    @Override
                    public void run()
                    {
                        IPerspectiveDefService ipperspectivedefservice = OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class);
                        IPerspectiveDef ipperspectivedef = ipperspectivedefservice.findByLegacyAppId(appID);
                        if(ipperspectivedef != null)
                        {
                            IWorkbench iworkbench = PlatformUI.getWorkbench();
                            if(iworkbench != null)
                                try
                                {
                                    iworkbench.showPerspective(ipperspectivedef.getId(), iworkbench.getActiveWorkbenchWindow());
                                    // The command uses the desktop active at this moment, which is
                                    // not necessarily aifdesktop2.
                                    if(immediateInvoke)
                                        invokeCommand(getDesktop(), commandToInvoke, map);
                                }
                                catch(WorkbenchException workbenchexception)
                                {
                                    com.teamcenter.rac.aif.AIFPortal.logger.error(workbenchexception.getLocalizedMessage(), workbenchexception);
                                }
                        } else
                        {
                            Object aobj[] = {
                                appID
                            };
                            // An unknown application id produces a message box with the id
                            // substituted into the registry text.
                            MessageBox.post(MessageFormat.format(m_registry.getString("inavlidApplicationArgument.MSG"), aobj), m_registry.getString("invalidApplicationArgument.TITLE"), 1);
                        }
                    }

                });
                // the command runs once a part of the application's perspective is activated
                if(commandToInvoke != null && !immediateInvoke)
                {
                    // The pending command and the handler registration are stored together;
                    // handleEvent consumes and clears both.
                    m_afterApplicationPosted = new IC_InvokeCommand(aifdesktop2, appID, commandToInvoke, map);
                    m_serviceRegistration = ClientEventDispatcher.addEventHandler(this, "org/eclipse/ui/Part/Activated");
                }
                getAIFServer().startListening();
                return;
            }
            // Without any application argument, the portal just opens a fresh desktop and listens.
            getDesktopManager().newDesktop();
            getAIFServer().startListening();
        }
        catch(Exception exception3)
        {
            // Any failure is only logged, so the server may be left not listening.
            logger.error(exception3.getLocalizedMessage(), exception3);
        }
    }

    /**
     * Any topic other than part-activated throws IllegalArgumentException. The pending command
     * runs when an activated part belongs to a perspective known to the perspective definition
     * service. It does not have to be the perspective of the posted application. After running,
     * the handler is removed and both fields are cleared, so the command runs once.
     */
    @Override
    public void handleEvent(Event event)
    {
        if(event.getTopic().equals("org/eclipse/ui/Part/Activated"))
        {
            IWorkbenchPartReference iworkbenchpartreference = (IWorkbenchPartReference)event.getProperty(IWorkbenchPartReference.class.getName());
            if(iworkbenchpartreference != null)
            {
                IPerspectiveDescriptor iperspectivedescriptor = iworkbenchpartreference.getPage().getPerspective();
                if(m_afterApplicationPosted != null && OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class).findByPerspective(iperspectivedescriptor) != null)
                {
                    // Display.getCurrent() is null off the UI thread, so the default display is
                    // used as a fallback.
                    Display display = Display.getCurrent();
                    if(display == null)
                        display = Display.getDefault();
                    display.asyncExec(m_afterApplicationPosted);
                    ClientEventDispatcher.removeEventHandler(m_serviceRegistration);
                    m_afterApplicationPosted = null;
                    m_serviceRegistration = null;
                }
            }
        } else
        {
            throw new IllegalArgumentException((new StringBuilder("Unexcepted event: ")).append(event).toString());
        }
    }

    /**
     * The RACRepaintManager is installed before the look and feel. The GTK window system always
     * gets Metal; every other system gets the platform's own look and feel. If setting it fails,
     * the error is logged and Metal is tried once more.
     */
    public void installLookAndFeels()
    {
        RepaintManager.setCurrentManager(new RACRepaintManager());
        String lookAndFeel = UIManager.getSystemLookAndFeelClassName();
        if(Platform.getWS().equals("gtk"))
            lookAndFeel = "javax.swing.plaf.metal.MetalLookAndFeel";
        if(lookAndFeel != null)
            try
            {
                UIManager.setLookAndFeel(lookAndFeel);
            }
            catch(Exception exception)
            {
                logger.error(exception.getLocalizedMessage(), exception);
                try
                {
                    UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
                }
                catch(Exception exception1)
                {
                    logger.error(exception1.getLocalizedMessage(), exception1);
                }
                return;
            }
    }

    /**
     * Must run on an SWT UI thread, because Display.getCurrent() is null elsewhere. The whole
     * method is skipped when the portal registry defines UseDefaultSwingFonts with any value.
     */
    public static void setSwingFonts()
    {
        Registry registry = Registry.getRegistry("portal");
        String useDefault = registry.getString("UseDefaultSwingFonts", null);
        if(useDefault != null)
            return;
        Font font = JFaceResources.getDefaultFont();
        Point point = Display.getCurrent().getDPI();
        FontData afontdata[] = font.getFontData();
        // Converts the SWT point height to pixels using the horizontal DPI. For example, 10 pt at
        // 96 DPI gives 10 × 96 / 72 = 13.33, which rounds to 13.
        float scale = (float)point.x / 72F;
        // Only the first FontData entry of the JFace default font is used; its name and style
        // carry over.
        int fontSize = Math.round((float)afontdata[0].getHeight() * scale);
        FontUIResource fontuiresource = new FontUIResource(afontdata[0].getName(), afontdata[0].getStyle(), fontSize);
        registry = Registry.getRegistry("com.teamcenter.rac.aif.aif");
        String welcomeText = registry.getString("welcome");
        // fall back to the logical "Dialog" font if the default one cannot display the text
        java.awt.Font validFont = Utilities.validateFont(fontuiresource.getFontName(), fontuiresource.getStyle(), fontuiresource.getSize(), welcomeText);
        if(validFont == null)
            fontuiresource = new FontUIResource("Dialog", afontdata[0].getStyle(), fontSize);
        // Every UIManager default whose value is a FontUIResource is replaced by the same font, so
        // all Swing components share one font. Fonts that are not resources are left unchanged.
        Enumeration enumeration = UIManager.getDefaults().keys();
        do
        {
            if(!enumeration.hasMoreElements())
                break;
            Object key = enumeration.nextElement();
            Object value = UIManager.get(key);
            if(value instanceof FontUIResource)
                UIManager.put(key, fontuiresource);
        } while(true);
    }

    public Registry getRegistry()
    {
        return m_registry;
    }

    /**
     * The server, desktop manager and kernel are each created on first use with this portal as
     * owner, and the same instance is returned afterwards.
     */
    AIFServer getAIFServer()
    {
        if(m_aifServer == null)
            m_aifServer = new AIFServer(this);
        return m_aifServer;
    }

    public AIFDesktopManager getDesktopManager()
    {
        if(m_desktopManager == null)
            m_desktopManager = new AIFDesktopManager(this);
        return m_desktopManager;
    }

    public AIFKernel getKernel()
    {
        if(m_kernel == null)
            m_kernel = new AIFKernel(this);
        return m_kernel;
    }

    /**
     * The OSGi lookup happens only while the cached authenticator is still null.
     */
    public IAuthenticator getAuthenticator()
    {
        if(m_authenticator == null)
            m_authenticator = OSGIUtil.getService(AifrcpPlugin.getDefault(), com.teamcenter.rac.services.IAuthenticator.class);
        return m_authenticator;
    }

    /**
     * The applet flag must be set before processParameters, which skips all non-applet branches.
     * With the empty map, no application is named, so a new desktop is opened and the server
     * starts.
     */
    public void init()
    {
        m_applet = true;
        java.util.HashMap hashmap = new java.util.HashMap();
        fireEvent(hashmap);
        processParameters(hashmap);
    }

    public boolean isApplet()
    {
        return m_applet;
    }

    /**
     * Releases the component-open event registration and clears it. It then shows "<MESSAGE3>
     * <server> <MESSAGE4>" on the active desktop and posts a dialog. An active desktop must exist,
     * because getDesktop() is dereferenced directly.
     */
    @Override
    public void connectionClosed(AIFConnectionEvent aifconnectionevent)
    {
        Registry registry = Registry.getRegistry(this);
        ClientEventDispatcher.removeEventHandler(m_compOpenserviceRegistration);
        m_compOpenserviceRegistration = null;
        String message = (new StringBuilder(String.valueOf(registry.getString("connectionClosed.MESSAGE3")))).append(" ").append(aifconnectionevent.getServerName()).append(" ").append(registry.getString("connectionClosed.MESSAGE4")).toString();
        getDesktop().setMessage(message);
        MessageBox.post(getDesktop(), registry.getStringWithSubstitution("connectionClosed.MESSAGE", aifconnectionevent.getServerName()), registry.getString("connectionClosed.TITLE"), 1);
    }

    @Override
    public void connectionOpened(AIFConnectionEvent aifconnectionevent)
    {
    }

    /**
     * The clipboard service is resolved through OSGi on every call rather than cached.
     */
    public static AIFClipboard getClipboard()
    {
        return OSGIUtil.getService(AifrcpPlugin.getDefault(), com.teamcenter.rac.aif.AIFClipboard.class);
    }

    /**
     * For example, a map holding "-open"="x" returns "x" for key "-open", and the default for
     * "open".
     */
    private String getParameter(Map<String, String> map, String key, String defaultValue)
    {
        if(map.containsKey(key))
            return map.get(key);
        else
            return defaultValue;
    }

    /**
     * Splits on whitespace and keeps only tokens with a non-empty key before their first '='. For
     * example, "-application=foo -open=uid=1 junk =x" gives {-application=foo, -open=uid=1}, and
     * "junk" and "=x" are dropped. A repeated key keeps its last value, and a null line yields an
     * empty map.
     */
    public void processCommandLine(String commandLine)
        throws Exception
    {
        Object obj = null;
        Object obj1 = null;
        StringTokenizer stringtokenizer;
        if(commandLine != null)
            stringtokenizer = new StringTokenizer(commandLine);
        else
            stringtokenizer = new StringTokenizer("");
        Map hashmap = new HashMap();
        for(int i = 0; stringtokenizer.hasMoreTokens(); i++)
        {
            String token = (String)stringtokenizer.nextElement();
            int separator = token.indexOf("=");
            if(separator > 0)
                hashmap.put(token.substring(0, separator), token.substring(separator + 1));
        }

        fireEvent(hashmap);
        processParameters(hashmap);
    }

    /**
     * Listeners receive the same mutable map that processParameters reads afterwards, so they can
     * see and change the raw parameters first.
     */
    private void fireEvent(Map<String, String> map)
    {
        ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/aif/kernel/URLClicked", Map.class, map);
    }

    /**
     * These static accessors store and return the files as given, with no validation.
     */
    public static File getPortalUserPropertyFile()
    {
        return portalUserPropertyFile;
    }

    public static void setPortalUserPropertyFile(File file)
    {
        portalUserPropertyFile = file;
    }

    public static File getPortalCustomerPropertyFile()
    {
        return portalCustomerPropertyFile;
    }

    public static void setPortalCustomerPropertyFile(File file)
    {
        portalCustomerPropertyFile = file;
    }

    /**
     * selection is either a single query or the path of a file holding one query per line. Without
     * a session on the current application, or without any query, the method returns silently.
     * Results of all queries are collected in one list.
     */
    private void selectComponents(AIFDesktop aifdesktop, String selection, String delimiter)
    {
        if(selection == null)
            return;
        String queries[] = null;
        if(isFile(selection))
            queries = getQueriesFromFile(selection);
        else
            queries = (new String[] {
                selection
            });
        AbstractAIFSession abstractaifsession = null;
        AbstractAIFUIApplication abstractaifuiapplication = aifdesktop.getCurrentApplication();
        if(abstractaifuiapplication != null)
            abstractaifsession = abstractaifuiapplication.getSession();
        if(abstractaifsession == null || queries == null)
            return;
        List arraylist = new ArrayList();
        // each query is a search name followed by delimiter-separated key=value criteria
        for(int i = 0; i < queries.length; i++)
        {
            String query = queries[i];
            // '+' is turned into a space before splitting, so "Item+ID" becomes "Item ID".
            query = query.replace('+', ' ');
            if(delimiter == null || delimiter.isEmpty())
                delimiter = "\\\\";
            // The delimiter is a regular expression; the default pattern matches one backslash.
            // For example, "Find\item_id=12\name=Bolt" gives search "Find" with criteria
            // item_id=12 and name=Bolt.
            String parts[] = query.split(delimiter);
            String searchName = parts[0];
            Map criteria = new HashMap();
            for(int j = 1; j < parts.length; j++)
            {
                String part = parts[j];
                if(part == null || part.isEmpty())
                    continue;
                int separator = part.indexOf('=');
                // Parts with no '=' or with '=' first are ignored, and a repeated key keeps its
                // last value.
                if(separator > 0)
                    criteria.put(part.substring(0, separator), part.substring(separator + 1));
            }

            // names and values are parallel arrays in HashMap iteration order, so the order of the
            // criteria is not preserved.
            int size = criteria.size();
            String names[] = new String[size];
            String values[] = new String[size];
            int index = 0;
            for(java.util.Iterator iterator1 = criteria.entrySet().iterator(); iterator1.hasNext();)
            {
                java.util.Map.Entry entry1 = (java.util.Map.Entry)iterator1.next();
                names[index] = (String)entry1.getKey();
                values[index] = (String)entry1.getValue();
                index++;
            }

            try
            {
                // A failing search shows its exception and the loop moves on to the next query.
                InterfaceAIFComponent results[] = abstractaifsession.search(searchName, names, values);
                if(results != null && results.length > 0)
                {
                    InterfaceAIFComponent found[] = results;
                    int count = results.length;
                    for(int k = 0; k < count; k++)
                    {
                        InterfaceAIFComponent interfaceaifcomponent = found[k];
                        arraylist.add(interfaceaifcomponent);
                    }

                }
            }
            catch(Exception exception)
            {
                MessageBox.post(exception);
            }
        }

        try
        {
            // When any component was found, the method returns without a message; only an empty
            // result posts the noComponentsToSelect dialog.
            if(!arraylist.isEmpty())
            {
                List list = aifdesktop.getApplications();
                for(int k = 0; k < list.size(); k++)
                {
                }

                return;
            }
            MessageBox.post(PlatformHelper.getCurrentShell(), m_registry.getString("noComponentsToSelect.MSG"), m_registry.getString("noComponentsToSelect.TITLE"), 1);
        }
        catch(Exception exception1)
        {
            logger.error(exception1.getLocalizedMessage(), exception1);
        }
    }

    /**
     * Builds a pool of candidate constructor arguments and has Instancer create the named command
     * class from them. The pool holds, in order: the desktop, the active perspective session if
     * any, the component and its one-element array, Boolean.FALSE, the current application and a
     * read-only parameter map. The command then runs modally. A null result posts the
     * unableToFindConstructor message.
     */
    private void invokeCommand(AIFDesktop aifdesktop, String commandClass, Map<String, String> map)
    {
        Object obj = null;
        AbstractAIFSession abstractaifsession = getKernel().getSessionManager().getActivePerspectiveSession();
        AbstractAIFUIApplication abstractaifuiapplication = aifdesktop.getCurrentApplication();
        List arraylist = new ArrayList();
        arraylist.add(aifdesktop);
        if(abstractaifsession != null)
            arraylist.add(abstractaifsession);
        String openParam = getParameter(map, "-open", null);
        InterfaceAIFComponent interfaceaifcomponent = null;
        boolean failed = false;
        if(openParam != null && !openParam.isEmpty())
            try
            {
                // The -open string is resolved through the current application's session; a
                // failure shows the error and aborts without creating the command.
                interfaceaifcomponent = abstractaifuiapplication.getSession().stringToComponent(openParam);
            }
            catch(Exception exception2)
            {
                MessageBox.post(aifdesktop, exception2);
                failed = true;
            }
        if(failed)
            return;
        if(interfaceaifcomponent != null)
        {
            arraylist.add(interfaceaifcomponent);
            arraylist.add(new InterfaceAIFComponent[] {
                interfaceaifcomponent
            });
        } else
        {
            // Without -open, the current application's targets are used; each array is added
            // before its first element, and contexts follow the components.
            InterfaceAIFComponent ainterfaceaifcomponent[] = abstractaifuiapplication.getTargetComponents();
            AIFComponentContext aaifcomponentcontext[] = abstractaifuiapplication.getTargetContexts();
            if(ainterfaceaifcomponent != null && ainterfaceaifcomponent.length > 0)
            {
                arraylist.add(ainterfaceaifcomponent);
                arraylist.add(ainterfaceaifcomponent[0]);
            }
            if(aaifcomponentcontext != null && aaifcomponentcontext.length > 0)
            {
                arraylist.add(aaifcomponentcontext);
                arraylist.add(aaifcomponentcontext[0]);
            }
        }
        arraylist.add(Boolean.FALSE);
        arraylist.add(abstractaifuiapplication);
        // The read-only view stops the command from altering the shared parameter map.
        arraylist.add(Collections.unmodifiableMap(map));
        // candidate constructor arguments for the command class
        Object aobj[] = arraylist.toArray(new Object[arraylist.size()]);
        try
        {
            AbstractAIFCommand abstractaifcommand = (AbstractAIFCommand)Instancer.newInstanceEx2(commandClass, aobj);
            if(abstractaifcommand != null)
                abstractaifcommand.executeModal();
            else
                MessageBox.post(aifdesktop, m_registry.getString("unableToFindConstructor.MSG"), m_registry.getString("unableToFindConstructor.TITLE"), 1);
        }
        catch(Exception exception1)
        {
            MessageBox.post(aifdesktop, exception1);
        }
    }

    // a selection without a key=value pair is taken as a file path
    private boolean isFile(String value)
    {
        boolean flag = false;
        if(value.indexOf('=') <= 0)
            flag = true;
        return flag;
    }

    /**
     * An invalid path string fails the Eclipse Assert, which throws. A missing or unreadable file
     * is skipped silently and yields null. Blank lines are dropped and the others are trimmed. The
     * reader is closed in finally, and null is returned when no line remains.
     */
    private String[] getQueriesFromFile(String path)
    {
        List list = new ArrayList();
        Assert.isTrue(FileUtility.isValidPathString(path), (new StringBuilder(String.valueOf(Registry.getRegistry(FileUtility.class).getString(FileUtility.getInvalidPathMessage())))).append(" - ").append(path).toString());
        File file = new File(path);
        BufferedReader bufferedreader = null;
        try
        {
            if(file.isFile() && file.exists() && file.canRead())
            {
                bufferedreader = new BufferedReader(new FileReader(file));
                String line = null;
                while((line = bufferedreader.readLine()) != null) 
                {
                    String trimmed = line.trim();
                    if(!trimmed.isEmpty())
                        list.add(trimmed);
                    line = null;
                }
            }
        }
        catch(FileNotFoundException filenotfoundexception)
        {
            MessageBox.post(filenotfoundexception);
        }
        catch(IOException ioexception)
        {
            MessageBox.post(ioexception);
        }
        finally
        {
            if(bufferedreader != null)
                try
                {
                    bufferedreader.close();
                }
                catch(IOException ioexception1)
                {
                    org.apache.log4j.Logger.getLogger(com.teamcenter.rac.aif.AIFPortal.class).error(ioexception1.getLocalizedMessage(), ioexception1);
                }
        }
        if(!list.isEmpty())
            return (String[])list.toArray(new String[list.size()]);
        else
            return null;
    }

    /**
     * Answers true when any of the three remote-server values survived the most recent
     * processParameters call.
     */
    public static boolean isRemoteServer()
    {
        boolean flag = false;
        if(remoteServerHost != null || remoteServerName != null || remoteServerMarker != null)
            flag = true;
        return flag;
    }

    /**
     * Walks the class and its superclasses, so a subclass of a matching class also matches. A null
     * component opens nothing.
     */
    private void openComponent(AbstractAIFSession abstractaifsession, String componentString)
        throws Exception
    {
        InterfaceAIFComponent interfaceaifcomponent = abstractaifsession.stringToComponent(componentString);
        if(interfaceaifcomponent != null)
        {
            boolean flag = false;
            for(java.lang.Class class1 = interfaceaifcomponent.getClass(); class1 != null;)
            {
                String className = class1.getName();
                if(className.endsWith("TCComponentForm") || className.endsWith("TCComponentDataset"))
                {
                    flag = true;
                    break;
                }
                class1 = class1.getSuperclass();
            }

            // forms and datasets are opened with the desktop, other components with the portal
            if(flag)
                ((OpenCommand)abstractaifsession.getOpenCommand(new Object[] {
                    getDesktop(), interfaceaifcomponent
                })).executeModeless();
            else
                ((OpenCommand)abstractaifsession.getOpenCommand(new Object[] {
                    this, interfaceaifcomponent
                })).executeModeless();
        }
    }

    /**
     * May return null; processParameters checks for that, while connectionClosed does not.
     */
    protected AIFDesktop getDesktop()
    {
        return getDesktopManager().getActiveDesktop();
    }

    /**
     * One logger is shared by all instances and by the anonymous UI runnables above.
     */
    private static final Logger logger = Logger.getLogger(com.teamcenter.rac.aif.AIFPortal.class);
    private AIFKernel m_kernel;
    private Registry m_registry;
    /**
     * Set to true only by init; the constructor starts it as false.
     */
    private boolean m_applet;
    private AIFDesktopManager m_desktopManager;
    private AIFServer m_aifServer;
    private IAuthenticator m_authenticator;
    protected static File portalUserPropertyFile;
    protected static File portalCustomerPropertyFile;
    public static String remoteServerHost;
    public static String remoteServerName;
    public static String remoteServerMarker;
    /**
     * Holds the whole parameter map only after the wolf reply-URL branch ran.
     */
    public static Map<String, String> portalParameter;
    /**
     * The command waiting for its application; whichever of the display listener or handleEvent
     * runs it also clears it.
     */
    private IC_InvokeCommand m_afterApplicationPosted;
    /**
     * Non-null only while a pending command waits for a part-activated event.
     */
    private ServiceRegistration m_serviceRegistration;
    private ServiceRegistration m_compOpenserviceRegistration;



}
