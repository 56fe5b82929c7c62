package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCSApplicationObject of the server's client library, outside code: its operations
 * hand their requests, holders included, to the server through the connection.
 */
public class ICCSApplicationObject extends ICCT
{
    public ICCSApplicationObject(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void askPFTMappings(pftMappingIdSeq_tHolder pftMappingIdSeqHolder, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("askPFTMappings", new Object[] { pftMappingIdSeqHolder, booleanHolder });
    }

    public void askProperties(int int0, icspropSeqHolder icspropSeqHolder) throws ICCTException
    {
        invoke("askProperties", new Object[] { int0, icspropSeqHolder });
    }

    public void askProperty(String string, int int1, ICSProperty_sHolder iCSPropertyHolder) throws ICCTException
    {
        invoke("askProperty", new Object[] { string, int1, iCSPropertyHolder });
    }

    public void askPropertyValue(int int0, ICSProperty_sHolder iCSPropertyHolder) throws ICCTException
    {
        invoke("askPropertyValue", new Object[] { int0, iCSPropertyHolder });
    }

    public void askView(String string, ICSViewHeader_sHolder iCSViewHeaderHolder, icsviewattrSeqHolder icsviewattrSeqHolder) throws ICCTException
    {
        invoke("askView", new Object[] { string, iCSViewHeaderHolder, icsviewattrSeqHolder });
    }

    public void cancelInstance() throws ICCTException
    {
        invoke("cancelInstance", new Object[] {});
    }

    public void deleteInstance() throws ICCTException
    {
        invoke("deleteInstance", new Object[] {});
    }

    public void describeViewProperties(String string, String string1, longSeqValue_uHolder longSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("describeViewProperties", new Object[] { string, string1, longSeqValueHolder, stringSeqValueHolder });
    }

    public void editInstance() throws ICCTException
    {
        invoke("editInstance", new Object[] {});
    }

    public void evaluateTclScript() throws ICCTException
    {
        invoke("evaluateTclScript", new Object[] {});
    }

    public void initialize(int int0) throws ICCTException
    {
        invoke("initialize", new Object[] { int0 });
    }

    public void loadProperties(String string, String string1, icspropSeqHolder icspropSeqHolder, icspropSeqHolder icspropSeqHolder3) throws ICCTException
    {
        invoke("loadProperties", new Object[] { string, string1, icspropSeqHolder, icspropSeqHolder3 });
    }

    public void mapICO(String string, String string1, String string2, String string3, String string4, String string5, int int6, StringHolder stringHolder) throws ICCTException
    {
        invoke("mapICO", new Object[] { string, string1, string2, string3, string4, string5, int6, stringHolder });
    }

    public void newInstance(String string, String string1) throws ICCTException
    {
        invoke("newInstance", new Object[] { string, string1 });
    }

    public void saveInstance() throws ICCTException
    {
        invoke("saveInstance", new Object[] {});
    }

    public void savePFTMember(String string, boolean boolean1, boolean boolean2, int int3) throws ICCTException
    {
        invoke("savePFTMember", new Object[] { string, boolean1, boolean2, int3 });
    }

    public void searchById(String string, String string1, int int2, IntHolder intHolder, stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder5, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder7) throws ICCTException
    {
        invoke("searchById", new Object[] { string, string1, int2, intHolder, stringSeqValueHolder, stringSeqValueHolder5, uidSeqValueHolder, uidSeqValueHolder7 });
    }

    public void setAllPropertyValues(ICSProperty_s[] iCSPropertys) throws ICCTException
    {
        invoke("setAllPropertyValues", new Object[] { iCSPropertys });
    }

    public void setPropertyVal(int int0, String string) throws ICCTException
    {
        invoke("setPropertyVal", new Object[] { int0, string });
    }
}
