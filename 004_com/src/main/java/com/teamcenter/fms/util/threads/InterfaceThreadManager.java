package com.teamcenter.fms.util.threads;

public class InterfaceThreadManager
{
    public void registerManagedThread(BaseProcessor baseProcessor)
    {
    }

    public void unRegisterManagedThread(BaseProcessor baseProcessor)
    {
    }
}
