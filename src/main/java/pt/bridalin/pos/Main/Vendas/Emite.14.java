/*
 * Generates a sales document as a PDF and offers it for sending by email, and lists warehouses
 * (Loja records) for the user to pick from. EnviaPDF runs abre_gera_pdf off the UI thread for one
 * Dvenda and output path. Back on the UI thread it attaches that same file to an ACTION_SEND
 * chooser, together with the address, body text and subject. ArmazensAdapter shows a private copy
 * of a Loja list, one card per item. A card tap passes that item to an OnClickArmazem callback.
 */
package pt.bridalin.pos.Main.Vendas;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import pt.bridalin.pos.CriaBD.SQLite.Class.Dvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Loja;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.R;
import pt.bridalin.pos.Utilitarios.DateDialog;

public class Emite extends AppCompatActivity implements DateDialog.SelectData {

    TextView tv_armazem;

    /**
     * This is a non-static inner class so it can use Emite's context, FileProvider and
     * startActivityForResult. The path given to the constructor is where the PDF is written and is
     * also the file that gets attached.
     */
    public class EnviaPDF extends AsyncTask<String, Void, Boolean> {

        AlertDialog dialog;
        ProgressDialog progressDialog;
        String path, email;
        Dvenda dvenda;
        Empresa empresa;

        public EnviaPDF(AlertDialog dialog, String path, String email, Dvenda dvenda, Empresa empresa) {
            this.dialog = dialog;
            this.path = path;
            this.email = email;
            this.dvenda = dvenda;
            this.empresa = empresa;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // PDF generation may need a Looper on this background thread
            if (Looper.myLooper() == null) Looper.prepare();
            // The sale and the target path are handed to abre_gera_pdf, and onPostExecute expects
            // the file to exist at that path.
            abre_gera_pdf(dvenda, path);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean b) {
            super.onPostExecute(b);
            if (b) {
                File fileIn = new File(path);
                Uri.parse("content:///" + path);

                Intent it = new Intent(Intent.ACTION_SEND);
                it.setType("text/html");
                // EXTRA_EMAIL takes a String array, so the single recipient address is wrapped in
                // one.
                it.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                // With tipo "FT", serie "A" and nrdoc 12, the body reads "... Nº FT A/12 emitida
                // em nome de ..." followed by the date formatted with DadosApp.FORMATO_DATA and
                // the company signature.
                it.putExtra(Intent.EXTRA_TEXT, "Exmo(s) Sr(s).\n\nEnviamos em anexo " + DadosApp.retornaNomeDoc(dvenda.getTipo()) + " Nº " + dvenda.getTipo() + " " + dvenda.getSerie() + "/" + dvenda.getNrdoc() + " emitida em nome de " + dvenda.getNome() + " a " + DadosApp.FORMATO_DATA.format(dvenda.getDataemi()) + "\nCom os melhores Cumprimentos,\n\n" + assinaturaHTML(empresa));
                // getUriForFile builds a content URI under the authority packageName +
                // ".provider". It throws IllegalArgumentException if that provider is not
                // configured or the file lies outside its paths.
                it.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(Emite.this, getApplicationContext().getPackageName() + ".provider", fileIn));
                it.putExtra(Intent.EXTRA_SUBJECT, "Documento Nr. " + dvenda.getTipo() + " " + dvenda.getSerie() + "/" + dvenda.getNrdoc());
                // The chooser lets the user pick the sending app, and its result comes back under
                // request code 102.
                startActivityForResult(Intent.createChooser(it, "Enviar Documento"), 102);
            }
        }
    }

    /**
     * It is static, so the adapter reaches its context, data and click callback only through the
     * constructor.
     */
    private static class ArmazensAdapter extends RecyclerView.Adapter<ArmazensAdapter.ViewHolder> {

        Context context;
        List<Loja> list;
        OnClickArmazem onClickArmazem;

        public ArmazensAdapter(Context context, List<Loja> list, OnClickArmazem onClickArmazem) {
            this.context = context;
            // The rows come from a new list, so adding or removing items in the caller's list
            // later does not change what is shown. The Loja objects themselves are still shared.
            this.list = new ArrayList<>();
            this.list.addAll(list);
            this.onClickArmazem = onClickArmazem;
        }

        @Override
        public ArmazensAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_armazens, null);
            ArmazensAdapter.ViewHolder viewHolder = new ArmazensAdapter.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ArmazensAdapter.ViewHolder holder, int position) {
            holder.setData(list.get(position));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            Loja loja;
            TextView tv_codigo, tv_armazem;
            CardView cv;

            public ViewHolder(View itemView) {
                super(itemView);

                cv = (CardView) itemView.findViewById(R.id.cv);
                tv_codigo = (TextView) itemView.findViewById(R.id.tv_codigo);
                tv_armazem = (TextView) itemView.findViewById(R.id.tv_armazem);

                // The listener is set on the whole card, so a tap anywhere on the row counts.
                cv.setOnClickListener(this);
            }

            public void setData(Loja loja) {
                // The bound Loja is stored because a recycled holder is rebound to other
                // positions. A click then reports the item it currently shows.
                this.loja = loja;
                tv_codigo.setText(loja.getCodigo());
                tv_armazem.setText(loja.getDescricao());
            }


            @Override
            public void onClick(View v) {
                // If no callback was supplied, taps are ignored.
                if (onClickArmazem != null) {
                    onClickArmazem.onClickListener(this.loja);
                }
            }
        }

        public interface OnClickArmazem {
            void onClickListener(Loja loja);
        }
    }
}
