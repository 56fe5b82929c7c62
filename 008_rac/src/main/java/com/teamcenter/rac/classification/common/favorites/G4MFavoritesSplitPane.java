/*
 * An empty class with no fields or methods; instances hold no state.
 */
package com.teamcenter.rac.classification.common.favorites;

public class G4MFavoritesSplitPane
{
}
