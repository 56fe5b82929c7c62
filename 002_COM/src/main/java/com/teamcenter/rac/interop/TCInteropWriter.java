/*
 * Builds the command line that launches the CAD application coupled to a Teamcenter session, then
 * hands it to startApplication. performAction reads the environment and application preferences
 * and the locale. Depending on the session's transport flags, it also reads HTTP or CORBA
 * connection details. Launcher options go into one list and arguments meant for the application
 * into another. The generator supplies the data object to open, and if it also implements
 * InterfaceInteropOptionAdder it may append to both lists. The lists and the tier marker reach the
 * command line only for data type 1; type 6 passes just the generated data.
 */
package com.teamcenter.rac.interop;

import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCInteropService;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TcServiceGatewayCorbaConnection;
import com.teamcenter.rac.kernel.TcServiceGatewayWebServiceConnection;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soa.exceptions.CanceledOperationException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * The class which controls the behavior of an <code>InteropWriter</code> for the TC client.
 */
public class TCInteropWriter extends InteropWriter
{

    /**
     * Creates a TCInteropWriter for a specified <code>InteropSession</code>. The <code>InteropSession</code> is used to retrieve information required to start the application coupled to the TC interoperability
     * client.
     *
     * @param session The <code>InteropSession</code> which is to be coupled to the <code>TCInteropWriter</code>.
     */
    public TCInteropWriter(InteropSession session)
    {
        super(session);
    }

    /**
     * No resources are held between calls, so there is nothing to release; being final, subclasses
     * cannot add cleanup here.
     */
    public final void close() throws TCException
    {

    }

    /**
     * Synchronized, so one writer builds and launches one command line at a time. v_opts collects
     * launcher options, v_ptargs collects pass-through arguments, and v becomes the final argument
     * list. With a null generator no data object is added. Throws TCException when the selected
     * environment has no location preference.
     */
    public synchronized void performAction(InterfaceInteropDataGenerator generator) throws TCException, IOException
    {
        Debug.println("interop_debug", "> " + this.getClass().getName() + ":performAction(data)");
        TCSession session = interop_session.getInteropSessionManager().getTCSession();
        TCInteropService service = session.getInteropService();
        String clistring = null;
        String exportObject = null;
        Vector v_opts = new Vector();
        Vector v_ptargs = new Vector();
        String firstTimeOption = null;
        TCPreferenceService prefService = session.getPreferenceService();
        // Environment options are added only when environments are configured and the current one
        // is set, is not the literal No Environment, and appears in that list.
        String[] envList = prefService.getStringValues("TC_NX_Environments");
        if(envList != null && envList.length > 0)
        {
            String curEnv = prefService.getStringValue("TC_NX_Current_Environment");
            if(curEnv != null && !curEnv.isEmpty() && !"No Environment".equals(curEnv))
            {
                // Only the first entry equal to the current environment is used; the loop breaks
                // once its options are added.
                for(int ii = 0; ii < envList.length; ii++)
                {
                    if(envList[ii].equals(curEnv))
                    {
                        v_opts.add((new StringBuilder()).append("\"-env=").append(curEnv).append("\"").toString());
                        String nxBaseDir = prefService.getStringValue((new StringBuilder()).append("TC_NX_Location_for_").append(curEnv).toString());
                        if(nxBaseDir != null && !nxBaseDir.isEmpty())
                        {
                            v_opts.add((new StringBuilder()).append("\"-nxbasedir=").append(nxBaseDir).append("\"").toString());
                            String oemDirRoot = prefService.getStringValue("TC_NX_OEM_DEFINITION_DIR");
                            if(oemDirRoot != null && !oemDirRoot.isEmpty())
                            {
                                // Per-environment OEM directory: for example, root /oem and
                                // environment env1 give /oem, the platform separator, then env1.
                                // It is passed only if that directory exists on this machine.
                                String oemDir = (new StringBuilder()).append(oemDirRoot).append(File.separatorChar).append(curEnv).toString();
                                File oemDirObject = new File(oemDir);
                                if(oemDirObject.exists())
                                    v_opts.add((new StringBuilder()).append("\"-oem_environment_directory=").append(oemDir).append("\"").toString());
                            }
                            // The environment also goes to the application itself as a
                            // pass-through argument.
                            v_ptargs.add((new StringBuilder()).append("\"-current_customer_environment=").append(curEnv).append("\"").toString());
                            break;
                        } else
                        {
                            // A listed and selected environment without a location preference
                            // aborts the launch before anything is started.
                            throw new TCException((new StringBuilder()).append("The NXLocation preference is not set for environment :").append(curEnv).toString());
                        }
                    }
                }

            }
        }
        // Matching works as it does for environments, but an unset or unmatched application adds
        // nothing and is not an error.
        String applications[] = prefService.getStringValues("TC_NX_Applications");
        if(applications != null)
        {
            if(applications.length > 0)
            {
                String curApp = prefService.getStringValue("TC_NX_Current_Application");
                if(curApp != null && !curApp.isEmpty())
                {
                    for(int ii = 0; ii < applications.length; ii++)
                        if(applications[ii].equals(curApp))
                        {
                            v_ptargs.add((new StringBuilder()).append("\"-current_customer_application=").append(curApp).append("\"").toString());
                            break;
                        }

                }
            }
        }
        String lang = null;
        String locale = session.getCredentials().getLocaleIdentifier();
        // The locale is passed unquoted; for example, locale en_US gives -nl=en_US.
        lang = (new StringBuilder()).append("-nl=").append(locale).toString();
        v_opts.add(lang);
        // With the HTTP flag the launch is marked 4-tier and gets web-service and SOA URLs, the
        // session cookie and a VM identifier. With CORBA it is marked 2-tier and gets an IIOP
        // address and IOR files.
        if(interop_session.usePDIHttp())
        {
            firstTimeOption = "4-tier";
            String rstub = null;
            String StubSuffix = "/aiws/aiwebservice";
            String soaURLSuffix = prefService.getString(0, "WEB_default_site_deployed_app_name").trim();
            String host = ((TcServiceGatewayWebServiceConnection)session.getServerConnection()).getHost();
            if(host != null)
            {
                // A trailing separator is removed first, so the cut below drops the last path
                // segment of host rather than only the separator.
                if(host.endsWith("/"))
                    host = host.substring(0, host.lastIndexOf(47));
                String hostPrefix = host.substring(0, host.lastIndexOf(47) + 1);
                rstub = (new StringBuilder()).append(hostPrefix).append(soaURLSuffix).append(StubSuffix).toString();
                v_opts.add((new StringBuilder()).append("-http_url=").append(rstub).toString());
                String soaURL = (new StringBuilder()).append(hostPrefix).append(soaURLSuffix).toString();
                v_opts.add((new StringBuilder()).append("-soa_url=").append(soaURL).toString());
            } else
            {
                // Without a host no URL options are added and the launch is marked 2-tier, but the
                // cookie and VM identifier are still passed.
                firstTimeOption = "2-tier";
            }
            String cookie = TCUtilities.getSessionCookie(session);
            v_opts.add((new StringBuilder()).append("-http_cookie=").append(cookie).toString());
            String vmid = null;
            try
            {
                // If fetching the SOA connection's discriminator is canceled, the session's VMID
                // is sent instead.
                vmid = session.getSoaConnection().getDiscriminator();
            }
            catch(CanceledOperationException coe)
            {
                vmid = session.getVMID().toString();
            }
            v_opts.add((new StringBuilder()).append("-http_vmid=").append(vmid).toString());
        } else
        if(interop_session.usePDICorba())
        {
            String soaurl = null;
            firstTimeOption = "2-tier";
            if(session.getServerConnection() instanceof TcServiceGatewayCorbaConnection)
            {
                TcServiceGatewayCorbaConnection corbaGatewayConnection = (TcServiceGatewayCorbaConnection)session.getServerConnection();
                // IIOP address in the form corbaloc:iiop:host:port/markerServerName, taken from
                // the CORBA gateway connection.
                soaurl = (new StringBuilder()).append("corbaloc:iiop:").append(corbaGatewayConnection.getHost()).append(":").append(corbaGatewayConnection.getPort()).append("/").append(corbaGatewayConnection.getMarkerServerName()).toString();
            } else
            {
                // Fallback address used when the server connection is not a CORBA gateway
                // connection; the debug log records that the default was used.
                soaurl = "corbaloc:iiop:localhost:9999/localserver";
                Debug.println("interop_debug", "Unable to cast connection to TcServiceGatewayCorbaConnection, using default values for SOA iiop string");
            }
            Debug.println("interop_debug", (new StringBuilder()).append("SOA iiop string = ").append(soaurl).toString());
            v_opts.add((new StringBuilder()).append("\"-soa_iiop_string=").append(soaurl).append("\"").toString());
            Debug.println("interop_debug", "\tTrying to get the PDI server IOR...");
            // The PDI server IOR is written to a temporary file deleted when the JVM exits; only
            // the file path goes on the command line, and an empty IOR adds nothing.
            String ior = session.getPDIServerIOR();
            if(ior != null && ior.length() > 0)
            {
                File ifn = getTemporaryFile(2);
                ifn.deleteOnExit();
                PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(ifn)));
                String ifns = ifn.getAbsolutePath();
                Debug.println("interop_warn", (new StringBuilder()).append("\t===> ior file name:  ").append(ifns).toString());
                writer.println(ior);
                writer.close();
                v_opts.add((new StringBuilder()).append("\"-corba_ior_file=").append(ifns).append("\"").toString());
            }
            Debug.println("interop_debug", "\tTrying to get the PDI server IOR...");
            // The Teamcenter server IOR is handled the same way, in its own temporary file, under
            // a separate option name.
            ior = session.getTcServerIOR();
            if(ior != null && ior.length() > 0)
            {
                File ifn = getTemporaryFile(2);
                ifn.deleteOnExit();
                PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(ifn)));
                String ifns = ifn.getAbsolutePath();
                Debug.println("interop_warn", (new StringBuilder()).append("\t===> ior file name:  ").append(ifns).toString());
                writer.println(ior);
                writer.close();
                v_opts.add((new StringBuilder()).append("\"-corba_soa_ior_file=").append(ifns).append("\"").toString());
            }
        }
        String ssoLoginURL = session.getSSOLoginURL();
        String ssoAppID = session.getSSOAppID();
        // SSO options are added only when both the login URL and the application ID are non-empty.
        if(ssoLoginURL != null && ssoLoginURL.length() > 0 && ssoAppID != null && ssoAppID.length() > 0)
        {
            Debug.println("interop_debug", (new StringBuilder()).append("TC_SSO_LOGIN_URL=").append(ssoLoginURL).toString());
            Debug.println("interop_debug", (new StringBuilder()).append("TC_SSO_APP_ID=").append(ssoAppID).toString());
            v_opts.add((new StringBuilder()).append("\"-sso_login_url=").append(ssoLoginURL).append("\"").toString());
            v_opts.add((new StringBuilder()).append("\"-sso_app_id=").append(ssoAppID).append("\"").toString());
        }
        if(session.getServerConnection() instanceof TcServiceGatewayWebServiceConnection)
        {
            TcServiceGatewayWebServiceConnection webGatewayConnection = (TcServiceGatewayWebServiceConnection)session.getServerConnection();
            // For the tccs transport the whole option is quoted, and the connection name inside it
            // is wrapped in backslash-escaped quotes.
            if(webGatewayConnection.getProtocol() != null && webGatewayConnection.getProtocol().equals("tccs"))
                v_opts.add((new StringBuilder()).append("\"-tccs_env_name=\\\"").append(webGatewayConnection.getName()).append("\\\"\"").toString());
        }
        String role = interop_session.getRole();
        if(role != null && role.length() > 0)
            v_opts.add((new StringBuilder()).append("\"-role=").append(role).append("\"").toString());
        // The interop session may append its own options here, before the generator runs, so they
        // come before any options the generator adds.
        interop_session.addAdditionalOptsArguments(v_opts);
        Vector v = new Vector();
        int idt = interop_session.getInteropDataType();
        if(generator != null)
        {
            // Type 6 passes the generated text as it is. Type 1 wraps it in quotes; if generation
            // fails, type 1 shows an error box and continues without a data object.
            if(idt == 6)
            {
                Debug.println("interop_debug", "\tTrying to generate vvi file...");
                clistring = generator.generateInteropData(service, idt).toString();
                if(clistring != null && clistring.length() > 0)
                    exportObject = clistring;
            } else
            if(idt == 1)
            {
                StringBuilder bookmarkdata = null;
                clistring = null;
                StringBuilder clistringBuffer = null;
                try
                {
                    Debug.println("interop_debug", "\tTrying to generate bookmark...");
                    clistringBuffer = generator.generateInteropData(service, idt);
                    clistring = clistringBuffer.toString();
                }
                catch(Exception e)
                {
                    Debug.println("interop_warn", "ERROR: Failed to generate bookmark.");
                    Debug.printStackTrace("interop_warn", e);
                    bookmarkdata = null;
                    MessageBox.post(appReg.getString("bkmgenFailed.MESSAGE", "The server failed to generate the bookmark file"), e, appReg.getString("bkmgenFailed.TITLE", "No Bookmark File"), 1);
                }
                if(Debug.isOn("interop_debug"))
                    Debug.println("interop_debug", (new StringBuilder()).append("\tBookmark:\n").append(bookmarkdata != null ? bookmarkdata.toString() : "null").toString());
                if(clistring != null && clistring.length() > 0)
                    exportObject = (new StringBuilder()).append("\"").append(clistring).append("\"").toString();
            }
        }
        // The option adder runs after data generation but before the lists are copied into v, so
        // its additions to v_opts and v_ptargs reach the command line.
        if(generator instanceof InterfaceInteropOptionAdder)
        {
            InterfaceInteropOptionAdder optionAdder = (InterfaceInteropOptionAdder)generator;
            optionAdder.addOptions(service, v_opts, v_ptargs);
        }
        if(exportObject != null)
            v.add(exportObject);
        // Argument order for type 1: the data object, then -passthrough with its arguments, then
        // -opts with its options, then the tier marker. Each marker appears only when its list is
        // non-empty.
        if(idt == 1)
        {
            if(!v_ptargs.isEmpty())
            {
                v.add("-passthrough");
                v.addAll(v_ptargs);
            }
            if(!v_opts.isEmpty())
            {
                v.add("-opts");
                v.addAll(v_opts);
            }
        }
        if(idt == 1)
            v.add(firstTimeOption);
        String commandline[] = new String[v.size()];
        v.toArray(commandline);
        if(Debug.isOn("interop_debug"))
        {
            Debug.println("interop_debug", " Commandline: \n");
            for(int arg = 0; arg < commandline.length; arg++)
            {
                // keep the session cookie out of the log
                String logged = commandline[arg];
                if(logged != null && logged.startsWith("-http_cookie="))
                    logged = "-http_cookie=****";
                Debug.println("interop_debug", (new StringBuilder()).append("Argument #").append(arg).append(": ").append(logged).toString());
            }

        }
        Debug.println("interop_debug", "\tStarting application...");
        startApplication(commandline);
        Debug.println("interop_debug", (new StringBuilder()).append("< ").append(this.getClass().getName()).append(":performAction(data)").toString());
    }
    /**
     * Registry for this class, used for the bookmark failure texts; the second argument of each
     * lookup is the fallback text.
     */
    Registry appReg = Registry.getRegistry(this);
    private static final String TCCS_TRANSPORT = "tccs";



}
