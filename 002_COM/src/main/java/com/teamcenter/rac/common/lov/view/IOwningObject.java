package com.teamcenter.rac.common.lov.view;

/**
 * Gives the object that owns the properties shown (such as the object being revised), for the
 * lists of values of those properties.
 */
public interface IOwningObject
{
    Object getOwningObject();
}
