/*
 * Service contract, typed as an event listener, for moving to the primary or secondary entry and
 * for resetting one or both entries from a MoveButtonEvent.
 */
package com.teamcenter.rac.aif.console.services;

import java.util.EventListener;

public interface IButtonMover extends EventListener {

    public void moveToPrimaryEntry();
    public void moveToSecondaryEntry();

    public void resetPrimaryButtonEntry(MoveButtonEvent event);
    public void resetSecondaryButtonEntry(MoveButtonEvent event);
    public void resetBothButtonEntry(MoveButtonEvent event);
}
