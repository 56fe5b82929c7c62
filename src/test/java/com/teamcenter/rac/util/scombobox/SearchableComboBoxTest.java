package com.teamcenter.rac.util.scombobox;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The user, group and role lists of the access dialog are searchable combo boxes: a letter typed
 * on the closed list selects the first entry that starts with it.
 */
public class SearchableComboBoxTest
{
    @Test
    public void aTypedLetterSelectsTheFirstMatchingEntry() throws Exception
    {
        final SearchableComboBox combo = new SearchableComboBox(new Object[] { "alpha", "beta", "gamma" });
        final JFrame frame = new JFrame("Access");
        try
        {
            SwingUtilities.invokeAndWait(() -> {
                frame.add(combo);
                frame.pack();
                frame.setVisible(true);
                combo.dispatchEvent(new KeyEvent(combo, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_G, 'g'));
            });

            assertEquals("gamma", combo.getSelectedItem());
        }
        finally
        {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}
