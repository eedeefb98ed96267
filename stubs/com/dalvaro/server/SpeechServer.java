// Plain stand-in for the real-time speech-to-text service that RtasrPlugin talks to (WebSocketManager.baseUrl points
// it here); no recogniser is rebuilt. A minimal WebSocket server (RFC 6455) on 127.0.0.1 speaking that service's
// frames: "started" after the handshake, then for each audio frame (16 kHz, 16-bit mono PCM) a "result" whose text is
// read from the audio itself ("有声"/"静音" by its loudness, with its length), and a last result with the total
// duration when the client sends {"end": true}.
package com.dalvaro.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

public class SpeechServer {
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    private final ServerSocket serverSocket;

    public SpeechServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
    }

    public SpeechServer start() {
        Thread accept = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    new Thread(() -> serve(socket)).start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    public String url() {
        return "ws://127.0.0.1:" + serverSocket.getLocalPort() + "/v1/ws";
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            String key = null;
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                if (line.toLowerCase().startsWith("sec-websocket-key:")) {
                    key = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            // A request without a Sec-WebSocket-Key header still gets a 101 answer here, where RFC
            // 6455 has a server refuse such a handshake with an HTTP error.
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + GUID).getBytes(StandardCharsets.UTF_8)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                    + accept + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            JsonObject started = new JsonObject();
            started.addProperty("action", "started");
            started.addProperty("code", "0");
            sendText(out, started.toString());
            DataInputStream frames = new DataInputStream(in);
            long total = 0;
            while (true) {
                int head = frames.readUnsignedByte();
                int opcode = head & 0x0F;
                int second = frames.readUnsignedByte();
                long length = second & 0x7F;
                if (length == 126) {
                    length = frames.readUnsignedShort();
                } else if (length == 127) {
                    length = frames.readLong();
                }
                byte[] mask = new byte[4];
                if ((second & 0x80) != 0) {
                    frames.readFully(mask);
                }
                byte[] payload = new byte[(int) length];
                frames.readFully(payload);
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
                // Only the close opcode is handled apart: ping, continuation, binary and text
                // frames all fall through and are scored as audio, while an RFC 6455 endpoint
                // answers a ping with a pong and joins fragmented messages before using them.
                if (opcode == 0x8) {
                    out.write(new byte[]{(byte) 0x88, 0});
                    return;
                }
                String text = new String(payload, StandardCharsets.UTF_8);
                if (text.replace(" ", "").equals("{\"end\":true}")) {
                    sendText(out, result("共" + total / 32 + "毫秒"));
                    out.write(new byte[]{(byte) 0x88, 0});
                    return;
                }
                total += payload.length;
                sendText(out, result((loudness(payload) > 500 ? "有声" : "静音") + payload.length / 32 + "毫秒"));
            }
        } catch (Exception ignored) {
        }
    }

    /** Root mean square of 16-bit little-endian samples. */
    static double loudness(byte[] pcm) {
        double sum = 0;
        int samples = pcm.length / 2;
        for (int i = 0; i < samples; i++) {
            short sample = (short) ((pcm[2 * i] & 0xFF) | (pcm[2 * i + 1] << 8));
            sum += sample * (double) sample;
        }
        return samples == 0 ? 0 : Math.sqrt(sum / samples);
    }

    private static String result(String words) {
        JsonObject w = new JsonObject();
        w.addProperty("w", words);
        JsonArray cw = new JsonArray();
        cw.add(w);
        JsonObject ws = new JsonObject();
        ws.add("cw", cw);
        JsonArray wsArr = new JsonArray();
        wsArr.add(ws);
        JsonObject rt = new JsonObject();
        rt.add("ws", wsArr);
        JsonArray rtArr = new JsonArray();
        rtArr.add(rt);
        JsonObject st = new JsonObject();
        st.add("rt", rtArr);
        JsonObject cn = new JsonObject();
        cn.add("st", st);
        JsonObject data = new JsonObject();
        data.add("cn", cn);
        JsonObject message = new JsonObject();
        message.addProperty("action", "result");
        message.addProperty("data", data.toString());
        return message.toString();
    }

    private static void sendText(OutputStream out, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0x81);
        if (bytes.length < 126) {
            frame.write(bytes.length);
        } else {
            frame.write(126);
            frame.write(bytes.length >> 8);
            frame.write(bytes.length & 0xFF);
        }
        frame.write(bytes);
        synchronized (out) {
            out.write(frame.toByteArray());
            out.flush();
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("UTF-8");
    }
}
