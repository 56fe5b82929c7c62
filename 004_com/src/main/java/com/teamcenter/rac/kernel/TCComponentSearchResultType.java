/*
 * Creates search results on the server through the ICCTSearchResult stub and reads their contents
 * back as client components. Both create methods follow one pattern. They check that paired name
 * and value arrays are both present or both absent and of equal length, and replace absent inputs
 * with one-entry arrays holding an empty string. They then build the clip arrays, call the stub,
 * resolve the two holders it fills into a TCComponentSearchResult and fire a create event. The ask
 * methods send an existing result's uid to the stub and turn the uid sequences it returns into
 * BOMLine or Appearance components, rethrowing any failure through TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.kernel.ics.ICSApplicationHelper;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.soaictstubs.ICCTSearchResult;
import com.teamcenter.soaictstubs.ICSProperty_s;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeqValue_u;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

public class TCComponentSearchResultType extends TCComponentType
{
    /**
     * Creates a search result whose clipping uses the fixed defaults unless booleanValues supplies
     * six bounds, and always sends clipLines as false. Every array and component argument may be
     * null. A null component sends a null uid, and a null array is replaced before the stub call.
     */
    public TCComponentSearchResult create(TCComponent tccomponent, TCComponentRevisionRule tccomponentrevisionrule, TCComponentBOMWindow tccomponentbomwindow, String mappedAttrNames[], String mappedAttrValues[], String saveQueryNames[], 
            ICSProperty properties[], TCComponentQuery tccomponentquery, String searchCriteriaKeys[], String searchCriteriaValues[], TCComponentBOMLine bomlines[], double scoreLimit, 
            double booleanValues[])
        throws TCException
    {
        TCComponentSearchResult tccomponentsearchresult = null;
        // Both holders are filled by the stub and read together by getTCComponent after the call
        // succeeds.
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        ICCTSearchResult icctsearchresult = (ICCTSearchResult)getStub();
        try
        {
            // Names and values must come together, so a null on only one side is rejected before
            // any defaulting. The exception is raised inside the try, so it passes through the
            // catch below and handleException again before reaching the caller.
            if((mappedAttrNames != null) != (mappedAttrValues != null))
                throw TCComponent.handleException("Invalid parameters for the mapped attribute search");
            // Example: two names with one value fail here, while two of each pass.
            if(mappedAttrNames != null && mappedAttrNames.length != mappedAttrValues.length)
                throw TCComponent.handleException("Mapped attribute names and values arrays should have the same length");
            // With no mapped attributes both arrays become a single empty string, so after this
            // block the stub never receives null for them.
            if(mappedAttrNames == null)
            {
                mappedAttrNames = new String[1];
                mappedAttrNames[0] = "";
                mappedAttrValues = new String[1];
                mappedAttrValues[0] = "";
            }
            if(saveQueryNames == null)
            {
                saveQueryNames = new String[1];
                saveQueryNames[0] = "";
            }
            // With no properties, one ICSProperty built from 0 and an empty string is sent, and
            // the whole array is then converted to the stub's ICSProperty_s form.
            if(properties == null)
            {
                properties = new ICSProperty[1];
                properties[0] = new ICSProperty(0, "");
            }
            ICSProperty_s icsProperties[] = ICSApplicationHelper.ICSProperties2ICCSProperties(properties);
            // Same pairing and length rule as the mapped attributes, applied to the saved query
            // criteria.
            if((searchCriteriaKeys != null) != (searchCriteriaValues != null))
                throw TCComponent.handleException("Invalid parameters for the saved query search");
            if(searchCriteriaKeys != null && searchCriteriaKeys.length != searchCriteriaValues.length)
                throw TCComponent.handleException("Entries and values arrays should have the same length");
            if(searchCriteriaKeys == null)
            {
                searchCriteriaKeys = new String[1];
                searchCriteriaKeys[0] = "";
                searchCriteriaValues = new String[1];
                searchCriteriaValues[0] = "";
            }
            // The union starts in its default state and receives a uid sequence only when BOM
            // lines are given, so null bomlines sends the default form.
            uidSeqValue_u uidseqvalue_u = new uidSeqValue_u();
            uidseqvalue_u.__default();
            if(bomlines != null)
                uidseqvalue_u.seqValue(componentToUids(bomlines));
            // Stays 0 unless exactly six boolean bounds are supplied below.
            int zoneType = 0;
            // Default clip transform
            int transformSize = 18;
            double clipTransform[] = new double[transformSize];
            // Sets -1 at indexes 0, 7 and 14 and 1 at indexes 3, 10 and 17; every other entry of
            // the eighteen stays 0.
            clipTransform[0] = -1D;
            clipTransform[3] = 1.0D;
            clipTransform[7] = -1D;
            clipTransform[10] = 1.0D;
            clipTransform[14] = -1D;
            clipTransform[17] = 1.0D;
            int paramSize = 6;
            // Left all zero unless booleanValues has exactly six entries; any other length, or
            // null, is ignored without error.
            double clipParam[] = new double[paramSize];
            if(booleanValues != null && booleanValues.length == 6)
            {
                // Entries at odd indexes are negated, so {1,2,3,4,5,6} becomes {1,-2,3,-4,5,-6},
                // and zoneType switches from 0 to 3.
                zoneType = 3;
                clipParam[0] = booleanValues[0];
                clipParam[1] = -booleanValues[1];
                clipParam[2] = booleanValues[2];
                clipParam[3] = -booleanValues[3];
                clipParam[4] = booleanValues[4];
                clipParam[5] = -booleanValues[5];
            }
            // clipLines is fixed to false in this variant; the two holders receive the created
            // result.
            icctsearchresult.create(tccomponent == null ? null : tccomponent.getUid(), tccomponentrevisionrule == null ? null : tccomponentrevisionrule.getUid(), tccomponentbomwindow == null ? null : tccomponentbomwindow.getUid(), mappedAttrNames, mappedAttrValues, saveQueryNames, icsProperties, tccomponentquery == null ? null : tccomponentquery.getUid(), searchCriteriaKeys, searchCriteriaValues, uidseqvalue_u, scoreLimit, false, zoneType, clipTransform, clipParam, stringholder, stringholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // Runs only after a successful stub call, and the cast expects the holders to name a
        // search result. The create event lets listeners react to the new component.
        tccomponentsearchresult = (TCComponentSearchResult)getTCComponent(stringholder, stringholder1);
        tccomponentsearchresult.fireComponentCreateEvent();
        return tccomponentsearchresult;
    }

    /**
     * Variant of create in which the caller may supply the clip arrays, zone type and clipLines
     * flag. Validation and defaulting of all other inputs match create.
     */
    public TCComponentSearchResult createWithZoneInformation(TCComponent searchObject, TCComponentRevisionRule rule, TCComponentBOMWindow window, String[] mappedAttrNames, String[] mappedAttrValues, String[] saveQueryNames, ICSProperty[] properties, TCComponentQuery searchQuery, String[] searchCriteriaKeys, String[] searchCriteriaValues, TCComponentBOMLine[] bomlines, double scoreLimit, double[] booleanValues, double[] tcTransformation, double[] transformMatrix, int zoneType, boolean clipLines)
        throws TCException
    {
        TCComponentSearchResult searchresult = null;
        StringHolder SearchResultUidHolder = new StringHolder();
        StringHolder SearchResultTypeHolder = new StringHolder();
        ICCTSearchResult stub = (ICCTSearchResult)getStub();
        try
        {
            if((mappedAttrNames != null) != (mappedAttrValues != null))
                throw TCComponent.handleException("Invalid parameters for the mapped attribute search");
            if(mappedAttrNames != null && mappedAttrNames.length != mappedAttrValues.length)
                throw TCComponent.handleException("Mapped attribute names and values arrays should have the same length");
            if(mappedAttrNames == null)
            {
                mappedAttrNames = new String[1];
                mappedAttrNames[0] = "";
                mappedAttrValues = new String[1];
                mappedAttrValues[0] = "";
            }
            if(saveQueryNames == null)
            {
                saveQueryNames = new String[1];
                saveQueryNames[0] = "";
            }
            if(properties == null)
            {
                properties = new ICSProperty[1];
                properties[0] = new ICSProperty(0, "");
            }
            ICSProperty_s icsProperties[] = ICSApplicationHelper.ICSProperties2ICCSProperties(properties);
            if((searchCriteriaKeys != null) != (searchCriteriaValues != null))
                throw TCComponent.handleException("Invalid parameters for the saved query search");
            if(searchCriteriaKeys != null && searchCriteriaKeys.length != searchCriteriaValues.length)
                throw TCComponent.handleException("Entries and values arrays should have the same length");
            if(searchCriteriaKeys == null)
            {
                searchCriteriaKeys = new String[1];
                searchCriteriaKeys[0] = "";
                searchCriteriaValues = new String[1];
                searchCriteriaValues[0] = "";
            }
            uidSeqValue_u aboms = new uidSeqValue_u();
            aboms.__default();
            if(bomlines != null)
                aboms.seqValue(componentToUids(bomlines));
            // A null or empty tcTransformation falls back to the same eighteen-entry default as
            // create. Otherwise the caller's array is sent unchanged, with no length check.
            double clipTransform[] = tcTransformation;
            if(tcTransformation == null || tcTransformation.length <= 0)
            {
                // Default clip transform
                clipTransform = new double[18];
                clipTransform[0] = -1D;
                clipTransform[3] = 1.0D;
                clipTransform[7] = -1D;
                clipTransform[10] = 1.0D;
                clipTransform[14] = -1D;
                clipTransform[17] = 1.0D;
            }
            // Clip parameters are built from booleanValues only when transformMatrix is null or
            // empty. A supplied transformMatrix is sent as is, and zoneType keeps the caller's
            // value.
            double clipParam[] = transformMatrix;
            if(transformMatrix == null || transformMatrix.length <= 0)
            {
                clipParam = new double[6];
                if(booleanValues != null && booleanValues.length == 6)
                {
                    // Overrides the zoneType argument: zoneType 1 with an empty transformMatrix
                    // and six booleanValues sends 3.
                    zoneType = 3;
                    clipParam[0] = booleanValues[0];
                    clipParam[1] = -booleanValues[1];
                    clipParam[2] = booleanValues[2];
                    clipParam[3] = -booleanValues[3];
                    clipParam[4] = booleanValues[4];
                    clipParam[5] = -booleanValues[5];
                }
            }
            // Unlike create, clipLines is passed through from the caller.
            stub.create(searchObject == null ? null : searchObject.getUid(), rule == null ? null : rule.getUid(), window == null ? null : window.getUid(), mappedAttrNames, mappedAttrValues, saveQueryNames, icsProperties, searchQuery == null ? null : searchQuery.getUid(), searchCriteriaKeys, searchCriteriaValues, aboms, scoreLimit, clipLines, zoneType, clipTransform, clipParam, SearchResultUidHolder, SearchResultTypeHolder);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        searchresult = (TCComponentSearchResult)getTCComponent(SearchResultUidHolder, SearchResultTypeHolder);
        searchresult.fireComponentCreateEvent();
        return searchresult;
    }

    /**
     * Returns the integer the stub writes into the holder for this result's uid. A null result
     * fails on getUid inside the try and is wrapped by handleException.
     */
    public int askBOMLineNumber(TCComponentSearchResult tccomponentsearchresult)
        throws TCException
    {
        try
        {
            IntHolder intholder = new IntHolder();
            ICCTSearchResult icctsearchresult = (ICCTSearchResult)getStub();
            icctsearchresult.askBOMLineNumber(tccomponentsearchresult.getUid(), intholder);
            return ((IntHolder) (intholder)).value;
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Sends count with the result's uid to the stub and resolves each returned uid as a BOMLine.
     * The array has one entry per returned uid, and is empty when the stub returns none.
     */
    public TCComponentBOMLine[] askNextBOMLines(TCComponentSearchResult tccomponentsearchresult, int count)
        throws TCException
    {
        try
        {
            uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
            ICCTSearchResult icctsearchresult = (ICCTSearchResult)getStub();
            icctsearchresult.askNextBOMLines(tccomponentsearchresult.getUid(), count, uidseq_tholder);
            // Looked up once per call and reused for every uid in the loop below.
            String typeUid = getSession().getTypeComponent("BOMLine").getUid();
            int length = uidseq_tholder.value.length;
            TCComponentBOMLine bomlines[] = new TCComponentBOMLine[length];
            for(int index = 0; index < length; index++)
                bomlines[index] = (TCComponentBOMLine)getComponentManager().getTCComponentGivenUid(uidseq_tholder.value[index], typeUid);

            return bomlines;
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Same resolution pattern as askNextBOMLines, but with no count and the Appearance type uid,
     * so it returns components for whatever uids the stub reports.
     */
    public TCComponentAppearance[] askAllAppearances(TCComponentSearchResult searchresult)
        throws TCException
    {
        try
        {
            uidSeq_tHolder uidseqholder = new uidSeq_tHolder();
            ICCTSearchResult icctsearchresult = (ICCTSearchResult)getStub();
            icctsearchresult.askAllAppearances(searchresult.getUid(), uidseqholder);
            String typeUid = getSession().getTypeComponent("Appearance").getUid();
            int length = uidseqholder.value.length;
            TCComponentAppearance[] componentappearances = new TCComponentAppearance[length];
            for(int index = 0; index < length; index++)
                componentappearances[index] = (TCComponentAppearance)getComponentManager().getTCComponentGivenUid(uidseqholder.value[index], typeUid);

            return componentappearances;
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Like askAllAppearances, but the returned uids are resolved with the BOMLine type uid.
     */
    public TCComponentBOMLine[] askAllBOMLines(TCComponentSearchResult searchresult)
        throws TCException
    {
        try
        {
            uidSeq_tHolder uidseqholder = new uidSeq_tHolder();
            ICCTSearchResult icctsearchresult = (ICCTSearchResult)getStub();
            icctsearchresult.askAllBOMLines(searchresult.getUid(), uidseqholder);
            String typeUid = getSession().getTypeComponent("BOMLine").getUid();
            int length = uidseqholder.value.length;
            TCComponentBOMLine[] componentbomlines = new TCComponentBOMLine[length];
            for(int index = 0; index < length; index++)
                componentbomlines[index] = (TCComponentBOMLine)getComponentManager().getTCComponentGivenUid(uidseqholder.value[index], typeUid);

            return componentbomlines;
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }
}
