/*
 * Creates a stock movement type in two chained text dialogs and stores it with
 * tipoMovStoTabela.insereMovSto. The first dialog takes the code into inventStocks.codMov. Only a
 * non-empty code opens the second dialog, which takes the name into inventStocks.nomeMov. Unlike
 * the store dialogs, the code is exactly what the user typed and is not generated. A successful
 * insert refills the movement spinner through carregaMov, so the new type can be chosen straight
 * away.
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

import pt.bridalin.pos.CriaBD.SQLite.Class.TipoMovSto;
import pt.bridalin.pos.R;

/**
 * sp_mov is the movement spinner refilled after a successful save.
 */
class AddMovClick implements View.OnClickListener {
    final InventStocks inventStocks;
    final Spinner sp_mov;

    AddMovClick(final InventStocks inventStocks, final Spinner sp_mov) {
        this.inventStocks = inventStocks;
        this.sp_mov = sp_mov;
    }

    @Override
    public void onClick(View v) {
        LayoutInflater inflaterDialog = LayoutInflater.from(inventStocks);
        @SuppressLint("InflateParams") View view = inflaterDialog.inflate(R.layout.activity_text_input, null);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(inventStocks);

        TextInputLayout inputLayout = (TextInputLayout) view.findViewById(R.id.inputLayout);
        inputLayout.setHint("Código Movimento");
        final EditText text = (EditText) view.findViewById(R.id.txtTextInput);
        text.setText("");

        alertDialog.setView(view);

        alertDialog.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();
                // An empty code ends the flow with a toast, and codMov keeps whatever it held
                // before.
                if (!text.getText().toString().isEmpty()) {
                    inventStocks.codMov = text.getText().toString();
                    LayoutInflater inflaterDialog = LayoutInflater.from(inventStocks);
                    @SuppressLint("InflateParams") View view2 = inflaterDialog.inflate(R.layout.activity_text_input, null);
                    TextInputLayout inputLayout = (TextInputLayout) view2.findViewById(R.id.inputLayout);
                    // Shadows the outer field; this now refers to the name input of the second
                    // dialog.
                    final EditText text = (EditText) view2.findViewById(R.id.txtTextInput);

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(inventStocks);
                    alertDialog.setView(view2);
                    inputLayout.setHint("Nome Movimento");
                    text.setText("");
                    alertDialog.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {
                            inventStocks.nomeMov = text.getText().toString();
                            // An empty name is reported before any insert is tried, and a false
                            // result from insereMovSto is reported as a save error, so the spinner
                            // is reloaded only on success.
                            if (inventStocks.nomeMov.equals("")) {
                                Toast.makeText(inventStocks, "Insira um nome para o Movimento.", Toast.LENGTH_LONG).show();
                            } else if (!inventStocks.tipoMovStoTabela.insereMovSto(new TipoMovSto(inventStocks.codMov, inventStocks.nomeMov))) {
                                Toast.makeText(inventStocks, "Ocorreu um erro ao guardar.", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(inventStocks, "Adicionado com Sucesso.", Toast.LENGTH_LONG).show();
                                inventStocks.carregaMov(sp_mov);
                            }


                        }
                    });
                    alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int id) {
                        }
                    });

                    // The second dialog has no cancel listener, so cancelling it leaves codMov set
                    // to the typed code.
                    alertDialog.create().show();

                } else {
                    Toast.makeText(inventStocks, "Insira um código para o movimento", Toast.LENGTH_LONG).show();
                }
            }
        });

        alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int id) {
            }
        });

        // Runs only when the first dialog is cancelled by the back key or an outside touch, and
        // resets both shared fields; its cancel button only dismisses.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                inventStocks.codMov = "";
                inventStocks.nomeMov = "";
            }
        });

        alertDialog.create().show();
    }
}
