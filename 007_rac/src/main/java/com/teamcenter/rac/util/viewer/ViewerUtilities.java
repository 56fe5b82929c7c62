package com.teamcenter.rac.util.viewer;

import com.teamcenter.rac.util.Registry;
import com.ugs.plmvis.components.SEVUtils;

import java.io.File;

/**
 * Miscellaneous Viewer related utilities. 
 */

public class ViewerUtilities
{
    public static final float   CURRENT_PV_VERSION = 5000;

    /**
     * Get a user presentable error if there is a Portal Viewer related problem.
     * 
     * @return  null, or an error string to present to the user.
     */
    public static String getPortalInstallError()
    {
        String viewerError = null;
        Registry viewerRegistry = Registry.getRegistry(ViewerUtilities.class);

        // The install check comes first, so a missing viewer reports noPVInstalled rather than
        // oldPV.
        if (!isPortalViewerInstalled())
        {
            viewerError = viewerRegistry.getString("noPVInstalled.TEXT");
        }
        else if (!isPortalViewerLatest())
        {
            viewerError = viewerRegistry.getString("oldPV.TEXT");
        }

        return viewerError;
    }

    /**
     * Checks that the Portal Viewer is installed.  If not then link exceptions are caught.
     * 
     * @return  true if the Portal Viewer is installed.
     */
    public static boolean isPortalViewerInstalled()
    {
        boolean ok = true;
        
        try
        {
            // The toolkit reports a missing install with this exact string.
            if(SEVUtils.getToolkitVersion().equals("SEV NOT INSTALLED"))
            {
                ok = false;
            }
        }
        catch (UnsatisfiedLinkError ule)
        {
            // The viewer toolkit couldn't be loaded, so treat it as not installed
            ok = false;
        }
        catch (NoClassDefFoundError ncdf)
        {
            ok = false;
        }
        catch (Exception e)
        {
            ok = false;
        }

        return ok;
    }

    /**
     * Checks that the installed Portal Viewer is at least CURRENT_PV_VERSION.
     * 
     * @return  true if the Portal Viewer is installed and recent enough.
     */
    public static boolean isPortalViewerLatest()
    {  
        boolean ok = true;
        
        if(!isPortalViewerInstalled())
        {
            ok = false;
        }
        else
        {
            // A version string that is not numeric throws NumberFormatException here. A version of
            // "4100.5" is below 5000 and gives false.
            float pvVersion = Float.parseFloat(SEVUtils.getToolkitVersion());

            if(pvVersion < CURRENT_PV_VERSION)
            {
                ok = false;
            }
        }
        
        return ok;
    }
    
    /**
     * This will help extract the extension from a file object.
     * 
     * @param fileObj
     * @return The file extension, or null if an extension couldn't be determined.
     */
    public static String getExtension(File fileObj)
    {
        String fileExtension = null;
        
        String fileName = fileObj.getName();
        
        if(fileName != null)
        {
            // Uses the last period, so "a.tar.gz" gives "gz" and "Part.JT" gives "jt". A name with
            // no period gives null, and one ending in a period gives an empty string.
            int lastPeriodIndex = fileName.lastIndexOf('.');
            
            if(lastPeriodIndex >= 0)
            {
                fileExtension = fileName.substring(lastPeriodIndex + 1).toLowerCase();
            }
        }
        
        return fileExtension;
    }
}
