package com.teamcenter.services.loose.core._2011_06;

public interface OperationDescriptor
{
    public class DeepCopyData
    {
    }

    public class SaveAsInput
    {
    }
}
