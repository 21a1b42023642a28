package stubserver;

import java.util.ArrayList;
import java.util.List;

/**
 * One fabric product a fabric company offers (product/addProduct), kept in Store.products.
 * Field names are the request keys of product/addProduct; product_unit and material_id are ids of
 * TypeListData's lists (names: Store.typeName).
 */
public class Product {

    public int product_id;
    /** The fabric company offering it. */
    public int customer_id;
    public String name = "";
    public String material_id = "";
    /** Price per unit, as sent, e.g. "12.5". */
    public String price = "";
    public String product_unit = "";
    /** The fabric's width (门幅). */
    public String door = "";
    public String description = "";
    public List<String> images = new ArrayList<String>();
    /** "yyyy-MM-dd HH:mm", when added. */
    public String date_added = "";

    /** The first picture, or "". */
    public String image() {
        return images.isEmpty() ? "" : images.get(0);
    }
}
