package com.teamcenter.rac.psebase.common;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import com.teamcenter.rac.util.Registry;

/**
 * The progress of loading parts into the viewer. The loading operation resets the count with
 * initializeProgressValue and raises it with setProgressValue; post shows a modal bar that reads
 * the count every interval and closes by itself with 1 once the count reaches max, or with 0 when
 * the user cancels.
 */
public class ViewerProgressPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    private static volatile int progressValue;

    private final JProgressBar bar;
    private final int step;

    private ViewerProgressPanel(int max, int step)
    {
        super(new BorderLayout(5, 5));
        this.step = step > 0 ? step : 1;
        bar = new JProgressBar(0, Math.max(max, 1));
        bar.setStringPainted(true);
        add(bar, BorderLayout.CENTER);
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    }

    public static void initializeProgressValue()
    {
        progressValue = 0;
    }

    public static void setProgressValue(int value)
    {
        progressValue = value;
    }

    private void showValue(int value)
    {
        bar.setValue(value);
        int percent = (int) (100L * value / bar.getMaximum());
        bar.setString((percent / step) * step + "%");
    }

    /**
     * Shows the bar until the count reaches max (returns 1) or the user cancels (returns 0).
     * The count is read every interval milliseconds; the text shows the percentage in steps of
     * step percent.
     */
    public static int post(Component parent, long interval, int max, int step)
    {
        if (progressValue >= max)
            return 1;
        Window owner = parent == null ? null : (parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent));
        final JDialog dialog = new JDialog(owner, Registry.getRegistry(ViewerProgressPanel.class).getString("loadingParts.TITLE", "Loading"));
        dialog.setModal(true);
        final ViewerProgressPanel panel = new ViewerProgressPanel(max, step);
        final int[] result = { 1 };
        JButton cancel = new JButton(Registry.getRegistry(ViewerProgressPanel.class).getString("cancel", "Cancel"));
        cancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                result[0] = 0;
                dialog.dispose();
            }
        });
        dialog.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                result[0] = 0;
            }
        });
        JPanel south = new JPanel();
        south.add(cancel);
        panel.add(south, BorderLayout.SOUTH);
        final int fmax = max;
        final Timer timer = new Timer((int) Math.max(interval, 1L), new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                int value = progressValue;
                panel.showValue(value);
                if (value >= fmax)
                {
                    result[0] = 1;
                    dialog.dispose();
                }
            }
        });
        dialog.getContentPane().add(panel);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.pack();
        dialog.setLocationRelativeTo(parent);
        timer.start();
        dialog.setVisible(true);
        timer.stop();
        return result[0];
    }
}
