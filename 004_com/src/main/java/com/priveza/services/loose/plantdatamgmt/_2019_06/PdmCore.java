package com.priveza.services.loose.plantdatamgmt._2019_06;

public interface PdmCore
{
}
