package app.mapper;

import coil.request.l_2;

import okhttp3.HttpUrl;

/**
 * Maps a URL to its string form.
 */
public final class HttpUrlMapper implements Mapper {

    @Override
    public Object map(Object data, l_2 options) {
        return mapUrl((HttpUrl) data, options);
    }

    public String mapUrl(HttpUrl data, l_2 options) {
        return data.toString();
    }
}
