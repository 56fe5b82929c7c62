package com.teamcenter.soaictstubs;

/**
 * Stand-in for ICCSClass of the server's client library, outside code.
 */
public class ICCSClass
{
    public void ICS_integer_descriptor(String string, int int1, IntHolder intHolder)
    {
    }

    public void askAdminValues(ICSAdminHeader_sHolder iCSAdminHeaderHolder, icsLabelSeq_tHolder icsLabelSeqHolder, IntHolder intHolder, stringSeq_tHolder stringSeqHolder, pftMappingId_tHolder pftMappingIdHolder, icsadminattrSeqHolder icsadminattrSeqHolder)
    {
    }

    public void askAttributeLength(String string, int int1, IntHolder intHolder)
    {
    }

    public void askAttributeProperty(int int0, String string, StringHolder stringHolder)
    {
    }

    public void askClassUid(String string, StringHolder stringHolder)
    {
    }

    public void askNewAttribute(int int0, int int1, ICSAdminAttr_sHolder iCSAdminAttrHolder)
    {
    }

    public void askPFAttributes(String string, int int1, stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder3)
    {
    }

    public void copy(String string, String string1, String string2, int int3, String[] strings, String[] strings5, StringHolder stringHolder)
    {
    }

    public void copySubclassesToStorageClasses(String string, String string1, int int2, String[] strings, String[] strings4)
    {
    }

    public void create(String string, String string1)
    {
    }

    public void listPFAttrMappings(uidSeqValue_uHolder uidSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder)
    {
    }

    public void load(String string)
    {
    }

    public void loadPFAttrMapping(String string, IntHolder intHolder, longSeqValue_uHolder longSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder4)
    {
    }

    public void loadPFTMappings(pftMappingNSeq_tHolder pftMappingNSeqHolder)
    {
    }

    public void move(String string)
    {
    }

    public void removeAttribute(int int0)
    {
    }

    public void rename(String string)
    {
    }

    public void saveAs(String string, String string1)
    {
    }

    public void searchAttributeInHierarchy(String string, int int1, IntHolder intHolder, stringSeqValue_uHolder stringSeqValueHolder)
    {
    }

    public void setAdminValues(ICSAdminHeader_s iCSAdminHeader, icsLabel_s[] icsLabels, String[] strings, String string, ICSAdminAttr_s[] iCSAdminAttrs)
    {
    }

    public void setAttributeProperty(int int0, String string, String string2)
    {
    }

    public void setPFAttrMapping(String string, int int1, Object object, stringSeqValue_u stringSeqValue, stringSeqValue_u stringSeqValue4, int int5)
    {
    }

    public void setPFAttrMapping(String string, int int1, longSeqValue_u longSeqValue, stringSeqValue_u stringSeqValue, stringSeqValue_u stringSeqValue4, int int5)
    {
    }

    public void setPFTMappings(pftMappingW_t[] pftMappingWs)
    {
    }

    public void verifyPFAttrMapping(String string, Object object, stringSeqValue_u stringSeqValue, stringSeqValue_u stringSeqValue3, longSeqValue_uHolder longSeqValueHolder)
    {
    }

    public void verifyPFAttrMapping(String string, longSeqValue_u longSeqValue, stringSeqValue_u stringSeqValue, stringSeqValue_u stringSeqValue3, longSeqValue_uHolder longSeqValueHolder)
    {
    }
}
