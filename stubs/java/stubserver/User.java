package stubserver;

/** A user as the app's UserModel sees it; the password is kept but never serialized. */
public class User {

    public int customer_id;
    public int customer_type_id;
    public String telephone = "";
    public String name = "";
    public String avatar = "";
    public String address_id = "0";
    public int is_complete;
    public int is_busy;
    public int approved;
    public int sex;
    public String rating = "0";

    transient String password = "";
}
