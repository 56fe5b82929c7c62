package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTForm of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCTForm extends ICCT
{
    public ICCTForm(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void create(String string, String string1, String string2, boolean boolean3, StringHolder stringHolder, StringHolder stringHolder5) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, string2, boolean3, stringHolder, stringHolder5 });
    }

    public void createType(String string, String string1, String string2, StringHolder stringHolder, StringHolder stringHolder4) throws ICCTException
    {
        invoke("createType", new Object[] { string, string1, string2, stringHolder, stringHolder4 });
    }

    public void getFormDefinitionInfo(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("getFormDefinitionInfo", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void getItemMasterFormType(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("getItemMasterFormType", new Object[] { string, stringHolder });
    }

    public void getItemRevMasterFormType(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("getItemRevMasterFormType", new Object[] { string, stringHolder });
    }

    public void resetInIcContext(String string) throws ICCTException
    {
        invoke("resetInIcContext", new Object[] { string });
    }

    public void saveAs(String string, String string1, StringHolder stringHolder) throws ICCTException
    {
        invoke("saveAs", new Object[] { string, string1, stringHolder });
    }

    public void setDefClassName(String string, String string1) throws ICCTException
    {
        invoke("setDefClassName", new Object[] { string, string1 });
    }

    public void setInIcContext(String string) throws ICCTException
    {
        invoke("setInIcContext", new Object[] { string });
    }
}
