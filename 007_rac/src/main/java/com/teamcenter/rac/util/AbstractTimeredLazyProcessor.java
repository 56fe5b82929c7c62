/*
 * Debounces incoming tasks: each handleTask call stores its object and restarts a one-shot Swing
 * timer, so execute runs once on the event dispatch thread, after the delay passes with no newer
 * call, receiving only the latest object.
 */
package com.teamcenter.rac.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

public abstract class AbstractTimeredLazyProcessor
{
    private Timer    timer;
    private Object   latestTask = null;
    private Executor delayedExecutor;
    
    public AbstractTimeredLazyProcessor(int ms)
    {   
        delayedExecutor = new Executor();
        timer = new Timer(ms, delayedExecutor);
        // Without this the timer would keep firing every ms and repeat execute.
        timer.setRepeats(false);
    }
    
    public void handleTask(Object event)
    {
        latestTask = event;
        timer.restart();
    }
    
    /*=================================
                TIMER Execute
    *==================================*/
    private class Executor implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            execute(latestTask);
        }
    }
       
    protected abstract void execute(Object data);
}
