package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The intents of an incremental change or of a revision rule: one check box per intent defined in
 * the database (the instances of the Intent type), and, for revision rules, an "Any intent" box
 * that stands for all of them. The panel shows the intents it is given as checked and gives back
 * the checked ones; it tells whether the user changed them.
 */
public class IntentListPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    private static final String INTENT_TYPE = "Intent";

    private final AIFDesktop m_desktop;
    private final TCSession m_session;
    private final boolean m_showAny;
    private final Map<TCComponent, JCheckBox> m_boxes = new LinkedHashMap<>();
    private final JCheckBox m_anyBox;
    private final JPanel m_listPanel = new JPanel(new GridLayout(0, 1));
    private TCComponent[] m_shownIntents = new TCComponent[0];
    private boolean m_shownAny;
    private boolean m_enabled = true;

    /**
     * @param showAny whether the "Any intent" box is offered (revision rules)
     */
    public IntentListPanel(AIFDesktop desktop, TCSession session, boolean showAny)
    {
        super(new BorderLayout());
        m_desktop = desktop;
        m_session = session;
        m_showAny = showAny;
        Registry reg = Registry.getRegistry(this);
        m_anyBox = new JCheckBox(reg.getString("any_intent", "Any intent"));
        m_anyBox.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                updateBoxes();
            }
        });
        if (showAny)
            add(m_anyBox, BorderLayout.NORTH);
        add(new JScrollPane(m_listPanel), BorderLayout.CENTER);
        loadIntents();
    }

    /** Lists a box for every intent defined in the database. */
    private void loadIntents()
    {
        m_boxes.clear();
        m_listPanel.removeAll();
        try
        {
            TCComponentType type = m_session.getTypeComponent(INTENT_TYPE);
            TCComponent[] intents = type == null ? new TCComponent[0] : type.extent();
            for (TCComponent intent : intents)
            {
                String name = intent.getProperty("name");
                JCheckBox box = new JCheckBox(name == null || name.length() == 0 ? intent.toString() : name);
                m_boxes.put(intent, box);
                m_listPanel.add(box);
            }
        }
        catch (TCException e)
        {
            MessageBox.post(m_desktop, e);
        }
        updateBoxes();
    }

    private void updateBoxes()
    {
        boolean listEnabled = m_enabled && !(m_showAny && m_anyBox.isSelected());
        for (JCheckBox box : m_boxes.values())
            box.setEnabled(listEnabled);
        m_anyBox.setEnabled(m_enabled);
    }

    /** Checks the given intents (and only them). */
    public void setIntentList(TCComponent[] intents)
    {
        m_shownIntents = intents == null ? new TCComponent[0] : intents.clone();
        List<TCComponent> checked = Arrays.asList(m_shownIntents);
        for (Map.Entry<TCComponent, JCheckBox> e : m_boxes.entrySet())
            e.getValue().setSelected(checked.contains(e.getKey()));
    }

    /** The intents checked. */
    public TCComponent[] getIntentList()
    {
        List<TCComponent> checked = new ArrayList<>();
        for (Map.Entry<TCComponent, JCheckBox> e : m_boxes.entrySet())
            if (e.getValue().isSelected())
                checked.add(e.getKey());
        return checked.toArray(new TCComponent[checked.size()]);
    }

    /** Sets the "Any intent" box. */
    public void setAnyIntent(boolean any)
    {
        m_shownAny = any;
        m_anyBox.setSelected(any);
        updateBoxes();
    }

    /** Whether "Any intent" is checked. */
    public boolean isAnySelected()
    {
        return m_showAny && m_anyBox.isSelected();
    }

    /** Whether the user changed the checked intents or the "Any intent" box since they were set. */
    public boolean isIntentModified()
    {
        if (isAnySelected() != m_shownAny)
            return true;
        List<TCComponent> now = Arrays.asList(getIntentList());
        List<TCComponent> before = Arrays.asList(m_shownIntents);
        return !(now.containsAll(before) && before.containsAll(now));
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        m_enabled = enabled;
        updateBoxes();
    }

    @Override
    public void setToolTipText(String text)
    {
        super.setToolTipText(text);
        m_listPanel.setToolTipText(text);
        m_anyBox.setToolTipText(text);
    }
}
