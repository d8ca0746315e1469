/*
 * Stand-in for the app's socket.io chat server (part of StubServer): a client joins with its
 * mobile; what it emits is passed on to the party named in the payload ("to_mobile" or "to")
 * under the event that party listens for. Kept messages serve the chat history.
 */
package stubserver;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SocketRelay {

    private final SocketIOServer server;
    private final Map<String, SocketIOClient> byMobile = new ConcurrentHashMap<>();
    /** Every event received: [event, payload]. */
    public final List<Object[]> events = new CopyOnWriteArrayList<>();
    /** The chat messages, as sent. */
    public final List<Map<String, Object>> messages = new CopyOnWriteArrayList<>();

    SocketRelay(int port) {
        Configuration c = new Configuration();
        c.setHostname("127.0.0.1");
        c.setPort(port);
        server = new SocketIOServer(c);
        server.addEventListener("join", Map.class, (client, data, ack) -> {
            events.add(new Object[]{"join", data});
            Object mobile = data.get("mobile");
            if (mobile != null) byMobile.put(String.valueOf(mobile), client);
        });
        server.addEventListener("message", Map.class, this::message);
        for (String e : new String[]{"typing", "read_chat", "read_message", "delete_message"}) {
            server.addEventListener(e, Map.class, (client, data, ack) -> relay(e, data));
        }
        server.addEventListener("change_online_status", Map.class, (client, data, ack) -> {
            events.add(new Object[]{"change_online_status", data});
            server.getBroadcastOperations().sendEvent("online_status", data);
        });
        server.start();
    }

    @SuppressWarnings("unchecked")
    private void message(SocketIOClient client, Map data, AckRequest ack) {
        messages.add(data);
        relay("message_received", data);
        if (ack.isAckRequested()) ack.sendAckData(data);
    }

    private void relay(String event, Map<?, ?> data) {
        events.add(new Object[]{event, data});
        Object to = data.get("to_mobile") != null ? data.get("to_mobile") : data.get("to");
        SocketIOClient peer = to == null ? null : byMobile.get(String.valueOf(to));
        if (peer != null) peer.sendEvent(event, data);
    }

    /** Whether a client joined under this mobile. */
    public boolean joined(String mobile) {
        return byMobile.containsKey(mobile);
    }

    void stop() {
        server.stop();
    }
}
