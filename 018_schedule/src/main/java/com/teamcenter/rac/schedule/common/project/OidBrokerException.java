/*
 * Unchecked exception carrying only a message. AbstractAggregate.setOid throws it when the oid
 * slot already holds a non-zero value.
 */
package com.teamcenter.rac.schedule.common.project;

public class OidBrokerException extends RuntimeException {

    /******************************************************************************************************************************************
     * Constructor with a message
     ******************************************************************************************************************************************/
    public OidBrokerException(String message) {
        super(message);
    }
}
