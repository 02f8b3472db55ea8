/*
 * Decodes a response body into an instance of the configured class by reading one MessagePack
 * value from the body's byte stream.
 */
package org.bitbucket.norsatix.android.retrofit.converter.msgpack;

import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.io.InputStream;

import org.msgpack.MessagePack;

import retrofit.Converter;

/**
 *  Response Body Converter
 */
public class MsgPackResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final MessagePack messagePack;
    private final Class<T> valueClass;

    public MsgPackResponseBodyConverter(MessagePack messagePack, Class<T> valueClass) {
        this.messagePack = messagePack;
        this.valueClass = valueClass;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // Try-with-resources closes the stream after reading, even when unpacking throws.
        try (InputStream in = value.byteStream()) {
            return messagePack.createUnpacker(in).read(valueClass);
        }
    }
}
