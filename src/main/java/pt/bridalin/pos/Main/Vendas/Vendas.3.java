package pt.bridalin.pos.Main.Vendas;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.Menu;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;
import java.text.DateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.commons.lang3.BooleanUtils;

import pt.bridalin.ativacao.AtivacaoUtils;
import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.EmpresaTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

public class Vendas extends AppCompatActivity {

    private void verificaCodMotivoEmpresa() {
        EmpresaTabela et = new EmpresaTabela(myApplication.getDb());
        Cursor dados = et.getDados();
        if (dados.getCount() > 0) {
            // Only the first company row is read.
            dados.moveToNext();

            //TRATA O CÓDIGO MOTIVO ISENÇÃO
            String codmotivo = dados.getString(dados.getColumnIndexOrThrow("CODMOTIVO"));
            // The "Sem Isenção" label means no exemption, so it is stored as an empty code rather
            // than as text.
            if (codmotivo.equals("Sem Isenção")) {
                codmotivo = "";
            }
            // Only codes longer than three characters are cut, down to their first three (for
            // example "M07 - Isento" becomes "M07"). Shorter codes and the empty string are kept
            // as they are.
            if (codmotivo.length() > 3) {
                while (codmotivo.length() != 3) {
                    codmotivo = codmotivo.substring(0, codmotivo.length() - 1);
                }
            }

            Empresa empresa = new Empresa(
                    dados.getInt(dados.getColumnIndexOrThrow("_id")),
                    dados.getString(dados.getColumnIndexOrThrow("nome")),
                    dados.getString(dados.getColumnIndexOrThrow("Atividade")),
                    dados.getString(dados.getColumnIndexOrThrow("Morada")),
                    dados.getString(dados.getColumnIndexOrThrow("Localizacao")),
                    dados.getString(dados.getColumnIndexOrThrow("CP")),
                    dados.getString(dados.getColumnIndexOrThrow("EMAIL")),
                    dados.getString(dados.getColumnIndexOrThrow("PWEB")),
                    dados.getString(dados.getColumnIndexOrThrow("REG_COM")),
                    dados.getString(dados.getColumnIndexOrThrow("CONSERV")),
                    dados.getString(dados.getColumnIndexOrThrow("CAE")),
                    dados.getString(dados.getColumnIndexOrThrow("Logo")),
                    dados.getString(dados.getColumnIndexOrThrow("Tipo")),
                    dados.getString(dados.getColumnIndexOrThrow("Telefone")),
                    dados.getString(dados.getColumnIndexOrThrow("telemovel")),
                    dados.getString(dados.getColumnIndexOrThrow("FAX")),
                    dados.getInt(dados.getColumnIndexOrThrow("Contribuinte")),
                    dados.getString(dados.getColumnIndexOrThrow("Banco")),
                    codmotivo,
                    dados.getDouble(dados.getColumnIndexOrThrow("CAPITAL")),
                    dados.getInt(dados.getColumnIndexOrThrow("IVACAIXA")),
                    dados.getString(dados.getColumnIndexOrThrow("userat")),
                    dados.getString(dados.getColumnIndexOrThrow("passat")),
                    dados.getString(dados.getColumnIndexOrThrow("iban")),
                    dados.getString(dados.getColumnIndexOrThrow("swift")),
                    false);

            // The company row is written back with the normalised code, so later reads get at most
            // three characters.
            EmpresaTabela tabela = new EmpresaTabela(myApplication.getDb());
            tabela.updateMesa(empresa);
        }
        // The cursor is closed whether or not a row was found.
        if (dados != null) {
            dados.close();
        }
    }

    private void showAvisoLicensa() {

        SharedPreferences preferences = AtivacaoUtils.getAtivacaoPrefrences(Vendas.this);
        long ts = preferences.getLong("data_expiracao",0);

        Date dataExpiracao = new Date(ts);

        MyApplication editor = (MyApplication) getApplication();

        // The flag is cleared before the dialog is built, so the warning appears at most once
        // while the flag stays false. A stored timestamp of 0 means no expiry date, and a null
        // activation state counts as inactive.
        if (editor.isAvisoDataExpiracao() && dataExpiracao.getTime() > 0 && BooleanUtils.isTrue(DadosApp.isAtivo(Vendas.this))) {
            editor.setAvisoDataExpiracao(false);

            Date releaseAt = new GregorianCalendar(2018, 11, 12).getTime();
            long diasLimite = AtivacaoUtils.daysBetween(new Date(), dataExpiracao);

            // The warning appears only when daysBetween(now, expiry) is below 60.
            if (diasLimite < 60) {

                //Avisa sobre expiração futura
                SweetAlertDialog pDialog = new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE);

                pDialog.setTitleText(getString(R.string.label_aviso) + " !")
                        .setContentText(getString(R.string.atencao) + "\n" +
                                getString(R.string.licensa_expira_a) + " " + DateFormat.getDateInstance().format(dataExpiracao) + " !\n" +
                                getString(R.string.mensagem_renovar_subscricao)+" "+
                                getString(R.string.title_configuracoes) + " -> " +
                                getString(R.string.botao_renovar_subscricao) + ".")
                        .show();

            }

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        this.getMenuInflater().inflate(R.menu.spinner_menu, menu);

        // In tablet or landscape mode, most actions are hidden from this menu. The else branch is
        // the exact complement, so one of the two branches always runs.
        if (modoTablet || modo_landscape) {
            menu.findItem(R.id.docs).setVisible(false);
            menu.findItem(R.id.receipt).setVisible(false);
            menu.findItem(R.id.addFam).setVisible(false);
            menu.findItem(R.id.addSubFam).setVisible(false);
            menu.findItem(R.id.addProd).setVisible(false);
            menu.findItem(R.id.itemPersonalizado).setVisible(true);
            menu.findItem(R.id.scan).setVisible(false);
            menu.findItem(R.id.descritivo).setVisible(false);
            menu.findItem(R.id.recibos).setVisible(false);
            menu.findItem(R.id.clientes).setVisible(false);
            sp_tipoDoc.setVisibility(View.VISIBLE);
            actionBar.setDisplayShowTitleEnabled(false);
        } else if (modoTablet == false && modo_landscape == false) {
            menu.findItem(R.id.docs).setVisible(true);
            menu.findItem(R.id.receipt).setVisible(true);
            menu.findItem(R.id.addFam).setVisible(true);
            menu.findItem(R.id.addSubFam).setVisible(true);
            menu.findItem(R.id.addProd).setVisible(true);
            menu.findItem(R.id.itemPersonalizado).setVisible(true);
            menu.findItem(R.id.descritivo).setVisible(true);
            menu.findItem(R.id.scan).setVisible(true);
            menu.findItem(R.id.clientes).setVisible(true);
            sp_tipoDoc.setVisibility(View.VISIBLE);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // The menu is kept so other code can change item visibility after inflation.
        this.menu = menu;
        return true;
    }
    /**
     * These fields are static, so every instance of this activity shares them.
     */
    public static boolean modo_landscape;
    public static boolean modoTablet;
    public static Clientes clientes;
    public static Spinner sp_tipoDoc;


    ActionBar actionBar;
    Menu menu;

    MyApplication myApplication;
}
