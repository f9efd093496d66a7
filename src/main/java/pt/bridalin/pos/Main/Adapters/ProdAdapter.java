/*
 * Fills a product grid, one cell per product, with a button label or description, the product code
 * and an optional picture. Image paths come from a separate list read at the same index, so it
 * must be at least as long as the product list. Settings set the text size and whether the code
 * replaces the name; they are read again on each bind, so changes show on the next redraw.
 */
package pt.bridalin.pos.Main.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.Produtos;
import pt.bridalin.pos.R;

public class ProdAdapter extends BaseAdapter {

	private ArrayList<String> listBotao;
	private final List<Produtos> produtosList;
	private final ArrayList<Produtos> arrayList;
	private ArrayList<String> listProds;
	private ArrayList<String> listBarrasProds;

	private final Activity activity;

	private final ArrayList<String> listImgProds;

	public ProdAdapter(Activity activity, List<Produtos> produtosList, ArrayList<String> listImgProds) {

		this.listImgProds = listImgProds;
		this.listProds = listProds;
		this.listBarrasProds = listBarrasProds;
		this.listBotao = listBotao;

		this.produtosList = produtosList;

		this.arrayList = new ArrayList<>();
		arrayList.addAll(this.produtosList);

		this.activity = activity;
	}

	@Override
	public int getCount() {
		return produtosList.size();
	}

	@Override
	public Object getItem(int position) {
		return produtosList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static class ViewHolder {
		public ImageView imgProd;
		public TextView txtProds;
		public TextView txtRef;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {

		LayoutInflater inflater = activity.getLayoutInflater();
		ViewHolder viewHolder;
		View rowView = convertView;

		if (rowView == null) {

			viewHolder = new ViewHolder();
			rowView = inflater.inflate(R.layout.gridview_produtos, null);

			viewHolder.txtRef = (TextView) rowView
					.findViewById(R.id.tv_referencia);
			viewHolder.txtProds = (TextView) rowView.findViewById(R.id.nmProd);
			viewHolder.imgProd = (ImageView) rowView.findViewById(R.id.imgProd);

			rowView.setTag(viewHolder);
		} 
		else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		SharedPreferences mySettings = activity.getSharedPreferences(
				"mysettings", Context.MODE_PRIVATE);

		if (mySettings.getInt("TAM_TEXTO", 0)>0){
			viewHolder.txtProds.setTextSize(mySettings.getInt("TAM_TEXTO", 18)+4);
		}
		
		// A non-empty button text wins. Otherwise a product with a non-empty image path gets an
		// empty label so the picture stands alone. Otherwise the description is shown.
		if (produtosList.get(i).getBotao() != null
				&& !produtosList.get(i).getBotao().isEmpty()) {
			viewHolder.txtProds
					.setText(String.valueOf(produtosList.get(i).getBotao()));
		} else if (listImgProds.get(i) != null && !listImgProds.get(i).isEmpty()){
			viewHolder.txtProds.setText("");
		}
		else {
			viewHolder.txtProds.setText(String.valueOf(produtosList.get(i)
					.getDescri()));
		}
		
		viewHolder.txtRef.setText("" + produtosList.get(i).getCodigo());

		// With ATIVA_REFERENCIA on, the code replaces the name; the image's visibility is decided
		// separately below.
		if (mySettings.getBoolean("ATIVA_REFERENCIA", false)) {
			viewHolder.txtProds.setVisibility(View.GONE);
			viewHolder.txtRef.setVisibility(View.VISIBLE);
		} else {
			viewHolder.txtProds.setVisibility(View.VISIBLE);
			viewHolder.txtRef.setVisibility(View.GONE);
		}

		// INVISIBLE keeps the image's space so cells stay aligned. A non-null path is decoded from
		// disk on every bind. If decoding fails, BitmapFactory returns null and the view is
		// cleared rather than keeping a recycled cell's picture.
		if (listImgProds.get(i) == null) {
 		      viewHolder.imgProd.setVisibility(View.INVISIBLE);

		} else {
			viewHolder.imgProd.setVisibility(View.VISIBLE);
			Bitmap myBitmap = BitmapFactory.decodeFile(listImgProds.get(i));
			viewHolder.imgProd.setImageBitmap(myBitmap);
		}
		return rowView;
	}

}
