/*
 * Records one entry of a type hierarchy. It holds the factory, type and class identifiers passed
 * in and the indexes of its children, plus the component type and class objects that are attached
 * later through the setters.
 */
package com.teamcenter.rac.kernel;

public class TypeInfoHierarchy
{

    protected String typeUid;

    protected String factoryName;

    protected int typeTag;

    protected String className;

    protected String typeTypeUid;

    protected int typeTypeTag;

    protected String class_uid;

    protected int class_id;

    protected int childrenIndex[];

    protected TCComponentType compType;

    protected TCClass iClass;

    public TypeInfoHierarchy(String factory, String typeId, String typeTypeId, String name, String classId, int children[])
    {
        factoryName = factory;
        typeUid = typeId;
        typeTypeUid = typeTypeId;
        className = name;
        class_uid = classId;
        // The children array is kept and later returned by the same reference, so a change made
        // through either side is seen by the other.
        childrenIndex = children;
        // Both stay null until setTCComponentType and setTCClass are called, and the getters
        // return null before then.
        compType = null;
        iClass = null;
    }

    public void setTCClass(TCClass tcclass)
    {
        iClass = tcclass;
    }

    public void setTCComponentType(TCComponentType tccomponenttype)
    {
        compType = tccomponenttype;
    }

    public String getFactoryName()
    {
        return factoryName;
    }

    public String getClassName()
    {
        return className;
    }

    public TCClass getTCClass()
    {
        return iClass;
    }

    public TCComponentType getType()
    {
        return compType;
    }

    public int[] getChildrenIndex()
    {
        return childrenIndex;
    }
}
