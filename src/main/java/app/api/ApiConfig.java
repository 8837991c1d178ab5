package app.api;

/**
 * 接口配置. baseUrl is the server that ApiClient's Retrofit talks to: by default the stand-in
 * backend (stubs/, app.stub.server.BackendServer) on this machine; a test or the start command sets
 * another one before ApiClient is first used. It must end with "/".
 */
public class ApiConfig {
    public static String baseUrl = "http://127.0.0.1:8080/";
}
