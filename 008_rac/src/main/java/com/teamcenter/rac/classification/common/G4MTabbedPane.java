package com.teamcenter.rac.classification.common;

import com.teamcenter.rac.classification.icadmin.ICAdminContext;
import com.teamcenter.rac.classification.icadmin.dictionary.ICADictionaryPanel;
import com.teamcenter.rac.classification.icm.IICMApplication;
import com.teamcenter.rac.services.ITogglePropertiesService;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * Tabbed pane whose tabs are built from registry entries under a base key. Tab positions match
 * positions in m_entries, so indexOfEntry and setEnabled can address tabs by entry name.
 */
public class G4MTabbedPane extends JTabbedPane implements InterfaceG4MModeListener
{
  private AbstractG4MContext m_context;
  private String             m_tabName;
  private String[]           m_entries;

  private static final Logger logger = Logger.getLogger(G4MTabbedPane.class);
  /**
   * Construct a G4MTabbedPane instance. The tabbed panes contents are specified
   * via the registry file entry &lt;TabName&gt;.ENTRIES. The JTabbedPane is
   * initalised by calling {@link G4MTabbedPane#initialise}.
   * 
   * @param context
   *          the context.
   * @param tabName
   *          the base entry in the registry file.
   */

  public G4MTabbedPane(AbstractG4MContext context, String tabName)
  {
    super();
    // m_entries must be set before initialise, which builds the tabs from it.
    m_entries = context.getRegistry().getStringArray(tabName + ".ENTRIES");
    initialise(context, tabName);
  }

  /**
   * Construct a G4MTabbedPane instance. The tabbed panes contents are specified
   * via the entries parameter. This is used when the set of tabs depend on the
   * application. The JTabbedPane is initalised by calling
   * {@link G4MTabbedPane#initialise}.
   * 
   * @param context
   *          the context.
   * @param tabName
   *          the base entry in the registry file.
   * @param entries
   *          a string array containing the registry file entry names for the
   *          tabs
   */

  public G4MTabbedPane(AbstractG4MContext context, String tabName, String[] entries)
  {
    super();
    m_entries = entries;
    initialise(context, tabName);
  }

  /**
   * Perform common JTabbedPanel initialisation. Set the context and tabbed pane
   * "border". Add the tabs as specified in the registry entries. Add "this" as
   * a G4M mode change listener. Add "this" as a change listener so that every
   * tab change causes
   * {@link AbstractG4MContext#setActiveUIFView(java.awt.Component)} NOTE: Code calls
   * {@link G4MTabbedPane#fireStateChanged} to ensure that there is an active
   * tab upon entry.
   */

  private void initialise(AbstractG4MContext context, String tabName)
  {
    m_context = context;
    m_tabName = tabName;
    int margin = m_context.getRegistry().getInt(m_tabName + ".MARGIN", 0);

    if (margin != 0)
    {
      setBorder(BorderFactory.createEmptyBorder(margin, margin, margin, margin));
    }
    
    // Resets the mode toggle property to UNKNOWN. An ICAdminContext uses the admin key; any other
    // context uses the ICM key.
    ITogglePropertiesService tpService = OSGIUtil.getService(TcappsPlugin.getDefault(), ITogglePropertiesService.class);    
    if(m_context.getContext() instanceof ICAdminContext)
    {
    	tpService.setToggleProperty("ICAADMIN_MODE", "UNKNOWN", new Object());    	
    }
    else
    {
        tpService.setToggleProperty("ICM_MODE", "UNKNOWN", new Object());    	    	
    }    

    // Tabs are added before the change listener is registered, so adding them does not push views
    // into the context. fireStateChanged then reports the initially selected tab once.
    loadEntries();
    m_context.addG4MModeListener(this);
    addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        m_context.setActiveUIFView(getSelectedComponent());
      }
    });
    fireStateChanged();

  }

  /**
   * Helper function for external objects accessing the JTabbedPane. Returns the
   * first occurence of the entry.
   */

  public int indexOfEntry(String entry)
  {
    int index;

    // Stays -1 when the entry is not listed.
    index = -1;

    for(int i = 0; i < m_entries.length; i++)
    {
      if(m_entries[i].equals(entry))
      {
        index = i;
        break;
      }
    }

    return index;
  }

  /**
   * Iterate over the entries in the registry file for a "G4M" tabbed pane. Add
   * each entry to the tabbed pane.
   */

  private void loadEntries()
  {
    for(int i = 0; i < m_entries.length; i++)
    {
      addG4MTab(i, m_entries[i]);
    }
  }

  /**
   * Add a specific entry as a tab to the tabbed pane. The parameters for the
   * tab, i.e icon, label, tooltip, class and enabled status are specified via a
   * registry entry prefixed with the base name concatenated with a '.'.
   * 
   * @param index
   *          the index where the tab is to be added.
   * @param entry
   *          the base registry file entry.
   */

  private void addG4MTab(int index, String entry)
  {
    Component panel;
    Registry registry;
    String tabKey;
    ImageIcon icon;
    String tabLabel;
    String className;
    String tip;
    boolean enabled;

    registry = m_context.getRegistry();
    tabKey = m_tabName + "." + entry;
    icon = registry.getImageIcon(tabKey + ".ICON");
    tabLabel = registry.getString(tabKey + ".NAME");
    className = registry.getString(tabKey + ".CLASS");
    tip = registry.getString(tabKey + ".TIP", ""); //$NON-NLS-1$
    enabled = registry.getBoolean(tabKey + ".ENABLED", true); //$NON-NLS-1$

    try
    {
      // Nested panes take their own base key from DEFNAME rather than from the entry name. The
      // split pane test has no leading dot, so any class name ending in those letters matches.
      if(className.endsWith(".G4MTabbedPane") || className.endsWith("G4MSplitPane"))
      {
        String realName;

        realName = registry.getString(tabKey + ".DEFNAME");
        panel = (Component)Instancer.newInstanceEx(className, new Object[] { m_context, realName });
      }
      else
      {
        if(className.endsWith("G4MViewerPanel"))
        {
          // Viewer panels get the TYPE entry as their second constructor argument.
          String viewerType = registry.getString(tabKey + ".TYPE");
          panel = (Component)Instancer.newInstanceEx(className, new Object[] { m_context, viewerType });
        }
        else
        {
          panel = (Component)Instancer.newInstanceEx(className, m_context);
        }
      }

      addTab(tabLabel, icon, panel);
      // index is the new tab's position only because every earlier entry added exactly one tab,
      // including entries that failed.
      setToolTipTextAt(index, tip);
      setEnabledAt(index, enabled); 
      if(panel instanceof InterfaceG4MTabbedChild)
      {
        ((InterfaceG4MTabbedChild)panel).setTabbedContainerInfo(this, index);
      }
    }
    catch(Exception error)
    {
      // A failing class still gets a placeholder tab, so later tabs keep the same index as their
      // entry. Tooltip and enabled state are not applied to the placeholder.
      addTab(tabLabel, icon, new JLabel("Can't load " + className + ">>>" + error + "<<<"));
    }
  }

  protected void setEnabled(String entry, boolean enabled)
  {
    // Unlike indexOfEntry, this changes every tab whose entry matches, not just the first.
    for(int i = 0; i < m_entries.length; i++)
    {
      if(m_entries[i].equals(entry))
      {
        setEnabledAt(i, enabled);
      }
    }
  }

  /**
   * Change the state of the tabs when mode changes. G4M mode listener.
   */

  public void modeChanged()
  {
    int componentCount;
    int selectedIndex;
    boolean notFound;
    int i;

    componentCount = getComponentCount();
    selectedIndex = getSelectedIndex();
    // Modes 4 and 8 lock the pane on the selected tab by disabling all others. Any other mode
    // enables every tab. notFound holds that enabled flag.
    switch(m_context.getMode())
    {
    case 4:
    case 8:
      notFound = false;
      break;
    default:
      notFound = true;
      break;
    }
    for(i = 0; i < selectedIndex; i++)
    {
      setEnabledAt(i, notFound);
    }
    // Skips the selected tab so it is never disabled. Example: with 5 tabs, tab 2 selected and
    // mode 4, tabs 0, 1, 3 and 4 are disabled.
    i++;
    for(; i < componentCount; i++)
    {
      setEnabledAt(i, notFound);
    }
    // In the ICM application the Properties tab stays usable while the table pane is the locked
    // tab.
    if(m_context.getApplication() instanceof IICMApplication
        && (m_context.getMode() == 4
            || m_context.getMode() == 8)
        && getSelectedIndex() == indexOfEntry("TablePane"))
    {
      setEnabledAt(indexOfEntry("Properties"), true);
    }

  }

  public void close()
  {
    Component component;
    int i;

    for(i = 0; i < this.getTabCount(); i++)
    {
      component = this.getComponentAt(i);
      if(component == null)
      {
        continue;
      }
      if(component instanceof ICADictionaryPanel)
      {
        // Errors are logged per panel, so one failing dictionary panel does not stop the rest of
        // the loop.
        try
        {
          ((ICADictionaryPanel)component).close();
        }
        catch(Exception e)
        {
            logger.error(e.getLocalizedMessage(),e);
        }
      }

    }

  }
}
