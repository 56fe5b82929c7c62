/*
 * Listener told when a command starts and when it is done.
 */
package com.teamcenter.rac.aif;

public interface ICommandListener
{

    public abstract void commandStarting(ICommandListenerEvent icommandlistenerevent);

    public abstract void commandDone(ICommandListenerEvent icommandlistenerevent);
}
