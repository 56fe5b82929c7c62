/*
 * Callbacks for a bridge dialog's creation, opening, title change and closing; each receives the
 * dialog and returns an Object.
 */
package com.teamcenter.rac.publish.common;

import java.util.EventListener;

public interface InterfaceBridgeDialogListener extends EventListener
{
    Object bridgeDialogClosing(AbstractAIFBridgeDialog aIFBridgeDialog);
    Object bridgeDialogCreated(AbstractAIFBridgeDialog aIFBridgeDialog);
    Object bridgeDialogOpened(AbstractAIFBridgeDialog aIFBridgeDialog);
    Object bridgeDialogTitleChanged(AbstractAIFBridgeDialog aIFBridgeDialog);
}
