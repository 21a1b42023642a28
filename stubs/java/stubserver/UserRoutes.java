/*
 * Looks up, adds or updates Store users by telephone, and throws Fail with a message when a number
 * is already registered, not registered, or the password differs.
 */
package stubserver;

/** Routes of accounts: register, login, forgotten password. */
final class UserRoutes {

    private UserRoutes() {
    }

    static void install(StubServer s) {
        final Store store = s.store();

        s.route("index/register", req -> {
            String telephone = Req.required(req, "telephone", "请输入手机号");
            String password = Req.required(req, "password", "请输入密码");
            if (store.userByPhone(telephone) != null) {
                throw new Fail("该手机号已注册");
            }
            return store.addUser(telephone, password, Req.num(req, "customer_type_id"));
        });

        s.route("index/login", req -> {
            User u = registered(store, Req.str(req, "telephone"));
            if (!u.password.equals(Req.str(req, "password"))) {
                throw new Fail("密码错误");
            }
            return u;
        });

        s.route("index/forgetPassword", req -> {
            User u = registered(store, Req.str(req, "telephone"));
            u.password = Req.required(req, "new_password", "请输入新密码");
            return null;
        });
    }

    static User registered(Store store, String telephone) {
        User u = store.userByPhone(telephone);
        if (u == null) {
            throw new Fail("该手机号未注册");
        }
        return u;
    }
}
