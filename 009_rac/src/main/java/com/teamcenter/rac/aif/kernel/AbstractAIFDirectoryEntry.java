/*
 * Named entry of a server directory tree with a context path; subclasses say whether it is a
 * context and supply parent and children, and it prints as its name.
 */
package com.teamcenter.rac.aif.kernel;

public abstract class AbstractAIFDirectoryEntry
{
    protected String name;
    protected String[] context;

    public AbstractAIFDirectoryEntry()
    {
    }

    public AbstractAIFDirectoryEntry(String[] context1, String name1)
    {
        context = context1;
        name = name1;
    }

    public abstract boolean isContext();

    public abstract AbstractAIFDirectoryEntry[] getChildren() throws Exception;

    public abstract AbstractAIFDirectoryEntry getParent();

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String[] getContext()
    {
        // Returns the stored array, not a copy.
        return context;
    }

    @Override
	public String toString()
    {
        return getName();
    }
}
