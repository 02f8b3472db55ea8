/*
 * Serializes each Retrofit request body value to MessagePack bytes with the caller-supplied
 * MessagePack instance and labels the body application/x-msgpack.
 */
package org.bitbucket.norsatix.android.retrofit.converter.msgpack;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import org.msgpack.MessagePack;

import retrofit.Converter;

/**
 *  Request Body Converter
 */
public class MsgPackRequestBodyConverter<T> implements Converter<T, RequestBody> {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/x-msgpack");

    private final MessagePack messagePack;

    public MsgPackRequestBodyConverter(MessagePack messagePack) {
        this.messagePack = messagePack;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        // The whole value is written into one byte array before the body exists, so a value
        // MessagePack cannot serialize fails here with IOException.
        return RequestBody.create(MEDIA_TYPE, messagePack.write(value));
    }
}
