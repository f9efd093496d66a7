/*
 * Tests of the Sistema settings, each entered through sistema(), plus the database check. Dialogs
 * are found through TesteApp.ultimoDialogo and answered with confirma. Results are then read from
 * the app's database (ivadata, motivos_isencao, dvenda) or from mysettings. The VAT tests share
 * one path: a long press on group 0, a confirmation, then the new-rate dialog. The signature test
 * inserts unsigned documents first, then regenerates and verifies their hash chain.
 */
package pt.bridalin.pos.Main.Configuracoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Menu;
import pt.bridalin.pos.Main.TesteMenu;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;

/** VAT rates, exemption reasons, advanced settings, the Caixeiros machine and the database check. */
@RunWith(RobolectricTestRunner.class)
public class SistemaTest {

    /**
     * Opens Configurações and then the Sistema group; each test taps one entry below it.
     */
    private static Menu sistema() {
        Menu menu = TesteConfiguracoes.configuracoes();
        TesteMenu.toca(menu, "Sistema");
        return menu;
    }

    private static void confirma() {
        TesteApp.confirma();
    }

    /** Sistema > IVA: a new dated rate for a VAT code (a long press on the code), in ivadata. */
    @Test
    public void acrescentaTaxaComData() {
        Menu menu = sistema();
        TesteMenu.toca(menu, "IVA");
        IvaActivity1 iva = TesteApp.segue(menu, IvaActivity1.class);
        ExpandableListView lista = iva.findViewById(R.id.lv_iva);
        // The long press is sent straight to the listener for position 0, the first VAT code.
        // confirma then accepts the question shown before the new-rate dialog.
        lista.getOnItemLongClickListener().onItemLongClick(lista, null, 0, 0);
        confirma();
        AlertDialog novo = (AlertDialog) TesteApp.ultimoDialogo();
        // The code is read from the dialog, so the query uses whichever code group 0 holds rather
        // than a fixed value.
        String codigo = ((TextView) novo.findViewById(R.id.txt_codigo)).getText().toString();
        ((TextView) novo.findViewById(R.id.txt_inicio)).setText("2030-01-01");
        ((TextView) novo.findViewById(R.id.txt_taxa)).setText("24");
        TesteApp.clica(novo.getButton(DialogInterface.BUTTON_POSITIVE));
        // A second confirmation is needed after the positive button before the rate is stored.
        confirma();

        Cursor taxa = ((MyApplication) iva.getApplication()).getDb()
                .rawQuery("select taxa from ivadata where codigo=? and inico='2030-01-01'", new String[]{codigo});
        assertTrue(taxa.moveToFirst());
        assertEquals(24, taxa.getInt(0));
    }

    /** Sistema > IVA: for a VAT code whose last rate ends on 2030-06-30, the new rate's start is offered as 2030-07-01. */
    @Test
    public void sugereODiaSeguinteAoUltimoFim() {
        Menu menu = sistema();
        TesteMenu.toca(menu, "IVA");
        IvaActivity1 iva = TesteApp.segue(menu, IvaActivity1.class);
        ExpandableListView lista = iva.findViewById(R.id.lv_iva);
        ContentValues taxa = new ContentValues();
        // An existing rate with a fim is inserted directly for group 0's code. The dialog should
        // then offer the day after that fim as the new start.
        taxa.put("codigo", ((IvaActivity1.IvaClass) lista.getExpandableListAdapter().getGroup(0)).getCodigo());
        taxa.put("inico", "2030-01-01");
        taxa.put("fim", "2030-06-30");
        taxa.put("taxa", 23);
        ((MyApplication) iva.getApplication()).getDb().insert("ivadata", null, taxa);
        lista.getOnItemLongClickListener().onItemLongClick(lista, null, 0, 0);
        confirma();
        AlertDialog novo = (AlertDialog) TesteApp.ultimoDialogo();
        assertEquals("2030-07-01", ((TextView) novo.findViewById(R.id.txt_inicio)).getText().toString());
    }

    /** Sistema > IVA: a new rate typed as "23%" is refused with a message, and nothing is stored. */
    @Test
    public void recusaTaxaNaoNumerica() {
        Menu menu = sistema();
        TesteMenu.toca(menu, "IVA");
        IvaActivity1 iva = TesteApp.segue(menu, IvaActivity1.class);
        ExpandableListView lista = iva.findViewById(R.id.lv_iva);
        lista.getOnItemLongClickListener().onItemLongClick(lista, null, 0, 0);
        confirma();
        AlertDialog novo = (AlertDialog) TesteApp.ultimoDialogo();
        ((TextView) novo.findViewById(R.id.txt_inicio)).setText("2030-01-01");
        ((TextView) novo.findViewById(R.id.txt_taxa)).setText("23%");
        TesteApp.clica(novo.getButton(DialogInterface.BUTTON_POSITIVE));
        confirma();

        Cursor taxa = ((MyApplication) iva.getApplication()).getDb()
                .rawQuery("select taxa from ivadata where inico='2030-01-01'", null);
        // A count of 0 shows that no row with that start was stored.
        assertEquals(0, taxa.getCount());
    }

    /** Sistema > Motivos Isenção IVA: a new reason (CriaMotivo) is stored with the M prefix and listed. */
    @Test
    public void criaMotivoDeIsencao() {
        Menu menu = sistema();
        TesteMenu.toca(menu, "Motivos Isenção IVA");
        MotivosIsencaoActivity motivos = TesteApp.segue(menu, MotivosIsencaoActivity.class);
        int antes = ((RecyclerView) motivos.findViewById(R.id.rv_motivos)).getAdapter().getItemCount();
        shadowOf(motivos).clickMenuItem(R.id.action_add);
        CriaMotivo cria = TesteApp.segue(motivos, CriaMotivo.class);
        ((EditText) cria.findViewById(R.id.txt_cod)).setText("A1");
        ((EditText) cria.findViewById(R.id.txt_motivo)).setText("Isento nos termos do artigo 53.º");
        // CriaMotivo saves through the menu item btn_save, not action_save.
        shadowOf(cria).clickMenuItem(R.id.btn_save);
        ShadowLooper.idleMainLooper();
        confirma();
        // Returning result 1 makes MotivosIsencaoActivity reload, which is why its count grows by
        // one.
        TesteApp.devolveResultado(motivos, cria, 1);

        assertEquals(antes + 1, ((RecyclerView) motivos.findViewById(R.id.rv_motivos)).getAdapter().getItemCount());
        Cursor motivo = ((MyApplication) cria.getApplication()).getDb()
                .rawQuery("select motivo from motivos_isencao where codigo='MA1'", null);
        assertTrue(motivo.moveToFirst());
        assertEquals("Isento nos termos do artigo 53.º", motivo.getString(0));
    }

    /** Sistema > Definições Avançadas: decimals (the price formats follow) and quick invoice. */
    @Test
    public void guardaDefinicoesAvancadas() {
        Menu menu = sistema();
        TesteMenu.toca(menu, "Definições Avançadas");
        DefinicoesAvancada avancada = TesteApp.segue(menu, DefinicoesAvancada.class);
        ((EditText) avancada.findViewById(R.id.tv_decimais)).setText("3");
        ((Switch) avancada.findViewById(R.id.sw_emissao_rapida)).setChecked(true);
        shadowOf(avancada).clickMenuItem(R.id.action_save);
        ShadowLooper.idleMainLooper();
        confirma();

        SharedPreferences definicoes = avancada.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        // The default of 2 differs from 3, so the check only passes if DECIMAIS was stored.
        assertEquals(3, definicoes.getInt("DECIMAIS", 2));
        assertTrue(definicoes.getBoolean("FATURA_RAPIDA", false));
        // The SAFT price format follows the decimals: 1.5 gives "1.500" with 3 decimals. The comma
        // is replaced so the check does not depend on the locale's separator.
        assertEquals("1.500", DadosApp.formatoPrecoSAFT.format(1.5).replace(',', '.'));
        assertTrue(avancada.isFinishing());
    }

    /** Sistema > Caixeiros: server and timeout saved for Emite (which reads the timeout as a long), shown again on reopening. */
    @Test
    public void guardaCaixeiros() {
        Menu menu = sistema();
        TesteMenu.toca(menu, "Caixeiros");
        // Caixeiros opens a dialog over Menu rather than a new activity.
        AlertDialog dialogo = (AlertDialog) TesteApp.ultimoDialogo();
        ((Switch) dialogo.findViewById(R.id.sw_caixeiros)).setChecked(true);
        ((EditText) dialogo.findViewById(R.id.txt_caixeiros_servidor)).setText("127.0.0.1");
        ((EditText) dialogo.findViewById(R.id.txt_time_out)).setText("30");
        TesteApp.clica(dialogo.getButton(DialogInterface.BUTTON_POSITIVE));

        SharedPreferences definicoes = menu.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        assertTrue(definicoes.getBoolean(DadosApp.USA_CAIXEIROS, false));
        assertEquals("127.0.0.1", definicoes.getString(DadosApp.SERVIDOR_CAIXEIROS, ""));
        // Read as a long: a timeout stored as an int would make getLong throw ClassCastException.
        assertEquals(30, definicoes.getLong(DadosApp.TIMEOUT_CAIXEIROS, 60));
        TesteMenu.toca(menu, "Caixeiros");
        dialogo = (AlertDialog) TesteApp.ultimoDialogo();
        // Reopening the dialog must show the stored timeout again.
        assertEquals("30", ((EditText) dialogo.findViewById(R.id.txt_time_out)).getText().toString());
    }

    /**
     * Verifica BD (Verificador): the signatures of all documents are made again (AssinaDocsHash) and
     * the hash chain then checks out; a total changed afterwards breaks it.
     */
    @Test
    public void regeneraEVerificaAsAssinaturas() throws InterruptedException {
        Menu menu = TesteConfiguracoes.configuracoes();
        SQLiteDatabase db = ((MyApplication) menu.getApplication()).getDb();
        // Two FS documents of series 1 are inserted without hashctrl, so both need signing.
        documento(db, 1, "2024010210:00:00", 12.5);
        documento(db, 2, "2024010211:30:00", 7);
        TesteMenu.toca(menu, "Verifica BD");
        Verificador verificador = TesteApp.segue(menu, Verificador.class);
        TesteApp.clica(verificador.findViewById(R.id.btn_corrige_hash));
        confirma();
        // Two confirmations are answered before the signatures are regenerated.
        confirma();
        // Regeneration runs in the background, so the test waits until both rows are marked
        // hashctrl=1.
        TesteApp.espera(() -> db.rawQuery("select * from dvenda where hashctrl=1", null).getCount() == 2);

        TesteApp.clica(verificador.findViewById(R.id.btn_verifica_hash));
        // TesteApp.botao looks the text up in the latest dialog, so a successful check must show
        // "Sucesso".
        TesteApp.botao(TesteApp.ultimoDialogo(), "Sucesso");
        // Changing the total of document 2 after signing must break the chain, and the error must
        // name FS 1/2.
        db.execSQL("update dvenda set total=8 where nrdoc=2");
        TesteApp.clica(verificador.findViewById(R.id.btn_verifica_hash));
        TesteApp.botao(TesteApp.ultimoDialogo(), "Erro ao validar assinaturas!");
        TesteApp.botao(TesteApp.ultimoDialogo(), "FS 1/2");
    }

    /** A simplified invoice of series 1 as Emite leaves it before it is signed (nrordem: DadosApp.generateNrOrdem's form). */
    private static void documento(SQLiteDatabase db, int nrdoc, String hora, double total) {
        // Only the columns the signing and check read are filled. unico takes the form FS1/n, and
        // both nrordem columns join hora, fixed text and nrdoc.
        ContentValues valores = new ContentValues();
        valores.put("tipo", "FS");
        valores.put("serie", 1);
        valores.put("nrdoc", nrdoc);
        valores.put("total", total);
        valores.put("unico", "FS1/" + nrdoc);
        valores.put("nrordemc", hora + "1#1#12345678" + nrdoc);
        valores.put("nrordema", hora + "1#1#12345678" + nrdoc);
        db.insertOrThrow("dvenda", null, valores);
    }
}
