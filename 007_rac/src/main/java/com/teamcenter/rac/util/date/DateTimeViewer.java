package com.teamcenter.rac.util.date;

import com.teamcenter.rac.util.AdapterUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;

/**
 * A date widget that allows modification using a <code>DateTime</code> widget.
 * 
 * 
 * <p>
 * Class is explicitly defined to allow control of the underlying control type
 * and to expose the underlying <code>getControl()</code> method.
 * 
 * <p>
 * Can be used in conjunction with a <code>TableCellEditor</code> if the editor
 * uses a DateCellEditorApplicator, or any other mechanism which sets the cell
 * editor values using the <code>IDateProvider</code> setters.
 */
public class DateTimeViewer extends Viewer implements PropertyChangeListener {

	private DateTime m_dateTime;

	private IDateProvider m_dateProvider;

	public DateTimeViewer(Composite composite) {
		this(composite, SWT.CALENDAR);
	}

	/**
	 * Creates a date viewer with parent <code>composite</code>. Only the
	 * <code>SWT.TIME</code> and <code>SWT.CALENDAR</code> styles are used;
	 * any other style falls back to <code>SWT.CALENDAR</code>.
	 * 
	 * @param composite
	 *            SWT widget container
	 */
	public DateTimeViewer(Composite composite, int style) {

		// The comparison is exact, so combined bits such as SWT.CALENDAR | SWT.BORDER also fall
		// back to a plain SWT.CALENDAR widget.
		if (style == SWT.TIME || style == SWT.CALENDAR) {
			m_dateTime = new DateTime(composite, style);
		} else {
			m_dateTime = new DateTime(composite, SWT.CALENDAR);
		}

		// The listener writes to m_dateProvider, so setDateProvider must be called before the user
		// can change the widget.
		hookSelectionListener();

	} // DateTimeViewer()

	// =========================================================================
	// Public methods
	// =========================================================================

	/**
	 * Get the underlying control, in this case a {@link org.eclipse.swt.widgets.DateTime}
	 * widget.
	 */
	public Control getControl() {
		return m_dateTime;

	} // getControl()

	/**
	 * Currently not defined and returns <code>null</code>.
	 */
	public ISelection getSelection() {
		return null;

	} // getSelection()

	/**
	 * Update the widget with the date of the date provider.
	 */
	public void refresh() {
		/** Rule : date field change will be ignored if the datetime field is focused **/
		if (!m_dateTime.isFocusControl()) {
			// A selection writes to the provider, and TCDate fires a change that calls back here.
			// Skipping this while the widget has focus keeps that echo from resetting the widget
			// during the user's edit.
			m_dateTime.setDate(m_dateProvider.getYear(), m_dateProvider
					.getMonth(), m_dateProvider.getDate());
		}

	} // refresh()

	/**
	 * Not implemented.
	 */
	public void setSelection(ISelection selection, boolean reveal) {

	} // setSelection()

	/**
	 * Returns the input to this viewer.
	 */
	public Object getInput() {
		return m_dateProvider;

	} // getInput()

	/**
	 * Not implemented.
	 */
	public void setInput(Object object) {

	} // setInput()

	/**
	 * Calls <code>refresh()</code>.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		refresh();

	} // propertyChange()

	/**
	 * Sets the date provider of this viewer, which must be non-null, and
	 * listens to its <code>PropertyChangeSupport</code> adapter if it has one.
	 */
	public void setDateProvider(IDateProvider dateProvider) {
		if (dateProvider == null)
			throw new IllegalArgumentException();

		m_dateProvider = dateProvider;
		// No refresh is done here, so the widget keeps its current date until the provider fires a
		// change or refresh is called.
		hookPropertyChangeListener(dateProvider);

	} // setDateProvider()

	// =========================================================================
	// Event listeners
	// =========================================================================

	private void hookSelectionListener() {
		m_dateTime.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent selectEvent) {
				// SWT months are zero-based like Calendar.MONTH, so no conversion is needed. Only
				// date fields are copied, so in SWT.TIME style the widget's time never reaches the
				// provider.
				int day = m_dateTime.getDay();
				int month = m_dateTime.getMonth();
				int year = m_dateTime.getYear();
				m_dateProvider.setDateField(year, month, day);

			} // widgetSelected()
		});

	} // hookSelectionListener()

	private void hookPropertyChangeListener(IDateProvider dateProvider) {
		PropertyChangeSupport pcs = AdapterUtil
				.getAdapter(dateProvider, PropertyChangeSupport.class);
		if (pcs != null)
			pcs.addPropertyChangeListener(this);

	} // hookPropertyChangeListener()

} // class DateTimeViewer
