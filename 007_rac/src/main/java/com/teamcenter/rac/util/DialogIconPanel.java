package com.teamcenter.rac.util;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * A custom panel that has a dialog icon.  Handy when create dialogs and needing a icon.
 */
public class DialogIconPanel extends JPanel {

    /**
     * Shows the given icon at the top with a 4-pixel margin and a separator line below it.
     */
    public DialogIconPanel( ImageIcon warn )
    {
        super( new BorderLayout() );

        JLabel label = new JLabel( warn, SwingConstants.LEFT );
        label.setBorder( new EmptyBorder( 4,4,4,4));

        this.add( label, BorderLayout.NORTH);
        this.add( new Separator(), BorderLayout.SOUTH );
    }
}
