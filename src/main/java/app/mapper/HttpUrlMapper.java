/*
 * Turns an OkHttp HttpUrl into its string form for the Mapper contract.
 */
package app.mapper;

import coil.request.Options;

import okhttp3.HttpUrl;

public final class HttpUrlMapper implements Mapper {

    @Override
    public Object map(Object data, Options options) {
        // Throws ClassCastException for any data that is not an HttpUrl.
        return mapUrl((HttpUrl) data, options);
    }

    public String mapUrl(HttpUrl data, Options options) {
        return data.toString();
    }
}
