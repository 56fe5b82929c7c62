package com.teamcenter.schemas.soa.objectpropertypolicy;

/**
 * Stand-in for ObjectPropertyPolicy of the server's client library, outside code.
 */
public class ObjectPropertyPolicy
{
}
