/*
 * Event given to command listeners, exposing the command it concerns.
 */
package com.teamcenter.rac.aif;

public interface ICommandListenerEvent
{

    public abstract AbstractAIFCommand getCommand();
}
