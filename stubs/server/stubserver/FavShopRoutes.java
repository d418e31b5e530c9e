// Part of the stand-in for the app's web service (stubs/server; the real server is not to be had here).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Favourite and shop routes of the stand-in server. Favourites are the user's bookmarked tests
 * (Server.shared "bookmarks", written by TestRoutes) grouped by lesson and product of
 * data/home.json and data/tests.json. The shop is the tree of data/shop.json with a basket per
 * user; orders are recorded and stay unpaid, so only home.json's PaidOrders (matched by title)
 * count as bought.
 */
public class FavShopRoutes {
    static final int PAGE = 10;

    static class Shop {
        String TopImage;
        int FullPackId;
        List<Item> Items;
    }

    static class Item {
        int Id, ParentId, Type, LessonId, Requires, Node1, Node2, DiscountPercent;
        long Price;
        String Title, Description, Image, Button1, Button2;
    }

    public static void register(Server s) {
        Shop shop = Seed.read("shop.json", Shop.class);
        Map<Integer, Set<Integer>> baskets = new HashMap<>();
        Map<Integer, List<Integer>> orders = new HashMap<>();
        int[] nextOrder = {5001};

        s.route("Bookmark/GetMyCategoriesBookmark", r -> {
            Set<Integer> lessons = new LinkedHashSet<>();
            for (JsonObject t : bookmarked(s, r.user().id))
                lessons.add(num(t, "LessonId"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonObject l : arr("home.json", "lesson"))
                if (lessons.contains(num(l, "Id")))
                    out.add(row(num(l, "Id"), str(l, "Title"), null));
            return Resp.ok(out);
        });

        s.route("MyTest/GetProductsForBookmarks", r -> {
            int lesson = r.qi("LessonID"), page = Math.max(0, r.qi("PageNumber"));
            Map<Integer, Integer> counts = new LinkedHashMap<>();
            for (JsonObject t : bookmarked(s, r.user().id))
                if (num(t, "LessonId") == lesson)
                    counts.merge(num(t, "ProductId"), 1, Integer::sum);
            List<Map<String, Object>> all = new ArrayList<>();
            for (JsonObject p : arr("home.json", "product"))
                if (counts.containsKey(num(p, "Id")))
                    all.add(row(num(p, "Id"), str(p, "Title"), counts.remove(num(p, "Id"))));
            for (Map.Entry<Integer, Integer> e : counts.entrySet())
                all.add(row(e.getKey(), "\u0645\u062d\u0635\u0648\u0644 " + e.getKey(), e.getValue()));
            int from = Math.min(all.size(), page * PAGE);
            Map<String, Object> meta = new HashMap<>();
            meta.put("Count", all.size());
            return Resp.ok(new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE))), null, meta);
        });

        s.route("Shop/GetProductCategory", r -> {
            Set<Integer> basket = baskets.getOrDefault(r.user().id, new LinkedHashSet<>());
            Set<Integer> bought = bought(shop, r.user());
            List<Map<String, Object>> out = new ArrayList<>();
            for (Item i : shop.Items)
                if (i.ParentId == r.qi("ParentId")) {
                    Map<String, Object> m = price(s, i);
                    m.put("Description", i.Description);
                    m.put("ProductCategoryTypeId", i.Type);
                    m.put("TestCount", i.Type == 1 ? testCount(i.LessonId) : 0);
                    m.put("ButtonTitle1", i.Button1);
                    m.put("ButtonTitle2", i.Button2);
                    m.put("ButtonId1", i.Node1);
                    m.put("ButtonId2", i.Node2);
                    m.put("ButtonPublish1", i.Node1 != 0);
                    m.put("ButtonPublish2", i.Node2 != 0);
                    m.put("ButtonPublishBacket", true);
                    m.put("ButtonActiveBacket", !bought.contains(i.Id));
                    m.put("InBasket", basket.contains(i.Id));
                    out.add(m);
                }
            Map<String, Object> m = new HashMap<>();
            m.put("ShopTopImageURL", s.url() + shop.TopImage);
            return Resp.ok(out, m, null);
        });

        s.route("Shop/SetBacket", r -> {
            int id = r.body().has("ProductCategoryID") ? r.body().get("ProductCategoryID").getAsInt() : 0;
            boolean add = r.body().has("Add") && r.body().get("Add").getAsBoolean();
            if (item(shop, id) == null)
                return Resp.fail("\u0645\u062d\u0635\u0648\u0644 \u067e\u06cc\u062f\u0627 \u0646\u0634\u062f");
            Set<Integer> basket = baskets.computeIfAbsent(r.user().id, k -> new LinkedHashSet<>());
            if (add && bought(shop, r.user()).contains(id))
                return Resp.ok(null).status(false).msg("\u0627\u06cc\u0646 \u0645\u062d\u0635\u0648\u0644 \u0631\u0627 \u062e\u0631\u06cc\u062f\u0647\u200c\u0627\u06cc\u062f");
            if (add)
                return basket.add(id) ? Resp.ok(null).msg("\u0628\u0647 \u0633\u0628\u062f \u062e\u0631\u06cc\u062f \u0627\u0641\u0632\u0648\u062f\u0647 \u0634\u062f")
                        : Resp.ok(null).status(false).msg("\u0627\u06cc\u0646 \u0645\u062d\u0635\u0648\u0644 \u062f\u0631 \u0633\u0628\u062f \u062e\u0631\u06cc\u062f \u0647\u0633\u062a");
            return basket.remove(id) ? Resp.ok(null).msg("\u0627\u0632 \u0633\u0628\u062f \u062e\u0631\u06cc\u062f \u062d\u0630\u0641 \u0634\u062f")
                    : Resp.ok(null).status(false).msg("\u0627\u06cc\u0646 \u0645\u062d\u0635\u0648\u0644 \u062f\u0631 \u0633\u0628\u062f \u062e\u0631\u06cc\u062f \u0646\u06cc\u0633\u062a");
        });

        s.route("Shop/GetBasket", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            long sum = 0, before = 0;
            for (int id : baskets.getOrDefault(r.user().id, new LinkedHashSet<>())) {
                Item i = item(shop, id);
                Map<String, Object> m = price(s, i);
                m.put("DiscountPercent", i.DiscountPercent);
                out.add(m);
                sum += (Long) m.get("SumPrice");
                before += i.Price;
            }
            Map<String, Object> m = new HashMap<>();
            m.put("SumPrice", sum);
            m.put("SumPriceLastDiscount", before);
            m.put("Count", out.size());
            return Resp.ok(out, m, null);
        });

        s.route("Shop/OrderBasket", r -> {
            Set<Integer> basket = baskets.getOrDefault(r.user().id, new LinkedHashSet<>());
            if (basket.isEmpty())
                return Resp.fail("\u0633\u0628\u062f \u062e\u0631\u06cc\u062f \u0634\u0645\u0627 \u062e\u0627\u0644\u06cc \u0627\u0633\u062a");
            return order(orders, nextOrder, r.user().id, new ArrayList<>(basket));
        });

        s.route("Shop/SellFullPack", r -> {
            List<Integer> items = new ArrayList<>();
            items.add(shop.FullPackId);
            return order(orders, nextOrder, r.user().id, items);
        });

        s.route("Shop/IsProductAllewedToBuy", r -> {
            Item i = item(shop, r.qi("productCategoryId"));
            if (i == null)
                return Resp.fail("\u0645\u062d\u0635\u0648\u0644 \u067e\u06cc\u062f\u0627 \u0646\u0634\u062f");
            if (i.Requires == 0)
                return Resp.ok("");
            // Allowed once its test pack (or the full pack) is bought, in the basket or in an order.
            Set<Integer> has = bought(shop, r.user());
            has.addAll(baskets.getOrDefault(r.user().id, new LinkedHashSet<>()));
            for (int o : orders.keySet())
                if (orders.get(o).get(0) == r.user().id)
                    has.addAll(orders.get(o).subList(1, orders.get(o).size()));
            boolean ok = has.contains(i.Requires) || has.contains(shop.FullPackId);
            String lesson = "";
            for (JsonObject l : arr("home.json", "lesson"))
                if (num(l, "Id") == item(shop, i.Requires).LessonId)
                    lesson = str(l, "Title");
            return Resp.ok(ok ? "" : lesson);
        });
    }

    /** Shop items bought by the account: home.json PaidOrders of its mobile still valid, by title. */
    private static Set<Integer> bought(Shop shop, Account a) {
        Set<Integer> out = new LinkedHashSet<>();
        for (JsonObject o : arr("home.json", "paidorder"))
            if (a.mobile.equals(str(o, "Mobile")) && num(o, "ValidDays") >= num(o, "BoughtDaysAgo"))
                for (Item i : shop.Items)
                    if (i.Title.equals(str(o, "Title")))
                        out.add(i.Id);
        return out;
    }

    /** Records an unpaid order (user id first, then item ids); Data is the order id as text. */
    private static Resp order(Map<Integer, List<Integer>> orders, int[] next, int user, List<Integer> items) {
        int id = next[0]++;
        items.add(0, user);
        orders.put(id, items);
        return Resp.ok(String.valueOf(id)).msg("\u0633\u0641\u0627\u0631\u0634 \u062b\u0628\u062a \u0634\u062f");
    }

    private static Map<String, Object> price(Server s, Item i) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Id", i.Id);
        m.put("Title", i.Title);
        m.put("ImageURL", s.url() + i.Image);
        m.put("SumPrice", i.Price * (100 - i.DiscountPercent) / 100);
        m.put("SumPriceLastDiscount", i.DiscountPercent > 0 ? i.Price : 0L);
        m.put("DiscountPercent", i.DiscountPercent);
        return m;
    }

    private static Item item(Shop shop, int id) {
        for (Item i : shop.Items)
            if (i.Id == id)
                return i;
        return null;
    }

    private static int testCount(int lesson) {
        int n = 0;
        for (JsonObject t : arr("tests.json", "test"))
            if (lesson == 0 || num(t, "LessonId") == lesson)
                n++;
        return n;
    }

    private static Map<String, Object> row(int id, String title, Integer count) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Id", id);
        m.put("Title", title);
        if (count != null)
            m.put("Count", count);
        return m;
    }

    /** The seed tests the user has bookmarked. */
    static List<JsonObject> bookmarked(Server s, int user) {
        Map<Integer, Set<Integer>> all = s.shared("bookmarks", () -> new HashMap<>());
        Set<Integer> ids = all.getOrDefault(user, new LinkedHashSet<>());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : arr("tests.json", "test"))
            if (ids.contains(num(t, "Id")))
                out.add(t);
        return out;
    }

    /** The test of data/tests.json with this id, or null. */
    static JsonObject test(int id) {
        for (JsonObject t : arr("tests.json", "test"))
            if (num(t, "Id") == id)
                return t;
        return null;
    }

    /**
     * The objects of a seed file owned by another feature: the file itself if it is an array,
     * else its first array member whose name contains key (case-insensitive); empty if absent.
     */
    static List<JsonObject> arr(String file, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (!Files.exists(Seed.file(file)))
            return out;
        JsonElement root = Seed.read(file, JsonElement.class);
        JsonArray a = root.isJsonArray() ? root.getAsJsonArray() : null;
        if (a == null && root.isJsonObject())
            for (Map.Entry<String, JsonElement> e : root.getAsJsonObject().entrySet())
                if (a == null && e.getValue().isJsonArray() && e.getKey().toLowerCase().contains(key))
                    a = e.getValue().getAsJsonArray();
        if (a != null)
            for (JsonElement e : a)
                if (e.isJsonObject())
                    out.add(e.getAsJsonObject());
        return out;
    }

    static JsonElement get(JsonObject o, String key) {
        for (Map.Entry<String, JsonElement> e : o.entrySet())
            if (e.getKey().equalsIgnoreCase(key) && !e.getValue().isJsonNull())
                return e.getValue();
        return null;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e == null ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String key) {
        JsonElement e = get(o, key);
        try {
            return e == null ? 0 : e.getAsInt();
        } catch (RuntimeException x) {
            return 0;
        }
    }
}
