/*
 * Modal dialog listing components in a TCTable inside a scroll pane, with a copy button that runs
 * the registry's copyCommand on the current selection. setComponents clears the table before
 * filling it, while addComponents appends. Both take either AIFComponentContext or
 * InterfaceAIFComponent arrays and print any failure rather than throwing it. OK and Apply do
 * nothing here unless a subclass overrides them. setOkApplyVisible swaps the OK/Apply/Cancel row
 * for a single Close button.
 */
package com.teamcenter.rac.common.genericdisplay;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.TCTable;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class GenericDisplayDialog extends AbstractAIFDialog
{

	public GenericDisplayDialog(java.awt.Frame frame, TCSession session)
	{
		super(frame, true);
		parent = frame;
		this.session = session;
		r = Registry.getRegistry(this);
		setTitle(r.getString("command.TITLE"));
		initialization();
	}

	public GenericDisplayDialog(TCSession session)
	{
		this(null, session);
	}

	private void initialization()
	{
		JPanel bindingPanel = new JPanel(new HorizontalLayout());
		// The table is bound to the session field, so the constructor must set session before
		// calling initialization.
		table = new TCTable(session, "genericDislayColumnShown", "genericDisplayColumnShown");
		JButton copyButton = new JButton(r.getImageIcon("copy.ICON"));
		copyButton.setMargin(new Insets(0, 0, 0, 0));
		copyButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event)
			{
				// copyCommand is looked up by name in the shared actions registry, and the
				// selection at click time is its only constructor argument.
				AbstractAIFCommand copyaction = (AbstractAIFCommand) Registry
				        .getRegistry("com.teamcenter.rac.common.actions.actions").newInstanceFor("copyCommand",
				                new Object[] { getSelectedComponents() });
				copyaction.executeModeless();
			}

		});
		JScrollPane jscrollpane = new JScrollPane(table);
		bindingPanel.add("right.nobind.right.top", copyButton);
		bindingPanel.add("unbound.bind", jscrollpane);
		okButton = new JButton(r.getString("ok"));
		// The mnemonic is the resource string's first character, so an empty string would throw
		// StringIndexOutOfBoundsException.
		okButton.setMnemonic(r.getString("ok.MNEMONIC").charAt(0));
		okButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event)
			{
				okPressed();
			}

		});
		applyButton = new JButton(r.getString("apply"));
		applyButton.setMnemonic(r.getString("apply.MNEMONIC").charAt(0));
		applyButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event)
			{
				applyPressed();
			}

		});
		cancelButton = new JButton(r.getString("cancel"));
		cancelButton.setMnemonic(r.getString("cancel.MNEMONIC").charAt(0));
		// Cancel and Close use the same dispose listener; setOkApplyVisible decides which one is
		// shown.
		cancelButton.addActionListener(new IC_DisposeActionListener());
		closeButton = new JButton(r.getString("close"));
		// Hidden at first, so a new dialog shows OK, Apply and Cancel.
		closeButton.setVisible(false);
		closeButton.setMnemonic(r.getString("close.MNEMONIC").charAt(0));
		closeButton.addActionListener(new IC_DisposeActionListener());
		JPanel buttonPanel = new JPanel(new ButtonLayout());
		buttonPanel.add(okButton);
		buttonPanel.add(applyButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(closeButton);
		JPanel centerPanel = new JPanel(new VerticalLayout());
		getContentPane().add(centerPanel);
		centerPanel.add("top.nobind.left", new JLabel(r.getImageIcon("genericDisplay.ICON")));
		centerPanel.add("top.bind", new Separator());
		centerPanel.add("unbound.bind", bindingPanel);
		centerPanel.add("bottom.bind", buttonPanel);
		centerPanel.add("bottom.bind", new Separator());
		pack();
		validate();
		centerToScreen();
	}

	/**
	 * true shows OK, Apply and Cancel and hides Close; false leaves only Close. For example,
	 * setOkApplyVisible(false) gives a dialog whose one button closes it.
	 */
	public void setOkApplyVisible(boolean okApplyVisible)
	{
		okButton.setVisible(okApplyVisible);
		applyButton.setVisible(okApplyVisible);
		cancelButton.setVisible(okApplyVisible);
		closeButton.setVisible(!okApplyVisible);
	}

	/**
	 * Empty hook: OK neither acts nor closes the dialog unless a subclass overrides this.
	 */
	public void okPressed()
	{
	}

	public void applyPressed()
	{
	}

	/**
	 * Replaces the rows: removeAllRows runs outside the try, then the new rows are added and the
	 * table is revalidated and repainted. An exception while adding is only printed, so the caller
	 * is not told.
	 */
	public void setComponents(AIFComponentContext aaifcomponentcontext[])
	{
		table.removeAllRows();
		try
		{
			table.addRows(aaifcomponentcontext);
			table.validate();
			table.repaint();
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	/**
	 * Same replace step for plain components, without the validate and repaint calls of the
	 * context version.
	 */
	public void setComponents(InterfaceAIFComponent ainterfaceaifcomponent[])
	{
		table.removeAllRows();
		try
		{
			table.addRows(ainterfaceaifcomponent);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	/**
	 * Appends without clearing, and failures are only printed.
	 */
	public void addComponents(AIFComponentContext aaifcomponentcontext[])
	{
		try
		{
			table.addRows(aaifcomponentcontext);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	public void addComponents(InterfaceAIFComponent ainterfaceaifcomponent[])
	{
		try
		{
			table.addRows(ainterfaceaifcomponent);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	/**
	 * The copy button also calls this to choose what to copy.
	 */
	public InterfaceAIFComponent[] getSelectedComponents()
	{
		return table.getSelectedComponents();
	}

	public AIFComponentContext[] getSelectedContext()
	{
		return table.getSelectedContextObjects();
	}

	protected JButton okButton;
	protected JButton applyButton;
	protected JButton cancelButton;
	protected JButton closeButton;
	protected TCTable table;
	protected TCSession session;
	protected Frame parent;
	protected Registry r;
}
