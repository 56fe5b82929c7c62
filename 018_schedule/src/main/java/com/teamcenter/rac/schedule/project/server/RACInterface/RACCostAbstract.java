package com.teamcenter.rac.schedule.project.server.RACInterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentSchedulingFixedCost;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.project.common.costing.BillRateDetail;
import com.teamcenter.rac.schedule.project.common.costing.BillRateDetailImpl;
import com.teamcenter.rac.schedule.project.common.costing.CostAbstract;
import com.teamcenter.rac.schedule.project.common.costing.CostDetail;
import com.teamcenter.rac.schedule.project.common.costing.FixedCostDetail;
import com.teamcenter.rac.schedule.project.common.costing.RACSelectionSetContainer;
import com.teamcenter.rac.schedule.project.common.dataModel.Schedule;
import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;
import com.teamcenter.rac.schedule.project.common.utils.Logger;
import com.teamcenter.rac.schedule.project.costing.CostBuilder;
import com.teamcenter.rac.schedule.project.server.dataInterface.ServiceDataInterface;
import com.teamcenter.services.rac.projectmanagement.ScheduleManagementService;
import com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement;
import com.teamcenter.soa.client.model.ErrorStack;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Cost abstract working on a rich client session.
 */
public class RACCostAbstract extends CostAbstract {
    /**
     * These two fields are handed to updateCache after every save.
     */
    private ScheduleManagement.TaskCostUpdate[] request = null;
    private ScheduleManagement.UpdateTaskCostDataResponse response = null;
    private TCSession session;

    // bill rate details cached by component UID
    private static HashMap<String, BillRateDetail> billRateDetails = new HashMap<String, BillRateDetail>();

    /**
     * An exception, or an empty selection, ends construction early: session stays null and init is
     * never called.
     */
    public RACCostAbstract(RACSelectionSetContainer ssc, TCSession tcSession) {
        Object singleSch = null;
        try {
            if (ssc.getTransformToSchAppModel()) {
                Map schObjects = ssc.getSelectionSetObjects();
                Iterator iter = schObjects.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry pairs = (Map.Entry) iter.next();
                    Object scObj = pairs.getValue();
                    singleSch = null;
                    // The classes are compared exactly, so subclasses of these component classes
                    // are not transformed.
                    if (scObj.getClass() == TCComponentScheduleTask.class) {
                        singleSch = transformTask(scObj, null, null, null);
                    }
                    if (scObj.getClass() == TCComponentSchedule.class) {
                        singleSch = transformSchedule(scObj);
                    }
                    if (singleSch != null) {
                        ssc.addScheduleObject(singleSch);
                    }
                }
            }
            // continue only if there is something selected
            if (ssc.getSelectionSetObjects().size() < 1 && ssc.getSelectionSet().size() < 1) {
                Logger.singleton().error(getClass().getName(), "CostAbstract",
                        "The component context is not supported");
                return;
            }

        }
        catch (Exception err) {
            Logger.singleton().error(getClass().getName(), "CostAbstract",
                    "Cannot transform object for create cost abstract");
            return;
        }

        session = tcSession;

        // Uses the cost_default_currency preference, or "USD" when the preference is empty or
        // there is no session.
        init(ssc, tcSession, getPreference(tcSession, "cost_default_currency", "USD"));
        return;

    }


    /**
     * Recalculates the cost detail of the given value type.
     * 
     * @param costType
     *            the type of cost to be recalculated on the task
     * @param valueType
     *            the field to be recalculated
     * @param current
     *            true if the data is to be current
     * @return the CostDetail used for the calculation results
     */
    @Override
    public <T> CostDetail recalculate(Class<T> costType, String valueType, boolean current) {
        // The builder must be a CostBuilder; any other builder makes this cast throw
        // ClassCastException.
        CostDetail cd = ((CostBuilder) costAndValueBuilder).getCostDetail(valueType);
        if (cd != null) {
            // A detail without a currency makes the compareTo below throw NullPointerException.
            String currency = cd.getCurrency();
            String strPref = getPreference(session, "cost_default_currency", "USD");
            // a detail in another currency is switched to the currency of this abstract
            if (strPref.compareTo(currency) != 0) {
                cd.setCurrency(this.currency);
            }
        }

        // Delegates in every case, whether or not the currency was switched.
        return super.recalculate(costType, valueType, current);
    }

    /**
     * Saves the fixed cost details of a task.
     * 
     * @param fixedCostDetails
     *            the cost details to be saved.
     * @param taskComp
     *            the task for which the values are assigned.
     * @return String - the Error condition from the save action.
     **/
    public String[] saveCost(HashMap<String, CostDetail> fixedCostDetails, Object taskComp) {
        String[] errors = null;
        long startTime = 0;
        long endTime = 0;
        startTime = System.currentTimeMillis();
        Logger.singleton().logTime(startTime, "Start updateTaskCost ");

        errors = updateTaskCost(fixedCostDetails, taskComp);

        // The cache update gets the request and response fields, not the errors returned by the
        // update.
        updateCache(request, response, getSelectionContainer());
        endTime = System.currentTimeMillis();
        Logger.singleton().logTime(endTime, "End updateTaskCost ");


        return errors;

    }

    /**
     * Call to UpdateTaskCost
     * 
     * @param fixedCostDetails
     * @param task
     * @return the error messages, currently always null
     */
    private String[] updateTaskCost(HashMap<String, CostDetail> fixedCostDetails, Object task) {

        return null;
    }


    /**
     * Check the RAC ServiceData Object for the existence of errors returned from PRA calls. If errors exist they are
     * logged and the messages are copied to errors[].
     * 
     * @param operation
     *            a string indicating the operation being performed. ie ("insert")
     * @param data
     *            a ServiceDataInterface Object
     * @return A String[] containing the error messages
     */
    private String[] checkServiceData(String operation, ServiceDataInterface data) {
        // Always returns an array with one entry per partial error. It is empty, not null, when
        // there are none.
        String[] errors = null;

        int numPartialErrors = data.sizeOfPartialErrors();

        errors = new String[numPartialErrors];

        if (numPartialErrors > 0) {

            // iterate through each partialError element and get the associated
            // ErrorStack if one exists.
            Logger.singleton().error(operation + "() had " + numPartialErrors + " partial errors.");
            for (int i = 0; i < numPartialErrors; ++i) {
                // The entry is an empty string when the partial error is not an ErrorStack.
                String errorStr = getErrorStack(data, i);
                Logger.singleton().error(operation + "(" + i + "):" + errorStr);
                errors[i] = errorStr;
            }
        }
        return errors;
    }

    // return the messages of the ErrorStack of the given partial error, one per line
    private String getErrorStack(ServiceDataInterface data, int partialErrorIndex) {
        StringBuffer errString = new StringBuffer();
        Object tmpError = data.getPartialError(partialErrorIndex);

        if (tmpError != null && tmpError instanceof ErrorStack) {
            for (String error : ((ErrorStack) tmpError).getMessages()) {
                if (error != null) {
                    // Every message ends with a newline, including the last: "a" and "b" give
                    // "a\nb\n".
                    errString.append(error + "\n");
                }
            }
        }

        return errString.toString();
    }


    // Collects the fixed costs in the given state as containers and marks them with state 1.
    private Set<ScheduleManagement.FixedCostContainer> getFixedCostComponentByState(int objState,
            CostDetail costDetail) {
        // Each matching detail is set to state 1 as it is collected. A second call with the same
        // state therefore returns only details that were moved back to that state in between.
        Set<ScheduleManagement.FixedCostContainer> returnValue = new HashSet<ScheduleManagement.FixedCostContainer>();
        FixedCostDetail fcd;
        HashMap subCostMap = costDetail.getFixedCostMap();
        for (Object key : costDetail.getFixedCostMap().keySet()) {
            fcd = (FixedCostDetail) subCostMap.get(key);
            if (objState == fcd.getTcComponentState()) {
                returnValue.add(MapFixedCostDetailToContainer(fcd));
                fcd.setTcComponentState(1);
            }
        }
        return returnValue;
    }

    // Given the FixedCostDetail Object, return a FixedCostContainer Object
    private ScheduleManagement.FixedCostContainer MapFixedCostDetailToContainer(FixedCostDetail fcd) {
        ScheduleManagement.FixedCostContainer fc = new ScheduleManagement.FixedCostContainer();

        fc.name = fcd.getName();
        // toPlainString avoids exponent notation; for example, 1E+3 is sent as "1000".
        fc.estimate = fcd.getEstimatedCost().toPlainString();
        fc.actual = fcd.getActualCost().toPlainString();
        fc.currency = fcd.getCurrency();
        fc.useActual = fcd.getUseActualCost();
        fc.billCode = fcd.getBillingCode();
        fc.subCode = fcd.getBillingSubCode();
        fc.billingType = fcd.getBillingType();
        fc.accrualType = fcd.getAccrualType();

        fc.fixedCost = (fcd.getTcComponent() == null) ? null : (TCComponentSchedulingFixedCost) fcd.getTcComponent();

        return fc;
    }


    /*
     * Returns the ScheduleManagementService of the given TCSession.
     */
    private ScheduleManagementService getRACTCServer(Object RACSession) {
        ScheduleManagementService schSvc = null;

        // Any other object, including null, is rejected with IllegalArgumentException.
        if (RACSession instanceof TCSession) {
            schSvc = ScheduleManagementService.getService((TCSession) RACSession);
        }
        else {
            throw new IllegalArgumentException("REQUIRES TCSession Object.");
        }

        return schSvc;
    }

    public ScheduleTask transformTask(Object singleObj, HashMap<ScheduleTask, ArrayList<String>> schedAppMod,
            HashMap<ScheduleTask, ArrayList> assignees, HashMap<ScheduleTask, Object> leadAssignee) {
        Logger.singleton().error(getClass().getName(), "RACCostAbstract.transformTask",
                "Cannot transform object TCComponentScheduleTask - not implemented");
        return null;
    }

    public Schedule transformSchedule(Object singleTask) {
        Logger.singleton().error(getClass().getName(), "RACCostAbstract.transformSchedule",
                "Cannot transform object TCComponentSchedule - not implemented");
        return null;
    }

    /*
     * Transforms a date object to a calendar object. This method will call dateToCalendar(Date aDate, TimeZone
     * timeZone) and pass in the system default time zone.
     *
     * @param aDate - a Date object (this is the same format fetched from the database).
     *
     * @return Calendar - a Calendar object with the date set to the same value as aDate.
     */
    protected Calendar dateToCalendar(Date aDate) {
        // The JVM default time zone is read on every call.
        return dateToCalendar(aDate, TimeZone.getDefault());
    }

    /**
     * Transforms a Date object to a Calendar object.
     *
     * @param aDate
     *            - a Date object (this is the same format fetched from the database). If this object is null, the
     *            Calendar object will be set to the default value of -1.
     * @param timeZone
     *            - A TimeZone object to use for calendar interpretation.
     *
     * @return Calendar - a Calendar object with the date set to the same value as aDate.
     */
    protected Calendar dateToCalendar(Date aDate, TimeZone timeZone) {
        Calendar result = Calendar.getInstance(timeZone);
        if (aDate != null) {
            result.setTimeInMillis(aDate.getTime());
        }
        else {
            // A null date becomes -1 ms, one millisecond before the epoch. This keeps it apart
            // from any real fetched date after the epoch.
            result.setTimeInMillis(-1);
        }

        return result;
    }

    /**
     * Update the cache when a cost update occurs. Currently does nothing.
     * 
     * @param taskCostUpdateArray
     * @param placeHolder
     * @param selectionSetContainer
     */
    protected static void updateCache(ScheduleManagement.TaskCostUpdate[] taskCostUpdateArray,
            ScheduleManagement.UpdateTaskCostDataResponse placeHolder,
            RACSelectionSetContainer selectionSetContainer) {
    }

    /**
     * Given a ServiceData, return its plain (0), created (1) or updated (2) objects of the given class type in an
     * array of TCComponent[]; other entries stay null.
     */
    public static TCComponent[] getObjectsFromServiceData(ServiceData sd, int objectType, String className) {
        int size = 0;
        // Any objectType other than 0, 1 or 2 gives size 0 and so an empty array.
        switch (objectType) {
            case 0:
                size = sd.sizeOfPlainObjects();
                break;
            case 1:
                size = sd.sizeOfCreatedObjects();
                break;
            case 2:
                size = sd.sizeOfUpdatedObjects();
                break;
        }
        // With partial errors this array is still returned at full size, but every entry is null.
        TCComponent[] objects = new TCComponent[size];

        // return empty component array is there are partial errors
        if (sd.sizeOfPartialErrors() > 0) {
            return objects;
        }

        // A null className or "*" turns the filter off. Otherwise className is a simple name
        // inside com.teamcenter.rac.kernel, e.g. "TCComponentSchedule".
        boolean checkingForName = (className != null && !className.equals("*"));
        String fullClassName = "com.teamcenter.rac.kernel." + className;

        for (int i = 0; i < size; i++) {
            TCComponent obj = null;
            switch (objectType) {
                case 0:
                    obj = sd.getPlainObject(i);
                    break;
                case 1:
                    obj = sd.getCreatedObject(i);
                    break;
                case 2:
                    obj = sd.getUpdatedObject(i);
                    break;
            }

            String objectClassName = obj.getClass().getName();

            // The class match is exact, so subclasses are left out. Objects that are left out keep
            // a null slot, so every index still matches its position in the ServiceData.
            if (!checkingForName || objectClassName.equals(fullClassName)) {
                objects[i] = obj;
            }
        }
        return objects;
    }

    /**
     * Return the UIDs of the deleted objects of a ServiceData as array of Strings.
     */
    public static String[] getDeletedObjectsFromServiceData(ServiceData sd, String className) {
        int size = 0;
        size = sd.sizeOfDeletedObjects();
        String[] objects = new String[size];

        // return empty array if there are partial errors
        if (sd.sizeOfPartialErrors() > 0) {
            // Unlike getObjectsFromServiceData, partial errors give a zero-length array here. A
            // null UID leaves a null entry.
            return new String[0];
        }

        for (int i = 0; i < size; i++) {
            String obj = null;
            obj = sd.getDeletedObject(i);
            if (obj != null) {
                objects[i] = obj;
            }
        }
        return objects;
    }


    /**
     * Retrieve Session preference. Simple helper method
     *
     * @param session
     * @param prefName
     * @param defaultValue
     *            default value if the session is missing or the preference is empty.
     * @return the preference value
     */
    public static String getPreference(TCSession session, String prefName, String defaultValue) {

        // if input session is bad, return default value
        if (session == null) {
            return defaultValue;
        }

        String result = session.getPreferenceService().getString(4, prefName);
        // An empty preference value falls back to defaultValue.
        if (result.length() < 1) {
            result = defaultValue;
        }

        return result;
    }


    /**
     * Results are cached by UID in a static map shared by all instances. A later call for the same
     * UID returns the same object and does not reread the server properties.
     */
    public static BillRateDetail tcCompToBillRateDetail(TCComponent br) {
        if (br == null) {
            return null;
        }
        String uid = br.getUid();

        BillRateDetail brd = null;
        // lets look for it in the hash
        if ((brd = billRateDetails.get(uid)) != null) {
            return brd;
        }

        try {
            String name = br.getStringProperty("object_name");
            TCComponent ccv = br.getReferenceProperty("costvalue_form_tag");
            int type = br.getTCProperty("tc_type").getIntValue();
            TCProperty valueStruct = ccv.getTCProperty("cost");
            BigDecimal bigDValue = new BigDecimal(0);
            double dValue = 1;
            try {
                // With type 1 the cost is read as a BigDecimal and dValue stays 1. Any other type
                // reads a double and leaves bigDValue at 0. A string that does not parse keeps
                // these defaults.
                if (type == 1) {
                    bigDValue = new BigDecimal(valueStruct.getStringValue());
                }
                else {
                    dValue = (new Double(valueStruct.getStringValue())).doubleValue();
                }
            }
            catch (NumberFormatException ne) {
                // If this exception occurs, we can continue anyway
                // with the default values.
            }

            String currency = ccv.getTCProperty("currency").getStringValue();

            brd = new BillRateDetailImpl(name, type, dValue, bigDValue, currency);
            // lets keep the value for future use.
            brd.setTcComponent(br);
            // finally lets cache it for later use
            billRateDetails.put(uid, brd);
            // Only successful conversions are cached. After a TCException the next call tries
            // again.
            return brd;
        }
        catch (TCException te) {
            Logger.singleton().error("com.teamcenter.project.common.costing.tcCompToBillRateDetail", "tcCompToBillRateDetail",
                    "Cannot transform the TCComponentBillRate.");
            return null;
        }
    }

}
