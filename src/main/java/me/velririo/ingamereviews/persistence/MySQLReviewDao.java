package me.velririo.ingamereviews.persistence;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.velririo.ingamereviews.callbacks.BooleanCallback;
import me.velririo.ingamereviews.callbacks.DoubleCallback;
import me.velririo.ingamereviews.callbacks.ReviewListCallback;
import me.velririo.ingamereviews.domain.Review;
import me.velririo.ingamereviews.main.Main;

import org.bukkit.scheduler.BukkitRunnable;

public class MySQLReviewDao {
    private static MySQLReviewDao reviewdao = null;
    private DatabaseConnection db;

    /**
     * Default Constructor of MySQLReviewDao
     */
    public MySQLReviewDao(){
        db = DatabaseConnection.getInstance();
    }

    /**
     * Singleton
     * @return MySQLReview DAO object
     */
    public static MySQLReviewDao getInstance(){
        if (reviewdao == null){
            reviewdao = new MySQLReviewDao();
        }
        return reviewdao;
    }

    /**
     * Function to get ResultSet of a query and it's results formatted as a List of Reviews
     * @param query to be executed on the database
     * @return List of Reviews resulting from the query
     * @throws ClassNotFoundException
     * @throws SQLException
     */
    public List<Review> getReviews(String query) throws ClassNotFoundException, SQLException {
        Connection conn = db.getConnection(Main.getInstance());
        Statement stmt = conn.createStatement();
        ResultSet result = stmt.executeQuery(query);
        List<Review> reviews = new ArrayList<>();
        while (result.next()){
            Review review = new Review(result.getInt("id"), UUID.fromString(result.getString("uuid")), result.getString("subject"), result.getInt("rating"), result.getString("review"), result.getDate("created"));
            reviews.add(review);
        }
        return reviews;
    }

    /**
     * Function to upload a review to the database
     * @param review to be uploaded
     */
    public void uploadReview(Review review){
        new BukkitRunnable(){
            public void run(){
                try {
                    Connection conn = db.getConnection(Main.getInstance());
                    PreparedStatement stmt = conn.prepareStatement("INSERT INTO ingamereviews (uuid, subject, rating, review, created) VALUES (?, ?, ?, ?, ?)");
                    stmt.setString(1, review.getUUID().toString());
                    stmt.setString(2, review.getSubject());
                    stmt.setInt(3, review.getRating());
                    stmt.setString(4, review.getReview());
                    stmt.setDate(5, review.getCreatedOn());
                    stmt.execute();
                } catch (SQLException | ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }.runTaskAsynchronously(Main.getInstance());
    }

    /**
     * Updates a review
     * @param review to be updated
     */
    public void updateReview(Review review){
        try {
            Connection conn = db.getConnection(Main.getInstance());
            PreparedStatement stmt = conn.prepareStatement("UPDATE ingamereviews SET rating = ?, review = ?, created = ? WHERE uuid = ? AND subject = ?");
            stmt.setInt(1,        review.getRating());
            stmt.setString(2,     review.getReview());
            stmt.setDate(3,       review.getCreatedOn());
            stmt.setString(4,     review.getUUID().toString());
            stmt.setString(5,     review.getSubject());
            stmt.execute();
        } catch (ClassNotFoundException | SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Checks whether a player has reviewed a subject and passes the result to the callback
     * @param c BooleanCallback called when the boolean is formed
     * @param uuid playeruuid of the player
     * @param subject subject reviewed or not
     */
    public void alreadyReviewed(final BooleanCallback c, final UUID uuid, final String subject){
        new BukkitRunnable(){
            boolean alreadyreviewed;

            public void run(){
                try {
                    Connection conn = db.getConnection(Main.getInstance());
                    PreparedStatement exists = conn.prepareStatement("SELECT * FROM ingamereviews WHERE uuid = ? AND subject = ?");
                    exists.setString(1, uuid.toString());
                    exists.setString(2, subject);
                    ResultSet rs = exists.executeQuery();
                    if (rs.next()){
                        alreadyreviewed = true;
                    } else {
                        alreadyreviewed = false;
                    }
                    new BukkitRunnable(){
                        public void run(){
                            c.booleanCallback(alreadyreviewed);
                        }
                    }.runTask(Main.getInstance());
                } catch (SQLException | ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }.runTaskAsynchronously(Main.getInstance());
    }

    /**
     * Passes the list and the average rating of a subject to the callbacks
     * @param cl ReviewListCallback called when the list is formed
     * @param cd DoubleCallback called when the subject has at least one review
     * @param subject subject of the review
     */
    public void lookupSubject(final ReviewListCallback cl, final DoubleCallback cd, final String subject){
        new BukkitRunnable(){
            List<Review> reviews = new ArrayList<>();
            double averagerating = 0;

            public void run(){
                try {
                    Connection conn = db.getConnection(Main.getInstance());
                    PreparedStatement resultreviews = conn.prepareStatement("SELECT * FROM ingamereviews WHERE subject = ?");
                    PreparedStatement average = conn.prepareStatement("SELECT AVG(rating) 'average' FROM ingamereviews WHERE subject = ?");
                    resultreviews.setString(1, subject);
                    average.setString(1, subject);
                    ResultSet rs1 = resultreviews.executeQuery();
                    while (rs1.next()){
                        reviews.add(new Review(rs1.getInt("id"), UUID.fromString(rs1.getString("uuid")), rs1.getString("subject"), rs1.getInt("rating"), rs1.getString("review"), rs1.getDate("created")));
                    }
                    ResultSet rs2 = average.executeQuery();
                    if (rs2.next()){
                        averagerating = rs2.getDouble("average");
                    }
                    new BukkitRunnable(){
                    public void run(){
                        cl.listCallback(reviews);
                        if (reviews.size()>0){
                            cd.doubleCallback(averagerating);
                        }
                    }
                    }.runTask(Main.getInstance());
                } catch (SQLException | ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }.runTaskAsynchronously(Main.getInstance());
    }

    /**
     * Returns a users list of reviews giving in
     * @param c ReviewListCallback called when the list is formed
     * @param uuid playeruuid of the user's reviews
     */
    public void myReviews(final ReviewListCallback c, final UUID uuid){
        new BukkitRunnable(){
            List<Review> reviews = new ArrayList<>();

            public void run(){
                try {
                    Connection conn = db.getConnection(Main.getInstance());
                    PreparedStatement resultreviews = conn.prepareStatement("SELECT * FROM ingamereviews WHERE uuid = ?");
                    resultreviews.setString(1, uuid.toString());
                    ResultSet rs = resultreviews.executeQuery();
                    while (rs.next()){
                        reviews.add(new Review(rs.getInt("id"), UUID.fromString(rs.getString("uuid")), rs.getString("subject"), rs.getInt("rating"), rs.getString("review"), rs.getDate("created")));
                    }
                    new BukkitRunnable(){
                        public void run(){
                            c.listCallback(reviews);
                        }
                    }.runTask(Main.getInstance());
                } catch (SQLException | ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }.runTaskAsynchronously(Main.getInstance());
    }

    /**
     * Wipes out all previous reviews in the database
     */
    public void wipeDatabase(){
        new BukkitRunnable() {
            public void run() {
                try {
                    Connection conn = db.getConnection(Main.getInstance());
                    PreparedStatement query = conn.prepareStatement("TRUNCATE TABLE ingamereviews");
                    query.execute();
                } catch (ClassNotFoundException | SQLException e) {
                    e.printStackTrace();
                }
            }
        }.runTaskAsynchronously(Main.getInstance());
    }
}
