/*
 * Background check that a URL starting with "http" can be opened and read to the end as UTF-8
 * text. doInBackground returns true only when that succeeds, and the other overrides only call
 * their base versions.
 */
package app.web;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import kr.co.selsaria.app.carby.utils.AppUtils;

public class UrlCheckTask extends AsyncTask<String, Integer, Boolean> {

	@Override
	public Boolean doInBackground(String... params) {

        Boolean ret = false;
        String url = params[0];

        // Empty URLs and URLs without the "http" prefix return false with no network access; the
        // prefix test also admits "https".
        if (AppUtils.isEmpty(url)) {
            return false;
        }
        if (!url.startsWith("http")) {
            return false;
        }

        try {
            HttpURLConnection uc = (HttpURLConnection) new URL(url).openConnection();
            // getContent must return an InputStream, or the cast throws and the task returns
            // false.
            InputStreamReader isr = new InputStreamReader((InputStream) uc.getContent(), "UTF-8");
            try (BufferedReader br = new BufferedReader(isr)) {
                String string = "";
                String html = "";
                // The body is read to the end, so a failure partway through also returns false.
                while ((string = br.readLine()) != null) {
                    html += string;
                }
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
    }

	@Override
    public void onPreExecute() {
        super.onPreExecute();
    }
}
