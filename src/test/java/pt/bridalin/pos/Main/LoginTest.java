/*
 * Starts the app through TesteApp and checks the outcome of logging in, both in the database and
 * in MyApplication. A successful start leaves the app in demonstration mode, stores
 * TesteApp.PASSWORD for Supervisor with first_login set to 0, loads the till created beforehand
 * and leaves its fecho and m tables in place. A wrong password, or an empty acessos table, leaves
 * getUtilizador null.
 */
package pt.bridalin.pos.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.pedant.SweetAlert.SweetAlertDialog;
import pt.bridalin.pos.Main.Vendas.TesteVendas;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;

/**
 * The start in demonstration mode, then the Supervisor's first login, which sets a new
 * password (acessos) and loads the till, into Menu; a wrong password is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void primeiroLoginMudaPasswordECarregaACaixa() throws Exception {
        // The till is stored before the app starts, so the login can load it. Its returned id is
        // checked against the loaded till and Menu's codCaixa extra.
        int caixa = TesteVendas.caixa(TesteVendas.bd(), "Caixa 1", 0, 0, 0);
        Menu menu = TesteApp.entra();
        MyApplication app = (MyApplication) menu.getApplication();
        assertEquals(MyApplication.DEMONSTRACAO, app.modo);
        SQLiteDatabase db = app.getDb();
        try (Cursor c = db.rawQuery("select password, first_login from acessos where username=?", new String[]{"Supervisor"})) {
            c.moveToNext();
            assertEquals(TesteApp.PASSWORD, c.getString(0));
            assertEquals(0, c.getInt(1));
        }
        assertEquals(caixa, app.getCaixa().getId());
        assertEquals(String.valueOf(caixa), menu.getIntent().getStringExtra("codCaixa"));
        // Each till's tables are named after its id, so both fechoN and mN must exist, giving a
        // count of 2.
        try (Cursor c = db.rawQuery("select name from sqlite_master where type='table' and name in (?, ?)", new String[]{"fecho" + caixa, "m" + caixa})) {
            assertEquals(2, c.getCount());
        }
    }

    @Test
    public void passwordErradaERecusada() {
        Login login = TesteApp.arranca();
        Spinner utilizadores = login.findViewById(R.id.userspinner);
        assertEquals("Supervisor", utilizadores.getSelectedItem().toString());
        ((EditText) login.findViewById(R.id.password)).setText("999999");
        TesteApp.clica(login.findViewById(R.id.ok_button));
        // A wrong password shows error_incorrect_password as the dialog title and logs nobody in.
        assertEquals(login.getString(R.string.error_incorrect_password), ((SweetAlertDialog) TesteApp.ultimoDialogo()).getTitleText());
        assertNull(((MyApplication) login.getApplication()).getUtilizador());
    }

    /** With no users in acessos Login says so, and OK then logs nobody in (no crash). */
    @Test
    public void semUtilizadoresOkNaoEntra() {
        // Emptying acessos before Login starts makes the user list fail to load, which is the
        // error title checked next.
        TesteVendas.bd().delete("acessos", null, null);
        Login login = TesteApp.arranca();
        assertEquals("Erro ao carregar utilizadores", ((SweetAlertDialog) TesteApp.ultimoDialogo()).getTitleText());
        ((EditText) login.findViewById(R.id.password)).setText("000000");
        TesteApp.clica(login.findViewById(R.id.ok_button));
        assertNull(((MyApplication) login.getApplication()).getUtilizador());
    }
}
