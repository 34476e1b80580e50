package cn.jj.service.net;

import cn.jj.service.log.Logger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The connection to the game server. Each message travels as one frame: a 4-byte big-endian
 * length, then that many bytes (a serialized ServiceMessage out, a GameMessage in). Frames are
 * written in order on a writer thread, so no caller (the UI's included) waits on the network; a
 * reader thread hands every frame it receives to the registered listener, on that thread.
 */
public class NetManager {
	private static final String TAG = "NetManager";
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int MAX_FRAME = 16 * 1024 * 1024;

	/** Receives the frames from the server and the loss of the connection. */
	public interface MessageListener {
		void onMessage(byte[] body);

		void onDisconnected();
	}

	private static NetManager instance = null;

	private String host = null;
	private int port = 0;
	private Socket socket = null;
	private DataOutputStream out = null;
	private Thread reader = null;
	private MessageListener listener = null;
	private final ExecutorService writer = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, TAG + "-writer");
			t.setDaemon(true);
			return t;
		}
	});

	public static synchronized NetManager getInstance() {
		if (instance == null) {
			instance = new NetManager();
		}
		return instance;
	}

	public void setListener(MessageListener listener) {
		this.listener = listener;
	}

	public MessageListener getListener() {
		return listener;
	}

	/** Sets the server that connect() and send() use. */
	public synchronized void setServer(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public synchronized boolean isConnected() {
		return socket != null && socket.isConnected() && !socket.isClosed();
	}

	/** Connects to the server set with setServer; true when connected. */
	public synchronized boolean connect() {
		if (isConnected()) {
			return true;
		}
		if (host == null || port <= 0) {
			Logger.error(TAG, "connect, no server");
			return false;
		}
		try {
			Socket s = new Socket();
			s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
			s.setTcpNoDelay(true);
			socket = s;
			out = new DataOutputStream(s.getOutputStream());
			final DataInputStream in = new DataInputStream(s.getInputStream());
			reader = new Thread(new Runnable() {
				@Override
				public void run() {
					read(s, in);
				}
			}, TAG);
			reader.setDaemon(true);
			reader.start();
			Logger.info(TAG, "connect, connected to " + host + ":" + port);
			return true;
		} catch (IOException e) {
			Logger.error(TAG, "connect, " + host + ":" + port + " failed: " + e.getMessage());
			close();
			return false;
		}
	}

	/**
	 * Queues one frame for the writer thread, which connects first when needed; a frame that cannot
	 * be written ends the connection, as the listener hears.
	 */
	public boolean send(final byte[] body) {
		if (body == null) {
			return false;
		}
		writer.execute(new Runnable() {
			@Override
			public void run() {
				write(body);
			}
		});
		return true;
	}

	private void write(byte[] body) {
		synchronized (this) {
			if (connect()) {
				try {
					out.writeInt(body.length);
					out.write(body);
					out.flush();
					return;
				} catch (IOException e) {
					Logger.error(TAG, "send, failed: " + e.getMessage());
					close();
				}
			}
		}
		notifyDisconnected();
	}

	public void disconnect() {
		synchronized (this) {
			close();
		}
	}

	private void read(Socket s, DataInputStream in) {
		try {
			while (true) {
				int length = in.readInt();
				if (length < 0 || length > MAX_FRAME) {
					throw new IOException("bad frame length " + length);
				}
				byte[] body = new byte[length];
				in.readFully(body);
				MessageListener l = listener;
				if (l != null) {
					l.onMessage(body);
				}
			}
		} catch (IOException e) {
			Logger.info(TAG, "read, connection ended: " + e.getMessage());
		}
		boolean current;
		synchronized (this) {
			current = (s == socket);
			if (current) {
				close();
			}
		}
		if (current) {
			notifyDisconnected();
		}
	}

	private void notifyDisconnected() {
		MessageListener l = listener;
		if (l != null) {
			l.onDisconnected();
		}
	}

	private void close() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				// closed already
			}
		}
		socket = null;
		out = null;
		reader = null;
	}
}
