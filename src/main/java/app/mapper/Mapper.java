/*
 * Single-method contract for converting request data into another form, given the request options.
 */
package app.mapper;

import coil.request.Options;

public interface Mapper {
    Object map(Object data, Options options);
}
