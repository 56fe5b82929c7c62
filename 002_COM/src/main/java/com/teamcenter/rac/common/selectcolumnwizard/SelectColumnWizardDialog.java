/*
 * Modal dialog for choosing which columns to show. When showOthers is set, or no type name is
 * given, it hosts a SelectColumnWizardPanel; otherwise it shows a property panel for that one type
 * with OK, Apply and Cancel buttons. Chosen column names reach listeners as a
 * "ColumnShownSelectionChanged" property change fired on the dialog.
 */
package com.teamcenter.rac.common.selectcolumnwizard;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class SelectColumnWizardDialog extends AbstractAIFDialog 
{
	protected Frame parentFrame = null;

	protected TCSession session;

	protected String typeName = null;
	/**
	 * Defaults to true, so the two constructors that do not take this value always open the full
	 * wizard panel.
	 */
	protected boolean showOthers = true;

	public SelectColumnWizardDialog(Frame parent, TCSession session)
	{
		super(parent, true);
		parentFrame = parent;
		this.session = session;
		initializePanel();
	}

	public SelectColumnWizardDialog(Frame parent, TCSession session, String typeName)
	{
		super(parent, true);
		parentFrame = parent;
		this.session = session;
		this.typeName = typeName;
		initializePanel();
	}
	
	/**
	 * showOthers is unboxed into the boolean field, so it must not be null.
	 */
	public SelectColumnWizardDialog(Frame parent, TCSession session, String typeName,Boolean showOthers)
	{
		super(parent, true);
		parentFrame = parent;
		this.session = session;
		this.typeName = typeName;
		this.showOthers = showOthers;
		initializePanel();
	}

	public void initializePanel()
	{
		Registry registry = Registry.getRegistry(this);
		setTitle(registry.getString("selectColumnWizardDialog.TITLE"));

		JPanel mainPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
		getContentPane().setLayout(new VerticalLayout());
		getContentPane().add("unbound", mainPanel);

		if (showOthers  || typeName == null || typeName.length() == 0)
		{
			mainPanel.add("unbound.bind", new SelectColumnWizardPanel(parentFrame, this, typeName));
		}
		else
		{
			final SelectColumnWizardPropertyPanel propertyPanel = new SelectColumnWizardPropertyPanel(null);
			propertyPanel.setSession( session);
			propertyPanel.setParentFrame( parentFrame);
			propertyPanel.setHeaderLabel( "");
			// If the type lookup fails, the error is shown to the user, and the panel still
			// receives the type name, with a null type.
			TCComponentType type = null;
			try
			{
				type = session.getTypeComponent( typeName);
			}
			catch (TCException e)
			{
				MessageBox.post(parentFrame, e);
				e.printStackTrace();
			}
			propertyPanel.setType( type, typeName);
			JButton okButton = new JButton(registry.getString("ok"));
			JButton applyButton = new JButton(registry.getString("apply"));
			JButton cancelButton = new JButton(registry.getString("cancel"));
			JPanel buttonPanel = new JPanel(new ButtonLayout()); 
			buttonPanel.add(okButton);
			buttonPanel.add(applyButton);
			buttonPanel.add(cancelButton);
			mainPanel.add("unbound.bind", propertyPanel);
			mainPanel.add("bottom.bind.center.center", buttonPanel);
			mainPanel.add("bottom.bind", new Separator());
			// OK sends the chosen columns and closes; Apply sends them, then clears the panel's
			// selected list and keeps the dialog open.
			okButton.addActionListener( new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					String[] insertColumns = propertyPanel.getInsertColumns();
					fireChange( insertColumns);
					disposeDialog();
				}
			});
			applyButton.addActionListener( new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					String[] insertColumns = propertyPanel.getInsertColumns();
					fireChange( insertColumns);
					propertyPanel.clearSelectedList();
				}
			});
			cancelButton.addActionListener(new IC_DisposeActionListener());
		}
		pack();
		centerToScreen(1.7, 1.0, 0.6, 0.4);
	}

	/**
	 * @return Returns the session.
	 */
	public TCSession getSession()
	{
		return session;
	}

	public void fireChange( String[] columnsToAdd)
	{
		// Property change events are suppressed only when the old and new values are equal and
		// non-null. Passing null as the old value therefore fires on every call, and listeners
		// receive the column array as the new value.
		firePropertyChange("ColumnShownSelectionChanged", null, columnsToAdd);
	}
}
