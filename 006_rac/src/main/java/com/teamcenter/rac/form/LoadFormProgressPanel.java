/*
 * Shows a progress bar that a background thread advances on a timer while a form loads, changing
 * its caption at set thresholds. The constructor builds the bar and starts the thread;
 * stopUpdateThread ends it through the shared volatile stopFlag.
 */
package com.teamcenter.rac.form;

import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * @deprecated Class LoadFormProgressPanel is deprecated
 */
@Deprecated
public class LoadFormProgressPanel extends JPanel
{

	public LoadFormProgressPanel(long l)
	{
		stopFlag = false;
		setLayout(new VerticalLayout(10, 50, 50, 10, 50));
		setOpaque(false);
		final long frequency = l;
		final Registry r = Registry.getRegistry(this);
		progressBar = new JProgressBar(0, 0, 100);
		progressBar.setBorderPainted(true);
		progressBar.setValue(5);
		progressBar.setString(r.getString("formProgressStep1"));
		progressBar.setStringPainted(true);
		add("bottom.bind.left.center", progressBar);
		updateTread = new Thread()
		{

			public void run()
			{
				try
				{
					while(!stopFlag) 
					{
						sleep(frequency);
						int i = progressBar.getValue();
						// The value is read before each step of 10 from the start value 5. Caption
						// 2 shows when it reads 35, 45 or 55, caption 3 from 65 on, and the bar's
						// range keeps the value at 100 once reached.
						if(i < 60 && i > 30)
							progressBar.setString(r.getString("formProgressStep2"));
						else
						if(i > 60)
							progressBar.setString(r.getString("formProgressStep3"));
						if(i <= 100)
							progressBar.setValue(progressBar.getValue() + 10);
					}
				}
				catch(Exception exception) { }
			}

		}
;
		startUpdateThread();
	}

	public void startUpdateThread()
	{
		stopFlag = false;
		// A Thread can be started only once, so calling this again after the constructor throws
		// IllegalThreadStateException.
		updateTread.start();
	}

	public void stopUpdateThread()
	{
		// The thread sees the flag only after finishing its current sleep and step, then exits.
		stopFlag = true;
	}

	public Thread getUpdateThread()
	{
		return updateTread;
	}

	public JProgressBar getProgressBar()
	{
		return progressBar;
	}

	public void paint(Graphics g)
	{
		// The dithered background is painted first, then the children over it, on a panel set
		// non-opaque.
		Utilities.paintDitheredBackground(g, this);
		super.paint(g);
	}

	protected JProgressBar progressBar;
	protected Thread updateTread;
	protected volatile boolean stopFlag;
}
