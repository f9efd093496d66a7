/*
 * Binds Propri records to RecyclerView rows showing the name, the description, and the manufacture
 * and expiry dates formatted with DadosApp.FORMATO_DATA_SQLITE. A tap on a row is passed to the
 * PropriClick callback together with that row's record. Each ViewHolder keeps the record it last
 * displayed, so the click handler sends the item now shown rather than looking it up by position.
 */
package pt.bridalin.pos.Main.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.Propri;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.R;

public class LotesAdapter extends RecyclerView.Adapter<LotesAdapter.ViewHolder> {

    Context context;
    List<Propri> list;
    /**
     * May be null, in which case taps are ignored.
     */
    PropriClick propriClick;

    public interface PropriClick {
        void onPropriClick(Propri p);
    }

    public LotesAdapter(Context context, List<Propri> list, PropriClick propriClick) {
        this.context = context;
        this.list = list;
        this.propriClick = propriClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToParent false, because RecyclerView attaches the
        // row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_propri, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(list.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing, so the view simply shows no rows.
        return (list == null ? 0 : list.size());
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_nome, tv_descri, tv_fabrico, tv_validade;
        /**
         * Replaced by setData on every bind, so a recycled holder always reports its newest
         * record.
         */
        Propri item;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_nome = itemView.findViewById(R.id.tv_nome);
            tv_descri = itemView.findViewById(R.id.tv_descri);
            tv_fabrico = itemView.findViewById(R.id.tv_fabricado);
            tv_validade = itemView.findViewById(R.id.tv_validade);

            itemView.setOnClickListener(this);
        }

        public void setData(Propri p) {
            item = p;
            tv_nome.setText(p.getNome());
            tv_descri.setText(p.getDescri());

            // A null date leaves only the label, so a missing manufacture date shows as "Fabrico:
            // " with nothing after it.
            StringBuilder fabricado = new StringBuilder()
                    .append("Fabrico: ")
                    .append((p.getFabrico() != null ? DadosApp.FORMATO_DATA_SQLITE.format(p.getFabrico()) : ""));

            StringBuilder validade = new StringBuilder()
                    .append("Validade: ")
                    .append((p.getValidade() != null ? DadosApp.FORMATO_DATA_SQLITE.format(p.getValidade()) : ""));

            tv_fabrico.setText(fabricado.toString());
            tv_validade.setText(validade.toString());
        }

        @Override
        public void onClick(View v) {
            // Ignores taps on a holder that was never bound and taps made when no callback was
            // given.
            if(item != null && propriClick != null){
                propriClick.onPropriClick(item);
            }
        }
    }
}
