package com.lanravio.services.strong.partition._2018_11;

public interface Search
{
    public class ExportOption
    {
    }
}
