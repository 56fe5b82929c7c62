package com.teamcenter.rac.pse.search;

import java.util.Vector;

public class CurrentQueryFormState
{
    public Object getEntryNames()
    {
        return null;
    }

    public String[] getEntryValues()
    {
        return null;
    }

    public void saveCurrentState(Vector<Object> vector, Vector<Object> vector2)
    {
    }
}
