/*
 * Declares a TCComponent subtype that adds nothing but an empty constructor.
 */
package com.teamcenter.rac.kernel;

public class TCComponentFnd0ProductSessionData extends TCComponent
{	
    public TCComponentFnd0ProductSessionData()
    {

    }
}
