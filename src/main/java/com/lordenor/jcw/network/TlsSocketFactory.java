/*
 * Creates TLS sockets from the default TLS context and restricts each one to TLSv1.1 and TLSv1.2
 * before returning it. Every createSocket overload delegates and then passes its socket through
 * enableTls12, while cipher suite lists come straight from the delegate.
 */
package com.lordenor.jcw.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class TlsSocketFactory extends SSLSocketFactory {

	private SSLSocketFactory delegate;

	public TlsSocketFactory() throws KeyManagementException,
			NoSuchAlgorithmException {

		SSLContext sslContext = SSLContext.getInstance("TLS");

		// Null arguments make the context use the default key managers, trust managers and random
		// source.
		sslContext.init(null, null, null);

		delegate = sslContext.getSocketFactory();

	}

	@Override
	public String[] getDefaultCipherSuites() {

		return delegate.getDefaultCipherSuites();

	}

	@Override
	public String[] getSupportedCipherSuites() {

		return delegate.getSupportedCipherSuites();

	}

	@Override
	public Socket createSocket(Socket s, String host, int port,
			boolean autoClose) throws IOException {

		// Layers TLS over an already connected socket, which is the path used for connections
		// through a proxy.
		return enableTls12(delegate.createSocket(s, host, port, autoClose));

	}

	@Override
	public Socket createSocket(String host, int port) throws IOException {

		return enableTls12(delegate.createSocket(host, port));

	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localHost,

			int localPort)

			throws IOException {

		return enableTls12(delegate.createSocket(host, port, localHost,
				localPort));

	}

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {

		return enableTls12(delegate.createSocket(host, port));

	}

	@Override
	public Socket createSocket(InetAddress address, int port,

			InetAddress localAddress, int localPort) throws IOException {

		return enableTls12(delegate.createSocket(address, port, localAddress,
				localPort));

	}

	/**
	 * Sockets that are not SSLSocket are returned unchanged; only the enabled protocol list is
	 * altered.
	 */
	private static Socket enableTls12(Socket socket) {

		if (null != socket && socket instanceof SSLSocket) {

			((SSLSocket) socket).setEnabledProtocols(new String[] {

			"TLSv1.1", "TLSv1.2" });

		}

		return socket;

	}

}
