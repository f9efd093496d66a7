/*
 * Lists user names in a RecyclerView and lets one be chosen. A tap records the row's position and
 * asks RecyclerView to rebind the old and new rows. Binding then paints the highlight and stores
 * the highlighted row's Utilizador, which getUtilizadorSelecionado returns. The selected user
 * therefore changes only after the newly chosen row has been rebound.
 */
package pt.bridalin.pos.Main.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import pt.bridalin.pos.CriaBD.SQLite.Class.Utilizador;
import pt.bridalin.pos.R;

public class UtilizadoresAdapter extends RecyclerView.Adapter<UtilizadoresAdapter.ViewHolder> {

    private final ArrayList<Utilizador> utilizadores;
    private final Context contexto;
    /**
     * -1 means no row is highlighted, which is the starting state.
     */
    private int posicaoSelecionada = -1;
    /**
     * Written when the highlighted row is bound or through the setter; null until either happens.
     */
    private Utilizador utilizadorSelecionado;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public Utilizador utilizador;

        public TextView textViewNome;

        /**
         * The row is the TextView itself, matching the root of simple_list_item_1 that
         * onCreateViewHolder casts.
         */
        public ViewHolder(TextView v) {
            super(v);
            textViewNome = v;
        }
    }

    public UtilizadoresAdapter(ArrayList<Utilizador> utilizadores, Context contexto) {
        this.utilizadores = utilizadores;
        this.contexto = contexto;
    }

    @Override
    public UtilizadoresAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        TextView v = (TextView) LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Destaca o utilizador selecionado
        if(posicaoSelecionada == position) {
            holder.textViewNome.setBackgroundColor(ContextCompat.getColor(contexto, R.color.cor_selecao_lista));
            // Binding the highlighted row is where the selected user is captured.
            utilizadorSelecionado = utilizadores.get(position);
        }else{
            // A transparent background clears a highlight left on a recycled view.
            holder.textViewNome.setBackgroundColor(0x0);
        }

        final String username = utilizadores.get(position).getUsername();
        holder.textViewNome.setText(username);

        // Tamanho do texto
        SharedPreferences prefs = contexto.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        if (prefs.getInt("TAM_TEXTO", 0) > 0)
            holder.textViewNome.setTextSize(prefs.getInt("TAM_TEXTO", 14));

        // The position is the one captured at bind time. Notifying the old position first repaints
        // it without the highlight, then the new one with it. For example, moving from 1 to 3
        // rebinds rows 1 and 3 and stores user 3.
        holder.textViewNome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyItemChanged(posicaoSelecionada);
                posicaoSelecionada = position;
                notifyItemChanged(posicaoSelecionada);
            }
        });

    }

    public Utilizador getUtilizadorSelecionado() {
        return utilizadorSelecionado;
    }

    /**
     * Changes only the returned user, not the highlighted position; the next bind of the
     * highlighted row overwrites it.
     */
    public void setUtilizadorSelecionado(Utilizador utilizadorSelecionado) {
        this.utilizadorSelecionado = utilizadorSelecionado;
    }

    @Override
    public int getItemCount() {
        return utilizadores.size();
    }

}
