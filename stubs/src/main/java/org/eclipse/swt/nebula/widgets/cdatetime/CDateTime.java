/*
 * Stand-in for the Nebula CDateTime control, outside code that no registry serves: a date field
 * that shows its selection in a pattern (SimpleDateFormat) and reads what the user types back
 * into a date. Enter or leaving the field with a valid date fires the selection listeners.
 * Written from the calls of the client's date cell editor and query dialog.
 */
package org.eclipse.swt.nebula.widgets.cdatetime;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TypedListener;

public class CDateTime extends Composite
{
    private final Text m_text;
    private DateFormat m_format = DateFormat.getDateInstance(DateFormat.MEDIUM);
    private Date m_selection;

    public CDateTime(Composite parent, int style)
    {
        super(parent, SWT.NONE);
        setLayout(new FillLayout());
        m_text = new Text(this, SWT.SINGLE | (style & SWT.BORDER));
        m_text.addListener(SWT.DefaultSelection, e -> commit());
        m_text.addListener(SWT.FocusOut, e -> commit());
    }

    /**
     * Takes what the field holds as the selection when it is a date in the pattern (or empty for
     * none), and tells the selection listeners; other text is put back to the selection.
     */
    private void commit()
    {
        String text = m_text.getText().trim();
        Date date;
        if (text.isEmpty())
        {
            date = null;
        }
        else
        {
            try
            {
                date = m_format.parse(text);
            }
            catch (ParseException e)
            {
                showSelection();
                return;
            }
        }
        boolean changed = date == null ? m_selection != null : !date.equals(m_selection);
        m_selection = date;
        showSelection();
        if (changed)
            notifyListeners(SWT.Selection, new Event());
    }

    private void showSelection()
    {
        m_text.setText(m_selection == null ? "" : m_format.format(m_selection));
    }

    public void setPattern(String pattern)
    {
        m_format = new SimpleDateFormat(pattern);
        showSelection();
    }

    public Date getSelection()
    {
        return m_selection;
    }

    public void setSelection(Date date)
    {
        m_selection = date;
        showSelection();
    }

    /**
     * The selection as the field shows it.
     */
    public String getText()
    {
        return m_text.getText();
    }

    @Override
    public void setFont(Font font)
    {
        super.setFont(font);
        m_text.setFont(font);
    }

    @Override
    public boolean setFocus()
    {
        return m_text.setFocus();
    }

    public void addSelectionListener(SelectionListener listener)
    {
        TypedListener typed = new TypedListener(listener);
        addListener(SWT.Selection, typed);
        addListener(SWT.DefaultSelection, typed);
    }

    @Override
    public void addKeyListener(KeyListener listener)
    {
        m_text.addKeyListener(listener);
    }

    @Override
    public void addTraverseListener(TraverseListener listener)
    {
        m_text.addTraverseListener(listener);
    }

    @Override
    public void addFocusListener(FocusListener listener)
    {
        m_text.addFocusListener(listener);
    }
}
