/*
 * Part of StubServer: the commands of chat, channels, health content, circle, conferences and
 * polls. Chats answer from the messages the socket stand-in keeps (SocketRelay.messages); a chat's
 * id is its two mobiles (SocketRelay.chatId). People come from the "user" table (sign-up).
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CommsCommands {

    static void register(StubServer s) {
        // The chat API's history of one chat (form post /api/message_list), one page of 20 from
        // the newest back, as MainFragment reads it: data {chat_id, toUserList, messageList}.
        s.commands.put("message_list", b -> {
            String me = str(b.get("mobile"));
            String chat = str(b.get("chat_id"));
            String to = str(b.get("to_mobile"));
            if (chat.isEmpty()) {
                if (to.isEmpty()) return StubServer.refuse("to_mobile required");
                chat = SocketRelay.chatId(me, to);
            } else if (to.isEmpty()) {
                to = SocketRelay.peer(chat, me);
            }
            List<Map<String, Object>> all = messagesOf(s, chat);
            int page = (int) num(b.get("offset"));
            int end = Math.max(0, all.size() - 20 * page), start = Math.max(0, end - 20);
            Map<String, Object> peer = new LinkedHashMap<>();
            Map<String, Object> u = user(s, to);
            peer.put("mobile", to);
            peer.put("name", u != null && !str(u.get("username")).isEmpty() ? u.get("username") : b.get("to_username"));
            peer.put("photo_profile", u == null ? "" : u.get("image"));
            peer.put("online_status", s.socket().online.contains(to) ? "online" : "offline");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("chat_id", chat);
            d.put("is_typing", "");
            d.put("toUserList", peer);
            d.put("messageList", new ArrayList<>(all.subList(start, end)));
            return StubServer.ok("Success", d);
        });
        // The chat API's list of one's chats (form post /api/get_chat_list): the last message of
        // each chat the mobile is in, newest first.
        s.commands.put("get_chat_list", b -> {
            List<Map<String, Object>> rows = chatRows(s, str(b.get("mobile")));
            if (rows.isEmpty()) return StubServer.refuse("No chat found");
            return StubServer.ok("Success", rows);
        });
        // The people one has chatted with.
        s.commands.put("get_chat_user_list", b -> {
            List<Map<String, Object>> rows = chatRows(s, str(b.get("from_mobile")));
            if (rows.isEmpty()) return StubServer.refuse("No chat user found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("user_list", rows);
            return StubServer.ok("Success", d);
        });
        // The app's staff: its signed-up users other than patients (role 1), the asker left out.
        s.commands.put("staff_list", b -> {
            List<Map<String, Object>> staff = new ArrayList<>();
            for (Map<String, Object> u : s.table("user")) {
                if (num(u.get("role_id")) == 1 || str(u.get("mobile")).equals(str(b.get("mobile")))) continue;
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("mobile", u.get("mobile"));
                r.put("name", u.get("username"));
                staff.add(r);
            }
            if (staff.isEmpty()) return StubServer.refuse("No staff found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("staff_list", staff);
            return StubServer.ok("Success", d);
        });
        registerPatients(s);
        registerPostVisit(s);
        registerChannel(s);
        registerCms(s);
        registerCircle(s);
        registerConference(s);
        registerPolls(s);
        registerTags(s);
        registerCollaborators(s);
        registerChannels(s);
        registerSupport(s);
    }

    /**
     * The support chats of the apps (for a support user): one per doctor's app (a user of role
     * 5), on the Realtime Database under "support_<mobile>" as the doctor's support screen names
     * it.
     */
    static void registerSupport(StubServer s) {
        s.commands.put("get_support_chat_app_list", b -> {
            List<Map<String, Object>> apps = new ArrayList<>();
            for (Map<String, Object> u : s.table("user")) {
                if (num(u.get("role_id")) != 5 || str(u.get("mobile")).equals(str(b.get("mobile")))) continue;
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("username", u.get("username"));
                r.put("app_name", str(u.get("app_name")).isEmpty() ? u.get("username") : u.get("app_name"));
                r.put("mobile", u.get("mobile"));
                r.put("chat_reference", "support_" + u.get("mobile"));
                r.put("image", str(u.get("image")));
                apps.add(r);
            }
            if (apps.isEmpty()) return StubServer.refuse("No support chat found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("app_list", apps);
            return StubServer.ok("Success", d);
        });
    }

    /**
     * Channels (table "channel": channel_id, channel_name, channel_desc, channel_status,
     * allow_sms, is_searchable, is_publish_mbroadcast, image_path, owner_mobile, user_id) and
     * their subscribers (table "subscriber": subscriber_id, channel_id, mobile, name, status
     * INVITED/SUBSCRIBED). Only a channel's owner may change it or its subscribers.
     */
    static void registerChannels(StubServer s) {
        s.commands.put("add_channel", b -> {
            if (str(b.get("channel_name")).trim().isEmpty()) return StubServer.refuse("Please enter channel name");
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("channel_id", Integer.parseInt(s.newId()));
            for (String k : new String[]{"channel_name", "channel_desc", "channel_status", "allow_sms", "is_searchable",
                    "is_publish_mbroadcast", "image_path"}) c.put(k, str(b.get(k)));
            c.put("owner_mobile", str(b.get("mobile")));
            c.put("user_id", (int) num(b.get("user_id")));
            c.put("added_on", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            s.table("channel").add(c);
            return StubServer.ok("Channel created", channel(s, c, str(b.get("mobile"))));
        });
        s.commands.put("edit_channel", b -> {
            Map<String, Object> c = ownChannel(s, b);
            if (c == null) return StubServer.refuse("Only the channel owner may edit it");
            if (str(b.get("channel_name")).trim().isEmpty()) return StubServer.refuse("Please enter channel name");
            c.put("channel_name", str(b.get("channel_name")));
            c.put("channel_desc", str(b.get("channel_desc")));
            c.put("channel_status", str(b.get("is_public")));
            for (String k : new String[]{"allow_sms", "is_searchable", "is_publish_mbroadcast"}) c.put(k, str(b.get(k)));
            return StubServer.ok("Channel updated", channel(s, c, str(b.get("mobile"))));
        });
        s.commands.put("channel_delete", b -> {
            Map<String, Object> c = ownChannel(s, b);
            if (c == null) return StubServer.refuse("Only the channel owner may delete it");
            s.table("channel").remove(c);
            long id = (long) num(c.get("channel_id"));
            s.table("subscriber").removeIf(r -> (long) num(r.get("channel_id")) == id);
            s.table("channel_message").removeIf(r -> (long) num(r.get("channel_id")) == id);
            return StubServer.ok("Channel deleted", null);
        });
        s.commands.put("get_admin_subscriber_list", b -> {
            Map<String, Object> c = channelById(s, b.get("channel_id"));
            if (c == null) return StubServer.refuse("Channel not found");
            String owner = str(b.get("mobile")).equals(c.get("owner_mobile")) ? "YES" : "NO";
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> r : s.table("subscriber")) if (num(r.get("channel_id")) == num(c.get("channel_id"))) rows.add(r);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("subscriber_list", rows);
            return StubServer.ok("Success", d).with("is_owner", owner);
        });
        // The owner invites numbers (contacts: [{mobile, name}]).
        s.commands.put("add_subscriber_revised", b -> {
            Map<String, Object> c = ownChannel(s, b);
            if (c == null) return StubServer.refuse("Only the channel owner may add subscribers");
            List<Map<String, Object>> added = new ArrayList<>();
            if (b.get("contacts") instanceof List) {
                for (Object o : (List<?>) b.get("contacts")) {
                    String digits = str(((Map<?, ?>) o).get("mobile")).replaceAll("\\D", "");
                    if (digits.length() < 10) return StubServer.refuse("Please enter a valid mobile number");
                    Map<String, Object> r = subscribe(s, c, "+91" + digits.substring(digits.length() - 10), str(b.get("status")));
                    if (r == null) return StubServer.refuse("Already a subscriber");
                    added.add(r);
                }
            }
            if (added.isEmpty()) return StubServer.refuse("Please enter a mobile number");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("subscriber_list", added);
            return StubServer.ok("Subscriber added", d);
        });
        s.commands.put("delete_subscriber", b -> {
            for (Map<String, Object> r : s.table("subscriber")) {
                if (!str(b.get("subscriber_id")).equals(str(r.get("subscriber_id")))) continue;
                Map<String, Object> c = channelById(s, r.get("channel_id"));
                if (c == null || !str(b.get("mobile")).equals(c.get("owner_mobile"))) return StubServer.refuse("Only the channel owner may remove subscribers");
                s.table("subscriber").remove(r);
                return StubServer.ok("Subscriber removed", null);
            }
            return StubServer.refuse("Subscriber not found");
        });
        // The public, searchable channels of others, by name or description, 20 a page after last_id.
        s.commands.put("subscriberchannel", b -> {
            String me = str(b.get("mobile")), keyword = str(b.get("keyword")).toLowerCase();
            long last = (long) num(b.get("last_id"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : s.table("channel")) {
                if (me.equals(c.get("owner_mobile")) || "N".equals(c.get("is_searchable")) || "N".equals(c.get("channel_status"))) continue;
                if ((long) num(c.get("channel_id")) <= last) continue;
                if (!keyword.isEmpty() && !(str(c.get("channel_name")) + " " + str(c.get("channel_desc"))).toLowerCase().contains(keyword)) continue;
                if (rows.size() < 20) rows.add(channel(s, c, me));
            }
            if (rows.isEmpty()) return StubServer.refuse("No channel found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("channels", rows);
            return StubServer.ok("Success", d);
        });
        // One's channels, owned, subscribed or collaborated on (the channel service's list), and
        // the ones one owns (the conference dialog's choice).
        s.commands.put("getchannellist", b -> channels(s, str(b.get("mobile")), true));
        s.commands.put("get_channel_for_losefound_list", b -> channels(s, str(b.get("mobile")), false));
        s.commands.put("updatesubscription", b -> {
            Map<String, Object> c = channelById(s, b.get("channel_id"));
            if (c == null) return StubServer.refuse("Channel not found");
            String me = str(b.get("mobile"));
            for (Map<String, Object> r : s.table("subscriber")) {
                if (num(r.get("channel_id")) == num(c.get("channel_id")) && me.equals(r.get("mobile"))) {
                    r.put("status", str(b.get("status")));
                    return StubServer.ok("Subscription updated", null);
                }
            }
            subscribe(s, c, me, str(b.get("status")));
            return StubServer.ok("Subscribed", null);
        });
    }

    static StubServer.Reply channels(StubServer s, String me, boolean subscribed) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : s.table("channel")) {
            Map<String, Object> v = channel(s, c, me);
            if ("YES".equals(v.get("is_owner")) || subscribed && (num(v.get("subscriber_id")) != 0 || "YES".equals(v.get("is_collobrator")))) rows.add(v);
        }
        if (rows.isEmpty()) return StubServer.refuse("No channel found");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("channels", rows);
        return StubServer.ok("Success", d);
    }

    /** A new subscriber of a channel, or null when the mobile already is one. */
    static Map<String, Object> subscribe(StubServer s, Map<String, Object> c, String mobile, String status) {
        for (Map<String, Object> r : s.table("subscriber")) {
            if (num(r.get("channel_id")) == num(c.get("channel_id")) && mobile.equals(r.get("mobile"))) return null;
        }
        Map<String, Object> u = user(s, mobile);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("subscriber_id", s.newId());
        r.put("channel_id", (int) num(c.get("channel_id")));
        r.put("mobile", mobile);
        r.put("name", u == null ? "" : str(u.get("username")));
        r.put("status", status);
        s.table("subscriber").add(r);
        return r;
    }

    static Map<String, Object> channelById(StubServer s, Object id) {
        for (Map<String, Object> c : s.table("channel")) if (num(id) == num(c.get("channel_id"))) return c;
        return null;
    }

    /** The channel the body names, when the asker owns it. */
    static Map<String, Object> ownChannel(StubServer s, Map<String, Object> b) {
        Map<String, Object> c = channelById(s, b.get("channel_id"));
        return c != null && str(b.get("mobile")).equals(c.get("owner_mobile")) ? c : null;
    }

    /**
     * A channel as one user sees it: ownership, their subscription, the subscriber count, and
     * their collaboration (an ACTIVE one: is_collobrator, coll_role).
     */
    static Map<String, Object> channel(StubServer s, Map<String, Object> c, String reader) {
        Map<String, Object> v = new LinkedHashMap<>(c);
        long subscriber = 0, count = 0;
        for (Map<String, Object> r : s.table("subscriber")) {
            if (num(r.get("channel_id")) != num(c.get("channel_id"))) continue;
            count++;
            if (reader.equals(r.get("mobile"))) subscriber = (long) num(r.get("subscriber_id"));
        }
        String role = "";
        for (Map<String, Object> r : s.table("collaborator")) {
            if (num(r.get("channel_id")) == num(c.get("channel_id")) && reader.equals(r.get("col_mobile"))
                    && "ACTIVE".equals(r.get("col_status"))) role = str(r.get("col_role"));
        }
        v.put("is_collobrator", role.isEmpty() ? "NO" : "YES");
        v.put("coll_role", role);
        v.put("is_owner", reader.equals(c.get("owner_mobile")) ? "YES" : "NO");
        v.put("subscriber_id", subscriber);
        v.put("is_subscribe", subscriber == 0 ? 0 : 1);
        v.put("subscriber_count", count);
        return v;
    }

    /**
     * A channel's collaborators (table "collaborator": col_id, channel_id, col_mobile, col_role
     * USER/ADMIN, col_status PENDING/ACTIVE/DECLINE): the owner invites by number, the invited
     * accept or decline.
     */
    static void registerCollaborators(StubServer s) {
        s.commands.put("get_collaborator_list", b -> collaborators(s, str(b.get("channel_id"))));
        s.commands.put("send_collaborator_request", b -> {
            String digits = str(b.get("col_mobile")).replaceAll("\\D", "");
            if (digits.length() < 10) return StubServer.refuse("Please enter a valid mobile number");
            String mobile = "+91" + digits.substring(digits.length() - 10);
            String channel = str(b.get("channel_id"));
            for (Map<String, Object> c : s.table("collaborator")) {
                if (channel.equals(c.get("channel_id")) && mobile.equals(c.get("col_mobile"))) return StubServer.refuse("Already invited");
            }
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("col_id", s.newId());
            c.put("channel_id", channel);
            Map<String, Object> kept = channelById(s, channel);
            c.put("channel_name", kept == null ? "" : kept.get("channel_name"));
            c.put("col_mobile", mobile);
            c.put("col_role", "USER");
            c.put("col_status", "PENDING");
            c.put("invited_by", b.get("mobile"));
            s.table("collaborator").add(c);
            return collaborators(s, channel);
        });
        s.commands.put("change_collaborator_role", b -> {
            Map<String, Object> c = collaborator(s, b.get("col_id"));
            if (c == null) return StubServer.refuse("Collaborator not found");
            c.put("col_role", str(b.get("role")).toUpperCase());
            return StubServer.ok("Role changed", null);
        });
        s.commands.put("cancel_collaborator_request", b -> {
            Map<String, Object> c = collaborator(s, b.get("col_id"));
            if (c == null) return StubServer.refuse("Collaborator not found");
            s.table("collaborator").remove(c);
            return StubServer.ok("Request cancelled", null);
        });
        s.commands.put("user_as_collaborator_list", b -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : s.table("collaborator")) if (str(b.get("mobile")).equals(c.get("col_mobile"))) rows.add(c);
            if (rows.isEmpty()) return StubServer.refuse("No request found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("collaborator", rows);
            return StubServer.ok("Success", d);
        });
        s.commands.put("accept_collaborator_request", b -> {
            Map<String, Object> c = collaborator(s, b.get("col_id"));
            if (c == null || !str(b.get("mobile")).equals(c.get("col_mobile"))) return StubServer.refuse("Request not found");
            c.put("col_status", str(b.get("status")).equals("ACTIVE") ? "ACTIVE" : "DECLINE");
            return StubServer.ok(str(c.get("col_status")).equals("ACTIVE") ? "Request accepted" : "Request declined", null);
        });
    }

    static StubServer.Reply collaborators(StubServer s, String channel) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : s.table("collaborator")) if (channel.equals(c.get("channel_id"))) rows.add(c);
        if (rows.isEmpty()) return StubServer.refuse("No collaborator found");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("collaborator", rows);
        return StubServer.ok("Success", d);
    }

    static Map<String, Object> collaborator(StubServer s, Object id) {
        for (Map<String, Object> c : s.table("collaborator")) if (str(id).equals(c.get("col_id"))) return c;
        return null;
    }

    /**
     * A doctor's illness tags (table "illness_tag", by user_id), by name or newest first. The
     * list of PatientCommands (registered before this), which also serves the documents' doctor
     * filter, is kept and only put in the order asked for.
     */
    @SuppressWarnings("unchecked")
    static void registerTags(StubServer s) {
        StubServer.Command kept = s.commands.get("patient_illness_tag_list");
        s.commands.put("patient_illness_tag_list", b -> {
            List<Map<String, Object>> tags = new ArrayList<>();
            StubServer.Reply r = null;
            if (kept != null) {
                r = kept.handle(b);
                if (r.data instanceof Map) tags.addAll((List<Map<String, Object>>) ((Map<?, ?>) r.data).get("list"));
            } else {
                for (Map<String, Object> t : s.table("illness_tag")) if (str(b.get("user_id")).equals(str(t.get("user_id")))) tags.add(t);
            }
            if ("ALPHABATIC".equals(b.get("order_by"))) {
                tags.sort((x, y) -> str(x.get("tag_name")).compareToIgnoreCase(str(y.get("tag_name"))));
            } else if ("RECENT".equals(b.get("order_by"))) {
                java.util.Collections.reverse(tags);
            }
            if (tags.isEmpty()) return r != null ? r : StubServer.refuse("No tag found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("list", tags);
            return StubServer.ok("Success", d);
        });
        s.commands.put("manage_patient_illness_tag", b -> {
            String me = str(b.get("mobile")), action = str(b.get("action_type"));
            Map<String, Object> tag = null;
            for (Map<String, Object> t : s.table("illness_tag")) {
                if (str(b.get("tag_id")).equals(str(t.get("id"))) && str(b.get("user_id")).equals(str(t.get("user_id")))) tag = t;
            }
            if (action.equals("ADD")) {
                if (str(b.get("tag_name")).isEmpty()) return StubServer.refuse("Please enter tag name");
                tag = new LinkedHashMap<>();
                tag.put("id", s.newId());
                tag.put("user_id", str(b.get("user_id")));
                s.table("illness_tag").add(tag);
            } else if (tag == null) {
                return StubServer.refuse("Tag not found");
            } else if (action.equals("DELETE")) {
                s.table("illness_tag").remove(tag);
                return StubServer.ok("Tag deleted", null);
            } else if (!action.equals("UPDATE")) {
                return StubServer.refuse("Unknown action " + action);
            }
            for (String k : new String[]{"tag_name", "message", "cycle_time", "course_time"}) tag.put(k, str(b.get(k)));
            Map<String, Object> u = user(s, me);
            tag.put("doctor_name", u == null ? "" : u.get("username"));
            tag.put("is_selected", "NO");
            return StubServer.ok(action.equals("ADD") ? "Tag added" : "Tag updated", tag);
        });
    }

    /** The kinds of poll question, by id. */
    static final String[] POLL_TYPES = {"SHORT ANSWER", "LONG ANSWER", "RATING", "YES/NO", "SCALING",
            "MULTIPLE CHOICES", "DROPDOWN", "RANKING", "MULTIPLE INPUTS", "DATE"};

    /**
     * Polls (table "poll": question_id, question, action_type_id, poll_publish, share_on,
     * poll_duration in hours, owner; table "poll_choice": id, question_id, choices; table
     * "poll_response": question_id, mobile, option {choice id: answer}).
     */
    static void registerPolls(StubServer s) {
        s.commands.put("get_poll_type_list", b -> {
            List<Map<String, Object>> types = new ArrayList<>();
            for (int i = 0; i < POLL_TYPES.length; i++) {
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("id", String.valueOf(i + 1));
                t.put("name", POLL_TYPES[i]);
                t.put("image", s.url() + "/poll_types/" + (i + 1) + ".png");
                types.add(t);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("poll_list", types);
            return StubServer.ok("Success", d);
        });
        s.commands.put("create_poll", b -> {
            int type = (int) num(b.get("action_type_id"));
            if (str(b.get("question")).isEmpty() || type < 1 || type > POLL_TYPES.length) return StubServer.refuse("Invalid poll");
            String kind = POLL_TYPES[type - 1];
            List<String> choices = new ArrayList<>();
            if (kind.equals("YES/NO")) {
                choices.add("Yes");
                choices.add("No");
            } else if (kind.equals("SCALING")) {
                for (int i = 1; i <= 10; i++) choices.add(String.valueOf(i));
            } else if (kind.equals("MULTIPLE CHOICES") || kind.equals("DROPDOWN") || kind.equals("RANKING") || kind.equals("MULTIPLE INPUTS")) {
                for (String c : str(b.get("option")).split("[,\\n]")) if (!c.trim().isEmpty()) choices.add(c.trim());
                if (choices.isEmpty()) return StubServer.refuse("Please enter the choices");
            } else if (kind.equals("RATING")) {
                // one choice a star: the screen answers a rating of n with the n-th choice
                for (int i = 1; i <= 5; i++) choices.add(String.valueOf(i));
            } else {
                choices.add(kind);
            }
            Map<String, Object> poll = new LinkedHashMap<>(b);
            String id = s.newId();
            poll.put("question_id", Integer.parseInt(id));
            poll.put("action_name", kind);
            poll.put("created", System.currentTimeMillis());
            s.table("poll").add(poll);
            for (String c : choices) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("id", Integer.parseInt(s.newId()));
                r.put("action_question_id", Integer.parseInt(id));
                r.put("choices", c);
                s.table("poll_choice").add(r);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("question_id", Integer.parseInt(id));
            return StubServer.ok("Poll created", d);
        });
        // The poll list tab: public polls and one's own, newest first, 20 a page.
        s.commands.put("get_poll_list", b -> {
            String me = str(b.get("mobile"));
            List<Map<String, Object>> polls = new ArrayList<>();
            List<Map<String, Object>> all = s.table("poll");
            for (int i = all.size() - 1; i >= 0; i--) {
                Map<String, Object> p = all.get(i);
                if (!"PUBLIC".equals(p.get("poll_publish")) && !me.equals(p.get("mobile"))) continue;
                String qid = str(p.get("question_id"));
                int responses = 0;
                for (Map<String, Object> r : s.table("poll_response")) if (qid.equals(r.get("question_id"))) responses++;
                long end = (long) num(p.get("created")) + minutes(p.get("poll_duration")) * 60000;
                long left = Math.max(0, end - System.currentTimeMillis());
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("id", (int) num(qid));
                r.put("question_text", p.get("question"));
                r.put("action_type", p.get("action_name"));
                r.put("action_type_id", (int) num(p.get("action_type_id")));
                r.put("poll_publish", p.get("poll_publish"));
                r.put("share_on_mbroadcast", p.get("share_on_mbroadcast"));
                r.put("poll_duration", p.get("poll_duration"));
                r.put("end_time", new java.text.SimpleDateFormat("dd-MM-yyyy hh:mm a").format(new java.util.Date(end)));
                r.put("participates_count", responses);
                r.put("response_count", responses);
                r.put("left_time_int", String.valueOf(left / 60000));
                r.put("left_time_string", left == 0 ? "Poll closed" : (left / 3600000) + " hours left");
                polls.add(r);
            }
            int page = (int) num(b.get("offset"));
            List<Map<String, Object>> rows = polls.subList(Math.min(polls.size(), 20 * page), Math.min(polls.size(), 20 * page + 20));
            String end = 20 * page + 20 >= polls.size() ? "YES" : "NO";
            if (rows.isEmpty()) return StubServer.refuse("No poll found").with("list_end", "YES");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("poll", new ArrayList<>(rows));
            return StubServer.ok("Success", d).with("list_end", end);
        });
        s.commands.put("share_poll", b -> {
            if (poll(s, b.get("question_id")) == null) return StubServer.refuse("Poll not found");
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("question_id", str(b.get("question_id")));
            r.put("channel_id", str(b.get("channel_id")));
            s.table("poll_share").add(r);
            return StubServer.ok("Poll shared", null);
        });
        s.commands.put("create_poll_question_screen", b -> {
            Map<String, Object> p = poll(s, b.get("question_id"));
            if (p == null) return StubServer.refuse("Poll not found");
            List<Map<String, Object>> choices = new ArrayList<>();
            for (Map<String, Object> c : s.table("poll_choice")) {
                if (str(p.get("question_id")).equals(str(c.get("action_question_id")))) choices.add(c);
            }
            return StubServer.ok("Success", choices).with("question", p.get("question"))
                    .with("action_name", p.get("action_name")).with("action_type_id", (int) num(p.get("action_type_id")))
                    .with("poll_publish", str(p.get("poll_publish")));
        });
        s.commands.put("submit_poll_response", b -> {
            Map<String, Object> p = poll(s, b.get("question_id"));
            if (p == null) return StubServer.refuse("Poll not found");
            if (!(b.get("option") instanceof Map) || ((Map<?, ?>) b.get("option")).isEmpty()) return StubServer.refuse("Answer Mandatory");
            String me = str(b.get("mobile"));
            s.table("poll_response").removeIf(r -> me.equals(r.get("mobile")) && str(p.get("question_id")).equals(r.get("question_id")));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("question_id", str(p.get("question_id")));
            r.put("mobile", me);
            r.put("option", b.get("option"));
            s.table("poll_response").add(r);
            return StubServer.ok("Thank you for your response", null);
        });
        // The results: per choice the number of answers (or the sum of ranks), and
        // for free-text kinds the answers themselves.
        s.commands.put("get_poll_result", b -> {
            Map<String, Object> p = poll(s, b.get("question_id"));
            if (p == null) return StubServer.refuse("Poll not found");
            String kind = str(p.get("action_name")), qid = str(p.get("question_id"));
            boolean text = kind.equals("MULTIPLE INPUTS") || kind.equals("SHORT ANSWER") || kind.equals("LONG ANSWER") || kind.equals("DATE");
            List<Map<String, Object>> result = new ArrayList<>();
            int responses = 0;
            List<Map<String, Object>> answers = new ArrayList<>();
            for (Map<String, Object> r : s.table("poll_response")) if (qid.equals(r.get("question_id"))) answers.add(r);
            responses = answers.size();
            for (Map<String, Object> c : s.table("poll_choice")) {
                if (!qid.equals(str(c.get("action_question_id")))) continue;
                String cid = str(c.get("id"));
                List<String> said = new ArrayList<>();
                double total = 0;
                for (Map<String, Object> a : answers) {
                    Object v = ((Map<?, ?>) a.get("option")).get(cid);
                    if (v == null) continue;
                    said.add(str(v));
                    total += kind.equals("RANKING") ? num(v) : 1;
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put(str(c.get("choices")), text ? said : (Object) str(total));
                result.add(row);
            }
            long end = (long) num(p.get("created")) + minutes(p.get("poll_duration")) * 60000;
            long left = Math.max(0, end - System.currentTimeMillis());
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("result", result);
            d.put("question_text", p.get("question"));
            d.put("action_type", kind);
            d.put("left_time_int", (int) (left / 60000));
            d.put("left_time_string", left == 0 ? "Poll closed" : (left / 3600000) + " hours left");
            d.put("response_count", responses);
            d.put("end_time", new java.text.SimpleDateFormat("dd-MM-yyyy hh:mm a").format(new java.util.Date(end)));
            return StubServer.ok("Success", d);
        });
    }

    /** A length as the app's spinners give it ("30 Minutes", "2 Hours", "7 Days", or minutes). */
    static long minutes(Object length) {
        String[] w = str(length).trim().split("\\s+");
        double n = num(w[0]);
        String unit = w.length > 1 ? w[1].toLowerCase() : "minutes";
        return (long) (unit.startsWith("day") ? n * 1440 : unit.startsWith("hour") ? n * 60 : n);
    }

    static Map<String, Object> poll(StubServer s, Object id) {
        for (Map<String, Object> p : s.table("poll")) if (str(id).equals(str(p.get("question_id")))) return p;
        return null;
    }

    /**
     * Text conferences (table "conference": title, description, channel_id, start_datetime
     * "d-M-yyyy H:m", type, duration in minutes) and the minutes spent in them.
     */
    static void registerConference(StubServer s) {
        s.commands.put("add_conference", b -> {
            java.util.Date start;
            try {
                start = new java.text.SimpleDateFormat("d-M-yyyy H:m").parse(str(b.get("start_datetime")));
            } catch (java.text.ParseException e) {
                return StubServer.refuse("Invalid start date");
            }
            if (str(b.get("title")).isEmpty()) return StubServer.refuse("Title required");
            Map<String, Object> c = new LinkedHashMap<>(b);
            c.put("conference_id", s.newId());
            c.put("start", start.getTime());
            c.put("owner_mobile", b.get("mobile"));
            s.table("conference").add(c);
            return StubServer.ok("Conference scheduled", c);
        });
        s.commands.put("get_conference_list", b -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("dd MMM yyyy", java.util.Locale.ENGLISH), time = new java.text.SimpleDateFormat("hh:mm a");
            for (Map<String, Object> c : s.table("conference")) {
                long start = (long) num(c.get("start")), end = start + minutes(c.get("duration")) * 60000;
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("conference_id", c.get("conference_id"));
                r.put("title", c.get("title"));
                r.put("description", c.get("description"));
                r.put("type", c.get("type"));
                r.put("start_date", day.format(new java.util.Date(start)));
                r.put("start_time", time.format(new java.util.Date(start)));
                r.put("end_time", time.format(new java.util.Date(end)));
                rows.add(r);
            }
            if (rows.isEmpty()) return StubServer.refuse("No conference found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("conference_list", rows);
            return StubServer.ok("Success", d);
        });
        s.commands.put("add_conference_minutes", b -> {
            for (Map<String, Object> c : s.table("conference")) {
                if (!str(b.get("conference_id")).equals(str(c.get("conference_id")))) continue;
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("conference_id", c.get("conference_id"));
                r.put("mobile", b.get("mobile"));
                r.put("minutes", b.get("minutes"));
                s.table("conference_minutes").add(r);
                return StubServer.ok("Minutes added", null);
            }
            return StubServer.refuse("Conference not found");
        });
    }

    /**
     * The doctor circle: the other doctors (users of role 5, each with an app of their own), and
     * whom each doctor added to their circle (table "circle": mobile, add_with_mobile).
     */
    static void registerCircle(StubServer s) {
        s.commands.put("get_circle_doc_list", b -> {
            String me = str(b.get("mobile")), search = str(b.get("search")).toLowerCase();
            List<Map<String, Object>> doctors = new ArrayList<>(), recent = new ArrayList<>();
            for (Map<String, Object> u : s.table("user")) {
                if (num(u.get("role_id")) != 5 || me.equals(u.get("mobile"))) continue;
                Map<String, Object> d = doctor(u);
                boolean in = inCircle(s, me, str(u.get("mobile")));
                d.put("is_in_circle", in ? "YES" : "NO");
                if (in) recent.add(d);
                if (!search.isEmpty() && !str(u.get("username")).toLowerCase().contains(search)
                        && !str(u.get("mobile")).contains(search)) continue;
                doctors.add(d);
            }
            int page = (int) num(b.get("offset"));
            List<Map<String, Object>> rows = doctors.subList(Math.min(doctors.size(), 20 * page), Math.min(doctors.size(), 20 * page + 20));
            if (rows.isEmpty()) return StubServer.refuse("No doctor found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("doctor_list", new ArrayList<>(rows));
            d.put("recent_list", page == 0 ? recent : new ArrayList<>());
            return StubServer.ok("Success", d);
        });
        // The same request adds a doctor's app to one's circle or takes it out.
        s.commands.put("add_app_to_circle", b -> {
            String me = str(b.get("mobile")), other = str(b.get("add_with_mobile"));
            if (user(s, other) == null) return StubServer.refuse("Doctor not found");
            if (inCircle(s, me, other)) {
                s.table("circle").removeIf(r -> me.equals(r.get("mobile")) && other.equals(r.get("add_with_mobile")));
                return StubServer.ok("Removed from your circle", null);
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("mobile", me);
            r.put("add_with_mobile", other);
            s.table("circle").add(r);
            return StubServer.ok("Added to your circle", null);
        });
        s.commands.put("get_doctor_profile", b -> {
            for (Map<String, Object> u : s.table("user")) {
                if (!str(b.get("doctor_id")).equals(str(u.get("user_id")))) continue;
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("name", str(u.get("username")));
                p.put("education", str(u.get("education")));
                p.put("profile_photo", str(u.get("image")));
                p.put("mobile", str(u.get("mobile")));
                p.put("experience", str(u.get("experience")));
                p.put("description", str(u.get("description")));
                p.put("address", str(u.get("address")));
                p.put("category_name", str(u.get("category_name")));
                p.put("show_mobile", "YES");
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("profile", p);
                return StubServer.ok("Success", d);
            }
            return StubServer.refuse("Doctor not found");
        });
    }

    static Map<String, Object> doctor(Map<String, Object> u) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("doctor_id", str(u.get("user_id")));
        d.put("thin_app_id", str(u.get("user_id")));
        d.put("username", u.get("username"));
        d.put("mobile", u.get("mobile"));
        d.put("firebase_token", str(u.get("firebase_token")));
        d.put("education", str(u.get("education")));
        d.put("experience", str(u.get("experience")));
        d.put("tot_users", "0");
        d.put("city", str(u.get("city")));
        d.put("state", str(u.get("state")));
        d.put("category", str(u.get("category_name")));
        d.put("image", str(u.get("image")));
        d.put("apk_url", "");
        return d;
    }

    static boolean inCircle(StubServer s, String me, String other) {
        for (Map<String, Object> r : s.table("circle")) {
            if (me.equals(r.get("mobile")) && other.equals(r.get("add_with_mobile"))) return true;
        }
        return false;
    }

    /**
     * Health content: the pages the content team publishes (table "cms_page": id, category,
     * sub_category_name, title, description, image, media_type, created_date), who liked and who
     * viewed each (tables "cms_like", "cms_view": page_id, mobile), and share counts.
     */
    static void registerCms(StubServer s) {
        s.commands.put("cms_doc_dashboard", b -> {
            String category = str(b.get("category")), sub = str(b.get("sub_category_name")), me = str(b.get("mobile"));
            List<Map<String, Object>> pages = new ArrayList<>();
            List<Map<String, Object>> subs = new ArrayList<>();
            List<String> names = new ArrayList<>();
            for (Map<String, Object> p : s.table("cms_page")) {
                if (!category.equalsIgnoreCase(str(p.get("category")))) continue;
                String name = str(p.get("sub_category_name"));
                if (!name.isEmpty() && !names.contains(name)) {
                    names.add(name);
                    Map<String, Object> n = new LinkedHashMap<>();
                    n.put("name", name);
                    subs.add(n);
                }
                if (sub.isEmpty() || sub.equalsIgnoreCase("All") || sub.equalsIgnoreCase(name)) pages.add(page(s, p, me));
            }
            int page = (int) num(b.get("offset"));
            List<Map<String, Object>> rows = pages.subList(Math.min(pages.size(), 20 * page), Math.min(pages.size(), 20 * page + 20));
            if (rows.isEmpty()) return StubServer.refuse("No page found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("pages", new ArrayList<>(rows));
            d.put("subcategory_list", subs);
            return StubServer.ok("Success", d);
        });
        s.commands.put("get_health_tip_detail", b -> {
            Map<String, Object> p = cmsPage(s, b.get("health_tip_id"));
            if (p == null) return StubServer.refuse("Page not found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("health_detail", page(s, p, str(b.get("mobile"))));
            return StubServer.ok("Success", d);
        });
        s.commands.put("update_doc_cms_like", b -> mark(s, "cms_like", b));
        s.commands.put("update_doc_cms_view_count", b -> mark(s, "cms_view", b));
        s.commands.put("update_doc_cms_share_count", b -> {
            Map<String, Object> p = cmsPage(s, b.get("page_id"));
            if (p == null) return StubServer.refuse("Page not found");
            p.put("total_share_count", (int) num(p.get("total_share_count")) + 1);
            return StubServer.ok("Shared", null);
        });
        s.commands.put("get_cms_view_user_list", b -> {
            List<Map<String, Object>> viewers = new ArrayList<>();
            for (Map<String, Object> v : s.table("cms_view")) {
                if (!str(b.get("page_id")).equals(str(v.get("page_id")))) continue;
                Map<String, Object> u = user(s, str(v.get("mobile")));
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("mobile", v.get("mobile"));
                r.put("username", u == null ? "" : u.get("username"));
                viewers.add(r);
            }
            if (viewers.isEmpty()) return StubServer.refuse("No one has viewed this yet");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("user_list", viewers);
            return StubServer.ok("Success", d);
        });
    }

    static Map<String, Object> cmsPage(StubServer s, Object id) {
        for (Map<String, Object> p : s.table("cms_page")) if (str(id).equals(str(p.get("id")))) return p;
        return null;
    }

    /** One like or view of a page by a mobile, counted once. */
    static StubServer.Reply mark(StubServer s, String table, Map<String, Object> b) {
        if (cmsPage(s, b.get("page_id")) == null) return StubServer.refuse("Page not found");
        String id = str(b.get("page_id")), me = str(b.get("mobile"));
        for (Map<String, Object> r : s.table(table)) {
            if (id.equals(r.get("page_id")) && me.equals(r.get("mobile"))) return StubServer.ok("Already counted", null);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("page_id", id);
        r.put("mobile", me);
        s.table(table).add(r);
        return StubServer.ok("Counted", null);
    }

    /** A page as one reader sees it: its counts and whether the reader liked it. */
    static Map<String, Object> page(StubServer s, Map<String, Object> p, String reader) {
        Map<String, Object> v = new LinkedHashMap<>(p);
        String id = str(p.get("id"));
        int likes = 0, views = 0;
        boolean liked = false;
        for (Map<String, Object> r : s.table("cms_like")) {
            if (id.equals(r.get("page_id"))) {
                likes++;
                liked |= reader.equals(r.get("mobile"));
            }
        }
        for (Map<String, Object> r : s.table("cms_view")) if (id.equals(r.get("page_id"))) views++;
        v.put("id", (int) num(p.get("id")));
        v.put("like_count", likes);
        v.put("view_count", views);
        v.put("is_liked", liked ? "TRUE" : "FALSE");
        v.put("total_share_count", (int) num(p.get("total_share_count")));
        return v;
    }

    /** Channel posts (table "channel_message"), newest first, 20 a page before last_id. */
    static void registerChannel(StubServer s) {
        s.commands.put("add_message_revised", b -> {
            if (str(b.get("message")).isEmpty() && str(b.get("title")).isEmpty()) return StubServer.refuse("Message required");
            Map<String, Object> m = new LinkedHashMap<>(b);
            Map<String, Object> u = user(s, str(b.get("mobile")));
            m.put("msg_id", Long.parseLong(s.newId()));
            m.put("owner_user_id", (long) num(b.get("user_id")));
            m.put("owner_mobile", b.get("mobile"));
            m.put("owner_name", u == null ? "" : u.get("username"));
            m.put("channel_id", (int) num(b.get("channel_id")));
            m.put("list_message_type", "POST");
            m.put("db_message_type", str(b.get("message_type")));
            // an attachment comes as a list of files ({file_type, message_file_url, original_filename, ...});
            // several pictures (each MULTI) make a MULTI_IMAGE post, listed with every picture in
            // message_file_array ({file_name, path}) and the first as its message_file_url
            if (b.get("message_file_url") instanceof List) {
                List<?> files = (List<?>) b.get("message_file_url");
                m.put("message_file_url", files.isEmpty() ? "" : str(((Map<?, ?>) files.get(0)).get("message_file_url")));
                if (files.size() > 1) {
                    List<Map<String, Object>> pictures = new ArrayList<>();
                    for (Object f : files) {
                        Map<String, Object> picture = new LinkedHashMap<>();
                        picture.put("file_name", str(((Map<?, ?>) f).get("original_filename")));
                        picture.put("path", str(((Map<?, ?>) f).get("message_file_url")));
                        pictures.add(picture);
                    }
                    m.put("db_message_type", "MULTI_IMAGE");
                    m.put("message_file_array", pictures);
                }
            } else if (!(b.get("message_file_url") instanceof String)) m.put("message_file_url", "");
            m.put("created", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            m.put("total_views", 0);
            m.put("total_share", 0);
            m.put("total_likes", 0);
            s.table("channel_message").add(m);
            return StubServer.ok("Message sent", view(s, m, str(b.get("mobile"))));
        });
        s.commands.put("get_channel_messages_list", b -> {
            long channel = (long) num(b.get("channel_id")), last = (long) num(b.get("last_id"));
            List<Map<String, Object>> rows = new ArrayList<>();
            List<Map<String, Object>> all = s.table("channel_message");
            for (int i = all.size() - 1; i >= 0 && rows.size() < 20; i--) {
                Map<String, Object> m = all.get(i);
                if ((long) num(m.get("channel_id")) != channel) continue;
                if (last > 0 && (long) num(m.get("msg_id")) >= last) continue;
                rows.add(view(s, m, str(b.get("mobile"))));
            }
            if (rows.isEmpty()) return StubServer.refuse("No post found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("message", rows);
            return StubServer.ok("Success", d);
        });
        // A reader's like (like_type) or share (share_* "Y") of a post; a VIEW (the blog's reader
        // opening it, with share_others "Y") is no share: the detail asked counted that view. The
        // reply's count is the post's likes or shares after this one.
        s.commands.put("add_message_action", b -> {
            Map<String, Object> m = null;
            for (Map<String, Object> x : s.table("channel_message")) if (str(x.get("msg_id")).equals(str(b.get("message_id")))) m = x;
            if (m == null) return StubServer.refuse("Post not found");
            if ("VIEW".equals(b.get("action_type"))) return StubServer.ok("Viewed", null);
            String me = str(b.get("mobile"));
            if ("Y".equals(b.get("like"))) {
                String id = str(b.get("message_id"));
                s.table("message_like").removeIf(r -> id.equals(r.get("message_id")) && me.equals(r.get("mobile")));
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("message_id", id);
                r.put("mobile", me);
                r.put("like_type", str(b.get("like_type")).isEmpty() ? "LIKE" : str(b.get("like_type")));
                s.table("message_like").add(r);
                return StubServer.ok("Liked", null).with("count", str(view(s, m, me).get("total_likes")));
            }
            m.put("total_share", (int) num(m.get("total_share")) + 1);
            s.table("message_share").add(reader(b));
            return StubServer.ok("Shared", null).with("count", str(m.get("total_share")));
        });
        // One post of the doctor's blog (a channel post) as its reader sees it, with the views
        // before this one (the screen adds this visit itself); reading then counts the view.
        s.commands.put("get_doctor_blog_message_detail", b -> {
            for (Map<String, Object> m : s.table("channel_message")) {
                if (!str(m.get("msg_id")).equals(str(b.get("message_id")))) continue;
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("message", view(s, m, str(b.get("mobile"))));
                m.put("total_views", (int) num(m.get("total_views")) + 1);
                s.table("message_view").add(reader(b));
                return StubServer.ok("Success", d);
            }
            return StubServer.refuse("Post not found");
        });
        s.commands.put("delete_message", b -> {
            for (Map<String, Object> m : s.table("channel_message")) {
                if ((long) num(m.get("msg_id")) == (long) num(b.get("message_id"))) {
                    if (!str(b.get("mobile")).equals(m.get("owner_mobile"))) return StubServer.refuse("Only the owner may delete");
                    s.table("channel_message").remove(m);
                    return StubServer.ok("Deleted", null);
                }
            }
            return StubServer.refuse("Post not found");
        });
    }

    /** Who read or shared a post (message_id, mobile), for the post's view list. */
    static Map<String, Object> reader(Map<String, Object> b) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("message_id", str(b.get("message_id")));
        r.put("mobile", str(b.get("mobile")));
        return r;
    }

    /** A post as one reader sees it: ownership, the reader's like, the like count. */
    static Map<String, Object> view(StubServer s, Map<String, Object> m, String reader) {
        Map<String, Object> v = new LinkedHashMap<>(m);
        v.put("is_owner", reader.equals(m.get("owner_mobile")) ? "YES" : "NO");
        int likes = 0;
        String mine = "";
        for (Map<String, Object> r : s.table("message_like")) {
            if (!str(m.get("msg_id")).equals(r.get("message_id"))) continue;
            likes++;
            if (reader.equals(r.get("mobile"))) mine = str(r.get("like_type"));
        }
        v.put("like_type", mine);
        v.put("is_like", mine.isEmpty() ? "NO" : "YES");
        v.put("total_likes", likes);
        return v;
    }

    /**
     * Paid chat after a visit: the doctor's fee (table "post_visit_fees"), the chats patients
     * started after paying (table "post_visit_chat", kept by PaymentCommands'
     * start_post_visit_chat), the patient's appointments they may follow up (table "appointment",
     * kept by the appointment commands).
     */
    static void registerPostVisit(StubServer s) {
        s.commands.put("update_post_visit_fees", b -> {
            if (num(b.get("fees")) < 10) return StubServer.refuse("Minimum amount should be 10");
            String doctor = str(b.get("mobile"));
            s.table("post_visit_fees").removeIf(r -> doctor.equals(r.get("doctor_mobile")));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("doctor_mobile", doctor);
            r.put("fees", str(b.get("fees")));
            s.table("post_visit_fees").add(r);
            return StubServer.ok("Fees updated", null);
        });
        // The doctor (the app's owner, role 5) sees every chat; a patient their own.
        s.commands.put("get_post_visit_chat_history", b -> {
            String me = str(b.get("mobile")), search = str(b.get("search")).toLowerCase();
            String from = day(b.get("from_date")), to = day(b.get("to_date"));
            Map<String, Object> caller = user(s, me);
            boolean doctor = caller != null && num(caller.get("role_id")) == 5;
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : s.table("post_visit_chat")) {
                Map<String, Object> r = postVisit(s, c);
                if (!doctor && !me.equals(r.get("patient_mobile"))) continue;
                if (!search.isEmpty() && !str(r.get("patient_name")).toLowerCase().contains(search)
                        && !str(r.get("patient_mobile")).contains(search)) continue;
                String day = str(r.get("created"));
                if (!from.isEmpty() && !to.isEmpty() && (day.compareTo(from) < 0 || day.compareTo(to + "~") > 0)) continue;
                rows.add(r);
            }
            String fees = fees(s, doctor ? me : "");
            if (rows.isEmpty()) return StubServer.refuse("No chat found").with("fees", fees);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("appointment_list", rows);
            return StubServer.ok("Success", d).with("fees", fees);
        });
        s.commands.put("close_post_visit_chat", b -> {
            for (Map<String, Object> r : s.table("post_visit_chat")) {
                if (str(b.get("chat_visit_id")).equals(str(r.get("id")))) {
                    r.put("status", "CLOSED");
                    return StubServer.ok("Chat closed", null);
                }
            }
            return StubServer.refuse("Chat not found");
        });
        // The patient's appointments with a doctor who charges for chat after the visit.
        s.commands.put("get_validity_appointment_list", b -> {
            String me = str(b.get("mobile"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> a : s.table("appointment")) {
                if (!me.equals(str(a.get("patient_mobile"))) && !me.equals(str(a.get("customer_mobile")))
                        && !me.equals(str(a.get("mobile")))) continue;
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("appointment_id", a.get("id"));
                r.put("appointment_date", a.get("appointment_date"));
                r.put("doctor_name", a.get("doctor_name"));
                r.put("doctor_mobile", a.get("doctor_mobile"));
                r.put("fees", fees(s, ""));
                rows.add(r);
            }
            if (rows.isEmpty()) return StubServer.refuse("No valid appointment found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("appointment_list", rows);
            return StubServer.ok("Success", d);
        });
    }

    /** The app's filter date ("d-M-yyyy") as the records' "yyyy-MM-dd"; "" when none. */
    static String day(Object appDate) {
        java.time.LocalDate d = PatientCommands.date(appDate);
        return d == null ? "" : d.toString();
    }

    /** A paid chat (as start_post_visit_chat kept it) with its patient and doctor. */
    static Map<String, Object> postVisit(StubServer s, Map<String, Object> c) {
        Map<String, Object> r = new LinkedHashMap<>();
        String patient = str(c.get("patient_mobile")).isEmpty() ? str(c.get("mobile")) : str(c.get("patient_mobile"));
        Map<String, Object> u = user(s, patient);
        r.put("id", str(c.get("id")));
        r.put("appointment_id", str(c.get("appointment_id")));
        r.put("created", str(c.get("created")));
        r.put("status", str(c.get("status")));
        r.put("fees", str(c.get("fees")));
        r.put("patient_mobile", patient);
        r.put("patient_name", u == null ? "" : str(u.get("username")));
        r.put("patient_id", u == null ? "" : str(u.get("user_id")));
        for (Map<String, Object> a : s.table("appointment")) {
            if (!str(c.get("appointment_id")).equals(str(a.get("id")))) continue;
            r.put("appointment_date", str(a.get("appointment_date")));
            r.put("doctor_id", str(a.get("doctor_id")));
            r.put("doctor_name", str(a.get("doctor_name")));
            r.put("doctor_mobile", str(a.get("doctor_mobile")));
        }
        return r;
    }

    /** The fee for chat after a visit (the doctor's, or the app's one doctor's); 30 until set. */
    static String fees(StubServer s, String doctor) {
        for (Map<String, Object> r : s.table("post_visit_fees")) {
            if (doctor.isEmpty() || doctor.equals(r.get("doctor_mobile"))) return str(r.get("fees"));
        }
        return "30";
    }

    /**
     * Blocking a patient's chat (table "blocked": doctor, patient mobiles) and setting a patient
     * inactive. (The list itself, get_default_channel_subscriber_list, and the chat invitation by
     * SMS are PatientCommands'.)
     */
    static void registerPatients(StubServer s) {
        // A doctor blocks or unblocks a patient's chat (table "blocked": doctor, patient).
        s.commands.put("manage_block_patient", b -> {
            String doctor = str(b.get("mobile")), patient = str(b.get("patient_mobile"));
            if (CommsCommands.user(s, patient) == null) return StubServer.refuse("Patient not found");
            s.table("blocked").removeIf(r -> doctor.equals(r.get("doctor")) && patient.equals(r.get("patient")));
            if ("BLOCK".equals(b.get("action"))) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("doctor", doctor);
                r.put("patient", patient);
                s.table("blocked").add(r);
                return StubServer.ok("Patient blocked", null);
            }
            return StubServer.ok("Patient unblocked", null);
        });
        // An admin sets a patient (a kept patient, or a signed-up user) inactive.
        s.commands.put("inactive_patient_status", b -> {
            boolean child = "CHILDREN".equals(b.get("patient_type"));
            for (Map<String, Object> u : s.table(child ? "child" : "user")) {
                if (str(b.get("patient_id")).equals(str(u.get(child ? "id" : "user_id")))) {
                    u.put("status", "INACTIVE");
                    return StubServer.ok("Patient set inactive", null);
                }
            }
            return StubServer.refuse("Patient not found");
        });
    }

    static boolean blocked(StubServer s, String doctor, String patient) {
        for (Map<String, Object> r : s.table("blocked")) {
            if (doctor.equals(r.get("doctor")) && patient.equals(r.get("patient"))) return true;
        }
        return false;
    }

    static List<Map<String, Object>> messagesOf(StubServer s, String chat) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : s.socket().messages) if (chat.equals(m.get("chat_id"))) out.add(m);
        return out;
    }

    /** One row per chat of this mobile, from its last message, newest first. */
    static List<Map<String, Object>> chatRows(StubServer s, String me) {
        Map<String, Map<String, Object>> last = new LinkedHashMap<>();
        for (Map<String, Object> m : s.socket().messages) {
            if (me.equals(m.get("from_mobile")) || me.equals(m.get("to_mobile"))) last.put(str(m.get("chat_id")), m);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : last.entrySet()) {
            Map<String, Object> m = e.getValue();
            String peer = SocketRelay.peer(e.getKey(), me);
            Map<String, Object> u = user(s, peer);
            String name = u != null ? str(u.get("username")) : me.equals(m.get("to_mobile")) ? str(m.get("from_username")) : "";
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("_id", e.getKey());
            r.put("mobile", peer);
            r.put("from_mobile", me);
            r.put("to_mobile", peer);
            r.put("name", name);
            r.put("to_user_name", name);
            r.put("image", u == null ? "" : u.get("image"));
            r.put("photo_profile", u == null ? "" : u.get("image"));
            r.put("show_mobile", "YES");
            r.put("online_status", s.socket().online.contains(peer) ? "online" : "offline");
            r.put("message", m.get("message"));
            r.put("message_date", m.get("date"));
            r.put("is_read", me.equals(m.get("from_mobile")) ? "YES" : m.get("is_read"));
            r.put("type", m.get("type"));
            rows.add(0, r);
        }
        return rows;
    }

    static Map<String, Object> user(StubServer s, String mobile) {
        for (Map<String, Object> u : s.table("user")) if (mobile.equals(u.get("mobile"))) return u;
        return null;
    }

    /** A value as text; a whole number read from JSON (a double) without its ".0". */
    static String str(Object o) {
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return o == null || o.equals("null") ? "" : String.valueOf(o);
    }

    static double num(Object o) {
        try {
            return Double.parseDouble(str(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private CommsCommands() {
    }
}
