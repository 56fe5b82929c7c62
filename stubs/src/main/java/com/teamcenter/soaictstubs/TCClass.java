package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for TCClass of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class TCClass extends ICCT
{
    public TCClass(Connection connection, String uid)
    {
        super(connection, "TCClass", uid);
    }

    public void addAttribute(String string, int int1, int int2, String string3, int int4, int int5) throws ICCTException
    {
        invoke("addAttribute", new Object[] { string, int1, int2, string3, int4, int5 });
    }

    public void createSubClass(String string, StringHolder stringHolder, TCClassHolder tCClassHolder) throws ICCTException
    {
        invoke("createSubClass", new Object[] { string, stringHolder, tCClassHolder });
    }

    public void createSubClassWithAttrs(String string, String[] strings, int[] ints, int[] ints3, String[] strings4, int[] ints5, int[] ints6, String[] strings7, String[] strings8, String[] strings9, StringHolder stringHolder) throws ICCTException
    {
        invoke("createSubClassWithAttrs", new Object[] { string, strings, ints, ints3, strings4, ints5, ints6, strings7, strings8, strings9, stringHolder });
    }

    public void destroy() throws ICCTException
    {
        invoke("destroy", new Object[] {  });
    }

    public void getAllClassAttributesInfo(stringSeq_tHolder stringSeqHolder, stringSeq_tHolder stringSeqHolder1, longSeq_tHolder longSeqHolder, longSeq_tHolder longSeqHolder3, uidValueSeq_tHolder uidValueSeqHolder, uidValueSeq_tHolder uidValueSeqHolder5, longSeq_tHolder longSeqHolder6, longSeq_tHolder longSeqHolder7) throws ICCTException
    {
        invoke("getAllClassAttributesInfo", new Object[] { stringSeqHolder, stringSeqHolder1, longSeqHolder, longSeqHolder3, uidValueSeqHolder, uidValueSeqHolder5, longSeqHolder6, longSeqHolder7 });
    }

    public void getAllDisplayableClassAttributes(stringSeq_tHolder stringSeqHolder, stringSeq_tHolder stringSeqHolder1, longSeq_tHolder longSeqHolder, longSeq_tHolder longSeqHolder3, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder5, longSeq_tHolder longSeqHolder6, longSeq_tHolder longSeqHolder7) throws ICCTException
    {
        invoke("getAllDisplayableClassAttributes", new Object[] { stringSeqHolder, stringSeqHolder1, longSeqHolder, longSeqHolder3, uidSeqHolder, uidSeqHolder5, longSeqHolder6, longSeqHolder7 });
    }

    public void getAttributeBounds(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("getAttributeBounds", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void getAttributeInitialValue(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("getAttributeInitialValue", new Object[] { string, stringHolder });
    }

    public void getClassAttributesInfo(String[] strings, stringSeq_tHolder stringSeqHolder, stringSeq_tHolder stringSeqHolder2, longSeq_tHolder longSeqHolder, longSeq_tHolder longSeqHolder4, uidValueSeq_tHolder uidValueSeqHolder, uidValueSeq_tHolder uidValueSeqHolder6, longSeq_tHolder longSeqHolder7, longSeq_tHolder longSeqHolder8) throws ICCTException
    {
        invoke("getClassAttributesInfo", new Object[] { strings, stringSeqHolder, stringSeqHolder2, longSeqHolder, longSeqHolder4, uidValueSeqHolder, uidValueSeqHolder6, longSeqHolder7, longSeqHolder8 });
    }

    public void getClassName(StringHolder stringHolder) throws ICCTException
    {
        invoke("getClassName", new Object[] { stringHolder });
    }

    public String getObjectUid()
    {
        return uid;
    }

    public void getSubClasses(uidSeqValue_uHolder uidSeqValueHolder) throws ICCTException
    {
        invoke("getSubClasses", new Object[] { uidSeqValueHolder });
    }

    public void getSuperClass(StringHolder stringHolder) throws ICCTException
    {
        invoke("getSuperClass", new Object[] { stringHolder });
    }

    public void removeAttribute(String string) throws ICCTException
    {
        invoke("removeAttribute", new Object[] { string });
    }

    public void resetAttributeProperty(String string, int int1) throws ICCTException
    {
        invoke("resetAttributeProperty", new Object[] { string, int1 });
    }

    public void save() throws ICCTException
    {
        invoke("save", new Object[] {  });
    }

    public void setAttributeBounds(String string, String string1, String string2) throws ICCTException
    {
        invoke("setAttributeBounds", new Object[] { string, string1, string2 });
    }

    public void setAttributeFlattening(String string, int int1) throws ICCTException
    {
        invoke("setAttributeFlattening", new Object[] { string, int1 });
    }

    public void setAttributeInitialValue(String string, String string1) throws ICCTException
    {
        invoke("setAttributeInitialValue", new Object[] { string, string1 });
    }

    public void setAttributeProperty(String string, int int1) throws ICCTException
    {
        invoke("setAttributeProperty", new Object[] { string, int1 });
    }
}
