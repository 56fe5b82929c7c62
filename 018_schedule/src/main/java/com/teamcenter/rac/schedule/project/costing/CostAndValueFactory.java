/*
 * Creates a builder of the requested class, preset with the factory's context.
 */
package com.teamcenter.rac.schedule.project.costing;

public interface CostAndValueFactory {

	    public <T extends CostAndValueBuilder> T create(Class<T> clazz);
}
