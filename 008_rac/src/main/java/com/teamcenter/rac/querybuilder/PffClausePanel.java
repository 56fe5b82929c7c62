package com.teamcenter.rac.querybuilder;

public class PffClausePanel
{
    public void enableAddButton(boolean flag)
    {
    }

    public void insertClause(Object[] objects)
    {
    }
}
