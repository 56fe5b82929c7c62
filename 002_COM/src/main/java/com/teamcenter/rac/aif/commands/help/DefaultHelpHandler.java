/*
 * Opens online help in the client's browser by building a URL from registry settings and firing a
 * launch-request event from a background job. The server and the collection path each come from
 * the registry and are forced to end in a slash. If a registry value still holds its placeholder
 * text, a built-in value replaces it only when the USERDOMAIN environment variable matches one
 * domain name. An optional page, given as initialization data in the command's extension
 * declaration, is appended to the path. execute stores the final address in helpURL, and the job
 * reads it when it runs.
 */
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
 *
 * Handler for the "online help" command.
 *
 */
public class DefaultHelpHandler extends AbstractHandler implements IExecutableExtension
{

    protected String helpURL;
    protected String helpPage;

    public DefaultHelpHandler()
    {

    }

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        Registry registry = Registry.getRegistry(this);
        String server = getServer(registry);
        String uri = getPath(registry);

        // This base address is used as it is when no page was configured.
        helpURL = getURLAddress(server, uri);
        String msg;

        if(helpPage == null)
        {
            msg = registry.getString("frameworkHelpStatus.MSG");
        }
        else
        {
            msg = registry.getString("applicationHelpStatus.MSG");
            // Example: server "h/", uri "p/" and page "/x.html" first give "p/x.html" and then
            // "h/p/x.html", because the page's leading slash is dropped.
            helpURL = getURLAddress(server, getURLAddress(uri, helpPage));
        }

        // The job's name is the status message; run passes it to beginTask so it shows as the
        // progress text.
        IC_HelpJob temp = new IC_HelpJob(msg);
        temp.schedule();

        return null;
    }

    @Override
    public void setInitializationData(IConfigurationElement config, String propertyName, Object data)
            throws CoreException
    {
        // If data is null, helpPage stays null and execute opens the collection root.
        if(data != null)
            helpPage = data.toString();
    }

    protected final String getServer(Registry registry)
    {
        String server = registry.getString("portalHelpWebServer");

        String defaultServerString = "~your_help_server~";
        if(server.equals(defaultServerString)) // not set
        {
            String domain = System.getenv("USERDOMAIN");
            if("PLM".equals(domain))
                server = "http://helpserver.example/";
        }
        // The trailing slash lets getURLAddress join the path by plain concatenation.
        if(!server.endsWith("/"))
        {
            server += "/";
        }
        return server;
    }

    protected final String getPath(Registry registry)
    {
        String uri = registry.getString("portalHelpPage");

        String defaultHelpPath = "~your_help_collection_path~";
        if(uri.equals(defaultHelpPath)) // not set
        {
            String domain = System.getenv("USERDOMAIN");
            if("PLM".equals(domain))
                uri = "prod/tc10-xps4/en_US/deliverablePackages/" + "tc_html_and_dev_ref_package/help/";
        }
        if(!uri.endsWith("/"))
        {
            uri += "/";
        }
        return uri;
    }

    protected String getURLAddress(String server, String path)
    {
        if(server == null || server.isEmpty())
        {
            return path; // nothing to append to, might not have a complete address
        }
        if(path == null || path.isEmpty())
        {
            return server; // nothing to append, the server address is the complete address
        }

        String address = server;

        // Only one leading slash is stripped, so a single leading slash does not double up where
        // it meets the server's trailing slash.
        if(path.startsWith("/"))
        {
            path = path.substring(1);
        }

        return address + path;
    }

    protected class IC_HelpJob extends Job
    {
        protected IC_HelpJob(String name)
        {
            super(name);
        }

        @Override
        protected IStatus run(IProgressMonitor monitor)
        {
            // -1 is IProgressMonitor.UNKNOWN, which gives an indeterminate progress display.
            monitor.beginTask(getName(), -1);

            // helpURL is read when the job runs, not when it was scheduled, so it holds whatever
            // the latest execute call stored.
            ClientEventDispatcher.fireEventNow(DefaultHelpHandler.this, "com/teamcenter/rac/aifrcp/browser/launchRequest",
                    "com/teamcenter/rac/aifrcp/browser/urlToOpen", helpURL);

            return Status.OK_STATUS;
        }

    }
}
