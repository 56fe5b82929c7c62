package com.teamcenter.rac.officeliveservices;

import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;

public class SocketService
{
	private static final Logger logger = Logger.getLogger(SocketService.class);
    private static Thread servetSocketThread;
    private static final int CLIENT_SOCKET_TIMEOUT = 10000; // 10 seconds
    private static final String SOCKET_START= "Socket_Port_Range_Start";
    private static final String SOCKET_END = "Socket_Port_Range_Stop";
    Command inputcommand = null;
    TCSession session = null;
    ServiceProtocol serProtocol = null;
    private static int port = -1;
    private static volatile boolean serverSocketFailed = false;

    public SocketService(TCSession session)
    {
        if(session != null)
            this.session = session;
        
        if (servetSocketThread == null)
        {
            servetSocketThread = new Thread(new ServerSocketThread());
            servetSocketThread.start();
        }
    }
    
    public int getPort()
    {
        return port;
    }
    
    private ServerSocket startServerSocket() {
        ServerSocket returnSocket = null; 

        try
        {
            //Parse preferences
            final TCPreferenceService preferences = session.getPreferenceService();
            final String socket_start = preferences.getString(0, SOCKET_START);
            final String socket_end = preferences.getString(0, SOCKET_END);
                        
            //create iterator and initialize to the first socket
            int socketIterator = Integer.parseInt(socket_start);
            //Find the next available port
            while (socketIterator < Integer.parseInt(socket_end))
            {
                try
                {
                    returnSocket = new ServerSocket(socketIterator, 50, InetAddress.getLoopbackAddress());
                    port = socketIterator;
                    System.setProperty("port",Integer.toString(port));
                    break;
                }
                catch(Exception e)
                {
                    returnSocket = null;
                    socketIterator++;
                }
            }
        }
        catch(Exception ex)
        {
			logger.error(ex.getClass().getName(),ex);
        }
        
        // If no port could be opened, mark the server socket as failed
        if(returnSocket == null)
        {
            serverSocketFailed = true;
        }
        
        return returnSocket;
    }

    public String getHostName()
    {
        String hostName = null;
        InetAddress localaddr = null;
        try 
        {
            localaddr = InetAddress.getLocalHost();
            hostName = localaddr.getHostName();
        } 
        catch (UnknownHostException e) 
        {
			logger.error(e.getClass().getName(),e);
        }
        return hostName;
    }
    
    public boolean serverSocketFailed()
    {
        return serverSocketFailed;
    }
    
    class ServerSocketThread implements Runnable
    {
        @Override
        public void run()
        {
            String strch = new String(new char[]{'\u0004'});
            try
            {

                ServerSocket serverSocket = startServerSocket();
                if(serverSocket != null)
                {
                    while(true)
                    {
                        Socket sock = serverSocket.accept();
                        sock.setSoTimeout(CLIENT_SOCKET_TIMEOUT);
                        final OutputStream out = sock.getOutputStream();
                        final BufferedInputStream in = new BufferedInputStream(sock.getInputStream());
                        final ByteArrayOutputStream os = new ByteArrayOutputStream();
                        final ServiceProtocol clientProtocol = new ServiceProtocol();
                        clientProtocol.setSession(session);
                        serProtocol = clientProtocol;
                                            
                        //Start a new thread to handle the server connection
                        final Socket finalSocket = sock;
                        final int MAX_WAIT = 60000; //Total time the socket can be idle (in milliseconds) until it is timed out.                
                        new Thread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                try
                                {
                                    int totalIdle = 0;
                                    while(totalIdle < MAX_WAIT)
                                    {
                                        String line = "";
                                        os.reset();
                                        //Read in data from the socket until an end of transmission byte is found.
                                        int maxWait = 0;
                                        while(maxWait < CLIENT_SOCKET_TIMEOUT)
                                        {
                                            if (in.available()>0)
                                            {
                                                maxWait = 0;
                                                byte[] rawByte = new byte[in.available()];
                                                int read = in.read(rawByte);
                                                if(rawByte[read-1] != (byte) 4)
                                                {
                                                    line += new String(rawByte,0 , read ,"UTF-8");
                                                    os.write(rawByte, 0, read);
                                                }
                                                else
                                                {
                                                    line += new String(rawByte,0 , read-1 ,"UTF-8");
                                                    os.write(rawByte, 0, read-1);
                                                    break;
                                                }
                                            }
                                            else
                                            {
                                                Thread.sleep(250);
                                                maxWait += 250;
                                            }
                                        }
                                        if(line == null || line.length() < 1)
                                        {
                                            Thread.sleep(333);
                                            totalIdle+=333 + maxWait;
                                            continue;
                                        }
                                        else
                                        {
                                            totalIdle = 0;
                                        }

                                        if(line.endsWith("\n"))
                                        {
                                            line = line.substring(0, line.length()-1);
                                        }
                                        if(line.endsWith("\r"))
                                        {
                                            line = line.substring(0, line.length()-1);
                                        }
                                        if(line.length() > 0)
                                        {
                                            String proc = "";
                                            if(line.startsWith("test"))
                                            {
                                                proc = "ok";
                                            }
                                            else if(line.startsWith("bye"))
                                            {
                                                //Exit.
                                                break;
                                            }
                                            else if(line.startsWith("tc_socket_disconnect") || line.startsWith("tc_workbook_close"))
                                            {
                                                //Remove the client event handlers when a disconnect message is received
                                                ClientEventHandler.removeTcSessionEventHandler(false);
                                                proc = "ok";
                                            }
                                            else
                                            {
                                                Command inputcommand = XMLProcessor.parse(os.toByteArray());
                                                proc = clientProtocol.processInput(inputcommand);
                                                if (proc.startsWith("Bye"))
                                                {
                                                    //Exit
                                                    break;
                                                }
                                            }
                                            String returnData = proc + strch;
                                            int iL = 0;
                                            int lS = 1024;
                                            String subData = null;
                                            while(iL < returnData.length())
                                            {
                                                if(returnData.length() < (iL + lS))
                                                {
                                                    subData = returnData.substring(iL);
                                                }
                                                else
                                                {
                                                    subData = returnData.substring(iL, iL + lS);
                                                }
                                                out.write(subData.getBytes("UTF-8"));
                                                out.flush();
                                                iL = iL + lS;
                                            }
                                            if(returnData.equalsIgnoreCase("bye" + strch))
                                            {
                                                break;
                                            }
                                        }
                                    }
                                }
                                catch (Exception ex)
                                {
                                    ex.printStackTrace();
                                    if("Incorrect Protocol".equals(ex.getMessage()))
                                    {
                                    }
                                    try
                                    {
                                        String errMsg = "Error" + strch;
                                        out.write(errMsg.getBytes());
                                    }
                                    catch(Exception errorEx) {}
                                }
                                finally
                                {
                                    try
                                    {
                                        out.close();
                                    }
                                    catch(Exception e) {}
                                    try
                                    {
                                        in.close();
                                    }
                                    catch(Exception e) {}
                                    try
                                    {
                                        os.close();
                                    }
                                    catch(Exception e) {}
                                    try
                                    {
                                        finalSocket.close();
                                    }
                                    catch(Exception e){}
                                }
                            }
                        }).start();
                    }
                    
                }
            }
            catch (Exception e)
            {
            }
        }
    }
}
