/*
 * Shows a modal warning that the server session has timed out, then on OK either only closes or
 * shuts the client down. Whether reassignment is supported comes either from the caller or from
 * preferences checked against a scan of the running aspect services. That flag picks the message
 * text and decides whether OK exits, while the allow-override flag adds a Cancel button. During
 * the scan, getAspectServices records each held service reference in m_aspectServiceRefs, and
 * releaseAspectServices must run afterwards to unget them and empty the set.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.services.IAspectService;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.TcLogger;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.NotEnabledException;
import org.eclipse.core.commands.NotHandledException;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * Used to inform the user that the server session has timed out.
 */
public class ServerReassignmentDialog extends Dialog
{
    private static final TcLogger m_tcLogger = TcLogger.getLogger(ServerReassignmentDialog.class);
    
    /**
     * Fixed at construction; chooses between the single reassignment message and the timeout text,
     * and decides whether OK ends the client.
     */
    private final boolean m_serverReassignmentSupported;
    /**
     * Adds the Cancel button, and its explanatory line only when reassignment is not supported.
     */
    private final boolean m_allowUserOverride;

    /** References of the aspect services held while the settings are evaluated. */
    private final Set<ServiceReference> m_aspectServiceRefs = new HashSet<ServiceReference>();

    /**
     * Reads the server reassignment settings from the session preferences.
     * 
     * @param parentShell - This parameter cannot be <code>null</code>.
     * @param session - This parameter cannot be <code>null</code>.
     */
    public ServerReassignmentDialog(Shell parentShell, TCSession session)
    {
        super(parentShell);
        setShellStyle(SWT.APPLICATION_MODAL | SWT.BORDER | SWT.TITLE | SWT.RESIZE | Window.getDefaultOrientation());
        
        TCPreferenceService pref = session.getPreferenceService();
        m_serverReassignmentSupported = isServerReassignmentSupported(pref.getStringValues("TCSession_ServerReassignment_SupportedAppIds"));
        Boolean allowUserOverride = pref.getLogicalValue("TCSession_ServerReassignment_AllowUserOverrideOfLogOut");
        // A missing preference counts as false, so no Cancel button is shown.
        m_allowUserOverride = (null == allowUserOverride) ? false : allowUserOverride.booleanValue();
    }

    /**
     * Uses the given server reassignment settings.
     * 
     * @param parentShell - This parameter cannot be <code>null</code>.
     * @param session - Not used.
     * @param serverReassignmentSupported - If <code>true</code>, then the client does not exit on OK.
     * @param allowUserOverride - If <code>true</code>, then a Cancel button is offered.
     */
    public ServerReassignmentDialog(Shell parentShell, TCSession session, boolean serverReassignmentSupported,
            boolean allowUserOverride)
    {
        super(parentShell);
        // Same style as the preference-based constructor plus SWT.ON_TOP; the session argument is
        // ignored.
        setShellStyle(SWT.APPLICATION_MODAL | SWT.ON_TOP | SWT.BORDER | SWT.TITLE | SWT.RESIZE
                | Window.getDefaultOrientation());
        
        m_serverReassignmentSupported = serverReassignmentSupported;
        m_allowUserOverride = allowUserOverride;
    }

    @Override
    protected Control createContents(Composite parent)
    {
        // The superclass builds the dialog area and button bar first, so getDialogArea below
        // returns the composite the labels go into.
        super.createContents(parent);
        
        final Registry reg = Registry.getRegistry(this); 
        getShell().setImage(reg.getImage("warning.ICON"));
        getShell().setText(reg.getString("serverTimeout.TITLE"));
        final Composite composite = (Composite) getDialogArea();
        final Label theLabel = new Label(composite, SWT.WRAP);
        theLabel.setImage(reg.getImage("warning.ICON"));
        // Supported reassignment shows one message; otherwise the timeout text is followed by a
        // line naming the OK button and, when override is allowed, one naming Cancel, each filled
        // in through MessageFormat.
        if(m_serverReassignmentSupported)
        {
            theLabel.setText(reg.getString("serverTimeout.TEXT4"));
        }
        else
        {
            theLabel.setText(reg.getString("serverTimeout.TEXT"));
            new Label(composite, SWT.WRAP).setText(MessageFormat.format(reg.getString("serverTimeout.TEXT2"),
                    IDialogConstants.OK_LABEL));
            if(m_allowUserOverride)
            {
                new Label(composite, SWT.WRAP).setText(MessageFormat.format(reg.getString("serverTimeout.TEXT3"),
                        IDialogConstants.CANCEL_LABEL));
            }
        }
        
        return composite;
    }
    
    /* 
     * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {
        // OK is always present and is the default button.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        if(m_allowUserOverride)
        {
            createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
        }
    }
    
    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#buttonPressed(int)
     */
    @Override
    protected void buttonPressed(int buttonId)
    {
        // Every button closes the dialog; only OK with reassignment unsupported goes on to exit,
        // so Cancel, or OK when supported, leaves the client running.
        close();
		
		if(!m_serverReassignmentSupported && (buttonId == IDialogConstants.OK_ID))
        {
            try
            {
                // A current shell that is system, application or primary modal is closed before
                // exiting; a non-modal one is left alone.
                Shell shell = PlatformHelper.getCurrentShell();
                if(shell != null && !shell.isDisposed())
                {
                    //	Close a modal window
                    if (SWT.SYSTEM_MODAL == ( shell.getStyle() & SWT.SYSTEM_MODAL )
                		|| SWT.APPLICATION_MODAL == ( shell.getStyle() & SWT.APPLICATION_MODAL )
                		|| SWT.PRIMARY_MODAL == ( shell.getStyle() & SWT.PRIMARY_MODAL ))
                        shell.close();
                }
                
                //	Force Exit
                AIFUtility.setForceExit();
                
                // Runs the workbench's standard exit command after setForceExit; the catches below
                // only log, so if the command cannot run the client stays open.
                PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand(
                "org.eclipse.ui.file.exit", null);
            }
            catch (ExecutionException ee)
            {
                m_tcLogger.error(ee.getLocalizedMessage(), ee);
            }
            catch (NotDefinedException nde)
            {
                m_tcLogger.error(nde.getLocalizedMessage(), nde);
            }
            catch (NotEnabledException nee)
            {
                m_tcLogger.error(nee.getLocalizedMessage(), nee);
            }
            catch (NotHandledException nhe)
            {
                m_tcLogger.error(nhe.getLocalizedMessage(), nhe);
            }
        }
    }
    
    private boolean isServerReassignmentSupported(String[] supportedAppIds)
    {
        // A null id array gives an empty set, so any aspect service with a perspective definition
        // then makes the result false.
        Set <String> supportedAppIdSet = new HashSet<String>();
        if(null != supportedAppIds)
        {
            supportedAppIdSet.addAll(Arrays.asList(supportedAppIds));
        }
        
        // Each aspect service that is an application must name a listed legacy app id; for ids
        // {"A","B"} and services with A and C, the check fails at C. No aspect services at all
        // gives true.
        for(IAspectService aspectService : getAspectServices())
        {
            try
            {
                IPerspectiveDef perspectiveDef = aspectService.getPerspectiveDef();
                // A null perspective definition also fails; references are released before each
                // return so none stay held.
                if(null == perspectiveDef || !supportedAppIdSet.contains(perspectiveDef.getLegacyAppId()))
                {
                    releaseAspectServices();
                    return false;
                }
            }
            catch(UnsupportedOperationException ignore)
            {
                // Not an application
            }
        }
        releaseAspectServices();
        return true;
    }

    /**
     * Releases the aspect services obtained by getAspectServices.
     */
    private void releaseAspectServices()
    {
        // Nothing is held, so the bundle context is not looked up.
        if(m_aspectServiceRefs.isEmpty())
        {
            return;
        }
        BundleContext bc = AifrcpPlugin.getDefault().getBundle().getBundleContext();
        for(ServiceReference sr : m_aspectServiceRefs)
        {
            bc.ungetService(sr);
        }
        // Emptying the set keeps a later call from ungetting the same references twice.
        m_aspectServiceRefs.clear();
    }

    private Set<IAspectService> getAspectServices()
    {
    	Set<IAspectService> aspectServices = new HashSet<IAspectService>();
    	try
    	{
            BundleContext bc = AifrcpPlugin.getDefault().getBundle().getBundleContext();
            // Null class and filter list every registered service.
            ServiceReference srs[] = bc.getAllServiceReferences(null, null);
            if(null != srs)
            {
                for(ServiceReference sr : srs)
                {
                    // Services of bundles that are not active are skipped without being fetched.
                    if(sr.getBundle().getState() != Bundle.ACTIVE)
                    {
                        continue;
                    }
                    
                    // getService takes a use of the service; aspect services keep it until
                    // releaseAspectServices, while any other non-null service is ungotten at once.
                    Object o = bc.getService(sr);
                    if(o instanceof IAspectService)
                    {
                        aspectServices.add((IAspectService)o);
                        m_aspectServiceRefs.add(sr);
                    }
                    else if(o != null)
                    {
                        bc.ungetService(sr);
                    }
                }
            }
    	}
        catch(Throwable t)
        {
            // On failure the services collected so far are returned, with their references still
            // recorded for release.
            m_tcLogger.error(t.getLocalizedMessage(), t);
        }
        return aspectServices;
    }
}
