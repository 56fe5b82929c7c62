/*
 * Thin typed layer over a shared EventListenerList: listeners are registered under a class key and
 * fired only for that exact key, either as ActionEvents through actionPerformed or as commands
 * through execute.
 */
package com.teamcenter.rac.schedule.project.resourceGraph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.EventListenerList;

public class ListenerListWrapper {

    private EventListenerList listenerList = null;

    public ListenerListWrapper(EventListenerList  el) {
        listenerList = el;
    }

    public <T extends ActionListener> void add(Class<T> c, T listener) {
        listenerList.add(c, listener);
    }

    public <T extends ActionListener> void remove(Class<T> c, T listener) {
        listenerList.remove(c, listener);
    }

    public <T extends ActionListener> void removeAll(Class<T> c) {
        // getListeners returns a new array, so removing listeners inside the loop does not disturb
        // the iteration.
        ActionListener [] aListeners = listenerList.getListeners(c);
        for (ActionListener l : aListeners) {
            listenerList.remove(c, (T) l);
        }
    }

    public void fireEvent() {
        // Reaches only listeners registered under ActionListener.class itself, not those
        // registered under a subclass key.
        ActionEvent e = new ActionEvent(null, 0,"command");
        ActionListener [] listenerList =
            this.listenerList.getListeners(ActionListener.class);
        for (ActionListener l : listenerList) {
            l.actionPerformed(e);
        }
    }

    public <T extends ActionListener> void fireEvent(Class<T> c, ActionEvent e) {
        ActionListener [] listenerList =
            (ActionListener[])this.listenerList.getListeners(c);
        for (ActionListener l : listenerList) {
            l.actionPerformed(e);
        }
    }

    public <T extends IGraphCommandListener> void fireCommand(Class<T> c, IGraphCommand commandObj) {
        IGraphCommandListener [] listenerList =
            (IGraphCommandListener[])this.listenerList.getListeners(c);
        for (IGraphCommandListener l : listenerList) {
            l.execute(commandObj);
        }
    }

}
