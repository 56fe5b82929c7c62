package com.teamcenter.rac.pse.common;

public class EntryListModel
{
    public void removeAllEntries()
    {
    }
}
