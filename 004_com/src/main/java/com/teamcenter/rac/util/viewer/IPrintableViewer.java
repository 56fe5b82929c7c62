/*
 * Lets a viewer report whether printing is supported.
 */
package com.teamcenter.rac.util.viewer;

public interface IPrintableViewer
{
    boolean isPrintSupported();
}
