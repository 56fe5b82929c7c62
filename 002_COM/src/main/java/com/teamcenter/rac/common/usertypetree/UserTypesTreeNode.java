/*
 * Node in the user types tree, either a category node, which is never a leaf, or a leaf for one
 * type. `toString` returns the stored label, which is the type name for name-based leaves. A
 * leaf's component comes either from the superclass object it wraps or, when it was built from a
 * type name, from `typeInfo` by that name. The lookup runs on the first call to `getComponent` and
 * its result is kept.
 */
package com.teamcenter.rac.common.usertypetree;

import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TypeInfo;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

public class UserTypesTreeNode extends TCTreeNode
{

    private String category;
    private TCComponent component;
    private boolean isCategory;
    private String displayName;
    private TypeInfo typeInfo;
    private static final String DEBUG_TYPE = "TCTYPE";
    private DisplayTypeInfo displayTypeInfo = null;

    public UserTypesTreeNode(TCComponent tccomponent, String category)
    {
        super(tccomponent);
        // A wrapped component is held by the superclass; this field is only filled by the lazy
        // lookup in `getComponent`.
        component = null;
        this.category = category;
        displayName = tccomponent.toString();
        isCategory = false;
    }

    public UserTypesTreeNode(String category)
    {
        super(category);
        component = null;
        this.category = category;
        // The label is read from the key "<category>.TITLE", for example "Item.TITLE" for category
        // "Item".
        displayName = Registry.getRegistry(this).getString(category + ".TITLE");
        isCategory = true;
    }

    public UserTypesTreeNode(String displayName, String category)
    {
        super(displayName);
        component = null;
        this.displayName = displayName;
        this.category = category;
        isCategory = false;
    }

    public UserTypesTreeNode(String displayName, String category, boolean flag)
    {
        super(displayName);
        component = null;
        this.displayName = displayName;
        this.category = category;
        // The flag decides whether the node is a category, and so whether it is a leaf.
        isCategory = flag;
    }

    public UserTypesTreeNode(String displayName, String category, TypeInfo typeInfo)
    {
        this(displayName, category);
        this.typeInfo = typeInfo;
    }

    public UserTypesTreeNode(DisplayTypeInfo displayTypeInfo, String category, TypeInfo typeInfo)
    {
        // The label and lookup name are the internal type name; the display info is kept
        // separately for callers.
        this(displayTypeInfo.getTypeName(), category, typeInfo);
        this.displayTypeInfo = displayTypeInfo;
    }

    public TypeInfo getTypeInfo()
    {
        return typeInfo;
    }

    @Override
    public String toString()
    {
        return displayName;
    }

    public DisplayTypeInfo getDisplayTypeInfo()
    {
        return displayTypeInfo;
    }

    /**
     * A node with no component keeps its current label.
     */
    public void updateNode()
    {
        if (super.getComponent() != null)
        {
            displayName = super.getComponent().toString();
        }
        else if (component != null)
        {
            displayName = component.toString();
        }
    }

    public boolean isCategory()
    {
        return isCategory;
    }

    public String getCategory()
    {
        return category;
    }

    /**
     * Non-category nodes report themselves as leaves, so they get no expand handle.
     */
    @Override
    public boolean isLeaf()
    {
        return !isCategory();
    }

    @Override
    public TCComponent getComponent()
    {
        TCComponent result = super.getComponent();
        if (result != null)
        {
            if (Debug.isOn(DEBUG_TYPE))
            {
                Debug.println("Selected Node's comp [" + result + "] of calss: " + result.getClass().getName());
            }

            return result;
        }
        // Resolves the component by label once and keeps it. On a failed lookup null is returned
        // and the lookup is tried again on the next call.
        if (component == null && typeInfo != null)
        {
            try
            {
                component = typeInfo.getTypeComponentFromName(displayName);
            }
            catch (Exception e)
            {
                return component;
            }
        }
        if (Debug.isOn(DEBUG_TYPE))
        {
            if (component != null)
            {
                Debug.println("Selected Node's comp [" + component + "] of calss: " + component.getClass().getName());
            }
            else
            {
                Debug.println("Selected Node's comp is NULL");
            }
        }
        return component;
    }
}
