package discomfort;

import okhttp3.Interceptor;

/**
 * Settings of the HTTP client: timeouts in milliseconds and an optional interceptor.
 */
public class graiae_2 {
    public long homophone;
    public long graiae;
    public long overspread;
    public Interceptor eugenesis;
}
