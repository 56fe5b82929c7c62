/*
 * Value update strategy that differs from its superclass only by a hook that turns an exception
 * raised while setting a value into an error status.
 */
package com.teamcenter.rac.util.databinding;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.internal.databinding.BindingMessages;
import org.eclipse.core.runtime.IStatus;

public class RACUpdateValueStrategy extends UpdateValueStrategy {
	public RACUpdateValueStrategy() {
	}

	public RACUpdateValueStrategy(int updatePolicy) {
		super(updatePolicy);
	}

	public RACUpdateValueStrategy(boolean provideDefaults, int updatePolicy) {
		super(provideDefaults, updatePolicy);
	}

	/**
	 * Returns the error status with the library's localized message and the exception as its
	 * cause; this method does no logging itself.
	 */
	protected IStatus logErrorWhileSettingValue(Exception ex) {
		return ValidationStatus.error(BindingMessages.getString("ValueBinding_ErrorWhileSettingValue"), ex); //$NON-NLS-1$
	}
}
