/*
 * Keeps a lazily created single instance holding the last location from the network provider,
 * reverse-geocoded into address parts and copied into a string map. getLastLocation runs the
 * lookup on a new thread, which fills the map, then calls the optional GeoListener, then releases
 * the optional Semaphore. When a semaphore has been set, getLastLocation blocks the caller until
 * that thread finishes; otherwise it returns at once, and readers should wait for the listener
 * callback. A valid country code from geocoding is saved to ANStorage if none is stored, and the
 * stored value is used when geocoding gives none.
 */
package com.am.analytics.info;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.am.ammobsdk.AMLogging;
import com.am.analytics.ANStorage;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Semaphore;

import org.json.JSONException;
import org.json.JSONObject;

public class GeoInfo {
    /**
     * The first context passed to getGeoInfo is kept for the life of the instance.
     */
    private static GeoInfo geoInfo;
    private double latitude;
    private double longitude;
    private float accuracy;
    private String fullAddress;
    private String countryName;
    private String countryCode;
    private String adminArea;
    private String postalCode;
    private String locality;
    private boolean haveLastLocation;
    private Context context;
    private Map<String, String> map;
    private GeoListener geoListener;
    private Semaphore semaphore;

    private GeoInfo(Context context) {
        this.context = context;
        this.map = new HashMap<>();
    }

    /**
     * Asks for at most one result with US English names; an empty result makes get(0) throw, which
     * is logged and leaves the address fields as they were. Address lines are joined with trailing
     * spaces, and when there are none the max index is -1, the loop is skipped, and fullAddress is
     * "".
     */
    private void getGeoData() {
        try {
            Geocoder geocoder = new Geocoder(context, Locale.US);
            Address address = geocoder.getFromLocation(latitude, longitude, 1).get(0);

            adminArea = address.getAdminArea();
            countryCode = address.getCountryCode();
            countryName = address.getCountryName();
            locality = address.getLocality();
            postalCode = address.getPostalCode();

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                sb.append(address.getAddressLine(i)).append(" ");
            }

            fullAddress = sb.toString();
        } catch (Exception e) {
            AMLogging.err(e);
        }
    }

    /**
     * The first call creates the instance; later calls return it and ignore their argument.
     */
    public static GeoInfo getGeoInfo(Context context) {
        if (geoInfo == null) {
            geoInfo = new GeoInfo(context);
        }

        return geoInfo;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public String getAdminArea() {
        return adminArea != null ? adminArea : "";
    }

    public String getCountryCode() {
        return countryCode != null ? countryCode : "";
    }

    public String getCountryName() {
        return countryName != null ? countryName : "";
    }

    public String getFullAddress() {
        return fullAddress != null ? fullAddress : "";
    }

    public GeoListener getGeoListener() {
        return geoListener;
    }

    public JSONObject getJSONInfo() {
        JSONObject jsonObject = new JSONObject();

        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            try {
                jsonObject.put(key, value);
            } catch (JSONException e) {
                AMLogging.err("Couldn't put '" + value + "' to '" + key + "'", e);
            }
        }

        return jsonObject;
    }

    /**
     * Each call starts a new thread that overwrites the shared fields and map entries.
     */
    public void getLastLocation() {
        Thread getLastLocationThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    // A missing permission or absent provider throws here or returns null; either
                    // way the map is still filled below from the current field values.
                    Location lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                    if (lastLocation != null) {
                        latitude = lastLocation.getLatitude();
                        longitude = lastLocation.getLongitude();
                        accuracy = lastLocation.getAccuracy();
                        getGeoData();
                        String countryCodeFromStorage = ANStorage.getCountry(context);

                        // Fall back to the stored country when geocoding gave no valid code, otherwise store it once
                        if(countryCode == null || countryCode.length() != 2) {
                            countryCode = countryCodeFromStorage;
                        } else if (countryCodeFromStorage.length() == 0) {
                            ANStorage.putCountry(context, countryCode);
                        }
                    }

                    // Set even when no location was returned, so it means the lookup finished, not
                    // that a fix exists.
                    haveLastLocation = true;
                } catch (Exception e) {
                    AMLogging.err(e);
                }

                // Zero is treated as absent, so an exact 0.0 coordinate or accuracy is stored as
                // "".
                map.put("latitude", getLatitude() != 0.0D ? getLatitude() + "" : "");
                map.put("longitude", getLongitude() != 0.0D ? getLongitude() + "" : "");
                map.put("accuracy", getAccuracy() != 0.0F ? getAccuracy() + "" : "");
                map.put("country_code", getCountryCode());
                map.put("country_name", getCountryName());
                map.put("admin_area", getAdminArea());
                map.put("postal_code", getPostalCode());
                map.put("locality", getLocality());
                map.put("full_address", getFullAddress());

                // The callback runs on the lookup thread, after every map entry has been written.
                if (geoListener != null) {
                    geoListener.onGotLastLocation();
                }

                if (semaphore != null) {
                    semaphore.release();
                }
            }
        }, "GetLastLocationThread");
        getLastLocationThread.start();

        // With a semaphore set, wait for the lookup thread to finish
        if (semaphore != null) {
            try {
                semaphore.acquire();
            } catch (Exception e) {
                AMLogging.err(e);
            }
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLocality() {
        return locality != null ? locality : "";
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPostalCode() {
        return postalCode != null ? postalCode : "";
    }

    public Semaphore getSemaphore() {
        return semaphore;
    }

    public boolean haveLastLocation() {
        return haveLastLocation;
    }

    public void print() {
        for(Map.Entry entry : map.entrySet()) {
            AMLogging.trace(entry.getKey() + ": " + entry.getValue(), false);
        }
    }

    public void setGeoListener(GeoListener geoListener) {
        this.geoListener = geoListener;
    }

    public void setSemaphore(Semaphore semaphore) {
        this.semaphore = semaphore;
    }

    public interface GeoListener {
        void onGotLastLocation();
    }
}
