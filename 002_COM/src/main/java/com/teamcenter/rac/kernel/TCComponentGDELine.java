/*
 * BOM line for a GDE object rather than an item. Item-based operations are refused by logging and
 * doing nothing or returning null, an empty array or false; replace is the exception and throws.
 * The line's object is read from the bl_line_object property, and getGDE, getUnderlyingComponent,
 * getWebURL and getPersistentTarget all build on it. Only another GDE line may be added beneath
 * it, through the inherited add. Replacing the GDE is done by the BOM line type, after which the
 * window is told of the change.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.Registry;

import org.apache.log4j.Logger;

public class TCComponentGDELine extends TCComponentBOMLine
{
  private static final Logger logger = Logger.getLogger(TCComponentGDELine.class);

  /**
   * Returns null rather than throwing, so callers must check the result.
   */
  public TCComponentBOMLine add(TCComponentItem item, TCComponentItemRevision revision, TCComponent view, boolean asSubstitute) throws TCException
  {
    logger.info("Adding a new Item line under a GDELine is not allowed");
    return null;
  }

  public TCComponentBOMLine add(TCComponentItem item, TCComponentItemRevision revision, TCComponent view, boolean asSubstitute, String occType) throws TCException
  {
    logger.info("Adding a new Item line under a GDELine is not allowed");
    return null;
  }

  /**
   * Only GDE lines go through the normal add. Any other BOM line is refused, as an item line.
   */
  public TCComponentBOMLine add(TCComponentBOMLine line, boolean asSubstitute)
    throws TCException
  {
    if (!(line instanceof TCComponentGDELine))
    {
      logger.info("Adding a new Item line under a GDELine is not allowed");
      return null;
    }
    return super.add(line, asSubstitute);
  }

  public void addPredecessor(TCComponentBOMLine line) throws TCException
  {
    logger.info("This functionality is not supported for a GDELine");
  }

  public void removePredecessor(TCComponentBOMLine line) throws TCException
  {
    logger.info("This functionality is not supported for a GDELine");
  }

  public void replace(TCComponentItem item, TCComponentItemRevision revision, TCComponent view) throws TCException
  {
    String message = "This functionality is not supported for a GDELine";
    logger.warn(message);
    // Unlike the other refused operations, this one throws a TCException that handleException
    // builds from the message.
    throw TCComponent.handleException(message);
  }

  public void replaceGDE(TCComponentGDE gde) throws TCException
  {
    // The replacement is carried out by the BOM line type; the change event on the window lets
    // views refresh.
    TCComponentBOMLineType lineType = (TCComponentBOMLineType)getTypeComponent();
    lineType.replaceGDE(this, gde);
    window().fireComponentChangeEvent();
  }

  public void pack() throws TCException
  {
    logger.warn("This functionality is not supported for a GDELine");
  }

  public void unpack() throws TCException
  {
    logger.warn("This functionality is not supported for a GDELine");
  }

  public TCComponentBOMLine[] listSubstitutes() throws TCException
  {
    logger.debug("This functionality is not supported for a GDELine");
    // Returns an empty array, never null, so callers can loop over the result without a check.
    return new TCComponentBOMLine[0];
  }

  public TCComponentItem getItem() throws TCException
  {
    logger.debug("This functionality is not supported for a GDELine");
    return null;
  }

  public TCComponentItemRevision getItemRevision() throws TCException
  {
    logger.debug("This functionality is not supported for a GDELine");
    return null;
  }

  public TCComponentBOMLine getPackMaster() throws TCException
  {
    logger.debug("This functionality is not supported for a GDELine");
    return null;
  }

  public boolean hasSubstitutes()
  {
    logger.debug("This functionality is not supported for a GDELine");
    return false;
  }

  public boolean isVariant()
  {
    logger.debug("This functionality is not supported for a GDELine");
    return false;
  }

  public TCComponentGDE getGDE()
    throws TCException
  {
    // The cast assumes that bl_line_object holds a TCComponentGDE.
    return (TCComponentGDE)getReferenceProperty("bl_line_object");
  }

  public TCComponent getUnderlyingComponent() throws TCException
  {
    return getGDE();
  }

  public String getWebURL()
    throws Exception
  {
    return getSession().createComponentURL(getGDE());
  }

  public boolean isGDELine()
  {
    return true;
  }

  public InterfaceAIFComponent getPersistentTarget(InterfaceAIFComponent component) throws TCException
  {
    // The argument is ignored. A line with nothing under bl_line_object throws with a localized
    // message taken from the registry.
    TCComponent lineObject = getRelatedComponent("bl_line_object");
    if (lineObject == null)
    {
      throw new TCException(Registry.getRegistry(TCComponent.class).getString("noGDEError.MESSAGE"));
    }

    return lineObject;
  }
}
