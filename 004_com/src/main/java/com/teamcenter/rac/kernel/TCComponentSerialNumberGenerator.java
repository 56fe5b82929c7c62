/*
 * Subclass of TCComponent that adds nothing beyond an empty constructor.
 */
package com.teamcenter.rac.kernel;

public class TCComponentSerialNumberGenerator extends TCComponent
{
    public TCComponentSerialNumberGenerator()
    {
    }
}
