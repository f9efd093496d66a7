package pt.bridalin.pos.Main.Vendas;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.android.material.textfield.TextInputLayout;
import org.apache.commons.lang3.StringUtils;
import pt.bridalin.pos.CriaBD.SQLite.Class.SubFamilias;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SubFamiliasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.UtilizadoresTabela;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

public class Vendas extends AppCompatActivity {

    boolean exit;
    private int mSelectedPosFam;
    private int mSelectedPosSubFam;


    MyApplication myApplication;

    public void onReturnFamPos(int newValue) {
        mSelectedPosFam = newValue;
        // Changing the family resets the subfamily selection to position 0, so an index chosen
        // under another family is not carried over.
        mSelectedPosSubFam = 0;
    }

    private void editSubFamilia(String selectedFamilia, String selectedSubFamilia) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);

        View mView = layoutInflater.inflate(R.layout.activity_text_input, null);

        final TextInputLayout subFamiliaTxtInputLayout = (TextInputLayout) mView.findViewById(R.id.inputLayout);
        subFamiliaTxtInputLayout.setHint(getString(R.string.descri));

        final EditText subFamiliaTxtInput = subFamiliaTxtInputLayout.getEditText();
        // The field starts empty, so the current description is not prefilled.
        subFamiliaTxtInput.setText("");

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(mView);
        dialogBuilder.setCancelable(true);

        dialogBuilder.setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });

        dialogBuilder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                DatabaseHelper databaseHelper = new DatabaseHelper(Vendas.this, null);
                SQLiteDatabase db = databaseHelper.getReadableDatabase();

                SubFamiliasTabela subfam = new SubFamiliasTabela(db);
                // Both ids must be numeric strings, or Integer.valueOf throws
                // NumberFormatException. The lookup may return null, and then both codes fall back
                // to empty strings through defaultString.
                SubFamilias subfamilia = subfam.getSubFamilia(Integer.valueOf(selectedSubFamilia));
                String subfamiliaCodigo = subfamilia != null ? subfamilia.getCodigo() : null;
                String subfamiliafamCodigo = subfamilia != null ? subfamilia.getCodigoFamilia() : null;

                // Only the description comes from the user. The codes come from the stored row,
                // and the ids come from the arguments.
                SubFamilias novasubfam = new SubFamilias(StringUtils.defaultString(subfamiliaCodigo),
                                                         StringUtils.defaultString(subfamiliafamCodigo),
                                                         subFamiliaTxtInput.getText().toString(),
                                                         Integer.valueOf(selectedFamilia),
                                                         Integer.valueOf(selectedSubFamilia),
                                                         0,
                                                         false);

                // The lookup above reads through a newly opened readable database. The update goes
                // through the application's shared database.
                SubFamiliasTabela subFamiliasTabela = new SubFamiliasTabela(myApplication.getDb());

                // The list is reloaded only when the update reports success. On failure a long
                // toast is shown, and the dialog still closes because that is how AlertDialog
                // buttons behave.
                if (subFamiliasTabela.updateSubFam2(novasubfam)) {
                    recarregaSubFamilias(selectedFamilia);
                } else {
                    Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                }
            }
        });

        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    private void eliminaSubFam(String codFam, String codSubFam) {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.warning))
                .setContentText("Deseja eliminar a subFamilia?")
                .setConfirmText("Sim")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // The confirmation dialog is closed before deleting, so any error dialog
                        // appears on its own.
                        sDialog.cancel();
                        SubFamiliasTabela subFamiliasTabela = new SubFamiliasTabela(myApplication.getDb());
                        if (subFamiliasTabela.eliminaSubFamilia(codFam, codSubFam)) {
                            // The list is reloaded for the same family code used in the delete.
                            recarregaSubFamilias(codFam);
                        } else {
                            new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("ERRO")
                                    .setContentText("")
                                    .setConfirmText("Ok")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.cancel();
                                        }
                                    })
                                    .show();
                        }
                    }
                })
                .setCancelText("Não")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Returns the "_id" of the first matching user row, or an empty string when there is no match.
     * Throws if the cursor has no "_id" column.
     */
    private String getUserId(String user) {
        String utilizadorId = "";
        UtilizadoresTabela utilizadoresTabela = new UtilizadoresTabela(myApplication.getDb());
        Cursor cursor = utilizadoresTabela.getUtilizador(user);
        if (cursor.getCount() > 0){
            // From the before-first position this lands on the first row, and only that row is
            // read.
            cursor.moveToNext();
            utilizadorId =cursor.getString(cursor.getColumnIndexOrThrow("_id"));
        }

        if (cursor != null) {
            cursor.close();
        }
        return utilizadorId;
    }
}
