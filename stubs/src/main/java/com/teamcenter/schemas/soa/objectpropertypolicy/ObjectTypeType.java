package com.teamcenter.schemas.soa.objectpropertypolicy;

/**
 * Stand-in for ObjectTypeType of the server's client library, outside code.
 */
public class ObjectTypeType
{
}
