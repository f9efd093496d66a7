/*
 * Binds the static product list of TrocarOrdem2 to a grid of cards, one card per entry, showing
 * each product's description and code. Long-pressing a card gives a short vibration.
 */
package pt.bridalin.pos.Main.Vendas;

import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import pt.bridalin.pos.R;

// Class to populate recyclerview in TrocarOrdem2.java
class Adapter extends RecyclerView.Adapter<Adapter.HolderTrocaProds> {

        public HolderTrocaProds onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // The Vibrator is kept in a field shared by every holder, so it is fetched here before
            // any bind can register a long-click listener that uses it.
            vibe =(Vibrator) viewGroup.getContext().getSystemService(Context.VIBRATOR_SERVICE);
            return new HolderTrocaProds(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gridview_produtos, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(HolderTrocaProds holder, final int position) {
            // Both texts are read by position straight from the static list, so that list must not
            // change between getItemCount and binding unless the adapter is notified.
            holder.tv_nome.setText(""+TrocarOrdem2.listProds.get(position).getDescri());
            holder.tv_ref.setText(""+ TrocarOrdem2.listProds.get(position).getCodigo());
            holder.tv_ref.setPadding(0,0,0,5); //left top right bottom

            // Vibrate on long click
            holder.card.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    vibe.vibrate(50);
                    // Returning false leaves the long click unconsumed, so any other long-click
                    // handling on the card still runs after the vibration.
                    return false;
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count comes from the same static list that onBindViewHolder indexes, which
            // keeps the two in step; getProds leaves it null for a subfamily without products.
            return TrocarOrdem2.listProds == null ? 0 : TrocarOrdem2.listProds.size();
        }

        /**
         * Looks up the three child views once per inflated card so that binding can reuse them.
         */
        class HolderTrocaProds extends RecyclerView.ViewHolder {
            TextView tv_nome,tv_ref;
            CardView card;

            public HolderTrocaProds(View view) {
                super(view);
                tv_nome = (TextView) view.findViewById(R.id.nmProd);
                tv_ref = (TextView) view.findViewById(R.id.tv_referencia);
                card = (CardView)view.findViewById(R.id.card);
            }
        }

        Vibrator vibe;
    }
