/*
 * Every method here returns void and passes its own name and its arguments, in declaration order,
 * as one Object array to the inherited invoke. Any result can reach the caller only through the
 * holder arguments or an ICCTException. The int and boolean arguments are autoboxed into that
 * array.
 */
package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTQuery of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCTQuery extends ICCT
{
    public ICCTQuery(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void count(String string, String[] strings, String[] strings2, IntHolder intHolder) throws ICCTException
    {
        invoke("count", new Object[] { string, strings, strings2, intHolder });
    }

    public void create(String string, String string1, String string2, String string3, int int4, StringHolder stringHolder, StringHolder stringHolder6) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, string2, string3, int4, stringHolder, stringHolder6 });
    }

    public void execute(String string, String[] strings, String[] strings2, uidSeqValue_uHolder uidSeqValueHolder) throws ICCTException
    {
        invoke("execute", new Object[] { string, strings, strings2, uidSeqValueHolder });
    }

    public void execute_on_list(String string, String[] strings, String[] strings2, uidSeqValue_u uidSeqValue, uidSeqValue_uHolder uidSeqValueHolder) throws ICCTException
    {
        invoke("execute_on_list", new Object[] { string, strings, strings2, uidSeqValue, uidSeqValueHolder });
    }

    public void execute_tuples(String string, String[] strings, String[] strings2, uidSeqValue_u uidSeqValue, IntHolder intHolder, IntHolder intHolder5, uidSeqValue_uHolder uidSeqValueHolder) throws ICCTException
    {
        invoke("execute_tuples", new Object[] { string, strings, strings2, uidSeqValue, intHolder, intHolder5, uidSeqValueHolder });
    }

    public void find(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("find", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void getFTSIndexStatus(String string, IntHolder intHolder) throws ICCTException
    {
        invoke("getFTSIndexStatus", new Object[] { string, intHolder });
    }

    public void getSortPrefNames(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("getSortPrefNames", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void get_search_elements(String string, int int1, String string2, uidSeqValue_uHolder uidSeqValueHolder, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("get_search_elements", new Object[] { string, int1, string2, uidSeqValueHolder, booleanHolder });
    }

    public void put_away_bom_window(String string) throws ICCTException
    {
        invoke("put_away_bom_window", new Object[] { string });
    }

    public void setWhereRun(String string, int int1) throws ICCTException
    {
        invoke("setWhereRun", new Object[] { string, int1 });
    }

    public void set_top_line(String string, String string1, String string2) throws ICCTException
    {
        invoke("set_top_line", new Object[] { string, string1, string2 });
    }

    public void set_up_bom_window(String string, String string1) throws ICCTException
    {
        invoke("set_up_bom_window", new Object[] { string, string1 });
    }

    public void updateFTSIndex(String string, boolean boolean1) throws ICCTException
    {
        invoke("updateFTSIndex", new Object[] { string, boolean1 });
    }
}
