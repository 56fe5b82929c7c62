package com.priveza.services.internal.strong.plantdatamgmt._2018_06;

public interface PdmCore
{
    public class FindCondElementsAndRltdObjsResponse
    {
    }
}
