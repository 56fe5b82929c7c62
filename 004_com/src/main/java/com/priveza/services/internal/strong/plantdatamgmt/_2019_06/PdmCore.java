package com.priveza.services.internal.strong.plantdatamgmt._2019_06;

public interface PdmCore
{
    public class IsMilestoneActivityInProgressRes
    {
    }
}
