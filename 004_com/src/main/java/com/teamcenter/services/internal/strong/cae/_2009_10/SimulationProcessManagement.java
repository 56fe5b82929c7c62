/*
 * Declares one user notification call that takes three strings and returns a boolean.
 */
package com.teamcenter.services.internal.strong.cae._2009_10;

public interface SimulationProcessManagement
{
    public boolean notifyUser(String string, String string1, String string2);
}
