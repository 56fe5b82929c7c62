package com.teamcenter.rac.classification.icadmin.hierarchy.gcscpd;

import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.classification.icadmin.ICAdminContext;
import com.teamcenter.rac.classification.icadmin.hierarchy.ICAClassDetails;
import com.teamcenter.rac.classification.icadmin.hierarchy.ICAHierarchyContext;
import com.teamcenter.rac.commands.print.TextPrintDialog;
import com.teamcenter.rac.kernel.ics.GCSCPDException;
import com.teamcenter.rac.kernel.ics.GCSConnectionPointDefinition;
import com.teamcenter.rac.kernel.ics.GCSConnectionType;
import com.teamcenter.rac.kernel.ics.GCSService;
import com.teamcenter.rac.kernel.ics.ICSAdminClass;
import com.teamcenter.rac.kernel.ics.ICSAdminClassAttribute;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.util.HashMap;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Controller for the connection point definition (CPD) tab. The GCS service, the CT controller and
 * the icon map are static, so they are shared by every instance, and each new instance overwrites
 * them. The CPD list and the removal queue belong to the instance.
 */
class CPDController
{
  // GCS service
  protected static GCSService m_GCSService = null;

  // CT controller
  protected static CTController m_CTController = null;

  // CPD panel
  protected GCSCPDPanel m_Panel = null;

  // UID of the previously loaded class
  protected String m_PreviousClassUid = null;

  // Properties controller
  protected PropertiesController m_PropertiesController = null;

  // Shape and direction icons
  protected static HashMap m_Icons = new HashMap();

  // Current connection point definition
  protected GCSConnectionPointDefinition m_CurrentCPD = null;

  // Connection point definitions for the current class
  protected Vector m_CPDs = new Vector();

  // Removed connection point definitions for the current class
  protected Vector m_removedCPDs = new Vector();

  /** Logger for this class */
  private static final Logger logger = Logger.getLogger(CPDController.class);

  /** Switch to debug logging if GCS debugging is on */
  static {
	  // Raises this logger to DEBUG when the "GCS" debug switch is on. It is left alone if DEBUG
	  // is already enabled.
	  if (Debug.isOn("GCS") && !logger.isDebugEnabled()){
		  logger.setLevel(Level.DEBUG);
	  }
  }
  
  /**
   * Constructor
   * @param panel GCS connection point definition panel
   */
  public CPDController(GCSCPDPanel panel)
  {
    logger.debug("CPDController.CPDController( " + panel + " )");
    setPanel (panel);
    setGCSService (getPanel().getGCSService());
    setCTController (getPanel().getCTController());
    setPropertiesController (getPanel().getPropertiesController());

    // The icons go into the shared static map. If anything here throws, the remaining icons are
    // never stored, and the icon lookups return null for them.
    try
    {
      // Set the class service
      GCSConnectionPointDefinition.setClassificationService (getPanel().getG4MContext().getClassificationService());

      // Set the GCS service
      GCSConnectionPointDefinition.setGCSService (getGCSService());

      // Create the icons
      m_Icons.put ("DirectionUp", getIcon ("DirectionUp"));
      m_Icons.put ("DirectionDown", getIcon ("DirectionDown"));
      m_Icons.put ("ShapePlug", getIcon ("ShapePlug"));
      m_Icons.put ("ShapeSocket", getIcon ("ShapeSocket"));
    }
    catch (Exception e)
    {
      MessageBox.post(e);
      logger.error(e.getClass().getName(), e);
    }
  }

  /**
   * Set the connection point definitions
   * @param cpds The connection point definitions
   */
  public void setCPDs (Vector cpds)
  {
    logger.debug("CPDController.setCPDs( " + cpds + " )");
    // The given vector itself is stored, not a copy, so the caller and this controller share it,
    // including the clear() in loadCPDs.
    m_CPDs = cpds;
  }

  /**
   * Set the GCS service
   * @param service - The GCS service
   */
  public static void setGCSService (GCSService service)
  {
    logger.debug("CPDController.setGCSService( " + service + " )");
    m_GCSService = service;
  }

  /**
   * Get the GCS service
   * @return The GCS service
   */
  public GCSService getGCSService ()
  {
    logger.debug("CPDController.getGCSService()");
    return m_GCSService;
  }

  /**
   * Set the connection type controller
   * @param ctController The connection type controller
   */
  public static void setCTController (CTController ctController)
  {
    logger.debug("CPDController.setCTController( " + ctController + " )");
    m_CTController = ctController;
  }

  /**
   * Get the connection type controller
   * @return The connection type controller
   */
  public CTController getCTController ()
  {
    logger.debug("CPDController.getCTController()");
    return m_CTController;
  }

  /**
   * Set the properties controller
   * @param propertiesController The properties controller
   */
  public void setPropertiesController (PropertiesController propertiesController)
  {
    logger.debug("CPDController.setPropertiesController( " + propertiesController + " )");
    m_PropertiesController = propertiesController;
  }

  /**
   * Get the properties controller
   * @return The properties controller
   */
  public PropertiesController getPropertiesController ()
  {
    logger.debug("CPDController.getPropertiesController()");

    // Created lazily, because the panel may not yet have a properties controller when this
    // controller is constructed.
    if (m_PropertiesController == null)
    {
      m_PropertiesController = new PropertiesController (getPanel());
    }
    return m_PropertiesController;
  }

  /**
   * Get the connection point definitions
   * @return The connection point definitions
   */
  public Vector getCPDs ()
  {
    logger.debug("CPDController.getCPDs()");
    return m_CPDs;
  }

  /**
   * Set the CPD panel
   * @param panel - The CPD panel
   */
  public void setPanel (GCSCPDPanel panel)
  {
    logger.debug("CPDController.setPanel( " + panel + " )");
    m_Panel = panel;
  }

  /**
   * Get the CPD panel
   * @return panel - The CPD panel
   */
  public GCSCPDPanel getPanel ()
  {
    logger.debug("CPDController.getPanel()");
    return m_Panel;
  }

  /**
   * Add a connection point definition to the vector of connection point definitions
   * @param cpd - The connection point definition
   */
  public void addCPD (GCSConnectionPointDefinition cpd)
  {
    logger.debug("CPDController.addCPD( " + cpd + " )");
    m_CPDs.add (cpd);
  }

  /**
   * Get the connection point definition for the given index
   * @param index - The index
   * @return cpd - The connection point definition
   */
  public GCSConnectionPointDefinition getCPD (int index)
  {
    logger.debug("CPDController.getCPD( " + index + " )");
    return (GCSConnectionPointDefinition) m_CPDs.get(index);
  }

  /**
   * Remove a connection point definition from the vector of connection point definitions
   * @param index - The index
   */
  public void removeCPD (int index)
  {
    logger.debug("CPDController.removeCPD( " + index + " )");
    GCSConnectionPointDefinition cpd = null;

    // The removed CPD is queued, not deleted. It is removed from the server only by removeCPDs or
    // removeAllCPDs, and it is dropped by clearRemovedCPDs. An index out of range throws.
    cpd = (GCSConnectionPointDefinition) m_CPDs.remove(index);
    m_removedCPDs.add (cpd);
  }

  /**
   * Sort the connection point definitions by index
   * @param cpds The connection point definitions to sort
   * @return Sorted connection point definitions
   */
  public Vector sortCPDsByIndex (Vector cpds)
  {
    // Insertion sort on getCPDIndex(). Each CPD goes before the first entry with a strictly higher
    // index, so entries with equal indices keep their list order. For example, indices 3, 1, 3
    // give 1, 3, 3.
    logger.debug("CPDController.sortCPDsByIndex( " + cpds + " )");
    ListIterator listIterator = cpds.listIterator();
    GCSConnectionPointDefinition cpd = null;
    int cpdIndex = 0;
    int currentIndex = 0;
    int i = 0;
    Vector sortedCPDs = new Vector();

    while (listIterator.hasNext())
    {
      cpd = (GCSConnectionPointDefinition) listIterator.next();
      cpdIndex = cpd.getCPDIndex();

      for (i = 0; i < sortedCPDs.size(); i++)
      {
        currentIndex = ((GCSConnectionPointDefinition) sortedCPDs.get(i)).getCPDIndex();

        if (cpdIndex < currentIndex)
        {
          sortedCPDs.add (i, cpd);
          break;
        }
      }
      // i only equals the size when no higher index was found. After an insert plus break, i is
      // below the new size, so the CPD is never added twice.
      if (i == sortedCPDs.size())
      {
        sortedCPDs.add (cpd);
      }
    }
    return sortedCPDs;
  }

  /**
   * Get a new connection point definition index for a CPD of the current class
   * @return New connection point definition index
   */
  public int getNewCPDIndex ()
  {
    // Returns one more than the highest index in the list. An empty list gives 1, and indices 2
    // and 5 give 6. Gaps are never reused, and negative indices have no effect because the search
    // starts at 0.
    logger.debug("CPDController.getNewCPDIndex()");
    ListIterator listIterator = getCPDs().listIterator();
    GCSConnectionPointDefinition cpd = null;
    int index = 0;
    int newIndex = 0;

    while (listIterator.hasNext())
    {
      cpd = (GCSConnectionPointDefinition) listIterator.next();
      index = cpd.getCPDIndex();

      if (index > newIndex)
      {
        newIndex = index;
      }
    }
    return ++newIndex;
  }

  /**
   * Mode has changed
   */
  public void modeChanged ()
  {
    logger.debug("CPDController.modeChanged()");
    boolean enabled = false;

    // Enable or disable tabs
    setCorrectTabSensitivity();

    // Get the mode
    enabled = isEditAllowed();

    // The buttons exist only after the panel is initialized. Before that, only the tab state is
    // updated.
    if (getPanel().m_isInitialized)
    {
      // Enable or disable the buttons
      getPanel().m_AddConnectionPointDefinitionButton.setEnabled (enabled);
      getPanel().m_RemoveConnectionPointDefinitionButton.setEnabled (enabled);
      getPanel().m_updateCpsForCpdButton.setEnabled (enabled);
      getPanel().m_updateCpsForClassButton.setEnabled (enabled);
      // The report button is the inverse of the edit buttons: it is available only outside edit
      // and create mode.
      getPanel().m_cpdReportForClassButton.setEnabled (!enabled);

      getPanel().m_AddAttributeMappingButton.setEnabled (enabled);
      getPanel().m_AutomaticAttributeMappingButton.setEnabled (enabled);
      getPanel().m_RemoveAttributeMappingButton.setEnabled (enabled);
    }
  }

  /**
   * Set the correct tab sensitivity in the class details panel according to the current mode
   */
  private void setCorrectTabSensitivity ()
  {
    logger.debug("CPDController.setCorrectTabSensitivity()");

    // Get hierarchy context
    ICAHierarchyContext hierarchyContext = ((ICAdminContext) getPanel().getG4MContext()).getHierarchyContext();

    // Get the class details
    ICAClassDetails classDetails = hierarchyContext.getClassDetails();
    // With no class details there is no tabbed pane to update.
    if (classDetails == null)
      return;

    // Get the tabbed pane
    JTabbedPane tabbedPane = classDetails.getTabbedPane();

    // Get the CPD panel
    GCSCPDPanel panel = (GCSCPDPanel) classDetails.getGCSCPDPanel();

    // Check if the mode is create/edit
    int mode = hierarchyContext.getMode();
    // Edit (4) and create (8) modes, the same codes isEditAllowed checks, but read here from the
    // hierarchy context.
    boolean enabled = mode == 4 || mode == 8;

    // Check if the CPD Tab is selected
    if (tabbedPane.getSelectedComponent() == panel)
    {
      logger.debug("The GCS CPD Tab is selected - Edit: " + enabled);
      // Check edit mode
      if (enabled)
      {
        // In edit mode with the CPD tab selected, every other tab is disabled so the user cannot
        // leave the tab while editing.
        for(int i = 0; i < tabbedPane.getComponentCount(); i++)
        {
          if(i == tabbedPane.indexOfComponent(panel))
            continue;

          tabbedPane.setEnabledAt (i, false);
        }
        tabbedPane.setEnabledAt (tabbedPane.indexOfComponent(panel), true);
      }
      else
      {
        for(int i = 0; i < tabbedPane.getComponentCount(); i++)
        {
          tabbedPane.setEnabledAt (i, true);
        }
      }
    }
    else
    {
      logger.debug("The another Tab is selected - Edit: " + enabled);
      // Check edit mode
      if (enabled)
      {
        // In edit mode on another tab, the CPD tab is disabled so the user cannot switch to it
        // mid-edit.
        tabbedPane.setEnabledAt (tabbedPane.indexOfComponent(panel), false);
      }
      else
      {
        tabbedPane.setEnabledAt (tabbedPane.indexOfComponent(panel), true);
      }
    }
  }

  /**
   * Get the current class
   * @return ICSAdminCLass - The current class
   */
  public ICSAdminClass getCurrentClass ()
  {
    logger.debug("CPDController.getCurrentClass()");
    ICSAdminClass currentClass = null;

    // Get the current class from the hierarchy context
    currentClass = ((ICAdminContext) getPanel().getG4MContext()).getHierarchyContext().getICSAdminClass();

    return currentClass;
  }

  /**
   * Get the current class UID
   * @return String - The UID of the current class
   */
  public String getCurrentClassUid ()
  {
    logger.debug("CPDController.getCurrentClassUid()");
    // Get the current class
    ICSAdminClass currentClass = getCurrentClass();
    String uid = currentClass.getPomUID();

    return uid;
  }

  /**
   * Class has changed
   */
  public void classChanged ()
  {
    logger.debug("CPDController.classChanged()");
    String classUid = getCurrentClassUid();

    // Reloads only when the class UID changes, so selecting the same class again keeps any unsaved
    // in-memory edits.
    if (!classUid.equals (m_PreviousClassUid))
    {
      loadCPDs();
      loadMappedAttributes();
      loadClassAttributes();

      // The UID is recorded after loading. Load errors are handled inside loadCPDs, so a failed
      // load still counts as loaded.
      m_PreviousClassUid = classUid;
    }
  }

  /**
   * Load the connection point definitions
   */
  public void loadCPDs ()
  {
    logger.debug("CPDController.loadCPDs()");
    CPDTable table = (CPDTable) getPanel().getConnectionPointDefinitionsTable();
    // Ends any open edit before the rows change, so the edit is not applied to data from the new
    // class.
    table.stopEditing();

    m_CPDs.clear();
    m_CurrentCPD = null;

    loadCPDsFromServer();

    ((CPDTableModel) table.getModel()).fireTableDataChanged();
  }

  /**
   * Load the connection point definitions from the server
   */
  public void loadCPDsFromServer ()
  {
    logger.debug("CPDController.loadCPDsFromServer()");
    // Result
    Vector cpds = new Vector();

    try
    {
      String classUid = getCurrentClassUid();
      String[] uids = null;

      // Ask the connection point definitions from the server
      uids = getGCSService().askCPDsOfClass (classUid);
      GCSConnectionPointDefinition cpd = null;

      // Create connection point definitions for the answer and add them to the result
      for (String uid : uids)
      {
        cpd = getGCSService().askCPD (uid);
        cpds.add (cpd);
      }
      m_CPDs = cpds;
    }
    catch (Exception e)
    {
      MessageBox.post(e);
      logger.error(e.getClass().getName(), e);
    }

    try
    {
      // Sort the connection point definitions by index
      m_CPDs = sortCPDsByIndex (cpds);
    }
    catch (Exception e)
    {
      MessageBox.post(e);
      logger.error(e.getClass().getName(), e);

      // If sorting fails, the CPDs keep the order in which the server returned them.
      m_CPDs = cpds;
    }
  }

  /**
   * Load the class attributes
   */
  public void loadClassAttributes ()
  {
    logger.debug("CPDController.loadClassAttributes()");
    JTable table = null;
    TableModel model = null;
    Object[][] data = null;

    // Get the current model
    table = getPanel().getClassAttributesTable();
    model = table.getModel();

    // Get the class attributes
    data = getClassAttributes();

    // Store the data
    ((ClassAttributesTableModel) model).setDataVector (data);
  }

  /**
   * Save the connection point definitions of a class
   * @throws Exception 
   */
  public void saveCPDs () throws Exception
  {
    logger.debug("CPDController.saveCPDs()");
    AbstractAIFSession session = AifrcpPlugin.getSessionService().getDefaultSession();
    GCSConnectionPointDefinition cpd = null;
    ListIterator listIterator = null;
    Registry registry = getPanel().getG4MContext().getRegistry();

    // Notify the user
    session.setStatus(registry.getString("icaGCSCPDSaveCPDs.NAME", "!!!Saving/Updating GCS Connection Point Definitions..."));

    // Check if the table is in edit mode
    if (getPanel().getConnectionPointDefinitionsTable().isEditing())
    {
      // Stop the cell editing
      getPanel().getConnectionPointDefinitionsTable().getCellEditor().stopCellEditing();
    }

    // Every CPD is checked before any is saved. The first rethrown inconsistency aborts the save,
    // so no CPD is written.
    checkCPDsConsistency();

    listIterator = m_CPDs.listIterator();
    while (listIterator.hasNext())
    {
    	cpd = (GCSConnectionPointDefinition) listIterator.next();
    	// Notify the user
    	session.setStatus(registry.getString("icaGCSCPDSaveCPD.NAME", "!!!Saving/Updating GCS CPD") + " " + cpd.getCPDIndex() + "...");
    	
      // Save failures are reported per CPD and the loop goes on, so some CPDs can end up saved
      // while others fail.
      try
    	{
    		cpd.save();
    	}
    	catch (Exception e)
    	{
        MessageBox.post(e);
        logger.error(e.getClass().getName(), e);
    	}
    }
    
    
    // Revert status to ready
    session.setReadyStatus();
  }

  /**
   * Check the consistency of the connection point definitions
   * @throws Exception 
   */
  public void checkCPDsConsistency() throws Exception
  {
    logger.debug("CPDController.checkCPDsConsistency()");
  	  GCSConnectionPointDefinition cpd = null;
  	  ListIterator listIterator = null;

      listIterator = m_CPDs.listIterator();
      while (listIterator.hasNext())
      {
        cpd = (GCSConnectionPointDefinition) listIterator.next();
        try
        {
          cpd.checkConsistency();
        }
        catch (Exception e)
        { 
          String errorMessage = e.getMessage();
          
          // A GCSCPDException shows its own message and aborts the whole check. The other handled
          // cases are recognised by a message prefix, with the details after the first space.
          if (e instanceof GCSCPDException)
          {
            MessageBox.post(e.getMessage(), getPropertiesController().getTitle("ErrorDuringSave", "Error during save"), 
              1);
            throw e;
          }
          else if (errorMessage.startsWith("GCSCPDExceptionInvalidConnectionTypeUid"))
          {
            // For a message such as "GCSCPDExceptionInvalidConnectionTypeUid 4", everything after
            // the first space ("4") replaces %1.
            MessageBox.post(getPropertiesController().getMessage("ErrorInvalidConnectionTypeUid", "Please specify a correct connection type for connection point definition number %1").replaceAll("%1", 
                errorMessage.substring(errorMessage.indexOf(' ') + 1)), 
              getPropertiesController().getTitle("ErrorDuringSave", "Error during save"), 1);
            throw e;
          }
          else if (errorMessage.startsWith("GCSCPDExceptionInvalidAttributeMapping"))
          {
            // Expected message format: "<prefix> <cpdIndex> <attributeId>". For example,
            // "GCSCPDExceptionInvalidAttributeMapping 3 1020" gives %1 = 3 and %2 = 1020.
            int startIndex = 0;
            int endIndex = 0;
            String errorString = getPropertiesController().getMessage("ErrorInvalidAttributeMapping", "Please specify a correct mapping for connection point definition number %1's attribute %2");
            String cpdIndexString = null;
            String attributeIdString = null;

            // Get the CPD index
            startIndex = errorMessage.indexOf (' ');
            endIndex = errorMessage.indexOf (' ', startIndex + 1);
            cpdIndexString = errorMessage.substring(startIndex + 1, endIndex);

            // Get the attribute ID
            startIndex = endIndex;
            // The attribute ID is everything after the second space.
            attributeIdString = errorMessage.substring(startIndex + 1);

            MessageBox.post(errorString.replaceAll("%1", cpdIndexString).replaceAll ("%2", attributeIdString), 
              getPropertiesController().getTitle("ErrorDuringSave", "Error during save"), 1);
            throw e;
          }
          else
          {
           	// Other exceptions are only reported and logged, not rethrown, so checking continues
           	// with the next CPD and saving is not blocked.
           	MessageBox.post(e);
            logger.error(e.getClass().getName(), e);
          }
        }
      }
  }
  
  /**
   * Remove all removed connection point definitions
   */
  public void removeCPDs ()
  {
    logger.debug("CPDController.removeCPDs()");
    AbstractAIFSession session = AifrcpPlugin.getSessionService().getDefaultSession();
    GCSConnectionPointDefinition cpd = null;
    ListIterator listIterator = null;
    Registry registry = getPanel().getG4MContext().getRegistry();

    // Notify the user
    session.setStatus(registry.getString("icaGCSCPDRemoveCPDs.NAME", 
      "!!!Removing GCS Connection Point Definitions..."));

    listIterator = m_removedCPDs.listIterator();
    while (listIterator.hasNext())
    {
      cpd = (GCSConnectionPointDefinition) listIterator.next();
      
      // Notify the user
      session.setStatus(registry.getString("icaGCSCPDRemoveCPD.NAME", 
        "!!!Removing GCS CPD") + " " + cpd.getCPDIndex() + "...");
      
      try
      {
      	cpd.remove();
      }
      catch (Exception e)
      {
        MessageBox.post(e);
        logger.error(e.getClass().getName(), e);
      }
    }
    // The queue is cleared even when some removals failed, so those failures are not retried.
    m_removedCPDs.clear();
    session.setReadyStatus();
  }
  
  /**
   * Clear the vector of removed connection point definitions
   */
  public void clearRemovedCPDs ()
  {
  	m_removedCPDs.clear();
  }
  
  /**
   * Remove all connection point definitions
   */
  public void removeAllCPDs ()
  {
    logger.debug("CPDController.removeAllCPDs()");
    GCSConnectionPointDefinition cpd = null;
    ListIterator listIterator = null;
    
    // Queued removals are processed first, then every CPD still in the list is removed from the
    // server.
    removeCPDs();
    
    // Remove all existing connection point definitions from the database
  	listIterator = m_CPDs.listIterator();
    while (listIterator.hasNext())
    {
      cpd = (GCSConnectionPointDefinition) listIterator.next();
      
      try
      {
      	cpd.remove();
      }
      catch (Exception e)
      {
        MessageBox.post(e);
        logger.error(e.getClass().getName(), e);
      }
    }
    // The list and the current CPD are reset even if some server removals failed.
    m_CPDs.clear();
    m_CurrentCPD = null;
  }
  
  /**
   * Execute the given operation
   * @param eventController - The event controller
   */
  public void execute(EventController eventController)
  {
    logger.debug("CPDController.execute( " + eventController + " )");
    Object source = eventController.getSource();
    String operationString = eventController.getOperation();
    // The operation string must have the form "Target.operation", and only the first dot splits
    // it. For example, "CPD.updateCpsForCpd" gives target "CPD". A string with no dot has no
    // element at index 1 and throws. Unknown targets are ignored.
    String[] operationParameters = operationString.split("\\.", 2);
    String operationTarget = operationParameters[0];
    String operation = operationParameters[1];

    if (operationTarget.equals("Class"))
      classOperation (source, operation);
    else if (operationTarget.equals("Mode"))
      modeOperation (source, operation);
    else if (operationTarget.equals("CT"))
      ctOperation (source, operation);
    else if (operationTarget.equals("CPD"))
      cpdOperation (source, operation);
    else if (operationTarget.equals("Mapping"))
      mappingOperation (operation);
  }

  /**
   * Perform the class operation
   * @param source - The source
   * @param operation - The operation
   */
  public void classOperation(Object source, String operation)
  {
    logger.debug("CPDController.classOperation( " + source + ", " + operation + " )");
    if (operation.equals("select"))
    {
      // Class selection is ignored while the panel is hidden. Because m_PreviousClassUid is
      // unchanged, the next selection made while the panel is visible triggers the reload.
      if (getPanel().isVisible())
      {
        // Class has changed
        classChanged();
      }
    }
  }

  /**
   * Perform the mode operation
   * @param source - The source
   * @param operation - The operation
   */
  public void modeOperation(Object source, String operation)
  {
    logger.debug("CPDController.modeOperation( " + source + ", " + operation + " )");
    if (operation.equals("change"))
    {
      // Mode has changed
      modeChanged();
    }
  }

  /**
   * Perform the connection type operation
   * @param source - The source
   * @param operation - The operation
   */
  public void ctOperation(Object source, String operation)
  {
    logger.debug("CPDController.ctOperation( " + source + ", " + operation + " )");
    if (operation.equals("change"))
    {
      // Get the name of the connection type
      String name = (String) ((JComboBox) source).getSelectedItem();
      JTable table = getPanel().getConnectionPointDefinitionsTable();
      // A connection type change applies only to the row being edited, or to any change when no
      // edit is active (-1). Combo box events from other rows are ignored. The source must be a
      // JComboBox.
      int editingRow = table.getEditingRow();
      int selectedRow = table.getSelectedRow();

      // Check if the event came from the currently edited row
      if (selectedRow == editingRow || editingRow == -1)
      {
        // Update the mapping and all dependant components
        updateMappedAttributes (name);
      }
    }
  }

  /**
   * Perform the CPD operation
   * @param source - The source
   * @param operation - The operation
   */
  public void cpdOperation(Object source, String operation)
  {
    logger.debug("CPDController.cpdOperation( " + source + ", " + operation + " )");

    if (operation.equals("select"))
    {
      // Update the mapped attributes
      updateMappedAttributes();
    }
    else if (operation.equals("add"))
    {
      // Check if the user is currently adding a new class
      if (getPanel().getG4MContext().getMode() == 8)
      {
        // Mode 8 is create mode. CPDs cannot be added until the new class has been saved.
        Registry registry  = getPanel().getG4MContext().getRegistry();
        String message = registry.getString(
          registry.getString("ICAGCSCPDInfoSaveFirst.MSG", 
          "You are currently adding a new class. Please save the class before you add connection point definitions."));

        // Show an information dialog
        JOptionPane.showMessageDialog(null, 
          message, 
          registry.getString(registry.getString("ICAGCSCPDAddConnectionPointDefinition.TIP", "Add new connection point definition")), 
          JOptionPane.INFORMATION_MESSAGE);
      }
      else
      {
        addConnectionPointDefinition();
      }
    }
    else if (operation.equals("remove"))
    {
      removeConnectionPointDefinition();
    }
    else if (operation.equals("updateCpsForCpd"))
    {
      updateCpsForCpd();
    }
    else if (operation.equals("updateCpsForClass"))
    {
      updateCpsForClass();
    }
    else if (operation.equals("cpdReportForClass"))
    {
      cpdReportForClass();
    }
  }

  /**
   * Perform the mapping operation
   * @param operation - The operation
   */
  public void mappingOperation(String operation)
  {
    logger.debug("CPDController.mappingOperation( " + operation + " )");
    if (operation.equals("add"))
      addMapping();
    else if (operation.equals("auto"))
      autoMapping();
    else if (operation.equals("remove"))
      removeMapping();
  }

  /**
   * Check if the edit operation is allowed in the current G4M mode
   * @return boolean - True if the operation is allowed, otherwise False
   */
  public boolean isEditAllowed()
  {
    logger.debug("CPDController.isEditAllowed()");
    boolean isEditMode = false;

    int mode = getPanel().getG4MContext().getMode();

    // Check edit (4) or create (8) mode
    isEditMode = mode == 4 || 
      mode == 8;

    return isEditMode;
  }

  /**
   * Add a connection point definition
   */
  public void addConnectionPointDefinition()
  {
    // Ends any cell edit and stores the current mappings before a row is added and selected. The
    // new index comes from m_CPDs, not from the table. The first CPD defaults to plug/up and all
    // later ones to socket/down. Column 4 (the connection type name) starts empty.
    logger.debug("CPDController.addConnectionPointDefinition()");
    CPDTableModel model = (CPDTableModel) getPanel().getConnectionPointDefinitionsTable().getModel();
    int rows = model.getRowCount();
    // The new row is appended, so its position equals the old row count.
    int newRow = rows;

    // Check if the table is in edit mode
    if (getPanel().getConnectionPointDefinitionsTable().isEditing())
    {
      // Stop the cell editing
      getPanel().getConnectionPointDefinitionsTable().getCellEditor().stopCellEditing();
    }

    // Save the currently selected connection point definition's mappings
    saveMappedAttributes();

    // Check if this is the first row
    if (rows == 0)
    {
      // This is the first row - create plug with "upwards" direction
      model.addRow(new Object[] {
        Integer.valueOf(getNewCPDIndex()), (Icon) m_Icons.get("ShapePlug"), (Icon) m_Icons.get("DirectionUp"), "1", ""});
    }
    else
    {
      // This is not the first row - create socket with "downwards" direction
      model.addRow(new Object[] {
        Integer.valueOf(getNewCPDIndex()), (Icon) m_Icons.get("ShapeSocket"), (Icon) m_Icons.get("DirectionDown"), "1", ""});
    }

    // Select the new row
    getPanel().getConnectionPointDefinitionsTable().addRowSelectionInterval (newRow, newRow);
  }

  /**
   * Remove a connection point definition
   */
  public void removeConnectionPointDefinition()
  {
    logger.debug("CPDController.removeConnectionPointDefinition()");
    CPDTableModel model = (CPDTableModel) getPanel().getConnectionPointDefinitionsTable().getModel();
    int rows = model.getRowCount();
    int newRows = 0;

    // Check if the table is in edit mode
    if (getPanel().getConnectionPointDefinitionsTable().isEditing())
    {
      // Stop the cell editing
      getPanel().getConnectionPointDefinitionsTable().getCellEditor().stopCellEditing();
    }

    // Get the index of the currently selected row
    int index = getPanel().getConnectionPointDefinitionsTable().getSelectedRow();

    // Check if there is a valid index
    if (index >= 0 && index < rows)
    {
      // Remove the currently selected row
      model.removeRow (index);
      // After a removal, the row now at the same position is selected. If the last row was
      // removed, the previous row is selected instead. For example, removing row 2 of 3 selects
      // row 1. Removing the only row selects nothing.
      newRows = model.getRowCount();

      // Check the index
      if (index >= 0 && index < newRows)
      {
        // Select the row that now lies at the old position
        getPanel().getConnectionPointDefinitionsTable().addRowSelectionInterval (index, index);
      }
      else if (index > 0 && index == newRows)
      {
        // Select last row
        index--;
        getPanel().getConnectionPointDefinitionsTable().addRowSelectionInterval (index, index);
      }
    }
  }

  /**
   * Get the direction icons
   * @return Vector - Vector containing the direction icons
   */
  public static Vector getDirectionIcons()
  {
    logger.debug("CPDController.getDirectionIcons()");
    // Result
    Vector vector = new Vector(2);

    // Add the direction icons to the vector
    vector.add(m_Icons.get("DirectionUp"));
    // The order is up, then down. The entries are null if the constructor could not load the
    // icons.
    vector.add(m_Icons.get("DirectionDown"));

    return vector;
  }

  /**
   * Get the shape icons
   * @return Vector - Vector containing the shape icons
   */
  public static Vector getShapeIcons()
  {
    logger.debug("CPDController.getShapeIcons()");
    // Result
    Vector vector = new Vector(2);

    // Add the shape icons to the vector
    vector.add(m_Icons.get("ShapePlug"));
    vector.add(m_Icons.get("ShapeSocket"));

    return vector;
  }

  /**
   * Get the attribute data for the attribute table
   * @return Object[][] - The attribute data
   */
  public Object[][] getClassAttributes()
  {
    // IDs are converted to strings so that autoMapping can compare them with the string IDs in
    // column 0 of the mapping table.
    logger.debug("CPDController.getClassAttributes()");
    Object[][] data = null;

    // Get the attributes of the current class
    ICSAdminClassAttribute[] attributes = getCurrentClass().getAttributes();
    ICSAdminClassAttribute attribute = null;

    // Create an array as data for the table
    data = new Object[attributes.length][];

    // Transform the class attributes to the data array
    for (int i = 0; i < attributes.length; i++)
    {
      // Get the attribute
      attribute = attributes[i];

      // Create a row
      data[i] = new Object[3];

      // Add the attribute's ID, propagated annotation and name to the data array
      data[i][0] = String.valueOf(attribute.getAttributeId());
      data[i][1] = attribute.getPropagatedAnnotation();
      data[i][2] = attribute.getName();
    }
    return data;
  }

  /**
   * Load the mappings for the currently selected connection point definition.
   * This method sets all four columns of the attribute mapping table.
   */
  public void loadMappedAttributes()
  {
    logger.debug("CPDController.loadMappedAttributes()");
    if (m_CurrentCPD == null)
      return;

    String selectedCTUid = m_CurrentCPD.getCTUid();
    // Get the data for the table rows
    int[] attributeIds = m_CurrentCPD.getAttributeIds();
    String[] mappings = m_CurrentCPD.getAttributeMappings();
    // The mappings array is read at the same positions as the IDs, so it must be at least as long
    // as attributeIds.
    int attributeCount = attributeIds.length;
    Object[][] data = new Object[attributeCount][];
    Object[] attribute = null;

    // Transform each row to the data array
    for (int i = 0; i < attributeCount; i++)
    {
      // Create a row
      attribute = new Object[4];

      // Set the row's first cell (attribute's unique ID)
      attribute[0] = String.valueOf(attributeIds[i]);

      // Set the row's second cell (attribute's name)
      attribute[1] = getCTController().getConnectionTypeAttributeName (selectedCTUid, attributeIds[i]);

      // Set the row's third cell (attribute's comparison operator)
      attribute[2] = getCTController().getConnectionTypeAttributeComparisonOperator (selectedCTUid, attributeIds[i]);

      // Set the row's fourth cell (attribute's mapping)
      attribute[3] = mappings[i];

      // Add the row to the data array
      data[i] = attribute;
    }

    // Set the table data
    ((MappedAttributesTableModel) getPanel().getMappedAttributesTable().getModel()).setDataVector (data);
  }

  /**
   * Update the mapped attributes of the currently selected connection point definition
   */
  public void updateMappedAttributes()
  {
    // Saves the mappings of the CPD being left before switching. The selected row is then used as
    // the index into m_CPDs, so CPD table row N must be element N of m_CPDs.
    logger.debug("CPDController.updateMappedAttributes()");
    // Save current CPD
    saveMappedAttributes();

    // Get the selected table row
    int selectedRow = getPanel().getConnectionPointDefinitionsTable().getSelectedRow();

    // Check if a valid row is selected
    if (selectedRow < 0)
    {
      // With no selection, the mapping table gets a fresh empty model and no CPD is current, so
      // later saveMappedAttributes calls do nothing.
      getPanel().getMappedAttributesTable().setModel (new MappedAttributesTableModel (this));
      m_CurrentCPD = null;
      return;
    }

    // Get the corresponding connection point definition
    m_CurrentCPD = (GCSConnectionPointDefinition) m_CPDs.get (selectedRow);
    int attributeCount = 0;
    int[] attributeIds = null;

    // Check if the connection point definition has been loaded
    if (m_CurrentCPD != null)
    {
      // Check if it already contains attributes
      attributeIds = m_CurrentCPD.getAttributeIds();

      // CPDs with stored attributes show their own mappings. Otherwise, rows are built from the
      // connection type named in column 4 of the CPD table.
      if (attributeIds != null)
        attributeCount = attributeIds.length;
    }

    // Check if the current connection point definition already contains mappings
    if (attributeCount > 0)
    {
      // Set the currently stored mappings
      loadMappedAttributes();
    }
    else
    {
      // Update the complete mapping table
      updateMappedAttributes ((String) getPanel().getConnectionPointDefinitionsTable().getModel().getValueAt(selectedRow, 4));
    }
  }

  /**
   * Update the mapped attributes for the given connection type
   * @param connectionTypeName - The name of the connection type
   */
  public void updateMappedAttributes (String connectionTypeName)
  {
    logger.debug("CPDController.updateMappedAttributes( " + connectionTypeName + " )");
    JTable table = getPanel().getMappedAttributesTable();

    // Set the data vector of the mapped attributes table
    ((MappedAttributesTableModel) table.getModel()).setDataVector (getMappedAttributes (connectionTypeName));
  }

  /**
   * Save the mapped attributes of the currently selected connection point definition
   */
  public void saveMappedAttributes()
  {
    // Writes the mapping table back into the current CPD as two parallel arrays: IDs from column 0
    // and mappings from column 3, in row order.
    logger.debug("CPDController.saveMappedAttributes()");
    // Check if a connection point definition has been selected
    if (m_CurrentCPD == null)
      return;

    JTable table = getPanel().getMappedAttributesTable();

    // Check if the table is in edit mode
    if (table.isEditing())
    {
      // Stop the cell editing
      table.getCellEditor().stopCellEditing();
    }

    TableModel mappingsTableModel = table.getModel();
    int attributeCount = mappingsTableModel.getRowCount();
    int[] attributeIds = null;
    String[] attributeMappings = null;
    String attIdStr = null;
    String mappingStr = null;

    attributeIds = new int[attributeCount];
    attributeMappings = new String[attributeCount];

    // Transform data to arrays
    for (int i = 0; i < attributeCount; i++)
    {
      attIdStr = (String) mappingsTableModel.getValueAt(i, 0);
      mappingStr = (String) mappingsTableModel.getValueAt(i, 3);

      // Column 0 must hold integer text, or parseInt throws NumberFormatException.
      attributeIds[i] = Integer.parseInt (attIdStr);
      attributeMappings[i] = mappingStr;
    }

    // Store the mappings in the currently selected connection point definition
    m_CurrentCPD.setAttributeIds  (attributeIds);
    m_CurrentCPD.setAttributeMappings (attributeMappings);
  }

  /**
   * Add a new mapping for the selected attribute
   */
  public void addMapping()
  {
    // Appends "#<attribute id>" to the selected mapping without inserting an operator. For
    // example, "#3+" plus attribute 7 gives "#3+#7". A null mapping becomes just "#7". Both a
    // class attribute row and a mapping row must be selected.
    logger.debug("CPDController.addMapping()");
    // Get the selected attribute ID
    String attributeId = null;
    JTable mappingTable = null;
    TableModel model = null;
    int attributeIdsSelection = 0;
    int mappingsSelection = 0;
    String currentMapping = null;
    String newMapping = null;

    // Get the selected row in the Class Attributes table
    attributeIdsSelection = getPanel().getClassAttributesTable().getSelectedRow();

    // Get the mapping table
    mappingTable = getPanel().getMappedAttributesTable();

    // Get the selected row in the Mapping table
    mappingsSelection = mappingTable.getSelectedRow();

    // Check if a valid row in the Class Attributes table is selected
    if (attributeIdsSelection < 0)
    {
      getPanel().getG4MContext().getApplication().setStatus (getPropertiesController().getMessage("InformationSelectClassAttribute"));
      return;
    }

    // Check if a valid row in the mapping table is selected
    if (mappingsSelection < 0)
    {
      getPanel().getG4MContext().getApplication().setStatus (getPropertiesController().getMessage("InformationSelectAttributeMapping"));
      return;
    }

    // Get the attribute ID
    attributeId = (String) getPanel().getClassAttributesTable().getModel().getValueAt(attributeIdsSelection, 0);

    // Created the mapping string for the attribute ID
    attributeId = "#" + attributeId;

    // Check if the mapping table is in edit mode
    if (mappingTable.isEditing())
    {
      // Stop the cell editing
      mappingTable.getCellEditor().stopCellEditing();
    }

    // Get the model
    model = mappingTable.getModel();

    // Get the current mapping
    currentMapping = (String) model.getValueAt(mappingsSelection, 3);

    // Check if there is already a mapping for the attribute
    if (currentMapping == null)
    {
      // No mapping, set the new mapping
      newMapping = attributeId;
    }
    else
    {
      // Result already contains other mappings - add existing mappings
      newMapping = currentMapping.concat(attributeId);
    }

    // Set the new mapping in the table
    model.setValueAt (newMapping, mappingsSelection, 3);
  }

  /**
   * Map the attributes automatically
   */
  public void autoMapping()
  {
    // Fills only empty or null mappings. A row is mapped to itself ("#" + its ID) when a class
    // attribute row has the identical ID text. For example, ID "1020" becomes "#1020". Rows
    // without a match stay empty.
    logger.debug("CPDController.autoMapping()");
    JTable mappingTable = getPanel().getMappedAttributesTable();
    JTable attributesTable = getPanel().getClassAttributesTable();
    TableModel mappingTableModel = mappingTable.getModel();
    TableModel attributesTableModel = attributesTable.getModel();
    String mappingAttributeId = null;
    String attributesAttributeId = null;
    String mapping = null;
    String newMapping = null;

    // Check if the table is in edit mode
    if (mappingTable.isEditing())
    {
      // Stop the cell editing
      mappingTable.getCellEditor().stopCellEditing();
    }

    // Check every row if the mapping is empty
    for (int i = 0; i < mappingTableModel.getRowCount(); i++)
    {
      mapping = (String) mappingTableModel.getValueAt(i, 3);

      // Check if there is no mapping for the row
      if (mapping == null || mapping.equals(""))
      {
        // There is no mapping, get the current attribute ID
        mappingAttributeId = (String) mappingTableModel.getValueAt(i, 0);

        // Compare the attribute ID of the current row with the ID column of every attributes table row
        for (int j = 0; j < attributesTableModel.getRowCount(); j++)
        {
          attributesAttributeId = (String) attributesTableModel.getValueAt(j, 0);

          // Check if the row's attribute ID refers to the row's attribute
          if (attributesAttributeId.equals (mappingAttributeId))
          {
            // Map the attribute
            newMapping = "#" + mappingAttributeId;
            // Only the first matching class attribute is used.
            mappingTableModel.setValueAt (newMapping, i, 3);
            break;
          }
        }
      }
    }
  }

  /**
   * Remove a mapping for the selected attribute
   */
  public void removeMapping()
  {
    logger.debug("CPDController.removeMapping()");
    // Get the mapping table
    JTable mappingTable = getPanel().getMappedAttributesTable();

    // Get the selected row in the Mapping table
    int mappingsSelection = mappingTable.getSelectedRow();

    // Check if a valid row in the mapping table is selected
    if (mappingsSelection < 0)
    {
      getPanel().getG4MContext().getApplication().setStatus (getPropertiesController().getMessage("InformationSelectAttributeMapping"));
      return;
    }

    // Check if the table is in edit mode
    if (mappingTable.isEditing())
    {
      // Stop the cell editing
      mappingTable.getCellEditor().stopCellEditing();
    }

    // Get the current mapping
    TableModel model = mappingTable.getModel();
    String mapping = (String) model.getValueAt(mappingsSelection, 3);
    // Operator characters that removeMapping strips from the end of the mapping once the last
    // attribute reference is gone.
    String operators = "+-*/";
    char character = 0;
    int mappingLength = 0;
    int operatorIndex = 0;
    int index = 0;

    // Check if a mapping exists
    if (mapping == null)
    {
      // No mapping exists - return
      return;
    }

    // A mapping exists - search the (last) position of the # symbol
    index = mapping.lastIndexOf("#");

    // Check if a # symbol exists
    if (index >= 0)
    {
      // A # symbol exists - search the end of the last mapping
      operatorIndex = index;
      mappingLength = mapping.length();
      // Characters that count as part of an attribute ID after '#'. '-' is both an ID character
      // and an operator, so a subtraction that follows the last reference is removed with it. For
      // example, "#5+#10-3" becomes "#5+" at this stage and "#5" after trimming.
      operators = "-0123456789";

      // Search the mapping's end
      while (true)
      {
        // Move to the next character
        operatorIndex++;

        // Check if the end of the mapping (end of string) is reached
        if (operatorIndex >= mappingLength)
        {
          // The scan stops at the first non-ID character. If that character is inside the string,
          // the reference and that one character are cut out. For example, "#10+#20*2" has its
          // last '#' at index 4, the scan stops at '*' (index 7), and the result is "#10+" + "2" =
          // "#10+2".
          break;
        }

        // Get the next character and check if it still belongs to the attribute ID
        character = mapping.charAt(operatorIndex);

        // Check if the character is contained in the set of ID characters
        if (operators.indexOf (character) < 0)
        {
          // It is not an ID character - the mapping's end is reached
          break;
        }
      }

      // Check if there was a mapping at all or if the mapping's end was reached
      if (operatorIndex < mapping.length())
      {
        // We are inside of string - cut out the mapping and the following operator
        mapping = mapping.substring (0, index) + mapping.substring (operatorIndex + 1);
      }
      else
      {
        // We are at the end of the string - remove the last mapping
        mapping = mapping.substring (0, index);
      }
    }
    // Remove all unnecessary operators at the end of the result string
    operators = "+-*/";
    // Trailing operators and whitespace are trimmed. For example, "#10+" becomes "#10". A string
    // made only of operators becomes "". An empty string is left unchanged because the loop never
    // runs.
    mappingLength = mapping.length();

    // Move to the actual string end
    index = mappingLength;

    // Search the beginning of operators
    while (index > 0)
    {
      // Get the last character and check if it is a queried operator symbol
      index--;
      character = mapping.charAt(index);

      // Check if it is neither a queried operator symbol nor whitespace
      if (!Character.isWhitespace (character) && operators.indexOf (character) < 0)
      {
        // The beginning of operators is found - the end of the result lies behind this character
        index++;
        // index now points just past the last character to keep. If no such character was found,
        // index stays 0 and the whole string is cut.
        break;
      }
    }
    // Check if there are trailing operators to cut off
    if (index >= 0 && index < mapping.length())
    {
      // Get the substring from 0 to the operators' beginning index
      mapping = mapping.substring (0, index);
    }

    // Set the new mapping in the table
    model.setValueAt (mapping, mappingsSelection, 3);
  }

  /**
   * Build an Object array for a connection type
   *
   * @param connectionTypeName - The name of the connection type
   * @return Object[][] - The Object array for the given connection type, null if a case of error
   */
  public Object[][] getMappedAttributes(String connectionTypeName)
  {
    logger.debug("CPDController.getMappedAttributes( " + connectionTypeName + " )");
    // Get the connection type by its name
    GCSConnectionType connectionType = CTController.getConnectionTypeByName (connectionTypeName);

    // Check if the connection type could be retrieved
    if (connectionType == null || connectionTypeName.equals(""))
    {
      logger.debug("CPDController.getMappedAttributes( " + connectionTypeName + " ):  ");
      logger.debug(getPropertiesController().getMessage("ErrorCannotGetConnectionType") + " >" + connectionTypeName + "<.");
      return null;
    }

    // Result
    Object[][] result = null;

    // Get the data for the table rows
    int[] attributeIds = connectionType.getAttIds();
    String[] attributeNames = connectionType.getAttNames();
    String[] attributeComparisonOperators = connectionType.getCompCriteria();
    // Cell 3 (the mapping) is left null. addMapping then starts a new mapping, and autoMapping
    // treats the row as unmapped.
    Object[] attribute = null;

    // Construct the row array for the table model
    result = new Object[attributeIds.length][];

    // Transform each row to the data array
    for (int i = 0; i < attributeIds.length; i++)
    {
      // Create a row
      attribute = new Object[4];

      // Set the row's first cell (attribute's unique ID)
      attribute[0] = String.valueOf(attributeIds[i]);

      // Set the row's second cell (attribute's name)
      attribute[1] = attributeNames[i];

      // Set the row's third cell (attribute's comparison operator)
      attribute[2] = attributeComparisonOperators[i];

      // Add the row to the table
      result[i] = attribute;
    }

    return result;
  }

  /**
   * Get an icon and set its description
   *
   * @param name - The name of the icon
   * @return The image icon
   */
  public ImageIcon getIcon(String name)
  {
    logger.debug("CPDController.getIcon( " + name + " )");
    // Result
    String iconKey = "ICAGCSCPD" + name + ".ICON";
    // The registry key is built from the name. For example, "ShapePlug" gives
    // "ICAGCSCPDShapePlug.ICON". If the key is missing the icon is null. Otherwise its description
    // is set to the code from getIconValue.
    ImageIcon icon = getPanel().getG4MContext().getRegistry().getImageIcon(iconKey);

    // Get the icon's value
    String value = getIconValue (name);

    // Set the description to the icon
    if (icon != null)
      icon.setDescription(value);

    return icon;
  }

  /**
   * Get a shape icon which corresponds to a value
   *
   * @param value - The shape value
   * @return ImageIcon - The corresponding icon, null in error case
   */
  public static ImageIcon getShapeIconFromValue (String value)
  {
    logger.debug("CPDController.getShapeIconFromValue( " + value + " )");
    // Only "1" (plug) and "2" (socket) are recognised. Any other value, or null, gives null.
    ImageIcon result = null;

    // Check is value exists
    if (value == null)
    {
      return result;
    }

    // Check the value and return the corresponding icon
    if (value.equals("1"))
    {
      result = (ImageIcon) m_Icons.get("ShapePlug");
    }
    else if (value.equals("2"))
    {
      result = (ImageIcon) m_Icons.get("ShapeSocket");
    }
    return result;
  }

  /**
   * Get a direction icon which corresponds to a value
   *
   * @param value - The direction value
   * @return Icon - The corresponding icon, null in error case
   */
  public static ImageIcon getDirectionIconFromValue (String value)
  {
    logger.debug("CPDController.getDirectionIconFromValue( " + value + " )");
    ImageIcon result = null;

    // Check is value exists
    if (value == null)
    {
      return result;
    }

    // Check the value and return the corresponding icon
    if (value.equals("1"))
    {
      result = (ImageIcon) m_Icons.get("DirectionUp");
    }
    else if (value.equals("2"))
    {
      result = (ImageIcon) m_Icons.get("DirectionDown");
    }
    return result;
  }

  /**
   * Get the shape name which corresponds to a value [casesensitive]
   *
   * @param value - The shape value
   * @return String - The corresponding name, null in error case
   */
  public String getShapeNameFromValue (String value)
  {
    logger.debug("CPDController.getShapeNameFromValue( " + value + " )");
    String result = null;

    // Check is value exists
    if (value == null)
    {
      return result;
    }

    // Check the value and return the corresponding name
    if (value.equals("1"))
    {
      result = getPropertiesController().getName("ShapePlug");
    }
    else if (value.equals("2"))
    {
      result = getPropertiesController().getName("ShapeSocket");
    }
    return result;
  }

  /**
   * Get the direction name which corresponds to a value [casesensitive]
   *
   * @param value - The direction value
   * @return String - The corresponding name, null in error case
   */
  public String getDirectionNameFromValue (String value)
  {
    logger.debug("CPDController.getDirectionNameFromValue( " + value + " )");
    String result = null;

    // Check is value exists
    if (value == null)
    {
      return result;
    }

    // Check the value and return the corresponding name
    if (value.equals("1"))
    {
      result = getPropertiesController().getName("DirectionUpwards");
    }
    else if (value.equals("2"))
    {
      result = getPropertiesController().getName("DirectionDownwards");
    }
    return result;
  }

  /**
   * Get the value of an icon [casesensitive]
   *
   * @param iconKey - The icon's name
   * @return The icon's value, null in error case
   */
  public String getIconValue(String iconKey)
  {
    logger.debug("CPDController.getIconValue( " + iconKey + " )");
    String value = null;

    // Shapes and directions share the codes "1" and "2". These must match getShapeIconFromValue,
    // getDirectionIconFromValue and the name lookups. Unknown names give null.
    if (iconKey.equals("DirectionUp"))
      value = "1";
    else if (iconKey.equals("DirectionDown"))
      value = "2";
    else if (iconKey.equals("ShapePlug"))
      value = "1";
    else if (iconKey.equals("ShapeSocket"))
      value = "2";

    return value;
  }

  /**
   * Update all components of the connection point definition
   */
  public void updateCpsForCpd()
  {
    logger.debug("CPDController.updateCpsForCpd()");
    // Check if a connection point definition has been selected
    if (m_CurrentCPD == null)
      return;

    try
    {
      Registry registry = getPanel().getG4MContext().getRegistry();
      String message = registry.getString("icsGCSUpdateCPDConfirmSelected.NAME", "!!!Do you really want to update the selected GCS connection point definition?\nThis operation may take longer depending on the amount of data to be updated.");

      // Query the user if the components should really be updated
      int result = JOptionPane.showConfirmDialog (null, 
        message, 
        registry.getString("icsGCSUpdateConfirm.TITLE", "!!!Update Confirmation"), 
        JOptionPane.YES_NO_OPTION);
      // 0 is JOptionPane.YES_OPTION. Any other answer, or closing the dialog, skips the update.
      if (result == 0)
      {
      	m_CurrentCPD.update();
      }
    }
    catch (Exception e)
    {
      MessageBox.post(e);
      logger.error(e.getClass().getName(), e);
    }
  }

  /**
   * Update all components of all connection point definitions of the selected class
   */
  public void updateCpsForClass()
  {
    logger.debug("CPDController.updateCpsForClass()");
    ListIterator listIterator = m_CPDs.listIterator();
    GCSConnectionPointDefinition cpd = null;
    Registry registry = getPanel().getG4MContext().getRegistry();
    String message = registry.getString("icsGCSUpdateCPDConfirmAll.NAME", "!!!Do you really want to update all GCS connection point definitions of the selected class?\nThis operation may take longer depending on the amount of data to be updated.");

    // Query the user if the components should really be updated
    int result = JOptionPane.showConfirmDialog (null, 
      message, 
      registry.getString("icsGCSUpdateConfirm.TITLE", "!!!Update Confirmation"), 
      JOptionPane.YES_NO_OPTION);

    // One confirmation covers all CPDs. Update failures are reported per CPD and the loop
    // continues.
    if (result != 0)
    {
      return;
    }
    while (listIterator.hasNext())
    {
      cpd = (GCSConnectionPointDefinition) listIterator.next();
      try
      {
      	cpd.update();
      }
      catch (Exception e)
      {
        MessageBox.post(e);
        logger.error(e.getClass().getName(), e);
      }
    }
  }
  
  /**
   * Generate a connection point definition report for the selected class
   */
  public void cpdReportForClass()
  {
    logger.debug("CPDController.cpdReportForClass()");
    ICSAdminClass selectedClass = getCurrentClass();
    String classId = selectedClass.askClassId();
    String className = selectedClass.getName();
    String reportString = getPropertiesController().getName("ReportSelectedClass");
    
    reportString += ":  " + classId + " (" + className + ")\n";
    reportString += "\n";
    reportString += getPropertiesController().getName("ReportNumberOfAssociatedCPDs");
    reportString += ":  " + m_CPDs.size() + "\n";
    reportString += reportCpds();
    reportString += "\n";
    reportString += reportCpdsDetails();
    
    String reportName = getPropertiesController().getTitle("Report");
    
    // Show the report
    TextPrintDialog dialog = new TextPrintDialog (reportString, reportName);
    dialog.setVisible (true);
  }

  /**
   * Report all connection point definitions
   */
  public String reportCpds ()
  {
    logger.debug("CPDController.reportCpds()");
    StringBuffer reportString = new StringBuffer();
    ListIterator listIterator = null;
    GCSConnectionPointDefinition cpd = null;
    
    // Report the titles
    reportString.append ("\n");
    reportString.append (getPropertiesController().getName("ReportColumnIndex"));
    reportString.append ("\t");
    reportString.append (getPropertiesController().getName("ReportColumnConnectionType"));
    reportString.append ("\t");
    reportString.append (getPropertiesController().getName("ReportColumnDirection"));
    reportString.append ("\t\t");
    reportString.append (getPropertiesController().getName("ReportColumnShape"));
    reportString.append ("\t");
    reportString.append (getPropertiesController().getName("ReportColumnQuantity"));
    reportString.append ("\t");
    reportString.append (getPropertiesController().getName("ReportColumnNumberOfCPs"));
    reportString.append ("\t");
    reportString.append (getPropertiesController().getName("ReportColumnNumberOfICOs"));
    reportString.append ("\n");
    reportString.append ("\n");
    
    // Report all connection point definitions
    listIterator = m_CPDs.listIterator();
    while (listIterator.hasNext())
    {
      cpd = (GCSConnectionPointDefinition) listIterator.next();
      reportString.append (reportCpd (cpd));
    }
    
    return reportString.toString();
  }
  
  /**
   * Report all details of all connection point definitions
   */
  public String reportCpdsDetails ()
  {
    logger.debug("CPDController.reportCpdsDetails()");
    StringBuffer reportString = new StringBuffer();
    ListIterator listIterator = null;
    GCSConnectionPointDefinition cpd = null;
    
    // Report all connection point definitions
    listIterator = m_CPDs.listIterator();
    while (listIterator.hasNext())
    {
      cpd = (GCSConnectionPointDefinition) listIterator.next();
      reportString.append (reportCpdDetails (cpd));
    }
    
    return reportString.toString();
  }
  
  /**
   * Report a connection point definition
   */
  public String reportCpd (GCSConnectionPointDefinition cpd)
  {
    logger.debug("CPDController.reportCpd()");
    String reportString = "";
    
    // Builds one tab-separated row in the header order from reportCpds. If any lookup throws, the
    // row built so far is returned without a newline.
    try
    {
      reportString = reportString + cpd.getCPDIndex();
      reportString = reportString + "\t";
      reportString = reportString + getCTController().getConnectionTypeNameByUid (cpd.getCTUid());
      reportString = reportString + "\t\t";
      reportString = reportString + getDirectionNameFromValue (cpd.getDirection());
      reportString = reportString + "\t\t";
      reportString = reportString + getShapeNameFromValue (cpd.getShape());  
      reportString = reportString + "\t";
      reportString = reportString + cpd.getCPQuantity();
      reportString = reportString + "\t";
      reportString = reportString + cpd.askCPs().length;
      reportString = reportString + "\t";
      String[] icos = cpd.askICOs();
  
      // When askICOs returns null, the ICO count cell stays empty.
      if (icos != null)
      {
        reportString = reportString + icos.length;
      }
      reportString = reportString + "\n";
    }
    catch (Exception e)
    {
      MessageBox.post(e);
      logger.error(e.getClass().getName(), e);
    }
    
    return reportString;
  }

  /**
   * Report the details of a connection point definition
   */
  public String reportCpdDetails (GCSConnectionPointDefinition cpd)
  {
    logger.debug("CPDController.reportCpdDetails()");
    String reportString = "";
    
    try
    {
      String[] icos = null;
      
      reportString = reportString + "\n";
      reportString = reportString + getPropertiesController().getName("ReportCpdIndex");
      reportString = reportString + ":\t\t";
      reportString = reportString + cpd.getCPDIndex();
      reportString = reportString + "\n";
      reportString = reportString + getPropertiesController().getName("ReportConnectionTypeName");
      reportString = reportString + ":\t";
      reportString = reportString + getCTController().getConnectionTypeNameByUid (cpd.getCTUid());
      reportString = reportString + "\n";
      reportString = reportString + getPropertiesController().getName("ReportDirection");
      reportString = reportString + ":\t\t";
      reportString = reportString + getDirectionNameFromValue (cpd.getDirection());  
      reportString = reportString + "\n";
      reportString = reportString + getPropertiesController().getName("ReportShape");
      reportString = reportString + ":\t\t";
      reportString = reportString + getShapeNameFromValue (cpd.getShape());  
      reportString = reportString + "\n";
      reportString = reportString + getPropertiesController().getName("ReportCpQuantity");
      reportString = reportString + ":\t\t";
      reportString = reportString + cpd.getCPQuantity();
      reportString = reportString + "\n\n";
      
      reportString = reportString + getPropertiesController().getName("ReportUniqueId");
      reportString = reportString + ":\t\t";
      reportString = reportString + cpd.getCPDUid();
      reportString = reportString + "\n";
      reportString = reportString + getPropertiesController().getName("ReportConnectionTypeUid");
      reportString = reportString + ":\t";
      reportString = reportString + cpd.getCTUid();
      reportString = reportString + "\n\n";
      
      reportString = reportString + getPropertiesController().getName("ReportNumberOfAssociatedConnectionPoints");
      reportString = reportString + ":\t";
      reportString = reportString + cpd.askCPs().length;
      reportString = reportString + "\n";
      reportString = reportString + getPropertiesController().getName("ReportNumberOfComponentsUsingCpd");
      reportString = reportString + ":\t\t";
      icos = cpd.askICOs();
  
      if (icos != null)
      {
        reportString = reportString + icos.length;
      }
      reportString = reportString + "\n\n";
      
      reportString = reportString + getPropertiesController().getName("ReportMappings");
      reportString = reportString + ":\n";
      reportString = reportString + reportCpdMappings (cpd);
      reportString = reportString + "\n";
      reportString = reportString + getPropertiesController().getName("ReportConnectionPointsUsingCpd");
      reportString = reportString + ":\n\n";
      reportString = reportString + formatStringArray (cpd.askCPs());
      reportString = reportString + "\n";
      reportString = reportString + getPropertiesController().getName("ReportComponentsUsingCpd");
      reportString = reportString + ":\n\n";
      
      if (icos != null)
      {
        reportString = reportString + formatStringArray (icos);
      }
      reportString = reportString + "\n";
    }
    catch (Exception e)
    {
      MessageBox.post(e);
      logger.error(e.getClass().getName(), e);
    }
    
    return reportString;
  }
  
  /**
   * Report all mappings of a connection point definition
   */
  public String reportCpdMappings (GCSConnectionPointDefinition cpd)
  {
    logger.debug("CPDController.reportCpdMappings()");
    StringBuilder reportString = new StringBuilder();
    int[] attributeIds = null;
    int numberOfAttributes = 0;
    String[] attributeMappings = null;
    int numberOfMappings = 0;
    
    try
    {
      attributeIds = cpd.getAttributeIds();
      attributeMappings = cpd.getAttributeMappings();
      
      numberOfAttributes = attributeIds.length;
      numberOfMappings = attributeMappings.length;
      
      reportString.append ("\n");
      reportString.append (getPropertiesController().getName("ReportNumberOfAttributes"));
      reportString.append (":\t");
      reportString.append (numberOfAttributes);
      reportString.append ("\n");
      reportString.append (getPropertiesController().getName("ReportNumberOfMappings"));
      reportString.append (":\t");
      reportString.append (numberOfMappings);
      reportString.append ("\n\n");
      
      // When the counts differ, only the counts and an error line are reported, because the two
      // arrays cannot be paired by position.
      if (numberOfMappings != numberOfAttributes)
      {
        reportString.append (getPropertiesController().getMessage("ErrorAttributesAndMappingsMismatch"));
        reportString.append ("\n");
        return reportString.toString();
      }
      reportString.append (getPropertiesController().getName("ReportAttributeId"));
      reportString.append ("\t");
      reportString.append (getPropertiesController().getName("ReportMappingString"));
      reportString.append ("\n");
      
      for (int i = 0; i < numberOfMappings; i++)
      {
        reportString.append (attributeIds[i]);
        reportString.append ("\t");
        reportString.append (attributeMappings[i]);
        reportString.append ("\n");
      }
    }
    catch (Exception e)
    {
      MessageBox.post(e);
      logger.error(e.getClass().getName(), e);
    }
    
    return reportString.toString();
  }
  
  /**
   * Format a string array. Every string is seperated by a new line to improve readability.
   * @param stringArray - The string array to format
   * @return A string representation of the given string array
   */
  public String formatStringArray (String[] stringArray)
  {
    logger.debug("CPDController.formatStringArray");
    StringBuffer buffer = new StringBuffer();
    
    // One entry per line, each followed by a newline. An empty array gives "".
    for (String uid: stringArray)
    {
      buffer.append (uid);
      buffer.append ("\n");
    }
    
    return buffer.toString();
  }
}
