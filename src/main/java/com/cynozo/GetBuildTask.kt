/*
 * Fetches the document at the first URL passed to execute on a background thread and extracts a
 * build string with XmlParser.parseCardDefBuild. Any exception turns the result into "0". On the
 * main thread the result goes to the creating GetBuildTaskFragment, and is dropped if that
 * fragment has been collected.
 */
package com.cynozo

import android.os.AsyncTask
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL
import java.io.InputStream

class GetBuildTask(fragment: GetBuildTaskFragment) : AsyncTask<String, Void, String>() {
    private val reference: WeakReference<GetBuildTaskFragment>

    init {
        reference = WeakReference(fragment)
    }

    override fun doInBackground(vararg urls: String): String {
        return try {
            loadXmlFromNetwork(urls[0])
        } catch (e: Exception) {
            e.printStackTrace()
            "0"
        }
    }

    private fun loadXmlFromNetwork(urlString: String): String {
        // A non-HTTP URL makes downloadUrl return null, so !! throws and the caller yields "0";
        // use closes the stream after parsing.
        downloadUrl(urlString).use { stream ->
            // Instantiate the parser
            return XmlParser().parseCardDefBuild(stream!!)
        }
    }

    private fun downloadUrl(urlString: String): InputStream? {
        val url = URL(urlString)
        val conn = url.openConnection() as? HttpURLConnection

        // Also available: HttpsURLConnection
        conn?.run {
            // Timeouts are in milliseconds; exceeding one throws and gives "0".
            readTimeout = 10000
            connectTimeout = 15000
            requestMethod = "GET"
            doInput = true
            // Starts the query
            connect()
            return inputStream
        }
        return null
    }

    override fun onPostExecute(result: String) {
        super.onPostExecute(result)
        reference.run {
            get()?.finishTask(result)
        }

    }

}
