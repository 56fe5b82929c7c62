/*
 * Declares two callbacks with no arguments or results: invalidCallback and validCallback.
 */
package com.teamcenter.rac.pse.common;

public interface InterfacePSEValid
{
    void invalidCallback();
    void validCallback();
}
