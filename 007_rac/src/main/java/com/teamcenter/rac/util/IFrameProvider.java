package com.teamcenter.rac.util;

import java.awt.Frame;

/**
 * A window that hands out the AWT frame that dialogs use as their parent.
 */
public interface IFrameProvider
{
    public Frame getFrame();
}
