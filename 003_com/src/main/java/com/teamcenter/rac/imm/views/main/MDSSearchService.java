/*
 * Builds a newline-separated, semicolon-delimited material search request from the search panel's
 * sections and custom attribute widgets. It sends that request to the server user service
 * MDS_invoke_material_search and shows the filtered result in the search results view.
 * collectSearchDataFromSearchPanel resets and refills the class's static criteria fields, then
 * buildSearchString serializes them in a fixed order. invokeMaterialSearchService makes the call,
 * filters the hits on the client by check directive and excluded substance, optionally maps
 * revisions to items or latest revisions, and updates the view through Display.asyncExec. Because
 * the criteria are static and shared, collection must run before the invocation that relies on it,
 * and formTitleText from that collection becomes the results header.
 */
package com.teamcenter.rac.imm.views.main;

import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.helper.MultipleSelectionCombo;
import com.teamcenter.rac.imm.kernel.MDSTCComponentComperator;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MaterialRevision;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.imm.views.search.IMMSearchColorSection;
import com.teamcenter.rac.imm.views.search.IMMSearchMat1SubstanceSection;
import com.teamcenter.rac.imm.views.search.MDSSearchCatalogSection;
import com.teamcenter.rac.imm.views.search.MDSSearchClassSection;
import com.teamcenter.rac.imm.views.search.MDSSearchDoubleParaSection;
import com.teamcenter.rac.imm.views.search.MDSSearchSection;
import com.teamcenter.rac.imm.views.search.MDSSearchStringParaSection;
import com.teamcenter.rac.imm.views.search.MDSSearchTestClassSection;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCUserService;
import com.teamcenter.rac.util.MessageBox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;

/**
 * Only the session is per instance; every criteria field below is static, so all instances and
 * threads share one set of search criteria.
 */
public class MDSSearchService
{
    /**
     * Line prefixes of the request; each ends in a semicolon except the PARA and SUBS prefixes,
     * which first get a section index appended, e.g. "MATERIAL_PARA0;".
     */
    static String materialCatalogHeaderString          = "MATERIAL_CATALOG;";
    static String materialCheckDirectiveHeaderString   = "MATERIAL_CHECK;";
    static String materialClassHeaderString            = "MATERIAL_CLASS;";
    static String materialNameHeaderString             = "MATERIAL_NAME;";
    static String materialDescriptionHeaderString      = "MATERIAL_DESCRIPTION;";
    static String materialDesignationHeaderString      = "MATERIAL_DESIGNATION;";
    static String materialReleasestatusHeaderString    = "MATERIAL_RELEASESTATUS;";
    static String materialCustomAttrHeaderString       = "MATERIAL_CUSTOM_ATTR;";
    static String materialParamHeaderString            = "MATERIAL_PARA";

    static String materialSubstanceHeaderString        = "MATERIAL_SUBS";
    /**
     * Color lines carry two fixed fields before the UID, giving
     * "MATERIAL_COLOR;tag;mds4_ColorProp;<uid>".
     */
    static String materialColorHeaderString            = "MATERIAL_COLOR;tag;mds4_ColorProp;";
    /**
     * Set to the object_name of the last catalog found during collection and used as the results
     * header; collectSearchDataFromSearchPanel does not reset it, so a search without a catalog
     * keeps the previous title.
     */
    static String formTitleText                        = "";
    TCSession                                          m_session                    = null;

    /**
     * Fully formatted parameter lines, header and index included; duplicates are skipped when
     * added.
     */
    static Vector<String>                              matParams                    = new Vector<String>();

    static Vector<String>                              matSubs                      = new Vector<String>();
    /**
     * De-duplicated class internal names and component UIDs gathered from the sections, each
     * written as one request line.
     */
    static Vector<String>                              classPaths                   = new Vector<String>();
    static Vector<String>                              catalogsPuids                = new Vector<String>();
    static Vector<String>                              colorsPuids                  = new Vector<String>();
    static Vector<String>                              testChechDirectivesUids      = new Vector<String>();

     /**
      * Custom attribute criteria stored as "type;name;value"; public, unlike the other criteria
      * fields.
      */
     public static Vector<String>                      customAttrList               = new Vector<String>();
    
    static String matName          = "";
    static String matDesc          = "";
    static String matRevStatus     = "";

    /**
     * The session is used only by invokeMaterialSearchService to reach the user service.
     */
    public MDSSearchService(TCSession session)
    {
        this.m_session = session;
    }

    /**
     * Clears all static criteria, refills them from the arguments, the registered search sections
     * and the custom attribute widgets, and returns the serialized request; the result is empty
     * when nothing was entered.
     */
    public static String collectSearchDataFromSearchPanel(String gen_name, String gen_desc, String gen_design, String gen_status, HashMap<String, String> mapStatuses)
    {
        // Resetting is needed because the fields are static and would otherwise carry the previous
        // search's criteria into this one.
        matName = "";
        matDesc = "";
        matRevStatus = "";

        classPaths.clear();
        catalogsPuids.clear();
        colorsPuids.clear();
        testChechDirectivesUids.clear();
        matParams.clear();
        matSubs.clear();

        customAttrList.clear();

        matName = gen_name;
        matDesc = gen_desc;

        // check whether the material status is selected , if yes, pick up
        // the translated status value, otherwise use the raw status string.
        if (!gen_status.equals(""))
        {
            // A comma-separated status list is translated entry by entry. With map A->x and B->y,
            // "A,B" gives "x,y"; if B is not in the map, the result is the raw "A,B"; if only A is
            // unmapped, it gives "A,B,y".
            String[] statuses = null;
            if (gen_status.contains(","))
            {
                statuses = gen_status.split(",");
            }
            else
            {
                statuses = new String[1];
                statuses[0] = gen_status;
            }
            for (int i = 0; i < statuses.length; i++)
            {
                if (mapStatuses != null && mapStatuses.containsKey(statuses[i]))
                {
                    // The separator is added before every mapped entry after the first, based on
                    // position in the input.
                    if (i > 0)
                    {
                        matRevStatus += (",");
                    }
                    matRevStatus += mapStatuses.get(statuses[i]);
                }
                else
                {
                    // Replaces everything accumulated so far with the whole raw input; later
                    // mapped entries are still appended after it.
                    matRevStatus = gen_status;
                }
            }
        }

        // Sections are read from each section class's static list in this order, so double
        // parameter sections get the lowest parameter indices and string parameter sections
        // continue the numbering.
        Vector<MDSSearchSection> all_sections = new Vector<MDSSearchSection>();
        all_sections.addAll(MDSSearchDoubleParaSection.sections);
        all_sections.addAll(MDSSearchStringParaSection.sections);
        all_sections.addAll(IMMSearchMat1SubstanceSection.sections);
        all_sections.addAll(MDSSearchClassSection.sections);
        all_sections.addAll(MDSSearchCatalogSection.sections);
        all_sections.addAll(MDSSearchTestClassSection.sections);
        all_sections.addAll(IMMSearchColorSection.sections);
        // The counters advance for every parameter or substance section even if its input is
        // rejected, so the indices in the request can have gaps.
        int paramCount = 0;
        int subsCount = 0;

        for (int i = 0; i < all_sections.size(); i++)
        {
            MDSSearchSection matSearchSection = all_sections.get(i);
            // Separate ifs rather than else-if, so each section is tested against every type.
            if (matSearchSection instanceof MDSSearchDoubleParaSection)
            {
                String[] formatedInput = ((MDSSearchDoubleParaSection) matSearchSection).getValuesForSearchService();
                setMaterialParameter(paramCount++, formatedInput);
            }
			if (matSearchSection instanceof MDSSearchStringParaSection)
			{
				String[] formatedInput = ((MDSSearchStringParaSection) matSearchSection).getValuesForSearchService();
				setMaterialParameter(paramCount++, formatedInput);
			}
			if(matSearchSection instanceof IMMSearchMat1SubstanceSection)
			{
				String[] formatedInput = ((IMMSearchMat1SubstanceSection) matSearchSection).getValuesForSearchService();
				setMat1Substance(subsCount++, formatedInput);
			}
            if (matSearchSection instanceof MDSSearchClassSection)
            {
                // One-element arrays let the anonymous Runnable write its result back; syncExec
                // blocks until the UI thread has run it, so classPath[0] is filled before it is
                // checked below.
                final String[] classPath = new String[1];
                classPath[0] = "";
                final MDSSearchSection[] matSearchSectionTemp = new MDSSearchSection[1];
                matSearchSectionTemp[0] = matSearchSection;

                // the class name is read from the section on the UI thread
                Display.getDefault().syncExec(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        classPath[0] = ((MDSSearchClassSection) matSearchSectionTemp[0]).getInternalName();
                    }
                });
                if (!classPaths.contains(classPath[0]))
                {
                    classPaths.add(classPath[0]);
                }
            }
            if (matSearchSection instanceof MDSSearchCatalogSection)
            {
                // Only a section with a selected catalog contributes; a failed name read is
                // printed and the title keeps its earlier value.
                TCComponent catalog = ((MDSSearchCatalogSection) matSearchSection).getCatalogComponent();
                if (catalog != null)
                {
                    String catalogUid = catalog.getUid();
                    try
                    {
                        formTitleText = catalog.getStringProperty("object_name");
                    }
                    catch (TCException e)
                    {

                        e.printStackTrace();
                    }
                    if (!catalogsPuids.contains(catalogUid))
                    {
                        catalogsPuids.add(catalogUid);
                    }
                }
            }
            if (matSearchSection instanceof MDSSearchTestClassSection)
            {
                // Sections without a selected test class add nothing; the UID is added once even
                // if several sections pick the same directive.
                TCComponent testClassComponent = ((MDSSearchTestClassSection) matSearchSection).getTestClassComponent();
                if (testClassComponent != null)
                {
                    String testCheckDirectiveUid = testClassComponent.getUid();
                    if (!(testChechDirectivesUids.contains(testCheckDirectiveUid)))
                    	testChechDirectivesUids.add(testCheckDirectiveUid);
                }
            }
            if (matSearchSection instanceof IMMSearchColorSection)
            {
                // Same rule as for test classes: colors that are not selected are ignored and
                // repeated UIDs are added once.
                TCComponent colorComponent = ((IMMSearchColorSection) matSearchSection).getColorComponent();
                if (colorComponent != null)
                {
                    String colorUid = colorComponent.getUid();
                    if (!(colorsPuids.contains(colorUid)))
                    	colorsPuids.add(colorUid);
                }
            }
		}

        // Widgets are keyed by the attribute's real name, and the tooltip carries the attribute
        // type; Text supplies its typed text, while the other widgets supply a string stored in
        // their data.
        if (!MDSSearchParameterArea.listOfCustomUiSearchObjects.isEmpty())
        {
            customAttrList.clear();
            Set<String> keys = MDSSearchParameterArea.listOfCustomUiSearchObjects.keySet();
            for (String realAttName : keys)
            {
                Object uiObj = MDSSearchParameterArea.listOfCustomUiSearchObjects.get(realAttName);
                String attrTyp = "";
                String attrSearchValue = "";
                if (uiObj instanceof Text)
                {
                    Text textObj = (Text) uiObj;
                    attrTyp = textObj.getToolTipText();
                    attrSearchValue = textObj.getText();

                }
                else if (uiObj instanceof Combo)
                {
                    Combo comboObj = (Combo) uiObj;
                    attrTyp = comboObj.getToolTipText();
                    attrSearchValue = (String) comboObj.getData();
                }
                else if (uiObj instanceof Button)
                {
                    Button dateButtonObj = (Button) uiObj;
                    attrTyp = dateButtonObj.getToolTipText();
                    attrSearchValue = (String) dateButtonObj.getData();
                }
                else if (uiObj instanceof MultipleSelectionCombo)
                {
                    MultipleSelectionCombo comboObj = (MultipleSelectionCombo) uiObj;
                    attrTyp = comboObj.getToolTipText();
                    attrSearchValue = (String) comboObj.getData();
                }

                // Only non-empty values are kept, with name and value trimmed; tooltip "String",
                // key " color " and value "red " give "String;color;red".
                if (attrSearchValue != null && !attrSearchValue.isEmpty())
                {
                    customAttrList.add(attrTyp + ";" + realAttName.trim() + ";" + attrSearchValue.trim());
                }

            }

        }

        // Serialization reads only the static fields filled above, so it must follow collection.
        StringBuilder stringToSendToServer = new StringBuilder("");
        buildSearchString(stringToSendToServer);
        return stringToSendToServer.toString();
    }

    /**
     * This method invokes the service MDS_invoke_material_search to search
     * materials
     * 
     * @param rerun
     * @param searchCriteria
     * @param matSearchType
     *            0 = materialrevision; 1 = material items; 2 = latest
     *            material item revisions
     */
    public void invokeMaterialSearchService(final Object rerun, String searchCriteria, final int matSearchType)
    {
        System.out.println(searchCriteria);
        // The header is copied into a final local so the Runnables use the title as it was at call
        // time, even if another collection changes formTitleText before they run.
        final String searchResultFormHeader = formTitleText;
        if (!searchCriteria.equals(""))
        {
            try
            {
                TCComponent[] allCmp = null;

                TCUserService tcUserService = m_session.getUserService();
                try
                {
                    System.out.println(searchCriteria);
                    int n_input_args = 1;
                    Object[] input_args = new Object[n_input_args];

                    input_args[0] = searchCriteria.toString();
                    // The service takes the whole request as one string argument; a result of any
                    // other type, or a TCException, leaves allCmp null and is handled as no
                    // result.
                    Object result = tcUserService.call("MDS_invoke_material_search", input_args);
                    if (result instanceof TCComponent[])
                    {
                        allCmp = (TCComponent[]) result;
                    }
                }
                catch (TCException e)
                {

                    e.printStackTrace();
                }
                // With no hits, the user gets a message, and the results view is reset to an empty
                // root node with the header "<title>(0)".
                if (allCmp == null || allCmp.length == 0)
                {
                    Display.getDefault().asyncExec(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            MessageBox.post(LocalizationMessages.Main_NoObjFound, LocalizationMessages.Main_SearchPerformed, 2);
                        }
                    });

                    Display.getDefault().asyncExec(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            MDSSearchResultsView viewer = MDSSearchResultsView.getInstance().activateMdsSearchResultsView();
                            MDSSearchResultsView.mdsSearchResultRootNode = new MDSSearchResultRootNode();
                            MDSSearchResultsView.mdsSearchResultRootNode.setSearchResultArray(null);
                            MDSSearchResultsView.setReRunObject(rerun);
                            MDSSearchResultsView.searchHeaderText = searchResultFormHeader + "(0)";
                            viewer.setInput(null);

                        }
                    });
                }
                else
                {
                    // Keeps only hits linked to a selected check directive; with no directive
                    // selected, the filter returns the array unchanged.
                    if (testChechDirectivesUids != null)
                    {
                        allCmp = resultArrayFilteredByTestClasses(testChechDirectivesUids.toArray(new String[0]), allCmp);
                    }
                    // Only substance sections whose hasOrDoesNothaveSubstanceAction is checked
                    // contribute; their substances mark materials to drop, and with none checked
                    // the array is left as is.
                    if (IMMSearchMat1SubstanceSection.sections != null && IMMSearchMat1SubstanceSection.sections.size() > 0)
                	{
                    	Vector<String> susbtanceUids = new Vector<String>();
                    	for (IMMSearchMat1SubstanceSection sectionSubstance : IMMSearchMat1SubstanceSection.sections)
                    	{
                    		if (sectionSubstance.hasOrDoesNothaveSubstanceAction.isChecked())
                    			susbtanceUids.add(sectionSubstance.mat1substance.getUid());
                    	}
                    	if (susbtanceUids.size() > 0)
                    	{
                    		allCmp = filterTheMaterialAccordingToTheExcludedSubstance(susbtanceUids.toArray(new String[0]),allCmp);
                    	}

                	}


                    // matSearchType follows the method doc: 0 keeps revisions, 1 maps them to
                    // items, 2 maps them to their items' latest revisions; any other value leaves
                    // the array unchanged.
                    switch (matSearchType)
                    {
                    case 0:
                        // Each hit is cast directly, so a hit of another type throws into the
                        // outer catch and the view is not updated.
                        for (TCComponent com1 : allCmp)
                        {
                            TCComponentMDS4_MaterialRevision matRev = (TCComponentMDS4_MaterialRevision) com1;
                            matRev.setShowMatching(false);
                        }
                        break;
                    case 1:
                        // Each matching revision is replaced by its item, with duplicates removed
                        // through contains and hits of other types dropped; hits A/01 and A/02
                        // become one item A.
                        List<TCComponent> tccompsOnItem = new ArrayList<TCComponent>();
                        for (TCComponent com1 : allCmp)
                        {
                            if (com1 instanceof TCComponentMDS4_MaterialRevision)
                            {
                                TCComponentMDS4_MaterialRevision matRev = (TCComponentMDS4_MaterialRevision) com1;
                                matRev.setShowMatching(false);
                                if (!tccompsOnItem.contains(matRev.getItem()))
                                {
                                    tccompsOnItem.add(matRev.getItem());
                                }
                            }
                        }
                        allCmp = null;
                        allCmp = tccompsOnItem.toArray(new TCComponent[0]);

                        break;
                    case 2:

                        // Each matching revision is replaced by its item's latest revision,
                        // de-duplicated; hits A/01 and A/02 with latest A/03 give only A/03, even
                        // if A/03 was not itself a hit.
                        List<TCComponent> tccompsOnLastRev = new ArrayList<TCComponent>();
                        for (TCComponent com1 : allCmp)
                        {
                            if (com1 instanceof TCComponentMDS4_MaterialRevision)
                            {
                                TCComponentMDS4_MaterialRevision matRev = (TCComponentMDS4_MaterialRevision) com1;
                                matRev.setShowMatching(false);
                                TCComponentItem item = matRev.getItem();
                                TCComponentItemRevision lastItemRev = item.getLatestItemRevision();
                                if (!tccompsOnLastRev.contains(lastItemRev))
                                {
                                    tccompsOnLastRev.add(lastItemRev);
                                }
                            }
                        }
                        allCmp = null;
                        allCmp = tccompsOnLastRev.toArray(new TCComponent[0]);


                        break;

                    default:
                        break;
                    }
                    // Final copy for the Runnable; the filters may have left it empty, and in that
                    // case no "not found" message is posted and the header shows "(0)".
                    final TCComponent[] inputArray = allCmp;
                    Display.getDefault().asyncExec(new Runnable()
                    {
                        @Override
                        public void run()
                        {

                            MDSSearchResultsView viewer = MDSSearchResultsView.getInstance().activateMdsSearchResultsView();
                            MDSSearchResultsView.mdsSearchResultRootNode = new MDSSearchResultRootNode();
                            // Sorted by object_name on the UI thread, in place, before it becomes
                            // the new root node's content; three remaining items give the header
                            // "<title>(3)".
                            Arrays.sort(inputArray, new MDSTCComponentComperator("object_name"));
                            MDSSearchResultsView.mdsSearchResultRootNode.setSearchResultArray(inputArray);
                            MDSSearchResultsView.rerunObject = rerun;
                            MDSSearchResultsView.searchHeaderText = searchResultFormHeader + "(" + inputArray.length + ")";
                            viewer.setInput(MDSSearchResultsView.mdsSearchResultRootNode);
                        }
                    });


                }

            }
            catch (Exception e)
            {
                 // Any other failure, including the service session lookup, is only printed, and
                 // the results view is left as it was.
                 e.printStackTrace();
            }

        }
        else if (searchCriteria.equals(""))
        {
            // A blank request only shows a message; the results view is not touched.
            Display.getDefault().asyncExec(new Runnable()
            {
                @Override
                public void run()
                {
                    MessageBox.post(LocalizationMessages.Main_NoSearchCriteria, LocalizationMessages.Main_SetSearchCriteria, 2);

                }
            });
        }

    }

    /**
     * This method builds the string that should be sent to server
     */
    static void buildSearchString(StringBuilder stringToSendToServer)
    {
        // Writes, in this order, name, description, status, custom attributes, classes, catalogs,
        // check directives, parameters, substances and colors, each line ending in "\n"; name
        // "PA6" and one catalog give "MATERIAL_NAME;PA6\nMATERIAL_CATALOG;<uid>\n".
        String concatClassPath;
        String[] classArray;
        String[] matParamsTemp;
        String[] mat1subsArray;
        String stringToBuildSeparator = "\n";

        // Material Name
        if (!matName.equals(""))
        {
            stringToSendToServer.append(materialNameHeaderString + matName + stringToBuildSeparator);
        }
        // Material Description
        if (!matDesc.equals(""))
        {
            stringToSendToServer.append(materialDescriptionHeaderString + matDesc + stringToBuildSeparator);
        }

        // Material RevisionRelStatus
        if (!matRevStatus.equals(""))
        {
            stringToSendToServer.append(materialReleasestatusHeaderString + matRevStatus + stringToBuildSeparator);
        }

        if (!customAttrList.isEmpty())
        {
            for (String customAttrStr : customAttrList)
            {
                stringToSendToServer.append(materialCustomAttrHeaderString + customAttrStr + stringToBuildSeparator);

            }
        }
        int size = classPaths.size();
        if (size > 0)
        {
            concatClassPath = "";
            classArray = classPaths.toArray(new String[0]);
            for (int i = 0; i < size; i++)
            {
                concatClassPath += materialClassHeaderString + classArray[i] + stringToBuildSeparator;
            }
            stringToSendToServer.append(concatClassPath);
        }
        size = catalogsPuids.size();
        String concatCatalogUids = "";
        if (size > 0)
        {
            String[] catalogArray = catalogsPuids.toArray(new String[0]);
            for (int i = 0; i < size; i++)
            {
                concatCatalogUids += materialCatalogHeaderString + catalogArray[i] + stringToBuildSeparator;
            }
            stringToSendToServer.append(concatCatalogUids);
        }

        size = testChechDirectivesUids.size();
        String concatTestChechDirectivesUids = "";
        if (size > 0)
        {
        	String[] testChechDirectivesArray = testChechDirectivesUids.toArray(new String[0]);
            for (int i = 0; i < size; i++)
            {
            	concatTestChechDirectivesUids += materialCheckDirectiveHeaderString + testChechDirectivesArray[i] + stringToBuildSeparator;
            }
			stringToSendToServer.append(concatTestChechDirectivesUids);
        }
        
        size = matParams.size();
        if (size > 0)
        {
            matParamsTemp = matParams.toArray(new String[0]);
            for (int i = 0; i < size; i++)
            {
                // Parameter and substance entries already carry their header and index, so they
                // are appended unchanged.
                stringToSendToServer.append(matParamsTemp[i] + stringToBuildSeparator);
            }
        }
        
        size = matSubs.size();
        if (size > 0)
        {
        	mat1subsArray = matSubs.toArray(new String[0]);
            for (int i = 0; i < size; i++)
			{
            	stringToSendToServer.append(mat1subsArray[i] + stringToBuildSeparator);
			}
        }
        
        
        size = colorsPuids.size();
        String colorUids = "";
        if (size > 0)
        {
            String[] colorArray = colorsPuids.toArray(new String[0]);
            for (int i = 0; i < size; i++)
            {
            	colorUids += materialColorHeaderString + colorArray[i] + stringToBuildSeparator;
            }
            stringToSendToServer.append(colorUids);
        }
    }

    /**
     * This method sets the material parameters which are entered by the user
     * 
     * @param formatedInput
     */
    static void setMaterialParameter(int iCount, String[] formatedInput)
    {
        String paramID = "";
        String val1 = "";
        String val2 = "";

        if (formatedInput != null && formatedInput.length > 0)
        {

            switch (formatedInput.length)
            {
            case 2:
                paramID = formatedInput[0];
                val1 = formatedInput[1];
                if (!paramID.equals("") && !val1.equals(""))
                {

                    String tmpPara = materialParamHeaderString + iCount + ";" + paramID + ";" + val1 + ";";
                    if (!matParams.contains(tmpPara))
                    {
                        matParams.add(tmpPara);
                    }
                }
                break;
            case 3:
                paramID = formatedInput[0];
                val1 = formatedInput[1];
                val2 = formatedInput[2];

                // A range needs the id and at least one bound, and an empty bound is kept as is,
                // so ["d","5",""] with index 1 gives "MATERIAL_PARA1;d;5:;".
                if (!paramID.equals("") && (!val1.equals("") || !val2.equals("")))
                {
                	try{
						double dval1 = Double.parseDouble(
								HDSMdsUtility.transformString2JavaDoubleFormat(val1));
						double dVal2 = Double.parseDouble(
								HDSMdsUtility.transformString2JavaDoubleFormat(val2));
						// When both bounds parse and the upper is smaller, they are swapped:
						// ["d","5","2"] with index 1 gives "MATERIAL_PARA1;d;2:5;". A parse
						// failure is swallowed and the original order is kept.
						if (dVal2 < dval1)
						{
							String tmp = val1;
							val1 = val2;
							val2 = tmp;
						}
                	}catch (Exception e){
                		//do nothing
                	}

                    String tmpPara = materialParamHeaderString + iCount + ";" + paramID + ";" + val1 + ":" + val2 + ";";
                    // The index is part of the text, so the same criterion entered in two sections
                    // gives two distinct lines.
                    if (!matParams.contains(tmpPara))
                    {
                        matParams.add(tmpPara);
                    }
                }
                break;

            default:
                    break;
            }
        }
    }
    
	/**
     * This method sets the substance which are entered by the user
     * 
     * @param formatedInput
     * 		NOT include:	['param']
     * 		single value:	['param' , operation , val1]
     * 		range:			['param' , operation , val1 , val2]
     */
    static void setMat1Substance(int iCount, String[] formatedInput){
        String paramID = "";
        String operation = "";
        String val1 = "";
        String val2 = "";
        
        // NOT include: ['param']
        // single value: ['param' , operation , val1]
        // range: ['param' , operation , val1 , val2]
        
        try{
        	String tmpPara = "";
        	
        if (formatedInput.length == 4){
        	paramID = formatedInput[0];
        	operation = formatedInput[1];
        	val1 = formatedInput[2];
        	val2 = formatedInput[3];
        	
        	if (!paramID.equals("") && !val1.isEmpty() && !val2.isEmpty()){  
        		double dval1 = Double.parseDouble(HDSMdsUtility.transformString2JavaDoubleFormat(val1));
        		double dVal2 = Double.parseDouble(HDSMdsUtility.transformString2JavaDoubleFormat(val2));
        		// Unlike parameter ranges, a reversed substance range is dropped rather than
        		// swapped: ["s","op","3","1"] adds nothing, while ["s","op","1","3"] with index 0
        		// gives "MATERIAL_SUBS0;s;op;1:3;".
        		if (dVal2 >= dval1){
	        		tmpPara = materialSubstanceHeaderString + iCount + ";" + paramID + ";" + operation + ";" + val1 + ":" + val2 + ";";
	            }
        	}
        }else if (formatedInput.length == 3){
        	paramID = formatedInput[0];
        	operation = formatedInput[1];
        	val1 = formatedInput[2];
        	
        	if (!paramID.equals("") && !val1.isEmpty()){
	        	tmpPara = materialSubstanceHeaderString + iCount + ";" + paramID + ";" + operation + ";" + val1 + ";";
            }
        }else if (formatedInput.length == 1){
        	paramID = formatedInput[0];
        	
        	if (!paramID.equals("")){
	        	tmpPara = materialSubstanceHeaderString + iCount + ";" + paramID + ";" + "NOT" + ";";
            }

        }
        
    	// tmpPara stays empty when no form matched or a check failed, so only built, not yet
    	// present lines are added.
    	if (!tmpPara.isEmpty() && !matSubs.contains(tmpPara)){
    		matSubs.add(tmpPara);
        }
        
        }catch (Exception e){
        	//do nothing
        }
    }
    
    /**
     * Keeps, in original order, each hit that has a MDS4_HasMaterialCheckRel secondary whose
     * mds4_CheckClass reference has one of the given UIDs; hits without such secondaries are
     * dropped.
     */
    TCComponent[] resultArrayFilteredByTestClasses(String[] testClassUidsToSearch, TCComponent[] serverSideResult)
    {
        if (testClassUidsToSearch.length == 0)
            return serverSideResult;

        Vector<TCComponent> resultArray = new Vector<TCComponent>();

        for (TCComponent current : serverSideResult)
        {
            List<TCComponent> listSecondaryObjects = HDSMdsUtility.getListOfSecondaryBasedOnRelationName(current, "MDS4_HasMaterialCheckRel");
            if (listSecondaryObjects.size() > 0)
            {
                for (TCComponent currentsecObj : listSecondaryObjects)
                {
                    for (String testClassUid : testClassUidsToSearch)
                    {
                        try
                        {
                            // The reference is read again for every UID; a read failure is printed
                            // and only that pair is skipped.
                            TCComponent checkDirectiveRev = currentsecObj.getReferenceProperty("mds4_CheckClass");
                            if (checkDirectiveRev == null)
                                continue;
                            String uid = checkDirectiveRev.getUid();
                            if (uid.equals(testClassUid) && !resultArray.contains(current))
                                resultArray.add(current);
                        }
                        catch (TCException e)
                        {

                            e.printStackTrace();
                        }
                    }
                }
            }

        }
        return resultArray.toArray(new TCComponent[0]);
    }

    /**
     * Removes from the server-side result every object that uses one of the
     * given substances.
     * @param susbtanceUids, the substance from user's selection
     * @param serverSideResult, result from server-side search
     * @return	result set Array after filtering by the substance list from user
     */
    TCComponent[] filterTheMaterialAccordingToTheExcludedSubstance(String[] susbtanceUids, TCComponent[] serverSideResult)
    {

    	// Starts from a copy of all hits and removes each one that has a Mat1UsesSubstance
    	// secondary whose UID is listed, so the hits that remain keep their original order.
    	Vector<TCComponent> resultArray = new Vector<TCComponent>();
        for (TCComponent current : serverSideResult)
        {
        	resultArray.add(current);
        }
        for (TCComponent current : serverSideResult)
        {
            List<TCComponent> listSecondaryObjects = HDSMdsUtility.getListOfSecondaryBasedOnRelationName(current, "Mat1UsesSubstance");
            if (listSecondaryObjects.size() > 0)
            {
                for (TCComponent currentsecObj : listSecondaryObjects)
                {
                    for (String susbtanceUid : susbtanceUids)
                    {
                    	if(susbtanceUid.equals(currentsecObj.getUid())){
                    		// The break ends only the UID loop; later secondaries can call remove
                    		// again for the same hit, which leaves the vector unchanged once the
                    		// hit is gone.
                    		resultArray.remove(current);
                    		break;
                    	}
                    }
                }
            }

        }
        return resultArray.toArray(new TCComponent[0]);
    }
}
