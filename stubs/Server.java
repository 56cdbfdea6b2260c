// Stand-in for the licence server (refuses every code and code request) and the score server
// (keeps scores in memory, answers the five best). Run: java stubs/Server.java PORT (0: any free one)
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.*;

public class Server {
    public static void main(String[] args) throws Exception {
        var scores = new Vector<String[]>();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), "UTF-8"), path = ex.getRequestURI().getPath(), answer = "no";
            System.out.println(path + " " + body);
            if (path.equals("/score")) { // body: "score name"
                scores.add(body.split(" ", 2));
                answer = "Score submitted";
            } else if (path.equals("/top")) {
                answer = scores.stream().sorted((a, b) -> Integer.parseInt(b[0]) - Integer.parseInt(a[0])).limit(5)
                    .map(s -> s[1] + " " + s[0] + "\n").reduce("", String::concat);
            }
            byte[] out = answer.getBytes("UTF-8");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        System.out.println("http://localhost:" + server.getAddress().getPort());
    }
}
