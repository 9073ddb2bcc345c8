/*
 * Downloads the document at the first URL passed to execute on a background thread and parses it
 * into Card objects with XmlParser.parseEntities. A failure of any kind is printed and yields an
 * empty list, so callers cannot tell an error from an empty document. The list is then handed, on
 * the main thread, to the creating GetCardsTaskFragment through a weak reference.
 */
package com.cynozo

import android.os.AsyncTask
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL
import java.io.InputStream

class GetCardsTask(fragment: GetCardsTaskFragment) : AsyncTask<String, Void, List<Card>>() {
    private val reference: WeakReference<GetCardsTaskFragment>

    init {
        reference = WeakReference(fragment)
    }


    override fun doInBackground(vararg urls: String): List<Card> {
        return try {
            loadXmlFromNetwork(urls[0])
        } catch (e: Exception) {
            e.printStackTrace()
            listOf()

        }
    }

    private fun loadXmlFromNetwork(urlString: String): List<Card> {
        // A null stream from a non-HTTP connection fails at !!, and the exception is caught above,
        // giving an empty list.
        downloadUrl(urlString).use { stream ->
            // Instantiate the parser
            return XmlParser().parseEntities(stream!!)
        }
    }

    private fun downloadUrl(urlString: String): InputStream? {
        val url = URL(urlString)
        val conn = url.openConnection() as? HttpURLConnection

        // Also available: HttpsURLConnection
        conn?.run {
            // Values are milliseconds: 10 s to read, 15 s to connect.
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

    override fun onPostExecute(result: List<Card>) {
        super.onPostExecute(result)
        reference.run {
            get()?.finishTask(result)
        }

    }

}
