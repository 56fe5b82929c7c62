/*
 * Typed view of a data requirement item revision that maps its named properties onto Java values.
 * Each getter fetches one property by exact name through getPropertyObject and applies the
 * accessor for its kind. Values come back as text, flags, int offsets and a quantity, a double for
 * task duration hours, and a Calendar for the cutoff date. Single references are narrowed to
 * CompanyContact, Fnd0StaticTable or EPMTaskTemplate, while three ModelObject arrays and one plain
 * ModelObject are left unnarrowed. Nothing is stored between calls, so each read goes back through
 * the property lookup and any NotLoadedException reaches the caller.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;

public class Cdm0DataReqItemRevision extends ItemRevision
{

    public Cdm0DataReqItemRevision( Type type, String uid )
    {
        super( type, uid );
    }

    //Getter for cdm0ApprovalRequired
    public boolean get_cdm0ApprovalRequired() throws NotLoadedException
    {
        // The flag is a primitive boolean read through getBoolValue, and the other flag getters in
        // this class follow the same pattern.
        boolean value = getPropertyObject("cdm0ApprovalRequired").getBoolValue();
        return value;
    }
    //Getter for cdm0CertRequired
    public boolean get_cdm0CertRequired() throws NotLoadedException
    {
        boolean value = getPropertyObject("cdm0CertRequired").getBoolValue();
        return value;
    }
    //Getter for cdm0Comments
    public String get_cdm0Comments() throws NotLoadedException
    {
        // The comment is plain text read on each call, returned however getStringValue reports an
        // empty or absent value.
        String value = getPropertyObject("cdm0Comments").getStringValue();
        return value;
    }
    //Getter for cdm0DataMgmtDueOffset
    public int get_cdm0DataMgmtDueOffset() throws NotLoadedException
    {
        // The offset is returned as a raw int, and this class does no date arithmetic with it or
        // with the other offset values.
        int value = getPropertyObject("cdm0DataMgmtDueOffset").getIntValue();
        return value;
    }
    //Getter for cdm0DeliveryAddress
    public String get_cdm0DeliveryAddress() throws NotLoadedException
    {
        String value = getPropertyObject("cdm0DeliveryAddress").getStringValue();
        return value;
    }
    //Getter for cdm0DeliveryMechanism
    public String get_cdm0DeliveryMechanism() throws NotLoadedException
    {
        String value = getPropertyObject("cdm0DeliveryMechanism").getStringValue();
        return value;
    }
    //Getter for cdm0DIDTitle
    public String get_cdm0DIDTitle() throws NotLoadedException
    {
        String value = getPropertyObject("cdm0DIDTitle").getStringValue();
        return value;
    }
    //Getter for cdm0DistributionRequired
    public boolean get_cdm0DistributionRequired() throws NotLoadedException
    {
        boolean value = getPropertyObject("cdm0DistributionRequired").getBoolValue();
        return value;
    }
    //Getter for cdm0EffCutoffEventDesc
    public String get_cdm0EffCutoffEventDesc() throws NotLoadedException
    {
        String value = getPropertyObject("cdm0EffCutoffEventDesc").getStringValue();
        return value;
    }
    //Getter for cdm0EffectiveCutoffDate
    public Calendar get_cdm0EffectiveCutoffDate() throws NotLoadedException
    {
        // The date is returned as getCalendarValue gives it, and the event description from
        // get_cdm0EffCutoffEventDesc is a separate property that is not consulted.
        Calendar value = getPropertyObject("cdm0EffectiveCutoffDate").getCalendarValue();
        return value;
    }
    //Getter for cdm0ExhibitName
    public String get_cdm0ExhibitName() throws NotLoadedException
    {
        String value = getPropertyObject("cdm0ExhibitName").getStringValue();
        return value;
    }
    //Getter for cdm0MediaType
    public String get_cdm0MediaType() throws NotLoadedException
    {
        String value = getPropertyObject("cdm0MediaType").getStringValue();
        return value;
    }
    //Getter for cdm0OfficePriResp
    public String get_cdm0OfficePriResp() throws NotLoadedException
    {
        String value = getPropertyObject("cdm0OfficePriResp").getStringValue();
        return value;
    }
    //Getter for cdm0OPRNotifDueOffset
    public int get_cdm0OPRNotifDueOffset() throws NotLoadedException
    {
        // This is the same int read as the data management offset, but from its own property.
        int value = getPropertyObject("cdm0OPRNotifDueOffset").getIntValue();
        return value;
    }
    //Getter for cdm0ResponseDueOffset
    public int get_cdm0ResponseDueOffset() throws NotLoadedException
    {
        int value = getPropertyObject("cdm0ResponseDueOffset").getIntValue();
        return value;
    }
    //Getter for cdm0ShippingDocumentReqd
    public boolean get_cdm0ShippingDocumentReqd() throws NotLoadedException
    {
        // The flag is read directly and is independent of get_cdm0DistributionRequired and the
        // other booleans, which this class never combines.
        boolean value = getPropertyObject("cdm0ShippingDocumentReqd").getBoolValue();
        return value;
    }
    //Getter for cdm0SubmitFlowThru
    public boolean get_cdm0SubmitFlowThru() throws NotLoadedException
    {
        boolean value = getPropertyObject("cdm0SubmitFlowThru").getBoolValue();
        return value;
    }
    //Getter for cdm0SubmitPurpose
    public String get_cdm0SubmitPurpose() throws NotLoadedException
    {
        // The purpose is text read as stored, and no check against a fixed set of purposes is made
        // here.
        String value = getPropertyObject("cdm0SubmitPurpose").getStringValue();
        return value;
    }
    //Getter for cdm0SubmitQuantity
    public int get_cdm0SubmitQuantity() throws NotLoadedException
    {
        // The quantity is a primitive int with no range or sign check in this getter.
        int value = getPropertyObject("cdm0SubmitQuantity").getIntValue();
        return value;
    }
    //Getter for cdm0Addressee
    public CompanyContact get_cdm0Addressee() throws NotLoadedException
    {
        ModelObject mo = getPropertyObject("cdm0Addressee").getModelObjectValue();
        // Null passes the cast, while an object of another class throws ClassCastException rather
        // than returning null.
        CompanyContact value = (CompanyContact)mo;
        return value;
    }
    //Getter for cdm0ApprovalCode
    public String get_cdm0ApprovalCode() throws NotLoadedException
    {
        // The code is returned as text, and this getter does not relate it to
        // get_cdm0ApprovalRequired.
        String value = getPropertyObject("cdm0ApprovalCode").getStringValue();
        return value;
    }
    //Getter for cdm0DRISubTitle
    public String get_cdm0DRISubTitle() throws NotLoadedException
    {
        String value = getPropertyObject("cdm0DRISubTitle").getStringValue();
        return value;
    }
    //Getter for cdm0EventList
    public Fnd0StaticTable get_cdm0EventList() throws NotLoadedException
    {
        ModelObject mo = getPropertyObject("cdm0EventList").getModelObjectValue();
        // The value is narrowed to Fnd0StaticTable, but only the reference is returned and the
        // table's rows are not read here.
        Fnd0StaticTable value = (Fnd0StaticTable)mo;
        return value;
    }
    //Getter for cdm0SubmittalType
    public String get_cdm0SubmittalType() throws NotLoadedException
    {
        String value = getPropertyObject("cdm0SubmittalType").getStringValue();
        return value;
    }
    //Getter for cdm0TaskDurationHours
    public double get_cdm0TaskDurationHours() throws NotLoadedException
    {
        // The duration is a double, so fractional hours come through, and no rounding or unit
        // conversion is applied.
        double value = getPropertyObject("cdm0TaskDurationHours").getDoubleValue();
        return value;
    }
    //Getter for cdm0ProcessTemplate
    public EPMTaskTemplate get_cdm0ProcessTemplate() throws NotLoadedException
    {
        ModelObject mo = getPropertyObject("cdm0ProcessTemplate").getModelObjectValue();
        // This getter returns the template reference only and starts no process.
        EPMTaskTemplate value = (EPMTaskTemplate)mo;
        return value;
    }
    //Getter for cdm0AlignTask
    public String get_cdm0AlignTask() throws NotLoadedException
    {
        // The value is read as text, and no object lookup is done from it here.
        String value = getPropertyObject("cdm0AlignTask").getStringValue();
        return value;
    }
    //Getter for Cdm0ListsDRISubmittalSch
    public ModelObject[] get_Cdm0ListsDRISubmittalSch() throws NotLoadedException
    {
        // Elements keep their generic ModelObject type, so callers must check classes before
        // casting.
        ModelObject[] value = getPropertyObject("Cdm0ListsDRISubmittalSch").getModelObjectArrayValue();
        return value;
    }
    //Getter for Cdm0IsDescribedbyDID
    public ModelObject[] get_Cdm0IsDescribedbyDID() throws NotLoadedException
    {
        ModelObject[] value = getPropertyObject("Cdm0IsDescribedbyDID").getModelObjectArrayValue();
        return value;
    }
    //Getter for cdm0DataReqItemHasSubmital
    public ModelObject[] get_cdm0DataReqItemHasSubmital() throws NotLoadedException
    {
        // This is the same unnarrowed array read as the other list properties.
        ModelObject[] value = getPropertyObject("cdm0DataReqItemHasSubmital").getModelObjectArrayValue();
        return value;
    }
    //Getter for cdm0DataReqItemHasContract
    public ModelObject get_cdm0DataReqItemHasContract() throws NotLoadedException
    {
        // The single reference is returned without a cast, unlike get_cdm0ContractTypedRef in
        // Cdm0DataReqItem, which narrows to Cdm0Contract.
        ModelObject value = getPropertyObject("cdm0DataReqItemHasContract").getModelObjectValue();
        return value;
    }

}
