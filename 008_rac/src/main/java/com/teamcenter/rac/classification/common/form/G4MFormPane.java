package com.teamcenter.rac.classification.common.form;

import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.kernel.ics.ICSView;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * The pane that shows the classification form of a context (the main form of the data pane, or
 * the form of the in-class dialog): a {@link G4MForm} on the "Properties" tab of a tabbed pane,
 * scrollable. The form follows the context's base view ("Form") and mode; a tab's tool tip tells
 * that its values were changed until the next save clears it.
 */
public class G4MFormPane extends JPanel
{
    private static final long serialVersionUID = 1L;

    /** Index of the tab holding the form. */
    public static final int PROPERTIES_TAB_INDEX = 0;

    private final AbstractG4MContext m_context;
    private final String m_formName;
    private final G4MForm m_form;
    private final JTabbedPane m_tabbedPane;
    private boolean m_stateChange;

    /**
     * @param formName the data set name of the form ("MainForm", "ICM" ...)
     * @param mode the mode the form starts in (1: search criteria)
     */
    public G4MFormPane(AbstractG4MContext context, String formName, int mode)
    {
        super(new BorderLayout());
        m_context = context;
        m_formName = formName;
        m_form = new G4MForm(context, formName, mode);

        m_tabbedPane = new JTabbedPane();
        m_tabbedPane.addTab(text("g4mFormPane.properties.TAB", "Properties"), new JScrollPane(m_form));
        add(m_tabbedPane, BorderLayout.CENTER);
    }

    private String text(String key, String fallback)
    {
        Registry registry = m_context == null ? null : m_context.getRegistry();
        return registry == null ? fallback : registry.getString(key, fallback);
    }

    public G4MForm getG4MForm()
    {
        return m_form;
    }

    public String getFormName()
    {
        return m_formName;
    }

    public JTabbedPane getTabbedPane()
    {
        return m_tabbedPane;
    }

    /** Brings the form's tab to the front. */
    public void setPropertiesActive()
    {
        if (m_tabbedPane.getTabCount() > PROPERTIES_TAB_INDEX)
            m_tabbedPane.setSelectedIndex(PROPERTIES_TAB_INDEX);
    }

    /**
     * Marks the form's values as changed (or not): the tab's tool tip says so until the next save
     * resets the tool tips.
     */
    public void setStateChange(boolean changed)
    {
        m_stateChange = changed;
        m_tabbedPane.setToolTipTextAt(PROPERTIES_TAB_INDEX,
                changed ? text("g4mFormPane.modified.TIP", "The values have been changed") : "");
    }

    public boolean isStateChanged()
    {
        return m_stateChange;
    }

    /**
     * Shows the context's current base view in the form in the given mode (search criteria,
     * display, edit or create).
     */
    public void updateFormAndView(int mode)
    {
        ICSView view = m_context.getBaseView("Form");
        if (view != null)
            m_form.setView(view, mode);
        revalidate();
        repaint();
    }
}
