package com.teamcenter.rac.common.views;

import com.teamcenter.rac.util.Registry;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

/**
 * The placeholder a view shows while its contents are being built: the icon and name of the view
 * with a running progress bar, in the middle of the view.
 */
public class ConstructionProgress extends JPanel
{
    private static final long serialVersionUID = 1L;

    private final JLabel m_label;

    private final JProgressBar m_progressBar;

    /**
     * @param icon the icon of the view; null for none
     * @param viewName the name of the view
     */
    public ConstructionProgress(ImageIcon icon, String viewName)
    {
        super(new GridBagLayout());
        setBackground(Color.white);
        Registry registry = Registry.getRegistry(this);
        String text = registry.getString("constructionProgress.LABEL", "Loading") + " " + (viewName != null ? viewName : "") + "...";
        m_label = new JLabel(text, icon, SwingConstants.CENTER);
        m_progressBar = new JProgressBar();
        m_progressBar.setIndeterminate(true);

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.insets = new Insets(4, 4, 4, 4);
        add(m_label, constraints);
        constraints.gridy = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        add(m_progressBar, constraints);
    }

    /**
     * Stops the progress bar (when the view is built or building failed).
     */
    public void stop()
    {
        m_progressBar.setIndeterminate(false);
        m_progressBar.setVisible(false);
    }

    public JLabel getLabel()
    {
        return m_label;
    }
}
