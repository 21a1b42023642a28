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

    /* The company info (index/updateCompanyInfo, CompanyRoutes): the keys of CompanyModel. */
    public String company_name = "";
    public String company_address = "";
    public String company_scale = "";
    public String company_content = "";
    public String product_type_id = "";
    public String product_type_name = "";
    public String zone_id = "";
    public String zone_name = "";
    public String city_id = "";
    public String city_name = "";
    public String district_id = "";
    public String district_name = "";
    /** The centre of the company's district (or city) in data.json's regions. */
    public double lng;
    public double lat;
    /** When the company info was first saved (ms as text, strictly increasing): the home list's _createtime. */
    public String createtime = "";
    /** The platform's rank of the company in the home list's default sort, highest first. */
    public int default_sort;

    transient String password = "";
}
