/*
 * Declares one argument-less propagation of CAE model attributes that returns a boolean.
 */
package com.teamcenter.services.internal.strong.cae._2013_12;

public interface StructureManagement
{
    public boolean propagateCAEModelAttributes();
}
