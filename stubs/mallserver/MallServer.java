/*
 * Stand-in for the mall server that the app's API clients call, which cannot be had here.
 * It holds the data (JSON) that a run or test hands it and computes each answer from that data
 * and the request. It listens on this machine only; start() answers its base URL, which the app
 * reads from the setting "mall.baseUrl".
 */
package mallserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MallServer {
    private final JsonObject data;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;
    private volatile boolean paymentsAccepted;

    /**
     * data: {"messages": [...], "malls": [...], "customerServices": [...], "products": [...],
     * "chapters": [...], "bought": [product ids], "comments": [...], "vouchers": [...]}
     */
    public MallServer(String json) {
        data = JsonParser.parseString(json).getAsJsonObject();
    }

    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** a purchase ("/cms/{id}/pay") is refused as unpaid until this is set: only a test's own call accepts it */
    public void acceptPayments(boolean accepted) {
        paymentsAccepted = accepted;
    }

    /** each request received, as "METHOD path?query" followed by its body, if any */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonElement body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
        requests.add((exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + (body.isJsonNull() ? "" : body)).trim());
        JsonElement answer;
        if (path.equals("/messages")) {
            List<JsonElement> messages = list("messages");
            if (query.containsKey("type")) {
                messages.removeIf(m -> !field(m, "type").equals(query.get("type")));
            }
            messages.sort((a, b) -> field(b, "createdAt").compareTo(field(a, "createdAt")));
            answer = results(page(messages, query));
        } else if (path.equals("/malls/byService") && body.isJsonArray()) {
            JsonArray malls = new JsonArray();
            for (JsonElement mall : list("malls")) {
                for (JsonElement id : mall.getAsJsonObject().getAsJsonArray("cuServiceIds")) {
                    if (body.getAsJsonArray().contains(id)) {
                        malls.add(mall);
                        break;
                    }
                }
            }
            answer = malls;
        } else if (path.equals("/customerServices")) {
            List<JsonElement> services = new ArrayList<>();
            for (JsonElement service : list("customerServices")) {
                if (field(service, "name").contains(query.getOrDefault("keyword", ""))) {
                    services.add(service);
                }
            }
            answer = results(page(services, query));
        } else if (path.equals("/products/customData") && body.isJsonArray()) {
            JsonArray found = new JsonArray();
            for (JsonElement custom : list("productCustomData")) {
                if (body.getAsJsonArray().contains(custom.getAsJsonObject().get("productId"))) {
                    found.add(custom);
                }
            }
            answer = found;
        } else if (path.matches("(/member)?/vouchers/[^/]+/receive")) {
            answer = receiveVoucher(path.split("/")[path.split("/").length - 2]);
            if (answer == null) {
                send(exchange, 404, "{\"errorCode\":404,\"errorMessage\":\"no such voucher\"}");
                return;
            }
        } else if (path.matches("/freights/[^/]+")) {
            answer = byId("freights", "objectId", path.split("/")[2]);
            if (answer == null) {
                send(exchange, 404, "{\"errorCode\":404,\"errorMessage\":\"no such freight\"}");
                return;
            }
        } else if (path.equals("/mallScope")) {
            String mallId = query.containsKey("mallId") ? query.get("mallId") : field(byId("freights", "objectId", query.get("freightId")), "mallId");
            answer = byId("mallScopes", "mallId", mallId);
        } else if (path.equals("/orders/fee") && body.isJsonArray()) {
            answer = orderFee(query.get("userId"), body.getAsJsonArray());
            if (answer.getAsJsonObject().has("errorCode")) {
                send(exchange, 400, answer.toString());
                return;
            }
        } else if (path.matches("/products/[^/]+/comments")) {
            List<JsonElement> comments = new ArrayList<>();
            for (JsonElement comment : list("comments")) {
                if (field(comment, "productId").equals(path.split("/")[2])) {
                    comments.add(comment);
                }
            }
            answer = results(page(comments, query));
            answer.getAsJsonObject().addProperty("count", comments.size());
        } else if (path.matches("/products/[^/]+") && exchange.getRequestMethod().equals("GET")) {
            answer = null;
            for (JsonElement product : list("products")) {
                if (field(product, "id").equals(path.split("/")[2])) {
                    answer = product;
                }
            }
            if (answer == null) {
                send(exchange, 404, "{\"errorCode\":404,\"errorMessage\":\"no such product\"}");
                return;
            }
        } else if (path.matches("/products/[^/]+/chapters(/[^/]+)?")) {
            answer = chapters(path.split("/"), query);
        } else if (path.matches("/cms/[^/]+(/pay)?")) {
            // "cms": the articles by "id"; paying marks the article bought ("pay")
            answer = byId("cms", "id", path.split("/")[2]);
            if (answer == null || (path.endsWith("/pay") && !paymentsAccepted)) {
                send(exchange, answer == null ? 404 : 402, "{\"errorCode\":" + (answer == null ? 404 : 402) + ",\"errorMessage\":\"" + (answer == null ? "no such article" : "unpaid") + "\"}");
                return;
            }
            if (path.endsWith("/pay")) {
                answer.getAsJsonObject().addProperty("pay", true);
            }
        } else {
            send(exchange, 404, "{\"errorCode\":404,\"errorMessage\":\"no such endpoint: " + path + "\"}");
            return;
        }
        send(exchange, 200, new Gson().toJson(answer));
    }

    /** marks the voucher collected; one valid for some days from collection gets its period from now */
    private JsonElement receiveVoucher(String id) {
        for (JsonElement element : list("vouchers")) {
            JsonObject voucher = element.getAsJsonObject();
            if (field(voucher, "objectId").equals(id)) {
                voucher.addProperty("get", true);
                voucher.addProperty("received", true);
                if (voucher.has("voucherEffectiveDateType") && voucher.get("voucherEffectiveDateType").getAsInt() == 1) {
                    long now = System.currentTimeMillis();
                    JsonObject period = new JsonObject();
                    period.addProperty("begin", now);
                    period.addProperty("end", now + voucher.get("effectiveDays").getAsLong() * 24 * 3600 * 1000);
                    JsonArray times = new JsonArray();
                    times.add(period);
                    voucher.add("effectiveTimes", times);
                }
                return voucher;
            }
        }
        return null;
    }

    /**
     * a course's chapters (no "parentId"), a page at a time, or the sections of one chapter
     * (path /products/ID/chapters/CHAPTER), with the course's names for them and whether it is in "bought"
     */
    private JsonObject chapters(String[] path, Map<String, String> query) {
        String productId = path[2];
        String parentId = path.length > 4 ? path[4] : "";
        List<JsonElement> chapters = new ArrayList<>();
        for (JsonElement chapter : list("chapters")) {
            if (field(chapter, "productId").equals(productId) && field(chapter, "parentId").equals(parentId)) {
                JsonObject copy = chapter.getAsJsonObject().deepCopy();
                copy.addProperty("existKnot", list("chapters").stream().anyMatch(c -> field(c, "parentId").equals(field(chapter, "id"))));
                chapters.add(copy);
            }
        }
        JsonObject answer = results(page(chapters, query));
        answer.addProperty("count", chapters.size());
        answer.addProperty("haveBuy", list("bought").contains(new JsonPrimitive(productId)));
        for (JsonElement product : list("products")) {
            if (field(product, "id").equals(productId)) {
                for (String alias : new String[]{"chapterTitleAlias", "chapterAlias"}) {
                    answer.add(alias, product.getAsJsonObject().get(alias));
                }
            }
        }
        return answer;
    }

    private static long number(JsonElement element, String name) {
        JsonElement value = element != null && element.isJsonObject() ? element.getAsJsonObject().get(name) : null;
        return value == null || value.isJsonNull() ? 0 : value.getAsLong();
    }

    /**
     * The fees of an order, one result per group request, from the "products" (price, additionalFee,
     * integralShopPrice, integralShopAmount, freightId, panicStock), the "freights" (the fee of the chosen
     * express mode), "specialOffers" ({offer id: [{conditionsAmount, preferential}]}), the user of "users"
     * (integral, balance, discount percent), "vouchers" (faceValue, manJianMoney) and "giftCards" (id, value).
     * A panic-buy line above its product's panicStock fails with errorCode 42034.
     */
    private JsonObject orderFee(String userId, JsonArray requests) {
        JsonElement user = byId("users", "id", userId);
        long rate = data.has("integralForOneYuan") ? data.get("integralForOneYuan").getAsLong() : 100;
        JsonArray results = new JsonArray();
        for (JsonElement element : requests) {
            JsonObject request = element.getAsJsonObject();
            boolean integralShop = request.has("integralShopFlag") && request.get("integralShopFlag").getAsBoolean();
            long goods = 0, additional = 0, freight = 0, offer = 0, integralAmount = 0;
            Map<String, Long> offerTotals = new HashMap<>();
            for (JsonElement line : request.getAsJsonArray("items")) {
                JsonElement product = byId("products", "id", field(line, "productId"));
                long count = number(line, "count");
                if (line.getAsJsonObject().has("panic") && line.getAsJsonObject().get("panic").getAsBoolean() && count > number(product, "panicStock")) {
                    JsonObject error = new JsonObject();
                    error.addProperty("errorCode", "42034");
                    error.addProperty("errorMessage", "panic buying is over");
                    return error;
                }
                long price = number(product, integralShop ? "integralShopPrice" : "price") * count;
                goods += price;
                additional += number(product, "additionalFee") * count;
                integralAmount += number(product, "integralShopAmount") * count;
                offerTotals.merge(field(line, "specialOfferId"), price, Long::sum);
                for (JsonElement mode : freightModes(byId("freights", "objectId", field(product, "freightId")))) {
                    if (number(mode, "express") == number(request, "express")) {
                        freight = Math.max(freight, number(mode, "fee"));
                    }
                }
            }
            for (Map.Entry<String, Long> total : offerTotals.entrySet()) {
                long best = 0;
                JsonObject offers = data.has("specialOffers") ? data.getAsJsonObject("specialOffers") : new JsonObject();
                for (JsonElement rule : offers.has(total.getKey()) ? offers.getAsJsonArray(total.getKey()) : new JsonArray()) {
                    if (total.getValue() >= number(rule, "conditionsAmount")) {
                        best = Math.max(best, number(rule, "preferential"));
                    }
                }
                offer += best;
            }
            long level = user != null && user.getAsJsonObject().has("discount") ? goods * (100 - number(user, "discount")) / 100 : 0;
            long due = goods - offer - level;
            int vouchers = 0;
            long voucherFee = 0;
            for (JsonElement voucher : list("vouchers")) {
                if (due >= number(voucher, "manJianMoney")) {
                    vouchers++;
                    if (field(voucher, "objectId").equals(field(request, "voucherId"))) {
                        voucherFee = Math.min(due, number(voucher, "faceValue"));
                    }
                }
            }
            due -= voucherFee;
            long availableIntegral = Math.min(number(user, "integral"), due * rate / 100);
            long maxIntegral = request.has("integralSwitch") && request.get("integralSwitch").getAsBoolean() ? availableIntegral : 0;
            due -= maxIntegral * 100 / rate;
            JsonArray cardIds = new JsonArray();
            long cards = 0;
            for (JsonElement card : list("giftCards")) {
                cardIds.add(card.getAsJsonObject().get("id"));
                if (request.has("giftCardIds") && request.getAsJsonArray("giftCardIds").contains(card.getAsJsonObject().get("id"))) {
                    cards += number(card, "value");
                }
            }
            cards = Math.min(cards, due);
            due -= cards;
            long balance = request.has("balanceSwitch") && request.get("balanceSwitch").getAsBoolean() ? Math.min(number(user, "balance"), due + freight + additional) : 0;
            JsonObject result = new JsonObject();
            result.addProperty("realPrice", due + freight + additional - balance);
            result.addProperty("freightFee", freight);
            result.addProperty("additionalFee", additional);
            result.addProperty("additionalFeeAlias", data.has("additionalFeeAlias") ? data.get("additionalFeeAlias").getAsString() : "");
            result.addProperty("specialOfferFee", offer);
            result.addProperty("levelDiscountFee", level);
            result.addProperty("integralShopAmount", integralShop ? integralAmount : 0);
            result.addProperty("availableIntegral", availableIntegral);
            result.addProperty("maxIntegral", maxIntegral);
            result.addProperty("maxBalance", balance);
            result.addProperty("availableVoucherCount", vouchers);
            result.addProperty("maxVoucherFee", voucherFee);
            result.addProperty("availableGiftCardCount", cardIds.size());
            result.add("availableGiftCardIds", cardIds);
            result.addProperty("giftCardPrice", cards);
            results.add(result);
        }
        JsonObject fee = new JsonObject();
        fee.add("itemsResult", results);
        fee.addProperty("totalIntegral", number(user, "integral"));
        fee.addProperty("integralForOneYuan", rate);
        return fee;
    }

    /** a freight template's modes: all of them, and those of each region */
    private static List<JsonElement> freightModes(JsonElement freight) {
        List<JsonElement> modes = new ArrayList<>();
        if (freight != null && freight.isJsonObject() && freight.getAsJsonObject().has("freightModes")) {
            freight.getAsJsonObject().getAsJsonArray("freightModes").forEach(modes::add);
        }
        if (freight != null && freight.isJsonObject() && freight.getAsJsonObject().has("regionModes")) {
            freight.getAsJsonObject().getAsJsonObject("regionModes").entrySet().forEach(region -> region.getValue().getAsJsonArray().forEach(modes::add));
        }
        return modes;
    }

    private JsonElement byId(String list, String idField, String id) {
        for (JsonElement element : list(list)) {
            if (field(element, idField).equals(id)) {
                return element;
            }
        }
        return null;
    }

    private List<JsonElement> list(String name) {
        List<JsonElement> list = new ArrayList<>();
        if (data.has(name)) {
            data.getAsJsonArray(name).forEach(list::add);
        }
        return list;
    }

    private static String field(JsonElement element, String name) {
        JsonElement value = element != null && element.isJsonObject() ? element.getAsJsonObject().get(name) : null;
        return value == null ? "" : value.getAsString();
    }

    private static List<JsonElement> page(List<JsonElement> list, Map<String, String> query) {
        int skip = Math.min(Integer.parseInt(query.getOrDefault("skip", "0")), list.size());
        int limit = Integer.parseInt(query.getOrDefault("limit", "100"));
        return list.subList(skip, Math.min(list.size(), skip + limit));
    }

    private static JsonObject results(List<JsonElement> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        JsonObject object = new JsonObject();
        object.add("results", array);
        return object;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
