/*
 * Typed view of a contract revision that turns named properties into Java values. Each getter
 * looks up one property by exact name and reads it with a single accessor. Values come back as
 * strings, doubles for the cost and period figures, booleans for flags, a Calendar for the
 * effective date, a Schedule reference, and plain ModelObject arrays for three list properties.
 * Nothing is cached, so every call reads through getPropertyObject again, and any
 * NotLoadedException reaches the caller.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;

public class Cdm0ContractRevision extends DocumentRevision
{

    public Cdm0ContractRevision( Type type, String uid )
    {
        super( type, uid );
    }

    //Getter for cdm0Comments
    public String get_cdm0Comments() throws NotLoadedException
    {
        String value = getPropertyObject("cdm0Comments").getStringValue();
        return value;
    }
    //Getter for cdm0ContractCost
    public double get_cdm0ContractCost() throws NotLoadedException
    {
        // The cost is returned as a primitive double, with no rounding or unit applied here.
        double value = getPropertyObject("cdm0ContractCost").getDoubleValue();
        return value;
    }
    //Getter for cdm0ContractCostDelta
    public double get_cdm0ContractCostDelta() throws NotLoadedException
    {
        // The delta is read from its own property; this getter does not compute it from
        // get_cdm0ContractCost.
        double value = getPropertyObject("cdm0ContractCostDelta").getDoubleValue();
        return value;
    }
    //Getter for cdm0ContractEventSch
    public Schedule get_cdm0ContractEventSch() throws NotLoadedException
    {
        ModelObject mo = getPropertyObject("cdm0ContractEventSch").getModelObjectValue();
        // Null passes through, and an object that is not a Schedule throws ClassCastException.
        Schedule value = (Schedule)mo;
        return value;
    }
    //Getter for cdm0ContractPricingModel
    public String get_cdm0ContractPricingModel() throws NotLoadedException
    {
        String value = getPropertyObject("cdm0ContractPricingModel").getStringValue();
        return value;
    }
    //Getter for cdm0EffectiveDate
    public Calendar get_cdm0EffectiveDate() throws NotLoadedException
    {
        // The date is handed back as returned by getCalendarValue, with no time zone adjustment in
        // this getter.
        Calendar value = getPropertyObject("cdm0EffectiveDate").getCalendarValue();
        return value;
    }
    //Getter for cdm0OfficePrimaryResp
    public String get_cdm0OfficePrimaryResp() throws NotLoadedException
    {
        String value = getPropertyObject("cdm0OfficePrimaryResp").getStringValue();
        return value;
    }
    //Getter for cdm0PeriodOfPerformance
    public double get_cdm0PeriodOfPerformance() throws NotLoadedException
    {
        // Because the period is a double, fractional values come through, and no unit is attached.
        double value = getPropertyObject("cdm0PeriodOfPerformance").getDoubleValue();
        return value;
    }
    //Getter for cdm0RecurringCost
    public boolean get_cdm0RecurringCost() throws NotLoadedException
    {
        boolean value = getPropertyObject("cdm0RecurringCost").getBoolValue();
        return value;
    }
    //Getter for cdm0SOWAffected
    public boolean get_cdm0SOWAffected() throws NotLoadedException
    {
        boolean value = getPropertyObject("cdm0SOWAffected").getBoolValue();
        return value;
    }
    //Getter for Cdm0ListsContractDRI
    public ModelObject[] get_Cdm0ListsContractDRI() throws NotLoadedException
    {
        // The array is returned with no narrowing, so element classes are not checked here.
        ModelObject[] value = getPropertyObject("Cdm0ListsContractDRI").getModelObjectArrayValue();
        return value;
    }
    //Getter for cdm0ContractHasCorespondce
    public ModelObject[] get_cdm0ContractHasCorespondce() throws NotLoadedException
    {
        ModelObject[] value = getPropertyObject("cdm0ContractHasCorespondce").getModelObjectArrayValue();
        return value;
    }
    //Getter for cdm0ContractScheduleTasks
    public ModelObject[] get_cdm0ContractScheduleTasks() throws NotLoadedException
    {
        ModelObject[] value = getPropertyObject("cdm0ContractScheduleTasks").getModelObjectArrayValue();
        return value;
    }

}
