package com.teamcenter.rac.schedule.project.server.dataModel;

/**
 * Null kernel value is the Kernel equivalent of null.
 */
public class NullKernelValue {

    /**
     * The single shared instance. The constructor is private, so no other instance can exist and a
     * reference test against this constant is enough.
     */
    public static final NullKernelValue NULL_VALUE = new NullKernelValue();

	private NullKernelValue() {
		super();
	}

}
