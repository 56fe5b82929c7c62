package com.teamcenter.rac.common.services;

import com.teamcenter.rac.kernel.TCClass;

import javax.swing.ImageIcon;

/**
 * Service that renders the icons of persistent object classes.
 */
public interface IRenderIconClassService
{
    ImageIcon getClassIcon(TCClass tcClass, boolean opened, String subState);

    ImageIcon getDefaultClassIcon();
}
