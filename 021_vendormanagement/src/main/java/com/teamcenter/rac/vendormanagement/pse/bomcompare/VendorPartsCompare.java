/*
 * Compares the vendor parts linked to the item revisions of two BOM lines through VMRepresents
 * relations and reports the differences as indented text lines. One GRM expansion call fetches
 * both sides' related objects together with each relation's preferred_status. Parts found only on
 * the right, parts found only on the left, and shared parts whose status differs each produce one
 * line, with "()" marking the absent side. The indentation is computed once in the constructor
 * from the path length.
 */
package com.teamcenter.rac.vendormanagement.pse.bomcompare;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.dialogs.VPCompare;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter;
import com.teamcenter.services.rac.core._2007_09.DataManagement.ExpandGRMRelationsPref2;
import com.teamcenter.services.rac.core._2007_09.DataManagement.ExpandGRMRelationsResponse2;

import java.util.ArrayList;
import java.util.List;

public class VendorPartsCompare implements VPCompare
{
    /**
     * Both components are cast to BOM lines in vpCompare.
     */
    private TCComponent compLeft = null;
    private TCComponent compRight = null;
    private TCSession theSession;
    /**
     * Leading spaces prefixed to every output line.
     */
    private String formatterStr = null;
    private static final int offsetCount = 5;

    
    /**
     * pathLength only sets the indentation depth of the report lines.
     */
    public VendorPartsCompare(TCComponent left, TCComponent right, int pathLength, TCSession session)
    {
        this.compLeft = left;
        this.compRight = right;
        theSession = session;
        formatterStr = formatStr(pathLength);
    }
    
    
    @Override
    public List<String> vpCompare()
    {
        // The list is returned even when an exception cuts the comparison short, holding whatever
        // lines were added before the failure.
        List<String>  outputList = new ArrayList<String>();
        outputList.clear(); 
        
        try
        {
            // If either component is not a BOM line, the cast throws into the catch and an empty
            // list comes back.
            TCComponentBOMLine left = (TCComponentBOMLine)this.compLeft;
            TCComponentBOMLine right = (TCComponentBOMLine)this.compRight;
            
            TCComponentItemRevision leftRev = left.getItemRevision();
            TCComponentItemRevision rightRev = right.getItemRevision();

            List<TCComponent> comList_left = null;    
            List<TCComponent> comList_right = null;  
            
            String[] leftRelStatus = null;
            String[] rightRelStatus = null;

            DataManagementService dmService = DataManagementService.getService(theSession);
            ExpandGRMRelationsPref2 grmPref = new ExpandGRMRelationsPref2(); 

            // Only VMRepresents relations are expanded; returnRelations is set so that the
            // relation objects come back, since they carry preferred_status.
            RelationAndTypesFilter filter = new RelationAndTypesFilter();
            filter.relationTypeName = "VMRepresents";
            grmPref.expItemRev    = false;
            grmPref.returnRelations = true;
            grmPref.info            = new RelationAndTypesFilter[1];
            grmPref.info[0]         = filter;
            // The code reads output[0] as the left side and output[1] as the right, matching the
            // order of this array.
            TCComponent[] primaryObjects = new TCComponent[2];
            primaryObjects[0] = leftRev;
            primaryObjects[1] = rightRev;
            
            TCComponent[] secondaryObjects = null;
            
            ExpandGRMRelationsResponse2 result = dmService.expandGRMRelationsForPrimary(primaryObjects, 
                                                                                     grmPref);
            if(result != null)
            {
                // Only the first relationshipData entry is read, because the filter names a single
                // relation type.
                int tempCount = result.output[0].relationshipData[0].relationshipObjects.length;
                comList_left = new ArrayList<TCComponent>(tempCount);
                secondaryObjects = new TCComponent[tempCount];
                leftRelStatus = new String[tempCount];
                for (int i = 0; i < tempCount; ++i)
                {
                    // The other-side objects are the parts being compared, and leftRelStatus[i]
                    // holds the status for comList_left entry i, so both arrays share indices.
                    comList_left.add(result.output[0].relationshipData[0].relationshipObjects[i].otherSideObject);
                    secondaryObjects[i] = result.output[0].relationshipData[0].relationshipObjects[i].relation;
                    leftRelStatus[i] = secondaryObjects[i].getProperty("preferred_status");
                }
                tempCount = result.output[1].relationshipData[0].relationshipObjects.length;
                comList_right = new ArrayList<TCComponent>(tempCount);
                // secondaryObjects is reused for the right side; the left relations are no longer
                // needed once their statuses are copied out.
                secondaryObjects = new TCComponent[tempCount];
                rightRelStatus = new String[tempCount];
                for (int i = 0; i < tempCount; ++i)
                {
                    comList_right.add(result.output[1].relationshipData[0].relationshipObjects[i].otherSideObject);
                    secondaryObjects[i] = result.output[1].relationshipData[0].relationshipObjects[i].relation;
                    rightRelStatus[i] = secondaryObjects[i].getProperty("preferred_status");
                }
            }
            TCComponent subLeft = null;
            TCComponent subRight = null;
            String statusLeft = null;
            String statusRight = null;
            
            // First pass: parts present only on the right. Matching uses List.indexOf, so it
            // depends on TCComponent equality. With pathLength 2 the prefix is 7 spaces, and a
            // right-only part X gives "       () -> X".
            if(comList_right != null)
            {
                for (TCComponent compRightChild : comList_right)
                {
                    if(comList_left != null)
                    {
                        int index_left = comList_left.indexOf(compRightChild);
                        if (index_left < 0)
                        {
                            outputList.add(formatterStr + "() -> " + compRightChild.getProperty("item_id"));
                        }
                    }
                }
            }
            if(comList_left != null)
            {
            	// j follows the position in comList_left so that leftRelStatus[j] pairs with
            	// compLeftChild, while index_right selects the matching right status.
            	int j = 0;
                for(TCComponent compLeftChild: comList_left)
                {
                    int index_right = -1;
                    if(comList_right != null)
                    {
                        index_right = comList_right.indexOf(compLeftChild);    
                    }
                    
                    if(index_right < 0)
                    {
                        outputList.add(formatterStr + compLeftChild.getProperty("item_id") + " -> ()");
                    }
                    else
                    {
                        statusLeft = leftRelStatus[j];
                        statusRight = rightRelStatus[index_right];
                        // Status cases: empty to a value, a value to empty, equal (no line),
                        // otherwise both values. For example, left "A" and right "B" give "id: A
                        // -> B".
                        if(statusLeft.equals("") && (!statusRight.equals("")))
                        {
                            outputList.add(formatterStr + compLeftChild.getProperty("item_id") + ": () -> " + statusRight);
                        }
                        else if((!statusLeft.equals("")) && (statusRight.equals("")))
                        {
                            outputList.add(formatterStr + compLeftChild.getProperty("item_id") + ": " + statusLeft + " -> ()");
                        }
                        else if(statusLeft.equals(statusRight))
                        {
                            ;
                        }
                        else
                        {
                            outputList.add(formatterStr + compLeftChild.getProperty("item_id") + ": " + statusLeft + " -> " + statusRight);
                        }
                    }
                    ++j;
                }
                return outputList;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return outputList;
    }

    
    
    /**
     * Builds iLevel + 5 spaces; iLevel 3 gives 8 spaces, and any iLevel of -5 or less gives an
     * empty string.
     */
    private String formatStr(int iLevel)
    {
        StringBuilder strBuff = new StringBuilder(); 
        for (int i = 0; i < (iLevel+5); ++i)
        {   
            strBuff.append(" ");  
        }
        return strBuff.toString();
    }
}
