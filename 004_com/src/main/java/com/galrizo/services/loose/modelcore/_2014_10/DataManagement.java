package com.galrizo.services.loose.modelcore._2014_10;

public interface DataManagement
{
}
