/*
 * Three classification data types, none of which declares fields.
 */
package com.teamcenter.services.loose.classification._2007_01;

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
