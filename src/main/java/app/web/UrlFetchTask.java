/*
 * Downloads the body of a URL as text on a background thread and hands the outcome to a
 * ResultListener on the main thread through onPostExecute. doInBackground stores the body in
 * content and returns true, or returns false for an empty or non-http URL or any I/O error;
 * onPostExecute then passes both the flag and content to the listener.
 */
package app.web;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import kr.co.selsaria.app.carby.utils.AppUtils;

public class UrlFetchTask extends AsyncTask<String, Integer, Boolean> {

    // Result Listener (Callback)
    public interface ResultListener {
        void onResult(boolean result, String content);
    }

    public ResultListener listener = null;
    public String content = null;

    public UrlFetchTask(ResultListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public Boolean doInBackground(String... params) {

        Boolean ret = false;
        String url = params[0];

        if (AppUtils.isEmpty(url)) {
            return false;
        }
        if (!url.startsWith("http")) {
            return false;
        }

        try {
            HttpURLConnection uc = (HttpURLConnection) new URL(url).openConnection();

            // The reader uses the platform default charset, and readLine drops line breaks, so
            // lines are joined with no separator, e.g. "a\nb" becomes "ab".
            try (BufferedReader br = new BufferedReader(new InputStreamReader(uc.getInputStream()))) {
                String line = "";
                String result = "";
                while ((line = br.readLine()) != null) {
                    result += line;
                }

                // Set only after the whole body is read, so content stays null on failure.
                content = result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return ret;
        }
        ret = true;
        return ret;
    }

    @Override
    public void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onResult(result, content);
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }
}
