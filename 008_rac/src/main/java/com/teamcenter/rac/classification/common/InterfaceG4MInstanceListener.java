/*
 * A listener that is told of an instance change and is passed one boolean flag.
 */
package com.teamcenter.rac.classification.common;

import java.util.EventListener;

public interface InterfaceG4MInstanceListener extends EventListener
{
    void instanceChanged(boolean currentfocus);
}
