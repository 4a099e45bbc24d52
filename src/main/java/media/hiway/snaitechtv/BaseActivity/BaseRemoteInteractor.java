package media.hiway.snaitechtv.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import media.hiway.snaitechtv.RemoteResponses.RestApiInterface;

/**
 * Base for the classes that call the backend: the shared Retrofit service and the auth header.
 */
public abstract class BaseRemoteInteractor {

    public RestApiInterface getApiService() {
        return ApiClient.Companion.getClient().create(RestApiInterface.class);
    }

    /**
     * The token is sent as given, e.g. "Bearer <access token>" from User.getBearToken().
     */
    public Map<String, String> createBearerHeader(String token) {
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", token);
        return header;
    }
}
