package pt.bridalin.pos;

import android.content.Context;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

import pt.bridalin.pos.stubs.MaquinaCaixeiros;
import pt.bridalin.pos.stubs.ServidorAT;
import pt.bridalin.pos.stubs.ServidorAtualizacoes;
import pt.bridalin.pos.stubs.ServidorDrive;
import pt.bridalin.pos.stubs.ServidorSincronizacao;

/**
 * The stand-ins of the outside services (stubs/, README: Stand-ins) started on this machine, with
 * the settings of "mysettings" that point the app at them, for the start and the tests. The sync
 * server's credentials (USER/PASSWORD, which the app keeps encrypted) are set as a user sets them,
 * in Preferences; so are the AT user of the company and the mail account. Google Drive is reached
 * through a Drive client built on drive's address (see ServidorDrive).
 */
public class ServicosLocais implements Closeable {

    public static final String UTILIZADOR = "admin";
    public static final String PASSWORD = "admin";

    public final ServidorSincronizacao sincronizacao;
    public final ServidorAT at;
    public final ServidorAtualizacoes atualizacoes;
    public final ServidorDrive drive;
    public final GreenMail smtp;
    /** null when port 8080 is taken. */
    public final MaquinaCaixeiros caixeiros;

    public ServicosLocais(Context context, File pasta) throws Exception {
        sincronizacao = new ServidorSincronizacao(0, UTILIZADOR, PASSWORD);
        at = new ServidorAT(0);
        atualizacoes = new ServidorAtualizacoes(0, new File(pasta, "atualizacoes"));
        drive = new ServidorDrive(0, new File(pasta, "drive"));
        smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        MaquinaCaixeiros maquina;
        try {
            maquina = new MaquinaCaixeiros(MaquinaCaixeiros.PORTA);
        } catch (IOException e) {
            maquina = null;
        }
        caixeiros = maquina;
        String enderecoAT = "https://127.0.0.1:" + at.getPorta();
        context.getSharedPreferences("mysettings", Context.MODE_PRIVATE).edit()
                .putString("ENDERECO", "127.0.0.1").putString("PROTOCOLO", "HTTP").putInt("porta", sincronizacao.getPorta())
                .putString("URL_AT_SERIES", enderecoAT + "/SeriesWSService")
                .putString("URL_AT", enderecoAT + "/sgdtws/documentosTransporte").putString("URL_AT_TESTES", enderecoAT + "/sgdtws/documentosTransporte")
                .putString("URL_VERSAO", "http://127.0.0.1:" + atualizacoes.getPorta() + "/versao.json")
                .putString("HOST_ENVIO_SAFT", "127.0.0.1").putInt("PORTA_ENVIO_SAFT", smtp.getSmtp().getPort())
                .putString("SERVIDOR_CAIXEIROS", "127.0.0.1")
                .commit();
    }

    @Override
    public String toString() {
        return "sync http://127.0.0.1:" + sincronizacao.getPorta() + " (" + UTILIZADOR + "/" + PASSWORD + "), AT https://127.0.0.1:" + at.getPorta()
                + ", updates http://127.0.0.1:" + atualizacoes.getPorta() + ", Drive http://127.0.0.1:" + drive.getPorta()
                + ", SMTP 127.0.0.1:" + smtp.getSmtp().getPort() + ", Caixeiros " + (caixeiros == null ? "(8080 taken)" : "127.0.0.1:8080");
    }

    @Override
    public void close() {
        sincronizacao.close();
        at.close();
        atualizacoes.close();
        drive.close();
        smtp.stop();
        if (caixeiros != null) {
            caixeiros.close();
        }
    }
}
