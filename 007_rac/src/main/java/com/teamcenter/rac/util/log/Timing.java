package com.teamcenter.rac.util.log;

import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * <p>
 * This class provides performance timing capability. the output will be written to TcLogger
 * as INFO level and can be enabled and disabled per module.
 * use as
 *
 *     // in method
 *       long t = Timing.start( LOGGING_ENABLER );
 *       // do something
 *       Timing.stop( t, LOGGING_ENABLER, "label name" );
 *       or
 *       Timing.report(t, LOGGING_ENABLER, "label name" );
 * </p>
 */
public class Timing
{
    private static final Logger logger = Logger.getLogger( Timing.class );
    
    /**
     * Names are kept exactly as split on commas, with no trimming: "a, b" turns on "a" and " b".
     */
    private static final Set onModules = new HashSet();
   
    private static boolean anyOn = false;

    public static void on( String moduleNames )
    {
        StringTokenizer st = new StringTokenizer( moduleNames, "," );
        while ( st.hasMoreTokens() )
        {
            String name = st.nextToken();
            onModules.add( name );
            anyOn = true;
        }
    }

    public static void off( String moduleNames )
    {
        StringTokenizer st = new StringTokenizer( moduleNames, "," );
        while ( st.hasMoreTokens() )
        {
            String name = st.nextToken();
            onModules.remove( name );
        }
        anyOn = onModules.size() > 0;
    }

    public static boolean isOn( String moduleName )
    {
        return anyOn && onModules.contains( moduleName );
    }

    public static long start( String moduleName )
    {
        if ( isOn( moduleName ) )
        {
            return System.currentTimeMillis();
        }
        // 0 means timing is off for this call. report() and stop() ignore it, even if the module
        // is turned on later.
        return 0;
    }
    public static void report( long start, String moduleName, String msg )
    {
        if ( start != 0 )
        {
            // Only the start value is checked, so a module turned off after start() still reports.
            // For example, start 1000 and now 1250 give "Timing: ui: load took 250ms."
            long time = System.currentTimeMillis() - start;
            logger.info( "Timing: " + moduleName + ": " + msg + " took " + time + "ms." );
        }
    }

    public static void stop( long start, String moduleName, String msg )
    {
        if ( start != 0 )
        {
            report( start, moduleName, msg );
        }
    }
}
