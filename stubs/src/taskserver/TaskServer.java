// Stand-in for the task server: serves the task port's HTTP calls from in-memory tasks on loopback.
package taskserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.webmethods.caf.portalclient.task.task.Task;
import com.webmethods.caf.portalclient.task.task.TaskInfo;
import com.webmethods.caf.portalclient.task.task.TaskSearchQuery;
import com.webmethods.caf.portalclient.task.task.TaskSearchQueryTerm;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TaskServer {
	private final Map<String, Task> tasks = new LinkedHashMap<>();
	private final String expectedAuth;
	private final HttpServer server;

	public static void main(String[] args) throws IOException {
		TaskServer ts = new TaskServer(Integer.parseInt(args[0]), args[1], args[2], Path.of(args[3]));
		System.out.println("task server listening on http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + ts.getPort());
	}

	public TaskServer(int port, String user, String password, Path seedFile) throws IOException {
		for (String line : Files.readAllLines(seedFile)) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String[] parts = line.split("\\|", 3);
			Task task = new Task();
			task.taskInfo = new TaskInfo();
			task.taskInfo.taskID = parts[0].trim();
			task.taskInfo.taskTypeID = parts[1].trim();
			task.taskInfo.status = "open";
			task.taskData = new LinkedHashMap<>();
			for (String pair : parts.length > 2 ? parts[2].split(";") : new String[0]) {
				String[] nv = pair.split("=", 2);
				if (nv.length == 2) {
					task.taskData.put(nv[0].trim(), nv[1].trim());
				}
			}
			tasks.put(task.taskInfo.taskID, task);
		}
		expectedAuth = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		try (ex) {
			if (!expectedAuth.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
				ex.sendResponseHeaders(401, -1);
				return;
			}
			byte[] body;
			int code = 200;
			try (ObjectInputStream in = new ObjectInputStream(ex.getRequestBody())) {
				in.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.**;com.webmethods.**;!*"));
				Object[] request = (Object[]) in.readObject();
				Object result;
				synchronized (tasks) {
					result = "searchTask".equals(request[0]) ? search((TaskSearchQuery) request[1]) : update((Map<String, Object>) request[1], (String) request[2], (TaskInfo) request[3]);
				}
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
					out.writeObject(result);
				}
				body = bytes.toByteArray();
			} catch (Exception e) {
				code = 500;
				body = e.toString().getBytes(StandardCharsets.UTF_8);
			}
			ex.sendResponseHeaders(code, body.length);
			ex.getResponseBody().write(body);
		}
	}

	private Task[] search(TaskSearchQuery query) throws ReflectiveOperationException {
		List<Task> found = new ArrayList<>();
		for (Task task : tasks.values()) {
			if (query.maxResults > 0 && found.size() >= query.maxResults) {
				break;
			}
			boolean match = true;
			for (TaskSearchQueryTerm term : query.terms == null ? new TaskSearchQueryTerm[0] : query.terms) {
				if (!"=".equals(term._operator)) {
					throw new IllegalArgumentException("unsupported operator " + term._operator);
				}
				match &= String.valueOf(TaskInfo.class.getField(term.fields).get(task.taskInfo)).equals(term.value);
			}
			if (match) {
				found.add(task);
			}
		}
		return found.toArray(new Task[0]);
	}

	private Object update(Map<String, Object> data, String taskID, TaskInfo info) throws ReflectiveOperationException {
		Task task = tasks.get(taskID);
		if (task == null) {
			throw new IllegalArgumentException("unknown task " + taskID);
		}
		for (Field f : TaskInfo.class.getFields()) {
			Object value = info == null ? null : f.get(info);
			if (value != null) {
				f.set(task.taskInfo, value);
			}
		}
		if (data != null) {
			task.taskData = data;
		}
		System.out.println("updated " + taskID + " (" + task.taskInfo.taskTypeID + ") status=" + task.taskInfo.status + " data=" + task.taskData);
		return null;
	}
}
