/*
 * Holds SSLSocketFactory helpers. Its one nested factory delegates socket creation to another
 * factory and then limits each new SSL socket's enabled protocols to the supported ones whose
 * names do not start with SSL.
 */
package com.zenrivio.android.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

final class SslSocketFactories {

	/**
	 * Wraps an SSLSocketFactory and enables every supported TLS protocol on the
	 * sockets it creates.
	 */
	static final class EnabledProtocolsSocketFactory extends SSLSocketFactory {
		/**
		 * The delegate that actually builds sockets; cipher suite lists pass through from it
		 * unchanged.
		 */
		private final SSLSocketFactory factory;

		/**
		 * Plain sockets are left alone. For supported protocols {SSLv3, TLSv1, TLSv1.2} the socket
		 * ends up with {TLSv1, TLSv1.2}. If filtering leaves nothing, the socket keeps its current
		 * protocols instead of being given an empty list.
		 */
		private static void enableProtocols(Socket socket) {
			if (socket instanceof SSLSocket) {
				SSLSocket ssl = (SSLSocket) socket;
				List<String> protocols = new ArrayList<String>();
				// Starting from the supported list rather than the enabled list can switch on
				// versions that the platform leaves off by default.
				for (String protocol : ssl.getSupportedProtocols()) {
					if (!protocol.startsWith("SSL")) {
						protocols.add(protocol);
					}
				}
				if (!protocols.isEmpty()) {
					ssl.setEnabledProtocols(
							protocols.toArray(new String[protocols.size()]));
				}
			}
		}

		public EnabledProtocolsSocketFactory(SSLSocketFactory factory) {
			this.factory = factory;
		}

		@Override
		public final String[] getDefaultCipherSuites() {
			return factory.getDefaultCipherSuites();
		}

		@Override
		public final String[] getSupportedCipherSuites() {
			return factory.getSupportedCipherSuites();
		}

		@Override
		public final Socket createSocket(Socket s, String host, int port,
										boolean autoClose) throws IOException {
			// Layers SSL over the existing socket s; protocols are set here, before the handshake
			// that the first read or write starts.
			Socket socket = factory.createSocket(s, host, port, autoClose);
			enableProtocols(socket);
			return socket;
		}
		
		@Override
		public final Socket createSocket(String host, int port)
												throws IOException {
			// Each createSocket overload follows the same create-then-enable order, so no socket
			// leaves this factory with only the delegate's protocol set.
			Socket socket = factory.createSocket(host, port);
			enableProtocols(socket);
			return socket;
		}

		@Override
		public final Socket createSocket(String host, int port,
								InetAddress localHost, int localPort)
												throws IOException {
			Socket socket = factory.createSocket(host, port,
											localHost, localPort);
			enableProtocols(socket);
			return socket;
		}

		@Override
		public final Socket createSocket(InetAddress host, int port)
												throws IOException {
			Socket socket = factory.createSocket(host, port);
			enableProtocols(socket);
			return socket;
		}

		@Override
		public final Socket createSocket(InetAddress address, int port,
								InetAddress localAddress, int localPort)
												throws IOException {
			Socket socket = factory.createSocket(address, port,
											localAddress, localPort);
			enableProtocols(socket);
			return socket;
		}
	}
}
