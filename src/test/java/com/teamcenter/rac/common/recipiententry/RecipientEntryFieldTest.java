package com.teamcenter.rac.common.recipiententry;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.LinkedList;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The recipients field edits a recipient's name where the caret is: a letter typed with the caret
 * before the last character goes in before it. The recipient is a user, as an envelope's recipients are
 * loaded into the field.
 */
public class RecipientEntryFieldTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test(timeout = 60000)
    public void aTypedLetterGoesInAtTheCaret() throws Exception
    {
        JComponent field = (JComponent) type(RecipientEntryField.class.getName()).getConstructor().newInstance();
        KeyListener keys = (KeyListener) field;
        LinkedList<Object> recipients = new LinkedList<Object>();
        Object user = call(RunningClient.session(), "getUser");
        recipients.add(type(Recipient.class.getName()).getConstructor(type("com.teamcenter.rac.kernel.TCComponent")).newInstance(user));
        String name = user.toString();
        SwingUtilities.invokeAndWait(() -> {
            try
            {
                field.setFont(new Font(Font.DIALOG, Font.PLAIN, 12));
                call(field, "setRecipientList", recipients);
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e);
            }
            // End, Left: the caret before the last character
            keys.keyPressed(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_END, KeyEvent.CHAR_UNDEFINED));
            keys.keyPressed(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED));
            keys.keyTyped(new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, 'X'));
        });

        assertEquals(name.substring(0, name.length() - 1) + "X" + name.substring(name.length() - 1), recipients.get(0).toString());
    }
}
