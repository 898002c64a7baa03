/*
 * Callback that receives a list of reviews, used by ViewMyReviewsCommand to page through a
 * player's own reviews.
 */
package me.velririo.ingamereviews.callbacks;

import java.util.List;

import me.velririo.ingamereviews.domain.Review;

public interface ReviewListCallback {
	
	void listCallback(List<Review> list);
	
}
