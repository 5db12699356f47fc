package com.am.analytics.helper;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * Class for create http requests with auto attempt retry.
 */
public abstract class AMHttpRequest {

    public static final int DEFAULT_DELAY_IN_MILLISECONDS = 60000;
    public static final int DEFAULT_CON_TIMEOUT_IN_MILLISECONDS = 30000;
    public static final int DEFAULT_SO_TIMEOUT_IN_MILLISECONDS = 30000;
    public static final int DEFAULT_READ_TIMEOUT_IN_MILLISECONDS = 30000;
    public static final int DEFAULT_MAX_RETRY_ATTEMPT_COUNT = 2;

    private int delay;
    private int conTimeOut;
    private int soTimeout;
    private int readTimeout;
    private int maxRetryAttemptsCount;
    private Error error;
    private int currentAttempt;

    protected Context context;
    protected String url;

    /**
     * Creates a new http request service.
     *
     * @param context Context for request sending
     */
    public AMHttpRequest(Context context, String url) {

        setDelay(DEFAULT_DELAY_IN_MILLISECONDS);
        setConTimeOut(DEFAULT_CON_TIMEOUT_IN_MILLISECONDS);
        setSoTimeout(DEFAULT_SO_TIMEOUT_IN_MILLISECONDS);
        setReadTimeout(DEFAULT_READ_TIMEOUT_IN_MILLISECONDS);
        setMaxRetryAttemptsCount(DEFAULT_MAX_RETRY_ATTEMPT_COUNT);

        this.context = context;
        this.url = url;

        currentAttempt = 1;
    }

    /**
     * The status of the error occurred in the request execution.
     */
    public enum Error {
        NO_INTERNET_CONNECTION,
        INVALID_PARAMS,
        UNKNOWN
    }

    /**
     * Execute when request has failed.
     *
     * @param error Error status
     * @param e     Exception
     */
    protected abstract void onError(Error error, Exception e);

    /**
     * Execute whet request have done.
     *
     * @param result Response from server
     */
    protected abstract void onSuccess(String result);

    /**
     * Execute whet attempt retry is end.
     */
    protected abstract void onRetryAttemptsFinished();

    /**
     * Request implementation.
     */
    protected abstract void request();

    /**
     * Checks whether the attempts count is limited. Run method request from timer.
     *
     * @param delay Timer delay
     */
    private void checkAttempts(int delay) {
        if (currentAttempt <= maxRetryAttemptsCount) {
            currentAttempt += 1;
            startTimer(delay);
        } else
            onRetryAttemptsFinished();
    }

    /**
     * Restart request after successful Internet connection or give up.
     */
    protected void retry() {
        retry(delay);
    }

    /**
     * Restart request after successful Internet connection or give up.
     *
     * @param delay Timer delay
     */
    protected void retry(int delay) {
        switch (error) {
            case NO_INTERNET_CONNECTION:
                startTimer(delay);
                break;
            case INVALID_PARAMS:
                onRetryAttemptsFinished();
                break;
            case UNKNOWN:
            default:
                checkAttempts(delay);
                break;
        }
    }

    /**
     * Start new timer with delay and restart request.
     *
     * @param delay Timer delay
     */
    private void startTimer(int delay) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                request();
            }
        }, delay);
    }

    /**
     * Downloads file to internal storage.
     * Implements method DoInBackground from AsyncTask.
     */
    private class Downloader extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... args) {
            InputStream in = null;
            BufferedOutputStream out = null;

            Exception e = null;
            try {

                URL url = new URL(AMHttpRequest.this.url);
                URLConnection url_connection = url.openConnection();
                url_connection.setReadTimeout(readTimeout);
                url_connection.setConnectTimeout(conTimeOut);
                url_connection.connect();

                boolean type = false;
                if (args.length > 1) {
                    for (int i = 1; i < args.length; i++) {
                        if (url_connection.getContentType().equals(args[i])) {
                            type = true;
                            break;
                        }
                    }
                } else
                    type = true;

                if (type) {

                    in = new BufferedInputStream(url.openStream());

                    File file = new File(args[0]);
                    out = new BufferedOutputStream(new FileOutputStream(file));

                    int len;
                    byte[] data = new byte[1024];

                    while ((len = in.read(data)) != -1) {
                        out.write(data, 0, len);
                    }

                    out.flush();
                } else
                    throw new Exception("Couldn't download file. Content type: " + url_connection.getContentType());

            } catch (Exception exception) {
                e = exception;
            } finally {
                try {
                    if (in != null)
                        in.close();
                } catch (IOException ignored) {
                }

                try {
                    if (out != null)
                        out.close();
                } catch (IOException ignored) {
                }
            }

            if (e != null)
                onError(error, e);
            else
                onSuccess("downloaded");

            return null;
        }
    }

    /**
     * Downloads file to internal storage.
     */
    protected void downloadFile(String path) {
        downloadFile(path, new String[]{});
    }

    /**
     * Downloads file to internal storage.
     */
    protected void downloadFile(String path, String... type) {
        if (delay <= 0) delay = DEFAULT_DELAY_IN_MILLISECONDS;
        try {

            if (context == null || Connectivity.isConnected(context)) {
                if (url != null && url.length() != 0) {
                    error = Error.UNKNOWN;

                    List<String> list = new ArrayList<String>();
                    list.add(0, path);
                    if (type != null && type.length > 0)
                        Collections.addAll(list, type);

                    String[] args = list.toArray(new String[list.size()]);

                    new Downloader().execute(args);
                } else {
                    error = Error.INVALID_PARAMS;

                    throw new Exception("Couldn't download file. Invalid URL: " + url);
                }
            } else {
                error = Error.NO_INTERNET_CONNECTION;

                throw new Exception("NO INTERNET CONNECTION.");
            }
        } catch (Exception e) {
            onError(error, e);
        }
    }

    /**
     * Executes http request for get result.
     * Implements method DoInBackground from AsyncTask.
     */
    private class Requester extends AsyncTask<HttpUriRequest, Void, Void> {

        @Override
        protected Void doInBackground(HttpUriRequest... requests) {
            InputStream in = null;
            BufferedReader reader = null;

            StringBuilder sb = null;
            Exception e = null;
            try {

                BasicHttpParams params = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(params, conTimeOut);
                HttpConnectionParams.setSoTimeout(params, soTimeout);

                DefaultHttpClient client = new DefaultHttpClient(params);
                HttpResponse response = client.execute(requests[0]);
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == HttpStatus.SC_OK) {
                    in = response.getEntity().getContent();
                    reader = new BufferedReader(new InputStreamReader(in));

                    sb = new StringBuilder();

                    String line;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                } else {
                    throw new Exception("Status code: " + statusCode);
                }
            } catch (Exception exception) {
                e = exception;
            } finally {
                try {
                    if (in != null)
                        in.close();
                } catch (Exception ignored) {
                }

                try {
                    if (reader != null)
                        reader.close();
                } catch (Exception ignored) {
                }
            }

            if (e != null)
                onError(error, e);
            else
                onSuccess(sb.toString());

            return null;
        }
    }

    /**
     * Sends the request to the server by the method GET.
     */
    protected void sendGet() {
        if (delay <= 0) delay = DEFAULT_DELAY_IN_MILLISECONDS;
        try {

            if (context == null || Connectivity.isConnected(context)) {
                if (url != null && url.length() != 0) {
                    error = Error.UNKNOWN;

                    HttpGet request = new HttpGet(url);
                    new Requester().execute(request);
                } else {
                    error = Error.INVALID_PARAMS;

                    throw new Exception("Couldn't send GET request. Invalid URL: " + url);
                }
            } else {
                error = Error.NO_INTERNET_CONNECTION;

                throw new Exception("NO INTERNET CONNECTION.");
            }
        } catch (Exception e) {
            onError(error, e);
        }
    }

    /**
     * Sends the request to the server by the method POST.
     */
    protected void sendPost() {
        sendPost("", new HashMap<String, String>());
    }

    /**
     * Sends the request to the server by the method POST.
     *
     * @param data Data for sending to server
     */
    protected void sendPost(String data) {
        sendPost(data, new HashMap<String, String>());
    }

    /**
     * Sends the request to the server by the method POST.
     *
     * @param data    Data for sending to server
     * @param headers Headers for request
     */
    protected void sendPost(String data, Map<String, String> headers) {
        if (delay <= 0) delay = DEFAULT_DELAY_IN_MILLISECONDS;
        try {

            if (context == null || Connectivity.isConnected(context)) {
                if (url != null && url.length() != 0) {
                    HttpPost request = new HttpPost(url);

                    if (data != null) {
                        if (headers != null) {
                            try {
                                StringEntity params = new StringEntity(data);
                                request.setEntity(params);
                            } catch (Exception e) {
                                error = Error.INVALID_PARAMS;

                                throw new Exception("Couldn't send POST request. Invalid Data: " + data);
                            }

                            error = Error.UNKNOWN;

                            for (Map.Entry<String, String> entry : headers.entrySet()) {
                                request.setHeader(entry.getKey(), entry.getValue());
                            }

                            new Requester().execute(request);
                        } else {
                            error = Error.INVALID_PARAMS;

                            throw new Exception("Couldn't send POST request. Headers null.");
                        }
                    } else {
                        error = Error.INVALID_PARAMS;

                        throw new Exception("Couldn't send POST request. Data null.");
                    }
                } else {
                    error = Error.INVALID_PARAMS;

                    throw new Exception("Couldn't send POST request. Invalid URL: " + url);
                }
            } else {
                error = Error.NO_INTERNET_CONNECTION;

                throw new Exception("NO INTERNET CONNECTION.");
            }
        } catch (Exception e) {
            onError(error, e);
        }
    }

    /**
     * Sends the request to the server by the method POST.
     *
     * @param headers Headers for request
     */
    protected void sendPost(Map<String, String> headers) {
        sendPost("", headers);
    }

    /**
     * Gets current attempt counter.
     *
     * @return Current attempt counter
     */
    protected int getCurrentAttempt() {
        return currentAttempt;
    }

    /**
     * Sets time interval between attempts.
     */
    public void setDelay(int delay) {
        this.delay = delay;
    }

    /**
     * Sets time out until a connection is established.
     */
    public void setConTimeOut(int conTimeOut) {
        this.conTimeOut = conTimeOut;
    }

    /**
     * Sets time out for waiting for data.
     */
    public void setSoTimeout(int soTimeout) {
        this.soTimeout = soTimeout;
    }

    /**
     * Sets a specified timeout value, in milliseconds which reading data
     * from server. A non-zero value specifies the timeout with which open an
     * input stream from server.
     */
    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    /**
     * Sets maximum count of attempts.
     */
    public void setMaxRetryAttemptsCount(int maxRetryAttemptsCount) {
        this.maxRetryAttemptsCount = maxRetryAttemptsCount;
    }
}
