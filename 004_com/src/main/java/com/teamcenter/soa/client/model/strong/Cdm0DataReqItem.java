/*
 * Typed view of a data requirement item that reads named properties: four strings, one flag and
 * one reference narrowed to Cdm0Contract. Each call fetches the property again through
 * getPropertyObject and passes any NotLoadedException up.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Cdm0DataReqItem extends Item
{

    public Cdm0DataReqItem( Type type, String uid )
    {
        super( type, uid );
    }

    //Getter for cdm0ContractLineItemNumber
    public String get_cdm0ContractLineItemNumber() throws NotLoadedException
    {
        // The line item number is kept as a string, and no numeric parsing happens here.
        String value = getPropertyObject("cdm0ContractLineItemNumber").getStringValue();
        return value;
    }
    //Getter for cdm0ReferenceCitation
    public String get_cdm0ReferenceCitation() throws NotLoadedException
    {
        String value = getPropertyObject("cdm0ReferenceCitation").getStringValue();
        return value;
    }
    //Getter for cdm0ContractReference
    public String get_cdm0ContractReference() throws NotLoadedException
    {
        // This string comes from a separate property from the typed reference that
        // get_cdm0ContractTypedRef returns, and nothing here keeps the two in step.
        String value = getPropertyObject("cdm0ContractReference").getStringValue();
        return value;
    }
    //Getter for cdm0ProvideRecContractDel
    public boolean get_cdm0ProvideRecContractDel() throws NotLoadedException
    {
        boolean value = getPropertyObject("cdm0ProvideRecContractDel").getBoolValue();
        return value;
    }
    //Getter for cdm0ContractTypedRef
    public Cdm0Contract get_cdm0ContractTypedRef() throws NotLoadedException
    {
        ModelObject mo = getPropertyObject("cdm0ContractTypedRef").getModelObjectValue();
        // A null reference stays null, and an object of another class throws ClassCastException.
        Cdm0Contract value = (Cdm0Contract)mo;
        return value;
    }
    //Getter for cdm0SubmittalDocCategory
    public String get_cdm0SubmittalDocCategory() throws NotLoadedException
    {
        String value = getPropertyObject("cdm0SubmittalDocCategory").getStringValue();
        return value;
    }

}
