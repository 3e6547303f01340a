package privaza.android.baselib.model;

/**
 * The logged-in customer of this process (id and access token); empty when nobody is logged in.
 * AppConfig.saveUserInfo sets and stores it, AppConfig.loadUserInfo reads it back.
 */
public class UserInfo {

    /**
     * Static, so there is one user for the whole process, shared by every screen.
     */
    private static String userId = "";
    private static String userToken = "";

    public static String getUserId() {
        return userId;
    }

    public static String getUserToken() {
        return userToken;
    }

    public static void set(String id, String token) {
        // Null becomes empty, so the getters never return null and an empty id means nobody is
        // logged in.
        userId = id == null ? "" : id;
        userToken = token == null ? "" : token;
    }
}
