/*
 * Builds a search panel's header: a bold label carrying icon and title in the centre and a
 * borderless close button at the east, over a vertical gradient the banner paints itself. The
 * close button forwards presses through fireClose to the single listener set with
 * setCloseListener, which also decides whether the button is shown. The no-argument constructor
 * reads icon, title and tooltip from the class's registry, with fallbacks when entries are
 * missing.
 */
package com.teamcenter.rac.explorer.banner;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import com.teamcenter.rac.util.Registry;

/**
 * Header of a search panel: an icon and a title on a shaded background, with a close button at
 * the right. The close button tells the one close listener that is set (with this banner as the
 * source); without a listener it is hidden.
 */
public class SearchBanner extends JPanel
{
    private static final long serialVersionUID = 1L;

    private final JLabel titleLabel;
    private final JButton closeButton;
    private ActionListener closeListener;

    /** A banner with the search icon and title of the registry. */
    public SearchBanner()
    {
        this(defaultIcon(), defaultTitle());
    }

    public SearchBanner(ImageIcon image, String title)
    {
        super(new BorderLayout(4, 0));
        // Not opaque, so the super.paintComponent call after the gradient leaves it in place
        // instead of filling the background.
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(3, 4, 3, 4));

        titleLabel = new JLabel(title, image, JLabel.LEFT);
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        add(titleLabel, BorderLayout.CENTER);

        closeButton = new JButton(new CloseIcon());
        closeButton.setBorderPainted(false);
        closeButton.setContentAreaFilled(false);
        closeButton.setFocusPainted(false);
        closeButton.setRolloverEnabled(true);
        closeButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        closeButton.setToolTipText(closeToolTip());
        // Hidden until setCloseListener gets a non-null listener.
        closeButton.setVisible(false);
        closeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                fireClose();
            }
        });
        add(closeButton, BorderLayout.EAST);
    }

    private static Registry registry()
    {
        return Registry.getRegistry(SearchBanner.class);
    }

    private static ImageIcon defaultIcon()
    {
        try
        {
            return registry().getImageIcon("searchBanner.ICON");
        }
        catch (RuntimeException e)
        {
            // no icon in the registry: the banner shows its title only
            return null;
        }
    }

    private static String defaultTitle()
    {
        // Falls back to Search when the registry has no searchBanner.TITLE entry.
        return registry().getString("searchBanner.TITLE", "Search");
    }

    private static String closeToolTip()
    {
        return registry().getString("close.TIP", "Close");
    }

    /** The listener told when the close button is pressed; null hides the button. */
    public void setCloseListener(ActionListener listener)
    {
        closeListener = listener;
        closeButton.setVisible(listener != null);
        // Revalidate so the BorderLayout gives or takes back the east space as the button appears
        // or disappears.
        revalidate();
        repaint();
    }

    public ActionListener getCloseListener()
    {
        return closeListener;
    }

    protected void fireClose()
    {
        // The button is hidden without a listener, but fireClose can still be reached by a
        // subclass or through getCloseButton, hence the check.
        if (closeListener != null)
            closeListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "close"));
    }

    public void setTitle(String title)
    {
        titleLabel.setText(title);
    }

    public String getTitle()
    {
        return titleLabel.getText();
    }

    public void setIcon(Icon icon)
    {
        titleLabel.setIcon(icon);
    }

    public Icon getIcon()
    {
        return titleLabel.getIcon();
    }

    public JButton getCloseButton()
    {
        return closeButton;
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        Graphics2D g2 = (Graphics2D) g.create();
        try
        {
            // Only the gradient's bottom follows the look and feel: it starts at white and ends at
            // Panel.background darkened once, or white darkened once when that key is unset.
            Color top = UIManager.getColor("Panel.background");
            if (top == null)
                top = Color.WHITE;
            Color bottom = top.darker();
            g2.setPaint(new GradientPaint(0, 0, Color.WHITE, 0, getHeight(), bottom));
            g2.fillRect(0, 0, getWidth(), getHeight());
            g2.setColor(bottom.darker());
            // The edge line, darker still, sits at getHeight() - 1 so it stays within the banner's
            // bounds.
            g2.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
        }
        finally
        {
            g2.dispose();
        }
        super.paintComponent(g);
    }
}
