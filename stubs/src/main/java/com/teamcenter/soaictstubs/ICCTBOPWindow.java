package com.teamcenter.soaictstubs;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.soa.client.Connection;

import java.io.UnsupportedEncodingException;

/**
 * Stand-in for ICCTBOPWindow of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTBOPWindow extends ICCTBOMWindow
{
    public ICCTBOPWindow(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void addControlOccType(String string, String string1) throws ICCTException
    {
        invoke("addControlOccType", new Object[] { string, string1 });
    }

    public void addReferenceWindow(String string, String string1, String string2) throws ICCTException
    {
        invoke("addReferenceWindow", new Object[] { string, string1, string2 });
    }

    public void cleanIPATree(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException, UnsupportedEncodingException, TCException
    {
        invoke("cleanIPATree", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void close(String string) throws ICCTException
    {
        invoke("close", new Object[] { string });
    }

    public void configureProcessBasedonProduct(String string) throws ICCTException
    {
        invoke("configureProcessBasedonProduct", new Object[] { string });
    }

    public void create(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("create", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void genrateIPATree(String string, String string1, String string2, String[] strings, String[] strings4, String string5, boolean boolean6, Object object, Object object8, String string9, String string10, Object object11, Object object12, String string13, String string14, StringHolder stringHolder, StringHolder stringHolder16) throws ICCTException, UnsupportedEncodingException, TCException
    {
        invoke("genrateIPATree", new Object[] { string, string1, string2, strings, strings4, string5, boolean6, object, object8, string9, string10, object11, object12, string13, string14, stringHolder, stringHolder16 });
    }

    public void hideAssignedOccurrences(String string) throws ICCTException
    {
        invoke("hideAssignedOccurrences", new Object[] { string });
    }

    public void isIPAExists(String string, BooleanHolder booleanHolder) throws ICCTException, UnsupportedEncodingException, TCException
    {
        invoke("isIPAExists", new Object[] { string, booleanHolder });
    }

    public void localUpdate(String string) throws ICCTException, UnsupportedEncodingException, TCException
    {
        invoke("localUpdate", new Object[] { string });
    }

    public void removeControlOccType(String string, String string1) throws ICCTException
    {
        invoke("removeControlOccType", new Object[] { string, string1 });
    }

    public void removeReferenceWindow(String string, String string1) throws ICCTException
    {
        invoke("removeReferenceWindow", new Object[] { string, string1 });
    }

    public void showAssignedOccurrences(String string) throws ICCTException
    {
        invoke("showAssignedOccurrences", new Object[] { string });
    }

    public void updateIPATree(String string) throws ICCTException, UnsupportedEncodingException, TCException
    {
        invoke("updateIPATree", new Object[] { string });
    }
}
