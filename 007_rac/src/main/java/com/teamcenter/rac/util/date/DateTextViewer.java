package com.teamcenter.rac.util.date;

import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.UtilPlugin;
import com.teamcenter.rac.util.controls.Messages;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * A text widget that displays and sets date information to an associated date
 * provider.
 * 
 * Can be used in conjunction with a <code>TextCellEditor</code> if the editor
 * uses the <code>JFace</code> default text editor applicator, a
 * DateCellEditorApplicator, or any other mechanism which sets cell editor
 * values using the <code>IDateProvider</code> setters.
 * 
 * Uses the long pattern date formatter service for parsing/formatting input.
 */
public class DateTextViewer extends Viewer implements PropertyChangeListener {

	/**
	 * Text widget that displays and sets date information.
	 */
	private Text m_dateText;

	private IDateProvider m_dateProvider;

	private IDateFormatterService m_dateFormatter;
	
	public static final int MAX_YEAR_RANGE = 9999; 
	
	/**
	 * The format to display dates using the date time formatter service. 
	 */
	private DateFormat m_dateFormat;

	/**
	 * Creates a text viewer with parent <code>composite</code> and uses the
	 * default date formatter service to parse user input and display dates in
	 * the locale's long date format. Default style is <code>SWT.LONG</code>.
	 * 
	 * @param composite
	 *            SWT widget container
	 */
	public DateTextViewer(Composite composite) {
		this(composite, SWT.LONG);

	}// DateTextViewer()

	/**
	 * Creates a text viewer with parent <code>composite</code>,
	 * <code>style</code>, and uses the default date formatter service to parse
	 * user input and display dates in the format selected by the style.
	 * 
	 * @param composite
	 *            SWT widget container
	 * @param style
	 *            date format style (<code>SWT.LONG</code>,
	 *            <code>SWT.MEDIUM</code> or <code>SWT.SHORT</code>)
	 */
	public DateTextViewer(Composite composite, int style) {
		initUI(composite, style);
		
	}// DateTextViewer()

	/**
	 * Create a <code>java.util.Date</code> object out of the current date
	 * string that is showing in the text viewer. This is a convenience method
	 * that uses the default locale date formatter service to return a new
	 * <code>Date</code> object.
	 * 
	 * @return a new <code>java.util.Date</code> instance containing the parsed
	 *         date string; or <code>null</code> if the string cannot be parsed
	 *         to a date or its year is greater than <code>MAX_YEAR_RANGE</code>.
	 */
	public Date parseDateString() {
		String dateStr = m_dateText.getText();

		// Parsing uses the long-pattern formatter service and never m_dateFormat, so the typed
		// text does not have to match the display style.
		Date date = m_dateFormatter.parseDate(dateStr, null);
		if (date != null) {
			// The year limit is inclusive: year 9999 is accepted, while year 10000 leaves the
			// provider unchanged and returns null, as if the text could not be parsed.
			if(isYearSmallerThan9999(date)){
			GregorianCalendar calendar = new GregorianCalendar();
			calendar.setTime(date);
			// Only year, month and day are copied, so the provider's hours, minutes and seconds
			// keep their values. Calendar.MONTH is zero-based, the same numbering the provider's
			// calendar uses.
			m_dateProvider.setDateField(calendar.get(Calendar.YEAR), calendar
					.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			// Rewrites the text in the display style, so the widget shows the normalized date
			// rather than the text as typed.
			refresh();	
			}else{
				date = null;
			}
		}//if(date!=null)

		return date;

	}// parseDateString()

	public Control getControl() {
		return m_dateText;
	}

	public ISelection getSelection() {
		return null;
	}
	
	/**
	 * Update the text widget with the formatted date string.
	 */
	public void refresh() {
		// setDateProvider must be called first, because m_dateProvider is null until then.
		m_dateText.setText(m_dateFormatter.getFormattedDate(m_dateProvider, m_dateFormat));
	}

	public void setSelection(ISelection selection, boolean reveal) {

	}

	public Object getInput() {
		return m_dateProvider;
	}

	public void setInput(Object object) {
		
	}

	/**
	 * Calls <code>refresh()</code>.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		refresh();
	}

	/**
	 * Null is rejected so that refresh and parseDateString can always dereference the provider.
	 * Unlike DateTimeViewer, this method refreshes at once.
	 */
	public void setDateProvider(IDateProvider dateProvider) {
		if (dateProvider == null)
			throw new IllegalArgumentException();

		if (m_dateProvider != null)
			unhookPropertyChangeListener(m_dateProvider);
		m_dateProvider = dateProvider;
		hookPropertyChangeListener(dateProvider);
		refresh();
	}

	/**
	 * The style only selects the DateFormat, and any style other than MEDIUM or SHORT gives LONG.
	 * The Text widget itself is always created with SWT.BORDER.
	 */
	private void initUI(Composite composite, int style) {
		m_dateText = new Text(composite, SWT.BORDER);
		m_dateText.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				if (m_dateProvider != null)
					unhookPropertyChangeListener(m_dateProvider);
			}
		});
		
		/**
		 * Get the date formatter service from OSGi.
		 */
		m_dateFormatter = (IDateFormatterService) OSGIUtil.getService(UtilPlugin
				.getDefault(), IDateFormatterService.class,
				"(serviceType=longPattern)");

		// set the tooltip text from a given resource string
		m_dateText.setToolTipText(Messages.getString("dateControl.TOOLTIP"));
		
		/**
		 * Initialize the date format based on the style.
		 */
		if (style == SWT.LONG) {
			m_dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
		 }
		 else if (style == SWT.MEDIUM) {
			 m_dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
		}
		else if (style == SWT.SHORT) {
			m_dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
		 }
		 else
			 m_dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
	}
	
	/**
	 * The width comes from m_dateFormat, so it follows the style chosen at construction.
	 */
	public int getMaxWidth() {
		return SWTUIUtilities.computeDateWidth(m_dateText, m_dateFormat);
	}

	/**
	 * Only providers that adapt to PropertyChangeSupport, such as TCDate, push later changes to
	 * this viewer. Other providers change the text only through refresh or parseDateString.
	 */
	private void hookPropertyChangeListener(IDateProvider dateProvider) {
		PropertyChangeSupport pcs = AdapterUtil
				.getAdapter(dateProvider, PropertyChangeSupport.class);
		if (pcs != null)
			pcs.addPropertyChangeListener(this);
	}

	private void unhookPropertyChangeListener(IDateProvider dateProvider) {
		PropertyChangeSupport pcs = AdapterUtil
				.getAdapter(dateProvider, PropertyChangeSupport.class);
		if (pcs != null)
			pcs.removePropertyChangeListener(this);
	}
	
	/**
	 * Uses a default-zone GregorianCalendar, the same one parseDateString uses to take the fields
	 * apart.
	 */
	private boolean isYearSmallerThan9999(Date date){
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		if(calendar.get(Calendar.YEAR)<=MAX_YEAR_RANGE)
			return true;
		return false;
		
	}

}// class DateTextViewer
