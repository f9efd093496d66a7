/*
 * Each test opens a settings screen from Configurações, directly or under Sistema, changes a few
 * widgets, saves through a menu item or dialog button, and reads the keys back from "mysettings"
 * through definicoes. Some saves post their dialog, so the main looper is idled before
 * TesteApp.confirma. The PDF test also answers the system document picker, with bytes registered
 * on the shadow content resolver as the picked file.
 */
package pt.bridalin.pos.Main.Configuracoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.File;

import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Menu;
import pt.bridalin.pos.Main.TesteMenu;
import pt.bridalin.pos.Main.Vendas.TesteVendas;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;

/** The document settings, each saved under the "mysettings" key its reader reads. */
@RunWith(RobolectricTestRunner.class)
public class DefinicoesDocumentosTest {

    private static SharedPreferences definicoes(Activity activity) {
        // MODE_PRIVATE equals 0, the mode the other tests pass for the same file, so all of them
        // read one set of preferences.
        return activity.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
    }

    /**
     * Sistema is the level holding Definições Docs, Predifinir Tipo Doc and Definições PDF.
     */
    private static Menu sistema() {
        Menu menu = TesteConfiguracoes.configuracoes();
        TesteMenu.toca(menu, "Sistema");
        return menu;
    }

    /** Sistema > Definições Docs: copies, VAT-included flag, final-consumer single copy. */
    @Test
    public void guardaCopiasEIvaPorDocumento() {
        Menu menu = sistema();
        TesteMenu.toca(menu, "Definições Docs");
        DefinicoesDocumentos docs = TesteApp.segue(menu, DefinicoesDocumentos.class);
        ((EditText) docs.findViewById(R.id.txt_fatura)).setText("3");
        ((CheckBox) docs.findViewById(R.id.cb_iva_fs)).setChecked(false);
        ((Switch) docs.findViewById(R.id.sw_consumidor_final)).setChecked(true);
        shadowOf(docs).clickMenuItem(R.id.action_save);
        // The save posts its confirmation to the main looper; idling first lets TesteApp.confirma
        // find the dialog, and the screen finishes once confirmed.
        ShadowLooper.idleMainLooper();
        TesteApp.confirma();

        assertEquals(3, definicoes(docs).getInt(DadosApp.NRVIA_FATURA, 0));
        assertFalse(definicoes(docs).getBoolean(DadosApp.IVA_FS, true));
        assertTrue(definicoes(docs).getBoolean(DadosApp.CONSUMIDOR_FINAL_1_VIA, false));
        // The application's own value changes too, so code reading MyApplication gets 3 without a
        // restart.
        assertEquals(3, ((MyApplication) docs.getApplication()).getNrvias_fatura());
        assertTrue(docs.isFinishing());
    }

    /** Sistema > Definições Docs with a copy count left empty: saving stores nothing and the screen stays open. */
    @Test
    public void copiasVaziasNaoSaoGuardadas() {
        Menu menu = sistema();
        TesteMenu.toca(menu, "Definições Docs");
        DefinicoesDocumentos docs = TesteApp.segue(menu, DefinicoesDocumentos.class);
        ((EditText) docs.findViewById(R.id.txt_fatura)).setText("3");
        ((EditText) docs.findViewById(R.id.txt_guia_transporte)).setText("");
        shadowOf(docs).clickMenuItem(R.id.action_save);
        ShadowLooper.idleMainLooper();
        TesteApp.confirma();

        // assertNotEquals, because the stored value may be any default; only the 3 must be absent.
        assertNotEquals(3, definicoes(docs).getInt(DadosApp.NRVIA_FATURA, 0));
        assertFalse(docs.isFinishing());
    }

    /** Sistema > Predifinir Tipo Doc: the document type Vendas opens with. */
    @Test
    public void predefineOTipoDeDocumento() {
        Menu menu = sistema();
        TesteMenu.toca(menu, "Predifinir Tipo Doc");
        AlertDialog dialogo = (AlertDialog) TesteApp.ultimoDialogo();
        TesteConfiguracoes.escolhe(dialogo.findViewById(R.id.spinner), 2);
        TesteApp.clica(dialogo.getButton(DialogInterface.BUTTON_POSITIVE));
        // Spinner position 2 is stored as 2 under TIPO_DOCUMENTO.
        assertEquals(2, definicoes(menu).getInt(DadosApp.TIPO_DOCUMENTO, 0));
    }

    /** Sistema > Definições PDF: the signing certificate (chosen in the system's picker, copied), its password, protection, A4. */
    @Test
    public void guardaAsDefinicoesDosPdf() {
        Menu menu = sistema();
        TesteMenu.toca(menu, "Definições PDF");
        DefinicoesPDF pdf = TesteApp.segue(menu, DefinicoesPDF.class);
        ((EditText) pdf.findViewById(R.id.txt_password_cert)).setText("1234");
        ((CheckBox) pdf.findViewById(R.id.cb_password_pdf)).setChecked(true);
        // Report type at position 1 is what sets DadosApp.REPORT_A4, checked at the end.
        TesteConfiguracoes.escolhe(pdf.findViewById(R.id.sp_tipo_report), 1);
        TesteApp.clica(pdf.findViewById(R.id.btn_assinatura));
        // The button starts the system document picker, not an app screen; getNextStartedActivity
        // takes that intent so its result can be fed back.
        Intent escolha = shadowOf(pdf).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, escolha.getAction()); // Login sets GESTOR off
        Uri certificado = Uri.parse("content://documentos/assina.pfx");
        // Three bytes stand behind the picked URI; a copy of length 3 then proves the file was
        // read through the content resolver and copied.
        shadowOf(pdf.getContentResolver()).registerInputStream(certificado, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        // Returning RESULT_OK with the URI as data is enough: no save item is clicked, yet the
        // keys below are read right after.
        shadowOf(pdf).receiveResult(escolha, Activity.RESULT_OK, new Intent().setData(certificado));

        SharedPreferences definicoes = definicoes(pdf);
        // An empty default would give a File of length 0 and fail the check, so the path must
        // point at the app's copy.
        File copia = new File(definicoes.getString("CAMINHO_CERTIFICADO_PDF", ""));
        assertEquals(3, copia.length());
        assertEquals("1234", definicoes.getString("PASSWORD_CERTIFICADO_PDF", ""));
        assertTrue(definicoes.getBoolean("PROTEGER_PDF", false));
        assertEquals(1, definicoes.getInt(DadosApp.TIPO_REPORT, 0));
        // REPORT_A4 is a static field on DadosApp and changes together with the stored report
        // type.
        assertTrue(DadosApp.REPORT_A4);
    }

    /** Configuração de Report: the header lines the printouts use, then the ticket text (ConfigReportSenhasActivity). */
    @Test
    public void guardaOCabecalhoEAsSenhas() {
        Menu menu = TesteConfiguracoes.configuracoes();
        MyApplication app = (MyApplication) menu.getApplication();
        // The company's NIF, 509999999, is expected later at the end of LINHA_7.
        TesteVendas.empresa(app.getDb(), "Padaria Central Lda", 509999999);
        TesteConfiguracoes.criaCaixa(app, "Caixa 1");
        TesteMenu.toca(menu, "Configuração de Report");
        ConfigReport report = TesteApp.segue(menu, ConfigReport.class);
        ((Switch) report.findViewById(R.id.sw_ativo)).setChecked(true);
        TesteConfiguracoes.escolhe(report.findViewById(R.id.sp_contrib), 4);
        ((EditText) report.findViewById(R.id.txt_1)).setText("Padaria do Bairro");
        // btn_guardar writes at once, with no confirmation and no looper idling before the reads.
        shadowOf(report).clickMenuItem(R.id.btn_guardar);
        SharedPreferences definicoes = definicoes(report);
        assertTrue(definicoes.getBoolean("UTILIZAR_CUSTOM_REPORT", false));
        assertEquals("Padaria do Bairro", definicoes.getString(DadosApp.LINHA_1, ""));
        // Position 4 of sp_contrib is stored as 4; the 3 passed is only the default for a missing
        // key.
        assertEquals(4, definicoes.getInt(DadosApp.LINHA_CONTRIBUINTE, 3));
        assertTrue(definicoes.getString("LINHA_7", "").endsWith("509999999"));

        // The ticket screen is opened from the report screen's menu and writes to the same
        // preferences definicoes returned.
        shadowOf(report).clickMenuItem(R.id.btn_senhas);
        ConfigReportSenhasActivity senhas = TesteApp.segue(report, ConfigReportSenhasActivity.class);
        ((EditText) senhas.findViewById(R.id.txt_texto1)).setText("Obrigado pela visita");
        ((CheckBox) senhas.findViewById(R.id.cb_carregar_imagem)).setChecked(false);
        shadowOf(senhas).clickMenuItem(R.id.action_save);
        assertEquals("Obrigado pela visita", definicoes.getString(DadosApp.TEXTO_SENHAS, ""));
        // true as the default makes the check fail if the key was never written.
        assertFalse(definicoes.getBoolean(DadosApp.IMAGEM_SENHAS, true));
    }
}
