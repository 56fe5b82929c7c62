package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTArch of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCTArch extends ICCTItem
{
    public ICCTArch(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void askUsageLines(String string, String string1, int int2, String[] strings, IntHolder intHolder, uidValueSeq_tHolder uidValueSeqHolder, uidValueSeq_tHolder uidValueSeqHolder6, IntHolder intHolder7, uidValueSeq_tHolder uidValueSeqHolder8, uidValueSeq_tHolder uidValueSeqHolder9) throws ICCTException
    {
        invoke("askUsageLines", new Object[] { string, string1, int2, strings, intHolder, uidValueSeqHolder, uidValueSeqHolder6, intHolder7, uidValueSeqHolder8, uidValueSeqHolder9 });
    }

    public void askUsageNVEs(int int0, String[] strings, IntHolder intHolder, uidValueSeq_tHolder uidValueSeqHolder, uidValueSeq_tHolder uidValueSeqHolder4) throws ICCTException
    {
        invoke("askUsageNVEs", new Object[] { int0, strings, intHolder, uidValueSeqHolder, uidValueSeqHolder4 });
    }

    public void createArch(String string, String string1, String string2, String string3, String string4, String string5, StringHolder stringHolder, StringHolder stringHolder7) throws ICCTException
    {
        invoke("createArch", new Object[] { string, string1, string2, string3, string4, string5, stringHolder, stringHolder7 });
    }

    public void createArchWithStructInfo(String string, String string1, String string2, String string3, String string4, String string5, boolean boolean6, boolean boolean7, boolean boolean8, boolean boolean9, StringHolder stringHolder, StringHolder stringHolder11) throws ICCTException
    {
        invoke("createArchWithStructInfo", new Object[] { string, string1, string2, string3, string4, string5, boolean6, boolean7, boolean8, boolean9, stringHolder, stringHolder11 });
    }

    public void createGenericObject(String string, String string1, String string2, String string3, String string4, String string5, boolean boolean6, boolean boolean7, boolean boolean8, boolean boolean9, boolean boolean10, String string11, StringHolder stringHolder, StringHolder stringHolder13) throws ICCTException
    {
        invoke("createGenericObject", new Object[] { string, string1, string2, string3, string4, string5, boolean6, boolean7, boolean8, boolean9, boolean10, string11, stringHolder, stringHolder13 });
    }

    public void findApn(String string, String string1, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder3) throws ICCTException
    {
        invoke("findApn", new Object[] { string, string1, uidSeqValueHolder, uidSeqValueHolder3 });
    }

    public void findArch(String string, String string1, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder3) throws ICCTException
    {
        invoke("findArch", new Object[] { string, string1, uidSeqValueHolder, uidSeqValueHolder3 });
    }

    public void findNamedVariantExpressions(String string, String string1, String string2, int int3, String[] strings, int int5, int[] ints, String[] strings7, uidValueSeq_tHolder uidValueSeqHolder, uidValueSeq_tHolder uidValueSeqHolder9) throws ICCTException
    {
        invoke("findNamedVariantExpressions", new Object[] { string, string1, string2, int3, strings, int5, ints, strings7, uidValueSeqHolder, uidValueSeqHolder9 });
    }

    public void getAssociatedData(String string, String string1, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder3, uidSeqValue_uHolder uidSeqValueHolder4, uidSeqValue_uHolder uidSeqValueHolder5, uidSeqValue_uHolder uidSeqValueHolder6, uidSeqValue_uHolder uidSeqValueHolder7) throws ICCTException
    {
        invoke("getAssociatedData", new Object[] { string, string1, uidSeqValueHolder, uidSeqValueHolder3, uidSeqValueHolder4, uidSeqValueHolder5, uidSeqValueHolder6, uidSeqValueHolder7 });
    }

    public void getInstallAssemblies(String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2) throws ICCTException
    {
        invoke("getInstallAssemblies", new Object[] { string, uidSeqValueHolder, uidSeqValueHolder2 });
    }

    public void isTopLevel(String string, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("isTopLevel", new Object[] { string, booleanHolder });
    }

    public void saveAs(String string, String string1, String string2, String string3, String string4, String string5, String string6, StringHolder stringHolder, StringHolder stringHolder8) throws ICCTException
    {
        invoke("saveAs", new Object[] { string, string1, string2, string3, string4, string5, string6, stringHolder, stringHolder8 });
    }
}
