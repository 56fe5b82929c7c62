package com.teamcenter.rac.pse.common;

import java.util.EventListener;

/**
 * Told when an entry is picked from a pop-up list (such as the most recently used end items).
 */
public interface PopupListener extends EventListener
{
    void itemSelected(PopupEvent event);
}
