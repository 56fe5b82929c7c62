package com.teamcenter.rac.pse.variants;

import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.common.architecturemodeler.CreateVariabilityPanel;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.pse.variants.modularvariants.MVPanel;
import com.teamcenter.rac.util.MessageBox;

import java.awt.CardLayout;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * The Variants tab of a structure window: hosts the classic variant panel (BOMVariantPanel) and,
 * unless the site works in legacy variants mode only, the modular variant panel (MVPanel), and
 * shows one of them; their "legacy"/"modular" buttons switch ({@link #swapPanel()}). The tab passes
 * on the selected line, saving, abandoning and refreshing to the panel shown, and sleeps (the panels
 * stop following the selection) while it is hidden.
 */
public class VariantSuperPanel extends JPanel
{
    private static final long serialVersionUID = 1L;
    private static final Logger logger = Logger.getLogger(VariantSuperPanel.class);

    private static final String LEGACY_CARD = "legacy";
    private static final String MODULAR_CARD = "modular";

    private final AbstractPSEApplication m_application;
    private final CardLayout m_cards = new CardLayout();
    private final BOMVariantPanel m_legacyPanel;
    private final MVPanel m_modularPanel;
    private VariantPanel m_shown;
    private TCComponentBOMLine m_bomLine;
    private boolean m_asleep;

    public VariantSuperPanel(AbstractPSEApplication application)
    {
        m_application = application;
        setLayout(m_cards);
        BOMTreeTable table = application.getViewableTreeTable();
        m_legacyPanel = new BOMVariantPanel(table);
        m_legacyPanel.setSuperPanel(this);
        add(m_legacyPanel, LEGACY_CARD);

        MVPanel modular = null;
        TCSession session = application.getSession();
        if (VariantsMode.getSafeVariantsMode(session) != VariantsMode.LEGACY)
        {
            try
            {
                modular = new MVPanel(application, table);
                modular.setSuperPanel(this);
                add(modular, MODULAR_CARD);
            }
            catch (TCException e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
        }
        m_modularPanel = modular;
        show(m_modularPanel != null ? m_modularPanel : m_legacyPanel);
    }

    private void show(VariantPanel panel)
    {
        m_shown = panel;
        m_cards.show(this, panel == m_legacyPanel ? LEGACY_CARD : MODULAR_CARD);
        if (!m_asleep)
            panel.setBomLine(m_bomLine);
    }

    /** Switches between the classic and the modular variant panel (edits of the one left are kept). */
    public void swapPanel()
    {
        if (m_modularPanel == null)
            return;
        show(m_shown == m_legacyPanel ? m_modularPanel : m_legacyPanel);
        revalidate();
        repaint();
    }

    /** Whether the classic variant panel is shown. */
    public boolean isLegacyShown()
    {
        return m_shown == m_legacyPanel;
    }

    /** The panel shown. */
    public VariantPanel getShownPanel()
    {
        return m_shown;
    }

    /** Shows the variant data of the line (null: the panel shows no line). */
    public void setBOMLine(TCComponentBOMLine line)
    {
        m_bomLine = line;
        if (!m_asleep)
            m_shown.setBomLine(line);
    }

    public TCComponentBOMLine getBOMLine()
    {
        return m_bomLine;
    }

    /** While asleep the panels do not follow the selection; on waking the last line is shown. */
    public void setAsleep(boolean asleep)
    {
        m_asleep = asleep;
        m_legacyPanel.setHidden(asleep);
        if (m_modularPanel != null)
            m_modularPanel.setHidden(asleep);
        if (!asleep)
            m_shown.setBomLine(m_bomLine);
    }

    public boolean isAsleep()
    {
        return m_asleep;
    }

    /** Whether either panel has edits not yet saved. */
    public boolean isModified()
    {
        return m_legacyPanel.isModified() || (m_modularPanel != null && m_modularPanel.isModified());
    }

    /** Saves the edits of both panels. */
    public void save()
    {
        if (m_legacyPanel.isModified())
            m_legacyPanel.save();
        if (m_modularPanel != null && m_modularPanel.isModified())
            m_modularPanel.save();
    }

    /** Drops the edits of both panels. */
    public void abandonEdits()
    {
        m_legacyPanel.abandonEdits();
        if (m_modularPanel != null)
            m_modularPanel.abandonEdits();
    }

    /** Reloads the variant data shown. */
    public void refresh()
    {
        if (m_shown == m_legacyPanel)
        {
            m_legacyPanel.refreshAllNodes();
            return;
        }
        try
        {
            m_modularPanel.refresh();
        }
        catch (TCException e)
        {
            MessageBox.post(m_application.getDesktop(), e);
        }
    }

    /**
     * Keeps the panel in step with the structure: when the line shown is deleted the panel shows no
     * line; when it or its window changed (options are defined through the window), the data shown
     * is reloaded. The events come on the workbench's thread: the panel takes them on Swing's (a
     * reload there raced the one a reconfigured structure's new selection makes).
     */
    public void checkComponentEvents(final AIFComponentEvent[] events)
    {
        if (!SwingUtilities.isEventDispatchThread())
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    checkComponentEvents(events);
                }
            });
            return;
        }
        if (m_bomLine == null || events == null || m_asleep)
            return;
        boolean changed = false;
        for (AIFComponentEvent event : events)
        {
            if (event.getComponent() != m_bomLine && !isWindowOfLine(event.getComponent()))
                continue;
            if (event instanceof AIFComponentDeleteEvent)
            {
                setBOMLine(null);
                return;
            }
            changed = true;
        }
        if (changed)
            refresh();
    }

    private boolean isWindowOfLine(Object component)
    {
        try
        {
            return component == m_bomLine.window();
        }
        catch (TCException e)
        {
            return false;
        }
    }

    /** The architecture variability panel the classic variant panel works with. */
    public void setVariabilityPanel(CreateVariabilityPanel variabilityPanel)
    {
        m_legacyPanel.setVariabilityPanel(variabilityPanel);
    }
}
