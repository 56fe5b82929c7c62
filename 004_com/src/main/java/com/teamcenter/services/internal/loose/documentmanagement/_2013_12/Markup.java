package com.teamcenter.services.internal.loose.documentmanagement._2013_12;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://teamcenter.com/Schemas/Internal/DocumentManagement/2013-12/Markup")
public interface Markup {

	/**
	 * The names give each parameter its wire name in declaration order, so keep this list aligned
	 * with the method signature when adding or reordering parameters.
	 */
	@InputParam(names = {
			"baseObject", "version", "message"
	})
	/**
	 * The loadMarkups operation retrieves the markup information available for a base object.
	 */
	public MarkupResponse loadMarkups(final ModelObject baseObject, final String version, final String message);

	/**
	 * As with loadMarkups, these four names must follow the parameter order, with markups last.
	 */
	@InputParam(names = {
			"baseObject", "version", "message", "markups"
	})
	/**
	 * The saveMarkups operation saves the markup information associated with a base object.
	 */
	public MarkupResponse saveMarkups(final ModelObject baseObject, final String version, final String message, final String markups);

	/**
	 * MarkupResponse is the return type of the loadMarkups and saveMarkups operations.
	 */
	public class MarkupResponse {

		/** 
		 * The version passed to the operation.
		 */
		public String version = "";

		/** 
		 * A message; a non-empty value indicates an error condition. 
		 */
		public String message = "";

		/** 
		 * The markups string. 
		 */
		public String markups = "";

		/**
		 * The string fields above default to empty rather than null, but serviceData has no
		 * default and may be null.
		 */
		public ServiceData serviceData;
	}

}
