package com.teamcenter.services.internal.strong.cae._2011_06;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

public interface BatchMeshing
{
    public boolean executeBatchMeshingWithKey(String string, String string1, String string2, int int3, String string4, String string5, String string6, String string7, String string8, String string9, String string10, String string11, String string12, String string13, String string14, boolean boolean15, boolean boolean16, boolean boolean17) throws ServiceException;

    public boolean executeBatchMeshingWithKey(String string, String string1, String string2, int int3, String[] strings, String[] strings5, String[] strings6, String[] strings7, String[] strings8, String[] strings9, String[] strings10, String[] strings11, String[] strings12, String[] strings13, String[] strings14, boolean boolean15, boolean boolean16, boolean boolean17) throws ServiceException;
}
