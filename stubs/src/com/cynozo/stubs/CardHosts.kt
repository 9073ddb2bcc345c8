package com.cynozo.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler

/**
 * Stand-in for the servers the app names (the card definitions host, the art hosts and the sound
 * host), which can't be had here: one static file server on 127.0.0.1 serving the folder
 * stubs/www, where https://HOST/PATH is the file stubs/www/HOST/PATH, and 404 for any file that
 * isn't there. The app keeps its URLs; start() points every https URL of this JVM at the server.
 */
object CardHosts {
    /** JVM-wide, because Robolectric loads this class once per sandbox. */
    private const val PORT = "cynozo.stubs.port"
    private const val UP_PORT = "cynozo.stubs.upPort"
    val root = File("stubs/www")

    fun start() {
        if (System.getProperty(UP_PORT) == null) {
            val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            server.createContext("/") { serve(it) }
            server.start()
            System.setProperty(UP_PORT, server.address.port.toString())
            URL.setURLStreamHandlerFactory { protocol -> if (protocol == "https") Redirect() else null }
        }
        System.setProperty(PORT, System.getProperty(UP_PORT))
    }

    /** Makes the hosts unreachable, as when the device is offline, until the next start(). */
    fun down() {
        System.setProperty(PORT, ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }.toString())
    }

    private fun serve(exchange: HttpExchange) {
        try {
            val file = File(root, exchange.requestURI.path).canonicalFile
            if (!file.isFile || !file.path.startsWith(root.canonicalPath + File.separator)) {
                exchange.sendResponseHeaders(404, -1)
            } else {
                exchange.sendResponseHeaders(200, file.length())
                file.inputStream().use { it.copyTo(exchange.responseBody) }
            }
        } finally {
            exchange.close()
        }
    }

    private class Redirect : URLStreamHandler() {
        override fun openConnection(url: URL): URLConnection =
            URL("http", InetAddress.getLoopbackAddress().hostAddress, System.getProperty(PORT).toInt(), "/" + url.host + url.file).openConnection()
    }
}
