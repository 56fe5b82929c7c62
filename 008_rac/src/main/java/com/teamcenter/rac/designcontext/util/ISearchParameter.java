/*
 * An empty interface, giving search parameter types one common type.
 */
package com.teamcenter.rac.designcontext.util;

public interface ISearchParameter
{
}
