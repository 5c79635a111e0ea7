/*
 * One broadcast-enabled UDP socket serves both a send queue and a receive loop. The constructor
 * binds the socket and starts both daemon threads. send() adds to UdpMessageQueue under its
 * monitor and wakes the sender thread. That thread asks every callback through onSendBefore, then
 * sends and reports success or failure to each callback. Received datagrams are decoded to strings
 * and passed to every callback.
 */
package com.belnomex.bevatingting.utils.udp;

import com.belnomex.bevatingting.constants.NetConstants;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A UDP socket on a local port. send() queues a message for the sender thread; the receive thread
 * hands every datagram that arrives to the callbacks' onReceive. Callbacks run on these threads.
 */
public class UdpSpeaker {
	private DatagramSocket mSocket;
	private final UdpMessageQueue mQueue = new UdpMessageQueue();
	/**
	 * Copy-on-write lets the send and receive threads iterate while callbacks are added or removed
	 * from other threads.
	 */
	private final List<UdpSpeakerCallback> mCallbacks = new CopyOnWriteArrayList<UdpSpeakerCallback>();

	public UdpSpeaker(int localPort) {
		try {
			// The socket is created unbound so address reuse and broadcast are set before bind.
			mSocket = new DatagramSocket(null);
			mSocket.setReuseAddress(true);
			mSocket.setBroadcast(true);
			mSocket.bind(new InetSocketAddress(localPort));
		} catch (SocketException e) {
			e.printStackTrace();
		}
		startThread(mSendRunnable, "UdpSpeaker-send");
		startThread(mReceiveRunnable, "UdpSpeaker-receive");
	}

	private void startThread(Runnable runnable, String name) {
		Thread thread = new Thread(runnable, name);
		thread.setDaemon(true);
		thread.start();
	}

	public void addCallback(UdpSpeakerCallback callback) {
		// The contains check keeps a callback from being registered twice and so hearing each
		// event twice.
		if (!mCallbacks.contains(callback)) {
			mCallbacks.add(callback);
		}
	}

	public void removeCallback(UdpSpeakerCallback callback) {
		mCallbacks.remove(callback);
	}

	public void send(String msg, String ip, int port) {
		// Adding and notifying under the queue's monitor pairs with the wait in the send thread,
		// so a message added between its empty check and its wait is not missed.
		synchronized (mQueue) {
			mQueue.addMessage(new UdpMessage(msg, ip, port));
			mQueue.notify();
		}
	}

	private Runnable mSendRunnable = new Runnable() {
		@Override
		public void run() {
			while (true) {
				UdpMessage message;
				synchronized (mQueue) {
					// The check repeats after every wake-up; the lock is released before sending,
					// so callers of send() never wait on the network.
					while ((message = mQueue.getMessage()) == null) {
						try {
							mQueue.wait();
						} catch (InterruptedException e) {
							return;
						}
					}
				}
				// any callback returning true holds the message back
				boolean blocked = false;
				// Every callback is asked even after one returns true, and a held message is
				// dropped, not queued again.
				for (UdpSpeakerCallback callback : mCallbacks) {
					if (callback.onSendBefore(message.getMsg(), message.getIp(), message.getPort())) {
						blocked = true;
					}
				}
				if (blocked) {
					continue;
				}
				try {
					// getBytes uses the platform default charset, the same default the receive
					// side decodes with.
					byte[] data = message.getMsg().getBytes();
					mSocket.send(new DatagramPacket(data, data.length,
							InetAddress.getByName(message.getIp()), message.getPort()));
					for (UdpSpeakerCallback callback : mCallbacks) {
						callback.onSendSuccess(message.getMsg(), message.getIp(), message.getPort());
					}
				} catch (Exception e) {
					for (UdpSpeakerCallback callback : mCallbacks) {
						callback.onSendFailed(message.getMsg(), message.getIp(), message.getPort(), e);
					}
				}
			}
		}
	};

	private Runnable mReceiveRunnable = new Runnable() {
		@Override
		public void run() {
			if (mSocket == null) {
				return;
			}
			byte[] buff = new byte[NetConstants.UDP_RECEIVE_BUFFER_SIZE];
			while (!mSocket.isClosed()) {
				DatagramPacket packet = new DatagramPacket(buff, buff.length);
				try {
					mSocket.receive(packet);
					// Only the received length is decoded, since the buffer is reused for every
					// packet.
					String msg = new String(packet.getData(), packet.getOffset(), packet.getLength());
					String ip = packet.getAddress().getHostAddress();
					for (UdpSpeakerCallback callback : mCallbacks) {
						callback.onReceive(msg, ip, packet.getPort());
					}
				} catch (IOException e) {
					for (UdpSpeakerCallback callback : mCallbacks) {
						callback.onReceiveError(e);
					}
				}
			}
		}
	};
}
