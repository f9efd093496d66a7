package pt.bridalin.pos.Main;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;
import pt.bridalin.pos.CriaBD.SQLite.Class.Utilizador;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.UtilizadoresTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Adapters.MenuConfigAdapter;
import pt.bridalin.pos.Main.Adapters.RecyclerViewAdapterMenuConfig;
import pt.bridalin.pos.Main.Configuracoes.CaixaListActivity;
import pt.bridalin.pos.Main.Configuracoes.ConfigReport;
import pt.bridalin.pos.Main.Configuracoes.CopiasDB;
import pt.bridalin.pos.Main.Configuracoes.DefinicoesAvancada;
import pt.bridalin.pos.Main.Configuracoes.DefinicoesDocumentos;
import pt.bridalin.pos.Main.Configuracoes.DefinicoesPDF;
import pt.bridalin.pos.Main.Configuracoes.Empresa;
import pt.bridalin.pos.Main.Configuracoes.IvaActivity1;
import pt.bridalin.pos.Main.Configuracoes.MotivosIsencaoActivity;
import pt.bridalin.pos.Main.Configuracoes.Preferences;
import pt.bridalin.pos.Main.Configuracoes.SeriesActivity;
import pt.bridalin.pos.Main.Configuracoes.SincronizacaoActivity;
import pt.bridalin.pos.Main.Configuracoes.Tecnico;
import pt.bridalin.pos.Main.Configuracoes.UtilizadorListActivity;
import pt.bridalin.pos.Main.Configuracoes.Verificador;
import pt.bridalin.pos.Main.Configuracoes.ZonasImpressaoActivity;
import pt.bridalin.pos.Main.FechoCaixa.FechoCaixa1;
import pt.bridalin.pos.Main.Listagens.ListagemClientes;
import pt.bridalin.pos.Main.Listagens.ListagemDocsCliente;
import pt.bridalin.pos.Main.Listagens.ListagemDocumentos;
import pt.bridalin.pos.Main.Listagens.ListagemProdutos;
import pt.bridalin.pos.Main.Listagens.ListagemRecibosCliente;
import pt.bridalin.pos.Main.Listagens.ListagemVendasProdsClientesActivity;
import pt.bridalin.pos.Main.Relatorios.ExportaSAFT;
import pt.bridalin.pos.Main.Relatorios.InventStocks;
import pt.bridalin.pos.Main.Relatorios.MovCaixa;
import pt.bridalin.pos.Main.Relatorios.ResumoVendasGuia;
import pt.bridalin.pos.Main.Relatorios.VendasProdFam2;
import pt.bridalin.pos.Main.Relatorios.VendasTaxaIVA;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

public class Menu extends AppCompatActivity implements RecyclerViewAdapterMenuConfig.ItemListener {
    MyApplication myApplication;
    int selectedMenu;
    UtilizadoresTabela utilizadoresTabela;
    private final int utilizador;
    AlertDialog dialogCaixeiros;
    private void alteraPassword() {
        final SharedPreferences preferences = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        View mView = LayoutInflater.from(this).inflate(R.layout.activity_mudar_password, null);//meu popup
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setView(mView);
        builder.setCancelable(true);
        final EditText txtPW = (EditText) mView.findViewById(R.id.txtPassword);
        final TextView lblPassword = (TextView) mView.findViewById(R.id.textView5);
        if (preferences.getInt("TAM_TEXTO", 0) > 0) {
            lblPassword.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            txtPW.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
        }
        txtPW.setHint(R.string.prompt_password);
        txtPW.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        builder.setPositiveButton(R.string.next, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final String password = String.valueOf(txtPW.getText());
                if (password.length() < 1) {
                    Toast.makeText(Menu.this, R.string.error_invalid_password, Toast.LENGTH_LONG).show();
                } else {
                    View mView2 = LayoutInflater.from(Menu.this).inflate(R.layout.activity_mudar_password, null);
                    android.app.AlertDialog.Builder builder2 = new android.app.AlertDialog.Builder(Menu.this);
                    builder2.setView(mView2);
                    builder2.setCancelable(true);
                    builder2.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
                    final EditText txtConfirmPW = (EditText) mView2.findViewById(R.id.txtPassword);
                    final TextView lblConfirmPassword = (TextView) mView2.findViewById(R.id.textView5);
                    if (preferences.getInt("TAM_TEXTO", 0) > 0) {
                        lblConfirmPassword.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
                        txtConfirmPW.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
                    }
                    txtConfirmPW.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                    txtConfirmPW.setHint(R.string.confirm_password);
                    builder2.setPositiveButton(R.string.next, new DialogInterface.OnClickListener() {//continuar
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Utilizador utilizador2;
                            String password2 = String.valueOf(txtConfirmPW.getText());
                            Cursor cursorPassword = new UtilizadoresTabela(myApplication.getDb()).getPassword(myApplication.getUtilizador().getUsername());
                            String pw_atual = "";
                            if (cursorPassword.getCount() > 0) {
                                cursorPassword.moveToNext();
                                pw_atual = cursorPassword.getString(cursorPassword.getColumnIndexOrThrow("password"));
                            }
                            if (pw_atual.equals(password2)) {
                                new SweetAlertDialog(Menu.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Erro")
                                        .setContentText("Password não pode\nser igual")
                                        .setConfirmText("Ok")
                                        .setConfirmClickListener(SweetAlertDialog::dismissWithAnimation)
                                        .show();
                            } else if (password2.equals(password)) {
                                Cursor cursor = utilizadoresTabela.getUtilizador(myApplication.getUtilizador().getUsername());
                                cursor.moveToNext();
                                utilizador2 = new Utilizador(cursor.getInt(0), cursor.getInt(cursor.getColumnIndexOrThrow("status")), cursor.getString(1),
                                        password, cursor.getInt(cursor.getColumnIndexOrThrow("acesso_configuracoes")) == 1, cursor.getInt(cursor.getColumnIndexOrThrow("acesso_vendas")) == 1,
                                        cursor.getInt(cursor.getColumnIndexOrThrow("acesso_fecho_caixa")) == 1, cursor.getInt(cursor.getColumnIndexOrThrow("acesso_relatorios")) == 1,
                                        cursor.getInt(cursor.getColumnIndexOrThrow("permite_abrir_gaveta")) == 1, cursor.getInt(cursor.getColumnIndexOrThrow("elimina_linhas_vendas")) == 1,
                                        cursor.getInt(cursor.getColumnIndexOrThrow("emite_consultas_vendas")) == 1,cursor.getInt(cursor.getColumnIndexOrThrow("permite_anular_documentos")) == 1, cursor.getInt(cursor.getColumnIndexOrThrow("permite_estornar_documentos")) == 1, cursor.getInt(cursor.getColumnIndexOrThrow("permite_emitir_recibos")) == 1,
                                        cursor.getInt(cursor.getColumnIndexOrThrow("permite_editar_recibos")) == 1,cursor.getInt(cursor.getColumnIndexOrThrow("permite_acesso_documentos_utilizadores")) == 1, cursor.getInt(cursor.getColumnIndexOrThrow("first_login")) == 1,
                                        false, null);
                                if (utilizadoresTabela.updatePW(utilizador2)) {
                                    Toast.makeText(Menu.this, R.string.update_pw, Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(Menu.this, R.string.table_error, Toast.LENGTH_LONG).show();
                                }
                                if (cursor != null) {
                                    cursor.close();
                                }
                            } else {
                                Toast.makeText(Menu.this, R.string.pw_dif, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    android.app.AlertDialog dialog2 = builder2.create();
                    dialog2.show();
                }
            }
        });
        android.app.AlertDialog dialog = builder.create();
        dialog.show();

    }

    @Override
    public void onItemClick(MenuConfigAdapter item) {
        if (((ViewGroup) getLayoutProgress().getParent()).getVisibility() == View.VISIBLE) {
            onCancelar(null);
            return;
        }
        if (item.color == R.drawable.btn_bloqueado) {
            new SweetAlertDialog(Menu.this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Opção indisponível!")
                    .setContentText("Espere por uma futura versão!")
                    .setConfirmText("Ok").setConfirmClickListener(SweetAlertDialog::cancel).show();
            return;
        }
        if (item.id == 301) {
            selectedMenu = 3;
            retornaMenu(3);
            return;
        }
        if (item.id == 1234) {
            new EnviaSAFTContabilista(Menu.this).execute();
            return;
        }
        if (item.id == 302) {
            if (myApplication.getUtilizador().isAcessoConfiguracoes()) {
                selectedMenu = 1;
                retornaMenu(1);
            } else {
                new SweetAlertDialog(Menu.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Utilizador sem Permissões")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
            return;
        }
        if (item.id == 303) {
            abreVendas();
            return;
        }
        if (item.id == 304) {
            if (myApplication.getUtilizador().isAcessoFechoCaixa()) {
                Intent intent = new Intent(this, FechoCaixa1.class);
                startActivity(intent);
            } else {
                new SweetAlertDialog(Menu.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Utilizador sem Permissões")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
            return;
        }
        if (item.id == 305) {
            if (myApplication.getUtilizador().isAcessoRelatorios()) {
                selectedMenu = 2;
                retornaMenu(2);
            } else {
                new SweetAlertDialog(Menu.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Utilizador sem Permissões")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
            return;
        }
        if (item.id == 307) {
            terminaSessao();
            return;
        }
        if (item.id == 308) {
            fechaApp();
            return;
        }
        if (item.id == 306) {
            Intent intentChangeLog = new Intent(this, ChangeLogActivity.class);
            startActivity(intentChangeLog);
            return;
        }
        if (item.id == R.id.btnempresa) {
            Intent intent = new Intent(Menu.this, Empresa.class);
            startActivity(intent);
            return;
        }
        if (item.id == R.id.btnsistema) {
            selectedMenu = 4;
            retornaMenu(4);
            return;
        }
        if (item.id == R.id.botaoCaixas) {
            Intent intent = new Intent(Menu.this, CaixaListActivity.class);
            startActivity(intent);
            return;
        }
        if (item.id == R.id.botaoUtilizadores) {
            Intent intent = new Intent(Menu.this, UtilizadorListActivity.class);
            startActivity(intent);
            return;
        }
        if (item.id == R.id.botaoZonasImpressao) {
            Intent intent = new Intent(Menu.this, ZonasImpressaoActivity.class);
            startActivity(intent);
            return;
        }
        if (item.id == R.id.btn_copias) {
            Intent intent = new Intent(Menu.this, CopiasDB.class);
            startActivity(intent);
            return;
        }
        if (item.id == R.id.btn_pref) {
            Intent intent = new Intent(Menu.this, Preferences.class);
            startActivity(intent);
            return;
        }
        if (item.id == R.id.btnResetBD) {
            Intent intent = new Intent(Menu.this, Tecnico.class);
            startActivity(intent);
            return;
        }
        if (item.id == 309) {
            Intent intent = new Intent(Menu.this, MovCaixa.class);
            startActivity(intent);
            return;
        }
        if (item.id == 310) {
            Intent intent = new Intent(Menu.this, ExportaSAFT.class);
            startActivity(intent);
            return;
        }
        if (item.id == 311) {
            Intent intent = new Intent(Menu.this, VendasTaxaIVA.class);
            startActivity(intent);
            return;
        }
        if (item.id == 312) {
            Intent intent = new Intent(Menu.this, VendasProdFam2.class);
            startActivity(intent);
            return;
        }
        if (item.id == 313) {
            Intent intent = new Intent(Menu.this, ResumoVendasGuia.class);
            startActivity(intent);
            return;
        }
        if (item.id == 324) {
            Intent intent = new Intent(Menu.this, ListagemVendasProdsClientesActivity.class);
            startActivity(intent);
            return;
        }
        if (item.id == 314) {
            Intent intent = new Intent(Menu.this, InventStocks.class);
            startActivity(intent);
            return;
        }
        if (item.id == R.id.btn_changePW) {
            alteraPassword();
            return;
        }
        if (item.id == R.id.btn_EndSession) {
            terminaSessao();
            return;
        }
        if (item.id == R.id.botaoRenovarSubscricao) {
            DadosApp.iniciaAtividadeAtivacao(Menu.this, true);
            return;
        }
        if (item.id == R.id.btn_verifica_docs) {
            Intent intent = new Intent(Menu.this, Verificador.class);
            startActivity(intent);
            return;
        }
        if (item.id == R.id.btnReport) {
            if (verificaEmpresa()) {
                Intent intent = new Intent(this, ConfigReport.class);
                startActivity(intent);
            } else {
                selectedMenu = 1;
                retornaMenu(1);
                Intent intent = new Intent(this, Empresa.class);
                startActivity(intent);
                Toast.makeText(this, "Insira os dados da Empresa!", Toast.LENGTH_LONG).show();
            }
            return;
        }
        if (item.id == 315) {
            Intent intent = new Intent(this, SeriesActivity.class);
            startActivity(intent);
            return;
        }
        if (item.id == 321) {
            Intent intent = new Intent(this, DefinicoesDocumentos.class);
            startActivity(intent);
            return;
        }
        if (item.id == 316) {
            Intent intent = new Intent(this, IvaActivity1.class);
            startActivity(intent);
            return;
        }
        if (item.id == 318) {
            Intent intent = new Intent(this, MotivosIsencaoActivity.class);
            startActivity(intent);
            return;
        }
        if (item.id == 317) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(Menu.this);
            View mView = LayoutInflater.from(this).inflate(R.layout.popup_spinner, null);//meu popup
            final Spinner sp = (Spinner) mView.findViewById(R.id.spinner);//meu spinner
            sp.setAdapter(ArrayAdapter.createFromResource(this, R.array.tipo_doc, R.layout.spinner_item));//defini meu adapter customizado
            builder.setTitle("Predefinir Documento");
            builder.setView(mView);
            builder.setPositiveButton("Guardar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {//evento do botao OK
                    SharedPreferences mPrefs = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = mPrefs.edit();
                    editor.putInt(DadosApp.TIPO_DOCUMENTO, sp.getSelectedItemPosition()).apply();//guarda na shared preferences
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
            return;
        }
        if (item.id == 319) {
            Intent intent = new Intent(this, DefinicoesPDF.class);
            startActivity(intent);
            return;
        }
        if (item.id == 320) {
            final SharedPreferences preferences = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
            final AlertDialog.Builder builder = new AlertDialog.Builder(Menu.this);
            View mView = LayoutInflater.from(this).inflate(R.layout.popup_configuracoes_caixeiros, null);//meu popup
            final Switch sw_caixeiros = (Switch) mView.findViewById(R.id.sw_caixeiros);
            final EditText txt_servidor = (EditText) mView.findViewById(R.id.txt_caixeiros_servidor);
            final EditText txt_timeout = (EditText) mView.findViewById(R.id.txt_time_out);
            sw_caixeiros.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            txt_servidor.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            txt_timeout.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            /**Estado : Caixeiros Ativo*/
            sw_caixeiros.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        sw_caixeiros.setText("Desativar Caixeiros");
                    } else {
                        sw_caixeiros.setText("Ativar Caixeiros");
                    }
                }
            });
            sw_caixeiros.setChecked(preferences.getBoolean("USA_CAIXEIROS", false));
            txt_servidor.setText(preferences.getString("SERVIDOR_CAIXEIROS", ""));
            txt_timeout.setText(String.valueOf(preferences.getInt("TIMEOUT_CAIXEIROS", 60)));

            if (sw_caixeiros.isChecked()) {
                sw_caixeiros.setText("Desativar Caixeiros");
            } else {
                sw_caixeiros.setText("Ativar Caixeiros");
            }
            builder.setView(mView);
            builder.setCancelable(true);
            builder.setPositiveButton("Guardar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {//evento do botao OK
                    SharedPreferences.Editor editor = getSharedPreferences("mysettings", Context.MODE_PRIVATE).edit();
                    if (txt_servidor.getText().toString().isEmpty()) {
                        new SweetAlertDialog(Menu.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Erro")
                                .setContentText("Servidor não definido!\nConfigurações não guardadas.")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                    } else {
                        editor.putBoolean("USA_CAIXEIROS", sw_caixeiros.isChecked()).apply();
                        editor.putString("SERVIDOR_CAIXEIROS", txt_servidor.getText().toString()).apply();
                        if (txt_timeout.getText().toString().isEmpty()) {
                            editor.putLong("TIMEOUT_CAIXEIROS", 60);
                        } else {
                            editor.putLong("TIMEOUT_CAIXEIROS", Integer.valueOf(txt_timeout.getText().toString()));
                        }
                    }
                    dialogCaixeiros.dismiss();
                }
            });
            builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialogCaixeiros.dismiss();
                }
            });
            dialogCaixeiros = builder.create();
            dialogCaixeiros.show();
            return;
        }
        if (item.id == 322) {
            Intent intent = new Intent(this, DefinicoesAvancada.class);
            startActivity(intent);
            return;
        }
        if (item.id == 323) {
            Intent intent = new Intent(this, SincronizacaoActivity.class);
            startActivity(intent);
            return;
        }
        if (item.id == 325) {
            if (myApplication.getUtilizador().isAcessoRelatorios()) {
                selectedMenu = 5;
                retornaMenu(5);
            } else {
                new SweetAlertDialog(Menu.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Utilizador sem permissões para realizar esta operação")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
            return;
        }
        if (item.id == 326) {
            Intent intent = new Intent(this, ListagemDocsCliente.class);
            startActivity(intent);
            return;
        }
        if (item.id == 327) {
            Intent intent = new Intent(this, ListagemRecibosCliente.class);
            startActivity(intent);
            return;
        }
        if (item.id == 329) {
            Intent intent = new Intent(this, ListagemDocumentos.class);
            startActivity(intent);
            return;
        }
        if (item.id == 330) {
            Intent intent = new Intent(this, ListagemClientes.class);
            startActivity(intent);
            return;
        }
        if (item.id == 331) {
            Intent intent = new Intent(this, ListagemProdutos.class);
            startActivity(intent);
            return;
        }
        if (item.id == 328) {
            if (!DadosApp.verifyInstallerId(this)) {
                new DadosApp.VerificaAtualizacao(this, true).execute();
            } else {
                try {
                    String version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
                    new DadosApp.GetVersionCode(new android.app.AlertDialog.Builder(this), this, version).execute();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
