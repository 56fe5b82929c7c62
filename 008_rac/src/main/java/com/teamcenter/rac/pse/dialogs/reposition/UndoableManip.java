package com.teamcenter.rac.pse.dialogs.reposition;

public class UndoableManip
{
    public Object[] m;
}
