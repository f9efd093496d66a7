package pt.bridalin.pos.stubs;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;

/** The network printer's stand-in keeps every print job sent to it, in order. */
public class LoopbackPrinterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void keepsWhatEachConnectionSends() throws Exception {
        File file = new File(tmp.getRoot(), "impressora.bin");
        try (LoopbackPrinter printer = new LoopbackPrinter(0, file)) {
            for (String job : new String[]{"\u001b@Talao 1\n", "Talao 2\n"}) {
                try (Socket socket = new Socket("127.0.0.1", printer.getPorta());
                     OutputStream out = socket.getOutputStream()) {
                    out.write(job.getBytes("ISO-8859-1"));
                }
            }
            byte[] expected = "\u001b@Talao 1\nTalao 2\n".getBytes("ISO-8859-1");
            for (int i = 0; i < 100 && file.length() < expected.length; i++) {
                Thread.sleep(50);
            }
            assertArrayEquals(expected, Files.readAllBytes(file.toPath()));
        }
    }
}
