/*
 * Runs one background file-sync pass for a logged-in user and keeps that pass repeating.
 * Constructing the class makes sure the AshokaUniversalSchool folder exists on external storage
 * and then calls Sendalldata. Sendalldata checks the stored login and the shared download list
 * newarray. It either stops ServiceForAutoSync or, when a network is up, starts backgroundmethod.
 * That task fetches the first entry's file into the folder when the file is missing or its size
 * differs. When it completes it starts ServiceForAutoSync again, which builds a new ServiceClass.
 * The other helpers post JSON, save bitmaps, download files and check connectivity or service
 * state.
 */
package com.nordedex.ashokauniversal;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceClass {
    static SharedPreferences preferences;
    static SharedPreferences.Editor editor;
    BaseApplication ba;
    Display mDisplay;
    Context mcontext;
    /**
     * Target directory for downloadFile and DownloadImageOne. The constructor creates it with
     * mkdir, which makes only the last path element.
     */
    File folder;
    String mainquerypass, useridforall;
    String mixed_data = "";
    String mixed_data1 = "";
    String extStorage = Environment.getExternalStorageState();
    String path = extStorage + "/Android/data/data/"
            + "com.nordedex.travelzingo/";

    /**
     * Download entries for the sync. Only index 0 is read, through its filename, a_filesize,
     * a_link and type keys. It starts as an empty array.
     */
    JSONArray finaltwoarray, newarray = new JSONArray();

    /**
     * The folder is created before Sendalldata because a download started from there writes into
     * it. The sync runs during construction, so creating an instance is what triggers a pass.
     */
    public ServiceClass(Context c) {
        this.mcontext = c;
        ba = new BaseApplication();
        WindowManager wm = (WindowManager) mcontext
                .getSystemService(Context.WINDOW_SERVICE);
        mDisplay = wm.getDefaultDisplay();

        folder = new File(Environment.getExternalStorageDirectory()
                .getAbsoluteFile() + "/AshokaUniversalSchool");
        if (!folder.exists()) {
            folder.mkdir();
        }

        Sendalldata(mcontext);// Base Function
    }

    /**
     * Any exception is caught and printed, including the one raised when no login is stored. In
     * that case the pass ends without stopping or restarting the service.
     */
    public void Sendalldata(Context c) {
        try {

            // fails (and skips the sync) when no logged-in customer id is stored
            JSONObject forimei = new JSONObject(Get_LoginData(mcontext));
            forimei.getString("id");

            /*******
             * Download list
             *******/
            Get_CityDownload(mcontext);

            // isNull(0) is true when index 0 is absent, so an empty list counts the same as a null
            // entry: the service is stopped and no task starts. With entries but no network
            // nothing starts either, and nothing here schedules another pass.
            if (newarray == null || newarray.isNull(0)) {

                mcontext.stopService(new Intent(mcontext,
                        ServiceForAutoSync.class));

            } else {
                if (isNetworkAvailable()) {
                    // backgroundmethod
                    new backgroundmethod().execute(newarray);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // SHAREDPREFERENCE and load
    public List<String> Get_CityDownload(Context mContext) {

        // Reads the getdownload preferences: down_size gives the count, and down_0 up to
        // down_(n-1) hold the entries, so down_size 2 yields down_0 and down_1. A missing entry is
        // added as null, and a size of 0 or an absent key gives an empty list.
        List<String> get_list = new ArrayList<String>();

        SharedPreferences settings = mContext.getSharedPreferences("getdownload", 0);
        int ss = settings.getInt("down_size", 0);

        if (ss != 0) {

            for (int i = 0; i < ss; i++) {
                get_list.add(settings.getString("down_" + i, null));
            }

        }

        return get_list;

    }

    /**
     * Returns the stored login ("LoginData"/"getdata"), or "0" when none is stored. Parsing "0" as a
     * JSONObject throws, which is how Sendalldata ends early.
     */
    public String Get_LoginData(Context mContext) {
        String result = "0";

        SharedPreferences settings = mContext.getSharedPreferences("LoginData", 0);
        String ss = settings.getString("getdata", null);
        if (ss == null) {
            result = "0";
        } else {
            result = settings.getString("getdata", null);
        }
        return result;
    }

    /**
     * doInBackground reads the newarray field directly rather than params. The two match only
     * because Sendalldata passes that field.
     */
    class backgroundmethod extends AsyncTask<JSONArray, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(JSONArray... params) {

            // The empty object marks a run without an exception, and any exception turns it into
            // null. onPostExecute ignores the result, so the restart happens either way.
            JSONObject obj = new JSONObject();

            try {

                String img1 = Environment.getExternalStorageDirectory()
                        + "/AshokaUniversalSchool/"
                        + newarray.getJSONObject(0).getString("filename");

                File file = new File(img1);

                if (file.exists()) {

                    // The file length in bytes is compared as a double with a_filesize parsed as a
                    // number. A stored "2048" or "2048.0" both match a 2048-byte file and skip the
                    // download. Any difference, larger or smaller, downloads the file again over
                    // the old one. A non-numeric a_filesize throws and nothing is downloaded.
                    double bytes = file.length();
                    double sizeget = Double.parseDouble(newarray.getJSONObject(0).getString("a_filesize"));

                    Log.e("file size1", "sdcard size >>" + bytes);
                    Log.e("file size1", "database size>>" + sizeget);

                    if (bytes != sizeget) {

                        String url = newarray.getJSONObject(0).getString("a_link");
                        url = url.replace("\\", "");
                        Log.e("Url >>", "" + url);

                        String filename = newarray.getJSONObject(0).getString("filename");
                        Log.e("Filename >>", "" + filename);
                        downloadFile(url, filename);

                    }
                } else {

                    // A file not yet present is always fetched.
                    String url = newarray.getJSONObject(0).getString("a_link");
                    url = url.replace("\\", "");
                    Log.e("Url >>", "" + url);

                    String filename = newarray.getJSONObject(0).getString("filename");
                    Log.e("Filename >>", "" + filename);
                    downloadFile(url, filename);
                }

            } catch (Exception e) {
                e.printStackTrace();
                obj = null;
            }

            return obj;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            try {
                // An entry without a type key throws here; the exception is only printed and the
                // service is not restarted. Otherwise backgroundserviceforAutoSync starts
                // ServiceForAutoSync, which schedules the next pass.
                String type = newarray.getJSONObject(0).getString("type");
                type.equalsIgnoreCase("DOCUMENT");

                Log.e("completed", "all completed");
                new backgroundserviceforAutoSync().execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts obj as the raw JSON body and returns the reply with its lines joined without
     * separators, so lines {"a":1 and } give {"a":1}. An IOException while connecting, writing or
     * reading returns null. The writer is closed before reading, which ends the request body.
     */
    protected String tryLogin(String obj) {

        String response = null;
        java.net.URL url = null;
        OutputStreamWriter osw = null;
        BufferedReader br;
        HttpURLConnection httpUrlConnection = null;

        String requestString = obj;
        // get request string
        Log.e("All data ", "" + requestString);
        try {
            // create a url object
            url = new URL("");
            // create a url connection object

            httpUrlConnection = (HttpURLConnection) url.openConnection();
            // set that output is true
            httpUrlConnection.setDoOutput(true);

            httpUrlConnection.setRequestProperty("Content-Type",
                    "application/json");
            httpUrlConnection.setRequestMethod("POST");

            osw = new OutputStreamWriter(httpUrlConnection.getOutputStream());
        } catch (IOException e1) {
            return response;
        }
        try {
            osw.write(requestString);

            osw.flush();

            osw.close();
        } catch (IOException e1) {
            return response;
        }

        // read the response

        try {
            InputStreamReader isr = new InputStreamReader(
                    httpUrlConnection.getInputStream());
            br = new BufferedReader(isr);

            StringBuilder sb = new StringBuilder();

            String line;

            while ((line = br.readLine()) != null) {
                sb.append(line);

            }

            response = sb.toString();
            Log.e("response", "" + response);

            isr.close();
            br.close();

        } catch (IOException e) {
            return response;
        }

        return response;
    }

    /**
     * Writes the bitmap as PNG to TravelZingo/filename under external storage. Returns true only
     * after flush and close succeed. PNG is lossless, so the 80 quality value has no effect. The
     * directory is not created here, so a missing one ends in FileNotFoundException and false.
     */
    private boolean storeImage(Bitmap imageData, String filename) {
        // get path to external storage (SD card)
        String iconsStoragePath = Environment.getExternalStorageDirectory()
                + "/TravelZingo/";
        boolean bk = false;
        try {
            Log.e("storeImage", "storeImage");
            String filePath = iconsStoragePath + filename;

            FileOutputStream fileOutputStream = new FileOutputStream(filePath);

            BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);

            imageData.compress(Bitmap.CompressFormat.PNG, 80, bos);

            bos.flush();
            bos.close();
            bk = true;

        } catch (FileNotFoundException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
        } catch (IOException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
        }
        return bk;
    }

    /**
     * Copies the resource at hostUrl into folder/filename in 1024-byte chunks until read returns
     * -1, replacing any existing file. The first connection only supplies the logged length, which
     * is -1 when the server sends none. The bytes come from openStream, a separate connection.
     * Exceptions are printed, not rethrown, so a caller cannot tell whether the file was written.
     */
    public void downloadFile(String hostUrl, String filename) {
        try {

            File outputFile = new File(folder, filename);
            URL url1 = new URL(hostUrl);
            URLConnection conexion = url1.openConnection();
            conexion.connect();
            // lenghtOfFile is the size of the file in bytes
            int lenghtOfFile = conexion.getContentLength();
            Log.e("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);
            InputStream input = new BufferedInputStream(url1.openStream());
            OutputStream output = new FileOutputStream(outputFile);
            byte data[] = new byte[1024];

            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                total += count;

                output.write(data, 0, count);
            }

            output.flush();
            output.close();
            input.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same copy as downloadFile into folder, differing only in logging at debug level.
     */
    public void DownloadImageOne(String img_url, String filename_img) {

        try {
            File outputFile = new File(folder, filename_img);
            URL url1 = new URL(img_url);
            URLConnection conexion = url1.openConnection();
            conexion.connect();
            // lenghtOfFile is the size of the file in bytes
            int lenghtOfFile = conexion.getContentLength();
            Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);
            InputStream input = new BufferedInputStream(url1.openStream());
            OutputStream output = new FileOutputStream(outputFile);
            byte data[] = new byte[1024];

            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                total += count;

                output.write(data, 0, count);
            }

            output.flush();
            output.close();
            input.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // check is service is running or not
    private boolean isMyServiceRunning() {
        // Scans running services with no count limit and returns true at the first whose class
        // name equals ServiceForAutoSync's fully qualified name.
        ActivityManager manager = (ActivityManager) mcontext
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE)) {
            if (ServiceForAutoSync.class.getName().equals(
                    service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private boolean isNetworkAvailable() {

        boolean flag = false;
        // When AppConstant.istablet is 1, only
        // Wi-Fi counts; otherwise either connection does.
        if (AppConstant.istablet == 1) {

            ConnectivityManager cm = (ConnectivityManager) mcontext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                Log.d("wifi", cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState().toString());
                flag = true;

            }

        } else {
            ConnectivityManager cm = (ConnectivityManager) mcontext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Either type being CONNECTED is enough; CONNECTING or any other state counts as
            // unavailable.
            if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED
                    || cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                Log.d("mobile", cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState().toString());
                Log.d("wifi", cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState().toString());
                flag = true;
            }
        }

        return flag;

    }

    /**
     * Starts ServiceForAutoSync from a worker thread. Because the service's onStart reposts its
     * delayed runnable, each completed download pass leads to another ServiceClass one second
     * later.
     */
    class backgroundserviceforAutoSync extends
            AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            mcontext.startService(new Intent(mcontext,
                    ServiceForAutoSync.class));
            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }

}
