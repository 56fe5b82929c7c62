/*
 * Drives the workbench lifecycle for the client. The constructor turns the launch arguments into a
 * string array handed to each new window advisor. initialize turns on saved window state, turns
 * off auto-save and adds a logging console, and preStartup sets preference defaults and key
 * binding contexts before announcing PreStartup. postStartup announces startup events from the
 * event loop, and preShutdown lets closing go on only after an exit prompt or stored choice and a
 * check of the open sessions.
 */
package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.aif.commands.exit.AIFConfirmExitDialog;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.util.ConfirmDialog;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.rac.util.log.TcLoggingConsole;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.internal.Workbench;

/**
 * This workbench advisor creates the window advisor, and specifies the perspective id for the initial window.
 */
public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor 
{

	/**
	 * Null when the advisor was given null arguments.
	 */
	private String[] m_commandLines;

    /**
     * A String[] is kept as is, any other array is converted element by element with null becoming
     * an empty string, and any other non-null value becomes a one-element array; for example
     * {"-u", null, 5} gives {"-u", "", "5"}.
     */
    public ApplicationWorkbenchAdvisor(Object args) 
    {
        if (args instanceof String[]) 
        {
            m_commandLines = (String[])args;
        }
        else if (args instanceof Object[])
        {
        	Object[] objArray = (Object[])args;
        	m_commandLines = new String[objArray.length];
        	for (int i = 0; i < objArray.length; i++)
        	{
        		m_commandLines[i] = objArray[i]==null ? "" : objArray[i].toString();
        	}
        } 
        else if (args != null)
        {
            m_commandLines = new String[]{ args.toString() };
        }
    }

    @Override
    public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) 
    {
        return new ApplicationWorkbenchWindowAdvisor(configurer, m_commandLines);
    }

    @Override
    public String getInitialWindowPerspectiveId() 
    {
        return "com.teamcenter.rac.gettingstarted.GettingStartedPerspective";
    }

    @Override
    /**
     * Perform any workbench initialization.
     */
    public void initialize(IWorkbenchConfigurer configurer) 
    {
        super.initialize(configurer);
        
        // allow the workbench UI to maintain persisted state
        configurer.setSaveAndRestore(true);
        
        ((Workbench)configurer.getWorkbench()).setEnableAutoSave(false);//De-registering the auto save functionality of E4 portal

        // add a console
        IConsole tcLoggingConsole = new TcLoggingConsole();
        ConsolePlugin.getDefault().getConsoleManager().addConsoles(new IConsole[]{ tcLoggingConsole });

    }

    @Override
    /**
     * Take care of tear down right before the workbench frame closes.
     */
    public boolean preShutdown() 
    {
        boolean result;
        
        // With no active desktop there is nothing to confirm, so shutdown goes ahead without any
        // prompt.
        if (AIFUtility.getActiveDesktop() == null) // just in case some other client aborts startup...
        {
            return true; // shutdown ok
        }
        
        IWorkbenchWindow actWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        IWorkbenchWindow[] allWindows = PlatformUI.getWorkbench().getWorkbenchWindows();
        // Falls back to the first window when none is active, so a prompt still has a parent
        // shell; with no shell at all shutdown is refused.
        if ( actWindow == null && allWindows.length > 0 )
        {
        	actWindow = allWindows[0];
        }

        Shell activeShell = actWindow != null ? actWindow.getShell() : null;
        if ( activeShell != null )
        {
        	// Both checks must pass, the exit prompt or stored choice first and then the session
        	// check.
        	if ( isItOkToShutdown( activeShell ) )
        	{
        		if ( confirmShutdown(activeShell) )
        		{
        			result = true;
        		}
        		else
        		{
        			result = false;
        		}
        	}
        	else
        	{
        		result = false;
        	}
        }
        else
        {
        	result = false;
        }

        return result;
    }

	private boolean isItOkToShutdown( Shell activeShell )
	{
		// Short-circuit order means the exit dialog opens only when neither force-exit nor the
		// stored cookie already allows leaving.
		boolean retVal = isAlwaysExitWithoutPromptSet() || isOkToExitFromPrompt( activeShell );
		return retVal;
	}

	/**
	 * @param activeShell, current shell
	 * @return boolean, if user want to exit or not based on user selection
	 */
	private boolean isOkToExitFromPrompt( Shell activeShell )
	{
		AIFConfirmExitDialog confirmDialog = new AIFConfirmExitDialog(activeShell);
		confirmDialog.open();
		return confirmDialog.isOkayClicked();
	}

	/**
	 * @return boolean, if AlwaysExitWithoutPrompt is selected or not
	 */
	private boolean isAlwaysExitWithoutPromptSet()
	{
		if(AIFUtility.isForceExit())
		{
			return true;
		}
		// Boolean.parseBoolean yields true only for "true" in any letter case, so any other stored
		// value keeps the prompt.
		String value = Utilities.getCookie("ConfirmExitDialog", "AlwaysExitWithoutPrompt", true);
		if (value != null)
		{
			return Boolean.parseBoolean(value);
		}
		return false;
	}

	private boolean confirmShutdown( Shell mainFrame )
	{
		boolean retVal = true;
		
		try
		{
			AbstractAIFSession[] sessions = AifrcpPlugin.getSessionService().getSessions();
			
			// The first session that throws ends the loop, so later sessions are not checked
			// before the user decides.
			for (AbstractAIFSession session : sessions)
			{
				session.aeShellsRunning();
			}
		}
		catch( Exception err )
		{
			TcLogger.getLogger(ApplicationWorkbenchAdvisor.class).error( err.getLocalizedMessage(), err);

            Registry r = Registry.getRegistry( "com.teamcenter.rac.aif.aif" );

            // The exception text heads the dialog, followed by the registry's exit question;
            // cancelling keeps the workbench open.
            String message = err.getMessage() + "\n\n" + r.getString( "exitDialog.Message" );

            ConfirmDialog dialog = new ConfirmDialog( mainFrame, r.getString( "exitDialog.Title" ), message );
            dialog.open();

            if ( !dialog.isOkayClicked() )
            {
            	retVal = false;
            }
		}

		return retVal;
	}
	
	@Override
	public void preStartup()
	{
		//set up default values for preference store
		IPreferenceStore preferenceStore = PlatformUI.getPreferenceStore();
		// Only defaults are set, so values the user already stored stay in effect.
		preferenceStore.setDefault("SHOW_TRADITIONAL_STYLE_TABS", false);
		preferenceStore.setDefault("VIEW_MINIMUM_CHARACTERS", "15");
		preferenceStore.setDefault("SOFTABORT_ENABLEMENT", true);
		
		KeyBindingCommandContexts.getInstance().initialize();

		ClientEventDispatcher.fireEventNow(this, "org/eclipse/ui/Workbench/PreStartup");
	}

	@Override
	public void postStartup()
	{
        // Deferred with asyncExec so the events go out from the event loop after startup returns.
        // The internal topic comes first; it is the one ApplicationWorkbenchWindowAdvisor handles
        // to set up sticky view placeholders. Inside the Runnable, this is the Runnable, which
        // becomes the event source.
        Display.getDefault().asyncExec(new Runnable()
        {
            @Override
            public void run()
            {
                ClientEventDispatcher.fireEventNow(this, "org/eclipse/ui/Workbench/PostStartupInternal");
                ClientEventDispatcher.fireEventNow(this, "org/eclipse/ui/Workbench/PostStartup");
            }
        });
	}
}
