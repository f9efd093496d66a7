/*
 * Inflates the activity_definicoes_documentos layout and exposes 53 of its views as typed public
 * fields, so callers need no findViewById calls of their own. Both inflate overloads create the
 * view tree and pass its root to bind. bind looks up each required id in a fixed order and calls
 * the private constructor only when every lookup succeeds. A missing id stops binding at the first
 * gap and throws a NullPointerException naming that id, and a view of the wrong class fails with a
 * ClassCastException. The resulting object holds only final references, and getRoot returns the
 * LinearLayout at the top of the tree.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

/**
 * Implements ViewBinding, whose only method is getRoot. All other access goes through the public
 * final fields, and each of them is non-null once bind has returned.
 */
public final class ActivityDefinicoesDocumentosBinding implements ViewBinding {
    /**
     * Top of the inflated tree, kept private and exposed only through getRoot. bind casts the view
     * it receives to LinearLayout before it is stored here.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Bound to R.id.cb_iva_enc, the first of 53 ids that bind checks, so when it is absent the
     * error names it no matter what else is missing. It starts a run of twelve cbIva checkboxes
     * whose suffixes repeat in the cbPergunta run below.
     */
    @NonNull
    public final CheckBox cbIvaEnc;

    /**
     * Bound to R.id.cb_iva_fr, the second lookup in bind. If cb_iva_enc is also missing, that
     * earlier id is the one reported.
     */
    @NonNull
    public final CheckBox cbIvaFr;

    /**
     * Bound to R.id.cb_iva_fs, the third lookup. Like every field here it is assigned once and
     * never replaced, so the reference stays tied to this inflated tree.
     */
    @NonNull
    public final CheckBox cbIvaFs;

    /**
     * Bound to R.id.cb_iva_ft, the fourth lookup in bind's chain.
     */
    @NonNull
    public final CheckBox cbIvaFt;

    /**
     * Bound to R.id.cb_iva_ga, the fifth lookup. bind declares it as CheckBox, so a layout that
     * gives this id to a different widget class fails with ClassCastException rather than the
     * missing-view error.
     */
    @NonNull
    public final CheckBox cbIvaGa;

    /**
     * Bound to R.id.cb_iva_gd, the sixth lookup.
     */
    @NonNull
    public final CheckBox cbIvaGd;

    /**
     * Bound to R.id.cb_iva_gr, the seventh lookup.
     */
    @NonNull
    public final CheckBox cbIvaGr;

    /**
     * Bound to R.id.cb_iva_gt, the eighth lookup.
     */
    @NonNull
    public final CheckBox cbIvaGt;

    /**
     * Bound to R.id.cb_iva_nc, the ninth lookup.
     */
    @NonNull
    public final CheckBox cbIvaNc;

    /**
     * Bound to R.id.cb_iva_nd, the tenth lookup.
     */
    @NonNull
    public final CheckBox cbIvaNd;

    /**
     * Bound to R.id.cb_iva_orc, the eleventh lookup.
     */
    @NonNull
    public final CheckBox cbIvaOrc;

    /**
     * Bound to R.id.cb_iva_rec, the twelfth lookup and the last of the cbIva run. Reaching it
     * means the eleven checkboxes before it were all found.
     */
    @NonNull
    public final CheckBox cbIvaRec;

    /**
     * Bound to R.id.cb_pergunta_enc, the 13th lookup and the first of twelve cbPergunta
     * checkboxes. They follow the same suffix order as the cbIva run: Enc, Fr, Fs, Ft, Ga, Gd, Gr,
     * Gt, Nc, Nd, Orc, Rec.
     */
    @NonNull
    public final CheckBox cbPerguntaEnc;

    /**
     * Bound to R.id.cb_pergunta_fr, the 14th lookup.
     */
    @NonNull
    public final CheckBox cbPerguntaFr;

    /**
     * Bound to R.id.cb_pergunta_fs, the 15th lookup.
     */
    @NonNull
    public final CheckBox cbPerguntaFs;

    /**
     * Bound to R.id.cb_pergunta_ft, the 16th lookup.
     */
    @NonNull
    public final CheckBox cbPerguntaFt;

    /**
     * Bound to R.id.cb_pergunta_ga, the 17th lookup.
     */
    @NonNull
    public final CheckBox cbPerguntaGa;

    /**
     * Bound to R.id.cb_pergunta_gd, the 18th lookup.
     */
    @NonNull
    public final CheckBox cbPerguntaGd;

    /**
     * Bound to R.id.cb_pergunta_gr, the 19th lookup.
     */
    @NonNull
    public final CheckBox cbPerguntaGr;

    /**
     * Bound to R.id.cb_pergunta_gt, the 20th lookup.
     */
    @NonNull
    public final CheckBox cbPerguntaGt;

    /**
     * Bound to R.id.cb_pergunta_nc, the 21st lookup.
     */
    @NonNull
    public final CheckBox cbPerguntaNc;

    /**
     * Bound to R.id.cb_pergunta_nd, the 22nd lookup.
     */
    @NonNull
    public final CheckBox cbPerguntaNd;

    /**
     * Bound to R.id.cb_pergunta_orc, the 23rd lookup.
     */
    @NonNull
    public final CheckBox cbPerguntaOrc;

    /**
     * Bound to R.id.cb_pergunta_rec, the 24th lookup. It closes the checkbox runs, so any missing
     * checkbox id is reported before the switch or any text view is searched.
     */
    @NonNull
    public final CheckBox cbPerguntaRec;

    /**
     * Bound to R.id.sw_consumidor_final, the 25th lookup and the only toggle besides the 24
     * checkboxes. It is typed as the platform android.widget.Switch, so the layout must use that
     * class or a subclass for the cast in bind to pass.
     */
    @NonNull
    public final Switch swConsumidorFinal;

    /**
     * Bound to R.id.textView101, the 26th lookup and the first of fifteen TextViews. They are
     * required like every other field, so removing one from the layout breaks bind even if no
     * caller reads it.
     */
    @NonNull
    public final TextView textView101;

    /**
     * Bound to R.id.textView102, the 27th lookup.
     */
    @NonNull
    public final TextView textView102;

    /**
     * Bound to R.id.textView103, the 28th lookup.
     */
    @NonNull
    public final TextView textView103;

    /**
     * Bound to R.id.textView202, the 29th lookup. Field order follows the lookup order, not
     * numeric order: 202 comes before 4.
     */
    @NonNull
    public final TextView textView202;

    /**
     * Bound to R.id.textView4, the 30th lookup.
     */
    @NonNull
    public final TextView textView4;

    /**
     * Bound to R.id.textView81, the 31st lookup.
     */
    @NonNull
    public final TextView textView81;

    /**
     * Bound to R.id.textView90, the 32nd lookup.
     */
    @NonNull
    public final TextView textView90;

    /**
     * Bound to R.id.textView91, the 33rd lookup.
     */
    @NonNull
    public final TextView textView91;

    /**
     * Bound to R.id.textView92, the 34th lookup.
     */
    @NonNull
    public final TextView textView92;

    /**
     * Bound to R.id.textView93, the 35th lookup.
     */
    @NonNull
    public final TextView textView93;

    /**
     * Bound to R.id.textView94, the 36th lookup.
     */
    @NonNull
    public final TextView textView94;

    /**
     * Bound to R.id.textView95, the 37th lookup.
     */
    @NonNull
    public final TextView textView95;

    /**
     * Bound to R.id.textView96, the 38th lookup.
     */
    @NonNull
    public final TextView textView96;

    /**
     * Bound to R.id.textView97, the 39th lookup.
     */
    @NonNull
    public final TextView textView97;

    /**
     * Bound to R.id.textViewfr, the 40th lookup and the last TextView.
     */
    @NonNull
    public final TextView textViewfr;

    /**
     * Bound to R.id.toolbar, the 41st lookup. It is typed as the androidx.appcompat Toolbar, so a
     * layout using the platform android.widget.Toolbar under this id would fail the cast in bind.
     */
    @NonNull
    public final Toolbar toolbar;

    /**
     * Bound to R.id.txt_encomenda, the 42nd lookup and the first of twelve EditTexts. Their ids
     * are lower-case with underscores, while the fields use camel case.
     */
    @NonNull
    public final EditText txtEncomenda;

    /**
     * Bound to R.id.txt_fatura, the 43rd lookup.
     */
    @NonNull
    public final EditText txtFatura;

    /**
     * Bound to R.id.txt_fatura_recibo, the 44th lookup.
     */
    @NonNull
    public final EditText txtFaturaRecibo;

    /**
     * Bound to R.id.txt_fatura_simpl, the 45th lookup.
     */
    @NonNull
    public final EditText txtFaturaSimpl;

    /**
     * Bound to R.id.txt_guia_ativos_proprios, the 46th lookup.
     */
    @NonNull
    public final EditText txtGuiaAtivosProprios;

    /**
     * Bound to R.id.txt_guia_devolucao, the 47th lookup.
     */
    @NonNull
    public final EditText txtGuiaDevolucao;

    /**
     * Bound to R.id.txt_guia_remessa, the 48th lookup.
     */
    @NonNull
    public final EditText txtGuiaRemessa;

    /**
     * Bound to R.id.txt_guia_transporte, the 49th lookup.
     */
    @NonNull
    public final EditText txtGuiaTransporte;

    /**
     * Bound to R.id.txt_nota_credito, the 50th lookup.
     */
    @NonNull
    public final EditText txtNotaCredito;

    /**
     * Bound to R.id.txt_nota_debito, the 51st lookup.
     */
    @NonNull
    public final EditText txtNotaDebito;

    /**
     * Bound to R.id.txt_orcamento, the 52nd lookup.
     */
    @NonNull
    public final EditText txtOrcamento;

    /**
     * Bound to R.id.txt_recibo, the 53rd and final lookup. bind builds the object only when this
     * one is found too.
     */
    @NonNull
    public final EditText txtRecibo;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null. The parameter order matches the field order and the order of ids checked in bind, so
     * adding or removing a view means changing all three in step.
     */
    private ActivityDefinicoesDocumentosBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbIvaEnc,
            @NonNull CheckBox cbIvaFr, @NonNull CheckBox cbIvaFs, @NonNull CheckBox cbIvaFt,
            @NonNull CheckBox cbIvaGa, @NonNull CheckBox cbIvaGd, @NonNull CheckBox cbIvaGr,
            @NonNull CheckBox cbIvaGt, @NonNull CheckBox cbIvaNc, @NonNull CheckBox cbIvaNd,
            @NonNull CheckBox cbIvaOrc, @NonNull CheckBox cbIvaRec, @NonNull CheckBox cbPerguntaEnc,
            @NonNull CheckBox cbPerguntaFr, @NonNull CheckBox cbPerguntaFs, @NonNull CheckBox cbPerguntaFt,
            @NonNull CheckBox cbPerguntaGa, @NonNull CheckBox cbPerguntaGd, @NonNull CheckBox cbPerguntaGr,
            @NonNull CheckBox cbPerguntaGt, @NonNull CheckBox cbPerguntaNc, @NonNull CheckBox cbPerguntaNd,
            @NonNull CheckBox cbPerguntaOrc, @NonNull CheckBox cbPerguntaRec, @NonNull Switch swConsumidorFinal,
            @NonNull TextView textView101, @NonNull TextView textView102, @NonNull TextView textView103,
            @NonNull TextView textView202, @NonNull TextView textView4, @NonNull TextView textView81,
            @NonNull TextView textView90, @NonNull TextView textView91, @NonNull TextView textView92,
            @NonNull TextView textView93, @NonNull TextView textView94, @NonNull TextView textView95,
            @NonNull TextView textView96, @NonNull TextView textView97, @NonNull TextView textViewfr,
            @NonNull Toolbar toolbar, @NonNull EditText txtEncomenda, @NonNull EditText txtFatura,
            @NonNull EditText txtFaturaRecibo, @NonNull EditText txtFaturaSimpl,
            @NonNull EditText txtGuiaAtivosProprios, @NonNull EditText txtGuiaDevolucao,
            @NonNull EditText txtGuiaRemessa, @NonNull EditText txtGuiaTransporte, @NonNull EditText txtNotaCredito,
            @NonNull EditText txtNotaDebito, @NonNull EditText txtOrcamento, @NonNull EditText txtRecibo) {
        // Plain assignment with no further checks. The binding only refers to the views, and they
        // stay in the tree under rootView.
        this.rootView = rootView;
        this.cbIvaEnc = cbIvaEnc;
        this.cbIvaFr = cbIvaFr;
        this.cbIvaFs = cbIvaFs;
        this.cbIvaFt = cbIvaFt;
        this.cbIvaGa = cbIvaGa;
        this.cbIvaGd = cbIvaGd;
        this.cbIvaGr = cbIvaGr;
        this.cbIvaGt = cbIvaGt;
        this.cbIvaNc = cbIvaNc;
        this.cbIvaNd = cbIvaNd;
        this.cbIvaOrc = cbIvaOrc;
        this.cbIvaRec = cbIvaRec;
        this.cbPerguntaEnc = cbPerguntaEnc;
        this.cbPerguntaFr = cbPerguntaFr;
        this.cbPerguntaFs = cbPerguntaFs;
        this.cbPerguntaFt = cbPerguntaFt;
        this.cbPerguntaGa = cbPerguntaGa;
        this.cbPerguntaGd = cbPerguntaGd;
        this.cbPerguntaGr = cbPerguntaGr;
        this.cbPerguntaGt = cbPerguntaGt;
        this.cbPerguntaNc = cbPerguntaNc;
        this.cbPerguntaNd = cbPerguntaNd;
        this.cbPerguntaOrc = cbPerguntaOrc;
        this.cbPerguntaRec = cbPerguntaRec;
        this.swConsumidorFinal = swConsumidorFinal;
        this.textView101 = textView101;
        this.textView102 = textView102;
        this.textView103 = textView103;
        this.textView202 = textView202;
        this.textView4 = textView4;
        this.textView81 = textView81;
        this.textView90 = textView90;
        this.textView91 = textView91;
        this.textView92 = textView92;
        this.textView93 = textView93;
        this.textView94 = textView94;
        this.textView95 = textView95;
        this.textView96 = textView96;
        this.textView97 = textView97;
        this.textViewfr = textViewfr;
        this.toolbar = toolbar;
        this.txtEncomenda = txtEncomenda;
        this.txtFatura = txtFatura;
        this.txtFaturaRecibo = txtFaturaRecibo;
        this.txtFaturaSimpl = txtFaturaSimpl;
        this.txtGuiaAtivosProprios = txtGuiaAtivosProprios;
        this.txtGuiaDevolucao = txtGuiaDevolucao;
        this.txtGuiaRemessa = txtGuiaRemessa;
        this.txtGuiaTransporte = txtGuiaTransporte;
        this.txtNotaCredito = txtNotaCredito;
        this.txtNotaDebito = txtNotaDebito;
        this.txtOrcamento = txtOrcamento;
        this.txtRecibo = txtRecibo;
    }

    /**
     * ViewBinding's single method. It returns the stored root, typed more narrowly as LinearLayout
     * than the interface's View.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the layout's root gets no LayoutParams from a container and
     * nothing is attached. The caller must add getRoot to a view hierarchy itself.
     */
    @NonNull
    public static ActivityDefinicoesDocumentosBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with null and false, which skips the addView branch, so the null parent is
        // never dereferenced.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates, optionally attaches, then binds. When attachToParent is true, parent must be
     * non-null, because the code calls parent.addView on it directly.
     */
    @NonNull
    public static ActivityDefinicoesDocumentosBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false for attachToRoot even when the caller wants attachment. With true,
        // LayoutInflater returns the parent instead of the layout's root, and bind would receive
        // the wrong view. The parent still supplies LayoutParams for the root during inflation.
        View root = inflater.inflate(R.layout.activity_definicoes_documentos, parent, false);
        if (attachToParent) {
            // Attaches after inflation, adding root as parent's last child with the LayoutParams
            // produced from parent during inflation.
            parent.addView(root);
        }
        // Binding runs after attaching, so if a required view is missing, the exception is thrown
        // after root is already inside parent.
        return bind(root);
    }

    /**
     * Accepts any view whose tree comes from this layout, including one inflated elsewhere. Every
     * required view is searched beneath rootView, and rootView itself is cast to LinearLayout only
     * after all are found.
     */
    @NonNull
    public static ActivityDefinicoesDocumentosBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up. When a lookup fails it still holds that id,
        // which is what the error message reports.
        int id;
        // Labelled block with no break statement: a failed null check skips the nested blocks, and
        // control runs to the end of the block. The label shares its name with the String declared
        // after it, which Java allows because labels and variables use separate namespaces.
        missingId: {
            // Each step first stores the id, then searches rootView's descendants through
            // ViewBindings.findChildViewById. A null result means no descendant carries that id.
            id = R.id.cb_iva_enc;
            CheckBox cbIvaEnc = ViewBindings.findChildViewById(rootView, id);
            // Each nested if guards the next lookup, so lookups stop at the first null and views
            // later in the chain are never searched.
            if (cbIvaEnc != null) {
                id = R.id.cb_iva_fr;
                CheckBox cbIvaFr = ViewBindings.findChildViewById(rootView, id);
                if (cbIvaFr != null) {
                    id = R.id.cb_iva_fs;
                    CheckBox cbIvaFs = ViewBindings.findChildViewById(rootView, id);
                    if (cbIvaFs != null) {
                        id = R.id.cb_iva_ft;
                        CheckBox cbIvaFt = ViewBindings.findChildViewById(rootView, id);
                        if (cbIvaFt != null) {
                            id = R.id.cb_iva_ga;
                            CheckBox cbIvaGa = ViewBindings.findChildViewById(rootView, id);
                            if (cbIvaGa != null) {
                                id = R.id.cb_iva_gd;
                                CheckBox cbIvaGd = ViewBindings.findChildViewById(rootView, id);
                                if (cbIvaGd != null) {
                                    id = R.id.cb_iva_gr;
                                    CheckBox cbIvaGr = ViewBindings.findChildViewById(rootView, id);
                                    if (cbIvaGr != null) {
                                        id = R.id.cb_iva_gt;
                                        CheckBox cbIvaGt = ViewBindings.findChildViewById(rootView, id);
                                        if (cbIvaGt != null) {
                                            id = R.id.cb_iva_nc;
                                            CheckBox cbIvaNc = ViewBindings.findChildViewById(rootView, id);
                                            if (cbIvaNc != null) {
                                                id = R.id.cb_iva_nd;
                                                CheckBox cbIvaNd = ViewBindings.findChildViewById(rootView, id);
                                                if (cbIvaNd != null) {
                                                    id = R.id.cb_iva_orc;
                                                    CheckBox cbIvaOrc = ViewBindings.findChildViewById(rootView, id);
                                                    if (cbIvaOrc != null) {
                                                        id = R.id.cb_iva_rec;
                                                        CheckBox cbIvaRec = ViewBindings.findChildViewById(rootView, id);
                                                        if (cbIvaRec != null) {
                                                            id = R.id.cb_pergunta_enc;
                                                            CheckBox cbPerguntaEnc = ViewBindings.findChildViewById(rootView, id);
                                                            if (cbPerguntaEnc != null) {
                                                                id = R.id.cb_pergunta_fr;
                                                                CheckBox cbPerguntaFr = ViewBindings.findChildViewById(rootView, id);
                                                                if (cbPerguntaFr != null) {
                                                                    id = R.id.cb_pergunta_fs;
                                                                    CheckBox cbPerguntaFs = ViewBindings.findChildViewById(rootView, id);
                                                                    if (cbPerguntaFs != null) {
                                                                        id = R.id.cb_pergunta_ft;
                                                                        CheckBox cbPerguntaFt = ViewBindings.findChildViewById(rootView, id);
                                                                        if (cbPerguntaFt != null) {
                                                                            id = R.id.cb_pergunta_ga;
                                                                            CheckBox cbPerguntaGa = ViewBindings.findChildViewById(rootView, id);
                                                                            if (cbPerguntaGa != null) {
                                                                                id = R.id.cb_pergunta_gd;
                                                                                CheckBox cbPerguntaGd = ViewBindings.findChildViewById(rootView, id);
                                                                                if (cbPerguntaGd != null) {
                                                                                    id = R.id.cb_pergunta_gr;
                                                                                    CheckBox cbPerguntaGr = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (cbPerguntaGr != null) {
                                                                                        id = R.id.cb_pergunta_gt;
                                                                                        CheckBox cbPerguntaGt = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (cbPerguntaGt != null) {
                                                                                            id = R.id.cb_pergunta_nc;
                                                                                            CheckBox cbPerguntaNc = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (cbPerguntaNc != null) {
                                                                                                id = R.id.cb_pergunta_nd;
                                                                                                CheckBox cbPerguntaNd = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (cbPerguntaNd != null) {
                                                                                                    id = R.id.cb_pergunta_orc;
                                                                                                    CheckBox cbPerguntaOrc = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (cbPerguntaOrc != null) {
                                                                                                        id = R.id.cb_pergunta_rec;
                                                                                                        CheckBox cbPerguntaRec = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (cbPerguntaRec != null) {
                                                                                                            // Lookup 25 of 53 changes from CheckBox to Switch.
                                                                                                            // The generic return type is inferred from the
                                                                                                            // declared local, so a view of another class with
                                                                                                            // this id throws ClassCastException at the
                                                                                                            // assignment.
                                                                                                            id = R.id.sw_consumidor_final;
                                                                                                            Switch swConsumidorFinal = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (swConsumidorFinal != null) {
                                                                                                                // Lookups 26 to 40 cover the TextViews in the same
                                                                                                                // nested pattern, each relying on every earlier
                                                                                                                // lookup having succeeded.
                                                                                                                id = R.id.textView101;
                                                                                                                TextView textView101 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (textView101 != null) {
                                                                                                                    id = R.id.textView102;
                                                                                                                    TextView textView102 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (textView102 != null) {
                                                                                                                        id = R.id.textView103;
                                                                                                                        TextView textView103 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (textView103 != null) {
                                                                                                                            id = R.id.textView202;
                                                                                                                            TextView textView202 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (textView202 != null) {
                                                                                                                                id = R.id.textView4;
                                                                                                                                TextView textView4 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (textView4 != null) {
                                                                                                                                    id = R.id.textView81;
                                                                                                                                    TextView textView81 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (textView81 != null) {
                                                                                                                                        id = R.id.textView90;
                                                                                                                                        TextView textView90 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                        if (textView90 != null) {
                                                                                                                                            id = R.id.textView91;
                                                                                                                                            TextView textView91 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                            if (textView91 != null) {
                                                                                                                                                id = R.id.textView92;
                                                                                                                                                TextView textView92 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                if (textView92 != null) {
                                                                                                                                                    id = R.id.textView93;
                                                                                                                                                    TextView textView93 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                    if (textView93 != null) {
                                                                                                                                                        id = R.id.textView94;
                                                                                                                                                        TextView textView94 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                        if (textView94 != null) {
                                                                                                                                                            id = R.id.textView95;
                                                                                                                                                            TextView textView95 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                            if (textView95 != null) {
                                                                                                                                                                id = R.id.textView96;
                                                                                                                                                                TextView textView96 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                if (textView96 != null) {
                                                                                                                                                                    id = R.id.textView97;
                                                                                                                                                                    TextView textView97 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                    if (textView97 != null) {
                                                                                                                                                                        id = R.id.textViewfr;
                                                                                                                                                                        TextView textViewfr = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                        if (textViewfr != null) {
                                                                                                                                                                            // Lookup 41. If the layout lacked R.id.toolbar, the
                                                                                                                                                                            // forty lookups before it would succeed, id would
                                                                                                                                                                            // stay R.id.toolbar, and the message would name that
                                                                                                                                                                            // entry.
                                                                                                                                                                            id = R.id.toolbar;
                                                                                                                                                                            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                            if (toolbar != null) {
                                                                                                                                                                                // Lookups 42 to 53 cover the EditTexts, the deepest
                                                                                                                                                                                // part of the nesting.
                                                                                                                                                                                id = R.id.txt_encomenda;
                                                                                                                                                                                EditText txtEncomenda = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                if (txtEncomenda != null) {
                                                                                                                                                                                    id = R.id.txt_fatura;
                                                                                                                                                                                    EditText txtFatura = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                    if (txtFatura != null) {
                                                                                                                                                                                        id = R.id.txt_fatura_recibo;
                                                                                                                                                                                        EditText txtFaturaRecibo = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                        if (txtFaturaRecibo != null) {
                                                                                                                                                                                            id = R.id.txt_fatura_simpl;
                                                                                                                                                                                            EditText txtFaturaSimpl = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                            if (txtFaturaSimpl != null) {
                                                                                                                                                                                                id = R.id.txt_guia_ativos_proprios;
                                                                                                                                                                                                EditText txtGuiaAtivosProprios = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                if (txtGuiaAtivosProprios != null) {
                                                                                                                                                                                                    id = R.id.txt_guia_devolucao;
                                                                                                                                                                                                    EditText txtGuiaDevolucao = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                    if (txtGuiaDevolucao != null) {
                                                                                                                                                                                                        id = R.id.txt_guia_remessa;
                                                                                                                                                                                                        EditText txtGuiaRemessa = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                        if (txtGuiaRemessa != null) {
                                                                                                                                                                                                            id = R.id.txt_guia_transporte;
                                                                                                                                                                                                            EditText txtGuiaTransporte = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                            if (txtGuiaTransporte != null) {
                                                                                                                                                                                                                id = R.id.txt_nota_credito;
                                                                                                                                                                                                                EditText txtNotaCredito = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                if (txtNotaCredito != null) {
                                                                                                                                                                                                                    id = R.id.txt_nota_debito;
                                                                                                                                                                                                                    EditText txtNotaDebito = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                    if (txtNotaDebito != null) {
                                                                                                                                                                                                                        id = R.id.txt_orcamento;
                                                                                                                                                                                                                        EditText txtOrcamento = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                        if (txtOrcamento != null) {
                                                                                                                                                                                                                            // Last lookup. Only past this point can all 53
                                                                                                                                                                                                                            // required views be non-null at once.
                                                                                                                                                                                                                            id = R.id.txt_recibo;
                                                                                                                                                                                                                            EditText txtRecibo = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                            if (txtRecibo != null) {
                                                                                                                                                                                                                                // Casts rootView to LinearLayout only now, after
                                                                                                                                                                                                                                // every child is found, so a root of another class
                                                                                                                                                                                                                                // throws ClassCastException here instead of the
                                                                                                                                                                                                                                // missing-view error. The argument order must match
                                                                                                                                                                                                                                // the constructor's parameter list exactly.
                                                                                                                                                                                                                                return new ActivityDefinicoesDocumentosBinding((LinearLayout) rootView, cbIvaEnc, cbIvaFr, cbIvaFs, cbIvaFt, cbIvaGa, cbIvaGd, cbIvaGr, cbIvaGt, cbIvaNc, cbIvaNd, cbIvaOrc, cbIvaRec, cbPerguntaEnc, cbPerguntaFr, cbPerguntaFs, cbPerguntaFt, cbPerguntaGa, cbPerguntaGd, cbPerguntaGr, cbPerguntaGt, cbPerguntaNc, cbPerguntaNd, cbPerguntaOrc, cbPerguntaRec, swConsumidorFinal, textView101, textView102, textView103, textView202, textView4, textView81, textView90, textView91, textView92, textView93, textView94, textView95, textView96, textView97, textViewfr, toolbar, txtEncomenda, txtFatura, txtFaturaRecibo, txtFaturaSimpl, txtGuiaAtivosProprios, txtGuiaDevolucao, txtGuiaRemessa, txtGuiaTransporte, txtNotaCredito, txtNotaDebito, txtOrcamento, txtRecibo);
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName gives the full
        // package:type/entry name. For example, a missing R.id.txt_fatura (the 43rd lookup, after
        // 42 successes) yields a name ending in id/txt_fatura.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws rather than returning null, so callers of bind or inflate never receive a partly
        // filled binding. Only the first missing id is reported, even if several are absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
