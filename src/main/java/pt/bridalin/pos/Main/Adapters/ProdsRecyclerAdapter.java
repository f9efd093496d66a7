/*
 * Shows products in a RecyclerView grid and passes taps and long presses on a cell to an
 * ItemListener with the bound Produtos. Settings for text size, cell height and whether the code
 * replaces the name are applied once, when a holder is created. setData fills the label, an
 * optional price and a picture scaled to 200 by 200 pixels on each bind. The price tier comes from
 * the client currently held in the static Vendas.clientes.
 */
package pt.bridalin.pos.Main.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.Produtos;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Vendas.Vendas;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

public class ProdsRecyclerAdapter extends
        RecyclerView.Adapter<ProdsRecyclerAdapter.ViewHolder> {

    Context context;
    List<Produtos> list;
    /**
     * Copy taken at construction; rows are bound from this copy, while getItemCount reads the
     * caller's list.
     */
    ArrayList<Produtos> listProds;

    ItemListener itemListener;

    public ProdsRecyclerAdapter(Context context, List<Produtos> list, ItemListener itemListener) {
        this.context = context;
        this.list = list;
        listProds = new ArrayList<Produtos>();
        listProds.addAll(list);
        this.itemListener = itemListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the layout's own parameters apply,
        // which the holder then adjusts.
        View row = LayoutInflater.from(context).inflate(R.layout.gridview_produtos, parent, false);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(listProds.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView tv_nome, tv_referencia;
        ImageView iv_img;
        LinearLayout lv_gridview_prod;

        Produtos item;

        public ViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

            lv_gridview_prod = itemView.findViewById(R.id.gridview_produtos);
            tv_nome = itemView.findViewById(R.id.nmProd);
            iv_img = itemView.findViewById(R.id.imgProd);
            tv_referencia = itemView.findViewById(R.id.tv_referencia);

            // These settings are read only here, so later changes affect only holders created
            // afterwards, not ones already in use or pooled.
            SharedPreferences mySettings = context.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
            tv_nome.setTextSize(mySettings.getInt("TAM_TEXTO",14)+4);
            ViewGroup.LayoutParams lp = lv_gridview_prod.getLayoutParams();
            // Height from ALTURA_PRODS in dp, 150 when unset, converted to pixels by
            // DadosApp.convertDpToPixel.
            lp.height= DadosApp.convertDpToPixel(context.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getInt("ALTURA_PRODS",150));
            lv_gridview_prod.setLayoutParams(lp);
            if (context.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("ATIVA_REFERENCIA",false)) {
                tv_referencia.setVisibility(View.VISIBLE);
                tv_nome.setVisibility(View.GONE);
            } else {
                tv_referencia.setVisibility(View.GONE);
                tv_nome.setVisibility(View.VISIBLE);
            }
        }

        public void setData(Produtos item) {
            // Kept so the click handlers report the product most recently bound to this holder.
            this.item = item;

            if (item.getBotao() != null && !item.getBotao().equals("")) {
                tv_nome.setText(item.getBotao());
            } else {
                tv_nome.setText(String.valueOf(item.getDescri()));
            }

            // When prices are enabled in the application, the price is appended on a second line
            // under the label.
            if (((MyApplication) context.getApplicationContext()).isMostraPreco()){

                double price = 0;
                price = item.getPrecovenda1();

                // Tier 1 is the default. With a client selected and a product whose pedepreco is
                // 0, the client's pvp 0 to 3 picks precovenda1 to 4, e.g. pvp 2 uses precovenda3.
                // Any other pvp keeps tier 1.
                if(Vendas.clientes != null && item.getPedepreco() == 0){

                    if (Vendas.clientes.getPvp() == 0) {

                        price = item.getPrecovenda1();
                    } else if (Vendas.clientes.getPvp() == 1) {

                        price = item.getPrecovenda2();
                    } else if (Vendas.clientes.getPvp() == 2) {

                        price = item.getPrecovenda3();
                    } else if (Vendas.clientes.getPvp() == 3) {

                        price = item.getPrecovenda4();
                    }
                }

                tv_nome.setText(tv_nome.getText().toString() + "\n" + DadosApp.formatoTotal.format(price));
            }

            tv_referencia.setText(""+item.getCodigo());

            iv_img.setImageDrawable(null);
            if (item.getProdut1()!= null && item.getProdut1().getImagem() != null && !item.getProdut1().getImagem().equals("")) {
                Bitmap bitmap = BitmapFactory.decodeFile(item.getProdut1().getImagem());
                if (bitmap != null) {
                    // Width and height are scaled separately to a fixed 200 by 200, so the aspect
                    // ratio is not kept: a 400 by 100 image gets factors 0.5 and 2.0 and fills the
                    // square.
                    int width=bitmap.getWidth();
                    int height=bitmap.getHeight();
                    int newWidth=200;
                    int newHeight=200;
                    //OK, we got the old height and width, now let's define the new one:
                    float scaleWidth = ((float) newWidth) / width;
                    float scaleHeight = ((float) newHeight) / height;
                    // create a matrix for the manipulation
                    Matrix matrix = new Matrix();
                    // resize the bit map
                    matrix.postScale(scaleWidth, scaleHeight);
                    // The final true filters while scaling. Decoding and resizing run on the main
                    // thread at every bind.
                    Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    // When there is no usable image, iv_img stays cleared, so a recycled
                    // holder does not keep the previous product's picture.
                    iv_img.setImageBitmap((resizedBitmap));
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (itemListener != null) {
                itemListener.onItemClick(item);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (itemListener != null) {
                itemListener.onItemLongClick(item);
            }
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }
    }

    /**
     * Implemented by the host; a null listener passed to the constructor turns off both callbacks.
     */
    public interface ItemListener {
        void onItemClick(Produtos item);
        void onItemLongClick(Produtos item);
    }
}
