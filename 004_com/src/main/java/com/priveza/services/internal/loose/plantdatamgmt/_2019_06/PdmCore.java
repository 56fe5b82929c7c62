package com.priveza.services.internal.loose.plantdatamgmt._2019_06;

public interface PdmCore
{
}
