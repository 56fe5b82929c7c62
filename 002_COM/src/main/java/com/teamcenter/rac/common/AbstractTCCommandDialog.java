/*
 * Base class for Swing command dialogs that puts a standard frame around a main panel filled in by
 * the subclass: an icon label, separators and a button row holding either Close alone or OK, Apply
 * and Cancel, as showCloseButton chooses. In the OK/Apply/Cancel layout a repeating Swing timer
 * polls isPerformable and passes the answer to setPerformable, so OK and Apply turn on as the
 * input becomes acceptable. OK and Apply record which button was pressed in okOrApply and then
 * hand off to the subclass's startCommandOperation. startOperation and endOperation hide the
 * buttons and pause the timer around that work. initUI must run before any method that touches the
 * buttons, because they are null until it creates them.
 */
package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.common.InterfaceCommandUI;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

public abstract class AbstractTCCommandDialog extends AbstractAIFDialog implements InterfaceCommandUI
{
	public JPanel parentPanel;
	public JPanel mainPanel;
	public JPanel buttonPanel;
	public JButton okButton;
	public JButton applyButton;
	public JButton cancelButton;
	public JButton closeButton;
	public JLabel dialogIcon;
	public AIFDesktop desktop;
	public Frame parentFrame;
	public static final short OK_BUTTON_CLICKED = 0;
	public static final short APPLY_BUTTON_CLICKED = 1;
	/**
	 * Set by okPressed and applyPressed just before startCommandOperation, so the subclass can
	 * tell which of the two buttons started the operation; it defaults to OK.
	 */
	public short okOrApply = OK_BUTTON_CLICKED;
	/**
	 * Created by initUI only when showCloseButton is false; in the Close-only layout it stays
	 * null, which is why every use checks for null first.
	 */
	public Timer validateTimer;
	/**
	 * Milliseconds between validation ticks: 375 unless setTimerDelay changes it. initUI reads it
	 * when it builds the timer.
	 */
	private int timerDelay;

	public AbstractTCCommandDialog(Frame owner, AbstractAIFCommand command)
	{
		this(owner, command, Boolean.TRUE);
	}

	/**
	 * setModal is unboxed, so a null Boolean throws here. desktop is set only when the owner frame
	 * is an AIFDesktop; otherwise it stays null and getApplication returns null.
	 */
	public AbstractTCCommandDialog(Frame owner, AbstractAIFCommand command, Boolean setModal)
	{
		super(owner, setModal.booleanValue());
		validateTimer = null;
		timerDelay = 375;
		okButton = null;
		applyButton = null;
		cancelButton = null;
		closeButton = null;
		dialogIcon = null;
		parentFrame = owner;
		if (parentFrame instanceof AIFDesktop)
		{
			desktop = (AIFDesktop) parentFrame;
		}
	}

	/**
	 * This method initializes the user interface of this dialog.
	 * Create the buttons and layout the panel.
	 **/
	public void initUI()
	{
		Registry registry = Registry.getRegistry(this);
		parentPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
		getContentPane().add(parentPanel);
		mainPanel = new JPanel();
		buttonPanel = new JPanel(new ButtonLayout());
		dialogIcon = new JLabel();
		okButton = new JButton(registry.getString("ok"));
		// The mnemonic is the first character of the registry entry, so each .MNEMONIC entry must
		// be non-empty or charAt(0) throws.
		okButton.setMnemonic(registry.getString("ok.MNEMONIC").charAt(0));
		// OK and Apply start disabled; the timer's first tick, timerDelay milliseconds after
		// start, sets them from isPerformable.
		okButton.setEnabled(false);
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				okPressed();
			}
		});
		applyButton = new JButton(registry.getString("apply"));
		applyButton.setMnemonic(registry.getString("apply.MNEMONIC").charAt(0));
		applyButton.setEnabled(false);
		applyButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				applyPressed();
			}
		});
		cancelButton = new JButton(registry.getString("cancel"));
		cancelButton.setMnemonic(registry.getString("cancel.MNEMONIC").charAt(0));
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				cancelPressed();
			}
		});
		closeButton = new JButton(registry.getString("close"));
		closeButton.setMnemonic(registry.getString("close.MNEMONIC").charAt(0));
		closeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				closePressed();
			}
		});
		// The window does not close by itself; the listener below sends the close box through
		// windowClosingPressed, so the dialog's own methods decide what closing does.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent windowevent)
			{
				windowClosingPressed();
			}
		});
		// showCloseButton is asked twice, here and below, so it must give the same answer both
		// times for the button row and the timer to agree.
		if (showCloseButton())
		{
			buttonPanel.add(closeButton);
		}
		else
		{
			buttonPanel.add(okButton);
			buttonPanel.add(applyButton);
			buttonPanel.add(cancelButton);
		}
		parentPanel.add("top.nobind.left", dialogIcon);
		parentPanel.add("top.bind", new Separator());
		parentPanel.add("unbound.bind.left.top", mainPanel);
		parentPanel.add("bottom.bind.center.top", buttonPanel);
		parentPanel.add("bottom.bind", new Separator());
		if (!showCloseButton())
		{
			validateTimer = new Timer(timerDelay, new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Runs on the Swing event thread every timerDelay milliseconds, about 2.7
					// times a second at the default 375, so the enabled state follows the input
					// while the dialog is open.
					setPerformable(isPerformable());
				}

			});
			validateTimer.start();
		}
	}

	/**
	 * Restarts polling after stopTimer. It does nothing in the Close-only layout, where no timer
	 * exists, or when the timer is already running.
	 */
	public void startTimer()
	{
		if (validateTimer != null && !validateTimer.isRunning())
		{
			validateTimer.start();
		}
	}

	public void stopTimer()
	{
		if (validateTimer != null && validateTimer.isRunning())
		{
			validateTimer.stop();
		}
	}

	public void run()
	{
		setVisible(true);
	}

	public void dispose()
	{
		// The timer is stopped after disposal so its ticks no longer call setPerformable on the
		// disposed dialog's buttons.
		super.dispose();
		if (validateTimer != null)
		{
			validateTimer.stop();
		}
	}

	public void okPressed()
	{
		okOrApply = OK_BUTTON_CLICKED;
		startCommandOperation();
	}

	public void applyPressed()
	{
		okOrApply = APPLY_BUTTON_CLICKED;
		startCommandOperation();
	}

	public void cancelPressed()
	{
		disposeDialog();
	}

	public void closePressed()
	{
		disposeDialog();
	}

	public void windowClosingPressed()
	{
		// doClick fires the cancel button's listener, so closing the window runs cancelPressed,
		// including any override. The cancel button is created even in the Close-only layout; it
		// just is not added to the panel there.
		cancelButton.doClick();
	}

	/**
	 * Pauses validation and hides OK, Apply and Cancel while an operation runs, so it cannot be
	 * started a second time from the buttons; endOperation reverses both steps.
	 */
	public void startOperation(String s)
	{
		if (validateTimer != null)
		{
			validateTimer.stop();
		}
		okButton.setVisible(false);
		applyButton.setVisible(false);
		cancelButton.setVisible(false);
	}

	public void endOperation()
	{
		if (validateTimer != null)
		{
			validateTimer.start();
		}
		// The buttons come back with whatever enabled state they had; the next timer tick sets it
		// from isPerformable again.
		okButton.setVisible(true);
		applyButton.setVisible(true);
		cancelButton.setVisible(true);
	}

	public abstract void startCommandOperation();

	public abstract boolean showCloseButton();

	public AbstractAIFApplication getApplication()
	{
		if (desktop != null)
		{
			return desktop.getCurrentApplication();
		}
		else
		{
			return null;
		}
	}

	/**
	 * enable or disable buttons
	 * Sets whether or not this panel is performable
	 * Called by the timer, in order to set the buttons
	 * on/off according to the user input.
	 * @param canPerform whether the OK and Apply buttons are enabled
	 */
	public void setPerformable(boolean canPerform)
	{
		okButton.setEnabled(canPerform);
		applyButton.setEnabled(canPerform);
	}

	public int getTimerDelay()
	{
		return timerDelay;
	}

	/**
	 * Stores the delay for an initUI that has not run yet, and also applies it to an existing
	 * timer so the new interval is used from then on.
	 */
	public void setTimerDelay(int i)
	{
		timerDelay = i;
		if (validateTimer != null)
		{
			validateTimer.setDelay(i);
		}
	}
}
