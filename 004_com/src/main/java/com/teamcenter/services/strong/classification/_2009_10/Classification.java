/*
 * Holds two empty data classes, implicitly static members of the interface.
 */
package com.teamcenter.services.strong.classification._2009_10;

public interface Classification
{
    public class AttributeConfiguration
    {
    }

    public class KeyLOVDefinition2
    {
    }
}
