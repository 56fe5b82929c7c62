package com.teamcenter.rac.aif;

import com.teamcenter.rac.util.log.Debug;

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
 * The default AIF Server
 * executes operations on demand from an external application.
 *
 */
public class AIFServer extends Job implements InterfaceAIFServer
{
  /**
   * Log4j logging
   */
  private static final Logger logger = Logger.getLogger( AIFServer.class );

  /**
   * A reference to the AIF that has constructed this server
   */
  final private AIFPortal m_aif;

  /**
   * The default AIF port number
   */
  public static final int AIF_PORT_DEFAULT = 2377;

  /**
   * This constant represents a request to execute a command line command
   * on the AIF.
   */
  public static final String PROCESS_COMMAND_LINE = "PROCESS_COMMAND_LINE";

  /**
   * This constant represents the end of a transmission from the client
   * to this server.
   */
  public static final String END_TRANSMISSION = "END_TRANSMISSION";

  /**
   * Initially, or if the server is stopped the isListening method
   * will return false.
   */
  private boolean m_listening = false;

  /**
   * This "port" may not be used.
   */
  public static final int INVALID_PORT = -1;

  /**
   * Track the port here for information only.
   */
  private static int portNumber = INVALID_PORT;

  /**
   * Save the server socket here.
   */
  private ServerSocket m_aifServerSocket;

  /**
   * You can create an instance of this class but it is not ready for use
   * until it is started.
   *
   * @param p_aif
   */
  public AIFServer( final AIFPortal p_aif )
  {
    super( AIFServer.class.getSimpleName( ) );
    m_aif = p_aif;
    setSystem( true );
  }

  @Override
  public void processCommandLine( final String p_commandLine ) throws Exception
  {
    m_aif.processCommandLine( p_commandLine );
  }

  public boolean isListening( )
  {
    return m_listening;
  }

  public void startListening( )
  {
    if( !m_listening )
    {
      m_listening = true;
      schedule( );
    }
  }

  public void stopListening( )
  {
    if( m_listening )
    {
      m_listening = false;
      if( m_aifServerSocket != null )
      {
        try
        {
          m_aifServerSocket.close( );
          m_aifServerSocket = null;
        }
        catch( final IOException e )
        {
          logger.error( e.getClass( ).getName( ), e );
        }
      }
      // Now send a message to this ... this causes the AIFServer
      // thread to exit.
      new AIFClient( ).talk( new String[]
      { "" } );
    }
  }

  public static String getHost( )
  {
    return "localhost";
  }

  public static int getPort( )
  {
    return portNumber;
  }

  private static void setPort( final int p_portNumber )
  {
    portNumber = p_portNumber;
    if( logger.isDebugEnabled( ) )
    {
      logger.debug( "Using port number : " + portNumber );
    }
  }

  private static void unsetPort( )
  {
    portNumber = INVALID_PORT;
  }

  protected IStatus run( final IProgressMonitor p_monitor )
  {
    final int port = m_aif.getRegistry( ).getInt( "AIFPortNumber", AIF_PORT_DEFAULT );

    try
    {
      m_aifServerSocket = new ServerSocket( port, 0, InetAddress.getByName( getHost( ) ) );
      setPort( m_aifServerSocket.getLocalPort( ) );

      while( m_listening )
      {
        new AIFServerThread( m_aifServerSocket.accept( ) ).schedule( );
      }
    }
    catch( final IOException e )
    {
      // If here, then try to use a random port number.
      if( m_listening )
      {
        try
        {
          m_aifServerSocket = new ServerSocket( 0, 0, InetAddress.getByName( getHost( ) ) );
          setPort( m_aifServerSocket.getLocalPort( ) );

          while( m_listening )
          {
            new AIFServerThread( m_aifServerSocket.accept( ) ).schedule( );
          }
        }
        catch( final IOException ee )
        {
          logger.error( ee.getClass( ).getName( ), ee );
        }
      }
    }
    finally
    {
      unsetPort( );

      if( m_aifServerSocket != null )
      {
        try
        {
          m_aifServerSocket.close( );
        }
        catch( final IOException e )
        {
          logger.error( e.getClass( ).getName( ), e );
        }
      }
    }

    return p_monitor.isCanceled( ) ? Status.CANCEL_STATUS : Status.OK_STATUS;
  }

  protected void canceling( )
  {
    stopListening( );
    super.canceling( );
  }

  /**
   * Handle a single user of the AIF Server
   */
  public class AIFServerThread extends Job
  {
    private Socket m_socket;

    public AIFServerThread( final Socket p_socket )
    {
      super( AIFServerThread.class.getSimpleName( ) + "_" + p_socket );
      m_socket = p_socket;
      setSystem( true );
    }

    protected IStatus run( final IProgressMonitor p_monitor )
    {
      try
      {
        final BufferedReader in = new BufferedReader( new InputStreamReader( m_socket.getInputStream( ) ) );
        String inputLine;

        while( ( inputLine = in.readLine( ) ) != null && !p_monitor.isCanceled( ) )
        {
          if( Debug.isOn( "proxylink" ) )
          {
            logger.info( "\n" + "==========================================\n" + "AIF Server received the following message:\n"
                            + "==========================================\n" + inputLine );
          }

          if( inputLine.equals( PROCESS_COMMAND_LINE ) )
          {
            final String commandLine = in.readLine( );
            final Job job = new Job( commandLine )
            {
              protected IStatus run( final IProgressMonitor p_monitor )
              {
                try
                {
                  processCommandLine( commandLine );
                }
                catch( final Exception e )
                {
                  logger.error( e.getClass( ).getName( ), e );
                }
                return Status.OK_STATUS;
              }
            };
            job.setSystem( true );
            job.schedule( );
          }
          else if( inputLine.equals( END_TRANSMISSION ) )
          {
            break;
          }
          else if( inputLine.startsWith( "POST old" ) )
          {
            final String crlf = "\r\n";
            String contentKey = "Content-Length: ";

            try
            {
              // sleep for a bit to let input fill
              Thread.sleep( 100 );
            }
            catch( final Exception e )
            {}
            final char[] buffer = new char[ 1024 * 4 ];
            in.read( buffer );

            String body = "";
            try
            {
              // find the size of the content
              final String content = new String( buffer );
              final int contentStart = content.indexOf( contentKey );
              final int contentEnd = content.indexOf( crlf, contentStart );
              final int length = Integer.parseInt( content.substring( contentStart + contentKey.length( ), contentEnd ) );

              // parse out the request body
              final int bodyStart = content.indexOf( crlf + crlf ) + 4;
              body = content.substring( bodyStart, bodyStart + length );
            }
            catch( final RuntimeException e )
            {
              logger.error( "caught an exception", e );
            }
            logger.info( inputLine + "\n" + body );

            // parse out the key-value pairs
            try
            {
              final StringTokenizer tokenizer = new StringTokenizer( body, "&" );
              while( tokenizer.hasMoreTokens( ) )
              {
                final String keyValuePair = tokenizer.nextToken( );
                final int equalPos = keyValuePair.indexOf( "=" );
                final String key = keyValuePair.substring( 0, equalPos );
                final String value = keyValuePair.substring( equalPos + 1 );

                logger.info( key + "\t" + URLDecoder.decode( value, "UTF-8" ) );
              }
            }
            catch( final Exception e )
            {
              logger.error( "caught an exception", e );
            }

            // answer with a redirect
            final DataOutputStream out = new DataOutputStream( m_socket.getOutputStream( ) );

            final String redirect = "http://www.usc.edu";
            out.writeBytes( "HTTP/1.1 301 Found" + crlf );
            out.writeBytes( "Content-type: text/html" + crlf );
            out.writeBytes( "Location:  " + redirect );
            out.writeBytes( crlf + crlf );
            out.writeBytes( "My response to the HTTP POST call." );

            out.close( );

            break;
          }
          else if( inputLine.startsWith( "POST / HTTP" ) )
          {
            char[] buffer = new char[ 1024 * 4 ];
            String crlf = "\r\n";

            try
            {
              // sleep for a bit to let input fill
              Thread.sleep( 100 );
            }
            catch( Exception e )
            {}
            // read and discard the content
            in.read( buffer );

            String url = m_aif.getRegistry( ).getString( "ExtLinkEngRedirectUrl" );

            // answer with the configured redirect URL
            DataOutputStream out = new DataOutputStream( m_socket.getOutputStream( ) );

            out.writeBytes( "HTTP/1.1 302 Found" + crlf );
            out.writeBytes( "Content-type: text/html" + crlf );
            out.writeBytes( "Location: " + url );
            out.writeBytes( crlf + crlf );

            out.close( );

            break;
          }
          else if( inputLine.startsWith( "POST" ) && inputLine.indexOf( "WOLF" ) > 0 )
          {
            DataOutputStream out = new DataOutputStream( m_socket.getOutputStream( ) );

            out.writeBytes( "HTTP/1.1 0 \r\n" );
            out.writeBytes( "Content-type: text/html\r\n" );
            out.writeBytes( "Location:  \r\n\r\n" );

            out.close( );

            break;
          }
          else if( inputLine.matches( "\\S+ \\S+ HTTP/.*" ) )
          {
            // Any other HTTP request (a browser page's) ends here: command lines come only from
            // AIFClient, which never sends HTTP.
            break;
          }
        }
        in.close( );
        m_socket.close( );
      }
      catch( final IOException e )
      {
        logger.error( "IOException in attempting to close the AIF Socket!", e );
      }
      finally
      {
        try
        {
          m_socket.close( );
        }
        catch( final IOException e )
        {
          logger.error( "IOException in attempting to close the AIF Socket!", e );
        }
      }

      return p_monitor.isCanceled( ) ? Status.CANCEL_STATUS : Status.OK_STATUS;
    }
  }
}
