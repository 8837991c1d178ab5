package app.api;

/**
 * 接口配置. baseUrl is the server that ApiClient's Retrofit talks to: by default the stand-in
 * backend (stubs/, app.stub.server.BackendServer) on this machine, or the one that the system
 * property "qiyuan.api" names (e.g. -Dqiyuan.api=http://127.0.0.1:9000/ on the start command); a
 * test sets it before ApiClient is built. It must end with "/".
 */
public class ApiConfig {
    public static String baseUrl = System.getProperty("qiyuan.api", "http://127.0.0.1:8080/");
}
