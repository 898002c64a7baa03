/*
 * Callback that receives one boolean result, used by NewReviewCommand to learn whether a player
 * already reviewed a subject.
 */
package me.velririo.ingamereviews.callbacks;

public interface BooleanCallback {
	
	void booleanCallback(boolean reviewed);
	
}
