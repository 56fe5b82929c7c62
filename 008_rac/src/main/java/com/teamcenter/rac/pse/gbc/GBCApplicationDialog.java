package com.teamcenter.rac.pse.gbc;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBomChangeType;
import com.teamcenter.rac.kernel.TCComponentEngineeringChange;
import com.teamcenter.rac.kernel.TCComponentEngineeringChangeType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.cmgenealogy.CMSupersedureCompareResult;
import com.teamcenter.rac.treetable.LoadedChildrenListener;
import com.teamcenter.rac.treetable.TreeTableModel;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * The Graphical BOM Compare (GBC) window: shows the result of a comparison (the adds and cancels of
 * a supersedure, or two structures) in a {@link GBCApplicationPanel}, with a progress bar for the
 * loading of the parts into the viewer. The window can browse to other revision pairs of the
 * compared item: the structure windows of the application are reopened on the new revisions and,
 * once both have loaded, the comparison is run again and shown.
 */
public class GBCApplicationDialog extends AbstractAIFDialog implements LoadedChildrenListener
{
    private static final long serialVersionUID = 1L;
    private static final Logger logger = Logger.getLogger(GBCApplicationDialog.class);

    /** Whether a GBC window is open (radio buttons react to the user only then). */
    public static boolean isOpen;

    /** The units of the progress bar a loading step is split into. */
    public static int MAX_PROGRESS = 100;

    /** The number of positions of the panel's sliders. */
    public int positionsSet = 10;

    public Color colorAdd = new Color(0, 170, 0);
    public Color colorCancel = new Color(220, 0, 0);
    public Color colorMoved = new Color(0, 90, 220);
    public Color colorReshaped = new Color(200, 0, 200);
    public Color colorCommon = Color.lightGray;

    /** "true" when the common parts are shown at the start. */
    public String show_common_parts = "true";

    private final AbstractPSEApplication m_application;
    private final Registry m_registry;
    private GBCResultInterface m_result;
    private GBCApplicationPanel m_panel;
    private final JProgressBar m_progress = new JProgressBar(0, MAX_PROGRESS);
    private boolean m_viewerReady;
    private TreeTableModel m_leftModel;
    private TreeTableModel m_rightModel;
    private int m_modelsToLoad;

    /** Shows the adds and cancels of a supersedure. */
    public GBCApplicationDialog(AIFDesktop desktop, AbstractPSEApplication application, SupersedureCompareResult result)
    {
        this(desktop, application, (GBCResultInterface) result);
    }

    /** Shows the adds and cancels of a change management supersedure. */
    public GBCApplicationDialog(AIFDesktop desktop, AbstractPSEApplication application, CMSupersedureCompareResult result)
    {
        this(desktop, application, (GBCResultInterface) result);
    }

    private GBCApplicationDialog(AIFDesktop desktop, AbstractPSEApplication application, GBCResultInterface result)
    {
        super(desktop, false);
        m_application = application;
        m_result = result;
        m_registry = Registry.getRegistry(this);
        readPreferences();
        setTitle(m_registry.getString("gbcDialog.TITLE", "Graphical BOM Compare"));
        application.setGBCDialog(this);
        application.setGBCActive(true);
        isOpen = true;
        buildUI();
        setVisible(true);
    }

    private void readPreferences()
    {
        TCPreferenceService prefs = getSession().getPreferenceService();
        String common = prefs.getString(TCPreferenceService.TC_preference_site, "GBC_show_common_parts");
        if (common != null && common.length() > 0)
            show_common_parts = common;
        String positions = prefs.getString(TCPreferenceService.TC_preference_site, "GBC_slider_positions");
        if (positions != null && positions.length() > 0)
        {
            try
            {
                positionsSet = Integer.parseInt(positions.trim());
            }
            catch (NumberFormatException e)
            {
                logger.error("GBC_slider_positions: " + positions);
            }
        }
    }

    private void buildUI()
    {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        m_panel = new GBCApplicationPanel(this);
        JButton close = new JButton(m_registry.getString("close", "Close"));
        close.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                disposeDialog();
            }
        });
        JPanel buttons = new JPanel(new ButtonLayout());
        buttons.add("horizontal.right", close);
        m_progress.setStringPainted(true);
        JPanel south = new JPanel(new BorderLayout());
        south.add(m_progress, BorderLayout.CENTER);
        south.add(buttons, BorderLayout.EAST);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(m_panel, BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
        setPreferredSize(new Dimension(1000, 700));
        pack();
        centerToScreen();
    }

    public AbstractPSEApplication getApplication()
    {
        return m_application;
    }

    public TCSession getSession()
    {
        return m_application.getSession();
    }

    /** The comparison shown. */
    public GBCResultInterface getCompareResult()
    {
        return m_result;
    }

    /** 0 assembly against assembly, 1 other structures, 2 a supersedure's adds and cancels. */
    public int getCompareMode()
    {
        return m_result.getCompareMode();
    }

    public GBCApplicationPanel getGBCPanel()
    {
        return m_panel;
    }

    /** The kind of view the viewer of the window shows. */
    public String getViewType()
    {
        return m_registry.getString("gbcViewType", "Standard");
    }

    public TCComponentBomChangeType getBOMChangeType()
    {
        try
        {
            TCComponentType type = getSession().getTypeComponent("BomChange");
            return type instanceof TCComponentBomChangeType ? (TCComponentBomChangeType) type : null;
        }
        catch (TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
            return null;
        }
    }

    /** The engineering change the revision is associated with, or null. */
    public TCComponentEngineeringChange getChangeAssociate(TCComponent revision)
    {
        if (!(revision instanceof TCComponentItemRevision))
            return null;
        try
        {
            TCComponentType type = getSession().getTypeComponent("EngineeringChange");
            if (!(type instanceof TCComponentEngineeringChangeType))
                return null;
            return ((TCComponentEngineeringChangeType) type).findAssociatedEC((TCComponentItemRevision) revision);
        }
        catch (TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
            return null;
        }
    }

    // ------------------------------------------------------------ progress

    /** Moves the progress bar on by the units. */
    public void advanceProgressBar(final int units)
    {
        runOnUI(new Runnable()
        {
            @Override
            public void run()
            {
                m_progress.setValue(Math.min(MAX_PROGRESS, m_progress.getValue() + units));
            }
        });
    }

    /** Starts the progress bar (running) or ends it (stopped). */
    public void resetProgressBar(final boolean running)
    {
        runOnUI(new Runnable()
        {
            @Override
            public void run()
            {
                m_progress.setValue(0);
                m_progress.setIndeterminate(false);
                m_progress.setString(running ? m_registry.getString("loadingParts.MSG", "Loading parts...") : "");
                setCursor(Cursor.getPredefinedCursor(running ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
            }
        });
    }

    private static void runOnUI(Runnable r)
    {
        if (SwingUtilities.isEventDispatchThread())
            r.run();
        else
            SwingUtilities.invokeLater(r);
    }

    // ------------------------------------------------------------ viewer and browsing

    /** The viewer is ready: the parts of the comparison are loaded into it. */
    public void performAsSoonViewerIsReady()
    {
        m_viewerReady = true;
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        m_panel.loadPartsOnViewer();
    }

    /**
     * Compares another revision pair of the item (GBCApplicationPanel.FIRST, PREVIOUS, NEXT or
     * LATEST): the structure windows are reopened on the new pair; the comparison follows when both
     * have loaded.
     */
    public void browseToNewRevisions(int action)
    {
        try
        {
            TCComponentItemRevision[] current = m_result.getCompareObjects();
            TCComponentItemRevision[] pair = current == null ? null
                    : m_panel.getNewPairRevisions(new TCComponentItemRevision[] { current[1], current[0] }, action);
            if (pair == null)
                return;
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            m_application.resetRootBOMWindows(pair, this);
        }
        catch (Exception e)
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            MessageBox.post(this, e);
        }
    }

    /** The models of the two structure tables reopened for browsing; both must load. */
    public void setTablesModel(TreeTableModel left, TreeTableModel right)
    {
        m_leftModel = left;
        m_rightModel = right;
        m_modelsToLoad = (left != null ? 1 : 0) + (right != null ? 1 : 0);
    }

    /** One structure table loaded; when both have, the comparison is run again and shown. */
    @Override
    public void performAfterChildrenAreLoaded()
    {
        if (m_modelsToLoad <= 0 || --m_modelsToLoad > 0)
            return;
        if (m_leftModel != null)
            m_leftModel.removeLoadedChildrenListener(this);
        if (m_rightModel != null)
            m_rightModel.removeLoadedChildrenListener(this);
        try
        {
            m_result.reload();
            m_panel.clearCachedElements();
            m_panel.resetGBCApplicationPanel(this);
            if (m_viewerReady)
                m_panel.loadPartsOnViewer();
        }
        catch (Exception e)
        {
            MessageBox.post(this, e);
        }
        finally
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    @Override
    public void dispose()
    {
        isOpen = false;
        if (m_panel != null)
            m_panel.cleanUpGBCViewer();
        m_application.setGBCActive(false);
        if (m_application.getGBCDialog() == this)
            m_application.setGBCDialog(null);
        super.dispose();
    }
}
