package com.priveza.services.strong.plantdatamgmt._2019_06;

public interface PdmCore
{
}
