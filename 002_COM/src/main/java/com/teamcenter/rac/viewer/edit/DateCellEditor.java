package com.teamcenter.rac.viewer.edit;

import java.util.Date;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.nebula.widgets.cdatetime.CDateTime;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Cell editor backed by a CDateTime control. The editor value is the date last stored in m_date,
 * not read back from the control.
 */
public class DateCellEditor extends CellEditor {
    private Date                    m_date;
    private CDateTime                m_comboBox;

    /**
     * Creates a new cell editor parented under the given control. No style bits
     * are set.
     *
     * @param parent
     *                the parent control
     * @param dateValue
     *                the initial date
     */
    public DateCellEditor(Composite parent, Date dateValue) {
        super(parent, SWT.NONE);
        setDate(dateValue);
    }

    public void setDate(Date dateValue) {
        m_date = dateValue;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.CellEditor#createControl(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control createControl(Composite parent) {
        m_comboBox = new CDateTime(parent, getStyle());

        m_comboBox.setFont(parent.getFont());

        m_comboBox.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Key presses go through keyReleaseOccured, where Escape cancels the edit and Tab
                // calls applyEditorValueAndDeactivate.
                keyReleaseOccured(e);
            }
        });

        m_comboBox.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetDefaultSelected(SelectionEvent event) {
                applyEditorValueAndDeactivate();
            }

            @Override
            public void widgetSelected(SelectionEvent event) {
                // Every selection change is copied into m_date at once, so doGetValue matches the
                // control without querying it.
                setDate(m_comboBox.getSelection());
            }
        });

        m_comboBox.addTraverseListener(new TraverseListener() {
            @Override
            public void keyTraversed(TraverseEvent e) {
                if (e.detail == SWT.TRAVERSE_ESCAPE
                        || e.detail == SWT.TRAVERSE_RETURN) {
                    // Setting doit to false cancels traversal, so Escape and Return reach the
                    // control as ordinary key events instead of moving focus.
                    e.doit = false;
                }
            }
        });

        m_comboBox.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                DateCellEditor.this.focusLost();
            }
        });
        return m_comboBox;
    }

    /**
     * Returns the currently selected date.
     *
     * @return the Date object.
     */
    @Override
    protected Object doGetValue() {
        return m_date;
    }

    /*
     * (non-Javadoc) Method declared on CellEditor.
     */
    @Override
    protected void doSetFocus() {
        m_comboBox.setFocus();
    }

    /*
     * (non-Javadoc) Method declared on CellEditor.
     */
    @Override
    public LayoutData getLayoutData() {
        LayoutData layoutData = super.getLayoutData();
        // Before the control exists, or after it is disposed, a fixed minimum of 60 pixels is
        // used.
        if ((m_comboBox == null) || m_comboBox.isDisposed()) {
            layoutData.minimumWidth = 60;
        } else {
            // make the comboBox wide enough for about ten average characters
            GC gc = new GC(m_comboBox);
            // For example, an average character width of 7 pixels gives 70, and the padding makes
            // the minimum width 80.
            int largestItem = gc.getFontMetrics().getAverageCharWidth() * 10;
            // The GC holds a native resource, so it is disposed as soon as the metrics have been
            // read.
            gc.dispose();
            layoutData.minimumWidth = largestItem + 10; // pad
        }
        return layoutData;
    }

    /*
     * (non-Javadoc) Method declared on CellEditor.
     */
    @Override
    protected void doSetValue(Object value) {
        // Precondition: the control exists and value is a non-null Date. Null fails the instanceof
        // test and so fails the assertion.
        Assert.isTrue((m_comboBox != null) && (value instanceof Date));
        setDate((Date) value);
        m_comboBox.setSelection(m_date);
    }

    /**
     * Currently does nothing; the date is kept up to date by the selection listener.
     */
    private void applyEditorValueAndDeactivate() {
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.CellEditor#focusLost()
     */
    @Override
    protected void focusLost() {
        // Losing focus while no edit is active does nothing.
        if (isActivated()) {
            applyEditorValueAndDeactivate();
        }
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.CellEditor#keyReleaseOccured(org.eclipse.swt.events.KeyEvent)
     */
    @Override
    protected void keyReleaseOccured(KeyEvent keyEvent) {
        // The test is on the typed character, so only the Escape and Tab keys themselves match.
        if (keyEvent.character == '\u001b') { // Escape character
            fireCancelEditor();
        } else if (keyEvent.character == '\t') { // tab key
            applyEditorValueAndDeactivate();
        }
    }

}
