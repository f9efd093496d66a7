/*
 * Collects a new store in two chained text dialogs and saves it through the activity's
 * lojasTabela. The first dialog takes the location into inventStocks.localArm. Only a non-empty
 * location lets its save button build the second dialog, which takes the description into
 * inventStocks.nomeArm and inserts the row. Both values live on the activity as shared fields
 * rather than in this listener. After a successful insert, the spinner given to the constructor is
 * refilled through carregaArm, so the new store can be picked at once.
 */
package pt.bridalin.pos.Main.Relatorios;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;

import java.util.UUID;

import pt.bridalin.pos.CriaBD.SQLite.Class.Loja;
import pt.bridalin.pos.R;

/**
 * Click handler for an add button; sp_arm is the store spinner refilled after a save.
 */
class AddArmClick implements View.OnClickListener {
    final InventStocks inventStocks;
    final Spinner sp_arm;

    AddArmClick(final InventStocks inventStocks, final Spinner sp_arm) {
        this.inventStocks = inventStocks;
        this.sp_arm = sp_arm;
    }

    @Override
    public void onClick(View v) {
        LayoutInflater inflaterDialog = LayoutInflater.from(inventStocks);
        @SuppressLint("InflateParams") View view = inflaterDialog.inflate(R.layout.activity_text_input, null);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(inventStocks);

        TextInputLayout inputLayout = (TextInputLayout) view.findViewById(R.id.inputLayout);
        inputLayout.setHint("Localização Armazém");
        final EditText text = (EditText) view.findViewById(R.id.txtTextInput);
        text.setText("");

        alertDialog.setView(view);

        alertDialog.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // The first dialog is closed before the second is built, so only one input dialog
                // is on screen at a time.
                dialog.dismiss();
                // An empty location ends the flow here with a toast: nothing is stored and no
                // second dialog opens.
                if (!text.getText().toString().isEmpty()) {
                    inventStocks.localArm = text.getText().toString();
                    LayoutInflater inflaterDialog = LayoutInflater.from(inventStocks);
                    @SuppressLint("InflateParams") View view2 = inflaterDialog.inflate(R.layout.activity_text_input, null);
                    TextInputLayout inputLayout = (TextInputLayout) view2.findViewById(R.id.inputLayout);
                    // This shadows the outer text field; from here on it refers to the second
                    // dialog's input.
                    final EditText text = (EditText) view2.findViewById(R.id.txtTextInput);

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(inventStocks);
                    alertDialog.setView(view2);
                    inputLayout.setHint("Nome Armazém");
                    text.setText("");
                    alertDialog.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {
                            inventStocks.nomeArm = text.getText().toString();
                            if (inventStocks.nomeArm.equals("")) {
                                Toast.makeText(inventStocks, "Insira um nome para o Armazém.", Toast.LENGTH_LONG).show();
                            } else {
                                // The code is the first three characters of a random UUID in upper
                                // case, so it holds only hex digits, e.g. "3f2a…" becomes "3F2";
                                // the id -1 and the final false are passed as they stand.
                                long res = inventStocks.lojasTabela.insert(new Loja(-1, UUID.randomUUID().toString().substring(0, 3).toUpperCase(), inventStocks.localArm, inventStocks.nomeArm, false));
                                // A result of -1 is treated as a failed insert, and the spinner is
                                // then left as it was.
                                if (res == -1) {
                                    Toast.makeText(inventStocks, "Ocorreu um erro ao guardar.", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(inventStocks, "Adicionado com Sucesso.", Toast.LENGTH_LONG).show();
                                    inventStocks.carregaArm(sp_arm);
                                }
                            }
                        }
                    });
                    alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int id) {
                        }
                    });

                    // The second dialog has no cancel listener, so cancelling it leaves localArm
                    // holding the typed location.
                    alertDialog.create().show();

                } else {
                    Toast.makeText(inventStocks, "Insira um código para o Armazém", Toast.LENGTH_LONG).show();
                }
            }
        });

        alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int id) {
            }
        });

        // Fires only when the first dialog is cancelled by the back key or an outside touch, not
        // by its cancel button, and clears both shared fields.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                inventStocks.localArm = "";
                inventStocks.nomeArm = "";
            }
        });

        alertDialog.create().show();
    }
}
