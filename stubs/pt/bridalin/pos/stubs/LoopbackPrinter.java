package pt.bridalin.pos.stubs;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Stand-in for the network receipt printer (raw printing on TCP port 9100). It listens on this
 * machine's loopback and appends every byte it receives to a file, so a printout can be read
 * back. A print zone with the Ethernet interface and the address 127.0.0.1 prints to it.
 * Connections are taken one after the other, as a printer does.
 * Run: java pt.bridalin.pos.stubs.LoopbackPrinter [port [file]] (9100, target/impressora.bin).
 */
public class LoopbackPrinter implements Closeable {

    public static final int PORTA = 9100;

    private final ServerSocket server;
    private final File ficheiro;

    public LoopbackPrinter(int porta, File ficheiro) throws IOException {
        this.ficheiro = ficheiro;
        server = new ServerSocket(porta, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::recebe, "LoopbackPrinter");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPorta() {
        return server.getLocalPort();
    }

    private void recebe() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept();
                 InputStream in = socket.getInputStream();
                 OutputStream out = new FileOutputStream(ficheiro, true)) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    out.flush();
                }
            } catch (IOException e) {
                // accept fails once the server is closed; a dropped connection ends its job
            }
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    public static void main(String[] args) throws Exception {
        int porta = args.length > 0 ? Integer.parseInt(args[0]) : PORTA;
        File ficheiro = new File(args.length > 1 ? args[1] : "target/impressora.bin");
        LoopbackPrinter impressora = new LoopbackPrinter(porta, ficheiro);
        System.out.println("LoopbackPrinter: 127.0.0.1:" + impressora.getPorta() + " -> " + ficheiro);
        Thread.currentThread().join();
    }
}
