/*
 * An empty interface that declares no methods or constants.
 */
package com.teamcenter.rac.cme.kernel.mfg;

public interface IMfgBOPManufacturingFeature
{
}
