package com.teamcenter.rac.pse.common;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import com.teamcenter.rac.kernel.RunningClient;

/**
 * The end item field of the revision rule dialogs: the user enters one item id and presses Enter, then types
 * another id and tabs out; the field then holds the item it shows, in the plain field and in the one with a
 * revision list.
 */
public class EndItemSelectComponentTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void idTypedAfterEnterIsResolvedWhenTheFieldLosesFocus() throws Exception
    {
        Object session = RunningClient.session();
        for (Object select : new Object[] {
                type("com.teamcenter.rac.pse.common.EndItemSelectComponent").getConstructor(type("com.teamcenter.rac.kernel.TCSession")).newInstance(session),
                type("com.teamcenter.rac.pse.common.EndItemSelectCompAndRev").getConstructor().newInstance() })
        {
            JTextField field = (JTextField) call(select, "getEndItemTextField");
            field.setText("bom-101");
            field.postActionEvent();
            field.setText("bom-102");
            for (FocusListener listener : field.getFocusListeners())
            {
                if (listener.getClass().getName().startsWith("com.teamcenter.rac.pse.common.EndItemSelectComp"))
                {
                    listener.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
                }
            }
            assertEquals("bom-102", call(call(select, "getComponent"), "getProperty", "item_id"));
        }
    }
}
