/*
 * Tree node for a class, a property descriptor, or a class-qualified synthetic property name, with
 * a uniform way to ask each for its name, display name, type and label. Every constructor resets
 * all fields first and then fills only those of its own kind. The getters test the descriptor
 * first, then the synthetic name, then the class. Labels add the referenced class in brackets,
 * preferring the logical one.
 */
package com.teamcenter.rac.querybuilder;

import com.teamcenter.rac.aif.common.AbstractAIFTreeNode;
import com.teamcenter.rac.kernel.TCAttribute;
import com.teamcenter.rac.kernel.TCClass;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;

public class POMClassPropertyTreeNode extends AbstractAIFTreeNode
{
    private TCClass classComponent;
    private TCClass referencedClass;
    private TCClass logicalReferencedClass;
    private TCPropertyDescriptor propertyComponent;
    /**
     * Defaults to true; it decides only whether toString shows the real name or the display name.
     */
    private boolean realNameMode;
    /**
     * Stays 0 unless the synthetic-name constructor sets it to 8, and getType returns it only for
     * nodes without a descriptor that have a synthetic name.
     */
    private int propType;
    private String propNameDisplay;
    private String propNameReal;

    public POMClassPropertyTreeNode(TCClass tccomponenttcclass)
    {
        super(tccomponenttcclass);
        classComponent = null;
        referencedClass = null;
        logicalReferencedClass = null;
        propertyComponent = null;
        realNameMode = true;
        propType = 0;
        propNameDisplay = null;
        propNameReal = null;
        classComponent = tccomponenttcclass;
    }

    /**
     * Looks up the attribute of the same name on the descriptor's type class to find both
     * referenced classes. A missing attribute or any exception leaves both null, so the label then
     * carries no bracket suffix.
     */
    public POMClassPropertyTreeNode(TCPropertyDescriptor tcProperty)
    {
        super(tcProperty);
        classComponent = null;
        referencedClass = null;
        logicalReferencedClass = null;
        propertyComponent = null;
        realNameMode = true;
        propType = 0;
        propNameDisplay = null;
        propNameReal = null;
        propertyComponent = tcProperty;
        try
        {
            TCClass classDef = tcProperty.getTypeComponent().getTCClass();
            TCAttribute attribute = classDef.findTCAttribute(tcProperty.getName());
            if(attribute != null)
            {
                referencedClass = attribute.getAttributeReferencedClass();
                logicalReferencedClass = attribute.getAttributeLogicalReferencedClass();
            }
        }
        catch(Exception e) { }
    }

    public POMClassPropertyTreeNode(Object obj)
    {
        super(obj);
        classComponent = null;
        referencedClass = null;
        logicalReferencedClass = null;
        propertyComponent = null;
        realNameMode = true;
        propType = 0;
        propNameDisplay = null;
        propNameReal = null;
    }

    /**
     * Stores the name qualified by the class, so class "A" with nameReal "b" gives "A.b". If
     * reading the class name throws, the bare name is kept. classComponent stays null, so
     * getTCClass returns null for these nodes even though the class is the user object.
     */
    public POMClassPropertyTreeNode(TCClass classComp, String nameReal, String nameDisplay)
    {
        super(classComp);
        classComponent = null;
        referencedClass = null;
        logicalReferencedClass = null;
        propertyComponent = null;
        realNameMode = true;
        propType = 0;
        propNameDisplay = null;
        propNameReal = null;
        propType = 8;
        try
        {
            propNameReal = (new StringBuilder(String.valueOf(classComp.getClassName()))).append(".").append(nameReal).toString();
        }
        catch(Exception e)
        {
            propNameReal = nameReal;
        }
        propNameDisplay = nameDisplay;
    }

    public TCClass getTCClass()
    {
        return classComponent;
    }

    public TCPropertyDescriptor getTCPropertyDescriptor()
    {
        return propertyComponent;
    }

    public TCClass getReferencedClass()
    {
        return referencedClass;
    }

    public TCClass getLogicalReferencedClass()
    {
        return logicalReferencedClass;
    }

    public void setReferencedClass(TCClass propReferencedClass)
    {
        referencedClass = propReferencedClass;
    }

    public void setRealNameMode(boolean useRealName)
    {
        realNameMode = useRealName;
    }

    /**
     * Falls back from descriptor name to synthetic name to class name. It returns an empty string
     * when none applies or when reading the class name throws.
     */
    public String getName()
    {
        if(propertyComponent != null)
            return propertyComponent.getName();
        if(propNameReal != null)
            return propNameReal;
        if(classComponent != null)
            try
            {
                return classComponent.getClassName();
            }
            catch(Exception e)
            {
                return "";
            }
        return "";
    }

    public String getDisplayName()
    {
        if(propertyComponent != null)
            return propertyComponent.getDisplayName();
        if(propNameDisplay != null)
            return propNameDisplay;
        if(classComponent != null)
            try
            {
                return classComponent.getClassName();
            }
            catch(Exception e)
            {
                return "";
            }
        return "";
    }

    /**
     * Descriptor nodes report the descriptor's type and synthetic nodes report 8. Class nodes and
     * plain-object nodes both fall through to 10.
     */
    public int getType()
    {
        if(propertyComponent != null)
            return propertyComponent.getType();
        if(propNameReal != null)
            return propType;
        else
            return 10;
    }

    /**
     * Only descriptor nodes of types 1 to 8 are leaves. Class, synthetic and plain nodes are never
     * leaves, even with no children; a synthetic node has type 8 but no descriptor.
     */
    public boolean isLeaf()
    {
        return isRealType(propertyComponent);
    }

    /**
     * Returns null for a null user object or an empty label. A label of "owner" with logical
     * referenced class L becomes "owner [ L ]"; the plain referenced class is used only when no
     * logical one is set.
     */
    public String toString()
    {
        String label = null;
        if(userObject == null)
            return null;
        if(classComponent != null)
            label = classComponent.toString();
        else
        if(propertyComponent != null)
        {
            if(realNameMode)
                label = propertyComponent.getName();
            else
                label = propertyComponent.getDisplayName();
        } else
        if(propNameReal != null)
            if(realNameMode)
                label = propNameReal;
            else
                label = propNameDisplay;
        // In display mode a synthetic node with a null display name yields a null label here.
        if(label == null || label.length() == 0)
            return null;
        if(logicalReferencedClass != null)
            label = (new StringBuilder(String.valueOf(label))).append(" [ ").append(logicalReferencedClass.toString()).append(" ]").toString();
        else
        if(referencedClass != null)
            label = (new StringBuilder(String.valueOf(label))).append(" [ ").append(referencedClass.toString()).append(" ]").toString();
        return label;
    }

    /**
     * A null descriptor is not a real type; property types 1 to 8 are, and all others are not.
     */
    public static boolean isRealType(TCPropertyDescriptor pd)
    {
        boolean realType = false;
        if(pd != null)
        {
            int propertyType = pd.getType();
            if(propertyType == 1 || propertyType == 2 || propertyType == 3 || propertyType == 4 || propertyType == 5 || propertyType == 6 || propertyType == 7)
                realType = true;
            else
            if(propertyType == 8)
                realType = true;
        }
        return realType;
    }
}
