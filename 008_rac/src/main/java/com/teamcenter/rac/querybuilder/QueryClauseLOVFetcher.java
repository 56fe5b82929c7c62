package com.teamcenter.rac.querybuilder;

public class QueryClauseLOVFetcher
{
    private String text;

    public QueryClauseLOVFetcher(Object value, String text, Object value2)
    {
        this.text = text;
    }
}
