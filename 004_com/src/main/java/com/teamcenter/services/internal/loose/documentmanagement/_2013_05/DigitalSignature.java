package com.teamcenter.services.internal.loose.documentmanagement._2013_05;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * The namespace binds these operations to the 2013-05 internal DigitalSignature schema, so it must
 * match the server's schema string exactly.
 */
@XMLNamespace("http://teamcenter.com/Schemas/Internal/DocumentManagement/2013-05/DigitalSignature")
public interface DigitalSignature 
{
	/**
	 * Saves a digitally signed document, taking the save input type of the Document Management loose service 2010-04.
	 */ 
	@InputParam(names = "saveInput")
    public com.teamcenter.services.loose.documentmanagement._2010_04
    .DigitalSignature.DigtalSigningSaveResponse digitalSigningSaveTool(
	     com.teamcenter.services.loose.documentmanagement._2010_04
	     .DigitalSignature.DigitalSignSaveInput saveInput );

	/** 
	* Cancels the signature on the given Datasets. 
	*/

    @InputParam(names = "inputDatasets")
    public ServiceData cancelSign(ModelObject[] inputDatasets);

	/** 
	* Checks if the Datasets are checked out for sign or not. 
	*/

    @InputParam(names="inputDatasets")
    public CheckOutForSignResponse isCheckOutForSign(ModelObject[] inputDatasets);

    /**
     * This is the result of isCheckOutForSign. verdict starts as an empty array rather than null,
     * so callers can iterate it even when nothing was filled in.
     */
    public static class CheckOutForSignResponse
    {
		/**
		* verdict will be true if the Dataset is checked out for sign.
		* Otherwise it will be false. 
		*/
        public boolean[] verdict=new boolean[0];

        /**
         * This has no default and stays null until it is set.
         */
        public ServiceData serviceData;
    }
}
