/*
 * Stand-in for the vendor's registration web server: takes the posted
 * registration form on localhost, records it (appended to the file
 * args[1], else printed), and answers "OK", or an error line when the post
 * is not a registration.
 * Usage: java regserver.RegistrationServer [port (8089)] [record file]
 */
package regserver;

import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class RegistrationServer implements HttpHandler {

    String recordFile;

    RegistrationServer(String recordFile) {
	this.recordFile = recordFile;
    }

    public static void main(String[] args) throws IOException {
	int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
	HttpServer server = HttpServer.create(
	    new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
	server.createContext("/register",
	    new RegistrationServer(args.length > 1 ? args[1] : null));
	server.start();
	System.out.println("registration server on http://localhost:" + port + "/register");
    }

    public void handle(HttpExchange ex) throws IOException {
	String form = new String(ex.getRequestBody().readAllBytes(), "ISO-8859-1");
	synchronized (this) {
	    if (recordFile != null) {
		Writer w = new FileWriter(recordFile, true);
		w.write(form + "\n");
		w.close();
	    } else {
		System.out.println(form);
	    }
	}
	String answer = form.startsWith("[REGISTER]&") ? "OK\n"
	    : "Not a registration form\n";
	byte[] b = answer.getBytes("ISO-8859-1");
	ex.sendResponseHeaders(200, b.length);
	OutputStream out = ex.getResponseBody();
	out.write(b);
	out.close();
    }
}
