/*
 * Wraps the ICCTEffectivity stub to create effectivities under a release status and to read or
 * change their range, end item and protection. Every operation identifies the release status by
 * UID alongside the effectivity. Every exception in the try blocks, including a failed cast of the
 * returned component, becomes a TCException through TCComponent.handleException. The three create
 * methods differ only in the stub call and its text argument, and each sets the owning status on
 * the new effectivity before returning it. No method here caches results or fires component
 * events.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCTEffectivity;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentEffectivityType
  extends TCComponentType
{
  /**
   * Narrows the inherited stub to the effectivity interface; the cast assumes the superclass holds
   * an ICCTEffectivity.
   */
  protected ICCTEffectivity getStub()
  {
    return (ICCTEffectivity)super.getStub();
  }
  
  /**
   * The item is optional here and a null item is sent as a null UID. The status must be non-null.
   */
  public TCComponentEffectivity create(TCComponentReleaseStatus status, TCComponentItem item)
    throws TCException
  {
    try
    {
      StringHolder uidHolder = new StringHolder();
      StringHolder typeHolder = new StringHolder();
      String itemUid = item == null ? null : item.getUid();
      getStub().create(status.getUid(), itemUid, uidHolder, typeHolder);
      TCComponentEffectivity effectivity = (TCComponentEffectivity)getTCComponent(uidHolder, typeHolder);
      effectivity.setOwningStatus(status);
      return effectivity;
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
  }
  
  /**
   * Unlike create, the item's UID is read directly, so the item must be non-null. The date text
   * goes to the server unparsed.
   */
  public TCComponentEffectivity createFromDates(TCComponentReleaseStatus status, TCComponentItem item, String dateText)
    throws TCException
  {
    try
    {
      StringHolder uidHolder = new StringHolder();
      StringHolder typeHolder = new StringHolder();
      getStub().createFromDateText(status.getUid(), item.getUid(), dateText, uidHolder, typeHolder);
      TCComponentEffectivity effectivity = (TCComponentEffectivity)getTCComponent(uidHolder, typeHolder);
      effectivity.setOwningStatus(status);
      return effectivity;
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
  }
  
  /**
   * Same as createFromDates, but the unit text goes to the unit-based stub call.
   */
  public TCComponentEffectivity createFromUnits(TCComponentReleaseStatus status, TCComponentItem item, String unitText)
    throws TCException
  {
    try
    {
      StringHolder uidHolder = new StringHolder();
      StringHolder typeHolder = new StringHolder();
      getStub().createFromUnitText(status.getUid(), item.getUid(), unitText, uidHolder, typeHolder);
      TCComponentEffectivity effectivity = (TCComponentEffectivity)getTCComponent(uidHolder, typeHolder);
      effectivity.setOwningStatus(status);
      return effectivity;
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
  }
  
  /**
   * Detaches one effectivity from the status on the server; no local object is updated here.
   */
  public void removeFromReleaseStatus(TCComponentReleaseStatus status, TCComponentEffectivity effectivity)
    throws TCException
  {
    try
    {
      getStub().removeFromReleaseStatus(status.getUid(), effectivity.getUid());
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
  }
  
  /**
   * Removes every effectivity from the status in a single server call.
   */
  public void clearAllFromReleaseStatus(TCComponentReleaseStatus status)
    throws TCException
  {
    try
    {
      getStub().clearAllFromReleaseStatus(status.getUid());
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
  }
  
  /**
   * Returns the integer the stub writes to the holder, unchanged.
   */
  public int askRangeType(TCComponentReleaseStatus status, TCComponentEffectivity effectivity)
    throws TCException
  {
    try
    {
      IntHolder rangeTypeHolder = new IntHolder();
      getStub().askRangeType(status.getUid(), effectivity.getUid(), rangeTypeHolder);
      return rangeTypeHolder.value;
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
  }
  
  /**
   * The range text is passed through as given; the server interprets it.
   */
  public void setDateRange(TCComponentReleaseStatus status, TCComponentEffectivity effectivity, String range)
    throws TCException
  {
    try
    {
      getStub().setDateRange(status.getUid(), effectivity.getUid(), range);
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
  }
  
  /**
   * Same as setDateRange, but for a unit range.
   */
  public void setUnitRange(TCComponentReleaseStatus status, TCComponentEffectivity effectivity, String range)
    throws TCException
  {
    try
    {
      getStub().setUnitRange(status.getUid(), effectivity.getUid(), range);
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
  }
  
  /**
   * askRange, askUnitRange and askDateRange are separate stub queries that each return the
   * holder's string as is.
   */
  public String askRange(TCComponentReleaseStatus status, TCComponentEffectivity effectivity)
    throws TCException
  {
    try
    {
      StringHolder rangeHolder = new StringHolder();
      getStub().askRange(status.getUid(), effectivity.getUid(), rangeHolder);
      return rangeHolder.value;
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
  }
  
  public String askUnitRange(TCComponentReleaseStatus status, TCComponentEffectivity effectivity)
    throws TCException
  {
    try
    {
      StringHolder rangeHolder = new StringHolder();
      getStub().askUnitRange(status.getUid(), effectivity.getUid(), rangeHolder);
      return rangeHolder.value;
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
  }
  
  public String askDateRange(TCComponentReleaseStatus status, TCComponentEffectivity effectivity)
    throws TCException
  {
    try
    {
      StringHolder rangeHolder = new StringHolder();
      getStub().askDateRange(status.getUid(), effectivity.getUid(), rangeHolder);
      return rangeHolder.value;
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
  }
  
  /**
   * All three arguments must be non-null because their UIDs are read directly.
   */
  public void setEndItem(TCComponentReleaseStatus status, TCComponentEffectivity effectivity, TCComponentItem item)
    throws TCException
  {
    try
    {
      getStub().setEndItem(status.getUid(), effectivity.getUid(), item.getUid());
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
  }
  
  /**
   * The cast sits inside the try, so a result that is not an item surfaces as a TCException.
   */
  public TCComponentItem askEndItem(TCComponentReleaseStatus status, TCComponentEffectivity effectivity)
    throws TCException
  {
    try
    {
      StringHolder uidHolder = new StringHolder();
      StringHolder typeHolder = new StringHolder();
      getStub().askEndItem(status.getUid(), effectivity.getUid(), uidHolder, typeHolder);
      return (TCComponentItem)getTCComponent(uidHolder, typeHolder);
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
  }
  
  public void setProtection(TCComponentReleaseStatus status, TCComponentEffectivity effectivity, boolean protect)
    throws TCException
  {
    try
    {
      getStub().setProtection(status.getUid(), effectivity.getUid(), protect);
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
  }
  
  /**
   * Returns the flag the stub writes to the holder; setProtection sets the same flag.
   */
  public boolean isProtected(TCComponentReleaseStatus status, TCComponentEffectivity effectivity)
    throws TCException
  {
    try
    {
      BooleanHolder protectedHolder = new BooleanHolder();
      getStub().isProtected(status.getUid(), effectivity.getUid(), protectedHolder);
      return protectedHolder.value;
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
  }
}
