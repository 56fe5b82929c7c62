package com.teamcenter.rac.form;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MLabel;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Provides a way to display a list of {@link Exception}s
 * @see AbstractAIFDialog
 */
@SuppressWarnings({"serial", })
@Deprecated
public class ExceptionsDialog extends AbstractAIFDialog
{
	private Registry r;
	private ArrayList exptList = null;

	/**
	 * Construct a new <code>ExceptionsDialog</code> instance.
	 */
	public ExceptionsDialog(Frame frame, ArrayList exceptionsList)
	{
		// Modal dialog owned by the given frame.
		super(frame, true);
		exptList = exceptionsList;
		r = Registry.getRegistry(this);
		initializeDialog();
	}

	/**
	 * Construct a new <code>ExceptionsDialog</code> instance.
	 */
	public ExceptionsDialog(ArrayList exceptionsList)
	{
		// Modal dialog with no owner frame.
		super(true);
		exptList = exceptionsList;
		r = Registry.getRegistry(this);
		initializeDialog();
	}

	/**
	 * Sets up GUI components for this <code>AbstractAIFDialog</code>.
	 * If you are creating you own subclass of this class you can override this
	 * method to modify the dialog. However it is suggested that you do this by
	 * calling it from the inheriting dialog and then modifying
	 * <code>this</code>.<br>
	 * To add additional Components or GUI you can use {@link #getContentPane()} to return the
	 * content pane GUI area of this <code>AbstractAIFDialog</code> to which you can add items.
	 */
	protected void initializeDialog()
	{
		setTitle(r.getString("exceptionsDialog.TITLE"));
	
		PropertyLayout scrollLayout = new PropertyLayout();
		JPanel inner = new JPanel(scrollLayout);
		int exptCount = 0;
		
		// Only if there are exceptions in the list...
		if(exptList != null && !exptList.isEmpty() )
		{		
			// Entries that are not an Exception are skipped. exptCount numbers only the rows
			// actually shown, so rows run 1, 2, 3 with no gaps.
			for(int i = 0; i<exptList.size(); i++)
			{
				// verify that the current object from the list is an exception
				if(!(exptList.get(i) instanceof Exception))
					continue;
				
				exptCount++;	// increment the counter
				Exception newExpt = (Exception)exptList.get(i);
				MLabel mlabel = new MLabel(newExpt.toString(),0);
				// set the icon based on the severity
				ImageIcon icon;
				if(newExpt instanceof TCException)
				{
					// Severity 1 gets the information icon and 2 the warning icon. Any other
					// value, and any exception that is not a TCException, gets the error icon.
					int exptSeverity = ((TCException)newExpt).getSeverity();
					switch(exptSeverity)
					{
						case 1:
							icon = r.getImageIcon("information.SMALL.ICON");
							break;
						case 2:
							icon = r.getImageIcon("warning.SMALL.ICON");
							break;
						default:
							icon = r.getImageIcon("error.SMALL.ICON");
							break;
					}
				}
				else
					icon = r.getImageIcon("error.SMALL.ICON");
				inner.add(exptCount + ".1.left.center", new JLabel(icon));
				inner.add(exptCount + ".2.left.center", mlabel);
				
			}
		}
		else
		{
			// A null or empty list shows a single "noExceptions" row instead.
			inner.add("1.1.left.center", new JLabel( r.getImageIcon("information.SMALL.ICON")));
			inner.add("1.2.left.center", new JLabel( r.getString("noExceptions")));
		}

		JScrollPane scroller = new JScrollPane(inner);

		JButton okButton = new JButton(r.getString("close"));
		// The mnemonic is the first character of the close.MNEMONIC string.
		okButton.setMnemonic(r.getString("close.MNEMONIC").charAt(0));
		okButton.addActionListener(new IC_DisposeActionListener());

		JPanel buttonArea = new JPanel(new ButtonLayout());
		buttonArea.add(okButton);

		JPanel mainPanel = new JPanel(new VerticalLayout(5, 5, 5, 5, 5));
		JLabel jLabel2 = new JLabel(r.getImageIcon("Form.ICON"), 0);
		mainPanel.add("top.nobind.left", jLabel2);
		mainPanel.add("top.bind", new Separator());
		// A non-empty list holding no Exception shows neither this heading nor the "noExceptions"
		// row.
		if(exptCount > 0)
			mainPanel.add("top.bind.left.center", new JLabel(r.getString("exceptionsOccurred")));
		mainPanel.add("unbound.bind.center.center", scroller);
		mainPanel.add("bottom.bind.center.center", buttonArea);
		mainPanel.add("bottom.bind.center.center", new Separator());

		getContentPane().add(mainPanel);

		// pack sizes the dialog before centering, so the position uses the final size.
		pack();
		centerToScreen();
	}
	
	/**
	* Return the ArrayList of exceptions shown by this dialog
	*/
	public ArrayList getExceptionList()
	{
    	// Returns the list passed to the constructor, including any entries that were skipped for
    	// not being an Exception.
    	return exptList;
	}
}
