/*
 * Builds a short command line for launching the UG application and starts it through the inherited
 * startApplication. performAction refuses to start while a launch is already in progress. It then
 * asks the generator for a retrieval string and passes at most two quoted arguments, the role and
 * the retrieve string, in that order.
 */
package com.teamcenter.rac.interop;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCInteropService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class controls the behavior of the <code>InteropWriter</code> for the UG client.
 */
public class TCInteropWriterUG15 extends InteropWriter
{

    /**
     * Creates a TCInteropWriterUG15 for a specified <code>InteropSession</code>. The <code>InteropSession</code> is used to retrieve information required to start the application coupled to the UG
     * interoperability client.
     *
     * @param session The <code>InteropSession</code> which is to be coupled to the <code>TCInteropWriterUG15</code>.
     */
    public TCInteropWriterUG15(InteropSession session)
    {
        super(session);
    }

    /**
     * Nothing is held between calls, so there is nothing to release.
     */
    public final void close() throws TCException
    {

    }

    /**
     * With a null generator no data is generated, so only the role, if set, is passed.
     */
    public synchronized void performAction(InterfaceInteropDataGenerator generator) throws TCException, IOException
    {
        Debug.println("interop_debug", "> " + this.getClass().getName() + ":performAction(data)");
        Registry appReg = Registry.getRegistry(this);
        // Only one launch at a time: while one is in progress this throws a TCException carrying
        // the registry message instead of starting another.
        if(inProgress())
        {
            String message = appReg.getString("noMoreSessions.MESSAGE");
            Debug.println("interop_warn", message);
            throw new TCException(message);
        }
        Vector v = new Vector();
        StringBuilder clistring = null;
        if(generator != null)
        {
            TCSession session = interop_session.getInteropSessionManager().getTCSession();
            TCInteropService service = session.getInteropService();
            int idt = interop_session.getInteropDataType();
            try
            {
                Debug.println("interop_debug", "\tTrying to generate CLI string...");
                clistring = generator.generateInteropData(service, idt);
            }
            catch(Exception e)
            {
                Debug.println("interop_warn", "ERROR: Failed to get clistring");
                Debug.printStackTrace("interop_warn", e);
                // Any generation failure is wrapped in a TCException and stops the launch before
                // anything starts.
                throw new TCException(e);
            }
            Debug.println("interop_debug", (new StringBuilder()).append("\tClistring:").append(clistring.toString()).toString());
        }
        String role = interop_session.getRole();
        if(role != null && role.length() > 0)
            v.addElement((new StringBuilder()).append("\"-role=").append(role).append("\"").toString());
        // Example: role designer and string abc give "-role=designer" then "-retrieve=abc". An
        // empty string adds no retrieve argument.
        if(clistring != null && clistring.toString().length() > 0)
            v.addElement((new StringBuilder()).append("\"-retrieve=").append(clistring.toString()).append("\"").toString());
        String result[] = new String[v.size()];
        int i = 0;
        // The vector is copied in order into a string array, because startApplication takes the
        // arguments as an array.
        for(Enumeration e = v.elements(); e.hasMoreElements();)
        {
            result[i] = (String)e.nextElement();
            i++;
        }

        if(Debug.isOn("interop_debug"))
        {
            Debug.println("interop_debug", " Commandline: \n");
            for(int arg = 0; arg < result.length; arg++)
                Debug.println("interop_debug", (new StringBuilder()).append("Argument #").append(arg).append(": ").append(result[arg]).toString());

        }
        Debug.println("interop_debug", "\tStarting application...");
        startApplication(result);
        Debug.println("interop_debug", (new StringBuilder()).append("< ").append(this.getClass().getName()).append(":performAction(data)").toString());
    }
}
