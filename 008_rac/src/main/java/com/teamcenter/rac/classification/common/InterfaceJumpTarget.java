/*
 * A marker interface with no methods; it only types jump targets.
 */
package com.teamcenter.rac.classification.common;

public interface InterfaceJumpTarget
{
}
