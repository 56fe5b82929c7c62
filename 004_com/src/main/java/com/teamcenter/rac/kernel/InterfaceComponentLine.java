package com.teamcenter.rac.kernel;

/**
 * A line of a structure window (BOM line, IDC line, configured line) that stands for an underlying
 * object in the context of its window.
 */
public interface InterfaceComponentLine
{
    /**
     * The object that identifies this line in its context, or null where there is none.
     */
    public TCComponent getComponentIdentifierInContext();

    /**
     * The object this line shows.
     */
    public TCComponent getUnderlyingComponent() throws TCException;

    /**
     * The sub type of the object this line shows.
     */
    public String getUnderlyingSubType() throws TCException;

    /**
     * The class of the object this line shows.
     */
    public String getUnderlyingClassType() throws TCException;

    /**
     * The line above this one in its window, or null for the top line.
     */
    public InterfaceComponentLine parent() throws TCException;
}
