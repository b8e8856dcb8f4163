/* Part of the small stand-in of the AMap search SDK, for running and testing this app here; not the real SDK. Not an SDK class. */
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The places that the stand-in PoiSearch and GeocodeSearch search, all in Shanghai: around the
 * street centres of 外滩街道, 徐家汇街道, 张江镇, 川沙新镇 and 七宝镇, plus the ports 外高桥港 and
 * 洋山港. The first place of each district stands for the district, and the first of all for the
 * city, when a geocode query names no single place.
 */
public final class PlaceList {
    /** One place: name, street address, point, type (a POI category), and its area. */
    public static final class Place {
        public final String name;
        public final String address;
        public final double latitude;
        public final double longitude;
        public final String type;
        public final String province;
        public final String city;
        public final String district;
        public final String cityCode;
        public final String adCode;

        Place(String name, String address, double latitude, double longitude, String type,
              String district, String adCode) {
            this.name = name;
            this.address = address;
            this.latitude = latitude;
            this.longitude = longitude;
            this.type = type;
            this.province = "上海市";
            this.city = "上海市";
            this.district = district;
            this.cityCode = "021";
            this.adCode = adCode;
        }

        public LatLonPoint point() {
            return new LatLonPoint(latitude, longitude);
        }

        /** A search result for this place, distance in metres (-1 when not measured). */
        public PoiItem toPoiItem(int distance) {
            return new PoiItem(this, distance);
        }

        /** True when every token occurs in the name, address, type, district, city or province. */
        public boolean matchesAll(List<String> tokens) {
            String text = name + " " + address + " " + type + " " + district + " " + city + " " + province;
            for (String token : tokens) {
                if (!text.contains(token)) return false;
            }
            return true;
        }

        /** True for an empty city, or a city given as name ("上海" or "上海市"), city code or area code. */
        public boolean inCity(String cityQuery) {
            if (cityQuery == null || cityQuery.trim().isEmpty()) return true;
            String c = cityQuery.trim();
            return city.startsWith(c) || c.startsWith(city) || c.equals(cityCode) || adCode.startsWith(c);
        }

        /** Great-circle (haversine) distance in metres, rounded. */
        public int distanceTo(LatLonPoint p) {
            double lat1 = Math.toRadians(latitude);
            double lat2 = Math.toRadians(p.getLatitude());
            double dLat = lat2 - lat1;
            double dLng = Math.toRadians(p.getLongitude() - longitude);
            double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                    + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
            return (int) Math.round(2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h))));
        }

        @Override
        public String toString() {
            return name;
        }
    }

    private static final String HUANGPU = "黄浦区";
    private static final String XUHUI = "徐汇区";
    private static final String MINHANG = "闵行区";
    private static final String PUDONG = "浦东新区";

    public static final List<Place> PLACES = Collections.unmodifiableList(Arrays.asList(
            // 外滩街道 310101002 (31.2400, 121.4900)
            new Place("外滩", "中山东一路", 31.2400, 121.4905, "风景名胜", HUANGPU, "310101"),
            new Place("南京东路步行街", "南京东路", 31.2385, 121.4850, "购物服务", HUANGPU, "310101"),
            new Place("外滩街道社区服务中心", "福州路318号", 31.2375, 121.4880, "政府机构及社会团体", HUANGPU, "310101"),
            new Place("十六铺码头", "中山东二路", 31.2330, 121.4975, "交通设施服务", HUANGPU, "310101"),
            // 徐家汇街道 310104003 (31.1950, 121.4370)
            new Place("徐家汇地铁站", "虹桥路", 31.1945, 121.4375, "交通设施服务", XUHUI, "310104"),
            new Place("徐家汇公园", "肇嘉浜路", 31.1975, 121.4420, "风景名胜", XUHUI, "310104"),
            new Place("徐家汇天主教堂", "蒲西路158号", 31.1920, 121.4365, "风景名胜", XUHUI, "310104"),
            new Place("徐家汇商务大厦", "漕溪北路88号", 31.1960, 121.4360, "商务住宅", XUHUI, "310104"),
            // 张江镇 310115005 (31.2050, 121.5900)
            new Place("张江高科技园区", "祖冲之路", 31.2050, 121.5905, "公司企业", PUDONG, "310115"),
            new Place("张江高科地铁站", "科苑路", 31.2025, 121.5875, "交通设施服务", PUDONG, "310115"),
            new Place("张江药谷仓储中心", "哈雷路", 31.2080, 121.5950, "公司企业", PUDONG, "310115"),
            new Place("张江镇人民政府", "紫薇路", 31.2010, 121.5930, "政府机构及社会团体", PUDONG, "310115"),
            // 川沙新镇 310115007 (31.1900, 121.7000)
            new Place("川沙新镇人民政府", "川沙路", 31.1905, 121.7005, "政府机构及社会团体", PUDONG, "310115"),
            new Place("川沙古城公园", "南市街", 31.1925, 121.7040, "风景名胜", PUDONG, "310115"),
            new Place("川沙物流园", "华夏东路", 31.1860, 121.6950, "公司企业", PUDONG, "310115"),
            // 七宝镇 310112102 (31.1550, 121.3500)
            new Place("七宝古镇", "青年路", 31.1555, 121.3525, "风景名胜", MINHANG, "310112"),
            new Place("七宝地铁站", "漕宝路", 31.1580, 121.3480, "交通设施服务", MINHANG, "310112"),
            new Place("七宝工业区仓库", "新镇路", 31.1520, 121.3450, "公司企业", MINHANG, "310112"),
            new Place("七宝购物中心", "漕宝路3366号", 31.1590, 121.3560, "购物服务", MINHANG, "310112"),
            // ports
            new Place("外高桥港", "港建路", 31.3500, 121.5900, "交通设施服务", PUDONG, "310115"),
            new Place("洋山港", "洋山深水港区", 30.6200, 122.0700, "交通设施服务", PUDONG, "310115")));

    private PlaceList() {
    }

    /** The words of a query: split at spaces, commas (also ，、), semicolons and bars. */
    public static List<String> tokens(String text) {
        List<String> tokens = new ArrayList<>();
        if (text == null) return tokens;
        for (String t : text.split("[\\s,，、;；|]+")) {
            if (!t.isEmpty()) tokens.add(t);
        }
        return tokens;
    }
}
