package com.teamcenter.rac.util;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JWindow;

/**
 * <p>Title: FlashScreen</p>
 *
 * <p>Description: This class displays a splash screen for a specified period of time.</p>
 *
 */
public class FlashScreen extends JWindow implements Runnable
{

    private static final int DEFAULT_DURATION = 3000;  // Default display time is 3 seconds

    private int displayTime;
    private ImageIcon image;

    /**
     * Show the splash screen for a given duration.
     * @param image the image to display in this window.
     * @param displayTime duration in milliseconds that the image will be displayed.
     */
    public static void post(ImageIcon image, int displayTime)
    {
        (new Thread(new FlashScreen(image, displayTime), "FlashScreen")).start();
    }

    /**
     * Show the splash screen for DEFAULT_DURATION milliseconds.
     * @param image the image to display in this window.
     */
    public static void post(ImageIcon image)
    {
        post(image, DEFAULT_DURATION);
    }

    /**
     * FlashScreen constructor
     * @param image ImageIcon containing the image used for the FlashScreen
     */
    private FlashScreen(ImageIcon image, int displayTime)
    {
        // image must be non-null, because pack() below calls getPreferredSize, which reads the
        // image size.
        this.displayTime = displayTime;
        this.image = image;
        JPanel contentPane = new JPanel()
        {
            @Override
            public void paint(Graphics g)
            {
                // With no image nothing is painted, not even the background.
                if (FlashScreen.this.image != null)
                {
                    super.paint(g);
                    g.drawImage(FlashScreen.this.image.getImage(), 0, 0, this);
                }
            }

            @Override
            public Dimension getPreferredSize()
            {
                Insets insets = getInsets();
                // Example: a 400x300 image with zero insets gives 400x300.
                return new Dimension(insets.left + insets.right +
                        FlashScreen.this.image.getIconWidth(),
                        insets.top + insets.bottom +
                        FlashScreen.this.image.getIconHeight());
            }
        };
        addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                // Only hides the window. The display thread still waits out the full time before
                // dispose.
                FlashScreen.this.setVisible(false);
            }
        });
        setContentPane(contentPane);
        pack();
        UIUtilities.centerToScreen(this);
        validate();
    }

    /**
     * Runs the splash screen for a given time.
     */
    @Override
    public void run()
    {
        // Runs on the thread started by post, not on the caller's thread.
        setVisible(true);
        // wait requires holding this object's monitor. displayTime must not be negative, and 0
        // waits until notified. An interrupt ends the display early.
        synchronized (this)
        {
            try
            {
                wait(displayTime);
            }
            catch (InterruptedException ie)
            {
                // No need to handle error
            }
        }
        // Hide itself and free up resources
        setVisible(false);
        dispose();
    }
}
