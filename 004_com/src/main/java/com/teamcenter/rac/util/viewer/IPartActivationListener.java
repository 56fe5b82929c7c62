/*
 * Callback pair that reports a parent being activated and deactivated.
 */
package com.teamcenter.rac.util.viewer;

public interface IPartActivationListener
{

    void parentActivated();

    void parentDeactivated();
}
