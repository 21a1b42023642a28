package stubserver;

import java.util.ArrayList;

/**
 * A placeholder until the orders' issues (6/8) write the route: order/getSentOrderList {order_id,
 * customer_id, order_status_id} answers an empty list from nothing, so a company's page opens its
 * orders. StubServer.start installs this file first, so a real route of the same name replaces it.
 */
final class PlaceholderRoutes {

    private PlaceholderRoutes() {
    }

    static void install(StubServer s) {
        s.route("order/getSentOrderList", req -> new ArrayList<Object>());
    }
}
