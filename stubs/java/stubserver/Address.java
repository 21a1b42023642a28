package stubserver;

/**
 * One delivery address (address/* routes), kept in Store.addresses. Field names are the app's
 * AddModel keys; zone, city and district are the region names of the ids, from data.json.
 */
public class Address {

    public String address_id = "";
    public String firstname = "";
    public String telephone = "";
    public String zone_id = "";
    public String zone = "";
    public String city_id = "";
    public String city = "";
    public String district_id = "";
    public String district = "";
    public String address_1 = "";
    /** 1 when it is its owner's address_id; set as each reply is made. */
    public int is_default;

    /** The owner. */
    transient int customer_id;
}
