package com.teamcenter.rac.common.lov;

import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The steps of an interdependent list of values: when an earlier step's selection changes, a later step's
 * selection is cleared, so a stale value is not submitted.
 */
public class InterDependentLOVPanelTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void laterStepLosesItsSelectionBeyondTheFirstRows() throws Exception
    {
        Class<?> stepType = type("com.teamcenter.rac.common.lov.InterDependentLOVPanel$PropertyStepPanel");
        // a later step as the panel keeps it, with only its value list
        Object step = RunningClient.allocate(stepType);
        DefaultListModel<String> values = new DefaultListModel<String>();
        for (String v : new String[] { "Steel", "Aluminium", "Brass", "Copper" })
        {
            values.addElement(v);
        }
        JList<?> list = (JList<?>) type("com.teamcenter.rac.util.list.iList").getConstructor().newInstance();
        list.setModel((DefaultListModel) values);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setSelectedIndex(3);
        Field valueList = stepType.getDeclaredField("valueList");
        valueList.setAccessible(true);
        valueList.set(step, list);
        Method clear = stepType.getDeclaredMethod("clearSelections");
        clear.setAccessible(true);

        clear.invoke(step);

        assertTrue(list.isSelectionEmpty());
    }
}
