// Stand-in for a Minecraft server and Bukkit's Server: it loads one plug-in from its plugin.yml, runs its tasks and
// commands, and lets players and the console type commands on standard input. Not the real server: see the README.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private static final Pattern PLAYER_COMMAND = Pattern.compile("(\\w+): (.*)");
	private static final Pattern PLAYER_TAB = Pattern.compile("(\\w+)\\? (.*)");
	private static final Pattern OP = Pattern.compile("op (\\w+)");

	private final PrintStream out;
	private final JavaPlugin plugin;
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<String, Map<String, Object>> permissions;
	private final Map<String, Player> players = new HashMap<>();
	private final Set<String> ops = new HashSet<>();
	private final BlockingQueue<Runnable> mainThread = new LinkedBlockingQueue<>();
	private final AtomicInteger pendingTasks = new AtomicInteger();
	private final ConsoleCommandSender console = new ConsoleCommandSender() {
		public void sendMessage(String message) {
			print(getName(), message);
		}

		public boolean hasPermission(String name) {
			return true;
		}

		public String getName() {
			return "CONSOLE";
		}
	};

	/** Loads the plug-in whose plugin.yml the class loader holds, enables it and waits for the tasks it started. */
	@SuppressWarnings("unchecked")
	public Server(ClassLoader loader, PrintStream out) throws Exception {
		this.out = out;
		Map<String, Object> yaml;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			yaml = new Yaml().load(in);
		}
		for (String name : ((Map<String, Object>) yaml.get("commands")).keySet()) commands.put(name, new PluginCommand());
		permissions = (Map<String, Map<String, Object>>) yaml.getOrDefault("permissions", new HashMap<>());
		plugin = (JavaPlugin) loader.loadClass((String) yaml.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new PluginDescriptionFile(yaml));
		plugin.onEnable();
		waitForTasks();
	}

	public static void main(String[] args) throws Exception {
		URL[] jars = new URL[args.length];
		for (int i = 0; i < args.length; i++) jars[i] = new File(args[i]).toURI().toURL();
		Server server = new Server(new URLClassLoader(jars, Server.class.getClassLoader()), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null && !line.equals("stop")) server.handle(line);
		server.stop();
		System.exit(0);
	}

	/** Handles one console line, then waits until the tasks it started have finished. */
	public void handle(String line) throws InterruptedException {
		Matcher matcher;
		if ((matcher = PLAYER_COMMAND.matcher(line)).matches()) {
			dispatchCommand(player(matcher.group(1)), matcher.group(2));
		} else if ((matcher = PLAYER_TAB.matcher(line)).matches()) {
			String[] words = matcher.group(2).split(" ", -1);
			PluginCommand command = commands.get(words[0].toLowerCase());
			List<String> completions = null;
			if (command != null && command.getExecutor() instanceof TabCompleter) {
				completions = ((TabCompleter) command.getExecutor()).onTabComplete(player(matcher.group(1)), command, words[0], Arrays.copyOfRange(words, 1, words.length));
			}
			out.println("[" + matcher.group(1) + "] completions: " + (completions == null ? "[]" : completions));
		} else if ((matcher = OP.matcher(line)).matches()) {
			ops.add(matcher.group(1));
		} else {
			dispatchCommand(console, line);
		}
		waitForTasks();
	}

	public void stop() {
		plugin.onDisable();
	}

	public void dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			// Bukkit would tell the sender the command is unknown; this stub only prints a line to
			// its own output.
			out.println(sender.getName() + " issued server command: /" + commandLine);
			return;
		}
		// The boolean from onCommand is dropped and no command permission is tested here, whereas
		// Bukkit checks the permission plugin.yml sets for the command and, when onCommand returns
		// false, sends the command's usage message.
		command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public OfflinePlayer getOfflinePlayer(UUID uuid) {
		for (Player player : players.values()) {
			if (player.getUniqueId().equals(uuid)) return player;
		}
		return () -> null;
	}

	/** The command that plugin.yml declares under that name, or null. */
	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	/** Runs the task on the main thread, between two console lines. */
	public void scheduleSync(Runnable task) {
		pendingTasks.incrementAndGet();
		mainThread.add(() -> {
			try {
				task.run();
			} finally {
				pendingTasks.decrementAndGet();
			}
		});
	}

	/** Runs the task on a thread of its own. */
	public void scheduleAsync(Runnable task) {
		pendingTasks.incrementAndGet();
		new Thread(() -> {
			try {
				task.run();
			} finally {
				pendingTasks.decrementAndGet();
				mainThread.add(() -> {});
			}
		}).start();
	}

	private void waitForTasks() throws InterruptedException {
		while (pendingTasks.get() > 0) mainThread.take().run();
	}

	private void print(String receiver, String message) {
		out.println("[" + receiver + "] " + message.replaceAll("\u00A7[0-9a-fk-orA-FK-OR]", ""));
	}

	/** The player of that name, who joins on first use with the UUID that an offline-mode server gives that name. */
	private Player player(String name) {
		return players.computeIfAbsent(name, n -> new Player() {
			private final UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + n).getBytes(StandardCharsets.UTF_8));

			public void sendMessage(String message) {
				print(n, message);
			}

			public boolean hasPermission(String permission) {
				// Ops get every permission here, even one whose plugin.yml default is false, and
				// non-ops lack one whose default is not op; Bukkit decides both of these cases the
				// other way round.
				return ops.contains(n) || "true".equals(String.valueOf(permissions.getOrDefault(permission, Map.of()).get("default")));
			}

			public String getName() {
				return n;
			}

			public UUID getUniqueId() {
				return uuid;
			}
		});
	}
}
