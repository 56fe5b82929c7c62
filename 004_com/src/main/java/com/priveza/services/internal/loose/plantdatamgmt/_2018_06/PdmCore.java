package com.priveza.services.internal.loose.plantdatamgmt._2018_06;

public interface PdmCore
{
}
