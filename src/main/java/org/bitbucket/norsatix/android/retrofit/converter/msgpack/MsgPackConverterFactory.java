/*
 * Builds Retrofit converters that encode request bodies and decode response bodies with
 * MessagePack, handing one shared MessagePack instance to every converter it creates. Request
 * converters are returned for any type. Response converters are returned only when the type is a
 * plain Class; otherwise null is returned so Retrofit can try another factory.
 */
package org.bitbucket.norsatix.android.retrofit.converter.msgpack;

import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import org.msgpack.MessagePack;

import retrofit.Converter;

/**
 * MessagePack Converter for Retrofit
 */
public final class MsgPackConverterFactory extends Converter.Factory {

    public static MsgPackConverterFactory create() {
        return create(new MessagePack());
    }

    public static MsgPackConverterFactory create(MessagePack messagePack) {
        return new MsgPackConverterFactory(messagePack);
    }

    private final MessagePack messagePack;

    private MsgPackConverterFactory(MessagePack messagePack) {
        this.messagePack = messagePack;
    }

    @Override
    public Converter<?, RequestBody> toRequestBody(Type type, Annotation[] annotations) {
        return new MsgPackRequestBodyConverter<>(messagePack);
    }

    @Override
    public Converter<ResponseBody, ?> fromResponseBody(Type type, Annotation[] annotations) {
        // Parameterized types such as List<Foo> are not Class instances, so they are declined
        // here.
        if ( !(type instanceof  Class) ) {
            return null;
        }
        return new MsgPackResponseBodyConverter<>(messagePack, (Class<?>) type);
    }
}
