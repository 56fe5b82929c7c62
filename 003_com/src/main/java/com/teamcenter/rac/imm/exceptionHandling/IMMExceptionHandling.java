/*
 * Collects every partial error of a ServiceData into one Exception. Each error stack contributes
 * its messages followed by its own string form, all concatenated without separators. With no
 * partial errors the call returns quietly.
 */
package com.teamcenter.rac.imm.exceptionHandling;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.soa.client.model.ErrorStack;

public class IMMExceptionHandling {

	public static void throwExceptionIfAvailabe(ServiceData serviceData)
			throws Exception {

		if (serviceData.sizeOfPartialErrors() > 0) {
			StringBuilder messages = new StringBuilder();
			for (int errorNo = 0; errorNo < serviceData.sizeOfPartialErrors(); errorNo++) {
				ErrorStack errorStack = serviceData.getPartialError(errorNo);

				for (String message : errorStack.getMessages()) {
					messages.append(message);
				}
				messages.append(errorStack);
			}

			throw new Exception(messages.toString());

		}

	}

}
