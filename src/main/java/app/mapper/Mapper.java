package app.mapper;

import coil.request.l_2;

/**
 * Each implementation casts data to one type; any other type throws ClassCastException.
 */
public interface Mapper {
    Object map(Object data, l_2 options);
}
