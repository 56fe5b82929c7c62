/*
 * Event object that carries the application being closed along with the event source; toString
 * prints that application inside brackets, as AIFApplicationCloseEvent[<application>].
 */
package com.teamcenter.rac.aif;

import java.util.EventObject;

/**
 * This event represents the close of an
 * <code>AbstractAIFApplication</code>.
 */
public class AIFApplicationCloseEvent extends EventObject {
    protected AbstractAIFApplication application;


    public AIFApplicationCloseEvent(Object source, AbstractAIFApplication app) {
        super(source);
        application = app;
    }


    public AbstractAIFApplication getApplication() {
        return application;
    }


    public String toString() {
        StringBuilder sb = new StringBuilder("AIFApplicationCloseEvent[");

        sb.append(application);
        sb.append("]");

        return sb.toString();
    }

}
