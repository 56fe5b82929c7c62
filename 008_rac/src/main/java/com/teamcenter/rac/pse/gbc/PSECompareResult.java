/*
 * Builds the result of comparing the two structures shown in a PSE application's two BOM panels.
 * The constructor runs compareBOMWindows. That method reads each panel's root BOM line and window.
 * It picks a mode from whether both roots have children. It then fills listParts, either with the
 * two roots themselves or with the parts that AssyToAssyCompare derives from the dynamic BOM
 * changes between the windows. Any failure posts a message and clears compareOK, which callers
 * must check through isCompareOK before reading the getters.
 */
package com.teamcenter.rac.pse.gbc;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentEngineeringChangeType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.AbstractPSEApplicationPanel;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.util.List;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class PSECompareResult implements GBCResultInterface
{
  private static final Logger logger = Logger.getLogger(PSECompareResult.class);
  private JPanel appPanel;
  private TCSession session;
  /**
   * Both flags start true, so the mode is 0 until the roots are read. Each flag then becomes
   * whether that side's root has children.
   */
  private final boolean[] hasAssembly = {true, true };

  private final TCComponentBOMLine[] bomLines = new TCComponentBOMLine[2];
  private final TCComponentBOMWindow[] bomWindows = new TCComponentBOMWindow[2];
  private InterfaceStructurePanel[] bomPanels = null;
  
  private GBCViewableComponent[] listParts = null;
  private Registry registry = null;
  
  private TCComponentBOMViewRevision[] bvrs = null;
  private boolean compareOK = true;
  private AbstractBOMLineViewerApplication theApp;
  
  public PSECompareResult(AbstractBOMLineViewerApplication application)
  {
    appPanel = application.getApplicationPanel();
    session = application.getSession();
    registry = Registry.getRegistry(this);
    theApp = application;
    
    bvrs = new TCComponentBOMViewRevision[2];
    
    try
    {
      // A TCException is logged here and clears compareOK.
      compareBOMWindows();
    }
    catch (TCException e)
    {
      compareOK = false;
      logger.error(e.getClass().getName(), e);
    }
  }
  
  private void compareBOMWindows()
    throws TCException
  {

    if (theApp instanceof AbstractPSEApplication)
    {
      // Only a PSE application supplies BOM panels. Any other viewer gets an empty array. Both
      // mode branches below reject that array, because with no roots read both flags stay true and
      // the mode is 0.
      bomPanels = ((AbstractPSEApplicationPanel)appPanel).getAllBOMPanels();
    }
    else
    {
      bomPanels = new InterfaceStructurePanel[0];
    }
    
    // Roots and windows are read only when there are exactly two panels. Index 0 is the left side
    // and index 1 is the right side.
    if (bomPanels.length == 2)
    {
      Object root = bomPanels[0].getStructureTable().getRoot();
      if ((root instanceof TCComponentBOMLine))
      {
        bomLines[0] = ((TCComponentBOMLine)root);
        hasAssembly[0] = bomLines[0].hasChildren();
        if (Debug.isOn("gbc"))
        {
          Debug.println("BOM Line left: " + bomLines[0].toString());
        }
      }
      root = bomPanels[1].getStructureTable().getRoot();
      if ((root instanceof TCComponentBOMLine))
      {
        bomLines[1] = ((TCComponentBOMLine)root);
        hasAssembly[1] = bomLines[1].hasChildren();
        if (Debug.isOn("gbc"))
        {
          Debug.println("BOM Line right: " + bomLines[1].toString());
        }
      }
      
      // A root that is not a BOM line leaves its slot empty. The compare then stops here, before
      // any window is fetched.
      if ((bomLines[0] == null) || (bomLines[1] == null))
      {
        MessageBox.post(registry.getString("noStructureLoaded"), registry.getString("error.TITLE"), 1);
        
        compareOK = false;
        return;
      }
      bomWindows[0] = bomPanels[0].getStructureWindow();
      bomWindows[1] = bomPanels[1].getStructureWindow();
    }
    // Worked example: if the left root has children and the right root does not, the flags are
    // {true, false} and the mode is 1.
    int compareMode = getCompareMode();
    if (compareMode == 1)
    {
      if (bomPanels.length != 2)
      {
        MessageBox.post(registry.getString("compareNeedsTwoWindows"), registry.getString("error.TITLE"), 1);
        

        compareOK = false;
        return;
      }
      
      // Mode 1 compares no children. The two roots are wrapped as they are, the left with flag 1
      // and the right with flag 0.
      GBCViewableComponent leftComponent = new GBCViewableComponent(new BOMLineNode(bomLines[0]), 1);
      
      GBCViewableComponent rightComponent = new GBCViewableComponent(new BOMLineNode(bomLines[1]), 0);
      
      listParts = new GBCViewableComponent[2];
      listParts[0] = leftComponent;
      listParts[1] = rightComponent;
    }
    else if (compareMode == 0)
    {
      if (bomPanels.length != 2)
      {
        MessageBox.post(registry.getString("compareNeedsTwoWindows"), registry.getString("error.TITLE"), 1);
        

        compareOK = false;
        return;
      }
      
      // A missing window ends the compare without a message and without changing compareOK.
      if ((bomWindows[0] == null) || (bomWindows[1] == null)) {
        return;
      }
      bvrs[0] = bomWindows[0].askBvr();
      bvrs[1] = bomWindows[1].askBvr();
      
      try
      {
        bomLines[0].unpack();
        bomLines[1].unpack();
        
        TCComponentEngineeringChangeType changeType = (TCComponentEngineeringChangeType)session.getTypeComponent("EngineeringChange");
        // The right window is passed before the left one. AssyToAssyCompare likewise takes the
        // right panel first, so both calls keep the same sides.
        List bomChanges = changeType.getDynamicBomChanges(bomWindows[1], bomWindows[0]);
        
        AssyToAssyCompare assyCompare = new AssyToAssyCompare(bomChanges, bomPanels[1], bomPanels[0], session);
        listParts = assyCompare.getListParts();
      }
      catch (TCException e)
      {
        MessageBox.post(registry.getString("compareError"), registry.getString("error.TITLE"), 1);
        

        compareOK = false;
        logger.error(e.getClass().getName(), e);
        
        return;
      }
    }
  }
  
  @Override
  public void reload()
    throws Exception
  {
    // Reruns the whole compare against the panels' current roots. Unlike the constructor, this
    // lets a TCException reach the caller.
    compareBOMWindows();
  }
  
  @Override
  public int getCompareMode()
  {
    if (hasAssembly[0] && hasAssembly[1]) {
      return 0;
    }
    return 1;
  }
  
  @Override
  public TCComponentItemRevision[] getCompareObjects()
  {
    // If either revision lookup throws, the method returns null rather than a half-filled array.
    TCComponentItemRevision[] compareObjects = (TCComponentItemRevision[])null;
    try
    {
      compareObjects = new TCComponentItemRevision[2];
      compareObjects[0] = bomLines[0].getItemRevision();
      compareObjects[1] = bomLines[1].getItemRevision();
    }
    catch (TCException e)
    {
      compareObjects = null;
    }
    return compareObjects;
  }
  
  @Override
  public TCComponentBOMLine[] getBOMLines()
  {
    // Returns the field array itself, so a caller that writes into it changes this result.
    return bomLines;
  }
  
  @Override
  public GBCViewableComponent[] getListParts()
  {
    // Still null if the compare stopped before either mode branch filled it.
    return listParts;
  }
  
  @Override
  public TCComponentBOMViewRevision[] getBVRs()
  {
    return bvrs;
  }
  
  @Override
  public boolean isCompareOK()
  {
    return compareOK;
  }
}
