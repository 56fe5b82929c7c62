package com.teamcenter.schemas.soa._2011_06.metamodel;

/**
 * A list of values attached to a property of a type description: the LOV's UID and the condition
 * under which it applies.
 */
public class LovReference extends AttachedLov
{
}
