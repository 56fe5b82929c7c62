package com.teamcenter.rac.providers.node;

/**
 * Describes one object shown at the first level of the navigator (such as the home folder or the
 * worklist) and gives it.
 */
public interface IFirstLevelNodeDescriptor
{
    Object getData();
}
