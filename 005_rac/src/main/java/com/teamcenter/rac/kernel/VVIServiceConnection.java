/*
 * A connection whose constructor ignores the session and whose deprecated methods each return
 * null, except getLaunchMode, which returns 3. Callers get null cookies, a null URL and null
 * files.
 */
package com.teamcenter.rac.kernel;

import java.io.File;

public class VVIServiceConnection
{
 
    public VVIServiceConnection( TCSession session)
    {
    }

	@Deprecated
    public String[] getVVICookies()
    {

        // No cookies are produced, so callers receive null rather than an empty array.
        return null;
    }
	
	@Deprecated
    public String getServerURL()
    {

        return null;
    }

	@Deprecated
    public File getVVI( String testCookie[], String testName, int launchMode, boolean polling )
        
    {
        return null;
    }

	@Deprecated
    public File getSnapshotLauchVVI( File testFile, String testCookie[], 
    								 String lp_name[], String launchPoint_bo_ref, int testVersionNumber, boolean result ) 
        
    {

        return null;
        
    }

	/**
	 * Always returns launch mode 3.
	 * @param name - not used
	 * @return
	 */
	@Deprecated
    public int getLaunchMode(String name) 
    {

    	return 3;
        
    }
    
}
