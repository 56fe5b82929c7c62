package com.teamcenter.rac.classification.common.table;

public class G4MTableNumberValue
{
    private String text;

    public G4MTableNumberValue(String text, String text2)
    {
        this.text = text;
        this.text = text2;
    }

    public G4MTableNumberValue(String text, Object value)
    {
        this.text = text;
    }
}
