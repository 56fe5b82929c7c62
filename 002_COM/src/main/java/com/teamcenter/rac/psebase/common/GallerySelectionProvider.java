/*
 * Keeps the snapshots picked in a gallery, along with a base document UID, in one shared instance
 * that answers VVIGenerator's snapshot attachment queries. Callers append snapshots, remove them
 * one at a time, and read them back as an array.
 */
package com.teamcenter.rac.psebase.common;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.interop.VVIGenerator;
import com.teamcenter.rac.kernel.TCComponent;

import java.util.Vector;

public class GallerySelectionProvider implements VVIGenerator.I_SnapshotAttachmentService
{
  private static GallerySelectionProvider instance = null;

  private Vector<InterfaceAIFComponent> snapshotsForInterop = null;

  private String baseDocUid = null;

  private GallerySelectionProvider()
  {
    snapshotsForInterop = new Vector<InterfaceAIFComponent>();
  }

  /**
   * Creates the instance on the first call; later calls return that same object.
   */
  public static GallerySelectionProvider getInstance()
  {
    if (instance == null)
    {
      instance = new GallerySelectionProvider();
      return instance;
    }

    return instance;
  }

  public void setBaseDocUid(String baseDocUid)
  {
    this.baseDocUid = baseDocUid;
  }

  /**
   * Appends to what is already stored without clearing it, so repeated calls accumulate, including
   * duplicates.
   */
  public void setSelectedSnapshots(InterfaceAIFComponent[] snapshotUids)
  {
    for (int i = 0; i < snapshotUids.length; i++)
    {
      snapshotsForInterop.add(snapshotUids[i]);
    }
  }

  public void clearSnapshotGallerySelection(InterfaceAIFComponent cmp)
  {
    if (snapshotsForInterop.size() > 0)
    {
      snapshotsForInterop.removeElement(cmp);
    }

  }

  public String getBaseDocUID()
  {
    return baseDocUid;
  }

  /**
   * Returns null, not an empty array, when nothing is stored; otherwise it returns a new array in
   * insertion order.
   */
  public InterfaceAIFComponent[] getSelectedSnapshotInGallery()
  {
    InterfaceAIFComponent[] returnSnapshots = null;
    if (snapshotsForInterop.size() > 0)
    {
      returnSnapshots = new InterfaceAIFComponent[snapshotsForInterop.size()];
      returnSnapshots = snapshotsForInterop.toArray(returnSnapshots);
      return returnSnapshots;
    }

    return null;
  }

  /**
   * Returns the given item unchanged.
   */
  public TCComponent getBaseDoc(TCComponent item)
  {
    return(item);
  }

  public void addSnapshotBaseDocPair(InterfaceAIFComponent snapshotuid, TCComponent item)
  {

  }

}
