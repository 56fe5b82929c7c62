package com.teamcenter.schemas.internal.core._2008_06.filemanagement;

public class ObjectFactory
{
}
