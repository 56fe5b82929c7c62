package com.teamcenter.rac.kernel;

/**
 * A class representing a fault code.
 */

public class TCComponentFaultCode extends TCComponent {
    /**
     * TCComponentFaultCode constructor
     */
    public TCComponentFaultCode() {
    }

}
