/*
 * Holds one player review: the reviewer's UUID, the reviewed subject, a numeric rating, the text
 * and its creation date. After construction only the text and the date can be changed.
 */
package me.velririo.ingamereviews.domain;

import java.sql.Date;
import java.util.UUID;

public class Review {
	private int id;
	private UUID uuid;
	private String subject;
	private int rating;
	private String review;
	private Date createdOn;
	
	public Review(int id, UUID uuid, String subject, int rating, String review, Date createdOn){
		this.id = id;
		this.uuid = uuid;
		this.subject = subject;
		this.rating = rating;
		this.review = review;
		this.createdOn = createdOn;
	}
	
	/**
	 * Leaves id at its default of 0, for a review that has not yet been given a database id.
	 */
	public Review(UUID uuid, String subject, int rating, String review, Date createdOn){
		this.uuid = uuid;
		this.subject = subject;
		this.rating = rating;
		this.review = review;
		this.createdOn = createdOn;
	}
	
	public int getId(){
		return this.id;
	}
	
	public UUID getUUID(){
		return this.uuid;
	}
	public String getSubject(){
		return this.subject;
	}
	public int getRating(){
		return this.rating;
	}
	public String getReview(){
		return this.review;
	}
	public Date getCreatedOn(){
		return this.createdOn;
	}
	
	public void setReview(String review){
		this.review = review;
	}
	public void setCreatedOn(Date createdOn){
		this.createdOn = createdOn;
	}
}
