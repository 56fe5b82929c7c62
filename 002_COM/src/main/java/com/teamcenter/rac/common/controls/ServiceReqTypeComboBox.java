/*
 * Fills a combo box with service-request types gathered from the filter sublists of a list of
 * values, grouped under categories. loadSelectionItems looks up the session through the OSGi
 * session service and, when that session is logged in, queues a LoadingOperation. The operation
 * walks each filter of the LOV and collects its display values and stored values into parallel
 * lists. It also records two lookups: from a type's display value to its category's display name,
 * and from a category's display name to that category's value in the parent LOV. It then stores
 * the arrays and calls setDisplayedValues, which adds the items, resizes the box and relayouts its
 * parent.
 */
package com.teamcenter.rac.common.controls;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.OSGIUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class ServiceReqTypeComboBox extends LOVComboBox
{
    private String                    propertyName;
    /**
     * Stays null until a load has run. Even an empty array marks the box as loaded, so
     * loadSelectionItems will not load it again.
     */
    private String[]                  serviceReqTypes                 = null;
    private String[]                  serviceReqRealValuesTypes       = null;
    /**
     * Maps each type's display value to the display name of its category, and is rebuilt from
     * scratch on every load.
     */
    private Hashtable<String, String> displayTypeValuesTable;
    private Logger                    logger                          = Logger.getLogger(getClass());

    /**
     * Maps a category's display name to the matching value object from the parent LOV, or to the
     * filter's string when no value matches.
     */
    private Hashtable<String, Object> serviceReqCategoryDBValuesTable = null;

    public ServiceReqTypeComboBox(Composite parent, int style, String targetProperty)
    {
        super(parent, style);
        propertyName = targetProperty;
        setAutoCompleteSuggestive(false);
    }

    public ServiceReqTypeComboBox(Composite parent, int style, TCComponentListOfValues lov, String targetProperty)
    {
        super(parent, style);
        propertyName = targetProperty;
        setLOVComponent(lov);
        setAutoCompleteSuggestive(false);
    }

    protected String getPropertyName()
    {
        return propertyName;
    }

    public void loadSelectionItems()
    {
        if (serviceReqTypes == null)
        {
            TCSession session = null;
            try
            {
                ISessionService sessionSvc = (ISessionService) OSGIUtil.getService(Activator.getDefault(),
                        ISessionService.class.getName());
                // Without the session service the method returns quietly and the box stays empty.
                if (sessionSvc == null)
                {
                    return;
                }
                session = (TCSession) sessionSvc.getSession(TCSession.class.getName());
            }
            catch (Exception e)
            {
                // On failure the error is logged and session stays null, so the check below skips
                // loading.
                logger.error("Error getting the session :  " + e.getClass().getName(), e);
            }

            if ((session != null) && session.isLoggedIn())
            {
                LoadingOperation operation = new LoadingOperation(session);
                session.queueOperationAndWait(operation);
            }
        }
    }

    protected String[] getDisplayedValues() throws TCException
    {
        return serviceReqTypes;
    }

    public void setDisplayedValues(String[] values, String[] realValues)
    {
        if (values != null)
        {
            addItems(values, realValues);
        }
        setOptimalWidth();
        Display.getDefault().asyncExec(new Runnable()
        {
            public void run()
            {
                getParent().layout();
            }
        });
    }

    public Hashtable getServiceReqTypeLOVValues()
    {
        return displayTypeValuesTable;
    }

    public Hashtable getServiceReqTypeDBLOVValues()
    {
        return serviceReqCategoryDBValuesTable;
    }

    private class LoadingOperation extends AbstractAIFOperation
    {

        public LoadingOperation(TCSession session)
        {

        }

        public void executeOperation() throws Exception
        {
            // Both tables are replaced rather than cleared, so a caller still holding a table from
            // an earlier load keeps its old contents.
            displayTypeValuesTable = new Hashtable<>();
            serviceReqCategoryDBValuesTable = new Hashtable<>();
            String[] actualDisplayValues = null;
            String[] realDBValues = null;
            java.util.List displayValues = new ArrayList();
            java.util.List realValues = new ArrayList();
            String serReqCategory = null;
            if (getLovComponent() != null)
            {
                try
                {
                    TCProperty valuesCountIndex = getLovComponent().getTCProperty("value_filters_indexes");
                    boolean valuesExistCheck = false;
                    int[] intValueArray = valuesCountIndex.getIntValueArray();
                    // The value_filters_indexes property acts as a gate: the filters are read only
                    // when it holds at least one index.
                    if (intValueArray != null && intValueArray.length > 0)
                    {
                        valuesExistCheck = true;
                    }
                    if (valuesExistCheck)
                    {
                        TCComponentListOfValues[] filters = getLovComponent().getListOfFilters();
                        if (filters != null && filters.length > 0)
                        {
                            for (TCComponentListOfValues filter : filters)
                            {
                                if (filter != null)
                                {
                                    ListOfValuesInfo temp = filter.getListOfValues();
                                    actualDisplayValues = temp.getLOVDisplayValues();
                                    realDBValues = temp.getStringListOfValues();
                                    // The filter's string form is compared with the parent LOV's
                                    // values through toString. The last match wins, and when
                                    // nothing matches, the string itself is used as the category
                                    // value.
                                    String serReqCategoryRealTitle = filter.toString();
                                    ListOfValuesInfo lovValues = getLovComponent().getListOfValues();
                                    Object[] categoryValues = lovValues.getListOfValues();
                                    Object serReqCategoryObj = serReqCategoryRealTitle;
                                    if (categoryValues != null)
                                    {
                                        for (int index = 0; index < categoryValues.length; index++)
                                        {
                                            if (categoryValues[index].toString().equals(serReqCategoryRealTitle))
                                            {
                                                serReqCategoryObj = categoryValues[index];
                                            }
                                        }
                                    }
                                    // Example: a filter whose display values are X and Y, under a
                                    // category shown as Service, puts X to Service and Y to
                                    // Service into displayTypeValuesTable, and Service to the
                                    // category object into serviceReqCategoryDBValuesTable.
                                    String serReqCategoryTitle = lovValues.getDisplayableValue(serReqCategoryObj);
                                    serReqCategory = serReqCategoryTitle;
                                    if (serReqCategoryTitle != null)
                                    {
                                        serviceReqCategoryDBValuesTable.put(serReqCategoryTitle, serReqCategoryObj);
                                    }
                                    // Display values are appended even when they repeat across
                                    // filters, but the table keeps only the category from the last
                                    // filter that listed a given value.
                                    for (String displayValue : actualDisplayValues)
                                    {
                                        displayValues.add(displayValue);
                                        if (serReqCategory != null)
                                        {
                                            displayTypeValuesTable.put(displayValue, serReqCategory);
                                        }
                                        else
                                        {
                                            // When the category has no display name, any mapping
                                            // an earlier filter left for this display value is
                                            // dropped, so a lookup for it returns null.
                                            displayTypeValuesTable.remove(displayValue);
                                        }
                                    }
                                    for (String realValue : realDBValues)
                                    {
                                        realValues.add(realValue);
                                    }
                                }
                            }
                        }
                    }
                }
                catch (TCException e)
                {
                    // A failure part way through skips the remaining filters, but values gathered
                    // from the earlier filters are still shown below.
                    logger.error("Error in getting service requirement type LOV leaf values : " + e);
                }
            }
            // With no LOV component, or no filters, both lists are empty, so the box is marked
            // loaded with empty arrays.
            if (displayValues != null && realValues != null)
            {
                serviceReqTypes = (String[]) displayValues.toArray(new String[0]);
                serviceReqRealValuesTypes = (String[]) realValues.toArray(new String[0]);
                setDisplayedValues(serviceReqTypes, serviceReqRealValuesTypes);
            }
        }
    }
}
