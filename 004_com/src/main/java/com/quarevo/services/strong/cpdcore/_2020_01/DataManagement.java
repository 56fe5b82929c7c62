package com.quarevo.services.strong.cpdcore._2020_01;

public interface DataManagement
{
    public class GenerateDesignContextResponse
    {
    }
}
