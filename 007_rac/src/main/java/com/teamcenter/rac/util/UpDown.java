/*
 * Builds a panel with an integer text field and a column of up and down buttons that step its
 * value, wrapping between min and max. The text field is the only place the value is kept: both
 * button listeners and the field's Enter listener parse it anew on each event. The public min and
 * max fields are read at event time, so changing them later changes stepping and clamping. Text
 * that does not parse as an integer is treated as max.
 */
package com.teamcenter.rac.util;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Integer entry field with up and down buttons that wrap around between min and max.
 */
public class UpDown extends JPanel
{
    /**
     * Created near the end of the constructor; the button listeners read it only when clicked, so
     * it is set by then.
     */
    private JTextField valueText;

    public int min;

    public int max;

    public UpDown(int min, int max, int columns)
    {
        super(new FlowLayout());
        this.min = min;
        this.max = max;
        JPanel buttons = new JPanel(new VerticalLayout(0, 0, 0, 0, 0));
        Registry r = Registry.getRegistry(this);
        JButton down = new JButton(r.getImageIcon("down.ICON", 11, 11));
        down.setPreferredSize(new Dimension(12, 12));
        down.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                int current;
                try
                {
                    current = Integer.valueOf(valueText.getText()).intValue();
                }
                catch (NumberFormatException nfe)
                {
                    // Unparsable or empty text counts as max, so down then shows max minus one,
                    // unless min equals max.
                    current = UpDown.this.max;
                }

                // Only exactly min wraps to max; a value already below min keeps falling, e.g.
                // with min 1 and max 12, text 0 becomes -1.
                if (current == UpDown.this.min)
                {
                    current = UpDown.this.max;
                }
                else
                {
                    --current;
                }
                valueText.setText(String.valueOf(current));
            }

        });

        JButton up = new JButton(r.getImageIcon("up.ICON", 11, 11));
        up.setPreferredSize(new Dimension(12, 12));
        up.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                int current;
                try
                {
                    current = Integer.valueOf(valueText.getText()).intValue();
                }
                catch (NumberFormatException nfe)
                {
                    // Unparsable text counts as max, so up wraps it straight to min.
                    current = UpDown.this.max;
                }
                // Only exactly max wraps; a value above max keeps rising, e.g. with max 12, text
                // 15 becomes 16.
                if (current == UpDown.this.max)
                {
                    current = UpDown.this.min;
                }
                else
                {
                    ++current;
                }
                valueText.setText(String.valueOf(current));
            }

        });

        buttons.add("top.nobind", up);
        buttons.add("top.nobind", down);
        valueText = new JTextField(columns);

        valueText.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                int enterval = 0;
                try
                {
                    Integer in1 = Integer.valueOf(((JTextField)e.getSource()).getText());
                    enterval = in1.intValue();
                }
                catch (NumberFormatException nef)
                {
                    ((JTextField)e.getSource()).setText(String.valueOf(UpDown.this.max));
                    // Unparsable entry has already been replaced by max in the field, and is then
                    // clamped like any other value.
                    enterval = UpDown.this.max;
                }
                int current = enterval;

                // Enter clamps instead of wrapping: with min 1 and max 12, 20 becomes 12 and -3
                // becomes 1.
                if (current > UpDown.this.max)
                {
                    current = UpDown.this.max;
                }
                else if (current < UpDown.this.min)
                {
                    current = UpDown.this.min;
                }

                ((JTextField)e.getSource()).setText(String.valueOf(current));
            }

        });

        // The field starts at min.
        valueText.setText(String.valueOf(min));
        this.add(valueText);
        this.add(buttons);
    }

    public String getValueAsString()
    {
        return valueText.getText();
    }

    /**
     * Writes the number as given, without clamping it to min or max.
     */
    public void setValueAsString(int target)
    {
        valueText.setText(target + "");
    }
}
