/*
 * Stand-in for the app's socket.io chat server (part of StubServer): a client joins with its
 * mobile; what it emits is passed on to the party named in the payload ("to_mobile" or "to")
 * under the event that party listens for. Kept messages serve the chat history: a message is kept
 * as the app reads it back (_id, chat_id, from_mobile, is_read, date), read marks and deletions
 * change the kept copies. A chat's id is its two mobiles, sorted, joined by "_" (chatId), so
 * events that name only the chat reach its other party.
 */
package stubserver;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.corundumstudio.socketio.handler.ClientHead;
import com.corundumstudio.socketio.protocol.Packet;
import com.corundumstudio.socketio.protocol.PacketType;
import com.corundumstudio.socketio.transport.NamespaceClient;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SocketRelay {

    private final SocketIOServer server;
    private final ScheduledExecutorService noops = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "socket-noops");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, SocketIOClient> byMobile = new ConcurrentHashMap<>();
    /** Every event received: [event, payload]. */
    public final List<Object[]> events = new CopyOnWriteArrayList<>();
    /** The chat messages, as sent. */
    public final List<Map<String, Object>> messages = new CopyOnWriteArrayList<>();
    /** The mobiles with a connected client. */
    public final Set<String> online = ConcurrentHashMap.newKeySet();

    SocketRelay(int port) {
        Configuration c = new Configuration();
        c.setHostname("127.0.0.1");
        c.setPort(port);
        server = new SocketIOServer(c);
        server.addEventListener("join", Map.class, (client, data, ack) -> {
            events.add(new Object[]{"join", data});
            Object mobile = data.get("mobile");
            if (mobile != null) {
                byMobile.put(String.valueOf(mobile), client);
                online.add(String.valueOf(mobile));
            }
        });
        server.addDisconnectListener(client -> byMobile.entrySet().removeIf(e -> {
            if (e.getValue() != client) return false;
            online.remove(e.getKey());
            return true;
        }));
        server.addEventListener("message", Map.class, this::message);
        server.addEventListener("typing", Map.class, (client, data, ack) -> {
            data.put("typing", data.get("typing_status"));
            relay("typing", data);
        });
        server.addEventListener("read_chat", Map.class, (client, data, ack) -> {
            for (Map<String, Object> m : messages) {
                if (String.valueOf(data.get("chat_id")).equals(m.get("chat_id"))
                        && !String.valueOf(data.get("mobile")).equals(m.get("from_mobile"))) m.put("is_read", "YES");
            }
            relay("read_chat", data);
        });
        server.addEventListener("read_message", Map.class, (client, data, ack) -> {
            for (Map<String, Object> m : messages) {
                if (String.valueOf(data.get("unique_id")).equals(m.get("unique_id"))) m.put("is_read", "YES");
            }
            send(data.get("from_mobile"), "read_message", data);
        });
        server.addEventListener("delete_message", Map.class, (client, data, ack) -> {
            List<?> ids = (List<?>) data.get("message_id");
            messages.removeIf(m -> ids != null && ids.contains(m.get("unique_id")));
            send(peer(String.valueOf(data.get("chat_id")), String.valueOf(data.get("mobile"))), "delete_message", data);
        });
        server.addEventListener("change_online_status", Map.class, (client, data, ack) -> {
            events.add(new Object[]{"change_online_status", data});
            server.getBroadcastOperations().sendEvent("online_status", data);
        });
        server.start();
        // A client upgrading to the websocket first waits for its pending poll to end. This
        // server ends it with one no-op, which a poll opened just after misses (the client then
        // waits, with what it emits, until the upgrade times out); as engine.io's own server
        // does, a no-op every 100 ms ends the polls of a client still on polling.
        noops.scheduleWithFixedDelay(() -> {
            for (SocketIOClient client : server.getAllClients()) {
                ClientHead head = ((NamespaceClient) client).getBaseClient();
                if (head.getCurrentTransport() == Transport.POLLING) head.send(new Packet(PacketType.NOOP), Transport.POLLING);
            }
        }, 100, 100, TimeUnit.MILLISECONDS);
    }

    @SuppressWarnings("unchecked")
    private void message(SocketIOClient client, Map data, AckRequest ack) {
        Map<String, Object> m = new LinkedHashMap<>(data);
        String from = String.valueOf(data.get("mobile"));
        Object chat = data.get("chat_id");
        if (chat == null || String.valueOf(chat).isEmpty() || String.valueOf(chat).equals("null")) {
            m.put("chat_id", chatId(from, String.valueOf(data.get("to_mobile"))));
        }
        m.put("_id", String.valueOf(messages.size() + 1) + "_" + System.nanoTime());
        m.put("from_mobile", from);
        m.put("from_username", data.get("username"));
        m.put("is_read", "NO");
        m.put("date", String.valueOf(System.currentTimeMillis()));
        messages.add(m);
        relay("message_received", m);
        if (ack.isAckRequested()) ack.sendAckData(m);
    }

    private void relay(String event, Map<?, ?> data) {
        send(data.get("to_mobile") != null ? data.get("to_mobile") : data.get("to"), event, data);
    }

    private void send(Object to, String event, Map<?, ?> data) {
        events.add(new Object[]{event, data});
        SocketIOClient peer = to == null ? null : byMobile.get(String.valueOf(to));
        if (peer != null) peer.sendEvent(event, data);
    }

    /** The id of the chat between two mobiles. */
    public static String chatId(String a, String b) {
        String[] m = {a, b};
        Arrays.sort(m);
        return m[0] + "_" + m[1];
    }

    /** The other party of a chat. */
    public static String peer(String chatId, String mobile) {
        int i = chatId.indexOf('_', 1);
        if (i < 0) return null;
        String a = chatId.substring(0, i), b = chatId.substring(i + 1);
        return a.equals(mobile) ? b : a;
    }

    /** Whether a client joined under this mobile. */
    public boolean joined(String mobile) {
        return byMobile.containsKey(mobile);
    }

    void stop() {
        noops.shutdownNow();
        server.stop();
    }
}
