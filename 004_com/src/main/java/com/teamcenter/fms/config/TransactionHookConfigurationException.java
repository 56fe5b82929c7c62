package com.teamcenter.fms.config;

import java.net.MalformedURLException;

public class TransactionHookConfigurationException extends Exception
{
    public TransactionHookConfigurationException(String string, String string1, Object object, int int3, IllegalArgumentException illegalArgumentException)
    {
    }

    public TransactionHookConfigurationException(String string, String string1, Object object, int int3, MalformedURLException malformedURLException)
    {
    }

    public TransactionHookConfigurationException(String string, String string1, Object object, int int3, Object object4)
    {
    }

    public TransactionHookConfigurationException(String string, String string1, Object object, int int3, Exception exception)
    {
    }

    public TransactionHookConfigurationException()
    {
    }

    public TransactionHookConfigurationException(String string)
    {
        super(string);
    }
}
