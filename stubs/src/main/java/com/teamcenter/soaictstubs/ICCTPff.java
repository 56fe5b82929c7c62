/*
 * Every method here returns void and passes its own name and its arguments, in declaration order,
 * as one Object array to the inherited invoke. The int arguments of the two write_xml methods are
 * autoboxed into that array.
 */
package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTPff of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCTPff extends ICCT
{
    public ICCTPff(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void create(String string, String string1, String string2, String string3, StringHolder stringHolder, StringHolder stringHolder5) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, string2, string3, stringHolder, stringHolder5 });
    }

    public void details(String string, stringValueSeq_tHolder stringValueSeqHolder, stringValueSeq_tHolder stringValueSeqHolder2) throws ICCTException
    {
        invoke("details", new Object[] { string, stringValueSeqHolder, stringValueSeqHolder2 });
    }

    public void find(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("find", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void write_xml(String string, int int1, int int2, uidSeqValue_u uidSeqValue, StringHolder stringHolder) throws ICCTException
    {
        invoke("write_xml", new Object[] { string, int1, int2, uidSeqValue, stringHolder });
    }

    public void write_xml_with_clauses(String string, int int1, int int2, uidSeqValue_u uidSeqValue, stringSeqValue_u stringSeqValue, StringHolder stringHolder) throws ICCTException
    {
        invoke("write_xml_with_clauses", new Object[] { string, int1, int2, uidSeqValue, stringSeqValue, stringHolder });
    }
}
