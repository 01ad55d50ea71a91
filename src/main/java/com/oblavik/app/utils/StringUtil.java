package com.oblavik.app.utils;

import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.db.SystemPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * String helpers: request URLs and public parameters, account checks and masking, time text.
 */
public class StringUtil {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /**
     * Builds a GET url: the given params followed by the public params, values URL-encoded.
     * Example: ({"page": "1"}, "http://host/app/list") gives http://host/app/list?page=1&version=...
     */
    public static String appendGetUrl(Map<String, ?> params, String url) {
        Map<String, String> all = appendPublicParams(params);
        String query = formatQuery(all);
        if (query.length() == 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    /**
     * Returns a new map holding the given params plus the public ones every request carries:
     * version, app, channel, os and device id, and tokenSource when a token is present. The
     * caller's map is not changed.
     */
    public static Map<String, String> appendPublicParams(Map<String, ?> params) {
        Map<String, String> all = new LinkedHashMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                all.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        if (all.containsKey("token")) {
            all.put("tokenSource", "__android__");
        }
        all.put("version", SystemPreferences.getString(HomeConfig.KEY_SET_VERSION_NAME));
        all.put("app", "dealshop");
        all.put("channel", SystemPreferences.getString(HomeConfig.KEY_PACKAGE_NAME));
        all.put("os", "android");
        all.put("zgid", SystemPreferences.getString(HomeConfig.KEY_DEVICE_ID));
        return all;
    }

    /**
     * Adds key=value (value encoded) to the url's query.
     */
    public static String appendParams(String url, String key, String value) {
        return url + (url.contains("?") ? "&" : "?") + key + "=" + encode(value);
    }

    /**
     * Adds the stored login token to the url's query.
     */
    public static String appendToken(String url) {
        return appendParams(url, "token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
    }

    /**
     * Parses a query string ("a=1&b=2", without the '?') into a map with decoded values. A pair
     * without '=' maps the key to "".
     */
    public static Map<String, String> getUrlParams(String query) {
        Map<String, String> map = new HashMap<String, String>();
        if (query == null || query.length() == 0) {
            return map;
        }
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            if (pair.length() == 0) {
                continue;
            }
            int index = pair.indexOf('=');
            if (index < 0) {
                map.put(pair, "");
            } else {
                map.put(pair.substring(0, index), decode(pair.substring(index + 1)));
            }
        }
        return map;
    }

    /**
     * The value of one query parameter of a full url, or null when the url has no such parameter.
     */
    public static String getValueFromUrl(String url, String key) {
        if (url == null) {
            return null;
        }
        int index = url.indexOf('?');
        if (index < 0) {
            return null;
        }
        String query = url.substring(index + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        return getUrlParams(query).get(key);
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhone(String str) {
        return str != null && PHONE.matcher(str).matches();
    }

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str).matches();
    }

    /**
     * Replaces the characters from start to end with count asterisks.
     * Example: phoneHide("13812345678", 3, 7, 4) gives "138****5678".
     */
    public static String phoneHide(String str, int start, int end, int count) {
        StringBuilder builder = new StringBuilder();
        builder.append(str.substring(0, start));
        for (int i = 0; i < count; i++) {
            builder.append('*');
        }
        builder.append(str.substring(end));
        return builder.toString();
    }

    /**
     * Keeps up to the first three characters of the name part and masks the rest of it.
     * Example: "abcdef@qq.com" gives "abc****@qq.com".
     */
    public static String emilHide(String email) {
        int at = email.indexOf('@');
        if (at < 0) {
            return email;
        }
        String name = email.substring(0, at);
        int keep = Math.min(3, name.length());
        return name.substring(0, keep) + "****" + email.substring(at);
    }

    /**
     * 8 to 20 characters, made of at least two kinds among letters, digits and symbols.
     */
    public static boolean verifyPwd(String pwd) {
        if (pwd == null || pwd.length() < 8 || pwd.length() > 20) {
            return false;
        }
        boolean letter = false, digit = false, symbol = false;
        for (int i = 0; i < pwd.length(); i++) {
            char c = pwd.charAt(i);
            if (c <= ' ' || c > '~') {
                return false;
            }
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                letter = true;
            } else if (c >= '0' && c <= '9') {
                digit = true;
            } else {
                symbol = true;
            }
        }
        int kinds = (letter ? 1 : 0) + (digit ? 1 : 0) + (symbol ? 1 : 0);
        return kinds >= 2;
    }

    /**
     * Removes every character that is not a Chinese character, letter, digit or underscore.
     */
    public static String stringFilter(String str) {
        return str.replaceAll("[^a-zA-Z0-9_\u4E00-\u9FA5]", "");
    }

    /**
     * Formats a unix time in seconds, given as text. Text that is not a number is returned as is.
     */
    public static String formatTime(String seconds, String pattern) {
        if (seconds == null || seconds.length() == 0) {
            return "";
        }
        try {
            return formatTime(Long.parseLong(seconds.trim()), pattern);
        } catch (NumberFormatException e) {
            return seconds;
        }
    }

    /**
     * Formats a unix time in seconds with the given SimpleDateFormat pattern.
     */
    public static String formatTime(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000L));
    }

    private static String formatQuery(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        return builder.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "utf-8");
        } catch (Exception e) {
            return value;
        }
    }
}
