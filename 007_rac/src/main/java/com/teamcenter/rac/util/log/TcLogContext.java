package com.teamcenter.rac.util.log;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;

/**
 * <p>
 *  This class provides additional meta-data intended for use with the log4j framwork.
 * implements instance pattern. 
 */
public final class TcLogContext extends AppenderSkeleton 
{
	// Fields And Properties
	/** singleton instance refernece */
	private static TcLogContext instance = null;
	
	/** name of the System property that will override <code>m_enableSystemOutOverride</code>*/
    private static final String ENABLE_SYSTEM_OUT_OVERRIDE = "EnableSystemOutOverride";
    
    /** if a System property with name as defined by <code>ENABLE_SYSTEM_OUT_OVERRIDE</code> is assigned a value that does not parse as true then <code>m_enableSystemOutOverride</code> is set as FALSE */
    private boolean m_enableSystemOutOverride = true;

    /** flag to activate heap memory logging (defualt: DISABLED) */
    private boolean m_enableHeapStatusMonitor = false;
    
    /** flag to activate <code>UncaughtExceptionHandler</code> (defualt: ENABLED) */
    private boolean m_enableUncaughtExceptionHandler = true;
    
    /** flag to activate registry file compression (defualt: DISABLED) */ 
    private boolean m_registryFileCompression = false;
    
	// Constructors
    /**
     * default constructor
     */
    public TcLogContext()
    {
        // The first instance created by any route, including one built by log4j from a
        // configuration, becomes the shared one. Later instances keep their own flags, but
        // instance() never returns them.
        if ( instance == null )
        {
            instance = this;
        }
    }

	// Class Member Methods
    
    
    /**
     * <p> singleton initialiser </p>
     * @return instance of this class
     */
    public static TcLogContext instance()
    {
        // Creates one only when nothing has been constructed yet. The constructor has already
        // stored it, so the same object is returned from then on.
        if ( instance == null )
        {
            instance = new TcLogContext();
        }
        return instance;
    }
  
	// Override Methods
      
    /*
     * (non-Javadoc)
     * @see org.apache.log4j.Appender#close()
     */
    @Override public void close()
    {
        ; // there are no resources so this method is not implemented
    }

    /*
     * (non-Javadoc)
     * @see org.apache.log4j.Appender#requiresLayout()
     */
    @Override public boolean requiresLayout()
    {
        // Returning false lets log4j accept this appender without a layout.
        return false; // do not need a reference to a layout mechanism
    }

    /*
     * (non-Javadoc)
     * @see org.apache.log4j.AppenderSkeleton#append(org.apache.log4j.spi.LoggingEvent)
     */
    @Override protected void append(LoggingEvent event)
    {
        // Logging events are dropped; this appender never writes anything.
        ; // do nothing here, is only a message passing mechanism
    }
	
	// Public Methods
    
    /**
     * <p>sets the value of <code>enableSystemOutOverride</code></p>
     * @param enableSystemOutOverride the <code>enableSystemOutOverride</code> to set
     */
    public void setEnableSystemOutOverride(boolean enableSystemOutOverride)
    {
        m_enableSystemOutOverride = enableSystemOutOverride;
    }

    /**
     * <p>
     * Have the StdErr and StdOut Print Steams been Over Written by log4j
     * package
     * </p>
     * 
     * 
     * @return the <code>enableSystemOutOverride</code> value
     */
    public boolean isEnableSystemOutOverride()
    {
        // has the m_enableSystemOutOverride flag been over ridden
        if ( m_enableSystemOutOverride )
        {
            // this was not set to false during initialisation, so check if the system property override for it is active
            String enabled = System.getProperty( ENABLE_SYSTEM_OUT_OVERRIDE );
            
            // have a look from the system properties what other systems have set as the "enableSystemOutOverride" value
            if ( enabled != null && Boolean.parseBoolean( enabled ) == false )
            {   // disable it! 
                // Boolean.parseBoolean accepts only "true" in any case, so a property of "no" or
                // "1" also disables it. The flag then stays false even if the property changes
                // later, because the property is read only while the flag is true.
                m_enableSystemOutOverride = false;
            }
            else
            {   // return now we are ok as it is true
                return true;
            }
        }
        return false;
    }

    /**
     * <p>sets the value of <code>enableHeapStatusMonitor</code></p>
     * @param enable the <code>enableHeapStatusMonitor</code> to set
     */
    public void setEnableHeapStatusMonitor( boolean enable )
    {
        m_enableHeapStatusMonitor = enable;
    }

    /**
     * <p>
     * Get the monitor heap system enabled flag
     * </p>
     * 
     * @return <code>true</code> if this mechanism should be enabled,  defaults to <code>false</code>
     */
    public boolean isEnableHeapStatusMonitor()
    {
        // Also true whenever level checking is on, whatever the flag says.
        return ( m_enableHeapStatusMonitor || TcLoggerManager.isCheckingLevelEnabled() );
    }
    
    /**
     * <p>sets the value of <code>enableUncaughtExceptionHandling</code></p>
     * <p>
     * WARNING: Calling this Method after ...UncaughtExceptionHandler() has
     * been installed will NOT deactivate It!!!
     * </p>
     * @param enable the <code>enableUncaughtExceptionHandling</code> to set
     */
    public void setEnableUncaughtExceptionHandler( boolean enable )
    {
        // Only the flag changes. TcLogger.initialize() reads it once, when deciding whether to
        // install the handler.
        m_enableUncaughtExceptionHandler = enable;
    }
    
    /**
     * <p>
     * Is a default UncaughtExceptionHandler to be installed which logs uncaught exceptions
     * </p>

     * 
     * @return <code>true</code> if this mechanism should be enabled
     */
    public boolean isEnableUncaughtExceptionHandler( )
    {  
        return m_enableUncaughtExceptionHandler;
    }
    
    /**
     * <p>sets the value of <code>registryFileCompression</code></p>
     * @param enable the <code>registryFileCompression</code> to set
     */
    public void setRegistryFileCompression(boolean enable)
    {
        m_registryFileCompression = enable;
    }

    /**
     * <p>
     * Is the Teamcenter Registry to be compressed
     * </p>

     * 
     * @return <code>true</code> if this mechanism should be enabled
     */
    public boolean isRegistryFileCompression()
    {
        return m_registryFileCompression;
    }
	// Protected Methods
	// Private Methods
	
}
