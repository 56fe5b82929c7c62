/*
 * A jump source that is handed a classification application and a value to act on.
 */
package com.teamcenter.rac.classification.common;

public interface InterfaceJumpSource
{
    void jumpSource(AbstractG4MApplication g4MApplication, Object value);
}
