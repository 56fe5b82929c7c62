/*
 * Builds a Swing tree node for a Teamcenter component that carries a check state, an optional BOM
 * window and four incremental-change markers (add, remove, create, delete). Each constructor runs
 * initializeNode, which decides whether the node may have children and which incremental changes
 * touch it in its parent context. refresh rebuilds the child list from getChildren, which can
 * filter through the window's revision rule, and new children copy the parent's check state on
 * insert. The show methods recompute the icon flags from the current BOM viewer application's
 * change control whenever its icon level or hide-remove setting differs from the last values seen.
 */
package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.AIFTreeLine;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentIncrementalChangeElement;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.Utilities;

import javax.swing.tree.MutableTreeNode;

public class TCTreeLine extends AIFTreeLine
{
    /**
     * Check-state values held in checkStatus; isSelected treats CHECKED and GRAYCHECKED as
     * selected, and isCheckEnabled is false only for GRAYCHECKED.
     */
    public static final int UNCHECKED = 0;
    public static final int CHECKED = 1;
    public static final int GRAYCHECKED = 2;
    protected int checkStatus = UNCHECKED;
    /**
     * Window whose revision rule filters getChildren; createTreeLine passes it to every child it
     * builds, and null turns the filter off.
     */
    private TCComponentBOMWindow bomWindow = null;
    /**
     * Recorded incremental-change flags, set by initializeNode from the component's change
     * elements or by the setters.
     */
    private boolean isAddIncrementalChange = false;
    private boolean isRemoveIncrementalChange = false;
    private boolean isCreateIncrementalChange = false;
    private boolean isDeleteIncrementalChange = false;
    /**
     * Icon level and hide-remove setting last seen by icIconChanged; starting at -1 means the
     * first check in a BOM viewer application reports a change unless the reported level is -1.
     */
    private int lastIcIconLevel = -1;
    private boolean lastHideIcRemoveIcon = false;
    /**
     * Flags the show methods return: copies of the recorded flags, narrowed by resetIcIconDisplay
     * according to the change control's icon level and hide-remove setting.
     */
    private boolean showIcAddIcon = false;
    private boolean showIcRemoveIcon = false;
    private boolean showIcCreateIcon = false;
    private boolean showIcDeleteIcon = false;

    /**
     * Without a component, initializeNode finds no BOM line and no changes, so the node is simply
     * allowed children.
     */
    public TCTreeLine()
    {
        initializeNode();
    }

    public TCTreeLine(String s, TCComponentBOMWindow tccomponentbomwindow)
    {
        super(s);
        bomWindow = tccomponentbomwindow;
        initializeNode();
    }

    public TCTreeLine(AIFComponentContext aifcomponentcontext, TCComponentBOMWindow tccomponentbomwindow)
    {
        super(aifcomponentcontext);
        bomWindow = tccomponentbomwindow;
        initializeNode();
    }

    public TCTreeLine(AIFComponentContext aifcomponentcontext, String propertyNames[], TCComponentBOMWindow tccomponentbomwindow)
    {
        super(aifcomponentcontext, propertyNames);
        bomWindow = tccomponentbomwindow;
        initializeNode();
    }

    /**
     * Wraps a bare component in a context with no parent and an empty context string, which
     * initializeNode then passes on to getIncrementalChanges.
     */
    public TCTreeLine(InterfaceAIFComponent interfaceaifcomponent, TCComponentBOMWindow tccomponentbomwindow)
    {
        this(new AIFComponentContext(null, interfaceaifcomponent, ""), tccomponentbomwindow);
    }

    /**
     * Rebuilds the children from getChildren and leaves leaf nodes untouched. Because the children
     * are fetched before the old ones are removed, a thrown exception keeps the current children,
     * while a null result clears them all.
     */
    public void refresh()
    {
        AIFComponentContext aaifcomponentcontext[] = null;
        if(isLeaf())
            return;
        int childCount = 0;
        try
        {
            aaifcomponentcontext = getChildren();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            return;
        }
        if(aaifcomponentcontext != null)
            childCount = aaifcomponentcontext.length;
        removeAllChildren();
        if(childCount > 0)
        {
            for(int k = 0; k < childCount; k++)
                add(createTreeLine(aaifcomponentcontext[k]));

        }
    }

    /**
     * Same as refresh, but builds children that show the given property names.
     */
    public void refresh(String propertyNames[])
    {
        AIFComponentContext aaifcomponentcontext[] = null;
        if(isLeaf())
            return;
        int i = 0;
        try
        {
            aaifcomponentcontext = getChildren();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            return;
        }
        removeAllChildren();
        if(aaifcomponentcontext != null && aaifcomponentcontext.length > 0)
        {
            int childCount = 0;
            childCount = aaifcomponentcontext.length;
            if(childCount > 0)
            {
                for(int k = 0; k < childCount; k++)
                    add(createTreeLine(aaifcomponentcontext[k], propertyNames));

            }
        }
    }

    public TCComponent getTCComponent()
    {
        InterfaceAIFComponent interfaceaifcomponent = getComponent();
        if(interfaceaifcomponent instanceof TCComponent)
            return (TCComponent)interfaceaifcomponent;
        else
            return null;
    }

    /**
     * Maps any input to UNCHECKED or CHECKED: a negative gives UNCHECKED, and anything else takes
     * i % 2, so 2 gives UNCHECKED and 3 gives CHECKED. GRAYCHECKED is never stored here; only code
     * that writes checkStatus directly can set it.
     */
    public void setSelectStatus(int i)
    {
        if(i < 0)
            checkStatus = UNCHECKED;
        else
            checkStatus = i % 2;
    }

    /**
     * Allowing children first lets a node that initializeNode marked childless accept the insert.
     * A TCTreeLine child then takes this node's check state through setSelectStatus, so a
     * GRAYCHECKED parent (2) gives an UNCHECKED child (2 % 2 = 0).
     */
    public void insert(MutableTreeNode mutabletreenode, int i)
    {
        setAllowsChildren(true);
        super.insert(mutabletreenode, i);
        if(mutabletreenode instanceof TCTreeLine)
            ((TCTreeLine)mutabletreenode).setSelectStatus(getSelectedStatus());
    }

    public TCTreeLine createTreeLine(AIFComponentContext aifcomponentcontext)
    {
        return new TCTreeLine(aifcomponentcontext, bomWindow);
    }

    public TCTreeLine createTreeLine(AIFComponentContext aifcomponentcontext, String propertyNames[])
    {
        return new TCTreeLine(aifcomponentcontext, propertyNames, bomWindow);
    }

    public int getSelectedStatus()
    {
        return checkStatus;
    }

    public boolean isSelected()
    {
        if(checkStatus == CHECKED || checkStatus == GRAYCHECKED)
            return true;
        else
            return false;
    }

    public boolean isCheckEnabled()
    {
        if(checkStatus != GRAYCHECKED)
            return true;
        else
            return false;
    }

    /**
     * Called by every constructor after the superclass has stored the component. Only BOM lines
     * are asked whether they have children; any other component, or none, is allowed children.
     * Each incremental-change element of the component, in its parent and context, sets one
     * recorded flag: change_type 1 gives add and 2 gives remove, or create and delete when the
     * element has no parent_object and its affected_object is this very component. Exceptions are
     * swallowed, keeping flags already set, and the show flags start as copies.
     */
    protected void initializeNode()
    {
        boolean hasChildren = true;
        try
        {
            InterfaceAIFComponent interfaceaifcomponent = getComponent();
            if(interfaceaifcomponent != null && (interfaceaifcomponent instanceof TCComponentBOMLine))
                hasChildren = ((TCComponentBOMLine)interfaceaifcomponent).hasChildren();
            if(getComponent() != null)
            {
                AIFComponentContext aifcomponentcontext = getContextComponent();
                TCComponent tccomponent = (TCComponent)aifcomponentcontext.getParentComponent();
                String context = (String)aifcomponentcontext.getContext();
                TCComponentIncrementalChangeElement atccomponentincrementalchangeelement[] = ((TCComponent)getComponent()).getIncrementalChanges(tccomponent, context);
                for(int i = 0; i < atccomponentincrementalchangeelement.length; i++)
                {
                    int changeType = atccomponentincrementalchangeelement[i].getIntProperty("change_type");
                    boolean createOrDelete = atccomponentincrementalchangeelement[i].getReferenceProperty("parent_object") == null && atccomponentincrementalchangeelement[i].getReferenceProperty("affected_object") == getComponent();
                    if(changeType == 1)
                    {
                        if(createOrDelete)
                            isCreateIncrementalChange = true;
                        else
                            isAddIncrementalChange = true;
                    } else
                    if(changeType == 2)
                        if(createOrDelete)
                            isDeleteIncrementalChange = true;
                        else
                            isRemoveIncrementalChange = true;
                }

            }
        }
        catch(Exception exception) { }
        showIcAddIcon = isAddIncrementalChange;
        showIcRemoveIcon = isRemoveIncrementalChange;
        showIcCreateIcon = isCreateIncrementalChange;
        showIcDeleteIcon = isDeleteIncrementalChange;
        setAllowsChildren(hasChildren);
    }

    /**
     * Returns the component's valid children, or null when there is no component or the lookup
     * fails. When a BOM window is set and its show_unconfigured_changes property is false, its
     * revision_rule is passed as the filter; otherwise the filter is null.
     */
    public AIFComponentContext[] getChildren()
    {
        AIFComponentContext aaifcomponentcontext[] = null;
        InterfaceAIFComponent interfaceaifcomponent = getComponent();
        if(interfaceaifcomponent != null)
            try
            {
                TCComponent tccomponent = null;
                if(bomWindow != null && !bomWindow.getTCProperty("show_unconfigured_changes").getLogicalValue())
                    tccomponent = bomWindow.getReferenceProperty("revision_rule");
                aaifcomponentcontext = ((TCComponent)interfaceaifcomponent).getValidChildren(tccomponent);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                aaifcomponentcontext = null;
            }
        return aaifcomponentcontext;
    }

    public boolean hasIncrementalChangeAdd()
    {
        return isAddIncrementalChange;
    }

    public boolean hasIncrementalChangeRemove()
    {
        return isRemoveIncrementalChange;
    }

    public boolean hasIncrementalChangeCreate()
    {
        return isCreateIncrementalChange;
    }

    public boolean hasIncrementalChangeDelete()
    {
        return isDeleteIncrementalChange;
    }

    /**
     * The setters change only the recorded flags; the show methods pick up the new values only
     * when icIconChanged next reports a change.
     */
    public void setIncrementalChangeAdd(boolean changed)
    {
        isAddIncrementalChange = changed;
    }

    public void setIncrementalChangeRemove(boolean changed)
    {
        isRemoveIncrementalChange = changed;
    }

    public void setIncrementalChangeCreate(boolean changed)
    {
        isCreateIncrementalChange = changed;
    }

    public void setIncrementalChangeDelete(boolean changed)
    {
        isDeleteIncrementalChange = changed;
    }

    /**
     * All four show methods follow this pattern. Each call checks icIconChanged, which also stores
     * the new settings, so once one show method has triggered a recompute the others see no change
     * and return the same refreshed flags.
     */
    public boolean showIncrementalChangeAdd()
    {
        if(icIconChanged())
            resetIcIconDisplay();
        return showIcAddIcon;
    }

    public boolean showIncrementalChangeRemove()
    {
        if(icIconChanged())
            resetIcIconDisplay();
        return showIcRemoveIcon;
    }

    public boolean showIncrementalChangeCreate()
    {
        if(icIconChanged())
            resetIcIconDisplay();
        return showIcCreateIcon;
    }

    public boolean showIncrementalChangeDelete()
    {
        if(icIconChanged())
            resetIcIconDisplay();
        return showIcDeleteIcon;
    }

    /**
     * Resets the show flags to the recorded ones. Only inside a BOM viewer application whose
     * change control reports an icon level are they then narrowed: level 0 hides all four, level 1
     * recomputes them from the changes of the control's current incremental-change revision, and
     * any other level keeps the recorded flags.
     */
    private void resetIcIconDisplay()
    {
        showIcAddIcon = isAddIncrementalChange;
        showIcRemoveIcon = isRemoveIncrementalChange;
        showIcCreateIcon = isCreateIncrementalChange;
        showIcDeleteIcon = isDeleteIncrementalChange;
        if(getComponent() != null)
        {
            AIFComponentContext aifcomponentcontext = getContextComponent();
            AbstractAIFUIApplication abstractaifuiapplication = AIFUtility.getCurrentApplication();
            if(Utilities.isClass(abstractaifuiapplication, "AbstractBOMLineViewerApplication"))
            {
                Integer integer = null;
                Object changeControl = null;
                try
                {
                    // The change control and its icon level are reached by reflection, by method
                    // name; a failure is printed and leaves the level null, which skips all
                    // narrowing.
                    changeControl = Utilities.invokeMethod(abstractaifuiapplication, "getEffectivityChangeControl", new Object[0]);
                    if(changeControl != null)
                        integer = (Integer)Utilities.invokeMethod(changeControl, "getIconLevel", new Object[0]);
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
                if(integer != null)
                {
                    int iconLevel = integer.intValue();
                    switch(iconLevel)
                    {
                    case 0:
                        showIcAddIcon = false;
                        showIcRemoveIcon = false;
                        showIcCreateIcon = false;
                        showIcDeleteIcon = false;
                        break;

                    case 1:
                        // Only elements whose incr_change_rev is the control's revision, compared
                        // by reference, count. The first such element decides and the loop stops:
                        // type 1 sets create or add, type 2 sets delete or remove, and any other
                        // type sets nothing. For example, elements [type 2 of another revision,
                        // type 1 of this revision] show only the add icon. A TCException from
                        // getIncrementalChanges leaves the recorded flags in place.
                        try
                        {
                            TCComponent icRev = null;
                            try
                            {
                                icRev = (TCComponent)Utilities.invokeMethod(changeControl, "getICRev", new Object[0]);
                            }
                            catch(Exception ex)
                            {
                                ex.printStackTrace();
                            }
                            TCComponent parentComponent = (TCComponent)aifcomponentcontext.getParentComponent();
                            String context = (String)aifcomponentcontext.getContext();
                            TCComponentIncrementalChangeElement atccomponentincrementalchangeelement[] = ((TCComponent)getComponent()).getIncrementalChanges(parentComponent, context);
                            showIcAddIcon = false;
                            showIcRemoveIcon = false;
                            showIcCreateIcon = false;
                            showIcDeleteIcon = false;
                            for(int j = 0; j < atccomponentincrementalchangeelement.length; j++)
                            {
                                if(atccomponentincrementalchangeelement[j].getReferenceProperty("incr_change_rev") != icRev)
                                    continue;
                                boolean createOrDelete = atccomponentincrementalchangeelement[j].getReferenceProperty("parent_object") == null && atccomponentincrementalchangeelement[j].getReferenceProperty("affected_object") == getComponent();
                                int changeType = atccomponentincrementalchangeelement[j].getIntProperty("change_type");
                                if(changeType == 1)
                                {
                                    if(createOrDelete)
                                        showIcCreateIcon = true;
                                    else
                                        showIcAddIcon = true;
                                }
                                if(changeType != 2)
                                    break;
                                if(createOrDelete)
                                    showIcDeleteIcon = true;
                                else
                                    showIcRemoveIcon = true;
                                break;
                            }

                            break;
                        }
                        catch(TCException e)
                        {
                            break;
                        }

                    default:
                        break;
                    }
                    Boolean hideRemoveIcons = null;
                    try
                    {
                        hideRemoveIcons = (Boolean)Utilities.invokeMethod(changeControl, "hideRemoveIcons", new Object[0]);
                    }
                    catch(Exception ex)
                    {
                        ex.printStackTrace();
                    }
                    // This mask runs after every level, because the breaks above only leave the
                    // switch; a true hideRemoveIcons clears remove and delete, and null counts as
                    // not hiding.
                    showIcRemoveIcon &= hideRemoveIcons == null || !hideRemoveIcons.booleanValue();
                    showIcDeleteIcon &= hideRemoveIcons == null || !hideRemoveIcons.booleanValue();
                }
            }
        }
    }

    /**
     * Reports whether the change control's icon level or hide-remove setting differs from the
     * values stored on the last call, and stores the new values. Without a TCComponent, outside a
     * BOM viewer application or without a change control, it returns false and stores nothing.
     */
    private boolean icIconChanged()
    {
        boolean changed = false;
        if(getTCComponent() != null)
        {
            AbstractAIFUIApplication abstractaifuiapplication = AIFUtility.getCurrentApplication();
            if(Utilities.isClass(abstractaifuiapplication, "AbstractBOMLineViewerApplication"))
            {
                boolean levelChanged = false;
                boolean hideChanged = false;
                Integer integer = null;
                Object changeControl = null;
                try
                {
                    changeControl = Utilities.invokeMethod(abstractaifuiapplication, "getEffectivityChangeControl", new Object[0]);
                    if(changeControl != null)
                        integer = (Integer)Utilities.invokeMethod(changeControl, "getIconLevel", new Object[0]);
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
                if(changeControl != null)
                {
                    int iconLevel = integer.intValue();
                    if(lastIcIconLevel != iconLevel)
                    {
                        levelChanged = true;
                        lastIcIconLevel = iconLevel;
                    }
                    Boolean hideRemoveIcons = null;
                    try
                    {
                        hideRemoveIcons = (Boolean)Utilities.invokeMethod(changeControl, "hideRemoveIcons", new Object[0]);
                    }
                    catch(Exception ex)
                    {
                        ex.printStackTrace();
                    }
                    // A null hideRemoveIcons result counts as false here, matching the mask in
                    // resetIcIconDisplay.
                    boolean hideRemove = hideRemoveIcons != null && hideRemoveIcons.booleanValue();
                    if(lastHideIcRemoveIcon != hideRemove)
                    {
                        hideChanged = true;
                        lastHideIcRemoveIcon = hideRemove;
                    }
                    changed = levelChanged || hideChanged;
                }
            }
        }
        return changed;
    }

    public TCComponentBOMWindow getBOMWindow()
    {
        return bomWindow;
    }
}
