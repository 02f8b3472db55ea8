/*
 * Checks the MsgPack converter factory end to end against a MockWebServer. Each service() call
 * queues one MessagePack-encoded answer and builds a fresh Retrofit service around the given
 * factory. The tests then check the request's content type and bytes, that a caller's own
 * MessagePack instance is used, and that a generic response type is rejected.
 */
package org.bitbucket.norsatix.android.retrofit.converter.msgpack;

import static org.junit.Assert.assertEquals;

import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import java.util.List;

import okio.Buffer;

import org.junit.Rule;
import org.junit.Test;
import org.msgpack.MessagePack;
import org.msgpack.annotation.Message;

import retrofit.Call;
import retrofit.Retrofit;
import retrofit.http.Body;
import retrofit.http.POST;

public class MsgPackConverterFactoryTest {

    @Message
    public static class Item {
        public String name;
    }

    public static class Plain {
        public int count;
    }

    interface Service {
        @POST("/") Call<Item> item(@Body Item item);
        @POST("/") Call<Plain> plain(@Body Plain plain);
        @POST("/") Call<List<Item>> list();
    }

    @Rule public final MockWebServer server = new MockWebServer();
    private final MessagePack messagePack = new MessagePack();

    private Service service(Object answer, MsgPackConverterFactory factory) throws Exception {
        // Chunks of 9 bytes make the response arrive in several pieces, so decoding must read
        // across chunk boundaries.
        server.enqueue(new MockResponse().setChunkedBody(new Buffer().write(messagePack.write(answer)), 9));
        return new Retrofit.Builder().baseUrl(server.url("/")).addConverterFactory(factory).build().create(Service.class);
    }

    @Test public void writesRequestAndReadsResponse() throws Exception {
        Item answer = new Item();
        answer.name = "answer";
        Item sent = new Item();
        sent.name = "sent";

        assertEquals("answer", service(answer, MsgPackConverterFactory.create()).item(sent).execute().body().name);
        RecordedRequest request = server.takeRequest();
        assertEquals("application/x-msgpack", request.getHeader("Content-Type"));
        assertEquals("sent", messagePack.read(request.getBody().readByteArray(), Item.class).name);
        service(answer, MsgPackConverterFactory.create()).item(sent).execute();
        // Sequence number 1 means the second request reused the first one's connection, which
        // needs the first response to have been fully consumed.
        assertEquals(1, server.takeRequest().getSequenceNumber());
    }

    @Test public void usesCallersMessagePack() throws Exception {
        messagePack.register(Plain.class);
        Plain plain = new Plain();
        plain.count = 7;

        assertEquals(7, service(plain, MsgPackConverterFactory.create(messagePack)).plain(plain).execute().body().count);
    }

    /**
     * Invoking list() makes Retrofit look up a response converter for List<Item>, and the test
     * expects that lookup to throw.
     */
    @Test(expected = IllegalArgumentException.class)
    public void declinesGenericResponseType() throws Exception {
        service(null, MsgPackConverterFactory.create()).list();
    }
}
