package com.velsatec.services.internal.loose.cbaext._2015_10;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://velsatec.com/Schemas/Internal/CbaExt/2015-10/QueryManagement")
public interface QueryManagement {

	/**
	 * Precise effectivity inputs for findAlignedACTLinesForDesigns. Every field defaults to an
	 * empty string, never null, so unset values are sent as empty strings.
	 */
	public static class PreciseEffectivityDetails {
		public String	preciseEffectivityDate	=	"";
		public String	preciseEffectivityPoint	=	"";
		public String	dbEQueryStream	=	"";
	}
	/// Service: Internal-CbaExt-2015-10-QueryManagement.findAlignedACTLinesForDesigns
	/// An operation to fetch and retrieve all Aligned ACT lines associated with each of the input Design Bomline objects.
    @InputParam( names = {"bomlines","preciseEffectivityDetails"} )
    public com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.FindAlignedACTLinesForDesignsResponse findAlignedACTLinesForDesigns( ModelObject[] bomlines, PreciseEffectivityDetails preciseEffectivityDetails );

}
