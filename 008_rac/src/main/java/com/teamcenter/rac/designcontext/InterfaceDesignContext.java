/*
 * An empty interface with no members, used only as a type.
 */
package com.teamcenter.rac.designcontext;

public interface InterfaceDesignContext
{
}
