/*
 * Runs a localhost TCP listener as an Eclipse background job so that other processes can hand
 * command lines to the AIFPortal. startListening sets the listening flag and schedules run. run
 * binds the configured port, or any free port if that bind fails, and publishes the bound port
 * through the static getPort. It then hands each accepted socket to its own AIFServerThread job.
 * Each connection job reads lines and schedules a separate job for every PROCESS_COMMAND_LINE
 * command, and answers a few HTTP POST forms with a short reply before closing. stopListening,
 * which canceling also calls, clears the flag and closes the server socket so the accept loop
 * ends.
 */
package com.teamcenter.rac.aif;

import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.pjl.PJLToIgnore;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * A AIFServer is a TCP server that runs on the client machine and allows other applications to
 * send commands to AIF.
 *
 * <p>
 * The port is read from the registry entry <b>AIFPortNumber</b> and defaults to 2377. If that port
 * cannot be used, any free port is taken instead.
 *
 * <p>
 * It expects input lines of the form
 *
 * <pre>
 * PROCESS_COMMAND_LINE
 * command_line
 * END_TRANSMISSION
 * </pre>
 *
 * The <q>command_line</q> is passed to
 * {@link com.teamcenter.rac.aif.AIFPortal#processCommandLine(String) Portal.processCommandLine(String)}.<br>
 * The AIFServer will accept any number of <q>PROCESS_COMMAND_LINE <q>command</q>
 * END_TRANSMISSION</q> sequences on the socket, one after another, while it is running. Thus a
 * client that implements the protocol correctly as described above should open a socket to send
 * each command_line and close the socket after it has sent END_TRANSMISSION.
 */
@PJLToIgnore
public class AIFServer extends Job implements InterfaceAIFServer
{

    private static final Logger logger = Logger.getLogger(AIFServer.class);
    private final AIFPortal m_aif;
    public static final int AIF_PORT_DEFAULT = 2377;
    public static final String PROCESS_COMMAND_LINE = "PROCESS_COMMAND_LINE";
    public static final String END_TRANSMISSION = "END_TRANSMISSION";
    /**
     * Volatile because stopListening runs on a different thread from run's accept loop, and that
     * loop re-reads the flag after each accepted connection.
     */
    private volatile boolean m_listening = false;
    public static final int INVALID_PORT = -1;
    /**
     * Static so getPort works without an instance; it holds the bound port while run is active and
     * INVALID_PORT otherwise.
     */
    private static int portNumber = INVALID_PORT;
    /**
     * Set by run and cleared by stopListening or by run's finally block; each of those copies it
     * to a local first, so a concurrent clear cannot happen between the null check and close.
     */
    private volatile ServerSocket m_aifServerSocket;

    /**
     * Construct a new AIFServer with the given AIFPortal. You must call {@link #startListening() }
     * to begin listening.
     */
    public AIFServer(AIFPortal aif)
    {
        super(AIFServer.class.getSimpleName());
        m_aif = aif;
        // A system job is kept out of the progress UI.
        setSystem(true);
    }

    public void processCommandLine(String command) throws Exception
    {
        m_aif.processCommandLine(command);
    }

    public boolean isListening()
    {
        return m_listening;
    }

    /**
     * Starts listening by scheduling this job, unless it is already listening.
     */
    public void startListening()
    {
        // Setting the flag before schedule stops a second call from scheduling the job twice, and
        // makes sure run's loop starts with the flag true.
        if (!m_listening)
        {
            m_listening = true;
            schedule();
        }
    }

    /**
     * Terminates the process of listening. Run in canceling.
     */
    public void stopListening()
    {
        if (m_listening)
        {
            m_listening = false;
            // Nulling the field before closing means run's finally block finds null and does not
            // close the socket again. Closing it makes a blocked accept throw, and because the
            // flag is already false, run's catch logs nothing.
            ServerSocket serverSocket = m_aifServerSocket;
            m_aifServerSocket = null;
            if (serverSocket != null)
            {
                try
                {
                    serverSocket.close();
                }
                catch (IOException e)
                {
                    logger.error(e.getClass().getName(), e);
                }
            }
            // make some dummy call, send an empty parameter will result in nothing
            // this is a workaround to quit the end of the while(m_listening) loop
            new AIFClient().talk(new String[]
            { "" });
        }
    }

    public static String getHost()
    {
        return "localhost";
    }

    public static int getPort()
    {
        return portNumber;
    }

    /**
     * Sets the AIF server port number.
     */
    private static void setPort(int portNumber)
    {
        AIFServer.portNumber = portNumber;

        if (logger.isDebugEnabled())
        {
            logger.debug("Using port number : " + AIFServer.portNumber);
        }
    }

    /**
     * Unsets the port number.
     */
    private static void unsetPort()
    {
        AIFServer.portNumber = INVALID_PORT;
    }

    @Override
    protected IStatus run(IProgressMonitor monitor)
    {

        // The registry can override the port; AIF_PORT_DEFAULT is passed as the fallback value.
        int port = m_aif.getRegistry().getInt("AIFPortNumber", AIF_PORT_DEFAULT);

        try
        {
            // Binding to the localhost name accepts connections from this machine only; 50 is the
            // backlog of pending connections.
            m_aifServerSocket = new ServerSocket(port, 50, InetAddress.getByName(getHost()));
            // Stores the port actually bound, which differs from the requested one when port 0 is
            // used below.
            setPort(m_aifServerSocket.getLocalPort());
            while (m_listening)
            {
                // Each connection gets its own job, so a slow client does not hold up further
                // accepts.
                new AIFServerThread(m_aifServerSocket.accept()).schedule();
            }
        }
        catch (IOException e)
        {
            // A null field here means the ServerSocket constructor threw, so the configured port
            // could not be bound. A non-null field means accept failed after binding, and that is
            // only logged while the server is still meant to be listening.
            if (m_listening && m_aifServerSocket == null)
            {
                try
                {
                    // if port number specified cannot be used then we will try to get an available port number.
                    m_aifServerSocket = new ServerSocket(0, 50, InetAddress.getByName(getHost()));
                    // Port 0 asks the system for any free port; for example, if 2377 is taken, the
                    // port actually bound is published here instead.
                    setPort(m_aifServerSocket.getLocalPort());

                    while (m_listening)
                    {
                        new AIFServerThread(m_aifServerSocket.accept()).schedule();
                    }
                }
                catch (IOException e1)
                {
                    logger.error(e1.getClass().getName(), e1);
                }
            }
            else if (m_listening)
            {
                logger.error(e.getClass().getName(), e);
            }
        }
        finally
        {
            // Resetting to INVALID_PORT lets getPort callers see that no server is bound any more.
            unsetPort();
            ServerSocket serverSocket = m_aifServerSocket;
            m_aifServerSocket = null;
            if (serverSocket != null)
            {
                try
                {
                    serverSocket.close();
                }
                catch (IOException e)
                {
                    logger.error(e.getClass().getName(), e);
                }
            }
        }

        return monitor.isCanceled() ? Status.CANCEL_STATUS : Status.OK_STATUS;
    }

    @Override
    protected void canceling()
    {
        // Stops the accept loop first, because cancelling the job alone does not unblock a waiting
        // accept.
        stopListening();
        super.canceling();
    }

    @PJLToIgnore
    public class AIFServerThread extends Job
    {
        private Socket m_socket;

        public AIFServerThread(Socket socket)
        {
            // Putting the socket's text form in the name tells the per-connection jobs apart.
            super(AIFServerThread.class.getSimpleName() + "_" + socket);
            m_socket = socket;
            setSystem(true);

        }

        @Override
        protected IStatus run(IProgressMonitor monitor)
        {
            BufferedReader in = null;
            try
            {
                in = new BufferedReader(new InputStreamReader(m_socket.getInputStream()));
                String inputLine;

                // A null line means the peer closed its side. Lines that match none of the
                // branches below are skipped and reading continues.
                while ((inputLine = in.readLine()) != null)
                {
                    if (monitor.isCanceled())
                    {
                        break;
                    }
                    if (Debug.isOn("proxylink"))
                    {
                        logger.info("\n==========================================\n"
                                + "AIF Server received the following message:\n"
                                + "==========================================\n" + inputLine);
                    }

                    // The command is exactly the next line; a connection that ends right after the
                    // marker is dropped without running anything.
                    if (inputLine.equals(PROCESS_COMMAND_LINE))
                    {
                        String command = in.readLine();
                        if (command == null)
                        {
                            break;
                        }
                        // The command runs in its own job so this reader keeps consuming lines.
                        // Nothing here orders several commands from one connection relative to
                        // each other.
                        Job job = new Job(command)
                        {
                            @Override
                            protected IStatus run(IProgressMonitor monitor)
                            {
                                try
                                {
                                    processCommandLine(command);
                                }
                                catch (Exception e)
                                {
                                    // Failures are logged and the job still returns OK, so a bad
                                    // command never shows up as a failed job.
                                    logger.error(e.getClass().getName(), e);
                                }
                                return Status.OK_STATUS;
                            }
                        };
                        job.setSystem(true);
                        job.schedule();
                    }
                    else if (inputLine.equals(END_TRANSMISSION))
                    {
                        // Ends this connection; the finally block closes the socket.
                        break;
                    }
                    else if (inputLine.startsWith("POST old"))
                    {
                        String crlf = "\r\n";
                        String lenHeader = "Content-Length: ";
                        try
                        {
                            // The pause gives the rest of the request time to arrive, because the
                            // single read below takes only what is available at that moment, up to
                            // 4096 chars.
                            Thread.sleep(100);
                        }
                        catch (Exception e)
                        {
                        }

                        char[] buf = new char[4096];
                        int n = in.read(buf);

                        // Math.max turns the end-of-stream result of -1 into an empty string.
                        String s = new String(buf, 0, Math.max(n, 0));
                        String value = "";
                        try
                        {
                            // For a buffer holding "Content-Length: 7\r\n\r\na=1&b=2", len is 7
                            // and valIdx points just past the blank line, so value is "a=1&b=2".
                            // The min clamps value to what was actually read, and a parse error
                            // lands in the catch with value left empty.
                            int lenIdx = s.indexOf(lenHeader);
                            int endLenIdx = s.indexOf(crlf, lenIdx);
                            int len = Integer.parseInt(s.substring(lenIdx + lenHeader.length(), endLenIdx).trim());
                            int valIdx = s.indexOf(crlf + crlf) + crlf.length() * 2;
                            value = s.substring(valIdx, Math.min(valIdx + len, s.length()));
                        }
                        catch (RuntimeException e)
                        {
                            logger.error("caught an exception", e);
                        }

                        logger.info(inputLine + "\n" + value);

                        try
                        {
                            // Each &-separated pair is logged with its value URL-decoded, so
                            // "b=x%20y" logs b and "x y". A pair without '=' makes substring
                            // throw, which ends the loop through the catch.
                            StringTokenizer st = new StringTokenizer(value, "&");
                            while (st.hasMoreTokens())
                            {
                                // split the token
                                String tmp = st.nextToken();
                                int idx = tmp.indexOf("=");
                                String key = tmp.substring(0, idx);
                                String val = tmp.substring(idx + 1);
                                logger.info(key + "\t" + URLDecoder.decode(val, "UTF-8"));
                            }
                        }
                        catch (Exception e)
                        {
                            logger.error("caught an exception", e);
                        }

                        // The reply is written and the stream closed before the loop exits;
                        // writeBytes sends only the low byte of each char, which covers these
                        // ASCII lines.
                        DataOutputStream out = new DataOutputStream(m_socket.getOutputStream());

                        out.writeBytes("HTTP/1.1 301 Found" + crlf);
                        out.writeBytes("Content-type: text/html" + crlf);
                        out.writeBytes("Location:  http://www.usc.edu");
                        // The blank line ends the headers, so the text written after it forms the
                        // body.
                        out.writeBytes(crlf + crlf);

                        String response = "My response to the HTTP POST call.";
                        out.writeBytes(response);
                        out.close();

                        // return after a 301 redirect. The browser will continue with the redirect
                        break;
                    }
                    else if (inputLine.startsWith("POST / HTTP"))
                    {
                        char[] buf = new char[4096];
                        String crlf = "\r\n";
                        try
                        {
                            Thread.sleep(100);
                        }
                        catch (Exception e)
                        {
                        }
                        // The request body is read only to drain it; its content is not used.
                        in.read(buf);

                        // The redirect target comes from the registry key ExtLinkEngRedirectUrl,
                        // so the HTTP client is sent to that address.
                        String ExtLinkEngRedirectUrl = m_aif.getRegistry().getString("ExtLinkEngRedirectUrl");
                        DataOutputStream out = new DataOutputStream(m_socket.getOutputStream());

                        out.writeBytes("HTTP/1.1 302 Found" + crlf);
                        out.writeBytes("Content-type: text/html" + crlf);
                        out.writeBytes("Location: " + ExtLinkEngRedirectUrl);
                        out.writeBytes(crlf + crlf);
                        out.close();
                        break;
                    }
                    else if (inputLine.startsWith("POST") && inputLine.indexOf("WOLF") > 0)
                    {
                        // A POST line containing WOLF gets a minimal status-line reply, and then
                        // the connection is closed.
                        DataOutputStream out = new DataOutputStream(m_socket.getOutputStream());

                        out.writeBytes("HTTP/1.1 0 \r\n");
                        out.writeBytes("Content-type: text/html\r\n");
                        out.writeBytes("Location:  \r\n\r\n");
                        out.close();
                        break;
                    }
                    else if (inputLine.matches("\\S+ \\S+ HTTP/.*"))
                    {
                        // Any other HTTP request (a browser page's) ends here: command lines come only from
                        // AIFClient, which never sends HTTP.
                        break;
                    }
                }

            }
            catch (IOException e)
            {
                logger.error("IOException in attempting to close the AIF Socket!", e);
            }
            finally
            {
                // Closing the socket also closes its input stream; in.close then releases the
                // reader.
                try
                {
                    if (m_socket != null)
                    {
                        m_socket.close();
                    }
                    if (in != null)
                    {
                        in.close();
                    }
                }
                catch (IOException e)
                {
                    Logger.getLogger(AIFServerThread.class).error(e.getLocalizedMessage(), e);
                }
            }
            return monitor.isCanceled() ? Status.CANCEL_STATUS : Status.OK_STATUS;
        }

    }
}
