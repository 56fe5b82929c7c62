package com.teamcenter.schemas.internal.core._2006_03.types;

public class ObjectFactory
{
}
