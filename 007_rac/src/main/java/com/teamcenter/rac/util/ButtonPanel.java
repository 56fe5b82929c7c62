package com.teamcenter.rac.util;

import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A class for displaying buttons.
 */

public class ButtonPanel extends JPanel
{

    /**
     *   Constructs a Button panel with a default gap of 5 pixels.
     */

    public ButtonPanel(JButton buttons[])
    {
        this(buttons, 5);
    }


   /**
     *   Constructs a Button panel and set gap between non-vertical buttons.
     */

    public ButtonPanel(JButton buttons[], int ihgap)
    {
      this();
      doLayout(buttons, ihgap);
    }


    /**
     *   Constructs a blank Button panel.
     */

  protected ButtonPanel()
    {
        // A GridBagLayout with default constraints keeps the single inner row at its preferred
        // size and centers it.
        super( new GridBagLayout() );
    }


    /**
     *   Lays out the given buttons with the default gap.
     */
    protected void doLayout(JButton buttons[])
    {
        doLayout(buttons, 5);
    }

    /**
     * Each call adds another row panel next to any added before.
     */
    protected void doLayout(JButton buttons[], int ihgap )
    {
            // One row with as many columns as buttons. GridLayout gives every button the size of
            // the largest one, with ihgap pixels between them.
            JPanel tempPanel = new JPanel(new GridLayout(1, 0, ihgap, 0) );
            for( int i=0; i<buttons.length; i++ )
            {
                tempPanel.add( buttons[i] );
            }
            this.add( tempPanel );

    }
}
