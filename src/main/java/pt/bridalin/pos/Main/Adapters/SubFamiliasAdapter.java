/*
 * Shows sub-family names in a RecyclerView on the sales screen and turns taps into product
 * reloads. The selected row is kept in MyApplication as a view and a position, so the choice
 * outlives this adapter instance. Binding reapplies that selection, and while the stored position
 * is -1 it highlights the first row. A tap updates the shared selection, asks the Vendas screen to
 * reload products for the current family and the tapped sub-family code, then reports the
 * position. A long press passes the same family and code pair to subFamDefin.
 */
package pt.bridalin.pos.Main.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SubFamiliasTabela;
import pt.bridalin.pos.Main.Vendas.Vendas;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

public class SubFamiliasAdapter extends RecyclerView.Adapter<SubFamiliasAdapter.ViewHolder> {
    /**
     * Copy of the position stored when a tap selects a row; it is not reset when a row is
     * deselected.
     */
    private int lastPos = 0;

    /**
     * Row i shows alSubFamilias.get(i) and uses alCodSubFamilias.get(i) as its code. The two lists
     * must stay parallel, and the code list must be at least as long as the names list, which sets
     * the item count.
     */
    ArrayList<String> alSubFamilias;
    ArrayList<Integer> alCodSubFamilias;

    Vendas mainActivity;
    /**
     * Family code sent unchanged, together with the sub-family code, to every Vendas callback.
     */
    String selectedFamilia;
    /**
     * Used to turn a clicked item view back into its adapter position.
     */
    private final RecyclerView mRecyclerView;
    /**
     * Set by the constructor for this adapter instance.
     */
    Activity activity;

    MyApplication myApplication;

    private SQLiteDatabase db;
    SubFamiliasTabela subFamiliasTabela;

    /**
     * The activity's application object must be MyApplication because it is cast here. Both lists
     * are kept by reference, so changes to them appear after a notify call.
     */
    public SubFamiliasAdapter(Activity act, Vendas main,  ArrayList<String> alSubFamilias,ArrayList<Integer> alCodSubFamilias, String famSelecionada,
                              RecyclerView recyclerView, SQLiteDatabase bd, int fontSiz) {
        this.mainActivity = main;
        this.activity = act;
        this.myApplication = (MyApplication) activity.getApplicationContext();

        this.selectedFamilia=famSelecionada;

        mRecyclerView = recyclerView;

        this.alSubFamilias = alSubFamilias;
        this.alCodSubFamilias = alCodSubFamilias;

        this.db = bd;
        subFamiliasTabela = new SubFamiliasTabela(db);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_view_familias, parent, false);
        final ViewHolder holder = new ViewHolder(view);

        // These listeners replace the ones the ViewHolder constructor put on the same view,
        // because a view keeps one click listener and one long-click listener. The holder's own
        // handlers therefore never run for views created here.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRecyclerView.getChildAdapterPosition(view) == RecyclerView.NO_POSITION) {
                    return;
                }
                // A tap on the view already stored as selected skips the toggle but still reloads
                // products below.
                if (myApplication.getmSelectedViewSubFam() != view) {
                    // An unselected row becomes the selection, and the old stored view is cleared
                    // first so only one row shows as selected. Example: with row 0 selected,
                    // tapping row 2 deselects row 0 and stores position 2 and the row 2 view.
                    if (!view.isSelected()) {
                        if (myApplication.getmSelectedViewSubFam() != null) {
                            myApplication.getmSelectedViewSubFam().setSelected(false);
                        }

                        myApplication.setmSelectedPositionSubFam(mRecyclerView.getChildAdapterPosition(view));
                        lastPos=myApplication.getmSelectedPositionSubFam();
                        myApplication.setmSelectedViewSubFam(view);
                    } else {
                        // A row that already shows as selected but is not the stored view is
                        // deselected instead, and the shared selection is cleared to -1 and null.
                        myApplication.setmSelectedPositionSubFam( -1);
                        myApplication.setmSelectedViewSubFam(null);
                    }

                    // Flips the row's own state after the shared fields change. The row ends
                    // selected in the first branch and unselected in the second.
                    view.setSelected(!view.isSelected());
                }


                // The code list is indexed by the clicked position; a position of -1 during layout
                // changes is skipped at the start of this method.
                mainActivity.recarregaProdutos(selectedFamilia, String.valueOf(alCodSubFamilias.get(mRecyclerView.getChildAdapterPosition(view))));
                // Reports the tapped position to the screen after the reload request.
                mainActivity.onReturnSubFamPos(mRecyclerView.getChildAdapterPosition(view));

            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                if (mRecyclerView.getChildAdapterPosition(view) == RecyclerView.NO_POSITION) {
                    return false;
                }
                // Sends the family and the long-pressed sub-family code to subFamDefin without
                // changing the selection.
                mainActivity.subFamDefin(selectedFamilia,String.valueOf(alCodSubFamilias.get(mRecyclerView.getChildAdapterPosition(view))));

                // Returning false leaves the long press unconsumed, so lifting the finger
                // afterwards also runs the click listener above.
                return false;
            }
        });
        return holder;
    }



    @Override
    public void onBindViewHolder( final ViewHolder holder, int position) {

        holder.tvSpecies.setText(alSubFamilias.get(position));

        // Cria o shared preferences
        SharedPreferences prefs = activity.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        // A missing or zero TAM_TEXTO keeps the layout's text size. Otherwise the text is six
        // larger; for example, 12 gives 18 sp.
        if (prefs.getInt("TAM_TEXTO", 0) > 0)
            holder.tvSpecies.setTextSize(prefs.getInt("TAM_TEXTO", 14) + 6);

        // Row size comes from LARGURA_FAM and ALTURA_FAM, in pixels as TextView.setWidth and
        // setHeight take them, defaulting to 165 by 45.
        holder.tvSpecies.setWidth(activity.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getInt("LARGURA_FAM", 165));
        holder.tvSpecies.setHeight(activity.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getInt("ALTURA_FAM", 45));

        // With no stored selection, the first row is shown selected and its view is stored, but
        // the stored position stays -1. A later tap on row 0 then matches the stored view and only
        // reloads products.
        if (myApplication.getmSelectedPositionSubFam() == -1 && position==0) {
            holder.itemView.setSelected(true);
            myApplication.setmSelectedViewSubFam(holder.itemView);
        } else if (position == myApplication.getmSelectedPositionSubFam()) {
            holder.itemView.setSelected(true);
            myApplication.setmSelectedViewSubFam(holder.itemView);
        }
        else {
            // Rebinding a recycled view clears any selected state left over from its previous
            // position.
            holder.itemView.setSelected(false);
        }

    }





    @Override
    public int getItemCount() {
        return alSubFamilias.size();
    }


    /**
     * Keeps the row's text view and forwards clicks to an ItemClickListener with the holder
     * position.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, View.OnLongClickListener {

        public TextView tvSpecies;
        LinearLayout lv_familias;
        /**
         * Receives the forwarded clicks; the boolean argument is true only for long presses.
         */
        private ItemClickListener clickListener;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tvSpecies = (TextView) itemView.findViewById(R.id.tv_species);
            lv_familias = (LinearLayout) itemView.findViewById(R.id.lv_familias);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View view) {
            clickListener.onClick(view, getPosition(), false);
        }

        @Override
        public boolean onLongClick(View view) {
            clickListener.onClick(view, getPosition(), true);
            return true;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so a row's id changes when rows move.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView reuses a recycled holder only at
        // the same position it was created for.
        return position;
    }
}
