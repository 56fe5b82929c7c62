package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.services.IPortalService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;

import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * This class controls all aspects of the application's execution
 */
public class Application implements IApplication 
{
	private static final String PORTAL_COMM_PREF = "portalCommunicationTransport";	
	private static final String IIOP_TRANSPORT = "iiop";	
    
	/**
	 * Every early return reports EXIT_OK, so a failed JRE check, a missing portal service or a
	 * refused login ends the launch without a restart.
	 */
	public Object runApplication(String[] args) throws Exception 
	{
	    
	    if( !validateModeJreComb() ) 
	    {
	        return IApplication.EXIT_OK;
	    }
	    
		IPortalService service = OSGIUtil.getService( AifrcpPlugin.getDefault(), IPortalService.class );
		
		if (service == null) 
		{
			return IApplication.EXIT_OK;
		}
        
		service.setCommandLineArgs(args);
		
		if( !service.login() ) {
			return IApplication.EXIT_OK;
		}
				
		try 
		{
			int returnCode = PlatformUI.createAndRunWorkbench(service.getDisplay(), new ApplicationWorkbenchAdvisor(args));
			// RETURN_RESTART from the workbench maps to EXIT_RESTART so the launcher starts the
			// application again.
			if (returnCode == PlatformUI.RETURN_RESTART) 
			{
				return IApplication.EXIT_RESTART;
			}
            
			return IApplication.EXIT_OK;
		} 
		finally 
		{
			// The service is looked up again so that its display is disposed whether the workbench
			// returned or threw. A display that is already disposed is left alone.
			IPortalService disposableService = OSGIUtil.getService( AifrcpPlugin.getDefault(), IPortalService.class );
			if (disposableService != null) 
			{
				Display display = disposableService.getDisplay();
				if (display != null && !display.isDisposed()) 
				{
					display.dispose();
				}
			}
		}		
	}

	public void stop() 
	{
		// nothing to do
	}
    
    /**
     * Check the site_specific transport mode preference key against the JRE currently in use.
     * Values for key:
     * iiop - only supported with JRE versions lower than 11
     * rmi  - supported with all JRE versions
     *     
     * Stops the application launch, showing an error, if the transport mode is iiop and the
     * JRE major version is 11 or higher, or if the incubator bundle is present and the JRE
     * major version is lower than 11. Otherwise the application launch goes on.
     */    
    private boolean validateModeJreComb() 
    {
        Registry siteSpefiicRegistry = Registry.getRegistry( "site_specific" );
        
        // The "NA" default never equals "iiop", so an unset key passes this check.
        String transportMode = siteSpefiicRegistry.getString( PORTAL_COMM_PREF, "NA" );
        
        // The major version is the text before the first dot: "17.0.2" gives 17, "1.8.0_292" gives
        // 1, so older JREs count as below 11.
        if( transportMode.equals( IIOP_TRANSPORT ) && ( Integer.parseInt( System.getProperty("java.version").split("\\.",0)[0] ) >= 11 ) ) 
        {
            final Registry r =	Registry.getRegistry(Application.class);            
            Display display = new Display();
            display.syncExec( new Runnable() {
                @Override
                public void run() {    						
                    MessageDialog.openError(Display.getDefault().getActiveShell(), r.getString("Transport_Mode_JREVersion_NotSupported.TITLE"), r.getString("Transport_Mode_JREVersion_NotSupported.MSG"));
                }
            });
            display.dispose();
            return false;
        }

		// The incubator bundle needs a JRE of major version 11 or higher, the opposite of the iiop
		// rule above.
		if (Platform.getBundle("com.teamcenter.rac.incubator") != null 
				&& Integer.parseInt( System.getProperty("java.version").split("\\.",0)[0] ) < 11) 
		{
	        final Registry r =	Registry.getRegistry(Application.class);

            Display display = new Display();
            display.syncExec( new Runnable() { 
			    @Override
			    public void run() { 
			    	MessageDialog.openError(	Display.getDefault().getActiveShell(),
	                        r.getString( "WRONG_JREVersion.TITLE" ),
	                        r.getString( "WRONG_JREVersion.MSG" ));
	    	    }
        	});
			display.dispose();
			return false;	
		}
        
        return true;
    }



	/**
     * @see IApplication#start(IApplicationContext) 
     */
    public Object start(IApplicationContext applicationContext) throws Exception 
    {
        // The launcher passes its command line under the "application.args" key.
        String[] args = (String[])(applicationContext.getArguments().get("application.args"));
        return runApplication(args);
    }
}
