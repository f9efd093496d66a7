/*
 * Lists each VAT code as a group in an expandable list, with its dated rate records as the
 * children, and lets the user add, edit and delete those records. initData reads the codes from
 * IvaTabela and, for each code, its records from IvaDataTabela, then fills listHeader and listHash
 * and gives both to a new adapter. Long-pressing a group opens an add form. Tapping a child opens
 * an edit/delete popup. Every successful write calls initData again, so the list always shows the
 * database state. All handlers resolve list positions through the shared listHeader and listHash
 * fields.
 */
package pt.bridalin.pos.Main.Configuracoes;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.apache.commons.lang3.time.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.IvaData;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.IvaDataTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.IvaTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Adapters.ExpandableListAdapterIVA;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.ativacao.DateDialog;

/**
 * Implements DateDialog.SelectData, but its callback below does nothing; the date fields open the
 * picker by handing it the tapped view.
 */
public class IvaActivity1 extends AppCompatActivity implements DateDialog.SelectData{

    /**
     * Filled in onCreate and used by every table helper through getDb(), so it must be set before
     * iniciaComponentes runs its first initData.
     */
    MyApplication myApplication;
    /**
     * One entry per VAT code, in cursor order, so a group position in the list view is also an
     * index into this list.
     */
    List<IvaClass> listHeader;
    /**
     * Maps each group's IvaClass to its records. IvaClass does not override equals or hashCode, so
     * lookups only work with the exact instances stored in listHeader, which is why every handler
     * goes through listHeader.get(groupPosition).
     */
    HashMap<IvaClass, List<IvaDataClass>> listHash;
    ExpandableListAdapterIVA listAdapter;
    /**
     * Bound in iniciaComponentes; initData swaps its adapter after every reload.
     */
    ExpandableListView lv_iva;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iva);

        // The cast only works when the manifest's application class is MyApplication; otherwise
        // onCreate throws ClassCastException.
        myApplication = (MyApplication) getApplicationContext();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar can be null even after setSupportActionBar, so the up-arrow setup is
        // guarded.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
        }

        // Must come after setContentView, because it looks up lv_iva in the inflated layout and
        // ends by loading the data.
        iniciaComponentes();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow closes the activity; super is still called, so the event goes on
        // to the default handling.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    private void iniciaComponentes() {

        lv_iva = (ExpandableListView) findViewById(R.id.lv_iva);

        // Long-press on a group starts the add-record flow; child rows fall through, so only a
        // short tap acts on them.
        lv_iva.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {

                // The listener receives a flat row index, which has to be turned into a packed
                // position before the group index and row type can be read.
                long packedPosition = lv_iva.getExpandableListPosition(position);
                int itemType = ExpandableListView.getPackedPositionType(packedPosition);
                final int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);

                // Child rows return at once, so the add flow is only offered for VAT code groups.
                if(itemType != ExpandableListView.PACKED_POSITION_TYPE_GROUP)
                    return false;


                new SweetAlertDialog(IvaActivity1.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("")
                        .setContentText("Deseja adicionar um\nnovo registo?")
                        .setConfirmText("Sim")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();


                                // Fetches the last stored date for this group's code; a null or
                                // empty result means the code has no records yet.
                                String dateNext = new IvaDataTabela(myApplication.getDb()).getLastData(listHeader.get(groupPosition).getCodigo());
                                String dateSuggestEnd;

                                // Sem registos: parte da data de hoje, recuada para que o incremento seguinte a reponha
                                if(dateNext == null || dateNext.isEmpty()){
                                    // With no records, yesterday's date is formatted so the
                                    // increment after it gives today.
                                    dateNext = new SimpleDateFormat("yyyy-MM-dd").format(DateUtils.addDays(new Date(), -1));

                                }

                                // Adds one day to the date, whichever path produced it; a last end
                                // date of 2024-05-10 gives 2024-05-11, and yesterday gives today.
                                dateSuggestEnd = new SimpleDateFormat("yyyy-MM-dd").format(DateUtils.addDays(DadosApp.getDate(dateNext), 1));


                                // Inflated with no parent; the AlertDialog built below becomes its
                                // container.
                                View v = LayoutInflater.from(IvaActivity1.this).inflate(R.layout.popup_add_iva_data,null);

                                // The views are cast to EditText but only TextView methods are
                                // used on them.
                                final TextView txt_codigo = (EditText) v.findViewById(R.id.txt_codigo);
                                final TextView txt_taxa = (EditText) v.findViewById(R.id.txt_taxa);
                                final TextView txt_inicio = (EditText) v.findViewById(R.id.txt_inicio);
                                final TextView txt_fim = (EditText) v.findViewById(R.id.txt_fim);
                                final Button btn_del_inicio = (Button) v.findViewById(R.id.btn_del_inicio);
                                final Button btn_del_fim = (Button) v.findViewById(R.id.btn_del_fim);

                                // The code field is filled from the long-pressed group, so the new
                                // record belongs to that VAT code.
                                txt_codigo.setText(listHeader.get(groupPosition).getCodigo());
                                // The start field gets the suggested date computed above; the end
                                // field starts blank.
                                txt_inicio.setText(dateSuggestEnd);


                                // Clearing the start date leads to the empty-start error on save.
                                btn_del_inicio.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        txt_inicio.setText("");
                                    }
                                });


                                // Clearing the end date leaves a blank end, which is then passed
                                // as it is to the date comparison and the conversion.
                                btn_del_fim.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        txt_fim.setText("");
                                    }
                                });

                                // In the add form only the end field opens the picker; the start
                                // field keeps the suggestion unless the user clears it or types
                                // over it.
                                txt_fim.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {


                                        new DateDialog(view, 0)
                                                .show(getFragmentManager().beginTransaction(), "DatePicker");

                                    }
                                });

                                AlertDialog.Builder builder = new AlertDialog.Builder(IvaActivity1.this);
                                builder.setView(v);

                                // Runs its checks in order: non-empty start, start not after end,
                                // non-empty rate. Each failure shows an error and returns before
                                // anything is written.
                                builder.setPositiveButton("Guardar",new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i){

                                        // An empty start would leave the record without a start
                                        // date, so saving stops here.
                                        if (txt_inicio.getText().toString().isEmpty()) {
                                            new SweetAlertDialog(IvaActivity1.this, SweetAlertDialog.ERROR_TYPE)
                                                    .setTitleText("Erro")
                                                    .setContentText("Data de Inicio vazio")
                                                    .setConfirmText("Ok")
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sDialog) {
                                                            sDialog.dismissWithAnimation();
                                                        }
                                                    })
                                                    .show();
                                            return;
                                        }

                                        // DadosApp.distingueDatas decides the start-versus-end
                                        // order; a false result is shown to the user as a start
                                        // later than the end.
                                        if (!DadosApp.distingueDatas(txt_inicio.getText().toString(), txt_fim.getText().toString(), 0)) {

                                            new SweetAlertDialog(IvaActivity1.this, SweetAlertDialog.ERROR_TYPE)
                                                    .setTitleText("Erro")
                                                    .setContentText("Data de Inicio não pode\nser maior que a de fim!")
                                                    .setConfirmText("Ok")
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sDialog) {
                                                            sDialog.dismissWithAnimation();
                                                        }
                                                    })
                                                    .show();


                                            return;
                                        }

                                        // Checked before the rate is read as a whole number
                                        // below; a non-numeric rate is refused there.
                                        if (txt_taxa.getText().toString().isEmpty()) {

                                            new SweetAlertDialog(IvaActivity1.this, SweetAlertDialog.ERROR_TYPE)
                                                    .setTitleText("Erro")
                                                    .setContentText("Erro Taxa não pode\nser vazio")
                                                    .setConfirmText("Ok")
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sDialog) {
                                                            sDialog.dismissWithAnimation();
                                                        }
                                                    })
                                                    .show();

                                            return;
                                        }

                                        final int taxa;
                                        try {
                                            taxa = Integer.parseInt(txt_taxa.getText().toString());
                                        } catch (NumberFormatException e) {
                                            new SweetAlertDialog(IvaActivity1.this, SweetAlertDialog.ERROR_TYPE)
                                                    .setTitleText("Erro")
                                                    .setContentText("Taxa inválida")
                                                    .setConfirmText("Ok")
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sDialog) {
                                                            sDialog.dismissWithAnimation();
                                                        }
                                                    })
                                                    .show();
                                            return;
                                        }

                                        // Both dates are converted to
                                        // DadosApp.FORMATO_DATA_SQLITE, so the stored text follows
                                        // the database format rather than what the form shows.
                                        Date inicio = DadosApp.getDate(txt_inicio.getText().toString(), DadosApp.FORMATO_DATA_SQLITE);

                                        Date fim = DadosApp.getDate(txt_fim.getText().toString(), DadosApp.FORMATO_DATA_SQLITE);

                                        // -1 is passed as the id for a new record; the rate is
                                        // stored as a whole number.
                                        IvaData dados = new IvaData(-1, txt_codigo.getText().toString(), inicio, fim, taxa);

                                        // insereDados returns false on failure; the list is not
                                        // reloaded in that case.
                                        if (!new IvaDataTabela(myApplication.getDb()).insereDados(dados)) {

                                            new SweetAlertDialog(IvaActivity1.this, SweetAlertDialog.ERROR_TYPE)
                                                    .setTitleText("Erro")
                                                    .setConfirmText("Erro ao guardar")
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sweetAlertDialog) {

                                                            sweetAlertDialog.dismissWithAnimation();
                                                        }
                                                    })
                                                    .show();

                                            return;
                                        }

                                        new SweetAlertDialog(IvaActivity1.this, SweetAlertDialog.SUCCESS_TYPE)
                                                .setTitleText("")
                                                .setContentText("Guardado com sucesso")
                                                .setConfirmText("Ok")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                        sweetAlertDialog.dismissWithAnimation();

                                                        // Reloads only after the user acknowledges success,
                                                        // so the new record appears once the dialog is
                                                        // closed.
                                                        initData();

                                                    }
                                                })
                                                .show();

                                    }
                                });


                                builder.setNegativeButton("Cancelar",new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i){
                                        dialogInterface.dismiss();
                                    }
                                });


                                // The add form is shown only after the first confirmation dialog
                                // has been dismissed.
                                builder.show();


                            }
                        })
                        .setCancelText("Cancelar")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();

                // The event is reported as not consumed, including after the dialogs have been
                // shown.
                return false;
            }
        });

        // Tapping a record opens an action popup with edit and delete; groupPosition and position
        // are captured as final for the nested listeners.
        lv_iva.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, final int groupPosition, final int position, long id) {

                // The action popup's layout supplies only the edit and delete buttons; the
                // dialog's Cancel button is added further down.
                View v = LayoutInflater.from(IvaActivity1.this).inflate(R.layout.popup_iva_data,null);

                final int idRegisto = listHash.get(listHeader.get(groupPosition)).get(position).getId();

                final Button btn_editar = (Button) v.findViewById(R.id.btn_editar);
                final Button btn_eliminar = (Button) v.findViewById(R.id.btn_eliminar);

                // Edit opens a second dialog with the add form's layout, prefilled from the tapped
                // record.
                btn_editar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View btn) {

                        View v = LayoutInflater.from(IvaActivity1.this).inflate(R.layout.popup_add_iva_data,null);

                        final TextView txt_codigo = (EditText) v.findViewById(R.id.txt_codigo);
                        final TextView txt_taxa = (EditText) v.findViewById(R.id.txt_taxa);
                        final TextView txt_inicio = (EditText) v.findViewById(R.id.txt_inicio);
                        final TextView txt_fim = (EditText) v.findViewById(R.id.txt_fim);
                        final Button btn_del_inicio = (Button) v.findViewById(R.id.btn_del_inicio);
                        final Button btn_del_fim = (Button) v.findViewById(R.id.btn_del_fim);

                        // Every field is read from the same listHash entry, resolved through the
                        // listHeader instance for this group.
                        txt_codigo.setText(listHash.get(listHeader.get(groupPosition)).get(position).getCodigo());
                        txt_fim.setText(listHash.get(listHeader.get(groupPosition)).get(position).getFim());
                        txt_inicio.setText(listHash.get(listHeader.get(groupPosition)).get(position).getInicio());
                        // The int rate is turned into text by joining it with an empty string.
                        txt_taxa.setText(listHash.get(listHeader.get(groupPosition)).get(position).getTaxa() + "");


                        btn_del_inicio.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                txt_inicio.setText("");
                            }
                        });


                        btn_del_fim.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                txt_fim.setText("");
                            }
                        });

                        // Unlike the add form, both date fields here open the picker.
                        txt_inicio.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                new DateDialog(view, 0)
                                        .show(getFragmentManager().beginTransaction(), "DatePicker");

                            }
                        });

                        txt_fim.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                new DateDialog(view, 0)
                                        .show(getFragmentManager().beginTransaction(), "DatePicker");

                            }
                        });

                        AlertDialog.Builder builder = new AlertDialog.Builder(IvaActivity1.this);
                        builder.setView(v);

                        // This save path only checks that the rate is a whole number; an empty or
                        // non-numeric rate shows an error and nothing is written.
                        builder.setPositiveButton("Guardar",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i){

                                final int taxa;
                                try {
                                    taxa = Integer.parseInt(txt_taxa.getText().toString());
                                } catch (NumberFormatException e) {
                                    new SweetAlertDialog(IvaActivity1.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Erro")
                                            .setContentText("Taxa inválida")
                                            .setConfirmText("Ok")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismissWithAnimation();
                                                }
                                            })
                                            .show();
                                    return;
                                }

                                // Dates are converted to the database format, as in the add flow,
                                // before the update.
                                Date inicio = DadosApp.getDate(txt_inicio.getText().toString(), DadosApp.FORMATO_DATA_SQLITE);
                                Date fim = DadosApp.getDate(txt_fim.getText().toString(), DadosApp.FORMATO_DATA_SQLITE);


                                // updateRegisto receives the stored id both as the key and inside
                                // the new IvaData, so the record keeps its id while its code,
                                // dates and rate are replaced.
                                if (!new IvaDataTabela(myApplication.getDb()).updateRegisto(listHash.get(listHeader.get(groupPosition)).get(position).getId(), new IvaData(listHash.get(listHeader.get(groupPosition)).get(position).getId(), txt_codigo.getText().toString(), inicio, fim, taxa))) {

                                    new SweetAlertDialog(IvaActivity1.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Erro")
                                            .setConfirmText("Erro ao guardar")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {

                                                    sweetAlertDialog.dismissWithAnimation();
                                                }
                                            })
                                            .show();

                                    return;
                                }

                                new SweetAlertDialog(IvaActivity1.this, SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText("")
                                        .setContentText("Guardado com sucesso")
                                        .setConfirmText("Ok")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();

                                                // Reloads after the user acknowledges success; a
                                                // failed update leaves the list as it was.
                                                initData();

                                            }
                                        })
                                        .show();

                            }
                        });


                        builder.setNegativeButton("Cancelar",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i){
                                dialogInterface.dismiss();
                            }
                        });


                        builder.show();

                    }
                });


                // Delete checks the group's size first, then asks for confirmation before touching
                // the database.
                btn_eliminar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Each VAT code always keeps at least one record: a group with one record
                        // or fewer refuses deletion before any prompt.
                        if(listHash.get(listHeader.get(groupPosition)).size()<=1){

                            new SweetAlertDialog(IvaActivity1.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Erro")
                                    .setContentText("Não é possivel eliminar\no ultimo registo")
                                    .setConfirmText("Ok")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                        }
                                    })
                                    .show();
                            return;
                        }

                        new SweetAlertDialog(IvaActivity1.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Atenção")
                                .setContentText("Deseja eliminar o registo?")
                                .setConfirmText("Sim")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();

                                        // Deletes by the record's stored id; on failure the error
                                        // is shown and the list is left unchanged.
                                        if (!new IvaDataTabela(myApplication.getDb()).eliminaRegisto(idRegisto)) {

                                            new SweetAlertDialog(IvaActivity1.this, SweetAlertDialog.ERROR_TYPE)
                                                    .setTitleText("Erro")
                                                    .setContentText("Ocorreu um erro")
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                            sweetAlertDialog.dismissWithAnimation();
                                                        }
                                                    })
                                                    .setConfirmText("Ok")
                                                    .show();


                                            return;
                                        }

                                        new SweetAlertDialog(IvaActivity1.this, SweetAlertDialog.SUCCESS_TYPE)
                                                .setTitleText("")
                                                .setContentText("Registo eliminado")
                                                .setConfirmText("Ok")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        sDialog.dismissWithAnimation();

                                                        // Reloads after acknowledgement so the removed row
                                                        // disappears from its group.
                                                        initData();
                                                    }
                                                })
                                                .show();


                                    }
                                })
                                .setCancelText("Não")
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                    }
                });

                // The action popup has only a Cancel button; edit and delete open their own
                // dialogs on top of it.
                AlertDialog.Builder builder = new AlertDialog.Builder(IvaActivity1.this);
                builder.setView(v);
                builder.setNegativeButton("Cancelar",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i){
                        dialogInterface.dismiss();
                    }
                });
                builder.show();



                // Returning true marks the child tap as handled.
                return true;
            }
        });

        // First load, done last so that all listeners are attached before the adapter is set.
        initData();

    }

    /**
     * Rebuilds both collections from the database and replaces the adapter. It is called at
     * startup and after every successful insert, update or delete.
     */
    private void initData(){

        // New collections are created rather than cleared, so an adapter holding the old ones
        // keeps them until it is replaced below.
        listHeader = new ArrayList<>();

        listHash = new HashMap<>();

        // getColumnIndexOrThrow throws IllegalArgumentException if a named column is missing from
        // the cursor.
        Cursor cursorBd = new IvaTabela(myApplication.getDb()).getDados();

        if(cursorBd.getCount()>0){

            while(cursorBd.moveToNext()){

                // Each row becomes one group, holding its code, description and type columns.
                listHeader.add(new IvaClass(cursorBd.getString(cursorBd.getColumnIndexOrThrow(IvaTabela.codigo)), cursorBd.getString(cursorBd.getColumnIndexOrThrow(IvaTabela.descri)), cursorBd.getString(cursorBd.getColumnIndexOrThrow(IvaTabela.tipo))));
            }

        }

        cursorBd.close();

        // With no codes, the adapter is not replaced and the list view keeps whatever adapter it
        // already had.
        if(listHeader.size()>0){

            for(int i=0;i<listHeader.size();i++){

                List<IvaDataClass> listData = new ArrayList<>();

                // Records are fetched per code, so the number of queries grows with the number of
                // VAT codes.
                Cursor cursorPesquisa = new IvaDataTabela(myApplication.getDb()).getTaxa(listHeader.get(i).getCodigo());

                if(cursorPesquisa.getCount()>0){

                    while(cursorPesquisa.moveToNext()){

                        // Columns are read by the literal names id, codigo, inico, fim and taxa;
                        // the inico column fills the record's inicio field.
                        listData.add(new IvaDataClass(cursorPesquisa.getInt(cursorPesquisa.getColumnIndexOrThrow("id")), cursorPesquisa.getString(cursorPesquisa.getColumnIndexOrThrow("codigo")), cursorPesquisa.getString(cursorPesquisa.getColumnIndexOrThrow("inico")), cursorPesquisa.getString(cursorPesquisa.getColumnIndexOrThrow("fim")), cursorPesquisa.getInt(cursorPesquisa.getColumnIndexOrThrow("taxa"))));
                    }

                }

                cursorPesquisa.close();

                // Every code gets an entry, even an empty list, so lookups through listHeader
                // never return null.
                listHash.put(listHeader.get(i), listData);

            }

            // A new adapter is built on every reload instead of notifying the old one, and it
            // receives the current listHeader and listHash.
            listAdapter = new ExpandableListAdapterIVA(IvaActivity1.this, listHeader, listHash);

            lv_iva.setAdapter(listAdapter);

        }
    }

    /**
     * Required by DateDialog.SelectData; it has no body, so picking a date causes no extra work
     * here.
     */
    @Override
    public void onSelectData() {

    }

    /**
     * Group row for one VAT code. It is an inner class, so every instance holds a reference to
     * this activity. Without equals or hashCode, two instances with the same codigo are still
     * separate map keys.
     */
    public class IvaClass{

        private String codigo;
        private String descri;
        private String tipo;

        public IvaClass(String codigo, String descri, String tipo) {
            this.codigo = codigo;
            this.descri = descri;
            this.tipo = tipo;
        }

        public String getCodigo() {
            return codigo;
        }

        public void setCodigo(String codigo) {
            this.codigo = codigo;
        }

        public String getDescri() {
            return descri;
        }

        public void setDescri(String descri) {
            this.descri = descri;
        }

        public String getTipo() {
            return tipo;
        }

        public void setTipo(String tipo) {
            this.tipo = tipo;
        }
    }

    /**
     * Child row for one dated rate record; id is the database key used by update and delete, and
     * taxa is a whole number.
     */
    public class IvaDataClass{

        private int id;
        private String codigo;
        private String inicio;
        private String fim;
        private int taxa;

        public IvaDataClass(int id, String codigo, String inicio, String fim, int taxa) {
            this.id = id;
            this.codigo = codigo;
            this.inicio = inicio;
            this.fim = fim;
            this.taxa = taxa;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCodigo() {
            return codigo;
        }

        public void setCodigo(String codigo) {
            this.codigo = codigo;
        }

        public String getInicio() {
            return inicio;
        }

        public void setInicio(String inicio) {
            this.inicio = inicio;
        }

        public String getFim() {
            return fim;
        }

        public void setFim(String fim) {
            this.fim = fim;
        }

        public int getTaxa() {
            return taxa;
        }

        public void setTaxa(int taxa) {
            this.taxa = taxa;
        }
    }
}
