/*
 * Shows a horizontal progress bar with a step label and advances it from a background Eclipse job.
 * Each run adds 10 to the bar, picks the label text from the value's band, and reschedules itself
 * after the given interval until the bar reaches 100. The constructor builds the widgets and
 * starts the job at once, and stopUpdateThread cancels it early.
 */
package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class LoadRendererProgressPanel extends JPanel {
    private Job updateJob;
    private JLabel progress;
    private JProgressBar progressBar;

    public LoadRendererProgressPanel(final long interval) {
        setLayout(new VerticalLayout(2, 50, 50, 10, 50));
        setOpaque(false);
        final Registry registry = Registry.getRegistry(this);
        // Horizontal orientation (0) with range 0 to 100. Starting at 5, the runs see 5, 15, 25 …
        // 95, and the bar's model clamps the next add to its maximum of 100.
        progressBar = new JProgressBar(0, 0, 100);
        progressBar.setBorderPainted(true);
        progressBar.setValue(5);
        progressBar.setStringPainted(true);
        progress = new JLabel(registry.getString("step1"));
        add("bottom.bind.left.center", progressBar);
        add("bottom.nobind.left.bottom", progress);
        updateJob = new Job("") {
            protected IStatus run(IProgressMonitor monitor) {
                try {
                    int value = progressBar.getValue();
                    // The bands use the value read before this run's increment: 25–49 shows step2,
                    // 50–74 shows step3, and 75 and up shows step4. Below 25 the step1 text set in
                    // the constructor stays.
                    if (value < 50 && value >= 25) {
                        progress.setText(registry.getString("step2"));
                    } else if (value < 75 && value >= 50) {
                        progress.setText(registry.getString("step3"));
                    } else if (value >= 75) {
                        progress.setText(registry.getString("step4"));
                    }
                    if (value < 100) {
                        progressBar.setValue(progressBar.getValue() + 10);
                    }
                    // When a run sees 100, it marks its own monitor cancelled, which skips the
                    // reschedule below and ends the cycle.
                    if (value >= 100) {
                        monitor.setCanceled(true);
                    }
                } catch (Exception e) {
                }
                // This check runs even after a swallowed exception, so a failed run still
                // schedules the next one unless the monitor was cancelled.
                if (!monitor.isCanceled()) {
                    // The interval is the delay in milliseconds before the job runs again.
                    schedule(interval);
                }
                return Status.OK_STATUS;
            }
        };
        startUpdateThread();
    }

    public void startUpdateThread() {
        // As a system job it is kept out of the usual progress views.
        updateJob.setSystem(true);
        updateJob.schedule();
    }

    public void stopUpdateThread() {
        updateJob.cancel();
    }

    public Job getUpdateThread() {
        return this.updateJob;
    }

    public JProgressBar getProgressBar() {
        return this.progressBar;
    }

    public void paint(Graphics g) {
        // The dithered background is drawn first, and the non-opaque children are painted over it
        // by super.paint.
        Utilities.paintDitheredBackground(g, this);
        super.paint(g);
    }
}
