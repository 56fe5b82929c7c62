/*
 * Declares a simulation object import that takes eight positional strings and returns a boolean.
 */
package com.teamcenter.services.internal.strong.cae._2012_02;

public interface SimulationProcessManagement
{
    public boolean importSimulationObjects(String string, String string1, String string2, String string3, String string4, String string5, String string6, String string7);
}
