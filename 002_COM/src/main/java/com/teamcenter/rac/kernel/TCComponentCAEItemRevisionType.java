/*
 * Runs relation queries and updates on CAE item revisions through the type's stub. The two
 * single-level queries append a server count to a caller's StringBuilder and fill two caller lists
 * in step from parallel sequences. The two all-revision queries expand a list of names by a count
 * per name, so that the three output lists end up with one row per relation. The remaining methods
 * pass their arguments straight to the stub. Every method adds to the builders and lists it is
 * given without clearing them, and every failure is rethrown through TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTCAEItemRevision;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.longValueSeq_tHolder;
import com.teamcenter.soaictstubs.stringSeq_tHolder;

import java.util.ArrayList;

public class TCComponentCAEItemRevisionType extends TCComponentItemRevisionType
{

    public TCComponentCAEItemRevisionType()
    {
    }

    /**
     * Appends the count as decimal text to stringbuilder, and adds the i-th entries of the two
     * returned sequences to arraylist and arraylist1. For example, a count of 2 with sequences [a,
     * b] and [c, d] appends "2" to the builder, adds a and b to the first list, and adds c and d
     * to the second. A negative count leaves all three outputs untouched.
     */
    public void getSecondaryRelations(String sPType, String sRTyp, String sFlg, StringBuilder stringbuilder, ArrayList<String> arraylist, ArrayList<String> arraylist1) throws TCException
    {
        ICCTCAEItemRevision icctcaeitemrevision = (ICCTCAEItemRevision)getStub();
        try
        {
            IntHolder intholder = new IntHolder();
            stringSeq_tHolder stringseq_tholder = new stringSeq_tHolder();
            stringSeq_tHolder stringseq_tholder1 = new stringSeq_tHolder();
            icctcaeitemrevision.getSecondaryRelations(sPType, sRTyp, sFlg, intholder, stringseq_tholder, stringseq_tholder1);
            if(intholder.value >= 0)
            {
                stringbuilder.append(intholder.value);
                // Capacity is raised before the loop and trimmed after it. The loop reads the
                // sequences up to the count, so a sequence shorter than the count raises an index
                // error, which is rethrown through handleException.
                arraylist.ensureCapacity(intholder.value);
                arraylist1.ensureCapacity(intholder.value);
                for(int i = 0; i < intholder.value; i++)
                {
                    arraylist.add(stringseq_tholder.value[i]);
                    arraylist1.add(stringseq_tholder1.value[i]);
                }

                arraylist.trimToSize();
                arraylist1.trimToSize();
            }
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Follows the same contract as getSecondaryRelations but uses the stub's primary relation
     * query: the count goes to the builder, paired entries go to the two lists, and a negative
     * count changes nothing.
     */
    public void getPrimaryRelations(String sPType, String sRTyp, String sFlg, StringBuilder stringbuilder, ArrayList<String> arraylist, ArrayList<String> arraylist1) throws TCException
    {
        ICCTCAEItemRevision icctcaeitemrevision = (ICCTCAEItemRevision)getStub();
        try
        {
            IntHolder intholder = new IntHolder();
            stringSeq_tHolder stringseq_tholder = new stringSeq_tHolder();
            stringSeq_tHolder stringseq_tholder1 = new stringSeq_tHolder();
            icctcaeitemrevision.getPrimaryRelations(sPType, sRTyp, sFlg, intholder, stringseq_tholder, stringseq_tholder1);
            if(intholder.value >= 0)
            {
                stringbuilder.append(intholder.value);
                arraylist.ensureCapacity(intholder.value);
                arraylist1.ensureCapacity(intholder.value);
                for(int i = 0; i < intholder.value; i++)
                {
                    arraylist.add(stringseq_tholder.value[i]);
                    arraylist1.add(stringseq_tholder1.value[i]);
                }

                arraylist.trimToSize();
                arraylist1.trimToSize();
            }
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Fills three parallel lists. The stub returns a name sequence, one count per name and two
     * flat sequences. Each name is added to arraylist as many times as its count, and the first
     * total-count entries of the two flat sequences are added to arraylist1 and arraylist2.
     */
    public void getAllSecondaryRevisionRelations(String sItmSeq, String sFlag, ArrayList<String> arraylist, ArrayList<String> arraylist1, ArrayList<String> arraylist2) throws TCException
    {
        ICCTCAEItemRevision icctcaeitemrevision = (ICCTCAEItemRevision)getStub();
        try
        {
            longValueSeq_tHolder longvalueseq_tholder = new longValueSeq_tHolder();
            stringSeq_tHolder stringseq_tholder = new stringSeq_tHolder();
            stringSeq_tHolder stringseq_tholder1 = new stringSeq_tHolder();
            stringSeq_tHolder stringseq_tholder2 = new stringSeq_tHolder();
            icctcaeitemrevision.getAllSecondaryRevisionRelations(sItmSeq, sFlag, stringseq_tholder2, longvalueseq_tholder, stringseq_tholder, stringseq_tholder1);
            try
            {
                int ai[] = longvalueseq_tholder.value;
                int j = 0;
                // For example, names [A, B] with counts [2, 1] give arraylist the entries A, A, B
                // and a running total j of 3, so three entries are then copied from each flat
                // sequence.
                for(int i = 0; i < stringseq_tholder2.value.length; i++)
                {
                    // The running total j is the number of rows, and capacity grows with it before
                    // each name's copies are added.
                    j += ai[i];
                    arraylist.ensureCapacity(j);
                    for(int l = 0; l < ai[i]; l++)
                        arraylist.add(stringseq_tholder2.value[i]);

                }

                arraylist1.ensureCapacity(j);
                arraylist2.ensureCapacity(j);
                // Each flat sequence must hold at least j entries, and the count array must have
                // at least as many entries as there are names; otherwise an index error is
                // rethrown through handleException.
                for(int k = 0; k < j; k++)
                {
                    arraylist1.add(stringseq_tholder.value[k]);
                    arraylist2.add(stringseq_tholder1.value[k]);
                }

                arraylist1.trimToSize();
                arraylist2.trimToSize();
                arraylist.trimToSize();
            }
            catch(Exception exception)
            {
                throw TCComponent.handleException(exception);
            }
        }
        catch(Exception exception1)
        {
            throw TCComponent.handleException(exception1);
        }
    }

    /**
     * Performs the same expansion as getAllSecondaryRevisionRelations, using the stub's primary
     * query with the two given strings.
     */
    public void getAllPrimaryRevisionRelations(String sPType, String sRTyp, ArrayList<String> arraylist, ArrayList<String> arraylist1, ArrayList<String> arraylist2) throws TCException
    {
        ICCTCAEItemRevision icctcaeitemrevision = (ICCTCAEItemRevision)getStub();
        try
        {
            longValueSeq_tHolder longvalueseq_tholder = new longValueSeq_tHolder();
            stringSeq_tHolder stringseq_tholder = new stringSeq_tHolder();
            stringSeq_tHolder stringseq_tholder1 = new stringSeq_tHolder();
            stringSeq_tHolder stringseq_tholder2 = new stringSeq_tHolder();
            icctcaeitemrevision.getAllPrimaryRevisionRelations(sPType, sRTyp, stringseq_tholder2, longvalueseq_tholder, stringseq_tholder, stringseq_tholder1);
            try
            {
                int ai[] = longvalueseq_tholder.value;
                int j = 0;
                for(int i = 0; i < stringseq_tholder2.value.length; i++)
                {
                    j += ai[i];
                    arraylist.ensureCapacity(j);
                    for(int l = 0; l < ai[i]; l++)
                        arraylist.add(stringseq_tholder2.value[i]);

                }

                arraylist1.ensureCapacity(j);
                arraylist2.ensureCapacity(j);
                for(int k = 0; k < j; k++)
                {
                    arraylist1.add(stringseq_tholder.value[k]);
                    arraylist2.add(stringseq_tholder1.value[k]);
                }

                arraylist1.trimToSize();
                arraylist2.trimToSize();
                arraylist.trimToSize();
            }
            catch(Exception exception)
            {
                throw TCComponent.handleException(exception);
            }
        }
        catch(Exception exception1)
        {
            throw TCComponent.handleException(exception1);
        }
    }

    /**
     * Passes both strings and all four arrays to the stub as given, without checking their lengths
     * here.
     */
    public void setRelations(String sClientID, String sSrcSec, String as[], int ai[], String as1[], String as2[]) throws TCException
    {
        ICCTCAEItemRevision icctcaeitemrevision = (ICCTCAEItemRevision)getStub();
        try
        {
            icctcaeitemrevision.setRelations(sClientID, sSrcSec, as, ai, as1, as2);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Both delete methods forward their strings to the stub unchanged; deleteRelation adds two
     * further identifiers.
     */
    public void deleteRelations(String sPType, String sRTyp, String sLn) throws TCException
    {
        ICCTCAEItemRevision icctcaeitemrevision = (ICCTCAEItemRevision)getStub();
        try
        {
            icctcaeitemrevision.deleteRelations(sPType, sRTyp, sLn);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    public void deleteRelation(String sPType, String sRTyp, String sLn, String sFirstId, String sSecId) throws TCException
    {
        ICCTCAEItemRevision icctcaeitemrevision = (ICCTCAEItemRevision)getStub();
        try
        {
            icctcaeitemrevision.deleteRelation(sPType, sRTyp, sLn, sFirstId, sSecId);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }
}
