package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCSGCSService of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCSGCSService extends ICCT
{
    public ICCSGCSService(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public ICCSGCSService(Connection connection)
    {
        super(connection, "GCSService", null);
    }

    public void class_search(String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2, stringValueSeq_tHolder stringValueSeqHolder) throws ICCTException
    {
        invoke("class_search", new Object[] { string, uidSeqValueHolder, uidSeqValueHolder2, stringValueSeqHolder });
    }

    public void class_search_by_occ(String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2, stringValueSeq_tHolder stringValueSeqHolder) throws ICCTException
    {
        invoke("class_search_by_occ", new Object[] { string, uidSeqValueHolder, uidSeqValueHolder2, stringValueSeqHolder });
    }

    public void cp_ask_cp_of_occ(String string, StringHolder stringHolder, StringHolder stringHolder2, StringHolder stringHolder3, StringHolder stringHolder4, IntHolder intHolder, IntHolder intHolder6, StringHolder stringHolder7, StringHolder stringHolder8, longValueSeq_tHolder longValueSeqHolder, stringValueSeq_tHolder stringValueSeqHolder) throws ICCTException
    {
        invoke("cp_ask_cp_of_occ", new Object[] { string, stringHolder, stringHolder2, stringHolder3, stringHolder4, intHolder, intHolder6, stringHolder7, stringHolder8, longValueSeqHolder, stringValueSeqHolder });
    }

    public void cpd_add_wsos(String string, String string1, int int2, String string3, String string4, String string5, int[] ints, String[] strings, boolean boolean8, StringHolder stringHolder) throws ICCTException
    {
        invoke("cpd_add_wsos", new Object[] { string, string1, int2, string3, string4, string5, ints, strings, boolean8, stringHolder });
    }

    public void cpd_ask(String string, uidSeqValue_uHolder uidSeqValueHolder) throws ICCTException
    {
        invoke("cpd_ask", new Object[] { string, uidSeqValueHolder });
    }

    public void cpd_ask_instances(String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2) throws ICCTException
    {
        invoke("cpd_ask_instances", new Object[] { string, uidSeqValueHolder, uidSeqValueHolder2 });
    }

    public void cpd_describe(String string, StringHolder stringHolder, StringHolder stringHolder2, IntHolder intHolder, StringHolder stringHolder4, StringHolder stringHolder5, StringHolder stringHolder6, longValueSeq_tHolder longValueSeqHolder, stringValueSeq_tHolder stringValueSeqHolder) throws ICCTException
    {
        invoke("cpd_describe", new Object[] { string, stringHolder, stringHolder2, intHolder, stringHolder4, stringHolder5, stringHolder6, longValueSeqHolder, stringValueSeqHolder });
    }

    public void cpd_remove(String string) throws ICCTException
    {
        invoke("cpd_remove", new Object[] { string });
    }

    public void cpd_set_wsos(String string, String string1, String string2, int int3, String string4, String string5, String string6, int[] ints, String[] strings, boolean boolean9) throws ICCTException
    {
        invoke("cpd_set_wsos", new Object[] { string, string1, string2, int3, string4, string5, string6, ints, strings, boolean9 });
    }

    public void cpd_update_wsos(String string, boolean boolean1) throws ICCTException
    {
        invoke("cpd_update_wsos", new Object[] { string, boolean1 });
    }

    public void ct_ask(uidSeqValue_uHolder uidSeqValueHolder) throws ICCTException
    {
        invoke("ct_ask", new Object[] { uidSeqValueHolder });
    }

    public void ct_create(String string, int[] ints, String[] strings, StringHolder stringHolder, StringHolder stringHolder4) throws ICCTException
    {
        invoke("ct_create", new Object[] { string, ints, strings, stringHolder, stringHolder4 });
    }

    public void ct_describe(String string, StringHolder stringHolder, StringHolder stringHolder2, longValueSeq_tHolder longValueSeqHolder, stringValueSeq_tHolder stringValueSeqHolder, stringValueSeq_tHolder stringValueSeqHolder5) throws ICCTException
    {
        invoke("ct_describe", new Object[] { string, stringHolder, stringHolder2, longValueSeqHolder, stringValueSeqHolder, stringValueSeqHolder5 });
    }

    public void ct_remove(String string) throws ICCTException
    {
        invoke("ct_remove", new Object[] { string });
    }

    public void ct_set(String string, String string1, int[] ints, String[] strings) throws ICCTException
    {
        invoke("ct_set", new Object[] { string, string1, ints, strings });
    }

    public void ct_update_wsos(String string, boolean boolean1) throws ICCTException
    {
        invoke("ct_update_wsos", new Object[] { string, boolean1 });
    }

    public void ct_where_referenced(String string, stringValueSeq_tHolder stringValueSeqHolder, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder3) throws ICCTException
    {
        invoke("ct_where_referenced", new Object[] { string, stringValueSeqHolder, uidSeqValueHolder, uidSeqValueHolder3 });
    }

    public void search(String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2) throws ICCTException
    {
        invoke("search", new Object[] { string, uidSeqValueHolder, uidSeqValueHolder2 });
    }
}
