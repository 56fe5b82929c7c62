/*
 * Contract for a server directory that takes a context path and lists directory entries; either
 * step may throw.
 */
package com.teamcenter.rac.aif.kernel;

public abstract class AbstractAIFServerDirectory
{
    public abstract void setDirectoryContext(String[] context) throws Exception;

    public abstract AbstractAIFDirectoryEntry[] getDirectoryEntries() throws Exception;
}
