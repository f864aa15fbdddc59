/*
 * STAND-IN for the vendor's download server (app.vendor.example), which can't be had here.
 * A small JDK HttpServer on 127.0.0.1 that serves the files under a folder (stubs/www by default)
 * at their paths: /download/Android/verCheck.txt, /download/AllRecommend_App_List.txt and the icons
 * that the list names. In the text files it serves, the vendor's address becomes its own, so the
 * list's icon and apk addresses lead back here. Tests and runs point AppConf's URLs at url(path),
 * the setting that keeps every request on this machine.
 */
package vendor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class VendorServer {

	public static final String VENDOR = "http://app.vendor.example";
	public static final File FILES = new File("stubs/www");

	private final HttpServer server;
	private final String base;

	/** Serves the files under root on a free port of 127.0.0.1. */
	public VendorServer(final File root) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(root, exchange.getRequestURI().getPath());
				byte[] body;
				int status = 200;
				if (!file.isFile() || !"GET".equals(exchange.getRequestMethod())) {
					status = 404;
					body = "not found".getBytes(StandardCharsets.UTF_8);
				} else if (file.getName().endsWith(".txt")) {
					body = local(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
							.getBytes(StandardCharsets.UTF_8);
				} else {
					body = Files.readAllBytes(file.toPath());
				}
				exchange.sendResponseHeaders(status, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
	}

	/** This server's address of a path, such as /download/Android/verCheck.txt. */
	public String url(String path) {
		return base + path;
	}

	/** The vendor's addresses in text, turned into this server's. */
	public String local(String text) {
		return text.replace(VENDOR, base);
	}

	public void stop() {
		server.stop(0);
	}
}
