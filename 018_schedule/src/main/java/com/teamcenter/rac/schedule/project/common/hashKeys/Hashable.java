/*
 * Lets an object hand out its own lookup key and that key's type code.
 */
package com.teamcenter.rac.schedule.project.common.hashKeys;

public interface Hashable {

	public HashKey getHashKey();
	public int getHashKeyType();
}
