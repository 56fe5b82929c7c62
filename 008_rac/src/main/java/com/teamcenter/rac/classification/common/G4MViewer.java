package com.teamcenter.rac.classification.common;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSDatasetFile;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.psebase.common.AbstractBOMTreeViewPanel;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * The picture area of a classification class or instance: shows the image file, JT file or BOM
 * assembly it is given, a loading note while one is fetched, or a note that there is nothing to
 * show. Listeners hear of every new input.
 */
public class G4MViewer extends JPanel
{
    private static final long serialVersionUID = 1L;
    private static final Logger logger = Logger.getLogger(G4MViewer.class);

    private static final String CARD_NONE = "none";
    private static final String CARD_LOADING = "loading";
    private static final String CARD_IMAGE = "image";
    private static final String CARD_JT = "jt";
    private static final String CARD_BOM = "bom";
    private static final String[] IMAGE_EXTENSIONS = { ".gif", ".jpg", ".jpeg", ".png", ".bmp" };

    private final AbstractG4MContext m_context;
    private final Registry m_registry = Registry.getRegistry(this);
    private final CardLayout m_cards = new CardLayout();
    private final JLabel m_imageLabel = new JLabel("", SwingConstants.CENTER);
    private final JLabel m_noteLabel = new JLabel("", SwingConstants.CENTER);
    private final JPanel m_bomPanel = new JPanel(new BorderLayout());
    private final List<InterfaceImageChangedListener> m_imageChangedListeners = new ArrayList<InterfaceImageChangedListener>();

    private String m_currentImageName;
    private ICSDatasetFile m_currentImage;
    private boolean m_imageShown;
    private boolean m_viewEnabled = true;
    private boolean m_forceLoad;
    private G4MJTViewer m_jtViewer;
    private BOMTreeTable m_bomTree;
    private TCComponentBOMWindowType m_bomWindowType;

    public G4MViewer(AbstractG4MContext context, String viewName)
    {
        this(context, null, viewName);
    }

    public G4MViewer(AbstractG4MContext context, AbstractAIFUIApplication application, String viewName)
    {
        m_context = context;
        setName(viewName);
        setLayout(m_cards);
        add(new JScrollPane(m_imageLabel), CARD_IMAGE);
        add(m_noteLabel, CARD_NONE);
        add(new JLabel(m_registry.getString("loadingImage", "Loading..."), SwingConstants.CENTER), CARD_LOADING);
        add(m_bomPanel, CARD_BOM);
        setNoViewDataFound();
    }

    public TCSession getSession()
    {
        return m_context.getSession();
    }

    public void addImageChangedListener(InterfaceImageChangedListener listener)
    {
        m_imageChangedListeners.add(listener);
    }

    public void removeImageChangedListener(InterfaceImageChangedListener listener)
    {
        m_imageChangedListeners.remove(listener);
    }

    private void fireImageChanged()
    {
        for (InterfaceImageChangedListener listener : new ArrayList<InterfaceImageChangedListener>(m_imageChangedListeners))
            listener.imageChanged(m_currentImage);
    }

    // ----------------------------------------------------------------- state

    public String getCurrentImageName()
    {
        return m_currentImageName;
    }

    public void setCurrentImageName(String name)
    {
        m_currentImageName = name;
    }

    public ICSDatasetFile getCurrentImage()
    {
        return m_currentImage;
    }

    public void setCurrentImage(ICSDatasetFile image)
    {
        m_currentImage = image;
    }

    /** Whether an image, JT file or assembly is shown (not a note). */
    public boolean imageShown()
    {
        return m_imageShown;
    }

    public boolean getEnabled()
    {
        return m_viewEnabled;
    }

    public void setViewEnabled(boolean enabled)
    {
        setViewEnabled(enabled, true);
    }

    /** Turns the viewer on or off; switched off it drops what it shows, and may say why. */
    public void setViewEnabled(boolean enabled, boolean showNote)
    {
        m_viewEnabled = enabled;
        if (!enabled)
        {
            m_currentImageName = null;
            showInput(null, false);
            m_noteLabel.setText(showNote ? m_registry.getString("viewDisabled", "The viewer is switched off.") : "");
        }
    }

    public boolean getForceLoad()
    {
        return m_forceLoad;
    }

    public void setForceLoad(boolean forceLoad)
    {
        m_forceLoad = forceLoad;
    }

    // ----------------------------------------------------------------- showing

    public void setLoadingDisplay()
    {
        m_imageShown = false;
        m_cards.show(this, CARD_LOADING);
    }

    public void setNoViewDataFound()
    {
        m_imageShown = false;
        m_noteLabel.setText(m_registry.getString("noViewData", "No view data found."));
        m_cards.show(this, CARD_NONE);
    }

    public void setInput(ICSDatasetFile file)
    {
        showInput(file, true);
    }

    /** As setInput; tells the image listeners only when notify is set. */
    public void setInput(ICSDatasetFile file, boolean notify)
    {
        showInput(file, notify);
    }

    private void showInput(ICSDatasetFile file, boolean notify)
    {
        m_currentImage = file;
        if (file == null)
            setNoViewDataFound();
        else if ("BOMAssembly".equals(file.getNamedReference()) && m_bomTree != null)
        {
            m_imageShown = true;
            m_cards.show(this, CARD_BOM);
        }
        else if (file.getFile() != null && file.getFile().getName().toLowerCase().endsWith(".jt"))
            showJT(file.getFile());
        else if (file.getFile() != null && file.getFile().canRead())
        {
            m_imageLabel.setIcon(new ImageIcon(file.getFile().getAbsolutePath()));
            m_imageShown = true;
            m_cards.show(this, CARD_IMAGE);
        }
        else
            setNoViewDataFound();
        revalidate();
        repaint();
        if (notify)
            fireImageChanged();
    }

    private void showJT(File file)
    {
        try
        {
            G4MJTViewer viewer = getViewPanel();
            viewer.load(file);
            m_imageShown = true;
            m_cards.show(this, CARD_JT);
        }
        catch (Exception e)
        {
            logger.error(e.getLocalizedMessage(), e);
            setNoViewDataFound();
        }
    }

    /** The 3D viewer of the JT files, created on first use. */
    public G4MJTViewer getViewPanel()
    {
        if (m_jtViewer == null)
        {
            m_jtViewer = new G4MJTViewer(getSession());
            add(m_jtViewer, CARD_JT);
        }
        return m_jtViewer;
    }

    // ----------------------------------------------------------------- local images

    /**
     * Where instance images come from: NO (the server only), YES (the local folder only), PRIMARY
     * or SECONDARY (the local folder first or second), from the ICS_local_image_use preference.
     */
    public String getLocalImageUse()
    {
        String use = getSession().getPreferenceService().getStringValue("ICS_local_image_use");
        return use == null || use.length() == 0 ? "NO" : use.trim().toUpperCase();
    }

    /** The image of the instance in the local image folder (named by its id), or null. */
    public ICSDatasetFile getLocalImageFile(String instanceId)
    {
        TCPreferenceService prefs = getSession().getPreferenceService();
        String dir = prefs.getStringValue("ICS_local_image_directory");
        if (dir == null || dir.length() == 0 || instanceId == null)
            return null;
        for (String ext : IMAGE_EXTENSIONS)
        {
            File file = new File(dir, instanceId + ext);
            if (file.canRead())
                return new ICSDatasetFile(file, (com.teamcenter.rac.kernel.TCComponentDataset) null, null, "Image", file.getName());
        }
        return null;
    }

    // ----------------------------------------------------------------- assemblies

    public TCComponentBOMWindowType getBOMWindowType()
    {
        return m_bomWindowType;
    }

    /** Prepares the assembly view for windows of the type; a new tree when asked or none yet. */
    public void setBOMWindowType(TCComponentBOMWindowType type, boolean newTree)
    {
        m_bomWindowType = type;
        if (newTree || m_bomTree == null)
        {
            if (m_bomTree != null)
                getSession().removeAIFComponentEventListener(m_bomTree);
            m_bomTree = new BOMTreeTable(getSession(), null, null);
            getSession().addAIFComponentEventListener(m_bomTree);
            m_bomPanel.removeAll();
            m_bomPanel.add(new JScrollPane(m_bomTree), BorderLayout.CENTER);
        }
    }

    public void setBomLine(TCComponentBOMLine line)
    {
        if (m_bomTree != null)
            m_bomTree.setRoot(line);
    }

    public BOMTreeTable getBOMTree()
    {
        return m_bomTree;
    }

    /**
     * Called before the viewer's tab goes away: the viewer has nothing of its own to save, so it
     * lets go of the assembly tree's session events and of the loaded JT parts.
     */
    public void checkForSave()
    {
        if (m_bomTree != null)
            getSession().removeAIFComponentEventListener(m_bomTree);
        if (m_jtViewer != null)
            m_jtViewer.unload();
    }

    /** The 3D view of the assembly tree, when it has one. */
    public AbstractBOMTreeViewPanel getBOMLineViewer()
    {
        return m_bomTree != null ? m_bomTree.getViewer() : null;
    }
}
