/*
 * Sets up the workbench. It normalises the start-up argument into a string array for each window
 * advisor, names the initial perspective, turns on save and restore, adds a logging console, sets
 * preference defaults and fires pre- and post-startup events. preShutdown approves exit
 * immediately when there is no active desktop. Otherwise exit needs a shell, the user's exit
 * confirmation (skipped by the force-exit flag or a cookie), and a session check that asks the
 * user when it throws.
 */
package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.aif.commands.exit.AIFConfirmExitDialog;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.util.ConfirmDialog;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import org.apache.log4j.Logger;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;

/**
 * This workbench advisor creates the window advisor, and specifies the
 * perspective id for the initial window.
 */
public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor
{
    /**
     * Stays null when the constructor argument is null.
     */
    private String[] m_commandLines;

    /**
     * Converts any input to strings. For example, {"-u", null, 5} becomes {"-u", "", "5"}, a
     * String[] is kept as it is, and any other non-null object becomes a one-element array.
     */
    public ApplicationWorkbenchAdvisor(Object argument)
    {
        if (argument instanceof String[])
        {
            m_commandLines = (String[]) argument;
        }
        else if (argument instanceof Object[])
        {
            Object[] objectArray = (Object[]) argument;
            m_commandLines = new String[objectArray.length];
            for (int i = 0; i < objectArray.length; i++)
            {
                Object object = objectArray[i];
                m_commandLines[i] = (object == null) ? "" : object.toString();
            }
        }
        else if (argument != null)
        {
            m_commandLines = new String[] { argument.toString() };
        }

    }

    @Override
    public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer)
    {
        // Every window advisor receives the same array reference.
        return new ApplicationWorkbenchWindowAdvisor(configurer, m_commandLines);
    }

    @Override
    public String getInitialWindowPerspectiveId()
    {
        return "com.teamcenter.rac.gettingstarted.GettingStartedPerspective";
    }

    @Override
    public void initialize(IWorkbenchConfigurer configurer)
    {
        super.initialize(configurer);
        configurer.setSaveAndRestore(true);
        ConsolePlugin.getDefault().getConsoleManager().addConsoles(
            new IConsole[] { new LoggingConsole() });
    }

    @Override
    public boolean preShutdown()
    {
        // If the desktop is not activated as yet then no need to prompt for
        // shutdown confirmation:
        if (AIFUtility.getActiveDesktop() == null)
            return true;
        // Falls back to the first open window when none is active.
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        IWorkbenchWindow[] allWindows = PlatformUI.getWorkbench().getWorkbenchWindows();
        if (window == null && allWindows.length > 0)
            window = allWindows[0];
        Shell shell = window != null ? window.getShell() : null;
        // The checks short-circuit in order: a missing shell vetoes exit, the exit prompt comes
        // next, and the session check runs only if the user agreed.
        if (shell == null || !isItOkToShutdown(shell) || !confirmShutdown(shell))
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Check with user to see if we should exit.
     */
    private boolean isItOkToShutdown(Shell shell)
    {
        // The saved setting is checked first so that the confirmation dialog is not opened when
        // exit is already allowed.
        if (isAlwaysExitWithoutPromptSet() || isOkToExitFromPrompt(shell))
        {
            return true;
        }
        return false;
    }

    private boolean isOkToExitFromPrompt(Shell shell)
    {
        AIFConfirmExitDialog dialog = new AIFConfirmExitDialog(shell);
        dialog.open();

        return dialog.isOkayClicked();
    }

    /**
     * See if we are set with the 'Always Exit Without Prompt option.'
     */
    private boolean isAlwaysExitWithoutPromptSet()
    {
        IWorkbenchWindow window = PlatformHelper.getCurrentWorkbenchWindow();
        if (window instanceof ApplicationWorkbenchWindow)
        {
            ApplicationWorkbenchWindow applicationWindow = (ApplicationWorkbenchWindow) window;
            // A window's force-exit flag overrides the cookie.
            if (applicationWindow.isForceExit())
            {
                return true;
            }
        }

        // A missing cookie counts as false, and parseBoolean gives true only for "true" in any
        // letter case.
        String cookieValue =
            Utilities.getCookie("ConfirmExitDialog", "AlwaysExitWithoutPrompt", true);
        boolean retValue = false;
        if (cookieValue != null)
        {
            retValue = Boolean.parseBoolean(cookieValue);
        }
        return retValue;
    }

    /**
     * Confirm shutting down the workbench.
     */
    private boolean confirmShutdown(Shell shell)
    {
        // Stays true unless an exception occurs. The first exception from the session service or
        // any session's aeShellsRunning ends the loop, is logged, and is shown together with the
        // exit message; choosing anything but OK vetoes shutdown.
        boolean allClear = true;
        try
        {
            AbstractAIFSession[] sessions = AifrcpPlugin.getSessionService().getSessions();
            for (AbstractAIFSession session : sessions)
            {
                session.aeShellsRunning();
            }
        }
        catch (Exception ex)
        {
            Logger.getLogger(ApplicationWorkbenchAdvisor.class).error(ex.getLocalizedMessage(), ex);
            Registry registry = Registry.getRegistry("com.teamcenter.rac.aif.aif");
            String message = ex.getMessage();
            message += "\n\n" + registry.getString("exitDialog.Message");
            ConfirmDialog dialog =
                new ConfirmDialog(shell, registry.getString("exitDialog.Title"), message);
            dialog.open();
            if (!dialog.isOkayClicked())
            {
                allClear = false;
            }
        }
        return allClear;
    }

    @Override
    public void preStartup()
    {
        // setDefault changes only default values, so values the user has stored still take
        // precedence.
        IPreferenceStore store = PlatformUI.getPreferenceStore();

        // fill in default values for preferences
        store.setDefault("SHOW_TRADITIONAL_STYLE_TABS", false); //$NON-NLS-1$
        store.setDefault("VIEW_MINIMUM_CHARACTERS", "15"); //$NON-NLS-1$ //$NON-NLS-2$
        store.setDefault("VIEWPART_TOOLBAR_TOOLITEM_FOLDING", true); //$NON-NLS-1$

        // Key-binding contexts are initialised before the pre-startup event, so listeners of that
        // event see them ready.
        KeyBindingCommandContexts.getInstance().initialize();

        // notify listeners that the workbench is about to start
        ClientEventDispatcher.fireEventNow(this, "org/eclipse/ui/Workbench/PreStartup"); //$NON-NLS-1$
    }

    @Override
    public void postStartup()
    {
        // notify listeners that the workbench has started
        ClientEventDispatcher.fireEventNow(this, "org/eclipse/ui/Workbench/PostStartup"); //$NON-NLS-1$
    }
}
