/*
 * Effectivity component class with no members of its own; it relies on TCComponent throughout.
 */
package com.teamcenter.rac.kernel;

public class TCComponentOccEffectivity extends TCComponent
{
    public TCComponentOccEffectivity()
    {
    }
}
