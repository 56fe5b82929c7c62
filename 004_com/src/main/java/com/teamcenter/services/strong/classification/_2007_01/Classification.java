/*
 * Holds three empty data classes, each implicitly public and static.
 */
package com.teamcenter.services.strong.classification._2007_01;

public interface Classification
{
    public class ClassificationObject
    {
    }

    public class ClassificationProperty
    {
    }

    public class TypedDocument
    {
    }
}
