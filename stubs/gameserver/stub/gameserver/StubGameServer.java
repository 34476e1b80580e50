/*
 * Stand-in for the game server (not the real one): a small server on this machine that speaks the
 * app's own protocol (length-prefixed ServiceMessage requests, GameMessage replies) and keeps its
 * state in memory. It answers login (name and password, device/guest, token), registration and a
 * guest's bind to a named account (Registration), the description and compose of wares, join-match
 * cards (each of its card numbers gives a match card once), whether a
 * prize may be exchanged for gold and its exchange, the tourney
 * list and player counts, sign-up (the fee of its sign-up type taken from the player's gold or
 * wares; a guest plays free) and sign-out (the fee given back), the start of a four-player mahjong game (1002) or a
 * two-player one (1017) with one whole hand played against seats of simple rules (MahjongTable;
 * tourney 101's hands go on to a second win; the table fills 1.5 s after the sign-up, or 20 s where no one plays the tourney yet (its seats sign up one by one, the player hears each count), so a
 * sign-out before that cancels it; a match's ticket brings it to another connection), a fixed-time
 * tourney (its match points every five minutes with the players signed up to each; a sign-up waits
 * for its point, when the table fills), a registered player's push notices (a reminder before the
 * fixed-time tourney's start, at his login and sign-up), the island match (IslandMatch), what the promotion and revive
 * matches send after a table's game (MatchStages), the roar, ranking and statistics requests
 * tunnelled as JSON (HttpTunnel), a registered player's messages (a welcome), the system notices,
 * the reminds of replies to a player's posts and of his groups' news (pushed, or kept until he
 * logs in), and plain HTTP on the same port (HttpPages). A player who leaves a match ends its
 * table. Each change of a player's gold or wares is told to his app (Session.sendAccount). A
 * player changes his nickname, unless another account has it. It takes no payment: pay and charge
 * orders are granted (PayOrders) and left unpaid by the pay SDKs' stand-ins; prepaid card orders
 * are refused.
 *
 * Start it from a test with new StubGameServer(port).start(), or on its own with
 * java stub.gameserver.StubGameServer [port] (default 17002, the port of the app's
 * config/server_config.xml). It listens on localhost only.
 */
package stub.gameserver;

import cn.jj.service.net.message.ClientCommand;
import cn.jj.service.net.message.LoginReq;
import cn.jj.service.net.message.ServiceMessage;
import cn.jj.service.protocol.message.AccountChangeAck;
import cn.jj.service.protocol.message.CardOrderAck;
import cn.jj.service.protocol.message.CommonWebAck;
import cn.jj.service.protocol.message.ComposeAck;
import cn.jj.service.protocol.message.Empty;
import cn.jj.service.protocol.message.ExchangeGoldQueryAck;
import cn.jj.service.protocol.message.FeeWareRequirement;
import cn.jj.service.protocol.message.GameMessage;
import cn.jj.service.protocol.message.GameSimpleActionAck;
import cn.jj.service.protocol.message.LobbyAckMsg;
import cn.jj.service.protocol.message.LoginAck;
import cn.jj.service.protocol.message.MatchAckMsg;
import cn.jj.service.protocol.message.MatchPointAck;
import cn.jj.service.protocol.message.MatchPointInfo;
import cn.jj.service.protocol.message.MessageAck;
import cn.jj.service.protocol.message.PayOrderAck;
import cn.jj.service.protocol.message.PlayerAmountAck;
import cn.jj.service.protocol.message.PlayerAmountData;
import cn.jj.service.protocol.message.PushAck;
import cn.jj.service.protocol.message.PushNotice;
import cn.jj.service.protocol.message.RegisterAck;
import cn.jj.service.protocol.message.SignupDataAck;
import cn.jj.service.protocol.message.SignupEntryFee;
import cn.jj.service.protocol.message.SignupNeedData;
import cn.jj.service.protocol.message.StartClientAck;
import cn.jj.service.protocol.message.TicketInfo;
import cn.jj.service.protocol.message.TourneyAckMsg;
import cn.jj.service.protocol.message.TourneyData;
import cn.jj.service.protocol.message.TourneyListAck;
import cn.jj.service.protocol.message.TourneyMatchPoints;
import cn.jj.service.protocol.message.TourneySignoutAck;
import cn.jj.service.protocol.message.TourneySignupAck;
import cn.jj.service.protocol.message.UserWare;
import cn.jj.service.protocol.message.WareInfoAck;

import com.google.protobuf.ByteString;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class StubGameServer {
	public static final int DEFAULT_PORT = 17002;
	public static final int GAME_MAHJONG = 1002;
	private static final int MAX_FRAME = 1024 * 1024;
	/** How long after a sign-up the table fills and the game starts. */
	static final long START_DELAY_MS = 1500;
	/** A fixed-time tourney's start type (the others start when their table is full: 2). */
	static final int START_FIXED = 1;
	/** The span (seconds) between a fixed-time tourney's match points, and how long before a point the player is reminded. */
	static final int POINT_SPAN = 300;
	public static final int REMIND_BEFORE = 120;
	/** How long the table takes to fill in a tourney that no one plays yet. */
	static final long EMPTY_START_DELAY_MS = 20000;
	/** The first four bytes of an HTTP request, read as a frame length. */
	private static final int HTTP_GET = ('G' << 24) | ('E' << 16) | ('T' << 8) | ' ';
	private static final int HTTP_POST = ('P' << 24) | ('O' << 16) | ('S' << 8) | 'T';

	/** Error codes, as cn.jj.service.protocol.ErrorCodeUtil words them. */
	static final int NO_SUCH_TOURNEY = 201;
	static final int ALREADY_SIGNED_UP = 202;
	static final int NOT_SIGNED_UP = 203;
	/** A sign-up whose fee the player can't pay (too little gold or wares, or no such sign-up type). */
	static final int CANNOT_PAY_FEE = 204;
	static final int WRONG_PASSWORD = 301;
	static final int NO_SUCH_USER = 302;
	/** An order refused, as CommonUtil.chargePrompt words it ("the order could not be had"). */
	static final int ORDER_REFUSED = 11004;
	/** A player with less gold may draw the rest to this as relief. */
	static final int RELIEF_LINE = 1000;

	/** A ware each registered player owns five of (assets/warecompose: three of them make a match card). */
	static final int WARE_FRAGMENT = 1001;
	static final int WARE_MATCH_CARD = 1002;
	/** The join-match card numbers this server has given out (on paper); each gives a match card once. */
	static final String[] JOIN_MATCH_CARDS = { "MJ20261217", "MJ20261218", "MJ20261219" };
	/**
	 * The prizes (rewardsList of the app's config/4_global_config.xml, its assets/wares) by the gold a prize is
	 * worth when exchanged for gold; 0: a prize given only as itself.
	 */
	static final Map<Integer, Integer> PRIZE_GOLD = new HashMap<Integer, Integer>();
	static {
		PRIZE_GOLD.put(1741, 0);
		PRIZE_GOLD.put(505, 5000);
		PRIZE_GOLD.put(2788, 3000);
	}

	static final class User {
		final int id;
		final String name;
		String password;
		String nickname;
		final boolean guest;
		int gold = 5000;
		/** Coin (also what the island's bottles cost), cert and score (grow 1). */
		int coin = 1000;
		int cert = 10;
		int score;
		/** The mobile number bound to the account (null: none). */
		String mobile;
		/** Whether he drew his money (DrawMoney) since his account was made. */
		boolean drawn;
		/** Ware id to count. */
		final Map<Integer, Integer> wares = new HashMap<Integer, Integer>();

		User(int id, String name, String password, String nickname, boolean guest) {
			this.id = id;
			this.name = name;
			this.password = password;
			this.nickname = nickname;
			this.guest = guest;
		}
	}

	static final class Tourney {
		final int id;
		final int productId;
		final int gameId;
		final int startType;
		final boolean island;
		/** Its name, as its product's match config (assets/matchs) gives it. */
		final String name;
		/** What follows a table's game: 0 the end, else a MatchStages kind. */
		int stages;
		/** Its tables end a hand at the second win. */
		boolean twoWins;
		final Set<Integer> signedUp = new HashSet<Integer>();
		/** A fixed-time tourney's players by the match point (start time, seconds) each signed up to. */
		final Map<Integer, Integer> points = new HashMap<Integer, Integer>();
		/** Seats of simple rules signed up, waiting for a table with a player. */
		int seats;
		/** Its sign-up fees, each a sign-up type (its place): gold, and a ware of which one is taken (0: none); none: free. */
		final List<int[]> fees = new ArrayList<int[]>();
		/** The fee each player signed up with paid, by user id, until his table starts; a sign-out gives it back. */
		final Map<Integer, int[]> paid = new HashMap<Integer, int[]>();
		int playing;

		Tourney(int id, int productId, int gameId, int startType, boolean island, String name) {
			this.id = id;
			this.name = name;
			this.productId = productId;
			this.gameId = gameId;
			this.startType = startType;
			this.island = island;
		}
	}

	private final int port;
	private ServerSocket server;
	private final Map<String, User> users = new HashMap<String, User>();
	private final Map<String, User> guests = new HashMap<String, User>();
	private final Map<String, User> tokens = new HashMap<String, User>();
	private final List<Tourney> tourneys = new ArrayList<Tourney>();
	private final Map<Integer, MahjongTable> tables = new HashMap<Integer, MahjongTable>();
	/** The tourney of each table's match. */
	private final Map<Integer, Tourney> matchTourneys = new HashMap<Integer, Tourney>();
	private final Map<Integer, IslandMatch> islands = new HashMap<Integer, IslandMatch>();
	private final Map<Integer, MatchStages> stages = new ConcurrentHashMap<Integer, MatchStages>();
	/** The join-match card numbers not yet used. */
	private final Set<String> joinMatchCards = new HashSet<String>(Arrays.asList(JOIN_MATCH_CARDS));
	/** The hands played at the tables, for the ranking and the statistics. */
	final RankAnswers ranking = new RankAnswers();
	private final HttpTunnel http = new HttpTunnel(this);
	private final HttpPages pages = new HttpPages();
	private final Registration registration = new Registration();
	private final PayOrders payOrders = new PayOrders();
	private final List<Session> sessions = new ArrayList<Session>();
	private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "stub-timer");
			t.setDaemon(true);
			return t;
		}
	});
	/** The system notices: id, time (s), title, content. */
	private final List<String[]> notices = new ArrayList<String[]>();
	/** Reminds of players not connected when they came, by user id, until their app asks. */
	private final Map<Integer, List<MessageAck>> reminds = new HashMap<Integer, List<MessageAck>>();
	/** When this server started (seconds): the time of its messages. */
	private final int startTime = (int) (System.currentTimeMillis() / 1000);
	private int nextUserId = 10001;
	private int nextMatchId = 5001;
	private int[] deal;
	/** The first match point (seconds) of the fixed-time tourney: at least ten minutes after the start. */
	private int firstPoint = (startTime + 600) / POINT_SPAN * POINT_SPAN + POINT_SPAN;

	public StubGameServer(int port) {
		this.port = port;
		addUser("jjplayer", "123456", "玩家一");
		addUser("mahjong", "888888", "雀友");
		// a real-object prize he won, and a phone card worth gold
		users.get("mahjong").wares.put(1741, 1);
		users.get("mahjong").wares.put(505, 1);
		users.get("mahjong").mobile = "13900000001";
		notice("系统公告", "欢迎来到麻将大厅，每日比赛照常开放。");
		// Sit-and-go tourneys (start type 2; the app takes 1 for a fixed-time match, which needs
		// match points) of the four-player game and one of the two-player game, with players already in.
		addTourney(101, 1001, GAME_MAHJONG, 2, 12, "四人麻将快速赛").twoWins = true;
		addTourney(102, 1002, GAME_MAHJONG, 2, 5, "四人麻将积分赛");
		addTourney(103, 1003, GAME_MAHJONG, 2, 0, "四人麻将新手赛");
		addTourney(104, 1004, MahjongTable.GAME_TWO_PLAYER, 2, 2, "二人麻将快速赛");
		tourneys.add(new Tourney(105, 1005, GAME_MAHJONG, 2, true, IslandMatch.NAME)); // the island, open to all
		addTourney(106, 1006, GAME_MAHJONG, 2, 4, "四人麻将晋级赛").stages = MatchStages.PROMOTION;
		addTourney(107, 1007, GAME_MAHJONG, 2, 4, "四人麻将复活赛").stages = MatchStages.REVIVE;
		// a fixed-time tourney: its match points every POINT_SPAN, the first some minutes ahead
		addTourney(108, 1008, GAME_MAHJONG, START_FIXED, 0, "四人麻将大奖赛");
		// The fees of the tourneys not for beginners (a guest plays free: the app's match configs free
		// every tourney for guests); the quick match also takes a match card instead.
		fee(101, 1000, 0);
		fee(101, 0, WARE_MATCH_CARD);
		fee(102, 500, 0);
		fee(104, 1000, 0);
		fee(105, 500, 0);
		fee(106, 2000, 0);
		fee(107, 1000, 0);
		users.get("mahjong").gold = 800; // he has spent most of his gold
	}

	/** Posts a system notice (the app asks for the notices newer than its last, type 5). */
	public void notice(String title, String content) {
		synchronized (notices) {
			notices.add(new String[] { String.valueOf(notices.size() + 1),
					String.valueOf(Math.max(startTime, System.currentTimeMillis() / 1000)), title, content });
		}
	}

	/**
	 * A remind for a player, as the message answer of its type (2 a reply to his post, 3 his
	 * group's news): sent at once where he is connected, else kept until his app asks.
	 */
	void remind(int userId, int type, String body) {
		MessageAck ack = MessageAck.newBuilder().setType(type).setXml(body).build();
		boolean sent = false;
		synchronized (sessions) {
			for (Session s : sessions) {
				if (s.user != null && s.user.id == userId && !s.socket.isClosed()) {
					s.send(lobby(0, LobbyAckMsg.newBuilder().setMessageAck(ack)));
					sent = true;
				}
			}
		}
		synchronized (reminds) {
			if (!sent) {
				if (!reminds.containsKey(userId)) {
					reminds.put(userId, new ArrayList<MessageAck>());
				}
				reminds.get(userId).add(ack);
			}
		}
	}

	private void addUser(String name, String password, String nickname) {
		User user = new User(nextUserId++, name, password, nickname, false);
		user.wares.put(WARE_FRAGMENT, 5);
		users.put(name, user);
	}

	private Tourney addTourney(int id, int productId, int gameId, int startType, int players, String name) {
		Tourney t = new Tourney(id, productId, gameId, startType, false, name);
		t.playing = players;
		tourneys.add(t);
		return t;
	}

	private void fee(int tourneyId, int gold, int ware) {
		tourney(tourneyId).fees.add(new int[] { gold, ware });
	}

	/** The fee as the sign-up data words it. */
	private static String feeNote(int[] fee) {
		return fee[1] == WARE_MATCH_CARD ? "参赛卡1张" : fee[0] + "金币";
	}

	/**
	 * Takes the fee from the player (times -1) or gives it back (times 1), and tells his app; false,
	 * and nothing taken, where he has too little gold or too few of the ware.
	 */
	private static boolean pay(Session s, int[] fee, int times) {
		User u = s.user;
		int wares = u.wares.containsKey(fee[1]) ? u.wares.get(fee[1]) : 0;
		if (u.gold + times * fee[0] < 0 || (fee[1] != 0 && wares + times < 0)) {
			return false;
		}
		u.gold += times * fee[0];
		if (fee[1] != 0) {
			u.wares.put(fee[1], wares + times);
		}
		s.sendAccount(fee[1] != 0 ? new int[] { fee[1] } : new int[0]);
		return true;
	}

	/** Listens on localhost at the port (0: any free one, see getPort) and serves each connection. */
	public StubGameServer start() throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread acceptor = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!server.isClosed()) {
					try {
						final Session session = new Session(server.accept());
						synchronized (sessions) {
							sessions.add(session);
						}
						Thread reader = new Thread(new Runnable() {
							@Override
							public void run() {
								session.serve();
							}
						}, "stub-session");
						reader.setDaemon(true);
						reader.start();
					} catch (IOException e) {
						// closed
					}
				}
			}
		}, "stub-server");
		acceptor.setDaemon(true);
		acceptor.start();
		return this;
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/** Offers a newer version of the app (its version code, note, whether it must be had, file) to the update check. */
	public StubGameServer offerUpdate(int version, String comment, boolean compulsory, byte[] apk) {
		pages.offerUpdate(version, comment, compulsory, apk);
		return this;
	}

	/** The verify code of the last picture or text message sent, as a player reads it. */
	public String lastVerifyCode() {
		return registration.lastCode();
	}

	/** The number of the last pay or charge order granted; null: none. */
	public String lastOrder() {
		return payOrders.last();
	}

	/** Stops listening and closes the open connections. */
	public void stop() {
		try {
			server.close();
		} catch (IOException e) {
			// closed already
		}
		synchronized (sessions) {
			for (Session s : sessions) {
				s.close();
			}
			sessions.clear();
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		System.out.println("stand-in game server on localhost:" + new StubGameServer(port).start().getPort());
		Thread.currentThread().join();
	}

	/** One connection: reads requests, answers them. */
	final class Session {
		private final Socket socket;
		private final DataOutputStream out;
		User user;
		/** The match the player plays now (0: none). */
		int matchId;
		/** The verify code last shown or texted on this connection, its time, the number texted. */
		String verifyCode;
		int verifyTime;
		String smsMobile;

		Session(Socket socket) throws IOException {
			this.socket = socket;
			this.out = new DataOutputStream(socket.getOutputStream());
		}

		void serve() {
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				// An HTTP client speaks first; the app waits to be greeted: a new connection browses
				// anonymously until it logs in, and the login screens wait for this.
				for (int i = 0; i < 20 && in.available() == 0; i++) {
					Thread.sleep(10);
				}
				boolean greeted = in.available() == 0 && greet();
				while (true) {
					int length = in.readInt();
					if (length == HTTP_GET || length == HTTP_POST) {
						// an HTTP request (the global config fetch, an image download)
						pages.answer(in, out);
						return;
					}
					greeted = greeted || greet();
					if (length < 0 || length > MAX_FRAME) {
						return;
					}
					byte[] body = new byte[length];
					in.readFully(body);
					handle(this, ServiceMessage.parseFrom(body));
				}
			} catch (IOException | InterruptedException e) {
				// the app left
			} finally {
				close();
			}
		}

		private boolean greet() {
			send(lobby(0, LobbyAckMsg.newBuilder().setAnonymousAck(Empty.getDefaultInstance())));
			return true;
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
				// closed
			}
		}

		RankAnswers ranking() {
			return ranking;
		}

		/**
		 * Tells the player's app his account now (gold, coin, cert, score) and the count now of the
		 * wares named: to be sent after each change of his gold or wares.
		 */
		void sendAccount(int... wareIds) {
			AccountChangeAck.Builder ack = AccountChangeAck.newBuilder().setGold(user.gold).setCoin(user.coin)
					.setCert(user.cert).setScore(user.score);
			for (int id : wareIds) {
				Integer count = user.wares.get(id);
				ack.addWare(UserWare.newBuilder().setWareId(id).setType(1).setCount(count == null ? 0 : count));
			}
			send(lobby(0, LobbyAckMsg.newBuilder().setAccountChangeAck(ack)));
		}

		synchronized void send(GameMessage msg) {
			try {
				byte[] body = msg.toByteArray();
				out.writeInt(body.length);
				out.write(body);
				out.flush();
			} catch (IOException e) {
				// the app left
			}
			if (msg.getMatchAck().hasOverGameAck() && stages.containsKey(msg.getMatchAck().getMatchId())) {
				stages.get(msg.getMatchAck().getMatchId()).afterGame();
			}
		}
	}

	private void handle(Session s, ServiceMessage msg) {
		if (msg.hasLogin()) {
			login(s, msg.getLogin());
		} else if (msg.hasCommand()) {
			command(s, msg.getCommand());
		} else if (msg.hasJson()) {
			GameMessage answer = http.answer(msg.getJson(), s.user == null ? 0 : s.user.id);
			if (answer != null) {
				s.send(answer);
			}
		} else if (msg.hasMahjong()) {
			MahjongTable table;
			synchronized (this) {
				table = tables.get(msg.getMahjong().getMatchId());
			}
			if (table != null) {
				table.onRequest(msg.getMahjong());
			}
		}
	}

	private static GameMessage lobby(int errorCode, LobbyAckMsg.Builder ack) {
		return GameMessage.newBuilder().setErrorCode(errorCode).setLobbyAck(ack).build();
	}

	private synchronized void login(Session s, LoginReq req) {
		User user = null;
		int error = 0;
		switch (req.getMode()) {
		case 2: // device: a guest per device
			user = guests.get(req.getDeviceId());
			if (user == null) {
				int id = nextUserId++;
				user = new User(id, "guest" + id, "", "游客" + id, true);
				guests.put(req.getDeviceId(), user);
			}
			break;
		case 3: // token from an earlier login
			user = tokens.get(req.getAccessToken());
			error = user == null ? WRONG_PASSWORD : 0;
			break;
		case 1:
		case 4:
			user = users.get(req.getName());
			error = user == null ? NO_SUCH_USER : user.password.equals(req.getPassword()) ? 0 : WRONG_PASSWORD;
			break;
		default:
			error = NO_SUCH_USER;
		}
		LoginAck.Builder ack = LoginAck.newBuilder().setMode(req.getMode())
				.setServerTime(System.currentTimeMillis() / 1000);
		if (error != 0) {
			ack.setMsg(error == WRONG_PASSWORD ? "密码错误" : "用户不存在");
			s.send(lobby(error, LobbyAckMsg.newBuilder().setLoginAck(ack)));
			return;
		}
		s.user = user;
		String token = "token-" + user.id + "-" + tokens.size();
		tokens.put(token, user);
		ack.setUserId(user.id).setLoginName(user.name).setNickname(user.nickname).setFigureId(user.id % 8)
				.setGold(user.gold).setCoin(user.coin).setCert(user.cert).setScore(user.score).setAnonymous(user.guest)
				.setAccessToken(token).setRefreshToken(token + "-r").setMsg("");
		for (Map.Entry<Integer, Integer> ware : user.wares.entrySet()) {
			ack.addWare(UserWare.newBuilder().setWareId(ware.getKey()).setType(1).setCount(ware.getValue()));
		}
		s.send(lobby(0, LobbyAckMsg.newBuilder().setLoginAck(ack)));
		if (!user.guest) {
			remindFixedTourneys(s);
		}
		// A player back while his table plays, or his match goes on after it (his connection
		// broke): the match starts again for him, and his next ask for it replays the table
		// (MahjongTable.rejoin), then the match's stage.
		for (Map.Entry<Integer, MahjongTable> table : tables.entrySet()) {
			MatchStages stage = stages.get(table.getKey());
			if (table.getValue().isPlayer(user.id, stage != null) && matchTourneys.containsKey(table.getKey())) {
				table.getValue().rejoin(s);
				if (stage != null) {
					stage.rejoin(s);
				}
				s.matchId = table.getKey();
				startClient(s, matchTourneys.get(table.getKey()), table.getKey());
			}
		}
	}

	/** Breaks every connection (a network break): the tables go on and keep their players' places. */
	public void breakConnections() {
		synchronized (sessions) {
			for (Session s : sessions) {
				s.close();
			}
		}
	}

	/**
	 * The tiles that the next tables' walls start with, by kind (colour << 4 | value - 1): the
	 * player's thirteen, each other seat's thirteen, the player's fourteenth, then the draws.
	 */
	public synchronized StubGameServer deal(int... kinds) {
		deal = kinds;
		return this;
	}

	private Tourney tourney(int id) {
		for (Tourney t : tourneys) {
			if (t.id == id) {
				return t;
			}
		}
		return null;
	}

	private static GameMessage tourneyAck(TourneyAckMsg.Builder ack) {
		return GameMessage.newBuilder().setTourneyAck(ack).build();
	}

	private PlayerAmountData amount(Tourney t) {
		return PlayerAmountData.newBuilder().setTourneyId(t.id).setSignUpAmount(t.signedUp.size() + t.seats)
				.setPlayingAmount(t.playing).setRunAmount(t.playing)
				.build();
	}

	private synchronized void command(Session s, ClientCommand cmd) {
		String name = cmd.getName();
		if ("TourneyList".equals(name)) {
			int gameId = (int) cmd.getArg(0);
			TourneyListAck.Builder list = TourneyListAck.newBuilder();
			PlayerAmountAck.Builder amounts = PlayerAmountAck.newBuilder();
			for (Tourney t : tourneys) {
				if (gameId == 0 || gameId == t.gameId) {
					list.addTourney(TourneyData.newBuilder().setTourneyId(t.id).setProductId(t.productId)
							.setMatchStartTime(0).setMatchStartType(t.startType).setTourneyState(1));
					amounts.addPlayerAmount(amount(t));
				}
			}
			s.send(tourneyAck(TourneyAckMsg.newBuilder().setTourneyListAck(list)));
			s.send(tourneyAck(TourneyAckMsg.newBuilder().setMatchPointAck(matchPoints(gameId, null))));
			s.send(tourneyAck(TourneyAckMsg.newBuilder().setPlayerAmountExAck(amounts)));
		} else if ("MatchPoint".equals(name)) {
			// args: the game, the tourneys
			int[] ids = new int[cmd.getArgCount() - 1];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = (int) cmd.getArg(i + 1);
			}
			s.send(tourneyAck(TourneyAckMsg.newBuilder().setMatchPointAck(matchPoints(0, ids))));
		} else if ("SignupInfo".equals(name)) {
			SignupDataAck.Builder data = SignupDataAck.newBuilder();
			for (Tourney t : tourneys) {
				SignupNeedData.Builder need = SignupNeedData.newBuilder().setTourneyId(t.id).setNote("免费报名");
				for (int type = 0; type < t.fees.size(); type++) {
					int[] fee = t.fees.get(type);
					SignupEntryFee.Builder entry = SignupEntryFee.newBuilder().setType(type).setNote(feeNote(fee)).setGoldCost(fee[0]);
					if (fee[1] != 0) {
						entry.addWare(FeeWareRequirement.newBuilder().setWareId(fee[1]).setCount(1));
					}
					need.addFee(entry).setNote((type == 0 ? "报名费：" : need.getNote() + "或") + feeNote(fee));
				}
				data.addSignupData(need);
			}
			s.send(tourneyAck(TourneyAckMsg.newBuilder().setSignupDataListAck(data)));
		} else if ("MatchPlayerAmount".equals(name)) {
			Tourney t = tourney((int) cmd.getArg(0));
			if (t != null) {
				s.send(tourneyAck(TourneyAckMsg.newBuilder()
						.setPlayerAmountExAck(PlayerAmountAck.newBuilder().addPlayerAmount(amount(t)))));
			}
		} else if ("Signup".equals(name)) {
			signup(s, (int) cmd.getArg(0), cmd.getArgCount() > 1 ? (int) cmd.getArg(1) : 0,
					cmd.getArgCount() > 3 ? (int) cmd.getArg(3) : 0); // args: tourney, time, user, type
		} else if ("Unsignup".equals(name)) {
			int id = (int) cmd.getArg(0);
			Tourney t = tourney(id);
			int error = t == null ? NO_SUCH_TOURNEY
					: (s.user != null && t.signedUp.remove(s.user.id)) ? 0 : NOT_SIGNED_UP;
			if (error == 0) {
				t.seats = 0; // the seats that signed up to fill his table leave with him
				t.points.remove(s.user.id);
				if (t.paid.containsKey(s.user.id)) {
					pay(s, t.paid.remove(s.user.id), 1);
				}
			}
			s.send(lobby(error, LobbyAckMsg.newBuilder().setTourneyUnsignupAck(TourneySignoutAck.newBuilder()
					.setTourneyId(id))));
		} else if ("Match".equals(name) || "StartMatch".equals(name) || "ReenterMatch".equals(name)) {
			MahjongTable table = tables.get((int) cmd.getArg(0));
			// The match's ticket brings it to another connection (another app the player's own
			// app handed it to): the table goes on there.
			if (table != null && s.matchId != cmd.getArg(0) && cmd.getDataCount() > 0 && ticket(cmd.getArg(0)).equals(cmd.getData(0))) {
				table.rejoin(s);
				s.matchId = (int) cmd.getArg(0);
			}
			if (table != null) {
				table.onMatchRequest();
				if (stages.containsKey((int) cmd.getArg(0))) {
					afterGame(s, (int) cmd.getArg(0), table.place(MahjongTable.PLAYER));
				}
			} else if (islands.containsKey((int) cmd.getArg(0))) {
				islands.get((int) cmd.getArg(0)).onMatchRequest();
			}
		} else if (("ContinueIsland".equals(name) || "LeaveIsland".equals(name) || "AddHematinic".equals(name))
				&& islands.containsKey((int) cmd.getArg(1))) {
			island(s, name, cmd); // args: user, match (, cost, life)
		} else if ("Revive".equals(name) && stages.containsKey((int) cmd.getArg(1))) {
			// args: user, match, free
			if (stages.get((int) cmd.getArg(1)).revived()) {
				seatAgain(s, (int) cmd.getArg(1));
			}
		} else if ("Chat".equals(name) && s.matchId != 0) {
			// relayed to the table's other human players (args: tourney, from, to, type, emotion or
			// phrase; a phrase is 10001000-10001007, the id not sent goes as -1); the sender's own
			// app shows it already, the other seats play by rules alone
			int content = (int) cmd.getArg(4);
			boolean phrase = content >= 10001000 && content <= 10001007;
			GameMessage chat = GameMessage.newBuilder().setMatchAck(MatchAckMsg.newBuilder().setMatchId(s.matchId)
					.setGameSimpleActionAck(GameSimpleActionAck.newBuilder().setActionType((int) cmd.getArg(3))
							.setFromId((int) cmd.getArg(1)).setToId((int) cmd.getArg(2))
							.setEmotionId(phrase ? -1 : content).setMessageId(phrase ? content : -1))).build();
			synchronized (sessions) {
				for (Session other : sessions) {
					if (other != s && other.user != null && other.matchId == s.matchId && !other.socket.isClosed()) {
						other.send(chat);
					}
				}
			}
		} else if ("ExitMatch".equals(name)) {
			exitMatch(s, (int) cmd.getArg(0));
		} else if ("StartGameRefuse".equals(name)) {
			tables.remove((int) cmd.getArg(1));
		} else if ("PayOrder".equals(name) || "ChargeOrder".equals(name)) {
			// an order for the pay path of its sub-type (PayOrders), which its SDK's stand-in leaves unpaid
			PayOrderAck order = payOrders.order(cmd);
			s.send(lobby(order.hasOrderId() ? 0 : ORDER_REFUSED, LobbyAckMsg.newBuilder().setPayOrderAck(order)));
		} else if ("Message".equals(name) && cmd.getArg(3) == 1 && s.user != null && !s.user.guest
				&& cmd.getArg(1) < startTime) {
			// The user's messages newer than the app's last (arg 1): a registered player has a welcome.
			s.send(lobby(0, LobbyAckMsg.newBuilder().setMessageAck(MessageAck.newBuilder().setType(1).setXml(
					"<msgs><notes><lut>" + startTime + "</lut><note><id>" + s.user.id + "</id><title>欢迎</title>"
					+ "<content>" + s.user.nickname + "，欢迎来到麻将大厅！</content><ctime>" + startTime
					+ "</ctime><type>1</type></note></notes></msgs>"))));
		} else if ("Message".equals(name) && cmd.getArg(3) == 5) {
			// the notices newer than the app's last (arg 1), for the game it asks of (arg 2)
			StringBuilder xml = new StringBuilder();
			synchronized (notices) {
				for (String[] n : notices) {
					if (Long.parseLong(n[1]) > cmd.getArg(1)) {
						xml.append("<note><id>" + n[0] + "</id><ctime>" + n[1] + "</ctime><title>" + n[2] + "</title><content>"
								+ n[3] + "</content><game_id>" + cmd.getArg(2) + "</game_id></note>");
					}
				}
			}
			if (xml.length() > 0) {
				s.send(lobby(0, LobbyAckMsg.newBuilder().setMessageAck(MessageAck.newBuilder().setType(5)
						.setXml("<msgs><notes>" + xml + "</notes></msgs>"))));
			}
		} else if ("Message".equals(name) && s.user != null) {
			// the reminds of this type kept while the player was away
			synchronized (reminds) {
				List<MessageAck> kept = reminds.containsKey(s.user.id) ? reminds.get(s.user.id) : new ArrayList<MessageAck>();
				for (MessageAck ack : new ArrayList<MessageAck>(kept)) {
					if (ack.getType() == cmd.getArg(3)) {
						s.send(lobby(0, LobbyAckMsg.newBuilder().setMessageAck(ack)));
						kept.remove(ack);
					}
				}
			}
		} else if ("PurchaseCardOrder".equals(name)) {
			s.send(lobby(ORDER_REFUSED, LobbyAckMsg.newBuilder().setPurchaseCardOrderAck(CardOrderAck.newBuilder()
					.setNote("本服务器不受理充值"))));
		} else if ("GetVerifyCode".equals(name)) {
			try {
				s.send(lobby(0, registration.verifyCode(s)));
			} catch (IOException e) {
				s.send(lobby(Registration.BAD_CODE, LobbyAckMsg.newBuilder()));
			}
		} else if ("VerifyLoginName".equals(name)) {
			s.send(lobby(0, Registration.check(false, cmd.getText(0), users.containsKey(cmd.getText(0)))));
		} else if ("VerifyNickName".equals(name)) {
			boolean taken = false;
			for (User u : users.values()) {
				taken |= u.nickname.equals(cmd.getText(0));
			}
			s.send(lobby(0, Registration.check(true, cmd.getText(0), taken)));
		} else if ("ModifyNickName".equals(name)) {
			modifyNickName(s, cmd.getText(0));
		} else if ("WareInfo".equals(name)) {
			int id = (int) cmd.getArg(0);
			s.send(lobby(0, LobbyAckMsg.newBuilder().setWareInfoAck(WareInfoAck.newBuilder().setWareId(id).setWare(ware(id)))));
		} else if ("CanExchangeGold".equals(name) || "ExchangeGold".equals(name)) {
			// a prize the player holds that is worth gold
			int id = (int) cmd.getArg(0);
			Integer gold = PRIZE_GOLD.get(id);
			boolean can = s.user != null && s.user.wares.containsKey(id) && gold != null && gold > 0;
			if ("ExchangeGold".equals(name)) {
				exchangeGold(s, id, can ? gold : 0);
			} else {
				s.send(lobby(0, LobbyAckMsg.newBuilder().setCanExchangeGoldAck(
						ExchangeGoldQueryAck.newBuilder().setCanExchange(can).setGold(can ? gold : 0))));
			}
		} else if ("ECACompose".equals(name)) {
			compose(s, (int) cmd.getArg(1), (int) cmd.getArg(2));
		} else if ("CommonWebReq".equals(name) && cmd.getArg(0) == 7) {
			joinMatchCard(s, cmd.getText(1));
		} else if (("Register".equals(name) || "NoRegBindDefault".equals(name)) && cmd.getTextCount() >= 4) {
			// the register screen's form: login name, nickname, password, verify code, its time
			register(s, cmd, "NoRegBindDefault".equals(name), false);
		} else if ("URSRegSMSCode".equals(name)) {
			s.send(lobby(registration.smsCode(s, cmd.getText(0), users), LobbyAckMsg.newBuilder()
					.setRegSmsCodeAck(Empty.getDefaultInstance())));
		} else if ("MobileRegister".equals(name) || "NoRegBindMobile".equals(name)) {
			// mobile number, nickname, password, the text message's code
			register(s, cmd, "NoRegBindMobile".equals(name), true);
		} else if ("CommonWebReq".equals(name) && cmd.getArg(0) <= 6) {
			// a mobile's bind (0-3) and the password's recovery by it (4-6)
			s.send(lobby(0, registration.webRequest(s, cmd, users)));
		} else if ("Inquiry".equals(name) || "DrawMoney".equals(name)) {
			drawMoney(s, "DrawMoney".equals(name));
		}
		// the other requests (configs, notes, island...) get no answer here
	}

	/**
	 * What the player may draw, once: relief up to RELIEF_LINE gold and his certificates' worth in gold
	 * (nothing online here). A draw adds it to his gold; a draw of nothing is refused.
	 */
	private void drawMoney(Session s, boolean draw) {
		User u = s.user;
		int relief = u == null || u.drawn ? 0 : Math.max(0, RELIEF_LINE - u.gold);
		int achieve = u == null || u.drawn ? 0 : u.cert;
		boolean ok = u != null && (!draw || relief + achieve > 0);
		if (ok && draw) {
			u.gold += relief + achieve;
			u.drawn = true;
		}
		String json = "{\"REV\":" + ok + ",\"MSG\":\"" + (ok ? "" : "没有可领取的金币") + "\",\"DATA\":{\"gold\":" + relief
				+ ",\"achieve\":" + achieve + ",\"online\":0,\"all\":" + (relief + achieve) + "}}";
		LobbyAckMsg.Builder ack = LobbyAckMsg.newBuilder();
		s.send(lobby(0, draw ? ack.setDrawMoneyAck(json) : ack.setInquiryAck(json)));
		if (ok && draw) {
			s.sendAccount();
		}
	}

	/** One of the player's prizes exchanged for the gold it is worth (0: it may not be: refused, error 1). */
	private void exchangeGold(Session s, int wareId, int gold) {
		if (gold > 0) {
			int count = s.user.wares.remove(wareId) - 1;
			if (count > 0) {
				s.user.wares.put(wareId, count);
			}
			s.user.gold += gold;
		}
		s.send(lobby(gold > 0 ? 0 : 1, LobbyAckMsg.newBuilder().setExchangeGoldAck(
				gold > 0 ? "奖品已兑换为" + gold + "金币。" : "该奖品不能兑换金币。")));
		if (gold > 0) {
			s.sendAccount(wareId);
		}
	}

	/** The player's new nickname; refused when it is his login name (1) or another account's (3), or no one is logged in (4). */
	private void modifyNickName(Session s, String nickname) {
		boolean taken = false;
		for (User u : users.values()) {
			taken |= u.nickname.equals(nickname);
		}
		int error = s.user == null ? 4 : s.user.name.equals(nickname) ? 1 : taken ? 3 : 0;
		if (error == 0) {
			s.user.nickname = nickname;
		}
		s.send(lobby(error, LobbyAckMsg.newBuilder().setModifyNickNameAck(RegisterAck.newBuilder().setNickname(nickname))));
	}

	/**
	 * The player leaves the match (arg: its id): its table ends, the tourney counts its players
	 * less, and the player hears the tourney's new count.
	 */
	private void exitMatch(Session s, int matchId) {
		Tourney t = matchTourneys.remove(matchId);
		if (t == null) {
			return;
		}
		tables.remove(matchId);
		stages.remove(matchId);
		t.playing -= t.gameId == MahjongTable.GAME_TWO_PLAYER ? 2 : 4;
		s.matchId = 0;
		s.send(tourneyAck(TourneyAckMsg.newBuilder()
				.setPlayerAmountExAck(PlayerAmountAck.newBuilder().addPlayerAmount(amount(t)))));
	}

	/** A ware this server knows, described as the app's ware dictionary files hold it; "" for others. */
	private static String ware(int id) {
		String[] ware = id == WARE_FRAGMENT ? new String[] { "麻将碎片", "三个碎片可合成一张参赛卡。", "1" }
				: id == WARE_MATCH_CARD ? new String[] { "参赛卡", "报名参加比赛时使用。", "0" } : null;
		return ware == null ? "" : "<ware><id>" + id + "</id><name>" + ware[0] + "</name><explain>" + ware[1]
				+ "</explain><intro>" + ware[1] + "</intro><compose>" + ware[2] + "</compose><reward>0</reward><uptime>1</uptime></ware>";
	}

	/**
	 * Compose 1 (the app's assets/warecompose/warecompose_1.xml) makes a match card of three
	 * fragments, the given times; too few fragments or another compose: error 11 (too few wares).
	 */
	private void compose(Session s, int composeId, int times) {
		Integer have = s.user == null ? null : s.user.wares.get(WARE_FRAGMENT);
		int error = composeId == 1 && times > 0 && have != null && have >= 3 * times ? 0 : 11;
		ComposeAck.Builder ack = ComposeAck.newBuilder().setResultId(composeId);
		if (error == 0) {
			s.user.wares.put(WARE_FRAGMENT, have - 3 * times);
			Integer cards = s.user.wares.get(WARE_MATCH_CARD);
			s.user.wares.put(WARE_MATCH_CARD, (cards == null ? 0 : cards) + times);
			for (int id : new int[] { WARE_FRAGMENT, WARE_MATCH_CARD }) {
				ack.addWare(UserWare.newBuilder().setWareId(id).setType(1).setCount(s.user.wares.get(id)));
			}
		}
		s.send(lobby(error, LobbyAckMsg.newBuilder().setEcaComposeAck(ack)));
		if (error == 0) {
			s.sendAccount(WARE_FRAGMENT, WARE_MATCH_CARD);
		}
	}

	/**
	 * A join-match card claimed (web request 7; texts: the user id, the card number): a number given
	 * out and not yet used puts a match card in the player's wares; a used or unknown one is refused.
	 */
	private void joinMatchCard(Session s, String card) {
		boolean used = !joinMatchCards.contains(card) && Arrays.asList(JOIN_MATCH_CARDS).contains(card);
		boolean ok = s.user != null && joinMatchCards.remove(card);
		if (ok) {
			Integer cards = s.user.wares.get(WARE_MATCH_CARD);
			s.user.wares.put(WARE_MATCH_CARD, (cards == null ? 0 : cards) + 1);
		}
		String msg = URLEncoder.encode(ok ? "一张参赛卡已放入您的物品箱。" : used ? "该卡号已被领取" : "卡号不存在",
				Charset.forName("GBK"));
		s.send(lobby(0, LobbyAckMsg.newBuilder().setCommonWebAck(CommonWebAck.newBuilder().setType(7)
				.setJson("{\"REV\":" + ok + ",\"MSG\":\"" + msg + "\",\"DATA\":{}}"))));
		if (ok) {
			s.sendAccount(WARE_MATCH_CARD);
		}
	}

	/** A new account, or (bind) the guest's account made a named one. */
	private void register(Session s, ClientCommand cmd, boolean bind, boolean mobile) {
		int error = bind && (s.user == null || !s.user.guest) ? NO_SUCH_USER : Registration.result(s, cmd, mobile, users);
		if (error == 0) {
			User user = new User(bind ? s.user.id : nextUserId++, cmd.getText(0), cmd.getText(2), cmd.getText(1), false);
			if (bind) {
				user.gold = s.user.gold;
				user.coin = s.user.coin;
				user.cert = s.user.cert;
				user.score = s.user.score;
				user.wares.putAll(s.user.wares);
				guests.values().remove(s.user);
				s.user = user;
			}
			user.mobile = mobile ? user.name : null;
			users.put(user.name, user);
		}
		s.send(lobby(error, Registration.ack(cmd.getText(1))));
	}

	private void island(Session s, String name, ClientCommand cmd) {
		final int matchId = (int) cmd.getArg(1);
		IslandMatch island = islands.get(matchId);
		if ("AddHematinic".equals(name)) {
			island.onHematinic((int) cmd.getArg(2), (int) cmd.getArg(3));
		} else if ("LeaveIsland".equals(name)) {
			island.onLeave();
			islands.remove(matchId);
		} else if (island.onContinue()) {
			seatAgain(s, matchId);
		}
	}

	/** Three seats of simple rules fill a new table for the match's player a moment later. */
	private void seatAgain(final Session session, final int matchId) {
		timer.schedule(new Runnable() {
			@Override
			public void run() {
				synchronized (StubGameServer.this) {
					if (islands.containsKey(matchId) || stages.containsKey(matchId)) {
						String name = islands.containsKey(matchId) ? IslandMatch.NAME : matchTourneys.get(matchId).name;
						MahjongTable table = new MahjongTable(matchId, GAME_MAHJONG, name, session, session.user.id, session.user.nickname, deal);
						tables.put(matchId, table);
						table.onMatchRequest();
					}
				}
			}
		}, START_DELAY_MS, TimeUnit.MILLISECONDS);
	}

	/** The app asks for its match after a table's game: the match goes on by its kind (MatchStages). */
	private void afterGame(final Session session, final int matchId, final int rank) {
		final MatchStages match = stages.get(matchId);
		if (match.onMatchRequest(rank)) {
			timer.schedule(new Runnable() {
				@Override
				public void run() {
					match.otherTablesEnded(session.user.nickname, rank);
				}
			}, MatchStages.OTHER_TABLES_MS, TimeUnit.MILLISECONDS);
		}
	}

	/** A sign-up of the type given (its fee taken; a guest plays free); in a fixed-time tourney, to the match point asked (its start time) or the next. */
	private void signup(Session s, int tourneyId, int time, int type) {
		Tourney t = tourney(tourneyId);
		// a type the tourney has not is a fee no one can pay
		int[] fee = t == null || s.user == null || s.user.guest || t.fees.isEmpty() ? null
				: type >= 0 && type < t.fees.size() ? t.fees.get(type) : new int[] { Integer.MAX_VALUE, 0 };
		int error = t == null ? NO_SUCH_TOURNEY : s.user == null ? NO_SUCH_USER
				: t.signedUp.contains(s.user.id) ? ALREADY_SIGNED_UP : fee != null && !pay(s, fee, -1) ? CANNOT_PAY_FEE : 0;
		// a fixed-time tourney's player signs up to the point asked, or to its next one
		int[] points = t == null ? new int[0] : pointTimes(t);
		int point = t == null || t.startType != START_FIXED ? 0 : Arrays.binarySearch(points, time) >= 0 ? time : points[0];
		s.send(lobby(error, LobbyAckMsg.newBuilder().setTourneySignupExAck(TourneySignupAck.newBuilder()
				.setTourneyId(tourneyId).setMatchPoint(point))));
		if (error != 0) {
			return;
		}
		t.signedUp.add(s.user.id);
		if (fee != null) {
			t.paid.put(s.user.id, fee);
		}
		s.send(tourneyAck(TourneyAckMsg.newBuilder()
				.setPlayerAmountExAck(PlayerAmountAck.newBuilder().addPlayerAmount(amount(t)))));
		final Session session = s;
		final Tourney tourney = t;
		final User user = s.user;
		if (point != 0) {
			// he is reminded before the point's start; at it, seats of simple rules fill his table
			final Integer at = point;
			t.points.put(s.user.id, at);
			remindFixedTourneys(s);
			timer.schedule(new Runnable() {
				@Override
				public void run() {
					synchronized (StubGameServer.this) {
						if (at.equals(tourney.points.get(user.id))) {
							tourney.points.remove(user.id);
							start(session, tourney, user);
						}
					}
				}
			}, point * 1000L - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
			return;
		}
		// Three seats of simple rules fill the table a moment later, unless the player signs out;
		// where no one plays yet they sign up one by one, and the player hears each new count.
		boolean busy = t.playing > 0 || t.island;
		for (int i = 1; i <= (busy ? 1 : 3); i++) {
			timer.schedule(new Runnable() {
				@Override
				public void run() {
					seatSignsUp(session, tourney, user, busy);
				}
			}, busy ? START_DELAY_MS : i * EMPTY_START_DELAY_MS / 3, TimeUnit.MILLISECONDS);
		}
	}

	/** The fixed-time tourney's match points start at this time (seconds), one each POINT_SPAN. */
	public synchronized StubGameServer fixedPointsFrom(int time) {
		firstPoint = time;
		return this;
	}

	/** A fixed-time tourney's next two match points (start times, seconds). */
	private int[] pointTimes(Tourney t) {
		int now = (int) (System.currentTimeMillis() / 1000);
		int first = now < firstPoint ? firstPoint : firstPoint + ((now - firstPoint) / POINT_SPAN + 1) * POINT_SPAN;
		return t.startType == START_FIXED ? new int[] { first, first + POINT_SPAN } : new int[0];
	}

	/** The match points of the fixed-time tourneys of the ids (null: of the game, 0 all), each with the players signed up to it. */
	private MatchPointAck.Builder matchPoints(int gameId, int[] ids) {
		MatchPointAck.Builder ack = MatchPointAck.newBuilder();
		for (Tourney t : tourneys) {
			boolean asked = ids == null && (gameId == 0 || gameId == t.gameId);
			for (int i = 0; ids != null && i < ids.length; i++) {
				asked |= ids[i] == t.id;
			}
			int[] times = pointTimes(t);
			if (times.length == 0 || !asked) {
				continue;
			}
			TourneyMatchPoints.Builder list = TourneyMatchPoints.newBuilder().setTourneyId(t.id).setMatchPointId(t.id);
			for (int time : times) {
				int players = 0;
				for (int point : t.points.values()) {
					players += point == time ? 1 : 0;
				}
				list.addMatchPoint(MatchPointInfo.newBuilder().setMatchPoint(time).setMatchPointTime(time)
						.setLastMatchTime(time).setState(1).setStatus(1).setSignupPlayers(players));
			}
			ack.addMatchPoint(list);
		}
		return ack;
	}

	/**
	 * The push notices of a registered player: a reminder before the fixed-time tourney's start,
	 * of the point he signed up to, or of its next point, to sign up.
	 */
	private void remindFixedTourneys(Session s) {
		PushAck.Builder ack = PushAck.newBuilder();
		for (Tourney t : tourneys) {
			int[] times = pointTimes(t);
			if (times.length == 0) {
				continue;
			}
			Integer point = t.points.get(s.user.id);
			int time = point != null ? point : times[0];
			String clock = new SimpleDateFormat("HH:mm").format(new Date(time * 1000L));
			ack.addNotice(PushNotice.newBuilder().setTime(time - REMIND_BEFORE).setTitle("比赛提醒").setContent(point != null
					? "您报名的" + t.name + "将于" + clock + "开赛，请准时参赛。" : t.name + "将于" + clock + "开赛，欢迎报名。"));
		}
		s.send(lobby(0, LobbyAckMsg.newBuilder().setPushAck(ack)));
	}

	/** A seat of simple rules signs up where the player waits; the third (or any in a busy tourney) fills his table. */
	private synchronized void seatSignsUp(Session s, Tourney t, User user, boolean busy) {
		if (!t.signedUp.contains(user.id)) {
			return; // signed out meanwhile
		}
		if (!busy && ++t.seats < 3) {
			s.send(tourneyAck(TourneyAckMsg.newBuilder()
					.setPlayerAmountExAck(PlayerAmountAck.newBuilder().addPlayerAmount(amount(t)))));
		} else {
			t.seats = 0;
			start(s, t, user);
		}
	}

	private synchronized void start(Session s, Tourney t, User user) {
		if (!t.signedUp.remove(user.id)) {
			return; // signed out meanwhile
		}
		t.paid.remove(user.id); // the fee is spent
		int matchId = nextMatchId++;
		t.playing += t.gameId == MahjongTable.GAME_TWO_PLAYER ? 2 : 4;
		s.matchId = matchId;
		if (t.island) {
			final IslandMatch island = new IslandMatch(matchId, s, user.nickname);
			islands.put(matchId, island);
			timer.scheduleAtFixedRate(new Runnable() {
				@Override
				public void run() {
					island.onAwardTime();
				}
			}, IslandMatch.AWARD_SPAN, IslandMatch.AWARD_SPAN, TimeUnit.SECONDS);
		} else {
			MahjongTable table = new MahjongTable(matchId, t.gameId, t.name, s, user.id, user.nickname, deal);
			table.twoWins = t.twoWins;
			tables.put(matchId, table);
			matchTourneys.put(matchId, t);
			if (t.stages != 0) {
				stages.put(matchId, new MatchStages(matchId, t.stages, s, t.name));
			}
		}
		startClient(s, t, matchId);
	}

	private void startClient(Session s, Tourney t, int matchId) {
		s.send(lobby(0, LobbyAckMsg.newBuilder().setStartClientExAck(StartClientAck.newBuilder()
				.setGameId(t.gameId).setTourneyId(t.id).setMatchId(matchId).setProductId(t.productId)
				.setTicketInfo(TicketInfo.newBuilder().setTicket(ticket(matchId))))));
	}

	private static ByteString ticket(long matchId) {
		return ByteString.copyFromUtf8("ticket-" + matchId);
	}
}
