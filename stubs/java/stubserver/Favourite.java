package stubserver;

/**
 * One favourite: a user (collection_id) collected a company (status "0", target = its
 * customer_id), an order (status "1", target = order_id) or a product (status "2", target =
 * product_id), as the app's collect requests send them. MeRoutes lists and deletes them by id.
 */
public class Favourite {

    public int id;
    public int collection_id;
    public String status = "";
    public String target = "";
}
