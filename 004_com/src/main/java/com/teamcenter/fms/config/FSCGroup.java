/*
 * Holds an AWT frame as its parent, which getParent reads back.
 */
package com.teamcenter.fms.config;

import java.awt.Frame;

public class FSCGroup
{
    protected Frame parent;

    public Frame getParent()
    {
        return parent;
    }
}
