/*
 * A listener that is told, with no arguments, that a view change is done.
 */
package com.teamcenter.rac.classification.common;

public interface InterfaceG4MViewListener2 extends java.util.EventListener
{
    void viewChangeDone();
}
