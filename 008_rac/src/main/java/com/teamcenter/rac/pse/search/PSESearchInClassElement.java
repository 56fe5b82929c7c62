package com.teamcenter.rac.pse.search;

/**
 * A classification class the structure search looks in ("in class" search): its id and its name.
 */
public class PSESearchInClassElement
{
    private final String classId;

    private final String className;

    public PSESearchInClassElement(String classId, String className)
    {
        this.classId = classId;
        this.className = className;
    }

    public String getClassId()
    {
        return classId;
    }

    public String getClassName()
    {
        return className;
    }

    @Override
    public String toString()
    {
        return className == null || className.length() == 0 ? classId : className + " (" + classId + ")";
    }
}
