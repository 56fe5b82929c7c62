package com.teamcenter.schemas.core._2007_12.session;

public class ObjectFactory
{
}
