/*
 * Declares importSimulationObjects2, which takes the same eight strings as the 2012_02 call but
 * returns ServiceData instead of a boolean.
 */
package com.teamcenter.services.internal.strong.cae._2013_12;

import com.teamcenter.soa.client.model.ServiceData;

public interface SimulationProcessManagement
{
    public ServiceData importSimulationObjects2(String string, String string1, String string2, String string3, String string4, String string5, String string6, String string7);
}
