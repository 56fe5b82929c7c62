/*
 * Builds a step panel manager holding three recording steps, A, B and C, and hides B on the Swing
 * event thread. It then runs the manager's private performAction, and each step that runs appends
 * its title to a shared list. The expected [A, C] shows that the hidden step is skipped and the
 * run still reaches the last panel.
 */
package com.teamcenter.rac.util.tabbedpane;

import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The step panel manager's actions run through its visible step panels.
 */
public class StepPanelManagerTest
{
    /** A step panel that notes its title when its action runs. */
    public static class Step extends AbstractStepPanel
    {
        /**
         * This list is shared by all steps of a test, so its order is the order in which the
         * manager ran their actions.
         */
        final List<String> done;

        public Step(String title, List<String> done)
        {
            super(title, title, title);
            this.done = done;
        }

        public void performAction(StepPanelManager manager)
        {
            // title is the field inherited from AbstractStepPanel and is set through the super
            // constructor.
            done.add(title);
        }
    }

    /** A manager with its step list alone, without the registry's buttons and labels. */
    public static class Manager extends StepPanelManager
    {
        protected void initialManager()
        {
            // Only the step list is created. A manager built from this subclass has no other
            // controls, and the test touches only the list.
            panelList = new JList(new StepPanelListModel());
        }
    }

    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void actionReachesLastPanelWhenAnEarlierOneIsHidden() throws Exception
    {
        Class<?> managerType = RunningClient.type("com.teamcenter.rac.util.tabbedpane.StepPanelManager");
        // the test's classes are made on the client's own panel types
        Class<?> stepType = RunningClient.defineBeside(Step.class, managerType);
        final List<String> done = new ArrayList<String>();
        final Object manager = RunningClient.defineBeside(Manager.class, managerType).getConstructor().newInstance();
        // B is kept in a variable because it is the panel that gets hidden. The panels are added
        // in the order A, B, C.
        final Object hidden = stepType.getConstructor(String.class, List.class).newInstance("B", done);
        RunningClient.call(manager, "addStepPanel", stepType.getConstructor(String.class, List.class).newInstance("A", done));
        RunningClient.call(manager, "addStepPanel", hidden);
        RunningClient.call(manager, "addStepPanel", stepType.getConstructor(String.class, List.class).newInstance("C", done));
        // The visibility change runs on the Swing event thread, and invokeAndWait makes the test
        // wait for it. A Runnable cannot throw checked exceptions, so any failure is wrapped in
        // IllegalStateException, which invokeAndWait hands back as an InvocationTargetException.
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                try
                {
                    RunningClient.call(manager, "setVisible", hidden, false);
                }
                catch (Exception e)
                {
                    throw new IllegalStateException(e);
                }
            }
        });

        // The method is looked up on StepPanelManager itself because getDeclaredMethod does not
        // find inherited methods. It can then be invoked on the Manager subclass instance.
        Method perform = managerType.getDeclaredMethod("performAction", boolean.class);
        perform.setAccessible(true);
        perform.invoke(manager, false);

        assertEquals("[A, C]", done.toString());
    }
}
