/*
 * A listener that is told that the view changed and is passed a view string.
 */
package com.teamcenter.rac.classification.common;

import java.util.EventListener;

public interface InterfaceG4MViewListener extends EventListener
{
    void viewChanged(String argstrView);
}
