/*
 * Part of StubServer: the commands of payments, the shop (payment items and their orders), the
 * wallet and referral codes, telemedicine, calls and support tickets. Everything is answered from
 * the records the app's own commands left: payment items (table payment_item), orders
 * (app_payment_transaction), the wallet's movements (wallet), payments to the doctor
 * (user_payment), the user's channels (channel), the doctor's telemedicine availability,
 * services and leads (with the answers to the settings record's questions, telemedicine_answer),
 * calls (call) and tickets (ticket), the service offers (service_offer) and the refer-and-earn log
 * (refer_log), the SMS and cloud recharges (recharge) and the annual payments (annual_payment).
 * What the payment page reports is kept with its status; only a SUCCESS grants anything.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PaymentCommands {

    static void register(StubServer s) {
        // the shop: items
        s.commands.put("get_list_all_payment_item", b -> items(s, s.table("payment_item")));
        s.commands.put("get_my_dues_list", b -> {
            List<Map<String, Object>> dues = new ArrayList<>();
            for (Map<String, Object> item : s.table("payment_item")) {
                if ("AMOUNT".equals(item.get("payment_type")) && order(s, item.get("id"), b.get("mobile")) == null) {
                    dues.add(item);
                }
            }
            return items(s, dues);
        });
        s.commands.put("get_my_order_hisotry", b -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> o : s.table("app_payment_transaction")) {
                if (!String.valueOf(o.get("mobile")).equals(String.valueOf(b.get("mobile")))) continue;
                Map<String, Object> item = byId(s.table("payment_item"), o.get("payment_item_id"));
                if (item == null) continue;
                Map<String, Object> r = new LinkedHashMap<>(item);
                r.put("app_payment_transaction_id", o.get("id"));
                r.put("total_amount", o.get("total_amount"));
                rows.add(r);
            }
            return items(s, rows);
        });
        s.commands.put("get_payment_item_detail", b -> {
            Map<String, Object> item = byId(s.table("payment_item"), b.get("payment_item_id"));
            if (item == null) return StubServer.refuse("No record found");
            Map<String, Object> d = new LinkedHashMap<>();
            Map<String, Object> m = new LinkedHashMap<>(item);
            m.put("total_amount", price(item));
            d.put("payment_item", m);
            return StubServer.ok("Success", d);
        });
        // the shop: orders
        s.commands.put("add_app_payment_transaction", b -> {
            Map<String, Object> item = byId(s.table("payment_item"), b.get("payment_item_id"));
            if (item == null) return StubServer.refuse("No record found");
            Map<String, Object> o = new LinkedHashMap<>(b);
            // a failed payment is reported FAILURE and kept FAILED, the name the order readers know
            if ("FAILURE".equals(b.get("transaction_status"))) o.put("transaction_status", "FAILED");
            o.put("id", s.newId());
            o.put("unique_id", "UID" + o.get("id"));
            o.put("title", item.get("title"));
            o.put("image_path", item.get("image_path"));
            o.put("payment_type", item.get("payment_type"));
            o.put("redeem_status", "NO");
            o.put("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            s.table("app_payment_transaction").add(o);
            return StubServer.ok("SUCCESS".equals(b.get("transaction_status")) ? "Order placed successfully"
                    : "Payment not completed", null);
        });
        s.commands.put("get_all_order_list", b -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            // redeem_time (the app's "yyyy-M-d") lists the orders redeemed on that day
            Date day = new SimpleDateFormat("yyyy-M-d").parse(String.valueOf(b.get("redeem_time")), new ParsePosition(0));
            String on = day == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(day);
            for (Map<String, Object> o : s.table("app_payment_transaction")) {
                if (matches(o, "redeem_status", b) && matches(o, "unique_id", b) && matches(o, "mobile", b)
                        && String.valueOf(o.get("redeem_time")).startsWith(on)) rows.add(o);
            }
            if (rows.isEmpty()) return StubServer.refuse("No record found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("order_list", rows);
            return StubServer.ok("Success", d);
        });
        s.commands.put("change_order_redeem_status", b -> {
            Map<String, Object> o = byId(s.table("app_payment_transaction"), b.get("app_payment_transaction_id"));
            if (o == null) return StubServer.refuse("No record found");
            o.put("redeem_status", "YES");
            o.put("redeem_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            return StubServer.ok("Order redeemed", null);
        });
        s.commands.put("get_payment_item_order_detail", b -> {
            Map<String, Object> o = byId(s.table("app_payment_transaction"), b.get("app_payment_transaction_id"));
            if (o == null) return StubServer.refuse("No record found");
            Map<String, Object> t = new LinkedHashMap<>(o);
            t.put("amount", price(byId(s.table("payment_item"), o.get("payment_item_id"))));
            t.put("discounted_price", t.get("amount"));
            t.put("total_amount", (int) Double.parseDouble(String.valueOf(o.get("total_amount"))));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("transaction", t);
            return StubServer.ok("Success", d);
        });
        // the channels a new item (or a poll) may be shared on: those the user made (add_channel
        // keeps them in table channel with the maker's mobile)
        s.commands.put("get_channel_dropdown_list", b -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : s.table("channel")) {
                if (!String.valueOf(b.get("mobile")).equals(String.valueOf(c.get("owner_mobile")))) continue;
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("channel_id", c.get("channel_id"));
                r.put("channel_name", c.get("channel_name"));
                r.put("channel_desc", c.get("channel_desc"));
                r.put("image_path", c.get("image_path"));
                r.put("is_owner", "YES");
                rows.add(r);
            }
            if (rows.isEmpty()) return StubServer.refuse("No channel found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("channels", rows);
            return StubServer.ok("Success", d);
        });
        // the payment page's results, by purpose: each is kept with its status; only a SUCCESS
        // grants anything
        s.commands.put("add_user_payment", b -> {
            Map<String, Object> p = record(s, "user_payment", b);
            Map<String, Object> u = StartCommands.user(s, String.valueOf(b.get("mobile")), null);
            p.put("sender_name", u.get("username"));
            p.put("payment_sender", b.get("mobile"));
            double deduct = number(b.get("wallet_deduct"));
            if (paid(b.get("transaction_status")) && deduct > 0) {
                wallet(s, b.get("mobile"), -deduct, "Money", "Paid to the doctor");
            }
            return paid(b.get("transaction_status")) ? StubServer.ok("Payment successful", null)
                    : StubServer.ok("Payment failed", null);
        });
        s.commands.put("get_payment_history", b -> {
            boolean doctor = "5".equals(String.valueOf(b.get("role_id")).replace(".0", ""));
            String search = b.get("search") == null ? "" : String.valueOf(b.get("search"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> p : s.table("user_payment")) {
                if (!doctor && !String.valueOf(p.get("mobile")).equals(String.valueOf(b.get("mobile")))) continue;
                if (!search.isEmpty() && !(String.valueOf(p.get("sender_name")) + p.get("payment_sender")).contains(search)) continue;
                rows.add(p);
            }
            if (rows.isEmpty()) return StubServer.refuse("No record found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("payment_list", rows);
            return StubServer.ok("Success", d);
        });
        s.commands.put("add_user_payment_to_wallet", b -> {
            record(s, "wallet_payment", b);
            if (!paid(b.get("payment_status"))) return StubServer.ok("Payment failed", null);
            wallet(s, b.get("mobile"), number(b.get("price")), "Money", "Added to wallet");
            return StubServer.ok("Money added to your wallet", null);
        });
        s.commands.put("wallet_get_amount", b -> StubServer.ok("Success", amount(balance(s, b.get("mobile"))))
                .with("referral_enable", s.settings.getOrDefault("referral_enable", "YES")));
        s.commands.put("add_annual_payment", b -> {
            record(s, "annual_payment", b);
            return paid(b.get("transaction_status")) ? StubServer.ok("Subscription renewed", null)
                    : StubServer.ok("Payment failed", null);
        });
        s.commands.put("buy_app_feature", b -> {
            record(s, "app_feature_payment", b);
            return paid(b.get("payment_status")) ? StubServer.ok("Features added", null)
                    : StubServer.ok("Payment failed", null);
        });
        s.commands.put("recharge_sms", b -> {
            record(s, "recharge", b);
            return paid(b.get("transaction_status")) ? StubServer.ok("Recharge successful", null)
                    : StubServer.ok("Payment failed", null);
        });
        // the recharge notices' history (AppSetting): the asker's SMS or cloud recharges of the
        // kind asked, or its annual payments, in the asking practice (thin_app_id)
        s.commands.put("get_recharge_history", b -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> r : s.table("recharge")) {
                if (!String.valueOf(b.get("recharge_for")).equals(r.get("recharge_for"))) continue;
                if (!String.valueOf(b.get("mobile")).equals(String.valueOf(r.get("mobile")))) continue;
                if (!HomeCommands.number(b.get("thin_app_id")).equals(HomeCommands.number(r.get("thin_app_id")))) continue;
                Map<String, Object> h = new LinkedHashMap<>();
                for (String k : new String[]{"date", "time", "recharge_by", "transaction_status", "recharge_for"}) h.put(k, r.get(k));
                h.put("total_price", amount(number(r.get("total_price"))));
                h.put("total_sms", amount(number(r.get("total_sms"))));
                h.put("total_cloud_storage", amount(number(r.get("total_storage"))));
                rows.add(h);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("recharge_list", rows);
            return StubServer.ok("Success", d);
        });
        s.commands.put("get_annual_payment_history", b -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> r : s.table("annual_payment")) {
                if (!String.valueOf(b.get("mobile")).equals(String.valueOf(r.get("mobile")))) continue;
                if (!HomeCommands.number(b.get("thin_app_id")).equals(HomeCommands.number(r.get("thin_app_id")))) continue;
                Map<String, Object> h = new LinkedHashMap<>();
                h.put("date", r.get("date"));
                h.put("amount", amount(number(r.get("total_price"))));
                h.put("transaction_status", r.get("transaction_status"));
                rows.add(h);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("transaction_list", rows);
            return StubServer.ok("Success", d);
        });
        // the wallet: history, profile, referral codes
        s.commands.put("wallet_get_history", b -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> m : s.table("wallet")) {
                if (String.valueOf(b.get("mobile")).equals(m.get("mobile"))) rows.add(m);
            }
            if (rows.isEmpty()) return StubServer.refuse("No History Available");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("total_amount", amount(balance(s, b.get("mobile"))));
            d.put("user_wallet_history", rows);
            return StubServer.ok("Success", d);
        });
        s.commands.putIfAbsent("update_user_profile", b -> {
            Map<String, Object> u = StartCommands.user(s, String.valueOf(b.get("mobile")), null);
            for (String k : new String[]{"username", "email", "address", "occupation", "image"}) u.put(k, b.get(k));
            return StubServer.ok("Profile updated", u);
        });
        s.commands.put("wallet_get_user_referral_code", b -> {
            Map<String, Object> u = StartCommands.user(s, String.valueOf(b.get("mobile")), null);
            u.putIfAbsent("referral_code", "REF" + u.get("user_id") + String.valueOf(b.get("mobile")).replaceAll("\\D", "")
                    .replaceAll(".*(\\d{4})$", "$1"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("referral_code", u.get("referral_code"));
            return StubServer.ok("Success", d);
        });
        s.commands.put("wallet_redeem_referral_code", b -> {
            String mobile = String.valueOf(b.get("mobile"));
            Map<String, Object> owner = null;
            for (Map<String, Object> u : s.table("user")) {
                if (String.valueOf(b.get("referral_code")).equalsIgnoreCase(String.valueOf(u.get("referral_code")))) owner = u;
            }
            if (owner == null) return StubServer.refuse("Invalid referral code");
            if (mobile.equals(owner.get("mobile"))) return StubServer.refuse("You can not redeem your own referral code");
            for (Map<String, Object> r : s.table("referral_redeem")) {
                if (mobile.equals(r.get("mobile"))) return StubServer.refuse("You have already redeemed a referral code");
            }
            record(s, "referral_redeem", b);
            double bonus = number(s.settings.getOrDefault("referral_amount", "50"));
            wallet(s, owner.get("mobile"), bonus, "Referral", "Your code was redeemed");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("updated_balance", amount(wallet(s, mobile, bonus, "Redeem", "Referral code " + b.get("referral_code"))));
            return StubServer.ok("Referral code redeemed, " + amount(bonus) + " added to your wallet", d);
        });
        // offers: the service offers kept (table service_offer), twenty a page
        s.commands.put("get_service_offer_list", b -> {
            List<Map<String, Object>> rows = s.table("service_offer");
            int from = (int) number(b.get("offset")) * 20;
            if (from >= rows.size()) return StubServer.refuse("No offer found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("offer_list", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + 20))));
            return StubServer.ok("Success", d);
        });
        // refer and earn: the points are the referral bonuses in the user's wallet; the stats page,
        // kept with the stored files, lists who redeemed the user's code
        s.commands.put("get_doctor_refferal_data", b -> {
            Map<String, Object> u = StartCommands.user(s, String.valueOf(b.get("mobile")), null);
            double points = 0;
            for (Map<String, Object> m : s.table("wallet")) {
                if (u.get("mobile").equals(m.get("mobile")) && "Referral".equals(m.get("type"))) points += number(m.get("amount"));
            }
            StringBuilder page = new StringBuilder("<html><body><h3>Referred friends</h3><ul>");
            for (Map<String, Object> r : s.table("referral_redeem")) {
                if (String.valueOf(r.get("referral_code")).equalsIgnoreCase(String.valueOf(u.get("referral_code")))) {
                    page.append("<li>").append(r.get("mobile")).append("</li>");
                }
            }
            String path = "/referral/stats_" + u.get("user_id") + ".html";
            s.objects.put(path, page.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
            return StubServer.ok("Success", null).with("referral_points", amount(points)).with("stats_path", s.url() + path);
        });
        s.commands.put("doctor_refer_functionality_log", b -> {
            record(s, "refer_log", b);
            return StubServer.ok("Logged", null);
        });
        // telemedicine: the doctor's availability and services (as the settings screen sends
        // them), the leads patients ask for, their status, refunds and the files sent to them
        s.commands.put("get_telemedicine_setting_user", b -> {
            int wallet = (int) balance(s, b.get("mobile"));
            Map<String, Object> d = setting(s, b.get("doctor_id"), b.get("mobile"));
            if (d == null) return StubServer.refuse("Doctor is not available").with("wallet_amount", wallet);
            return StubServer.ok("Success", d).with("wallet_amount", wallet);
        });
        StubServer.Command settingData = b -> {
            Map<String, Object> d = setting(s, b.get("doctor_id"), b.get("mobile"));
            return d == null ? StubServer.refuse("No setting found") : StubServer.ok("Success", d);
        };
        s.commands.put("get_telemedicine_setting_data", settingData);
        s.commands.put("add_telemedicine_availability", b -> {
            Map<String, Object> av = availability(s, b.get("doctor_id"));
            if (av == null) {
                av = record(s, "telemedicine_availability", b);
            } else {
                av.putAll(b);
            }
            av.putIfAbsent("consult_email", "");
            return settingData.handle(b);
        });
        s.commands.put("add_telemedicine_services", b -> {
            s.table("telemedicine_services").removeIf(r -> same(r.get("telemedicine_availability_id"), b.get("telemedicine_availability_id"))
                    && String.valueOf(b.get("attention_type")).equals(r.get("attention_type"))
                    && String.valueOf(b.get("telemedicine_service_type")).equals(r.get("telemedicine_service_type")));
            record(s, "telemedicine_services", b);
            return settingData.handle(b);
        });
        s.commands.put("add_telemedicine_languages", b -> {
            Map<String, Object> av = byId(s.table("telemedicine_availability"), b.get("telemedicine_availability_id"));
            if (av == null) return StubServer.refuse("Set your availability first");
            av.put("language_arr", b.get("language_arr"));
            return StubServer.ok("Languages saved", null);
        });
        s.commands.put("add_telemedicine_lead", b -> {
            Map<String, Object> sv = byId(s.table("telemedicine_services"), b.get("telemedicine_service_id"));
            if (sv == null) return StubServer.refuse("Service not available");
            int price = (int) number(sv.get("price"));
            if (balance(s, b.get("mobile")) < price) {
                return StubServer.refuse("You should have minimum account balance \u20b9" + price);
            }
            Map<String, Object> lead = record(s, "telemedicine_lead", b);
            Map<String, Object> u = StartCommands.user(s, String.valueOf(b.get("mobile")), null);
            lead.put("username", "self".equals(b.get("consult_for")) ? u.get("username") : b.get("consult_for_name"));
            lead.put("to_mobile", lead.get("mobile"));
            lead.put("to_username", lead.get("username"));
            for (String k : new String[]{"attention_type", "telemedicine_service_type", "payment_type", "validity", "validity_type"}) {
                lead.put(k, sv.get(k));
            }
            lead.put("price", price);
            lead.put("amount", price);
            lead.put("lead_status", "NEW");
            lead.put("is_paid", price > 0 ? "YES" : "NO");
            lead.put("is_refund", "NO");
            if (price > 0) wallet(s, b.get("mobile"), -price, "Money", "Telemedicine consultation");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("telemedicine_lead_id", Integer.parseInt(String.valueOf(lead.get("id"))));
            return StubServer.ok("Your request has been sent to the doctor", d);
        });
        s.commands.put("get_telemedicine_lead", b -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> l : s.table("telemedicine_lead")) {
                if (same(l.get("doctor_id"), b.get("doctor_id")) && !"CLOSE".equals(l.get("lead_status"))) rows.add(lead(l));
            }
            if (rows.isEmpty()) return StubServer.refuse("No record found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("list", rows);
            return StubServer.ok("Success", d);
        });
        s.commands.put("get_telemedicine_history", b -> {
            List<Map<String, Object>> rows = leads(s, b, true);
            int from = (int) number(b.get("offset")) * 20;
            if (from >= rows.size()) return StubServer.refuse("No record found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("list", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + 20))));
            return StubServer.ok("Success", d);
        });
        s.commands.put("get_telemedicine_lead_user_list", b -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> l : leads(s, b, owner(b))) {
                Map<String, Object> r = new LinkedHashMap<>(l);
                String created = String.valueOf(l.get("created"));
                r.put("id", String.valueOf(l.get("id")));
                r.put("price", String.valueOf(l.get("price")));
                r.put("created_date", created.length() >= 10 ? created.substring(0, 10) : created);
                r.put("created_time", created.length() > 11 ? created.substring(11) : "");
                r.put("doctor_name", s.settings.getOrDefault("doctor_name", "Doctor"));
                boolean answered = true;
                for (Map<String, Object> q : talk(s, l.get("id"))) answered &= !String.valueOf(q.get("answer")).isEmpty();
                r.put("has_answered_question", answered ? "Y" : "N");
                rows.add(r);
            }
            if (rows.isEmpty()) return StubServer.refuse("No conversation found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("list", rows);
            return StubServer.ok("Success", d);
        });
        // A lead's talk: the questions of the settings record ("telemedicine_questions": id,
        // question), each with the lead's answer to it (table "telemedicine_answer").
        s.commands.put("get_telemedicine_lead_data", b -> {
            Map<String, Object> l = byId(s.table("telemedicine_lead"), b.get("telemedicine_lead_id"));
            if (l == null) return StubServer.refuse("No record found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("lead_data", lead(l));
            d.put("answer_list", talk(s, l.get("id")));
            return StubServer.ok("Success", d);
        });
        s.commands.put("add_telemedicine_answer", b -> {
            Map<String, Object> l = byId(s.table("telemedicine_lead"), b.get("telemedicine_lead_id"));
            if (l == null) return StubServer.refuse("No record found");
            s.table("telemedicine_answer").removeIf(a -> same(a.get("telemedicine_lead_id"), l.get("id")) && same(a.get("question_id"), b.get("question_id")));
            record(s, "telemedicine_answer", b);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("list", talk(s, l.get("id")));
            return StubServer.ok("Answer saved", d);
        });
        s.commands.put("update_status_telemedicine_lead", b -> {
            Map<String, Object> l = byId(s.table("telemedicine_lead"), b.get("telemedicine_lead_id"));
            if (l == null) return StubServer.refuse("No record found");
            l.put("lead_status", b.get("status"));
            l.put("reason", b.get("reason"));
            return StubServer.ok("Status updated", null);
        });
        s.commands.put("refund_telemedicine", b -> {
            Map<String, Object> l = byId(s.table("telemedicine_lead"), b.get("telemedicine_lead_id"));
            if (l == null) return StubServer.refuse("No record found");
            double amount = number(b.get("amount"));
            if (!"YES".equals(l.get("is_paid")) || "YES".equals(l.get("is_refund"))) return StubServer.refuse("Nothing to refund");
            if (amount <= 0 || amount > number(l.get("amount"))) return StubServer.refuse("Refund can not be more than the amount paid");
            l.put("is_refund", "YES");
            l.put("lead_status", "REFUND");
            wallet(s, l.get("mobile"), amount, "Refund", "Telemedicine refund");
            return StubServer.ok("Amount refunded to the patient's wallet", null);
        });
        s.commands.put("add_telemedicine_media", b -> {
            record(s, "telemedicine_media", b);
            return StubServer.ok("File sent", null);
        });
        s.commands.put("get_telemedicine_folder_data", b -> {
            String type = "MEDICAL BILL".equals(b.get("type")) ? "INVOICE" : String.valueOf(b.get("type"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> m : s.table("telemedicine_media")) {
                if (!type.equals(m.get("type")) || !String.valueOf(b.get("mobile")).equals(m.get("add_to_mobile"))) continue;
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("id", Integer.parseInt(String.valueOf(m.get("id"))));
                r.put("date", m.get("date"));
                r.put("time", m.get("time"));
                r.put("file_path", m.get("file_path"));
                r.put("type", b.get("type"));
                r.put("patient_mobile", m.get("add_to_mobile"));
                rows.add(r);
            }
            if (rows.isEmpty()) return StubServer.refuse("No record found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("list", rows);
            return StubServer.ok("Success", d);
        });
        // support tickets: a ticket opens OPEN; the app's owner (role 5) changes its status, only
        // its author deletes it
        s.commands.put("add_ticket", b -> {
            Map<String, Object> t = record(s, "ticket", b);
            t.put("status", "OPEN");
            t.put("created_by", b.get("mobile"));
            t.put("image", b.get("media"));
            return StubServer.ok("Ticket created", null);
        });
        s.commands.put("get_ticket_process_count", b -> {
            Map<String, Object> counts = new LinkedHashMap<>();
            for (String k : new String[]{"OPEN", "INPROGRESS", "SOLVED", "CANCELLED", "QUESTION", "INCIDENT", "PROBLEM", "TASK",
                    "SUGGESTION"}) counts.put(k, 0);
            for (Map<String, Object> t : tickets(s, b)) {
                for (Object k : new Object[]{status(t.get("status")), t.get("type")}) {
                    if (counts.containsKey(String.valueOf(k))) counts.put(String.valueOf(k), (Integer) counts.get(String.valueOf(k)) + 1);
                }
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("tickets_counts", counts);
            return StubServer.ok("Success", d);
        });
        s.commands.put("get_ticket_list", b -> {
            String search = b.get("search") == null ? "" : String.valueOf(b.get("search"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> t : tickets(s, b)) {
                if (!"TYPE".equals(b.get("type")) && !String.valueOf(b.get("type")).equals(t.get("type"))) continue;
                if (!"STATUS".equals(b.get("status")) && !status(b.get("status")).equals(status(t.get("status")))) continue;
                if (!String.valueOf(t.get("description")).contains(search)) continue;
                Map<String, Object> r = new LinkedHashMap<>(t);
                r.put("date", t.get("created"));
                r.put("is_owner", String.valueOf(b.get("mobile")).equals(t.get("created_by")) ? "YES" : "NO");
                r.put("is_app_owner", owner(b) ? "YES" : "NO");
                rows.add(r);
            }
            if (rows.isEmpty()) return StubServer.refuse("No ticket found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("ticket_list", rows);
            return StubServer.ok("Success", d);
        });
        s.commands.put("update_ticket_status", b -> {
            Map<String, Object> t = byId(s.table("ticket"), b.get("ticket_id"));
            if (t == null) return StubServer.refuse("Ticket not found");
            if (!owner(b)) return StubServer.refuse("Only the app owner can change a ticket's status");
            if (b.get("status") == null) return StubServer.refuse("Select a status");
            t.put("status", b.get("status"));
            record(s, "ticket_comment", b);
            return StubServer.ok("Ticket status updated", null);
        });
        s.commands.put("delete_ticket", b -> {
            Map<String, Object> t = byId(s.table("ticket"), b.get("ticket_id"));
            if (t == null) return StubServer.refuse("Ticket not found");
            if (!String.valueOf(b.get("mobile")).equals(t.get("created_by"))) return StubServer.refuse("You can delete only your own ticket");
            s.table("ticket").remove(t);
            return StubServer.ok("Ticket deleted", null);
        });
        // calls: the call service is an outside host; the server issues a room and a token per
        // call and keeps the call's record (its log)
        StubServer.Command callToken = b -> {
            String to = b.get("to_mobile") == null ? "" : String.valueOf(b.get("to_mobile"));
            if (to.isEmpty() || to.equals("null")) return StubServer.refuse("Number to call is missing");
            Map<String, Object> call = record(s, "call", b);
            boolean video = !"AUDIO".equals(b.get("call_type"));
            call.put("call_type", video ? "VIDEO" : "AUDIO");
            call.put("room", "room_" + call.get("id"));
            call.put("token", "token_" + call.get("id") + "_" + b.get("mobile"));
            call.put("status", "CALLING");
            call.put("duration", "0");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("identity", b.get("mobile"));
            d.put("room", call.get("room"));
            d.put("token", call.get("token"));
            return StubServer.ok("Success", d);
        };
        s.commands.put("get_twilio_vedio_token", callToken);
        s.commands.put("get_twilio_voice_token", b -> {
            Map<String, Object> body = new LinkedHashMap<>(b);
            body.put("call_type", "AUDIO");
            return callToken.handle(body);
        });
        s.commands.put("send_video_disconnect_notification", b -> {
            for (Map<String, Object> c : s.table("call")) {
                if (String.valueOf(b.get("room")).equals(c.get("room"))) {
                    c.put("status", "ENDED");
                    Date start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(String.valueOf(c.get("created")), new ParsePosition(0));
                    c.put("duration", String.valueOf((System.currentTimeMillis() - start.getTime()) / 1000));
                    return StubServer.ok("Call ended", null);
                }
            }
            return StubServer.refuse("Call not found");
        });
        s.commands.put("get_telemedicine_call_history", b -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : s.table("call")) {
                if (same(c.get("telemedicine_lead_id"), b.get("telemedicine_lead_id"))) rows.add(c);
            }
            if (rows.isEmpty()) return StubServer.refuse("No call found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("list", rows);
            return StubServer.ok("Success", d);
        });
        // the appointment fee: the booked appointment (appointments' table) is paid only by a SUCCESS
        s.commands.put("update_appointment_payment_status", b -> {
            Map<String, Object> a = byId(s.table("appointment"), b.get("appointment_id"));
            if (a == null) return StubServer.refuse("Appointment not found");
            record(s, "appointment_payment", b);
            if (!paid(b.get("status"))) return StubServer.ok("Payment failed", null);
            double deduct = number(b.get("wallet_deduct"));
            if (deduct > balance(s, b.get("mobile"))) return StubServer.refuse("Insufficient wallet balance");
            if (deduct > 0) wallet(s, b.get("mobile"), -deduct, "Money", "Appointment fee");
            a.put("payment_status", "SUCCESS");
            a.put("transaction_id", b.get("transaction_id"));
            return StubServer.ok("Payment successful", null);
        });
        s.commands.put("start_post_visit_chat", b -> {
            record(s, "post_visit_chat", b).put("status", "ACTIVE");
            return StubServer.ok("Chat started", null);
        });
    }

    static Map<String, Object> availability(StubServer s, Object doctor) {
        Map<String, Object> av = null;
        for (Map<String, Object> a : s.table("telemedicine_availability")) if (same(a.get("doctor_id"), doctor)) av = a;
        return av;
    }

    /** The availability's kept service of that attention and kind (the last one kept), or null. */
    static Map<String, Object> serviceOf(StubServer s, Map<String, Object> av, String attention, String type) {
        Map<String, Object> found = null;
        for (Map<String, Object> r : s.table("telemedicine_services")) {
            if (attention.equals(r.get("attention_type")) && type.equals(r.get("telemedicine_service_type"))
                    && same(r.get("telemedicine_availability_id"), av.get("id"))) found = r;
        }
        return found;
    }

    /**
     * A doctor's telemedicine setting: availability, languages and services by attention and kind;
     * a service is running for the asker while a lead of theirs on it is neither closed nor refunded.
     */
    static Map<String, Object> setting(StubServer s, Object doctor, Object mobile) {
        Map<String, Object> av = availability(s, doctor);
        if (av == null) return null;
        Map<String, Object> availability = new LinkedHashMap<>();
        availability.put("id", Integer.parseInt(String.valueOf(av.get("id"))));
        for (String k : new String[]{"audio_call_mobile", "consult_email", "enable_chat", "enable_audio", "enable_video",
                "enable_email", "enable_patient_call"}) availability.put(k, av.getOrDefault(k, ""));
        Map<String, Object> language = new LinkedHashMap<>();
        language.put("is_english", "false");
        language.put("is_hindi", "false");
        language.put("is_other", "");
        Object chosen = av.get("language_arr");
        if (chosen instanceof List) {
            for (Object l : (List<?>) chosen) {
                if ("english".equalsIgnoreCase(String.valueOf(l))) language.put("is_english", "true");
                else if ("hindi".equalsIgnoreCase(String.valueOf(l))) language.put("is_hindi", "true");
                else language.put("is_other", String.valueOf(l));
            }
        }
        Map<String, Object> service = new LinkedHashMap<>();
        for (String attention : new String[]{"GENERAL", "EMERGENCY"}) {
            Map<String, Object> byType = new LinkedHashMap<>();
            for (String type : new String[]{"CHAT", "AUDIO_CALL", "VIDEO_CALL", "EMAIL"}) {
                Map<String, Object> sv = new LinkedHashMap<>();
                sv.put("has_data", "NO");
                Map<String, Object> r = serviceOf(s, av, attention, type);
                if (r != null) {
                    sv.putAll(r);
                    int price = (int) number(r.get("price"));
                    sv.put("id", Integer.parseInt(String.valueOf(r.get("id"))));
                    sv.put("price", price);
                    for (String k : new String[]{"validity", "response_time"}) sv.put(k, (int) number(r.get(k)));
                    sv.put("telemedicine_availability_id", availability.get("id"));
                    sv.put("display_price", price > 0 ? "\u20b9" + price : "Free");
                    sv.put("user_should_have_balance", String.valueOf(price));
                    String running = "NO";
                    for (Map<String, Object> l : s.table("telemedicine_lead")) {
                        if (same(l.get("telemedicine_service_id"), r.get("id")) && String.valueOf(mobile).equals(l.get("mobile"))
                                && !"CLOSE".equals(l.get("lead_status")) && !"REFUND".equals(l.get("lead_status"))) running = "YES";
                    }
                    sv.put("is_running", running);
                    sv.put("end_time", "");
                    sv.put("has_data", "YES");
                }
                byType.put(type, sv);
            }
            service.put(attention, byType);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("availability", availability);
        d.put("language", language);
        d.put("service", service);
        return d;
    }

    /** A lead as the leads list reads it (numbers as numbers). */
    static Map<String, Object> lead(Map<String, Object> l) {
        Map<String, Object> r = new LinkedHashMap<>(l);
        r.put("id", Integer.parseInt(String.valueOf(l.get("id"))));
        r.put("telemedicine_service_id", (int) number(l.get("telemedicine_service_id")));
        r.put("price", (int) number(l.get("price")));
        r.put("amount", (int) number(l.get("amount")));
        r.put("validity", (int) number(l.get("validity")));
        return r;
    }

    /** The settings' questions, each with the lead's answer ("" while unanswered). */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> talk(StubServer s, Object leadId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> q : (List<Map<String, Object>>) s.settings.getOrDefault("telemedicine_questions", new ArrayList<>())) {
            Map<String, Object> r = new LinkedHashMap<>(q);
            r.put("answer", "");
            for (Map<String, Object> a : s.table("telemedicine_answer")) {
                if (same(a.get("telemedicine_lead_id"), leadId) && same(a.get("question_id"), q.get("id"))) r.put("answer", a.get("answer"));
            }
            rows.add(r);
        }
        return rows;
    }

    /**
     * The leads of the doctor (or, for a patient, the patient's own), filtered by the kinds asked
     * for (Y flags; none means all) and by creation date (fromDate/toDate as d-M-yyyy).
     */
    static List<Map<String, Object>> leads(StubServer s, Map<String, Object> b, boolean doctor) {
        List<String> kinds = new ArrayList<>();
        if ("Y".equals(b.get("hasChat"))) kinds.add("CHAT");
        if ("Y".equals(b.get("hasAudio"))) kinds.add("AUDIO_CALL");
        if ("Y".equals(b.get("hasVideo"))) kinds.add("VIDEO_CALL");
        String from = day(b.get("fromDate")), to = day(b.get("toDate"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> l : s.table("telemedicine_lead")) {
            if (doctor ? !same(l.get("doctor_id"), b.get("doctor_id")) : !String.valueOf(b.get("mobile")).equals(l.get("mobile"))) continue;
            if (!kinds.isEmpty() && !kinds.contains(String.valueOf(l.get("telemedicine_service_type")))) continue;
            String created = String.valueOf(l.get("created"));
            String date = created.length() >= 10 ? created.substring(0, 10) : created;
            if (!from.isEmpty() && date.compareTo(from) < 0) continue;
            if (!to.isEmpty() && date.compareTo(to) > 0) continue;
            rows.add(lead(l));
        }
        return rows;
    }

    /** d-M-yyyy as yyyy-MM-dd, or "" when not given. */
    static String day(Object d) {
        String[] p = String.valueOf(d).split("-");
        if (p.length != 3) return "";
        return String.format("%04d-%02d-%02d", Integer.parseInt(p[2]), Integer.parseInt(p[1]), Integer.parseInt(p[0]));
    }

    static boolean same(Object a, Object b) {
        return String.valueOf(a).replaceAll("\\.0$", "").equals(String.valueOf(b).replaceAll("\\.0$", ""));
    }

    static boolean owner(Map<String, Object> b) {
        return same(b.get("role_id"), 5);
    }

    /** A ticket status as counted ("IN PROGRESS" and "INPROGRESS" are one). */
    static String status(Object st) {
        return String.valueOf(st).replace(" ", "");
    }

    /** The tickets a user sees: all of them for the app's owner, else the user's own. */
    static List<Map<String, Object>> tickets(StubServer s, Map<String, Object> b) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> t : s.table("ticket")) {
            if (owner(b) || String.valueOf(b.get("mobile")).equals(t.get("created_by"))) rows.add(t);
        }
        return rows;
    }

    static boolean paid(Object status) {
        return "SUCCESS".equals(status);
    }

    static Map<String, Object> record(StubServer s, String table, Map<String, Object> b) {
        Map<String, Object> r = new LinkedHashMap<>(b);
        r.put("id", s.newId());
        Date now = new Date();
        r.put("date", new SimpleDateFormat("yyyy-MM-dd").format(now));
        r.put("time", new SimpleDateFormat("HH:mm").format(now));
        r.put("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        s.table(table).add(r);
        return r;
    }

    /** Adds a movement to a user's wallet; returns the new balance. */
    static double wallet(StubServer s, Object mobile, double amount, String type, String remark) {
        double balance = balance(s, mobile) + amount;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("mobile", String.valueOf(mobile));
        m.put("amount", amount(amount));
        m.put("type", type);
        m.put("remark", remark);
        m.put("new_wallet_amount", amount(balance));
        m.put("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        s.table("wallet").add(m);
        return balance;
    }

    /** An amount as the app parses it: whole rupees without decimals. */
    static String amount(double a) {
        return a == Math.floor(a) ? String.valueOf((long) a) : String.valueOf(a);
    }

    static double balance(StubServer s, Object mobile) {
        double sum = 0;
        for (Map<String, Object> m : s.table("wallet")) {
            if (String.valueOf(mobile).equals(m.get("mobile"))) sum += number(m.get("amount"));
        }
        return sum;
    }

    /** A list of items, empty when there are none (the shop keeps its old rows on a refusal). */
    private static StubServer.Reply items(StubServer s, List<Map<String, Object>> rows) {
        List<Map<String, Object>> shown = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            Map<String, Object> m = new LinkedHashMap<>(r);
            m.putIfAbsent("total_amount", price(r));
            shown.add(m);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("payment_item_list", shown);
        return StubServer.ok("Success", d);
    }

    /** An item's price after its discount. */
    static String price(Map<String, Object> item) {
        if (item == null) return "0";
        double amount = number(item.get("amount"));
        double discount = number(item.get("discount_value"));
        if ("YES".equals(item.get("discount_enable"))) {
            amount = "FIX_AMOUNT".equals(item.get("discount_type")) ? amount - discount : amount * (100 - discount) / 100;
        }
        return String.valueOf((int) amount);
    }

    static double number(Object o) {
        try {
            return Double.parseDouble(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Map<String, Object> order(StubServer s, Object itemId, Object mobile) {
        for (Map<String, Object> o : s.table("app_payment_transaction")) {
            if (String.valueOf(o.get("payment_item_id")).equals(String.valueOf(itemId))
                    && String.valueOf(o.get("mobile")).equals(String.valueOf(mobile))
                    && "SUCCESS".equals(o.get("transaction_status"))) return o;
        }
        return null;
    }

    static Map<String, Object> byId(List<Map<String, Object>> rows, Object id) {
        if (id == null) return null;
        String want = String.valueOf(id).replaceAll("\\.0$", "");
        for (Map<String, Object> r : rows) if (want.equals(String.valueOf(r.get("id")))) return r;
        return null;
    }

    /** An empty filter matches every record. */
    private static boolean matches(Map<String, Object> r, String key, Map<String, Object> body) {
        Object want = body.get(key);
        return want == null || String.valueOf(want).isEmpty() || String.valueOf(want).equals(String.valueOf(r.get(key)));
    }

    private PaymentCommands() {
    }
}
