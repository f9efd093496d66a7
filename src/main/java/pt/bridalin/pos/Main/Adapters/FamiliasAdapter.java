/*
 * Shows product families as selectable tiles in a RecyclerView and drives the sales screen when
 * one is tapped. The selection lives in MyApplication as a family position and view plus a
 * sub-family position and view, so it outlasts rebinding. onBindViewHolder restores the highlight
 * from that state and the click listener updates it. A tap reloads the Vendas sub-families for the
 * family's code, may pick the first sub-family from the database, then reloads products and
 * reports the position back. alFamilias and alCodFamilias are read by the same index, so they must
 * stay aligned.
 */
package pt.bridalin.pos.Main.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SubFamiliasTabela;
import pt.bridalin.pos.Main.Vendas.Vendas;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

public class FamiliasAdapter extends RecyclerView.Adapter<FamiliasAdapter.ViewHolder> {

    /**
     * Holds the last family position a tap wrote to MyApplication; only the click listener writes
     * it.
     */
    private int lastPos=0;
    private final RecyclerView mReciclerView;
    Activity activity;
    private SQLiteDatabase db;
    /**
     * Display names, one per row; getItemCount follows its size.
     */
    ArrayList<String> alFamilias;
    MyApplication myApplication;
    Vendas mainActivity;
    /**
     * Family codes at the same indexes as alFamilias; the code, not the name, is what gets passed
     * to Vendas.
     */
    ArrayList<Integer> alCodFamilias;
    SubFamiliasTabela subFamiliasTabela;
    ProdutosTabela produtosTabela;

    /**
     * The table helpers are built on the database handle the caller passes in; the adapter neither
     * opens nor closes it.
     */
    public FamiliasAdapter(Activity activity, Vendas mainActivity, ArrayList<String> alFamilias, ArrayList<Integer> alCodFamilias, RecyclerView recyclerView, SQLiteDatabase db, int larguraLista) {
        mReciclerView = recyclerView;
        this.mainActivity = mainActivity;
        this.activity = activity;
        myApplication = (MyApplication) activity.getApplicationContext();
        this.db = db;
        this.alFamilias=alFamilias;
        this.alCodFamilias = alCodFamilias;
        subFamiliasTabela = new SubFamiliasTabela(db);
        produtosTabela = new ProdutosTabela(db);
    }

    @Override
    public FamiliasAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from((parent.getContext())).inflate(R.layout.list_view_familias, parent, false);

        final ViewHolder holder=new ViewHolder(view);
        // The listener is attached once per holder and reads the row's adapter position at tap
        // time instead of capturing it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A view that is being removed or not yet laid out has no position, so the tap is
                // ignored rather than indexing the lists with -1.
                if (mReciclerView.getChildAdapterPosition(v) == RecyclerView.NO_POSITION) {
                    return;
                }
               myApplication.setmSelectedPositionSubFam(-1);

                // Tapping the row that is already the stored view leaves the family selection
                // unchanged and only reloads its data below.
                if (myApplication.getmSelectedViewFam() != v) {
                    // For an unselected row, the old highlight is cleared and the new position and
                    // view are stored. A row that is highlighted but not the stored view clears
                    // the stored selection instead.
                    if (!v.isSelected()) {

                        if (myApplication.getmSelectedViewFam() != null)
                            myApplication.getmSelectedViewFam().setSelected(false);

                        myApplication.setmSelectedPositionFam(mReciclerView.getChildAdapterPosition(v));

                        lastPos = myApplication.getmSelectedPositionFam();

                        myApplication.setmSelectedViewFam(v);
                    } else {
                        myApplication.setmSelectedPositionFam(-1);
                        myApplication.setmSelectedViewFam(null);
                    }
                    // Flips the row's highlight after the stored state is updated: a newly chosen
                    // row becomes selected, and a row in the else branch becomes unselected.
                    v.setSelected(v.isSelected() == false);
                }

                // Replaces the -1 set at the start, so after any family tap the sub-family
                // position is 0 and no sub-family view is remembered.
                myApplication.setmSelectedPositionSubFam(0);
                myApplication.setmSelectedViewSubFam(null);
                // Runs before the check below, which then reads mainActivity.alSubFamilias; for
                // example, tapping position 2 whose code is 7 passes "7".
                mainActivity.recarregaSubFamilias(String.valueOf(alCodFamilias.get(mReciclerView.getChildAdapterPosition(v))));

                if (mainActivity.alSubFamilias != null && mainActivity.alSubFamilias.size() > 0) {

                    SharedPreferences sharedPreferences = activity.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
                    // ORDEM defaults to 0 when never saved and is passed to the sub-family query
                    // as its ordering.
                    int ordem = sharedPreferences.getInt("ORDEM", 0);

                    Cursor cLogico = subFamiliasTabela.getSubFamiliasOrdem(String.valueOf(alCodFamilias.get(mReciclerView.getChildAdapterPosition(v))), ordem);
                    // With auto-load on and at least one row, moveToNext goes from before the
                    // first row onto the first, so the first sub-family's _id becomes the
                    // selection; otherwise Vendas.selectedSubFamilia keeps its previous value.
                    if (myApplication.isLoadAutoSubFam()) {

                        if (cLogico.getCount() > 0) {
                            cLogico.moveToNext();
                            Vendas.selectedSubFamilia = cLogico.getString(cLogico.getColumnIndexOrThrow("_id"));
                        }
                    }
                    // Closed whether or not a row was read, so each tap leaves no open cursor.
                    cLogico.close();
                    mainActivity.recarregaProdutos(String.valueOf(alCodFamilias.get(mReciclerView.getChildAdapterPosition(v))), Vendas.selectedSubFamilia);
                } else{
                    // A family with no sub-families clears both dependent lists by passing empty
                    // codes.
                    mainActivity.recarregaSubFamilias("");
                    mainActivity.recarregaProdutos("","");
                }
                // Reports the position only after both lists are reloaded.
                mainActivity.onReturnFamPos(mReciclerView.getChildAdapterPosition(v));

            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mReciclerView.getChildAdapterPosition(v) == RecyclerView.NO_POSITION) {
                    return false;
                }
                // Passes the family code to famDefin; returning false leaves the long press
                // unconsumed.
                mainActivity.famDefin(String.valueOf(alCodFamilias.get(mReciclerView.getChildAdapterPosition(v))));
                return false;
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(FamiliasAdapter.ViewHolder viewHolder, final int position) {
        viewHolder.tvSpecies.setText(alFamilias.get(position));

        SharedPreferences sharedPreferences = activity.getSharedPreferences("mysettings", Context.MODE_PRIVATE);

        // A TAM_TEXTO of 0 or unset keeps the layout's size; otherwise the label is 6 larger, so
        // 12 becomes 18 sp.
        if(sharedPreferences.getInt("TAM_TEXTO", 0) > 0){
            viewHolder.tvSpecies.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14)+6);
        }

        // setWidth and setHeight take pixels; without saved values each tile is 165 by 45.
        viewHolder.tvSpecies.setWidth(activity.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getInt("LARGURA_FAM", 165));
        viewHolder.tvSpecies.setHeight(activity.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getInt("ALTURA_FAM", 45));

        //Se clicar fora da lista dê a primeira familia como ativa
        if ( myApplication.getmSelectedPositionFam() == -1 && position == 0) {
            // Only the view is stored here and the position stays -1. Because the stored view then
            // equals this row, tapping it skips the selection change and only reloads data.
            viewHolder.itemView.setSelected(true);
            myApplication.setmSelectedViewFam(viewHolder.itemView );

        } else {
            // Binding writes the view back into MyApplication, so the stored view follows the
            // holder that now shows that position.
            if (position == myApplication.getmSelectedPositionFam() ) {
                viewHolder.itemView.setSelected(true);
                myApplication.setmSelectedViewFam(viewHolder.itemView);
            } else
                viewHolder.itemView.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return (alFamilias.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only reuses a holder for the
        // position it was created for.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds one family tile and registers itself for clicks and long clicks, forwarding both to an
     * ItemClickListener with the holder position and a long-press flag.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public TextView tvSpecies;
        LinearLayout lv_familias;
        private ItemClickListener clickListener;

        public ViewHolder(View itemView) {
            super(itemView);
            lv_familias = (LinearLayout) itemView.findViewById(R.id.lv_familias);
            tvSpecies = ((TextView) itemView.findViewById(R.id.tv_species));
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

        }

        public void setClickListener(ItemClickListener itemClickListener)
        {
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
}
