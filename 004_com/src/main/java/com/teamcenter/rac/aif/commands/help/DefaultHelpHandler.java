package com.teamcenter.rac.aif.commands.help;

import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Handler for the default help command. This will retrieved a specified setting
 * in the registry that points to the help system and open it via the browser.
 * 
 */
public class DefaultHelpHandler extends AbstractHandler implements IExecutableExtension
{
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent
	 * )
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		Registry portalRegistry = Registry.getRegistry(this);
		String portalHelpServer = getServer(portalRegistry);
		String portalHelpPage = getPath(portalRegistry);
		
		// Without a help page the URL points to the help collection itself
		helpURL = getURLAddress(portalHelpServer, portalHelpPage);

		String ICmsg = null;
		// helpPage is set only by setInitializationData from the extension's data. Null means the
		// general help collection is shown.
		if ( helpPage == null )
		{
			ICmsg = portalRegistry.getString("frameworkHelpStatus.MSG");
		}
		else
		{
			ICmsg = portalRegistry.getString("applicationHelpStatus.MSG");

			// Assumes that path will be position relative to server
			helpURL = getURLAddress(portalHelpServer, getURLAddress(portalHelpPage, helpPage));
		}
		
		IC_HelpJob job = new IC_HelpJob(ICmsg);
		job.schedule();
		
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.runtime.IExecutableExtension#setInitializationData(org
	 * .eclipse.core.runtime.IConfigurationElement,
	 * java.lang.String, java.lang.Object)
	 */
	@Override
	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) throws CoreException
	{
		if (data != null)
		{
			// Null data leaves helpPage as it was.
			helpPage = data.toString();
		}
	}

	protected final String getServer(Registry registry)
	{
		String server = registry.getString("portalHelpWebServer");

		// Fallback server when the placeholder setting is left unchanged in the PLM domain
		if (server.equals("~your_help_server~") && "PLM".equals(System.getenv("USERDOMAIN")))
		{
			server = "http://helpserver.example/";
		}

		server = ensureTrailingSlash(server);
		return server;
	}
	
	protected final String getPath(Registry registry)
	{
		String path = registry.getString("portalHelpPage");

		// Fallback help collection path when the placeholder setting is left unchanged in the PLM domain
		if (path.equals("~your_help_collection_path~") && "PLM".equals(System.getenv("USERDOMAIN")))
		{
			path = "prod/tc10-xps4/en_US/deliverablePackages/tc_html_and_dev_ref_package/help/";
		}

		path = ensureTrailingSlash(path);
		
		return path;
	}
	
	/**
	 * Add a slash at the end of the string if there is not already one there.
	 * @param string the original string
	 * @return the modified string
	 */
	private String ensureTrailingSlash(String string)
	{
		// The string must be non-null.
		if (!string.endsWith("/"))
		{
			string += "/";
		}
		return string;
	}


	/**
	 * Joins the server and the page into one address. If either part is null or
	 * empty the other part is returned.
	 */
	protected String getURLAddress(String portalHelpServer, String frameworkHelpPage)
	{
        String result;
		if (portalHelpServer == null || portalHelpServer.isEmpty())
        {
            // If both parts are null or empty, the page argument (null or "") is returned.
            result = frameworkHelpPage;
        }
        else if (frameworkHelpPage == null || frameworkHelpPage.isEmpty())
        {
            result = portalHelpServer;
        }
        else
        {
            String helpPage = frameworkHelpPage;
            String server = portalHelpServer;

            // Construct URL but make sure there is only a single
            // slash(/) between portal help path and the help page.
            if (helpPage.startsWith("/"))
            {
                helpPage = helpPage.substring(1);
            }
            result = server + helpPage;
        }
		return result;
	}

	protected class IC_HelpJob extends Job
	{

		protected IC_HelpJob(String name)
		{
			super(name);
		}

		protected IStatus run(IProgressMonitor monitor)
		{
			// Notify
			monitor.beginTask(getName(), -1);

			// Ask the browser to open the help URL
			ClientEventDispatcher.fireEventNow(DefaultHelpHandler.this, "com/teamcenter/rac/aifrcp/browser/launchRequest",
					"com/teamcenter/rac/aifrcp/browser/urlToOpen", helpURL);
			
			return org.eclipse.core.runtime.Status.OK_STATUS;
		}
	}
	
	protected String helpPage;
	protected String helpURL;
}
