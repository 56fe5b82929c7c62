package com.teamcenter.rac.schedule.common.util;

/**
 * Helpers for classifying status values.
 */
public class StatusUtil
{
	/**
	 * Determines whether the first status is of the semantic type of the second.
	 *
	 * @param thisStatus the subject
	 * @param statusName the object
	 *
	 * @return boolean if the status is of the type
	 */
	public static boolean isTypeOfStatus( String thisStatus, String statusName )
	{
		// Not yet implemented; always returns true

		return true;
	}

	/**
	 * Determine if the specified status is a complete type status.
	 *
	 * @param status
	 * @return true if this is a complete status
	 */
	public static boolean isTypeOfCompleteStatus( String status )
	{
		// Not yet implemented; always returns true

		return true;
	}

	/**
	 * Determine if the specified status is an in progress type status.
	 *
	 * @param status
	 * @return true if this is an in progress status
	 */
	public static boolean isTypeOfInProgressStatus( String status )
	{
		// Not yet implemented; always returns true

		return true;
	}

	/**
	 * Determine if the specified status is a not started type status.
	 *
	 * @param status
	 * @return true if this is a not started status
	 */
	public static boolean isTypeOfNotStartedStatus( String status )
	{
		// Not yet implemented; always returns true

		return true;
	}

	/**
	 * Determine if the specified status is a needs attention type status.
	 *
	 * @param status
	 * @return true if this is a needs attention status
	 */
	public static boolean isTypeOfNeedsAttentionStatus( String status )
	{
		// Not yet implemented; always returns true

		return true;
	}

	/**
	 * Determines whether the two supplied statuses are equal.
	 *
	 * @param thisStatus the subject
	 * @param statusName the object
	 *
	 * @return true if both are non-null and equal
	 */
	public static boolean isStatus( String thisStatus, String statusName )
	{
		// If either status is null the result is false, so two nulls are not equal. The comparison
		// is exact and case-sensitive.
		if ( ( thisStatus != null ) && ( statusName != null ) )
		{
			return thisStatus.equals(statusName);
		}
		else
		{
			return false;
		}
	}
}
