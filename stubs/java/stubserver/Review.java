package stubserver;

import java.util.ArrayList;
import java.util.List;

/** A review of a company (customer_id), with the keys of the app's MyEvaluateModel. */
public class Review {

    public int customer_id;
    public String order_id = "";
    public String avatar = "";
    public String firstname = "";
    public float rating;
    public String date_added = "";
    public String text = "";
    public List<String> images = new ArrayList<String>();
}
