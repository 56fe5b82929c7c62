package com.teamcenter.rac.kernel;

/**
 * Interface for objects carrying effectivity solve information.
 */
public interface IEffectivityInfo {
	
	/**
	 * Each solve type except Unknown is a single bit, so types can be combined with OR.
	 */
	public static final int SOLVETYPE_Mismatch = 1; 
	public static final int SOLVETYPE_Explicit = 2; 
	public static final int SOLVETYPE_Coprime = 4; 
	public static final int SOLVETYPE_True = 8; 
	public static final int SOLVETYPE_False = 16; 
	public static final int SOLVETYPE_Condition = 32; 
	public static final int SOLVETYPE_ErrorCheck = 64; 
	public static final int SOLVETYPE_NoCondition = 128; 
	public static final int SOLVETYPE_NoConfigBehavior = 256; 
	public static final int SOLVETYPE_Invert = 512; 
	public static final int SOLVETYPE_Unknown = 0; 
	/**
	 * The combined types are sums of those bits: 529 = 512 + 16 + 1, 394 = 256 + 128 + 8 + 2, and
	 * 396 = 256 + 128 + 8 + 4.
	 */
	public static final int SOLVETYPE_Partial  = 529;
	public static final int SOLVETYPE_Universal = 394;
	public static final int SOLVETYPE_Existential = 396;

	
	/**
	 * Sets the effectivity expression of the object.
	 * @param effExpr
	 * @throws TCException
	 */
	public void setEffectivityInfo( EffectivityExpression effExpr ) throws TCException;
	
	/**
	 * Returns the effectivity expression of the object.
	 * @return EffectivityExpression
	 * @throws TCException
	 */
	public EffectivityExpression getEffectivityInfo() throws TCException;
}
