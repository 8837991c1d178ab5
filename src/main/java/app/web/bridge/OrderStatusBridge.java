package app.web.bridge;

/**
 * What a web page may call on the app: CWebView exposes it to pages as {@code parent}.
 */
public interface OrderStatusBridge {
    /**
     * @param value JSON with {@code mtype} and {@code learn_id}, sent by the page.
     */
    void orderStatus(String value);
}
