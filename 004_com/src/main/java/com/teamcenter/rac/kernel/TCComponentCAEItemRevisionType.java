/*
 * Reads and edits the relations of a CAE item revision through the ICCTCAEItemRevision stub
 * returned by getStub. In the four readers, the stub fills holder objects and the method copies
 * their contents onto the caller's lists and StringBuilder, so results come back through arguments
 * rather than return values. The three write methods pass their arguments straight to the stub.
 * Stub failures and runtime errors while copying are turned into a TCException by
 * TCComponent.handleException and rethrown.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTCAEItemRevision;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.longValueSeq_tHolder;
import com.teamcenter.soaictstubs.stringSeq_tHolder;

import java.util.ArrayList;

public class TCComponentCAEItemRevisionType extends TCComponentItemRevisionType
{
  /**
   * Appends the decimal count to countOut and one uid and one type per related object to the two
   * lists. Entries go after anything the lists already hold, so a caller who wants only this
   * result must pass empty lists.
   */
  public void getSecondaryRelations(String revisionUid, String relationName, String typeName, StringBuilder countOut, ArrayList<String> uids, ArrayList<String> types)
    throws TCException
  {
    // The cast runs before the try, so a failure here is not routed through handleException.
    ICCTCAEItemRevision stub = (ICCTCAEItemRevision)getStub();

    try
    {
      IntHolder countHolder = new IntHolder();
      stringSeq_tHolder uidHolder = new stringSeq_tHolder();
      stringSeq_tHolder typeHolder = new stringSeq_tHolder();
      stub.getSecondaryRelations(revisionUid, relationName, typeName, countHolder, uidHolder, typeHolder);

      // A negative count leaves every output untouched. A count of zero appends "0" and adds no
      // entries. The holder arrays need at least count elements; otherwise the index error is
      // converted by the catch below.
      if (countHolder.value >= 0) {
        countOut.append(countHolder.value);

        // Capacity is reserved up front and trimmed afterwards, so each backing array fits its
        // final size without any change to the contents.
        uids.ensureCapacity(countHolder.value);
        types.ensureCapacity(countHolder.value);

        for (int i = 0; i < countHolder.value; i++) {
          uids.add(uidHolder.value[i]);
          types.add(typeHolder.value[i]);
        }

        uids.trimToSize();
        types.trimToSize();
      }
    } catch (Exception exception) {
      TCException tcException = TCComponent.handleException(exception);
      throw tcException;
    }
  }

  /**
   * Same steps as getSecondaryRelations, but the stub is asked for primary relations.
   */
  public void getPrimaryRelations(String revisionUid, String relationName, String typeName, StringBuilder countOut, ArrayList<String> uids, ArrayList<String> types)
    throws TCException
  {
    ICCTCAEItemRevision stub = (ICCTCAEItemRevision)getStub();

    try
    {
      IntHolder countHolder = new IntHolder();
      stringSeq_tHolder uidHolder = new stringSeq_tHolder();
      stringSeq_tHolder typeHolder = new stringSeq_tHolder();
      stub.getPrimaryRelations(revisionUid, relationName, typeName, countHolder, uidHolder, typeHolder);

      if (countHolder.value >= 0) {
        countOut.append(countHolder.value);

        uids.ensureCapacity(countHolder.value);
        types.ensureCapacity(countHolder.value);

        for (int i = 0; i < countHolder.value; i++) {
          uids.add(uidHolder.value[i]);
          types.add(typeHolder.value[i]);
        }

        uids.trimToSize();
        types.trimToSize();
      }
    } catch (Exception exception) {
      TCException tcException = TCComponent.handleException(exception);
      throw tcException;
    }
  }

  /**
   * Fetches the secondary relations of every name in one call and flattens them into three
   * parallel lists, one entry per related object.
   */
  public void getAllSecondaryRevisionRelations(String revisionUid, String typeName, ArrayList<String> relationNames, ArrayList<String> uids, ArrayList<String> types)
    throws TCException
  {
    ICCTCAEItemRevision stub = (ICCTCAEItemRevision)getStub();
    try
    {
      longValueSeq_tHolder countsHolder = new longValueSeq_tHolder();
      stringSeq_tHolder uidHolder = new stringSeq_tHolder();

      stringSeq_tHolder typeHolder = new stringSeq_tHolder();
      stringSeq_tHolder relationHolder = new stringSeq_tHolder();

      stub.getAllSecondaryRevisionRelations(revisionUid, typeName, relationHolder, countsHolder, uidHolder, typeHolder);
      try
      {
        // counts is indexed by relation name, so it needs at least as many entries as
        // relationHolder.value.
        int[] counts = countsHolder.value;

        // Each relation name is repeated once per related object
        int total = 0;
        // For names [A, B] and counts [2, 1], relationNames gains A, A, B and total becomes 3. The
        // first three uids and types are then copied, so index i of all three lists describes the
        // same object.
        for (int j = 0; j < relationHolder.value.length; j++) {
          total += counts[j];
          relationNames.ensureCapacity(total);
          for (int k = 0; k < counts[j]; k++) {
            relationNames.add(relationHolder.value[j]);
          }

        }

        uids.ensureCapacity(total);
        types.ensureCapacity(total);

        // The flat uid and type sequences are read only up to total; any elements past the sum of
        // counts are ignored.
        for (int j = 0; j < total; j++) {
          uids.add(uidHolder.value[j]);
          types.add(typeHolder.value[j]);
        }

        uids.trimToSize();
        types.trimToSize();
        relationNames.trimToSize();
      } catch (Exception innerException) {
        TCException innerTcException = TCComponent.handleException(innerException);
        throw innerTcException;
      }
    }
    catch (Exception outerException) {
      // Also receives the TCException rethrown by the inner catch, which passes through
      // handleException a second time.
      TCException outerTcException = TCComponent.handleException(outerException);
      throw outerTcException;
    }
  }

  /**
   * Primary-relation counterpart of getAllSecondaryRevisionRelations, with the same count
   * expansion and list alignment.
   */
  public void getAllPrimaryRevisionRelations(String revisionUid, String typeName, ArrayList<String> relationNames, ArrayList<String> uids, ArrayList<String> types)
    throws TCException
  {
    ICCTCAEItemRevision stub = (ICCTCAEItemRevision)getStub();

    try
    {
      longValueSeq_tHolder countsHolder = new longValueSeq_tHolder();
      stringSeq_tHolder uidHolder = new stringSeq_tHolder();

      stringSeq_tHolder typeHolder = new stringSeq_tHolder();
      stringSeq_tHolder relationHolder = new stringSeq_tHolder();

      stub.getAllPrimaryRevisionRelations(revisionUid, typeName, relationHolder, countsHolder, uidHolder, typeHolder);
      try
      {
        int[] counts = countsHolder.value;

        // Each relation name is repeated once per related object
        int total = 0;
        for (int j = 0; j < relationHolder.value.length; j++) {
          total += counts[j];
          relationNames.ensureCapacity(total);
          for (int k = 0; k < counts[j]; k++) {
            relationNames.add(relationHolder.value[j]);
          }
        }
        uids.ensureCapacity(total);
        types.ensureCapacity(total);

        for (int j = 0; j < total; j++) {
          uids.add(uidHolder.value[j]);
          types.add(typeHolder.value[j]);
        }

        uids.trimToSize();
        types.trimToSize();
        relationNames.trimToSize();
      } catch (Exception innerException) {
        TCException innerTcException = TCComponent.handleException(innerException);
        throw innerTcException;
      }
    }
    catch (Exception outerException) {
      TCException outerTcException = TCComponent.handleException(outerException);
      throw outerTcException;
    }
  }

  /**
   * The arrays go to the stub unchanged; no lengths or counts are checked on this side.
   */
  public void setRelations(String revisionUid, String typeName, String[] relationNames, int[] counts, String[] uids, String[] types)
    throws TCException
  {
    try {
      ICCTCAEItemRevision stub = (ICCTCAEItemRevision)getStub();
      stub.setRelations(revisionUid, typeName, relationNames, counts, uids, types);
    }
    catch (Exception exception) {
      TCException tcException = TCComponent.handleException(exception);
      throw tcException;
    }
  }

  /**
   * Sends only the revision uid, relation name and type name, naming no single other object,
   * unlike deleteRelation.
   */
  public void deleteRelations(String revisionUid, String relationName, String typeName)
    throws TCException
  {
    try {
      ICCTCAEItemRevision stub = (ICCTCAEItemRevision)getStub();
      stub.deleteRelations(revisionUid, relationName, typeName);
    }
    catch (Exception exception) {
      TCException tcException = TCComponent.handleException(exception);
      throw tcException;
    }
  }

  /**
   * Identifies one relation additionally by the other object's uid and type.
   */
  public void deleteRelation(String revisionUid, String relationName, String typeName, String otherUid, String otherType)
    throws TCException
  {
    try
    {
      ICCTCAEItemRevision stub = (ICCTCAEItemRevision)getStub();
      stub.deleteRelation(revisionUid, relationName, typeName, otherUid, otherType);
    }
    catch (Exception exception) {
      TCException tcException = TCComponent.handleException(exception);
      throw tcException;
    }
  }
}
