/*
 * A modal JFace dialog that shows an SWT calendar preset to a given date. On OK it builds a
 * "day.month.year" string from the calendar and parses it into a Date. Both values stay in the
 * public fields strDate and datDate for the caller to read after the dialog closes.
 */
package com.teamcenter.rac.imm.views.main;

import com.teamcenter.rac.kernel.TCException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;

// Pop-up window that allows the user to pick a date from a calendar
class SelectDateDialog extends Dialog {

	private Date selectedDate;
	private Form m_form;
	DateTime calendar;
	private SimpleDateFormat format;
	public String strDate;
	public Date datDate;

	/**
	 * selDate may be null; the calendar then keeps its own default date.
	 */
	public SelectDateDialog(Shell parentShell, Date selDate) throws TCException {
		super(parentShell);
		
		selectedDate = selDate;
	}
	
	@Override
	protected void configureShell(Shell shell) 
	{
		super.configureShell(shell);
		shell.setText("Select Date");
	}

	@Override
	protected Control createDialogArea(Composite parent) 
	{
		 final FormToolkit m_formToolkit = new FormToolkit(parent.getDisplay());
		 m_form = m_formToolkit.createForm(parent);
		 // The toolkit is disposed together with the form, so its resources live exactly as long
		 // as the form.
		 m_form.addDisposeListener(new DisposeListener() {
			 public void widgetDisposed(DisposeEvent e) {
				 m_formToolkit.dispose();
			 }
		 });
		 m_form.getBody().setLayout(new FillLayout());
		 Composite composite = m_form.getBody();		 
		 GridLayout layout = new GridLayout(2, false);
		 composite.setLayout(layout);	 
		 calendar = new DateTime(composite, SWT.CALENDAR | SWT.BORDER);

		 // Date.getYear counts from 1900, so 1900 is added; getMonth is zero-based, like
		 // DateTime's month, so it is passed through unchanged.
		 if (selectedDate != null)
			 calendar.setDate(selectedDate.getYear() + 1900, selectedDate.getMonth(), selectedDate.getDate());
		 return parent;
	}

	@Override
	protected void okPressed() 
	{
		format = new SimpleDateFormat("dd.MM.yyyy");
		// The calendar month is zero-based, hence +1; there is no zero padding, so day 5 of month
		// index 2 gives "5.3." plus the year, which "dd.MM.yyyy" still parses.
		strDate = Integer.toString(calendar.getDay()) + "." +
				  Integer.toString((calendar.getMonth() + 1)) + "." +
				  Integer.toString(calendar.getYear());
		
		try {
			// On a parse failure, datDate keeps its old value (null at first) and the dialog still
			// closes with OK.
			datDate = format.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Called last, so both fields are set before the dialog closes.
		super.okPressed();
	}
}
