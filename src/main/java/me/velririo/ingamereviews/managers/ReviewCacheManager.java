/*
 * Lazily created singleton that keeps at most one review per player UUID in memory. Saving a
 * second review for the same UUID replaces the first, and removal goes by the given review's UUID,
 * whichever review is stored under it.
 */
package me.velririo.ingamereviews.managers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.velririo.ingamereviews.domain.Review;

public class ReviewCacheManager {
	public Map<UUID, Review> reviewCache = new HashMap<>();
	public static ReviewCacheManager manager = null;
	
	/**
	 * Gets the instance of the ReviewCacheManager
	 * @return the ReviewCacheManager instance
	 */
	public static ReviewCacheManager getInstance(){
		if (manager == null) manager = new ReviewCacheManager();
		return manager;
	}
	
	public Map<UUID, Review> getCache(){
		return this.reviewCache;
	}
	
	public void saveReview(Review review){
		this.reviewCache.put(review.getUUID(), review);
	}
	
	public void removeReview(Review review){
		this.reviewCache.remove(review.getUUID());
	}
}
