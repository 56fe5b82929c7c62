/*
 * Inherits ComponentHelper's static getters and adds a test of whether a dependency's
 * dependency_type integer equals 4.
 */
package com.teamcenter.rac.schedule.scheduler.componentutils;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;

public class DependencyHelper extends ComponentHelper
{
    public DependencyHelper()
    {
    }
    
    public static boolean isPhaseType( TCComponent dep ) 
    {
        boolean isPhase = false;
        try
        {
            // On a TCException the error is shown in a message box and false is returned, so to
            // callers a failed read looks like a non-phase dependency.
            isPhase = dep.getIntProperty( "dependency_type" ) == 4;
        }
        catch ( TCException e )
        {
            MessageBox.post( e );
        }
        return isPhase;
    }
    
}
