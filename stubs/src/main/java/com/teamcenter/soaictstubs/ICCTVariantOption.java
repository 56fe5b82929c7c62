/*
 * Each method puts its arguments in an Object array in declared order and passes it with its own
 * name to the inherited invoke; findOption casts invoke's result to TCComponentVariantOption.
 */
package com.teamcenter.soaictstubs;

import com.teamcenter.rac.kernel.TCComponentVariantOption;
import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTVariantOption of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTVariantOption extends ICCT
{
    public ICCTVariantOption(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void askOptionData(String string, StringHolder stringHolder, StringHolder stringHolder2, StringHolder stringHolder3, StringHolder stringHolder4) throws ICCTException
    {
        invoke("askOptionData", new Object[] { string, stringHolder, stringHolder2, stringHolder3, stringHolder4 });
    }

    public void findItems(String string, String string1, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder3) throws ICCTException
    {
        invoke("findItems", new Object[] { string, string1, uidSeqHolder, uidSeqHolder3 });
    }

    public TCComponentVariantOption findOption(String string, String string1, String string2, StringHolder stringHolder, StringHolder stringHolder4) throws ICCTException
    {
        return (TCComponentVariantOption) invoke("findOption", new Object[] { string, string1, string2, stringHolder, stringHolder4 });
    }

    public void findOptionsInItem(String string, String string1, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder3) throws ICCTException
    {
        invoke("findOptionsInItem", new Object[] { string, string1, uidSeqHolder, uidSeqHolder3 });
    }

    public void listValues(String string, String string1, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("listValues", new Object[] { string, string1, stringSeqValueHolder });
    }
}
