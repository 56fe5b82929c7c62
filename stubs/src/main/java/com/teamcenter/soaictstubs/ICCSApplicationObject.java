package com.teamcenter.soaictstubs;

/**
 * Stand-in for ICCSApplicationObject of the server's client library, outside code.
 */
public class ICCSApplicationObject
{
    public void askPFTMappings(pftMappingIdSeq_tHolder pftMappingIdSeqHolder, BooleanHolder booleanHolder)
    {
    }

    public void askProperties(int int0, icspropSeqHolder icspropSeqHolder)
    {
    }

    public void askProperty(String string, int int1, ICSProperty_sHolder iCSPropertyHolder)
    {
    }

    public void askPropertyValue(int int0, ICSProperty_sHolder iCSPropertyHolder)
    {
    }

    public void askView(String string, ICSViewHeader_sHolder iCSViewHeaderHolder, icsviewattrSeqHolder icsviewattrSeqHolder)
    {
    }

    public void cancelInstance()
    {
    }

    public void deleteInstance()
    {
    }

    public void describeViewProperties(String string, String string1, longSeqValue_uHolder longSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder)
    {
    }

    public void editInstance()
    {
    }

    public void evaluateTclScript()
    {
    }

    public void initialize(int int0)
    {
    }

    public void loadProperties(String string, String string1, icspropSeqHolder icspropSeqHolder, icspropSeqHolder icspropSeqHolder3)
    {
    }

    public void mapICO(String string, String string1, String string2, String string3, String string4, String string5, int int6, StringHolder stringHolder)
    {
    }

    public void newInstance(String string, String string1)
    {
    }

    public void saveInstance()
    {
    }

    public void savePFTMember(String string, boolean boolean1, boolean boolean2, int int3)
    {
    }

    public void searchById(String string, String string1, int int2, IntHolder intHolder, stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder5, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder7)
    {
    }

    public void setAllPropertyValues(ICSProperty_s[] iCSPropertys)
    {
    }

    public void setPropertyVal(int int0, String string)
    {
    }
}
