/*
 * Builds the full argument list for a runner program and then runs it through the Shell base
 * class. Each setter stores one switch in params, replacing any earlier value and removing it when
 * given null, so a switch appears at most once. At run time the list is assembled in this order:
 * the runner command (split into program and -f= argument when present), -v when runner debugging
 * is on, each stored switch as key=value (or the bare -v), and then the non-empty parts of the
 * command given to the constructor.
 */
package com.teamcenter.rac.aif;

import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.Shell;
import com.teamcenter.rac.util.log.Debug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

public class AIFShell extends Shell
{
  /**
   * The command line action to file open
   */
  public static final String ACTION_OPEN = "O";

  /**
   * The command line action to file print
   */
  public static final String ACTION_PRINT = "P";

  /**
   * running parameters
   */
  protected final Map params = new HashMap( );

  /**
   * Original command to run (as opposed to parameters, preferences and so on
   */
  protected String runnerCommand;

  private static final String SWITCH_WINDOW = "-window";

  private static final String SWITCH_DIRECTORY = "-dir";

  private static final String SWITCH_MIME = "-mime";

  private static final String SWITCH_ACTION = "-action";

  private static final String SWITCH_VERBOSE = "-v";

  private static final String SWITCH_EXT = "-fileExt";

  private static final String SWITCH_BY = "-searchBy";

  private static final String SWITCH_APPLICATIONNAME = "-applicationName";

  private static final String SWITCH_TOOL = "-tool";

  private static final String SWITCH_VIEW_OR_EDIT = "-vieworedit";

  /**
   * @param p_commandLine
   */
  public AIFShell( final String p_commandLine )
  {
    super( p_commandLine );
  }

  /**
   * @param mimeTypeKey
   * @param p_commandLine
   */
  public AIFShell( final String mimeTypeKey, final String p_commandLine )
  {

    super( p_commandLine );
    setMimeType( mimeTypeKey );
  }

  /**
   * @param mimeTypeKey
   * @param p_commandLine
   */
  public AIFShell( final String mimeTypeKey, final String p_commandLine[] )
  {
    super( p_commandLine );
    setMimeType( mimeTypeKey );
  }

  public AIFShell( final String mimeTypeKey, final String startingDirectory, final String commandLine )
  {
    super( commandLine );
    setMimeType( mimeTypeKey );
    setStartingDirectory( startingDirectory );
  }

  /**
   * A null shellWindowVisible leaves the -window switch out entirely rather than setting it OFF.
   */
  public AIFShell( final String mimeTypeKey, final String startingDirectory, final String action,
                  final Boolean shellWindowVisible, final String commandLine )
  {
    super( commandLine );
    setMimeType( mimeTypeKey );
    setAction( action );
    setStartingDirectory( startingDirectory );
    setShellWindowVisible( shellWindowVisible );
  }

  public void setMimeType( final String mimeTypeKey )
  {
    params.remove( SWITCH_MIME );
    if( mimeTypeKey != null )
    {
      params.put( SWITCH_MIME, mimeTypeKey );
    }
  }

  public void setStartingDirectory( final String startingDirectory )
  {
    params.remove( SWITCH_DIRECTORY );
    if( startingDirectory != null )
    {
      params.put( SWITCH_DIRECTORY, startingDirectory );
    }
  }

  public void setAction( final String action )
  {
    params.remove( SWITCH_ACTION );
    if( action != null )
    {
      params.put( SWITCH_ACTION, action );
    }
  }

  public void setFileExtension( final String fileExt )
  {
    params.remove( SWITCH_EXT );
    if( fileExt != null )
    {
      params.put( SWITCH_EXT, fileExt );
    }
  }

  public void setSearchBy( final String searchBy )
  {
    params.remove( SWITCH_BY );
    if( searchBy != null )
    {
      params.put( SWITCH_BY, searchBy );
    }
  }

  public void setApplicationName( final String applicationName )
  {
    params.remove( SWITCH_APPLICATIONNAME );
    if( applicationName != null )
    {
      params.put( SWITCH_APPLICATIONNAME, applicationName );
    }
  }

  public void setToolName( final String toolName )
  {
    params.remove( SWITCH_TOOL );
    if( toolName != null )
    {
      params.put( SWITCH_TOOL, toolName );
    }
  }

  public void setViewOrEdit( final String viewOrEdit )
  {
    params.remove( SWITCH_VIEW_OR_EDIT );
    if( viewOrEdit != null )
    {
      params.put( SWITCH_VIEW_OR_EDIT, viewOrEdit );
    }
  }

  /**
   * Sets the shell window switch to ON or OFF; null removes it.
   *
   * @param windowVisible
   */
  public void setShellWindowVisible( final Boolean windowVisible )
  {
    // The flag is written as the text ON or OFF because every value in params ends up as key=value
    // text.
    params.remove( SWITCH_WINDOW );
    if( windowVisible != null )
    {
      if( windowVisible.booleanValue( ) )
      {
        params.put( SWITCH_WINDOW, "ON" );
      }
      else
      {
        params.put( SWITCH_WINDOW, "OFF" );
      }
    }
  }

  /**
   * The switch is stored with an empty value, which run emits as the bare key with no equals sign.
   */
  public void setVerbose( )
  {
    if( !params.containsKey( SWITCH_VERBOSE ) )
    {
      params.put( SWITCH_VERBOSE, "" );
    }
  }

  protected IStatus run( final IProgressMonitor p_monitor )
  {
    // split "runner -f=..." into the runner and the -f= argument
    final String runnerCommand = FileUtility.getRunnerCommand( );
    final List tempCmd = new ArrayList( );
    // For a runner command of "runner -f=cfg", fIndex is 6, so s1 is "runner" and s2 is "-f=cfg";
    // taking the substring from fIndex + 1 drops the space. A match at index 0 has no program
    // before it, so the whole command stays one token.
    int fIndex = runnerCommand.indexOf( " -f=" );
    if( fIndex > 0 )
    {
      String s1 = runnerCommand.substring( 0, fIndex );
      String s2 = runnerCommand.substring( fIndex + 1 );
      tempCmd.add( s1 );
      tempCmd.add( s2 );
    }
    else
    {
      tempCmd.add( runnerCommand );
    }

    // put in the verbose option if requested
    if( Debug.isOn( "Runner" ) )
    {
      tempCmd.add( SWITCH_VERBOSE );
    }

    for( final Iterator i = params.entrySet( ).iterator( ); i.hasNext( ); )
    {
      final Entry item = (Entry)i.next( );
      final String key = (String)item.getKey( );
      if( key.equals( SWITCH_VERBOSE ) )
      {
        tempCmd.add( key );
      }
      else
      {
        tempCmd.add( key + "=" + item.getValue( ) );
      }
    }

    String[] cmdAndArgs = getCommand( );
    // Null and empty parts of the constructor's command are skipped so they do not become blank
    // arguments.
    for( int idx = 0; idx < cmdAndArgs.length; ++idx )
    {
      if( cmdAndArgs[ idx ] != null && cmdAndArgs[ idx ].length( ) > 0 )
      {
        tempCmd.add( cmdAndArgs[ idx ] );
      }
    }

    final String finalCmd[] = new String[ tempCmd.size( ) ];
    tempCmd.toArray( finalCmd );
    // The expanded list replaces the command, so getCommand returns it from here on and super.run
    // launches it.
    setCommand( finalCmd );

    // The logging only reports the final argument list, one entry per line; it does not change the
    // command.
    if( Debug.isOn( "proxylink" ) )
    {
      final StringBuilder compositeParams = new StringBuilder( );
      compositeParams.append( "===== Shell Parameters =====\n" );
      for( final String p : finalCmd )
      {
        compositeParams.append( p );
        compositeParams.append( '\n' );
      }
      compositeParams.append( "============================" );

      final Logger logger = Logger.getLogger( AIFShell.class );
      logger.info( compositeParams );
    }

    return super.run( p_monitor );
  }

}
