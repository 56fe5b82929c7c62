/*
 * Declares one batch meshing call with eighteen positional parameters: three strings, an int,
 * eleven string arrays and three booleans. It returns a boolean or throws ServiceException, and
 * its generic parameter names make argument order easy to get wrong.
 */
package com.teamcenter.services.internal.strong.cae._2011_06;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

public interface BatchMeshing
{
    public boolean executeBatchMeshingWithKey(String string, String string1, String string2, int int3, String[] strings, String[] strings5, String[] strings6, String[] strings7, String[] strings8, String[] strings9, String[] strings10, String[] strings11, String[] strings12, String[] strings13, String[] strings14, boolean boolean15, boolean boolean16, boolean boolean17) throws ServiceException;
}
