/*
 * The constructor binds the socket with address reuse, and start() runs the receive loop on a
 * daemon thread. A datagram that arrives while no listener is set is still read from the socket
 * and then dropped, so the listener should be set before start().
 */
package com.belnomex.bevatingting.utils.udp;

import com.belnomex.bevatingting.constants.NetConstants;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;

/**
 * Listens on a local UDP port; start() runs a thread that passes each datagram to the listener.
 */
public class UdpReceiver {
	private DatagramSocket mSocket;
	private OnReceiveListener mListener;

	public interface OnReceiveListener {
		void onReceive(byte[] buff, int off, int len, String remoteIp, int remotePort);

		void onReceiveError(Exception e);
	}

	public UdpReceiver(int port) throws SocketException {
		// The socket is created unbound because address reuse has to be set before bind.
		mSocket = new DatagramSocket(null);
		mSocket.setReuseAddress(true);
		mSocket.bind(new InetSocketAddress(port));
	}

	public void setOnReceiveListener(OnReceiveListener listener) {
		mListener = listener;
	}

	public void start() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// One buffer is reused for every packet, so onReceive must copy the bytes it needs
				// before returning; the next datagram overwrites them.
				byte[] buff = new byte[NetConstants.UDP_RECEIVE_BUFFER_SIZE];
				// The loop runs until the socket is closed.
				while (!mSocket.isClosed()) {
					DatagramPacket packet = new DatagramPacket(buff, buff.length);
					try {
						mSocket.receive(packet);
						if (mListener != null) {
							mListener.onReceive(packet.getData(), packet.getOffset(), packet.getLength(),
									packet.getAddress().getHostAddress(), packet.getPort());
						}
					} catch (IOException e) {
						// A receive error is reported and the loop goes on with the next datagram.
						if (mListener != null) {
							mListener.onReceiveError(e);
						}
					}
				}
			}
		}, "UdpReceiver");
		thread.setDaemon(true);
		thread.start();
	}
}
