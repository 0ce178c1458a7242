// Stand-in backend (stubs/server): the endpoints of quotes: stocks, indexes, K-lines, ticks, watch lists,
// and the stock news, notices and reports. Its state starts from stubserver/quote.json: per stock its daily
// bars (ex-rights prices), the intraday points of its last five trading days, ticks and five-level groups.
// The quote of the day, its one-minute points, the minute, week and month bars, the forward-adjusted
// prices and the MACD/KDJ values are worked out from those; watch lists change with what users add and
// remove.
package com.renrotix.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QuoteArea implements Area {

    public static final String SEED = "stubserver/quote.json";

    final StubState state;
    /** innerCode -> stock or index as seeded. */
    private final Map<String, JSONObject> stocks = new LinkedHashMap<>();
    /** uid -> watch list entries {id, stockCode}. */
    private final Map<Integer, List<JSONObject>> watchLists = new LinkedHashMap<>();
    private int lastWatchId = 0;
    private final Map<String, JSONObject> stockNews = new LinkedHashMap<>();
    private final Map<String, JSONObject> notices = new LinkedHashMap<>();
    private final Map<String, JSONObject> reports = new LinkedHashMap<>();

    QuoteArea(StubState state) {
        this.state = state;
        // ordered: the days of "minutes" stay in date order
        JSONObject seed = JSON.parseObject(StubState.readResource(SEED), Feature.OrderedField);
        for (Object o : seed.getJSONArray("stocks")) {
            JSONObject s = (JSONObject) o;
            stocks.put(s.getString("innerCode"), s);
        }
        JSONObject lists = seed.getJSONObject("watchLists");
        for (String uid : lists.keySet()) {
            List<JSONObject> list = new ArrayList<>();
            for (Object o : lists.getJSONArray(uid)) {
                JSONObject e = (JSONObject) o;
                list.add(e);
                lastWatchId = Math.max(lastWatchId, e.getIntValue("id"));
            }
            watchLists.put(Integer.valueOf(uid), list);
        }
        for (Object o : seed.getJSONArray("stockNews")) {
            stockNews.put(((JSONObject) o).getString("id"), (JSONObject) o);
        }
        for (Object o : seed.getJSONArray("notices")) {
            notices.put(((JSONObject) o).getString("id"), (JSONObject) o);
        }
        for (Object o : seed.getJSONArray("reports")) {
            reports.put(((JSONObject) o).getString("id"), (JSONObject) o);
        }
    }

    @Override
    public synchronized JSONObject answer(String method, String path, Map<String, String> q, int uid) {
        switch (path) {
            case "/quotation/index/quotation/":      // STOCK_INDEX_QUOTATION
            case "/quotation/index/real/":           // STOCK_REAL_INDEX_DATA
                return quotation(q.get("indexCode"), q.get("fields"), path.endsWith("/real/"));
            case "/quotation/stock/trend/":          // STOCK_TREND_DATA
                return trend(q.get("innerCode"));
            case "/quotation/stock/kline/":          // STOCK_KLINE_REAL_DATA
                return kline(q);
            case "/quotation/stock/klineindex/":     // STOCK_KLINE_REAL_INDEX_DATA
                return quotation(q.get("indexCode"), q.get("fields"), false);
            case "/quotation/stock/tick/":           // STOCK_TICK_DATA
                return ticks(q);
            case "/quotation/stock/comment/":        // STOCK_COMMENT_INFO
                return stockComment(q.get("innerCode"));
            case "/quotation/stock/search/":         // HOT_STOCK_SEARCH_RESULT_URL
                return search(q.get("searchKey"));
            case "/optional/stock/check/":           // STOCK_MY_CHECK
                return myCheck(q.get("stockCode"), uid);
            case "/optional/stock/add/":             // OPTIONAL_STOCK_ADD_URL
                return addOptional(q.get("stockCode"), uid);
            case "/optional/stock/delete/":          // OPTIONAL_STOCK_DELETE_URL
                return deleteOptional(StubServer.toInt(q.get("id")), uid);
            case "/news/stock/get/":                 // NEWS_STOCK_GET
                return newsStock(q.get("newsId"));
            case "/news/notice/get/":                // NOTICE_GET
                return entity(notices, q.get("entityId"));
            case "/news/yanbao/get/":                // YANBAO_GET
                return entity(reports, q.get("entityId"));
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ quotes

    private JSONObject stock(String innerCode) {
        return innerCode == null ? null : stocks.get(innerCode);
    }

    private static String lastDate(JSONObject s) {
        List<String> dates = new ArrayList<>(s.getJSONObject("minutes").keySet());
        return dates.get(dates.size() - 1);
    }

    /** The quote of the last trading day, every field the app asks for; only those of fields are sent. */
    private JSONObject quotation(String code, String fields, boolean withCounts) {
        JSONObject s = stock(code);
        if (s == null) {
            return StubServer.empty(code) ? StubServer.error(StubServer.BAD_PARAMS) : StubServer.error(StubServer.NOT_FOUND);
        }
        JSONArray days = s.getJSONArray("days");
        double preclose = days.getJSONArray(days.size() - 2).getDoubleValue(2);
        JSONArray points = s.getJSONObject("minutes").getJSONArray(lastDate(s));
        double open = points.getJSONArray(0).getDoubleValue(1);
        double high = open;
        double low = open;
        double last = open;
        double amount = 0;
        double balance = 0;
        for (Object o : points) {
            JSONArray p = (JSONArray) o;
            double px = p.getDoubleValue(1);
            high = Math.max(high, px);
            low = Math.min(low, px);
            last = px;
            amount += p.getDoubleValue(2);
            balance += px * p.getDoubleValue(2);
        }
        Map<String, Object> all = new LinkedHashMap<>();
        all.put("prod_name", s.getString("name"));
        all.put("last_px", last);
        all.put("px_change", round(last - preclose));
        all.put("px_change_rate", round((last - preclose) / preclose * 100));
        all.put("open_px", open);
        all.put("preclose_px", preclose);
        all.put("high_px", high);
        all.put("low_px", low);
        all.put("avg_px", round(balance / amount));
        all.put("business_amount", amount);
        all.put("business_balance", Math.round(balance));
        all.put("amplitude", String.valueOf(round((high - low) / preclose * 100)));
        all.put("up_px", round(preclose * 1.1));
        all.put("down_px", round(preclose * 0.9));
        all.put("trade_status", "TRADE");
        if (s.containsKey("circulation")) {
            double circulation = s.getDoubleValue("circulation");
            all.put("turnover_ratio", String.valueOf(round(amount / circulation * 100)));
            all.put("vol_ratio", s.get("volRatio"));
            all.put("ipo_price", s.get("ipoPrice"));
            all.put("bid_grp", s.getString("bidGrp"));
            all.put("offer_grp", s.getString("offerGrp"));
            all.put("entrust_rate", entrustRate(s.getString("bidGrp"), s.getString("offerGrp")));
            all.put("pe_rate", s.getString("peRate"));
            all.put("dyn_pb_rate", s.getString("pbRate"));
            all.put("circulation_amount", circulation);
            all.put("circulation_value", Math.round(circulation * last));
            all.put("total_shares", s.getDoubleValue("totalShares"));
            all.put("market_value", Math.round(s.getDoubleValue("totalShares") * last));
            all.put("business_amount_in", Math.round(amount * 0.48));
            all.put("business_amount_out", amount - Math.round(amount * 0.48));
        }
        if (withCounts && s.containsKey("riseCount")) {
            all.put("rise_count", s.getIntValue("riseCount"));
            all.put("fall_count", s.getIntValue("fallCount"));
        }
        JSONObject item = new JSONObject(true);
        if (StubServer.empty(fields)) {
            item.putAll(all);
        } else {
            for (String f : fields.split(",")) {
                if (all.containsKey(f.trim())) {
                    item.put(f.trim(), all.get(f.trim()));
                }
            }
        }
        JSONObject res = StubServer.ok();
        JSONArray data = new JSONArray();
        data.add(item);
        res.put("data", data);
        return res;
    }

    /** (bid amount - offer amount) / (bid amount + offer amount) * 100 over the five levels. */
    private static double entrustRate(String bidGrp, String offerGrp) {
        double bid = groupAmount(bidGrp);
        double offer = groupAmount(offerGrp);
        return bid + offer == 0 ? 0 : round((bid - offer) / (bid + offer) * 100);
    }

    private static double groupAmount(String grp) {
        String[] f = grp.split(",");
        double sum = 0;
        for (int i = 1; i < f.length; i += 3) {
            sum += Double.parseDouble(f[i]);
        }
        return sum;
    }

    /** The intraday points of the last trading day with the running average price. */
    private JSONObject trend(String code) {
        JSONObject s = stock(code);
        if (s == null) {
            return StubServer.error(StubServer.NOT_FOUND);
        }
        String date = lastDate(s);
        JSONObject res = StubServer.ok();
        res.put("data", minutePoints(date, perMinute(s.getJSONObject("minutes").getJSONArray(date)), "avg_px"));
        return res;
    }

    /**
     * One point per trading minute, as the time-share chart takes them: the open at 09:30, then each
     * minute's end to 11:30 and from 13:01 to 15:00 (241), from the stored points (each session's
     * first at 09:30 and 13:00): the price runs straight from one stored point to the next and holds
     * after a session's last, and each stored point's volume is shared out, in whole shares, over
     * the minutes up to the next one.
     */
    static JSONArray perMinute(JSONArray points) {
        JSONArray out = new JSONArray();
        out.add(minute(570, points.getJSONArray(0).getDoubleValue(1), 0));
        for (int i = 0; i < points.size(); i++) {
            JSONArray p = points.getJSONArray(i);
            int t = minuteOf(p);
            boolean last = i + 1 == points.size() || (t < 780) != (minuteOf(points.getJSONArray(i + 1)) < 780);
            int until = last ? (t < 780 ? 690 : 900) : minuteOf(points.getJSONArray(i + 1));
            double from = p.getDoubleValue(1);
            double to = last ? from : points.getJSONArray(i + 1).getDoubleValue(1);
            double share = Math.floor(p.getDoubleValue(2) / (until - t));
            for (int m = t + 1; m <= until; m++) {
                double volume = m < until ? share : p.getDoubleValue(2) - share * (until - t - 1);
                out.add(minute(m, from + (to - from) * (m - t) / (until - t), volume));
            }
        }
        return out;
    }

    private static JSONArray minute(int m, double price, double volume) {
        JSONArray point = new JSONArray();
        point.add(hm(m));
        point.add(round(price));
        point.add(volume);
        return point;
    }

    /** The minute of the day as HH:mm. */
    private static String hm(int m) {
        return String.format("%02d:%02d", m / 60, m % 60);
    }

    private static int minuteOf(JSONArray p) {
        String hm = p.getString(0);
        return Integer.parseInt(hm.substring(0, 2)) * 60 + Integer.parseInt(hm.substring(3));
    }

    private static JSONArray minutePoints(String date, JSONArray points, String avgKey) {
        JSONArray data = new JSONArray();
        double amount = 0;
        double balance = 0;
        for (Object o : points) {
            JSONArray p = (JSONArray) o;
            amount += p.getDoubleValue(2);
            balance += p.getDoubleValue(1) * p.getDoubleValue(2);
            JSONObject item = new JSONObject(true);
            item.put("trading_date", date + " " + p.getString(0));
            item.put("new_price", p.getDoubleValue(1));
            item.put(avgKey, amount == 0 ? p.getDoubleValue(1) : round(balance / amount));
            item.put("turnover_vol", p.getDoubleValue(2));
            data.add(item);
        }
        return data;
    }

    private JSONObject ticks(Map<String, String> q) {
        JSONObject s = stock(q.get("innerCode"));
        if (s == null) {
            return StubServer.error(StubServer.NOT_FOUND);
        }
        int pn = Math.max(1, StubServer.toInt(q.get("pn")));
        int ps = StubServer.toInt(q.get("ps")) <= 0 ? 10 : StubServer.toInt(q.get("ps"));
        JSONArray all = s.getJSONArray("ticks");
        JSONArray data = new JSONArray();
        // newest first, page by page
        for (int i = all.size() - 1 - (pn - 1) * ps; i >= 0 && data.size() < ps; i--) {
            JSONArray t = all.getJSONArray(i);
            JSONObject item = new JSONObject(true);
            item.put("business_time", t.getString(0));
            item.put("hq_px", t.getDoubleValue(1));
            item.put("business_amount", t.getDoubleValue(2));
            data.add(item);
        }
        JSONObject res = StubServer.ok();
        res.put("data", data);
        return res;
    }

    private JSONObject stockComment(String code) {
        JSONObject s = stock(code);
        if (s == null) {
            return StubServer.error(StubServer.NOT_FOUND);
        }
        JSONObject res = StubServer.ok();
        res.put("threads", 0);
        res.put("url", "");
        return res;
    }

    /** Stocks whose code or name holds the key; stock_category "4" is an index. */
    private JSONObject search(String key) {
        if (StubServer.empty(key)) {
            return StubServer.error(StubServer.BAD_PARAMS);
        }
        JSONArray data = new JSONArray();
        for (JSONObject s : stocks.values()) {
            if (s.getString("innerCode").contains(key) || s.getString("name").contains(key)) {
                JSONObject item = new JSONObject(true);
                item.put("inner_code", s.getString("innerCode"));
                item.put("stock_name", s.getString("name"));
                item.put("stock_category", s.getString("category"));
                data.add(item);
            }
        }
        JSONObject res = StubServer.ok();
        res.put("data", data);
        return res;
    }

    // ------------------------------------------------------------------ K-lines

    private JSONObject kline(Map<String, String> q) {
        JSONObject s = stock(q.get("innerCode"));
        if (s == null) {
            return StubServer.error(StubServer.NOT_FOUND);
        }
        int type = StubServer.toInt(q.get("kLineType"));
        if (type == 10) {
            return fiveDays(s);
        }
        int right = StubServer.toInt(q.get("kLineRight"));
        List<double[]> bars = new ArrayList<>();   // open, close, high, low, volume
        List<String> dates = new ArrayList<>();
        if (type >= 2 && type <= 5) {
            int[] minutes = {5, 15, 30, 60};
            minuteBars(s, minutes[type - 2], dates, bars);
        } else if (type >= 6 && type <= 8) {
            dayBars(s, type, right, dates, bars);
        } else {
            return StubServer.error(StubServer.BAD_PARAMS);
        }
        double[][] macd = macd(bars);
        double[][] kdj = kdj(bars);
        // the bars asked for, in time order: up to lineCount ending at startDateTime, or from it on
        // with direction 1; none given: the newest
        int count = StubServer.toInt(q.get("lineCount")) <= 0 ? 100 : StubServer.toInt(q.get("lineCount"));
        String start = q.get("startDateTime");
        int from;
        int to;
        if (StubServer.empty(start)) {
            to = dates.size();
            from = Math.max(0, to - count);
        } else if (StubServer.toInt(q.get("direction")) == 1) {
            from = 0;
            while (from < dates.size() && dates.get(from).compareTo(start) < 0) {
                from++;
            }
            to = Math.min(dates.size(), from + count);
        } else {
            to = 0;
            while (to < dates.size() && dates.get(to).compareTo(start) <= 0) {
                to++;
            }
            from = Math.max(0, to - count);
        }
        JSONArray data = new JSONArray();
        for (int i = to - 1; i >= from; i--) {     // newest first
            double[] b = bars.get(i);
            JSONObject item = new JSONObject(true);
            item.put("trading_date", dates.get(i));
            item.put("open_price", round(b[0]));
            item.put("close_price", round(b[1]));
            item.put("hight_price", round(b[2]));
            item.put("low_price", round(b[3]));
            item.put("turnover_vol", b[4]);
            item.put("dif", round4(macd[i][0]));
            item.put("dea", round4(macd[i][1]));
            item.put("macd", round4(macd[i][2]));
            item.put("k_value", round4(kdj[i][0]));
            item.put("d_value", round4(kdj[i][1]));
            item.put("j_value", round4(kdj[i][2]));
            data.add(item);
        }
        JSONObject res = StubServer.ok();
        res.put("data", data);
        return res;
    }

    /**
     * Day (6), week (7) or month (8) bars. Forward-adjusted (right 1): prices before each dividend's
     * date are lowered by its cash per share, so the series runs on without the ex-rights gap.
     */
    private static void dayBars(JSONObject s, int type, int right, List<String> dates, List<double[]> bars) {
        JSONArray days = s.getJSONArray("days");
        JSONArray dividends = s.getJSONArray("dividends");
        String key = null;
        for (Object o : days) {
            JSONArray d = (JSONArray) o;
            String date = d.getString(0);
            double cut = 0;
            if (right == 1) {
                for (Object v : dividends) {
                    JSONObject dv = (JSONObject) v;
                    if (date.compareTo(dv.getString("date")) < 0) {
                        cut += dv.getDoubleValue("cash");
                    }
                }
            }
            double[] bar = {d.getDoubleValue(1) - cut, d.getDoubleValue(2) - cut, d.getDoubleValue(3) - cut,
                    d.getDoubleValue(4) - cut, d.getDoubleValue(5)};
            String k = type == 6 ? date : type == 7 ? weekOf(date) : date.substring(0, 7);
            if (k.equals(key)) {
                merge(bars.get(bars.size() - 1), bar);
                dates.set(dates.size() - 1, date);
            } else {
                bars.add(bar);
                dates.add(date);
                key = k;
            }
        }
    }

    /** The Monday of the date's week, as yyyy-MM-dd. */
    private static String weekOf(String date) {
        java.time.LocalDate d = java.time.LocalDate.parse(date);
        return d.minusDays(d.getDayOfWeek().getValue() - 1).toString();
    }

    /**
     * Bars of n minutes over the trading minutes of the stored days (as the time-share chart gets
     * them), each (end - n, end] from its session's start, the 09:30 open in the morning's first;
     * dated "yyyy-MM-dd HH:mm" (bar end).
     */
    private static void minuteBars(JSONObject s, int n, List<String> dates, List<double[]> bars) {
        JSONObject minutes = s.getJSONObject("minutes");
        for (String date : minutes.keySet()) {
            String key = null;
            for (Object o : perMinute(minutes.getJSONArray(date))) {
                JSONArray p = (JSONArray) o;
                int m = minuteOf(p);
                int start = m <= 690 ? 570 : 780;
                int end = start + (Math.max(m - start - 1, 0) / n + 1) * n;
                String k = date + " " + hm(end);
                double px = p.getDoubleValue(1);
                double[] bar = {px, px, px, px, p.getDoubleValue(2)};
                if (k.equals(key)) {
                    merge(bars.get(bars.size() - 1), bar);
                } else {
                    bars.add(bar);
                    dates.add(k);
                    key = k;
                }
            }
        }
    }

    private static void merge(double[] into, double[] next) {
        into[1] = next[1];
        into[2] = Math.max(into[2], next[2]);
        into[3] = Math.min(into[3], next[3]);
        into[4] += next[4];
    }

    /** {DIF, DEA, MACD} per bar: EMA12 - EMA26, its EMA9, and 2 * (DIF - DEA). */
    static double[][] macd(List<double[]> bars) {
        double[][] out = new double[bars.size()][3];
        double ema12 = 0;
        double ema26 = 0;
        double dea = 0;
        for (int i = 0; i < bars.size(); i++) {
            double close = bars.get(i)[1];
            if (i == 0) {
                ema12 = close;
                ema26 = close;
            } else {
                ema12 = ema12 * 11 / 13 + close * 2 / 13;
                ema26 = ema26 * 25 / 27 + close * 2 / 27;
            }
            double dif = ema12 - ema26;
            dea = i == 0 ? dif : dea * 8 / 10 + dif * 2 / 10;
            out[i][0] = dif;
            out[i][1] = dea;
            out[i][2] = 2 * (dif - dea);
        }
        return out;
    }

    /** {K, D, J} per bar over 9 bars: RSV, K = 2/3 K + 1/3 RSV, D = 2/3 D + 1/3 K, J = 3K - 2D (K, D start at 50). */
    static double[][] kdj(List<double[]> bars) {
        double[][] out = new double[bars.size()][3];
        double k = 50;
        double d = 50;
        for (int i = 0; i < bars.size(); i++) {
            double high = bars.get(i)[2];
            double low = bars.get(i)[3];
            for (int j = Math.max(0, i - 8); j < i; j++) {
                high = Math.max(high, bars.get(j)[2]);
                low = Math.min(low, bars.get(j)[3]);
            }
            double rsv = high == low ? 50 : (bars.get(i)[1] - low) / (high - low) * 100;
            k = k * 2 / 3 + rsv / 3;
            d = d * 2 / 3 + k / 3;
            out[i][0] = k;
            out[i][1] = d;
            out[i][2] = 3 * k - 2 * d;
        }
        return out;
    }

    /** Five-day view: the intraday points of the five days (5msl) and the close before them (6dsl). */
    private static JSONObject fiveDays(JSONObject s) {
        JSONObject minutes = s.getJSONObject("minutes");
        JSONArray points = new JSONArray();
        String first = null;
        for (String date : minutes.keySet()) {
            if (first == null) {
                first = date;
            }
            points.addAll(minutePoints(date, minutes.getJSONArray(date), "avg_price"));
        }
        JSONArray before = new JSONArray();
        JSONArray days = s.getJSONArray("days");
        for (int i = days.size() - 1; i >= 0; i--) {
            JSONArray d = days.getJSONArray(i);
            if (d.getString(0).compareTo(first) < 0) {
                JSONObject item = new JSONObject(true);
                item.put("trading_date", d.getString(0));
                item.put("close_price", d.getDoubleValue(2));
                before.add(item);
                break;
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("6dsl", before);
        data.put("5msl", points);
        JSONObject res = StubServer.ok();
        res.put("data", data);
        return res;
    }

    // ------------------------------------------------------------------ watch lists

    private JSONObject watchEntry(int uid, String stockCode) {
        List<JSONObject> list = watchLists.get(uid);
        if (list != null) {
            for (JSONObject e : list) {
                if (e.getString("stockCode").equals(stockCode)) {
                    return e;
                }
            }
        }
        return null;
    }

    /** As the app reads it: error_code 0 = not in the list; in it: an error code and detail{id}. */
    private JSONObject myCheck(String stockCode, int uid) {
        if (uid == 0) {
            return StubServer.error(StubServer.NOT_LOGGED_IN);
        }
        if (StubServer.empty(stockCode)) {
            return StubServer.error(StubServer.BAD_PARAMS);
        }
        JSONObject e = watchEntry(uid, stockCode);
        if (e == null) {
            return StubServer.ok();
        }
        JSONObject res = StubServer.error(ALREADY_ADDED);
        JSONObject detail = new JSONObject(true);
        detail.put("id", e.getIntValue("id"));
        detail.put("stockCode", stockCode);
        res.put("detail", detail);
        return res;
    }

    /** error_code of STOCK_MY_CHECK for a stock already in the list. */
    static final int ALREADY_ADDED = 10601;

    private JSONObject addOptional(String stockCode, int uid) {
        if (uid == 0) {
            return StubServer.error(StubServer.NOT_LOGGED_IN);
        }
        if (StubServer.empty(stockCode) || stock(stockCode) == null) {
            return StubServer.error(StubServer.BAD_PARAMS);
        }
        if (watchEntry(uid, stockCode) != null) {
            return StubServer.error(ALREADY_ADDED);
        }
        JSONObject e = new JSONObject(true);
        e.put("id", ++lastWatchId);
        e.put("stockCode", stockCode);
        List<JSONObject> list = watchLists.get(uid);
        if (list == null) {
            list = new ArrayList<>();
            watchLists.put(uid, list);
        }
        list.add(e);
        JSONObject res = StubServer.ok();
        res.put("id", e.getIntValue("id"));
        return res;
    }

    private JSONObject deleteOptional(int id, int uid) {
        if (uid == 0) {
            return StubServer.error(StubServer.NOT_LOGGED_IN);
        }
        List<JSONObject> list = watchLists.get(uid);
        if (list != null) {
            for (JSONObject e : list) {
                if (e.getIntValue("id") == id) {
                    list.remove(e);
                    return StubServer.ok();
                }
            }
        }
        return StubServer.error(StubServer.NOT_FOUND);
    }

    /** The stock codes in the user's watch list, in the order added. */
    public synchronized List<String> watchList(int uid) {
        List<String> out = new ArrayList<>();
        List<JSONObject> list = watchLists.get(uid);
        if (list != null) {
            for (JSONObject e : list) {
                out.add(e.getString("stockCode"));
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ stock news, notices, reports

    private JSONObject newsStock(String id) {
        JSONObject n = id == null ? null : stockNews.get(id);
        if (n == null) {
            return StubServer.error(StubServer.empty(id) ? StubServer.BAD_PARAMS : StubServer.NOT_FOUND);
        }
        JSONObject res = StubServer.ok();
        res.put("data", n.clone());
        return res;
    }

    private static JSONObject entity(Map<String, JSONObject> from, String id) {
        JSONObject n = id == null ? null : from.get(id);
        if (n == null) {
            return StubServer.error(StubServer.empty(id) ? StubServer.BAD_PARAMS : StubServer.NOT_FOUND);
        }
        JSONObject res = StubServer.ok();
        res.put("data", n.clone());
        return res;
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static double round4(double v) {
        return Math.round(v * 10000) / 10000.0;
    }
}
