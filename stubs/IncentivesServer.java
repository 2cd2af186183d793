/*
 * Every request goes through one synchronized handler. It merges the URL query and the
 * form-encoded body into one map, where a body field replaces a query field of the same name. It
 * picks the endpoint from the last path segment, and any other name gets a 404 with success 0.
 * Agents get sequential codes from AG1001 upward, and the agent code with its password
 * authenticates both sale recording and the commission query. A sale is keyed by its serial and
 * gets a random code from 1000 to 9999, and it counts toward commission only after
 * security_code.php receives that code. Commission is 0.6% of the summed confirmed sale prices,
 * scaled by 0.7 when the agent's user_type is "1", so confirmed sales of 20000 give 120, or 84.
 * The public securityCode method reads the same sale map, so a caller in the same process can
 * fetch the code without reading the console.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the incentives web server that the app posts to, which can't be had here.
 * It serves the app's PHP endpoints by path (also in proxy form, with an absolute URI), keeps agents and sales
 * in memory, reads model prices from a file (stubs/prices.csv) and answers JSON in the shape the app reads.
 * The security code that the real server sends the customer by text message is printed on standard output.
 * Run alone: java stubs/IncentivesServer.java PORT
 */
public class IncentivesServer {

    static class Agent {
        String code, userType, firstName, lastName, idNumber, email, password, mpesa, dateRegistered;
    }

    static class Price {
        int retail, maxDiscount, additionalCommission;
    }

    static class Sale {
        String agentCode, modelId, securityCode;
        double price;
        boolean confirmed;
    }

    private final HttpServer server;
    private final Map<String, Price> prices = new HashMap<>();
    private final Map<String, Agent> agents = new LinkedHashMap<>();
    private final Map<String, Sale> sales = new HashMap<>();
    private final Random random = new Random();

    public IncentivesServer(int port, String pricesFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(pricesFile))) {
            String[] cells = line.split(",");
            if (line.startsWith("#") || cells.length < 4) {
                continue;
            }
            Price price = new Price();
            price.retail = Integer.parseInt(cells[1].trim());
            price.maxDiscount = Integer.parseInt(cells[2].trim());
            price.additionalCommission = Integer.parseInt(cells[3].trim());
            prices.put(cells[0].trim(), price);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The security code texted to the customer for that serial, or null. */
    public synchronized String securityCode(String serial) {
        Sale sale = sales.get(serial);
        return sale == null ? null : sale.securityCode;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), form);
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        parse(body.toString("UTF-8"), form);

        String path = exchange.getRequestURI().getPath();
        String answer;
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "registerAgent.php": answer = register(form); break;
            case "confirm_password.php": answer = confirmPassword(form); break;
            case "getprice.php": answer = price(form); break;
            case "sales.php": answer = sale(form); break;
            case "security_code.php": answer = securityCode(form); break;
            case "commision.php": answer = commission(form); break;
            default: answer = null;
        }
        byte[] bytes = (answer == null ? "{\"success\":0,\"message\":\"Not found\"}" : answer)
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static void parse(String encoded, Map<String, String> form) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private String register(Map<String, String> form) {
        String[][] required = {{"first_name", "First name"}, {"last_name", "Last name"}, {"id_number", "ID number"},
                {"phone", "Phone"}, {"email", "Email"}, {"password", "Password"}};
        for (String[] field : required) {
            if (blank(form.get(field[0]))) {
                return answer(0, field[1] + " is required");
            }
        }
        for (Agent agent : agents.values()) {
            if (agent.email.equalsIgnoreCase(form.get("email"))) {
                return answer(0, "The email " + agent.email + " is already registered");
            }
            if (agent.idNumber.equals(form.get("id_number"))) {
                return answer(0, "The ID number " + agent.idNumber + " is already registered");
            }
        }
        Agent agent = new Agent();
        agent.code = "AG" + (1001 + agents.size());
        agent.userType = form.get("user_type");
        agent.firstName = form.get("first_name");
        agent.lastName = form.get("last_name");
        agent.idNumber = form.get("id_number");
        agent.email = form.get("email");
        agent.password = form.get("password");
        agent.mpesa = form.get("mpesa");
        agent.dateRegistered = LocalDate.now().toString();
        agents.put(agent.code, agent);
        return answer(1, "Registration successful, your agent code is " + agent.code);
    }

    private String confirmPassword(Map<String, String> form) {
        for (Agent agent : agents.values()) {
            if (agent.email.equalsIgnoreCase(form.get("edt_email"))) {
                return answer(1, "A password reset has been sent to " + agent.email);
            }
        }
        return answer(0, "No agent is registered with that email");
    }

    private String price(Map<String, String> form) {
        Price price = prices.get(form.get("model_id"));
        if (price == null) {
            return answer(0, "This model has no price");
        }
        return "{\"success\":1,\"message\":\"" + price.retail + "\",\"discount\":\"" + price.maxDiscount
                + "\",\"additional_commission\":\"" + price.additionalCommission + "\"}";
    }

    private String sale(Map<String, String> form) {
        Agent agent = agent(form.get("branch_manager"), form.get("password"));
        String serial = form.get("serial");
        Price price = prices.get(form.get("model_id"));
        if (agent == null) {
            return answer(0, "Wrong agent code or password");
        } else if (blank(serial) || sales.containsKey(serial)) {
            return answer(0, "The serial " + serial + " is missing or already sold");
        } else if (price == null || price.retail == 0) {
            return answer(0, "This model has no price");
        }
        Sale sale = new Sale();
        sale.agentCode = agent.code;
        sale.modelId = form.get("model_id");
        double discounted = Double.parseDouble(form.getOrDefault("discounted_price", "0"));
        sale.price = discounted > 0 ? discounted : price.retail;
        sale.securityCode = String.valueOf(1000 + random.nextInt(9000));
        sales.put(serial, sale);
        System.out.println("security code for " + serial + ": " + sale.securityCode);
        return answer(1, "Sale of " + serial + " recorded; the customer has been sent a security code");
    }

    private String securityCode(Map<String, String> form) {
        Sale sale = sales.get(form.get("serial"));
        if (sale == null) {
            return answer(0, "No sale is recorded for that serial");
        } else if (!sale.securityCode.equals(form.get("secreat"))) {
            return answer(0, "Wrong security code");
        }
        sale.confirmed = true;
        return answer(1, "Sale confirmed");
    }

    private String commission(Map<String, String> form) {
        Agent agent = agent(form.get("name"), form.get("password"));
        if (agent == null) {
            return answer(0, "Wrong agent code or password");
        }
        double fullAmount = 0;
        int additional = 0;
        for (Sale sale : sales.values()) {
            if (sale.confirmed && sale.agentCode.equals(agent.code)) {
                fullAmount += sale.price;
                additional += prices.get(sale.modelId).additionalCommission;
            }
        }
        double commission = fullAmount * 0.006 * ("1".equals(agent.userType) ? 0.7 : 1);
        return "{\"success\":1,\"message\":\"OK\",\"sundry_commission\":" + commission
                + ",\"full_amount\":" + fullAmount + ",\"full_names\":\"" + escape(agent.firstName + " " + agent.lastName)
                + "\",\"date_registered\":\"" + agent.dateRegistered + "\",\"mobile_money_number\":\""
                + escape(agent.mpesa) + "\",\"additional_commission\":\"" + additional + "\"}";
    }

    private Agent agent(String code, String password) {
        Agent agent = agents.get(code);
        return agent != null && agent.password.equals(password) ? agent : null;
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String answer(int success, String message) {
        return "{\"success\":" + success + ",\"message\":\"" + escape(message) + "\"}";
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("\\", "\\\\").replace("\"", "\\\"");
    }

    public static void main(String[] args) throws IOException {
        IncentivesServer server = new IncentivesServer(Integer.parseInt(args[0]), "stubs/prices.csv");
        System.out.println("Incentives stand-in listening on 127.0.0.1:" + server.port());
    }
}
