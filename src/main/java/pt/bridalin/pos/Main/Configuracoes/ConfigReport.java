package pt.bridalin.pos.Main.Configuracoes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;

import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

public class ConfigReport extends AppCompatActivity {

    MyApplication myApplication;
    /**
     * Mirrors the UTILIZAR_CUSTOM_REPORT preference. Toggling it writes that preference at once,
     * separately from the save action that stores the lines.
     */
    Switch sw_ativo;
    /**
     * Receives the rendered preview. insereDados clears it and appends every line again on each
     * call, so its content always reflects the last call only.
     */
    TextView tv_doc;
    /**
     * Its position p, from 0 to 6, makes line p + 3 the contribuinte line. The position is saved
     * as LINHA_CONTRIBUINTE and restored in onCreate.
     */
    Spinner sp_contrib;
    /**
     * txt_1 to txt_9 are the numbered header lines, stored under LINHA_1, LINHA2 and LINHA_3 to
     * LINHA_9. txt_outros holds the free text stored under LINHA_OUTROS.
     */
    EditText txt_1, txt_2, txt_3, txt_4, txt_5, txt_6, txt_7, txt_8, txt_9, txt_outros;
    /**
     * Company record supplying the default text of every line and the contribuinte number. The
     * spinner listener and the restore action do nothing when it is null, while atualizaReport and
     * carregaDados read it without a check.
     */
    Empresa empresa;
    // Set by the restore action so the selection change it causes keeps the restored text.
    boolean restaurando;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_report);
        // The application object gives access to getCaixa, whose print zone sets the preview width
        // in insereDados.
        myApplication = (MyApplication) getApplicationContext();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The back arrow enabled here is delivered as android.R.id.home to onOptionsItemSelected,
        // which finishes the activity.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
        }
        toolbar.setPopupTheme(R.style.CustomPopupTheme);
        // Loaded once per creation. All defaults and the contribuinte number shown on this screen
        // come from this record, so company changes made elsewhere appear only after the activity
        // is recreated.
        empresa = DadosApp.getEmpresa(myApplication);
        sw_ativo = findViewById(R.id.sw_ativo);
        tv_doc = findViewById(R.id.tv_doc);
        txt_1 = findViewById(R.id.txt_1);
        txt_2 = findViewById(R.id.txt_2);
        txt_3 = findViewById(R.id.txt_3);
        txt_4 = findViewById(R.id.txt_4);
        txt_5 = findViewById(R.id.txt_5);
        txt_6 = findViewById(R.id.txt_6);
        txt_7 = findViewById(R.id.txt_7);
        txt_8 = findViewById(R.id.txt_8);
        txt_9 = findViewById(R.id.txt_9);
        txt_outros = findViewById(R.id.txt_outros);
        sp_contrib = findViewById(R.id.sp_contrib);
        // Entry i names line i + 3, so a spinner index converts to a line number by adding 3.
        // Every switch in this class depends on this order and handles positions 0 to 6
        // explicitly.
        ArrayList<String> listsp = new ArrayList<String>();
        listsp.add("Apresentar contribuinte na Linha 3");
        listsp.add("Apresentar contribuinte na Linha 4");
        listsp.add("Apresentar contribuinte na Linha 5");
        listsp.add("Apresentar contribuinte na Linha 6");
        listsp.add("Apresentar contribuinte na Linha 7");
        listsp.add("Apresentar contribuinte na Linha 8");
        listsp.add("Apresentar contribuinte na Linha 9");

        sp_contrib.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, listsp));
        // Runs when the user picks a line for the contribuinte number. It re-lays the fields, then
        // refreshes them from saved values and redraws the preview.
        sp_contrib.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (restaurando) {
                    restaurando = false;
                    for (EditText t : new EditText[]{txt_1, txt_2, txt_3, txt_4, txt_5, txt_7, txt_8, txt_9}) t.setEnabled(true);
                    return;
                }
                // Skips the layout when there is no company record, because every branch reads
                // from empresa.
                if (empresa != null) {
                    switch (position) {
                        case 0:
                            txt_1.setEnabled(true);
                            txt_1.setText(empresa.getNome());
                            txt_2.setEnabled(true);
                            txt_2.setText(empresa.getAtividade());
                            // The contribuinte line is disabled so its number can only come from
                            // empresa. Its text is set at the end of the branch.
                            txt_3.setEnabled(false);
                            txt_4.setEnabled(true);
                            txt_4.setText(empresa.getMorada());
                            txt_5.setEnabled(true);
                            txt_5.setText(empresa.getLocalizacao());
                            txt_6.setEnabled(true);
                            txt_6.setText(empresa.getCp());
                            txt_7.setEnabled(true);
                            // Concatenating with "" hands setText a String. Passing an int
                            // directly would call the setText overload that takes a string
                            // resource id.
                            txt_7.setText("" + empresa.getTelefone());
                            txt_8.setEnabled(true);
                            txt_8.setText(empresa.getTelemovel());
                            txt_9.setEnabled(true);
                            txt_9.setText(empresa.getEmail());
                            txt_outros.setEnabled(true);
                            txt_3.setText("" + empresa.getContribuinte());
                            break;
                        case 1:
                            txt_1.setEnabled(true);
                            txt_1.setText(empresa.getNome());
                            txt_2.setEnabled(true);
                            txt_2.setText(empresa.getAtividade());
                            txt_3.setEnabled(true);
                            txt_3.setText(empresa.getMorada());
                            txt_4.setEnabled(false);
                            txt_5.setEnabled(true);
                            txt_5.setText(empresa.getLocalizacao());
                            txt_6.setEnabled(true);
                            txt_6.setText(empresa.getCp());
                            txt_7.setEnabled(true);
                            txt_7.setText("" + empresa.getTelefone());
                            txt_8.setEnabled(true);
                            txt_8.setText("" + empresa.getTelemovel());
                            txt_9.setEnabled(true);
                            txt_9.setText(empresa.getEmail());
                            txt_outros.setEnabled(true);
                            txt_4.setText("" + empresa.getContribuinte());
                            break;
                        case 2:
                            txt_1.setEnabled(true);
                            txt_1.setText(empresa.getNome());
                            txt_2.setEnabled(true);
                            txt_2.setText(empresa.getAtividade());
                            txt_3.setEnabled(true);
                            txt_3.setText(empresa.getMorada());
                            txt_4.setEnabled(true);
                            txt_4.setText(empresa.getLocalizacao());
                            txt_5.setEnabled(false);
                            txt_6.setEnabled(true);
                            txt_6.setText(empresa.getCp());
                            txt_7.setEnabled(true);
                            txt_7.setText("" + empresa.getTelefone());
                            txt_8.setEnabled(true);
                            txt_8.setText("" + empresa.getTelemovel());
                            txt_9.setEnabled(true);
                            txt_9.setText(empresa.getEmail());
                            txt_outros.setEnabled(true);
                            txt_5.setText("" + empresa.getContribuinte());
                            break;
                        case 3:
                            txt_1.setEnabled(true);
                            txt_1.setText(empresa.getNome());
                            txt_2.setEnabled(true);
                            txt_2.setText(empresa.getAtividade());
                            txt_3.setEnabled(true);
                            txt_3.setText(empresa.getMorada());
                            txt_4.setEnabled(true);
                            txt_4.setText(empresa.getLocalizacao());
                            txt_5.setEnabled(true);
                            txt_5.setText(empresa.getCp());
                            txt_6.setEnabled(false);
                            txt_7.setEnabled(true);
                            txt_7.setText("" + empresa.getTelefone());
                            txt_8.setEnabled(true);
                            txt_8.setText("" + empresa.getTelemovel());
                            txt_9.setEnabled(true);
                            txt_9.setText(empresa.getEmail());
                            txt_outros.setEnabled(true);
                            txt_6.setText("" + empresa.getContribuinte());
                            break;
                        case 4:
                            txt_1.setEnabled(true);
                            txt_1.setText(empresa.getNome());
                            txt_2.setEnabled(true);
                            txt_2.setText(empresa.getAtividade());
                            txt_3.setEnabled(true);
                            txt_3.setText(empresa.getMorada());
                            txt_4.setEnabled(true);
                            txt_4.setText(empresa.getLocalizacao());
                            txt_5.setEnabled(true);
                            txt_5.setText(empresa.getCp());
                            txt_6.setEnabled(true);
                            txt_6.setText("" + empresa.getTelefone());
                            txt_7.setEnabled(false);
                            txt_8.setEnabled(true);
                            txt_8.setText("" + empresa.getTelemovel());
                            txt_9.setEnabled(true);
                            txt_9.setText(empresa.getEmail());
                            txt_outros.setEnabled(true);
                            txt_7.setText("" + empresa.getContribuinte());
                            break;

                        case 5:
                            txt_1.setEnabled(true);
                            txt_1.setText(empresa.getNome());
                            txt_2.setEnabled(true);
                            txt_2.setText(empresa.getAtividade());
                            txt_3.setEnabled(true);
                            txt_3.setText(empresa.getMorada());
                            txt_4.setEnabled(true);
                            txt_4.setText(empresa.getLocalizacao());
                            txt_5.setEnabled(true);
                            txt_5.setText(empresa.getCp());
                            txt_6.setEnabled(true);
                            txt_6.setText("" + empresa.getTelefone());
                            txt_7.setEnabled(true);
                            txt_7.setText("" + empresa.getTelemovel());
                            txt_8.setEnabled(false);
                            txt_9.setEnabled(true);
                            txt_9.setText(empresa.getEmail());
                            txt_outros.setEnabled(true);
                            txt_8.setText("" + empresa.getContribuinte());
                            break;

                        case 6:
                            txt_1.setEnabled(true);
                            txt_1.setText(empresa.getNome());
                            txt_2.setEnabled(true);
                            txt_2.setText(empresa.getAtividade());
                            txt_3.setEnabled(true);
                            txt_3.setText(empresa.getMorada());
                            txt_4.setEnabled(true);
                            txt_4.setText(empresa.getLocalizacao());
                            txt_5.setEnabled(true);
                            txt_5.setText(empresa.getCp());
                            txt_6.setEnabled(true);
                            txt_6.setText("" + empresa.getTelefone());
                            txt_7.setEnabled(true);
                            txt_7.setText("" + empresa.getTelemovel());
                            txt_8.setEnabled(true);
                            txt_8.setText(empresa.getEmail());
                            txt_9.setEnabled(false);
                            txt_outros.setEnabled(true);
                            txt_9.setText("" + empresa.getContribuinte());
                            break;
                        default:
                            txt_1.setEnabled(true);
                            txt_1.setText(empresa.getNome());
                            txt_2.setEnabled(true);
                            txt_2.setText(empresa.getAtividade());
                            txt_3.setEnabled(true);
                            txt_3.setText(empresa.getMorada());
                            txt_4.setEnabled(true);
                            txt_4.setText(empresa.getLocalizacao());
                            txt_5.setEnabled(true);
                            txt_5.setText(empresa.getCp());
                            txt_6.setEnabled(false);
                            txt_7.setEnabled(true);
                            txt_7.setText("" + empresa.getTelefone());
                            txt_8.setEnabled(true);
                            txt_8.setText("" + empresa.getTelemovel());
                            txt_9.setEnabled(true);
                            txt_9.setText(empresa.getEmail());
                            txt_outros.setEnabled(true);
                            txt_6.setText("" + empresa.getContribuinte());
                            break;

                    }
                    // atualizaReport repeats this layout for the current position and then calls
                    // carregaDados. carregaDados replaces each line that has a saved non-empty
                    // value and redraws the preview. The text written in this switch therefore
                    // survives only on lines with nothing saved.
                    atualizaReport();
                }
            }

            // No selection leaves the fields in their last layout.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp_contrib.setSelection(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getInt("LINHA_CONTRIBUINTE", 3));
        // The check state is restored before the listener is attached, so restoring it does not
        // write the preference back.
        sw_ativo.setChecked(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("UTILIZAR_CUSTOM_REPORT", false));
        sw_ativo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply persists asynchronously. The switch value is kept even if the user leaves
                // without using the save action.
                getSharedPreferences("mysettings", Context.MODE_PRIVATE).edit().putBoolean("UTILIZAR_CUSTOM_REPORT", isChecked).apply();
            }
        });
        // Fills the fields and draws the preview right away from the position just restored, since
        // getSelectedItemPosition already reports it.
        if (empresa != null) {
            carregaDados();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_config_report, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Dispatches the toolbar actions. Every branch falls through to super, so the return value is
     * whatever the superclass reports for the item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == android.R.id.home) {
            // Closes the screen. Line edits that were not saved are not written to preferences.
            finish();
        }
        if (item.getItemId() == R.id.btn_guardar) {
            // Persists the current field texts and spinner position; see guardaReport.
            guardaReport();
        }
        if (item.getItemId() == R.id.btn_atualizar) {
            // Discards unsaved edits: atualizaReport resets the fields to company data for the
            // current position, then carregaDados restores saved values and redraws the preview.
            if (empresa != null) {
                atualizaReport();
            }
        }

        if (item.getItemId() == R.id.btn_restaurar) {
            if (empresa != null) {
                txt_1.setText(empresa.getNome());
                txt_2.setText(empresa.getAtividade());
                txt_3.setText(empresa.getMorada());
                txt_4.setText(empresa.getLocalizacao());
                txt_5.setText(empresa.getCp());
                txt_6.setEnabled(false);
                txt_6.setText("" + empresa.getContribuinte());
                txt_7.setText("" + empresa.getTelefone());
                txt_8.setText("" + empresa.getFax());
                txt_9.setText(empresa.getEmail());
                txt_outros.setText("");
                // Position 3 matches the layout just written. If the spinner was on another
                // position, the change triggers the selection listener, which only re-enables the
                // other fields and keeps the restored text.
                restaurando = sp_contrib.getSelectedItemPosition() != 3;
                sp_contrib.setSelection(3);
                // The preview gets the contribuinte in the sixth slot with a literal
                // "Contribuinte: " prefix, while the field itself holds only the number. The tenth
                // slot is left empty.
                insereDados(txt_1.getText().toString(),
                        txt_2.getText().toString(),
                        txt_3.getText().toString(),
                        txt_4.getText().toString(),
                        txt_5.getText().toString(),
                        "Contribuinte: " + empresa.getContribuinte(),
                        txt_7.getText().toString(),
                        txt_8.getText().toString(),
                        txt_9.getText().toString(),
                        "",
                        txt_outros.getText().toString());
            }

        }

        if (item.getItemId() == R.id.btn_senhas) {
            // Opens ConfigReportSenhasActivity on top of this screen, which stays in the back
            // stack and is shown again on return.
            Intent intent = new Intent(this, ConfigReportSenhasActivity.class);
            startActivity(intent);
        }
        // Handled items also reach super; for the home item the activity is already finishing.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Resets the nine lines to company data in the layout for the current spinner position, then
     * calls carregaDados to apply saved values and redraw the preview. empresa must be non-null,
     * since every branch reads it without a check. The switch body matches the one in the spinner
     * listener, so a layout change has to be made there, here and in carregaDados.
     */
    private void atualizaReport() {
        // Reads the spinner's current position, so the spinner must already hold its selection
        // when this runs.
        switch (sp_contrib.getSelectedItemPosition()) {

            case 0:
                txt_1.setEnabled(true);
                txt_1.setText(empresa.getNome());
                txt_2.setEnabled(true);
                txt_2.setText(empresa.getAtividade());
                txt_3.setEnabled(false);
                txt_4.setEnabled(true);
                txt_4.setText(empresa.getMorada());
                txt_5.setEnabled(true);
                txt_5.setText(empresa.getLocalizacao());
                txt_6.setEnabled(true);
                txt_6.setText(empresa.getCp());
                txt_7.setEnabled(true);
                txt_7.setText("" + empresa.getTelefone());
                txt_8.setEnabled(true);
                txt_8.setText(empresa.getTelemovel());
                txt_9.setEnabled(true);
                txt_9.setText(empresa.getEmail());
                txt_outros.setEnabled(true);
                txt_3.setText("" + empresa.getContribuinte());
                break;
            case 1:
                txt_1.setEnabled(true);
                txt_1.setText(empresa.getNome());
                txt_2.setEnabled(true);
                txt_2.setText(empresa.getAtividade());
                txt_3.setEnabled(true);
                txt_3.setText(empresa.getMorada());
                txt_4.setEnabled(false);
                txt_5.setEnabled(true);
                txt_5.setText(empresa.getLocalizacao());
                txt_6.setEnabled(true);
                txt_6.setText(empresa.getCp());
                txt_7.setEnabled(true);
                txt_7.setText("" + empresa.getTelefone());
                txt_8.setEnabled(true);
                txt_8.setText("" + empresa.getTelemovel());
                txt_9.setEnabled(true);
                txt_9.setText(empresa.getEmail());
                txt_outros.setEnabled(true);
                txt_4.setText("" + empresa.getContribuinte());
                break;
            case 2:
                txt_1.setEnabled(true);
                txt_1.setText(empresa.getNome());
                txt_2.setEnabled(true);
                txt_2.setText(empresa.getAtividade());
                txt_3.setEnabled(true);
                txt_3.setText(empresa.getMorada());
                txt_4.setEnabled(true);
                txt_4.setText(empresa.getLocalizacao());
                txt_5.setEnabled(false);
                txt_6.setEnabled(true);
                txt_6.setText(empresa.getCp());
                txt_7.setEnabled(true);
                txt_7.setText("" + empresa.getTelefone());
                txt_8.setEnabled(true);
                txt_8.setText("" + empresa.getTelemovel());
                txt_9.setEnabled(true);
                txt_9.setText(empresa.getEmail());
                txt_outros.setEnabled(true);
                txt_5.setText("" + empresa.getContribuinte());
                break;
            case 3:
                txt_1.setEnabled(true);
                txt_1.setText(empresa.getNome());
                txt_2.setEnabled(true);
                txt_2.setText(empresa.getAtividade());
                txt_3.setEnabled(true);
                txt_3.setText(empresa.getMorada());
                txt_4.setEnabled(true);
                txt_4.setText(empresa.getLocalizacao());
                txt_5.setEnabled(true);
                txt_5.setText(empresa.getCp());
                txt_6.setEnabled(false);
                txt_7.setEnabled(true);
                txt_7.setText("" + empresa.getTelefone());
                txt_8.setEnabled(true);
                txt_8.setText("" + empresa.getTelemovel());
                txt_9.setEnabled(true);
                txt_9.setText(empresa.getEmail());
                txt_outros.setEnabled(true);
                txt_6.setText("" + empresa.getContribuinte());
                break;
            case 4:
                txt_1.setEnabled(true);
                txt_1.setText(empresa.getNome());
                txt_2.setEnabled(true);
                txt_2.setText(empresa.getAtividade());
                txt_3.setEnabled(true);
                txt_3.setText(empresa.getMorada());
                txt_4.setEnabled(true);
                txt_4.setText(empresa.getLocalizacao());
                txt_5.setEnabled(true);
                txt_5.setText(empresa.getCp());
                txt_6.setEnabled(true);
                txt_6.setText("" + empresa.getTelefone());
                txt_7.setEnabled(false);
                txt_8.setEnabled(true);
                txt_8.setText("" + empresa.getTelemovel());
                txt_9.setEnabled(true);
                txt_9.setText(empresa.getEmail());
                txt_outros.setEnabled(true);
                txt_7.setText("" + empresa.getContribuinte());
                break;

            case 5:
                txt_1.setEnabled(true);
                txt_1.setText(empresa.getNome());
                txt_2.setEnabled(true);
                txt_2.setText(empresa.getAtividade());
                txt_3.setEnabled(true);
                txt_3.setText(empresa.getMorada());
                txt_4.setEnabled(true);
                txt_4.setText(empresa.getLocalizacao());
                txt_5.setEnabled(true);
                txt_5.setText(empresa.getCp());
                txt_6.setEnabled(true);
                txt_6.setText("" + empresa.getTelefone());
                txt_7.setEnabled(true);
                txt_7.setText("" + empresa.getTelemovel());
                txt_8.setEnabled(false);
                txt_9.setEnabled(true);
                txt_9.setText(empresa.getEmail());
                txt_outros.setEnabled(true);
                txt_8.setText("" + empresa.getContribuinte());
                break;

            case 6:
                txt_1.setEnabled(true);
                txt_1.setText(empresa.getNome());
                txt_2.setEnabled(true);
                txt_2.setText(empresa.getAtividade());
                txt_3.setEnabled(true);
                txt_3.setText(empresa.getMorada());
                txt_4.setEnabled(true);
                txt_4.setText(empresa.getLocalizacao());
                txt_5.setEnabled(true);
                txt_5.setText(empresa.getCp());
                txt_6.setEnabled(true);
                txt_6.setText("" + empresa.getTelefone());
                txt_7.setEnabled(true);
                txt_7.setText("" + empresa.getTelemovel());
                txt_8.setEnabled(true);
                txt_8.setText(empresa.getEmail());
                txt_9.setEnabled(false);
                txt_outros.setEnabled(true);
                txt_9.setText("" + empresa.getContribuinte());
                break;
            // Positions outside 0 to 6 fall back to the position 3 layout, as in the listener.
            default:
                txt_1.setEnabled(true);
                txt_1.setText(empresa.getNome());
                txt_2.setEnabled(true);
                txt_2.setText(empresa.getAtividade());
                txt_3.setEnabled(true);
                txt_3.setText(empresa.getMorada());
                txt_4.setEnabled(true);
                txt_4.setText(empresa.getLocalizacao());
                txt_5.setEnabled(true);
                txt_5.setText(empresa.getCp());
                txt_6.setEnabled(false);
                txt_7.setEnabled(true);
                txt_7.setText("" + empresa.getTelefone());
                txt_8.setEnabled(true);
                txt_8.setText("" + empresa.getTelemovel());
                txt_9.setEnabled(true);
                txt_9.setText(empresa.getEmail());
                txt_outros.setEnabled(true);
                txt_6.setText("" + empresa.getContribuinte());
                break;

        }
        // Saved non-empty values override the company text just written, and the preview is
        // rebuilt from the final field texts.
        carregaDados();
    }

    /**
     * Writes every line to preferences together with the contribuinte position, then shows a
     * confirmation dialog. Before saving, the contribuinte line gets the label_contribuinte string
     * prepended. The stored line therefore carries the label, while the field shows only the bare
     * number after the next reload.
     */
    private void guardaReport() {
        // Only the line the spinner selects (position + 3) gets the label; position 0 maps to
        // txt_3 and position 6 to txt_9.
        if (sp_contrib.getSelectedItemPosition() == 0) {
            // The contains check stops repeated saves from adding the label twice. The first save
            // turns the field into label plus number, and later saves find the label already
            // there.
            if (!txt_3.getText().toString().contains(getString(R.string.label_contribuinte))) {
                txt_3.setText(getString(R.string.label_contribuinte) + txt_3.getText().toString());
            }
        } else if (sp_contrib.getSelectedItemPosition() == 1) {
            if (!txt_4.getText().toString().contains(getString(R.string.label_contribuinte))) {
                txt_4.setText(getString(R.string.label_contribuinte) + txt_4.getText().toString());
            }
        } else if (sp_contrib.getSelectedItemPosition() == 2) {
            if (!txt_5.getText().toString().contains(getString(R.string.label_contribuinte))) {
                txt_5.setText(getString(R.string.label_contribuinte) + txt_5.getText().toString());
            }

        } else if (sp_contrib.getSelectedItemPosition() == 3) {
            if (!txt_6.getText().toString().contains(getString(R.string.label_contribuinte))) {
                txt_6.setText(getString(R.string.label_contribuinte) + txt_6.getText().toString());
            }

        } else if (sp_contrib.getSelectedItemPosition() == 4) {
            if (!txt_7.getText().toString().contains(getString(R.string.label_contribuinte))) {
                txt_7.setText(getString(R.string.label_contribuinte) + txt_7.getText().toString());
            }
        } else if (sp_contrib.getSelectedItemPosition() == 5) {
            if (!txt_8.getText().toString().contains(getString(R.string.label_contribuinte))) {
                txt_8.setText(getString(R.string.label_contribuinte) + txt_8.getText().toString());
            }
        } else if (sp_contrib.getSelectedItemPosition() == 6) {
            if (!txt_9.getText().toString().contains(getString(R.string.label_contribuinte))) {
                txt_9.setText(getString(R.string.label_contribuinte) + txt_9.getText().toString());
            }
        }

        // One editor serves all keys. Each apply call commits everything put so far, so after the
        // last apply every key is written.
        SharedPreferences.Editor editor = getSharedPreferences("mysettings", Context.MODE_PRIVATE).edit();
        if (!txt_1.getText().toString().isEmpty() && !txt_1.getText().toString().equals("0")) {
            editor.putString("LINHA_1", txt_1.getText().toString()).apply();
        } else {
            editor.putString("LINHA_1", "").apply();
        }
        if (!txt_2.getText().toString().isEmpty() && !txt_2.getText().toString().equals("0")) {
            editor.putString("LINHA2", txt_2.getText().toString()).apply();
        } else {
            editor.putString("LINHA2", "").apply();
        }
        if (!txt_3.getText().toString().isEmpty() && !txt_3.getText().toString().equals("0")) {
            editor.putString("LINHA_3", txt_3.getText().toString()).apply();
        } else {
            editor.putString("LINHA_3", "").apply();
        }
        if (!txt_4.getText().toString().isEmpty() && !txt_4.getText().toString().equals("0")) {
            editor.putString("LINHA_4", txt_4.getText().toString()).apply();
        } else {
            editor.putString("LINHA_4", "").apply();
        }
        if (!txt_5.getText().toString().isEmpty() && !txt_5.getText().toString().equals("0")) {
            editor.putString("LINHA_5", txt_5.getText().toString()).apply();
        } else {
            editor.putString("LINHA_5", "").apply();
        }
        if (!txt_6.getText().toString().isEmpty() && !txt_6.getText().toString().equals("0")) {
            editor.putString("LINHA_6", txt_6.getText().toString()).apply();
        } else {
            editor.putString("LINHA_6", "").apply();
        }

        if (!txt_7.getText().toString().isEmpty() && !txt_7.getText().toString().equals("0")) {
            editor.putString("LINHA_7", txt_7.getText().toString()).apply();
        } else {
            editor.putString("LINHA_7", "").apply();
        }
        if (!txt_8.getText().toString().isEmpty() && !txt_8.getText().toString().equals("0")) {
            editor.putString("LINHA_8", txt_8.getText().toString()).apply();
        } else {
            editor.putString("LINHA_8", "").apply();
        }
        if (!txt_9.getText().toString().isEmpty() && !txt_9.getText().toString().equals("0")) {
            editor.putString("LINHA_9", txt_9.getText().toString()).apply();
        } else {
            editor.putString("LINHA_9", "").apply();
        }
        // The free text follows the same empty-or-"0" rule as the numbered lines.
        if (!txt_outros.getText().toString().isEmpty() && !txt_outros.getText().toString().equals("0")) {
            editor.putString("LINHA_OUTROS", txt_outros.getText().toString()).apply();
        } else {
            editor.putString("LINHA_OUTROS", "").apply();
        }
        // Stored so onCreate can restore the spinner, and so a reload lays out the lines as they
        // were when saved.
        editor.putInt("LINHA_CONTRIBUINTE", sp_contrib.getSelectedItemPosition()).apply();
        // Confirmation only. The dialog closes itself on Ok and nothing else follows.
        new SweetAlertDialog(this, 2)
                .setTitleText("")
                .setContentText("Guardado com Sucesso")
                .setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dial) {
                        dial.dismissWithAnimation();
                    }
                })
                .show();
    }

    /**
     * Fills the nine lines for the current spinner position, taking each line's saved value when
     * it is non-empty and the company field otherwise. It then sets the free text and renders the
     * preview through insereDados. The contribuinte line is never read from preferences: it always
     * shows empresa.getContribuinte() and stays disabled. empresa must be non-null here.
     */
    private void carregaDados() {
        SharedPreferences sharedPreferences = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        // Same line-to-field layout as atualizaReport, except that each line checks its saved
        // value first.
        switch (sp_contrib.getSelectedItemPosition()) {

            case 0:
                txt_1.setEnabled(true);
                // Each line reads its key twice, once to test for empty and once to return it. The
                // default "" makes a missing key behave like an empty one, so a fresh install
                // shows only company data.
                txt_1.setText(sharedPreferences.getString("LINHA_1", "").isEmpty() ? empresa.getNome() :
                        sharedPreferences.getString("LINHA_1", ""));
                txt_2.setEnabled(true);
                txt_2.setText(sharedPreferences.getString("LINHA2", "").isEmpty() ? empresa.getAtividade() :
                        sharedPreferences.getString("LINHA2", ""));
                txt_3.setEnabled(false);
                txt_4.setEnabled(true);
                txt_4.setText(sharedPreferences.getString("LINHA_4", "").isEmpty() ? empresa.getMorada() :
                        sharedPreferences.getString("LINHA_4", ""));
                txt_5.setEnabled(true);
                txt_5.setText(sharedPreferences.getString("LINHA_5", "").isEmpty() ? empresa.getLocalizacao() :
                        sharedPreferences.getString("LINHA_5", ""));
                txt_6.setEnabled(true);
                txt_6.setText(sharedPreferences.getString("LINHA_6", "").isEmpty() ? empresa.getCp() :
                        sharedPreferences.getString("LINHA_6", ""));
                txt_7.setEnabled(true);
                txt_7.setText(sharedPreferences.getString("LINHA_7", "").isEmpty() ? "" + empresa.getTelefone() :
                        sharedPreferences.getString("LINHA_7", ""));
                txt_8.setEnabled(true);
                txt_8.setText(sharedPreferences.getString("LINHA_8", "").isEmpty() ? "" + empresa.getTelemovel() :
                        sharedPreferences.getString("LINHA_8", ""));
                txt_9.setEnabled(true);
                txt_9.setText(sharedPreferences.getString("LINHA_9", "").isEmpty() ? empresa.getEmail() :
                        sharedPreferences.getString("LINHA_9", ""));
                txt_outros.setEnabled(true);
                // Set from empresa, not preferences. The preview adds the label itself in the
                // second switch.
                txt_3.setText("" + empresa.getContribuinte());
                break;
            case 1:
                txt_1.setEnabled(true);
                txt_1.setText(sharedPreferences.getString("LINHA_1", "").isEmpty() ? empresa.getNome() :
                        sharedPreferences.getString("LINHA_1", ""));
                txt_2.setEnabled(true);
                txt_2.setText(sharedPreferences.getString("LINHA2", "").isEmpty() ? empresa.getAtividade() :
                        sharedPreferences.getString("LINHA2", ""));
                txt_3.setEnabled(true);
                txt_3.setText(sharedPreferences.getString("LINHA_3", "").isEmpty() ? empresa.getMorada() :
                        sharedPreferences.getString("LINHA_3", ""));
                txt_4.setEnabled(false);
                txt_5.setEnabled(true);
                txt_5.setText(sharedPreferences.getString("LINHA_5", "").isEmpty() ? empresa.getLocalizacao() :
                        sharedPreferences.getString("LINHA_5", ""));
                txt_6.setEnabled(true);
                txt_6.setText(sharedPreferences.getString("LINHA_6", "").isEmpty() ? empresa.getCp() :
                        sharedPreferences.getString("LINHA_6", ""));
                txt_7.setEnabled(true);
                txt_7.setText(sharedPreferences.getString("LINHA_7", "").isEmpty() ? "" + empresa.getTelefone() :
                        sharedPreferences.getString("LINHA_7", ""));
                txt_8.setEnabled(true);
                txt_8.setText(sharedPreferences.getString("LINHA_8", "").isEmpty() ? "" + empresa.getTelemovel() :
                        sharedPreferences.getString("LINHA_8", ""));
                txt_9.setEnabled(true);
                txt_9.setText(sharedPreferences.getString("LINHA_9", "").isEmpty() ? empresa.getEmail() :
                        sharedPreferences.getString("LINHA_9", ""));
                txt_outros.setEnabled(true);
                txt_4.setText("" + empresa.getContribuinte());
                break;
            case 2:
                txt_1.setEnabled(true);
                txt_1.setText(sharedPreferences.getString("LINHA_1", "").isEmpty() ? empresa.getNome() :
                        sharedPreferences.getString("LINHA_1", ""));
                txt_2.setEnabled(true);
                txt_2.setText(sharedPreferences.getString("LINHA2", "").isEmpty() ? empresa.getAtividade() :
                        sharedPreferences.getString("LINHA2", ""));
                txt_3.setEnabled(true);
                txt_3.setText(sharedPreferences.getString("LINHA_3", "").isEmpty() ? empresa.getMorada() :
                        sharedPreferences.getString("LINHA_3", ""));
                txt_4.setEnabled(true);
                txt_4.setText(sharedPreferences.getString("LINHA_4", "").isEmpty() ? empresa.getLocalizacao() :
                        sharedPreferences.getString("LINHA_4", ""));
                txt_5.setEnabled(false);
                txt_6.setEnabled(true);
                txt_6.setText(sharedPreferences.getString("LINHA_6", "").isEmpty() ? empresa.getCp() :
                        sharedPreferences.getString("LINHA_6", ""));
                txt_7.setEnabled(true);
                txt_7.setText(sharedPreferences.getString("LINHA_7", "").isEmpty() ? "" + empresa.getTelefone() :
                        sharedPreferences.getString("LINHA_7", ""));
                txt_8.setEnabled(true);
                txt_8.setText(sharedPreferences.getString("LINHA_8", "").isEmpty() ? "" + empresa.getTelemovel() :
                        sharedPreferences.getString("LINHA_8", ""));
                txt_9.setEnabled(true);
                txt_9.setText(sharedPreferences.getString("LINHA_9", "").isEmpty() ? empresa.getEmail() :
                        sharedPreferences.getString("LINHA_9", ""));
                txt_outros.setEnabled(true);
                txt_5.setText("" + empresa.getContribuinte());
                break;
            case 3:
                txt_1.setEnabled(true);
                txt_1.setText(sharedPreferences.getString("LINHA_1", "").isEmpty() ? empresa.getNome() :
                        sharedPreferences.getString("LINHA_1", ""));
                txt_2.setEnabled(true);
                txt_2.setText(sharedPreferences.getString("LINHA2", "").isEmpty() ? empresa.getAtividade() :
                        sharedPreferences.getString("LINHA2", ""));
                txt_3.setEnabled(true);
                txt_3.setText(sharedPreferences.getString("LINHA_3", "").isEmpty() ? empresa.getMorada() :
                        sharedPreferences.getString("LINHA_3", ""));
                txt_4.setEnabled(true);
                txt_4.setText(sharedPreferences.getString("LINHA_4", "").isEmpty() ? empresa.getLocalizacao() :
                        sharedPreferences.getString("LINHA_4", ""));
                txt_5.setEnabled(true);
                txt_5.setText(sharedPreferences.getString("LINHA_5", "").isEmpty() ? empresa.getCp() :
                        sharedPreferences.getString("LINHA_5", ""));
                txt_6.setEnabled(false);
                txt_7.setEnabled(true);
                txt_7.setText(sharedPreferences.getString("LINHA_7", "").isEmpty() ? "" + empresa.getTelefone() :
                        sharedPreferences.getString("LINHA_7", ""));
                txt_8.setEnabled(true);
                txt_8.setText(sharedPreferences.getString("LINHA_8", "").isEmpty() ? "" + empresa.getTelemovel() :
                        sharedPreferences.getString("LINHA_8", ""));
                txt_9.setEnabled(true);
                txt_9.setText(sharedPreferences.getString("LINHA_9", "").isEmpty() ? empresa.getEmail() :
                        sharedPreferences.getString("LINHA_9", ""));
                txt_outros.setEnabled(true);
                txt_6.setText("" + empresa.getContribuinte());
                break;
            case 4:
                txt_1.setEnabled(true);
                txt_1.setText(sharedPreferences.getString("LINHA_1", "").isEmpty() ? empresa.getNome() :
                        sharedPreferences.getString("LINHA_1", ""));
                txt_2.setEnabled(true);
                txt_2.setText(sharedPreferences.getString("LINHA2", "").isEmpty() ? empresa.getAtividade() :
                        sharedPreferences.getString("LINHA2", ""));
                txt_3.setEnabled(true);
                txt_3.setText(sharedPreferences.getString("LINHA_3", "").isEmpty() ? empresa.getMorada() :
                        sharedPreferences.getString("LINHA_3", ""));
                txt_4.setEnabled(true);
                txt_4.setText(sharedPreferences.getString("LINHA_4", "").isEmpty() ? empresa.getLocalizacao() :
                        sharedPreferences.getString("LINHA_4", ""));
                txt_5.setEnabled(true);
                txt_5.setText(sharedPreferences.getString("LINHA_5", "").isEmpty() ? empresa.getCp() :
                        sharedPreferences.getString("LINHA_5", ""));
                txt_6.setEnabled(true);
                txt_6.setText(sharedPreferences.getString("LINHA_6", "").isEmpty() ? "" + empresa.getTelefone() :
                        sharedPreferences.getString("LINHA_6", ""));
                txt_7.setEnabled(false);
                txt_8.setEnabled(true);
                txt_8.setText(sharedPreferences.getString("LINHA_8", "").isEmpty() ? "" + empresa.getTelemovel() :
                        sharedPreferences.getString("LINHA_8", ""));
                txt_9.setEnabled(true);
                txt_9.setText(sharedPreferences.getString("LINHA_9", "").isEmpty() ? empresa.getEmail() :
                        sharedPreferences.getString("LINHA_9", ""));
                txt_outros.setEnabled(true);
                txt_7.setText("" + empresa.getContribuinte());
                break;

            case 5:
                txt_1.setEnabled(true);
                txt_1.setText(sharedPreferences.getString("LINHA_1", "").isEmpty() ? empresa.getNome() :
                        sharedPreferences.getString("LINHA_1", ""));
                txt_2.setEnabled(true);
                txt_2.setText(sharedPreferences.getString("LINHA2", "").isEmpty() ? empresa.getAtividade() :
                        sharedPreferences.getString("LINHA2", ""));
                txt_3.setEnabled(true);
                txt_3.setText(sharedPreferences.getString("LINHA_3", "").isEmpty() ? empresa.getMorada() :
                        sharedPreferences.getString("LINHA_3", ""));
                txt_4.setEnabled(true);
                txt_4.setText(sharedPreferences.getString("LINHA_4", "").isEmpty() ? empresa.getLocalizacao() :
                        sharedPreferences.getString("LINHA_4", ""));
                txt_5.setEnabled(true);
                txt_5.setText(sharedPreferences.getString("LINHA_5", "").isEmpty() ? empresa.getCp() :
                        sharedPreferences.getString("LINHA_5", ""));
                txt_6.setEnabled(true);
                txt_6.setText(sharedPreferences.getString("LINHA_6", "").isEmpty() ? "" + empresa.getTelefone() :
                        sharedPreferences.getString("LINHA_6", ""));
                txt_7.setEnabled(true);
                txt_7.setText(sharedPreferences.getString("LINHA_7", "").isEmpty() ? "" + empresa.getTelemovel() :
                        sharedPreferences.getString("LINHA_7", ""));
                txt_8.setEnabled(false);
                txt_9.setEnabled(true);
                txt_9.setText(sharedPreferences.getString("LINHA_9", "").isEmpty() ? empresa.getEmail() :
                        sharedPreferences.getString("LINHA_9", ""));
                txt_outros.setEnabled(true);
                txt_8.setText("" + empresa.getContribuinte());
                break;

            case 6:
                txt_1.setEnabled(true);
                txt_1.setText(sharedPreferences.getString("LINHA_1", "").isEmpty() ? empresa.getNome() :
                        sharedPreferences.getString("LINHA_1", ""));
                txt_2.setEnabled(true);
                txt_2.setText(sharedPreferences.getString("LINHA2", "").isEmpty() ? empresa.getAtividade() :
                        sharedPreferences.getString("LINHA2", ""));
                txt_3.setEnabled(true);
                txt_3.setText(sharedPreferences.getString("LINHA_3", "").isEmpty() ? empresa.getMorada() :
                        sharedPreferences.getString("LINHA_3", ""));
                txt_4.setEnabled(true);
                txt_4.setText(sharedPreferences.getString("LINHA_4", "").isEmpty() ? empresa.getLocalizacao() :
                        sharedPreferences.getString("LINHA_4", ""));
                txt_5.setEnabled(true);
                txt_5.setText(sharedPreferences.getString("LINHA_5", "").isEmpty() ? empresa.getCp() :
                        sharedPreferences.getString("LINHA_5", ""));
                txt_6.setEnabled(true);
                txt_6.setText(sharedPreferences.getString("LINHA_6", "").isEmpty() ? "" + empresa.getTelefone() :
                        sharedPreferences.getString("LINHA_6", ""));
                txt_7.setEnabled(true);
                txt_7.setText(sharedPreferences.getString("LINHA_7", "").isEmpty() ? "" + empresa.getTelemovel() :
                        sharedPreferences.getString("LINHA_7", ""));
                txt_8.setEnabled(true);
                txt_8.setText(sharedPreferences.getString("LINHA_8", "").isEmpty() ? empresa.getEmail() :
                        sharedPreferences.getString("LINHA_8", ""));
                txt_9.setEnabled(false);
                txt_outros.setEnabled(true);
                txt_9.setText("" + empresa.getContribuinte());
                break;
            // Outside 0 to 6 the layout is that of position 3.
            default:
                txt_1.setEnabled(true);
                txt_1.setText(sharedPreferences.getString("LINHA_1", "").isEmpty() ? empresa.getNome() :
                        sharedPreferences.getString("LINHA_1", ""));
                txt_2.setEnabled(true);
                txt_2.setText(sharedPreferences.getString("LINHA2", "").isEmpty() ? empresa.getAtividade() :
                        sharedPreferences.getString("LINHA2", ""));
                txt_3.setEnabled(true);
                txt_3.setText(sharedPreferences.getString("LINHA_3", "").isEmpty() ? empresa.getMorada() :
                        sharedPreferences.getString("LINHA_3", ""));
                txt_4.setEnabled(true);
                txt_4.setText(sharedPreferences.getString("LINHA_4", "").isEmpty() ? empresa.getLocalizacao() :
                        sharedPreferences.getString("LINHA_4", ""));
                txt_5.setEnabled(true);
                txt_5.setText(sharedPreferences.getString("LINHA_5", "").isEmpty() ? empresa.getCp() :
                        sharedPreferences.getString("LINHA_5", ""));
                txt_6.setEnabled(false);
                txt_7.setEnabled(true);
                txt_7.setText(sharedPreferences.getString("LINHA_7", "").isEmpty() ? "" + empresa.getTelefone() :
                        sharedPreferences.getString("LINHA_7", ""));
                txt_8.setEnabled(true);
                txt_8.setText(sharedPreferences.getString("LINHA_8", "").isEmpty() ? "" + empresa.getTelemovel() :
                        sharedPreferences.getString("LINHA_8", ""));
                txt_9.setEnabled(true);
                txt_9.setText(sharedPreferences.getString("LINHA_9", "").isEmpty() ? empresa.getEmail() :
                        sharedPreferences.getString("LINHA_9", ""));
                txt_outros.setEnabled(true);
                txt_6.setText("" + empresa.getContribuinte());
                break;


        }
        // The free text is set after the switch because no branch touches it, and an empty stored
        // value leaves the field empty rather than using company data.
        if (!sharedPreferences.getString("LINHA_OUTROS", "").isEmpty()) {
            txt_outros.setText(sharedPreferences.getString("LINHA_OUTROS", ""));
        } else {
            txt_outros.setText("");
        }


        // Rebuilds the preview from the field texts, with "Contribuinte: " plus the number in the
        // contribuinte line's slot, so the preview shows a label although the field holds only the
        // number. For positions 0 to 6 the tenth slot is empty.
        switch (sp_contrib.getSelectedItemPosition()) {

            case 0:
                // Position 0 puts the labelled number in the third slot; the other slots copy the
                // fields as laid out above.
                insereDados(txt_1.getText().toString(),
                        txt_2.getText().toString(),
                        "Contribuinte: " + empresa.getContribuinte(),
                        txt_4.getText().toString(),
                        txt_5.getText().toString(),
                        txt_6.getText().toString(),
                        txt_7.getText().toString(),
                        txt_8.getText().toString(),
                        txt_9.getText().toString(),
                        "",
                        txt_outros.getText().toString());
                break;
            case 1:
                insereDados(txt_1.getText().toString(),
                        txt_2.getText().toString(),
                        txt_3.getText().toString(),
                        "Contribuinte: " + empresa.getContribuinte(),
                        txt_5.getText().toString(),
                        txt_6.getText().toString(),
                        txt_7.getText().toString(),
                        txt_8.getText().toString(),
                        txt_9.getText().toString(),
                        "",
                        txt_outros.getText().toString());

                break;
            case 2:
                insereDados(txt_1.getText().toString(),
                        txt_2.getText().toString(),
                        txt_3.getText().toString(),
                        txt_4.getText().toString(),
                        "Contribuinte: " + empresa.getContribuinte(),
                        txt_6.getText().toString(),
                        txt_7.getText().toString(),
                        txt_8.getText().toString(),
                        txt_9.getText().toString(),
                        "",
                        txt_outros.getText().toString());

                break;
            case 3:
                insereDados(txt_1.getText().toString(),
                        txt_2.getText().toString(),
                        txt_3.getText().toString(),
                        txt_4.getText().toString(),
                        txt_5.getText().toString(),
                        "Contribuinte: " + empresa.getContribuinte(),
                        txt_7.getText().toString(),
                        txt_8.getText().toString(),
                        txt_9.getText().toString(),
                        "",
                        txt_outros.getText().toString());

                break;
            case 4:
                insereDados(txt_1.getText().toString(),
                        txt_2.getText().toString(),
                        txt_3.getText().toString(),
                        txt_4.getText().toString(),
                        txt_5.getText().toString(),
                        txt_6.getText().toString(),
                        "Contribuinte: " + empresa.getContribuinte(),
                        txt_8.getText().toString(),
                        txt_9.getText().toString(),
                        "",
                        txt_outros.getText().toString());

                break;
            case 5:
                insereDados(txt_1.getText().toString(),
                        txt_2.getText().toString(),
                        txt_3.getText().toString(),
                        txt_4.getText().toString(),
                        txt_5.getText().toString(),
                        txt_6.getText().toString(),
                        txt_7.getText().toString(),
                        "Contribuinte: " + empresa.getContribuinte(),
                        txt_9.getText().toString(),
                        "",
                        txt_outros.getText().toString());

                break;
            case 6:
                insereDados(txt_1.getText().toString(),
                        txt_2.getText().toString(),
                        txt_3.getText().toString(),
                        txt_4.getText().toString(),
                        txt_5.getText().toString(),
                        txt_6.getText().toString(),
                        txt_7.getText().toString(),
                        txt_8.getText().toString(),
                        "Contribuinte: " + empresa.getContribuinte(),
                        "",
                        txt_outros.getText().toString());
                break;
            case 7:
                insereDados(txt_1.getText().toString(),
                        txt_2.getText().toString(),
                        txt_3.getText().toString(),
                        txt_4.getText().toString(),
                        txt_5.getText().toString(),
                        txt_6.getText().toString(),
                        txt_7.getText().toString(),
                        txt_8.getText().toString(),
                        txt_9.getText().toString(),
                        "Contribuinte: " + empresa.getContribuinte(),
                        txt_outros.getText().toString());

                break;
            // Unlisted positions show the number in the sixth slot, matching the position 3
            // layout.
            default:
                insereDados(txt_1.getText().toString(),
                        txt_2.getText().toString(),
                        txt_3.getText().toString(),
                        txt_4.getText().toString(),
                        txt_5.getText().toString(),
                        "Contribuinte: " + empresa.getContribuinte(),
                        txt_7.getText().toString(),
                        txt_8.getText().toString(),
                        txt_9.getText().toString(),
                        "",
                        txt_outros.getText().toString());

        }

    }

    private void insereDados(String line1, String line2, String line3, String line4, String line5,
                             String line6, String line7, String line8, String line9, String line10, String outros) {
        // Character width of the print area for the configured paper size
        int larguraCaixa;
        // A value of 40 gives 24 columns, 58 gives 32, and any other value 48.
        switch (myApplication.getCaixa().getZonaImpressao().getComprimentoPapel()) {
            case 40:
                larguraCaixa = 24;
                break;
            case 58:
                larguraCaixa = 32;
                break;
            default:
                larguraCaixa = 48;
        }
        // Right-aligning pattern: String.format pads on the left up to the column count. With 32
        // columns, "Caixa: Teste/teste" (18 characters) gets 14 leading spaces.
        String formatoDireita = "%" + larguraCaixa + "s";
        // Left-aligning pattern: pads on the right instead. Neither pattern truncates, so longer
        // text keeps its full length.
        String formatoEsquerda = "%-" + larguraCaixa + "s";
        // Clearing first stops repeated calls from stacking previews, because everything below
        // uses append.
        tv_doc.setText("");


        // The newline counts in the length test and travels with the last word through the wrap
        // loop, ending the block.
        String textoLinha1 = line1 + "\n";

        SpannableString ss;
        // Estimates the printed width as character count times 1.6. With 32 columns, a
        // 20-character line1 plus newline gives 21 characters, and 33.6 > 32, so it is wrapped.
        if (textoLinha1.length() * 1.6 > larguraCaixa) {

            // Wrap word by word, accounting for the enlarged text size
            String[] splited = textoLinha1.split(" ");

            String string = "";
            // Greedy wrap: each word is tested as the current row plus that word, and a newline
            // goes in before the word when the row would overflow. Example with 32 columns: "AAAA
            // BBBB CCCC DDDD EEEE" builds "AAAA BBBB CCCC DDDD " (19 characters, 30.4). Adding
            // "EEEE" makes 24 characters, 38.4 > 32, so EEEE starts a new row.
            for (int i = 0; i < splited.length; i++) {
                String teste = string + splited[i];
                // Once a newline is in the text, only the part after the last newline is measured,
                // so each row is checked on its own.
                if (teste.contains("\n")) {
                    // String.split drops trailing empty strings. When the last word carries the
                    // closing newline, the measured piece is the row holding that word.
                    String[] splitt = teste.split("\n");
                    if (splitt[splitt.length - 1].length() * 1.6 > larguraCaixa) {
                        string += "\n";
                    }
                } else {
                    if (teste.length() * 1.6 > larguraCaixa) {
                        string += "\n";
                    }
                }
                // The word is added after the check, so an inserted newline always comes before
                // it, never after.
                string += splited[i];
                // Spaces are restored only between words; the block's newline is already attached
                // to the last word.
                if (i < splited.length - 1) {
                    string += " ";
                }

            }
            textoLinha1 = string;
            ss = new SpannableString(textoLinha1);
            // Both spans cover the whole wrapped block, inserted newlines included.
            ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, ss.length(), 0);
            ss.setSpan(new RelativeSizeSpan(1.6f), 0, ss.length(), 0);
        } else {
            // A line that fits gets the same bold and 1.6 styling without wrapping.
            ss = new SpannableString(textoLinha1);
            ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, ss.length(), 0);
            ss.setSpan(new RelativeSizeSpan(1.6f), 0, ss.length(), 0);
        }

        tv_doc.append(ss);
        String textoLinha2 = line2 + "\n";

        if (textoLinha2.length() * 1.4 > larguraCaixa) {

            String[] splited = textoLinha2.split(" ");

            String string = "";
            for (int i = 0; i < splited.length; i++) {
                String teste = string + splited[i];
                if (teste.contains("\n")) {
                    String[] splitt = teste.split("\n");
                    if (splitt[splitt.length - 1].length() * 1.4 > larguraCaixa) {
                        string += "\n";
                    }
                } else {
                    if (teste.length() * 1.4 > larguraCaixa) {
                        string += "\n";
                    }
                }

                string += splited[i];

                if (i < splited.length - 1) {
                    string += " ";
                }
            }
            textoLinha2 = string;
            ss = new SpannableString(textoLinha2);
            ss.setSpan(new RelativeSizeSpan(1.4f), 0, ss.length(), 0);
        } else {
            ss = new SpannableString(textoLinha2);
            ss.setSpan(new RelativeSizeSpan(1.4f), 0, ss.length(), 0);
        }
        tv_doc.append(ss);
        if (!line3.isEmpty() && !line3.equals("0")) {
            tv_doc.append(String.format(formatoEsquerda, line3) + "\n");
        }
        if (!line4.isEmpty() && !line4.equals("0")) {
            tv_doc.append(String.format(formatoEsquerda, line4) + "\n");
        }
        if (!line5.isEmpty() && !line5.equals("0")) {
            tv_doc.append(String.format(formatoEsquerda, line5) + "\n");
        }
        if (!line6.isEmpty() && !line6.equals("0")) {
            tv_doc.append(String.format(formatoEsquerda, line6) + "\n");
        }
        if (!line7.isEmpty() && !line7.equals("0")) {
            tv_doc.append(String.format(formatoEsquerda, line7) + "\n");
        }
        if (!line8.isEmpty() && !line8.equals("0")) {
            tv_doc.append(String.format(formatoEsquerda, line8) + "\n");
        }
        if (!line9.isEmpty() && !line9.equals("0")) {
            tv_doc.append(String.format(formatoEsquerda, line9) + "\n");
        }
        if (!line10.isEmpty() && !line10.equals("0")) {
            tv_doc.append(String.format(formatoEsquerda, line10) + "\n");
        }
        // Fixed lines appended after the header. Those using the right-aligning pattern sit
        // against the right edge of the column, the others against the left.
        tv_doc.append(String.format(formatoDireita, "(Pré-Visualização)") + "\n");
        // At 24 columns, "Fatura Nr:FAC 1234/123" (22 characters) gets 2 leading spaces.
        tv_doc.append(String.format(formatoDireita, "Fatura Nr:FAC 1234/123") + "\n");
        tv_doc.append(String.format(formatoDireita, "Caixa: Teste/teste") + "\n");
        // The client lines use the left-aligning pattern, so they start at the left edge.
        tv_doc.append(String.format(formatoEsquerda, "Cliente Teste") + "\n");
        tv_doc.append(String.format(formatoEsquerda, "Contribuinte: teste") + "\n");
        tv_doc.append(String.format(formatoEsquerda, "Cliente: 123456") + "\n");
        tv_doc.append(String.format(formatoDireita, "Data: 00-00-0000") + "\n");
        // The rule is 48 characters long. Because the pattern never truncates, it stays 48
        // characters at 24 and 32 columns too.
        tv_doc.append(String.format(formatoEsquerda, "------------------------------------------------") + "\n");


    }
}
