/*
 * List update strategy whose constructors forward to the superclass and which adds only a hook
 * that turns a failure while setting a value into an error status.
 */
package com.teamcenter.rac.util.databinding;

import org.eclipse.core.databinding.UpdateListStrategy;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.internal.databinding.BindingMessages;
import org.eclipse.core.runtime.IStatus;

public class RACUpdateListStrategy extends UpdateListStrategy {
	public RACUpdateListStrategy() {
	}

	public RACUpdateListStrategy(int policy) {
		super(policy);
	}

	public RACUpdateListStrategy(boolean provideDefaults, int policy) {
		super(provideDefaults, policy);
	}

	/**
	 * Builds and returns an error status with the binding library's localized message and the
	 * exception attached; nothing is logged here.
	 */
	protected IStatus logErrorWhileSettingValue(Exception ex) {
		return ValidationStatus.error(BindingMessages.getString("ValueBinding_ErrorWhileSettingValue"), ex); //$NON-NLS-1$
	}
}
