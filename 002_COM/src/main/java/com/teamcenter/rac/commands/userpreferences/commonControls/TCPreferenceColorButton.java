/*
 * Binds a button and a swatch supplied by the caller to one colour preference. The constructor
 * reads and parses the stored value. The button's colour chooser updates the colour in memory and
 * the swatch, and savePreferenceValue writes the colour back. Nothing reaches the preference
 * service until savePreferenceValue is called, so choosing a colour alone stores nothing.
 */
package com.teamcenter.rac.commands.userpreferences.commonControls;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.util.Registry;

import java.awt.Color;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;

import org.apache.log4j.Logger;

/**
 * A button bound to one colour preference (stored as "red,green,blue"): the swatch beside it
 * shows the colour, the button lets the user choose another, and saving stores the chosen one.
 */
public class TCPreferenceColorButton extends JButton implements IPreferenceControl
{
    private static final long   serialVersionUID = 1L;

    private static final Logger logger           = Logger.getLogger(TCPreferenceColorButton.class);

    private final String              m_preferenceName;
    private final TCPreferenceService m_preferenceService;
    private final JComponent          m_swatch;
    private Color                     m_color;

    public TCPreferenceColorButton(String preferenceName, TCPreferenceService preferenceService, JComponent swatch, Registry registry)
    {
        super("...");
        m_preferenceName = preferenceName;
        m_preferenceService = preferenceService;
        m_swatch = swatch;
        m_color = parseColor(preferenceService.getStringValue(preferenceName));
        // When the value is unset or cannot be read, the swatch keeps its own background and
        // m_color stays null.
        if (m_color != null)
        {
            swatch.setBackground(m_color);
        }
        final String title = registry.getString("chooseColor.TITLE", "Choose Color");
        setToolTipText(title);
        addActionListener(e -> {
            Color chosen = JColorChooser.showDialog(TCPreferenceColorButton.this, title, m_color);
            // Cancelling the chooser returns null, which keeps the previous colour and swatch.
            if (chosen != null)
            {
                m_color = chosen;
                m_swatch.setBackground(chosen);
            }
        });
    }

    /** "r,g,b" to a colour; null for no value or one that is not three numbers of 0 to 255. */
    static Color parseColor(String value)
    {
        if (value == null)
        {
            return null;
        }
        StringTokenizer tokens = new StringTokenizer(value, ",");
        // Any value that does not have exactly three comma-separated parts is refused, such as
        // "255,0" or "1,2,3,4".
        if (tokens.countTokens() != 3)
        {
            return null;
        }
        try
        {
            // Reads the parts as red, green and blue. The catch below handles two cases, because
            // NumberFormatException is an IllegalArgumentException: a part that is not a number,
            // and a part outside 0 to 255, such as "300,0,0", which the Color constructor rejects.
            return new Color(Integer.parseInt(tokens.nextToken().trim()), Integer.parseInt(tokens.nextToken().trim()),
                    Integer.parseInt(tokens.nextToken().trim()));
        }
        catch (IllegalArgumentException e)
        {
            return null;
        }
    }

    @Override
    public void savePreferenceValue()
    {
        // When no colour was read or chosen there is nothing to write, so the stored preference
        // stays as it was.
        if (m_color == null)
        {
            return;
        }
        try
        {
            // Written in the same "r,g,b" form that parseColor reads: red 255, green 200, blue 0
            // is stored as "255,200,0".
            m_preferenceService.setStringValue(m_preferenceName, m_color.getRed() + "," + m_color.getGreen() + "," + m_color.getBlue());
        }
        catch (TCException e)
        {
            // A failed write is logged and not passed on to the caller.
            logger.error(e.getLocalizedMessage(), e);
        }
    }
}
