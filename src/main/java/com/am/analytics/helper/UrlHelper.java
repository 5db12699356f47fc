/*
 * Converts a Google Play link between its market scheme form and its play.google.com web form,
 * returning both as a two-element array with the market URL first and the web URL second. Input
 * that starts with neither market nor an http or https play.google.com address yields null.
 */
package com.am.analytics.helper;

public class UrlHelper
{
    public static class GooglePlay
    {
        public static String[] parseUrl(String url)
        {
            String[] output = null;
            if (url.startsWith("market") || url.startsWith("http://play.google.com") || url.startsWith("https://play.google.com"))
            {
                String android_market_url_type1 = "market://details";
                String android_market_url_type2 = "market://";
                String normal_url_type1 = "http://play.google.com/store/apps/details";
                String normal_url_type2 = "http://play.google.com/store/";
                String normal_url_secure_type1 = "https://play.google.com/store/apps/details";
                String normal_url_secure_type2 = "https://play.google.com/store/";

                String android_market_url = "";
                String normal_url = "";

                if (url.startsWith("market"))
                {
                    android_market_url = url;
                    if (url.startsWith(android_market_url_type1))
                        normal_url = normal_url_type1 + url.substring(android_market_url_type1.length());
                    else if (url.startsWith(android_market_url_type2))
                        normal_url = normal_url_type2 + url.substring(android_market_url_type2.length());
                }
                else
                {
                    normal_url = url;

                    if (url.startsWith(normal_url_type1))
                        android_market_url = android_market_url_type1 + url.substring(normal_url_type1.length());
                    else if (url.startsWith(normal_url_secure_type1))
                        android_market_url = android_market_url_type1 + url.substring(normal_url_secure_type1.length());

                    if (android_market_url.length() == 0)
                    {
                        if (url.startsWith(normal_url_type2))
                            android_market_url = android_market_url_type2 + url.substring(normal_url_type2.length());
                        else if (url.startsWith(normal_url_secure_type2))
                            android_market_url = android_market_url_type2 + url.substring(normal_url_secure_type2.length());
                    }
                }

                output = new String[]{android_market_url, normal_url};
            }
            return output;
        }
    }
}
