package com.galrizo.services.loose.modelcore._2014_06;

public interface DataManagement
{
}
