package com.teamcenter.soaictstubs;

/**
 * Stand-in for ICCSView of the server's client library, outside code.
 */
public class ICCSView
{
    public void ICS_integer_descriptor(String string, int int1, IntHolder intHolder)
    {
    }

    public void askAdminView(ICSAdminViewHeader_sHolder iCSAdminViewHeaderHolder, IntHolder intHolder, stringSeq_tHolder stringSeqHolder, pftMappingId_tHolder pftMappingIdHolder, icsadminviewattrSeqHolder icsadminviewattrSeqHolder)
    {
    }

    public void askViewUid(String string, StringHolder stringHolder)
    {
    }

    public void copy(String string, String string1, String string2, String string3, int int4, int int5)
    {
    }

    public void create(String string, String string1)
    {
    }

    public void getICSAdminClass(ICCSClassHolder iCCSClassHolder)
    {
    }

    public void load(String string, String string1)
    {
    }

    public void loadPFTMappings(pftMappingNSeq_tHolder pftMappingNSeqHolder)
    {
    }

    public void move(String string)
    {
    }

    public void rename(String string)
    {
    }

    public void saveAs(String string, String string1)
    {
    }

    public void setPFTMappings(pftMappingW_t[] pftMappingWs)
    {
    }

    public void setValues(ICSAdminViewHeader_s iCSAdminViewHeader, String[] strings, String string, ICSAdminViewAttr_s[] iCSAdminViewAttrs)
    {
    }
}
