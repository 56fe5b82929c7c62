/*
 * A listener on a substitutes panel; ListSubstitutesButton closes its pop-up when postDownEvent is
 * called.
 */
package com.teamcenter.rac.pse.common;

import java.util.EventListener;

public interface IListSubstitutesPanelListener extends EventListener
{
    void postDownEvent();
}
