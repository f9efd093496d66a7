/*
 * Advanced settings screen for the point-of-sale app, kept in the "mysettings" SharedPreferences.
 * onCreate copies each stored value into its widget. Six switches write their key as soon as they
 * are toggled. Text size, decimals, rotation, reference, product merging, product and family
 * button sizes, the account options and the customer display port are written only when the user
 * confirms the dialog in onBackPressed, which the home arrow and the save action both lead to.
 * Confirming also rebuilds the shared price formats in DadosApp from the chosen number of decimals
 * and then closes the screen.
 */
package pt.bridalin.pos.Main.Configuracoes;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.icod.serial.SerialPortFinder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.Utilitarios.VisorCliente.VisorClienteFunc;

/**
 * Widgets are bound once in onCreate and read again by the save dialog, so every field here must
 * be assigned before onBackPressed can run.
 */
public class DefinicoesAvancada extends AppCompatActivity {

    SeekBar sb_size_text;
    TextView tv_progress, tv_exemplo_texto;
    /**
     * Despite its prefix this is an EditText: it holds the number of decimal places, which
     * lerInteiro parses when saving.
     */
    EditText tv_decimais;
    /**
     * Of these, sw_rotacao and sw_unir_produtos are saved only on confirmation; the other six
     * write their key on every toggle.
     */
    Switch sw_rotacao, sw_unir_produtos, sw_preco_botoes, sw_carrega_preco, sw_carrega_carga_descarga,sw_abre_vendas, sw_emissao_rapida, sw_mostra_troco;
    Switch sw_referencia;
    /**
     * Size and account-count fields, parsed with lerInteiro on confirmation and raised to minimum
     * values before storing.
     */
    EditText txt_altura, txt_largura, txt_altura_familias, txt_largura_familias, txt_nr_contas;
    CheckBox cb_locais_contas, cb_visor_cliente;
    Spinner sp_serial_port_visor;
    Button btn_teste_visor;

    MyApplication myApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_definicoes_avancada);

        myApplication = (MyApplication) getApplicationContext();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
        }

        sb_size_text = findViewById(R.id.sb_size_text);
        tv_progress = findViewById(R.id.tv_progress);
        tv_decimais = findViewById(R.id.tv_decimais);
        tv_exemplo_texto = findViewById(R.id.tv_exemplo_texto);
        sw_rotacao = findViewById(R.id.sw_rotacao);
        sw_referencia = findViewById(R.id.sw_referencia);
        txt_altura = findViewById(R.id.txt_altura);
        txt_largura = findViewById(R.id.txt_largura);
        txt_largura_familias = findViewById(R.id.txt_largura_familias);
        txt_altura_familias = findViewById(R.id.txt_altura_familias);
        sw_unir_produtos = findViewById(R.id.sw_unir_produtos);
        txt_nr_contas = findViewById(R.id.txt_nr_contas);
        cb_locais_contas = findViewById(R.id.cb_locais_contas);
        sw_carrega_preco = findViewById(R.id.sw_carrega_preco);
        sw_preco_botoes = findViewById(R.id.sw_preco_botao);
        sw_carrega_carga_descarga = findViewById(R.id.sw_carrega_carga_descarga);
        sw_abre_vendas = findViewById(R.id.sw_abre_vendas);
        sw_emissao_rapida = findViewById(R.id.sw_emissao_rapida);
        sw_mostra_troco = findViewById(R.id.sw_mostra_troco);
        cb_visor_cliente = findViewById(R.id.cb_visor_cliente);
        sp_serial_port_visor = findViewById(R.id.sp_serial_port_visor);
        // The port spinner and test button start hidden and are shown only while the customer
        // display checkbox is ticked.
        sp_serial_port_visor.setVisibility(View.GONE);
        btn_teste_visor = findViewById(R.id.btn_teste_visor);
        btn_teste_visor.setVisibility(View.GONE);

        // ___________________________________
        // Busca o que está associado ao switch
        // na sharedPreferences
        // ___________________________________

        txt_altura.setText(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getInt("ALTURA_PRODS", 150) + "");
        txt_largura.setText(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getInt("LARGURA_PRODS", 150) + "");
        txt_altura_familias.setText(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getInt("ALTURA_FAM", 45) + "");
        txt_largura_familias.setText(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getInt("LARGURA_FAM", 165) + "");

        sw_rotacao.setChecked(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("ROTACAO", false));
        sw_referencia.setChecked(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("ATIVA_REFERENCIA", false));
        tv_decimais.setText(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getInt("DECIMAIS", 2) + "");
        // UNIR_PRODUTOS and UTILIZA_LOCAIS_CONTAS default to true, while the other booleans
        // default to false.
        sw_unir_produtos.setChecked(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("UNIR_PRODUTOS", true));

        // These switches are set before their listeners are attached further down, so restoring
        // the stored state does not write it back.
        sw_preco_botoes.setChecked(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("PRECO_BOTAO",false));
        sw_carrega_carga_descarga.setChecked(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("CARREGA_CARGA_DESCARGA",false));
        sw_abre_vendas.setChecked(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("ABRE_VENDAS",false));
        sw_emissao_rapida.setChecked(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("FATURA_RAPIDA",false));
        sw_mostra_troco.setChecked(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("MOSTRAR_TROCO",false));
        cb_locais_contas.setChecked(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("UTILIZA_LOCAIS_CONTAS",true));
        txt_nr_contas.setText(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getInt("NR_CONTAS",0)+"");
        // With accounts by location off, the count is hidden and forced to "0", so confirming
        // stores NR_CONTAS as 0 whatever was saved before.
        if(!cb_locais_contas.isChecked()){
            txt_nr_contas.setText("0");
            txt_nr_contas.setVisibility(View.GONE);
        }

        // ---------------------------------------------
        //   Carrega o tamanho de texto da SharedPref
        // ---------------------------------------------
        SharedPreferences settings = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // A stored 0 means the text size was never set: 14 is written with commit, which is
        // synchronous, so the reads below return 14. Only an existing value resizes tv_decimais,
        // to the stored size plus 4, e.g. 16 gives 20sp.
        if(settings.getInt("TAM_TEXTO", 0)==0){
            editor.putInt("TAM_TEXTO", 14).commit();

        } else{
            tv_decimais.setTextSize(settings.getInt("TAM_TEXTO", 14)+4);
        }
        // The seek bar listener is attached only afterwards, so this initial setProgress updates
        // the bar and its label but not tv_exemplo_texto.
        sb_size_text.setProgress(settings.getInt("TAM_TEXTO", 14));
        tv_progress.setText(settings.getInt("TAM_TEXTO", 14) + "sp");

        // __________________________________
        // Exemplo do tamanho do texto
        sb_size_text.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Values under 10 are pushed back to 10. setProgress(10) calls this method again
                // with 10, which takes the else branch, so the stored TAM_TEXTO never drops below
                // 10 through the bar.
                if(progress<10){
                    tv_progress.setText("10sp");
                    seekBar.setProgress(10);
                    tv_exemplo_texto.setTextSize(10);
                } else {
                    tv_progress.setText(progress + "sp");
                    tv_exemplo_texto.setTextSize(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Unticking clears the count to "0" as well as hiding it, which matches the state onCreate
        // sets up when the box starts unticked.
        cb_locais_contas.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    txt_nr_contas.setVisibility(View.VISIBLE);
                } else {
                    txt_nr_contas.setVisibility(View.GONE);
                    txt_nr_contas.setText("0");
                }
            }
        });

        // Restored before the listener below is attached, for the same reason as the other
        // switches.
        sw_carrega_preco.setChecked(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("CARREGA_PRECO", false));

        // __________________________________
        // Switch carrega preço no doc
        // __________________________________
        sw_carrega_preco.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is written at once with apply, so this key stays changed even if the
                // user later answers "Não" in the exit dialog.
                SharedPreferences settings = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("CARREGA_PRECO", isChecked).apply();
            }
        });

        // __________________________________
        // Switch mostra preço nos botões
        // __________________________________
        sw_preco_botoes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences settings = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("PRECO_BOTAO", isChecked).apply();
            }
        });

        // __________________________________
        // Switch carrega no inicio
        // carga e descarga
        // __________________________________
        sw_carrega_carga_descarga.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences settings = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("CARREGA_CARGA_DESCARGA", isChecked).apply();
            }
        });

        // __________________________________
        // Switch abre vendas no inicio
        // __________________________________
        sw_abre_vendas.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences settings = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("ABRE_VENDAS", isChecked).apply();
            }
        });

        // __________________________________
        // Switch emissão rápida
        // __________________________________
        sw_emissao_rapida.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences settings = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("FATURA_RAPIDA", isChecked).apply();
            }
        });

        // __________________________________
        // Switch mostra troco
        // __________________________________
        sw_mostra_troco.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences settings = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("MOSTRAR_TROCO", isChecked).apply();
            }
        });

        // The listener is attached before the stored value is applied in the next step, so
        // restoring a ticked state can run it as well as the block that follows.
        cb_visor_cliente.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    sp_serial_port_visor.setVisibility(View.VISIBLE);
                    btn_teste_visor.setVisibility(View.VISIBLE);
                    carregaSerialPorts();
                } else {
                    sp_serial_port_visor.setVisibility(View.GONE);
                    btn_teste_visor.setVisibility(View.GONE);
                }
            }
        });

        // Reuses the settings instance opened for the text size.
        cb_visor_cliente.setChecked(settings.getBoolean("VISOR_CLIENTE", false));

        if(cb_visor_cliente.isChecked()){
            carregaSerialPorts();
            sp_serial_port_visor.setVisibility(View.VISIBLE);
            btn_teste_visor.setVisibility(View.VISIBLE);
        }

        btn_teste_visor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new VisorClienteFunc is built on each press. It resets the display and writes
                // "TESTE", then moves the cursor down and to the line start and writes "VISOR" on
                // the second line.
                VisorClienteFunc visor = new VisorClienteFunc(DefinicoesAvancada.this);
                visor.resetVisor();
                visor.sendData("TESTE", true, false);
                visor.cursorDown();
                visor.cursorStartLine();
                visor.sendData("VISOR", true, false);

            }
        });


    }

    /**
     * Fills the port spinner from the device paths that SerialPortFinder reports. With no paths
     * the adapter is left untouched, so there may be no selected item; the save step handles that
     * case.
     */
    private void carregaSerialPorts(){

            String[] devices = SerialPortFinder.getAllDevicesPath();
            List<String> ports = new ArrayList<>();
            for (int i = 0; i < devices.length; i++){
                ports.add(devices[i]);
            }

            if(ports.size()>0){
                ArrayAdapter adapterSerialPorts = new ArrayAdapter(DefinicoesAvancada.this, android.R.layout.simple_spinner_item, ports);
                adapterSerialPorts.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                sp_serial_port_visor.setAdapter(adapterSerialPorts);

                // The stored port is restored by selecting items from the last index down and
                // stopping on a match. With ports [a, b, c] and "b" saved, c and then b are
                // selected. If nothing matches, the loop ends with index 0 selected.
                String porta = getSharedPreferences("mysettings", Context.MODE_PRIVATE).getString("SERIAL_PORT_VISOR","");
                if(!porta.isEmpty() && sp_serial_port_visor.getCount() >0){
                    for ( int i = sp_serial_port_visor.getCount() -1; i >=0; i--){
                        sp_serial_port_visor.setSelection(i);
                        if(sp_serial_port_visor.getSelectedItem().toString().equals(porta))
                            break;
                    }
                }

            }


    }


    /**
     * Returns omissao when the field is empty, e.g. "" with 2 gives 2. Otherwise the text goes to
     * Integer.parseInt, so "3" gives 3 and text that is not an integer throws
     * NumberFormatException.
     */
    private int lerInteiro(EditText campo, int omissao) {
        String texto = campo.getText().toString();
        return texto.isEmpty() ? omissao : Integer.parseInt(texto);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_empresa, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Both the up arrow and save open the confirmation dialog instead of saving directly; the
        // dialog's buttons decide whether anything is stored.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.action_save) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    // Pergunta se guarda as alterações antes de sair
    // ---------------------------------------------------------------------------------------------------------------------
    @Override
    public void onBackPressed() {

        // super.onBackPressed is never called, so the screen closes only through finish() in one
        // of the dialog's buttons.
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Deseja guardar as alterações?")
                .setContentText("")
                .setConfirmText("Sim")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override

                    public void onClick(SweetAlertDialog sDialog) {

                        // An empty decimals field falls back to the stored DECIMAIS, and to 2 if
                        // that was never set.
                        int decimais = lerInteiro(tv_decimais, getSharedPreferences("mysettings", Context.MODE_PRIVATE).getInt("DECIMAIS", 2));
                        // Builds the pattern digit by digit: 2 decimals give "#,##0.00", 0 gives
                        // "#,##0", and a negative count also gives "#,##0" because the loop does
                        // not run.
                        String fmtMoeda = decimais > 0 ? "#,##0." : "#,##0";
                        for (int i = 0; i < decimais; i++) {
                            fmtMoeda = fmtMoeda + "0";
                        }
                        DecimalFormat formatoPrecoSAFT = new DecimalFormat(fmtMoeda);
                        // The static formats in DadosApp are replaced before any preference is
                        // written, so other screens see the new decimals immediately. The display
                        // format is the same pattern with the euro sign appended, e.g.
                        // "#,##0.00€".
                        DadosApp.formatoPrecoSAFT = formatoPrecoSAFT;
                        fmtMoeda = fmtMoeda +"\u20AC";
                        DecimalFormat formatoPreco = new DecimalFormat(fmtMoeda);
                        DadosApp.formatoPreco = formatoPreco;

                        SharedPreferences settings = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        // Every put is followed by apply on the same editor; apply writes the
                        // editor's pending changes to memory at once and to disk asynchronously.
                        editor.putInt("TAM_TEXTO", sb_size_text.getProgress()).apply();
                        editor.putInt("DECIMAIS", decimais).apply();
                        editor.putBoolean("ROTACAO", sw_rotacao.isChecked()).apply();
                        editor.putBoolean("ATIVA_REFERENCIA", sw_referencia.isChecked()).apply();
                        editor.putBoolean("UNIR_PRODUTOS", sw_unir_produtos.isChecked()).apply();



                        // These starting values are always overwritten by one of the branches
                        // below.
                        int larguraProds = 150;
                        int alturaProds = 48;

                        // Validação minimos para os produtos
                        if(lerInteiro(txt_altura, 0)<48){
                            if(lerInteiro(txt_altura, 0)==0){
                                alturaProds = 150;
                            } else
                            alturaProds = 48;
                        } else{
                            alturaProds = lerInteiro(txt_altura, 0);
                        }

                        // Product width follows the same pattern with a minimum of 64: empty or 0
                        // gives 150, and 40 becomes 64.
                        if(lerInteiro(txt_largura, 0)<64){
                            if(lerInteiro(txt_largura, 0)==0){
                                larguraProds = 150;
                            } else
                                larguraProds = 64;
                        } else{
                            larguraProds = lerInteiro(txt_largura, 0);
                        }

                        int alturaFam = 100;
                        int larguraFam = 100;
                        // Validação minimos para as famílias
                        if(lerInteiro(txt_altura_familias, 0)<50){
                            if(lerInteiro(txt_altura_familias, 0)==0){
                                alturaFam = 100;
                            } else
                                alturaFam = 50;
                        } else{
                            alturaFam = lerInteiro(txt_altura_familias, 0);
                        }

                        // Family width: empty or 0 gives 300 here, unlike the 165 used as the load
                        // default, and values under 100 become 100.
                        if(lerInteiro(txt_largura_familias, 0)<100){
                            if(lerInteiro(txt_largura_familias, 0)==0){
                                larguraFam = 300;
                            } else
                                larguraFam = 100;
                        } else{
                            larguraFam = lerInteiro(txt_largura_familias, 0);
                        }


                        editor.putInt("LARGURA_PRODS", larguraProds).apply();
                        editor.putInt("ALTURA_PRODS", alturaProds).apply();
                        editor.putInt("LARGURA_FAM", larguraFam).apply();
                        editor.putInt("ALTURA_FAM", alturaFam).apply();
                        editor.putBoolean("UTILIZA_LOCAIS_CONTAS", cb_locais_contas.isChecked()).apply();
                        // An empty count is stored as 0. The field already holds "0" whenever
                        // accounts by location are off.
                        editor.putInt("NR_CONTAS", lerInteiro(txt_nr_contas, 0)).apply();

                        editor.putBoolean("VISOR_CLIENTE",cb_visor_cliente.isChecked()).apply();
                        // Sem portas série disponíveis não há item selecionado
                        editor.putString("SERIAL_PORT_VISOR", cb_visor_cliente.isChecked() && sp_serial_port_visor.getSelectedItem() != null ? sp_serial_port_visor.getSelectedItem().toString():"").apply();

                        // finish() runs before the dialog is dismissed, so the activity starts
                        // closing while the dismissal animation plays.
                        finish();

                        sDialog.dismissWithAnimation();
                    }
                })
                .setCancelText("Não")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // "Não" closes without storing the field values, but switches toggled on
                        // this screen have already been saved by their listeners.
                        finish();
                        sweetAlertDialog.dismissWithAnimation();
                    }
                }).show();
    }
    // ---------------------------------------------------------------------------------------------------------------------

}
