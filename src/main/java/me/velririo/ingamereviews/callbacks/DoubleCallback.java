/*
 * Callback interface that hands a single double value to the receiver the caller supplies.
 */
package me.velririo.ingamereviews.callbacks;

public interface DoubleCallback {
	
	void doubleCallback(double value);
	
}
