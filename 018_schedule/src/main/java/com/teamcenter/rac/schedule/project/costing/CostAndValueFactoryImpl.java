/*
 * Creates builders by reflection and copies the factory's selection container and currency into
 * each one. The no-argument constructor leaves both values null.
 */
package com.teamcenter.rac.schedule.project.costing;

import com.teamcenter.rac.schedule.project.common.costing.RACSelectionSetContainer;

public class CostAndValueFactoryImpl implements CostAndValueFactory {

	private RACSelectionSetContainer context;
	private String currency;

	public CostAndValueFactoryImpl(RACSelectionSetContainer context, String currency) {
		this.context = context;
		this.currency = currency;
	}

	public CostAndValueFactoryImpl() {
		this.context = null;
	}

	/**
	 * Needs a no-argument constructor the caller can reach; an instantiation or access failure
	 * returns null instead of throwing.
	 */
	private <T extends CostAndValueBuilder> T instance(Class<T> clazz) {
		T result;
		try {
			result = clazz.newInstance();
		} catch (InstantiationException exc) {
			result = null;
		} catch (IllegalAccessException exc) {
			result = null;
		}
		return result;
	}

	@Override
	public <T extends CostAndValueBuilder> T create(Class<T> clazz) {
		T result = instance(clazz);
		// The fields are set after construction, so builders need no constructor arguments.
		result.selectionContainer = this.context;
		result.currency = this.currency;
		return result;
	}

}
