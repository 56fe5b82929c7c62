package com.teamcenter.rac.classification.common;

import com.teamcenter.rac.common.tcviewer.JTViewer;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Shows one JT file of a classification object in the 3D viewer. The viewer runs at the session's
 * product visualization licence level; without a licence the panel says so instead.
 */
public class G4MJTViewer extends JPanel
{
    private static final long serialVersionUID = 1L;

    private static final double[] IDENTITY = { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 };

    private final JTViewer jtViewer;

    public G4MJTViewer(TCSession session)
    {
        super(new BorderLayout());
        int level = session.getPVViewerService().getPVModuleLevel();
        if (level > 0)
        {
            jtViewer = new JTViewer(level, false);
            add(jtViewer, BorderLayout.CENTER);
        }
        else
        {
            jtViewer = null;
            add(new JLabel(Registry.getRegistry(this).getString("noViewerLicense", "No licence for the 3D viewer."), SwingConstants.CENTER), BorderLayout.CENTER);
        }
    }

    /** Whether the 3D viewer can take a file now. */
    public boolean isPrimaryViewerReady()
    {
        return jtViewer != null && jtViewer.isViewerReady();
    }

    /** Replaces what the viewer shows by the JT file. */
    public void load(File file) throws Exception
    {
        if (jtViewer == null)
            return;
        jtViewer.unloadAllParts();
        jtViewer.loadPart(file.getAbsolutePath(), file.getName(), IDENTITY.clone(), file.getName());
    }

    /** Unloads every part from the viewer. */
    public void unload()
    {
        if (jtViewer != null)
            jtViewer.unloadAllParts();
    }
}
