package com.teamcenter.rac.pse.cmgenealogy;

public class CMNoteOrVariantChangeDetail
{
    public String getAfterValue()
    {
        return null;
    }

    public String getBeforeValue()
    {
        return null;
    }

    public String getChangeRevString()
    {
        return null;
    }

    public String getChangeType()
    {
        return null;
    }

    public String[] getFormFldNames()
    {
        return null;
    }

    public String[] getFormFldValues()
    {
        return null;
    }

    public String getImpactedRevString()
    {
        return null;
    }

    public String getNoteTypeName()
    {
        return null;
    }

    public String getSolutionRevString()
    {
        return null;
    }
}
