/*
 * Company-details form: inflates the data layout, optionally enlarges its text, and reports each
 * field's text to the host activity whenever that field's focus changes. The activity is bound in
 * onAttach as the target of one callback interface per field, and all of them must be implemented.
 * Focus handlers read the EditText fields found in onCreateView, so those fields are only valid
 * after the view exists. The NIF field is checked with DadosApp.validaNIF before it is passed on.
 * The whole view is handed to the activity last, through ListenerOnLoadTab1, so the activity can
 * prefill the fields.
 */
package pt.bridalin.pos.Main.Fragments.Empresa;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.R;

public class Tab1Dados extends Fragment {
    /**
     * Each listener field below is the host activity cast to one interface; they are null until
     * onAttach runs, and each handler checks its own listener before calling it.
     */
    private returnEmpresa listenerEmpresa = null;
    private returnAtividade listenerAtividade = null;
    private returnMorada listenerMorada = null;
    private returnLocali listenerLocali = null;
    private returncp listenerCP = null;
    private returnNif listenerNif = null;
    private returnCapital listenerCapital = null;
    private returnReg listenerReg = null;
    private returnCae listenerCAE = null;
    private returnConserv listenerConserv = null;
    private returnSpinner listenerSpinner = null;
    private returnCheck listenerCheck = null;
    private returnTelef listenerTelef = null;
    private returnTelem listenerTelem = null;
    private returnFax listenerFax = null;
    private returnEmail listenerEmail = null;
    private returnWeb listenerWeb = null;
    private ListenerOnLoadTab1 listenerOnLoadTab1 = null;


    /**
     * Widget references filled in onCreateView. They are replaced on each inflation and are null
     * before the first one.
     */
    CheckBox checkBox;
    Spinner spinner;
    EditText txtempresa;
    Context ctx;
    EditText txtatividade;
    EditText txtmorada;
    EditText txtlocali;
    EditText txtcp;
    EditText txtnif;
    EditText txtcapital;
    EditText txtreg;
    EditText txtcae;
    EditText txtconserv;
    EditText txttelef, txttelem;
    EditText txtfax, txtemail, txtweb;

    /**
     * The no-argument constructor lets the system re-create this fragment by itself.
     * setRetainInstance below keeps the same instance across configuration changes.
     */
    public Tab1Dados() {
    }

    /**
     * Stores ctx, but the fragment itself reads settings through getActivity() and toasts through
     * getContext().
     */
    public Tab1Dados(Context ctx) {
        this.ctx = ctx;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.fragment_dados, container, false);

        // Keeps the instance across configuration changes. onAttach rebinds every listener and
        // this method rebinds every widget on the new view.
        setRetainInstance(true);
        checkBox = view.findViewById(R.id.checkBox);
        spinner = view.findViewById(R.id.spinner2);
        txtempresa = view.findViewById(R.id.txtempresa);
        txtatividade = view.findViewById(R.id.txtatividade);
        txtmorada = view.findViewById(R.id.txtmorada);
        txtlocali = view.findViewById(R.id.txtlocali);
        txtcp = view.findViewById(R.id.txtcp);
        txtnif = view.findViewById(R.id.txtnif);
        txtcapital = view.findViewById(R.id.txtcapital);
        txtreg = view.findViewById(R.id.txtreg);
        txtcae = view.findViewById(R.id.txtcae);
        txtconserv = view.findViewById(R.id.txtconserv);
        txttelef = view.findViewById(R.id.txttelef);
        txttelem = view.findViewById(R.id.txttelem);
        txtfax = view.findViewById(R.id.txtfax);
        txtemail = view.findViewById(R.id.txtemail);
        txtweb = view.findViewById(R.id.txtweb);
        TextView escudo = view.findViewById(R.id.textView77);

        // Text-size preference shared with other screens through the "mysettings" file.
        SharedPreferences settings = getActivity().getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        // Only a stored positive size changes anything, so the default 14 in the calls below is
        // never used. A stored value of 12 makes every field 16 sp, because setTextSize(float)
        // takes scaled pixels.
        if (settings.getInt("TAM_TEXTO", 0) > 0) {
            checkBox.setTextSize(settings.getInt("TAM_TEXTO", 14) + 4);
            txtempresa.setTextSize(settings.getInt("TAM_TEXTO", 14) + 4);
            txtatividade.setTextSize(settings.getInt("TAM_TEXTO", 14) + 4);
            txtmorada.setTextSize(settings.getInt("TAM_TEXTO", 14) + 4);
            txtlocali.setTextSize(settings.getInt("TAM_TEXTO", 14) + 4);
            txtcp.setTextSize(settings.getInt("TAM_TEXTO", 14) + 4);
            txtnif.setTextSize(settings.getInt("TAM_TEXTO", 14) + 4);
            txtcapital.setTextSize(settings.getInt("TAM_TEXTO", 14) + 4);
            txtreg.setTextSize(settings.getInt("TAM_TEXTO", 14) + 4);
            txtcae.setTextSize(settings.getInt("TAM_TEXTO", 14) + 4);
            txtconserv.setTextSize(settings.getInt("TAM_TEXTO", 14) + 4);
            txttelef.setTextSize(settings.getInt("TAM_TEXTO", 14) + 4);
            txttelem.setTextSize(settings.getInt("TAM_TEXTO", 14) + 4);
            txtfax.setTextSize(settings.getInt("TAM_TEXTO", 14) + 4);
            txtemail.setTextSize(settings.getInt("TAM_TEXTO", 14) + 4);
            txtweb.setTextSize(settings.getInt("TAM_TEXTO", 14) + 4);
            escudo.setTextSize(settings.getInt("TAM_TEXTO", 14) + 4);
        }

        // Focus-change handlers ignore hasFocus. The field's text is therefore sent both when it
        // gains focus and when it loses focus, and the host gets whatever the field holds at that
        // moment.
        txtempresa.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (listenerEmpresa != null) {
                    listenerEmpresa.onReturnEmpresa(txtempresa.getText().toString());
                }
            }
        });

        txtatividade.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (listenerAtividade != null) {
                    listenerAtividade.onReturnAtividade(txtatividade.getText().toString());
                }
            }
        });
        txtmorada.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (listenerMorada != null) {
                    listenerMorada.onReturnMorada(txtmorada.getText().toString());
                }
            }
        });
        txtlocali.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (listenerLocali != null) {
                    listenerLocali.onReturnLocali(txtlocali.getText().toString());
                }
            }
        });
        txtcp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (listenerCP != null) {
                    listenerCP.onReturnCp(txtcp.getText().toString());
                }
            }
        });
        txtnif.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The NIF is passed on only if DadosApp.validaNIF accepts it. Otherwise the user
                // is warned, the field is emptied and focus is pulled back, so a rejected value
                // never reaches the host.
                if (DadosApp.validaNIF(txtnif.getText().toString())) {
                    if (listenerNif != null) {
                        listenerNif.onReturnNif(txtnif.getText().toString());
                    }
                } else {
                    Toast.makeText(getContext(), "NIF inválido!", Toast.LENGTH_LONG).show();
                    txtnif.setText("");
                    txtnif.requestFocus();
                }
            }
        });

        txtcapital.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (listenerCapital != null) {
                    listenerCapital.onReturnCapital(txtcapital.getText().toString());
                }
            }
        });
        txtreg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (listenerReg != null) {
                    listenerReg.onReturnReg(txtreg.getText().toString());
                }
            }
        });
        txtcae.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (listenerCAE != null) {
                    listenerCAE.onReturnCae(txtcae.getText().toString());
                }
            }
        });
        txtconserv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (listenerConserv != null) {
                    listenerConserv.onReturnConserv(txtconserv.getText().toString());
                }
            }
        });
        txttelef.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (listenerTelef != null) {
                    listenerTelef.onReturnTelef(txttelef.getText().toString());
                }
            }
        });
        txttelem.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (listenerTelem != null) {
                    listenerTelem.onReturnTelem(txttelem.getText().toString());
                }
            }
        });
        txttelem.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (listenerTelem != null) {
                    listenerTelem.onReturnTelem(txttelem.getText().toString());
                }
            }
        });
        txtfax.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (listenerFax != null) {
                    listenerFax.onReturnFax(txtfax.getText().toString());
                }
            }
        });
        txtemail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (listenerEmail != null) {
                    listenerEmail.onReturnEmail(txtemail.getText().toString());
                }
            }
        });
        txtweb.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (listenerWeb != null) {
                    listenerWeb.onReturnWeb(txtweb.getText().toString());
                }
            }
        });

        // Sends the selected entry's toString() text, not its position or id.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (listenerSpinner != null) {
                    listenerSpinner.onReturnSpinner(spinner.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenerSpinner != null){
                    // The check state goes out as the string "1" for checked and "0" for
                    // unchecked.
                    if (checkBox.isChecked()){
                        listenerCheck.onReturnCheck("1");
                    }else{
                        listenerCheck.onReturnCheck("0");
                    }
                }
            }
        });


        // Runs last, after sizes and handlers are set up, so whatever the host writes into the
        // fields keeps the configured size.
        if (listenerOnLoadTab1 != null) {
            listenerOnLoadTab1.onLoadTab1(view);
        }
        return view;
    }

    /**
     * Current company-name text. It depends on onCreateView having set txtempresa first.
     */
    public String getEmpresa() {
        return String.valueOf(txtempresa.getText());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The activity must implement all eighteen interfaces. The first one it lacks throws
        // ClassCastException here, and the fragment cannot attach.
        listenerOnLoadTab1 = (ListenerOnLoadTab1) activity;
        listenerEmpresa = (returnEmpresa) activity;
        listenerAtividade = (returnAtividade) activity;
        listenerMorada = (returnMorada) activity;
        listenerLocali = (returnLocali) activity;
        listenerCP = (returncp) activity;
        listenerNif = (returnNif) activity;
        listenerCapital = (returnCapital) activity;
        listenerReg = (returnReg) activity;
        listenerCAE = (returnCae) activity;
        listenerConserv = (returnConserv) activity;
        listenerSpinner = (returnSpinner) activity;
        listenerCheck = (returnCheck) activity;
        listenerTelef = (returnTelef) activity;
        listenerTelem = (returnTelem) activity;
        listenerFax = (returnFax) activity;
        listenerEmail = (returnEmail) activity;
        listenerWeb = (returnWeb) activity;

    }

    /**
     * Receives the root view so the host can look up and prefill the form's widgets.
     */
    public interface ListenerOnLoadTab1 {
        void onLoadTab1(View view);
    }

    /**
     * Each return interface below carries one field's text as a plain string. The host decides how
     * to store it.
     */
    public interface returnEmpresa {
        void onReturnEmpresa(String empresa);
    }

    public interface returnAtividade {
        void onReturnAtividade(String atividade);
    }

    public interface returnMorada {
        void onReturnMorada(String morada);
    }

    public interface returnLocali {
        void onReturnLocali(String locali);
    }

    public interface returncp {
        void onReturnCp(String cp);
    }

    /**
     * Receives only values that passed DadosApp.validaNIF.
     */
    public interface returnNif {
        void onReturnNif(String nif);
    }

    public interface returnCapital {
        void onReturnCapital(String capital);
    }

    public interface returnReg {
        void onReturnReg(String reg);
    }

    public interface returnCae {
        void onReturnCae(String cae);
    }

    public interface returnConserv {
        void onReturnConserv(String conserv);
    }

    /**
     * Receives the selected spinner item's text.
     */
    public interface returnSpinner {
        void onReturnSpinner(String code);
    }
    /**
     * Receives "1" or "0" for the checkbox state.
     */
    public interface returnCheck {
        void onReturnCheck(String code);
    }
    public interface returnTelef {
        void onReturnTelef(String metodo);
    }

    public interface returnTelem {
        void onReturnTelem(String metodo);
    }

    public interface returnFax {
        void onReturnFax(String metodo);
    }

    public interface returnEmail {
        void onReturnEmail(String metodo);
    }

    public interface returnWeb {
        void onReturnWeb(String code);
    }

}
