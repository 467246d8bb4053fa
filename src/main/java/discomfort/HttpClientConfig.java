package discomfort;

import okhttp3.Interceptor;

/**
 * Settings of the HTTP client: timeouts in milliseconds and an optional interceptor.
 */
public class HttpClientConfig {
    public long connectTimeout;
    public long readTimeout;
    public long writeTimeout;
    public Interceptor interceptor;
}
