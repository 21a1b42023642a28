package stubserver;

/** One picture of a user's album (index/*CustomerImage* routes), kept in Store.photos; keys of the app's PhotoModel. */
public class Photo {

    public int customer_image_id;
    public String image = "";

    /** The owner. */
    transient int customer_id;
}
